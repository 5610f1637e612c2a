package telvilia.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

public class LingualTranslatorSupportTest {

    @Test
    public void languageCodeOfLocaleWithCountry() {
        assertEquals("en", LingualTranslatorSupport.LanguageCode(Locale.US));
        assertEquals("de", LingualTranslatorSupport.LanguageCode(Locale.GERMANY));
        assertEquals("es", LingualTranslatorSupport.LanguageCode(new Locale("es", "ES")));
        assertEquals("hu", LingualTranslatorSupport.LanguageCode(new Locale("hu", "HU")));
        assertEquals("hu", LingualTranslatorSupport.LanguageCode(new Locale("pt", "BR")));
    }

    @Test
    public void translationFileOfDottedResourceNameIsCreatedWithItsFolder() throws Exception {
        String folder = "lttest" + System.nanoTime();
        File dir = new File("target", folder);
        try {
            LingualTranslatorSupport support = new LingualTranslatorSupport("target." + folder + ".Msg", new Locale[] {Locale.GERMAN});
            assertTrue(new File(dir, "Msg_de.properties").isFile());
            assertEquals("1", support.getBundle(Locale.GERMAN).getString("1"));
        } finally {
            new File(dir, "Msg_de.properties").delete();
            dir.delete();
        }
    }
}
