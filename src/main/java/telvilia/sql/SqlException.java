/*
 * Exception carrying its own copy of a SqlError, whose error text becomes the exception message,
 * plus the underlying exception when one is given.
 */
package telvilia.sql;

import java.io.Serializable;

import telvilia.util.UTIL_;

public class SqlException extends Exception implements Serializable
{

	private SqlError Error;
	private Exception Exc; //for UTIL_.RunError

	/**
	* This should be the only constructor, otherwise you will not know the CAUSE of the SqlException.
	*/
	public SqlException(SqlError error, Exception e)
	{
		super();

		// Copying keeps later changes to the caller's SqlError out of this exception; a null error
		// becomes an empty one.
		if(error != null)
			Error = new SqlError(error);
		else
			Error = new SqlError();

		// The underlying exception is stored and passed to UTIL_.RunError, with the caller name
		// and message, only when one is given.
		if(e!=null)
		{
			Exc = e;
			UTIL_.RunError(Error.getCausedBy()+UTIL_.CRLF+Error.getErrorMessage(), e);
		}

	} //constructor


	public SqlException(String causedby, String message)
	{
		this(new SqlError(causedby, message), null);
	}

	public SqlException(Throwable t)
	{
		super();
		// CausedBy is empty and the message is the throwable's class name; a throwable that is not
		// an Exception is wrapped, so getOrigException returns an Exception here.
		Error = new SqlError("", t.getClass().getName());
		if (t instanceof Exception) Exc = (Exception)t;
		else Exc = new Exception(t);
	}

	public Exception getOrigException()
	{
		return Exc;
	}

	public SqlError getSqlError()
	{
		return Error;
	}

	public String getMessage()
	{
		return Error.getErrorMessage();
	}

	public String getDetailDesc()
	{
		StringBuffer log = new StringBuffer();
		log.append("SQL EXCEPTION, CAUSED BY:" +UTIL_.CRLF+
				   UTIL_.TAB                   +
				   getSqlError().getCausedBy() +UTIL_.CRLF+
				   UTIL_.TAB                   +
				   getSqlError().getErrorMessage() +UTIL_.CRLF+
				   UTIL_.GetStackTrace(this)   +UTIL_.CRLF);
		return log.toString();
	}

}
