/*
 * Builds a table model for the indexed data of one document type and sub document type, from a
 * name holding a doc type ID, a sub doc type ID and a data table name. The constructor resolves
 * the type short names and reads the SubDocTypeDef flag. It then finds the table's single row in a
 * Category + "Tables" catalogue, trying every category listed in GlxyInnerCodes when the given one
 * fails. Finally it calls createAllFields, which merges two definitions: the base SqlTableModel
 * TCD/TCV rows, of which only eight fixed column names are kept, and the IndexDefTCD/IndexDefTCV
 * rows selected here by DocTypeID and SubDocTypeID. Initial, Category, TableName and TableID must
 * be set before createAllFields runs, because the selects and createOneTcd/createOneTcv read them,
 * and ErrorFlag records how the merge went.
 */
package telvilia.dais;

import java.util.Properties;
import java.util.Vector;

import telvilia.ext.Translator;
import telvilia.sql.DBField;
import telvilia.sql.DCT;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommand;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlFlexRecordSet;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.SqlTableModel;
import telvilia.sql.SqlTypeTranslator;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Field vectors are filled with index-definition fields first and the base table's fixed columns
 * after them, so lookups by FQ name find an index field before a base field of the same name.
 */
public class DaisTableModel extends SqlTableModel {
    /**
     * Values for ErrorFlag, assigned at the end of createAllFields;
     * FLAG_ERROR_DEFINITION_NOT_FOUND wins over the count mismatch because it is assigned last.
     */
    public static final int FLAG_OK = 0;
    public static final int FLAG_ERROR_TCD_AND_TCV_NOT_EQUAL = 1;
    public static final int FLAG_ERROR_DEFINITION_NOT_FOUND = 2;

    /**
     * Null when DetermineDocTypeShortName returns an empty name for the parsed ID; getDocTypeID
     * then yields 0 and the index selects filter on DocTypeID 0.
     */
    public Integer DocTypeID;
    /**
     * Null under the same rule as DocTypeID, using the sub doc type short name; getSubDocTypeID
     * then yields 0.
     */
    public Integer SubDocTypeID;

    public String DocTypeShortName;
    public String SubDocTypeShortName;

    /**
     * Read from SubDocTypeDef only when the sub doc type ID is positive; when true the IndexDef
     * selects also accept rows stored with SubDocTypeID 0.
     */
    public boolean IsIndexedDataDefInherited;

    /**
     * Prefix obtained from the data table name by DAIS_.GetInitial; the SubDocTypeDef, IndexDefTCD
     * and IndexDefTCV table names are all built by prepending it.
     */
    public String Initial;

    /**
     * Largest TabNO, SearchOrder, InputOrder and LineNoNo seen among the IndexDefTCV rows;
     * createAllFields uses them to place the base table's fixed visual fields after the index
     * fields.
     */
    private int MaxTabNO = 0;
    private int MaxSearchOrder = 0;
    private int MaxInputOrder = 0;
    private int MaxLineNoNo = 0;

    /**
     * Starts as 0 (FLAG_OK) and is overwritten by createAllFields with one of the FLAG_ constants.
     */
    private int ErrorFlag;
    
    /**
     * Both separator counts are checked before any database access, so a malformed name fails fast
     * with an SqlException carrying the bad name in its message.
     */
    public DaisTableModel(String category, String name, JDBC database, Translator translator) throws SqlException {
	StringBuffer sb = new StringBuffer();

	if (UTIL_Text.CountOfOccurence(name, "§") != 2) {
	    sb.setLength(0);
	    sb.append("Invalid 'name' parameter for DaisTableModel: '");
	    sb.append(name);
	    sb.append("', must contains two of '§' sign");
	    throw new SqlException(new SqlError("DaisTableModel", sb.toString()), null);
	}

	if (UTIL_Text.CountOfOccurence(name, "/") != 2) {
	    sb.setLength(0);
	    sb.append("Invalid 'name' parameter for DaisTableModel: '");
	    sb.append(name);
	    sb.append("', must contains two of '/' sign");
	    throw new SqlException(new SqlError("DaisTableModel", sb.toString()), null);
	}

	// The '§' signs are removed wherever they occur, and the remaining text is split at the first
	// and last '/'.
	String temp = UTIL_Text.Replace(name, "§", "");

	int firstslash = temp.indexOf("/");
	int lastslash = temp.lastIndexOf("/");

	// The offsets fit Substr taking a 1-based start and a length: for "12/3/Data" firstslash is 2
	// and lastslash 4, giving Substr(temp,1,2)="12", Substr(temp,4,1)="3" and
	// Substr(temp,6)="Data".
	String doctypeid = UTIL_.Substr(temp, 1, firstslash);
	String subdoctypeid = UTIL_.Substr(temp, firstslash + 2, lastslash - firstslash - 1);
	String tablenameofdata = UTIL_.Substr(temp, lastslash + 2);
	    
	// Initial must be set here, before the short-name lookups and every later query that prefixes
	// table names with it.
	Initial = new String(DAIS_.GetInitial(tablenameofdata));
	String dictids = Initial + "SubDocTypeDef";

	String doctypeshortname = DAIS_.DetermineDocTypeShortName(doctypeid, database, Initial);

	// Integer.parseInt runs only when a short name was found, so an unknown type leaves the ID
	// null instead of being parsed.
	if (!UTIL_.Empty(doctypeshortname)) {
	    DocTypeShortName = new String(TranslateFor(translator, doctypeshortname, dictids));
	    DocTypeID = new Integer(Integer.parseInt(doctypeid));
	}
	else {
	    DocTypeShortName = new String();
	    DocTypeID = null;
	}

	String subdoctypeshortname = DAIS_.DetermineSubDocTypeShortName(subdoctypeid, database, Initial);

	if (!UTIL_.Empty(subdoctypeshortname)) {
	    SubDocTypeShortName = new String(TranslateFor(translator, subdoctypeshortname, dictids));
	    SubDocTypeID = new Integer(Integer.parseInt(subdoctypeid));
	}
	else {
	    SubDocTypeShortName = new String();
	    SubDocTypeID = null;
	}

	// Category falls back to "Glxy" when the caller passes an empty one, and may still be replaced
	// below if the table is found under another category.
	Category = new String("Glxy");
	if (!UTIL_.Empty(category)) {
	    Category = category;
	}

	// Inherited members are reset to empty values so the later steps and createAllFields append to
	// fresh vectors.
	Description = new String();
	TableID = new String();
	HistoryTableName = new String();
	HistoryTableSigningLevel = 0;
	HistoryTableTimeStampingEnabled = false;
	
	TableName = new String();
	ViewName = new String();
	FlexName = new String();

	DBFieldsVector = new Vector();
	VisualFieldsVector = new Vector();
	FlexRecordSet = new SqlFlexRecordSet();

	IsIndexedDataDefInherited = false;
	// getSubDocTypeID returns 0 for a null ID, so the SubDocTypeDef query runs only for a
	// resolved, positive sub type.
	if (getSubDocTypeID() > 0) {
	    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
	    query.addColumn(Initial + "SubDocTypeDef.RID");
	    query.addColumn(Initial + "SubDocTypeDef.ForShortName");
	    query.addColumn(Initial + "SubDocTypeDef.IsIndexedDataDefInherited");
	    query.addFromClause(Initial + "SubDocTypeDef");

	    SqlColumnSet columnset = new SqlColumnSet();
	    columnset.addForWhereColumn(Initial + "SubDocTypeDef.RID", SubDocTypeID, java.sql.Types.VARCHAR, 5);

	    SqlSelect select = new SqlSelect(columnset);
	    columnset.setQueryModel(query);
	    select = new SqlSelect(columnset);

	    Vector v = database.doCommands(new SqlCommandSet(select));
	    SqlResult result = (SqlResult) v.elementAt(0);
	    
	    result.ResultVector.size();
	    SqlRow row = result.getRowAt(0);
	    // Cell 2 is IsIndexedDataDefInherited, the third column added to the query above.
	    IsIndexedDataDefInherited = UTIL_.LogicalValueOfString(row.getCellValueAtAsString(2));
	}

	// Looks the data table up in the catalogue of the current Category first.
	SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
	query.addColumn(Category + "Tables.TableName");
	query.addColumn(Category + "Tables.TableID");
	query.addColumn(Category + "Tables.ForTableDesc");
	query.addColumn(Category + "Tables.HistoryTableName");
	query.setFromClause(Category + "Tables");

	SqlColumnSet columnset = new SqlColumnSet();
	columnset.addForWhereColumn("TableName", tablenameofdata, java.sql.Types.VARCHAR, 5);
	columnset.setQueryModel(query);
	    
	SqlCommand select = new SqlSelect(columnset);
	Vector v = database.doCommands(new SqlCommandSet(select));
	SqlResult result = (SqlResult) v.elementAt(0);
	    
	// Only exactly one matching row counts as found; zero rows and several rows both fall through
	// to the category search.
	boolean found = (result.ResultVector.size() == 1);

	if (!found) {
	    // Fallback: read every category name from GlxyInnerCodes rows of type PG_Model_Category
	    // and try each one's Tables catalogue in turn.
	    Vector categorynames = new Vector();

	    query = SqlQueryModel.newInstance(database.getServerType());
	    query.addColumn("GlxyInnerCodes.Meaning1");
	    query.setFromClause("GlxyInnerCodes");
	    // Descending RID order means the category with the highest RID is tried first.
	    query.addOrderByClause("RID", "DESC");

	    columnset = new SqlColumnSet();
	    columnset.addForWhereColumn("Type", "PG_Model_Category", java.sql.Types.VARCHAR, 5);
	    columnset.setQueryModel(query);
                
	    select = new SqlSelect(columnset);
	    v = database.doCommands(new SqlCommandSet(select));
	    result = (SqlResult) v.elementAt(0);
                
	    int n = result.ResultVector.size();
	    int i = 0;
                
	    for (i = 0; i < n; i++) {
		SqlRow row = result.getRowAt(i);
		categorynames.addElement(new String(UTIL_.StringValueOf(row.getCellValueAt(0))));
	    }
                
	    n = categorynames.size();
	    for (i = 0; i < n; i++) {
		String cat = (String) categorynames.elementAt(i);
                    
		query = SqlQueryModel.newInstance(database.getServerType());
		query.addColumn(cat + "Tables.TableName");
		query.addColumn(cat + "Tables.TableID");
		query.addColumn(cat + "Tables.ForTableDesc");
		query.addColumn(cat + "Tables.HistoryTableName");
		query.setFromClause(cat + "Tables");

		columnset = new SqlColumnSet();
		columnset.addForWhereColumn("TableName", tablenameofdata, java.sql.Types.VARCHAR, 5);
		columnset.setQueryModel(query);
                    
		select = new SqlSelect(columnset);
		v = database.doCommands(new SqlCommandSet(select));
		result = (SqlResult) v.elementAt(0);

		found = (result.ResultVector.size() == 1);
		// The first category with exactly one matching row wins; Category is switched to it, and
		// result keeps that category's row for the reads below.
		if (found) {
		    Category = cat;
		    break;
		}
	    }
	}

	// Category changes only on a match, so the error message names the category the lookup started
	// from.
	if (!found) {
	    sb.setLength(0);
	    sb.append("'");
	    sb.append(tablenameofdata);
	    sb.append("' table doesn't exist in ");
	    sb.append(Category);
	    sb.append("Tables");

	    SqlError error = new SqlError(tablenameofdata, sb.toString());
	    throw new SqlException(error, null);
	}

	// result now holds the single catalogue row from whichever query found the table.
	SqlRow row = (SqlRow) result.ResultVector.elementAt(0);
	String dictid = Category + "Tables";

	// ii walks the cells in the order the columns were added: TableName, TableID, ForTableDesc,
	// HistoryTableName.
	int ii = 0;
	TableName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	TableID = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	// The description is translated with the dictionary ID Category + "Tables", using the category
	// where the table was found.
	Description = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);

	String historytableinfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));

	// One stored history value is parsed three ways: the history table name, its signing level and
	// whether time stamping is enabled.
	HistoryTableName = SqlUtils.DetermineText(historytableinfo);
	HistoryTableSigningLevel = SqlUtils.DetermineSigningLevel(historytableinfo);
	HistoryTableTimeStampingEnabled = SqlUtils.DetermineTimeStampingEnabled(historytableinfo);

	ErrorFlag = FLAG_OK;

	// Runs last because the field queries and createOneTcd/createOneTcv read Initial, the type
	// IDs, TableName, TableID and Category set above.
	createAllFields(tablenameofdata, database, translator);
    }

    /**
     * Copies the type IDs and short names only when the other model's ID is non-null; otherwise
     * the copy gets a null ID and an empty name.
     */
    public DaisTableModel(DaisTableModel other) {
	super(other);

	DocTypeID = null;
	DocTypeShortName = new String();
	
	if (other.DocTypeID != null) {
	    DocTypeID = new Integer(other.DocTypeID.intValue());
	    DocTypeShortName = new String(other.DocTypeShortName);
	}

	SubDocTypeID = null;
	SubDocTypeShortName = new String();

	if (other.SubDocTypeID != null) {
	    SubDocTypeID = new Integer(other.SubDocTypeID.intValue());
	    SubDocTypeShortName = new String(other.SubDocTypeShortName);
	}

	// ErrorFlag and Initial are copied as they stand, so the copy reports the same merge outcome
	// without querying again.
	ErrorFlag = other.ErrorFlag;
	Initial  = new String(other.Initial);
    }

    /**
     * Leaves every field at its Java default.
     */
    protected DaisTableModel() {
    }
    
    @Override
    protected void createAllFields(String tableName, JDBC database, Translator translator) throws SqlException {
	SqlSelect select1 = super.createTcdSelect(tableName, database);
	SqlSelect select2 = super.createTcvSelect(tableName, database);

	SqlSelect select3 = createTcdSelect(database);
	SqlSelect select4 = createTcvSelect(database);

	SqlCommandSet commandset = new SqlCommandSet();
	commandset.addElement(select1);
	commandset.addElement(select2);
	commandset.addElement(select3);
	commandset.addElement(select4);

	Vector v = database.doCommands(commandset);

	Vector dbfields = new Vector();
	Vector vifields = new Vector();

	int ii;
	DBField dbfield;
	VisualField vifield;
	
	SqlResult result1 = (SqlResult) v.elementAt(0);
	Vector rows1 = result1.ResultVector;
	int nn1 = rows1.size();

	// Base TCD rows are only parked in a local vector; just the eight fixed column names are moved
	// into DBFieldsVector later.
	for (ii = 0; ii < nn1; ii++) {
	    SqlRow row = (SqlRow) rows1.elementAt(ii);
	    dbfield = super.createOneTcd(row, database);
	    dbfields.addElement(dbfield);
	}

	SqlResult result2 = (SqlResult) v.elementAt(1);
	Vector rows2 = result2.ResultVector;
	int nn2 = rows2.size();

	for (ii = 0; ii < nn2; ii++) {
	    SqlRow row = (SqlRow) rows2.elementAt(ii);
	    vifield = super.createOneTcv(row, translator);
	    // TabNO is forced to 1 here, but every base visual field that is kept later gets its TabNO
	    // reassigned anyway.
	    vifield.TabNO = 1;
	    vifields.addElement(vifield);
	}
    
	SqlResult result3 = (SqlResult) v.elementAt(2);
	Vector rows3 = result3.ResultVector;
	int nn3 = rows3.size();

	// Index TCD rows go straight into DBFieldsVector, so they take the first positions.
	for (ii = 0; ii < nn3; ii++) {
	    SqlRow row = (SqlRow) rows3.elementAt(ii);
	    dbfield = createOneTcd(row, database);
	    DBFieldsVector.addElement(dbfield);
	}
	
	SqlResult result4 = (SqlResult) v.elementAt(3);
	Vector rows4 = result4.ResultVector;
	int nn4 = rows4.size();

	for (ii = 0; ii < nn4; ii++) {
	    SqlRow row = (SqlRow) rows4.elementAt(ii);
	    vifield = createOneTcv(row, translator);

	    // We get length of fields from TCD, visiblecollength from TCV
	    // VisibleColLength can be blank, and it means actual length of field should be used.
	    if (vifield.VisibleColLength == 0) {
		// Fills a zero visible length from the first index TCD field with the same column name and
		// a non-zero ColLength; if none matches it stays 0.
		int n = DBFieldsVector.size();
		for (int j = 0; j < n; j++) {
		    DBField dbfield2 = (DBField) DBFieldsVector.elementAt(j);
		    if (dbfield2.ColumnName.equals(vifield.FieldName) && (dbfield2.ColLength != 0)) {
			vifield.VisibleColLength = dbfield2.ColLength;
			break;
		    }
		}
	    }

	    // getDBFieldByFQName may return null; any exception from the lookup or the LOB audit is
	    // swallowed so the visual field is still added.
	    try {
		DBField dbfi = getDBFieldByFQName(vifield.getFQName());
		SqlUtils.AuditLOBtype(dbfi, vifield, database.getServerType());
	    }
	    catch (Exception e) {}

	    // The maxima are taken over index TCV rows only, before any base field is added.
	    MaxTabNO = Math.max(MaxTabNO, vifield.TabNO);
	    MaxSearchOrder = Math.max(MaxSearchOrder, vifield.SearchOrder);
	    MaxInputOrder = Math.max(MaxInputOrder, vifield.InputOrder);
	    MaxLineNoNo = Math.max(MaxLineNoNo, vifield.LineNoNo);

	    VisualFieldsVector.addElement(vifield);
	}

	// The checks run in order, so with 0 TCD rows and 5 TCV rows the flag first becomes 1 and then
	// 2.
	ErrorFlag = FLAG_OK;
	if (nn3 != nn4) {
	    ErrorFlag = FLAG_ERROR_TCD_AND_TCV_NOT_EQUAL;
	}

	if ((nn3 == 0) || (nn4 ==0)) {
	    ErrorFlag = FLAG_ERROR_DEFINITION_NOT_FOUND;
	}

	// Of the base table's columns only these eight names are kept, appended after the index
	// fields.
	for (ii = 0; ii < nn1; ii++) {
	    dbfield = (DBField) dbfields.elementAt(ii);

	    if (dbfield.ColumnName.equals("RID") ||
		dbfield.ColumnName.equals("DateFirstApp") ||
		dbfield.ColumnName.equals("DateLastMod") ||
		dbfield.ColumnName.equals("ModByUser") ||
		dbfield.ColumnName.equals("DocTypeID") ||
		dbfield.ColumnName.equals("SubDocTypeID") ||
		dbfield.ColumnName.equals("DocumentID") ||
		dbfield.ColumnName.equals("Keywords")) {
		// Ordinal numbers continue after the fields already present: with 10 index fields, the
		// first kept base column gets 11.
		dbfield.OrdinalNumber = DBFieldsVector.size() + 1;
		DBFieldsVector.addElement(dbfield);
	    }
	}
	
	for (ii = 0; ii < nn2; ii++) {
	    vifield = (VisualField) vifields.elementAt(ii);

	    if (vifield.FieldName.equals("RID") ||
		vifield.FieldName.equals("DateFirstApp") ||
		vifield.FieldName.equals("DateLastMod") ||
		vifield.FieldName.equals("ModByUser") ||
		vifield.FieldName.equals("DocTypeID") ||
		vifield.FieldName.equals("SubDocTypeID") ||
		vifield.FieldName.equals("DocumentID") ||
		vifield.FieldName.equals("Keywords")) {
		// Among the kept base fields only Keywords stays editable; the other seven become
		// read-only whatever the TCV row said.
		if (vifield.FieldName.equals("Keywords")) {
		    vifield.IsReadOnly = false;
		}
		else {
		    vifield.IsReadOnly = true;
		}

		vifield.ForTabTitle = "";

		// The original InputOrder decides the tab: fields with an input position go on the last
		// index tab, MaxTabNO, and the rest on tab 0.
		if (vifield.InputOrder != 0) {
		    vifield.TabNO = MaxTabNO;
		}
		else {
		    vifield.TabNO = 0;
		}

		// Shifting by the index maxima puts base fields after index fields; e.g. with
		// MaxInputOrder 7, an InputOrder of 2 becomes 9.
		if (vifield.IsSearchable) {
		    vifield.SearchOrder += MaxSearchOrder; 
		}

		if (vifield.InputOrder != 0) {
		    vifield.InputOrder += MaxInputOrder;
		}

		if (vifield.LineNoNo != 0) {
		    vifield.LineNoNo += MaxLineNoNo;
		}

		// DocumentID, DocTypeID and SubDocTypeID are forced to positions 0, 1 and 2 (or the end of a shorter vector). If they
		// arrive out of order, a later insert pushes an earlier one down, so the final order
		// depends on their order in the base TCV result.
		if (!vifield.FieldName.equals("DocumentID") && !vifield.FieldName.equals("DocTypeID") && !vifield.FieldName.equals("SubDocTypeID")) {
		    VisualFieldsVector.addElement(vifield);
		}
		else {
		    if (vifield.FieldName.equals("DocumentID")) {
			VisualFieldsVector.insertElementAt(vifield, 0);
		    }
		    else if (vifield.FieldName.equals("DocTypeID")) {
			VisualFieldsVector.insertElementAt(vifield, Math.min(1, VisualFieldsVector.size()));
		    }
		    else if (vifield.FieldName.equals("SubDocTypeID")) {
			VisualFieldsVector.insertElementAt(vifield, Math.min(2, VisualFieldsVector.size()));
		    }
		}
	    }
	}
	
	// Adjust InputOrder
	int n = VisualFieldsVector.size();
	for (int i = 0; i < n; i++) {
	    vifield = (VisualField) VisualFieldsVector.elementAt(i);
	    if (vifield.InputOrder != 0) {
		vifield.InputOrder = i + 1;
	    }
	}
    }

    /**
     * Selects the index column definitions for this doc type and sub type; the column order here
     * must match the cell indices read by createOneTcd.
     */
    private SqlSelect createTcdSelect(JDBC database) throws SqlException {
	SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
	query.addColumn(Initial + "IndexDefTCD.FieldInIndexedData");
	query.addColumn(Initial + "IndexDefTCD.ColID");
	query.addColumn(Initial + "IndexDefTCD.ColName");
	query.addColumn(Initial + "IndexDefTCD.ColType");
	query.addColumn("GlxyInnerCodes.Meaning2");
	query.addColumn("GlxyInnerCodes.Meaning3");

	query.addColumn(Initial + "IndexDefTCD.ColLength");
	query.addColumn(Initial + "IndexDefTCD.ColPrec");
	query.addColumn(Initial + "IndexDefTCD.ColScale");
	query.addColumn(Initial + "IndexDefTCD.ColAllowNulls");
	query.addColumn(Initial + "IndexDefTCD.ColDefaultType");
	query.addColumn(Initial + "IndexDefTCD.ColDefaultValue");
	query.addColumn(Initial + "IndexDefTCD.AutoIncrementSEQ");
	query.addColumn(Initial + "IndexDefTCD.IsUniqID");
	query.addColumn(Initial + "IndexDefTCD.IsUniqName");
	query.addColumn(Initial + "IndexDefTCD.HasDerivedName");
	query.addColumn(Initial + "IndexDefTCD.DerivedName");
	query.addColumn(Initial + "IndexDefTCD.IsCodeInOtherTable");
	query.addColumn(Initial + "IndexDefTCD.OtherTable");
	query.addColumn(Initial + "IndexDefTCD.CodeInOtherTable");
	query.addColumn(Initial + "IndexDefTCD.NameInOtherTable");
	query.addColumn(Initial + "IndexDefTCD.WhereClauseInOtherTable");
	query.addColumn(Initial + "IndexDefTCD.IsRigidReadOnly");
	query.addColumn(Initial + "IndexDefTCD.HasCounter");
	query.addColumn(Initial + "IndexDefTCD.CounterName");
	query.addColumn(Initial + "IndexDefTCD.IsRedName");
	query.addColumn(Initial + "IndexDefTCD.RedInfo");

	query.setFromClause(Initial + "IndexDefTCD");
	query.addFromClause("GlxyInnerCodes");
	// Each index column is joined to the GlxyInnerCodes row whose Meaning1 equals its ColType,
	// which supplies Meaning2 and Meaning3.
	query.setWhereClause("GlxyInnerCodes.Meaning1=" + Initial + "IndexDefTCD.ColType");
	query.setOrderByClause(Initial + "IndexDefTCD.ColID");

	SqlColumnSet columnset = new SqlColumnSet();
	// Limits the joined code rows to one Type group, so each ColType matches within that group
	// only.
	columnset.addForWhereColumn("GlxyInnerCodes.Type", "0011_1", java.sql.Types.VARCHAR, 5);

	// A null ID is queried as 0, so a model without a resolved type reads rows stored with
	// DocTypeID 0.
	if (DocTypeID != null) {
	    columnset.addForWhereColumn(Initial + "IndexDefTCD.DocTypeID", DocTypeID, java.sql.Types.INTEGER, 5);
	}
	else {
	    columnset.addForWhereColumn(Initial + "IndexDefTCD.DocTypeID", new Integer(0), java.sql.Types.INTEGER, 5);
	}

	// Three cases for the sub type: null reads rows stored with 0, non-inherited reads only exact
	// matches, inherited reads exact matches plus rows stored with 0.
	if (SubDocTypeID != null) {
	    if (!IsIndexedDataDefInherited) {
		columnset.addForWhereColumn(Initial + "IndexDefTCD.SubDocTypeID", SubDocTypeID, java.sql.Types.INTEGER, 5);
	    }
	    else {
		// For sub type 3 this adds "(IndexDefTCD.SubDocTypeID=3 OR IndexDefTCD.SubDocTypeID=0)",
		// with Initial prefixed to both column names, as raw SQL.
		StringBuffer whereclause = new StringBuffer();
		whereclause.append("(");
		whereclause.append(Initial);
		whereclause.append("IndexDefTCD.SubDocTypeID=");
		whereclause.append(getSubDocTypeID());
		whereclause.append(" OR ");
		whereclause.append(Initial);
		whereclause.append("IndexDefTCD.SubDocTypeID=0)");
		query.addWhereClause(whereclause.toString());
	    }
	}
	else {
	    columnset.addForWhereColumn(Initial + "IndexDefTCD.SubDocTypeID", new Integer(0), java.sql.Types.INTEGER, 5);
	}

	columnset.setQueryModel(query);
	
	SqlSelect select = new SqlSelect(columnset);
	return select;
    }
    
    @Override
    protected DBField createOneTcd(SqlRow row, JDBC database) throws SqlException {
	DaisDBField dbfield = new DaisDBField();

	// Cell 0 (FieldInIndexedData) is the column name; cell 1 (ColID) is the ordinal, matching the
	// ORDER BY on ColID.
	dbfield.ColumnName = UTIL_.StringValueOf(row.getCellValueAt(0));
	dbfield.OrdinalNumber = UTIL_.IntValueOf(row.getCellValueAt(1));
	dbfield.TableID = TableID;
	dbfield.TableName = TableName;
	
	if (DocTypeID != null) {
	    dbfield.DocTypeID = new Integer(getDocTypeID());
	}
	else {
	    dbfield.DocTypeID = null;
	}

	if (SubDocTypeID != null) {
	    dbfield.SubDocTypeID = new Integer(getSubDocTypeID());
	}
	else {
	    dbfield.SubDocTypeID = null;
	}

	// Cell 2 (ColName) becomes the symbolic name, kept apart from the data column name.
	dbfield.SymbolicName = UTIL_.StringValueOf(row.getCellValueAt(2));
	dbfield.ColumnName = UTIL_.StringValueOf(row.getCellValueAt(0));

	dbfield.ColType = UTIL_.StringValueOf(row.getCellValueAt(3));
	// Meaning2 from the joined code row is read as an integer type code, and SqlTypeTranslator
	// turns that code into the Java class name.
	dbfield.ColumnType = UTIL_.IntValueOf(row.getCellValueAt(4));
	UTIL_.StringValueOf(row.getCellValueAt(5));
	dbfield.ColumnTypeName = dbfield.ColType;
	dbfield.ColumnClassName = SqlTypeTranslator.SqlToJava(dbfield.ColumnType);
	
	// Cell 6 onward follows the IndexDefTCD columns in the order createTcdSelect added them,
	// starting with ColLength.
	int ii = 6;
	
	dbfield.ColLength = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	dbfield.Precision = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	dbfield.Scale = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	dbfield.ColAllowNulls = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.ColDefaultType = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.ColDefaultValue = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.AutoIncrementSEQ = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.IsUniqID = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.IsUniqName = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.HasDerivedName = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.DerivedName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.IsCodeInOtherTable = UTIL_.LogicalValueOfString((String) row.getCellValueAt(ii++));
	dbfield.OtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.CodeInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.NameInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.WhereClauseInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.IsRigidReadOnly = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.HasCounter = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.CounterName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	dbfield.IsRedName = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	dbfield.RedInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));

	dbfield.ColumnLabel = dbfield.ColumnName;
	dbfield.IsAutoIncrement = false;
	// Any non-empty sequence name marks the field as auto-increment.
	if (!UTIL_.Empty(dbfield.AutoIncrementSEQ)) {
	    dbfield.IsAutoIncrement = true;	    
	}
		
	dbfield.IsIdentity = dbfield.IsUniqID;
	dbfield.IsDefinitelyWritable = !dbfield.IsRigidReadOnly;

	if (dbfield.ColAllowNulls) {
	    dbfield.IsNullable = 1;
	}
	else {
	    dbfield.IsNullable = 2;
	}

	dbfield.IsReadOnly = dbfield.IsRigidReadOnly;
	dbfield.IsWritable = !dbfield.IsRigidReadOnly;
	
	// A derived name that parses into properties holds one entry per server type; the current
	// server's entry replaces it, and with no entry the derived name is switched off.
	if (dbfield.HasDerivedName) {
	    Properties props = SqlUtils.ParseIntoProperties(dbfield.DerivedName);
	    if (props.size() > 0) { // This is 'property set' form
		String key = DCT.DecodeServerTypeFromIntToString(database.getServerType());
		String value = props.getProperty(key);
		if (value == null) {
		    dbfield.HasDerivedName = false;
		}
		else {
		    dbfield.DerivedName = value;
		}
	    }
	}

	// The where clause follows the same per-server-type rule, but a missing entry switches off
	// IsCodeInOtherTable instead.
	if (!UTIL_.Empty(dbfield.WhereClauseInOtherTable)) {
	    Properties props = SqlUtils.ParseIntoProperties(dbfield.WhereClauseInOtherTable);
	    if (props.size() > 0) { // This is 'property set' form
		String key = DCT.DecodeServerTypeFromIntToString(database.getServerType());
		String value = props.getProperty(key);
		if (value == null) {
		    dbfield.IsCodeInOtherTable = false;
		}
		else {
		    dbfield.WhereClauseInOtherTable = value;
		}
	    }
	}

	return dbfield;
    }

    /**
     * Selects the index visual definitions ordered by InputOrder, with the same
     * DocTypeID/SubDocTypeID filter cases as createTcdSelect and no join.
     */
    private SqlSelect createTcvSelect(JDBC database) throws SqlException {
	SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
	query.addColumn("FieldInIndexedData");
	query.addColumn("FieldName");
	query.addColumn("ForDesc");
	query.addColumn("ForLabel");
	query.addColumn("ForToolTip");
	query.addColumn("ForStatus");
	query.addColumn("ForHelp");
	query.addColumn("IsSearchable");
	query.addColumn("IsFastSearchable");
	query.addColumn("SearchOrder");
	query.addColumn("TabNO");
	query.addColumn("ForTabTitle");

	query.addColumn("LineNoNo");
	query.addColumn("WithoutLabel");
	query.addColumn("IsFirstLabel");
	query.addColumn("IsLabelAfterField");
	query.addColumn("InputOrder");
	query.addColumn("DifferentColLength");
	query.addColumn("EditPicture");

	query.addColumn("ComponentInfo");
	query.addColumn("LayoutInfo");
	query.addColumn("IsReadOnly");
	query.addColumn("HasRuleInfo");
	query.addColumn("RuleInfo");
	query.addColumn("HasValidateInfo");
	query.addColumn("ValidateInfo");
	query.addColumn("HasUniqInfo");
	query.addColumn("UniqInfo");
	query.addColumn("Dependency");

	query.setFromClause(Initial + "IndexDefTCV");
	query.setOrderByClause("InputOrder");

	SqlColumnSet columnset = new SqlColumnSet();

	if (DocTypeID != null) {
	    columnset.addForWhereColumn(Initial + "IndexDefTCV.DocTypeID", DocTypeID, java.sql.Types.INTEGER, 5);
	}
	else {
	    columnset.addForWhereColumn(Initial + "IndexDefTCV.DocTypeID", new Integer(0), java.sql.Types.INTEGER, 5);
	}

	if (SubDocTypeID != null) {
	    if (!IsIndexedDataDefInherited) {
		columnset.addForWhereColumn(Initial + "IndexDefTCV.SubDocTypeID", SubDocTypeID, java.sql.Types.INTEGER, 5);
	    }
	    else {
		StringBuffer whereclause = new StringBuffer();
		whereclause.append("(");
		whereclause.append(Initial);
		whereclause.append("IndexDefTCV.SubDocTypeID=");
		whereclause.append(getSubDocTypeID());
		whereclause.append(" OR ");
		whereclause.append(Initial);
		whereclause.append("IndexDefTCV.SubDocTypeID=0)");
		query.addWhereClause(whereclause.toString());
	    }
	}
	else {
	    columnset.addForWhereColumn(Initial + "IndexDefTCV.SubDocTypeID", new Integer(0), java.sql.Types.INTEGER, 5);
	}

	columnset.setQueryModel(query);
	
	SqlSelect select = new SqlSelect(columnset);
	return select;
    }

    @Override
    protected VisualField createOneTcv(SqlRow row, Translator translator) {
	VisualField vifield = new VisualField();
	String dictid = Category + "TCV";

	vifield.TableName = TableName;
	// The field name comes from cell 0 (FieldInIndexedData), which lets createAllFields match it
	// to the TCD ColumnName.
	vifield.FieldName = UTIL_.StringValueOf(row.getCellValueAt(0));

	// Starting at 2 skips cell 1, the FieldName column, which is selected but never read.
	int ii = 2;
	 
	// Every text shown to the user is translated with the dictionary ID Category + "TCV".
	vifield.ForDesc = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);
	vifield.ForLabel = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);
	vifield.ForToolTip = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);
	vifield.ForStatus = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);
	vifield.ForHelp = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);

	vifield.IsSearchable = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.IsFastSearchable = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.SearchOrder = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	vifield.TabNO = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	vifield.ForTabTitle = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(ii++)), dictid);
	vifield.LineNoNo = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	
	vifield.WithoutLabel = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.IsFirstLabel = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.IsLabelAfterField = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.InputOrder = UTIL_.IntValueOf(row.getCellValueAt(ii++));
	// The DifferentColLength column feeds VisibleColLength; createAllFields replaces a 0 here with
	// the matching TCD ColLength.
	vifield.VisibleColLength = UTIL_.IntValueOf(row.getCellValueAt(ii++)); // There is no need to translate VisibleColLength!
	vifield.EditPicture = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	
	// ComponentInfo is passed through ReConsiderComponentInfo before it is stored.
	vifield.ComponentInfo = ReConsiderComponentInfo(UTIL_.StringValueOf(row.getCellValueAt(ii++)));

	vifield.LayoutInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	vifield.IsReadOnly = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.HasRuleInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.RuleInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	vifield.HasValidateInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.ValidateInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	vifield.HasUniqInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
	vifield.UniqInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
	vifield.Dependency = UTIL_.StringValueOf(row.getCellValueAt(ii++));

	return vifield;
    }

    @Override
    protected DBField getDBFieldByFQName(String fqname) {
	DBField dbfield = null;
	
	int n = DBFieldsVector.size();
	for (int i = 0; i < n; i++) {
	    DBField dbfi = (DBField) DBFieldsVector.elementAt(i);
	    if (dbfi.getFQName().equals(fqname)) {
		dbfield = dbfi;
		break;
	    }
	}

	return dbfield;
    }

    @Override
    protected VisualField getVisualFieldByFQName(String fqname) {
	VisualField visualfield = null;
	
	int n = VisualFieldsVector.size();
	for (int i = 0; i < n; i++) {
	    VisualField vifi = (VisualField) VisualFieldsVector.elementAt(i);
	    if (vifi.getFQName().equals(fqname)) {
		visualfield = vifi;
		break;
	    }
	}

	return visualfield;
    }

    @Override
    public String toString() {
	StringBuffer sb = new StringBuffer();

	sb.append("{telvilia.dais.DaisTableModel: ");
	if (!UTIL_.Empty(TableName)) {
	    sb.append("TABLE=");
	    sb.append(TableName);
	    sb.append(",");
	}
	if (!UTIL_.Empty(FlexName)) {
	    sb.append("FLEX=");
	    sb.append(FlexName);
	    sb.append(",");
	}
	if (!UTIL_.Empty(ViewName)) {
	    sb.append("VIEW=");
	    sb.append(ViewName);
	    sb.append(",");
	}
	sb.append(UTIL_.CRLF);
	
	int n = DBFieldsVector.size();
	for (int i = 0; i < n; i++) {
	    DBField field = (DBField) DBFieldsVector.elementAt(i);
	    sb.append(field.toString());
	    sb.append(UTIL_.CRLF);
	}

	sb.append("}");
	return sb.toString();
    }

    /**
     * A null DocTypeID throws inside the try and is swallowed, so the result is 0 for an
     * unresolved doc type.
     */
    public int getDocTypeID() {
	int i = 0;
	
	try {
	    i = DocTypeID.intValue();
	}
	catch (Exception e) {}

	return i;
    }
    
    /**
     * Returns 0 for a null SubDocTypeID the same way; the constructor and the inherited where
     * clause rely on this 0.
     */
    public int getSubDocTypeID() {
	int i = 0;
	
	try {
	    i = SubDocTypeID.intValue();
	}
	catch (Exception e) {}

	return i;
    }

    /**
     * One of the FLAG_ constants assigned by createAllFields, or whatever was copied from another
     * model.
     */
    public int getErrorFlag() {
	return ErrorFlag;
    }
}
