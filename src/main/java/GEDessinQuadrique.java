/* Cette classe permet de dessiner une quadrique (une sphere, un cylindre, etc...)
 * La forme est placee dans l'image grace a une matrice de passage passee en parametre.
 * Une option de decoupe suivant deux plans est egalement appliquee.*/

class GEDessinQuadrique extends GEDessinObjet
{
	private static final double brillance = 2.0;
	private static final double ambiance = 0.5;
	
	// Parametres de l'equation de la forme quadratique
	double coefX2, coefY2, coefZ2;
	double coefXY, coefXZ, coefYZ;
	double coefX, coefY, coefZ, coefConst;
	
	// Parametres du premier plan limite (si besoin)
	double coeff1a = 0d;
	double coeff1b = 0d;
	double coeff1c = 1d;
	double coeff1d = 3d;

	// Parametres du deuxieme plan limite (si besoin)
	double coeff2a = 0d;
	double coeff2b = 0d;
	double coeff2c = -1d;
	double coeff2d = 2d;

	// Plans limites dans le bon repere (correspondant a la forme TRANSFORMEE)
	double p1a, p1b, p1c, p1d;
	double p2a, p2b, p2c, p2d;
	
	// Valeur en un pixel des fonctions correspondant aux plans limites (si besoin)
	double p1val, p2val;

	// Pile de demi-espaces projetes sur une ligne
	// [0] : pas en x, [1] : pas en y, [2] : valeur de depart,
	// [3] : valeur en debut de ligne, [4] : valeur au pixel courant
	double[][] demiEspaceAvant;
	double[][] demiEspaceArriere;
	
	int remplissage;
		
	public GEDessinQuadrique() {}

	/**
	 * Returns null when typeDeDessin is 0 or when m has no inverse, otherwise this. m is an affine
	 * map given as three rows of four.
	 */
	public GEDessinObjet prepareDessin(double[] m, double[] t, boolean prec)
	{
		// Calcule les coefficients de l'equation de la forme dans le repere
		// de l'ecran, ainsi que les plans limites dans ce meme repere.
		if (typeDeDessin == 0) return null;
		
		double[] unMsurT = new double[12];	// matrice de passage inversee
		double die;
		
		// calcul de l'inverse de la matrice de passage
		die = m[0] * m[5] * m[10] + m[4] * m[9] * m[2] + m[8] * m[1] * m[6]
			 - m[0] * m[9] * m[6] - m[4] * m[1] * m[10] - m[8] * m[5] * m[2];
		// Determinant of the 3x3 linear part. An exact zero means there is no inverse, and null is
		// returned instead of this.
		if (die == 0)
		{
			System.out.println("matrice non inversible ; ERREUR");
			return null;
		}
		// unMsurT is the inverse map in the same 3x4 row-major layout as m. The linear part is the
		// cofactors over the determinant, and [3], [7], [11] are the translation that undoes that
		// of m.
		unMsurT[0] = (m[5] * m[10] - m[9] * m[6]) / die;
		unMsurT[1] = (m[9] * m[2] - m[1] * m[10]) / die;
		unMsurT[2] = (m[1] * m[6] - m[5] * m[2]) / die;
		unMsurT[3] = (m[1] * m[10] * m[7] + m[5] * m[2] * m[11] + m[9] * m[6] * m[3]
			 - m[1] * m[6] * m[11] - m[5] * m[10] * m[3] - m[9] * m[2] * m[7]) / die;
		unMsurT[4] = (m[6] * m[8] - m[10] * m[4]) / die;
		unMsurT[5] = (m[10] * m[0] - m[2] * m[8]) / die;
		unMsurT[6] = (m[2] * m[4] - m[6] * m[0]) / die;
		unMsurT[7] = (m[2] * m[7] * m[8] + m[6] * m[11] * m[0] + m[10] * m[3] * m[4]
			 - m[2] * m[11] * m[4] - m[6] * m[3] * m[8] - m[10] * m[7] * m[0]) / die;
		unMsurT[8] = (m[4] * m[9] - m[8] * m[5]) / die;
		unMsurT[9] = (m[8] * m[1] - m[0] * m[9]) / die;
		unMsurT[10] = (m[0] * m[5] - m[4] * m[1]) / die;
		unMsurT[11] = (m[3] * m[8] * m[5] + m[7] * m[0] * m[9] + m[11] * m[4] * m[1]
			 - m[3] * m[4] * m[9] - m[7] * m[8] * m[1] - m[11] * m[0] * m[5]) / die;
			
		
		// Without prec, the coefficients, planes and stacks keep their previous values, and this
		// is still returned.
		if (prec)
		{
			// Produit de la matrice de passage inversee et de la matrice
			// (symetrique) de la forme.
			double[] tUpose = new double[16];
			// Substitutes the inverse map into the quadric matrix t, expressing the shape in
			// screen coordinates. In t, the diagonal is t[0..2], the cross terms t[3..5], the
			// linear terms t[6..8] and the constant t[9]. The coef fields below finish the
			// product.
			tUpose[0] = unMsurT[0] * t[0] + unMsurT[4] * t[3] + unMsurT[8] * t[4];
			tUpose[1] = unMsurT[1] * t[0] + unMsurT[5] * t[3] + unMsurT[9] * t[4];
			tUpose[2] = unMsurT[2] * t[0] + unMsurT[6] * t[3] + unMsurT[10] * t[4];
			tUpose[3] = unMsurT[3] * t[0] + unMsurT[7] * t[3] + unMsurT[11] * t[4] + t[6];
			
			tUpose[4] = unMsurT[0] * t[3] + unMsurT[4] * t[1] + unMsurT[8] * t[5];
			tUpose[5] = unMsurT[1] * t[3] + unMsurT[5] * t[1] + unMsurT[9] * t[5];
			tUpose[6] = unMsurT[2] * t[3] + unMsurT[6] * t[1] + unMsurT[10] * t[5];
			tUpose[7] = unMsurT[3] * t[3] + unMsurT[7] * t[1] + unMsurT[11] * t[5] + t[7];
			
			tUpose[8] = unMsurT[0] * t[4] + unMsurT[4] * t[5] + unMsurT[8] * t[2];
			tUpose[9] = unMsurT[1] * t[4] + unMsurT[5] * t[5] + unMsurT[9] * t[2];
			tUpose[10] = unMsurT[2] * t[4] + unMsurT[6] * t[5] + unMsurT[10] * t[2];
			tUpose[11] = unMsurT[3] * t[4] + unMsurT[7] * t[5] + unMsurT[11] * t[2] + t[8];

			// Les valeurs 12 a 14 ne servent pas par la suite.
			tUpose[12] = unMsurT[0] * t[6] + unMsurT[4] * t[7] + unMsurT[8] * t[8];
			tUpose[13] = unMsurT[1] * t[6] + unMsurT[5] * t[7] + unMsurT[9] * t[8];
			tUpose[14] = unMsurT[2] * t[6] + unMsurT[6] * t[7] + unMsurT[10] * t[8];
			tUpose[15] = unMsurT[3] * t[6] + unMsurT[7] * t[7] + unMsurT[11] * t[8] + t[9];
			
			// On peut calculer la transformation ecran
			coefX2 = tUpose[0] * unMsurT[0] + tUpose[4] * unMsurT[4] + tUpose[8] * unMsurT[8];
			coefY2 = tUpose[1] * unMsurT[1] + tUpose[5] * unMsurT[5] + tUpose[9] * unMsurT[9];
			coefZ2 = tUpose[2] * unMsurT[2] + tUpose[6] * unMsurT[6] + tUpose[10] * unMsurT[10];
			
			coefXY = tUpose[1] * unMsurT[0] + tUpose[5] * unMsurT[4] + tUpose[9] * unMsurT[8];
			coefXZ = tUpose[2] * unMsurT[0] + tUpose[6] * unMsurT[4] + tUpose[10] * unMsurT[8];
			coefYZ = tUpose[1] * unMsurT[2] + tUpose[5] * unMsurT[6] + tUpose[9] * unMsurT[10];

			coefX = tUpose[3] * unMsurT[0] + tUpose[7] * unMsurT[4] + tUpose[11] * unMsurT[8];
			coefY = tUpose[3] * unMsurT[1] + tUpose[7] * unMsurT[5] + tUpose[11] * unMsurT[9];
			coefZ = tUpose[3] * unMsurT[2] + tUpose[7] * unMsurT[6] + tUpose[11] * unMsurT[10];

			coefConst = tUpose[3] * unMsurT[3] + tUpose[7] * unMsurT[7] + tUpose[11] * unMsurT[11]
					  + tUpose[15];
		
			// Si le coeff en z*z est (presque) nul, on le change quand meme.
			if (Math.abs(coefZ2) < 1e-15) coefZ2 = 1e-15;
				
			// On peut maintenant calculer les plans limites dans le bon systeme
			// en multipliant par la matrice de passage inversee.
			p1a = unMsurT[0] * coeff1a + unMsurT[4] * coeff1b + unMsurT[8] * coeff1c;
			p1b = unMsurT[1] * coeff1a + unMsurT[5] * coeff1b + unMsurT[9] * coeff1c;
			p1c = unMsurT[2] * coeff1a + unMsurT[6] * coeff1b + unMsurT[10] * coeff1c;
			p1d = unMsurT[3] * coeff1a + unMsurT[7] * coeff1b + unMsurT[11] * coeff1c + coeff1d;

			p2a = unMsurT[0] * coeff2a + unMsurT[4] * coeff2b + unMsurT[8] * coeff2c;
			p2b = unMsurT[1] * coeff2a + unMsurT[5] * coeff2b + unMsurT[9] * coeff2c;
			p2c = unMsurT[2] * coeff2a + unMsurT[6] * coeff2b + unMsurT[10] * coeff2c;
			p2d = unMsurT[3] * coeff2a + unMsurT[7] * coeff2b + unMsurT[11] * coeff2c + coeff2d;

			// On compte le nombre de plans dont le demi-espace est devant
			// et le nombre de plans dont le demi-espace est derriere.
			int nbAvant = 0;
			int nbArriere = 0;
			// si p1c est strictement negatif
			if (p1c < 0)
			{
				// Si p1c est dangereusement proche de 0, on le change.
				if (p1c > -1e-5) p1c = -1e-5;
				nbArriere++;
			}
			else
			{
				// Si p1c est dangereusement proche de 0, on le change.
				if (p1c < 1e-5) p1c = 1e-5;
				nbAvant++;
			}
		
			// Si p2c est strictement negatif
			if (p2c < 0)
			{
				// Si p2c est dangereusement proche de 0, on le change.
				if (p2c > -1e-5) p2c = -1e-5;
				nbArriere++;
			}
			else
			{
				// Si p2c est dangereusement proche de 0, on le change.
				if (p2c < 1e-5) p2c = 1e-5;
				nbAvant++;
			}
			// Counting first sizes both stacks exactly. The clamps keep the sign of p1c and p2c,
			// so the second pass classifies each plane as the count did. A c of exactly 0 falls in
			// the front case and becomes 1e-5, which keeps the divisions below finite.
			demiEspaceAvant = new double[nbAvant][5];
			demiEspaceArriere = new double[nbArriere][5];
			nbAvant = 0;
			nbArriere = 0;
			if (p1c < 0)
			{
				// Solving a·x + b·y + c·z + d > 0 for z gives a bound on depth. With c < 0 it is
				// an upper bound (demiEspaceArriere); with c > 0 it is a lower bound
				// (demiEspaceAvant). Each entry holds -a/c per x pixel, -b/c per y pixel and -d/c
				// at pixel (0, 0). Default plane 1 under an identity map gives 0, 0 and -3.
				demiEspaceArriere[nbArriere][0] = -p1a / p1c;
				demiEspaceArriere[nbArriere][1] = -p1b / p1c;
				demiEspaceArriere[nbArriere++][2] = -p1d / p1c;
			}
			else
			{
				demiEspaceAvant[nbAvant][0] = -p1a / p1c;
				demiEspaceAvant[nbAvant][1] = -p1b / p1c;
				demiEspaceAvant[nbAvant++][2] = -p1d / p1c;
			}
			if (p2c < 0)
			{
				demiEspaceArriere[nbArriere][0] = -p2a / p2c;
				demiEspaceArriere[nbArriere][1] = -p2b / p2c;
				demiEspaceArriere[nbArriere++][2] = -p2d / p2c;
			}
			else
			{
				demiEspaceAvant[nbAvant][0] = -p2a / p2c;
				demiEspaceAvant[nbAvant][1] = -p2b / p2c;
				demiEspaceAvant[nbAvant++][2] = -p2d / p2c;
			}
		}
			
		return this;
	}


	/**
	 * Scans every pixel of deElle row by row and solves the quadric for depth at each one; xxh
	 * visits each buffer index once. Types 1 to 4 and 6 clip with testPlan, and type 5 clips with
	 * the half-space stacks. Any other type draws nothing.
	 */
	public void dessine(GEDessin deElle)
	{	
		double	delta, aa, bb, a3, b3, 
				oc2p5Xa2, oc2p5Ya2, delm, Z_X_app1, Z,
				pasX, pasY, zPixel, discPixel, pasPixel,
				p1Ligne, p2Ligne, profondeur, lumiere,
				bon, lebon;
		double da, db;
		
		int NewX, NewY, red, green, blue, xxh, auj;

		switch (deElle.typeDeDessin)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			{
				xxh = 0;
				// prepareDessin with prec never leaves coefZ2 at zero, since it raises tiny values
				// to 1e-15. A zero here means the coefficients were not computed that way. Every
				// later step divides by coefZ2, and case 5 would also need the half-space arrays.
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				Z = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				Z_X_app1 = (Z * Z) - coefConst / coefZ2;
				// Dividing the equation by coefZ2 gives z² + 2·zPixel·z + R/coefZ2 = 0, with
				// zPixel = Z + pasX·x + pasY·y. The two depths are then -zPixel ± sqrt(discPixel),
				// and discPixel = zPixel² - R/coefZ2.
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				oc2p5Xa2 = pasX * pasX - (coefX2 / coefZ2);
				oc2p5Ya2 = pasY * pasY - (coefY2 / coefZ2);
				delm = oc2p5Ya2 + 2d * (pasY * Z - (coefY / coefZ2));
				aa = oc2p5Xa2 + 2d * (pasX * Z - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));
				
				// The discriminant is quadratic in x, so along a row it is stepped by forward
				// differences. The first step is aa = A + B and grows by a3 = 2A per pixel. For A
				// = 1 and B = 0, the values 0, 1, 4, 9 come from steps 1, 3, 5. Rows use delm and
				// b3 the same way. bb comes from the x·y term and shifts the first x step of each
				// row by a constant.
				a3 = oc2p5Xa2 * 2d;
				b3 = oc2p5Ya2 * 2d;
				
				zPixel = Z;
				discPixel = Z_X_app1;
				pasPixel = aa;
				p1Ligne = p1d;
				p2Ligne = p2d;
				p1val = p1Ligne;
				p2val = p2Ligne;
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < deElle.largeur ; NewX++)
				{
					// si on est pas dans le vide
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						// The depth buffer keeps the largest value, so the larger root is the
						// nearer surface and is tried first. Only when the planes clip it is the
						// smaller root tried, which shows the far side through the cut.
						da = delta - zPixel;

						// si on avance en profondeur
						if (testPlan(da))
						{
							if (deElle.bufferProfondeur[xxh] < da)
							{
								// Opaque black (only the alpha byte set) with no lighting. The
								// first row and the first column are handled apart because the
								// lighting further on reads the left and upper neighbours, which
								// these pixels lack.
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}

						// sinon on recule; dans ce cas il faut que l'objet
						// soit encore devant l'autre plan.
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
					}
					xxh++;
					// notre point de depart en x suivant
					discPixel += pasPixel;
					pasPixel += a3;
					zPixel += pasX;
					// testPlan reads these fields, so they must move with every pixel, including
					// pixels that are not drawn.
					p1val += p1a;
					p2val += p2a;
				}
				
				// boucle en Y
				for (NewY = 1 ; NewY < deElle.hauteur ; NewY++)
				{
					// on note aussi l'avancee en p
					p1Ligne += p1b;
					p2Ligne += p2b;
					// p1Ligne tracks a·x + b·y + d at x = 0 of the current row. p1val restarts
					// from it and gains a per pixel.
					p1val = p1Ligne;
					p2val = p2Ligne;
					
					// on doit se reinitialiser a chaque ligne...
					Z_X_app1 += delm;
					aa += bb;
					delm += b3;
					Z += pasY;
					
					// DEBUT DE LIGNE
					zPixel = Z;
					discPixel = Z_X_app1;
					pasPixel = aa;
					
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;
						if (testPlan(da))
						{
							if (deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
					}
					xxh++;
					
					// boucle en X
					for (NewX = 1 ; NewX < deElle.largeur ; NewX++)
					{
						discPixel += pasPixel;
						pasPixel += a3;
						zPixel += pasX;
						p1val += p1a;
						p2val += p2a;
						if (discPixel >= 0)
						{
							delta = Math.sqrt(discPixel);
							red = couleur.getRed();
							green = couleur.getGreen();
							blue = couleur.getBlue();
							
							profondeur = delta - zPixel;

							// on avance
							if (testPlan(profondeur))
							{
								// da and db are the depth differences to the left pixel and to the
								// pixel above (xxh - largeur), taken from whatever the buffer
								// already holds. The buffers are row-major with largeur pixels per
								// row. The factor below lies in (0.5, 1]: it is 1 on a flat patch
								// and 0.75 for da = db = 1. So scaled channels stay within 0..255
								// and cannot spill into the next byte.
								da = profondeur - deElle.bufferProfondeur[xxh-1];
								db = profondeur - deElle.bufferProfondeur[xxh-deElle.largeur];
								// eclairage selon la pente locale
								lumiere = (2d / (2d + da * da + db * db) - 1d) * 0.5 + 1d;
								if (deElle.bufferProfondeur[xxh] < profondeur)
								{
									deElle.bufferEcran[xxh] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
									deElle.bufferProfondeur[xxh] = profondeur;
								}
							}
							else
							{
								// on recule
								profondeur = -delta - zPixel;
								if (testPlan(profondeur))
								{
									da = profondeur - deElle.bufferProfondeur[xxh-1];
									db = profondeur - deElle.bufferProfondeur[xxh-deElle.largeur];
									lumiere = (2d / (2d + da * da + db * db) - 1d) * 0.5 + 1d;
									if (deElle.bufferProfondeur[xxh] < profondeur)
									{
										deElle.bufferEcran[xxh] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
										deElle.bufferProfondeur[xxh] = profondeur;
									}
								}
							}
						}
						xxh++;
					}
				}
			}
			break;
			
			
			
		case 5:
			{
				xxh = 0;
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				Z = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				Z_X_app1 = (Z * Z) - coefConst / coefZ2;
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				oc2p5Xa2 = pasX * pasX - (coefX2 / coefZ2);
				oc2p5Ya2 = pasY * pasY - (coefY2 / coefZ2);
				delm = oc2p5Ya2 + 2d * (pasY * Z - (coefY / coefZ2));
				aa = oc2p5Xa2 + 2d * (pasX * Z - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));
				
				a3 = oc2p5Xa2 * 2d;
				b3 = oc2p5Ya2 * 2d;
				
				zPixel = Z;
				discPixel = Z_X_app1;
				pasPixel = aa;

				// Case 5 clips with the half-space stacks instead of testPlan. [3] follows the
				// start of the current row and [4] the current pixel; both restart here from the
				// value at pixel (0, 0).
				for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
				{
					demiEspaceArriere[auj][3] = demiEspaceArriere[auj][2];
					demiEspaceArriere[auj][4] = demiEspaceArriere[auj][2];
				}
				for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
				{
					demiEspaceAvant[auj][3] = demiEspaceAvant[auj][2];
					demiEspaceAvant[auj][4] = demiEspaceAvant[auj][2];
				}
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < deElle.largeur ; NewX++)
				{
					// bon is the largest lower bound and lebon the smallest upper bound on depth;
					// the sentinels stand in when a stack is empty. The pixel is drawn, at depth
					// lebon, only when lebon > bon and it is nearer than the buffer.
					lebon = 50000;
					bon = -50000;

					for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
					{
						if (demiEspaceArriere[auj][4] < lebon)
							lebon = demiEspaceArriere[auj][4];
					}
					
					for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
					{
						if (demiEspaceAvant[auj][4] > bon)
							bon = demiEspaceAvant[auj][4];
					}

					// With coefZ2 <= 0, the interval is narrowed to lie between the two roots. If
					// the discriminant is negative in that case, bon is set above lebon, so the
					// pixel is not drawn.
					if (coefZ2 > 0d)
					{
						// si on est pas dans le vide
						if (discPixel >= 0)
						{
							delta = Math.sqrt(discPixel);
							
							if ((-delta - zPixel < lebon) && (delta - zPixel > lebon)) lebon = -delta - zPixel;
							if ((-delta - zPixel < bon) && (delta - zPixel > bon)) bon = delta - zPixel;
						}
					}
					else if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						if (delta - zPixel < lebon) lebon = delta - zPixel;
						if (-delta - zPixel > bon) bon = -delta - zPixel;
					}
					else
						bon = lebon + 1;
					
					if ((lebon > bon) && (deElle.bufferProfondeur[xxh] < lebon))
					{
						deElle.bufferEcran[xxh] = -16777216;
						deElle.bufferProfondeur[xxh] = lebon;
					}

					
					xxh++;
					// notre point de depart en x suivant
					discPixel += pasPixel;
					pasPixel += a3;
					zPixel += pasX;
					
					for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
					{
						demiEspaceArriere[auj][4] += demiEspaceArriere[auj][0];
					}
					for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
					{
						demiEspaceAvant[auj][4] += demiEspaceAvant[auj][0];
					}
				}
				
				// boucle en Y
				for (NewY = 1 ; NewY < deElle.hauteur ; NewY++)
				{

					// Each row start moves by the y step [1], and the pixel value restarts from
					// it, so x steps taken along one row are not carried into the next.
					for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
					{
						demiEspaceArriere[auj][3] += demiEspaceArriere[auj][1];
						demiEspaceArriere[auj][4] = demiEspaceArriere[auj][3];
					}
					for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
					{
						demiEspaceAvant[auj][3] += demiEspaceAvant[auj][1];
						demiEspaceAvant[auj][4] = demiEspaceAvant[auj][3];
					}

					
					// on doit se reinitialiser a chaque ligne...
					Z_X_app1 += delm;
					aa += bb;
					delm += b3;
					Z += pasY;
					
					// DEBUT DE LIGNE
					zPixel = Z;
					discPixel = Z_X_app1;
					pasPixel = aa;
					
					lebon = 50000;
					bon = -50000;

					
					for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
					{
						if (demiEspaceArriere[auj][4] < lebon)
							lebon = demiEspaceArriere[auj][4];
					}
					
					for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
					{
						if (demiEspaceAvant[auj][4] > bon)
							bon = demiEspaceAvant[auj][4];
					}

					if (coefZ2 > 0d)
					{
						// si on est pas dans le vide
						if (discPixel >= 0)
						{
							delta = Math.sqrt(discPixel);
							if ((-delta - zPixel < lebon) && (delta - zPixel > lebon)) lebon = -delta - zPixel;
							if ((-delta - zPixel < bon) && (delta - zPixel > bon)) bon = delta - zPixel;
						}
					}
					else if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						if (delta - zPixel < lebon) lebon = delta - zPixel;
						if (-delta - zPixel > bon) bon = -delta - zPixel;
					}
					else
						bon = lebon + 1;
					

					if ((lebon > bon) && (deElle.bufferProfondeur[xxh] < lebon))
					{
						deElle.bufferEcran[xxh] = -16777216;
						deElle.bufferProfondeur[xxh] = lebon;
					}

					
					xxh++;
					
					// boucle en X
					for (NewX = 1 ; NewX < deElle.largeur ; NewX++)
					{
						discPixel += pasPixel;
						pasPixel += a3;
						zPixel += pasX;
						
						// Advanced before use, like discPixel, so the bounds match the pixel being
						// tested.
						for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
						{
							demiEspaceArriere[auj][4] += demiEspaceArriere[auj][0];
						}
						for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
						{
							demiEspaceAvant[auj][4] += demiEspaceAvant[auj][0];
						}


						lebon = 50000;
						bon = -50000;

						for (auj = 0 ; auj < demiEspaceArriere.length ; auj++)
						{
							if (demiEspaceArriere[auj][4] < lebon)
								lebon = demiEspaceArriere[auj][4];
						}
						
						for (auj = 0 ; auj < demiEspaceAvant.length ; auj++)
						{
							if (demiEspaceAvant[auj][4] > bon)
								bon = demiEspaceAvant[auj][4];
						}

						if (coefZ2 > 0d)
						{
							// si on est pas dans le vide
							if (discPixel >= 0)
							{
								delta = Math.sqrt(discPixel);
								if ((-delta - zPixel < lebon) && (delta - zPixel > lebon)) lebon = -delta - zPixel;
								if ((-delta - zPixel < bon) && (delta - zPixel > bon)) bon = delta - zPixel;
							}
						}
						else if (discPixel >= 0)
						{
							delta = Math.sqrt(discPixel);
							if (delta - zPixel < lebon) lebon = delta - zPixel;
							if (-delta - zPixel > bon) bon = -delta - zPixel;
						}
						else
							bon = lebon + 1;
						

						if ((lebon > bon) && (deElle.bufferProfondeur[xxh] < lebon))
						{
							red = couleur.getRed();
							green = couleur.getGreen();
							blue = couleur.getBlue();
							// Same lighting as the other cases, applied to the drawn depth lebon.
							da = lebon - deElle.bufferProfondeur[xxh-1];
							db = lebon - deElle.bufferProfondeur[xxh-deElle.largeur];
							// eclairage selon la pente locale
							lumiere = (2d / (2d + da * da + db * db) - 1d) * 0.5 + 1d;
							deElle.bufferEcran[xxh] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
							deElle.bufferProfondeur[xxh] = lebon;
						}

						xxh++;
					}
				}
			}
			break;


		// Same computation as cases 1 to 4.
		case 6:
			{
				xxh = 0;
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				Z = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				Z_X_app1 = (Z * Z) - coefConst / coefZ2;
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				oc2p5Xa2 = pasX * pasX - (coefX2 / coefZ2);
				oc2p5Ya2 = pasY * pasY - (coefY2 / coefZ2);
				delm = oc2p5Ya2 + 2d * (pasY * Z - (coefY / coefZ2));
				aa = oc2p5Xa2 + 2d * (pasX * Z - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));

				a3 = oc2p5Xa2 * 2d;
				b3 = oc2p5Ya2 * 2d;
				
				zPixel = Z;
				discPixel = Z_X_app1;
				pasPixel = aa;
				p1Ligne = p1d;
				p2Ligne = p2d;
				p1val = p1Ligne;
				p2val = p2Ligne;
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < deElle.largeur ; NewX++)
				{
					// si on est pas dans le vide
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;

						// si on avance en profondeur
						if (testPlan(da))
						{
							if (deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}

						// sinon on recule; dans ce cas il faut que l'objet
						// soit encore devant l'autre plan.
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
					}
					xxh++;
					// notre point de depart en x suivant
					discPixel += pasPixel;
					pasPixel += a3;
					zPixel += pasX;
					p1val += p1a;
					p2val += p2a;
				}
				
				// boucle en Y
				for (NewY = 1 ; NewY < deElle.hauteur ; NewY++)
				{
					// on note aussi l'avancee en p
					p1Ligne += p1b;
					p2Ligne += p2b;
					p1val = p1Ligne;
					p2val = p2Ligne;
					
					// on doit se reinitialiser a chaque ligne...
					Z_X_app1 += delm;
					aa += bb;
					delm += b3;
					Z += pasY;
					
					// DEBUT DE LIGNE
					zPixel = Z;
					discPixel = Z_X_app1;
					pasPixel = aa;
					
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;
						if (testPlan(da))
						{
							if (deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && deElle.bufferProfondeur[xxh] < da)
							{
								deElle.bufferEcran[xxh] = -16777216;
								deElle.bufferProfondeur[xxh] = da;
							}
						}
					}
					xxh++;
					
					// boucle en X
					for (NewX = 1 ; NewX < deElle.largeur ; NewX++)
					{
						discPixel += pasPixel;
						pasPixel += a3;
						zPixel += pasX;
						p1val += p1a;
						p2val += p2a;

						if (discPixel >= 0)
						{
							delta = Math.sqrt(discPixel);
							red = couleur.getRed();
							green = couleur.getGreen();
							blue = couleur.getBlue();
							
							profondeur = delta - zPixel;

							// on avance
							if (testPlan(profondeur))
							{
								da = profondeur - deElle.bufferProfondeur[xxh-1];
								db = profondeur - deElle.bufferProfondeur[xxh-deElle.largeur];
								// eclairage selon la pente locale
								lumiere = (2d / (2d + da * da + db * db) - 1d) * 0.5 + 1d;
								if (deElle.bufferProfondeur[xxh] < profondeur)
								{
									deElle.bufferEcran[xxh] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
									deElle.bufferProfondeur[xxh] = profondeur;
								}
							}
							else
							{
								// on recule
								profondeur = -delta - zPixel;
								if (testPlan(profondeur))
								{
									da = profondeur - deElle.bufferProfondeur[xxh-1];
									db = profondeur - deElle.bufferProfondeur[xxh-deElle.largeur];
									lumiere = (2d / (2d + da * da + db * db) - 1d) * 0.5 + 1d;
									if (deElle.bufferProfondeur[xxh] < profondeur)
									{
										deElle.bufferEcran[xxh] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
										deElle.bufferProfondeur[xxh] = profondeur;
									}
								}
							}
						}
						xxh++;
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	// Renvoie vrai si les plans limiteurs autorisent le dessin de ce point.
	private boolean testPlan(double delta)
	{
		// p1val and p2val hold a·x + b·y + d of each plane at the current pixel, as kept by
		// dessine, so adding c·delta gives the plane function at depth delta. The comparison is
		// strict, so a point lying on a plane is clipped. With the default planes and an identity
		// map, depths strictly between -3 and 2 pass.
		if ((p1val + p1c * delta > 0) && (p2val + p2c * delta > 0))
			return true;
		
		return false;
	}
}
