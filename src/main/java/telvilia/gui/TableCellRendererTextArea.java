/*
 * Renders cells through one shared, view-only InputTextArea instead of the label, and grows or
 * shrinks each row to fit the text. The default renderer still runs first to set the selection
 * colors, which are then copied to the text component. Any exception, including a
 * ClassCastException from a non-String value, yields a label with the exception text.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;

public class TableCellRendererTextArea extends DefaultTableCellRenderer
{	
	InputTextArea TextArea;
	AppAssistant Ass;
	
	/**
	 * Without an AppAssistant, Ass stays null and full-screen editing is still activated with it;
	 * any exception from that call is ignored.
	 */
	public TableCellRendererTextArea(int x, int y)
	{
		TextArea = new InputTextArea(x,y);
		TextArea.customizeToViewOnly();
	}
	
	public TableCellRendererTextArea(int x, int y, AppAssistant ass)
	{
		TextArea = new InputTextArea(x,y);
		TextArea.customizeToViewOnly();
		Ass = ass;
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
			    TextArea.setText((String)value);
			    
			    JTextComponent editor = ((JTextComponent)TextArea.getRealComponent());
			    JComponent component = TextArea;
			    component.getPreferredSize();

			    TableColumnModel columnModel = table.getColumnModel();
	            int colWidth = columnModel.getColumn(column).getWidth();
	            int colMargin = columnModel.getColumnMargin();
	            int usableColumnWidth = colWidth-colMargin;
	            component.setMinimumSize(new Dimension(usableColumnWidth, table.getRowHeight()));
	            // The usable width is the column width minus the margin, and it is set before the
	            // preferred height is read so that the height is measured for this width.
	            component.setSize(usableColumnWidth, 16);
	            int desiredHeight = Math.max(component.getPreferredSize().height, table.getRowHeight());
	            desiredHeight = Math.max(desiredHeight, component.getPreferredSize().height);
	            // Other cells of this row that use this renderer are measured too, so every cell
	            // of the row asks for the same height.
	            for (int c = 0; c < table.getColumnCount(); c++)
	            {
	                Object other = table.getValueAt(row, c);
	                if (c != column && table.getCellRenderer(row, c) == this && other instanceof String)
	                {
	                    TextArea.setText((String)other);
	                    component.setSize(columnModel.getColumn(c).getWidth() - colMargin, 16);
	                    desiredHeight = Math.max(desiredHeight, component.getPreferredSize().height);
	                }
	            }
	            TextArea.setText((String)value);
	            component.setSize(usableColumnWidth, 16);

	            editor.setForeground(label.getForeground());
	            editor.setBackground(label.getBackground());
	            // Setting the row height repaints the table and renders the cell again, so the
	            // height is changed only when it differs. Example: a row height of 16 and a
	            // preferred height of 48 set the row to 48, and the next pass sees 48 and leaves
	            // it alone.
	            if (table.getRowHeight(row) != desiredHeight)
	            {
	                table.setRowHeight(row,desiredHeight);
	            }
	            TableColumnModel tcm = table.getColumnModel();
	            Object header = tcm.getColumn(column).getHeaderValue();
	            try
	            {
	            	TextArea.activateFullScreenEditing(Ass, header + "");
	            }
	            catch(Exception e)
	            {
	            }
			    			    
			    StringBuffer tooltip = new StringBuffer();  
		    	if(label.getText().length() > 100)
				{
					tooltip.append(UTIL_.Substr(label.getText(), 1, 100) + "...");
				}
		    	else
				{
		    		tooltip.append(label.getText());
				}
		    	
		    	TextArea.setToolTipText(tooltip.toString());
		    	// The same TextArea instance is returned for every cell, so each call overwrites
		    	// the previous cell's text and size.
		    	comp = TextArea;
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
