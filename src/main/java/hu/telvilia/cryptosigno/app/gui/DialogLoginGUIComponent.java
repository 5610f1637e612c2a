package hu.telvilia.cryptosigno.app.gui;

import hu.telvilia.cryptosigno.app.common.gui.MultiLinePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Box;
import javax.swing.JPanel;

import telvilia.cert.CERT_;
import telvilia.cert.PKIManager;
import telvilia.coll.Identity;
import telvilia.ext.Translator;
import telvilia.ext.client.AbstractApp;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.FileChooserFilter;
import telvilia.gui.ButtonFactory;
import telvilia.gui.GUI_;
import telvilia.gui.InputFileNameField;
import telvilia.gui.InputPasswordFieldWithPopup;
import telvilia.gui.RowPanel;
import telvilia.util.UTIL_;

/**
 * The login component: opens the signer's keystore (a PKCS#12 or JKS file) with the password typed
 * or entered on the mouse keyboard, hands the keys to the application's PKIManager and the chosen
 * signer, as an Identity, to the application. A successful login fires PROPERTY_LOGGED_IN with the
 * Identity as the new value.
 */
public class DialogLoginGUIComponent extends JPanel {

  public static final String PROPERTY_LOGGED_IN = "PROPERTY_LOGGED_IN";

  // Keys of the saved keystore in the configuration file; saved without the user prefix, since
  // the user is known only after the login.
  public static final String CFG_KEYSTORE_TYPE = "LoginKeyStoreType";
  public static final String CFG_KEYSTORE_FILE = "LoginKeyStoreFile";

  protected static boolean ShowIdentifiedUserName = true;

  protected static Translator LoginTranslator = null;

  protected App App;

  // Given by the caller (keystore-type, keystore-value); when the value is absent the user chooses
  // the file.
  protected String KeyStoreType;
  protected String KeyStoreValue;
  protected boolean PassSignerKeyChooser;

  protected InputFileNameField KeyStoreField;
  protected InputPasswordFieldWithPopup PasswordField;
  protected JCheckBox UseThisKeyStoreInTheFutureCheckBox;
  protected JLabel IdentifiedUserNameLabel;
  protected JButton LoginButton;


  public static void SetShowIdentifiedUserName(boolean show) {
    ShowIdentifiedUserName = show;
  }


  /**
   * The translator of the login texts: the assistant of the application the component was made
   * for; null before that.
   */
  public static Translator GetTranslator() {
    return LoginTranslator;
  }


  public DialogLoginGUIComponent(App app, String keystoretype, String keystorevalue,
                                 boolean passsignerkeychooser, boolean showusethiskeystoreinthefuture) {
    super(new BorderLayout());
    App = app;
    LoginTranslator = app.getAssistant();
    KeyStoreType = keystoretype;
    KeyStoreValue = keystorevalue;
    PassSignerKeyChooser = passsignerkeychooser;

    AppAssistant ass = app.getAssistant();
    RowPanel rowpanel = GUI_.CreateRowPanelMiddleGap();

    KeyStoreField = new InputFileNameField();
    KeyStoreField.setAssistant(ass);
    KeyStoreField.getFileChooser().setFileFilter(
        new FileChooserFilter(new String[] {"p12", "pfx", "jks"}, ass.translateIt("Kulcstár (PKCS#12, JKS)")));
    UseThisKeyStoreInTheFutureCheckBox = new JCheckBox(ass.translateIt("A kulcstár használata a jövőben is"));
    if (!UTIL_.Empty(KeyStoreValue)) {
      KeyStoreField.setText(KeyStoreValue);
      KeyStoreField.setEditable(false);
    }
    else {
      // A keystore saved at an earlier login is offered again
      Hashtable cfg = ass.loadConfigParameters();
      String savedfile = (String)cfg.get(CFG_KEYSTORE_FILE);
      if (!UTIL_.Empty(savedfile)) {
        KeyStoreField.setText(savedfile);
        KeyStoreType = (String)cfg.get(CFG_KEYSTORE_TYPE);
        UseThisKeyStoreInTheFutureCheckBox.setSelected(true);
      }
    }
    rowpanel.addLeft(new JLabel(ass.translateIt("Kulcstár fájl")));
    rowpanel.addRight(KeyStoreField);

    PasswordField = new InputPasswordFieldWithPopup(40, 20);
    // Log in beside the password: the mouse keyboard opens under the field
    JPanel passwordpanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    passwordpanel.add(PasswordField);
    rowpanel.addLeft(new JLabel(ass.translateIt("Jelszó")));
    rowpanel.addRight(passwordpanel);

    if (showusethiskeystoreinthefuture && UTIL_.Empty(KeyStoreValue)) {
      rowpanel.addLeft(new JLabel(""));
      rowpanel.addRight(UseThisKeyStoreInTheFutureCheckBox);
    }

    LoginButton = ButtonFactory.CreateButton(ButtonFactory.OK, app, "Bejelentkezés", "Bejelentkezés",
        "hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent#LoginButton");
    LoginButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        login();
      }
    });
    passwordpanel.add(Box.createHorizontalStrut(5));
    passwordpanel.add(LoginButton);

    IdentifiedUserNameLabel = new JLabel("");
    IdentifiedUserNameLabel.setVisible(ShowIdentifiedUserName);
    rowpanel.addLeft(new JLabel(""));
    rowpanel.addRight(IdentifiedUserNameLabel);

    add(rowpanel, BorderLayout.CENTER);
  }


  /**
   * Opens the keystore, chooses the signing key and stores them in the application; on failure the
   * user gets a message and nothing is stored.
   */
  public boolean login() {
    AppAssistant ass = App.getAssistant();
    String caption = ass.translateIt("Bejelentkezés");
    String filename = KeyStoreField.getText();
    if (UTIL_.Empty(filename)) {
      ass.normalAppAlert(this, caption, ass.translateIt("Válassza ki a kulcstár fájlt!"));
      return false;
    }
    char[] password = PasswordField.getDecodedPassword();

    KeyStore keystore = null;
    try {
      keystore = loadKeyStore(KeyStoreType, filename, password);
    }
    catch (Exception exc) {
      // A wrong password and a damaged file are both reported by KeyStore.load as an IOException
      ass.normalAppAlert(this, caption,
          ass.translateIt("A kulcstár nem nyitható meg: hibás jelszó vagy hibás kulcstár fájl.") + "|" + exc.getMessage());
      return false;
    }

    try {
      String alias = chooseSignerAlias(keystore);
      if (alias == null) {
        ass.normalAppAlert(this, caption, ass.translateIt("A kulcstárban nincs aláíró kulcs."));
        return false;
      }
      if (alias.length() == 0)
        return false;
      X509Certificate certificate = (X509Certificate)keystore.getCertificate(alias);

      // The key must open with the keystore password
      keystore.getKey(alias, password);
      PKIManager pkimanager = App.getPKIManager();
      pkimanager.setKeyStore(keystore, password);

      Identity identity = new Identity(alias, certificate);
      ((AbstractApp)App).setLoginUserIdentity(identity);

      if (UseThisKeyStoreInTheFutureCheckBox.isSelected() && UTIL_.Empty(KeyStoreValue)) {
        Hashtable cfg = ass.loadConfigParameters();
        ass.setGlobalConfigParameter(CFG_KEYSTORE_FILE, filename, cfg);
        ass.setGlobalConfigParameter(CFG_KEYSTORE_TYPE, keystore.getType(), cfg);
        ass.saveConfigParameters(cfg);
      }
      else if (UTIL_.Empty(KeyStoreValue)) {
        Hashtable cfg = ass.loadConfigParameters();
        if (cfg.containsKey(CFG_KEYSTORE_FILE)) {
          cfg.remove(CFG_KEYSTORE_FILE);
          cfg.remove(CFG_KEYSTORE_TYPE);
          ass.saveConfigParameters(cfg);
        }
      }

      IdentifiedUserNameLabel.setText(CERT_.GetShortAliasName(certificate));
      firePropertyChange(PROPERTY_LOGGED_IN, null, identity);
      return true;
    }
    catch (Exception exc) {
      ass.normalAppAlert(this, caption,
          ass.translateIt("Az aláíró kulcs nem használható.") + "|" + exc.getMessage());
      return false;
    }
  }


  /**
   * Without a type the file's content tells PKCS#12 and JKS apart; a known type (CERT_'s
   * KNOWN_KEYSTORE_TYPES) comes from its provider there; a keystore value that is no existing file
   * is read as a URL.
   */
  protected KeyStore loadKeyStore(String type, String value, char[] password) throws Exception {
    File file = new File(value);
    if (UTIL_.Empty(type) && file.isFile())
      return KeyStore.getInstance(file, password);

    if (UTIL_.Empty(type) || "P12".equalsIgnoreCase(type))
      type = "PKCS12";
    String provider = (String)CERT_.KNOWN_KEYSTORE_TYPES.get(type.toUpperCase());
    KeyStore keystore = provider == null ? KeyStore.getInstance(type) : KeyStore.getInstance(type, provider);
    InputStream is = null;
    if (file.isFile())
      is = new FileInputStream(file);
    else
      is = new URL(value).openStream();
    try {
      keystore.load(is, password);
    }
    finally {
      is.close();
    }
    return keystore;
  }


  /**
   * The key entries whose certificate may sign; with pass-signerkeychooser or a single one the first
   * is taken, else the user chooses. null: none may sign; "": the user chose none.
   */
  protected String chooseSignerAlias(KeyStore keystore) throws Exception {
    Vector aliases = new Vector();
    Enumeration enumeration = keystore.aliases();
    while (enumeration.hasMoreElements()) {
      String alias = (String)enumeration.nextElement();
      if (!keystore.isKeyEntry(alias))
        continue;
      X509Certificate certificate = (X509Certificate)keystore.getCertificate(alias);
      if (certificate == null)
        continue;
      // keyUsage bits 0 and 1: digitalSignature, nonRepudiation
      boolean[] keyusage = certificate.getKeyUsage();
      if (keyusage != null && !keyusage[0] && !keyusage[1])
        continue;
      aliases.addElement(alias);
    }
    if (aliases.size() == 0)
      return null;
    if (PassSignerKeyChooser || aliases.size() == 1)
      return (String)aliases.elementAt(0);

    AppAssistant ass = App.getAssistant();
    Object[] names = new Object[aliases.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = aliases.elementAt(i) + " - " + CERT_.GetShortAliasName((X509Certificate)keystore.getCertificate((String)aliases.elementAt(i)));
    Object chosen = JOptionPane.showInputDialog(this,
        new MultiLinePanel(ass.translateIt("Válassza ki az aláíró kulcsot!")),
        ass.translateIt("Aláíró kulcs"), JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
    for (int i = 0; i < names.length; i++)
      if (names[i].equals(chosen))
        return (String)aliases.elementAt(i);
    // none chosen
    return "";
  }




}
