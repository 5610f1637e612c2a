/*
 * Base for message dialog helpers: it holds the AppAssistant, turns pipe-marked text into a
 * read-only, word-wrapping text area, and leaves dialog creation, modal or not, with or without an
 * icon, to subclasses.
 */
package telvilia.ext.client;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public abstract class AbstractMessageDialogHelper
{

protected AppAssistant Assistant;

public AbstractMessageDialogHelper(AppAssistant assistant)
        { Assistant=assistant; }//ctor

public AppAssistant getAssistant()
        { return Assistant; }//getAssistant

public JTextArea createTextArea(String text)
        {
        // The "| " form is replaced before a bare pipe, so a pipe followed by a space becomes one
        // line break with no leading space; "a| b|c" gives a, b and c on three lines.
        text=UTIL_Text.Replace(text, "| ", UTIL_.CRLF);
        text=UTIL_Text.Replace(text, "|", UTIL_.CRLF);
        JTextArea textarea=SwingHelper.CreateJTextArea(text);
        textarea.setEditable(false);
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);
        return textarea;
        }//createTextArea

public abstract void createMessageDialog(Component parent, final App app,
                        Object message, String title, int messageType);

public abstract void createMessageDialog(Component parent, final App app,
                        Object message, String title, int messageType, Icon icon);

public abstract JComponent remakeMessageObject(Object message);

public abstract void createModalMessageDialog(Component parent, App app,
                Object message, String title, int messageType);

public abstract void createModalMessageDialog(Component parent, App app,
                Object message, String title, int messageType, Icon icon);

}//class AbstractMessageDialogHelper
