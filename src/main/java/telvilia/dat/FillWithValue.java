package telvilia.dat;

import java.util.Properties;

import telvilia.gui.InputField;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;

/**
 * FillWithValue: fills an input field with the constant of the "Value" key.
 * <br>
 * RuleInfo: &lt;PROPERTIES&gt;&lt;PROPERTY key='Filler' value='telvilia.dat.FillWithValue'/&gt;
 * &lt;PROPERTY key='When' value='allways'/&gt;&lt;PROPERTY key='Value' value='...'/&gt;&lt;/PROPERTIES&gt;
 * <br>
 * When "allways" the field is always set, otherwise only while it is empty.
 * It must not call synchronized InputManager methods: new and modify wait for the AutoFill thread
 * while they hold the manager's monitor.
 */
public class FillWithValue implements Filler
{
  public FillWithValue()
  {
  }

  /**
   * Returns true when the text of the field was changed.
   */
  public boolean doFill(String fqfieldname, String xml, InputManager inputmanager) throws SqlException
  {
    Properties properties = SqlUtils.ParseIntoProperties(xml);
    String value = getValue(properties, inputmanager);
    String when = properties.getProperty("When");

    InputField infi = inputmanager.getInputField(fqfieldname);
    if (!"allways".equalsIgnoreCase(when) && !infi.isEmpty())
    {
      return false;
    }
    if (value.equals(infi.getTheText()))
    {
      return false;
    }
    infi.setTheText(value);
    return true;
  }

  /**
   * The value to fill with.
   */
  protected String getValue(Properties properties, InputManager inputmanager) throws SqlException
  {
    return SqlUtils.GetProperty(properties, "Value");
  }
} // class FillWithValue
