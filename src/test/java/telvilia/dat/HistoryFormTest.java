/*
 * Builds an in-memory Derby database from the TstPartner script and inserts a partner through its
 * DBOModel, which writes a row into Op_TstPartner. It then writes a signature and a time stamp
 * into that row with a hand-built SqlUpdate. An InputManager for the history object loads the row,
 * and the test checks that the two CLOB columns are shown by the server signature and time stamp
 * field classes and stay read-only after the form is made editable. setUp joins a dynamic-proxy
 * App to an AppAssistant_ subclass that collects dialog texts into messages, so errors turn up
 * there instead of in windows.
 */
package telvilia.dat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import hu.telvilia.epa.client.AppAssistant_;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.InputField;
import telvilia.gui.InputServerSignatureField;
import telvilia.gui.InputServerTimeStampField;
import telvilia.sql.DBOModel;
import telvilia.sql.DCT;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlUpdate;
import telvilia.sql.server.LocalJDBC;
import telvilia.sql.server.LocalJDBCTest;

/**
 * The data-entry form of a history (operation log) table, "@Op_TstPartner/TstPartner@", on a
 * Derby database holding the TstPartner fixture: its server signature and time stamp fields.
 */
public class HistoryFormTest
{
	private LocalJDBC jdbc;
	private App app;
	/**
	 * Texts the assistant would have shown; they serve as the failure text of the load assertion,
	 * and the test requires the list to be empty at the end.
	 */
	private final Vector messages = new Vector();

	@Before
	public void setUp() throws Exception
	{
		// The "memory:" database name with create=true makes Derby create a fresh database on
		// first connection, which the script then fills.
		DCT dct = new DCT("APP", DCT.DERBY, "", "memory:historyformtest", "app", "app",
			"org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true");
		jdbc = new LocalJDBC(dct);
		jdbc.executeBatch(LocalJDBCTest.Script("TstPartner.sql"), ";");

		// One-element holder so the lambda can return the assistant created after the proxy, since
		// AppAssistant_ needs the app in its constructor.
		final AppAssistant[] ass = new AppAssistant[1];
		app = (App)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { App.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
					case "getAssistant": return ass[0];
					// The login user code is fixed at 7; any method not named here returns null.
					case "getLoginUserCode": return new Integer(7);
					case "getWaitingComponent": return new JLabel("waiting");
					// hashCode and equals are answered by identity so the proxy behaves
					// consistently when compared or kept in collections.
					case "hashCode": return new Integer(System.identityHashCode(proxy));
					case "equals": return Boolean.valueOf(proxy == args[0]);
					default: return null;
				}
			});
		// Each of these three overrides records its text in messages instead of opening a Swing
		// window.
		ass[0] = new AppAssistant_(app) {
			protected void createMessageDialog(Component dad, App a, Object msg, String caption, int icon)
			{
				messages.addElement(String.valueOf(msg));
			}
			public void normalAppError(Component dad, String caption, String msg, Exception exc, int messageType)
			{
				messages.addElement(msg + (exc == null ? "" : " " + exc));
			}
			protected void errorWindow_(Component dad, String caption, String msg, Throwable cause)
			{
				messages.addElement("error " + msg + " " + cause);
			}
		};
	}

	@After
	public void tearDown()
	{
		// Runs after each test so the connection to the in-memory database is released.
		jdbc.close();
	}

	@Test
	public void historyRecordShowsItsServerSignatureAndTimeStampReadOnly() throws Exception
	{
		// inserting a partner through its model writes the "insert" row of Op_TstPartner
		DBOModel partner = jdbc.getDBOModel("Glxy", "TstPartner");
		SqlColumnSet record = partner.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Szabó");
		partner.RIDofDoInsert(jdbc, record);
		// The single insert leaves exactly one log row; its OpRID is the key of the update below
		// and the record id loaded into the form.
		Integer oprid = (Integer)jdbc.executeSQL("SELECT OpRID FROM Op_TstPartner").getRowAt(0).getCellValueAt(0);

		// the server's signature and time stamp of the log row, set by a parameterised update
		SqlColumnSet log = new SqlColumnSet();
		// The key column carries the row's OpRID as both old and new value and is marked as
		// identity; the two text columns that follow carry only new values.
		SqlColumn c = new SqlColumn(1);
		c.TableName = "Op_TstPartner";
		c.ColumnName = "OpRID";
		c.ColumnClassName = "java.lang.Integer";
		c.ColumnType = Types.INTEGER;
		c.IsIdentity = true;
		c.setOldAndNewValue(oprid);
		log.addColumn(c);
		String[] names = { "LogSignature", "LogTimeStamp" };
		String[] values = { "MIIB-signature-of-row", "MIIC-timestamp-token" };
		for (int i = 0; i < 2; i++) {
			c = new SqlColumn(i + 2);
			c.TableName = "Op_TstPartner";
			c.ColumnName = names[i];
			c.ColumnClassName = "java.lang.String";
			// Both columns are CLOB in the database, but their values are handled as
			// java.lang.String.
			c.ColumnType = Types.CLOB;
			c.setNewValue(values[i]);
			log.addColumn(c);
		}
		jdbc.doCommands(new SqlCommandSet(new SqlUpdate(log)));

		String obj = "@Op_TstPartner/TstPartner@";
		// The history object is addressed by its "@Op_TstPartner/TstPartner@" name and gets its
		// own DBOModel; the Properties are empty.
		InputManager im = new InputManager(new JPanel(), obj, app, jdbc, jdbc.getDBOModel("Glxy", obj), new Properties());
		assertTrue(messages.toString(), im.loadDataFromRecord(oprid, "Szabó", 0, true, null));

		InputField signature = im.getInputField("Op_TstPartner.LogSignature");
		InputField timestamp = im.getInputField("Op_TstPartner.LogTimeStamp");
		assertEquals(InputServerSignatureField.class, signature.getClass());
		assertEquals(InputServerTimeStampField.class, timestamp.getClass());
		assertEquals("MIIB-signature-of-row", signature.getTheText());
		assertEquals("MIIC-timestamp-token", timestamp.getTheText());
		// the form is editable, these two stay read-only
		im.setEditableAll(true);
		signature.setEditableState(true);
		assertFalse(signature.isEditableState());
		assertFalse(timestamp.isEditableState());
		// No dialog text arose anywhere in the test.
		assertEquals(0, messages.size());
	}
}
