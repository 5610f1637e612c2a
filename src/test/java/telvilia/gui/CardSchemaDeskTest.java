package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import telvilia.dat.DataEntryTest;
import telvilia.dat.InputManager;
import telvilia.dat.SchemaManager_2_;
import telvilia.dat.Table3;

/**
 * The card desk as a caller program outside telvilia.dat makes it, on DataEntryTest's database:
 * partners in the search panel, their orders in the table and the data panel.
 */
public class CardSchemaDeskTest
{
	private final DataEntryTest base = new DataEntryTest();

	@Before
	public void setUp() throws Exception { base.setUp(); }

	@After
	public void tearDown() throws Exception { base.tearDown(); }

	/** a single click on the partner in the search panel's tree */
	void choose(SearchPanel search, int partner) throws Exception
	{
		search.setSelectedID(Integer.valueOf(partner));
		SwingUtilities.invokeAndWait(() -> {
			TreeDefault tree = search.getTree();
			Rectangle r = tree.getRowBounds(tree.getMinSelectionRow());
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	public void aChosenPartnersOrdersAreShownAndOneIsAddedOnTheDataCard() throws Exception
	{
		base.jdbc.executeSQL("INSERT INTO TstOrder (RID, OrderNo, PartnerID, Qty) VALUES (10, 'E-2', 1, 1), (11, 'E-1', 1, 2), (12, 'E-3', 2, 3)");
		base.jdbc.executeSQL("INSERT INTO TstPartner (RID, Name, City) VALUES (3, 'Tóth', 'Eger')");
		JPanel parent = new JPanel();
		SchemaManager_2_ desk = new SchemaManager_2_(base.app.getAssistant(), base.jdbc, DataEntryTest.DeskParams(), parent);
		desk.createView();
		desk.activate();
		base.show(parent);
		SearchPanel search = desk.getSearchPanel();
		base.poll(() -> !search.SearchDesk.Controller.SearchThread.isRunning() && search.getTree().getRowCount() > 3, "the partners were not found");

		// the orders of Kovács, by order number; the partner code is shown by its name
		Table3 table = desk.getTableOnPanel().getTablePanel().getTable();
		choose(search, 1);
		base.poll(() -> table.getRowCount() == 2, "the orders were not loaded");
		assertEquals("E-1 E-2", table.getValueAt(0, 1) + " " + table.getValueAt(1, 1));
		String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> shown[0] = ((JLabel)table.getCellRenderer(0, 2).getTableCellRendererComponent(table, table.getValueAt(0, 2), false, false, 0, 2)).getText());
		assertEquals("Kovács", shown[0]);

		// Tóth has no orders: the empty table offers a new one on the data card
		choose(search, 3);
		base.poll(() -> desk.getDataOnPanel().isShowing(), "the data card did not come for a new order");
		assertTrue(base.messages.toString(), base.messages.toString().contains("A táblázat üres."));
		InputManager im = desk.getDataOnPanel().getInputManager();
		base.poll(() -> "by phone".equals(im.getInputField("TstOrder.Note").getTheText()), "the new order was not started");
		// the new order is Tóth's before anything is typed
		base.poll(() -> "Tóth".equals(im.getInputField("TstOrder.__PartnerID").getTheText()), "the new order is not under Tóth");
		assertEquals("3", im.getInputField("TstOrder.PartnerID").getTheText());
		SwingUtilities.invokeAndWait(() -> {
			im.getInputField("TstOrder.OrderNo").setTheText("F-1");
			desk.getDataOnPanel().getButtonPanel().OkButton.doClick();
		});
		base.poll(() -> desk.getTableOnPanel().isShowing() && table.getRowCount() == 1 && "F-1".equals(table.getValueAt(0, 1)), "the new order is not in the table");
		// the table is no longer empty, so the question is not asked again
		Thread.sleep(500);
		assertEquals(base.messages.toString(), 1, base.messages.stream().filter(m -> m.toString().contains("A táblázat üres.")).count());
	}
}
