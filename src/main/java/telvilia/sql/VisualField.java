/*
 * The presentation metadata of one column as defined in the category's TCV table: translated
 * texts, placement on the data panel tabs, search and edit behaviour, and fill/validate rules.
 * It is paired with the DBField of the same FQName (TableName.FieldName).
 */
package telvilia.sql;

import java.io.Serializable;

import telvilia.util.UTIL_;

public class VisualField implements Serializable
{
	public String	TableName;
	public String	FieldName;
	public String	ForDesc;
	public String	ForLabel;
	public String	ForToolTip;
	public String	ForStatus;
	/** lines separated by "|" */
	public String	ForHelp;
	public boolean	IsSearchable;
	public boolean	IsFastSearchable;
	/** 0: not in the search order choices */
	public int		SearchOrder;
	/** 1-based tab index, 0: on no tab */
	public int		TabNO;
	public String	ForTabTitle;
	/** 0: own line; fields of one tab with the same value share a line */
	public int		LineNoNo;
	public boolean	WithoutLabel;
	public boolean	IsFirstLabel;
	public boolean	IsLabelAfterField;
	/** 0: not an input field */
	public int		InputOrder;
	/** TCV DifferentColLength; 0: the DBField's ColLength */
	public int		VisibleColLength;
	public String	EditPicture;
	public String	ComponentInfo;
	public String	LayoutInfo;
	public boolean	IsReadOnly;
	public boolean	HasRuleInfo;
	public String	RuleInfo;
	public boolean	HasValidateInfo;
	public String	ValidateInfo;
	public boolean	HasUniqInfo;
	public String	UniqInfo;
	public String	Dependency;

	public VisualField()
	{
		TableName = new String();
		FieldName = new String();
		ForDesc = new String();
		ForLabel = new String();
		ForToolTip = new String();
		ForStatus = new String();
		ForHelp = new String();
		IsSearchable = false;
		IsFastSearchable = false;
		SearchOrder = 0;
		TabNO = 0;
		ForTabTitle = new String();
		LineNoNo = 0;
		WithoutLabel = false;
		IsFirstLabel = false;
		IsLabelAfterField = false;
		InputOrder = 0;
		VisibleColLength = 0;
		EditPicture = new String();
		ComponentInfo = new String();
		LayoutInfo = new String();
		IsReadOnly = false;
		HasRuleInfo = false;
		RuleInfo = new String();
		HasValidateInfo = false;
		ValidateInfo = new String();
		HasUniqInfo = false;
		UniqInfo = new String();
		Dependency = new String();
	}

	public VisualField(VisualField other)
	{
		TableName = other.TableName;
		FieldName = other.FieldName;
		ForDesc = other.ForDesc;
		ForLabel = other.ForLabel;
		ForToolTip = other.ForToolTip;
		ForStatus = other.ForStatus;
		ForHelp = other.ForHelp;
		IsSearchable = other.IsSearchable;
		IsFastSearchable = other.IsFastSearchable;
		SearchOrder = other.SearchOrder;
		TabNO = other.TabNO;
		ForTabTitle = other.ForTabTitle;
		LineNoNo = other.LineNoNo;
		WithoutLabel = other.WithoutLabel;
		IsFirstLabel = other.IsFirstLabel;
		IsLabelAfterField = other.IsLabelAfterField;
		InputOrder = other.InputOrder;
		VisibleColLength = other.VisibleColLength;
		EditPicture = other.EditPicture;
		ComponentInfo = other.ComponentInfo;
		LayoutInfo = other.LayoutInfo;
		IsReadOnly = other.IsReadOnly;
		HasRuleInfo = other.HasRuleInfo;
		RuleInfo = other.RuleInfo;
		HasValidateInfo = other.HasValidateInfo;
		ValidateInfo = other.ValidateInfo;
		HasUniqInfo = other.HasUniqInfo;
		UniqInfo = other.UniqInfo;
		Dependency = other.Dependency;
	}

	/**
	 * TableName.FieldName, the same as the FQName of the paired DBField.
	 */
	public String getFQName()
	{
		return TableName + "." + FieldName;
	}

	/** the label with its first letter in upper case */
	public String fieldCapitalLabel()
	{
		return CapitalFirst(ForLabel);
	}

	/** the description with its first letter in upper case */
	public String fieldCapitalDesc()
	{
		return CapitalFirst(ForDesc);
	}

	/**
	 * A field is shown on the data panel when it is on a tab and is an input field.
	 */
	public boolean isVisibleOnDataPanel()
	{
		return TabNO != 0 && InputOrder != 0;
	}

	private static String CapitalFirst(String s)
	{
		if (UTIL_.Empty(s))
			return s;
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{VisualField: ");
		sb.append(getFQName());
		sb.append(",ForDesc=");
		sb.append(ForDesc);
		sb.append(",ForLabel=");
		sb.append(ForLabel);
		sb.append(",IsSearchable=");
		sb.append(IsSearchable);
		sb.append(",IsFastSearchable=");
		sb.append(IsFastSearchable);
		sb.append(",SearchOrder=");
		sb.append(SearchOrder);
		sb.append(",TabNO=");
		sb.append(TabNO);
		sb.append(",LineNoNo=");
		sb.append(LineNoNo);
		sb.append(",InputOrder=");
		sb.append(InputOrder);
		sb.append(",VisibleColLength=");
		sb.append(VisibleColLength);
		sb.append(",IsReadOnly=");
		sb.append(IsReadOnly);
		sb.append(",ComponentInfo=");
		sb.append(ComponentInfo);
		sb.append(",HasRuleInfo=");
		sb.append(HasRuleInfo);
		sb.append(",HasValidateInfo=");
		sb.append(HasValidateInfo);
		sb.append("}");
		return sb.toString();
	}
}
