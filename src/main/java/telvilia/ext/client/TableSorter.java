/*
 * A sorting view over a table model (the classic TableMap/TableSorter pattern). Indexes maps view
 * rows to model rows. A click on a column header sorts by that column: ascending first, a second
 * click on the same column descending (Shift+click always descending). The order stays while rows
 * are added (appended at the end), changed or deleted through the sorter; replacing the whole data
 * (setData, clearData) resets it to the model's order, and Table2.reSortByLast sorts again.
 */
package telvilia.ext.client;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import telvilia.ext.LingualTranslatorSupport;
import telvilia.sql.SqlRow;

public class TableSorter extends AbstractTableModel implements TableModelListener {

	public static final int STATE_ASCENDING = 0;
	public static final int STATE_DESCENDING = 1;

	protected javax.swing.table.TableModel Model;
	/** Indexes[viewrow] is the model row shown there. */
	protected int[] Indexes;
	protected boolean SortingEnabled = true;
	/** -1 until the first sort. */
	protected int LastSortedColumnIndex = -1;
	protected int LastSortedColumnState = STATE_ASCENDING;
	protected App MainApp;
	protected JTableHeader Header;
	protected MouseAdapter HeaderListener;

	public TableSorter(javax.swing.table.TableModel model) {
		Model = model;
		Model.addTableModelListener(this);
		reallocateIndexes();
	}

	public javax.swing.table.TableModel getModel() {
		return Model;
	}

	/** The application whose assistant reports a failed sort. */
	public void setMainApp(App app) {
		MainApp = app;
	}

	public void setSortingEnabled(boolean enabled) {
		SortingEnabled = enabled;
	}

	public boolean getSortingEnabled() {
		return SortingEnabled;
	}

	/** Detaches the sorter from its model and from the table header. */
	public void deactivate() {
		Model.removeTableModelListener(this);
		if (Header != null && HeaderListener != null) {
			Header.removeMouseListener(HeaderListener);
		}
		Header = null;
		HeaderListener = null;
	}

	public int getLastSortedColumnIndex() {
		return LastSortedColumnIndex;
	}

	/** @return STATE_DESCENDING (1) or STATE_ASCENDING (0). */
	public int getLastSortedColumnState() {
		return LastSortedColumnState;
	}

	public int getRealRowIndex(int visiblerowindex) {
		return Indexes[visiblerowindex];
	}

	/** @return the view row of a model row, -1 if there is none. */
	public int getVisibleRowIndex(int realrowindex) {
		for (int i = 0; i < Indexes.length; i++) {
			if (Indexes[i] == realrowindex) return i;
		}
		return -1;
	}

	public void deleteRow(int rowindex) {
		((TableModel)Model).deleteRow(Indexes[rowindex]);
	}

	public void modifyRow(SqlRow newrow, int rowindex) {
		((TableModel)Model).modifyRow(newrow, Indexes[rowindex]);
	}

	// The TableModel methods, with view row indexes.

	public int getRowCount() {
		return Indexes.length;
	}

	public int getColumnCount() {
		return Model.getColumnCount();
	}

	public String getColumnName(int column) {
		return Model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return Model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return Model.isCellEditable(Indexes[row], column);
	}

	public Object getValueAt(int row, int column) {
		return Model.getValueAt(Indexes[row], column);
	}

	public String getValueAtAsString(int row, int column) {
		if (Model instanceof TableModel) {
			return ((TableModel)Model).getValueAtAsString(Indexes[row], column);
		}
		Object o = Model.getValueAt(Indexes[row], column);
		return (o == null) ? "" : o.toString();
	}

	public void setValueAt(Object value, int row, int column) {
		Model.setValueAt(value, Indexes[row], column);
	}

	/** Sorts the rows by the values of a model column. */
	public void sortByColumn(int column, boolean ascending) {
		checkModel();
		Integer[] rows = new Integer[Indexes.length];
		for (int i = 0; i < rows.length; i++) rows[i] = Integer.valueOf(Indexes[i]);
		final int col = column;
		final Collator collator = Collator.getInstance(LingualTranslatorSupport.GetLocale());
		Comparator c = new Comparator() {
			public int compare(Object a, Object b) {
				return compareValues(Model.getValueAt(((Integer)a).intValue(), col),
				                     Model.getValueAt(((Integer)b).intValue(), col), collator);
			}
		};
		if (!ascending) c = java.util.Collections.reverseOrder(c);
		// Arrays.sort on objects is stable, so equal values keep their previous order.
		Arrays.sort(rows, c);
		for (int i = 0; i < rows.length; i++) Indexes[i] = rows[i].intValue();
		LastSortedColumnIndex = column;
		LastSortedColumnState = ascending ? STATE_ASCENDING : STATE_DESCENDING;
		fireTableChanged(new TableModelEvent(this));
	}

	/** Nulls first; numbers, dates and booleans by value, text by the locale's collation. */
	protected static int compareValues(Object o1, Object o2, Collator collator) {
		if (o1 == null && o2 == null) return 0;
		if (o1 == null) return -1;
		if (o2 == null) return 1;
		if (o1 instanceof Number && o2 instanceof Number) {
			return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
		}
		if (o1 instanceof Date && o2 instanceof Date) {
			long t1 = ((Date)o1).getTime();
			long t2 = ((Date)o2).getTime();
			return (t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1);
		}
		if (o1 instanceof Boolean && o2 instanceof Boolean) {
			boolean b1 = ((Boolean)o1).booleanValue();
			boolean b2 = ((Boolean)o2).booleanValue();
			return (b1 == b2) ? 0 : (b1 ? 1 : -1);
		}
		if (o1 instanceof String && o2 instanceof String) {
			return collator.compare(o1, o2);
		}
		if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
			return ((Comparable)o1).compareTo(o2);
		}
		return collator.compare(o1.toString(), o2.toString());
	}

	/** Clicks on the table's column headers sort by that column while sorting is enabled. */
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableview = table;
		tableview.setColumnSelectionAllowed(false);
		if (Header != null && HeaderListener != null) {
			Header.removeMouseListener(HeaderListener);
		}
		HeaderListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (!SortingEnabled || e.getClickCount() != 1) return;
				int viewcolumn = tableview.getColumnModel().getColumnIndexAtX(e.getX());
				int column = tableview.convertColumnIndexToModel(viewcolumn);
				if (column == -1) return;
				boolean ascending = true;
				if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0
				    || (column == LastSortedColumnIndex && LastSortedColumnState == STATE_ASCENDING)) {
					ascending = false;
				}
				try {
					sortByColumn(column, ascending);
				} catch (Exception ex) {
					if (MainApp != null) MainApp.getAssistant().RunError("TableSorter.sortByColumn", ex);
					else ex.printStackTrace();
				}
			}
		};
		Header = tableview.getTableHeader();
		Header.addMouseListener(HeaderListener);
	}

	/** Follows the changes of the model, keeping the current order where it can. */
	public void tableChanged(TableModelEvent e) {
		int first = e.getFirstRow();
		int last = e.getLastRow();
		int type = e.getType();
		if (first == TableModelEvent.HEADER_ROW || last == Integer.MAX_VALUE
		    || first < 0 || Indexes.length + countOf(e) != Model.getRowCount()) {
			// whole data or structure replaced
			reallocateIndexes();
			TableModelEvent ev = (first == TableModelEvent.HEADER_ROW)
				? new TableModelEvent(this, TableModelEvent.HEADER_ROW)
				: new TableModelEvent(this);
			fireTableChanged(ev);
			return;
		}
		int n = last - first + 1;
		if (type == TableModelEvent.INSERT) {
			int oldcount = Indexes.length;
			int[] ni = new int[oldcount + n];
			for (int i = 0; i < oldcount; i++) {
				ni[i] = (Indexes[i] >= first) ? Indexes[i] + n : Indexes[i];
			}
			// the new rows go to the end of the view
			for (int i = 0; i < n; i++) ni[oldcount + i] = first + i;
			Indexes = ni;
			fireTableRowsInserted(oldcount, oldcount + n - 1);
		} else if (type == TableModelEvent.DELETE) {
			int[] ni = new int[Indexes.length - n];
			int k = 0;
			int deletedview = -1;
			for (int i = 0; i < Indexes.length; i++) {
				int r = Indexes[i];
				if (r >= first && r <= last) {
					deletedview = i;
					continue;
				}
				ni[k++] = (r > last) ? r - n : r;
			}
			Indexes = ni;
			if (n == 1) fireTableRowsDeleted(deletedview, deletedview);
			else fireTableDataChanged();
		} else {
			for (int r = first; r <= last; r++) {
				int v = getVisibleRowIndex(r);
				if (v != -1) fireTableRowsUpdated(v, v);
			}
		}
	}

	/** The change in the row count an event stands for. */
	private static int countOf(TableModelEvent e) {
		int n = e.getLastRow() - e.getFirstRow() + 1;
		if (e.getType() == TableModelEvent.INSERT) return n;
		if (e.getType() == TableModelEvent.DELETE) return -n;
		return 0;
	}

	/** Resets the view to the model's order. */
	protected void reallocateIndexes() {
		int n = Model.getRowCount();
		Indexes = new int[n];
		for (int i = 0; i < n; i++) Indexes[i] = i;
	}

	/** Resets the order if the model's row count went out of step with it. */
	protected void checkModel() {
		if (Indexes.length != Model.getRowCount()) reallocateIndexes();
	}
}
