/*
 * Same label as its parent, but each constructor clears the tree-cell flag after the parent
 * constructor has run, so getPreferredSize always returns the plain JLabel size.
 */
package telvilia.gui;

/**
Extension of the JLabel...
*/
public class LabelWithChangeableIcon2 extends LabelWithChangeableIcon
    {
    public LabelWithChangeableIcon2()
        {
        UsingAsTreeCellRenderer = false;
        }
    public LabelWithChangeableIcon2(String text)
        {
        super(text);
        UsingAsTreeCellRenderer = false;
        }
    public LabelWithChangeableIcon2(ChangeableIconResource iconresource)
        {
        super(iconresource);
        UsingAsTreeCellRenderer = false;
        }
    }// end class LabelWithChangeableIcon2
