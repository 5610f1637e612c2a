/*
 * Builds a table model from a flex definition stored in the database, which joins the fields of
 * several tables ("pieces") into one editable model. The constructor finds the flex by name, first
 * in its given or default category and then in each category listed in the inner codes table. It
 * then loads the flex's pieces in PieceNO order and merges each all-fields piece's DB and visual
 * fields into the model, with tab, order, read-only and fill rules taken from the piece's
 * settings. It ends by checking that every field named in a piece exists. The three transient
 * lists hold per-piece data only while the constructor runs, and the private steps must run in the
 * order the constructor calls them.
 */
package telvilia.sql;

import java.util.Iterator;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.ext.Translator;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class SqlFlexModel extends SqlTableModel {

  /**
   * Working lists kept parallel by index, one entry per all-fields piece in PieceNO order: DB
   * field vectors here, visual field vectors and table names in the next two. They are created
   * just before processFlexPieces and set to null once finalCheck has run.
   */
  private transient Vector VectorOfDBFieldsVectors;
  private transient Vector VectorOfVisualFieldsVectors;
  private transient Vector VectorOfTableNames;

  public SqlFlexModel(String category, String name, JDBC database,
                      Translator translator) throws SqlException {
    // Uses the default category unless a non-empty one is passed; the category prefixes every flex
    // table name, so "Glxy" queries GlxyFlex, GlxyFlexPiece and GlxyFlexItem.
    Category = new String("Glxy");
    if (!UTIL_.Empty(category)) {
      Category = category;
    }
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

    // Selects the flex header row whose FlexName equals the given name; found holds only when
    // exactly one row matches.
    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    query.addColumn(Category + "Flex.FlexName");
    query.addColumn(Category + "Flex.FlexID");
    query.addColumn(Category + "Flex.ForFlexDesc");
    query.addColumn(Category + "Flex.HandleAsView");
    query.setFromClause(Category + "Flex");

    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("FlexName", name, 12, 5);

    columnset.setQueryModel(query);
    SqlCommand select = new SqlSelect(columnset);

    Vector v = database.doCommands(new SqlCommandSet(select));
    SqlResult result = (SqlResult) v.elementAt(0);
    boolean found = result.ResultVector.size() == 1;

    // When the flex is not in the first category, reads the category names from the GlxyInnerCodes
    // rows of type PG_Model_Category, newest RID first. It then tries each category's Flex table
    // in turn, and the first with exactly one match replaces Category.
    if (!found) {

      Vector categorynames = new Vector();

      query = SqlQueryModel.newInstance(database.getServerType());
      query.addColumn("GlxyInnerCodes.Meaning1");
      query.setFromClause("GlxyInnerCodes");
      query.addOrderByClause("RID", "DESC");

      columnset = new SqlColumnSet();
      columnset.addForWhereColumn("Type", "PG_Model_Category", 12, 5);
      columnset.setQueryModel(query);
      select = new SqlSelect(columnset);

      v = database.doCommands(new SqlCommandSet(select));
      result = (SqlResult) v.elementAt(0);
      int n = result.ResultVector.size();

      int i = 0;
      for (i = 0; i < n; i++) {
        SqlRow row = result.getRowAt(i);
        categorynames.addElement(new String(UTIL_.StringValueOf(row.
            getCellValueAt(0))));
      }

      n = categorynames.size();
      for (i = 0; i < n; i++) {
        String cat = (String) categorynames.elementAt(i);

        query = SqlQueryModel.newInstance(database.getServerType());
        query.addColumn(cat + "Flex.FlexName");
        query.addColumn(cat + "Flex.FlexID");
        query.addColumn(cat + "Flex.ForFlexDesc");
        query.addColumn(cat + "Flex.HandleAsView");
        query.setFromClause(cat + "Flex");

        columnset = new SqlColumnSet();
        columnset.addForWhereColumn("FlexName", name, 12, 5);

        columnset.setQueryModel(query);
        select = new SqlSelect(columnset);

        v = database.doCommands(new SqlCommandSet(select));
        result = (SqlResult) v.elementAt(0);

        found = result.ResultVector.size() == 1;
        if (found) {
          Category = cat;
          break;
        }
      }

    }

    String dictid = Category + "Flex";

    // This row-count test decides the outcome when no category matched. For name "X" in category
    // "Glxy" the message reads "'X' flex doesn't exist in GlxyFlex".
    if (result.ResultVector.size() != 1) {
      StringBuffer sb = new StringBuffer();
      sb.append("'");
      sb.append(name);
      sb.append("' flex doesn't exist in ");
      sb.append(Category);
      sb.append("Flex");

      String info = sb.toString();
      SqlError error = new SqlError(name, info);
      throw new SqlException(error, null);
    }

    SqlRow row = (SqlRow) result.ResultVector.elementAt(0);

    // ii walks the columns in the order they were added to the query: FlexName, FlexID,
    // ForFlexDesc, HandleAsView.
    int ii = 0;

    String flexname = UTIL_.StringValueOf(row.getCellValueAt(ii++));

    // The FlexID cell is read and discarded only to move ii on to the description column.
    UTIL_.StringValueOf(row.getCellValueAt(ii++));

    Description = TranslateFor(translator, UTIL_.StringValueOf(row.
                                          getCellValueAt(ii++)), dictid)
        ;
    String handleasview = UTIL_.StringValueOf(row.getCellValueAt(ii++));

    // A true HandleAsView stores the flex name as ViewName and clears FlexName; otherwise the
    // reverse, so exactly one of the two is non-empty.
    boolean isview = UTIL_.LogicalValueOfString(handleasview);
    if (isview) {
      ViewName = flexname;
      FlexName = "";
    }
    else {
      ViewName = "";
      FlexName = flexname;
    }

    VectorOfDBFieldsVectors = new Vector();
    VectorOfVisualFieldsVectors = new Vector();
    VectorOfTableNames = new Vector();

    // Order matters: processFlexPieces fills the record set and working lists, finalWorkOut turns
    // them into DBFieldsVector and VisualFieldsVector, and finalCheck searches DBFieldsVector
    // through found().
    processFlexPieces(name, database, translator);

    finalWorkOut(database);

    finalCheck();

    VectorOfDBFieldsVectors = null;
    VectorOfVisualFieldsVectors = null;
    VectorOfTableNames = null;
  }

  /**
   * Copies an existing model through the parent constructor; no flex lookup runs and the working
   * lists stay null.
   */
  public SqlFlexModel(SqlTableModel other) {
    super(other);
  }

  /**
   * Reads every piece row of the flex ordered by PieceNO, and the working lists inherit that
   * order. Each row becomes a flex record in FlexRecordSet. A piece that takes all fields from its
   * table also loads that table's model and appends its fields to the working lists; any other
   * piece triggers processFlexItems.
   */
  private void processFlexPieces(String name, JDBC database,
                                 Translator translator) throws SqlException {
    StringBuffer sb = new StringBuffer();

    SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
    query.addColumn(Category + "FlexPiece.PieceNO");
    query.addColumn(Category + "FlexPiece.TableName");
    query.addColumn(Category + "FlexPiece.FlexWhereClause");
    query.addColumn(Category + "FlexPiece.IsAllFieldsFromTable");
    query.addColumn(Category + "FlexPiece.IsReadOnlyTable");
    query.addColumn(Category + "FlexPiece.IsExcludedTable");
    query.addColumn(Category + "FlexPiece.IsOnlyOneTab");
    query.addColumn(Category + "FlexPiece.IsOnSameTab");
    query.addColumn(Category + "FlexPiece.ForTabTitlePrefix");
    query.addColumn(Category + "FlexPiece.ForDescPrefix");
    query.addColumn(Category + "FlexPiece.VisibleReadOnlyFields");
    query.addColumn(Category + "FlexPiece.NonVisibleFields");
    query.addColumn(Category + "FlexPiece.ExcludedFields");
    query.addColumn(Category + "FlexPiece.IncludedFieldAssignments");
    query.addColumn(Category + "FlexPiece.IsActuating");
    query.setFromClause(Category + "FlexPiece");
    query.addOrderByClause(Category + "FlexPiece.PieceNO");

    String dictid = Category + "FlexPiece";

    SqlColumnSet columnset = new SqlColumnSet();
    columnset.addForWhereColumn("FlexName", name, 12, 5);

    columnset.setQueryModel(query);
    SqlCommand select = new SqlSelect(columnset);

    Vector v = database.doCommands(new SqlCommandSet(select));
    SqlResult result = (SqlResult) v.elementAt(0);

    // Cell indices 0 to 14 match the addColumn order above, so adding or reordering columns means
    // updating every index here.
    int n = result.ResultVector.size();
    for (int i = 0; i < n; i++) {

      SqlRow row = (SqlRow) result.ResultVector.elementAt(i);

      String tablename = UTIL_.StringValueOf(row.getCellValueAt(1));

      SqlFlexRecord flexrecord = new SqlFlexRecord(tablename);
      flexrecord.PieceNO = UTIL_.IntValueOf(row.getCellValueAt(0));
      flexrecord.FlexWhereClause = UTIL_.StringValueOf(row.getCellValueAt(2));
      flexrecord.IsAllFieldsFromTable = UTIL_.LogicalValueOfString(row.
          getCellValueAtAsString(3));
      flexrecord.IsReadOnlyTable = UTIL_.LogicalValueOfString(row.
          getCellValueAtAsString(4));
      flexrecord.IsExcludedTable = UTIL_.LogicalValueOfString(row.
          getCellValueAtAsString(5));
      flexrecord.IsOnlyOneTab = UTIL_.LogicalValueOfString(row.
          getCellValueAtAsString(6));
      flexrecord.IsOnSameTab = UTIL_.LogicalValueOfString(row.
          getCellValueAtAsString(7));
      flexrecord.ForTabTitlePrefix = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(8))
          , dictid);
      flexrecord.ForDescPrefix = TranslateFor(translator, UTIL_.StringValueOf(row.getCellValueAt(9))
          , dictid);
      flexrecord.InfoVisibleReadOnlyFields = UTIL_.StringValueOf(row.
          getCellValueAt(10));
      flexrecord.InfoNonVisibleFields = UTIL_.StringValueOf(row.
          getCellValueAt(11));
      flexrecord.InfoExcludedFields = UTIL_.StringValueOf(row.getCellValueAt(
          12));
      flexrecord.InfoIncludedFieldAssignments = UTIL_.StringValueOf(row.
          getCellValueAt(13));

      flexrecord.IsActuating = UTIL_.
          LogicalValueOfString(row.getCellValueAtAsString(14));

      // Called only after all Info strings and flags are set on the record.
      flexrecord.applyInfos();

      if (Util.GetLogLevel() >= -10000) {
        sb.setLength(0);
        sb.append("After applyInfos: ");
        sb.append(flexrecord.toString());
        Util.Log("SqlFlexModel", sb.toString(), -10000);
      }

      FlexRecordSet.addFlex(flexrecord);

      // If several pieces are marked actuating, the last one in PieceNO order sets TableName.
      if (flexrecord.IsActuating) {
        TableName = new String(tablename);
      } //TableName

      // Appends to all three working lists together so that index i refers to the same piece in
      // each; finalWorkOut relies on this.
      if (flexrecord.IsAllFieldsFromTable) {

        DBOModel dbomodel = new DBOModel(Category, tablename, database,
                                         translator);

        VectorOfTableNames.addElement(tablename);
        VectorOfDBFieldsVectors.addElement(dbomodel.getDBFieldsInVector());
        VectorOfVisualFieldsVectors.addElement(dbomodel.
            getVisualFieldsInVector());

        // UniqNameFieldName is set only when the table has a unique-name field, otherwise it keeps
        // its default.
        flexrecord.UniqIDFieldName = dbomodel.getUniqIDField().getFQName();
        if (dbomodel.getUniqNameField() != null) {
          flexrecord.UniqNameFieldName = dbomodel.getUniqNameField().getFQName();
        }

      }
      else {
        processFlexItems(name, database, translator);

      }
    }
    FlexRecordSet.getActuatingFlex();
  }

  /**
   * Visits every record added to FlexRecordSet so far, so a call made while handling piece i also
   * covers the earlier pieces. For each one it selects that flex's FlexItem rows for the record's
   * table, ordered by ItemNO.
   */
  private void processFlexItems(String name, JDBC database,
                                Translator translator) throws SqlException {

    Iterator it = FlexRecordSet.values().iterator();

    while (it.hasNext()) {
      SqlFlexRecord flexrecord = (SqlFlexRecord) it.next();

      String tablename = flexrecord.TableName;

      SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
      query.addColumn(Category + "FlexItem.RID");
      query.addColumn(Category + "FlexItem.PieceNO");
      query.addColumn(Category + "FlexItem.FlexName");
      query.addColumn(Category + "FlexItem.TableName");
      query.addColumn(Category + "FlexItem.ItemNO");
      query.addColumn(Category + "FlexItem.FieldName");
      query.setFromClause(Category + "FlexItem");
      query.addOrderByClause(Category + "FlexItem.ItemNO");

      SqlColumnSet columnset = new SqlColumnSet();
      columnset.addForWhereColumn("FlexName", name, 12, 5);

      columnset.addForWhereColumn("TableName", tablename, 12, 5);

      columnset.setQueryModel(query);
      SqlCommand select = new SqlSelect(columnset);

      Vector v = database.doCommands(new SqlCommandSet(select));
      SqlResult result = (SqlResult) v.elementAt(0);

      int n = result.ResultVector.size();
      for (int i = 0; i < n; i++) {

        SqlRow row = (SqlRow) result.ResultVector.elementAt(i);

      }
    }

  }

  /**
   * Merges the per-piece fields into the model in piece order. The DB fields get their read-only
   * flags and ordinal numbers. The visual fields get tab numbers, title and description prefixes,
   * order offsets, visibility and fill rules. Both are added as copies to the model's vectors.
   */
  private void finalWorkOut(JDBC database) throws SqlException {
    int n = VectorOfDBFieldsVectors.size();

    StringBuffer sb = new StringBuffer();

    // plustabno is the highest tab number of the previous piece, used to shift later pieces' tabs
    // past it.
    int plustabno = 0;
    // lasttabno holds the previous piece's highest tab, so fields of any piece after the first that
    // is on the same tab go to that tab.
    int lasttabno = 1;

    for (int i = 0; i < n; i++) {

      String tablename = (String) VectorOfTableNames.elementAt(i);

      // Looks up the piece's record by table name, taken from the same index of the parallel
      // lists.
      SqlFlexRecord flexrecord = FlexRecordSet.getFlex(tablename);

      Vector dbfieldsvector = (Vector) VectorOfDBFieldsVectors.elementAt(i);
      int m = dbfieldsvector.size();

      int j;
      for (j = 0; j < m; j++) {
        DBField dbfield = (DBField) dbfieldsvector.elementAt(j);

        String fqname = dbfield.
            getFQName();

        // An excluded table makes all of its fields rigidly read-only and not writable.
        // ExcludedFields does the same for single fields, matched by fully qualified name.
        if (flexrecord.IsAllFieldsFromTable) {
          if (flexrecord.IsExcludedTable) {
            dbfield.IsRigidReadOnly = true;
            dbfield.IsReadOnly = dbfield.IsRigidReadOnly;
            dbfield.IsWritable = !dbfield.IsRigidReadOnly;
          } //IsExcludedTable

          if (flexrecord.ExcludedFields.containsKey(fqname)) {
            dbfield.IsRigidReadOnly = true;
            dbfield.IsReadOnly = dbfield.IsRigidReadOnly;
            dbfield.IsWritable = !dbfield.IsRigidReadOnly;

            if (Util.GetLogLevel() >= -10000) {
              sb.setLength(0);
              sb.append("ExcludedField applied to DBField: ");
              sb.append(dbfield.getFQName());
              Util.Log("SqlFlexModel", sb.toString(), -10000);
            }

          }

        } //IsAllFieldsFromTable

        // Sets the ordinal on the source field before copying, giving 1-based positions in
        // DBFieldsVector across all pieces: with 5 fields already added the next gets 6.
        dbfield.OrdinalNumber = DBFieldsVector.size() + 1;

        DBFieldsVector.addElement(DBField.NewInstance(dbfield));

      }

      // offset per piece number, keeps the orders of different pieces apart
      int plus = 1000000;

      Vector visualfieldsvector = (Vector) VectorOfVisualFieldsVectors.
          elementAt(i);

      m = visualfieldsvector.size();

      for (j = 0; j < m; j++) {
        VisualField visualfield = (VisualField) visualfieldsvector.elementAt(j);

        String fqname = visualfield
            .getFQName();

        if (flexrecord.IsAllFieldsFromTable) {

          if (flexrecord.IsReadOnlyTable) {
            visualfield.IsReadOnly = true;
          }

          // Tab placement example, with the previous piece topping out at tab 3. An only-one-tab
          // piece puts all fields on tab 1 if it is piece 1, else on tab 4. A multi-tab piece not
          // on the same tab shifts its tabs by 3, so 1 becomes 4 and 2 becomes 5. An on-same-tab
          // piece after piece 1 puts every field on tab 3.
          if (flexrecord.IsOnlyOneTab) {
            if (!flexrecord.IsOnSameTab) {
              int tabno = flexrecord.PieceNO;
              if (flexrecord.PieceNO > 1) {
                tabno = plustabno + 1;
              }
              visualfield.TabNO = tabno;
            }
            else {
              if (flexrecord.PieceNO > 1) {

                int tabno = lasttabno;
                visualfield.TabNO = tabno;
              }
            }
          }
          else {
            if (!flexrecord.IsOnSameTab) {
              visualfield.TabNO += plustabno;
            }
            else {
              if (flexrecord.PieceNO > 1) {
                int tabno = lasttabno;
                visualfield.TabNO = tabno;
              }
            }
          }

          // A prefix applies only when both it and the field's text are non-empty. An only-one-tab
          // piece replaces the tab title with the prefix; otherwise prefix "Order" and title
          // "Lines" give "Order: Lines". A description gets the prefix and a space.
          if (!UTIL_.Empty(visualfield.ForTabTitle) &&
              !UTIL_.Empty(flexrecord.ForTabTitlePrefix)) {
            if (flexrecord.IsOnlyOneTab) {
              visualfield.ForTabTitle = flexrecord.ForTabTitlePrefix;
            }
            else {
              visualfield.ForTabTitle = flexrecord.ForTabTitlePrefix + ": " +
                  visualfield.ForTabTitle;
            }
          }

          if (!UTIL_.Empty(visualfield.ForDesc) &&
              !UTIL_.Empty(flexrecord.ForDescPrefix)) {
            visualfield.ForDesc = flexrecord.ForDescPrefix + " " +
                visualfield.ForDesc;
          }

          // Offsets orders by piece so that pieces sort in PieceNO order: piece 2 with SearchOrder
          // 5 gives 2000005. Non-searchable fields get SearchOrder 0, and an InputOrder or
          // LineNoNo of 0 stays 0.
          if (visualfield.IsSearchable) {
            visualfield.SearchOrder = plus * flexrecord.PieceNO +
                visualfield.SearchOrder;
          }
          else {
            visualfield.SearchOrder = 0;
          }

          if (visualfield.InputOrder != 0) {
            visualfield.InputOrder = plus * flexrecord.PieceNO +
                visualfield.InputOrder;
          }

          if (visualfield.LineNoNo != 0) {
            visualfield.LineNoNo = plus * flexrecord.PieceNO +
                visualfield.LineNoNo;
          }

          if (flexrecord.VisibleReadOnlyFields.containsKey(fqname)) {
            visualfield.IsReadOnly = true;

            if (Util.GetLogLevel() >= -10000) {
              sb.setLength(0);
              sb.append("VisibleReadOnlyField applied to VisualField: ");
              sb.append(visualfield.getFQName());
              Util.Log("SqlFlexModel", sb.toString(), -10000);
            }

          }

          // Runs after the tab assignment above, so a non-visible field ends with tab 0 and input
          // order 0 whatever its piece settings gave it.
          if (flexrecord.NonVisibleFields.containsKey(fqname)) {
            visualfield.TabNO = 0;
            visualfield.InputOrder = 0;

            if (Util.GetLogLevel() >= -10000) {
              sb.setLength(0);
              sb.append("NonVisibleField applied to VisualField: ");
              sb.append(visualfield.getFQName());
              Util.Log("SqlFlexModel", sb.toString(), -10000);
            }

          }

          // The rule form is chosen in this order: a rule containing "@" names an input field, one
          // containing "§" names a DB field, and anything else is a constant.
          if (flexrecord.IncludedFieldAssignments.containsKey(fqname)) {
            String rule = (String) flexrecord.IncludedFieldAssignments.get(
                fqname);
            // Every "@" is removed, so "@Customer.Name" yields the input field name Customer.Name
            // in the generated properties.
            if (rule.indexOf("@") != -1) {
              //refers to an input field
              String withinputfieldname = UTIL_Text.
                  Replace(rule, "@", "");
              //construct an xml structure

              StringBuffer sbu = new StringBuffer();
              sbu.append("<PROPERTIES>");
              sbu.append(
                  "<PROPERTY key='Filler' value='telvilia.dat.FillWithOtherInputFields'/>");
              sbu.append("<PROPERTY key='When' value='allways'/>");
              sbu.append("<PROPERTY key='Input' value='");
              sbu.append(withinputfieldname);
              sbu.append("'/>");
              sbu.append("</PROPERTIES>");

              visualfield.RuleInfo = sbu.toString();
              visualfield.HasRuleInfo = true;

              if (Util.GetLogLevel() >= -10000) {
                sb.setLength(0);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                sb.append(
                    "IncludedFieldAssignments type @ applied to VisualField: ");
                sb.append(visualfield.getFQName());
                sb.append(UTIL_.CRLF);
                sb.append(visualfield.RuleInfo);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                Util.Log("SqlFlexModel", sb.toString(), -10000);
              }

            }
            else if (rule.indexOf("§") != -1) {
              //refers to another field (scalar subquery)
              String withdbfieldname = UTIL_Text.Replace(rule, "§", "");

              DBField withdbfield = null;

              // Searches the model's DB field list for an exact fully qualified name match;
              // without a match the whole construction fails with an SqlException carrying the
              // rule.
              Vector v = super.getDBFieldsVector();
              int nn = v.size();
              for (int ii = 0; ii < nn; ii++) {
                DBField field = (DBField) v.elementAt(ii);

                if (field.getFQName().equals(withdbfieldname)) {
                  withdbfield = field;
                  break;
                }

              }
              if (withdbfield == null) {
                SqlError se = new SqlError(rule,
                    "Error at processing IncludedFieldAssignments");
                throw new SqlException(se, null);
              }

              // Builds a parenthesised scalar subquery that selects the referenced column from its
              // table, filtered by the piece's FlexWhereClause, and stores it as the new-value SQL
              // of the DB field that shares the visual field's name. This piece's DB fields were
              // added in the loop above, before its visual fields are handled.
              SqlQueryModel query = SqlQueryModel.newInstance(database.
                  getServerType());
              query.addColumn(withdbfield.getFQName());
              query.addFromClause(withdbfield.TableName);
              query.addWhereClause(flexrecord.FlexWhereClause);

              StringBuffer sbu = new StringBuffer();
              sbu.append("(");
              sbu.append(query.getSQL());
              sbu.append(")");

              DBField thedbfield = getDBFieldByFQName(
                  visualfield.
                  getFQName());

              thedbfield.SQLforNewValue = sbu.toString();

              if (Util.GetLogLevel() >= -10000) {
                sb.setLength(0);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                sb.append(
                    "IncludedFieldAssignments type § applied to VisualField: ");
                sb.append(visualfield.getFQName());
                sb.append(": ");
                sb.append(thedbfield.SQLforNewValue);
                sb.append(UTIL_.CRLF);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                Util.Log("SqlFlexModel", sb.toString(), -10000);
              }

            }
            else {
              //constant (not a scalar subquery, nor a reference to another input field)

              StringBuffer sbu = new StringBuffer();
              sbu.append("<PROPERTIES>");
              sbu.append(
                  "<PROPERTY key='Filler' value='telvilia.dat.FillWithValue'/>");
              sbu.append("<PROPERTY key='When' value='allways'/>");
              sbu.append("<PROPERTY key='Value' value='");
              sbu.append(rule);
              sbu.append("'/>");
              sbu.append("</PROPERTIES>");

              visualfield.RuleInfo = sbu.toString();
              visualfield.HasRuleInfo = true;

              if (Util.GetLogLevel() >= -10000) {
                sb.setLength(0);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                sb.append(
                    "IncludedFieldAssignments type FIX applied to VisualField: ");
                sb.append(
                    visualfield.
                    getFQName());
                sb.append(": ");
                sb.append(visualfield.RuleInfo);
                sb.append(UTIL_.CRLF);
                sb.append("===");
                sb.append(UTIL_.CRLF);
                Util.Log("SqlFlexModel", sb.toString(), -10000);
              }

            }

          }

        } //IsAllFieldsFromTable

        // Adds a copy only after all edits, while the edits also stay on the piece's own visual
        // field objects.
        VisualFieldsVector.addElement(new
                                      VisualField(visualfield));

      }

      // Taken from this piece's visual fields after their in-place tab changes, so the next
      // piece's offsets count from the tabs as shifted.
      plustabno = getMaxTabNo(visualfieldsvector);
      lasttabno = plustabno;

    } //tables
  }

  /**
   * Checks every field name listed in any record's VisibleReadOnlyFields, NonVisibleFields,
   * ExcludedFields and IncludedFieldAssignments against DBFieldsVector. All failures are gathered
   * into one message before a single exception is thrown, so one run reports every unknown name.
   */
  private void finalCheck() throws SqlException {
    StringBuffer error = new StringBuffer();
    Iterator it1 = FlexRecordSet.values().iterator();

    while (it1.hasNext()) {
      SqlFlexRecord flexrecord = (SqlFlexRecord) it1.next();

      String tablename = flexrecord.TableName;

      //VisibleReadOnlyFields
      String item = "VisibleReadOnlyFields";
      Iterator it2 = flexrecord.VisibleReadOnlyFields.keySet().iterator();
      while (it2.hasNext()) {
        String fqname = (String) it2.next();

        if (!found(fqname)) {
          // Puts a line break only before the second and later entries, so the message has no
          // leading blank line.
          if (!UTIL_.Empty(error)) {
            error.append(UTIL_.CRLF);
          }
          error.append("Unknown field '");
          error.append(fqname);
          error.append("'");
          error.append(" at ");
          error.append(item);
          error.append(".");
        }
      } //VisibleReadOnlyFields

      //VisibleReadOnlyFields
      item = "VisibleReadOnlyFields";
      it2 = flexrecord.VisibleReadOnlyFields.keySet().iterator();
      while (it2.hasNext()) {
        String fqname = (String) it2.next();

        if (!found(fqname)) {
          if (!UTIL_.Empty(error)) {
            error.append(UTIL_.CRLF);
          }
          error.append("Unknown field '");
          error.append(fqname);
          error.append("'");
          error.append(" at ");
          error.append(item);
          error.append(".");
        }
      } //VisibleReadOnlyFields

      //NonVisibleFields
      item = "NonVisibleFields";
      it2 = flexrecord.NonVisibleFields.keySet().iterator();
      while (it2.hasNext()) {
        String fqname = (String) it2.next();

        if (!found(fqname)) {
          if (!UTIL_.Empty(error)) {
            error.append(UTIL_.CRLF);
          }
          error.append("Unknown field '");
          error.append(fqname);
          error.append("'");
          error.append(" at ");
          error.append(item);
          error.append(".");
        }
      } //NonVisibleFields

      //ExcludedFields
      item = "ExcludedFields";
      it2 = flexrecord.ExcludedFields.keySet().iterator();
      while (it2.hasNext()) {
        String fqname = (String) it2.next();

        if (!found(fqname)) {
          if (!UTIL_.Empty(error)) {
            error.append(UTIL_.CRLF);
          }
          error.append("Unknown field '");
          error.append(fqname);
          error.append("'");
          error.append(" at ");
          error.append(item);
          error.append(".");
        }
      } //ExcludedFields

      //IncludedFieldAssignments
      item = "IncludedFieldAssignments";
      it2 = flexrecord.IncludedFieldAssignments.keySet().iterator();
      while (it2.hasNext()) {
        String fqname = (String) it2.next();

        if (!found(fqname)) {
          if (!UTIL_.Empty(error)) {
            error.append(UTIL_.CRLF);
          }
          error.append("Unknown field '");
          error.append(fqname);
          error.append("'");
          error.append(" at ");
          error.append(item);
          error.append(".");
        }
      } //IncludedFieldAssignments

    } //while

    // For category "Glxy" the error title reads "Maladjusted content of GlxyFlexPiece", with one
    // "Unknown field 'x' at <list>." line per failure.
    if (!UTIL_.Empty(error)) {
      StringBuffer sb = new StringBuffer();
      sb.append("Maladjusted content of ");
      sb.append(Category);
      sb.append("FlexPiece");

      String info = error.toString();
      SqlError se = new SqlError(sb.toString(), info);
      throw new SqlException(se, null);
    }

  }

  /**
   * Searches DBFieldsVector linearly with an exact, case-sensitive match on the fully qualified
   * name and stops at the first hit; it finds nothing before finalWorkOut has filled the vector.
   */
  private boolean found(String fqname) {
    boolean found = false;
    Vector v = DBFieldsVector;
    int n = v.size();
    for (int i = 0; i < n; i++) {
      DBField dbfield = (DBField)v.elementAt(i);
      if (dbfield.getFQName().equals(fqname)) {
        found = true;
        break;
      }
    }
    return found;
  }

} //class
