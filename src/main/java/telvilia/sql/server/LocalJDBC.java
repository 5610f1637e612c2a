/*
 * The JDBC implementation the code names telvilia.sql.server.LocalJDBC (DBOModel compares the
 * class name): one java.sql.Connection made from a DCT, the URL being
 * JDBCPrefix + Server [+ ":" + ServerPort] + JDBCSuffix, e.g. jdbc:derby:target/telviliadb;create=true.
 *
 * doCommands runs a SqlCommandSet all or nothing in one transaction and gives one SqlResult per
 * command. The SELECT text comes from the column set's SqlQueryModel, with the ForWhere columns
 * bound as parameters when DCT.supportPreparedStatement() (else through
 * SqlUtils.CreateStWhereStringByType). INSERT, UPDATE and DELETE are built here with parameters;
 * SQLforNewValue expressions go in as written. Identity values come from AutoIncrementSEQ
 * sequences (on DERBY the GlxySequences rows of DerbyFunctions) or from generated keys.
 * DateFirstApp/DateLastMod are set by the server (CURRENT_TIMESTAMP) unless a column carries the
 * DBOModel.UNDER_SYNC marker. SqlBuLo callbacks run after commit.
 *
 * A SqlCommandSignedByServer row (the history rows of DBOModel) is signed and time-stamped here
 * after it is written: see signRow. The server's key and the time-stamp server are keys of the
 * settings file beside DCT's (SIGN_KEYSTORE_FILE and the others below).
 *
 * The connection's schema is the DCT's Domain. A new embedded Derby database without GlxyTables
 * in that schema gets schema.sql of this package run on it.
 */
package telvilia.sql.server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;

import telvilia.ext.Base64Encoder;
import telvilia.ext.Translator;
import telvilia.report.ReportModel;
import telvilia.sql.BlobData;
import telvilia.sql.DBOModel;
import telvilia.sql.DCT;
import telvilia.sql.JDBC;
import telvilia.sql.LocalJDBC_;
import telvilia.sql.Permissions;
import telvilia.sql.SqlBuLo;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommand;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlCommandSignedByServer;
import telvilia.sql.SqlDelete;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlInsert;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlResultSetMetaData;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.SqlTypeTranslator;
import telvilia.sql.SqlUpdate;
import telvilia.sql.SqlUtils;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_O;

/**
 * Runs the program's database commands on one java.sql.Connection built from a DCT, with
 * auto-commit off, so that each public entry point forms its own transaction through begin and
 * end. doCommands turns every SqlSelect, SqlInsert, SqlUpdate and SqlDelete of a set into
 * parameterized SQL inside that transaction, signs the rows of SqlCommandSignedByServer commands
 * right after writing them, and runs SqlBuLo callbacks only after the commit. executeSQL and
 * executeBatch run raw text, and fillResult turns every ResultSet into an SqlResult whose column
 * set stays in LastResult for getColumnNames and its siblings. The connection, LastResult, the log
 * and the error object are shared per instance, and most entry points lock the instance while they
 * use them. The constructor opens the connection and runs the packaged schema script on a Derby
 * schema that has no GlxyTables yet.
 */
public class LocalJDBC implements LocalJDBC_
{
	/** DBOModel.UNDER_SYNC: an audit column written from the record */
	private static final String UNDER_SYNC = "SYNC: not read only";

	/**
	 * Classpath resource, loaded by ReadSchemaScript through getResourceAsStream, so it must be
	 * packaged next to this class.
	 */
	private static final String SCHEMA_SCRIPT = "/telvilia/sql/server/schema.sql";

	/** keys of the settings file beside DCT's: the server's signing key and the time-stamp server */
	public static final String SIGN_KEYSTORE_FILE = "SignKeyStoreFile";
	public static final String SIGN_KEYSTORE_TYPE = "SignKeyStoreType";
	public static final String SIGN_KEYSTORE_PASSWORD = "SignKeyStorePassword";
	public static final String SIGN_KEY_ALIAS = "SignKeyAlias";
	public static final String TIMESTAMP_URL = "TimeStampURL";

	/**
	 * Shared by all instances and only incremented under the class lock, so each instance gets a
	 * distinct ID; the first one gets 1.
	 */
	private static int Counter = 0;

	private final Integer ID;
	private final DCT Dct;
	private final String URL;
	private String Name = "";
	private Connection Con = null;
	private int OpenCloseMode = AUTO_OPEN_CLOSE_ON;
	/**
	 * Default row limit as text, parsed by doSelect with UTIL_.IntValueOf; "0" sets no limit
	 * unless the select carries its own.
	 */
	private String MRW = "0";
	/**
	 * Default query timeout as text, handed to setQueryTimeout (seconds) by doSelect; "0" leaves
	 * the driver's default.
	 */
	private String TOUT = "0";
	private int LoggingLevel = LOG_NO;
	/**
	 * In-memory log that log() appends to only when LoggingLevel is not LOG_NO; getLog returns it
	 * whole.
	 */
	private StringBuffer Log = new StringBuffer();
	/**
	 * Last error state: open, close and fail record into it, and only a successful open resets it
	 * with setOK.
	 */
	private SqlError Error = new SqlError();
	/**
	 * Set by executeSQL and doCommand on success; getColumnNames and getColumnClassNames read its
	 * column set.
	 */
	private SqlResult LastResult = null;
	/**
	 * Loaded from the keystore on first use by signKey and kept for the life of the instance.
	 */
	private PrivateKey SignKey = null;

	public LocalJDBC(DCT dct) throws SqlException
	{
		synchronized (LocalJDBC.class) {
			ID = new Integer(++Counter);
		}
		// signRow, signKey and timeStamp read the signing keys with Dct.getProperty, so they
		// depend on the putAll below carrying the extra settings.
		Dct = new DCT(dct);
		Dct.putAll(dct); // also the keys beside DCT's
		StringBuffer sb = new StringBuffer();
		sb.append(UTIL_.StringValueOf(Dct.getJDBCPrefix()));
		sb.append(UTIL_.StringValueOf(Dct.getServer()));
		if (!UTIL_.Empty(Dct.getServerPort())) {
			sb.append(":");
			sb.append(Dct.getServerPort());
		}
		sb.append(UTIL_.StringValueOf(Dct.getJDBCSuffix()));
		URL = sb.toString();
		try {
			// The driver class is loaded only when one is named; otherwise DriverManager has to
			// find a driver for the URL by itself.
			if (!UTIL_.Empty(Dct.getJDBCDriver()))
				Class.forName(Dct.getJDBCDriver());
		} catch (ClassNotFoundException e) {
			throw fail("LocalJDBC: " + Dct.getJDBCDriver(), e);
		}
		// one connection at a time opens, so a new database gets its schema script once
		synchronized (LocalJDBC.class) {
			// open() records a failure in Error instead of throwing, so the result is checked here
			// and turned into an exception carrying the URL.
			open();
			if (!isOpened())
				throw new SqlException(new SqlError(URL, Error.getErrorMessage()), null);
			boolean ready = false;
			try {
				// getColumns searches the connection's current schema, i.e. the Domain set by
				// open, so an empty answer means this schema still lacks the table; the script is
				// split on ";".
				if (Dct.getServerType() == DCT.DERBY && getColumns("GlxyTables").size() == 0)
					executeBatch(ReadSchemaScript(), ";");
				// ready stays false when the script fails, so the finally closes the connection
				// and a failed constructor leaves no open connection behind.
				ready = true;
			} finally {
				if (!ready)
					close();
			}
		}
	}

	/** schema.sql of this package */
	public static String ReadSchemaScript() throws SqlException
	{
		StringBuffer sb = new StringBuffer();
		try {
			// A missing resource gives a null stream; the reader then fails, and the catch below
			// turns that into a SqlException naming the script.
			InputStream in = LocalJDBC.class.getResourceAsStream(SCHEMA_SCRIPT);
			Reader r = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = r.read(buf)) > 0)
				sb.append(buf, 0, n);
			r.close();
		} catch (Exception e) {
			throw new SqlException(new SqlError("LocalJDBC", "Couldn't read " + SCHEMA_SCRIPT), e);
		}
		return sb.toString();
	}

//--------------------------------------------------------------------------------
//	connection
//--------------------------------------------------------------------------------

	public Integer getID() { return ID; }

	public void setName(String name) { Name = name; }

	public String getNameOf() { return Name; }

	public void changeNameTo(String name) { Name = name; }

	public String getZoneName() { return Dct.getDomain(); }

	public SqlError getError() { return Error; }

	public int getServerType() { return Dct.getServerType(); }

	public void setOpenCloseMode(int flag) { OpenCloseMode = flag; }

	public int getOpenCloseMode() { return OpenCloseMode; }

	public String getMRW() { return MRW; }

	public String getTOUT() { return TOUT; }

	public void setMRW(String mrw) { MRW = mrw; }

	public void setTOUT(String tout) { TOUT = tout; }

	public synchronized void open()
	{
		if (isOpened())
			return;
		try {
			// Auto-commit is switched off right away, so every statement joins one transaction
			// until end commits or rolls it back.
			Con = DriverManager.getConnection(URL, Dct.getUser(), Dct.getPassword());
			Con.setAutoCommit(false);
			// Without a Domain the connection stays in the driver's default schema.
			if (!UTIL_.Empty(Dct.getDomain()))
				useDomain();
			Error.setOK();
		} catch (SQLException e) {
			// a failed open leaves no transaction holding locks
			close();
			Con = null;
			Error.setError(URL, e.getMessage());
		}
	}

	/** the settings' Domain is the connection's schema; a new database gets it on first use */
	private void useDomain() throws SQLException
	{
		// an unquoted SQL name, as CREATE SCHEMA takes it: upper case
		String schema = Dct.getDomain().toUpperCase(Locale.ENGLISH);
		// When setSchema fails (typically because the schema does not exist yet), the schema is
		// created, committed and set again; a second failure propagates into open's catch. E.g.
		// Domain "telvilia" becomes schema TELVILIA.
		try {
			Con.setSchema(schema);
		} catch (SQLException e) {
			Statement st = Con.createStatement();
			st.execute("CREATE SCHEMA " + schema);
			st.close();
			Con.commit();
			Con.setSchema(schema);
		}
	}

	public synchronized void close()
	{
		if (Con == null)
			return;
		// Rolling back first discards uncommitted work before closing; errors are recorded in
		// Error rather than thrown, and Con is dropped in any case.
		try {
			Con.rollback();
			Con.close();
		} catch (SQLException e) {
			Error.setError(URL, e.getMessage());
		}
		Con = null;
	}

	public synchronized boolean isOpened()
	{
		try {
			// A failing isClosed check counts as closed.
			return Con != null && !Con.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public void kill()
	{
		close();
	}

	/** opens the connection when needed; returns true if it was opened here */
	private boolean begin() throws SqlException
	{
		// Returns false for an already open connection, so end leaves it open: the constructor's
		// getColumns and executeBatch run on the connection the constructor opened and do not
		// close it.
		if (isOpened())
			return false;
		open();
		if (!isOpened())
			throw new SqlException(new SqlError(URL, Error.getErrorMessage()), null);
		return true;
	}

	/** commits or rolls back, and closes again in AUTO_OPEN_CLOSE_ON mode what begin opened */
	private void end(boolean opened, boolean ok) throws SqlException
	{
		// ok is true only when the caller's work finished without an exception, so any failure
		// rolls back everything since begin.
		try {
			if (ok)
				Con.commit();
			else
				Con.rollback();
		} catch (SQLException e) {
			// A failing rollback is ignored, since the work is discarded either way; a failing
			// commit is thrown.
			if (ok)
				throw fail("commit", e);
		} finally {
			// Closing sits in finally, so with AUTO_OPEN_CLOSE_ON a connection opened by begin is
			// closed even after a failed commit.
			if (opened && OpenCloseMode == AUTO_OPEN_CLOSE_ON)
				close();
		}
	}

	private SqlException fail(String causedby, Exception e)
	{
		// Records the error, logs it and returns the exception rather than throwing it, so callers
		// write "throw fail(...)"; a null message becomes the text "null".
		Error.setError(causedby, e.getMessage());
		log("ERROR: " + e.getMessage());
		return new SqlException(new SqlError(causedby, "" + e.getMessage()), e);
	}

	public void setLoggingLevel(int logginglevel, String logfilename)
	{
		LoggingLevel = logginglevel;
	}

	public String getLog() { return Log.toString(); }

	private void log(String s)
	{
		if (LoggingLevel != LOG_NO) {
			// Each entry ends with UTIL_.CRLF, so getLog gives one statement or error per line.
			Log.append(s);
			Log.append(UTIL_.CRLF);
		}
	}

//--------------------------------------------------------------------------------
//	plain SQL
//--------------------------------------------------------------------------------

	public Vector execSQL(String sql) throws SqlException
	{
		return execSQL(sql, null, null);
	}

	/**
		@return the rows, each a Vector of the cells' text
	*/
	public Vector execSQL(String sql, String subject, String description) throws SqlException
	{
		SqlResult result = executeSQL(sql, subject, description);
		Vector rows = new Vector();
		// Each cell goes through getCellValueAtAsString, so callers get text only, with row order
		// kept.
		int n = result.ResultVector.size();
		for (int i = 0; i < n; i++) {
			SqlRow row = result.getRowAt(i);
			Vector cells = new Vector();
			for (int j = 0; j < row.size(); j++)
				cells.addElement(row.getCellValueAtAsString(j));
			rows.addElement(cells);
		}
		return rows;
	}

	public Vector execSQL(SqlQueryModel queryModel) throws SqlException
	{
		return execSQL(queryModel.getSQL());
	}

	public Vector execSQL(SqlQueryModel queryModel, String subject, String description) throws SqlException
	{
		return execSQL(queryModel.getSQL(), subject, description);
	}

	public SqlResult executeSQL(String sql) throws SqlException
	{
		return executeSQL(sql, null, null);
	}

	/**
		Runs one statement in its own transaction: a query fills the rows, anything else sets
		RecNO to the update count.
	*/
	public synchronized SqlResult executeSQL(String sql, String subject, String description) throws SqlException
	{
		// begin, ok and end frame the transaction: ok is set only after the statement succeeds,
		// and end in the finally commits or rolls back even while fail's exception is on its way
		// out.
		boolean opened = begin();
		boolean ok = false;
		log(sql);
		try {
			SqlResult result = new SqlResult();
			Statement st = Con.createStatement();
			try {
				// execute returns true when the statement produced a result set; otherwise the
				// update count is kept.
				if (st.execute(sql))
					fillResult(result, st.getResultSet());
				else
					result.RecNO = st.getUpdateCount();
			} finally {
				st.close();
			}
			ok = true;
			// LastResult changes only on success, so a failed statement leaves the previous column
			// set in place.
			LastResult = result;
			return result;
		} catch (SQLException e) {
			throw fail(sql, e);
		} finally {
			end(opened, ok);
		}
	}

	public SqlResult executeSQL(SqlQueryModel queryModel) throws SqlException
	{
		return executeSQL(queryModel.getSQL());
	}

	public SqlResult executeSQL(SqlQueryModel queryModel, String subject, String description) throws SqlException
	{
		return executeSQL(queryModel.getSQL(), subject, description);
	}

	/**
		Runs a script in one transaction. A statement ends on the line that ends with the end sign
		(SqlUtils.StatementEndSign: ";" or "GO"); lines starting with "--" are remarks.
		@param script	the script text
		@param statementendsign	the end sign
		@return RecNO = the number of statements run
	*/
	public synchronized SqlResult executeBatch(String script, String statementendsign) throws SqlException
	{
		String sign = statementendsign.trim();
		Vector statements = new Vector();
		StringBuffer sb = new StringBuffer();
		// Splits on any line-ending style, so scripts with CRLF, LF or CR endings parse alike.
		String[] lines = script.split("\r\n|\n|\r");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String trimmed = line.trim();
			// Only whole lines starting with "--" are skipped; a remark after code on the same
			// line stays in the statement.
			if (trimmed.startsWith("--"))
				continue;
			// The text before the last end sign on the line closes the statement. E.g. "CREATE
			// TABLE T (" then "  A INT);" give "CREATE TABLE T (\n  A INT)"; a line holding only
			// the sign after an empty buffer adds nothing.
			if (trimmed.endsWith(sign)) {
				sb.append(line.substring(0, line.lastIndexOf(sign)));
				if (!UTIL_.Empty(sb.toString()))
					statements.addElement(sb.toString());
				sb.setLength(0);
			} else {
				sb.append(line);
				sb.append("\n");
			}
		}
		// Text after the last end sign still runs as a final statement.
		if (!UTIL_.Empty(sb.toString()))
			statements.addElement(sb.toString());

		boolean opened = begin();
		boolean ok = false;
		// sql holds the statement being run, so the error names the one that failed; it is still
		// null if the failure comes before the first statement.
		String sql = null;
		try {
			// All statements share one Statement and one transaction: one failure rolls back the
			// whole script.
			Statement st = Con.createStatement();
			try {
				for (int i = 0; i < statements.size(); i++) {
					sql = (String)statements.elementAt(i);
					log(sql);
					st.execute(sql);
				}
			} finally {
				st.close();
			}
			ok = true;
			SqlResult result = new SqlResult();
			result.RecNO = statements.size();
			return result;
		} catch (SQLException e) {
			throw fail(sql, e);
		} finally {
			end(opened, ok);
		}
	}

	public synchronized Date getServerCurrentDateTime() throws SqlException
	{
		String sql;
		// Derby and any other type go through the default branch.
		switch (getServerType()) {
		case DCT.ORACLE: sql = "SELECT sysdate FROM dual"; break;
		case DCT.MSSQL: sql = "SELECT getdate()"; break;
		case DCT.DB2: sql = "VALUES CURRENT TIMESTAMP"; break;
		default: sql = "VALUES CURRENT_TIMESTAMP"; break;
		}
		SqlResult result = executeSQL(sql);
		Object o = result.getRowAt(0).getCellValueAt(0);
		// The cell is expected to be a java.util.Date subclass, as a timestamp column's getObject
		// gives; it is copied into a plain Date.
		return new Date(((Date)o).getTime());
	}

//--------------------------------------------------------------------------------
//	command sets
//--------------------------------------------------------------------------------

	/**
		Runs the commands in order, all or nothing, in one transaction.
		@return one SqlResult per command, in order
	*/
	public Vector doCommands(SqlCommandSet commandset) throws SqlException
	{
		Vector results = new Vector();
		// Only the transaction is under the instance lock; the callbacks below run after commit,
		// so their failure cannot undo the stored data.
		synchronized (this) {
			boolean opened = begin();
			boolean ok = false;
			try {
				int n = commandset.size();
				for (int i = 0; i < n; i++)
					results.addElement(doCommand(commandset.getElementAt(i)));
				ok = true;
			} catch (SQLException e) {
				// Only SQLException is wrapped here; a SqlException from doCommand passes
				// unchanged, and in both cases end rolls the whole set back.
				throw fail("doCommands", e);
			} finally {
				end(opened, ok);
			}
		}

		// after commit: the business logic callbacks
		int n = commandset.size();
		for (int i = 0; i < n; i++) {
			SqlCommand command = commandset.getElementAt(i);
			// Each SqlBuLo gets the server-side notice first, then the client-side one; an
			// exception from one callback stops the remaining ones.
			if (command instanceof SqlBuLo) {
				SqlBuLo bulo = (SqlBuLo)command;
				try {
					bulo.noticeSuccessfulAndCommittedCommandSetFromServer(commandset);
				} catch (SqlException e) {
					throw e;
				} catch (Exception e) {
					throw fail("SqlBuLo", e);
				}
				bulo.noticeSuccessfulCommandSetOnClientSide(this, commandset);
			}
		}
		return results;
	}

	private SqlResult doCommand(SqlCommand command) throws SQLException, SqlException
	{
		log(command.likeSQL());
		if (command instanceof SqlCommandSignedByServer) {
			SqlCommandSignedByServer signed = (SqlCommandSignedByServer)command;
			// Signing needs the keystore file and time-stamping needs the URL; without them the
			// command is refused before any SQL runs, so the set rolls back.
			if ((signed.getSigningLevel() != SqlCommandSignedByServer.OFF && UTIL_.Empty(Dct.getProperty(SIGN_KEYSTORE_FILE)))
				|| (signed.isTimeStampingEnabled() && UTIL_.Empty(Dct.getProperty(TIMESTAMP_URL)))) {
				throw new SqlException(new SqlError(command.toString(),
					"Server signing (level " + signed.getSigningLevel() + ", timestamping "
					+ signed.isTimeStampingEnabled() + ") is asked, but no server signing key is configured"), null);
			}
		}
		SqlResult result;
		if (command instanceof SqlSelect)
			result = doSelect((SqlSelect)command);
		else if (command instanceof SqlInsert)
			result = doInsert((SqlInsert)command);
		else if (command instanceof SqlUpdate)
			result = doUpdate((SqlUpdate)command);
		else if (command instanceof SqlDelete)
			result = doDelete((SqlDelete)command);
		else {
			// A command of any other type runs no SQL and reports RecNO 0.
			result = new SqlResult(); // SqlBuLo: no SQL
			result.RecNO = 0;
		}
		// Signing runs in the same transaction right after the write, so the row and its signature
		// commit or roll back together.
		if (command instanceof SqlCommandSignedByServer)
			signRow((SqlCommandSignedByServer)command, result);
		LastResult = result;
		return result;
	}

	/**
		Signs and time-stamps the row that the command has just written. The row is read back, so
		the text is SqlColumnSet.createSigneable of the stored values, the server-set ones (OpDate)
		included. SIMPLE signs that text, CHAINED the previous row's LogSignature followed by the
		text (UTF-16BE bytes, as createSigneableBytes), with the server's key, SHA-256. The time
		stamp (RFC 3161) is asked for the signature, or for the text when unsigned. Base64 of both
		go into LogSignature and LogTimeStamp.
	*/
	private void signRow(SqlCommandSignedByServer signed, SqlResult result) throws SQLException, SqlException
	{
		int level = signed.getSigningLevel();
		// With signing off and no time-stamping there is nothing to write.
		if (level == SqlCommandSignedByServer.OFF && !signed.isTimeStampingEnabled())
			return;
		// The read-back values are set on a new SqlColumnSet made from the command's set, and
		// createSigneable then reads them from there.
		SqlColumnSet row = new SqlColumnSet(signed.getColumnSet());
		SqlColumn identity = identityOf(row);
		// An insert's key is the LastUniqID that doInsert just set; for other commands it is the
		// identity's OldValue.
		Object id = (signed instanceof SqlInsert) ? (Object)new Integer(result.LastUniqID) : identity.OldValue;
		String where = " FROM " + identity.TableName + " WHERE " + identity.ColumnName;
		Vector columns = new Vector();
		StringBuffer names = new StringBuffer();
		Enumeration enu = row.elements();
		while (enu.hasMoreElements()) {
			SqlColumn column = (SqlColumn)enu.nextElement();
			names.append(names.length() > 0 ? "," : "").append(column.ColumnName);
			columns.addElement(column);
		}
		SqlResult stored = new SqlResult();
		PreparedStatement ps = Con.prepareStatement("SELECT " + names + where + "=?");
		try {
			bind(ps, 1, id);
			fillResult(stored, ps.executeQuery());
		} finally {
			ps.close();
		}
		// Cell i belongs to column i because the SELECT lists the columns in the order of the
		// columns vector; this needs the row to exist.
		for (int i = 0; i < columns.size(); i++)
			((SqlColumn)columns.elementAt(i)).setOldValue(stored.getRowAt(0).getCellValueAt(i));
		String text = row.createSigneable("old");

		String signature = null;
		if (level == SqlCommandSignedByServer.CHAINED) {
			// The previous row is the one with the largest identity below this one in the same
			// table, e.g. 5 when rows 3, 5 and 7 exist and 7 is signed; the first row chains to an
			// empty prefix.
			ps = Con.prepareStatement("SELECT LogSignature" + where + "<? ORDER BY " + identity.ColumnName + " DESC");
			try {
				ps.setMaxRows(1);
				bind(ps, 1, id);
				ResultSet rs = ps.executeQuery();
				text = (rs.next() ? UTIL_.StringValueOf(rs.getString(1)) : "") + text;
			} finally {
				ps.close();
			}
		}
		// Two bytes per character, e.g. "A" becomes 0x00 0x41; the same bytes go to the signature
		// or, unsigned, to the time stamp.
		byte[] data = text.getBytes(StandardCharsets.UTF_16BE);
		if (level != SqlCommandSignedByServer.OFF) {
			try {
				PrivateKey key = signKey();
				// the JDK names EC signatures ECDSA
				String algorithm = "EC".equals(key.getAlgorithm()) ? "ECDSA" : key.getAlgorithm();
				Signature s = Signature.getInstance("SHA256with" + algorithm);
				s.initSign(key);
				s.update(data);
				// data is replaced by the signature bytes, so the time stamp below covers the
				// signature, not the text.
				data = s.sign();
			} catch (SqlException e) {
				// SqlExceptions pass unchanged; any other failure from the keystore or the
				// signature is recorded and wrapped by fail.
				throw e;
			} catch (Exception e) {
				throw fail("signRow", e);
			}
			signature = new Base64Encoder().encode(data);
		}
		String timestamp = signed.isTimeStampingEnabled() ? timeStamp(data) : null;

		// With signing off, signature is null and bind writes NULL into LogSignature.
		ps = Con.prepareStatement("UPDATE " + identity.TableName + " SET LogSignature=?, LogTimeStamp=? WHERE " + identity.ColumnName + "=?");
		try {
			bind(ps, 1, signature);
			bind(ps, 2, timestamp);
			bind(ps, 3, id);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** the server's key, from the keystore of the settings file */
	private PrivateKey signKey() throws Exception
	{
		if (SignKey == null) {
			// The keystore and the key share one password; the type, file and alias all come from
			// the settings file.
			KeyStore ks = KeyStore.getInstance(Dct.getProperty(SIGN_KEYSTORE_TYPE));
			char[] password = UTIL_.StringValueOf(Dct.getProperty(SIGN_KEYSTORE_PASSWORD)).toCharArray();
			InputStream in = new FileInputStream(Dct.getProperty(SIGN_KEYSTORE_FILE));
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			SignKey = (PrivateKey)ks.getKey(Dct.getProperty(SIGN_KEY_ALIAS), password);
		}
		return SignKey;
	}

	/** the Base64 of the time-stamp token that the server of TIMESTAMP_URL gives for the data */
	private String timeStamp(byte[] data) throws SqlException
	{
		String url = Dct.getProperty(TIMESTAMP_URL);
		try {
			TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
			// Asking for the certificate makes the TSA include its signing certificate in the
			// token.
			generator.setCertReq(true);
			// The request carries the SHA-256 of the data, not the data, plus a random 64-bit
			// nonce that validate checks against the answer.
			TimeStampRequest request = generator.generate(TSPAlgorithms.SHA256,
				MessageDigest.getInstance("SHA-256").digest(data), new BigInteger(64, new SecureRandom()));
			HttpURLConnection http = (HttpURLConnection)new URL(url).openConnection();
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/timestamp-query");
			try (OutputStream os = http.getOutputStream()) {
				os.write(request.getEncoded());
			}
			TimeStampResponse response;
			try (InputStream in = http.getInputStream()) {
				response = new TimeStampResponse(in.readAllBytes());
			}
			// validate throws when the response does not belong to this request; a null token
			// means the server refused to stamp, and the status text explains why.
			response.validate(request);
			if (response.getTimeStampToken() == null)
				throw new SqlException(new SqlError(url, "No time stamp: " + response.getStatusString()), null);
			return new Base64Encoder().encode(response.getTimeStampToken().getEncoded());
		} catch (SqlException e) {
			throw e;
		} catch (Exception e) {
			throw fail(url, e);
		}
	}

	private SqlResult doSelect(SqlSelect select) throws SQLException, SqlException
	{
		// The SELECT text always comes from the query model; a select without one is refused.
		SqlColumnSet columnset = select.getColumnSet();
		if (columnset.getQueryModel() == null)
			throw new SqlException(new SqlError("doCommands", "SqlSelect without query model"), null);

		String sql;
		Vector params = new Vector();
		// Both branches join the ForWhere conditions with AND and skip LOB columns; the prepared
		// branch words them with '?' and collects the values in params in the same order.
		if (Dct.supportPreparedStatement()) {
			SqlQueryModel query = new SqlQueryModel(columnset.getQueryModel());
			query.setDistinct(select.isDistinct());
			StringBuffer where = new StringBuffer();
			Enumeration enu = columnset.elements();
			while (enu.hasMoreElements()) {
				SqlColumn column = (SqlColumn)enu.nextElement();
				if (!column.ForWhere || SqlTypeTranslator.IsOdbcLOB(column))
					continue;
				String x = whereCondition(column, params);
				if (!UTIL_.Empty(x)) {
					if (where.length() > 0)
						where.append(" AND ");
					where.append(x);
				}
			}
			query.addWhereClause(where.toString());
			sql = query.getSQL();
		} else {
			SqlQueryModel query = new SqlQueryModel(columnset.getQueryModel());
			query.setDistinct(select.isDistinct());
			StringBuffer where = new StringBuffer();
			Enumeration enu = columnset.elements();
			while (enu.hasMoreElements()) {
				SqlColumn column = (SqlColumn)enu.nextElement();
				if (!column.ForWhere || SqlTypeTranslator.IsOdbcLOB(column))
					continue;
				String x;
				try {
					x = SqlUtils.CreateStWhereStringByType(column, getServerType());
				} catch (Exception e) {
					// A failure while wording a literal condition is reported with the column's
					// name.
					throw new SqlException(new SqlError("doCommands", "Bad where condition on " + column.getFQName()), e);
				}
				if (!UTIL_.Empty(x)) {
					if (where.length() > 0)
						where.append(" AND ");
					where.append(x);
				}
			}
			query.addWhereClause(where.toString());
			sql = query.getSQL();
		}
		log(sql);

		PreparedStatement ps = Con.prepareStatement(sql);
		try {
			// The select's own limit wins; 0 falls back to the instance default, e.g. select MRW 0
			// and MRW "500" give setMaxRows(500); a result of 0 sets no limit.
			int mrw = select.getMRW();
			if (mrw == 0)
				mrw = UTIL_.IntValueOf(MRW);
			if (mrw > 0)
				ps.setMaxRows(mrw);
			int tout = select.getTOUT();
			if (tout == 0)
				tout = UTIL_.IntValueOf(TOUT);
			if (tout > 0)
				ps.setQueryTimeout(tout);
			// Parameter indexes are 1-based and follow the order in which whereCondition added the
			// values.
			for (int i = 0; i < params.size(); i++)
				bind(ps, i + 1, params.elementAt(i));
			SqlResult result = new SqlResult();
			fillResult(result, ps.executeQuery());
			return result;
		} finally {
			ps.close();
		}
	}

	/** the where condition of one column with '?' for its value, as CreateStWhereStringByType words it */
	private String whereCondition(SqlColumn column, Vector params) throws SqlException
	{
		String name = column.getFQName();
		int type = column.ForWhereType;
		switch (type) {
		case SqlSelect.WHERE_STARTSWITH:
			// The text is wrapped as a LIKE pattern, e.g. "Kov" becomes "Kov%" here and "%Kov%"
			// for CONTAINS; any % or _ in the value keeps its LIKE meaning.
			params.addElement(column.OldStringValue + "%");
			return name + " LIKE ?";
		case SqlSelect.WHERE_NOTSTARTSWITH:
			params.addElement(column.OldStringValue + "%");
			return name + " NOT LIKE ?";
		case SqlSelect.WHERE_CONTAINS:
			params.addElement("%" + column.OldStringValue + "%");
			return name + " LIKE ?";
		case SqlSelect.WHERE_NOTCONTAINS:
			params.addElement("%" + column.OldStringValue + "%");
			return name + " NOT LIKE ?";
		case SqlSelect.WHERE_EQUALS:
			params.addElement(whereValue(column));
			return name + "=?";
		case SqlSelect.WHERE_MAJOR_THAN:
			params.addElement(whereValue(column));
			return name + ">?";
		case SqlSelect.WHERE_MAJOR_OR_EQ:
			params.addElement(whereValue(column));
			return name + ">=?";
		case SqlSelect.WHERE_MINOR_THAN:
			params.addElement(whereValue(column));
			return name + "<?";
		case SqlSelect.WHERE_MINOR_OR_EQ:
			params.addElement(whereValue(column));
			return name + "<=?";
		// The logical tests compare with the literals 'y' and 'n' and bind no parameter.
		case SqlSelect.WHERE_LOGICAL_TRUE:
			return name + "='y'";
		case SqlSelect.WHERE_LOGICAL_FALSE:
			return name + "='n'";
		case SqlSelect.WHERE_NOTEQUALS:
			params.addElement(whereValue(column));
			return name + "<>?";
		case SqlSelect.WHERE_ISNULL:
			return name + " IS NULL";
		case SqlSelect.WHERE_ISNOTNULL:
			return name + " IS NOT NULL";
		// An unknown type gives "", which doSelect drops from the WHERE clause.
		default:
			return "";
		}
	}

	/**
		The value of a where column: OldValue, or the parametric OldStringValue in the column's
		class; date and time columns carry text ("yyyy-MM-dd[ HH:mm:ss]", also with dots).
	*/
	private Object whereValue(SqlColumn column) throws SqlException
	{
		// A Date or a null OldValue is used as it is; otherwise the text is cut to 19 characters
		// for long dates (10 for short ones) and dots in the date part become dashes, so
		// "yyyy.MM.dd HH:mm:ss" parses as "yyyy-MM-dd HH:mm:ss".
		if (SqlTypeTranslator.IsOdbcDateTime(column)) {
			Object v = column.OldValue;
			if (v instanceof Date || v == null)
				return v;
			String s = column.OldStringValue;
			boolean longdate = SqlTypeTranslator.IsOdbcLongDate(column);
			s = UTIL_.Left(s, longdate ? 19 : 10);
			String datepart = UTIL_.Left(s, 10).replace('.', '-');
			s = datepart + s.substring(Math.min(10, s.length()));
			try {
				if (s.length() > 10)
					return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime());
				Date d = new SimpleDateFormat("yyyy-MM-dd").parse(s);
				// Date-only text on a long-date column yields a midnight Timestamp; on a
				// short-date column it yields a java.sql.Date.
				return longdate ? (Object)new Timestamp(d.getTime()) : (Object)new java.sql.Date(d.getTime());
			} catch (Exception e) {
				throw new SqlException(new SqlError(column.getFQName(), "Bad date value: " + column.OldStringValue), e);
			}
		}
		// Text alone is converted to the column's class; otherwise OldValue goes through, and a
		// null there binds as NULL, which under SQL's null comparison matches no row.
		if (column.OldValue == null && !UTIL_.Empty(column.OldStringValue))
			return UTIL_O.CreateObject(column, column.OldStringValue);
		return column.OldValue;
	}

	private SqlResult doInsert(SqlInsert insert) throws SQLException, SqlException
	{
		SqlColumnSet columnset = insert.getColumnSet();
		String table = tableOf(columnset);
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		Vector params = new Vector();
		Object uniqid = null;
		boolean generated = false;

		// The first matching case decides each column: an expression, a sequence value, the server
		// time or the bound NewValue. Only the bound cases add to params, so the params follow the
		// order of the '?' marks.
		Enumeration enu = columnset.elements();
		while (enu.hasMoreElements()) {
			SqlColumn column = (SqlColumn)enu.nextElement();
			String value = "?";
			if (isSQLforNewValue(column)) {
				value = column.SQLforNewValue;
			} else if (column.IsIdentity && column.IsAutoIncrement) {
				// An auto-increment identity without a sequence is left out of the column list so
				// the database fills it, and its value is asked for as a generated key.
				if (UTIL_.Empty(column.AutoIncrementSEQ)) {
					generated = true; // identity column of the table
					continue;
				}
				// The sequence value is taken inside the running transaction, so on Derby a
				// rollback also undoes the GlxySequences increment.
				uniqid = new Integer(nextValueOf(column.AutoIncrementSEQ));
				params.addElement(uniqid);
			} else if (isAuditDate(column) && !UNDER_SYNC.equals(column.ActuateString)) {
				value = "CURRENT_TIMESTAMP";
			} else {
				params.addElement(column.NewValue);
				// An identity given by the caller becomes LastUniqID.
				if (column.IsIdentity)
					uniqid = column.NewValue;
			}
			if (cols.length() > 0) {
				cols.append(",");
				vals.append(",");
			}
			cols.append(column.ColumnName);
			vals.append(value);
		}
		String sql = "INSERT INTO " + table + " (" + cols + ") VALUES (" + vals + ")";
		log(sql);

		PreparedStatement ps = generated ? Con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : Con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.size(); i++)
				bind(ps, i + 1, params.elementAt(i));
			SqlResult result = new SqlResult();
			result.RecNO = ps.executeUpdate();
			if (generated) {
				ResultSet keys = ps.getGeneratedKeys();
				if (keys != null && keys.next())
					uniqid = keys.getObject(1);
			}
			// Only a key whose text parses as an int is kept, e.g. a generated key 42 gives
			// LastUniqID 42; anything else leaves the SqlResult's default.
			if (uniqid != null) {
				try {
					result.LastUniqID = Integer.parseInt(uniqid.toString());
				} catch (NumberFormatException e) {}
			}
			return result;
		} finally {
			ps.close();
		}
	}

	/**
		SET the columns with SQLforNewValue, the UNDER_SYNC ones and the changed writable ones;
		DateLastMod becomes CURRENT_TIMESTAMP. WHERE the identity = its OldValue.
	*/
	private SqlResult doUpdate(SqlUpdate update) throws SQLException, SqlException
	{
		SqlResult result = new SqlResult();
		// Nothing is sent when checkReallyToDo says there is no change; RecNO 0 reports that.
		if (!update.checkReallyToDo()) {
			result.RecNO = 0;
			return result;
		}
		SqlColumnSet columnset = update.getColumnSet();
		SqlColumn identity = identityOf(columnset);
		StringBuffer set = new StringBuffer();
		Vector params = new Vector();

		Enumeration enu = columnset.elements();
		while (enu.hasMoreElements()) {
			SqlColumn column = (SqlColumn)enu.nextElement();
			String value = null;
			// Order of precedence: expression, UNDER_SYNC value, DateLastMod as server time, then
			// a changed column that is writable, not the identity and not an audit date.
			// DateFirstApp therefore keeps its stored value unless one of the first two cases
			// applies.
			if (isSQLforNewValue(column)) {
				value = column.SQLforNewValue;
			} else if (UNDER_SYNC.equals(column.ActuateString)) {
				value = "?";
				params.addElement(column.NewValue);
			} else if (column.ColumnName.equalsIgnoreCase("DateLastMod")) {
				value = "CURRENT_TIMESTAMP";
			} else if (column != identity && !column.IsReadOnly && !isAuditDate(column) && column.isChanged()) {
				value = "?";
				params.addElement(column.NewValue);
			}
			if (value == null)
				continue;
			if (set.length() > 0)
				set.append(",");
			set.append(column.ColumnName);
			set.append("=");
			set.append(value);
		}
		String sql = "UPDATE " + identity.TableName + " SET " + set + " WHERE " + identity.ColumnName + "=?";
		// The key value is added last, to match the last '?' in the WHERE clause.
		params.addElement(identity.OldValue);
		log(sql);

		PreparedStatement ps = Con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.size(); i++)
				bind(ps, i + 1, params.elementAt(i));
			result.RecNO = ps.executeUpdate();
			return result;
		} finally {
			ps.close();
		}
	}

	private SqlResult doDelete(SqlDelete delete) throws SQLException, SqlException
	{
		// A delete is keyed only on the identity's OldValue; no other column is compared.
		SqlColumn identity = identityOf(delete.getColumnSet());
		String sql = "DELETE FROM " + identity.TableName + " WHERE " + identity.ColumnName + "=?";
		log(sql);
		PreparedStatement ps = Con.prepareStatement(sql);
		try {
			bind(ps, 1, identity.OldValue);
			SqlResult result = new SqlResult();
			result.RecNO = ps.executeUpdate();
			return result;
		} finally {
			ps.close();
		}
	}

	/** updates and deletes key on the identity column */
	private SqlColumn identityOf(SqlColumnSet columnset) throws SqlException
	{
		SqlColumn identity = columnset.getIdentityColumn();
		if (identity == null || UTIL_.Empty(identity.TableName))
			throw new SqlException(new SqlError("doCommands", "No IDENTITY column to key the command on: " + columnset), null);
		return identity;
	}

	private String tableOf(SqlColumnSet columnset) throws SqlException
	{
		// Inserts also accept a set without an identity and then take the table of column 1
		// (getByNO is 1-based).
		SqlColumn column = columnset.getIdentityColumn();
		if (column == null)
			column = columnset.getByNO(1);
		if (column == null || UTIL_.Empty(column.TableName))
			throw new SqlException(new SqlError("doCommands", "No table name in " + columnset), null);
		return column.TableName;
	}

	private static boolean isSQLforNewValue(SqlColumn column)
	{
		// "|||" is the marker of SqlUtils.SQLforNewValueWithConcatOrigFromDatabaseForMinimalMemory
		return !UTIL_.Empty(column.SQLforNewValue) && !"|||".equals(column.SQLforNewValue);
	}

	private static boolean isAuditDate(SqlColumn column)
	{
		// The audit columns are recognised by name, ignoring case.
		return column.ColumnName.equalsIgnoreCase("DateFirstApp") || column.ColumnName.equalsIgnoreCase("DateLastMod");
	}

	/** the next value of the sequence, inside the running transaction */
	private int nextValueOf(String seqname) throws SQLException, SqlException
	{
		int type = getServerType();
		// On Derby the row is advanced first and then read in the same transaction, e.g. SeqValue
		// 10 and step 1 give 11. SEQ_CREATE_PROC with start 1 and step 1 stores 0, so the first
		// value is 1. An update count other than 1 is reported as a missing sequence.
		if (type == DCT.DERBY) {
			PreparedStatement ps = Con.prepareStatement("UPDATE GlxySequences SET SeqValue=SeqValue+SeqStep WHERE SeqName=?");
			try {
				ps.setString(1, seqname);
				if (ps.executeUpdate() != 1)
					throw new SqlException(new SqlError(seqname, "Sequence '" + seqname + "' does not exist"), null);
			} finally {
				ps.close();
			}
			ps = Con.prepareStatement("SELECT SeqValue FROM GlxySequences WHERE SeqName=?");
			try {
				ps.setString(1, seqname);
				ResultSet rs = ps.executeQuery();
				rs.next();
				return rs.getInt(1);
			} finally {
				ps.close();
			}
		}
		String sql;
		// Oracle and DB2 have native sequences; every other server type is refused.
		if (type == DCT.ORACLE)
			sql = "SELECT " + seqname + ".nextval FROM dual";
		else if (type == DCT.DB2)
			sql = "VALUES NEXT VALUE FOR " + seqname;
		else
			throw new SqlException(new SqlError(seqname, "No sequences on server type " + DCT.DecodeServerTypeFromIntToString(type)), null);
		Statement st = Con.createStatement();
		try {
			ResultSet rs = st.executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			st.close();
		}
	}

	private static void bind(PreparedStatement ps, int i, Object value) throws SQLException
	{
		// NULL is set with the parameter's SQL type when the driver can report it, else as
		// VARCHAR, because some drivers need a type that matches the column.
		if (value == null) {
			int type = Types.VARCHAR;
			try {
				ParameterMetaData pmd = ps.getParameterMetaData();
				type = pmd.getParameterType(i);
			} catch (SQLException e) {}
			ps.setNull(i, type);
		} else if (value instanceof BlobData) {
			// BlobData goes over as its bytes.
			ps.setBytes(i, ((BlobData)value).getBytes());
		} else if (value instanceof Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp) && !(value instanceof java.sql.Time)) {
			ps.setTimestamp(i, new Timestamp(((Date)value).getTime()));
		} else {
			ps.setObject(i, value);
		}
	}

	/** rows with cells in SqlTypeTranslator.SqlToJava classes (BLOB as BlobData), plus the metadata */
	private void fillResult(SqlResult result, ResultSet rs) throws SQLException
	{
		ResultSetMetaData rsmd = rs.getMetaData();
		int n = rsmd.getColumnCount();
		Vector classnames = new Vector();
		int[] types = new int[n];
		for (int j = 0; j < n; j++) {
			// The JDBC type of each column picks both the Java class name for the column set and
			// the way the cells are read below.
			types[j] = rsmd.getColumnType(j + 1);
			classnames.addElement(SqlTypeTranslator.SqlToJava(types[j]));
		}
		result.MetaData = new SqlResultSetMetaData(rsmd, getServerType());
		result.ColumnSet = new SqlColumnSet(result.MetaData, classnames);
		int index = 0;
		while (rs.next()) {
			SqlRow row = new SqlRow(index++);
			for (int j = 0; j < n; j++) {
				Object value;
				// BLOBs are wrapped in BlobData, CLOB and LONGVARCHAR are read as String, and all
				// else comes from getObject.
				if (types[j] == Types.BLOB) {
					java.sql.Blob blob = rs.getBlob(j + 1);
					value = (blob == null) ? null : new BlobData(blob);
				} else if (types[j] == Types.CLOB || types[j] == Types.LONGVARCHAR) {
					value = rs.getString(j + 1);
				} else {
					value = rs.getObject(j + 1);
				}
				row.addElement(value);
			}
			result.ResultVector.addElement(row);
		}
		rs.close();
		result.HasResult = true;
		// RecNO is 0 when at least one row was read and -1 for an empty result; rows are numbered
		// from 0.
		result.RecNO = (index > 0) ? 0 : -1;
	}

//--------------------------------------------------------------------------------
//	columns of the last result, tables
//--------------------------------------------------------------------------------

	public String[] getColumnNames() throws SqlException
	{
		// The names come from the last successful result, so after doCommands they describe its
		// last command; a result without metadata raises "No query result".
		SqlColumnSet cs = lastColumnSet();
		String[] names = new String[cs.numberOfColumns()];
		for (int i = 0; i < names.length; i++)
			names[i] = cs.getByNO(i + 1).ColumnName;
		return names;
	}

	public String[] getColumnClassNames() throws SqlException
	{
		SqlColumnSet cs = lastColumnSet();
		String[] names = new String[cs.numberOfColumns()];
		for (int i = 0; i < names.length; i++)
			names[i] = cs.getByNO(i + 1).ColumnClassName;
		return names;
	}

	public Vector getColumnClassNamesInVector()
	{
		try {
			// Failures give an empty Vector rather than an exception.
			return new Vector(Arrays.asList(getColumnClassNames()));
		} catch (SqlException e) {
			return new Vector();
		}
	}

	public Vector getColumnNamesInVector()
	{
		try {
			return new Vector(Arrays.asList(getColumnNames()));
		} catch (SqlException e) {
			return new Vector();
		}
	}

	private SqlColumnSet lastColumnSet() throws SqlException
	{
		if (LastResult == null || LastResult.MetaData == null)
			throw new SqlException("LocalJDBC", "No query result");
		return LastResult.ColumnSet;
	}

	/**
		@return String[] per table: TABLE_CAT, TABLE_SCHEM, TABLE_NAME, TABLE_TYPE, TABLE_REMARKS
	*/
	public synchronized Vector getTables() throws SqlException
	{
		boolean opened = begin();
		try {
			DatabaseMetaData dmd = Con.getMetaData();
			// Tables and views of every catalog and schema; each row holds the first five columns
			// of getTables.
			return rowsOf(dmd.getTables(null, null, "%", new String[] {"TABLE", "VIEW"}), 5);
		} catch (SQLException e) {
			throw fail("getTables", e);
		} finally {
			// Only metadata is read, so ending with commit changes nothing, and the connection is
			// closed again when begin opened it.
			end(opened, true);
		}
	}

	/**
		@return String[] per column, COLUMN_NAME, COLUMN_TYPE and COLUMN_TYPNAM at their indexes
	*/
	public synchronized Vector getColumns(String tablename) throws SqlException
	{
		boolean opened = begin();
		try {
			DatabaseMetaData dmd = Con.getMetaData();
			String name = tablename;
			// E.g. "GlxyTables" is looked up as "GLXYTABLES" where the database stores identifiers
			// in upper case, as Derby does; the search stays within the current schema.
			if (dmd.storesUpperCaseIdentifiers())
				name = tablename.toUpperCase(Locale.ENGLISH);
			// The first six getColumns columns, so the column name, the JDBC type code and the
			// type name sit at indexes 3, 4 and 5.
			return rowsOf(dmd.getColumns(null, Con.getSchema(), name, "%"), 6);
		} catch (SQLException e) {
			throw fail("getColumns", e);
		} finally {
			end(opened, true);
		}
	}

	private static Vector rowsOf(ResultSet rs, int n) throws SQLException
	{
		Vector v = new Vector();
		while (rs.next()) {
			String[] row = new String[n];
			// Every cell is read as text, in the result set's column order.
			for (int i = 0; i < n; i++)
				row[i] = rs.getString(i + 1);
			v.addElement(row);
		}
		rs.close();
		return v;
	}

//--------------------------------------------------------------------------------
//	models
//--------------------------------------------------------------------------------

	/** reaches the protected DBOModel constructor, which picks the model by the name's prefix */
	private static class Model extends DBOModel
	{
		/**
		 * The subclass adds nothing; it only gives this class access to DBOModel's protected
		 * constructor.
		 */
		Model(String category, String name, JDBC database, Translator translator) throws SqlException
		{
			super(category, name, database, translator);
		}
	}

	public DBOModel getDBOModel(String tablename) throws SqlException
	{
		return getDBOModel(null, tablename, null);
	}

	/**
		Called as (category, name) everywhere: a null or empty category means Glxy.
	*/
	public DBOModel getDBOModel(String category, String name) throws SqlException
	{
		return getDBOModel(category, name, null);
	}

	public DBOModel getDBOModel(String tablename, Translator translator) throws SqlException
	{
		return getDBOModel(null, tablename, translator);
	}

	public DBOModel getDBOModel(String category, String name, Translator translator) throws SqlException
	{
		// A new model is built on every call; nothing is cached.
		return new Model(category, name, this, translator);
	}

	public ReportModel getReportModel(String reportname, String tablename, Permissions permissions) throws SqlException
	{
		// This JDBC has no report definitions: the call always throws.
		throw new SqlException("LocalJDBC.getReportModel", "No report definition for '" + reportname + "'");
	}

	public String toString()
	{
		// Names the instance by ID, name and URL; the password is not part of it.
		return "{LocalJDBC: ID=" + ID + ",Name=" + Name + ",URL=" + URL + "}";
	}
}
