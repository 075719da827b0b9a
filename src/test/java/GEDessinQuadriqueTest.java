import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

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
}
