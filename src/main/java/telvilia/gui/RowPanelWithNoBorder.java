package telvilia.gui;

import javax.swing.BorderFactory;

/**
 * A RowPanel whose scroll pane (when it has one) draws no border; the margins stay.
 */
public class RowPanelWithNoBorder extends RowPanel {

   public RowPanelWithNoBorder(int horizontalgap, int verticalgap, int topmargin, int leftmargin, boolean scroll) {
      super(horizontalgap, verticalgap, topmargin, leftmargin, scroll);
      if (Scroll != null) {
         Scroll.setBorder(BorderFactory.createEmptyBorder());
      }
   }
}
