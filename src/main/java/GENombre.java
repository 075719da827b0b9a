// **************************************************************
// *******        classe GENombre 
// *******        un nombre de la figure
// **************************************************************

class GENombre extends GEObjet {

	//  -----------   attributs  ------------------------------------
	double valeur;
	
	//	 -----------   methodes  ------------------------------------
	GENombre(String nomNombre, GEObjet[] tableauAntecedents, int codeNombre) {
    	nom = nomNombre;
    	antecedent = tableauAntecedents;
    	code = codeNombre;
	}
	
	//     fin des methodes
}
//	fin de la classe  GENombre
