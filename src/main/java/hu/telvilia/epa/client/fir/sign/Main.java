/*
 * Starts the signing client either as a standalone program (main) or as an applet (init), collects
 * parameters into a Hashtable, and lets initialize lower-case the keys, apply the display flags to
 * static settings in Main_ and this class, and hand the table to the superclass. After loading
 * finishes, endOfLoading fetches a remote properties file on a background thread and shows a
 * notice on the event dispatch thread when the versions differ. The document to sign and its
 * signature are kept in static fields shared by all instances. setXmlSignature stores a signature
 * and reports it to the one registered listener.
 */
package hu.telvilia.epa.client.fir.sign;

import hu.telvilia.cryptosigno.app.common.gui.MultiLinePanel;
import hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent;
import hu.telvilia.epa.client.GUIU_;
import hu.telvilia.epa.client.Main_;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import telvilia.ext.RigidOrdinal;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.ThemeManager;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public final class Main extends FiraMain {
  /**
   * getAppVersion joins MajorVersion and MinorVersion with a dot. endOfLoading compares each of
   * them as an exact string with the MajorVersion and MinorVersion keys of the remote file.
   */
  protected final String MajorVersion = "1.5.0";
  protected final String MinorVersion = "2015.05.05";

  // The system property of this name, when given, replaces the vendor's address
  public static final String VERSION_URL_PROPERTY = "hu.telvilia.epa.client.fir.sign.Main.VersionURL";
  /**
   * Read once when the class loads, so the system property must be set before the class is first
   * used.
   */
  protected static String VERSION_URL = System.getProperty(VERSION_URL_PROPERTY, "http://www.vendor.example/fira/version.properties");
  /**
   * Shown in single quotes inside the update notice that endOfLoading builds.
   */
  public static String HOMEPAGE_URL = "http://www.vendor.example/fira/";
  public static String ORDER_INFO_URL = "http://www.vendor.example/fira/dokumentumok/LicencIgenyles.htm";
  public static String LICENCE_AGREMENT_URL = "http://www.vendor.example/fira/dokumentumok/LicencFeltetelek.htm";
  public static String HELP_PDF_URL = "http://vendor.example/fira/FIRA_User_Guide.pdf";



  // ===============================
  // Common attributes to applications
  // ===============================

  public static final String _MaxSizeForInside = "4m";
  public static final String _MaxSizeForUpLoad = "256m";

  public static final int _CardShowXML_TabCount = 1;

  /**
   * Stays true unless initialize receives exactly "true" or "false" for this flag.
   */
  public static boolean _ShowUseThisKeyStoreInTheFuture = true;



  // ===============================
  // Attributes of a FIRA application
  // ===============================
  public static final String __XML_URL = "xml-url";
  public static final String __XSL_URL = "xsl-url";
  public static final String __FILE_URLS = "file-urls";
  public static final String __UPLOAD_URL = "upload-url";
  public static final String __UPLOAD_FILENAME = "upload-filename";
  public static final String __TIME_STAMPING = "time-stamping";

  public static final String __KEYSTORE_TYPE = "keystore-type";
  public static final String __KEYSTORE_VALUE = "keystore-value";
  public static final String __PASS_SIGNERKEYCHOOSER = "pass-signerkeychooser";

  /**
   * Shared by all instances. SetXmlText clears XML_SIGNATURE whenever it replaces this field.
   */
  public static String XML_TEXT = null;
  public static String FILE_URLS = null;

  /**
   * Null until setXmlSignature runs. The second constructor and SetXmlText reset it, so a stale
   * signature is not returned for new text.
   */
  public static String XML_SIGNATURE = null;
  public static final boolean IS_ENABLED_FILE_URLS_INPUT_PARAMETER = false;

  /**
   * Holds a single listener. addXmlSignatureReadyListener overwrites it rather than adding to it.
   */
  protected PropertyChangeListener XmlSignatureReadyListener;


  static {
    // Runs once when the class loads, before any instance exists: debugging is turned off and the
    // login dialog hides the identified user name.
    DEBUG = false;
    DialogLoginGUIComponent.SetShowIdentifiedUserName(false);
  }

  public Main() {
  }


  public Main(boolean isapplet, JWindow splashwindow) {
    super(isapplet, splashwindow);
    XML_SIGNATURE = null;
  }


  /**
   * Each argument is parsed into props. The splash flag is read here because the splash window is
   * created before initialize runs. A wait cursor stays up while initialize builds the content,
   * and any Throwable is printed rather than thrown out of main.
   */
  public static void main(String[] args) {
    try {
      System.setProperty("sun.awt.noerasebackground", "true");
      java.awt.Toolkit.getDefaultToolkit().setDynamicLayout(true);

      Hashtable props = new Hashtable();
      // Each argument is a parameter line in the same name=value form that init builds from applet
      // parameters.
      if (args.length != 0) {
        for (int i = 0; i < args.length; i++) {
          UTIL_Text.PutToHashFromParamLine(props, args[i]);
        }
      }

      // The key is tried as written and then lower-cased. Any value other than exactly "true" or
      // "false" leaves the Main_ default in place.
      String enablesplashwindow =  (String)props.get("_EnableSplashWindow");
      if (UTIL_.Empty(enablesplashwindow))
        enablesplashwindow = (String)props.get("_EnableSplashWindow".toLowerCase());
      System.out.println("~~~ fir.sign.Main.main: enablesplashwindow=" + enablesplashwindow);
      if ("false".equals(enablesplashwindow))
        Main_._EnableSplashWindow = false;
      else if ("true".equals(enablesplashwindow))
        Main_._EnableSplashWindow = true;

      // Null when splash windows are disabled.
      JWindow splashwindow = CreateSplashWindow();

      Main sw = new Main(false, splashwindow);
      sw.setTitleByApplicationName();
      sw.createFrame();

      sw.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      sw.getFrameAsJFrame().getContentPane().removeAll();
      sw.getFrameAsJFrame().getContentPane().setLayout(new BorderLayout());
      sw.getFrameAsJFrame().getContentPane().add(sw, BorderLayout.CENTER);

      sw.initialize(props);

      sw.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    catch (Throwable t) {
      System.out.println(UTIL_.FullStackTrace(t));
    }
  }


  public String getMediaFolder() {
    String s = "medias/images/epa/client/fir/sign/Main";
    return s;
  }


  public String getAppVersion() {
    return MajorVersion + "." + MinorVersion;
  }


  /**
   * Returns null when splash windows are disabled. Otherwise it loads Splash.jpg through the class
   * loader, scales it to a third of the screen along its longer side, frames it with a double
   * bevel and shows it centred.
   */
  public static JWindow CreateSplashWindow() {
    if (!_EnableSplashWindow)
      return null;

    RigidOrdinal ordinal = new RigidOrdinal();

    Color backgroundcolor = new Color(139, 93, 61);

    String imagefilename = "medias/images/epa/client/fir/sign/Main/Splash.jpg";

    JWindow splashwindow = new JWindow();

    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    URL url = ordinal.getClass().getClassLoader().getResource(imagefilename);
    ImageIcon imageicon = new ImageIcon(url);
    Image image = imageicon.getImage();
    // Records the unscaled image size before scaling replaces the icon's image.
    SPLASH_X = imageicon.getIconWidth();
    SPLASH_Y = imageicon.getIconHeight();

    // On a 1920x1080 screen this gives x=633 (63360/100) and y=356 (35640/100). An 800x600 image,
    // being wider than tall, is then scaled to width 633 with a height of about 475.
    int x = (screensize.width * 33) / 100;
    int y = (screensize.height * 33) / 100;

    int maxx = x;
    int maxy = y;

    int iconheight = imageicon.getIconHeight();
    int iconwidth = imageicon.getIconWidth();

    int w = -1;
    int h = -1;

    // Scale along the longer side only; -1 keeps the aspect ratio
    if (iconheight > iconwidth)
      h = maxy;
    else
      w = maxx;

    Image scaledimage = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
    imageicon.setImage(scaledimage);

    JLabel label = new JLabel(imageicon);
    Color color1 = new Color(128, 128, 128);
    Color color2 = new Color(000, 000, 000);
    Border raisedbevel = BorderFactory.createBevelBorder(BevelBorder.RAISED, color1, color2);
    Border loweredbevel = BorderFactory.createBevelBorder(BevelBorder.LOWERED, color1, color2);
    Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
    // The compound border puts the raised bevel outside and the lowered bevel inside.
    label.setBorder(compound);
    splashwindow.getContentPane().add(label, BorderLayout.CENTER);

    splashwindow.pack();
    screensize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension d2 = splashwindow.getSize();
    // pack fits the window to the scaled label. Half of the leftover screen space on each axis
    // centres the window.
    Point location = new Point((screensize.width - d2.width) / 2, (screensize.height - d2.height) / 2);
    splashwindow.setLocation(location);
    splashwindow.setVisible(true);
    splashwindow.toFront();
    return splashwindow;
  }


  /**
   * Reads lower-cased keys, matching how initialize stored them. With no LAF given, the
   * BlackAndRed default applies. A LAF without a theme is set directly. A theme is applied only
   * with Kunststoff or Metal; with any other LAF the theme is ignored.
   */
  protected void initLAF() {
    String lafname = getModel().getInputParameter("_LAF".toLowerCase());
    String themename = getModel().getInputParameter("_Theme".toLowerCase());
    System.out.println("~~~ fir.sign.Main.initLAF: lafname=" + lafname + ", themename=" + themename);

    boolean handled = false;
    if (!UTIL_.Empty(lafname)) {
      if (UTIL_.Empty(themename)) {
        setNewLAF(lafname);
        handled = true;
      }
      else if (lafname.equals("Kunststoff") || lafname.equals("Metal")) {
        try {
          setNewLAFandTheme(lafname, ThemeManager.GetTheme(themename));
          handled = true;
        }
        catch (Exception e) {
        }
      }
      else {
        setNewLAF(lafname);
        handled = true;
      }
    }
    if (!handled) {
      if (!isApplet()) {
        super.initLAF("BlackAndRed");
      }
      else {
        super.initLAF("BlackAndRed");
      }
    }
  }


  protected void changeLAFafterLogin() {
    String lafname = getModel().getInputParameter("_LAF".toLowerCase());
    String themename = getModel().getInputParameter("_Theme".toLowerCase());
    System.out.println("~~~ fir.sign.Main.changeLAFafterLogin: lafname=" + lafname + ", themename=" + themename);
    // An explicit LAF parameter suppresses the superclass's post-login change, so the chosen look
    // is kept.
    if (!UTIL_.Empty(lafname))
      return;
    super.changeLAFafterLogin();
  }


  /**
   * Does work only in applet mode. Each listed name is looked up with getParameter, names without
   * a value are skipped, and the rest are turned into name=value lines.
   */
  public void init() {
    System.out.println("~~~ fir.sign.Main.init: IsApplet=" + IsApplet);
    if (IsApplet) {
      new String();
      Vector parnames = new Vector();
      parnames.addElement(new String("locale"));
      parnames.addElement(new String("help-url"));
      parnames.addElement(new String(__XML_URL));
      parnames.addElement(new String(__XSL_URL));
      parnames.addElement(new String(__UPLOAD_URL));
      parnames.addElement(new String(__UPLOAD_FILENAME));

      parnames.addElement(new String(__KEYSTORE_TYPE));
      parnames.addElement(new String(__KEYSTORE_VALUE));
      parnames.addElement(new String(__PASS_SIGNERKEYCHOOSER));

      parnames.addElement(new String(__TIME_STAMPING));
      parnames.addElement("_EnableSplashWindow");
      parnames.addElement("_EnableMenu");
      parnames.addElement("_EnableShowConfirmExitDialog");
      parnames.addElement("_IconSize");
      parnames.addElement("_EnableIconSizeMenu");
      parnames.addElement("_LAF");
      parnames.addElement("_Theme");
      parnames.addElement("_ShowUseThisKeyStoreInTheFuture");

      Hashtable inputparameters = new Hashtable();
      try {
        int n = parnames.size();
        for (int i = 0;  i  < n;  i++) {
          String name = (String)parnames.elementAt(i);
          String value = getParameter(name);
          if (value != null) {
            UTIL_Text.PutToHashFromParamLine(inputparameters, name + "=" + value);
          }
        }
      }
      catch (Exception exc1) {
        UTIL_.RunError("Cannot read applet parameters");
      }
      // Runs even after a read error, using whatever parameters were collected before it.
      initialize(inputparameters);
    }
  }


  public String getClassName() {
    return "hu.telvilia.epa.client.fir.sign.Main";
  }


  public void initialize(Hashtable inputparameters) {
    System.out.println("~~~ fir.sign.Main.initialize: inputparameters=" + inputparameters);
    // Copies the table with lower-cased keys, so every later lookup uses the lower-case name. Keys
    // that differ only in case collapse into one entry.
    Hashtable parameters = new Hashtable();
    Enumeration enumeration = inputparameters.keys();
    while (enumeration.hasMoreElements()) {
      String key = (String)enumeration.nextElement();
      String value = (String)inputparameters.get(key);
      parameters.put(key.toLowerCase(), value);
    }
    inputparameters = parameters;


    String key = "help-url";
    String value = (String)inputparameters.get(key);
    // The value "none" removes help-url entirely. An empty value is replaced by the bundled help
    // page when that resource exists; otherwise it is left as it was.
    if ("none".equals(value))
      inputparameters.remove(key);
    else if (UTIL_.Empty(value)) {
      URL url = getClass().getClassLoader().getResource("resources/epa/client/fir/sign/help/help.html");
      if (url != null) {
        value = url.toString();
        inputparameters.put(key, value);
      }
    }


    key = "_EnableSplashWindow".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    if ("false".equals(value))
      Main_._EnableSplashWindow = false;
    else if ("true".equals(value))
      Main_._EnableSplashWindow = true;

    key = "_EnableMenu".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    if ("false".equals(value))
      Main_._EnableMenu = false;
    else if ("true".equals(value))
      Main_._EnableMenu = true;

    key = "_EnableShowConfirmExitDialog".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    if ("false".equals(value))
      Main_._EnableShowConfirmExitDialog = false;
    else if ("true".equals(value))
      Main_._EnableShowConfirmExitDialog = true;

    key = "_IconSize".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    // Only 16, 24, 32 and 48 are accepted. Any other value keeps the current Main_._IconSize.
    if ("16".equals(value))
      Main_._IconSize = 16;
    else if ("24".equals(value))
      Main_._IconSize = 24;
    else if ("32".equals(value))
      Main_._IconSize = 32;
    else if ("48".equals(value))
      Main_._IconSize = 48;
    // Runs whether or not a size was given, so GUIU_ always receives the current setting.
    GUIU_.SetIconSize(Main_._IconSize);


    key = "_EnableIconSizeMenu".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    if ("false".equals(value))
      Main_._EnableIconSizeMenu = false;
    else if ("true".equals(value))
      Main_._EnableIconSizeMenu = true;


    key = "_ShowUseThisKeyStoreInTheFuture".toLowerCase();
    value = (String)inputparameters.get(key);
    System.out.println("\n" + key + "=" + value);
    if ("false".equals(value))
      _ShowUseThisKeyStoreInTheFuture = false;
    else if ("true".equals(value))
      _ShowUseThisKeyStoreInTheFuture = true;


    // The superclass receives the lower-cased table with help-url already resolved.
    super.initialize(inputparameters);
  }


  /**
   * After the superclass finishes loading, starts a background thread that compares the running
   * version with the published one.
   */
  public void endOfLoading() {
    super.endOfLoading();

    // Checks in the background whether a newer version has been published
    Runnable r = new Runnable() {
      public void run() {
        AppAssistant ass = getAssistant();
        try {
          URL url = new URL(VERSION_URL);
          HttpURLConnection connection = (HttpURLConnection)url.openConnection();
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          // The whole response is read into memory in 2048-byte chunks, and the connection is
          // disconnected even when reading fails.
          try (InputStream is = connection.getInputStream()) {
            byte[] buffer = new byte[2048];
            int bytesread = 0;
            while ((bytesread = is.read(buffer)) != -1)
              baos.write(buffer, 0, bytesread);
          }
          finally {
            connection.disconnect();
          }

          String s = new String(baos.toByteArray());
          getLogger().debug("Newest version:\n" + s);

          ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
          Properties versionproperties = new Properties();
          // Properties.load from a byte stream decodes the bytes as ISO-8859-1.
          versionproperties.load(bais);
          String majorversion = versionproperties.getProperty("MajorVersion");
          String minorversion = versionproperties.getProperty("MinorVersion");

          // The notice appears when either part differs, so a remote version that is older also
          // triggers it.
          if (!MajorVersion.equals(majorversion) || !minorversion.equals(MinorVersion)) {
            // Indices 0 to 4 fill the {0} to {4} placeholders in the translated message texts.
            Object[] args = {majorversion, minorversion, MajorVersion, MinorVersion, "'" + HOMEPAGE_URL + "'"};
            StringBuffer sb = new StringBuffer();
            sb.append(ass.translateIt("A programnak megjelent az újabb verziója: |        {0}.{1}", args));
            sb.append(ass.translateIt("|Jelenleg futó verzió: |        {2}.{3}", args));
            sb.append(ass.translateIt("|Látogasson el a {4} honlapra| és telepítse a legújabb verziót.", args));

            // Built and shown on the event dispatch thread
            SwingHelper.RunOnEventDispatchThread(new Runnable() {
              public void run() {
                MultiLinePanel multilinepanel = new MultiLinePanel(sb.toString());
                ass.normalAppMessage(Main.this, ass.translateIt("Tájékoztatás"), multilinepanel);
              }
            });
          }
        }
        catch (Throwable t) {
          getLogger().error("Unable to determine newest version from " + VERSION_URL, t);
        }
      }
    };
    Thread t = new Thread(r);
    t.start();
  }


  /**
   * Clearing the signature first keeps GetXMLSignature from returning a signature made for earlier
   * text.
   */
  public static void SetXmlText(String xmltext) {
    XML_SIGNATURE = null;
    XML_TEXT = xmltext;
  }


  /**
   * The listener is called synchronously on the caller's thread, only when the signature is
   * non-empty and a listener is registered. The event is named "XmlSignatureReady", with a null
   * old value and the signature as the new value.
   */
  public void setXmlSignature(String xmlsigstr) {
    XML_SIGNATURE = xmlsigstr;
    if (!UTIL_.Empty(XML_SIGNATURE))
      if (XmlSignatureReadyListener != null)
        XmlSignatureReadyListener.propertyChange(new PropertyChangeEvent(this, "XmlSignatureReady", null, XML_SIGNATURE));
  }


  public static String GetXMLSignature() {
    return XML_SIGNATURE;
  }


  /**
   * Replaces any earlier listener; passing null stops notifications.
   */
  public void addXmlSignatureReadyListener(PropertyChangeListener listener) {
    this.XmlSignatureReadyListener = listener;
  }


  public String getApplicationName() {
    // The Hungarian text is a key translated by the assistant.
    return getAssistant().translateIt("FIRA Elektronikus Aláírás Termék");
  }

}
