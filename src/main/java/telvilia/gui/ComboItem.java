/*
 * Holds an ID and display text; toString returns the text shown in combo boxes.
 */
package telvilia.gui;

public class ComboItem
{
    public String Text;
    public String ID;

    public ComboItem(String id,String text)
    {
        Text=new String(text);
        ID=new String(id);
    }

    public String toString()
    {
        return Text;
    }
}
