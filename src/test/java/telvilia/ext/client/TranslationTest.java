/*
 * Starts Main with a locale argument and reads its frame title, menus and assistant translations.
 * With "en" the Hungarian source texts come out in English. With "de", which has no bundle, they
 * stay Hungarian. changeLocaleTo back to Hungarian restores them and calls updateOnLanguageChange
 * on a LanguageDependentComponent added to the main panel. Every frame is disposed after each test
 * so the next Start looks only at its own window.
 */
package telvilia.ext.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.Frame;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

import telvilia.gui.LanguageDependentComponent;

/**
 * The program's language: Hungarian, its source, unless the locale parameter or changeLocaleTo
 * names another. Run under a display (xvfb-run).
 */
public class TranslationTest {

  @After
  public void closeWindows() {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      frames[i].dispose();
  }

  /**
   * Visible JFrames are searched from the end of the list, and component 0 of the first match's
   * content pane is taken as Main.
   */
  static Main Start(String locale) {
    Main.main(new String[] {"_EnableSplashWindow=false", "_LAF=Metal", "locale=" + locale});
    Frame[] frames = Frame.getFrames();
    for (int i = frames.length - 1; i >= 0; i--)
      if (frames[i].isVisible() && frames[i] instanceof JFrame)
        return (Main)((JFrame)frames[i]).getContentPane().getComponent(0);
    return null;
  }

  @Test
  public void startedInEnglishAndSwitchedBackToHungarian() {
    Main main = Start("en");
    AppAssistant ass = main.getAssistant();
    assertEquals("FIRA Electronic Signature Product", main.getFrame().getTitle());
    assertEquals("File", main.getJMenuBar().getMenu(0).getText());
    assertEquals("Appearance", main.getJMenuBar().getMenu(1).getText());
    assertEquals("Please log in first!", ass.translateIt("Előbb jelentkezzen be!"));
    // The arguments fill {0} and {1} ("5", "1") in the translated text, and the "|" is kept as it
    // stands.
    assertEquals("The XML is too large to display:|5 bytes (at most 1).",
        ass.translateIt("Az XML túl nagy a megjelenítéshez:|{0} bájt (legfeljebb {1}).", new Object[] {"5", "1"}));
    // a text the bundle lacks comes back as it was
    assertEquals("Ez nincs lefordítva", ass.translateIt("Ez nincs lefordítva"));

    final int[] updates = {0};
    // A local label counting its language-change notifications; the shared array lets the inner
    // class update the count.
    class Label extends JLabel implements LanguageDependentComponent {
      public void updateOnLanguageChange() {
        updates[0]++;
      }
    }
    main.getMainPanel().add(new Label());
    ass.changeLocaleTo(new Locale("hu", "HU"));
    // One change of locale notifies the added label exactly once.
    assertEquals(1, updates[0]);
    assertEquals("FIRA Elektronikus Aláírás Termék", main.getFrame().getTitle());
    assertEquals("Fájl", main.getJMenuBar().getMenu(0).getText());
    // The first item of the first menu is translated as well.
    assertEquals("Kilépés", main.getJMenuBar().getMenu(0).getItem(0).getText());
  }

  @Test
  public void aLanguageWithoutBundleKeepsTheHungarianTexts() {
    Main main = Start("de");
    assertEquals("FIRA Elektronikus Aláírás Termék", main.getFrame().getTitle());
    assertEquals("Fájl", main.getJMenuBar().getMenu(0).getText());
    // With no German bundle the assistant returns the Hungarian text unchanged.
    assertTrue(main.getAssistant().translateIt("Kérdés").equals("Kérdés"));
  }

}
