/*
 * Provides a process-wide logging facility and a few helpers, held in one lazily created
 * singleton. ActivateForApp builds the singleton with up to three file writers (normal, error,
 * output) whose names depend on a log-cycle setting, while ActivateForAppWithLog4j routes messages
 * to a log4j Logger instead. The static Log, Out and RunError methods fetch the singleton, choose
 * between console-plus-file output and the logger by whether LoggerObject is set, and write
 * timestamped lines through the synchronized log, err and out helpers. PassivateForApp writes a
 * closing banner and closes the files.
 */
package telvilia.coll;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

import telvilia.ext.LogRecord;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

// The Logging facility of Telvilia uses the LogRecord class and this Util class.
/**
 *  This class contains general usage utility functions and the logging facility.
 *  The log methods can be used to write recorded info on the log or output stream.
 */

public class Util {
  /**
   * Shared by all threads and set by the static block to the yyyy.MM.dd HH:mm:ss.SSS pattern;
   * getFormattedDate locks on it because SimpleDateFormat keeps mutable state while formatting.
   */
  private static SimpleDateFormat LONG_DATETIME_FORMATTER =
    (SimpleDateFormat)DateFormat.getDateInstance(java.text.DateFormat.SHORT);

  /**
   * Console streams: Log receives the bare Log and Out messages, Err receives RunError text.
   */
  PrintStream Log = null;
  PrintStream Err = null;
  /**
   * Optional file writers; each Has flag is set only after its writer opened, and every file write
   * checks the flag, so a file that failed to open is silently skipped.
   */
  PrintWriter PWLog = null;
  PrintWriter PWErr = null;
  PrintWriter PWOut = null;
  boolean HasPWLog = false;
  boolean HasPWErr = false;
  boolean HasPWOut = false;
  String AppName = null;
  int LogLevel = 100000; // High enough to hide everything
  /**
   * Replaced by each Activate call and created on demand by Instance.
   */
  protected static Util util = null;
  /**
   * When non-null it must be a log4j Logger; its presence switches Log and Out from console and
   * file output to the logger.
   */
  protected Object LoggerObject = null;
  

  static {
    LONG_DATETIME_FORMATTER.setLenient(false);
    String mask = new String("yyyy.MM.dd HH:mm:ss.SSS");
    LONG_DATETIME_FORMATTER.applyPattern(mask);
  }

  protected Util() {
    Log = System.out;
    Err = System.err;
    
    if (Err == null) {
      Err = System.out;
    }
  }
  
  /**
   * Expects base names without extension. A logcycle of "day" adds _<date>.log and appends to an
   * existing file; 0 or a non-number adds .log and truncates; -1 adds .log and appends; any other
   * number N first deletes matching files older than N days, then opens a fresh _<date time>.log.
   */
  private Util(String appname, String loglevel, String normallogfilename, String errorlogfilename, String outlogfilename, String logcycle) {
    this();
    
    try {
      int logcyclevalue = 0;
      try {
        // A non-numeric value such as "day" leaves this at 0; the "day" test runs before the zero
        // test, so it still takes effect.
        logcyclevalue = Integer.parseInt(logcycle);
      } catch (Exception e) {
        // It's not a number
      }
      boolean normallogappend = false;
      boolean errorlogappend = false;
      boolean outlogappend = false;
      boolean hasnormallog = !UTIL_.Empty(normallogfilename);
      boolean haserrorlog = !UTIL_.Empty(errorlogfilename);
      boolean hasoutlog = !UTIL_.Empty(outlogfilename);

      if ("day".equals(logcycle)) {
        normallogappend = true;
        errorlogappend = true;
        outlogappend = true;
        SimpleDateFormat formatter =
          (SimpleDateFormat)DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        String mask = new String("yyyy-MM-dd");
        formatter.applyPattern(mask);
        String pattern = formatter.format(new Date());
        pattern = UTIL_Text.ToFileName(pattern);
        normallogfilename += "_" + pattern + ".log";
        errorlogfilename += "_" + pattern + ".log";
        outlogfilename += "_" + pattern + ".log";
      } else if (logcyclevalue == 0) {
        normallogfilename += ".log";
        errorlogfilename += ".log";
        outlogfilename += ".log";
      } else if (logcyclevalue == -1) { // Log everything into the same log file.
        normallogappend = true;
        errorlogappend = true;
        outlogappend = true;
        normallogfilename += ".log";
        errorlogfilename += ".log";
        outlogfilename += ".log";
      } else {
        // Delete log files older than logcyclevalue days, then start timestamped files
        try {
          GregorianCalendar thedate = new GregorianCalendar();
          // The cutoff is now minus the cycle: with a cycle of 7, a matching file last modified
          // more than 7 days ago is deleted.
          thedate.add(Calendar.DATE, -1 * logcyclevalue);
          int ii = 0;
          File nf = new File(normallogfilename);
          File ef = new File(errorlogfilename);
          File of = new File(outlogfilename);
          // The next three lines are necessary to extract the directory from a full file name:
          File file = new File(normallogfilename + ".log");
          String foldername = file.getAbsoluteFile().getParent();
          File folder = new File(foldername);
          int nn = 0;
          String [] list = folder.list();
          if (list != null) {
            nn = list.length;
          }
          for (ii = 0; ii < nn; ii++) {
            file = new File(foldername, list[ii]);
            GregorianCalendar filedate = new GregorianCalendar();
            filedate.setTime(new Date(file.lastModified()));
            // A prefix match on any of the three base names catches the timestamped files of
            // earlier runs, plus any other file sharing that prefix.
            if ((hasnormallog && file.getName().startsWith(nf.getName())) || (haserrorlog && file.getName().startsWith(ef.getName())) || (hasoutlog && file.getName().startsWith(of.getName()))) {
              if (filedate.getTime().before(thedate.getTime())) {
                file.delete();
              }
            }
          }
          SimpleDateFormat formatter =
            (SimpleDateFormat)DateFormat.getDateInstance(java.text.DateFormat.SHORT);
          // Hyphens in the time part, and ToFileName afterwards, keep the stamp usable in a file
          // name; seconds give each start its own file.
          String mask = new String("yyyy-MM-dd HH-mm-ss");
          formatter.applyPattern(mask);
          String pattern = formatter.format(new Date());
          pattern = UTIL_Text.ToFileName(pattern);
          normallogfilename += "_" + pattern + ".log";
          errorlogfilename += "_" + pattern + ".log";
          outlogfilename += "_" + pattern + ".log";
        } catch (Throwable t) {
          // Do nothing
        }
      }

      AppName = new String(appname);
      // This threshold is what Log compares against; messages with a lower level are dropped.
      LogLevel = LogRecord.DecodeLogLevelFromStringToInt(loglevel);
      
      if (hasnormallog) {
        try {
          UTIL_.EnsureFileCreation(new File(normallogfilename));
          // Autoflush makes each println reach the file at once, so lines survive even if
          // PassivateForApp is never called.
          PWLog = new PrintWriter(new FileWriter(normallogfilename, normallogappend), true);
          HasPWLog = true;
        
        } catch (IOException ioe) {
        } catch (SecurityException se) {
        }
      }
    
      if (haserrorlog) {
        try {
          UTIL_.EnsureFileCreation(new File(errorlogfilename));
          PWErr = new PrintWriter(new FileWriter(errorlogfilename, errorlogappend), true);
          HasPWErr = true;
        
        } catch (IOException ioe) {
        } catch (SecurityException se) {
        }
      }
    
      if (hasoutlog) {
        try {
          UTIL_.EnsureFileCreation(new File(outlogfilename));
          PWOut = new PrintWriter(new FileWriter(outlogfilename, outlogappend), true);
          HasPWOut = true;
        
        } catch (IOException ioe) {
        } catch (SecurityException se) {
        }
      }
      } catch (Throwable t) {
      // Out prints only during development, so a failure here can go unreported; the instance
      // keeps whatever writers had opened.
      Out(UTIL_.FullStackTrace(t));
    }
  }
  
  /**
   * Console streams as in the default instance, no writers, LogLevel at its default; Log and Out
   * never touch them while LoggerObject is set.
   */
  private Util(String appname, Object logger) {
    this();
    AppName = new String(appname);
    LoggerObject = logger;
  }

  /**
   *  Starts the utility class for the application.
   *  Stores the application name in the AppName variable and opens the
   *  normal, error and output log files if their names are provided.
   *
   *@param appname            name of the application
   *@param loglevel           minimum log level to be written
   *@param normallogfilename  base name of the normal log file
   *@param errorlogfilename   base name of the error log file
   *@param outlogfilename     base name of the output log file
   *@param logcycle           "day", or a number of days to keep old log files
   *@return                   the activation time
   */
  public synchronized static Date ActivateForApp(String appname, String loglevel, String normallogfilename, String errorlogfilename, String outlogfilename, String logcycle) {
    Date d = new Date();
    // The new instance replaces any previous one before the banner is built, so the banner reaches
    // the newly opened files.
    if (util != null) {
      util.closeWriters();
    }
    util = new Util(appname, loglevel, normallogfilename, errorlogfilename, outlogfilename, logcycle);
    
    Util u = Util.Instance();
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Replicate(" ", 25));
    sb.append("=== ");
    sb.append(appname);
    sb.append(" started at ");
    sb.append(getFormattedDate());
    sb.append(" ===");
    String s = sb.toString();

    // The 25-space-indented banner goes straight to each open file, bypassing LogLevel and the
    // console.
    if (u.HasPWLog) {
      u.log(s);
    }
    if (u.HasPWOut) {
      u.out(s);
    }
    if (u.HasPWErr) {
      u.err(s);
    }
    
    return d;
  }

  /**
   *  This is the opposite of the 'ActivateForApp' method: writes a closing
   *  banner and closes the log files.
   *
   *@param appname  name of the application
   */
  public synchronized static void PassivateForApp(String appname) {
    Util u = Util.Instance();
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Replicate(" ", 25));
    sb.append("=== ");
    sb.append(appname);
    sb.append(" logging stopped at ");
    sb.append(getFormattedDate());
    sb.append(" ===");
    String s = sb.toString();

    if (u.HasPWLog) {
      u.log(s);
    }
    if (u.HasPWOut) {
      u.out(s);
    }
    if (u.HasPWErr) {
      u.err(s);
    }
    u.closeWriters();
  }

  private void closeWriters() {
    // Each writer is closed in its own try, so a failure on one still lets the others close.
    try {
      if (HasPWLog) {
        PWLog.flush();
        PWLog.close();
      }
    } catch (Exception e) {
      // Nothing to do
    }

    try {
      if (HasPWOut) {
        PWOut.flush();
        PWOut.close();
      }
    } catch (Exception e) {
      // Nothing to do
    }

    try {
      if (HasPWErr) {
        PWErr.flush();
        PWErr.close();
      }
    } catch (Exception e) {
      // Nothing to do
    }
  }

  public synchronized static Date ActivateForAppWithLog4j(String appname, Object logger) {
    Date d = new Date();
    util = new Util(appname, logger);

    Util.Instance();
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Replicate(" ", 25));
    sb.append("=== ");
    sb.append(appname);
    sb.append(" started at ");
    sb.append(getFormattedDate());
    sb.append(" ===");
    String s = sb.toString();

    // Level 700 falls in the 501 to 800 band of Log, so the banner is written with logger.info.
    Log(s, 700);
    
    return d;
  }
  
  public static int getLogLevel() {
	  // Same value as GetLogLevel; both create the default instance if none exists.
	  return Util.Instance().LogLevel;
  }
  
  public static void SetLogLevel(String loglevel) {
	    // Changes only the current singleton; a later Activate call builds a new instance and
	    // resets the threshold.
	    Util.Instance().LogLevel = LogRecord.DecodeLogLevelFromStringToInt(loglevel);
  }
  
  private static synchronized Util Instance() {
    // The default instance writes only to the console and keeps LogLevel 100000, so Log prints
    // only messages at that level or above until an Activate method runs.
    if (util == null) {
      util = new Util();
    }
    return util;
  }

  /**
   *  This method writes the message to the output stream and the output log file, if there is such.
   *  It only does so while the application is running under development.
   *
   *@param message  message text
   */
  public static void Out(String message) {
    // Nothing is written in either mode unless Properties.isUnderDevelop returns true.
    if (Properties.isUnderDevelop()) {
      // Will be executed only if this application is running under development.
      Util u = Util.Instance();
      if (u.LoggerObject == null) {
        Util.Instance().Log.println(message);
        if (u.HasPWOut) {
          StringBuffer sb = new StringBuffer();
          sb.append(getFormattedDate());
          sb.append(" ");
          sb.append(message);
          u.out(sb.toString());
        }
      } else {
        try {
          // A LoggerObject that is not a log4j Logger fails this cast and the message is dropped
          // silently.
          Logger logger = (Logger)u.LoggerObject;
          logger.debug("OUT: " + message);
        } catch (Throwable t) {
          // Nothing to do, the App continues running
        }
      }
    }
  }
  
  /**
   *  This method writes the sender and message like Out(String).
   *
   *@param sender   sender id
   *@param message  message text
   */
  public static void Out(String sender, String message) {
    StringBuffer sb = new StringBuffer();
    // The sender plus colon is padded to 30 characters so messages line up in columns.
    sb.append(UTIL_.Pad(sender + ":", 30));
    sb.append(" ");
    sb.append(message);

    Out(sb.toString());
  }

  public static int GetLogLevel() {
    Util u = Util.Instance();
    return u.LogLevel;
  }

  /**
   *  This method writes the message to the log file.
   *
   *@param message  message text
   *@param level    log level of the message
   */
  public static void Log(String message, int level) {
    Util u = Util.Instance();
    if (u.LoggerObject == null) {
      // A message is kept when its level is at or above the threshold: with LogLevel 800, level
      // 900 is written and 500 is dropped.
      if (level >= u.LogLevel) {
        Util.Instance().Log.println(message);

        // The file line adds a timestamp and a 7-wide level name that the console line lacks.
        StringBuffer sb = new StringBuffer();
        sb.append(getFormattedDate());
        sb.append(" ");
        sb.append(UTIL_.Pad(LogRecord.DecodeLogLevelFromIntToString(level), 7));
        sb.append(" ");
        sb.append(message);
        u.log(sb.toString());
      }
    } else {
      try {
        Logger logger = (Logger)u.LoggerObject;
        // Bands: up to 500 debug, 501 to 800 info, 801 to 900 warn, 901 to 1000 error, above 1000
        // fatal; 850 gives warn. No threshold check applies here, so filtering is left to the
        // logger's configuration.
        if (level <= 500) {
          logger.debug(message);
        } else if (level > 500 && level <= 800) {
          logger.info(message);
        } else if (level > 800 && level <= 900) {
          logger.warn(message);
        } else if (level > 900 && level <= 1000) {
          logger.error(message);
        } else  {
          logger.fatal(message);
        }
      } catch (Throwable t) {
        // Nothing to do, the App continues running
      }
    }
  }

  /**
   *  This method writes the sender and message to the log file.
   *
   *@param sender   sender id
   *@param message  message text
   *@param level    log level of the message
   */
  public static void Log(String sender, String message, int level) {
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Pad(sender + ":", 30));
    sb.append(" ");
    sb.append(message);

    Log(sb.toString(), level);
  }

  public static PrintStream GetLogStream() {
    return Util.Instance().Log;
  }

  /**
   *  This method writes the error to the error stream, the error log file and the log.
   *
   *@param error  error text
   */
  public static void RunError(String error) {
    StringBuffer sb = new StringBuffer();
    sb.append("RunError: ");
    sb.append(error);
      try {
      // If Err were ever null, println throws and the message goes to System.out instead.
      Util.Instance().Err.println(sb.toString());
    } catch (Exception e) {
      System.out.println(sb.toString());
    }
    Util u = Util.Instance();
    if (u.HasPWErr) {
      sb = new StringBuffer();
      sb.append(getFormattedDate());
      sb.append(" ");
      sb.append("RunError: ");
      sb.append(error);
      u.err(sb.toString());
    }
    // The undated text is also passed to Log at level 1000, which is error in log4j mode and
    // otherwise passes any threshold up to 1000.
    Log(error, 1000);
  }

  /**
   *  This method writes the error to the text file best suitable for error messages.
   *
   *@param sender  message that appears in the Sender part of the standard Log banner
   *@param error   error text
   */
  public static void RunError(String sender, String error) {
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Pad(sender + ":", 30));
    sb.append(" ");
    sb.append(error);
    RunError(sb.toString());
  }

  public static void RunError(Throwable t) {
    StringBuffer sb = new StringBuffer();
    sb.append(" ---> Throwable start:");
    // Start and end markers let a multi-line stack trace be told apart from the surrounding lines.
    sb.append(UTIL_.FullStackTrace(t));
    sb.append(" ---> Throwable end");
    RunError(sb.toString());
  }

  public static void RunExcOrErr(Throwable t) {
    StringBuffer sb = new StringBuffer();
    sb.append(" ---> Throwable start:");
    sb.append(UTIL_.FullStackTrace(t));
    sb.append(" ---> Throwable end");
    RunError(sb.toString());
  }

  public static void RunError(String error, Throwable t) {
    // Produces two separate entries, the text first and the trace second.
    RunError(error);
    RunError(t);
  }

  public static void RunError(String sender, String error, Throwable t) {
    StringBuffer sb = new StringBuffer();
    sb.append(UTIL_.Pad(sender + ":", 30));
    sb.append(" ");
    sb.append(error);
    RunError(sb.toString());
    RunError(t);
  }

  /**
   * Synchronized on the instance so concurrent callers cannot interleave lines within one writer.
   */
  private synchronized void log(String text) {
    if (HasPWLog) {
      PWLog.println(text);
    }
  }

  private synchronized void err(String text) {
    if (HasPWErr) {
      PWErr.println(text);
    }
  }

  private synchronized void out(String text) {
    if (HasPWOut) {
      PWOut.println(text);
    }
  }

  private static String getFormattedDate() {
    return getFormattedDate(new Date());
  }
  
  public static String getFormattedDate(Date date) {
    String s = "";
    synchronized (LONG_DATETIME_FORMATTER) {
      s = LONG_DATETIME_FORMATTER.format(date);
    }
    return s;
  }
  
  public static String GetKeyManagerFactoryAlgorithm() {
    String retval = "SunX509";
    try {
      // If java.vendor is unset, startsWith throws and the catch keeps the SunX509 default; only
      // vendors starting with IBM Corporation get IbmX509.
      if (System.getProperty("java.vendor").startsWith("IBM Corporation")) {
        retval = "IbmX509";
      }
    } catch (Exception e) {
      // Let's stick to the default value.
    }
    return retval;
  }

}
