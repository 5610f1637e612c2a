/*
 * A panel that stacks its children with a ColumnLayout and can sit inside a scroll pane. Every
 * constructor chains down to the four-argument one, which creates the layout from the gap and
 * flags and installs it. The flag setters and getters afterwards read and change that same layout
 * object. Children added with an index are keyed by it as an Integer constraint, and
 * getComponentAt looks them up through the layout with the same key. The Scrollable methods make
 * the panel follow the viewport's width and scroll vertically.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ColumnPanel extends JPanel implements Scrollable
{
    /**
     * Public and not final, so a change affects only panels created afterwards through the
     * constructors that take no gap.
     */
    public static int DEFAULT_VGAP=3;

    /**
     * The layout installed by the constructor; every flag accessor and component lookup below
     * delegates to it.
     */
    protected ColumnLayout LayoutManager;

    public ColumnPanel()
    {
        this(DEFAULT_VGAP);
    }

    public ColumnPanel(boolean aligntoparent)
    {
        this(aligntoparent,DEFAULT_VGAP);
    }

    public ColumnPanel(boolean aligntoparent,int verticalgap)
    {
        this(verticalgap,false,false,aligntoparent);
    }

    public ColumnPanel(int verticalgap)
    {
        this(verticalgap,false);
    }

    public ColumnPanel(int verticalgap,boolean autoresize)
    {
        this(verticalgap,autoresize,false);
    }

    public ColumnPanel(int verticalgap,boolean autoresize,boolean staticlayout)
    {
        this(verticalgap,autoresize,staticlayout,false);
    }

    public ColumnPanel(int verticalgap,boolean autoresize,boolean staticlayout,boolean aligntoparent)
    {
        LayoutManager=new ColumnLayout(verticalgap,autoresize,staticlayout,aligntoparent);
        setLayout(LayoutManager);
    }

    public void setAutoResizing(boolean enable)
    {
        LayoutManager.setAutoResizing(enable,this);
    }

    public boolean isAutoResizing()
    {
        return LayoutManager.isAutoResizing();
    }

    public void setStaticLayout(boolean enable)
    {
        LayoutManager.setStaticLayout(enable);
    }

    public boolean isStaticLayout()
    {
        return LayoutManager.isStaticLayout();
    }

    public void setAlignToParent(boolean enable)
    {
        LayoutManager.setAlignToParent(enable);
    }

    public boolean isAlignToParent()
    {
        return LayoutManager.isAlignToParent();

    }

    public int getVerticalGap()
    {
        return LayoutManager.getVerticalGap();
    }

    /**
     * Adds with a null constraint, the same as setComponentAt with a negative index.
     */
    public Component add(Component comp)
    {
        super.add(comp,null);
        return comp;
    }

    /**
     * A negative index adds the child with a null constraint; zero or more becomes an Integer
     * constraint, so index 2 is passed as Integer 2.
     */
    public void setComponentAt(Component comp,int index)
    {
        Object constraints=null;
        if (index>-1)
        {
            constraints=new Integer(index);
        }
        super.add(comp,constraints);
    }

    /**
     * Asks the layout for the child registered under the same Integer key that setComponentAt
     * uses.
     */
    public Component getComponentAt(int index)
    {
        return LayoutManager.getLayoutComponent(new Integer(index));
    }

    public void resizeComponents()
    {
        LayoutManager.resizeComponents(this);
    }

    public Dimension getPreferredScrollableViewportSize()
	{
	   return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction)
	{
        int retval=10;;
		if (orientation==SwingConstants.VERTICAL)
		{
			// Integer division gives 0 when the visible height is under 33 pixels, so at least 1 is kept.
			retval=Math.max(1,visibleRect.height / 33);
		} else if (orientation==SwingConstants.HORIZONTAL) {
            // For horizontal scrolling the step is the height the layout reports as the
            // components' maximum size plus vgap, so height 20 with gap 3 gives 23; any failure,
            // or a height of Integer.MAX_VALUE, keeps the default of 10.
            try
            {
                Dimension d = LayoutManager.getMaxSizeOfComponents(this);
                if (d.height < Integer.MAX_VALUE)
                {
                    retval=d.height+LayoutManager.vgap;
                }
            }catch(Throwable t){}
		}
		return retval;
 	}


	/**
	 * A block step scrolls by one full visible height or width; any other orientation gives 0.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction)
	{
        int retval=0;
        switch(orientation)
        {
            case SwingConstants.VERTICAL: retval = visibleRect.height; break;
            case SwingConstants.HORIZONTAL: retval = visibleRect.width;
        }
        return retval;
	}

	/**
	 * Tracking the width but not the height keeps the panel as wide as the viewport and lets it
	 * scroll vertically when it is taller.
	 */
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

}
