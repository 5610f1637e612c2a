/*
 * Resolves icon resources for a chosen icon set, looking first in configured search folders and
 * then on the classpath, falling back to the default set when the chosen one has no matching file.
 * A set is applied by inserting its name just before the resource's file name, so one resource
 * path yields a different file per set. A single shared instance is built lazily from system
 * properties, and the static DEBUG and VERBOSE flags control tracing for all lookups. The class
 * also builds the set names and menu items offered to the user, and picks a set to suit the
 * current look and feel.
 */
package telvilia.ext.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JRadioButtonMenuItem;

import telvilia.gui.GUI_;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class IconMage {

  /**
   * The default set is the empty prefix, so its lookups use the resource name unchanged; the other
   * two names end in a dot so they join the file name as "black.open.png".
   */
  public static final String _ICON_SET1 = ""; // default icons
  public static final String BLACK = "black.";
  public static final String BLUE = "blue.";

  /**
   * Static and shared by every instance; VERBOSE can also be switched on as a side effect of
   * setVerbosePrintStream.
   */
  public static boolean DEBUG = false;
  public static boolean VERBOSE = false;

  protected static IconMage INSTANCE;

  /**
   * Holds only one of the three set constants, because setIconSetName maps any other input back to
   * the default.
   */
  protected String IconSetName = _ICON_SET1;
  /**
   * Holds only existing directories as File objects once setSearchFolders has run; while it is
   * empty, the folder search is skipped entirely.
   */
  protected List SearchFolderList = new ArrayList<File>();

  /**
   * Extra destination for verbose traces. Output also goes to standard out whenever VERBOSE is on.
   */
  protected PrintStream VerbosePrintStream;

  private IconMage() {
  }

  // if no IconMage instance yet exists, then it creates one,
  // initialized from the IconSetName and SearchFolders system properties.
  public static IconMage GetIconMage() {
    // The instance is created only on the first call. Later changes to the system properties have
    // no effect unless SetIconMage replaces or clears INSTANCE.
    if (INSTANCE == null) {
      IconMage iconmage = new IconMage();
      if (!UTIL_.Empty(System.getProperty("telvilia.ext.client.IconMage.IconSetName"))) {
        iconmage.setIconSetName(System.getProperty("telvilia.ext.client.IconMage.IconSetName"));
      }
      if (!UTIL_.Empty(System.getProperty("telvilia.ext.client.IconMage.SearchFolders"))) {
        iconmage.setSearchFolders(System.getProperty("telvilia.ext.client.IconMage.SearchFolders"));
      }
      INSTANCE = iconmage;
    }
    return INSTANCE;
  }

  /**
   * Passing null makes the next GetIconMage build a fresh instance from the system properties.
   */
  public static void SetIconMage(IconMage iconmage) {
    INSTANCE = iconmage;
  }

  public void setIconSetName(String iconsetname) {
    // Resetting first means any unrecognised name, including null, leaves the default set selected
    // instead of the previous one.
    IconSetName = _ICON_SET1;
    if ("".equals(iconsetname)) {
      IconSetName = _ICON_SET1;
    } else if (BLACK.equals(iconsetname)) {
      IconSetName = BLACK;
    } else if (BLUE.equals(iconsetname)) {
      IconSetName = BLUE;
    }
  }

  public String getIconSetName() {
    return IconSetName;
  }

  public void setSearchFolders(String folders) {
    // A null or empty string yields an empty list, which clears the search folders.
    List folderlist = new ArrayList();
    if (!UTIL_.Empty(folders)) {
      // Folders are separated by comma or semicolon. Tokens are trimmed.
      StringTokenizer stok = new StringTokenizer(folders, ",;");
      while (stok.hasMoreTokens()) {
        String foldername = stok.nextToken().trim();
        // Empty tokens are never produced, since StringTokenizer skips runs of delimiters. A token
        // of only spaces becomes "", which the List overload then drops if it is not a directory.
        // Example: "icons; /opt/x" gives "icons" and "/opt/x".
        folderlist.add(foldername);
      }
    }
    setSearchFolders(folderlist);
  }

  public void setSearchFolders(List folders) {
    // collects the existing folders from the File and String elements;
    // a file stands for its parent folder
    List<File> folderlist = new ArrayList<File>();
    // A null list leaves folderlist empty, so this also clears the search folders.
    if (folders != null) {
      Iterator it = folders.iterator();
      while (it.hasNext()) {
        Object o = it.next();
        File file = null;
        if (o instanceof File) {
          file = (File) o;
        } else if (o instanceof String) {
          file = new File((String) o);
        } else {
          // Elements that are neither File nor String are skipped silently.
          continue;
        }
        // Relative paths are checked against the process working directory, so the result depends
        // on where the program was started.
        if (file.isFile()) {
          file = file.getParentFile();
        }
        if (file != null && file.isDirectory()) {
          folderlist.add(file);
        }
      }
    }
    // The list is replaced, not merged, so each call discards the folders set before.
    SearchFolderList = folderlist;
  }

  public List getSearchFolders() {
    return SearchFolderList;
  }

  /**
   * Reads the whole resource into memory and builds the icon from the bytes, rather than from the
   * URL. This returns null when no resource is found or when reading fails, because every
   * Throwable is swallowed.
   */
  public ImageIcon reloadIcon(String resourcename) {
    ImageIcon imageicon = null;
    URL url = getIconResource(resourcename);
    if (url != null) {
      try {
        byte[] buffer = new byte[1024 * 64];
        int bytesread = 0;
        InputStream is = url.openStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The 64 KB buffer only limits each read. Larger files are collected in full by the loop.
        while ((bytesread = is.read(buffer)) != -1) {
          baos.write(buffer, 0, bytesread);
        }
        is.close();
        is = null;
        imageicon = new ImageIcon(baos.toByteArray());
      } catch (Throwable t) {
      }
    }
    return imageicon;
  }

  public URL getIconResource(String resourcename) {
    // A null or empty name returns null at once, without any tracing.
    if (UTIL_.Empty(resourcename)) {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    URL url = null;

    // The first lookup that succeeds wins. Files in the search folders take precedence over the
    // classpath, and within each location the chosen set is tried before the default one. When the
    // chosen set is already the default, steps 2 and 4 repeat steps 1 and 3.
    try {
      // 1. Search in IconSetName and SearchFolder
      url = findResourceInSearchFolders(resourcename, getIconSetName());

      // 2. Search in _ICON_SET1 and SearchFolder
      if (url == null) {
        url = findResourceInSearchFolders(resourcename, _ICON_SET1);
      }

      // 3. Search in IconSetName and classpath
      if (url == null) {
        url = findResourceOnClasspath(resourcename, getIconSetName());
      }

      // 4. Search in _ICON_SET1 and classpath
      if (url == null) {
        url = findResourceOnClasspath(resourcename, _ICON_SET1);
      }
    } catch (Throwable t) {
      // A Throwable here is reported through UTIL_.RunError and not rethrown; the method then
      // returns whatever url was found before the failure, usually null.
      sb.setLength(0);
      sb.append("Can not load resource \"").append(resourcename).append("\" (").append(
        t.getClass().getName());
      if (t.getMessage() != null) {
        sb.append(": ").append(t.getMessage());
      }
      sb.append(")");
      UTIL_.RunError(sb.toString());
    }

    // When VERBOSE is on, the trace goes to standard out and the verbose stream. DEBUG alone sends
    // it through UTIL_.OUT instead.
    if (DEBUG || VERBOSE) {
      sb.setLength(0);
      sb.append("IconMage.getIconResource(\"").append(resourcename).append("\") returns: ").append(
        url);
      if (VERBOSE) {
        System.out.println(sb.toString());
        if (VerbosePrintStream != null) {
          VerbosePrintStream.println(sb.toString());
        }
      } else {
        UTIL_.OUT(sb.toString());
      }
    }

    return url;
  }

  protected URL findResourceInSearchFolders(String resourcename, String iconsetname) {
    if (SearchFolderList.size() == 0) {
      return null;
    }

    StringBuffer verbose = new StringBuffer();
    if (VERBOSE) {
      verbose.append("--> IconMage.findResourceInSearchFolders:\n");
      verbose.append("*** ").append(iconsetname).append(", ").append(resourcename).append("\n");
    }

    // The name is split after its last slash. Example: "gui/open.png" with set "black." becomes
    // left "gui/" and right "open.png", giving the candidate "<folder>/gui/black.open.png". A name
    // without a slash has index -1, so the whole name is the right part.
    int index = resourcename.lastIndexOf("/");
    String resourcename_right = resourcename.substring(index + 1);
    String resourcename_left = "";
    if (index > -1) {
      resourcename_left = resourcename.substring(0, index + 1);
    }

    StringBuffer sb = new StringBuffer();
    Iterator it1 = SearchFolderList.iterator();
    ArrayList possiblefilenames = new ArrayList();
    while (it1.hasNext()) {
      File folder = (File) it1.next();
      // Backslash separators become forward slashes so candidate paths are built the same way on
      // every platform.
      String s = UTIL_Text.Replace(folder.getAbsolutePath(), File.separator, "/");
      sb.setLength(0);
      sb.append(s);
      if (!s.endsWith("/")) {
        sb.append("/");
      }
      sb.append(resourcename_left);
      // A null set name inserts nothing, which is how isIconSet2Available looks up the plain
      // resource name.
      if (iconsetname != null) {
        sb.append(iconsetname);
      }
      sb.append(resourcename_right);
      possiblefilenames.add(sb.toString());
    }

    URL url = null;
    File file;

    // Candidates keep the order of the search folders, and the loop stops at the first readable
    // file.
    Iterator it2 = possiblefilenames.iterator();
    while (it2.hasNext()) {
      String filename = (String) it2.next();
      file = new File(filename);

      if (VERBOSE) {
        verbose.append("\t").append(file.getPath()).append(" ");
        if (file.exists() && file.canRead()) {
          verbose.append("    found");
        } else {
          verbose.append("not found");
        }
        verbose.append("\n");
      }

      if (file.exists() && file.canRead()) {
        try {
          // If URL conversion fails, the error is logged and the loop goes on to the next folder
          // instead of giving up.
          url = file.toURI().toURL();
          break;
        } catch (Exception e) {
          sb.setLength(0);
          sb.append("IconMage.findResourceInSearchFolders can not load resource \"").append(
            resourcename).append("\"");
          sb.append(" (IconSetName: ").append(iconsetname).append(")");
          UTIL_.RunError(sb.toString(), e);
          if (VERBOSE) {
            verbose.append("\t\t").append(e.getClass().getName()).append(" ").append(
              e.getMessage()).append("\n");
          }
        }
      }
    }

    if (VERBOSE) {
      verbose.append("<-- IconMage.findResourceInSearchFolders returns: ").append(url).append("\n");
      System.out.println(verbose.toString());
      if (VerbosePrintStream != null) {
        VerbosePrintStream.println(verbose.toString());
      }
    }

    return url;
  }


  /**
   * Builds the same prefixed name as the folder search and asks this class's class loader for it.
   * That name is relative to the classpath roots, so it must not begin with a slash.
   */
  protected URL findResourceOnClasspath(String resourcename, String iconsetname) {
    StringBuffer verbose = new StringBuffer();
    if (VERBOSE) {
      verbose.append("--> IconMage.findResourceOnClasspath:\n");
      verbose.append("*** ").append(iconsetname).append(", ").append(resourcename).append("\n");
    }

    int index = resourcename.lastIndexOf("/");
    String resourcename_right = resourcename.substring(index + 1);
    String resourcename_left = "";
    if (index > -1) {
      resourcename_left = resourcename.substring(0, index + 1);
    }

    StringBuffer sb = new StringBuffer();
    sb.append(resourcename_left);
    if (iconsetname != null) {
      sb.append(iconsetname);
    }
    sb.append(resourcename_right);
    String s = sb.toString();
    URL url = getClass().getClassLoader().getResource(s);
    if (VERBOSE) {
      verbose.append("\t").append(s).append(" ");
      if (url != null) {
        verbose.append("    found");
      } else {
        verbose.append("not found");
      }
      verbose.append("\n");
      verbose.append("<-- IconMage.findResourceOnClasspath returns: ").append(url).append("\n");
      System.out.println(verbose.toString());
      if (VerbosePrintStream != null) {
        VerbosePrintStream.println(verbose.toString());
      }
    }

    return url;
  }

  /**
   * The extra sets count as installed when this marker file is found, either in a search folder or
   * on the classpath. Both lookups use the name without any set prefix.
   */
  public boolean isIconSet2Available() {
    String resourcename = "telvilia/medias/images/gui/ButtonFactory/_readme_IconSet2.txt";
    URL url = findResourceInSearchFolders(resourcename, null);
    if (url == null) {
      url = findResourceOnClasspath(resourcename, null);
    }
    boolean available = false;
    if (url != null) {
      available = true;
    }
    return available;
  }

  /**
   *  Returns three JRadioButtonMenuItem for 3 IconSets.
   */
  public JRadioButtonMenuItem[] getAllIconSetJRadioButtonMenuItems(AppAssistant assistant) {
    return getJRadioButtonMenuItems(assistant, true);
  }

  public JRadioButtonMenuItem[] getAvailableIconSetJRadioButtonMenuItems(AppAssistant assistant) {
    return getJRadioButtonMenuItems(assistant, false);
  }

  /**
   *  Returns three JRadioButtonMenuItem for the 3 IconSets,
   *  or none if not all are requested and _IconSet2 is not available.
   */
  public JRadioButtonMenuItem[] getJRadioButtonMenuItems(AppAssistant assistant, boolean all) {
    // When only available sets are requested and the marker is absent, the array is empty rather
    // than holding just the default item.
    ArrayList list = new ArrayList();
    JRadioButtonMenuItem item = null;

    if (all) {
      item = new JRadioButtonMenuItem(assistant.translateIt("szokásos ikonkészlet"));
      // Each item's component name carries the set constant, which lets a selection handler map
      // the item back to a value for setIconSetName.
      item.setName(_ICON_SET1);
      list.add(item);
      item = new JRadioButtonMenuItem(assistant.translateIt("fekete ikonkészlet"));
      item.setName(BLACK);
      list.add(item);
      item = new JRadioButtonMenuItem(assistant.translateIt("kék ikonkészlet"));
      item.setName(BLUE);
      list.add(item);
    } else {
      if (!isIconSet2Available()) {
        // BLACK and BLUE not available!
      } else {
        item = new JRadioButtonMenuItem(assistant.translateIt("szokásos ikonkészlet"));
        item.setName(_ICON_SET1);
        list.add(item);
        item = new JRadioButtonMenuItem(assistant.translateIt("fekete ikonkészlet"));
        item.setName(BLACK);
        list.add(item);
        item = new JRadioButtonMenuItem(assistant.translateIt("kék ikonkészlet"));
        item.setName(BLUE);
        list.add(item);
      }
    }

    int n = list.size();
    JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[n];
    for (int i = 0; i < n; i++) {
      items[i] = (JRadioButtonMenuItem) list.get(i);
    }
    return items;
  }

  public String[] getAllIconSetNames() {
    return getIconSetNames(true);
  }

  public String[] getAvailableIconSetNames() {
    return getIconSetNames(false);
  }

  /**
   * Returns the same three names in the same order as the menu items, or an empty array under the
   * same condition.
   */
  public String[] getIconSetNames(boolean all) {
    ArrayList list = new ArrayList();

    if (all) {
      list.add(_ICON_SET1);
      list.add(BLACK);
      list.add(BLUE);
    } else {
      if (!isIconSet2Available()) {
        // BLACK and BLUE not available!
      } else {
        list.add(_ICON_SET1);
        list.add(BLACK);
        list.add(BLUE);
      }
    }

    int n = list.size();
    String[] names = new String[n];
    for (int i = 0; i < n; i++) {
      names[i] = (String) list.get(i);
    }
    return names;
  }

  /**
   * A non-null stream also turns on the static VERBOSE flag for every lookup. Passing null
   * detaches the stream but leaves VERBOSE as it was.
   */
  public void setVerbosePrintStream(PrintStream printstream) {
    if (printstream != null) {
      VERBOSE = true;
    }
    VerbosePrintStream = printstream;
  }

  public PrintStream getVerbosePrintStream() {
    // The stream is dropped once VERBOSE has been switched off elsewhere, so verbose output does
    // not resume if the flag is turned on again.
    if (!VERBOSE) {
      VerbosePrintStream = null;
    }
    return VerbosePrintStream;
  }

  /**
   * A null result means no set is chosen. This happens when the extra sets are absent, for GTK,
   * for any unlisted look and feel, and for unlisted themes or skins.
   */
  public String determineIconSetOnChangeLF(AbstractApp app) {
    StringBuffer sb = new StringBuffer();
    String newiconsetname = null;

    if (!isIconSet2Available()) {
      if (DEBUG) {
        sb.setLength(0);
        sb.append("IconMage.determineIconSetOnChangeLF(\"").append(app.CurrentUI).append("\",\"");
        sb.append(app.CurrentUIThemeName).append("\")");
        sb.append(" returns null (_IconSet2 is not available)");
        UTIL_.OUT(sb.toString());
      }
      return null;
    }

    if ("Windows".equals(app.CurrentUI)) {
      newiconsetname = BLACK;
    } else if ("Motif".equals(app.CurrentUI)) {
      newiconsetname = BLACK;
    } else if ("Metal".equals(app.CurrentUI) ||
      "Kunststoff".equals(app.CurrentUI)) {
      // Only for these two look and feels does the theme name decide the set. Example: "Metal"
      // with theme "DarkBlue" gives BLUE, "Metal" with "Steel" gives BLACK, and an unlisted theme
      // gives null.
      SortedMap map = new TreeMap();
      map.put("JAVA default", BLACK);
      map.put("Presentation", BLACK);
      map.put("BigContrast", BLACK);
      map.put("Projector800x600", BLACK);
      map.put("Kunststoff desktop", BLACK);
      map.put("Kunststoff notebook", BLACK);
      map.put("Kunststoff presentation", BLACK);
      map.put("Contrast", BLACK);
      map.put("Auburn", BLACK);
      map.put("Gold", BLACK);
      map.put("Steel", BLACK);
      map.put("Lilac", BLACK);
      map.put("PastelGreen", BLACK);
      map.put("Bourdon", BLACK);
      map.put("BlackAndRed", BLACK);
      map.put("GrayAndPink", BLACK);
      map.put("DarkBlue", BLUE);
      map.put("Capuccino", BLACK);
      map.put("BlackCoffee", BLACK);
      map.put("Jaffa", BLACK);
      map.put("BlueSky", BLUE);
      map.put("Punch", BLACK);
      map.put("Spectrum", BLUE);
      map.put("SnowLimit", BLUE);
      map.put("Carib", BLACK);
      map.put("Uranium", BLACK);
      map.put("RainForest", BLACK);
      map.put("Pepita", BLACK);
      map.put("Pool", BLACK);
      map.put("EU", BLUE);
      map.put("YellowtailDamselfish", BLUE);
      if (map.containsKey(app.CurrentUIThemeName)) {
        newiconsetname = (String) map.get(app.CurrentUIThemeName);
      }
    } else if ("Ocean".equals(app.CurrentUI)) {
      newiconsetname = BLACK;
    } else if ("GTK".equals(app.CurrentUI)) {
      newiconsetname = null;
    } else if ("Macintosh".equals(app.CurrentUI)) {
      newiconsetname = BLACK;
    } else if ("Nimbus".equals(app.CurrentUI)) {
      newiconsetname = BLACK;
    } else if (GUI_.IsSubstanceLAF(app.CurrentUI)) {
      SortedMap map = new TreeMap();
      map.put("org.pushingpixels.substance.api.skin.SubstanceRavenLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceGraphiteLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceGraphiteGlassLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceCremeLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceCremeCoffeeLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceBusinessLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceBusinessBlueSteelLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceBusinessBlackSteelLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceOfficeBlue2007LookAndFeel", BLUE);
      map.put("org.pushingpixels.substance.api.skin.SubstanceOfficeSilver2007LookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceNebulaLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceNebulaBrickWallLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceAutumnLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceMistAquaLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceChallengerDeepLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceEmeraldDuskLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceLegacyDefaultLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceMagmaLookAndFeel", BLUE);
      map.put("org.pushingpixels.substance.api.skin.SubstanceModerateLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceSaharaLookAndFeel", BLACK);
      map.put("org.pushingpixels.substance.api.skin.SubstanceMistSilverLookAndFeel", BLACK);
      if (map.containsKey(app.CurrentUI)) {
        newiconsetname = (String) map.get(app.CurrentUI);
      }
    }

    if (DEBUG) {
      sb.setLength(0);
      sb.append("IconMage.determineIconSetOnChangeLF(\"").append(app.CurrentUI).append("\",\"");
      sb.append(app.CurrentUIThemeName).append("\")");
      sb.append(" returns: ").append(newiconsetname);
      UTIL_.OUT(sb.toString());
    }

    return newiconsetname;
  }

}
