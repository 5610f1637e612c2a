/*
 * A drop-down panel shown under the component that invokes it (a date, colour or password
 * field). showIt places it from the invoker's current screen position, and leaves a popup that
 * already shows there for the same invoker as it is; a
 * hideIt or showIt from the layout pass that showing starts (RowLayout calls back into the
 * field's refreshPopup) is passed over. It shows through
 * PopupFactory: a lightweight popup in the window's layered pane when it fits, otherwise a
 * heavyweight one, whose window never takes the focus. So clicks on the popup's labels leave the
 * focus in the owning field, whose focusLost hides the popup. While shown, key events of the
 * invoker are handed on to the key listeners registered on this panel (e.g. PopupCalendar's
 * Alt+Left/Right), so the popup reacts to keys without having the focus.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class PopupPanel extends JPanel
{
	/** The popup showing this panel; null while hidden. */
	protected Popup ThePopup;
	/** The component the popup is anchored to; null while hidden. */
	protected Component Invoker;
	/** Hands the invoker's key events on to this panel's key listeners. */
	protected KeyListener KeyForwarder;
	/** Where the popup shows on the screen. */
	protected Rectangle Place;
	/** True while the popup is being shown. */
	protected boolean Showing;

	public PopupPanel()
	{
		super(new BorderLayout());
		// Hidden until showIt, so isVisible() tells whether it is showing.
		setVisible(false);
		KeyForwarder = new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				KeyListener[] kl = getKeyListeners();
				for(int i = 0; i < kl.length && isVisible(); i++) kl[i].keyPressed(e);
			}
			public void keyReleased(KeyEvent e)
			{
				KeyListener[] kl = getKeyListeners();
				for(int i = 0; i < kl.length && isVisible(); i++) kl[i].keyReleased(e);
			}
			public void keyTyped(KeyEvent e)
			{
				KeyListener[] kl = getKeyListeners();
				for(int i = 0; i < kl.length && isVisible(); i++) kl[i].keyTyped(e);
			}
		};
	}

	/**
	 * Sizes the panel to its preferred size; a showing popup is shown again at the new size.
	 */
	public void pack()
	{
		setSize(getPreferredSize());
		validate();
		if(ThePopup != null && Invoker != null)
		{
			Component invoker = Invoker;
			hideIt();
			showIt(invoker);
		}
	}

	/**
	 * Shows the panel under the invoker (above it when there is no room below on the screen).
	 * Nothing happens while the invoker is not on the screen.
	 */
	public void showIt(Component invoker)
	{
		if(invoker == null || !invoker.isShowing() || Showing) return;

		Dimension size = getPreferredSize();
		Point p = invoker.getLocationOnScreen();
		int x = p.x;
		int y = p.y + invoker.getHeight();
		Rectangle screen = invoker.getGraphicsConfiguration().getBounds();
		if(y + size.height > screen.y + screen.height && p.y - size.height >= screen.y)
			y = p.y - size.height;
		if(x + size.width > screen.x + screen.width)
			x = screen.x + screen.width - size.width;
		if(x < screen.x) x = screen.x;
		// a popup showing for the same invoker at the same place is left as it is
		Rectangle place = new Rectangle(x, y, size.width, size.height);
		if(ThePopup != null && invoker == Invoker && place.equals(Place)) return;
		if(ThePopup != null) hideIt();

		Place = place;
		setVisible(true);
		ThePopup = PopupFactory.getSharedInstance().getPopup(invoker, this, x, y);
		Invoker = invoker;
		Invoker.addKeyListener(KeyForwarder);
		Showing = true;
		try
		{
			ThePopup.show();
		}
		finally
		{
			Showing = false;
		}
	}

	/** Hides the panel. */
	public void hideIt()
	{
		if(Showing) return;
		if(ThePopup != null)
		{
			ThePopup.hide();
			ThePopup = null;
		}
		setVisible(false);
		if(Invoker != null)
		{
			Invoker.removeKeyListener(KeyForwarder);
			Invoker = null;
		}
	}
}
