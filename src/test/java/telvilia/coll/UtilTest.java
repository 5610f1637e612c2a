/*
 * Tests Util's logging in its two modes, a log4j logger and its own dated log files. Each test
 * activates Util for an app name, logs, passivates, and then reads what was written. Every test
 * sets the static Util.util field to null after passivating, so the next test activates with that
 * field null.
 */
package telvilia.coll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class UtilTest {

    @Test
    public void log4jModeWritesToLoggerAndHasLogStream() {
        StringWriter text = new StringWriter();
        Logger logger = Logger.getLogger("telvilia.coll.UtilTest");
        // %p %m%n prints the level, a space, the message and a line break, which is the shape the
        // checks below look for.
        logger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), text));
        Util.ActivateForAppWithLog4j("UtilTest", logger);
        try {
            assertNotNull(Util.GetLogStream());
            // The test expects level 850 to come out as a log4j WARN line.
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
        // The nanoTime suffix keeps this run's file names apart from anything else in the working
        // directory.
        String base = "utiltest" + System.nanoTime();
        // The base names have no folder, so the three logs land in the working directory; the
        // cycle is the number 7.
        Util.ActivateForApp("UtilTest", "SEVERE", base + "n", base + "e", base + "o", "7");
        Util.PassivateForApp("UtilTest");
        Util.util = null;
        File[] files = new File(".").getAbsoluteFile().listFiles((d, n) -> n.startsWith(base));
        // The files are deleted before the assertions, so they are removed even when a check
        // fails.
        for (File f : files) f.delete();
        assertEquals(3, files.length);
        for (File f : files) {
            // There are three names, one each for n, e and o, and each is the base, its letter, an
            // underscore and a yyyy-MM-dd_HH-mm-ss stamp.
            assertTrue(f.getName(), f.getName().matches(base + "[neo]_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
        }
    }

    @Test
    public void dayCycleAsTheProgramStartsItWritesLevelsIntoDatedFiles() throws Exception {
        File folder = Files.createTempDirectory("utiltest").toFile();
        String base = new File(folder, "app").getPath();
        try {
            // The day cycle names each file after the day only, as base_yyyy-MM-dd.log, and the
            // error log as base_error_yyyy-MM-dd.log.
            Util.ActivateForApp("UtilTest", "INFO", base, base + "_error", base + "_out", "day");
            Util.Log("kept info", 800);
            // With the INFO threshold, 800 is kept and 500 is dropped, as the assertions below
            // require.
            Util.Log("dropped fine", 500);
            // RunError must write to the error log and also put a SEVERE line into the main log.
            Util.RunError("broken");
            Util.PassivateForApp("UtilTest");
            Util.util = null;
            // The day is formatted with the same pattern the file names use.
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            String log = new String(Files.readAllBytes(new File(base + "_" + day + ".log").toPath()));
            String err = new String(Files.readAllBytes(new File(base + "_error_" + day + ".log").toPath()));
            assertTrue(log, log.contains("INFO    kept info"));
            assertTrue(log, !log.contains("dropped fine"));
            assertTrue(err, err.contains("RunError: broken"));
            assertTrue(log, log.contains("SEVERE  broken"));
        } finally {
            Util.util = null;
            for (File f : folder.listFiles()) f.delete();
            folder.delete();
        }
    }

    @Test
    public void numericLogCycleWithoutErrorAndOutLogKeepsTheFolderOtherFiles() throws Exception {
        File folder = Files.createTempDirectory("utiltest").toFile();
        File other = new File(folder, "notes.txt");
        try {
            Files.write(other.toPath(), "kept".getBytes());
            // The file is dated 30 days back, older than the cycle of 7, and it is not one of the
            // app's logs.
            other.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
            // The error and out log names are empty, and the folder's other file must still exist
            // after activation and passivation.
            Util.ActivateForApp("UtilTest", "INFO", new File(folder, "app").getPath(), "", "", "7");
            Util.PassivateForApp("UtilTest");
            assertTrue(other.exists());
        } finally {
            Util.util = null;
            for (File f : folder.listFiles()) f.delete();
            folder.delete();
        }
    }
}
