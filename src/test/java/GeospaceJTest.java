/*
 * Each test drives a GeospaceJ applet set up by Hote through its listeners and its paint method:
 * the default figure, the quadric and plane parameters, dragging, drawing-mode and hide keys,
 * resizing and the animation thread. Most tests paint once before checking, since the first paint
 * of a freshly launched applet still shows black pixels and no yellow cone, while the second shows
 * the figure.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

// Un test par fonction de l'applet, à travers ses écouteurs et son dessin.
@ExtendWith(Hote.class)
class GeospaceJTest {

	@Test
	void chargementPuisFigureParDefaut() {
		GeospaceJ applet = Hote.lance();
		BufferedImage image = Hote.peint(applet);
		assertTrue(Arrays.stream(Hote.pixels(image)).anyMatch(rgb -> rgb == 0xFF000000), "Chargement en cours");
		assertFalse(Hote.jaune(image.getRGB(150, 200)));
		image = Hote.peint(applet);
		assertTrue(Hote.jaune(image.getRGB(150, 200)), "cône sous le sommet");
		// The point at x 20, beside the cone, stays white.
		assertEquals(Hote.BLANC, image.getRGB(20, 200), "à côté du cône, entre les plans");
	}

	@Test
	void parametreQuadrique() {
		GeospaceJ applet = Hote.lance("quadrique", "-1 -1 -1 0 0 0 0 0 0 4");
		GEObjet[] nombres = applet.figure.premierObjet.antecedent;
		// The ten parameter values land in the ten numbers in order: indices 0 to 2 hold -1, index
		// 9 holds 4, the others 0.
		for(int i=0;i<10;i++)
			assertEquals(i < 3 ? -1 : i == 9 ? 4 : 0, ((GENombre)nombres[i]).valeur);
		Hote.peint(applet);
		// dans le cône mais hors de la sphère
		assertEquals(Hote.BLANC, Hote.peint(applet).getRGB(150, 230));

		// With "abc" as the third value, index 2 is expected to hold 1 and index 3 to hold 0, so
		// the 7 after the unreadable value is not taken.
		nombres = Hote.lance("quadrique", "5 6 abc 7").figure.premierObjet.antecedent;
		assertEquals(5, ((GENombre)nombres[0]).valeur);
		assertEquals(6, ((GENombre)nombres[1]).valeur);
		assertEquals(1, ((GENombre)nombres[2]).valeur);
		assertEquals(0, ((GENombre)nombres[3]).valeur);
	}

	@Test
	void parametrePlans() {
		GeospaceJ applet = Hote.lance("plans", "0 0 1 1 0.5 0 -1 2");
		GEDessinQuadrique d = (GEDessinQuadrique)((GEQuadrique)applet.figure.premierObjet).dessin;
		// The eight plane values fill coeff1a to coeff1d, then coeff2a to coeff2d, in order.
		assertArrayEquals(new double[] {0, 0, 1, 1, 0.5, 0, -1, 2}, new double[] {d.coeff1a,
				d.coeff1b, d.coeff1c, d.coeff1d, d.coeff2a, d.coeff2b, d.coeff2c, d.coeff2d});
		Hote.peint(applet);
		// z > -1 coupe le bas du cône, que z > -3 garde
		assertEquals(Hote.BLANC, Hote.peint(applet).getRGB(150, 200));
	}

	/**
	 * Presses at (150, 150), drags to (190, 170) with the button's mask set, then releases with no
	 * mask.
	 */
	static void glisse(GeospaceJ applet, int bouton) {
		int masque = InputEvent.getMaskForButton(bouton);
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, masque, 150, 150, 1, false, bouton));
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_DRAGGED, 0, masque, 190, 170, 0, false, bouton));
		applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, 190, 170, 1, false, bouton));
	}

	@Test
	void tournerAuBoutonDroitSeulement() {
		GeospaceJ applet = Hote.lance();
		Hote.peint(applet);
		int[] avant = Hote.pixels(Hote.peint(applet));
		double[] vue = applet.dessin.matriceProjection.clone();
		// A left-button drag must change neither the projection matrix nor the pixels; the
		// right-button drag below must change both.
		glisse(applet, MouseEvent.BUTTON1);
		assertArrayEquals(vue, applet.dessin.matriceProjection);
		assertArrayEquals(avant, Hote.pixels(Hote.peint(applet)));
		glisse(applet, MouseEvent.BUTTON3);
		assertFalse(Arrays.equals(vue, applet.dessin.matriceProjection));
		assertFalse(Arrays.equals(avant, Hote.pixels(Hote.peint(applet))));
	}

	static void tape(GeospaceJ applet, char touche) {
		applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, touche));
	}

	@Test
	void modesDeDessin() {
		GeospaceJ applet = Hote.lance();
		Hote.peint(applet);
		// The keys a, z, e, r, t, y, u select drawing modes 0 to 6 in that order.
		String touches = "azertyu";
		for(int mode=0;mode<7;mode++) {
			tape(applet, touches.charAt(mode));
			assertEquals(mode, applet.dessin.typeDeDessin);
		}
		tape(applet, 'a');
		assertTrue(Hote.vide(Hote.peint(applet)));
		// The key q also selects mode 0 and leaves the quadric in service.
		tape(applet, 'q');
		assertEquals(0, applet.dessin.typeDeDessin);
		assertFalse(applet.figure.premierObjet.hS);
	}

	@Test
	void cacherEtMontrer() {
		GeospaceJ applet = Hote.lance();
		Hote.peint(applet);
		// The h key toggles: the first press blanks the image, the second brings the yellow cone
		// back.
		tape(applet, 'h');
		assertTrue(Hote.vide(Hote.peint(applet)));
		tape(applet, 'h');
		assertTrue(Hote.jaune(Hote.peint(applet).getRGB(150, 200)));
	}

	@Test
	void redimensionner() {
		GeospaceJ applet = Hote.lance();
		Hote.peint(applet);
		applet.setSize(200, 5);
		applet.dispatchEvent(new ComponentEvent(applet, ComponentEvent.COMPONENT_RESIZED));
		assertEquals(200, applet.dessin.largeur);
		// A requested height of 5 is expected to give a drawing height of 10, and the screen
		// buffer holds three ints per pixel: 200 * 10 * 3.
		assertEquals(10, applet.dessin.hauteur);
		assertEquals(200*10*3, applet.dessin.bufferEcran.length);
		assertEquals(200, applet.offscreen.getWidth(null));
	}

	@Test
	void animation() throws InterruptedException {
		GeospaceJ applet = Hote.lance();
		applet.start();
		// The thread is kept before stop(), then joined for at most 2000 ms, and it must have
		// ended by then.
		Thread fil = applet.fred;
		assertTrue(fil.isAlive());
		applet.stop();
		fil.join(2000);
		assertFalse(fil.isAlive());
	}
}
