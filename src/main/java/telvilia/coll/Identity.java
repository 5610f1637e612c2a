package telvilia.coll;

import java.security.cert.X509Certificate;

/**
 * The logged-in user: the alias of the signing key in the keystore and its certificate.
 */
public class Identity {

  protected String Alias;
  protected X509Certificate Certificate;

  public Identity(String alias, X509Certificate certificate) {
    Alias = alias;
    Certificate = certificate;
  }

  public String getAlias() {
    return Alias;
  }

  public X509Certificate getCertificate() {
    return Certificate;
  }

  /**
   * The alias and the certificate's subject, as written to the error log.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(Alias);
    if (Certificate != null)
      sb.append(" (").append(Certificate.getSubjectX500Principal().getName()).append(")");
    return sb.toString();
  }
}
