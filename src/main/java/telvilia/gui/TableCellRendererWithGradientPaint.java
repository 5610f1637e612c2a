/*
 * Renders cells by copying the default label's text and colors into one reused JTextField,
 * applying the GUI_ table colors when they are defined. Number values are formatted by
 * GUI_.FormatToDecimal, and the tooltip is built like the plain renderer's. A component that is
 * not a label is returned unchanged, and any exception yields a label with the exception text.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import telvilia.util.UTIL_;

public class TableCellRendererWithGradientPaint extends DefaultTableCellRenderer
{
	JTextField GradientLabel;
	
	public TableCellRendererWithGradientPaint()
	{
		GradientLabel = new JTextField();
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
			
			if(!(comp instanceof JLabel))
				return comp;
			
			JLabel origlabel;
			origlabel = (JLabel)comp;
			
			GradientLabel.setText(origlabel.getText());
			GradientLabel.setForeground(origlabel.getForeground());
			GradientLabel.setBackground(origlabel.getBackground());

		    Class type = table.getModel().getColumnClass(column);
		    // Alignment is not changed here. Only direct subclasses of Number are formatted, and a
		    // null value keeps the label text.
		    if(type.getSuperclass() == Number.class && value != null)
			   GradientLabel.setText(GUI_.FormatToDecimal(value));
			    			    
			StringBuffer tooltip = new StringBuffer();  
		    if(GradientLabel.getText().length() > 100)
			{
		    	tooltip.append(UTIL_.Substr(GradientLabel.getText(), 1, 100) + "...");
			}
		    else
			{
		    	tooltip.append(GradientLabel.getText());
			}
		    	
		    if(UTIL_.IsUnderDevelop())
		    {
			    if(value != null)
			    {
				    tooltip.append(" ");
				    tooltip.append("(");
				    tooltip.append(value.getClass().getName());
				    tooltip.append(")");
		       	}
			    else
			    {
			    	tooltip.append(" (null)");
			    }
		    }
		    	
		    GradientLabel.setToolTipText(tooltip.toString());
		    

			return GradientLabel;
		}
		catch (Exception e)
		{
			comp = new JLabel(e.toString());
		}
		return comp;
	}
	
	public void updateUI()
	{
		// The JLabel constructor calls updateUI before GradientLabel is assigned, so the field can
		// still be null here.
		if(GradientLabel!=null) GradientLabel.updateUI();
	    super.updateUI();
	}
}
