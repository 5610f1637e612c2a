/*
 * Renders JTree nodes with extra behavior when it is built for a TreeDefault. A node whose user
 * object is a JLabel shows that label's text, icon and tooltip. Non-root nodes get their text as a
 * tooltip. Numeric values are shown through GUI_.FormatToDecimal. Built with the no-argument
 * constructor, it behaves exactly like DefaultTreeCellRenderer.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Default tree cell renderer
 */

public class TreeCellRendererDefault extends DefaultTreeCellRenderer {
  protected TreeDefault Tree;
  protected boolean ExtendedMode;

  /**
   * Leaves Tree null and turns off all extended handling.
   */
  public TreeCellRendererDefault() {
    super();
    ExtendedMode = false;
  }

  /**
   * Constructor
   * @param tree TreeDefault
   */
  public TreeCellRendererDefault(TreeDefault tree) {
    super();
    Tree = tree;
    ExtendedMode = true;
  }

  /**
   * In extended mode every value must be a DefaultMutableTreeNode, or the cast throws.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    if (!ExtendedMode) {
      return c;
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

    Object userobject = node.getUserObject();
    JLabel label = (JLabel) c;

    String tooltip = null;

    // The root (level 0) gets no tooltip unless its user object is a JLabel.
    if (node.getLevel() > 0) {
      tooltip = node.toString();
    }

    if (userobject != null) {
      // The user object's label text replaces both the displayed text and the tooltip. Its icon
      // replaces the default one only when it is not null.
      if (userobject instanceof JLabel) {
        JLabel uolabel = (JLabel) userobject;
        String text = uolabel.getText();
        tooltip = uolabel.getText();
        Icon icon = uolabel.getIcon();
        label.setText(text);

        if (icon != null) {
          try {
            label.setIcon(icon);
          }
          catch (Exception e2) {
          }
        }
      }
    }

    if (value != null) {
      if (value instanceof Number) {
        label.setText(GUI_.FormatToDecimal(value));
      }
      else if (value instanceof TreeNodeWithID) {
        TreeNodeWithID nod = (TreeNodeWithID) value;

        // Reformats only while the label still shows the raw ID, for example "1234" with a numeric
        // ID. Text set from a JLabel user object is left as it is.
        if (nod.ID.toString().equals(label.getText())) {
          if (nod.ID instanceof Number) {
            label.setText(GUI_.FormatToDecimal(nod.ID));
          }
        }
      }
    }

    label.setToolTipText(tooltip);

    return label;
  }

  public void updateUI() {
    super.updateUI();
  }

} /* class */
