/*
 * Builds and runs a card-based master-detail view. createView lays out the optional search panel,
 * a card panel with a table card and a data card, a tool bar and a header in the parent component,
 * then loads the table. A single click in the search panel loads the chosen master's detail rows.
 * The start methods record the operation in GoingOnAction, RecordID and RecordUniqName, turn to
 * the data card and prepare the data panel; OK and Cancel dispatch on GoingOnAction, and the end
 * callbacks or afterOperation reset that state, return to the table card and reload it.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import telvilia.ext.Callback;
import telvilia.ext.Worker;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.CardPanel;
import telvilia.gui.HeaderPanel;
import telvilia.gui.InputField;
import telvilia.gui.SearchPanel;
import telvilia.sql.DBField;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.User;
import telvilia.sql.client.SqlClient;
import telvilia.util.UTIL_;

/**
 * The card-based counterpart of SchemaManager: an optional search panel over the master object
 * (parameter "SearchObject"), and a CardPanel with the TABLE_ON card (a TableOnPanel over
 * "TableObject") and the DATA_ON card (a DataOnPanel over "DataObject"), under a tool bar and a
 * header, all laid out in the parent component. Choosing a master row loads its detail rows into
 * the table ("TableRelation" with @@SearchPanel.getSelectedID@@); the operations of the table turn
 * to the DATA_ON card, and their end turns back to the table.
 */
public class SchemaManager_2_ extends SchemaManager_2
    implements Callback
{
    protected AppAssistant Assistant;
    protected JDBC Database;
    /**
     * Every panel gets this same Properties and getParam reads from it, so it must not be null.
     */
    protected Properties Params;
    protected JComponent ParentComponent;

    /**
     * Null when the SearchObject parameter is empty.
     */
    protected SearchPanel Search;
    protected CardPanel Cards;
    /**
     * TableOn and DataOn are set as side effects of createTableOnPanel and createDataOnPanel, not
     * from the return values in createView.
     */
    protected TableOnPanel TableOn;
    protected DataOnPanel DataOn;
    protected ToolBar SchemaToolBar;
    protected HeaderPanel SchemaHeader;
    /**
     * Set only through confideShowOrHide; it stays null otherwise.
     */
    protected ShowOrHideControl_ ShowOrHide;
    /**
     * Set by activate and cleared by passivate; it starts false.
     */
    protected boolean IsActive;

    // the operation on the DATA_ON card: -1 none, 0 view, 1 new, 2 same as, 3 modify, 4 delete
    protected int GoingOnAction;
    /**
     * Set only for modify and delete, the two cases where OK passes them on; view, new and same-as
     * leave them null, and afterOperation clears them.
     */
    protected Object RecordID;
    protected String RecordUniqName;

    /** Constructor; createView builds the view in parentcomponent.
    @param assistant the application's assistant
    @param database the database of the objects
    @param params the parameters (SearchObject, TableObject, DataObject, TableRelation, ReadOnly,
      ForHeaderTitle, ...)
    @param parentcomponent the component the view goes into */
    public SchemaManager_2_( AppAssistant assistant, JDBC database, Properties params,
            JComponent parentcomponent )
    {
        Assistant = assistant;
        Database = database;
        Params = params;
        ParentComponent = parentcomponent;
        // -1 means no operation is on the data card, so OK does nothing until a start method sets
        // it.
        GoingOnAction = -1;
    }

    /** Builds the panels on the event dispatch thread and lays them out in the parent component. */
    public void createView() throws Exception
    {
        // All Swing construction runs in a Worker on the event dispatch thread; the search or
        // table load below happens only after getResult returns.
        Worker w = new Worker() {
            protected Object doWork() throws Throwable {
                // Order matters: the two create calls set TableOn and DataOn, which
                // finishCreateView and initView below use.
                if (hasSearchPanel()) {
                    Search = createSearchPanel();
                }
                Cards = new CardPanel();
                Cards.addCard( createTableOnPanel(), TABLE_ON );
                Cards.addCard( createDataOnPanel(), DATA_ON );
                SchemaToolBar = new ToolBar( Assistant.getApp() );
                // the tool bar's layer tools have no layers here
                SchemaToolBar.Previous.setEnabled( false );
                SchemaToolBar.Home.setEnabled( false );
                SchemaToolBar.Envir.setEnabled( false );
                SchemaToolBar.DupExam.setEnabled( false );
                SchemaToolBar.Choose.setEnabled( false );
                // The tool bar starts hidden until setToolBarVisible(true) is called.
                SchemaToolBar.setVisible( false );
                SchemaHeader = new HeaderPanel();

                ParentComponent.setLayout( new BorderLayout() );
                ParentComponent.add( SchemaToolBar, BorderLayout.NORTH );
                ParentComponent.add( SchemaHeader, BorderLayout.SOUTH );
                if (Search != null) {
                    ParentComponent.add( Search, BorderLayout.WEST );
                }
                ParentComponent.add( Cards, BorderLayout.CENTER );
                TableOn.getTablePanel().finishCreateView();
                initView();
                return null;
            }
        };
        SwingHelper.RunOnEventDispatchThread( w );
        w.getResult();

        // a master is chosen in the search panel; without one the table shows all its rows
        if (Search != null) {
            Search.doSearch();
        }
        else {
            TableOn.getTablePanel().doLoadTable( null, null );
        }
    }

    void initView() {
        // The table model's description is set as the header first; finishInitLayer runs
        // afterwards and, in DataPanel2, replaces it when ForHeaderTitle is non-empty.
        setHeaderText( TableOn.getTablePanel().getDBOModel().getDescText() );
        DataOn.getDataPanel().doResetGUI();
        DataOn.getDataPanel().finishInitLayer();
        TableOn.getTablePanel().finishInitView();
        // The view always starts on the table card.
        Cards.showCard( TABLE_ON );
        refreshView();
    }

    public void showView() {
        ParentComponent.setVisible( true );
        TableOn.getTablePanel().finishShowView();
        refreshView();
    }

    void hideView() {
        // An operation in progress on the data card is stopped before the panels are told they are
        // hidden.
        DataOn.getInputManager().stopAction( GoingOnAction );
        DataOn.getDataPanel().finishHideLayer();
        TableOn.getTablePanel().finishHideView();
        ParentComponent.setVisible( false );
    }

    public void activate() {
        showView();
        IsActive = true;
    }

    public void passivate() {
        hideView();
        IsActive = false;
    }

    public boolean isActive() { return IsActive; }

    public void refreshView() {
        ParentComponent.revalidate();
        ParentComponent.repaint();
    }

    public SearchPanel createSearchPanel() throws Exception {
        SearchPanel search = new SearchPanel( getParam( "SearchObject" ), Assistant.getApp(),
            Database, null, Params );
        // The search panel reports its clicks back to callback(int, String, Object) of this
        // manager.
        search.addClickListener( this );
        return search;
    }

    public TableOnPanel createTableOnPanel() throws Exception {
        TableOn = new TableOnPanel( getParam( "TableObject" ), Assistant.getApp(), Database,
            null, Params, this );
        return TableOn;
    }

    public DataOnPanel createDataOnPanel() throws Exception {
        DataOn = new DataOnPanel( getParam( "DataObject" ), Assistant.getApp(), Database,
            null, Params, this );
        // OK and Cancel of the data card are wired here to the dispatch methods below.
        DataOn.ButtonPanel.OkButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) { OkButton_actionPerformed( e ); }
        });
        DataOn.ButtonPanel.CancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) { CancelButton_actionPerformed( e ); }
        });
        return DataOn;
    }

    // the master-detail join: a row chosen in the search panel loads its detail rows
    public void callback( int flag, String msg ) {
    }

    public void callback( int flag, String msg, Object obj ) {
        // Only the single-click message with a non-null object reloads the table: the object is
        // the chosen master's id, and the name comes from the search panel's selection.
        if (msg.equals( "1xClick on SearchPanel" ) && obj != null) {
            TableOn.getTablePanel().doLoadTable( obj, Search.getSelectedName() );
        }
    }

    // the operations turn to the DATA_ON card
    // ======================================

    /** Turns to the DATA_ON card for the operation, with its title and button texts. */
    private void turnToDataOn( int action, Object id, String uniqname, final String title,
            final String oktext, final String oktip, final String canceltext, final String canceltip )
    {
        // The operation state is set on the calling thread before the GUI part runs on the event
        // dispatch thread, where the title and button texts are translated.
        GoingOnAction = action;
        RecordID = id;
        RecordUniqName = uniqname;
        final AppAssistant ass = Assistant;
        SwingHelper.RunOnEventDispatchThread( new Runnable() {
            public void run() {
                DataOn.Border.setTitle( ass.translateIt( title ) );
                DataOn.ButtonPanel.OkButton.setText( ass.translateIt( oktext ) );
                DataOn.ButtonPanel.OkButton.setToolTipText( ass.translateIt( oktip ) );
                DataOn.ButtonPanel.CancelButton.setText( ass.translateIt( canceltext ) );
                DataOn.ButtonPanel.CancelButton.setToolTipText( ass.translateIt( canceltip ) );
                Cards.showCard( DATA_ON );
            }
        });
    }

    void startView( Object id, String uniqname ) {
        // View uses action 0 and no record state, so OK only returns to the table; the record is
        // loaded read only.
        turnToDataOn( 0, null, null, "", "OK", "művelet elvégzése", "mégsem", "művelet elvetése" );
        getDataPanel_2().doLoadDataFromRecord( id, uniqname, this, 0, false );
        refreshView();
    }

    void startViewOperation( Object id, String uniqname, Object purpose ) {
        turnToDataOn( 0, null, null, "", "OK", "művelet elvégzése", "mégsem", "művelet elvetése" );
        getDataPanel_2().viewOperation( id, uniqname, this, false, purpose );
        refreshView();
    }

    /**
     * New: every field is made editable and cleared, then the master fields are filled, after
     * doClearAll so that the clearing does not erase them.
     */
    void startNew( Object id, String uniqname ) {
        turnToDataOn( 1, null, null, "új", "új adat OK", "új adat felvétel jóváhagyása",
            "új adat mégsem", "új adat felvétel elvetése" );
        DataPanel_2 dp = getDataPanel_2();
        dp.doSetEditableAll( true );
        dp.doClearAll();
        putUnderMaster();
        dp.doStartNew( 1 );
        dp.doResetGUI();
        refreshView();
    }

    /** A new row goes under the master chosen in the search panel: the TableRelation field of
    @@SearchPanel.getSelectedID@@ gets the master's ID, and a code/name pair its name too. */
    private void putUnderMaster() {
        // Nothing is filled unless a master was chosen in the search panel and the table has a
        // relation.
        Table3 table = TableOn.getTablePanel().getTable();
        if (table.IDOnSearchPanel == null || table.Relation == null) return;
        InputManager im = DataOn.getInputManager();
        try {
            for (Enumeration enu = table.Relation.elements(); enu.hasMoreElements();) {
                SqlColumn column = (SqlColumn)enu.nextElement();
                // Only relation columns holding the @@SearchPanel.getSelectedID@@ placeholder are
                // filled; other columns, and columns with no input field on the data card, are
                // skipped.
                if (!"@@SearchPanel.getSelectedID@@".equals( column.OldStringValue )) continue;
                InputField infi = im.getInputField( column.getFQName() );
                if (infi == null) continue;
                DBField dbfield = DBField.NewInstance( im.getDBField( infi.getName() ) );
                // The master id goes in as text (id 42 becomes "42") and is written into the input
                // field by SetInputFieldByColumn.
                dbfield.OldStringValue = "" + table.IDOnSearchPanel;
                SqlClient.SetInputFieldByColumn( infi, dbfield );
                // For a related field, the name that belongs to the ID is loaded as well.
                if (im.isRelatedField( dbfield )) im.loadNameToID( infi, dbfield, true, true );
            }
        }
        catch (Exception e) {
            // Errors are shown on the data card, and the new operation goes on without the
            // remaining master fields.
            Assistant.errorWindow( DataOn, e );
        }
    }

    /**
     * Same-as loads the chosen record editable as a template with action 2, then starts a new
     * record; RecordID stays null, so OK inserts rather than modifies.
     */
    void startSameas( Object id, String uniqname ) {
        turnToDataOn( 2, null, null, "új (olyan mint)", "új adat OK", "új adat felvétel jóváhagyása",
            "új adat mégsem", "új adat felvétel elvetése" );
        DataPanel_2 dp = getDataPanel_2();
        dp.doLoadDataFromRecord( id, uniqname, this, 2, true );
        dp.doStartNew( 2 );
        dp.doResetGUI();
        refreshView();
    }

    /**
     * Modify keeps the id and name for OK and loads the record editable with action 3 before the
     * input manager starts modifying it.
     */
    void startModify( Object id, String uniqname ) {
        turnToDataOn( 3, id, uniqname, "módosítás", "módosítás OK", "módosítás jóváhagyása",
            "módosítás mégsem", "módosítás elvetése" );
        DataPanel_2 dp = getDataPanel_2();
        dp.doLoadDataFromRecord( id, uniqname, this, 3, true );
        dp.doStartModify( id, uniqname );
        dp.doResetGUI();
        refreshView();
    }

    /** As startModify, with the record already in the data panel. */
    void startModifyAfterLoadRecord( Object id, String uniqname ) {
        turnToDataOn( 3, id, uniqname, "módosítás", "módosítás OK", "módosítás jóváhagyása",
            "módosítás mégsem", "módosítás elvetése" );
        DataPanel_2 dp = getDataPanel_2();
        // The record is not loaded again here, so the fields are made editable explicitly.
        dp.doSetEditableAll( true );
        dp.doStartModify( id, uniqname );
        dp.doResetGUI();
        refreshView();
    }

    /**
     * Delete loads the record read only; OK asks for confirmation before deleting.
     */
    void startDelete( Object id, String uniqname ) {
        turnToDataOn( 4, id, uniqname, "törlés", "törlés OK", "törlés jóváhagyása",
            "törlés mégsem", "törlés elvetése" );
        DataPanel_2 dp = getDataPanel_2();
        dp.doLoadDataFromRecord( id, uniqname, this, 4, false );
        dp.doResetGUI();
        refreshView();
    }

    /** OK of the DATA_ON card: saves the record, or after a view turns back to the table. */
    void OkButton_actionPerformed( ActionEvent e ) {
        DataPanel_2 dp = getDataPanel_2();
        // 0 returns to the table, 1 and 2 insert, 3 modifies and 4 deletes; -1 does nothing. For
        // saves the buttons stay disabled until a failed end method or afterOperation enables them
        // again.
        switch (GoingOnAction) {
            case 0 :
                afterOperation( 0, true );
                break;
            case 1 :
            case 2 :
                DataOn.ButtonPanel.setEnabled( false );
                dp.doNewRecord( this );
                break;
            case 3 :
                DataOn.ButtonPanel.setEnabled( false );
                dp.doModifyRecord( RecordID, RecordUniqName, this );
                break;
            case 4 :
                // Only an answer of 0 deletes; any other answer drops the delete and returns to
                // the reloaded table, as a cancel would.
                if (Assistant.askingYesNoWT( DataOn, "Biztos, hogy törli az adatot ?" ) == 0) {
                    DataOn.ButtonPanel.setEnabled( false );
                    dp.doDeleteRecord( RecordID, RecordUniqName, this );
                }
                else {
                    afterOperation( 4, true );
                }
                break;
            default :
                break;
        }
    }

    void CancelButton_actionPerformed( ActionEvent e ) {
        // The action is read before afterOperation resets GoingOnAction to -1, so stopAction and
        // the notice get the real operation.
        int action = GoingOnAction;
        DataOn.getInputManager().stopAction( action );
        getDataPanel_2().noticeCancelledOperation( action );
        afterOperation( action, true );
    }

    public void clickOnCancel() {
        // Clicks Cancel in code, with the button shown pressed for 100 ms.
        DataOn.ButtonPanel.CancelButton.doClick( 100 );
    }

    /** Back to the TABLE_ON card; reload: the table, if it has been loaded, is read again. */
    private void afterOperation( final int action, final boolean reload ) {
        // The state is reset at once; the card switch and re-enabling of the buttons run on the
        // event dispatch thread.
        GoingOnAction = -1;
        RecordID = null;
        RecordUniqName = null;
        SwingHelper.RunOnEventDispatchThread( new Runnable() {
            public void run() {
                DataOn.Border.setTitle( "" );
                getDataPanel_2().doSetEditableAll( false );
                DataOn.ButtonPanel.setEnabled( true );
                Cards.showCard( TABLE_ON );
                refreshView();
            }
        });
        // The table is reloaded only when reload is true and it has been loaded before;
        // finishAfterOperation is told the action in either case.
        if (reload && TableOn.getTablePanel().getTable().LastLoadedRecords != null) {
            TableOn.getTablePanel().doReloadTable();
        }
        getDataPanel_2().finishAfterOperation( action );
    }

    /** The record was inserted (success) or refused; a refused one stays on the card. */
    void endNew( boolean success, Object recordid, String recorduniqname ) {
        // On success the table is reloaded unless handleEndNew returns true; on failure the data
        // card stays, with its buttons enabled again for a retry. endModify and endDelete follow
        // the same pattern.
        if (success) {
            afterOperation( 1, !getDataPanel_2().handleEndNew( recordid, recorduniqname ) );
        }
        else {
            getDataPanel_2().noticeDeniedOrUnsuccessfulNew();
            DataOn.ButtonPanel.setEnabled( true );
        }
    }

    void endModify( boolean success, Object recordid, String recorduniqname ) {
        if (success) {
            afterOperation( 3, !getDataPanel_2().handleEndModify( recordid, recorduniqname ) );
        }
        else {
            getDataPanel_2().noticeDeniedOrUnsuccessfulModify();
            DataOn.ButtonPanel.setEnabled( true );
        }
    }

    void endDelete( boolean success ) {
        if (success) {
            afterOperation( 4, !getDataPanel_2().handleEndDelete() );
        }
        else {
            getDataPanel_2().noticeUnsuccessfulDelete();
            DataOn.ButtonPanel.setEnabled( true );
        }
    }

    // the tool bar has no layer tools to set here
    void actualize( String fqfieldname, InputManager im ) {
    }

    // view settings
    // =============

    public void setToolBarVisible( boolean visible ) { SchemaToolBar.setVisible( visible ); }

    public void setHeaderText( String text ) {
        // Setting any text also makes the header visible.
        SchemaHeader.setVisible( true );
        SchemaHeader.setText( text );
    }

    public void setDataOnButtonsVisible( boolean visible ) { DataOn.ButtonPanel.setVisible( visible ); }

    public void setTableOnButtonsVisible( boolean visible ) { TableOn.ButtonPanel.setVisible( visible ); }

    public void setTableOnOkButtonText( String text, String tip ) {
        TableOn.ButtonPanel.OkButton.setText( text );
        TableOn.ButtonPanel.OkButton.setToolTipText( tip );
    }

    public void setTableOnCancelButtonText( String text, String tip ) {
        TableOn.ButtonPanel.CancelButton.setText( text );
        TableOn.ButtonPanel.CancelButton.setToolTipText( tip );
    }

    // property changes go to the data panel
    public void firePropertyChange( String propertyName, Object oldValue, Object newValue ) {
        // Property changes are not sent to listeners but to the data panel; DataPanel2, for
        // example, reacts only to MENU_MANAGER_TAB_CHANGED_PROPERTY.
        getDataPanel_2().propertyChange( new PropertyChangeEvent( this, propertyName, oldValue, newValue ) );
    }

    public void propertyChange( PropertyChangeEvent evt ) {
        // Incoming events are passed on with the same name and values, in a new event with this
        // manager as source.
        firePropertyChange( evt.getPropertyName(), evt.getOldValue(), evt.getNewValue() );
    }

    // getters
    // =======

    public void confideShowOrHide( ShowOrHideControl_ showOrHide ) { ShowOrHide = showOrHide; }
    ShowOrHideControl_ getShowOrHide() { return ShowOrHide; }

    /** Read only unless the ReadOnly parameter is "false", as in SearchPanel. */
    public boolean isReadOnly() { return !"false".equalsIgnoreCase( getParam( "ReadOnly" ) ); }

    /**
     * A search panel exists exactly when SearchObject is non-empty; createView and
     * DataPanel2.getSearchPanel rely on this.
     */
    public boolean hasSearchPanel() { return !UTIL_.Empty( getParam( "SearchObject" ) ); }
    public SearchPanel getSearchPanel() { return Search; }
    public TableOnPanel getTableOnPanel() { return TableOn; }
    public DataOnPanel getDataOnPanel() { return DataOn; }
    /**
     * The data card's panel must be a DataPanel_2, or this cast fails.
     */
    public DataPanel_2 getDataPanel_2() { return (DataPanel_2)DataOn.getDataPanel(); }
    public CardPanel getCardPanel() { return Cards; }
    public JToolBar getToolBar() { return SchemaToolBar; }
    public String getParam( String name ) { return Params.getProperty( name ); }
    public Properties getParams() { return Params; }
    public JComponent getParentComponent() { return ParentComponent; }
    public AppAssistant getAssistant() { return Assistant; }
    public JDBC getDatabase() { return Database; }

    public User getUser() {
        // A new User is built from the login's group IDs on each call.
        return new User( Assistant.getApp().getLoginUserGroupIDs() );
    }

}
