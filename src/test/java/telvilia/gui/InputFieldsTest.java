/*
 * Checks the input fields directly, outside any form. Each test builds fields and drives them on
 * the event thread through edt, and compares the text, value or popup state they show afterwards.
 * Most tests feed input through the field's Document or by calling its focus and mouse listeners.
 * One test uses a java.awt.Robot for real mouse and key events, and one opens a modal editor from
 * a key press and closes it again. The static app gives the fields an application object whose
 * only real member is its assistant, and closeFrame disposes the window that show opened.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

import hu.telvilia.epa.client.AppAssistant_;
import telvilia.sql.DCT;
import telvilia.sql.server.LocalJDBC;

/** The input fields as a form uses them: typing, focus, popups and the values read back. */
public class InputFieldsTest {

    /**
     * Like Runnable, but the body may throw checked exceptions, so the tests can call field
     * methods that declare them.
     */
    interface Body { void run() throws Exception; }

    /**
     * Runs body on the event dispatch thread and waits for it. Whatever it throws is carried back
     * and rethrown on the calling test thread, so a failed assertion inside fails the test with
     * its own message.
     */
    static void edt(final Body body) throws Exception {
        // One-element arrays because the anonymous Runnable can only capture effectively final
        // locals; they carry the throwable out of it.
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try { body.run(); }
                catch (Exception e) { failure[0] = e; }
                catch (Error e) { error[0] = e; }
            }
        });
        // Errors, which include JUnit's AssertionError, are rethrown before exceptions and
        // unchanged, not wrapped.
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Created once and shared by every test in the class; app() builds it lazily on first use.
     */
    static telvilia.ext.client.App App;

    /** The program's own assistant, on an application that offers nothing else. */
    static telvilia.ext.client.App app() {
        if (App == null) {
            // The assistant needs the App in its constructor, so the proxy is created first and
            // reads ass[0] only when getAssistant is called; until the assignment below, that call
            // would answer null.
            final AppAssistant_[] ass = new AppAssistant_[1];
            // Every method other than getAssistant answers null, so only methods with an object
            // return type may be called on this App; for a primitive return type, Proxy throws
            // NullPointerException.
            App = (telvilia.ext.client.App) java.lang.reflect.Proxy.newProxyInstance(
                InputFieldsTest.class.getClassLoader(), new Class[] { telvilia.ext.client.App.class },
                (proxy, method, args) -> method.getName().equals("getAssistant") ? ass[0] : null);
            ass[0] = new AppAssistant_(App);
        }
        return App;
    }

    /**
     * The window opened by the latest show; a second show replaces it without disposing the first.
     */
    JFrame frame;

    @After
    public void closeFrame() throws Exception {
        // frame stays null in tests that show nothing.
        edt(() -> { if (frame != null) frame.dispose(); });
    }

    /** Shows the component in a window, as a form does. */
    void show(Component c) {
        frame = new JFrame();
        JPanel p = new JPanel();
        p.add(c);
        frame.getContentPane().add(p);
        frame.setLocation(100, 100);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Inserts each character at the current end of the text, one at a time, so the field's mask
     * and filters judge every keystroke as if it were typed. The caret is ignored.
     */
    static void type(InputTextField f, String keys) throws Exception {
        Document d = f.getDocument();
        for (char ch : keys.toCharArray()) d.insertString(f.getText().length(), String.valueOf(ch), null);
    }

    /**
     * Calls mouseClicked on each listener directly instead of queueing an event, so the click
     * takes effect at once, even on a component that lies under a popup.
     */
    static void click(Component c) {
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
        for (MouseListener ml : c.getMouseListeners()) ml.mouseClicked(e);
    }

    /**
     * Depth-first search for the first JLabel whose text equals text exactly and which is showing.
     * Labels on hidden cards or in hidden popups are skipped, so only a key that is on screen
     * matches. Returns null if there is none.
     */
    static JLabel findLabel(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && text.equals(((JLabel) k).getText()) && k.isShowing()) return (JLabel) k;
            if (k instanceof Container) {
                JLabel l = findLabel((Container) k, text);
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void textFieldMaskNumericFocusColoursAndEditMenu() throws Exception {
        edt(() -> {
            // edit mask: literals are put in by the field, letters refused at digit positions
            InputTextField code = new InputTextField("", 5, true, "Kód", "99-99");
            // With the mask 99-99, typing 1,a,2,3,4 refuses 'a' and puts the dash in after two
            // digits, giving "12-34". The next typed 5 finds no free slot and is dropped.
            type(code, "1a234");
            assertEquals("12-34", code.getText());
            type(code, "5");
            assertEquals("12-34", code.getText());
            // a pasted value goes through the same mask, each character into the next slot
            InputTextField pasted = new InputTextField("", 5, true, "Kód", "99-99");
            // The whole string is inserted in one call here, not one character at a time.
            pasted.getDocument().insertString(0, "1234", null);
            assertEquals("12-34", pasted.getText());

            // a quoted mask letter is a literal, not an editable position
            InputTextField quoted = new InputTextField("", 3, true, "Kód", "'A99");
            type(quoted, "12");
            assertEquals("A12", quoted.getText());

            // numeric input is grouped by the mask and refuses letters
            InputTextField amount = new InputTextField("", 10, "integer");
            // 'x' is refused and the seven digits are grouped in threes from the right: 1 234 567.
            // getText returns the grouped display, getTheText the bare digits.
            type(amount, "12x34567");
            String g = String.valueOf(GUI_.GROUPING_SEPARATOR);
            assertEquals("1" + g + "234" + g + "567", amount.getText());
            assertEquals("1234567", amount.getTheText());

            // focus colours come and go with the focus
            Color unfocused = amount.getBackground();
            // The listener methods are called directly, so no real keyboard focus or shown window
            // is needed.
            amount.focusGained(new FocusEvent(amount, FocusEvent.FOCUS_GAINED));
            assertTrue(amount.isFocused());
            assertFalse(unfocused.equals(amount.getBackground()));
            amount.focusLost(new FocusEvent(amount, FocusEvent.FOCUS_LOST));
            assertEquals(unfocused, amount.getBackground());

            // the edit popup menu's "select all" selects the text
            InputTextField text = new InputTextField("alma", 10);
            text.activatePopupMenu(app().getAssistant());
            JMenuItem selectall = null;
            // The menu item is found by its action command, not by its label.
            for (Component k : text.ActivatedPopupMenu.getComponents())
                if (k instanceof JMenuItem && "selectall".equals(((JMenuItem) k).getActionCommand())) selectall = (JMenuItem) k;
            assertNotNull(selectall);
            selectall.doClick();
            assertEquals("alma", text.getSelectedText());
        });
    }

    @Test
    public void logicalComboAndFieldBuiltFromComponentInfo() throws Exception {
        edt(() -> {
            InputLogicalField logical = new InputLogicalField();
            // Both logical texts come from UTIL_.StringValueOfLogical, so the test does not depend
            // on how true and false are spelled.
            String yes = telvilia.util.UTIL_.StringValueOfLogical(true);
            logical.setTheText(yes);
            assertTrue(logical.isSelected());
            assertEquals(yes, logical.getTheText());
            logical.setTheText(telvilia.util.UTIL_.StringValueOfLogical(false));
            assertFalse(logical.isSelected());

            InputComboField combo = new InputComboField();
            // addItem takes the ID first and the shown text second. setSelectedID selects by ID,
            // getSelectedText returns the shown text and getTheText returns the ID.
            combo.addItem("1", "egy");
            combo.addItem("2", "kettő");
            combo.setSelectedID("2");
            assertEquals("kettő", combo.getSelectedText());
            assertEquals("2", combo.getTheText());
            // it follows its own focus
            combo.focusGained(new FocusEvent(combo, FocusEvent.FOCUS_GAINED));
            assertTrue(combo.isFocused());

            ComboBoxWithID ids = new ComboBoxWithID();
            // The reverse lookup: a shown text is selected, and its ID is read back.
            ids.addItem("a", "Alfa");
            ids.addItem("b", "Béta");
            ids.setSelectedText("Béta");
            assertEquals("b", ids.getSelectedID());
            assertFalse(ids.containsID("c"));

            // The 'Component' property names the class to build, and CryptType is read back from
            // the built field.
            InputField f = InputFieldComponentFactory.Produce("<PROPERTIES>"
                + "<PROPERTY key='Component' value='telvilia.gui.InputPasswordField'/>"
                + "<PROPERTY key='CryptType' value='none'/></PROPERTIES>", null, null, null);
            assertTrue(f instanceof InputPasswordField);
            assertEquals("none", ((InputPasswordField) f).getCryptType());
            try {
                InputFieldComponentFactory.Produce("<PROPERTIES><PROPERTY key='Component' value='telvilia.gui.NoSuchField'/></PROPERTIES>", null, null, null);
                // Thrown inside the try, but AssertionError is not an SqlException, so the catch
                // below does not swallow it.
                throw new AssertionError("an unknown component class must be refused");
            } catch (telvilia.sql.SqlException expected) {
            }
        });
    }

    @Test
    public void dateFieldPopupCalendarPicksADayAndRejectsImpossibleDates() throws Exception {
        edt(() -> {
            InputDateField f = new InputDateField();
            // The field has to be showing, because the calendar checks below use
            // getLocationOnScreen, which fails on a component that is not on screen.
            show(f);
            f.setTheText("2024-02-10");
            // A text with only a date is read back with the time part 00:00:00.
            assertEquals("2024-02-10 00:00:00", f.getTheText());

            // the calendar drops down under the field, again on each showing, and hides
            f.displayPopup();
            // The same PopupCalendar instance is shown again after hidePopup.
            PopupCalendar cal = f.Calenda;
            assertTrue(cal.isShowing());
            // The calendar's top-left corner is exactly at the field's bottom-left corner on
            // screen.
            assertEquals(f.getLocationOnScreen().y + f.getHeight(), cal.getLocationOnScreen().y);
            assertEquals(f.getLocationOnScreen().x, cal.getLocationOnScreen().x);
            f.hidePopup();
            assertFalse(cal.isShowing());
            f.displayPopup();
            assertTrue(cal.isShowing());

            // a click on a day takes that day and closes the calendar
            click(findLabel(cal, "15"));
            assertEquals("2024-02-15 00:00:00", f.getTheText());
            assertFalse(cal.isShowing());

            // an impossible date is not rolled over into another one
            f.setTheText("2024-13-45");
            // The whole value is dropped: the text reads back empty and getDate answers null.
            assertEquals("", f.getTheText());
            assertNull(f.getDate());
            // a date deleted by the user is gone, not kept from before
            f.setTheText("2024-02-10");
            f.getDocument().remove(0, f.getDocument().getLength());
            assertEquals("", f.getTheText());
            assertNull(f.getDate());
            // A text made by the field's own formatter must be accepted as valid content.
            f.setText(f.getFormatter().format(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime()));
            assertTrue(f.isValidContent());

            // the date-time-millis field keeps its milliseconds
            InputDateTimeMillisField m = new InputDateTimeMillisField();
            m.setDate(Timestamp.valueOf("2024-02-10 12:30:45.250"));
            assertEquals(Timestamp.valueOf("2024-02-10 12:30:45.250").getTime(), m.getDate().getTime());
            String text = m.getTheText();
            m.setTheText("");
            // Setting the value to its own text must keep the .250 milliseconds through the round
            // trip.
            m.setTheText(text);
            assertEquals(Timestamp.valueOf("2024-02-10 12:30:45.250").getTime(), m.getDate().getTime());

            InputDateTimeField dt = new InputDateTimeField();
            dt.setTheText("2024-02-10 08:05:00");
            assertEquals("2024-02-10 08:05:00", dt.getTheText());

            // each field is as wide as its own mask, whichever class loaded last
            assertEquals(m.getMask().length(), InputDateTimeMillisField.GetPreferredVisibleColumns());
            assertEquals(m.getMask().length(), new InputDateTimeMillisField().getColumns());
            assertEquals(f.getMask().length(), new InputDateField().getColumns());
        });
    }

    @Test
    public void altRightTurnsTheMonthOfADateFieldInARowPanel() throws Exception {
        edt(() -> {
            InputDateField f = new InputDateField();
            RowPanel row = new RowPanel();
            row.addLeft(new JLabel("Dátum"));
            row.addRight(f);
            show(row);
            // room for the calendar inside the window, as in a form
            frame.setSize(500, 400);
            frame.validate();
            f.displayPopup();
            // typing leaves the form to be laid out again while the calendar shows
            f.setTheText("2024-02-10");
            int month = f.Calenda.FirstDayOfActualMonth.get(Calendar.MONTH);
            // Dispatched through the component, so the field handles it like a real key press.
            // Alt+Right moves the calendar one month on.
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
            // Modulo 12 because Calendar.MONTH is zero-based: February is 1 and the expected value
            // is 2, and December, 11, would wrap to 0.
            assertEquals((month + 1) % 12, f.Calenda.FirstDayOfActualMonth.get(Calendar.MONTH));
            assertTrue(f.Calenda.isShowing());
        });
    }

    @Test
    public void colourFieldPopupAndBadColour() throws Exception {
        edt(() -> {
            InputColorField f = new InputColorField(new Color(10, 20, 30));
            // With this popup type the popup is the colour input panel CoCo, whose Red, Green and
            // Blue fields are typed into in a later test.
            f.setPopupType(InputColorField.POPUP_ColorInputPanel);
            show(f);
            assertEquals(new Color(10, 20, 30), f.getColor());

            f.showPopup();
            assertTrue(f.CoCo.isShowing());
            f.hidePopup();
            assertFalse(f.CoCo.isShowing());

            // The text form of a colour is "r,g,b", with decimal components.
            f.setText("1,2,3");
            assertTrue(f.isValidContent());
            assertEquals(new Color(1, 2, 3), f.getColor());
            // a colour the text does not describe is flagged, not turned into grey
            f.setText("300,a,1");
            assertFalse(f.isValidContent());
            // Losing focus leaves the invalid text as it is.
            f.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
            assertEquals("300,a,1", f.getText());
        });
    }

    /** Clicks the middle of the component and types the digits over its text, as a user does. */
    static void clickAndType(java.awt.Robot robot, Component c, String keys) throws Exception {
        // The screen position is read on the event thread, while the Robot calls stay off it,
        // because Robot.waitForIdle may not be called on the event dispatch thread.
        final java.awt.Point[] at = new java.awt.Point[1];
        edt(() -> {
            at[0] = c.getLocationOnScreen();
            at[0].translate(c.getWidth() / 2, c.getHeight() / 2);
        });
        robot.mouseMove(at[0].x, at[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // Ctrl+A: the typed keys replace the text
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_A);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        for (char ch : keys.toCharArray()) {
            // VK_0 to VK_9 follow each other, so this maps the digits '0' to '9' to their key
            // codes. Keys should therefore hold only digits.
            robot.keyPress(KeyEvent.VK_0 + ch - '0');
            robot.keyRelease(KeyEvent.VK_0 + ch - '0');
        }
        robot.waitForIdle();
    }

    @Test
    public void colourPopupFieldsTakeTypedValues() throws Exception {
        final InputColorField[] f = new InputColorField[1];
        edt(() -> {
            f[0] = new InputColorField(new Color(10, 20, 30));
            f[0].setPopupType(InputColorField.POPUP_ColorInputPanel);
            JPanel p = new JPanel();
            p.add(f[0]);
            p.add(new InputTextField(5));
            show(p);
            frame.setSize(400, 300);
            frame.validate();
        });
        java.awt.Robot robot = new java.awt.Robot();
        robot.waitForIdle();
        // No keys: the click alone opens the colour popup.
        clickAndType(robot, f[0], "");
        assertTrue(f[0].CoCo.isShowing());
        clickAndType(robot, f[0].CoCo.Red, "255");
        clickAndType(robot, f[0].CoCo.Green, "128");
        clickAndType(robot, f[0].CoCo.Blue, "0");
        edt(() -> {
            assertTrue(f[0].CoCo.isShowing());
            assertEquals(new Color(255, 128, 0), f[0].getColor());
        });
        // each digit counts as typed; 300 is out of range and the colour keeps 30
        clickAndType(robot, f[0].CoCo.Red, "300");
        // As the digits are typed, red goes to 3, then 30; 300 is refused, so red stays 30.
        edt(() -> assertEquals(new Color(30, 128, 0), f[0].getColor()));
    }

    @Test
    public void passwordTypedOnTheShuffledMouseKeyboard() throws Exception {
        edt(() -> {
            // typed in plain, stored encoded, read back
            InputPasswordField plain = new InputPasswordField(10);
            // With base64, getTheText returns the encoded form. setTheText takes that stored form,
            // and getDecodedPassword gives the plain characters back.
            plain.setCryptType("base64");
            plain.setText("titok");
            String stored = plain.getTheText();
            assertFalse("titok".equals(stored));
            plain.setText("");
            plain.setTheText(stored);
            assertEquals("titok", new String(plain.getDecodedPassword()));

            // the confirmation must match
            InputPassword2Field two = new InputPassword2Field(app(), 10);
            // After setText the content is valid; changing only the first entry to "abd" makes the
            // two differ and the content invalid.
            two.setText("abc");
            assertTrue(two.isValidContent());
            two.getPasswordField1().setText("abd");
            assertFalse(two.isValidContent());

            InputPasswordFieldOnPanel pf = new InputPasswordFieldOnPanel(10);
            show(pf);
            pf.showPopup();
            assertTrue(pf.PasswordPopup.isShowing());
            // the keys are labels wherever the shuffle put them
            click(findLabel(pf.PasswordPopup, "a"));
            click(findLabel(pf.PasswordPopup, "b"));
            assertEquals("ab", new String(pf.getDecodedPassword()));
            // "DEL" removes the last character, leaving "a".
            click(findLabel(pf.PasswordPopup, "DEL"));
            assertEquals("a", new String(pf.getDecodedPassword()));
            // the "ABC" card shows the capitals
            click(findLabel(pf.PasswordPopup, "ABC"));
            click(findLabel(pf.PasswordPopup, "Q"));
            assertEquals("aQ", new String(pf.getDecodedPassword()));
            pf.hidePopup();
            assertFalse(pf.PasswordPopup.isShowing());

            InputPasswordFieldWithPopup wp = new InputPasswordFieldWithPopup(10);
            // Disposed here because the next show replaces frame, and closeFrame disposes only the
            // newest window.
            frame.dispose();
            show(wp);
            wp.showPopup();
            click(findLabel(wp.PasswordPopup, "x"));
            // This variant puts the key into its visible text at once and keeps the popup open
            // after the click.
            assertEquals("x", wp.getText());
            assertTrue(wp.PasswordPopup.isShowing());
        });
    }

    @Test
    public void fileNameFieldTakesTheFileApprovedInTheChooser() throws Exception {
        // A real file, so the chooser can preselect and approve it; it is deleted in finally even
        // if an assertion fails.
        final File file = File.createTempFile("guitest", ".txt");
        try {
            edt(() -> {
                final InputFileNameField f = new InputFileNameField();
                final Object[] approved = new Object[1];
                f.addPropertyChangeListener(InputFileNameField.PROPERTY_FILE_APPROVED, e -> approved[0] = e.getNewValue());
                f.setTheText(file.getAbsolutePath());
                // the modal dialog's own event loop runs this: approve the preselected file
                SwingUtilities.invokeLater(() -> f.getFileChooser().approveSelection());
                f.showFileChooser();
                // Slashes are turned into the platform separator, so the comparison also holds
                // where the separator is a backslash.
                assertEquals(file.getAbsolutePath(), f.getTheText().replace('/', File.separatorChar));
                assertEquals(file.getAbsoluteFile(), approved[0]);

                // A FileChooser made from a directory path starts in that directory.
                FileChooser chooser = new FileChooser(file.getParent());
                assertEquals(file.getParentFile().getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
            });
        } finally {
            file.delete();
        }
    }

    /** The visible dialog of the title, waited for at most 5 s. */
    static javax.swing.JDialog waitForDialog(String title) throws Exception {
        // Polls 100 times, 50 ms apart, for about 5 s, matching the exact title among the showing
        // JDialogs. Returns null on timeout. It sleeps, so it must not run on the event thread.
        for (int n = 0; n < 100; n++) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && title.equals(((javax.swing.JDialog) w).getTitle()))
                    return (javax.swing.JDialog) w;
            Thread.sleep(50);
        }
        return null;
    }

    /** The first component of the class in c, of the text if it is a button and text is given. */
    static Component find(Container c, Class<?> clazz, String text) {
        for (Component k : c.getComponents()) {
            // Pre-order, depth-first search. With text null, any instance of clazz matches; with
            // text given, it must also be an AbstractButton with exactly that text.
            if (clazz.isInstance(k) && (text == null || k instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) k).getText())))
                return k;
            Component found = k instanceof Container ? find((Container) k, clazz, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void textAreasOfAFormEditFullScreenAndTakeTheirSize() throws Exception {
        // a form's text column gets a text area with a full-screen editor, a column whose ComponentInfo
        // names InputTextAreaSized one sized in percents of the screen (Y-percent left to its default)
        DCT dct = new DCT("APP", DCT.DERBY, "", "memory:textareatest", "app", "app",
            "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true");
        LocalJDBC jdbc = new LocalJDBC(dct);
        try {
            // Statements are split on ";". The Glxy rows describe the table, its three columns and
            // their labels, input order and ComponentInfo. A doubled quote is one quote inside the
            // SQL string. Body has ColType 'text' and an empty ComponentInfo, while Sign names
            // InputTextAreaSized with X-percent 30.
            jdbc.executeBatch("CREATE TABLE TstNote (RID INTEGER NOT NULL PRIMARY KEY, Body VARCHAR(2000), Sign VARCHAR(2000));\n"
                + "INSERT INTO GlxyTables VALUES ('TstNote', 'TstNote', 'notes', '');\n"
                + "INSERT INTO GlxyTCD (TableName, ColID, ColName, ColType, ColLength, ColAllowNulls, IsUniqID, IsUniqName, IsRigidReadOnly) VALUES"
                + " ('TstNote', 1, 'RID', 'integer', 10, 'n', 'y', 'n', 'y'), ('TstNote', 2, 'Body', 'text', 2000, 'y', 'n', 'y', 'n'),"
                + " ('TstNote', 3, 'Sign', 'varchar', 2000, 'y', 'n', 'n', 'n');\n"
                + "INSERT INTO GlxyTCV (TableName, FieldName, ForDesc, ForLabel, TabNO, InputOrder, ComponentInfo) VALUES"
                + " ('TstNote', 'RID', 'ID', 'ID', 1, 1, ''), ('TstNote', 'Body', 'note', 'megjegyzés', 1, 2, ''),"
                + " ('TstNote', 'Sign', 'signature', 'aláírás', 1, 3, '<PROPERTIES><PROPERTY key=''Component'' value=''telvilia.gui.InputTextAreaSized''/>"
                + "<PROPERTY key=''X-percent'' value=''30''/></PROPERTIES>')", ";");
            final telvilia.dat.InputManager[] im = new telvilia.dat.InputManager[1];
            // The InputManager builds its fields on the event thread, and they are then looked up
            // by "Table.Column".
            edt(() -> im[0] = new telvilia.dat.InputManager(new JPanel(), "TstNote", app(), jdbc, null, null));
            final InputTextArea body = (InputTextArea) im[0].getInputField("TstNote.Body");
            InputTextAreaSized sign = (InputTextAreaSized) im[0].getInputField("TstNote.Sign");
            java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            // The expected size is 30% of the screen width and 20% of its height. On a 1920x1080
            // screen that is 576x216, with the multiplication done before the integer division.
            assertEquals(new java.awt.Dimension(screen.width * 30 / 100, screen.height * 20 / 100), sign.getScrollPane().getPreferredSize());

            // Alt+Left opens the text in the full-screen editor; its close button writes it back
            edt(() -> {
                show(body);
                body.setTheText("első sor");
            });
            // Queued with invokeLater rather than run with edt: Alt+Left opens a modal dialog, and
            // waiting for it here would block until the dialog closed. The key listeners are
            // called directly on the inner TextArea.
            SwingUtilities.invokeLater(() -> {
                java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(body.TextArea, java.awt.event.KeyEvent.KEY_PRESSED,
                    0, java.awt.event.InputEvent.ALT_DOWN_MASK, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.CHAR_UNDEFINED);
                for (java.awt.event.KeyListener kl : body.TextArea.getKeyListeners()) kl.keyPressed(e);
            });
            final javax.swing.JDialog dialog = waitForDialog("Megjegyzés");
            assertNotNull("the full-screen editor did not open", dialog);
            edt(() -> {
                // The first JTextArea in the dialog is the full-screen editor. Its button "tovább"
                // closes the dialog and writes the text back into body.
                javax.swing.JTextArea full = (javax.swing.JTextArea) find(dialog, javax.swing.JTextArea.class, null);
                assertEquals("első sor", full.getText());
                full.setText("első sor\nmásodik sor");
                ((javax.swing.AbstractButton) find(dialog, javax.swing.AbstractButton.class, "tovább")).doClick();
            });
            assertFalse(dialog.isShowing());
            assertEquals("első sor\nmásodik sor", body.getText());
        } finally {
            // Closed even if an assertion fails above.
            jdbc.close();
        }
    }
}
