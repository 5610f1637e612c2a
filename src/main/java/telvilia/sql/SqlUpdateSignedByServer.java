/*
 * Builds an UPDATE command for signing by the server, adding a signing level and a timestamping
 * flag to SqlUpdate. The validating constructor rejects any column set that spans several tables,
 * has no columns or lacks an identity column, by throwing SqlException. The copy constructor
 * performs no validation and copies both settings from the source.
 */
package telvilia.sql;

import java.util.Enumeration;

public class SqlUpdateSignedByServer extends SqlUpdate implements SqlCommandSignedByServer {
	
    private int SigningLevel;
    private boolean TimeStampingEnabled;
    
    /**
     * The table name is taken from the first column with a non-empty TableName. Any later column
     * naming a different table aborts construction. The identity check runs before the empty-set
     * check, so a set without columns reports the identity message when it has no identity column.
     */
    public SqlUpdateSignedByServer(SqlColumnSet columnset) throws SqlException {
        super(columnset);
        // The default signing level is 2 until setSigningLevel changes it.
        SigningLevel = 2;
        TimeStampingEnabled = false;
        StringBuffer sb = new StringBuffer();
        String tablename = "";
        SqlColumnSet record = columnset;
        Enumeration enu = record.elements();
        while (enu.hasMoreElements()) {
            SqlColumn column = (SqlColumn)(enu.nextElement());
            if (tablename.length() == 0) {
                tablename = column.TableName;
            }
            if (! column.TableName.equals(tablename)) {
                sb.setLength(0);
                sb.append("More than one table included in SqlInsertSignedByServer: ");
                sb.append(tablename);
                sb.append(",");
                sb.append(column.TableName);
                sb.append(" !");
               throw new SqlException(new SqlError("createInsertSignedByServer", sb.toString()), null);
            }
        }
        if (record.getIdentityColumn() == null) {
            sb.setLength(0);
            sb.append(tablename);
            sb.append(" table does not have IDENTITY column");
           throw new SqlException(new SqlError("createInsertSignedByServer", sb.toString()), null);
        }
        if (tablename.length() == 0) {
            sb.setLength(0);
            sb.append("No column included in SqlInsertSignedByServer");
           throw new SqlException(new SqlError("createInsertSignedByServer", sb.toString()), null);
        }
    }
    
    /**
     * Performs no validation and declares no SqlException, since the source was already checked
     * when it was built.
     */
    public SqlUpdateSignedByServer(SqlUpdateSignedByServer update) {
        super(update);
        setSigningLevel(update.getSigningLevel());
        setTimeStampingEnabled(update.isTimeStampingEnabled());
    }

	public void setSigningLevel(int signingtype) {
		SigningLevel = signingtype;
	}
	
	public int getSigningLevel() {
		return SigningLevel;
	}

	public boolean isTimeStampingEnabled() {
		return TimeStampingEnabled;
	}

	public void setTimeStampingEnabled(boolean enabled) {
		TimeStampingEnabled = enabled;
	}

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{SqlUpdateSignedByServer: ColumnSet=");
        sb.append(ColumnSet);
        sb.append("\n");
        sb.append("SigningLevel=");
        sb.append(getSigningLevel());
        sb.append(", TimeStampingEnabled=" + isTimeStampingEnabled());

        sb.append("}");
        return sb.toString();
    }

}
