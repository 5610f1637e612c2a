/*
 * Renders table cells as the default label and recolors them with the GUI_ table colors when those
 * are defined. Number columns are right-aligned and formatted by GUI_.FormatToDecimal, and each
 * cell gets a tooltip of its text. Any exception during rendering yields a label that shows the
 * exception text instead.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import telvilia.util.UTIL_;

public class TableCellRenderer extends DefaultTableCellRenderer
{
    public TableCellRenderer()
    {
    }
    
	public Component getTableCellRendererComponent(JTable table, 
	            Object value, boolean isSelected, boolean hasFocus, 
	            int row, int column)
	{
		Component comp = null;	   
		try
		{			
			comp = super.getTableCellRendererComponent(table, 
				        value, isSelected, hasFocus, 
				        row,  column);
			
			if(GUI_.IsTableCellColorsDefined())
			{
				if(isSelected)
				{
					comp.setForeground(GUI_.COLOR_TableSelFore);
					comp.setBackground(GUI_.COLOR_TableSelBack);
				}
				else
				{
					comp.setForeground(GUI_.COLOR_TableUnselFore);
					comp.setBackground(GUI_.COLOR_TableUnselBack);
				}
			}
			if(comp instanceof JLabel)
			{
			    JLabel label = (JLabel)comp;			    
			    Class type = table.getModel().getColumnClass(column);
			    // Only direct subclasses of Number, such as Integer or Double, match; any other
			    // column class is left-aligned.
			    if(type.getSuperclass() == Number.class)
			    {
			    	if(value != null)
			        	label.setText(GUI_.FormatToDecimal(value));
			    	label.setHorizontalAlignment(SwingConstants.RIGHT);
			    }
			    else
			    	label.setHorizontalAlignment(SwingConstants.LEFT);
			    			    
			    StringBuffer tooltip = new StringBuffer();  
		    	// Texts longer than 100 characters are cut with UTIL_.Substr and end in "..."; in
		    	// development mode the value's class name, or "null", is appended.
		    	if(label.getText().length() > 100)
				{
					tooltip.append(UTIL_.Substr(label.getText(), 1, 100) + "...");
				}
		    	else
				{
		    		tooltip.append(label.getText());
				}
		    	
		    	if(UTIL_.IsUnderDevelop())
		    	{
			    	if(value != null)
			    	{
				    	tooltip.append(" (");
				    	tooltip.append(value.getClass().getName());
				    	tooltip.append(")");
		        	}
			    	else
			    	{
			    		tooltip.append(" (null)");
			    	}
		    	}
		    	label.setToolTipText(tooltip.toString());
			}
		}
		catch (Exception e)
		{
			comp = new JLabel(e.toString());
		}
		return comp;
	}
	
	public void updateUI()
	{
	    super.updateUI();
	}
}
