package telvilia.dat;

import java.util.Properties;

import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;

/**
 * FillWithOtherInputFields: fills an input field with the text of the input field named by the
 * "Input" key (without table name it is taken from the model's table).
 * <br>
 * RuleInfo: &lt;PROPERTIES&gt;&lt;PROPERTY key='Filler' value='telvilia.dat.FillWithOtherInputFields'/&gt;
 * &lt;PROPERTY key='When' value='allways'/&gt;&lt;PROPERTY key='Input' value='...'/&gt;&lt;/PROPERTIES&gt;
 */
public class FillWithOtherInputFields extends FillWithValue
{
  public FillWithOtherInputFields()
  {
  }

  protected String getValue(Properties properties, InputManager inputmanager) throws SqlException
  {
    String input = SqlUtils.GetProperty(properties, "Input");
    String fqinput = FillFactory.FQNameAmend(input.trim(), inputmanager);
    return inputmanager.getInputField(fqinput).getTheText();
  }
} // class FillWithOtherInputFields
