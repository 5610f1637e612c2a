/*
 * The fixed search conditions of a panel, read from its parameters. Each one is a parameter
 * named <prefix> or <prefix><n> (prefix "Restriction" by default, e.g. Restriction1,
 * Restriction2, ...), in the order of n, with the value
 *     <FieldName>,<WhereType>,<Value>
 * where WhereType is a SqlSelect WHERE_* name (e.g. WHERE_EQUALS) or its number, and Value (the
 * rest, commas included) may be left out. A Value that is exactly @@LoginUserCode@@,
 * @@LoginUserName@@ or @@LoginUserGroupIDs@@ is replaced with the login user's data.
 */
package telvilia.sql.client;

import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.ext.client.App;
import telvilia.sql.SqlException;
import telvilia.sql.SqlSelect;

public class Restrictions
{
	private Vector Elements;

	public Restrictions(Properties params, App app) throws SqlException
	{
		this(params, "Restriction", app);
	}

	public Restrictions(Properties params, String prefix, App app) throws SqlException
	{
		Elements = new Vector();
		if (params == null)
			return;
		// <prefix> comes first (n=0), then <prefix><n> by n
		TreeMap bynumber = new TreeMap();
		Enumeration en = params.propertyNames();
		while (en.hasMoreElements()) {
			String key = (String)en.nextElement();
			if (!key.startsWith(prefix))
				continue;
			String rest = key.substring(prefix.length());
			int n = 0;
			if (rest.length() > 0) {
				try {
					n = Integer.parseInt(rest);
				}
				catch (NumberFormatException e) {
					continue;	// another parameter, e.g. RestrictionX
				}
			}
			bynumber.put(new Integer(n), key);
		}
		java.util.Iterator it = bynumber.values().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			Elements.addElement(parse(key, params.getProperty(key), prefix, app));
		}
	}

	private static Restriction parse(String key, String entry, String prefix, App app) throws SqlException
	{
		String[] parts = entry.split(",", 3);
		int wheretype = -1;
		if (parts.length >= 2) {
			String type = parts[1].trim();
			try {
				wheretype = Integer.parseInt(type);
			}
			catch (NumberFormatException e) {
				wheretype = SqlSelect.WhereTypeFromString(type);
			}
		}
		if (parts.length < 2 || parts[0].trim().length() == 0 || wheretype < 0)
			throw new SqlException("Restrictions",
				"Bad '" + prefix + "' parameter: " + key + "=" + entry);
		String value = null;
		if (parts.length == 3) {
			value = parts[2];
			if (app != null) {
				if (value.equals("@@LoginUserCode@@"))
					value = "" + app.getLoginUserCode();
				else if (value.equals("@@LoginUserName@@"))
					value = app.getLoginUserName();
				else if (value.equals("@@LoginUserGroupIDs@@"))
					value = app.getLoginUserGroupIDs();
			}
		}
		return new Restriction(parts[0].trim(), wheretype, value);
	}

	public int size()
	{
		return Elements.size();
	}

	public Restriction getRestrictionAt(int i)
	{
		return (Restriction)Elements.elementAt(i);
	}
}
