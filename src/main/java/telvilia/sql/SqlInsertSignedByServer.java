/*
 * Extends the insert command with a signing level and a timestamping flag, and rejects column sets
 * it cannot sign. The validating constructor throws SqlException unless all columns share one
 * table, the set has an identity column, and it holds at least one column. The copy constructor
 * skips these checks and copies both settings.
 */
package telvilia.sql;

import java.util.Enumeration;

public class SqlInsertSignedByServer extends SqlInsert implements SqlCommandSignedByServer
  {
  private int SigningLevel;
  private boolean TimeStampingEnabled;

  public SqlInsertSignedByServer(SqlColumnSet columnset) throws SqlException
    {
    super(columnset);
    SigningLevel = 2; // Default
    TimeStampingEnabled = false; // Default

    StringBuffer sb = new StringBuffer();
    String tablename = "";
    SqlColumnSet record = columnset;
    SqlColumn column;
    Enumeration e = record.elements();
    while (e.hasMoreElements())
      {
      column = (SqlColumn)e.nextElement();
      // The first column fixes the table name. Any later column from another table, for example
      // ORDERS followed by ITEMS, stops the loop with a SqlException naming both tables.
      if (tablename.length() == 0) tablename = column.TableName;
      if (!column.TableName.equals(tablename))
        {
        sb.setLength(0);
        sb.append("More than one table included in SqlInsertSignedByServer: ");
        sb.append(tablename);
        sb.append(",");
        sb.append(column.TableName);
        sb.append(" !");
        throw new SqlException(new SqlError("createInsertSignedByServer",sb.toString()),null);
        }
      }

    // The identity column is asked of the whole set only after the loop has confirmed a single
    // table.
    if (record.getIdentityColumn() == null)
      {
      sb.setLength(0);
      sb.append(tablename);
      sb.append(" table does not have IDENTITY column");
      throw new SqlException(new SqlError("createInsertSignedByServer",sb.toString()),null);
      }

    if (tablename.length() == 0)
      {
      sb.setLength(0);
      sb.append("No column included in SqlInsertSignedByServer");
      throw new SqlException(new SqlError("createInsertSignedByServer",sb.toString()),null);
      }
    }

  /**
   * Validation is not repeated here, because the source could only have been built through the
   * validating constructor.
   */
  public SqlInsertSignedByServer(SqlInsertSignedByServer insert)
    {
    super(insert);
    this.setSigningLevel(insert.getSigningLevel());
    this.setTimeStampingEnabled(insert.isTimeStampingEnabled());
    }

  public void setSigningLevel(int signingtype)
    {
    SigningLevel = signingtype;
    }
  public int getSigningLevel()
    {
    return SigningLevel;
    }

  public boolean isTimeStampingEnabled()
    {
    return TimeStampingEnabled;
    }
  public void setTimeStampingEnabled(boolean enabled)
    {
    TimeStampingEnabled = enabled;
    }

  public String toString()
    {
    StringBuffer sb = new StringBuffer();
    sb.append("{SqlInsertSignedByServer: ");
    sb.append("ColumnSet=");
    sb.append(ColumnSet);
    sb.append("\n");
    sb.append("SigningLevel=");
    sb.append(getSigningLevel());
    sb.append(", TimeStampingEnabled=" + isTimeStampingEnabled());
    sb.append("}");
    return sb.toString();
    }
    
  }
