package telvilia.ext;

/**
 * A Translator can be used to translate messages and keys
 */
public interface Translator
{
    /** Error sign if not found
     */
    String NOT_FOUND_SIGN = "???";

    /**
     * Will translate based on current locale
     *
     * @param key Key value to be translated to use
     * @return Translated String
     */
    String translateIt(String key);

    /**
     * Will translate based on current locale
     *
     * @param key  Key value to be translated to use
     * @param args Additional arguments
     * @return Translated String
     */
    String translateIt(String key, Object[] args);

    /**
     * Will translate for a specified language
     *
     * @param key  Key value to be translated to use
     * @param lang Language code
     * @return Translated String
     */
    String translateFor(String key, String lang);
}
