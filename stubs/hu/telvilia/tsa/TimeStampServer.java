/*
 * A small stand-in for the time-stamp server that the database settings' TimeStampURL points to
 * (none runs here): an RFC 3161 time-stamp authority over HTTP on this machine
 * (com.sun.net.httpserver, part of the JDK; BouncyCastle's bcpkix for the requests and answers).
 * It makes its own key and self-signed certificate at start and signs every answer with them.
 * Started by the tests, or by hand: java hu.telvilia.tsa.TimeStampServer <port>
 */
package hu.telvilia.tsa;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TimeStampServer {

  protected HttpServer Server;
  protected X509Certificate Certificate;
  protected TimeStampResponseGenerator Generator;
  protected long Serial = 0;

  /**
   * Listens on 127.0.0.1 at port (0: any free port).
   */
  public TimeStampServer(int port) throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
    kpg.initialize(2048);
    KeyPair keys = kpg.generateKeyPair();
    X500Name name = new X500Name("CN=Time-stamp stand-in,O=Test");
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000),
        new Date(now + 365L * 86400000), name, keys.getPublic());
    builder.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
    Certificate = new JcaX509CertificateConverter().getCertificate(
        builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

    TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(
        new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(), Certificate),
        new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
        new ASN1ObjectIdentifier("1.2.3.4.1"));
    tokens.addCertificates(new JcaCertStore(java.util.Collections.singletonList(Certificate)));
    Generator = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);

    Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    Server.createContext("/", exchange -> answer(exchange));
  }

  public void start() {
    Server.start();
  }

  public void stop() {
    Server.stop(0);
  }

  public int getPort() {
    return Server.getAddress().getPort();
  }

  /** the certificate that the answers are signed with */
  public X509Certificate getCertificate() {
    return Certificate;
  }

  /**
   * A time-stamp request posted in its DER form gets the answer (application/timestamp-reply).
   */
  protected void answer(HttpExchange exchange) throws IOException {
    byte[] bytes;
    try {
      TimeStampRequest request = new TimeStampRequest(exchange.getRequestBody().readAllBytes());
      synchronized (this) {
        bytes = Generator.generate(request, BigInteger.valueOf(++Serial), new Date()).getEncoded();
      }
    }
    catch (Exception e) {
      bytes = String.valueOf(e).getBytes("UTF-8");
      exchange.sendResponseHeaders(400, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
      return;
    }
    exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
    exchange.sendResponseHeaders(200, bytes.length);
    OutputStream os = exchange.getResponseBody();
    os.write(bytes);
    os.close();
  }

  public static void main(String[] args) throws Exception {
    TimeStampServer server = new TimeStampServer(Integer.parseInt(args[0]));
    server.start();
    System.out.println("TimeStampServer listening on http://127.0.0.1:" + server.getPort() + "/");
  }

}
