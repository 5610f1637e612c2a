/*
 * A Metal look-and-feel theme whose colors and fonts are fetched by name through ThemeHelper at
 * call time instead of being fixed constants. The constructors set the name, create empty tables
 * and a helper, then have the helper install default values; the bundle constructor then overlays
 * any values it finds in a properties bundle. Basic color getters and font getters return the
 * helper's result for a fixed key. The non-basic getters first compute a fallback from the basic
 * colors and consult their own stored key only while NonBasicColorsAlso is true. addNonBasicColors
 * copies the current effective non-basic values into Data.
 */
package telvilia.gui.plaf;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.Vector;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import telvilia.ext.RigidOrdinal;

/**
 * A metal theme whose colors and fonts are held in a data table.
 */
public class VariableTheme
        extends
        DefaultMetalTheme
{

    /**
     * Values for the installdefaultstype argument of the three-argument constructor, which passes
     * them unchanged to ThemeHelper.installDefaultsInto.
     */
    public static final int INSTALL_NO        = 0; // do not install any data
    // initially
    public static final int INSTALL_BASICONLY = 1; // install only the basic
    // values
    public static final int INSTALL_FULL      = 2; // full install

    /**
     * Static, so one counter is shared by every instance; the no-arg constructor draws the next
     * value from it for each theme created without a name.
     */
    private static RigidOrdinal NameRigidOrdinal = new RigidOrdinal();

    /**
     * Package-visible table that addNonBasicColors fills with ThemeObject entries keyed by color
     * name; put replaces any earlier entry with the same key.
     */
    Hashtable  Data;
    /**
     * Package-visible table, created empty by the main constructor.
     */
    Hashtable  GUIcolors;

    /**
     * One helper per theme, created in the main constructor before the defaults are installed.
     */
    public ThemeHelper Helper;     // the theme helper

    // The theme's name
    protected String   Name;
    // Are the non basic GUI colors taken from the theme data?
    // Otherwise they are derived from the basic colors.
    protected boolean  NonBasicColorsAlso;

    /**
     * Builds a name from "UnNamedTheme" followed by the next ordinal, then installs full defaults
     * through the constructor chain.
     */
    public VariableTheme()
    {
        this("UnNamedTheme" + NameRigidOrdinal.getNext());
    }

    /**
     * Named theme with all defaults installed.
     */
    public VariableTheme(String name)
    {
        this(name, INSTALL_FULL);
    }

    /**
     * installdefaultstype should be one of INSTALL_NO,INSTALL_BASICONLY,
     * INSTALL_FULL
     */
    public VariableTheme(String name, int installdefaultstype)
    {
        // The String(String) constructor copies the text and throws NullPointerException for a
        // null name, so a null name fails construction here.
        Name = new String(name);
        Data = new Hashtable();
        GUIcolors = new Hashtable();
        // initially, set the colors for the non basic ones as well
        NonBasicColorsAlso = true;
        // The flag is set before the helper runs, so any non-basic getter called during
        // installation reads stored keys rather than only the derived fallbacks.
        Helper = new ThemeHelper(); // the helper performing the dirty work ;-)
        // Must come last because the helper receives this and may use Name, Data, GUIcolors and
        // Helper, which are all initialised above.
        Helper.installDefaultsInto(this, installdefaultstype);
    }

    /**
     * Create a new theme out of a property resource bundle. Keys missing in
     * the bundle are skipped.
     *
     * @param props The PropertResourceBundle whose keys are the names of the
     * colors and fonts of the theme
     */
    public VariableTheme(PropertyResourceBundle props)
    {
        // Chains with an empty name and only basic defaults; the real name replaces it on the next
        // line. Because the chained constructor sets NonBasicColorsAlso to true, the flag has to
        // be reset afterwards.
        this("", INSTALL_BASICONLY); // only the basic defaults are installed
        // ResourceBundle.getString throws MissingResourceException when "name" is absent; nothing
        // catches it here, so a bundle without a name aborts construction.
        Name = props.getString("name");
        // With the flag false, every non-basic getter returns its derived fallback until a
        // non-basic key is actually read from the bundle in the loop below.
        NonBasicColorsAlso = false; // clear back the flag set in the other
        // constructor
        // Now install the gui colors found in the bundle
        VariableTheme fulltheme = new VariableTheme("full", INSTALL_FULL);
        // The GUI color names are read first, then the basic colors, then the non-basic colors,
        // and fonts last.
        Vector v = ThemeHelper.GetGUIColorNames(fulltheme);
        int n = v.size();
        for (int i = 0 ; i < n; i++)
        {
            String key = (String) v.elementAt(i);
            try
            {
                // A key missing from the bundle makes getString throw MissingResourceException,
                // which the empty catch swallows, so that key keeps whatever the basic-only
                // install gave it.
                String value = props.getString(key);
                ThemeHelper.UpdateThemeBy(this, fulltheme, key, value);
            }
            catch (MissingResourceException ex)
            {
            }
        }
        // true selects the basic color names, the ones the non-basic getters derive their
        // fallbacks from.
        v = ThemeHelper.GetColorNames(fulltheme, true);
        n = v.size();
        for (int i = 0 ; i < n; i++)
        {
            String key = (String) v.elementAt(i);
            try
            {
                String value = props.getString(key);
                ThemeHelper.UpdateThemeBy(this, fulltheme, key, value);
            }
            catch (MissingResourceException ex)
            {
            }
        }
        // try the non basic ones
        v = ThemeHelper.GetColorNames(fulltheme, false);
        // Non-basic colors found here must also switch on the flag, otherwise their stored values
        // would be ignored by the getters.
        n = v.size();
        for (int i = 0 ; i < n; i++)
        {
            String key = (String) v.elementAt(i);
            try
            {
                String value = props.getString(key);
                ThemeHelper.UpdateThemeBy(this, fulltheme, key, value);
                // Runs only after getString and UpdateThemeBy succeed, because an exception jumps
                // past it. One non-basic key in the bundle therefore enables stored lookups for
                // all non-basic getters. Keys still missing keep their fallback whenever the
                // helper returns null for them.
                setNonBasicColorsAlso(true);
            }
            catch (MissingResourceException ex)
            {
            }
        }

        // fonts
        v = ThemeHelper.GetFontNames(fulltheme, true);
        // Only the font names from GetFontNames with true are read from the bundle.
        n = v.size();
        for (int i = 0 ; i < n; i++)
        {
            String key = (String) v.elementAt(i);
            try
            {
                String value = props.getString(key);
                ThemeHelper.UpdateThemeBy(this, fulltheme, key, value);
            }
            catch (MissingResourceException ex)
            {
            }
        }

    }

    /**
     * Set a flag wheter the non basic gui colors are also installed
     *
     */
    public synchronized void setNonBasicColorsAlso(boolean enabled)
    {
        // Synchronized on this, the same lock used by isNonBasicColorsAlso and addNonBasicColors,
        // so a change cannot interleave with a snapshot being taken.
        NonBasicColorsAlso = enabled;
    }

    /**
     * Return whether the non basic colors are also installed
     */
    public synchronized boolean isNonBasicColorsAlso()
    {
        // Read by every non-basic getter to decide whether to look up its stored key.
        return NonBasicColorsAlso;
    }

    /**
     * Add the non basic colors, such as the control, window and menu colors,
     * to the theme data
     *
     */
    public synchronized void addNonBasicColors()
    {
        // Each entry stores the value the matching getter returns now, which depends on the flag
        // and the basic colors at the time of the call. Later changes to primary or secondary
        // colors do not update these entries. For example, with the flag false and secondary3 set
        // to grey, "control" is stored as that grey. The lock is reentrant, so the getters' calls
        // to isNonBasicColorsAlso do not block.
        Data.put("focusColor", new ThemeObject(1,
                "focusColor", getFocusColor(), false));
        Data.put("desktopColor", new ThemeObject(1,
                "desktopColor", getDesktopColor(), false));

        // Control shades come from the secondary palette, except controlInfo (black) and
        // controlHighlight (white) when no stored value applies.
        Data.put("control", new ThemeObject(1,
                "control", getControl(), false));
        Data.put("controlShadow", new ThemeObject(1,
                "controlShadow", getControlShadow(), false));
        Data.put("controlDarkShadow", new ThemeObject(1,
                "controlDarkShadow", getControlDarkShadow(), false));
        Data.put("controlInfo", new ThemeObject(1,
                "controlInfo", getControlInfo(), false));
        Data.put("controlHighlight", new ThemeObject(1,
                "controlHighlight", getControlHighlight(), false));
        Data.put("controlDisabled", new ThemeObject(1,
                "controlDisabled", getControlDisabled(), false));

        // Primary control shades follow primary1 to primary3, black and white in the same way.
        Data.put("primaryControl", new ThemeObject(1,
                "primaryControl", getPrimaryControl(), false));
        Data.put("primaryControlShadow", new ThemeObject(1,
                "primaryControlShadow", getPrimaryControlShadow(), false));
        Data.put("primaryControlDarkShadow", new ThemeObject(1,
                "primaryControlDarkShadow", getPrimaryControlDarkShadow(), false));
        Data.put("primaryControlInfo", new ThemeObject(1,
                "primaryControlInfo", getPrimaryControlInfo(), false));
        Data.put("primaryControlHighlight", new ThemeObject(1,
                "primaryControlHighlight", getPrimaryControlHighlight(), false));



        // Some getters here chain to other non-basic getters, for instance controlTextColor falls
        // back to getControlInfo, so the stored value reflects the whole chain.
        Data.put("systemTextColor", new ThemeObject(1,
                "systemTextColor", getSystemTextColor(), false));
        Data.put("controlTextColor", new ThemeObject(1,
                "controlTextColor", getControlTextColor(), false));
        Data.put("inactiveControlTextColor", new ThemeObject(1,
                "inactiveControlTextColor", getInactiveControlTextColor(), false));
        Data.put("inactiveSystemTextColor", new ThemeObject(1,
                "inactiveSystemTextColor", getInactiveSystemTextColor(), false));
        Data.put("userTextColor", new ThemeObject(1,
                "userTextColor", getUserTextColor(), false));
        Data.put("textHighlightColor", new ThemeObject(1,
                "textHighlightColor", getTextHighlightColor(), false));
        Data.put("highlightedTextColor", new ThemeObject(1,
                "highlightedTextColor", getHighlightedTextColor(), false));

        // Window, menu, separator and accelerator colors follow below, each with its own basic
        // fallback.
        Data.put("windowBackground", new ThemeObject(1,
                "windowBackground", getWindowBackground(), false));

        Data.put("windowTitleBackground", new ThemeObject(1,
                "windowTitleBackground", getWindowTitleBackground(), false));
        Data.put("windowTitleForeground", new ThemeObject(1,
                "windowTitleForeground", getWindowTitleForeground(), false));
        Data.put("windowTitleInactiveBackground", new ThemeObject(1,
                "windowTitleInactiveBackground", getWindowTitleInactiveBackground(), false));
        Data.put("windowTitleInactiveForeground", new ThemeObject(1,
                "windowTitleInactiveForeground", getWindowTitleInactiveForeground(), false));

        Data.put("menuBackground", new ThemeObject(1,
                "menuBackground", getMenuBackground(), false));
        Data.put("menuForeground", new ThemeObject(1,
                "menuForeground", getMenuForeground(), false));
        Data.put("menuSelectedBackground", new ThemeObject(1,
                "menuSelectedBackground", getMenuSelectedBackground(), false));
        Data.put("menuSelectedForeground", new ThemeObject(1,
                "menuSelectedForeground", getMenuSelectedForeground(), false));
        Data.put("menuDisabledForeground", new ThemeObject(1,
                "menuDisabledForeground", getMenuDisabledForeground(), false));

        Data.put("separatorBackground", new ThemeObject(1,
                "separatorBackground", getSeparatorBackground(), false));
        Data.put("separatorForeground", new ThemeObject(1,
                "separatorForeground", getSeparatorForeground(), false));
        Data.put("acceleratorForeground", new ThemeObject(1,
                "acceleratorForeground", getAcceleratorForeground(), false));
        Data.put("acceleratorSelectedForeground", new ThemeObject(1,
                "acceleratorSelectedForeground", getAcceleratorSelectedForeground(), false));
    }

    // overridden
    /**
     * Return the name of the theme
     */
    public String getName()
    {
        // Overrides the Metal theme name with the value set by a constructor or setName.
        return Name;
    }

    public void setName(String name)
    {
        // Unlike the constructor, this stores the given reference without copying it and accepts
        // null.
        Name = name;
    }

    public ColorUIResource getForeNotFocused()
    {
        // The Fore/Back, caret and table getters have no fallback: each returns exactly what the
        // helper yields for its key, which may be null if the key was never installed.
        return ThemeHelper.GetColorOf(this, "ForeNotFocused");
    }

    public ColorUIResource getBackNotFocused()
    {
        return ThemeHelper.GetColorOf(this, "BackNotFocused");
    }

    public ColorUIResource getForeFocused()
    {
        return ThemeHelper.GetColorOf(this, "ForeFocused");
    }

    public ColorUIResource getBackFocused()
    {
        return ThemeHelper.GetColorOf(this, "BackFocused");
    }

    public ColorUIResource getForeDisabled()
    {
        return ThemeHelper.GetColorOf(this, "ForeDisabled");
    }

    public ColorUIResource getBackDisabled()
    {
        return ThemeHelper.GetColorOf(this, "BackDisabled");
    }

    public ColorUIResource getColorCaretNotEditable()
    {
        return ThemeHelper.GetColorOf(this, "CaretNotEditable");
    }

    public ColorUIResource getColorCaretEditable()
    {
        return ThemeHelper.GetColorOf(this, "CaretEditable");
    }

    public ColorUIResource getColorTableSelFore()
    {
        return ThemeHelper.GetColorOf(this, "TableSelFore");
    }

    public ColorUIResource getColorTableSelBack()
    {
        return ThemeHelper.GetColorOf(this, "TableSelBack");
    }

    public ColorUIResource getColorTableUnselFore()
    {
        return ThemeHelper.GetColorOf(this, "TableUnselFore");
    }

    public ColorUIResource getColorTableUnselBack()
    {
        return ThemeHelper.GetColorOf(this, "TableUnselBack");
    }

    public ColorUIResource getColorTableHeaderFore()
    {
        return ThemeHelper.GetColorOf(this, "TableHeaderFore");
    }

    public ColorUIResource getColorTableHeaderBack()
    {
        return ThemeHelper.GetColorOf(this, "TableHeaderBack");
    }

    /**
     * getWhite and getBlack are protected in the Metal base theme and are widened to public here.
     * Inherited Metal code that derives colors from them now follows the stored data.
     */
    public ColorUIResource getWhite()
    {
        return ThemeHelper.GetColorOf(this, "white");
    }

    public ColorUIResource getBlack()
    {
        return ThemeHelper.GetColorOf(this, "black");
    }

    /**
     * primary0, secondary0 and secondary4 are extra palette entries beyond the three primary and
     * three secondary colors the Metal base theme defines.
     */
    public ColorUIResource getPrimary0()
    {
        return ThemeHelper.GetColorOf(this, "primary0");
    }

    /**
     * Overriding primary1 to primary3 and secondary1 to secondary3 routes every base-class use of
     * the palette through the helper lookup.
     */
    public ColorUIResource getPrimary1()
    {
        return ThemeHelper.GetColorOf(this, "primary1");
    }

    public ColorUIResource getPrimary2()
    {
        return ThemeHelper.GetColorOf(this, "primary2");
    }

    public ColorUIResource getPrimary3()
    {
        return ThemeHelper.GetColorOf(this, "primary3");
    }

    public ColorUIResource getSecondary0()
    {
        return ThemeHelper.GetColorOf(this, "secondary0");
    }

    public ColorUIResource getSecondary1()
    {
        return ThemeHelper.GetColorOf(this, "secondary1");
    }

    public ColorUIResource getSecondary2()
    {
        return ThemeHelper.GetColorOf(this, "secondary2");
    }

    public ColorUIResource getSecondary3()
    {
        return ThemeHelper.GetColorOf(this, "secondary3");
    }

    public ColorUIResource getSecondary4()
    {
        return ThemeHelper.GetColorOf(this, "secondary4");
    }

    /**
     * Every non-basic getter follows this pattern: fallback first, then the stored key if the flag
     * is on and the helper returns non-null. With the flag false the result is primary2 even when
     * a focusColor is stored. With the flag true and a stored focusColor, that color wins. With
     * the flag true but a null lookup, primary2 is returned.
     */
    public ColorUIResource getFocusColor()
    {
        // The fallback is computed on every call, even when the stored value ends up replacing it.
        ColorUIResource retval = getPrimary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "focusColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getDesktopColor()
    {
        ColorUIResource retval = getPrimary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "desktopColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControl()
    {
        ColorUIResource retval = getSecondary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "control");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlShadow()
    {
        ColorUIResource retval = getSecondary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlShadow");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlDarkShadow()
    {
        // secondary1 is the darkest of the three secondary shades used here, as the dark shadow
        // fallback.
        ColorUIResource retval = getSecondary1();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlDarkShadow");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlInfo()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlInfo");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlHighlight()
    {
        ColorUIResource retval = getWhite();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlHighlight");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlDisabled()
    {
        ColorUIResource retval = getSecondary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlDisabled");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getPrimaryControl()
    {
        ColorUIResource retval = getPrimary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "primaryControl");
            if (color != null) retval = color;
        }
        return retval;

    }

    public ColorUIResource getPrimaryControlShadow()
    {
        ColorUIResource retval = getPrimary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "primaryControlShadow");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getPrimaryControlDarkShadow()
    {
        ColorUIResource retval = getPrimary1();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "primaryControlDarkShadow");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getPrimaryControlInfo()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "primaryControlInfo");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getPrimaryControlHighlight()
    {
        ColorUIResource retval = getWhite();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "primaryControlHighlight");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getSystemTextColor()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "systemTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getControlTextColor()
    {
        // The fallback goes through getControlInfo, which itself returns the stored controlInfo or
        // black. With the flag false the result is black. With the flag true, controlInfo stored
        // and controlTextColor not stored, it is controlInfo.
        ColorUIResource retval = getControlInfo();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "controlTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getInactiveControlTextColor()
    {
        // The fallback chains through getControlDisabled, so with nothing stored it ends at
        // secondary2.
        ColorUIResource retval = getControlDisabled();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "inactiveControlTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getInactiveSystemTextColor()
    {
        // Unlike the inactive control text, this falls back straight to secondary2 without going
        // through another non-basic getter.
        ColorUIResource retval = getSecondary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "inactiveSystemTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getUserTextColor()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "userTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getTextHighlightColor()
    {
        ColorUIResource retval = getPrimary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "textHighlightColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getHighlightedTextColor()
    {
        // The fallback is three levels deep: getControlTextColor, then getControlInfo, then black.
        // A stored controlInfo therefore also changes the highlighted text color when neither
        // higher key is stored.
        ColorUIResource retval = getControlTextColor();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "highlightedTextColor");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getWindowBackground()
    {
        ColorUIResource retval = getWhite();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "windowBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getWindowTitleBackground()
    {
        // Active title background uses primary3, while the inactive one below uses secondary3.
        ColorUIResource retval = getPrimary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "windowTitleBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getWindowTitleForeground()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "windowTitleForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getWindowTitleInactiveBackground()
    {
        ColorUIResource retval = getSecondary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "windowTitleInactiveBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getWindowTitleInactiveForeground()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "windowTitleInactiveForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getMenuBackground()
    {
        ColorUIResource retval = getSecondary3();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "menuBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getMenuForeground()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "menuForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getMenuSelectedBackground()
    {
        // The selected menu background shares primary2 with the focus and desktop fallbacks.
        ColorUIResource retval = getPrimary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "menuSelectedBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getMenuSelectedForeground()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "menuSelectedForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getMenuDisabledForeground()
    {
        ColorUIResource retval = getSecondary2();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "menuDisabledForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getSeparatorBackground()
    {
        ColorUIResource retval = getWhite();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "separatorBackground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getSeparatorForeground()
    {
        // Separator and accelerator foregrounds share primary1 as their fallback.
        ColorUIResource retval = getPrimary1();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "separatorForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getAcceleratorForeground()
    {
        ColorUIResource retval = getPrimary1();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "acceleratorForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    public ColorUIResource getAcceleratorSelectedForeground()
    {
        ColorUIResource retval = getBlack();
        ColorUIResource color = null;
        if (isNonBasicColorsAlso())
        {
            color = ThemeHelper.GetColorOf(this, "acceleratorSelectedForeground");
            if (color != null) retval = color;
        }
        return retval;
    }

    /* Return the control text font */
    public FontUIResource getControlTextFont()
    {
        // Font getters have no fallback or flag check: each returns whatever the helper yields for
        // its key. Fonts read from a bundle are limited to the names listed by GetFontNames with
        // true.
        return ThemeHelper.GetFontOf(this, "controlTextFont");
    }

    /* Return the system text font */
    public FontUIResource getSystemTextFont()
    {
        return ThemeHelper.GetFontOf(this, "systemTextFont");
    }

    /* Return the user text font */
    public FontUIResource getUserTextFont()
    {
        return ThemeHelper.GetFontOf(this, "userTextFont");
    }

    /* Return the menu text font */
    public FontUIResource getMenuTextFont()
    {
        return ThemeHelper.GetFontOf(this, "menuTextFont");
    }

    /* Return the window title font */
    public FontUIResource getWindowTitleFont()
    {
        return ThemeHelper.GetFontOf(this, "windowTitleFont");
    }

    /* Return the sub text font */
    public FontUIResource getSubTextFont()
    {
        // The sub text font is looked up under its own key like the other fonts, independent of
        // the control text font.
        return ThemeHelper.GetFontOf(this, "subTextFont");
    }


}
