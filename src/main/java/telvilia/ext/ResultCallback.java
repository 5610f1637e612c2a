package telvilia.ext;

/** Extended ID-based callback interface.
 */
public interface ResultCallback extends Callback
{
	/** Callback with a unique ID and a key-value pair
	 * @param id Unique ID
	 * @param key Key
	 * @param value Value 
	 */ 
	public void callback(int id, String key, String value);
	
	/** Callback with a unique ID and a key-value pair
	 * @param id Unique ID
	 * @param key Key
	 * @param value Value
	 */ 
	public void callback(int id, String key, Object value);	
}
