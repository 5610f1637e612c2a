package telvilia.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.junit.Test;

public class UTIL_OTest {

    @Test
    public void fractionOfSecondIsReadAsDecimal() throws Exception {
        assertEquals(500, UTIL_O.String2Date("2020-01-01 10:00:00.5").getTime() % 1000);
        assertEquals(123, UTIL_O.String2Date("2020-01-01 10:00:00.123456789").getTime() % 1000);
        assertEquals(7, UTIL_O.String2Date("2020-01-01 10:00:00.007").getTime() % 1000);
        Timestamp ts = Timestamp.valueOf("2020-01-01 10:00:00.25");
        assertEquals(ts.getTime(), ((Timestamp) UTIL_O.CreateObject("java.sql.Timestamp", ts.toString())).getTime());
    }

    @Test
    public void bigDecimalFromDoubleAndLongKeepsValue() throws Exception {
        assertEquals(new BigDecimal("0.1"), UTIL_O.CreateObject("java.math.BigDecimal", Double.valueOf(0.1)));
        assertEquals(new BigDecimal("9007199254740993"), UTIL_O.CreateObject("java.math.BigDecimal", Long.valueOf(9007199254740993L)));
    }
}
