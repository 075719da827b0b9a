import java.awt.Color;

// **************************************************************
// *******        classe GEQuadrique 
// *******        les coefficients sont les antécédents
// **************************************************************

class GEQuadrique extends GEObjetDessinable {

	//  -----------   attributs  ------------------------------------
	double[] coeff;   // les dix coefficients de la quadrique
	
	//	 -----------   methodes  ------------------------------------
	GEQuadrique(String nomQuadrique, GEObjet[] tableauAntecedents, int codeQuadrique) {
    	nom = nomQuadrique;
    	antecedent = tableauAntecedents;
    	code = codeQuadrique;
    	// dessin must exist before particularitesParDefaut, which writes its colour and type.
    	dessin = new GEDessinQuadrique();
    	particularitesParDefaut();
    	coeff = new double[10] ;  
	}

	void particularitesParDefaut() {
		dessin.couleur = Color.black;
		dessin.typeDeDessin = 2;
	}
	
	void miseAJour() {
		// si un antécédent est en HS alors le dessinable est hS
		for(int i=0;i<antecedent.length;i++) {
			// hS is set here but never cleared in this method, and coeff is then left as it was.
			if(antecedent[i].hS) {
				hS = true;
				return;
			}
		}
		//
		for(int i=0;i<antecedent.length;i++) {
			if(antecedent[i].modifie) {
				modifie = true;
				break;
			}
		}
		// coeff stays all zero until an antecedent is modified; modifie is not reset in this
		// method.
		if(!modifie) return;
		// les coefficients sont directs donc recopie
		for(int i=0;i<10;i++) {
			coeff[i] = ((GENombre)antecedent[i]).valeur;
		}
	}
	
	GEDessinObjet prepareDessin(double matriceProjection[], boolean matriceNouvelle) {
		// c'est la procédure prepareDessin de la classe GEDessinQuadrique
		//    qui détermine que faire, ie refaire/utiliser le dessin 
		if(hS) return null;
		// A modified quadric forces the drawing to be redone even when the matrix is unchanged.
		return ((GEDessinQuadrique)dessin).prepareDessin(matriceProjection,coeff,matriceNouvelle || modifie);
	}
	        
	//     fin des methodes
}
//	fin de la classe  GEQuadrique
