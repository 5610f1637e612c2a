package telvilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.TreeMap;

import org.junit.Test;

public class UTIL_TextTest {

    @Test
    public void replaceOfNullTextGivesNull() {
        assertNull(UTIL_Text.Replace(null, "a", "b"));
        assertNull(UTIL_Text.RemoveSpaces(null));
        assertEquals("xbx", UTIL_Text.Replace("xax", "a", "b"));
    }

    @Test
    public void parameterThatIsPrefixOfAnotherDoesNotSpoilIt() {
        TreeMap pairs = new TreeMap();
        pairs.put("$A", "1");
        pairs.put("$AB", "2");
        assertEquals("x=2 y=1", UTIL_Text.ReplaceWithParameterValues("x=$AB y=$A", pairs));
    }
}
