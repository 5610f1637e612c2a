/*
 * Holds a data source's driver, name, connection string, max-row and timeout values as strings.
 * The constructor's timeout is kept aside in DefaultTOUT so that activateDeafultTimeOut can
 * restore TOUT after a caller changes it.
 */
package telvilia.sql;

public class DSN
{
	private String Driver;
	private String Name;
	private String CSTR;
	public String MRW;
	public String TOUT;
	private String DefaultTOUT;

	public DSN(String driver, String name, String cstr, String mrw, String tout) {
		Driver=new String(driver);
		Name=new String(name);
		CSTR=new String(cstr);
		MRW=new String(mrw);
		TOUT=new String(tout);
		DefaultTOUT=new String(tout);
	}

	/**
	 * The int values are stored as decimal text, e.g. mrw 500 becomes "500". TOUT and DefaultTOUT
	 * start out equal.
	 */
	public DSN(String driver, String name, String cstr, int mrw, int tout) {
		Driver=new String(driver);
		Name=new String(name);
		CSTR=new String(cstr);
		MRW=new String("" + mrw);
		TOUT=new String("" + tout);
		DefaultTOUT=new String("" + tout);
	}

	public DSN(DSN dsn){
		Driver=new String(dsn.Driver);
		Name=new String(dsn.Name);
		CSTR=new String(dsn.CSTR);
		MRW=new String(dsn.MRW);
		TOUT=new String(dsn.TOUT);
		DefaultTOUT=new String(dsn.DefaultTOUT);
	}

	/**
		有効タイムアウト(=TOUT)をデフォルトのタイムアウトにする。
	*/
	public void activateDeafultTimeOut(){
		// Assigns the same String object. String is immutable, so later assignments to TOUT cannot
		// alter DefaultTOUT.
		TOUT=DefaultTOUT;
	}

	public void setMaxRow(String mrw){
		MRW=mrw;
		return;
	}

	public void setMaxRow(int mrw){
		MRW="" + mrw;
		return;
	}

	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append("{DSN: ");
		sb.append("Driver=");
		sb.append(Driver);
		sb.append(",Name=");
		sb.append(Name);
		sb.append(",CSTR=");
		sb.append(CSTR);
		sb.append(",MRW=");
		sb.append(MRW);
		sb.append(",TOUT=");
		sb.append(TOUT);
		sb.append(",DefaultTOUT=");
		sb.append(DefaultTOUT);
		sb.append("}");
		return sb.toString();
	}
}
