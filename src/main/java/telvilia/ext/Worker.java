package telvilia.ext;

import java.lang.reflect.InvocationTargetException;

/** Worker class infrastructure
 * is inherited, implementing user-defined doWork function,
 * then "work" function is to start working.
*/
public class Worker {
	protected Object Result;

	protected Worker()
	{
		// empty
	}
	
	/** User-defined work. Return a result or NULL here; a thrown Throwable
	 * is stored instead. Normal return or the Throwable
	 * can be retrieved later by using getResult() function.
	 * @throws Throwable If works wrong
	 * @return Result back
	 */	
	protected Object doWork() throws Throwable
	{
		// The default returns whatever Result already holds, which is null unless set earlier.
		return Result;	
	}

	/** Starts 'working' by catching user-defined doWork function call.
	 * If it throws, Throwable result will be created.
	 * @see #getResult()
	 */	
	public final void work()
	{
		try
		{
			// Any Throwable, errors included, ends up in Result instead of reaching the caller of
			// work.
			Result = doWork();
		}
		catch (Throwable t)
		{
			Result = t;
		}
	}
	
	/** Retrieves the return value of doWork function or
	 * the caught throwable.
	 * An Exception is rethrown as is, any other Throwable
	 * is wrapped in an InvocationTargetException.
	 * @return result of doWork
	 */
	public Object getResult() throws Exception
	{
		// A doWork that returns a Throwable instead of throwing it is treated the same as one that
		// threw it.
		if (Result instanceof Exception)
			throw (Exception)Result;
		else if (Result instanceof Throwable)
			throw new InvocationTargetException((Throwable)Result);
	
		return Result;
	}

	/** Sets a throwable as the result
	 * @param t Result throwable
	 */	
	public void setThrowable(Throwable t)
	{
		// Overwrites any earlier result, so getResult throws afterwards.
		Result = t;
	}
	
	
}
