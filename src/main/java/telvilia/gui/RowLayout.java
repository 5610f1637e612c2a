/*
 * Keeps each side's components in its own array, where the same index on both sides forms one row.
 * lastleftpos and lastrightpos mark the highest used index, with -1 meaning empty. Container.add
 * reaches addLayoutComponent, which fills the arrays and grows both together; removal either
 * compacts a side or, in static mode, just clears the slot. The size queries take the widest
 * component per side; the preferred and minimum queries sum the rows' heights and also store
 * middlepos, the right column's x offset that layoutContainer reads. Scroll-bar movements are
 * forwarded to ComponentWithPopup children so their popups can follow.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * A two-column layout: components are stacked in rows, on a left
 * and a right side. Components can be removed or added in time.
 * In static mode, removed components leave an empty slot which is
 * reused by the next added component.
 */

public class RowLayout implements LayoutManager2, AdjustmentListener {
   
   /**
    * Both the starting array length and the step by which ensureCapacity grows the arrays.
    */
   private static int INITIAL_SIZE = 10;

   /**
    * Constraint strings for add; matching ignores case, and in dynamic mode any other name or null
    * means left.
    */
   public static final String LEFT = "Left";
   public static final String RIGHT = "Right";

   /**
    * Horizontal gap between the columns and vertical gap between rows, in pixels; both stay 0 with
    * the no-argument constructor.
    */
   int hgap;
   int vgap;

   /**
    * leftc and rightc always have the same length, since ensureCapacity replaces both together, so
    * one row index is valid in both.
    */
   Component[] leftc;
   Component[] rightc;

   /**
    * Highest index in use on each side; in dynamic mode the slots up to it are filled without
    * gaps, while in static mode some may be null.
    */
   int lastleftpos  = -1;
   int lastrightpos = -1;

   /**
    * X offset of the right column from the left inset: the widest left component plus hgap, or 0
    * when no left component has width. Only preferredLayoutSize and minimumLayoutSize set it.
    */
   int middlepos;

   /**
    * When true, removing leaves a null slot and adding fills the first null slot, so components
    * keep their row; when false, removal shifts later components up.
    */
   boolean   staticLayout;  // use static array

   /**
    * Constructor RowLayout.
    */
   public RowLayout() {
      leftc = new Component[INITIAL_SIZE];
      rightc = new Component[INITIAL_SIZE];
   }

   /**
    * Constructor RowLayout.
    * 
    * @param horizontalgap
    * @param verticalgap
    */
   public RowLayout(int horizontalgap, int verticalgap) {
      hgap = horizontalgap;
      vgap = verticalgap;
      leftc = new Component[INITIAL_SIZE];
      rightc = new Component[INITIAL_SIZE];
   }
   
   /**
    * Will allow the use of static arrays, which are indexed by Component,
    * and by left and rigth side.
    * 
    * @param horizontalgap
    * @param verticalgap
    * @param static_array     true if want to use arrays statically
    */
   public RowLayout(int horizontalgap, int verticalgap, boolean static_array ) {
      hgap = horizontalgap;
      vgap = verticalgap;
      staticLayout = static_array;
      leftc = new Component[INITIAL_SIZE];
      rightc = new Component[INITIAL_SIZE];
   }   

   /**
    * Returns the minimum dimensions needed to layout the components
    * contained in the specified target container.
    * @param container the specified component being laid out
    * @return    the minimum dimensions to lay out the
    *            subcomponents of the specified container
    */
   public Dimension minimumLayoutSize(Container container) {
      // Same arithmetic as preferredLayoutSize but with minimum sizes, and it also overwrites
      // middlepos, so layout uses the minimum-based column offset until the next preferred size
      // query.
      Dimension dimension = new Dimension(0, 0);
      synchronized (container.getTreeLock()) {
         int i = 0;
         int j = 0;
         // Null slots and hidden components are skipped, so they add no width.
         for (int ii = 0; ii <= lastleftpos; ii++) {
            if ((leftc[ii] != null) && leftc[ii].isVisible()) {
               Dimension dimension1 = leftc[ii].getMinimumSize();
               i = Math.max(i, dimension1.width);
            }
         }

         for (int jj = 0; jj <= lastrightpos; jj++) {
            if ((rightc[jj] != null) && rightc[jj].isVisible()) {
               Dimension dimension2 = rightc[jj].getMinimumSize();
               j = Math.max(j, dimension2.width);
            }
         }

         // hgap is added even when one column is empty.
         dimension.width = i + hgap + j;
         dimension.height = rowsHeight(false);
         Insets insets = container.getInsets();
         dimension.width += insets.left + insets.right;
         dimension.height += insets.top + insets.bottom;
         
         middlepos = i;
         if (middlepos > 0) {
            middlepos += hgap;
         }
      }
      return dimension;
   }

   /**
    * Returns the maximum dimensions this layout manager can allocate.
    * @param container the specified component being laid out
    * @return    an instance of <code>Dimension</code> that specifies
    *           the maximum dimension of this layout manager
    */
   public Dimension maximumLayoutSize(Container container) {
      // No upper limit, so a parent may stretch the container freely.
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   /**
    * Does nothing.
    * @param container the specified component being laid out
    */
   public void invalidateLayout(Container container) {
   }

   /**
    * Returns the size of the left box
    * @param container
    * @return    an instance of <code>Dimension</code>
    */
   public Dimension getLeftSize(Container container) {
      // Unlike the standard size queries, this reads the components' current sizes from the last
      // layout, not their preferred sizes. The right column still counts toward the height, but
      // the width is only the left column plus hgap and the left inset.
      Dimension dimension = new Dimension(0, 0);
      synchronized (container.getTreeLock()) {
         int i = 0;
         int j = 0;
         int k = 0;
         int l = 0;
         boolean added = false;
         for (int ii = 0; ii <= lastleftpos; ii++) {
            if ((leftc[ii] != null) && leftc[ii].isVisible()) {
               Dimension dimension1 = leftc[ii].getSize();
               i = Math.max(i, dimension1.width);
               k = k + dimension1.height + vgap;
               added = true;
            }
         }

         if (added) k -= vgap;

         added = false;
         for (int jj = 0; jj <= lastrightpos; jj++) {
            if ((rightc[jj] != null) && rightc[jj].isVisible()) {
               Dimension dimension2 = rightc[jj].getSize();
               j = Math.max(j, dimension2.width);
               l = l + dimension2.height + vgap;
               added = true;
            }
         }

         if (added) l -= vgap;

         dimension.width = i + hgap;
         dimension.height = Math.max(k, l);
         Insets insets = container.getInsets();
         dimension.width += insets.left;
         dimension.height += insets.top + insets.bottom;
      }
      return dimension;
   }

   /**
    * Returns the maximum (preferred) size of all right items
    *
    * @param container
    * @return    Dimension according to greater preferred size first right
    */
   public Dimension getMaxSizeOfRight(Container container) {
      // Width and height are maximized independently, so the result may combine the widest and the
      // tallest of different components.
      int x = 0;
      int y = 0;
      synchronized (container.getTreeLock()) {
         for (int ii = 0; ii <= lastrightpos; ii++) {
            if ((rightc[ii] != null) && rightc[ii].isVisible()) {
               Dimension dimension = rightc[ii].getPreferredSize();
               x = Math.max(x, dimension.width);
               y = Math.max(y, dimension.height);
            }
         }
      }
      return new Dimension(x, y);
   }

   /**
    * resize all right components to the maximum preferred width
    * found so far
    */
   public void resizeRight(Container container) {
      // Every visible right component gets the widest preferred width on the right while keeping
      // its own preferred height; for example, preferred widths 80 and 140 both become 140. For
      // JComponents this size is also pinned as preferred, minimum and maximum, so later layouts
      // keep it.
      Dimension d = getMaxSizeOfRight(container);
      int x = 0;
      int y = 0;
      synchronized (container.getTreeLock()) {
         for (int ii = 0; ii <= lastrightpos; ii++) {
            if ((rightc[ii] != null) && rightc[ii].isVisible()) {
               Dimension dimension = rightc[ii].getPreferredSize();
               x = dimension.width;
               y = dimension.height;
               x = d.width;
               Dimension d2 = new Dimension(x, y);
               rightc[ii].setSize(d2);
               if(rightc[ii] instanceof JComponent){
                  JComponent jc=(JComponent)rightc[ii];
                  jc.setPreferredSize(d2);
                  jc.setMinimumSize(d2);
                  jc.setMaximumSize(d2);
               }
            }
         }
      }
      // Validating the container lets the new preferred sizes take effect through a fresh layout.
      container.validate();
   }

   /**
    * Returns the size of the rigth box
    * @param container
    * @return    an instance of <code>Dimension</code>
    */
   public Dimension getRigthSize(Container container) {
      // Mirror of getLeftSize for the right side: width is the widest right component plus the
      // right inset, with no hgap, and height is the taller of the two columns from current sizes.
      Dimension dimension = new Dimension(0, 0);
      synchronized (container.getTreeLock()) {
         int i = 0;
         int j = 0;
         int k = 0;
         int l = 0;
         boolean added = false;
         for (int ii = 0; ii <= lastleftpos; ii++) {
            if ((leftc[ii] != null) && leftc[ii].isVisible()) {
               Dimension dimension1 = leftc[ii].getSize();
               i = Math.max(i, dimension1.width);
               k = k + dimension1.height + vgap;
               added = true;
            }
         }

         if (added) k -= vgap;

         added = false;
         for (int jj = 0; jj <= lastrightpos; jj++) {
            if ((rightc[jj] != null) && rightc[jj].isVisible()) {
               Dimension dimension2 = rightc[jj].getSize();
               j = Math.max(j, dimension2.width);
               l = l + dimension2.height + vgap;
               added = true;
            }
         }

         if (added) l -= vgap;

         dimension.width = j;
         dimension.height = Math.max(k, l);
         Insets insets = container.getInsets();
         dimension.width += insets.right;
         dimension.height += insets.top + insets.bottom;
      }
      return dimension;
   }

   /**
    * Return the number of component on left side
    * @return int
    */
   public int getLeftComponentCount() {
      // Counts slots up to the highest used index; in static mode this includes cleared slots, so
      // getLeftComponentAt may return null for an index below it.
      return lastleftpos + 1;
   }

   /**
    * return the component a specific index
    * @param index
    * @return Component
    */
   public Component getLeftComponentAt(int index) {
      // No bounds check: an index at or beyond the array length throws
      // ArrayIndexOutOfBoundsException.
      return (leftc[index]);
   }

   /**
    * Return the number of component on right side
    * @return int
    */
   public int getRightComponentCount() {
      return lastrightpos + 1;
   }

   /**
    * return the component a specific index
    * @param index
    * @return Component
    */
   public Component getRightComponentAt(int index) {
      return (rightc[index]);
   }

   /**
    * Ensures that the components array
    * can hold at least the given minimum number of items.
    * @param i The desired minimum capacity.
    */
   final synchronized void ensureCapacity(int i) {
      // The argument is the next index to be written, and growth happens once it reaches the
      // length. With length 10 and i = 10, both arrays become 20 long, or i if that were larger.
      // Both are reallocated together so they keep equal length, and only the used prefix of each
      // side is copied.
      int j = leftc.length;
      if (i > j - 1) {
         Component acomponent[] = leftc;
         
         Component acomponent1[] = rightc;
         int k = j + INITIAL_SIZE;
         if (k < i) k = i;
         leftc = new Component[k];
         System.arraycopy(acomponent, 0, leftc, 0, lastleftpos + 1);
         rightc = new Component[k];
         System.arraycopy(acomponent1, 0, rightc, 0, lastrightpos + 1);
      }
   }

   /**
    * Returns the String representation of this RowLayout's values.
    * @return    a string representation of this layout
    */
   public String toString() {
      return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + "]";
   }

   /**
    * Removes the specified component from the layout.
    * @param component the component to be removed
    */
   public void removeLayoutComponent(Component component) {
      // The left side is searched first and only the first match is removed, so a component
      // present on both sides loses only its left entry.
      synchronized (component.getTreeLock()) {
         for (int i = 0; i <= lastleftpos; i++) {
            if ((leftc[i] != null) && component.equals(leftc[i])) {
               
               // improve allocation
               if (staticLayout) {
                  // Static mode keeps the count and the other rows in place; sizing and layout
                  // skip the cleared slot, and the next add to this side reuses it.
                  leftc[i] = null;
                  return;
               }
               
               // Dynamic mode closes the gap: later components move up one row, the count drops,
               // and the now-duplicated last slot is cleared. Removing index 1 of [A,B,C] leaves
               // [A,C] with lastleftpos 1.
               for (; i < lastleftpos; i++) {
                  leftc[i] = leftc[i + 1];
               }
               lastleftpos--;
               leftc[i] = null;
               return;
            }
         }

         for (int j = 0; j <= lastrightpos; j++) {
            if ((rightc[j] != null) && component.equals(rightc[j])) {
               
               // improve allocation
               if (staticLayout) {
                  rightc[j] = null;
                  return;
               }
               
               for (; j < lastrightpos; j++) {
                  rightc[j] = rightc[j + 1];
               }
               lastrightpos--;
               rightc[j] = null;
               return;
            }
         }
      }
   }

   /**
    * Returns the preferred size of container, that is sum of preferred
    * container size
    * @param container
    * @return Dimension
    */
   public Dimension preferredLayoutSize(Container container) {
      // The height sums the rows as layoutContainer places them, each row as tall as its taller
      // visible component, with vgap between rows. Width is the widest left plus hgap plus the
      // widest right, and insets are added on all sides.
      Dimension dimension = new Dimension(0, 0);
      synchronized (container.getTreeLock()) {
         int i = 0;
         int j = 0;
         for (int ii = 0; ii <= lastleftpos; ii++) {
            if ((leftc[ii] != null) && leftc[ii].isVisible()) {
               Dimension dimension1 = leftc[ii].getPreferredSize();
               i = Math.max(i, dimension1.width);
            }
         }

         for (int jj = 0; jj <= lastrightpos; jj++) {
            if ((rightc[jj] != null) && rightc[jj].isVisible()) {
               Dimension dimension2 = rightc[jj].getPreferredSize();
               j = Math.max(j, dimension2.width);
            }
         }

         dimension.width = i + hgap + j;
         dimension.height = rowsHeight(true);
         Insets insets = container.getInsets();
         dimension.width += insets.left + insets.right;
         dimension.height += insets.top + insets.bottom;

         // Example: widest left 120 and hgap 10 give middlepos 130, so right components start 130
         // pixels right of the left inset.
         middlepos = i;
         if (middlepos > 0) {
            middlepos += hgap;
         }
      }
      return dimension;
   }

   /**
    * Places components row by row from the top-left inset, using preferred sizes only; the
    * container's actual size is never read.
    */
   public void layoutContainer(Container container) {
      synchronized (container.getTreeLock()) {
         // Container.getPreferredSize consults this layout unless a preferred size was set on the
         // container, so middlepos is refreshed here before it is used. dcont is also the width
         // that right-side List components stretch to.
         Dimension dcont = container.getPreferredSize();
         Insets insets = container.getInsets();
         int top = insets.top;
         int left = insets.left;
         
         // Index jj walks rows, pairing leftc[jj] with rightc[jj]; both arrays are long enough for
         // max because they share one length.
         int max = Math.max(lastleftpos, lastrightpos);
         for (int jj = 0; jj <= max; jj++) {
            int k = 0;
            // Components are placed at their preferred size, not stretched to the container,
            // except List components.
            if ((leftc[jj] != null) && leftc[jj].isVisible()) {
               Dimension dleft = leftc[jj].getPreferredSize();
               int width = dleft.width;
               int height = dleft.height;
               // A List on the left is widened to the left column width, middlepos minus hgap.
               if (leftc[jj] instanceof List) {
                  width = middlepos - hgap;
                  height = dleft.height;
               }
               
               reBound(leftc[jj], left, top, width, height); 
             
               k = dleft.height;
            }
            
            int l = 0;
            if ((rightc[jj] != null) && rightc[jj].isVisible()) {
               Dimension dright = rightc[jj].getPreferredSize();
               int width = dright.width;
               int height = dright.height;
               if (rightc[jj] instanceof List) {
                  // A right-side List fills from the right column's start to the container's
                  // preferred width. Example: preferred width 400, left inset 3 and middlepos 130
                  // give 267.
                  width = dcont.width - (left + middlepos);
                  height = dright.height;
               } 
               
               reBound(rightc[jj], left + middlepos, top, width, height);              
               l = dright.height;
            }
            // The row height is the taller of its two components; a row whose slots are both empty
            // or hidden still advances top by vgap.
            top += Math.max(k, l) + vgap;
         }           
      }
   }

   /**
    * Sums the row heights the way layoutContainer advances: each row takes
    * its taller cell plus vgap, without the gap after the last row.
    */
   private int rowsHeight(boolean preferred) {
      int h = 0;
      int max = Math.max(lastleftpos, lastrightpos);
      for (int jj = 0; jj <= max; jj++) {
         int k = 0;
         int l = 0;
         if ((leftc[jj] != null) && leftc[jj].isVisible()) {
            k = (preferred ? leftc[jj].getPreferredSize() : leftc[jj].getMinimumSize()).height;
         }
         if ((rightc[jj] != null) && rightc[jj].isVisible()) {
            l = (preferred ? rightc[jj].getPreferredSize() : rightc[jj].getMinimumSize()).height;
         }
         h += Math.max(k, l) + vgap;
      }
      if (max >= 0) {
         h -= vgap;
      }
      return h;
   }

   /**
    * Sets the bounds of a component; a ComponentWithPopup whose bounds
    * stay the same is notified explicitly so that it can update its
    * popup position.
    */   
   private void reBound(Component comp, int left, int top, int width, int height){

      // Bounds are read before and after so that an unchanged position can be detected.
      Rectangle oldrec = comp.getBounds();

      comp.setBounds(left, top, width, height);

      Rectangle newrec = comp.getBounds();

      // Only when nothing changed is the event sent here, as a COMPONENT_RESIZED event whose
      // source is the component itself.
      if (comp instanceof ComponentWithPopup && oldrec.equals(newrec)) {
         ComponentWithPopup cwp = (ComponentWithPopup) comp;
         cwp.componentMovedOrResized(new ComponentEvent(comp, ComponentEvent.COMPONENT_RESIZED));
      }      
   }

   /**
    * Notifies the ComponentWithPopup items when a scroll bar moves,
    * since their position changes without any other event.
    * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(AdjustmentEvent)
    */   
   public void adjustmentValueChanged(AdjustmentEvent e) {
      
      // Every visible ComponentWithPopup on either side is told it moved, whatever the scroll
      // direction or amount; this runs without the tree lock.
      int max = Math.max(lastleftpos, lastrightpos);
      for (int jj = 0; jj <= max; jj++) {
         if ((leftc[jj] != null) && leftc[jj].isVisible() && (leftc[jj] instanceof ComponentWithPopup)) {
            ComponentWithPopup cwp = (ComponentWithPopup) leftc[jj];
            cwp.componentMovedOrResized(new ComponentEvent(leftc[jj], ComponentEvent.COMPONENT_RESIZED));
         }
         if ((rightc[jj] != null) && rightc[jj].isVisible() && (rightc[jj] instanceof ComponentWithPopup)) {
            ComponentWithPopup cwp = (ComponentWithPopup) rightc[jj];
            cwp.componentMovedOrResized(new ComponentEvent(rightc[jj], ComponentEvent.COMPONENT_RESIZED));
         }
      }
   }

   /**
    * Adds the specified component to the layout.
    * @param component the component to be added
    * @param constraints  LEFT, RIGHT or null
    */    
   public void addLayoutComponent(Component component, Object constraints) {
      // Entry point used by Container.add(comp, constraints); a constraint that is neither a
      // String nor null is rejected before the arrays change.
      synchronized (component.getTreeLock()) {
         if (constraints != null && !(constraints instanceof String)) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
         }
         addLayoutComponent((String) constraints, component);
      }
   }

   /**
    * @param name
    * @param component
    */
   public void addLayoutComponent(String name, Component component) {
      synchronized (component.getTreeLock()) {
         // Both sides are checked so that the next index on either side exists before any write
         // below.
         ensureCapacity(lastleftpos + 1);
         ensureCapacity(lastrightpos + 1);
         
         // Static mode fills the first null slot, which may lie below the highest used index, and
         // raises the count only when the slot lies beyond it; a name other than LEFT or RIGHT
         // adds nothing.
         if (staticLayout) {            // indexed array
            if (LEFT.equalsIgnoreCase(name)) {
               for (int i=0; i<leftc.length; i++) {
                  if (leftc[i]==null) {
                     leftc[i]=component;
                     lastleftpos = Math.max(lastleftpos, i);
                     return;
                  }
               }
               return;
            } else if (RIGHT.equalsIgnoreCase(name)) {
               for (int j=0; j<rightc.length;j++) {
                  if (rightc[j]==null) {
                     rightc[j]=component;
                     lastrightpos = Math.max(lastrightpos, j);
                     return;
                  }
               }
               return;
            }
         } else {                        // non indexed array
            // Dynamic mode appends after the last used index; null or unknown names fall through
            // to the left side.
            if (LEFT.equalsIgnoreCase(name)) {
               leftc[++lastleftpos]=component;
               return;
            } else if (RIGHT.equalsIgnoreCase(name)) {
               rightc[++lastrightpos]=component;
               return;
            }
            // default
            leftc[++lastleftpos]=component;
         }
      }
   }

   /**
    * Both alignments report centred placement to containers that ask.
    */
   public float getLayoutAlignmentX(Container parent) {
      return 0.5f;
   }

   public float getLayoutAlignmentY(Container parent) {
      return 0.5f;
   }
}
