/*
 * A business logic module of a table or flex, named in <Category>BusinessLogics.SwModule and built
 * by BusinessLogicFactory through its public no-arg constructor. DBOModel lets it add commands to
 * the command set of an operation; when it asks for a callback, an SqlBuLo carries the call to the
 * server (after commit) and/or back to the client side.
 */
package telvilia.sql;

import java.io.Serializable;

public interface BusinessLogicHandler extends Serializable
{
	public SqlCommandSet doOnNew(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) throws SqlException;

	public SqlCommandSet doOnModify(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) throws SqlException;

	public SqlCommandSet doOnDelete(JDBC database, SqlColumnSet currentrecord, SqlCommandSet commandset) throws SqlException;

	public SqlCommandSet doOnView(JDBC database, Object uniqid, SqlCommandSet commandset) throws SqlException;

	public boolean needCallbackFromServerAfterSuccessfulAndCommittedCommandSet();

	public boolean needCallbackOnClientSideAfterSuccessfulCommandSet();

	/** puts the parameters the server side call needs into the columns of the SqlBuLo */
	public void confideParametersForServerSide(SqlColumnSet columnset) throws SqlException;

	public void noticeFromServerAfterSuccessfulAndCommittedCommandSet(SqlColumnSet columnset, int operation) throws Exception;

	public void noticeOnClientSideAfterSuccessfulCommandSet(JDBC database, SqlCommandSet commandset, int operation) throws SqlException;
}
