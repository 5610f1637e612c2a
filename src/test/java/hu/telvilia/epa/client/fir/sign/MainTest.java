/*
 * Starts the program through its static main and through the applet path, then walks the resulting
 * Swing windows to check what was built. StartedMain finds the program's component, Find finds a
 * component of a class, and SignIconHeight reads the Sign button's icon height, each by searching
 * component trees. The static flags on Main_ are reset before each test and all frames are
 * disposed after it. This keeps one test's menu or icon-size choice out of the next. It also lets
 * StartedMain take the first visible JFrame that holds a Main without meeting an earlier test's
 * frame.
 */
package hu.telvilia.epa.client.fir.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hu.telvilia.epa.client.Main_;
import hu.telvilia.epa.client.fir.sign.gui.CardsPanel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import telvilia.sql.SqlException;

/**
 * Starts the program as from the command line and as an applet in a browser (an AppletStub
 * handing in the parameters, the applet shown in a frame). Run under a display (xvfb-run).
 */
public class MainTest {

  /**
   * The arguments are in name=value form. appletInitReadsTheParameters splits them on '=' to build
   * the same parameters for its stub, so a value that itself contained '=' would be cut at that
   * point.
   */
  static final String[] ARGS = {"_EnableSplashWindow=false", "_LAF=Metal", "_IconSize=32"};

  /**
   * Main_._EnableMenu and Main_._IconSize are static and outlive a test: mainWithoutMenu switches
   * the menu off, and ARGS sets size 32. Both go back to their starting values here.
   */
  @Before
  public void resetFlags() {
    Main_._EnableMenu = true;
    Main_._IconSize = 16;
  }

  @After
  public void closeWindows() {
    // Disposed frames are no longer visible, so StartedMain in the next test passes over them even
    // if Frame.getFrames still lists them.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].dispose();
  }

  /**
   * The Main that Main.main put into a visible frame.
   */
  static Main StartedMain() {
    // Only visible JFrames are considered, and only the direct children of their content pane. A
    // Main nested deeper is not found, and the result is null when nothing matches.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i].isVisible() && frames[i] instanceof JFrame) {
        Component[] components = ((JFrame)frames[i]).getContentPane().getComponents();
        for (int j = 0; j < components.length; j++)
          if (components[j] instanceof Main)
            return (Main)components[j];
      }
    }
    return null;
  }

  /**
   * Depth-first search in container order. Each child is tested against clazz before the search
   * goes into it, so an outer match wins over an inner one, and the result is null when there is
   * none.
   */
  static Component Find(Container container, Class clazz) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (clazz.isInstance(components[i]))
        return components[i];
      if (components[i] instanceof Container) {
        Component c = Find((Container)components[i], clazz);
        if (c != null)
          return c;
      }
    }
    return null;
  }

  /**
   * The height of the icon of the started program's Sign button.
   */
  static int SignIconHeight(Container container) {
    // Looks for the button whose text is the Sign label. -1 serves both as the final "not found"
    // result and as a subtree's signal to keep searching its siblings.
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton && "Aláírás".equals(((AbstractButton)components[i]).getText()))
        return ((AbstractButton)components[i]).getIcon().getIconHeight();
      int h = components[i] instanceof Container ? SignIconHeight((Container)components[i]) : -1;
      if (h != -1)
        return h;
    }
    return -1;
  }

  @Test
  public void mainOpensTheWindow() {
    // The test relies on the frame being visible once main returns. Because ARGS sets icon size
    // 32, 32 is expected below rather than the 16 set in resetFlags.
    Main.main(ARGS);
    Main main = StartedMain();
    assertNotNull("no visible frame holds the program", main);
    Frame frame = main.getFrame();
    assertTrue(frame.isVisible());
    assertEquals(main.getApplicationName(), frame.getTitle());
    assertNotNull(Find(frame, CardsPanel.class));
    assertNotNull(main.getJMenuBar());
    assertEquals(32, SignIconHeight(frame));
    assertEquals("Metal", main.getCurrentUI());
  }

  @Test
  public void mainWithoutMenu() {
    String[] args = {"_EnableSplashWindow=false", "_LAF=Metal", "_EnableMenu=false"};
    Main.main(args);
    Main main = StartedMain();
    assertNotNull(main);
    assertNull(main.getJMenuBar());
    assertNotNull(Find(main.getFrame(), CardsPanel.class));
  }

  @Test
  public void appletInitReadsTheParameters() throws Exception {
    // Parameter names keep their original case, e.g. "_LAF" maps to "Metal"; the stub's
    // getParameter looks them up exactly as given.
    final Hashtable params = new Hashtable();
    for (int i = 0; i < ARGS.length; i++) {
      String[] kv = ARGS[i].split("=");
      params.put(kv[0], kv[1]);
    }
    // The current directory, as a file URL, serves as both document base and code base.
    final URL base = new File(".").toURI().toURL();

    Main applet = new Main();
    applet.setStub(new AppletStub() {
      public boolean isActive() {
        return true;
      }
      public URL getDocumentBase() {
        return base;
      }
      public URL getCodeBase() {
        return base;
      }
      public String getParameter(String name) {
        return (String)params.get(name);
      }
      public AppletContext getAppletContext() {
        return null;
      }
      public void appletResize(int width, int height) {
      }
    });
    JFrame browser = new JFrame("browser");
    browser.getContentPane().add(applet);
    browser.setSize(800, 600);
    browser.setVisible(true);
    applet.init();
    applet.start();

    // A second copy started from the command line with the same ARGS supplies the values that the
    // applet's model is compared against.
    Main.main(ARGS);
    Main main = StartedMain();
    // Lower-case forms of the argument names: both models are expected to store their input
    // parameters under these keys.
    String[] keys = {"_enablesplashwindow", "_laf", "_iconsize"};
    for (int i = 0; i < keys.length; i++) {
      assertNotNull(applet.getModel().getInputParameter(keys[i]));
      assertEquals(main.getModel().getInputParameter(keys[i]), applet.getModel().getInputParameter(keys[i]));
    }
    assertEquals("Metal", applet.getCurrentUI());
    assertTrue(applet.isApplet());
    assertNotNull(Find(applet, CardsPanel.class));
    // Run as an applet, the program reports the enclosing browser JFrame as its frame.
    assertEquals(browser, applet.getFrame());
  }

  @Test
  public void missingDatabaseSettingsAreRefused() throws Exception {
    // dct-file names a path that does not exist, so newJDBCInstance is expected to throw
    // SqlException. The empty catch then lets the test pass.
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal", "dct-file=no/such/settings.properties"});
    try {
      StartedMain().newJDBCInstance("missing");
      fail("a connection without settings");
    }
    catch (SqlException exc) {
    }
  }

}
