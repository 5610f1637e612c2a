/*
 * Builds the test PKI by running the JDK's keytool against a PKCS12 store in a temporary folder,
 * then loads the key, the certificates and the PEM texts into static fields and deletes the
 * folder. Make is the entry point, and keytool assembles each command line from the shared store
 * options and that step's own arguments.
 */
package telvilia.cert;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A small test PKI made once with the JDK's keytool: a CA, a user certificate issued by it (common
 * name with an escaped comma, an e-mail and a DNS subject alternative name) and a CRL of the CA
 * revoking serial 12345.
 */
public class TestPki {

    public static X509Certificate Ca;
    /**
     * The keystore's user entry keeps the self-signed certificate made by -genkeypair, because
     * -gencert only writes the CA-issued certificate to a file.
     */
    public static X509Certificate UserSelfSigned;
    public static PrivateKey UserKey;
    /** PEM texts as keytool wrote them */
    public static String UserPem;
    public static String CrlPem;

    /**
     * The method is synchronized and Ca is set last, so a caller sees either no PKI or a complete
     * one; a failed run leaves Ca null, and the next call starts over.
     */
    public static synchronized void Make() throws Exception {
        if (Ca != null) return;
        File dir = Files.createTempDirectory("certtest").toFile();
        dir.deleteOnExit();
        File store = new File(dir, "ks.p12");
        File csr = new File(dir, "user.csr");
        File user = new File(dir, "user.pem");
        File crl = new File(dir, "ca.crl");
        keytool(store, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Test CA,O=Test", "-ext", "bc:c", "-validity", "30");
        keytool(store, "-genkeypair", "-alias", "user", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Test\\, User,O=Test", "-validity", "30");
        keytool(store, "-certreq", "-alias", "user", "-file", csr.getPath());
        keytool(store, "-gencert", "-alias", "ca", "-infile", csr.getPath(), "-outfile", user.getPath(), "-rfc",
                "-ext", "san=email:user@example.org,dns:user.example.org", "-validity", "30");
        // -id 12345 lists that serial as revoked, and -rfc makes keytool write PEM text instead of
        // DER.
        keytool(store, "-gencrl", "-alias", "ca", "-id", "12345", "-rfc", "-file", crl.getPath());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        UserKey = (PrivateKey) ks.getKey("user", "changeit".toCharArray());
        UserSelfSigned = (X509Certificate) ks.getCertificate("user");
        UserPem = new String(Files.readAllBytes(user.toPath()), StandardCharsets.US_ASCII);
        CrlPem = new String(Files.readAllBytes(crl.toPath()), StandardCharsets.US_ASCII);
        Ca = (X509Certificate) ks.getCertificate("ca");
        // The store, the request, the certificate and the CRL files are no longer needed once they
        // have been read.
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    private static void keytool(File store, String... args) throws Exception {
        // changeit serves both as the store password and as the key password read back in Make.
        String[] common = {new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-noprompt"};
        String[] cmd = new String[common.length + args.length];
        // The command goes right after the program path, followed by the store options and then
        // the remaining arguments. For -certreq with four more arguments, cmd holds the path,
        // -certreq, seven store options, then -alias user -file path: 13 entries.
        System.arraycopy(common, 0, cmd, 0, 1);
        System.arraycopy(args, 0, cmd, 1, 1);
        System.arraycopy(common, 1, cmd, 2, common.length - 1);
        System.arraycopy(args, 1, cmd, common.length + 1, args.length - 1);
        // stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot
        // stall keytool, and its output goes into the failure message.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool " + args[0] + " failed: " + out);
    }
}
