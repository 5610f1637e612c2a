/*
 * Loads one resource bundle for each supported locale. When no bundle is found on the classpath,
 * it uses a properties file on disk, creating the file if it is missing. On top of each bundle it
 * keeps an in-memory Properties table for translations added at run time. Both maps are keyed by
 * Locale.toString(), so getTranslation, setTranslation and save work only for locales passed to
 * the constructor. The static part holds the current application locale and its language code, and
 * converts between locales, language codes and hyphenated strings.
 */
package telvilia.ext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import telvilia.coll.Util;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class LingualTranslatorSupport 
{
	Locale[] Locales;
	/**
	 * Maps Locale.toString() to the loaded ResourceBundle and is filled once, by the constructor.
	 */
	SortedMap LocaleAndBundle;
	/**
	 * Maps Locale.toString() to a Properties of run-time translations, which is empty after
	 * construction and filled only by setTranslation.
	 */
	SortedMap LocaleAndProperties;
	String ResourceName;
	
	public LingualTranslatorSupport(String resourcename, Locale[] localestosupport) throws IOException, FileNotFoundException
	{
		StringBuffer sb = new StringBuffer();
		Locales = localestosupport;
		LocaleAndBundle = new TreeMap();
		LocaleAndProperties = new TreeMap();
		ResourceName = new String(resourcename);
		for(int i = 0; i < Locales.length; ++i)
		{
			ResourceBundle bundle = null;
			boolean bundlefound = true;
			try
			{
				// getBundle applies the standard fallback, so it may return a bundle for the
				// default locale or the base name; in that case no file is created or read for
				// this locale.
				bundle = ResourceBundle.getBundle(resourcename, Locales[i]);
				sb.setLength(0);
				sb.append(Locales[i].toString()).append(": ").append(resourcename).append(" found.");
				Util.Log("Ling.Trans.Support", sb.toString(), LogRecord.DEBUG);
			}
			catch(MissingResourceException mre)
			{
				bundlefound = false;
			}
			if (!bundlefound)
			{
				// no bundle on the classpath: use a properties file, creating it if missing
				String filename = UTIL_Text.Replace(resourcename, ".", "/") + "_" + Locales[i].toString() + ".properties";
				File file = new File(filename);
				if(!file.exists())
				{
					// A missing file is written with one placeholder entry and the locale string
					// as its header comment, so the read below always finds a file; a dotted
					// resource name needs its folders made first.
					UTIL_.EnsureDirectoryCreation(file);
					FileOutputStream fos = new FileOutputStream(file);
					Properties properties = new Properties();
					properties.put(new String("1"), new String("1"));
					properties.store(fos, Locales[i].toString());
					fos.flush();
					fos.close();
				}
				FileInputStream fis = new FileInputStream(file);
				try
				{
					bundle = new PropertyResourceBundle(fis);
				}
				finally
				{
					fis.close();
				}
				sb.setLength(0);
				sb.append(Locales[i].toString()).append(": ").append(file.getPath()).append(" created.");
				Util.Log("Ling.Trans.Support", sb.toString(), LogRecord.DEBUG);
			}
			String key = Locales[i].toString();
			LocaleAndBundle.put(key, bundle);
			LocaleAndProperties.put(key, new Properties());
		}
	}
	
	/**
	 * Returns null for a locale that was not passed to the constructor.
	 */
	public PropertyResourceBundle getBundle(Locale locale)
	{
		String bundlekey = locale.toString();
		return (PropertyResourceBundle)LocaleAndBundle.get(bundlekey);
	}
	
	/**
	 * Looks in the bundle first and uses the run-time table only when the bundle lacks the key or
	 * maps it to an empty value, so setTranslation cannot override a non-empty bundle entry.
	 * Returns "" when neither has the key. The locale must be one passed to the constructor, so
	 * that its table exists.
	 */
	public String getTranslation(String toTranslate, Locale locale)
	{
		String retval = "";
		String bundlekey = locale.toString();
		PropertyResourceBundle bundle = getBundle(locale);
		if (bundle != null)
		{
			try {
				retval = bundle.getString(toTranslate);
			} catch(MissingResourceException mre) {} 
		}
		if (UTIL_.Empty(retval))
		{
			Properties props = (Properties)LocaleAndProperties.get(bundlekey);
			retval = props.getProperty(toTranslate);
			if (retval == null)
				retval = "";
		}
		return retval;
	}
	
	/**
	 * Stores the pair in memory only; it reaches disk only when save is called for the same
	 * locale.
	 */
	public void setTranslation(String toTranslate, String translated, Locale locale)
	{
		String bundlekey = locale.toString();
		Properties props = (Properties)LocaleAndProperties.get(bundlekey);
		props.put(new String(toTranslate), new String(translated));
	}
	
	/**
	 * Reads the locale's file, overlays every run-time entry on it (run-time values win on equal
	 * keys) and rewrites the whole file. For a locale whose own bundle came from the classpath the
	 * file is made from that bundle's entries. The run-time table is not cleared, so a later save
	 * writes the same entries again.
	 */
	public void save(Locale locale) throws IOException, FileNotFoundException
	{
		String filename = UTIL_Text.Replace(ResourceName, ".", "/") + "_" + locale.toString() + ".properties";
		File file = new File(filename);
		Properties origprops = new Properties();
		if (file.exists())
		{
			FileInputStream fis = new FileInputStream(file);
			origprops.load(fis);
			fis.close();
		}
		else
		{
			UTIL_.EnsureDirectoryCreation(file);
			ResourceBundle bundle = getBundle(locale);
			// not a fallback bundle of another locale: that one gets the constructor's placeholder
			if (locale.equals(bundle.getLocale()))
			for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();)
			{
				String key = (String)keys.nextElement();
				origprops.put(key, bundle.getString(key));
			}
			else
				origprops.put(new String("1"), new String("1"));
		}
		
		String bundlekey = locale.toString();
		Properties newprops = (Properties)LocaleAndProperties.get(bundlekey);
		Enumeration enu = newprops.propertyNames();
		while(enu.hasMoreElements())
		{
			String key = (String)enu.nextElement();
			String value = newprops.getProperty(key);
			origprops.put(new String(key), new String(value));
		}
        FileOutputStream fos = new FileOutputStream(file);
        origprops.store(fos, locale.toString());
    	fos.flush();
    	fos.close();
	}
	
	/**
	 * GetLocales appends hu_HU to these five locales.
	 */
	static Locale[] LOCALES = {Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH, Locale.ITALIAN, new Locale("es", "ES")};
	
	/**
	 * Set from the JVM default when the class loads and changed only through InitLocale.
	 */
	private static Locale LOCALE;
	static { InitLocale(Locale.getDefault()); }
	/**
	 * Sets LOCALE and LANGUAGE_CODE together so they stay consistent; for example, Locale.GERMAN
	 * gives "de".
	 */
	public static void InitLocale(Locale locale) 
	{
		LOCALE = locale; 
		LANGUAGE_CODE = LanguageCode(LOCALE);
	}
	public static Locale GetLocale() { return LOCALE; }
	
	private static String LANGUAGE_CODE; 
	public static String GetLanguageCode() { return LANGUAGE_CODE; }
	
	public static String[] GetPossibleLanguageCodes()
	{
		String[] languagecodes = {"hu", "en", "de", "fr", "it", "es", "bg", "lt", "no", "zh"};
		return languagecodes;
	}
	
	/**
	 * Matching is case-insensitive: en, de, fr and it give language-only locales, the other codes
	 * also get a country, and any other code, such as "pt", returns null.
	 */
	public static Locale CreateLocale(String languagecode)
	{
		Locale locale = null;
		if (languagecode.equalsIgnoreCase("hu"))
			locale = new Locale("hu", "HU");
		else 
		if (languagecode.equalsIgnoreCase("en"))
			locale = Locale.ENGLISH;
		else 
		if (languagecode.equalsIgnoreCase("de"))
			locale = Locale.GERMAN;
		else 
		if (languagecode.equalsIgnoreCase("fr"))
			locale = Locale.FRENCH;
		else 
		if (languagecode.equalsIgnoreCase("it"))
			locale = Locale.ITALIAN;
		else 
		if (languagecode.equalsIgnoreCase("es"))
			locale = new Locale("es", "ES");
		else 
		if (languagecode.equalsIgnoreCase("bg"))
			locale = new Locale("bg", "BG");
		else 
		if (languagecode.equalsIgnoreCase("lt"))
			locale = new Locale("lt", "LT");
		else 
		if (languagecode.equalsIgnoreCase("no"))
			locale = new Locale("no", "NO");
		else 
		if (languagecode.equalsIgnoreCase("zh"))
			locale = new Locale("zh", "CN");
		return locale;
	}
	
	/**
	 * Only the language of the locale counts, so Locale.US (en_US) gives "en" and es_ES gives
	 * "es"; an unlisted language falls back to "hu".
	 */
	public static String LanguageCode(Locale locale)
	{
		String retval = "hu";
		locale = new Locale(locale.getLanguage());
		if (locale.equals(new Locale("hu", "HU")))
			retval = "hu";
		else
		if (locale.equals(Locale.ENGLISH))
			retval = "en";
		else
		if (locale.equals(Locale.GERMAN) || locale.equals(new Locale("de")))
			retval = "de";
		else
		if (locale.equals(Locale.FRENCH) || locale.equals(new Locale("fr")))
			retval = "fr";
		else
		if (locale.equals(Locale.ITALIAN) || locale.equals(new Locale("it")))
			retval = "it";
		else
		if (locale.equals(new Locale("es", "ES")) || locale.equals(new Locale("es")))
			retval = "es";
		else
		if (locale.equals(new Locale("bg", "BG")) || locale.equals(new Locale("bg")))
			retval = "bg";
		else
		if (locale.equals(new Locale("lt", "LT")) || locale.equals(new Locale("lt")))
			retval = "lt";
		else
		if (locale.equals(new Locale("no", "NO")) || locale.equals(new Locale("no")))
			retval = "no";
		else
		if (locale.equals(new Locale("zh", "CN")) || locale.equals(new Locale("zh")))
			retval = "zh";
		return retval;
	}
	
	/**
	 * Only "zh" changes, to "zh-cn"; every other value, null included, is returned unchanged.
	 */
	public static String TMXLanguageCode(String lc) {
		if ("zh".equals(lc)) return "zh-cn";
		return lc;
	}
	
	/**
	 * Returns a new six-element array holding the five LOCALES in order, with hu_HU last.
	 */
	public static Locale[] GetLocales()
	{
		Locale[] locales = new Locale[LOCALES.length + 1];
		for(int i = 0; i < LOCALES.length; ++i)
			locales[i] = LOCALES[i];
		Locale hulocale = new Locale("hu", "HU");
		locales[LOCALES.length] = hulocale;
		return locales;
	}
	
	/**
	 * Splits on '-' or '_' and uses at most three tokens; for example, "es-ES" gives es_ES.
	 * StringTokenizer skips empty tokens, so "de--CH" still gives de_CH, and an empty string
	 * yields new Locale("").
	 */
	public static Locale StringToLocale(String localestr)
	{
		StringTokenizer localeparser = new StringTokenizer(localestr, "-_");
		String lang = null;
		String country = null;
		String variant = null;
		if (localeparser.hasMoreTokens())
			lang = localeparser.nextToken();
		if (localeparser.hasMoreTokens())
			country = localeparser.nextToken();
		if (localeparser.hasMoreTokens())
			variant = localeparser.nextToken();
		if ((lang != null) && (country != null) && (variant != null))
			return new Locale(lang, country, variant);
		else
		if ((lang != null) && (country != null))
			return new Locale(lang, country);
		else
		if (lang != null)
			return new Locale(lang);
		else
			return new Locale("");
	} 

	/**
	 * Builds the hyphenated form that StringToLocale reads; for example, es_ES gives "es-ES". A
	 * locale without a language gives "" even if it has a country.
	 */
	public static String LocaleToString(Locale locale)
	{
		boolean hasLanguage = !UTIL_.Empty(locale.getLanguage());
		boolean hasCountry = !UTIL_.Empty(locale.getCountry());
		boolean hasVariant = !UTIL_.Empty(locale.getVariant());
		if (hasLanguage && hasCountry && hasVariant)
			return locale.getLanguage() + '-' + locale.getCountry() + '-' + locale.getVariant();
		else
		if (hasLanguage && hasCountry)
			return locale.getLanguage() + '-' + locale.getCountry();
		else
		if (hasLanguage)
			return locale.getLanguage();
		else
			return "";
	} 
}
