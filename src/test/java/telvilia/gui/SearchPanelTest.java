/*
 * Drives the search desk of a SearchPanel as a caller would, against a new in-memory Derby
 * database for each test built from the TstPartner script, with Name and City marked as the
 * searchable order fields. The App given to the panel is a dynamic proxy created once:
 * getAssistant returns an AppAssistant_ that records error windows in Errors instead of showing
 * them, and newJDBCInstance returns the current test's LocalJDBC. search sets order, pattern and
 * search type on the event thread and clicks the start button; waitForResult then waits for the
 * search thread, flushes the event queue and turns any recorded error into a failure. tree() turns
 * the result tree into a string so each test can compare its whole content.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import hu.telvilia.epa.client.AppAssistant_;
import telvilia.ext.client.App;
import telvilia.sql.DCT;
import telvilia.sql.server.LocalJDBC;
import telvilia.sql.server.LocalJDBCTest;

/**
 * The search desk as a caller of the library starts it (new SearchPanel(object, app, params), the
 * database asked from the App), on an in-memory Derby database made from schema.sql with the
 * TstPartner table model; Name (the unique name) and City are offered as order fields.
 */
public class SearchPanelTest {

	/**
	 * Incremented in setUp so each test gets its own database name; insert uses the same number to
	 * connect to it.
	 */
	private static int DbNO = 0;
	/**
	 * Replaced in each setUp; the proxy reads this field on every call, so it always hands out the
	 * current test's connection.
	 */
	private static LocalJDBC Jdbc;
	/** error windows the desk would have shown */
	private static final List Errors = new ArrayList();
	/**
	 * Created lazily by app() and kept for the whole class.
	 */
	private static App App;

	/**
	 * Set by createPanel; tearDown stops its search only when one was created.
	 */
	private SearchPanel panel;

	interface Body { void run() throws Exception; }

	/**
	 * Runs body with invokeAndWait and rethrows its failure on the calling thread, so assertion
	 * errors raised on the event thread still fail the test.
	 */
	static void edt(final Body body) throws Exception {
		final Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try { body.run(); }
				catch (Throwable t) { failure[0] = t; }
			}
		});
		if (failure[0] instanceof Exception) throw (Exception) failure[0];
		if (failure[0] != null) throw (Error) failure[0];
	}

	/**
	 * ass is filled after the proxy exists, because AppAssistant_ needs the App in its
	 * constructor; the handler reads it only when called.
	 */
	static synchronized App app() {
		if (App == null) {
			final AppAssistant_[] ass = new AppAssistant_[1];
			App = (App) java.lang.reflect.Proxy.newProxyInstance(SearchPanelTest.class.getClassLoader(),
				new Class[] { App.class }, (proxy, method, args) -> {
					if (method.getName().equals("getAssistant")) return ass[0];
					if (method.getName().equals("newJDBCInstance")) return Jdbc;
					// Methods returning boolean get false, since a proxy handler returning null
					// for a primitive return type makes the call throw NullPointerException; all
					// others get null.
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
			ass[0] = new AppAssistant_(App) {
				protected void errorWindow_(Component dad, String caption, String unableWhat, Throwable cause) {
					// Keeps the cause, or an Exception carrying unableWhat when there is none;
					// waitForResult reads the list under the same lock.
					synchronized (Errors) { Errors.add(cause != null ? cause : new Exception(unableWhat)); }
				}
			};
		}
		return App;
	}

	@Before
	public void setUp() throws Exception {
		// The database name is memory:searchpaneltest followed by DbNO, and create=true makes it
		// on first connect.
		DCT dct = new DCT("APP", DCT.DERBY, "", "memory:searchpaneltest" + (++DbNO), "app", "app",
			"org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true");
		Jdbc = new LocalJDBC(dct);
		// The script's statements are split on ";".
		Jdbc.executeBatch(LocalJDBCTest.Script("TstPartner.sql"), ";");
		// Name and City are the order fields on offer, in this order
		Jdbc.executeBatch("UPDATE GlxyTCV SET IsSearchable='y', IsFastSearchable='y', SearchOrder=1"
			+ " WHERE TableName='TstPartner' AND FieldName='Name';\n"
			+ "UPDATE GlxyTCV SET IsSearchable='y', IsFastSearchable='y', SearchOrder=2"
			+ " WHERE TableName='TstPartner' AND FieldName='City'", ";");
		// The list is static, so errors from an earlier test are cleared.
		Errors.clear();
	}

	@After
	public void tearDown() throws Exception {
		if (panel != null) stop();
		Jdbc.close();
	}

	private void stop() throws Exception {
		edt(() -> panel.stopSearch());
	}

	/** rows of TstPartner: RID 1, 2, ... with the names and cities given in pairs */
	private void insert(String... namecity) throws Exception {
		// A plain JDBC connection by URL to the same in-memory database. Values come in name, city
		// pairs, and RID is i / 2 + 1: the third pair gets RID 3. An odd count makes namecity[i +
		// 1] throw ArrayIndexOutOfBoundsException.
		try (Connection con = DriverManager.getConnection("jdbc:derby:memory:searchpaneltest" + DbNO, "app", "app");
			PreparedStatement ps = con.prepareStatement("INSERT INTO TstPartner (RID, Name, City) VALUES (?, ?, ?)")) {
			for (int i = 0; i < namecity.length; i += 2) {
				ps.setInt(1, i / 2 + 1);
				ps.setString(2, namecity[i]);
				ps.setString(3, namecity[i + 1]);
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	private void fewPartners() throws Exception {
		// RIDs 1 to 5: Kovács, Bíró, Kiss, Nagy, Kertész.
		insert("Kovács", "Szeged", "Bíró", "Pécs", "Kiss", "Debrecen", "Nagy", "Győr", "Kertész", "Budapest");
	}

	private SearchPanel createPanel(Properties params) throws Exception {
		// Set on the caller's object, so the Properties kept by a test carry Category too.
		params.setProperty("Category", "Glxy");
		edt(() -> panel = new SearchPanel("TstPartner", app(), params));
		return panel;
	}

	/** Starts the search as the desk's start button does and waits for its result. */
	private void search(String order, String pattern) throws Exception {
		search(order, pattern, null);
	}

	/** searchtype: the ID of a search type, or null for the one the typed pattern leaves chosen */
	private void search(String order, String pattern, String searchtype) throws Exception {
		edt(() -> {
			// setSearchOrder returns more than -1 when the order is on offer.
			assertTrue(panel.setSearchOrder(order) > -1);
			panel.SearchDesk.TextToSearchFor.setText(pattern);
			if (searchtype != null) panel.SearchDesk.SearchTypeChoice.setSelectedID(searchtype);
			// doClick(0) presses the button without the usual pause.
			panel.SearchDesk.StartSearch.doClick(0);
		});
		waitForResult();
	}

	private void waitForResult() throws Exception {
		// The search may take up to 10 seconds; the thread is checked every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (panel.SearchDesk.Controller.SearchThread.isRunning()) {
			if (System.currentTimeMillis() > end) fail("the search did not finish");
			Thread.sleep(20);
		}
		// An empty invokeAndWait returns only after the events queued before it, including the one
		// showing the result, have run.
		edt(() -> {});	// the result is shown on the event thread
		synchronized (Errors) {
			// The first recorded error becomes the failure, with the cause attached.
			if (!Errors.isEmpty()) throw new AssertionError("error window: " + Errors.get(0), (Throwable) Errors.get(0));
		}
	}

	private DefaultMutableTreeNode root() {
		return TreeHelper.getRootNodeOfTree(panel.getTree());
	}

	/** the texts of the root's children, each followed by its leaves' texts in brackets */
	private String tree() {
		// For example "Budapest[Kertész],Debrecen[Kiss]" for the city order; a childless child
		// gives just its text.
		StringBuffer sb = new StringBuffer();
		DefaultMutableTreeNode root = root();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			if (sb.length() > 0) sb.append(",");
			sb.append(node.getUserObject());
			if (!node.isLeaf()) {
				sb.append("[");
				for (int j = 0; j < node.getChildCount(); j++)
					sb.append(j > 0 ? "," : "").append(((DefaultMutableTreeNode) node.getChildAt(j)).getUserObject());
				sb.append("]");
			}
		}
		return sb.toString();
	}

	@Test
	public void patternShowsTheMatchingRecordsByNameAndOneIsPicked() throws Exception {
		fewPartners();
		createPanel(new Properties());
		final Vector picked = new Vector();
		panel.addClickListener(new telvilia.ext.Callback() {
			public void callback(int flag, String msg) {}
			public void callback(int flag, String msg, Object obj) { picked.addElement(msg + ":" + obj); }
		});
		search("TstPartner.Name", "K");

		// "K" matches the names starting with K, shown in name order.
		assertEquals("Kertész,Kiss,Kovács", tree());
		assertEquals("TstPartner.Name", panel.getSearchOrder());
		// the first record is selected; the user double-clicks another one
		assertEquals(5, ((Number) panel.getSelectedID()).intValue());
		edt(() -> {
			TreeDefault tree = panel.getTree();
			// Child 2 is Kovács, RID 1; the click with count 2 at a point inside its row bounds
			// makes the listener get "2xClick on SearchPanel" with ID 1.
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root().getChildAt(2)).getPath()));
			java.awt.Rectangle r = tree.getRowBounds(tree.getMinSelectionRow());
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, r.y + 3, 2, false, MouseEvent.BUTTON1));
		});
		assertEquals("[2xClick on SearchPanel:1]", picked.toString());
		assertEquals("Kovács", panel.getSelectedName());

		// another search type: names containing "r"
		search("TstPartner.Name", "r", "3");
		// With search type "3", "r" matches names containing it, not only names starting with it.
		assertEquals("Bíró,Kertész", tree());
	}

	@Test
	public void secondOrderFieldGivesTheOtherOrder() throws Exception {
		fewPartners();
		createPanel(new Properties());
		// The empty pattern matches all rows; under the City order each city node holds its
		// partner names.
		search("TstPartner.City", "");

		assertEquals("Budapest[Kertész],Debrecen[Kiss],Győr[Nagy],Pécs[Bíró],Szeged[Kovács]", tree());
		assertEquals("TstPartner.City", panel.getSearchOrder());
		// Selecting AscendDescend turns the next search descending.
		edt(() -> panel.SearchDesk.AscendDescend.setSelected(true));
		search("TstPartner.City", "");
		assertEquals("Szeged[Kovács],Pécs[Bíró],Győr[Nagy],Debrecen[Kiss],Budapest[Kertész]", tree());
	}

	@Test
	public void nextAndPreviousPageMoveThroughMoreThan100Records() throws Exception {
		// 230 rows named P1001 to P1230, all in city "C".
		String[] rows = new String[2 * 230];
		for (int i = 0; i < 230; i++) {
			rows[2 * i] = "P" + (1001 + i);
			rows[2 * i + 1] = "C";
		}
		insert(rows);
		createPanel(new Properties());
		search("TstPartner.Name", "P");

		SearchDesk desk = panel.SearchDesk;
		// Results come in pages of 100.
		assertEquals(100, root().getChildCount());
		assertEquals("P1001", ((DefaultMutableTreeNode) root().getFirstChild()).getUserObject());
		assertFalse(desk.PrevPage.isEnabled());
		assertTrue(desk.NextPage.isEnabled());

		// Next gives P1101, previous goes back to P1001, next P1101 again, next P1201 with the
		// last 30 of 230 rows; PrevPage is enabled on every page but the first.
		String[] firsts = { "P1101", "P1001", "P1101", "P1201" };
		int[] counts = { 100, 100, 100, 30 };
		boolean[] next = { true, false, true, true };
		for (int i = 0; i < firsts.length; i++) {
			final boolean forward = next[i];
			edt(() -> (forward ? desk.NextPage : desk.PrevPage).doClick(0));
			waitForResult();
			assertEquals(counts[i], root().getChildCount());
			assertEquals(firsts[i], ((DefaultMutableTreeNode) root().getFirstChild()).getUserObject());
			assertTrue(desk.PrevPage.isEnabled() == !firsts[i].equals("P1001"));
		}
		assertEquals("P1230", ((DefaultMutableTreeNode) root().getLastChild()).getUserObject());
		assertFalse("the last page has no next", desk.NextPage.isEnabled());
	}

	@Test
	public void patternMatchingNothingShowsAnEmptyResult() throws Exception {
		fewPartners();
		createPanel(new Properties());
		search("TstPartner.Name", "K");
		// Run after a search with results, so the empty result must replace them.
		search("TstPartner.Name", "Zzz");

		assertEquals(0, root().getChildCount());
		assertEquals(null, panel.getSelectedID());
		assertFalse(panel.SearchDesk.NextPage.isEnabled());
		// After the search the desk is back to idle: stop off, start on.
		assertFalse("no search is running", panel.SearchDesk.StopSearch.isEnabled());
		assertTrue(panel.SearchDesk.StartSearch.isEnabled());
	}

	@Test
	public void restrictionParameterNarrowsEverySearch() throws Exception {
		fewPartners();
		Properties params = new Properties();
		// field,operator,value form: rows in Szeged are left out. DefaultOrder preselects City in
		// OrderChoice.
		params.setProperty("Restriction1", "TstPartner.City,WHERE_NOTEQUALS,Szeged");
		params.setProperty("DefaultOrder", "TstPartner.City");
		createPanel(params);
		assertEquals("TstPartner.City", panel.SearchDesk.OrderChoice.getSelectedID());
		search("TstPartner.City", "");
		assertEquals("Budapest[Kertész],Debrecen[Kiss],Győr[Nagy],Pécs[Bíró]", tree());

		params.setProperty("Restriction1", "TstPartner.Town,WHERE_EQUALS,Szeged");
		try {
			// Called directly with a restriction on TstPartner.Town, which is not a field of the
			// table; the exception message must name it.
			panel.SearchDesk.Controller.confideParameters(params);
			fail("a restriction on an unknown field was accepted");
		}
		catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("TstPartner.Town"));
		}
	}

	@Test
	public void orderFieldsNamedByParameterSearchByTheChosenField() throws Exception {
		fewPartners();
		Properties params = new Properties();
		// the listed fields keep their SearchOrder (1 and 2) as keys of the order list
		params.setProperty("SearcPanelEnabledSearchFields", "Name,City");
		createPanel(params);
		search("TstPartner.City", "");

		assertEquals("Budapest[Kertész],Debrecen[Kiss],Győr[Nagy],Pécs[Bíró],Szeged[Kovács]", tree());
	}
}
