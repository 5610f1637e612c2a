/*
 * Renders menu tree nodes on top of TreeCellRendererDefault's extended mode, then changes only the
 * font. Leaves get a bold font two points larger than the base font, and branch nodes get the
 * plain base font. The base font comes from a fresh JLabel and is stored statically. The static
 * initializer computes it, and updateUI recomputes it.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import telvilia.util.UTIL_;

/**
 * Tree cell renderer for menu trees
 */

public class TreeCellRendererForMenu extends TreeCellRendererDefault {
  /**
   * Static, so they are shared by all menu renderers and rewritten together in forUpdateUI.
   */
  private static Color headerBackground;
  private static Color headerForeground;
  private static Font headerFont;

  static {
    TreeCellRendererForMenu.forUpdateUI();
  }

  /**
   * Constructor
   * @param tree TreeForMenu
   */
  public TreeCellRendererForMenu(TreeForMenu tree) {
    super(tree);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Casts before delegating, so a value that is not a DefaultMutableTreeNode fails here with a
    // ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    node.getUserObject();

    Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    JLabel label = (JLabel) c;

    // leaves are shown bold and somewhat larger
    if (leaf) {
      // With a 12-point base font, a leaf is drawn in bold at 14 points, while branch nodes stay
      // plain at 12.
      label.setFont(new Font(headerFont.getName(), Font.BOLD, headerFont.getSize() + 2));
    }
    else {
      label.setFont(headerFont);
    }

    return label;
  }

  public void updateUI() {
    // The font is recomputed from the current look and feel before the superclass refreshes its
    // own defaults.
    TreeCellRendererForMenu.forUpdateUI();
    super.updateUI();
  }

  private static void forUpdateUI() {
    JLabel label = new JLabel();
    headerBackground = label.getForeground();
    headerForeground = label.getBackground();

    boolean bgIsDarker = UTIL_.GetBrightness(headerBackground) < UTIL_.GetBrightness(headerForeground);

    if (bgIsDarker) {
      headerForeground = headerForeground.brighter().brighter();
      headerBackground = headerBackground.darker().darker();
    }
    else {
      headerForeground = headerForeground.darker().darker();
      headerBackground = headerBackground.brighter().brighter();
    }

    // Same color derivation as the table header, but the font stays plain. The bold style comes
    // only from the leaf branch above.
    TreeCellRendererForMenu.headerFont = new Font(label.getFont().getName(), Font.PLAIN, label.getFont().getSize());
  }

} /* class */
