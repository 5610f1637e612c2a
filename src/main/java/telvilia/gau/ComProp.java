/*
 * Loads triples of component name, property name and value from a resource bundle into a static
 * two-level registry keyed by group number. Lookups try a local group first and then fall back to
 * group 0. REGISTRY maps a group id string to a TreeMap of component names, and each component
 * maps property names to values; all access to it locks LOCKABLE. Lookups return bundle values
 * only after prepare has run, and putLocalProp/putGlobalProp add entries at run time. For any
 * component and property pair, the first stored value wins and later puts for it are ignored.
 */
package telvilia.gau;

import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.util.UTIL_;

/**
  Componens Properties
  Properties to groups of components, read from a resource bundle into REGISTRY.
  Group 0 is the global group, groups 1..NumberOfLocalGroups are local groups.

  0.1.ComponentName=javax.swing.JTextField
  0.1.PropertyName=ToolTip
  0.1.PropertyValue=...

  NumberOfLocalGroups=2
  1.Enabled=TRUE <= ha nincs megadva, hamisnak szamit. Ha TRUE, akkor figyelembe veszi.
  1.1.ComponentName=javax.swing.JTextField
  1.1.PropertyName=ToolTip
  1.1.PropertyValue=Ezt magyarul kaptam!
  2.Enabled=TRUE
  2.1.ComponentName=javax.swing.JTextField
  2.1.PropertyName=ToolTip
  2.1.PropertyValue=It got English.

  Egy lokalis groupbol legfeljebb annyi bejegyzest olvas be, ahany a globalis groupban van.
  Lekerdezeskor eloszor a lokalis groupban keres, ha ott nincs, a globalisban.
*/
public class ComProp  {

	/**
	 * Group ids are decimal strings, so in TreeMap order "10" sorts before "2"; lookups use exact
	 * keys, so this order shows only in getContentAsString.
	 */
	static SortedMap REGISTRY = new TreeMap();

	// lockable
	static Object LOCKABLE = new Object();



	public ComProp()  {
	}



	/**
	 * A missing bundle is reported and leaves REGISTRY unchanged. Calling prepare again with
	 * another bundle merges into REGISTRY without replacing existing values.
	 */
	public static void prepare(String propfilename)  {
		synchronized(LOCKABLE)  {
			ResourceBundle PROP = null;
			try {
				PROP = ResourceBundle.getBundle(propfilename);
			} catch (MissingResourceException e)  {
				UTIL_.RunError(propfilename+" properties file not found.", e);
				return;
			}

			TreeMap map1 = null;
			TreeMap map2 = null;

			String key = new String();
			String value = new String();
			String componentname = new String();
			String propertyname = new String();
			String propertyvalue = new String();

			int jj = 0;
			int ii = 1;
			int max = 0;
			int countoflocals;
			boolean end = false;
			boolean exist;
			String enabled;

			// A gap stops the global scan: if 0.1 and 0.3 are complete but any key of 0.2 is
			// missing, only 0.1 is loaded and max becomes 1.
			while (!end)  {
				try {
					key = "0."+ii+".ComponentName";
					value = PROP.getString(key);
					componentname = value;

					key = "0."+ii+".PropertyName";
					value = PROP.getString(key);
					propertyname = value;

					key = "0."+ii+".PropertyValue";
					value = PROP.getString(key);
					propertyvalue = value;

					if (REGISTRY.get("0") == null)  {
						REGISTRY.put(new String("0"), new TreeMap());
					}
					map1 = (TreeMap)REGISTRY.get("0");

					if (map1.get(componentname) == null)  {
						map1.put(new String(componentname), new TreeMap());
					}
					map2 = (TreeMap)map1.get(componentname);

					if (map2.get(propertyname) == null)  {
						map2.put(new String(propertyname), new String(propertyvalue));
					}

					// max is the last complete global index and caps how far each local group is
					// scanned later.
					max = ii;
					ii++;
				} catch(MissingResourceException e)  {
					end = true;
				}
			}

			// A missing or non-numeric NumberOfLocalGroups leaves zero, so no local group is
			// loaded.
			countoflocals = 0;
			try {
				key = "NumberOfLocalGroups";
				value = PROP.getString(key);
				countoflocals = Integer.parseInt(value);
			} catch (MissingResourceException e)  {
			} catch (NumberFormatException e1)  {
			}

			for (jj = 1; jj <= countoflocals; jj++)  {
				exist = true;
				enabled = "FALSE";
				try {
					key = ""+jj+".Enabled";
					enabled = PROP.getString(key);
				} catch (MissingResourceException e)  {
					exist = false;
				}

				// A group with no Enabled key, or with any value other than TRUE ignoring case, is
				// skipped and gets no REGISTRY entry; an enabled group gets its map even if it has
				// no entries.
				if (exist && enabled.equalsIgnoreCase("TRUE"))  {
					if (REGISTRY.get(""+jj) == null)  {
						REGISTRY.put(new String(""+jj), new TreeMap());
					}
					map1 = (TreeMap)REGISTRY.get(""+jj);

					// Unlike the global scan, an incomplete index here is skipped and the loop
					// goes on; with max 3, local entries 1 and 3 both load even when 2 is missing.
					for (ii = 1; ii <= max; ii++)  {
						try {
							key = ""+jj+"."+ii+".ComponentName";
							value = PROP.getString(key);
							componentname = value;

							key = ""+jj+"."+ii+".PropertyName";
							value = PROP.getString(key);
							propertyname = value;

							key = ""+jj+"."+ii+".PropertyValue";
							value = PROP.getString(key);
							propertyvalue = value;

							if (map1.get(componentname) == null)  {
								map1.put(new String(componentname), new TreeMap());
							}
							map2 = (TreeMap)map1.get(componentname);

							if (map2.get(propertyname) == null)  {
								map2.put(new String(propertyname), new String(propertyvalue));
							}
						} catch (MissingResourceException e)  {
						}
					}
				}
			}
		}
	}



	/**
	 * Returns the trimmed value from the local group, otherwise from group 0, otherwise null;
	 * passing 0 as localgroupid looks in group 0 both times.
	 */
	public static String getPropAsString(int localgroupid, String componentname, String propertyname)  {


		String rets = null;
		TreeMap map1 = null;
		TreeMap map2 = null;

		boolean found = false;

		synchronized(LOCKABLE)  {
			// Vane Lokalis Bejegyzes?
			map1 = (TreeMap)REGISTRY.get(""+localgroupid);
			if (map1 != null)  {
				map2 = (TreeMap)map1.get(componentname);
				if (map2 != null)  {
					rets = (String)map2.get(propertyname);
					if (rets != null)  {
						rets = rets.trim();
						found = true;
					}
				}
			}

			// Globalis Bejegyzes
			if (!found)  {
				map1 = (TreeMap)REGISTRY.get("0");
				if (map1 != null)  {
					map2 = (TreeMap)map1.get(componentname);
					if (map2 != null)  {
						rets = (String)map2.get(propertyname);
						if (rets != null)  {
							rets = rets.trim();
							found = true;
						}
					}
				}
			}
		}

		return rets;
	}



	/**
	 * Returns true only when the trimmed value equals "TRUE" ignoring case.
	 */
	public static boolean getPropAsBoole(int localgroupid, String componentname, String propertyname)  {
		boolean retval = false;

		String s = getPropAsString(localgroupid, componentname, propertyname);
		if (!UTIL_.Empty(s))  {
			if (s.equalsIgnoreCase("TRUE"))  {
				retval = true;
			}
		}
		
		return retval;
	}



	/**
	 * Creates the group and component maps on demand but never overwrites an existing value; group
	 * ids beyond NumberOfLocalGroups are accepted.
	 */
	public static void putLocalProp(int localgroupid, String componentname, String propertyname, String propertyvalue)  {

		TreeMap map1 = null;
		TreeMap map2 = null;

		boolean found = false;

		synchronized(LOCKABLE)  {
			if (REGISTRY.get(""+localgroupid) == null)  {
				REGISTRY.put(new String(""+localgroupid), new TreeMap());
			}
			map1 = (TreeMap)REGISTRY.get(""+localgroupid);

			if (map1.get(componentname) == null)  {
				map1.put(new String(componentname), new TreeMap());
			}
			map2 = (TreeMap)map1.get(componentname);

			if (map2.get(propertyname) == null)  {
				map2.put(new String(propertyname), new String(propertyvalue));
			}
		}
	}



	public static void putGlobalProp(String componentname, String propertyname, String propertyvalue)  {
		putLocalProp(0, componentname, propertyname, propertyvalue);
	}



	/**
	 * Searches only the given group, with no fallback to group 0, and returns the matching
	 * component names in sorted order; an unknown group gives an empty Vector.
	 */
	public static Vector getComponentNamesStartsWithFromLocal(int localgroupid, String pattern)  {
		Vector v = new Vector();

		if (UTIL_.Empty(pattern)) return v;
		pattern = pattern.trim();

		TreeMap map1 = null;
		TreeMap map2 = null;

		Iterator it;

		synchronized(LOCKABLE)  {
			// Vane Lokalis Bejegyzes?
			map1 = (TreeMap)REGISTRY.get(""+localgroupid);
			if (map1 != null)  {
				it = map1.keySet().iterator();
				while (it.hasNext())  {
					String item = (String)it.next();
					if (item.startsWith(pattern))  {
						v.addElement(new String(item));
					}
				}
			}
		}

		return v;
	}



	public static Vector getComponentNamesStartsWithFromGlobal(String pattern)  {
		return getComponentNamesStartsWithFromLocal(0, pattern);
	}



	public static String getContentAsString()  {
	  StringBuffer sb = new StringBuffer();
	  sb.append("[telvilia.gau.ComProp: REGISTRY=");
	  synchronized(LOCKABLE)  {
	    sb.append(REGISTRY);
	  }
	  sb.append("]");
	  return sb.toString();
	}



}
