package telvilia.util;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import telvilia.ext.Base64Decoder;
import telvilia.ext.Base64Encoder;
import telvilia.ext.RigidOrdinal;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;

/**
 * Responsible for handling the print of text to output based on information from the testing mode setting of
 * the current running JVM. <P>
 * Provide some generally needed utility functions.
 */
public class UTIL_
{
  /** Is under develop flag. */
  private boolean IsUnderDevelop = false;
  
  /** Is under develop flag (global). */
  private static boolean IsGlobalUnderDevelop = false;
  
  /** CRLF String. */
  public static String CRLF = "\r\n";

  /** TAB char. */
  public static String TAB = "\t";

  /** Double quote char. */
  public static char DQ = '"';
  public static char DOUBLE_QUOTE = UTIL_.DQ;

  /** Diagree sign char. */
  public static char DEGREE_SIGN = '\u00B0';
  
  /** Formatter for formatting dates as SHORT table:"03/24/03 18:11:56" */
  private static SimpleDateFormat SHORT_DATETIME_FORMATTER = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT);
  static {
    SHORT_DATETIME_FORMATTER.setLenient(false);
    // Appends the time to the locale's short date pattern; the resulting layout depends on the
    // default locale when the class loads.
    String mask = new String(SHORT_DATETIME_FORMATTER.toPattern() + " HH:mm:ss");
    SHORT_DATETIME_FORMATTER.applyPattern(mask);
  }

  /** Formatter for formatting dates as LONG table:"03/24/03 18:11:56.391" */  
  private static SimpleDateFormat LONG_DATETIME_FORMATTER = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT);
  static {
    LONG_DATETIME_FORMATTER.setLenient(false);
    String mask = new String(LONG_DATETIME_FORMATTER.toPattern() + " HH:mm:ss.SSS");
    LONG_DATETIME_FORMATTER.applyPattern(mask);    
  }

  /** Formatter for formatting long time:"18:11:56.391" */
  private static SimpleDateFormat LONG_TIME_FORMATTER = (SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.LONG);
  static {
    LONG_TIME_FORMATTER.setLenient(false);
    // The pattern is replaced outright, so the LONG time instance only supplies the formatter
    // object.
    String mask = new String("HH:mm:ss.SSS");
    LONG_TIME_FORMATTER.applyPattern(mask);
  }

  /** Formatter of formatting short time: "18:11:56" */
  private static SimpleDateFormat SHORT_TIME_FORMATTER = (SimpleDateFormat)DateFormat.getTimeInstance(DateFormat.LONG);
  static {
    SHORT_TIME_FORMATTER.setLenient(false);
    String mask = new String("HH:mm:ss");
    SHORT_TIME_FORMATTER.applyPattern(mask);
  }

  /** Need to translate flag. */
  public static boolean NEED_TRANSLATE = true;
  
  /** Need no translate flag. */
  public static boolean NO_TRANSLATE = false;
  
  private static Vector POSSIBLE_PWD_CHARACTERS = null;
  private static Random PWD_RANDOM = null;  
  
  /** 
   * Constructor.
   */
	public UTIL_()  { 
		IsUnderDevelop = false;
	}

	/**
	 * Sets In Develop mode ON or OFF (local and global).
	 * @param inDevelop with boolean
	 */
	public void setUnderDevelop(boolean inDevelop) {
		IsUnderDevelop = inDevelop;
		if (inDevelop) {
			// Enabling local mode also enables global mode, but disabling it leaves the global
			// flag as it was.
			IsGlobalUnderDevelop = true;
		}
	}

	/**
	 * Sets In Global Develop mode ON or OFF (global only).
	 * @param inDevelop with boolean
	 */
	public static void setGlobalUnderDevelop(boolean inDevelop) {
		IsGlobalUnderDevelop = inDevelop;
	}

	/**
	 * Returns the status of In Develop mode (local).
	 * @return boolean the is under develop mode status
	 */
	public boolean isUnderDevelop()
  {
  	return IsUnderDevelop;
  }

	/**
	 * Returns the status of In Develop mode (global).
	 * @return boolean the is under develop mode status
	 */
	public static boolean IsUnderDevelop()
  {
  	return IsGlobalUnderDevelop;
  }

  /**
   * Prints out "message" if [DEVELOPMENT] mode is active using instance (local).
   * @param message with String 
   */
  public void out(String message)
  {
    if (isUnderDevelop())
    {
      System.out.println(message);
    }
  }

  /**
   * Prints out "message" if [DEVELOPMENT] mode is active (global).
   * @param message with String 
   */
  public static void OUT(String message)
  {
    if (IsGlobalUnderDevelop)
    {
      System.out.println(message);
    }
  }

  /**
   * Prints out "message" if [DEVELOPMENT] mode is active (global).
   * @param sender with String sender's name 
   * @param message with String 
   */
  public static void OUT(String sender, String message)
  {
    if (IsGlobalUnderDevelop)
    {
      StringBuffer sb = new StringBuffer();
      // Sender is padded or truncated to 20 characters including the colon, so messages line up in
      // a column.
      sb.append(UTIL_.Pad(sender + ":", 20));
      sb.append(message);
      System.out.println(sb.toString());
    }
  }
  

  /**
   * Prints out there is a runtime error message, independent of [DEVELOPMENT] instance mode (global).
   * @param e with Exception
   */
  public static void RunExc(Exception e)
  {
    System.out.println("---> RunExc start");
    if (e instanceof SqlException)
    {
      SqlError sqlerror = ((SqlException)e).getSqlError();
      StringBuffer message = new StringBuffer();
      message.append("CAUSED BY:");
      message.append(CRLF);
      message.append(sqlerror.getCausedBy());
      message.append(CRLF);
      message.append(sqlerror.getErrorMessage());
      System.out.println(message.toString());
    }
    
    
    System.out.println(e.getMessage());
    // The stack trace also includes any original exception held by an SqlException, via
    // GetStackTrace.
    System.out.println(UTIL_.GetStackTrace(e));
    System.out.println("---> RunExc eof");
  }

  /**
   * Prints out there is a runtime error message, independent of [DEVELOPMENT] instance mode (global).
   * @param t with Throwable (may contain Exception or Error)
   */
  public static void RunExcOrErr(Throwable t)
  {
    System.out.println("---> RunExcOrErr start");
    System.out.println(t.getMessage());
    System.out.println(UTIL_.GetStackTrace(t));
    System.out.println("---> RunExcOrErr eof");
  }

  
  /**
   * Prints out there is a runtime error message, independent of [DEVELOPMENT] instance mode (global).
   * @param error with String 
   */
  public static void RunError(String error)
  {
    System.out.println("RunError: " + error);
  }  

  /**
   * Prints out there is a runtime error message, independent of [DEVELOPMENT] instance mode (global).
   * @param error with String 
   * @param e with Exception
   */
  public static void RunError(String error, Exception e)
  {
    System.out.println("RunError: " + error);
    UTIL_.RunExc(e);
  }

  /**
   * Prints out there is a runtime message, independent of [DEVELOPMENT] instance mode (global).
   * @param message with String 
   */
  public static void RunMessage(String message)
  {
    System.out.println("RunMessage: " + message);
  }


  /**
   * Get the Stack trace of runtime error Exception.
   * Possibly appending original sub exception message. (see if chained)
   * @param t with Throwable
   * @return String with stack trace
   */
  public static String GetStackTrace(Throwable t)
  {
  	StringBuffer stacktrace = new StringBuffer();
  	
    if (t instanceof telvilia.sql.SqlException)
    {
      StringBuffer sb = new StringBuffer();
      // The original exception is printed recursively first, so nested SqlExceptions appear
      // innermost-first before this trace.
      Exception origexc = ((telvilia.sql.SqlException)t).getOrigException();
      if (origexc != null)
      {
        if (origexc.getMessage() != null)
          sb.append(origexc.getMessage());
        else
          sb.append(origexc.toString());

        stacktrace.append(sb);
        stacktrace.append(CRLF);
        stacktrace.append(GetStackTrace(origexc));
        stacktrace.append(CRLF);
      }
    }
    
    
    // now also include exception stack
  	ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
  	DataOutputStream dataOut = new DataOutputStream(byteArr);
  	PrintWriter pw = new PrintWriter(dataOut, true);
  	t.printStackTrace(pw);
    stacktrace.append(byteArr.toString());
  	pw.close();
  	return stacktrace.toString();
  }

  /**
   * Get full formatted stack trace, also including causes.
   * @param t with Throwable
   * @return String with stack trace
   */
  public static String FullStackTrace(Throwable t)
  {
    final StringBuffer sb = new StringBuffer();
    sb.append(t.getMessage());
    sb.append("\n");
    sb.append(UTIL_.GetStackTrace(t));
    sb.append("\n");
    
    Throwable throwable = t;
    // Walks getCause to the root, appending each trace; a cycle of causes would loop forever.
    while (throwable.getCause() != null)
    {
      throwable = throwable.getCause();
      
      sb.append("\nCAUSED BY: " + throwable.getMessage());
      sb.append("\n");
      sb.append(UTIL_.GetStackTrace(throwable));
      sb.append("\n");
    }
    
    return sb.toString();
  }  
  

  /** 
   * Emulate MS ACCESS IFF-statement, depending on outcome of Boolean expression 
   * @param boolexpr with boolean expression
   * @param string1 returned if true
   * @param string2 returned if false
   * @return string with 1 or 2 as a result
   */
  public static String Iff(boolean boolexpr, String string1, String string2)
  {
    if (boolexpr)
    {
      return string1;
    }
    return string2;
  }


  /** Given string is e.g. "255,122,0" String colourString is as follows: rr,gg,bb */
  public static Color CreateColor(String color)
  {
    // also can handle the Java mnemonics:
    // black, blue, cyan, darkGray, gray, green, lightGray, magenta
    // orange, pink, red, white, yellow

    Color retval = Color.lightGray;

    // Only a comma after the first character counts as the RGB form; a string starting with a
    // comma falls through to the name lookup.
    if (color.indexOf(",") > 0)
    {
      try
      {
        int i = color.indexOf(",");
        // Substr is 1-based, so positions 1..i take the text before the comma, and i + 1 + 1 is
        // the 1-based start just past it. "255,122,0" yields "255", then "122,0" which splits into
        // "122" and "0".
        String sr = Substr(color, 1, i);
        color = Substr(color, i + 1 + 1);

        i = color.indexOf(",");
        String sg = Substr(color, 1, i);
        String sb = Substr(color, i + 1 + 1);
        int r = Integer.parseInt(sr);
        int g = Integer.parseInt(sg);
        int b = Integer.parseInt(sb);
        // Components outside 0..255 or non-numeric parts make Color or parseInt throw, which
        // yields the lightGray default.
        retval = new Color(r, g, b);
      }
      catch (Exception e)
      {
        return retval; // just return default 
      }
    }

    // In the RGB case color now holds "g,b", which matches no name, so the parsed colour is kept.
    // Unknown names keep lightGray.
    if (color.equalsIgnoreCase("black"))    { retval = Color.black;     } else
    if (color.equalsIgnoreCase("blue"))     { retval = Color.blue;      } else
    if (color.equalsIgnoreCase("cyan"))     { retval = Color.cyan;      } else
    if (color.equalsIgnoreCase("darkGray")) { retval = Color.darkGray;  } else
    if (color.equalsIgnoreCase("gray"))     { retval = Color.gray;      } else
    if (color.equalsIgnoreCase("green"))    { retval = Color.green;     } else
    if (color.equalsIgnoreCase("lightGray")){ retval = Color.lightGray; } else
    if (color.equalsIgnoreCase("magenta"))  { retval = Color.magenta;   } else
    if (color.equalsIgnoreCase("orange"))   { retval = Color.orange;    } else
    if (color.equalsIgnoreCase("pink"))     { retval = Color.pink;      } else
    if (color.equalsIgnoreCase("red"))      { retval = Color.red;       } else
    if (color.equalsIgnoreCase("white"))    { retval = Color.white;     } else
    if (color.equalsIgnoreCase("yellow"))   { retval = Color.yellow;    }

    return retval;
  }

  public static float GetBrightness(Color c)
  {
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    // Picks the largest of the three channels; brightness is that maximum scaled to 0..1, e.g.
    // (255,122,0) gives 1.0 and (51,0,0) gives 0.2. cmin is computed but does not affect the
    // result.
    int cmax = (r>g)?r:g;
    
    if (b > cmax)
    {
      cmax = b;
    }
    
    int cmin = (r<g)?r:g;
    if (b < cmin)
    {
      cmin = b;
    }
    
   float brightness = ((float)cmax) / 255.0f;
   
   return brightness;
  }

  
  /**
   * Create a text value for color, e.g various RGB values are 255,255,122 for yellow which will be text rep.
   * @return String with "233,225,19" (RGB)
   */
  public static String CreateTextFromColor(Color color)
  {
	  return ("" + color.getRed() + "," + color.getGreen() + "," + color.getBlue());    
  }

  /**
   * Create a color value from text value e.g. "128,122,0".
   * @return Color based on text; lightGray for an empty text.
   * @throws IllegalArgumentException if the text is not such a triplet.
   */
  public static Color CreateColorFromText(String color)
  {
    Color retval = Color.lightGray;
    // Same parsing as CreateColor but without colour names: a text that is no triplet throws, so
    // callers (InputColorField, GUI_) can tell a bad colour.
    if (color.trim().length() > 0)
    {
      try
      {
        int i = color.indexOf(",");
        String sr = Substr(color, 1, i);
        color = Substr(color, i + 1 + 1);
        i = color.indexOf(",");
        String sg = Substr(color, 1, i);
        String sb = Substr(color, i + 1 + 1);
        int r = Integer.parseInt(sr);
        int g = Integer.parseInt(sg);
        int b = Integer.parseInt(sb);
        retval = new Color(r, g, b);
      }
      catch (Exception e)
      {
        throw new IllegalArgumentException("Not a colour: " + color);
      }
    }
    return retval;
  }

  /**
   * Returns true if string is empty or is NULL.
   * "TRIM" of a string is theoretically NEVER CALLED HERE.
   * If the string contains spaces but otherwise then the string is NOT empty.
   * This function is essentially fast.
   * @param stringToExamine with String
   * @return boolean with test result
   */
  public static boolean Empty(String stringToExamine)
  {
// NB this function must always run fastest as possible, no trimming or anything here.
    if (stringToExamine == null)
    {
      return true;
    }
    else
    if (stringToExamine.length() == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Returns true if string is empty or is NULL.
   * "TRIM" of a string is theoretically NEVER CALLED HERE.
   * If the string contains spaces but otherwise then the string is NOT empty.
   * This function is essentially fast.
   * @param sb with StringBuffer
   * @return boolean with test result
   */
  public static boolean Empty(StringBuffer sb)
  {
// NB this function must always run fastest as possible, no trimming or anything here.
    if (sb == null)
    {
      return true;
    }
    else
    if (sb.length() == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /** Pad a string with given char up to given length. */
  public static String Pad(String str, int len, char letter)
  {
    // Appends len pad characters, which is always enough, then cuts to len, so longer input is
    // truncated: Pad("abcdef", 3) is "abc". A negative len makes setLength throw.
    StringBuffer sb = new StringBuffer(str);
    // add the char
    for (int i = 0; i < len; i++)
    {
      sb.append(letter);
    }
    // cut out lengths
    sb.setLength(len);
    return sb.toString();
  }

  public static String Pad(String str, int len)
  {
	  return(Pad(str, len, ' '));
  }


  /** Capitalize first letter of string; if there is any! */
  public static String Capitalize(String s)
  {
    String r = s;
    if (s.length() > 0)
    {
      // Lower-cases everything after the first character: "hELLO" becomes "Hello". Null input
      // throws NullPointerException.
      r = Substr(s, 1, 1).toUpperCase() + Substr(s, 2).toLowerCase();
    }
    return r;
  }

  /** Right justified fixed length string, for example dec 32 and fixed length 4 is: "  32" */
  public static String ToFixLenString(int i, int len)
  {
    return PadLeft(String.valueOf(i), " ", len);
  }

  /** Right justified fixed length string, for example dec 32 and fixed length 4 is: "0032" */
  public static String ToFixLenStringWithZeroPadding(int i, int len)
  {
    return PadLeft(String.valueOf(i), "0", len);
  }

  public static int MaxInt(int ii, int jj)
  {
    if (ii > jj) return ii;
    return jj;
  }

  public static int MinInt(int ii, int jj)
  {
    if (ii < jj) return ii;
    return jj;
  }

  /**
   * Safe add of a text line to existing buffer.
   * Example:
   * "existing string" & line:
   * "print this" (line)
   * becomes:
   *    
   * "existing string\r\n
   * print this\r\n"
   */
  public static String AddTextLine(String origss, String line)
  {
    StringBuffer sb = new StringBuffer(origss);

    sb.append(line);
    sb.append(CRLF);

    return sb.toString();
  }


  /**
   * Safe add of a text line to existing buffer, underlined corresponding to length of added text.
   * Example:
   * "existing string" & line:
   * "print this" (line)
   * becomes:
   *    
   * "existing string\r\n
   * print this\r\n
   * ----------"
   */
  public static String AddTextLineU(String origss, String line)
  {
    StringBuffer sb = new StringBuffer(origss);

    // add text
    sb.append(line);
    sb.append(CRLF);

    // add underline
    sb.append(UTIL_.Replicate("-", line));
    sb.append(CRLF);

    return sb.toString();
  }

  /**
   * Temp function emulated similar like Visual Basic.
   * Replicate string with the length of token.
   * Example pat = "-" token is "This is an example" returns string with length of token being "------------------" for restult.
   * @param pattern with String pattern
   * @param x with String .. token in here used for string length
   * @return String with replicated pattern
   */
  public static String Replicate(String pattern, String x)
  {
    return UTIL_.Replicate(pattern, x.length());
  }

  /**
   * Fast substring function. Return substring based on "startPos" position. Note that start is "1-based" (as in SqlServer).
   * Example Substr("Creation", 2, 5) results in "reati" (NB StartPos is 1 based).
   * 
   * @return String substr string from str
   * 
   */
  public static String Substr(String str, int startPos, int count)
  {
    if (str == null)
    {
      return null;
    }

    String retval = new String();

    int ll = str.length();
    if (ll == 0)
    {
      return retval;
    }

    // substring with char position starting at 1
    int ii = startPos - 1;
    // kk is the exclusive 0-based end: Substr("Creation", 2, 5) gives ii = 1, kk = 6, i.e.
    // "reati". An end beyond the string is clipped to its length.
    int kk = ii + count;

    // A start past the last character returns an empty string instead of throwing.
    if (startPos > ll)
    {
      return retval;
    }

    if (kk > ll)
    {
      kk = ll;
    }

    // A start of 0 or below is clamped to the first character, but kk was computed before the
    // clamp, so Substr("abc", 0, 2) gives only "a". A negative count makes kk fall below ii and
    // substring throws.
    if (ii < 0)
    {
      ii = 0;
    }

    // fast String substring routine
    retval = str.substring(ii, kk);
    return retval;
  }

  /**
   * Substring function. Return substring based on startPos. Note that start is "1-based" (as in SqlServer).
   * Example Substr("Creation", 4) results in "ation" (NB StartPos in 1 based).
   * 
   * @return String substr string from str
   * 
   */
  public static String Substr(String str, int startPos)
  {
    // Passing the full length as count always reaches the end, since kk is clipped to the string
    // length.
    return Substr(str, startPos, str.length());
  }

  /**
   * Typical database "Right" function. Caller does not have to include the +1.
   * Example: Right("Creation", 4) would result in "tion" (count starting from right).
   * @param str with String
   * @param ii with count
   */   
  public static String Right(String str, int ii)
  {
    if (Empty(str) || ii == 0)
    {
      return "";
    }
    
    // return only lengthOfStr, do NOT straight pad out if count is larger than lengthOfstr
    int ll = str.length();
    if (ii > ll)
    {
      ii = ll;
    }

    // right x chars
    int kk = ll - ii + 1;
    return UTIL_.Substr(str, kk, ii);
  }

  /**
   * Typical database "Left" function. Caller does not have to include the +1.
   * Example: Left("Creation", 4) would result in "Crea".
   * @param str with String
   * @param ii with count
   */   
  public static String Left(String str, int ii)
  {
    if (Empty(str) || ii == 0)
    {
      return "";
    }

    return Substr(str, 1, ii);
  }


  /**
   * Temp function emulated similar like Visual Basic.
   * Replicate string the given number of times.
   * Example str = "-" and ii = 5 returns "-----".
   * @param str with String pattern
   * @param ii with number
   * @return String with replicated pattern
   */
  public static String Replicate(String str, int ii)
  {
    StringBuffer sb = new StringBuffer();
    for(int jj = 0; jj < ii; jj++)
    {
      sb.append(str);
    }
    return sb.toString();
  }

  /**
   * Pad the left side of string with char(s) until long as count.. if not already, then "Right" function to return count.
   * @param str with String
   * @param pat with char
   * @param ii with number
   */   
  public static String PadLeft(String str, String pat, int ii)
  {
    // An empty string, empty pad or zero length returns "", so PadLeft("", "0", 4) is "" rather
    // than "0000".
    if (Empty(str) || Empty(pat)|| ii==0)
    {
      return "";
    }

    StringBuffer sb = new StringBuffer();

    // concat pat x count
    for (int i = 0; i < ii; i++)
    {
      // Only the first character of pat is used; prefixing ii copies guarantees Right can always
      // take ii characters. ToFixLenString(32, 4) gives "    32" and then "  32". A longer value
      // is cut from the left: PadLeft("12345", "0", 3) is "345".
      sb.append(pat.charAt(0));
    }

    // concat str, add to left
    sb.append(str);

    // cut out the "count" from the right
    return UTIL_.Right(sb.toString(), ii);
  }

  /**
   * Pad the right side of string with char(s) until long as count.. scrape out from the right.
   * @param str with String
   * @param pat with char
   * @param ii with number
   */   
  public static String PadRight(String str, String pat, int ii)
  {
    if (Empty(str) || Empty(pat) || (ii == 0))
    {
      return "";
    }

    StringBuffer sb = new StringBuffer(str);

    // concat pat x count
    for (int i = 0; i < ii; i++)
    {
      sb.append(pat.charAt(0));
    }
    // shorten to length
    sb.setLength(ii);

    return sb.toString();
  }

  public static String ToStr(String in, boolean needseparator)
  {
    // Doubles single quotes for an SQL string literal, e.g. O'Hara becomes O''Hara, and with the
    // separator flag 'O''Hara'.
    String retval = UTIL_Text.Replace(in, "'", "''");

    if (needseparator)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("'");
      sb.append(retval);
      sb.append("'");
      retval = sb.toString();
    }

    return retval;
  }

  /**
   * Utility to handle RDBMS object and convert it to BOOLEAN.
   * y, yes, true, i, igen (lower or upper case) = true, else false (Null also false).
   * "1" is NOT TRUE.
   */
  public static boolean LogicalValueOfString(Object o)
  {
    // the bool converter
    if (o == null)
    {
      return false;
    }

    if (o instanceof String)
    {
      String ss = (String)o;
      try
      {
    	// Only these exact spellings count as true; mixed case such as "Yes" and the text "1" are
    	// false, as are non-String objects such as Boolean.TRUE.
    	if (ss.equals("y")    || ss.equals("Y")   ||
    		ss.equals("yes")  || ss.equals("YES") ||
    		ss.equals("true") || ss.equals("TRUE")||
    		ss.equals("i")    || ss.equals("I")   ||
    		ss.equals("igen") || ss.equals("IGEN")
    	)
          {
            return true;
          }
          return false;
      }
      catch (NullPointerException e1)
      {
        return false;
      }
      catch (Exception e2)
      {
        UTIL_.RunError("Error converting object to int:", e2);
        return false;
      }
    }
    return false;
  }

  public static String StringValueOfLogical(boolean logical)
  {
    String retval = new String("n");

    if (logical)
    {
      retval = "y";
    }
    return retval;
  }

  /** Typical for returning string for use in StringBuffer appending directly!! */
  public static String StringValueOf(Object obj)
  {
    // the String converter

    String retval = new String();

    if (obj != null)
    {
      try
      {
        retval = obj.toString();
        // The result is trimmed, so whitespace-only values become "". Null gives "".
        retval = retval.trim();
      }
      catch (Exception e)
      {
        RunError("Error converting object to string: " + obj, e);
      }
    }
    
    return retval;
  }

  public static int IntValueOf(Object obj)
  {
  // the number converter

    int retval = 0;

    if (obj != null)
    {
      try
      {
        String tempStr = obj.toString();
        // Leading or trailing spaces are not allowed by parseInt, so " 12" gives 0; non-numeric
        // and out-of-range text also gives 0.
        retval = Integer.parseInt(tempStr);
      }
      catch (NumberFormatException e1)
      {
        retval = 0;
      }
      catch (Exception e2)
      {
        RunError("Error converting object to int:", e2);
      }
    }

    return retval;
  }

  public static long LongValueOf(Object obj)
  {
  // the number converter

    long retval = 0;

    if (obj != null)
    {
      try
      {
        String tempStr = obj.toString();
        // Invalid text and values outside the long range give 0.
        retval = Long.parseLong(tempStr);
      }
      catch (NumberFormatException e1)
      {
        retval = 0;
      }
      catch (Exception e2)
      {
        RunError("Error converting object to int:", e2);
      }
    }

    return retval;
  }

  public static String GetFormattedShortDate(Date date)
  {
    // "03/24/03 18:11:56"

    String s = "null";

    if (date != null)
    {
      // SimpleDateFormat is not thread-safe, so each shared formatter is locked while in use.
      synchronized(SHORT_DATETIME_FORMATTER)
      {
        s = SHORT_DATETIME_FORMATTER.format(date);
      }
    }
    return s;
  }

  public static String GetFormattedShortDate()
  {
    return(GetFormattedShortDate(new Date()));
  }

  public static String GetFormattedLongDate(Date date)
  {
    // "03/24/03 18:11:56.391"
    
    String s = "null";

    if (date != null)
    {
      synchronized(LONG_DATETIME_FORMATTER)
      {
        s = LONG_DATETIME_FORMATTER.format(date);
      }
    }

    return s;
  }

  public static String GetFormattedLongDate()
  {
    return(GetFormattedLongDate(new Date()));
  }

  public static String GetFormattedLongTime(Date date)
  {
    // "18:11:56.391"

    String s = "null";

    if (date != null)
    {
      synchronized(LONG_TIME_FORMATTER)
      {
        s = LONG_TIME_FORMATTER.format(date);
      }
    }
    return s;
  }

  public static String GetFormattedLongTime()
  {
    return(GetFormattedLongTime(new Date()));
  }

  public static String GetFormattedShortTime(Date date)
  {
    // "18:11:56"

    String s = "null";

    if (date != null)
    {
      synchronized(SHORT_TIME_FORMATTER)
      {
        s = SHORT_TIME_FORMATTER.format(date);
      }
    }
    return s;
  }

  public static String GetFormattedShortTime()
  {
    return(GetFormattedShortTime(new Date()));
  }


  /** Decodes the font style from int value to text string. */
  public static String DecodeFontStyleToString(int style)
  {
    String fontstyle = "Font.PLAIN";
    // Values are the Font.PLAIN, BOLD, ITALIC constants; 3 is BOLD|ITALIC. Any other value falls
    // back to "Font.PLAIN".
    if (style == 0) fontstyle = "Font.PLAIN";
    if (style == 1) fontstyle = "Font.BOLD";
    if (style == 2) fontstyle = "Font.ITALIC";
    if (style == 3) fontstyle = "Font.BOLD+Font.ITALIC";
    return fontstyle;
  }

  /** Decodes the font style from text string to int value. */
  public static int DecodeFontStyleToInt(String fontstyle)
  {
    int style = 0;

    // Unrecognised text gives 0 (plain). Must stay the inverse of DecodeFontStyleToString so
    // CreateTextFromFont output can be read back.
    if (fontstyle.equalsIgnoreCase("Font.PLAIN"))        style = 0;
    if (fontstyle.equalsIgnoreCase("Font.BOLD"))         style = 1;
    if (fontstyle.equalsIgnoreCase("Font.ITALIC"))       style = 2;
    if (fontstyle.equalsIgnoreCase("Font.BOLD+Font.ITALIC")) style = 3;

    return style;
  }

  public static Font CreateFontFromText(String text)
  {
    StringTokenizer stok = new StringTokenizer(text);
    String fontname  = "Dialog";
    String fontstyle = "Font.PLAIN";
    String fontsize  = "12";
    String tempstr = "";
    int i = 0;
    while(stok.hasMoreTokens())
    {
      // Splits on commas as "name,style,size"; tokens past the third are ignored and missing ones
      // keep Dialog, plain and 12.
      tempstr = stok.nextToken(",").trim();
      i++;
      if (i == 1) { fontname = tempstr; } else
      if (i == 2) { fontstyle = tempstr; } else
      if (i == 3) { fontsize = tempstr; }
    }

    int style = DecodeFontStyleToInt(fontstyle);
    int size  = 12;
    try
    {
      // A non-numeric size keeps the default 12.
      size = Integer.parseInt(fontsize);
    }
    catch(NumberFormatException e) { }

    Font font = new Font(fontname, style, size);
    return font;
  }

  public static String CreateTextFromFont(Font font)
  {
    String s = font.getName()
             + "," + UTIL_.DecodeFontStyleToString(font.getStyle())
             + "," + font.getSize();
    return s;
  }

  /** Sleep little time for it to pass. */
  public static void LittleSleep()
  {
    LittleSleep(10);
  }
  
  public static void LittleSleep(int delay)
  {
    if (delay == 0) return;
    try
    {
      Thread.sleep(delay);
    }
    catch (InterruptedException e) { }
  }

  public static String EncodeBase64(String text)
  {
    byte[] data = text.getBytes();
    Base64Encoder encoder = new Base64Encoder();
    return encoder.encode(data);
  }

  public static String DecodeBase64(String text)
  {
    String retval = text;
    try
    {
      Base64Decoder decoder = new Base64Decoder();

      byte bytearray[] = decoder.decodeBuffer(text);
      // Decoded bytes use the platform default charset, matching getBytes in EncodeBase64. On an
      // IOException the input text is returned unchanged.
      retval = new String(bytearray);
    }
    catch (IOException ioe) { }

    return retval;
  }

  /**
   * Makes certain that the file exists also if directory structure does not exist yet for file!
   */
  public static boolean EnsureFileCreation(File file) throws IOException
  {
    File dir = file.getParentFile();
    if (dir != null)
    {
      // mkdirs result is ignored; if creation fails, createNewFile reports it with an IOException.
      dir.mkdirs();
    }
    // Returns false when the file already exists; the file is left as it was.
    return file.createNewFile();
  }

  /**
   * Makes certain that the parent directory structure of the file exists.
   */
  public static boolean EnsureDirectoryCreation(File file) throws IOException
  {
    boolean created = false;
    File dir = file.getParentFile();
    try
    {
      // A file with no parent gives null here, caught below, and the method returns false. mkdirs
      // also returns false when the directories already exist.
      created = dir.mkdirs();
    }
    catch(NullPointerException e) { }
    return created;
  }

  public static void GetFileNamesWithSuffix(File file, Vector v, String withsuffix)
  {
    boolean narrowtosuffix = true;
    if (Empty(withsuffix)) narrowtosuffix = false;

    if (file.isDirectory())
    {
      // list() returns null for an unreadable directory, which is then skipped.
      String[] list = file.list();
      if (list == null) list = new String[0];
      for(int i = 0; i < list.length; i++)
      {
        GetFileNamesWithSuffix(new File(file, list[i]), v, withsuffix);
      }
    }
    else
    {
      String filename = file.getPath().toLowerCase();
      if (!narrowtosuffix)
      {
        // always add
        v.addElement(file.getPath());
      }
      else
      {
        // what is the suffix
        int index = filename.lastIndexOf(".");

        if (index >= 0)
        {
          // begins one index after, zero based
          String mimetype = Substr(filename, index + 1 + 1);
          if (mimetype.equalsIgnoreCase(withsuffix))
          {
            v.add(file.getPath());
          }
        }
      }
    }
  }

  public static void GetFileNamesWithoutSuffix(File file, Vector v, String withoutsuffix)
  {
    boolean narrowtosuffix = true;
    if (Empty(withoutsuffix)) narrowtosuffix = false;

    if (file.isDirectory())
    {
      String[] list = file.list();
      for(int i = 0; i < list.length; i++)
      {
        GetFileNamesWithoutSuffix(new File(file, list[i]), v, withoutsuffix);
      }
    }
    else
    {
      String filename = file.getPath().toLowerCase();
      if (!narrowtosuffix)
      {
        // always add
        v.addElement(file.getPath());
      }
      else
      {
        // what is the suffix
        int index = filename.lastIndexOf(".");

        if (index >= 0)
        {
          // begins one index after, zero based
          String mimetype = Substr(filename, index + 1 + 1);
          if (!mimetype.equalsIgnoreCase(withoutsuffix))
          {
            v.add(file.getPath());
          }
        }
      }
    }
  }

  public static String AdjustFileNameSuffix(String filename, String newsuffix)
  {
    // adjust filename for new suffix
    String newfilename = new String(filename);
    if (!Empty(filename))
    {
      int index = filename.lastIndexOf(".");
      if (index < 0)
      {
        // simply add suffix
        newfilename = filename + "." + newsuffix;
      }
      else
      {
        // cut out old suffix and place new
        newfilename = Substr(filename, 1, index) + "." + newsuffix;
      }
    }

    return newfilename;
  }

  public static String StringFromBytes(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("[length=" + bytes.length);

    for(int i = 0; i < bytes.length; i++)
    {
      sb.append(" ");
      sb.append(i);
      sb.append(":");
      sb.append(bytes[i]);
    }
    sb.append("]");
    return sb.toString();
  }


  public static String HexStringFromBytes(byte[] bytes)
  {
    StringBuffer sb = new StringBuffer();

    for(int i = 0; i < bytes.length; i++)
    {
      Byte thebyte = new Byte(bytes[i]);
      // Values below 16 have one digit.
      sb.append(Integer.toHexString(thebyte.intValue() & 0xff));
      sb.append(" ");
    }
    return sb.toString();
  }


  public static String StringFromKey(Key key, boolean detail)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append(key.getClass().getName());
    sb.append(": ");
    sb.append(key.getAlgorithm());
    sb.append("(");
    sb.append(key.getFormat());
    sb.append(")");

    if (detail)
    {
      sb.append(" ");
      sb.append(StringFromBytes(key.getEncoded()));
    }

    sb.append("}");

    return sb.toString();
  }

  public static String StringFromKey(byte[] key, boolean detail)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append("byte[]");
    sb.append(": ");

    if (detail)
    {
      sb.append(" ");
      sb.append(StringFromBytes(key));
    }

    sb.append("}");

    return sb.toString();
  }

  public static boolean SamePassword(char[] pwd1, char[] pwd2)
  {
    boolean equals = true;
    
    // An empty first password never matches, even against another empty array. A null argument
    // throws NullPointerException.
    if (pwd1.length == 0)
    {
      // cannot be equal
      return false;
    }

    // Arrays of different length are unequal; the length check also keeps the loop below within
    // pwd2's bounds.
    if (pwd1.length != pwd2.length)
    {
      return false;
    }
    
    int n = pwd1.length;

    // compare the two char arrays for equal content
    for(int i = 0; i < n; i++)
    {
      if (pwd1[i] != pwd2[i])
      {
        // pwds not equal
        equals = false;
        // Stops at the first differing character, so the loop runs longer the more leading
        // characters match.
        break;
      }
    }

    return equals;
  }

  /**
   * Copies the file using I/O stream buffers of 64K instead of the default size,
   * writing in 64K buffer chunks.
   * @exception Exception when file missing or I/O error.
   */
  public static void CopyFile(File sourcefile, File destfile) throws Exception
  {
    FileInputStream fis = null;
    BufferedInputStream bufis = null;
    FileOutputStream fos = null;
    BufferedOutputStream bufos = null;
    int buffersize = 64 * 1024;

    try
    {
      // make certain the path exists..
      UTIL_.EnsureFileCreation(destfile);
      fis = new FileInputStream(sourcefile);
      bufis = new BufferedInputStream(fis, buffersize);
      fos = new FileOutputStream(destfile);
      bufos = new BufferedOutputStream(fos, buffersize);

      byte[] buffer = new byte[buffersize];
      int bytesread = 0;

      while ((bytesread = bufis.read(buffer)) != -1)
      {
        // read may return fewer bytes than the buffer holds, so only bytesread bytes are written.
        bufos.write(buffer, 0, bytesread); // write in chunks
      }
      bufis.close();
      // Closing the buffered output flushes its last chunk; the length check below relies on this
      // having happened.
      bufos.close();
    }
    catch(Exception e)
    {
      // try to close on error before throwing exception
      if (bufis != null) { try { bufis.close(); } catch (Exception exc) { } }
      if (bufos != null) { try { bufos.close(); } catch (Exception exc) { } }
      // raise exception
      throw e;
    }
    
    // DO A CHECK MUST BE ABOUT EQUAL LENGTH
    if (sourcefile.length() != destfile.length()) 
    {
      // delete the written file since is corrupted
      destfile.delete();
      throw new IOException("Disk full.");
    }
  }

  /**
   * Generate key of length keylen bits.
   * Generates strength = (keylen + 7) / 8 bytes, filled by repeating the
   * ISO8859-1 bytes of the password.
   */
  public static byte[] GenerateKey(String password, int keylen) throws IOException
  {
    // only encode plain ISO8859 bytes into key
    byte buff[] = password.getBytes("ISO8859_1");
    
    // Rounds bits up to whole bytes: keylen 128 gives 16 bytes, keylen 129 gives (129+7)/8 = 17
    // bytes, keylen 0 gives an empty key.
    int strength = (keylen + 7) / 8; // adjust to 1 byte = 8 bits in size (so give 128 bit, you then get 16 bytes)
    byte secretkey[] = new byte[strength];
    
    // FILL key with password
    int j = 0;
    for(int i = 0; i < strength; i++)
    {
      // The password bytes repeat cyclically: with a 3-byte password and strength 8 the key is
      // bytes 0,1,2,0,1,2,0,1. An empty password throws ArrayIndexOutOfBoundsException here
      // because buff has no index 0.
      secretkey[i] = buff[j];

      // Wraps j back to the first password byte once the last one has been copied, so the key is
      // filled however long it is.
      if (j == buff.length - 1)
      {
        j = 0;
        continue;
      }  
      else
      {
        j++;
      }
    }
    
    return secretkey;
  }

  
  public static boolean UnderWindows()
  {
    boolean retval = false;

	  // os.name must be set; a missing property throws NullPointerException.
	  if (System.getProperty("os.name").toLowerCase().startsWith("windows"))
    {
      retval = true;
    }  
    return retval;
  }

  public static boolean UnderMacOSX()
  {
    boolean retval = false;

	  if (System.getProperty("os.name").toLowerCase().startsWith("mac os x"))
    {
      retval = true;
    }
    return retval;
  }

  public static boolean UseJMenuBarUnderMacOSX()
  {
    boolean menuinframe = true;

    if (UTIL_.UnderMacOSX())
    {
      // Returns false on Mac OS X, meaning no menu bar inside the frame; true everywhere else.
      menuinframe = false; // no menu bar in the frame on Mac OS X
    }
    return menuinframe;
  }

  
  public static File CommonFolderOf(File file1, File file2)
  {
    File commonparent = null;
    
    String filename1 = file1.getAbsolutePath();
    String filename2 = file2.getAbsolutePath();
    
    String shorter = null;
    String longer  = null;
    
    if (filename1.length() <= filename2.length())
    {
      shorter = filename1;
      longer  = filename2;
    }
    else
    {
      shorter = filename2;
      longer  = filename1;
    }
    
    StringBuffer sb = new StringBuffer();
    String s1 = null;
    String s2 = null;
    for(int i = 0, n = shorter.length(); i < n; i++)
    {
      s1 = UTIL_.Substr(shorter, i + 1, 1);
      s2 = UTIL_.Substr(longer, i + 1, 1);
      if (!s1.equals(s2))
      {
        // done no common part any more
        break;
      }
      sb.append(s1);
    }
    
    // cut back to a separator unless the common part ends at one in both names
    String name = sb.toString();
    if (!(name.equals(shorter) && (name.length() == longer.length() || longer.startsWith(File.separator, name.length()))))
      name = name.substring(0, name.lastIndexOf(File.separator) + 1);
    // cut off the trailing separator char
    if (name.endsWith(File.separator))
    {
      // Left removes the last character, so "/a/b/" becomes "/a/b".
      name = UTIL_.Left(name, name.length() - 1);
    }
    
    commonparent = new File(name);
    
    // found a common parent?
    if (commonparent.exists() && commonparent.isDirectory())
    {
    }
    else
    {
      commonparent = null;
    }
    
    return commonparent;
  }

  /**
   * See if a native (DLL/SO) library exists to be loaded with native methods.
   * @param nativlibraryname File name of dll or .so to check for existance (suffix added if missing)
   */
  public static boolean IsNativeLibraryExists(String nativlibraryname)
  {
    boolean retval = false;
    
    try 
    {
      // Read OS
      String osname = System.getProperty("os.name");
  
      // read java.library.path, entries separated by path.separator
      String javalibrarypath = System.getProperty("java.library.path");

      String pathseparator = System.getProperty("path.separator");
  
      String filename = nativlibraryname;
      // A name without any dot gets ".dll" on Windows and ".so" elsewhere; a name already
      // containing a dot is used as given.
      if (nativlibraryname.indexOf(".") < 0)
      {
        if (osname.toLowerCase().indexOf("windows") >= 0)
        {
          filename = nativlibraryname + ".dll";
        }
        else
        {
          filename = nativlibraryname + ".so";
        }
      }
      
      // now scan to see if there is a library file of stated name
      boolean found = false;
      StringTokenizer stok = new StringTokenizer(javalibrarypath);
      while(stok.hasMoreTokens())
      {
        // Passing the separator to nextToken makes it the delimiter for this and all later tokens.
        String dir = stok.nextToken(pathseparator).trim();
        
        // is there a library file there?
        FileInputStream fis = null;
        File file = null;
        try 
        {
          if (dir.equals("."))
          {
            // current working directory
            file = new File(filename);
          }
          else
          {
            // scan actual directories
            file = new File(dir, filename);
          }

          // Being able to open the file counts as found; the finally block closes it before the
          // loop exits.
          fis = new FileInputStream(file);
          
          // file could be opened
          found = true; 
          break;
        }
        catch(Exception e) { } // not readable here, try next directory
        finally
        {
          if (fis != null)
          {
            fis.close();
          }
        }
      }
      
      retval = found;
    }
    catch(Throwable e) 
    { 
      // lib routine bug
    }    
      
    return retval;
  }


  public static boolean UnderWebStart(Object obj)
  {
    boolean retval = false;
    
    // A class loaded by the bootstrap loader has a null class loader, which makes this throw
    // NullPointerException.
    ClassLoader cl = obj.getClass().getClassLoader();
    
    String classloadername = cl.getClass().getName();
    
    if (classloadername.equals("com.sun.jnlp.JNLPClassLoader"))
    {
      retval = true;
    }
    
    return retval;
  }

  /**
   * Builds the 62-character table of digits, upper-case and lower-case letters on first use,
   * together with the SecureRandom used to pick from it. The method is synchronized, so the
   * table and the SecureRandom are built once.
   */
  private static synchronized Vector POSSIBLE_PWD_CHARACTERS()
  {
    if (POSSIBLE_PWD_CHARACTERS == null)
    {
      // Init possible characters
      Vector v = new Vector();
      int i = 0; 
      for(i = (int)'0'; i <= '9'; i++) { v.addElement(new Character((char)i)); }
      for(i = (int)'A'; i <= 'Z'; i++) { v.addElement(new Character((char)i)); }
      for(i = (int)'a'; i <= 'z'; i++) { v.addElement(new Character((char)i)); }

      POSSIBLE_PWD_CHARACTERS = v;
      PWD_RANDOM = new SecureRandom();
    }
    
    return POSSIBLE_PWD_CHARACTERS;
  }

  public static char[] GenerateRandomPassword()
  {
    return GenerateRandomPassword(10);
  }  

  public static char[] GenerateRandomPassword(int length)
  {
    return(GenerateRandomPassword(length, length));
  }  
  
  public static char[] GenerateRandomPassword(int minlength, int maxlength)
  {
    // Must run first: it lazily builds the character table and also creates PWD_RANDOM, which is
    // null until then.
    POSSIBLE_PWD_CHARACTERS();
    
    // decide length of pwd
    int length = minlength;
    if (minlength != maxlength)
    {
      // Random.nextInt(n) is exclusive of n, hence the + 1: the length lies in minlength..maxlength.
      // A maxlength below minlength makes the bound non-positive and nextInt throws
      // IllegalArgumentException.
      length = minlength + PWD_RANDOM.nextInt(maxlength - minlength + 1);
    } 
    
    // create password
    int size = POSSIBLE_PWD_CHARACTERS.size();
    char[] pwd = new char[length];
    int index  = 0;
    Character character = null;
    for(int i = 0; i < length; i++)
    {
      // pick a random character
      index = PWD_RANDOM.nextInt(size);
      character = (Character)POSSIBLE_PWD_CHARACTERS.elementAt(index);
      pwd[i] = character.charValue();
    }  
    
    return pwd;
  }

  
  /**
   *  Returns the number of available processors via the OperatingSystemMXBean,
   *  falling back to Runtime.availableProcessors(), else 0.
   */
  public static int GetAvailableProcessors()
  {
    int processors = 0;

    try 
    {
//    generated output something like:
//    java.lang.management.ManagementFactory
//    public static java.lang.management.OperatingSystemMXBean getOperatingSystemMXBean()
//    public abstract interface java.lang.management.OperatingSystemMXBean
//    public abstract int getAvailableProcessors()
      
      RigidOrdinal rigidordinal = new RigidOrdinal();
      ClassLoader cl = rigidordinal.getClass().getClassLoader();
      Class  clazz = cl.loadClass("java.lang.management.ManagementFactory");

      // The management API is reached by reflection, so the code still loads where that package is
      // absent.
      Method method = clazz.getMethod("getOperatingSystemMXBean", (Class[])null);
      Object osbean = method.invoke(null, (Object[])null);

      method = osbean.getClass().getMethod("getAvailableProcessors", (Class[])null);
      Object o = method.invoke(osbean, (Object[])null);
      // On any failure of the reflective lookup the Runtime count is used; 0 is returned only if
      // that fails too.
      processors = ((Integer)o).intValue();
    }
    catch(Throwable t) 
    { 
      // lib routine bug
      
      try
      {
        processors = Runtime.getRuntime().availableProcessors();
      }
      catch(Throwable t2) { }
    }    
    
    return processors;
  }

  public static Properties GetOperatingSystemMXBeanInfo()
  {
    Properties props = new Properties();

    try 
    {
      RigidOrdinal rigidordinal = new RigidOrdinal();
      ClassLoader cl = rigidordinal.getClass().getClassLoader();
      Class clazz = cl.loadClass("java.lang.management.ManagementFactory");

      Method method = clazz.getMethod("getOperatingSystemMXBean", (Class[])null);
      Object osbean = method.invoke(null, (Object[])null);

      method = osbean.getClass().getMethod("getAvailableProcessors", (Class[])null);
      Object o = method.invoke(osbean, (Object[])null);
      // Any missing method or wrong type drops into the fallback, which overwrites all four
      // entries from system properties.
      int p = (Integer)o;
      props.put("getAvailableProcessors", "" + p);
      
      method = osbean.getClass().getMethod("getName", (Class[])null);
      o = method.invoke(osbean, (Object[])null);
      String s = (String)o;
      props.put("getName", s);

      method = osbean.getClass().getMethod("getArch", (Class[])null);
      o = method.invoke(osbean, (Object[])null);
      s = (String)o;
      props.put("getArch", s);
      
      method = osbean.getClass().getMethod("getVersion", (Class[])null);
      o = method.invoke(osbean, (Object[])null);
      s = (String)o;
      props.put("getVersion", s);
    }
    catch(Throwable t) 
    { 
      // fall back to system properties
      
      try
      {
        props.setProperty("getName", System.getProperty("os.name"));
        props.setProperty("getArch", System.getProperty("os.arch"));
        props.setProperty("getVersion", System.getProperty("os.version"));
        props.setProperty("getAvailableProcessors", "" + Runtime.getRuntime().availableProcessors());
      }
      catch(Throwable t2) { }
    }
    
    return props;
  }
  
  public static String GetOperatingSystemInfo()
  {
    StringBuffer sb = new StringBuffer();
    
    Properties p = GetOperatingSystemMXBeanInfo();
    
    // Empty only when both the bean and the fallback fail, in which case "" is returned.
    if (p.size() > 0)
    {
      sb.append("OS: ");
      sb.append(p.getProperty("getName"));
      sb.append(" ");
      sb.append(p.getProperty("getVersion"));
      sb.append(", arch: ");
      sb.append(p.getProperty("getArch"));
      sb.append(", processor: ");
      sb.append(p.getProperty("getAvailableProcessors"));
      sb.append(".");
    }
    
    return sb.toString();
  }

}

// end of file
