/*
 * Lets DefaultListCellRenderer apply the selection and focus colours first, then replaces the
 * text, and returns itself, so one label is reused for every cell.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer that shows each item's toString() and uses it as the tooltip too.
 */
public class ListCellRendererDefault extends DefaultListCellRenderer
{
	public ListCellRendererDefault()
	{
		super();
	}

	public Component getListCellRendererComponent(JList list,
	                                              Object value,
	                                              int index,
	                                              boolean isSelected,
	                                              boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String s = (value == null) ? "" : value.toString();
		setText(s);
		// A null tooltip switches the tip off, so an empty or null item shows no tooltip.
		setToolTipText(s.length() == 0 ? null : s);
		return this;
	}
}
