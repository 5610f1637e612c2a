package telvilia.ext;

import java.util.TreeMap;

/** Synchronized(!) TreeMap implementation
 *
 */
public class SynchronizedTreeMap
extends TreeMap
{
	/** Common lock for the map operations */
	protected Object Lock=new Object();

	/**
	 * constructor.
	 */
	public SynchronizedTreeMap() 
	{
		super();
	}
	
	/* put value by key*/
	public Object put(Object key, Object value)
	{
		// Only these overridden methods take Lock; other inherited TreeMap methods and iterators
		// do not, so callers must hold getLock themselves while iterating.
		Object RetVal=null;
		
		synchronized (Lock)
		{
			RetVal=super.put(key,value);
		}
		
		return RetVal;
	}
	
	/* remove entry by key*/
	public Object remove(Object key)
	{
		Object RetVal=null;
		
		synchronized (Lock)
		{
			RetVal=super.remove(key);
		}
		
		return RetVal;
	}
	
	
	/* get value by key, synchronized by Lock
	 */
	public Object get(Object key)
	{
		Object RetVal=null;
		
		synchronized (Lock)
		{
			RetVal=super.get(key);
		}
		
		return RetVal;
	}
	
	/* clear map*/
	public void clear()
	{
		synchronized (Lock)
		{
			super.clear();
		}
	}
	
	/**
	 * size of the map
	 */
	public int size()
	{
		int size=-1;
		
		synchronized (Lock)
		{
			size=super.size();
		}
		
		return size;
	}
	
	/**
	 * return map lock object 
	 */
	public Object getLock(){
		// Callers can synchronize on this object to make several operations atomic with put, get,
		// remove, clear and size.
		return Lock;
	}

}
