/*
 * Tests of the static helpers in UTIL_, UTIL_S and UTIL_C: random password length, font and colour
 * round trips through text, memory figures for the log, hex formatting of bytes, the common folder
 * of two files and ISO country names. Each test builds its input inline and checks the returned
 * value; only the folder test touches the disk, under a new temp directory.
 */
package telvilia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

public class UTIL_Test {

    @Test
    public void randomPasswordReachesMaximumLength() {
        boolean min = false, max = false;
        // 200 draws give many chances to see both allowed lengths; the two flags record whether 8
        // and 9 each turned up, so a generator that never reaches the upper bound fails the final
        // check.
        for (int i = 0; i < 200; i++) {
            int l = UTIL_.GenerateRandomPassword(8, 9).length;
            assertTrue(l == 8 || l == 9);
            min |= l == 8;
            max |= l == 9;
        }
        assertTrue(min && max);
    }

    @Test
    public void themeColourAndFontComeBackFromTheirText() {
        Font font = new Font("Dialog", Font.BOLD | Font.ITALIC, 14);
        String fonttext = UTIL_.CreateTextFromFont(font);
        // The expected text fixes the format: family name, style flags written as Font constants
        // joined by +, then the point size.
        assertEquals("Dialog,Font.BOLD+Font.ITALIC,14", fonttext);
        // Font.equals compares name, style and size, so parsing the text must restore all three.
        assertEquals(font, UTIL_.CreateFontFromText(fonttext));
        Color colour = new Color(255, 122, 0);
        assertEquals(colour, UTIL_.CreateColor(UTIL_.CreateTextFromColor(colour)));
        // A colour name as well as an R,G,B triple is accepted.
        assertEquals(Color.orange, UTIL_.CreateColor("Orange"));
        // a component out of range gives the default
        assertEquals(Color.lightGray, UTIL_.CreateColor("255,300,0"));
    }

    @Test
    public void memoryUsageForTheLog() {
        // LogRecord logs 100 - FreeMemoryPercent as the memory in use and the free/total text
        int percent = UTIL_S.FreeMemoryPercent();
        assertTrue(percent >= 0 && percent <= 100);
        String info = UTIL_S.FreePerTotalMemory();
        // Both figures are whole numbers followed by " kB", e.g. "1024 kB/4096 kB".
        assertTrue(info, info.matches("\\d+ kB/\\d+ kB"));
        // Removing " kB" and splitting on "/" leaves the free and total numbers; free may not
        // exceed total.
        String[] kb = info.replace(" kB", "").split("/");
        assertTrue(Integer.parseInt(kb[0]) <= Integer.parseInt(kb[1]));
    }

    @Test
    public void hexOfBytesAndCommonFolderOfTwoFiles() throws Exception {
        // Each byte becomes lower-case hex with no leading zero, followed by a space: 1 gives "1
        // ", 0xAB gives "ab ", 127 gives "7f ".
        assertEquals("1 ab 7f ", UTIL_.HexStringFromBytes(new byte[] {1, (byte) 0xAB, 127}));
        java.io.File x = java.nio.file.Files.createTempDirectory("x").toFile();
        new java.io.File(x, "ab").mkdir();
        new java.io.File(x, "ac").mkdir();
        // f1 and f2 need not exist; "ab" and "ac" share the text "a" but not a folder, so the
        // result is x itself.
        assertEquals(x.getAbsoluteFile(), UTIL_.CommonFolderOf(new java.io.File(x, "ab/f1"), new java.io.File(x, "ac/f2")));
    }

    @Test
    public void countryNameOfAnIsoCode() {
        // the C= of a certificate holds an ISO 3166 code
        assertEquals("Hungary", UTIL_C.GetCountryNameByCode("hu"));
        assertEquals("United Kingdom", UTIL_C.GetCountryNameByCode("GB"));
        // An unknown code gives the empty string rather than null.
        assertEquals("", UTIL_C.GetCountryNameByCode("XX"));
        // the list to choose from, by name
        assertEquals("GB", UTIL_C.GetCountryNamesAndCodes().get("United Kingdom"));
    }
}
