/*
 * Builds the base of a Swing menu bar that keeps its look-and-feel, theme, Substance skin and
 * icon-set radio items in step with the application's current UI. Three nested menus (themes,
 * Substance skins, icon sets) put their radio items into a ButtonGroup, tag each item with an
 * action command, and forward a selection to AbstractApp. When the app refuses a theme or skin,
 * the menu falls back to a remembered item. changeLF and changeIconSet hand a Runnable to
 * SwingHelper.RunOnEventDispatchThread that swaps icons through IconMage, refreshes the tree from
 * getRootComponent, and then re-syncs the selections through lafChangedByApp and
 * iconSetChangedByApp. lafChangedByApp dereferences the metal, motif, windows and kunst items
 * without a null check, so these must be set before it runs; the other protected fields may stay
 * null.
 */
package telvilia.ext.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import telvilia.gui.ButtonFactory;
import telvilia.gui.ThemeManager;
import telvilia.gui.plaf.ThemeItem;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class AbstractAppMenu extends JMenuBar
{

/**
 * Radio items for the built-in looks; this class never creates them. metal, motif, windows and
 * kunst must be non-null when lafChangedByApp runs, while ocean, gtk, mac and nimbus are skipped
 * when null.
 */
protected JRadioButtonMenuItem macMenuItem, metalMenuItem, motifMenuItem, windowsMenuItem,
                            kunstMenuItem, oceanMenuItem, gtkMenuItem, nimbusMenuItem;

/**
 * Optional nested menus. Each is null-checked before use in lafChangedByApp and
 * iconSetChangedByApp, so any of them can be left unset.
 */
protected ThemesMenu ThemesSubMenu;
protected SubstanceLAFMenu SubstanceLAFSubMenu;
protected IconSetMenu IconSetSubMenu;

/**
 * Adds nothing, so the bar starts empty and every protected field is null until assigned.
 */
public AbstractAppMenu() {}//default constructor



//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------

/** after the UI is changed with <code>UIManager.setLookAndFeel(...)</code>,
 * the <code>SwingUtilities.updateComponentTreeUI(app.getRootComponent())</code>
 * must be invoked
 */
public void changeLF(final AbstractApp app)
        {
        // The order matters. The icon set is switched before updateComponentTreeUI, so the
        // refreshed tree picks up the new icons. The menu selections are synced only after the
        // tree is refreshed. Any Exception in the block is caught and reported, and the steps after
        // it are then skipped.
        SwingHelper.RunOnEventDispatchThread(new Runnable()
                        {
                        public void run()
                                {
                                try
                                        {
                                        // A null result means the icon set is kept; both icon
                                        // steps below are then skipped and only the tree refresh
                                        // and the look-and-feel sync run.
                                        String newiconsetname=IconMage.GetIconMage().determineIconSetOnChangeLF(app);
                                        if (newiconsetname!=null)
                                                doChangeIconSet(app, newiconsetname);
                                        SwingUtilities.updateComponentTreeUI(app.getRootComponent());
                                        // Reads app.getCurrentUI and getCurrentUIThemeName, so
                                        // these must already report the new values when this
                                        // Runnable runs.
                                        lafChangedByApp(app);
                                        if (newiconsetname!=null)
                                                iconSetChangedByApp(app, newiconsetname);

                                        }//try
                                catch(Exception exc)
                                        {
                                        exc.printStackTrace();
                                        }//catch
                                }//run
                        });//SwingHelper.RunOnEventDispatchThread
        }//changeLF

//-------------------------------------------------------------------------

protected void lafChangedByApp(AbstractApp app)
        {
        if (AbstractApp.DEBUG)
                AbstractApp.DebugMessage(
                        "AbstractAppMenu.lafChangedByApp: "+
                               "CurrentUI="+app.getCurrentUI()+" "+
                               "CurrentUIThemeName="+app.getCurrentUIThemeName());

        // Every comparison below uses exact, case-sensitive equals on this value, so getCurrentUI
        // must return non-null and spell names like Metal or Nimbus exactly; any other spelling
        // leaves every built-in item unselected.
        String currentui=app.getCurrentUI();
        // Each item is set to true or false rather than only to true, so an item selected for an
        // earlier look and feel is cleared.
        metalMenuItem.setSelected(currentui.equals("Metal"));
        motifMenuItem.setSelected(currentui.equals("Motif"));
        windowsMenuItem.setSelected(currentui.equals("Windows"));
        kunstMenuItem.setSelected(currentui.equals("Kunststoff"));

        // Ocean is first cleared and then selected only when both the UI and the theme name are
        // Ocean; UI Ocean with any other theme name leaves it off.
        if (oceanMenuItem!=null)
                {
                oceanMenuItem.setSelected(false);
                if (currentui.equals("Ocean") && app.getCurrentUIThemeName().equals("Ocean"))
                        oceanMenuItem.setSelected(true);
                }//if
        if (gtkMenuItem!=null)
                gtkMenuItem.setSelected(currentui.equals("GTK"));
        if (macMenuItem!=null)
                macMenuItem.setSelected(currentui.equals("Macintosh"));
        if (nimbusMenuItem!=null)
                nimbusMenuItem.setSelected(currentui.equals("Nimbus"));

        // Theme items carry the theme's NativeName as action command, so the current theme name
        // must match it exactly. The walk visits every item in the group and clears all
        // non-matching ones.
        if (ThemesSubMenu!=null)
                {
                Enumeration enu=ThemesSubMenu.ButtonGroup.getElements();
                while (enu.hasMoreElements())
                        {
                        JRadioButtonMenuItem item=(JRadioButtonMenuItem)enu.nextElement();
                        if (item.getActionCommand().equals(app.getCurrentUIThemeName()))
                                item.setSelected(true);
                        else item.setSelected(false);
                        }//while
                }//if

        if (SubstanceLAFSubMenu!=null)
                {
                // The submenu itself is marked selected only while GUI_.IsSubstanceLAF accepts the
                // current UI.
                SubstanceLAFSubMenu.setSelected(false);
                if (telvilia.gui.GUI_.IsSubstanceLAF(currentui))
                        SubstanceLAFSubMenu.setSelected(true);

                // Skin items use the full look-and-feel class name as action command, so
                // getCurrentUI is compared here with names such as
                // org.pushingpixels.substance.api.skin.SubstanceRavenLookAndFeel. If the group was
                // shared through the SubstanceLAFMenu constructor, the other members are compared
                // the same way.
                Enumeration enu=SubstanceLAFSubMenu.ButtonGroup.getElements();
                while (enu.hasMoreElements())
                        {
                        JRadioButtonMenuItem item=(JRadioButtonMenuItem)enu.nextElement();
                        if (item.getActionCommand().equals(app.getCurrentUI()))
                                item.setSelected(true);
                        else item.setSelected(false);
                        }//while
                }//if
        }//lafChangedByApp

//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------

public static class ThemesMenu extends JMenu implements ActionListener
        {
        /**
         * App receives the theme choice, and Ass supplies the translated group and theme names
         * from ThemeManager.
         */
        AbstractApp App;
        AppAssistant Ass;
        /**
         * Item whose NativeName matched ThemeManager.GetPreferredThemeName during construction;
         * actionPerformed falls back to it. Stays null when no theme matches.
         */
        JRadioButtonMenuItem PrefItem;
        /**
         * One group for all theme items across every group submenu, so only one theme is selected
         * in the whole menu; lafChangedByApp reads it directly.
         */
        ButtonGroup ButtonGroup;

        /**
         * Thirty shortcuts in order: Ctrl+0 to 9, then Ctrl+Shift+0 to 9, then Ctrl+Alt+0 to 9.
         * They are handed out by one running index across all groups, so the 31st theme and later
         * get none.
         */
        KeyStroke[] Accelerators={
                KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK),

                KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK),

                KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
                KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK|InputEvent.ALT_MASK),
        };

        /**
         * Builds one submenu per theme group and one radio item per theme, in the key order of the
         * SortedMaps from ThemeManager, which are keyed by translated names. The counter i spans
         * groups: if the first group has three themes, the second group's first two items get
         * Ctrl+3 and Ctrl+4.
         */
        public ThemesMenu(String text, AbstractApp app)
                {
                super(text);
                App=app;
                Ass=app.getAssistant();

                ButtonGroup=new ButtonGroup();
                int i=0;

                //get translated and original group names
                SortedMap groups=ThemeManager.GetGroupNames(Ass);
                Iterator grit=groups.keySet().iterator();
                while (grit.hasNext())
                        {
                        String translatedgroupname=(String)grit.next();
                        String originalgroupname=(String)groups.get(translatedgroupname);//translated-->orig

                        JMenu submenu=new JMenu(translatedgroupname);
                        add(submenu);

                        // Themes are looked up by the original group name, not by the translated
                        // label shown on the submenu.
                        SortedMap themesmap=ThemeManager.GetThemeNamesForGroup(Ass, originalgroupname);
                        Iterator it=themesmap.keySet().iterator();
                        while (it.hasNext())
                                {
                                String translatedname=(String)it.next();
                                ThemeItem themeitem=(ThemeItem)themesmap.get(translatedname);
                                JRadioButtonMenuItem item=new JRadioButtonMenuItem(translatedname);
                                if (i<Accelerators.length)
                                        item.setAccelerator(Accelerators[i]);

                                // The initial selection matches case-insensitively against the
                                // app's current theme name.
                                if (themeitem.NativeName.equalsIgnoreCase(app.getCurrentUIThemeName()))
                                        item.setSelected(true);
                                else item.setSelected(false);

                                // If several themes match the preferred name, the last one built
                                // is kept.
                                if (themeitem.NativeName.equalsIgnoreCase(
                                                ThemeManager.GetPreferredThemeName()))
                                        PrefItem=item;

                                // The action command carries NativeName rather than the translated
                                // label; actionPerformed and lafChangedByApp both work with it.
                                item.setActionCommand(themeitem.NativeName);
                                item.addActionListener(this);

                                ButtonGroup.add(item);
                                submenu.add(item);

                                i++;
                                }//while
                        }//while
                }//ctor

        /**
         * Only an item that is now selected is forwarded. If themeSelectedAction returns false,
         * the preferred item is reselected, which need not be the item that was selected before
         * the click.
         */
        public void actionPerformed(ActionEvent e)
                {
                JRadioButtonMenuItem rb=(JRadioButtonMenuItem)e.getSource();

                String name=e.getActionCommand();
                if (rb.isSelected())
                        {
                        boolean response=App.themeSelectedAction(name);
                        if (!response)
                                setPrefThemeSelected();
                        }//if
                }//actionPerformed

        /**
         * Does nothing when no preferred theme was found, so the refused item stays selected.
         */
        void setPrefThemeSelected()
                {
                if (PrefItem!=null)
                        PrefItem.setSelected(true);
                }//setPrefThemeSelected

        }//inner class ThemesMenu

//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------

public boolean isHandleAboutOnMacOSX()
        { return false; }//isHandleAboutOnMacOSX

/**
 * Does nothing here; isHandleAboutOnMacOSX returns false in this class.
 */
public void handleAboutOnMacOSX(AbstractApp app)
        {
        }//handleAboutOnMacOSX

public boolean isHandlePreferencesOnMacOSX()
        { return false; }//isHandlePreferencesOnMacOSX

/**
 * Empty here, matching isHandlePreferencesOnMacOSX returning false.
 */
public void handlePreferencesOnMacOSX(AbstractApp app)
        {
        }//handlePreferencesOnMacOSX

public boolean isHandleQuitOnMacOSX()
        { return false; }//isHandleQuitOnMacOSX

/**
 * Unlike the other two handlers, this one acts by default and asks the app to end with a
 * confirmation, even though isHandleQuitOnMacOSX returns false.
 */
public void handleQuitOnMacOSX(AbstractApp app)
        {
        app.endOfUsingWithConfirm();
        }//handleQuitOnMacOSX

//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------

public static class SubstanceLAFMenu extends JMenu implements ActionListener
        {
        AbstractApp App;
        AppAssistant Ass;
        /**
         * Item whose class name equalled the app's current UI when it was built; actionPerformed
         * reverts to it. Null if no listed skin was active during construction.
         */
        JRadioButtonMenuItem PrefItem;
        /**
         * May be a group supplied by the caller, in which case these items are mutually exclusive
         * with radio items held elsewhere.
         */
        ButtonGroup ButtonGroup;

        /**
         * Thirty-five Ctrl+Shift+Alt shortcuts: digits 0 to 9, letters A to U, then W to Z, with V
         * absent. The 21 items built use indices 0 to 20, so the digits cover the first ten items
         * and A to K the rest; Nebula at index 10 gets A and Silver at 20 gets K.
         */
        KeyStroke[] Accelerators={
            KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_5, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_6, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_8, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_9, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),

            KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),

            KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK|InputEvent.ALT_MASK),

        };

        /**
         * Builds six translated group submenus holding 21 skin items. The counter i is
         * post-incremented per item across all groups, so the order of the createMenuItem calls
         * fixes each shortcut: Creme is index 3 and gets Ctrl+Shift+Alt+3.
         */
        public SubstanceLAFMenu(String text, AbstractApp app, ButtonGroup buttongroup)
                {
                super(text);
                App=app;
                Ass=app.getAssistant();
                ButtonGroup=buttongroup;
                // A null argument yields a private group, so the items are then exclusive only
                // among themselves.
                if (ButtonGroup==null)
                    ButtonGroup=new ButtonGroup();
                int i=0;

                // Each group label passes through translateIt. The submenu variable is reused for
                // each new group once the previous one has been added.
                JMenu submenu=new JMenu(Ass.translateIt("alap"));
                add(submenu);
                submenu.add(createMenuItem("Raven",
                        "org.pushingpixels.substance.api.skin.SubstanceRavenLookAndFeel", i++));
                submenu.add(createMenuItem("Raven Graphite",
                        "org.pushingpixels.substance.api.skin.SubstanceGraphiteLookAndFeel", i++));
                submenu.add(createMenuItem("Raven Graphite Glass",
                        "org.pushingpixels.substance.api.skin.SubstanceGraphiteGlassLookAndFeel", i++));

                submenu=new JMenu(Ass.translateIt("krém"));
                add(submenu);
                submenu.add(createMenuItem("Creme",
                        "org.pushingpixels.substance.api.skin.SubstanceCremeLookAndFeel", i++));
                submenu.add(createMenuItem("Creme Coffee",
                        "org.pushingpixels.substance.api.skin.SubstanceCremeCoffeeLookAndFeel", i++));

                submenu=new JMenu(Ass.translateIt("üzleti"));
                add(submenu);
                submenu.add(createMenuItem("Business",
                        "org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel", i++));
                submenu.add(createMenuItem("Business Blue Steel",
                        "org.pushingpixels.substance.api.skin.SubstanceBusinessBlueSteelLookAndFeel", i++));
                submenu.add(createMenuItem("Business Black Steel",
                        "org.pushingpixels.substance.api.skin.SubstanceBusinessBlackSteelLookAndFeel", i++));

                submenu=new JMenu(Ass.translateIt("hivatali"));
                add(submenu);
                submenu.add(createMenuItem("Office Blue",
                        "org.pushingpixels.substance.api.skin.SubstanceOfficeBlue2007LookAndFeel", i++));
                submenu.add(createMenuItem("Office Silver",
                        "org.pushingpixels.substance.api.skin.SubstanceOfficeSilver2007LookAndFeel", i++));

                submenu=new JMenu(Ass.translateIt("nebula"));
                add(submenu);
                submenu.add(createMenuItem("Nebula",
                        "org.pushingpixels.substance.api.skin.SubstanceNebulaLookAndFeel", i++));
                submenu.add(createMenuItem("Nebula Brick Wall",
                        "org.pushingpixels.substance.api.skin.SubstanceNebulaBrickWallLookAndFeel", i++));

                submenu=new JMenu(Ass.translateIt("vegyes"));
                add(submenu);
                submenu.add(createMenuItem("Autumn",
                        "org.pushingpixels.substance.api.skin.SubstanceAutumnLookAndFeel", i++));
                submenu.add(createMenuItem("Aqua",
                        "org.pushingpixels.substance.api.skin.SubstanceMistAquaLookAndFeel", i++));
                submenu.add(createMenuItem("Challenger Deep Look",
                        "org.pushingpixels.substance.api.skin.SubstanceChallengerDeepLookAndFeel", i++));
                submenu.add(createMenuItem("Emerald Dusk",
                        "org.pushingpixels.substance.api.skin.SubstanceEmeraldDuskLookAndFeel", i++));
                submenu.add(createMenuItem("Legacy",
                        "org.pushingpixels.substance.api.skin.SubstanceLegacyDefaultLookAndFeel", i++));
                submenu.add(createMenuItem("Magma",
                        "org.pushingpixels.substance.api.skin.SubstanceMagmaLookAndFeel", i++));
                submenu.add(createMenuItem("Moderate",
                        "org.pushingpixels.substance.api.skin.SubstanceModerateLookAndFeel", i++));
                submenu.add(createMenuItem("Sahara",
                        "org.pushingpixels.substance.api.skin.SubstanceSaharaLookAndFeel", i++));
                submenu.add(createMenuItem("Silver",
                        "org.pushingpixels.substance.api.skin.SubstanceMistSilverLookAndFeel", i++));

                }//ctor

        /**
         * Creates one skin item, assigns the shortcut for index when the table has one, preselects
         * the item when its class name equals getCurrentUI, and registers it in ButtonGroup.
         * Returns the item for the caller to add to a submenu.
         */
        protected JRadioButtonMenuItem createMenuItem(String text, String lafclassname, int index)
                {
                JRadioButtonMenuItem item=new JRadioButtonMenuItem(text);
                if (index<Accelerators.length)
                        item.setAccelerator(Accelerators[index]);

                // A match also records the item as PrefItem, so a later refusal returns to the
                // skin that was active during construction.
                if (lafclassname.equals(App.getCurrentUI()))
                        {
                        item.setSelected(true);
                        PrefItem=item;
                        }//if
                else item.setSelected(false);

                item.setActionCommand(lafclassname);
                item.addActionListener(this);

                // Substance 6 (org.pushingpixels) has no Legacy and no Magma skin: such items
                // are shown disabled
                if (getClass().getClassLoader().getResource(lafclassname.replace('.', '/')+".class")==null)
                        {
                        // Availability is tested by looking up the class file through this class's
                        // loader after turning dots into slashes; SubstanceMagmaLookAndFeel
                        // becomes
                        // org/pushingpixels/substance/api/skin/SubstanceMagmaLookAndFeel.class. A
                        // disabled item keeps its shortcut and its place in the group.
                        item.setEnabled(false);
                        // The tooltip text is a translation key resolved through the assistant.
                        item.setToolTipText(Ass.translateIt("Ez a felület nem érhető el."));
                        }//if

                ButtonGroup.add(item);
                return item;
                }//createMenuItem

        /**
         * Only a selected item is forwarded, with its class name, to substanceLAFSelectedAction.
         * On false, the item active during construction is reselected.
         */
        public void actionPerformed(ActionEvent e)
                {
                JRadioButtonMenuItem rb=(JRadioButtonMenuItem)e.getSource();

                String name=e.getActionCommand();
                if (rb.isSelected())
                        {
                        boolean response=App.substanceLAFSelectedAction(name);
                        if (!response)
                                setPrefSelected();
                        }//if
                }//actionPerformed

        /**
         * No-op when PrefItem is null, so the refused skin stays selected in the menu.
         */
        void setPrefSelected()
                {
                if (PrefItem!=null)
                        PrefItem.setSelected(true);
                }//setPrefSelected

        }//inner class SubstanceLAFMenu

//*************************************************************

public static class IconSetMenu extends JMenu implements ActionListener
        {
        protected AbstractApp App;
        protected AppAssistant Assistant;
        /**
         * Holds only the items built here; iconSetChangedByApp walks it through IconSetSubMenu.
         */
        protected ButtonGroup ButtonGroup;

        /**
         * Fills this menu directly, since submenu is this, with the items IconMage builds, passing
         * all through. Each item's component name is its icon set name, and its action command is
         * that name prefixed with ACTION_. The item matching IconMage's current set name is
         * preselected.
         */
        public IconSetMenu(String text, AbstractApp app, boolean all)
                {
                super(text);
                App=app;
                Assistant=app.getAssistant();
                ButtonGroup=new ButtonGroup();
                JMenu submenu=this;

                JRadioButtonMenuItem[] items=
                        IconMage.GetIconMage().getJRadioButtonMenuItems(Assistant, all);
                String actualiconsetname=IconMage.GetIconMage().getIconSetName();
                for (int i=0;i<items.length;i++)
                        {
                        JRadioButtonMenuItem item=items[i];
                        // Exact, case-sensitive match, which requires every item from IconMage to
                        // carry a non-null name.
                        if (item.getName().equals(actualiconsetname))
                                item.setSelected(true);
                        else    item.setSelected(false);
                        item.setActionCommand("ACTION_"+item.getName());
                        ButtonGroup.add(item);
                        submenu.add(item);
                        item.addActionListener(this);
                        }//for
                }//ctor

        /**
         * Strips the ACTION_ prefix to recover the set name, so ACTION_Foo becomes Foo. The change
         * is routed through the app's MainMenu rather than this menu's parent, so that menu's
         * IconSetSubMenu is the one resynced.
         */
        public void actionPerformed(ActionEvent e)
                {
                JRadioButtonMenuItem rb=(JRadioButtonMenuItem)e.getSource();
                String actionname=e.getActionCommand();
                if (rb.isSelected())
                        {
                        String iconsetname=UTIL_Text.Replace(actionname, "ACTION_", "");
                        App.MainMenu.changeIconSet(App, iconsetname);
                        }//if
                }//actionPerformed

        }//IconSetMenu

//-------------------------------------------------------------------------

public void changeIconSet(final AbstractApp app, final String iconsetname)
        {
        // Posts the whole change as one Runnable: wait cursor on, swap icons, refresh the tree
        // from getRootComponent, resync the icon-set items, then normal cursor. The normal cursor
        // is restored after the catch, so an Exception in any step still resets it.
        SwingHelper.RunOnEventDispatchThread(new Runnable()
                        {
                        public void run()
                                {
                                app.getAssistant().setWaitCursor();
                                StringBuffer sb=new StringBuffer();
                                try
                                        {
                                        doChangeIconSet(app, iconsetname);
                                        SwingUtilities.updateComponentTreeUI(app.getRootComponent());
                                        iconSetChangedByApp(app, iconsetname);

                                        }//try
                                catch(Exception exc)
                                        {
                                        exc.printStackTrace();
                                        }//catch

                                app.getAssistant().setNormalCursor();
                                }//run
                        });//SwingHelper.RunOnEventDispatchThread
        }//changeIconSet

//-------------------------------------------------------------------------

public void doChangeIconSet(AbstractApp app, String iconsetname)
        {
        // Only switches IconMage to the new set and swaps the two OptionPane icons. It neither
        // refreshes the component tree nor touches the menu, so callers do both afterwards, as
        // changeLF and changeIconSet do.
        StringBuffer sb=new StringBuffer();

        IconMage.GetIconMage().setIconSetName(iconsetname);
        if (IconMage.DEBUG)
                {
                // The one buffer is reused for each debug line and cleared before each message.
                sb.setLength(0);
                sb.append("AbstractAppMenu.changeIconSet(\"").append(iconsetname).append("\")").
                        append(" happened");
                UTIL_.OUT(sb.toString());
                }//if
        // The ok icon is replaced only when the current look and feel already defines
        // OptionPane.okIcon, so an absent key stays absent. Its file name comes from
        // ButtonFactory.GetIconFileName(0).
        if (UIManager.get("OptionPane.okIcon")!=null)
                {
                Icon okicon=IconMage.GetIconMage().reloadIcon(ButtonFactory.GetIconFileName(0));
                UIManager.put("OptionPane.okIcon", okicon);
                if (IconMage.DEBUG)
                        {
                        sb.setLength(0);
                        sb.append("AbstractAppMenu.changeIconSet(\"").append(
                                iconsetname).append("\")").append(" set ");
                        sb.append("\"OptionPanel.okIcon\" to ").append(okicon);
                        UTIL_.OUT(sb.toString());
                        }//if
                }//if

        // The same rule applies to the cancel icon, whose file name comes from
        // GetIconFileName(-1).
        if (UIManager.get("OptionPane.cancelIcon")!=null)
                {
                Icon cancelicon=IconMage.GetIconMage().reloadIcon(ButtonFactory.GetIconFileName(-1));
                UIManager.put("OptionPane.cancelIcon", cancelicon);
                if (IconMage.DEBUG)
                        {
                        sb.setLength(0);
                        sb.append("AbstractAppMenu.changeIconSet(\"").append(
                                iconsetname).append("\")").append(" set ");
                        sb.append("\"OptionPanel.cancelIcon\" to ").append(cancelicon);
                        UTIL_.OUT(sb.toString());
                        }//if
                }//if
        }//doChangeIconSet

//-------------------------------------------------------------------------

public void iconSetChangedByApp(AbstractApp app, final String iconsetname)
        {
        // Resyncs the icon-set items by comparing with ACTION_ plus the name, the form IconSetMenu
        // stores. Each item gets its own Runnable for RunOnEventDispatchThread, so the item is
        // held in a final local. Does nothing when IconSetSubMenu is null.
        if (IconSetSubMenu!=null)
                {
                Enumeration enu=IconSetSubMenu.ButtonGroup.getElements();
                while (enu.hasMoreElements())
                        {
                        final JRadioButtonMenuItem item=(JRadioButtonMenuItem)enu.nextElement();
                        SwingHelper.RunOnEventDispatchThread(new Runnable()
                                {
                                public void run()
                                        {
                                        if (item.getActionCommand().equals("ACTION_"+iconsetname))
                                                item.setSelected(true);
                                        else    item.setSelected(false);
                                        }//run
                                });
                        }//while
                }//if
        }//iconSetChangedByApp

//-------------------------------------------------------------------------

public static void ChangeIconSet(AbstractApp app)
        {
        // Static form of doChangeIconSet for use without a menu instance. It picks the set through
        // determineIconSetOnChangeLF, does nothing when that returns null, and otherwise repeats
        // the same steps inline. It leaves the tree refresh and menu sync to the caller and does
        // not go through RunOnEventDispatchThread.
        String newiconsetname=IconMage.GetIconMage().determineIconSetOnChangeLF(app);
        if (newiconsetname!=null)
                {
                String iconsetname=newiconsetname;

                StringBuffer sb=new StringBuffer();

                IconMage.GetIconMage().setIconSetName(iconsetname);
                if (IconMage.DEBUG)
                        {
                        sb.setLength(0);
                        sb.append("AbstractAppMenu.changeIconSet(\"").append(iconsetname).append("\")").
                                append(" happened");
                        UTIL_.OUT(sb.toString());
                        }//if
                // As in doChangeIconSet, each OptionPane icon is replaced only when its key is
                // already set.
                if (UIManager.get("OptionPane.okIcon")!=null)
                        {
                        Icon okicon=IconMage.GetIconMage().reloadIcon(ButtonFactory.GetIconFileName(0));
                        UIManager.put("OptionPane.okIcon", okicon);
                        if (IconMage.DEBUG)
                                {
                                sb.setLength(0);
                                sb.append("AbstractAppMenu.changeIconSet(\"").append(
                                        iconsetname).append("\")").append(" set ");
                                sb.append("\"OptionPanel.okIcon\" to ").append(okicon);
                                UTIL_.OUT(sb.toString());
                                }//if
                        }//if

                if (UIManager.get("OptionPane.cancelIcon")!=null)
                        {
                        Icon cancelicon=IconMage.GetIconMage().reloadIcon(ButtonFactory.GetIconFileName(-1));
                        UIManager.put("OptionPane.cancelIcon", cancelicon);
                        if (IconMage.DEBUG)
                                {
                                sb.setLength(0);
                                sb.append("AbstractAppMenu.changeIconSet(\"").append(
                                        iconsetname).append("\")").append(" set ");
                                sb.append("\"OptionPanel.cancelIcon\" to ").append(cancelicon);
                                UTIL_.OUT(sb.toString());
                                }//if
                        }//if
                }//if
        }//ChangeIconSet

//-------------------------------------------------------------------------

}//class AbstractAppMenu
