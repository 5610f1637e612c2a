/*
 * Static helpers that turn column values, dates and server-specific syntax into SQL text, keyed
 * throughout by an int server type where 1 to 4 are handled and many builders throw for any other
 * value. The where-clause builders render each column's old value through
 * CreateStringFromColumnValue, which quotes strings and wraps dates in server parse calls;
 * IfDateThanConvert and DateConvertString do the reverse on the select side with matching formats.
 * PropertiesToXML writes a small tagged property text, and ParseIntoProperties reads it back.
 * Other helpers run queries through a JDBC object against GlxyProperties and the Glxy user tables,
 * and write or read a ',sign=N,timestamp=true' suffix on a name.
 */
package telvilia.sql;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import telvilia.gui.ComboBoxWithID;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * <code>SqlUtils</code> encapsulates the utility methods. <br>
 * Contains the routines for bridging the RDBMS specific differences.
 * Accomodates the different ODBC and RDBMS packages.
 */
public class SqlUtils
{
  /*==========================================================================
  VARIABLES
  ==========================================================================*/

  public static final int OPER_NOTKNOWN = -1;

  /**
   * Operation codes run from -1 to 4; OperationName maps each one to a lower-case word, and any
   * other code also gives notknown.
   */
  public static final int OPER_VIEW = 0;

  public static final int OPER_NEW = 1;

  public static final int OPER_SAMEAS = 2;

  public static final int OPER_MODIFY = 3;

  public static final int OPER_DELETE = 4;

  private static final SimpleDateFormat SIMPLE_DATE_FORMAT_1 = new SimpleDateFormat(
      "yyyy.MM.dd.   HH:mm:ss");

  /*==========================================================================
  FUNCTIONS
  ==========================================================================*/

  public static String CreateStWhereString(SqlColumn column, int servertype) throws Exception
  {
    // Builds one test for a where clause from the column's old value. A null value gives 'name IS
    // NULL'. Date-time and non-text columns give 'name=' followed by the rendered literal. A text
    // column with a non-null old value adds nothing, so the result is an empty string.
    StringBuffer sb = new StringBuffer();

    String name = column.getFQName();

    {
      if (column.OldValue != null)
      {
        if (SqlTypeTranslator.IsOdbcDateTime(column))
        {
          // format the date from the gui to db format

          sb.append(name);
          sb.append("=");
          sb.append(CreateStringFromColumnOldValue(column, servertype));
        }
        else if (!SqlTypeTranslator.IsOdbcText(column))
        {
          sb.append(name);
          sb.append("=");
          sb.append(CreateStringFromColumnOldValue(column, servertype));
        }
        else
        {
          ; // TODO: hadnling for lob data type text
        }
      }
      else
      {
        // A null cannot be matched with '=', so IS NULL is written here instead of handing the
        // null to CreateStringFromColumnOldValue; e.g. a null T.Code gives T.Code IS NULL.
        sb.append(name);
        sb.append(" IS NULL");
      }
    }
    return sb.toString();
  }

  /**
   * Create where search clause ignoring columns whose old value is null.<br>
   */
  public static String CreateStWhereStringIgnoreNull(SqlColumn column, int servertype) throws Exception
  {
    // Unlike CreateStWhereString, a null old value gives an empty string instead of an IS NULL
    // test, so the column adds no condition at all.
    if (column.OldValue != null)
    {
      return CreateStWhereString(column, servertype);
    }
    else
    {
      return new String();
    }
  }

  /**
   * Picks the comparison from column.ForWhereType, using the codes named in the trailing comments,
   * and renders the right side from the old value. The null and boolean tests ignore the value,
   * and a code not listed returns an empty string.
   */
  public static String CreateStWhereStringByType(SqlColumn column, int servertype) throws Exception
  {
    StringBuffer retval = new StringBuffer();
    String columnname = column.getFQName();
    String s = new String();

    String name = new String();
    if (SqlTypeTranslator.IsOdbcDateTime(column))
    {
      name = columnname;
    }
    else
    {
      name = columnname;
    }

    if (column.ForWhereType == 5) // CONTENT_equal
    {
      retval.append(name);
      retval.append("=");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 1) // CONTENT_startby
    {
      // setOldValue stores the wildcard pattern in the column, and the literal is then rendered
      // from the column's old value, so the column still holds the pattern after this method
      // returns; e.g. OldStringValue Ab under code 1 gives the pattern Ab%.
      s = column.OldStringValue + "%";
      column.setOldValue(s);
      retval.append(name);
      retval.append(" LIKE ");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 3) // CONTENT_contains
    {
      s = "%" + column.OldStringValue + "%";
      column.setOldValue(s);
      retval.append(name);
      retval.append(" LIKE ");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 4) // CONTENT_doesnotcontain
    {
      // Code 4 builds the same %value% pattern as code 3 and only negates the operator.
      s = "%" + column.OldStringValue + "%";
      column.setOldValue(s);
      retval.append(name);
      retval.append(" NOT LIKE ");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 6) // NUMBER_gt
    {
      retval.append(name);
      retval.append(">");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 7) // NUMBER_ge
    {
      retval.append(name);
      retval.append(">=");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 8) // NUMBER_lt
    {
      retval.append(name);
      retval.append("<");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 9) // NUMBER_le
    {
      retval.append(name);
      retval.append("<=");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 10) // BOOLEAN_True
    {
      // The boolean tests compare with the fixed one-character literals 'y' and 'n' rather than
      // with the column's value.
      retval.append(name);
      retval.append("='y'");
    }
    else if (column.ForWhereType == 11) // BOOLEAN_False
    {
      retval.append(name);
      retval.append("='n'");
    }
    else if (column.ForWhereType == 12) // CONTENT_notequal
    {
      retval.append(name);
      retval.append("!=");
      retval.append(CreateStringFromColumnOldValue(column, servertype));
    }
    else if (column.ForWhereType == 13) // ISNULL
    {
      // Codes 13 and 14 need no value, so a null old value works for them.
      retval.append(name);
      retval.append(" IS NULL");
    }
    else if (column.ForWhereType == 14) // ISNOTNULL
    {
      retval.append(name);
      retval.append(" IS NOT NULL");
    }
    else
    // ForWhereType =-1 or others not implemented
    {
      retval.setLength(0); // empty where clause, it is ignored
    }

    return retval.toString();
  }

  /**
   * Renders the column's old value, the one used in where clauses, as SQL text.
   */
  public static String CreateStringFromColumnOldValue(SqlColumn column, int servertype) throws Exception
  {
    return CreateStringFromColumnValue(column, column.OldValue, column.OldStringValue, servertype);
  }

  /**
   * Renders NewValue and NewStringValue the same way as the old-value form.
   */
  public static String CreateStringFromColumnNewValue(SqlColumn column, int servertype) throws Exception
  {
    return CreateStringFromColumnValue(column, column.NewValue, column.NewStringValue, servertype);
  }

  /**
   * Turns one value into SQL text. A null value becomes the bare keyword NULL, a date-time column
   * becomes a server parse call around the quoted string form, a string column becomes a quoted
   * literal, and anything else is appended unquoted. The null test uses value, but the text always
   * comes from stringvalue, so both must describe the same value.
   */
  public static String CreateStringFromColumnValue(SqlColumn column, Object value,
      String stringvalue, int servertype) throws Exception
  {
    StringBuffer retval = new StringBuffer();

    if (value != null)
    {
      if (SqlTypeTranslator.IsOdbcDateTime(column))
      {
        // format the date from the gui to db format

        // 2000.01.01 13:14:01       (gui value)
        // Length=19 16 min.to see
        // 1234567890123456789

        // 2000-01-01 13:14:01      (db value)
        // Length=19 20 min.to see
        // 12345678901234567890

        if (SqlTypeTranslator.IsOdbcLongDate(column))
        {
          // The string form goes through UTIL_.Left with 19 for long dates and 10 for short ones,
          // matching the 19-character layout shown above; e.g. 2000-01-01 13:14:01 stays whole for
          // a long date and gives 2000-01-01 for a short one.
          stringvalue = UTIL_.Left(stringvalue, 19);
        }
        else
        {
          stringvalue = UTIL_.Left(stringvalue, 10);
        }

        // Each handled server type wraps the quoted text in its own parse call, with a format that
        // fits the long or short cut. An unhandled type throws, but only when the value is a
        // non-null date.
        if (servertype == 2) // DatabaseServerTypeMSSQL
        {
          if (SqlTypeTranslator.IsOdbcLongDate(column))
          {
            retval.append("convert(datetime,'");
            retval.append(stringvalue);
            retval.append("',121)");
          }
          else
          {
            retval.append("convert(datetime,'");
            retval.append(stringvalue);
            retval.append("',102)");
          }
        }
        else if (servertype == 1) // DatabaseServerTypeORACLE
        {
          if (SqlTypeTranslator.IsOdbcLongDate(column))
          {
            retval.append("to_date('");
            retval.append(stringvalue);
            retval.append("','YYYY-MM-DD HH24:MI:SS')");
          }
          else
          {
            retval.append("to_date('");
            retval.append(stringvalue);
            retval.append("','YYYY-MM-DD')");
          }
        }
        else if (servertype == 4) // DatabaseServerTypeMySQL
        {
          if (SqlTypeTranslator.IsOdbcLongDate(column))
          {
            retval.append("TO_DATE('");
            retval.append(stringvalue);
            retval.append("','yyyy-MM-dd HH:mm:ss.SSS')");
          }
          else
          {
            retval.append("TO_DATE('");
            retval.append(stringvalue);
            retval.append("','yyyy-MM-dd')");
          }
        }
        else if (servertype == 3) // DatabaseServerTypeExcel
        {
          if (SqlTypeTranslator.IsOdbcLongDate(column))
          {
            retval.append("TO_DATE('");
            retval.append(stringvalue);
            retval.append("','YYYY-MM-DD HH24:MI:SS')");
          }
          else
          {
            retval.append("TO_DATE('");
            retval.append(stringvalue);
            retval.append("','YYYY-MM-DD')");
          }
        }
        else
        {
          throw new Exception("Not supported database server type: " + servertype);
        }
      }
      else if (SqlTypeTranslator.IsOdbcString(column))
      {
        // Embedded single quotes are doubled before the value is quoted, so it stays one literal;
        // e.g. O'Neil becomes 'O''Neil'.
        String s = UTIL_Text.Replace(stringvalue, "'", "''");

        retval.append("'");
        retval.append(s);
        retval.append("'");
      }
      else
      // long string also treated here
      {
        // The value is placed unquoted here, so stringvalue must already be valid SQL for the
        // column's type, such as 42 or 3.5.
        retval.append(stringvalue);
      }
    }
    else
    // object == null
    {
      // Placed after '=', this bare NULL would compare with NULL; CreateStWhereString avoids that
      // by writing IS NULL itself for a null old value before it reaches this method.
      retval.append("NULL"); // TODO: DBNULL
    }

    return retval.toString();
  } 

  /**
   * Returns an expression for the server's current date and time, to be embedded directly in a
   * statement; types other than 1 to 4 throw.
   */
  public static String GetRDBMSdate(int servertype) throws Exception
  {
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      return "getdate()";
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      return "(SELECT sysdate FROM dual)"; // 26 length   
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      return "CURRENT_TIMESTAMP";
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      return "CURRENT_TIMESTAMP";
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }
  }

  /**
   * Shortcut with an empty prefix, so the field name is used unqualified.
   */
  public static String IfDateThanConvert(DBField field, int servertype)
  {
    return IfDateThanConvert("", field, servertype);
  } // IfDateThanConvert

  /**
   * Builds the select-side expression that reads a date field back as text in the server's layout.
   * prefix, such as a table alias with its dot, is put before the field name in every branch.
   * Non-date fields and unknown server types get only prefix plus field name, so this method never
   * throws.
   */
  public static String IfDateThanConvert(String prefix, DBField field, int servertype)
  {
    // 2000.01.01 13:14:01       (gui value)
    // Length=19 16 min.to see 
    // 1234567890123456789     

    // 2000-01-01 13:14:01      (db value)
    // Length=19 20 min.to see
    // 12345678901234567890    

    StringBuffer retval = new StringBuffer();
    // The formats mirror those that CreateStringFromColumnValue uses for the same server type, so
    // each layout read here matches the one used to parse the value back there.
    if (SqlTypeTranslator.IsOdbcLongDate(field))
    {
      // format the date from db to the gui format 

      if (servertype == 2)
      {
        // long date
        retval.append("convert(varchar,");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",121)");
      }
      else if (servertype == 1)
      {
        // long date
        retval.append("to_char(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else if (servertype == 4)
      {
        // long date
        retval.append("TO_CHAR(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'yyyy-MM-dd HH:mm:ss.SSS')");
      }
      else if (servertype == 3)
      {
        // long date
        retval.append("TO_CHAR(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else
      {
        // long date
        retval.append(prefix);
        retval.append(field.fieldName());
      }
    }
    else if (SqlTypeTranslator.IsOdbcShortDate(field))
    {
      // format the date from db to the gui format 

      if (servertype == 2)
      {
        // short date
        retval.append("convert(varchar,");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",102)");
      }
      else if (servertype == 1)
      {
        // short date
        retval.append("to_char(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'YYYY-MM-DD')");
      }
      else if (servertype == 4)
      {
        // short date
        retval.append("TO_CHAR(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'yyyy-MM-dd')");
      }
      else if (servertype == 3)
      {
        // short date
        retval.append("TO_CHAR(");
        retval.append(prefix);
        retval.append(field.fieldName());
        retval.append(",'YYYY-MM-DD')");
      }
      else
      {
        // short date
        retval.append(prefix);
        retval.append(field.fieldName());
      }
    }
    else
    {
      // not a date field
      retval.append(prefix);
      retval.append(field.fieldName());
    } // else

    return retval.toString(); // general database apprroach
  } // IfDateThanConvert

  /**
   * Does the same conversions as IfDateThanConvert, but on any SQL expression, with timealso
   * choosing the long or short layout instead of the field's type.
   */
  public static String DateConvertString(
      String exp, boolean timealso, int servertype)
  {
    // 2000.01.01 13:14:01       (gui value)
    // Length=19 16 min.to see 
    // 1234567890123456789     

    // 2000-01-01 13:14:01      (db value)
    // Length=19 20 min.to see
    // 12345678901234567890    

    StringBuffer retval = new StringBuffer();
    if (timealso)
    {
      // long date
      if (servertype == 2)
      {
        retval.append("convert(varchar,");
        retval.append(exp);
        retval.append(",121)");
      }
      else if (servertype == 1)
      {
        retval.append("to_char(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else if (servertype == 4)
      {
        retval.append("TO_CHAR(");
        retval.append(exp);
        retval.append(",'yyyy-MM-dd HH:mm:ss.SSS')");
      }
      else if (servertype == 3)
      {
        retval.append("TO_CHAR(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else
      {
        retval.append(exp);
      }
    }
    else
    {
      // short date
      if (servertype == 2)
      {
        retval.append("convert(varchar,");
        retval.append(exp);
        retval.append(",102)");
      }
      else if (servertype == 1)
      {
        retval.append("to_char(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD')");
      }
      else if (servertype == 4)
      {
        retval.append("TO_CHAR(");
        retval.append(exp);
        retval.append(",'yyyy-MM-dd')");
      }
      else if (servertype == 3)
      {
        // Server type 3 builds its short form from the long format and keeps the first 10
        // characters; e.g. 2000-01-01 13:14:01 gives 2000-01-01.
        retval.append("LEFT(TO_CHAR(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD HH24:MI:SS'),10)");
      }
      else
      {
        retval.append(exp);
      }
    }

    return retval.toString(); // general database apprroach
  } // DateConvertString

  /**
   * For types 1, 3 and 4 the date string is wrapped as a quoted literal in the long-date parse
   * call. For type 2 and any unknown type it is returned untouched and without quotes, so there
   * the caller must supply it already quoted.
   */
  public static String StringConvertDate(String datestr, int servertype)
  {
    StringBuffer retval = new StringBuffer();

    if (servertype == 2)
    {
      // long date
      retval.append(datestr);
    }
    else if (servertype == 1)
    {
      // long date
      retval.append("to_date('");
      retval.append(datestr);
      retval.append("','YYYY-MM-DD HH24:MI:SS')");
    }
    else if (servertype == 4)
    {
      // long date
      retval.append("TO_DATE('");
      retval.append(datestr);
      retval.append("','yyyy-MM-dd HH:mm:ss.SSS')");
    }
    else if (servertype == 3)
    {
      // long date
      retval.append("TO_DATE('");
      retval.append(datestr);
      retval.append("','YYYY-MM-DD HH24:MI:SS')");
    }
    else
    {
      // long date
      retval.append(datestr);
    }

    return retval.toString(); // general database apprroach
  } // StringConvertDate

  /**
   * Unlike the two-argument form, exp goes in without quotes, so it must already be an SQL
   * expression or a quoted literal. timealso chooses the long or short format, and type 2 or an
   * unknown type returns exp unchanged.
   */
  public static String StringConvertDate(String exp, boolean timealso, int servertype)
  {
    // 2000.01.01 13:14:01       (gui value)
    // Length=19 16 min.to see 
    // 1234567890123456789     

    // 2000-01-01 13:14:01      (db value)
    // Length=19 20 min.to see
    // 12345678901234567890    

    StringBuffer retval = new StringBuffer();
    if (timealso)
    {
      // long date
      if (servertype == 2)
      {
        retval.append(exp);
      }
      else if (servertype == 1)
      {
        retval.append("to_date(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else if (servertype == 4)
      {
        retval.append("TO_DATE(");
        retval.append(exp);
        retval.append(",'yyyy-MM-dd HH:mm:ss.SSS')");
      }
      else if (servertype == 3)
      {
        retval.append("TO_DATE(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD HH24:MI:SS')");
      }
      else
      {
        retval.append(exp);
      }
    }
    else
    {
      // short date
      if (servertype == 2)
      {
        retval.append(exp);
      }
      else if (servertype == 1)
      {
        retval.append("to_date(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD')");
      }
      else if (servertype == 4)
      {
        retval.append("TO_DATE(");
        retval.append(exp);
        retval.append(",'yyyy-MM-dd')");
      }
      else if (servertype == 3)
      {
        retval.append("TO_DATE(");
        retval.append(exp);
        retval.append(",'YYYY-MM-DD')");
      }
      else
      {
        retval.append(exp);
      }
    }

    return retval.toString(); // general database apprroach
  }

  /**
   * Line break used between parts of a generated statement: UTIL_.CRLF for types 1, 2 and 4, and a
   * single space for type 3, which keeps type 3 statements on one line.
   */
  public static String StatementCRLF(int servertype) throws Exception
  {
    String s = new String();
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      s = UTIL_.CRLF;
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      s = UTIL_.CRLF;
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      s = UTIL_.CRLF;
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      s = " ";
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return s;
  }

  /**
   * Indentation follows the same split as StatementCRLF: UTIL_.TAB, except a space for type 3;
   * unknown types throw.
   */
  public static String StatementTAB(int servertype) throws Exception
  {
    String s = new String();
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      s = UTIL_.TAB;
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      s = UTIL_.TAB;
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      s = UTIL_.TAB;
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      s = " ";
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return s;
  }

  /**
   * Terminator appended after each generated statement. Type 2 gets GO on its own line; the others
   * get a semicolon followed by UTIL_.CRLF. The += steps build it in order from an empty string.
   */
  public static String StatementEndSign(int servertype) throws Exception
  {
    String s = new String();
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      s += UTIL_.CRLF;
      s += "GO";
      s += UTIL_.CRLF;
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      s += ";";
      s += UTIL_.CRLF;
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      s += ";";
      s += UTIL_.CRLF;
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      s += ";";
      s += UTIL_.CRLF;
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return s;
  }

  /**
   * Makes line breaks visible by turning each CR and LF into the two-character text backslash-r or
   * backslash-n; e.g. a semicolon followed by CR and LF becomes the five printable characters
   * ;\r\n.
   */
  public static String StatementEndSignFrom(String statementendsign)
  {
    String s = statementendsign;
    s = UTIL_Text.Replace(s, "\r", "\\r");
    s = UTIL_Text.Replace(s, "\n", "\\n");
    return s;
  }

  /**
   * Puts the terminator into an editable field in the escaped form that StatementEndSignFrom
   * produces, so its line breaks can be edited as text.
   */
  public static void SetStatementEndSign(JTextField textfield, String statementendsign)
  {
    String s = statementendsign;
    s = UTIL_Text.Replace(s, "\r", "\\r"); // \r represents CR  (Carriage Return)
    s = UTIL_Text.Replace(s, "\n", "\\n"); // \n represents LF (Line Feed)
    textfield.setText(s);
  }

  /**
   * Reverses SetStatementEndSign: the typed backslash-r and backslash-n sequences become real CR
   * and LF again, so a round trip gives back the original terminator.
   */
  public static String GetStatementEndSign(JTextField textfield)
  {
    String s = textfield.getText();
    s = UTIL_Text.Replace(s, "\\r", "\r"); // \r represents CR  (Carriage Return)
    s = UTIL_Text.Replace(s, "\\n", "\n"); // \n represents LF (Line Feed)
    return s;
  }

  /**
   * Prefix for a comment line in a generated script: REM for type 1 and a double dash for types 2,
   * 3 and 4; unknown types throw.
   */
  public static String GetRDBMSremark(int servertype) throws Exception
  {
    String retval = new String();
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      retval = "--";
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      retval = "REM";
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      retval = "--";
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      retval = "--";
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return retval;
  }

  /**
   * Reports whether TRUNCATE TABLE may be generated: true for types 1 and 2, false for types 3 and
   * 4, and unknown types throw.
   */
  public static boolean SupportsTruncateTable(int servertype) throws Exception
  {
    boolean retval = false;
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      retval = true;
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      retval = true;
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      retval = false;
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      retval = false;
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return retval;
  }

  /**
   * Column clause for an auto-numbered key: IDENTITY for type 2 only. Every other type, including
   * unknown ones, gets an empty string, and this method does not throw.
   */
  public static String IdentityClauseForCreateTable(int servertype)
  {
    String retval = "";
    if (servertype == 1)
    {
      retval = "";
    }
    else if (servertype == 2)
    {
      retval = "IDENTITY";
    }
    else if (servertype == 4)
    {
      retval = "";
    }
    else if (servertype == 3)
    {
      retval = "";
    }
    return retval;
  }

  /**
   * Returns an SQL expression giving the last used identity value:<br>
   * the sequence's currval on Oracle, @@IDENTITY on MS SQL Server,<br>
   * SEQ_CURRVAL('seq') and PREVVAL FOR seq on the other supported servers.<br>
   */
  public static String SQLforNewValueByLastUsedIdentity(
      SqlColumn identitycolumn, int servertype) throws Exception
  {
    // Types 1, 3 and 4 build the expression from column.AutoIncrementSEQ, so that field must be
    // set for them; type 2 ignores the column.
    String retval = new String();
    if (servertype == 1) // DatabaseServerTypeORACLE
    {
      retval = identitycolumn.AutoIncrementSEQ + ".currval";
    }
    else if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      retval = "@@IDENTITY";
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      StringBuffer sb = new StringBuffer();
      sb.append("SEQ_CURRVAL('");
      sb.append(identitycolumn.AutoIncrementSEQ);
      sb.append("')");
      retval = sb.toString();
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      StringBuffer sb = new StringBuffer();
      sb.append("PREVVAL FOR ");
      sb.append(identitycolumn.AutoIncrementSEQ);
      retval = sb.toString();
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return retval;
  }

  /**
   * Builds an expression concatenating the new string value of the unique name
   * column, the separators and the last used identity.<br>
   */
  public static String SQLforNewValueWithNewStringValueConcatLastUsedIdentity(
      SqlColumn identitycolumn, SqlColumn uniqnamecolumn, String beforeseparator,
      String afterseparator, int servertype) throws Exception
  {
    // Builds an expression that joins four parts: the escaped new string value of uniqnamecolumn,
    // beforeseparator, the last identity converted to text, and afterseparator when it is not
    // empty. e.g. on type 1 with value Inv, separator - and sequence S:
    // 'Inv'||'-'||to_char(S.currval).
    StringBuffer sb = new StringBuffer();

    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      sb.append("'");
      sb.append(UTIL_Text.Replace(uniqnamecolumn.NewStringValue, "'", "''"));
      sb.append("'");
      sb.append("+");
      // On type 2, beforeseparator goes in without surrounding quotes, unlike the other types, so
      // here it must already be an SQL string expression.
      sb.append(beforeseparator);
      sb.append("+");
      sb.append("convert(varchar,");
      sb
          .append(SqlUtils.SQLforNewValueByLastUsedIdentity(identitycolumn,
              servertype));
      sb.append(")");
      // afterseparator is added only when UTIL_.Empty reports it as non-empty, so an empty suffix
      // leaves no trailing concatenation.
      if (!UTIL_.Empty(afterseparator))
      {
        sb.append("+");
        sb.append("'");
        sb.append(afterseparator);
        sb.append("'");
      }
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      sb.append("'");
      sb.append(UTIL_Text.Replace(uniqnamecolumn.NewStringValue, "'", "''"));
      sb.append("'");
      sb.append("||");
      sb.append("'");
      sb.append(beforeseparator);
      sb.append("'");
      sb.append("||");
      // Each server turns the numeric identity into text with its own function before
      // concatenating: convert(varchar, ...) on 2, to_char on 1, INT2STR on 4 and CHAR on 3.
      sb.append("to_char(");
      sb
          .append(SqlUtils.SQLforNewValueByLastUsedIdentity(identitycolumn,
              servertype));
      sb.append(")");
      if (!UTIL_.Empty(afterseparator))
      {
        sb.append("||");
        sb.append("'");
        sb.append(afterseparator);
        sb.append("'");
      }
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      sb.append("'");
      sb.append(UTIL_Text.Replace(uniqnamecolumn.NewStringValue, "'", "''"));
      sb.append("'");
      sb.append("||");
      sb.append("'");
      sb.append(beforeseparator);
      sb.append("'");
      sb.append("||");
      sb.append("INT2STR(");
      sb
          .append(SqlUtils.SQLforNewValueByLastUsedIdentity(identitycolumn,
              servertype));
      sb.append(")");
      if (!UTIL_.Empty(afterseparator))
      {
        sb.append("||");
        sb.append("'");
        sb.append(afterseparator);
        sb.append("'");
      }
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      sb.append("'");
      sb.append(UTIL_Text.Replace(uniqnamecolumn.NewStringValue, "'", "''"));
      sb.append("'");
      sb.append("||");
      sb.append("'");
      sb.append(beforeseparator);
      sb.append("'");
      sb.append("||");
      sb.append("CHAR(");
      sb
          .append(SqlUtils.SQLforNewValueByLastUsedIdentity(identitycolumn,
              servertype));
      sb.append(")");
      if (!UTIL_.Empty(afterseparator))
      {
        sb.append("||");
        sb.append("'");
        sb.append(afterseparator);
        sb.append("'");
      }
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return sb.toString();
  }

  /**
   * Returns the fixed marker ||| whatever column and server type are given; it builds no
   * expression.
   */
  public static String SQLforNewValueWithConcatOrigFromDatabaseForMinimalMemory(
      SqlColumn column, int servertype) throws Exception
  {
    return "|||";
  }

  /*
   * Builds an expression appending the new string value to the column's
   * current database value, e.g. update tabla set columnx = (tabla.columnx + ' ');
   */
  public static String SQLforNewValueWithConcatOrigFromDatabase(SqlColumn column,
      int servertype) throws Exception
  {
    // Appends the new string value to what the column already holds in the database, using + on
    // type 2 and || elsewhere; e.g. column T.Note with new value x on type 1 gives T.Note||'x'.
    // The value passes through UTIL_.ToStr with false and is placed inside the quotes as it is.
    StringBuffer sb = new StringBuffer();

    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      sb.append(column.getFQName());
      sb.append("+");
      sb.append("'");
      sb.append(UTIL_.ToStr(column.NewStringValue, false));
      sb.append("'");
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(column.NewStringValue, false));
      sb.append("'");
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(column.NewStringValue, false));
      sb.append("'");
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(column.NewStringValue, false));
      sb.append("'");
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return sb.toString();
  }

  /**
   * Builds the same expression as the column overload, from a qualified column name and a value
   * given directly.
   */
  public static String SQLforNewValueWithConcatOrigFromDatabase(
      String columnfqname, String newstringvalue, int servertype) throws Exception
  {
    StringBuffer sb = new StringBuffer();

    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      sb.append(columnfqname);
      sb.append("+");
      sb.append("'");
      sb.append(UTIL_.ToStr(newstringvalue, false));
      sb.append("'");
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      sb.append(columnfqname);
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(newstringvalue, false));
      sb.append("'");
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      sb.append(columnfqname);
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(newstringvalue, false));
      sb.append("'");
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      sb.append(columnfqname);
      sb.append("||");
      sb.append("'");
      sb.append(UTIL_.ToStr(newstringvalue, false));
      sb.append("'");
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }

    return sb.toString();
  }

  /**
   * Returns the column followed by the server's concatenation operator and an
   * opening quote.<br>
   */
  public static String SQLforNewValueWithConcatOrigPattern(SqlColumn column,
      int servertype)
  {
    // Leaves the literal open, e.g. T.Note||' on type 1, so the caller must append the value and
    // the closing quote. An unknown server type gives an empty string rather than throwing.
    StringBuffer sb = new StringBuffer();

    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      sb.append(column.getFQName());
      sb.append("+");
      sb.append("'");
    }
    else if (servertype == 1) // DatabaseServerTypeORACLE
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      sb.append(column.getFQName());
      sb.append("||");
      sb.append("'");
    }
    return sb.toString();
  }

  //==========================================================================

  public static Properties ParseIntoProperties(String text) throws SqlException
  {
    // Reads key and value pairs from text shaped like the block PropertiesToXML writes. Line
    // breaks and tabs become spaces first, so one pair may span several lines. Any exception while
    // parsing is wrapped in a SqlException that carries the text.
    Properties props = new Properties();
    text = UTIL_Text.Replace(text, "\n", " ");
    text = UTIL_Text.Replace(text, "\r", " ");
    text = UTIL_Text.Replace(text, "\t", " ");
    String pat = null;

    try
    {
      // Searches run on an upper-case copy, so the tags and KEY= and VALUE= match in any case. Key
      // and value are cut from the original text, which keeps their case; this relies on positions
      // in both strings lining up.
      String uppertext = new String(text.toUpperCase());
      String origtext = new String(text);
      // "<PROPERTIES>"
      // "</PROPERTIES>"
      // "<PROPERTY  key="
      // "         value="
      // "/>"
      if ((uppertext.indexOf("<PROPERTIES>") >= 0)
          && (uppertext.indexOf("</PROPERTIES>") >= 0))
      {
        // This is reached only when both the opening and the closing tag are present; otherwise
        // the empty Properties is returned.
        boolean end = false;
        int jj = 0;
        int index = 0;
        while (!end)
        {
          // <PROPERTY  key='PJ-22XXD.Name' value='Umbrella project'/>
          index = uppertext.indexOf("<PROPERTY", index); // index includes the "<PROPERTY"
          pat = UTIL_.Substr(origtext, index + 1);

          // The loop ends when no further <PROPERTY follows the last '/>'. The <PROPERTIES> tags
          // never match this search, because they differ from it in the ninth character.
          if (index < 0)
          {
            end = true;
            continue;
          } // if (index<0)

          // <PROPERTY  [key='PJ-22XXD.Name']  value='Umbrella project'/>
          jj = uppertext.indexOf("KEY=", index); // index includes the "<PROPERTY"
          pat = UTIL_.Substr(origtext, jj + 1);

          // Offsets are 0-based indexOf results, and each UTIL_.Substr start is that offset plus
          // one. begii moves past KEY= and then one character further, past the opening quote, so
          // the key starts at its first real character.
          int begii, endii;
          begii = jj + "KEY=".length();
          begii++;
          pat = UTIL_.Substr(origtext, begii + 1);

          jj = uppertext.indexOf("VALUE=", index);
          pat = UTIL_.Substr(origtext, jj + 1);
          // The key ends where VALUE= begins, so the raw key still holds the closing quote and any
          // spaces. Trimming and dropping the last character remove them; e.g. key='A.B' value=
          // gives A.B' plus a space, and then A.B.
          endii = jj;

          String key = UTIL_.Substr(origtext, begii + 1, endii - begii);
          key = key.trim();
          key = UTIL_.Substr(key, 1, key.length() - 1);
          key = key.trim();

          // <PROPERTY  key='PJ-22XXD.Name'  [value='Umbrella project']/>
          index = endii;
          pat = UTIL_.Substr(origtext, endii + 1);
          // The value starts one character past VALUE=, which skips its opening quote, and runs up
          // to '/>'. It is trimmed and stripped of its last character the same way; e.g.
          // value='North'/> gives North.
          begii = endii + "VALUE=".length() + 1;
          pat = UTIL_.Substr(origtext, begii + 1);

          // The search for '/>' starts at the VALUE= position, so text before it, including the
          // key, cannot end the value.
          jj = uppertext.indexOf("/>", index);
          pat = UTIL_.Substr(origtext, jj + 1);
          endii = jj;

          String value = UTIL_.Substr(origtext, begii + 1, endii - begii);
          value = value.trim();
          value = UTIL_.Substr(value, 1, value.length() - 1);
          value = value.trim();

          // A repeated key overwrites the earlier value, so the last occurrence wins.
          props.setProperty(key, value);

          // <PROPERTY  key='PJ-22XXD.Name'  value='Umbrella project'[/>]
          index = endii + "/>".length();
        } // while (!end)
      } // if ( (uppertext.indexOf("<PROPERTIES>") >= 0) &&

      return props;
    } // try
    catch (Exception e)
    {
      SqlError se = new SqlError(text, "Error at ParseIntoProperties");
      throw new SqlException(se, e);
    } // catch (Exception e)
  }

  /**
   * Writes each property as a <PROPERTY key='...' value='...'/> line between PROPERTIES tags, with
   * every line ending in UTIL_.CRLF. Keys and values are written as they are. An empty Properties
   * gives an empty string with no tags, and line order follows the Properties enumeration.
   */
  public static String PropertiesToXML(Properties props)
  {
    if (props.size() == 0)
    {
      return "";
    }
    //<PROPERTIES>
    //<PROPERTY  key='PJ-22XXD.Name' value='Umbrella project'/>
    //</PROPERTIES>

    StringBuffer xml = new StringBuffer();
    xml.append("<PROPERTIES>");
    xml.append(UTIL_.CRLF);
    Enumeration enu = props.keys();
    while (enu.hasMoreElements())
    {
      String key = (String) enu.nextElement();
      String value = props.getProperty(key);
      xml.append("<PROPERTY  key='");
      xml.append(key);
      xml.append("' value='");
      xml.append(value);
      xml.append("'/>");
      xml.append(UTIL_.CRLF);
    }
    xml.append("</PROPERTIES>");
    xml.append(UTIL_.CRLF);
    return xml.toString();
  }

  /**
   * With ordering false this matches the one-argument form. With ordering true the keys are first
   * copied into a TreeMap, so lines come out in ascending String order of key; e.g. B, a, A come
   * out as A, B, a.
   */
  public static String PropertiesToXML(Properties props, boolean ordering)
  {
    if (props.size() == 0)
    {
      return "";
    }
    //<PROPERTIES>
    //<PROPERTY  key='PJ-22XXD.Name' value='Umbrella project'/>
    //</PROPERTIES>

    StringBuffer xml = new StringBuffer();
    xml.append("<PROPERTIES>");
    xml.append(UTIL_.CRLF);
    if (!ordering)
    {
      Enumeration enu = props.keys();
      while (enu.hasMoreElements())
      {
        String key = (String) enu.nextElement();
        String value = props.getProperty(key);
        xml.append("<PROPERTY  key='");
        xml.append(key);
        xml.append("' value='");
        xml.append(value);
        xml.append("'/>");
        xml.append(UTIL_.CRLF);
      }
    }
    else
    {
      // keys sorted by a TreeMap
      TreeMap map = new TreeMap();
      Enumeration enu = props.keys();
      while (enu.hasMoreElements())
      {
        String key = (String) enu.nextElement();
        String value = props.getProperty(key);
        map.put(key, value);
      }
      Iterator it = map.keySet().iterator();
      while (it.hasNext())
      {
        String key = (String) it.next();
        String value = props.getProperty(key);
        xml.append("<PROPERTY  key='");
        xml.append(key);
        xml.append("' value='");
        xml.append(value);
        xml.append("'/>");
        xml.append(UTIL_.CRLF);
      }
    }
    xml.append("</PROPERTIES>");
    xml.append(UTIL_.CRLF);
    return xml.toString();
  }

  //==========================================================================
  /**
   * Get the early readed property, and throws an error if not exists.
   */
  public static String GetProperty(Properties props, String key) throws SqlException
  {
    // A missing key raises a SqlException whose context is the whole Properties text; a key that
    // is present with an empty value is returned as it is.
    String value = props.getProperty(key);

    if (value == null)
    {
      SqlError error = new SqlError(props.toString(),
          "'" + key + "' key not found in the input XML text");
      throw new SqlException(error, null);
    }

    return value;
  }

  /**
   * Passes types 1 to 4 through unchanged and throws for anything else, naming the type through
   * DCT.DecodeServerTypeFromIntToString.
   */
  public static int CheckServerType(int servertype) throws Exception
  {
    int retval = servertype;

    if (servertype == 1) // DatabaseServerTypeORACLE
    {
      retval = servertype;
    }
    else if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      retval = servertype;
    }
    else if (servertype == 4) // DatabaseServerTypeMySQL
    {
      retval = servertype;
    }
    else if (servertype == 3) // DatabaseServerTypeExcel
    {
      retval = servertype;
    }
    else
    {
      String s = DCT.DecodeServerTypeFromIntToString(servertype);
      throw new Exception("Not supported database server type: " + s);
    }

    return retval;
  }

  /**
   * Takes a column's value class from the first row whose cell at colindex is non-null, and the
   * loop stops at that row. With no rows, or only nulls, it falls back to the class of String.
   */
  public static Class GetColumnClass(int colindex, Vector rows)
  {
    String s = new String();
    Class retval = s.getClass();
    // go through rows, finds a non-null value and determines the class type from
    // there
    int rowno = rows.size();
    boolean isnull = true;
    for (int ii = 0; isnull && (ii < rowno); ii++)
    {
      SqlRow row = (SqlRow) rows.elementAt(ii);
      Object o = row.getCellValueAt(colindex);

      if (o != null)
      {
        retval = o.getClass();
        isnull = false;
      } // if (o!=null)
    } 

    return retval;
  } 

  /**
   * Runs AuditLOBtype on every column of the set and puts each result back with replaceColumn.
   */
  public static void AuditLOBtypes(SqlColumnSet columnset, int servertype)
  {
    java.util.Enumeration enu = columnset.elements();
    while (enu.hasMoreElements())
    {
      SqlColumn column = (SqlColumn) enu.nextElement();
      column = AuditLOBtype(column, servertype);
      columnset.replaceColumn(column);
    }
  }

  /**
   * On server type 2 a CLOB column is retyped in place as LONGVARCHAR, with type name text and
   * class String. Other types and columns come back unchanged. The same object is returned, so
   * callers see the change either way.
   */
  public static SqlColumn AuditLOBtype(SqlColumn column, int servertype)
  {
    if (servertype == 2) // DatabaseServerTypeMSSQL
    {
      if (SqlTypeTranslator.IsOdbcCLOB(column))
      {
        column.ColumnType = java.sql.Types.LONGVARCHAR; // -1
        column.ColumnTypeName = "text";
        column.ColumnClassName = "java.lang.String";
      }
    }
    return column;
  }

  /**
   * On server type 1 a CLOB column's visual field is left out of search and fast search, and its
   * search order is set to 0; nothing else changes.
   */
  public static void AuditLOBtype(SqlColumn column, VisualField vifi, int servertype)
  {
    if (servertype == 1) // DatabaseServerTypeORACLE
    {
      if (SqlTypeTranslator.IsOdbcCLOB(column))
      {
        vifi.IsSearchable = false;
        vifi.IsFastSearchable = false;
        vifi.SearchOrder = 0;
      }
    }
  }

  /**
   * Convenience form with no extra order-by or where clause.
   */
  public static String LoadNameToID(JDBC jdbc,
      String code,
      String codefieldname, 
      String namefieldname) throws SqlException
  {
    return LoadNameToID(jdbc, code, codefieldname, namefieldname, null, null); 
  } // LoadNameToID
    
  /**
   * Looks up the name for a code. It selects codefieldname and namefieldname from the table named
   * before the dot in codefieldname, filters on code equality (where type 5) plus any extra where
   * clause, and returns the second column of the first row as a string. No matching row gives an
   * empty string.
   */
  public static String LoadNameToID(JDBC jdbc,
      String code,
      String codefieldname, 
      String namefieldname,
      String orderbyclause,
      String whereclause) throws SqlException
  {
    String retval = "";

    // Create SQL model
    SqlQueryModel query = SqlQueryModel.newInstance(jdbc.getServerType());
    
    query.addColumn(codefieldname);
    query.addColumn(namefieldname);

    query.setFromClause(TableNameOf(codefieldname)); // not working with joins

    query.addOrderByClause(orderbyclause);
    query.addWhereClause(whereclause);

    // add the entire pattern
    SqlColumnSet columnset = new SqlColumnSet();

    columnset.addForWhereColumn(codefieldname, code,
        java.sql.Types.VARCHAR, 5); // CONTENT_equal

    columnset.setQueryModel(query);
    SqlSelect select = new SqlSelect(columnset);

    Vector v = jdbc.doCommands(new SqlCommandSet(select));

    // doCommands returns one result for each command, so the single select's result is at index 0.
    SqlResult result = (SqlResult) v.elementAt(0);

    int countofrecords = result.ResultVector.size();
    if (countofrecords >= 1)
    {
      SqlRow row = result.getRowAt(0);
      retval = row.getCellValueAtAsString(1);
    } // if (countofrecords >= 1)

    return retval;
  } // LoadNameToID

  /**
   * Maps an OPER_ code to its lower-case word; a code outside -1 to 4 keeps the initial notknown.
   */
  public static String OperationName(int type)
  {
    String s = new String("notknown");
    switch (type)
    {
    case -1: // OPER_NOTKNOWN
      s = "notknown";
      break;
    case 0: // OPER_VIEW
      s = "view";
      break;
    case 1: // OPER_NEW
      s = "new";
      break;
    case 2: // OPER_SAMEAS
      s = "sameas";
      break;
    case 3: // OPER_MODIFY
      s = "modify";
      break;
    case 4: // OPER_DELETE
      s = "delete";
      break;
    } // switch

    return s;
  } // OperationName

  /**
   * Reads one value from GlxyProperties, matched on both GroupName and PropertyName. Only exactly
   * one matching row is accepted; no row, several rows or an empty value all end in a SqlException
   * that names the group and the property.
   */
  public static String GetGlxyProperty(
      JDBC database,
      String groupname,
      String propertyname) throws SqlException
  {
    String property = new String();

    // select property record
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

    query.addColumn("GlxyProperties.PropertyName");
    query.addColumn("GlxyProperties.PropertyValue");
    
    query.setFromClause("GlxyProperties");
    
    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("GlxyProperties.GroupName", groupname, java.sql.Types.VARCHAR, 5);
    columnset.addForWhereColumn("GlxyProperties.PropertyName", propertyname, java.sql.Types.VARCHAR, 5);
    
    columnset.setQueryModel(query);  
    
    SqlSelect select = new SqlSelect(columnset);
    SqlCommandSet commandset = new SqlCommandSet();
    commandset.addElement(select);
    
    Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult) (v.elementAt(0));
    Vector rows = result.ResultVector;
    int n = rows.size();
    if (n == 1)
    {
      SqlRow row = (SqlRow) rows.elementAt(0);
      String key = row.getCellValueAtAsString(0);
      String value = row.getCellValueAtAsString(1);
      property = value;
    }

    // UTIL_.Empty catches both the not-found case, where property keeps its initial empty string,
    // and a stored empty value, so an empty value can never be read back.
    if (UTIL_.Empty(property))
    {
      StringBuffer sb = new StringBuffer();
      sb.append("Property not found in group '");
      sb.append(groupname);
      sb.append("' with name '");
      sb.append(propertyname);
      sb.append("'");

      SqlError error = new SqlError("SqlUtils.GetGlxyProperty", sb.toString());
      throw new SqlException(error, null);
    }

    return property;
  } // GetGlxyProperty
  
  /**
   * Writes a GlxyProperties value. A single existing row matched on group and name is updated;
   * otherwise a new row is inserted. ModByUser is set to userid either way. An empty propertyvalue
   * returns at once and changes nothing.
   */
  public static void SetGlxyProperty(
      JDBC database,
      String groupname,
      String propertyname,
      String propertyvalue,
      Integer userid) throws SqlException
  {  
    if (UTIL_.Empty(propertyvalue)) return;
    
    // select property record
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

    query.addColumn("GlxyProperties.RID");
    query.addColumn("GlxyProperties.PropertyName");
    query.addColumn("GlxyProperties.PropertyValue");
    
    query.setFromClause("GlxyProperties");
    
    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("GlxyProperties.GroupName", groupname, java.sql.Types.VARCHAR, 5);
    columnset.addForWhereColumn("GlxyProperties.PropertyName", propertyname, java.sql.Types.VARCHAR, 5);
    
    columnset.setQueryModel(query);  
    
    SqlSelect select = new SqlSelect(columnset);
    SqlCommandSet commandset = new SqlCommandSet();
    commandset.addElement(select);
    
    Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult) (v.elementAt(0));
    Vector rows = result.ResultVector;
    int n = rows.size();
    
    // if exists update, if not exists then add new record
    DBOModel dbomodel = database.getDBOModel("Glxy", "GlxyProperties");
    SqlColumn column = null;
    
    // Zero matching rows, or more than one, take the insert path.
    if (n == 1)
    {
      // update existing property record
      SqlRow row = (SqlRow) rows.elementAt(0);
      // The RID in column 0 reloads the full record through the model, so the update works on all
      // of its columns, not just the three selected here.
      Object rid = row.getCellValueAt(0);
      
      String key = row.getCellValueAtAsString(1);
      String value = row.getCellValueAtAsString(2);
      v = dbomodel.selectRecordsByID(database, rid);
      SqlColumnSet currentrecord = (SqlColumnSet)v.elementAt(0);
      
      column = currentrecord.getByColumnName("PropertyValue");
      column.setNewValue(propertyvalue);
      
      column = currentrecord.getByColumnName("ModByUser");
      column.setNewValue(userid);
      
      dbomodel.doUpdate(database, currentrecord);
    }
    else 
    {
      // insert new property record
      SqlColumnSet currentrecord = dbomodel.createEmptyRecord();
      
      //set fields
      column = currentrecord.getByColumnName("GroupName");
      column.setNewValue(groupname);
      
      column = currentrecord.getByColumnName("PropertyName");
      column.setNewValue(propertyname);
      
      column = currentrecord.getByColumnName("PropertyValue");
      column.setNewValue(propertyvalue);
      
      column = currentrecord.getByColumnName("ModByUser");
      column.setNewValue(userid);
      
      dbomodel.doInsert(database, currentrecord);
    } // if (n == 1)
  } // SetGlxyProperty
  
  /**
   * Returns the text before the first dot of a qualified field name, e.g. GlxyUser.RID gives
   * GlxyUser; a name without a dot gives an empty string.
   */
  public static String TableNameOf(String fqfieldname)
  {
    int pos = fqfieldname.indexOf(".");
    String tablename, fieldname;
    if (pos >= 0)
    {
      // indexOf is 0-based, so starting at 1 with length pos takes exactly the characters before
      // the dot.
      tablename = UTIL_.Substr(fqfieldname, 1, pos);
      fieldname = UTIL_.Substr(fqfieldname, pos + 2);
    }
    else
    {
      tablename = "";
      fieldname = fqfieldname;
    }

    return tablename;
  }

  /**
   * Reads one user, with org unit, company, group and country details, into a Hashtable of 18
   * string entries keyed UserID through Country3Code. The five tables are listed in the FROM
   * clause, and the only condition added here is equality on GlxyUser.RID. Any row count other
   * than one returns an empty table.
   */
  public static Hashtable DetermineUserData(
      JDBC database,
      int glxyuserid) throws SqlException
  {
    Hashtable hash = new Hashtable();

    // select user record with its org unit, company, group and country
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

    query.addColumn("GlxyUser.RID");
    query.addColumn("GlxyUser.UserName");
    query.addColumn("GlxyUser.FirstName");
    query.addColumn("GlxyUser.LastName");
    
    query.addColumn("GlxyOrgUnit.RID");
    query.addColumn("GlxyOrgUnit.ShortName");
    query.addColumn("GlxyOrgUnit.FullName");
    
    query.addColumn("GlxyCompany.RID");
    query.addColumn("GlxyCompany.ShortName");
    query.addColumn("GlxyCompany.FullName");
    
    query.addColumn("GlxyGroup.RID");
    query.addColumn("GlxyGroup.ShortName");
    query.addColumn("GlxyGroup.FullName");
    
    query.addColumn("GlxyCountry.RID");
    query.addColumn("GlxyCountry.ForShortName");
    query.addColumn("GlxyCountry.ForFullName");
    query.addColumn("GlxyCountry.Country2Code");
    query.addColumn("GlxyCountry.Country3Code");
    
    query.addFromClause("GlxyUser");
    query.addFromClause("GlxyCompany");
    query.addFromClause("GlxyGroup");
    query.addFromClause("GlxyCountry");
    query.addFromClause("GlxyOrgUnit");

    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("GlxyUser.RID", new Integer(glxyuserid), java.sql.Types.INTEGER, 5);
    
    columnset.setQueryModel(query);  
    
    SqlSelect select = new SqlSelect(columnset);
    
    Vector v = database.doCommands(new SqlCommandSet(select));

    SqlResult result = (SqlResult) v.elementAt(0);
    int countofrecords = result.ResultVector.size();
    if (countofrecords == 1)
    {
      SqlRow row = result.getRowAt(0);
      // The keys follow the order in which columns were added above, indices 0 to 17, so adding or
      // moving a column means moving these indices too.
      hash.put("UserID", row.getCellValueAtAsString(0));
      hash.put("UserName", row.getCellValueAtAsString(1));
      hash.put("FirstName", row.getCellValueAtAsString(2));
      hash.put("LastName", row.getCellValueAtAsString(3));
      
      hash.put("OrgUnitID", row.getCellValueAtAsString(4));
      hash.put("OrgUnitShortName", row.getCellValueAtAsString(5));
      hash.put("OrgUnitFullName", row.getCellValueAtAsString(6));
      
      hash.put("CompanyID", row.getCellValueAtAsString(7));
      hash.put("CompanyShortName", row.getCellValueAtAsString(8));
      hash.put("CompanyFullName", row.getCellValueAtAsString(9));
      
      hash.put("GroupID", row.getCellValueAtAsString(10));
      hash.put("GroupShortName", row.getCellValueAtAsString(11));
      hash.put("GroupFullName", row.getCellValueAtAsString(12));

      hash.put("CountryID", row.getCellValueAtAsString(13));
      hash.put("CountryShortName", row.getCellValueAtAsString(14));
      hash.put("CountryFullName", row.getCellValueAtAsString(15));
      hash.put("Country2Code", row.getCellValueAtAsString(16));
      hash.put("Country3Code", row.getCellValueAtAsString(17));
    } // if (countofrecords == 1)

    return hash;
  } // DetermineUserData

  /**
   * True for server types 1 and 2; false for 3, 4 and any other value.
   */
  public static boolean EnableSetReadOnlyWhenAllCommandIsSelect(int servertype)
  {
    if (servertype == 2)
    {
      return true;
    }
    else if (servertype == 1)
    {
      return true;
    }
    else if (servertype == 4)
    {
      return false;
    }
    else if (servertype == 3)
    {
      return false;
    }
    return false;
  }

  /**
   * Maps a generic type name, compared without case, to a column type for server types 1, 4 and 3;
   * an unknown type name gives an empty string. Type 2 has no branch here and throws like any
   * unknown server type. e.g. varchar gives VARCHAR2 on type 1 and VARCHAR on types 4 and 3.
   */
  public static String TypenameToDatabaseColumnType(String typename, int servertype) throws Exception
  {
    String retval = "";
    if (servertype == 1)
    {
      if (typename.equalsIgnoreCase("char"))
      {
        retval = "CHAR";
      }
      else if (typename.equalsIgnoreCase("integer"))
      {
        // Type 1 maps all four numeric names to NUMBER, and both date names to DATE.
        retval = "NUMBER";
      }
      else if (typename.equalsIgnoreCase("bigint"))
      {
        retval = "NUMBER";
      }
      else if (typename.equalsIgnoreCase("float"))
      {
        retval = "NUMBER";
      }
      else if (typename.equalsIgnoreCase("decimal"))
      {
        retval = "NUMBER";
      }
      else if (typename.equalsIgnoreCase("varchar"))
      {
        retval = "VARCHAR2";
      }
      else if (typename.equalsIgnoreCase("date"))
      {
        retval = "DATE";
      }
      else if (typename.equalsIgnoreCase("datetime"))
      {
        retval = "DATE";
      }
      else if (typename.equalsIgnoreCase("text"))
      {
        // On type 1, text is a bounded VARCHAR2 of 4000. The name 'text - CLOB' must be given with
        // exactly that spacing to map to CLOB.
        retval = "VARCHAR2 (4000)";
      }
      else if (typename.equalsIgnoreCase("text - CLOB"))
      {
        retval = "CLOB";
      }
      else if (typename.equalsIgnoreCase("BLOB"))
      {
        retval = "BLOB";
      }
      else if (typename.equalsIgnoreCase("logical"))
      {
        retval = "CHAR (1)";
      }
    }
    else if (servertype == 4)
    {
      if (typename.equalsIgnoreCase("char"))
      {
        retval = "CHAR";
      }
      else if (typename.equalsIgnoreCase("integer"))
      {
        retval = "INTEGER";
      }
      else if (typename.equalsIgnoreCase("bigint"))
      {
        retval = "BIGINT";
      }
      else if (typename.equalsIgnoreCase("float"))
      {
        retval = "FLOAT";
      }
      else if (typename.equalsIgnoreCase("decimal"))
      {
        retval = "DECIMAL";
      }
      else if (typename.equalsIgnoreCase("varchar"))
      {
        retval = "VARCHAR";
      }
      else if (typename.equalsIgnoreCase("date"))
      {
        retval = "DATE";
      }
      else if (typename.equalsIgnoreCase("datetime"))
      {
        retval = "TIMESTAMP";
      }
      else if (typename.equalsIgnoreCase("text"))
      {
        retval = "LONG VARCHAR";
      }
      else if (typename.equalsIgnoreCase("text - CLOB"))
      {
        retval = "CLOB";
      }
      else if (typename.equalsIgnoreCase("BLOB"))
      {
        retval = "BLOB";
      }
      else if (typename.equalsIgnoreCase("logical"))
      {
        retval = "CHAR (1)";
      }
    }
    else if (servertype == 3)
    {
      if (typename.equalsIgnoreCase("char"))
      {
        retval = "CHAR";
      }
      else if (typename.equalsIgnoreCase("integer"))
      {
        retval = "INTEGER";
      }
      else if (typename.equalsIgnoreCase("bigint"))
      {
        retval = "BIGINT";
      }
      else if (typename.equalsIgnoreCase("float"))
      {
        retval = "FLOAT";
      }
      else if (typename.equalsIgnoreCase("decimal"))
      {
        retval = "DECIMAL";
      }
      else if (typename.equalsIgnoreCase("varchar"))
      {
        retval = "VARCHAR";
      }
      else if (typename.equalsIgnoreCase("date"))
      {
        retval = "DATE";
      }
      else if (typename.equalsIgnoreCase("datetime"))
      {
        retval = "TIMESTAMP";
      }
      else if (typename.equalsIgnoreCase("text"))
      {
        retval = "LONG VARCHAR";
      }
      else if (typename.equalsIgnoreCase("text - CLOB"))
      {
        retval = "CLOB";
      }
      else if (typename.equalsIgnoreCase("BLOB"))
      {
        retval = "BLOB";
      }
      else if (typename.equalsIgnoreCase("logical"))
      {
        retval = "CHAR (1)";
      }
    }
    else
    {
      throw new Exception("Not supported database server type: " + servertype);
    }
    return retval;
  }

  /**
   * Probes for a table by counting its rows. A successful query means the table exists, whatever
   * the count, while any exception, a missing table included, gives false. tablename is put into
   * the SQL as given.
   */
  public static boolean IsTableExistsInDatabase(
      JDBC database,
      String tablename)
  {
    boolean found = false;
    try
    {
      StringBuffer SQL = new StringBuffer();
      SQL.append("SELECT count(*) from ");
      SQL.append(tablename);
      
      SqlResult result = database.executeSQL(SQL.toString());
      SqlRow row = result.getRowAt(0);
      int n = UTIL_.IntValueOf(row.getCellValueAt(0));
      found = true;
    }
    catch (Exception e)
    {
    }
    return found;
  }

  /**
   * Appends the marker suffix that SetByNameSignAndTimestamp and the Determine methods read back:
   * ',sign=1' or ',sign=2' only for those values, nothing for 0 or any other sign, then
   * ',timestamp=true' when asked. e.g. Approve, 1, true gives Approve,sign=1,timestamp=true.
   */
  public static String CreateTextWithNameSignAndTimestamp(String text, String sign, boolean timestamp)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(text);
    // Sign 0 writes no marker, since reading a text without one already gives level 0.
    if ("0".equals(sign))
    {

    }
    else if ("1".equals(sign))
    {
      sb.append(",sign=");
      sb.append(sign);
    }
    else if ("2".equals(sign))
    {
      sb.append(",sign=");
      sb.append(sign);
    }
    if (timestamp)
    {
      sb.append(",timestamp=true");
    }
    return sb.toString();
  }

  /**
   * Strips the sign and timestamp markers from text, shows the values found in the given combo box
   * and check box, and returns the remaining name; null controls are skipped. Empty text resets
   * them to 0 and unchecked and returns an empty string.
   */
  public static String SetByNameSignAndTimestamp(String text, ComboBoxWithID sign, JCheckBox timestamp)
  {
    String retval = new String();
    if (!UTIL_.Empty(text))
    {
      retval = new String(text);
      
      int sign_ = 0;
      // Signs are tested in the order 0, 1, 2, and only the first one found is removed. The test
      // runs on the original text while removal works on retval; e.g.
      // Approve,sign=2,timestamp=true gives Approve, with sign 2 and the box checked.
      if (text.indexOf(",sign=0") > -1)
      {
        sign_ = 0;
        retval = UTIL_Text.Replace(retval, ",sign=0", "");
      }
      else if (text.indexOf(",sign=1") > -1)
      {
        sign_ = 1;
        retval = UTIL_Text.Replace(retval, ",sign=1", "");
      }
      else if (text.indexOf(",sign=2") > -1)
      {
        sign_ = 2;
        retval = UTIL_Text.Replace(retval, ",sign=2", "");
      }

      boolean timestamp_ = false;
      if (text.indexOf(",timestamp=false") > -1)
      {
        timestamp_ = false;
        retval = UTIL_Text.Replace(retval, ",timestamp=false", "");
      }
      else if (text.indexOf(",timestamp=true") > -1)
      {
        timestamp_ = true;
        retval = UTIL_Text.Replace(retval, ",timestamp=true", "");
      }
      
      // The level is passed to setSelectedID as a string, such as 2.
      if (sign != null) sign.setSelectedID(""+sign_);
      if (timestamp != null) timestamp.setSelected(timestamp_);
    }
    else
    {
      if (sign != null) sign.setSelectedID("0");
      if (timestamp != null) timestamp.setSelected(false);
    }
    return retval;
  }

  /**
   * Returns only the name part of a marked text, stripped the same way as in
   * SetByNameSignAndTimestamp and cut to at most 30 characters.
   */
  public static String DetermineText(String text)
  {
    String retval = new String();
    int sign_ = 0;
    boolean timestamp_ = false;
    
    if (!UTIL_.Empty(text))
    {
      retval = new String(text);
      
      if (text.indexOf(",sign=0") > -1)
      {
        sign_ = 0;
        retval = UTIL_Text.Replace(retval, ",sign=0", "");
      }
      else if (text.indexOf(",sign=1") > -1)
      {
        sign_ = 1;
        retval = UTIL_Text.Replace(retval, ",sign=1", "");
      }
      else if (text.indexOf(",sign=2") > -1)
      {
        sign_ = 2;
        retval = UTIL_Text.Replace(retval, ",sign=2", "");
      }
      
      if (text.indexOf(",timestamp=false") > -1)
      {
        timestamp_ = false;
        retval = UTIL_Text.Replace(retval, ",timestamp=false", "");
      }
      else if (text.indexOf(",timestamp=true") > -1)
      {
        timestamp_ = true;
        retval = UTIL_Text.Replace(retval, ",timestamp=true", "");
      }
    }
    // The cap applies after stripping, so the markers never count toward the 30 characters; e.g. a
    // 35-character name followed by ,sign=1 comes back as its first 30 characters.
    if (retval.length() > 30) retval = UTIL_.Left(retval,30);
    return retval;
  }

  /**
   * Returns the signing level 0, 1 or 2 found in a marked text, and 0 when there is no marker or
   * the text is empty; e.g. Approve,sign=1 gives 1.
   */
  public static int DetermineSigningLevel(String text)
  {
    String retval = new String();
    int sign_ = 0;
    boolean timestamp_ = false;
    if (!UTIL_.Empty(text))
    {
      retval = new String(text);

      if (text.indexOf(",sign=0") > -1)
      {
        sign_ = 0;
        retval = UTIL_Text.Replace(retval, ",sign=0", "");
      }
      else if (text.indexOf(",sign=1") > -1)
      {
        sign_ = 1;
        retval = UTIL_Text.Replace(retval, ",sign=1", "");
      }
      else if (text.indexOf(",sign=2") > -1)
      {
        sign_ = 2;
        retval = UTIL_Text.Replace(retval, ",sign=2", "");
      }
      
      if (text.indexOf(",timestamp=false") > -1)
      {
        timestamp_ = false;
        retval = UTIL_Text.Replace(retval, ",timestamp=false", "");
      }
      else if (text.indexOf(",timestamp=true") > -1)
      {
        timestamp_ = true;
        retval = UTIL_Text.Replace(retval, ",timestamp=true", "");
      }
    }

    return sign_;
  }

  /**
   * Returns true only when ',timestamp=true' is present and ',timestamp=false' is not; empty text
   * gives false.
   */
  public static boolean DetermineTimeStampingEnabled(String text)
  {
    String retval = new String();
    int sign_ = 0;
    boolean timestamp_ = false;
    if (!UTIL_.Empty(text))
    {
      retval = new String(text);

      if (text.indexOf(",sign=0") > -1)
      {
        sign_ = 0;
        retval = UTIL_Text.Replace(retval, ",sign=0", "");
      }
      else if (text.indexOf(",sign=1") > -1)
      {
        sign_ = 1;
        retval = UTIL_Text.Replace(retval, ",sign=1", "");
      }
      else if (text.indexOf(",sign=2") > -1)
      {
        sign_ = 2;
        retval = UTIL_Text.Replace(retval, ",sign=2", "");
      }
      
      if (text.indexOf(",timestamp=false") > -1)
      {
        timestamp_ = false;
        retval = UTIL_Text.Replace(retval, ",timestamp=false", "");
      }
      else if (text.indexOf(",timestamp=true") > -1)
      {
        timestamp_ = true;
        retval = UTIL_Text.Replace(retval, ",timestamp=true", "");
      }
    }
    return timestamp_;
  }

}
