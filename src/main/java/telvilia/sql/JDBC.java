package telvilia.sql;

import java.util.Date;
import java.util.Vector;

import telvilia.report.ReportModel;

public interface JDBC
{
	public static final int TYPE_4=2;
	public static final int TYPE_JDBCODBC=3;
	public static final int TYPE_REMOTE=4;

	public static final int LOG_NO=0;
	public static final int LOG_COMMAND=1;
	public static final int LOG_COMMAND_AND_RESULT=10;

	public static final int AUTO_OPEN_CLOSE_ON=0;
	public static final int AUTO_OPEN_CLOSE_OFF=1;

	/**
		Content of the data for the catalog name
	*/
	public static final int TABLE_CAT=0;
	/**
		Content of the data for the schema name
	*/
	public static final int TABLE_SCHEM=1;
	/**
		Content of the data for the table name
	*/
	public static final int TABLE_NAME=2;
	/**
		Content of the data for the table type
	*/
	public static final int TABLE_TYPE=3;
	/**
		Content of the data for the explanation of the table
	*/
	public static final int TABLE_REMARKS=4;
	/**
		Content of the data for the column name
	*/
	public static final int COLUMN_NAME=3;
	/**
		Content of the data for the column type (JDBC)
	*/
	public static final int COLUMN_TYPE=4;
	/**
		Content of the data for the column type (sql name)
	*/
	public static final int COLUMN_TYPNAM=5;

	/**
		getter for ID.
	*/
	Integer getID();

	/**
		setter for logging level. (default is LOG_NO)
		@param logginglevel logging level
		@param logfilename log file name (when it is logging of LOG_NO, it is null)
	*/
	void setLoggingLevel(int logginglevel, String logfilename);

	/**
		getter for content of the log file.
		@return contents of the log file.
	*/
	String getLog();

	/**
		setter for flag of execSQL opens and closes Connection automatically. (default is AUTO_OPEN_CLOSE_ON)
		@param flag	flag(AUTO_OPEN_CLOSE_ON / AUTO_OPEN_CLOSE_OFF)
	*/
	void setOpenCloseMode(int flag);

	/**
		getter for flag of execSQL opens and closes Connection automatically. (default is AUTO_OPEN_CLOSE_ON)
		@return flag(AUTO_OPEN_CLOSE_ON / AUTO_OPEN_CLOSE_OFF)
	*/
	int getOpenCloseMode();

	String getNameOf();

	void changeNameTo(String name);

	String getZoneName();

	void open();

	void close();

	/**
		@return	java.util.Vector[(接続できない場合は0)][背景Vector]=ArrayList[行]=Vector[列]=String[]
			 String[0]=Original Table Name
			 String[1...]=Columns
		@exception SqlException	SQL実行時例外
	*/
	Vector execSQL(String sql) throws SqlException;
	Vector execSQL(String sql, String subject, String description) throws SqlException;
	Vector execSQL(SqlQueryModel queryModel) throws SqlException;
	Vector execSQL(SqlQueryModel queryModel, String subject, String description) throws SqlException;

	/**
		@return	Result, or null(if the connection is not established)
		@exception SqlException	SQL実行時例外
	*/
	SqlResult executeSQL(String sql) throws SqlException;
	SqlResult executeSQL(String sql, String subject, String description) throws SqlException;
	SqlResult executeSQL(SqlQueryModel queryModel) throws SqlException;
	SqlResult executeSQL(SqlQueryModel queryModel, String subject, String description) throws SqlException;

	/**
		DBOModelにたいするall or nothingとなっているコマンド一式を実行する。
		@return 挿入されたSerialColumnの値(ArrayList)
		@exception SqlException	SQL実行時例外
	*/
	Vector doCommands(SqlCommandSet commandset) throws SqlException;

	/**
		@return	true if open, false if closed
	*/
	boolean isOpened();

	String[] getColumnNames() throws SqlException;

	/**
		@exception SqlException	null column exception
	*/
	Vector getColumnClassNamesInVector() throws SqlException;

	/**
		@exception SqlException	null column exception
	*/
	String[] getColumnClassNames() throws SqlException;

	String getMRW();

	String getTOUT();

	void setMRW(String mrw);

	void setTOUT(String tout);

	/**
		@return DCT.ORACLE, DCT.MSSQL, DCT.DB2
	*/
	int getServerType();

	void kill();

	/**
		Get the table list from current zone.
	*/
	Vector getTables() throws SqlException;

	/**
		Get the column list from the table.
	*/
	Vector getColumns(String tablename)	throws SqlException;

	DBOModel getDBOModel(String tablename) throws SqlException;
	DBOModel getDBOModel(String tablename, String schema) throws SqlException;
	ReportModel getReportModel(String reportname, String tablename, Permissions permissions) throws SqlException;

	/**
		DBMSサーバの日付と時刻を取得し、Date型で返す.
		@return サーバの日付
		@throws SqlException DBMSサーバでの時刻取得に失敗
	*/
	Date getServerCurrentDateTime() throws SqlException;

	/**
		SqlCommandを一括実行する。
		@throws SqlException SQL failure.
	*/
	public SqlResult executeBatch(String cmdfilepath, String domain) throws SqlException;
}
