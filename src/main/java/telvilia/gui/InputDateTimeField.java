/*
 * Extends the date field to date and time to the second, with its own static formatter and a mask
 * made of the corrected locale date pattern plus HH:mm:ss. Overriding getMask and getFormatter
 * sends all inherited parsing, formatting, sizing and per-character checks to this pattern, and
 * the inherited constructor's letter counts pick up the time fields too. validateContent is
 * replaced to range-check hours, minutes and seconds as well and to build ShowingDate from the
 * typed fields.
 */
package telvilia.gui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import telvilia.ext.LingualTranslatorSupport;

public class InputDateTimeField extends InputDateField
{
	/**
	 * Static and private, these hide the parent's Mask, Formatter and LEN rather than replacing
	 * them; inherited code reaches them only through the overridden getters.
	 */
	private static String Mask_ ;
	private static SimpleDateFormat Formatter_;
	private static int LEN;
	
	static
	{
		Formatter_ =  (SimpleDateFormat) DateFormat.getDateInstance
						  (DateFormat.SHORT, LingualTranslatorSupport.GetLocale());
		Formatter_.setLenient(false);
		// E.g. dd.MM.yyyy becomes dd.MM.yyyy HH:mm:ss; applying it lets Formatter_ parse and
		// format the time as well.
		Mask_ = new String(CorrectMask(Formatter_)  + " HH:mm:ss");
		Formatter_.applyPattern(Mask_);
		// Its own LEN, so the date and date-time-millis fields keep theirs.
		LEN = Mask_.length();
	}
	
	
	
	public InputDateTimeField(Date date)
	{
		super(date);
	}
	
	public InputDateTimeField()
	{
		super();
	}

	/**
	 * Hides rather than overrides the parent's method, so only calls that name InputDateTimeField
	 * reach it.
	 */
	public static int GetPreferredVisibleColumns()
	{
		return LEN;
	}
	
	public String getMask ()
	{
		return Mask_;
	}
	
	public SimpleDateFormat getFormatter()
	{
		return Formatter_;
	}
	
	/**
	 * Unlike the parent, empty text also clears ShowingDate, and on success ShowingDate is built
	 * from the fields instead of through the formatter. Each field typed to full length is
	 * range-checked and selected on failure, so the last failing field keeps the selection.
	 */
	protected boolean validateContent()
	{
		String content = getText();
		int len = content.length();
		if(len == 0)
		{
			ShowingDate = null;
			return true;
		}
		boolean retval = true;
		StringBuffer year  = new StringBuffer();
		StringBuffer month = new StringBuffer();
		StringBuffer day   = new StringBuffer();
		StringBuffer hour  = new StringBuffer();
		StringBuffer min   = new StringBuffer();
		StringBuffer sec   = new StringBuffer();
		int yp = -1; int mp = -1; int dp = -1; int Kp = -1; int Mp = -1; int Sp = -1;// pos of right charaters who have not empty value
		int y  = -1; int m  = -1; int d  = -1; int K  = -1; int M  = -1; int S  = -1;
		int l = content.length();
		// Text longer than the mask makes substring throw here, outside the try below, so that
		// exception reaches the caller.
		for(int ii = 0; ii < l; ii++)
		{
			String x = getMask().substring(ii, ii+1);
			if(x.equals("y"))
			{
				if(year.length()==0)  yp = ii;				
				year.append(content.substring(ii,ii+1));
			}
			else if(x.equals("M"))
			{
				if(month.length()==0)  mp = ii;				
				month.append(content.substring(ii,ii+1));
			}
			else if(x.equals("d"))
			{
				if(day.length()==0)  dp = ii;				
				day.append(content.substring(ii,ii+1));
			}
			else if(x.equals("H"))
			{
				if(hour.length()==0)  Kp = ii;				
				hour.append(content.substring(ii,ii+1));
			}
			else if(x.equals("m"))
			{
				if(min.length()==0)  Mp = ii;				
				min.append(content.substring(ii,ii+1));
			}
			else if(x.equals("s"))
			{
				if(sec.length()==0)  Sp = ii;				
				sec.append(content.substring(ii,ii+1));
			}
		}
		try
		{
			if(year.length() == yl)
			{
				y = Integer.parseInt(year.toString());
				if(y <= 0)
				{
					setCaretPosition(yp);
					setSelectionStart(yp);
					setSelectionEnd(yp+yl);
					retval = false;
				}
			}
			
				
			if(month.length() == ml)
			{
				m = Integer.parseInt(month.toString());
				if(m < 1 || m > 12)
				{
					setCaretPosition(mp);
					setSelectionStart(mp);
					setSelectionEnd(mp+ml);
					retval = false;
				}
			}				
				
			if(day.length() == dl)
			{
				d = Integer.parseInt(day.toString());
				if(d < 1 || d > 31)
				{
					setCaretPosition(dp);
					setSelectionStart(dp);
					setSelectionEnd(dp+dl);
					retval = false;
				}
			}
			
			if(hour.length() == Kl)
			{
				K = Integer.parseInt(hour.toString());
				if(K < 0 || K > 23)
				{
					setCaretPosition(Kp);
					setSelectionStart(Kp);
					setSelectionEnd(Kp+Kl);
					retval = false;
				}
			}				
				
			if(min.length() == Ml)
			{
				M = Integer.parseInt(min.toString());
				if(M < 0 || M > 59)
				{
					setCaretPosition(Mp);
					setSelectionStart(Mp);
					setSelectionEnd(Mp+Ml);
					retval = false;
				}
			}
			
			if(sec.length() == Sl)
			{
				S = Integer.parseInt(sec.toString());
				if(S < 0 || S > 59)
				{
					setCaretPosition(Sp);
					setSelectionStart(Sp);
					setSelectionEnd(Sp+Sl);
					retval = false;
				}
			}
			
			
			// The round trip rejects impossible dates, e.g. 30.02.2024 rolls into March and fails
			// the month check.
			if(retval)  // Date String no failed validate above
			{
				Calendar calendar =  new GregorianCalendar(y,m-1,d);
				if(y!=calendar.get(Calendar.YEAR) ||
				   (m-1)!=calendar.get(Calendar.MONTH)||
				   d!= calendar.get(Calendar.DAY_OF_MONTH))
				{
					retval = false;
				}
				else
				{
					// A time field not typed to full length stays -1 and takes these defaults, so
					// 05.03.2024 alone yields 08:00:00.
					if(K==-1)  K = 8;
					if(M==-1)  M = 0;
					if(S==-1)  S = 0;
					
					calendar.set(Calendar.HOUR_OF_DAY, K);
					calendar.set(Calendar.MINUTE, M);
					calendar.set(Calendar.SECOND, S);
					ShowingDate = calendar.getTime();
				}
			}
				
		}
		catch(Exception e)
		{
			setCaretPosition(0);
			setSelectionStart(0);
			setSelectionEnd(len);
			retval = false;
		}
		return retval;
	}
	
}
