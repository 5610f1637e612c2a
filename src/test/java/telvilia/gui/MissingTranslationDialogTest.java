/*
 * Checks that a LingualTranslator backed by a DialogLingualTranslatorHelper asks for a missing
 * translation in a modal dialog, keeps the answer, and writes saved answers into the bundle's
 * properties file. Each translateIt call blocks until the dialog is answered, so AnswerLater first
 * starts a thread that finds the dialog through WaitForDialog. On the event thread it then types
 * the English text into the second InputTextField and clicks the named button, or sends
 * WINDOW_CLOSING when the answer is null. The bundle lives in a fresh directory under target,
 * which cleanUp empties and deletes after each test, also disposing every frame.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import telvilia.ext.LingualTranslator;
import telvilia.util.UTIL_;

/**
 * Collecting missing translations: the translator asks through DialogLingualTranslatorHelper,
 * which the test answers, and the answers are saved into the bundle's file. Run under a display.
 */
public class MissingTranslationDialogTest {

  /**
   * Named with System.nanoTime so each instance gets its own directory; the resource name
   * "target.<dir>.Texts" built from it leads to Texts_en.properties inside it.
   */
  File Dir = new File("target", "i18n-dict" + System.nanoTime());

  @After
  public void cleanUp() {
    // listFiles returns null when the directory was never created, hence the null check in the
    // loop condition.
    File[] files = Dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      files[i].delete();
    // A directory is removed only once it is empty, so its files are deleted first.
    Dir.delete();
    // Also disposes the program window opened by Start, so the next test starts the program again
    // from nothing.
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].dispose();
  }

  /**
   * Up to 100 tries 100 ms apart, about 10 seconds, returning the first showing
   * DialogLingualTranslatorHelper; null if none shows in that time.
   */
  static DialogLingualTranslatorHelper WaitForDialog() {
    for (int n = 0; n < 100; n++) {
      Window[] windows = Window.getWindows();
      for (int i = 0; i < windows.length; i++)
        if (windows[i].isShowing() && windows[i] instanceof DialogLingualTranslatorHelper)
          return (DialogLingualTranslatorHelper)windows[i];
      UTIL_.LittleSleep(100);
    }
    return null;
  }

  /**
   * Depth-first, in the containers' own component order, descending into every Container, so the
   * list order is the on-screen nesting order that index 1 in AnswerLater depends on.
   */
  static void Collect(Container container, Class clazz, java.util.List found) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (clazz.isInstance(components[i]))
        found.add(components[i]);
      if (components[i] instanceof Container)
        Collect((Container)components[i], clazz, found);
    }
  }

  /** On another thread, since the translator waits for the modal dialog. */
  static void AnswerLater(final String english, final String buttontext) {
    new Thread() {
      public void run() {
        final DialogLingualTranslatorHelper dialog = WaitForDialog();
        // With no dialog the thread just ends and the waiting translateIt stays blocked until the
        // test's 60 second timeout.
        if (dialog == null)
          return;
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              if (english == null) {
                // Same as the window's close box: the test expects translateIt to return the
                // source text unchanged.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                return;
              }
              java.util.List fields = new java.util.ArrayList();
              Collect(dialog.getContentPane(), InputTextField.class, fields);
              // the Hungarian text, then the English field
              ((InputTextField)fields.get(1)).setText(english);
              java.util.List buttons = new java.util.ArrayList();
              Collect(dialog.getContentPane(), AbstractButton.class, buttons);
              // Clicks each button whose text equals buttontext exactly, so "next" and "save" must
              // match the dialog's labels as written.
              for (int i = 0; i < buttons.size(); i++)
                if (buttontext.equals(((AbstractButton)buttons.get(i)).getText()))
                  ((AbstractButton)buttons.get(i)).doClick();
            }
          });
        }
        catch (Exception e) {
        }
      }
    }.start();
  }

  /**
   * Starts the program without its splash window under the Metal look and feel, then scans frames
   * from last to first and casts the first component of the first visible JFrame found to Main;
   * null if none is visible.
   */
  static Main Start() {
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal"});
    Frame[] frames = Frame.getFrames();
    for (int i = frames.length - 1; i >= 0; i--)
      if (frames[i].isVisible() && frames[i] instanceof JFrame)
        return (Main)((JFrame)frames[i]).getContentPane().getComponent(0);
    return null;
  }

  @Test(timeout = 60000)
  public void missingTranslationIsAskedOnceAndSaved() throws Exception {
    Main main = Start();
    String resourcename = "target." + Dir.getName() + ".Texts";
    DialogLingualTranslatorHelper helper = new DialogLingualTranslatorHelper(resourcename, main, new Locale[] {Locale.ENGLISH});
    LingualTranslator translator = new LingualTranslator(resourcename, Locale.ENGLISH, helper);

    // Scheduled before translateIt, because translateIt does not return until the dialog is
    // answered.
    AnswerLater("Save", "next");
    assertEquals("Save", translator.translateIt("Mentés"));
    // the answer is kept: no dialog the second time
    assertEquals("Save", translator.translateIt("Mentés"));

    // closed with its X: the text stays as it was, and the caller goes on
    AnswerLater(null, null);
    // Closed without an answer, so "Bezárás" comes back as given and is not saved, as the last
    // assertion shows.
    assertEquals("Bezárás", translator.translateIt("Bezárás"));

    // saving from the dialog writes the answers into the bundle's file
    AnswerLater("Open", "save");
    // If a helper dialog is showing 1.5 seconds after the "save" answer, this closes it so that
    // translateIt at the next step can return.
    new Thread() {
      public void run() {
        UTIL_.LittleSleep(1500);
        DialogLingualTranslatorHelper dialog = WaitForDialog();
        if (dialog != null)
          dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    }.start();
    assertEquals("Open", translator.translateIt("Megnyitás"));
    Properties saved = new Properties();
    InputStream is = new FileInputStream(new File(Dir, "Texts_en.properties"));
    saved.load(is);
    is.close();
    // The answer from the first exchange is written too, so answers given with "next" are kept
    // until a save.
    assertEquals("Save", saved.getProperty("Mentés"));
    assertNull(saved.getProperty("Bezárás"));
  }

}
