/*
 * Exercises the CERT_ helpers on the PKI that TestPki builds once before the tests run.
 * Certificates and CRLs are parsed from PEM text and DER bytes, printed back as PEM and parsed
 * again, and their names and subject alternative names are read. Each round trip compares the
 * result with the parsed original through equals. The last test stores the PEM CRL in an in-memory
 * Derby table, lets an InputManager build its form from rows in the Glxy metadata tables, and
 * checks both the rendered CRL text and the error path for stored text that is no CRL.
 */
package telvilia.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class CERT_Test {

    @BeforeClass
    public static void pki() throws Exception {
        // Make returns at once when the PKI already exists, so the keytool runs happen only once
        // however many test classes call it.
        TestPki.Make();
    }

    @Test
    public void certificateFromPemIsPrintedBackAndReadAgain() throws Exception {
        // keytool's PEM ends in a line break; a trailing blank line is no extra certificate
        Certificate[] certs = CERT_.CertificatesFromString(TestPki.UserPem + "\r\n\r\n");
        assertEquals(1, certs.length);
        X509Certificate cert = (X509Certificate) certs[0];
        // getName() gives the RFC 2253 form, in which the comma inside the common name stays
        // escaped by a backslash; the Java literal doubles that backslash.
        assertEquals("CN=Test\\, User,O=Test", cert.getSubjectX500Principal().getName());

        String pem = CERT_.ToRFC1421String(cert);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----"));
        // The printed PEM must parse back to a certificate equal to the original, and Certificate
        // equality compares the encoded forms.
        assertEquals(cert, CERT_.CertificateFromString(pem));
        // The user certificate's text form must name its issuer, the test CA.
        assertTrue(CERT_.ToString(cert).contains("CN=Test CA"));
    }

    @Test
    public void certificateFromBytes() throws Exception {
        Certificate cert = CERT_.CertificateFromString(TestPki.UserPem);
        // getEncoded gives the DER bytes, so this checks the binary parse against the PEM parse.
        assertEquals(cert, CERT_.CertificateFromBytes(cert.getEncoded()));
        // Two certificates printed into one PEM text and passed in as bytes must come back in the
        // order they were written, CA first.
        Certificate[] certs = CERT_.CertificatesFromBytes(CERT_.ToRFC1421String(new Certificate[] {TestPki.Ca, cert}).getBytes());
        assertEquals(2, certs.length);
        assertEquals(TestPki.Ca, certs[0]);
    }

    @Test
    public void crlFromPemAndBytes() throws Exception {
        X509CRL crl = (X509CRL) CERT_.CRLFromString(TestPki.CrlPem);
        assertEquals("CN=Test CA,O=Test", crl.getIssuerX500Principal().getName());
        // verify throws if the CRL was not signed with the CA's key, so it needs no assertion.
        crl.verify(TestPki.Ca.getPublicKey());
        // keytool's -gencrl -id 12345 listed that serial; getRevokedCertificate returns null for a
        // serial that is not listed.
        assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(12345)));

        // An array holding one CRL, printed as PEM and read back, must give exactly that one CRL.
        CRL[] again = CERT_.CRLsFromString(CERT_.ToRFC1421String(new CRL[] {crl}));
        assertEquals(1, again.length);
        assertEquals(crl, again[0]);
        assertEquals(crl, CERT_.CRLFromBytes(crl.getEncoded()));
        assertTrue(CERT_.ToString(crl).contains("CN=Test CA"));
    }

    @Test
    public void subjectAlternativeNames() throws Exception {
        Certificate cert = CERT_.CertificateFromString(TestPki.UserPem);
        assertEquals("user@example.org", CERT_.GetSubjectEmail(cert));
        assertEquals("user.example.org", CERT_.GetSubjectDNSName(cert));
        // The CA certificate has no subject alternative names, and the helper is expected to give
        // an empty string for it, not null.
        assertEquals("", CERT_.GetSubjectEmail(TestPki.Ca));
    }

    @Test
    public void commonNameWithEscapedComma() throws Exception {
        X509Certificate cert = (X509Certificate) CERT_.CertificateFromString(TestPki.UserPem);
        // Both helpers must drop the escape, so the backslash before the comma is gone from the
        // result.
        assertEquals("Test, User", CERT_.GetShortAliasName(cert));
        assertEquals("Test, User", CERT_.ParseCommonName(cert.getSubjectX500Principal().getName()));
        // ParseDN picks the value of the named attribute out of the same DN string.
        assertEquals("Test", CERT_.ParseDN(cert.getSubjectX500Principal().getName(), "O"));
    }

    @Test
    public void issuerCheck() throws Exception {
        X509Certificate cert = (X509Certificate) CERT_.CertificateFromString(TestPki.UserPem);
        // The user's self-signed certificate holds the user key, not the CA's, and did not sign
        // cert, so only the CA check may be true.
        assertTrue(CERT_.IsCertificateIssuedBy(TestPki.Ca, cert));
        assertFalse(CERT_.IsCertificateIssuedBy(TestPki.UserSelfSigned, cert));
    }

    @Test(expected = CertificateException.class)
    public void textThatIsNoCertificateIsRefused() throws Exception {
        // The PEM frame is well formed, but its content does not parse as a certificate, so a
        // CertificateException is expected.
        CERT_.CertificateFromString("-----BEGIN CERTIFICATE-----\r\nbm8gY2VydGlmaWNhdGU=\r\n-----END CERTIFICATE-----\r\n");
    }

    @Test(expected = CertificateException.class)
    public void plainTextIsRefused() throws Exception {
        // Text with no PEM frame at all must throw as well, rather than give an empty array.
        CERT_.CertificatesFromString("no certificate here");
    }

    /**
     * The CRL column of a Derby record shown by the InputCRLDisplayField the form builds from the
     * display column's ComponentInfo; a stored text that is no CRL leaves it blank and is reported.
     */
    @Test
    public void crlShownInInputCRLDisplayField() throws Exception {
        String url = "jdbc:derby:memory:crldisplaytest";
        // The DCT names Derby's embedded driver and the same in-memory database as url; jdbc runs
        // the metadata script and is handed to the InputManager.
        telvilia.sql.server.LocalJDBC jdbc = new telvilia.sql.server.LocalJDBC(new telvilia.sql.DCT("APP",
            telvilia.sql.DCT.DERBY, "", "memory:crldisplaytest", "app", "app", "org.apache.derby.jdbc.EmbeddedDriver",
            "jdbc:derby:", ";create=true"));
        // Collects the causes the assistant would show in error windows; the test reads their
        // number and type.
        final Vector errors = new Vector();
        try (java.sql.Connection con = java.sql.DriverManager.getConnection(url, "app", "app")) {
            // Registers TstCrl in the metadata: one GlxyTables row, one GlxyTCD row per column and
            // one GlxyTCV row per field. The Shown row's ComponentInfo names InputCRLDisplayField
            // and points its CRLField at TstCrl.Crl. Doubled single quotes are SQL escapes inside
            // the XML literal.
            jdbc.executeBatch("CREATE TABLE TstCrl (RID INTEGER NOT NULL PRIMARY KEY, Crl VARCHAR(4000), Shown VARCHAR(10));\n"
                + "INSERT INTO GlxyTables VALUES ('TstCrl', 'TstCrl', 'crls', '');\n"
                + "INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, AutoIncrementSEQ,"
                + " IsUniqID, IsUniqName, IsRigidReadOnly) VALUES ('TstCrl', 1, 'RID', 'integer', 10, 'n', '', 'y', 'n', 'y'),"
                + " ('TstCrl', 2, 'Crl', 'varchar', 4000, 'y', '', 'n', 'n', 'n'), ('TstCrl', 3, 'Shown', 'varchar', 10, 'y', '', 'n', 'n', 'n');\n"
                + "INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, ForLabel, TabNO, InputOrder, ComponentInfo) VALUES"
                + " ('TstCrl', 'RID', 'ID', 'ID', 1, 1, ''), ('TstCrl', 'Crl', 'CRL', 'CRL', 1, 2, ''),"
                + " ('TstCrl', 'Shown', 'shown', 'shown', 1, 3, '<PROPERTIES><PROPERTY key=''Component''"
                + " value=''telvilia.gui.InputCRLDisplayField''/><PROPERTY key=''CRLField'' value=''TstCrl.Crl''/></PROPERTIES>')", ";");
            // Only Crl is filled; Shown stays null, because its text is expected to come from the
            // CRL column.
            java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO TstCrl (RID, Crl) VALUES (1, ?)");
            ps.setString(1, TestPki.CrlPem);
            ps.executeUpdate();

            // The one-element array lets the proxy's handler return an assistant that is built
            // after the proxy, since the assistant needs the app in its constructor.
            final telvilia.ext.client.AppAssistant[] ass = new telvilia.ext.client.AppAssistant[1];
            // The handler answers only getAssistant; every other App method returns null.
            telvilia.ext.client.App app = (telvilia.ext.client.App) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {telvilia.ext.client.App.class},
                (proxy, method, args) -> method.getName().equals("getAssistant") ? ass[0] : null);
            ass[0] = new hu.telvilia.epa.client.AppAssistant_(app) {
                // Stores the cause instead of opening a window, so the bad-CRL step can be checked
                // headless.
                protected void errorWindow_(java.awt.Component dad, String caption, String msg, Throwable cause) {
                    errors.addElement(cause);
                }
            };
            // The fields are built on a plain panel from the TstCrl model, and the Shown field's
            // class comes from its ComponentInfo.
            telvilia.dat.InputManager im = new telvilia.dat.InputManager(new JPanel(), "TstCrl", app, jdbc,
                jdbc.getDBOModel("Glxy", "TstCrl"), null);
            telvilia.gui.InputField shown = im.getInputField("TstCrl.Shown");
            assertTrue(shown instanceof telvilia.gui.InputCRLDisplayField);

            // Loading record 1 fills the display field from the stored CRL; the true result means
            // the load succeeded.
            assertTrue(im.loadDataFromRecord(Integer.valueOf(1), null, 0, true, null));
            String text = shown.getTheText();
            X509CRL crl = (X509CRL) CERT_.CRLFromString(TestPki.CrlPem);
            // The rendered issuer has a space after each comma, unlike the getName() form checked
            // earlier.
            assertTrue(text, text.contains("Issuer: CN=Test CA, O=Test"));
            // The update times are expected in Date.toString form, taken from the same CRL parsed
            // here.
            assertTrue(text, text.contains("This Update: " + crl.getThisUpdate()));
            assertTrue(text, text.contains("Next Update: " + crl.getNextUpdate()));
            // serial 12345 = 0x3039
            assertTrue(text, text.contains("Revoked Certificates: 1") && text.contains("SerialNumber: 30:39"));
            assertTrue(errors.isEmpty());

            ps = con.prepareStatement("UPDATE TstCrl SET Crl = ? WHERE RID = 1");
            // The stored text now has a CRL frame whose content does not parse.
            ps.setString(1, "-----BEGIN X509 CRL-----\r\nbm8gQ1JM\r\n-----END X509 CRL-----\r\n");
            ps.executeUpdate();
            assertTrue(im.loadDataFromRecord(Integer.valueOf(1), null, 0, true, null));
            // A load that meets a bad CRL still returns true, blanks the field and reports exactly
            // one CRLException through errorWindow_.
            assertEquals("", shown.getTheText());
            assertEquals(1, errors.size());
            assertTrue(String.valueOf(errors), errors.elementAt(0) instanceof java.security.cert.CRLException);
        } finally {
            // con is closed by try-with-resources before this block runs, and jdbc is closed even
            // when an assertion fails.
            jdbc.close();
        }
    }
}
