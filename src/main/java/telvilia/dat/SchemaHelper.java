/*
 * Keeps one SearchPanel and one DataOnPanel per object name, caching each in a sorted map and
 * showing it as a named card in one of two CardPanels. Panels are built lazily on the event
 * dispatch thread through a Worker. Each panel receives the current Database and a Properties set
 * that createParams derives from the helper's own Params. A data panel takes its DBOModel from the
 * search panel of the same name, so the search panel has to be created first. removeAll empties
 * both card panels and both caches, then puts the waiting cards back.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import telvilia.ext.Callback;
import telvilia.ext.Worker;
import telvilia.ext.client.App;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.CardPanel;
import telvilia.gui.SearchPanel;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.User;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class SchemaHelper {
    public JDBC Database;
	public Properties Params;
    App App;
    /**
     * Maps object name to SearchPanel; being a TreeMap, it makes toString list panels in key
     * order.
     */
    SortedMap SearchPanels;
    /**
     * Maps object name to DataOnPanel; only createDataOnPanel adds entries.
     */
    SortedMap DataOnPanels;
    JSplitPane SplitPanel;
    public String ObjectName;
	CardPanel SearchCards;
    CardPanel DataCards;
    User U;

	/**
	 * Each holder gets a BorderLayout with a fresh CardPanel in the centre, and init shows the
	 * waiting card in both. The DataObject property is required, since new String on a null value
	 * throws a NullPointerException.
	 */
	public SchemaHelper(final App app,Properties prms, JPanel searchholder,
		JPanel dataholder,JSplitPane splitpanel, User u) throws Exception {
        App = app;
	    Params = prms;
        SplitPanel = splitpanel;
        U = u;
        ObjectName = new String(Params.getProperty("DataObject"));
        SearchCards = new CardPanel();
        searchholder.setLayout(new BorderLayout());
        searchholder.add(SearchCards, BorderLayout.CENTER);
        DataCards = new CardPanel();
        dataholder.setLayout(new BorderLayout());
        dataholder.add(DataCards, BorderLayout.CENTER);
        init();
    }//SchemaHelper

	/**
	 * Uses the given card panels as they are and adds no waiting card. Params starts empty and
	 * ObjectName is the empty string, so only a panel named by the empty string would receive
	 * Params itself.
	 */
	public SchemaHelper(final App app, JDBC db,
			CardPanel searchpanel, CardPanel datapanel, JSplitPane splitpanel,
			User u) throws Exception {
		App = app;
		Params = new Properties();
		Database = db;
        SplitPanel = splitpanel;
        U = u;
        ObjectName = new String();
        SearchCards = searchpanel;
        DataCards = datapanel;
        SearchPanels = new TreeMap();
        DataOnPanels = new TreeMap();
	}//SchemaHelper

	/**
	 * Also replaces both caches, which is what lets removeAll drop every cached panel.
	 */
	private void init() {
		SearchPanels = new TreeMap();
        DataOnPanels = new TreeMap();
        SearchCards.addCard(App.getWaitingComponent(),"waiting...");
        SearchCards.showCard("waiting...");
        DataCards.addCard(App.getWaitingComponent(),"waiting...");
	    DataCards.showCard("waiting...");
	}//init

    public synchronized void createDatabase() throws Exception {
        // The JDBC key joins the fixed prefix and ObjectName, e.g. DataSchema:Order for object
        // Order; panels built afterwards receive this connection.
        Database = App.newJDBCInstance("DataSchema:" + ObjectName);
    }//create database

    public synchronized void releaseDatabase() throws Exception {
        App.releaseJDBC(Database);
    }//release database

    public synchronized JDBC database() throws Exception {
        return Database;
    }//database 

	//create the SearchPanel
    public SearchPanel createSearchPanel(final String objectName) throws Exception {
        SearchPanel S = (SearchPanel)SearchPanels.get(objectName);
        if (S==null) {
            // On a cache miss, the panel is built, stored and added as a card inside a Worker run
            // on the event dispatch thread. The value of getResult is ignored and the map is read
            // again, so the caller gets whatever the worker stored under that name.
            Worker w = new Worker() {
                protected Object doWork() throws Throwable {
                    SearchPanel sp = new SearchPanel(objectName,App,Database,null,createParams(objectName));
                    SearchPanels.put(objectName,sp);
                    SearchCards.addCard(sp,objectName);
                    return sp;
                }//dowork
            };
            SwingHelper.RunOnEventDispatchThread(w);
            w.getResult();
        }//null
        S = (SearchPanel)SearchPanels.get(objectName);
        return S;
    }//create searchpanel

    public SearchPanel showSearchPanel(String objectName) throws Exception {
        // Creates the panel if needed, then brings its card to the front.
        SearchPanel S = createSearchPanel(objectName);
        SearchCards.showCard(objectName);
        return S;
    }//showSearchPanel

	public SearchPanel getSearchPanel(String objectname, SchemaManager sm) {
        // Never creates a panel: on a miss it shows nothing and returns null. On a hit it shows
        // the card and lets the LayerManager for the panel's DBO name refresh it.
        SearchPanel S = (SearchPanel)SearchPanels.get(objectname);
        if (S!=null) {
            SearchCards.showCard(objectname);
            String dn = S.getDBOModel().getDboName();
            LayerManager lm = sm.layerManager(dn);
            lm.updateSearchPanel(S);
        }
        return S; 
	}//getSearchPanel

	public void updateSearchPanel(String objectname, SearchPanel sp,
			SchemaManager sm) {
        // Replaces any cached panel under this name before adding the card, refreshes it through
        // the LayerManager found by its DBO name, and shows it last.
        SearchPanels.put(objectname,sp);
		SearchCards.addCard(sp,objectname);
		String dn = sp.getDBOModel().getDboName();
		LayerManager lm = sm.layerManager(dn);
		lm.updateSearchPanel(sp);
		SearchCards.showCard(objectname);
	}//updateSearch

	//add SearchCard
	public void confideSearchPanel(String objectname,SearchPanel sp) {
		// Same as updateSearchPanel but without the LayerManager refresh.
		SearchPanels.put(objectname,sp);
		SearchCards.addCard(sp,objectname);
		SearchCards.showCard(objectname);
	}//confide

	//create the DataOnPanel
    public DataOnPanel createDataOnPanel(final String objectName, final SchemaManager schmgr) throws Exception {
        DataOnPanel DP = (DataOnPanel)DataOnPanels.get(objectName);
        if (DP==null) {
            Worker w = new Worker() {
                protected Object doWork() throws Throwable {
                    // The search panel for this name must already be cached, because its DBOModel
                    // is handed to the data panel; otherwise sp is null and the worker fails.
                    SearchPanel sp = (SearchPanel)SearchPanels.get(objectName);
                    DataOnPanel dp = new DataOnPanel(objectName,App,Database,sp.getDBOModel(),createParams(objectName),schmgr);
                    DataOnPanels.put(objectName,dp);
                    DataCards.addCard(dp,objectName);
                    return dp;
                }//dowork
            };
            SwingHelper.RunOnEventDispatchThread(w);
            w.getResult();
        }//null
        DP = (DataOnPanel)DataOnPanels.get(objectName);
        return DP;
    }//create dataonpanel

    public DataOnPanel showDataOnPanel(String objectName, SchemaManager schmgr) throws Exception { 
        // Creates the data panel if needed, then brings its card to the front.
        DataOnPanel DP = createDataOnPanel(objectName, schmgr);
        DataCards.showCard(objectName);
        return DP;
    }//showDataOnPanel

	public void removeAll() {
        // Clearing the card panels alone would leave stale entries in the maps; init replaces both
        // maps and re-adds the waiting cards.
        SearchCards.removeAll();
        DataCards.removeAll();
        init();
	}//remove

	public void addSearchClickListener(String objectname, final Callback cb) throws Exception {
        SearchPanel S = createSearchPanel(objectname);
        S.addClickListener(cb);
	}//addSearchClickList

	/**
	 * Any failure while creating the panel is printed as a stack trace, and this returns null instead of throwing.
	 */
	public DBOModel getDBOModel(String objectname) {
       	DBOModel dm = null;
		try {
	        // Builds the search panel on demand, so asking for a model also creates and caches its
	        // panel and card.
	        SearchPanel sp = createSearchPanel(objectname);
	        dm = sp.getDBOModel();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return dm;
	}//getDBOModel

	public void clearAllInput(String objectname) {
        DataOnPanel dop = (DataOnPanel)DataOnPanels.get(objectname);
        // Does nothing when no data panel has been created for this name.
        if (dop!=null) dop.getDataPanel().doClearAll();
	}//clearAllInput

    public JSplitPane getSplitPanel() {
        return SplitPanel;
    }//getSplitPanel

	Properties createParams(String obj) {
        Properties prm = new Properties();
        // For the helper's own object, the shared Params object itself is returned, not a copy, so
        // changes made through it reach this helper.
        if (obj.equals(ObjectName)) {
            prm = Params;
        }else {
            StringBuffer sb = new StringBuffer();
            // ReadOnly, ShowOrHideControl and DoSearchOnActivate are copied when non-empty, but
            // DataObject is set to the requested name rather than copied.
            String v = Params.getProperty("ReadOnly");
            if (!UTIL_.Empty(v)) prm.setProperty("ReadOnly",v);
            v = Params.getProperty("DataObject");
            if (!UTIL_.Empty(v)) prm.setProperty("DataObject",obj);
            v = Params.getProperty("ShowOrHideControl");
            if (!UTIL_.Empty(v)) prm.setProperty("ShowOrHideControl",v);
            v = Params.getProperty("DoSearchOnActivate");
            if (!UTIL_.Empty(v)) prm.setProperty("DoSearchOnActivate",v);
            Enumeration enu = Params.propertyNames();
            while (enu.hasMoreElements()) {
                String n = (String) enu.nextElement();
                // This is a prefix match, so for obj Order both Order_Columns and
                // OrderLine_Columns qualify. Only the first loses its Order_ prefix and becomes
                // Columns; the second keeps its full name.
                if (n.startsWith(obj)) {
		            boolean j = true;
		            // Keys containing any of these words anywhere are never carried over to
		            // another object's panel.
		            if (n.indexOf("Category")>-1 
		               || n.indexOf("WhereAnd")>-1 || n.indexOf("DataPanelImpl")>-1 
		               || n.indexOf("ForHeaderTitle")>-1
		               || n.indexOf("DefaultTabNO")>-1) 
		               j = false;
		            if (j) {
	                    v = Params.getProperty(n);
	                    n = UTIL_Text.Replace(n,obj+"_","");
	                    prm.setProperty(n,v);
		            }
                }//startsWith
            }//enumeration
        }//else
        return prm;
    }//createParams

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{SchemaHelper: ");
        // Each non-empty group ends in CRLF and empty groups are omitted, so with nothing cached
        // the result is {SchemaHelper: }.
        if (SearchPanels.size()>0) {
            sb.append(" searchpanels: ");
            Iterator it = SearchPanels.values().iterator();
            while (it.hasNext()) {
                sb.append(it.next()).append(" ");
            }//while
            sb.append(UTIL_.CRLF);
        }//if
        if (DataOnPanels.size()>0) {
            sb.append(" datapanels: ");
            Iterator it = DataOnPanels.values().iterator();
            while (it.hasNext()) {
                sb.append(it.next()).append(" ");
            }//while
            sb.append(UTIL_.CRLF);
        }//if
        sb.append("}");
        return sb.toString();
    }//toString

}//SchemaHelper
