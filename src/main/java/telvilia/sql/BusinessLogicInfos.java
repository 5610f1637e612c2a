/*
 * The ordered list of BusinessLogicInfo of a model. The copy constructor copies each info.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Vector;

public class BusinessLogicInfos implements Serializable
{
	/**
	 * Keeps the infos in the order they were added; BusinessLogicFactory walks them by index, so
	 * this order decides handler order.
	 */
	public Vector Elements;

	public BusinessLogicInfos()
	{
		Elements = new Vector();
	}

	public BusinessLogicInfos(BusinessLogicInfos other)
	{
		// Each info is copied, so changing an info of the copy leaves the other list's infos as
		// they are.
		this();
		int n = other.Elements.size();
		for (int i = 0; i < n; i++) {
			BusinessLogicInfo info = (BusinessLogicInfo)other.Elements.elementAt(i);
			Elements.addElement(new BusinessLogicInfo(info));
		}
	}

	public void extendWith(BusinessLogicInfo info)
	{
		// Adds without a duplicate check; ProduceCheckers skips repeated class names, but
		// ProduceHandlers builds one handler per entry.
		Elements.addElement(info);
	}

	public BusinessLogicInfo elementAt(int i)
	{
		return (BusinessLogicInfo)Elements.elementAt(i);
	}

	public int size()
	{
		return Elements.size();
	}

	public boolean isEmpty()
	{
		return Elements.isEmpty();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{BusinessLogicInfos: ");
		sb.append(Elements);
		sb.append("}");
		return sb.toString();
	}
}
