/*
 * Exercises the program's own Swing widgets directly, each test running its body through
 * InputFieldsTest.edt. The first test fills a Table2 with SqlRow rows built by row, sorts it by
 * clicks fed straight to the header's mouse listeners, changes, deletes and hides columns through
 * the sorted view, then exports it with DocFormatter and paginates it in a print preview. The
 * second builds a tree from row vectors with TreeHelper and checks a sorted list model and its
 * renderer. The third checks that buttons, labels and radio buttons built from the icon set get
 * their icons and texts.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import telvilia.ext.client.DocFormatter;
import telvilia.ext.client.MiddleOutput;
import telvilia.sql.SqlRow;

/** The sortable table, trees, lists and icon buttons as the program's panels use them. */
public class TableTreeButtonTest {

    /**
     * The SqlRow gets index as its row index, then the cells in argument order.
     */
    static SqlRow row(int index, Object... cells) {
        SqlRow r = new SqlRow(index);
        for (Object c : cells) r.addElement(c);
        return r;
    }

    /**
     * Calls every mouse listener of the header directly with one click at x, so sorting happens
     * before this returns, with no event queue involved.
     */
    static void clickHeader(JTableHeader header, int x) {
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false);
        for (MouseListener ml : header.getMouseListeners()) ml.mouseClicked(e);
    }

    @Test
    public void table2SortsByHeaderClickHidesColumnsAndChangesRowsThroughTheSorter() throws Exception {
        InputFieldsTest.edt(() -> {
            Table2 table = new Table2(new String[] { "Név", "Kor" }, new int[] { 50, 50 });
            // Giving the table and header a size and laying them out puts the columns' header
            // rectangles at real positions for the clicks.
            table.setSize(200, 100);
            table.getTableHeader().setSize(200, 20);
            table.doLayout();
            table.addRow(row(0, "Cecil", Integer.valueOf(30)));
            table.addRow(row(1, "Aladár", Integer.valueOf(50)));
            table.addRow(row(2, "Béla", Integer.valueOf(10)));

            // a click on the "Kor" header sorts by age, a second click turns the order round
            int korx = table.getTableHeader().getHeaderRect(1).x + 5;
            // Ages 30, 50 and 10 sort ascending as Béla, Cecil, Aladár; the second click makes it
            // Aladár, Cecil, Béla.
            clickHeader(table.getTableHeader(), korx);
            assertEquals("Béla", table.getValueAt(0, 0));
            assertEquals("Aladár", table.getValueAt(2, 0));
            clickHeader(table.getTableHeader(), korx);
            assertEquals("Aladár", table.getValueAt(0, 0));

            // change and delete address the row the user sees
            table.setCellValueAt(0, 0, "Ádám");
            // The new value shows both in the view and through getCellValueAt at the same visible
            // position.
            assertEquals("Ádám", table.getValueAt(0, 0));
            assertEquals("Ádám", table.getCellValueAt(0, 0));
            // View row 0 is the renamed Aladár; what remains in descending order is Cecil (30),
            // Béla (10).
            table.deleteRow(0);
            assertEquals(2, table.getRowCount());
            assertEquals("Cecil", table.getValueAt(0, 0));
            assertEquals("Cecil", table.getRowAt(0).getCellValueAt(0));

            // a hidden column leaves the view but stays in the rows
            // (refilled as the column dialog's applyChanges does)
            table.setColumnVisibility(0, false);
            // The rows are kept before clearData and added back with column 0 hidden.
            Vector data = table.DataVector;
            table.clearData();
            for (Object r : data) table.addRow((SqlRow) r);
            assertEquals(1, table.getVisibleColumnCount());
            assertEquals(1, table.getColumnCount());
            // The view's only column is now the age, while getCellValueAt(0, 0) below still gives
            // the name from the row.
            assertEquals(Integer.valueOf(30), table.getValueAt(0, 0));
            assertEquals("Cecil", table.getCellValueAt(0, 0));
            table.setColumnVisibility(0, true);
            // With the column visible again, setData brings back both columns.
            table.setData(data);
            assertEquals(2, table.getColumnCount());
            assertEquals("Cecil", table.getValueAt(0, 0));

            // export through the renderers, and the print preview's page count
            DocFormatter doc = new DocFormatter(DocFormatter.FORMAT_CSV);
            doc.addTableWithBorder(table);
            doc.finishOutput();
            String csv = doc.getFinishedDocument();
            // The CSV holds the header text and the cell values.
            assertTrue(csv, csv.contains("Név") && csv.contains("Cecil") && csv.contains("Béla"));
            DocFormatter html = new DocFormatter(DocFormatter.FORMAT_HTML);
            html.setTitle("Partners");
            html.addTableWithBorder(table);
            html.finishOutput();
            String htmltext = html.getFinishedDocument();
            // (?s) lets "." match line breaks, so the pattern spans the whole document.
            assertTrue(htmltext, htmltext.matches("(?s)<html>.*<head>.*<title>Partners</title>.*</head>.*Cecil.*"));

            JPanel title = new JPanel();
            title.setSize(200, 40);
            PageFormat page = new PageFormat();
            // The preview lays out the title panel and the table on a default PageFormat: two rows
            // fit on one page, 202 rows need more after paginate.
            PrintPreviewRenderer preview = new PrintPreviewRenderer(null, null, new MiddleOutput(title, table), page, null);
            assertEquals(1, preview.getNumberOfPages());
            for (int i = 0; i < 200; i++) table.addRow(row(10 + i, "N" + i, Integer.valueOf(i)));
            preview.paginate();
            assertTrue(preview.getNumberOfPages() > 1);
            assertTrue(preview.nextPage());
        });
    }

    @Test
    public void treeBuiltFromRowsAndSortedList() throws Exception {
        InputFieldsTest.edt(() -> {
            TreeDefault tree = new TreeDefault(new DefaultMutableTreeNode("gyökér"));
            TreeHelper helper = new TreeHelper(tree);
            Vector rows = new Vector();
            rows.add(new Vector(java.util.Arrays.asList("Pest", "Buda ")));
            rows.add(new Vector(java.util.Arrays.asList("Pest", "Óbuda")));
            rows.add(new Vector(java.util.Arrays.asList("Vác", null)));
            // Each row is a path: Pest appears once with two children, "Buda " is stored trimmed
            // as "Buda", and Vác with a null second element gets no child.
            helper.setData(rows);
            DefaultMutableTreeNode root = TreeHelper.getRootNodeOfTree(tree);
            assertEquals(2, root.getChildCount());
            DefaultMutableTreeNode pest = (DefaultMutableTreeNode) root.getChildAt(0);
            assertEquals("Pest", pest.getUserObject());
            assertEquals(2, pest.getChildCount());
            assertEquals("Buda", ((DefaultMutableTreeNode) pest.getChildAt(0)).getUserObject());
            assertEquals(0, root.getChildAt(1).getChildCount());
            // the icons of the tree go to its renderer
            javax.swing.ImageIcon leaf = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(4, 4, 1));
            // The same icon instance reaches the tree's renderer.
            helper.setLeafIcon(leaf);
            assertSame(leaf, helper.getRenderer().getLeafIcon());

            // the sorted list keeps the objects it was given, in name order
            ListModelSorted model = new ListModelSorted();
            // b is added before a; the model orders by name, so a ends up at index 0.
            TreeNodeWithID b = new TreeNodeWithID("Béla", "2", "b"), a = new TreeNodeWithID("Aladár", "1", "a");
            model.addElement(b);
            model.addElement(a);
            assertSame(a, model.getElementAt(0));
            assertSame(b, model.getElementAt(1));
            List list = new List(model);
            // The list's renderer shows the node's toString text.
            java.awt.Component c = list.getCellRenderer().getListCellRendererComponent(list, a, 0, false, false);
            assertEquals(a.toString(), ((JLabel) c).getText());
        });
    }

    @Test
    public void iconButtonsAndLabelsTakeTheirIconsFromTheIconSet() throws Exception {
        InputFieldsTest.edt(() -> {
            Button button = ButtonFactory.MakeButton(26, "Tallóz", "Fájl választása");
            assertEquals("Tallóz", button.getText());
            assertNotNull(button.getIcon());
            // The icon is the one whose resource name ends with ButtonFactory/filechooser_16.png.
            assertTrue(button.getNormalIconResourceName().endsWith("ButtonFactory/filechooser_16.png"));

            ChangeableIconResource res = ButtonFactory.MakeChangeableIconResource(26);
            LabelWithChangeableIcon label = new LabelWithChangeableIcon("fájl", res);
            assertNotNull(label.getIcon());
            assertEquals(res.getNormalIconResourceName(), label.getNormalIconResourceName());
            // The label keeps an icon after updateUI, which a look and feel change calls.
            label.updateUI();
            assertNotNull(label.getIcon());
            assertNotNull(new LabelWithChangeableIcon2(res).getIcon());

            // Built with the App from InputFieldsTest.
            RadioButton radio = new RadioButton(InputFieldsTest.app(), "igen", "válasz", null);
            radio.setSelected(true);
            assertTrue(radio.isSelected());
        });
    }
}
