/*
 * A command that carries a business-logic handler class name and an operation code as two columns.
 * After a command set has run and been committed on the server, the server-side method loads that
 * class by name, creates an instance and passes it the columns and the operation. On the client, a
 * handler set through setTransientBuLo is called back only if it asks for it. The handler field is
 * transient, so a deserialized copy has none.
 */
package telvilia.sql;

import telvilia.util.UTIL_;

/**
	DB上のBuLoを呼び出すためのコマンド。
*/
public class SqlBuLo extends SqlAbstractCommand
{
	private transient BusinessLogicHandler BuLoHandler;

	/**
		@param bulohandlerclassname	BusinessLogicHandlerのクラス名
		@param operation	実行するBuLoの種類
		@throws SqlException
	*/
	public SqlBuLo(String bulohandlerclassname, int operation) throws SqlException {
		ColumnSet=new SqlColumnSet();
		DBField dbfield=new DBField("SqlBuLo","BusinessLogicHandlerClassName","varchar");
		dbfield.OrdinalNumber=1;
		dbfield.setOldValue(bulohandlerclassname);
		SqlColumn.NewInstance(dbfield);
		ColumnSet.addColumn(SqlColumn.NewInstance(dbfield));

		dbfield=new DBField("SqlBuLo","Operation","int");
		dbfield.OrdinalNumber=2;
		dbfield.setOldValue(new Integer(operation));
		ColumnSet.addColumn(SqlColumn.NewInstance(dbfield));
	}

	/**
		SqlColumnSetを既存のものにすることで、簡単にSqlBuLoを作成する。
	*/
	public SqlBuLo(SqlColumnSet columnset){
		ColumnSet=new SqlColumnSet(columnset);
		PurposeFlag=5;
	}

	void setTransientBuLo(BusinessLogicHandler bulo){
		this.BuLoHandler=bulo;
	}

	/**
	 * this() sets the purpose to 5, so the source's PurposeFlag is copied afterwards. The handler
	 * reference is shared, not copied.
	 */
	public SqlBuLo(SqlBuLo bulo){
		this(bulo.getColumnSet());
		this.PurposeFlag=bulo.PurposeFlag;
		this.BuLoHandler=bulo.BuLoHandler; //transient
	}

//--------------------------------------------------------------------------------
//	以下サーバ側で呼ばれる
//--------------------------------------------------------------------------------
	/**
		サーバ側で、コマンドセットの実行とコミットが成功した後に呼ばれる処理。
		カラムに保持したクラス名のBusinessLogicHandlerを生成して通知する。
		@param commandset 実行されたコマンドセット
	*/
	public void noticeSuccessfulAndCommittedCommandSetFromServer(SqlCommandSet commandset) throws Exception {
		SqlColumn column;
		column=ColumnSet.getByColumnName("BusinessLogicHandlerClassName");
		String classname=column.OldStringValue;

		ClassLoader cl=this.getClass().getClassLoader();
		// A missing class throws ClassNotFoundException, and asSubclass throws ClassCastException
		// for a class that is not a BusinessLogicHandler. newInstance needs an accessible
		// no-argument constructor, and each failure propagates to the caller.
		Class clazz=cl.loadClass(classname).asSubclass(BusinessLogicHandler.class);
		Object o=clazz.newInstance();
		BusinessLogicHandler bulohandler=(BusinessLogicHandler)o;

		column=ColumnSet.getByColumnName("Operation");
		int operation=UTIL_.IntValueOf(column.OldValue);

		bulohandler.noticeFromServerAfterSuccessfulAndCommittedCommandSet(ColumnSet,operation);
		return;
	}

//--------------------------------------------------------------------------------
//	以下クライアント側で呼ばれる
//--------------------------------------------------------------------------------
	/**
		クライアント側のみで呼ばれる処理。
		コマンドセットの実行成功後の処理として呼び出される。

		@param jdbc JDBCオブジェクト
	*/
	public void noticeSuccessfulCommandSetOnClientSide(JDBC jdbc, SqlCommandSet commandset) throws SqlException {
		// A null handler, whether never set or dropped in serialization, skips the callback.
		if(BuLoHandler!=null && BuLoHandler.needCallbackOnClientSideAfterSuccessfulCommandSet()){
			SqlColumn column=ColumnSet.getByColumnName("Operation");
			int operation=UTIL_.IntValueOf(column.OldValue);
			BuLoHandler.noticeOnClientSideAfterSuccessfulCommandSet(jdbc, commandset, operation);
		}
		return;
	}

	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("{SqlBuLo: ");
		sb.append(ColumnSet);
		sb.append("}");
		return sb.toString();
	}

}
