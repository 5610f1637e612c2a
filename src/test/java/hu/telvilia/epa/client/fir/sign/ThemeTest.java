/*
 * Starts the program with given look-and-feel and theme arguments, or switches them through its
 * menu, then checks the global Swing state: UIManager, MetalLookAndFeel's current theme, GUI_ and
 * IconMage. The class setup points the version URL at an unused local port and points user.home at
 * a temporary directory. Menu choices written to the settings file therefore land there, and the
 * directory is deleted after the class. Start sets the confirm-exit flag, runs Main.main and
 * reuses MainTest.StartedMain. MenuItem and Find locate menu entries by action command, and Click
 * runs doClick on the event thread so its effects are done before the assertions.
 */
package hu.telvilia.epa.client.fir.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hu.telvilia.cryptosigno.app.gui.DialogLoginGUIComponent;
import hu.telvilia.epa.client.Main_;
import hu.telvilia.epa.client.fir.sign.gui.CardsPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.gui.GUI_;
import telvilia.gui.ThemeManager;
import telvilia.gui.plaf.ThemeItem;
import telvilia.gui.plaf.VariableTheme;

/**
 * Look-and-feel and theme at start and from the menu. Run under a display (xvfb-run).
 */
public class ThemeTest {

  static File Home;

  @BeforeClass
  public static void noVendorHostAndOwnHome() throws Exception {
    // the version check after loading asks this machine, where nothing answers
    System.setProperty(Main.VERSION_URL_PROPERTY, "http://127.0.0.1:9/version.properties");
    // the choices made in the menu are saved in the user's settings file
    Home = Files.createTempDirectory("themetest").toFile();
    System.setProperty("user.home", Home.getPath());
  }

  @AfterClass
  public static void removeHome() throws Exception {
    // walk yields a directory before its contents. Reverse order deletes the files first, since
    // File.delete removes only an empty directory.
    Files.walk(Home.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
  }

  @After
  public void closeWindows() {
    // Window.getWindows also returns dialogs, such as the quit question, not only frames.
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      windows[i].dispose();
  }

  static Main Start(String laf, String theme) {
    // The confirm-exit flag is switched on so that quitFromTheMenuAsks gets a question dialog to
    // find.
    Main_._EnableShowConfirmExitDialog = true;
    // The theme is passed exactly as given; substanceSkinAtStart passes an empty one.
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=" + laf, "_Theme=" + theme});
    return MainTest.StartedMain();
  }

  /**
   * The menu item with the given action command, searched through all menus.
   */
  static AbstractButton MenuItem(JMenuBar menubar, String command) {
    // Menus are searched in menu-bar order and the first item carrying the command wins. The
    // result is null when no item has it.
    for (int i = 0; i < menubar.getMenuCount(); i++) {
      AbstractButton b = Find(menubar.getMenu(i), command);
      if (b != null)
        return b;
    }
    return null;
  }

  static AbstractButton Find(JMenu menu, String command) {
    Component[] items = menu.getMenuComponents();
    for (int i = 0; i < items.length; i++) {
      // A JMenu is itself a JMenuItem, so it is tested first. This makes the search descend into a
      // submenu instead of comparing the submenu's own action command.
      if (items[i] instanceof JMenu) {
        AbstractButton b = Find((JMenu)items[i], command);
        if (b != null)
          return b;
      }
      else if (items[i] instanceof JMenuItem && command.equals(((JMenuItem)items[i]).getActionCommand()))
        return (AbstractButton)items[i];
    }
    return null;
  }

  static void Click(final AbstractButton item) throws Exception {
    // invokeAndWait blocks until the click and its listeners have run on the event thread, so the
    // following assertions see the new state.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        item.doClick();
      }
    });
  }

  @Test
  public void kunststoffWithBlackAndRedAtStart() {
    Main main = Start("Kunststoff", "BlackAndRed");
    assertEquals("Kunststoff", main.getCurrentUI());
    assertEquals("BlackAndRed", main.getCurrentUIThemeName());
    // Under Kunststoff too, the test expects the chosen theme to be installed as
    // MetalLookAndFeel's current theme.
    assertTrue(UIManager.getLookAndFeel() instanceof KunststoffLookAndFeel);
    assertEquals("BlackAndRed", MetalLookAndFeel.getCurrentTheme().getName());
    // the theme's field colours are taken over
    assertEquals(((VariableTheme)main.getCurrentTheme()).getBackFocused(), GUI_.BG_FOCUSED);
  }

  @Test
  public void metalWithGoldAtStart() {
    Main main = Start("Metal", "Gold");
    assertEquals("Metal", main.getCurrentUI());
    assertEquals("Gold", main.getCurrentUIThemeName());
    // Compares the exact class, so a Metal subclass such as Kunststoff would fail this check.
    assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
    assertEquals("Gold", MetalLookAndFeel.getCurrentTheme().getName());
  }

  @Test
  public void unknownThemeFallsBackToThePreferredOne() {
    Main main = Start("Metal", "NoSuchTheme");
    assertEquals("Metal", main.getCurrentUI());
    // An unknown theme name is replaced by ThemeManager's preferred theme, both in the program and
    // in Metal's current theme.
    assertEquals(ThemeManager.GetPreferredThemeName(), main.getCurrentUIThemeName());
    assertEquals(ThemeManager.GetPreferredThemeName(), MetalLookAndFeel.getCurrentTheme().getName());
  }

  @Test
  public void themeAndIconSizeFromTheMenu() throws Exception {
    Main main = Start("Metal", "Gold");
    JMenuBar menubar = main.getJMenuBar();

    // Choosing a theme by its menu command also marks that menu item as selected and switches the
    // icon set to the blue one, as the following assertions check.
    Click(MenuItem(menubar, "DarkBlue"));
    assertEquals("DarkBlue", main.getCurrentUIThemeName());
    assertEquals("DarkBlue", MetalLookAndFeel.getCurrentTheme().getName());
    assertTrue(MenuItem(menubar, "DarkBlue").isSelected());
    // the icon set follows the theme, and the menu's icons come from it
    assertEquals(IconMage.BLUE, IconMage.GetIconMage().getIconSetName());
    assertTrue(MenuItem(menubar, "ACTION_" + IconMage.BLUE).isSelected());
    // A shared image's resource path is resolved through the active icon set; here the file is
    // expected to end in "blue.ok.png".
    assertTrue(IconMage.GetIconMage().getIconResource("telvilia/medias/images/gui/ButtonFactory/ok.png").getPath().endsWith("blue.ok.png"));

    Click(MenuItem(menubar, "ACTION_" + IconMage.BLACK));
    assertEquals(IconMage.BLACK, IconMage.GetIconMage().getIconSetName());

    // the program's buttons take the size at once
    Click(MenuItem(menubar, "ICONSIZE_32"));
    // SignIconHeight reads the icon of the existing Sign button, so the new size must reach
    // buttons that were already built.
    assertEquals(32, MainTest.SignIconHeight(main.getFrame()));
    Click(MenuItem(menubar, "ICONSIZE_16"));
    assertEquals(16, MainTest.SignIconHeight(main.getFrame()));
  }

  /**
   * The theme argument is empty for the Substance skin. The timeout fails the test instead of
   * letting it hang if start-up does not finish.
   */
  @Test(timeout = 60000)
  public void substanceSkinAtStart() {
    String creme = "org.pushingpixels.substance.api.skin.SubstanceCremeCoffeeLookAndFeel";
    Main main = Start(creme, "");
    assertNotNull("no window", main);
    assertEquals(creme, UIManager.getLookAndFeel().getClass().getName());
    assertNotNull(MainTest.Find(main.getFrame(), CardsPanel.class));
  }

  @Test
  public void substanceSkinFromTheMenu() throws Exception {
    Main main = Start("Metal", "Gold");
    JMenuBar menubar = main.getJMenuBar();
    String business = "org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel";
    // Substance skins are expected in the menu with their class names as action commands.
    AbstractButton item = MenuItem(menubar, business);
    assertNotNull("no Substance menu", item);
    Click(item);
    assertEquals(business, main.getCurrentUI());
    assertEquals(business, UIManager.getLookAndFeel().getClass().getName());
    assertTrue(GUI_.SUBSTANCE_LAF_USED);
    // a skin Substance 6 does not have cannot be chosen
    assertFalse(MenuItem(menubar, "org.pushingpixels.substance.api.skin.SubstanceMagmaLookAndFeel").isEnabled());
  }

  @Test
  public void quitFromTheMenuAsks() throws Exception {
    final Main main = Start("Metal", "Gold");
    final AbstractButton quit = MenuItem(main.getJMenuBar(), "QUIT");
    // invokeLater rather than invokeAndWait: the confirm dialog is modal and would hold the call
    // until it closed. The test therefore polls for the dialog from its own thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        quit.doClick();
      }
    });
    JDialog question = null;
    // Up to 100 rounds of 100 ms, about ten seconds. In each round the last visible JDialog found
    // is kept.
    for (int i = 0; i < 100 && question == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++)
        if (windows[j] instanceof JDialog && windows[j].isVisible())
          question = (JDialog)windows[j];
    }
    assertNotNull("quit did not ask", question);
    // closing the question without a yes keeps the program running
    final JDialog dialog = question;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        dialog.dispose();
      }
    });
    // The pause gives any exit that closing the dialog might start time to happen before the frame
    // is checked.
    Thread.sleep(300);
    Frame frame = main.getFrame();
    assertTrue(frame.isDisplayable() && frame.isVisible());
  }

  @Test
  public void everyCatalogueThemeLoads() throws Exception {
    // Each map value is a ThemeItem. Class items must produce an instance of the named class, and
    // the others a theme whose getName equals the native name.
    Iterator it = ThemeManager.GetThemeNamesForGroup(null, null).values().iterator();
    int n = 0;
    while (it.hasNext()) {
      ThemeItem item = (ThemeItem)it.next();
      MetalTheme theme = ThemeManager.GetTheme(item.NativeName);
      if (item.IsClass)
        assertEquals(item.ClassOrThemeName, theme.getClass().getName());
      else
        assertEquals(item.NativeName, theme.getName());
      n++;
    }
    // The catalogue size is pinned to this count, so adding or removing a theme changes the
    // expected number.
    assertEquals(31, n);
  }

  @Test
  public void kunststoffDefaultNameBringsBackKunststoffsOwnTheme() throws Exception {
    // the name saved when Kunststoff is chosen, read back after a restart
    assertEquals(com.incors.plaf.kunststoff.KunststoffTheme.class, ThemeManager.GetTheme(ThemeManager.GetDefaultThemeName()).getClass());
  }

  @Test
  public void savedKeyStorePathKeepsItsBackslashes() {
    // Round trip through the settings file: load, set the keystore path as a global parameter,
    // save, then load again. The Windows-style path must come back unchanged, backslashes
    // included.
    AppAssistant ass = Start("Metal", "Gold").getAssistant();
    Hashtable cfg = ass.loadConfigParameters();
    ass.setGlobalConfigParameter(DialogLoginGUIComponent.CFG_KEYSTORE_FILE, "C:\\Users\\me\\key.p12", cfg);
    ass.saveConfigParameters(cfg);
    assertEquals("C:\\Users\\me\\key.p12", ass.loadConfigParameters().get(DialogLoginGUIComponent.CFG_KEYSTORE_FILE));
  }

}
