/*
 * Describes one uniqueness rule: a When string, a list of UniqInfoItem fields and a WhereClause
 * string. Copies are deep for the item list, so editing a copied item never changes the original.
 * toString omits WhereClause.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Vector;

public class UniqInfo implements Serializable {

    public String When;
    public Vector   Items;
    public String WhereClause;
    
    public UniqInfo() {
        When = new String();
        Items = new Vector();
        WhereClause = new String();
    }
    
    /**
     * Package-private copy constructor. Every element of orig.Items must be a UniqInfoItem, or the
     * cast throws ClassCastException. Each one is replaced by a new item, while the strings are
     * shared as they are.
     */
    UniqInfo(UniqInfo orig) {
        this();
        When = orig.When;
        int n = orig.Items.size();
        for (int i = 0; i < n; i++) {
            UniqInfoItem olditem = (UniqInfoItem)orig.Items.elementAt(i);
            UniqInfoItem newitem = new UniqInfoItem(olditem);
            Items.addElement(newitem);
        }
        WhereClause = orig.WhereClause;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{UniqInfo: When=");
        sb.append(When);
        sb.append(",Items=");
        sb.append(Items);
        sb.append("}");
        return sb.toString();
    }
}
