/*
 * The vertical twin of LineLayout: the container's components are stacked top to bottom in their
 * order in the container, each at its own preferred size, left-aligned at the insets and separated
 * by vgap pixels. Invisible components are skipped.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalLineLayout implements LayoutManager {

   int vgap=3;

   public VerticalLineLayout() {
   }
   public VerticalLineLayout(int ver_gap) {
      vgap=ver_gap;
   }

   public Dimension minimumLayoutSize(Container target) {
      return layoutSize(target, false);
   }
   public Dimension preferredLayoutSize(Container target) {
      return layoutSize(target, true);
   }
   private Dimension layoutSize(Container target, boolean preferred) {
      synchronized (target.getTreeLock()) {
        Dimension dim = new Dimension(0, 0);
        int n = target.getComponentCount();
        for(int i=0;i<n;i++) {
          Component c = target.getComponent(i);
          if (c.isVisible()) {
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            dim.width = Math.max(dim.width, d.width);
            dim.height = dim.height+d.height+vgap;
          }
        }
        Insets insets = target.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
      }
   }
   public void layoutContainer(Container target) {
      synchronized (target.getTreeLock()) {
        Insets insets = target.getInsets();
        int top = insets.top;
        int left = insets.left;
        int n = target.getComponentCount();
        for(int i=0;i<n;i++) {
          Component c = target.getComponent(i);
          if (c.isVisible()) {
            Dimension size = c.getPreferredSize();
            c.setBounds(left,top,size.width,size.height);
            top = top+size.height+vgap;
          }
        }
      }
   }
   /** The constraint (VerticalLinePanel always passes "") is ignored: the order is the container's. */
   public void addLayoutComponent(String name, Component comp) {
   }
   public void removeLayoutComponent(Component comp) {
   }

   public String toString() {
      return getClass().getName() + "[vgap=" + vgap + "]";
   }

}
