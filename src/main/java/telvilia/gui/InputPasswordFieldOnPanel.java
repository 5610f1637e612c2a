/*
 * Puts a password field and a button side by side in a panel. The button opens or closes a popup
 * that holds an on-screen mouse keyboard. FullView records whether the popup is open and is
 * changed under the AWT tree lock. ShowedCount and AlwaysMix decide whether the keyboard is mixed
 * before each showing after the first. Moving or resizing the panel reshows the popup, hiding the
 * panel closes it, and losing focus to anything but the button closes it after a short delay. Most
 * text, selection, focus and listener calls go to the inner field, and create sets the echo
 * character and crypt type from parsed XML properties.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telvilia.dat.InputManager;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/** The  secure password input field with revealable popup-panel on the desired location
 */
public class InputPasswordFieldOnPanel extends JPanel implements InputField, ComponentOnPanel,InputFieldComponent,LanguageDependentComponent
{
	/**
	 * The inner field that holds the password; getRealComponent, focus requests and most listeners
	 * are redirected here.
	 */
	protected telvilia.gui.InputPasswordField PasswordField;
	/**
	 * Focus moving from the field to this button is excluded from the focus-lost close, so the
	 * button's own action decides the popup state.
	 */
	protected Button Button;
	/**
	 * Never assigned in the shown code, so setOpaque checks it for null.
	 */
	protected JPanel LinePanel;
	
	/**
	 * True while the popup is shown; showPopup sets it, while hidePopup and initPopup clear it.
	 */
	protected boolean FullView;
	
	protected PopupPanel PasswordPopup;
	protected MouseKeyboardPanel MouseKeyboard;
	
	/**
	 * Copy of the last non-null size given to setPreferredSize; null means the layout's own
	 * preferred size is used.
	 */
	protected Dimension PreferredSize;
	
	/**
	 * When true, the keyboard is mixed before every showing except the first.
	 */
	protected boolean AlwaysMix=true;
	/**
	 * Number of times showPopup has opened the popup; zero keeps the first showing unmixed.
	 */
	protected int ShowedCount=0;
	

	/** Constructs the empty input field with 20 columns.
	 */
	public InputPasswordFieldOnPanel()
	{
		this(20);
	}
	
	/** Constructs the empty input field with desired number of columns
	 * @param col the desired number of columns
	 */
	public InputPasswordFieldOnPanel(int col)
	{
		// Uses the same value for the total and the visible columns.
		this(col,col);
	}
	
	public InputPasswordFieldOnPanel(int col,int visiblecols)
	{
		super(new BorderLayout());
		
		PasswordField=new InputPasswordField(col,visiblecols);
		PasswordField.addFocusListener
			(
				new FocusAdapter()
				 {
				 	public void focusLost(FocusEvent e)
				 	{
				 		// The runnable sleeps 100 ms on the event thread before checking FullView,
				 		// so it sees the popup state after the focus change has been handled.
				 		Runnable r=new Runnable()
						{
				 			public void run()
				 			{
				 				// small delay
				 				UTIL_.LittleSleep(100);
				 				if(FullView)hidePopup();
				 			}
				 		};
				 		// When focus goes to the button, nothing is queued, so a button press is
				 		// not followed by a second, delayed close.
				 		if(e.getOppositeComponent()!=Button)SwingUtilities.invokeLater(r);
				 	}
				 }
			);
		
		String imagefilename = "telvilia/medias/images/gui/MouseKeyboardPanel/mouskeynew01.gif";
		// The same resource name is also stored on the button as its normal icon name.
		URL url=IconMage.GetIconMage().getIconResource(imagefilename);
		ImageIcon imageicon=new ImageIcon(url);
		
		Button=new Button(imageicon);
		Button.setNormalIconResourceName(imagefilename);
		Button.setToolTipText(AppAssistant.Translate("virtuális billentyűzet megjelenítése"));
		Button.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Opening returns focus to the field so typing continues and a later focus
						// loss can close the popup; a second press closes it.
						if(!FullView){
							showPopup();
							// cursor back to password field
							PasswordField.requestFocus();
						}
						else
						{
							hidePopup();
						}
					}
				}
		);
		
		// Creates MouseKeyboard and PasswordPopup, which setTitleText, updateOnLanguageChange and
		// the popup methods all dereference.
		initPopup();
		
		setLayout(new BorderLayout(10,0));
		add(PasswordField,BorderLayout.CENTER);
		add(Button,BorderLayout.EAST);
	}

	public void setAlwaysMix(boolean always){AlwaysMix=always;}
	public boolean getAlwaysMix(){return AlwaysMix;}
	
	public void setTitleText(String titletext){MouseKeyboard.setTitleText(titletext);} 
	
	/** Initialize or re-initialize popup and listeners
	 */
	protected void initPopup()
	{
		// Popup
		
		PasswordPopup=new PopupPanel();
		// The keyboard is given this panel when it is built.
		MouseKeyboard=new MouseKeyboardPanel(this);
		
		// These listeners reshow the popup after a move or resize and close it when the panel is
		// hidden.
		addComponentListener
		(
			new ComponentAdapter()
			{ 
				public void componentMoved(ComponentEvent e)
				{
					InputPasswordFieldOnPanel.this.componentMovedOrResized(e);
				}
				public void componentResized(ComponentEvent e)
				{
					InputPasswordFieldOnPanel.this.componentMovedOrResized(e);
				}
				public void componentHidden(ComponentEvent e)
				{
					InputPasswordFieldOnPanel.this.hidden(e);
				}
				public void componentShown(ComponentEvent e)
				{
					InputPasswordFieldOnPanel.this.shown(e);
				}
			}
		);
		
		PasswordPopup.add(MouseKeyboard,BorderLayout.CENTER);
		PasswordPopup.pack();
		
		// The popup starts closed; ShowedCount is not reset here.
		FullView=false;
	}
    
    
	
	/** Update UI
	 */
	public void updateUI()
	{
		super.updateUI();
		// The JPanel super constructor calls updateUI before initPopup has run, when PasswordPopup
		// is still null.
		if(PasswordPopup!=null)
		{
			// The keyboard is rebuilt so it picks up the new look and feel, then the popup is
			// repacked to fit it.
			MouseKeyboard=new MouseKeyboardPanel(this);
			PasswordPopup.removeAll();
			PasswordPopup.add(MouseKeyboard,BorderLayout.CENTER);
			PasswordPopup.pack();
		}
	}
	
	public void showPopup()
	{
		// Does nothing while the panel is invisible or read-only.
		if(isVisible()&&isEditableState())
		{
			synchronized(getTreeLock())
			{
				// Example: with AlwaysMix true, the first call (ShowedCount 0) shows the keyboard
				// as it is, and the second and later calls mix it first.
				if(ShowedCount!=0&&AlwaysMix)MouseKeyboard.mix();
				// The popup is given the inner field, not this panel.
				PasswordPopup.showIt(PasswordField);
				FullView=true;	
				ShowedCount++;
			}
		}
	}
	
	public void hidePopup()
	{
		synchronized(getTreeLock())
		{
			// A read-only field with no open popup leaves the popup and FullView untouched, while
			// a popup opened when the field was editable is still closed.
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
		// Hiding and reshowing makes the popup follow the field after a move or resize; the
		// keyboard is not mixed and ShowedCount is unchanged.
		if(isVisible()&&isEditableState())
		{
			synchronized(getTreeLock())
			{
				if(FullView)
				{
					PasswordPopup.hideIt();
					PasswordPopup.showIt(PasswordField);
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
		// Checking FullView first leaves a popup that was never opened untouched.
		if(FullView)hidePopup();
	}
	
	private void shown(ComponentEvent e)
	{
		
	}
	
	
	public void setPreferredSize(Dimension d)
	{
		// Null is ignored and any earlier size stays; a non-null size is copied, so later changes
		// by the caller do not affect it.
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
		MouseKeyboard.updateOnLanguageChange();
		// Re-translates the button tooltip with the same key the constructor uses, after the
		// keyboard has updated its own texts.
		Button.setToolTipText(AppAssistant.Translate("virtuális billentyűzet megjelenítése"));
	}
	
	// InputFieldComponent interface : begin
		
	
	public void setEchoChar(String echochar)
	{
		PasswordField.setEchoChar(echochar);
	}
	
	public String getEchoChar()
	{
		return PasswordField.getEchoChar();
	}

	public void setCryptType(String crypttype)
	{
		PasswordField.setCryptType(crypttype);
	}
	
	public String getCryptType()
	{
		return PasswordField.getCryptType();
	}

	
	public InputField create(String xml,JDBC database,VisualField visualField,InputManager im)throws SqlException
	{
		Properties props=SqlUtils.ParseIntoProperties(xml);
		
		// Missing keys fall back to an asterisk echo character and the base64 crypt type;
		// database, visualField and im are not used.
		String echochar=props.getProperty("EchoChar","*");
		String crypttype=props.getProperty("CryptType","base64");
		
		setEchoChar(echochar);
		setCryptType(crypttype);
		
		// Returns this same instance, now configured, rather than a new field.
		return this;
	}
	
	// InputFieldComponent interface : end
	
	// InputField interface
	
	// Võ javadoc for this method - see the interface declaration
	public char[] getEncodedPassword()
	{
		return PasswordField.getEncodedPassword();
	}
	
	// Võ javadoc for this method - see the interface declaration
	public char[] getDecodedPassword()
	{
		return PasswordField.getDecodedPassword();
	}
	
	public String getText()
	{
		return PasswordField.getText();
	}
	
	public String getTheText()
	{
		return PasswordField.getTheText();
	}
	
	public void setText(String text)
	{
		PasswordField.setText(text);
	}
	
	public void setTheText(String text)
	{
		PasswordField.setTheText(text);
	}
	
	public Component getRealComponent()
	{
		// Callers get the inner field, not this panel.
		return PasswordField;
	}
	
	public void selectAll()
	{
		PasswordField.selectAll();
	}
	
	public String getSelectedText()
	{
		return PasswordField.getSelectedText();
	}
	
	public int getSelectionStart()
	{
		return PasswordField.getSelectionStart();
	}
	
	public int getSelectionEnd()
	{
		return PasswordField.getSelectionEnd();
	}
	
	public void select(int selStart, int selEnd)
	{
		PasswordField.select(selStart, selEnd);
	}
	
	public void setCaretPosition(int pos)
	{
		PasswordField.setCaretPosition(pos);
	}
	
	public void setToolTipText(String tooltiptext)
	{
		PasswordField.setToolTipText(tooltiptext);
	}
	
	public String getToolTipText()
	{
		return PasswordField.getToolTipText();
	}
	
	public void setName(String name)
	{
		PasswordField.setName(name);
	}
	
	public String getName()
	{
		// Returned when the inner field is null or its getName throws.
		String name="InputPasswordFieldOnPanel";
		try
		{
			name=PasswordField.getName();
		}
		catch(Throwable t)
		{
			// ignore
		}
		return name;
	}
	
	// Võ javadoc for this method - see the interface declaration
	public void setEditable(boolean flag)
	{
		// see related method
		setEditableState(flag);
	}
	
	// Võ javadoc for this method - see the interface declaration
	public void setEditableState(boolean flag)
	{
		// see invoked method
		PasswordField.setEditableState(flag);
	}
	// Võ javadoc for this method - see the interface declaration
	public boolean isEditableState()
	{
		return PasswordField.isEditableState();
	}
	
	public void setEnabled(boolean cond)
	{
		PasswordField.setEnabled(cond);
		Button.setEnabled(cond);
		// After the field and the button are enabled or disabled, an open popup is closed.
		hidePopup();
	}
	
	public void addFocusListener(FocusListener l)
	{
		// PasswordField is null while the JPanel super constructor runs, so listeners added then
		// stay on the panel itself.
		if(PasswordField==null){
			super.addFocusListener(l);
		}else{
			PasswordField.addFocusListener(l);
		}
	}
	
	// Simple tunneling to the password field
	public void addActionListener(ActionListener l)
	{
		// Listeners added while PasswordField is null are not registered anywhere.
		if(PasswordField!=null)PasswordField.addActionListener(l);
	}
	
	// Simple tunneling to the password field
	public void addKeyListener(KeyListener l)
	{
		if(PasswordField!=null)PasswordField.addKeyListener(l);
	}
	
	
	public void setFont(Font font)
	{
		super.setFont(font);
		// The null check covers calls made from the super constructor before the field exists.
		if(PasswordField!=null)PasswordField.setFont(font);
	}
	
	public void enableDefaultColors(boolean flag)
	{
		PasswordField.enableDefaultColors(flag);
	}
	
	public void enableFocusChangeColoring(boolean flag)
	{
		PasswordField.enableFocusChangeColoring(flag);
	}
	
	public Component getNextFocusableComponent()
	{
		return PasswordField.getNextFocusableComponent();
	}
	
	// see super class method
	public void requestFocus()
	{
		PasswordField.requestFocus();
	}
	
	// see super class method
	public boolean requestFocusInWindow()
	{
		return PasswordField.requestFocusInWindow();
	}
	
	// see super class method
	public void grabFocus()
	{
		PasswordField.grabFocus();
	}
	
	// see super class method
	public void transferFocus()
	{
		PasswordField.transferFocus();
	}
	
	public boolean isFocused()
	{
		return PasswordField.isFocused();
	}
	
	public boolean isEmpty()
	{
		return PasswordField.isEmpty();
	}
	
	public void setFocusReceivingEnabled(boolean enabled)
	{
		PasswordField.setFocusReceivingEnabled(enabled);
	}
	
	public boolean isValidContent()
	{
		return PasswordField.isValidContent();
	}
	
	public boolean is_FullView()
	{
		boolean fullview=false;
		// Reads under the same tree lock that showPopup and hidePopup hold while changing
		// FullView.
		synchronized(getTreeLock())
		{
			fullview=FullView;	
		}
		return fullview;
	}
	
	public void set_FullView(boolean fullview)
	{
		// Changes only the flag; the popup itself is neither shown nor hidden.
		synchronized(getTreeLock())
		{
			FullView=fullview;
		}
	}
	
	// Tunneling: mouse listeners go to the password field
	public void addMouseListener(MouseListener ml)
	{
		// There is no null check here, so PasswordField must already be set.
		PasswordField.addMouseListener(ml);
	}
	
	public Dimension getPopupSize()
	{
		// The size the popup takes, based on the packed keyboard.
		return PasswordPopup.getPreferredSize();
	}
	
	// LinePanel may be null
	public void setOpaque(boolean opaque)
	{
		super.setOpaque(opaque);
		if(LinePanel!=null)LinePanel.setOpaque(opaque);
	}
}
