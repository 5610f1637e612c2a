/*
 * Parses, encodes and inspects X.509 certificates and CRLs through static helpers. Every parser
 * gets its CertificateFactory from GetCertificateFactory, which asks for the provider name picked
 * by the class initializer, so provider registration always happens before any parsing. Parsers
 * read concatenated PEM or DER input in a loop until the stream is drained. The ToRFC1421String
 * overloads write CRLF-terminated PEM blocks that those parsers can read back. Other helpers
 * choose SHA-256 signature algorithms by key type, generate key pairs, pull the CN, email and DNS
 * names out of certificates and DN strings, read a password line, and turn signer and PSE codes
 * into checks and labels. A group of no-argument methods each rebuilds one fixed PEM certificate
 * from literal lines and parses it along the same path.
 */
package telvilia.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.ext.Base64Encoder;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * CERT_ - certificate handling support: static utility methods for parsing,
 *  encoding and inspecting certificates and CRLs.
 */
public class CERT_
{
 private static boolean debug = false;
 
 public static final int CERT_ERROR      = -1;

 public static final int CERT_NOT_STORED = 0;
 public static final int CERT_STORED     = 1;
 
 // PSE (Personal Security Environment) types
 public static final int PSE_TYPE_NOTKNOWN  = -1;
 /**
  * PseTypeDescription has an int overload and a String overload, and the String one matches the
  * decimal digits of these values ("0" to "4"). Changing a value therefore means updating both
  * overloads, or the two will disagree.
  */
 public static final int PSE_TYPE_NONE          = 0;
 public static final int PSE_TYPE_FILE          = 1;
 public static final int PSE_TYPE_CERT_ROAMING  = 2;
 public static final int PSE_TYPE_SMARTCARD     = 3;
 public static final int PSE_TYPE_MOBIL_PHONE   = 4;
 
 // digital signature process types
 public static final int DIGSIG_PROCESS_NOTKNOWN =-1;
 public static final int DIGSIG_PROCESS_SIGN     = 1;
 public static final int DIGSIG_PROCESS_VERIFY   = 2;

 public static final int BUFFER_SIZE = 4096;

 // signer types; values from DIGSIG_SIGNER_ENGINE_IDENT upward may sign
 public static final int DIGSIG_SIGNER_NOTKNOWN = -1;
 /**
  * DIGSIG_SIGNER_NOTKNOWN (-1) and DIGSIG_SIGNER_FORBIDDEN (0) both fall below the >= threshold
  * used by PossibleSigning, so they are refused. IsHumanSigner accepts DIGSIG_SIGNER_HUMAN alone,
  * by exact equality.
  */
 public static final int DIGSIG_SIGNER_FORBIDDEN = 0;
 public static final int DIGSIG_SIGNER_ENGINE_IDENT = 1;
 public static final int DIGSIG_SIGNER_ENGINE_UNIQUE = 2;
 public static final int DIGSIG_SIGNER_HUMAN = 3;

 public static final String PURPOSE_SIGN    =                "";
 public static final String PURPOSE_DECRYPT = "encipherment."; 

 /**
  * Maps a keystore type name to the provider name that serves it, and is filled by the static
  * block below. Because it is a TreeMap with String keys, iteration runs in alphabetical order of
  * type name: "JCEKS", "JKS", "PFX". It is public and mutable, so other code can add entries at
  * any time.
  */
 public static SortedMap KNOWN_KEYSTORE_TYPES = new TreeMap();

 /**
  * Blank final that the static block assigns exactly once. Every later lookup by provider name
  * (certificate factory, key pair fallback, PFX entry) uses this value.
  */
 public static final String CRYPTO_PROVIDER_NAME;

 public static final String PKCS11_KEY_STORE = "PolysysPkcs11KeyStore";

 /**
  * Runs once, on the first use of any member of the class. The order is fixed: register the
  * keystore types, try the primary provider class, fall back to the second one only if that fails,
  * then derive CRYPTO_PROVIDER_NAME from the outcome and register PFX only on success.
  */
 static
 {
       KNOWN_KEYSTORE_TYPES.getClass().getClassLoader();
       
       // JKS is mapped to the SUN provider unconditionally. JCEKS is added only when a provider
       // named SunJCE is already installed in this runtime.
       KNOWN_KEYSTORE_TYPES.put("JKS"  ,"SUN");
       
       if(Security.getProvider("SunJCE")!=null) KNOWN_KEYSTORE_TYPES.put("JCEKS","SunJCE");
       
       // register the TelviliaCryptoProvider, falling back to the older Telvilia provider
       boolean ok    = false;
       // type records which provider ended up usable: 2 for the first class, 1 for the fallback,
       // and it stays 0 when neither registered. classname holds the last class name tried, so the
       // final error can name it.
       int     type  = 0;
       String  classname = null;
       
       // If a provider of this name is already installed, it is reused and nothing is added.
       // Security.addProvider would refuse a second provider with the same name anyway.
       if(Security.getProvider("TelviliaCryptoProvider")==null)
       {
            try
            {
                 classname = "hu.telvilia.jce.provider.TelviliaCryptoProvider"; 
                 // The class is loaded by name through reflection, so this class still loads when
                 // the provider is absent from the classpath. The resulting failure is caught and
                 // logged instead of aborting class initialization.
                 Class clazz     = Class.forName("hu.telvilia.jce.provider.TelviliaCryptoProvider");
                        Object o1      = clazz.newInstance();
                        Provider p     = (Provider)o1;
                        // addProvider appends to the end of the provider list. The new provider is
                        // therefore chosen only when asked for by name, as GetCertificateFactory
                        // does, or when no earlier provider offers the requested algorithm.
                        Security.addProvider(p);
                        type=2;
                        ok=true;
            }
            catch(Exception e)
            {
                Util.RunError("CERT_","PKCS12(TelviliaCryptoProvider) not available",e);
            }
            catch(Error err)
            {
                // Error is caught as well, because a missing or incompatible dependency shows up
                // as an Error such as NoClassDefFoundError, not an Exception. Logging it and
                // continuing lets the fallback provider still be tried.
                Util.RunError("PKCS12(TelviliaCryptoProvider) not available: "+err);
            }
       }
       else
       {
        type=2;
        ok=true;
       }
      
       // The fallback is attempted only when the first provider was neither present nor
       // registrable. When both exist, the first one wins.
       if(!ok)
       {
         if(Security.getProvider("Telvilia")==null)
         {
              try
              {
                   classname = "telvilia.crypto.jce.provider.TelviliaProvider"; 
                   Class clazz     = Class.forName("telvilia.crypto.jce.provider.TelviliaProvider");
                          Object o1      = clazz.newInstance();
                          Provider p     = (Provider)o1;
                          Security.addProvider(p);
                          type = 1;
                          ok = true;              
              }
              catch(Exception e)
              {
                  Util.RunError("CERT_","PKCS12(Telvilia) not available",e);
              }
              catch(Error err)
              {
                  Util.RunError("PKCS12(Telvilia) not available: "+err);
              }
         }
         else
         {
            type = 1;
            ok=true;
         }
       }
       
       // Only type 1 selects the fallback name. Both type 2 and type 0 (nothing registered) yield
       // the first provider's name. When nothing registered, getInstance calls that pass this name
       // throw NoSuchProviderException, which GetCertificateFactory turns into a
       // CertificateException.
       CRYPTO_PROVIDER_NAME = (type==1 ? "Telvilia" : "TelviliaCryptoProvider");

       // PFX is listed only when a provider is really installed, so KNOWN_KEYSTORE_TYPES never
       // points PFX at a missing provider.
       if(ok)
       {
         KNOWN_KEYSTORE_TYPES.put("PFX" ,CRYPTO_PROVIDER_NAME);       
       }
       else
       {
         // A ClassNotFoundException is built only to carry the last attempted class name into the
         // error report; it is not thrown.
         Util.RunError("CERT_","PKCS12 (TelviliaCryptoProvider or Telvilia) is not available",new ClassNotFoundException(classname));
       }
 }

 /**
  * Requests an X.509 factory from the provider named by CRYPTO_PROVIDER_NAME, not from the default
  * provider list. Every parsing method below depends on this call.
  */
 public static CertificateFactory GetCertificateFactory() throws CertificateException
 {
      CertificateFactory cf = null;
      try
      {
         cf = CertificateFactory.getInstance("X.509", CRYPTO_PROVIDER_NAME );
      }
      catch(Exception e)
      {
       // Any failure, for example NoSuchProviderException when the provider never registered, is
       // rethrown as a CertificateException. Callers then handle a single checked type, and
       // initCause keeps the original exception for diagnosis.
       CertificateException ce =new CertificateException(e.getMessage());
       ce.initCause(e);
       throw ce;
      }
      return cf;
 }

 /**
  * Parses one or more concatenated certificates (PEM blocks or DER) from text. Input that is blank
  * after trimming gives a zero-length array, because the loop never runs. getBytes uses the
  * platform default charset, which leaves PEM's ASCII content intact.
  */
 public static Certificate[] CertificatesFromString(String inputtext) throws CertificateException
 {
  Vector v = new Vector();

  CertificateFactory cf = GetCertificateFactory();

  // trimmed: whitespace after the last block would be parsed as one more (empty) block
  ByteArrayInputStream bais = new ByteArrayInputStream(inputtext.trim().getBytes());
  
  // available() on a ByteArrayInputStream is the exact count of unread bytes. Each
  // generateCertificate call consumes one certificate, and the loop ends when nothing is left. A
  // malformed block throws out of the method, and certificates parsed before it are discarded.
  while(bais.available() > 0 )
  {
   Certificate cert = cf.generateCertificate(bais);
   v.addElement(cert);
  }

  // Copies the Vector into a typed array in parse order, so certs[0] is the first block of the
  // input.
  int n = v.size();
  Certificate[] certs = new Certificate[n];
  for(int i=0;i<n;i++)
  {
   certs[i] = (Certificate)v.elementAt(i);
  }
  
  return certs;
 }

 /**
  * Returns the first certificate, or null when the input holds none (for example, whitespace
  * only). The whole text is still parsed, so a malformed later block throws even though only the
  * first result is returned.
  */
 public static Certificate CertificateFromString(String inputtext) throws CertificateException
 {
  Certificate[] certificates = CertificatesFromString(inputtext);
  Certificate certificate = null;
  if(certificates.length > 0) certificate = certificates[0];
  return certificate;
 }

 /**
  * Same drained-stream loop as CertificatesFromString, but each block is read with generateCRL.
  * Blank input gives an empty array, and one bad block aborts the whole call.
  */
 public static CRL[] CRLsFromString(String inputtext) throws CertificateException,CRLException
 {
  Vector v = new Vector();

  CertificateFactory cf = GetCertificateFactory();

  // trimmed: whitespace after the last block would be parsed as one more (empty) block
  ByteArrayInputStream bais = new ByteArrayInputStream(inputtext.trim().getBytes());
  
  while(bais.available() > 0 )
  {
   CRL crl = cf.generateCRL(bais);
   v.addElement(crl);
  }

  int n = v.size();
  CRL[] crls = new CRL[n];
  for(int i=0;i<n;i++)
  {
   crls[i] = (CRL)v.elementAt(i);
  }
  
  return crls;
 }

 /**
  * Returns the first CRL, or null when none were found. As with CertificateFromString, every block
  * is parsed first.
  */
 public static CRL CRLFromString(String inputtext) throws CertificateException,CRLException
 {
  CRL[] crls = CRLsFromString(inputtext);
  CRL crl = null;
  if(crls.length > 0) crl = crls[0];
  return crl;
 }

 /**
  * Byte variant of CertificatesFromString. The input is not trimmed, so any bytes after the last
  * certificate are handed to generateCertificate as one more certificate.
  */
 public static Certificate[] CertificatesFromBytes(byte[] inputdata) throws CertificateException
 {
  Vector v = new Vector();

  CertificateFactory cf = GetCertificateFactory();

  ByteArrayInputStream bais = new ByteArrayInputStream(inputdata);
  
  while(bais.available() > 0 )
  {
   Certificate cert = cf.generateCertificate(bais);
   v.addElement(cert);
  }

  int n = v.size();
  Certificate[] certs = new Certificate[n];
  for(int i=0;i<n;i++)
  {
   certs[i] = (Certificate)v.elementAt(i);
  }
  
  return certs;
 }

 /**
  * Byte variant of CRLsFromString, with the same untrimmed-input rule: every remaining byte must
  * belong to a CRL.
  */
 public static CRL[] CRLsFromBytes(byte[] inputdata) throws CertificateException,CRLException
 {
  Vector v = new Vector();

  CertificateFactory cf = GetCertificateFactory();

  ByteArrayInputStream bais = new ByteArrayInputStream(inputdata);
  
  while(bais.available() > 0 )
  {
   CRL crl = cf.generateCRL(bais);
   v.addElement(crl);
  }

  int n = v.size();
  CRL[] crls = new CRL[n];
  for(int i=0;i<n;i++)
  {
   crls[i] = (CRL)v.elementAt(i);
  }
  
  return crls;
 }

 /**
  * Makes a single generateCertificate call, so only the first certificate is read and any bytes
  * after it are ignored. CertificatesFromBytes, by contrast, requires the trailing data to parse.
  */
 public static Certificate CertificateFromBytes(byte[] inputdata) throws CertificateException
 {
  CertificateFactory cf = GetCertificateFactory();

  ByteArrayInputStream bais = new ByteArrayInputStream(inputdata);
  
  Certificate cert = cf.generateCertificate(bais);
  
  return cert;
 }

 /**
  * Single-CRL counterpart of CertificateFromBytes; bytes after the first CRL are left unread.
  */
 public static CRL CRLFromBytes(byte[] inputdata) throws CertificateException,CRLException
 {
  CertificateFactory cf = GetCertificateFactory();

  ByteArrayInputStream bais = new ByteArrayInputStream(inputdata);
  
  CRL crl = cf.generateCRL(bais);

  return crl;
 }

 /**
  * Wraps the DER encoding in BEGIN/END CERTIFICATE armor, with the Base64 text between
  * CRLF-separated lines.
  */
 public static String ToRFC1421String(Certificate cert) throws CertificateEncodingException
 {
   StringBuffer sb = new StringBuffer();
   sb.append("-----BEGIN CERTIFICATE-----");
   sb.append(UTIL_.CRLF);
   byte[] data = cert.getEncoded();
   Base64Encoder encoder = new Base64Encoder();
   sb.append(encoder.encode(data));
   sb.append(UTIL_.CRLF);
   sb.append("-----END CERTIFICATE-----");
   // The trailing CRLF lets the array overloads join blocks directly, and CertificatesFromString
   // can then split them again.
   sb.append(UTIL_.CRLF);
  return sb.toString();
 }

 public static String ToRFC1421String(CRL crl) throws CRLException
 {
   StringBuffer sb = new StringBuffer();
   sb.append("-----BEGIN CRL-----");
   sb.append(UTIL_.CRLF);
   // Only X509CRL offers getEncoded, so any other CRL implementation fails here with
   // ClassCastException.
   byte[] data = ((X509CRL)crl).getEncoded();
   Base64Encoder encoder = new Base64Encoder();
   sb.append(encoder.encode(data));
   sb.append(UTIL_.CRLF);
   sb.append("-----END CRL-----");
   sb.append(UTIL_.CRLF);
  return sb.toString();
 }

 /**
  * Joins the PEM block of each certificate in array order. An empty array gives "", and any one
  * encoding failure aborts the whole call.
  */
 public static String ToRFC1421String(Certificate[] certs) throws CertificateEncodingException
 {
   StringBuffer sb = new StringBuffer();
   for(int i=0;i<certs.length;i++)
   {
    sb.append(CERT_.ToRFC1421String(certs[i]));
   }
   return sb.toString();
 }

 /**
  * CRL counterpart of the certificate array overload; an empty array gives "".
  */
 public static String ToRFC1421String(CRL[] crls) throws CRLException
 {
   StringBuffer sb = new StringBuffer();
   for(int i=0;i<crls.length;i++)
   {
    sb.append(CERT_.ToRFC1421String(crls[i]));
   }
   return sb.toString();
 }

 /**
  * Re-encodes the certificate and parses it with the default X.509 factory rather than
  * CRYPTO_PROVIDER_NAME. The description text therefore comes from that default provider's
  * toString, whichever provider created the input.
  */
 public static String ToString(Certificate certificate)
 {
  String retval = "";
  try
  { 
   byte[] certbytes           = certificate.getEncoded();
   CertificateFactory cf      = CertificateFactory.getInstance("X.509");
   ByteArrayInputStream bais  = new ByteArrayInputStream(certbytes);
   Certificate cert           = cf.generateCertificate(bais);
   retval = cert.toString();
  }
  catch(Throwable t)
  {UTIL_.RunExcOrErr(t);}
  // Any Throwable inside the try (encoding, parsing, a null argument) is passed to
  // UTIL_.RunExcOrErr and the method returns "", so callers never see an exception from here.
  return retval;
 }

 /**
  * Works like ToString(Certificate) for CRLs. A non-X509CRL argument fails at the cast inside the
  * try and yields "".
  */
 public static String ToString(CRL crl)
 {
  String retval = "";
  try
  { 
   byte[] crlbytes       = ((X509CRL)crl).getEncoded();
   CertificateFactory cf = CertificateFactory.getInstance("X.509");
   ByteArrayInputStream bais  = new ByteArrayInputStream(crlbytes);
   CRL acrl                   = cf.generateCRL(bais);
   retval = acrl.toString();
  }
  catch(Throwable t)
  {UTIL_.RunExcOrErr(t);}
  return retval;
 }

 /**
  * Reads one line from the stream as a char array. The line ends at '\n', at "\r\n", at '\r'
  * followed by end of stream, or at end of stream. Each byte value becomes one char directly; no
  * charset decoding happens. Returns null when nothing was read, such as an empty line or
  * immediate end of stream.
  */
 public static char[] ReadPassword(InputStream in) throws IOException
 {
  char[] lineBuffer;
  char[] buf;
  // lineBuffer and buf start as the same 128-char array. lineBuffer always names the array to wipe
  // when a larger one replaces it.
  buf = lineBuffer = new char[128];

  int room = buf.length;
  int offset = 0;
  int c;

  SEARCH: while(true)
  {
  switch (c = in.read())
  {
  case -1:
  case '\n':
    break SEARCH;
  case '\r':
    // A '\r' needs one byte of lookahead to tell "\r\n" apart from a lone '\r'.
    int c2 = in.read();
    if ((c2 == '\n') || (c2 == -1))
    {
      break SEARCH;
    }
    else
    {
      // The lookahead byte has to go back so the next loop pass reads it. Wrapping happens only
      // once per call, because the local in stays the wrapper afterwards. The wrapper exists only
      // inside this method.
      if (!(in instanceof PushbackInputStream))
      {
        in = new PushbackInputStream(in);
      }
      ((PushbackInputStream)in).unread(c2);
    }
    // a lone '\r' is kept as a password character
  default:
    // room counts free slots. Example: after 128 chars room is 0, so the 129th char makes it -1. A
    // 256-char array is then made, 128 chars are copied, and room becomes 256 - 128 - 1 = 127,
    // since the current char takes one slot.
    if (--room < 0)
    {
      buf = new char[offset + 128];
      room = buf.length - offset - 1;
      System.arraycopy(lineBuffer, 0, buf, 0, offset);
      // The old array is overwritten with spaces before it is dropped, so the password chars do
      // not remain in the discarded buffer.
      Arrays.fill(lineBuffer, ' ');
      lineBuffer = buf;
    }
    buf[offset++] = (char) c;
    break;
  }
  }

  // An empty result is reported as null, not as a zero-length array.
  if (offset == 0) return null;

  char[] ret = new char[offset];
  System.arraycopy(buf, 0, ret, 0, offset);
  // After the exact-length copy is made, the working buffer is blanked so only the returned array
  // holds the password.
  Arrays.fill(buf, ' ');

  return ret;
 }

 /**
  * Maps the key algorithm name, ignoring case, to its SHA-256 signature from the default
  * providers. Any other name, such as "EC", returns null rather than throwing.
  */
 public static Signature GetSignatureInstance(String alg) throws NoSuchAlgorithmException
 {
  Signature signature = null;
  if(alg.equalsIgnoreCase("DSA"))
  {
   signature = Signature.getInstance("SHA256withDSA");
  }
  else if(alg.equalsIgnoreCase("RSA"))
  {
   signature = Signature.getInstance("SHA256withRSA");
  }
  return signature;
 }

 /**
  * Gives the SHA-256 signature algorithm name for an RSA or DSA key and throws for any other key
  * algorithm. Unlike GetSignatureInstance, it never returns null.
  */
 public static String GetSignatureAlg(Key key) throws InvalidKeyException,NoSuchAlgorithmException
 {
  // Symmetric keys, which are neither PublicKey nor PrivateKey, are rejected before the algorithm
  // is even read.
  if(!(key instanceof PublicKey) && !(key instanceof PrivateKey))
  {
   throw new InvalidKeyException("Key must be PublicKey or PrivateKey !");
  }
  String alg = key.getAlgorithm();
  if(alg.equalsIgnoreCase("DSA"))
  {
   return "SHA256withDSA";
  }
  else if(alg.equalsIgnoreCase("RSA"))
  {
   return "SHA256withRSA";
  }
  else
  {
   throw new NoSuchAlgorithmException("Unable to diagnose Signature algorithm for key type: '"+alg+"'");
  }
 }
 
 /**
  * The digest is SHA256 for both accepted key types. Other algorithms throw, so the result always
  * matches what GetSignatureAlg picks for the same key.
  */
 public static String GetSignatureDigestAlg(Key key) throws InvalidKeyException,NoSuchAlgorithmException
 {
  if(!(key instanceof PublicKey) && !(key instanceof PrivateKey))
  {
   throw new InvalidKeyException("Key must be PublicKey or PrivateKey !");
  }
  String alg = key.getAlgorithm();
  if(alg.equalsIgnoreCase("DSA"))
  {
   return "SHA256";
  }
  else if(alg.equalsIgnoreCase("RSA"))
  {
   return "SHA256";
  }
  else
  {
   throw new NoSuchAlgorithmException("Unable to diagnose Digest algorithm for key type: '"+alg+"'");
  }
 }

 /**
  * Tries the default provider list first. If anything goes wrong there (unknown algorithm,
  * unsupported length, any Throwable), it retries with the provider registered by the static
  * block.
  */
 public static KeyPair GenerateKeyPair(String alg,int len) throws NoSuchAlgorithmException
 {
  KeyPair keypair=null;
  try
  {
   KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg);
   kpg.initialize(len);
   keypair = kpg.genKeyPair();
  }
  catch(Throwable t)
  {
   try
   {
    // The retry uses the same alg and len. If CRYPTO_PROVIDER_NAME is not installed,
    // NoSuchProviderException is reported below as NoSuchAlgorithmException. Other failures of
    // this second attempt propagate unchanged.
    KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg,CRYPTO_PROVIDER_NAME);
    kpg.initialize(len);
    keypair = kpg.genKeyPair();
   }
   catch(NoSuchProviderException e)
   {
    throw new NoSuchAlgorithmException("Unable to generate "+alg+" keypair");
   }
  }
  return keypair;
 }

 /**
  * Returns the CN value of the subject with backslash escapes removed. When the subject has no
  * "CN=", the whole DN string is returned.
  */
 public static String GetShortAliasName(final X509Certificate cert)
 {
  String alias      = new String();
  // getName() yields the RFC 2253 form: attributes separated by commas without spaces, and special
  // characters escaped with a backslash.
  String subjectname = cert.getSubjectX500Principal().getName();
  int j              = subjectname.indexOf("CN=");
  if(j==-1)
  {
   alias = subjectname;
  }
  else
  {
   // k is the first comma after the CN value that is not escaped. It is -1 when CN is the last
   // attribute, in which case the value runs to the end of the string.
   int    k          = subjectname.indexOf(",",j+3);
   while(k>0 && subjectname.charAt(k-1)=='\\') k = subjectname.indexOf(",",k+1); // "\," is part of the name (RFC 2253)
   String s;
   if(k>-1)
   {
    // l is the number of characters between "CN=" and the comma. Example: "CN=Ann,O=X" has j = 0
    // and k = 6, so l = 6 - (0 + 3) = 3, the length of "Ann".
    int l              = k- (j+3);
    s             = UTIL_.Substr(subjectname,j+3+1,l);    
   }
   else
   {
    s            = UTIL_.Substr(subjectname,j+3+1);
   }
   // Unescaping happens after the cut, so an escaped comma first keeps the value together and then
   // becomes a plain comma. Example: "Ann\, Bee" becomes "Ann, Bee".
   s             = s.trim().replaceAll("\\\\(.)","$1");
   alias = s;
  }
  return alias;
 }

 /**
  * Returns the rfc822Name (type 1) from the subject alternative names. If there are several, the
  * last one wins. The result is "" when there is none or when the extension cannot be read.
  */
 public static String GetSubjectEmail(final X509Certificate cert)
 {
  String email = new String();
  
  Collection c = null;
  try
  {
   // A parse failure of the extension is swallowed. c stays null, and the method returns "" as if
   // no alternative names existed.
   c            = cert.getSubjectAlternativeNames();
  }
  catch(Exception e)
  {
   
  }

  if(c!=null)
  {
   Iterator it = c.iterator();
   while(it.hasNext())
   {
    // Each entry is a List whose element 0 is the Integer GeneralName tag and whose element 1 is
    // the value; for tags 1 and 2 the value is a String.
    List list = (List)it.next();
    Integer ii = (Integer)list.get(0);
    int i      = ii.intValue();
    /* RFC 2459
     OtherName ::= SEQUENCE {
       type-id    OBJECT IDENTIFIER,
       value      [0] EXPLICIT ANY DEFINED BY type-id }

    EDIPartyName ::= SEQUENCE {
         nameAssigner            [0]     DirectoryString OPTIONAL,
         partyName               [1]     DirectoryString }


    GeneralName ::= CHOICE {
         otherName                       [0]     OtherName,
         rfc822Name                      [1]     IA5String,
         dNSName                         [2]     IA5String,
         x400Address                     [3]     ORAddress,
         directoryName                   [4]     Name,
         ediPartyName                    [5]     EDIPartyName,
         uniformResourceIdentifier       [6]     IA5String,
         iPAddress                       [7]     OCTET STRING,
         registeredID                    [8]     OBJECT IDENTIFIER}     
    
    */         
    if(i==1)
    {
     // email
     email = (String)list.get(1);
    }  
   }
  }
  return email;
 }

 /**
  * Non-X.509 certificates give "" instead of failing.
  */
 public static String GetSubjectEmail(final Certificate cert)
 {
  String email = new String();
  if(cert instanceof java.security.cert.X509Certificate)
  {
   email = GetSubjectEmail((java.security.cert.X509Certificate)cert);
  }
  return email;
 }
 
 /**
  * Same scan as GetSubjectEmail, but it keeps the dNSName entries (type 2). The last one found is
  * returned, or "" when there is none.
  */
 public static String GetSubjectDNSName(final X509Certificate cert)
 {
  String dnsname = new String();
  
  Collection c = null;
  try
  {
   c            = cert.getSubjectAlternativeNames();
  }
  catch(Exception e)
  {
   
  }

  if(c!=null)
  {
   Iterator it = c.iterator();
   while(it.hasNext())
   {
    List list = (List)it.next();
    Integer ii = (Integer)list.get(0);
    int i      = ii.intValue();
    /* RFC 2459
     OtherName ::= SEQUENCE {
       type-id    OBJECT IDENTIFIER,
       value      [0] EXPLICIT ANY DEFINED BY type-id }

    EDIPartyName ::= SEQUENCE {
         nameAssigner            [0]     DirectoryString OPTIONAL,
         partyName               [1]     DirectoryString }


    GeneralName ::= CHOICE {
         otherName                       [0]     OtherName,
         rfc822Name                      [1]     IA5String,
         dNSName                         [2]     IA5String,
         x400Address                     [3]     ORAddress,
         directoryName                   [4]     Name,
         ediPartyName                    [5]     EDIPartyName,
         uniformResourceIdentifier       [6]     IA5String,
         iPAddress                       [7]     OCTET STRING,
         registeredID                    [8]     OBJECT IDENTIFIER}     
    
    */         
    if(i==2)
    {
     // dns name
     dnsname = (String)list.get(1);
    }  
   }
  }
  return dnsname;
 }

 /**
  * Non-X.509 certificates give "".
  */
 public static String GetSubjectDNSName(final Certificate cert)
 {
  String dnsname = new String();
  if(cert instanceof java.security.cert.X509Certificate)
  {
   dnsname = GetSubjectDNSName((java.security.cert.X509Certificate)cert);
  }
  return dnsname;
 }

 // returns the software name taken from the subject DNS name, or empty if the DNS name is not in the vendor domain
 public static String GetSwName(final java.security.cert.X509Certificate cert)
 {
  // Uses only the last dNSName that GetSubjectDNSName picked, so a certificate listing several DNS
  // names is judged by that one alone.
  String dnsname = CERT_.GetSubjectDNSName(cert);
  if(UTIL_.Empty(dnsname)) return "";
  
  if(!dnsname.endsWith(".vendor.example")) return "";
  // A name ending in a dot right before the suffix has an empty label there and maps to the fixed
  // result "joker".
  if(dnsname.endsWith("..vendor.example")) return "joker";

  // The suffix is removed so that only the labels in front of it remain in s.
  String s = UTIL_Text.Replace(dnsname,".vendor.example","");
  // index is the 0-based position of the last dot left in s, or -1 when there is none. index+2 is
  // passed as the start position to UTIL_.Substr. Example: for s = "host.tool", index is 4 and the
  // start passed is 6.
  int index = s.lastIndexOf(".");
  String swname    = UTIL_.Substr(s,index+2);
  return swname;
 }

 /**
  * Has an empty body. Calling it still triggers class initialization, which runs the static block
  * and its provider registration.
  */
 public static void Load()
 {
 }

 /**
  * Splits a list of addresses separated by spaces, commas, semicolons or tabs into a Vector of
  * tokens in input order. An input that UTIL_.Empty treats as empty gives an empty Vector. No
  * address is checked here; ValidEmail does that separately.
  */
 public static Vector ParseEmailAddresses(final String emailaddresses)
 {
  String s = emailaddresses;
  Vector v = new Vector();
  if(!UTIL_.Empty(s))
  {
   StringTokenizer stok = new StringTokenizer(s);
   while(stok.hasMoreTokens())
   {
    String temp = (stok.nextToken(" ,;\t")).trim();
    v.addElement(temp);
   }
  }
  return v;
 }

 /**
  * Case-sensitive "CN" lookup through ParseDN. It works on any DN string, so it does not need a
  * certificate.
  */
 public static String ParseCommonName(final String dn)
 {
  return ParseDN(dn,"CN");
 }

 /**
  * Builds an attribute-to-value table from a comma-separated DN string and returns the value for
  * pattern, or "" when that attribute is absent.
  */
 public static String ParseDN(final String dn,final String pattern)
 {
  String         dn1    = dn;
  String         retval = new String();
  Hashtable      attrs  = new Hashtable();
  // split at the commas that are not escaped as "\," (RFC 2253), then drop the escapes
  String[]       parts  = dn1.split("(?<!\\\\),");
  for(int i=0;i<parts.length;i++)
  {
   String   temp  = parts[i].trim();
   // Only the first '=' splits key from value, so a value containing '=' stays whole. Parts
   // without any '=' are skipped.
   int    index = temp.indexOf('=');
   if(index > -1)
   {
    String key   = temp.substring(0,index);
    String value = temp.substring(index+1).replaceAll("\\\\(.)","$1");
    // A repeated attribute overwrites the earlier one, so the last occurrence wins; "OU=A,OU=B"
    // gives "B". Keys are matched exactly, so "cn" will not find "CN".
    attrs.put(key.trim(),value.trim());
   }
  }

  if(attrs.get(pattern)!=null)
  {
   retval = (String)attrs.get(pattern);
  }
  return retval;
 }

 /**
  * True for DIGSIG_SIGNER_ENGINE_IDENT, DIGSIG_SIGNER_ENGINE_UNIQUE, DIGSIG_SIGNER_HUMAN and any
  * larger value. False for 0, -1 and any negative value.
  */
 public static boolean PossibleSigning(final int signertype)
 {
  boolean retval = false;
  if(signertype >= CERT_.DIGSIG_SIGNER_ENGINE_IDENT)
  {
   retval = true;
  }
  return retval;
 }
 
 /**
  * True only for exactly DIGSIG_SIGNER_HUMAN (3). The two engine signer kinds may sign, but they
  * are not human signers.
  */
 public static boolean IsHumanSigner(final int signertype)
 {
  boolean retval = false;
  if(signertype == (CERT_.DIGSIG_SIGNER_HUMAN))
  {
   retval = true;
  }
  return retval;
 }

 /**
  * Builds a fixed certificate as PEM text, one literal Base64 line at a time with CRLF line ends,
  * and parses it. Nothing is cached: each call builds and parses again and returns a new object.
  */
 public static X509Certificate CPJCE() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIDpzCCA2WgAwIBAgICA20wCwYHKoZIzjgEAwUAMIGQMQswCQYDVQQGEwJVUzELMAkGA1UECBMC");sb.append(UTIL_.CRLF);
    sb.append("Q0ExEjAQBgNVBAcTCVBhbG8gQWx0bzEdMBsGA1UEChMUU3VuIE1pY3Jvc3lzdGVtcyBJbmMxIzAh");sb.append(UTIL_.CRLF);
    sb.append("BgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWduaW5nMRwwGgYDVQQDExNKQ0UgQ29kZSBTaWdu");sb.append(UTIL_.CRLF);
    sb.append("aW5nIENBMB4XDTEyMDQyNTE5MDY1N1oXDTE3MDQyOTE5MDY1N1owVjEdMBsGA1UEChMUU3VuIE1p");sb.append(UTIL_.CRLF);
    sb.append("Y3Jvc3lzdGVtcyBJbmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWduaW5nMRAwDgYD");sb.append(UTIL_.CRLF);
    sb.append("VQQDEwdQb2x5c3lzMIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdS");sb.append(UTIL_.CRLF);
    sb.append("PO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLC");sb.append(UTIL_.CRLF);
    sb.append("T7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQ");sb.append(UTIL_.CRLF);
    sb.append("jxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeO");sb.append(UTIL_.CRLF);
    sb.append("utRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6");sb.append(UTIL_.CRLF);
    sb.append("ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBALB/VIVxGFq6gvf25fY6");sb.append(UTIL_.CRLF);
    sb.append("mN7AJF0q8Q/EOlK7LFTxeOUXCzpSnYUH2OekhCUMd2ZMA+p4x1I0CEO7hppACNzGvuf4zgdsjOdR");sb.append(UTIL_.CRLF);
    sb.append("jaAqWWGzMd8m+VSWA+1eaZ6usQfDOmfJvoYlWSMoqbuUPuw+qnG9E9Q9x2VRxN8+yEgRZjdf6VHC");sb.append(UTIL_.CRLF);
    sb.append("o4GFMIGCMBEGCWCGSAGG+EIBAQQEAwIEEDAOBgNVHQ8BAf8EBAMCBeAwHQYDVR0OBBYEFLxf2fIY");sb.append(UTIL_.CRLF);
    sb.append("n281Hg/6JiW/hG6PB9LGMB8GA1UdIwQYMBaAFGXi9IbJ007wkU5Yomr12HhamsGmMB0GA1UdEQQW");sb.append(UTIL_.CRLF);
    sb.append("MBSBEnBvbHlzeXNAcG9seXN5cy5ldTALBgcqhkjOOAQDBQADLwAwLAIUXkB4bfGj7Jfc1gfT+2iJ");sb.append(UTIL_.CRLF);
    sb.append("dgBsJaECFBb4rvqAIFB3s8fq2KZRS+QqEoYC");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Parsing goes through CertificateFromString and GetCertificateFactory. A missing provider or
    // a malformed literal therefore surfaces as an exception from this method.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }

 /**
  * Builds and parses its own embedded PEM certificate in the same way as CPJCE, producing a new
  * X509Certificate on every call.
  */
 public static X509Certificate CPSW1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEhzCCA2+gAwIBAgIBATANBgkqhkiG9w0BAQQFADCBsTELMAkGA1UEBhMCSFUxEDAOBgNVBAgT");sb.append(UTIL_.CRLF);
    sb.append("B0h1bmdhcnkxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8g");sb.append(UTIL_.CRLF);
    sb.append("ZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxPDA6BgNVBAMTM1BvbHlzeXMgU3pv");sb.append(UTIL_.CRLF);
    sb.append("ZnR2ZXIgQWxhaXJvIChDbGFzcyBTVykgVGFudXNpdHZhbnlraWFkbzAeFw0wMjAzMjYxMjI4NDBa");sb.append(UTIL_.CRLF);
    sb.append("Fw0yMjAzMjYxMjI4NDBaMIGxMQswCQYDVQQGEwJIVTEQMA4GA1UECBMHSHVuZ2FyeTERMA8GA1UE");sb.append(UTIL_.CRLF);
    sb.append("BxMIQnVkYXBlc3QxLTArBgNVBAoTJFBvbHlzeXMgVmFsbGFsa296byBlcyBCZWZla3RldG8gS2Z0");sb.append(UTIL_.CRLF);
    sb.append("LjEQMA4GA1UECxMHUG9seXN5czE8MDoGA1UEAxMzUG9seXN5cyBTem9mdHZlciBBbGFpcm8gKENs");sb.append(UTIL_.CRLF);
    sb.append("YXNzIFNXKSBUYW51c2l0dmFueWtpYWRvMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");sb.append(UTIL_.CRLF);
    sb.append("0gR5gk8R1BezQQCvZpEP5mbgiHtvS5SVowSXdrb529YbrbXIs5ioXs+zevuIzImbqmXPBmjGQ0kB");sb.append(UTIL_.CRLF);
    sb.append("Xr4jrVCyZ5ugg5BhrMBhmkk1KY901Ri1qPcsRsrNIdEXAxZ363PZBsA2JZkJraR8xE6ZPgXURcLX");sb.append(UTIL_.CRLF);
    sb.append("44zmUSFK607wmHMbhH+84h1Nuj3LLNLe+rZroscTE33ApLc/1pBSAFyHLlBayWrNM1LpnRWq6dFj");sb.append(UTIL_.CRLF);
    sb.append("kbSbUuo3mopZT9yOtx4S3uowVAjrwdtGOA+GG3k5JDJzZMcVVsmJ/8sxdjezHE95wiuiWshyyPAN");sb.append(UTIL_.CRLF);
    sb.append("mbyFjGyIqFCo/80jC6W/bcx1FrNwcrycA6G3WQIDAQABo4GnMIGkMBEGCWCGSAGG+EIBAQQEAwIA");sb.append(UTIL_.CRLF);
    sb.append("FzAPBgNVHQ8BAf8EBQMDAIYAMBIGA1UdEwEB/wQIMAYBAf8CAQQwNAYDVR0RBC0wK4EScG9seXN5");sb.append(UTIL_.CRLF);
    sb.append("c0BheGVsZXJvLmh1hhVodHRwOi8vd3d3LnBvbHlzeXMuaHUwNAYDVR0SBC0wK4EScG9seXN5c0Bh");sb.append(UTIL_.CRLF);
    sb.append("eGVsZXJvLmh1hhVodHRwOi8vd3d3LnBvbHlzeXMuaHUwDQYJKoZIhvcNAQEEBQADggEBAHxLPO2F");sb.append(UTIL_.CRLF);
    sb.append("nPBjAaCY5gVU4PwIaloz0R0456Vf8+dDW+06fbzBrxQNPwTLFwPyBQ1O6wE/0vlfMuoyfioVDHHc");sb.append(UTIL_.CRLF);
    sb.append("LKvV3Rk3Q8sl6uqc61tYfR3y2r3zMFV/D2IUH3xp5yCn9c5suu0GY82C27uiZeDusepQT2S6R1GC");sb.append(UTIL_.CRLF);
    sb.append("RkP0fS4XYYh1o0kVyoqM84v6EosV5dfgEebtPvpkUWjOKmPU1zTGveFroTRN22VfWLnasrxZfLAQ");sb.append(UTIL_.CRLF);
    sb.append("E/EJjj8Ky+fVQtm+oHocYA8+vIda7z0GcAIbWiTv9HWGaG+dDzgDpb5IEOxc0cACcyr5ijgjt1mS");sb.append(UTIL_.CRLF);
    sb.append("Wfh0A2YLH5MqYMZapbdc3a/9MUwH5ps=");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // The cast relies on the X.509 factory returning an X509Certificate. Any parsing failure is
    // thrown to the caller through the declared Exception.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Another embedded-certificate builder: literal Base64 lines joined with CRLF between the
  * BEGIN/END markers, then parsed once per call.
  */
 public static X509Certificate CPEX1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEeTCCA2GgAwIBAgIBAzANBgkqhkiG9w0BAQUFADCBqjELMAkGA1UEBhMCSFUxEDAOBgNVBAgT");sb.append(UTIL_.CRLF);
    sb.append("B0h1bmdhcnkxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8g");sb.append(UTIL_.CRLF);
    sb.append("ZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxNTAzBgNVBAMTLFBvbHlzeXMgRXhw");sb.append(UTIL_.CRLF);
    sb.append("cmVzc3ogKENsYXNzIEVYKSBUYW51c2l0dmFueWtpYWRvMB4XDTAyMDMyNjEyMjg0MFoXDTIyMDMy");sb.append(UTIL_.CRLF);
    sb.append("NjEyMjg0MFowgaoxCzAJBgNVBAYTAkhVMRAwDgYDVQQIEwdIdW5nYXJ5MREwDwYDVQQHEwhCdWRh");sb.append(UTIL_.CRLF);
    sb.append("cGVzdDEtMCsGA1UEChMkUG9seXN5cyBWYWxsYWxrb3pvIGVzIEJlZmVrdGV0byBLZnQuMRAwDgYD");sb.append(UTIL_.CRLF);
    sb.append("VQQLEwdQb2x5c3lzMTUwMwYDVQQDEyxQb2x5c3lzIEV4cHJlc3N6IChDbGFzcyBFWCkgVGFudXNp");sb.append(UTIL_.CRLF);
    sb.append("dHZhbnlraWFkbzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALTi6TLLQ7WQsmFAB1N5");sb.append(UTIL_.CRLF);
    sb.append("eDiRnTdXqMiyJJcfpJU0hnTwJuXbVEIdTvSNDewWe7T9EaG6jI4nMZTeumzk8CU2UQ3tyVgTeleN");sb.append(UTIL_.CRLF);
    sb.append("DqGjEH65rU5LlhnJ5KhpGvdtqSGksg2WF/XaUtKxdesWlqH+V+J4vtKkFmnn/g+YevK7pKiTPIGn");sb.append(UTIL_.CRLF);
    sb.append("cKGL++KgxTeuEnFrR//Q2iTlf30jW8KSdcArRmeE80mVT2qoRLxEWeX9PgRx0gI7WrZo6/n4Nvhm");sb.append(UTIL_.CRLF);
    sb.append("UajKhBDMXdJ7ppUCipC8fLoAMw63Ud++qG195MihjRsIAH4Noyh19NEM1IYQtrtZ1vmks+x/gNQT");sb.append(UTIL_.CRLF);
    sb.append("HiOP0b31obMXGk1WtmcCAwEAAaOBpzCBpDARBglghkgBhvhCAQEEBAMCAAcwDwYDVR0PAQH/BAUD");sb.append(UTIL_.CRLF);
    sb.append("AwAGADASBgNVHRMBAf8ECDAGAQH/AgEEMDQGA1UdEQQtMCuBEnBvbHlzeXNAYXhlbGVyby5odYYV");sb.append(UTIL_.CRLF);
    sb.append("aHR0cDovL3d3dy5wb2x5c3lzLmh1MDQGA1UdEgQtMCuBEnBvbHlzeXNAYXhlbGVyby5odYYVaHR0");sb.append(UTIL_.CRLF);
    sb.append("cDovL3d3dy5wb2x5c3lzLmh1MA0GCSqGSIb3DQEBBQUAA4IBAQB/4G2FI13AQtQBk6jlh/nxZuLs");sb.append(UTIL_.CRLF);
    sb.append("6m5kdd3QkcpAf4D3UJSfAkKzKS2VBg0t8GCWgeuI3+EF4//2CGRZANyVx2KF7OkSsmuFFjlfDtlU");sb.append(UTIL_.CRLF);
    sb.append("UhT7HxC1qd0udmvK++z829sZjWBBrCPRfIXA2eckZ1WwBzW5SANPuwk4QagZdpRKiqgjDSV6Oywt");sb.append(UTIL_.CRLF);
    sb.append("eDzYiWVVRVGiGM7ODNjV/4yKfFQC23eeph9RSF0repw5hR3/TLYi+OIgGCijW/hLnNZzZRoGJx2s");sb.append(UTIL_.CRLF);
    sb.append("ZgBxO5IKOk6ztzBBec7wrJi8T4HflrAtpCwBBbmnWPU6MFeNodtnOmI7acS0R940s7X2yVWS8jK9");sb.append(UTIL_.CRLF);
    sb.append("Uc2fAEKNHLa/");sb.append(UTIL_.CRLF);      
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);

    // Same parse-and-cast path as the other builders. The result can be handed to
    // IsCertificateIssuedBy or to the name helpers like any parsed certificate.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Rebuilds and parses its embedded PEM text on every call, with no caching between calls.
  */
 public static X509Certificate CPCR1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEdTCCA12gAwIBAgIBBDANBgkqhkiG9w0BAQUFADCBqDELMAkGA1UEBhMCSFUxEDAOBgNVBAgT");sb.append(UTIL_.CRLF);
    sb.append("B0h1bmdhcnkxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8g");sb.append(UTIL_.CRLF);
    sb.append("ZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxMzAxBgNVBAMTKlBvbHlzeXMgQ3J5");sb.append(UTIL_.CRLF);
    sb.append("cHRvIChDbGFzcyBDUikgVGFudXNpdHZhbnlraWFkbzAeFw0wMjAzMjYxMjI4NDBaFw0yMjAzMjYx");sb.append(UTIL_.CRLF);
    sb.append("MjI4NDBaMIGoMQswCQYDVQQGEwJIVTEQMA4GA1UECBMHSHVuZ2FyeTERMA8GA1UEBxMIQnVkYXBl");sb.append(UTIL_.CRLF);
    sb.append("c3QxLTArBgNVBAoTJFBvbHlzeXMgVmFsbGFsa296byBlcyBCZWZla3RldG8gS2Z0LjEQMA4GA1UE");sb.append(UTIL_.CRLF);
    sb.append("CxMHUG9seXN5czEzMDEGA1UEAxMqUG9seXN5cyBDcnlwdG8gKENsYXNzIENSKSBUYW51c2l0dmFu");sb.append(UTIL_.CRLF);
    sb.append("eWtpYWRvMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtFYgx1k7dgRx+YyzXqR2Bjqg");sb.append(UTIL_.CRLF);
    sb.append("rcHl+d+pI30ZBjCZMA0bTyZHiYaka9DmRkTMFjm8lyKNOaWtoSF20xYyB6ugriTpME7ya6NE6PB9");sb.append(UTIL_.CRLF);
    sb.append("aqdxfydbdnY9axA5zdLuqjuMvCBXrGB41Cgd3mO29UlJGzuGQJt2BfoYpkv9LjTFje1SBkKYgya/");sb.append(UTIL_.CRLF);
    sb.append("taX+2wEZjU+qHlTH+9mbTmikMTpr4TDOvj4XGLQ4aTaS8YnP+4FLxloKlXGSLk5Z8TzPwfI4IwQ0");sb.append(UTIL_.CRLF);
    sb.append("WKJD4WyG7zRdWQB22o63nPdCy19Wrc2c7yM6EXPUgj473Vm60aFpaW3sNNhFNJHaJIIwcePfz2vd");sb.append(UTIL_.CRLF);
    sb.append("NrVPxdYv0FA7IwIDAQABo4GnMIGkMBEGCWCGSAGG+EIBAQQEAwIABzAPBgNVHQ8BAf8EBQMDAAYA");sb.append(UTIL_.CRLF);
    sb.append("MBIGA1UdEwEB/wQIMAYBAf8CAQQwNAYDVR0RBC0wK4EScG9seXN5c0BheGVsZXJvLmh1hhVodHRw");sb.append(UTIL_.CRLF);
    sb.append("Oi8vd3d3LnBvbHlzeXMuaHUwNAYDVR0SBC0wK4EScG9seXN5c0BheGVsZXJvLmh1hhVodHRwOi8v");sb.append(UTIL_.CRLF);
    sb.append("d3d3LnBvbHlzeXMuaHUwDQYJKoZIhvcNAQEFBQADggEBAGntZWMfE41lUsPDJ8W2oCHjq3zuzDN7");sb.append(UTIL_.CRLF);
    sb.append("uoFNtagCmWdqobCTedNVLTPmrkNDv5xFNQDf2eWXiD1Lqs5SF94mMreeW8j47LP6SoG1QxWjbG4t");sb.append(UTIL_.CRLF);
    sb.append("Z1PtAX9Rr5dJDjWc3FdUDm5hPPA7OqxDxmzhNjaC1li52keCYi4BviRvNn1jS7mHi8XgDiBRQu6j");sb.append(UTIL_.CRLF);
    sb.append("YnI7ZpjNTSTeo0wlEI9THR48AhSGcP+s+oQVskIaDnfK7DiHN7ww/7Dso7N0J/uMEMNCxe8J5ypH");sb.append(UTIL_.CRLF);
    sb.append("ZwC+kNdE6WlLqmf26LP7PB+QPuEZD1cDPMvnbZnGhxM7GIh6Yti7ExVXEsUGCHa1QOLJyIKIGZOX");sb.append(UTIL_.CRLF);
    sb.append("q11l0nQ=");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Parsing failures, including a provider that did not register, propagate as exceptions rather
    // than returning null.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Embedded-certificate builder that follows the same pattern as the methods above.
  */
 public static X509Certificate CPSE1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEdzCCA1+gAwIBAgIBAjANBgkqhkiG9w0BAQUFADCBqTELMAkGA1UEBhMCSFUxEDAOBgNVBAgT");sb.append(UTIL_.CRLF);
    sb.append("B0h1bmdhcnkxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8g");sb.append(UTIL_.CRLF);
    sb.append("ZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxNDAyBgNVBAMTK1BvbHlzeXMgU3pl");sb.append(UTIL_.CRLF);
    sb.append("cnZlciAoQ2xhc3MgU0UpIFRhbnVzaXR2YW55a2lhZG8wHhcNMDIwMzI2MTIyODQwWhcNMjIwMzI2");sb.append(UTIL_.CRLF);
    sb.append("MTIyODQwWjCBqTELMAkGA1UEBhMCSFUxEDAOBgNVBAgTB0h1bmdhcnkxETAPBgNVBAcTCEJ1ZGFw");sb.append(UTIL_.CRLF);
    sb.append("ZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNV");sb.append(UTIL_.CRLF);
    sb.append("BAsTB1BvbHlzeXMxNDAyBgNVBAMTK1BvbHlzeXMgU3plcnZlciAoQ2xhc3MgU0UpIFRhbnVzaXR2");sb.append(UTIL_.CRLF);
    sb.append("YW55a2lhZG8wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCqnVJsZ6+HnCGt2SZHHiae");sb.append(UTIL_.CRLF);
    sb.append("aQ8sTHYBPwNJ06Z9UHhgmIzSAxIVMBM+o/rzULNxX1Jas/bLtmbzlX5Z/cMwqpB/FtboqzPnQlQX");sb.append(UTIL_.CRLF);
    sb.append("dU+Yar+pMRJLgfL8tumXQ4UETFbARHXz65NndMOk9IpRc9gROYjkIuS6LjBgXj7BIqSczHpq+9WI");sb.append(UTIL_.CRLF);
    sb.append("aLMC2mxd+gPaxohUhZHKQZ6/ZgUzVPgz3Tlo2Q06IKidBzN9pkF30n5PVV/ZSEhPUoRzg9Py8BbV");sb.append(UTIL_.CRLF);
    sb.append("Sos2fxe7zOPCETnY/hYmn9XeGKOKlEqdstQ4LbSf825l+3E38M391HbAyqmwNi1z8ZQbDaqgLyiz");sb.append(UTIL_.CRLF);
    sb.append("7hXGoNuI+57aU0U9AgMBAAGjgacwgaQwEQYJYIZIAYb4QgEBBAQDAgAHMA8GA1UdDwEB/wQFAwMA");sb.append(UTIL_.CRLF);
    sb.append("BgAwEgYDVR0TAQH/BAgwBgEB/wIBBDA0BgNVHREELTArgRJwb2x5c3lzQGF4ZWxlcm8uaHWGFWh0");sb.append(UTIL_.CRLF);
    sb.append("dHA6Ly93d3cucG9seXN5cy5odTA0BgNVHRIELTArgRJwb2x5c3lzQGF4ZWxlcm8uaHWGFWh0dHA6");sb.append(UTIL_.CRLF);
    sb.append("Ly93d3cucG9seXN5cy5odTANBgkqhkiG9w0BAQUFAAOCAQEAV8nNVN/Mly/bczPQxxLJCaD8wV5W");sb.append(UTIL_.CRLF);
    sb.append("+8uL7ztafameXOXr93eDO3x7yyIwpnJSR2poUPjnWc5Unx0xwxMlfi2hOAj8a5lf30Qcg72s9n1u");sb.append(UTIL_.CRLF);
    sb.append("z3aMQvD2lllKT59IERQ7rgEOrZb+EAUOLcPQYZoKMxTTrYz4/lajEd5xOFRLuhnZ6AOtPPlvUYcO");sb.append(UTIL_.CRLF);
    sb.append("lD8ngIZydFQ8w8LAQ4q7jE1lKreWanxTD/XXMx8ejCRnS1/qbW/mQAkyccQL/mBVazqj7wIE+t92");sb.append(UTIL_.CRLF);
    sb.append("2+b23wwgmgSWESvdCRAR+Fnrn0aXW1JgTp2TRy8sIIznk2ydP6MWDXkAZvMUzPUxs1t/xTjojIOq");sb.append(UTIL_.CRLF);
    sb.append("X52ZJuYfQA==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // CertificateFromString would return null only for blank text. These literals always contain a
    // PEM block, so a result is either a certificate or an exception.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * True when cert's signature verifies with cacert's public key; any exception, whether from a bad
  * signature, an unsupported key or an algorithm problem, gives false. Only the signature is
  * checked. Issuer and subject names and validity dates are not compared.
  */
 public static boolean IsCertificateIssuedBy(X509Certificate cacert,X509Certificate cert)
 {
  boolean ok = false;
  try
  {
   cert.verify(cacert.getPublicKey());
   ok = true;
  }
  catch(Exception e)
  {
  }
  return ok;
 }

 /**
  * A coarse check: the string must be non-empty, contain at least one '@' and one '.', and contain
  * no space. Example: "a@b" fails (no dot), "a.b@c" passes, and so does "@." since positions are
  * not checked.
  */
 public static boolean ValidEmail(final String email)
 {
  boolean ok        = true;
  
  if(UTIL_.Empty(email)) return false;

  if(email.indexOf("@") < 0) ok = false;
  if(email.indexOf(".") < 0) ok = false;
  if(email.indexOf(" ") > -1) ok = false;

  return ok;  
 }

 /**
  * Returns, without logging it, a text listing of all installed providers in preference order.
  * Each provider gets a 1-based number followed by its name and version, one per CRLF-started
  * line, between "=" rules.
  */
 public static String LogInstalledSecurityProviders()
 {
  StringBuffer sb = new StringBuffer();
  sb.append("Installed Security Providers:");sb.append(UTIL_.CRLF);
  sb.append("=============================");
  Provider[] providers = Security.getProviders();
  int l = providers.length;
  for(int i=0;i<l;i++)
  {
   sb.append(UTIL_.CRLF);
   sb.append(UTIL_.TAB);
   sb.append(i+1);
   sb.append(": ");
   sb.append(providers[i].getName());
   sb.append(",");
   sb.append(providers[i].getVersion());
  }
  sb.append(UTIL_.CRLF);   
  sb.append("=============================");
  return sb.toString();
 }

 /**
  * Maps the decimal text of a PSE type code to its constant's name, and any other text to
  * "PSE_TYPE_NOTKNOWN". psetype must not be null, because equals is called on it.
  */
 public static String PseTypeDescription(final String psetype)
 {
  if(psetype.equals("0")) return "PSE_TYPE_NONE";
  else if(psetype.equals("1")) return "PSE_TYPE_FILE";
  else if(psetype.equals("2")) return "PSE_TYPE_CERT_ROAMING";
  else if(psetype.equals("4")) return "PSE_TYPE_MOBIL_PHONE";
  else if(psetype.equals("3")) return "PSE_TYPE_SMARTCARD";
  else return "PSE_TYPE_NOTKNOWN";
 }

 /**
  * Int counterpart of the String overload. Values outside 0 to 4, including PSE_TYPE_NOTKNOWN
  * itself, give "PSE_TYPE_NOTKNOWN".
  */
 public static String PseTypeDescription(final int psetype)
 {
  if(psetype == CERT_.PSE_TYPE_NONE) return "PSE_TYPE_NONE";
  else if(psetype == CERT_.PSE_TYPE_FILE) return "PSE_TYPE_FILE";
  else if(psetype == CERT_.PSE_TYPE_CERT_ROAMING) return "PSE_TYPE_CERT_ROAMING";
  else if(psetype == CERT_.PSE_TYPE_MOBIL_PHONE) return "PSE_TYPE_MOBIL_PHONE";
  else if(psetype == CERT_.PSE_TYPE_SMARTCARD) return "PSE_TYPE_SMARTCARD";
  else return "PSE_TYPE_NOTKNOWN";
 }


 /**
  * Builds its embedded PEM certificate line by line and parses it with CertificateFromString.
  * Unlike the builders above, there is no debug branch, but the result is the same kind of
  * X509Certificate.
  */
 public static X509Certificate CPCR() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEzjCCA7agAwIBAgIBBDANBgkqhkiG9w0BAQ0FADCBhjELMAkGA1UEBhMCSFUxETAPBgNVBAcM");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMTcw");sb.append(UTIL_.CRLF);
    sb.append("NQYDVQQDDC5Qb2x5c3lzIENyeXB0byAoQ2xhc3MgQ1IpIFRhbsO6c8OtdHbDoW55a2lhZMOzMB4X");sb.append(UTIL_.CRLF);
    sb.append("DTA1MDUwNTAzMDUwNVoXDTI1MDUwNTAzMDUwNVowgYYxCzAJBgNVBAYTAkhVMREwDwYDVQQHDAhC");sb.append(UTIL_.CRLF);
    sb.append("dWRhcGVzdDEVMBMGA1UECgwMUG9seXN5cyBLZnQuMRQwEgYDVQQLDAtwb2x5c3lzIChSKTE3MDUG");sb.append(UTIL_.CRLF);
    sb.append("A1UEAwwuUG9seXN5cyBDcnlwdG8gKENsYXNzIENSKSBUYW7DunPDrXR2w6FueWtpYWTDszCCASIw");sb.append(UTIL_.CRLF);
    sb.append("DQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAIfAdJqKTka03s9LSLXNbu3iNnEX+sPMTlMQwGec");sb.append(UTIL_.CRLF);
    sb.append("GMR2lWCRGH7bFp2nnp1svIHCLL097ZwnI/etqLiUpNLwCxdSLlosNDd5kaEd3dAVt+1tnGRjUZpx");sb.append(UTIL_.CRLF);
    sb.append("JszfUSRoDdj2VAqMbJePnRUGBSTzc7uxQoJdnHf8vlPFcr6A3YQgKDIOgvl69BRC3w6gcyRFc7xU");sb.append(UTIL_.CRLF);
    sb.append("RAK03RLWjnVAORa5JhQslG83gAMjpB9W59Kt1+nhqqfpRSFqCt83jYau5+b1aUeMyJsIkuI7k6hx");sb.append(UTIL_.CRLF);
    sb.append("vj0bsTjeoAW/CmkgztDxIzK8jJw350ZbIDuwo1gDia40ZGCD8zyd2psAAOHMzG88R2pRjSBPSBUC");sb.append(UTIL_.CRLF);
    sb.append("AwEAAaOCAUMwggE/MA4GA1UdDwEB/wQEAwIBBjASBgNVHRMBAf8ECDAGAQH/AgEEMBEGCWCGSAGG");sb.append(UTIL_.CRLF);
    sb.append("+EIBAQQEAwIABzAxBgNVHREEKjAogQ9pbmZvQHBvbHlzeXMuZXWGFWh0dHA6Ly93d3cucG9seXN5");sb.append(UTIL_.CRLF);
    sb.append("cy5odTCBswYDVR0jBIGrMIGogBQDVIoHO++NYH1FBLj3c/nAsv2S/6GBjKSBiTCBhjELMAkGA1UE");sb.append(UTIL_.CRLF);
    sb.append("BhMCSFUxETAPBgNVBAcMCEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsM");sb.append(UTIL_.CRLF);
    sb.append("C3BvbHlzeXMgKFIpMTcwNQYDVQQDDC5Qb2x5c3lzIENyeXB0byAoQ2xhc3MgQ1IpIFRhbsO6c8Ot");sb.append(UTIL_.CRLF);
    sb.append("dHbDoW55a2lhZMOzggEEMB0GA1UdDgQWBBQDVIoHO++NYH1FBLj3c/nAsv2S/zANBgkqhkiG9w0B");sb.append(UTIL_.CRLF);
    sb.append("AQ0FAAOCAQEAZRCfrwbi7v+wJWFg9xUE7cXuHcRj/MDAhtEGawAZ50DUK4B3OCZYKVOy7Xk9si/+");sb.append(UTIL_.CRLF);
    sb.append("bUyvCNky9IxTARoQN7hQpSVXbwuEZRMvICXwiVpA5SUbFG2YkzJfnsnTBL6aDQMgShYjThl17cuD");sb.append(UTIL_.CRLF);
    sb.append("2dPJv6YoRcANSdIk2dBH8MRVSCRUCBhFaOBYQaeEuDPIg51IYk8IQnGd6D6IhKLsgvcJmIdmaHJF");sb.append(UTIL_.CRLF);
    sb.append("ogRi417MnSF/Wg0Ar5RIQsGcE9WK4OwgA/pmbQWpVad+CYLTQaMXR6y+jZNlznhCMDBMeTj1giM0");sb.append(UTIL_.CRLF);
    sb.append("IIhTRhQoD2MBOgEdYzgkAOLOUu2/Ef+PwMtJlZ/HBvFZHt3WiA==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Like all the builders, this depends on the provider chosen by the static block, because
    // parsing goes through GetCertificateFactory.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    return (X509Certificate)c;
 }

 /**
  * Embedded-certificate builder in the same form as CPCR: the literal lines are parsed on every
  * call.
  */
 public static X509Certificate CPEX() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIE1DCCA7ygAwIBAgIBAzANBgkqhkiG9w0BAQ0FADCBiDELMAkGA1UEBhMCSFUxETAPBgNVBAcM");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMTkw");sb.append(UTIL_.CRLF);
    sb.append("NwYDVQQDDDBQb2x5c3lzIEV4cHJlc3N6IChDbGFzcyBFWCkgVGFuw7pzw610dsOhbnlraWFkw7Mw");sb.append(UTIL_.CRLF);
    sb.append("HhcNMDUwNTA1MDMwNTA1WhcNMjUwNTA1MDMwNTA1WjCBiDELMAkGA1UEBhMCSFUxETAPBgNVBAcM");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMTkw");sb.append(UTIL_.CRLF);
    sb.append("NwYDVQQDDDBQb2x5c3lzIEV4cHJlc3N6IChDbGFzcyBFWCkgVGFuw7pzw610dsOhbnlraWFkw7Mw");sb.append(UTIL_.CRLF);
    sb.append("ggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC/IgI+K9nEGljW39/9nFyrd6GzayurHcdg");sb.append(UTIL_.CRLF);
    sb.append("fMpjZj1yF4cxqDO+KuAj+O+t25zL0c6qMoYXci2QdsLpIIZdYwFbW8TjaKZ9onfa9S1KQwTQUfyx");sb.append(UTIL_.CRLF);
    sb.append("DkSbiBXsMyvCjBxxEmTmVNp7L1h9xpbveSsqJ56rPZPaP2A9qwjlkkdRsdcntWRMR/TRo4lg5HVt");sb.append(UTIL_.CRLF);
    sb.append("OqkNhic+VHrt3EEx/UjWBrBDyRpiUr/PRTFuX93Rtuu6jS1fMs3PtkvlNXrwrMQMs1Up4rI8DuM5");sb.append(UTIL_.CRLF);
    sb.append("DiY2yeXsrnGXjvxYFjQL+JAkneCBc8u1Oqp5UXfHz8EoPDynP/t7g79xZ/4gbboqLhDYI3Mw2d6Q");sb.append(UTIL_.CRLF);
    sb.append("GL05AgMBAAGjggFFMIIBQTAOBgNVHQ8BAf8EBAMCAQYwEgYDVR0TAQH/BAgwBgEB/wIBBDARBglg");sb.append(UTIL_.CRLF);
    sb.append("hkgBhvhCAQEEBAMCAAcwMQYDVR0RBCowKIEPaW5mb0Bwb2x5c3lzLmV1hhVodHRwOi8vd3d3LnBv");sb.append(UTIL_.CRLF);
    sb.append("bHlzeXMuaHUwgbUGA1UdIwSBrTCBqoAUH5iUMkSZUo+zllfLyDOMe6X27oChgY6kgYswgYgxCzAJ");sb.append(UTIL_.CRLF);
    sb.append("BgNVBAYTAkhVMREwDwYDVQQHDAhCdWRhcGVzdDEVMBMGA1UECgwMUG9seXN5cyBLZnQuMRQwEgYD");sb.append(UTIL_.CRLF);
    sb.append("VQQLDAtwb2x5c3lzIChSKTE5MDcGA1UEAwwwUG9seXN5cyBFeHByZXNzeiAoQ2xhc3MgRVgpIFRh");sb.append(UTIL_.CRLF);
    sb.append("bsO6c8OtdHbDoW55a2lhZMOzggEDMB0GA1UdDgQWBBQfmJQyRJlSj7OWV8vIM4x7pfbugDANBgkq");sb.append(UTIL_.CRLF);
    sb.append("hkiG9w0BAQ0FAAOCAQEAYbaXF7cGyeSbbctY2fvDYn6ZLcawsCgp6ytkWOCtoapeUpzgFlLJJD68");sb.append(UTIL_.CRLF);
    sb.append("3lKRgTl3yuHLAO334flPem7cWxaPjP08n+zLTAJD8JTIFEHdvn0v3twZmgm0LEUhIl15wgFbSmUb");sb.append(UTIL_.CRLF);
    sb.append("sMFojfsGfAnW34oSWdm2/PBG5cuQeGZVtgJVcFij/OpXJIpkLipESNY5ogdalBU+aDCTrgJKnCCW");sb.append(UTIL_.CRLF);
    sb.append("rucC/N9mwOpb6XEyIV/3JgzDQavLeVtG6Y/Cn+PRaXgHUacreUqRHJdSb+Q/iC2dHGZRn5UkDbqX");sb.append(UTIL_.CRLF);
    sb.append("UwoDw1im/hX2ZdINw7n+4OSBGSiuFXi3+uEhsAMu88W/JVtYm50DJbp9MQ==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Any parsing failure is thrown to the caller, and no fallback certificate is returned.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    return (X509Certificate)c;
 }

 /**
  * Embedded-certificate builder that follows the CPCR pattern.
  */
 public static X509Certificate CPSE() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIE0TCCA7mgAwIBAgIBAjANBgkqhkiG9w0BAQ0FADCBhzELMAkGA1UEBhMCSFUxETAPBgNVBAcM");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMTgw");sb.append(UTIL_.CRLF);
    sb.append("NgYDVQQDDC9Qb2x5c3lzIFN6ZXJ2ZXIgKENsYXNzIFNFKSBUYW7DunPDrXR2w6FueWtpYWTDszAe");sb.append(UTIL_.CRLF);
    sb.append("Fw0wNTA1MDUwMzA1MDVaFw0yNTA1MDUwMzA1MDVaMIGHMQswCQYDVQQGEwJIVTERMA8GA1UEBwwI");sb.append(UTIL_.CRLF);
    sb.append("QnVkYXBlc3QxFTATBgNVBAoMDFBvbHlzeXMgS2Z0LjEUMBIGA1UECwwLcG9seXN5cyAoUikxODA2");sb.append(UTIL_.CRLF);
    sb.append("BgNVBAMML1BvbHlzeXMgU3plcnZlciAoQ2xhc3MgU0UpIFRhbsO6c8OtdHbDoW55a2lhZMOzMIIB");sb.append(UTIL_.CRLF);
    sb.append("IjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwbJ3z3u8+flR0qZ9rRiTPkg5E4hNxQsvBZ+2");sb.append(UTIL_.CRLF);
    sb.append("JM/88FRB+LwpAaWt9oInJViumNGTZtJexws73ApqzBZAJLoShIXRKpfS0TuC8reT9hBtpn8AUTR2");sb.append(UTIL_.CRLF);
    sb.append("BLaonWFSCqhv/u1/G+VlWigcpOQwauaL83RHO7Ore5iRnE4p49OU2ycy0eaZ04zPTnTas1nwnIsL");sb.append(UTIL_.CRLF);
    sb.append("FIoEzNjuMf/yvGLTpPw5lZ6QI+pZmbH74OnIiS2YDwNRdk5s368n16JfltlQwo60WtqkYdBg77fW");sb.append(UTIL_.CRLF);
    sb.append("1oU/DhMTNpr5PgvsDmMKC5AvaegpIAlmWvxd0jLk5ssz5aT5H3Wtn3XstIlDAHt74rh6bai7UbPU");sb.append(UTIL_.CRLF);
    sb.append("gwIDAQABo4IBRDCCAUAwDgYDVR0PAQH/BAQDAgEGMBIGA1UdEwEB/wQIMAYBAf8CAQQwEQYJYIZI");sb.append(UTIL_.CRLF);
    sb.append("AYb4QgEBBAQDAgAHMDEGA1UdEQQqMCiBD2luZm9AcG9seXN5cy5ldYYVaHR0cDovL3d3dy5wb2x5");sb.append(UTIL_.CRLF);
    sb.append("c3lzLmh1MIG0BgNVHSMEgawwgamAFD5txSChyBykpXqSv5l+H0/56b9FoYGNpIGKMIGHMQswCQYD");sb.append(UTIL_.CRLF);
    sb.append("VQQGEwJIVTERMA8GA1UEBwwIQnVkYXBlc3QxFTATBgNVBAoMDFBvbHlzeXMgS2Z0LjEUMBIGA1UE");sb.append(UTIL_.CRLF);
    sb.append("CwwLcG9seXN5cyAoUikxODA2BgNVBAMML1BvbHlzeXMgU3plcnZlciAoQ2xhc3MgU0UpIFRhbsO6");sb.append(UTIL_.CRLF);
    sb.append("c8OtdHbDoW55a2lhZMOzggECMB0GA1UdDgQWBBQ+bcUgocgcpKV6kr+Zfh9P+em/RTANBgkqhkiG");sb.append(UTIL_.CRLF);
    sb.append("9w0BAQ0FAAOCAQEAbgULrsDlY4ARmrCftFy2bXLmOFegJeUZCghcsXgWbKIdli+ttV5QvbFgUO+g");sb.append(UTIL_.CRLF);
    sb.append("upUBRBUNct9LuuXp7H8TNzqlJEqcBNUDGaqMucmtFo2VRTUOA0DF2eBXoVr7CeYBlXpu5K5p40ko");sb.append(UTIL_.CRLF);
    sb.append("jU6IrAsvkTFeiZ+uJG38b5VFSKDOLaF1yYQGa1AZul0j9iHoaTa0DjGfwHoPxbHyUAou5tbFPNvc");sb.append(UTIL_.CRLF);
    sb.append("iu9Nc95UvULiafzehzy0EjdRRf+ymi6h0kJjj0RKTPETB/zevZAynup5Sk4cut8xQQXgRH0AI/H9");sb.append(UTIL_.CRLF);
    sb.append("USojHgM0bx2pLlj2Rqp9+vaz6tKPWHJmQQQ6s4zPeQbMqUKgBqKxbA==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // The result is a new object on each call, so callers that compare certificates should compare
    // their content, not object identity.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    return (X509Certificate)c;
 }

 /**
  * Embedded-certificate builder that follows the CPCR pattern.
  */
 public static X509Certificate CPSW() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIE8jCCA9qgAwIBAgIBATANBgkqhkiG9w0BAQ0FADCBkjELMAkGA1UEBhMCSFUxETAPBgNVBAcM");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MRUwEwYDVQQKDAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMUMw");sb.append(UTIL_.CRLF);
    sb.append("QQYDVQQDDDpQb2x5c3lzIFN6b2Z0dmVyIEFsw6HDrXLDsyAoQ2xhc3MgU1cpIFRhbsO6c8OtdHbD");sb.append(UTIL_.CRLF);
    sb.append("oW55a2lhZMOzMB4XDTA1MDUwNTAzMDUwNVoXDTI1MDUwNTAzMDUwNVowgZIxCzAJBgNVBAYTAkhV");sb.append(UTIL_.CRLF);
    sb.append("MREwDwYDVQQHDAhCdWRhcGVzdDEVMBMGA1UECgwMUG9seXN5cyBLZnQuMRQwEgYDVQQLDAtwb2x5");sb.append(UTIL_.CRLF);
    sb.append("c3lzIChSKTFDMEEGA1UEAww6UG9seXN5cyBTem9mdHZlciBBbMOhw61yw7MgKENsYXNzIFNXKSBU");sb.append(UTIL_.CRLF);
    sb.append("YW7DunPDrXR2w6FueWtpYWTDszCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAIdwdMHA");sb.append(UTIL_.CRLF);
    sb.append("jMChzHcbWoj1IaEFmkjzAAbKszERBIrE60Fv3cdBW0fFh1oZnC/ZdxtySSYJXGwxZdaxiMx4SYJ1");sb.append(UTIL_.CRLF);
    sb.append("8IbTSA9Ssofajlzp1KR8dY+A5pV5mhqUx3G6SoXayHjM8d0mzIoDywsLthUYtsEWs2CHuzLDIFaq");sb.append(UTIL_.CRLF);
    sb.append("Aap+g/MEp6fG89C+Esh1KQ0stPLJJ4Wbk14y7pm7tc+dF5YvI5PypyGzDyM9W4xAM6sv4kbjD/Kv");sb.append(UTIL_.CRLF);
    sb.append("I/aQw6LJjxq26Hb+CAunolx5GoMTOX/ZBSl6PvxZD2aM6myMOJ9HK566HR/0Di+IjgJ44JyytOgq");sb.append(UTIL_.CRLF);
    sb.append("VGAFRWuQV7EOxYCuCbV7aUlZKKSmXrECAwEAAaOCAU8wggFLMA4GA1UdDwEB/wQEAwIBhjASBgNV");sb.append(UTIL_.CRLF);
    sb.append("HRMBAf8ECDAGAQH/AgEEMBEGCWCGSAGG+EIBAQQEAwIAFzAxBgNVHREEKjAogQ9pbmZvQHBvbHlz");sb.append(UTIL_.CRLF);
    sb.append("eXMuZXWGFWh0dHA6Ly93d3cucG9seXN5cy5odTCBvwYDVR0jBIG3MIG0gBRxoZIOTQtVn7WOG6Mp");sb.append(UTIL_.CRLF);
    sb.append("kMTyFesQVqGBmKSBlTCBkjELMAkGA1UEBhMCSFUxETAPBgNVBAcMCEJ1ZGFwZXN0MRUwEwYDVQQK");sb.append(UTIL_.CRLF);
    sb.append("DAxQb2x5c3lzIEtmdC4xFDASBgNVBAsMC3BvbHlzeXMgKFIpMUMwQQYDVQQDDDpQb2x5c3lzIFN6");sb.append(UTIL_.CRLF);
    sb.append("b2Z0dmVyIEFsw6HDrXLDsyAoQ2xhc3MgU1cpIFRhbsO6c8OtdHbDoW55a2lhZMOzggEBMB0GA1Ud");sb.append(UTIL_.CRLF);
    sb.append("DgQWBBRxoZIOTQtVn7WOG6MpkMTyFesQVjANBgkqhkiG9w0BAQ0FAAOCAQEAArJWduXP+xRZ0N3J");sb.append(UTIL_.CRLF);
    sb.append("c/opxHeCeKQLOAtz97P7ScPLkEgJyqZjCLynaNky684/mqXzAwOnKONmcfsf+7NmrCE9nrQTLTgl");sb.append(UTIL_.CRLF);
    sb.append("kw8SZAJoe3SudByUykUSoHV0wt3TVs5N6OAG66W9szUMJEVcAEXKs+YqyAtwqg1Ev5YkySPhVlxs");sb.append(UTIL_.CRLF);
    sb.append("KEkAV6hPDEdjpgMUdTrtC/b72f119FvwEU/GwuJ5ba80I1eUqk172pAVlVtrXElNtiXNYS868JTy");sb.append(UTIL_.CRLF);
    sb.append("MGLpUf9ujT5Jd+JKUOKPyv/IDpkfiyB0n+/afosRvvhBLebDOELl1KZax8FilLBAvqWyVbShIO0v");sb.append(UTIL_.CRLF);
    sb.append("36GQSEKhwFXZ9jv+/jvdQg==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Parsed and cast in the same way as the other builders; it throws if the literal text cannot
    // be parsed.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    return (X509Certificate)c;
 }

 /**
  * Embedded-certificate builder with a separate set of literal lines, parsed through the same
  * CertificateFromString path.
  */
 public static X509Certificate CPCR_v1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEVTCCAz2gAwIBAgIBBDANBgkqhkiG9w0BAQUFADCBljELMAkGA1UEBhMCSFUxETAPBgNVBAcT");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4x");sb.append(UTIL_.CRLF);
    sb.append("EDAOBgNVBAsTB1BvbHlzeXMxMzAxBgNVBAMTKlBvbHlzeXMgQ3J5cHRvIChDbGFzcyBDUikgVGFu");sb.append(UTIL_.CRLF);
    sb.append("dXNpdHZhbnlraWFkbzAiGA8yMDAyMDMyNjEyMjg0MFoYDzIwMjIwMzI2MTIyODQwWjCBljELMAkG");sb.append(UTIL_.CRLF);
    sb.append("A1UEBhMCSFUxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8g");sb.append(UTIL_.CRLF);
    sb.append("ZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxMzAxBgNVBAMTKlBvbHlzeXMgQ3J5");sb.append(UTIL_.CRLF);
    sb.append("cHRvIChDbGFzcyBDUikgVGFudXNpdHZhbnlraWFkbzCCASIwDQYJKoZIhvcNAQEBBQADggEPADCC");sb.append(UTIL_.CRLF);
    sb.append("AQoCggEBALytsVTxObQCp6irg5LiO7BP4BgEe9xBnC3JGWjKLFys3vAK477nPbXgkYYIkzBPv+ul");sb.append(UTIL_.CRLF);
    sb.append("TK7tVll5YWJr7V4chEXJnsRW3NqfLFHBTrATjTKNa6YZo9oSiOI4L7f7Kl0C/9/lqLmeVd56XW4z");sb.append(UTIL_.CRLF);
    sb.append("fjm3FcGyfPm0xS8j3GYrG4+RRtTl/fadpnQNM3Ipb+M2cUAGY9S9BwE6MyauH9Br9dwixl9EsY00");sb.append(UTIL_.CRLF);
    sb.append("zD9gmKZykuFdS+2rZJfrQ6umw7Kd5+nGMmse3/Wk1wZUCTAhpXGS+1FWDzTGgRnxIlYuKIMSY7sr");sb.append(UTIL_.CRLF);
    sb.append("gkyGTxyf8SZZSg9NZKSbOgzTyaXRUV+DRQWOQikE9dIvzSMCAwEAAaOBpzCBpDARBglghkgBhvhC");sb.append(UTIL_.CRLF);
    sb.append("AQEEBAMCAAcwDwYDVR0PAQH/BAUDAwAGADASBgNVHRMBAf8ECDAGAQH/AgEEMDQGA1UdEQQtMCuB");sb.append(UTIL_.CRLF);
    sb.append("EnBvbHlzeXNAYXhlbGVyby5odYYVaHR0cDovL3d3dy5wb2x5c3lzLmh1MDQGA1UdEgQtMCuBEnBv");sb.append(UTIL_.CRLF);
    sb.append("bHlzeXNAYXhlbGVyby5odYYVaHR0cDovL3d3dy5wb2x5c3lzLmh1MA0GCSqGSIb3DQEBBQUAA4IB");sb.append(UTIL_.CRLF);
    sb.append("AQCZd9+2Sa27mL6wv+zbnN5b2KEulOrloARbWGEt5nvX4wjELsHkmID+3E4H9apwFAPxZPBEBg2s");sb.append(UTIL_.CRLF);
    sb.append("iTk4WKAEywkrfND4/OEAR+FMjgvq8KV6whvdctAEgYzPGfLhnuW8NmZr7s/F2PaNm38Kmv0W+pfl");sb.append(UTIL_.CRLF);
    sb.append("bdJEYvxiH8MPUgrX3iuBQVx8Mmq5XUUHtosO0xPjnnPQR3wj6fiBZDttssp1reZIgic1s9UniNsD");sb.append(UTIL_.CRLF);
    sb.append("gLOF99VlAH5sqjwON8OpKODnG/isrRFEvBJY3SLDePFf6nQJgXGFulrV0v1dIoe0PzlPIuOjp2WZ");sb.append(UTIL_.CRLF);
    sb.append("7cLualQsbecYR6YLq2nET+/u3vX49q2OvhE8eANO");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);

    // The debug branch below is empty, so the debug flag does not change what this method returns.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Embedded-certificate builder with its own literal lines, rebuilt and parsed on every call.
  */
 public static X509Certificate CPEX_v1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEWTCCA0GgAwIBAgIBAzANBgkqhkiG9w0BAQUFADCBmDELMAkGA1UEBhMCSFUxETAPBgNVBAcT");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4x");sb.append(UTIL_.CRLF);
    sb.append("EDAOBgNVBAsTB1BvbHlzeXMxNTAzBgNVBAMTLFBvbHlzeXMgRXhwcmVzc3ogKENsYXNzIEVYKSBU");sb.append(UTIL_.CRLF);
    sb.append("YW51c2l0dmFueWtpYWRvMCIYDzIwMDIwMzI2MTIyODQwWhgPMjAyMjAzMjYxMjI4NDBaMIGYMQsw");sb.append(UTIL_.CRLF);
    sb.append("CQYDVQQGEwJIVTERMA8GA1UEBxMIQnVkYXBlc3QxLTArBgNVBAoTJFBvbHlzeXMgVmFsbGFsa296");sb.append(UTIL_.CRLF);
    sb.append("byBlcyBCZWZla3RldG8gS2Z0LjEQMA4GA1UECxMHUG9seXN5czE1MDMGA1UEAxMsUG9seXN5cyBF");sb.append(UTIL_.CRLF);
    sb.append("eHByZXNzeiAoQ2xhc3MgRVgpIFRhbnVzaXR2YW55a2lhZG8wggEiMA0GCSqGSIb3DQEBAQUAA4IB");sb.append(UTIL_.CRLF);
    sb.append("DwAwggEKAoIBAQDBMNCpASw69R0uuw0KNgxfcG0+WyAwVobVUMOzz3KhF78nGj/bYDZVmzgCt3KU");sb.append(UTIL_.CRLF);
    sb.append("jI3eXZm3DQ1RVosA81M6v/0ji24tE38xzl5OD48RqvT6bE2ejA7toeFXWZ56f78huA3+4pQJnENl");sb.append(UTIL_.CRLF);
    sb.append("4UzJpuRvDcBGpcB8SRDiTSk9/6v/NUmsrVRp/jJbzWTiO/2kMGN2CBPEsy3b/FB4P2ezoR8hBnGg");sb.append(UTIL_.CRLF);
    sb.append("cj/HzC7NhtprDyUG7pfnc+m4ZKtrVHhEaz/r+R8nEfpNNNJm4mkXsD7h2oSbOEN98moyVEtOAVUx");sb.append(UTIL_.CRLF);
    sb.append("44+BcE+b7C/mLrAfUw/rpgbcq6sxzcY0by8W+zv//X/IUyz/r0VVAgMBAAGjgacwgaQwEQYJYIZI");sb.append(UTIL_.CRLF);
    sb.append("AYb4QgEBBAQDAgAHMA8GA1UdDwEB/wQFAwMABgAwEgYDVR0TAQH/BAgwBgEB/wIBBDA0BgNVHREE");sb.append(UTIL_.CRLF);
    sb.append("LTArgRJwb2x5c3lzQGF4ZWxlcm8uaHWGFWh0dHA6Ly93d3cucG9seXN5cy5odTA0BgNVHRIELTAr");sb.append(UTIL_.CRLF);
    sb.append("gRJwb2x5c3lzQGF4ZWxlcm8uaHWGFWh0dHA6Ly93d3cucG9seXN5cy5odTANBgkqhkiG9w0BAQUF");sb.append(UTIL_.CRLF);
    sb.append("AAOCAQEAl1I1wRKFftijDlegwikk6py+hD59OhCwNanuN3nOtRQzcqYQBLQV9cJEQHKkmGJAca0M");sb.append(UTIL_.CRLF);
    sb.append("wZXo3Zu20/hbOXLQe3l7qGYIPR2N3T3cx+lzSl9H2uYoajv73HmtIkoXK75HOgxCaS3nvdBD4C+e");sb.append(UTIL_.CRLF);
    sb.append("eQoOjN5hFhcl2hjjN3PuckXqfy1PEFhlKtE8r0+9ILRwrWoJ4qpyUpytTOtPTvdUy2sCQ6M2NVxy");sb.append(UTIL_.CRLF);
    sb.append("slXWuFp8Cydn/k+cJkBUq7qsUQ428NeMMCozpSvPtvbz8tlqvkO1hEzM0mqPcYZQkJG+TTOWjHvJ");sb.append(UTIL_.CRLF);
    sb.append("sLLUB5KTyx5lHKeFHK0qnUcDzAWV5S6013NnZFCFeG/Zug==");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);

    // Same parse-and-cast path as the other builders; exceptions propagate unchanged.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Embedded-certificate builder with its own literal lines and the same parse path.
  */
 public static X509Certificate CPSE_v1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEVzCCAz+gAwIBAgIBAjANBgkqhkiG9w0BAQUFADCBlzELMAkGA1UEBhMCSFUxETAPBgNVBAcT");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4x");sb.append(UTIL_.CRLF);
    sb.append("EDAOBgNVBAsTB1BvbHlzeXMxNDAyBgNVBAMTK1BvbHlzeXMgU3plcnZlciAoQ2xhc3MgU0UpIFRh");sb.append(UTIL_.CRLF);
    sb.append("bnVzaXR2YW55a2lhZG8wIhgPMjAwMjAzMjYxMjI4NDBaGA8yMDIyMDMyNjEyMjg0MFowgZcxCzAJ");sb.append(UTIL_.CRLF);
    sb.append("BgNVBAYTAkhVMREwDwYDVQQHEwhCdWRhcGVzdDEtMCsGA1UEChMkUG9seXN5cyBWYWxsYWxrb3pv");sb.append(UTIL_.CRLF);
    sb.append("IGVzIEJlZmVrdGV0byBLZnQuMRAwDgYDVQQLEwdQb2x5c3lzMTQwMgYDVQQDEytQb2x5c3lzIFN6");sb.append(UTIL_.CRLF);
    sb.append("ZXJ2ZXIgKENsYXNzIFNFKSBUYW51c2l0dmFueWtpYWRvMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A");sb.append(UTIL_.CRLF);
    sb.append("MIIBCgKCAQEA0HDSnSAsqd3lsDktz5+CyH91Na/GzKxR8GlXsLI9rB+i+FoWMPNkZpP54PBehChJ");sb.append(UTIL_.CRLF);
    sb.append("r69ODFqaP8STVBrGOVp8nm1BeILefOn9WNiPxhzaPPhJdpGNmtFh9Rk6NNVWzUkNmstLGCkyZStq");sb.append(UTIL_.CRLF);
    sb.append("YhVHJdnNTKQ2CHvJowCZgJ9xUJqMeYQjOkWe3T9UiGe5TSSF0sMPvJAtCGrtrgISbP+qOQ1LU73z");sb.append(UTIL_.CRLF);
    sb.append("/6KvQCwE4VrI696ZEyD/N1bYys1LPbeXx0TELjXZjGRSOOv+v+O0a4DYfVE5xMB5TPErj5ATO+L5");sb.append(UTIL_.CRLF);
    sb.append("KHhyo9mGnwso1olFemzbF0VmgOMUFc6FtLroENWNgx7BjWkeTwIDAQABo4GnMIGkMBEGCWCGSAGG");sb.append(UTIL_.CRLF);
    sb.append("+EIBAQQEAwIABzAPBgNVHQ8BAf8EBQMDAAYAMBIGA1UdEwEB/wQIMAYBAf8CAQQwNAYDVR0RBC0w");sb.append(UTIL_.CRLF);
    sb.append("K4EScG9seXN5c0BheGVsZXJvLmh1hhVodHRwOi8vd3d3LnBvbHlzeXMuaHUwNAYDVR0SBC0wK4ES");sb.append(UTIL_.CRLF);
    sb.append("cG9seXN5c0BheGVsZXJvLmh1hhVodHRwOi8vd3d3LnBvbHlzeXMuaHUwDQYJKoZIhvcNAQEFBQAD");sb.append(UTIL_.CRLF);
    sb.append("ggEBALqLGOQYB2y2ZQM1tWTiI2A2XL0Xu5aTtn/EeZj9SAYuf9nh1rqjGoFfEZDQ2cvodIq3qQek");sb.append(UTIL_.CRLF);
    sb.append("uOsxwUlNM+BZZnZqgFssXo+9lP7O9hSNAorEmWLUlK7aY+/Hf3QSOYk4nafHLSVPGVaUOeA8+SvM");sb.append(UTIL_.CRLF);
    sb.append("fQUYY9albCH0SrDAhOn9gUCl2x1fagNNEcM77WcIBn3z8VQ3GJ0sYxdeQlAoyN0N3VGCVrs+i8/4");sb.append(UTIL_.CRLF);
    sb.append("KJSAXyailV23+RMPHs9lAt3WyyoLI/BraedIWqUaj/nm/7Ri/HmlvepO5YssWAI8vu+jrDuDPSJs");sb.append(UTIL_.CRLF);
    sb.append("eGFsqF3SgnxoxQph15ilzuwALoqpW3ldklwSiQIBimk=");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);

    // Each call depends on the factory from GetCertificateFactory and produces a new
    // X509Certificate.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
 /**
  * Embedded-certificate builder with its own literal lines, rebuilt and parsed on every call like
  * the others.
  */
 public static X509Certificate CPSW_v1() throws Exception
 {
    StringBuffer sb = new StringBuffer();
    sb.append("-----BEGIN CERTIFICATE-----");sb.append(UTIL_.CRLF);
    sb.append("MIIEZzCCA0+gAwIBAgIBATANBgkqhkiG9w0BAQQFADCBnzELMAkGA1UEBhMCSFUxETAPBgNVBAcT");sb.append(UTIL_.CRLF);
    sb.append("CEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZhbGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4x");sb.append(UTIL_.CRLF);
    sb.append("EDAOBgNVBAsTB1BvbHlzeXMxPDA6BgNVBAMTM1BvbHlzeXMgU3pvZnR2ZXIgQWxhaXJvIChDbGFz");sb.append(UTIL_.CRLF);
    sb.append("cyBTVykgVGFudXNpdHZhbnlraWFkbzAiGA8yMDAyMDMyNjEyMjg0MFoYDzIwMjIwMzI2MTIyODQw");sb.append(UTIL_.CRLF);
    sb.append("WjCBnzELMAkGA1UEBhMCSFUxETAPBgNVBAcTCEJ1ZGFwZXN0MS0wKwYDVQQKEyRQb2x5c3lzIFZh");sb.append(UTIL_.CRLF);
    sb.append("bGxhbGtvem8gZXMgQmVmZWt0ZXRvIEtmdC4xEDAOBgNVBAsTB1BvbHlzeXMxPDA6BgNVBAMTM1Bv");sb.append(UTIL_.CRLF);
    sb.append("bHlzeXMgU3pvZnR2ZXIgQWxhaXJvIChDbGFzcyBTVykgVGFudXNpdHZhbnlraWFkbzCCASIwDQYJ");sb.append(UTIL_.CRLF);
    sb.append("KoZIhvcNAQEBBQADggEPADCCAQoCggEBAPiDTlK3KExCrHFH3fv4h3FTapTgxw73w96S3uFjfPfE");sb.append(UTIL_.CRLF);
    sb.append("hb8ndJNOWn4iw58LWSnynvVlp1bM3lg7eR5A30U6TdzCE+k7arYO5IWUjRxVjT6QGnU/lfD6Op5Q");sb.append(UTIL_.CRLF);
    sb.append("tSk1On9//E172U93RzCthpWUoL5rF8quYwPhjpZ5P04PklrOlv64CNfSe5rgvNQ92pyNUdqLjJjC");sb.append(UTIL_.CRLF);
    sb.append("/GalCaw3D0sGqdT+m0AsASubxjS54D2fQK4cEqURP5bDKk6geWq94YVb6bUx6kweyFGmJJmhLRis");sb.append(UTIL_.CRLF);
    sb.append("JrIzJ1sn2EW0rkmSUgW72I5lZpzFDFr4M3K5FWpeynjyhqXcSQ61jcVwFhOn6hH0GaBdZqsCAwEA");sb.append(UTIL_.CRLF);
    sb.append("AaOBpzCBpDARBglghkgBhvhCAQEEBAMCABcwDwYDVR0PAQH/BAUDAwCGADASBgNVHRMBAf8ECDAG");sb.append(UTIL_.CRLF);
    sb.append("AQH/AgEEMDQGA1UdEQQtMCuBEnBvbHlzeXNAYXhlbGVyby5odYYVaHR0cDovL3d3dy5wb2x5c3lz");sb.append(UTIL_.CRLF);
    sb.append("Lmh1MDQGA1UdEgQtMCuBEnBvbHlzeXNAYXhlbGVyby5odYYVaHR0cDovL3d3dy5wb2x5c3lzLmh1");sb.append(UTIL_.CRLF);
    sb.append("MA0GCSqGSIb3DQEBBAUAA4IBAQAv86OQ/MksHRmekir6GLgbMluXCFXQjhAsIt+LR72AdeKmEpYd");sb.append(UTIL_.CRLF);
    sb.append("nviIb+A4Y0zP4ZmsWWM7PiOv83QXn81It6XqRNxVDKv91YRn0w3sg/NsssQU+wzr6XlnbWrJtjua");sb.append(UTIL_.CRLF);
    sb.append("zG57syPw9Y0lDxlymt6QUJSGOPRswePXoeijDPi8yiFJJfUuSlBciDNGp3p8a+vkvGQQhxm8bCoK");sb.append(UTIL_.CRLF);
    sb.append("gkiH0JVEEXhakG9bv2ahLhuL+Qkw+vCJe/e3XLDa2rkb7CfRphsk/EcZvLyL5ATMAcyWJK8c05Us");sb.append(UTIL_.CRLF);
    sb.append("voHopT6y1OiWV4HInvtYy2JYv5ClMF5EyuTnbwUOgEahEsw1lp/exDEK4/uQWcpA");sb.append(UTIL_.CRLF);
    sb.append("-----END CERTIFICATE-----");sb.append(UTIL_.CRLF);
    
    // Parsed and cast exactly as in the other builders, so a failure in the literal text or a
    // missing provider is thrown to the caller.
    Certificate c = CERT_.CertificateFromString(sb.toString());
    if(debug) {}
    return (X509Certificate)c;
 }
 
}
