package telvilia.gui;

import java.awt.Container;

import telvilia.ext.client.App;

/**
 * A widget that a report definition can create, validate and place on its parameter panel.
 * The report engine reaches the init and out methods of an implementer by name.
 */
public interface CallableAsReportParameter
{
	/** @return true when the value can be handed to the report. */
	public boolean isValidValue();

	/** @return an empty string when valid, otherwise the translated error text. */
	public String isValidValue(App app);

	/** Places the widget on the report's parameter panel. */
	public void addItToPanel(Container targetPanel, Object constraints);
}
