package telvilia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The project's option pane. Its button texts come from the UIManager keys
 * OptionPane.*ButtonText, which FileChooser.CustomizeFileChoosers translates.
 */
public class OptionPane extends JOptionPane
{
	public OptionPane()
	{
		super();
	}

	/** Shows a modal message dialog, as JOptionPane's same-named method. */
	public static void showMessageDialog(Component parentComponent, Object message,
	                                     String title, int messageType, Icon icon)
	{
		JOptionPane.showMessageDialog(parentComponent, message, title, messageType, icon);
	}
}
