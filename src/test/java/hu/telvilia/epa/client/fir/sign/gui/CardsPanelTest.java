/*
 * Runs one copy of the program for the whole class and drives login and signing through its
 * CardsPanel. The program is given an XML text with accented letters, a freshly generated PKCS#12
 * keystore and an upload URL on a local UploadReceiver. startMain makes the key with the JDK's
 * keytool, starts the receiver and calls Main.main. It then finds the new frame, the Main and the
 * cards panel, and registers a listener that appends each signed text to Heard. Tests fill the
 * login component and click Sign on the event thread, then validate results with the JDK's XML
 * signature API against the generated certificate. Dialogs left open are disposed after each test;
 * because the program, its login state and the static signed text are shared, tests call
 * Main.SetXmlText again before signing.
 */
package hu.telvilia.epa.client.fir.sign.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent;
import hu.telvilia.epa.client.fir.sign.Main;
import hu.telvilia.epa.upload.UploadReceiver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import telvilia.cert.TestPki;
import telvilia.coll.Identity;
import telvilia.gui.InputFileNameField;
import telvilia.gui.InputPasswordFieldWithPopup;

/**
 * Main started with an XML text, a PKCS#12 keystore made here and an upload-url on a local
 * receiver; login and signing go through the cards panel.
 */
public class CardsPanelTest {

  /**
   * The item text includes ű and ő, which lie outside Latin-1, so finding them in the signed
   * output shows the text survived as Unicode.
   */
  static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
      + "<order id=\"42\"><item>\u00c1rv\u00edzt\u0171r\u0151 t\u00fck\u00f6rf\u00far\u00f3g\u00e9p</item></order>";
  static final String PASSWORD = "secret-42";
  static final String UPLOAD_FILENAME = "order-signed.xml";

  static File Folder;
  static File KeyStoreFile;
  static X509Certificate Certificate;
  static UploadReceiver Receiver;
  static Frame TheFrame;
  static Main TheMain;
  static CardsPanel Cards;
  static final List<String> Heard = new ArrayList<String>();


  @BeforeClass
  public static void startMain() throws Exception {
    Folder = Files.createTempDirectory("cardspaneltest").toFile();
    KeyStoreFile = new File(Folder, "signer.p12");
    // keytool is taken from the running JDK's bin directory. The key is valid for two days, and a
    // non-zero exit fails the class before Main starts.
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
        "-alias", "signer", "-dname", "CN=Test Signer,O=Test", "-validity", "2",
        "-storetype", "PKCS12", "-keystore", KeyStoreFile.getPath(),
        "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
    assertEquals(0, p.waitFor());
    KeyStore ks = KeyStore.getInstance("PKCS12");
    FileInputStream fis = new FileInputStream(KeyStoreFile);
    ks.load(fis, PASSWORD.toCharArray());
    fis.close();
    // The certificate is kept both to compare with the logged-in identity and to supply the public
    // key that validates the signatures.
    Certificate = (X509Certificate)ks.getCertificate("signer");

    File uploads = new File(Folder, "uploads");
    uploads.mkdir();
    // Port 0 lets the receiver pick a free port, which getPort then supplies for the upload-url
    // argument.
    Receiver = new UploadReceiver(0, uploads);
    Receiver.start();

    // Frames that existed before main are remembered so that only a new frame containing a Main is
    // taken; if several qualify, the last one wins.
    List<Frame> before = Arrays.asList(Frame.getFrames());
    // The text is set before main so that the program starts with it.
    Main.SetXmlText(XML);
    Main.main(new String[] {
        "_EnableSplashWindow=false",
        "_EnableShowConfirmExitDialog=false",
        "keystore-type=PKCS12",
        "keystore-value=" + KeyStoreFile.getPath(),
        "pass-signerkeychooser=true",
        "upload-url=http://127.0.0.1:" + Receiver.getPort() + "/upload",
        "upload-filename=" + UPLOAD_FILENAME});

    for (Frame f : Frame.getFrames())
      if (!before.contains(f) && find(f, Main.class) != null)
        TheFrame = f;
    assertNotNull("Main's frame", TheFrame);
    TheMain = find(TheFrame, Main.class);
    Cards = find(TheMain, CardsPanel.class);
    assertNotNull("the cards panel", Cards);
    // Each finished signature fires this listener with the signed text as its new value. The tests
    // compare that value with Main.GetXMLSignature.
    TheMain.addXmlSignatureReadyListener(evt -> Heard.add((String)evt.getNewValue()));
  }


  @AfterClass
  public static void stop() {
    if (Receiver != null)
      Receiver.stop();
    if (TheFrame != null)
      TheFrame.dispose();
  }


  @After
  public void closeMessages() throws Exception {
    // An empty invokeAndWait drains pending events, so dialogs queued by the test are showing
    // before they are looked for and disposed.
    SwingUtilities.invokeAndWait(() -> { });
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing())
        SwingUtilities.invokeAndWait(() -> w.dispose());
  }


  @Test
  public void wrongPasswordIsRefusedWithMessageAndNoSignature() throws Exception {
    // The text is set again before the failed login, and the test expects GetXMLSignature to be
    // null afterwards even though other tests may already have signed.
    Main.SetXmlText(XML);
    Identity identitybefore = TheMain.getLoginUserIdentity();
    boolean[] ok = new boolean[1];
    // login touches Swing fields, so it runs on the event thread; the one-element array carries
    // its result out of the lambda.
    SwingUtilities.invokeAndWait(() -> ok[0] = login("wrong-password"));

    assertFalse(ok[0]);
    String expected = TheMain.getAssistant().translateIt("A kulcstár nem nyitható meg: hibás jelszó vagy hibás kulcstár fájl.");
    assertTrue("a message about the keystore", waitForMessage(expected));
    // assertSame: a refused login must leave the very same identity object in place, not merely an
    // equal one.
    assertSame(identitybefore, TheMain.getLoginUserIdentity());
    assertNull(Main.GetXMLSignature());
  }


  @Test
  public void signedXmlValidatesAgainstTheCertificateAndReachesTheListener() throws Exception {
    Heard.clear();
    // Heard is cleared first so the comparison below sees only this test's notification.
    signWithRightPassword();

    String signed = Main.GetXMLSignature();
    assertNotNull(signed);
    assertTrue(validates(signed));
    assertTrue(signed.contains("\u00c1rv\u00edzt\u0171r\u0151"));
    // Exactly one notification is expected, carrying the same text as GetXMLSignature.
    assertEquals(Arrays.asList(signed), Heard);
  }


  @Test
  public void uploadReceiverGetsTheSignedXmlUnderItsFileName() throws Exception {
    File uploaded = new File(new File(Folder, "uploads"), UPLOAD_FILENAME);
    // The previous file is deleted so that its existence afterwards proves this upload.
    uploaded.delete();
    signWithRightPassword();

    assertTrue(uploaded.exists());
    String content = new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8);
    assertEquals(Main.GetXMLSignature(), content);
    assertTrue(validates(content));
  }


  @Test
  public void loginTypedOnTheMouseKeyboardReachesTheKeyChooserAndSigns() throws Exception {
    // a keystore of two keys: the signer's and TestPki's user
    TestPki.Make();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(new FileInputStream(KeyStoreFile), PASSWORD.toCharArray());
    // A second key entry, "user", is stored beside "signer", so logging in with this keystore has
    // a choice of keys.
    ks.setKeyEntry("user", TestPki.UserKey, PASSWORD.toCharArray(), new java.security.cert.Certificate[] {TestPki.UserSelfSigned});
    File two = new File(Folder, "two.p12");
    ks.store(new FileOutputStream(two), PASSWORD.toCharArray());

    // the login of a signing window whose user gives the keystore and chooses the key
    JFrame frame = new JFrame();
    java.awt.Point[] button = new java.awt.Point[1];
    SwingUtilities.invokeAndWait(() -> {
      DialogLoginGUIComponent login = new DialogLoginGUIComponent(TheMain, null, null, false, false);
      frame.add(login);
      frame.setSize(700, 400);
      frame.setVisible(true);
      find(login, InputFileNameField.class).setText(two.getPath());
      InputPasswordFieldWithPopup password = find(login, InputPasswordFieldWithPopup.class);
      // focusGained is called directly. clickKey only clicks labels that are showing, so the key
      // labels must appear after this call.
      password.focusGained(new FocusEvent(password, FocusEvent.FOCUS_GAINED));
      // Each entry must match a showing key label; otherwise the assertion message names the
      // missing key.
      for (String key : new String[] {"s", "e", "c", "r", "e", "t", "123", "-", "4", "2"})
        assertTrue(key, clickKey(frame, key));
      // "Log in" stays in sight beside the field while the mouse keyboard shows under it
      javax.swing.JButton loginbutton = find(password.getParent(), javax.swing.JButton.class);
      // The login button's screen position, moved to its horizontal middle and 4 pixels below its
      // top edge, is where the Robot clicks.
      button[0] = loginbutton.getLocationOnScreen();
      button[0].translate(loginbutton.getWidth() / 2, 4);
    });
    // The Robot click goes through the native event queue, so it is made outside invokeAndWait,
    // and the test then waits for the key chooser dialog.
    java.awt.Robot robot = new java.awt.Robot();
    robot.mouseMove(button[0].x, button[0].y);
    robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
    assertTrue("the key chooser", waitForMessage(TheMain.getAssistant().translateIt("Válassza ki az aláíró kulcsot!")));
    SwingUtilities.invokeAndWait(() -> {
      // In each showing JOptionPane, the entry whose text starts with "user " becomes the input
      // value, and setting OK as the value closes the pane as if confirmed.
      for (Window w : Window.getWindows()) {
        JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
        for (int i = 0; pane != null && i < pane.getSelectionValues().length; i++)
          if (pane.getSelectionValues()[i].toString().startsWith("user "))
            pane.setInputValue(pane.getSelectionValues()[i]);
        if (pane != null)
          pane.setValue(JOptionPane.OK_OPTION);
      }
    });
    // Polls up to 50 times at 100 ms for the logged-in certificate to become TestPki's self-signed
    // one.
    for (int i = 0; i < 50 && (TheMain.getLoginUserIdentity() == null
        || !TestPki.UserSelfSigned.equals(TheMain.getLoginUserIdentity().getCertificate())); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> frame.dispose());
    assertEquals(TestPki.UserSelfSigned, TheMain.getLoginUserIdentity().getCertificate());
    Main.SetXmlText(XML);
    boolean[] signed = new boolean[1];
    // Signs through Cards.sign directly, using the key chosen above.
    SwingUtilities.invokeAndWait(() -> signed[0] = Cards.sign());
    assertTrue(signed[0]);
  }


  /**
   * Clicks the showing label of that text (a key of the mouse keyboard).
   */
  static boolean clickKey(Component c, String key) {
    // String.valueOf turns a null label text into "null" instead of throwing, and trim allows
    // padded labels. The click is a single MOUSE_CLICKED event at 1,1 sent straight to the label.
    if (c instanceof JLabel && c.isShowing() && key.equals(String.valueOf(((JLabel)c).getText()).trim())) {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      return true;
    }
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        if (clickKey(child, key))
          return true;
    return false;
  }


  static void signWithRightPassword() throws Exception {
    boolean[] ok = new boolean[1];
    SwingUtilities.invokeAndWait(() -> ok[0] = login(PASSWORD));
    assertTrue(ok[0]);
    assertEquals(Certificate, TheMain.getLoginUserIdentity().getCertificate());
    // After a successful login the Sign button is expected to be enabled; clicking it produces the
    // signature and the upload.
    assertTrue(Cards.SignButton.isEnabled());
    SwingUtilities.invokeAndWait(() -> Cards.SignButton.doClick());
  }


  static boolean login(String password) {
    // The password field inside the cards panel's login component is filled first, because login
    // reads it.
    find(Cards.LoginComponent, InputPasswordFieldWithPopup.class).setText(password);
    return Cards.LoginComponent.login();
  }


  static boolean validates(String signed) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(signed)));
    NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
    // Exactly one Signature element is expected. Looking it up by the signature namespace works
    // only because the parser is namespace-aware.
    assertEquals(1, nl.getLength());
    // The certificate's public key is given directly rather than taken from key info in the
    // document, so a signature made with another key fails validation.
    DOMValidateContext context = new DOMValidateContext(Certificate.getPublicKey(), nl.item(0));
    XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
    return signature.validate(context);
  }


  /**
   * Waits up to 10 seconds for a shown dialog with a text containing expected.
   */
  static boolean waitForMessage(String expected) throws Exception {
    // Up to 100 rounds of 100 ms, about ten seconds. Each round first drains the event queue so
    // newly opened dialogs are showing.
    for (int i = 0; i < 100; i++) {
      SwingUtilities.invokeAndWait(() -> { });
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && textOf(w).contains(expected))
          return true;
      Thread.sleep(100);
    }
    return false;
  }


  /**
   * Gathers the text of text components and labels depth-first, adding a newline after each
   * child's text, so that contains can match anywhere in a dialog.
   */
  static String textOf(Component c) {
    StringBuilder sb = new StringBuilder();
    if (c instanceof JTextComponent)
      sb.append(((JTextComponent)c).getText());
    if (c instanceof JLabel)
      sb.append(((JLabel)c).getText());
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents())
        sb.append(textOf(child)).append('\n');
    return sb.toString();
  }


  /**
   * Returns c itself when it matches, otherwise the first match in depth-first order, or null.
   * Unlike MainTest.Find, the root is tested too.
   */
  static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c))
      return type.cast(c);
    if (c instanceof Container)
      for (Component child : ((Container)c).getComponents()) {
        T t = find(child, type);
        if (t != null)
          return t;
      }
    return null;
  }

}
