/*
 * Runs one SqlSelect at a time on a JDBC in a background thread, with an optional progress
 * indicator and wait message, and hands the outcome to an SqlCallback on the event dispatch
 * thread. The callback fetches the result with getResult() (which rethrows the failure) and calls
 * stop() to end the progress display. shutDown() abandons a running select: its outcome is
 * dropped and no callback is made.
 */
package telvilia.sql.client;

import java.util.Vector;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.InProgressThread;
import telvilia.ext.client.ProgressIndicator;
import telvilia.ext.client.SwingHelper;
import telvilia.sql.JDBC;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlSelect;

public class SqlExecThread implements Runnable
{
	private static int COUNT_OF = 0;

	private SqlSelect Select;
	private JDBC Database;
	private int OpenCloseMode;
	private ProgressIndicator Progress;
	private SqlCallback Callback;

	private volatile Thread ExecThread = null;
	private InProgressThread ProgressThread = null;
	private String WaitMessage = null;
	private SqlResult Result = null;
	private Exception Failure = null;

	/**
	 * @param openclosemode the JDBC's open/close mode; with JDBC.AUTO_OPEN_CLOSE_OFF the
	 *        connection is opened before the select when it is closed
	 * @param progress may be null
	 * @param callback may be null, see setCallback
	 */
	public SqlExecThread(SqlSelect select, JDBC database, int openclosemode,
			ProgressIndicator progress, SqlCallback callback)
	{
		Select = select;
		Database = database;
		OpenCloseMode = openclosemode;
		Progress = progress;
		Callback = callback;
	}

	public void setCallback(SqlCallback callback)
	{
		Callback = callback;
	}

	/** a new JDBC for the following selects (after reconnecting) */
	public void revive(JDBC database)
	{
		Database = database;
	}

	public void enableDefaultWaitMessage()
	{
		WaitMessage = AppAssistant.Translate("Keres\u00e9s folyamatban ...");
	}

	public void setTranslatedWaitMessage(String message)
	{
		WaitMessage = message;
	}

	public boolean isRunning()
	{
		return ExecThread != null;
	}

	/**
	 * Starts the select in the background; a select still running is abandoned.
	 */
	public void start(SqlSelect select)
	{
		stopProgress();
		if (WaitMessage != null)
			AppAssistant.SetTranslatedWaitMessage(WaitMessage);
		InProgressThread progressthread = null;
		if (Progress != null) {
			progressthread = new InProgressThread(Progress);
			progressthread.on();
			progressthread.start();
		}
		Thread t;
		synchronized (this) {
			Select = select;
			Result = null;
			Failure = null;
			ProgressThread = progressthread;
			COUNT_OF++;
			t = new Thread(this, getClass().getName() + "(" + COUNT_OF + ")");
			t.setDaemon(true);
			ExecThread = t;
		}
		t.start();
	}

	public void run()
	{
		Thread me = Thread.currentThread();
		SqlSelect select;
		JDBC database;
		synchronized (this) {
			select = Select;
			database = Database;
		}
		SqlResult result = null;
		Exception failure = null;
		try {
			if (OpenCloseMode == JDBC.AUTO_OPEN_CLOSE_OFF && !database.isOpened())
				database.open();
			Vector v = database.doCommands(new SqlCommandSet(select));
			result = (SqlResult)v.elementAt(0);
		}
		catch (Exception e) {
			failure = e;
		}

		final int flag;
		final String msg;
		synchronized (this) {
			if (ExecThread != me)	// shut down or started again meanwhile
				return;
			Result = result;
			Failure = failure;
			if (failure == null) {
				flag = telvilia.ext.Callback.READY_NOERROR;
				msg = "ready";
			}
			else {
				flag = telvilia.ext.Callback.ERROR;
				msg = String.valueOf(failure.getMessage());
			}
		}
		final SqlCallback callback = Callback;
		if (callback == null) {
			stop();
			return;
		}
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				callback.callback(flag, msg);
			}
		});
	}

	/**
	 * Marks the select as finished and ends the progress display and the wait message.
	 */
	public void stop()
	{
		ExecThread = null;
		stopProgress();
		if (WaitMessage != null)
			AppAssistant.ClearWaitMessage();
	}

	/**
	 * Abandons the running select; its outcome is dropped.
	 */
	public void shutDown()
	{
		stop();
	}

	/**
	 * The result of the last finished select; its failure is thrown instead.
	 */
	public synchronized SqlResult getResult() throws Exception
	{
		if (Failure != null)
			throw Failure;
		return Result;
	}

	private void stopProgress()
	{
		InProgressThread progressthread;
		synchronized (this) {
			progressthread = ProgressThread;
			ProgressThread = null;
		}
		if (progressthread != null) {
			progressthread.stop();
			progressthread.off();
		}
	}
}
