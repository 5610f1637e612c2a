/*
 * Builds a table model for a shadow copy of an existing table. It first loads the original table
 * through the parent constructor, then re-targets every column and visual field to the shadow name
 * and to an ID formed from the original ID plus "_". A shadow whose name starts with "Op_" gets a
 * different layout: seven operation-log columns and their visual fields come first, the original
 * columns follow with their unique-ID role removed, and the original form layout is moved one tab
 * later. createIndexScript reads the original table's stored index statements from the category's
 * TCD table and rewrites table names, IDs and unique constraints for the shadow. Both field-copy
 * helpers read the parent's current vectors, so they must run before those vectors are replaced.
 */
package telvilia.sql;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

import telvilia.ext.Translator;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

//=====================================================
public class SqlShadowTableModel extends SqlTableModel
//=====================================================
{

  /**
   * XML property template for the ChainedSignature visual field's input component; the Op_ branch
   * copies it into that field's ComponentInfo unchanged.
   */
  protected static String COMPONENT_INFO_ChainedSignature = null;
  static {
    StringBuffer sb = new StringBuffer();
    sb.append("<PROPERTIES>");
    sb.append("<PROPERTY key='enabled'   value='true'/>");
    sb.append("<PROPERTY key='Component' value='telvilia.gui.InputTextAreaSized'/>");
    sb.append("<PROPERTY key='Y-percent' value='10'/>");
    sb.append("</PROPERTIES>");
    COMPONENT_INFO_ChainedSignature = sb.toString();
  }

  protected static String COMPONENT_INFO_LogSignature = null;
  static {
    StringBuffer sb = new StringBuffer();
    sb.append("<PROPERTIES>");
    sb.append("<PROPERTY key='enabled'   value='true'/>");
    sb.append("<PROPERTY key='Component' value='telvilia.gui.InputServerSignatureField'/>");
    sb.append("<PROPERTY key='TableName' value='@TABLENAME@'/>");
    sb.append("</PROPERTIES>");
    COMPONENT_INFO_LogSignature = sb.toString();
  }

  protected static String COMPONENT_INFO_LogTimeStamp = null;
  static {
    StringBuffer sb = new StringBuffer();
    sb.append("<PROPERTIES>");
    sb.append("<PROPERTY key='enabled'   value='true'/>");
    sb.append("<PROPERTY key='Component' value='telvilia.gui.InputServerTimeStampField'/>");
    sb.append("<PROPERTY key='TableName' value='@TABLENAME@'/>");
    sb.append("</PROPERTIES>");
    COMPONENT_INFO_LogTimeStamp = sb.toString();
  }

  /**
   * Name and ID of the table the parent loaded; createIndexScript and doUpdateIn use them as the
   * patterns that are rewritten to the shadow name and ID.
   */
  protected String OriginalTableName = null;
  protected String OriginalTableID   = null;
  /**
   * Shadow name, held to at most 30 characters, and shadow ID, which is always the original ID
   * with one "_" appended.
   */
  protected String ShadowTableName   = null;
  protected String ShadowTableID     = null;

//==============================================================================
  public SqlShadowTableModel(      String  category
                            ,      String  shadowtablename
                            ,      String  originalname
                            ,      JDBC       database
                            ,      Translator translator
                            ) throws SqlException
//==============================================================================
  {
    // The parent loads the original table's definition under originalname, which fills TableID,
    // DBFieldsVector and VisualFieldsVector; everything below copies and re-targets that
    // definition.
    super(category,originalname,database,translator);

    OriginalTableName = new String(originalname);
    OriginalTableID   = new String(TableID);
    // A name of up to 30 characters is kept as given; a longer one is shortened with
    // UTIL_.Left(shadowtablename,30).
    if (shadowtablename.length() <= 30)
      ShadowTableName   = new String(shadowtablename);
    else
      ShadowTableName   = new String(UTIL_.Left(shadowtablename,30));
    // For example, an original ID of "ABC" gives a shadow ID of "ABC_".
    ShadowTableID     = new String(OriginalTableID+"_");

    // From here on the model reports the shadow table as its own; the original name and ID survive
    // only in the Original* fields.
    TableName = new String(ShadowTableName);
    TableID   = new String(ShadowTableID);

    // The history-table settings inherited from the original are reset to an empty name, level 0
    // and timestamping off, so the shadow carries none of the original's history configuration.
    HistoryTableName            = new String();
    HistoryTableSigningLevel    = 0;
    HistoryTableTimeStampingEnabled = false;

    // The case-sensitive prefix "Op_" alone selects the operation-history layout.
    boolean ophistory = false;
    if (ShadowTableName.startsWith("Op_"))
      ophistory = true;

    // A plain shadow gets a one-to-one copy of the columns and visual fields, each re-targeted by
    // the two helpers below.
    if (!(ophistory))
    {
      // NEM OP... MŰVELETTÖRTÉNETI TÁBLA

      DBFieldsVector = createNewDBFields();
      VisualFieldsVector = createNewVisualFields();

    }
    else
    {
      // OP... MŰVELETTÖRTÉNETI TÁBLA

      Vector newdbfields = new Vector();

      // OpRID is cloned from the original RID column, so it keeps RID's type. It becomes the
      // auto-increment unique ID, fed from sequence "SEQ_" plus the shadow ID (for example
      // "SEQ_ABC_"). This step expects the original table to have an RID column.
      DBField dbfield = super.getDBFieldByName("RID");
      DBField dbfi = new DBField(dbfield);
      dbfi.TableID                   = ShadowTableID;
      dbfi.TableName                 = ShadowTableName;
      dbfi.OrdinalNumber             = 1;
      dbfi.ColumnName                = "OpRID";
      dbfi.AutoIncrementSEQ          = "SEQ_"+ShadowTableID;
      dbfi.IsUniqID                  = true;
      dbfi.IsRigidReadOnly           = true;
      dbfi.HasCounter                = false;
      dbfi.CounterName               = "";
      dbfi.IsAutoIncrement           = true;
      dbfi.IsIdentity                = true;
      dbfi.IsDefinitelyWritable      = false;
      dbfi.IsReadOnly                = true;
      dbfi.IsWritable                = false;
      newdbfields.addElement(dbfi);

      // OpDate copies the definition of DateFirstApp, so it takes that column's date type.
      dbfield = super.getDBFieldByName("DateFirstApp");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 2;
      dbfi.ColumnName        = "OpDate";
      newdbfields.addElement(dbfi);

      // OpCode starts as a copy of RID but is retyped to a six-character CHAR. Its Java class name
      // is derived from the new SQL type, and it is made writable and non-unique.
      dbfield = super.getDBFieldByName("RID");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 3;
      dbfi.ColumnName        = "OpCode";
      dbfi.ColType           = "char";
      dbfi.ColumnType        = java.sql.Types.CHAR;
      dbfi.ColumnTypeName    = dbfield.ColType;
      dbfi.ColumnClassName   = SqlTypeTranslator.SqlToJava(dbfi.ColumnType);
      dbfi.ColLength         = 6;
      dbfi.AutoIncrementSEQ  = "";
      dbfi.IsUniqID          = false;
      dbfi.IsUniqName        = false;
      dbfi.IsRigidReadOnly   = false;
      dbfi.HasCounter        = false;
      dbfi.CounterName       = "";
      dbfi.IsAutoIncrement   = false;
      dbfi.IsIdentity        = false;
      dbfi.IsDefinitelyWritable = true;
      dbfi.IsReadOnly        = false;
      dbfi.IsWritable        = true;
      newdbfields.addElement(dbfi);

      // ChainedRID keeps RID's type but is made nullable, writable and non-unique.
      dbfield = super.getDBFieldByName("RID");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 4;
      dbfi.ColumnName        = "ChainedRID";
      dbfi.ColAllowNulls     = true;
      dbfi.AutoIncrementSEQ  = "";
      dbfi.IsUniqID          = false;
      dbfi.IsUniqName        = false;
      dbfi.IsRigidReadOnly   = false;
      dbfi.HasCounter        = false;
      dbfi.CounterName       = "";
      dbfi.IsAutoIncrement   = false;
      dbfi.IsIdentity        = false;
      dbfi.IsDefinitelyWritable = true;
      // ColAllowNulls was set true just above, so this takes the columnNullable branch.
      if (dbfi.ColAllowNulls)
        dbfi.IsNullable = ResultSetMetaData.columnNullable;
      else
        dbfi.IsNullable = ResultSetMetaData.columnNullableUnknown;
      dbfi.IsReadOnly        = false;
      dbfi.IsWritable        = true;
      newdbfields.addElement(dbfi);

      // ChainedSignature, LogSignature and LogTimeStamp are all built from RID, retyped to CLOB
      // and made nullable and writable; they differ only in column name and ordinal.
      dbfield = super.getDBFieldByName("RID");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 5;
      dbfi.ColumnName        = "ChainedSignature";
      dbfi.ColType           = "text - CLOB";
      dbfi.ColumnType        = java.sql.Types.CLOB;
      dbfi.ColumnTypeName    = dbfield.ColType;
      dbfi.ColumnClassName   = SqlTypeTranslator.SqlToJava(dbfi.ColumnType);
      dbfi.ColAllowNulls     = true;
      dbfi.AutoIncrementSEQ  = "";
      dbfi.IsUniqID          = false;
      dbfi.IsUniqName        = false;
      dbfi.IsRigidReadOnly   = false;
      dbfi.HasCounter        = false;
      dbfi.CounterName       = "";
      dbfi.IsAutoIncrement   = false;
      dbfi.IsIdentity        = false;
      dbfi.IsDefinitelyWritable = true;
      if (dbfi.ColAllowNulls)
        dbfi.IsNullable = ResultSetMetaData.columnNullable;
      else
        dbfi.IsNullable = ResultSetMetaData.columnNullableUnknown;
      dbfi.IsReadOnly        = false;
      dbfi.IsWritable        = true;
      newdbfields.addElement(dbfi);

      dbfield = super.getDBFieldByName("RID");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 6;
      dbfi.ColumnName        = "LogSignature";
      dbfi.ColType           = "text - CLOB";
      dbfi.ColumnType        = java.sql.Types.CLOB;
      dbfi.ColumnTypeName    = dbfield.ColType;
      dbfi.ColumnClassName   = SqlTypeTranslator.SqlToJava(dbfi.ColumnType);
      dbfi.ColAllowNulls     = true;
      dbfi.AutoIncrementSEQ  = "";
      dbfi.IsUniqID          = false;
      dbfi.IsUniqName        = false;
      dbfi.IsRigidReadOnly   = false;
      dbfi.HasCounter        = false;
      dbfi.CounterName       = "";
      dbfi.IsAutoIncrement   = false;
      dbfi.IsIdentity        = false;
      dbfi.IsDefinitelyWritable = true;
      if (dbfi.ColAllowNulls)
        dbfi.IsNullable = ResultSetMetaData.columnNullable;
      else
        dbfi.IsNullable = ResultSetMetaData.columnNullableUnknown;
      dbfi.IsReadOnly        = false;
      dbfi.IsWritable        = true;
      newdbfields.addElement(dbfi);

      dbfield = super.getDBFieldByName("RID");
      dbfi = new DBField(dbfield);
      dbfi.TableID           = ShadowTableID;
      dbfi.TableName         = ShadowTableName;
      dbfi.OrdinalNumber     = 7;
      dbfi.ColumnName        = "LogTimeStamp";
      dbfi.ColType           = "text - CLOB";
      dbfi.ColumnType        = java.sql.Types.CLOB;
      dbfi.ColumnTypeName    = dbfield.ColType;
      dbfi.ColumnClassName   = SqlTypeTranslator.SqlToJava(dbfi.ColumnType);
      dbfi.ColAllowNulls     = true;
      dbfi.AutoIncrementSEQ  = "";
      dbfi.IsUniqID          = false;
      dbfi.IsUniqName        = false;
      dbfi.IsRigidReadOnly   = false;
      dbfi.HasCounter        = false;
      dbfi.CounterName       = "";
      dbfi.IsAutoIncrement   = false;
      dbfi.IsIdentity        = false;
      dbfi.IsDefinitelyWritable = true;
      if (dbfi.ColAllowNulls)
        dbfi.IsNullable = ResultSetMetaData.columnNullable;
      else
        dbfi.IsNullable = ResultSetMetaData.columnNullableUnknown;
      dbfi.IsReadOnly        = false;
      dbfi.IsWritable        = true;
      newdbfields.addElement(dbfi);

      // The original columns are appended after the seven log columns. Fresh copies are taken
      // because DBFieldsVector has not been replaced yet.
      Vector v = createNewDBFields();
      int n = v.size();
      DBField uniqnamedbfi = null;
      for (int i = 0; i < n; i++)
      {
        dbfi = (DBField)v.elementAt(i);
        // The ordinal is computed before the add, so the first copied column gets 8 (seven fields
        // already present, plus one), the next gets 9, and so on.
        dbfi.OrdinalNumber = newdbfields.size()+1;
        // The original unique-ID column loses its sequence, identity and auto-increment flags and
        // becomes an ordinary writable column; OpRID takes over the unique-ID role.
        if (dbfi.IsUniqID)
        {
          dbfi.AutoIncrementSEQ     = "";
          dbfi.IsUniqID             = false;
          dbfi.IsRigidReadOnly      = false;
          dbfi.IsAutoIncrement      = false;
          dbfi.IsIdentity           = false;
          dbfi.IsDefinitelyWritable = true;
          dbfi.IsReadOnly           = false;
          dbfi.IsWritable           = true;
        }

        newdbfields.add(dbfi);

        // If several copied columns are marked IsUniqName, the last one in the original order is
        // the one used below.
        if (dbfi.IsUniqName)
          uniqnamedbfi = dbfi;
      }

      DBFieldsVector = newdbfields;

      // The unique-name column gets a derived SQL display expression: the OpCode value, ": ", the
      // formatted OpDate, " [", the OpRID value, "]", a space, and then the name. The name part is
      // the column's existing DerivedName when one is set; otherwise it is the column qualified
      // with alias "a".
      if (uniqnamedbfi != null)
      {
        String expr     = "";
        String concatOp = "";
        String nameExpr;
        if (!(UTIL_.Empty(uniqnamedbfi.DerivedName)))
          nameExpr = uniqnamedbfi.DerivedName;
        else
          nameExpr = "a."+uniqnamedbfi.ColumnName;
        expr = "";
        // Server types 1 to 4 each get their own concatenation operator and date and number
        // conversion functions. For any other type, expr and concatOp stay empty, so DerivedName
        // becomes just nameExpr.
        if (database.getServerType() == 1)
        {
          expr     = "a.OpCode||': '||to_char(a.OpDate,'YYYY-MM-DD HH24:MI:SS')"+
                     "||' ['||to_char(a.OpRID)||']'";
          concatOp = "||' '||";
        }
        else if (database.getServerType() == 2)
        {
          expr     = "a.OpCode+': '+convert(varchar,a.OpDate,121)"+
                     "+' ['+convert(varchar,a.OpRID)+']'";
          concatOp = "+' '+";
        }
        else if (database.getServerType() == 3)
        {
          expr     = "a.OpCode||': '||TO_CHAR(a.OpDate,'YYYY-MM-DD HH24:MI:SS')"+
                     "||' ['||CAST(a.OpRID AS CHAR)||']'";
          concatOp = "||' '||";
        }
        else if (database.getServerType() == 4)
        {
          expr     = "a.OpCode||': '||TO_CHAR(a.OpDate,'yyyy-MM-dd HH:mm:ss')"+
                     "||' ['||INT2STR(a.OpRID)||']'";
          concatOp = "||' '||";
        }
        // HasDerivedName is set true on every path through this block, including the one where
        // only nameExpr is used.
        uniqnamedbfi.DerivedName    = expr+concatOp+nameExpr;
        uniqnamedbfi.HasDerivedName = true;
      }

      // The dictionary ID for translation is the category plus "TCV". Each text below goes through
      // translateFor only when a translator was given; otherwise the literal text is kept.
      String dictid = Category+"TCV";

      Vector newvisualfields = new Vector();
      // All seven log visual fields sit on tab 1 and are read-only. Search order runs OpDate 1,
      // OpCode 2, OpRID 3; input order runs OpCode 1, OpDate 2, OpRID 3, and then ChainedRID to
      // LogTimeStamp 4 to 7.
      VisualField vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "OpRID";
      vifi.ForDesc          = "művelet azonosító";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = vifi.ForDesc;
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = vifi.ForDesc;
      vifi.IsSearchable     = true;
      vifi.IsFastSearchable = true;
      vifi.SearchOrder      = 3;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 1;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 3;
      vifi.IsReadOnly        = true;
      // Each log field is kept in a local variable because it is inserted at the front of the list
      // only after the original fields have been copied.
      VisualField opridvifi = vifi;

      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "OpDate";
      vifi.ForDesc          = "művelet időpontja";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = vifi.ForDesc;
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = vifi.ForDesc;
      vifi.IsSearchable     = true;
      vifi.IsFastSearchable = true;
      vifi.SearchOrder      = 1;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 1;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 2;
      vifi.IsReadOnly        = true;
      VisualField opdatevifi = vifi;

      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "OpCode";
      vifi.ForDesc          = "művelet típusa";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      // OpCode gets its own shorter label, translated separately from its description, and it is
      // the only log field with IsFirstLabel set.
      vifi.ForLabel         = "művelet";
      if (translator != null)
        vifi.ForLabel = translator.translateFor(vifi.ForLabel,dictid);
      vifi.ForToolTip       = vifi.ForDesc;
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = vifi.ForDesc;
      vifi.IsSearchable     = true;
      vifi.IsFastSearchable = true;
      vifi.SearchOrder      = 2;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 1;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = true;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 1;
      vifi.IsReadOnly        = true;
      VisualField opcodevifi = vifi;

      // ChainedRID and the three signature and timestamp fields are not searchable, have
      // SearchOrder and LineNoNo 0, and use separate tooltip and help texts.
      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "ChainedRID";
      vifi.ForDesc          = "láncolt naplósor";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = "Az eggyel megelőző rekord egyedi "+
                              "azonosítójára.";
      if (translator != null)
        vifi.ForToolTip = translator.translateFor(vifi.ForToolTip,dictid);
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = "Az eggyel megelőző rekord elektronikus "+
                              "aláírása be van foglalva |ennek a rekordnak "+
                              "az elektronikus aláírásába. Így bármely két "+
                              "egymást |követő rekord együttesen hitelesíthető.";
      if (translator != null)
        vifi.ForHelp = translator.translateFor(vifi.ForHelp,dictid);
      vifi.IsSearchable     = false;
      vifi.IsFastSearchable = false;
      vifi.SearchOrder      = 0;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 0;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 4;
      vifi.IsReadOnly        = true;
      VisualField chainedridvifi = vifi;

      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "ChainedSignature";
      vifi.ForDesc          = "láncolt aláírás";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = "Az eggyel megelőző rekord elektronikus "+
                              "aláírása.";
      if (translator != null)
        vifi.ForToolTip = translator.translateFor(vifi.ForToolTip,dictid);
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = "Az eggyel megelőző rekord elektronikus "+
                              "aláírása be van foglalva |ennek a rekordnak "+
                              "az elektronikus aláírásába. Így bármely két "+
                              "egymást |követő rekord együttesen hitelesíthető.";
      if (translator != null)
        vifi.ForHelp = translator.translateFor(vifi.ForHelp,dictid);
      vifi.IsSearchable     = false;
      vifi.IsFastSearchable = false;
      vifi.SearchOrder      = 0;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 0;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 5;
      vifi.IsReadOnly        = true;
      // ChainedSignature uses the static component template as it stands, with no placeholder
      // substitution.
      vifi.ComponentInfo = new String(COMPONENT_INFO_ChainedSignature);
      VisualField chainedsignaturevifi = vifi;

      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "LogSignature";
      vifi.ForDesc          = "elektronikus aláírás";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = "A bejegyzéshez tartozó elektronikus "+
                              "aláírás, amely biztosítja a bejegyzés "+
                              "megváltoztathatatlanságát.";
      if (translator != null)
        vifi.ForToolTip = translator.translateFor(vifi.ForToolTip,dictid);
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = "A bejegyzéshez tartozó elektronikus "+
                              "aláírás, amely biztosítja a bejegyzés "+
                              "megváltoztathatatlanságát.";
      if (translator != null)
        vifi.ForHelp = translator.translateFor(vifi.ForHelp,dictid);
      vifi.IsSearchable     = false;
      vifi.IsFastSearchable = false;
      vifi.SearchOrder      = 0;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 0;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 6;
      vifi.IsReadOnly        = true;
      vifi.ComponentInfo = new String(COMPONENT_INFO_LogSignature);
      // Replacing @TABLENAME@ points the signature component at the shadow table rather than the
      // original.
      vifi.ComponentInfo = UTIL_Text.Replace(vifi.ComponentInfo,
                                                   "@TABLENAME@",
                                                   ShadowTableName);
      VisualField logsignaturevifi = vifi;

      vifi = new VisualField();
      vifi.TableName        = ShadowTableName;
      vifi.FieldName        = "LogTimeStamp";
      vifi.ForDesc          = "időbélyeg";
      if (translator != null)
        vifi.ForDesc = translator.translateFor(vifi.ForDesc,dictid);
      vifi.ForLabel         = vifi.ForDesc;
      vifi.ForToolTip       = "A bejegyzés tartalmához kért időbélyeg.";
      if (translator != null)
        vifi.ForToolTip = translator.translateFor(vifi.ForToolTip,dictid);
      vifi.ForStatus        = vifi.ForDesc;
      vifi.ForHelp          = "A bejegyzés tartalmához kért időbélyeg.";
      if (translator != null)
        vifi.ForHelp = translator.translateFor(vifi.ForHelp,dictid);
      vifi.IsSearchable     = false;
      vifi.IsFastSearchable = false;
      vifi.SearchOrder      = 0;
      vifi.TabNO            = 1;
      vifi.LineNoNo         = 0;
      vifi.WithoutLabel     = false;
      vifi.IsFirstLabel     = false;
      vifi.IsLabelAfterField = false;
      vifi.InputOrder        = 7;
      vifi.IsReadOnly        = true;
      vifi.ComponentInfo = new String(COMPONENT_INFO_LogTimeStamp);
      vifi.ComponentInfo = UTIL_Text.Replace(vifi.ComponentInfo,
                                                   "@TABLENAME@",
                                                   ShadowTableName);
      // Among the seven log fields, only this one sets a tab title, and it is the title for tab 1.
      vifi.ForTabTitle      = "Művelet és hitelesítése";
      if (translator != null)
        vifi.ForTabTitle = translator.translateFor(vifi.ForTabTitle,dictid);
      VisualField logtimestampvifi = vifi;

      // Copies of the original visual fields are moved behind the log fields. TabNO is raised by
      // one, and non-zero LineNoNo, InputOrder and SearchOrder are raised by 1, 7 and 3. For
      // example, tab 1, input 2 and search 1 become tab 2, input 9 and search 4. A value of 0
      // stays 0.
      v = createNewVisualFields();
      n = v.size();
      for (int i = 0; i < n; i++)
      {
        vifi = (VisualField)v.elementAt(i);
        ++(vifi.TabNO);
        if (vifi.LineNoNo != 0)
          ++(vifi.LineNoNo);
        if (vifi.InputOrder != 0)
          vifi.InputOrder = vifi.InputOrder+7;
        if (vifi.SearchOrder != 0)
          vifi.SearchOrder = vifi.SearchOrder+3;
        newvisualfields.add(vifi);
      }
      // Each insert at index 0 pushes earlier entries down, so inserting in reverse leaves the
      // order OpCode, OpDate, OpRID, ChainedRID, ChainedSignature, LogSignature, LogTimeStamp,
      // followed by the original fields.
      newvisualfields.insertElementAt(logtimestampvifi,0);
      newvisualfields.insertElementAt(logsignaturevifi,0);
      newvisualfields.insertElementAt(chainedsignaturevifi,0);
      newvisualfields.insertElementAt(chainedridvifi,0);
      newvisualfields.insertElementAt(opridvifi,0);
      newvisualfields.insertElementAt(opdatevifi,0);
      newvisualfields.insertElementAt(opcodevifi,0);
      VisualFieldsVector = newvisualfields;

    }

  }

//===========================================================
  public SqlShadowTableModel(SqlShadowTableModel other)
//===========================================================
  {
    // The parent copies its own state; then the four name and ID strings are copied, and each must
    // be non-null in other, since new String(null) throws a NullPointerException.
    super(other);
    OriginalTableName = new String(other.OriginalTableName);
    OriginalTableID   = new String(other.OriginalTableID);
    ShadowTableName   = new String(other.ShadowTableName);
    ShadowTableID     = new String(other.ShadowTableID);
  }

  /**
   * Rewrites table-qualified references in a visual field's info string by replacing "Original."
   * with "Shadow.", so "ORDERS.Code" becomes "ORDERS_LOG.Code" for a shadow named ORDERS_LOG.
   */
  private String doUpdateIn(String s, VisualField visualfield)
  {
    String oldpattern = OriginalTableName+".";
    String newpattern = ShadowTableName+".";
    s = UTIL_Text.Replace(s,oldpattern,newpattern);
    return s;
  }

  /**
   * Copies each field in DBFieldsVector into new objects bound to the shadow name and ID.
   * Sequence, counter, identity, auto-increment and rigid read-only settings are cleared, while
   * IsUniqID and other flags are kept. The caller may change the returned objects further.
   */
  private Vector createNewDBFields()
  {

    Vector newdbfields = new Vector();
    int n = DBFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      DBField oldfield = (DBField)DBFieldsVector.elementAt(i);
      DBField dbfield  = new DBField(oldfield);
      dbfield.TableID              = ShadowTableID;
      dbfield.TableName            = ShadowTableName;
      dbfield.AutoIncrementSEQ     = "";
      dbfield.IsRigidReadOnly      = false;
      dbfield.HasCounter           = false;
      dbfield.CounterName          = "";
      dbfield.IsAutoIncrement      = false;
      dbfield.IsIdentity           = false;
      newdbfields.addElement(dbfield);
    }
    return newdbfields;
  }

  /**
   * Copies each visual field in VisualFieldsVector to the shadow table. Its ComponentInfo,
   * RuleInfo, ValidateInfo and UniqInfo are passed through doUpdateIn only when they are
   * non-empty.
   */
  private Vector createNewVisualFields()
  {

    Vector newvisualfields = new Vector();
    int n = VisualFieldsVector.size();
    for (int i = 0; i < n; i++)
    {
      VisualField oldfield = (VisualField)VisualFieldsVector.elementAt(i);
      VisualField visualfield  = new VisualField(oldfield);
      visualfield.TableName = ShadowTableName;
      if (!(UTIL_.Empty(visualfield.ComponentInfo)))
      {
        String s = visualfield.ComponentInfo;
        visualfield.ComponentInfo = doUpdateIn(s,visualfield);
      }
      if (!(UTIL_.Empty(visualfield.RuleInfo)))
      {
        String s = visualfield.RuleInfo;
        visualfield.RuleInfo = doUpdateIn(s,visualfield);
      }
      if (!(UTIL_.Empty(visualfield.ValidateInfo)))
      {
        String s = visualfield.ValidateInfo;
        visualfield.ValidateInfo = doUpdateIn(s,visualfield);
      }
      if (!(UTIL_.Empty(visualfield.UniqInfo)))
      {
        String s = visualfield.UniqInfo;
        visualfield.UniqInfo = doUpdateIn(s,visualfield);
      }
      newvisualfields.addElement(visualfield);
    }
    return newvisualfields;
  }

//====================================================
  @Override
  public String createIndexScript(JDBC database)
//====================================================
         throws Exception
  {
    // Builds the shadow table's index script as a single string of statements, each ending in "|".
    // The result is empty when the original has no stored index text.
    String retval = null;
    StringBuffer sb = new StringBuffer();

    // The query selects the IndexInfo column of the category's TCD table for rows whose TableName
    // equals the original name.
    String TCDtablename = Category+"TCD";

    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    query.addColumn("IndexInfo");
    query.addFromClause(TCDtablename);
    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("TableName",OriginalTableName,Types.VARCHAR,
                                5);
    columnset.setQueryModel(query);
    SqlSelect select = new SqlSelect(columnset);

    // Only one select is sent, so only the first result is read.
    Vector v = database.doCommands(new SqlCommandSet(select));
    SqlResult result = (SqlResult)v.elementAt(0);

    int n = result.ResultVector.size();
    String indexinfo = null;
    for (int i = 0; i < n; i++)
    {
      SqlRow row = result.getRowAt(i);
      indexinfo = row.getCellValueAtAsString(0);
      // Empty IndexInfo values are skipped; each other value is followed by CRLF.
      if (!(UTIL_.Empty(indexinfo)))
      {
        sb.append(indexinfo).append(UTIL_.CRLF);
      }
    }

    // CRLF and lone LF line breaks both become "|", so the text is one "|"-separated string, and a
    // trailing "|" is added when the string is non-empty.
    String s = UTIL_Text.Replace(sb.toString(),"\r\n","|");
    s = UTIL_Text.Replace(s,"\n","|");

    if ((!(UTIL_.Empty(s))) && (!(s.endsWith("|"))))
      s = s+"|";

    // The table name is replaced only where it has a space on both sides. For example, "ON ORDERS
    // (Code)" becomes "ON ORDERS_LOG (Code)"; a name at the very start, or one directly followed
    // by "(", is not changed.
    String oldpattern = " "+OriginalTableName+" ";
    String newpattern = " "+ShadowTableName+" ";
    s = UTIL_Text.Replace(s,oldpattern,newpattern);

    // Index and constraint names carrying the ID between underscores get the shadow ID, so
    // "IX_ABC_1" becomes "IX_ABC__1".
    oldpattern = "_"+OriginalTableID+"_";
    newpattern = "_"+ShadowTableID+"_";
    s = UTIL_Text.Replace(s,oldpattern,newpattern);

    // The first nextToken("|") switches the delimiter from whitespace to "|", so tokens are whole
    // statements. Empty segments between consecutive "|" are skipped.
    StringTokenizer stok = new StringTokenizer(s);
    String item;
    String uppercaseitem;
    sb.setLength(0);
    while (stok.hasMoreTokens())
    {
      item = stok.nextToken("|");
      uppercaseitem = item.toUpperCase();
      // In every statement containing both ALTER TABLE and UNIQUE, each ")" becomes ",OpRID)". For
      // example, "UNIQUE (Code)" becomes "UNIQUE (Code,OpRID)". This happens for every shadow, not
      // only Op_ ones.
      if ((uppercaseitem.indexOf("ALTER TABLE") > -1)
          &&
          (uppercaseitem.indexOf("UNIQUE") > -1)
         )
      {
        item = UTIL_Text.Replace(item,")",",OpRID)");
      }
      // Tokens never contain "|", so each gets exactly one, and the result ends with "|" whenever
      // it is non-empty.
      if (!(item.endsWith("|")))
        item = item+"|";
      sb.append(item);
    }
    s = sb.toString();

    retval = s;
    return retval;
  }

}
