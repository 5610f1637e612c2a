/*
 * Checks UTIL_O's text-to-date parsing and its value conversions. Also checks how an SqlColumnSet
 * builds, from its new values, the text it signs, both as a string and as XML. Fractions of a
 * second are read as decimals, and BigDecimal conversion keeps exact values. A java.lang.Object
 * column takes a copy of a Cloneable value, refuses any other and then keeps its previous value.
 */
package telvilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import telvilia.sql.BlobData;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlException;

public class UTIL_OTest {

    @Test
    public void fractionOfSecondIsReadAsDecimal() throws Exception {
        // .5 is half a second, 500 ms, not 5 ms. Digits beyond milliseconds are dropped, so
        // .123456789 gives 123, and .007 gives 7.
        assertEquals(500, UTIL_O.String2Date("2020-01-01 10:00:00.5").getTime() % 1000);
        assertEquals(123, UTIL_O.String2Date("2020-01-01 10:00:00.123456789").getTime() % 1000);
        assertEquals(7, UTIL_O.String2Date("2020-01-01 10:00:00.007").getTime() % 1000);
        Timestamp ts = Timestamp.valueOf("2020-01-01 10:00:00.25");
        assertEquals(ts.getTime(), ((Timestamp) UTIL_O.CreateObject("java.sql.Timestamp", ts.toString())).getTime());
    }

    @Test
    public void bigDecimalFromDoubleAndLongKeepsValue() throws Exception {
        // 0.1 must stay 0.1 rather than the double's binary expansion. 9007199254740993 is 2^53+1,
        // which no double can hold, so the long must not pass through a double.
        assertEquals(new BigDecimal("0.1"), UTIL_O.CreateObject("java.math.BigDecimal", Double.valueOf(0.1)));
        assertEquals(new BigDecimal("9007199254740993"), UTIL_O.CreateObject("java.math.BigDecimal", Long.valueOf(9007199254740993L)));
    }

    private static SqlColumn column(int no, String name, String classname, Object value) throws Exception {
        SqlColumn c = new SqlColumn(no);
        c.TableName = "Doc";
        c.ColumnName = name;
        c.ColumnClassName = classname;
        c.setNewValue(value);
        return c;
    }

    @Test
    public void rowIsSignedAsTextAndXmlWithoutItsSignatureColumn() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("abc".getBytes("US-ASCII"));
        SqlColumnSet row = new SqlColumnSet();
        row.addColumn(column(1, "Title", "java.lang.String", "x"));
        row.addColumn(column(2, "Created", "java.sql.Timestamp", "2020-03-04 05:06:07.089"));
        row.addColumn(column(3, "Body", "telvilia.sql.BlobData", new BlobData(body)));
        // LogSignature is part of the row but must stay out of the signed text.
        row.addColumn(column(4, "LogSignature", "java.lang.String", "old signature"));

        // sorted by full name: the blob as Base64(SHA-1), the date, the text
        String signeable = "qZk+NkcGgWq6PiVxeFDCbJzQ2J0=" + "2020.03.04 05:06:07.089" + "x";
        // The values are joined without separators in order of full name, Doc.Body, Doc.Created,
        // Doc.Title, and the timestamp is written with dots in the date.
        assertEquals(signeable, row.createSigneableFromNew());

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        row.createXMLSigneableFromNew(doc);
        Element root = doc.getDocumentElement();
        assertEquals("pg:Doc", root.getTagName());
        assertEquals(UTIL_O.NAMESPACE_SPEC_TELVILIA_PG, root.getNamespaceURI());
        // Three descendants, one per column other than LogSignature.
        assertEquals(3, root.getElementsByTagName("*").getLength());
        assertEquals("2020.03.04 05:06:07.089", root.getElementsByTagName("pg:Created").item(0).getTextContent());
        // With newlines removed, the XML text equals the plain signed string, so both forms sign
        // the same content.
        assertEquals(signeable, root.getTextContent().replace("\n", ""));
    }

    @Test
    public void objectColumnCopiesAnyCloneableAndRefusesOthers() throws Exception {
        Date date = new Date(1234567890L);
        SqlColumn object = column(1, "Payload", "java.lang.Object", date);
        assertEquals(date, object.NewValue);
        // Equal but not the same instance: the column holds a clone of the Date.
        assertNotSame(date, object.NewValue);
        try {
            object.setNewValue(new StringBuilder("not cloneable"));
            fail();
        } catch (SqlException e) {
            // The refused value leaves NewValue as it was.
            assertEquals(date, object.NewValue);
        }
    }
}
