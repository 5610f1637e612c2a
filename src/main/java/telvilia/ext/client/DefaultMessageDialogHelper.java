/*
 * Shows JOptionPane message dialogs whose message is first turned into a read-only, sized text
 * area inside a scroll pane. remakeMessageObject converts a String or other non-component object
 * through createTextArea, which splits it into lines and sets columns and rows from the longest
 * line. It then bounds the preferred size with ComputeSize's percentages of the screen and of the
 * app frame. Both dialog methods use the enclosing dialog as parent, else the enclosing frame,
 * else the app's main panel. The plain variants queue the dialog with invokeLater and return at
 * once, while the modal variants make the caller wait until the dialog is closed.
 */
package telvilia.ext.client;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import telvilia.gui.GUI_;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class DefaultMessageDialogHelper extends AbstractMessageDialogHelper {

    public DefaultMessageDialogHelper(AppAssistant assistant) {
        super(assistant);
    }

    /**
     * Walks the text one character at a time using 1-based positions for UTIL_.Substr. A
     * UTIL_.CRLF pair, a pipe followed by a space, a lone pipe or a newline each count as a break,
     * written as UTIL_.CRLF into the area text and ending an entry in lines. For example "ab| cd"
     * gives the lines "ab" and "cd"; empty text gives zero rows and columns.
     */
    public JTextArea createTextArea(String text) {
        List lines = new ArrayList();
        StringBuffer sb = new StringBuffer();
        StringBuffer line = new StringBuffer();
        int n = text.length();
        for (int i = 1; i <= n; ) {
            String one = UTIL_.Substr(text, i, 1);
            String two = UTIL_.Substr(text, i, 2);
            // The two-character checks come first so that a CRLF pair or a pipe plus space is
            // consumed as one break rather than two.
            if (two.length() == 2 && UTIL_.CRLF.equals(two)) {
                lines.add(line.toString());
                sb.append(UTIL_.CRLF);
                line.setLength(0);
                i += 2;
            } else if (two.length() == 2 && "| ".equals(two)) {
                lines.add(line.toString());
                sb.append(UTIL_.CRLF);
                line.setLength(0);
                i += 2;
            } else if (one.equals("|")) {
                lines.add(line.toString());
                sb.append(UTIL_.CRLF);
                line.setLength(0);
                i += 1;
            } else if (one.equals("\n")) {
                lines.add(line.toString());
                sb.append(UTIL_.CRLF);
                line.setLength(0);
                i += 1;
            } else {
                line.append(one);
                sb.append(one);
                i++;
            }
        }
        JTextArea textarea = SwingHelper.CreateJTextArea(sb.toString());
        textarea.setEditable(false);
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);
        // The text after the last break is a line too.
        if (line.length() > 0)
            lines.add(line.toString());
        // Text ending in a break adds no trailing empty entry, so "a|" yields a single row.
        int y = lines.size();
        int maxx = 0;
        for (int i = 0; i < y; i++) {
            String s = (String) lines.get(i);
            int len = s.length();
            // A tab counts as getTabSize columns instead of one: with a tab size of 8, "a\tb"
            // measures 3 - 1 + 8 = 10 columns.
            if (s.indexOf("\t") > -1) {
                int count = UTIL_Text.CountOfOccurence(s, "\t");
                len -= count;
                len += count * textarea.getTabSize();
            }
            maxx = Math.max(maxx, len);
        }
        textarea.setColumns(maxx);
        textarea.setRows(y);
        return textarea;
    }

    public void createMessageDialog(final Component comp, final App app, Object message, final String title, final int type) {
        createMessageDialog(comp, app, message, title, type, (Icon) null);
    }

    public void createMessageDialog(final Component comp, final App app, Object message, final String title, final int type, final Icon icon) {
        // The message is converted on the calling thread, before the dialog is queued.
        final Object message_ = remakeMessageObject(message);
        Runnable r = new Runnable() {
            public void run() {
                Component c = app.getMainPanel();
                // A given component's enclosing dialog wins over its frame; with no component, or
                // neither found, the main panel stays the parent.
                if (comp != null) {
                    Dialog dialog = AppAssistant.GetParentDialog(comp);
                    if (dialog != null) {
                        c = dialog;
                    } else {
                        Frame frame = AppAssistant.GetParentFrame(comp);
                        if (frame != null) {
                            c = frame;
                        }
                    }
                }
                // When the source component is itself a Dialog, UTIL_.LittleSleep(100) runs on the
                // event thread before the dialog is shown.
                if (comp instanceof Dialog) {
                    UTIL_.LittleSleep(100);
                }
                if (icon == null) {
                    JOptionPane.showMessageDialog(c, message_, title, type);
                } else {
                    JOptionPane.showMessageDialog(c, message_, title, type, icon);
                }
            }
        };
        SwingUtilities.invokeLater(r);
    }

    /**
     * Strings and other non-component objects become text areas ("" + message, so null shows as
     * "null"). Components pass through unchanged, but a JTextArea passed in is still resized
     * below, while a JScrollPane is returned as given.
     */
    public JComponent remakeMessageObject(Object message) {
        JComponent jc = null;
        JTextArea textarea = null;
        if (message instanceof String) {
            String text = (String) message;
            textarea = createTextArea(text);
            jc = textarea;
        } else if (message instanceof JComponent) {
            jc = (JComponent) message;
            if (message instanceof JTextArea) {
                textarea = (JTextArea) message;
            }
        } else {
            String text = "" + message;
            textarea = createTextArea(text);
            jc = textarea;
        }
        if (!(message instanceof JScrollPane) && textarea != null) {
            Dimension prefsize = textarea.getPreferredSize();
            // If the area reports no preferred size, one area rebuilt from its text is tried
            // instead.
            if (prefsize == null) {
                JTextArea ta = createTextArea(textarea.getText());
                if (ta.getPreferredSize() != null) {
                    textarea = ta;
                    prefsize = ta.getPreferredSize();
                }
            }
            if (prefsize == null) {
                // Without a preferred size, the scroll pane arguments depend on the number of
                // UTIL_.CRLF breaks: none gives 25 and 10, one to four 40 and 10, five to nine 40
                // and 20, and ten or more the default GUI_.CreateScrollPane.
                String text = textarea.getText();
                int crlf = UTIL_Text.CountOfOccurence(text, UTIL_.CRLF);
                if (crlf == 0) {
                    jc = GUI_.CreateScrollPane((Component) message, 25, 10);
                } else if (crlf > 0 && crlf < 5) {
                    jc = GUI_.CreateScrollPane((Component) message, 40, 10);
                } else if (crlf >= 5 && crlf < 10) {
                    jc = GUI_.CreateScrollPane((Component) message, 40, 20);
                } else {
                    jc = GUI_.CreateScrollPane(textarea);
                }
            } else {
                // The upper bound is 80% of screen width and 75% of screen height, further capped
                // by a visible app frame. On a 1920x1080 screen with no visible frame it is
                // 1536x810, so a 2000x300 area is clamped to 1536x300 and marked too big.
                Dimension maxlimit = ComputeSize(getAssistant().getApp(), 80, 75);
                Dimension d2 = new Dimension(prefsize);
                boolean toobig = false;
                if (d2.width > maxlimit.width) {
                    d2.width = maxlimit.width;
                    toobig = true;
                }
                if (d2.height > maxlimit.height) {
                    d2.height = maxlimit.height;
                    toobig = true;
                }
                if (toobig == false) {
                    // Only an area that fits gets the lower bound of 30% by 10%, 576x108 on the
                    // same screen. A 400x50 area is raised to 576x108, and that size is set on the
                    // text area itself.
                    Dimension minlimit = ComputeSize(getAssistant().getApp(), 30, 10);
                    boolean tosmall = false;
                    if (d2.width < minlimit.width) {
                        d2.width = minlimit.width;
                        tosmall = true;
                    }
                    if (d2.height < minlimit.height) {
                        d2.height = minlimit.height;
                        tosmall = true;
                    }
                    if (tosmall) {
                        textarea.setPreferredSize(d2);
                    }
                }
                if (toobig == false) {
                    // A fitting area gets a 12-pixel margin on each axis and no scroll bars, since
                    // all of its text is visible.
                    d2.width += 12;
                    d2.height += 12;
                    JScrollPane scrollpane = SwingHelper.CreateJScrollPane(textarea);
                    scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                    scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                    scrollpane.setPreferredSize(d2);
                    scrollpane.setSize(d2);
                    jc = scrollpane;
                } else {
                    // An oversized area keeps the scroll pane's default scroll bar policies. Its
                    // size grows by the bar thicknesses plus 12 so the bars do not cover text; if
                    // the bars cannot be measured, the clamped size is used as is.
                    JScrollPane scrollpane = SwingHelper.CreateJScrollPane(textarea);
                    try {
                        int w = scrollpane.getVerticalScrollBar().getPreferredSize().width;
                        int h = scrollpane.getHorizontalScrollBar().getPreferredSize().height;
                        d2.width += w + 12;
                        d2.height += h + 12;
                    } catch (Throwable t) {
                    }
                    scrollpane.setPreferredSize(d2);
                    scrollpane.setSize(d2);
                    jc = scrollpane;
                }
            }
        }
        return jc;
    }

    public void createModalMessageDialog(final Component comp, final App app, Object message, final String title, final int type) {
        createModalMessageDialog(comp, app, message, title, type, (Icon) null);
    }

    /**
     * Parent choice and conversion match createMessageDialog, but the caller waits. On the event
     * thread the dialog runs inline; elsewhere invokeAndWait blocks until JOptionPane returns.
     */
    public void createModalMessageDialog(final Component comp, final App app, Object message, final String title, final int type, final Icon icon) {
        final Object message_ = remakeMessageObject(message);
        Runnable r = new Runnable() {
            public void run() {
                Component c = app.getMainPanel();
                if (comp != null) {
                    Dialog dialog = AppAssistant.GetParentDialog(comp);
                    if (dialog != null) {
                        c = dialog;
                    } else {
                        Frame frame = AppAssistant.GetParentFrame(comp);
                        if (frame != null) {
                            c = frame;
                        }
                    }
                }
                if (comp instanceof Dialog) {
                    UTIL_.LittleSleep(100);
                }
                if (icon == null) {
                    JOptionPane.showMessageDialog(c, message_, title, type);
                } else {
                    JOptionPane.showMessageDialog(c, message_, title, type, icon);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Throwable t) {
                // Any failure of invokeAndWait, including interruption or an exception thrown
                // while showing the dialog, is rethrown unchecked.
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Takes x percent of screen width and y percent of screen height, truncated by integer
     * division. When the app's frame is visible, each axis is also capped at 80% and 75% of the
     * frame, whatever x and y are: x=80, y=75 on 1920x1080 gives 1536x810, and a visible 1000x600
     * frame lowers that to 800x450.
     */
    public static Dimension ComputeSize(App app, int x, int y) {
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        int xx = screensize.width * x / 100;
        int yy = screensize.height * y / 100;
        if (app != null && app.getFrame() != null && app.getFrame().isVisible()) {
            Dimension framesize = app.getFrame().getSize();
            int xxx = framesize.width * 80 / 100;
            int yyy = framesize.height * 75 / 100;
            if (xx > xxx) {
                xx = xxx;
            }
            if (yy > yyy) {
                yy = yyy;
            }
        }
        return new Dimension(xx, yy);
    }

    /**
     * Shrinks a copy of packedsize to the ComputeSize limit; it never enlarges and leaves the
     * argument untouched.
     */
    public static Dimension CorrectSize(App app, int x, int y, Dimension packedsize) {
        Dimension limit = ComputeSize(app, x, y);
        Dimension size = new Dimension(packedsize);
        if (size.width > limit.width) {
            size.width = limit.width;
        }
        if (size.height > limit.height) {
            size.height = limit.height;
        }
        return size;
    }

    /**
     * The window is packed to its preferred size first and then reduced, so a window already under
     * the limit keeps its packed size.
     */
    public static void CorrectSize(App app, int x, int y, Window shapedwindow) {
        shapedwindow.pack();
        shapedwindow.setSize(CorrectSize(app, x, y, shapedwindow.getSize()));
    }

}
