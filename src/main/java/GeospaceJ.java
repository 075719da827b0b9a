/*
 * An applet that renders the figure's first object, a quadric, into shared pixel and depth buffers
 * and repaints about every 50 ms from a background thread. init builds the figure and drawing
 * state and can take coefficients from the "quadrique" and "plans" parameters. Show and resize
 * events call dimensionne, which sizes the buffers and the two image sources that view them. paint
 * calls dessin to fill the buffers, pushes the pixels, composites them into an offscreen image and
 * draws that. Keys pick the drawing mode, and a right drag or meta drag turns the projection.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;
import java.util.StringTokenizer;

//-----------------------------------------------------------------------
//
//  GeospaceJ
//  =========
//
//-----------------------------------------------------------------------

public class GeospaceJ extends Applet
	implements  Runnable,
				MouseListener,
				MouseMotionListener,
				ActionListener,
				KeyListener,
				ComponentListener
{
	/**
	 * Identity of the repaint thread, used as its stop flag; volatile so that run sees the null
	 * written by stop.
	 */
	volatile Thread fred; 
	
	int h, m, s, ms;
	
	GEFigure figure;
	GEDessin dessin;

	/**
	 * Last pointer position and modifiers; each drag step moves the position forward so rotations
	 * use step-by-step deltas.
	 */
	int xSouris, ySouris, modifSouris;

	/**
	 * Non-null only between a grabbing press and the release; mouseDragged rotates only while it
	 * is set.
	 */
	GEObjet objetAttrape;

	int largeur = 0; 
	int hauteur = 0;

	
	//-------------------------------------------------------------------
	//
	// Initialisation de l'applet
	//
	//-------------------------------------------------------------------

	public void init()
	{	
		figure = new GEFigure();
		dessin = new GEDessin();
		
		// paint uses these metrics to centre the loading text.
		dessin.fm = this.getFontMetrics
				(new Font("New",Font.PLAIN,12));
				
		// dimensionne later replaces imageFigure1 with an image backed by the pixel buffer.
		dessin.imageFigure1 = this.createImage(300,300);
		dessin.graphicFigure1 = dessin.imageFigure1.getGraphics();
		
		dessin.initialisationCoefficientsPourDessin();

		String quad;
		// Ten space-separated numbers, assigned in order to antecedent[0..9] of the first object.
		// With "1 2 3", three values are set, then nextToken throws and the exception is printed,
		// so earlier values stay.
		quad = this.getParameter("quadrique");
		
		if(quad != null)
		{
			StringTokenizer st = new StringTokenizer(quad," ");
			try
			{
				((GENombre)figure.premierObjet.
						antecedent[0]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.								
						antecedent[1]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.								
						antecedent[2]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.								
						antecedent[3]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.								
						antecedent[4]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.												
						antecedent[5]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.												
						antecedent[6]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.												
						antecedent[7]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.												
						antecedent[8]).valeur = new Double(st.nextToken());
				((GENombre)figure.premierObjet.												
						antecedent[9]).valeur = new Double(st.nextToken());
			}
			catch(Exception e) 
			{
				System.out.println(e.toString());
			}
		}

		String plans;
		// Eight numbers for coeff1a..coeff1d then coeff2a..coeff2d of the quadric's drawing, with
		// the same partial-assignment behaviour as above.
		plans = this.getParameter("plans");
		
		if(plans != null)
		{
			StringTokenizer st = new StringTokenizer(plans," ");
			try
			{
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).
						coeff1a = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).
						coeff1b = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).
						coeff1c = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).
						coeff1d = new Double(st.nextToken());
						
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).
						coeff2a = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).												
						coeff2b = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).												
						coeff2c = new Double(st.nextToken());
				((GEDessinQuadrique)((GEQuadrique)figure.premierObjet).dessin).												
						coeff2d = new Double(st.nextToken());
			}
			catch(Exception e) 
			{
				System.out.println(e.toString());
			}
		}

		this.setBackground(dessin.couleurDeFond);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
		this.addComponentListener(this);
		
	}


	public void destroy()
	{
	}
	

	public void run()
	{
		Thread currentThreadCopy;
		currentThreadCopy = Thread.currentThread();
		
		// Loops until stop nulls fred or start replaces it, so an old thread exits at its next
		// check.
		while (fred == currentThreadCopy)
		{
			try
			{
				Thread.sleep(50);
			}
			
			catch (Exception e) 
			{
				// An interrupted sleep is only printed, and the loop still repaints.
				System.out.println(e.getMessage());
			}
			this.repaint();
		}
		
	}


	//-------------------------------------------------------------------
	//
	// Methode lancee au debut de l'applet. 
	//
	//-------------------------------------------------------------------
		
	public void start()
	{
		// A fresh thread on each start; any earlier thread ends because fred no longer refers to
		// it.
		fred = new Thread(this);
		fred.start();
	}


	//-------------------------------------------------------------------
	//
	// Methode lancee a la fermeture de l'applet. 
	//
	//-------------------------------------------------------------------

	public void stop()
	{
		fred = null;
	}


	public void mouseClicked(MouseEvent evt)
	{
	}


	public void mousePressed(MouseEvent evt)
	{
		xSouris = evt.getX();
		ySouris = evt.getY();
		
		modifSouris = evt.getModifiers();
		// Grabs on the right button, or on the left button with meta held.
		if((modifSouris & InputEvent.BUTTON3_MASK) != 0  ||
			(modifSouris & InputEvent.BUTTON1_MASK) != 0 && evt.isMetaDown())
		{
			// Always takes the first object, wherever the press lands.
			objetAttrape = this.figure.premierObjet;
		}
	}


	public void mouseReleased(MouseEvent evt)
	{
		objetAttrape = null;
	}


	public void mouseEntered(MouseEvent evt)
	{
	}


	public void mouseExited(MouseEvent evt)
	{
	}


	public void mouseDragged(MouseEvent evt)
	{
		int x = evt.getX();
		int y = evt.getY();

		if(objetAttrape != null)
		{		
			double dx = x - xSouris;
			double dy = y - ySouris;

			xSouris = x;
			ySouris = y;

			double n = Math.sqrt(dx*dx + dy*dy);
			
			// The deltas are whole pixels, so n is either 0 or at least 1; the test only avoids
			// dividing by zero.
			if(n>=1)
			{
				// Angle grows with drag length relative to the window diagonal: a =
				// 3·(n/diag)^1.3. For a 400x300 applet the diagonal is 500, and a 50-pixel drag
				// gives 3·0.1^1.3 ≈ 0.15.
				double a = 3 * Math.pow(n/(Math.sqrt
						(dessin.largeur*dessin.largeur + 
						dessin.hauteur*dessin.hauteur)),1.3);

				// The axis is built from the normalised drag, so a horizontal drag turns about the
				// third axis and a vertical drag about the second.
				dessin.tourneMatriceProjection(0,dy/n,dx/n,-a);
			}
		}

		// Repaints even when nothing is grabbed.
		this.repaint();
	}


	public void mouseMoved(MouseEvent evt)
	{
	}


	public void keyPressed(KeyEvent e)
	{
	}


	public void keyReleased(KeyEvent e)
	{
	}
	

	public void keyTyped(KeyEvent e)
	{
		switch(e.getKeyChar())
		{
			// Keys a, z, e, r, t, y and u select drawing types 0 to 6. Each also resets the
			// background to white and recreates the offscreen image at the current size.
			case 'a' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 0;
				break;

			case 'z' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 1;
				break;

			case 'e' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 2;
				break;

			case 'r' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 3;
				break;

			case 't' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 4;
				break;
				
			case 'y' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 5;
				break;

			case 'u' :
				dessin.couleurDeFond = Color.white;
				this.setBackground(dessin.couleurDeFond);
				offscreen = createImage(dessin.largeur,dessin.hauteur);
				offgraph = offscreen.getGraphics();
				dessin.typeDeDessin = 6;
				break;

			// Flips the hS flag of the figure's last object.
			case 'h' :
				figure.dernierObjet.hS = !figure.dernierObjet.hS;
				break;
		}
	}


	public void actionPerformed(ActionEvent e)
	{
	}
	

	public void componentHidden(ComponentEvent e)
	{
	}


	public void componentMoved(ComponentEvent e)
	{
	}


	public void componentResized(ComponentEvent e)
	{
		// Resizing and showing both rebuild all buffers and images at the new size.
		this.dimensionne();
	}


	public void componentShown(ComponentEvent e)
	{
		this.dimensionne();
	}


	//-------------------------------------------------------------------
	//
	// Recree les tampons et les images a la taille de l'applet
	// (10 x 10 au minimum).
	//
	//-------------------------------------------------------------------

	private void dimensionne()
	{
		dessin.largeur = this.getSize().width;
		dessin.hauteur = this.getSize().height;
		
		// The 10-pixel floor keeps the buffers and images from being zero-sized.
		if(dessin.largeur < 10) dessin.largeur = 10;
		if(dessin.hauteur < 10) dessin.hauteur = 10;
		
		// Pixel count. The int buffer holds three planes of it and the depth buffer two; 200x100
		// gives 20000 pixels, 60000 ints and 40000 doubles.
		dessin.tailleBuffer = dessin.largeur*dessin.hauteur; 

		dessin.bufferEcran = new int[dessin.tailleBuffer*3];
		dessin.bufferProfondeur = new double[dessin.tailleBuffer*2];

		// The first image reads ints [0, tailleBuffer) and the second starts at offset
		// tailleBuffer, so both views share one array.
		dessin.imageSource1 = new MemoryImageSource(dessin.largeur,
			dessin.hauteur, dessin.bufferEcran, 0, dessin.largeur);
		// Animated sources let the newPixels calls in paint push buffer changes to the images.
		dessin.imageSource1.setAnimated(true);
		dessin.imageFigure1 = createImage(dessin.imageSource1);

		dessin.imageSource2 = new MemoryImageSource(dessin.largeur,
			dessin.hauteur, dessin.bufferEcran, dessin.tailleBuffer, 
								dessin.largeur);
		dessin.imageSource2.setAnimated(true);
		dessin.imageFigure2 = createImage(dessin.imageSource2);

		offscreen = createImage(dessin.largeur,dessin.hauteur);
		offgraph = offscreen.getGraphics();
	}


	public void update(Graphics g)
	{
		// Skips the default background clear before painting.
		paint(g);
	}


	boolean chargementEnCours = true;
	Image offscreen; 
	Graphics offgraph;

	public void paint(Graphics g)
	{
		// paint can run before any component event has sized the buffers, so sizing happens here
		// on first use.
		if(dessin.largeur == 0) this.dimensionne();

		// The first paint only shows the loading text and clears the flag; rendering starts with
		// the next repaint from the thread.
		if(this.chargementEnCours)
		{
			g.clearRect(0,0,dessin.largeur,dessin.hauteur);
			
			g.drawString("Chargement en cours",
					(dessin.largeur - dessin.fm.stringWidth
					("Chargement en cours"))/2,
					(dessin.hauteur/2) - dessin.fm.getAscent());

			this.chargementEnCours = false;
		}

		else
		{
			// Each frame recomputes the drawing coefficients, refills the buffers from the figure,
			// and then notifies both images.
			dessin.initialisationCoefficientsPourDessin();
			dessin.redessineBrutal(figure);
			dessin.imageSource1.newPixels(0,0,
					dessin.largeur,dessin.hauteur);
			dessin.imageSource2.newPixels(0,0,
					dessin.largeur,dessin.hauteur);

			offgraph.drawImage(dessin.imageFigure1,0,0,null); 
			// The second plane is overlaid only in drawing type 1.
			if(dessin.typeDeDessin == 1)
			offgraph.drawImage(dessin.imageFigure2,0,0,null);
			
			g.drawImage(offscreen,0,0,null);
		}
	}


	//-------------------------------------------------------------------
	//
	// Informations sur l'applet.
	//
	//-------------------------------------------------------------------
	
	public String getAppletInfo()
	{
		return "Geospace pour JAVA"
				+"\nVersion 0.0.2"
				+"\nAtelier Exemple"
				+"\nAuteur : Jean Dupont";
	}

	
	//-------------------------------------------------------------------
	//
	// Informations au chargement de l'applet. On peut la parametrer.
	//
	//-------------------------------------------------------------------

	public String[][] getParameterInfo()
	{
		// Each entry is a name, type and description triple.
		String[][] info =
			{
				{ "fichier", "nom du fichier","Le nom du fichier ainsi que le chemin." }
			};
		return info;
	}
}
