package telvilia.gui;

import javax.swing.ImageIcon;

import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

/**
 * Holds the resource names of one icon in its four states. The icons are looked up through
 * IconMage each time they are asked for, so a newly chosen icon set is picked up on the next
 * updateUI of the button or label using it. A null or empty name gives a null icon.
 */
public class ChangeableIconResource implements WithChangeableIcon
{
	/** Identifies the resource, e.g. "ButtonFactory.9". */
	protected String Name;

	protected String NormalIconResourceName;
	protected String NormalIconFallbackResourceName;
	protected String DisabledIconResourceName;
	protected String RolloverIconResourceName;
	protected String SelectedIconResourceName;

	public ChangeableIconResource(String name)
	{
		Name = name;
	}

	public void setNormalIconResourceName(String resourcename)
		{NormalIconResourceName = resourcename;}

	public void setDisabledIconResourceName(String resourcename)
		{DisabledIconResourceName = resourcename;}

	public void setRolloverIconResourceName(String resourcename)
		{RolloverIconResourceName = resourcename;}

	public void setSelectedIconResourceName(String resourcename)
		{SelectedIconResourceName = resourcename;}

	public String getNormalIconResourceName()
		{return NormalIconResourceName;}

	/** Used for the normal icon when the normal resource is not found; may be null. */
	public String getNormalIconFallbackResourceName()
		{return NormalIconFallbackResourceName;}

	public String getDisabledIconResourceName()
		{return DisabledIconResourceName;}

	public String getRolloverIconResourceName()
		{return RolloverIconResourceName;}

	public String getSelectedIconResourceName()
		{return SelectedIconResourceName;}

	public ImageIcon getIcon()
	{
		ImageIcon icon = loadIcon(getNormalIconResourceName());
		if(icon == null && !UTIL_.Empty(getNormalIconFallbackResourceName()))
			icon = loadIcon(getNormalIconFallbackResourceName());
		return icon;
	}

	public ImageIcon getDisabledIcon()
		{return loadIcon(getDisabledIconResourceName());}

	public ImageIcon getRolloverIcon()
		{return loadIcon(getRolloverIconResourceName());}

	public ImageIcon getSelectedIcon()
		{return loadIcon(getSelectedIconResourceName());}

	/** Reads the icon afresh from the current icon set; null for a missing name or resource. */
	protected static ImageIcon loadIcon(String resourcename)
	{
		if(UTIL_.Empty(resourcename))
			return null;
		return IconMage.GetIconMage().reloadIcon(resourcename);
	}
}
