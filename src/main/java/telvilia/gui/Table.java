/*
 * A JTable that installs TableHeaderRenderer on its columns, keeps row selection on, starts with
 * the first row selected and ignores selection changes while disabled. Data operations delegate to
 * the project's own table model, found through GetTableModelOfTable. The static helpers size
 * columns to their widest content and rows to the label font height, and updateUI reapplies that
 * row height on every look-and-feel change.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Table extends JTable implements TableModelListener, Scrollable,
        TableColumnModelListener, ListSelectionListener, CellEditorListener,
        Accessible
{
    private int prevRow;

    public Table()
    {
        super(null, null, null);
        init();
    }

    public Table(TableModel tablemodel)
    {
        super(tablemodel, null, null);
        init();
    }

    public Table(TableModel tablemodel, TableColumnModel tablecolumnmodel)
    {
        super(tablemodel, tablecolumnmodel, null);
        init();
    }

    public Table(TableModel tablemodel, TableColumnModel tablecolumnmodel,
            ListSelectionModel listselectionmodel)
    {
        super(tablemodel, tablecolumnmodel, listselectionmodel);
        init();
    }

    public Table(int numrows, int numcolumns)
    {
        super(numrows, numcolumns);
        init();
    }

    public Table(Vector rowdata, Vector columnnames)
    {
        super(rowdata, columnnames);
        init();
    }

    public Table(Object[][] rowdata, Object[] columnnames)
    {
        super(rowdata, columnnames);
        init();
    }

    /**
     * Every constructor calls this after the JTable constructor. Only the columns present at this
     * point get the header renderer, which getColumnHeaderFont and SumWidth depend on.
     */
    protected void init()
    {
        prevRow = -2;
        setCellSelectionEnabled(false);
        TableHeaderRenderer hr = new TableHeaderRenderer();
        TableColumnModel tcm = getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++)
        {
            tcm.getColumn(i).setHeaderRenderer(hr);
        }
        if (getModel().getRowCount() > 0)
            setRowSelectionInterval(0, 0);
        setRowSelectionAllowed(true);
    }


    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // While the table is disabled, selection events are dropped, so the table does not react
        // to them.
        if (isEnabled())
            super.valueChanged(listselectionevent);
    }

    public int getSelectedRow()
    {
        // Clamps a selection index left beyond a shrunken model: with 3 rows a stale index 5
        // returns 2, with an empty model any index becomes -1, and -1 stays -1.
        int selRow = super.getSelectedRow();
        if (selRow >= getModel().getRowCount())
            selRow = getModel().getRowCount() - 1;
        return selRow;
    }

    public void clearData()
    {
        try
        {
            // A ClassCastException from the lookup or the call is swallowed, and the method then
            // does nothing more; the data methods below follow the same pattern.
            telvilia.ext.client.TableModel tablemodel = telvilia.ext.client.TableModel.GetTableModelOfTable(this);
            tablemodel.clearData();
        }
        catch (ClassCastException cce)
        {
        }
    }

    public void setData(Vector newdata)
    {
        try
        {
            telvilia.ext.client.TableModel tablemodel = telvilia.ext.client.TableModel.GetTableModelOfTable(this);
            tablemodel.setData(newdata);
        }
        catch (ClassCastException cce)
        {
        }
    }

    public void updateData(Vector newdata, JPanel panel)
    {
        try
        {
            telvilia.ext.client.TableModel tablemodel = telvilia.ext.client.TableModel.GetTableModelOfTable(this);
            tablemodel.updateData(newdata, this, panel);
        }
        catch (ClassCastException cce)
        {
        }
    }

    public void updateData(Vector newdata, JPanel panel, int type)
    {
        try
        {
            telvilia.ext.client.TableModel tablemodel = telvilia.ext.client.TableModel.GetTableModelOfTable(this);
            tablemodel.updateData(newdata, this, panel, type);
        }
        catch (ClassCastException cce)
        {
        }
    }

    public String getColumnHeaderString(int colindex)
    {
        // Any failure, such as a bad index or a null header value, yields the empty string.
        String header = new String();
        try
        {
            TableColumn column = this.getColumnModel().getColumn(colindex);
            header = column.getHeaderValue().toString();
        }
        catch (Exception e)
        {
        }
        return header;
    }

    public Font getColumnHeaderFont(int colindex)
    {
        TableColumn column = this.getColumnModel().getColumn(colindex);
        javax.swing.table.TableCellRenderer tcr = column.getHeaderRenderer();
        if (tcr == null) tcr = getTableHeader().getDefaultRenderer();
        // The header renderer renders a placeholder value at row 0 only so its font can be read.
        Component c = tcr.getTableCellRendererComponent(this, "columnheader", false, false, 0, colindex);
        return c.getFont();
    }

    /**
     * Each column's preferred width becomes the widest of its cell strings in the table font and
     * its header text in the header font. Example: cells 12 and 24 px wide under a 30 px header
     * give 30. A cell whose string cannot be read counts as 0.
     */
    public static int SumWidth(Table table)
    {
        FontMetrics fm = table.getFontMetrics(table.getFont());
        TableColumn column = null;
        telvilia.ext.client.TableModel tablemodel = telvilia.ext.client.TableModel.GetTableModelOfTable(table);
        int sumwidth = 0;
        String s = "";
        int nn = tablemodel.getColumnCount();
        int mm = tablemodel.getRowCount();
        int l = 0;
        int max = 0;
        for (int col = 0; col < nn; col++)
        {
            int viewcol = table.convertColumnIndexToView(col);
            if (viewcol < 0)
                continue;
            max = 0;
            for (int row = 0; row < mm; row++)
            {
                try
                {
                    s = tablemodel.getValueAtAsString(row, col);
                    l = fm.stringWidth(s);
                }
                catch (Exception e)
                {
                    l = 0;
                }
                max = Math.max(max, l);
            }
            column = table.getColumnModel().getColumn(viewcol);
            String columnheader = (String) column.getHeaderValue();
            javax.swing.table.TableCellRenderer tcr = column.getHeaderRenderer();
            if (tcr == null) tcr = table.getTableHeader().getDefaultRenderer();
            Component c = tcr.getTableCellRendererComponent(table,
                    "columnheader", false, false, 0, viewcol);
            Font headerfont = c.getFont();
            FontMetrics headerfm = table.getFontMetrics(headerfont);
            l = headerfm.stringWidth(columnheader);
            max = Math.max(max, l);
            column.setPreferredWidth(max + 0);
            // The sum reads back getPreferredWidth, so it includes any clamping of the set width
            // to the column's minimum and maximum.
            sumwidth += column.getPreferredWidth();
        }
        return sumwidth;
    }

    public static int CalculateProperRowHeight(JTable table)
    {
        JLabel label = new JLabel("XXX");
        Dimension d = label.getPreferredSize();
        int x = d.height;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        // The preferred-size height read above is overwritten, so only the font height counts,
        // plus the intercell spacing above and below. Example: a font height of 16 and a spacing
        // of 1 give 18.
        x = fm.getHeight();
        int h = x + table.getIntercellSpacing().height * 2;
        return h;
    }


    public void updateUI()
    {
        super.updateUI();
        setRowHeight(CalculateProperRowHeight(this));
    }
}
