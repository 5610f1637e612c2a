/*
 * Builds the SELECT text for a copied column set by merging the per-column filter conditions into
 * a copy of the set's query model. The numeric WHERE_* codes are the shared vocabulary for
 * comparison kinds, and the two static converters turn them into names and back. The constructor
 * takes the DISTINCT setting from the query model. likeSQL then applies the current flag to a
 * fresh copy of that model, so repeated calls never add WHERE clauses to the column set's own
 * model.
 */
package telvilia.sql;

import java.util.Enumeration;

import telvilia.util.UTIL_;

public class SqlSelect extends SqlAbstractCommand {

	public final static int WHERE_ALL = 0;
	public final static int WHERE_STARTSWITH = 1;
	public final static int WHERE_NOTSTARTSWITH = 2;
	public final static int WHERE_CONTAINS = 3;
	public final static int WHERE_NOTCONTAINS = 4;
	public final static int WHERE_EQUALS = 5;
	public final static int WHERE_MAJOR_THAN = 6;
	public final static int WHERE_MAJOR_OR_EQ = 7;
	public final static int WHERE_MINOR_THAN = 8;
	public final static int WHERE_MINOR_OR_EQ = 9;
    public final static int WHERE_LOGICAL_TRUE = 10;
    public final static int WHERE_LOGICAL_FALSE = 11;
	public final static int WHERE_NOTEQUALS = 12;
	public final static int WHERE_ISNULL = 13;
	public final static int WHERE_ISNOTNULL = 14;

    private int MRW;
    private int TOUT;
    private boolean IsDistinct;
    
    /**
     * Stores a copy made by the SqlColumnSet copy constructor rather than the caller's instance.
     * IsDistinct starts false and follows the query model only when one is attached.
     */
    public SqlSelect(SqlColumnSet columnset) {
        super();
        ColumnSet  = new SqlColumnSet(columnset);
        MRW        = 0;
        TOUT       = 0;
        PurposeFlag = 0;
        IsDistinct = false;
        if (columnset.getQueryModel() != null) {
            IsDistinct = columnset.getQueryModel().isDistinct();
        }
    }
    
    /**
     * Chains to the column-set constructor first, which may set IsDistinct from the query model.
     * The explicit assignments afterwards make the source command's settings win over that
     * default.
     */
    public SqlSelect(SqlSelect select) {
        this(select.getColumnSet());
        MRW        = select.MRW;
        TOUT       = select.TOUT;
        PurposeFlag = select.PurposeFlag;
        IsDistinct = select.IsDistinct;
    }

    public boolean isUpdateType() {
        return false;
    }

    public void setMRW(int mrw) {
        MRW = mrw;
    }
    /**
     * Any text that Integer.parseInt rejects stores 0. This includes null, "abc" and " 5", since
     * parseInt does not trim spaces. For example, "25" stores 25 but "25 " stores 0.
     */
    public void setMRW(String mrw) {
    	int i = 0;
    	try { i = Integer.parseInt(mrw); } catch (NumberFormatException e) { }
        MRW = i;
    }
    public int getMRW() {
        return MRW;
    }
    
    public void setTOUT(int tout) {
        TOUT = tout;
    }
    /**
     * Parses the same way as setMRW(String): text that Integer.parseInt rejects, null included,
     * leaves TOUT at 0.
     */
    public void setTOUT(String tout) {
    	int i = 0;
    	try { i = Integer.parseInt(tout); } catch (NumberFormatException e) { }
        TOUT = i;
    }
    public int getTOUT() {
        return TOUT;
    }

    public void setDistinct(boolean isdistinct) {
        IsDistinct = isdistinct;
    }
    public boolean isDistinct() {
        return IsDistinct;
    }
    
	/**
	 * Matches names case-insensitively, so "where_equals" gives 5. Unknown names give -1. A null
	 * argument throws NullPointerException at the first equalsIgnoreCase call. The returned
	 * literals must stay equal to the WHERE_* constants so that
	 * WhereTypeToString(WhereTypeFromString(s)) returns the canonical name.
	 */
	public static int WhereTypeFromString(String wheretypestring) {
		int retval = -1;
		if (wheretypestring.equalsIgnoreCase("WHERE_ALL")) {
			retval = 0;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_CONTAINS")) {
			retval = 3;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_EQUALS")) {
			retval = 5;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_LOGICAL_FALSE")) {
			retval = 11;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_LOGICAL_TRUE")) {
			retval = 10;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_MAJOR_OR_EQ")) {
			retval = 7;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_MAJOR_THAN")) {
			retval = 6;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_MINOR_OR_EQ")) {
			retval = 9;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_MINOR_THAN")) {
			retval = 8;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_NOTCONTAINS")) {
			retval = 4;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_NOTSTARTSWITH")) {
			retval = 2;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_NOTEQUALS")) {
			retval = 12;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_STARTSWITH")) {
			retval = 1;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_ISNULL")) {
			retval = 13;
		} else if (wheretypestring.equalsIgnoreCase("WHERE_ISNOTNULL")) {
			retval = 14;
		}
		return retval;
	}
	
    /**
     * Inverse of WhereTypeFromString for codes 0 to 14. Any other code, including the -1 that
     * WhereTypeFromString returns for unknown names, gives "NOT_KNOWN".
     */
    public static String WhereTypeToString(int type) {
		if (type == 0) { return "WHERE_ALL"; }
		if (type == 1) { return "WHERE_STARTSWITH"; }
		if (type == 2) { return "WHERE_NOTSTARTSWITH"; }
		if (type == 3) { return "WHERE_CONTAINS"; }
		if (type == 4) { return "WHERE_NOTCONTAINS"; }
		if (type == 5) { return "WHERE_EQUALS"; }
		if (type == 6) { return "WHERE_MAJOR_THAN"; }
		if (type == 7) { return "WHERE_MAJOR_OR_EQ"; }
		if (type == 8) { return "WHERE_MINOR_THAN"; }
		if (type == 9) { return "WHERE_MINOR_OR_EQ"; }
                if (type == 10) { return "WHERE_LOGICAL_TRUE"; }
                if (type == 11) { return "WHERE_LOGICAL_FALSE"; }
		if (type == 12) { return "WHERE_NOTEQUALS"; }
		if (type == 13) { return "WHERE_ISNULL"; }
		if (type == 14) { return "WHERE_ISNOTNULL"; }
		return "NOT_KNOWN";
	}
	
    /**
     * Reports only the column set, MRW and TOUT. The DISTINCT flag is not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{SqlSelect: ColumnSet=");
        sb.append(ColumnSet);
        sb.append(UTIL_.CRLF);
        sb.append("MRW=");
        sb.append(MRW);
        sb.append(",TOUT=");
        sb.append(TOUT);
        sb.append("}");
        return sb.toString();
    }
    
    public String likeSQL() {

        SqlQueryModel query;
        
        SqlColumnSet columnset = getColumnSet();
        
        // work on a copy of the column set's query model
        query = new SqlQueryModel(columnset.getQueryModel());
        if (query == null || query.isEmpty()) {
            return "";
        }
        // The command's own flag overrides whatever the copied model carried, so a setDistinct
        // call made after construction still takes effect.
        query.setDistinct(isDistinct());
        
        StringBuffer sb = new StringBuffer();
        boolean atleastone = false;
        Enumeration enu = columnset.elements();
        while (enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)(enu.nextElement());
            
            // LOB columns (CLOB or BLOB per SqlTypeTranslator) never produce a condition, even
            // when ForWhere is set.
            if (SqlTypeTranslator.IsOdbcLOB(column)) {
                continue;
            }

            if (! column.ForWhere) {
                continue;
            }
            
            String x = "";
            try {
                // The server type from the query model is passed along, so the condition text can
                // depend on the database dialect.
                x = SqlUtils.CreateStWhereStringByType(column, query.getServerType());
            } catch (Exception e) {
                x = "" + e;
            }
            // Columns whose condition string comes back empty are left out, and so no stray " AND
            // " is added for them.
            if (! UTIL_.Empty(x)) {
                sb.append(x);
                sb.append(" AND ");
                atleastone = true;
            }
        }
        if (atleastone) {
            // Strips the trailing " AND ", which is 5 characters long. For example, "A=1 AND B=2
            // AND " becomes "A=1 AND B=2". When atleastone is false nothing was appended, and no
            // WHERE clause is added.
            sb.setLength(sb.length() - 5);
            query.addWhereClause(sb.toString());
        }
        return query.likeSQL();
    }

}
