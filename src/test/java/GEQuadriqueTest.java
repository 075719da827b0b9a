/*
 * Marking one antecedent of the default quadric out of service must leave the painted image blank
 * and put the quadric out of service.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(Hote.class)
class GEQuadriqueTest {

	@Test
	void unAntecedentHorsServiceMetLaQuadriqueHorsService() {
		GeospaceJ applet = Hote.lance();
		Hote.peint(applet);
		applet.figure.premierObjet.antecedent[3].hS = true;
		assertTrue(Hote.vide(Hote.peint(applet)));
		assertTrue(applet.figure.premierObjet.hS);
	}
}
