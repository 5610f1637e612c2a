/*
 * Converts values read from a database into fresh objects of a requested Java class, parses date
 * strings in several layouts, and turns column values into text or XML elements to be signed.
 * CreateObject picks a branch first by the target class name and then by the runtime type of the
 * data, and wraps every failure in an SqlException that names the value, its class, the target
 * and, when known, the column. String2Date serves both CreateObject and ReformatDateString.
 * CreateSigneableFrom formats dates through the shared LONG_DATETIME_FORMATTER under a lock and
 * reduces blobs to a Base64 SHA1 digest; CreateXMLSigneableFrom puts that text into an element
 * built by CreateElement.
 */
package telvilia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import telvilia.ext.Base64Encoder;
import telvilia.ext.LingualTranslatorSupport;
import telvilia.sql.BlobData;
import telvilia.sql.CloneableObject;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;

public class UTIL_O {
	/**
	 * Namespace URI given to every element that CreateElement creates.
	 */
	public static final String NAMESPACE_SPEC_TELVILIA_PG = "http://www.pg-namespace.example/ns/pg#";
	/**
	 * Because this prefix is non-empty, CreateElement takes its prefixed branch and names elements
	 * "pg:<localname>".
	 */
	public static final String NAMESPACE_PREFIX = "pg";
	/**
	 * The reserved XMLNS namespace, which DOM requires for xmlns declaration attributes.
	 */
	public static final String NAMESPACE_SPEC_NS = "http://www.w3.org/2000/xmlns/";

	/**
	 * Target class comes from the column metadata, and "Table.Column" becomes the label used in
	 * error messages.
	 */
	public static Object CreateObject(SqlColumn column, Object dbdata)
			throws SqlException {
		return CreateObject(column.ColumnClassName, dbdata,
				column.TableName + "." + column.ColumnName);
	}

	/**
	 * With no column name, error messages leave out the column part.
	 */
	public static Object CreateObject(String ofclassname, Object dbdata)
			throws SqlException {
		return CreateObject(ofclassname, dbdata, null);
	}

	/**
	 * Returns a new instance of the class named by ofclassname, built from dbdata; null data gives
	 * null without error, and an unknown class name or an unsupported source type ends in an
	 * SqlException.
	 */
	public static Object CreateObject(String ofclassname, Object dbdata,
			String columnname) throws SqlException {
		Object retval = null;

		// Returning here, before the try, means the catch block below always has a non-null dbdata
		// to print.
		if (dbdata == null) {
			return null;
		}

		try {
			if (ofclassname.equals("java.lang.Integer")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					// new Integer(String) rejects text such as "12.5" with NumberFormatException,
					// which the catch below wraps.
					retval = new Integer(data);
				} else if (dbdata instanceof Integer) {
					Integer data = (Integer) dbdata;
					retval = new Integer(data.intValue());
				} else if (dbdata instanceof java.math.BigDecimal) {
					java.math.BigDecimal data = (java.math.BigDecimal) dbdata;
					// Narrowing drops the fraction, so 12.9 gives 12; an integer part beyond int
					// range keeps only its low 32 bits.
					int i = data.intValue();
					retval = new Integer(i);
				} else if (dbdata instanceof java.math.BigInteger) {
					java.math.BigInteger data = (java.math.BigInteger) dbdata;
					int i = data.intValue();
					retval = new Integer(i);
				} else if (dbdata instanceof java.lang.Double) {
					java.lang.Double data = (java.lang.Double) dbdata;
					// Double to int truncates toward zero and saturates: 3.7 gives 3, -3.7 gives
					// -3, 1e10 gives Integer.MAX_VALUE.
					int i = data.intValue();
					retval = new Integer(i);
				} else if (dbdata instanceof java.lang.Long) {
					java.lang.Long data = (java.lang.Long) dbdata;
					// Only the low 32 bits survive: 4294967297L becomes 1.
					int i = data.intValue();
					retval = new Integer(i);
				} else {
					// This and every other plain Exception thrown in the try is turned into an
					// SqlException by the generic catch.
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.lang.Long")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					retval = new Long(data);
				} else if (dbdata instanceof java.lang.Long) {
					java.lang.Long data = (java.lang.Long) dbdata;
					retval = new Long(data.longValue());
				} else if (dbdata instanceof Integer) {
					Integer data = (Integer) dbdata;
					retval = new Long(data.longValue());
				} else if (dbdata instanceof java.math.BigDecimal) {
					java.math.BigDecimal data = (java.math.BigDecimal) dbdata;
					long i = data.longValue();
					retval = new Long(i);
				} else if (dbdata instanceof java.math.BigInteger) {
					java.math.BigInteger data = (java.math.BigInteger) dbdata;
					long i = data.longValue();
					retval = new Long(i);
				} else if (dbdata instanceof java.lang.Double) {
					java.lang.Double data = (java.lang.Double) dbdata;
					// Truncates toward zero as for Integer, so 2.9 gives 2.
					long i = data.longValue();
					retval = new Long(i);
				} else if (dbdata instanceof java.lang.Long) {
					java.lang.Long data = (java.lang.Long) dbdata;
					int i = data.intValue();
					retval = new Integer(i);
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.lang.Double")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					// Double's string constructor also accepts forms such as "1e3" and surrounding
					// whitespace.
					retval = new Double(data);
				} else if (dbdata instanceof java.lang.Double) {
					java.lang.Double data = (java.lang.Double) dbdata;
					retval = new Double(data.doubleValue());
				} else if (dbdata instanceof java.lang.Long) {
					java.lang.Long data = (java.lang.Long) dbdata;
					retval = new Double(data.doubleValue());
				} else if (dbdata instanceof java.math.BigInteger) {
					java.math.BigInteger data = (java.math.BigInteger) dbdata;
					retval = new Double(data.doubleValue());
				} else if (dbdata instanceof java.math.BigDecimal) {
					java.math.BigDecimal data = (java.math.BigDecimal) dbdata;
					// Digits beyond double precision are rounded away.
					retval = new Double(data.doubleValue());
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.math.BigDecimal")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					retval = new java.math.BigDecimal(data);
				} else if (dbdata instanceof java.math.BigDecimal) {
					BigDecimal data = (BigDecimal) dbdata;
					// Copying through toString keeps the scale, so 1.50 stays 1.50 rather than
					// 1.5.
					retval = new java.math.BigDecimal(data.toString());
				} else if (dbdata instanceof Integer) {
					Integer data = (Integer) dbdata;
					retval = new java.math.BigDecimal(data.toString());
				} else if (dbdata instanceof java.lang.Double) {
					java.lang.Double data = (java.lang.Double) dbdata;
					int i = data.intValue();
					// valueOf goes through the double's shortest text, so 0.1 stays 0.1 (not the
					// exact binary value 0.1000000000000000055511151231257827...).
					retval = java.math.BigDecimal.valueOf(data.doubleValue());
				} else if (dbdata instanceof java.lang.Long) {
					java.lang.Long data = (java.lang.Long) dbdata;
					int i = data.intValue();
					retval = java.math.BigDecimal.valueOf(data.longValue());
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.math.BigInteger")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					retval = new java.math.BigInteger(data);
				} else if (dbdata instanceof Integer) {
					Integer data = (Integer) dbdata;
					retval = new java.math.BigInteger(data.toString());
				} else {
					// Any other type goes through its string form; a Long 5 gives "5" and
					// succeeds, while a Double 1.5 gives "1.5", which BigInteger rejects and the
					// catch wraps.
					retval = new java.math.BigInteger("" + dbdata);
				}
			} else if (ofclassname.equals("java.lang.String")) {
				if (dbdata instanceof String) {
					String data = (String) dbdata;
					retval = new String(data);
				} else {
					// Any other non-null type is stored as its toString text.
					retval = new String(dbdata.toString());
				}
			} else if (ofclassname.equals("java.sql.Timestamp")) {
				if (dbdata instanceof java.sql.Timestamp) {
					java.sql.Timestamp data = (java.sql.Timestamp) dbdata;
					// The millisecond constructor fills nanos only to millisecond precision, so
					// setNanos restores the full fraction, e.g. .123456789.
					retval = new java.sql.Timestamp(data.getTime());
					((java.sql.Timestamp) retval).setNanos(data.getNanos());
				} else if (dbdata instanceof java.util.Date) {
					java.util.Date data = (java.util.Date) dbdata;
					retval = new java.sql.Timestamp(data.getTime());
				} else if (dbdata instanceof java.lang.String) {
					// A ParseException from String2Date is caught below and wrapped like any other
					// failure.
					java.util.Date date = String2Date((String) dbdata);
					retval = new java.sql.Timestamp(date.getTime());
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.sql.Date")) {
				if (dbdata instanceof java.sql.Timestamp) {
					java.sql.Timestamp data = (java.sql.Timestamp) dbdata;
					// The millisecond value, time of day included, is carried over unchanged.
					retval = new java.sql.Date(data.getTime());
				} else if (dbdata instanceof java.util.Date) {
					java.util.Date data = (java.util.Date) dbdata;
					retval = new java.sql.Date(data.getTime());
				} else if (dbdata instanceof java.lang.String) {
					java.util.Date date = String2Date((String) dbdata);
					retval = new java.sql.Date(date.getTime());
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.util.Date")) {
				if (dbdata instanceof java.sql.Timestamp) {
					java.sql.Timestamp data = (java.sql.Timestamp) dbdata;
					// Timestamp.getTime already includes the whole milliseconds of its nanos;
					// finer nanoseconds are dropped.
					retval = new java.util.Date(data.getTime());
				} else if (dbdata instanceof java.util.Date) {
					java.util.Date data = (java.util.Date) dbdata;
					retval = new java.util.Date(data.getTime());
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("telvilia.sql.BlobData")) {
				if (dbdata instanceof java.sql.Blob) {
					java.sql.Blob data = (java.sql.Blob) dbdata;
					retval = new BlobData(data);
				} else if (dbdata instanceof ByteArrayOutputStream) {
					ByteArrayOutputStream data = (ByteArrayOutputStream) dbdata;
					retval = new BlobData(data);
				} else if (dbdata instanceof BlobData) {
					BlobData data = (BlobData) dbdata;
					retval = new BlobData(data);
				} else {
					throw new Exception("Not supported combination");
				}
			} else if (ofclassname.equals("java.lang.Object")) {
				// Checked before Cloneable so that a CloneableObject uses its own clone method
				// directly.
				if (dbdata instanceof CloneableObject) {
					CloneableObject data = (CloneableObject) dbdata;
					retval = data.clone();
				} else if (dbdata instanceof Cloneable) {
					// Other Cloneables (Date, ArrayList...) are copied through their public clone().
					retval = dbdata.getClass().getMethod("clone").invoke(dbdata);
				} else {
					throw new Exception("Not supported combination");
				}
			} else {
				throw new Exception("Not supported type: " + ofclassname);
			}
		} catch (telvilia.sql.SqlException sqlex) {
			throw sqlex;
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Couldn't clone object ");
			sb.append(dbdata.toString());
			sb.append("(");
			sb.append(dbdata.getClass().getName());
			sb.append(") to ");
			sb.append(ofclassname);
			if (!UTIL_.Empty(columnname)) {
				sb.append(" (column: ");
				sb.append(columnname);
				sb.append(")");
			}
			SqlError error = new SqlError("", sb.toString());
			throw new SqlException(error, e);
		}
		return retval;
	}

	/**
	 * Tries a fixed list of patterns in order and returns the first successful parse; if all fail,
	 * the last ParseException reaches the caller. The formatter keeps its default lenient parsing,
	 * and parse(String) ignores trailing text, so the millisecond pattern must come first or a
	 * shorter pattern would match and drop the fraction.
	 */
	public static java.util.Date String2Date(String datestr)
			throws java.text.ParseException {
		SimpleDateFormat formatter = (SimpleDateFormat) DateFormat
				.getDateInstance(DateFormat.SHORT, LingualTranslatorSupport
						.GetLocale());
		java.util.Date date = null;

		// A fraction of a second (Timestamp.toString gives ".5" or ".123456789") is brought to
		// three digits, since SSS reads a count of milliseconds: ".5" must give 500 ms, not 5.
		int dot = datestr.lastIndexOf('.');
		// The colon test keeps dots in the date part (the dotted layouts) from being treated as a
		// fraction; the digits are padded or cut to three, so "10:00:00.12" becomes "10:00:00.120"
		// and ".123456789" becomes ".123".
		if (dot > datestr.lastIndexOf(':') && datestr.lastIndexOf(':') > -1
				&& datestr.substring(dot + 1).matches("[0-9]+")) {
			datestr = datestr.substring(0, dot + 1) + (datestr.substring(dot + 1) + "00").substring(0, 3);
		}

		boolean ok = false;
		try {
			formatter.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
			date = formatter.parse(datestr);
			ok = true;
		} catch (java.text.ParseException pex) {
			// OK, try next format
		}

		if (ok == false) {
			try {
				// Reached only when the three-digit pattern fails; S reads the digits that are
				// present as milliseconds.
				formatter.applyPattern("yyyy-MM-dd HH:mm:ss.S");
				date = formatter.parse(datestr);
				ok = true;
			} catch (java.text.ParseException pex) {
				// OK, try next format
			}
		}

		if (ok == false) {
			try {
				formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
				date = formatter.parse(datestr);
				ok = true;
			} catch (java.text.ParseException pex) {
				// OK, try next format
			}
		}

		if (ok == false) {
			try {
				// Layout with dots between the date parts and a trailing dot after the day.
				formatter.applyPattern("yyyy.MM.dd. HH:mm:ss");
				date = formatter.parse(datestr);
				ok = true;
			} catch (java.text.ParseException pex) {
				// OK, try next format
			}
		}

		if (ok == false) {
			formatter.applyPattern("yyyy.MM.dd HH:mm:ss");
			// No catch here, so a failure on this last layout propagates as the method's
			// ParseException.
			date = formatter.parse(datestr); // give up at this point
		}

		return date;
	}

	/**
	 * Rewrites any layout String2Date accepts as "yyyy-MM-dd HH:mm:ss", dropping milliseconds; on
	 * any failure, including a null input, the input is returned unchanged.
	 */
	public static String ReformatDateString(String str) {
		String retval = str;
		try {
			java.util.Date d = String2Date(str);
			SimpleDateFormat formatter = (SimpleDateFormat) DateFormat
					.getDateInstance(DateFormat.SHORT, LingualTranslatorSupport
							.GetLocale());
			formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
			retval = formatter.format(d);
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Accepts only Integer, BigDecimal, BigInteger and String; the MIN_VALUE start is never
	 * returned because every path either assigns or throws. Null input reaches the else branch,
	 * fails on getClass and is reported as "null(null)".
	 */
	public static int intValueOf(Object dbdata)
			throws SqlException {
		int retval = Integer.MIN_VALUE;

		try {
			if (dbdata instanceof java.lang.Integer) {
				java.lang.Integer data = (java.lang.Integer) dbdata;
				retval = data.intValue();
			} else if (dbdata instanceof java.math.BigDecimal) {
				java.math.BigDecimal data = (java.math.BigDecimal) dbdata;
				retval = data.intValue();
			} else if (dbdata instanceof java.math.BigInteger) {
				java.math.BigInteger data = (java.math.BigInteger) dbdata;
				retval = data.intValue();
			} else if (dbdata instanceof java.lang.String) {
				String data = (String) dbdata;
				// parseInt rejects decimal text such as "12.0".
				retval = java.lang.Integer.parseInt(data);
			} else {
				throw new Exception("Not supported type: "
						+ dbdata.getClass().getName());
			}
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Couldn't get intValueOf object ");
			sb.append(String.valueOf(dbdata));
			sb.append("(");
			sb.append(dbdata == null ? "null" : dbdata.getClass().getName());
			sb.append(")");
			SqlError error = new SqlError("", sb.toString());
			throw new SqlException(error, e);
		}
		return retval;
	}

	/**
	 * Shared formatter in the default locale; SimpleDateFormat keeps mutable state, so its users
	 * lock on it, as CreateSigneableFrom does.
	 */
	public static final java.text.SimpleDateFormat LONG_DATETIME_FORMATTER = (java.text.SimpleDateFormat) java.text.DateFormat
			.getDateInstance(java.text.DateFormat.SHORT);

	static {
		// Strict mode affects parsing only; formatting output is the same either way.
		LONG_DATETIME_FORMATTER.setLenient(false);
		String mask = new String("yyyy.MM.dd HH:mm:ss.SSS");
		LONG_DATETIME_FORMATTER.applyPattern(mask);
	} // static

	/**
	 * Passes null digest and encoder, so a new SHA1 digest and encoder are created for each blob.
	 */
	public static String CreateSigneableFrom(Object val, SqlColumn column)
			throws SqlException {
		return CreateSigneableFrom(val, column, (MessageDigest) null,
				(Base64Encoder) null);
	}

	/**
	 * Creates a signeable from values received from the Database layer
	 * 
	 * @param val
	 *            the value
	 * @param column
	 *            the column from where the value has been read from
	 * @param digest
	 *            if null then it is created
	 * @param encoder
	 *            if null then it is created
	 * @throws SqlException
	 * @return the signeable string
	 */
	public static String CreateSigneableFrom(Object val, SqlColumn column,
			MessageDigest digest, Base64Encoder encoder) throws SqlException {
		String sval = "";
		try {
			// Null becomes the literal text "null", which keeps it distinct from an empty value.
			if (val == null) {
				sval = "null";
			} else if (val instanceof java.util.Date) {
				synchronized (LONG_DATETIME_FORMATTER) {
					sval = LONG_DATETIME_FORMATTER.format((java.util.Date) val);
				} // synchronized
			} else if (val instanceof BlobData) { // digest the blob
				byte[] data = ((BlobData) val).getBytes();
				if (digest == null) {
					digest = MessageDigest.getInstance("SHA1");
				}
				// Reset clears any state a caller-supplied digest may still hold from earlier use.
				digest.reset();

				byte[] buffer = new byte[4096];
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				int bytesread = -1;
				// Reads in 4096-byte chunks; the digest equals one update over the whole array.
				while ((bytesread = bais.read(buffer)) != -1) {
					digest.update(buffer, 0, bytesread);
				}
				// base64 encode raw
				if (encoder == null) {
					encoder = new Base64Encoder();
				}
				// digest() also resets the digest, so a shared one can be reused for the next
				// blob.
				sval = encoder.encode(digest.digest());
			} else {
				sval = val.toString();
			}
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("Couldn't create signeable from object ");
			sb.append(val.toString());
			sb.append("(");
			sb.append(val.getClass().getName());
			sb.append(") ");
			sb.append(" (column: ");
			sb.append(column.getFQName());
			sb.append(")");
			SqlError error = new SqlError("", sb.toString());
			throw new SqlException(error, e);
		}
		return sval;
	}

	/**
	 * Creates an element in the PG namespace and adds the matching xmlns declaration attribute, so
	 * the element still names its namespace when it is serialised on its own.
	 */
	public static Element CreateElement(Document document, String localname) {
		Element element = null;

		if (UTIL_.Empty(NAMESPACE_PREFIX)) { // use default ns mechanism
			element = document.createElementNS(NAMESPACE_SPEC_TELVILIA_PG,
					localname);
			element.setAttributeNS(NAMESPACE_SPEC_NS, "xmlns",
					NAMESPACE_SPEC_TELVILIA_PG);
		} else { // use specified prefix
			element = document.createElementNS(NAMESPACE_SPEC_TELVILIA_PG,
					NAMESPACE_PREFIX + ":" + localname);
			element.setAttributeNS(NAMESPACE_SPEC_NS, "xmlns:"
					+ NAMESPACE_PREFIX, NAMESPACE_SPEC_TELVILIA_PG);
		}

		return element;
	}

	public static Element CreateXMLSigneableFrom(Document document,
			Object val, SqlColumn column) throws SqlException {
		return CreateXMLSigneableFrom(document, val, column,
				(MessageDigest) null, (Base64Encoder) null);
	}

	/**
	 * Creates an XMLElement from parameters
	 * 
	 * @param document
	 *            the document the element is created in
	 * @param val
	 *            the value
	 * @param column
	 *            the column from where the value has been read from
	 * @param digest
	 *            if null then it is created
	 * @param encoder
	 *            if null then it is created
	 * @throws SqlException
	 * @return Element containing the signeable text of the value
	 */
	public static Element CreateXMLSigneableFrom(Document document,
			Object val, SqlColumn column, MessageDigest digest,
			Base64Encoder encoder) throws SqlException {
		// The text is built first, so a failure throws before any node is created.
		String text = CreateSigneableFrom(val, column, digest, encoder);

		// The column name becomes the element name and must be a valid XML name, or
		// createElementNS throws a DOMException.
		Element element = CreateElement(document, column.ColumnName);
		element.appendChild(document.createTextNode(text));

		return element;
	} // CreateXMLSigneableFrom

} // EndOfClass
