package telvilia.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

/*
 * You can use this to set a flag to be able to identify the node.
 */
public class TreeNodeLabel extends JLabel
{
	int Flag = 0;

	public TreeNodeLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	public TreeNodeLabel(String text, Icon icon, int horizontalAlignment, int flag)
	{
		this(text, icon, horizontalAlignment);
		Flag = flag;
	}

	public int getFlag()
	{
		return Flag;
	}

	/**
	 * Includes the flag, so labels with the same text can still be told apart.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{TreeNodeLabel: ");
		sb.append(getText());
		sb.append(", flag=");
		sb.append(Flag);
		sb.append("}");
		return sb.toString();
	}
}
