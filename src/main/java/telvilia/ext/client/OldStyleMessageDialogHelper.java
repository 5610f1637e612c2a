/*
 * Shows message dialogs through JOptionPane after turning the message into a component: a String
 * or any other non-component object becomes a text area from createTextArea, and that area is
 * wrapped in a scroll pane sized by how many CRLF pairs it contains, while components are used as
 * given. The dialog's parent is the nearest Dialog around the given component, else its Frame,
 * else the app's main panel. The plain variant queues the dialog with invokeLater and returns at
 * once. The modal variant runs on the event dispatch thread and blocks the caller until the dialog
 * is closed.
 */
package telvilia.ext.client;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import telvilia.gui.GUI_;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class OldStyleMessageDialogHelper extends AbstractMessageDialogHelper {
  
  public OldStyleMessageDialogHelper(AppAssistant assistant) {
    super(assistant);
  }
    
  @Override
  public void createMessageDialog(final Component comp, final App app,
    final Object message, final String title, final int type) {
    
    // A null Icon selects the four-argument showMessageDialog, so the look and feel's default icon
    // for the message type is shown.
    createMessageDialog(comp, app, message, title, type, (Icon)null);
  }
  
  @Override
  public void createMessageDialog(final Component comp, final App app,
    final Object message, final String title, final int type, final Icon icon) {
    
    // The message is converted once, on the calling thread, before queuing; the final copy is what
    // the Runnable captures.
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
        // Only when comp is itself a Dialog, the Runnable pauses for LittleSleep(100) on the event
        // dispatch thread before opening the option pane.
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
    // invokeLater returns immediately, so the caller neither waits for the dialog to appear nor
    // for it to close.
    SwingUtilities.invokeLater(r);
  }
  
  @Override
  public JComponent remakeMessageObject(Object message) {
    
    JComponent jc = null;
    JTextArea textarea = null;
    
    if (message instanceof String) {
      
      String text = (String)message;
      textarea = createTextArea(text);
      jc = textarea;
      
    } else if (message instanceof JComponent) {
      
      jc = (JComponent)message;
      if (message instanceof JTextArea) {
        textarea = (JTextArea)message;
      }
      
    } else {
      
      String text = "" + message;
      textarea = createTextArea(text);
      jc = textarea;
    }
    
    // A JScrollPane is returned unchanged. Any other component that is not a JTextArea is also
    // returned as is, because textarea stays null for it.
    if (message instanceof JScrollPane) {
      // already scrollable, used as it is
    } else if (textarea != null) {      
      String text = textarea.getText();
      // For example "a\r\nb\r\nc" has 2 CRLF pairs, which gives CreateScrollPane(textarea, 40,
      // 10), 7 pairs give (40, 20), and 12 pairs use the default overload.
      int crlf = UTIL_Text.CountOfOccurence(text, UTIL_.CRLF);
      
      if (crlf == 0) {
        jc = GUI_.CreateScrollPane(textarea, 25, 10);
      } else if (crlf > 0 && crlf < 5) {
        jc = GUI_.CreateScrollPane(textarea, 40, 10);
      } else if (crlf >= 5 && crlf < 10) {
        jc = GUI_.CreateScrollPane(textarea, 40, 20);
      } else {
        jc = GUI_.CreateScrollPane(textarea);
      }
    }
    return jc;
  }
  
  @Override
  public void createModalMessageDialog(final Component comp, final App app,
    final Object message, final String title, final int type) {
    
    createModalMessageDialog(comp, app, message, title, type, (Icon)null);
  }
  
  @Override
  public void createModalMessageDialog(final Component comp, final App app,
    final Object message, final String title, final int type, final Icon icon) {
    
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
    // invokeAndWait throws an Error when called from the event dispatch thread, so on that thread
    // the Runnable runs directly.
    if (SwingUtilities.isEventDispatchThread()) {
      r.run();
    } else {
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        // Any failure from invokeAndWait is rethrown unchecked, wrapped in a RuntimeException.
        // This includes an interruption and an exception from the dialog code that arrives wrapped
        // in InvocationTargetException.
        throw new RuntimeException(t);
      }
    }
  }
  
}
