/*
 * Declares an abstract DataPanel variant that also listens for property changes. Most parameter,
 * callback, layer, search and record-operation methods are redeclared abstract, so a concrete
 * subclass supplies them instead of DataPanel's SchemaManager routing. Layout building, focus
 * reset, editability, clearing and current-record access still delegate to DataPanel. Loading,
 * viewing and the new, modify and delete operations gain SchemaManager_2 overloads beside the
 * LayerManager ones. Without its own constructor it uses DataPanel's no-argument one, which only
 * sets the layout, so a subclass must fill InputManager, Params and TabPanel itself.
 */
package telvilia.dat;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;
import java.util.SortedMap;

import javax.swing.JComponent;

import telvilia.gui.ButtonPanelOCwithNonVisibleComp;
import telvilia.gui.InputField;
import telvilia.gui.RowPanel;
import telvilia.gui.SearchPanel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.User;
import telvilia.sql.VisualField;

/** A paradigmában megegyezik a DataPanel-el, ehelyett részben az üzleti logikát átnézeti szerint kiszervezv.
  */
public abstract class DataPanel_2 extends    DataPanel
                                  implements PropertyChangeListener {

 /**
  * The subclass must supply the button panel handling that DataPanel reached through
  * getLayerManager().DataOn.
  */
 @Override // DataPanel
 protected abstract void                removeButtonPanel();

 @Override // DataPanel
 protected abstract ButtonPanelOCwithNonVisibleComp getButtonPanel();

 /**
  * The inherited doResetGUI reads the Params field directly, not getParams, so a subclass must
  * still set Params for DefaultTabNO to apply.
  */
 @Override // DataPanel
 protected abstract Properties getParams();
 @Override // DataPanel
 public    abstract      String getParam(String paramname);
 @Override // DataPanel
 public    abstract      String getParam(String paramname, String defaultvalue);
 /**
  * Overrides that only call super keep DataPanel's behavior unchanged.
  */
 @Override // DataPanel
 protected String         getFocusedFieldName() { return super.getFocusedFieldName(); }

 @Override // DataPanel
 protected void addItem(VisualField visualfield, RowPanel rowpanel, SortedMap readyfields, InputManager im) {
  super.addItem( visualfield,  rowpanel,  readyfields,  im);
 } // addItem

 @Override // DataPanel
 protected JComponent[] getPanelsForTabAndLine(int tabno, int lineno, SortedMap readyfields, InputManager im) {
  return super.getPanelsForTabAndLine(tabno, lineno, readyfields, im);
 } // getPanelsForTabAndLine
 /**
  * The inherited version calls callback(2, "InputManager", ...), which here is the subclass's
  * implementation, and uses TabPanel, which must already be built.
  */
 @Override // DataPanel
 protected void         doResetGUI() { super.doResetGUI(); }

 /**
  * Because both forms are abstract here, subclasses cannot reach DataPanel's focus handling
  * through super and must implement it themselves.
  */
 @Override // DataPanel
 public   abstract    void callback(int flag, String msg);
 @Override // DataPanel
 public   abstract    void callback(int flag, String msg, Object obj);

 @Override // DataPanel
 public    abstract   InputManager     getJAInputManager();
 @Override // DataPanel
 public   InputManager getInputManager() {
  return super.getInputManager();
 }
 @Override // DataPanel
 public   boolean          isReadOnly() {
  return super.isReadOnly();
 }
 @Override // DataPanel
 public   boolean          isCurrentRecordEncrypted() {
  return super.isCurrentRecordEncrypted();
 }
 @Override // DataPanel
 public   boolean          isCurrentRecordDecrypted() {
  return super.isCurrentRecordDecrypted();
 }
 @Override // DataPanel
 protected   JDBC       getDatabase() {
  return super.getDatabase();
 }
 /**
  * The Manager-based lookup of DataPanel is replaced. The inherited loadNameToID and error paths
  * still go through getInputManager().
  */
 @Override // DataPanel
 protected abstract LayerManager getLayerManager();

 @Override // DataPanel
 public   abstract   SearchPanel    getSearchPanel();
 @Override // DataPanel
 public   abstract   User           getUser();

 /**
  * Each LayerManager shortcut is abstract, so a subclass decides where new starts, modifications,
  * searches and focus requests go.
  */
 @Override // DataPanel
 protected abstract void startNewByLayerManager();
 @Override // DataPanel
 protected abstract void startModifyByLayerManagerAfterLoadRecord(Object id, String uniqname);
 @Override // DataPanel
 protected abstract void startModifyByLayerManager(Object id, String uniqname);
 @Override // DataPanel
 protected abstract void reSearchOnSearchPanelOfLayerManager();
 @Override // DataPanel
 public   abstract void requestFocusOnSearchPanelTree();
 @Override // DataPanel
 protected abstract void doSearchAfterOperation(Object id, String uniqname, int operation);
 @Override // DataPanel
 protected abstract void clickOnShowOrHide();
 @Override // DataPanel
 protected abstract String shownOrHidden();

 /**
  * Still returns InputManager.CurrentRecord, which also feeds isCurrentRecordEncrypted.
  */
 @Override // DataPanel
 public   SqlColumnSet getCurrentRecord() {
  return super.getCurrentRecord();
 }
 @Override // DataPanel
 protected void loadNameToID(InputField infi, boolean emptycodeenabled, boolean emptynameenabled) {
  super.loadNameToID(infi, emptycodeenabled, emptynameenabled);
 } // loadNameToID

 /**
  * The finish hooks must be implemented, even if only as empty methods.
  */
 @Override // DataPanel
 protected abstract void finishInitLayer();
 @Override // DataPanel
 protected abstract void finishReinitLayer();
 @Override // DataPanel
 protected abstract void finishHideLayer();
 @Override // DataPanel
 protected abstract void finishAfterOperation(int action);

 @Override // DataPanel
 protected void  doSetEditableAll(boolean editable) {
  super.doSetEditableAll(editable);
 }
 @Override // DataPanel
 public void  doClearAll() {
  super.doClearAll();
 }

 /**
  * Passing a literal null as manager does not compile, because it matches both overloads.
  * reLoadDataFromRecord is also abstract, so the LastKnownUniqID bookkeeping applies only if a
  * subclass keeps it.
  */
 protected abstract void  doLoadDataFromRecord    (Object id, String uniqname, LayerManager      manager, int action, boolean editable);
 protected abstract void  doLoadDataFromRecord    (Object id, String uniqname, SchemaManager_2 manager, int action, boolean editable);

 @Override // DataPanel
 protected abstract void reLoadDataFromRecord(int action, boolean editable);
 @Override // DataPanel
 protected abstract void viewOperation(Object id, String uniqname, LayerManager manager, boolean editable, Object object);
 protected abstract void viewOperation(Object id, String uniqname, SchemaManager_2 manager, boolean editable, Object object);

 /**
  * Both start operations are abstract, so they reach InputManager only through the subclass.
  */
 @Override // DataPanel
 public abstract void doStartNew (int action);
 @Override // DataPanel
 public abstract void doStartModify(Object id, String uniqname);

 /**
  * The LayerManager and SchemaManager_2 overloads of new, modify and delete are both abstract, so
  * a subclass implements each path separately.
  */
 @Override // DataPanel
 public abstract void doNewRecord (LayerManager layermanager);
 public   abstract void doNewRecord (SchemaManager_2 schemamanager);

 /**
  * These result hooks must be implemented; DataPanel's false-returning and empty defaults do not
  * apply.
  */
 @Override // DataPanel
 protected  abstract boolean handleEndNew(Object recordid, String recorduniqname);
 @Override // DataPanel
 protected  abstract void noticeDeniedOrUnsuccessfulNew();

 @Override // DataPanel
 public abstract void doModifyRecord(Object id, String uniqname, LayerManager layermanager);
 public   abstract void doModifyRecord(Object id, String uniqname, SchemaManager_2 schemamanager);

 @Override // DataPanel
 protected  abstract boolean handleEndModify(Object recordid, String recorduniqname);
 @Override // DataPanel
 protected  abstract void noticeDeniedOrUnsuccessfulModify();

 @Override // DataPanel
 public abstract void doDeleteRecord(Object id, String uniqname, LayerManager layermanager);
 public   abstract void doDeleteRecord(Object id, String uniqname, SchemaManager_2 schemamanager);

 @Override // DataPanel
 protected abstract boolean handleEndDelete();
 @Override // DataPanel
 protected abstract void noticeUnsuccessfulDelete();

 @Override // DataPanel
 protected abstract void noticeCancelledOperation(int action);
 @Override // DataPanel
 protected abstract void tabChangedInMenuManager(int oldindex, int newindex);
 @Override // DataPanel
 protected abstract boolean handleShowEnvirOfData(String fqfieldname, String fieldvalue);
 @Override // DataPanel
 protected abstract boolean handleShowDupOfData(String fqfieldname, String fieldvalue);
 @Override // DataPanel
 protected abstract void noticeEndFlip();

 /**
  * This class registers no listener itself; whoever adds this panel as a PropertyChangeListener
  * gets events through the subclass's implementation.
  */
 @Override // PropertyChangeListener
 public abstract void propertyChange(PropertyChangeEvent evt);

}
