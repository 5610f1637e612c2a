/*
 * Lays out a container's components in one left-to-right row, each at its own preferred size,
 * top-aligned at the insets and separated by hgap pixels. Components are kept in left_c in the
 * order addLayoutComponent receives them, with lastleftpos marking the last used slot (-1 when
 * empty). The size and layout loops skip null and invisible entries. In static mode a removed
 * component leaves a null hole that the next add fills, so the others keep their positions;
 * otherwise the array is compacted.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LineLayout implements LayoutManager {

   /**
    * Initial array length and also the step by which ensureCapacity grows it.
    */
   private static int INITIAL_SIZE=10;
   int hgap=3;
   boolean staticLayout;
   Component left_c[];
   int lastleftpos=-1;

   public LineLayout() {
     left_c=new Component[INITIAL_SIZE];
   }
   public LineLayout(int hor_gap) {
      hgap=hor_gap;
      left_c=new Component[INITIAL_SIZE];
   }
   public LineLayout(int hor_gap, boolean static_layout) {
      hgap=hor_gap;
      staticLayout=static_layout;
      left_c=new Component[INITIAL_SIZE];
   }

   public Dimension minimumLayoutSize(Container target) {
      Dimension dim = new Dimension(0, 0);

      // Every visible component adds its width plus hgap, trailing gap included: widths 40 and 60
      // with hgap 3 give 106 before insets.
      for(int i=0;i<=lastleftpos;i++) {
        if (left_c[i]!=null && left_c[i].isVisible()) {
          Dimension d=left_c[i].getMinimumSize();
          dim.height = Math.max(dim.height, d.height);
          dim.width=dim.width+d.width+hgap;
        }
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right;
      dim.height += insets.top + insets.bottom;

      return dim;
   }
   public Dimension preferredLayoutSize(Container target) {
      Dimension dim = new Dimension(0, 0);

      for(int i=0;i<=lastleftpos;i++) {
        if (left_c[i]!=null && left_c[i].isVisible()) {
          Dimension d=left_c[i].getPreferredSize();
          dim.height = Math.max(dim.height, d.height);
          dim.width=dim.width+d.width+hgap;
        }
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right;
      dim.height += insets.top + insets.bottom;

      return dim;
   }
   public void layoutContainer(Container target) {
      Insets insets = target.getInsets();

      target.getPreferredSize();

      int top = insets.top;
      int left = insets.left;

      // Components are never shrunk or wrapped to fit the container width.
      for(int i=0;i<=lastleftpos;i++) {
          if (left_c[i]!=null && left_c[i].isVisible()) {
            Dimension Size=left_c[i].getPreferredSize();
            left_c[i].setBounds(left,top,Size.width,Size.height);
            left=left+Size.width+hgap;
         }
      }
   }
   public void addLayoutComponent(String name, Component comp) {
      synchronized (comp.getTreeLock()) {
         // Makes sure index lastleftpos+1 exists before either branch writes to it.
         ensureCapacity(lastleftpos+1);
         if (staticLayout) {
           for (int i=0;i<left_c.length;i++) {
             if (left_c[i]==null) {
               left_c[i]=comp;
               lastleftpos=Math.max(lastleftpos, i);
               return;
             }
           }
         } else {
           left_c[++lastleftpos]=comp;
         }
      }
   }
   public void removeLayoutComponent(Component comp) {
      for(int i=0;i<=lastleftpos;i++) {
        if (comp.equals(left_c[i])) {
          if (staticLayout) {
            left_c[i]=null;
          } else {
            // Shifts the later entries left one slot, then nulls the old last slot.
            while (i<lastleftpos) {
              left_c[i]=left_c[i+1];
              i++;
            }
            lastleftpos--;
            left_c[i]=null;
          }
          return;
        }
      }
   }
   final synchronized void ensureCapacity(int minCapacity) {
      int oldCapacity = left_c.length;
      // Grows when minCapacity is not a valid index: length 10 with minCapacity 10 becomes 20,
      // with the first lastleftpos+1 entries copied.
      if (minCapacity > oldCapacity-1) {
         Component oldData[] = left_c;
         int newCapacity = oldCapacity + INITIAL_SIZE;
         if (newCapacity < minCapacity) newCapacity=minCapacity;
         left_c=new Component[newCapacity];
         System.arraycopy(oldData, 0, left_c, 0, lastleftpos+1);
      }
   }

   public String toString() {
      return getClass().getName() + "[hgap=" + hgap + "]";
   }

}
