import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

// Aide des tests : installe l'applet comme le fait son hôte et la peint dans
// une image. Chaque test tourne dans le fil des événements AWT, pour qu'aucun
// événement de l'applet ne s'y glisse.
class Hote implements InvocationInterceptor {

	static final int BLANC = 0xFFFFFFFF;

	public void interceptTestMethod(Invocation<Void> test,
			ReflectiveInvocationContext<Method> methode, ExtensionContext contexte) throws Throwable {
		Throwable[] erreur = new Throwable[1];
		EventQueue.invokeAndWait(() -> {
			try { test.proceed(); } catch(Throwable t) { erreur[0] = t; }
		});
		if(erreur[0] != null) throw erreur[0];
	}

	// params : nom, valeur, nom, valeur...
	static GeospaceJ lance(String... params) {
		Map<String, String> p = new HashMap<>();
		for(int i=0;i<params.length;i+=2) p.put(params[i], params[i+1]);
		GeospaceJ applet = new GeospaceJ();
		applet.setStub((AppletStub) Proxy.newProxyInstance(Hote.class.getClassLoader(),
				new Class<?>[] {AppletStub.class},
				(o, methode, arguments) -> p.get(arguments[0])));
		Frame cadre = new Frame();
		cadre.setLayout(null);
		cadre.setSize(300, 300);
		cadre.add(applet);
		applet.setSize(300, 300);
		cadre.addNotify();
		applet.setVisible(false);   // comme chez l'hôte : setBackground() d'init() peindrait
		applet.init();
		applet.setVisible(true);
		cadre.setVisible(true);
		return applet;
	}

	static BufferedImage peint(GeospaceJ applet) {
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setBackground(Color.white);
		g.setColor(Color.black);
		applet.paint(g);
		return image;
	}

	static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, 300, 300, null, 0, 300);
	}

	// vrai quand rien n'est dessiné
	static boolean vide(BufferedImage image) {
		return Arrays.stream(pixels(image)).allMatch(rgb -> rgb == BLANC);
	}

	// vrai pour un jaune éclairé : rouge et vert hauts, bleu bas
	static boolean jaune(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() > 150 && c.getGreen() > 150 && c.getBlue() < 50;
	}
}
