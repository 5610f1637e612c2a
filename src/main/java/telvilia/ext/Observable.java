package telvilia.ext;

import java.awt.Color;
import java.awt.Component;

/** An extension to the Java Observable class, intended to send messages to a GUI, but can be used by other classes too.
 */
public class Observable extends java.util.Observable
{
	String className;
	String observableName;
	String message;
	Color fgColor;
	Color bgColor;
	Object object;
	Component component;
	
	/**
	 * Observable constructor with empty class and observable names.
	 */
	public Observable() {
		this("");
	}
	
	/**
	 * Observable constructor.  
	 * 
	 * @param classname the name of the class that uses this observable
	 */
	public Observable(String classname) {
		this(classname,"");
	}
	
	/**
	 * Observable constructor.  
	 * 
	 * @param classname the name of the class that uses this observable
	 * @param obsname the name of this observable
	 */
	public Observable(String classname, String obsname) 
	{
		// new String throws NullPointerException on a null name, so both names are never null once
		// constructed.
		className = new String(classname);
		observableName = new String(obsname);
		message = new String();
	}
	
	/**
	 * Something happened! <P>
	 * 
	 * Make a message, set the changed flag, and notify observers.
	 * 
	 * @param m a <code>String</code> value
	 */
	public synchronized void somethingHappened(String m) 
	{
		// A null message throws here before the changed flag is set, so observers are not
		// notified.
		message = new String(m);
		// java.util.Observable only notifies observers when the changed flag is set, and
		// notifyObservers clears it again.
		setChanged();
		// Observers receive the message as the argument; colors, object and component must be read
		// back through the getters.
		notifyObservers(message);
	}
	
	/**
	 * Something happened, with colors for the message.<P>
	 * 
	 * Make a message, store the colors, set the changed flag, and notify observers.
	 * 
	 * @param m a <code>String</code> value
	 * @param fg a <code>Color</code> value, this is the foreground color for the message
	 * @param bg a <code>Color</code> value, this is the background color for the message
	 */
	public synchronized void somethingHappened(String m, Color fg, Color bg) 
	{
		message = new String(m);
		// Colors stay set until the next colored message, so a plain message reports the previous
		// message's colors.
		fgColor = fg;
		bgColor = bg;
		setChanged();
		notifyObservers(message);
	}
	
	/**
	 * Something happened!<P>
	 * 
	 * Make a message, store the object, set the changed flag, and notify observers.
	 * 
	 * @param m a <code>String</code> value
	 * @param obj a <code>Object</code> value
	 */
	public synchronized void somethingHappened(String m, Object obj) 
	{
		message = new String(m);
		// The object is kept until the next call of this overload, so a later message may report
		// an older object.
		object = obj;
		setChanged();
		notifyObservers(message);
	}

	/**
	 * Something happened!<P>
	 * 
	 * Make a message, store the component, set the changed flag, and notify observers.
	 * 
	 * @param m a <code>String</code> value
	 * @param comp a <code>Component</code> value
	 */
	public synchronized void somethingHappened(String m, Component comp) 
	{
		message = new String(m);
		// Like the object, the component is only replaced by this overload and outlasts later
		// messages.
		component = comp;
		setChanged();
		notifyObservers(message);
	}


	
	/**
	 * Returns the foreground color of the last message.
	 */
	public synchronized Color getFgColor() {
		// Returns null until a colored message has been sent.
		return fgColor;
	}
	
	/**
	 * Returns the background color of the last message.
	 */
	public synchronized Color getBgColor() {
		return bgColor;
	}
	
	/**
	 * getMessage method returns this Observables message
	 */
	public synchronized String getMessage() {
		return message;
	}
	
	/**
	 * getObject method returns this Observables object
	 */
	public synchronized Object getObject() {
		return object;
	}
	
	public synchronized Component getComponent() {
		return component;
	}
	
	
	public String getClassName() {
		return className;
	}
	public String getObservableName() {
		return observableName;
	}
	
	/** override this!
	 */
	public String toString() {
		// Output looks like {telvilia.ext.Observable, Name=obs (used by: Cls)}.
		StringBuffer sb = new StringBuffer();
		sb.append("{telvilia.ext.Observable, Name=");
		sb.append(getObservableName());
		sb.append(" (used by: ");
		sb.append(getClassName());
		sb.append(")}");
		
		return sb.toString();
	}
	
}
