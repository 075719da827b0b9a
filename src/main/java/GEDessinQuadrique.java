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
		
		double[] inverse = new double[12];	// matrice de passage inversee
		double determinant;
		
		// calcul de l'inverse de la matrice de passage
		determinant = m[0] * m[5] * m[10] + m[4] * m[9] * m[2] + m[8] * m[1] * m[6]
			 - m[0] * m[9] * m[6] - m[4] * m[1] * m[10] - m[8] * m[5] * m[2];
		// Determinant of the 3x3 linear part. An exact zero means there is no inverse, and null is
		// returned instead of this.
		if (determinant == 0)
		{
			System.out.println("matrice non inversible ; ERREUR");
			return null;
		}
		// This is the inverse map in the same 3x4 row-major layout as m. The linear part is the
		// cofactors over the determinant, and [3], [7], [11] are the translation that undoes that
		// of m.
		inverse[0] = (m[5] * m[10] - m[9] * m[6]) / determinant;
		inverse[1] = (m[9] * m[2] - m[1] * m[10]) / determinant;
		inverse[2] = (m[1] * m[6] - m[5] * m[2]) / determinant;
		inverse[3] = (m[1] * m[10] * m[7] + m[5] * m[2] * m[11] + m[9] * m[6] * m[3]
			 - m[1] * m[6] * m[11] - m[5] * m[10] * m[3] - m[9] * m[2] * m[7]) / determinant;
		inverse[4] = (m[6] * m[8] - m[10] * m[4]) / determinant;
		inverse[5] = (m[10] * m[0] - m[2] * m[8]) / determinant;
		inverse[6] = (m[2] * m[4] - m[6] * m[0]) / determinant;
		inverse[7] = (m[2] * m[7] * m[8] + m[6] * m[11] * m[0] + m[10] * m[3] * m[4]
			 - m[2] * m[11] * m[4] - m[6] * m[3] * m[8] - m[10] * m[7] * m[0]) / determinant;
		inverse[8] = (m[4] * m[9] - m[8] * m[5]) / determinant;
		inverse[9] = (m[8] * m[1] - m[0] * m[9]) / determinant;
		inverse[10] = (m[0] * m[5] - m[4] * m[1]) / determinant;
		inverse[11] = (m[3] * m[8] * m[5] + m[7] * m[0] * m[9] + m[11] * m[4] * m[1]
			 - m[3] * m[4] * m[9] - m[7] * m[8] * m[1] - m[11] * m[0] * m[5]) / determinant;
			
		
		// Without prec, the coefficients, planes and stacks keep their previous values, and this
		// is still returned.
		if (prec)
		{
			// Produit de la matrice de passage inversee et de la matrice
			// (symetrique) de la forme.
			double[] produit = new double[16];
			// Substitutes the inverse map into the quadric matrix t, expressing the shape in
			// screen coordinates. In t, the diagonal is t[0..2], the cross terms t[3..5], the
			// linear terms t[6..8] and the constant t[9]. The coef fields below finish the
			// product.
			produit[0] = inverse[0] * t[0] + inverse[4] * t[3] + inverse[8] * t[4];
			produit[1] = inverse[1] * t[0] + inverse[5] * t[3] + inverse[9] * t[4];
			produit[2] = inverse[2] * t[0] + inverse[6] * t[3] + inverse[10] * t[4];
			produit[3] = inverse[3] * t[0] + inverse[7] * t[3] + inverse[11] * t[4] + t[6];
			
			produit[4] = inverse[0] * t[3] + inverse[4] * t[1] + inverse[8] * t[5];
			produit[5] = inverse[1] * t[3] + inverse[5] * t[1] + inverse[9] * t[5];
			produit[6] = inverse[2] * t[3] + inverse[6] * t[1] + inverse[10] * t[5];
			produit[7] = inverse[3] * t[3] + inverse[7] * t[1] + inverse[11] * t[5] + t[7];
			
			produit[8] = inverse[0] * t[4] + inverse[4] * t[5] + inverse[8] * t[2];
			produit[9] = inverse[1] * t[4] + inverse[5] * t[5] + inverse[9] * t[2];
			produit[10] = inverse[2] * t[4] + inverse[6] * t[5] + inverse[10] * t[2];
			produit[11] = inverse[3] * t[4] + inverse[7] * t[5] + inverse[11] * t[2] + t[8];

			// Les valeurs 12 a 14 ne servent pas par la suite.
			produit[12] = inverse[0] * t[6] + inverse[4] * t[7] + inverse[8] * t[8];
			produit[13] = inverse[1] * t[6] + inverse[5] * t[7] + inverse[9] * t[8];
			produit[14] = inverse[2] * t[6] + inverse[6] * t[7] + inverse[10] * t[8];
			produit[15] = inverse[3] * t[6] + inverse[7] * t[7] + inverse[11] * t[8] + t[9];
			
			// On peut calculer la transformation ecran
			coefX2 = produit[0] * inverse[0] + produit[4] * inverse[4] + produit[8] * inverse[8];
			coefY2 = produit[1] * inverse[1] + produit[5] * inverse[5] + produit[9] * inverse[9];
			coefZ2 = produit[2] * inverse[2] + produit[6] * inverse[6] + produit[10] * inverse[10];
			
			coefXY = produit[1] * inverse[0] + produit[5] * inverse[4] + produit[9] * inverse[8];
			coefXZ = produit[2] * inverse[0] + produit[6] * inverse[4] + produit[10] * inverse[8];
			coefYZ = produit[1] * inverse[2] + produit[5] * inverse[6] + produit[9] * inverse[10];

			coefX = produit[3] * inverse[0] + produit[7] * inverse[4] + produit[11] * inverse[8];
			coefY = produit[3] * inverse[1] + produit[7] * inverse[5] + produit[11] * inverse[9];
			coefZ = produit[3] * inverse[2] + produit[7] * inverse[6] + produit[11] * inverse[10];

			coefConst = produit[3] * inverse[3] + produit[7] * inverse[7] + produit[11] * inverse[11]
					  + produit[15];
		
			// Si le coeff en z*z est (presque) nul, on le change quand meme.
			if (Math.abs(coefZ2) < 1e-15) coefZ2 = 1e-15;
				
			// On peut maintenant calculer les plans limites dans le bon systeme
			// en multipliant par la matrice de passage inversee.
			p1a = inverse[0] * coeff1a + inverse[4] * coeff1b + inverse[8] * coeff1c;
			p1b = inverse[1] * coeff1a + inverse[5] * coeff1b + inverse[9] * coeff1c;
			p1c = inverse[2] * coeff1a + inverse[6] * coeff1b + inverse[10] * coeff1c;
			p1d = inverse[3] * coeff1a + inverse[7] * coeff1b + inverse[11] * coeff1c + coeff1d;

			p2a = inverse[0] * coeff2a + inverse[4] * coeff2b + inverse[8] * coeff2c;
			p2b = inverse[1] * coeff2a + inverse[5] * coeff2b + inverse[9] * coeff2c;
			p2c = inverse[2] * coeff2a + inverse[6] * coeff2b + inverse[10] * coeff2c;
			p2d = inverse[3] * coeff2a + inverse[7] * coeff2b + inverse[11] * coeff2c + coeff2d;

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
	 * Scans every pixel of graphiqueDessin row by row and solves the quadric for depth at each
	 * one; position visits each buffer index once. Types 1 to 4 and 6 clip with testPlan, and
	 * type 5 clips with the half-space stacks. Any other type draws nothing.
	 */
	public void dessine(GEDessin graphiqueDessin)
	{	
		double	delta, aa, bb, a3, b3, 
				discX2, discY2, delm, discLigne, zLigne,
				pasX, pasY, zPixel, discPixel, pasPixel,
				p1Ligne, p2Ligne, profondeur, lumiere,
				bon, lebon;
		double da, db;
		
		int NewX, NewY, red, green, blue, position, i;

		switch (graphiqueDessin.typeDeDessin)
		{
		case 1:
		case 2:
		case 3:
		case 4:
			{
				position = 0;
				// prepareDessin with prec never leaves coefZ2 at zero, since it raises tiny values
				// to 1e-15. A zero here means the coefficients were not computed that way. Every
				// later step divides by coefZ2, and case 5 would also need the half-space arrays.
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				zLigne = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				discLigne = (zLigne * zLigne) - coefConst / coefZ2;
				// Dividing the equation by coefZ2 gives z² + 2·zPixel·z + R/coefZ2 = 0, with
				// zPixel = zLigne + pasX·x + pasY·y. The two depths are then
				// -zPixel ± sqrt(discPixel), and discPixel = zPixel² - R/coefZ2.
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				discX2 = pasX * pasX - (coefX2 / coefZ2);
				discY2 = pasY * pasY - (coefY2 / coefZ2);
				delm = discY2 + 2d * (pasY * zLigne - (coefY / coefZ2));
				aa = discX2 + 2d * (pasX * zLigne - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));
				
				// The discriminant is quadratic in x, so along a row it is stepped by forward
				// differences. The first step is aa = A + B and grows by a3 = 2A per pixel. For A
				// = 1 and B = 0, the values 0, 1, 4, 9 come from steps 1, 3, 5. Rows use delm and
				// b3 the same way. bb comes from the x·y term and shifts the first x step of each
				// row by a constant.
				a3 = discX2 * 2d;
				b3 = discY2 * 2d;
				
				zPixel = zLigne;
				discPixel = discLigne;
				pasPixel = aa;
				p1Ligne = p1d;
				p2Ligne = p2d;
				p1val = p1Ligne;
				p2val = p2Ligne;
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < graphiqueDessin.largeur ; NewX++)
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
							if (graphiqueDessin.bufferProfondeur[position] < da)
							{
								// Opaque black (only the alpha byte set) with no lighting. The
								// first row and the first column are handled apart because the
								// lighting further on reads the left and upper neighbours, which
								// these pixels lack.
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}

						// sinon on recule; dans ce cas il faut que l'objet
						// soit encore devant l'autre plan.
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
					}
					position++;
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
				for (NewY = 1 ; NewY < graphiqueDessin.hauteur ; NewY++)
				{
					// on note aussi l'avancee en p
					p1Ligne += p1b;
					p2Ligne += p2b;
					// p1Ligne tracks a·x + b·y + d at x = 0 of the current row. p1val restarts
					// from it and gains a per pixel.
					p1val = p1Ligne;
					p2val = p2Ligne;
					
					// on doit se reinitialiser a chaque ligne...
					discLigne += delm;
					aa += bb;
					delm += b3;
					zLigne += pasY;
					
					// DEBUT DE LIGNE
					zPixel = zLigne;
					discPixel = discLigne;
					pasPixel = aa;
					
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;
						if (testPlan(da))
						{
							if (graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
					}
					position++;
					
					// boucle en X
					for (NewX = 1 ; NewX < graphiqueDessin.largeur ; NewX++)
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
								// pixel above (position - largeur), taken from whatever the buffer
								// already holds. The buffers are row-major with largeur pixels per
								// row. The factor below lies in (0.5, 1]: it is 1 on a flat patch
								// and 0.75 for da = db = 1. So scaled channels stay within 0..255
								// and cannot spill into the next byte.
								da = profondeur - graphiqueDessin.bufferProfondeur[position-1];
								db = profondeur - graphiqueDessin.bufferProfondeur[position-graphiqueDessin.largeur];
								// eclairage selon la pente locale
								lumiere = (brillance / (brillance + da * da + db * db) - 1d) * ambiance + 1d;
								if (graphiqueDessin.bufferProfondeur[position] < profondeur)
								{
									graphiqueDessin.bufferEcran[position] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
									graphiqueDessin.bufferProfondeur[position] = profondeur;
								}
							}
							else
							{
								// on recule
								profondeur = -delta - zPixel;
								if (testPlan(profondeur))
								{
									da = profondeur - graphiqueDessin.bufferProfondeur[position-1];
									db = profondeur - graphiqueDessin.bufferProfondeur[position-graphiqueDessin.largeur];
									lumiere = (brillance / (brillance + da * da + db * db) - 1d) * ambiance + 1d;
									if (graphiqueDessin.bufferProfondeur[position] < profondeur)
									{
										graphiqueDessin.bufferEcran[position] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
										graphiqueDessin.bufferProfondeur[position] = profondeur;
									}
								}
							}
						}
						position++;
					}
				}
			}
			break;
			
			
			
		case 5:
			{
				position = 0;
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				zLigne = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				discLigne = (zLigne * zLigne) - coefConst / coefZ2;
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				discX2 = pasX * pasX - (coefX2 / coefZ2);
				discY2 = pasY * pasY - (coefY2 / coefZ2);
				delm = discY2 + 2d * (pasY * zLigne - (coefY / coefZ2));
				aa = discX2 + 2d * (pasX * zLigne - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));
				
				a3 = discX2 * 2d;
				b3 = discY2 * 2d;
				
				zPixel = zLigne;
				discPixel = discLigne;
				pasPixel = aa;

				// Case 5 clips with the half-space stacks instead of testPlan. [3] follows the
				// start of the current row and [4] the current pixel; both restart here from the
				// value at pixel (0, 0).
				for (i = 0 ; i < demiEspaceArriere.length ; i++)
				{
					demiEspaceArriere[i][3] = demiEspaceArriere[i][2];
					demiEspaceArriere[i][4] = demiEspaceArriere[i][2];
				}
				for (i = 0 ; i < demiEspaceAvant.length ; i++)
				{
					demiEspaceAvant[i][3] = demiEspaceAvant[i][2];
					demiEspaceAvant[i][4] = demiEspaceAvant[i][2];
				}
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < graphiqueDessin.largeur ; NewX++)
				{
					// bon is the largest lower bound and lebon the smallest upper bound on depth;
					// the sentinels stand in when a stack is empty. The pixel is drawn, at depth
					// lebon, only when lebon > bon and it is nearer than the buffer.
					lebon = 50000;
					bon = -50000;

					for (i = 0 ; i < demiEspaceArriere.length ; i++)
					{
						if (demiEspaceArriere[i][4] < lebon)
							lebon = demiEspaceArriere[i][4];
					}
					
					for (i = 0 ; i < demiEspaceAvant.length ; i++)
					{
						if (demiEspaceAvant[i][4] > bon)
							bon = demiEspaceAvant[i][4];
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
					
					if ((lebon > bon) && (graphiqueDessin.bufferProfondeur[position] < lebon))
					{
						graphiqueDessin.bufferEcran[position] = -16777216;
						graphiqueDessin.bufferProfondeur[position] = lebon;
					}

					
					position++;
					// notre point de depart en x suivant
					discPixel += pasPixel;
					pasPixel += a3;
					zPixel += pasX;
					
					for (i = 0 ; i < demiEspaceArriere.length ; i++)
					{
						demiEspaceArriere[i][4] += demiEspaceArriere[i][0];
					}
					for (i = 0 ; i < demiEspaceAvant.length ; i++)
					{
						demiEspaceAvant[i][4] += demiEspaceAvant[i][0];
					}
				}
				
				// boucle en Y
				for (NewY = 1 ; NewY < graphiqueDessin.hauteur ; NewY++)
				{

					// Each row start moves by the y step [1], and the pixel value restarts from
					// it, so x steps taken along one row are not carried into the next.
					for (i = 0 ; i < demiEspaceArriere.length ; i++)
					{
						demiEspaceArriere[i][3] += demiEspaceArriere[i][1];
						demiEspaceArriere[i][4] = demiEspaceArriere[i][3];
					}
					for (i = 0 ; i < demiEspaceAvant.length ; i++)
					{
						demiEspaceAvant[i][3] += demiEspaceAvant[i][1];
						demiEspaceAvant[i][4] = demiEspaceAvant[i][3];
					}

					
					// on doit se reinitialiser a chaque ligne...
					discLigne += delm;
					aa += bb;
					delm += b3;
					zLigne += pasY;
					
					// DEBUT DE LIGNE
					zPixel = zLigne;
					discPixel = discLigne;
					pasPixel = aa;
					
					lebon = 50000;
					bon = -50000;

					
					for (i = 0 ; i < demiEspaceArriere.length ; i++)
					{
						if (demiEspaceArriere[i][4] < lebon)
							lebon = demiEspaceArriere[i][4];
					}
					
					for (i = 0 ; i < demiEspaceAvant.length ; i++)
					{
						if (demiEspaceAvant[i][4] > bon)
							bon = demiEspaceAvant[i][4];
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
					

					if ((lebon > bon) && (graphiqueDessin.bufferProfondeur[position] < lebon))
					{
						graphiqueDessin.bufferEcran[position] = -16777216;
						graphiqueDessin.bufferProfondeur[position] = lebon;
					}

					
					position++;
					
					// boucle en X
					for (NewX = 1 ; NewX < graphiqueDessin.largeur ; NewX++)
					{
						discPixel += pasPixel;
						pasPixel += a3;
						zPixel += pasX;
						
						// Advanced before use, like discPixel, so the bounds match the pixel being
						// tested.
						for (i = 0 ; i < demiEspaceArriere.length ; i++)
						{
							demiEspaceArriere[i][4] += demiEspaceArriere[i][0];
						}
						for (i = 0 ; i < demiEspaceAvant.length ; i++)
						{
							demiEspaceAvant[i][4] += demiEspaceAvant[i][0];
						}


						lebon = 50000;
						bon = -50000;

						for (i = 0 ; i < demiEspaceArriere.length ; i++)
						{
							if (demiEspaceArriere[i][4] < lebon)
								lebon = demiEspaceArriere[i][4];
						}
						
						for (i = 0 ; i < demiEspaceAvant.length ; i++)
						{
							if (demiEspaceAvant[i][4] > bon)
								bon = demiEspaceAvant[i][4];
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
						

						if ((lebon > bon) && (graphiqueDessin.bufferProfondeur[position] < lebon))
						{
							red = couleur.getRed();
							green = couleur.getGreen();
							blue = couleur.getBlue();
							// Same lighting as the other cases, applied to the drawn depth lebon.
							da = lebon - graphiqueDessin.bufferProfondeur[position-1];
							db = lebon - graphiqueDessin.bufferProfondeur[position-graphiqueDessin.largeur];
							// eclairage selon la pente locale
							lumiere = (brillance / (brillance + da * da + db * db) - 1d) * ambiance + 1d;
							graphiqueDessin.bufferEcran[position] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
							graphiqueDessin.bufferProfondeur[position] = lebon;
						}

						position++;
					}
				}
			}
			break;


		// Same computation as cases 1 to 4.
		case 6:
			{
				position = 0;
				if (coefZ2 == 0d) break;
				
				// PRECALCUL (fait une seule fois)
				// calcul de l'avancee en z de depart pour y=0
				zLigne = coefZ / coefZ2;
				
				// Debut d'une ligne ; discriminant et pas en x et en y
				discLigne = (zLigne * zLigne) - coefConst / coefZ2;
				pasX = coefXZ / coefZ2;
				pasY = coefYZ / coefZ2;
				discX2 = pasX * pasX - (coefX2 / coefZ2);
				discY2 = pasY * pasY - (coefY2 / coefZ2);
				delm = discY2 + 2d * (pasY * zLigne - (coefY / coefZ2));
				aa = discX2 + 2d * (pasX * zLigne - (coefX / coefZ2));
				bb = 2d * (pasX * pasY - (coefXY / coefZ2));

				a3 = discX2 * 2d;
				b3 = discY2 * 2d;
				
				zPixel = zLigne;
				discPixel = discLigne;
				pasPixel = aa;
				p1Ligne = p1d;
				p2Ligne = p2d;
				p1val = p1Ligne;
				p2val = p2Ligne;
				
				// boucle en X pour premiere ligne
				for (NewX = 0 ; NewX < graphiqueDessin.largeur ; NewX++)
				{
					// si on est pas dans le vide
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;

						// si on avance en profondeur
						if (testPlan(da))
						{
							if (graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}

						// sinon on recule; dans ce cas il faut que l'objet
						// soit encore devant l'autre plan.
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
					}
					position++;
					// notre point de depart en x suivant
					discPixel += pasPixel;
					pasPixel += a3;
					zPixel += pasX;
					p1val += p1a;
					p2val += p2a;
				}
				
				// boucle en Y
				for (NewY = 1 ; NewY < graphiqueDessin.hauteur ; NewY++)
				{
					// on note aussi l'avancee en p
					p1Ligne += p1b;
					p2Ligne += p2b;
					p1val = p1Ligne;
					p2val = p2Ligne;
					
					// on doit se reinitialiser a chaque ligne...
					discLigne += delm;
					aa += bb;
					delm += b3;
					zLigne += pasY;
					
					// DEBUT DE LIGNE
					zPixel = zLigne;
					discPixel = discLigne;
					pasPixel = aa;
					
					if (discPixel >= 0)
					{
						delta = Math.sqrt(discPixel);
						da = delta - zPixel;
						if (testPlan(da))
						{
							if (graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
						else
						{
							da = -delta - zPixel;
							if (testPlan(da) && graphiqueDessin.bufferProfondeur[position] < da)
							{
								graphiqueDessin.bufferEcran[position] = -16777216;
								graphiqueDessin.bufferProfondeur[position] = da;
							}
						}
					}
					position++;
					
					// boucle en X
					for (NewX = 1 ; NewX < graphiqueDessin.largeur ; NewX++)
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
								da = profondeur - graphiqueDessin.bufferProfondeur[position-1];
								db = profondeur - graphiqueDessin.bufferProfondeur[position-graphiqueDessin.largeur];
								// eclairage selon la pente locale
								lumiere = (brillance / (brillance + da * da + db * db) - 1d) * ambiance + 1d;
								if (graphiqueDessin.bufferProfondeur[position] < profondeur)
								{
									graphiqueDessin.bufferEcran[position] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
									graphiqueDessin.bufferProfondeur[position] = profondeur;
								}
							}
							else
							{
								// on recule
								profondeur = -delta - zPixel;
								if (testPlan(profondeur))
								{
									da = profondeur - graphiqueDessin.bufferProfondeur[position-1];
									db = profondeur - graphiqueDessin.bufferProfondeur[position-graphiqueDessin.largeur];
									lumiere = (brillance / (brillance + da * da + db * db) - 1d) * ambiance + 1d;
									if (graphiqueDessin.bufferProfondeur[position] < profondeur)
									{
										graphiqueDessin.bufferEcran[position] = -16777216 | ((((int)(red * lumiere) << 8) | (int)(green * lumiere)) << 8) | (int)(blue * lumiere);
										graphiqueDessin.bufferProfondeur[position] = profondeur;
									}
								}
							}
						}
						position++;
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
