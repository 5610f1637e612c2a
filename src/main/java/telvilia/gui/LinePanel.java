/*
 * JPanel laid out by a new LineLayout; add(Component) passes an empty-string constraint and
 * returns the component.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.JPanel;

public class LinePanel extends JPanel {

  public LinePanel() {
     super(new LineLayout());
  }

  public LinePanel(int hor_gap) {
     super(new LineLayout(hor_gap));
  }

  public void add(Component comp, Object constraint) {
    super.add(comp,constraint);
  }
  public Component add(Component comp) {
    super.add(comp,"");
    return comp;
  }

}
