/*
 * Holds database connection settings as string properties under fixed keys and offers typed
 * getters over them. Server type is stored as the decimal text of an int code and is mapped to and
 * from names by the two static Decode methods. The port is parsed only when asked for. The copy
 * constructor rebuilds an instance from the other one's getters, and toString prints every setting
 * but masks the password.
 */
package telvilia.sql;

import java.util.Properties;

public class DCT extends Properties
{
	public static final int NOTKOWN=0;
	public static final int ORACLE=1;
	public static final int MSSQL=2;
	public static final int DB2=3;
	public static final int DERBY=4;

	public DCT() {
		super();
	}

	/**
	 * Each setting goes under its fixed key, and servertype is stored as decimal text, e.g. MSSQL
	 * becomes "2". Properties rejects null values, so every String argument must be non-null.
	 */
	public DCT(String domain, int servertype, String serverport, String server, String user, String password, String jdbcdriver, String jdbcprefix, String jdbcsuffix) {
		super();
		super.setProperty("Domain",domain);
		super.setProperty("ServerType",""+servertype);
		super.setProperty("ServerPort",serverport);
		super.setProperty("Server",server);
		super.setProperty("User",user);
		super.setProperty("Password",password);
		super.setProperty("JDBCDriver",jdbcdriver);
		super.setProperty("JDBCPrefix",jdbcprefix);
		super.setProperty("JDBCSuffix",jdbcsuffix);
	}

	/**
	 * The name is mapped ignoring case first, so an unrecognised name is stored as NOTKOWN (0).
	 */
	public DCT(String domain, String servertype, String serverport, String server, String user, String password, String jdbcdriver, String jdbcprefix, String jdbcsuffix) {
		this(domain,DecodeServerTypeFromStringToInt(servertype),serverport,server,user,password,jdbcdriver,jdbcprefix,jdbcsuffix);
	}

	public DCT(DCT other){
		this(other.getDomain(), other.getServerType(), other.getServerPort(), other.getServer(), other.getUser(),other.getPassword(), other.getJDBCDriver(),other.getJDBCPrefix(),other.getJDBCSuffix());
	}

	public String getDomain(){
		return super.getProperty("Domain");
	}

	/**
	 * A missing or non-numeric value makes parseInt throw NumberFormatException, which is
	 * swallowed, so the result falls back to NOTKOWN (0).
	 */
	public int getServerType(){
		String s=super.getProperty("ServerType");
		int i=DCT.NOTKOWN;
		try {
			i=Integer.parseInt(s);
		} catch (java.lang.NumberFormatException e){};
		return i;
	}

	public String getServerTypeAsString(){
		return DecodeServerTypeFromIntToString(getServerType());
	}

	/**
	 * Any code outside 1 to 4 yields "NOTKNOWN".
	 */
	public static String DecodeServerTypeFromIntToString(int type){
		String s=new String();
		switch(type){
		case DCT.ORACLE:
			s="ORACLE";
			break;
		case DCT.MSSQL:
			s="MSSQL";
			break;
		case DCT.DB2:
			s="DB2";
			break;
		case DCT.DERBY:
			s="DERBY";
			break;
		default:
			s="NOTKNOWN";
			break;
		}
		return s;
	}

	/**
	 * Compares ignoring case, so "oracle" gives ORACLE (1) and any other name gives NOTKOWN.
	 * typename must be non-null, since equalsIgnoreCase is called on it.
	 */
	public static int DecodeServerTypeFromStringToInt(String typename){
		int i=DCT.NOTKOWN;
		if(typename.equalsIgnoreCase("ORACLE")){
			i=DCT.ORACLE;
		} else if(typename.equalsIgnoreCase("MSSQL")){
			i=DCT.MSSQL;
		} else if(typename.equalsIgnoreCase("DB2")){
			i=DCT.DB2;
		} else if(typename.equalsIgnoreCase("DERBY")){
			i=DCT.DERBY;
		}
		return i;
	}

	public String getServerPort(){
		return super.getProperty("ServerPort");
	}

	/**
	 * Parses the stored port, e.g. "1521" gives 1521; a missing or non-numeric value gives 0.
	 */
	public int getServerPortAsInt(){
		String port=super.getProperty("ServerPort");
		int i=0;
		try {
			i=Integer.parseInt(port);
		} catch (java.lang.NumberFormatException e){};
		return i;
	}

	public String getServer(){
		return super.getProperty("Server");
	}

	public String getUser(){
		return super.getProperty("User");
	}

	public String getPassword(){
		return super.getProperty("Password");
	}

	public String getJDBCDriver(){
		return super.getProperty("JDBCDriver");
	}

	public String getJDBCPrefix(){
		return super.getProperty("JDBCPrefix");
	}

	public String getJDBCSuffix(){
		return super.getProperty("JDBCSuffix");
	}

	/**
	 * Answers false only when the configured driver class name equals one specific driver name,
	 * ignoring case. JDBCDriver must be set, since equalsIgnoreCase is called on it.
	 */
	public boolean supportPreparedStatement(){
		boolean retval=true;
		String s=getJDBCDriver();
		if(s.equalsIgnoreCase("weblogic.jdbc.mssqlserver4.Driver")){
			retval=false;
		}
		return retval;
	}

	/**
		このオブジェクトの文字列表現を作成する。
		@return このオブジェクトの文字列表現
	*/
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("{DCT: ");
		sb.append("Domain=");
		sb.append(super.getProperty("Domain"));
		sb.append(",ServerType=");
		sb.append(getServerTypeAsString());
		sb.append(",ServerPort=");
		sb.append(super.getProperty("ServerPort"));
		sb.append(",Server=");
		sb.append(super.getProperty("Server"));
		sb.append(",User=" + super.getProperty("User"));
		// Whenever a password is set it is shown as eight asterisks, so the printed text never
		// contains its value.
		sb.append(",Password=" + (super.getProperty("Password")==null ? "null" : "********"));
		sb.append(",JDBCDriver=");
		sb.append(super.getProperty("JDBCDriver"));
		sb.append(",JDBCPrefix=");
		sb.append(super.getProperty("JDBCPrefix"));
		sb.append(",JDBCSuffix=");
		sb.append(super.getProperty("JDBCSuffix"));
		sb.append("}");
		return sb.toString();
	}
}
