package telvilia.cert;

import java.io.Serializable;

/**
 * Serializable holder of one encoded (DER) certificate.
 */
public class Envelope implements Serializable
{
 private byte[] Encoded;

 public Envelope(byte[] encoded)
 {
   Encoded = encoded;
 }

 public byte[] getEncoded()
 {
   return Encoded;
 }
}
