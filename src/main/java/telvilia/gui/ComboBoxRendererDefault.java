/*
 * Renders combo box entries as text, using the basic renderer's own coloring when opaque and the
 * list's selection colors when not.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ComboBoxRendererDefault extends BasicComboBoxRenderer
{
    public ComboBoxRendererDefault()
    {
        // Calls the superclass directly so the renderer starts opaque, which selects the
        // opaque branch that also sets the tooltip.
        super.setOpaque(true);
    }

    public void setOpaque(boolean isOpaque)
    {
        super.setOpaque(isOpaque);
    }

    public Component getListCellRendererComponent(JList list,
                                                 Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus)
    {
        // In the opaque branch the superclass sets colors and font first, then text and tooltip
        // are overwritten with the value's string; failures there are ignored and this renderer is
        // still returned.
        if (isOpaque())
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            try
            {
                // A null value is shown as empty text.
                String s=value==null?"":value.toString();
                setText(s);
                setToolTipText(s);
            }
            catch(Throwable t){}
            return this;
        }
        // A null value throws inside the try, leaving the text empty and the colors unchanged.
        String s="";
        try
        {
            s=value.toString();
            // An index of -1 is the combo box's own display area, so the list tooltip is set only
            // for selected popup rows.
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                if (index != -1) list.setToolTipText(s);
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        } catch(Exception e){}
        try
        {
            setFont(list.getFont());
        } catch(Exception e){}
        setText(s);
        repaint();
        return this;
    }
}
