/*
 * Shows a message in a label next to an icon, and lets temporary messages fall back to a permanent
 * text once they time out. Each showTill call raises StartCount and starts a StatusLineThread that
 * sleeps and then calls expired. expired lowers the count and restores PermanentText only when the
 * count reaches zero, so when messages overlap, the last timer to finish does the restoring. The
 * size getters force the height to the larger of the icon height and the font height.
 */
package telvilia.gui;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import telvilia.ext.client.AppAssistant;


public class StatusLine extends JLabel
{
	String PermanentText;
	/**
	 * Number of temporary messages still waiting to expire; showTill raises it and expired lowers
	 * it.
	 */
	int StartCount; 

	public StatusLine(AppAssistant ass)
	{
		this(ass.loadImageIcon("telvilia/medias/images/gui/StatusLine/EmptyIcon.gif", ""));
	}
	
	public StatusLine(Icon icon)
	{
	    super();
	    setIcon(icon);
	    setVerticalAlignment(SwingConstants.CENTER);
	    PermanentText = new String();
	    StartCount = 0;
	}
	
	public synchronized void start(int stopafter)
	{
		StatusLineThread TheThread = new StatusLineThread(this, StartCount);
		TheThread.start(stopafter);
	}
	
	/**
	 * The wait is sec seconds. Example: showTill("a", 30) at 0 s and showTill("b", 10) at 1 s give
	 * a count of 2; at 11 s the count drops to 1 and "b" stays; at 30 s it reaches 0 and
	 * PermanentText returns.
	 */
	public synchronized void showTill(String text, int sec) 
	{
	    setTheText(text);
	    StartCount++;
	    start(sec);
	}
	
	public synchronized void showPermanent(String text)
	{
	    PermanentText = text;
	    setTheText(text);
	}

	public synchronized void clear()
	{
	    PermanentText = "";
	    setTheText("");
	}
	
	public synchronized void expired()
	{
	    StartCount--;
	    if(StartCount == 0)
	        setTheText(PermanentText);
	}
	
	private synchronized void setTheText(String text)
	{
	    super.setText(text);
	}

	public void updateUI()
	{
	    super.updateUI();
	    try
	    {
	        // While the JLabel constructor runs there is no parent yet, so the resulting
	        // NullPointerException is swallowed.
	        getParent().validate();
	    }
	    catch(Exception e){};
	}
	
    public Dimension getMinimumSize() 
    {
    	Dimension d = super.getMinimumSize();
    	if(d == null)
    		d = new Dimension(0,0);
    	return correctDim(d);
    }

    public Dimension getMaximumSize() 
    {
    	Dimension d = super.getMaximumSize();
    	if(d == null)
    		d = new Dimension(10000,0);
    	return correctDim(d);
    }

    public Dimension getPreferredSize() 
    {
    	Dimension d = super.getPreferredSize();
    	if(d == null)
    		d = new Dimension(200,0);
    	return correctDim(d);
    }

    private Dimension correctDim(Dimension d)
    {
    	try
    	{
        	// A null icon throws here, and the dimension then keeps its original height.
        	int iconh = getIcon().getIconHeight();
        	int fonth = getFontMetrics(getFont()).getHeight();
        	d.height = Math.max(iconh, fonth);
    	}
    	catch(Exception e)
    	{
    	}
    	return d;
    }
	
	class StatusLineThread implements Runnable
	{
		private volatile Thread progThread = null;
		private int NO = 0;
		private int StopAfterSec = 0;
		StatusLine StatusLine;
	                                     
		StatusLineThread(StatusLine statusline, int no)
		{
			StatusLine = statusline;
			NO = no;
		}
		
	    public synchronized void start(int stopafter) 
	    {
	    	StopAfterSec = stopafter;
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(this.getClass().getName());
	    	sb.append("(");
	    	sb.append(NO);
	    	sb.append(")");
	        progThread = new Thread(this, sb.toString());
	        progThread.setPriority(Thread.NORM_PRIORITY);
	        progThread.start();
	    }
	    
	    public synchronized void stop() 
	    {
	        progThread = null;
	    }
	    
	    public void run() 
	    {
	    	Thread thisThread = Thread.currentThread();
	    	while(progThread == thisThread) 
	    	{
	    		try 
	    		{
	    			Thread.sleep(1000 * StopAfterSec);
	    	    }
	    		catch (InterruptedException e) {}
	    		// stop clears progThread, so the loop body runs exactly once; an interrupt only
	    		// ends the wait early and still expires the message.
	    		stop();
	    		StatusLine.expired();
	    	}
	    }
	}
}
