/*
 * Keeps the default Metal colours but enlarges text to 18 points: control, menu and window-title
 * text get a bold Dialog font, while system, user and sub text get a plain one, so buttons and
 * menus stand out from entered data.
 */
package telvilia.gui.plaf.themes.fix;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme with large fonts, for presentations ("bemutató").
 */
public class ThemePresentationMetal extends DefaultMetalTheme
{
    private final FontUIResource ControlFont = new FontUIResource("Dialog", Font.BOLD, 18);
    private final FontUIResource UserFont = new FontUIResource("Dialog", Font.PLAIN, 18);

    public String getName() { return "Presentation"; }

    public FontUIResource getControlTextFont() { return ControlFont; }
    public FontUIResource getSystemTextFont() { return UserFont; }
    public FontUIResource getUserTextFont() { return UserFont; }
    public FontUIResource getMenuTextFont() { return ControlFont; }
    public FontUIResource getWindowTitleFont() { return ControlFont; }
    public FontUIResource getSubTextFont() { return UserFont; }
}
