/*
 * A Swing text field for entering a date in the locale's short format, held both as text and as
 * the parsed Date in ShowingDate, with IsNull marking when there is none. A shared static
 * non-lenient formatter and its mask, widened to four-digit years and two-digit months and days,
 * drive parsing, display, per-character input checks and field-by-field validation that selects
 * the offending digits. setDate and setTimestampString both end in setText, which reparses the
 * text and clears the field if parsing fails. Focus and right clicks open a PopupCalendar, which
 * is re-placed when the field moves or resizes and hidden on focus loss or hide.
 */
package telvilia.gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import telvilia.ext.LingualTranslatorSupport;
import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class InputDateField 	extends InputTextField
								implements ComponentWithPopup
{
	/**
	 * Popup calendar bound to this field; created once in the constructor and reused for every
	 * show and hide.
	 */
	protected PopupCalendar Calenda;
	/**
	 * True while the popup is showing; set by showPopup and displayPopup, cleared by hidePopup,
	 * and read by right clicks and component events.
	 */
	protected boolean       FullView;
	/**
	 * Null when the text is empty or unparsable; focusGained, isValidContent and validateContent
	 * overwrite it from the current text.
	 */
	protected Date          ShowingDate = null;
	/**
	 * Lazy cache for getExampleString, built once per instance from getMask().
	 */
	protected String		ExampleString;
	
	protected static String Mask;
	/**
	 * The static block overwrites the initial 12 with the corrected mask's length.
	 */
	protected static int    LEN = 12;
	/**
	 * Shared by every InputDateField; non-lenient, so out-of-range values make parse throw instead
	 * of rolling over.
	 */
	private static SimpleDateFormat Formatter;

	/**
	 * Counts of each pattern letter in getMask(), tallied in the constructor; validation
	 * range-checks a field only once this many characters of it are present.
	 */
	protected int yl; // len of year
	protected int ml; // len of month
	protected int dl; // len of day
	protected int Kl; // len of hour
	protected int Ml; // len of minute
	protected int Sl; // len of second
	protected int MISl; // len of millisecond
	/**
	 * While true, getTimestampString returns an empty string and setHHmmss does nothing.
	 */
	private boolean IsNull = true;	
	/**
	 * Gates showPopup and refreshPopup only; a right click goes through displayPopup, which
	 * ignores it.
	 */
	protected boolean ShowPopup;
		
	/**
	 * Mask is the corrected pattern read back from the formatter, and CorrectMask also applies it
	 * to Formatter, so parse and format use exactly the pattern the mask describes.
	 */
	static
	{
		Formatter =	(SimpleDateFormat)DateFormat.getDateInstance
			(DateFormat.SHORT, LingualTranslatorSupport.GetLocale());
		Formatter.setLenient(false);
		Mask = CorrectMask(Formatter);
		LEN = Mask.length();
	}
	
	/**
	 * A null date throws here. setText then reparses the formatted string, so ShowingDate keeps
	 * only what the mask shows, e.g. the time of day is lost with a date-only mask.
	 */
	public InputDateField(Date date)
	{
		this();
		ShowingDate = new Date();
		ShowingDate.setTime(date.getTime());
		setText(getFormatter().format(ShowingDate));
		IsNull = false;
	}

	public InputDateField()
	{
		super("", GetPreferredVisibleColumns(), GetPreferredVisibleColumns());
		int len = getMask().length();
		// each class is as wide as its own mask, not as the LEN of the class loaded last
		VisibleColumnCount = len;
		setColumns(len);
		// For a mask such as dd.MM.yyyy this yields dl=2, ml=2, yl=4 and leaves every time count
		// at zero.
		for (int pos = 0 ; pos < len ; pos++)
		{
			String x = getMask().substring(pos,pos+1);
			if (x.equals("y"))
			{
				yl++;
			}
			else if (x.equals("M"))
			{
				ml++;
			}
			else if (x.equals("d"))
			{
				dl++;
			}
			else if (x.equals("H"))
			{
				Kl++;
			}
			else if (x.equals("m"))
			{
				Ml++;
			}
			else if (x.equals("s"))
			{
				Sl++;
			}
			else if (x.equals("S"))
			{
				MISl++;
			}
		}
		addComponentListener(new ComponentAdapter()
		{
			public void componentMoved(ComponentEvent e)   {componentMovedOrResized(e);}
			public void componentResized(ComponentEvent e) {componentMovedOrResized(e);}
			public void componentHidden(ComponentEvent e)  {hidden(e);}
			public void componentShown(ComponentEvent e)   {shown(e);}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A single right click toggles the popup; displayPopup opens it on today when no
				// date is held.
				if (SwingUtilities.isRightMouseButton(e) && e.getClickCount()==1)
				{
					if(FullView)	hidePopup();
					else
					{
						if(!isFocused()) requestFocus();
						displayPopup();
					}
				}
			}
		});
		Calenda = new PopupCalendar(this);
		Calenda.pack();
		FullView = false;
		ShowPopup = true;
	}
	
	/**
	 * Deliberately empty: no context menu is attached to this field.
	 */
	public void activatePopupMenu(AppAssistant assistant)
	{
	
	}    
	
	public void setShowPopup (boolean value)
	{
		ShowPopup = value;
	}
	
	public boolean isShowPopup ()
	{
		return ShowPopup;
	}
	
	/**
	 * Static, so it is bound at compile time: the super(...) call in the constructor always
	 * receives this class's LEN, even when building a subclass.
	 */
	public static int GetPreferredVisibleColumns()
	{
		return LEN;
	}
	
	/**
	 * Turns each pattern letter into 9 and keeps separators, e.g. dd.MM.yyyy gives 99.99.9999;
	 * getPreferredSize measures this string so a full value fits.
	 */
	protected String getExampleString()
	{
		String s = getMask();
		if(ExampleString==null)
		{
			StringBuffer sb = new StringBuffer();
			int n = s.length();
			for(int i = 0 ; i < n ; i++ )
			{
				char character = s.charAt(i);
				switch (character)
				{
					case 'y':
					case 'M':
					case 'd':
					case 'H':
					case 'm':
					case 's':
					case 'S':
						sb.append("9");
						break;
					default:
						sb.append(character);
				}
			}
			ExampleString = new String(sb.toString());
		}
		return ExampleString;
		
	}
	
	
	/**
	 * Calenda can still be null if this runs before the constructor assigns it; otherwise the
	 * popup follows the new look and feel too.
	 */
	public void updateUI()
	{
		super.updateUI();
		setColumns(getMask().length());
		revalidate();
		repaint();
		if(Calenda!=null)  SwingUtilities.updateComponentTreeUI(Calenda);
	}

	/**
	 * A null date throws NullPointerException at getTime(), which is caught to clear the text and
	 * date; on success ShowingDate is re-derived by setText from the formatted string.
	 */
	public void setDate(Date date)
	{
		try
		{
			if (ShowingDate == null)
			{
				ShowingDate = new Date();
			}
			long t = 0;
			String dateStr = new String();
			if(date instanceof Timestamp)
			{
				// getTime() already includes the milliseconds of the nanos.
				Timestamp st = (Timestamp)date;
				t = st.getTime();
			}
			else
			{
				t = date.getTime();
			}
			ShowingDate.setTime(t);
			setText(getFormatter().format(ShowingDate));
			IsNull = false;
		}
		catch (java.lang.NullPointerException npe)
		{
			setText("");
			ShowingDate = null;
			IsNull = true;
		}
	}
	
	public String getText()
	{
		String s =  super.getText();
		return s;
	}
	
	/**
	 * The text is kept as given only if the formatter parses it; otherwise both text and date are
	 * cleared. An empty string does not parse, so it also sets IsNull.
	 */
	public void setText(String datestr)
	{
		String s = new String(datestr);
		try
		{
			ShowingDate = getFormatter().parse(datestr);
			IsNull = false;
			if(UTIL_.Empty(datestr) == false)
			{
			}
		}
		catch(Exception e)
		{
			ShowingDate = null;
			IsNull = true;
			s = "";
		}
		super.setText(s);
	}
	
	/**
	 * getTheText and setTheText exchange values in the fixed yyyy-MM-dd HH:mm:ss form, not the
	 * locale display form.
	 */
	public String getTheText ()
	{
		String s = getTimestampString();
		return s;
	}
	
	public void setTheText (String text)
	{
		setTimestampString(text);
	}
	
	public Date getDate()
	{
		return ShowingDate;
	}
	
	/**
	 * Returns e.g. 2024-03-05 00:00:00 for a date-only field; empty when no date is held or
	 * validateContent fails. validateContent reparses the text first, so ShowingDate may change
	 * here.
	 */
	public String getTimestampString()
	{
		String retval = new String();
		SimpleDateFormat formatter =   (SimpleDateFormat) DateFormat.getDateInstance
									   (DateFormat.SHORT, LingualTranslatorSupport.GetLocale());
	   if ( (!IsNull) && validateContent())
	   {
		   try
		   {
			   formatter.setLenient(false);
			   String mask =  new String("yyyy-MM-dd HH:mm:ss");
			   formatter.applyPattern(mask);
			   retval = formatter.format(ShowingDate);
		   }
		   catch(Exception e)
		   {
			   // Date Was null  then do nothing
		   }
	   }
	   return retval;
	}
	
	/**
	 * Tries yyyy-MM-dd first and yyyy.MM.dd only if that fails, each with a time part unless the
	 * string is exactly 10 characters long. Any other failure, including a null timestamp, clears
	 * the field through setText("").
	 */
	public void setTimestampString(String timestamp)
	{
		SimpleDateFormat formatter =   (SimpleDateFormat) DateFormat.getDateInstance
								 (DateFormat.SHORT, LingualTranslatorSupport.GetLocale());
		// Impossible dates such as "2024-13-45" must fail, not roll over into another date.
		formatter.setLenient(false);
		try
		{
			try
			{
				String mask =  new String ("yyyy-MM-dd HH:mm:ss");
				if(timestamp.length() == 10) mask = "yyyy-MM-dd";
				formatter.applyPattern(mask);
				Date d = formatter.parse(timestamp);
				setDate(d);
			}
			catch(java.text.ParseException pe)
			{
				String mask =  new String("yyyy.MM.dd HH:mm:ss");
				if(timestamp.length() == 10) mask = "yyyy.MM.dd";
				formatter.applyPattern(mask);
				Date d = formatter.parse(timestamp);
				setDate(d);
			}
		}
		catch(Exception e)
		{
			setText("");
		}
	}
	
	/**
	 * Keeps the date part of the fixed form, appends HHmmss and stores the result with setDate,
	 * whose reformat through the field's own mask drops the time again on a date-only field. Does
	 * nothing when no valid date is held or parsing fails.
	 */
	public void setHHmmss (String HHmmss)
	{
		if ( (!IsNull) && validateContent())
		{
			try
			{
				String s = getTimestampString();
				s = UTIL_.Substr(s, 1, 10) + " " + HHmmss;
				SimpleDateFormat formatter = (SimpleDateFormat)
											 DateFormat.getDateInstance
												 (DateFormat.SHORT,  LingualTranslatorSupport.GetLocale());
				String mask = new String ("yyyy-MM-dd HH:mm:ss");
				formatter.applyPattern(mask);
				Date d = formatter.parse(s);
				setDate(d);
			}
			catch(Exception e)
			{
				// Date Was null  then do nothing
			}
		}
	}
	
	/**
	 * Called on focus gain; unlike displayPopup it honours ShowPopup and passes ShowingDate on
	 * even when it is null.
	 */
	public void showPopup()
	{
		if (isVisible() == true && isEditableState() && isShowPopup())
		{
			synchronized (getTreeLock ())
			{
				Calenda.updateGUI(ShowingDate);
				Calenda.showIt(this);
				FullView = true;
			}
		}
	}
	
	public void displayPopup()
	{
		if (isVisible() == true && isEditableState())
		{
			synchronized (getTreeLock ())
			{
				Date date = ShowingDate;
				if (date == null) date = new Date();
				Calenda.updateGUI(date);
				Calenda.showIt(this);
				FullView = true;
			}
		}
	}    
	/**
	 * Hides when the popup is showing or the field is editable, under the same tree lock taken
	 * when showing it.
	 */
	public void hidePopup()
	{
		synchronized (getTreeLock ())
		{

			if (FullView || isEditableState() == true)
			{
			Calenda.hideIt();
			FullView = false;
			}
		}
	}
	
	public void updatePopup()
	{
		if (FullView) Calenda.updateGUI(ShowingDate);
	}
	
	/**
	 * Hiding and reshowing makes showIt place the popup against the field again after a move or
	 * resize.
	 */
	public void refreshPopup()
	{
		if (isVisible() && isEditableState() && isShowPopup())
		{
			synchronized (getTreeLock ())
			{
				if (FullView)
				{
					Calenda.hideIt();
					if(isVisible())Calenda.showIt(this);
				}
			}
		}
	}
	
	
	public void componentMovedOrResized(ComponentEvent e)
	{
		if (FullView&&isVisible())  // PopupWindow is visible
		refreshPopup();
	}
	
	private void hidden(ComponentEvent e)
	{
		if (FullView) hidePopup();  // PopupWindow is visible
	}
	
	private void shown (ComponentEvent e)
	{
	}
 
	/**
	 * Reparses the text so the popup opens on the typed date, or with null when it does not parse.
	 */
	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);
	   try
	   {
		   ShowingDate = getFormatter().parse(getText());
	   }
	   catch(ParseException ex)
	   {
		   ShowingDate = null;
	   }
	   showPopup();
	}

	/**
	 * Rewrites a parsable entry in the formatter's own output form and clears an unparsable one,
	 * before the superclass handles the focus loss and the popup is hidden.
	 */
	public void focusLost(FocusEvent e)
	{
		if(isEmpty() == false)
		{
			try
			{
				ShowingDate = getFormatter().parse(getText());
				setText(getFormatter().format(ShowingDate));
			}
			catch(ParseException ex)
			{
				setText("");
			}
		}
		super.focusLost(e);
		hidePopup();
	}	
	
	/**
	 * Empty text counts as valid; a successful parse also updates ShowingDate, while a failed one
	 * leaves it unchanged.
	 */
	public boolean isValidContent()
	{
		boolean retval = true;
		if(isEmpty() == false)
		{
			try
			{
				ShowingDate = getFormatter().parse(getText());
			}
			catch(ParseException ex)
			{
				retval = false;
			}
		}
		return retval;		
	}
		
	public void keyReleased(KeyEvent e)
	{
	}
	
	
	/**
	 * Returns true for separator positions of the mask and false for date or time letters; a pos
	 * past the mask end throws.
	 */
	protected boolean isMaskPos(int pos) throws StringIndexOutOfBoundsException
	{
		boolean ismask = false;
		String x = getMask().substring(pos,pos+1);
		if(x.equals("y")  ||
		   x.equals("M")  ||
		   x.equals("d")  ||
		   x.equals("H")  ||
		   x.equals("m")  ||
		   x.equals("s")  ||
		   x.equals("S")     )
		{
			ismask = false;
		}
		else
		{
			ismask = true;
		}
		return ismask;
	}
	
	/**
	 * Separator positions accept only the mask's own character, letter positions any digit; value
	 * ranges are left to validateContent.
	 */
	protected boolean isValidCharAt (char c, int pos)
	{
		String x = getMask().substring(pos,pos+1);
		boolean retval = false;
		if (isMaskPos(pos)==false)
		{
			if(x.equals("y")  ||
			   x.equals("M")  ||
			   x.equals("d")  ||
			   x.equals("H")  ||
			   x.equals("m")  ||
			   x.equals("s")  ||
			   x.equals("S")     )
			{
				if(Character.isDigit(c)) retval = true;
			}
		}
		else if(x.equals(new String(""+c)))
		{
			retval = true;
		}
		return retval;
	}
	
	/**
	 * Checks str as if placed at pos, one character at a time; null is rejected, empty accepted,
	 * and running past the mask end throws.
	 */
	protected boolean isValidStringAt (String str, int pos)
	{
		boolean retval = true;
		if(str == null)
		{
			retval = false;
		}
		else if(str.length() == 0)
		 {
			retval = true;
		 }
		 else
		 {
			int ll = str.length();
			for(int ii = 0, jj = pos; ii< ll; ii++, jj++)
			{
				char c = str.charAt(ii);
				if(isValidCharAt(c, jj) == false)
				{
					retval = false;
					break;
				}
			}
		}
		return retval;
	}
		

	/**
	 * Gathers each field's characters by the mask letter at each text position. A field typed to
	 * full length but out of range, e.g. month 13, is selected and fails. If all pass, a
	 * GregorianCalendar round trip catches impossible days: 31.04.2024 rolls to 1 May and fails
	 * the month check, and a field not yet typed in full stays -1 and fails the same way.
	 * Non-digits or text longer than the mask throw and select all the text.
	 */
	protected boolean validateContentOnlyDate()
	{
		String content = getText();
		int len = content.length();
		if(len == 0)
		{
			return true;
		}
		boolean retval = true;
		StringBuffer year  = new StringBuffer();
		StringBuffer month = new StringBuffer();
		StringBuffer day   = new StringBuffer();
		int yp = -1; int mp = -1; int dp = -1; // pos of right charaters who have not empty value
		int y  = -1; int m  = -1; int d  = -1;
		int l = content.length();
		try
		{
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
		}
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
			
			if(retval)  // Date String no failed validate above
			{
				Calendar calendar =  new GregorianCalendar(y,m-1,d);
				if(y!=calendar.get(Calendar.YEAR) ||
				   (m-1)!=calendar.get(Calendar.MONTH)||
				   d!= calendar.get(Calendar.DAY_OF_MONTH))
				{
					retval = false;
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
	
	/**
	 * A parse failure after the field checks clears the date and sets IsNull, so
	 * getTimestampString then returns an empty string.
	 */
	protected boolean validateContent()
	{
		boolean retval = validateContentOnlyDate();
		if(retval)
		{
			try
			{
				ShowingDate = getFormatter().parse(getText());
			}
			catch(ParseException e)
			{
				ShowingDate = null;
				IsNull = true;
			}
		}
		return retval;
	}
	
	public String getMask ()
	{
		return Mask;
	}
	
	public SimpleDateFormat getFormatter()
	{
		return Formatter;
	}
	
	/**
	 * Widens the locale pattern so y, M and d become yyyy, MM and dd, e.g. M/d/yy becomes
	 * MM/dd/yyyy. It also applies the result to the given formatter, and returns the pattern as
	 * the formatter reports it back.
	 */
	public static String CorrectMask(SimpleDateFormat formatter)
	{
		String mask = formatter.toPattern();
		int count = UTIL_Text.CountOfOccurence(mask, "y");
		if(count >0 && count != 4)
		{
			String pattern = UTIL_.Replicate("y",count);
			mask = UTIL_Text.Replace(mask, pattern, "yyyy");
		}
		
		count = UTIL_Text.CountOfOccurence(mask, "M");
		if(count >0 && count != 2)
		{
		
			String pattern = UTIL_.Replicate("M",count);
			mask = UTIL_Text.Replace(mask, pattern, "MM");
		}
		
		count = UTIL_Text.CountOfOccurence(mask, "d");
		if(count >0 && count != 2)
		{
			String pattern = UTIL_.Replicate("d",count);
			mask = UTIL_Text.Replace(mask, pattern, "dd");
		}
		
		formatter.applyPattern(mask);
		String s = formatter.toPattern();
		return s;
	}

	protected Document createDefaultModel()
	{
		return new InputDateDoc(this);
	}
	
	/**
	 * Compares only year, month and day of month, so the time of day is ignored; each calendar's
	 * fields are read in its own time zone.
	 */
	public static boolean isSameDays(Calendar calendar1, Calendar calendar2)
	{
	boolean retval = false;
	if(calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)&&
	   calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)&&
	   calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH))
	{
		retval = true;
	}
	return retval;
	}
	
	/**
	 * Uses the width of 'm' for one column and stores it in the inherited columnWidth.
	 */
	protected int getColumnWidth()
	{
		FontMetrics metrics = getFontMetrics(getFont());
		columnWidth = metrics.charWidth('m');
		return columnWidth;
	}        

	/**
	 * Keeps the superclass height but sizes the width to the example string plus the left and
	 * right insets, so it follows the mask rather than the column count.
	 */
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		FontMetrics metrics = getFontMetrics(getFont());
		int x = metrics.stringWidth(getExampleString());    
		Insets insets = getInsets();
		size.width = x + insets.left + insets.right;
		return size;
	}  	
	
}
