/*
 * Forwards each DocumentListener event to a Callback with code 0, the event's method name and the
 * event; built without a callback, it ignores all events.
 */
package telvilia.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import telvilia.ext.Callback;

public class DocumentAdapter implements DocumentListener
{
    /**
     * Null when the no-argument constructor is used.
     */
    Callback CallBack;

    public DocumentAdapter(){}

    public DocumentAdapter(Callback callback) {CallBack=callback;}

    public void insertUpdate(DocumentEvent e)
    {
        if (CallBack != null) CallBack.callback(0,"insertUpdate",e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        if (CallBack != null) CallBack.callback(0,"removeUpdate",e);
    }

    public void changedUpdate(DocumentEvent e)
    {
        if (CallBack != null) CallBack.callback(0,"changedUpdate",e);
    }
}
