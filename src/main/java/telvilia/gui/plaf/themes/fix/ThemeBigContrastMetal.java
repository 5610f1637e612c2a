/*
 * Extends the black-and-white contrast theme by returning one shared bold 20-point Dialog font
 * from all six Metal font getters, so all text (controls, menus, window titles, user, system and
 * sub text) is large and bold while the colours stay inherited.
 */
package telvilia.gui.plaf.themes.fix;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * Black-and-white Metal theme with large fonts ("nincs kéznél a szemüvegem").
 */
public class ThemeBigContrastMetal extends ThemeContrastMetal
{
    private final FontUIResource BigFont = new FontUIResource("Dialog", Font.BOLD, 20);

    public String getName() { return "BigContrast"; }

    public FontUIResource getControlTextFont() { return BigFont; }
    public FontUIResource getSystemTextFont() { return BigFont; }
    public FontUIResource getUserTextFont() { return BigFont; }
    public FontUIResource getMenuTextFont() { return BigFont; }
    public FontUIResource getWindowTitleFont() { return BigFont; }
    public FontUIResource getSubTextFont() { return BigFont; }
}
