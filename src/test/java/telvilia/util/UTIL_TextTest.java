/*
 * Tests of the UTIL_Text helpers: null input to Replace and RemoveSpaces, parameter substitution
 * where one name is a prefix of another, and parsing of name=value start-parameter lines into a
 * table.
 */
package telvilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;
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
        // $A is a prefix of $AB; replacing $A first would give "x=1B y=1", so the expected "x=2"
        // shows the longer name is handled first.
        assertEquals("x=2 y=1", UTIL_Text.ReplaceWithParameterValues("x=$AB y=$A", pairs));
    }

    @Test
    public void startParameterLinesGoIntoTableUnderLowerCaseKeys() {
        Hashtable props = new Hashtable();
        UTIL_Text.PutToHashFromParamLine(props, "_EnableSplashWindow=false");
        // Only the first = separates name from value; the = in the URL query stays in the value.
        UTIL_Text.PutToHashFromParamLine(props, "_URL=http://host/a?b=c");
        // A line with no = adds nothing, hence a size of 2.
        UTIL_Text.PutToHashFromParamLine(props, "no value here");
        assertEquals(2, props.size());
        // Keys are stored lower-cased, while values keep their case.
        assertEquals("false", props.get("_enablesplashwindow"));
        assertEquals("http://host/a?b=c", props.get("_url"));
    }
}
