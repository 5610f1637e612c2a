/*
 * Checked exception that carries only a message, passed to Exception.
 */
package telvilia.ext;

public class NormalAppAlertException extends Exception
{
	public NormalAppAlertException(String message)
	{
		super(message);
	}
}
