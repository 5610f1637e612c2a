package telvilia.gui;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel of named cards, one of which is shown at a time.
 */
public class CardPanel extends JPanel
{
	protected CardLayout Cards;

	public CardPanel()
	{
		super(new CardLayout());
		Cards = (CardLayout)getLayout();
	}

	/** Adds comp as the card called name. */
	public void addCard(Component comp, String name)
	{
		add(comp, name);
	}

	/** Brings the card called name to the front. */
	public void showCard(String name)
	{
		Cards.show(this, name);
	}
}
