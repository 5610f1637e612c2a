/*
 * Drives DataPanel, SchemaManager_2_ and the layered SchemaManager through full insert, load,
 * modify and delete cycles, and checks the database rows and the messages the recording assistant
 * collects. setUp gives each test a fresh in-memory database and a proxy App. A test builds its
 * form, types into fields on the event thread, and waits for the background record threads with
 * the bounded poll. Desk records each end of an operation so awaitEnd can wait for the n-th one,
 * and idle reports when no record thread runs. tearDown disposes the shown frame and closes the
 * database.
 */
package telvilia.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import hu.telvilia.epa.client.AppAssistant_;
import telvilia.ext.NormalAppAlertException;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.HeaderPanel;
import telvilia.gui.SearchPanel;
import telvilia.sql.BusinessLogicChecker;
import telvilia.sql.BusinessLogicHandler;
import telvilia.sql.DBOModel;
import telvilia.sql.DCT;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlException;
import telvilia.sql.User;
import telvilia.sql.server.LocalJDBC;
import telvilia.sql.server.LocalJDBCTest;

/**
 * The data-entry form, the schema desk and the table panel on a Derby database holding the
 * TstPartner fixture and the order table of TstOrder.sql (code-name lookup into TstPartner,
 * Filler rules, a Validator, a uniqueness rule and a business-logic checker). The App is a proxy
 * whose assistant records the messages instead of showing them.
 */
public class DataEntryTest
{
	/**
	 * It is incremented in each setUp, so every test opens a new in-memory database and sees only
	 * its own rows.
	 */
	private static int DbNO = 0;
	public LocalJDBC jdbc;
	public App app;
	/**
	 * It is filled from the event thread and from worker threads, and Vector's synchronized
	 * methods let poll read it meanwhile.
	 */
	public final Vector messages = new Vector();
	private JFrame frame;

	/** ValidateInfo of TstOrder.Qty */
	public static class AtMost100 implements Validator
	{
		/**
		 * Reads the field's current text, not the record. An empty field passes, text that is no
		 * integer makes parseInt throw NumberFormatException, 500 gives the message and 5 gives
		 * the empty string.
		 */
		public String doValidate(String fqname, String xml, InputManager im) throws SqlException
		{
			String text = im.getInputField(fqname).getTheText().trim();
			return text.length() > 0 && Integer.parseInt(text) > 100 ? "quantity above 100" : "";
		}
	}

	/** business logic of TstOrder: refuses order numbers starting with X */
	public static class NoXOrders implements BusinessLogicChecker, BusinessLogicHandler
	{
		/**
		 * Only a new record is checked: OrderNo X-1 throws, and its message must be the only
		 * recorded text. The other hooks pass and return the command set unchanged.
		 */
		public void checkOnNew(JDBC database, SqlColumnSet record, AppAssistant assistant, InputManager im) throws NormalAppAlertException
		{
			if (String.valueOf(record.getByColumnName("OrderNo").NewValue).startsWith("X"))
				throw new NormalAppAlertException("no X orders");
		}
		public void checkOnModify(JDBC database, SqlColumnSet record, AppAssistant assistant, InputManager im) {}
		public void checkOnDelete(JDBC database, SqlColumnSet record, AppAssistant assistant, InputManager im) {}
		public SqlCommandSet doOnNew(JDBC database, SqlColumnSet record, SqlCommandSet commandset) { return commandset; }
		public SqlCommandSet doOnModify(JDBC database, SqlColumnSet record, SqlCommandSet commandset) { return commandset; }
		public SqlCommandSet doOnDelete(JDBC database, SqlColumnSet record, SqlCommandSet commandset) { return commandset; }
		public SqlCommandSet doOnView(JDBC database, Object uniqid, SqlCommandSet commandset) { return commandset; }
		public boolean needCallbackFromServerAfterSuccessfulAndCommittedCommandSet() { return false; }
		public boolean needCallbackOnClientSideAfterSuccessfulCommandSet() { return false; }
		public void confideParametersForServerSide(SqlColumnSet columnset) {}
		public void noticeFromServerAfterSuccessfulAndCommittedCommandSet(SqlColumnSet columnset, int operation) {}
		public void noticeOnClientSideAfterSuccessfulCommandSet(JDBC database, SqlCommandSet commandset, int operation) {}
	}

	/** the card desk, recording how the operations of its data panel ended */
	class Desk extends SchemaManager_2_
	{
		/**
		 * Each entry is an array holding the operation name and ok, followed by the id and unique
		 * name for new and modify.
		 */
		final Vector Ends = new Vector();

		Desk(Properties params) { super(app.getAssistant(), jdbc, params, new JPanel()); }

		/**
		 * super runs first, so an entry appears only after the desk's own handling of the end has
		 * finished.
		 */
		void endNew(boolean ok, Object id, String uniqname) { super.endNew(ok, id, uniqname); Ends.addElement(new Object[] { "new", Boolean.valueOf(ok), id, uniqname }); }
		void endModify(boolean ok, Object id, String uniqname) { super.endModify(ok, id, uniqname); Ends.addElement(new Object[] { "modify", Boolean.valueOf(ok), id, uniqname }); }
		void endDelete(boolean ok) { super.endDelete(ok); Ends.addElement(new Object[] { "delete", Boolean.valueOf(ok) }); }

		/** waits for the next end of an operation */
		Object[] awaitEnd(int count) throws Exception
		{
			// count is 1-based and counts every end since the desk was built, so a test passes 1,
			// 2, 3 as it goes.
			DataEntryTest.this.poll(() -> Ends.size() >= count, "operation " + count + " did not end");
			return (Object[])Ends.elementAt(count - 1);
		}
	}

	/** partners (master) in the search panel, their orders (detail) in the table and the data panel */
	public static Properties DeskParams()
	{
		Properties params = new Properties();
		params.setProperty("SearchObject", "TstPartner");
		params.setProperty("TableObject", "TstOrder");
		params.setProperty("DataObject", "TstOrder");
		// The order rows are limited by PartnerID, with the search panel's selected ID put in
		// place of the placeholder.
		params.setProperty("TableRelation", "TstOrder.PartnerID,5,@@SearchPanel.getSelectedID@@");
		params.setProperty("TableDefaultOrder", "OrderNo");
		params.setProperty("ReadOnly", "false");
		return params;
	}

	public interface Condition { boolean holds() throws Exception; }

	/** bounded poll for the background threads */
	public void poll(Condition c, String what) throws Exception
	{
		// 200 rounds of 50 ms bound the wait at about 10 seconds; on failure, the recorded
		// messages are added to the reason.
		for (int i = 0; i < 200; i++) {
			if (c.holds())
				return;
			Thread.sleep(50);
		}
		fail(what + " " + messages);
	}

	static void edt(Runnable r) throws Exception
	{
		// invokeAndWait runs r on the event thread and blocks until it has finished, so the
		// caller's later reads see its effect.
		SwingUtilities.invokeAndWait(r);
	}

	@Before
	public void setUp() throws Exception
	{
		DCT dct = new DCT("APP", DCT.DERBY, "", "memory:dataentrytest" + (++DbNO), "app", "app",
			"org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true");
		jdbc = new LocalJDBC(dct);
		jdbc.executeBatch(LocalJDBCTest.Script("TstPartner.sql"), ";");
		jdbc.executeBatch(Script("TstOrder.sql"), ";");

		// Both arrays let the handler return objects built after the proxy, since the assistant
		// needs the app and the status line needs the assistant.
		final AppAssistant[] ass = new AppAssistant[1];
		final telvilia.gui.StatusLine[] status = new telvilia.gui.StatusLine[1];
		app = (App)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { App.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "getAssistant": return ass[0];
					case "newJDBCInstance": return jdbc;
					// 7 is the value the ModByUser column must hold after an insert.
					case "getLoginUserCode": return new Integer(7);
					case "getLoginUserName": return "tester";
					case "getLoginUserGroupIDs": return "1";
					case "getWaitingComponent": return new JLabel("waiting");
					case "getStatusLine": return status[0];
					// hashCode and equals are answered because the default null cannot be unboxed
					// to int or boolean and would throw a NullPointerException.
					case "hashCode": return new Integer(System.identityHashCode(proxy));
					case "equals": return Boolean.valueOf(proxy == args[0]);
					default: return null;
				}
			});
		ass[0] = new AppAssistant_(app) {
			protected void createMessageDialog(Component dad, App a, Object msg, String caption, int icon)
			{
				// A text component passed as the message is stored by its text, so the checks can
				// search it.
				messages.addElement(msg instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent)msg).getText() : String.valueOf(msg));
			}
			public void normalAppError(Component dad, String caption, String msg, Exception exc, int messageType)
			{
				messages.addElement(msg + (exc == null ? "" : " " + exc));
			}
			protected void errorWindow_(Component dad, String caption, String msg, Throwable cause)
			{
				messages.addElement("error " + msg + " " + cause);
				if (cause != null) cause.printStackTrace();
			}
			public int askingYesNo(Component dad, String title, String question, String yes, String no)
			{
				// Returns 0 for every question, and the confirmed delete depends on that answer.
				messages.addElement("asked " + question);
				return 0;
			}
		};
		status[0] = new telvilia.gui.StatusLine(ass[0]);
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposal runs on the event thread; frame stays null in a test that never showed one.
		edt(() -> { if (frame != null) frame.dispose(); });
		jdbc.close();
	}

	static String Script(String name) throws java.io.IOException
	{
		// The script is read as UTF-8 from the resource next to this class.
		try (java.io.InputStream is = DataEntryTest.class.getResourceAsStream(name)) {
			return new String(is.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	public void show(Component c) throws Exception
	{
		edt(() -> {
			frame = new JFrame();
			frame.getContentPane().add(c);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
	}

	Vector rows(String sql) throws SqlException
	{
		return jdbc.execSQL(sql);
	}

	static void type(InputManager im, String field, String text) throws Exception
	{
		// The field name gets the TstOrder. prefix, and the text is set on the event thread before
		// type returns.
		edt(() -> im.getInputField("TstOrder." + field).setTheText(text));
	}

	static String text(InputManager im, String field)
	{
		// Reads the text on the calling thread, not through the event thread.
		return im.getInputField("TstOrder." + field).getTheText();
	}

	/** the card desk, shown */
	Desk dataDesk() throws Exception
	{
		Desk desk = new Desk(DeskParams());
		desk.createView();
		show(desk.getParentComponent());
		return desk;
	}

	/** starts a new record and waits until the Filler rules ran */
	void startNew(DataPanel dp) throws Exception
	{
		// The form is made editable and cleared first, so the poll sees the Note text of this
		// start and not a leftover one.
		dp.doSetEditableAll(true);
		dp.doClearAll();
		dp.doStartNew(1);
		poll(() -> "by phone".equals(text(dp.getInputManager(), "Note")), "the FillWithValue rule did not fill Note");
	}

	@Test
	public void dataPanelInsertsLoadsModifiesAndDeletesARecord() throws Exception
	{
		Desk desk = dataDesk();
		DataPanel_2 dp = desk.getDataPanel_2();
		assertEquals("DataPanel2 by name with a SchemaManager_2", DataPanel2.class, dp.getClass());
		InputManager im = dp.getInputManager();

		// two tabs; the code-name pair for the partner; Note and Copy share one line
		assertEquals(2, dp.TabPanel.getTabCount());
		assertEquals("amounts", dp.TabPanel.getTitleAt(1));
		// The DoubleField of the code-name pair is registered under the code column, and its name
		// field carries the __ prefix.
		DoubleField partner = (DoubleField)im.RelatedCodeFieldsMap.get("TstOrder.PartnerID");
		assertNotNull(partner);
		assertEquals("TstOrder.__PartnerID", partner.NameInputField.getName());
		assertTrue(SwingUtilities.isDescendingFrom((Component)im.getInputField("TstOrder.Note"), dp.TabPanel.getComponentAt(1)));
		assertTrue(((Component)im.getInputField("TstOrder.Copy")).getParent() == ((Component)im.getInputField("TstOrder.Note")).getParent());

		// new: the fillers fill Note and Copy, the checks pass, the record is inserted
		startNew(dp);
		type(im, "OrderNo", "A-1");
		type(im, "PartnerID", "1");
		type(im, "Qty", "5");
		// The copy of OrderNo into Copy happens in the background, so the test waits for it before
		// saving.
		poll(() -> "A-1".equals(text(im, "Copy")), "FillWithOtherInputFields did not copy OrderNo");
		dp.doNewRecord(desk);
		Object[] end = desk.awaitEnd(1);
		assertEquals("new", end[0]);
		assertEquals(messages.toString(), Boolean.TRUE, end[1]);
		assertEquals("A-1", end[3]);
		Vector row = (Vector)rows("SELECT OrderNo, PartnerID, Qty, Note, Copy, ModByUser FROM TstOrder").elementAt(0);
		// Note and Copy come from the fillers, and ModByUser 7 comes from the proxy's login user
		// code.
		assertEquals("[A-1, 1, 5, by phone, A-1, 7]", row.toString());

		// load: the partner's name comes from TstPartner
		Object id = end[2];
		edt(() -> dp.doClearAll());
		// end[2] is the id the new record received; the load runs in the background, and the
		// partner's name appears only after the lookup into TstPartner.
		dp.doLoadDataFromRecord(id, "A-1", desk, 0, false);
		poll(() -> "Kovács".equals(partner.NameInputField.getTheText()), "the partner's name was not looked up");
		assertEquals("A-1", text(im, "OrderNo"));

		// modify
		dp.doSetEditableAll(true);
		// Modify starts on the loaded record, found by the same id and unique name.
		dp.doStartModify(id, "A-1");
		type(im, "Qty", "7");
		type(im, "PartnerID", "2");
		dp.doModifyRecord(id, "A-1", desk);
		end = desk.awaitEnd(2);
		assertEquals(messages.toString(), Boolean.TRUE, end[1]);
		row = (Vector)rows("SELECT Qty, PartnerID FROM TstOrder").elementAt(0);
		assertEquals("[7, 2]", row.toString());

		// delete
		dp.doDeleteRecord(id, "A-1", desk);
		end = desk.awaitEnd(3);
		assertEquals(Boolean.TRUE, end[1]);
		assertEquals(0, rows("SELECT RID FROM TstOrder").size());
		// No message may have been recorded at any point in the cycle.
		assertEquals(messages.toString(), 0, messages.size());
	}

	@Test
	public void savingIsRefusedByTheChecks() throws Exception
	{
		// An existing B-1 row lets the uniqueness rule fire below.
		jdbc.executeSQL("INSERT INTO TstOrder (RID, OrderNo, Qty) VALUES (90, 'B-1', 1)");
		Desk desk = dataDesk();
		DataPanel_2 dp = desk.getDataPanel_2();
		InputManager im = dp.getInputManager();

		// mandatory order number empty
		startNew(dp);
		// OrderNo is still empty after startNew, so the mandatory-field check refuses the save.
		dp.doNewRecord(desk);
		assertEquals(Boolean.FALSE, desk.awaitEnd(1)[1]);
		assertTrue(messages.toString(), messages.toString().contains("order number"));

		// an order number that exists already (uniqueness rule)
		type(im, "OrderNo", "B-1");
		type(im, "Qty", "2");
		// The list is cleared before each attempt, so the check sees only that attempt's message;
		// the typed values carry over because no new start is made.
		messages.clear();
		dp.doNewRecord(desk);
		assertEquals(Boolean.FALSE, desk.awaitEnd(2)[1]);
		assertTrue(messages.toString(), messages.toString().matches("(?s).*duplikáltak:\\s+order number.*"));

		// the Validator class
		type(im, "OrderNo", "B-2");
		type(im, "Qty", "500");
		messages.clear();
		dp.doNewRecord(desk);
		assertEquals(Boolean.FALSE, desk.awaitEnd(3)[1]);
		assertTrue(messages.toString(), messages.toString().contains("quantity above 100"));

		// the business-logic checker
		type(im, "OrderNo", "X-1");
		type(im, "Qty", "2");
		messages.clear();
		dp.doNewRecord(desk);
		assertEquals(Boolean.FALSE, desk.awaitEnd(4)[1]);
		// The business checker's text must be the only recorded message.
		assertEquals("[no X orders]", messages.toString());

		// Only the row inserted at the start is present, so none of the refused attempts was
		// saved.
		assertEquals(1, rows("SELECT RID FROM TstOrder").size());
	}

	/** the form is idle: no record thread of the input manager runs and none holds it */
	static boolean idle(InputManager im)
	{
		// Record threads are found by name: the input manager's carry its class-name prefix, and
		// the start threads are named StartNew and StartModify.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if (t.isAlive() && (name.startsWith("telvilia.dat.InputManager:") || name.equals("StartNew") || name.equals("StartModify")))
				return false;
		}
		return !im.isLocked();
	}

	static Vector searchPick(String dbo, int operation, Object id, String uniqname, boolean secondary)
	{
		// Order: object name, operation, id, unique name, secondary flag. The tests use 1 for new,
		// 3 for modify, 4 for delete, and 0 with the flag set for a pick in a flipped layer.
		Vector v = new Vector();
		v.addElement(dbo);
		v.addElement(new Integer(operation));
		v.addElement(id);
		v.addElement(uniqname);
		v.addElement(Boolean.valueOf(secondary));
		return v;
	}

	@Test
	public void schemaDeskRunsTheWorkflowInLayersAndFlipsToTheLookupTable() throws Exception
	{
		jdbc.executeSQL("INSERT INTO TstOrder (RID, OrderNo, PartnerID, Qty) VALUES (90, 'C-1', 1, 3)");
		Properties params = new Properties();
		params.setProperty("DataObject", "TstOrder");
		params.setProperty("ReadOnly", "false");
		final JPanel searchholder = new JPanel(), dataholder = new JPanel(), parent = new JPanel(new java.awt.BorderLayout());
		// The helper builds the search side and the data side into the two holders of the split
		// pane, which is later put in the centre of parent.
		final SchemaHelper helper = new SchemaHelper(app, params, searchholder, dataholder,
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, searchholder, dataholder), new User("1"));
		helper.createDatabase();
		final ToolBar toolbar = new ToolBar(app);
		final HeaderPanel header = new HeaderPanel();
		parent.add(toolbar, "North");
		parent.add(header, "South");
		parent.add(helper.getSplitPanel(), "Center");
		show(parent);
		// The manager ties the toolbar and header to the helper; after activate, the TstOrder
		// layer shows with the header text orders.
		final SchemaManager sm = new SchemaManager(helper, toolbar, header, parent, new JButton());
		sm.activate();
		final LayerManager lm = sm.layerManager();
		assertEquals("orders", header.getText());
		// No operation is running yet, so the OK and Cancel panel is hidden.
		assertFalse(lm.DataOn.ButtonPanel.isVisible());
		InputManager im = lm.DataOn.getInputManager();

		// new, from the search panel's popup
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 1, null, null, false)));
		// The pick carried operation 1, so a new record starts and both the OK and Cancel panel
		// and the toolbar show.
		assertTrue(lm.DataOn.ButtonPanel.isVisible());
		assertTrue(toolbar.isVisible());
		poll(() -> "by phone".equals(text(im, "Note")), "the fillers did not run on new");
		type(im, "OrderNo", "D-1");
		type(im, "PartnerID", "2");
		edt(() -> lm.DataOn.ButtonPanel.OkButton.doClick());
		// Saving runs in the background; the row is read only after the panel has hidden and the
		// record threads have ended.
		poll(() -> !lm.DataOn.ButtonPanel.isVisible() && idle(im), "the new record was not saved: ");
		// RID <> 90 leaves out the C-1 row prepared at the start.
		assertEquals("[D-1, 2]", rows("SELECT OrderNo, PartnerID FROM TstOrder WHERE RID <> 90").elementAt(0).toString());
		assertFalse(toolbar.isVisible());

		// modify, cancelled
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 3, new Integer(90), "C-1", false)));
		poll(() -> "by phone".equals(text(im, "Note")) && idle(im), "the record to modify was not loaded");
		type(im, "Qty", "9");
		// After cancel, the panel hides, Qty is read-only again and the database still holds Qty
		// 3.
		edt(() -> lm.DataOn.ButtonPanel.CancelButton.doClick());
		assertFalse(lm.DataOn.ButtonPanel.isVisible());
		assertFalse(im.getInputField("TstOrder.Qty").isEditableState());
		assertEquals("3", ((Vector)rows("SELECT Qty FROM TstOrder WHERE RID = 90").elementAt(0)).elementAt(0));

		// modify with a partner chosen from the register: flip to the TstPartner layer and pick one
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 3, new Integer(90), "C-1", false)));
		poll(() -> "by phone".equals(text(im, "Note")) && idle(im), "modify did not start");
		final Component code = (Component)im.getInputField("TstOrder.PartnerID");
		// A focus gain on the partner code field, passed through the data panel's callback,
		// enables the Choose tool.
		edt(() -> lm.DataOn.getDataPanel().callback(2, "InputManager", new FocusEvent(code, FocusEvent.FOCUS_GAINED)));
		assertTrue(toolbar.Choose.isEnabled());
		// Choose flips to the TstPartner layer and enables Previous for the way back.
		edt(() -> toolbar.Choose.doClick());
		assertEquals("TstPartner", sm.ActualObjectName);
		assertTrue(toolbar.Previous.isEnabled());
		final LayerManager partners = sm.layerManager("TstPartner");
		// Picking partner 2 with the secondary flag returns to TstOrder and fills both the code
		// field and the name field of the pair.
		edt(() -> partners.callback(3, "SearchPanel", searchPick("TstPartner", 0, new Integer(2), "Szabó", true)));
		assertEquals("TstOrder", sm.ActualObjectName);
		assertEquals("2", text(im, "PartnerID"));
		assertEquals("Szabó", im.getInputField("TstOrder.__PartnerID").getTheText());
		edt(() -> lm.DataOn.ButtonPanel.OkButton.doClick());
		poll(() -> !lm.DataOn.ButtonPanel.isVisible() && idle(im), "the modification was not saved: ");
		assertEquals("2", ((Vector)rows("SELECT PartnerID FROM TstOrder WHERE RID = 90").elementAt(0)).elementAt(0));

		// the previous tool leaves a flip without choosing
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 3, new Integer(90), "C-1", false)));
		poll(() -> "by phone".equals(text(im, "Note")) && idle(im), "modify did not start");
		edt(() -> lm.DataOn.getDataPanel().callback(2, "InputManager", new FocusEvent(code, FocusEvent.FOCUS_GAINED)));
		edt(() -> toolbar.Choose.doClick());
		assertEquals("TstPartner", sm.ActualObjectName);
		// Previous returns without a pick, and PartnerID keeps the 2 saved before.
		edt(() -> toolbar.Previous.doClick());
		assertEquals("TstOrder", sm.ActualObjectName);
		assertEquals("2", text(im, "PartnerID"));
		edt(() -> lm.DataOn.ButtonPanel.CancelButton.doClick());
		poll(() -> idle(im), "cancel did not end");

		// delete, confirmed
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 4, new Integer(90), "C-1", false)));
		poll(() -> "C-1".equals(text(im, "OrderNo")) && idle(im), "the record to delete was not loaded");
		// OK on a delete asks first, and the assistant's answer 0 confirms it.
		edt(() -> lm.DataOn.ButtonPanel.OkButton.doClick());
		poll(() -> rows("SELECT RID FROM TstOrder WHERE RID = 90").isEmpty(), "the record was not deleted: ");
		poll(() -> !lm.DataOn.ButtonPanel.isVisible(), "delete did not end");
		assertTrue(messages.toString(), messages.contains("asked Biztos, hogy törli az adatot ?"));
	}

	@Test
	public void theCodeFieldHandlersRunWhileARecordLoads() throws Exception
	{
		InputManager im = dataDesk().getDataPanel_2().getInputManager();
		final Component code = (Component)im.getInputField("TstOrder.PartnerID");
		final java.util.concurrent.CountDownLatch handled = new java.util.concurrent.CountDownLatch(1);
		// as loadDataFromRecord: holds the input manager while it waits for the event thread
		synchronized (im) {
			// While this thread holds the monitor, a focus-lost or key handler that synchronized
			// on the input manager would block, and the latch would time out after 5 seconds. The
			// listeners are called directly, so no real focus change or key dispatch is needed.
			SwingUtilities.invokeLater(() -> {
				for (java.awt.event.FocusListener l : code.getFocusListeners())
					l.focusLost(new FocusEvent(code, FocusEvent.FOCUS_LOST));
				for (java.awt.event.KeyListener l : code.getKeyListeners())
					l.keyReleased(new java.awt.event.KeyEvent(code, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_1, '1'));
				handled.countDown();
			});
			assertTrue("the focus-lost or key handler waits for the load", handled.await(5, java.util.concurrent.TimeUnit.SECONDS));
		}
	}

	@Test
	public void tableRelationOnAnUnknownFieldIsRefused() throws Exception
	{
		Properties params = DeskParams();
		params.setProperty("TableRelation", "TstOrder.Nope,5,1");
		try {
			new Desk(params).createView();
			// fail throws an AssertionError, which catching Exception does not take, so a relation
			// that was accepted fails the test.
			fail("a relation on an unknown field must not show unrestricted rows");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("field not exists: TstOrder.Nope"));
		}
	}
}
