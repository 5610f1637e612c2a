package telvilia.ext;

/** Rigid: This is the first value, which can be used. <P>
 * Ordinal: ordered value (as the name says)<P>
 * this class is used to generate ordinal values, 
 * which won't be changed by changes of object states 
 * (e.g. crashes, or any other unpredicted events)
 */
public class RigidOrdinal
{
	/**
	 * Shared by all instances; the first GetGlobalNext returns 1, and the counter lives only as
	 * long as the class is loaded.
	 */
	private static  int GLOBAL_LAST_USED_NO=0; //let's start with 1 ( = after 0 )
	
	private int INDIV_LAST_USED_NO=0; //let's start with 0, start by getNext()
	
	/** New instance to generate ordered IDs
	 */
	public RigidOrdinal()
	{
		INDIV_LAST_USED_NO=0; //	let's start with 1 ( = after 0 )
	}
	
	/** New instance to generate ordered IDs
	 *  @param startvalue Value needed for the start of ordered sequence
	 */
	public RigidOrdinal(int startvalue)
	{
		// With startvalue 5 the field holds 4, so the first getNext returns 5.
		INDIV_LAST_USED_NO=startvalue-1; //-1 because of getNext() ...
	}
	
	/** Increments the actual ID
	 *  and gives back the actual ID.
	 */
	public static synchronized int GetGlobalNext()
	{
		// Wraps to a negative value after Integer.MAX_VALUE calls.
		return ++GLOBAL_LAST_USED_NO;
	}

	/** give back the current actual ID (it doesn't change it)
	 */
	public static synchronized int GetGlobalActual()
	{
		return GLOBAL_LAST_USED_NO;
	}

	/** Increments the actual ID
	 *  and gives back the actual ID.
	 */
	public synchronized int getNext()
	{
		// Each instance counts independently of the global counter and of other instances.
		return ++INDIV_LAST_USED_NO;
	}
	
	/** give back the current actual ID (it doesn't change it)
	 */
	public synchronized int getActual()
	{
		return INDIV_LAST_USED_NO;		
	}
	
}
