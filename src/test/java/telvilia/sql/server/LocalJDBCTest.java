/*
 * Exercises LocalJDBC end to end, each test on its own in-memory Derby database: setUp loads the
 * TstPartner script and tearDown closes the connection. Other tests open further databases through
 * a temporary settings file and an AbstractApp whose user-interface factories return null, so
 * AbstractApp.newJDBCInstance does the connecting. Commands travel as SqlColumnSets wrapped in
 * SqlInsert, SqlUpdate, SqlDelete or SqlSelect inside an SqlCommandSet. doCommands replies with
 * one SqlResult per command, in order. Higher-level cases go through DBOModel, whose business
 * logic Handler counts server notices in a static field.
 */
package telvilia.sql.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import telvilia.dais.DAIS_;
import telvilia.dais.DocTypeDef;
import telvilia.ext.client.AbstractApp;
import telvilia.ext.client.AbstractAppMenu;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.BusinessLogicHandler;
import telvilia.sql.DBOModel;
import telvilia.sql.DCT;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlDelete;
import telvilia.sql.SqlException;
import telvilia.sql.SqlInsert;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlSelect;
import telvilia.sql.SqlUpdate;
import telvilia.sql.SqlUtils;
import telvilia.util.UTIL_;

/**
 * Jobs of LocalJDBC on an in-memory Derby database made from schema.sql, with one data table
 * TstPartner (history table Op_TstPartner, business logic Handler on insert).
 */
public class LocalJDBCTest
{
	/**
	 * Raised by each setUp so every test connects to a memory database name never used before, and
	 * no rows carry over between tests.
	 */
	private static int DbNO = 0;
	private LocalJDBC jdbc;

	/** business logic of TstPartner inserts; counts the server callbacks after commit */
	public static class Handler implements BusinessLogicHandler
	{
		/**
		 * Static, so it is shared by all Handler instances and across tests; the history test sets
		 * it to 0 before counting.
		 */
		static int ServerNotices = 0;
		public SqlCommandSet doOnNew(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) throws SqlException { return commandset; }
		public SqlCommandSet doOnModify(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) { return commandset; }
		public SqlCommandSet doOnDelete(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) { return commandset; }
		public SqlCommandSet doOnView(JDBC database, Object uniqid, SqlCommandSet commandset) { return commandset; }
		/**
		 * Returning true asks the server to call
		 * noticeFromServerAfterSuccessfulAndCommittedCommandSet after commit; one model insert is
		 * expected to raise the count by exactly one.
		 */
		public boolean needCallbackFromServerAfterSuccessfulAndCommittedCommandSet() { return true; }
		public boolean needCallbackOnClientSideAfterSuccessfulCommandSet() { return false; }
		public void confideParametersForServerSide(SqlColumnSet columnset) {}
		public void noticeFromServerAfterSuccessfulAndCommittedCommandSet(SqlColumnSet columnset, int operation) { ServerNotices++; }
		public void noticeOnClientSideAfterSuccessfulCommandSet(JDBC database, SqlCommandSet commandset, int operation) {}
	}

	/** business logic that also writes a row of a table without a model (no history table) */
	public static class NoteHandler extends Handler
	{
		/**
		 * Returns the set it was given with a TstNote insert appended after the partner's own
		 * command, so both go through in the same command set.
		 */
		public SqlCommandSet doOnNew(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) throws SqlException
		{
			SqlColumnSet note = new SqlColumnSet();
			// column() presets TableName to TstPartner, so each note column is moved to TstNote
			// right after it is made.
			SqlColumn c = column(1, "RID", "java.lang.Integer", Types.INTEGER);
			c.TableName = "TstNote";
			c.setNewValue(new Integer(1));
			note.addColumn(c);
			c = column(2, "Memo", "java.lang.String", Types.VARCHAR);
			c.TableName = "TstNote";
			c.setNewValue("partner added");
			note.addColumn(c);
			commandset.addElement(new SqlInsert(note));
			return commandset;
		}
	}

	@Before
	public void setUp() throws Exception
	{
		// The counter makes the database name unique per test, and the create=true suffix lets
		// Derby make the database on its first connection.
		DCT dct = new DCT("APP", DCT.DERBY, "", "memory:telviliatest" + (++DbNO), "app", "app",
			"org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true");
		jdbc = new LocalJDBC(dct);
		// The script's statements are split on semicolons and run before every test. The tests
		// rely on it for TstPartner, its SEQ_TstPartner sequence and its history table
		// Op_TstPartner.
		jdbc.executeBatch(Script("TstPartner.sql"), ";");
	}

	/** a script of the test resources beside this class */
	public static String Script(String name) throws java.io.IOException
	{
		// The name is resolved relative to this class's package. A missing resource gives a null
		// stream, and readAllBytes then throws a NullPointerException.
		try (java.io.InputStream is = LocalJDBCTest.class.getResourceAsStream(name))
		{
			return new String(is.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	@After
	public void tearDown()
	{
		jdbc.close();
	}

	/** a settings file of a new in-memory Derby database, with more keys */
	public static File Settings(String more) throws Exception
	{
		// The file is removed when the JVM exits. System.nanoTime() in Server makes each call name
		// a new in-memory database. The keys in more are written last; the test with Domain=garden
		// expects that later entry to take effect.
		File f = File.createTempFile("dct", ".properties");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "Domain=APP\nServerType=4\nJDBCDriver=org.apache.derby.jdbc.EmbeddedDriver\n"
			+ "JDBCPrefix=jdbc:derby:\nServer=memory:dct" + System.nanoTime() + "\nServerPort=\nJDBCSuffix=;create=true\n"
			+ "User=app\nPassword=app\n" + more);
		return f;
	}

	/** AbstractApp.newJDBCInstance on the settings file */
	public static JDBC Connect(File settings, String user) throws SqlException
	{
		// An app with no user interface, where every factory and name method returns null; only
		// its model and newJDBCInstance are used.
		AbstractApp app = new AbstractApp(false, null) {
			protected AppAssistant createAssistant() { return null; }
			protected AbstractAppMenu createMainMenu() { return null; }
			protected Container createMainHolderPanel() { return null; }
			public String getMediaFolder() { return null; }
			public String getApplicationName() { return null; }
			public String getAppVersion() { return null; }
		};
		java.util.Hashtable parameters = new java.util.Hashtable();
		// The settings path is the only input parameter the app is given, under
		// AbstractApp.DCT_FILE_PARAMETER.
		parameters.put(AbstractApp.DCT_FILE_PARAMETER, settings.getPath());
		app.getModel().setInputParameters(parameters);
		return app.newJDBCInstance("test", user);
	}

	@Test
	public void dateTimeConditionFindsItsRow() throws Exception
	{
		// This database comes from a new settings file, not from setUp, so the table is created
		// here.
		JDBC db = Connect(Settings(""), null);
		db.executeSQL("CREATE TABLE TstEvent (RID INTEGER NOT NULL PRIMARY KEY, Added TIMESTAMP)");
		db.executeSQL("INSERT INTO TstEvent VALUES (1, TIMESTAMP('2021-05-06 07:08:09'))");
		// the DERBY dialect's date-time text, without milliseconds
		String added = SqlUtils.StringConvertDate("'2021-05-06 07:08:09'", true, DCT.DERBY);
		// The converted literal is concatenated straight into the condition, and >= against the
		// row's own instant must find exactly one row.
		assertEquals(1, db.execSQL("SELECT RID FROM TstEvent WHERE Added>=" + added).size());
	}

	@Test
	public void loginUserWorksInTheSettingsSchema() throws Exception
	{
		// The first connection, without a user, runs on a new database. The second, as a named
		// user, must then find GlxyProperties in the Glxy model, as its unique-id field shows.
		File settings = Settings("");
		Connect(settings, null).close();
		JDBC kati = Connect(settings, "kati");
		assertEquals("GlxyProperties.RID", kati.getDBOModel("Glxy", "GlxyProperties").getNameOfUniqIDField());
	}

	@Test
	public void twoFirstConnectionsMakeTheSchemaOnce() throws Exception
	{
		final File settings = Settings("");
		// Vector is synchronized, so the three threads can record failures at the same time while
		// racing to be the first connection to the same new database.
		final Vector errors = new Vector();
		Thread[] threads = new Thread[3];
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new Thread(() -> {
				try {
					Connect(settings, null).close();
				} catch (Exception e) {
					errors.addElement(e);
				}
			});
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++)
			threads[i].join();
		// Any exception thrown by any thread is collected and fails the test here, with the whole
		// list as the message.
		assertEquals(errors.toString(), 0, errors.size());
	}

	@Test
	public void lowerCaseDomainOpensAndOpensAgain() throws Exception
	{
		// APP is there in a new Derby database, GARDEN is made
		for (String domain : new String[] {"app", "garden"}) {
			// Each domain gets its own settings file and so its own database, and the second
			// Connect opens a database whose schema already exists.
			File settings = Settings("Domain=" + domain + "\n");
			JDBC first = Connect(settings, null);
			JDBC again = Connect(settings, null);
			// Derby keeps unquoted schema names in upper case, so the lower-case settings must end
			// up as APP or GARDEN.
			assertEquals(domain.toUpperCase(), again.executeSQL("VALUES CURRENT SCHEMA").getRowAt(0).getCellValueAt(0));
			again.close();
			first.close();
		}
	}

	/**
	 * Every column made here belongs to TstPartner; callers that write to another table reset
	 * TableName afterwards.
	 */
	private static SqlColumn column(int no, String name, String classname, int type)
	{
		SqlColumn c = new SqlColumn(no);
		c.TableName = "TstPartner";
		c.ColumnName = name;
		c.ColumnClassName = classname;
		c.ColumnType = type;
		return c;
	}

	private SqlResult selectByName(String name) throws SqlException
	{
		// The query model is picked by server type, so the SQL it builds fits Derby.
		SqlQueryModel query = SqlQueryModel.newInstance(jdbc.getServerType());
		query.addColumn("TstPartner.RID");
		query.addColumn("TstPartner.City");
		query.addColumn("TstPartner.DateFirstApp");
		query.setFromClause("TstPartner");
		SqlColumnSet where = new SqlColumnSet();
		where.addForWhereColumn("TstPartner.Name", name, Types.VARCHAR, SqlSelect.WHERE_EQUALS);
		where.setQueryModel(query);
		// The set holds one select, so its SqlResult is element 0. Its rows hold RID, City and
		// DateFirstApp in the order the columns were added, matched by an equality on Name.
		return (SqlResult)jdbc.doCommands(new SqlCommandSet(new SqlSelect(where))).elementAt(0);
	}

	private int count(String table) throws SqlException
	{
		// The count is read as a Number, so the exact numeric class the driver returns does not
		// matter.
		return ((Number)jdbc.executeSQL("SELECT count(*) FROM " + table).getRowAt(0).getCellValueAt(0)).intValue();
	}

	private SqlColumnSet partnerInsert(String name) throws SqlException
	{
		SqlColumnSet record = new SqlColumnSet();
		// RID gets no value. Marked identity and auto-increment with SEQ_TstPartner, it is filled
		// from that sequence on insert, which shows as LastUniqID 1 on a fresh database.
		SqlColumn rid = column(1, "RID", "java.lang.Integer", Types.INTEGER);
		rid.IsIdentity = true;
		rid.IsAutoIncrement = true;
		rid.AutoIncrementSEQ = "SEQ_TstPartner";
		record.addColumn(rid);
		SqlColumn c = column(2, "Name", "java.lang.String", Types.VARCHAR);
		c.setNewValue(name);
		record.addColumn(c);
		c = column(3, "City", "java.lang.String", Types.VARCHAR);
		// The semicolon and single quotes in the city must survive the round trip unchanged,
		// neither splitting the statement nor breaking its quoting.
		c.setNewValue("Pécs; 'old'");
		record.addColumn(c);
		// DateFirstApp gets no new value; the select later expects the server to have filled it.
		c = column(4, "DateFirstApp", "java.sql.Timestamp", Types.TIMESTAMP);
		record.addColumn(c);
		return record;
	}

	@Test
	public void selectInsertUpdateDeleteThroughDoCommands() throws Exception
	{
		Vector v = jdbc.doCommands(new SqlCommandSet(new SqlInsert(partnerInsert("Kovács"))));
		SqlResult inserted = (SqlResult)v.elementAt(0);
		// One row was written, and LastUniqID reports the RID drawn from the sequence, 1 on this
		// fresh database.
		assertEquals(1, inserted.RecNO);
		assertEquals(1, inserted.LastUniqID);

		SqlResult found = selectByName("Kovács");
		assertEquals(1, found.ResultVector.size());
		assertEquals(1, ((Integer)found.getRowAt(0).getCellValueAt(0)).intValue());
		assertEquals("Pécs; 'old'", found.getRowAt(0).getCellValueAt(1));
		assertNotNull("DateFirstApp is set by the server", found.getRowAt(0).getCellValueAt(2));

		SqlColumnSet record = new SqlColumnSet();
		SqlColumn rid = column(1, "RID", "java.lang.Integer", Types.INTEGER);
		rid.IsIdentity = true;
		// RID is marked identity and given equal old and new values so it identifies the row; City
		// carries the stored value as old and the new city as new.
		rid.setOldAndNewValue(new Integer(1));
		record.addColumn(rid);
		SqlColumn city = column(2, "City", "java.lang.String", Types.VARCHAR);
		city.setOldValue("Pécs; 'old'");
		city.setNewValue("Győr");
		record.addColumn(city);
		SqlResult updated = (SqlResult)jdbc.doCommands(new SqlCommandSet(new SqlUpdate(record))).elementAt(0);
		assertEquals(1, updated.RecNO);
		assertEquals("Győr", selectByName("Kovács").getRowAt(0).getCellValueAt(1));

		// The record that identified the row for the update identifies it again for the delete.
		SqlResult deleted = (SqlResult)jdbc.doCommands(new SqlCommandSet(new SqlDelete(record))).elementAt(0);
		assertEquals(1, deleted.RecNO);
		assertEquals(0, selectByName("Kovács").ResultVector.size());
	}

	@Test
	public void failingCommandSetLeavesNothingBehind() throws Exception
	{
		SqlCommandSet set = new SqlCommandSet(new SqlInsert(partnerInsert("First")));
		SqlColumnSet bad = partnerInsert("Second");
		// Both City and column 1, RID, are moved to a table that does not exist, so the second
		// command fails at the database.
		bad.getByColumnName("City").TableName = "NoSuchTable";
		bad.getByNO(1).TableName = "NoSuchTable";
		set.addElement(new SqlInsert(bad));
		try {
			jdbc.doCommands(set);
			fail("the second insert must fail");
		} catch (SqlException e) {
			// expected
		}
		// Nothing of the first insert remains: the failing command undoes the whole set.
		assertEquals(0, count("TstPartner"));
		// the sequence step of the first insert was rolled back too
		SqlResult r = (SqlResult)jdbc.doCommands(new SqlCommandSet(new SqlInsert(partnerInsert("Third")))).elementAt(0);
		// Had the sequence kept the step taken by the first insert, this RID would be 2.
		assertEquals(1, r.LastUniqID);
	}

	@Test
	public void modelRecordWithBusinessLogicAndHistory() throws Exception
	{
		// Reset because the counter is static, and other tests may already have run the Handler.
		Handler.ServerNotices = 0;
		// The model of TstPartner, including its unique-id field, business logic and history
		// table, is read from the Glxy metadata in the database.
		DBOModel model = jdbc.getDBOModel("Glxy", "TstPartner");
		assertEquals("TstPartner.RID", model.getNameOfUniqIDField());

		// The empty record has the model's columns, of which only Name, City and ModByUser get
		// values. RIDofDoInsert returns the new row's id, 1 here.
		SqlColumnSet record = model.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Szabó");
		record.getByColumnName("City").setNewValue("Szeged");
		record.getByColumnName("ModByUser").setNewValue(new Integer(7));
		int id = model.RIDofDoInsert(jdbc, record);
		assertEquals(1, id);
		assertEquals("server callback of the business logic after commit", 1, Handler.ServerNotices);

		// selectRecord puts the stored values into OldValue, so the same record can be edited and
		// passed to doUpdate.
		SqlColumnSet read = model.selectRecord(jdbc, new Integer(id));
		assertEquals("Szeged", read.getByColumnName("City").OldValue);
		assertNotNull(read.getByColumnName("DateFirstApp").OldValue);

		read.getByColumnName("City").setNewValue("Debrecen");
		// doUpdate and doDelete return the number of rows affected, 1 each here.
		assertEquals(1, model.doUpdate(jdbc, read));
		assertEquals("Debrecen", model.selectRecord(jdbc, new Integer(id)).getByColumnName("City").OldValue);

		// Read again before deleting, so the record's old values hold the updated City.
		read = model.selectRecord(jdbc, new Integer(id));
		assertEquals(1, model.doDelete(jdbc, read));
		assertEquals(0, count("TstPartner"));

		// history: insert, before + after of the update, delete; RID from SEQ_CURRVAL
		Vector rows = jdbc.execSQL("SELECT OpCode, RID, City FROM Op_TstPartner ORDER BY OpRID");
		// An update writes two history rows, before and after, so one insert, one update and one
		// delete give four. OpCode is trimmed because it comes back padded.
		assertEquals(4, rows.size());
		assertEquals("insert", ((String)((Vector)rows.elementAt(0)).elementAt(0)).trim());
		// execSQL returns each value as text, so RID is compared with the string 1.
		assertEquals("1", ((Vector)rows.elementAt(0)).elementAt(1));
		assertEquals("before", ((String)((Vector)rows.elementAt(1)).elementAt(0)).trim());
		assertEquals("Szeged", ((Vector)rows.elementAt(1)).elementAt(2));
		assertEquals("after", ((String)((Vector)rows.elementAt(2)).elementAt(0)).trim());
		assertEquals("Debrecen", ((Vector)rows.elementAt(2)).elementAt(2));
		assertEquals("delete", ((String)((Vector)rows.elementAt(3)).elementAt(0)).trim());
	}

	@Test
	public void recordReadWithAFieldListKeepsEachValueInItsField() throws Exception
	{
		// Plain SQL writes the row without going through the model or its history.
		jdbc.executeSQL("INSERT INTO TstPartner (RID, Name, City) VALUES (1, 'Tóth', 'Eger')");
		ArrayList fields = new ArrayList();
		fields.add("TstPartner.City");
		// Only City is asked for, yet RID must come back in its own field, so no value may shift
		// into a neighbouring field because of the shorter list.
		SqlColumnSet read = jdbc.getDBOModel("Glxy", "TstPartner").selectRecord(jdbc, new Integer(1), fields);
		assertEquals("Eger", read.getByColumnName("City").OldValue);
		assertEquals(new Integer(1), read.getByColumnName("RID").OldValue);
	}

	@Test
	public void viewAndFlexModelsWithoutTranslator() throws Exception
	{
		// Registers TstAddress in the Glxy metadata: its table, column definitions and input
		// fields. Defines VIEW_Partners with one piece over TstPartner, and FLEX_Addresses with an
		// address piece filtered by an OR and a partner piece joined on PartnerRID. Adds two
		// partners, and two addresses, one of them with a NULL street.
		jdbc.executeBatch("CREATE TABLE TstAddress (RID INTEGER NOT NULL PRIMARY KEY, PartnerRID INTEGER, Street VARCHAR(64));\n"
			+ "INSERT INTO GlxyTables VALUES ('TstAddress', 'TstAddress', 'addresses', '');\n"
			+ "INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, IsUniqID, IsUniqName) VALUES"
			+ " ('TstAddress', 1, 'RID', 'integer', 10, 'y', 'n'), ('TstAddress', 2, 'PartnerRID', 'integer', 10, 'n', 'n'),"
			+ " ('TstAddress', 3, 'Street', 'varchar', 64, 'n', 'n');\n"
			+ "INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, TabNO, InputOrder) VALUES ('TstAddress', 'RID', 'ID', 1, 1),"
			+ " ('TstAddress', 'PartnerRID', 'partner', 1, 2), ('TstAddress', 'Street', 'street', 1, 3);\n"
			+ "INSERT INTO GlxyFlex VALUES ('VIEW_Partners', 'VPart', 'partner view', 'y'), ('FLEX_Addresses', 'FAddr', 'addresses', 'n');\n"
			+ "INSERT INTO GlxyFlexPiece (FlexName, PieceNO, TableName, FlexWhereClause, IsAllFieldsFromTable, ForTabTitlePrefix, IsActuating) VALUES"
			+ " ('VIEW_Partners', 1, 'TstPartner', '', 'y', 'partner', 'y'),"
			+ " ('FLEX_Addresses', 1, 'TstAddress', 'TstAddress.Street IS NULL OR TstAddress.PartnerRID > 0', 'y', 'address', 'y'),"
			+ " ('FLEX_Addresses', 2, 'TstPartner', 'TstPartner.RID = TstAddress.PartnerRID', 'y', 'partner', 'n');\n"
			+ "INSERT INTO TstPartner (RID, Name, City) VALUES (1, 'Tóth', 'Eger'), (2, 'Kiss', 'Pécs');\n"
			+ "INSERT INTO TstAddress VALUES (5, 1, 'Fő utca 2'), (6, 2, NULL);\n", ";\n");

		// The view model reads partner 1 through its single TstPartner piece.
		DBOModel view = jdbc.getDBOModel("Glxy", "VIEW_Partners");
		assertTrue(view.isViewModel());
		assertEquals("Eger", view.selectRecord(jdbc, new Integer(1)).getByColumnName("City").OldValue);

		// the address table has no unique-name field
		DBOModel flex = jdbc.getDBOModel("Glxy", "FLEX_Addresses");
		assertTrue(flex.isFlexModel());
		// Address 5 belongs to partner 1, so the joined partner piece fills Name from that
		// partner's row.
		SqlColumnSet record = flex.selectRecord(jdbc, new Integer(5));
		assertEquals("Fő utca 2", record.getByColumnName("Street").OldValue);
		assertEquals("Tóth", record.getByColumnName("Name").OldValue);
		// pieces: (address filter with OR) AND (join); the record is read by its id
		assertEquals(1, flex.selectRecordsByID(jdbc, new Integer(5)).size());
	}

	@Test
	public void businessLogicRowOfAnUnmodelledTableGetsNoHistory() throws Exception
	{
		// The note table gets no Glxy model, so it has no history table.
		jdbc.executeSQL("CREATE TABLE TstNote (RID INTEGER NOT NULL PRIMARY KEY, Memo VARCHAR(40))");
		// Registers NoteHandler as TstPartner's business logic by its binary class name, with $
		// before the nested class; the other values are written as they stand.
		jdbc.executeSQL("INSERT INTO GlxyBusinessLogics VALUES ('TstPartner', 1, 2, 'n', 'telvilia.sql.server.LocalJDBCTest$NoteHandler', 'y')");
		DBOModel model = jdbc.getDBOModel("Glxy", "TstPartner");
		SqlColumnSet record = model.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Varga");
		// RID 1 on the fresh database; NoteHandler adds its TstNote insert to the same command
		// set.
		assertEquals(1, model.RIDofDoInsert(jdbc, record));
		assertEquals(1, count("TstNote"));
		// the note's row did not go into the partner's history table
		assertEquals(1, count("Op_TstPartner"));
	}

	@Test
	public void shippedPropertiesModel() throws Exception
	{
		// Setting the same App and Theme key twice must replace the value rather than add a row,
		// so the later value is read back and one row remains.
		SqlUtils.SetGlxyProperty(jdbc, "App", "Theme", "dark", new Integer(1));
		SqlUtils.SetGlxyProperty(jdbc, "App", "Theme", "light", new Integer(1));
		assertEquals("light", SqlUtils.GetGlxyProperty(jdbc, "App", "Theme"));
		assertEquals(1, count("GlxyProperties"));
	}

	@Test
	public void documentTypeThroughDAIS() throws Exception
	{
		// The document type is written with plain SQL, so DAIS_ caches are cleared before the
		// lookups to make them read it from the database.
		jdbc.executeSQL("INSERT INTO DaisDocTypeDef (RID, ForShortName, Code, LifeCycle) VALUES (7, 'Invoice', 'INV', 3)");
		DAIS_.ClearCaches();
		DocTypeDef def = DAIS_.DocTypeDefFromName("Invoice", jdbc, "Dais");
		assertEquals(7, def.ID);
		assertEquals("INV", def.Code);
		assertEquals(3, def.LifeCycle);
		// The lookup by id takes the id as text.
		assertEquals("Invoice", DAIS_.DocTypeDefFromID("7", jdbc, "Dais").ForShortName);
	}

	@Test
	public void derbyDateFunctions() throws Exception
	{
		// partnerInsert leaves DateFirstApp to the server, so the single row has a date later than
		// the literal compared against.
		jdbc.doCommands(new SqlCommandSet(new SqlInsert(partnerInsert("Date"))));
		String sql = "SELECT " + SqlUtils.DateConvertString("DateFirstApp", false, DCT.DERBY)
			+ " FROM TstPartner WHERE DateFirstApp > " + SqlUtils.StringConvertDate("'2000-01-01'", false, DCT.DERBY);
		SqlResult r = jdbc.executeSQL(sql);
		assertEquals(1, r.ResultVector.size());
		// With false, the converted column is expected as a date alone, four, two and two digits.
		assertTrue(((String)r.getRowAt(0).getCellValueAt(0)).matches("\\d{4}-\\d{2}-\\d{2}"));
	}

	@Test
	public void rawSqlAndMetadata() throws Exception
	{
		// a script as DBOModel.CreateHistoryTable runs it: Derby's end sign, remarks, statements over lines
		String script = "-- notes" + UTIL_.CRLF + "CREATE TABLE TstNote (RID INTEGER NOT NULL," + UTIL_.CRLF
			+ " Memo VARCHAR(40))" + SqlUtils.StatementEndSign(jdbc.getServerType())
			+ "INSERT INTO TstNote VALUES (1, 'a;b')" + SqlUtils.StatementEndSign(jdbc.getServerType());
		// RecNO counts the statements run, 2 here, so neither the remark line nor the semicolon
		// inside 'a;b' may start a statement of its own.
		assertEquals(2, jdbc.executeBatch(script, SqlUtils.StatementEndSign(jdbc.getServerType())).RecNO);
		assertTrue(SqlUtils.IsTableExistsInDatabase(jdbc, "TstNote"));
		assertEquals(1, jdbc.executeSQL("UPDATE TstNote SET Memo='c' WHERE RID=1").RecNO);

		// Each value of the returned row comes back as a string.
		Vector rows = jdbc.execSQL("SELECT RID, Memo FROM TstNote", "0", "0");
		assertEquals(1, rows.size());
		assertEquals("1", ((Vector)rows.elementAt(0)).elementAt(0));
		assertEquals("c", ((Vector)rows.elementAt(0)).elementAt(1));
		// the columns of the last query
		assertEquals("MEMO", jdbc.getColumnNames()[1]);
		// Derby reports unquoted names in upper case, in the vector form as in the array form.
		assertEquals("MEMO", jdbc.getColumnNamesInVector().elementAt(1));
		assertEquals("java.lang.Integer", jdbc.getColumnClassNamesInVector().elementAt(0));
		assertEquals("java.lang.String", jdbc.getColumnClassNames()[1]);

		String[] table = null;
		// Each table is a String array indexed by JDBC's TABLE_ constants, and Derby stores the
		// name as TSTNOTE.
		Vector tables = jdbc.getTables();
		for (int i = 0; i < tables.size(); i++)
			if ("TSTNOTE".equals(((String[])tables.elementAt(i))[JDBC.TABLE_NAME]))
				table = (String[])tables.elementAt(i);
		assertNotNull(table);
		assertEquals("TABLE", table[JDBC.TABLE_TYPE]);
		// Asked for in mixed case, the table's two columns come back indexed by JDBC's COLUMN_
		// constants, with the type as the decimal text of its java.sql.Types code.
		Vector columns = jdbc.getColumns("TstNote");
		assertEquals(2, columns.size());
		String[] memo = (String[])columns.elementAt(1);
		assertEquals("MEMO", memo[JDBC.COLUMN_NAME]);
		assertEquals(String.valueOf(Types.VARCHAR), memo[JDBC.COLUMN_TYPE]);
		assertEquals("VARCHAR", memo[JDBC.COLUMN_TYPNAM]);

		// AUTO_OPEN_CLOSE_ON: execSQL opens a closed connection and closes it again
		jdbc.close();
		assertEquals(1, jdbc.execSQL("SELECT RID FROM TstNote").size());
		assertFalse(jdbc.isOpened());
	}

	@Test
	public void badSqlRaisesTheServerMessage() throws Exception
	{
		try {
			jdbc.executeSQL("SELECT * FROM NoSuchTable");
			fail("no such table");
		} catch (SqlException e) {
			// The server's message names the table in upper case, and the same text is kept as the
			// connection's last error.
			assertTrue(e.getMessage(), e.getMessage().contains("NOSUCHTABLE"));
			assertEquals(e.getMessage(), jdbc.getError().getErrorMessage());
		}
		// The connection stays usable after the failed statement.
		assertEquals(0, count("TstPartner"));
	}
}
