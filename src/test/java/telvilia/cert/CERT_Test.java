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

import org.junit.BeforeClass;
import org.junit.Test;

public class CERT_Test {

    @BeforeClass
    public static void pki() throws Exception {
        TestPki.Make();
    }

    @Test
    public void certificateFromPemIsPrintedBackAndReadAgain() throws Exception {
        // keytool's PEM ends in a line break; a trailing blank line is no extra certificate
        Certificate[] certs = CERT_.CertificatesFromString(TestPki.UserPem + "\r\n\r\n");
        assertEquals(1, certs.length);
        X509Certificate cert = (X509Certificate) certs[0];
        assertEquals("CN=Test\\, User,O=Test", cert.getSubjectX500Principal().getName());

        String pem = CERT_.ToRFC1421String(cert);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----"));
        assertEquals(cert, CERT_.CertificateFromString(pem));
        assertTrue(CERT_.ToString(cert).contains("CN=Test CA"));
    }

    @Test
    public void certificateFromBytes() throws Exception {
        Certificate cert = CERT_.CertificateFromString(TestPki.UserPem);
        assertEquals(cert, CERT_.CertificateFromBytes(cert.getEncoded()));
        Certificate[] certs = CERT_.CertificatesFromBytes(CERT_.ToRFC1421String(new Certificate[] {TestPki.Ca, cert}).getBytes());
        assertEquals(2, certs.length);
        assertEquals(TestPki.Ca, certs[0]);
    }

    @Test
    public void crlFromPemAndBytes() throws Exception {
        X509CRL crl = (X509CRL) CERT_.CRLFromString(TestPki.CrlPem);
        assertEquals("CN=Test CA,O=Test", crl.getIssuerX500Principal().getName());
        crl.verify(TestPki.Ca.getPublicKey());
        assertNotNull(crl.getRevokedCertificate(BigInteger.valueOf(12345)));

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
        assertEquals("", CERT_.GetSubjectEmail(TestPki.Ca));
    }

    @Test
    public void commonNameWithEscapedComma() throws Exception {
        X509Certificate cert = (X509Certificate) CERT_.CertificateFromString(TestPki.UserPem);
        assertEquals("Test, User", CERT_.GetShortAliasName(cert));
        assertEquals("Test, User", CERT_.ParseCommonName(cert.getSubjectX500Principal().getName()));
        assertEquals("Test", CERT_.ParseDN(cert.getSubjectX500Principal().getName(), "O"));
    }

    @Test
    public void issuerCheck() throws Exception {
        X509Certificate cert = (X509Certificate) CERT_.CertificateFromString(TestPki.UserPem);
        assertTrue(CERT_.IsCertificateIssuedBy(TestPki.Ca, cert));
        assertFalse(CERT_.IsCertificateIssuedBy(TestPki.UserSelfSigned, cert));
    }

    @Test(expected = CertificateException.class)
    public void textThatIsNoCertificateIsRefused() throws Exception {
        CERT_.CertificateFromString("-----BEGIN CERTIFICATE-----\r\nbm8gY2VydGlmaWNhdGU=\r\n-----END CERTIFICATE-----\r\n");
    }

    @Test(expected = CertificateException.class)
    public void plainTextIsRefused() throws Exception {
        CERT_.CertificatesFromString("no certificate here");
    }
}
