/*
 * Builds a PKCS12 keystore, writes its location into a settings file, and sets signing options on
 * the TstPartner history table through GlxyTables. Each model insert, update and delete must then
 * leave history rows whose LogSignature verifies. The verifies helper rebuilds what a row signs,
 * the previous row's signature followed by the row's old-value text in UTF-16BE, and checks it
 * with the test certificate. The RSA test also checks each LogTimeStamp token against the
 * time-stamp server's certificate and the signature's SHA-256. It then checks that a changed first
 * row breaks the chain and that settings without the key are refused.
 */
package telvilia.sql.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Vector;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.After;
import org.junit.Test;

import hu.telvilia.tsa.TimeStampServer;
import telvilia.cert.TestPki;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlException;

/**
 * History rows of Op_TstPartner with sign=2,timestamp=true: signed by LocalJDBC with the key of
 * the settings file, chained, and time-stamped by the stand-in time-stamp server on this machine.
 */
public class ServerSigningTest
{
	/**
	 * Started only in the RSA test and stopped after each test when it was set.
	 */
	private TimeStampServer tsa;

	@After
	public void tearDown()
	{
		if (tsa != null) tsa.stop();
	}

	@Test
	public void historyRowsAreSignedChainedAndTimeStamped() throws Exception
	{
		TestPki.Make();
		File keystore = File.createTempFile("server", ".p12");
		keystore.deleteOnExit();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// The key is stored under alias server with the self-signed test certificate as its chain,
		// the certificate that verifies checks against.
		ks.setKeyEntry("server", TestPki.UserKey, "changeit".toCharArray(), new Certificate[] { TestPki.UserSelfSigned });
		try (FileOutputStream out = new FileOutputStream(keystore)) {
			ks.store(out, "changeit".toCharArray());
		}
		// Created with port 0; the port it actually listens on is read back with getPort for the
		// settings.
		tsa = new TimeStampServer(0);
		tsa.start();
		File settings = LocalJDBCTest.Settings("SignKeyStoreFile=" + keystore.getPath() + "\nSignKeyStoreType=PKCS12\n"
			+ "SignKeyStorePassword=changeit\nSignKeyAlias=server\nTimeStampURL=http://127.0.0.1:" + tsa.getPort() + "/\n");
		// The option text is appended to the history table name after a comma.
		JDBC jdbc = partners(settings, "sign=2,timestamp=true");

		DBOModel model = jdbc.getDBOModel("Glxy", "TstPartner");
		SqlColumnSet record = model.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Szabó");
		Integer id = new Integer(model.RIDofDoInsert(jdbc, record));
		record = model.selectRecord(jdbc, id);
		record.getByColumnName("City").setNewValue("Debrecen");
		model.doUpdate(jdbc, record);
		model.doDelete(jdbc, model.selectRecord(jdbc, id));

		// insert, before, after, delete
		DBOModel history = jdbc.getDBOModel("Glxy", "@Op_TstPartner/TstPartner@");
		Vector rows = jdbc.execSQL("SELECT OpRID FROM Op_TstPartner ORDER BY OpRID");
		assertEquals(4, rows.size());
		Integer[] oprids = new Integer[4];
		for (int i = 0; i < 4; i++) {
			oprids[i] = Integer.valueOf((String)((Vector)rows.elementAt(i)).elementAt(0));
			assertTrue("row " + i, verifies(jdbc, history, oprids, i));
			SqlColumnSet row = history.selectRecord(jdbc, oprids[i]);
			// The stored token is Base64 CMS data; it must validate against the server's
			// certificate and carry the SHA-256 of this row's decoded signature as its message
			// imprint.
			TimeStampToken token = new TimeStampToken(new CMSSignedData(decode(row.getByColumnName("LogTimeStamp").OldValue)));
			token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsa.getCertificate()));
			assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(decode(row.getByColumnName("LogSignature").OldValue)),
				token.getTimeStampInfo().getMessageImprintDigest());
		}

		// the first row changed and signed anew by someone else: the second row no longer verifies
		jdbc.executeSQL("UPDATE Op_TstPartner SET City='Pécs', LogSignature='Zm9yZ2Vk' WHERE OpRID=" + oprids[0]);
		assertFalse(verifies(jdbc, history, oprids, 1));

		// a settings file without the key refuses the same table
		File nokey = File.createTempFile("dct", ".properties");
		nokey.deleteOnExit();
		// Every line starting with Sign or TimeStamp is blanked. The new settings still name the
		// same in-memory database, whose history table still asks for signing.
		Files.writeString(nokey.toPath(), Files.readString(settings.toPath()).replaceAll("(?m)^(Sign|TimeStamp).*$", ""));
		JDBC plain = LocalJDBCTest.Connect(nokey, null);
		model = plain.getDBOModel("Glxy", "TstPartner");
		record = model.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Varga");
		try {
			model.RIDofDoInsert(plain, record);
			fail("no server signing key");
		} catch (SqlException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no server signing key is configured"));
		}
	}

	@Test
	public void anEcKeySignsHistoryRows() throws Exception
	{
		File keystore = File.createTempFile("server", ".p12");
		// The empty temp file is deleted so keytool can create the keystore at that path.
		keystore.delete();
		keystore.deleteOnExit();
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
			"-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=Server", "-keystore", keystore.getPath(),
			"-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		JDBC jdbc = partners(LocalJDBCTest.Settings("SignKeyStoreFile=" + keystore.getPath() + "\nSignKeyStoreType=PKCS12\n"
			+ "SignKeyStorePassword=changeit\nSignKeyAlias=server\n"), "sign=1");
		DBOModel model = jdbc.getDBOModel("Glxy", "TstPartner");
		SqlColumnSet record = model.createEmptyRecord();
		record.getByColumnName("Name").setNewValue("Szabó");
		model.RIDofDoInsert(jdbc, record);

		Vector rows = jdbc.execSQL("SELECT OpRID FROM Op_TstPartner");
		SqlColumnSet row = jdbc.getDBOModel("Glxy", "@Op_TstPartner/TstPartner@")
			.selectRecord(jdbc, Integer.valueOf((String)((Vector)rows.elementAt(0)).elementAt(0)));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new java.io.FileInputStream(keystore), "changeit".toCharArray());
		Signature s = Signature.getInstance("SHA256withECDSA");
		s.initVerify(ks.getCertificate("server"));
		// The row is the first in the history table, so its signed text has no previous signature
		// in front.
		s.update(row.createSigneable("old").getBytes(StandardCharsets.UTF_16BE));
		assertTrue(s.verify(decode(row.getByColumnName("LogSignature").OldValue)));
	}

	/** the partner table on the settings' database, with its history table named with the options */
	private static JDBC partners(File settings, String options) throws Exception
	{
		JDBC jdbc = LocalJDBCTest.Connect(settings, null);
		jdbc.executeBatch(LocalJDBCTest.Script("TstPartner.sql"), ";");
		// The options follow the history table name after a comma in HistoryTableName.
		jdbc.executeSQL("UPDATE GlxyTables SET HistoryTableName='Op_TstPartner," + options + "' WHERE TableName='TstPartner'");
		return jdbc;
	}

	/** row i's signature over the previous row's LogSignature and row i's text, as stored now */
	private static boolean verifies(JDBC jdbc, DBOModel history, Integer[] oprids, int i) throws Exception
	{
		// The first row chains from an empty string, and each later row from the previous row's
		// LogSignature as now stored, so changing one row breaks the next.
		Object previous = i == 0 ? "" : history.selectRecord(jdbc, oprids[i - 1]).getByColumnName("LogSignature").OldValue;
		SqlColumnSet row = history.selectRecord(jdbc, oprids[i]);
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(TestPki.UserSelfSigned);
		s.update((previous + row.createSigneable("old")).getBytes(StandardCharsets.UTF_16BE));
		return s.verify(decode(row.getByColumnName("LogSignature").OldValue));
	}

	private static byte[] decode(Object base64)
	{
		// The MIME decoder skips line breaks inside the stored Base64.
		return Base64.getMimeDecoder().decode((String)base64);
	}
}
