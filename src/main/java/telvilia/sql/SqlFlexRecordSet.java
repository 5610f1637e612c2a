/*
 * Collects flex pieces in a TreeMap keyed by Integer piece number, so every scan runs in ascending
 * piece order. Pieces are added with addFlex and read back by number or by table name.
 * getActuatingFlex requires exactly one actuating piece, and getFlexWhereClause joins the
 * non-empty WHERE fragments of all pieces with AND.
 */
package telvilia.sql;

import java.util.Iterator;
import java.util.TreeMap;

import telvilia.util.UTIL_;

public class SqlFlexRecordSet extends TreeMap
  {
  //-- constructors
  public SqlFlexRecordSet()
    {
    }
  /**
   * Deep-copies each record. A SqlException from the copy constructor is caught and handed to
   * UTIL_.RunError, since this constructor declares no checked exceptions.
   */
  public SqlFlexRecordSet(SqlFlexRecordSet other)
    {
    this();
    Iterator it = other.values().iterator();
    SqlFlexRecord flexrecord;
    while (it.hasNext())
      {
      flexrecord = (SqlFlexRecord)it.next();
      try
        {
        addFlex(new SqlFlexRecord(flexrecord));
        }
      catch (Exception e)
        {
        UTIL_.RunError("new SqlFlexRecordSet",e);
        }
      }
    }

  //-- public
  // *** Add/Get
  public void addFlex(SqlFlexRecord flexpiece)
    {
    // A record with an existing piece number replaces the earlier one.
    put(new Integer(flexpiece.PieceNO),flexpiece);
    }

  public SqlFlexRecord getFlex(int pieceno)
    {
    return (SqlFlexRecord)get(new Integer(pieceno));
    }

  public SqlFlexRecord getFlex(Integer pieceno)
    {
    return (SqlFlexRecord)get(pieceno);
    }

  /**
   * Returns the lowest-numbered piece whose table name matches exactly, or null when none does.
   */
  public SqlFlexRecord getFlex(String tablename)
    {
    SqlFlexRecord flexrecord = null;
    Iterator it = values().iterator();
    while (it.hasNext())
      {
      flexrecord = (SqlFlexRecord)it.next();
      if (flexrecord.TableName.equals(tablename)) return flexrecord;
      }
    return null;
    }

  //-- *** Actuating
  public SqlFlexRecord getActuatingFlex() throws SqlException
    {
    // Keeps the first match but counts them all, so either zero or more than one actuating piece
    // throws.
    SqlFlexRecord retval = null;
    int count = 0;
    Iterator it = values().iterator();
    while (it.hasNext())
      {
      SqlFlexRecord flexrecord = (SqlFlexRecord)it.next();
      if (flexrecord.IsActuating)
        {
        if (retval == null) retval = flexrecord;
        ++count;
        }
      }
    
    if (count == 0)
      {
      throw new SqlException(new SqlError("Bad FLEX definition","Actuating FLEX piece not found"),null);
      }
    else if (count > 1)
      {
      throw new SqlException(new SqlError("Bad FLEX definition","More than one actuating FLEX piece found"),null);
      }

    return retval;
    }

  //-- *** FlexWhereClause
  public String getFlexWhereClause()
    {
    // Each new fragment wraps everything built so far. Fragments A, B and C on pieces 1, 2 and 3
    // give A, then (A) AND (B), then ((A) AND (B)) AND (C). Empty fragments are skipped.
    StringBuffer whereclause = new StringBuffer();
    Integer pieceno;
    SqlFlexRecord flexrecord;
    Iterator it = keySet().iterator();
    while (it.hasNext())
      {
      pieceno = (Integer)it.next();
      flexrecord = getFlex(pieceno);
      String wheretoadd = flexrecord.FlexWhereClause;
      if (!UTIL_.Empty(wheretoadd))
        {
        if (!UTIL_.Empty(whereclause))
          {
          whereclause.insert(0,"(");
          whereclause.append(") AND (");
          whereclause.append(wheretoadd);
          whereclause.append(")");
          }
        else
          {
          whereclause.append(wheretoadd);
          }
        }
      }
    return whereclause.toString();
    }

  }
