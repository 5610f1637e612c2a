/*
 * Turns a 0..100 JProgressBar into an activity indicator: each inProgress call moves a position IX
 * by STEP, either wrapping back to 0 or bouncing between the two ends. setHolderPanel must be
 * called first, because it adds the bar to its JPanel, fixes the bar's height and takes the
 * stopped colors from the panel. After that, showIt and hideIt switch colors and, in
 * PROGRESS_VISIBLE mode, visibility. setVisible and setValue hand their work to
 * SwingHelper.RunOnEventDispatchThread, and updateUI re-reads the default bar height after a
 * look-and-feel change.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import telvilia.ext.client.ProgressIndicator;
import telvilia.ext.client.SwingHelper;

/** The overallocation of a generic <code>JProgressBar</code> class that 
 allows for easier integration in the framework.
 * @see telvilia.ext.client.ProgressIndicator
 */
public class ProgressBar extends JProgressBar 
    implements ProgressIndicator
    {
    /**
     * The MODE_ constants select the animation in inProgress.
     */
    public static final int MODE_THITHER=0;
    public static final int MODE_BACK_AND_FORTH=1;
    /**
     * Used by setVisibility, these decide whether showIt and hideIt also toggle visibility or only
     * change colors.
     */
    public static final int ALWAYS_VISIBLE=0;
    public static final int PROGRESS_VISIBLE=1;
    protected int Mode=MODE_BACK_AND_FORTH;
    protected int Visibility=ALWAYS_VISIBLE;
    /**
     * IX is the current position within 0..100, and STEP is the amount added or removed on each
     * inProgress call.
     */
    protected int IX=0; protected int STEP=3;
    protected boolean DirectionFlag=true;
    protected JPanel HolderPanel; 
    protected Object LayoutConstraint;
    /**
     * Both stopped colors are taken from the holder's background, so a stopped bar blends into it;
     * only FgColorRunning has a default.
     */
    protected Color FgColorStopped, BgColorStopped,
	FgColorRunning=GUI_.FG_GUI_PROGRESSBAR_STARTED;
    protected Dimension ExplicitSize;

    /** Literal constructor. */
    public ProgressBar()
        { super(); }

    /**
     * The mode initializer method.
     * @param newmode the <code>ProgressBar</code>'s animation mode to assume.
     */
    public void setMode(int newmode)
        { Mode=newmode; }

    /**
     * Sets the foreground running color.
     * @param c the input running <code>Color</code>.
     * @see #resetRunningFgColor
     */
    public void setRunningFgColor(final Color c)
	{ FgColorRunning=c; }
    
    /**
     * Resets the foreground running color.
     * @see #setRunningFgColor
     */
    public void resetRunningFgColor()
	{ FgColorRunning=GUI_.FG_GUI_PROGRESSBAR_STARTED; }

    /**
     * Visibility initializer method.
     * @param newvis the <code>ProgressBar</code>'s visibility mode to assume.
     */
    public void setVisibility(int newvis)
        { Visibility=newvis; }

    /**
     * The superimposer-installer method of the <code>Container</code>
     * which handles the GUI positioning of this component.
     * @param container the superimposer.
     * @param constraint a constraint object for the case the superimposer
     * has one; null if none.
     */
    public void setHolderPanel(final Container container,
			       final Object constraint)
        { HolderPanel=(JPanel)container; 
	// The cast requires a JPanel; any other Container throws ClassCastException.
	HolderPanel.setOpaque(false);
	LayoutConstraint=constraint;
        HolderPanel.add(this,LayoutConstraint); 

	/** Set vertical dimension of progress bar. */
	Dimension d=getActualSize(); 
        // The current preferred width is kept, and only the height is replaced with the shared
        // default.
        d.height=GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT; 
	setNewSize(d); 

	/** Set the colors. */
	BgColorStopped=container.getBackground();
	FgColorStopped=container.getBackground();
        setForeground(FgColorStopped);
        setBackground(BgColorStopped); 

	// The bar starts stopped, and also hidden in PROGRESS_VISIBLE mode.
	hideIt(); }

    /**
     * Show the <code>ProgressBar</code> if thus configured.
     */
    public void showIt()
        { setBackground(BgColorStopped);
        setForeground(FgColorRunning);
        // In ALWAYS_VISIBLE mode only the colors change; PROGRESS_VISIBLE needs HolderPanel to be
        // set, or revalidate throws NullPointerException.
        if(Visibility==PROGRESS_VISIBLE)
            { setVisible(true);

	    HolderPanel.revalidate();
            HolderPanel.repaint(); } }

    /**
     * Hide the <code>ProgressBar</code> if thus configured.
     */
    public void hideIt()
        { IX=0; setValue(IX);
        // Resetting IX means the next run starts from the empty end.
        setBackground(FgColorStopped);
        setForeground(BgColorStopped);
        if(Visibility==PROGRESS_VISIBLE)
            { setVisible(false);

	    HolderPanel.revalidate();
            HolderPanel.repaint(); } }

    /**
     * Size recalculation utility method.
     */
    public void setNewSize(final Dimension dim) 
        { ExplicitSize=dim;
        // Minimum, preferred and current size all get dim, and ExplicitSize remembers it for
        // updateUI.
        super.setMinimumSize(dim);
        super.setPreferredSize(dim);
        super.setSize(dim); }

    /**
     * Size recalculation utility method.
     * @see telvilia.gui.GUI_
     */
    public Dimension getActualSize()
	{ return super.getPreferredSize(); }

    /**
     * The timed GUI animator method.
     */
    public synchronized void inProgress(Object o)
        { if(Mode==MODE_THITHER) 
            { 
	    // The sequence runs 0, 3, ..., 99, then 102, which is clamped to 100, then back to 0.
	    if(IX==100) IX=0; else IX+=STEP; }	    
        else if(Mode==MODE_BACK_AND_FORTH)
            { if(DirectionFlag)
		{ if(IX==100) DirectionFlag=false; } 
	    else
		{ if(IX==0) DirectionFlag=true; }

            // The direction flips only at exactly 100 or 0, which the clamp below guarantees: 99
            // rises to 102 and is clamped to 100, and the next call flips and gives 97; at the
            // bottom 1 falls to -2, becomes 0, and the next call climbs to 3.
            if(DirectionFlag) IX+=STEP;
            else IX-=STEP; }

        if(IX>100) IX=100; else if(IX<0) IX=0;

        // This calls JProgressBar.setValue directly rather than this class's override, so it does
        // not go through RunOnEventDispatchThread.
        super.setValue(IX); }


    /**
     * Subverting visibility method in the sense of EDT security.
     * @param isvisible true/false to show/hide the <code>this</code>.
     */
    public void setVisible(final boolean isvisible)
	{ Runnable r=new Runnable()
	    { public void run() { 
		
		// ProgressBar.super reaches JProgressBar's own method; a plain setVisible call here would
		// re-enter this override.
		ProgressBar.super.setVisible(isvisible); } };
	SwingHelper.RunOnEventDispatchThread(r); }
		
    /**
     * Subverting values setter method in the sense of EDT security.
     * @param n the new value to assume.
     */
    public void setValue(final int n)
	{ Runnable r=new Runnable() 
	    { public void run() { 
		
		// As in setVisible, ProgressBar.super avoids recursing into this override.
		ProgressBar.super.setValue(n); } };
	SwingHelper.RunOnEventDispatchThread(r); }

    /**
     * Refreshes the look and feel, then resets the value, the colors
     * and the height of the bar and revalidates the holder panel.
     */
    public void updateUI()
        { super.updateUI();

	/** Reset the value. */
	super.setValue(0); 

	/** Set colors. */
	try { BgColorStopped=HolderPanel.getBackground(); 
	// HolderPanel is null until setHolderPanel runs, for instance when the superclass constructor
	// calls updateUI; the resulting NullPointerException is swallowed and the colors stay
	// unchanged.
	FgColorStopped=HolderPanel.getBackground(); 
	FgColorRunning=GUI_.FG_GUI_PROGRESSBAR_STARTED;
	setForeground(FgColorRunning); } catch(Exception x) {}

	/** Check GUI.GUI_PROGRESSBAR_DEFAULT_HEIGHT, below. */
	int oldvalue=GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT; 
	// The shared default is compared before and after the probe, and the bar is resized only if it
	// changed.
	UpdateGuiProgressBarDefaultHeight(); 
	int newvalue=GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT;
	if(newvalue!=oldvalue)
	    { Dimension d=getMinimumSize(); 
	    d.height=newvalue; setMinimumSize(d); 
	    // A smaller explicit height is raised to the new default with its width kept, e.g. 200x12
	    // becomes 200x17 when the default turns 17; a taller explicit size is left as it is.
	    if(ExplicitSize!=null&&
	      ExplicitSize.height<newvalue)
		setNewSize(new Dimension(ExplicitSize.width,newvalue)); }

	/** Reset the value again. */
	super.setValue(0);

	/** Revalidate holder panel. */
	try { HolderPanel.revalidate();
	HolderPanel.repaint(); } catch(Exception x) {} 
	try { revalidate(); repaint(); } catch(Exception x) {} } 

    /**
     * Checks the possibility that this JProgressBar has a different
     * size as claimed earlier, and if that's the case then
     * propagates the default JProgressBar size to the GUI_ class
     * default.
     * @see #updateUI()
     * @see GUI_
     */
    public static void UpdateGuiProgressBarDefaultHeight()
	{ Runnable r=new Runnable()
	    { public void run()
	    {		  		
	    int oldvalue=GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT;
	    try
		{ JProgressBar jpb=new JProgressBar();
        
		// The probe is string painted and holds a value of 99, so its preferred height includes
		// room for the percentage text.
		jpb.setStringPainted(true);

		/** Set up the JProgressBar to be non-initial. */
		jpb.setMinimum(0); jpb.setMaximum(100); jpb.setValue(99);
		
		int newvalue=oldvalue; 
		// The static GUI_ default is replaced with the probe's height; any failure is caught and
		// the old value is kept.
		if(jpb.getPreferredSize()!=null)
		    { newvalue=jpb.getPreferredSize().height;
		    GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT=newvalue; } } 
	    catch(Throwable t) {} } };		

	SwingHelper.RunOnEventDispatchThread(r); }
    }
