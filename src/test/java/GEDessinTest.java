import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GEDessinTest {

	@Test
	void tourneMatriceProjection() {
		GEDessin d = new GEDessin();
		d.largeur = 100;
		d.hauteur = 100;
		d.initialisationCoefficientsPourDessin();
		// un tour de 0,7 autour de l'axe vertical de l'écran
		d.tourneMatriceProjection(0, 0, 1, 0.7);
		assertEquals(0.7, d.rotVerticale, 1e-9);
		double[] avant = d.matriceProjection.clone();

		d.tourneMatriceProjection(0, 0.6, 0.8, 0.5);
		double[] m = d.matriceProjection;
		for(int i=0;i<3;i++) {
			for(int j=0;j<3;j++) {
				double produit = 0;
				for(int k=0;k<3;k++) produit += m[4*i+k] * m[4*j+k];
				assertEquals(i == j ? 1 : 0, produit / (d.coefReelsPixels * d.coefReelsPixels), 1e-9);
			}
		}
		// les angles relus refont la même matrice : le tour inverse y ramène
		d.tourneMatriceProjection(0, 0.6, 0.8, -0.5);
		assertArrayEquals(avant, d.matriceProjection, 1e-9);
	}

	// mille quadriques : la table des objets à dessiner s'agrandit
	@Test
	void redessineBrutalSansLimiteDObjets() {
		GEDessin d = new GEDessin();
		d.largeur = 10;
		d.hauteur = 10;
		d.tailleBuffer = 100;
		d.bufferEcran = new int[300];
		d.bufferProfondeur = new double[200];
		d.initialisationCoefficientsPourDessin();
		GEFigure figure = new GEFigure();
		for(int i=1;i<1000;i++) {
			figure.dernierObjet.suivant = new GEQuadrique("q" + i, figure.premierObjet.antecedent, 0);
			figure.dernierObjet = figure.dernierObjet.suivant;
		}
		d.redessineBrutal(figure);
		assertSame(((GEQuadrique)figure.dernierObjet).dessin, d.tableDesObjetsADessiner[999]);
		assertNull(d.tableDesObjetsADessiner[1000]);
	}
}
