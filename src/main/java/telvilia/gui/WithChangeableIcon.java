/*
 * Four getters, each returning an icon resource name for one button state.
 */
package telvilia.gui;

public interface WithChangeableIcon
{
	public String getNormalIconResourceName();

	public String getDisabledIconResourceName();

	public String getRolloverIconResourceName();

	public String getSelectedIconResourceName();
}
