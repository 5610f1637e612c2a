/*
 * A read-only single-line field that shows binary blob content as Base64 text. create takes the
 * visible column length from the visual field and passes it to init, which caches it together with
 * the assistant, the visual field and a new encoder. setObject and setTheObject store the value
 * and render it as encoded text, or as a message when it is not a blob. getPreferredSize turns the
 * cached character count into a pixel width. create must run before setTheObject, because the
 * encoder is only built in init.
 */
package telvilia.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import telvilia.dat.InputManager;
import telvilia.ext.Base64Encoder;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.BlobData;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

public class InputBinaryToBase64TextField extends InputTextField implements InputFieldComponent, InputObjectField
{

//--------------------------------------------------------------------------
// cached members
    AppAssistant Ass;
    
    VisualField ViFi;
    Object TheObject;
    Base64Encoder Encoder;
    int XWidth;
        
//--------------------------------------------------------------------------
// private functions
    
    private void init(AppAssistant ass, int x, VisualField visualfield, InputManager im)
    {
        Ass = ass;
        ViFi = visualfield;
        Encoder = new Base64Encoder();
      
        XWidth = x;
    }
    
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
// public functions

    public  InputField create (String xml, JDBC database, VisualField visualfield, InputManager im)
        throws SqlException
    {
        // The parsed properties are not used; the width comes from the visual field instead.
        SqlUtils.ParseIntoProperties (xml);
        
        int x = visualfield.VisibleColLength;
        // A visible column length of zero falls back to 40 characters.
        if (x == 0)
        {
            x = 40; // default visible width in characters
        }

        init (     im.getAssistant(), 
                        x, 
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
        // The raw object is kept as given, so getTheObject returns the BlobData itself and not the
        // encoded text.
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
            // A value that is not a blob is not rejected; a message naming its class and value
            // becomes the displayed text.
            StringBuffer sb = new StringBuffer();
            sb.append ("InputBinaryToBase64TextField.setTheObject: object is not BlobData but ")
            .append (object.getClass().getName())
            .append (" (").append(object).append (")");
            super.setTheText (sb.toString());
        }
    }
// -------------------------------------------------------------------------
    
    public void setEditable (boolean flag)
    {
        // The flag is ignored and the field always stays read-only; getTheObject returns only the
        // stored object, so edited text would never reach it.
        setEditableState (false); // read only !!
    }
//--------------------------------------------------------------------------
    
    public void setEditableState (boolean flag)
    {
        super.setEditableState (false);     // read only !!
    }
// ---------------------------------------------------------------------------
// this depends on font size
    
    public Dimension getPreferredSize()
    {
        // Only the width is replaced; the height keeps the superclass value.
        Dimension d = super.getPreferredSize();
        FontMetrics fm = this.getFontMetrics (this.getFont());
        // The width is XWidth copies of the wide glyph "W" measured in the current font; for
        // example, 40 Ws at 11 px each give 440 px, plus the left and right insets.
        int x = fm.stringWidth (UTIL_.Replicate ("W", XWidth));
        Insets ins = this.getInsets();
        d.width = x + ins.left + ins.right;
    return d;
    }
}
