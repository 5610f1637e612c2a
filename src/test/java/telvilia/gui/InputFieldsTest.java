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

/** The input fields as a form uses them: typing, focus, popups and the values read back. */
public class InputFieldsTest {

    interface Body { void run() throws Exception; }

    static void edt(final Body body) throws Exception {
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try { body.run(); }
                catch (Exception e) { failure[0] = e; }
                catch (Error e) { error[0] = e; }
            }
        });
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }

    static telvilia.ext.client.App App;

    /** The program's own assistant, on an application that offers nothing else. */
    static telvilia.ext.client.App app() {
        if (App == null) {
            final AppAssistant_[] ass = new AppAssistant_[1];
            App = (telvilia.ext.client.App) java.lang.reflect.Proxy.newProxyInstance(
                InputFieldsTest.class.getClassLoader(), new Class[] { telvilia.ext.client.App.class },
                (proxy, method, args) -> method.getName().equals("getAssistant") ? ass[0] : null);
            ass[0] = new AppAssistant_(App);
        }
        return App;
    }

    JFrame frame;

    @After
    public void closeFrame() throws Exception {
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

    static void type(InputTextField f, String keys) throws Exception {
        Document d = f.getDocument();
        for (char ch : keys.toCharArray()) d.insertString(f.getText().length(), String.valueOf(ch), null);
    }

    static void click(Component c) {
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
        for (MouseListener ml : c.getMouseListeners()) ml.mouseClicked(e);
    }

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
            type(code, "1a234");
            assertEquals("12-34", code.getText());
            type(code, "5");
            assertEquals("12-34", code.getText());

            // a quoted mask letter is a literal, not an editable position
            InputTextField quoted = new InputTextField("", 3, true, "Kód", "'A99");
            type(quoted, "12");
            assertEquals("A12", quoted.getText());

            // numeric input is grouped by the mask and refuses letters
            InputTextField amount = new InputTextField("", 10, "integer");
            type(amount, "12x34567");
            String g = String.valueOf(GUI_.GROUPING_SEPARATOR);
            assertEquals("1" + g + "234" + g + "567", amount.getText());
            assertEquals("1234567", amount.getTheText());

            // focus colours come and go with the focus
            Color unfocused = amount.getBackground();
            amount.focusGained(new FocusEvent(amount, FocusEvent.FOCUS_GAINED));
            assertTrue(amount.isFocused());
            assertFalse(unfocused.equals(amount.getBackground()));
            amount.focusLost(new FocusEvent(amount, FocusEvent.FOCUS_LOST));
            assertEquals(unfocused, amount.getBackground());

            // the edit popup menu's "select all" selects the text
            InputTextField text = new InputTextField("alma", 10);
            text.activatePopupMenu(app().getAssistant());
            JMenuItem selectall = null;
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
            String yes = telvilia.util.UTIL_.StringValueOfLogical(true);
            logical.setTheText(yes);
            assertTrue(logical.isSelected());
            assertEquals(yes, logical.getTheText());
            logical.setTheText(telvilia.util.UTIL_.StringValueOfLogical(false));
            assertFalse(logical.isSelected());

            InputComboField combo = new InputComboField();
            combo.addItem("1", "egy");
            combo.addItem("2", "kettő");
            combo.setSelectedID("2");
            assertEquals("kettő", combo.getSelectedText());
            assertEquals("2", combo.getTheText());
            // it follows its own focus
            combo.focusGained(new FocusEvent(combo, FocusEvent.FOCUS_GAINED));
            assertTrue(combo.isFocused());

            ComboBoxWithID ids = new ComboBoxWithID();
            ids.addItem("a", "Alfa");
            ids.addItem("b", "Béta");
            ids.setSelectedText("Béta");
            assertEquals("b", ids.getSelectedID());
            assertFalse(ids.containsID("c"));

            InputField f = InputFieldComponentFactory.Produce("<PROPERTIES>"
                + "<PROPERTY key='Component' value='telvilia.gui.InputPasswordField'/>"
                + "<PROPERTY key='CryptType' value='none'/></PROPERTIES>", null, null, null);
            assertTrue(f instanceof InputPasswordField);
            assertEquals("none", ((InputPasswordField) f).getCryptType());
            try {
                InputFieldComponentFactory.Produce("<PROPERTIES><PROPERTY key='Component' value='telvilia.gui.NoSuchField'/></PROPERTIES>", null, null, null);
                throw new AssertionError("an unknown component class must be refused");
            } catch (telvilia.sql.SqlException expected) {
            }
        });
    }

    @Test
    public void dateFieldPopupCalendarPicksADayAndRejectsImpossibleDates() throws Exception {
        edt(() -> {
            InputDateField f = new InputDateField();
            show(f);
            f.setTheText("2024-02-10");
            assertEquals("2024-02-10 00:00:00", f.getTheText());

            // the calendar drops down under the field, again on each showing, and hides
            f.displayPopup();
            PopupCalendar cal = f.Calenda;
            assertTrue(cal.isShowing());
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
            assertEquals("", f.getTheText());
            assertNull(f.getDate());
            f.setText(f.getFormatter().format(new GregorianCalendar(2024, Calendar.MARCH, 1).getTime()));
            assertTrue(f.isValidContent());

            // the date-time-millis field keeps its milliseconds
            InputDateTimeMillisField m = new InputDateTimeMillisField();
            m.setDate(Timestamp.valueOf("2024-02-10 12:30:45.250"));
            assertEquals(Timestamp.valueOf("2024-02-10 12:30:45.250").getTime(), m.getDate().getTime());
            String text = m.getTheText();
            m.setTheText("");
            m.setTheText(text);
            assertEquals(Timestamp.valueOf("2024-02-10 12:30:45.250").getTime(), m.getDate().getTime());

            InputDateTimeField dt = new InputDateTimeField();
            dt.setTheText("2024-02-10 08:05:00");
            assertEquals("2024-02-10 08:05:00", dt.getTheText());
        });
    }

    @Test
    public void colourFieldPopupAndBadColour() throws Exception {
        edt(() -> {
            InputColorField f = new InputColorField(new Color(10, 20, 30));
            f.setPopupType(InputColorField.POPUP_ColorInputPanel);
            show(f);
            assertEquals(new Color(10, 20, 30), f.getColor());

            f.showPopup();
            assertTrue(f.CoCo.isShowing());
            // typing into the popup's R field changes the field's colour
            f.CoCo.Red.setText("200");
            assertEquals(new Color(200, 20, 30), f.getColor());
            f.hidePopup();
            assertFalse(f.CoCo.isShowing());

            f.setText("1,2,3");
            assertTrue(f.isValidContent());
            assertEquals(new Color(1, 2, 3), f.getColor());
            // a colour the text does not describe is flagged, not turned into grey
            f.setText("300,a,1");
            assertFalse(f.isValidContent());
            f.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
            assertEquals("300,a,1", f.getText());
        });
    }

    @Test
    public void passwordTypedOnTheShuffledMouseKeyboard() throws Exception {
        edt(() -> {
            // typed in plain, stored encoded, read back
            InputPasswordField plain = new InputPasswordField(10);
            plain.setCryptType("base64");
            plain.setText("titok");
            String stored = plain.getTheText();
            assertFalse("titok".equals(stored));
            plain.setText("");
            plain.setTheText(stored);
            assertEquals("titok", new String(plain.getDecodedPassword()));

            // the confirmation must match
            InputPassword2Field two = new InputPassword2Field(app(), 10);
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
            click(findLabel(pf.PasswordPopup, "DEL"));
            assertEquals("a", new String(pf.getDecodedPassword()));
            // the "ABC" card shows the capitals
            click(findLabel(pf.PasswordPopup, "ABC"));
            click(findLabel(pf.PasswordPopup, "Q"));
            assertEquals("aQ", new String(pf.getDecodedPassword()));
            pf.hidePopup();
            assertFalse(pf.PasswordPopup.isShowing());

            InputPasswordFieldWithPopup wp = new InputPasswordFieldWithPopup(10);
            frame.dispose();
            show(wp);
            wp.showPopup();
            click(findLabel(wp.PasswordPopup, "x"));
            assertEquals("x", wp.getText());
            assertTrue(wp.PasswordPopup.isShowing());
        });
    }

    @Test
    public void fileNameFieldTakesTheFileApprovedInTheChooser() throws Exception {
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
                assertEquals(file.getAbsolutePath(), f.getTheText().replace('/', File.separatorChar));
                assertEquals(file.getAbsoluteFile(), approved[0]);

                FileChooser chooser = new FileChooser(file.getParent());
                assertEquals(file.getParentFile().getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
            });
        } finally {
            file.delete();
        }
    }
}
