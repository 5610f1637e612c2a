/*
 * Produces readable UPDATE text for a copied column set and decides whether an update has anything
 * to write. likeSQL and checkReallyToDo both walk the columns in set order, with the same
 * precedence: an explicit SQLforNewValue expression beats the changed-value check. The WHERE part
 * is keyed on the set's identity column and its old value.
 */
package telvilia.sql;

import java.util.Enumeration;

import telvilia.util.UTIL_;

public class SqlUpdate extends SqlAbstractCommand {

    /**
     * Keeps its own copy of the column set, so later edits to the caller's set do not change this
     * command.
     */
    public SqlUpdate(SqlColumnSet columnset) {
        super();
        ColumnSet = new SqlColumnSet(columnset);
        PurposeFlag = 0;
    }
    
    public SqlUpdate(SqlUpdate update) {
        this(update.getColumnSet());
        PurposeFlag = update.PurposeFlag;
    }

    public String toString() {
        return "{SqlUpdate}";
    }
    
    /**
     * The table name comes from the first column only. Each assignment uses the raw SQLforNewValue
     * when it is set, and otherwise NewStringValue for changed columns. The counter j places
     * commas only between emitted assignments. With columns A changed to 5 and B unchanged, the
     * text is "UPDATE T SET", a line break, "T.A=5" (per getFQName), then a line break and the
     * WHERE clause. An empty set emits no table name at all.
     */
    public String likeSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE ");
        int i = 0;
        int j = 0;
        Enumeration enu = ColumnSet.elements();
        while (enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)(enu.nextElement());
            if (i == 0) {
                sb.append(column.TableName);
                sb.append(" SET ");
            }
            if (! UTIL_.Empty(column.SQLforNewValue)) {
                if (j > 0) {
                    sb.append(",");
                }
                sb.append(UTIL_.CRLF);
                sb.append(column.getFQName());
                sb.append("=");
                sb.append(column.SQLforNewValue);
                j++;
            } else {
                if (column.isChanged()) {
                    if (j > 0) {
                        sb.append(",");
                    }
                    sb.append(UTIL_.CRLF);
                    sb.append(column.getFQName());
                    sb.append("=");
                    sb.append(column.NewStringValue);
                    j++;
                }
            }
            i++;
        }
        sb.append(UTIL_.CRLF);
        sb.append("WHERE ");
        // Without an identity column the literal "..." is appended. Otherwise the condition
        // compares the identity column with its OldValue.
        if (ColumnSet.getIdentityColumn() == null) {
            sb.append("...");
        } else {
             SqlColumn identity = ColumnSet.getIdentityColumn();
             sb.append(identity.getFQName());
             sb.append("=");
             sb.append(identity.OldValue);
        }
        return sb.toString();
    }

    /**
     * The order of the tests matters. A SQLforNewValue expression or the "SYNC: not read only"
     * marker counts even on read-only or date-stamp columns, because those tests come before the
     * skip. For other columns, changes to read-only columns and to DateFirstApp or DateLastMod
     * (case-insensitive) are ignored. The loop stops at the first column that qualifies.
     */
    public boolean checkReallyToDo() {
        boolean changed = false;
        Enumeration enu = ColumnSet.elements();
        while (enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)(enu.nextElement());
            if (! UTIL_.Empty(column.SQLforNewValue)) {
                changed = true;
                break;
            }
            if ("SYNC: not read only".equals(column.ActuateString)) {
                changed = true;
                break;
            }
            if (column.IsReadOnly || column.ColumnName.equalsIgnoreCase("DateFirstApp") || column.ColumnName.equalsIgnoreCase("DateLastMod")) {
                continue;
            }
            if (column.isChanged()) {
                changed = true;
                break;
            }
        }
        return changed;
    }

}
