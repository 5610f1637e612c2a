/*
 * Drives a search panel: it listens to the panel's controls, builds an SQL select from the chosen
 * order field, search type, pattern and any fixed restrictions, runs it on a background
 * SqlExecThread, and in callback turns the returned rows into display rows for the result viewer.
 * Changing the order field re-derives that field's type (text, string, numeric, date, logical).
 * The type picks the search-type choices, the input card and which checkboxes may be enabled.
 * Results come in pages remembered by their first and last rows (PP holding NN values). Next and
 * previous page add a keyset where clause built from those rows to a copy of LastSQLSelect.
 * callback drops any result that arrives while Pages is null, which is the state stopSearchPressed
 * leaves behind.
 */
package telvilia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import telvilia.coll.Util;
import telvilia.ext.Callback;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.sql.DBField;
import telvilia.sql.DBOModel;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.SqlTypeTranslator;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.sql.client.Restriction;
import telvilia.sql.client.Restrictions;
import telvilia.sql.client.SqlCallback;
import telvilia.sql.client.SqlExecThread;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_O;
import telvilia.util.UTIL_Text;

/**
 * SearchDesk
 * <BR>
 * The class represents a GUI component.
 * In this case it is the control class of the component.
 */
public class SearchDeskControl implements ActionListener,ItemListener,SqlCallback {

	/**
	 * Model carries the DBO metadata, the orders map, the current order field and its type code;
	 * View owns the Swing controls; ResultViewer receives every page of results and the header
	 * text.
	 */
	protected SearchDeskModel       Model;
	protected SearchDesk            View;
	protected SearchResultType      ResultViewer;

	/**
	 * Built from the DBO description and the order field's ForDesc through the "{0} {1} szerint"
	 * template; sent to the viewer with each result and when the viewer is cleared after an error.
	 */
	protected String                LastSearchHeader;
	/**
	 * Raw cell vectors of the rows shown last, in row order; getItemAt reads from it and callback
	 * replaces it on every successful result.
	 */
	protected Vector                LastSearchResultVector;
	/**
	 * Built by createSQL; startSearchPressed and showEnvirOfData pass it through finishSelect
	 * before running it.
	 */
	protected SqlSelect             SQLSelect;
	/**
	 * Finished select of the last fresh search; paging copies its column set and adds a keyset
	 * where clause, so it must be non-null while paging. stopSearchPressed resets it to null.
	 */
	protected SqlSelect             LastSQLSelect;
	/**
	 * Set in callback from the order field of the rows actually shown, so paging keys on that
	 * field even if the combo has changed since.
	 */
	protected String                LastOrderFieldName;
	protected boolean               LastIsDescend;

	/**
	 * One-based number of the page on screen; 0 means no paged search is active, and
	 * updatePageButtons then disables both page buttons.
	 */
	protected int                   PageCounter = 0;
	/**
	 * One PP per fetched page, stored at index PageCounter-1; null after a stop, which makes
	 * callback discard late results.
	 */
	protected Vector                Pages;

	/**
	 * One reused thread for all searches of this desk; starting a new search shuts down a running
	 * one first. showEnvirOfData runs its probe on a separate thread.
	 */
	protected SqlExecThread         SearchThread = null;

	/**
	 * Condition frozen by the FastenCondition checkbox; createSQL adds its first column to every
	 * later search until the box is unchecked or SetDefault is pressed.
	 */
	protected SqlColumnSet          NarrowedCondition = null;

	/**
	 * Row to select in the viewer once the next result arrives; a copy of the argument given to
	 * startSearchPressed, or null to select the first row instead.
	 */
	protected NN                    PreSelectedNN = null;

	/**
	 * Constant that show which synchron type has been chosen;
	 * there is no synchronization
	 */
	protected static final int SYNC_NO   = 0;

	/**
	 * Constant that show which synchron type has been chosen;
	 * half synchronization
	 */
	protected static final int SYNC_HALF = 1;

	/**
	 * Constant that show which synchron type has been chosen;
	 * full synchronization
	 */
	protected static final int SYNC_FULL = 2;

	/**
	 * Actual SynchronSateChange
	 */
	protected int SyncState;

	/**
	 * True when SynchronStateChange direction is down(full >half >no)
	 * else false
	 */
	protected boolean IsSyncStateChangeDown;

	/**
	 * TextToSearchForDocument change callback
	 */
	protected DAC TextToSearchForChangedCallback;

	/**
	 * Condition value to restrict initial search result
	 */
	protected SqlColumnSet RestrictedCondition = null;

	/**
	 * Where clause to restrict initial search result
	 */
	protected String RestrictedWhereAnd = null;

	/**
	 * Default order for initial search
	 */
	protected String DefaultOrderFieldName = null;

	/**
	 * Registers the listeners, builds the idle search thread and then fills every control through
	 * updateView, so the order combo, search types and header exist before the user can act.
	 */
	public SearchDeskControl(SearchDeskModel             model,
					SearchDesk                           view,
					SearchResultType                     resultviewer) {
		Model              = model;
		View               = view;
		// Links the view back to this controller.
		View.Controller    = this;
		ResultViewer       = resultviewer;
		LastSearchHeader   = new String();
		LastSearchResultVector = new Vector();

		//register listeners
		View.OrderChoice.addItemListener(this);
		View.SearchOnKeyPress.addItemListener(this);
		View.StartSearch.addActionListener(this);
		View.StopSearch.addActionListener(this);
		View.SetDefault.addActionListener(this);
		View.AllOrders.addActionListener(this);
		View.FastenCondition.addActionListener(this);

		// One DAC is shared by the documents of all three pattern inputs, so an edit in the text,
		// date or date-time field runs textToSearchForDocumentChanged whenever the DAC is enabled.
		TextToSearchForChangedCallback = new DAC();
		DocumentAdapter da = new DocumentAdapter(TextToSearchForChangedCallback);

		// The action event of each pattern field reaches actionPerformed, which starts a search
		// only while StartSearch is enabled.
		View.TextToSearchFor.addActionListener(this);
		View.TextToSearchFor.getDocument().addDocumentListener(da);
		View.DateToSearchFor.addActionListener(this);
		View.DateToSearchFor.getDocument().addDocumentListener(da);
		View.DateTimeToSearchFor.addActionListener(this);
		View.DateTimeToSearchFor.getDocument().addDocumentListener(da);

		// Begins in half synchronization; this only records the state and sets the icon and
		// tooltip.
		updateSyncButton(SYNC_HALF,false);
		View.Sync.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				syncChanged();
			}
		});
		View.NextPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextPage();
			}
		});
		View.PrevPage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prevPage();
			}
		});


		//search data
		LastSQLSelect = null;
		PageCounter = 0;
		Pages = null;
		LastOrderFieldName = new String();
		// Created with an empty select; every search later passes its own select to start, while
		// the database, progress bar and this controller as callback stay fixed for all runs.
		SearchThread = new SqlExecThread(new SqlSelect(new SqlColumnSet()),
										Model.Database,
										Model.Database.getOpenCloseMode(),
										View.ProgressBar,
										this);
		SearchThread.enableDefaultWaitMessage();

		//first init of compounds
		updateView();
	}

	/**
	 * Runs updateView_ on the event dispatch thread; from another thread it blocks in
	 * invokeAndWait until the rebuild is done, and a failure of the wait goes to UTIL_.RunExc.
	 */
	protected void updateView() {
		 if ( SwingUtilities.isEventDispatchThread() ) {
			updateView_();
		 }
		 else {
			 Runnable r = new Runnable() {
				public void run() {
					updateView_();
				}
			 };
			 try {
				 SwingUtilities.invokeAndWait(r);
			 }
			 catch (Exception e) {
				 UTIL_.RunExc(e);
			 }
		 }
	}

	/**
	 * Rebuilds the order list, the order combo, the current order field and its type, the search
	 * types and the header, in that order; any failure ends in the error window with the view
	 * partly updated.
	 */
	protected void updateView_() {
		try {
			// Starts from the DBO model's own list, with all orders or only the fast-searchable
			// ones depending on the AllOrders checkbox; the parameters below can replace it.
			Model.Orders                  = Model.DBOModel.getItemsForOrderChoiceInSortedMap(View.AllOrders.isSelected());

			//paraméterekkel lehet szûkíteni a keresõ mezõk listáját
			//para mezõnevek vesszõkkel elválasztva tartalmazhatják a kereshetõ illetve a nem kereshetõ (a spec alapértelmezés felüli) mezõket
			String searcpaneldisabledsearchfields = Model.getParam("SearcPanelDisabledSearchFields");
			// Both lists are comma-separated; a name without a dot gets the table name and a dot
			// in front, and names that don't resolve to a visual field are dropped silently.
			// Example: "Code, a.Name" on table T is looked up as "T.Code" and "a.Name".
			String searcpanelenabledsearchfields = Model.getParam("SearcPanelEnabledSearchFields");
			if (!UTIL_.Empty(searcpaneldisabledsearchfields) ||
				 !UTIL_.Empty(searcpanelenabledsearchfields)) {
				TreeSet disabledsearchfields = new TreeSet();
				if (!UTIL_.Empty(searcpaneldisabledsearchfields)) {
					StringTokenizer stok = new StringTokenizer(searcpaneldisabledsearchfields,",");
					while (stok.hasMoreTokens()) {
						String key = stok.nextToken().trim();
						String fieldname = new String(key);
						if ( fieldname.indexOf(".") == -1)
							fieldname = Model.DBOModel.getTblName() + "." + fieldname;
						VisualField vifi = Model.DBOModel.getVisualField(fieldname);
						if (vifi != null) {
							disabledsearchfields.add(vifi.getFQName());
						}
					}//end while
				}//end if

				TreeSet enabledsearchfields = new TreeSet();
				if (!UTIL_.Empty(searcpanelenabledsearchfields)) {
					StringTokenizer stok = new StringTokenizer(searcpanelenabledsearchfields,",");
					while (stok.hasMoreTokens()) {
						String key = stok.nextToken().trim();
						String fieldname = new String(key);
						if ( fieldname.indexOf(".") == -1)
							fieldname = Model.DBOModel.getTblName() + "." + fieldname;
						VisualField vifi = Model.DBOModel.getVisualField(fieldname);
						if (vifi != null) {
							enabledsearchfields.add(vifi.getFQName());
						}
					}//end while
				}//end if

				// For each field: start from IsSearchable and IsFastSearchable; a non-empty
				// enabled list clears both for every field; being in the disabled list clears
				// both; being in the enabled list sets both, so the enabled list wins for a field
				// named in both. Example: enabled list {T.A} leaves T.A as the only searchable
				// field.
				boolean allorders = View.AllOrders.isSelected();
				SortedMap sm         = new TreeMap();
				Vector v = Model.DBOModel.getVisualFieldsInVector();
				int n = v.size();
				for (int i = 0; i < n; i++) {
					VisualField field = (VisualField) v.elementAt(i);
					boolean issearchable = false;
					boolean isfastsearchable = false;
					if (field.IsSearchable) {
						issearchable = true;
					}
					if (field.IsFastSearchable) {
						isfastsearchable = true;
					}
					if (disabledsearchfields.size() > 0) {
					}
					if (enabledsearchfields.size() > 0) {
						issearchable = false;
						isfastsearchable = false;
					}
					if (disabledsearchfields.contains(field.getFQName())) {
						issearchable = false;
						isfastsearchable = false;
					}
					if (enabledsearchfields.contains(field.getFQName())) {
						issearchable = true;
						isfastsearchable = true;
					}
					if (issearchable) {
						if (allorders) {
							// Keyed by SearchOrder, so two fields sharing a SearchOrder keep only
							// the later one; each entry is a fresh VisualField made from the
							// model's field.
							sm.put(new Integer(field.SearchOrder),new VisualField(field));
						}
						else {
							// With AllOrders off a searchable field is listed only if it is also
							// fast-searchable.
							if (isfastsearchable) {
								sm.put(new Integer(field.SearchOrder),new VisualField(field));
							}
						}
					}//end if
				}//end for
				Model.Orders = sm;
			}//end if

			//updates starts here
			View.OrderChoice.removeItemListener(this);
			View.OrderChoice.removeAllItems();
			Iterator it = Model.Orders.values().iterator();
			while(it.hasNext()) {
				VisualField field =(VisualField)it.next();
				View.OrderChoice.addItem(field.getFQName(),field.ForDesc);
			}
			View.OrderChoice.addItemListener(this);
			// The entry with the lowest SearchOrder becomes the current order; an empty map makes
			// firstKey throw NoSuchElementException, which ends in the error window below.
			Model.VisualFieldActualOrder = (VisualField)Model.Orders.get(Model.Orders.firstKey());
			String fieldname=Model.VisualFieldActualOrder.getFQName();

			Model.DBFieldActualOrder = Model.DBOModel.getDBField(fieldname);
			// The type must be set before updateSearchTypes, which branches on TypeOfActualOrder.
			setTypeOfFieldActualOrder();
			updateSearchTypes();

			//LastSearchHeader
			Object[] args = {
				Model.DBOModel.getDescText().trim(),
				Model.VisualFieldActualOrder.ForDesc
			};
			LastSearchHeader=Model.getAssistant().translateIt("{0} {1} szerint",args);

			//ResultViewer
			try {
				// Kept in its own try so a viewer failure is reported but View.refresh still runs.
				ResultViewer.setHeader(LastSearchHeader);
			}
			catch (Exception e) {
				Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
			}

			//finished
			View.refresh();
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Fills SearchTypes keyed by combo position 0..n-1, each ComboItem carrying the where-type ID
	 * that modifySqlPiecesWithSearchType reads and a translated label. Position and ID differ: for
	 * strings position 2 carries ID "5", for text it carries "3". In every branch position 0
	 * carries ID "0" with the "mind" label. A type code outside 1..5 leaves the combo empty.
	 */
	protected void updateSearchTypes() {
		Model.SearchTypes = new TreeMap();
		if(Model.TypeOfActualOrder == 2) { //text
			ComboItem item0 = new ComboItem("0",AppAssistant.Translate("mind"));
			ComboItem item1 = new ComboItem("1",AppAssistant.Translate("kezd\u0151dik"));
			ComboItem item2 = new ComboItem("3",AppAssistant.Translate("tartalmaz"));
			ComboItem item3 = new ComboItem("4",AppAssistant.Translate("nem tartalmaz"));

			Model.SearchTypes.put(new Integer(0),item0);
			Model.SearchTypes.put(new Integer(1),item1);
			Model.SearchTypes.put(new Integer(2),item2);
			Model.SearchTypes.put(new Integer(3),item3);
		}
		else if(Model.TypeOfActualOrder == 1) { //string
			ComboItem item0 = new ComboItem("0",AppAssistant.Translate("mind"));
			ComboItem item1 = new ComboItem("1",AppAssistant.Translate("kezd\u0151dik"));
			ComboItem item2 = new ComboItem("5",AppAssistant.Translate("egyenl\u0151"));
			ComboItem item3 = new ComboItem("3",AppAssistant.Translate("tartalmaz"));
			ComboItem item4 = new ComboItem("4",AppAssistant.Translate("nem tartalmaz"));
			ComboItem item5 = new ComboItem("6",AppAssistant.Translate(">"));
			ComboItem item6 = new ComboItem("7",AppAssistant.Translate(">="));
			ComboItem item7 = new ComboItem("8",AppAssistant.Translate("<"));
			ComboItem item8 = new ComboItem("9",AppAssistant.Translate("<="));

			Model.SearchTypes.put(new Integer(0),item0);
			Model.SearchTypes.put(new Integer(1),item1);
			Model.SearchTypes.put(new Integer(2),item2);
			Model.SearchTypes.put(new Integer(3),item3);
			Model.SearchTypes.put(new Integer(4),item4);
			Model.SearchTypes.put(new Integer(5),item5);
			Model.SearchTypes.put(new Integer(6),item6);
			Model.SearchTypes.put(new Integer(7),item7);
			Model.SearchTypes.put(new Integer(8),item8);
		}
		else if(Model.TypeOfActualOrder == 3) { //numeric
			ComboItem item0 = new ComboItem("0",AppAssistant.Translate("mind"));
			ComboItem item1 = new ComboItem("5",AppAssistant.Translate("egyenl\u0151"));
			ComboItem item2 = new ComboItem("6",AppAssistant.Translate("nagyobb mint"));
			ComboItem item3 = new ComboItem("7",AppAssistant.Translate("nagyobb vagy egyenl\u0151"));
			ComboItem item4 = new ComboItem("8",AppAssistant.Translate("kisebb mint"));
			ComboItem item5 = new ComboItem("9",AppAssistant.Translate("kisebb vagy egyenl\u0151"));

			Model.SearchTypes.put(new Integer(0),item0);
			Model.SearchTypes.put(new Integer(1),item1);
			Model.SearchTypes.put(new Integer(2),item2);
			Model.SearchTypes.put(new Integer(3),item3);
			Model.SearchTypes.put(new Integer(4),item4);
			Model.SearchTypes.put(new Integer(5),item5);
		}
		else if(Model.TypeOfActualOrder == 4) { //date, date& time
			ComboItem item0 = new ComboItem("0",AppAssistant.Translate("mind"));
			ComboItem item1 = new ComboItem("7",AppAssistant.Translate("nagyobb vagy egyenl\u0151"));
			ComboItem item2 = new ComboItem("6",AppAssistant.Translate("nagyobb mint"));
			ComboItem item3 = new ComboItem("5",AppAssistant.Translate("egyenl\u0151"));
			ComboItem item4 = new ComboItem("8",AppAssistant.Translate("kisebb mint"));
			ComboItem item5 = new ComboItem("9",AppAssistant.Translate("kisebb vagy egyenl\u0151"));

			Model.SearchTypes.put(new Integer(0),item0);
			Model.SearchTypes.put(new Integer(1),item1);
			Model.SearchTypes.put(new Integer(2),item2);
			Model.SearchTypes.put(new Integer(3),item3);
			Model.SearchTypes.put(new Integer(4),item4);
			Model.SearchTypes.put(new Integer(5),item5);
		}
		else if(Model.TypeOfActualOrder == 5) { //logical
			ComboItem item0 = new ComboItem("0",AppAssistant.Translate("mind"));
			ComboItem item1 = new ComboItem("10",AppAssistant.Translate("igen"));
			ComboItem item2 = new ComboItem("11",AppAssistant.Translate("nem"));

			Model.SearchTypes.put(new Integer(0),item0);
			Model.SearchTypes.put(new Integer(1),item1);
			Model.SearchTypes.put(new Integer(2),item2);
		}
		// Listener removed while refilling so the rebuild doesn't trigger searchTypeChoiceChanged.
		View.SearchTypeChoice.removeItemListener(this);
		View.SearchTypeChoice.removeAllItems();
		Iterator it = Model.SearchTypes.values().iterator();
		while(it.hasNext()) {
			ComboItem item =(ComboItem)it.next();
			View.SearchTypeChoice.addItem(item.ID, item.Text);
		}
		// With a pattern already typed, position 1 is selected so the combo never stays at
		// position 0 while a pattern is present.
		if (!UTIL_.Empty(View.getSearchPattern())) {
			View.SearchTypeChoice.setSelectedIndex(1);
		}
		View.SearchTypeChoice.addItemListener(this);
	}

	/**
	 * Only selection (not deselection) events are handled; checking SearchOnKeyPress clears the
	 * pattern, which fires the document listener and so re-evaluates the buttons.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			if (event.getSource() == View.OrderChoice) {
				orderChoiceChanged();
			} else if (event.getSource() == View.SearchTypeChoice) {
				searchTypeChoiceChanged();
			} else if (event.getSource() == View.SearchOnKeyPress) {
				View.setSearchPattern("");
			}
		}
	}

	/**
	 * Cycles the state HALF to NO to FULL and back to HALF; the direction flag is passed through
	 * unchanged.
	 */
	protected void syncChanged() {
		int state = SyncState;
		boolean dir = IsSyncStateChangeDown;

		if ( state == SYNC_HALF) {
			state = SYNC_NO;
		}
		else if ( state == SYNC_NO) {
			state = SYNC_FULL;
		}
		else if ( state == SYNC_FULL) {
			state = SYNC_HALF;
		}
		updateSyncButton(state,dir);
	}

	/**
	 * Stores the state and flag, then shows the matching icon and tooltip; a state outside the
	 * three constants leaves the icon null.
	 */
	protected void updateSyncButton(int state,boolean direction) {
		SyncState = state;
		IsSyncStateChangeDown = direction;
		ImageIcon icon = null;
		if ( state == SYNC_NO ) {
			icon = Model.getIcon("Sync","off");
			Model.setToolTipText(View.Sync,"Sync","off");
		}
		else if ( state == SYNC_HALF ) {
			icon = Model.getIcon("Sync","half");
			Model.setToolTipText(View.Sync,"Sync","half");
		}
		else if ( state == SYNC_FULL ) {
			icon = Model.getIcon("Sync","on");
			Model.setToolTipText(View.Sync,"Sync","on");
		}
		View.Sync.setIcon(icon);
	}

	/**
	 * Dispatches by event source; Enter in a pattern field starts a search only while StartSearch
	 * is enabled, so it can't bypass the rules that disable that button.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == View.StartSearch) {
			startSearchPressed();
		}
		if (event.getSource() == View.StopSearch) {
			stopSearchPressed();
		}
		else if (event.getSource() == View.SetDefault) {
			setDefaultPressed();
		}
		else if (event.getSource() == View.AllOrders) {
			allOrdersPressed();
		}
		else if (event.getSource() == View.FastenCondition) {
			fastenConditionPressed();
		}
		else if ((event.getSource() == View.TextToSearchFor
				 || event.getSource() == View.DateToSearchFor
				 || event.getSource() == View.DateTimeToSearchFor)
				&& View.StartSearch.isEnabled()) {
			startSearchPressed();
		}
	}

	/**
	 * Keeps the search-type combo and StartSearch in line with the pattern. Typing the first
	 * character at position 0 moves the combo to position 1. Clearing the pattern at a later
	 * position first disables StartSearch; then the move to position 0 makes
	 * searchTypeChoiceChanged enable it again and clear the pattern.
	 */
	protected void textToSearchForDocumentChanged() {
		int i = View.SearchTypeChoice.getSelectedIndex();
		boolean empty = UTIL_.Empty(View.getSearchPattern());

		// enabling the start search button
		if (i > 0) {
			if (!empty) {
				View.StartSearch.setEnabled(true);
			} else {
				View.StartSearch.setEnabled(false);
			}
		}

		// enabling the search types
		if (i == 0 && !empty) {
			View.SearchTypeChoice.setSelectedIndex(1);
		}
		if (i > 0 && empty) {
			View.SearchTypeChoice.setSelectedIndex(0);
		}

		// enabling the fasten condition checkbox
		updateFastenCondition();

		// start search on key press
		if (View.SearchOnKeyPress.isSelected()) {
			// With SearchOnKeyPress each edit starts a full search; startSearchPressed shuts down
			// a search still running.
			startSearchPressed();
		}
	}

	/**
	 * Resets the view, drops the fastened condition and rebuilds the lists, so a narrowed search
	 * never survives a reset.
	 */
	public void setDefaultPressed() {
		//meghívja a view.setDefaults()-ot
		//NarrowedCondition = null
		//egyébként is updateView()
		View.setDefaults();
		NarrowedCondition = null;
		updateView();
	}

	/**
	 * When checked, captures the current search condition (without restrictions) into
	 * NarrowedCondition and rewrites the tooltip. The tooltip becomes the old text in bold plus
	 * the order field, the search type and, if present, the pattern. When unchecked, the condition
	 * is dropped. A failure while capturing, such as an unparsable type ID, goes to the error
	 * window.
	 */
	public void fastenConditionPressed() {
		boolean on = View.FastenCondition.isSelected();
		try {
			if (on) {
				NarrowedCondition = modifySqlPiecesWithSearchType();
				String tooltip = View.FastenCondition.getToolTipText();
				tooltip = GUI_.RemoveHtmlFromToolTip(tooltip);
				StringBuffer sb = new StringBuffer();
				sb.append("<HTML><P><B>");
				sb.append(tooltip);
				sb.append("</B></P>");
				sb.append("<P>");
				sb.append(View.OrderChoice.getSelectedText());
				sb.append(", ");
				sb.append(View.SearchTypeChoice.getSelectedText());
				if (!UTIL_.Empty(View.getSearchPattern())) {
					sb.append(", ");
					sb.append(View.getSearchPattern());
				}
				sb.append("</P>");
				sb.append("</HTML>");
				View.FastenCondition.setToolTipText(sb.toString());
			}
			else {
				NarrowedCondition = null;
			}
			updateFastenCondition();
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}

	}

	/**
	 * AllOrders changes the order list, so the whole view is rebuilt.
	 */
	public void allOrdersPressed() {
		updateView();
	}

	/**
	 * Position 0 means no restriction, so a search may start and the pattern is cleared; at a
	 * later position an empty pattern blocks StartSearch. Logical fields have no pattern, so
	 * StartSearch is always enabled for them.
	 */
	protected void searchTypeChoiceChanged() {
		int i = View.SearchTypeChoice.getSelectedIndex();
		if (i == 0) {
			View.StartSearch.setEnabled(true);
			View.setSearchPattern("");
		}
		else {
			if ( UTIL_.Empty(View.getSearchPattern()) ) {
				View.StartSearch.setEnabled(false);
			}
		}
		if ( Model.TypeOfActualOrder == 5 ) { // logical
			View.StartSearch.setEnabled(true);
		}
		updateFastenCondition();
	}

	/**
	 * Enabled when a pattern exists; a checked box stays enabled so it can be unchecked. An
	 * unchecked box with a selected type is disabled for text and date fields; for logical fields
	 * it is enabled only for IDs 10 and 11.
	 */
	protected void updateFastenCondition() {
		boolean empty  = UTIL_.Empty(View.getSearchPattern());

		// enable/disable
		boolean enabled = !empty;
		if ( View.FastenCondition.isSelected() ) {
			enabled = true;
		} else {
			if ( View.SearchTypeChoice.getSelectedID() != null ) {
				if (Model.TypeOfActualOrder == 2 || Model.TypeOfActualOrder == 4) { //text, date time
					enabled = false;
				} else {
					if ( Model.TypeOfActualOrder == 5 ) { // logical
						enabled = false;
						int i = Integer.parseInt(View.SearchTypeChoice.getSelectedID());
						if ( i == 10 || i == 11 ) {
							enabled = true; //igen, nem
						}
					}
				}
			}
		}
		View.checkboxEnable(View.FastenCondition, enabled);
	}

	/**
	 * rendezési mezõ választás változásakor
	 */
	protected void orderChoiceChanged() {
		//beállítja Model.VisualFieldActualOrder-t
		//majd Model.DBFieldActualOrder-t
		//majd setTypeOfFieldActualOrder()
		//majd updateSearchTypes()
		try {
			// Example: Orders {3:A, 7:B, 10:C} with combo position 1 gives list.get(1) = B; this
			// holds only while the combo was filled from the same map in key order, as updateView_
			// does.
			int i = View.OrderChoice.getSelectedIndex();
			// Orders is keyed by SearchOrder, not by combo index, so the item is found by its
			// position in key order.
			ArrayList list = new ArrayList();
			Iterator it = Model.Orders.values().iterator();
			while(it.hasNext()) {
				VisualField vifi = (VisualField)it.next();
				list.add(vifi);
			}
			Model.VisualFieldActualOrder = (VisualField) list.get(i);
			// doit
			String fqfieldname = Model.VisualFieldActualOrder.getFQName();
			Model.DBFieldActualOrder =
							Model.DBOModel.getDBField(fqfieldname);
			setTypeOfFieldActualOrder(); // setTypeOfActualOrder
			// Logical fields take no pattern: the field is cleared and locked, and the search can
			// always start.
			if ( Model.TypeOfActualOrder == 5 ) { // logical
				View.StartSearch.setEnabled(true);
				View.setSearchPattern("");
				View.enableSearchPattern(false);
			}
			else {
				View.enableSearchPattern(true);
			}
			// Runs after the type is known, since the choices depend on it.
			updateSearchTypes();

		} catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Maps the DBField to a type code. Later tests override earlier ones: logical beats the ODBC
	 * checks, and a code held in another table forces string, because the search then runs on that
	 * table's text column. If no test matches, the previous code stays. It then shows the
	 * date-time, date or text input card, clears the pattern, and for date, logical and text
	 * fields turns SearchOnKeyPress off and disables it.
	 */
	protected void setTypeOfFieldActualOrder() {
		DBField field = Model.DBFieldActualOrder;
		if (SqlTypeTranslator.IsOdbcText(field)) {
			Model.TypeOfActualOrder = 2; //text
		}
		else if (SqlTypeTranslator.IsOdbcString(field)) {
			Model.TypeOfActualOrder = 1; //string
		}
		else if (SqlTypeTranslator.IsOdbcNumeric(field)) {
			Model.TypeOfActualOrder = 3; //numeric
		}
		else if (SqlTypeTranslator.IsOdbcDateTime(field)) {
			Model.TypeOfActualOrder = 4; //date or date and time or short date
		}

		if (SqlTypeTranslator.IsLogical(field)) {
			Model.TypeOfActualOrder = 5; //logical
		}

		if(field.IsCodeInOtherTable) { //searched as string in other table
			Model.TypeOfActualOrder = 1;
		}
		String cardname = "text";
		if ( Model.TypeOfActualOrder == 4 ) {
			if ( SqlTypeTranslator.IsOdbcLongDate(field) ) {
				cardname = "datetime";
			}
			else if ( SqlTypeTranslator.IsOdbcShortDate(field) ) {
				cardname = "date";
			}
		}
		View.showCard(cardname);
		View.setSearchPattern("");
		if(Model.TypeOfActualOrder == 4 ||
			 Model.TypeOfActualOrder == 5 ||
			 Model.TypeOfActualOrder == 2) {
			SwingHelper.SetSelected(View.SearchOnKeyPress,false);
			View.checkboxEnable(View.SearchOnKeyPress,false);
		}
		else {
			View.checkboxEnable(View.SearchOnKeyPress,true);
		}

		updateFastenCondition();
	}

	/**
	 * Enables/disables button stuff based on actual number of the page
	 */
	protected void updatePageButtons() {
		// Both buttons stay off without an active paged search. Prev is enabled past page 1; Next
		// only when the current page recorded a Last row, which callback does only for a result
		// with a row at index 99.
		if ( PageCounter == 0) {
			View.PrevPage.setEnabled(false);
			View.NextPage.setEnabled(false);
			return;
		}
		if ( Pages == null ) {
			View.PrevPage.setEnabled(false);
			View.NextPage.setEnabled(false);
			return;
		}
		if ( Pages.size() == 0 ) {
			View.PrevPage.setEnabled(false);
			View.NextPage.setEnabled(false);
			return;
		}

		if ( PageCounter > 1) {
			View.PrevPage.setEnabled(true);
		}
		else {
			View.PrevPage.setEnabled(false);
		}

		PP thispage = (PP)Pages.elementAt(PageCounter-1);
		if (thispage.Last == null ) {
			View.NextPage.setEnabled(false);
		}
		else {
			View.NextPage.setEnabled(true);
		}
	}

	/**
	 * Triggered when previous page button pressed
	 */
	public void prevPage() {
		// No-op on page 1 or while a search runs. After the decrement, Pages[PageCounter-1] is the
		// page being returned to, and its First row keys the where clause (type 7 ascending, 9
		// descending). Example: on page 3 the counter becomes 2, Pages[1].First is used, and
		// callback replaces entry 1 with the fresh page.
		if (PageCounter == 1)
			return;
		if (SearchThread != null) {
			if (SearchThread.isRunning())
				return;
		}
		try {
			// update counter
			PageCounter--;
			SearchThread.setTranslatedWaitMessage(
									AppAssistant.Translate("Lapoz\u00e1s vissza ..."));

			// create sql
			SqlColumnSet columnset = new SqlColumnSet(LastSQLSelect.getColumnSet());
			SqlQueryModel query = columnset.getQueryModel();

			PP prevpage = (PP)Pages.elementAt(PageCounter-1);
			String where;
			if ( !LastIsDescend ) {
				where = createWhereClauseForPaging(prevpage.First, 7);
			}
			else {
				where = createWhereClauseForPaging(prevpage.First, 9);
			}

			query.addWhereClause(where);
			columnset.setQueryModel(query);
			SqlSelect select = new SqlSelect(columnset);
			select.setMRW(100);
			select.setTOUT(Model.Database.getTOUT());

			// start search
			whenStartSearchPressed();
			select = finishSelectWithFlex(select);
			SearchThread.start(select);
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
			whenStopSearchPressed();
		}
	}

	/**
	 * Triggered when next page button pressed
	 */
	public void nextPage() {
		// Leaves at once when the current page has no Last row or a search runs. The where clause
		// starts after that Last row (type 6 ascending, 8 descending), and the incremented counter
		// makes callback append the new page or replace an entry already there.
		PP thispage = (PP)Pages.elementAt(PageCounter-1);
		if (thispage.Last == null)
			return;
		if (SearchThread != null) {
			if (SearchThread.isRunning())
				return;
		}

		try {
			Vector v = (Vector) LastSearchResultVector.elementAt(0);

			// update counter
			PageCounter++;
			SearchThread.setTranslatedWaitMessage(
											AppAssistant.Translate("Lapoz\u00e1s el\u0151re ..."));

			// create sql
			SqlColumnSet columnset = new SqlColumnSet(LastSQLSelect.getColumnSet());
			SqlQueryModel query = columnset.getQueryModel();

			String where;
			if ( !LastIsDescend ) {
				where = createWhereClauseForPaging(thispage.Last, 6);
			}
			else {
				where = createWhereClauseForPaging(thispage.Last, 8);
			}

			query.addWhereClause(where);
			columnset.setQueryModel(query);
			SqlSelect select = new SqlSelect(columnset);
			select.setMRW(100);
			select.setTOUT(Model.Database.getTOUT());

			// start search
			whenStartSearchPressed();
			select = finishSelectWithFlex(select);
			SearchThread.start(select);
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
			whenStopSearchPressed();
		}
	}

	/**
	 * Used by prevPage() and nextPage()
	 */
	protected String createWhereClauseForPaging(NN co,
										int forwheretype) throws Exception {

		StringBuffer where = new StringBuffer();
		String where1 = new String();
		String where2 = new String();
		String where3 = new String();

		int servertype = Model.Database.getServerType();
		String uniqnamefieldname = Model.DBOModel.getNameOfUniqNameField();
		boolean hasuniqnamefield = !UTIL_.Empty(uniqnamefieldname);
		boolean hasleaf = true;
		String secondorder = secondOrderByClause();
		String fqsecondorder = Model.DBOModel.getTblName() + "." + secondorder;
		DBField uniqfield = Model.DBOModel.getDBField(fqsecondorder);
		DBField uniqcolumn = DBField.NewInstance(uniqfield);

		Object pattern = null;
		if (uniqcolumn.fieldName().equals(Model.NameOfUniqNameField)) {
			pattern = co.UniqNameValue;
		}
		else {
			pattern = co.UniqIDValue;
		}

		uniqcolumn.setOldValue(pattern);
		uniqcolumn.ForWhereType = forwheretype;
		uniqcolumn.TableName = "a";

		// Ordering by the unique name field needs no second level, since that column also serves
		// as the tie-breaker.
		if (hasuniqnamefield) {
			if(LastOrderFieldName.equals(uniqnamefieldname))
				hasleaf = false;
		}

		if ( !hasleaf ) {
			where.append(SqlUtils.CreateStWhereStringByType(uniqcolumn, servertype));
		}
		else { // more have been chosen, than unique name field, and it is first, id est leaf

			// nodes
			DBField ordercolumn = Model.DBOModel.getDBField(LastOrderFieldName);
			Object value = co.ActualOrderValue;
			DBField column;
			// A code kept in another table is compared on alias b's text column, as VARCHAR with
			// the value's string form, matching the b join that createSqlPieces sets up.
			if (ordercolumn.IsCodeInOtherTable) {
				column = DBField.NewInstance();
				column.ColumnName = ordercolumn.NameInOtherTable;
				column.TableName = "b";
				column.ColumnType = java.sql.Types.VARCHAR;
				column.ColumnClassName = SqlTypeTranslator.SqlToJava(java.sql.Types.VARCHAR);
				column.setOldValue(value.toString());
			}
			else {
				column = DBField.NewInstance(ordercolumn);
				column.TableName = "a";
				column.setOldValue(value);
			}
			column.ForWhereType = 5;
			where1 = SqlUtils.CreateStWhereStringByType(column, servertype);

			// leaves
			uniqcolumn.ForWhereType = forwheretype;
			where2 = SqlUtils.CreateStWhereStringByType(uniqcolumn, servertype);

			// nodes
			if (forwheretype == 6 || forwheretype == 7) {
				column.ForWhereType = 6;
			}
			else {
				column.ForWhereType = 8;
			}
			where3 = SqlUtils.CreateStWhereStringByType(column, servertype);

			// all
			where.setLength(0);
			where.append("((");
			where.append(where1);
			where.append(" AND ");
			where.append(where2);
			where.append(") OR ");
			where.append(where3);
			where.append(")");


		}
		return where.toString();
	}

	/**
	 * It is used when stop button pressed
	 */
	protected void whenStopSearchPressed() {
		// Gives back the controls that whenStartSearchPressed took away; the page buttons are left
		// alone.
		SwingHelper.SetEnabled(View.StartSearch,true);
		SwingHelper.SetEnabled(View.OrderChoice,true);
		SwingHelper.SetEnabled(View.SearchTypeChoice,true);
		SwingHelper.SetEnabled(View.StopSearch,false);
	}

	/**
	 * Shuts down a running search and clears the paging state, so a result arriving afterwards is
	 * dropped in callback and the page buttons stay off.
	 */
	protected void stopSearchPressed() {
		if (SearchThread != null) {
			if (SearchThread.isRunning())
				SearchThread.shutDown();
		}

		whenStopSearchPressed();
		LastSQLSelect = null;
		PageCounter = 0;
		Pages = null;
	}

	/**
	 * It is used when start button pressed
	 */
	protected void whenStartSearchPressed() {
		// Focus may stay on the pattern only while searching on key press, so typing can go on
		// during the run; callback re-enables it in its finally block.
		View.setSearchPatternFocusReceivingEnabled(
			View.SearchOnKeyPress.isSelected()
		);
		SwingHelper.SetEnabled(View.StartSearch,false);
		SwingHelper.SetEnabled(View.OrderChoice,false);
		SwingHelper.SetEnabled(View.SearchTypeChoice,false);
		SwingHelper.SetEnabled(View.StopSearch,true);
		SwingHelper.SetEnabled(View.NextPage,false);
		SwingHelper.SetEnabled(View.PrevPage,false);
	}

	/**
	 * Enables or disables every control together; when enabling, the page buttons are left for
	 * updatePageButtons to decide.
	 */
	public void enableAll(boolean enabled) {
		SwingHelper.SetEnabled(View.AllOrders, enabled);
		SwingHelper.SetEnabled(View.OrderChoice, enabled);
		SwingHelper.SetEnabled(View.SearchTypeChoice, enabled);
		SwingHelper.SetEnabled(View.SetDefault, enabled);
		SwingHelper.SetEnabled(View.SearchOnKeyPress, enabled);
		View.setSearchPatternEditableState(enabled);
		SwingHelper.SetEnabled(View.StartSearch, enabled);
		SwingHelper.SetEnabled(View.FastenCondition, enabled);
		SwingHelper.SetEnabled(View.AscendDescend, enabled);
		SwingHelper.SetEnabled(View.Sync, enabled);
		SwingHelper.SetEnabled(View.StopSearch, enabled);
		if ( !enabled ) {
			SwingHelper.SetEnabled(View.NextPage,false);
			SwingHelper.SetEnabled(View.PrevPage,false);
		}
	}

	protected void startSearchPressed() {
		startSearchPressed(null);
	}

	/**
	 * Starts search thread
	 */
	protected void startSearchPressed(NN preselected) {
		try {
			if ( preselected != null ) {
				PreSelectedNN = new NN(preselected);
			}
			else {
				PreSelectedNN = null;
			}
			String pattern = View.getSearchPattern();
			if (Model.TypeOfActualOrder == 3) { // numeric
				if ( !UTIL_.Empty(pattern) ) {
					try {
						Integer.parseInt(pattern);
					}
					catch (NumberFormatException e) {
						notNumericErrorMessage();
						return;
					}
				}
			}
			createSQL();
			whenStartSearchPressed();

			// header, LastOrderFieldName is initiated in callback
			Object[] args = {
				Model.DBOModel.getDescText().trim(),
				Model.VisualFieldActualOrder.ForDesc
			};
			LastSearchHeader =
				Model.getAssistant().translateIt("{0} {1} szerint",args);

			if (SearchThread != null) {
				if (SearchThread.isRunning())
					SearchThread.shutDown();
			}

			SearchThread.enableDefaultWaitMessage();
			SqlSelect select = finishSelect(SQLSelect,Model.TypeOfActualOrder);
			LastSQLSelect = new SqlSelect(select);
			SearchThread.start(select);
			PageCounter = 1;
			Pages = new Vector();
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Runs startTheSearch_ directly on the event dispatch thread; from any other thread it is
	 * queued with invokeLater and the caller doesn't wait for it.
	 */
	protected void startTheSearch(String pattern,
								int searchtype,
								boolean isdescend,
								NN preselected) {
		if ( SwingUtilities.isEventDispatchThread() ) {
			startTheSearch_(pattern, searchtype, isdescend, preselected);
		}
		else {
			String pattern_ = pattern;
			int searchtype_ = searchtype;
			boolean isdescend_ = isdescend;
			NN preselected_ = preselected;

			Runnable r = new Runnable() {
				 public void run() {
					 startTheSearch_(pattern_, searchtype_, isdescend_, preselected_);
				 }
			};
			try {
				SwingUtilities.invokeLater(r);
			}
			catch (Exception e) {
				UTIL_.RunExc(e);
			}
		}
	}

	/**
	 * Sets the pattern first, because the document listener may move the search-type combo, and
	 * then sets the requested type so it sticks. With SearchOnKeyPress checked, setting the
	 * pattern already runs a search; the final call shuts it down and starts again with the
	 * requested type and direction.
	 */
	protected void startTheSearch_(String pattern,
								int searchtype,
								boolean isdescend,
								NN preselected) {
		View.setSearchPattern(pattern);
		setSearchType(searchtype);
		SwingHelper.SetSelected(View.AscendDescend, isdescend);
		startSearchPressed(preselected);
	}

	protected SqlSelect finishSelect(SqlSelect origselect, int searchtype)
										throws Exception {
		SqlSelect select = null;
		// For text columns the column-set conditions are turned into a raw where clause on the
		// query. Only the first column is moved, and every further column is carried over as a
		// column condition.
		if ( searchtype != 2) { // not text
			select = new SqlSelect(origselect);
		}
		else { // text
			SqlColumnSet oldcolumnset = origselect.getColumnSet();
			SqlColumnSet newcolumnset = new SqlColumnSet();
			SqlQueryModel query = origselect.getColumnSet().getQueryModel();

			int noc = oldcolumnset.numberOfColumns();
			if (noc != 0) {
				SqlColumn column1 = oldcolumnset.getByNO(1);
				String where = SqlUtils.CreateStWhereStringByType(column1, Model.Database.getServerType());
				query.addWhereClause(where);
				for (int i = 2; i <= noc; i++) {
					SqlColumn column2 = oldcolumnset.getByNO(i);
					DBField dbfield = DBField.NewInstance();
					dbfield.ColumnName = column2.ColumnName;
					dbfield.TableName = column2.TableName;
					dbfield.ColumnType = column2.ColumnType;
					dbfield.ColumnClassName = column2.ColumnClassName;
					// Only name, table, type and class are copied to a fresh DBField, along with
					// the old value and where type; other settings of the column don't carry over.
					newcolumnset.addForWhereColumn(dbfield, column2.OldValue,column2.ForWhereType);
				}
			}

			newcolumnset.setQueryModel(query);
			select = new SqlSelect(newcolumnset);
			// The rebuilt select gets the same row limit and timeout settings as createSQL.
			select.setMRW(100);
			select.setTOUT(Model.Database.getTOUT());
		}

		select = finishSelectWithFlex(select);
		return select;
	}

	/**
	 * Leaves the select unchanged for a simple model or when the order field belongs to the main
	 * table. Otherwise it retargets the order column from alias a to its flex table and rewrites
	 * "a.field" in the query to "table.field". It adds the flex from clauses and the flex where
	 * clause with the main table name turned into alias a. Example: order T2.Color on main T turns
	 * "a.Color" into "T2.Color" and "T.ID=T2.TID" into "a.ID=T2.TID".
	 */
	protected SqlSelect finishSelectWithFlex(SqlSelect origselect) {

		// not flex&perhaps simple model
		if (Model.DBOModel.isSimpleModel()) {
			return origselect;
		}
		DBField dbfieldofactualorder = Model.DBFieldActualOrder;
		String fqnameofactualorder = dbfieldofactualorder.getFQName();
		if (Model.DBOModel.isFieldOfMainTable(fqnameofactualorder)) {
			return origselect;
		}

		// flex
		SqlSelect select = null;

		String tablenameofactualorder = DBOModel.TableNameOf(fqnameofactualorder);
		String fieldnameofactualorder = DBOModel.FieldNameOf(fqnameofactualorder);

		SqlColumnSet origcolumnset = origselect.getColumnSet();
		SqlColumnSet newcolumnset = new SqlColumnSet(origcolumnset);
		// the order column belongs to the flex table
		int n = origcolumnset.numberOfColumns();
		for (int i = 1; i <= n; i++) {
			SqlColumn column = newcolumnset.getByNO(i);
			if (column.ColumnName.equals(fieldnameofactualorder)
					&& column.TableName.equals("a")) {
				column.TableName = tablenameofactualorder;
			}
		}

		SqlQueryModel origquery = origcolumnset.getQueryModel();
		SortedMap pairs = new TreeMap();
		pairs.put("a." + fieldnameofactualorder,
					  tablenameofactualorder
					  + "." + fieldnameofactualorder);
		SqlQueryModel newquery = SqlQueryModel.ReplaceWithParameterValues(
																origquery, pairs
		);
		newquery.addFromClauses(Model.DBOModel.getFlexAdditionalFromClause());
		String where = Model.DBOModel.getFlexWhereClause();
		where = UTIL_Text.Replace(where, Model.DBOModel.getTblName() + ".", "a.");
		newquery.addWhereClause(where);
		newcolumnset.setQueryModel(newquery);
		select = new SqlSelect(newcolumnset);
		select.setMRW(100);
		select.setTOUT(Model.Database.getTOUT());

		//debug
		Util.Out("SearchDeskControl",
						 "<--- SearchDeskControl.finishSelectWithFlex() --->");
		Util.Out("SearchDeskControl", "ORIG: " + origquery.getSQL());
		Util.Out("SearchDeskControl", "");
		Util.Out("SearchDeskControl", "NEW: " + newquery.getSQL());
		Util.Out("SearchDeskControl",
						 "<--- -----------------.finishSelectWithFlex() --->");

		// finish it
		return select;
	}

	/**
	 * Sets the SQLSelect
	 *
	 * first: sqlpieces
	 * second: define searchtype
	 * third: finish select, where, and so on
	 */
	protected void createSQL() throws Exception {
		SqlQueryModel query = createSqlPieces();
		query = modifySqlPiecesWithAscendDescend(query,View.AscendDescend.isSelected());
	Util.Out("SearchDeskControl","<--- SearchDeskControl.createSql() [after modifySqlPiecesWithAscendDescend --->");
	Util.Out("SearchDeskControl", "" + query.getSQL());
	Util.Out("SearchDeskControl", "");
		SqlColumnSet columnset = modifySqlPiecesWithSearchType();
		if ( NarrowedCondition != null ) {
			// Only the first column of the fastened condition is used, copied into a fresh
			// DBField.
			SqlColumn column = NarrowedCondition.getByNO(1);
			DBField dbfield = DBField.NewInstance();
			dbfield.ColumnName = column.ColumnName;
			dbfield.TableName = column.TableName;
			dbfield.ColumnType = column.ColumnType;
			dbfield.ColumnClassName = column.ColumnClassName;
			columnset.addForWhereColumn(dbfield,column.OldValue,column.ForWhereType);
		}
		// initial condition
		if ( RestrictedCondition != null ) {
			Enumeration enu = RestrictedCondition.elements();
			while ( enu.hasMoreElements() ) {
				SqlColumn column = (SqlColumn)enu.nextElement();
				DBField dbfield = DBField.NewInstance();
				dbfield.ColumnName = column.ColumnName;
				dbfield.TableName = "a"; //all are in main table
				dbfield.ColumnType = column.ColumnType;
				dbfield.ColumnClassName = column.ColumnClassName;
				columnset.addForWhereColumn(dbfield,column.OldValue,column.ForWhereType);
			}
		}
		// initial where and
		if ( RestrictedWhereAnd != null ) {
			query.addWhereClause(RestrictedWhereAnd);
		}

		columnset.setQueryModel(query);
		SQLSelect = new SqlSelect(columnset);
		SQLSelect.setMRW(100);
		SQLSelect.setTOUT(Model.Database.getTOUT());
	Util.Out("SearchDeskControl", "<--- SearchDeskControl.createSql() [after modifySqlPiecesWithSearchType --->");
	Util.Out("SearchDeskControl", ""+SQLSelect);
	Util.Out("SearchDeskControl", "");
	}

	/**
	 * Creates SQL condition pieces
	 */
	protected SqlQueryModel createSqlPieces() {
		SqlQueryModel sql = SqlQueryModel.newInstance(Model.Database.getServerType());
		try {
			Model.DBOModel.getUniqNameField();

			if(Model.DBOModel.getDboName().startsWith("X"))
				sql.setWhereClause("a.ID>0");

			DBField dbfield = Model.DBFieldActualOrder;
			if (!dbfield.IsCodeInOtherTable) {
				String c1 = "a." + Model.NameOfUniqIDField;
				// The order column goes through SqlUtils.IfDateThanConvert with the server type,
				// so date columns may be selected in a converted form.
				String c2 = SqlUtils.IfDateThanConvert("a.", dbfield, Model.Database.getServerType());
				String c3 = thirdInSelect();
				sql.addColumn(c1);
				sql.addColumn(c2);
				sql.addColumn(c3);
				sql.setFromClause(Model.DBOModel.getDboName()+" a");
				if (Model.TypeOfActualOrder != 2) { //not text
					sql.setOrderByClause("a." + Model.VisualFieldActualOrder.FieldName);
				}
			}
			else{ // in other table
				String c1 = "a." + Model.NameOfUniqIDField;
				String c2 = "b." + dbfield.NameInOtherTable;
				String c3 = thirdInSelect();
				sql.addColumn(c1);
				sql.addColumn(c2);
				sql.addColumn(c3);
				sql.setFromClause(Model.DBOModel.getDboName()+" a");

				sql.addFromClause(dbfield.OtherTable+" b");
				String whs="a."+Model.VisualFieldActualOrder.FieldName+
										"=b."+dbfield.CodeInOtherTable;
				sql.addWhereClause(whs);
				if(!UTIL_.Empty(dbfield.WhereClauseInOtherTable)){
					String whereclauseinothertable = dbfield.WhereClauseInOtherTable;
					// Placeholders are replaced with the login user's code, name and group IDs;
					// the name is wrapped in single quotes with any inner quote doubled.
					whereclauseinothertable = UTIL_Text.Replace(whereclauseinothertable, "@@LoginUserCode@@", ""+Model.App.getLoginUserCode());
					whereclauseinothertable = UTIL_Text.Replace(whereclauseinothertable, "@@LoginUserName@@", "'"+String.valueOf(Model.App.getLoginUserName()).replace("'", "''")+"'");
					whereclauseinothertable = UTIL_Text.Replace(whereclauseinothertable, "@@LoginUserGroupIDs@@", Model.App.getLoginUserGroupIDs());
					sql.addWhereClause(whereclauseinothertable);
				}
				sql.setOrderByClause("b." + dbfield.NameInOtherTable);
			}

			String c4 = fourthInSelect();
			if (!UTIL_.Empty(c4)) { // only when the unique name field
								// is not really unique
				sql.addColumn(c4);
			}

			String ss = secondOrderByClause();
			ss = "a." + ss;
			if (sql.getOrderByClause().indexOf(ss) == -1) {
				sql.addOrderByClause(ss);
			} else { // already ordered by it
				sql.addOrderByClause("");
			}

			sql.setOK(true);
		}
		catch(Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
		return sql;
	}

	/**
	 * Unqualified name of the tie-breaker column: the unique name field when one is set, otherwise
	 * the unique ID field; callers add the table alias.
	 */
	protected String secondOrderByClause() {
		String retval = new String();
		retval = UTIL_.Iff(UTIL_.Empty(Model.NameOfUniqNameField),
												Model.NameOfUniqIDField,
												Model.NameOfUniqNameField);
		return retval;
	}

	/**
	 * Returns the combo position, not the where-type ID the query uses.
	 */
	protected int getActualSearchType() {
		return View.SearchTypeChoice.getSelectedIndex();
	}

	public Vector getItemAt(int index) {
		return (Vector) LastSearchResultVector.elementAt(index);
	}

	/**
	 * A laphoz tartozó keresési feltételt adja vissza
	 * A restrikciók nincsenek benne
	 */
	protected SqlColumnSet modifySqlPiecesWithSearchType() throws Exception {
	  	SqlColumnSet columnset = new SqlColumnSet();
		String pattern  = View.getSearchPattern().trim();
		int wheretype = Integer.parseInt(View.SearchTypeChoice.getSelectedID());

		if ( Model.TypeOfActualOrder != 5 ) { // not logical
			if (UTIL_.Empty(pattern))
				return columnset;
		}
		else { // logical
			if (wheretype == 0)
				return columnset;
		}

		int datatype = 0;
		DBField column = DBField.NewInstance();
		String orderfieldname   = Model.VisualFieldActualOrder.FieldName;
		String relatedfieldname = Model.DBFieldActualOrder.NameInOtherTable;
		boolean isrelated = Model.DBFieldActualOrder.IsCodeInOtherTable;
		String name = new String();
		if ( !isrelated ) {
			name     = "a." + orderfieldname;
			datatype = Model.DBFieldActualOrder.ColumnType;
			column.ColumnName = orderfieldname;
			column.TableName = "a";
			column.ColumnType = datatype;
			column.ColumnClassName = SqlTypeTranslator.SqlToJava(datatype);
		}
		else {
			name     = "b." + relatedfieldname;
			datatype = java.sql.Types.VARCHAR;
			column.ColumnName = relatedfieldname;
			column.TableName = "b";
			column.ColumnType = datatype;
			column.ColumnClassName = SqlTypeTranslator.SqlToJava(datatype);
		}

		if (SqlTypeTranslator.IsOdbcDateTime(column) ) {
			try {
				Date date = UTIL_O.String2Date(pattern);
				columnset.addForWhereColumnAsDate(column, date, wheretype);
			}
			catch (ParseException e) {
				columnset.addForWhereColumn(column, pattern, wheretype);
			}
		}
		else {
			columnset.addForWhereColumn(column, pattern,wheretype);
		}

		return columnset;
	}

	/**
	 * Flips direction by text replacement in the ORDER BY, so every term changes together: "a.Name
	 * ASC, a.ID ASC" becomes "a.Name DESC, a.ID DESC". A query not marked OK is returned
	 * untouched.
	 */
	protected SqlQueryModel modifySqlPiecesWithAscendDescend(SqlQueryModel query, boolean isdescend) {
		if ( !query.isOK() ) {
			return query;
		}
		String orderby = query.getOrderByClause();
		String where = query.getWhereClause();
		if (isdescend) {
			orderby = UTIL_Text.Replace(orderby, "ASC", "DESC");
		}
		else {
			orderby = UTIL_Text.Replace(orderby, "DESC", "ASC");
		}
		if(Model.DBOModel.getDboName().startsWith("X"))
			where = UTIL_Text.Replace(where,"a.ID<0","a.ID>0");
		query.setOrderByClause(orderby,"");
		query.setWhereClause(where);

		return query;
	}

	/*
	returns the unique name expression or the unique ID field name
	*/
	public String thirdInSelect() throws SqlException {
		String retval = Model.NameOfUniqIDField;
		DBField UniqNameField = Model.DBOModel.getUniqNameField();
		if (UniqNameField != null) {
			if ( Model.DBOModel.isReallyUniqNameField() ) {
				retval = "a" + "." + UniqNameField.fieldName();
			} else {
				retval = Model.DBOModel.getExpressUniqNameField();
			}
		}
		return retval;
	}

	/**
	 * Fourth select column, present only when a unique name field exists but isn't really unique;
	 * then rows have four cells and NN reads the name from the fourth.
	 */
	public String fourthInSelect() throws SqlException {
		String retval = new String();
		DBField UniqNameField = Model.DBOModel.getUniqNameField();
		if (UniqNameField != null) {
			if ( ! Model.DBOModel.isReallyUniqNameField() ) {
				retval =  "a" + "." + UniqNameField.fieldName();
			}
		}
		return retval;
	}

	/**
	 * Implements SqlCallback
	 */
	public void callback(int flag, String msg) {
		SearchThread.stop();
		if (flag == Callback.ERROR) {
			try {
				ResultViewer.clearResult(LastSearchHeader);
				SearchThread.getResult();
			}
			catch (Exception e) {
				Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
				whenStopSearchPressed();
			}
			return;
		}

		if ( Pages == null )
			return;

		SqlResult result = null;
		boolean ok = false;
		boolean islogical = false;
		String igen = Model.getAssistant().translateIt("igen");
		String nem = Model.getAssistant().translateIt("nem");
		try {
			result = SearchThread.getResult();
			// null when a newer search has started since
			ok = result != null;
			if (ok) {
				String  uniqnamefieldname = Model.DBOModel.getNameOfUniqNameField();
				boolean hasuniqnamefield = !UTIL_.Empty(uniqnamefieldname);
				boolean needleaf = true;
				NN first = null;
				NN last  = null;
				// Order field and direction are taken here, from the rows that actually arrived,
				// for later paging.
				LastOrderFieldName = new String(Model.VisualFieldActualOrder.getFQName());
				LastIsDescend = View.AscendDescend.isSelected();
				if ( hasuniqnamefield ) {
					if(Model.VisualFieldActualOrder.getFQName().equals(uniqnamefieldname)) {
						needleaf = false;
					}
				}
				//logical?
				if ( Model.TypeOfActualOrder == 5 ) { // logical
					islogical = true;
				}

				this.LastSearchResultVector = new Vector();
				Vector vold = result.ResultVector;
				int nn = vold.size();
				Vector vnew = new Vector();
				for(int ii=0; ii<nn; ii++) {
					SqlRow row = (SqlRow) vold.elementAt(ii);
					int mm = row.size();
					Vector vo = new Vector();
					Vector vn = new Vector();
					for(int jj=0; jj<mm; jj++) {
						Object o = row.getCellValueAt(jj);
						vo.addElement(o);
					}
					String s1 = "";
					if ( !needleaf ) {
						s1 = row.getCellValueAtAsString(2);
					}
					else {
						s1 = row.getCellValueAtAsString(1);
					}
					if (islogical) {
						if (s1.equals("y")) {
							s1 = igen;
						}
						else {
							s1 = nem;
						}
					}
					vn.addElement(new String(s1));
					if ( needleaf ) {
						String s2 = "";
						if ( hasuniqnamefield ) {
							s2 = row.getCellValueAtAsString(2);
						}
						else {
							s2 = row.getCellValueAtAsString(0);
						}
						vn.addElement(new String(s2));
					}
					// Row 0 becomes the page's First and row 99 its Last, so a page with fewer
					// than 100 rows has no Last and Next stays disabled.
					if ( ii == 0 ) {
						first = new NN(vo);
					}
					else if ( ii == 99 ) {
						last = new NN(vo);
					}
					LastSearchResultVector.addElement(vo);
					vnew.addElement(vn);
				}
				// The page is stored at PageCounter-1, where elementAt(PageCounter-1) reads it back;
				// a page fetched again (after prev-page) replaces its earlier entry.
				PP page = new PP(PageCounter,first,last);
				if (Pages.size() >= PageCounter) Pages.setElementAt(page,PageCounter-1);
				else Pages.addElement(page);

				// The viewer gets two vectors: the display rows and the raw rows in the same
				// order.
				Vector data = new Vector();
				data.addElement(vnew);
				data.addElement(LastSearchResultVector); // original data
				ResultViewer.showResult(data,LastSearchHeader);
				//select little iff is any in view
				if ( PreSelectedNN != null ) {
					ResultViewer.setSelectedID(PreSelectedNN.UniqIDValue);
				}
				else {
					if ( first != null && first.UniqIDValue != null ) {
						ResultViewer.setSelectedID(first.UniqIDValue);
					}
				}
			}
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
		finally {
			// Runs even when building the page fails, so the controls never stay locked after a
			// result.
			View.setSearchPatternFocusReceivingEnabled(true);
			View.StartSearch.setEnabled(true);
			View.OrderChoice.setEnabled(true);
			View.SearchTypeChoice.setEnabled(true);
			View.StopSearch.setEnabled(false);
			updatePageButtons();
		}
		View.getMainPanel().revalidate();
	}

	/**
	 * Shows the non-numeric message through the assistant's waitMessage with 20 as its second
	 * argument; a failure of the message itself is ignored.
	 */
	protected void notNumericErrorMessage() {
		try {
			Model.App.getAssistant().waitMessage("A megadott minta nem numerikus !",20);
		}
		catch (Exception e) {
			//do nothing
		}
	}

	/**
	 * Selects by where-type ID, not by position: 9 picks whichever item carries "9" for the
	 * current field type.
	 */
	protected void setSearchType(int searchtype) {
		View.SearchTypeChoice.setSelectedID("" + searchtype);
	}

	/**
	 * Returns the combo position of the field, or -1 when it is unknown, not searchable, or lookup
	 * fails. If the combo lacks it, clicking AllOrders rebuilds the list with all orders first.
	 */
	protected int setSearchOrder(String orderfieldname) {
		int retval = -1;
		try {
			VisualField vifi = Model.DBOModel.getVisualField(orderfieldname);
			if (vifi != null) {
				orderfieldname = vifi.getFQName();
				if (vifi.IsSearchable) {
					boolean needclick = false;
					if (!View.OrderChoice.containsID(orderfieldname)) {
						needclick = true;
					}
					if (needclick) {
						SwingHelper.DoClick(View.AllOrders);
					}
					View.OrderChoice.setSelectedID(orderfieldname);
					retval = View.OrderChoice.getSelectedIndex();
				}
			}
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
		return retval;
	}

	/**
	 * Order field of the last result shown; empty before any search completes.
	 */
	protected String getSearchOrder() {
		return LastOrderFieldName;
	}

	/**
	 * WHERE clause to initial search constraint
	 *
	 * without WHERE word
	 * Concatenated to sql by AND key
	 */
	protected void setRestrictedWhereAnd(String whereand) {
		RestrictedWhereAnd = whereand;
	}

	/**
	 * WHERE clause to initial search constraint
	 *
	 * without WHERE word
	 * Concatenated to sql by AND key
	 */
	protected String getRestrictedWhereAnd() {
		return RestrictedWhereAnd;
	}

	/**
	 * Conditions to initial search constraint
	 *
	 * Concatenated to sql by AND key
	 */
	protected void setRestrictedCondition(SqlColumnSet restrictedcondition) {
		RestrictedCondition = restrictedcondition;
	}

	/**
	 * Conditions to initial search constraint
	 *
	 * Concatenated to sql by AND key
	 */
	protected SqlColumnSet getRestrictedCondition() {
		return RestrictedCondition;
	}

	/**
	 * Selects the unique name field, turns on search-on-key-press and searches with type ID 1
	 * ascending; the search may run later when called off the event dispatch thread.
	 */
	public void initByUniqName(String uniqname) {
		try {
			String uniqnamefieldname=Model.DBOModel.getUniqNameField().getFQName();
			VisualField vifi = Model.DBOModel.getVisualField(uniqnamefieldname);
			View.OrderChoice.setSelectedID(vifi.getFQName());
			SwingHelper.SetSelected(View.SearchOnKeyPress,true);
			startTheSearch(uniqname, 1, false, null);
			View.requestFocusOnSearchPattern();
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Same as initByUniqName but on the unique ID field with type ID 7.
	 */
	public void initByUniqID(String uniqid) {
		try {
			String uniqidfieldname=Model.DBOModel.getUniqIDField().getFQName();
			VisualField vifi = Model.DBOModel.getVisualField(uniqidfieldname);
			View.OrderChoice.setSelectedID(vifi.getFQName());
			SwingHelper.SetSelected(View.SearchOnKeyPress,true);
			startTheSearch(uniqid, 7, false, null);
			View.requestFocusOnSearchPattern();
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Making search when it has been recreateing rows by operation
	 */
	protected void doSearchAfterOperation(Object id, Object uniqname, int opertype) {
		if ( SyncState == SYNC_NO )
			return;

		if ( SyncState == SYNC_HALF ) {
			try {
				Vector v = new Vector();
				v.addElement(new Object());
				v.addElement(new Object());
				v.addElement(new Object());
				v.setElementAt(id,0);
				v.setElementAt(uniqname,1);
				v.setElementAt(uniqname,2);
				NN preselected = new NN(v);
				startSearchPressed(preselected);
			}
			catch (Exception e) {
				Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
			}
			return;
		}
		DBField dbfield = null;
		Object  value = null;
		try {
			dbfield = Model.DBOModel.getUniqNameField();
			value = uniqname;
			if ( dbfield == null ) {
				dbfield = Model.DBOModel.getUniqIDField();
				value = id;
			}
			showEnvirOfData(dbfield.getFQName(),value.toString(),id.toString(),uniqname == null ? null : uniqname.toString());
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Shows environs of an unique data
	 *
	 * Selects inserted data or shows it's environs
	 */
	protected void showEnvirOfData(String fqfieldname,
								String fieldvalue,
								String uniqidvalue,
								String uniqnamevalue) {
		try {
			// all orders
			// reset data
			setDefaultPressed();

			if ( !View.AllOrders.isSelected() ) {
				SwingHelper.DoClick(View.AllOrders);
			}

			// select field
			VisualField vifi = Model.DBOModel.getVisualField(fqfieldname);
			View.OrderChoice.setSelectedID(vifi.getFQName());

			// empty pattern
			if ( UTIL_.Empty(fieldvalue) ) {
				startTheSearch("", 0, false, null);
				return;
			}

			DBField orderfield = null;
			NN preselected = null;
			try {
				Vector v = new Vector();
				v.addElement(new Object());
				v.addElement(new Object());
				v.addElement(new Object());

				DBField field = Model.DBOModel.getUniqIDField();
				DBField uniqidfield = DBField.NewInstance(field);
				uniqidfield.setOldValue(uniqidvalue);
				v.setElementAt(uniqidfield.OldValue,0);
				field = Model.DBOModel.getDBField(fqfieldname);
				orderfield = DBField.NewInstance(field);
				orderfield.setOldValue(fieldvalue);
				v.setElementAt(orderfield.OldValue,1);
				field = Model.DBOModel.getUniqNameField();
				DBField uniqnamefield = DBField.NewInstance(field);
				uniqnamefield.setOldValue(uniqnamevalue);
				v.setElementAt(uniqnamefield.OldValue,2);

				preselected = new NN(v);
			}
			catch (Exception e) {
				//not important
			}

			if(Model.TypeOfActualOrder == 2 || orderfield.IsCodeInOtherTable) { //text or text in other table
				String pattern = UTIL_Text.GetFirstLineOf(fieldvalue);
				startTheSearch(pattern, 1,
													false, preselected);
			}
			else if(Model.TypeOfActualOrder == 5) { //logical
				int searchtype = 0; //ALL
				if(fieldvalue.equals(UTIL_.StringValueOfLogical(true))) {
					searchtype = 10; //Igen
				}
				else {
					searchtype = 11; //Nem
				}
				startTheSearch("", searchtype, false, preselected);
			}
			else { //others
				if ( Model.TypeOfActualOrder == 3 ) { // numeric
					if (!UTIL_.Empty(fieldvalue)) {
						try {
							Integer.parseInt(fieldvalue);
						}
						catch (NumberFormatException e) {
							notNumericErrorMessage();
							return;
						}
					}
				}
				// The probe searches descending with type 9 for at most 4 rows on its own thread,
				// without progress bar or viewer; SECA then picks the starting pattern and starts
				// the visible search.
				SwingHelper.SetSelected(View.AscendDescend,true);
				View.setSearchPattern(fieldvalue);
				setSearchType(9);
				createSQL();
				SqlSelect select = finishSelect(SQLSelect,Model.TypeOfActualOrder);
				select.setMRW(4);
				SqlExecThread searchthread = new SqlExecThread(
						select,
						Model.Database,
						Model.Database.getOpenCloseMode(),
						null,
						null);
				SqlCallback callback = new SECA(searchthread,fieldvalue,uniqidvalue);
				searchthread.setCallback(callback);
				searchthread.start(select);
			}
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}


	/**
	 * Shows duplicated data
	 *
	 */
	protected void showDupOfData(String fqfieldname,
								String fieldvalue,
								String uniqidvalue,
								String uniqnamevalue,
								String relatedcodevalue) {
		try {
			// all orders
			// reset data
			setDefaultPressed();

			if ( !View.AllOrders.isSelected() ) {
				SwingHelper.DoClick(View.AllOrders);
			}

			// select field
			VisualField vifi = Model.DBOModel.getVisualField(fqfieldname);
			View.OrderChoice.setSelectedID(vifi.getFQName());

			// empty pattern
			if ( UTIL_.Empty(fieldvalue) ) {
				startTheSearch("", 0, false, null);
				return;
			}

			DBField orderfield = null;
			NN preselected = null;
			try {
				Vector v = new Vector();
				v.addElement(new Object());
				v.addElement(new Object());
				v.addElement(new Object());

				DBField field = Model.DBOModel.getUniqIDField();
				DBField uniqidfield = DBField.NewInstance(field);
				uniqidfield.setOldValue(uniqidvalue);
				v.setElementAt(uniqidfield.OldValue,0);
				field = Model.DBOModel.getDBField(fqfieldname);
				orderfield = DBField.NewInstance(field);
					try {
						orderfield.setOldValue(fieldvalue);
					}
					catch(Exception e) {
						orderfield.setOldValue(relatedcodevalue);
					}
				v.setElementAt(orderfield.OldValue,1);
				field = Model.DBOModel.getUniqNameField();
				DBField uniqnamefield = DBField.NewInstance(field);
				uniqnamefield.setOldValue(uniqnamevalue);
				v.setElementAt(uniqnamefield.OldValue,2);

				preselected = new NN(v);
			}
			catch (Exception e) {
				UTIL_.RunExcOrErr(e);
			}

			if(Model.TypeOfActualOrder == 2 || orderfield.IsCodeInOtherTable) { //text or text in other table
				String pattern = UTIL_Text.GetFirstLineOf(fieldvalue);
				startTheSearch(pattern, 1,
													false, preselected);
			}
			else if(Model.TypeOfActualOrder == 5) { //logical
				int searchtype = 0; //ALL
				if(fieldvalue.equals(UTIL_.StringValueOfLogical(true))) {
					searchtype = 10; //Igen
				}
				else {
					searchtype = 11; //Nem
				}
				startTheSearch("", searchtype, false, preselected);
			}
			else { //others
				if ( Model.TypeOfActualOrder == 3 ) { // numeric
					if (!UTIL_.Empty(fieldvalue)) {
						try {
							Integer.parseInt(fieldvalue);
						}
						catch (NumberFormatException e) {
							notNumericErrorMessage();
							return;
						}
					}
				}
				View.setSearchPattern(fieldvalue);
				setSearchType(5);
				SwingHelper.SetSelected(View.AscendDescend,false);
				startSearchPressed(preselected);
			}
		}
		catch (Exception e) {
			Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
		}
	}

	/**
	 * Returns index of the order field in the row
	 *
	 * Determine from SqlRow
	 */
	protected int getIndexOfOrderIn(SqlRow row) {
		// The order value is at cell 1, except when ordering by the unique name field in four-cell
		// rows, where the raw name sits at cell 3.
		int i = 1;
		if ( Model.DBFieldActualOrder.ColumnName.equals(Model.NameOfUniqNameField)
			&& row.size() == 4) {
			i = 3;
		}
		return i;
	}

	/**
	 *  Restrictions,DefaultOrder,AscendDescend,
	 */
	public void confideParameters(Properties params) throws Exception {
		RestrictedCondition = null;
		RestrictedWhereAnd = null;
		DefaultOrderFieldName = null;

		// if string not empty error occurred
		StringBuffer error = new StringBuffer();
		Restrictions restrictions = new Restrictions(params,Model.App);
		int n = restrictions.size();
		if (n > 0) {
			RestrictedCondition = new SqlColumnSet();
			for (int i = 0; i < n; i++) {
				Restriction restriction = restrictions.getRestrictionAt(i);
				DBField field = Model.DBOModel.getDBField(restriction.FieldName);
				if (field != null) {
					RestrictedCondition
						.addForWhereColumn(field,restriction.Value,restriction.WhereType);
				}
				else {
					error.append("Bad 'Restriction' parameter, field not exists: ");
					error.append(restriction.FieldName);
					error.append(" (");
					error.append(restriction.toString());
					error.append(")");
				}
			} // end of for
		}

		// WhereAnd=
		if (params.getProperty("WhereAnd") != null) {
			String restrictedwhereand = params.getProperty("WhereAnd");

			// The same login placeholder replacement as for the other table's where clause,
			// quoting the user name.
			restrictedwhereand = UTIL_Text.Replace(restrictedwhereand, "@@LoginUserCode@@", ""+Model.App.getLoginUserCode());
			restrictedwhereand = UTIL_Text.Replace(restrictedwhereand, "@@LoginUserName@@", "'"+String.valueOf(Model.App.getLoginUserName()).replace("'", "''")+"'");
			restrictedwhereand = UTIL_Text.Replace(restrictedwhereand, "@@LoginUserGroupIDs@@", Model.App.getLoginUserGroupIDs());
			RestrictedWhereAnd = new String(restrictedwhereand);
		}

		// DefaultOrder=
		if (params.getProperty("DefaultOrder") != null) {
			String defaultorderfieldname = params.getProperty("DefaultOrder");
			if ( setSearchOrder(defaultorderfieldname) > -1 ) {
				DefaultOrderFieldName = new String(defaultorderfieldname);
			}
			else {
				if (!UTIL_.Empty(error)) {
					error.append(UTIL_.CRLF);
				}
				error.append("Bad 'DefaultOrder' parameter: ");
				error.append(defaultorderfieldname);
				error.append(" field not exists or not searchable");
			}
		}

		// AscendDescend=
		if (params.getProperty("AscendDescend") != null) {
			String as = params.getProperty("AscendDescend");
			if ( as.equalsIgnoreCase("ascend") || as.equalsIgnoreCase("descend") ) {
				boolean isac = false;
				if ( as.equalsIgnoreCase("descend") ) {
					isac = true;
				}
				SwingHelper.SetSelected(View.AscendDescend,isac);
			}
			else {
				if (!UTIL_.Empty(error)) {
					error.append(UTIL_.CRLF);
				}
				error.append("Bad 'AscendDescend' parameter: ");
				error.append(as);
			}
		}

		if (!UTIL_.Empty(error))
			throw new Exception(error.toString());

	}

	/**
	 * Applies the given ORDER BY to a copy of the query and returns the copy's
	 * modifiedOrderByClause, leaving the original query unchanged.
	 */
	private String createOrderByClauseForSqlPieces(String original,SqlQueryModel query) {
		SqlQueryModel newquery = new SqlQueryModel(query);
		newquery.setOrderByClause(original);
		return newquery.modifiedOrderByClause();
	}

	/**
	 *
	 * Nodes
	 * N&N of list
	 */
	class NN {
		Object UniqIDValue;
		Object ActualOrderValue;
		Object UniqNameValue;

		NN(Vector v) throws SqlException {
			int  n = v.size();
			Object o = v.elementAt(0); // oid of uniqID
			if(o != null) {
				UniqIDValue = UTIL_O.CreateObject(o.getClass().getName(), o);
			}
			o = v.elementAt(1);// oid of order
			if(o != null) {
				ActualOrderValue = UTIL_O.CreateObject(o.getClass().getName(), o);
			}
			if ( n == 4) {
				o = v.elementAt(3);// oid of uniqNameValue
			}
			else {
				o = v.elementAt(2);// oid of uniqNameValue==UniqID+order
			}
			if (o != null) {
				UniqNameValue =  UTIL_O.CreateObject(o.getClass().getName(), o);
			}
		}

		/**
		 * Copies each non-null value of another NN the same way.
		 */
		NN(NN other) throws SqlException {
			Object o = other.UniqIDValue; //oid
			if (o != null) {
				UniqIDValue = UTIL_O.CreateObject(o.getClass().getName(), o);
			}
			o = other.ActualOrderValue;
			if (o != null) {
				ActualOrderValue = UTIL_O.CreateObject(o.getClass().getName(), o);
			}
			o = other.UniqNameValue;
			if (o != null) {
				UniqNameValue = UTIL_O.CreateObject(o.getClass().getName(), o);
			}
		}
	}

	/**
	 * Page number with copies of its first and last rows; a null Last means the page wasn't full
	 * and there is no next page.
	 */
	class PP { // page
		int PageNO;
		NN First;
		NN Last;

		PP(int pageno, NN first, NN last) throws SqlException {
			PageNO   = pageno;
			First = null;
			if (first != null) {
				First = new NN(first);
			}
			Last = null;
			if (last != null) {
				Last = new NN(last);
			}
		}

	}

	/**
	 * Searching the environment of a value
	 * setting to SAME data
	 */
	class SECA implements SqlCallback { //Search Environment Callback Adapter
		/**
		 * Row count the probe expects, matching the limit of 4 set on it in showEnvirOfData.
		 */
		static final int ECO = 4;
		SqlExecThread St;
		String        LastKnown;
		String        LastID;

		SECA(SqlExecThread st,String lastknown,String lastid) {
			St = st;
			LastKnown=new String(lastknown);
			LastID = new String(lastid);
		}

		/**
		 * With at least 4 rows, the order value of row index 2 becomes the start pattern; the
		 * probe ran descending, so that value comes before the target in ascending order. If
		 * neither LastID nor LastKnown matches any row, the search starts at LastKnown instead.
		 * The first row matching LastID, or else LastKnown, is preselected. The visible search
		 * always uses type 7 ascending.
		 */
		public void callback(int flag,String msg) {
			St.stop();
			if (flag == Callback.ERROR) {
				try {
					St.getResult();
				}
				catch (Exception e) {
					Model.App.getAssistant().errorWindow(View.getMainPanel(), e);
				}
				return;
			}
			SqlResult result = null;
			boolean ok = false;
			try {
				result = St.getResult();
				ok = true;
				boolean found = false;
				int searchtype = 7;
				if (ok) {
					// search criteria
					String pattern = new String(LastKnown);
					int n = result.ResultVector.size();
					SqlRow row = null;
					NN preselected = null;
					if ( n >= ECO ) {
						row = (SqlRow) result.ResultVector.elementAt(ECO-2);
					}
					if ( row != null ) {
						pattern = row.getCellValueAtAsString(getIndexOfOrderIn(row));
					}
					//was the last found ?
					found = false;
					for(int i=0; i<n; i++) {
						row = (SqlRow) result.ResultVector.elementAt(i);
						if ( !UTIL_.Empty(LastID) && LastID.equals(row.getCellValueAtAsString(0))) {
							found = true;
							break;
						}
						String x=row.getCellValueAtAsString(getIndexOfOrderIn(row)).trim();
						if ( x.equals(LastKnown) ) {
							found = true;
							break;
						}
					}
					if (!found) {
						if ( Model.TypeOfActualOrder == 1 ) {//string
							searchtype = 7;
							pattern = LastKnown;
						}
						else { //others
							pattern = LastKnown;
						}
					}

					//preselected
					for (int i = 0, j = 0; i < n; i++) {
						SqlRow rw = (SqlRow) result.ResultVector.elementAt(i);
						int m = rw.size();
						//select it?
						found = false;
						if ( !UTIL_.Empty(LastID) ) {
							if ( LastID.equals(rw.getCellValueAtAsString(0)) ) {
								found = true;
							}
						}
						else if (
							LastKnown.equals(rw.getCellValueAtAsString(getIndexOfOrderIn(rw)))
						) {
							found = true;
						}
						if (found) {
							Vector vo = new Vector();
							for(j=0; j<m; j++) {
								Object o = rw.getCellValueAt(j);
								vo.addElement(o);
							}
							preselected = new NN(vo);
							break;
						}
					}

					startTheSearch(pattern,searchtype,false,preselected);
				}
			}
			catch (Exception e) {
				AppAssistant.ErrorWindow(View.getMainPanel(),e);
			}
		}
	}

	/**
	 * Callback on textToSeardsForDocument() text change
	 */
	class DAC implements Callback { //TextToSearchForDocument Callback Adapter

		/**
		 * Read and written only through synchronized accessors; setEnabled(false) mutes the
		 * reaction to pattern edits.
		 */
		boolean IsEnabled;

		DAC () {
			setEnabled( true );
		}

		synchronized public boolean isEnabled() {
			return IsEnabled;
		}

		synchronized public void setEnabled(boolean enabled) {
			IsEnabled = enabled;
		}

		public void callback(int flag, String msg) {
		}

		/**
		 * Only the three-argument callback reacts, running textToSearchForDocumentChanged while
		 * enabled; the two-argument form does nothing.
		 */
		public void callback(int flag, String msg, Object obj) {

			if ( isEnabled() ) {
				textToSearchForDocumentChanged();
			}
		}
	} // end of class DAC
}
