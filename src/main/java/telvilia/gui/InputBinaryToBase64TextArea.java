package telvilia.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Properties;

import javax.swing.JScrollPane;

import telvilia.dat.InputManager;
import telvilia.ext.Base64Encoder;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.BlobData;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;

/**
 * Read-only text area that shows a BlobData value as Base64 text. The object itself is kept in
 * TheObject, so the text shown is only a rendering of it.
 */
public class InputBinaryToBase64TextArea extends InputTextArea implements InputFieldComponent, InputObjectField
{

    AppAssistant Ass;

// ----- new own members ------
    VisualField ViFi;
    Object TheObject;
    Base64Encoder Encoder;

//--------------------------------------------------------------------------
// private functions
    
    // xf, yf are the width and height of the field in per cent of the screen size
    private void init (AppAssistant ass, int xf, int yf, VisualField visualfield, InputManager im)
    {
        Ass = ass;
        ViFi = visualfield;
        Encoder = new Base64Encoder();
        
        // enable full screen extra display for long texts
        super.activateFullScreenEditing (Ass, ViFi.fieldCapitalLabel());
        
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // size of the display as a share of the screen
        int x = screensize.width * xf / 100;
        int y = screensize.height * yf / 100;
        Dimension s = new Dimension(x, y);
        // Both the preferred and the current size are set, so the scroll pane has this size before
        // and after layout.
        JScrollPane scrollpane = ScrollPanel;
        scrollpane.setPreferredSize(s);
        scrollpane.setSize(s);

        revalidate();
        repaint();
    }
    
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
// public functions

    public  InputField create (String xml, JDBC database, VisualField visualfield, InputManager im)
        throws SqlException
    {
        // X-percent and Y-percent are optional. A missing value reaches parseInt as null and a
        // malformed one fails to parse, and both fall back to 40 and 20.
        Properties props =  SqlUtils.ParseIntoProperties (xml);
        String xpercent = props.getProperty ("X-percent");
        String ypercent = props.getProperty ("Y-percent");
        

        int x = 40;
        try { x = Integer.parseInt (xpercent); } 
        catch (NumberFormatException exc){ /* OK just use default then */ }
        catch (NullPointerException exc){ /* OK just use default then */ }
        int y = 20;
        try { y = Integer.parseInt (ypercent); } 
        catch (NumberFormatException exc){ /* OK just use default then */ }
        catch (NullPointerException exc){ /* OK just use default then */ }

        // create configures and returns this same instance rather than a new one.
        init (     im.getAssistant(), 
                        x, 
                        y,
                        visualfield,
                        im);

    return this;
    }
    
//--------------------------------------------------------------------------

    public Object getObject()
    {
        return getTheObject();
    }
    
//--------------------------------------------------------------------------

    public void setObject (Object object)
    {
        setTheObject (object);
    }
    
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------

    public Object getTheObject()
    {
        return TheObject;
    }
    
//--------------------------------------------------------------------------
// for this control this function is secondary
// received parameter must be of BlobData (same format as sent from database)
    
    public void setTheObject (Object object)
    {
        // The object is stored before it is rendered, so getTheObject returns exactly what was
        // passed, even when it is not BlobData.
        TheObject = object;
        if (TheObject == null)
        {
            super.setTheText("");
        }
        else
        if (object instanceof BlobData)
        {
            BlobData blobdata = (BlobData) object;
            String s = Encoder.encode(blobdata.getBytes());
            super.setTheText (s);
        }
        else
        {
            // Any other type is not rejected. Its class name and string form are written into the
            // field as text, while TheObject still holds the object.
            StringBuffer sb = new StringBuffer();
            sb.append ("InputBinaryToBase64TextArea.setTheObject: object is not BlobData but ")
            .append (object.getClass().getName())
            .append (" (").append(object).append (")");
            super.setTheText (sb.toString());
        }

    }
    
//--------------------------------------------------------------------------
    
    public void setEditable (boolean flag)
    {
        // The flag is ignored, so no caller can make this field editable.
        setEditableState (false); // read only !!
    }
//--------------------------------------------------------------------------
    
    public void setEditableState (boolean flag)
    {
        super.setEditableState (false);     // read only !!
    }
    
}
