/*
 * Wraps an inner panel P, laid out by a RowLayout, inside this panel's BorderLayout, optionally
 * through a JScrollPane. Two-argument add, addLeft and addRight all forward to the inner panel.
 * The sizing and component queries delegate to the shared RowLayout instance RL. When scrolling is
 * on, RL also listens to both scroll bars so that child popups can follow scrolling. P supplies
 * the scroll increments and keeps its own size instead of tracking the viewport.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Two column panel, laid out by a row layout manager
 */

public class RowPanel extends JPanel {

   /**
    * Null when the panel was built without scrolling; several methods check for that.
    */
   protected JScrollPane Scroll;

   protected JPanel      Panel;

   /**
    * Layout manager of the inner panel, also queried directly by P and by the size methods.
    */
   protected RowLayout   RL;

   /**
    * Margins kept after construction for the size methods; the same values become the inner
    * panel's empty border.
    */
   protected int         TopMargin;

   protected int         LeftMargin;

   /**
    * Defaults: no gaps, 3-pixel margins, scrolling on.
    */
   public RowPanel() {
      this(0, 0, 3, 3);
   }

   public RowPanel(int horizontalgap, int verticalgap) {
      this(horizontalgap, verticalgap, 3, 3);
   }

   public RowPanel(int horizontalgap, int verticalgap, int topmargin, int leftmargin) {
      this(horizontalgap, verticalgap, topmargin, leftmargin, true);
   }

   public RowPanel(int horizontalgap, int verticalgap, int topmargin, int leftmargin, boolean scroll) {
      super(new BorderLayout());
      
      // RL must exist before initPanel, since the inner panel is created with it as its layout
      // manager.
      RL = new RowLayout(horizontalgap, verticalgap);
      
      initPanel(topmargin, leftmargin);

      if (scroll) {
         Scroll = new JScrollPane(Panel);
         // The single-argument add is not overridden, so the scroll pane, or the inner panel
         // below, goes into this panel's own BorderLayout centre, unlike the two-argument add,
         // which is redirected.
         add(Scroll);
      } else {
         add(Panel);
      }
      
      TopMargin = topmargin;
      LeftMargin = leftmargin;
      
      if(Scroll!=null){
         Scroll.getHorizontalScrollBar().addAdjustmentListener(RL);
         Scroll.getVerticalScrollBar().addAdjustmentListener(RL);
      }
   }
   
   /**
    * An override must still assign Panel and lay it out with RL, since the rest of the class reads
    * both.
    */
   protected void initPanel(int topmargin, int leftmargin){
      Panel = new P(RL);
      // The empty border puts the margin on all four sides, so it shows up in the insets RowLayout
      // adds to its sizes.
      Panel.setBorder(BorderFactory.createEmptyBorder(topmargin, leftmargin, topmargin, leftmargin));
   }

   /**
    * Redirects constrained adds to the inner panel, where RowLayout receives the LEFT or RIGHT
    * constraint.
    */
   @Override
  public void add(Component comp, Object constraints) {
      Panel.add(comp, constraints);
   }

   public void addLeft(Component comp) {
      Panel.add(comp, RowLayout.LEFT);
   }

   public void addRight(Component comp) {
      Panel.add(comp, RowLayout.RIGHT);
   }

   public RowLayout layoutManager() {
      return RL;
   }

   public void setBackColor(Color bgcolor){
      Panel.setBackground(bgcolor);   
      if(Scroll!=null) {
         Scroll.setBackground(bgcolor);
      }
   }

   public void setForeColor(Color fgcolor){
      Panel.setForeground(fgcolor);   
      if(Scroll != null) Scroll.setForeground(fgcolor);
   }

   public Dimension minimumLayoutSize() {
      Dimension d = RL.minimumLayoutSize(Panel);
      d.width += LeftMargin + LeftMargin;
      d.height += TopMargin;
      return d;
   }

   public int getPreferredHeight() {
      Dimension d = RL.preferredLayoutSize(Panel);
      d.height += TopMargin;
      return d.height;
   }

   public int getPreferredWidth() {
      Dimension d = RL.preferredLayoutSize(Panel);
      d.width += LeftMargin;
      return d.width;
   }

   public int getLeftComponentCount() {
      return RL.getLeftComponentCount();
   }

   public Component getLeftComponentAt(int index) {
      return RL.getLeftComponentAt(index);
   }

   public int getRightComponentCount() {
      return RL.getRightComponentCount();
   }

   public Component getRightComponentAt(int index) {
      return RL.getRightComponentAt(index);
   }

   /**
    * This panel is passed only for its tree lock; the sizes come from the components RL holds for
    * the inner panel.
    */
   public Dimension getMaxSizeOfRight() {
      return RL.getMaxSizeOfRight(this);
   }

   /**
    * validate then runs on this whole panel, re-laying out the scroll pane and inner panel with
    * the pinned right widths.
    */
   public void resizeRight() {
      RL.resizeRight(this);
   }

   /**
    * Panel and Scroll may still be null here if this is called before the constructor has created
    * them, and Scroll stays null when scrolling is off.
    */
   @Override
   public void setOpaque(boolean opaque){
      super.setOpaque(opaque);
      if(Panel != null) Panel.setOpaque(opaque);
      if(Scroll != null) Scroll.setOpaque(opaque);
   }

   public JScrollPane getScrollPanel(){
      return Scroll;
   }

   public JPanel getPanel(){
      return Panel;
   }

   /**
    * Forces an immediate layout of the inner panel, without waiting for validation, and returns
    * its preferred size.
    */
   public Dimension refreshView(){
      RL.layoutContainer(Panel);
      return RL.preferredLayoutSize(Panel);
   }

   // Inner panel which is able to be scrolled by the JScrollPane,
   // so it implements the Scrollable interface
   protected class P extends JPanel implements Scrollable {

      P(LayoutManager lmgr) {
         super(lmgr);
      }

      /**
       * The viewport asks for the full preferred size, so the scroll pane tries to show every row
       * without scrolling.
       */
      public Dimension getPreferredScrollableViewportSize() {
         return RL.preferredLayoutSize(this);
      }

      public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
         int retval = 0;
         switch (orientation) {
            case SwingConstants.VERTICAL:
               retval = visibleRect.height / 33;
            case SwingConstants.HORIZONTAL:
               if (orientation == SwingConstants.HORIZONTAL) retval = visibleRect.width / 33;
               
               // one increment is the height of the highest row
               try{
                  // One increment is the tallest visible component on either side plus vgap, read
                  // straight from RowLayout's package-level fields; with a tallest height of 24
                  // and vgap 3 it is 27. If the scan throws, the earlier value stays.
                  RowLayout rl = RL;
                  int k = 0;
                  int l = 0;
                  int max = Math.max(rl.lastleftpos, rl.lastrightpos);
                  for (int jj = 0; jj <= max; jj++) {
                     if ((rl.leftc[jj] != null) && rl.leftc[jj].isVisible()) {
                        k = Math.max(k, rl.leftc[jj].getPreferredSize().height);
                     }                  
                     if ((rl.rightc[jj] != null) && rl.rightc[jj].isVisible()) {
                        l = Math.max(l, rl.rightc[jj].getPreferredSize().height);
                     }
                  }
                  retval = Math.max(k, l) + rl.vgap;
               }catch(Exception e){
               }
               break;
            default:
               break;
         }
         return retval;
      }

      /**
       * A block increment scrolls by one visible page in the requested direction.
       */
      public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
         int retval = 0;
         switch (orientation) {
            case SwingConstants.VERTICAL:
               retval = visibleRect.height;
               break;
            case SwingConstants.HORIZONTAL:
               retval = visibleRect.width;
            default:
               break;
         }
         return retval;
      }

      /**
       * Not tracking the viewport keeps the panel at its preferred size, so scroll bars appear
       * when it is larger than the viewport.
       */
      public boolean getScrollableTracksViewportWidth() {
         return false;
      }

      public boolean getScrollableTracksViewportHeight() {
         return false;
      }
   }

}
