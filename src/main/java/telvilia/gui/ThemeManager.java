/*
 * Keeps a fixed catalog of Metal themes and loads the one picked by name. On first use, initialize
 * fills a sorted set of ThemeItem entries and a map keyed by native name, translating the group
 * names through an AppAssistant when one can be found. GetGroupNames and GetThemeNamesForGroup
 * read the set to build sorted lists for selection. GetTheme looks up the map and either
 * instantiates a theme class or builds a VariableTheme from a properties resource. Every public
 * entry point calls initialize first, so callers need no setup order.
 */
package telvilia.gui;

import java.io.InputStream;
import java.util.Iterator;
import java.util.PropertyResourceBundle;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.plaf.metal.MetalTheme;

import com.incors.plaf.kunststoff.KunststoffTheme;

import telvilia.ext.client.AppAssistant;
import telvilia.gui.plaf.ThemeItem;
import telvilia.gui.plaf.VariableTheme;
import telvilia.util.UTIL_;

/**
 * Theme manager for the Telvilia GUI system.
 */
public class ThemeManager {
  /**
   * Ordered by ThemeItem's own ordering. It also serves as the lock guarding both collections
   * during (re)initialization.
   */
  private static SortedSet THEME_DEFS = new TreeSet(); /* of ThemeItem */
  /**
   * Native name to ThemeItem. It is rebuilt from THEME_DEFS on every initialize, so the two
   * collections always hold the same items.
   */
  static SortedMap THEMES_MAP = new TreeMap(); /* NativeName/ThemeItem */

  /**
   * Non-forcing form: does nothing once the catalog is filled.
   */
  private static void initialize(AppAssistant assistant) {
    ThemeManager.initialize(assistant, false);
  }

  /**
   * Forces a rebuild and looks up the assistant through AppAssistant.GetApp().
   */
  public static void ReInitialize() {
    ThemeManager.initialize((AppAssistant)null, true);
  }

  public static void ReInitialize(AppAssistant assistant) {
    ThemeManager.initialize(assistant, true);
  }

  /**
   * With reinit false, a filled set returns at once, so the catalog is built only once. With
   * reinit true, both collections are cleared and refilled, for example after the translation
   * language changes.
   */
  private static void initialize(AppAssistant assistant, boolean reinit) {
    synchronized (THEME_DEFS) {
      if (reinit) {
        THEME_DEFS.clear();
        THEMES_MAP.clear();
      }
      else {
        if (THEME_DEFS.size() > 0) {
          return;
        }
      }

      // Untranslated group names, used as they are when no assistant can be obtained.
      String s_alap = "alap";
      String s_kunststoff = "kunststoff";
      String s_színek = "színek";
      String s_hangulatok = "hangulatok";

      if (assistant == null) {
        // A missing application or assistant shows up as a NullPointerException, which is
        // swallowed. The group names then stay untranslated.
        try {
          assistant = AppAssistant.GetApp().getAssistant();
        }
        catch (NullPointerException e) {
        }
      }

      if (assistant != null) {
        s_alap = assistant.translateIt("alap");
        s_kunststoff = assistant.translateIt("kunststoff");
        s_színek = assistant.translateIt("színek");
        s_hangulatok = assistant.translateIt("hangulatok");
      }

      // Arguments are the native name (the GetTheme key), the display name translated through the
      // static AppAssistant.Translate, a class name or a classpath resource path, and the group.
      // GetTheme treats the third value as a class or a resource depending on the item's IsClass
      // flag.
      THEME_DEFS.add(new ThemeItem("JAVA default", AppAssistant.Translate("szokásos"), "javax.swing.plaf.metal.DefaultMetalTheme",
                                   s_alap));
      THEME_DEFS.add(new ThemeItem("Presentation", AppAssistant.Translate("bemutató"),
                                   "telvilia.gui.plaf.themes.fix.ThemePresentationMetal",
                                   s_alap));
      THEME_DEFS.add(new ThemeItem("BigContrast", AppAssistant.Translate("nincs kéznél a szemüvegem"),
                                   "telvilia.gui.plaf.themes.fix.ThemeBigContrastMetal",
                                   s_alap));
      // Slash-separated resource paths like this one are read as properties by GetTheme, not
      // loaded as classes.
      THEME_DEFS.add(new ThemeItem("Projector800x600", AppAssistant.Translate("projektor (800x600)"),
                                   "telvilia/gui/plaf/themes/variable/Projector800x600.theme",
                                   s_alap));
      THEME_DEFS.add(new ThemeItem("Kunststoff desktop", AppAssistant.Translate("asztal"),
                                   "com.incors.plaf.kunststoff.themes.KunststoffDesktopTheme",
                                   s_kunststoff));
      THEME_DEFS.add(new ThemeItem("Kunststoff notebook", AppAssistant.Translate("notebook"),
                                   "com.incors.plaf.kunststoff.themes.KunststoffNotebookTheme",
                                   s_kunststoff));
      THEME_DEFS.add(new ThemeItem("Kunststoff presentation", AppAssistant.Translate("prezentáció"),
                                   "com.incors.plaf.kunststoff.themes.KunststoffPresentationTheme",
                                   s_kunststoff));
      THEME_DEFS.add(new ThemeItem("Contrast", AppAssistant.Translate("fekete-fehér"),
                                   "telvilia.gui.plaf.themes.fix.ThemeContrastMetal",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Auburn", AppAssistant.Translate("Ó-arany"),
                                   "telvilia/gui/plaf/themes/variable/Auburn.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Gold", AppAssistant.Translate("arany"),
                                   "telvilia/gui/plaf/themes/variable/Gold.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Steel", AppAssistant.Translate("acél"),
                                   "telvilia/gui/plaf/themes/variable/Steel.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Lilac", AppAssistant.Translate("orgona"),
                                   "telvilia/gui/plaf/themes/variable/Lilac.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("PastelGreen", AppAssistant.Translate("pasztellzöld"),
                                   "telvilia/gui/plaf/themes/variable/PastelGreen.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Bourdon", AppAssistant.Translate("bordó (nagy betűméret)"),
                                   "telvilia/gui/plaf/themes/variable/Bourdon.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("BlackAndRed", AppAssistant.Translate("piros-fekete"),
                                   "telvilia/gui/plaf/themes/variable/BlackAndRed.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("GrayAndPink", AppAssistant.Translate("szürke-rózsaszín"),
                                   "telvilia/gui/plaf/themes/variable/GrayAndPink.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("DarkBlue", AppAssistant.Translate("sötétkék"),
                                   "telvilia/gui/plaf/themes/variable/DarkBlue.theme",
                                   s_színek));
      THEME_DEFS.add(new ThemeItem("Capuccino", AppAssistant.Translate("capuccino"),
                                   "telvilia/gui/plaf/themes/variable/Capuccino.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("BlackCoffee", AppAssistant.Translate("erős kávé cukor nélkül"),
                                   "telvilia/gui/plaf/themes/variable/BlackCoffee.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Jaffa", AppAssistant.Translate("jaffa"),
                                   "telvilia/gui/plaf/themes/variable/Jaffa.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("BlueSky", AppAssistant.Translate("bárányfelhő"),
                                   "telvilia/gui/plaf/themes/variable/BlueSky.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Punch", AppAssistant.Translate("puncsfagylalt"),
                                   "telvilia/gui/plaf/themes/variable/Punch.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Spectrum", AppAssistant.Translate("spektrum"),
                                   "telvilia/gui/plaf/themes/variable/Spectrum.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("SnowLimit", AppAssistant.Translate("hóhatár"),
                                   "telvilia/gui/plaf/themes/variable/SnowLimit.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Carib", AppAssistant.Translate("karib tenger"),
                                   "telvilia/gui/plaf/themes/variable/Carib.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Uranium", AppAssistant.Translate("uránium"),
                                   "telvilia/gui/plaf/themes/variable/Uranium.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("RainForest", AppAssistant.Translate("esőerdő"),
                                   "telvilia/gui/plaf/themes/variable/RainForest.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Pepita", AppAssistant.Translate("pepita"),
                                   "telvilia/gui/plaf/themes/variable/Pepita.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("Pool", AppAssistant.Translate("medence"),
                                   "telvilia/gui/plaf/themes/variable/Pool.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("EU", AppAssistant.Translate("EU"),
                                   "telvilia/gui/plaf/themes/variable/EU.theme",
                                   s_hangulatok));
      THEME_DEFS.add(new ThemeItem("YellowtailDamselfish", AppAssistant.Translate("sárgafarkú korallsügér"),
                                   "telvilia/gui/plaf/themes/variable/YellowtailDamselfish.theme",
                                   s_hangulatok));


      // The map is filled after all items are added. If two items share a NativeName, the one
      // iterated last wins.
      Iterator it = THEME_DEFS.iterator();

      ThemeItem item;

      while (it.hasNext()) {
        item = (ThemeItem) it.next();
        THEMES_MAP.put(item.NativeName, item);
      }
    }
  }

  /**
   * Returns all group names of the registered themes
   * @param assistant AppAssistant
   * @return SortedMap
   */
  public static SortedMap GetGroupNames(AppAssistant assistant) {
    // Keys and values are the same group name. The TreeMap keeps each group once, sorted, however
    // many themes it holds.
    ThemeManager.initialize(assistant);
    SortedMap map = new TreeMap();
    synchronized (THEME_DEFS) {
      Iterator it = THEME_DEFS.iterator();

      ThemeItem item;

      while (it.hasNext()) {
        item = (ThemeItem) it.next();
        // Copies of the name are stored, not the item's own string instances.
        map.put(new String(item.GroupName), new String(item.GroupName));
      }
    }

    return map;
  }

  /**
   * Returns the names of all themes in a given group
   * @param assistant AppAssistant
   * @param group String
   * @return SortedMap
   */
  public static SortedMap GetThemeNamesForGroup(AppAssistant assistant, String group) {
    // A null or empty group (as UTIL_.Empty judges it) returns every theme. Any other value keeps
    // only the items whose group matches it, ignoring case.
    ThemeManager.initialize(assistant);
    SortedMap map = new TreeMap();
    synchronized (THEME_DEFS) {
      Iterator it = THEME_DEFS.iterator();

      ThemeItem item;
      boolean all = true;

      if (!UTIL_.Empty(group)) {
        all = false;
      }

      while (it.hasNext()) {
        item = (ThemeItem) it.next();

        if (!all) {
          if (item.GroupName.equalsIgnoreCase(group)) {
            // Keyed by display name. Two themes with the same HumanName keep only the later one in
            // iteration order.
            map.put(new String(item.HumanName), item);
          }
        }
        else {
          map.put(new String(item.HumanName), item);
        }
      }
    }

    return map;
  }

  /**
   * Returns the default theme name
   * @return String
   */
  public static String GetDefaultThemeName() {
    return "Kunststoff default";
  }

  /**
   * Returns the preferred theme name
   * @return String
   */
  public static String GetPreferredThemeName() {
    // SnowLimit is registered as a resource-based theme, so this name is found by GetTheme.
    return "SnowLimit";
  }

  /**
   * Returns the preferred theme
   * @return MetalTheme
   * @throws Exception
   * @see #GetPreferredThemeName()
   */
  public static MetalTheme GetPreferredTheme() throws Exception {
    // Also the fallback that GetTheme uses when loading fails.
    return ThemeManager.GetTheme(GetPreferredThemeName());
  }

  /**
   * Returns the theme with the given native name, or the preferred theme if it cannot be loaded
   * @throws Exception
   * @return MetalTheme
   * @param name String
   */
  public static MetalTheme GetTheme(String name) throws Exception {
    // A null assistant makes initialize try AppAssistant.GetApp() for translations.
    ThemeManager.initialize((AppAssistant)null);
    // Kunststoff's own theme, saved under the default name, is not in the catalogue
    if (GetDefaultThemeName().equals(name))
      return new KunststoffTheme();
    MetalTheme theme = null;
    try {
      // An unknown name gives a null item. The NullPointerException on the next line is caught
      // below, and the preferred theme is returned instead.
      ThemeItem item = (ThemeItem)THEMES_MAP.get(name);
      if (item.IsClass) {
        String classname = item.ClassOrThemeName;
        // Needs a public no-argument constructor, and the class must be a MetalTheme, or the cast
        // throws and the fallback applies.
        Class clazz = Class.forName(classname);
        final Object o = clazz.newInstance();
        theme = (MetalTheme) o;
      }
      else {
        // This instance is used only to reach VariableTheme's class loader for the resource
        // lookup.
        VariableTheme fulltheme = new VariableTheme("full", 2);
        String resourcename = item.ClassOrThemeName;
        ClassLoader loader = fulltheme.getClass().getClassLoader();
        // Resource paths are resolved from the class loader's root. A missing resource yields
        // null, and the bundle constructor then throws, which leads to the fallback.
        InputStream in = loader.getResourceAsStream(resourcename);
        PropertyResourceBundle props;
        try {
          props = new PropertyResourceBundle(in);
        }
        finally {
          if (in != null)
            in.close();
        }
        theme = new VariableTheme(props);
      }
    }
    catch (Exception e) {
      // Any failure in either branch, including bad properties content, ends up here. The
      // preferred theme itself has no fallback: it would only call this again.
      if (GetPreferredThemeName().equals(name))
        throw e;
      theme = GetPreferredTheme();
    }

    return theme;
  }

} /* class */
