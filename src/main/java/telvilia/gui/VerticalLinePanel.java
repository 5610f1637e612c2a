/*
 * Panel laid out by VerticalLineLayout, optionally with a vertical gap; single-argument add passes
 * an empty-string constraint.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.JPanel;

public class VerticalLinePanel extends JPanel
{
	public VerticalLinePanel(int verticalgap)
	{
		super(new VerticalLineLayout(verticalgap));
	}

	public VerticalLinePanel()
	{
		super(new VerticalLineLayout());
	}

	public void add(Component comp, Object constraints)
	{
		super.add(comp, constraints);
	}

	public Component add(Component comp)
	{
		super.add(comp, "");
		return comp;
	}

}
