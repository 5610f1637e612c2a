package telvilia.ext;

/** Class to support the AutoObjectDatabase class.
 * A tool to present a relation between AutoObject synced objects.
 */
public class RIDandTableName
{
	protected String TableName;
	protected int	 RID;
	
	/** Constructor.
	 * @param tablename Name of the table
	 * @param rid rid value of the object
	 */
	public RIDandTableName(String tablename, int rid)
	{
		// The table name is stored as given and may be null, which toString prints as "null".
		TableName=tablename;
		RID=rid;
	}
	
	/** Gives back name of the table
	 * @return name of the table
	 */
	public String getTableName()
	{
		return TableName;
	}
	
	/** Gives RID value as int
	 * @return RID value as int
	 */
	public int	  getRID()
	{
		return RID;	
	}
	
	/** Gives RID value as Integer
	 * @return RID value as Integer
	 */
	public Integer getRIDAsInteger()
	{
		return new Integer(RID);
	}

	public String toString()
	{
		// For table "items" and RID 7 the result is items.RID=7.
		StringBuffer sb=new StringBuffer();
		sb.append(TableName);
		sb.append(".RID=");
		sb.append(RID);
		
		return sb.toString();
	}

}
