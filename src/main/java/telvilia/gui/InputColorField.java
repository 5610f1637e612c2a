/*
 * Text field for entering a color as text, with a small demo component painted in the parsed color
 * and an optional popup for editing it. Every text change goes through a document listener into
 * the inner DAC callback. It recolors the demo and, depending on the popup type, writes the red,
 * green and blue values into the popup or pushes the color into the shared chooser. One
 * JColorChooser and the field that last gained focus are held in synchronized static state, so a
 * chooser registered once serves whichever field is active. Chooser changes are written back into
 * that field with its callback disabled. Focus gain shows the popup and syncs the chooser; focus
 * loss reparses the text and hides the popup.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

import telvilia.ext.Callback;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

/**
 * Field for color input.
 */
public class InputColorField extends InputTextField implements ComponentWithPopup
{
	/**
	 * No popup.
	 */	
	public static final int POPUP_NO					= 0;
	/**
	 * Color in standard format for input.
	 */	
	public static final int POPUP_ColorInputPanel			= 1;
	/**
	 * Color chooser for input.
	 */	
	static JColorChooser ColorChooser;
	/**
	 * The field that most recently gained focus; the shared chooser's change listener writes only
	 * into it. initWithColor sets it to null, which detaches the chooser until some field gains
	 * focus again. It is read and written only through the synchronized static accessors.
	 */
	static InputColorField ActiveField;

	/**
	 * Popup component.
	 */	
	protected PopupColorInputPanel CoCo;
	/**
	 * Demo color shown on focus gain when the field's text is empty.
	 */
	static final Color NOT_KNOWN_COLOR = Color.lightGray;
	/**
	 * Flag to indicate, if the color input with the popup can be seen or notFull view/Small view.
	 */	
	protected boolean FullView;
	/**
	 * color shown in the demo field.
	 */	
	protected Color ShowingColor;
	/**
	 * Indicator for null color
	 */	
	private boolean IsNull;
	/**
	 * Panel with the colored demo field.
	 */	
	protected JPanel DemoPanel;
	/**
	 * Colored JComponent in the demo panel.
	 */	
	protected JComponent DemoComponent;
	/**
	 * Type of the popup (one of the POPUP_* definitions).
	 */	
	private int CurrentPopupType;

	/**
	 * Callback mechanism for changes. Getting called when a content changes.
	 */
	DAC ChangedCallback = new DAC();


	/**
	 * Creates an InputColorField with the given initial color.
	 */
	public InputColorField(Color c)
	{
		// Chains to the no-argument constructor first so the demo component exists before setText
		// recolors it. Only red, green and blue are copied, so any alpha in c is dropped, and a
		// null c throws NullPointerException here because this path has no catch.
		this();
		ShowingColor = new Color(c.getRed(),c.getGreen(),c.getBlue());
		setText(UTIL_.CreateTextFromColor(ShowingColor));
		IsNull = false;
	}
	
	/**
	 * Creates an InputColorField with no initial color.
	 */
	public InputColorField()
	{
		// DemoPanel and DemoComponent stay null until later in this constructor, which is why the
		// error paths of setText and focusLost check them for null.
		super("",20,11);
		// ChangedCallback is a field initializer, so it already exists when this listener is
		// attached; from here on every document edit reaches it.
		getDocument().addDocumentListener(new DocumentAdapter(ChangedCallback));
		setColumns(11);
		ShowingColor = null;
		IsNull = true;
		FullView = false;
		DemoPanel = new JPanel(new BorderLayout());
		DemoPanel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black,1));
		// The demo is a MetalTextField so that its background and foreground carry the color
		// swatch.
		DemoComponent = new MetalTextField();
		DemoPanel.add(DemoComponent,BorderLayout.CENTER);
		// Moving or resizing re-anchors an open popup, and hiding the field closes it.
		addComponentListener(new ComponentAdapter()
		{
			public void componentMoved(ComponentEvent e)
			{	InputColorField.this.componentMovedOrResized(e); }
			public void componentResized(ComponentEvent e)
			{	InputColorField.this.componentMovedOrResized(e); }
			public void componentHidden(ComponentEvent e)
			{	InputColorField.this.hidden(e); }	
			public void componentShown(ComponentEvent e)
			{	InputColorField.this.shown(e); }
		});
		addMouseListener(new java.awt.event.MouseAdapter() 
		{
			public void mouseClicked(java.awt.event.MouseEvent e) 
			{
				// A double click toggles the popup, using FullView to tell whether it is currently
				// showing.
				if (e.getClickCount() == 2)
				{
					if (FullView) hidePopup();
					else showPopup();
				}
			}
		});
		// 0 is POPUP_NO, so no popup exists until setPopupType is called; every popup method
		// checks the type before touching CoCo.
		CurrentPopupType = POPUP_NO;
		FullView = false;	
	}
	
	/**
	 * Specifies a certain type of popup for to sepcify a color.
	 * @param   type  one of the POPUP_* definitions.
	 */	
	public void setPopupType(int type)
	{
		// The type is stored at once, but the popup is built in a Runnable handed to
		// SwingHelper.RunOnEventDispatchThread. Any other type leaves an existing CoCo in place
		// but unused, since all popup methods check CurrentPopupType first.
		CurrentPopupType = type;
		Runnable r = new Runnable()
		{
			public void run()
			{
				if (CurrentPopupType==POPUP_ColorInputPanel)
				{
					CoCo = new PopupColorInputPanel(InputColorField.this);
					CoCo.pack();
				}
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	

	/**
	 * Registers a JPanel of which the JColorChooser should be created in.
	 * @param	colorchooserholder	The panel to be filled with instance
	 *								of JColorChooser.
	 */
	public static void RegisterColorChooserHolderPanel(final JPanel colorchooserholder)
	{
		// Builds the one shared chooser and puts it in the given panel, replacing whatever the
		// panel held. Calling this again replaces the static chooser, so only the newest one is
		// wired to fields.
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					// Waits 200 ms before building the chooser; an interrupt is swallowed and
					// building continues at once.
					Thread.currentThread().sleep(200);
				}
				catch (InterruptedException e) {}
				final JColorChooser chooser = new JColorChooser();
				// A chooser change reaches a field only when a chooser is registered and a field
				// is active. The field's ChangedCallback is disabled around setColor, so the
				// resulting text change does not push the color back into the chooser.
				chooser.getSelectionModel().addChangeListener(new ChangeListener()
				{
				  public void stateChanged(ChangeEvent e)
				  {
				   if (IsColorChooserActivated() && GetActiveField().ChangedCallback.isEnabled())
				   {
							GetActiveField().ChangedCallback.setEnabled(false);
					GetActiveField().setColor(ColorChooser.getColor());
							GetActiveField().ChangedCallback.setEnabled(true);
				   }
				  }
				});
				SetColorChooser(chooser);
				colorchooserholder.removeAll();
				colorchooserholder.setLayout(new BorderLayout());
				colorchooserholder.add(new JScrollPane(GetColorChooser()), BorderLayout.CENTER);
				colorchooserholder.revalidate();
				colorchooserholder.repaint();
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	

	/**
	 * @return  the static jcolorchooser object for colors.
	 */	
	public static synchronized JColorChooser GetColorChooser()
	{
		return ColorChooser;
	}
	

	/**
	 * These static accessors synchronize on the class, so reads and writes of the chooser and the
	 * active field are serialized.
	 */
	private static synchronized void SetColorChooser(JColorChooser chooser)
	{
		 ColorChooser = chooser;
	}

	private static synchronized void SetActiveField(InputColorField icf)
	{
		 ActiveField = icf;
	}
	
	private static synchronized InputColorField GetActiveField()
	{
		 return ActiveField;
	}
	

	private static synchronized boolean IsColorChooserActivated()
	{
		// True only once a chooser has been registered and some field has gained focus since the
		// last initWithColor.
		boolean ok = (GetColorChooser() != null) && (GetActiveField() != null);
		return ok;	
	}
   

   /** 
	* @return The small panel, holding a demo component with the
	*	specified color as background
	*/
   public JPanel getDemoPanel()
   {  return DemoPanel; }	
	

   /** 
	* Updates the UI of this field, the popup and the color chooser.
	*/
	public void updateUI()
   {
	   super.updateUI();
	   // The popup and the shared chooser are refreshed as well. If no chooser has been
	   // registered, the null access throws and is ignored.
	   if (CoCo!=null) SwingUtilities.updateComponentTreeUI(CoCo);
	   try
		{
		  ColorChooser.revalidate();
		  ColorChooser.repaint();
		}
		catch (Exception e) {}
   }


	/** 
	* Updates the color the InputColorField has.
	*/
	public void setColor(Color c)
	{
	   // Copies c's red, green and blue, recolors the demo and writes the matching text. That text
	   // runs through setText and the document callback as well. A null c fails on getRed, so the
	   // demo turns red and the text and ShowingColor are left unchanged.
	   try
		{
			ShowingColor = new Color(c.getRed(),c.getGreen(),c.getBlue());
			DemoComponent.setBackground(ShowingColor);
			DemoComponent.setForeground(ShowingColor);
			setText(UTIL_.CreateTextFromColor(ShowingColor));
			IsNull = false;
		} 
		catch (Exception e) 
		{
			DemoComponent.setBackground(Color.red);
			DemoComponent.setForeground(Color.red);
		}
	}
	
	/** 
	* Inits the color of this InputColorField.
	* The flipflop can be avoided when changing it.
	*/	
	public void initWithColor(String colorstr)
	{
		// The string is parsed here, outside the try block of the Color overload.
		Color c = UTIL_.CreateColorFromText(colorstr);
		initWithColor(c);
	}
	
		
	/** 
	* Inits the color of this InputColorField.
	* The flipflop can be avoided when changing it.
	*/	
	public void initWithColor(Color c)
	{
	   // Clearing the active field detaches the shared chooser, and disabling ChangedCallback
	   // keeps the text change from reaching it. The popup fields are still refreshed, because
	   // that branch of the callback ignores the enabled flag.
	   SetActiveField(null);
		ChangedCallback.setEnabled(false);
		try
		{
			ShowingColor = new Color(c.getRed(),c.getGreen(),c.getBlue());
			DemoComponent.setBackground(ShowingColor);
			DemoComponent.setForeground(ShowingColor);
			setText(UTIL_.CreateTextFromColor(ShowingColor));
			IsNull = false;
		} 
		catch (Exception e) 
		{
			DemoComponent.setBackground(Color.red);
			DemoComponent.setForeground(Color.red);
		}
		ChangedCallback.setEnabled(true);
	}
	
	
	/**
	* Gets the text string from this JComponent.
	* @return The color text of the field.
	*/
	public String getText()
	{  return super.getText(); }


	/**
	* Sets the text string from this JComponent.
	* Updates the demo component with the color the text describes.
	*/
	public void setText(String colorstr)
	{
		// Every text assignment, including those from setColor and initWithColor, recolors the
		// demo from the parsed text. On a parse failure the demo turns red, but the raw text is
		// still stored. Copying colorstr first means a null argument throws immediately.
		String s;
		s = new String(colorstr);
		try
		{
			ShowingColor = UTIL_.CreateColorFromText(colorstr);
			DemoComponent.setBackground(ShowingColor);
			DemoComponent.setForeground(ShowingColor);
			IsNull = false;
		} 
		catch (Exception e) 
		{
			if  (DemoPanel != null && DemoComponent != null)
			{
				DemoComponent.setBackground(Color.red);
				DemoComponent.setForeground(Color.red);
			}
		}
		super.setText(s);
	}
	
	/**
	 * getTheText and setTheText are plain aliases for getText and setText.
	 */
	public String getTheText()
	{
		String s;
		s = getText();
		return s;
	}
	
	public void setTheText(String text)
	{
		setText(text);
	}
	
	
	/**
	* @return The current color of the InputColorField.
	*/
	public Color getColor()
	{  return ShowingColor; }	


   /** 
	* Shows an additional popup that lets the user enter a color.
	* This will only be done if the field is visible and editable.
	*/
	public void showPopup()
	{
		// Needs CoCo to have been built by setPopupType(POPUP_ColorInputPanel). The popup is
		// loaded with the current color before it is shown, under the AWT tree lock, which
		// hidePopup and refreshPopup also take.
		if (CurrentPopupType == POPUP_ColorInputPanel)
		{
			if (isVisible() && isEditableState())
			{
				synchronized (getTreeLock())
				{
					// an empty field has no colour to load
					if (ShowingColor != null) CoCo.updateGUI(ShowingColor);
					CoCo.showIt(this);				
					FullView = true;	
				}
		}
	}
	}	
   
	
	/** 
	* Hides the popup.
	*/
	public void hidePopup()
	{
		if (CurrentPopupType == POPUP_ColorInputPanel)
		{
			synchronized (getTreeLock())
			{
				// A field that is not editable closes only a popup that is open.
				if (FullView || isEditableState()) 
				{
					CoCo.hideIt();
					FullView = false;
				}
			}
		}
	}

	
	/**
	* Refresh the popup.
	*/
	public void updatePopup()
	{
		// Refreshes only the popup's contents, and only while it is showing; refreshPopup handles
		// its position.
		if (CurrentPopupType == POPUP_ColorInputPanel)
		{
			if (FullView) 
			{
				CoCo.updateGUI(ShowingColor);
			}
		}
	}	

	
	/**
	* Refresh the popup.
	* Hides and shows the popup.
	*/
	public void refreshPopup()
	{
		// Hiding and re-showing re-anchors an open popup to the field's new bounds; a closed popup
		// stays closed.
		if (CurrentPopupType == POPUP_ColorInputPanel)
		{
			if (isVisible() && isEditableState())
			{
				synchronized (getTreeLock())
				{
					if (FullView)
					{
						CoCo.hideIt();
						CoCo.showIt(InputColorField.this);
					}
				}
			}
		}
	}

	/**
	* Reaction on resizing or moving the InputColorField.
	*/
	public void componentMovedOrResized(ComponentEvent e)
	{
		refreshPopup();
	}

	private void hidden(ComponentEvent e)
	{
		if (FullView) {hidePopup();}
	}

	private void shown(ComponentEvent e)
	{
	}
					
	/**
	 * Reaction for focusGained event.
	 * Colors the demo component, shows the popup and passes the color
	 * to the color chooser.
	 */	
	public void focusGained(FocusEvent e)
	{
	   // This field becomes the active field first, so chooser changes from now on land here.
	   SetActiveField(this);
		boolean empty = true;
		try
		{
			// An empty field shows the NOT_KNOWN_COLOR gray rather than the last ShowingColor; any
			// exception while coloring is ignored.
			if (!isEmpty())
			{
				empty = false;
				DemoComponent.setBackground(ShowingColor);
				DemoComponent.setForeground(ShowingColor);
			}
			else 
			{
				DemoComponent.setBackground(NOT_KNOWN_COLOR);
				DemoComponent.setForeground(NOT_KNOWN_COLOR);
			}
		} catch (Exception ex) {}
		showPopup();
		// The chooser is synced only for non-empty text, so an empty field leaves the chooser on
		// its previous color.
		if (IsColorChooserActivated() && !empty) 
		{
			JColorChooser chooser = GetColorChooser();
			chooser.setColor(ShowingColor);
		}
		super.focusGained(e);
	}
	
	
   /**
	* Reaction for focusLost event. 
	* Updates the ShowingColor according to the input text (ask for empty inputfield 
	* and converting to color is protected) and hides the popup.
	*/
	public void focusLost(java.awt.event.FocusEvent e)
	{
		// Reparses the text and applies it through setColor, so the stored text becomes the
		// UTIL_.CreateTextFromColor form of the parsed color. A parse failure paints the demo red
		// and keeps the text as typed. The active field is not cleared, so the chooser keeps
		// writing into this field until another field gains focus or initWithColor runs.
		if (!isEmpty())
		{
			try
			{
				ShowingColor = UTIL_.CreateColorFromText(getText());
				setColor(ShowingColor);
			} 
			catch (Exception ex) 
			{
				if  (DemoPanel != null && DemoComponent != null)
				{
					DemoComponent.setBackground(Color.red);
					DemoComponent.setForeground(Color.red);
				}
			}
		}
		super.focusLost(e);
		// the focus going into the popup's R, G, B fields leaves it open
		Component to = e.getOppositeComponent();
		if (to == null || !SwingUtilities.isDescendingFrom(to, CoCo))
	  		hidePopup();
	}


	/**
	 * Asks if the String is a valid color.
	 * @return True, if the content of the field is correct. It checks
	 *			only the standard.
	 */
	public boolean isValidContent()
	{
		// Empty text counts as valid, and only text whose parse throws is invalid. A successful
		// parse overwrites ShowingColor without recoloring the demo.
		boolean retval = true;
		if (!isEmpty())
		{
			try
			{
				ShowingColor = UTIL_.CreateColorFromText(getText());
			} 
			catch (Exception ex) 
			{
				retval = false;
			}
		}
		return retval;
	}


	
	
	//***********************************************************************************
	//****************   Inner Class   **************************************************
	//***********************************************************************************
	class DAC implements Callback
	{
	   
		/**
		 * IsEnabled gates only the push into the shared chooser; the demo and popup updates run
		 * whether it is set or not.
		 */
		boolean IsEnabled;
		
	   DAC()
		{
		   setEnabled(true);
		}

		public synchronized boolean isEnabled()
		{  return IsEnabled; } 
		 
		public synchronized void setEnabled(boolean enabled)
		{  IsEnabled = enabled; } 


		public void callback(int flag, String msg) { }
		public void callback(int flag, String msg,Object obj)
		{
		   // Reparses the whole text on every edit; text that is no colour (yet) paints the demo red
		   // and is not passed on.
		   Color c = Color.red;
		   try { c = UTIL_.CreateColorFromText(getText()); }
		   catch (Exception e) { msg = null; }
			DemoComponent.setBackground(c);
			DemoComponent.setForeground(c);
			if (msg == null || isEmpty()) return;
			if (CurrentPopupType == POPUP_ColorInputPanel)
			{
				try
				{
					// The popup's own document callback is disabled while its red, green and blue
					// fields are set, so these edits do not fire it; any exception here is
					// ignored.
					CoCo.DocuCallback.setEnabled(false);
					// A popup field the user is typing in already holds its value (and may not be
					// changed during its own notification), so only differing fields are set.
					if (!CoCo.Red.getText().equals(c.getRed()+"")) CoCo.Red.setText(c.getRed()+"");
					if (!CoCo.Green.getText().equals(c.getGreen()+"")) CoCo.Green.setText(c.getGreen()+"");
					if (!CoCo.Blue.getText().equals(c.getBlue()+"")) CoCo.Blue.setText(c.getBlue()+"");
					CoCo.DocuCallback.setEnabled(true);
				} 
				catch (Exception e) {}
			}
			else if (IsColorChooserActivated() && !isEmpty() && isEnabled()) 
			{
				setEnabled(false);
				try { GetColorChooser().setColor(c); }
				finally { setEnabled(true); }
			}
		}
	}


	/**
	 * TextField to show a background in a different color.
	 */	
	public class MetalTextField extends JTextField
	{
		public MetalTextField()
		{
			super();
			setOpaque(true);
		}	
		
		public void updateUI()
		{
		   // Always installs the Metal text field UI, whatever look and feel is current, so a
		   // look-and-feel change leaves the demo on Metal.
		   ComponentUI ui = javax.swing.plaf.metal.MetalTextFieldUI.createUI(this);
			setUI(ui);
		}
	}
}
