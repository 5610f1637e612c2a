/*
 * Builds a tabbed data-entry panel from the DBOModel and VisualField metadata held by an
 * InputManager, keeps the focused field in step with the tabs, and passes record operations to
 * that InputManager or to the SchemaManager's LayerManager. The public constructor stores the
 * parameters, creates the InputManager, reads the ReadOnly parameter and builds the GUI. Only then
 * does it register itself as the "DataPanel" callback, so focus events come back through
 * callback(int, String, Object). The GUI is built by placing each field that has a tab and an
 * input order on a RowPanel of its tab. Many hooks here do nothing or return false, so a subclass
 * sets their behavior by overriding them.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import telvilia.ext.Callback;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.ButtonPanelOCwithNonVisibleComp;
import telvilia.gui.InputField;
import telvilia.gui.LinePanel;
import telvilia.gui.RowPanel;
import telvilia.gui.SearchPanel;
import telvilia.sql.DBField;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlException;
import telvilia.sql.User;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/** A DataPanel az alapértelmezett adatkezelő panel, amely az adatok bevitelére, módosítására szolgál.

  A LayerManager és a SearchPanel között valósítja meg az interakciókat abban az esetben, ha a panel a LayerManager egyik rétegébe kerül, és ez az állapot jellemző rá! */
public class DataPanel extends    JPanel
                       implements Callback {
 /**
  * Name of the bound property that callback fires when a non-temporary focus gain moves to another
  * field; the old and new values are field names.
  */
 public  static final String FOCUSED_FIELD_NAME_PROPERTY = "FocusedFieldNameProperty";
 public  static final String MENU_MANAGER_TAB_CHANGED_PROPERTY = "MenuManagerTabChangedProperty";
 /**
  * Params holds the constructor's parameters, but getParams prefers Manager.Helper.Params whenever
  * a SchemaManager is present. InputManager owns the input fields, the field metadata and the
  * current record read throughout this class.
  */
 protected        String     ObjectName;            protected Properties Params; protected InputManager InputManager;
 /**
  * Manager may be null; several accessors below then return null, while the LayerManager shortcuts
  * need it set.
  */
 protected        String     FocusedFieldName;      protected SchemaManager Manager;
 protected        JTabbedPane  TabPanel;
 protected        Object       DataPanelLock = new Object();

 /**
  * True unless the ReadOnly parameter equals "false" ignoring case.
  */
 protected        boolean      ReadOnly;
 /**
  * Identity of the record last loaded by doLoadDataFromRecord or viewOperation, kept so that
  * reLoadDataFromRecord can repeat the load.
  */
 protected        Object         LastKnownUniqID; protected String LastKnownUniqName;

  /**
   * Only sets the BorderLayout; every other field stays unset until a caller fills it.
   */
  protected DataPanel() {
    super(new BorderLayout());
  } // ctor

 public DataPanel(   String        objectname,      App               app,       JDBC            database,
                     DBOModel        dbomodel,      Properties         params,   SchemaManager    schemamanager)
 throws Exception {
   // FocusedFieldName starts as an empty string rather than null because callback passes new
   // String(FocusedFieldName) as the old property value, and that copy would throw on null.
   this(); ObjectName = new String(objectname);    Params = params; FocusedFieldName = new String();

   Manager = schemamanager;
   // The InputManager must exist before createGUI, because building the tabs reads its DBOModel,
   // field order and input field map.
   InputManager = new InputManager(this, objectname, app, database, dbomodel, params);

   ReadOnly = true; // csak írásvédetten indul, hacsak a ReadOnly paraméter nem "false"
   // Only a literal "false" in any case enables editing; a missing value, or another value such as
   // "no", leaves the panel read-only.
   String readonly = params.getProperty("ReadOnly");    if (readonly != null && readonly.equalsIgnoreCase("false")) ReadOnly = false;

  // callback reads TabPanel, which createGUI has already set by the time this panel is registered.
  createGUI();
  InputManager.confideCallback("DataPanel", this);
 } // ctor

 protected void createGUI() {
  try {
   // The order matters: the tabs and fields must exist before setEditableAll disables them and
   // assembleGUI adds TabPanel. createGUI2 is an empty hook between the two steps. Any exception
   // is shown in an error window and not rethrown, so the constructor can finish with a partly
   // built GUI.
   createTabPanel(); createGUI2(); getInputManager().setEditableAll(false); assembleGUI(); revalidate(); repaint();
  } catch(Exception e) { getInputManager().App.getAssistant().errorWindow(this, e); }
 } // createGUI

 protected void createGUI2() throws Exception { // ha kell, majd ő van lecserélve!
 } // createGUI2

 protected void createTabPanel() throws Exception {
  // The DBOModel numbers tabs from 1, while addTab appends them, so model tab i ends up at index
  // i-1.
  int tabcount = getInputManager().DBOModel.getCountOfTabs();   TabPanel = new telvilia.gui.TabPanel(getInputManager().App);
  for(int i = 1; i <= tabcount; i++) {
   String title = getInputManager().DBOModel.getLabelOfTabPanel(i); RowPanel panel = new RowPanel(10, 5, 20, 20); panel.setName("RowPanel on TAB " + i);
   TabPanel.addTab(title, panel);
  } // for

  // Fields are visited in input order. readyfields collects the fully qualified name of each
  // placed field, so a field already grouped onto a shared line is not added again.
  Vector v = getInputManager().getFieldNamesInOrderVector();
  SortedMap readyfields = new TreeMap();
  String    fqfieldname; VisualField visualfield; int tabno;
  int n = v.size();      for(int i = 0; i < n; i++) {
   fqfieldname  = (String)v.elementAt(i);  visualfield  = getInputManager().getVisualField(fqfieldname);

   // A field with TabNO or InputOrder equal to 0 gets no place on any tab; for example, TabNO 2
   // goes to the RowPanel at index 1.
   if (visualfield.TabNO != 0 && visualfield.InputOrder != 0) { // ha a bemenetekhez is hozzá tartozik...
    tabno = visualfield.TabNO - 1; RowPanel rowpanel = (telvilia.gui.RowPanel)TabPanel.getComponentAt(tabno);
    addItem(visualfield, rowpanel, readyfields, getInputManager());
   } // if
  } // for
 } // createTabPanel

 protected void assembleGUI() {
  setLayout(new BorderLayout()); add(TabPanel, BorderLayout.CENTER);
 } // assembleGUI

 protected void removeButtonPanel() {
   getLayerManager().DataOn.remove(getLayerManager().DataOn.ButtonPanel);
 } // removeButtonPanel

 protected ButtonPanelOCwithNonVisibleComp getButtonPanel(){
   return getLayerManager().DataOn.ButtonPanel;
 } // getButtonPanel

 protected Properties getParams() { if (Manager != null) return Manager.Helper.Params; else return Params; }
 /**
  * Without a SchemaManager the constructor's parameters are read, as in getParams().
  */
 public String getParam(String paramname) { return getParams().getProperty(paramname); }
 public String getParam(String paramname, String defaultvalue) { return getParams().getProperty(paramname, defaultvalue); }
 protected String getFocusedFieldName() { return FocusedFieldName; }

 /**
  * Adds one field to the left and right columns of rowpanel. A field with LineNoNo 0 stands alone.
  * Otherwise, all still unplaced fields with the same tab and line number are gathered into one
  * row by getPanelsForTabAndLine. Later fields of that line are then skipped, because readyfields
  * already holds them.
  */
 protected void addItem(VisualField visualfield, RowPanel rowpanel, SortedMap readyfields, InputManager im) {
  JLabel     label; JComponent comp; JComponent left  = null; JComponent  right = null; boolean todo  = false;
  String fqfieldname = visualfield.getFQName(); // pl. ARAM.ID

  if (visualfield.TabNO != 0 && visualfield.InputOrder != 0) { // csak a fülre kerülő bemeneti mezők
   if (!readyfields.containsKey(fqfieldname)) {
    todo = true;
    if (todo && visualfield.LineNoNo == 0) {               // csak simán egy adatbevitel, amelyik előtt jelenik meg egyből echte az azonosító!!!
     label = new JLabel();
     // With WithoutLabel set, the JLabel stays empty and unnamed but is still added, so the field
     // keeps its place in the label column.
     if (!visualfield.WithoutLabel) {
      label.setText(visualfield.fieldCapitalLabel());
      label.setName(":LabelOf:" + fqfieldname);
     } // !WithoutLabel

     comp = (JComponent)im.InputFieldsMap.get(fqfieldname); readyfields.put(fqfieldname, fqfieldname);
     // With IsLabelAfterField, the label takes the ForLabel text and follows the component inside
     // a LinePanel, while an empty JLabel keeps the left column aligned.
     if (!visualfield.IsLabelAfterField) { left = label; right = comp; } else {
      telvilia.gui.LinePanel line  = new LinePanel();
      label.setText(visualfield.ForLabel);
      line.add(comp); line.add(label); left = new JLabel();  right = line;
     } // IsLabelAfterField
    } else {
     JComponent[] leftandright = getPanelsForTabAndLine(visualfield.TabNO, visualfield.LineNoNo, readyfields, im);
     // The cast holds because getPanelsForTabAndLine puts only a JLabel or null in slot 0.
     left = (JLabel)leftandright[0]; right = leftandright[1];
    } // else

    // Null sides are skipped; both are null when getPanelsForTabAndLine found no unplaced field on
    // the line.
    if (left != null) rowpanel.addLeft(left); if (right != null) rowpanel.addRight(right);
   } //  if (!readyfields.containsKey(fqfieldname))
  } // if (visualfield.TabNO != 0...
 } // addItem

 /**
  * Collects, in input order, each field on the given tab and line that readyfields lacks, marks it
  * placed, and lays them all out in one LinePanel. For example, with field A flagged IsFirstLabel
  * and a labelled field B on the same line, left gets A's caption and right holds A's component,
  * B's label and B's component.
  */
 protected JComponent[] getPanelsForTabAndLine(int tabno, int lineno, SortedMap readyfields, InputManager im) {
  VisualField vifi; JLabel left  = null; JPanel right = null; boolean todo  = false;
  Vector now = new Vector(); Vector      all  = im.getFieldNamesInOrderVector(); int n = all.size();
  String fqfieldname;

  try {
   for(int i = 0; i < n; i++) {
    fqfieldname  = (String)all.elementAt(i);  vifi = im.getVisualField(fqfieldname);
    if (vifi.TabNO == tabno && vifi.LineNoNo == lineno && !readyfields.containsKey(vifi.getFQName())) {
     now.addElement(vifi); readyfields.put(vifi.getFQName(), vifi.getFQName()); todo = true;
    } // if
   } // for
  } catch(SqlException sqe) { getInputManager().App.getAssistant().errorWindow(this, sqe); }

  if (todo) {
   left = new JLabel();  right = new LinePanel();
   JLabel   label; int m = now.size();
   for(int j = 0; j < m; j++) {
    vifi = (VisualField)now.elementAt(j); label = null;
    if (vifi.IsFirstLabel && UTIL_.Empty(left.getText())) {
     left.setText(vifi.fieldCapitalLabel()); left.setName(":LabelOf:" + vifi.getFQName());
    } else if (!vifi.WithoutLabel) {
     label = new JLabel(vifi.fieldCapitalLabel()); label.setName(":LabelOf:" + vifi.getFQName());

     if (!vifi.IsLabelAfterField) right.add(label);
    }

    InputField infi  = (InputField)im.InputFieldsMap.get(vifi.getFQName());
    JComponent    jc = (JComponent)infi; right.add("", jc);
    if (vifi.IsLabelAfterField && label != null) {
     label.setText(vifi.ForLabel); right.add(label);
    } // if IsLabelAfterField
   } // for
  } // if todo

  // Both entries are null when no field matched.
  JComponent[] retval  = new JComponent[2]; retval[0] = left; retval[1] = right;  return retval;
 } // getPanelsForTabAndLine

 /**
  * Selects the tab of the first field in input order, or, if that field is read-only, the tab of
  * the first editable field. It then focuses that field and feeds a synthetic FOCUS_GAINED event
  * to callback, so the focused-field property and Manager update as for a real focus change. An
  * empty field list throws at elementAt(0) and ends in the error window.
  */
 protected void doResetGUI() {
  try {
    int tabno     = 0; String fqfieldname =(String)getInputManager().getFieldNamesInOrderVector().     elementAt(0);
    InputField infi = getInputManager().getInputField(fqfieldname); VisualField vifi  = getInputManager().getVisualField(fqfieldname); tabno = vifi.TabNO - 1;

    if (vifi.IsReadOnly) { // az első nem írásvédett mező fülét keressük
    Vector v = getInputManager().getFieldNamesInOrderVector();
    // If no field is editable, the loop ends holding the last field's input field and name, while
    // tabno keeps the first field's tab.
    int n = v.size(); for(int i = 0; i < n; i++) {
     fqfieldname  = (String)v. elementAt(i);  infi  = getInputManager().getInputField(fqfieldname);  vifi  = getInputManager().getVisualField(fqfieldname);
     if (!vifi.IsReadOnly) { tabno = vifi.TabNO - 1;  break; }
    } // for
   } // IsReadonly

   TabPanel.setSelectedIndex(tabno); infi.requestFocus(); FocusEvent focusevent = new FocusEvent(getInputManager().getInputFieldAsJComponent (fqfieldname), FocusEvent.FOCUS_GAINED, false);
   callback(2, "InputManager", focusevent);

   try { // beállítjuk a DefaultTabNO-t, ha meg van adva
    // DefaultTabNO is read from Params directly, not through getParams, and is used as a 0-based
    // index, so "1" selects the second tab. A missing or non-numeric value is ignored.
    tabno  = Integer.parseInt(Params.getProperty("DefaultTabNO")); TabPanel.setSelectedIndex(tabno);
   } catch(Exception e) {
   } // try

  } catch(Exception e) { getInputManager().App.getAssistant().errorWindow(this, e); }
 } // doResetGUI

 /**
  * Ignores every message.
  */
 public void callback(int flag, String msg) {
 } // callback

 /**
  * Handles only focus events that InputManager reports under "InputManager", and ignores temporary
  * ones. For a known field, a gain switches to the field's tab, fires FOCUSED_FIELD_NAME_PROPERTY
  * and records the name. Manager.actualize then runs on gains and losses alike. For a component
  * without a visual field, only a gain fires the property and records the name.
  */
 public void callback(int flag, String msg, Object obj) {
  try { // ==============================================================================
   if (msg.equals("InputManager")) {
    FocusEvent e = (FocusEvent)obj;     boolean continuee = true;
    if (!e.isTemporary()) {
     // A failing getVisualField is swallowed, so an unknown component name takes the else branch.
     Component comp = e.getComponent(); String name = comp.getName(); VisualField vifi = null; try { vifi = getInputManager().getVisualField(name); } catch(Exception exc) {}
     if (vifi != null) {
      if (e.getID() == FocusEvent.FOCUS_GAINED) {
       int requested = vifi.TabNO - 1; int actual = TabPanel.getSelectedIndex();
       // If selecting the tab throws, the property change is not fired, but FocusedFieldName is
       // still updated.
       if (requested != actual) { try { TabPanel.setSelectedIndex(requested); } catch(Exception exc) { continuee = false; } }
       if (e.getID() == FocusEvent.FOCUS_GAINED && continuee) firePropertyChange(FOCUSED_FIELD_NAME_PROPERTY, new String(FocusedFieldName), new String(name));
       FocusedFieldName = name;
      } // FOCUS_GAINED
      if (Manager != null) Manager.actualize(FocusedFieldName, getInputManager());
     } else {
      if (e.getID() == FocusEvent.FOCUS_GAINED) {
       firePropertyChange(FOCUSED_FIELD_NAME_PROPERTY, new String(FocusedFieldName), new String(name));
       FocusedFieldName = name;
      } // if FOCUS_GAINED
     } // else
    } // if !isTemporary
   } else if (msg.equals("xxx")) {
   } // else if
  } catch(Exception e) { getInputManager().App.getAssistant().errorWindow(this, e); }
 } // callback

 /**
  * Returns null here.
  */
 public InputManager     getJAInputManager() { return null; }
 public InputManager     getInputManager() { return InputManager; }
 public boolean          isReadOnly() { return ReadOnly; }

 /**
  * Reads the OldStringValue of the IsEncrypted column of the current record through
  * UTIL_.LogicalValueOfString. Any exception during the lookup yields false.
  */
 public boolean          isCurrentRecordEncrypted() {
  boolean encrypted = false; try { SqlColumn column = getCurrentRecord().getByColumnName("IsEncrypted");    encrypted = UTIL_.LogicalValueOfString(column.OldStringValue); } catch(Exception e) {} return encrypted;
 } // isCurrentRecordEncrypted

 /**
  * Always false here.
  */
 public boolean          isCurrentRecordDecrypted(){ return false; }

 protected JDBC          getDatabase() { return getInputManager().getDatabase(); }
 protected LayerManager getLayerManager() { if (Manager != null) return Manager.layerManager(); else return null; }
 public SchemaManager getSchemaManager() { return Manager; }
 public SearchPanel      getSearchPanel() {  if (Manager != null) return getLayerManager().getSearchPanel(); else return null; }
 public User             getUser() { if (Manager != null) return Manager.Helper.U; else return null; }

 /**
  * These shortcuts go straight to getLayerManager() and its Search without checking Manager, so
  * they need a panel built with a SchemaManager.
  */
 protected void startNewByLayerManager() { getLayerManager().startNew(null, null); }
 protected void startModifyByLayerManagerAfterLoadRecord(Object id, String uniqname) { getLayerManager().startModifyAfterLoadRecord(id, uniqname); }
 protected void startModifyByLayerManager(Object id, String uniqname) { getLayerManager().startModify(id, uniqname); }
 protected void reSearchOnSearchPanelOfLayerManager() { getLayerManager().Search.doSearch(); }
 public void requestFocusOnSearchPanelTree() { getLayerManager().Search.requestFocusOnTree(); }

 protected void doSearchAfterOperation(Object id, String uniqname, int operation) {   getLayerManager().Search.doSearchAfterOperation(id, uniqname, operation); } // doSearchAFTEROperation
 /**
  * Both use the Manager's ShowOrHide button, one clicking it and the other reading its action
  * command; without a Manager they do nothing or return null.
  */
 protected void       clickOnShowOrHide() { if (Manager != null) Manager.ShowOrHide.doClick(); }
 protected  String      shownOrHidden() { if (Manager != null) return Manager.ShowOrHide.getActionCommand(); else return null; }

 public   SqlColumnSet getCurrentRecord() { return getInputManager().CurrentRecord; }

 /**
  * Looks up the DBField by the input field's component name and lets InputManager load the value
  * for it; errors go to the error window.
  */
 protected void loadNameToID(InputField infi, boolean emptycodeenabled, boolean emptynameenabled) {
  try {
   DBField dbfield = getInputManager().getDBField(infi.getName()); getInputManager().loadNameToID(infi, dbfield, emptycodeenabled, emptynameenabled);
  } catch(Exception e) { getInputManager().App.getAssistant().errorWindow(this, e); }
 } // loadNameToID

 protected void finishInitLayer() {
  // Read from Params directly. A non-empty title is passed to translateFor together with the
  // string "GlxyMenuTab,GlxyMenuPiece", and the result becomes the LayerManager header; an empty
  // title leaves the header unchanged.
  String headertitle = Params.getProperty("ForHeaderTitle", "");
  if (!UTIL_.Empty(headertitle)) {
   AppAssistant ass = getInputManager().getAssistant();
   getLayerManager().setHeaderText(ass.translateFor(headertitle, "GlxyMenuTab,GlxyMenuPiece"));
  }
 } // finishInitLayer

 protected void finishReinitLayer() {
 } // finishReinitLayer

 protected void finishHideLayer() {
 } // finishHideLayer

 protected void finishAfterOperation(int action) {
 } // finishAfterOperation

 protected void  doSetEditableAll(boolean editable) {  getInputManager().setEditableAll(editable); }
 public    void  doClearAll() { getInputManager().clearAll(); }

 /**
  * Records the identity before loading so that reLoadDataFromRecord can repeat the load.
  */
 protected void  doLoadDataFromRecord(Object id, String uniqname, LayerManager manager, int action, boolean editable) {
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  getInputManager().loadDataFromRecord(id, uniqname, manager, action, editable, null);
 } // doLoadDataFromRecord

 /**
  * Does nothing until a record has been loaded with both an id and a name that are non-null.
  */
 protected void reLoadDataFromRecord(int action, boolean editable) {
  if (LastKnownUniqID != null && LastKnownUniqName != null) {
   doLoadDataFromRecord(LastKnownUniqID, LastKnownUniqName, getLayerManager(), action, editable);
  } // if
 } // reLoadDataFromRecord

 protected void viewOperation(Object id, String uniqname, LayerManager manager, boolean editable, Object object){
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  // Records the identity like doLoadDataFromRecord but calls the InputManager overload with action
  // 0 and no manager.
  getInputManager().loadDataFromRecord(id, uniqname, 0, editable, null);
 } // viewOperation

 /**
  * This method and the do methods below pass straight to the matching InputManager operation.
  */
 public void doStartNew(int action) {
  getInputManager().startNew(action);
 } // doStartNew

 public void doStartModify(Object id, String uniqname) {
  getInputManager().startModify(id, uniqname);
 } // doStartModify

 public void doNewRecord(LayerManager layermanager) {
  getInputManager().newRecord(layermanager);
 } // doNewRecord

 /**
  * The handleEnd methods return false and the notice methods do nothing, so the outcome changes
  * only in an override.
  */
 protected boolean handleEndNew(Object recordid, String recorduniqname) {
  return false;
 } // handleEndNew

 protected void noticeDeniedOrUnsuccessfulNew() {
 } //  noticeDeniedOrUnsuccessfulNew

 public void doModifyRecord(Object id, String uniqname, LayerManager layermanager) {
  getInputManager().modifyRecord(id, uniqname, layermanager);
 } // doModifyRecord

 protected boolean handleEndModify(Object recordid, String recorduniqname) {
  return false;
 } // handleEndModify

 protected void noticeDeniedOrUnsuccessfulModify() {
 } //  noticeDeniedOrUnsuccessfulModify

 public void doDeleteRecord(Object id, String uniqname, LayerManager layermanager) {
  getInputManager().deleteRecord(id, uniqname, layermanager);
 } // doDeleteRecord

 protected boolean handleEndDelete() {
  return false;
 } // handleEndDelete

 protected void noticeUnsuccessfulDelete() {
 } //  noticeUnsuccessfulDelete

 protected void noticeCancelledOperation(int action) {
 } //  noticeCancelledOperation

 protected void tabChangedInMenuManager(int oldindex, int newindex) {
 } //  tabChangedInMenuManager

 protected boolean handleShowEnvirOfData(String fqfieldname, String fieldvalue) {
  return false;
 } // handleShowEnvirOfData

 protected boolean handleShowDupOfData(String fqfieldname, String fieldvalue) {
  return false;
 } //  handleShowDupOfData

 protected void noticeEndFlip() {
 } //  noticeEndFlip

}
