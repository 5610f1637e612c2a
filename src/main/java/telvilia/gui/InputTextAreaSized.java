/*
 * A text area whose scroll pane is sized to percentages of the screen, read from XML properties by
 * create, which also turns on full-screen editing labelled with the field's capital label.
 */
package telvilia.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.JScrollPane;

import telvilia.dat.InputManager;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;

public class InputTextAreaSized extends InputTextArea implements InputFieldComponent
{
	AppAssistant    Ass;

	VisualField		ViFi;
	
	// Sizes the scroll panel to the given percentages of the screen size
	private void init(AppAssistant ass,int xf,int yf,VisualField visualfield,InputManager im)
	{
		Ass=ass;
		ViFi=visualfield;

		super.activateFullScreenEditing(Ass,ViFi.fieldCapitalLabel());
		
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Example: on a 1920x1080 screen with the defaults 40 and 20, the pane gets 768 by 216
		// pixels; the multiplication comes before the integer division.
		int x=screensize.width*xf/100;
		int y=screensize.height*yf/100;
		
		Dimension s=new Dimension(x,y);
	
		JScrollPane scrollpane=ScrollPanel;
		
		scrollpane.setPreferredSize(s);
		scrollpane.setSize(s);
			
		revalidate();
		repaint();
	}
	

	
	// Misc
	public InputField create(String xml,JDBC database,VisualField visualfield,InputManager im)throws SqlException
	{
		Properties props=SqlUtils.ParseIntoProperties(xml);
		
		String xpercent=props.getProperty("X-percent");
		String ypercent=props.getProperty("Y-percent");

		int x=40;
		try
		{
			x=Integer.parseInt(xpercent);
		}
		catch(NumberFormatException exc){}
		catch(NullPointerException exc){}
			
		
		int y=20;
		try
		{
			y=Integer.parseInt(ypercent);
		}
		catch(NumberFormatException exc){}
		catch(NullPointerException exc){}

		
		// Only the assistant from im is passed on; database is not used.
		init(im.getAssistant(),x,y,visualfield,im);
		return this;
	}

}
