/*
 * Tests how the help-url start parameter reaches the model and the help menu. Each test starts the
 * application through Main.main with the splash window off and the Metal look. It then either
 * clicks the HELP item and waits for a help dialog to show a page, or checks that the item is
 * absent. Windows are disposed after each test so the next start finds no leftover dialog.
 */
package hu.telvilia.epa.client.fir.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import telvilia.gui.HtmlPanel;

/**
 * The help-url parameter and the help menu. Run under a display (xvfb-run).
 */
public class HelpTest {

  /**
   * Runs once before any test, so every start sends its version check to the local address.
   */
  @BeforeClass
  public static void noVendorHost() {
    // the version check after loading asks this machine, where nothing answers
    System.setProperty(Main.VERSION_URL_PROPERTY, "http://127.0.0.1:9/version.properties");
  }

  @After
  public void closeWindows() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      windows[i].dispose();
  }

  static Main Start(String helpurl) {
    // A null argument passes no help-url at all, which exercises the default page.
    if (helpurl == null)
      Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal"});
    else
      Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal", "help-url=" + helpurl});
    return MainTest.StartedMain();
  }

  /**
   * Chooses the help menu item and returns the page the help window shows.
   */
  static URL ShowHelp(Main main) throws Exception {
    AbstractButton item = ThemeTest.MenuItem(main.getJMenuBar(), "HELP");
    assertNotNull("no help menu item", item);
    ThemeTest.Click(item);
    // the page loads in the background
    for (int n = 0; n < 50; n++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof JDialog && windows[i].isVisible()) {
          HtmlPanel panel = (HtmlPanel)MainTest.Find((JDialog)windows[i], HtmlPanel.class);
          if (panel != null && panel.getJEditorPane().getPage() != null)
            return panel.getJEditorPane().getPage();
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  public void bundledHelpPageByDefault() throws Exception {
    Main main = Start(null);
    // By default the parameter should hold the classpath URL of the bundled page, both as a string
    // in the model and as the page shown.
    URL bundled = getClass().getClassLoader().getResource("resources/epa/client/fir/sign/help/help.html");
    assertNotNull(bundled);
    assertEquals(bundled.toString(), main.getModel().getInputParameter("help-url"));
    assertEquals(bundled, ShowHelp(main));
  }

  @Test
  public void givenHelpPageIsShown() throws Exception {
    File page = File.createTempFile("help", ".html");
    page.deleteOnExit();
    FileWriter writer = new FileWriter(page);
    writer.write("<html><body>own help</body></html>");
    // Closing before the start puts the content on disk before the help window loads it.
    writer.close();
    String url = page.toURI().toURL().toString();
    Main main = Start(url);
    assertEquals(url, main.getModel().getInputParameter("help-url"));
    assertEquals(url, ShowHelp(main).toString());
    page.delete();
  }

  @Test
  public void noneRemovesTheHelp() throws Exception {
    // The value "none" leaves the parameter null in the model and no HELP item in the menu bar.
    Main main = Start("none");
    assertNull(main.getModel().getInputParameter("help-url"));
    assertNull(ThemeTest.MenuItem(main.getJMenuBar(), "HELP"));
  }

}
