/*
 * A JPopupMenu with a raised bevel drawn over a lowered bevel, whose show call does nothing while
 * the menu holds no elements, so callers can fill it conditionally and still always call show.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/** An enhanced <code>JPopupMenu</code> with the added functionality 
 that it can be constructed empty and it is displayed only if
 non-empty.
 */
public class PopupMenu extends JPopupMenu 
    {

    /** Literal constructor. */
    public PopupMenu() 
	{	
        // The default setter is static and so applies to every JPopupMenu created afterward, not
        // only to this one.
        setDefaultLightWeightPopupEnabled(true);
	setLightWeightPopupEnabled(true);

        Border raisedbevel=BorderFactory.createRaisedBevelBorder();
        Border loweredbevel=BorderFactory.createLoweredBevelBorder();
        Border compound=BorderFactory.createCompoundBorder
            (raisedbevel,loweredbevel);
        setBorder(compound);
	}    

    /**
     * The popup-needed checker method.
     * @return true if the menu has no elements
     */
    public boolean isEmpty()
	{	
	boolean retval=false;
	// Only the menu's direct sub-elements are counted.
	if(getSubElements().length==0) retval=true;
	return retval; 
	}


    /**
     * Empty-aware superposed <code>show()</code> method
     */
    public void show(final Component invoker, final int x, final int y)
        { if(!isEmpty()) super.show(invoker,x,y); }
    }
