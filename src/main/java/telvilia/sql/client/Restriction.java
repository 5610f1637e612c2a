/*
 * One fixed search condition given in the panel parameters: the field, the where type
 * (SqlSelect WHERE_* code) and the value compared with.
 */
package telvilia.sql.client;

import telvilia.sql.SqlSelect;

public class Restriction
{
	public String	FieldName;
	public int		WhereType;
	public String	Value;

	public Restriction(String fieldname, int wheretype, String value)
	{
		FieldName = fieldname;
		WhereType = wheretype;
		Value = value;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{Restriction: FieldName=");
		sb.append(FieldName);
		sb.append(",WhereType=");
		sb.append(SqlSelect.WhereTypeToString(WhereType));
		sb.append(",Value=");
		sb.append(Value);
		sb.append("}");
		return sb.toString();
	}
}
