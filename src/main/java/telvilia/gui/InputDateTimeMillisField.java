/*
 * Provides a text input field for a date and a time down to the millisecond, built on
 * InputDateField, with one static pattern and one static formatter shared by every instance. A
 * static initializer builds the pattern once. It takes the date part from the locale's short date
 * format through CorrectMask and adds " HH:mm:ss.SSS". The mask and the preferred column count
 * both come from that pattern. validateContent splits the typed text by the mask letter at each
 * position, range-checks each part, and builds ShowingDate through a calendar round-trip. The
 * timestamp getter and setter add millisecond handling on top of InputDateField's versions.
 */
package telvilia.gui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import telvilia.ext.LingualTranslatorSupport;

/**
 * Date and time input field with millisecond precision.
 */
public class InputDateTimeMillisField extends InputDateField {
	private static String Mask_;
	/**
	 * Built from the locale's short date format and then re-patterned in the static block. Because
	 * it is static, getFormatter hands the same instance to every field.
	 */
	private static SimpleDateFormat Formatter_ = (SimpleDateFormat) DateFormat.getDateInstance
	     (DateFormat.SHORT, LingualTranslatorSupport.GetLocale());
	private static int LEN;
	
	static {
		// Non-lenient, so parsing through this formatter rejects values out of range instead of
		// rolling them over into the next unit.
		Formatter_.setLenient(false);
		Mask_ = new String(CorrectMask(Formatter_) + " HH:mm:ss.SSS");
		// The pattern is applied after Mask_ is built, so the formatter and getMask always
		// describe the same layout.
		Formatter_.applyPattern(Mask_);
		// The number of characters in the full mask, returned as the preferred number of visible
		// columns.
		LEN = Mask_.length();
	}
    // instance stuff 
	/**
	 * 
	 * @param date Date
	 */
	public InputDateTimeMillisField(Date date) {
		super(date);
    }
    
    /**
     * 
     * @return int
     */
    public static int GetPreferredVisibleColumns() {
    	return LEN;
    }


    public InputDateTimeMillisField() {
        super();
    }
    
    /**
     * 
     * @return String
     */
    @Override
    public String getMask() {
        return Mask_;
    }
    
    /**
     * 
     * @return SimpleDateFormat
     */
    @Override
    public SimpleDateFormat getFormatter() {
        return Formatter_;
    }

    /**
     * As InputDateField's, but keeps the milliseconds: "yyyy-MM-dd HH:mm:ss.SSS".
     */
    @Override
    public String getTimestampString() {
        // An empty result from the superclass means no date is set, and that stays empty;
        // otherwise ShowingDate is reformatted so the milliseconds are kept, for example 5 ms is
        // written as ".005".
        String retval = super.getTimestampString();
        if (retval.length() > 0) {
            retval = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(ShowingDate);
        }
        return retval;
    }

    /**
     * Takes a JDBC timestamp with its fraction ("yyyy-MM-dd HH:mm:ss[.f...]"); other forms go to
     * InputDateField's, which ignores a fraction.
     */
    @Override
    public void setTimestampString(String timestamp) {
        try {
            // Timestamp.valueOf takes "yyyy-mm-dd hh:mm:ss" with an optional fraction and throws
            // on other forms. A null timestamp also throws, at trim. Either failure falls through
            // to the superclass parser.
            setDate(java.sql.Timestamp.valueOf(timestamp.trim()));
        } catch (Exception e) {
            super.setTimestampString(timestamp);
        }
    }

    /**
     * 
     * @return boolean
     */
    @Override
    protected boolean validateContent() {
        String content = getText();
        
        int len = content.length();
        // An empty field is valid and clears the date, so a blank entry means "no date" rather
        // than an error.
        if (len == 0) {
            ShowingDate = null;
            return true;
        }
        
        boolean retval = true;
        
        
        StringBuffer year = new StringBuffer();
        StringBuffer month = new StringBuffer();
        StringBuffer day = new StringBuffer();
        StringBuffer hour = new StringBuffer();
        StringBuffer min = new StringBuffer();
        StringBuffer sec = new StringBuffer();
        StringBuffer millis = new StringBuffer();
        
        int yp = -1; int mp = -1; int dp = -1; int Kp = -1; int Mp = -1; int Sp = -1; 
        int MISp = -1;
        int y = -1; int m = -1; int d = -1; int K = -1; int M = -1; int S = -1; 
        int MIS = -1;
        
        int l = content.length();
        // Each typed character is routed by the mask letter at the same index, and separator
        // positions are skipped. The first index of each part is remembered so that a bad part can
        // be selected later.
        for (int ii=0; ii < l; ii++) {
            String x = getMask().substring(ii, ii+1);
            if (x.equals("y")) {
                if (year.length() == 0) {yp = ii;}
                year.append(content.substring(ii, ii+1));
            }
            else if (x.equals("M")) {
                if (month.length() == 0) {mp = ii;}
                month.append(content.substring(ii, ii+1));
            }
            else if (x.equals("d")) {
                if (day.length() == 0) {dp = ii;}
                day.append(content.substring(ii, ii+1));
            }            
            else if (x.equals("H")) {
                if (hour.length() == 0) {Kp = ii;}
                hour.append(content.substring(ii, ii+1));
            }
            else if (x.equals("m")) {
                if (min.length() == 0) {Mp = ii;}
                min.append(content.substring(ii, ii+1));
            }            
            else if (x.equals("s")) {
                if (sec.length() == 0) {Sp = ii;}
                sec.append(content.substring(ii, ii+1));
            } 
            else if (x.equals("S")) {
                if (millis.length() == 0) {MISp = ii;}
                millis.append(content.substring(ii, ii+1));
            }
        }

        // A part is checked only when it has its full length (yl, ml and so on). Each failure
        // overwrites the selection, so when several parts are bad the last one checked ends up
        // selected.
        try {
            // check year
            if (year.length() == yl) {
                y = Integer.parseInt(year.toString());
                if (y <= 0) {
                    setCaretPosition(yp);
                    setSelectionStart(yp);
                    setSelectionEnd(yp+yl);
                    retval = false;
                }
            }
            
            // check month
            if (month.length() == ml) {
                m = Integer.parseInt(month.toString());
                if ((m < 1) || (m > 12)) {
                    setCaretPosition(mp);
                    setSelectionStart(mp);
                    setSelectionEnd(mp+ml);
                    retval = false;
                }
            }
                    
            // check day
            if (day.length() == dl) {
                d = Integer.parseInt(day.toString());
                if ((d < 1) || (d > 31)) {
                    setCaretPosition(dp);
                    setSelectionStart(dp);
                    setSelectionEnd(dp+dl);
                    retval = false;
                }
            }
             
            // check hour
            if (hour.length() == Kl) {
                K = Integer.parseInt(hour.toString());
                if ((K < 0) || (K > 23)) {
                    setCaretPosition(Kp);
                    setSelectionStart(Kp);
                    setSelectionEnd(Kp+Kl);
                    retval = false;
                }
            }
            
            // check minute
            if (min.length() == Ml) {
                M = Integer.parseInt(min.toString());
                if ((M < 0) || (M > 59)) {
                    setCaretPosition(Mp);
                    setSelectionStart(Mp);
                    setSelectionEnd(Mp+Ml);
                    retval = false;
                }
            }
            
            // check second
            if (sec.length() == Sl) {
                S = Integer.parseInt(sec.toString());
                if ((S < 0) || (S > 59)) {
                    setCaretPosition(Sp);
                    setSelectionStart(Sp);
                    setSelectionEnd(Sp+Sl);
                    retval = false;
                }
            }

            // check milliseconds
            if (millis.length() >= 1) {
                MIS = Integer.parseInt(millis.toString());
                if ((MIS < 0) || (MIS > 999)) {
                    setCaretPosition(MISp);
                    setSelectionStart(MISp);
                    setSelectionEnd(MISp+millis.length());
                    retval = false;
                }
            }
            
            if (retval) {
                // GregorianCalendar is lenient, so an impossible day such as 31 in month 4 rolls
                // over to day 1 of month 5. The fields read back then differ, and the entry is
                // rejected. A year, month or day still at -1 fails the same way, because the
                // calendar never reports a negative value for those fields.
                Calendar calendar = new GregorianCalendar(y, m-1, d);
                
                if ((y == calendar.get(Calendar.YEAR))
                     &&
                    ((m-1) == calendar.get(Calendar.MONTH))
                     &&
                    (d == calendar.get(Calendar.DAY_OF_MONTH))) {
                    // Missing time parts default to 08:00:00.000.
                    if (K == -1) {K = 8;}
                    if (M == -1) {M = 0;}
                    if (S == -1) {S = 0;}
                    if (MIS == -1) {MIS = 0;}
                    calendar.set(Calendar.HOUR_OF_DAY, K);
                    calendar.set(Calendar.MINUTE, M);
                    calendar.set(Calendar.SECOND, S);
                    calendar.set(Calendar.MILLISECOND, MIS);

                    ShowingDate = calendar.getTime();
                }
                else {
                    retval = false;
                }
            }
        }
        catch (Exception e) {
            // Reached, for example, through a NumberFormatException on a non-digit. Since no
            // single part can be blamed, the whole text is selected.
            setCaretPosition(0);
            setSelectionStart(0);
            setSelectionEnd(len);
            retval = false;
        }

        return retval;
    }    

}
