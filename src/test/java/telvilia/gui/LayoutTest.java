package telvilia.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;

import org.junit.Test;

public class LayoutTest {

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
        assertEquals(new Rectangle(44, 0, 60, 20), b.getBounds());
        assertEquals(new Dimension(108, 20), panel.getPreferredSize());
        panel.remove(a);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 60, 20), b.getBounds());
    }
}
