/*
 * Builds a search panel with a search desk in the upper area and a result tree below it, plus
 * previous and next page buttons under the tree. Mouse and key events on the tree open popup menus
 * or show a record. Both lead to doOperation, which packs the entity name, an operation code, the
 * selected ID and name and the secondary flag into a Vector and passes it to the registered
 * Callback with flag 3. Dragging a tree node copies its text, and dropping a string on the desk's
 * pattern field makes it the search pattern. Secondary mode saves and restores the desk's
 * restriction state.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import telvilia.dat.LayerManager;
import telvilia.ext.Callback;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * Search desk with its result tree, popup menus and drag &amp; drop support.
 */
public class SearchPanel
    extends JPanel
    implements Callback {

  // Properties

  public static final String SELECTED_NODE_PROPERTY = "SelectedNodeProperty";

  /**
   * Property name fired by doSearchAfterOperation, with the record ID as old value and its unique
   * name as new value.
   */
  public static final String SEARCH_AFTER_OPERATION = "SearchAfterOperation";

  /**
   * Created by SearchDeskFactory in the public constructor. Nearly every method reaches the model,
   * controller and controls through it, so a subclass using the protected constructor must set it
   * before calling them.
   */
  protected SearchDesk SearchDesk = null;

  // Search Result in Tree
  protected SearchResultInTree SearchResult = null;

  /**
   * Menu for a selected leaf row. createPopupMenus adds to it only the items that
   * DisabledInSearchPopup does not disable.
   */
  protected PopupMenu PopupFull;

  /**
   * Menu for the root node. It can hold only a new item.
   */
  protected PopupMenu PopupPart;

  /**
   * Kept so createPopupMenus can read DisabledInSearchPopup after construction.
   */
  protected Properties Params;

  /**
   * Held as the text "true" or "false". isReadOnly compares without case, so any other value
   * counts as writable.
   */
  protected String ReadOnly;

  /**
   * Receives the flag 2 click notices and the flag 3 operation vectors. While null, nothing is
   * sent to it.
   */
  protected Callback Callback;

  /**
   * Holds Callback objects that get the same click notices as Callback. addClickListener keeps out
   * null and duplicates.
   */
  protected Vector ClickListeners;

  /**
   * Checked by showPopupMenu and showRecord only. Keyboard paging ignores it.
   */
  protected boolean TreeEventsEnabled;

  protected DropTarget DndDropTarget = null;

  protected DragSource DndDragSource = null;

  protected DndDropListener DndDropTargetHandler = null;

  protected DndDragSourceListener DndDragSourceHandler = null;

  protected DndDragGestureHandler DndDragHandler = null;

  /**
   * Sent as the fifth element of every operation vector.
   */
  protected boolean IsSecondary;

  /**
   * Restriction values that setSecondary saves and restores, keyed "RestrictedWhereAnd" and
   * "RestrictedCondition".
   */
  protected TreeMap SecondaryStateMap;

  /**
   * Set by enableAll. While false, the tree's key and mouse handlers return at once.
   */
  protected boolean IsEnabled = true;

  // Constructors

  /** Constructor. */
  public SearchPanel(String objectname, App app,
                     JDBC database, DBOModel dbomodel, Properties params) throws Exception {
    // The desk area goes NORTH and the result area CENTER, so the tree takes the extra space.
    super(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder()
                                               ,""
                                               ));

    JPanel upper = new JPanel();
    JPanel lower = new JPanel();

    IsSecondary = false;

    ClickListeners = new Vector();

    Params = params;

    // Search Result in Tree
    ImageIcon icon = app.getAssistant().loadImageIcon("telvilia/medias/images/gui/SearchDesk/treeroot.png","keres\u00e9s eredm\u00e9nyei");
    // The result tree must exist before the factory call, because the desk is built with it as its
    // output.
    SearchResult = new SearchResultInTree(lower,icon,app);
    SearchDesk = SearchDeskFactory.create(upper,objectname,SearchResult,app,database,dbomodel,params);
    SearchDesk.Controller.confideParameters(params);

    // Secondary states, restored by setSecondary
    SecondaryStateMap = new TreeMap();
    // Snapshot taken at construction, so calling setSecondary(false) before any setSecondary(true)
    // restores these initial restrictions.
    SecondaryStateMap.put("RestrictedWhereAnd",getRestrictedWhereAnd());
    SecondaryStateMap.put("RestrictedCondition",getRestrictedCondition());


    JPanel buttonpanel = new JPanel(new GridLayout(1,2));
    buttonpanel.add(SearchDesk.PrevPage);
    buttonpanel.add(SearchDesk.NextPage);
    lower.add(buttonpanel,"South");

    // Both branches enable tree events and install the listeners, so the menus exist whatever
    // ReadOnly says. Read-only mode only blocks popups later, through isReadOnly.
    ReadOnly = params.getProperty("ReadOnly");
    if (ReadOnly != null && ReadOnly.equalsIgnoreCase("false")) {
      TreeEventsEnabled = true;
      setupTreeListeners();
    } else {
      TreeEventsEnabled = true;
      setupTreeListeners();
    }

    // A missing ReadOnly parameter means read-only.
    if (ReadOnly == null) {
      ReadOnly = "true";
    }

    add(upper,BorderLayout.NORTH);
    add(lower,BorderLayout.CENTER);
    revalidate();
    repaint();

    // Runs last because it needs the desk's pattern field and the tree, and it registers this
    // panel as the desk's callback.
    setupDnd();
  }

  public SearchPanel(String objectname, App app, Properties params) throws Exception {
    // Hands null database and model to the factory.
    this(objectname,app,null,null,params);
  }


  /**
   * Sets only the layout and leaves every field unset, including ClickListeners and
   * SecondaryStateMap. A subclass must fill them before the other methods work.
   */
  protected SearchPanel(LayoutManager2 layoutmanager) {
    super(layoutmanager);
  }


  // Accessors


  public synchronized boolean isReadOnly() {
    return ReadOnly.equalsIgnoreCase("true");
  }

  public synchronized void setReadOnly(boolean readonly) {
    if (readonly) {
      ReadOnly = "true";
    } else {
      ReadOnly = "false";
    }
  }

  /**
   * The drop side targets the desk's TextToSearchFor field for copy drops. The drag side
   * recognizes copy gestures on the result tree. The three-argument callback can later move the
   * drop target to another component.
   */
  protected void setupDnd() throws Exception {
    // set up the Drop Target side of Drag & Drop

    // drop target handler for the search pattern field
    DndDropTargetHandler = new DndDropListener();
    // drag source handler, used when a drag is started from the tree
    DndDragSourceHandler = new DndDragSourceListener();
    // The final true makes the target active from the start.
    DndDropTarget = new DropTarget(SearchDesk.TextToSearchFor,
                                   DnDConstants.ACTION_COPY,
                                   DndDropTargetHandler,
                                   true);

    // set up the Drag Source side of Drag & Drop
    DndDragSource = new DragSource();
    // drag listener which starts the drag & drop process
    DndDragHandler = new DndDragGestureHandler();
    DndDropTarget.setActive(true);
    // Each recognized gesture goes to DndDragGestureHandler, which decides whether a drag starts.
    DndDragSource.createDefaultDragGestureRecognizer(SearchResult.Tree,
                                                     DnDConstants.ACTION_COPY,
                                                     DndDragHandler);
    // register this panel as callback of the search desk
    SearchDesk.confideCallback(this);

  }


  /**
   * Restriction accessors pass straight through to the desk controller.
   */
  public void setRestrictedWhereAnd(String whereand) {
    SearchDesk.Controller.setRestrictedWhereAnd(whereand);
  }

  public String getRestrictedWhereAnd() {
    return SearchDesk.Controller.getRestrictedWhereAnd();
  }

  public void setRestrictedCondition(SqlColumnSet restrictedcondition) {
    SearchDesk.Controller.setRestrictedCondition(restrictedcondition);
  }

  public SqlColumnSet getRestrictedCondition() {
    return SearchDesk.Controller.getRestrictedCondition();
  }

  // secondary mode: the restriction state is saved and restored via SecondaryStateMap
  public synchronized void setSecondary(boolean issecondary) {
    // With true, the current restriction is saved and set again unchanged. With false, the saved
    // values are put back, undoing restrictions set since. For example, save W, then secondaryInit
    // sets W2, and setSecondary(false) sets W again.
    IsSecondary = issecondary;
    if (issecondary) {
      SecondaryStateMap.put("RestrictedWhereAnd",getRestrictedWhereAnd());
      SecondaryStateMap.put("RestrictedCondition",getRestrictedCondition());
    }
    setRestrictedWhereAnd((String)SecondaryStateMap.get("RestrictedWhereAnd"));
    setRestrictedCondition((SqlColumnSet)SecondaryStateMap.get("RestrictedCondition"));
  }

  // secondary panel initialization - searchpanel part is for restriction on values in different table
  public void secondaryInit(boolean isname, String name, String code, String whereclauseinothertable) {
    // remove selection on tree
    SearchResult.Tree.clearSelection();
    // Placeholders are filled in from the login user. The code is concatenated, so null becomes
    // "null". The name is quoted with its single quotes doubled, so ab'c becomes 'ab''c'. Group
    // IDs are inserted as returned.
    if (!UTIL_.Empty(whereclauseinothertable)) {
      String whereand = UTIL_Text.Replace(whereclauseinothertable,"@@LoginUserCode@@",""+SearchDesk.Model.App.getLoginUserCode());
      whereand = UTIL_Text.Replace(whereand,"@@LoginUserName@@","'"+String.valueOf(SearchDesk.Model.App.getLoginUserName()).replace("'","''")+"'");
      whereand = UTIL_Text.Replace(whereand,"@@LoginUserGroupIDs@@",SearchDesk.Model.App.getLoginUserGroupIDs());
      // Rewrites the b. table alias of the other table's clause to a., the alias this search uses.
      whereand = UTIL_Text.Replace(whereand,"b.","a.");
      setRestrictedWhereAnd(whereand);
    } else {
      // An empty clause clears any earlier restriction.
      setRestrictedWhereAnd(null);
    }
    // isname selects whether the desk starts from the unique name or from the code.
    if (isname) {
      SearchDesk.Controller.initByUniqName(name);
    } else {
      SearchDesk.Controller.initByUniqID(code);
    }
  }

  // secondary panel initialization - searchpanel part is for user selection
  public void primaryInit() {
    // Resets the desk to its default state, then starts a search.
    SearchDesk.Controller.setDefaultPressed();
    doSearch();
  }

  public void callback(int flag,String msg) {
  }

  /**
   * Moves the drop target to the passed object. It must be a Component, or the cast throws
   * ClassCastException.
   */
  public void callback(int flag, String msg, Object obj) {
    // the passed component becomes the drop target
    DndDropTarget.setComponent((Component)obj);
  }

  /**
   * Swaps the connection in both the model and the running search thread, so later queries use the
   * new database.
   */
  public void revive(JDBC database) {
    SearchDesk.Model.Database = database;
    SearchDesk.Controller.SearchThread.revive(database);
  }

  public SearchDeskModel getModel() {
    return SearchDesk.Model;
  }

  public DBOModel getDBOModel() {
    return SearchDesk.Model.DBOModel;
  }

  // Callback for changes
  public synchronized void confideCallback(LayerManager layermanager) {
    if (layermanager != null) {
      Callback = layermanager;
    } else {
      Callback = null;
    }
  }

  /**
   * Duplicates are found with contains, so a listener equal to one already held is ignored. null
   * throws at once.
   */
  public synchronized void addClickListener(Callback callback) {
    if (callback == null) {
      throw new NullPointerException("Callback should not be null");
    }
    if (!ClickListeners.contains(callback)) {
      ClickListeners.addElement(callback);
    }
  }

  public synchronized void removeClickListener(Callback callback) {
    ClickListeners.removeElement(callback);
  }

  protected void createPopupMenus() {
    AppAssistant ass = SearchDesk.Model.App.getAssistant();
    boolean enablenew = true;
    boolean enablesameas = true;
    boolean enablemodify = true;
    boolean enabledelete = true;
    // The first nextToken call switches the delimiters to comma and line whitespace, so spaces
    // stay in tokens and are trimmed. For example "new, delete" gives "new" and "delete", which
    // disable those two items. Matching ignores case, and unknown words are ignored.
    String disabledinsearchpopup = Params.getProperty("DisabledInSearchPopup");
    if (!UTIL_.Empty(disabledinsearchpopup)) {
      StringTokenizer stok = new StringTokenizer(disabledinsearchpopup);
      while (stok.hasMoreTokens()) {
        String tempstr = stok.nextToken(",\t\n\r").trim();
        if (tempstr.equalsIgnoreCase("new")) {
          enablenew = false;
        } else if (tempstr.equalsIgnoreCase("sameas")) {
          enablesameas = false;
        } else if (tempstr.equalsIgnoreCase("modify")) {
          enablemodify = false;
        } else if (tempstr.equalsIgnoreCase("delete")) {
          enabledelete = false;
        }
      }
    }
    // Each item gets its listener even when disabled. A disabled item is simply not added, so the
    // menu can be empty.
    PopupFull = new PopupMenu();

    JMenuItem newitem = new JMenuItem(ass.translateIt("\u00faj"));
    newitem.addActionListener(new NewItemListener());
    if (enablenew) {
      PopupFull.add(newitem);
    }

    JMenuItem sameasitem = new JMenuItem(ass.translateIt("olyan, mint"));
    sameasitem.addActionListener(new SameAsItemListener());
    if (enablesameas) {
      PopupFull.add(sameasitem);
    }

    JMenuItem modifyitem = new JMenuItem(ass.translateIt("m\u00f3dos\u00edt\u00e1s"));
    modifyitem.addActionListener(new ModifyItemListener());
    if (enablemodify) {
      PopupFull.add(modifyitem);
    }

    JMenuItem deleteitem = new JMenuItem(ass.translateIt("t\u00f6rl\u00e9s"));
    deleteitem.addActionListener(new DeleteItemListener());
    if (enabledelete) {
      PopupFull.add(deleteitem);
    }

    // Part
    PopupPart = new PopupMenu();
    // The root menu's new item has its own listener, which also sends operation 1.
    JMenuItem newitemp = new JMenuItem(ass.translateIt("\u00faj"));
    newitemp.addActionListener(new NewPartItemListener());
    if (enablenew) {
      PopupPart.add(newitemp);
    }
  }

  /**
   * Builds the popup menus first, because the mouse handlers show them.
   */
  protected void setupTreeListeners() {
    createPopupMenus();
    // Search Result in Tree click
    SearchResult.Tree.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          Tree_mouseReleased(e);
        }
        public void mouseClicked(MouseEvent e) {
          Tree_mouseClicked(e);
        }
      });
    SearchResult.Tree.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          // keyPressed is used because getKeyCode carries the key only for pressed and released
          // events.
          Tree_keyTyped(e);
        }
      });
  }

  public synchronized void setTreeEventsEnabled(boolean flag) {
    TreeEventsEnabled = flag;
  }

  public synchronized boolean getTreeEventsEnabled() {
    return TreeEventsEnabled;
  }

  /**
   * Disables the desk's controls and also makes the tree handlers return early.
   */
  public void enableAll(boolean enabled) {
    SearchDesk.Controller.enableAll(enabled);
    IsEnabled = enabled;
  }

  // COMPONENT LISTENERS


  /** Handle Tree key press event.
   */
  protected void Tree_keyTyped(KeyEvent e) {
    if (!IsEnabled) {
      return;
    }

    // Enter shows the record, numpad 0 opens the popup at the selected row, numpad 8 pages back
    // and numpad 2 pages forward.
    int keycode = e.getKeyCode();
    if (keycode == KeyEvent.VK_ENTER) {
      showRecord();

      // The old value is the panel and the new one an Integer, so they never compare equal and the
      // change is always fired. 2 matches a double click.
      firePropertyChange(SELECTED_NODE_PROPERTY,
                         this,
                         (Object)new Integer(2));

    } else if (keycode == KeyEvent.VK_NUMPAD0) {
      // Both rows are the first selected row, so showPopupMenu treats it as a click on the
      // selected row.
      int locationrow = SearchResult.Tree.getMinSelectionRow();

      int selectedrow = SearchResult.Tree.getMinSelectionRow();
      // keyboard equivalent for right button click

      Rectangle r = SearchResult.Tree.getRowBounds(locationrow);
      // getRowBounds gives null when no row is selected (-1).
      if (r == null) {
        // no selected row
        return;
      }
      // The point sits 3 pixels inside the row, so getPathForLocation in showPopupMenu hits this
      // same row.
      int x = r.x+3;
      int y = r.y+3;

      // popup only when not read-only
      if (!isReadOnly()) {
        showPopupMenu(locationrow, selectedrow,
                      x, y);
      }
    } else if (keycode == KeyEvent.VK_NUMPAD8) {
      SearchDesk.Controller.prevPage();
    } else if (keycode == KeyEvent.VK_NUMPAD2) {
      SearchDesk.Controller.nextPage();
    }
  }

  /** Handle Tree click event.
   */
  protected void Tree_mouseReleased(MouseEvent e) {
    if (!IsEnabled) {
      return;
    }

    // && binds tighter than ||, so the test is: popup trigger, or a single right click, and in
    // either case not read-only. Whether press, release or click carries isPopupTrigger depends on
    // the platform.
    if ((e.isPopupTrigger()
         || SwingUtilities.isRightMouseButton(e)
         && e.getClickCount() == 1)
        // popup only when not read-only
        && !isReadOnly()
        ) {
      showPopupMenu(e);
    }
  }

  /** Handle Tree click event.
   */
  protected void Tree_mouseClicked(MouseEvent e) {
    if (!IsEnabled) {
      return;
    }

    if ((e.isPopupTrigger()
         || SwingUtilities.isRightMouseButton(e)
         && e.getClickCount() == 1)
        // popup only when not read-only
        && !isReadOnly()
        ) {
      showPopupMenu(e);
      return;
    } else if (e.getClickCount() == 2) {
      showRecord();
    } else if (e.getClickCount() == 1) {
      // Tree: 1xClick on SearchPanel
      if (Callback != null) {
        Callback.callback(2,
                          "1xClick on SearchPanel",
                          getSelectedID());
      }
      int n = ClickListeners.size();
      for (int i=0; i<n; i++) {
        Callback c = (Callback)ClickListeners.elementAt(i);
        c.callback(2,
                   "1xClick on SearchPanel",
                   getSelectedID());
      }

    }
    // After a non-popup click, the property fires only while a row is selected, with the click
    // count as new value.
    int rowno = SearchResult.Tree.getMinSelectionRow();
    if (rowno == -1) {
      return;
    }

    firePropertyChange(SELECTED_NODE_PROPERTY,
                       this,
                       (Object)new Integer(e.getClickCount()));
  }

  /** Show popup menu when showing records (leaf nodes).
   */
  protected void showPopupMenu(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    // this is 0-based row!
    int selectedrow = SearchResult.Tree.getMinSelectionRow();

    // clicked row no
    int locationrow = SearchResult.Tree.getRowForLocation(e.getX(),e.getY());
    showPopupMenu(locationrow, selectedrow, x, y);
  }

  protected void showPopupMenu(int locationrow, int selectedrow,
                                  int x, int y) {
    if (!getTreeEventsEnabled()) {
      return;
    }

    // clicked on the selected leaf node
    if (selectedrow != -1
        && selectedrow == locationrow
        && TreeHelper.getChildCountOfSelectedNode(SearchResult.Tree) == 0
        ) {
      TreePath path = SearchResult.Tree.getPathForLocation(x,y);
      // check if user clicked on rootnode
      DefaultMutableTreeNode rootnode = TreeHelper.getRootNodeOfTree(SearchResult.Tree);
      if (path != null && path.getLastPathComponent().equals(rootnode)) {
        PopupPart.show(SearchResult.Tree, x, y);
      } else {
        PopupFull.show(SearchResult.Tree, x, y);
      }
    } else {
      // only if user clicked on root
      TreePath path = SearchResult.Tree.getPathForLocation(x,y);
      // check if user clicked on rootnode
      DefaultMutableTreeNode rootnode = TreeHelper.getRootNodeOfTree(SearchResult.Tree);

      if (path != null && path.getLastPathComponent().equals(rootnode)) {
        PopupPart.show(SearchResult.Tree, x, y);
      }
    }
  }

  protected void showRecord() {

    // The record is shown only when the selected row has no children, is not the root and tree
    // events are enabled. Listeners are told "2xClick on SearchPanel" before operation 0 is sent.
    int rowno = SearchResult.Tree.getMinSelectionRow();
    if (rowno == -1) {
      // no selection
      return;
    }

    if (TreeHelper.getChildCountOfSelectedNode(SearchResult.Tree) == 0) {
      if (getTreeEventsEnabled()) {
        TreePath path = SearchResult.Tree.getPathForRow(rowno);
        // check if user clicked on rootnode
        DefaultMutableTreeNode rootnode = TreeHelper.getRootNodeOfTree(SearchResult.Tree);
        if (path != null && !path.getLastPathComponent().equals(rootnode)) {
          // notify the callback and the click listeners, then view the record
          if (Callback != null) {
            Callback.callback(2,
                              "2xClick on SearchPanel",
                              getSelectedID());
          }
          int n = ClickListeners.size();
          for (int i=0; i<n; i++) {
            Callback c = (Callback)ClickListeners.elementAt(i);
            c.callback(2,
                              "2xClick on SearchPanel",
                              getSelectedID());
          }
          doOperation(0);
        }
      }
    }

  }

  /** Passes the requested operation on the selected item to the callback.
   */
  protected synchronized void doOperation(int type) {
    // Vector layout: entity name, operation code, selected ID, selected name, IsSecondary. Codes:
    // 0 from showRecord, 1 from both new listeners, 2 same-as, 3 modify, 4 delete. From the root
    // menu no leaf is selected, so the ID is null and the name "".
    Vector v = new Vector();
    v.addElement(new String(getDBOModel().getDboName()));
    v.addElement(new Integer(type));
    v.addElement(getSelectedID());
    v.addElement(new String(getSelectedName()));
    v.addElement(new Boolean(IsSecondary));
    if (Callback != null) {
      Callback.callback(3,
                        "SearchPanel",
                        v
                        );
    }

  }

  /**
   * Same layout with code 0, but it uses the given ID and name instead of the selection, then
   * tries to select that ID in the tree.
   */
  public void doOperationViewOn(Object uniqid, Object uniqname) {
    Vector v = new Vector();
    v.addElement(new String(getDBOModel().getDboName()));
    v.addElement(new Integer(0));
    v.addElement(uniqid);
    v.addElement(uniqname);
    v.addElement(new Boolean(IsSecondary));
    if (Callback != null) {
      Callback.callback(3,
                        "SearchPanel",
                        v
                        );
    }
    setSelectedID(uniqid);

  }

  // force view operation on the given record, with an extra object
  public void forceViewOperationOn(Object uniqid, Object uniqname, Object obj) {
    // Sends a six-element vector, with obj appended after the five usual elements. The tree
    // selection is left as it is.
    Vector v = new Vector();
    v.addElement(new String(getDBOModel().getDboName()));
    v.addElement(new Integer(0));
    v.addElement(uniqid);
    v.addElement(uniqname);
    v.addElement(new Boolean(IsSecondary));
    v.addElement(obj);
    if (Callback != null) {
      Callback.callback(3,
                        "SearchPanel",
                        v
                        );
    }
  }

  // METHODS

  /** Return true if the selected node is a leaf node, i.e. we can load the record.
   */
  public boolean isLeafSelectedNode() {
    // Same tests as showRecord except TreeEventsEnabled: a single selected row with no children
    // that is not the root.
    boolean isleaf = false;
    int rowno = SearchResult.Tree.getMinSelectionRow();
    if (rowno == -1) {
      // no selection
      return false;
    }
    if (TreeHelper.getChildCountOfSelectedNode(SearchResult.Tree) == 0) {
      TreePath path = SearchResult.Tree.getPathForRow(rowno);

      DefaultMutableTreeNode rootnode = TreeHelper.getRootNodeOfTree(SearchResult.Tree);

      if (path != null && !path.getLastPathComponent().equals(rootnode)) {
        isleaf = true;
      }
    }
    return isleaf;
  }

  public void clearSelection() {
    SearchResult.Tree.clearSelection();
  }

  /**
   * Exceptions from the result tree are dropped, so the selection may stay as it was.
   */
  public void setSelectedID(Object uniqid) {
    try {
      SearchResult.setSelectedID(uniqid);
    } catch (Exception e) {
    }
  }

  public void selectRootNode() {
    SearchResult.selectRootNode();
  }

  // Selection

  public TreePath getSelectedTreePath() {
    int rowno = SearchResult.Tree.getMinSelectionRow();
    if (rowno == -1) {
      // no selection
      return null;
    }
    // Fetches the first selected row's path again, the row already checked above.
    TreePath selectedtreepath = SearchResult.Tree.getPathForRow(SearchResult.Tree.getMinSelectionRow());
    return selectedtreepath;
  }

  public TreeDefault getTree() {
    return SearchResult.Tree;
  }

  /**
   * Returns the ID only for a selected leaf. If the leaf is not a TreeNodeWithID, the
   * ClassCastException is caught and null is returned.
   */
  public Object getSelectedID() {
    Object retval = null;
    try {
      if (isLeafSelectedNode()) {
        int rowno = SearchResult.Tree.getMinSelectionRow();
        // there is only one selection path for the leaf nodes
        TreePath path = SearchResult.Tree.getPathForRow(rowno);

        TreeNodeWithID selectednode = (TreeNodeWithID)path.getLastPathComponent();
        retval = selectednode.ID;
      }
    } catch (Exception e) {
    }
    return retval;
  }

  public String getSelectedIDAsString() {
    String retval = new String();
    try {
      Object id = getSelectedID();
      // With no leaf selected, id is null and toString throws. The catch then returns the empty
      // string.
      retval = id.toString();
    } catch (Exception e) {
    }
    return retval;
  }

  public String getSelectedName() {
    String retval = new String();
    try {
      if (isLeafSelectedNode()) {
        int rowno = SearchResult.Tree.getMinSelectionRow();
        TreePath path = SearchResult.Tree.getPathForRow(rowno);

        TreeNodeWithID selectednode = (TreeNodeWithID)path.getLastPathComponent();
        // OrigUniqName is returned as is when it is a String, otherwise through toString. A null
        // name throws, and "" is returned.
        Object uniqname = selectednode.OrigUniqName;
        if (uniqname instanceof String) {
          retval = (String)uniqname;
        } else {
          retval = uniqname.toString();
        }
      }
    } catch (Exception e) {
    }
    return retval;
  }


  // Query Methods

  public void doSearch() {
    SearchDesk.Controller.startSearchPressed();
  }

  public void stopSearch() {
    // Stops only while the desk's StopSearch control is enabled.
    if (SearchDesk.StopSearch.isEnabled()) {
      SearchDesk.Controller.stopSearchPressed();
    }
  }

  public void doSearchAfterOperation(Object id, Object uniqname, int opertype) {
    // Listeners hear of the operation before the controller searches again. Equal, non-null ID and
    // name suppress the event.
    firePropertyChange(SEARCH_AFTER_OPERATION,
                       id,
                       uniqname);
    SearchDesk.Controller.doSearchAfterOperation(id,uniqname,opertype);
  }

  // EnvirDesk

  public void showEnvirOfData(String fqfieldname, String fieldvalue,
                              String uniqidvalue, String uniqnamevalue) {
    SearchDesk.Controller.showEnvirOfData(fqfieldname, fieldvalue,
                                          uniqidvalue, uniqnamevalue);
  }

  public void showDupOfData(String fqfieldname, String fieldvalue,
                            String uniqidvalue, String uniqnamevalue,
                            String relatedcodevalue) {
    SearchDesk.Controller.showDupOfData(fqfieldname, fieldvalue,
                                        uniqidvalue, uniqnamevalue,
                                        relatedcodevalue);
  }

  // Misc

  public java.awt.Dimension getMinimumSize() {
    java.awt.Dimension d = super.getMinimumSize();
    // Only the width is lowered, to 20. The inherited minimum height stays.
    d.width = 20;
    return d;
  }

  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension d = super.getPreferredSize();
    return d;
  }

  public int setSearchOrder(String orderfieldname) {
    return SearchDesk.setSearchOrder(orderfieldname);
  }

  public String getSearchOrder() {
    return SearchDesk.getSearchOrder();
  }

  public void requestFocusOnTree() {
    getTree().requestFocus();
  }

  public void clearSearchPattern() {
    // Clears the pattern through the desk, the same setter a string drop uses.
    SearchDesk.setSearchPattern("");
  }

  // toString

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("{SearchPanel: ");
    // Needs the desk's model, so it fails on a panel built with the protected constructor.
    sb.append(getDBOModel().getKeyName());
    sb.append(",");
    sb.append("Callback: ");
    if (Callback == null) {
      sb.append("null");
    } else {
      sb.append(Callback);
    }
    sb.append("}");
    return sb.toString();
  }

  public String getDescText() {
    return getDBOModel().getDescText();
  }

  /** Called by the UIManager when the look and feel changes.
      */
  public void updateUI() {
    // JPanel's constructor calls updateUI before these fields are set, hence the null checks.
    // Popup menus are not in the component tree, so they need updating here.
    super.updateUI();
    if (PopupFull != null) {
      SwingUtilities.updateComponentTreeUI(PopupFull);
    }
    if (PopupPart != null) {
      SwingUtilities.updateComponentTreeUI(PopupPart);
    }
    if (SearchResult != null
        && SearchResult.Tree != null
        ) {
      SearchResult.Tree.updateUI();
    }
  }


  // DndDropListener
  class DndDropListener implements DropTargetListener {
    public void dragEnter (DropTargetDragEvent event) {
    }

    public void dragOver (DropTargetDragEvent event) {
    }

    public void dragExit (DropTargetEvent event) {
    }

    public void dropActionChanged (DropTargetDragEvent event) {
    }

    /**
     * Accepts a drop only when it offers text and the desk's pattern field is enabled; the text
     * then replaces the search pattern. On any error the drop is rejected and reported through
     * UTIL_.RunError.
     */
    public void drop (DropTargetDropEvent event) {
      try {
        Transferable transferable = event.getTransferable();
        // only string data is taken as search pattern
        if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)
            && SearchDesk.isEnabledSearchPattern()) {
          // we accept a copy
          event.acceptDrop(DnDConstants.ACTION_COPY);
          String s = (String)transferable.getTransferData(DataFlavor.stringFlavor);
          SearchDesk.setSearchPattern(s);

          event.getDropTargetContext().dropComplete(true);
        } else {
          // Hm. Not known. Reject.
          event.rejectDrop();
        }
      } catch (Exception exc) {
        event.rejectDrop();
        UTIL_.RunError(exc.getMessage(), exc);
      }
    }
  } // DndDropListener

  // DndDragSourceListener
  class DndDragSourceListener implements DragSourceListener {
    /**
     * A DragSourceListener is required by startDrag. No drag feedback is handled here.
     */
    public void dropActionChanged(DragSourceDragEvent event) {
    }

    public void dragEnter (DragSourceDragEvent event) {
    }

    public void dragOver (DragSourceDragEvent event) {
    }

    public void dragExit (DragSourceEvent event) {
    }

    public void dragDropEnd (DragSourceDropEvent event) {
    }
  } // DndDragSourceListener

  // DndDragGestureHandler
  class DndDragGestureHandler implements DragGestureListener {
    // as soon as the drag (copy) gesture has occured, the
    // implementor of this method hands over the data
    // (Transferable) and sets the cursor image
    public void dragGestureRecognized(DragGestureEvent event) {
      // get selected row in tree
      int rowno = SearchResult.Tree.getMinSelectionRow();
      // Uses the selected row, not the gesture's start point. The drag starts only for a
      // TreeNodeWithID with non-empty original text, and only while the search pattern is enabled.
      if (rowno != -1) {
        TreePath path = SearchResult.Tree.getPathForRow(rowno);
        if (path.getLastPathComponent() instanceof TreeNodeWithID) {
          TreeNodeWithID node = (TreeNodeWithID)path.getLastPathComponent();
          String selected = TreeHelper.getOrigTextOfNode(node);
          if (!UTIL_.Empty(selected)) {

            StringSelection text = new StringSelection(selected);
            // start the drag only while the search pattern is enabled
            if (SearchDesk.isEnabledSearchPattern()) {
              DndDragSource.startDrag (
                event,
                DragSource.DefaultCopyDrop,
                text,
                DndDragSourceHandler);
            }
          }
        }
      }
    }
  } // DndDragGestureHandler

  // Inner Listeners

  // NewItemListener
  class NewItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Operation code 1 in the vector sent by doOperation.
      doOperation(1);
    }
  } // NewItemListener

  // NewPartItemListener
  class NewPartItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      doOperation(1);
    }
  } // NewPartItemListener

  // SameAsItemListener
  class SameAsItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Operation code 2, from the same-as item.
      doOperation(2);
    }
  } // SameAsItemListener

  // ModifyItemListener
  class ModifyItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Operation code 3, from the modify item.
      doOperation(3);
    }
  } // ModifyItemListener

  // DeleteItemListener
  class DeleteItemListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Operation code 4, from the delete item.
      doOperation(4);
    }
  } // DeleteItemListener


}
