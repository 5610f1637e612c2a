/*
 * Names one field that takes part in a uniqueness rule, optionally qualified by its table name.
 * getFQName builds the name used in SQL text, and the package-private copy constructor lets
 * UniqInfo duplicate items independently.
 */
package telvilia.sql;

import java.io.Serializable;

import telvilia.util.UTIL_;

public class UniqInfoItem implements Serializable {

    public String TableName;
    public String FieldName;
    
    public UniqInfoItem() {
        TableName = new String();
        FieldName = new String();
    }
    
    UniqInfoItem(UniqInfoItem orig) {
        this();
        TableName = orig.TableName;
        FieldName = orig.FieldName;
    }

    /**
     * Qualifies the field only when UTIL_.Empty reports a non-empty table. For example, "ORDERS"
     * and "ID" give "ORDERS.ID", while an empty table gives just "ID".
     */
    public String getFQName() {
        if (! UTIL_.Empty(TableName)) {
            return TableName + "." + FieldName;
        } else {
            return FieldName;
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{UniqInfoItem: TableName=");
        sb.append(TableName);
        sb.append(",FieldName=");
        sb.append(FieldName);
        sb.append("}");
        return sb.toString();
    }
}
