/*
 * Coordinates one data layer: a search panel where the user picks a record and an operation, a
 * data panel that shows or edits that record, and the shared schema toolbar and header.
 * Search-panel callbacks dispatch to the start methods, which set GoingOnAction, the record
 * identity, the button labels and editability. OK submits through the data panel, whose result
 * comes back through endNew, endModify or endDelete; Cancel or a finished operation runs
 * afterOperation to return to the idle state. Visible settings are also recorded in ActualState
 * under string keys, so reinitLayer can restore them when the layer is shown again.
 * confideSchemaData must run before initLayer, because initLayer uses the toolbar, header and
 * Manager.
 */
package telvilia.dat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.ext.Callback;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.HeaderPanel;
import telvilia.gui.SearchPanel;

/**
 * Implements Callback so the search panel can report the user's tree and button actions through
 * callback(int,String,Object).
 */
public class LayerManager implements Callback {

	protected String ObjectName;
	protected SearchPanel Search;
	protected boolean IsSearchVisible;
	protected DataOnPanel DataOn;
	protected boolean IsDataOnVisible;
	
	protected ToolBar SchemaToolBar = null; 
	protected HeaderPanel SchemaHeader = null;

	protected SchemaManager Manager;

	/**
	 * -1 when idle; otherwise 0 view, 1 new, 2 same as, 3 modify or 4 delete, as set by the start
	 * methods and read by the OK handler.
	 */
	protected int GoingOnAction;	// Actual Action
	/**
	 * Null when idle or viewing, a fresh placeholder Object for new and same as, and the selected
	 * id for modify and delete, which is passed on to doModifyRecord and doDeleteRecord.
	 */
	protected Object RecordID;
	protected String RecordUniqName;
	/**
	 * Raw map from string keys to the last applied GUI values; only the auto dup-check and
	 * auto-fill keys are written and read under its lock.
	 */
	protected HashMap ActualState;

	public LayerManager(String objectname,
			SearchPanel searchpanel,
			DataOnPanel dataonpanel)
	{
		// Kept only for toString.
		ObjectName = new String(objectname);
		Search = searchpanel;
		DataOn = dataonpanel;
		GoingOnAction = -1;
		ActualState = new HashMap();
		IsSearchVisible = false;
		IsDataOnVisible = false;
		
		// Both buttons serve every operation: the OK handler looks at GoingOnAction at click time,
		// not at registration time.
		DataOn.ButtonPanel.OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{ OkButton_actionPerformed(e); }
		});
		DataOn.ButtonPanel.CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{ CancelButton_actionPerformed(e); }
		});
	}

	/**
	 * Must be called before initLayer or any start method, since those dereference the toolbar,
	 * header and Manager; setToolBarVisible tolerates a null Manager but not a null toolbar.
	 */
	void confideSchemaData(ToolBar toolbar, HeaderPanel header,
			SchemaManager schemamanager)	
	{
		SchemaToolBar = toolbar;
		SchemaHeader = header;
		Manager = schemamanager;
	}

	/**
	 * Puts the layer in its idle state, with the toolbar and buttons hidden, before registering as
	 * the search panel's callback and refreshing the view.
	 */
	void initLayer(boolean issearchvisible, boolean isdataonvisible)
	{
		IsSearchVisible = issearchvisible;
		IsDataOnVisible = isdataonvisible;
		setToolBarVisible(false);
		setHeaderText(Search.getDBOModel().getDescText());
		setButtonsVisible(false);
		Search.confideCallback(this);
		Manager.refreshView();
		DataOn.getDataPanel().doResetGUI();
		DataOn.getDataPanel().finishInitLayer();
	}
	
	/**
	 * Detaches from the old panel first so it no longer reports to this layer, then attaches the
	 * new one.
	 */
	void updateSearchPanel(SearchPanel searchpanel)
	{
		Search.confideCallback(null);
		Search = searchpanel;
		Search.confideCallback(this);
	}

	public void setSearchPanelReadOnly(boolean readonly)
	{
		Search.setReadOnly(readonly);
	}	

	/**
	 * Restores from ActualState only the toolbar, the header and the two background threads; a key
	 * that was never set leaves its widget untouched.
	 */
	void reinitLayer()
	{
		Boolean toolbarvisible = (Boolean)ActualState.get(new String("ToolBarVisible"));
		if (toolbarvisible != null)
			SchemaToolBar.setVisible(toolbarvisible.booleanValue());
		String headertext = (String)ActualState.get(new String("HeaderText"));
		if (headertext != null) {
			SchemaHeader.setVisible(true);
			SchemaHeader.setText(headertext);
		}

        // The lock keeps the started flag, action and id consistent with the start methods and
        // afterOperation, which write them as a group. For example, after startModify for id X,
        // this restarts both threads with action 3 and id X.
        synchronized(ActualState) {
            Boolean autodupcheckstarted = (Boolean)ActualState.get(new String("AutoDupCheckStarted"));
            if (autodupcheckstarted != null && autodupcheckstarted.booleanValue()) {
            	Integer autodupcheckaction = (Integer)ActualState.get(new String("AutoDupCheckAction"));
            	Object autodupcheckid = ActualState.get(new String("AutoDupCheckID"));
       	   	DataOn.getInputManager().startAutoDupCheckThread(autodupcheckaction, autodupcheckid);
	        }
            Boolean autofillstarted = (Boolean)ActualState.get(new String("AutoFillStarted"));
            if (autofillstarted != null && autofillstarted.booleanValue()) {
            	Integer autofillaction = (Integer)ActualState.get(new String("AutoFillAction"));
            	Object autofillid = ActualState.get(new String("AutoFillID"));
       	   	DataOn.getInputManager().startAutoFillThread(autofillaction, autofillid);
	        }
        }

		DataOn.getDataPanel().finishReinitLayer();
	}

	/**
	 * Stops the running action in the input manager but leaves GoingOnAction as it is.
	 */
	void hideLayer()
	{
		DataOn.getInputManager().stopAction(GoingOnAction);
		DataOn.getDataPanel().finishHideLayer();
	}

	/**
	 * Any exception from the model lookup yields an empty string instead of propagating.
	 */
	public String getDescText()
	{
		String retval = new String();
		try {
            retval = Search.getDBOModel().getDescText();
		} catch(Exception xx) { }
		return retval;
	}

	private AppAssistant getAssistant()
	{
		return Manager.Helper.App.getAssistant();
	}

	/**
	 * The schema-wide hidden flag wins: a request for true while Manager.IsSchemaToolbarHidden is
	 * set stores and applies false, so reinitLayer also restores false.
	 */
	private void setToolBarVisible(boolean isvisible)
	{
		boolean booleanvalue = isvisible;
		if (Manager != null && Manager.IsSchemaToolbarHidden)
			booleanvalue = false;
		ActualState.put(new String("ToolBarVisible"), new Boolean(booleanvalue));
		SchemaToolBar.setVisible(booleanvalue);
	}

	/**
	 * The text is copied with new String, so a null text throws NullPointerException before
	 * anything is recorded.
	 */
	public void setHeaderText(String text)
	{
		ActualState.put(new String("HeaderText"), new String(text));
		SchemaHeader.setVisible(true);
		SchemaHeader.setText(text);
	}

	private void setButtonsVisible(boolean isvisible)
	{
		ActualState.put(new String("ButtonsVisible"), new Boolean(isvisible));
		DataOn.ButtonPanel.setVisible(isvisible);	// GUI
	}

	private void setOkButtonText(String text, String desc)
	{
		ActualState.put(new String("OkButtonText"), new String(text));
		ActualState.put(new String("OkButtonDesc"), new String(desc));
		DataOn.ButtonPanel.OkButton.setText(text);
		DataOn.ButtonPanel.OkButton.setToolTipText(desc);
	}

	private void setCancelButtonText(String text, String desc)
	{
		ActualState.put(new String("CancelButtonText"), new String(text));
		ActualState.put(new String("CancelButtonDesc"), new String(desc));
		DataOn.ButtonPanel.CancelButton.setText(text);
		DataOn.ButtonPanel.CancelButton.setToolTipText(desc);
	}

	private void setDataOnBorderTitle(String title)
	{
		ActualState.put(new String("DataOnBorderTitle"), new String(title));
		DataOn.Border.setTitle(title);
	}

	/**
	 * Only records the flag; callers apply it separately through doSetEditableAll.
	 */
	private void registerEditableState(boolean editable)
	{
		ActualState.put(new String("EditableAll"), new Boolean(editable));
	}

	/**
	 * While an edit is open the search tree's events are switched off; afterOperation switches
	 * them back on.
	 */
	private void setPopupMenuEnabled(boolean enabled)
	{
		ActualState.put(new String("PopupMenuEnabled"), new Boolean(enabled));
		Search.setTreeEventsEnabled(enabled);
	}

	/**
	 * This two-argument form ignores every call.
	 */
	public void callback(int flag,String msg)
	{
	}

	// obj: 0: objectname, 1: operation, 2: uniqid, 3: uniqname,
	//      4: true if next is in flip layer, (5: optional view operation)
	public void callback(int flag,String msg,Object obj)
	{
		// Every call is logged before dispatch, including ones that are then ignored.
		StringBuffer sb = new StringBuffer();
		sb.append("callback() called: flag=");
		sb.append(flag);
		sb.append(",msg="); sb.append(msg);
		sb.append(",obj=");     sb.append(obj);
		Util.Log("LayerManager",sb.toString(),-10000);
		// Any failure, such as a null msg, a vector that is too short or an element of the wrong
		// type, ends up in the error window shown over the data panel.
		try {
            if (msg.equals("SearchPanel")) {
            	Vector v = ((Vector)obj);
				String objectname = (String)v.elementAt(0);
				Integer operation = (Integer)v.elementAt(1); 
				Object uniqid = v.elementAt(2);
				String uniqname = (String)v.elementAt(3);
				boolean issecondary = ((Boolean)v.elementAt(4)).booleanValue();
            	// Only flag 3 triggers an operation; other flags are only logged.
            	if (flag == 3) {		// button press
            		int opertype = operation.intValue();
					// A primary layer handles every operation itself, while a secondary layer
					// handles only view and hands the rest to Manager.flopStart. For example,
					// issecondary true with opertype 3 calls flopStart(...,3) and leaves
					// GoingOnAction unchanged.
					if (!issecondary || opertype == 0) {
						GoingOnAction = opertype;
						// Any size other than 5 is treated as the six-element view-with-operation
						// form.
						if (v.size() == 5) {
							switch(opertype) {
								case 0:		// view
									// On a secondary layer, viewing a record ends the flip through
									// the manager instead of loading it here.
									if (!issecondary) {
							    		startView(uniqid,uniqname);
									}
									else
										Manager.flipEnd(objectname,uniqid,uniqname);
									break;
							case 1:		// new
									startNew(uniqid,uniqname);
									break;
							case 2:		// same as
									startSameas(uniqid,uniqname);
									break;
							case 3:		// modify
									startModify(uniqid,uniqname);
									break;
							 case 4:		// delete
									startDelete(uniqid,uniqname);
									break;
							}
						}
						else {		// six-element form
							// The sixth element is accepted only together with a view operation.
							if (opertype != 0)
								throw new Exception("Invalid using of callback mechanism. Opertype must be DAT_.OPER_VIEW");
							startViewOperation(uniqid,uniqname,v.elementAt(5));
						}
					}
					else {
						Manager.flopStart(objectname,uniqid,uniqname,opertype);
					}
            	}
			}
            else if (msg.equals("xxx")) {
				;
			}
		}
		catch(Exception xx) {
		         getAssistant().errorWindow(DataOn,xx);
		}

	}

	/**
	 * Loads the record read-only (mode 0, not editable). Unlike the editing modes it leaves the
	 * buttons, toolbar and popup menu alone, and the OK handler has no case for 0.
	 */
	void startView(Object id, String uniqname)
	{
		GoingOnAction = 0;		// view
		RecordID = null;
		RecordUniqName = null;
		setDataOnBorderTitle("");
		registerEditableState(false);
		DataOn.getDataPanel().doLoadDataFromRecord(id,uniqname,this,0,false);
		Manager.refreshView();
	}

	void startViewOperation(Object id, String uniqname,Object operation)
	{
		GoingOnAction = 0;		// view
		RecordID = null;
		RecordUniqName = null;
		setDataOnBorderTitle("");
		registerEditableState(false);
		DataOn.getDataPanel().viewOperation(id,uniqname,this,false,operation);
		Manager.refreshView();
	}
	
	/**
	 * RecordID gets a placeholder rather than null. Fields are made editable and cleared before
	 * the data panel is told a new record starts.
	 */
	void startNew(Object id, String uniqname)
	{
		GoingOnAction = 1;		// new
		RecordID = new Object();
		RecordUniqName = new String();
		setPopupMenuEnabled(false);
		AppAssistant ass = getAssistant();
		setDataOnBorderTitle(ass.translateIt("új"));
		setOkButtonText(ass.translateIt("új adat OK"),
			ass.translateIt("új adat felvétel jóváhagyása"));
		setCancelButtonText(ass.translateIt("új adat mégsem"),
			ass.translateIt("új adat felvétel elvetése"));
		setButtonsVisible(true);
		setToolBarVisible(true);
		registerEditableState(true);
		DataOn.getDataPanel().doSetEditableAll(true);
		DataOn.getDataPanel().doClearAll();
        // Records that both threads run with action 1 and no id, since no record exists yet, so
        // reinitLayer can restart them.
        synchronized(ActualState) {
   		ActualState.put(new String("AutoDupCheckStarted"), new Boolean(true));
   		ActualState.put(new String("AutoDupCheckAction"), new Integer(1));
   		ActualState.put(new String("AutoDupCheckID"), null);
   		ActualState.put(new String("AutoFillStarted"), new Boolean(true));
   		ActualState.put(new String("AutoFillAction"), new Integer(1));
   		ActualState.put(new String("AutoFillID"), null);
        }
		DataOn.getDataPanel().doStartNew(1);
		DataOn.getDataPanel().doResetGUI();
		Manager.refreshView();
	}

	/**
	 * Loads the chosen record as editable (mode 2) to prefill the fields, but RecordID stays a
	 * placeholder, so OK creates a new record through doNewRecord.
	 */
	void startSameas(Object id, String uniqname)
	{
		GoingOnAction = 2;		// same as
		RecordID = new Object();
		RecordUniqName = new String();
		setPopupMenuEnabled(false);
		AppAssistant ass = getAssistant();
		setDataOnBorderTitle(ass.translateIt("új (olyan mint)"));
		setOkButtonText(ass.translateIt("új adat OK"),
			ass.translateIt("új adat felvétel jóváhagyása"));
		setCancelButtonText(ass.translateIt("új adat mégsem"),
			ass.translateIt("új adat felvétel elvetése"));
		setButtonsVisible(true);
		setToolBarVisible(true);
		registerEditableState(true);
		DataOn.getDataPanel().doLoadDataFromRecord(id,uniqname,this,2,true);
        synchronized(ActualState) {
   		ActualState.put(new String("AutoDupCheckStarted"), new Boolean(true));
   		ActualState.put(new String("AutoDupCheckAction"), new Integer(2));
   		ActualState.put(new String("AutoDupCheckID"), null);
   		ActualState.put(new String("AutoFillStarted"), new Boolean(true));
   		ActualState.put(new String("AutoFillAction"), new Integer(2));
   		ActualState.put(new String("AutoFillID"), null);
        }
		DataOn.getDataPanel().doStartNew(2);
		DataOn.getDataPanel().doResetGUI();
		Manager.refreshView();
	}

	/**
	 * Keeps the real id, which the auto threads, doStartModify and the later doModifyRecord all
	 * use.
	 */
	void startModify(Object id, String uniqname)
	{
		GoingOnAction = 3;		// modify
		RecordID = id;
		RecordUniqName = new String(uniqname);
		setPopupMenuEnabled(false);
		AppAssistant ass = getAssistant();
		setDataOnBorderTitle(ass.translateIt("módosítás"));
		setOkButtonText(ass.translateIt("módosítás OK"),
			ass.translateIt("módosítás jóváhagyása"));
		setCancelButtonText(ass.translateIt("módosítás mégsem"),
			ass.translateIt("módosítás elvetése"));
		setButtonsVisible(true);
		setToolBarVisible(true);
		registerEditableState(true);
		DataOn.getDataPanel().doLoadDataFromRecord(id,uniqname,this,3,true);
        synchronized(ActualState) {
   		ActualState.put(new String("AutoDupCheckStarted"), new Boolean(true));
   		ActualState.put(new String("AutoDupCheckAction"), new Integer(3));
   		ActualState.put(new String("AutoDupCheckID"), RecordID);
   		ActualState.put(new String("AutoFillStarted"), new Boolean(true));
   		ActualState.put(new String("AutoFillAction"), new Integer(3));
   		ActualState.put(new String("AutoFillID"), RecordID);
        }
		DataOn.getDataPanel().doStartModify(RecordID,RecordUniqName);
		DataOn.getDataPanel().doResetGUI();
		Manager.refreshView();
	}

	/**
	 * Same as startModify, except that it loads no record and only makes all fields editable, so
	 * it fits a panel whose data is already loaded.
	 */
	void startModifyAfterLoadRecord(Object id, String uniqname)
	{
		GoingOnAction = 3;		// modify
		RecordID = id;
		RecordUniqName = new String(uniqname);
		setPopupMenuEnabled(false);
		AppAssistant ass = getAssistant();
		setDataOnBorderTitle(ass.translateIt("módosítás"));
		setOkButtonText(ass.translateIt("módosítás OK"),
			ass.translateIt("módosítás jóváhagyása"));
		setCancelButtonText(ass.translateIt("módosítás mégsem"),
			ass.translateIt("módosítás elvetése"));
		setButtonsVisible(true);
		setToolBarVisible(true);
		registerEditableState(true);
		DataOn.getDataPanel().doSetEditableAll(true);
        synchronized(ActualState) {
   		ActualState.put(new String("AutoDupCheckStarted"), new Boolean(true));
   		ActualState.put(new String("AutoDupCheckAction"), new Integer(3));
   		ActualState.put(new String("AutoDupCheckID"), RecordID);
   		ActualState.put(new String("AutoFillStarted"), new Boolean(true));
   		ActualState.put(new String("AutoFillAction"), new Integer(3));
   		ActualState.put(new String("AutoFillID"), RecordID);
        }
		DataOn.getDataPanel().doStartModify(RecordID,RecordUniqName);
		DataOn.getDataPanel().doResetGUI();
		Manager.refreshView();
	}

	/**
	 * Fields stay read-only and the toolbar hidden; no auto-thread keys are written here, so
	 * earlier values remain in ActualState.
	 */
	void startDelete(Object id, String uniqname)
	{
		GoingOnAction = 4;		// delete
		RecordID = id;
		RecordUniqName = new String(uniqname);
		setPopupMenuEnabled(false);
		AppAssistant ass = getAssistant();
		setDataOnBorderTitle(ass.translateIt("törlés"));
		setOkButtonText(ass.translateIt("törlés OK"),
			ass.translateIt("törlés jóváhagyása"));
		setCancelButtonText(ass.translateIt("törlés mégsem"),
			ass.translateIt("törlés elvetése"));
		setButtonsVisible(true);
		setToolBarVisible(false);    // toolbar not visible when delete
		registerEditableState(false);
		DataOn.getDataPanel().doLoadDataFromRecord(id,uniqname,this,4,false);
		DataOn.getDataPanel().doResetGUI();
		Manager.refreshView();
	}

	/**
	 * The button panel is disabled before each submit to block repeated clicks while it is
	 * pending; the end methods enable it again on failure, and afterOperation does so on success.
	 * For GoingOnAction -1 or 0 nothing happens.
	 */
	void OkButton_actionPerformed(ActionEvent e)
	{
		boolean retval = false;

		int opertype = GoingOnAction;
		switch (opertype)
		{
			case 1:		// new
				DataOn.ButtonPanel.setEnabled(false);
				DataOn.getDataPanel().doNewRecord(this);
				break;
			case 2:		// same as
				DataOn.ButtonPanel.setEnabled(false);
				DataOn.getDataPanel().doNewRecord(this);
				break;
			case 3:		// modify
				DataOn.ButtonPanel.setEnabled(false);
				DataOn.getDataPanel().doModifyRecord(RecordID,RecordUniqName,this);
				break;
			case 4: {		// delete
				// An answer of 0 means yes; any other answer ends the operation through
				// afterOperation(4) without deleting.
				int answer = getAssistant().askingYesNoWT(DataOn,"Biztos, hogy törli az adatot ?");
				getAssistant();
    			if (answer == 0) {		// yes
					DataOn.ButtonPanel.setEnabled(false);
					DataOn.getDataPanel().doDeleteRecord(RecordID,RecordUniqName,this);
					}
				else
					afterOperation(4);
				break;
			}
		}
	}

	void CancelButton_actionPerformed(ActionEvent e)
	{
		// Captured before the reset so noticeCancelledOperation and afterOperation get the
		// cancelled type, e.g. 3 after a cancelled modify, rather than -1.
		int action = GoingOnAction;
		DataOn.getInputManager().stopAction(GoingOnAction);
		GoingOnAction = -1;
		DataOn.getDataPanel().noticeCancelledOperation(action);
		afterOperation(action);
	}

	/**
	 * Stores whether each auto thread is actually still running, so reinitLayer restarts only live
	 * threads, then resets the record identity and the GUI to the idle state.
	 */
	private void afterOperation(int action)
	{
		boolean autodupcheckstarted = DataOn.getInputManager().AutoDupCheckThread.isRunning();
		boolean autofillstarted = DataOn.getInputManager().AutoFillThread.isRunning();
        synchronized(ActualState) {
    	ActualState.put(new String("AutoDupCheckStarted"), new Boolean(autodupcheckstarted));
    	ActualState.put(new String("AutoFillStarted"), new Boolean(autofillstarted));
        }
		RecordID = null;
		RecordUniqName = null;
		setPopupMenuEnabled(true);
		setDataOnBorderTitle("");
		setToolBarVisible(false);
		setButtonsVisible(false);   
		registerEditableState(false);
		DataOn.getDataPanel().doSetEditableAll(false);
		Manager.refreshView();
		// Re-enables the panel that the OK handler disabled.
		DataOn.ButtonPanel.setEnabled(true);

		// The manager and data panel are notified only after the local state is reset.
		Manager.afterOperation(this);
		DataOn.getDataPanel().finishAfterOperation(action);
	}

	/**
	 * With a false flag the edit stays open and the buttons are re-enabled so the user can correct
	 * the input; when handleEndNew returns true the data panel has handled the result, and the
	 * reload and search are skipped.
	 */
	void endNew(boolean flag, Object recordid, String recorduniqname)
	{
	   	if (flag) {
			if (DataOn.getDataPanel().handleEndNew(recordid,recorduniqname)) {
				afterOperation(1);
				return;
			}
			// When an id comes back, the new record is shown read-only (mode 0) and the search is
			// refreshed around it; otherwise the search simply runs again.
			if (recordid != null) {
				RecordID = recordid;
				RecordUniqName = recorduniqname;
                DataOn.getDataPanel().doLoadDataFromRecord(RecordID,RecordUniqName,this,0,false);
                Search.doSearchAfterOperation(RecordID,RecordUniqName,1);
			}
            else {
     			Search.doSearch();
            }

			afterOperation(1);
			DataOn.getDataPanel().requestFocusOnSearchPanelTree();
		}
		else {
			DataOn.getDataPanel().noticeDeniedOrUnsuccessfulNew();
			DataOn.ButtonPanel.setEnabled(true);
		}
	}

	/**
	 * Follows the same pattern as endNew, except that the modified record is always reloaded and
	 * the search refresh uses operation 3.
	 */
	void endModify(boolean flag, Object recordid, String recorduniqname)
	{
		if (flag) {
			if (DataOn.getDataPanel().handleEndModify(recordid,recorduniqname)) {
				afterOperation(3);
				return;
			}
			RecordID = recordid;
			RecordUniqName = recorduniqname;
			DataOn.getDataPanel().doLoadDataFromRecord(RecordID,RecordUniqName,this,0,false);
			Search.doSearchAfterOperation(recordid,recorduniqname,3);
			afterOperation(3);
			DataOn.getDataPanel().requestFocusOnSearchPanelTree();
		}
		else {
			DataOn.getDataPanel().noticeDeniedOrUnsuccessfulModify();
			DataOn.ButtonPanel.setEnabled(true);
		}
	}

	/**
	 * The deleted record no longer exists, so only the search is run again.
	 */
	void endDelete(boolean flag)
	{
		if (flag) {
		    if (DataOn.getDataPanel().handleEndDelete()) {
		    	afterOperation(4);
		    	return;
		    }
			Search.doSearch();
			afterOperation(4);
			DataOn.getDataPanel().requestFocusOnSearchPanelTree();
		}
		else {
			DataOn.getDataPanel().noticeUnsuccessfulDelete();
			DataOn.ButtonPanel.setEnabled(true);
		}
	}

	public SearchPanel getSearchPanel()
	{
		return Search;
	}

	public void clickOnCancel()
	{
		// Presses the button for 100 ms and fires its listener, so it takes the same path as a
		// user click on Cancel.
		DataOn.ButtonPanel.CancelButton.doClick(100);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[LayerManager: "); sb.append(ObjectName); sb.append("]");
		return sb.toString();
	}

}
