/*
 * Called by SqlExecThread when its select has finished: flag 0 (telvilia.ext.Callback.READY_NOERROR)
 * on success, 1 (telvilia.ext.Callback.ERROR) on failure with the error text in msg.
 */
package telvilia.sql.client;

public interface SqlCallback
{
	public void callback(int flag, String msg);
}
