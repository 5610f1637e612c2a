/*
 * One row of <Category>BusinessLogics: which business logic module runs for a table or flex on an
 * operation (0 view, 1 new, 3 modify, 4 delete), and in which order.
 */
package telvilia.sql;

import java.io.Serializable;

public class BusinessLogicInfo implements Serializable
{
	public String	TableOrFlexName;
	public int		Operation;
	public int		LogicOrder;
	public boolean	IsActiveWhenInFlex;
	/** class name of the BusinessLogicHandler / BusinessLogicChecker */
	public String	SwModule;

	public BusinessLogicInfo()
	{
		TableOrFlexName = new String();
		Operation = 0;
		LogicOrder = 0;
		IsActiveWhenInFlex = false;
		SwModule = new String();
	}

	public BusinessLogicInfo(BusinessLogicInfo other)
	{
		TableOrFlexName = other.TableOrFlexName;
		Operation = other.Operation;
		LogicOrder = other.LogicOrder;
		IsActiveWhenInFlex = other.IsActiveWhenInFlex;
		SwModule = other.SwModule;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{BusinessLogicInfo: TableOrFlexName=");
		sb.append(TableOrFlexName);
		sb.append(",Operation=");
		sb.append(Operation);
		sb.append(",LogicOrder=");
		sb.append(LogicOrder);
		sb.append(",IsActiveWhenInFlex=");
		sb.append(IsActiveWhenInFlex);
		sb.append(",SwModule=");
		sb.append(SwModule);
		sb.append("}");
		return sb.toString();
	}
}
