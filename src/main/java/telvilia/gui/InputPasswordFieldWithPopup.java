/*
 * A password field that owns a popup holding an on-screen mouse keyboard. Gaining focus opens the
 * popup, losing focus closes it, and a double click toggles it. FullView tracks whether the popup
 * is open and is changed under the AWT tree lock. Component listeners reshow the popup when the
 * field moves or resizes and close it when the field is hidden. AlwaysMix and ShowedCount decide
 * whether the keyboard is mixed before a double-click opening.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import telvilia.ext.NonObfuscatedClass;

/** The  secure password input field with revealable popup-panel on the desired location
 */
public class InputPasswordFieldWithPopup extends InputPasswordField implements ComponentWithPopup,LanguageDependentComponent,NonObfuscatedClass
{

	protected PopupPanel PasswordPopup;
	protected MouseKeyboardPanel MouseKeyboard;
	
	protected boolean FullView;
	
	protected Dimension PreferredSize;
	
	protected boolean AlwaysMix;
	protected int ShowedCount;
	
	/** Constructs the empty input field
	 */
	public InputPasswordFieldWithPopup()
	{
		initPopup();
	}
	
	/** Constructs the empty input line with desired number of columns
	 * @param col the desired number of columns
	 */
	public InputPasswordFieldWithPopup(int col)
	{
		super(col);
		initPopup();
	}
	
	public InputPasswordFieldWithPopup(int col,int visiblecols)
	{
		super(col,visiblecols);
		initPopup();
	}
	
	/** Initialize or re-initialize popup and listeners
	 */
	protected void initPopup()
	{
		// Popup
		
		AlwaysMix=true;
		// Each call to initPopup resets the counter, so the next double-click opening is unmixed.
		ShowedCount=0;
		
		PasswordPopup=new PopupPanel();
		MouseKeyboard=new MouseKeyboardPanel(this);
		
		addComponentListener
		(
			new ComponentAdapter()
			{ 
				public void componentMoved(ComponentEvent e)
				{
					InputPasswordFieldWithPopup.this.componentMovedOrResized(e);
				}
				public void componentResized(ComponentEvent e)
				{
					InputPasswordFieldWithPopup.this.componentMovedOrResized(e);
				}
				public void componentHidden(ComponentEvent e)
				{
					InputPasswordFieldWithPopup.this.hidden(e);
				}
				public void componentShown(ComponentEvent e)
				{
					InputPasswordFieldWithPopup.this.shown(e);
				}
			}
		);
		
		addMouseListener
		(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if(e.getClickCount()==2)
					{
						if(!FullView)
						{
							// Mixing happens only on a double-click opening; openings through
							// focusGained go straight to showPopup and never mix.
							if(ShowedCount!=0&&AlwaysMix)MouseKeyboard.mix();
							InputPasswordFieldWithPopup.this.showPopup();
						}
						else InputPasswordFieldWithPopup.this.hidePopup();
					}
				}
			}
		);
		
		PasswordPopup.add(MouseKeyboard,BorderLayout.CENTER);
		PasswordPopup.pack();
		
		FullView=false;
	}
    
	public void setAlwaysMix(boolean always){AlwaysMix=always;}
	public boolean getAlwaysMix(){return AlwaysMix;}
	
	/** Update UI
	 */
	public void updateUI()
	{
		super.updateUI();
		// Null while the super constructor's updateUI runs, before initPopup.
		if(PasswordPopup!=null)
		{
			MouseKeyboard=new MouseKeyboardPanel(this);
			PasswordPopup.removeAll();
			PasswordPopup.add(MouseKeyboard,BorderLayout.CENTER);
			PasswordPopup.pack();
		}
	}
	
	public void showPopup()
	{
		if(isVisible()&&isEditableState())
		{
			synchronized(getTreeLock())
			{
				// Unlike the panel variant, showPopup itself does no mixing; the popup is given
				// this field.
				PasswordPopup.showIt(this);
				FullView=true;	
				ShowedCount++;
			}
		}
	}
	
	public void hidePopup()
	{
		synchronized(getTreeLock())
		{
			// Closes when the popup is open, or when the field is editable even if FullView is
			// false; a read-only field with the flag cleared is left alone.
			if(FullView||isEditableState())
			{
				PasswordPopup.hideIt();
				FullView=false;
			}
		}
	}
	
	public void updatePopup()
	{
		if(FullView)
		{
			
		}
	}
	
	public void refreshPopup()
	{
		if(isVisible()&&isEditableState())
		{
			synchronized(getTreeLock())
			{
				if(FullView)
				{
					PasswordPopup.hideIt();
					PasswordPopup.showIt(this);
				}
			}
		}
	}

	
	public void componentMovedOrResized(ComponentEvent e)
	{
		refreshPopup();
	}

	/** Hides the popup when the component gets hidden
	 */
	private void hidden(ComponentEvent e)
	{
		if(FullView)hidePopup();
	}
	
	private void shown(ComponentEvent e)
	{
		
	}
	
	
	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);
		// Each focus gain opens the popup if the field is visible and editable.
		showPopup();
	}
	
	public void focusLost(FocusEvent e)
	{
		super.focusLost(e);
		// The popup is hidden on every focus loss, with no delay and no exception for other
		// components.
		hidePopup();
	}
	
	public void setText(String text)
	{
		super.setText(text);
	}
	
	public String getText()
	{
		String retval=super.getText();
		return retval;
	}
	
	public void setPreferredSize(Dimension d)
	{
		// Null is ignored and any earlier size stays; a non-null size is copied.
		if( d != null )
		{
			PreferredSize = new Dimension(d);
		}
	}

	public Dimension getPreferredSize()
	{
		if( PreferredSize == null )
		{
			return super.getPreferredSize();
		}
		return PreferredSize;
	}
	
	public void updateOnLanguageChange()
	{
		// Only the keyboard's own texts are updated here.
		MouseKeyboard.updateOnLanguageChange();
	}

	
	
}
