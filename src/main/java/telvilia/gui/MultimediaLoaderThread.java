/*
 * Loads an image, or checks a sound URL, on a background thread and reports the outcome to one
 * observer through an Observable as ERROR, imageLoadingREADY or soundLoadingREADY. The constructor
 * fixes the kind and start() launches the worker. Callers fetch the result with getImage or
 * getSound after the ready event.
 */
package telvilia.gui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Observer;

import telvilia.ext.Observable;
import telvilia.util.UTIL_;

public class MultimediaLoaderThread implements Runnable {
	Image image;
	URL imageURL;
	String soundURLstr;
	/**
	 * 1 for image, 2 for sound; any other type string leaves it 0, so start() creates no thread.
	 */
	int MediaType;
	Component component;
	/**
	 * Volatile so the worker sees stop() clearing it; run() does its work only while this field
	 * still names the current thread.
	 */
	volatile Thread LoaderThread;
	Observable observable;

	public MultimediaLoaderThread( final String type, final URL url, final Observer obs, final Component thecomponent) {

		component = thecomponent;

		try {
			if ( type.equals( "image" ) ) {
				observable = new Observable( "MultimediaLoaderThread" , "image" );
				observable.addObserver( obs );				
				imageURL = url;
				MediaType = 1;
			}
			else
			if ( type.equals( "sound" ) ) {
				observable = new Observable( "MultimediaLoaderThread" , "sound" );
				observable.addObserver( obs );
				soundURLstr = new String( url.toString() );
				MediaType = 2;
			}

		} 
		catch ( Exception e ) {
			UTIL_.RunError("Error loading multimedia:", e);
			if ( observable != null ) observable.somethingHappened("ERROR");
		}
	}

	public void start() {
		if ( MediaType == 1 ) {
			LoaderThread = new Thread( this , this.getClass().getName() + ":image");
			LoaderThread.start();
		}
		else
		if ( MediaType == 2 ) {
			LoaderThread = new Thread( this , this.getClass().getName() + ":sound");
			LoaderThread.start();
		}           
	}

	public void stop() {
		if (LoaderThread != null) LoaderThread = null;			
	}

	public void run() {
		Thread thisThread = Thread.currentThread();
		if (LoaderThread == thisThread && MediaType == 1 && imageURL != null ) { 
			try { 
				image = component.getToolkit().getImage(imageURL);
				MediaTracker tracker = new MediaTracker(component);
				tracker.addImage( image , 0 );
				// Blocks until the image finishes loading or fails; an interruption lands in the
				// catch and is reported as ERROR.
				tracker.waitForID( 0 );
				if ( tracker.isErrorID( 0 ) ) {
					observable.somethingHappened("ERROR", new String( "" + imageURL + " image not found." ) );
				}
				else {
					observable.somethingHappened("imageLoadingREADY");
				}
			}
			catch (Exception e) {
				image = null;
				UTIL_.RunError("Error loading multimedia:", e);				
				observable.somethingHappened("ERROR", e.toString() );
			}
		}

		if (LoaderThread == thisThread && MediaType == 2 && soundURLstr != null ) {
			try { 
				// Only checks that the string parses as a URL; getSound creates the clip itself.
				new URL(soundURLstr); // ellenorzeskent veszem fel
				observable.somethingHappened("soundLoadingREADY");
			}
			catch (Exception e) {				
				UTIL_.RunError("Error loading multimedia:", e);
				observable.somethingHappened("ERROR", e.toString());
			}
		}
		
	}

	public Image getImage() {
		return image;
	}

	/**
	 * Builds a new clip from the stored URL on each call, and returns null after logging when that
	 * fails.
	 */
	public AudioClip getSound() {
		AudioClip sound = null;
		try { 
			URL url = new URL(soundURLstr);
			sound = Applet.newAudioClip(url);
		}
		catch (Exception e) {
			UTIL_.RunError("Error loading sound:", e);
		}

		return sound;
	}

}
