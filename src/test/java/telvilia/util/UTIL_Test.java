package telvilia.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UTIL_Test {

    @Test
    public void randomPasswordReachesMaximumLength() {
        boolean min = false, max = false;
        for (int i = 0; i < 200; i++) {
            int l = UTIL_.GenerateRandomPassword(8, 9).length;
            assertTrue(l == 8 || l == 9);
            min |= l == 8;
            max |= l == 9;
        }
        assertTrue(min && max);
    }
}
