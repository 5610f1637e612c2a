package telvilia.ext;

import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * Supplies the fallbacks a translator needs: marking missing keys, receiving the LingualTranslator
 * and loading bundles.
 */
public interface TranslatorHelper
{
    /** Will generate a warning sign which will mark not translated objects
    *
    * @param key Missing key
    * @param loc Current locale
    * @return Warning String
    */
    String notFound(String key, Locale loc);

    /** Will notify helper object that there is a LingualTranslator object 
    *
    * @param lt Current instance of LingualTranslator
    */
    public void confideLingualTranslator(LingualTranslator lt);
    
    /** Creates a resource bundle for the given file name and locale
    *
    * @param filename Name of the bundle file
    * @param loc Locale of the bundle
    * @return The created bundle
    */
    PropertyResourceBundle createBundle(String filename, Locale loc);
}
