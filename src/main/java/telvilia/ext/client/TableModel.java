/*
 * Holds table rows as SqlRow objects in a Vector and serves them to a Swing JTable, together with
 * column names and the data used to size the columns. The sizing mode selects one of four ways
 * initTable lays out widths: percentages of the view width, header text width, widest cell or
 * header text, or fixed pixels. updateData replaces the rows and then re-sizes only in the header
 * and content modes. Row and cell access swallows errors and returns fallback values instead of
 * throwing. Static helpers unwrap a TableSorter to reach this model, and cell editability can be
 * delegated to a reporter.
 */
package telvilia.ext.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import telvilia.gui.Table;
import telvilia.sql.SqlRow;

public class TableModel extends AbstractTableModel {

	/**
	 * Must be set by a constructor, initTable or another caller before getColumnCount is used; the
	 * no-argument constructor leaves it null.
	 */
	private String[] ColumnNames = null;
	/**
	 * Percent share per column, read only in percent mode.
	 */
	private int[] ColumnWidths = null;
	/**
	 * Preferred pixel width per column in percent mode; a zero entry means the column is sized
	 * from its percentage instead.
	 */
	private int[] ColumnPrefWidths = null;
	/**
	 * Pixel widths for SIZES_IN_PIXEL, filled by setColumnSizesInPixel and applied by
	 * setColumnsSizesInPixel.
	 */
	private int[] ColumnPixels = null;
	/**
	 * Elements are cast to SqlRow on every access; setData swaps in the caller's Vector itself.
	 */
	Vector data = new Vector(1, 1);

	int SizeType = SIZES_RATED_BY_HEADER;

	// Values of SizeType:
	// 0: SIZES_IN_PERCENT
	// 1: SIZES_RATED_BY_HEADER
	// 2: SIZES_RATED_BY_CONTENT
	// 3: SIZES_IN_PIXEL

	public static final int SIZES_IN_PERCENT = 0;
	public static final int SIZES_RATED_BY_HEADER = 1;
	public static final int SIZES_RATED_BY_CONTENT = 2;
	public static final int SIZES_IN_PIXEL = 3;
	public static final int GAP = 0;
	public static final int FIT_CONTENT_GAP = 10;

	public TableModel() {
	}

	/**
	 * The copy loop runs over the length of columnnames, so columnwidths must be at least as long.
	 */
	public TableModel(String[] columnnames, int[] columnwidths) {
		this();

		this.SizeType = SIZES_IN_PERCENT;
		this.ColumnNames = new String[columnnames.length];
		this.ColumnWidths = new int[columnwidths.length];

		for (int i = 0; i < columnnames.length; i++) {
			this.ColumnNames[i] = new String(columnnames[i]);
			this.ColumnWidths[i] = columnwidths[i];
		}
	}

	// Preferred size of each column is given too.

	public TableModel(String[] columnnames, int[] columnwidths,
			int[] prefcolumnwidths) {
		this();

		this.SizeType = SIZES_IN_PERCENT;
		this.ColumnNames = new String[columnnames.length];
		this.ColumnWidths = new int[columnwidths.length];
		this.ColumnPrefWidths = new int[prefcolumnwidths.length];

		for (int i = 0; i < columnnames.length; i++) {
			this.ColumnNames[i] = new String(columnnames[i]);
			this.ColumnWidths[i] = columnwidths[i];
			this.ColumnPrefWidths[i] = prefcolumnwidths[i];
		}
	}

	public TableModel(String[] columnnames) {
		this();

		this.SizeType = SIZES_RATED_BY_HEADER;
		this.ColumnNames = new String[columnnames.length];

		for (int i = 0; i < columnnames.length; i++) {
			this.ColumnNames[i] = new String(columnnames[i]);
		}
	}

	public int getColumnSizingType() {
		return SizeType;
	}

	public void setColumnSizingType(int type) {
		// Equal shares are filled in only when switching to percent mode without widths; existing
		// widths are kept.
		if (type == SIZES_IN_PERCENT
				&& (ColumnWidths == null || ColumnWidths.length == 0)) {
			ColumnWidths = new int[ColumnNames.length];
			// Integer division leaves a remainder: three columns get 33 each, and initTable later
			// gives the last column 100 - 66 = 34. An empty name array makes this divide by zero.
			int jj = 100 / ColumnNames.length;

			for (int i = 0; i < ColumnNames.length; i++)
				ColumnWidths[i] = jj;
		}

		this.SizeType = type;
	}

	public void setColumnSizesInPixel(int[] columnwidthsinpixel) {
		this.SizeType = SIZES_IN_PIXEL;
		// The length comes from ColumnNames, so the argument needs at least that many entries.
		this.ColumnPixels = new int[ColumnNames.length];

		for (int i = 0; i < ColumnNames.length; i++) {
			this.ColumnPixels[i] = columnwidthsinpixel[i];
		}
	}

	// Preferred width can be set for each column.
	public void setPreferredWidths(int[] prefwidths) {
		// Null clears the preferred widths, so percent mode falls back to the percentages alone.
		if (prefwidths == null) {
			this.ColumnPrefWidths = null;
			return;
		}

		this.ColumnPrefWidths = new int[prefwidths.length];

		for (int i = 0; i < prefwidths.length; i++) {
			this.ColumnPrefWidths[i] = prefwidths[i];
		}
	}

	public void setData(java.util.Vector newdata) {
		// The old rows are cleared through SwingHelper before the reference is replaced, and
		// listeners are then told the whole table changed.
		this.clearData();
		this.data = newdata;
		this.fireTableChanged(new TableModelEvent(this));
	}

	public void updateData(java.util.Vector newdata, JTable table, JPanel panel) {
		this.setData(newdata);

		// Percent and pixel layouts are not recomputed here; only initTable applies them.
		if (SizeType == SIZES_RATED_BY_HEADER) {
			this.setColumnsSizeToFitHeader(table, panel);
		} else if (SizeType == SIZES_RATED_BY_CONTENT) {
			this.setColumnsSizeToFitContent(table, panel);
		}
	}

	public void updateData(java.util.Vector newdata, JTable table,
			JPanel panel, int type) {
		// The type is set first so that the following update sizes columns by the new mode.
		setColumnSizingType(type);
		updateData(newdata, table, panel);
	}

	public void clearData() {
		// The clear and its change event are wrapped to run through SwingHelper's event dispatch
		// thread helper; any error is printed, not propagated.
		Runnable r = new Runnable() {
			public void run() {
				try {
					data.removeAllElements();
					fireTableChanged(new TableModelEvent(TableModel.this));
				} catch (Throwable t) {
					System.out
							.println("Got unexpected error in TableModel.clearData");
					t.printStackTrace();
				}
			}
		};

		SwingHelper.RunOnEventDispatchThread(r);
	}

	public int getColumnCount() {
		return ColumnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	// Column class is the class of the first non-null value in the column.

	public Class getColumnClass(int colindex) {
		// String is the fallback when the column has no rows or only null values.
		String s = new String();
		Class retval = s.getClass(); // default, String
		int rowno = getRowCount();

		Object o;
		boolean isnull = true;

		// Stops at the first non-null value: for the values null, 5, 7 the result is Integer. Each
		// call rescans from the first row.
		for (int ii = 0; isnull && ii < rowno; ii++) {
			o = getValueAt(ii, colindex);
			if (o != null) {
				retval = o.getClass();
				isnull = false;
			}
		}

		return retval;
	}

	public String getColumnName(int colindex) {
		return ColumnNames[colindex];
	}

	public SqlRow getRowAt(int rowindex) {
		SqlRow row;

		// An out-of-range index or a non-SqlRow element yields an empty SqlRow(0) instead of an
		// exception.
		try {
			row = (SqlRow) data.elementAt(rowindex);
		} catch (Exception e) {
			row = new SqlRow(0);
		}

		return row;
	}

	public Object getValueAt(int rowindex, int colindex) {
		Object retval = null;

		// On failure the cell shows a diagnostic string naming the row, column and exception, and
		// getColumnClass may then report String.
		try {
			SqlRow row = (SqlRow) data.elementAt(rowindex);
			retval = row.getCellValueAt(colindex);
		} catch (Exception e) {
			retval = new String("row:" + rowindex + ",col:" + colindex + ", "
					+ e);
		}

		return retval;
	}

	/**
	 * Returns the empty string when the row is missing or the lookup fails.
	 */
	public String getValueAtAsString(int rowindex, int colindex) {
		String retval = new String();

		try {
			SqlRow row = (SqlRow) data.elementAt(rowindex);
			retval = row.getCellValueAtAsString(colindex);
		} catch (Exception e) {
		} // row may be null

		return retval;
	}

	/**
	 * Failures are ignored, and no change event is fired on success either.
	 */
	public void setValueAt(Object value, int rowindex, int colindex) {
		try {
			SqlRow row = (SqlRow) data.elementAt(rowindex);
			row.setCellValueAt(colindex, value);
		} catch (Exception e) {
		} // row may be null
	}

	public void addRow(SqlRow newrow) {
		data.add(newrow);
		// The new row sits at the end: after adding to four rows, the event covers index 4 only.
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}

	public void deleteRow(int rowindex) {
		try {
			// The delete event fires only if the removal succeeded, because an exception skips it.
			data.removeElementAt(rowindex);
			fireTableRowsDeleted(rowindex, rowindex);
		} catch (Exception e) {
		}

	}

	public void modifyRow(SqlRow newrow, int rowindex) {
		try {
			// As with deleteRow, the update event fires only when the replacement succeeded.
			data.setElementAt(newrow, rowindex);
			fireTableRowsUpdated(rowindex, rowindex);
		} catch (Exception e) {
		}
	}

	/**
	 * Requires the table's column model to hold at least getColumnCount columns; percent mode also
	 * needs ColumnWidths of that length.
	 */
	public void initTable(JTable table) {
		TableModel tablemodel = this; // get table model (this)
		TableColumn column = null;
		int noc = tablemodel.getColumnCount();

		if (SizeType == SIZES_IN_PERCENT) {
			Dimension d = table.getPreferredScrollableViewportSize();
			int fullwidth = d.width;
			int sum = 0;

			for (int i = 0; i < noc; i++) {
				int percent = ColumnWidths[i];
				boolean tosize = true;

				if (ColumnPrefWidths != null && ColumnPrefWidths[i] != 0) {
					// A preferred width is turned into a percentage and rounded up so the running
					// sum stays in step: 120 of 600 pixels gives 20, then 21.
					int y = ColumnPrefWidths[i] * 100 / fullwidth;
					y++;
					percent = y;

					column = table.getColumnModel().getColumn(i);

					column.setMinWidth(15);
					column.setMaxWidth(fullwidth);
					column.setPreferredWidth(ColumnPrefWidths[i]);

					tosize = false;
				}

				// The last column takes whatever the others leave: with 30, 30 and any third
				// value, the last gets 100 - 60 = 40.
				if (i < noc - 1) {
					sum += percent;
				} else {
					percent = 100 - sum;
				}

				column = table.getColumnModel().getColumn(i);
				// For example, 600 pixels at 40 percent gives 240.
				int newsize = fullwidth * percent / 100;

				// Workaround: the minimum width may exceed the width
				// computed from the percent rate.
				if (column.getMinWidth() > newsize)
					column.setMinWidth(1);

				// Columns with a preferred width keep that width; their percentage only feeds the
				// running sum.
				if (tosize) {
					column.setPreferredWidth(newsize);
				}

				// Header values are rewritten from the names, and the header and content sizing
				// later read them back as Strings.
				column.setHeaderValue(new String(ColumnNames[i]));
			}

			table.repaint();

		} else if (SizeType == SIZES_RATED_BY_HEADER)
			setColumnsSizeToFitHeader(table, null);
		else if (SizeType == SIZES_RATED_BY_CONTENT)
			setColumnsSizeToFitContent(table, null);
		else if (SizeType == SIZES_IN_PIXEL)
			setColumnsSizesInPixel(table, null);
	}

	/**
	 * Replaces the names and percentages but leaves any earlier ColumnPrefWidths in place, so they
	 * still apply.
	 */
	public void initTable(JTable table, String[] columnnames, int[] columnwidths) {
		// Sets the column sizing to percent and
		// takes a new value for the columns width
		this.ColumnNames = new String[columnnames.length];
		this.ColumnWidths = new int[columnwidths.length];
		this.SizeType = SIZES_IN_PERCENT;
		for (int i = 0; i < columnnames.length; i++) {
			this.ColumnNames[i] = new String(columnnames[i]);
			this.ColumnWidths[i] = columnwidths[i];
		}

		initTable(table);
	}

	// Preferred size of each column is given too.

	public void initTable(JTable table, String[] columnnames,
			int[] columnwidths, int[] prefcolumnwidths) {
		// Sets the column sizing to percent and
		// takes a new value for the columns width
		this.ColumnNames = new String[columnnames.length];
		this.ColumnWidths = new int[columnwidths.length];
		this.ColumnPrefWidths = new int[prefcolumnwidths.length];
		this.SizeType = SIZES_IN_PERCENT;
		for (int i = 0; i < columnnames.length; i++) {
			this.ColumnNames[i] = new String(columnnames[i]);
			this.ColumnWidths[i] = columnwidths[i];
			this.ColumnPrefWidths[i] = prefcolumnwidths[i];
		}

		initTable(table);
	}

	private void setColumnsSizeToFitHeader(JTable table, JPanel panel) {
		TableColumn column = null;
		Dimension d = null;

		// Uses the panel's current size when one is given, otherwise the table's preferred
		// viewport size.
		if (panel == null) {
			d = table.getPreferredScrollableViewportSize();
		} else {
			d = panel.getSize();
		}

		int fullwidth = d.width;
		int sumwidth = 0;
		int nn = this.getColumnCount();

		for (int i = 0; i < nn; i++) {
			column = table.getColumnModel().getColumn(i);

			// header font is taken from the column's own header renderer, or the header's default
			TableCellRenderer tcr = column.getHeaderRenderer();
			if (tcr == null)
				tcr = table.getTableHeader().getDefaultRenderer();
			// The dummy value only yields a renderer component whose font is read; the real header
			// text is measured below.
			Component c = tcr.getTableCellRendererComponent(table,
					"columnheader", false, false, 0, i);

			Font headerfont = c.getFont();
			FontMetrics headerfm = table.getFontMetrics(headerfont);
			String columnheader = (String) column.getHeaderValue();

			column.setPreferredWidth(headerfm.stringWidth(columnheader) + GAP);
			sumwidth += column.getPreferredWidth();
		}

		// Spare width goes to the last column plus FIT_CONTENT_GAP: full 500, sum 420 and a last
		// column of 100 give 100 + 80 + 10 = 190.
		if (sumwidth < fullwidth) {
			int l = fullwidth - sumwidth;
			column = table.getColumnModel().getColumn(nn - 1);
			l += column.getPreferredWidth();

			column.setPreferredWidth(l + FIT_CONTENT_GAP);
		}

		// Turning off auto resize keeps the preferred widths as set, so wider content scrolls
		// horizontally instead of being squeezed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().resizeAndRepaint();
	}

	public void setColumnsSizeToFitContent(JTable table, JComponent panel) {
		JLabel label = new JLabel();
		// Cell text is measured with a default JLabel font, while headers use their renderer's
		// font.
		FontMetrics fm = label.getFontMetrics(label.getFont());

		TableColumn column = null;
		Dimension d = null;
		if (panel == null) {
			d = table.getPreferredScrollableViewportSize();
		} else {
			d = panel.getSize();

			// The larger of the panel's actual and preferred width is used as the target.
			Dimension pd = panel.getPreferredSize();
			if (pd.width > d.width) {
				d = pd;
			}
		}

		int fullwidth = d.width;
		int sumwidth = 0;
		String s = "";
		int nn = this.getColumnCount();
		int mm = this.getRowCount();
		int l = 0;
		int max = 0;

		// go through cols ...
		for (int col = 0; col < nn; col++) {
			max = 0; // ... compute maximal stringwidth over all cells ...
			// Every cell is measured, so the cost grows with rows times columns.
			for (int row = 0; row < mm; row++) {

				try {
					s = this.getValueAtAsString(row, col);
					l = fm.stringWidth(s); // this is in pixels!

				} catch (Exception e) {
					l = 0;
				}

				max = Math.max(max, l);
			}

			// ... compare with label width ...
			column = table.getColumnModel().getColumn(col);
			String columnheader = (String) column.getHeaderValue();

			// Header width needs to be calculated by its own header renderer, or the header's default
			TableCellRenderer tcr = column.getHeaderRenderer();
			if (tcr == null)
				tcr = table.getTableHeader().getDefaultRenderer();
			Component c = tcr.getTableCellRendererComponent(table,
					"columnheader", false, false, 0, col);
			Font headerfont = c.getFont();
			FontMetrics headerfm = table.getFontMetrics(headerfont);

			l = headerfm.stringWidth(columnheader);

			max = Math.max(max, l);

			// ... and set.
			column.setPreferredWidth(max + FIT_CONTENT_GAP);
			sumwidth += column.getPreferredWidth();
			// One column margin is counted per column in the total.
			sumwidth += table.getColumnModel().getColumnMargin();
		}

		// The try covers getColumn(nn - 1), which throws when there are no columns.
		try {
			if (sumwidth < fullwidth) {
				l = fullwidth - sumwidth;
				column = table.getColumnModel().getColumn(nn - 1);
				l += column.getPreferredWidth();
				// One margin is taken back from the last column's extra space.
				l -= table.getColumnModel().getColumnMargin();

				column.setPreferredWidth(l + GAP);
			}
		} catch (Exception e) {
		}

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().resizeAndRepaint();
	}

	/**
	 * setColumnSizesInPixel must have filled ColumnPixels first, with at least one entry per
	 * column.
	 */
	private void setColumnsSizesInPixel(JTable table, JPanel panel) {
		TableColumn column = null;
		Dimension d = null;

		if (panel == null) {
			d = table.getPreferredScrollableViewportSize();
		} else {
			d = panel.getSize();
		}

		int fullwidth = d.width;
		int sumwidth = 0;
		int nn = this.getColumnCount();

		for (int i = 0; i < nn; i++) {
			column = table.getColumnModel().getColumn(i);

			String columnheader = (String) column.getHeaderValue();

			column.setPreferredWidth(ColumnPixels[i]);
			sumwidth += column.getPreferredWidth();
		}

		if (sumwidth < fullwidth) {
			int l = fullwidth - sumwidth;
			column = table.getColumnModel().getColumn(nn - 1);
			l += column.getPreferredWidth();

			column.setPreferredWidth(l + FIT_CONTENT_GAP);
		}

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().resizeAndRepaint();
	}

	/*
	 * only methods for sorter
	 */

	public static javax.swing.table.TableModel GetTableModel(JTable table) {
		// Only one level of TableSorter is unwrapped.
		javax.swing.table.TableModel tablemodel = table.getModel();

		if (tablemodel instanceof TableSorter) {
			tablemodel = ((TableSorter) tablemodel).getModel();
		}

		return tablemodel;
	}

	// Returns the underlying TableModel, even if a sorter is used.

	public static TableModel GetTableModelOfTable(Table table)
			throws ClassCastException {
		// Throws ClassCastException when the unwrapped model is not this class.
		return (TableModel) GetTableModel(table);
	}

	/**
	 * When null, editability falls back to AbstractTableModel, which reports every cell as not
	 * editable.
	 */
	CellEditableReporter Reporter = null;

	public static interface CellEditableReporter {
		public boolean isCellEditable(int row, int column);
	}

	public void setCellEditableReporter(CellEditableReporter reporter) {
		Reporter = reporter;
	}

	/*
	 * Editability is decided by the reporter, if one is set.
	 */
	public boolean isCellEditable(int row, int column) {
		// Without a reporter every cell is read-only through the inherited default.
		if (Reporter == null) {
			return super.isCellEditable(row, column);
		}

		return Reporter.isCellEditable(row, column);
	}
}
