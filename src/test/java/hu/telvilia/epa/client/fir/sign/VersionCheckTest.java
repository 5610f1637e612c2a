/*
 * Serves a version.properties from a local HttpServer and checks how the program reacts to it
 * after starting. The class setup points Main's version URL property at the server's system-chosen
 * port. Each test puts the body to serve in Served before calling Start, and the handler counts
 * its calls in Requests. WaitForMessage polls visible dialogs for a MultiLinePanel, which is how
 * an announcement of a newer version is seen. The second test instead gathers ERROR-level events
 * from Main's logger through a temporary appender.
 */
package hu.telvilia.epa.client.fir.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hu.telvilia.cryptosigno.app.common.gui.MultiLinePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The version check after loading, against a version.properties served from this machine.
 * Run under a display (xvfb-run).
 */
public class VersionCheckTest {

  static HttpServer Server;
  static volatile String Served;
  static volatile int Requests;

  @BeforeClass
  public static void serve() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the URL.
    Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    Server.createContext("/version.properties", new HttpHandler() {
      public void handle(HttpExchange exchange) throws java.io.IOException {
        Requests++;
        // Served is read when each request arrives, so a test sets it before starting Main.
        // ISO-8859-1 gives one byte per character.
        byte[] body = Served.getBytes("ISO-8859-1");
        // The declared length must equal the number of bytes written, so it is taken from the
        // encoded body.
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
      }
    });
    Server.start();
    // before Main is loaded: its VERSION_URL is read from this property
    System.setProperty(Main.VERSION_URL_PROPERTY,
        "http://127.0.0.1:" + Server.getAddress().getPort() + "/version.properties");
  }

  @AfterClass
  public static void stop() {
    Server.stop(0);
    System.clearProperty(Main.VERSION_URL_PROPERTY);
  }

  @After
  public void closeWindows() {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      windows[i].dispose();
  }

  static void Start() {
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal"});
  }

  static MultiLinePanel WaitForMessage(long millis) throws InterruptedException {
    // Polls every 100 ms until the deadline and returns null if no visible dialog held a
    // MultiLinePanel in that time.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++) {
        if (windows[i] instanceof JDialog && windows[i].isVisible()) {
          Component c = MainTest.Find((Container)windows[i], MultiLinePanel.class);
          if (c != null)
            return (MultiLinePanel)c;
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  @Test
  public void newerVersionIsAnnounced() throws Exception {
    // With both parts present, the announcement is expected to show them joined by a dot,
    // "1.6.0.2016.01.01", together with the homepage URL.
    Served = "MajorVersion=1.6.0\nMinorVersion=2016.01.01\n";
    Start();
    MultiLinePanel message = WaitForMessage(10000);
    assertNotNull("no message about the new version", message);
    StringBuffer text = new StringBuffer();
    // Each child of the MultiLinePanel is assumed to be a JLabel. The texts are joined with '|' so
    // that a failed assertion prints all the lines.
    Component[] labels = message.getComponents();
    for (int i = 0; i < labels.length; i++)
      text.append(((JLabel)labels[i]).getText()).append('|');
    assertTrue(text.toString(), text.indexOf("1.6.0.2016.01.01") >= 0);
    assertTrue(text.toString(), text.indexOf(Main.HOMEPAGE_URL) >= 0);
  }

  @Test
  public void missingMinorVersionIsOnlyLogged() throws Exception {
    final List errors = new ArrayList();
    AppenderSkeleton appender = new AppenderSkeleton() {
      protected void append(LoggingEvent event) {
        if (event.getLevel().isGreaterOrEqual(Level.ERROR))
          errors.add(event.getRenderedMessage());
      }
      public boolean requiresLayout() {
        return false;
      }
      public void close() {
      }
    };
    // The appender is attached to the logger named after Main's class, so only Main's log events
    // reach the list.
    Logger logger = Logger.getLogger("hu.telvilia.epa.client.fir.sign.Main");
    logger.addAppender(appender);
    try {
      // Without MinorVersion, the program is expected to log exactly one error, beginning "Unable
      // to determine newest version", and show no dialog.
      Served = "MajorVersion=1.5.0\n";
      // The counter is read before starting because the server and its count are shared with the
      // other test; exactly one more request is expected.
      int before = Requests;
      Start();
      // Waits up to about ten seconds for the first error. The 500 ms WaitForMessage afterwards
      // checks that no dialog followed.
      for (int i = 0; i < 100 && errors.isEmpty(); i++)
        Thread.sleep(100);
      assertEquals(before + 1, Requests);
      assertEquals(1, errors.size());
      assertTrue((String)errors.get(0), ((String)errors.get(0)).startsWith("Unable to determine newest version"));
      assertNull(WaitForMessage(500));
    }
    finally {
      // Removing the appender in finally stops it from gathering other tests' events even after a
      // failed assertion.
      logger.removeAppender(appender);
    }
  }

}
