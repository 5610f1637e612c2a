/*
 * Combo box input field whose items are ComboItem pairs of an ID and a display text, with
 * focus-dependent borders and color schemes on top. getTheText and setTheText work on IDs, while
 * getText and setText work on display text. Most mutators wrap their work in a Runnable for
 * SwingHelper.RunOnEventDispatchThread; the selection setters and the getters run directly. Three
 * flags choose the colors: IsEditable picks the editable or not-editable scheme, IsFocusColoring
 * turns focus recoloring on, and IsDefaultColors decides whether losing focus returns to the
 * normal scheme or the flip-started one.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import telvilia.ext.client.SwingHelper;

/**
 * Combo box to give input.
 */
public class InputComboField extends ComboBoxWithID 
						   implements InputField, FocusListener
{
	/**
	 * Colors the combo box had at construction, restored when focus coloring is switched off.
	 */
	private Color BgColor;
	private Color FgColor;

	/** Indicates that this component is editable. */
	private boolean IsEditable;
	private boolean IsFocused;
	private boolean IsFocusReceivingEnabled;
	/** Indicates, if the colors change on focusGained, focusLost */
	private boolean IsFocusColoring;
	private boolean IsDefaultColors;
	
	
	/**
	 * Creates a new, empty InputComboField.
	 */
	public InputComboField()
	{
		// The original colors are captured before the unfocused scheme is applied. Once the enable
		// calls below have run, the field shows these original colors again and focus changes only
		// swap the border.
		BgColor = getBackground();
		FgColor = getForeground();
		setForeground(GUI_.FG_NOTFOCUSED);
		setBackground(GUI_.BG_NOTFOCUSED);

		IsEditable   = true;
		IsFocused = false;
		IsFocusReceivingEnabled = true;
		IsDefaultColors = true;
		IsFocusColoring = true;
		setBorder(InputFieldComponentFactory.NormalBorder());
		enableDefaultColors(false);	
		enableFocusChangeColoring(false);	
		// This is JComboBox's own editable flag, which makes the box non-typeable; it is separate
		// from IsEditable, which stays true.
		setEditable(false);
		setRequestFocusEnabled(true);
		addFocusListener(this);
	}
	
	
	/**
	 * Adds an item to the end of the item list for the combo box.
	 * @param	id   ID of the item.
	 * @param	text text to be selected (shown).
	 */
	public void addItem(final String id, final String text) 
	{
		// Wraps the pair in a ComboItem and appends it through the superclass addItem on the event
		// dispatch thread.
		Runnable r = new Runnable() 
		{
			public void run() {
				InputComboField.super.addItem(new ComboItem(id, text));				
			} 
		};		
		SwingHelper.RunOnEventDispatchThread(r);
	}

	
	/**
	 * Selects the item that is identified by its id.
	 * @param	id	ID of the item which should be selected.
	 */			
	public void setSelectedID(final String id)
	{
		// A linear scan selects the first item whose ID equals id; an unknown or null id leaves
		// the selection unchanged. Every item must be a ComboItem, or the cast throws.
		ComboItem item = null;
		for (int i = 0; i < getItemCount(); i++) 
		{
			item = (ComboItem)getItemAt(i);
			if (item.ID.equals(id))	
			{
				SwingHelper.SetSelectedItem(this,item);
				break;
			}
		}
	}

	
	/**
	 * Gets the id of the selected item.
	 * @return ID of selected item.
	 */			
	public String getSelectedID()
	{
		// With nothing selected the cast yields null, and the resulting NullPointerException is
		// turned into a null return; getSelectedText works the same way.
		try
		{
			ComboItem item = (ComboItem)getSelectedItem();
			return item.ID;
		}
		catch (NullPointerException npe) {return (String)null;}
	}


	/**
	 * Gets the text of the selected item.
	 * @return text of the selected item.
	 */			
	public String getSelectedText()
	{
		try
		{
			ComboItem item = (ComboItem)getSelectedItem();
			return item.Text;
		}
		catch (NullPointerException npe) {return (String)null;}
	}

	 
	/**
	 * Gets the text of the selected item.
	 * @return text of the selected item.
	 */			
	public String getText()
	{  return getSelectedText(); }

	
	/**
	 * Selects the item according to its text.
	 * @param text Text which should be selected.
	 */			
	public void setText(String text)	
	{  
		// Same scan as setSelectedID but matching display text, so when texts repeat the first
		// matching item is chosen.
		ComboItem item = null;
		for (int i = 0; i < getItemCount(); i++) 
		{
			item = (ComboItem)getItemAt(i);
			if (item.Text.equals(text))	
			{
				SwingHelper.SetSelectedItem(this,item);
				break;
			}  
		}
	}
	
	
	/**
	 * Gets the ID of the selected item.
	 * @return ID of the selected item.
	 */			
	public String getTheText()
	{  
		// The value this field reports through the InputField methods is the ID, not the shown
		// text.
		String s;
		s = getSelectedID();
		return s;
	}

	
	/**
	 * Selects the item according to its ID.
	 * @param text ID which should be selected.
	 */			
	public void setTheText(String text)	
	{  setSelectedID(text); }

	
   /** 
	* Sets if the InputComboField can receive the focus.
	*/
	public void setFocusReceivingEnabled(boolean enabled)
	{  IsFocusReceivingEnabled = enabled; }
	   
   /** 
	* Asks the InputComboField if it can receive the focus.
	* @return Is true, when the InputField can receive the focus.
	*/
	public boolean isFocusTraversable()
	{  return IsFocusReceivingEnabled; }
	   
	/** 
	* @return Is true, when the InputField actually has the focus.
	*/
	public synchronized boolean isFocused()
	{  return IsFocused; }
	 
	/**
	 * The focus handlers write IsFocused on the event dispatch thread; both accessors synchronize
	 * on this field.
	 */
	public synchronized void setIsFocused(boolean flag)
	{  IsFocused = flag; }

	
	/**
	 * Enables or disables the field and adjusts its colors, if focus coloring is on.
	 */	
	public void setEnabled(final boolean cond)
	{
		// Enabled and editable gets the unfocused scheme, enabled but not editable gets the
		// focused-not-editable scheme, and disabled gets the disabled scheme. With focus coloring
		// off, only the enabled state changes.
		Runnable r = new Runnable()
		{
			public void run()
			{
				if (IsFocusColoring) 
				{
					if (cond) 
					{
						if (isEditableState()) {
							setForeground(GUI_.FG_NOTFOCUSED);
							setBackground(GUI_.BG_NOTFOCUSED); }
						else {
							setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
							setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE); }
					}
					else 
					{
						setForeground(GUI_.FG_DISABLED);
						setBackground(GUI_.BG_DISABLED);
					}
				}
				InputComboField.super.setEnabled(cond);
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	
	
	/**
	 * Allows to adjust the InputField to not being editable even if it is enabled
	 * and visible.
	 */	
	public void setEditableState(final boolean flag)
	{
		// Editability is expressed by enabling or disabling the box through the superclass, which
		// bypasses the recoloring in this class's setEnabled.
		Runnable r = new Runnable()
		{
			public void run()
			{
				IsEditable = flag;
				InputComboField.super.setEnabled(flag);
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}

	/**
	 * Checks, if the Field is basically editable.
	 * @return  true, if the InputField is left basically editable (can be
	 *			switched for visual effectes on focusGained,focusLost.
	 */	
	public boolean isEditableState()
	{  return IsEditable; }
	

	/**
	 * Sets the flag of this InputForm. If the flag FocusColoring is set to false, this InputField
	 * will not change its colors upon gettung or loosing the focus.
	 */
	public void enableFocusChangeColoring(final boolean flag)
	{
		// Turning coloring on applies the unfocused scheme at once, even to a non-editable field;
		// turning it off restores the colors captured in the constructor.
		Runnable r = new Runnable()
		{
			public void run()
			{
				IsFocusColoring = flag;
				if (flag) 
				{
					setForeground(GUI_.FG_NOTFOCUSED);
					setBackground(GUI_.BG_NOTFOCUSED); 
				}
				else 
				{
					setBackground(BgColor);
					setForeground(FgColor);
				}
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	

	/**
	 * Enables/disables the colors of the InputField. If the colors are set to not default, the colors
	 * of the InputField will flip to the focus when losing the focus.
	 * @param	flag	If set to false, the field will be flipped to the flip color layout when
	 *					losing the focus.
	 */
	public void enableDefaultColors(final boolean flag)
	{
		// Switching defaults on recolors at once, whether or not focus coloring is on. Switching
		// them off changes nothing now and only affects the next focusLost of an editable field.
		Runnable r = new Runnable()
		{
			public void run()
			{
				IsDefaultColors = flag;
				if (flag)
				{
					if (isEditableState()) 
					{
						setForeground(GUI_.FG_NOTFOCUSED);
						setBackground(GUI_.BG_NOTFOCUSED); 
					}
					else 
					{
						setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
						setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
					}
				}
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	
	
	/**
	 * Reaction for focusGained event. Makes the Border thicker and chenges the colors to the
	 * focused scheme.
	 */
	public void focusGained(FocusEvent e) 
	{
		// The focused border is applied even when focus coloring is off.
		Runnable r = new Runnable()
		{
			public void run()
			{
				setIsFocused(true);
				setBorder(InputFieldComponentFactory.FocusedBorder());
				if (IsFocusColoring) 
				{
					if (isEditableState()) 
					{
						setForeground(GUI_.FG_FOCUSED);
						setBackground(GUI_.BG_FOCUSED);
					}
					else 
					{
						setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
						setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
					}
				}
				repaint();
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	

	/**
	 * Reaction onfocusLost event. Makes the Border thinner and chenges the colors to the
	 * not focused scheme. If the colors are set to not default, the color mode will get
	 * those of the flip mode (started).
	 */
	public void focusLost(FocusEvent e) 
	{
		// An editable field with default colors off takes the flip-started scheme here. That is
		// the case after the constructor's enableDefaultColors(false) followed by a later
		// enableFocusChangeColoring(true).
		Runnable r = new Runnable()
		{
			public void run()
			{
				setIsFocused(false);
				setBorder(InputFieldComponentFactory.NormalBorder());
				if (IsFocusColoring) 
				{
					if (isEditableState()) 
					{
						if (IsDefaultColors) 
						{
							setForeground(GUI_.FG_NOTFOCUSED);
							setBackground(GUI_.BG_NOTFOCUSED); 
						}
						else 
						{
							setForeground(GUI_.FG_FLIP_STARTED);
							setBackground(GUI_.BG_FLIP_STARTED);
						}
					}
					else 
					{
						setForeground(GUI_.FG_FOCUSED_NOT_EDITABLE);
						setBackground(GUI_.BG_FOCUSED_NOT_EDITABLE);
					}
				}
				repaint();
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}


   /** 
	* Asks the InputComboField if its actual content is valid for its kind of content.
	* @return Is a boolean reflecting if the content is valid or not.
	*/
	public boolean isValidContent()
	{  return true; }
	   
	
   /** 
	* Asks the InputComboField if its actual content is empty.
	* @return Always false.
	*/
	public boolean isEmpty()
	{  return false; }
	
   
	/**
	 * @return The end of the selected text.
	 */
	public int getSelectionEnd()
	{  return 0; }
   
   
	/**
	 * @return The begin of the selected text.
	 */
	public int getSelectionStart()
	{  return 0; }
   
	/**
	 * select and selectAll do nothing, matching the fixed 0 selection bounds reported above.
	 */
	public void select(int selStart, int selEnd)
	{  return; }

	public void selectAll()
	{  return; }
}
