/*
 * Builds and shows a non-modal error dialog for an exception, with a read-only text area, a close
 * button and a details button. All of this happens in the constructor: it derives the message,
 * picks the parent window, lays out the panels and places the dialog relative to the application
 * frame. For an SqlException the message becomes the SQL cause and error text. The details
 * listener later rebuilds the same holder panel around the same text area with the exception text
 * and full stack trace, then repacks and moves the dialog.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import telvilia.ext.client.AppAssistant;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.util.UTIL_;

public class DialogForAppError
{
    /**
     * The dialog built by the constructor; the close button's listener hides and disposes it
     * through this field.
     */
    JDialog Dialog;
    JTextArea Text;

    public DialogForAppError(final Component comp,
                             final AppAssistant assistant,
                             String title,
                             String message,
                             final Exception exc)
    {
        if (UTIL_.Empty(title)) title = assistant.translateIt("Hiba !");

        boolean showwarningsalso = false;
        if (exc instanceof SqlException)
        {
            SqlError sqlerror=((SqlException)exc).getSqlError();
            boolean error=false;
            boolean showdialog=false;
            if (sqlerror.hasError())
            {
                error=true;
                showdialog=true;
            }
            // With showwarningsalso fixed to false, an SqlException carrying only warnings returns
            // early below and no dialog is built.
            if (showwarningsalso)
            {
                if (sqlerror.hasWarning()) {showdialog=true;}
            }
            if (!showdialog) return;
            // For an SQL error the caller's message is discarded and replaced by a CAUSED BY:
            // header, the cause and the error message, each on its own CRLF-separated line.
            StringBuffer sb=new StringBuffer();
            sb.append("CAUSED BY:");
            sb.append(UTIL_.CRLF);
            sb.append(sqlerror.getCausedBy());
            sb.append(UTIL_.CRLF);
            sb.append(sqlerror.getErrorMessage());
            message=sb.toString();
        }
        // Final copies so the anonymous listeners can use these values.
        final String message_=message;
        final Exception exc_=exc;

        int x, y;
        // The dialog is owned by the Dialog that contains comp when there is one, otherwise by the
        // application frame; false makes it non-modal.
        final Dialog d = AppAssistant.GetParentDialog(comp);
        if (d != null) {Dialog = new JDialog(d, title, false);}
        else {Dialog = new JDialog(assistant.getApp().getFrame(), title, false);}
        Dialog.setName(getClass().getName());

        //akadálymentesítés
        try{assistant.setAccessibility(Dialog,"hibaüzenet ablak","Normál hibaüzenetet megjelenítő ablak","telvilia.gui.DialogForAppError");}catch(Throwable t){}

        final JPanel holderpanel=new JPanel(new BorderLayout());

        JTextArea Text=new JTextArea();
              Text.setText(message);
              Text.setEditable(false);
              Text.setLineWrap(true);
              Text.setWrapStyleWord(true);
        // The initial scroll pane uses the arguments 50 and 30; the details view wraps the same
        // text area with 50 and 60.
        JScrollPane scroll = GUI_.CreateScrollPane(Text,50,30);

        final JPanel buttonpanel=new JPanel(true);
        final JTextArea Text_=Text;
        final JDialog Dialog_=Dialog;
        final JPanel holder_=holderpanel;
        final JPanel buttonpanel_=buttonpanel;
        final AppAssistant assistant_=assistant;
        JButton button1 = ButtonFactory.CreateButton(ButtonFactory.NEXT,assistant.getApp(),"tovább","ezt az ablakot bezáró nyomógomb","telvilia.gui.DialogForAppError#CloseButton");
        buttonpanel.add(button1);

        button1.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        Dialog.setVisible(false);
                        Dialog.dispose();
                    }
                }
        );

        JButton button2 = ButtonFactory.CreateButton(ButtonFactory.MOREINFORMATION,assistant.getApp(),"részletek","részletes információt megjelenítő nyomógomb","telvilia.gui.DialogForAppError#DetailButton");
        buttonpanel.add(button2);

        button2.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // For example, message "Load failed" with exception message "timeout"
                        // gives "Load failed", a blank line, "timeout", a line break and the stack
                        // trace; an exception message equal to the message is not repeated, and a
                        // null one is replaced by the exception's toString.
                        StringBuffer sb=new StringBuffer(message_);
                        if (!UTIL_.Empty(sb)) {sb.append(UTIL_.CRLF); sb.append(UTIL_.CRLF);}
                        if (exc_.getMessage() != null)
                        {
                            if (!exc_.getMessage().equals(message_))
                            {
                                sb.append(exc_.getMessage());
                            }
                        } else
                        {
                            sb.append(exc_.toString());
                        }
                        if (!UTIL_.Empty(sb)) {sb.append(UTIL_.CRLF);}
                        sb.append(UTIL_.FullStackTrace(exc_));
                        Text_.setText(sb.toString());
                        Text_.setCaretPosition(0);
                        // Rebuilding swaps the short scroll pane for a taller one around the same
                        // text area; the button panel has to be added back because removeAll
                        // dropped it.
                        holder_.removeAll();
                        holder_.add(GUI_.CreateScrollPane(Text_,50,60));
                        holder_.add(buttonpanel_,BorderLayout.SOUTH);
                        holder_.revalidate();
                        holder_.repaint();
                        telvilia.ext.client.App ap3 = assistant_.getApp();
                        java.awt.Frame frame = ap3.getFrame();
                        java.awt.Dimension screensize = frame.getSize();
                        // The expanded dialog sits 25% across and 20% down the frame, higher than
                        // the initial 35%.
                        int x = screensize.width * 25 / 100;
                        int y = screensize.height * 20 / 100;
                        java.awt.Point loc = frame.getLocationOnScreen();
                        // Packing resizes the dialog to the new content before it is moved; the
                        // details button is hidden afterwards, so the expansion runs only once.
                        Dialog_.pack();
                        Dialog_.setLocation(loc.x + x, loc.y + y);
                        ((JButton)e.getSource()).setVisible(false);
                    }
                }
        );

        holderpanel.add(scroll,BorderLayout.CENTER);
        holderpanel.add(buttonpanel,BorderLayout.SOUTH);

        Dialog.getContentPane().setLayout(new BorderLayout());
        Dialog.getContentPane().add(holderpanel,BorderLayout.CENTER);

        telvilia.ext.client.App ap2 = assistant.getApp();

        java.awt.Frame frame = ap2.getFrame();

        java.awt.Dimension screensize = frame.getSize();

        // For example, a 1200x800 frame at screen point (100,50) puts the dialog at (400,330), 25%
        // across and 35% down the frame.
        x = screensize.width * 25 / 100;
        y = screensize.height * 35 / 100;

        // The frame must be showing on screen, or getLocationOnScreen throws
        // IllegalComponentStateException.
        java.awt.Point loc = frame.getLocationOnScreen();

        Dialog.pack();

        Dialog.setLocation(loc.x + x, loc.y + y);
        // show() is the older form of setVisible(true); because the dialog is non-modal it returns
        // at once.
        Dialog.show();
    }

}
