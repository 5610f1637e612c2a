package telvilia.gui;

import java.security.cert.CRL;
import java.security.cert.X509CRL;
import java.util.Properties;

import telvilia.cert.CERT_;
import telvilia.dat.FillFactory;
import telvilia.dat.InputManager;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/**
 * Read-only area that shows the first X.509 CRL decoded from the PEM text of another field in the
 * current record.
 */
public class InputCRLDisplayField extends InputTextArea implements InputFieldComponent
{
    
//--------------------------------------------------------------------------
    
    static final protected int X_PERCENT = 40;  // 40 per cent of screen
    static final protected int Y_PERCENT = 20;  // 20 per cent of screen

    protected String TableName;
    protected AppAssistant Ass;
    protected InputManager IM;
    
// ----- new own members ------
    protected String      CRLField;

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------

    public  InputCRLDisplayField()
    {
        super (X_PERCENT, Y_PERCENT);
    }
    
//--------------------------------------------------------------------------
// private functions

/** sets up accessibility, stores the fully qualified CRLField name
    and enables full screen display with the field's tooltip text
*/
    
    private void init (AppAssistant ass, String crlfield, InputManager im)
    {
        ass.setAccessibility (this,
        "InputCRLDisplayField",          // name
        "CRL",                       // label
        "telvilia.gui.InputCRLDisplayField"  // class name
        );
    
        // crlfield is the already amended, fully qualified table.field name built in create.
        CRLField = new String (crlfield);

        Ass = ass;
        IM = im;
        
        // Without a visual field for CRLField, full-screen display is skipped silently and the
        // control still works.
        try
        {
            VisualField vifi = IM.getVisualField (CRLField);
            super.activateFullScreenEditing (ass, vifi.ForToolTip);
        }
        catch (Exception exc)
        { /* do nothing here */ }
        setEditableState (false);
        
        revalidate();
        repaint();

    }

//--------------------------------------------------------------------------

    public final void display()
    {
        // shows the first X.509 CRL of the PEM text in the CRL field
        
        synchronized (IM.getCurrentRecord())
        {
            try
            {
                SqlColumn column = IM.getCurrentRecord().getByFQName (CRLField);
                // The CRL is taken from OldStringValue, the stored value of the CRL column, not
                // from text passed to this control.
                String pemcrl = column.OldStringValue;
                // The text is cleared first, so an empty PEM value, no CRLs or a non-X509 first
                // entry leaves the area blank.
                super.setText ("");

                CRL[] crls = null;
                // the PEM-encoded CRLs will be loaded into a CRL array
                if (!UTIL_.Empty(pemcrl))
                {
                    crls = CERT_.CRLsFromString (pemcrl);
                    // Only crls[0] is shown. Any further CRLs in the PEM text are ignored.
                    if (crls.length > 0)
                    {
                        if (crls[0] instanceof X509CRL)
                        {
                            X509CRL x509crl = (X509CRL) crls[0];
                            super.setText (CERT_.ToString(x509crl));
                        }
                    }
                }
            }

            catch (Exception e)
            {
                // A parse or lookup failure is reported in an error window on the data panel
                // rather than thrown to the caller.
                Ass.errorWindow (IM.getDataPanel(), e);
            }
        }
    }
    
//--------------------------------------------------------------------------
// PUBLICS:
//--------------------------------------------------------------------------

    public void setTheText (String text)
    {
        // The text passed in is immediately overwritten by display, so the CRL column decides what
        // is shown.
        super.setTheText (text);
        display();
    }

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

        // CRLField is split and re-joined because AmendOn may add the model prefix to the table
        // name. For example, "crl.data" can become "<prefix>crl.data".
        String crlfield  = SqlUtils.GetProperty (props, "CRLField");
        String tablename = FillFactory.TableNameOf (crlfield);
        String fieldname = FillFactory.FieldNameOf (crlfield);
                
        // the table name may need the model prefix amended to it
        tablename = FillFactory.AmendOn (tablename, im);
        
        // after parsing and amending, let prepare it once again...
        crlfield = tablename + "." + fieldname;
        init (im.getAssistant(), crlfield, im);
        return this;
    }
}
