import java.awt.Color;

//***************************************************************
//***********      class GEDessinObjet  *************************
//***************************************************************

class GEDessinObjet {
    /**
     * Base dash length; initPixelTiret caps any requested length at 8*8 = 64 pixels.
     */
    final static protected int longueurMaxTiret = 8;
    protected int tiret;
    protected int longueurTiret;
    protected boolean pointille;
	Color couleur;
    int typeDeDessin;
   
    /**
     * Restarts the dash pattern for a new stroke: lengths below 1 become 1, above 64 become 64.
     * The pattern starts with a gap, since pointille is false.
     */
    protected void initPixelTiret(int largeur) {
    	// fixation des parametres de dessin des tirets
    	if(largeur < 1) {
      		longueurTiret = 1;
    	} else if(largeur > 8*longueurMaxTiret) {
    		longueurTiret = 8*longueurMaxTiret;
    	} else {
    		longueurTiret = largeur;
    	}
    	tiret = 0;
    	pointille = false;
    }
    //	fin procedure initPixelTiret
    
    protected void dessinePixelTiret(int i, int j,double z, int couleur, 
    									GEDessin graphiqueDessin) {
    	// Pixels outside the window return before the counter moves, so clipped parts do not
    	// advance the dash pattern.
    	if(i < 0 || i >= graphiqueDessin.largeur
       			 || j < 0 || j >= graphiqueDessin.hauteur) return;
       	// Writes into the second plane, one tailleBuffer past the plain pixels; the planes overlap
       	// unless tailleBuffer is at least largeur*hauteur.
       	int position = i+j*graphiqueDessin.largeur+graphiqueDessin.tailleBuffer;
       	if(pointille) {
			//   test de positionnement par rapport aux autres objets
			if(graphiqueDessin.bufferProfondeur[position] < z){
				graphiqueDessin.bufferEcran[position] = couleur;
				graphiqueDessin.bufferProfondeur[position] = z;
			}
		}
		// The counter advances for every in-window pixel, shown or not. With length 8, pixels 1-8
		// are a gap and 9-16 a dash.
		tiret = tiret + 1;
		if(tiret >= longueurTiret) {  // on passe au tiret suivant plein ou vide
			tiret = 0;
			pointille = !pointille;
		}
   	}
	//	fin de dessinePixelTiret 
 
    protected static void dessinePixel(int i, int j,double z, int couleur, 
			GEDessin graphiqueDessin, int offset) {
		// dessin d'un point, on met dans le buffer la couleur 
	    //  que si le z est superieur au z deja déssiné  
	    // parametre offset = decalage dans le buffer
		// version sans tiret   
		if(i < 0 || i >= graphiqueDessin.largeur
			 || j < 0 || j >= graphiqueDessin.hauteur) return;
		// The strict test keeps the pixel drawn first when depths are equal.
		int position = i+j*graphiqueDessin.largeur+offset;
		if(graphiqueDessin.bufferProfondeur[position] < z){
			graphiqueDessin.bufferEcran[position] = couleur;
			graphiqueDessin.bufferProfondeur[position] = z;
		}
		return;
	}
	//	fin de dessinePixel   
    
    protected void dessineSegment(double xcr1, double ycr1,double zcr1,
    							  double xcr2,double ycr2,double zcr2,
    							  int couleur,
    							  GEDessin graphiqueDessin){
    	// dessin d'un segment, on met dans le buffer la couleur 
        //  que si le z est superieur au z deja déssiné 
    	// le segment est parcouru par j croissant, z est interpolé
    	int i;
    	int j;
    	int iFin;
    	int jFin;
    	double z;
        double variationDeZ;
        // Starts from the point with smaller y (the second point on a tie) so j only ever
        // increases and dy is never negative.
        if(ycr1 < ycr2) {   // on part du premier point
			// floor rounds negative coordinates too, so a point left of or above the window stays
			// outside it.
			i = (int) Math.floor(xcr1 + 0.5);
			j = (int) Math.floor(ycr1 + 0.5);
			iFin = (int) Math.floor(xcr2 + 0.5);
			jFin = (int) Math.floor(ycr2 + 0.5);
			z = zcr1;
			variationDeZ = zcr2-zcr1;
        } else {            // on part du second point
			i = (int) Math.floor(xcr2 + 0.5);
			j = (int) Math.floor(ycr2 + 0.5);
			iFin = (int) Math.floor(xcr1 + 0.5);
			jFin = (int) Math.floor(ycr1 + 0.5);
			z = zcr2;  
			variationDeZ = zcr1-zcr2;
        }
        /* -------    corps ------- */
    	initPixelTiret(longueurMaxTiret);
    	dessinePixel(i,j,z,couleur,graphiqueDessin,0);
    	dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
        if(i < iFin) {   // le segment va vers la droite
			int dx = iFin - i;
			int dy = jFin - j;
			// Mostly horizontal: one step in i per iteration, with z interpolated per step. code
			// starts at dx/2 and adds dy. On overflow a step in j is also taken, plus an extra
			// corner pixel so the line stays 4-connected. Example (0,0) to (4,2) gives
			// (0,0),(1,0),(1,1),(2,1),(3,1),(3,2),(4,2).
			if(dx > dy) {
			    double pasDeZ = variationDeZ/dx;
			    int code = dx / 2;
			    for(int p=0;p<dx;p++) {
			        z = z + pasDeZ;
			        int nouveauCode = code + dy;
			        if(nouveauCode >= dx) {    // changement de ligne
			            nouveauCode = nouveauCode - dx;
			            // Picks the corner pixel: if the remainder plus the previous code exceeds
			            // dx, the step in j comes first.
			            if(nouveauCode + code > dx) {
							j = j + 1;
			                dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			                dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			                i = i + 1;
			            } else {
				            i = i + 1;
			      	        dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			            	dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			            	j = j + 1;
			            }
			        } else {
			            i = i + 1;
					}
			        code = nouveauCode;
			        dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			        dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			    }
			    return;
			}
			// When dx <= dy the line is mostly vertical, and the same scheme runs with the roles
			// of i and j swapped.
			double pasDeZ = variationDeZ/dy;
			int code = dy / 2;
			for(int p=0;p<dy;p++) {
				z = z + pasDeZ;
			    int nouveauCode = code + dx;
			    if(nouveauCode >= dy) {   // changement de colonne
			        nouveauCode = nouveauCode - dy;
			        if(nouveauCode + code > dy) {
			            i = i + 1;
			            dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			            dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			            j = j + 1;
			        } else {
						j = j + 1;
			            dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			            dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			            i = i + 1;
					}
			    } else {
			        j = j + 1;
			    }
			    code = nouveauCode;
				dessinePixel(i,j,z,couleur,graphiqueDessin,0);
			    dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
			}
			return;
		}
		// le segment va vers la gauche (ou est vertical)
		int dx = i - iFin;
		int dy = jFin - j;
		if(dx > dy) {
		    double pasDeZ = variationDeZ/dx;
		    int code = dx / 2;
		    for(int p=0;p<dx;p++) {
		        z = z + pasDeZ;
		        int nouveauCode = code + dy;
		        if(nouveauCode >= dx) {
		            nouveauCode = nouveauCode - dx;
		            if(nouveauCode + code > dx) {
						j = j + 1;
						dessinePixel(i,j,z,couleur,graphiqueDessin,0);
						dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
						i = i - 1;
		            } else {
						i = i - 1;
		                dessinePixel(i,j,z,couleur,graphiqueDessin,0);
		                dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
		                j = j + 1;
			        }
		        } else {
		            i = i - 1;
		        }
		        code = nouveauCode;
		        dessinePixel(i,j,z,couleur,graphiqueDessin,0);
		        dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
		    }
		    return;
		}
		double pasDeZ = variationDeZ/dy;
		int code = dy / 2;
		for(int p=0;p<dy;p++) {
		    z = z + pasDeZ;
		    int nouveauCode = code + dx;
		    if(nouveauCode >= dy) {
		        nouveauCode = nouveauCode - dy;
		        if(nouveauCode + code > dy) {
					i = i - 1;
		            dessinePixel(i,j,z,couleur,graphiqueDessin,0);
		            dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
		            j = j + 1;
		        } else {
			        j = j + 1;
		            dessinePixel(i,j,z,couleur,graphiqueDessin,0);
		            dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
		            i = i - 1;
		        }
		    } else {
			    j = j + 1;
		    }
		    code = nouveauCode;
		    dessinePixel(i,j,z,couleur,graphiqueDessin,0);
		    dessinePixelTiret(i,j,z,couleur,graphiqueDessin);
		}
    }
    //  fin de dessineSegment 
    
	public GEDessinObjet prepareDessin(double[] matriceProjection,
								  	   double alpha,
								  	   double beta,
								  	   double gamma,
								  	   boolean matriceNouvelle) {
 		// Placeholder only: it prints a message and returns null, so subclasses have to replace
 		// it.
 		System.out.println ("Erreur, la procédure GEDessinObjet prepareDessin(double[] mat, double x, double y, double z, boolean modifie) de GEDessinObjet DOIT être surchargée");
		return null;
  	}
    
  public void dessine(GEDessin graphiqueDessin) {
		// Placeholder only: subclasses have to replace it to draw anything.
		System.out.println ("Erreur, la procédure dessine(GEDessin dessin) de GEDessinObjet DOIT être surchargée");
   }
    
}
//   fin class GEDessinObjet
