/*
 * Signs a fixed text with the TestPki user key and wraps the Signature as a GuardedSignature. The
 * wrapper also holds the user-then-CA certificate chain, a receiver object and the test class
 * name. The wrapper goes through Java serialisation, passes a Guard built with the same class
 * name, and the receiver rebuilds the signer certificate from chain entry 0 to verify the bytes
 * with its public key. The two expected-exception tests show that content is refused when asked
 * for with a fresh Object, and that a Guard naming another class refuses the payload.
 */
package telvilia.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

import telvilia.cert.CERT_;
import telvilia.cert.Envelope;
import telvilia.cert.TestPki;

public class GuardedSignatureTest {

    private static final byte[] DATA = "signed text".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void pki() throws Exception {
        // Builds the test PKI once per class; sign reads its user PEM, user key and CA
        // certificate.
        TestPki.Make();
    }

    private GuardedSignature sign() throws Exception {
        X509Certificate user = (X509Certificate) CERT_.CertificateFromString(TestPki.UserPem);
        Signature s = CERT_.GetSignatureInstance("RSA");
        s.initSign(TestPki.UserKey);
        s.update(DATA);
        // The chain order matters: the user certificate is first, so index 0 is the signer that
        // the receiver rebuilds below.
        return new GuardedSignature(s, new Certificate[] {user, TestPki.Ca}, new Object(), getClass().getName());
    }

    @Test
    public void signatureIsMadeAndChecked() throws Exception {
        GuardedSignature gs = sign();
        assertEquals("signature", gs.getContentType());
        // An "RSA" instance from GetSignatureInstance is expected to report SHA256withRSA as its
        // subtype.
        assertEquals("SHA256withRSA", gs.getSubType());
        assertEquals(2, gs.getSignerCertificateChain().size());

        // through serialisation, as a guarded payload travels
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(gs);
        GuardedSignature got = (GuardedSignature) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        new Guard(getClass().getName()).checkGuard(got);

        Signature v = Signature.getInstance(CERT_.GetSignatureAlg(TestPki.UserKey));
        // the receiver rebuilds the signer's certificate from the chain
        Certificate signer = CERT_.CertificateFromBytes(((Envelope) got.getSignerCertificateChain().get(0)).getEncoded());
        assertEquals(CERT_.CertificateFromString(TestPki.UserPem), signer);
        v.initVerify(signer.getPublicKey());
        v.update(DATA);
        assertTrue(v.verify(got.getContent(this)));
        // The signature bytes are the same before and after serialisation.
        assertArrayEquals(gs.getContent(this), got.getContent(this));

        // a DSA key of the default size signs too
        Signature d = CERT_.GetSignatureInstance("DSA");
        // A 2048-bit DSA key pair is generated; the test only requires sign to complete without an
        // exception.
        d.initSign(CERT_.GenerateKeyPair("DSA", 2048).getPrivate());
        d.update(DATA);
        d.sign();
    }

    @Test(expected = SecurityException.class)
    public void otherReceiverIsRefused() throws Exception {
        sign().getContent(new Object());
    }

    @Test(expected = SecurityException.class)
    public void guardOfOtherReceiverIsRefused() throws Exception {
        new Guard("some.other.Receiver").checkGuard(sign());
    }
}
