/*
 * JList with 150-pixel cells, five visible rows, ListCellRendererDefault, and row height fixed to
 * a sample label's minimum height.
 */
package telvilia.gui;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;

public class List extends JList {
   
  public static final int LIST_CELL_WIDTH=150;
  public static final int LIST_VISIBLE_ROWCOUNT = 5;

  public List(DefaultListModel listmodel) {
    super(listmodel);
    setFixedCellWidth(LIST_CELL_WIDTH);
    setVisibleRowCount(LIST_VISIBLE_ROWCOUNT);
    initFixedCellHeight();
    setCellRenderer(new ListCellRendererDefault());
  }
  public void initFixedCellHeight() {
     JLabel l=new JLabel("ABC");
     super.setFixedCellHeight(l.getMinimumSize().height);
  }
  /**
   * Recomputes that height after a look-and-feel change, when the label font may differ.
   */
  public void updateUI() {
    super.updateUI();
    initFixedCellHeight();  
  }
}
