/*
 * Adapts DataPanel_2 to the card-based SchemaManager_2. Parameters, button panel, search panel,
 * user, header text and the start of new and modify operations are read from or handed to the
 * manager, while record loading and the new, modify and delete steps go to the InputManager. The
 * constructor links the panel and its InputManager both ways and registers the panel for
 * callbacks, so focus events come back through callback(int, String, Object), which selects the
 * field's tab and tells the manager the field. The layer-manager hooks return null or false, or do
 * nothing. LastKnownUniqID and LastKnownUniqName remember the last loaded record for
 * reLoadDataFromRecord.
 */
package telvilia.dat;

import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.util.Properties;

import telvilia.gui.ButtonPanelOCwithNonVisibleComp;
import telvilia.gui.SearchPanel;
import telvilia.sql.User;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/** The default data panel of the card based variant (SchemaManager_2); DataOnPanel creates it by
  reflection when it has no SchemaManager. Parameters, buttons, search panel and the operations go
  through the SchemaManager_2, the layer hooks of DataPanel are not used. */
public class DataPanel2 extends DataPanel_2 {
 /**
  * The owning manager; it may be null. The methods that test it fall back to null or to the local
  * Params, while the others use it directly.
  */
 protected SchemaManager_2 Manager2;

 /**
  * A null input manager is built from the SchemaManager_2 (DataObject parameter, application,
  * database, parameters); a given one gets this panel as its data panel.
  */
 public DataPanel2(InputManager inputmanager, SchemaManager_2 schemamanager) throws Exception {
  // FocusedFieldName starts as an empty string so that the first FOCUS_GAINED can copy a non-null
  // old value into the property change.
  super(); Manager2 = schemamanager; FocusedFieldName = new String();
  if (Manager2 != null) Params = Manager2.getParams(); else Params = new Properties();

  // With no input manager given, Manager2 must be non-null here, because the DataObject parameter,
  // the application and the database all come from it.
  if (inputmanager == null) {
   inputmanager = new InputManager(this, Manager2.getParam("DataObject"), Manager2.getAssistant().getApp(), Manager2.getDatabase(), null, Params);
  } else inputmanager.DataPanel = this;
  // ObjectName is taken over from the input manager, whichever way that manager was obtained.
  InputManager = inputmanager; ObjectName = new String(InputManager.ObjectName);

  // Without a manager the panel stays read only; with one, the manager's isReadOnly decides.
  ReadOnly = true; if (Manager2 != null) ReadOnly = Manager2.isReadOnly();

  createGUI();
  // Registration comes after the GUI is built: from here on the input manager holds this panel
  // under the name "DataPanel" as its callback target.
  InputManager.confideCallback("DataPanel", this);
 } // ctor

 /**
  * The button panel belongs to the manager's DataOnPanel, not to this panel, so it is removed from
  * that DataOnPanel.
  */
 protected void removeButtonPanel() { DataOnPanel dataon = Manager2.getDataOnPanel(); dataon.remove(dataon.ButtonPanel); }
 protected ButtonPanelOCwithNonVisibleComp getButtonPanel() { return Manager2.getDataOnPanel().ButtonPanel; }

 /**
  * The manager's parameters win; Params is used only without a manager, where the constructor made
  * it an empty Properties, so getParam then returns null or the given default.
  */
 protected Properties getParams() { if (Manager2 != null) return Manager2.getParams(); else return Params; }
 public String getParam(String paramname) { return getParams().getProperty(paramname); }
 public String getParam(String paramname, String defaultvalue) { return getParams().getProperty(paramname, defaultvalue); }

 /**
  * Two-argument callbacks are ignored.
  */
 public void callback(int flag, String msg) {
 } // callback

 /**
  * Focus changes from the InputManager, as in DataPanel: the tab of the focused field is
  * selected, FOCUSED_FIELD_NAME_PROPERTY is fired, and the SchemaManager_2 learns the field name.
  */
 public void callback(int flag, String msg, Object obj) {
  // Any failure in the focus handling is shown in the application's error window instead of
  // reaching the caller.
  try {
   if (msg.equals("InputManager")) {
    FocusEvent e = (FocusEvent)obj;
    // Temporary focus changes, such as focus passing to another window, are skipped.
    if (!e.isTemporary()) {
     // A component that is not a known visual field leaves vifi null; the lookup's exception is
     // swallowed so the focus event is still processed.
     String name = e.getComponent().getName(); VisualField vifi = null; try { vifi = getInputManager().getVisualField(name); } catch(Exception exc) {}
     if (e.getID() == FocusEvent.FOCUS_GAINED) {
      boolean continuee = true;
      // TabNO counts from 1 and the tab index from 0: a field with TabNO 2 selects tab index 1. If
      // switching the tab throws, no property change is fired, but FocusedFieldName is still
      // updated.
      if (vifi != null && vifi.TabNO - 1 != TabPanel.getSelectedIndex()) { try { TabPanel.setSelectedIndex(vifi.TabNO - 1); } catch(Exception exc) { continuee = false; } }
      if (continuee) firePropertyChange(FOCUSED_FIELD_NAME_PROPERTY, new String(FocusedFieldName), new String(name));
      FocusedFieldName = name;
     } // FOCUS_GAINED
     // Runs on gained and lost focus alike for a known field; it passes FocusedFieldName, which
     // after a FOCUS_LOST still holds the last gained field.
     if (vifi != null && Manager2 != null) Manager2.actualize(FocusedFieldName, getInputManager());
    } // if !isTemporary
   } // if InputManager
  } catch(Exception e) { getInputManager().App.getAssistant().errorWindow(this, e); }
 } // callback

 /**
  * The card variant has no JA input manager and no layer manager, so callers get null.
  */
 public InputManager getJAInputManager() { return null; }
 protected LayerManager getLayerManager() { return null; }
 /**
  * Null when there is no manager or the manager has no search panel.
  */
 public SearchPanel getSearchPanel() { if (Manager2 != null && Manager2.hasSearchPanel()) return Manager2.getSearchPanel(); else return null; }
 public User getUser() { if (Manager2 != null) return Manager2.getUser(); else return null; }

 /**
  * The layer-manager entry points are routed to the SchemaManager_2, which turns to its data card;
  * startNew gets no id and no name.
  */
 protected void startNewByLayerManager() { Manager2.startNew(null, null); }
 protected void startModifyByLayerManagerAfterLoadRecord(Object id, String uniqname) { Manager2.startModifyAfterLoadRecord(id, uniqname); }
 protected void startModifyByLayerManager(Object id, String uniqname) { Manager2.startModify(id, uniqname); }
 /**
  * These three call the search panel without a null check, so they need a manager that has a
  * search panel.
  */
 protected void reSearchOnSearchPanelOfLayerManager() { getSearchPanel().doSearch(); }
 public void requestFocusOnSearchPanelTree() { getSearchPanel().requestFocusOnTree(); }
 protected void doSearchAfterOperation(Object id, String uniqname, int operation) { getSearchPanel().doSearchAfterOperation(id, uniqname, operation); }
 /**
  * Without a ShowOrHide control confided to the manager, clicking does nothing and the action
  * command is null.
  */
 protected void clickOnShowOrHide() { if (Manager2 != null && Manager2.getShowOrHide() != null) Manager2.getShowOrHide().getButton().doClick(); }
 protected String shownOrHidden() { if (Manager2 != null && Manager2.getShowOrHide() != null) return Manager2.getShowOrHide().getButton().getActionCommand(); else return null; }

 /**
  * The header is set only when the ForHeaderTitle parameter is non-empty, and its text first goes
  * through the assistant's translateFor with the fixed second argument.
  */
 protected void finishInitLayer() {
  String headertitle = getParam("ForHeaderTitle", "");
  if (!UTIL_.Empty(headertitle)) Manager2.setHeaderText(getInputManager().getAssistant().translateFor(headertitle, "GlxyMenuTab,GlxyMenuPiece"));
 } // finishInitLayer
 protected void finishReinitLayer() { }
 protected void finishHideLayer() { }
 protected void finishAfterOperation(int action) { }

 /**
  * Both overloads store the id and unique name for reLoadDataFromRecord before loading through the
  * input manager with the given manager, action and editability.
  */
 protected void doLoadDataFromRecord(Object id, String uniqname, LayerManager manager, int action, boolean editable) {
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  getInputManager().loadDataFromRecord(id, uniqname, manager, action, editable, null);
 } // doLoadDataFromRecord
 protected void doLoadDataFromRecord(Object id, String uniqname, SchemaManager_2 manager, int action, boolean editable) {
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  getInputManager().loadDataFromRecord(id, uniqname, manager, action, editable, null);
 } // doLoadDataFromRecord

 /**
  * Does nothing until a record has been loaded; it always reloads through Manager2, even when the
  * last load came through a LayerManager.
  */
 protected void reLoadDataFromRecord(int action, boolean editable) {
  if (LastKnownUniqID != null && LastKnownUniqName != null) doLoadDataFromRecord(LastKnownUniqID, LastKnownUniqName, Manager2, action, editable);
 } // reLoadDataFromRecord

 /**
  * View loads pass action 0 and ignore the manager and object arguments; the record is still
  * remembered for reload.
  */
 protected void viewOperation(Object id, String uniqname, LayerManager manager, boolean editable, Object object) {
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  getInputManager().loadDataFromRecord(id, uniqname, 0, editable, null);
 } // viewOperation
 protected void viewOperation(Object id, String uniqname, SchemaManager_2 manager, boolean editable, Object object) {
  LastKnownUniqID = id; LastKnownUniqName = uniqname;
  getInputManager().loadDataFromRecord(id, uniqname, 0, editable, null);
 } // viewOperation

 /**
  * The operation steps go straight to the input manager. The handleEnd hooks return false, so
  * SchemaManager_2_ reloads its table after each successful operation, and the notice hooks do
  * nothing.
  */
 public void doStartNew(int action) { getInputManager().startNew(action); }
 public void doStartModify(Object id, String uniqname) { getInputManager().startModify(id, uniqname); }

 public void doNewRecord(LayerManager layermanager) { getInputManager().newRecord(layermanager); }
 public void doNewRecord(SchemaManager_2 schemamanager) { getInputManager().newRecord(schemamanager); }
 protected boolean handleEndNew(Object recordid, String recorduniqname) { return false; }
 protected void noticeDeniedOrUnsuccessfulNew() { }

 public void doModifyRecord(Object id, String uniqname, LayerManager layermanager) { getInputManager().modifyRecord(id, uniqname, layermanager); }
 public void doModifyRecord(Object id, String uniqname, SchemaManager_2 schemamanager) { getInputManager().modifyRecord(id, uniqname, schemamanager); }
 protected boolean handleEndModify(Object recordid, String recorduniqname) { return false; }
 protected void noticeDeniedOrUnsuccessfulModify() { }

 public void doDeleteRecord(Object id, String uniqname, LayerManager layermanager) { getInputManager().deleteRecord(id, uniqname, layermanager); }
 public void doDeleteRecord(Object id, String uniqname, SchemaManager_2 schemamanager) { getInputManager().deleteRecord(id, uniqname, schemamanager); }
 protected boolean handleEndDelete() { return false; }
 protected void noticeUnsuccessfulDelete() { }

 protected void noticeCancelledOperation(int action) { }
 protected void tabChangedInMenuManager(int oldindex, int newindex) { }
 /**
  * Showing the environment or duplicates of a value is not handled here, which false reports.
  */
 protected boolean handleShowEnvirOfData(String fqfieldname, String fieldvalue) { return false; }
 protected boolean handleShowDupOfData(String fqfieldname, String fieldvalue) { return false; }
 protected void noticeEndFlip() { }

 /** Menu tab changes are passed on to tabChangedInMenuManager. */
 public void propertyChange(PropertyChangeEvent evt) {
  // Only MENU_MANAGER_TAB_CHANGED_PROPERTY is handled. The old and new values must be Integers,
  // and any Throwable, including a cast or null failure on them, goes to UTIL_.RunExcOrErr.
  if (MENU_MANAGER_TAB_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
   try { tabChangedInMenuManager(((Integer)evt.getOldValue()).intValue(), ((Integer)evt.getNewValue()).intValue()); }
   catch(Throwable t) { UTIL_.RunExcOrErr(t); }
  } // if
 } // propertyChange

}
