/*
 * Interface requiring implementers to return a class name as a String.
 */
package telvilia.ext;

public interface ObfuscatedClass
{
	public String getClassName();
}
