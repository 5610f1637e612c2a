/*
 * Replaces the Metal palette with three shades: the primary and the secondary getters both return
 * black for level 1, mid-gray for level 2 and white for level 3, so the colours Metal derives from
 * them fall to black, gray and white.
 */
package telvilia.gui.plaf.themes.fix;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Black-and-white Metal theme ("fekete-fehér").
 */
public class ThemeContrastMetal extends DefaultMetalTheme
{
    /**
     * Static and shared, so each getter returns the same instance on every call.
     */
    private static final ColorUIResource BLACK = new ColorUIResource(0, 0, 0);
    private static final ColorUIResource GRAY = new ColorUIResource(128, 128, 128);
    private static final ColorUIResource WHITE = new ColorUIResource(255, 255, 255);

    public String getName() { return "Contrast"; }

    protected ColorUIResource getPrimary1() { return BLACK; }
    protected ColorUIResource getPrimary2() { return GRAY; }
    protected ColorUIResource getPrimary3() { return WHITE; }
    protected ColorUIResource getSecondary1() { return BLACK; }
    protected ColorUIResource getSecondary2() { return GRAY; }
    protected ColorUIResource getSecondary3() { return WHITE; }
}
