/*
 * Specializes the guarded array for signatures. The content is the signature bytes, the content
 * type is fixed to "signature", and the subtype is the algorithm name. The signer's certificate
 * chain is kept next to them as a string made by CERT_.ToRFC1421String. It can be turned back into
 * a Vector of Envelope objects, one per certificate, in stored order.
 */
package telvilia.ext;

import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Vector;

import telvilia.cert.CERT_;
import telvilia.cert.Envelope;

/**
* Guarded Signature
* @see GuardedByteArray
*/
public class GuardedSignature extends GuardedByteArray
{
    /**
    * Content is the signature
    * ContentType is "signature"
    * SubType is the name of algorithm that used to sign
    * An additional member is the signer certificate chain in string form
    */
    String SignerCertChainInString;

    /**
    * Signature was created
    */
    public GuardedSignature(Signature signature, Certificate[] signercertchain, 
    Object senderobject, String receivername) throws SignatureException, CertificateEncodingException
    {
        // sign() finishes the signing operation of the Signature object, so the caller must
        // already have initialized it for signing and fed it the data.
        super(signature.sign(), senderobject, receivername, "signature", signature.getAlgorithm());
        SignerCertChainInString = new String(CERT_.ToRFC1421String(signercertchain));
    }
    
    /**
    * Signature has created
    */
    public GuardedSignature(byte[] rawsignature, Certificate[] signercertchain, 
    Object senderobject, String receivername, String sigalg) throws SignatureException, CertificateEncodingException
    {
        super(rawsignature, senderobject, receivername, "signature", sigalg);
        SignerCertChainInString = new String(CERT_.ToRFC1421String(signercertchain));
    }

    public Vector getSignerCertificateChain() throws CertificateException
    {
        Vector envelopes = new Vector();
        // Parses the stored string back into certificates on every call; nothing is cached.
        Certificate[] certs = CERT_.CertificatesFromString(SignerCertChainInString);
        for(int i=0;i<certs.length;i++)
        {
            Envelope envelope = new Envelope(certs[i].getEncoded());
            envelopes.addElement(envelope);
        }
        return envelopes;
    }
}
