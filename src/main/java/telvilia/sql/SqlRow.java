/*
 * Holds one result row as an ordered Vector of cell objects, together with the row index given at
 * construction; cells are appended in column order, then read, replaced or compared by 0-based
 * position.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Vector;

public class SqlRow implements Serializable
{
    private Vector RowVector;
    private int Index;
    
    public
    SqlRow(int rowind)
    {
        RowVector=new Vector(); //because we do not know the real size...
        Index=rowind;
    }
    
    public
    void addElement(Object newvalue)
    {
        RowVector.addElement(newvalue);
    }
    
    public
    int size()
    {
        return RowVector.size();
    }

    public
    int getIndex()
    {
        return Index;
    }
    
    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is SqlRow. Cells are compared over this row's size, the other row must be at least that
     * long or elementAt throws, and the row index is ignored. E.g. [1, null] equals [1, null] but
     * not [1, "a"].
     */
    public
    boolean equals(SqlRow otherrow)
    {
        SqlRow record = otherrow;
        boolean equal=true;

        //we assume that the columncounts are the same!
        int n=RowVector.size();
        for(int i=0; i<n; i++) {
            Object thiscell=RowVector.elementAt(i);
	    Object othercell=otherrow.RowVector.elementAt(i);
            
	    if(thiscell!=null && othercell!=null) { //!null == !null
                if (!RowVector.elementAt(i).equals(record.RowVector.elementAt(i))){
                    //TODO: at BigDecimal, equals returns not true for eg. 1.0 AND 1.00
		    equal=false;
		    break;
                }
            }
	    else if(thiscell==null && othercell!=null) { //null != !null
                equal=false;
                break;
            }
	    else if(thiscell!=null && othercell==null) { //!null != null
                equal=false;
                break; 
            }
            //if both cells are null == null --> continue comparing;
            
        }
	
	return equal;
    }
    
    public Vector getRow()
    {
        // Returns the backing Vector itself, so changes made through it alter this row.
        return RowVector;
    }
    
    public Object getCellValueAt(int colindex)
    {
        return RowVector.elementAt(colindex);
    }
    
    public String getCellValueAtAsString(int colindex)
    {
        // Yields the empty string when the cell is null or the index is out of range, because the
        // exception is swallowed.
        String ret=new String();
        try
        {
            ret=RowVector.elementAt(colindex).toString();
        }
        catch (Exception e){;}
        return ret;
    }

    public 
    void setCellValueAt(int colindex, Object value)
    {
        RowVector.setElementAt(value, colindex);
    }
    
    /**
     * E.g. row 3 with cells "a" and null gives {RowIndex=3 Cells=0:a, 1:null}.
     */
    public String toString()
    {
        StringBuffer sb= new StringBuffer();
        sb.append("{");
        sb.append("RowIndex=");
        sb.append(Index);
        sb.append(" ");
        sb.append("Cells=");
        int n=RowVector.size();
        for (int i=0; i<n; i++)
        {   
            sb.append(i);
            sb.append(":");
            sb.append(RowVector.elementAt(i));
            if (i<(n-1)) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

}
