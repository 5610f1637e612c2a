/*
 * A tree node carrying an ID, a unique name and an original unique name beside its user object;
 * with three arguments the original name equals the unique name.
 */
package telvilia.gui;

import javax.swing.tree.DefaultMutableTreeNode;

import telvilia.util.UTIL_O;

public class TreeNodeWithID extends DefaultMutableTreeNode
{
	Object ID;
	Object UniqName;
	Object OrigUniqName;

	public TreeNodeWithID(Object userObject, Object id, Object uniqname)
	{
		super(userObject);
		ID = id;
		UniqName = uniqname;
		OrigUniqName = uniqname;
	}

	public TreeNodeWithID(Object userObject, Object id, Object uniqname, Object origuniqname)
	{
		super(userObject);
		ID = id;
		UniqName = uniqname;
		OrigUniqName = origuniqname;
	}

	public boolean equalsID(Object id) throws Exception
	{
		boolean retval = false;
		// Only a Number ID can match, and a non-Number ID returns false; both values go through
		// UTIL_O.intValueOf before the integer comparison.
		if (ID instanceof Number)
		{
			int i = UTIL_O.intValueOf(ID);
			int j = UTIL_O.intValueOf(id);
			if (i == j)
			{
				retval = true;
			}
		}
		
		return retval;
	}
	
	public Object getID()
	{
		return ID;
	}
	
	public Object getOrigUniqName()
	{
		return OrigUniqName;
	}

	public String toFormattedString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{TreeNodeWithID: ID=");
		sb.append(ID);
		sb.append(", UniqName=");
		sb.append(UniqName);
		sb.append(", OrigUniqName=");
		sb.append(OrigUniqName);
		sb.append("}");
		return sb.toString();
	}

}
