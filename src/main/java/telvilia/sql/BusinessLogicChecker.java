/*
 * A business logic check run by InputManager on the current record before an insert, modify or
 * delete; throwing NormalAppAlertException stops the operation.
 */
package telvilia.sql;

import telvilia.dat.InputManager;
import telvilia.ext.NormalAppAlertException;
import telvilia.ext.client.AppAssistant;

public interface BusinessLogicChecker
{
	public void checkOnNew(JDBC database, SqlColumnSet currentrecord, AppAssistant assistant, InputManager inputmanager) throws NormalAppAlertException;

	public void checkOnModify(JDBC database, SqlColumnSet currentrecord, AppAssistant assistant, InputManager inputmanager) throws NormalAppAlertException;

	public void checkOnDelete(JDBC database, SqlColumnSet currentrecord, AppAssistant assistant, InputManager inputmanager) throws NormalAppAlertException;
}
