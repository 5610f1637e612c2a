/*
 * The Java routines behind the functions and procedures that the DERBY dialect of SqlUtils,
 * SqlShadowTableModel and DBOModel.GenerateSQLScript calls, and that Derby lacks: TO_DATE and
 * TO_CHAR with java.text.SimpleDateFormat patterns, INT2STR, SEQ_CURRVAL and the SEQ_CREATE_PROC /
 * SEQ_DROP_PROC procedures. schema.sql declares them. Date values cross as text in JDBC escape
 * form, so one declaration serves DATE and TIMESTAMP columns alike.
 *
 * Sequences are rows of GlxySequences (SeqName, SeqValue = last value handed out, SeqStep).
 * LocalJDBC.nextValueOf advances a row inside the running transaction; the row lock it then holds
 * until commit makes SEQ_CURRVAL give that transaction's own last value.
 */
package telvilia.sql.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DerbyFunctions
{
	/** connection of the statement that calls a routine */
	private static Connection Nested() throws SQLException
	{
		return DriverManager.getConnection("jdbc:default:connection");
	}

	/**
		TO_DATE('2000-01-01','yyyy-MM-dd'): the text as a timestamp literal Derby converts to
		DATE or TIMESTAMP ('2000-01-01 00:00:00.0').
	*/
	public static String toDate(String text, String pattern) throws SQLException
	{
		if (text == null)
			return null;
		// the code writes date-times without milliseconds also under a pattern ending in .SSS
		if (pattern.endsWith(".SSS") && text.lastIndexOf('.') < text.lastIndexOf(':'))
			pattern = pattern.substring(0, pattern.length() - 4);
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			return new Timestamp(format.parse(text).getTime()).toString();
		} catch (Exception e) {
			throw new SQLException("TO_DATE('" + text + "','" + pattern + "'): " + e.getMessage(), "22007");
		}
	}

	/**
		TO_CHAR(datecolumn,'yyyy-MM-dd'): Derby passes the DATE or TIMESTAMP value as its text.
	*/
	public static String toChar(String datetime, String pattern) throws SQLException
	{
		if (datetime == null)
			return null;
		try {
			java.util.Date date;
			if (datetime.length() > 10)
				date = Timestamp.valueOf(datetime);
			else
				date = java.sql.Date.valueOf(datetime);
			return new SimpleDateFormat(pattern).format(date);
		} catch (Exception e) {
			throw new SQLException("TO_CHAR('" + datetime + "','" + pattern + "'): " + e.getMessage(), "22007");
		}
	}

	public static String int2Str(int i)
	{
		return Integer.toString(i);
	}

	/**
		SEQ_CURRVAL('SEQ_x'): the last value handed out by the sequence.
	*/
	public static int seqCurrval(String seqname) throws SQLException
	{
		Connection con = Nested();
		PreparedStatement ps = con.prepareStatement("SELECT SeqValue FROM GlxySequences WHERE SeqName=?");
		try {
			ps.setString(1, seqname);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				throw new SQLException("Sequence '" + seqname + "' does not exist", "42X01");
			return rs.getInt(1);
		} finally {
			ps.close();
		}
	}

	/**
		CALL SEQ_CREATE_PROC('SEQ_x', start, step): the first value handed out is start.
	*/
	public static void seqCreateProc(String seqname, int start, int step) throws SQLException
	{
		Connection con = Nested();
		PreparedStatement ps = con.prepareStatement("INSERT INTO GlxySequences (SeqName, SeqValue, SeqStep) VALUES (?,?,?)");
		try {
			ps.setString(1, seqname);
			ps.setInt(2, start - step);
			ps.setInt(3, step);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	public static void seqDropProc(String seqname) throws SQLException
	{
		Connection con = Nested();
		PreparedStatement ps = con.prepareStatement("DELETE FROM GlxySequences WHERE SeqName=?");
		try {
			ps.setString(1, seqname);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
