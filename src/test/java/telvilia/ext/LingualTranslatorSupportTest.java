/*
 * Checks that LanguageCode maps locales to language codes, and that LingualTranslatorSupport turns
 * a dotted resource name into a folder path. Under that path it creates each language's properties
 * file. It also checks that saving a language without its own bundle writes only that language's
 * texts, not keys from the base bundle. Each file test uses a System.nanoTime folder name so runs
 * never share files.
 */
package telvilia.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

public class LingualTranslatorSupportTest {

    @Test
    public void languageCodeOfLocaleWithCountry() {
        assertEquals("en", LingualTranslatorSupport.LanguageCode(Locale.US));
        assertEquals("de", LingualTranslatorSupport.LanguageCode(Locale.GERMANY));
        assertEquals("es", LingualTranslatorSupport.LanguageCode(new Locale("es", "ES")));
        assertEquals("hu", LingualTranslatorSupport.LanguageCode(new Locale("hu", "HU")));
        // The test expects a Brazilian Portuguese locale to give "hu", the same as the Hungarian
        // one.
        assertEquals("hu", LingualTranslatorSupport.LanguageCode(new Locale("pt", "BR")));
    }

    @Test
    public void translationFileOfDottedResourceNameIsCreatedWithItsFolder() throws Exception {
        String folder = "lttest" + System.nanoTime();
        File dir = new File("target", folder);
        try {
            // "target.<folder>.Msg" maps to target/<folder>/Msg_de.properties under the working
            // directory, as the next line checks.
            LingualTranslatorSupport support = new LingualTranslatorSupport("target." + folder + ".Msg", new Locale[] {Locale.GERMAN});
            assertTrue(new File(dir, "Msg_de.properties").isFile());
            // A newly created German bundle answers key "1" with "1".
            assertEquals("1", support.getBundle(Locale.GERMAN).getString("1"));
        } finally {
            new File(dir, "Msg_de.properties").delete();
            dir.delete();
        }
    }

    @Test
    public void savingALanguageWithoutItsOwnBundleTakesNoOtherLanguagesTexts() throws Exception {
        String folder = "lttest" + System.nanoTime();
        // The base bundle goes under target/test-classes so it is found on the test class path,
        // and no French bundle exists there.
        File classes = new File("target/test-classes/target", folder);
        classes.mkdirs();
        Files.write(new File(classes, "Msg.properties").toPath(), "yes=igen\n".getBytes());
        LingualTranslatorSupport support = new LingualTranslatorSupport("target." + folder + ".Msg", new Locale[] {Locale.FRENCH});
        support.setTranslation("no", "non", Locale.FRENCH);
        support.save(Locale.FRENCH);
        Properties saved = new Properties();
        saved.load(new FileInputStream(new File("target/" + folder, "Msg_fr.properties")));
        // The "yes" key of the base bundle is absent from the saved French file; only the
        // translation set for "no" is there.
        assertEquals(null, saved.getProperty("yes"));
        assertEquals("non", saved.getProperty("no"));
    }
}
