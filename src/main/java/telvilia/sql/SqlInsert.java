/*
 * Holds a copied column set for an INSERT and renders it as readable text through toString and
 * likeSQL.
 */
package telvilia.sql;

import java.util.Enumeration;

import telvilia.util.UTIL_;

public class SqlInsert extends SqlAbstractCommand
  {
  public SqlInsert(SqlColumnSet columnset)
    {
    ColumnSet = new SqlColumnSet(columnset);
    PurposeFlag = 0;
    }

  public SqlInsert(SqlInsert insert)
    {
    this(insert.getColumnSet());
    PurposeFlag = insert.PurposeFlag;
    }

  public String toString()
    {
    StringBuffer sb = new StringBuffer();
    sb.append("{SqlInsert: ");
    sb.append("ColumnSet=");
    sb.append(ColumnSet);
    sb.append("}");
    return sb.toString();
    }

  /**
   * Builds INSERT-like text for display, not executable SQL. The table name comes from the first
   * column only. Each column becomes a line with its qualified name, an equals sign, and then
   * SQLforNewValue when that is not empty, or NewStringValue otherwise. An empty column set yields
   * INSERT INTO ).
   */
  public String likeSQL()
    {
    StringBuffer sb = new StringBuffer();
    sb.append("INSERT INTO ");
    SqlColumn column;
    int i = 0;
    Enumeration e = ColumnSet.elements();
    while (e.hasMoreElements())
      {
      column = (SqlColumn)e.nextElement();
      if (i == 0)
        {
        sb.append(column.TableName);
        sb.append(" (");
        }
      sb.append(UTIL_.CRLF);
      sb.append(column.getFQName());
      sb.append("=");
      if (!UTIL_.Empty(column.SQLforNewValue))
        {
        sb.append(column.SQLforNewValue);
        }
      else
        {
        sb.append(column.NewStringValue);
        }
      ++i;
      }
    sb.append(")");
    return sb.toString();
    }

  }
