// **************************************************************
// *******        Visionneuse 
// *******        tient lieu du navigateur ou de la visionneuse d'applets :
// *******        fait pour GeospaceJ ce que fait
// *******        <applet code="GeospaceJ" width="400" height="300">
// *******        java -cp target/classes examples/Visionneuse.java "nom=valeur" ...
// **************************************************************

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class Visionneuse {

	public static void main(String[] arguments) {
		// les arguments nom=valeur sont les <param> de l'applet
		Map<String, String> parametres = new HashMap<>();
		for(String argument : arguments) {
			int egal = argument.indexOf('=');
			if(egal > 0) parametres.put(argument.substring(0, egal), argument.substring(egal + 1));
		}
		GeospaceJ applet = new GeospaceJ();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nom) { return parametres.get(nom); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int largeur, int hauteur) { }
		});
		System.out.println(applet.getAppletInfo());
		for(String[] info : applet.getParameterInfo()) {
			System.out.println(String.join("\t", info));
		}

		Frame cadre = new Frame("GeospaceJ");
		applet.setPreferredSize(new Dimension(400, 300));
		cadre.add(applet);
		cadre.pack();              // le cadre est affichable : init() en a besoin
		applet.setVisible(false);  // paint lit ce que init() fixe
		applet.init();
		applet.setVisible(true);
		cadre.setVisible(true);
		applet.start();
		cadre.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				cadre.dispose();
				System.exit(0);
			}
		});
	}
}
//	fin de la classe  Visionneuse
