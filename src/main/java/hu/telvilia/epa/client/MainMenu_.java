/*
 * Builds the shared menu bar and handles its actions. Each item gets an action command: quit, the
 * LAF_ and ICONSIZE_ prefixes with a suffix, or help. The single listener, actionPerformed,
 * switches on that command. Every menu text goes through translated, which remembers the Hungarian
 * source, so updateOnLanguageChange can translate it again when the language changes. The
 * constructor calls lafChangedByApp last, after all look-and-feel items exist.
 */
package hu.telvilia.epa.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import telvilia.ext.client.AbstractApp;
import telvilia.ext.client.AbstractAppMenu;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.GUI_;
import telvilia.gui.HtmlPanel;
import telvilia.gui.LanguageDependentComponent;
import telvilia.util.UTIL_;

/**
 * The menu bar of the epa client programs: quit, and the look-and-feel, theme, Substance skin,
 * icon-set and icon-size choices, and the help page named by the help-url parameter.
 */
public class MainMenu_ extends AbstractAppMenu implements ActionListener, LanguageDependentComponent {

  /**
   * The LAF_ and ICONSIZE_ commands carry a suffix, a look-and-feel name or a pixel size, that
   * actionPerformed cuts off after the prefix.
   */
  protected static final String ACTION_QUIT = "QUIT";
  protected static final String ACTION_LAF = "LAF_";
  protected static final String ACTION_ICONSIZE = "ICONSIZE_";
  protected static final String ACTION_HELP = "HELP";
  protected static final String HELP_URL = "help-url";

  protected AbstractApp App;
  protected JMenu IconSizeSubMenu;
  // The menus and items with their Hungarian texts, translated again on a language change
  protected Hashtable SourceTexts = new Hashtable();

  public MainMenu_(AbstractApp app, boolean iconsizemenu) {
    App = app;
    AppAssistant ass = app.getAssistant();

    // Passing each new menu through translated both sets its text now and registers it for later
    // retranslation.
    JMenu filemenu = (JMenu)translated(new JMenu(), "Fájl");
    JMenuItem quititem = translated(new JMenuItem(), "Kilépés");
    quititem.setActionCommand(ACTION_QUIT);
    quititem.addActionListener(this);
    filemenu.add(quititem);
    add(filemenu);

    JMenu lafmenu = (JMenu)translated(new JMenu(), "Megjelenés");
    ButtonGroup group = new ButtonGroup();
    // The items are made for every look-and-feel, since lafChangedByApp reads them; only those
    // this Java has are shown.
    metalMenuItem = createLAFItem(lafmenu, group, "Metal", "Metal", "javax.swing.plaf.metal.MetalLookAndFeel");
    oceanMenuItem = createLAFItem(lafmenu, group, "Ocean", "Ocean", "javax.swing.plaf.metal.MetalLookAndFeel");
    // With a null class name this item is added without the installed check.
    kunstMenuItem = createLAFItem(lafmenu, group, "Kunststoff", "Kunststoff", null);
    nimbusMenuItem = createLAFItem(lafmenu, group, "Nimbus", "Nimbus", "javax.swing.plaf.nimbus.NimbusLookAndFeel");
    motifMenuItem = createLAFItem(lafmenu, group, "Motif", "Motif", "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
    windowsMenuItem = createLAFItem(lafmenu, group, "Windows", "Windows", "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    gtkMenuItem = createLAFItem(lafmenu, group, "GTK", "GTK", "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
    macMenuItem = createLAFItem(lafmenu, group, "Macintosh", "Macintosh", "com.apple.laf.AquaLookAndFeel");

    lafmenu.addSeparator();
    // The submenu is made with text that is already translated; translated then sets the same text
    // again and records the Hungarian source for language changes.
    ThemesSubMenu = new ThemesMenu(ass.translateIt("Témák"), app);
    translated(ThemesSubMenu, "Témák");
    lafmenu.add(ThemesSubMenu);
    if (GUI_.IsSubstanceLAFSupported()) {
      // The Substance items share the look-and-feel button group, so choosing a skin clears the
      // selection among the standard items.
      SubstanceLAFSubMenu = new SubstanceLAFMenu("Substance", app, group);
      lafmenu.add(SubstanceLAFSubMenu);
    }

    IconSetSubMenu = new IconSetMenu(ass.translateIt("Ikonkészlet"), app, false);
    translated(IconSetSubMenu, "Ikonkészlet");
    // An icon set menu without items stays visible but disabled.
    IconSetSubMenu.setEnabled(IconSetSubMenu.getItemCount() > 0);
    lafmenu.add(IconSetSubMenu);

    if (iconsizemenu) {
      IconSizeSubMenu = (JMenu)translated(new JMenu(), "Ikonméret");
      ButtonGroup sizegroup = new ButtonGroup();
      int[] sizes = {16, 24, 32, 48};
      for (int i = 0; i < sizes.length; i++) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(sizes[i] + " x " + sizes[i]);
        // The item matching the current size is preselected: with the default 24, the "24 x 24"
        // item.
        item.setSelected(sizes[i] == Main_._IconSize);
        // The command carries the size, for example ICONSIZE_32, which actionPerformed parses back
        // to 32.
        item.setActionCommand(ACTION_ICONSIZE + sizes[i]);
        item.addActionListener(this);
        sizegroup.add(item);
        IconSizeSubMenu.add(item);
      }
      lafmenu.add(IconSizeSubMenu);
    }
    add(lafmenu);

    // Main.initialize has removed help-url when it is "none"
    if (!UTIL_.Empty(app.getModel().getInputParameter(HELP_URL))) {
      JMenu helpmenu = (JMenu)translated(new JMenu(), "Súgó");
      JMenuItem helpitem = translated(new JMenuItem(), "Súgó");
      helpitem.setActionCommand(ACTION_HELP);
      helpitem.addActionListener(this);
      helpmenu.add(helpitem);
      add(helpmenu);
    }

    // Called after every look-and-feel field is assigned, including items that were not added to
    // the menu.
    lafChangedByApp(app);
  }

  /**
   * The item with the translation of text, kept for updateOnLanguageChange.
   */
  protected JMenuItem translated(JMenuItem item, String text) {
    // The item itself is the Hashtable key. Registering the same item again replaces its source
    // text, so each item is retranslated once.
    item.setText(App.getAssistant().translateIt(text));
    SourceTexts.put(item, text);
    return item;
  }

  public void updateOnLanguageChange() {
    // Translates again from the stored Hungarian source, not the item's current text, so switching
    // languages back and forth always starts from the original.
    Enumeration items = SourceTexts.keys();
    while (items.hasMoreElements()) {
      JMenuItem item = (JMenuItem)items.nextElement();
      item.setText(App.getAssistant().translateIt((String)SourceTexts.get(item)));
    }
  }

  /**
   * The item is added to the menu only when the look-and-feel is installed in this Java (a null
   * class name: always).
   */
  protected JRadioButtonMenuItem createLAFItem(JMenu menu, ButtonGroup group, String text, String lafname, String lafclassname) {
    // The item is always created and returned so that its field is set; only installed
    // look-and-feels join the group and the menu.
    JRadioButtonMenuItem item = new JRadioButtonMenuItem(text);
    item.setActionCommand(ACTION_LAF + lafname);
    item.addActionListener(this);
    if (lafclassname == null || IsInstalled(lafclassname)) {
      group.add(item);
      menu.add(item);
    }
    return item;
  }

  protected static boolean IsInstalled(String lafclassname) {
    // Exact match against the class names of the look-and-feels that UIManager reports as
    // installed.
    UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
    for (int i = 0; i < infos.length; i++)
      if (infos[i].getClassName().equals(lafclassname))
        return true;
    return false;
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals(ACTION_QUIT)) {
      App.endOfUsingWithConfirm();
    }
    else if (command.startsWith(ACTION_LAF)) {
      // A refused look-and-feel puts the selection back
      if (!App.lafSelectedAction(command.substring(ACTION_LAF.length())))
        lafChangedByApp(App);
    }
    else if (command.startsWith(ACTION_ICONSIZE)) {
      // Example: ICONSIZE_48 gives 48. Main_._IconSize drives the preselection when the menu is
      // built again. GUIU_.IconSize is what Sized scales to when updateComponentTreeUI makes the
      // buttons ask for their icons again.
      int size = Integer.parseInt(command.substring(ACTION_ICONSIZE.length()));
      Main_._IconSize = size;
      GUIU_.SetIconSize(size);
      SwingUtilities.updateComponentTreeUI(App.getRootComponent());
    }
    else if (command.equals(ACTION_HELP)) {
      showHelp();
    }
  }

  /**
   * The help-url page in a window of its own.
   */
  protected void showHelp() {
    // A malformed help-url or a page that cannot load ends in the catch, which shows the error
    // together with the URL.
    AppAssistant ass = App.getAssistant();
    String helpurl = App.getModel().getInputParameter(HELP_URL);
    try {
      HtmlPanel htmlpanel = new HtmlPanel(new URL(helpurl));
      // The dialog is not modal, so the program can be used while the help is open; it is 700 by
      // 500 and centred on the frame.
      JDialog dialog = new JDialog(App.getFrame(), ass.translateIt("Súgó"), false);
      dialog.getContentPane().add(htmlpanel);
      dialog.setSize(700, 500);
      dialog.setLocationRelativeTo(App.getFrame());
      dialog.setVisible(true);
    }
    catch (Exception exc) {
      ass.normalAppError(App.getFrame(), ass.translateIt("A súgó nem tölthető be: ") + helpurl, exc);
    }
  }

  public boolean isHandleAboutOnMacOSX() {
    return true;
  }

  /**
   * The program's name and version.
   */
  public void handleAboutOnMacOSX(AbstractApp app) {
    // Shows the application name followed by its version, in a message box over the frame.
    AppAssistant ass = app.getAssistant();
    ass.normalAppMessage(app.getFrame(), ass.translateIt("Névjegy"),
        app.getApplicationName() + " " + app.getAppVersion());
  }

  public boolean isHandleQuitOnMacOSX() {
    return true;
  }

}
