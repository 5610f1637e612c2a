/*
 * Builds a pair of input fields from one database column: a code field bound to the column and a
 * companion name field that is not bound to any column. The name field's visual settings start
 * from the code field's, its field name gets a "__" prefix, and both are given the same line
 * number so they are laid out together. The name field carries the label, and LayoutInfo can set
 * both visible lengths.
 */
package telvilia.dat;

import java.util.Properties;

import telvilia.gui.InputTextField;
import telvilia.sql.DBField;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/**
 * DoubleField: implements a code and name pair for double input
 */
public class DoubleField
{
  /**
   * Shared by all instances as the line-number counter; the first instance gets 10000 and each
   * later construction gets the next number.
   */
  private static int NO = 10000;

  InputManager inputManager;
  DBField   CodeDBField;
  VisualField CodeVisualField;
  VisualField NameVisualField;
  InputTextField CodeInputField;
  InputTextField NameInputField;

// constructor
// LayoutInfo for double input: "NameFieldLength=,CodeFieldLength=
// NameFieldLength: name field length
// CodeFieldLength: code field length
  public DoubleField(DBField codedbfield, VisualField codevisualfield, InputManager im)
  {
    inputManager = im;

    CodeDBField = codedbfield;
    CodeVisualField = codevisualfield;

    NameVisualField = new VisualField(CodeVisualField);
    NameVisualField.FieldName = "__" + NameVisualField.FieldName;

    // adjust field length
    if(!UTIL_.Empty(CodeVisualField.LayoutInfo))
      try
    {
      // Both keys are required, since a missing key gives null and Integer.parseInt(null) throws;
      // e.g. "NameFieldLength=30,CodeFieldLength=8" sets the name field to 30 columns and the code
      // field to 8.
      Properties m = SqlUtils.ParseIntoProperties(CodeVisualField.LayoutInfo);
      String strlen = m.getProperty("NameFieldLength");
      int len = Integer.parseInt(strlen);
      NameVisualField.VisibleColLength = len;

      strlen = m.getProperty("CodeFieldLength");
      len = Integer.parseInt(strlen);
      CodeVisualField.VisibleColLength = len;
    } catch(Exception e) {
      // Any parse failure is rethrown as IllegalArgumentException, naming table.field, the
      // exception class and message, then the raw LayoutInfo on its own line.
      StringBuffer buf = new StringBuffer();
      buf.append("Illegal LayoutInfo in visual field ");
      buf.append(CodeVisualField.TableName);
      buf.append(".");
      buf.append(CodeVisualField.FieldName);
      buf.append(": ");
      buf.append(e.getClass().getName());
      if(e.getMessage() != null)
      {
        buf.append(", ");
        buf.append(e.getMessage());
      }
      buf.append("\n");
      buf.append(CodeVisualField.LayoutInfo);
      throw new IllegalArgumentException(buf.toString());
    } // catch
    else
    { // LayoutInfo not specified
      // The code field keeps its own length here; only the name field gets the default of 20.
      NameVisualField.VisibleColLength = 20;
    }

    // Post-increment, so the first pair gets 10000, the next 10001, and both fields of a pair
    // share one line.
    int lineno = NO ++;
    NameVisualField.LineNoNo = lineno;
    CodeVisualField.LineNoNo = lineno;

    // The code field's label setting passes to the name field, and the code field itself is always
    // unlabelled.
    NameVisualField.WithoutLabel = CodeVisualField.WithoutLabel;
    CodeVisualField.WithoutLabel = true;

    NameVisualField.IsFirstLabel = true;
    CodeVisualField.IsFirstLabel = false;

    CodeInputField = new InputTextField(CodeDBField, CodeVisualField);
    CodeInputField.setName(CodeVisualField.getFQName());

    // Starts empty and takes its nullability and ForDesc from the code column, with the visible
    // length chosen above.
    NameInputField = new InputTextField("",
      NameVisualField.VisibleColLength,
      CodeDBField.allowNulls(),
      CodeVisualField.ForDesc);
    NameInputField.setName(NameVisualField.getFQName());

    InputManager.AdjustInputField(NameInputField, CodeVisualField);
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("{DoubleField: code=");
    buf.append(CodeInputField.getName());
    buf.append(",name=");
    buf.append(NameInputField.getName());
    buf.append("}");
    return buf.toString();
  }
} // class DoubleField
