/*
 * Shows SqlRow records in a sortable Swing table whose columns can be hidden and shown again. Full
 * rows, with every column, stay in DataVector, while the TableModel wrapped by a TableSorter only
 * receives copies holding the visible cells. Column_Visibility, Column_Names and Column_Indexes
 * connect the two. Changing a column's visibility discards the model and sorter and builds new
 * ones from the visible names and widths. After enableColumnVisibilityGUI(true), a right click or
 * the numpad 0 key on the header opens a modal dialog that moves columns between a hidden list and
 * a visible list; on OK it applies the lists, reloads the rows and fires a property change.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.TableModel;
import telvilia.ext.client.TableSorter;
import telvilia.sql.SqlRow;
import telvilia.util.UTIL_;

/**
* A Table osztály leszármazottja, ahol az oszlopok láthatósága állítható.
*/
public class Table2 extends Table {
  /**
   * Name of the property change fired by the dialog on OK. The old and new values are
   * comma-separated visibility flags such as "true,false,true", and JComponent fires nothing when
   * the two strings are equal.
   */
  public static final String PROPERTY_ColumnVisibilityDialog_OkButtonClicked = "telvilia.gui.Table2.ColumnVisibilityDialog.OkButtonClicked";
  
  private static final int GAP = 0;

  /**
   * The current model and sorter. Both are replaced whenever a column's visibility changes, so
   * objects obtained earlier from getExtTableModel or getTableSorter become stale after such a
   * change.
   */
  protected TableModel ExtTableModel;
  protected TableSorter ExtTableSorter;
  protected Frame ParentFrame;
  /**
   * Full rows, including hidden cells, in real (unsorted) order; positions in it come from the
   * sorter's real-row mapping.
   */
  protected Vector DataVector;
  /**
   * This array and the Column_ arrays below are indexed by real column index and sized to the
   * column count at construction.
   */
  protected boolean[] Column_Visibility;
  protected String[] Column_Names; // az összes oszlopnevei
  /**
   * Holds 1 as a placeholder in the percentage and free-width constructors; only with sizing type
   * 3 does it hold real pixel widths, which getPreferredWidth sums.
   */
  protected int[] Column_Pixels; // oszlopszélesség pixelben
  /**
   * Stays null for sizing types 2 and 3, so setColumnVisibility then leaves its width slots at
   * zero.
   */
  protected int[] Column_Widths; // oszlopszélesség százalékban
  protected int[] Column_Pref_Widths; // oszlopszélesség a megváltozatasáig
  /**
   * The position is the visible column and the value is the real column; after a visibility
   * change, entries past the visible count hold -1.
   */
  protected int[] Column_Indexes; // az indexek összekötik a valós oszlopokat a látszólagosokkal
  private AppAssistant Ass;
  /**
   * 0 means percentage widths, 2 free widths and 3 fixed pixel widths, as set by the constructors
   * and passed on to the model.
   */
  protected int SizingType;
  /**
   * Stays null while the header GUI is off; enableColumnVisibilityGUI uses it as its on/off flag.
   */
  HeaderMouseListener MouseClickOnHeaderListener = null;
  /**
   * When non-null, every addRow, deleteRow, modifyRow and setData also pushes the whole DataVector
   * through updateData.
   */
  protected JPanel TableHolderPanel;  
  

/**
 * Percentage-width constructor without an App: there is no assistant, so no accessibility data, no
 * parent frame, and enableColumnVisibilityGUI throws.
 */
public Table2(String[] columnnames, int[] columnwidths) {
  this(columnnames, columnwidths, (App)null);  
}

public Table2(String[] columnnames, int[] columnwidths, App app) {
  // super receives a sorter wrapped around a model, which the casts below depend on.
  super(CreateTableSorter(columnnames, columnwidths));
  // Ass must be set before initialize, which only sets accessibility when an assistant exists.
  if (app != null) Ass = app.getAssistant();
  initialize();  
  //
  TableSorter tablesorter;
  TableModel tablemodel;
  Table2 table;
  javax.swing.table.TableCellRenderer renderer;
  TableColumnModel tcm;
  //
  tablesorter = (TableSorter)this.getModel();
  tablemodel = (TableModel)tablesorter.getModel();
  this.ExtTableSorter = tablesorter;
  this.ExtTableModel = tablemodel;
  //
  table = this;
  renderer = table.getTableCellRenderer();
  tcm = table.getColumnModel();
  {
    int i;
    // Installs the overridable getTableCellRenderer result on every column; setColumnVisibility
    // repeats this after each rebuild.
    for (i=0; i<tcm.getColumnCount(); i++) {
      tcm.getColumn(i).setCellRenderer(renderer);      
    }    
  }  
  tablesorter.addMouseListenerToHeaderInTable(table);
  tablesorter.setMainApp(app);
  // Keeps the view column order equal to the model order, which the visible-to-real mapping in
  // Column_Indexes relies on.
  table.getTableHeader().setReorderingAllowed(false);
  table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
  this.SizingType = 0; // százalékos oszlopszélesség
  tablemodel.setColumnSizingType(this.SizingType);
  tablemodel.initTable(table);
  //
  this.DataVector = new Vector();
  // The arrays are sized by the column model's count, so columnnames and columnwidths need at
  // least that many entries or the loop below throws ArrayIndexOutOfBoundsException.
  this.Column_Visibility = new boolean[tcm.getColumnCount()];
  this.Column_Names = new String[tcm.getColumnCount()];
  this.Column_Pixels = new int[tcm.getColumnCount()];
  this.Column_Widths = new int[tcm.getColumnCount()];
  this.Column_Indexes = new int[tcm.getColumnCount()];
  {
    int i;
    for (i=0; i<tcm.getColumnCount(); i++) {
      this.Column_Visibility[i] = true;
      this.Column_Names[i] = new String(columnnames[i]);
      this.Column_Pixels[i] = 1; 
      this.Column_Widths[i] = columnwidths[i];    
      this.Column_Indexes[i] = i;
    }    
  }
  //
  if (Ass != null) this.ParentFrame = Ass.getParentFrame(this);
}

/**
* Konstruktor, ahol a rejtett oszlopok oszlopszélessége is tárolva lesznek.
*/
public Table2(String[] columnnames, int[] columnwidths, App app, int[] prefwidths) {
  // initTable runs a second time so the model applies the preferred widths that were given only
  // after the first initialization.
  this(columnnames, columnwidths, app);
  this.setPreferredWidths(prefwidths);
  this.ExtTableModel.initTable(this);
}

public Table2(String[] columnnames) {
  this(columnnames, (App)null);
}

/**
 * Free-width constructor: Column_Widths stays null, so setColumnVisibility later rebuilds the
 * model from names only.
 */
public Table2(String[] columnnames, App app) {
  super(CreateTableSorter(columnnames));
  if (app != null) {
    Ass = app.getAssistant();
    app.getAssistant();
  }
  initialize();
  //
  TableSorter tablesorter;
  TableModel tablemodel;
  Table2 table;
  javax.swing.table.TableCellRenderer renderer;
  TableColumnModel tcm;
  //
  tablesorter = (TableSorter)this.getModel();
  tablemodel = (TableModel)tablesorter.getModel();
  this.ExtTableSorter = tablesorter;
  this.ExtTableModel = tablemodel;
  //
  table = this;
  renderer = table.getTableCellRenderer();
  tcm = table.getColumnModel();
  {
    int i;
    for (i=0; i<tcm.getColumnCount(); i++) {
      tcm.getColumn(i).setCellRenderer(renderer);      
    }    
  }
  tablesorter.addMouseListenerToHeaderInTable(table);
  tablesorter.setMainApp(app);
  table.getTableHeader().setReorderingAllowed(false);
  table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
  this.SizingType = 2; // szabad oszlopszélesség
  tablemodel.setColumnSizingType(this.SizingType);
  tablemodel.initTable(table);
  //
  this.DataVector = new Vector();
  this.Column_Visibility = new boolean[tcm.getColumnCount()];
  this.Column_Names = new String[tcm.getColumnCount()];
  this.Column_Pixels = new int[tcm.getColumnCount()];
  this.Column_Widths = null;
  this.Column_Indexes = new int[tcm.getColumnCount()];
  {
    int i;
    for (i=0; i<tcm.getColumnCount(); i++) {
      this.Column_Visibility[i] = true;
      this.Column_Names[i] = new String(columnnames[i]);
      this.Column_Pixels[i] = 1;
      this.Column_Indexes[i] = i;
    }    
  }
  if (Ass != null) this.ParentFrame = Ass.getParentFrame(this);
}

/**
 * Fixed-pixel constructor. app is dereferenced without a null check, so it must be non-null.
 * Column_Pixels keeps the given widths so they survive hiding and showing columns.
 */
public Table2(String[] columnnames, App app, int[] columnwidthsinpixel) {
  super(CreateTableSorter(columnnames));
  Ass = app.getAssistant();
  app.getAssistant();
  initialize();
  //
  TableSorter tablesorter;
  TableModel tablemodel;
  Table2 table;
  javax.swing.table.TableCellRenderer renderer;
  TableColumnModel tcm;
  //
  tablesorter = (TableSorter)this.getModel();
  tablemodel = (TableModel)tablesorter.getModel();
  this.ExtTableSorter = tablesorter;
  this.ExtTableModel = tablemodel;
  //
  table = this;
  renderer = table.getTableCellRenderer();
  tcm = table.getColumnModel();
  {
    int i;
    for (i=0; i<tcm.getColumnCount(); i++) {
      tcm.getColumn(i).setCellRenderer(renderer);      
    }    
  }
  tablesorter.addMouseListenerToHeaderInTable(table);
  tablesorter.setMainApp(app);
  table.getTableHeader().setReorderingAllowed(false);
  table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
  this.SizingType = 3; // fix oszlopszélesség pixelben
  tablemodel.setColumnSizesInPixel(columnwidthsinpixel);
  tablemodel.initTable(table);
  //
  this.DataVector = new Vector();
  this.Column_Visibility = new boolean[tcm.getColumnCount()];
  this.Column_Names = new String[tcm.getColumnCount()];
  this.Column_Pixels = new int[tcm.getColumnCount()];
  this.Column_Widths = null;
  this.Column_Indexes = new int[tcm.getColumnCount()];
  {
    int i;
    for (i=0; i<tcm.getColumnCount(); i++) {
      this.Column_Visibility[i] = true;
      this.Column_Names[i] = new String(columnnames[i]);
      this.Column_Pixels[i] = columnwidthsinpixel[i];
      this.Column_Indexes[i] = i;
    }    
  }
  this.ParentFrame = Ass.getParentFrame(this);
}


/**
 * Returns null when the table was built without an App.
 */
public App getApp() {
  if (Ass == null) return((App)null);
  return(Ass.getApp());
}


protected void initialize() {
  if (Ass != null) {
    // Only reached with an assistant; otherwise the table gets no accessibility name or
    // description.
    Ass.setAccessibility(this, "Táblázat", "Táblázat rejtett oszlopokkal", "telvilia.gui.Table2");
  }
}

public void setParentFrame(Frame frame) {
  ParentFrame = frame;
}

/**
* Beállítja a megjelenítésekor a táblázatot tartalmazó panelt.
* Lekérdezi a setData meghívásakor.
*/
public void setTableHolderPanel(JPanel tableholderpanel) {
  TableHolderPanel = tableholderpanel;
}

/**
* Azokat az oszlopszélességeket állítjuk be, amelyeket csak akkor tudunk használni, ha minden látható oszlop látható is.
*/
public void setPreferredWidths(int[] prefwidths) {
  // A null argument clears only the local copy and leaves the model's earlier preferred widths
  // untouched.
  if (prefwidths == null) {
    Column_Pref_Widths = null;
    return;
  }
  // Copies the array, so later edits by the caller do not change the stored widths, while the
  // model receives the caller's array itself. Entries are per real column, and setColumnVisibility
  // picks out the visible ones.
  Column_Pref_Widths = new int[prefwidths.length];
  int i;
  for (i=0; i<prefwidths.length; i++) Column_Pref_Widths[i] = prefwidths[i];
  ExtTableModel.setPreferredWidths(prefwidths);
}

/**
 * These helpers build the super() argument, because no other statement may run before the super
 * call.
 */
private static TableSorter CreateTableSorter(String[] columnnames) {
  return(new TableSorter(new TableModel(columnnames)));
}

private static TableSorter CreateTableSorter(String[] columnnames, int[] columnwidths) {
  return(new TableSorter(new TableModel(columnnames, columnwidths)));
}

protected javax.swing.table.TableCellRenderer getTableCellRenderer() {
  return new TableCellRenderer();
}

public void setColumnVisibility(int colindex, boolean visible) {
  // Each real change rebuilds the model, and the fresh model receives no rows here; the dialog
  // reloads them afterwards by re-adding every row of DataVector.
  setColumnVisibility(colindex, visible, getTableCellRenderer());
}

protected void setColumnVisibility(int colindex, boolean visible, javax.swing.table.TableCellRenderer renderer) {
  // The Boolean objects only serve the comparison; an unchanged flag returns at once, so repeated
  // calls do not rebuild anything.
  Boolean oldvisible = new Boolean(getColumnVisibility(colindex));
  Boolean newvisible = new Boolean(visible);
  boolean changed = !oldvisible.equals(newvisible);
  if (!changed) return;
  //
  this.Column_Visibility[colindex] = visible;
  //
  TableSorter tablesorter;
  TableModel tablemodel;
  Table2 table;
  TableColumnModel tcm;
  //
  int i;
  // Resets the map, then fills it compactly. Example: with four columns and column 1 hidden, it
  // becomes [0,2,3,-1].
  for (i=0; i<this.Column_Names.length; i++) this.Column_Indexes[i] = -1;
  int visiblecolumncount = getVisibleColumnCount();
  String[] columnnames = new String[visiblecolumncount];
  int[] columnpixels = new int[visiblecolumncount];
  int[] columnwidths = new int[visiblecolumncount];
  int[] columnpreferredwidths = new int[visiblecolumncount];
  int k = 0;
  for (i=0; i<this.Column_Names.length; i++) {
    if (getColumnVisibility(i)) {
      this.Column_Indexes[k] = i;      
      columnnames[k] = this.Column_Names[i];
      if (this.Column_Pixels != null) {
        columnpixels[k] = this.Column_Pixels[i];
      }
      if (this.Column_Widths != null) {
        columnwidths[k] = this.Column_Widths[i];
      }
      if (this.Column_Pref_Widths != null) {
        columnpreferredwidths[k] = this.Column_Pref_Widths[i];
      }
      k++;
    }
  }
  // The sorting flag must be read before deactivateTableSorter nulls ExtTableSorter; reading it
  // afterwards would throw NullPointerException.
  boolean sortingenabled = getSortingEnabled();
  deactivateTableSorter();
  // Only percentage sizing passes widths to the model constructor; the other types get their
  // widths through setColumnSizingType or setColumnSizesInPixel below.
  if (this.SizingType != 0) {
    this.ExtTableModel = new TableModel(columnnames);    
  } else {
    this.ExtTableModel = new TableModel(columnnames, columnwidths);    
  }
  this.ExtTableSorter = new TableSorter(this.ExtTableModel);
  this.ExtTableSorter.setSortingEnabled(sortingenabled);
  //
  this.setModel(this.ExtTableSorter);  
  // init builds new columns from the new model, so the renderer has to be set on each of them
  // again.
  this.init(); // oszlopok létrehozása
  tcm = this.getColumnModel();
  {
    for (i=0; i<tcm.getColumnCount(); i++) {
      tcm.getColumn(i).setCellRenderer(renderer);      
    }    
  }
  tablesorter = this.ExtTableSorter;
  tablemodel = this.ExtTableModel;
  table = this;
  tablesorter.addMouseListenerToHeaderInTable(table);
  if (Ass != null) tablesorter.setMainApp(Ass.getApp());
  tablemodel.setColumnSizingType(this.SizingType);
  // Preferred widths go to the model only when they were set; otherwise the zero-filled array is
  // left unused.
  if (this.Column_Pref_Widths != null) {
    tablemodel.setPreferredWidths(columnpreferredwidths);
  }
  // Pixel widths of the visible columns are passed only in fixed-pixel mode.
  if (this.SizingType == 3) {
    tablemodel.setColumnSizesInPixel(columnpixels);
  }
  tablemodel.initTable(this);
  table.getTableHeader().setReorderingAllowed(false);  
}

/**
 * Takes a real column index; an index outside the column count throws
 * ArrayIndexOutOfBoundsException.
 */
public boolean getColumnVisibility(int colindex) {
  return this.Column_Visibility[colindex];
}

/**
 * The dialog calls this with each column's name and real index when the user tries to hide it;
 * columns refused here are listed in a message and stay visible.
 */
protected boolean isColumnInvisibleEnabled(String columnname, int columnindex) {
  return(true); // ha true, tetszés szerint rejtethető vagy rejtett oszlop, egyébként nem lehet ehhez is hozzányúlni
}

/**
* Kirajzolási méretet ad vissza.
* Fix oszlopszélesség esetén nem a megjelenítési panel méretét, hanem a látható oszlopok teljes szélességét adja vissza.
*/ 
public int getPreferredWidth() {
  // Outside pixel mode, returns the viewport width; otherwise it sums the visible pixel widths.
  // Example: widths 80,120,60 with the middle column hidden give 140.
  if (this.SizingType != 3) {
    return this.getPreferredScrollableViewportSize().width;
  } else {
    int n = this.Column_Names.length;
    int i;
    int k = 0;
    for (i=0; i<n; i++) {
      if (this.Column_Visibility[i]) {
        k = k + this.Column_Pixels[i];
      }
    }
    return k;
  }
}

/**
 * Counts true flags in Column_Visibility; setColumnVisibility uses the count to size its
 * per-visible arrays.
 */
public int getVisibleColumnCount() {
  int n = this.Column_Names.length;
  int k = 0;
  int i;
  for (i=0; i<n; i++) {
    if (this.Column_Visibility[i]) {
      k++;
    }
  }
  return(k);
}

public TableSorter getTableSorter() {
  return this.ExtTableSorter;
}

public void deactivateTableSorter() {
  // After this, methods that use ExtTableSorter throw NullPointerException until
  // setColumnVisibility installs a new sorter.
  if (this.ExtTableSorter != null) {
    this.ExtTableSorter.deactivate();
    this.ExtTableSorter = null;    
  }
}

public int getLastSortedColumnIndex() {
  return(this.ExtTableSorter.getLastSortedColumnIndex());
}

public int getLastSortedColumnState() {
  return(this.ExtTableSorter.getLastSortedColumnState());
}

public void reSortByLast() {
  // Does nothing when no column has been sorted yet (index -1) or sorting is disabled. State 1
  // sorts descending; any other state sorts ascending.
  if (this.getLastSortedColumnIndex() > -1 && this.ExtTableSorter.getSortingEnabled()) {
    boolean ascending = true;
    if (this.getLastSortedColumnState() == 1) ascending = false; // csökkenő
    this.ExtTableSorter.sortByColumn(this.getLastSortedColumnIndex(), ascending);        
  }
}

public int getRealRowIndex(int visiblerowindex) {
  // Row indexes passed to this class's row methods are sorted (visible) positions; the real index
  // is the position in the model and in DataVector.
  return(this.ExtTableSorter.getRealRowIndex(visiblerowindex));
}

public int getVisibleRowIndex(int realrowindex) {
  return(this.ExtTableSorter.getVisibleRowIndex(realrowindex));
}

public int getRealColumnIndex(int visiblecolindex) {
  // Returns -1 for positions past the visible count after a visibility change.
  return(Column_Indexes[visiblecolindex]);
}

/**
 * Linear search of Column_Indexes. Example: with map [0,2,3,-1], real column 2 gives 1, while
 * hidden real column 1 gives -1.
 */
public int getVisibleColumnIndex(int realcolindex) {
  int i;
  int retval = -1;
  for (i=0; i<Column_Indexes.length; i++) {
    if (Column_Indexes[i] == realcolindex) {
      retval = i;
      break;
    }
  }
  return(retval);
}

public int[] getRealColumnIndexes() {
  // Returns the internal array itself, so changes made by the caller alter the mapping.
  return(this.Column_Indexes);
}

public void clearData() {
  // A new Vector is assigned rather than the old one being emptied, so a reference held elsewhere,
  // such as the one in applyChanges, keeps the old rows.
  this.DataVector = new Vector();
  this.ExtTableModel.clearData();
}

public void setSortingEnabled(boolean enabled) {
  this.ExtTableSorter.setSortingEnabled(enabled);
}

public boolean getSortingEnabled() {
  return(this.ExtTableSorter.getSortingEnabled());
}

public void addRow(SqlRow newrow) {
  int i;
  // Stores the full row as given, then builds a projected copy with the same index holding only
  // the visible cells.
  DataVector.addElement(newrow);
  SqlRow row = new SqlRow(newrow.getIndex());
  // Extra cells beyond the column count are ignored, and a short row yields a short projection.
  // Example: a 6-cell row in a 4-column table with column 2 hidden contributes cells 0, 1 and 3.
  int n = Math.min(newrow.size(), Column_Names.length);
  for (i=0; i<n; i++) {
    if (getColumnVisibility(i)) {
      row.addElement(newrow.getCellValueAt(i));
    }
  }
  ExtTableModel.addRow(row);
  // With a holder panel, every single add re-projects and redisplays all of DataVector.
  if (TableHolderPanel != null) updateData(DataVector, TableHolderPanel, SizingType);
}

public void deleteRow(int rowindex) {
  // The real index is fetched before the sorter deletes the row, because the sorted-to-real
  // mapping changes after the removal.
  DataVector.remove(ExtTableSorter.getRealRowIndex(rowindex));
  ExtTableSorter.deleteRow(rowindex);
  if (TableHolderPanel != null) updateData(DataVector, TableHolderPanel, SizingType);
}

public void modifyRow(SqlRow newrow, int rowindex) {
  int i;
  // Replaces the stored full row at its real position; the sorter then gets the visible projection
  // for the sorted position.
  DataVector.setElementAt(newrow, ExtTableSorter.getRealRowIndex(rowindex));
  SqlRow row = new SqlRow(newrow.getIndex());
  int n = Math.min(newrow.size(), Column_Names.length);
  for (i=0; i<n; i++) {
    if (getColumnVisibility(i)) {
      row.addElement(newrow.getCellValueAt(i));
    }
  }
  ExtTableSorter.modifyRow(row, rowindex);
  if (TableHolderPanel != null) updateData(DataVector, TableHolderPanel, SizingType);
}

/**
 * Returns the stored object itself, so edits change DataVector directly; setCellValueAt relies on
 * this.
 */
public SqlRow getRowAt(int rowindex) {
  int realindex = ExtTableSorter.getRealRowIndex(rowindex);
  return((SqlRow)DataVector.elementAt(realindex));
}

public void setCellValueAt(int rowindex, int colindex, Object value) {
  // colindex is a real column index and may point to a hidden cell; modifyRow then re-projects the
  // edited row.
  SqlRow row = getRowAt(rowindex);
  row.setCellValueAt(colindex, value);
  modifyRow(row, rowindex);
}

public Object getCellValueAt(int rowindex, int colindex) {
  // Reads by real column from the full row, unlike getValueAt, which reads by visible column
  // through the sorter.
  SqlRow row = getRowAt(rowindex);
  return(row.getCellValueAt(colindex));
}

public String getCellValueAtAsString(int rowindex, int colindex) {
  SqlRow row = getRowAt(rowindex);
  return(row.getCellValueAtAsString(colindex));
}

public Object getValueAt(int rowindex, int visiblecolindex) {
  return ExtTableSorter.getValueAt(rowindex, visiblecolindex);
}

public String getValueAtAsString(int rowindex, int visiblecolindex) {
  return ExtTableSorter.getValueAtAsString(rowindex, visiblecolindex);
}

public void setValueAt(Object aValue, int rowindex, int visiblecolindex) {
  ExtTableSorter.setValueAt(aValue, rowindex, visiblecolindex);
}

public void setData(Vector newdata) {
  // Keeps the caller's Vector as DataVector, so later addRow and deleteRow calls also change the
  // caller's Vector.
  DataVector = newdata;
  Vector newrows = new Vector();
  int m = newdata.size();
  int n = Column_Names.length;
  int i, j;
  for (j=0; j<m; j++) {
    SqlRow origrow = (SqlRow)newdata.elementAt(j);
    SqlRow newrow = new SqlRow(origrow.getIndex());
    // Each row is projected over every column name, not capped by the row size as in addRow.
    for (i=0; i<n; i++) {
      if (getColumnVisibility(i)) {
        newrow.addElement(origrow.getCellValueAt(i));
      }
    }
    newrows.addElement(newrow);
  }
  // Table receives only the projected rows; the holder panel, when set, then gets the same data
  // through updateData.
  super.setData(newrows);
  if (TableHolderPanel != null) updateData(DataVector, TableHolderPanel, SizingType);
}

public void updateData(Vector newdata, JPanel panel) {
  DataVector = newdata;
  Vector newrows = new Vector();
  int m = newdata.size();
  int n = Column_Names.length;
  int i, j;
  for (j=0; j<m; j++) {
    SqlRow origrow = (SqlRow)newdata.elementAt(j);
    SqlRow newrow = new SqlRow(origrow.getIndex());
    for (i=0; i<n; i++) {
      if (getColumnVisibility(i)) {
        newrow.addElement(origrow.getCellValueAt(i));
      }
    }
    newrows.addElement(newrow);
  }
  // Same projection as setData, passed on together with the panel.
  super.updateData(newrows, panel);
}

public void updateData(Vector newdata, JPanel panel, int type) {
  DataVector = newdata;
  Vector newrows = new Vector();
  int m = newdata.size();
  int n = Column_Names.length;
  int i, j;
  for (j=0; j<m; j++) {
    SqlRow origrow = (SqlRow)newdata.elementAt(j);
    SqlRow newrow = new SqlRow(origrow.getIndex());
    for (i=0; i<n; i++) {
      if (getColumnVisibility(i)) {
        newrow.addElement(origrow.getCellValueAt(i));
      }
    }
    newrows.addElement(newrow);
  }
  // The variant with a sizing type, which addRow, deleteRow, modifyRow and setData call with
  // SizingType.
  super.updateData(newrows, panel, type);
}

/**
* Igény szerint be- vagy kikapcsolja a rejtett oszlopok bekapcsolásának vagy kikapcsolásának grafikus felületét.
* Csak akkor működik, ha a leszármazottat az App-os konstruktorral hívtuk meg.
*/ 
public void enableColumnVisibilityGUI(boolean enabled) {
  // The dialog needs the assistant for its buttons, translated texts and messages, so the GUI
  // cannot be enabled without an App.
  if (Ass == null) throw new UnsupportedOperationException("Use the proper constructor with providing App object");
  if (enabled) {
    // A second call with true keeps the listener already registered.
    if (this.MouseClickOnHeaderListener != null) return;
    this.MouseClickOnHeaderListener = new HeaderMouseListener(); 
    // One listener object serves both mouse and key events on the header.
    this.getTableHeader().addMouseListener(this.MouseClickOnHeaderListener);
    this.getTableHeader().addKeyListener(this.MouseClickOnHeaderListener);
  } else {
   if (this.MouseClickOnHeaderListener != null) {
      this.getTableHeader().removeMouseListener(this.MouseClickOnHeaderListener);
      this.getTableHeader().removeKeyListener(this.MouseClickOnHeaderListener);
      this.MouseClickOnHeaderListener = null;
    }
  }
}

/**
 * Does nothing while the GUI is off; otherwise it blocks until the modal dialog is closed, then
 * applies the answer.
 */
public void showColumnVisibilityDialog() {
  if (this.MouseClickOnHeaderListener != null) this.MouseClickOnHeaderListener.showDialog();
}

public TableModel getExtTableModel() {
  return(this.ExtTableModel);
}

public void updateUI() {
  super.updateUI();
  // The dialog is not part of the table's component tree, so a look-and-feel change has to be
  // pushed to it explicitly.
  if (this.MouseClickOnHeaderListener != null && this.MouseClickOnHeaderListener.Dialog != null) {
    SwingUtilities.updateComponentTreeUI(this.MouseClickOnHeaderListener.Dialog);
  }
}


/**
* A fejlécre kattintva vagy a numerikus 0 billentyűvel megnyitja az oszlopok láthatósága ablakot.
* Csak akkor működik, ha a GUI-t bekapcsolják a Table2 objektumra.
*/
class HeaderMouseListener extends KeyAdapter implements MouseListener {
  /**
   * Created on first use and reused afterwards.
   */
  ColumnVisibilityDialog Dialog;
  
  public void mouseReleased(MouseEvent e) {
    // Opens on a popup trigger or a single right click; the check runs on both release and click.
    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) showDialog();
  }

  public void mouseClicked(MouseEvent e) {
    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) showDialog();
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }
  
  public void keyPressed(KeyEvent e) {
    int keycode = e.getKeyCode();
    // Only the numpad 0 key opens the dialog, and only while the header has keyboard focus.
    if (keycode == KeyEvent.VK_NUMPAD0) showDialog();
  }

  private void showDialog() {
    // setVisible on the modal dialog blocks until OK or Cancel hides it, so applyChanges reads an
    // Answer that has already been set.
    if (Dialog == null) Dialog = new ColumnVisibilityDialog();
    Dialog.showDialog(); // modális
    Dialog.applyChanges(); // az OK-ra került változások megvalósítása
  }
}



/**
* Megmutat és lehetővé teszi az oszlopok láthatóságának megváltoztatását.
*/ 
class ColumnVisibilityDialog extends JDialog {
  JButton OkButton;
  JButton CancelButton;
  /**
   * Set to 0 by OK and 1 by Cancel; it starts at 0 as an int default.
   */
  int Answer;
  //
  List NonVisibleList;
  DefaultListModel NonVisibleListModel;
  Vector NonVisibleColumns;
  List VisibleList;
  DefaultListModel VisibleListModel;
  Vector VisibleColumns;
  JButton AddButton;
  JButton RemoveButton;
  
  ColumnVisibilityDialog() {
    super(ParentFrame, "", true);
    setResizable(false);
    // The window's close control does nothing, so OK and Cancel are the only ways to close the
    // dialog and Answer is always set by one of them.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    //
    ButtonPanel buttonpanel = new ButtonPanel();
    OkButton = ButtonFactory.CreateButton(ButtonFactory.OK, Ass.getApp(), "OK", "művelet elvégzése", "telvilia.gui.Table2#OkButton");
    buttonpanel.add(OkButton);
    OkButton.addActionListener (
      new ActionListener () {
        public void actionPerformed(ActionEvent e) {
          Answer = 0;
          setVisible(false);
        }
      }
    );
    CancelButton = ButtonFactory.CreateButton(ButtonFactory.CANCEL, Ass.getApp(), "mégsem", "bezárja ezt az ablakot", "telvilia.gui.Table2#CancelButton");
    buttonpanel.add(CancelButton);
    CancelButton.addActionListener(
      new ActionListener () {
        public void actionPerformed(ActionEvent e) {
          Answer = 1;
          setVisible(false);
        }
      }
    );
    //
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    c.add(createMainPanel(), BorderLayout.CENTER);
    c.add(buttonpanel, BorderLayout.SOUTH);
    c.validate();
  }
  
  private JPanel createMainPanel() {
    AddButton = ButtonFactory.CreateButton(27, Ass.getApp(), null, "hozzáadás nyomógomb", "telvilia.gui.Table2#AddButton");
    AddButton.setActionCommand("AddButton");
    AddButton.addActionListener (
      new ActionListener () {
        public void actionPerformed(ActionEvent e) {
          addVisible();
        }
      }
    );
    RemoveButton = ButtonFactory.CreateButton(28, Ass.getApp(), null, "eltávolítás nyomógomb", "telvilia.gui.Table2#RemoveButton");
    RemoveButton.setActionCommand("RemoveButton");
    RemoveButton.addActionListener (
      new ActionListener () {
        public void actionPerformed(ActionEvent e) {
          removeVisible();
        }
      }
    );
    NonVisibleListModel = new DefaultListModel();
    NonVisibleList = new List(NonVisibleListModel);
    Ass.setAccessibility(NonVisibleList, "rejtett oszlopok", "rejtett oszlopok (lista)", "telvilia.gui.Table2#NonVisibleList");
    // Any selection change re-evaluates which of the Add and Remove buttons are enabled.
    NonVisibleList.addListSelectionListener (
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateView();
        }
     }
   );
    NonVisibleList.addMouseListener ( // ha duplán rákattintunk, áthúzza a listáról
      new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            try {
              // locationToIndex maps the double-clicked point to an item, which is selected and
              // moved; any exception is swallowed and leaves the lists as they were.
              int index = NonVisibleList.locationToIndex(e.getPoint());
              NonVisibleList.setSelectedIndex(index);
              addVisible();
            } catch (Exception exc) {
            }
          }
        }
      }
    );
    VisibleListModel = new DefaultListModel();
    VisibleList = new List(VisibleListModel);
    Ass.setAccessibility(VisibleList, "látható oszlopok", "látható oszlopok (lista)", "telvilia.gui.Table2#VisibleList");
    VisibleList.addListSelectionListener (
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateView();
        }
      }
    );
    VisibleList.addMouseListener ( // ha duplán rákattintunk, áthúzza a listáról
      new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() == 2) {
            try {
              int index = VisibleList.locationToIndex(e.getPoint());
              VisibleList.setSelectedIndex(index);
              removeVisible();
            } catch (Exception exc) {
            }
          }
        }
      }
    );
    // Both lists show at most 10 rows and scroll beyond that. Example: 14 columns give 10 rows, 6
    // columns give 6.
    int count = Column_Names.length;
    if (count > 10) count = 10;
    NonVisibleList.setVisibleRowCount(count);
    VisibleList.setVisibleRowCount(count);
    JPanel cell1 = new JPanel(new BorderLayout());
    cell1.add(new JLabel(Ass.translateIt("Rejtett oszlopok:")), BorderLayout.NORTH);
    cell1.add(new JScrollPane(NonVisibleList), BorderLayout.CENTER);
    // The empty labels are spacers around the two buttons in a four-row grid.
    JPanel grid = new JPanel(new GridLayout(4, 1));
    grid.add(new JLabel("   "));
    grid.add(AddButton);
    grid.add(new JLabel("   "));
    grid.add(RemoveButton);
    JPanel cell2 = new JPanel(new FlowLayout());
    cell2.add(grid, BorderLayout.CENTER);
    JPanel cell3 = new JPanel(new BorderLayout());
    cell3.add(new JLabel(Ass.translateIt("Látható oszlopok:")), BorderLayout.NORTH);
    cell3.add(new JScrollPane(VisibleList), BorderLayout.CENTER);
    JPanel line = new JPanel(new BorderLayout());
    line.add(cell1, BorderLayout.WEST);
    line.add(cell2, BorderLayout.CENTER);
    line.add(cell3, BorderLayout.EAST);
    line.setBorder(GUI_.GetEmptyBorder());
    //
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(line, BorderLayout.CENTER);
    return(panel);
  }

  private void addVisible() {
    // Selected hidden columns are appended to the visible list; the contains checks keep entries
    // unique. List order does not matter, because applyChanges only tests membership.
    Object[] items = NonVisibleList.getSelectedValues();
    int n = items.length;
    int i;
    for (i=0; i<n; i++) {
      TableColumnObject tco = (TableColumnObject)items[i];
      synchronized (VisibleList) {
        if (!VisibleListModel.contains(tco)) VisibleListModel.addElement(tco);
      }
      synchronized (NonVisibleList) {
        if (NonVisibleListModel.contains(tco)) NonVisibleListModel.removeElement(tco);
      }
    }
    updateView();
  }
  
  private void removeVisible() {
    Object[] items = VisibleList.getSelectedValues();
    int n = items.length;
    // A table with one visible column cannot hide it; this returns before any message is shown.
    if (VisibleListModel.size() == 1) return;
    Vector yes = new Vector();
    Vector no = new Vector();
    int i;
    for (i=0; i<n; i++) {
      TableColumnObject tco = (TableColumnObject)items[i];
      if (isColumnInvisibleEnabled(tco.Name, tco.Index)) {
        yes.addElement(tco);
      } else {
        no.addElement(tco);
      }
    }
    // Refused column names are reported one per tab-indented line, even when the allowed part is
    // rejected by the next check.
    if (no.size() > 0) {
      StringBuffer sb = new StringBuffer();
      sb.append(UTIL_.CRLF);
      n = no.size();
      for (i=0; i<n; i++) {
        TableColumnObject tco = (TableColumnObject)no.elementAt(i);
        sb.append(UTIL_.TAB);
        sb.append(tco.Name);
        sb.append(UTIL_.CRLF);
      }
      Object[] args = {sb.toString()};
      String message = Ass.translateIt("A következő oszlopok nem rejthetők el: {0}", args);
      Ass.normalAppMessage(Table2.this, message);
    }
    // Hiding every visible column is refused, so at least one column always stays visible.
    if (yes.size() < 1 || yes.size() >= VisibleListModel.size()) return;
    // Example: with 3 visible and 2 allowed selections, both move and one column stays; selecting
    // all 3 makes yes.size() equal 3, and nothing moves.
    n = yes.size();
    for (i=0; i<n; i++) {
      TableColumnObject tco = (TableColumnObject)yes.elementAt(i);
      synchronized (VisibleList) {
        if (VisibleListModel.contains(tco)) VisibleListModel.removeElement(tco);
      }
      synchronized (NonVisibleList) {
        if (!NonVisibleListModel.contains(tco)) NonVisibleListModel.addElement(tco);
      }
    }
    updateView();
  }
  
  private void updateView() {
    // Remove is enabled only with a visible selection and more than one visible column; Add is
    // enabled only with a hidden selection.
    int all, selectedcount;
    boolean enabled;
    all = NonVisibleListModel.size();
    if (all == 1) { // olyan nincs, hogy egy van, de nincs is kiválasztva
      // Selecting the single hidden entry enables Add without a click.
      NonVisibleList.setSelectedIndex(0);
    }
    Object[] items = VisibleList.getSelectedValues();
    selectedcount = items.length;
    enabled = selectedcount == 0 ? false : true;
    RemoveButton.setEnabled(enabled);
    items = NonVisibleList.getSelectedValues();
    selectedcount = items.length;
    enabled = selectedcount == 0 ? false : true;
    AddButton.setEnabled(enabled);
    all = VisibleListModel.size();
    // Matches removeVisible's rule that the last visible column cannot be hidden.
    if (all == 1) {
      RemoveButton.setEnabled(false);
    }
  }
  
  /**
   * Rebuilds both lists from Column_Visibility on every opening, so moves from a cancelled session
   * are discarded; entries appear in real column order.
   */
  private void beforeShowInit() {
    TableColumnObject tco;
    NonVisibleListModel.removeAllElements();
    VisibleListModel.removeAllElements();
    int i, n = Column_Names.length;
    for (i=0; i<n; i++) {
      tco = new TableColumnObject(Column_Names[i], i);
      if (getColumnVisibility(i)) {
        VisibleListModel.addElement(tco);
      } else {
        NonVisibleListModel.addElement(tco);
      }
    }
    updateView();
  }
  
  void showDialog() {
    // The title is translated again on every opening, and pack sizes the dialog to the current
    // lists.
    setTitle(Ass.translateIt("Oszlopok láthatósága"));
    OkButton.setEnabled(true);
    CancelButton.setEnabled(true);
    beforeShowInit();
    pack();
    setLocationRelativeTo(ParentFrame);
    setVisible(true);
  }
  
  void applyChanges() {
    switch(Answer) {
      case 0: // OK
        // The old flags are captured before any change so the property event can report them.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        int n, i;
        n = Column_Names.length;
        // Each setColumnVisibility call whose flag actually changes rebuilds the model. Example:
        // hiding two columns rebuilds twice, and unchanged columns cost nothing.
        for (i=0; i<n; i++) {
          if (sb.length() > 0) sb.append(",");
          sb.append(getColumnVisibility(i));
        }
        String oldvalue2 = sb.toString();
        n = Column_Names.length;
        for (i=0; i<n; i++) {
          // A fresh instance finds its list entry because TableColumnObject equality compares name
          // and index.
          TableColumnObject tco = new TableColumnObject(Column_Names[i], i);
          if (VisibleListModel.contains(tco)) {
            Table2.this.setColumnVisibility(i, true);
          } else {
            Table2.this.setColumnVisibility(i, false);
          }
        }
        // v still holds the old rows after clearData swaps in a new Vector; addRow then appends
        // each row back and projects it with the new visibility.
        Vector v = DataVector;
        int m = v.size();
        Table2.this.clearData();
        int j;
        for (j=0; j<m; j++) {
          SqlRow row = (SqlRow)v.elementAt(j);
          addRow(row);
        }
        sb.setLength(0);
        n = Column_Names.length;
        for (i=0; i<n; i++) {
          if (sb.length() > 0) sb.append(",");
          sb.append(getColumnVisibility(i));
        }
        String newvalue2 = sb.toString();
        // Fires even when this Table2 has no listeners; no event reaches listeners if the old and
        // new strings are equal.
        Table2.this.firePropertyChange(Table2.PROPERTY_ColumnVisibilityDialog_OkButtonClicked, oldvalue2, newvalue2);
      break;
      case 1: // mégsem
      // Cancel leaves the table unchanged.
      break;
    }
  }
  
}


/**
 * List entry for one column. toString shows the name in the lists, and the real index keeps two
 * columns with the same name distinct. Equality on both fields lets DefaultListModel.contains and
 * removeElement work with freshly created instances.
 */
class TableColumnObject {
  String Name;
  int Index;
  
  TableColumnObject(String name, int index) {
    Name = name;
    Index = index;
  }
  
  public boolean equals(Object other) {
    if (other == null) return(false);
    if (!(other instanceof TableColumnObject)) return(false);
    TableColumnObject otco = (TableColumnObject)other;
    return(Name.equals(otco.Name) && Index == otco.Index);
  }
  
  public String toString() {
    return(Name);
  }
    
}


} /*Table2 vége*/
