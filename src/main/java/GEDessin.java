import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;

//  Classe GEDessin

class GEDessin {
	/*       attributs    */ 
	Image imageFigure1; 
	Graphics graphicFigure1;
	MemoryImageSource imageSource1;
	Image imageFigure2; 
	Graphics graphicFigure2; 
	MemoryImageSource imageSource2; 
	Image imageAffichage;           // image retournée à l'affichage
	Graphics graphicAffichage;      // idem
	/**
	 * redessineBrutal clears 3*tailleBuffer entries. Plane 0 gets plain pixels and plane 1 (offset
	 * tailleBuffer) gets the dashed ones.
	 */
	int bufferEcran[];				// référence sur le buffer de l'écran
	/**
	 * redessineBrutal clears 2*tailleBuffer entries here.
	 */
	double bufferProfondeur[];		// idem
    int hauteurDesAffichages = 0;   // hauteur nécessaire pour l'affichage
    FontMetrics fm;                 // pour connaître les dimensions des polices
    Color couleurDeFond = Color.white;
    int largeur = 0;  // largeur de l'image
    int hauteur = 0;  // hauteur de l'image
    int tailleBuffer = 0;  // taille du buffer
    /**
     * Layout of the 13 entries: 0-2 and 3 are the screen x row and its offset, 4-6 and 7 the
     * screen y row and offset, 8-10 the depth row, 11 is zeroed and 12 holds coefReelsPixels.
     * matriceProjectionDApresAngles replaces these initial values.
     */
    double matriceProjection[] = {1.0,0.0,0.0,150.0, // matrice de passage
    		                      0.0,1.0,0.0,150.0,
    		                      0.0,0.0,1.0,0.0,
    		                      1.0,}; 
    double coefHx;    // coefficients initiaux de la matrice de passage
    double coefHy;
    double coefHz;
    double coefVx;
    double coefVy;
    double coefVz;
    double rotVerticale = 0.0;
    double rotHorizontale = 0.0;
    double rotFrontale = 0.0;
    double uxyzParRapportAFenetre = 0.1; 
    	   // coef entre l'unité de coordonnées et la fenètre à l'origine
	double coefDeVisibilite = 10.0;  // zone totalement visible quel que soit 
	  //  le point de vue
    double coordMax;         // coordonnées maximale des deux coordonnées
    double coordMin;
    double coefReelsEntiers; // passage des coordonnees reelles aux pixels
    double coefReelsPixels;
    double espacementStandard;
    double xOrigineEcran;    //  origine des coordonnees (en pixels)
	double yOrigineEcran;
	double xOrigRel = 0.5;   // origine relative (entre 0 et 1) de la figure
	double yOrigRel = 0.5;   // ... ainsi elle sera au milieu de la fenetre
	double abscisseProjete;
	double ordonneeProjete;
//
	boolean projectionOblique = false;
//
    GEDessinObjet tableDesObjetsADessiner[];
    /**
     * Size of the table, which also holds a null terminator; redessineBrutal doubles it when it is
     * full.
     */
    int nombreDObjetsADessiner = 1000;
//
    int typeDeDessin = 5;
//        
    GEDessin() {
        //     initialisation de la table des objets à dessiner
        tableDesObjetsADessiner = new GEDessinObjet[nombreDObjetsADessiner];
    }
    
    //    procedure initialisationCoefficientsPourDessin
    public void initialisationCoefficientsPourDessin() {
        // fixation de coordMax et coordMin  
        coordMax = coefDeVisibilite/2/uxyzParRapportAFenetre;
        // With the defaults coordMax is 10/2/0.1 = 50, so coordinates run from -50 to 50.
        coordMin = -coordMax;
        // determination des parametres d'espacement des marques sur les axes
        espacementStandard = 0.035/uxyzParRapportAFenetre;
        // determination de l'origine des coordonnees (en pixels)
        xOrigineEcran = largeur * xOrigRel;
        yOrigineEcran = hauteur * yOrigRel;
        // le coef entre coordonnees et pixels dépend du cadran utile
		if(largeur > hauteur) {
			// The smaller side is used so the visible zone fits both ways: a 600x400 window gives
			// 400*0.1 = 40 pixels per coordinate unit.
			coefReelsPixels = hauteur * uxyzParRapportAFenetre;
		} else {
			coefReelsPixels = largeur * uxyzParRapportAFenetre;
		}
		// fixation de la matrice de projection
		matriceProjectionDApresAngles(); 
	}
    //  fin procédure initialisationCoefficientsPourDessin    
    
    private void matriceProjectionDApresAngles() {    
        // matrice de passage des coordonnees reelles aux pixels
        // determination des angles
        matriceDApresAngles();
        // ajout, eventuel, d'une projection oblique
        if(projectionOblique) {
			// The oblique shear adds the unscaled depth row to the x and y rows. It must run
			// before the scaling below, which rewrites entries 8-10.
			matriceProjection[0] = matriceProjection[0]
    				+ abscisseProjete*matriceProjection[8];
			matriceProjection[1] = matriceProjection[1]
					+ abscisseProjete*matriceProjection[9];
			matriceProjection[2] = matriceProjection[2]
					+ abscisseProjete*matriceProjection[10];
			matriceProjection[4] = matriceProjection[4] 
				    + ordonneeProjete*matriceProjection[8];
			matriceProjection[5] = matriceProjection[5] 
					+ ordonneeProjete*matriceProjection[9];
 			matriceProjection[6] = matriceProjection[6] 
					+ ordonneeProjete*matriceProjection[10];
        }
        // prise en compte du grandissement (de l'ordre 1)
		matriceProjection[0] = matriceProjection[0] * coefReelsPixels; 
		matriceProjection[1] = matriceProjection[1] * coefReelsPixels; 
		matriceProjection[2] = matriceProjection[2] * coefReelsPixels; 
		matriceProjection[3] = xOrigineEcran;  
		matriceProjection[4] = -matriceProjection[4] * coefReelsPixels; 
		matriceProjection[5] = -matriceProjection[5] * coefReelsPixels; 
		matriceProjection[6] = -matriceProjection[6] * coefReelsPixels; 
		matriceProjection[7] = yOrigineEcran;  
		matriceProjection[8] = -matriceProjection[8] * coefReelsPixels; 
		matriceProjection[9] = -matriceProjection[9] * coefReelsPixels;
		matriceProjection[10] = -matriceProjection[10] * coefReelsPixels; 
		matriceProjection[11] = 0.0;
		matriceProjection[12] = coefReelsPixels;
	}
    //   fin de matriceProjectionDApresAngles 
	
    
    private void matriceDApresAngles() {
    	// -- rotation d'apres les angles vertical, horizontal et frontal
    	double cosVerticale = Math.cos(rotVerticale);
    	double sinVerticale = Math.sin(rotVerticale);
    	double cosHorizontale = Math.cos(rotHorizontale);
    	// The sine of the horizontal angle is stored at entry 10 first because the two products
    	// below read it from there.
    	matriceProjection[10] = Math.sin(rotHorizontale);
    	double cosFrontale = Math.cos(rotFrontale);
    	double sinFrontale = Math.sin(rotFrontale);
    	double cosVsinH = cosVerticale * matriceProjection[10];
    	double sinVsinH = sinVerticale * matriceProjection[10];
        matriceProjection[8] = cosVerticale * cosHorizontale;
		matriceProjection[0] = sinVerticale * cosFrontale + cosVsinH * sinFrontale;
		matriceProjection[4] = -cosVsinH * cosFrontale + sinVerticale * sinFrontale;
    	matriceProjection[9] = -sinVerticale * cosHorizontale;
		matriceProjection[1] = cosVerticale * cosFrontale - sinVsinH * sinFrontale;
		matriceProjection[5] = sinVsinH * cosFrontale + cosVerticale * sinFrontale;
		matriceProjection[2] = -cosHorizontale * sinFrontale;
		matriceProjection[6] = cosHorizontale * cosFrontale;
    }
    //   fin procédure matriceDApresAngles
    
    public void tourneMatriceProjection( double x, double y, double z, double r) {
    	// matrice de rotation d'axe (x,y,z) de norme 1 et d'angle r
		// appliquée à matriceProjection
    	matriceDApresAngles();
		// Rebuilding from the angles first removes the pixel scaling, so the rotation acts on a
		// pure rotation matrix.
		double cosR = Math.cos(r); // constantes utilisées :
		double sinR = Math.sin(r);
		// variables intermédiaires pour ne pas utiliser
		//    des coefficients déjà modifiés
    	double vectorielX1 = y*matriceProjection[4]-z*matriceProjection[0];
    	double vectorielY1 = z*matriceProjection[8]-x*matriceProjection[4];
    	double vectorielZ1 = x*matriceProjection[0]-y*matriceProjection[8];
        double scalaire1 = (x*matriceProjection[8]+y*matriceProjection[0]
                    	+z*matriceProjection[4])*(1-cosR);
    	matriceProjection[8] = cosR*matriceProjection[8] 
    		+ sinR*vectorielX1+scalaire1*x;
         matriceProjection[0] = cosR*matriceProjection[0] 
        	+ sinR*vectorielY1+scalaire1*y;
         matriceProjection[4] = cosR*matriceProjection[4] 
        	+ sinR*vectorielZ1+scalaire1*z;
    	double vectorielX2 = y*matriceProjection[5]-z*matriceProjection[1];
     	double vectorielY2 = z*matriceProjection[9]-x*matriceProjection[5];
     	double vectorielZ2 = x*matriceProjection[1]-y*matriceProjection[9];
        double scalaire2 = (x*matriceProjection[9]+y*matriceProjection[1]
                    	+z*matriceProjection[5])*(1-cosR);
                matriceProjection[9] = cosR*matriceProjection[9] 
        + sinR*vectorielX2+scalaire2*x;
        matriceProjection[1] = cosR*matriceProjection[1] 
        	+ sinR*vectorielY2+scalaire2*y;
        matriceProjection[5] = cosR*matriceProjection[5] 
        	+ sinR*vectorielZ2+scalaire2*z;
        double vectorielX3 = y*matriceProjection[6]-z*matriceProjection[2];
         double vectorielY3 = z*matriceProjection[10]-x*matriceProjection[6];
         double vectorielZ3 = x*matriceProjection[2]-y*matriceProjection[10];
            double scalaire3 = (x*matriceProjection[10]+y*matriceProjection[2]
                        	+z*matriceProjection[6])*(1-cosR);
            matriceProjection[10] = cosR*matriceProjection[10] 
    		+ sinR*vectorielX3+scalaire3*x;
        matriceProjection[2] = cosR*matriceProjection[2]
        	+ sinR*vectorielY3+scalaire3*y;
        matriceProjection[6] =  cosR*matriceProjection[6]
        	+ sinR*vectorielZ3+scalaire3*z;
        // mais cela nécessite une modification des angles
        rotHorizontale = Math.asin(matriceProjection[10]);
        double cosHorizontale = Math.cos(rotHorizontale);
        double cosFrontale = matriceProjection[6]/cosHorizontale;
        // Rounding can push the quotient slightly past 1 or -1, where acos would return NaN, so it
        // is clamped to 0 or pi.
        if(cosFrontale > 1.0) {
        	rotFrontale = 0.0;
        } else if(cosFrontale < -1.0) {
        	rotFrontale = Math.PI;
        } else {
        	rotFrontale = Math.acos(cosFrontale);
        }
        // acos only gives 0..pi. Entry 2 equals -cos(H) sin(F), so a positive value means a
        // negative sine and the angle is negated.
        if(matriceProjection[2] > 0.0) {
        	rotFrontale = -rotFrontale;
        }
        double cosVerticale = matriceProjection[8]/cosHorizontale;
        if(cosVerticale > 1.0) {
        	rotVerticale = 0.0;
        } else if(cosVerticale < -1.0) {
        	rotVerticale = Math.PI;
        } else {
        	rotVerticale = Math.acos(cosVerticale);
        }
        // Same sign rule, since entry 9 equals -sin(V) cos(H).
        if(matriceProjection[9] > 0.0) {
        	rotVerticale = -rotVerticale;
        }
        matriceProjectionDApresAngles();
     }
	//    fin de tourneMatriceProjection
		
		
    public void redessineBrutal(GEFigure figure) {
        // affichage de ce que contient la figure
        //  mais à froid
        for(int i=0;i<tailleBuffer;i++) {
        	// There are three planes of tailleBuffer ints: the first is filled with -1, the other
        	// two with 0.
        	bufferEcran[i] = -1;
        }
        for(int i=tailleBuffer;i<tailleBuffer*2;i++) {
        	bufferEcran[i] = 0;
        }
        for(int i=tailleBuffer*2;i<tailleBuffer*3;i++) {
        	bufferEcran[i] = 0;
        }
        for(int i=0;i<tailleBuffer*2;i++) {
        	// Only two depth planes exist. Starting at -100000 lets any larger z win the first
        	// write.
        	bufferProfondeur[i] =  -100000.0d;
        }
        //		
        //  initialisations
        //  = parcours des objets pour les mettre à jour
		GEObjet objet = figure.premierObjet;
		do {
			objet.miseAJour();
			objet = objet.suivant;
		} while (objet != null);
		//
        // transformation des objets dessinables
		objet = figure.premierObjet;
		int numero = 0;
		do {
			if (objet instanceof GEObjetDessinable) {
				// Always called with true, as the matrix may have changed since the last drawing.
				// A null result is left out of the table.
				GEDessinObjet dessinObjet = 
						((GEObjetDessinable) objet).prepareDessin(matriceProjection,true);
				if(dessinObjet != null) {
					if(numero + 1 >= nombreDObjetsADessiner) {
						nombreDObjetsADessiner = 2*nombreDObjetsADessiner;
						tableDesObjetsADessiner = Arrays.copyOf(tableDesObjetsADessiner, nombreDObjetsADessiner);
					}
					tableDesObjetsADessiner[numero++] = dessinObjet;
				}
			}
			objet = objet.suivant;
		} while (objet != null);
		// The null terminator tells dessineFigure where to stop and needs its own slot.
		tableDesObjetsADessiner[numero] = null;
        //
        // dessin de la figure
        dessineFigure();	
    }
    //   fin procédure redessineBrutal
    
    private void dessineFigure() {
       	int nombre = 0;
        // Stops at the first null, which redessineBrutal always places after the last entry.
        while(tableDesObjetsADessiner[nombre] != null) {
        		tableDesObjetsADessiner[nombre].dessine(this);
        		nombre++;
        }
    }
    //  fin procédure dessineFigure
      
}
//  fin classe GEDessin
