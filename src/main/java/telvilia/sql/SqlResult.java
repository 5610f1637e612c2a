package telvilia.sql;

import java.io.Serializable;
import java.util.Vector;

/**
 * This holds the rows and column layout returned by one query.
 */
public class SqlResult implements Serializable
    {
    //Encapsulates an SQL query result.

    public Vector ResultVector = new Vector();
        //the individual rows

    public SqlColumnSet ColumnSet = new SqlColumnSet();
        //column structure of the data in ResultVector

    public int RecNO = -99;
        //index of the current data, between 0 and ResultVector.size()-1
        //RecNO==-1 means there is no data
	 //RecNO==-2 means that there has been a disconnect

	 public boolean HasResult = false;
	 
	 /**
	  * -99 marks that no value has been set yet.
	  */
	 public int LastUniqID = -99;

        //query related MetaData if available
    public SqlResultSetMetaData MetaData = null;

    /**
     * Indexes are 0-based. An index out of range makes Vector throw.
     */
    public SqlRow getRowAt (int index)
    {
         return (SqlRow) ResultVector.elementAt(index);
    }
    
   @Override
   public String toString()
      {
      StringBuffer sb = new StringBuffer();
      sb.append("{SqlResult: RecNO=");
      sb.append(RecNO);
      sb.append(",ResultVector=(size=");
      sb.append(ResultVector.size());
      sb.append(")");
      sb.append(",ColumnSet=");
      sb.append(ColumnSet);
      sb.append(",MetaData=");
      sb.append(MetaData);
      sb.append("}");
      return sb.toString();
      }
    }
