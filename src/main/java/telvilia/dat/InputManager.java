/*
 * Binds the columns of one database object model to Swing input fields and moves record data
 * between those fields and the database. The constructor builds one input component per visual
 * field, or a name/code pair for a column whose code lives in another table. It also wires focus,
 * Tab and Enter handling and records the Tab order. Loading, inserting, modifying and deleting run
 * in synchronized methods that share CurrentRecord as the record image, and each has a wrapper
 * that runs it on a new thread and then reports to a manager. A polled lock flag (LO) and the
 * RecordLoading flag keep these operations in order with the AutoFill and AutoDupCheck helpers,
 * which start only after loading has ended.
 */
package telvilia.dat;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import telvilia.coll.Util;
import telvilia.ext.Callback;
import telvilia.ext.NormalAppAlertException;
import telvilia.ext.Observable;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.ComponentOnPanel;
import telvilia.gui.InputDateField;
import telvilia.gui.InputDateTimeMillisField;
import telvilia.gui.InputField;
import telvilia.gui.InputFieldComponentFactory;
import telvilia.gui.InputLogicalField;
import telvilia.gui.InputTextArea;
import telvilia.gui.InputTextField;
import telvilia.sql.BusinessLogicChecker;
import telvilia.sql.BusinessLogicFactory;
import telvilia.sql.DBField;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.VisualField;
import telvilia.sql.client.SqlClient;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_O;
import telvilia.util.UTIL_Text;

/**
 * InputManager class is one of the most important elements of database access.
 * It contains an initialized JDBC connection, a DBOModel object.
 * Handles data import and export between GUI and Database layers.
 * <br><br>
 * Owns an AutoFill and an AutoDupCheck helper object.
 * <br>
 *
 * @see AutoFill
 * @see AutoDupCheck
 *
 */
public class InputManager {


    /**
     * When true, waitToLockSuccess prints a trace on every 100 ms poll while another caller holds
     * the lock; LockLogEnabled below prints one line for each lock and unlock, naming the caller
     * and the current thread.
     */
    protected boolean WaitLogEnabled = false;
    protected boolean LockLogEnabled = false;


    /**
     * Pause in milliseconds between polls in stopAction, waitForCurrentRecord and the two auto
     * thread starters, so a waiting thread checks its condition about ten times a second.
     */
    public final int SLEEP_DURING_COMMAND = 100;
    /**
     * Name of the database object, used to fetch the model when none is passed and to name a newly
     * obtained JDBC instance.
     */
    String ObjectName;
    App App;
    DataPanel DataPanel;
    JComponent ParentComponent;
    DBOModel DBOModel;
    JDBC Database;
    /**
     * Input fields keyed by component name. An ordinary column uses its table.column name; the
     * name half of a related pair uses "__" before the column, so "t.c" and "t.__c" sit side by
     * side. Many lookups remove "__" to reach the DBField of the pair.
     */
    SortedMap InputFieldsMap;
    /**
     * DoubleField objects keyed by the column's qualified name without "__"; isRelatedField,
     * getVisualField and setEditableAll consult this map to recognise and pair the two halves of a
     * related column.
     */
    SortedMap RelatedCodeFieldsMap;
    /**
     * Names of the fields visible on the data panel, in model order; a related column adds its
     * name half and then its code half. The Tab ring in FocusOrderMap is built from this order.
     */
    private Vector FieldNamesInOrderVector;
    /**
     * Callbacks keyed by purpose; this class only reads the "DataPanel" entry, which receives
     * focus gained and focus lost events.
     */
    SortedMap CallbacksMap;

    // aktuális rekord teljes leírása
    SqlColumnSet CurrentRecord;

    /**
     * Always an LO instance even though the field is typed Object; lock, unlock, isLocked and
     * getLockedBy cast it. The same object is also the monitor that guards RecordLoading.
     */
    private Object Lock = new LO();

    AutoDupCheck AutoDupCheckThread = null;
    AutoFill AutoFillThread = null;

    /**
     * Set to -99 before each insert and replaced by the database-reported ID only when exactly one
     * row was inserted; newRecord(manager) treats values of zero or below as no new ID.
     */
    int LastUniqID = -99;
    /**
     * Static counters shared by every instance; they are only used to number the names of the
     * worker threads started by the asynchronous wrappers.
     */
    private static int COUNT_OF_RECORD_LOADING = 0;
    private static int COUNT_OF_RECORD_UPDATING = 0;
    private static int COUNT_OF_RECORD_INSERTING = 0;
    private static int COUNT_OF_RECORD_DELETING = 0;
    private static int COUNT_OF_FOCUS_LOST_HANDLING = 0;
    /**
     * True while loadDataFromRecord or replenishRecord is running; read and written only inside
     * synchronized(getLock()), and polled by waitForCurrentRecord and the auto thread starters.
     */
    private boolean RecordLoading = false;
    /**
     * Number of threaded record loads started but not yet finished, raised by the wrappers before
     * their thread starts; read and written only inside synchronized(getLock()), and the same
     * waiters also wait until it is zero.
     */
    private int PendingRecordLoads = 0;
    /**
     * Maps each visible field name to the next field in Tab order, and the last field back to the
     * first; Shift+Tab walks it in reverse by searching the values.
     */
    TreeMap FocusOrderMap;

    // business Logic checker's
    private Vector BuLoCheckers;


    // hozzunk létre alapértelmezett értéket az ID = 0 esetén ?
    private boolean EnableDefaultCodeWithZero;


    /**
     * When set, it is told about every successful loadDataFromRecord, after the lock is released.
     */
    private Observable ObservableObject;


    /**
     * Delegates all setup to the JComponent constructor and then stores the panel, so getDataPanel
     * returns it; with the other constructor DataPanel stays null and the threaded loaders skip
     * the GUI reset.
     */
    public InputManager(DataPanel datapanel, String objectname, App app, JDBC database, DBOModel dbomodel, Properties params) throws Exception {
        this((JComponent) datapanel, objectname, app, database, dbomodel, params);
        DataPanel = datapanel;
    }


    /**
     * The order of steps matters: Database must be set before the model can be fetched from it,
     * and the model must exist before createInputFields reads its visual fields. The helpers and
     * checkers are created last. A null database obtains a fresh JDBC instance from App, and a
     * null model is fetched by the optional "Category" property and the object name.
     */
    public InputManager(JComponent parentcomponent, String objectname, App app, JDBC database, DBOModel dbomodel, Properties params) throws Exception {

        ParentComponent = parentcomponent;
        ObjectName = new String(objectname);
        App = app;

        if (database == null) {
            Database = App.newJDBCInstance("InputManager:" + ObjectName);
        } else {
            Database = database;
        }

        String category = null;
        if (params != null) {
            category = params.getProperty("Category");
        }
        if (dbomodel == null) {
            DBOModel = Database.getDBOModel(category, ObjectName);
        } else {
            DBOModel = dbomodel;
        }

        CallbacksMap = new TreeMap();

        createInputFields();

        AutoDupCheckThread = new AutoDupCheck(this);
        AutoFillThread = new AutoFill(this);

        // Checkers built from the model's business logic descriptions;
        // checkByBusinessLogicsOnOperation runs them on CurrentRecord before each insert, modify
        // or delete.
        BuLoCheckers = BusinessLogicFactory.ProduceCheckers(DBOModel.getBuLoInfos());

        // Starts enabled, so validation may fill an empty related code with "0" until
        // setEnableDefaultCodeWithZero(false) is called.
        EnableDefaultCodeWithZero = true;


    }


    /**
     * Returns the internal DBOModel object.
     *
     * @return DBOModel
     */
    public DBOModel getDBOModel() {
        return DBOModel;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the DBOModel category name.
     *
     * @return String
     */
    public String getDBOModelCategory() {
        return DBOModel.getCategory();
    }


    /**
     * Returns a copy of vector FieldNamesInOrderVector.
     * Their elements are StringS and tells the order of fields
     * on a JFrame content or in other words:
     * FieldNamesInOrderVector is a vector which tells what fields should be seen with their relations.
     *
     * @return Vector - the field names in order
     */
    public Vector getFieldNamesInOrder() {
        // Builds a new vector of new String objects, so callers can change the result without
        // affecting the Tab order; getFieldNamesInOrderVector returns the live vector instead.
        Vector v = new Vector();
        int n = FieldNamesInOrderVector.size();
        for (int i = 0; i < n; i++) {
            v.addElement(new String((String) FieldNamesInOrderVector.elementAt(i)));
        }
        return v;
    }


    /**
     * The name (key) of a Callback specifies only the use of it,
     * but doesn't specify the Callback intrinsically.
     * Because of more then one Callback can use concurrently, there have to be a link and handling.
     * Essentially it is a bridge or doorway for commands (like commonFunction or so) between the library
     * and other user-software classes.
     *
     * @see telvilia.ext.Callback
     *
     * @param name is the use of the Callback object.
     * @param callback is the Callback object.
     *
     */
    public synchronized void confideCallback(String name, Callback callback) {
        // A second call with the same name replaces the earlier callback, since the map holds one
        // callback per name.
        CallbacksMap.put(name, callback);
    }


    // ---------------------------------------------------------------------------------------------
    private void createInputFields() throws Exception {

        // Walks the model's visual fields in order and pairs each with its DBField by qualified
        // name. A column coded in another table with no ComponentInfo becomes a DoubleField; any
        // other column becomes one component, chosen by ComponentInfo or by column type. An
        // exception on one field is reported and the loop goes on, so that field is left out of
        // every map. After the loop the Tab ring and the shared focus and key listeners are
        // attached.
        AppAssistant ass = App.getAssistant();
        InputField inputfield;

        InputFieldsMap = new TreeMap();
        RelatedCodeFieldsMap = new TreeMap();

        Vector visualv = DBOModel.getVisualFieldsInVector();
        FieldNamesInOrderVector = new Vector();

        // a táblázatból való mezőknek GUI elemként kell létrejönniük:
        VisualField vifi;
        DBField dbfi;
        SortedMap dbfields = DBOModel.getDBFields();

        int m = visualv.size();
        for (int i_ = 0; i_ < m; i_++) {

            // Collects the names of the visual field and DB field being processed, so the error
            // report can say which field failed; if the DBField lookup fails, only the VisualField
            // part has been appended when the message is shown.
            StringBuffer sb = new StringBuffer();

            try {

                vifi = (VisualField) visualv.elementAt(i_);
                sb.append(" VisualField: ");
                sb.append(vifi.getFQName());

                // a megfelelő DBField-et keressük meg
                dbfi = (DBField) dbfields.get(vifi.getFQName());
                sb.append(", DBField: ");
                sb.append(dbfi.getFQName());


                inputfield = null;

                // A non-empty ComponentInfo takes precedence even for a related column: that
                // column then gets a single component from InputFieldComponentFactory and no
                // DoubleField entry.
                if (dbfi.IsCodeInOtherTable && UTIL_.Empty(vifi.ComponentInfo)) {

                    // DoubleField létrehozása
                    DoubleField doublefield = new DoubleField(dbfi, vifi, this);
                    String namename = doublefield.NameInputField.getName();
                    String codename = doublefield.CodeInputField.getName();

                    // a DoubleField behelyezése a relációs mezők közé
                    RelatedCodeFieldsMap.put(vifi.getFQName(), doublefield);

                    // a Name mező behelyezése az adatmezők közé
                    InputFieldsMap.put(namename, doublefield.NameInputField);

                    // a Code mező behelyezése az adatmezők közé
                    InputFieldsMap.put(codename, doublefield.CodeInputField);

                    // Both halves enter the Tab order only when visible; hidden pairs still get
                    // map entries and lookup listeners, but no focus-order entry.
                    if (vifi.isVisibleOnDataPanel()) {
                        // behelyezzük a Name mezőnevet a tárolóba, sorbarendezésre a DoubleField miatt
                        FieldNamesInOrderVector.addElement(new String(namename));

                        // a Code mező behelyezése a sorbarendezésre szolgáló tárolóba
                        FieldNamesInOrderVector.addElement(new String(codename));
                    }

                    // Name half: losing focus or releasing a key starts a lookup from the typed
                    // name to its code, through relatedNameFocusLost and relatedNameChanged.
                    InputTextField namecomp = (InputTextField) getInputFieldAsJComponent(namename);
                    namecomp.addFocusListener(new FocusListener() {

                        public void focusGained(FocusEvent e) {
                        }


                        public void focusLost(FocusEvent e) {
                            relatedNameFocusLost(e);
                        }
                    });

                    namecomp.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyReleased(KeyEvent e) {
                            relatedNameChanged(e, namename);
                        }
                    });

                    // Code half, the mirror case: losing focus or releasing a key looks up the
                    // name that belongs to the typed code.
                    InputTextField codecomp = (InputTextField) getInputFieldAsJComponent(codename);
                    codecomp.addFocusListener(new FocusListener() {

                        public void focusGained(FocusEvent e) {
                        }


                        public void focusLost(FocusEvent e) {
                            relatingCodeFocusLost(e);
                        }
                    });

                    codecomp.addKeyListener(new KeyAdapter() {

                        @Override
                        public void keyReleased(KeyEvent e) {
                            relatingCodeChanged(e, codename);
                        }
                    });


                } else {

                    if (UTIL_.Empty(vifi.ComponentInfo)) {
                        // Chosen by column type: "text" and "text - CLOB" get a text area labelled
                        // with the capitalised field label, "logical" a logical field, "date" and
                        // "datetime" their date fields, and every other type a text field.
                        if (dbfi.ColType.equals("text") || dbfi.ColType.equals("text - CLOB")) {
                            inputfield = new InputTextArea(App.getAssistant(), vifi.fieldCapitalLabel());
                        } else if (dbfi.ColType.equals("logical")) {
                            inputfield = new InputLogicalField();
                        } else if (dbfi.ColType.equals("date")) {
                            inputfield = new InputDateField();
                        } else if (dbfi.ColType.equals("datetime")) {
                            inputfield = new InputDateTimeMillisField();
                        } else {
                            inputfield = new InputTextField(dbfi, vifi, App);
                        }
                    } else {
                        inputfield = InputFieldComponentFactory.Produce(vifi.ComponentInfo, Database, vifi, this);
                    }


                    // The component name must equal the qualified field name, because every event
                    // handler finds its InputField again through the component's getName().
                    inputfield.setName(vifi.getFQName());
                    AdjustInputField(inputfield, vifi);

                    // a mező behelyezése az adatmezők közé
                    InputFieldsMap.put(vifi.getFQName(), inputfield);

                    if (vifi.isVisibleOnDataPanel()) {
                        // behelyezzük a mezőnevet a tárolóba sorbarendezésre
                        FieldNamesInOrderVector.add(new String(vifi.getFQName()));
                    }

                }

            } catch (Exception e) {
                sb.insert(0, "TCD or TCV error:" + UTIL_.CRLF + UTIL_.TAB);
                ass.normalAppError(null, sb.toString(), e);
            }

        } // for m



        // last and first
        JComponent firstcomp = null;
        JComponent lastcomp = null;
        JComponent nextcomp = null;

        // The first component closes the Tab ring. When no field is visible, n is 0 and no focus
        // or key listeners are attached at all.
        Vector v = FieldNamesInOrderVector;
        int n = v.size();
        if (n > 0) {
            firstcomp = getInputFieldAsJComponent((String) v.elementAt(0));
            lastcomp = getInputFieldAsJComponent((String) v.elementAt(n - 1));
        }


        // FocusTraversalKeys - Focus motion control
        FocusOrderMap = new TreeMap();

        // One adapter is shared by every field; only keyPressed acts, passing the event to
        // InputField_keyEvent for Tab handling.
        KeyAdapter focustraversalkeyadapter = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                InputField_keyEvent(e);
            }


            @Override
            public void keyTyped(KeyEvent e) {
            }


            @Override
            public void keyReleased(KeyEvent e) {
            }
        };

        // Builds the ring. For the order [a, b, c] the map becomes a to b, b to c, and c to the
        // first component's name; with a single field, that field points to its own component's
        // name.
        for (int i = 0; i < n; i++) {
            String thisname = (String) v.elementAt(i);
            String nextname = null;
            JComponent thiscomp = getInputFieldAsJComponent(thisname);

            // beállítjuk a mezők fókusz sorrendjét
            if (i == n - 1) {
                // utolsó elemnek az elsőt állítjuk be
                FocusOrderMap.put(thisname, firstcomp.getName());
            } else {
                nextname = (String) v.elementAt(i + 1);
                nextcomp = getInputFieldAsJComponent(nextname);
                FocusOrderMap.put(thisname, nextname);
            }

            // fókusz esemény kezelő
            thiscomp.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent e) {
                    InputField_focusGained(e);
                }


                public void focusLost(FocusEvent e) {
                    InputField_focusLost(e);
                }
            });

            // billentyű esemény kezelő
            thiscomp.setFocusTraversalKeysEnabled(false);
            // Swing's own focus traversal keys were disabled just above, so Tab reaches this
            // listener and InputField_keyEvent moves focus along FocusOrderMap instead.
            thiscomp.addKeyListener(focustraversalkeyadapter);

        }


    } // private void createInputFields()


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the vector FieldNamesInOrderVector of a DataPanel.
     * Their elements are tell the order of fields on content panel list mode.
     * They are Strings and represented by Vector.
     *
     * @return Vector tells the order of fields on content panel.
     */
    public Vector getFieldNamesInOrderVector() {
        return FieldNamesInOrderVector;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * In constructor the Swing components are creating by InputManager and these
     * components bound to an InputField object. This InputField connects to an underlying DBField object.
     * AdjustInputField takes the properties of a visual field (VisualField object)
     * all of the visual properties and these are attached to the JComponent with these values.
     * If the help text is not empty and differs from the tooltip, the tooltip will be turned into HTML,
     * with the help text divided into lines at |.
     *
     * @see telvilia.sql.VisualField
     *
     * @param inputfield holds the InputField object.
     * @param visualfield holds the VisualField object.
     *
     */
    public static void AdjustInputField(InputField inputfield, VisualField visualfield) {

        // Only Accessible inputs are changed: they get the description as accessible name and the
        // help as accessible description. Only JComponents get a tooltip. ForToolTip and ForHelp
        // are trimmed, so both must be non-null. Example: tooltip "Code" with help "Item code|Max
        // 10" gives "<HTML><P><B>Code</B></P><P>Item code</P><P>Max 10</P></HTML>"; an empty help,
        // or one equal to the tooltip, keeps the plain tooltip.
        if (inputfield instanceof Accessible) {
            Accessible comp = (Accessible) inputfield;
            comp.getAccessibleContext().setAccessibleName(visualfield.ForDesc);
            comp.getAccessibleContext().setAccessibleDescription(visualfield.ForHelp);

            // tool tip text
            if (comp instanceof JComponent) {
                String tooltip = visualfield.ForToolTip.trim();
                String help = visualfield.ForHelp.trim();
                if (tooltip.equals(help) || UTIL_.Empty(help)) {
                    // use tooltip
                } else { // use html version
                    StringBuffer html = new StringBuffer();
                    html.append("<HTML>");
                    html.append("<P><B>");
                    html.append(tooltip);
                    html.append("</B></P>");

                    // nextToken("|") switches the delimiter set to "|" before each read, so the
                    // whitespace default of the constructor never splits the help; every piece
                    // between bars is trimmed and becomes its own paragraph.
                    StringTokenizer stok = new StringTokenizer(help);
                    String line;
                    while (stok.hasMoreTokens()) {
                        line = stok.nextToken("|");
                        line = line.trim();
                        html.append("<P>");
                        html.append(line);
                        html.append("</P>");
                    }

                    html.append("</HTML>");
                    tooltip = html.toString();
                }

                ((JComponent) comp).setToolTipText(tooltip);
            } // JComponent

        }

    } // public static void AdjustInputField(InputField inputfield, VisualField visualfield)


    // ---------------------------------------------------------------------------------------------
    /**
     * Sets all Swing components which are connected with InputField generated by InputManager.
     * When iseditable is true then the components will be editable except the read only ones.
     *
     * @param iseditable tells, that all InputFields are editable or not.
     *
     */
    public void setEditableAll(boolean iseditable) {
        // The public form always takes the lock, so it waits while a load, clear or database
        // command holds it.
        setEditableAll(iseditable, true);
    }


    // ---------------------------------------------------------------------------------------------
    private void setEditableAll(boolean iseditable, boolean uselocking) {

        // With uselocking false the method neither takes nor releases the lock.
        if (uselocking) {
            waitToLockSuccess("setEditableAll");
        }

        VisualField vf;
        InputField infi, nameinfi;
        SqlException sqe = null;

        try {
            Iterator it = InputFieldsMap.values().iterator();
            while (it.hasNext()) {
                infi = (InputField) it.next();
                // Removing "__" from a field's name reaches the DoubleField key, so both halves of
                // a pair find their DoubleField. When disabling, every field and its name half are
                // disabled. When enabling, fields whose visual field is read-only are skipped and
                // keep their current state.
                DoubleField doublefield = (DoubleField) RelatedCodeFieldsMap.get(UTIL_Text.Replace(infi.getName(), "__", ""));

                if (!iseditable) {
                    infi.setEditableState(false);
                    if (doublefield != null) {
                        nameinfi = getInputField(doublefield.NameInputField.getName());
                        nameinfi.setEditableState(false);
                    }
                } else {
                    vf = getVisualField(infi.getName());
                    if (!vf.IsReadOnly) {
                        infi.setEditableState(true);
                        if (doublefield != null) {
                            nameinfi = getInputField(doublefield.NameInputField.getName());
                            nameinfi.setEditableState(true);
                        }
                    }
                }
            }
        } catch (SqlException e) {
            sqe = e;
        } catch (Throwable t) {
            Util.RunError(t);
        }

        // The lock is released after both catch branches have run, so it is freed even after an
        // error; a SqlException is shown only after the release.
        if (uselocking) {
            unlock();
        }

        if (sqe != null) {
            App.getAssistant().errorWindow(getParentComponent(), sqe);
        }

    }


    // ---------------------------------------------------------------------------------------------
    void setEnableDefaultCodeWithZero(boolean enabled) {
        // Package-level switch read by loadWithDefaultValues: when false, empty related codes are
        // never given the "0" default.
        EnableDefaultCodeWithZero = enabled;
    }


    // ---------------------------------------------------------------------------------------------
    private void loadWithDefaultValues(boolean flag, int action) {

        // adjunk default értékeket az üres mezőknek

        VisualField vifi;
        // Gives default values to empty fields. With action 2 (copy) read-only fields are first
        // blanked to a typed null. Then each non-name field that is still empty gets the column's
        // literal default, a "0" code when flag is set, or a null if it is an auto-increment
        // identity. Any exception is reported once and ends the pass, leaving later fields
        // untouched.
        DBField dbfi;
        InputField infi;

        try {
            Iterator it = InputFieldsMap.values().iterator();
            while (it.hasNext()) {
                infi = (InputField) it.next();
                dbfi = getDBField(infi.getName());
                vifi = getVisualField(infi.getName());

                // másolásnál a csak olvasható mezők értékét töröljük
                if (action == 2 && vifi.IsReadOnly) {
                    DBField df = DBField.NewInstance(dbfi);
                    df.setOldAndNewValue(UTIL_O.CreateObject(dbfi.ColumnClassName, null));
                    SqlClient.SetInputFieldByColumn(infi, df);
                }

                // ha nem relációs név mező, (nincs "__" a neve)
                if (infi.getName().indexOf("__") == -1) {
                    // Name halves, whose names contain "__", are skipped here; they are filled by
                    // the loadNameToID lookups started for their code halves, which finish on
                    // their own threads after this method returns.
                    if (infi.isEmpty()) {

                        // ha a default érték nem valamilyen sql utasítás
                        // ami értékeket állít be ...
                        // pl. SYSDATE, CURRENT_TIMESTAMP
                        if (UTIL_.Empty(dbfi.ColDefaultType) && !UTIL_.Empty(dbfi.ColDefaultValue)) {
                            // Only literal defaults are copied: when ColDefaultType is set, the
                            // default is left for the database to apply. Both old values of the
                            // copy receive the default text before it is written into the input.
                            DBField df = DBField.NewInstance(dbfi);
                            df.OldStringValue = dbfi.ColDefaultValue;
                            df.OldValue = dbfi.ColDefaultValue;
                            SqlClient.SetInputFieldByColumn(infi, df);
                            if (isRelatedField(dbfi)) loadNameToID(infi, dbfi, true, true);
                        }

                        // Applies only when flag is true: validateForEmpty passes true and
                        // startNew passes false. So a related code of "0" is filled just before
                        // the mandatory-field check and never when a blank form opens.
                        if (flag && isRelatedField(dbfi) && infi.isEmpty() && EnableDefaultCodeWithZero) {
                            DBField df = DBField.NewInstance(dbfi);
                            df.OldStringValue = "0";
                            SqlClient.SetInputFieldByColumn(infi, df);
                            loadNameToID(infi, dbfi, true, true);
                        }

                        // Auto-increment identity fields receive a null of the column's class, so
                        // the input shows no value for the column the database generates.
                        if (dbfi.IsIdentity && dbfi.IsAutoIncrement) {
                            DBField df = DBField.NewInstance(dbfi);
                            df.setOldAndNewValue(UTIL_O.CreateObject(dbfi.ColumnClassName, null));
                            SqlClient.SetInputFieldByColumn(infi, df);
                        }
                    }
                }
            }
        } catch (Exception e) {
            App.getAssistant().normalAppErrorWT(getParentComponent(),
                                                "Default értékek alkalmazása nem sikerült.", e);
        }


    } // end loadWithDefaultValues


    // ---------------------------------------------------------------------------------------------
    private String validateForEmpty() {
        // Returns an empty string when every mandatory field that is editable at the moment is
        // filled. Otherwise it returns a heading followed by one tab-indented description per
        // missing field, each on its own line. Defaults are applied first, so a field that has a
        // default never counts as missing. Name halves are skipped because their code half is the
        // column that is stored.
        StringBuffer error = new StringBuffer();
        boolean allgood = true;

        AppAssistant ass = App.getAssistant();

        ass.waitMessage("Kötelező kitöltés ellenőrzése ...");

        VisualField vifi;
        DBField dbfi;

        SqlException sqe = null;

        // Runs with flag true and action 1, so a related code of "0" and the literal defaults are
        // in place before the emptiness test.
        loadWithDefaultValues(true, 1);

        try {
            Iterator it = InputFieldsMap.values().iterator();
            while (it.hasNext()) {
                InputField infi = (InputField) it.next();
                dbfi = getDBField(infi.getName());

                // ha nem relációs név mező, és
                if (infi.getName().indexOf("__") == -1) {
                    // és szerkeszthető (éppen szerkeszhető, hiába lehetne)
                    if (infi.isEditableState()) {
                        // és kötelező
                        if (!dbfi.allowNulls()) {
                            if (infi.isEmpty()) {
                                allgood = false;
                                vifi = getVisualField(dbfi.getFQName());
                                // The first missing field gets only a tab and later ones a line
                                // break and a tab. Example: missing "Name" and "Date" give tab,
                                // Name, line break, tab, Date, with the heading inserted in front
                                // afterwards.
                                if (!UTIL_.Empty(error)) {
                                    error.append(UTIL_.CRLF);
                                    error.append(UTIL_.TAB);
                                } else {
                                    error.append(UTIL_.TAB);
                                }
                                error.append(vifi.ForDesc);
                            }
                        }
                    }
                }
            }
        } catch (SqlException e) {
            sqe = e;
            error.append(UTIL_.CRLF);
            error.append(sqe.getMessage());
            error.append(UTIL_.GetStackTrace(sqe));
            error.append(UTIL_.CRLF);
        }


        // The heading is added only when at least one field was missing; a SqlException by itself
        // leaves the text without a heading.
        if (!allgood) {
            error.insert(0, ass.translateIt("A következő adat(ok) kötelezően kitöltendők:") + UTIL_.CRLF);
        }

        ass.clearWaitMessage();

        return error.toString();

    } // end validateForEmpty


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the DBField object by FQName.
     *
     * @param fqfieldname is a fully qualified field name (e.g.: table_name.field_name).
     *
     * @return DBField with "fqfieldname".
     *
     * @throws telvilia.sql.SqlException
     */
    public DBField getDBField(String fqfieldname) throws SqlException {
        // Maps a name half to its column's DBField by deleting every "__": "t.__c" becomes "t.c".
        if (fqfieldname.indexOf("__") != -1) {
            fqfieldname = UTIL_Text.Replace(fqfieldname, "__", "");
        }
        return DBOModel.getDBField(fqfieldname);
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the VisualField object by FQName.
     *
     * @param fqfieldname is a fully qualified field name (e.g.: table_name.field_name).
     *
     * @return VisualField by "fqfieldname".
     *
     * @throws telvilia.sql.SqlException
     */
    public VisualField getVisualField(String fqfieldname) throws SqlException {

        VisualField vifi = null;

        // A name half gets the NameVisualField of its DoubleField, not the model's entry, so its
        // read-only flag and description come from the pair; other names are looked up in the
        // model.
        if (fqfieldname.indexOf("__") != -1) { // a Name mező nevéből mellőzzük a "__"-t
            fqfieldname = UTIL_Text.Replace(fqfieldname, "__", "");
            DoubleField doublefield = (DoubleField) RelatedCodeFieldsMap.get(fqfieldname);
            vifi = doublefield.NameVisualField;
        } else {
            vifi = DBOModel.getVisualField(fqfieldname);
        }

        return vifi;

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the JComponent by FQName.
     *
     * @param fqname is a fully qualified name (e.g.: table_name.field_name or more fields).
     *
     * @return JComponent with "fqname".
     *
     * @throws java.lang.Exception
     */
    public JComponent getInputFieldAsJComponent(String fqname) throws Exception {
        // For a ComponentOnPanel, the inner real component is returned instead, and that component
        // is the one that receives the listeners attached in createInputFields; other inputs are
        // returned as themselves.
        InputField infi = getInputField(fqname);
        JComponent jc;
        jc = (JComponent) infi;
        if (infi instanceof ComponentOnPanel) {
            Component c = ((ComponentOnPanel) infi).getRealComponent();
            jc = (JComponent) c;
        }
        return jc;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the InputField object by FQName.
     *
     * @param fqname is a fully qualified name (e.g.: table_name.field_name or more fields).
     *
     * @return InputField with "fqname".
     */
    public InputField getInputField(String fqname) {
        // Unknown names throw NullPointerException with the name instead of returning null, so
        // callers never receive null and several methods rely on this as an existence check.
        InputField infi = (InputField) InputFieldsMap.get(fqname);
        if (infi == null) {
            throw new NullPointerException("No such InputField: " + fqname);
        }
        return infi;
    }


    /**
     * Returns the live map, so changes made by the caller affect this manager.
     */
    public SortedMap getInputFieldsMap() {
        return InputFieldsMap;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the Iterator object by Values in InputFields Map.
     *
     * @return Iterator of InputFields Map
     */
    public Iterator getInputFieldsMapValuesIterator() {
        return InputFieldsMap.values().iterator();
    }


    private Callback getCallback(String name) {
        return (Callback) CallbacksMap.get(name);
    }


    // InputField TextField / TextArea
    // ---------------------------------------------------------------------------------------------
    private void InputField_focusGained(FocusEvent e) {

        // Passes the event to the "DataPanel" callback with code 2. A failure is logged with the
        // field name, or, when the component has no name, with the component itself and its text
        // if it is an InputField.
        String name = e.getComponent().getName();

        try {
            Callback callback = getCallback("DataPanel");
            if (callback != null) {
                callback.callback(2, "InputManager", e);
            }
        } catch (Exception exc) {
            StringBuffer sb = new StringBuffer();
            sb.append("Problem at InputField_focusGained() on field: ");
            sb.append(name);
            if (name == null) {
                sb.append(", component is: ");
                sb.append(e.getComponent().toString());
                if (e.getComponent() instanceof InputField) {
                    InputField infi = (InputField) e.getComponent();
                    sb.append(UTIL_.CRLF);
                    sb.append("Component text is: ");
                    sb.append(infi.getText());
                }
            }

            UTIL_.RunError(sb.toString(), exc);
        }
    }


    // ---------------------------------------------------------------------------------------------
    private void InputField_focusLost(FocusEvent e) {

        String name = e.getComponent().getName();

        try {
            Callback callback = getCallback("DataPanel");
            // The callback is told only when the field is currently editable. Then, if either
            // helper reports pending work, filling and duplicate checking run on a fresh thread,
            // with the fill always before the check; errors from that thread open an error window.
            if (callback != null && getInputField(name).isEditableState()) {
                callback.callback(2, "InputManager", e);

                if (AutoFillThread.hasWork() || AutoDupCheckThread.hasWork()) {
                    Runnable fillanddupcheck = new Runnable() {

                        public void run() {
                            try {
                                if (AutoFillThread.hasWork()) {
                                    AutoFillThread.fillAll();
                                }

                                if (AutoDupCheckThread.hasWork()) {
                                    AutoDupCheckThread.checkAll();
                                }
                            } catch (Exception e) {
                                App.getAssistant().errorWindow(getParentComponent(), e);
                            }
                        }
                    };

                    COUNT_OF_FOCUS_LOST_HANDLING += 1;

                    StringBuffer sb = new StringBuffer();
                    sb.append(getClass().getName());
                    sb.append(": IDtoNameLoader(");
                    sb.append(COUNT_OF_FOCUS_LOST_HANDLING);
                    sb.append(")");
                    Thread thread = new Thread(fillanddupcheck, sb.toString());
                    thread.start();
                }

            }
        } catch (Exception exc) {
            StringBuffer sb = new StringBuffer();
            sb.append("Problem at InputField_focusLost() on field: ");
            sb.append(name);
            if (name == null) {
                sb.append(", component is: ");
                sb.append(e.getComponent().toString());

                if (e.getComponent() instanceof InputField) {
                    InputField infi = (InputField) e.getComponent();
                    sb.append(UTIL_.CRLF);
                    sb.append("Component text is: ");
                    sb.append(infi.getText());
                }
            }

            UTIL_.RunError(sb.toString(), exc);
        }
    }


    // ---------------------------------------------------------------------------------------------
    private void InputField_keyEvent(KeyEvent e) {

        // Handles Tab navigation. Tab moves to the field that FocusOrderMap names next, and
        // Shift+Tab to the field whose next entry is this one. In a JTextArea, Tab moves focus
        // only with Ctrl held, so a plain Tab is left to the text area.
        String name = e.getComponent().getName();

        getInputField(name);

        // ha nem lenyomás állapotú a leütés, akkor semmi
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return;
        }

        try {

            boolean todo = false;
            boolean forward = true;

            if (e.getKeyCode() == KeyEvent.VK_TAB) {  //valóban a TAB gomb lett-e lenyomva?
                todo = true;
                if (e.getComponent() instanceof JTextArea) { //JTextArea komponensen a TAB csak Ctrl-lal léptet
                    if (!e.isControlDown()) {
                        todo = false;
                    }
                }
            }

            if (todo) {
                if (e.isShiftDown()) {
                    forward = false;
                }

                String backname, forwardname;
                InputField infi_ = null;


                if (forward) {
                    forwardname = (String) FocusOrderMap.get(name);
                    infi_ = getInputField(forwardname);
                } else {
                    infi_ = null;
                    // az előzőt keressük meg
                    Iterator it = FocusOrderMap.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = (String) FocusOrderMap.get(key);
                        if (value.equals(name)) {
                            backname = key;
                            infi_ = getInputField(backname);
                        }
                    }
                }


                // Focus is requested from a new thread after a 200 ms pause rather than directly
                // inside the key handler; when no target was found, nothing happens.
                if (infi_ != null) {
                    final InputField infi__ = infi_;
                    Runnable r = new Runnable() {

                        public void run() {
                            UTIL_.LittleSleep(200); //allow components to get properly set up
                            infi__.requestFocus();
                        }
                    };
                    Thread t = new Thread(r);
                    t.start();

                }


            } //todo


        } catch (Exception exc) {
            StringBuffer sb = new StringBuffer();
            sb.append("Problem at InputField_keyEvent() on field: ");
            sb.append(name);
            if (name == null) {
                sb.append(", component is: ");
                sb.append(e.getComponent().toString());
                if (e.getComponent() instanceof InputField) {
                    InputField infi_ = (InputField) e.getComponent();
                    sb.append(UTIL_.CRLF);
                    sb.append("Component text is: ");
                    sb.append(infi_.getText());
                }
            }

            UTIL_.RunError(sb.toString(), exc);
        }
    }


    // ---------------------------------------------------------------------------------------------
    private void relatedNameChanged(KeyEvent e, final String fieldname) {

        // Runs on key release in a name half, and its code half is found by removing "__". An
        // emptied name clears the code at once. Enter starts a background name-to-code lookup with
        // emptycodeenabled true and emptynameenabled false, so an unmatched name clears the code
        // but keeps what was typed.
        InputField infi = getInputField(fieldname);

        String namefieldname = infi.getName();
        String codefieldname = UTIL_Text.Replace(namefieldname, "__", "");

        InputField namefield = infi;
        InputField codefield = getInputField(codefieldname);


        if (UTIL_.Empty(namefield.getTheText())) {
            codefield.setTheText("");
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) { //valóban a Return billentyű lett lenyomva?

            try {
                loadIDtoName(getInputField(namefieldname), getDBField(codefieldname), true, false);
            } catch (SqlException sqe) {
                App.getAssistant().errorWindow(getParentComponent(), sqe);
            }
        }

    }


    // ---------------------------------------------------------------------------------------------
    private void relatedNameFocusLost(FocusEvent e) {

        // Not synchronized: a record load holds this manager while it waits for the event thread.
        // On focus loss of an editable name half, the lookup runs with both clear flags set, so a
        // name that matches no row, or more than one, empties both halves.
        String fieldname = e.getComponent().getName();
        InputField infi = getInputField(fieldname);

        try {
            if (infi.isEditableState()) {
                String dbfieldname = UTIL_Text.Replace(fieldname, "__", ""); // DBField neve nem tartalmazza a "__"-t
                DBField dbfield = getDBField(dbfieldname);
                loadIDtoName(infi, dbfield, true, true);
            }
        } catch (SqlException sqe) {
            App.getAssistant().errorWindow(getParentComponent(), sqe);
        }
    }


    // ---------------------------------------------------------------------------------------------
    private synchronized boolean loadIDtoName(DBField dbfield, boolean emptycodeenabled, boolean emptynameenabled) {

        // Selects code and name from OtherTable where NameInOtherTable equals the typed name.
        // Exactly one row rewrites both halves from that row. No rows or several rows count as no
        // match and clear the halves the flags allow. An empty name returns true at once with no
        // query. Returns true only on an exact single match or an empty name.
        boolean retval = false;

        AppAssistant ass = App.getAssistant();
        SqlResult result;
        Vector rows;
        SqlRow row;
        SqlCommandSet commandset;
        SqlQueryModel query;
        SqlColumnSet columnset;
        Vector v;
        SqlSelect select;

        StringBuffer sb = new StringBuffer();
        sb.append(dbfield.TableName);
        sb.append(".");
        sb.append("__");
        sb.append(dbfield.ColumnName);

        InputField nameinputfield = getInputField(sb.toString());
        InputField codeinputfield = getInputField(dbfield.getFQName());

        // üres név esetén nincs mit betölteni
        if (nameinputfield.isEmpty()) {
            return true;
        }

        try {
            query = SqlQueryModel.newInstance(Database.getServerType());
            query.addColumn(dbfield.OtherTable + "." + dbfield.CodeInOtherTable);
            query.addColumn(dbfield.OtherTable + "." + dbfield.NameInOtherTable);
            query.addFromClause(dbfield.OtherTable);

            columnset = new SqlColumnSet();
            columnset.addForWhereColumn(dbfield.NameInOtherTable, nameinputfield.getTheText(), Types.VARCHAR, 1);
            columnset.setQueryModel(query);

            select = new SqlSelect(columnset);
            commandset = new SqlCommandSet(select);
            v = Database.doCommands(commandset);

            result = (SqlResult) v.elementAt(0);
            rows = result.ResultVector;

            // A name shared by two rows in the other table is treated like an unknown name, so the
            // user must type a value that matches exactly one row.
            if (rows.size() == 1) {
                row = (SqlRow) rows.elementAt(0);
                String code = row.getCellValueAtAsString(0);
                String name = row.getCellValueAtAsString(1);

                nameinputfield.setTheText(name);
                codeinputfield.setTheText(code);

                retval = true;
            } else { // nincs ilyen
                if (emptycodeenabled) {
                    codeinputfield.setTheText("");
                }
                if (emptynameenabled) {
                    nameinputfield.setTheText("");
                }
            }

        } catch (Exception e) {
            Object[] args = new Object[]{"" + dbfield};
            String s = ass.translateIt("Név betöltése kódhoz nem sikerült, a mező: {0}.", args);
            ass.normalAppError(getParentComponent(), s, e);
            ass.normalAppErrorWT(getParentComponent(), "Adat beolvasása nem sikerült.", e);
        }

        return retval;

    }


    // ---------------------------------------------------------------------------------------------
    private void loadIDtoName(InputField infi, DBField dbfield, boolean emptycodeenabled, boolean emptynameenabled) {
        // Runs the lookup on a new thread between a wait message and its clearing, and returns at
        // once, so the caller never sees the result. The worker calls a synchronized method and
        // therefore waits until other synchronized operations of this manager have finished.
        final DBField dbfield_ = dbfield;
        final AppAssistant ass_ = App.getAssistant();
        final boolean emptycodeenabled_ = emptycodeenabled;
        final boolean emptynameenabled_ = emptynameenabled;

        Runnable loader = new Runnable() {

            public void run() {
                ass_.waitMessage("Kód betöltése névhez ...");
                loadIDtoName(dbfield_, emptycodeenabled_, emptynameenabled_);
                ass_.clearWaitMessage();
            }
        };

        COUNT_OF_RECORD_LOADING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": IDtoNameLoader(");
        sb.append(COUNT_OF_RECORD_LOADING);
        sb.append(")");

        Thread thread = new Thread(loader, sb.toString());
        thread.start();

    }


    // ---------------------------------------------------------------------------------------------
    private void relatingCodeChanged(KeyEvent e, final String fieldname) {

        InputField infi = getInputField(fieldname);

        // Finds the name half by putting "__" after the dot, so "t.c" becomes "t.__c". An emptied
        // code clears the name at once. Enter looks up with emptycodeenabled false and
        // emptynameenabled true, so an unknown code stays in place while the name is blanked.
        String namefieldname = UTIL_Text.Replace(infi.getName(), ".", ".__");
        String codefieldname = infi.getName();

        InputField namefield = getInputField(namefieldname);
        InputField codefield = infi;


        if (codefield.isEmpty()) {
            namefield.setTheText("");
        } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {

            try {
                loadNameToID(getInputField(codefieldname), getDBField(codefieldname), false, true);
            } catch (SqlException sqe) {
                App.getAssistant().errorWindow(getParentComponent(), sqe);
            }
        }

    }


    // ---------------------------------------------------------------------------------------------
    private void relatingCodeFocusLost(FocusEvent e) {
        // Not synchronized: a record load holds this manager while it waits for the event thread.
        // On focus loss of an editable code half, both clear flags are set, so an unknown code
        // empties both halves.
        String fieldname = e.getComponent().getName();
        InputField infi = getInputField(fieldname);
        if (infi.isEditableState()) {
            try {
                DBField dbfield = getDBField(fieldname);
                loadNameToID(infi, dbfield, true, true);
            } catch (SqlException sqe) {
                App.getAssistant().errorWindow(getParentComponent(), sqe);
            }
        }
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * On a relating field holds the ID code and actively represents the connected name of object.
     * loadNameToID loads the connected name value (NameInputField) based on the ID code.
     *
     * @param dbfield is the DBField object of the relating field
     * @param emptycodeenabled is "true" when the emptying of the code of a relating field enabled
     * @param emptynameenabled is "true" when the emptying of the name of a relating field enabled
     *
     * @return true, when the code is empty or there was a name representing the code
     */
    public synchronized boolean loadNameToID(DBField dbfield, boolean emptycodeenabled, boolean emptynameenabled) {

        // Selects code and name from OtherTable where CodeInOtherTable equals the typed code,
        // typed with the column's SQL type. Exactly one row rewrites both halves, so the code is
        // shown as the database returns it. Any other row count clears the halves the flags allow.
        // An empty code returns true without a query.
        boolean retval = false;

        AppAssistant ass = App.getAssistant();

        StringBuffer sb = new StringBuffer();
        sb.append(dbfield.TableName);
        sb.append(".");
        sb.append("__");
        sb.append(dbfield.ColumnName);

        InputField nameinputfield = getInputField(sb.toString());
        if (nameinputfield == null) {
            return false;
        }
        InputField codeinputfield = getInputField(dbfield.getFQName());

        // üres kód esetén nincs mit betölteni
        if (codeinputfield.isEmpty()) {
            return true;
        }

        try {
            SqlQueryModel query = SqlQueryModel.newInstance(Database.getServerType());

            query.addColumn(dbfield.OtherTable + "." + dbfield.CodeInOtherTable);
            query.addColumn(dbfield.OtherTable + "." + dbfield.NameInOtherTable);
            query.addFromClause(dbfield.OtherTable);

            SqlColumnSet columnset = new SqlColumnSet();
            String id = codeinputfield.getTheText();

            columnset.addForWhereColumn(dbfield.CodeInOtherTable, id, dbfield.ColumnType, 5);
            columnset.setQueryModel(query);

            SqlSelect select = new SqlSelect(columnset);
            SqlCommandSet commandset = new SqlCommandSet(select);

            Vector v = Database.doCommands(commandset);
            SqlResult result = (SqlResult) v.elementAt(0);
            Vector rows = result.ResultVector;

            if (rows.size() == 1) {
                SqlRow row = (SqlRow) rows.elementAt(0);
                String code = row.getCellValueAtAsString(0);
                String name = row.getCellValueAtAsString(1);

                nameinputfield.setTheText(name);
                codeinputfield.setTheText(code);

                retval = true;
            } else {

                if (emptycodeenabled) {
                    codeinputfield.setTheText("");
                }

                if (emptynameenabled) {
                    nameinputfield.setTheText("");
                }

            }

        } catch (Exception e) {
            Object[] args = new Object[]{"" + dbfield};
            String s = ass.translateIt("Név betöltése kódhoz nem sikerült,| a mező: {0}.", args);
            ass.normalAppError(getParentComponent(), s, e);
        }
        return retval;
    }


    /**
     * On a relating field holds the ID code and actively represents the connected name of object
     * loadNameToID loads the connected name value (NameInputField) based on the ID code by thread.
     *
     * @param infi is the InputField object of the relating field
     * @param dbfield is the DBField object of the relating field
     * @param emptycodeenabled is "true" when the emptying of the code of a relating field enabled
     * @param emptynameenabled is "true" when the emptying of the name of a relating field enabled
     *
     * @see telvilia.dat.InputManager#loadNameToID(telvilia.sql.DBField, boolean, boolean)
     *
     */
    public void loadNameToID(InputField infi, DBField dbfield, boolean emptycodeenabled, boolean emptynameenabled) {
        // The asynchronous form: the lookup runs on a new named thread with a wait message, and
        // the InputField argument does not take part in the lookup, which finds both halves from
        // the DBField. Because the worker calls the synchronized form, it starts its query only
        // after the current synchronized operation has ended.
        final InputField infi_ = infi;
        final DBField dbfield_ = dbfield;
        final AppAssistant ass_ = App.getAssistant();
        final boolean emptycodeenabled_ = emptycodeenabled;
        final boolean emptynameenabled_ = emptynameenabled;

        Runnable loader = new Runnable() {

            public void run() {
                ass_.waitMessage("Név betöltése kódhoz ...");
                loadNameToID(dbfield_, emptycodeenabled_, emptynameenabled_);
                ass_.clearWaitMessage();
            }
        };

        COUNT_OF_RECORD_LOADING += 1;

        Thread thread = new Thread(loader, getClass().getName() + ": NameToIDLoader(" + COUNT_OF_RECORD_LOADING + ")");
        thread.start();

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Clears the GUI components of the fields what are belongs to this InputManager.
     *
     */
    public synchronized void clearAll() {
        // Empties the text of every input, both halves of each pair included, while holding the
        // lock; editable states are not changed.
        waitToLockSuccess("clearAll");
        try {
            InputField infi;
            Iterator it = InputFieldsMap.values().iterator();
            while (it.hasNext()) {
                infi = (InputField) it.next();
                infi.setTheText("");
            }
        } catch (Throwable t) {
            Util.RunError(t);
        }
        unlock();
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * On a relating field holds the ID code and actively represents the connected name of object.
     * replenishRecord based from the set of code values (CodeInputField) loads names for it (NameInputField).
     *
     * @param emptycodeenabled is "true" when the emptying of the code of a relating field enabled
     * @param emptynameenabled is "true" when the emptying of the name of a relating field enabled
     *
     * @return false, if loading failed with an error.
     */
    public synchronized boolean replenishRecord(boolean emptycodeenabled, boolean emptynameenabled) {

        // Fills the name halves from the codes held in CurrentRecord, which must already hold a
        // loaded record. One select per related column with a non-empty code is batched into a
        // single command set. Result i belongs to relatedfieldnames i, so both are filled in step.
        // Returns false only when an exception occurred; no queries at all still gives true.
        boolean retval = true;

        // jelezzük, hogy rekord betöltés folyik
        synchronized (getLock()) {
            // The loading flag is raised before waiting for the lock, so waitForCurrentRecord
            // callers already wait during that time; the finally block lowers it again on every
            // path.
            RecordLoading = true;
        }

        waitToLockSuccess("replenishRecord");

        DBField dbfield = null;

        try {

            SqlResult result;
            Vector rows;
            SqlRow row;
            Vector relatedfieldnames = new Vector();

            SqlCommandSet commandset;
            Vector v;
            SqlSelect select;

            SqlQueryModel query;
            InputField nameinputfield;
            InputField codeinputfield;

            SqlColumn column;
            SqlColumnSet columnset;

            Iterator it;

            // először egyetlen SqlCommandSet-ba gyűjtjük a szükséges lekérdezéseket
            commandset = new SqlCommandSet();

            it = DBOModel.getDBFields().values().iterator();
            while (it.hasNext()) {
                dbfield = (DBField) it.next();
                // Every model column must have an input field: a missing one throws here, and the
                // method reports the error naming the last DBField and returns false.
                getInputField(dbfield.getFQName());
                if (isRelatedField(dbfield)) {

                    column = CurrentRecord.getByFQName(dbfield.getFQName());

                    if (!UTIL_.Empty(column.OldStringValue)) { // referenciakód hiányában nem kérdezünk le

                        relatedfieldnames.addElement(dbfield.getFQName());

                        query = SqlQueryModel.newInstance(Database.getServerType());
                        query.addColumn(dbfield.OtherTable + "." + dbfield.CodeInOtherTable);
                        query.addColumn(dbfield.OtherTable + "." + dbfield.NameInOtherTable);
                        query.addFromClause(dbfield.OtherTable);

                        columnset = new SqlColumnSet();
                        columnset.addForWhereColumn(dbfield.CodeInOtherTable, column.OldStringValue, dbfield.ColumnType, 5);
                        columnset.setQueryModel(query);

                        select = new SqlSelect(columnset);
                        commandset.addElement(select);
                    }
                }
            }

            // Without any related code to look up, the database is not contacted and the method
            // returns true.
            if (commandset.size() > 0) {

                v = Database.doCommands(commandset);


                int n, i;

                n = commandset.size();
                for (i = 0; i < n; i++) {
                    result = (SqlResult) v.elementAt(i);
                    rows = result.ResultVector;
                    String fqname = (String) relatedfieldnames.elementAt(i);
                    dbfield = getDBField(fqname);

                    nameinputfield = getInputField(dbfield.TableName + "." + "__" + dbfield.ColumnName);
                    codeinputfield = getInputField(dbfield.getFQName());


                    if (rows.size() == 1) {
                        row = (SqlRow) rows.elementAt(0);
                        String code = row.getCellValueAtAsString(0);
                        String name = row.getCellValueAtAsString(1);

                        nameinputfield.setTheText(name);
                        codeinputfield.setTheText(code);

                        retval = true;
                    } else {
                        if (emptycodeenabled) {
                            codeinputfield.setTheText("");
                        }
                        if (emptynameenabled) {
                            nameinputfield.setTheText("");
                        }
                    }

                }

            }


        } catch (Exception e) {
            retval = false;

            Object[] args = new Object[]{"" + dbfield};
            String s = App.getAssistant().translateIt("Név betöltése kódhoz nem sikerült, a mező: {0}.", args);
            App.getAssistant().normalAppError(getParentComponent(), s, e);
        } finally {
            unlock();
            synchronized (getLock()) {
                RecordLoading = false;
            }
        }

        return retval;

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Loads the data of a record to the data panel of an application.
     * If an id object is given than it loads the data of the row with this id on the database.
     *
     * @param id the unique ID value of the row in the database.
     * @param uniqname is the unique name of the row in the database if we know that.
     * @param action the action code; on 2 (copy) identity and read only values are cleared
     * @param editable if true then make it editable
     * @param callback making use of record data (e.g. for display)
     *
     * @return true, if was a record with this data
     */
    public synchronized boolean loadDataFromRecord(Object id, String uniqname, int action, boolean editable, Callback callback) {

        // Refuses a second load while one already holds the lock, then marks loading and takes the
        // lock. It clears every input and sets editability, selects the row by id, and builds
        // CurrentRecord from the first row. Values are staged in later, name-half lookups are run
        // as one batch, and the staged values are applied together. Row counts other than one are
        // reported. After unlocking, the callback and the observer are notified only on success.
        boolean retval = false;

        // ha már fut egy rekord betöltés, nem indítunk újat
        if (isLocked() && getLockedBy().equals("loadDataFromRecord")) {
            return false;
        }

        // jelezzük, hogy rekord betöltés folyik
        synchronized (getLock()) {
            RecordLoading = true;
        }

        // a mezők értékeit előbb összegyűjtjük, majd egyszerre állítjuk be
        TreeMap later = new TreeMap();

        waitToLockSuccess("loadDataFromRecord");

        InputField infi;
        VisualField vifi;

        try {
            {

                // FIRST WE CLEAR ALL ...
                Iterator it = InputFieldsMap.values().iterator();

                // Every field is cleared before querying, so when the id matches no row the form
                // stays empty. In editable mode read-only fields are not switched back and keep
                // whatever editable state they had.
                while (it.hasNext()) {

                    infi = (InputField) it.next();
                    infi.setTheText("");

                    if (!editable) {
                        infi.setEditableState(false);
                    } else {
                        try {
                            vifi = getVisualField(infi.getName());
                            if (!vifi.IsReadOnly) {
                                infi.setEditableState(true);
                            }
                        } catch (SqlException sqe) {
                            App.getAssistant().errorWindow(getParentComponent(), sqe);
                        }
                    }

                }

                retval = true;
            }


            int nor; // mennyi az adat
            Vector v; // az összes eredmény tárolója
            SqlResult result; // a kérdésekre adott válasz
            Vector rows; // a válaszban szereplő elemek
            SqlRow row; // a válasz egy eleme
            Object o; // a rekord egy értéke
            Iterator it;

            AppAssistant ass = App.getAssistant();

            SqlSelect select = null;
            SqlQueryModel query = null;
            SqlColumnSet columnset;


            // Hibakereső SQL szöveg. Itt gyűjtjük a lekérdezések teljes szövegét
            StringBuffer detailsql = new StringBuffer();

            DBField dbfield;
            DBField dbfi;
            StringBuffer relname = new StringBuffer();
            Vector relatedfieldnames = new Vector();


            CurrentRecord = null;

            try {

                SqlCommandSet commandset;

                // The model builds the select by id; only the first result is read, and the text
                // of every command is gathered into detailsql for the alerts below.
                commandset = DBOModel.createSelectCommandByID(Database, id);

                v = Database.doCommands(commandset);

                int nn = v.size();
                for (int ii = 0; ii < nn; ii++) {
                    detailsql.append("--- DBOModel.createSelectCommanyByID: ");
                    detailsql.append(ii);
                    detailsql.append("---");
                    detailsql.append(UTIL_.CRLF);
                    detailsql.append(commandset.getElementAt(ii).likeSQL());
                    detailsql.append(UTIL_.CRLF);
                }

                result = (SqlResult) v.elementAt(0);
                rows = result.ResultVector;
                nor = rows.size(); // mennyi az adat


                CurrentRecord = null;

                // This query model becomes the query model of CurrentRecord; the variable is
                // reused afterwards for the per-column name lookups.
                query = DBOModel.createSelectQuery(Database);

                detailsql.append("--- DBOModel.createSelectQuery:");
                detailsql.append(query.likeSQL());
                detailsql.append(UTIL_.CRLF);


                // With no rows, CurrentRecord stays null: nothing staged is applied, and a later
                // getCurrentRecord returns a fresh empty record.
                if (nor >= 1) { // az ID-hoz egynél több sor is tartozhat, az elsőt használjuk

                    commandset = new SqlCommandSet();
                    CurrentRecord = new SqlColumnSet();
                    CurrentRecord.setQueryModel(query);

                    row = (SqlRow) rows.elementAt(0);

                    // Cell index into the row. It advances only for IsDefinitelyReadable fields,
                    // so the row is indexed as if it held only readable columns: fields A
                    // (readable), B (not readable) and C (readable) read cells 0 and 1.
                    int j = 0;

                    it = DBOModel.getDBFields().values().iterator();
                    while (it.hasNext()) {
                        dbfield = (DBField) it.next();

                        infi = getInputField(dbfield.getFQName());
                        // the select leaves unreadable columns out, so they have no cell
                        o = dbfield.IsDefinitelyReadable ? row.getCellValueAt(j) : null; // returns an Object

                        vifi = getVisualField(dbfield.getFQName());

                        // copy of the current DB field.
                        dbfi = DBField.NewInstance(dbfield);

                        // Unreadable fields enter CurrentRecord with a null value, so every model
                        // column is present in the record whether or not it was read.
                        if (dbfield.IsDefinitelyReadable) {
                            dbfi.setOldAndNewValue(o);
                            CurrentRecord.addColumn(dbfi);
                        } else {
                            dbfi.setOldAndNewValue(null); // ha nem olvasható, akkor ott nincs tárolt érték
                            CurrentRecord.addColumn(dbfi);
                        }


                        later.put(infi.getName(), dbfi);

                        // When copying, the auto increment identity value is cleared.
                        if (action == 2 && dbfi.IsIdentity && dbfi.IsAutoIncrement) {
                            // In copy mode the staged input value is replaced by a null of the
                            // column's class, while CurrentRecord keeps the loaded value; the same
                            // happens below for read-only fields.
                            DBField df = DBField.NewInstance(dbfi);
                            df.setOldAndNewValue(UTIL_O.CreateObject(dbfi.ColumnClassName, null));
                            later.put(infi.getName(), df);
                        }

                        // When copying, the read only values are cleared.
                        if (action == 2 && vifi.IsReadOnly) {
                            DBField df = DBField.NewInstance(dbfi);
                            df.setOldAndNewValue(UTIL_O.CreateObject(dbfi.ColumnClassName, null));
                            later.put(infi.getName(), df);
                        }

                        if (dbfield.IsDefinitelyReadable) {
                            j++; // ha olvasható a mező, akkor lépünk a következő oszlopra
                        }

                        // ha relációs mező ...
                        if (isRelatedField(dbfield)) {

                            // For each related column, one select of NameInOtherTable where
                            // CodeInOtherTable equals the loaded code. Its result index lines up
                            // with the name-half name ("t.__c") added to relatedfieldnames, and
                            // its SQL text goes into detailsql.
                            query = SqlQueryModel.newInstance(Database.getServerType());

                            query.addColumn(dbfield.OtherTable + "." + dbfield.NameInOtherTable);
                            query.addFromClause(dbfield.OtherTable);

                            columnset = new SqlColumnSet();

                            columnset.addForWhereColumn(dbfield.CodeInOtherTable, o, dbfield.ColumnType, 5);
                            columnset.setQueryModel(query);

                            select = new SqlSelect(columnset);
                            commandset.addElement(select);

                            relname.setLength(0);
                            relname.append(dbfield.TableName);
                            relname.append(".");
                            relname.append("__");
                            relname.append(dbfield.ColumnName);

                            relatedfieldnames.addElement(relname.toString());

                            detailsql.append("--- RelatedField: ");
                            detailsql.append(relname);
                            detailsql.append(UTIL_.CRLF);
                            detailsql.append(select.likeSQL());
                            detailsql.append(UTIL_.CRLF);
                        }

                    } // while

                    // Runs only when there is a related column. A result with rows stages the
                    // first row's name; an empty result stages an empty string for the name half.
                    if (relatedfieldnames.size() > 0) {
                        v = Database.doCommands(commandset);
                        String relatingfieldname;
                        String relatednamevalue;

                        int n = relatedfieldnames.size();
                        for (int i = 0; i < n; i++) {
                            result = (SqlResult) v.elementAt(i);
                            rows = result.ResultVector;
                            if (rows.size() > 0) {
                                row = (SqlRow) rows.elementAt(0);
                                relatednamevalue = row.getCellValueAtAsString(0);
                                relatingfieldname = (String) relatedfieldnames.elementAt(i);
                                infi = getInputField(relatingfieldname);
                                later.put(infi.getName(), new String(relatednamevalue));
                            } else {
                                relatednamevalue = new String();
                                relatingfieldname = (String) relatedfieldnames.elementAt(i);
                                infi = getInputField(relatingfieldname);
                                later.put(infi.getName(), new String(relatednamevalue));
                            }

                        }
                    }

                }

                // end if rows.size()>=1
                if (CurrentRecord != null) {
                    // Staged values are applied in one pass while CurrentRecord's monitor is held,
                    // in TreeMap key order, which is alphabetical by field name and not panel
                    // order.
                    synchronized (CurrentRecord) {
                        it = later.keySet().iterator();
                        while (it.hasNext()) {
                            String fieldname = (String) it.next();
                            Object value = later.get(fieldname);
                            infi = getInputField(fieldname);
                            if (value instanceof DBField) {
                                SqlClient.SetInputFieldByColumn(infi, (DBField) value);
                            } else {
                                infi.setTheText((String) value);
                            }
                        }
                    }
                }


                // Zero rows gives false and an alert listing the SQL. Several rows gives true, the
                // first row is shown, and the user is asked; only on answer 0 is the SQL shown.
                if (nor != 1) {
                    String s = new String();
                    if (nor == 0) {
                        s = ass.translateIt("A keresett adat nem található.");
                        retval = false;
                        StringBuffer sb = new StringBuffer();
                        sb.setLength(0);
                        sb.append(s);
                        sb.append(UTIL_.CRLF);
                        sb.append(UTIL_.CRLF);
                        sb.append(detailsql);
                        ass.normalAppAlert(getParentComponent(), sb.toString());
                    } else if (nor > 1) {
                        StringBuffer sb = new StringBuffer();
                        Object[] args = new Object[]{"" + nor};
                        s = ass.translateIt("{0} adat közül az első lesz megmutatva.", args);
                        sb.setLength(0);
                        sb.append(s);
                        sb.append(UTIL_.CRLF);
                        sb.append(ass.translateIt("Kér részletes információt ?"));
                        int answer = ass.askingYesNo(getParentComponent(), sb.toString());
                        if (answer == 0) {
                            sb.setLength(0);
                            sb.append(s);
                            sb.append(UTIL_.CRLF);
                            sb.append(UTIL_.CRLF);
                            sb.append(detailsql);
                            ass.normalAppAlert(getParentComponent(), sb.toString());
                        }

                        retval = true;
                    }
                }

            } catch (Exception e) {
                ass.normalAppErrorWT(getParentComponent(), "Adat beolvasása nem sikerült.", e);
                retval = false;
            }

        } catch (Throwable t) {
            Util.RunError(t);
        } finally {
            // Runs after every path, including a Throwable, so the lock and the loading flag are
            // always released before the callback and the observer are called.
            unlock();
            synchronized (getLock()) {
                RecordLoading = false;
            }
        }

        if (retval && callback != null) {
            try {
                callback.callback(2, "InputManager.loadDataFromRecord", CurrentRecord);
            } catch (Throwable t) {
                Util.RunError(t);
            }
        }

        // The observer receives a Hashtable with the keys id, uniqname, action, editable and
        // currentrecord, sent under the event name "InputManager.loadDataFromRecord".
        if (retval && ObservableObject != null) {
            Hashtable hash = new Hashtable();
            hash.put("id", id);
            hash.put("uniqname", uniqname);
            hash.put("action", new Integer(action));
            hash.put("editable", new Boolean(editable));
            hash.put("currentrecord", CurrentRecord);
            ObservableObject.somethingHappened("InputManager.loadDataFromRecord", hash);
        }

        return retval;

    } // end loadDataFromRecord


    // ---------------------------------------------------------------------------------------------
    /**
     * Loads the data of a record to the data panel of an application by thread.
     * If an id object is given than it loads the data of the row with this id on the database.
     *
     * @param id the unique ID value of the row in the database.
     * @param uniqname is the unique name of the row in the database.
     * @param action the action code; on 2 (copy) identity and read only values are cleared
     * @param editable is true if it will be editable, or false in the opposite case.
     * @param callback is an interface. See here: the Callback class.
     *
     * @see telvilia.ext.Callback
     */
    public void loadDataFromRecord(Object id, String uniqname, final LayerManager manager,
                                   final int action, final boolean editable, final Callback callback) {

        // Runs the synchronized load on a new thread, with the manager's button panel disabled and
        // a wait message shown meanwhile; in editable mode the data panel's GUI is reset
        // afterwards when a DataPanel exists. PendingRecordLoads is raised before the thread
        // starts, so code that calls waitForCurrentRecord right after this returns already waits.
        final Object id_ = id;
        final String uniqname_ = uniqname;
        final AppAssistant ass = App.getAssistant();

        Runnable loader = new Runnable() {
            public void run() {
                manager.DataOn.ButtonPanel.setEnabled(false);
                ass.waitMessage("Adat olvasása ...");
                try {
                    loadDataFromRecord(id_, uniqname_, action, editable, callback);
                } finally {
                    synchronized (getLock()) {
                        PendingRecordLoads--;
                    }
                }
                ass.clearWaitMessage();
                manager.DataOn.ButtonPanel.setEnabled(true);
                if (editable) {
                    if (getDataPanel() != null) {
                        getDataPanel().doResetGUI();
                    }
                }
            }
        };

        // jelezzük, hogy rekord betöltés folyik
        synchronized (getLock()) {
            PendingRecordLoads++;
        }

        COUNT_OF_RECORD_LOADING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordLoader(");
        sb.append(COUNT_OF_RECORD_LOADING);
        sb.append(")");

        Thread thread = new Thread(loader, sb.toString());
        thread.start();


    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Loads the data of a record to the data panel of an application by thread.
     * If an id object is given than it loads the data of the row with this id on the database.
     *
     * @param id the unique ID value of the row in the database.
     * @param uniqname is the unique name of the row in the database if we know that.
     * @param action the action code; on 2 (copy) identity and read only values are cleared
     * @param editable if true then make it editable
     * @param callback making use of record data (e.g. for display)
     */
    public void loadDataFromRecord(Object id, String uniqname, final SchemaManager_2 manager,
                                   final int action, final boolean editable, final Callback callback) {

        // Same sequence as the LayerManager form; the button panel is reached through
        // getDataOnPanel().
        final Object id_ = id;
        final String uniqname_ = uniqname;
        final AppAssistant ass = App.getAssistant();

        Runnable loader = new Runnable() {
            public void run() {
                manager.getDataOnPanel().ButtonPanel.setEnabled(false);
                ass.waitMessage("Adat olvasása ...");
                try {
                    loadDataFromRecord(id_, uniqname_, action, editable, callback);
                } finally {
                    synchronized (getLock()) {
                        PendingRecordLoads--;
                    }
                }
                ass.clearWaitMessage();
                manager.getDataOnPanel().ButtonPanel.setEnabled(true);
                if (editable) {
                    if (getDataPanel() != null) {
                        getDataPanel().doResetGUI();
                    }
                }
            }
        };

        // jelezzük, hogy rekord betöltés folyik
        synchronized (getLock()) {
            PendingRecordLoads++;
        }

        COUNT_OF_RECORD_LOADING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordLoader(");
        sb.append(COUNT_OF_RECORD_LOADING);
        sb.append(")");

        Thread thread = new Thread(loader, sb.toString());
        thread.start();


    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Starts the AutoFillThread and AutoDupCheckThread.
     *
     */
    public void startModify(final Object id, final String uniqname) {

        // Starts the fill helper and then the duplicate-check helper for operation 3 on one new
        // thread. Each starter waits until no load is running or pending, so this may be called
        // right after a threaded load.
        Runnable r = new Runnable() {

            public void run() {
                startAutoFillThread(3, id);
                startAutoDupCheckThread(3, id);
            }
        };
        Thread thread = new Thread(r, "StartModify");
        thread.start();

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Do modify the data on an a database record, which connected to the data panel.
     *
     * @param id the unique ID value of the row in the database.
     * @param uniqname is the unique name of the row in the database.
     *
     * @return true, if we managed to modify one or more records on the database.
     */
    public synchronized boolean modifyRecord(Object id, String uniqname) {

        // Mandatory fields (which also applies defaults), the duplicate check for operation 3 and
        // ValidateFactory's fill-and-validate run in that order. Their messages are joined, and
        // any message aborts with an alert before the database is touched. Then the helpers are
        // stopped, the inputs are copied into CurrentRecord, the business checks run, and the
        // operation 3 commands are executed. RecNO of one or more counts as success, and more than
        // one also shows the count.
        boolean ok = false;
        AppAssistant ass = App.getAssistant();

        try {
            String s1 = new String();
            String s2 = validateForEmpty();
            String s3 = AutoDupCheckThread.checkAll(3, id);
            String s4 = ValidateFactory.FillAndValidateAll(this);
            String errormessage = concatErrorMessages(s1, s2, s3, s4);

            if (!UTIL_.Empty(errormessage)) {
                App.getAssistant().normalAppAlert(getParentComponent(), errormessage);
                return false;
            }

            // Inputs are copied into CurrentRecord only after both helpers have stopped. The
            // business checks see the copied values and may throw NormalAppAlertException, which
            // aborts with an alert.
            stopAction(3);
            storeDataFromInputFieldsToCurrentRecord();
            checkByBusinessLogicsOnOperation(3);

            SqlCommandSet commandset = DBOModel.createCommandSetForOperation(3, CurrentRecord, Database);
            Vector v = Database.doCommands(commandset);
            SqlResult result = (SqlResult) v.elementAt(0);

            if (result.RecNO == 1) {
                ok = true;
            } else if (result.RecNO > 1) {
                ok = true;
                Object[] args = new Object[]{"" + result.RecNO};
                String s = ass.translateIt("Módosított tételek száma: {0}", args);
                ass.normalAppMessage(getParentComponent(), s);
            } else { // result.RecNO<1
                StringBuffer sb = new StringBuffer();
                sb.append(ass.translateIt("Adat módosítása nem sikerült."));
                sb.append(UTIL_.CRLF);
                sb.append(UTIL_.CRLF);
                int n = commandset.size();
                for (int i = 0; i < n; i++) {
                    sb.append("" + (i + 1) + ": ");
                    sb.append(commandset.getElementAt(i).likeSQL());
                    sb.append(UTIL_.CRLF);
                    sb.append(UTIL_.CRLF);
                }
                ok = false;
                ass.normalAppError(getParentComponent(), sb.toString(), null);
            }

        } catch (NormalAppAlertException nale) {
            ass.normalAppAlert(getParentComponent(), nale.getMessage());
        } catch (Exception e) {
            ass.normalAppErrorWT(getParentComponent(), "Adat módosítása nem sikerült.", e);
        }

        return ok;

    } // modifyRecord()


    // ---------------------------------------------------------------------------------------------
    void modifyRecord(final Object id, final String uniqname, final LayerManager manager) {

        // Runs the synchronized modify on a new thread with wait message and cursor. After success
        // it reads the unique ID and unique name back from their input fields when the model
        // defines them, so endModify receives the values as edited. Otherwise, or when reading
        // fails, the original id and uniqname are passed; endModify is called in every case.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {
            public void run() {

                ass.waitMessage("Adat módosítása ...");
                ass.setWaitCursor();
                boolean ok = modifyRecord(id, uniqname);
                ass.clearWaitMessage();
                ass.setNormalCursor();

                Object recordid;
                String recorduniqname;

                recordid = id;
                recorduniqname = uniqname;

                try {

                    if (ok) {
                        InputField infi = null;
                        SqlColumn column;
                        DBField uniqidfield;
                        DBField uniqnamefield;

                        uniqidfield = DBOModel.getUniqIDField();
                        if (uniqidfield != null) {
                            infi = getInputField(DBOModel.getNameOfUniqIDField());
                            column = new SqlColumn(uniqidfield);
                            SqlClient.SetNewValue(column, infi);
                            recordid = column.NewValue;
                        }

                        uniqnamefield = DBOModel.getUniqNameField();
                        if (uniqnamefield != null) {
                            infi = getInputField(DBOModel.getNameOfUniqNameField());
                            column = new SqlColumn(uniqnamefield);
                            SqlClient.SetNewValue(column, infi);
                            recorduniqname = column.NewStringValue;
                        }
                    }
                } catch (Exception e) {
                    App.getAssistant().normalAppErrorWT(getParentComponent(), "Módosított adat megjelenítése nem sikerült.", e);

                }

                manager.endModify(ok, recordid, recorduniqname);
            }
        };

        COUNT_OF_RECORD_UPDATING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordUpdater(");
        sb.append(COUNT_OF_RECORD_UPDATING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();
    }


    // ---------------------------------------------------------------------------------------------
    void modifyRecord(final Object id, final String uniqname, final SchemaManager_2 manager) {

        // Same sequence as the LayerManager form, reporting to a SchemaManager_2.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {
            public void run() {

                ass.waitMessage("Adat módosítása ...");
                ass.setWaitCursor();
                boolean ok = modifyRecord(id, uniqname);
                ass.clearWaitMessage();
                ass.setNormalCursor();

                Object recordid;
                String recorduniqname;

                recordid = id;
                recorduniqname = uniqname;

                try {

                    if (ok) {
                        InputField infi = null;
                        SqlColumn column;
                        DBField uniqidfield;
                        DBField uniqnamefield;

                        uniqidfield = DBOModel.getUniqIDField();
                        if (uniqidfield != null) {
                            infi = getInputField(DBOModel.getNameOfUniqIDField());
                            column = new SqlColumn(uniqidfield);
                            SqlClient.SetNewValue(column, infi);
                            recordid = column.NewValue;
                        }

                        uniqnamefield = DBOModel.getUniqNameField();
                        if (uniqnamefield != null) {
                            infi = getInputField(DBOModel.getNameOfUniqNameField());
                            column = new SqlColumn(uniqnamefield);
                            SqlClient.SetNewValue(column, infi);
                            recorduniqname = column.NewStringValue;
                        }
                    }
                } catch (Exception e) {
                    App.getAssistant().normalAppErrorWT(getParentComponent(), "Módosított adat megjelenítése nem sikerült.", e);

                }

                manager.endModify(ok, recordid, recorduniqname);
            }
        };

        COUNT_OF_RECORD_UPDATING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordUpdater(");
        sb.append(COUNT_OF_RECORD_UPDATING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Loads the default values for the given action in case of data input. And starts the
     * AutoFillThread and AutoDupCheckThread objects.
     *
     */
    public void startNew(final int action) {

        // On one new thread, applies defaults with flag false (no "0" codes), then starts the fill
        // and duplicate-check helpers for the given action with no record ID, one after the other.
        Runnable r = new Runnable() {
            public void run() {
                loadWithDefaultValues(false, action);
                startAutoFillThread(action, null);
                startAutoDupCheckThread(action, null);
            }
        };
        Thread thread = new Thread(r, "StartNew");
        thread.start();

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Do insert a new data item on an internal database object, which connected to the data panel.
     *
     * @return true, if we managed to insert one record on the database.
     */
    synchronized boolean newRecord() {

        // Same validation, helper stop, copy and business check sequence as modifyRecord, with
        // operation 1. A validation failure is shown with normalAppError without a parent
        // component. Exactly one inserted row counts as success and records LastUniqID.
        boolean ok = false;
        AppAssistant ass = App.getAssistant();

        try {
            String s1 = new String();
            String s2 = validateForEmpty();
            String s3 = AutoDupCheckThread.checkAll(1, null);
            String s4 = ValidateFactory.FillAndValidateAll(this);
            String errormessage = concatErrorMessages(s1, s2, s3, s4);

            if (!UTIL_.Empty(errormessage)) {
                App.getAssistant().normalAppError(null, errormessage, null);
                return false;
            }

            stopAction(1);

            storeDataFromInputFieldsToCurrentRecord();
            checkByBusinessLogicsOnOperation(1);

            SqlCommandSet commandset = DBOModel.createCommandSetForOperation(1, CurrentRecord, Database);
            Vector v = Database.doCommands(commandset);
            SqlResult result = (SqlResult) v.elementAt(0);
            // Reset before the result is inspected, so a failed insert never leaves the previous
            // insert's ID behind.
            LastUniqID = -99;

            if (result.RecNO == 1) {
                ok = true;
                LastUniqID = result.LastUniqID;
            } else {
                ok = false;
                ass.normalAppErrorWT(getParentComponent(), "Adat felvétele nem sikerült.", null);
            }

        } catch (NormalAppAlertException nale) {
            ass.normalAppAlert(getParentComponent(), nale.getMessage());
        } catch (Exception e) {
            ass.normalAppErrorWT(getParentComponent(), "Adat felvétele nem sikerült.", e);
        }

        return ok;

    } // newRecord()


    // ---------------------------------------------------------------------------------------------
    void newRecord(final LayerManager manager) {

        // Runs the insert on a new thread. After success with a positive LastUniqID, the ID is
        // converted to the ID column's type from its decimal text, so 42 becomes "42" and then the
        // column's object, and the unique name is read from its input field. With LastUniqID of
        // zero or below, both stay null. The wait state is cleared and endNew is called on every
        // path.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {

            public void run() {

                ass.waitMessage("Új adat felvétele ...");
                ass.setWaitCursor();
                boolean ok = false;
                Object recordid = null;
                String recorduniqname = null;

                try {

                    ok = newRecord();

                    if (ok) {
                        if (LastUniqID > 0) {
                            DBField uniqidfield;
                            DBField uniqnamefield;

                            uniqidfield = DBOModel.getUniqIDField();
                            if (uniqidfield != null) {
                                String s = new String("" + LastUniqID);
                                recordid = UTIL_O.CreateObject(uniqidfield, s);
                            }

                            uniqnamefield = DBOModel.getUniqNameField();
                            if (uniqnamefield != null) {
                                SqlColumn column = new SqlColumn(uniqnamefield);
                                InputField infi = getInputField(column.getFQName());
                                SqlClient.SetNewValue(column, infi);
                                recorduniqname = column.NewStringValue;
                            }
                        }

                    }

                } catch (Exception e) {
                    App.getAssistant().normalAppErrorWT(getParentComponent(), "Új adat megjelenítése nem sikerült.", e);
                }

                ass.clearWaitMessage();
                ass.setNormalCursor();
                manager.endNew(ok, recordid, recorduniqname);
            }
        };

        COUNT_OF_RECORD_INSERTING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordInserter(");
        sb.append(COUNT_OF_RECORD_INSERTING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();

    } // newRecord(final LayerManager manager)


    // ---------------------------------------------------------------------------------------------
    void newRecord(final SchemaManager_2 manager) {

        // Same sequence as the LayerManager form, reporting to a SchemaManager_2.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {

            public void run() {

                ass.waitMessage("Új adat felvétele ...");
                ass.setWaitCursor();
                boolean ok = false;
                Object recordid = null;
                String recorduniqname = null;

                try {

                    ok = newRecord();

                    if (ok) {
                        if (LastUniqID > 0) {
                            DBField uniqidfield;
                            DBField uniqnamefield;

                            uniqidfield = DBOModel.getUniqIDField();
                            if (uniqidfield != null) {
                                String s = new String("" + LastUniqID);
                                recordid = UTIL_O.CreateObject(uniqidfield, s);
                            }

                            uniqnamefield = DBOModel.getUniqNameField();
                            if (uniqnamefield != null) {
                                SqlColumn column = new SqlColumn(uniqnamefield);
                                InputField infi = getInputField(column.getFQName());
                                SqlClient.SetNewValue(column, infi);
                                recorduniqname = column.NewStringValue;
                            }
                        }

                    }

                } catch (Exception e) {
                    App.getAssistant().normalAppErrorWT(getParentComponent(), "Új adat megjelenítése nem sikerült.", e);
                }

                ass.clearWaitMessage();
                ass.setNormalCursor();
                manager.endNew(ok, recordid, recorduniqname);
            }
        };

        COUNT_OF_RECORD_INSERTING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordInserter(");
        sb.append(COUNT_OF_RECORD_INSERTING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();

    } // newRecord(final SchemaManager_2 manager)


    // ---------------------------------------------------------------------------------------------
    /**
     * Do delete the data on an a database record, which connected to the data panel.
     *
     * @param id the unique ID value of the row in the database.
     * @param uniqname is the unique name of the row in the database.
     *
     * @return true, if we managed to delete one or more records from the database.
     */
    synchronized boolean deleteRecord(final Object id, final String uniqname) {

        // Unlike insert and modify, deleting runs no emptiness, duplicate or ValidateFactory
        // checks and does not stop the helpers. It copies the inputs into CurrentRecord, runs the
        // operation 4 business checks, and executes the delete commands built from that record.
        // One or more deleted rows count as success, and more than one also shows the count.
        boolean ok = false;
        AppAssistant ass = App.getAssistant();

        try {
            storeDataFromInputFieldsToCurrentRecord();
            checkByBusinessLogicsOnOperation(4);

            SqlCommandSet commandset = DBOModel.createCommandSetForOperation(4, CurrentRecord, Database);
            Vector v = Database.doCommands(commandset);
            SqlResult result = (SqlResult) v.elementAt(0);

            if (result.RecNO == 1) {
                ok = true;
            } else if (result.RecNO > 1) {
                ok = true;
                Object[] args = new Object[]{"" + result.RecNO};
                String s = ass.translateIt("Törölt tételek száma: {0}", args);
                ass.normalAppMessage(getParentComponent(), s);

            } else {
                ok = false;
                ass.normalAppErrorWT(getParentComponent(), "Adat törlése nem sikerült.", null);
            }
        } catch (NormalAppAlertException nale) {
            ass.normalAppAlert(getParentComponent(), nale.getMessage());
        } catch (Exception e) {
            ass.normalAppErrorWT(getParentComponent(), "Adat törlése nem sikerült.", e);
        }

        return ok;
    }


    // ---------------------------------------------------------------------------------------------
    void deleteRecord(final Object id, final String uniqname, final LayerManager manager) {

        // Runs the delete on a new thread with wait message and cursor, then passes the result to
        // endDelete.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {

            public void run() {

                ass.waitMessage("Adat törlése ...");
                ass.setWaitCursor();
                boolean ok = deleteRecord(id, uniqname);
                ass.clearWaitMessage();
                ass.setNormalCursor();

                manager.endDelete(ok);
            }
        };

        COUNT_OF_RECORD_DELETING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordDeleter(");
        sb.append(COUNT_OF_RECORD_DELETING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();
    }


    // ---------------------------------------------------------------------------------------------
    void deleteRecord(final Object id, final String uniqname, final SchemaManager_2 manager) {

        // Same sequence as the LayerManager form, reporting to a SchemaManager_2.
        final AppAssistant ass = App.getAssistant();

        Runnable r = new Runnable() {

            public void run() {

                ass.waitMessage("Adat törlése ...");
                ass.setWaitCursor();
                boolean ok = deleteRecord(id, uniqname);
                ass.clearWaitMessage();
                ass.setNormalCursor();

                manager.endDelete(ok);
            }
        };

        COUNT_OF_RECORD_DELETING += 1;

        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": RecordDeleter(");
        sb.append(COUNT_OF_RECORD_DELETING);
        sb.append(")");

        Thread thread = new Thread(r, sb.toString());
        thread.start();
    }


    // ---------------------------------------------------------------------------------------------
    private void storeDataFromInputFieldsToCurrentRecord() throws Exception {

        // Creates an empty record when nothing was loaded, as for a new entry. Each column then
        // takes its new value from the input of the same name; every column must have an input.
        // Any column whose name contains "ModByUser" receives the login user code as an Integer
        // instead of the input's text. Any failure is rethrown as a SqlException naming the field.
        if (CurrentRecord == null) {
            CurrentRecord = DBOModel.createEmptyRecord();
        }

        String fieldname = "";
        InputField infi;

        int k = 0;
        try {
            Enumeration enu = CurrentRecord.elements();
            while (enu.hasMoreElements()) {
                SqlColumn column = (SqlColumn) enu.nextElement();

                fieldname = column.getFQName();
                infi = getInputField(fieldname);

                // if it is the modified by user field, the login user code is stored
                if (fieldname.indexOf("ModByUser") != -1) {
                    int loginusercode = App.getLoginUserCode();
                    column.setNewValue(new Integer(loginusercode));
                } else {
                    SqlClient.SetNewValue(column, infi);
                }
                column = CurrentRecord.getByFQName(fieldname);
            }
        } catch (Exception e) {
            SqlError err = new SqlError("fieldname", "Problem with field: " + fieldname);
            throw new SqlException(err, e);
        }

    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Calls shutDown to stop the running of an AutoDupCheck or AutoFill object
     * and waits until they stop.
     *
     * @see telvilia.dat.AutoFill#shutDown
     * @see telvilia.dat.AutoDupCheck#shutDown
     *
     * @param action the action code
     */
    public void stopAction(int action) {
        // Shuts down the duplicate-check helper and then the fill helper, polling each every 100
        // ms until it reports it is no longer running. There is no timeout, interrupts are
        // ignored, and the calling thread blocks until both have stopped.
        if (AutoDupCheckThread.isRunning()) {
            AutoDupCheckThread.shutDown();
            do {
                try {
                    Thread.sleep(SLEEP_DURING_COMMAND);
                } catch (InterruptedException e) {
                }
            } while (AutoDupCheckThread.isRunning());
        }

        if (AutoFillThread.isRunning()) {
            AutoFillThread.shutDown();
            do {
                try {
                    Thread.sleep(SLEEP_DURING_COMMAND);
                } catch (InterruptedException e) {
                }
            } while (AutoFillThread.isRunning());
        }
    }


    // ---------------------------------------------------------------------------------------------
    private String concatErrorMessages(String s1, String s2, String s3, String s4) {
        // Joins the non-empty parts with a blank line between them and skips empty ones: ("", "A",
        // "", "B") gives "A", two line breaks, then "B", and all-empty input gives "".
        StringBuffer errormessage = new StringBuffer();

        errormessage.append(s1);

        if (!UTIL_.Empty(s2)) {
            if (!UTIL_.Empty(errormessage)) {
                errormessage.append(UTIL_.CRLF);
                errormessage.append(UTIL_.CRLF);
            }
            errormessage.append(s2);
        }

        if (!UTIL_.Empty(s3)) {
            if (!UTIL_.Empty(errormessage)) {
                errormessage.append(UTIL_.CRLF);
                errormessage.append(UTIL_.CRLF);
            }
            errormessage.append(s3);
        }

        if (!UTIL_.Empty(s4)) {
            if (!UTIL_.Empty(errormessage)) {
                errormessage.append(UTIL_.CRLF);
                errormessage.append(UTIL_.CRLF);
            }
            errormessage.append(s4);
        }
        return errormessage.toString();
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Use it in advanced occasions to take a new, server dependently initialized SqlQueryModel object.
     *
     * @return SqlQueryModel
     */
    public SqlQueryModel newSqlQueryModel() {
        // Builds a query model for the server type of the current connection, so callers get the
        // SQL dialect this manager uses.
        return SqlQueryModel.newInstance(Database.getServerType());
    }


    /**
     * Use it in advanced occasions.
     *
     * @param commandset the commands to execute
     *
     * @return Vector (containing SqlResult saved from executing the SqlCommandSet given as a param.).
     *
     * @throws SqlException
     */
    public Vector doDatabaseCommands(SqlCommandSet commandset) throws SqlException {

        // Runs the commands while holding the lock. A SqlException is rethrown only after the lock
        // is released. Any other Throwable is reported, and null is returned.
        Vector v = null;

        SqlException sqe = null;

        waitToLockSuccess("doDatabaseCommands");

        try {
            v = Database.doCommands(commandset);
        } catch (SqlException e) {
            sqe = e;
        } catch (Throwable t) {
            Util.RunError(t);
        }

        unlock();

        if (sqe != null) {
            throw sqe;
        }

        return v;
    }


    // ---------------------------------------------------------------------------------------------
    public boolean isSimpleModel() {
        return DBOModel.isSimpleModel();
    }


    // ---------------------------------------------------------------------------------------------
    public boolean isViewModel() {
        return DBOModel.isViewModel();
    }


    // ---------------------------------------------------------------------------------------------
    public boolean isFlexModel() {
        return DBOModel.isFlexModel();
    }


    // ---------------------------------------------------------------------------------------------
    public String getObjectName() {
        return ObjectName;
    }


    // ---------------------------------------------------------------------------------------------
    public DataPanel getDataPanel() {
        return DataPanel;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the JComponent object what feeded as parent component.
     * It has Swing features.
     *
     * @return JComponent
     */
    public JComponent getParentComponent() {
        return ParentComponent;
    }


    // ---------------------------------------------------------------------------------------------
    /**
     * Returns the AppAssistant object of the App.
     *
     * @see telvilia.ext.client.AppAssistant
     *
     * @return AppAssistant
     */
    public AppAssistant getAssistant() {
        return App.getAssistant();
    }


    // ---------------------------------------------------------------------------------------------
    public boolean isRelatedField(DBField dbfield) {
        // Checks by the field's qualified name, so a DBField counts as related exactly when its
        // name is in RelatedCodeFieldsMap.
        return isRelatedField(dbfield.getFQName());
    }


    /**
     * It represents if a field is in relational reference with other tables field.
     *
     * @param fqfieldname is the fully qualified name of the field of the actual table.
     *
     * @return true, in case of this field is relational.
     */
    public boolean isRelatedField(String fqfieldname) {

        // Any name containing "__" counts as related even without a pair, and other names count
        // only when RelatedCodeFieldsMap holds a DoubleField for them: "t.__c" is always true,
        // while "t.c" is true only if t.c has a pair.
        boolean isrelated = false;
        DoubleField doublefield = null;

        if (fqfieldname.indexOf("__") != -1) {
            isrelated = true;
            fqfieldname = UTIL_Text.Replace(fqfieldname, "__", "");
        }

        doublefield = (DoubleField) RelatedCodeFieldsMap.get(fqfieldname);
        if (doublefield != null) {
            isrelated = true;
        }
        return isrelated;
    }


    /**
     * Revive internal database.
     *
     * @param database the new JDBC object
     */
    public void revive(JDBC database) {
        // Replaces only the connection; the model, input fields, helpers and checkers stay as they
        // were.
        Database = database;
    }


    /**
     * Returns the internal JDBC object.
     *
     * @return JDBC
     */
    JDBC getDatabase() {
        return Database;
    }


    /**
     * Alias for DBOModel.getDboName().
     *
     * @return the object name.
     */
    public String getName() {
        return getDBOModel().getDboName();
    }


    /**
     * Give over the actual record.
     *
     * @return SqlColumnSet
     */
    public SqlColumnSet getCurrentRecord() {
        // Creates an empty record on first use, including after a load that found no row.
        if (CurrentRecord == null) {
            CurrentRecord = DBOModel.createEmptyRecord();
        }
        return CurrentRecord;
    }


    /**
     * Get the actual record, and wait for loading.
     *
     * @return SqlColumnSet
     */
    public SqlColumnSet waitForCurrentRecord() {

        // Polls every 100 ms until no record load is running, with no timeout, then returns the
        // current record or a fresh empty one.
        boolean ok = false;
        while (!ok) {
            synchronized (getLock()) {
                ok = !RecordLoading && PendingRecordLoads == 0;
            }
            if (!ok) {
                UTIL_.LittleSleep(SLEEP_DURING_COMMAND);
            }
        }

        return getCurrentRecord();
    }


    // starts an AutoDupCheck Thread with operation code param, after the record loading has finished.
    // ---------------------------------------------------------------------------------------------
    public void startAutoDupCheckThread(int opertype, Object id) {

        // Pauses 50 ms, waits until no load is running or pending, and holds the lock only while
        // the helper's start is called, so it waits for any lock holder to finish first.
        UTIL_.LittleSleep(50);

        boolean ok = false;
        while (!ok) {
            synchronized (getLock()) {
                ok = !RecordLoading && PendingRecordLoads == 0;
            }
            if (!ok) {
                UTIL_.LittleSleep(SLEEP_DURING_COMMAND);
            }
        }

        waitToLockSuccess("startAutoDupCheckThread");

        AutoDupCheckThread.start(opertype, id, false);
        unlock();
    }


    // starts an AutoFill Thread with operation code param, after the record loading has finished.
    // ---------------------------------------------------------------------------------------------
    public void startAutoFillThread(int opertype, Object id) {

        // Same waiting sequence as startAutoDupCheckThread, applied to the fill helper.
        UTIL_.LittleSleep(50);

        boolean ok = false;
        while (!ok) {
            synchronized (getLock()) {
                ok = !RecordLoading && PendingRecordLoads == 0;
            }
            if (!ok) {
                UTIL_.LittleSleep(SLEEP_DURING_COMMAND);
            }
        }

        waitToLockSuccess("startAutoFillThread");

        AutoFillThread.start(opertype, id, false);
        unlock();
    }


    /**
     * Fill forgotten by user, but inferible fields.
     * Bases on AutoFill of this VisualField.
     *
     * @param action type of action
     * @param recordid the ID of the record
     *
     * @return true, if any field was filled them.
     *
     * @throws java.lang.Exception
     */
    public boolean fillAll(int action, Object recordid) throws Exception {
        // Runs the fill helper directly on the calling thread with the given action and record ID,
        // without taking the lock.
        return AutoFillThread.fillAll(action, recordid);
    }


    /**
     * Check those AutoDupCheck type Visual fields which are necessary.
     * Bases on AutoDupCheck of this VisualField.
     *
     * @param action type of action
     * @param recordid the ID of the record
     *
     * @return String, errormessage
     *
     * @throws java.lang.Exception
     */
    public String checkAll(int action, Object recordid) throws Exception {
        // Runs the duplicate-check helper directly on the calling thread; validation in newRecord
        // and modifyRecord calls it the same way through AutoDupCheckThread.
        return AutoDupCheckThread.checkAll(action, recordid);
    }


    // runs the business logic checkers: 1 = new, 3 = modify, 4 = delete
    private void checkByBusinessLogicsOnOperation(int type) throws NormalAppAlertException {

        // Every checker runs in list order on CurrentRecord. The first one that throws
        // NormalAppAlertException stops the rest and aborts the caller's operation. Type codes
        // other than 1, 3 and 4 run nothing.
        int n = BuLoCheckers.size();
        BusinessLogicChecker checker;

        for (int i = 0; i < n; i++) {
            checker = (BusinessLogicChecker) BuLoCheckers.elementAt(i);
            if (type == 1) {
                checker.checkOnNew(Database, CurrentRecord, App.getAssistant(), this);
            } else if (type == 3) {
                checker.checkOnModify(Database, CurrentRecord, App.getAssistant(), this);
            } else if (type == 4) {
                checker.checkOnDelete(Database, CurrentRecord, App.getAssistant(), this);
            }
        }

    }


    @Override
    public String toString() {
        // Wraps the model's formatted text in braces with an "InputManager" prefix.
        StringBuffer sb = new StringBuffer();

        sb.append("{InputManager: ");
        sb.append(getDBOModel().toFormattedString());
        sb.append("}");

        return sb.toString();
    }


    // lock flag with the name of its holder
    class LO {

        /**
         * Locked and LockedBy change together under this object's monitor. unlock does not check
         * the holder, so any caller can release the lock.
         */
        private boolean Locked = false;
        private String LockedBy;


        LO() {
            Locked = false;
            LockedBy = null;
        }


        /**
         * Sets the flag at once without waiting; waiting for a free lock is done by
         * waitToLockSuccess, which polls isLocked.
         */
        synchronized void lock(String caller) {
            Locked = true;
            LockedBy = caller;
        }


        synchronized void unlock() {
            Locked = false;
            LockedBy = null;
        }


        synchronized boolean isLocked() {
            return Locked;
        }


        synchronized String getLockedBy() {
            return LockedBy;
        }
    }


    /**
     * The returned LO is both the lock flag and the monitor that guards RecordLoading.
     */
    public final Object getLock() {
        return Lock;
    }


    /**
     * Marks the lock as held by callername whether or not it is already held.
     */
    public final void lock(String callername) {
        ((LO) Lock).lock(callername);

        if (LockLogEnabled) {
            Util.Out("§ +++++ LOCKED   by " + callername + " on thread " + Thread.currentThread().getName());
        }

    }


    public final void unlock() {
        // Reads the holder's name before releasing only so the log line can name it.
        String callername = getLockedBy();
        ((LO) Lock).unlock();

        if (LockLogEnabled) {
            Util.Out("§ +++++ UNLOCKED by " + callername + " on thread " + Thread.currentThread().getName());
        }

    }


    public final boolean isLocked() {
        return ((LO) Lock).isLocked();
    }


    public final String getLockedBy() {
        return ((LO) Lock).getLockedBy();
    }


    /**
     * Takes the lock at once when it is free. Otherwise it polls every 100 ms, optionally logging
     * who holds it, until isLocked is false, and then locks under callername.
     */
    public final void waitToLockSuccess(String callername) {

        StringBuffer sb = new StringBuffer();

        synchronized (getLock()) {
            if (!isLocked()) {
                lock(callername);
                return;
            }
        }

        boolean ok = false;

        while (!ok) {

            if (WaitLogEnabled) {
                sb.setLength(0);
                sb.append("waitToLockSuccess ");
                sb.append("for ");
                sb.append(callername);
                sb.append(" ");
                sb.append("on thread (");
                sb.append(Thread.currentThread().getName());
                sb.append(")");
                sb.append(" current lock holds by ");
                sb.append(getLockedBy());
                Util.Out("InputManager", sb.toString());
            }


            UTIL_.LittleSleep(SLEEP_DURING_COMMAND);
            synchronized (getLock()) {
                ok = !isLocked();
                if (ok) {
                    lock(callername);
                }
            }
        }
    }


    /**
     * Stores the observer that loadDataFromRecord notifies after each successful load.
     */
    public void setObservable(Observable observableobject) {
        ObservableObject = observableobject;
    }


}
