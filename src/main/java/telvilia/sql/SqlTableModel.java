/*
 * Builds an in-memory description of one database table from catalog tables whose names start with
 * a category prefix. The constructor looks up the table row in <Category>Tables, and then
 * createAllFields loads the column definitions from <Category>TCD, joined with GlxyInnerCodes, and
 * the display definitions from <Category>TCV. When the given category does not list the table,
 * category names are read from GlxyInnerCodes with the newest first, and the first category that
 * lists the table is adopted. Category is state shared by every query builder, so it must be
 * settled before createAllFields runs. DB fields are loaded before visual fields so that each
 * visual field can borrow a column length from, and be checked against, its DB field.
 */
package telvilia.sql;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

import telvilia.ext.Translator;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class SqlTableModel implements Serializable
{
  /**
   * Text of the ForTableDesc column, translated with the "<Category>Tables" dictionary when a
   * translator is given.
   */
  protected String Description;
  protected String TableID;
  /**
   * Name part of the HistoryTableName catalog text, extracted by SqlUtils.DetermineText; the
   * signing level and time-stamping flag below come from that same text.
   */
  protected String HistoryTableName;
  protected int HistoryTableSigningLevel;
  protected boolean HistoryTableTimeStampingEnabled;
  protected String Category; // like "Glxy"
  /**
   * Loaded from the catalog row; ViewName and FlexName are only set empty here, copied by the copy
   * constructor and printed by toString.
   */
  public String TableName;
  public String ViewName;
  public String FlexName;
  /**
   * One DBField per TCD row, in ColID order.
   */
  protected Vector DBFieldsVector;
  /**
   * One VisualField per TCV row, in InputOrder order.
   */
  protected Vector VisualFieldsVector;
  protected SqlFlexRecordSet FlexRecordSet;

  /**
   * Throws SqlException when no searched category lists tablename, and propagates any failure of
   * the catalog queries.
   */
  public SqlTableModel(String category, String tablename, JDBC database,
    Translator translator) throws SqlException
  {
    // Category
    Category = new String("Glxy");
    // A null or empty category falls back to the default prefix.
    if (!UTIL_.Empty(category))
    {
      Category = category;
    }
    // fields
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
    
    // check if there is any table in given category - if none, use other
    // categories
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    // These four columns are read back by position after the search, so their order must match the
    // reads that fill TableName, TableID, Description and the history text.
    query.addColumn(Category + "Tables.TableName");
    query.addColumn(Category + "Tables.TableID");
    query.addColumn(Category + "Tables.ForTableDesc");
    query.addColumn(Category + "Tables.HistoryTableName");
    query.setFromClause(Category + "Tables");
    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("TableName",
      tablename, Types.VARCHAR, 5);
    columnset.setQueryModel(query);
    SqlCommand select = new SqlSelect(columnset);
    SqlCommandSet commandset = new SqlCommandSet(select);
    Vector v = database.doCommands(commandset);
    SqlResult result = (SqlResult)v.elementAt(0);
    // Only exactly one matching row counts as found; zero rows or duplicate rows both lead to the
    // category search below.
    boolean found = (result.ResultVector.size() == 1);
    if (!found)
    {
      Vector categorynames = new Vector();
      query = SqlQueryModel.newInstance(database.getServerType());
      query.addColumn("GlxyInnerCodes.Meaning1");
      query.setFromClause("GlxyInnerCodes");
      query.addOrderByClause("RID", "DESC"); // newer records first
      columnset = new SqlColumnSet();
      columnset.addForWhereColumn("Type",
        "PG_Model_Category", Types.VARCHAR, 5);
      columnset.setQueryModel(query);
      select = new SqlSelect(columnset);
      commandset = new SqlCommandSet(select);
      v = database.doCommands(commandset);
      result = (SqlResult)v.elementAt(0);
      // Collects every category name first, so the lookups below run after this result has been
      // fully read.
      int n = result.ResultVector.size();
      int i = 0;
      for (i = 0; i < n; i++)
      {
        SqlRow row = result.getRowAt(i);
        categorynames.addElement(new String(
          UTIL_.StringValueOf(row.getCellValueAt(0))));
      }
      n = categorynames.size();
      // Tries the categories in the newest-first order of the list and stops at the first hit;
      // categories that also list the table later in the list are never checked.
      for (i = 0; i < n; i++)
      {
        String cat = (String)categorynames.elementAt(i);
        query = SqlQueryModel.newInstance(database.getServerType());
        query.addColumn(cat + "Tables.TableName");
        query.addColumn(cat + "Tables.TableID");
        query.addColumn(cat + "Tables.ForTableDesc");
        query.addColumn(cat + "Tables.HistoryTableName");
        query.setFromClause(cat + "Tables");
        columnset = new SqlColumnSet();
        columnset.addForWhereColumn("TableName",
          tablename, Types.VARCHAR, 5);
        columnset.setQueryModel(query);
        select = new SqlSelect(columnset);
        commandset = new SqlCommandSet(select);
        v = database.doCommands(commandset);
        result = (SqlResult)v.elementAt(0);
        found = (result.ResultVector.size() == 1);
        // Category is only replaced on a hit, so after a failed search it still holds the first
        // category tried.
        if (found)
        {
          // need no further search as earlier search
          // is with the "newer" records, so use the current category
          Category = cat;
          break;
        }
      }
    }
    // The message names the first category tried: for category "Abc" and table "Foo" it reads
    // "'Foo' table doesn't exist in AbcTables".
    if (!found)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("'");
      sb.append(tablename);
      sb.append("' table doesn't exist in ");
      sb.append(Category);
      sb.append("Tables");
      SqlError error = new SqlError(tablename, sb.toString());
      throw new SqlException(error, null);
    }

    // result still refers to the query that matched, either the first lookup or the category whose
    // search succeeded.
    SqlRow row = (SqlRow)result.ResultVector.elementAt(0);
    int ii = 0;
    TableName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    TableID = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    Description = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    // One catalog text carries the history table name, the signing level and the time-stamping
    // flag; each Determine call extracts its own part.
    String historytableinfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    HistoryTableName = SqlUtils.DetermineText(historytableinfo);
    HistoryTableSigningLevel = SqlUtils.DetermineSigningLevel(historytableinfo);
    HistoryTableTimeStampingEnabled =
      SqlUtils.DetermineTimeStampingEnabled(historytableinfo);
    // translate the description
    if (translator != null)
    {
      // Uses the final category, so a table found through the search is translated with that
      // category's dictionary, for example "GlxyTables".
      String dictid = Category + "Tables";
      Description = translator.translateFor(Description, dictid);
    }

    // load the field definitions from TCD/TCV
    createAllFields(tablename, database, translator);
  }

  /**
   * Builds new vectors and a new flex record set, so adding or removing elements here leaves the
   * lists of other unchanged.
   */
  public SqlTableModel(SqlTableModel other)
  {
    // Category
    Category = new String("Glxy");
    // An empty Category in other falls back to the default prefix, as in the loading constructor.
    if (!UTIL_.Empty(other.Category))
    {
      Category = other.Category;
    }
    // start with simple items
    Description = new String(other.Description);
    TableID = new String(other.TableID);
    HistoryTableName = new String(other.HistoryTableName);
    HistoryTableSigningLevel = other.HistoryTableSigningLevel;
    HistoryTableTimeStampingEnabled = other.HistoryTableTimeStampingEnabled;
    TableName = new String(other.TableName);
    ViewName = new String(other.ViewName);
    FlexName = new String(other.FlexName);

    // clone
    DBFieldsVector = new Vector();
    int n = other.DBFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      DBField dbfield = (DBField)other.DBFieldsVector.elementAt(i);
      DBFieldsVector.addElement(DBField.NewInstance(dbfield));
    }
    // clone
    VisualFieldsVector = new Vector();
    n = other.VisualFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      VisualField vifi = (VisualField)other.VisualFieldsVector.elementAt(i);
      VisualFieldsVector.addElement(new VisualField(vifi));
    }
    FlexRecordSet = new SqlFlexRecordSet(other.FlexRecordSet);
  }

  /**
   * Leaves every field null; a subclass must set the vectors and names before calling any method
   * that reads them.
   */
  protected SqlTableModel()
  {
  }

  /**
   * Create all fields
   */
  protected void createAllFields(String tablename, JDBC database,
    Translator translator) throws SqlException
  {
    // Both selects run in one command set, and the results come back in that order: index 0 holds
    // the TCD rows and index 1 the TCV rows.
    SqlSelect select1 = createTcdSelect(tablename, database);
    SqlSelect select2 = createTcvSelect(tablename, database);
    SqlCommandSet commandset = new SqlCommandSet();
    commandset.addElement(select1);
    commandset.addElement(select2);
    Vector v = database.doCommands(commandset);
    SqlResult result1 = (SqlResult)v.elementAt(0);
    Vector rows1 = result1.ResultVector;
    int nn1 = rows1.size();
    // DBFieldsVector is filled completely before any visual field is built, because the length
    // fallback and the LOB check below look up DB fields.
    for (int ii = 0; ii < nn1; ii++)
    {
      SqlRow row = (SqlRow)rows1.elementAt(ii);
      DBField dbfield = createOneTcd(row, database);
      DBFieldsVector.addElement(dbfield);
    }

    SqlResult result2 = (SqlResult)v.elementAt(1);
    Vector rows2 = result2.ResultVector;
    int nn2 = rows2.size();
    for (int ii = 0; ii < nn2; ii++)
    {
      SqlRow row = (SqlRow)rows2.elementAt(ii);
      VisualField vifield = createOneTcv(row, translator);

      // a hack to support TCD's maximal length while
      // there is actually no value in ColLength in TCV
      if (vifield.VisibleColLength == 0)
      {
        int n = DBFieldsVector.size();
        for (int j = 0; j < n; j++)
        {
          DBField dbfield = (DBField)DBFieldsVector.elementAt(j);
          // Matches on the bare column name only, so the first DB field with that name and a
          // nonzero length wins.
          if (dbfield.ColumnName.equals(vifield.FieldName)
            && (dbfield.ColLength != 0))
          {
            vifield.VisibleColLength = dbfield.ColLength;
            break;
          }
        }
      }
      
      // a hack to audit user config data of LOB-type
      try 
      {
        // Looks up the DB field by fully qualified name; getDBFieldByFQName returns null when no
        // DB field matches.
        DBField dbfi = getDBFieldByFQName(vifield.getFQName());
        SqlUtils.AuditLOBtype(dbfi, vifield, database.getServerType());
      }
      catch (Exception e) {}
      
      // anyway add it in
      VisualFieldsVector.addElement(vifield);
    }
  }

  /**
   * The column order here fixes the positions that createOneTcd reads, so a column added here must
   * also be read there at the same index.
   */
  protected SqlSelect createTcdSelect(String tablename, JDBC database)
    throws SqlException
  {
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    // column setting
    query.addColumn(Category + "TCD.ColID");
    query.addColumn(Category + "TCD.ColName");
    query.addColumn(Category + "TCD.ColType");
    // Meaning2 of the matching code row supplies the numeric column type that createOneTcd passes
    // to SqlTypeTranslator; Meaning3 is read and discarded.
    query.addColumn("GlxyInnerCodes.Meaning2");
    query.addColumn("GlxyInnerCodes.Meaning3");
    query.addColumn(Category + "TCD.ColLength");
    query.addColumn(Category + "TCD.ColPrec");
    query.addColumn(Category + "TCD.ColScale");
    query.addColumn(Category + "TCD.ColAllowNulls");
    query.addColumn(Category + "TCD.ColDefaultType");
    query.addColumn(Category + "TCD.ColDefaultValue");
    query.addColumn(Category + "TCD.AutoIncrementSEQ");
    query.addColumn(Category + "TCD.IsUniqID");
    query.addColumn(Category + "TCD.IsUniqName");
    query.addColumn(Category + "TCD.HasDerivedName");
    query.addColumn(Category + "TCD.DerivedName");
    query.addColumn(Category + "TCD.IsCodeInOtherTable");
    query.addColumn(Category + "TCD.OtherTable");
    query.addColumn(Category + "TCD.CodeInOtherTable");
    query.addColumn(Category + "TCD.NameInOtherTable");
    query.addColumn(Category + "TCD.WhereClauseInOtherTable");
    query.addColumn(Category + "TCD.IsRigidReadOnly");
    query.addColumn(Category + "TCD.HasCounter");
    query.addColumn(Category + "TCD.CounterName");
    query.addColumn(Category + "TCD.IsRedName");
    query.addColumn(Category + "TCD.RedInfo");
    // FROM clause
    query.setFromClause(Category + "TCD");
    query.addFromClause("GlxyInnerCodes");
    // where clause
    query.setWhereClause("GlxyInnerCodes.Meaning1=" + Category + "TCD.ColType");
    // order by clause
    query.setOrderByClause(Category + "TCD.ColID");
    // column set for select
    SqlColumnSet columnset = new SqlColumnSet();
    // Both filters are added to the WHERE conditions together with the join clause above.
    columnset.addForWhereColumn("GlxyInnerCodes.Type", "0011_1", Types.VARCHAR,
      5);
    columnset.addForWhereColumn(Category + "TCD.TableName", tablename,
      Types.VARCHAR, 5);
    // final set
    columnset.setQueryModel(query);
    // select generation
    SqlSelect select = new SqlSelect(columnset);
    return select;
  }

  /**
   * Reads the row strictly by position in the column order of createTcdSelect, then derives flags
   * and resolves per-server property texts.
   */
  protected DBField createOneTcd(SqlRow row, JDBC database) throws SqlException
  {
    DBField dbfield = DBField.NewInstance();
    // Every DB field carries the table name and ID loaded by the constructor, not values from the
    // TCD row.
    dbfield.TableID = TableID;
    dbfield.TableName = TableName;
    // the items from the columnset select
    int ii = 0;
    dbfield.OrdinalNumber = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    dbfield.ColumnName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.ColType = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    // The numeric type comes from the joined code row, and it also determines ColumnClassName
    // below.
    dbfield.ColumnType = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    UTIL_.StringValueOf(row.getCellValueAt(ii++)); // value not used
    // ColumnTypeName keeps the catalog's own type text rather than a name derived from the numeric
    // type.
    dbfield.ColumnTypeName = dbfield.ColType;
    dbfield.ColumnClassName = SqlTypeTranslator
      .SqlToJava(dbfield.ColumnType);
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
    dbfield.IsCodeInOtherTable = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    dbfield.OtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.CodeInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.NameInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.WhereClauseInOtherTable = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.IsRigidReadOnly = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    dbfield.HasCounter = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    dbfield.CounterName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    dbfield.IsRedName = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    dbfield.RedInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    // some of rest
    dbfield.ColumnLabel = dbfield.ColumnName;
    dbfield.IsAutoIncrement = false;
    // A column counts as auto-increment whenever it names a sequence.
    if (!UTIL_.Empty(dbfield.AutoIncrementSEQ))
    {
      dbfield.IsAutoIncrement = true;
    }
    dbfield.IsIdentity = dbfield.IsUniqID;
    dbfield.IsDefinitelyWritable = !dbfield.IsRigidReadOnly;
    // A column that disallows nulls is reported as columnNullableUnknown, not columnNoNulls.
    if (dbfield.ColAllowNulls)
    {
      dbfield.IsNullable = ResultSetMetaData.columnNullable;
    }
    else
    {
      dbfield.IsNullable = ResultSetMetaData.columnNullableUnknown;
    }
    dbfield.IsReadOnly = dbfield.IsRigidReadOnly;
    dbfield.IsWritable = !dbfield.IsRigidReadOnly;
    // normalize the derivedname
    if (dbfield.HasDerivedName)
    {
      // DerivedName may hold one entry per server type; for example, properties with the current
      // server's key give that entry's text as the new DerivedName.
      Properties props = SqlUtils
        .ParseIntoProperties(dbfield.DerivedName);      
      // If the text parses into no properties, DerivedName is kept as written.
      if (props.size() > 0)
      {
        String key = DCT
          .DecodeServerTypeFromIntToString(database.getServerType());
        String value = props.getProperty(key);
        if (value == null) // no applicable "key=value"
        {
          // Entries exist but none for this server, so the derived name is switched off and the
          // raw text stays in DerivedName.
          dbfield.HasDerivedName = false;
        }
        else
        {
          dbfield.DerivedName = value;
        }
      }
    }
    // normalize the where clause in other table
    if (!UTIL_.Empty(dbfield.WhereClauseInOtherTable))
    {
      // Same per-server resolution as for DerivedName, but a missing entry switches off
      // IsCodeInOtherTable while WhereClauseInOtherTable keeps its raw text.
      Properties props = SqlUtils
        .ParseIntoProperties(dbfield.WhereClauseInOtherTable);
      if (props.size() > 0)
      {
        String key = DCT
          .DecodeServerTypeFromIntToString(database.getServerType());
        String value = props.getProperty(key);
        if (value == null) // no applicable "key=value"
        {
          dbfield.IsCodeInOtherTable = false;
        }
        else
        {
          dbfield.WhereClauseInOtherTable = value;
        }
      }
    }
    return dbfield;
  }

  /**
   * Column names are unqualified because only one table is queried; their order fixes the
   * positions read by createOneTcv.
   */
  protected SqlSelect createTcvSelect(String tablename, JDBC database)
    throws SqlException
  {
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    // column setting
    query.addColumn("TableName");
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
    // DifferentColLength becomes VisibleColLength, which createAllFields fills from TCD when it is
    // 0.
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
    // from clause
    query.setFromClause(Category + "TCV");
    // order by clause
    query.setOrderByClause("InputOrder");
    // column set for select
    SqlColumnSet columnset = new SqlColumnSet();
    // Only the table name filters the rows, so every field of the table is returned.
    columnset.addForWhereColumn("TableName", tablename, Types.VARCHAR,
        5);
    // final set
    columnset.setQueryModel(query);
    // select generation
    SqlSelect select = new SqlSelect(columnset);
    return select;
  }

  /**
   * Reads the row by position in the column order of createTcvSelect; ComponentInfo is passed
   * through ReConsiderComponentInfo.
   */
  protected VisualField createOneTcv(SqlRow row, Translator translator)
  {
    VisualField vifield = new VisualField();
    // the items from the columnset select
    int ii = 0;
    // TCV texts are translated with the "<Category>TCV" dictionary, unlike the table description,
    // which uses "<Category>Tables".
    String dictid = Category + "TCV";
    vifield.TableName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.FieldName = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.ForDesc = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.ForLabel = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.ForToolTip = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.ForStatus = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.ForHelp = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.IsSearchable = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.IsFastSearchable = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.SearchOrder = UTIL_.IntValueOf(row.getCellValueAt(ii++));

    vifield.TabNO = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    vifield.ForTabTitle = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.LineNoNo = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    vifield.WithoutLabel = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.IsFirstLabel = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.IsLabelAfterField = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.InputOrder = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    vifield.VisibleColLength = UTIL_.IntValueOf(row.getCellValueAt(ii++));
    vifield.EditPicture = UTIL_.StringValueOf(row.getCellValueAt(ii++));

    // An explicitly disabled component arrives here as an empty ComponentInfo.
    vifield.ComponentInfo = ReConsiderComponentInfo(
      UTIL_.StringValueOf(row.getCellValueAt(ii++)));
    vifield.LayoutInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));

    vifield.IsReadOnly = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.HasRuleInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.RuleInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.HasValidateInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.ValidateInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.HasUniqInfo = UTIL_.LogicalValueOfString(row.getCellValueAt(ii++));
    vifield.UniqInfo = UTIL_.StringValueOf(row.getCellValueAt(ii++));
    vifield.Dependency = UTIL_.StringValueOf(row.getCellValueAt(ii++));

    // Only the six display texts are translated; rule, validation, uniqueness and layout texts
    // stay as stored.
    if (translator != null)
    {
      vifield.ForTabTitle = translator.translateFor(vifield.ForTabTitle,
        dictid);
      vifield.ForDesc = translator.translateFor(vifield.ForDesc, dictid);
      vifield.ForLabel = translator.translateFor(vifield.ForLabel, dictid);
      vifield.ForToolTip = translator.translateFor(vifield.ForToolTip, dictid);
      vifield.ForStatus = translator.translateFor(vifield.ForStatus, dictid);
      vifield.ForHelp = translator.translateFor(vifield.ForHelp, dictid);
    }
    
    return vifield;
  }

  /** the translated text, or the text as it is without a translator */
  protected static String TranslateFor(Translator translator, String text, String dictid)
  {
    return translator == null ? text : translator.translateFor(text, dictid);
  }
    
  /**
   * Returns the input unchanged unless it declares an 'enabled' key whose value is "false" in any
   * case, in which case it returns an empty string.
   */
  public static String ReConsiderComponentInfo(String origcomponentinfo)
  {
    String retval = origcomponentinfo;
    if (UTIL_.Empty(origcomponentinfo))
    {
      return retval;
    }
    
    // Matching and parsing use a lower-cased copy, so both the key and the value match in any
    // case, while the original text is what gets returned.
    String ci = origcomponentinfo.toLowerCase();
    // Example: "<PROPERTY key='Enabled' value='False'/>" lower-cases to contain key='enabled',
    // parses to enabled=false, and the result is "".
    if (ci.indexOf("key=\'enabled\'") >= 0)
    {
      // a component explicitly disabled drops its component info
      try
      {
        Properties props = SqlUtils.ParseIntoProperties(ci);
        // A missing enabled property yields null, which is not equal to "false", so the text is
        // kept.
        String value = (String)props.get("enabled");
        if ("false".equalsIgnoreCase(value))
        {
          retval = "";
        }
      }
      catch (Exception e) {}
    }
    
    return retval;
  }
  
  /**
   * Returns false only for the three listed names, compared exactly and case-sensitively;
   * fieldname must not be null.
   */
  boolean needThisField(String fieldname)
  {
    boolean retval = true;
    String name = fieldname;
    if (name.equals("ModByUser") 
      || name.equals("DateLastMod")
      || name.equals("DateFirstApp"))
    {
      retval = false;
    }
    return retval;
  }

  /**
   * Returns the model's own vector, so changes made by the caller change this model.
   */
  public Vector getDBFieldsVector()
  {
    return this.DBFieldsVector;
  }

  public String getDescText()
  {
    return this.Description;
  }

  public Vector getVisualFieldsVector()
  {
    // Returns the live vector, which getMaxSearchOrder may also modify in place.
    return this.VisualFieldsVector;
  }

  /**
   * Adds one uniqueness rule per visual field with HasUniqInfo. The UniqInfo text is a property set
   * like RuleInfo: &lt;PROPERTIES&gt;&lt;PROPERTY key='When' value='ifnotempty'/&gt;
   * &lt;PROPERTY key='Fields' value='T.A,T.B'/&gt;&lt;PROPERTY key='WhereClause' value='...'/&gt;&lt;/PROPERTIES&gt;.
   * Without Fields the rule is the field itself; a field name without table is the field's table.
   */
  public void fillUniqInfos(UniqInfos uniqinfos) throws SqlException
  {
    int n = VisualFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      VisualField vifi = (VisualField)VisualFieldsVector.elementAt(i);
      // Fields without the flag, or with the flag but empty UniqInfo, add no rule.
      if (!vifi.HasUniqInfo || UTIL_.Empty(vifi.UniqInfo))
        continue;
      Properties props = SqlUtils.ParseIntoProperties(vifi.UniqInfo);
      UniqInfo uniqinfo = new UniqInfo();
      uniqinfo.When = props.getProperty("When", "");
      uniqinfo.WhereClause = props.getProperty("WhereClause", "");
      // Example: Fields "T.A, B" on a visual field of table T2 gives the items (T, A) and (T2, B),
      // in that order.
      String[] fields = props.getProperty("Fields", vifi.getFQName()).split(",");
      for (int j = 0; j < fields.length; j++)
      {
        String name = fields[j].trim();
        UniqInfoItem item = new UniqInfoItem();
        int pos = name.indexOf(".");
        // indexOf finds the first dot, so in "S.T.A" the table is "S" and the field is "T.A".
        item.TableName = pos < 0 ? vifi.TableName : name.substring(0, pos);
        // With no dot, pos is -1 and substring(0) keeps the whole name.
        item.FieldName = name.substring(pos + 1);
        uniqinfo.Items.addElement(item);
      }
      uniqinfos.Elements.addElement(uniqinfo);
    }
  }

  public int getMaxTabNo()
  {
    return getMaxTabNo(this.VisualFieldsVector);
  }

  /**
   * Counts only fields with a nonzero InputOrder, so a field with TabNO 3 and InputOrder 0 does
   * not raise the result; returns 0 for an empty vector.
   */
  protected int getMaxTabNo(Vector visualfieldsvector)
  {
    int n = visualfieldsvector.size();
    int max = 0;
    for (int i = 0; i < n; i++)
    {
      VisualField item = (VisualField)visualfieldsvector.elementAt(i);
      int k = item.TabNO;
      if (item.InputOrder != 0)
      {
        max = Math.max(max, k);
      }
    }
    return max;
  }

  /**
   * Resets SearchOrder to 0 on every non-searchable item in place before taking the maximum, so
   * calling it changes the fields it is given.
   */
  protected int getMaxSearchOrder(Vector visualfieldsvector)
  {
    int n = visualfieldsvector.size();
    int max = 0;
    for (int i = 0; i < n; i++)
    {
      VisualField item = (VisualField)visualfieldsvector.elementAt(i);
      if (!item.IsSearchable)
      {
        item.SearchOrder = 0;
      }
      int k = item.SearchOrder;
      max = Math.max(max, k);
    }
    return max;
  }

  /**
   * Returns 0 for an empty vector, or when every InputOrder is zero or negative.
   */
  protected int getMaxInputOrder(Vector visualfieldsvector)
  {
    int n = visualfieldsvector.size();
    int max = 0;
    for (int i = 0; i < n; i++)
    {
      VisualField item = (VisualField)visualfieldsvector.elementAt(i);
      int k = item.InputOrder;
      max = Math.max(max, k);
    }
    return max;
  }

  /**
   * Like getMaxInputOrder, the maximum starts at 0, so negative LineNoNo values never show.
   */
  protected int getMaxLineNoNo(Vector visualfieldsvector)
  {
    int n = visualfieldsvector.size();
    int max = 0;
    for (int i = 0; i < n; i++)
    {
      VisualField item = (VisualField)visualfieldsvector.elementAt(i);
      int k = item.LineNoNo;
      max = Math.max(max, k);
    }
    return max;
  }  

  /**
   * Linear scan returning the first match, or null when no DB field matches.
   */
  protected DBField getDBFieldByFQName(String fqname)
  {
    DBField dbfield = null;
    int n = DBFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      DBField dbfi = (DBField)DBFieldsVector.elementAt(i);
      if (dbfi.getFQName().equals(fqname))
      {
        dbfield = dbfi;
        break;
      }
    }
    return dbfield;
  }

  /**
   * Matches the column name alone, so when names repeat the first in ColID order wins; returns
   * null when none match.
   */
  protected DBField getDBFieldByName(String name)
  {
    DBField dbfield = null;
    int n = DBFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      DBField dbfi = (DBField)DBFieldsVector.elementAt(i);
      if (dbfi.ColumnName.equals(name))
      {
        dbfield = dbfi;
        break;
      }
    }
    return dbfield;
  }  
  
  /**
   * First visual field in InputOrder whose fully qualified name matches, or null.
   */
  protected VisualField getVisualFieldByFQName(String fqname)
  {
    VisualField visualfield = null;
    int n = VisualFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      VisualField vifi = (VisualField)VisualFieldsVector.elementAt(i);
      if (vifi.getFQName().equals(fqname))
      {
        visualfield = vifi;
        break;
      }
    }
    return visualfield;
  }

  /**
   * Matches FieldName alone, ignoring the table; returns null when none match.
   */
  protected VisualField getVisualFieldByName(String name)
  {
    VisualField visualfield = null;
    int n = VisualFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      VisualField vifi = (VisualField)VisualFieldsVector.elementAt(i);
      if (vifi.FieldName.equals(name))
      {
        visualfield = vifi;
        break;
      }
    }
    return visualfield;
  }  
  
  public String getHistoryTableName()
  {
    return this.HistoryTableName;
  }

  public int getHistoryTableSigningLevel()
  {
    return this.HistoryTableSigningLevel;
  }

  public boolean getHistoryTableTimeStampingEnabled()
  {
    return this.HistoryTableTimeStampingEnabled;
  }

  public String getCategory()
  {
    return this.Category;
  }

  /**
   * TABLE, FLEX and VIEW appear only when non-empty, each followed by a comma; then comes one line
   * per DB field, and visual fields are not listed.
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("{SqlTableModel: ");
    if (!UTIL_.Empty(TableName))
    {
      sb.append("TABLE=");
      sb.append(TableName);
      sb.append(",");
    }
    if (!UTIL_.Empty(FlexName))
    {
      sb.append("FLEX=");
      sb.append(FlexName);
      sb.append(",");
    }
    if (!UTIL_.Empty(ViewName))
    {
      sb.append("VIEW=");
      sb.append(ViewName);
      sb.append(",");
    }
    sb.append(UTIL_.CRLF);
    // DB fields
    int n = DBFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      DBField field = (DBField)DBFieldsVector.elementAt(i);
      sb.append(field.toString());
      sb.append(UTIL_.CRLF);
    }
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Collects the non-empty IndexInfo texts of all TCD rows of this table into one string in which
   * every line break is replaced by "|".
   */
  public String createIndexScript(JDBC database) throws Exception
  {
    String retval = null;
    
    StringBuffer sb = new StringBuffer();
    // Queries the catalog of the model's category, not the category passed to the constructor.
    String TCDtablename = Category + "TCD";
    
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    query.addColumn("IndexInfo");
    query.addFromClause(TCDtablename);
    SqlColumnSet columnset = new SqlColumnSet();
    // Filters on the table name loaded into the model.
    columnset.addForWhereColumn("TableName", TableName,
        Types.VARCHAR, 5);    
    columnset.setQueryModel(query);
    SqlSelect select = new SqlSelect(columnset);
    Vector v = database.doCommands(new SqlCommandSet(select));
    SqlResult result = (SqlResult)(v.elementAt(0));
    int n = result.ResultVector.size();
    String indexinfo = null;
    for (int i = 0; i < n; i++)
    {
      SqlRow row = result.getRowAt(i);
      indexinfo = row.getCellValueAtAsString(0);
      // Null or empty IndexInfo rows are skipped, so they add no empty segments.
      if (!UTIL_.Empty(indexinfo))
      {
        sb.append(indexinfo);
        sb.append(UTIL_.CRLF);
      }
    }
    // CRLF pairs are replaced before lone line feeds, so each "\r\n" becomes a single bar rather
    // than two.
    String s = UTIL_Text.Replace(sb.toString(), "\r\n", "|");
    s = UTIL_Text.Replace(s, "\n", "|");
    // A non-empty script always ends in a bar, so an IndexInfo of "X\r\nY" ends up as "X|Y|"; with
    // no index text nothing is appended.
    if (!UTIL_.Empty(s) && !s.endsWith("|"))
    {
      s += "|";
    }
    
    retval = s;
    return retval;
  }

}
