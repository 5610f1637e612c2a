package telvilia.gui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Gombokat tartalmazó panel FlowLayout elrendezéssel.
 */
public class ButtonPanel extends JPanel
{
/**
 * Üres panelt hoz létre.
 */
public ButtonPanel() {
   // Children are placed in a single centred row, wrapping when space runs out.
   super(new FlowLayout() );
}
}
