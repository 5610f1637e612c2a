/*
 * Holds an ordered list of SqlCommand objects and remembers in LookUp where each batch added by
 * addElementsFrom begins. The copy constructor and addElementsFrom both copy every command through
 * the copy constructor that matches its runtime type, so the set never holds the source's command
 * objects. realIndexOf then maps a batch number back to the position of that batch's first
 * command, even after other commands were added before it.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class SqlCommandSet extends Vector implements Serializable
{

	/**
	 * Keys are batch numbers counted from 0 in the order addElementsFrom added the batches; values
	 * are the vector position of each batch's first command. Plain addElement leaves this map
	 * untouched.
	 */
	protected SortedMap LookUp; //key: addedindex, value: realindex

    public SqlCommandSet()
    {
		super();
		LookUp = new TreeMap();
    }

	public SqlCommandSet(SqlCommand command)
	{
		this();
		addElement(command);
	}

	public SqlCommandSet(SqlCommandSet s)
	{
		//copy constructor

		this();

		SqlCommand orig;
		SqlCommand clone;
		int n;

		n = s.size();
		for(int i=0;i<n;i++)
		{
			orig = s.getElementAt(i);
			clone = null;

			// Each signed type is tested before its plain counterpart, because a test against a
			// more general type would also match it; a command of any other type is added as null.
			if(orig instanceof SqlInsertSignedByServer) { clone = new SqlInsertSignedByServer((SqlInsertSignedByServer)orig); }
			else if(orig instanceof SqlInsert) { clone = new SqlInsert((SqlInsert)orig); }
			else if(orig instanceof SqlUpdateSignedByServer) { clone = new SqlUpdateSignedByServer((SqlUpdateSignedByServer)orig); }
			else if(orig instanceof SqlUpdate) { clone = new SqlUpdate((SqlUpdate)orig); }
			else if(orig instanceof SqlDelete) { clone = new SqlDelete((SqlDelete)orig); }
			else if(orig instanceof SqlSelect) { clone = new SqlSelect((SqlSelect)orig); }
			else if(orig instanceof SqlBuLo) { clone = new SqlBuLo((SqlBuLo)orig); }

			addElement(clone);
		}

		Integer key;
		Integer value;

		Iterator it = s.LookUp.keySet().iterator();
		while(it.hasNext())
		{
			key = (Integer)it.next();
			value = (Integer)s.LookUp.get(key);
			LookUp.put(new Integer(key.intValue()), new Integer(value.intValue()));
		}
	}

    public void addElement(SqlCommand obj)
    {
		super.addElement(obj);
    }

	public void addElementsFrom(SqlCommandSet othercommandset)
	{
		SqlCommand orig;
		SqlCommand clone;
		int n, i, addedindex, realindex;

		n = othercommandset.size();
		for(i=0; i<n; i++)
		{
			orig = othercommandset.getElementAt(i);
			clone = null;

			// The batch start is recorded only on the first command, so an empty source adds no
			// entry. For example, with 3 commands already held and no batches yet, key 0 maps to
			// 3, and a following two-command batch gets key 1 mapped to 5.
			if(i==0)
			{
				addedindex = LookUp.size();
				realindex = size();
				LookUp.put(new Integer(addedindex), new Integer(realindex));
			}

			if(orig instanceof SqlInsertSignedByServer) { clone = new SqlInsertSignedByServer((SqlInsertSignedByServer)orig); }
			else if(orig instanceof SqlInsert) { clone = new SqlInsert((SqlInsert)orig); }
			else if(orig instanceof SqlUpdateSignedByServer) { clone = new SqlUpdateSignedByServer((SqlUpdateSignedByServer)orig); }
			else if(orig instanceof SqlUpdate) { clone = new SqlUpdate((SqlUpdate)orig); }
			else if(orig instanceof SqlDelete) { clone = new SqlDelete((SqlDelete)orig); }
			else if(orig instanceof SqlSelect) { clone = new SqlSelect((SqlSelect)orig); }
			else if(orig instanceof SqlBuLo) { clone = new SqlBuLo((SqlBuLo)orig); }

			addElement(clone);
		}
	}

	/**
	 * A missing batch number throws SqlException, with an extra hint when no batch was ever
	 * recorded.
	 */
	public int realIndexOf(int addedindex) throws SqlException
	{
		Integer realindex = (Integer)LookUp.get(new Integer(addedindex));
		if(realindex == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Not found realindex for addedindex: ");
			sb.append(addedindex);
			if(LookUp.size() == 0) sb.append(", addElementsFrom(SqlCommandSet othercommandset) had never been called.");
			throw new SqlException(new SqlError("realIndexOf", sb.toString()), null);
		}
		return realindex.intValue();
	}

    public SqlCommand getElementAt(int index)
    {
		return (SqlCommand)elementAt(index);
    }

	/**
	 * An empty set counts as all-select and returns true.
	 */
	public boolean isAllSelect()
	{
		boolean retval = true;
		int n = size();
		for(int i=0;i<n;i++)
		{
			SqlCommand command = this.getElementAt(i);
			if(command instanceof SqlSelect) {
			} else { //any non-select command
				retval = false;
				break;
			}
		}
		return retval;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{SqlCommandSet: ");

		SqlCommand command;
		int n = size();
		for(int i=0;i<n;i++)
		{
			command = this.getElementAt(i);
			sb.append(command.toString());
			if(i < n-1) sb.append(",");
		}
		sb.append("}");
		return sb.toString();
	}

}
