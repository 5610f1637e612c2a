/*
 * Keeps a static table of skin image file names keyed by "type_skinid", loaded per type from
 * resource bundles, and builds SkinPanel instances from it. A lookup tries the requested type
 * first and then the type registered as global. Images resolve against the applet URL when one was
 * given; otherwise they resolve against a file URL under the application base directory.
 */
package telvilia.gau;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import telvilia.util.UTIL_;

public class SkinPanelFactory  {

	static String GLOBAL_TYPE = new String();
	/**
	 * For example, type "main" with 1.SkinID=back and 1.SkinImage=img/back.png stores "main_back"
	 * mapped to "img/back.png".
	 */
	static SortedMap SKINS = new TreeMap();
	static String APP_BASE_DIR = null;
	static URL APPLET_URL = null;

	// lockable
	static Object LOCKABLE = new Object();

	static SortedMap TYPES = new TreeMap();



	public SkinPanelFactory()  {
	}



	/**
	 * The global type is recorded even for an already prepared type, but that type returns early
	 * before the base dir or applet URL can change. Entries are read as 1.SkinID/1.SkinImage,
	 * 2..., stopping at the first index that lacks either key, and the type is marked as loaded
	 * only after the scan.
	 */
	public static void prepare(String type, String propfilename, boolean isglobal, URL appleturl, String appbasedir)  {
		synchronized(LOCKABLE)  {

			if (isglobal)  {
				GLOBAL_TYPE = new String(type);
			}
			if (TYPES.containsKey(type))  {
				return;
			}
			if (appbasedir != null)  {
				APP_BASE_DIR = new String(appbasedir);
			}
			if (appleturl != null)  {
				try {
					APPLET_URL = new URL(appleturl.toString());
				} catch (MalformedURLException mue)  {
				}
			}

			ResourceBundle PROP = null;
			try {
				PROP = ResourceBundle.getBundle(propfilename);
			} catch (MissingResourceException e) {
				UTIL_.RunError(propfilename+" properties file not found.", e);
				return;
			}

			String key = new String();
			String value = new String();
			String skinid = new String();
			String skinfile = new String();

			int ii = 1;
			boolean end = false;
			while (!end)  {
				try {
					key = "" + ii + ".SkinID";
					value = PROP.getString(key);
					skinid = value;

					key = "" + ii + ".SkinImage";
					value = PROP.getString(key);
					skinfile = value;
					SKINS.put(new String(type+"_"+skinid), new String(skinfile));

					ii++;
				} catch(MissingResourceException e)  {
					end = true;
				}
			}

			TYPES.put(new String(type), new String(propfilename));
		}
	}



	/**
	 * An unknown skin gives a panel with a null image, which paints as a cleared area.
	 */
	public static SkinPanel createSkinPanel(String type, String skinid)  {
		String skinfilename = getSkinFileName(type, skinid);
		if (skinfilename == null)  {
			UTIL_.RunError("Unknown skin: "+type+","+skinid);
			Image image = null;
			return new SkinPanel(image);
		}

		SkinPanel skin;
		synchronized(LOCKABLE)  {
			if (APPLET_URL != null)  {
				skin = new SkinPanel(APPLET_URL, skinfilename);
			}
			else  {
				skin = new SkinPanel("file:///"+APP_BASE_DIR+"/"+skinfilename);
			}
		}

		return skin;
	}



	/**
	 * Falls back to the global type; while GLOBAL_TYPE is still empty, the fallback key is "_"
	 * followed by skinid.
	 */
	private static String getSkinFileName(String type, String skinid)  {
		synchronized(LOCKABLE)  {
			String key = new String(type+"_"+skinid);
			String filename = (String)SKINS.get(key);

			if (filename == null)  {
				key = new String(GLOBAL_TYPE+"_"+skinid);
				filename = (String)SKINS.get(key);
			}
		
			return filename;
		}
	}



	/**
	 * Stores under the current GLOBAL_TYPE and replaces any file name already stored for that id,
	 * so it belongs after the global prepare.
	 */
	public static void putGlobalSkinData(String skinid, String skinfilename)  {
		synchronized(LOCKABLE)  {
			String key = new String(GLOBAL_TYPE+"_"+skinid);
			String value = new String(skinfilename);
			SKINS.put(key, value);
		}
	}



	public static String getContentAsString()  {
	  StringBuffer sb = new StringBuffer();
	  sb.append("[telvilia.gau.SkinPanelFactory: TYPES=");
	  synchronized(LOCKABLE)  {
	    sb.append(TYPES);
	    sb.append("    SKINS=");
	    sb.append(SKINS);
	  }
	  sb.append("]");
	  return sb.toString();
	}



}
