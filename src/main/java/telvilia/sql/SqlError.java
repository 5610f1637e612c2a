/*
 * Collects the outcome of SQL work: separate error and warning flags, their accumulated texts, and
 * the name of whoever reported last. The set methods replace a message, while the add methods
 * append to it behind a separator line, and setOK clears everything for reuse. Only errors make
 * isOK false; warnings do not.
 */
package telvilia.sql;

import java.io.Serializable;
import java.sql.SQLWarning;

import telvilia.util.UTIL_;

public class SqlError implements Serializable {

	boolean HasError;
	boolean HasWarning;
	private String CausedBy; //Who causes the error/warning
	private StringBuffer ErrorMessage; //if "", then no error
	private StringBuffer WarningMessage; //if "", then no warning

	public SqlError()
	{
		HasError = false; //nincs error
		HasWarning = false; //nincs warning
		CausedBy = null;
		ErrorMessage = new StringBuffer();
		WarningMessage = new StringBuffer();
	}

	public SqlError(SqlError se)
	{
		this();
		// Any failure keeps whatever was copied so far. A null CausedBy in the source makes new
		// String throw, so both flags are copied but the messages stay at the empty defaults from
		// this(); a null source keeps every default.
		try
		{
			HasError = se.HasError;
			HasWarning = se.HasWarning;
			CausedBy = new String(se.CausedBy);
			ErrorMessage = new StringBuffer(se.getErrorMessage());
			WarningMessage = new StringBuffer(se.getWarningMessage());
		} catch(Exception e) {}
	}

	public SqlError(String causedby, String errormessage)
	{
		HasError = true;
		HasWarning = false; //nincs warning
		CausedBy = new String(causedby);
		ErrorMessage = new StringBuffer(errormessage);
		WarningMessage = new StringBuffer();
	}

	public void setError(String causedby, String errormessage)
	{
		HasError = true;
		// Every set and add call overwrites CausedBy, so it names only the most recent reporter.
		CausedBy = new String(causedby);
		ErrorMessage.setLength(0); ErrorMessage.append(errormessage);
	}

	public void addError(String causedby, String errormessage)
	{
		HasError = true;
		CausedBy = new String(causedby);
		ErrorMessage.append("\n--- ERROR ---\n"+errormessage);
	}

	public void addError(String causedby, Exception exc)
	{
		HasError = true;
		CausedBy = new String(causedby);
		// Appends the exception message followed by its stack trace from UTIL_.GetStackTrace.
		ErrorMessage.append("\n--- ERROR ---\n"+exc.getMessage()+"\n"+UTIL_.GetStackTrace(exc));
	}

	public void setWarning(String causedby, String warningmessage)
	{
		HasWarning = true;
		CausedBy = new String(causedby);
		WarningMessage.setLength(0); WarningMessage.append(warningmessage);
	}

	public void addWarning(String causedby, String warningmessage)
	{
		HasWarning = true;
		CausedBy = new String(causedby);
		WarningMessage.append(UTIL_.CRLF+"--- WARNING ---"+UTIL_.CRLF+warningmessage);
	}

	public void addWarning(String causedby, SQLWarning warning)
	{
		// A null warning changes nothing; otherwise each warning in the chain gets its own block
		// with its state, message and vendor error code.
		if(warning != null)
		{
			HasWarning = true;
			CausedBy = new String(causedby);
		}
		while(warning != null)
		{
			WarningMessage.append("\n--- WARNING ---\n"+
								  "STATE: "+warning.getSQLState()+"\n"+
								  "MESSAGE: "+warning.getMessage()+"\n"+
								  "ERRORCODE: "+warning.getErrorCode(
								  ));
			warning = warning.getNextWarning();
		} //while
	}

	public void setOK()
	{
		HasError = false;
		HasWarning = false;
		CausedBy = new String();
		ErrorMessage.setLength(0);
		WarningMessage.setLength(0);
	}

	public boolean isOK()
	{
		if (!HasError) return true;
		return false;
	}

	public boolean hasError()
	{
		return HasError;
	}

	public boolean hasWarning()
	{
		return HasWarning;
	}

	public String getErrorMessage()
	{
		return ErrorMessage.toString();
	}

	public String getWarningMessage()
	{
		return WarningMessage.toString();
	}

	public String getCausedBy()
	{
		return CausedBy;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// With neither an error nor a warning, only the two success sentences are written.
		// Otherwise the block lists CausedBy, the error text and the warning text, and either text
		// may be empty.
		if (!HasError) sb.append("Last SQL was successful. ");
		if (!HasWarning) sb.append("Last SQL has no warning.");
		if (HasError || HasWarning)
		{
			sb.append("<<< --- SQL errors or warnings --- >>>" +UTIL_.CRLF+
					  "Caused by: "+CausedBy+UTIL_.CRLF+
					  ErrorMessage                          +UTIL_.CRLF+
					  WarningMessage                        +UTIL_.CRLF+
					  "<<< end of SQL errors and warnings >>>"
					  );
		} //if
		return sb.toString();
	}

}
