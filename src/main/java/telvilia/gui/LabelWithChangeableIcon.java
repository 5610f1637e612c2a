/*
 * Shows a Swing label whose normal and disabled icons come from a ChangeableIconResource model, so
 * that a later look-and-feel update can swap in freshly loaded icons. setChangeableIconResource
 * copies both icons from the model once. updateUI reloads only the icons the label still holds and
 * whose resource names are non-empty, and revalidates the parent when the normal icon's height
 * changes. The resource-name getters forward to the model and return null without one, and
 * iconInfo turns those names into an HTML table through IconMage. A flag, true by default, widens
 * the preferred size for use in tree cells.
 */
package telvilia.gui;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import telvilia.ext.client.IconMage;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

/**
A JLabel implementation which can have a changeable icon.
The normal and disabled icons are taken from the IconResource model,
and are reloaded from it on updateUI(), but only if the corresponding
resource name is not empty and the label already has such an icon.
*/
public class LabelWithChangeableIcon extends JLabel
    implements WithChangeableIcon
    {
    /**
    The model class of the icon.
    */
    protected ChangeableIconResource IconResource;
    /**
    A flag set to true if this component is used as a TreeCellRenderer (as a
    callback)...
    This flag should be set to false if this component is used on some other
    place as a normal JLabel.
    */
    protected boolean UsingAsTreeCellRenderer = true;
    /**
    No-argument default constructor.
    */
    public LabelWithChangeableIcon()
        {
        // obviously empty
        }
    /**
    Dependently calls LabelWithChangeableIcon().
    @param text The text of the JLabel.
    */
    public LabelWithChangeableIcon(String text)
        {
        // UsingAsTreeCellRenderer keeps its field default of true here, so this label is widened
        // as soon as an icon is set on it later.
        this();
        setText(text);
        }
    /**
    Dependently calls LabelWithChangeableIcon().
    @param iconresource The model class of the icon.
    */
    public LabelWithChangeableIcon(ChangeableIconResource iconresource)
        {
        this();
        // The model is applied after the plain constructor, so the icons set from it are not
        // touched again during construction.
        setChangeableIconResource(iconresource);
        }
    /**
    Dependently calls the LabelWithChangeableIcon(String) constructor.
    @param text The text of the JLabel.
    @param iconresource The model class of the icon.
    */
    public LabelWithChangeableIcon(String text, ChangeableIconResource iconresource)
        {
        this(text);
        // The text is set first through the chained constructor, then the icons come from the
        // model, so both constructor paths end with the same icon state.
        setChangeableIconResource(iconresource);
        }
    /**
    Sets the icon resource, and uses its reference to set
    the normal and disabled icon.
    @param iconresource The model class of the icon.
    */
    public void setChangeableIconResource(ChangeableIconResource iconresource)
        {
        // The field is assigned before the null check, so passing null also drops the model;
        // updateUI then reloads nothing and the name getters return null.
        IconResource = iconresource;
        if(IconResource != null)
            {
            setIcon(iconresource.getIcon());
            setDisabledIcon(iconresource.getDisabledIcon());
            }
        else
            {
            // Without a model both icons are cleared, so a later updateUI finds no icon to reload
            // and leaves them null.
            setIcon(null);
            setDisabledIcon(null);
            }
        }
    /**
    Returns the model class of the icon.
    @return The model class of the icon.
    */
    public ChangeableIconResource getChangeableIconResource()
        {return IconResource;}
    /**
    Sets the flag indicating that this component is used as a TreeCellRenderer
    (as a callback)...
    <BR>This flag should be set to false if this component is used on some
    other place as a normal JLabel.
    @param b The new state of the UsingAsTreeCellRenderer property.
    */
    public void setUsingAsTreeCellRenderer(boolean b)
        {UsingAsTreeCellRenderer = b;}
    /**
    Returns the flag indicating ...
    @return The state of the UsingAsTreeCellRenderer property.
    */
    public boolean getUsingAsTreeCellRenderer()
        {return UsingAsTreeCellRenderer;}
    /**
    Returns the preferred size of this component...
    If used as a tree cell renderer and an icon is set, the width is computed
    from the icon, the icon text gap and the text, plus 100 pixels.
    @return The preferred size of this component.
    */
    public Dimension getPreferredSize()
        {
        // When the flag is off, the look-and-feel size is returned unchanged.
        if(!UsingAsTreeCellRenderer)
            {return super.getPreferredSize();}
        Dimension curSize = super.getPreferredSize();
        // Without an icon the look-and-feel width is kept, so the extra 100 pixels only ever apply
        // to labels that show an icon.
        if(getIcon() != null)
            {
            // Only the width is replaced; the height stays that of super.getPreferredSize(). For
            // example, a 16-pixel icon, a 4-pixel gap and 80 pixels of text give 100, so the width
            // becomes 200.
            int newwidth = getIcon().getIconWidth() + getIconTextGap() + SwingUtilities.computeStringWidth(getFontMetrics(getFont()), getText());
            curSize.width = newwidth + 100;
            }
        return curSize;
        }
    //----------------------------------------------------------------------
    /**
    Returns a multi line information string.
    @return A multi line information string.
    */
    public String iconInfo()
        {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><table border=\"0\">");
        // Each row asks IconMage for the resource registered under the name; without a model the
        // name passed is null, and what is printed then depends on getIconResource.
        sb.append("<tr><td><b>normal:</b>&nbsp;</td><td>").append(IconMage.GetIconMage().getIconResource(getNormalIconResourceName())).append("</td></tr>");
        sb.append("<tr><td><b><b>fallback:</b>&nbsp;</td><td>");
        // The fallback row is looked up only when a model exists and names a fallback resource;
        // otherwise the literal text null is written in its place.
        if(IconResource == null || UTIL_.Empty(IconResource.getNormalIconFallbackResourceName()))
            {
            sb.append("null").append("</td></tr>");
            }
        else
            {
            sb.append(IconMage.GetIconMage().getIconResource(IconResource.getNormalIconFallbackResourceName())).append("</td></tr>");
            }
        sb.append("<tr><td><b><b>disabled:</b>&nbsp;</td><td>").append(IconMage.GetIconMage().getIconResource(getDisabledIconResourceName())).append("</td></tr>");
        sb.append("<tr><td><b><b>selected:</b>&nbsp;</td><td>").append(IconMage.GetIconMage().getIconResource(getSelectedIconResourceName())).append("</td></tr>");
        sb.append("</table></html>");
        return sb.toString();
        }
    /**
    Returns the name of the normal icon's resource in the icon mage.
    @return The name of the normal icon's resource in the icon mage...
    */
    public String getNormalIconResourceName()
        {
        // Forwards to the model; null means no model is set, and the disabled, rollover and
        // selected getters below follow the same rule.
        if(IconResource != null)
            {return IconResource.getNormalIconResourceName();}
        return null;
        }
    /**
    Returns the name of the disabled icon's resource in the icon mage.
    @return The name of the disabled icon's resource in the icon mage...
    */
    public String getDisabledIconResourceName()
        {
        if(IconResource != null)
            {return IconResource.getDisabledIconResourceName();}
        return null;
        }
    /**
    Returns the name of the rollover icon's resource in the icon mage.
    @return The name of the rollover icon's resource in the icon mage...
    */
    public String getRolloverIconResourceName()
        {
        if(IconResource != null)
            {return IconResource.getRolloverIconResourceName();}
        return null;
        }
    /**
    Returns the name of the selected icon's resource in the icon mage.
    @return The name of the selected icon's resource in the icon mage...
    */
    public String getSelectedIconResourceName()
        {
        if(IconResource != null)
            {return IconResource.getSelectedIconResourceName();}
        return null;
        }
    /**
    Reloads the normal and disabled icons from the IconResource model (each only
    if its resource name is not empty and the label already has such an icon),
    revalidates the parent if the height of the normal icon changed, then updates
    the UI on the event dispatch thread.
    */
    public void updateUI()
        {
        int oldheight;
        int newheight;
        // JLabel's own constructor calls updateUI before this class sets IconResource, so during
        // construction only the superclass update at the end takes effect. Later, the normal icon
        // is reloaded only when a model names a normal resource and the label currently shows an
        // icon, so a label whose icon was cleared stays without one.
        if(IconResource != null && UTIL_.Empty(getNormalIconResourceName()) == false)
            {
            if(getIcon() != null)
                {
                // -1 marks a height that could not be read because the icon is not an ImageIcon;
                // the comparison below is then skipped.
                oldheight = -1;
                newheight = -1;
                if(getIcon() instanceof javax.swing.ImageIcon)
                    {oldheight = ((javax.swing.ImageIcon) getIcon()).getIconHeight();}
                
                setIcon(IconResource.getIcon());
                
                if(getIcon() instanceof javax.swing.ImageIcon)
                    {newheight = ((javax.swing.ImageIcon) getIcon()).getIconHeight();}
                
                // Example: replacing a 16-pixel-high icon with a 24-pixel one revalidates and
                // repaints the parent so its layout makes room; an unchanged height, or a
                // non-ImageIcon on either side, leaves the parent alone.
                if(oldheight != -1 && newheight != -1 && oldheight != newheight)
                    {
                    // Only a JComponent parent is revalidated; other containers are left
                    // untouched.
                    if(getParent() != null && getParent() instanceof JComponent)
                        {
                        JComponent jc = (JComponent) getParent();
                        jc.revalidate();
                        jc.repaint();
                        }
                    }
                }
            }
        // The disabled icon follows the same rule, reloaded only when a resource is named and a
        // disabled icon already exists; no height check is made for it.
        if(IconResource != null && UTIL_.Empty(getDisabledIconResourceName()) == false)
            {
            if(getDisabledIcon() != null)
                {setDisabledIcon(IconResource.getDisabledIcon());}
            }
        // Inside the anonymous Runnable a plain super would refer to the Runnable's own
        // superclass, so LabelWithChangeableIcon.super is needed to reach JLabel.updateUI; the
        // icon swaps above run on the calling thread, before this is handed to SwingHelper.
        Runnable r = new Runnable()
            {
            public void run()
                {LabelWithChangeableIcon.super.updateUI();}
            };
        SwingHelper.RunOnEventDispatchThread(r);
        }
    }// end class LabelWithChangeableIcon
