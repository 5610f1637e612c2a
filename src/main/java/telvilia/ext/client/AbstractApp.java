package telvilia.ext.client;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.NoSuchProviderException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffTheme;

import telvilia.cert.PKIManager;
import telvilia.coll.Identity;
import telvilia.coll.Util;
import telvilia.ext.ObfuscatedClass;
import telvilia.gui.GUI_;
import telvilia.gui.StatusLine;
import telvilia.gui.ThemeManager;
import telvilia.gui.plaf.ThemeItem;
import telvilia.gui.plaf.VariableTheme;
import telvilia.sql.DCT;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.util.UTIL_;

/**
 * The application shell: an applet that also runs in its own frame. The start is
 * constructor, setTitleByApplicationName, createFrame (desktop only), then initialize, which keeps
 * the parameters, applies the locale and the look-and-feel, builds the menu, the status line and
 * the main holder panel, shows the window and ends with changeLAFafterLogin and endOfLoading.
 * Subclasses supply the assistant, the menu and the holder panel.
 */
public abstract class AbstractApp extends JApplet implements App, ObfuscatedClass {

  public static boolean DEBUG = false;

  /**
   * Name of the start parameter giving the database settings file read by newJDBCInstance.
   */
  public static final String DCT_FILE_PARAMETER = "dct-file";
  public static final String DCT_FILE_DEFAULT = "telvilia/sql/server/derby.properties";

  // Keys of the look-and-feel saved per user in the configuration file
  protected static final String CFG_LAF = "LAF";
  protected static final String CFG_THEME = "Theme";

  public boolean IsApplet = true;

  protected JWindow SplashWindow;
  protected JFrame AppFrame;
  protected String Title = "";

  protected AppAssistant Assistant;
  protected AppModel Model = new AppModel();
  protected StatusLine AppStatusLine;
  protected JPanel AppMainPanel;
  protected Identity LoginUserIdentity;
  protected PKIManager AppPKIManager;

  /**
   * The menu bar; the menus reach it as App.MainMenu. Null while the menu is disabled.
   */
  protected AbstractAppMenu MainMenu;

  /**
   * The look-and-feel name ("Metal", "Kunststoff", "Ocean", "Motif", "Windows", "GTK", "Nimbus",
   * "Macintosh" or a Substance class name) and the ThemeManager native name of the theme.
   */
  protected String CurrentUI = "";
  protected String CurrentUIThemeName = "";
  protected MetalTheme CurrentTheme;


  /**
   * Applet start: the browser calls init afterwards.
   */
  public AbstractApp() {
    IsApplet = true;
    Assistant = createAssistant();
  }

  public AbstractApp(boolean isapplet, JWindow splashwindow) {
    IsApplet = isapplet;
    SplashWindow = splashwindow;
    // The assistant is needed at once: the title is translated before initialize.
    Assistant = createAssistant();
  }


  // ======================================================== hooks

  /**
   * The concrete assistant; creating it also registers this app for AppAssistant.GetApp().
   */
  protected abstract AppAssistant createAssistant();

  /**
   * The menu bar, or null for none.
   */
  protected abstract AbstractAppMenu createMainMenu();

  /**
   * The panel put in the middle of the window. It may set AppMainPanel.
   */
  protected abstract Container createMainHolderPanel() throws Exception;

  /**
   * Whether endOfUsingWithConfirm asks before quitting.
   */
  protected boolean isShowConfirmExitDialog() {
    return true;
  }

  public abstract String getMediaFolder();

  public abstract String getApplicationName();

  public String getClassName() {
    return getClass().getName();
  }


  // ======================================================== start

  public void setTitleByApplicationName() {
    Title = getApplicationName();
    if (AppFrame != null)
      AppFrame.setTitle(Title);
  }

  /**
   * The desktop window: closing it goes through endOfUsingWithConfirm. It is shown at the end of
   * initialize.
   */
  public void createFrame() {
    AppFrame = new JFrame(Title);
    URL iconurl = IconMage.GetIconMage().getIconResource(getMediaFolder() + "/Icon.gif");
    if (iconurl != null) {
      Image icon = Toolkit.getDefaultToolkit().getImage(iconurl);
      AppFrame.setIconImage(icon);
    }
    AppFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    AppFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        endOfUsingWithConfirm();
      }
    });
    AppFrame.getContentPane().setLayout(new BorderLayout());
    AppFrame.getContentPane().add(this, BorderLayout.CENTER);

    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
    AppFrame.setSize(Math.min(1000, screensize.width), Math.min(750, screensize.height));
    AppFrame.setLocationRelativeTo(null);
  }

  /**
   * Keys arrive lower-cased. Builds and shows the whole window on the event dispatch thread.
   */
  public void initialize(Hashtable inputparameters) {
    Model.setInputParameters(inputparameters);

    activateLogging();

    String locale = Model.getInputParameter("locale");
    if (!UTIL_.Empty(locale)) {
      getAssistant().changeLocaleTo(ParseLocale(locale));
    }

    // Built on another thread, InputTextField's class initialiser and the event thread (under
    // Substance) wait for each other
    SwingHelper.RunOnEventDispatchThread(new Runnable() {
      public void run() {
        buildWindow();
      }
    });

    changeLAFafterLogin();
    endOfLoading();
  }

  /**
   * From the look-and-feel to the shown window; run by initialize on the event dispatch thread.
   */
  protected void buildWindow() {
    initLAF();

    MainMenu = createMainMenu();
    if (MainMenu != null)
      setJMenuBar(MainMenu);

    if (!IsApplet && UTIL_.UnderMacOSX()) {
      try {
        MacOSXAdapter.Register(this);
      }
      catch (Throwable t) {
        getLogger().error("Cannot register in the Mac OS X application menu", t);
      }
    }

    Container contentpane = getContentPane();
    contentpane.setLayout(new BorderLayout());
    AppStatusLine = new StatusLine(getAssistant());
    contentpane.add(AppStatusLine, BorderLayout.SOUTH);
    try {
      contentpane.add(createMainHolderPanel(), BorderLayout.CENTER);
    }
    catch (Exception exc) {
      getLogger().error("Cannot create the main panel", exc);
      getAssistant().fatalAppError(getAssistant().translateIt("Hiba"),
          getAssistant().translateIt("A program nem indítható."), exc);
    }

    if (AppFrame != null) {
      AppFrame.validate();
      AppFrame.setVisible(true);
    }
    else {
      validate();
      repaint();
    }
  }

  /**
   * Starts the telvilia.coll.Util log files in the folder of the user's settings; getLogger writes
   * to the console unless log4j is configured.
   */
  protected void activateLogging() {
    if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
      BasicConfigurator.configure();
    String folder = getAssistant().getPersistentDataFolderName();
    String base = folder + File.separator + getAppShortName().toLowerCase();
    Util.ActivateForApp(getAppShortName(), "INFO", base, base + "_error", base + "_out", "day");
  }

  /**
   * Closes the splash window and sets the normal cursor.
   */
  public void endOfLoading() {
    if (SplashWindow != null) {
      SplashWindow.setVisible(false);
      SplashWindow.dispose();
      SplashWindow = null;
    }
    getAssistant().setNormalCursor();
  }

  public AppModel getModel() {
    return Model;
  }

  public Logger getLogger() {
    return Logger.getLogger(getClassName());
  }

  public JFrame getFrameAsJFrame() {
    Frame frame = getFrame();
    if (frame instanceof JFrame)
      return (JFrame)frame;
    return null;
  }


  // ======================================================== look-and-feel

  /**
   * The default look-and-feel of the start; subclasses read their parameters here.
   */
  protected void initLAF() {
    initLAF(ThemeManager.GetPreferredThemeName());
  }

  /**
   * Metal with the named theme.
   */
  protected void initLAF(String themename) {
    try {
      changeLAF("Metal", ThemeManager.GetTheme(themename), themename);
    }
    catch (Exception exc) {
      getLogger().error("Cannot set the theme " + themename, exc);
    }
  }

  /**
   * Applies the look-and-feel saved for the logged-in user, if any.
   */
  protected void changeLAFafterLogin() {
    String lafname = getAssistant().readConfigParameter(CFG_LAF);
    String themename = getAssistant().readConfigParameter(CFG_THEME);
    if (UTIL_.Empty(lafname))
      return;
    if ((lafname.equals("Metal") || lafname.equals("Kunststoff")) && !UTIL_.Empty(themename)) {
      try {
        changeLAF(lafname, ThemeManager.GetTheme(themename), themename);
      }
      catch (Exception exc) {
        getLogger().error("Cannot set the theme " + themename, exc);
      }
    }
    else
      setNewLAF(lafname);
  }

  public void setNewLAF(String lafname) {
    changeLAF(lafname, null, null);
  }

  public void setNewLAFandTheme(String lafname, MetalTheme theme) {
    changeLAF(lafname, theme, NativeThemeNameOf(theme));
  }

  /**
   * Chosen in the look-and-feel menu; the choice is saved for the user.
   */
  public boolean lafSelectedAction(String lafname) {
    boolean ok = changeLAF(lafname, null, null);
    if (ok)
      saveLAF();
    return ok;
  }

  /**
   * Chosen in the themes menu: Metal or Kunststoff (the current one of the two) with the theme.
   */
  public boolean themeSelectedAction(String nativethemename) {
    String lafname = CurrentUI;
    if (!lafname.equals("Metal") && !lafname.equals("Kunststoff"))
      lafname = "Metal";
    boolean ok = false;
    try {
      ok = changeLAF(lafname, ThemeManager.GetTheme(nativethemename), nativethemename);
    }
    catch (Exception exc) {
      getLogger().error("Cannot set the theme " + nativethemename, exc);
    }
    if (ok)
      saveLAF();
    return ok;
  }

  public boolean substanceLAFSelectedAction(String lafclassname) {
    boolean ok = changeLAF(lafclassname, null, null);
    if (ok)
      saveLAF();
    return ok;
  }

  protected void saveLAF() {
    getAssistant().setAndSaveConfigParameter(CFG_LAF, CurrentUI, false);
    getAssistant().setAndSaveConfigParameter(CFG_THEME, CurrentUIThemeName, false);
  }

  /**
   * Sets the look-and-feel with its theme, then refreshes the window, the icon set and the menu.
   * A null theme gives the look-and-feel's default one. Returns false when it cannot be set.
   */
  protected boolean changeLAF(String lafname, MetalTheme theme, String themename) {
    String classname = lafname;
    if (lafname.equals("Metal")) {
      classname = MetalLookAndFeel.class.getName();
      if (theme == null)
        theme = new DefaultMetalTheme();
    }
    else if (lafname.equals("Ocean")) {
      classname = MetalLookAndFeel.class.getName();
      theme = new OceanTheme();
      themename = "Ocean";
    }
    else if (lafname.equals("Kunststoff")) {
      classname = KunststoffLookAndFeel.class.getName();
      if (theme == null) {
        theme = new KunststoffTheme();
        themename = ThemeManager.GetDefaultThemeName();
      }
    }
    else if (lafname.equals("Motif"))
      classname = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    else if (lafname.equals("Windows"))
      classname = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    else if (lafname.equals("GTK"))
      classname = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
    else if (lafname.equals("Nimbus"))
      classname = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
    else if (lafname.equals("Macintosh"))
      classname = "com.apple.laf.AquaLookAndFeel";
    else
      theme = null;
    if (theme != null && themename == null)
      themename = NativeThemeNameOf(theme);

    // Substance accepts the change only on the event dispatch thread
    final String lafclassname = classname;
    final Throwable[] failure = new Throwable[1];
    try {
      GUI_.BeforeChangeLAF(lafname, theme);
      if (theme != null && lafname.equals("Kunststoff"))
        KunststoffLookAndFeel.setCurrentTheme(theme);
      else if (theme != null)
        MetalLookAndFeel.setCurrentTheme(theme);
      SwingHelper.RunOnEventDispatchThread(new Runnable() {
        public void run() {
          try {
            UIManager.setLookAndFeel(lafclassname);
          }
          catch (Throwable t) {
            failure[0] = t;
          }
        }
      });
    }
    catch (Throwable t) {
      failure[0] = t;
    }
    if (failure[0] != null) {
      getLogger().error("Cannot set the look-and-feel " + lafname, failure[0]);
      return false;
    }
    CurrentUI = lafname;
    CurrentUIThemeName = themename == null ? "" : themename;
    CurrentTheme = theme;
    GUI_.SUBSTANCE_LAF_USED = GUI_.IsSubstanceLAF(lafname);
    GUI_.AfterChangeLAF(lafname, theme);

    // The refresh too, since changeLAFafterLogin runs off the event dispatch thread
    SwingHelper.RunOnEventDispatchThread(new Runnable() {
      public void run() {
        if (MainMenu != null)
          MainMenu.changeLF(AbstractApp.this);
        else {
          AbstractAppMenu.ChangeIconSet(AbstractApp.this);
          SwingUtilities.updateComponentTreeUI(getRootComponent());
        }
      }
    });
    return true;
  }

  /**
   * The ThemeManager name of a theme: the class of a class theme, the name of a theme file.
   */
  protected static String NativeThemeNameOf(MetalTheme theme) {
    if (theme == null)
      return "";
    if (theme instanceof OceanTheme)
      return "Ocean";
    Iterator it = ThemeManager.GetThemeNamesForGroup(null, null).values().iterator();
    while (it.hasNext()) {
      ThemeItem item = (ThemeItem)it.next();
      if (item.IsClass && item.ClassOrThemeName.equals(theme.getClass().getName()))
        return item.NativeName;
      if (!item.IsClass && theme instanceof VariableTheme && item.NativeName.equals(theme.getName()))
        return item.NativeName;
    }
    return theme.getName();
  }

  public String getCurrentUI() {
    return CurrentUI;
  }

  public String getCurrentUIThemeName() {
    return CurrentUIThemeName;
  }

  public MetalTheme getCurrentTheme() {
    return CurrentTheme;
  }

  public AbstractAppMenu getMainMenu() {
    return MainMenu;
  }


  // ======================================================== end

  /**
   * Quits, after asking when the confirm dialog is enabled.
   */
  public void endOfUsingWithConfirm() {
    if (isShowConfirmExitDialog()) {
      int answer = getAssistant().askingYesNoWT(getFrame(), "Kilépés", "Biztosan kilép a programból?");
      if (answer != AppAssistant.ANSWER_YES)
        return;
    }
    endOfUsing();
  }

  /**
   * Quits without asking. An applet only stops; the browser ends it.
   */
  public void endOfUsing() {
    Util.PassivateForApp(getAppShortName());
    if (IsApplet) {
      stop();
      return;
    }
    if (AppFrame != null)
      AppFrame.dispose();
    System.exit(0);
  }


  // ======================================================== App

  public boolean isApplet() {
    return IsApplet;
  }

  public Applet getApplet() {
    return this;
  }

  public App getInstance() {
    return this;
  }

  /**
   * The own frame, or in a browser the frame holding the applet.
   */
  public Frame getFrame() {
    if (AppFrame != null)
      return AppFrame;
    return AppAssistant.GetParentFrame(this);
  }

  public Container getRootComponent() {
    Frame frame = getFrame();
    if (frame != null)
      return frame;
    return this;
  }

  public JPanel getMainPanel() {
    return AppMainPanel;
  }

  public StatusLine getStatusLine() {
    return AppStatusLine;
  }

  public AppAssistant getAssistant() {
    return Assistant;
  }

  public void minimalLoading() {
  }

  public Component getWaitingComponent() {
    return new JLabel(getAssistant().translateIt("Kérem, várjon..."), JLabel.CENTER);
  }

  /**
   * A connection to the database of the settings file (DCT's keys); alias names the requester.
   */
  public JDBC newJDBCInstance(String alias) throws SqlException {
    return newJDBCInstance(alias, null);
  }

  /**
   * As newJDBCInstance(alias), logging in as the given user.
   */
  public JDBC newJDBCInstance(String alias, String user) throws SqlException {
    DCT dct = readDCT();
    if (!UTIL_.Empty(user))
      dct.setProperty("User", user);
    telvilia.sql.server.LocalJDBC jdbc = new telvilia.sql.server.LocalJDBC(dct);
    jdbc.setName(alias);
    return jdbc;
  }

  public void releaseJDBC(JDBC jdbc) throws SqlException {
    if (jdbc != null)
      jdbc.close();
  }

  /**
   * The settings file: the dct-file parameter, else the bundled settings of an embedded Derby
   * database; a file path first, then a classpath resource.
   */
  protected DCT readDCT() throws SqlException {
    String filename = Model.getInputParameter(DCT_FILE_PARAMETER);
    if (UTIL_.Empty(filename))
      filename = DCT_FILE_DEFAULT;

    DCT dct = new DCT();
    try {
      File file = new File(filename);
      InputStream is = file.isFile() ? new FileInputStream(file) : getClass().getClassLoader().getResourceAsStream(filename);
      if (is == null)
        throw new SqlException("AbstractApp.newJDBCInstance", "No database settings file: " + filename);
      try {
        dct.load(is);
      }
      finally {
        is.close();
      }
    }
    catch (SqlException exc) {
      throw exc;
    }
    catch (Exception exc) {
      throw new SqlException(exc);
    }
    return dct;
  }

  public Integer getAppAliasUserCode() {
    return null;
  }

  public Integer getLoginUserCode() {
    return null;
  }

  /**
   * The alias of the logged-in signer; empty before the login.
   */
  public String getLoginUserName() {
    if (LoginUserIdentity == null)
      return "";
    return LoginUserIdentity.getAlias();
  }

  public Identity getLoginUserIdentity() {
    return LoginUserIdentity;
  }

  /**
   * The user logged in; the look-and-feel follows the user's saved one.
   */
  public void setLoginUserIdentity(Identity identity) {
    LoginUserIdentity = identity;
    changeLAFafterLogin();
  }

  public String getLoginUserFirstName() {
    return "";
  }

  public String getLoginUserLastName() {
    return "";
  }

  public String getLoginUserGroupIDs() {
    return "";
  }

  public boolean isHelpSystemActivated() {
    return getHelpBroker() != null;
  }

  public PageFormat getPageFormat() {
    return PrinterJob.getPrinterJob().defaultPage();
  }

  /**
   * The last part of the class name; subclasses name their product.
   */
  public String getAppShortName() {
    String classname = getClassName();
    return classname.substring(classname.lastIndexOf('.') + 1);
  }

  public String getAppFullName() {
    return getApplicationName();
  }

  public String getAppCfgFilename() {
    return getAppShortName().toLowerCase() + ".cfg";
  }

  public HelpBroker getHelpBroker() {
    return null;
  }

  public HelpSet getHelpSet() {
    return null;
  }

  public PKIManager getPKIManager() throws NoSuchProviderException {
    if (AppPKIManager == null)
      AppPKIManager = new PKIManager();
    return AppPKIManager;
  }


  // ======================================================== helpers

  public static void DebugMessage(String message) {
    UTIL_.OUT(message);
  }

  /**
   * "hu", "hu_HU" or "hu-HU".
   */
  public static Locale ParseLocale(String locale) {
    String[] parts = locale.trim().split("[_-]");
    if (parts.length >= 2)
      return new Locale(parts[0], parts[1]);
    return new Locale(parts[0]);
  }


  /**
   * The start parameters, under lower-case keys.
   */
  public static class AppModel {
    protected Hashtable InputParameters = new Hashtable();

    public void setInputParameters(Hashtable inputparameters) {
      InputParameters = inputparameters;
    }

    /**
     * The parameter under the given (lower-case) key, or null.
     */
    public String getInputParameter(String name) {
      return (String)InputParameters.get(name);
    }
  }

}
