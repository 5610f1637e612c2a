/*
 * A small stand-in for the vendor's crypto provider "TelviliaCryptoProvider", which can't be had.
 * It offers only the services telvilia.cert.CERT_ asks of it: the X.509 certificate factory and the
 * PKCS#12 key store registered as "PFX". The work is handed on to the JDK's own implementations
 * (CertificateFactory "X.509" and KeyStore "PKCS12" of the other installed providers).
 */
package hu.telvilia.jce.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;

public class TelviliaCryptoProvider extends Provider
{
	public TelviliaCryptoProvider()
	{
		super("TelviliaCryptoProvider", "1.0", "Stand-in: X.509 certificate factory and PKCS#12 (PFX) key store of the JDK");
		putService(new Provider.Service(this, "CertificateFactory", "X.509", X509Factory.class.getName(), null, null));
		putService(new Provider.Service(this, "KeyStore", "PFX", PfxKeyStore.class.getName(), null, null));
	}

	// the first other installed provider that offers the service
	static Provider Delegate(String service)
	{
		Provider[] providers = Security.getProviders(service);
		if (providers != null)
		{
			for (int i = 0; i < providers.length; i++)
			{
				if (!(providers[i] instanceof TelviliaCryptoProvider)) return providers[i];
			}
		}
		return null;
	}

	public static class X509Factory extends CertificateFactorySpi
	{
		private final CertificateFactory cf;

		public X509Factory() throws CertificateException
		{
			Provider p = Delegate("CertificateFactory.X.509");
			if (p == null) throw new CertificateException("X.509 certificate factory not available");
			cf = CertificateFactory.getInstance("X.509", p);
		}

		public Certificate engineGenerateCertificate(InputStream in) throws CertificateException
		{
			return cf.generateCertificate(in);
		}

		public Collection engineGenerateCertificates(InputStream in) throws CertificateException
		{
			return cf.generateCertificates(in);
		}

		public CRL engineGenerateCRL(InputStream in) throws CRLException
		{
			return cf.generateCRL(in);
		}

		public Collection engineGenerateCRLs(InputStream in) throws CRLException
		{
			return cf.generateCRLs(in);
		}
	}

	public static class PfxKeyStore extends KeyStoreSpi
	{
		private final KeyStore ks;

		public PfxKeyStore() throws KeyStoreException
		{
			Provider p = Delegate("KeyStore.PKCS12");
			if (p == null) throw new KeyStoreException("PKCS12 key store not available");
			ks = KeyStore.getInstance("PKCS12", p);
		}

		public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException
		{
			try
			{
				return ks.getKey(alias, password);
			}
			catch (KeyStoreException e)
			{
				throw new IllegalStateException(e);
			}
		}

		public Certificate[] engineGetCertificateChain(String alias)
		{
			return (Certificate[]) Call(() -> ks.getCertificateChain(alias));
		}

		public Certificate engineGetCertificate(String alias)
		{
			return (Certificate) Call(() -> ks.getCertificate(alias));
		}

		public Date engineGetCreationDate(String alias)
		{
			return (Date) Call(() -> ks.getCreationDate(alias));
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
		{
			ks.setKeyEntry(alias, key, password, chain);
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException
		{
			ks.setKeyEntry(alias, key, chain);
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
		{
			ks.setCertificateEntry(alias, cert);
		}

		public void engineDeleteEntry(String alias) throws KeyStoreException
		{
			ks.deleteEntry(alias);
		}

		public Enumeration engineAliases()
		{
			return (Enumeration) Call(() -> ks.aliases());
		}

		public boolean engineContainsAlias(String alias)
		{
			return ((Boolean) Call(() -> ks.containsAlias(alias))).booleanValue();
		}

		public int engineSize()
		{
			return ((Integer) Call(() -> ks.size())).intValue();
		}

		public boolean engineIsKeyEntry(String alias)
		{
			return ((Boolean) Call(() -> ks.isKeyEntry(alias))).booleanValue();
		}

		public boolean engineIsCertificateEntry(String alias)
		{
			return ((Boolean) Call(() -> ks.isCertificateEntry(alias))).booleanValue();
		}

		public String engineGetCertificateAlias(Certificate cert)
		{
			return (String) Call(() -> ks.getCertificateAlias(cert));
		}

		public void engineStore(OutputStream out, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException
		{
			try
			{
				ks.store(out, password);
			}
			catch (KeyStoreException e)
			{
				throw new IOException(e);
			}
		}

		public void engineLoad(InputStream in, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException
		{
			ks.load(in, password);
		}

		// the inner key store is loaded whenever this one is, so its KeyStoreException can't occur
		private interface KeyStoreCall
		{
			Object call() throws KeyStoreException;
		}

		private static Object Call(KeyStoreCall c)
		{
			try
			{
				return c.call();
			}
			catch (KeyStoreException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
