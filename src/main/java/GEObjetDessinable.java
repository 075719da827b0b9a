// **************************************************************
// *******        classe GEObjetDessinable 
// **************************************************************

class GEObjetDessinable extends GEObjet {    
    //  -----------   attributs  ------------------------------------
    GEDessinObjet dessin;   
	   
	/**
	 * Subclasses replace this to set the colour and drawing type of dessin; GEQuadrique's
	 * constructor calls its own version.
	 */
	void particularitesParDefaut() {
		System.out.println ("Erreur, la procédure particularitesParDefaut() de GEObjetDessinable DOIT être surchargée !!!"); 
	}

	/**
	 * GEDessin.redessineBrutal calls this on each drawable object, and a null return leaves that
	 * object out of the drawing table.
	 */
	GEDessinObjet prepareDessin(double matriceProjection[], 
								boolean matriceNouvelle) {
		System.out.println ("Erreur, la procédure GEDessinObjet prepareDessin(double[] mat, boolean matriceNouvelle) de GEObjetDessinable DOIT être surchargée !!!"); 
		return null;
	}
    
}
//    fin class GEObjetDessinable
