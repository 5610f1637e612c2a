package telvilia.sql;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.dais.DaisTableModel;
import telvilia.ext.Translator;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Describes a database object (table, view, flex, dais or shadow table) with its
 * DBFields and VisualFields meta data, and builds the sql commands working on it.
 */
public class DBOModel implements Serializable{



/**
 * Marker stored in ActuateString of the DateFirstApp and DateLastMod columns of history records
 * built in handleHistoryLog.
 */
static final String UNDER_SYNC = "SYNC: not read only";


   //This could be a Table or View model, because of having the same parameters
   protected SqlTableModel Definition;

   protected String DboName;
   protected String KeyName;
   protected String Category;

   // DBFields has 'FieldFQName' keys sorted !
   SortedMap DBFields;

   // VisualFields has 'FieldFQName' keys sorted !
   protected SortedMap VisualFields;

   int CountOfFields=0;
   protected UniqInfos DBUniqInfos;

   protected BusinessLogicInfos BuLoInfos;
   protected java.util.Vector BuLoHandlers;

   protected boolean EnableBusinessLogics;

   protected boolean EnableHistoryLog;


   /**
    * Creates a new instance of DBOModel from its name !
    * It could be a table, view, flex, dais or shadow table !
    */

  protected DBOModel(String inCategory,String inDboName,JDBC database,Translator translator) throws SqlException {

   // Default category, used only until the definition is built; it is replaced below by the
   // category the definition reports.
   Category = new String("Glxy");
   if (!UTIL_.Empty(inCategory)) {
    Category = inCategory;
   }


   //This could be a Table, View, Flex or Dais table model, depending on inDboName

   if ( inDboName.startsWith("VIEW_")) {

      Definition = new SqlViewModel(inCategory, inDboName, database, translator);

   } else if ( inDboName.startsWith("FLEX_")) {

      Definition = new SqlFlexModel(inCategory, inDboName, database, translator);

   } else if ( inDboName.startsWith("§")) {

      Definition = new DaisTableModel(inCategory, inDboName, database, translator);

   } else if ( (inDboName.startsWith("@")) && (inDboName.indexOf("_") > -1) && (inDboName.indexOf("/") > -1) ) {

    //Create a non-real to real 1:1 SHADOW table !!!
      inDboName = UTIL_Text.Replace(inDboName, "@", "");
      // After the "@" signs are removed, e.g. "H_T/T_X" gives firstslash 3. With 1-based Substr,
      // the shadow name is "H_T" (characters 1 to 3) and the original is "T_X" (from position 5
      // on).
      int firstslash = inDboName.indexOf("/");
      String shadowname = UTIL_.Substr(inDboName, 1, firstslash);
      String origname = UTIL_.Substr(inDboName, firstslash+2);

      Definition = new SqlShadowTableModel(inCategory, shadowname, origname, database, translator);
      // DboName and KeyName below take the resolved shadow table name, not the "@…/…@" expression.
      inDboName = Definition.TableName;

   } else {

      Definition = new SqlTableModel(inCategory, inDboName, database, translator);

   }


   // Set important fields !
   Category = new String(Definition.getCategory());


   // Fill the DBFields SortedMap !
   DBFields = new TreeMap();
   java.util.Vector dbfieldvector = Definition.getDBFieldsVector();
   // CountOfFields starts as the DBField count. The loops over visual fields elsewhere also use it
   // as their bound, so both vectors are expected to be the same length.
   CountOfFields = dbfieldvector.size();

   for (int ii=0;ii<CountOfFields;ii++) {
    DBField field = (DBField)dbfieldvector.elementAt(ii);
    // Keyed by fully qualified name, so two fields with the same FQName keep only the last one,
    // while the vector keeps both.
    DBFields.put(field.getFQName(),field);
   }



   // Fill the VisualFields SortedMap !
   VisualFields = new TreeMap();
   java.util.Vector visualfieldvector = Definition.getVisualFieldsVector();
   int n = visualfieldvector.size();

   for (int ii=0;ii<n;ii++) {
    VisualField field = (VisualField)visualfieldvector.elementAt(ii);
    VisualFields.put(field.getFQName(),field);
   }


   // Set important fields again !
   DboName = new String(inDboName);
   KeyName = new String(inDboName);

   // Fill in the UniqInfos !
   DBUniqInfos = new UniqInfos();
   // Must run after KeyName is set, because overriding implementations and fillBuLoInfos use the
   // key name.
   fillUniqInfos(database);

   // Fill in the BuLoInfos !
   BuLoInfos = new BusinessLogicInfos();
   BuLoHandlers = new java.util.Vector();
   // Reads the business logic rows from the database during construction, so building a model
   // costs a query and can throw SqlException.
   fillBuLoInfos(database);

   EnableBusinessLogics = true;

   EnableHistoryLog = true;
  }


  /**
   * Copy constructor. It picks the definition copy by the source's DboName prefix, so the prefix
   * and the definition class must match. For example, "§" requires a DaisTableModel and "@"
   * requires a SqlShadowTableModel, or the cast fails.
   */
  public DBOModel(DBOModel in) throws SqlException {

    //Create a copy of in !!!
    if (in.DboName.startsWith("VIEW_")) {

     Definition = new SqlViewModel(in.Definition);

   } else if ( in.DboName.startsWith("FLEX_")) {

     Definition = new SqlFlexModel(in.Definition);

   } else if ( in.DboName.startsWith("§")) {

     Definition = new DaisTableModel((DaisTableModel)in.Definition);

   } else if (in.DboName.startsWith("@")) {

     Definition = new SqlShadowTableModel((SqlShadowTableModel)in.Definition);

   } else {

     Definition = new SqlTableModel(in.Definition);

    }

    Category = new String(in.Category);

    // Fill the DBFields SortedMap !
    DBFields = new TreeMap();
    java.util.Vector dbfieldvector = Definition.getDBFieldsVector();
    CountOfFields = dbfieldvector.size();

    for (int ii=0;ii<CountOfFields;ii++) {
      DBField field = (DBField)dbfieldvector.elementAt(ii);
      DBFields.put(field.getFQName(),field);
    }

    // Fill the VisualFields SortedMap !
    VisualFields = new TreeMap();
    java.util.Vector visualfieldvector = Definition.getVisualFieldsVector();
    int n = visualfieldvector.size();

    for (int ii=0;ii<n;ii++) {
      VisualField field = (VisualField)visualfieldvector.elementAt(ii);
      VisualFields.put(field.getFQName(),field);
    }


    // Set important fields again !
    DboName = new String(in.DboName);
    KeyName = new String(in.KeyName);

    // Uniq and business logic infos are copied, not shared.
    DBUniqInfos = new UniqInfos(in.DBUniqInfos);

    BuLoInfos = new BusinessLogicInfos(in.BuLoInfos);
    // Handlers are not copied. The empty vector makes handleBusinessLogics produce fresh handlers
    // on first use.
    BuLoHandlers = new java.util.Vector();

    EnableBusinessLogics = in.EnableBusinessLogics;
    EnableHistoryLog = in.EnableHistoryLog;
  }

  /**
   * @return Return a boolean value indicating whether this DBOModel is neither a View nor a Flex !
   */
  public boolean isSimpleModel() {

   // Table, shadow and dais definitions count as simple. Only views and flexes do not.
   boolean simple = true;

   if (Definition instanceof SqlViewModel) {
      simple = false;
   } else if (Definition instanceof SqlFlexModel) {
      simple = false;
   }

   return simple;
  }



  /**
   * @return Return a boolean value indicating whether this DBOModel's Definition is
   *         an SqlViewModel
   */
  public boolean isViewModel() {

		boolean retval = false;

   if (Definition instanceof SqlViewModel) {
		retval = true;
   }

		return retval;
  }

  /**
   * @return Return a boolean value indicating whether this DBOModel's Definition is
   *         an SqlFlexModel
   */
  public boolean isFlexModel() {

		boolean retval = false;

   if (Definition instanceof SqlFlexModel) {
		retval = true;
   }

		return retval;
  }


  /**
   * @return Return the Flex where clause as a string !
   */
  public String getFlexWhereClause() {
    // Works only when the definition carries a FlexRecordSet. createSelectQuery calls this for
    // every model type.
    return Definition.FlexRecordSet.getFlexWhereClause();
  }


  /**
   * @return Return the additional from clause (besides the main table) as a Vector
   */
  public java.util.Vector getFlexAdditionalFromClause() {

   java.util.Vector from = new java.util.Vector();

   SqlFlexRecordSet flexrecordset = Definition.FlexRecordSet;

   Iterator it = flexrecordset.values().iterator();

   while (it.hasNext()) {
    SqlFlexRecord flexrecord = (SqlFlexRecord)it.next();
    String tablename = flexrecord.TableName;
    // The main table is left out because it is already in the from clause. Only the joined flex
    // tables are returned.
    if (!tablename.equals(getTblName())) {
      from.add(new String(tablename));
    }
   }

   return from;
  }



  /**
   * Add a new flex record to this DBOModel !
   *
   * @param flexrecord container for a row of info from the FlexRecord DBOModel's Definition !
   */
  public void addFlexRecord(SqlFlexRecord flexrecord) {

   // Piece numbers are 1-based and follow insertion order. For example, a set of 2 records gives
   // the new one PieceNO 3.
   int pieceno = Definition.FlexRecordSet.size()+1;
   flexrecord.PieceNO = pieceno;
   Definition.FlexRecordSet.addFlex(flexrecord);
  }






  /**
   * Fills UniqInfos from the model's UniqInfo definitions. It is called from the constructor as a
   * hook for subclasses.
   */
  protected void fillUniqInfos(JDBC database) throws SqlException {
    Definition.fillUniqInfos(DBUniqInfos);
  }


  /**
   * Loads the active business logic rows for this key name, ordered by LogicOrder. For non-simple
   * models it also loads those of each flex table that are flagged active inside a flex. Rows are
   * appended to BuLoInfos in that order, and handleBusinessLogics relies on the order.
   */
  protected void fillBuLoInfos(JDBC database) throws SqlException {


     //Read BuLoInfo(s) from DB !

     SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

     query.addColumn("TableOrFlexName");
     query.addColumn("Operation");
     query.addColumn("LogicOrder");
     query.addColumn("IsActiveWhenInFlex");
     query.addColumn("SwModule");

     // The table name is derived from the category, e.g. category "Glxy" reads
     // "GlxyBusinessLogics".
     query.setFromClause(Definition.getCategory()+"BusinessLogics");

     query.setOrderByClause("LogicOrder");


     SqlColumnSet columnset = new SqlColumnSet();

     columnset.addForWhereColumn("TableOrFlexName",getKeyName(),java.sql.Types.VARCHAR,5);

     columnset.addForWhereColumn("IsActive",UTIL_.StringValueOfLogical(true),java.sql.Types.CHAR,5);

     columnset.setQueryModel(query);

     SqlCommand select = new SqlSelect(columnset);

     java.util.Vector v = database.doCommands(new SqlCommandSet(select));


     // Only the first result of the command set is read.
     SqlResult result = (SqlResult)v.elementAt(0);


     int countofrecords = result.ResultVector.size();

     for (int i=0;i<countofrecords;i++) {

      SqlRow row = result.getRowAt(i);

      BusinessLogicInfo buloinfo = new BusinessLogicInfo();

      // Cell positions 0 to 4 follow the addColumn order above. Reordering the columns requires
      // reordering these reads.
      buloinfo.TableOrFlexName = UTIL_.StringValueOf(row.getCellValueAt(0));
      buloinfo.Operation = UTIL_.IntValueOf(row.getCellValueAt(1));
      buloinfo.LogicOrder = UTIL_.IntValueOf(row.getCellValueAt(2));
      buloinfo.IsActiveWhenInFlex = UTIL_.LogicalValueOfString(row.getCellValueAt(3));
      buloinfo.SwModule = UTIL_.StringValueOf(row.getCellValueAt(4));

      //Add this info !

      BuLoInfos.extendWith(buloinfo);

     }



     // A flex also pulls in the logics of its member tables, including the main table, whose rows
     // may then appear twice.
     if (!isSimpleModel()) {

      //Get the necessary BuLoInfo(s) for each flex record !

      SqlFlexRecordSet flexrecordset = getFlexRecordSet();

      SqlFlexRecord flexrecord = null;
      String tablename = null;

      Iterator it = flexrecordset.values().iterator();

      while (it.hasNext()) {
       flexrecord = (SqlFlexRecord)it.next();
       tablename = flexrecord.TableName;


       columnset = new SqlColumnSet();

       columnset.addForWhereColumn("TableOrFlexName",tablename,java.sql.Types.VARCHAR,5);

       columnset.addForWhereColumn("IsActive",UTIL_.StringValueOfLogical(true),java.sql.Types.CHAR,5);

       columnset.addForWhereColumn("IsActiveWhenInFlex",UTIL_.StringValueOfLogical(true),java.sql.Types.CHAR,5);

       // The same query model is reused, and only the where columns change for each flex table.
       columnset.setQueryModel(query);

       select = new SqlSelect(columnset);

       v = database.doCommands(new SqlCommandSet(select));


       result = (SqlResult)v.elementAt(0);


       countofrecords = result.ResultVector.size();

       for (int i=0;i<countofrecords;i++) {

        SqlRow row = result.getRowAt(i);

        BusinessLogicInfo buloinfo = new BusinessLogicInfo();

        buloinfo.TableOrFlexName = UTIL_.StringValueOf(row.getCellValueAt(0));
        buloinfo.Operation = UTIL_.IntValueOf(row.getCellValueAt(1));
        buloinfo.LogicOrder = UTIL_.IntValueOf(row.getCellValueAt(2));
        buloinfo.IsActiveWhenInFlex = UTIL_.LogicalValueOfString(row.getCellValueAt(3));
        buloinfo.SwModule = UTIL_.StringValueOf(row.getCellValueAt(4));

        //Add this info !
   
        BuLoInfos.extendWith(buloinfo);

       }


      }

     }

  }











  /**
   * @return Return the DBFields as a SortedMap !
   */
  public SortedMap getDBFields() {
    // Returns the live map. Changes made by callers affect this model.
    return DBFields;
  }


  /**
   * @return Return the DBFields as a Vector !
   */
  public java.util.Vector getDBFieldsInVector() {
    // Returns the definition's own vector, not a copy. The update, insert and remove methods edit
    // this same vector.
    return Definition.getDBFieldsVector();
  }



  /**
   * @return Return the items for order choice as a java.util.Vector !
   */
  public java.util.Vector getItemsForOrderChoiceInVector() {

   // Keyed by SearchOrder, so the items come out in ascending search order. Two fields with the
   // same SearchOrder keep only the last description.
   SortedMap sm = new TreeMap();
   java.util.Vector vectorSorted = new java.util.Vector();
   java.util.Vector v = getVisualFieldsInVector();

   // Loops up to CountOfFields over the visual vector, which therefore must hold at least that
   // many entries.
   for (int ii=0; ii<CountOfFields; ii++) {
		VisualField field = (VisualField)v.elementAt(ii);
    if (field.IsSearchable) {
      sm.put(new Integer(field.SearchOrder), new String(field.ForDesc));
    }
   }

   Iterator it = sm.values().iterator();

   while (it.hasNext()) {
		String item = (String)it.next();
    vectorSorted.addElement(item);
   }

   return vectorSorted;
  }






  /**
   * @return Return the items for order choice as a SortedMap !
   */
  public SortedMap getItemsForOrderChoiceInSortedMap(boolean searchmode) {

   // Search mode returns every searchable field. Otherwise only the searchable fields that are
   // also fast-searchable are returned.
   SortedMap sm = new TreeMap();
   java.util.Vector v = getVisualFieldsInVector();

   //if in search mode then return with all the allowed searchable VisualFields
   //  else we won't use the ones which are not allowed for fast search
   
   for (int ii=0; ii<CountOfFields; ii++) {
		VisualField field = (VisualField)v.elementAt(ii);
    if (field.IsSearchable) {
    	if (searchmode) {
      	sm.put(new Integer(field.SearchOrder), new VisualField(field));
      } else if (field.IsFastSearchable) {
      	sm.put(new Integer(field.SearchOrder), new VisualField(field));
      }
    }
   }

   // Renumbers the result from 0 in search order, e.g. SearchOrders 5, 12 and 40 become keys 0, 1
   // and 2. Callers get dense positions instead of the raw orders.
   SortedMap sm2 = new TreeMap();
	int jj = 0;


   Iterator it = sm.values().iterator();
   while (it.hasNext()) {
		VisualField item = (VisualField)it.next();
      // Each returned field is a copy, so editing it does not change this model.
      sm2.put(new Integer(jj++), new VisualField(item));
   }

   return sm2;
  }



  /**
   * @return Return the DBFields as a 1 dimension matrix !
   */
  public DBField[] getDBFieldsInMatrix() {

   // Returns copies made by NewInstance, so the array can be changed freely.
   DBField[] matrix = new DBField[CountOfFields];
	DBField field = null;

   for (int i=0;i<CountOfFields;i++) {

     field = (DBField)getDBFieldsInVector().elementAt(i);

     matrix[i] = DBField.NewInstance(field);

   }

   return matrix;

  }





 /**
  * @param fieldname is the desired VisualField FQName !
  * @return Return the desired VisualField !
  */
  public VisualField getVisualField(String fieldname) throws SqlException {

   // For simple models a bare name is qualified with the main table, e.g. "Name" becomes "T.Name".
   // Views and flexes need "table.field" already and throw otherwise.
   String fqfieldname = fieldname;

   if (isSimpleModel() && fieldname.indexOf(".")==-1) {
    fqfieldname = getTblName()+"."+fieldname;
   }


   if (fqfieldname.indexOf(".")==-1) {
		   SqlError error = new SqlError("DBOModel.getDBField('"+fqfieldname+"')","'"+fqfieldname+"' is not a Fully Qualified name !");
     SqlException sqe = new SqlException(error,null);
     throw sqe;
   }

   // Returns null when the qualified name is not in the map. Only an unqualified name throws.
   return (VisualField)VisualFields.get(fqfieldname);

  }


  /**
   * @return Return the VisualFields as a SortedMap !
   */
  public SortedMap getVisualFields() {
    return VisualFields;
  }






  /**
   * @return Return the VisualFields as a Vector !
   */
  public java.util.Vector getVisualFieldsInVector() {
    return Definition.getVisualFieldsVector();
  }






 /**
  * @param i is the index number of the desired DBField !
  * @return Return the indexed number th DBField !
  */
  public DBField getDBField(int i) {

   // Zero-based position in the definition's vector, which is not the sorted order of the DBFields
   // map.
   return (DBField)getDBFieldsInVector().elementAt(i);
  }












 /**
  * @param fieldname is the desired DBField name !
  * @return Return the desired DBField !
  */
  public DBField getDBField(String fieldname) throws SqlException {

   // Same qualification rules as getVisualField. An unknown qualified name returns null.
   String fqfieldname = fieldname;

   if (isSimpleModel() && fieldname.indexOf(".")==-1) {
    fqfieldname = getTblName()+"."+fieldname;
   }


   if (fqfieldname.indexOf(".")==-1) {

     SqlError error = new SqlError("DBOModel.getDBField('"+fieldname+"')","'"+fqfieldname+"' is not a Fully Qualified name !");

     SqlException sqe = new SqlException(error,null);

     throw sqe;
   }

   return (DBField)DBFields.get(fqfieldname);

  }










  /**
   * Updates the given DBField !
   **/
  public boolean updateDBField(DBField newdbfield) throws SqlException {

   // Replaces the field in both the sorted map and the definition's vector. It returns true only
   // when the vector held a field with the same FQName.
   boolean retval = false;

   DBField olddbfield = getDBField(newdbfield.getFQName());

   if (olddbfield != null) {

    // The map is updated before the vector search, so the map entry changes even when the vector
    // has no matching field.
    DBFields.put(newdbfield.getFQName(),newdbfield);


    java.util.Vector v = Definition.getDBFieldsVector();
    int n = v.size();

    for (int i=0;i<n;i++) {
     DBField dbfi = (DBField)v.elementAt(i);

     if (dbfi.getFQName().equals(newdbfield.getFQName())) {
      v.setElementAt(newdbfield, i);
      retval = true;
      break;
     }
    }

   }


   return retval;
  }















  /**
   * Updates the given VisualField !
   **/
  public boolean updateVisualField(VisualField newvisualfield) throws SqlException {

   // Same rules as updateDBField, applied to the visual map and vector.
   boolean retval = false;

   VisualField oldvisualfield = getVisualField(newvisualfield.getFQName());

   if (oldvisualfield != null) {

    VisualFields.put(newvisualfield.getFQName(), newvisualfield);


    java.util.Vector v = Definition.getVisualFieldsVector();
    int n = v.size();

    for (int i=0;i<n;i++) {
     VisualField vifi = (VisualField)v.elementAt(i);

     if (vifi.getFQName().equals(newvisualfield.getFQName())) {
      v.setElementAt(newvisualfield, i);
      retval = true;
      break;
     }
    }

   }


   return retval;

  }








  /**
   * removes a DBField given with its column name !
   **/

  public boolean removeField(String fieldfqname) throws SqlException {

   // Removes the DBField first. The visual field is removed only if that succeeded, and
   // CountOfFields drops only when every removal that was attempted succeeded.
   boolean retval = false;

   DBField dbfield = getDBField(fieldfqname);

   if (dbfield != null) {
    DBFields.remove(fieldfqname);
    java.util.Vector v = Definition.getDBFieldsVector();
    // removeElement matches by equals against the instance found in the map.
    retval = v.removeElement(dbfield);
   }

   if (retval) {
		VisualField visualfield = getVisualField(fieldfqname);
      if (visualfield != null) {
      VisualFields.remove(fieldfqname);
      java.util.Vector v = Definition.getVisualFieldsVector();
      retval = v.removeElement(visualfield);
     }
   }

   if (retval) {
    CountOfFields--;
   }

   return retval;
  }








  /**
   * Inserts the given DBField into the specified location !
   **/
  public void insertDBField(DBField newdbfield, int index) throws SqlException {

    // Inserts at a zero-based position, which must be within 0 to the vector size or Vector
    // throws. CountOfFields is not changed here; only insertVisualField changes it.
    Definition.DBFieldsVector.insertElementAt(newdbfield, index);
    DBFields.put(newdbfield.getFQName(),newdbfield);
  }













  /**
   * Inserts the given VisualField into the specified location !
   **/
  public void insertVisualField(VisualField newvisualfield, int index) throws SqlException {

    Definition.VisualFieldsVector.insertElementAt(newvisualfield, index);
    VisualFields.put(newvisualfield.getFQName(),newvisualfield);

    // CountOfFields grows by one for each inserted visual field.
    CountOfFields++;
  }









  /**
   * @return Return the Category !
   */
  public String getCategory() {
    return Category;
  }



  /**
   * @return Return the DboName !
   */
  public String getDboName() {

   // For a flex the table name is reported instead of the stored DboName.
   if (UTIL_.Empty(Definition.FlexName)) {
    return DboName;
   }

   return Definition.TableName;
  }


  /**
   * @return Return the KeyName !
   */
  public String getKeyName() {
    return KeyName;
  }


  /**
   * Sets the KeyName !
   */
  public void setKeyName(String keyname) {
    KeyName = keyname;
  }







  /**
   * @return Return the table name
   */
  public String getTblName() {
    return Definition.TableName;
  }



  /**
   * @return Return the DocTypeID
   */
  public int getDocTypeID() {

   // Only dais tables carry document type ids. Every other model returns -1.
   if (Definition instanceof DaisTableModel) {
    return ((DaisTableModel)Definition).getDocTypeID();
   }

   return -1;
  }


  /**
   * @return Return the SubDocTypeID
   */
  public int getSubDocTypeID() {

   if (Definition instanceof DaisTableModel) {
    return ((DaisTableModel)Definition).getSubDocTypeID();
   }

   return -1;
  }


  /**
   * @return Return the error flag
   */
  public int daisGetErrorFlag() throws SqlException {

   // Non-dais models always report an error flag of 0.
   if (!(Definition instanceof DaisTableModel)) {
    return 0;
   }

   return ((DaisTableModel)Definition).getErrorFlag();
  }



  /**
   * Renumbers a dais model's visual fields so that they sort after the existing ones. Non-dais
   * models are left unchanged.
   */
  public void daisFinalCheck(int lasttabcount) throws SqlException {


   if (!(Definition instanceof DaisTableModel)) {
    return;
   }

   // Offset added to non-zero orders. For example, SearchOrder 3 becomes 100003, and InputOrder 0
   // stays 0.
   int plus = 100000;

   java.util.Vector v = Definition.VisualFieldsVector;

   int n = v.size();

   for (int i=0;i<n;i++) {

    VisualField visualfield1 = (VisualField)Definition.VisualFieldsVector.elementAt(i);

    if (visualfield1.IsSearchable) {
      // Searchable fields keep their relative order. Non-searchable fields are reset to
      // SearchOrder 0.
      visualfield1.SearchOrder = (plus+visualfield1.SearchOrder);
    } else {
      visualfield1.SearchOrder = 0;
	 }

    if (visualfield1.InputOrder != 0) {
      visualfield1.InputOrder = (plus+visualfield1.InputOrder);
	 }

    if (visualfield1.LineNoNo != 0) {
      visualfield1.LineNoNo = (plus+visualfield1.LineNoNo);
	 }

    // Fields shown on input are moved past the earlier tabs. For example, TabNO 2 with
    // lasttabcount 3 becomes 5. Fields not shown on input get tab 0.
    if (visualfield1.InputOrder != 0) {
      visualfield1.TabNO += lasttabcount;
    } else {
      visualfield1.TabNO = 0;
	 }

    // The vector entry and the map entry can be different objects, so the map entry is updated by
    // hand. getVisualField qualifies the bare FieldName only for simple models.
    VisualField visualfield2 = getVisualField(visualfield1.FieldName);

    //update orders in VisualFields member !
	 visualfield2.SearchOrder = visualfield1.SearchOrder;
	 visualfield2.InputOrder = visualfield1.InputOrder;
	 visualfield2.LineNoNo = visualfield1.LineNoNo;
	 visualfield2.TabNO = visualfield1.TabNO;

   }

  }



  /**
   * @return Return a boolean value if this field belongs to the DBOModel's main table !
   */
  public boolean isFieldOfMainTable(String fqfieldname) {

		boolean retval = true;

   // Simple models own every field. Views and flexes compare the table part of the name.
   if (!isSimpleModel()) {

    String tablename = TableNameOf(fqfieldname);

    if (!tablename.equals(getTblName())) {
      retval = false;
    }
   }

		return retval;
  }






  /**
   * @return Return the view name
   */
  public String getViewName() {
    return Definition.ViewName;
  }



  /**
   * @return Return the flex name
   */
  public String getFlexName() {
    return Definition.FlexName;
  }





  /**
   * @return Return the flex recordset
   */
  public SqlFlexRecordSet getFlexRecordSet() {
    return Definition.FlexRecordSet;
  }




  /**
   * @return Check for it is properly ordered !
   */
  public boolean isProperlyOrdered() {

   // False when any searchable field still has SearchOrder 0, which is the value an unordered
   // field has.
   int order = 0;
		boolean retval = true;

   for (int i=0;i<CountOfFields;i++) {

     VisualField field = (VisualField)getVisualFieldsInVector().elementAt(i);

     order = field.SearchOrder;

     if (field.IsSearchable && order==0) {
      retval = false;
     }
   }

  return retval;

  }


  /**
   * @return Return the UniqName of this DBOModel !
   */
   public String getNameOfUniqNameField() {

   // Only fields of the main table count. The first one flagged IsUniqName wins, and "" means
   // there is none.
   String retval = new String("");

   for (int i=0;i<CountOfFields;i++) {

    DBField field = (DBField)getDBFieldsInVector().elementAt(i);

    if (field.TableName.equals(getTblName())) {
     if (field.IsUniqName) {
       retval = field.getFQName();
      break;
     }
    }
   }

   return retval;
  }





  /**
   * @return Return the 1-based position of the UniqName field, or 0 !
   */
   public int getCountOfUniqNameField() {

   int jj = 0;

   for (int i=0;i<CountOfFields;i++) {

    DBField field = (DBField)getDBFieldsInVector().elementAt(i);

    if (field.TableName.equals(getTblName())) {
     if (field.IsUniqName) {
       jj = i+1;
      break;
     }
    }
   }

   return jj;
  }




  /**
   * @return Return the UniqName field of this DBOModel !
   */
   public DBField getUniqNameField() throws SqlException {

    // Returns null when the main table has no uniq name field.
    DBField field = null;

    String s = getNameOfUniqNameField();

    if (!UTIL_.Empty(s)) {
      field = getDBField(s);
    }

    return field;
  }





  /**
   * @return Return the UniqID of this DBOModel !
   */
   public String getNameOfUniqIDField() {

   // Same search as getNameOfUniqNameField, but for the uniq id field.
   String retval = new String("");

   for (int i=0;i<CountOfFields;i++) {

    DBField field = (DBField)getDBFieldsInVector().elementAt(i);

    if (field.TableName.equals(getTblName())) {
     if (field.isUniqID()) {
       retval = field.getFQName();
      break;
     }
    }
   }

   return retval;
  }





  /**
   * @return Return the 1-based position of the UniqID field, or 0 !
   */
   public int getCountOfIdentityField() {

   int jj = 0;

   for (int i=0;i<CountOfFields;i++) {

    DBField field = (DBField)getDBFieldsInVector().elementAt(i);

    if (field.TableName.equals(getTblName())) {
     if (field.isUniqID()) {
       jj = i+1;
      break;
     }
    }
   }

   return jj;
  }




  /**
   * @return Return the UniqID field of this DBOModel !
   */
   public DBField getUniqIDField() throws SqlException {

    // Returns null when the main table has no uniq id field. The select-by-id and history code
    // depend on one being present.
    DBField field = null;

    String s = getNameOfUniqIDField();

    if (!UTIL_.Empty(s)) {
      field = getDBField(s);
    }

    return field;
  }










  /**
   * @return Return the count of Tabs !
   */
  public int getCountOfTabs() {


    // Starts at 1, so a model with no input fields still reports one tab.
    int ii = 1;

		Enumeration e = getVisualFieldsInVector().elements();
		VisualField visual;

		while (e.hasMoreElements()) {
			visual = (VisualField)e.nextElement();
			// Only fields shown on input are counted for tabs.
			if (visual.InputOrder != 0) {
			 if (visual.TabNO > ii) {
			  ii = visual.TabNO;
          }
			}

		}

    return ii;
  }




  /**
   * @return Return the label of the desired tab panel !
   */
  public String getLabelOfTabPanel(int tabpanelno) {


   String ss = "";

   Enumeration e = getVisualFieldsInVector().elements();
   VisualField visual;

   while (e.hasMoreElements()) {

    visual = (VisualField)e.nextElement();

    // Returns the first non-empty title on that tab. It returns "" when no field on the tab has a
    // title.
    if (visual.TabNO==tabpanelno) {

     if (!UTIL_.Empty(visual.ForTabTitle)) {
       ss = visual.ForTabTitle;
       break;
     }

    }

   }

   return ss;
  }






  /**
   * @return Return a boolean value indicating whether this DBOModel has a
   *         really identifying name field or it has an expression !
   */
  public boolean isReallyUniqNameField() {

  		boolean retval = false;

    // Lookup errors are swallowed and reported as false.
    try {

      DBField uniqnamefield = getUniqNameField();

      if (uniqnamefield != null) {
       if (!uniqnamefield.HasDerivedName) {
  		  retval = true;
       }
      }

	 } catch (SqlException e) {

	 }

	 return retval;
  }







  /**
   * @return Return the derived name expression of the UniqName field, if it has one !
   */
  public String getExpressUniqNameField() {

  		String retval = new String();

    // Returns "" when there is no uniq name field, no derived name, or a lookup error.
    try {

      DBField uniqnamefield = getUniqNameField();

      if (uniqnamefield != null) {
       if (uniqnamefield.HasDerivedName) {
  		  retval = uniqnamefield.DerivedName;
       }
      }

	 } catch (SqlException e) {

	 }

	 return retval;
  }









  /**
   * @return Return the history table name !
   */
  public String getHistoryTableName() {
    return Definition.getHistoryTableName();
  }




  /**
   * @return Return the UniqInfos with Vector structure !
   */
  public UniqInfos getUniqInfos() {
    return DBUniqInfos;
  }





  /**
   * @return Return the BuLoInfos with Vector structure !
   */
  public BusinessLogicInfos getBuLoInfos() {
    return BuLoInfos;
  }







  /**
   * @return Return the count of fields in this DBOModel !
   */
  public int getCountOfFields() {
    return CountOfFields;
  }









  /**
   * Sets the description text ...
   */
  public void setDescText(String description) {

   Definition.Description = description;

  }



  /**
   * @return Return the description text ...
   */
  public String getDescText() {
    return Definition.Description;
  }








  /**
   * @return Return an empty record with a copy of every DBField of this DBOModel
   */
  public SqlColumnSet createEmptyRecord() {

    // Built from the sorted map, so the columns are in FQName order. Each is a fresh copy, so
    // filling the record does not touch the model.
    SqlColumnSet currentrecord = new SqlColumnSet();

    DBField dbfield = null;

    Iterator it = getDBFields().values().iterator();

    while (it.hasNext()) {

     dbfield = (DBField)it.next();

     DBField dbfi = DBField.NewInstance(dbfield);

     currentrecord.addColumn(dbfi);
    }

    return currentrecord;
  }







  /**
   * @param database is the desired database which the operation will be done on !
   * @return Return the adequate standard select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database) {

    return createSelectQuery(database, true);
  }





  /**
   * @param database is the desired database which the operation will be done on !
   * @param exclude true means only the definitely readable fields are selected
   * @return Return the adequate standard select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database, boolean exclude) {

   // Columns are added in the sorted FQName order of DBFields. The record builders later read
   // cells by that same order.
   SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

   SortedMap dbfields = getDBFields();

   DBField dbfield = null;

   java.util.Vector fromtables = new java.util.Vector();

   StringBuffer colexp = new StringBuffer();

   Iterator it = dbfields.values().iterator();

   while (it.hasNext()) {

    dbfield = (DBField)it.next();

    colexp.setLength(0);
  	 colexp.append(dbfield.TableName);
    colexp.append(".");
    colexp.append(dbfield.ColumnName);

    //exclude the unavaiable fields from the Flex
    if (exclude) {
     // When exclude is true, fields that are not definitely readable are left out, but their table
     // still joins the from clause.
     if (dbfield.IsDefinitelyReadable) {
      query.addColumn(colexp.toString());
     }
    } else {
     query.addColumn(colexp.toString());
    }

    // Each table is added to the from clause once, in order of first appearance.
    if(!fromtables.contains(dbfield.TableName)) {
      fromtables.addElement(dbfield.TableName);
    }

   }

   int n = fromtables.size();

   for (int i=0;i<n;i++) {
      query.addFromClause((String)fromtables.elementAt(i));
   }

    // The flex where clause is added for every model type, so a FlexRecordSet is expected on the
    // definition.
    query.addWhereClause(getFlexWhereClause());

    return query;
  }






  /**
   * @param database is the desired database which the operation will be done on !
   * @param includefieldlist holds the fully qualified names of the fields
   * @return Return the adequate standard select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database, ArrayList includefieldlist)
     throws SqlException {

   return createSelectQuery(database, includefieldlist, true);
  }





  /**
   * @param database is the desired database which the operation will be done on !
   * @param includefieldlist holds the fully qualified names of the fields
   * @param exclude true means only the definitely readable fields are selected
   * @return Return the adequate standard select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database, ArrayList includefieldlist, boolean exclude)
    throws SqlException {

   SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

   SortedMap dbfields = getDBFields();

   DBField dbfield = null;

   java.util.Vector fromtables = new java.util.Vector();

   StringBuffer colexp = new StringBuffer();

   Iterator it = dbfields.values().iterator();

   while (it.hasNext()) {

    dbfield = (DBField)it.next();

    // A field is selected when it is in the list or is the uniq id. A list without the id still
    // yields the id column.
    boolean add = false;

    if (includefieldlist.contains(dbfield.getFQName())) {
      add = true;
    }

    //exception: IDENTITY is always added !
    if (dbfield.getFQName().equals(getUniqIDField().getFQName())) {
      add = true;
    }


    if (add) {


      colexp.setLength(0);
  	   colexp.append(dbfield.TableName);
      colexp.append(".");
      colexp.append(dbfield.ColumnName);

      //exclude the unavaiable fields from the Flex
      if (exclude) {
       if (dbfield.IsDefinitelyReadable) {
        query.addColumn(colexp.toString());
       }
      } else {
       query.addColumn(colexp.toString());
      }


      if(!fromtables.contains(dbfield.TableName)) {
      fromtables.addElement(dbfield.TableName);
      }

     }

   }

   int n = fromtables.size();

   for (int i=0;i<n;i++) {
    query.addFromClause((String)fromtables.elementAt(i));
   }

   query.addWhereClause(getFlexWhereClause());

   return query;
  }







  /**
   * @param database is the desired database which the operation will be done on !
   * @param specialfieldvector holds the long String fully qualified names
   * @return Return the adequate select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database, java.util.Vector specialfieldvector)
    throws SqlException {

   return createSelectQuery(database, specialfieldvector, true);
  }




  /**
   * @param database is the desired database which the operation will be done on !
   * @param specialfieldvector holds the long String fully qualified names
   * @param exclude true means only the definitely readable fields are selected
   * @return Return the adequate select query based on this DBOModel !
   */
  public SqlQueryModel createSelectQuery(JDBC database, java.util.Vector specialfieldvector, boolean exclude)
    throws SqlException {

    // Only server types 1, 3 and 4 are accepted. Any other type throws before the query is built.
    if (database.getServerType() != 1 &&
        database.getServerType() != 3 &&
        database.getServerType() != 4 ) {

        SqlError error = new SqlError("createSelectQuery(JDBC,Vector,boolean)",DCT.DecodeServerTypeFromIntToString(database.getServerType())+" database is not supported");
        SqlException sqe = new SqlException(error,null);
        throw sqe;
    }


   SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

   SortedMap dbfields = getDBFields();

   DBField dbfield = null;

   java.util.Vector fromtables = new java.util.Vector();

   StringBuffer colexp = new StringBuffer();

   String s = null;

   Iterator it = dbfields.values().iterator();

   while (it.hasNext()) {

    dbfield = (DBField)it.next();

    colexp.setLength(0);
  	 colexp.append(dbfield.TableName);
    colexp.append(".");
    colexp.append(dbfield.ColumnName);

    if (specialfieldvector.contains(dbfield.getFQName())) {

     String fieldtype = dbfield.fieldType();

     // Character and CLOB fields named in the vector are replaced by a flag. It reads '' when the
     // value is NULL and '^^^' otherwise, so only presence is fetched, not the content.
     if (fieldtype.equals("varchar") || fieldtype.equals("text") || fieldtype.equals("text - CLOB")) {
       s = colexp.toString();

       colexp.setLength(0);

       colexp.append("(CASE WHEN ");
       colexp.append(s);
       colexp.append(" IS NULL THEN '' ELSE '^^^'  END)");
     }
    }



    //exclude the unavaiable fields from the Flex
    if (exclude) {
     if (dbfield.IsDefinitelyReadable) {
      query.addColumn(colexp.toString());
     }
    } else {
     query.addColumn(colexp.toString());
    }

    if(!fromtables.contains(dbfield.TableName)) {
      fromtables.addElement(dbfield.TableName);
    }


   }

   int n = fromtables.size();

   for (int i=0;i<n;i++) {
      query.addFromClause((String)fromtables.elementAt(i));
   }

    query.addWhereClause(getFlexWhereClause());

    return query;
  }





  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @return Return the select query command set for the specified id !
   */
  public SqlCommandSet createSelectCommandByID(JDBC database, Object id) throws SqlException {


   SqlQueryModel query = createSelectQuery(database);

   SqlColumnSet columnset = new SqlColumnSet();

   DBField uniqid = getUniqIDField();

   // The where column uses mode 5, the same mode used for every where column in this class.
   columnset.addForWhereColumn(uniqid, id, 5);

   columnset.setQueryModel(query);

   SqlSelect select = new SqlSelect(columnset);

	// Purpose 7 marks the select made by id. The name lookup also uses it.
	select.setPurpose(7);


   SqlCommandSet commandset = new SqlCommandSet(select);



   // Type 0 runs the "on view" business logics, which may add commands to the set.
   commandset = handleBusinessLogics(0, database, (SqlColumnSet)null, id, commandset);


	return commandset;

  }







  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param includefieldlist holds the fully qualified names of the fields
   * @return Return the select query command set for the specified id !
   */
  public SqlCommandSet createSelectCommandByID(JDBC database, Object id, ArrayList includefieldlist)
   throws SqlException {


   SqlQueryModel query = createSelectQuery(database, includefieldlist);

   SqlColumnSet columnset = new SqlColumnSet();

   DBField uniqid = getUniqIDField();

   columnset.addForWhereColumn(uniqid, id, 5);

   columnset.setQueryModel(query);

   SqlSelect select = new SqlSelect(columnset);

	select.setPurpose(7);


   SqlCommandSet commandset = new SqlCommandSet(select);



   commandset = handleBusinessLogics(0, database, (SqlColumnSet)null, id, commandset);


	return commandset;

  }





  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param specialfieldvector holds the long String fully qualified names
   * @return Return the select query command set for the specified id !
   */
  public SqlCommandSet createSelectCommandByID(JDBC database, Object id, java.util.Vector specialfieldvector)
   throws SqlException {

   SqlQueryModel query = createSelectQuery(database, specialfieldvector);

   SqlColumnSet columnset = new SqlColumnSet();


   DBField uniqid = getUniqIDField();


   columnset.addForWhereColumn(uniqid, id, 5);

   columnset.setQueryModel(query);

   SqlSelect select = new SqlSelect(columnset);

	select.setPurpose(7);


   SqlCommandSet commandset = new SqlCommandSet(select);

   commandset = handleBusinessLogics(0, database, (SqlColumnSet)null, id, commandset);


	return commandset;

  }





  /**
   * @param database is the desired database which the read operation will be done on !
   * @param name is the unique name of the record which will be read !
   * @return Return the select query command set for the specified name !
   */
  public SqlCommandSet createSelectCommandByName(JDBC database, Object name) throws SqlException {


   SqlQueryModel query = createSelectQuery(database);

   SqlColumnSet columnset = new SqlColumnSet();

   DBField uniqname = getUniqNameField();

   columnset.addForWhereColumn(uniqname, name, 5);

   columnset.setQueryModel(query);

   SqlSelect select = new SqlSelect(columnset);

	select.setPurpose(7);

   // Unlike the select-by-id methods, no business logics are applied to a select by name.
   SqlCommandSet commandset = new SqlCommandSet(select);


   return commandset;

  }









 



  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @return Return the record set with the specified id !
   */
  public SqlColumnSet selectRecord(JDBC database, Object id) throws SqlException {

   // Returns only the first row. Zero rows throw an SqlException that names the model and the id.
   SqlColumnSet columnset = null;

   java.util.Vector v = selectRecordsByID(database, id);

   if (v.size() >0) {

     columnset = (SqlColumnSet)v.elementAt(0);

   } else {

     throw new SqlException("selectRecord", "no record was found in '" + getDboName() + "' with " + id);
   }

   return columnset;
  }




  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param includefieldlist holds the fully qualified names of the fields
   * @return Return the record set with the specified id and list !
   */
  public SqlColumnSet selectRecord(JDBC database, Object id, ArrayList includefieldlist)
   throws SqlException {

   SqlColumnSet columnset = null;

   java.util.Vector v = selectRecordsByID(database, id, includefieldlist);

   if (v.size() >0) {

     columnset = (SqlColumnSet)v.elementAt(0);

   } else {

     throw new SqlException("selectRecord", "no record was found in '" + getDboName() + "' with " + id);
   }

   return columnset;
  }




  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param specialfieldvector holds the long String fully qualified names
   * @return Return the record set with the specified id and list !
   */
  public SqlColumnSet selectRecord(JDBC database, Object id, java.util.Vector specialfieldvector)
    throws SqlException {

   SqlColumnSet columnset = null;

   java.util.Vector v = selectRecordsByID(database, id, specialfieldvector);

   if (v.size() >0) {

     columnset = (SqlColumnSet)v.elementAt(0);

   } else {

     throw new SqlException("selectRecord", "no record was found in '" + getDboName() + "' with " + id);
   }

   return columnset;
  }














  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @return Return the column sets with the specified id !
   */
  public java.util.Vector selectRecordsByID(JDBC database, Object id) throws SqlException {

    java.util.Vector retval = new java.util.Vector();

    SqlCommandSet commandset = createSelectCommandByID(database, id);

    // The query model is taken before execution, so every returned record refers to it.
    SqlQueryModel query = commandset.getElementAt(0).getColumnSet().getQueryModel();

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);

    java.util.Vector rows = result.ResultVector;

    SqlRow row = null;
    SqlColumnSet currentrecord = null;
    Iterator it = null;

    int nor = rows.size();

    DBField dbfield = null;

    Object o;

    DBField dbfi = null;

    for (int i=0;i<nor;i++) {

      row = (SqlRow)rows.elementAt(i);

      currentrecord = new SqlColumnSet();

      currentrecord.setQueryModel(query);


      // Cells are matched to fields by position in the sorted map order. This holds only while the
      // query has one column per field in that order, i.e. no fields were left out.
      it = getDBFields().values().iterator();

      int j=0;

      while (it.hasNext()) {

       dbfield = (DBField)it.next();

       o = row.getCellValueAt(j);

       dbfi = DBField.NewInstance(dbfield);

       // setOldAndNewValue gives each column the same old and new value, so a later update
       // compares against what was read.
       dbfi.setOldAndNewValue(o);

       currentrecord.addColumn(dbfi);

       j++;
      }

      retval.addElement(currentrecord);

    }

    return retval;
  }






  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param includefieldlist holds the fully qualified names of the fields
   * @return Return the column sets with the specified id and list !
   */
  public java.util.Vector selectRecordsByID(JDBC database, Object id, ArrayList includefieldlist)
    throws SqlException {

    java.util.Vector retval = new java.util.Vector();

    SqlCommandSet commandset = createSelectCommandByID(database, id, includefieldlist);

    SqlQueryModel query = commandset.getElementAt(0).getColumnSet().getQueryModel();

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);

    java.util.Vector rows = result.ResultVector;

    SqlRow row = null;
    SqlColumnSet currentrecord = null;
    Iterator it = null;

    int nor = rows.size();

    DBField dbfield = null;

    Object o;

    DBField dbfi = null;

    for (int i=0;i<nor;i++) {

      row = (SqlRow)rows.elementAt(i);

      currentrecord = new SqlColumnSet();

      currentrecord.setQueryModel(query);


      it = getDBFields().values().iterator();

      int j=0;

      while (it.hasNext()) {

       dbfield = (DBField)it.next();

       // Fields left out of the query have no cell in the row.
       if (!query.ColVector.contains(dbfield.TableName+"."+dbfield.ColumnName)) {
        continue;
       }

       o = row.getCellValueAt(j);

       dbfi = DBField.NewInstance(dbfield);

       dbfi.setOldAndNewValue(o);

       currentrecord.addColumn(dbfi);

       j++;
      }

      retval.addElement(currentrecord);

    }

    return retval;
  }






  /**
   * @param database is the desired database which the read operation will be done on !
   * @param id is the primary key of the record which will be read !
   * @param specialfieldvector holds the long String fully qualified names
   * @return Return the column sets with the specified id and list !
   */
  public java.util.Vector selectRecordsByID(JDBC database, Object id, java.util.Vector specialfieldvector)
    throws SqlException {

    java.util.Vector retval = new java.util.Vector();

    SqlCommandSet commandset = createSelectCommandByID(database, id, specialfieldvector);

    SqlQueryModel query = commandset.getElementAt(0).getColumnSet().getQueryModel();

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);

    java.util.Vector rows = result.ResultVector;

    SqlRow row = null;
    SqlColumnSet currentrecord = null;
    Iterator it = null;

    int nor = rows.size();

    DBField dbfield = null;

    Object o;

    DBField dbfi = null;

    for (int i=0;i<nor;i++) {

      row = (SqlRow)rows.elementAt(i);

      currentrecord = new SqlColumnSet();

      currentrecord.setQueryModel(query);


      it = getDBFields().values().iterator();

      int j=0;

      while (it.hasNext()) {

       dbfield = (DBField)it.next();

       o = row.getCellValueAt(j);

       dbfi = DBField.NewInstance(dbfield);

       dbfi.setOldAndNewValue(o);

       currentrecord.addColumn(dbfi);

       j++;
      }

      retval.addElement(currentrecord);

    }

    return retval;
  }






  /**
   * @param row - one Row from the resultset
   * @param querymodel - the model what was used for this kind of query !
   * @return Return SqlColumnSet translated from the SqlRow using the SqlQueryModel ...
   */
  public SqlColumnSet createColumnSetFromRow(SqlRow row, SqlQueryModel querymodel)
     throws SqlException {

       // Unlike the select-by-id methods, this follows the query's own column list, so left-out
       // fields do not shift the cells. Each column name must be a qualified name that getDBField
       // resolves.
       java.util.Vector colvector = querymodel.ColVector;

       int n = colvector.size();

       SqlColumnSet record = new SqlColumnSet();

       record.setQueryModel(querymodel);


       for (int i=0;i<n;i++) {

        String columnname = (String)colvector.elementAt(i);

        DBField dbfield = getDBField(columnname);

        DBField dbfi = DBField.NewInstance(dbfield);

        Object o = row.getCellValueAt(i);

        dbfi.setOldAndNewValue(o);

        record.addColumn(dbfi);
       }

       return record;
  }












  /**
   * @param database is the desired database which the read operation will be done on !
   * @param name is the unique name of the record which will be read !
   * @return Return Vector containing the column sets with the specified name !
   */
  public java.util.Vector selectRecordsByName(JDBC database, Object name) throws SqlException {

    java.util.Vector retval = new java.util.Vector();

    SqlCommandSet commandset = createSelectCommandByName(database, name);

    SqlQueryModel query = commandset.getElementAt(0).getColumnSet().getQueryModel();

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);

    java.util.Vector rows = result.ResultVector;

    SqlRow row = null;
    SqlColumnSet currentrecord = null;
    Iterator it = null;

    int nor = rows.size();

    DBField dbfield = null;

    Object o;

    DBField dbfi = null;

    for (int i=0;i<nor;i++) {

      row = (SqlRow)rows.elementAt(i);

      currentrecord = new SqlColumnSet();

      currentrecord.setQueryModel(query);


      it = getDBFields().values().iterator();

      int j=0;

      while (it.hasNext()) {

       dbfield = (DBField)it.next();

       o = row.getCellValueAt(j);

       dbfi = DBField.NewInstance(dbfield);

       dbfi.setOldAndNewValue(o);

       currentrecord.addColumn(dbfi);

       j++;
      }

      retval.addElement(currentrecord);

    }

    return retval;
  }
























  /**
   * @param database is the desired database which the select operation will be done on !
   * @param columnset is the column set !
   * @return Return the column sets
   */
  public java.util.Vector selectRecordsByColumnSet(JDBC database, SqlColumnSet columnset)
    throws SqlException {

               java.util.Vector retval = new java.util.Vector();

               // accept only the definitely readable columns
               SqlQueryModel query = createSelectQuery(database, true); 

               columnset.setQueryModel(query);

               SqlSelect select = new SqlSelect(columnset);

               SqlCommandSet commandset = new SqlCommandSet(select);

               java.util.Vector v = database.doCommands(commandset);

               SqlResult result = (SqlResult)v.elementAt(0);

               java.util.Vector rows = result.ResultVector;

               SqlRow row = null;
               SqlColumnSet currentrecord = null;
               Iterator it = null;

               int nor = rows.size();

               DBField dbfield = null;

               Object o;

               DBField dbfi = null;

               for (int i=0;i<nor;i++) {

                 row = (SqlRow)rows.elementAt(i);

                 currentrecord = new SqlColumnSet();

                 currentrecord.setQueryModel(query);


                 it = getDBFields().values().iterator();

                 int j=0;

                 while (it.hasNext()) {

                  dbfield = (DBField)it.next();

                  o = row.getCellValueAt(j);

                  dbfi = DBField.NewInstance(dbfield);

                  dbfi.setOldAndNewValue(o);

                  currentrecord.addColumn(dbfi);

                  j++;
                 }

                 retval.addElement(currentrecord);

               }

               return retval;
    }














  /**
   * @param type is the type of the operation which will be done !
   * @param currentrecord is the current record which will be treated !
   * @param database is the desired database which the operation will be done on !
   * @return Return the desired command set against the database
   */
  public SqlCommandSet createCommandSetForOperation(int type, SqlColumnSet currentrecord, JDBC database)
    throws SqlException {

  	 // Operation types: 1 insert, 3 update, 4 delete. Business logics use 0 for view.
  	 StringBuffer sb = new StringBuffer();

    SqlCommandSet commandset = new SqlCommandSet();
    SqlCommand command = null;

    // Simple models get a single command with purpose 1. Any other type leaves the command null.
    if (isSimpleModel()) {

     if (type == 1) {
      command = new SqlInsert(currentrecord);
     } else if (type == 3) {
       command = new SqlUpdate(currentrecord);
     } else if (type == 4) {
       command = new SqlDelete(currentrecord);
     }


     command.setPurpose(1);

     commandset.addElement(command);

    } else {




		SqlFlexRecordSet flexrecordset = getFlexRecordSet();


		Enumeration enu = null;
		SqlFlexRecord flexrecord = null;

    	SqlColumnSet onerecord = null;
		SqlColumn column = null;
    	String tablename = getTblName();


		// For a flex the main table's command is built first and added first. doUpdate, doInsert
		// and doDelete read the first result, so this order matters.
		onerecord = new SqlColumnSet();

		enu = currentrecord.elements();

		while (enu.hasMoreElements()) {

			column = (SqlColumn)enu.nextElement();

			// Only columns whose TableName matches are copied into the command for that table.
			if (column.TableName.equals(tablename)) {
				onerecord.addColumn(new SqlColumn(column));
			}

		}


      if (type == 1) {
       command = new SqlInsert(onerecord);
      } else if (type == 3) {
        command = new SqlUpdate(onerecord);
      } else if (type == 4) {
        command = new SqlDelete(onerecord);
      }






   // Logging requires an identity column in the split record. Because the threshold is low, the
   // log is built at nearly every log level.
   if (Util.GetLogLevel() >= -10000) {
    sb.setLength(0);
    sb.append("createCommandSetForOperation: ");
    sb.append(tablename);
    sb.append(" ,");
    sb.append("UniqIDField: ");
    sb.append(onerecord.getIdentityColumn().getFQName());
    sb.append("=");
    sb.append(""+onerecord.getByFQName(onerecord.getIdentityColumn().getFQName()).NewValue);
    sb.append(UTIL_.CRLF);
    sb.append(command.likeSQL());
    sb.append(UTIL_.CRLF);
    sb.append(UTIL_.CRLF);
    Util.Log("DBOModel",sb.toString(),-10000);
   }






      // Flex table commands use purpose 2. Single-table commands use purpose 1.
      command.setPurpose(2);

      commandset.addElement(command);




		Iterator it = flexrecordset.values().iterator();

		while (it.hasNext()) {


			flexrecord = (SqlFlexRecord)it.next();

			tablename = flexrecord.TableName;

		    // The main table was handled above, so it is skipped while the other flex tables get
		    // their own commands.
		    if (!tablename.equals(getTblName())) {


				onerecord = new SqlColumnSet();

				enu = currentrecord.elements();

				while (enu.hasMoreElements()) {

					column = (SqlColumn)enu.nextElement();

					if (column.TableName.equals(tablename)) {
						onerecord.addColumn(new SqlColumn(column));
					}

				}


      		if (type == 1) {
       			command = new SqlInsert(onerecord);
      		} else if (type == 3) {
        			command = new SqlUpdate(onerecord);
      		} else if (type == 4) {
        			command = new SqlDelete(onerecord);
      		}




   				if (Util.GetLogLevel() >= -10000) {
    				sb.setLength(0);
    				sb.append("createCommandSetForOperation: ");
    				sb.append(tablename);
    				sb.append(" ,");
    				sb.append("UniqIDField: ");
    				sb.append(onerecord.getIdentityColumn().getFQName());
    				sb.append("=");
    				sb.append(""+onerecord.getIdentityColumn().NewValue);
    				sb.append(UTIL_.CRLF);
    				sb.append(command.likeSQL());
    				sb.append(UTIL_.CRLF);
    				sb.append(UTIL_.CRLF);
    				Util.Log("DBOModel",sb.toString(),-10000);
   				}






				command.setPurpose(2);

				commandset.addElement(command);


			}

		}



    }


    // Business logics run before the history log, so the commands they add are already in the set
    // when history scans it.
    commandset = handleBusinessLogics(type, database, currentrecord, (Object)null, commandset);

    commandset = handleHistoryLog(type, database, currentrecord, (Object)null, commandset);


   return commandset;
  }










   public void enableBusinessLogics(boolean enable) {
     EnableBusinessLogics = enable;
   }

   /**
    * The parameter is ignored.
    */
   public boolean isEnabledBusinessLogics(boolean enable) {
     return EnableBusinessLogics;
   }



   /**
    * Runs the handler of each info whose Operation equals type and appends an SqlBuLo when the
    * handler asks for a callback. It returns the set unchanged when logics are disabled or there
    * are none.
    */
   private SqlCommandSet handleBusinessLogics(int type,JDBC database,SqlColumnSet currentrecord,Object uniqid,SqlCommandSet commandset)
   throws SqlException {

     if (!EnableBusinessLogics) {
         return commandset;
     }

     if (BuLoInfos.isEmpty()) {
         return commandset;
     }


     // Handlers are produced once per model, on first use, under the BuLoInfos lock. The lock only
     // guards creation, not the loop below.
     synchronized (BuLoInfos) {
      if (BuLoHandlers.size()==0) {
       BuLoHandlers = BusinessLogicFactory.ProduceHandlers(BuLoInfos);
      }
     }


      BusinessLogicInfo buloinfo = null;

      BusinessLogicHandler handler = null;

      int n = BuLoHandlers.size();

      for (int i=0;i<n;i++) {

       // Handlers and infos are matched by index, so ProduceHandlers must return one handler per
       // info in the same order.
       buloinfo = BuLoInfos.elementAt(i);

       boolean todo = false;

       if (buloinfo.Operation == type) {


        todo = true;


       handler = (BusinessLogicHandler)BuLoHandlers.elementAt(i);


          if (type == 1 && buloinfo.Operation == 1) {

            commandset = handler.doOnNew(database,currentrecord,commandset);
            
          } else if (type == 3 && buloinfo.Operation == 3) {

            commandset = handler.doOnModify(database,currentrecord,commandset);

          } else if (type == 4 && buloinfo.Operation == 4) {

            commandset = handler.doOnDelete(database,currentrecord,commandset);

          } else if (type == 0 && buloinfo.Operation == 0) {

            commandset = handler.doOnView(database,uniqid,commandset);

          }


        if (todo) {

          SqlBuLo bulo = null;

          // An SqlBuLo is added only when the handler asks for a server callback after commit, a
          // client callback, or both.
          if (handler.needCallbackFromServerAfterSuccessfulAndCommittedCommandSet() || handler.needCallbackOnClientSideAfterSuccessfulCommandSet()) {

           bulo = new SqlBuLo(handler.getClass().getName(),buloinfo.Operation);

           if (handler.needCallbackFromServerAfterSuccessfulAndCommittedCommandSet()) {
            handler.confideParametersForServerSide(bulo.ColumnSet);
           }

           if (handler.needCallbackOnClientSideAfterSuccessfulCommandSet()) {
             bulo.setTransientBuLo(handler);
           }

          }


          if (bulo != null) {
           commandset.addElement(bulo);
          }


        }


       }

      }



     return commandset;
   }




   public void enableHistoryLog(boolean enable) {
     EnableHistoryLog = enable;
   }

   public boolean isHistoryLogEnabled() {
     return EnableHistoryLog;
   }



  /**
   * Appends history rows for each data command. An update gives a "before" and an "after" row, a
   * delete gives "delete", and an insert gives "insert". The original commands stay first in the
   * returned set.
   */
  private SqlCommandSet handleHistoryLog(int type,JDBC database,SqlColumnSet currentrecord,Object uniqid,SqlCommandSet commandset)
  throws SqlException {


      if (!EnableHistoryLog) {
          return commandset;
       }


   String tablename = null;
   String historytablename = null;
   int historytablesigninglevel = 0;
   boolean historytabletimestampingenabled = false;

   SqlColumn column = null;

   StringBuffer sb = new StringBuffer();



   SqlCommandSet retcommandset = new SqlCommandSet(commandset);

   int n = commandset.size();

   for (int i=0;i<n;i++) {


     SqlCommand command = commandset.getElementAt(i);


     // BuLo commands and signed inserts are skipped, so history rows are never logged again.
     if ((command instanceof SqlBuLo) || (command instanceof SqlInsertSignedByServer)) {
       continue;
     }




     //step.1: get original tablename !
     column = command.getColumnSet().getIdentityColumn();

     // Without an identity column, the first column is used to find the table name.
     if (column==null) {

      column = command.getColumnSet().getByNO(1);
     }

     tablename = column.TableName;




     //step.2: get shadow table name !
     DBOModel origtablemodel = null;
     historytablename = null;

     try {

      origtablemodel = getDBOModelForTable(database, tablename);

      historytablename = origtablemodel.Definition.HistoryTableName;
      historytablesigninglevel = origtablemodel.Definition.HistoryTableSigningLevel;
      historytabletimestampingenabled = origtablemodel.Definition.HistoryTableTimeStampingEnabled;

     } catch (SqlException sqe) {

      // a missing table is tolerated, any other error goes on
      boolean ok = false;

      // Only a missing table is tolerated, detected from its error text. The history name then
      // stays empty, which skips the command.
      if (sqe.getSqlError() != null && sqe.getSqlError().getErrorMessage().indexOf("' table doesn't exist in ") > -1) {
       ok = true;
      }

      if (!ok) {
       throw sqe;
      }
     }


     if (UTIL_.Empty(historytablename)) {
       continue;
     }



    //step.3: the table exists or not ?
    Date opdate = database.getServerCurrentDateTime();


    // Creates the history table on the fly when it does not exist yet.
    CheckHistoryTableExists(database, Definition.Category, tablename, historytablename, null);





    //step.4: build the associated shadow table !
    sb.setLength(0);

    sb.append("@");
    sb.append(historytablename);
    sb.append("/");
    sb.append(tablename);
    sb.append("@");

    String name = sb.toString();

    DBOModel shadowtablemodel = new DBOModel(Definition.Category, name, database, null);


    // The identity's old value is the row key used to read the current row before the command
    // runs.
    Object rid = command.getColumnSet().getIdentityColumn().OldValue;







    //step.5: use SqlInsertSignedByServer from SqlUpdate/SqlDelete, if necessary ?

    SqlColumnSet shadowrecord1 = null;

    // The row is read before the command is applied, so it holds the values before the change.
    if ( (command instanceof SqlUpdate) || (command instanceof SqlDelete) ) {


     /*
       SqlUpdate & SqlDelete objects cannot be used to update DB, because
       origtablemodel and shadowtablemodel have different serial numbers for uniqid !
       We will solve this problem through building an SqlInsertSignedByServer command,
       which inserts a complete record with a new shadow id !
     */

       shadowrecord1 = shadowtablemodel.createEmptyRecord();

      /*
          select only this uniqid, with the where clause !
      */

      SqlColumnSet origrecord = origtablemodel.selectRecord(database, rid);


     Enumeration e = origrecord.elements();

     while (e.hasMoreElements()) {

      SqlColumn origcolumn = (SqlColumn)e.nextElement();

      // The shadow table is expected to have every column of the original. A missing one gives a
      // null column here.
      SqlColumn shadowcolumn = shadowrecord1.getByColumnName(origcolumn.ColumnName);


      //Split OldValue into NewValue and OldValue !
      shadowcolumn.setOldAndNewValue(origcolumn.OldValue);

     }



     column = shadowrecord1.getByColumnName("OpDate");


     // opdate - this value could differ from the real one, because this came from client side !
     // in order to not to compromise the sequence of the operations, we will use database specific SQL function
     //     to call back in SqlInsertSignedByServer command !


     try {

       // The date is taken as SQL on the server, so the history order follows the server clock,
       // not the client clock.
       column.SQLforNewValue = SqlUtils.GetRDBMSdate(database.getServerType());

     } catch (Exception exc) {

       column.setNewValue(opdate);
     }



     column = shadowrecord1.getByColumnName("OpCode");

     if (command instanceof SqlUpdate) {

       column.setNewValue("before");

     } else if (command instanceof SqlDelete) {

       column.setNewValue("delete");
     }

    }



  SqlColumnSet shadowrecord2 = null;

  if ( (command instanceof SqlInsert) || (command instanceof SqlUpdate) ) {


    if (command instanceof SqlInsert) {

      shadowrecord2 = shadowtablemodel.createEmptyRecord();

      Enumeration e = command.getColumnSet().elements();
      while (e.hasMoreElements()) {

       column = (SqlColumn) e.nextElement();

       SqlColumn shadowcolumn = shadowrecord2.getByColumnName(column.ColumnName);

       shadowcolumn.setOldAndNewValue(column.NewValue);

       // An auto-increment id has no value yet before the insert. The history row takes the
       // identity the server used last.
       if (column.IsIdentity && column.IsAutoIncrement) {

        // We use real identity values everywhere, not shadow !
          try {

            shadowcolumn.SQLforNewValue = SqlUtils.SQLforNewValueByLastUsedIdentity(column,database.getServerType());

          } catch (Exception exc) {

           SqlError error = new SqlError("DBOModel.handleHistoryLog","Unable to set SQLforNewValue by "+column);
           SqlException sqe = new SqlException(error,exc);
           throw sqe;

          }

       }

      }

    } else {

      // For an update, the current row is loaded first and the changed columns are then laid over
      // it. This gives the full row after the change.
      shadowrecord2 = shadowtablemodel.createEmptyRecord();

      /*
          select only this uniqid, with the where clause !
       */

      SqlColumnSet origrecord = origtablemodel.selectRecord(database,rid);

      Enumeration e1 = origrecord.elements();

      while (e1.hasMoreElements()) {

       SqlColumn origcolumn = (SqlColumn)e1.nextElement();

       SqlColumn shadowcolumn = shadowrecord2.getByColumnName(origcolumn.ColumnName);


       //Split OldValue into NewValue and OldValue !
       shadowcolumn.setOldAndNewValue(origcolumn.OldValue);

      }

      Enumeration e2 = command.getColumnSet().elements();

      while (e2.hasMoreElements()) {

       column = (SqlColumn) e2.nextElement();

       SqlColumn shadowcolumn = shadowrecord2.getByColumnName(column.ColumnName);


       //Because in this result set we have the previous values already (Original values of SqlUpdate),
       //we should write the NewValue !
       shadowcolumn.setOldAndNewValue(column.NewValue);
      }



    }


     column = shadowrecord2.getByColumnName("OpDate");


        // opdate - this value could differ from the real one, because this came from client side !
        // in order to not to compromise the sequence of the operations, we will use database specific SQL function
        //     to call back in SqlInsertSignedByServer command !


       try {

         column.SQLforNewValue = SqlUtils.GetRDBMSdate(database.getServerType());

       } catch (Exception exc) {

         column.setNewValue(opdate);
       }





      column = shadowrecord2.getByColumnName("OpCode");

      if (command instanceof SqlInsert) {

        column.setNewValue("insert");

      } else if (command instanceof SqlUpdate) {

        column.setNewValue("after");

      }

   }







   if (command instanceof SqlUpdate) {

     SqlUpdate update = (SqlUpdate)command;

     // An update that changes nothing writes no history rows.
     if (!update.checkReallyToDo()) {
       shadowrecord1 = null;
       shadowrecord2 = null;
     }
   }





    // Update 'DateFirstApp' & ./or 'DateLastMod' field !

    if (shadowrecord1!=null) {

      // before
      column = shadowrecord1.getByColumnName("DateFirstApp");

      if (column!=null) {

        // These dates are marked with UNDER_SYNC on the "before" row, and also on the "after" row
        // where the operation sets them.
        column.ActuateString = UNDER_SYNC;

         shadowrecord1.replaceColumn(column);
      }


      column = shadowrecord1.getByColumnName("DateLastMod");

      if (column!=null) {

        column.ActuateString = UNDER_SYNC;

         shadowrecord1.replaceColumn(column);




      }


   // next, add a signed insert to the end of the command set !
      SqlInsertSignedByServer signedinsert = new SqlInsertSignedByServer(shadowrecord1);

      // The signing level and time stamping come from the original table's history settings.
      signedinsert.setSigningLevel(historytablesigninglevel);
      signedinsert.setTimeStampingEnabled(historytabletimestampingenabled);

      retcommandset.addElement(signedinsert);
    }





    if (shadowrecord2!=null) {

      // after

      column = shadowrecord2.getByColumnName("DateFirstApp");

      if (column!=null) {

       // On an update the first appearance date is kept. On an insert it is left as set by the
       // values copied from the command.
       if (command instanceof SqlUpdate) {

        column.ActuateString = UNDER_SYNC;

         shadowrecord2.replaceColumn(column);
       }

      }





      column = shadowrecord2.getByColumnName("DateLastMod");

      if (column!=null) {

       if (command instanceof SqlInsert) {

        column.ActuateString = UNDER_SYNC;

         shadowrecord2.replaceColumn(column);
       }

        if (command instanceof SqlUpdate) {

        // opdate - this value could differ from the real one, because this came from client side !
        // in order to not to compromise the sequence of the operations, we will use database specific SQL function
        //     to call back in SqlInsertSignedByServer command !


        try {

         // On an update the last change date is the server's current date.
         column.SQLforNewValue = SqlUtils.GetRDBMSdate(database.getServerType());

        } catch (Exception exc) {

         column.setNewValue(opdate);
        }

       }

      }


      // next, add a 'signed insert' to the end of the command set !
      SqlInsertSignedByServer signedinsert = new SqlInsertSignedByServer(shadowrecord2);

      signedinsert.setSigningLevel(historytablesigninglevel);
      signedinsert.setTimeStampingEnabled(historytabletimestampingenabled);

      retcommandset.addElement(signedinsert);

     }

    }



   return retcommandset;
  }




  private DBOModel getDBOModelForTable(JDBC database, String tablename) throws SqlException {

   // The model's own table returns itself with no lookup.
   if (tablename.equals(getDboName())) {
    return this;
   }


   boolean onserverside = false;

   // The class name tells whether this runs in the server process. Clients ask the database for
   // the model.
   if (database.getClass().getName().equals("telvilia.sql.server.LocalJDBC")) {
    onserverside = true;
   }

   if (!onserverside) {
    return database.getDBOModel(Definition.Category, tablename);
   }


   DBOModel dbomodel = null;

   // on the server side the model is taken from the server service, looked up by reflection
   try {

     ClassLoader cl = database.getClass().getClassLoader();

     Class clazz = cl.loadClass("telvilia.coll.app.server.dbo.Service");

     Class[] parameterTypes = {Class.forName("java.lang.String"), Class.forName("java.lang.String"),
                               cl.loadClass("telvilia.sql.server.LocalJDBC")};

     // The array has one value for each parameter of the method.
     Object[] parameterValues = {Definition.Category, tablename, database};

     Method method = clazz.getMethod("GetDBOModel", parameterTypes);

     Object retobj = method.invoke(null, parameterValues);

     dbomodel = (DBOModel)retobj;

   } catch (Throwable t) {

     dbomodel = new DBOModel(Definition.Category, tablename, database, null);
   }

   return dbomodel;
  }




  public static void CheckHistoryTableExists(JDBC database, String category, String tablename, String historytablename, Translator translator)
   throws SqlException {


         // Nothing is done when the history table already exists.
         if (SqlUtils.IsTableExistsInDatabase(database, historytablename)) {
          return;
         }


         StringBuffer sb = new StringBuffer();

    		sb.append("@");
    		sb.append(historytablename);
    		sb.append("/");
    		sb.append(tablename);
    		sb.append("@");

    		String name = sb.toString();

         DBOModel dbomodel = new DBOModel(category, name, database, translator);

         DBOModel.CreateHistoryTable(database, dbomodel);

  }



  public static SqlResult CreateHistoryTable(JDBC database, DBOModel dbomodel) throws SqlException {

      /*
         Create shadow table !
      */


      SqlResult result = null;

    try {


        // Writes create-table and index statements only: no drop, inserts or truncate, and no
        // header comment.
        StringBuffer sqlscript = DBOModel.GenerateSQLScript(dbomodel,database,true,false,false,false,true,null,false);




        //Log it !
        StringBuffer sb = new StringBuffer();

        sb.append(dbomodel.getDboName());
        sb.append(" table created:\n");
        sb.append(sqlscript);

        Util.Log(sb.toString(),800);


        //Create shadow table on DB
        result = database.executeBatch(sqlscript.toString(), SqlUtils.StatementEndSign(database.getServerType()));

        // The batch result is not trusted alone. Creation is confirmed by checking the table
        // exists.
        if (!SqlUtils.IsTableExistsInDatabase(database, dbomodel.getDboName())) {
         throw new java.lang.RuntimeException(sqlscript.toString());
        }


    String SQL = "SELECT count(*) FROM "+dbomodel.getDboName();

     // Two counts are run with their errors ignored, right after the table is created.
     try { database.execSQL(SQL,"0","0");} catch (Exception e){}
     try { database.execSQL(SQL,"0","0");} catch (Exception e){}



    } catch (SqlException e) {

      throw e;

    } catch (Exception e) {

      SqlError error = new SqlError("DBOModel.CreateHistoryTable(jdbc,'"+dbomodel.getDboName()+"')","Unable to create history table");
      SqlException sqe = new SqlException(error,e);
      throw sqe;
    }

    return result;

  }










  /**
   * @param record is the column set of the desired row !
   * @return Return the SqlInsertSignedByServer to work with !
   */
  public SqlInsertSignedByServer createInsertSignedByServer(SqlColumnSet record) throws SqlException {

    return new SqlInsertSignedByServer(record);
  }







  /**
   * @param record is the column set of the desired row !
   * @return Return the SqlUpdateSignedByServer to work with !
   */
  public SqlUpdateSignedByServer createUpdateSignedByServer(SqlColumnSet record) throws SqlException {

    return new SqlUpdateSignedByServer(record);
  }





  /**
   * @param database is the desired database which the update operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the RecNO of the first result !
   */
  public int doUpdate(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(3, currentrecord, database);

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);


    // The result of the first command, which is the main table's, is returned.
    return result.RecNO;
  }









  /**
   * @param database is the desired database which the update operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the command set for the update !
   */
  public SqlCommandSet createCommandSetForUpdate(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(3, currentrecord, database);

    return commandset;
  }





  /**
   * @param database is the desired database which the insert operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the RecNO of the first result !
   */
  public int doInsert(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(1, currentrecord, database);

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);


    return result.RecNO;
  }









  /**
   * @param database is the desired database which the insert operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the command set for the insert !
   */
  public SqlCommandSet createCommandSetForInsert(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(1, currentrecord, database);

    return commandset;
  }








  /**
   * @param database is the desired database which the insert operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the last uniq id of the first result !
   */
  public int RIDofDoInsert(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(1, currentrecord, database);

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);


    // Returns the id generated for the first command, which is the main table's insert.
    return result.LastUniqID;
  }












  /**
   * @param database is the desired database which the delete operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the RecNO of the first result !
   */
  public int doDelete(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(4, currentrecord, database);

    java.util.Vector v = database.doCommands(commandset);

    SqlResult result = (SqlResult)v.elementAt(0);


    return result.RecNO;
  }









  /**
   * @param database is the desired database which the delete operation will be done on !
   * @param currentrecord is the column set of the desired row !
   * @return Return the command set for the delete !
   */
  public SqlCommandSet createCommandSetForDelete(JDBC database, SqlColumnSet currentrecord) throws SqlException {

    SqlCommandSet commandset = createCommandSetForOperation(4, currentrecord, database);

    return commandset;
  }






  /**
   * Splits at the first dot. For example, "T.F" gives "T" and a name without a dot gives "". It
   * uses 1-based Substr.
   */
  public static String TableNameOf(String fqfieldname) {
    int pos = fqfieldname.indexOf(".");
    String tablename;
    String fieldname;
    if (pos >= 0) {
      tablename = UTIL_.Substr(fqfieldname, 1, pos);
      fieldname = UTIL_.Substr(fqfieldname, pos+2);
    } else {
      tablename = "";
      fieldname = fqfieldname;
    }

    return tablename;
  }





  /**
   * For example, "T.F" gives "F". A name without a dot is returned whole.
   */
  public static String FieldNameOf(String fqfieldname) {
    int pos = fqfieldname.indexOf(".");
    String tablename,fieldname;
    if (pos >= 0) {
      tablename = UTIL_.Substr(fqfieldname, 1, pos);
      fieldname = UTIL_.Substr(fqfieldname, pos+2);
    } else {
      tablename = "";
      fieldname = fqfieldname;
    }

    return fieldname;
  }






     @Override
     public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append("{DBOModel ");

        // Checked in this order: view name, flex name, dais, then plain table.
        if ( !UTIL_.Empty(Definition.ViewName) ) {
            sb.append("[VIEW:");
        } else if ( !UTIL_.Empty(Definition.FlexName) ) {
            sb.append("[FLEX:");
        } else if ( (Definition instanceof DaisTableModel)  ) {
            sb.append("[ DAIS:");
        } else {
            sb.append("[TABLE:");
        }


        sb.append(" ");
        sb.append(getKeyName());
        sb.append(" (");
        sb.append(getDescText());
        sb.append(") ");
        sb.append(getCountOfFields());
        sb.append(" fields."+"]}");

        return sb.toString();
     }





     public String toFormattedString() {

		StringBuffer sb = new StringBuffer(toString());





  		int n = getDBFieldsInVector().size();


		sb.append(UTIL_.CRLF);

 		sb.append("DBFields: ");
 		sb.append(n);
 		// Shows the vector size next to the map size. The two differ when FQNames repeat.
 		sb.append("/");
 		sb.append(getDBFields().size());
 		sb.append(".");

 		sb.append(UTIL_.CRLF);



		for (int i=0;i<n;i++) {

  			DBField dbfield = (DBField)getDBFieldsInVector().elementAt(i);

  			sb.append(UTIL_.TAB);
  			sb.append(dbfield.toString());
  			sb.append(UTIL_.CRLF);

  		}



  		n = getVisualFieldsInVector().size();



		sb.append(UTIL_.CRLF);

 		sb.append("VisualFields: ");
 		sb.append(n);
 		sb.append("/");
 		sb.append(getVisualFields().size());
 		sb.append(".");

 		sb.append(UTIL_.CRLF);



		for (int i=0;i<n;i++) {

  			VisualField vifield = (VisualField)getVisualFieldsInVector().elementAt(i);


  			sb.append(UTIL_.TAB);
  			sb.append(vifield.toString());
			sb.append(UTIL_.CRLF);

  		}




		return sb.toString();
     }










   /**
      Create index script of the DBOModel
   */
   public  String createIndexScript(JDBC database)
   throws Exception {


        // Returns null for views and flexes, and "" when no index rows are found.
        String retval = null;

        if (isSimpleModel()) {

            StringBuffer sb = new StringBuffer();


            // The index info comes from the category's TCD table, one row per entry.
            String TCDtablename = Definition.getCategory()+"TCD";

            SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());

            query.addColumn("IndexInfo");

            query.addFromClause(TCDtablename);


            SqlColumnSet columnset = new SqlColumnSet();

            columnset.addForWhereColumn("TableName",getTblName(),java.sql.Types.VARCHAR,5);


            columnset.setQueryModel(query);

            SqlSelect select = new SqlSelect(columnset);

            java.util.Vector v = database.doCommands(new SqlCommandSet(select));

            SqlResult result = (SqlResult)v.elementAt(0);

            int n = result.ResultVector.size();

  		      String indexinfo=null;


            for (int i=0;i<n;i++) {

                SqlRow row = result.getRowAt(i);

                indexinfo = row.getCellValueAtAsString(0);

		          if (!UTIL_.Empty(indexinfo)) {
                   sb.append(indexinfo);
                   sb.append(UTIL_.CRLF);
                }

            }

            // Line breaks are turned into "|" separators, always with a trailing "|". For example,
            // "A\nB" becomes "A|B|". GenerateSQLScript turns each "|" into a statement end.
            String s = UTIL_Text.Replace(sb.toString(),"\r\n","|");
            s = UTIL_Text.Replace(s,"\n","|");

			if (!UTIL_.Empty(s) && !s.endsWith("|")) {
				s = s + "|";
			}

			retval = s;

		}


 		return retval;
  }






     /**
        Create sql script for the DBOModel
     */
     public static StringBuffer GenerateSQLScript(

     	DBOModel dbomodel,
     	JDBC database,

     	boolean includecreatetable,
     	boolean includedroptable,

     	boolean includeinsert,
     	boolean includetruncate,
     	boolean includeuqii,

    	String sqlfilename,
    	boolean addcomment)

         throws Exception {

         int type = database.getServerType();

         int servertype = database.getServerType();


        String statementendsign = SqlUtils.StatementEndSign(database.getServerType());

		Iterator it = null;

		SqlQueryModel query = null;
		SqlColumnSet columnset = null;
		SqlCommandSet commandset = null;
		SqlSelect select = null;
		SqlResult result = null;
		SqlRow row = null;
		StringBuffer fullscript = new StringBuffer();

		StringBuffer script = new StringBuffer();

        String CRLF = SqlUtils.StatementCRLF(servertype);
        String TAB = SqlUtils.StatementTAB(servertype);
        String remark = SqlUtils.GetRDBMSremark(type);
        StringBuffer fullheader = new StringBuffer();
        StringBuffer fullfooter = new StringBuffer();

        fullheader.append(remark);
        fullheader.append("   ============================================");
        fullheader.append(UTIL_.CRLF);
        fullheader.append(remark);
        fullheader.append("   STANDARD SCRIPT: ");
        if (sqlfilename != null) {
            fullheader.append(sqlfilename);
        }
        fullheader.append(" for ");
        fullheader.append(DCT.DecodeServerTypeFromIntToString(type));
        fullheader.append(" database ");
        fullheader.append(UTIL_.CRLF);
        fullheader.append(remark);
        fullheader.append("   ");
        fullheader.append(UTIL_.GetFormattedShortDate());
        fullheader.append(UTIL_.CRLF);
        fullheader.append(remark);
        fullheader.append("   ============================================");
        fullheader.append(UTIL_.CRLF);


        fullfooter.append(remark);
        fullfooter.append("   ============================================");
        fullfooter.append(UTIL_.CRLF);




		// The script order is: drop, create with key and indexes, truncate, identity header,
		// insert rows, identity footer.
		DBOModel model = dbomodel;

    	SortedMap dbfields = model.getDBFields();



		boolean hasidentity = false;

		DBField identity = null;

		DBField uniqid = model.getUniqIDField();

		String idmaxvalue = new String();


		String tablename = model.Definition.TableName;

		String tableid = model.Definition.TableID;



		// A model with no fields gives only the optional comment lines.
		if (model.getCountOfFields() == 0) {

         if (addcomment){
           fullscript.append(fullheader);
           fullscript.append(fullfooter);
         }

         return fullscript;
		}





		StringBuffer droptable = new StringBuffer();

        if (includedroptable) {

           // Type 1 drops with CASCADE CONSTRAINTS. The others use a plain DROP TABLE. An unknown
           // type still gets the end sign alone.
           if (type == 2) {

                droptable.append("DROP TABLE ");
                droptable.append(tablename);

           } else if (type == 1) {

                droptable.append("DROP TABLE ");
                droptable.append(tablename);
                droptable.append(" CASCADE CONSTRAINTS");

           } else if (type == 4) {

                droptable.append("DROP TABLE ");
                droptable.append(tablename);

           } else if (type == 3) {

                droptable.append("DROP TABLE ");
                droptable.append(tablename);
           }


           droptable.append(statementendsign);
        }






		StringBuffer createtable = new StringBuffer();

        if (includecreatetable) {

            createtable.append("CREATE TABLE ");
            createtable.append(tablename);
            createtable.append(" (");
            createtable.append(CRLF);

 			it = dbfields.values().iterator();

            java.util.Vector vv = model.getDBFieldsInVector();

            int n = vv.size();

            DBField dbfield = null;

            int j=0;

            // Columns follow the vector order, not the sorted map order.
            for (int i=0;i<n;i++) {

               dbfield = (DBField)vv.elementAt(i);

                j ++;

                createtable.append(TAB);
                createtable.append(dbfield.ColumnName);
                createtable.append(" ");

                createtable.append(SqlUtils.TypenameToDatabaseColumnType(dbfield.ColType,type));

                if (dbfield.ColType.equals("varchar") || dbfield.ColType.equals("char"))
                {
                    createtable.append(" (");
                    createtable.append(dbfield.ColLength);
                    createtable.append(")");
                }

                if (!dbfield.ColAllowNulls)
                {
                    createtable.append(" NOT NULL");
                }

                // No comma follows the last column, counted against CountOfFields.
                if ( j < model.getCountOfFields())
                {
                    createtable.append(",");
                }

                createtable.append(CRLF);

 		    }

            createtable.append(")");
			createtable.append(statementendsign);



			// ADD PRIMARY KEY CONSTRAINT - IF IT WAS SELECTED ?

			if (uniqid != null) {

                createtable.append("ALTER TABLE ");
                createtable.append(tablename);
                createtable.append(" ADD CONSTRAINT PK_");
                createtable.append(tableid);
                createtable.append(" PRIMARY KEY (");
                createtable.append(uniqid.ColumnName);
                createtable.append(")");
			    createtable.append(statementendsign);
		    	}




			// ADD UNIQUE CONSTRAINTS AS INDEXES - IF IT WAS SELECTED ?

			if (includeuqii) {


			String indexscript = model.Definition.createIndexScript(database);


            if (!UTIL_.Empty(indexscript)) {

                //Index names are cut to 18 characters on these server types !
				if (type == 4 || type == 3) {

					Vector toolongvector = new Vector();

                 String item = null;

					StringTokenizer stok = new StringTokenizer(indexscript);

					while (stok.hasMoreTokens()) {
						// Only tokens starting with "UQ" or "II" are treated as index names.
						item = stok.nextToken(" \n\r").trim();
						if (item.startsWith("UQ") || item.startsWith("II")) {
							if (item.length() > 18) {
								toolongvector.addElement(item); //only add to rectify values with longer names !
							}
						}
					}


					/*
					 run through this vector, and rectify all those in index script, which have longer names
					   from 18 character limit on index names
					*/
					int toolongsize = toolongvector.size();

					for (int ii = 0; ii < toolongsize; ii++) {
						item = (String)toolongvector.elementAt(ii);
						if (item.length() > 18) {
							indexscript = UTIL_Text.Replace(indexscript, item, UTIL_.Left(item, 18));
						}
					}

				 }


                // Each "|" separator from the index script becomes a statement end.
                String s = UTIL_Text.Replace(indexscript,"|",SqlUtils.StatementEndSign(type));

                createtable.append(s);

            }



		   	}







         }








		boolean needtableinsert = true;

         if (!includeinsert) {
           needtableinsert = false;
         }


		result = new SqlResult();

        if (needtableinsert) {

			query = SqlQueryModel.newInstance(database.getServerType());

 			it = dbfields.values().iterator();

            java.util.Vector vv = model.getDBFieldsInVector();

            int n = vv.size();

            DBField dbfield = null;

            for (int i=0;i<n;i++) {

               dbfield = (DBField)vv.elementAt(i);

                // BLOB fields are not selected. CLOBs and all other types are.
                if (SqlTypeTranslator.IsOdbcCLOB(dbfield)) {

                 query.addColumn(dbfield.getFQName());

                } else if (!SqlTypeTranslator.IsOdbcBLOB(dbfield)) {

                 query.addColumn(dbfield.getFQName());

                }



               // The first auto-increment identity found is remembered for the sequence and
               // identity statements.
               if (dbfield.IsIdentity && dbfield.IsAutoIncrement && !hasidentity) {

                hasidentity = true;

                identity = new DBField(dbfield);

               }

 		    }

            query.addFromClause(tablename);

        	// We order by UNIQID !
			if (uniqid != null) {
         	query.addOrderByClause(uniqid.getFQName());
			}


         // Generate a double array with 'select' statement
         columnset = new SqlColumnSet();
         columnset.setQueryModel(query);
      	select = new SqlSelect(columnset);
         commandset = new SqlCommandSet(select);
         java.util.Vector v = database.doCommands(commandset);
      	result = (SqlResult)v.elementAt(0);


 		}  else {

            // Without inserts, the identity is still found so the sequence statements can be
            // written.
            identity = model.getUniqIDField();

            if (identity != null && identity.IsIdentity && identity.IsAutoIncrement) {
   		   hasidentity = true;
 		    }
         }



		  if (needtableinsert) {


		int m = result.ResultVector.size();

		String value = "";

        StringBuffer s1 = null, s2 = null;

 		for (int k=0;k<m;k++) {


            s1 = new StringBuffer();
            s2 = new StringBuffer();

            row = (SqlRow)result.ResultVector.elementAt(k);


 			it = dbfields.values().iterator();


            java.util.Vector vv = model.getDBFieldsInVector();

            int n = vv.size();

            DBField dbfield = null;

            DBField dbfi = null;

            // j counts only the selected cells. BLOBs skip the increment, which keeps j aligned
            // with the query, where BLOBs were not added.
            int j=0;

            for (int i=0;i<n;i++) {

               dbfield = (DBField)vv.elementAt(i);

               dbfi = new DBField(dbfield);


            		if (SqlTypeTranslator.IsOdbcCLOB(dbfield)) {

                  dbfi.setOldAndNewValue(row.getCellValueAt(j));
                  value = SqlUtils.CreateStringFromColumnOldValue(dbfi , type);


                  } else if (SqlTypeTranslator.IsOdbcBLOB(dbfield)) {


                  continue;


             		} else if (dbfi.ColumnType == SqlTypeTranslator.TypenameToType("text")) {

               		dbfi.setOldAndNewValue(row.getCellValueAt(j));

                  value = SqlUtils.CreateStringFromColumnOldValue(dbfi , type);

                  // 'text' values are cut to 4000 characters on this server type !
                  if (type == 1) {
               		value = UTIL_.Substr(value, 1, 4000);
                  }


            		} else {

               		dbfi.setOldAndNewValue(row.getCellValueAt(j));

               		value = SqlUtils.CreateStringFromColumnOldValue(dbfi , type);


                        // NULL logical values are written as 'n' !
                        	if (SqlTypeTranslator.IsLogical(dbfi)) {
                         	// A logical NULL is written as 'n' and never as NULL.
                         	if (value.equals("NULL")) {
                            	value = "'n'";
                         	}
                        	}



            		}





               s1.append(dbfield.ColumnName);
               s2.append(value);

               if (i<n-1) {
                s1.append(",");
                s2.append(",");
               }

               if (hasidentity) {

                if (dbfi.ColumnName.equals(identity.ColumnName)) {

                   // The id of the last row is kept. Because of the ordering, this is the largest
                   // id.
                   idmaxvalue = dbfi.OldStringValue;

                }
               }

			   j++;
 		    }



         StringBuffer line = new StringBuffer();

         line.append("INSERT INTO ");
         line.append(tablename);
         line.append(CRLF);
         line.append("(");
         line.append(s1);
         line.append(")");
         line.append(CRLF);
         line.append("VALUES");
         line.append(CRLF);
         line.append("(");
         line.append(s2);
         line.append(")");

         line.append(statementendsign);

         script.append(line);


 		}
 		}




        StringBuffer header = new StringBuffer();
        StringBuffer footer = new StringBuffer();
        StringBuffer truncate = new StringBuffer();


      if (needtableinsert || includecreatetable) {




		// Type 2 turns explicit identity inserts on around the rows. Types 1, 3 and 4 recreate the
		// sequence after the rows, starting after the largest id. Other types throw.
		if (hasidentity) {

           if (type == 2) {

            header.append("SET IDENTITY_INSERT ");
            header.append(model.getTblName());
            header.append(" ON");
           header.append(statementendsign);

            footer.append("SET IDENTITY_INSERT ");
            footer.append(model.getTblName());
            footer.append(" OFF");
           footer.append(statementendsign);

           } else if (type == 1) {

            Integer idmax = new Integer(0);

            try {
                idmax = new Integer (idmaxvalue);
            } catch (java.lang.NumberFormatException e) {}


            // The sequence starts one after the largest id. For example, 41 gives 42, and no rows
            // or a non-number gives 1.
            int ii = idmax.intValue();
            ii = ii+1;
            idmax = new Integer(ii);

            if (includedroptable) {
            header.append("DROP SEQUENCE ");
            header.append(identity.AutoIncrementSEQ);
           header.append(statementendsign);
           }

            footer.append("CREATE SEQUENCE ");
            footer.append(identity.AutoIncrementSEQ);
            footer.append(" START WITH ");
            footer.append(idmax.toString());
            footer.append(" INCREMENT BY 1");
            footer.append(" MINVALUE 0");
            footer.append(" CACHE 10");
            footer.append(" NOCYCLE");
            footer.append(" ORDER");
           footer.append(statementendsign);

           } else if (type == 4) {

        	Integer idmax = new Integer(0);
            try {
                idmax = new Integer(idmaxvalue);
            } catch (java.lang.NumberFormatException e) {
            }
            int ii = idmax.intValue();
            ii = ii + 1;
            idmax = new Integer(ii);

        	if (includedroptable) {
            // Type 4 drops and creates sequences through stored procedures with the name, start
            // and step.
            header.append("CALL SEQ_DROP_PROC('");
            header.append(identity.AutoIncrementSEQ);
            header.append("')");
            header.append(statementendsign);
           }

   			footer.append("CALL SEQ_CREATE_PROC('");
   			footer.append(identity.AutoIncrementSEQ);
   			footer.append("',");
   			footer.append(idmax.toString());
   			footer.append(",");
   			footer.append("1");
   			footer.append(")");
   			footer.append(statementendsign);
           } else if (type == 3) {

            Integer idmax = new Integer(0);
            try {
                idmax = new Integer(idmaxvalue);
            } catch (java.lang.NumberFormatException e) {
            }
            int ii = idmax.intValue();
            ii = ii + 1;
            idmax = new Integer(ii);

        	if (includedroptable) {
            header.append("DROP SEQUENCE ");
            header.append(identity.AutoIncrementSEQ);
            header.append(statementendsign);
           }

            footer.append("CREATE SEQUENCE ");
            footer.append(identity.AutoIncrementSEQ);
            footer.append(" START WITH ");
            footer.append(idmax.toString());
            footer.append(" INCREMENT BY 1");
            footer.append(" MINVALUE 0");
            footer.append(" CACHE 10");
            footer.append(" NOCYCLE");
            footer.append(" ORDER");
            footer.append(statementendsign);
           } else {

             throw new java.lang.Exception("Not supported database server type: "+type);
          }


		}






     if (includetruncate) {

          // Servers without TRUNCATE TABLE get DELETE FROM instead.
          if (SqlUtils.SupportsTruncateTable(type)) {

     	   truncate.append("TRUNCATE TABLE ");
          truncate.append(tablename);
     	   truncate.append(statementendsign);

     	   } else {

     	   truncate.append("DELETE FROM ");
     	   truncate.append(tablename);
     	   truncate.append(statementendsign);
          }

     }

     }





      if (addcomment){
         fullscript.append(fullheader);
      }

		fullscript.append(droptable);

        fullscript.append(createtable);

        fullscript.append(truncate);

     fullscript.append(header);

     fullscript.append(script);

     fullscript.append(footer);



      if (addcomment){
         fullscript.append(fullfooter);
      }




		//Free the memory !
		script = null;

	   // Asks for a garbage collection after building the script.
	   System.gc();

  return fullscript;
 }


 
 
 
 
 /**
  * Build ArrayList of string tablename.fieldname defined by table name and fields name array.
  * 
  * @param tablename the table name prefix
  * @param fieldnames the field names
  * @return the list of fully qualified field names
  */
 public static ArrayList CreateIncludeFieldList(String tablename, String[] fieldnames) {
   int n = fieldnames.length;

   // An empty name array gives an empty list.
   if (n==0) {
    return new ArrayList();
   }

   StringBuffer sb = new StringBuffer();
   ArrayList list = new ArrayList();

   for(int i=0;i<n;i++) {

    sb.setLength(0);
    // Each entry is "table.field". For example, "T" with {"A","B"} gives "T.A" and "T.B".
    sb.append(tablename);
    sb.append(".");
    sb.append(fieldnames[i]);

    list.add(sb.toString());
   }

   return list;
 }
 
 
}
