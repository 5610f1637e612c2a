package telvilia.cert;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;

/**
 * Holds the keystore opened at the login and gives out its private keys.
 */
public class PKIManager {

  protected KeyStore KeyStore;
  protected char[] Password;

  public void setKeyStore(KeyStore keystore, char[] password) {
    KeyStore = keystore;
    Password = password;
  }

  /**
   * The key under the alias, opened with the keystore password; null if the alias holds no key.
   */
  public PrivateKey getPrivateKey(String alias) throws GeneralSecurityException {
    if (KeyStore == null)
      throw new KeyStoreException("No keystore is open");
    return (PrivateKey)KeyStore.getKey(alias, Password);
  }
}
