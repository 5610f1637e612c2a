/*
 * Renders table header cells with colors and a bold font taken from a fresh JLabel, with the
 * colors inverted and then pushed further apart in brightness. The colors and font are static, so
 * all instances share them. The static initializer computes them once, and every updateUI call
 * recomputes them. Each rendered cell applies them on top of the default renderer's work, unless
 * GUI_ supplies its own header colors. The static getters expose the same values so other code can
 * match the headers.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import telvilia.util.UTIL_;

/**
 * For tables: this class renders the headers for the tables
 */
public class TableHeaderRenderer extends DefaultTableCellRenderer {
  /**
   * Shared by every instance and rewritten only by forUpdateUI.
   */
  private static Color headerBackground;
  private static Color headerForeground;
  private static Font headerFont;

  static {
    TableHeaderRenderer.forUpdateUI();
  }

  /**
   * The super call sets the text and the default state. The overrides after it must come later, or
   * the default renderer would restore the table's own colors and font.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setBackground(headerBackground);
    setForeground(headerForeground);
    setFont(headerFont);

    // Checked after the computed colors so that colors defined in GUI_ always win over them.
    if (GUI_.IsTableHeaderColorsDefined()) {
      setForeground(GUI_.COLOR_TableHeaderFore);
      setBackground(GUI_.COLOR_TableHeaderBack);
    }

    return this;
  }

  public void updateUI() {
    // Recomputed before super.updateUI, so the new look and feel's label defaults are read first.
    TableHeaderRenderer.forUpdateUI();
    super.updateUI();
  }

  private static void forUpdateUI() {
    JLabel label = new JLabel();
    // header colors are the inverse of a plain label's colors
    headerBackground = label.getForeground();
    headerForeground = label.getBackground();

    // If the label's background (now the header foreground) is brighter, the header background is
    // darkened twice and the foreground brightened twice. Otherwise the reverse happens. Either
    // way the contrast grows.
    boolean bgIsDarker = UTIL_.GetBrightness(headerBackground) < UTIL_.GetBrightness(headerForeground);

    if (bgIsDarker) {
      headerForeground = headerForeground.brighter().brighter();
      headerBackground = headerBackground.darker().darker();
    }
    else {
      headerForeground = headerForeground.darker().darker();
      headerBackground = headerBackground.brighter().brighter();
    }

    // Keeps the label's font name and size and only forces it to bold.
    TableHeaderRenderer.headerFont = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
  }

  /**
   * Calculates the height of a header line
   * @return int
   */
  public static int GetHeight() {
    JLabel label = new JLabel("XXX");

    // Only headerFont decides the result; the label's text does not change the font metrics' line
    // height.
    FontMetrics fm = label.getFontMetrics(headerFont);

    return fm.getHeight();
  }

  /**
   * Returns the standard header foreground color
   * @return Color
   */
  public static Color GetForegroundColor() {
    return headerForeground;
  }

  /**
   * Returns the standard header background color
   * @return Color
   */
  public static Color GetBackgroundColor() {
    return headerBackground;
  }

} /* class */
