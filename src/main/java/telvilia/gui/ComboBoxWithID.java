/*
 * A combo box whose entries are ComboItem objects, letting callers add, find and select entries by
 * ID or by display text. Adding items and enabling go through SwingHelper so they run on the event
 * dispatch thread. The lookups scan the items in order and cast each one to ComboItem.
 */
package telvilia.gui;

import javax.swing.JComboBox;

import telvilia.ext.client.SwingHelper;

public class ComboBoxWithID extends JComboBox
{
    public ComboBoxWithID()
    {
        setRenderer(new ComboBoxRendererDefault());
    }

    /**
     * The item is created and added inside the runnable handed to SwingHelper, not on the calling
     * thread.
     */
    public void addItem(final String id,final String text)
    {
        Runnable r =
        new Runnable()
        {
            public void run()
            {
                addItem(new ComboItem(id,text));
            }
        };
        SwingHelper.RunOnEventDispatchThread(r);
    }

    public boolean containsID(String id)
    {
        boolean retval=false;
        ComboItem item=null;
        // Stops at the first match; a null id matches nothing because equals is called on the
        // stored ID.
        for (int i=0; i<getItemCount(); i++)
        {
            item=(ComboItem)getItemAt(i);
            if (item.ID.equals(id))
            {
                retval=true;
                break;
            }
        }
        return retval;
    }

    public void setSelectedID(String id)
    {
        ComboItem item=null;
        // Has no break, so when several items share the ID the last one ends up selected; with no
        // match the selection is left as it was.
        for (int i=0; i<getItemCount(); i++)
        {
            item=(ComboItem)getItemAt(i);
            if (item.ID.equals(id))
            {
                SwingHelper.SetSelectedItem(this,item);
            }
        }
    }

    public void setSelectedText(String text)
    {
        ComboItem item=null;
        for (int i=0; i<getItemCount(); i++)
        {
            item=(ComboItem)getItemAt(i);
            if (item.Text.equals(text))
            {
                SwingHelper.SetSelectedItem(this,item);
            }
        }
    }

    public String getSelectedID()
    {
        String selectedid=null;
        ComboItem item=(ComboItem)getSelectedItem();
        if (item != null)
        {
            selectedid=item.ID;
        }
        return selectedid;
    }

    public String getSelectedText()
    {
        String selectedtext=null;
        ComboItem item=(ComboItem)getSelectedItem();
        if (item != null)
        {
            selectedtext=item.Text;
        }
        return selectedtext;
    }

    /**
     * An index outside the list makes getItemAt return null, and reading ID then throws
     * NullPointerException.
     */
    public String getIDAt(int index)
    {
        ComboItem item=(ComboItem)getItemAt(index);
        return item.ID;
    }

    public String getTextAt(int index)
    {
        ComboItem item=(ComboItem)getItemAt(index);
        return item.Text;
    }

    public void setEnabled(final boolean enabled)
    {
        Runnable r =
        new Runnable()
        {
            public void run()
            {
                // The qualified super call reaches JComboBox.setEnabled from inside the anonymous
                // class instead of recursing into this override.
                ComboBoxWithID.super.setEnabled(enabled);
            }
        };
        SwingHelper.RunOnEventDispatchThread(r);
    }
}
