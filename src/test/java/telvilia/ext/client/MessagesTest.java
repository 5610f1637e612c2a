/*
 * Starts the signing Main once for the class and finds its content component in the visible
 * JFrame. Through its AppAssistant it drives yes/no questions, information and warning messages,
 * and the non-modal error window with its details and database log. It also covers fatal errors,
 * the status line, the wait cursor and a MemoryMonitor. Blocking dialogs are answered by a helper
 * thread that polls Window.getWindows for the dialog title and clicks a button by its text on the
 * event thread. All tests share TheMain and Ass, and close disposes every frame after the class.
 */
package telvilia.ext.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telvilia.gui.MemoryMonitor;
import telvilia.util.UTIL_;

/**
 * The assistant's dialogs and feedback in the started program; the dialogs are answered by the
 * test. Run under a display (xvfb-run).
 */
public class MessagesTest {

  static Main TheMain;
  static AppAssistant Ass;
  // the database settings file of the start, written by the error window test
  static final String Log = "target/i18n-log" + System.nanoTime();

  @BeforeClass
  public static void start() {
    // No splash window, the Metal look and no exit confirmation, so nothing blocks the start.
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal", "_EnableShowConfirmExitDialog=false", "dct-file=" + Log + ".properties"});
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].isVisible() && frames[i] instanceof javax.swing.JFrame)
        TheMain = (Main)((javax.swing.JFrame)frames[i]).getContentPane().getComponent(0);
    Ass = TheMain.getAssistant();
    // an input field taking the focus clears the status line: let the window settle first
    for (int n = 0; n < 30 && java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null; n++)
      UTIL_.LittleSleep(100);
    UTIL_.LittleSleep(300);
  }

  @AfterClass
  public static void close() {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].dispose();
  }

  /** The visible dialog of the title, waited for at most 10 s. */
  static JDialog WaitForDialog(String title) {
    // 100 tries of 100 ms give the 10 s limit; null means the dialog never showed.
    for (int n = 0; n < 100; n++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++)
        if (windows[i].isShowing() && windows[i] instanceof JDialog && title.equals(((JDialog)windows[i]).getTitle()))
          return (JDialog)windows[i];
      UTIL_.LittleSleep(100);
    }
    return null;
  }

  /**
   * Depth-first search of the component tree: with text null any instance of the class matches,
   * otherwise only an AbstractButton whose text equals it exactly.
   */
  static Component Find(Container container, Class clazz, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      Component c = components[i];
      if (clazz.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))))
        return c;
      if (c instanceof Container) {
        Component found = Find((Container)c, clazz, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static void Click(final JDialog dialog, String buttontext) throws Exception {
    final AbstractButton button = (AbstractButton)Find(dialog, AbstractButton.class, buttontext);
    assertNotNull("button " + buttontext, button);
    // invokeAndWait runs doClick on the event dispatch thread and returns only after the click's
    // handlers have run.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button.doClick();
      }
    });
  }

  /** Answers the question dialog from another thread: askingYesNo blocks until then. */
  static void AnswerLater(final String title, final String buttontext) {
    // Exceptions in the helper thread are dropped; the main thread's assertion on the returned
    // answer decides the test.
    new Thread() {
      public void run() {
        try {
          Click(WaitForDialog(title), buttontext);
        }
        catch (Exception e) {
        }
      }
    }.start();
  }

  @Test
  public void askingYesNoReturnsTheClickedAnswer() {
    // The answer is scheduled before askingYesNo because that call does not return until a button
    // is clicked.
    AnswerLater("Kérdés", "igen");
    assertEquals(AppAssistant.ANSWER_YES, Ass.askingYesNo(TheMain, "Folytatja?"));
    AnswerLater("Kérdés", "nem");
    assertEquals(AppAssistant.ANSWER_NO, Ass.askingYesNo(TheMain, "Folytatja?"));
  }

  @Test
  public void messageAndAlertShowTheirTextWithTheirIcon() throws Exception {
    // The "|" breaks the line: the text area holds "Az első sor", CRLF, "a második sor", and the
    // space after the bar is gone.
    Ass.normalAppMessage(TheMain, "Az első sor| a második sor");
    JDialog dialog = WaitForDialog("Tájékoztatás");
    assertNotNull(dialog);
    JOptionPane pane = (JOptionPane)Find(dialog, JOptionPane.class, null);
    assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
    JTextArea text = (JTextArea)Find(dialog, JTextArea.class, null);
    assertEquals("Az első sor" + UTIL_.CRLF + "a második sor", text.getText());
    Click(dialog, "OK");

    // the icon type given is the one shown
    Ass.normalAppError(TheMain, "Vigyázat", "Csak figyelmeztetés", null, JOptionPane.WARNING_MESSAGE);
    dialog = WaitForDialog("Vigyázat");
    assertEquals(JOptionPane.WARNING_MESSAGE, ((JOptionPane)Find(dialog, JOptionPane.class, null)).getMessageType());
    Click(dialog, "OK");
  }

  @Test
  public void errorWindowShowsTheDetailsAndLogsTheError() throws Exception {
    // logError writes into LogRunError of the settings file's database, here a new Derby database
    File dir = new File(Log);
    dir.getParentFile().mkdirs();
    File settings = new File(dir.getPath() + ".properties");
    FileWriter writer = new FileWriter(settings);
    String url = dir.getAbsolutePath().replace('\\', '/');
    writer.write("Domain=APP\nServerPort=\nServerType=4\nServer=" + url + "\nJDBCDriver=org.apache.derby.jdbc.EmbeddedDriver\n"
        + "JDBCPrefix=jdbc:derby:\nJDBCSuffix=;create=true\nUser=app\nPassword=app\n");
    writer.close();
    try {
      Ass.errorWindow(TheMain, "Hiba a mentéskor", "A fájl nem írható.", new java.io.IOException("disk full"));
      JDialog dialog = WaitForDialog("Hiba a mentéskor");
      assertNotNull(dialog);
      // The error window is not modal, so errorWindow returns and the test can look for it and
      // click it.
      assertFalse(dialog.isModal());
      JTextArea text = (JTextArea)Find(dialog, JTextArea.class, null);
      assertEquals("A fájl nem írható.", text.getText());
      // The details button adds the exception and stack text to the same area, which then names
      // the exception message and this test class.
      Click(dialog, "részletek");
      assertTrue(text.getText().contains("disk full"));
      assertTrue(text.getText().contains("MessagesTest"));
      // The continue button closes the window.
      Click(dialog, "tovább");
      assertFalse(dialog.isShowing());

      String errorinfo = null;
      // The log row is polled up to 100 × 200 ms = 20 s; connection or query errors before the row
      // is there are ignored and the loop tries again.
      for (int n = 0; n < 100 && errorinfo == null; n++) {
        UTIL_.LittleSleep(200);
        try {
          Connection con = DriverManager.getConnection("jdbc:derby:" + url, "app", "app");
          ResultSet rs = con.createStatement().executeQuery("SELECT ErrorInfo, SwModul FROM LogRunError");
          if (rs.next()) {
            errorinfo = rs.getString(1);
            // SwModul holds the Main class name.
            assertEquals(Main.class.getName(), rs.getString(2));
          }
          con.close();
        }
        catch (Exception e) {
        }
      }
      // ErrorInfo is the caption and the message joined by CRLF, without the exception text.
      assertEquals("Hiba a mentéskor" + UTIL_.CRLF + "A fájl nem írható.", errorinfo);
    }
    finally {
      try {
        // Shutting the database down first releases its files so the folder can be deleted.
        DriverManager.getConnection("jdbc:derby:" + url + ";shutdown=true");
      }
      catch (Exception e) {
      }
      Delete(dir);
      settings.delete();
    }
  }

  @Test
  public void fatalAppErrorWaitsForItsButton() {
    // fatalAppError blocks until "kilép" is clicked; afterwards the dialog no longer shows, and
    // the 10 s limit shows the call did not wait until a timeout.
    AnswerLater("Komoly hiba !", "kilép");
    long start = System.currentTimeMillis();
    Ass.fatalAppError(null, "Elfogyott a hely.", null);
    assertNull(WaitForDialogNow("Komoly hiba !"));
    assertTrue(System.currentTimeMillis() - start < 10000);
  }

  static void Delete(File file) {
    File[] files = file.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      Delete(files[i]);
    file.delete();
  }

  /**
   * A single look at the open windows without waiting, so a closed dialog gives null at once.
   */
  static JDialog WaitForDialogNow(String title) {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      if (windows[i].isShowing() && windows[i] instanceof JDialog && title.equals(((JDialog)windows[i]).getTitle()))
        return (JDialog)windows[i];
    return null;
  }

  @Test
  public void waitMessageAndCursorOnTheWindow() throws Exception {
    Ass.waitMessage("Kérem, várjon...");
    assertEquals("Kérem, várjon...", TheMain.getStatusLine().getText());
    // a timed message gives way to the permanent one after its seconds
    Ass.waitMessage("Mentve.", 1);
    UTIL_.LittleSleep(500);
    assertEquals("Mentve.", TheMain.getStatusLine().getText());
    UTIL_.LittleSleep(1000);
    assertEquals("Kérem, várjon...", TheMain.getStatusLine().getText());
    Ass.clearWaitMessage();
    assertEquals("", TheMain.getStatusLine().getText());

    Ass.setWaitCursor();
    // An empty invokeAndWait drains the event queue so the cursor change is applied before it is
    // read.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(Cursor.WAIT_CURSOR, TheMain.getRootComponent().getCursor().getType());
    Ass.setNormalCursor();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(Cursor.DEFAULT_CURSOR, TheMain.getRootComponent().getCursor().getType());
  }

  @Test
  public void memoryMonitorShowsTheMemory() throws Exception {
    javax.swing.JFrame frame = new javax.swing.JFrame();
    javax.swing.JPanel parent = new javax.swing.JPanel(new java.awt.BorderLayout());
    frame.getContentPane().add(parent);
    // The monitor adds its component to parent at CENTER and names its thread with the last
    // argument.
    MemoryMonitor monitor = new MemoryMonitor(TheMain, parent, java.awt.BorderLayout.CENTER, "Monitor of the test");
    try {
      frame.pack();
      frame.setVisible(true);
      // its named thread draws the free (green) and used (red) blocks once the panel shows
      java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(135, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
      boolean green = false, red = false;
      for (int n = 0; n < 50 && !(green && red); n++) {
        UTIL_.LittleSleep(100);
        monitor.getComponent(0).paint(img.getGraphics());
        for (int x = 0; x < 135; x++)
          for (int y = 0; y < 80; y++) {
            green |= img.getRGB(x, y) == java.awt.Color.green.getRGB();
            red |= img.getRGB(x, y) == java.awt.Color.red.getRGB();
          }
      }
      assertTrue("free and used memory drawn", green && red);
      boolean named = false;
      // Ten spare slots allow for threads started between activeCount and enumerate; enumerate
      // returns how many slots it filled.
      Thread[] threads = new Thread[Thread.activeCount() + 10];
      for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
        named |= "Monitor of the test".equals(threads[i].getName());
      assertTrue("the thread has the name given", named);
    }
    finally {
      // Ends the monitor thread and closes its frame even when an assertion failed.
      monitor.stopWork();
      frame.dispose();
    }
  }

}
