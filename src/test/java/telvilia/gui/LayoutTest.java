/*
 * Lays out panels of JLabels with fixed preferred sizes without showing a window: the panel is
 * given a size, doLayout is called, and the bounds and preferred sizes that come out are compared.
 * The numbers check the gap rules of each layout, the handling of hidden children, and insertion
 * at an index.
 */
package telvilia.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class LayoutTest {

    /**
     * A fixed preferred size makes every expected coordinate plain sums of these numbers.
     */
    static JLabel label(int w, int h) {
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    public void columnPanelStacksComponentsWithGap() {
        ColumnPanel panel = new ColumnPanel(5);
        JLabel a = label(40, 10), b = label(60, 20), hidden = label(30, 30), c = label(50, 15);
        panel.add(a);
        panel.add(b);
        panel.add(hidden);
        panel.add(c);
        hidden.setVisible(false);
        panel.setSize(100, 100);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 40, 10), a.getBounds());
        assertEquals(new Rectangle(0, 15, 60, 20), b.getBounds());
        // c is at y 40 = 10 + 5 + 20 + 5: the hidden label takes no slot and no gap. The preferred
        // height 55 = 10 + 20 + 15 plus two gaps of 5.
        assertEquals(new Rectangle(0, 40, 50, 15), c.getBounds());
        // widest child; heights plus the gaps between the visible ones
        assertEquals(new Dimension(60, 55), panel.getPreferredSize());
    }

    @Test
    public void columnPanelAlignedToParentSpansTheWidth() {
        ColumnPanel panel = new ColumnPanel(true, 0);
        JLabel a = label(40, 10);
        panel.add(a);
        panel.setSize(120, 50);
        panel.doLayout();
        // Aligned to the parent, the child is stretched to the panel width of 120 but keeps its
        // preferred height of 10.
        assertEquals(new Rectangle(0, 0, 120, 10), a.getBounds());
    }

    @Test
    public void linePanelPlacesComponentsLeftToRight() {
        LinePanel panel = new LinePanel(4);
        JLabel a = label(40, 10), b = label(60, 20);
        panel.add(a);
        panel.add(b);
        panel.setSize(200, 50);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 40, 10), a.getBounds());
        // b starts at 40 + 4. The preferred width of 108 = 40 + 4 + 60 + 4 counts a gap after the
        // last child as well.
        assertEquals(new Rectangle(44, 0, 60, 20), b.getBounds());
        assertEquals(new Dimension(108, 20), panel.getPreferredSize());
        panel.remove(a);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 60, 20), b.getBounds());
    }

    @Test
    public void rowPanelLinesUpLabelsAndFieldsInRows() {
        // In the numbers below, 5 separates the label column from the fields and 4 separates the
        // rows.
        RowPanel panel = new RowPanel(5, 4, 0, 0, false);
        JLabel l1 = label(30, 10), f1 = label(80, 20), l2 = label(60, 30), f2 = label(40, 20);
        panel.addLeft(l1);
        panel.addRight(f1);
        panel.addLeft(l2);
        panel.addRight(f2);
        JPanel p = panel.getPanel();
        p.setSize(p.getPreferredSize());
        p.doLayout();
        // the fields start in one column right of the widest label, the rows follow each other
        assertEquals(f1.getX(), f2.getX());
        assertEquals(true, f1.getX() >= 60 + 5);
        assertEquals(true, l2.getY() >= f1.getY() + 20);
        assertEquals(2, panel.getLeftComponentCount());
        assertEquals(2, panel.getRightComponentCount());
        // each row is as tall as its taller side, also where the taller side alternates: 20 + 4 + 30
        assertEquals(54, p.getPreferredSize().height);
        assertEquals(true, l2.getY() + l2.getHeight() <= p.getHeight());
    }

    @Test
    public void verticalLinePanelSkipsTheHiddenComponents() {
        VerticalLinePanel panel = new VerticalLinePanel(4);
        JLabel a = label(40, 10), hidden = label(10, 10), b = label(60, 20);
        panel.add(a);
        panel.add(hidden);
        panel.add(b);
        hidden.setVisible(false);
        panel.setSize(100, 100);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 40, 10), a.getBounds());
        // b is at y 14 = 10 + 4. The preferred height of 38 = 10 + 4 + 20 + 4 leaves out the
        // hidden child.
        assertEquals(new Rectangle(0, 14, 60, 20), b.getBounds());
        assertEquals(new Dimension(60, 38), panel.getPreferredSize()); // a gap after each, as LineLayout
    }

    @Test
    public void columnLayoutWithAnExplicitIndexKeepsTheOtherSlots() {
        ColumnPanel panel = new ColumnPanel(0);
        JLabel a = label(10, 10), b = label(10, 10), c = label(10, 10);
        panel.add(a);
        panel.add(b);
        // The index 0 inserts c at the top, and the others move down one slot of 10, as the gap is
        // 0.
        panel.add(c, Integer.valueOf(0));
        panel.setSize(50, 50);
        panel.doLayout();
        // c takes the first slot, b keeps its place below it
        assertEquals(0, c.getY());
        assertEquals(10, b.getY());
    }
}
