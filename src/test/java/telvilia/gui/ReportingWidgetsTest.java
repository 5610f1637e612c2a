/*
 * Exercises widgets of the started program: the licence agreement panel, the multimedia panel, the
 * progress bar, the menu tree and the status line. start launches the program once for the whole
 * class, keeps its Main and AppAssistant in static fields and switches the locale to hu_HU; close
 * disposes every frame afterwards. Work on Swing components goes through InputFieldsTest.edt,
 * while poll repeats a condition from the test thread until asynchronous loading, showing or
 * closing has happened. showLicence wraps a LicenceAgreementPanel in a modal dialog whose OK and
 * Cancel listeners record the answer and dispose it.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hu.telvilia.epa.client.fir.sign.Main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.InProgressThread;

/**
 * The licence agreement, the multimedia panel, the progress bar and the menu tree in the started
 * program; the licence dialog is answered by clicking its buttons. Run under a display (xvfb-run).
 */
public class ReportingWidgetsTest {

    /**
     * Set by start from the content pane of a visible JFrame; the loop does not stop at a match,
     * so the last visible JFrame in getFrames order wins.
     */
    static Main TheMain;
    static AppAssistant Ass;

    @BeforeClass
    public static void start() throws Exception {
        Main.main(new String[] { "_EnableSplashWindow=false", "_LAF=Metal", "_EnableShowConfirmExitDialog=false" });
        for (Frame f : Frame.getFrames())
            if (f.isVisible() && f instanceof JFrame)
                TheMain = (Main) ((JFrame) f).getContentPane().getComponent(0);
        // Shared by every test; the licence test switches language, so it sets hu_HU again at its
        // end, as start does.
        Ass = TheMain.getAssistant();
        InputFieldsTest.edt(() -> Ass.changeLocaleTo(new Locale("hu", "HU")));
    }

    @AfterClass
    public static void close() {
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    interface Condition { boolean holds() throws Exception; }

    /**
     * Up to 100 checks 50 ms apart, about 5 seconds, then one more check inside the assertion, so
     * the state at that moment decides and what becomes the failure message.
     */
    static void poll(Condition c, String what) throws Exception {
        for (int i = 0; i < 100 && !c.holds(); i++) Thread.sleep(50);
        assertTrue(what, c.holds());
    }

    /** Shows the panel in a modal dialog whose answer is the button clicked. */
    static JDialog showLicence(final LicenceAgreementPanel panel, final boolean[] accepted) throws Exception {
        // One-element arrays let the lambdas below assign the dialog and the answer.
        final JDialog[] dialog = new JDialog[1];
        InputFieldsTest.edt(() -> {
            // Modal, owned by the frame that holds TheMain.
            dialog[0] = new JDialog((Frame) SwingUtilities.getWindowAncestor(TheMain), "licenc", true);
            dialog[0].getContentPane().add(panel);
            panel.OkButton.addActionListener(e -> { accepted[0] = true; dialog[0].dispose(); });
            panel.CancelButton.addActionListener(e -> { accepted[0] = false; dialog[0].dispose(); });
            dialog[0].setSize(700, 500);
        });
        // Posted with invokeLater, not invokeAndWait: setVisible on a modal dialog does not return
        // until the dialog is disposed, so waiting for it would block the test thread.
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        // The test goes on only once the dialog is on screen, so the button clicks that follow
        // reach a showing dialog.
        poll(() -> dialog[0].isShowing(), "the licence dialog did not show");
        return dialog[0];
    }

    @Test
    public void licenceShownInTheChosenLanguageAndAnsweredByItsButtons() throws Exception {
        final LicenceAgreementPanel[] panel = new LicenceAgreementPanel[1];
        // Language codes and licence resources are paired by index: "hu" with licence_hu.txt, "en"
        // with licence_en.txt.
        InputFieldsTest.edt(() -> panel[0] = new LicenceAgreementPanel(Ass, "Aláíró 2.0", null, new String[] { "hu", "en" },
            new String[] { "telvilia/gui/licence_hu.txt", "telvilia/gui/licence_en.txt" }));
        final LicenceAgreementPanel p = panel[0];
        boolean[] accepted = new boolean[1];
        JDialog dialog = showLicence(p, accepted);
        assertNotNull(InputFieldsTest.findLabel(p, "Aláíró 2.0"));
        // the current language's licence, read as UTF-8
        assertEquals(0, p.LanguageChooser.getSelectedIndex());
        assertTrue(p.LicenceTextArea.getText().startsWith("Licencszerződés\nA program"));
        assertEquals("kilép", p.CancelButton.getText());

        // picking English retranslates the buttons and loads the English licence
        InputFieldsTest.edt(() -> p.LanguageChooser.setSelectedIndex(1));
        // Changing the selection reloads the licence text at once, so no polling is needed here.
        assertTrue(p.LicenceTextArea.getText().startsWith("Licence agreement"));
        assertEquals("quit", p.CancelButton.getText());
        assertEquals(Locale.ENGLISH, p.LanguageChooser.getSelectedLocale());

        // The OK listener from showLicence sets accepted[0] to true and disposes the dialog.
        InputFieldsTest.edt(() -> p.OkButton.doClick());
        poll(() -> !dialog.isShowing(), "accepting did not close the dialog");
        assertTrue(accepted[0]);

        // the HTML licence is rendered, and quitting answers no
        InputFieldsTest.edt(() -> panel[0] = new LicenceAgreementPanel(Ass, "Aláíró", null, new String[] { "en" },
            new String[] { "telvilia/gui/licence_en.html" }, 0, 0, true));
        final LicenceAgreementPanel h = panel[0];
        // Preset to true so that the false checked after quitting can only come from the Cancel
        // listener.
        accepted[0] = true;
        JDialog htmldialog = showLicence(h, accepted);
        // The document text holds no markup, so containing the sentence but not "<b>" shows the
        // HTML was rendered, not shown as source.
        javax.swing.text.Document doc = h.LicenceHtmlPanel.getJEditorPane().getDocument();
        String shown = doc.getText(0, doc.getLength());
        assertTrue(shown, shown.contains("The right holder permits the use."));
        assertFalse(shown, shown.contains("<b>"));
        InputFieldsTest.edt(() -> h.CancelButton.doClick());
        poll(() -> !htmldialog.isShowing(), "quitting did not close the dialog");
        assertFalse(accepted[0]);
        // Puts back the hu_HU locale that picking English changed, for the tests that follow.
        InputFieldsTest.edt(() -> Ass.changeLocaleTo(new Locale("hu", "HU")));
    }

    @Test
    public void multimediaPanelLoadsItsImageAndShowsAMissingOnesError() throws Exception {
        String name = "telvilia/medias/images/gui/ButtonFactory/filechooser_16.gif";
        // Read straight from the class path so the panel's image size can be compared with the
        // real one.
        BufferedImage expected = ImageIO.read(getClass().getClassLoader().getResource(name));
        // The image arrives asynchronously, hence the poll before anything is checked.
        final MultimediaPanel panel = Ass.loadMultiPanel(name);
        poll(() -> panel.getImage() != null, "the image did not arrive");
        assertEquals(expected.getWidth(), panel.getImageSize().width);
        assertEquals(expected.getHeight(), panel.getImageSize().height);
        // An empty string means no error.
        assertEquals("", panel.getError());

        // A file URL under target that does not exist, so the loader reports an error and the
        // panel holds no image.
        panel.setImageURL(new File("target", "no-such-image.gif").toURI().toURL());
        poll(() -> panel.getError().endsWith("no-such-image.gif image not found."), "no error for a missing image: " + panel.getError());
        assertEquals(null, panel.getImage());

        // a late report from the loader that a newer URL replaced changes nothing
        MultimediaLoaderThread replaced = panel.loaderThread;
        // A new URL replaces the loader thread kept in replaced just before.
        panel.setImageURL(getClass().getClassLoader().getResource(name));
        poll(() -> panel.getImage() != null, "the image did not arrive");
        // Fires an error through the replaced loader's observable after the new image has arrived;
        // the panel must keep its empty error and the new image's size.
        replaced.observable.somethingHappened("ERROR", "late");
        assertEquals("", panel.getError());
        assertEquals(expected.getWidth(), panel.getImageSize().width);
    }

    @Test
    public void progressBarRunsWhileASearchWorksAndStopsEmpty() throws Exception {
        final JPanel holder = new JPanel(new BorderLayout());
        final ProgressBar[] bars = new ProgressBar[1];
        InputFieldsTest.edt(() -> {
            // as the search desk builds it, shown only while in progress
            bars[0] = new ProgressBar();
            // PROGRESS_VISIBLE keeps the bar hidden except while progress runs, checked right
            // after.
            bars[0].setVisibility(ProgressBar.PROGRESS_VISIBLE);
            bars[0].setHolderPanel(holder, BorderLayout.CENTER);
        });
        final ProgressBar bar = bars[0];
        assertFalse(bar.isVisible());
        assertEquals(GUI_.GUI_PROGRESSBAR_DEFAULT_HEIGHT, bar.getPreferredSize().height);

        // driven as SqlExecThread drives it
        InProgressThread progress = new InProgressThread(bar);
        // on comes before start, as the comment above says SqlExecThread does it.
        progress.on();
        progress.start();
        // The bar moves only once the thread is running, so its value is polled.
        poll(() -> bar.getValue() > 0, "the bar did not move");
        assertTrue(bar.isVisible());
        assertEquals(GUI_.FG_GUI_PROGRESSBAR_STARTED, bar.getForeground());
        // stop then off: afterwards the bar is hidden and its value is back at 0.
        progress.stop();
        progress.off();
        assertFalse(bar.isVisible());
        assertEquals(0, bar.getValue());

        // back and forth: up to 100 in steps of 3, then down again
        InputFieldsTest.edt(() -> {
            // From 0, 33 calls reach 99 and the 34th is held at 100; the following call turns back
            // down to 97.
            for (int i = 0; i < 34; i++) bar.inProgress(null);
            assertEquals(100, bar.getValue());
            bar.inProgress(null);
            assertEquals(97, bar.getValue());
        });
    }

    @Test
    public void menuTreeShowsLeavesBoldAfterALookAndFeelChange() throws Exception {
        InputFieldsTest.edt(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Menü");
            DefaultMutableTreeNode file = new DefaultMutableTreeNode("Fájl");
            DefaultMutableTreeNode open = new DefaultMutableTreeNode("Megnyitás");
            root.add(file);
            file.add(open);
            JPanel holder = new JPanel();
            // TreeForMenu puts itself in a JScrollPane added to holder, which the next assertion
            // checks through the viewport's view.
            TreeForMenu tree = new TreeForMenu(TheMain, root, holder);
            assertSame(tree, ((javax.swing.JScrollPane) holder.getComponent(0)).getViewport().getView());

            // Does what a look and feel change does; the menu renderer must survive it.
            SwingUtilities.updateComponentTreeUI(holder);
            assertTrue(tree.getCellRenderer() instanceof TreeCellRendererForMenu);
            Font base = new JLabel().getFont();
            // Called as for a leaf in row 2: bold, two points above the default JLabel font,
            // tooltip equal to the text. The branch below, expanded and not a leaf, keeps the
            // plain default font.
            JLabel leaf = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, open, false, false, true, 2, false);
            assertEquals("Megnyitás", leaf.getText());
            assertEquals("Megnyitás", leaf.getToolTipText());
            assertEquals(Font.BOLD, leaf.getFont().getStyle());
            assertEquals(base.getSize() + 2, leaf.getFont().getSize());
            JLabel branch = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, file, false, true, false, 1, false);
            assertEquals(Font.PLAIN, branch.getFont().getStyle());
            assertEquals(base.getSize(), branch.getFont().getSize());
        });
    }

    @Test
    public void statusLineOfTheStartedProgramIsAsHighAsItsText() throws Exception {
        // its EmptyIcon is shipped; without it the line is 0 pixels high
        InputFieldsTest.edt(() -> assertTrue(TheMain.getStatusLine().getHeight() > 0));
    }
}
