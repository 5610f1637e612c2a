/*
 * Collects the log output of one service request. addInfo sorts each line by its TYPE_ constant
 * into detail, result and error text. Timing comes from the constructor and end, and memory
 * figures from registerBefore and registerAfter. getAndClearInfos and clearStatisticalInfo hand
 * out the collected text and reset it, while the record id and storing state track whether an
 * outside store has saved the record. The methods that change text are synchronized on the record,
 * so concurrent calls do not interleave their edits.
 */
package telvilia.ext;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_S;

public class LogRecord implements Serializable
{
	/**
	 * A higher value means more severe. SEVERE to FINEST use the same values as
	 * java.util.logging.Level, and DEBUG and CLASSLOAD lie below ALL.
	 */
	public final static int OFF = 100000;
	public final static int SEVERE = 1000;
	public final static int WARNING = 900;
	public final static int INFO = 800;
	public final static int CONFIG = 700;
	public final static int FINE = 500;
	public final static int FINER = 400;
	public final static int FINEST = 300;
	public final static int ALL = 0;
	public final static int DEBUG = -10000;
	public final static int CLASSLOAD = -20000;
	/**
	 * NONE makes level() return an empty prefix, so the line is written with no level label.
	 */
	public final static int NONE = -1;
	
	public final static int STATE_NOT_STORED = -1;
	public final static int STATE_STORED = 1;
	public final static int STATE_STORED_UPDATED = 2;
	
	public final static int TYPE_DETAIL = 1;
	public final static int TYPE_RESULT = 2;
	public final static int TYPE_ERROR = 3;
	public final static int TYPE_RESULT_ONLY = 4;
	public final static int TYPE_RESULT_REPLACE = 5;
	public final static int TYPE_ERROR_ONLY = 6;
	
	private String LogID;
	/**
	 * Stays null until setRecordID is called.
	 */
	private Object RecordID;
	public Date StartTime;
	public Date EndTime;
	/**
	 * Milliseconds; it is 0 until end(), end(long) or setDuration sets it.
	 */
	public long Duration;
	public String ServiceName;
	public String RequestName;
	public int UserID;
	public String ClientInfo;
	public String DetailInfo;
	public String ResultInfo;
	public String ErrorInfo;
	public int BeforeMemoryUsage;
	public String BeforeMemorySizeInfo;
	public int AfterMemoryUsage;
	public String AfterMemorySizeInfo;
	private int StoringState;		// STATE_NOT_STORED, STATE_STORED or STATE_STORED_UPDATED
	/**
	 * Set to true by error-type addInfo calls and never reset, not even by getAndClearInfos.
	 */
	private boolean HasError;
	/**
	 * addInfo only ever sets this to TYPE_RESULT_REPLACE; it stays 0 until a replace happens.
	 */
	public int LastAddInfoResultType = 0;
	public String StatisticalInfo;
	
	/**
	 * All text buffers start empty rather than null, because addInfo copies them into
	 * StringBuffers.
	 */
	public LogRecord(String logid, String service, String request)
	{
		LogID = new String(logid);
		RecordID = null;
		StartTime = new Date();
		EndTime = null;
		Duration = 0;
		ServiceName = new String(service);
		RequestName = new String(request);
		UserID = 0;
		ClientInfo = new String();
		DetailInfo = new String();
		ResultInfo = new String();
		ErrorInfo = new String();
		BeforeMemoryUsage = 0;
		BeforeMemorySizeInfo = new String();
		AfterMemoryUsage = 0;
		AfterMemorySizeInfo = new String();
		StoringState = STATE_NOT_STORED;
		HasError = false;
		StatisticalInfo = new String();
	}
	
	public LogRecord(String logid, String service, String request, int userid, String clientinfo)
	{
		this(logid, service, request);
		UserID = userid;
		ClientInfo = clientinfo;
	}

	public String getLogID() {
		return LogID;
	}

	public synchronized void setRecordID(Object rid) {
		RecordID = rid;
	}

	public synchronized Object getRecordID() {
		return RecordID;
	}

	public synchronized void setStoringState(int state) {
		StoringState = state;
	}

	public synchronized int getStoringState() {
		return StoringState;
	}

	public String getFQName()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(ServiceName).append(": ").append(RequestName);
		return sb.toString();
	}
	
	/**
	 * Duration is the wall-clock gap since construction in milliseconds; for example, 1500 for a
	 * request ended 1.5 s after it was created.
	 */
	public void end()
	{
		EndTime = new Date();
		Duration = EndTime.getTime() - StartTime.getTime();
	}
	
	public void setDuration(long duration)
	{
		Duration = duration;
	}
	
	/**
	 * Stamps EndTime with the current time but takes the duration from the caller instead of
	 * computing it.
	 */
	public void end(long duration)
	{
		EndTime = new Date();
		Duration = duration;
	}
	
	public synchronized void addInfo(int type, int level, String line, Object obj) {
		addInfo((Date)null, type, level, line, obj);
	}
	/**
	 * Works on StringBuffer copies and assigns all three fields only at the end, so an exception
	 * during formatting leaves the record unchanged. A non-empty line goes to DetailInfo for every
	 * type except TYPE_RESULT_ONLY, error types included. A CRLF is added first if the existing
	 * text does not end in one.
	 */
	public synchronized void addInfo(Date date, int type, int level, String line, Object obj)
	{
		// type is one of the TYPE_ constants, level one of the log levels
		StringBuffer thisDetailInfo = new StringBuffer(DetailInfo);
		StringBuffer thisResultInfo = new StringBuffer(ResultInfo);
		StringBuffer thisErrorInfo = new StringBuffer(ErrorInfo);
		if (!UTIL_.Empty(line) && (type != TYPE_RESULT_ONLY))
		{
			if (!UTIL_.Empty(DetailInfo) && !DetailInfo.endsWith(UTIL_.CRLF))
				thisDetailInfo.append(UTIL_.CRLF);
			if (date != null)
				thisDetailInfo.append(UTIL_.GetFormattedLongDate(date)).append("  ");
			thisDetailInfo.append(level(level)).append(line).append(UTIL_.CRLF);
		}
		// TYPE_RESULT adds only obj to ResultInfo, since its line went to DetailInfo.
		// TYPE_RESULT_ONLY adds both line and obj to ResultInfo alone. TYPE_RESULT_REPLACE first
		// empties ResultInfo, then adds line and obj there, while the line also goes to
		// DetailInfo.
		if ((type == TYPE_RESULT) || (type == TYPE_RESULT_ONLY) || (type == TYPE_RESULT_REPLACE))
		{
			if (type == TYPE_RESULT_REPLACE) {
				thisResultInfo.setLength(0);
				LastAddInfoResultType = TYPE_RESULT_REPLACE;
			}
			if ((type == TYPE_RESULT_ONLY) || (type == TYPE_RESULT_REPLACE)) {
				if (date != null)
					thisResultInfo.append(UTIL_.GetFormattedLongDate(date)).append("  ");
				thisResultInfo.append(level(level)).append(line).append(UTIL_.CRLF);
			}
			if (obj != null)
			{
				// A Throwable is written as its full stack trace; for a SqlException the cause and
				// message from its SqlError come first. Any other object is written with
				// toString().
				if (obj instanceof Throwable)
				{
					Throwable t = (Throwable)obj;
					if (t instanceof SqlException)
					{
						SqlError sqlerror = ((SqlException)t).getSqlError();
						thisResultInfo.append("CAUSED BY:").append(UTIL_.CRLF);
						thisResultInfo.append(sqlerror.getCausedBy()).append(UTIL_.CRLF);
						thisResultInfo.append(sqlerror.getErrorMessage()).append(UTIL_.CRLF);
					}
					thisResultInfo.append(UTIL_.FullStackTrace(t));
					thisResultInfo.append(UTIL_.CRLF);
				}
				else
					thisResultInfo.append(obj.toString()).append(UTIL_.CRLF);
			}
		}
		else
		if ((type == TYPE_ERROR) || (type == TYPE_ERROR_ONLY))
		{
			// TYPE_ERROR and TYPE_ERROR_ONLY share this path, and both have already reached
			// DetailInfo above. Here obj must be null or a Throwable, because it is cast directly.
			HasError = true;
			// A null line is skipped, but an empty line still adds a level prefix and a CRLF.
			if (line != null) {
				if (date != null) {
					thisErrorInfo.append(UTIL_.GetFormattedLongDate(date)).append("  ");
				}
				thisErrorInfo.append(level(level)).append(line).append(UTIL_.CRLF);
			}
			if (obj != null)
			{
				Throwable t = (Throwable)obj;
				if (t instanceof SqlException)
				{
					SqlError sqlerror = ((SqlException)t).getSqlError();
					thisErrorInfo.append("CAUSED BY:").append(UTIL_.CRLF);
					thisErrorInfo.append(sqlerror.getCausedBy()).append(UTIL_.CRLF);
					thisErrorInfo.append(sqlerror.getErrorMessage()).append(UTIL_.CRLF);
				}
				thisErrorInfo.append(UTIL_.FullStackTrace(t));
				thisErrorInfo.append(UTIL_.CRLF);
			}
		}
		DetailInfo = thisDetailInfo.toString();
		ResultInfo = thisResultInfo.toString();
		ErrorInfo = thisErrorInfo.toString();
	}

	/**
	 * Returns a new three-element Vector; HasError and StatisticalInfo are left unchanged.
	 */
	public synchronized Vector getAndClearInfos()
	{
		// returns DetailInfo, ResultInfo and ErrorInfo in this order, then clears them
		Vector v = new Vector();
		v.add(new String(DetailInfo));
		v.add(new String(ResultInfo));
		v.add(new String(ErrorInfo));
		DetailInfo = new String();
		ResultInfo = new String();
		ErrorInfo = new String();
		return v;
	}
	
	/**
	 * Replaces any earlier statistical text instead of appending to it. The level label and the
	 * line go on separate lines, and an empty line keeps the previous text.
	 */
	public synchronized void setStatisticalInfo(Date date, int level, String line) {
		if (!UTIL_.Empty(line)) {
			StringBuffer sb = new StringBuffer();
			if (date != null) {
				sb.append(UTIL_.GetFormattedLongDate(date)).append("  ");
			}
			sb.append(level(level)).append(UTIL_.CRLF).append(line).append(UTIL_.CRLF);
			StatisticalInfo = sb.toString();
		}
	}
	
	/**
	 * A second call returns "" until setStatisticalInfo runs again.
	 */
	public synchronized String clearStatisticalInfo()
	{
		String s = new String(StatisticalInfo);
		StatisticalInfo = new String();
		return s;
	}

	public synchronized boolean hasError() {
		return HasError;
	}
	
	/**
	 * Stores the memory in use as a percentage (30 percent free gives 70), plus the free/total
	 * text from UTIL_S.
	 */
	public void registerBefore()
	{
		BeforeMemoryUsage = (100 - UTIL_S.FreeMemoryPercent());
		BeforeMemorySizeInfo = UTIL_S.FreePerTotalMemory();
	}

	public void registerAfter()
	{
		AfterMemoryUsage = (100 - UTIL_S.FreeMemoryPercent());
		AfterMemorySizeInfo = UTIL_S.FreePerTotalMemory();
	}
	
	/**
	 * Returns a label padded by UTIL_.Pad to width 10, such as "INFO:". Unknown values give
	 * "notknown:", and NONE returns "" unpadded.
	 */
	public String level(int level)
	{
		String s = "";
		
		switch (level) {
			case ALL: s = "ALL"; break; 
			case OFF: s = "OFF"; break; 
			case SEVERE: s = "SEVERE"; break; 
			case WARNING: s = "WARNING"; break; 
			case INFO: s = "INFO"; break;
			case CONFIG: s = "CONFIG"; break;
			case FINE: s = "FINE"; break;
			case FINER: s = "FINER"; break;
			case FINEST: s = "FINEST"; break;
			case DEBUG: s = "DEBUG"; break;
			case CLASSLOAD: s = "CLASSLOAD"; break;
			case NONE: return "";
			default: s = "notknown"; break;
		}
		return UTIL_.Pad(s + ":", 10);
	}

	/**
	 * DetailInfo is always printed; ResultInfo and ErrorInfo are printed only when non-empty.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{" + this.getClass().getName());
		sb.append(": ");
		sb.append("LogID=").append(LogID).append(",");
		sb.append("StartTime=").append(StartTime).append(",");
		sb.append("EndTime=").append(EndTime).append(",");
		sb.append("ServiceName=").append(ServiceName).append(",");
		sb.append("RequestName=").append(RequestName);
		
		sb.append(UTIL_.CRLF);
		sb.append("DetailInfo=").append(DetailInfo);
		if (!UTIL_.Empty(ResultInfo)) {
			sb.append(UTIL_.CRLF);
			sb.append("ResultInfo=").append(ResultInfo);
		}
		if (!UTIL_.Empty(ErrorInfo)) {
			sb.append(UTIL_.CRLF);
			sb.append("ErrorInfo=").append(ErrorInfo);
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Uses the same names as level() but without a colon or padding. Any value not listed, NONE
	 * (-1) included, maps to "OFF".
	 */
	public static String DecodeLogLevelFromIntToString(int level)
	{
		String s = new String();
		switch(level)
		{
			case OFF: s = "OFF"; break;
			case SEVERE: s = "SEVERE"; break;
			case WARNING: s = "WARNING"; break;
			case INFO: s = "INFO"; break;
			case CONFIG: s = "CONFIG"; break;
			case FINE: s = "FINE"; break;
			case FINER: s = "FINER"; break;
			case FINEST: s = "FINEST"; break;
			case ALL: s = "ALL"; break;
			case DEBUG: s = "DEBUG"; break;
			case CLASSLOAD: s = "CLASSLOAD"; break;
			default: s = "OFF"; break;
		}
		return s;
	}
	

	/**
	 * Case-insensitive inverse of DecodeLogLevelFromIntToString; an unknown name such as "TRACE"
	 * gives OFF (100000).
	 */
	public static int DecodeLogLevelFromStringToInt(String levelname)
	{
		int i = OFF;
		if (levelname.equalsIgnoreCase("OFF"))
			i = OFF;
		else
		if (levelname.equalsIgnoreCase("SEVERE"))
			i = SEVERE;
		else
		if (levelname.equalsIgnoreCase("WARNING"))
			i = WARNING;
		else
		if (levelname.equalsIgnoreCase("INFO"))
			i = INFO;
		else
		if (levelname.equalsIgnoreCase("CONFIG"))
			i = CONFIG;
		else
		if (levelname.equalsIgnoreCase("FINE"))
			i = FINE;
		else
		if (levelname.equalsIgnoreCase("FINER"))
			i = FINER;
		else
		if (levelname.equalsIgnoreCase("FINEST"))
			i = FINEST; 
		else
		if (levelname.equalsIgnoreCase("ALL"))
			i = ALL;
		else
		if (levelname.equalsIgnoreCase("DEBUG"))
			i = DEBUG; 
		else
		if (levelname.equalsIgnoreCase("CLASSLOAD"))
			i = CLASSLOAD; 
		return i;
	}
	

	/**
	 * Lists names from OFF down to CLASSLOAD, leaving out NONE, in a new Vector on each call.
	 */
	public static Vector GetLogLevelNames()
	{
		Vector v = new Vector();
		v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.OFF)));
		v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.SEVERE)));
		v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.WARNING)));
		v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.INFO)));
		v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.CONFIG)));
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.FINE)));
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.FINER)));
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.FINEST)));        
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.ALL)));
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.DEBUG)));
        v.addElement(new String(DecodeLogLevelFromIntToString(LogRecord.CLASSLOAD)));
		return v;
	}

}
