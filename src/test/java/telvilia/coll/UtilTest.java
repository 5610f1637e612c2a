package telvilia.coll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UtilTest {

    @Test
    public void log4jModeWritesToLoggerAndHasLogStream() {
        StringWriter text = new StringWriter();
        Logger logger = Logger.getLogger("telvilia.coll.UtilTest");
        logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), text));
        Util.ActivateForAppWithLog4j("UtilTest", logger);
        try {
            assertNotNull(Util.GetLogStream());
            Util.Log("a warning", 850);
            Util.RunError("an error");
            assertTrue(text.toString(), text.toString().contains("WARN a warning"));
            assertTrue(text.toString(), text.toString().contains("ERROR an error"));
        } finally {
            Util.PassivateForApp("UtilTest");
            Util.util = null;
        }
    }

    @Test
    public void numericLogCycleWithoutFolderStillNamesDatedLogFiles() {
        String base = "utiltest" + System.nanoTime();
        Util.ActivateForApp("UtilTest", "SEVERE", base + "n", base + "e", base + "o", "7");
        Util.PassivateForApp("UtilTest");
        Util.util = null;
        File[] files = new File(".").getAbsoluteFile().listFiles((d, n) -> n.startsWith(base));
        for (File f : files) f.delete();
        assertEquals(3, files.length);
        for (File f : files) {
            assertTrue(f.getName(), f.getName().matches(base + "[neo]_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
        }
    }
}
