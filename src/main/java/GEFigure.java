/*
 * Builds the starting figure as a linked list holding one quadric whose ten coefficients are
 * numbers with no antecedents. The constructor creates ten GENombre objects, sets their valeur to
 * -1, -1, 1 and then zeros, and passes them in as the quadric's antecedents. GEQuadrique.miseAJour
 * copies antecedent i into coeff[i], so the order of this array fixes which coefficient each
 * number feeds. GEDessin.redessineBrutal walks the list from premierObjet through suivant.
 */
import java.awt.Color;

//* --                             class GEFigure                     */
// --                                                                   --
class GEFigure {
    // ----------------------      attributs      ------------------------
	GEObjet	premierObjet = null ;
	/**
	 * Tail of the list; with a single element it points to the same object as premierObjet.
	 */
	GEObjet	dernierObjet = null ;
		
	// ----------------------      methodes      ------------------------
	public GEFigure() {
		    //    figure initiale : une quadrique dont les coefficients
		    //      sont des nombres sans antécédent
    			GEObjet[] antecedents = new GEObjet[0]; // [] suffirait
    			// Must hold exactly ten numbers, because GEQuadrique.miseAJour reads indices 0 to
    			// 9 and casts each one to GENombre.
    			GEObjet[] bidonAntecedent = new GEObjet[10];
    			// All ten numbers share the same empty antecedent array.
    			bidonAntecedent[0] = new GENombre("a",antecedents,0);
                ((GENombre)bidonAntecedent[0]).valeur = -1;                
    			bidonAntecedent[1] = new GENombre("b",antecedents,0);
                ((GENombre)bidonAntecedent[1]).valeur = -1;                 
    			bidonAntecedent[2] = new GENombre("c",antecedents,0);
                ((GENombre)bidonAntecedent[2]).valeur = 1;                
    			bidonAntecedent[3] = new GENombre("d",antecedents,0);
                ((GENombre)bidonAntecedent[3]).valeur = 0;                
    			bidonAntecedent[4] = new GENombre("e",antecedents,0);
                ((GENombre)bidonAntecedent[4]).valeur = 0;                
    			bidonAntecedent[5] = new GENombre("f",antecedents,0);   
                ((GENombre)bidonAntecedent[5]).valeur = 0;             
    			bidonAntecedent[6] = new GENombre("g",antecedents,0);
                ((GENombre)bidonAntecedent[6]).valeur = 0;                
    			bidonAntecedent[7] = new GENombre("h",antecedents,0);
                ((GENombre)bidonAntecedent[7]).valeur = 0;  
    			bidonAntecedent[8] = new GENombre("i",antecedents,0);
                ((GENombre)bidonAntecedent[8]).valeur = 0;  
    			bidonAntecedent[9] = new GENombre("j",antecedents,0);
                ((GENombre)bidonAntecedent[9]).valeur = 0;  
		// The yellow colour assigned next replaces the black set by particularitesParDefaut inside
		// GEQuadrique's constructor.
		premierObjet = new GEQuadrique("quad",bidonAntecedent,0);
        ((GEQuadrique)premierObjet).dessin.couleur = Color.yellow;
        dernierObjet = premierObjet;
	}	
}
// --                                                                   --
// --                       class GEFigure                             --
// ---------------------------------------------------------------------
