package telvilia.gui;

import java.util.Properties;

import telvilia.dat.FillFactory;
import telvilia.dat.InputManager;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;

/**
 * Read-only area of an operation log (history) row: shows the stored value of its column, here the
 * server's electronic signature of the row (LogSignature of SqlShadowTableModel).
 */
public class InputServerSignatureField extends InputTextArea implements InputFieldComponent
{
    
//--------------------------------------------------------------------------
    
    static final protected int X_PERCENT = 40;  // 40 per cent of screen
    static final protected int Y_PERCENT = 10;  // 10 per cent of screen

    protected String TableName;
    
// ----- new own members ------
    protected String      LogField;

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------

    public  InputServerSignatureField()
    {
        super (X_PERCENT, Y_PERCENT);
    }
    
//--------------------------------------------------------------------------
// private functions

/** sets up accessibility, stores the fully qualified LogField name
    and enables full screen display with the field's tooltip text
*/
    
    private void init (AppAssistant ass, String logfield, InputManager im)
    {
        LogField = new String (logfield);

        // read only from the start, as the form skips read-only fields when it enables the others
        setEditableState (false);

        VisualField vifi = null;
        try
        {
            vifi = im.getVisualField (LogField);
        }
        catch (Exception exc)
        { /* do nothing here */ }

        ass.setAccessibility (this,
        getClass().getName(),                       // name
        (vifi == null) ? LogField : vifi.ForDesc,   // label
        getClass().getName()                        // class name
        );

        // Without a visual field for LogField, full-screen display is skipped and the control
        // still works.
        if (vifi != null)
            super.activateFullScreenEditing (ass, vifi.ForToolTip);
        
        revalidate();
        repaint();

    }

//--------------------------------------------------------------------------
// PUBLICS:
//--------------------------------------------------------------------------

    public void setEditable (boolean flag)
    {
        // The flag is ignored, so the area stays read-only.
        setEditableState (false); // read only !!
    }
//--------------------------------------------------------------------------
    
    public void setEditableState (boolean flag)
    {
        super.setEditableState (false);     // read only !!
    }
    
//--------------------------------------------------------------------------
// public functions
    
    public  InputField create (String xml, JDBC database, VisualField visualfield, InputManager im)
            throws SqlException
    {
        Properties props =  SqlUtils.ParseIntoProperties (xml);

        // TableName is the log table; an empty one falls back to the model's table
        TableName = SqlUtils.GetProperty (props, "TableName");
        TableName = FillFactory.AmendOn (TableName, im);

        init (im.getAssistant(), TableName + "." + visualfield.FieldName, im);
        return this;
    }
}
