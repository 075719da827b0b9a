import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

class GEDessinQuadriqueTest {

	@Test
	void prepareDessinEtDemiEspaces() {
		double[] identite = {1,0,0,0, 0,1,0,0, 0,0,1,0};
		double[] cone = {-1,-1,1, 0,0,0, 0,0,0, 0};
		GEDessinQuadrique d = new GEDessinQuadrique();
		d.typeDeDessin = 2;
		assertSame(d, d.prepareDessin(identite, cone, true));
		// le plan 1 (c = 1) borne la profondeur par dessous : z > -3,
		// le plan 2 (c = -1) par dessus : z < 2
		assertArrayEquals(new double[] {0, 0, -3}, Arrays.copyOf(d.demiEspaceAvant[0], 3), 1e-12);
		assertArrayEquals(new double[] {0, 0, 2}, Arrays.copyOf(d.demiEspaceArriere[0], 3), 1e-12);
		d.coeff2c = 1;
		d.prepareDessin(identite, cone, true);
		assertEquals(2, d.demiEspaceAvant.length);
		assertEquals(0, d.demiEspaceArriere.length);

		assertNull(d.prepareDessin(new double[12], cone, true));
		d.typeDeDessin = 0;
		assertNull(d.prepareDessin(identite, cone, true));
	}

	// mode 5 : la première ligne et la première colonne suivent la quadrique
	// comme le reste de la fenêtre, à la même profondeur
	@Test
	@ExtendWith(Hote.class)
	void bordsEnMode5() {
		GeospaceJ applet = Hote.lance("quadrique", "1 -1 -1 0 0 0 0 0 0 -1", "plans", "-1 0 0 3 1 0 0 3");
		Hote.peint(applet);
		BufferedImage image = Hote.peint(applet);
		assertTrue(Hote.jaune(image.getRGB(150, 150)), "face coupée au centre");
		for(int i=0;i<300;i++) {
			assertEquals(Hote.BLANC, image.getRGB(i, 0), "première ligne, x = " + i);
			assertEquals(Hote.BLANC, image.getRGB(0, i), "première colonne, y = " + i);
		}

		// la tranche |x| < 20, plus profonde que 500 pixels, sans plan qui coupe :
		// une face plate, éclairée pareil jusqu'à la deuxième ligne et la deuxième colonne
		applet = Hote.lance("quadrique", "-1 0 0 0 0 0 0 0 0 400", "plans", "0 0 0 1 0 0 0 1");
		Hote.peint(applet);
		image = Hote.peint(applet);
		assertTrue(Hote.jaune(image.getRGB(150, 150)));
		assertEquals(image.getRGB(150, 150), image.getRGB(1, 150), "deuxième colonne");
		assertEquals(image.getRGB(150, 150), image.getRGB(150, 1), "deuxième ligne");
	}
}
