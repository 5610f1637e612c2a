package telvilia.gui;

import javax.swing.JOptionPane;

/**
 * The project's option pane. Its button texts come from the UIManager keys
 * OptionPane.*ButtonText, which FileChooser.CustomizeFileChoosers translates.
 */
public class OptionPane extends JOptionPane
{
}
