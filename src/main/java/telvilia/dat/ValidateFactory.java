/*
 * Checks and completes the values typed into an InputManager's input fields before they are
 * stored. For each visual field, the checks run in a fixed order. Text longer than a char or
 * varchar column is reported and cut back. A numeric field's text must parse as an Integer. Then
 * an optional fill rule runs, followed by an optional validator class named in the field's
 * validate info. Each check returns an empty string when nothing is wrong. The non-empty messages
 * are joined into one tab-indented, line-separated report, headed by a translated title when any
 * error exists.
 */
package telvilia.dat;

import java.util.Properties;
import java.util.Vector;

import telvilia.ext.client.AppAssistant;
import telvilia.gui.InputField;
import telvilia.sql.DBField;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

public class ValidateFactory {

/**
 * FillAndValidateOne: runs the fill rule, then the validator class
 * named in the field's validate info.
 */

public static String FillAndValidateOne(VisualField vifi, InputManager im)
            throws SqlException {

    String        errormessage = new String();
    String                   xml = vifi.ValidateInfo;

    try {
      boolean filled     = false;
      boolean validated  = false;
      // The fill rule runs before the validator, so the validator sees any value the rule filled
      // in.
      if (vifi.HasRuleInfo){
          filled = FillFactory.DoFill(vifi.getFQName(), vifi.RuleInfo, im);
      }

      if (vifi.HasValidateInfo) {
          String fqfieldname = vifi.getFQName();
          // The validate info is parsed into properties only to find the Validator class name. The
          // validator itself receives the whole unparsed string.
          Properties params  = SqlUtils.ParseIntoProperties(xml);
          String classname   = SqlUtils.GetProperty(params,"Validator");
          Class                         cl = Class.forName(classname);
          // The class needs a public no-argument constructor and must implement Validator, or the
          // instantiation or the cast fails.
          Object                         o = cl.newInstance();
          Validator               validator = (Validator)o;

          errormessage = validator.doValidate(fqfieldname, xml, im);
          validated =  true;
      }
      // A field without validate info returns an empty string, which the caller treats as no
      // error.
      return errormessage;
    }
    catch(Exception e) {
      String s = "Couldn't do validate";
      SqlError error = new SqlError(xml, s);
      throw new SqlException(error, e);
    }

}

/**
 * FillAndValidateAll
 */

public static String FillAndValidateAll(InputManager im) throws Exception {

      StringBuffer   errormessage = new StringBuffer();
      AppAssistant            ass = im.App.getAssistant();

      boolean                    allgood        = true,
                                 onegood        = true;


      ass.waitMessage("Validálás folyamatban ...");
      Vector       visualv     = im.DBOModel.getVisualFieldsInVector();

      int n  = visualv.size();

      // Fields are checked in the model's order. The length check comes first, so a truncated
      // value is what the later checks see.
      for (int i = 0; i < n; i++) {
           VisualField vifi = (VisualField)visualv.elementAt(i);


           //check field len
           String error = ValidateFieldLen(vifi.getFQName(),im);
           errormessage = ConcatErrorMessage(errormessage,error);

           //Check content by type
           error = ValidateFieldContentByType(vifi.getFQName(),im);
           errormessage = ConcatErrorMessage(errormessage,error);


           //check & fill content by calling user constructed
           //validator class
            error = FillAndValidateOne(vifi, im);
            errormessage = ConcatErrorMessage(errormessage,error);

       }

       if (!UTIL_.Empty(errormessage)) {
           // The header is inserted at the front only when some error was collected, followed by a
           // line break before the first tab-indented entry.
           errormessage.insert(0,ass.translateIt(
           "A következő adat(ok) megadása hibás:")
           +UTIL_.CRLF);
       }

       ass.clearWaitMessage();

       return errormessage.toString();
}

/**
 * ValidateFieldLen
 */

public static String  ValidateFieldLen
    (String fqfieldname,InputManager im)  throws Exception {

    StringBuffer      error = new StringBuffer();
    String             line = new String();
    String               sy = new String();
    AppAssistant        ass = im.App.getAssistant();
    DBField          dbfield = im.getDBField(fqfieldname);
    InputField         infi = im.getInputField(fqfieldname);
    VisualField       vifi  = im.getVisualField(fqfieldname);
    String   fieldValueAsString = infi.getTheText();
    String                type = dbfield.fieldType();
    int                      ll = dbfield.getLength();
    int                      kk = fieldValueAsString.length();


    // too long text is reported and truncated to the field length
    if ((type.equals("char"))
          ||(type.equals("varchar")
       )) {
          // For example, a column of length 10 holding 14 characters fills the message arguments
          // with 10 and 14 and produces an error line.
          if (kk > ll) {
             Object[] args = { new Integer(ll), new Integer(kk) };
             line = ass.translateIt("maximális hossz: {0}, jelenlegi hossz: {1}",args);
          }

          if (!UTIL_.Empty(line)) {
             StringBuffer msg = new StringBuffer(error.toString());
             error.append(vifi.fieldCapitalLabel());
             error.append(": ");
             error.append(ass.translateIt("hossz hiba"));
             error.append(" ("+line+")");
             // The input field is cut back to the column length, so the text stored later fits the
             // column even though an error is still reported.
             fieldValueAsString = UTIL_.Substr(fieldValueAsString,1,ll);
             infi.setTheText(fieldValueAsString);
          }
    }

    return error.toString();
}

/**
 * ValidateFieldContentByType
 */

public static String  ValidateFieldContentByType
    (String fqfieldname,InputManager im)  throws Exception {

    StringBuffer      error = new StringBuffer();
    String             line = new String();
    String               sy = new String();
    AppAssistant        ass = im.getAssistant();
    DBField          dbfield = im.getDBField(fqfieldname);
    InputField         infi = im.getInputField(fqfieldname);
    VisualField       vifi  = im.getVisualField(fqfieldname);
    String   fieldValueAsString = infi.getTheText();

    // An empty value passes the type check; this check does not require a value.
    if (UTIL_.Empty(fieldValueAsString))
        return error.toString();

    if (dbfield.isNumeric()) {
       try {
            // Only text that parses as an Integer is accepted. For example, "12.5", "abc" or a
            // number outside the int range produce a content error.
            Integer i = new Integer(fieldValueAsString);
       }
       catch (NumberFormatException e) {
            Object[] args = { fieldValueAsString };
            line = ass.translateIt("{0} nem numerikus érték",args);
       }

       if (!UTIL_.Empty(line)) {
             error.append(vifi.fieldCapitalLabel());
             error.append(": ");
             error.append(ass.translateIt("tartalmi hiba"));
             error.append(" ("+line+")");
       }
    }

    return error.toString();
}

/**
 * ConcatErrorMessage
 */
private static StringBuffer ConcatErrorMessage
                           (StringBuffer errormessage, String error) {

  // An empty error leaves the buffer unchanged. The first entry starts with a tab, and each later
  // entry starts a new line with a tab, so errors "A" and "B" become TAB A CRLF TAB B.
  if (!UTIL_.Empty(error))
  {
      if (!UTIL_.Empty(errormessage)) {
          errormessage.append(UTIL_.CRLF);
          errormessage.append(UTIL_.TAB);
      }
      else {
          errormessage.append(UTIL_.TAB);
      }
      errormessage.append(error);
  }

  return errormessage;
}


 }
