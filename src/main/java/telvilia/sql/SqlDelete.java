/*
 * Describes a DELETE by its column set and renders SQL-like text for it in likeSQL.
 */
package telvilia.sql;

import java.util.Enumeration;

import telvilia.util.UTIL_;

public class SqlDelete extends SqlAbstractCommand
{

    public SqlDelete(SqlColumnSet columnSet)
    {
        super();
        ColumnSet = new SqlColumnSet(columnSet);
        PurposeFlag = 0;
    }

	public SqlDelete(SqlDelete d)
	{
		this(d.getColumnSet());
		// PurposeFlag is copied after this() because that constructor resets it to 0.
		PurposeFlag = d.PurposeFlag;
	}

	public String toString()
	{
		return "{SqlDelete}";
	}

	/**
	 * Only the first column's table name is used. The WHERE clause compares the identity column
	 * with its OldValue, or shows "..." when the set has no identity column.
	 */
	public String likeSQL()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ");

		SqlColumn column;
		Enumeration enu;
		int i, j;

		i = 0; j = 0;
		enu = ColumnSet.elements();
		while(enu.hasMoreElements())
		{
			column = (SqlColumn)enu.nextElement();
			if(i == 0)
			{
				sb.append(column.TableName);
				sb.append(" ");
			} //if
			i++;
		} //while
		sb.append(UTIL_.CRLF);

		sb.append("WHERE ");
		if(ColumnSet.getIdentityColumn()==null) sb.append("...");
		else
		{
			SqlColumn identity = ColumnSet.getIdentityColumn();
			sb.append(identity.getFQName());
			sb.append("=");
			sb.append(identity.OldValue);
		} //else

		return sb.toString();
	}

}
