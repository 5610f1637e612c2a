/*
 * Paints one image stretched to the component's current size, loading it in the background when
 * given a URL. The URL constructors start a MultimediaLoaderThread with this panel as observer.
 * update receives its "image" notifications, keeps the image or the error text, stops the thread
 * and repaints. Until the image arrives, or when loading fails, paint clears the area and draws
 * errStr.
 */
package telvilia.gau;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;

import telvilia.gui.MultimediaLoaderThread;
import telvilia.util.UTIL_;

/**
* Paints an image scaled to the size of the component
*/
public class SkinPanel extends JComponent implements Observer   {

	MultimediaLoaderThread loaderThread;
	URL imageURL = null;
	Image image;
	/**
	 * Empty means no error; non-empty text makes paint clear the area and draw the text at (20,
	 * 20).
	 */
	String errStr;


	public SkinPanel(String filename)  {
		image = null;
		errStr = "";

		try {
			imageURL = new URL(filename);
			loadImage();

		} catch (MalformedURLException e) {
			UTIL_.RunError("MalformedURL: "+filename, e);
			errStr = "MalformedURLException: "+filename;
		} catch (Exception e2)  {
			UTIL_.RunError("", e2);
			errStr = e2.toString()+": "+filename;
		}
	}



	public SkinPanel(URL base, String rel)  {
		image = null;
		errStr = "";

		try {
			imageURL = new URL(base, rel);
			loadImage();

		} catch (MalformedURLException e) {
			UTIL_.RunError("MalformedURL: "+base+","+rel, e);
			errStr = "MalformedURLException: "+base+","+rel;
		} catch (Exception e2)  {
			UTIL_.RunError("", e2);
			errStr = e2.toString()+": "+base+","+rel;
		}
	}



	/**
	* Constructor for SkinPanel.
	* @param url
	*/
	public SkinPanel(URL url)  {
		image = null;
		errStr = "";

		try  {
			imageURL = url;
			loadImage();
		} catch (Exception e2)  {
			UTIL_.RunError("", e2);
			errStr = e2.toString()+": "+url;
		}
	}



	public SkinPanel(Image theimage)  {
		image = theimage;
		errStr = "";
	}



	private void loadImage()  {
		loaderThread = new MultimediaLoaderThread("image", imageURL, this, this);
		loaderThread.start();
	}



	/**
	 * Only notifications from an observable named "image" are handled; any such message stops the
	 * loader and repaints, but only "imageLoadingREADY" and "ERROR" change state. The casts
	 * require obs to be a telvilia.ext.Observable and message a String.
	 */
	public void update(Observable obs, Object message)  {
		String name = ((telvilia.ext.Observable)obs).getObservableName();
		String msg = (String)message;

		if (name.equals("image"))  {
			if (msg.equals("imageLoadingREADY"))  {
				image = loaderThread.getImage();
			}
			else if (msg.equals("ERROR"))  {
				errStr = (String)((telvilia.ext.Observable)obs).getObject();
			}

			loaderThread.stop();
			this.repaint();
		}
	}



	/**
	 * While loading, errStr is empty and image is null, so the area is cleared and an empty string
	 * is drawn.
	 */
	public void paint(Graphics g)  {
		if (errStr.length() > 0 || image == null)  {
			Dimension dim = getSize();
			g.clearRect(0, 0, dim.width, dim.height);
			g.drawString(errStr, 20, 20);
		}

		if (image != null)  {
			paint_(g);
		}

		super.paint(g);
	}



	private void paint_(Graphics g)  {
		g.drawImage(image, 0, 0, getSize().width, getSize().height, this);
	}



}
