// **************************************************************
// *******        classe GEObjet 
// *******        la base de tous les objets de la figure
// **************************************************************

class GEObjet {

	//  -----------   attributs  ------------------------------------
	String nom;
	GEObjet[] antecedent;   // les objets dont celui-ci dépend
	int code;
	boolean hS = false;     // hors service : l'objet n'est pas dessiné
	boolean modifie = true; // un objet qui vient d'être créé compte comme modifié
	GEObjet suivant = null; // l'objet suivant dans la liste de la figure
	
	//	 -----------   methodes  ------------------------------------
	void miseAJour() {
		// sans antécédent il n'y a rien à recalculer
	}
	
	//     fin des methodes
}
//	fin de la classe  GEObjet
