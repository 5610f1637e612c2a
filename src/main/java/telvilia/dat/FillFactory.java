/*
 * Turns a property string into a Filler and runs it, and offers helpers that split and complete
 * "table.field" names. DoFill reads the "Filler" property as a class name, creates the class by
 * reflection and hands it the field name, the same string and the InputManager. The name helpers
 * fall back to the model's table name when a name has no table part.
 */
package telvilia.dat;

import java.util.Properties;

import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.util.UTIL_;

////////////////////////////////////////////////////////////////////////////////

/**
 * FillFactory: class factory for Filler
 */
public class FillFactory
{
  public static boolean DoFill(String fqfieldname, String xml,
      InputManager inputmanager) throws SqlException
  {
    boolean retval = false;

    try
    {
      Properties properties = SqlUtils.ParseIntoProperties (xml);
      String classname = SqlUtils.GetProperty(properties, "Filler");
      // The class must be on the classpath, have an accessible no-argument constructor and
      // implement Filler, or the cast below fails.
      Class cl = Class.forName(classname);
      Object o = cl.newInstance();
      Filler filler = (Filler)o;
      retval = filler.doFill(fqfieldname, xml, inputmanager);
    } catch (SqlException se) {
      throw se;
    } catch (Exception e) {
      String s = "Couldn't do fill";
      SqlError error = new SqlError(xml, s);
      throw new SqlException(error, e);
    }

    return retval;
  }

  /**
   * Splits at the first dot; a name without a dot has an empty table part.
   */
  public static String TableNameOf(String fqfieldname)
  {
    String tablename = "";
    String fieldname = "";

    int pos = fqfieldname.indexOf(".");
    if(pos >= 0)
    {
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
   * Uses the same split as TableNameOf; a name without a dot is returned whole.
   */
  public static String FieldNameOf(String fqfieldname)
  {
    String tablename = "";
    String fieldname = "";

    int pos = fqfieldname.indexOf(".");
    if(pos >= 0)
    {
      tablename = UTIL_.Substr(fqfieldname, 1, pos);
      fieldname = UTIL_.Substr(fqfieldname, pos + 2);
    }
    else
    {
      tablename = "";
      fieldname = fqfieldname;
    }

    return fieldname;
  }

  /**
   * Any dot counts as already qualified, so the table is added only to bare names.
   */
  public static String AmendWith(String fieldname, String tablename)
  {
    int pos = fieldname.indexOf(".");
    if(pos >= 0)
    {
      return fieldname; // no need to amend
    }
    else
    {
      return tablename + "." + fieldname;
    }
  }

  /**
   * An empty table part is replaced by the table of the InputManager's model.
   */
  public static String AmendOn(String tablename, InputManager inputmanager)
  {
    if(UTIL_.Empty(tablename))
    {
      return inputmanager.getDBOModel().getTblName();
    }
    else
    {
      return tablename;
    }
  }

  /**
   * E.g. "qty" has no table part, so it becomes the model's table name, then ".qty".
   */
  public static String FQNameAmend(String name, InputManager inputmanager)
  {
    String tablename = FillFactory.TableNameOf(name);
    String fieldname = FillFactory.FieldNameOf(name);
    tablename = FillFactory.AmendOn(tablename, inputmanager);
    StringBuffer buf = new StringBuffer();
    buf.append(tablename);
    buf.append(".");
    buf.append(fieldname);
    return buf.toString();
  }
} // class FillFactory

////////////////////////////////////////////////////////////////////////////////
