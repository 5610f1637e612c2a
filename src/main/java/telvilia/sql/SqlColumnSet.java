/*
 * Holds the column layout of one SQL result or statement as SqlColumn objects, indexed three ways:
 * by ordinal number, by column name and by fully qualified name, with addColumn and replaceColumn
 * keeping the three tables in step. Columns come from result set metadata, from another set, or
 * from the addForWhere methods, which append search-condition columns at the next ordinal.
 * setQueryModel then fills in missing table names from the query and registers the new qualified
 * names. The old and new values held in each column feed the createSigneable family, which sorts
 * columns by qualified name and joins per-column signeable text into a string, UTF-16BE bytes or a
 * DOM element tree.
 */
package telvilia.sql;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import telvilia.ext.Base64Encoder;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_O;

/***************************************************************************************************
*
* 製品    : Java Source File
* ファイル: SqlColumnSet.java
*
***************************************************************************************************/

public class SqlColumnSet implements Serializable {

    /**
     * The other two tables only store ordinals, so every lookup by name ends with a get on this
     * table.
     */
    private Hashtable ColumnsByNO = new Hashtable(); /* コアレイアウト(連想配列), キーは OrdinalNumber */

    /**
     * A later column with the same name overwrites the earlier entry, so a name lookup finds the
     * one put last.
     */
    private Hashtable NOByName = new Hashtable(); /* カラム名⇒OrdinalNumber対応(連想配列) */

    private Hashtable NOByFQName = new Hashtable(); /* フル・カラム名⇒OrdinalNumber対応(連想配列) */

    /**
     * Counts addColumn calls rather than distinct ordinals, and the loops over
     * 1..numberOfColumns() rely on it.
     */
    private int NumberOfColumns = 0; /* カラム数 */

    private SqlQueryModel QueryModel = null; /* 問い合わせモデル */

    /**
     * -1 means not yet looked up, 0 means the lookup found no identity column, and a positive
     * value is that column's ordinal; getNOofIdentityColumn fills it lazily.
     */
    private int NOofIdentityColumn = -1; /* 識別カラムのOrdinalNumber */

    public SqlColumnSet() {
    } /* SqlColumnSet() */

    /**
     * Columns follow the 1-based metadata numbering; a column whose metadata read throws makes
     * this constructor throw IllegalStateException.
     */
    public SqlColumnSet(SqlResultSetMetaData metadata, Vector columnclassnames) {
        this();
        int n = metadata.getColumnCount();
        for (int i = 0; i < n; i++) {
            // columnclassnames is read 0-based while metadata is 1-based, so class name i belongs
            // to metadata column i + 1 and the vector needs at least getColumnCount() entries.
            String classname = (String)columnclassnames.elementAt(i);
            int j = i + 1;
            SqlColumn column = new SqlColumn(j);
            try {
                column.CatalogName = metadata.getCatalogName(j);
                column.ColumnClassName = classname;
                column.ColumnDisplaySize = metadata.getColumnDisplaySize(j);
                column.ColumnLabel = metadata.getColumnLabel(j);
                column.ColumnName = metadata.getColumnName(j);
                column.ColumnType = metadata.getColumnType(j);
                column.ColumnTypeName = metadata.getColumnTypeName(j);
                column.Precision = metadata.getPrecision(j);
                column.Scale = metadata.getScale(j);
                column.SchemaName = metadata.getSchemaName(j);
                column.TableName = metadata.getTableName(j);
                column.AutoIncrementSEQ = new String();
                column.IsAutoIncrement = metadata.isAutoIncrement(j);
                // The identity flag simply mirrors the auto-increment flag here;
                // getNOofIdentityColumn later searches on IsIdentity.
                column.IsIdentity = column.IsAutoIncrement; /* とりあえずは同じ扱い */
                column.IsCaseSensitive = metadata.isCaseSensitive(j);
                column.IsCurrency = metadata.isCurrency(j);
                column.IsDefinitelyWritable = metadata.isDefinitelyWritable(j);
                column.IsNullable = metadata.isNullable(j);
                column.IsReadOnly = metadata.isReadOnly(j);
                column.IsSearchable = metadata.isSearchable(j);
                column.IsSigned = metadata.isSigned(j);
                column.IsWritable = metadata.isWritable(j);
                // Registering inside the try means a column whose metadata read fails is never put
                // into the three tables before the exception is rethrown.
                addColumn(column);
            } catch (Exception ex) {
                throw new IllegalStateException("Cannot read metadata of column " + j, ex);
            }
        }
        // This sets the count to n, the same value addColumn has raised it to.
        NumberOfColumns = n;
        // Leaves the identity search for the first call to getNOofIdentityColumn.
        NOofIdentityColumn = -1;
    } /* SqlColumnSet() */

    public SqlColumnSet(SqlColumnSet scs) {
        this();
        // Copies go through addColumn, so the name and qualified-name tables are rebuilt from the
        // copied columns rather than shared with the source.
        Enumeration enu = scs.ColumnsByNO.elements();
        while(enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)enu.nextElement();
            addColumn(new SqlColumn(column));
        }
        if (scs.QueryModel != null) {
            this.QueryModel = new SqlQueryModel(scs.QueryModel);
        }
        // Overwrites the count that the addColumn calls above accumulated, so the copy reports
        // exactly the source's count.
        this.NumberOfColumns = scs.NumberOfColumns;
        // Carries over the cached identity lookup, including -1 if the source never ran it.
        this.NOofIdentityColumn = scs.NOofIdentityColumn;
    } /* SqlColumnSet() */

    /**
     * Puts the column at its own ordinal, replacing whatever was stored there, and moves the name
     * keys from the old column to the new one; numberOfColumns stays the same whether or not an
     * old column existed.
     */
    public void replaceColumn(SqlColumn sqlcolumn) {
        int n = sqlcolumn.OrdinalNumber;
        Integer no = new Integer(sqlcolumn.OrdinalNumber);
        String name = new String(sqlcolumn.ColumnName);
        // The old column has to be fetched before the put below overwrites it, or its name keys
        // could not be removed.
        SqlColumn old = getByNO(sqlcolumn.OrdinalNumber);
        ColumnsByNO.put(no, sqlcolumn);
        if (old != null) {
            // Removing the old keys first matters when the name changes: otherwise the old name
            // would still resolve to this ordinal.
            NOByName.remove(old.ColumnName);
            NOByFQName.remove(old.getFQName());
        }
        NOByName.put(sqlcolumn.ColumnName, new Integer(n));
        NOByFQName.put(sqlcolumn.getFQName(), new Integer(n));
    } /* replaceColumn() */

    /**
     * Stores the column under its own OrdinalNumber in all three tables; the caller picks the
     * ordinal, and a repeated ordinal replaces the stored column yet still raises the count.
     */
    public void addColumn(SqlColumn sqlcolumn) {
        Integer no = new Integer(sqlcolumn.OrdinalNumber);
        String name = new String(sqlcolumn.ColumnName);
        ColumnsByNO.put(no, sqlcolumn);
        NOByName.put(name, no);
        NOByFQName.put(sqlcolumn.getFQName(), no);
        // Nothing here resets NOofIdentityColumn, so an identity lookup already cached is not
        // redone for columns added afterwards.
        NumberOfColumns++;
    } /* addColumn() */

    public void addForWhereColumn(String columnname,
                                  Object value,
                                  int datatype,
                                  int wheretype) throws SqlException {
        String colname = new String(columnname);
        String coltable = new String();
        // pos is the 1-based position of the first dot, or 0 when there is none, so "EMP.NAME"
        // gives pos 4, table part "EMP" and column part "NAME", while "NAME" keeps an empty table
        // name.
        int pos = columnname.indexOf(".") + 1;
        if (pos > 0) {
            coltable = UTIL_.Substr(columnname, 1, pos - 1);
            colname = UTIL_.Substr(columnname, pos + 1);
        }
        // The new where-column takes the next ordinal after those stored; with columns 1 to 3
        // present it becomes column 4, which keeps the 1..n numbering that the loops depend on.
        int n = ColumnsByNO.size() + 1;
        SqlColumn column = new SqlColumn(n);
        column.TableName = coltable;
        column.ColumnName = colname;
        column.ColumnType = datatype;
        column.ColumnClassName = SqlTypeTranslator.SqlToJava(datatype);
        // ODBC date and time columns get a String class name so the condition value is compared as
        // text.
        if (SqlTypeTranslator.IsOdbcDateTime(column)) { /* ODBCの日付・時刻型は、java.lang.Stringで比較する */
            column.ColumnClassName = "java.lang.String";
        }
        // The search value goes into the old-value slot; the new-value slot is left untouched.
        column.setOldValue(value);
        column.ForWhere = true;
        column.ForWhereType = wheretype;
        addColumn(column);
    } /* addForWhereColumn() */

    /**
     * Same as the string form, but the table name, column name, SQL type and Java class are taken
     * from the DBField instead of being parsed and translated.
     */
    public void addForWhereColumn(DBField dbfield,
                                  Object value,
                                  int wheretype) throws SqlException {
        String colname = new String(dbfield.ColumnName);
        String coltable = new String(dbfield.TableName);
        int n = ColumnsByNO.size() + 1;
        SqlColumn column = new SqlColumn(n);
        column.TableName = coltable;
        column.ColumnName = colname;
        column.ColumnType = dbfield.ColumnType;
        column.ColumnClassName = dbfield.ColumnClassName;
        if (SqlTypeTranslator.IsOdbcDateTime(column)) { /* ODBCの日付・時刻型は、java.lang.Stringで比較する */
            column.ColumnClassName = "java.lang.String";
        }
        column.setOldValue(value);
        column.ForWhere = true;
        column.ForWhereType = wheretype;
        addColumn(column);
    } /* addForWhereColumn() */

    public void addForWhereColumnAsDate(String columnname,
                                        Object value,
                                        int datatype,
                                        int wheretype) throws SqlException {
        // Rejects any type that is not an ODBC date or time before building the column, so nothing
        // is added on failure.
        if (!SqlTypeTranslator.IsOdbcDateTime(datatype)) {
            throw new SqlException("addForWhereColumnAsDate", "Not OdbcDateTime type");
        }
        String colname = new String(columnname);
        String coltable = new String();
        int pos = columnname.indexOf(".") + 1;
        if (pos > 0) {
            coltable = UTIL_.Substr(columnname, 1, pos - 1);
            colname = UTIL_.Substr(columnname, pos + 1);
        }
        int n = ColumnsByNO.size() + 1;
        SqlColumn column = new SqlColumn(n);
        column.TableName = coltable;
        column.ColumnName = colname;
        column.ColumnType = datatype;
        // Unlike addForWhereColumn, the translated Java class is kept and not switched to String,
        // so the value is compared as a date or time.
        column.ColumnClassName = SqlTypeTranslator.SqlToJava(datatype);
        column.setOldValue(value);
        column.ForWhere = true;
        column.ForWhereType = wheretype;
        addColumn(column);
    } /* addForWhereColumnAsDate() */

    public void addForWhereColumnAsDate(DBField dbfield,
                                        Object value,
                                        int wheretype) throws SqlException {
        // Checks the DBField's own type; a non date-time field throws SqlException and the set is
        // left as it was.
        if (!SqlTypeTranslator.IsOdbcDateTime(dbfield)) {
            throw new SqlException("addForWhereColumnAsDate", "Not OdbcDateTime type");
        }
        String colname = new String(dbfield.ColumnName);
        String coltable = new String(dbfield.TableName);
        int n = ColumnsByNO.size() + 1;
        SqlColumn column = new SqlColumn(n);
        column.TableName = coltable;
        column.ColumnName = colname;
        column.ColumnType = dbfield.ColumnType;
        column.ColumnClassName = dbfield.ColumnClassName;
        column.setOldValue(value);
        column.ForWhere = true;
        column.ForWhereType = wheretype;
        addColumn(column);
    } /* addForWhereColumnAsDate() */

    /**
     * The value is stored as text directly in OldStringValue with OldValue cleared, bypassing
     * setOldValue and whatever conversion it performs.
     */
    public void addForWhereColumnParametric(DBField dbfield,
                                            String value,
                                            int wheretype) throws SqlException {
        String colname = new String(dbfield.ColumnName);
        String coltable = new String(dbfield.TableName);
        int n = ColumnsByNO.size() + 1;
        SqlColumn column = new SqlColumn(n);
        column.TableName = coltable;
        column.ColumnName = colname;
        column.ColumnType = dbfield.ColumnType;
        column.ColumnClassName = dbfield.ColumnClassName;
        if (SqlTypeTranslator.IsOdbcDateTime(column)) { /* ODBCの日付・時刻型は、java.lang.Stringで比較する */
            column.ColumnClassName = "java.lang.String";
        }
        column.OldValue = null;
        column.OldStringValue = value;
        column.ForWhere = true;
        column.ForWhereType = wheretype;
        addColumn(column);
    } /* addForWhereColumnParametric() */

    public SqlColumn getByColumnName(String columnname) {
        SqlColumn column = null;
        try {
            // An unknown name makes no null, and Hashtable.get(null) throws NullPointerException;
            // the empty catch turns that into a null result.
            Integer no = (Integer)NOByName.get(columnname);
            column = (SqlColumn)ColumnsByNO.get(no);
        } catch (Exception ex) {
        }
        return column;
    } /* getByColumnName() */

    public SqlColumn getByFQName(String fqname) {
        SqlColumn column = null;
        try {
            // Lookup by the string getFQName produced when the column was registered; an unknown
            // name returns null through the same catch as getByColumnName.
            Integer no = (Integer)NOByFQName.get(fqname);
            column = (SqlColumn)ColumnsByNO.get(no);
        } catch (Exception ex) {
        }
        return column;
    } /* getByFQName() */

    /**
     * Clears the old value and sets only the new one; an unknown column name gets null back from
     * getByColumnName, so the call on it throws NullPointerException.
     */
    public void prepareUpdate(String columnname, Object newvalue) throws SqlException {
        SqlColumn column = getByColumnName(columnname);
        column.setOldValue(null);
        column.setNewValue(newvalue);
    } /* prepareUpdate() */

    /**
     * The new value is set before the old one; the column must exist under this name, just as in
     * the two-argument form.
     */
    public void prepareUpdate(String columnname, Object newvalue, Object oldvalue) throws SqlException {
        SqlColumn column = getByColumnName(columnname);
        column.setNewValue(newvalue);
        column.setOldValue(oldvalue);
    } /* prepareUpdate() */

    public void copyNewToOld() throws SqlException {
        int n = this.numberOfColumns();
        // Visits ordinals 1 through numberOfColumns(), so every ordinal in that range must be
        // present; a gap makes getByNO return null and the call fail.
        for (int i = 1; i <= n; i++) {
            SqlColumn column = this.getByNO(i);
            column.setOldValue(column.NewValue);
        }
    } /* copyNewToOld() */

    /**
     * Reverse of copyNewToOld, with the same requirement that ordinals run without gaps from 1.
     */
    public void copyOldToNew() throws SqlException {
        int n = this.numberOfColumns();
        for (int i = 1; i <= n; i++) {
            SqlColumn column = this.getByNO(i);
            column.setNewValue(column.OldValue);
        }
    } /* copyOldToNew() */

    public SqlColumn getByNO(int columnno) {
        SqlColumn column = null;
        try {
            // Returns null both for an ordinal that is not stored and for any exception during the
            // lookup.
            Integer no = new Integer(columnno);
            column = (SqlColumn)ColumnsByNO.get(no);
        } catch (Exception ex) {
        }
        return column;
    } /* getByNO() */

    public void setQueryModel(SqlQueryModel querymodel) {
        // Keeps a copy of the model, so later changes to the caller's object do not reach this
        // set.
        QueryModel = new SqlQueryModel(querymodel);
        String fromclause = QueryModel.getFromClause();
        // A FROM clause without a comma is taken as a single table, and the whole clause text
        // becomes the table name of every column that lacks one.
        if (fromclause.indexOf(",") == -1) { /* Not Join */
            String tablename = new String(fromclause);
            Enumeration enu = this.elements();
            while(enu.hasMoreElements()) {
                SqlColumn column = (SqlColumn)enu.nextElement();
                if ((UTIL_.Empty(column.TableName)) && (!UTIL_.Empty(tablename))) {
                    column.TableName = tablename;
                    // Only adds a key under the new qualified name; any entry put under the name
                    // computed before the table was set stays, so both forms keep resolving to
                    // this ordinal.
                    NOByFQName.put(column.getFQName(), new Integer(column.OrdinalNumber));
                }
            }
        } else { /* Join */
            int n = this.numberOfColumns();
            // Both getColumnName and getByNO are 1-based, so the loop runs from 1 to n.
            for (int i = 1; i <= n; i++) { /* カラムを巡回 */
                String tablename = new String();
                String fieldname = new String();
                String s = new String();
                try {
                    // A failure reading the model's column name leaves s empty, which finds no dot
                    // and so leaves column i unchanged.
                    s = QueryModel.getColumnName(i);
                } catch (Exception ex) {
                }
                int pos = s.indexOf(".") + 1;
                // Only names of the form TABLE.COLUMN carry a table name; an unqualified select
                // item gives an empty tablename and the column keeps its current table.
                if (pos != 0) { /* TABLENAME.FIELDNAME */
                    tablename = UTIL_.Substr(s, 1, pos - 1);
                    fieldname = UTIL_.Substr(s, pos + 1);
                }
                try {
                    SqlColumn column = this.getByNO(i);
                    // Never overwrites a table name the column already has, so metadata or
                    // where-column tables take precedence over the query text.
                    if ((UTIL_.Empty(column.TableName)) && (!UTIL_.Empty(tablename))) {
                        column.TableName = tablename;
                        NOByFQName.put(column.getFQName(), new Integer(column.OrdinalNumber));
                    }
                } catch (Exception ex) {
                }
            }
        }
    } /* setQueryModel() */

    public SqlQueryModel getQueryModel() {
        return QueryModel;
    } /* getQueryModel() */

    public int numberOfColumns() {
        return NumberOfColumns;
    } /* numberOfColumns() */

    /**
     * Synchronized so that concurrent first calls run the search once and all see the same cached
     * value.
     */
    public synchronized int getNOofIdentityColumn() { /* Thread Safed */
        if (NOofIdentityColumn == -1) {
            boolean found = false;
            Enumeration enu = ColumnsByNO.elements();
            while(enu.hasMoreElements()) {
                SqlColumn column = (SqlColumn)enu.nextElement();
                // Stops at the first identity column in Hashtable enumeration order, which is not
                // necessarily the lowest ordinal when several columns are flagged.
                if (column.IsIdentity) {
                    NOofIdentityColumn = column.OrdinalNumber;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Caching 0 means a set without an identity column is not searched again on later
                // calls.
                NOofIdentityColumn = 0;
            }
        }
        return NOofIdentityColumn;
    } /* getNOofIdentityColumn() */

    public SqlColumn getIdentityColumn() {
        SqlColumn identity = null;
        int i = this.getNOofIdentityColumn();
        // Ordinal 0 or below means no identity column, and null is returned.
        if (i > 0) {
            identity = this.getByNO(i);
        }
        return identity;
    } /* getIdentityColumn() */

    public Enumeration elements() {
        // Enumerates the stored columns in Hashtable order, which is not ordinal order; callers
        // needing ordinal order loop with getByNO.
        return ColumnsByNO.elements();
    } /* elements() */

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{SqlColumnSet: ");
        sb.append(UTIL_.CRLF);
        Enumeration enu = ColumnsByNO.elements();
        // One indented line per column in Hashtable order, followed by the query model's own
        // string form.
        while(enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)enu.nextElement();
            sb.append("   ");
            sb.append(column.toFormattedString());
            sb.append(UTIL_.CRLF);
        }
        sb.append("   ");
        sb.append("QueryModel=");
        sb.append(QueryModel);
        sb.append(UTIL_.CRLF);
        sb.append("}");
        return sb.toString();
    } /* toString() */

    /**
     * Builds the signeable text from the old values of every column except the log columns.
     */
    public String createSigneableFromOld() throws SqlException {
        return this.createSigneable("old");
    } /* createSigneableFromOld() */

    public String createSigneableFromNew() throws SqlException {
        return this.createSigneable("new");
    } /* createSigneableFromNew() */

    /**
     * Delegates with no digest and no encoder, leaving UTIL_O to build each column's text without
     * them.
     */
    public String createSigneable(String type) throws SqlException {
        return this.createSigneable(type, (MessageDigest)null, (Base64Encoder)null);
    } /* createSigneable() */

    public String createSigneable(String type, MessageDigest digest,
                                  Base64Encoder enc) throws SqlException {
        StringBuffer sb = new StringBuffer();
        StringBuffer log = new StringBuffer();
        log.append("---");
        log.append(UTIL_.CRLF);
        Object o = null;
        SqlColumn column = null;
        TreeMap map = new TreeMap();
        Enumeration enu = ColumnsByNO.elements();
        while(enu.hasMoreElements()) {
            column = (SqlColumn)enu.nextElement();
            // LogSignature and LogTimeStamp are skipped, matched in any letter case, so columns
            // that store the signature and its time do not feed into it.
            if ((!column.ColumnName.equalsIgnoreCase("LogSignature")) && (!column.ColumnName.equalsIgnoreCase("LogTimeStamp"))) {
                // The TreeMap orders columns by qualified name, making the output independent of
                // Hashtable order; two columns with the same qualified name keep only the later
                // one.
                map.put(column.getFQName(), column); /* 基本的には、テーブル名＋カラム名 */
            }
        }
        Iterator it = map.values().iterator();
        while(it.hasNext()) {
            column = (SqlColumn)it.next();
            // Only "new", in any letter case, selects new values; any other type string, including
            // "old", selects old values.
            if (type.equalsIgnoreCase("new")) {
                o = column.NewValue;
            } else {
                o = column.OldValue;
            }
            // The per-column texts are joined with no separator, so the exact result depends on
            // what UTIL_O produces for each value.
            String signeable = UTIL_O.CreateSigneableFrom(o, column, digest, enc);
            sb.append(signeable);
            log.append(column.getFQName());
            log.append(": ");
            log.append(signeable);
            log.append(UTIL_.CRLF);
        }
        log.append("---");
        log.append(UTIL_.CRLF);
        return sb.toString();
    } /* createSigneable() */

    public byte[] createSigneableBytes(String type) throws SqlException {
        byte[] retval = null;
        try {
            String s = this.createSigneable(type, (MessageDigest)null, (Base64Encoder)null);
            // UTF-16BE writes two bytes per char, high byte first and without a byte order mark,
            // so "AB" becomes the four bytes 00 41 00 42.
            retval = s.getBytes("UTF-16BE");
        } catch (UnsupportedEncodingException uee) {
            // UTF-16BE is one of the charsets every Java platform supports, so this wrap into
            // SqlException is not reached in practice.
            throw new SqlException(new SqlError("createSigneableBytes", "Unsupported encoding"), uee);
        }
        return retval;
    } /* createSigneableBytes() */

    public byte[] createSigneableBytes(String type, MessageDigest digest,
                                       Base64Encoder enc) throws SqlException {
        byte[] retval = null;
        try {
            String s = this.createSigneable(type, digest, enc);
            retval = s.getBytes("UTF-16BE"); /* Javaのchar型は2バイト */
        } catch (UnsupportedEncodingException uee) {
            throw new SqlException(new SqlError("createSigneableBytes", "Unsupported encoding"), uee);
        }
        return retval;
    } /* createSigneableBytes() */

    /**
     * Signs only the named columns, with no LogSignature or LogTimeStamp filter; the caller
     * chooses the columns.
     */
    public String createSigneable(Vector columns, String type) throws SqlException {
        return this.createSigneable(columns, type, (MessageDigest)null, (Base64Encoder)null);
    } /* createSigneable() */

    public String createSigneable(Vector columns, String type, MessageDigest digest,
                                  Base64Encoder enc) throws SqlException {
        StringBuffer sb = new StringBuffer();
        StringBuffer log = new StringBuffer();
        log.append("---");
        log.append(UTIL_.CRLF);
        Object o = null;
        SqlColumn column = null;
        String colname = null;
        TreeMap map = new TreeMap();
        Enumeration enu = columns.elements();
        while(enu.hasMoreElements()) {
            colname = (String)enu.nextElement();
            // Each entry must be a qualified name registered in NOByFQName; an unknown one stores
            // null and the second loop then throws NullPointerException on it.
            column = this.getByFQName(colname);
            // Keys are the caller's strings, so columns are ordered by the names as given, and a
            // repeated name appears once.
            map.put(colname, column);
        }
        Iterator it = map.values().iterator();
        while(it.hasNext()) {
            column = (SqlColumn)it.next();
            if (type.equalsIgnoreCase("new")) {
                o = column.NewValue;
            } else {
                o = column.OldValue;
            }
            String signeable = UTIL_O.CreateSigneableFrom(o, column, digest, enc);
            sb.append(signeable);
            log.append(column.getFQName());
            log.append(": ");
            log.append(signeable);
            log.append(UTIL_.CRLF);
        }
        log.append("---");
        log.append(UTIL_.CRLF);
        return sb.toString();
    } /* createSigneable() */

    public byte[] createSigneableBytes(Vector columns, String type) throws SqlException {
        byte[] retval = null;
        try {
            // Same encoding as the whole-set overload: two UTF-16BE bytes per char of the joined
            // text.
            String s = this.createSigneable(columns, type, (MessageDigest)null, (Base64Encoder)null);
            retval = s.getBytes("UTF-16BE");
        } catch (UnsupportedEncodingException uee) {
            throw new SqlException(new SqlError("createSigneableBytes", "Unsupported encoding"), uee);
        }
        return retval;
    } /* createSigneableBytes() */

    public byte[] createSigneableBytes(Vector columns, String type, MessageDigest digest,
                                       Base64Encoder enc) throws SqlException {
        byte[] retval = null;
        try {
            // Passes the digest and encoder through to the column-list overload, then encodes as
            // UTF-16BE.
            String s = this.createSigneable(columns, type, digest, enc);
            retval = s.getBytes("UTF-16BE"); /* Javaのchar型は2バイト */
        } catch (UnsupportedEncodingException uee) {
            throw new SqlException(new SqlError("createSigneableBytes", "Unsupported encoding"), uee);
        }
        return retval;
    } /* createSigneableBytes() */

    /**
     * Appends the root element to the given document, so a document that already has a root
     * element cannot take a second one.
     */
    public void createXMLSigneableFromOld(Document document) throws SqlException {
        this.createXMLSigneable(document, "old");
    } /* createXMLSigneableFromOld() */

    public void createXMLSigneableFromNew(Document document) throws SqlException {
        this.createXMLSigneable(document, "new");
    } /* createXMLSigneableFromNew() */

    public void createXMLSigneable(Document document,
                                   String type) throws SqlException {
        this.createXMLSigneable(document, type, (MessageDigest)null, (Base64Encoder)null);
    } /* createXMLSigneable() */

    public void createXMLSigneable(Document document,
                                   String type, MessageDigest digest,
                                   Base64Encoder enc) throws SqlException {
        Object o = null;
        SqlColumn column = null;
        TreeMap map = new TreeMap();
        Enumeration enu = ColumnsByNO.elements();
        String tablename = null;
        while(enu.hasMoreElements()) {
            column = (SqlColumn)enu.nextElement();
            if ((!column.ColumnName.equalsIgnoreCase("LogSignature")) && (!column.ColumnName.equalsIgnoreCase("LogTimeStamp"))) {
                map.put(column.getFQName(), column); /* 基本的には、テーブル名＋カラム名 */
                // The root element is named after the table of the first non-log column the
                // Hashtable yields, so a set spanning several tables still gets one root name.
                if (tablename == null) {
                    tablename = column.TableName; /* とりあえず未定義なら最初のテーブル名しか採用しない */
                }
            }
        }
        // The root element goes into the document before its children are added; each child is
        // then preceded by a newline text node, and one more newline closes the list.
        Element rootelement = UTIL_O.CreateElement(document, tablename);
        document.appendChild(rootelement);
        Iterator it = map.values().iterator();
        while(it.hasNext()) {
            column = (SqlColumn)it.next();
            if (type.equalsIgnoreCase("new")) {
                o = column.NewValue;
            } else {
                o = column.OldValue;
            }
            // Children appear in qualified-name order from the TreeMap, not in the enumeration
            // order used to pick the root name.
            Element signeable = UTIL_O.CreateXMLSigneableFrom(document, o, column, digest, enc);
            rootelement.appendChild(document.createTextNode("\n"));
            rootelement.appendChild(signeable);
        }
        rootelement.appendChild(document.createTextNode("\n"));
    } /* createXMLSigneable() */

    public void createXMLSigneable(Document document, Vector columns,
                                   String type) throws SqlException {
        this.createXMLSigneable(document, columns, type, (MessageDigest)null, (Base64Encoder)null);
    } /* createXMLSigneable() */

    public void createXMLSigneable(Document document, Vector columns,
                                   String type, MessageDigest digest,
                                   Base64Encoder enc) throws SqlException {
        Object o = null;
        SqlColumn column = null;
        String colname = null;
        TreeMap map = new TreeMap();
        Enumeration enu = columns.elements();
        String tablename = null;
        while(enu.hasMoreElements()) {
            colname = (String)enu.nextElement();
            // Names are resolved as in the string column-list overload, so an unknown qualified
            // name gives null and the dereference just below fails.
            column = this.getByFQName(colname);
            map.put(colname, column);
            if (tablename == null) {
                // The root name comes from the first entry of the caller's vector, not from the
                // sorted order used for the children.
                tablename = column.TableName; /* とりあえず未定義なら最初のテーブル名しか採用しない */
            }
        }
        Element rootelement = UTIL_O.CreateElement(document, tablename);
        document.appendChild(document.createTextNode("\n"));
        document.appendChild(rootelement);
        Iterator it = map.values().iterator();
        while(it.hasNext()) {
            column = (SqlColumn)it.next();
            if (type.equalsIgnoreCase("new")) {
                o = column.NewValue;
            } else {
                o = column.OldValue;
            }
            // Old or new value is picked per column exactly as in the string forms, so both forms
            // cover the same columns in the same order.
            Element signeable = UTIL_O.CreateXMLSigneableFrom(document, o, column, digest, enc);
            rootelement.appendChild(document.createTextNode("\n"));
            rootelement.appendChild(signeable);
        }
        rootelement.appendChild(document.createTextNode("\n"));
    } /* createXMLSigneable() */

} /* Class SqlColumnSet */
