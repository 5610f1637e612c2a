package telvilia.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import hu.telvilia.epa.client.AppAssistant_;
import telvilia.ext.NormalAppAlertException;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.CardPanel;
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
	private static int DbNO = 0;
	private LocalJDBC jdbc;
	private App app;
	private final Vector messages = new Vector();
	private JFrame frame;

	/** ValidateInfo of TstOrder.Qty */
	public static class AtMost100 implements Validator
	{
		public String doValidate(String fqname, String xml, InputManager im) throws SqlException
		{
			String text = im.getInputField(fqname).getTheText().trim();
			return text.length() > 0 && Integer.parseInt(text) > 100 ? "quantity above 100" : "";
		}
	}

	/** business logic of TstOrder: refuses order numbers starting with X */
	public static class NoXOrders implements BusinessLogicChecker, BusinessLogicHandler
	{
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

	/** The library's caller: a small card-based SchemaManager_2 holding one data or table panel. */
	class Desk2 extends SchemaManager_2
	{
		Properties Params;
		DataOnPanel DataOn;
		TableOnPanel TableOn;
		final Vector Ends = new Vector();
		final Vector Starts = new Vector();
		final JPanel Parent = new JPanel();

		Desk2(Properties params) { Params = params; }

		public void confideShowOrHide(ShowOrHideControl_ showOrHide) {}
		public boolean isReadOnly() { return !"false".equals(Params.getProperty("ReadOnly")); }
		public void firePropertyChange(String name, Object oldValue, Object newValue) {}
		public void createView() {}
		public void showView() {}
		void initView() {}
		void hideView() {}
		public void setToolBarVisible(boolean visible) {}
		public void setHeaderText(String text) {}
		public void refreshView() {}
		public void setDataOnButtonsVisible(boolean visible) {}
		public void setTableOnButtonsVisible(boolean visible) {}
		public void setTableOnOkButtonText(String text, String tip) {}
		public void setTableOnCancelButtonText(String text, String tip) {}
		public void activate() {}
		public void passivate() {}
		public boolean isActive() { return true; }
		public SearchPanel createSearchPanel() { return null; }
		public boolean hasSearchPanel() { return false; }
		public SearchPanel getSearchPanel() { return null; }
		public TableOnPanel createTableOnPanel() throws Exception
		{
			TableOn = new TableOnPanel(Params.getProperty("TableObject"), app, jdbc, null, Params, this);
			return TableOn;
		}
		public DataOnPanel createDataOnPanel() throws Exception
		{
			String obj = Params.getProperty("DataObject");
			// the caller hands in an input manager on a model that reads its uniqueness rules
			InputManager im = new InputManager(Parent, obj, app, jdbc, jdbc.getDBOModel("Glxy", obj), Params);
			DataOn = new DataOnPanel(obj, app, jdbc, null, Params, this, im);
			return DataOn;
		}
		public TableOnPanel getTableOnPanel() { return TableOn; }
		public DataOnPanel getDataOnPanel() { return DataOn; }
		public DataPanel_2 getDataPanel_2() { return (DataPanel_2)DataOn.getDataPanel(); }
		public CardPanel getCardPanel() { return null; }
		public JToolBar getToolBar() { return null; }
		public String getParam(String name) { return Params.getProperty(name); }
		public Properties getParams() { return Params; }
		public JComponent getParentComponent() { return Parent; }
		public AppAssistant getAssistant() { return app.getAssistant(); }
		public JDBC getDatabase() { return jdbc; }
		public void propertyChange(PropertyChangeEvent evt) {}
		void actualize(String purpose, InputManager inputManager) {}
		void startView(Object id, String uniqname) { Starts.addElement("view " + id); }
		void startViewOperation(Object id, String uniqname, Object purpose) { Starts.addElement("view " + id + " " + uniqname); }
		void startNew(Object id, String uniqname) { Starts.addElement("new"); }
		void startSameas(Object id, String uniqname) { Starts.addElement("sameas " + id); }
		void startModify(Object id, String uniqname) { Starts.addElement("modify " + id); }
		void startModifyAfterLoadRecord(Object id, String uniqname) {}
		void startDelete(Object id, String uniqname) { Starts.addElement("delete " + id); }
		void OkButton_actionPerformed(ActionEvent e) {}
		void CancelButton_actionPerformed(ActionEvent e) {}
		void endNew(boolean ok, Object id, String uniqname) { Ends.addElement(new Object[] { "new", Boolean.valueOf(ok), id, uniqname }); }
		void endModify(boolean ok, Object id, String uniqname) { Ends.addElement(new Object[] { "modify", Boolean.valueOf(ok), id, uniqname }); }
		void endDelete(boolean ok) { Ends.addElement(new Object[] { "delete", Boolean.valueOf(ok) }); }
		public void clickOnCancel() {}
		public User getUser() { return new User("1"); }
		ShowOrHideControl_ getShowOrHide() { return null; }

		/** waits for the next end of an operation */
		Object[] awaitEnd(int count) throws Exception
		{
			DataEntryTest.this.poll(() -> Ends.size() >= count, "operation " + count + " did not end");
			return (Object[])Ends.elementAt(count - 1);
		}
	}

	interface Condition { boolean holds() throws Exception; }

	/** bounded poll for the background threads */
	void poll(Condition c, String what) throws Exception
	{
		for (int i = 0; i < 200; i++) {
			if (c.holds())
				return;
			Thread.sleep(50);
		}
		fail(what + " " + messages);
	}

	static void edt(Runnable r) throws Exception
	{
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

		final AppAssistant[] ass = new AppAssistant[1];
		final telvilia.gui.StatusLine[] status = new telvilia.gui.StatusLine[1];
		app = (App)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { App.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "getAssistant": return ass[0];
					case "newJDBCInstance": return jdbc;
					case "getLoginUserCode": return new Integer(7);
					case "getLoginUserName": return "tester";
					case "getLoginUserGroupIDs": return "1";
					case "getWaitingComponent": return new JLabel("waiting");
					case "getStatusLine": return status[0];
					case "hashCode": return new Integer(System.identityHashCode(proxy));
					case "equals": return Boolean.valueOf(proxy == args[0]);
					default: return null;
				}
			});
		ass[0] = new AppAssistant_(app) {
			protected void createMessageDialog(Component dad, App a, Object msg, String caption, int icon)
			{
				messages.addElement(msg instanceof javax.swing.text.JTextComponent ? ((javax.swing.text.JTextComponent)msg).getText() : String.valueOf(msg));
			}
			public void normalAppError(Component dad, String caption, String msg, Exception exc, int dong)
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
				messages.addElement("asked " + question);
				return 0;
			}
		};
		status[0] = new telvilia.gui.StatusLine(ass[0]);
	}

	@After
	public void tearDown() throws Exception
	{
		edt(() -> { if (frame != null) frame.dispose(); });
		jdbc.close();
	}

	static String Script(String name) throws java.io.IOException
	{
		try (java.io.InputStream is = DataEntryTest.class.getResourceAsStream(name)) {
			return new String(is.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	void show(Component c) throws Exception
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
		edt(() -> im.getInputField("TstOrder." + field).setTheText(text));
	}

	static String text(InputManager im, String field)
	{
		return im.getInputField("TstOrder." + field).getTheText();
	}

	/** Desk2 holding a data-on panel for TstOrder */
	Desk2 dataDesk() throws Exception
	{
		Properties params = new Properties();
		params.setProperty("DataObject", "TstOrder");
		params.setProperty("ReadOnly", "false");
		final Desk2 desk = new Desk2(params);
		final Exception[] failure = new Exception[1];
		edt(() -> { try { desk.createDataOnPanel(); } catch (Exception e) { failure[0] = e; } });
		if (failure[0] != null)
			throw failure[0];
		show(desk.DataOn);
		return desk;
	}

	/** starts a new record and waits until the Filler rules ran */
	void startNew(DataPanel dp) throws Exception
	{
		dp.doSetEditableAll(true);
		dp.doClearAll();
		dp.doStartNew(1);
		poll(() -> "by phone".equals(text(dp.getInputManager(), "Note")), "the FillWithValue rule did not fill Note");
	}

	@Test
	public void dataPanelInsertsLoadsModifiesAndDeletesARecord() throws Exception
	{
		Desk2 desk = dataDesk();
		DataPanel_2 dp = desk.getDataPanel_2();
		assertEquals("DataPanel2 by name without a SchemaManager", DataPanel2.class, dp.getClass());
		InputManager im = dp.getInputManager();

		// two tabs; the code-name pair for the partner; Note and Copy share one line
		assertEquals(2, dp.TabPanel.getTabCount());
		assertEquals("amounts", dp.TabPanel.getTitleAt(1));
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
		poll(() -> "A-1".equals(text(im, "Copy")), "FillWithOtherInputFields did not copy OrderNo");
		dp.doNewRecord(desk);
		Object[] end = desk.awaitEnd(1);
		assertEquals("new", end[0]);
		assertEquals(messages.toString(), Boolean.TRUE, end[1]);
		assertEquals("A-1", end[3]);
		Vector row = (Vector)rows("SELECT OrderNo, PartnerID, Qty, Note, Copy, ModByUser FROM TstOrder").elementAt(0);
		assertEquals("[A-1, 1, 5, by phone, A-1, 7]", row.toString());

		// load: the partner's name comes from TstPartner
		Object id = end[2];
		edt(() -> dp.doClearAll());
		dp.doLoadDataFromRecord(id, "A-1", desk, 0, false);
		poll(() -> "Kovács".equals(partner.NameInputField.getTheText()), "the partner's name was not looked up");
		assertEquals("A-1", text(im, "OrderNo"));

		// modify
		dp.doSetEditableAll(true);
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
		assertEquals(messages.toString(), 0, messages.size());
	}

	@Test
	public void savingIsRefusedByTheChecks() throws Exception
	{
		jdbc.executeSQL("INSERT INTO TstOrder (RID, OrderNo, Qty) VALUES (90, 'B-1', 1)");
		Desk2 desk = dataDesk();
		DataPanel_2 dp = desk.getDataPanel_2();
		InputManager im = dp.getInputManager();

		// mandatory order number empty
		startNew(dp);
		dp.doNewRecord(desk);
		assertEquals(Boolean.FALSE, desk.awaitEnd(1)[1]);
		assertTrue(messages.toString(), messages.toString().contains("order number"));

		// an order number that exists already (uniqueness rule)
		type(im, "OrderNo", "B-1");
		type(im, "Qty", "2");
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
		assertEquals("[no X orders]", messages.toString());

		assertEquals(1, rows("SELECT RID FROM TstOrder").size());
	}

	/** the form is idle: no record thread of the input manager runs and none holds it */
	static boolean idle(InputManager im)
	{
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			if (t.isAlive() && (name.startsWith("telvilia.dat.InputManager:") || name.equals("StartNew") || name.equals("StartModify")))
				return false;
		}
		return !im.isLocked();
	}

	static Vector searchPick(String dbo, int operation, Object id, String uniqname, boolean secondary)
	{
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
		final SchemaHelper helper = new SchemaHelper(app, params, searchholder, dataholder,
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, searchholder, dataholder), new User("1"));
		helper.createDatabase();
		final ToolBar toolbar = new ToolBar(app);
		final HeaderPanel header = new HeaderPanel();
		parent.add(toolbar, "North");
		parent.add(header, "South");
		parent.add(helper.getSplitPanel(), "Center");
		show(parent);
		final SchemaManager sm = new SchemaManager(helper, toolbar, header, parent, new JButton());
		sm.activate();
		final LayerManager lm = sm.layerManager();
		assertEquals("orders", header.getText());
		assertFalse(lm.DataOn.ButtonPanel.isVisible());
		InputManager im = lm.DataOn.getInputManager();

		// new, from the search panel's popup
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 1, null, null, false)));
		assertTrue(lm.DataOn.ButtonPanel.isVisible());
		assertTrue(toolbar.isVisible());
		poll(() -> "by phone".equals(text(im, "Note")), "the fillers did not run on new");
		type(im, "OrderNo", "D-1");
		type(im, "PartnerID", "2");
		edt(() -> lm.DataOn.ButtonPanel.OkButton.doClick());
		poll(() -> !lm.DataOn.ButtonPanel.isVisible() && idle(im), "the new record was not saved: ");
		assertEquals("[D-1, 2]", rows("SELECT OrderNo, PartnerID FROM TstOrder WHERE RID <> 90").elementAt(0).toString());
		assertFalse(toolbar.isVisible());

		// modify, cancelled
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 3, new Integer(90), "C-1", false)));
		poll(() -> "by phone".equals(text(im, "Note")) && idle(im), "the record to modify was not loaded");
		type(im, "Qty", "9");
		edt(() -> lm.DataOn.ButtonPanel.CancelButton.doClick());
		assertFalse(lm.DataOn.ButtonPanel.isVisible());
		assertFalse(im.getInputField("TstOrder.Qty").isEditableState());
		assertEquals("3", ((Vector)rows("SELECT Qty FROM TstOrder WHERE RID = 90").elementAt(0)).elementAt(0));

		// modify with a partner chosen from the register: flip to the TstPartner layer and pick one
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 3, new Integer(90), "C-1", false)));
		poll(() -> "by phone".equals(text(im, "Note")) && idle(im), "modify did not start");
		final Component code = (Component)im.getInputField("TstOrder.PartnerID");
		edt(() -> lm.DataOn.getDataPanel().callback(2, "InputManager", new FocusEvent(code, FocusEvent.FOCUS_GAINED)));
		assertTrue(toolbar.Choose.isEnabled());
		edt(() -> toolbar.Choose.doClick());
		assertEquals("TstPartner", sm.ActualObjectName);
		assertTrue(toolbar.Previous.isEnabled());
		final LayerManager partners = sm.layerManager("TstPartner");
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
		edt(() -> toolbar.Previous.doClick());
		assertEquals("TstOrder", sm.ActualObjectName);
		assertEquals("2", text(im, "PartnerID"));
		edt(() -> lm.DataOn.ButtonPanel.CancelButton.doClick());
		poll(() -> idle(im), "cancel did not end");

		// delete, confirmed
		edt(() -> lm.callback(3, "SearchPanel", searchPick("TstOrder", 4, new Integer(90), "C-1", false)));
		poll(() -> "C-1".equals(text(im, "OrderNo")) && idle(im), "the record to delete was not loaded");
		edt(() -> lm.DataOn.ButtonPanel.OkButton.doClick());
		poll(() -> rows("SELECT RID FROM TstOrder WHERE RID = 90").isEmpty(), "the record was not deleted: ");
		poll(() -> !lm.DataOn.ButtonPanel.isVisible(), "delete did not end");
		assertTrue(messages.toString(), messages.contains("asked Biztos, hogy törli az adatot ?"));
	}

	Desk2 tableDesk(String relation) throws Exception
	{
		Properties params = new Properties();
		params.setProperty("TableObject", "TstOrder");
		params.setProperty("ReadOnly", "false");
		params.setProperty("TableRelation", relation);
		params.setProperty("TableDefaultOrder", "OrderNo");
		final Desk2 desk = new Desk2(params);
		final Exception[] failure = new Exception[1];
		edt(() -> { try { desk.createTableOnPanel(); } catch (Exception e) { failure[0] = e; } });
		if (failure[0] != null)
			throw failure[0];
		return desk;
	}

	@Test
	public void tablePanelShowsTheRowsOfTheRelation() throws Exception
	{
		jdbc.executeSQL("INSERT INTO TstOrder (RID, OrderNo, PartnerID, Qty) VALUES (10, 'E-2', 1, 1), (11, 'E-1', 1, 2), (12, 'E-3', 2, 3)");
		final Desk2 desk = tableDesk("TstOrder.PartnerID,5,@@SearchPanel.getSelectedID@@");
		show(desk.TableOn);
		final TablePanel tp = desk.TableOn.getTablePanel();
		final Table3 table = tp.getTable();
		assertEquals("ID, number, partner, quantity, note, copy", table.getColumnName(0) + ", " + table.getColumnName(1) + ", "
			+ table.getColumnName(2) + ", " + table.getColumnName(3) + ", " + table.getColumnName(4) + ", " + table.getColumnName(5));

		// the orders of partner 1, by order number; the partner code is shown by its name
		tp.doLoadTable(new Integer(1), "Kovács");
		poll(() -> table.getRowCount() == 2 && desk.TableOn.getButtonPanel().OkButton.isEnabled(), "the table was not loaded");
		assertEquals("E-1", table.getNameFromRow(0));
		assertEquals("E-2", table.getNameFromRow(1));
		final String[] shown = new String[1];
		edt(() -> shown[0] = ((JLabel)table.getCellRenderer(0, 2).getTableCellRendererComponent(table, table.getValueAt(0, 2), false, false, 0, 2)).getText());
		assertEquals("Kovács", shown[0]);

		// an operation on the selected row goes to the SchemaManager_2
		edt(() -> { table.setRowSelectionInterval(1, 1); table.startOperation(3); });
		assertEquals("[modify 10]", desk.Starts.toString());

		// a partner without orders: the empty table offers a new record
		tp.doLoadTable(new Integer(3), "Nobody");
		poll(() -> desk.Starts.contains("new"), "the empty table did not offer a new record");
		assertEquals(0, table.getRowCount());
		assertTrue(messages.toString(), messages.toString().contains("A táblázat üres."));
	}

	@Test
	public void tableRelationOnAnUnknownFieldIsRefused() throws Exception
	{
		try {
			tableDesk("TstOrder.Nope,5,1");
			fail("a relation on an unknown field must not show unrestricted rows");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("field not exists: TstOrder.Nope"));
		}
	}
}
