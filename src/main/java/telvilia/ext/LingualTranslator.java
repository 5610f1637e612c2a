/*
 * Translates texts through a Java ResourceBundle, either loaded for a resource name and locale or
 * passed in directly. When the standard lookup finds no bundle, an optional TranslatorHelper may
 * create one, and the helper also decides what a missing key returns. Without a helper, a missing
 * key is looked up in an optional fallback bundle, and either way the result is marked with a
 * leading "???". On the helper path, bundle lookups are synchronized on the lock object returned
 * by getLock.
 */
package telvilia.ext;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import telvilia.coll.Util;
import telvilia.util.UTIL_;

/**
* JVM Translator utility
* 
* */
public class LingualTranslator implements Translator
{
    protected  TranslatorHelper Helper;
    protected  String ResourceName;
    protected  ResourceBundle Bundle;
    protected  ResourceBundle FallbackBundle;
    /**
     * Returned by getLock and held by translateIt during helper-path bundle lookups.
     */
    protected  Object Lock = new Object();
    protected  Locale ActualLocale;
    
    public LingualTranslator(String resourcename, Locale locale, TranslatorHelper helper)
    {
        ResourceName = new String(resourcename);
        ActualLocale = locale;
        if(helper!=null) 
        {
            Helper = helper; 
            // The helper receives this translator before any bundle is loaded.
            Helper.confideLingualTranslator(this);
        }
        try
        {
            try
            {
                // ResourceBundle.getBundle throws MissingResourceException when no bundle is found
                // for the name, the locale or its fallbacks, and the helper then gets a chance to
                // build one.
                Bundle = ResourceBundle.getBundle(resourcename, locale);
            }
            catch(MissingResourceException e)
            {
                Bundle = null;
                if(Helper!=null)
                {
                    Bundle = Helper.createBundle(resourcename, locale);
                }
            }
        }
        catch(Exception e)
        {
            // Other failures, including ones from the helper, are reported and leave Bundle as it
            // was at that point.
            Util.RunExcOrErr(e);
        }
    }
    
    /**
     * Only the bundle is set, with no helper, resource name or locale, so lookups take the path
     * without a helper.
     */
    public LingualTranslator(ResourceBundle resourcebundle)
    {
        Bundle = resourcebundle;
    }
    
    public void setFallbackBundle(ResourceBundle fallbackbundle)
    {
        FallbackBundle = fallbackbundle;
    }
    
    public String translateIt(String toTranslate)
    {
        String translated = toTranslate;
        if(!UTIL_.Empty(toTranslate))
        {
            // With a helper, a missing key is answered by Helper.notFound and the fallback bundle
            // is never consulted.
            if(Helper!=null)
            {
                try
                {
                    synchronized(getLock())
                    {
                        translated = Bundle.getString(toTranslate);
                    }
                }
                catch (MissingResourceException e) 
                {
                    if(Helper!=null)
                    {
                        translated = Helper.notFound(toTranslate, ActualLocale);
                    }
                    else
                    {
                        translated = "???"+toTranslate;
                    }
                }
                catch(Exception e)
                {
                    Util.RunExcOrErr(e);
                    translated = "???"+toTranslate;
                }
            }
            else
            {
                try
                {
                    translated = Bundle.getString(toTranslate);
                }
                catch (MissingResourceException e) 
                {
                    boolean fallbackfound = false;
                    if(FallbackBundle!=null)
                    {
                        try
                        {
                            translated = FallbackBundle.getString(toTranslate);
                            fallbackfound = true;
                            // A key found only in the fallback bundle still gets the marker; for
                            // example, a fallback value "Save" returns "???Save".
                            translated = "???"+translated;
                        }
                        catch(MissingResourceException ignored)
                        {
                        }
                    }
                    if(!fallbackfound)
                    {
                        translated = "???"+toTranslate;
                    }
                }
                catch(Exception e)
                {
                    Util.RunExcOrErr(e);
                    translated = "???"+toTranslate;
                }
            }
        }
        return translated;
    }
    
    /**
    * Translates a source text to target text considering for given arguments
    * 
    * @param toTranslate Text that need to translate
    * @param args array of objects as a vector for interpolation
    *              for example:
    *                 String s = translateIt("You have {0,choice,1#sg|2#pl} account.",{5});
    *                 
    */
    public String translateIt(String toTranslate, Object[] args)
    {
        String translated = translateIt(toTranslate);
        // MessageFormat treats quotes and braces in the translated text as syntax, and a marked
        // missing text is formatted as well.
        String formatted = MessageFormat.format(translated, args);
        return formatted;
    }    
          
    
    /*
    * Translate for a specific domain identified by DictIDs separated by ','
    * for dictionary entries
    * not supported
    */
    public String translateFor(String toTranslate, String dictIDs)
    {
        // The DictIDs are ignored, so the result is the same as translateIt.
        return translateIt(toTranslate);
    }
    
    /**
     * Declared final so subclasses cannot replace the lock that translateIt synchronizes on.
     */
    public final Object getLock()
    {
        return Lock;
    }
}
