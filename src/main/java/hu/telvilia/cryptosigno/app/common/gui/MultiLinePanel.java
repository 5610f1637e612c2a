package hu.telvilia.cryptosigno.app.common.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows a message of several lines, one label a line; '|' separates the lines in the text.
 */
public class MultiLinePanel extends JPanel {

  public MultiLinePanel(String text) {
    super(new GridLayout(0, 1));
    String[] lines = text.split("\\|", -1);
    for (int i = 0; i < lines.length; i++) {
      // An empty line keeps its height with a single space
      String line = lines[i];
      if (line.length() == 0)
        line = " ";
      add(new JLabel(line));
    }
  }

}
