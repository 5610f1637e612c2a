/*
 * Wraps a word-wrapping JTextArea in a scroll pane and forwards text, selection, focus, name and
 * enabled calls to it, recoloring and bolding it as focus, editability and enabled state change.
 * The static colors and font are read from a fresh JTextField when the class loads and again on
 * every UI update, so a look-and-feel change reaches every instance. activateFullScreenEditing
 * adds read and write popup menus and Alt+arrow keys. F then copies the text into a second
 * InputTextArea inside one shared modal dialog and writes it back when the close button is
 * pressed. AL carries out the menu commands, MA picks the menu by editable state, and JTA
 * reapplies the state colors after its own UI update.
 */
package telvilia.gui;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

public class InputTextArea
extends JPanel
implements InputField,
		   ComponentOnPanel
{
	/**
	 * Default x and y handed by the no-argument constructor to the sizing constructor; both are
	 * non-negative, so that path always builds its scroll pane with GUI_.CreateScrollPane.
	 */
	protected static final int X_PERCENT = 40;
	protected static final int Y_PERCENT = 20;

	/**
	 * Written by the focus handlers through setIsFocused and read through isFocused, both under
	 * Lock; JTA.updateUI reads it to choose between the focused and not-focused colors.
	 */
	protected boolean IsFocused = false;
	/**
	 * EmptyForbidden and DescText are protected and only read in this class; together they decide
	 * which wait message TextArea_focusGained shows for an editable field.
	 */
	protected boolean EmptyForbidden = false;
	protected String DescText = null; //mezo neve, ha kotelezo kitolteni
	/**
	 * Returned by both isFocusable and isFocusTraversable, so it alone decides whether the panel
	 * reports itself as focusable.
	 */
	protected boolean IsFocusReceivingEnabled = true;
	/**
	 * When false, the focus handlers paint an editable field with the GUI_ FLIP_STARTED pair
	 * instead of the focused or not-focused pair; setEditableState always sets it back to true.
	 */
	protected boolean IsDefaultColors = true;
	protected boolean IsFocusColoring = true;
	protected boolean IsFocusBolding = true;
	/**
	 * Source of isEditableState, which selects the color set, the write or read popup in MA, and
	 * whether paste and cut are enabled.
	 */
	protected boolean EditableState = true;
	protected JTextArea TextArea = null;
	protected AppAssistant Ass = null;

	protected String Title = null;
	/**
	 * Both menus stay null until activateFullScreenEditing_ runs, which is why updateUI checks
	 * them before updating.
	 */
	protected PopupMenu WritePopup;
	protected PopupMenu ReadPopup;

	/**
	 * Static, so one modal dialog is shared by every instance: it is created on the first
	 * full-screen request, never set back to null, and its content is replaced on each later
	 * request.
	 */
	private static boolean DialogReady = false;
	private static JDialog Dialog = null;
	protected JScrollPane ScrollPanel;
	private boolean IsFullSelEnabled = true;
	/**
	 * UndoManager returned by GUI_.ActivateUndoRedo for TextArea; AL performs undo and redo on it,
	 * and ActualizeEnrichedPopup enables those items from its canUndo and canRedo.
	 */
	private UndoManager Undo = null;

	/**
	 * Guards IsFocused only; no other field is read or written under it.
	 */
	private Object Lock = new Object();

	/**
	 * These eight start from GUI_ values, but forUpdateUI overwrites all of them, so the GUI_
	 * values hold only until it has run.
	 */
	protected static Color FG_NOTFOCUSED = GUI_.FG_NOTFOCUSED;
	protected static Color BG_NOTFOCUSED = GUI_.BG_NOTFOCUSED;
	protected static Color FG_FOCUSED = GUI_.FG_FOCUSED;
	protected static Color BG_FOCUSED = GUI_.BG_FOCUSED;
	
	protected static Color FG_FOCUSED_NOT_EDITABLE = GUI_.FG_FOCUSED_NOT_EDITABLE;
	protected static Color BG_FOCUSED_NOT_EDITABLE = GUI_.BG_FOCUSED_NOT_EDITABLE;
	protected static Color FG_DISABLED = GUI_.FG_DISABLED;
	protected static Color BG_DISABLED = GUI_.BG_DISABLED;
	
	/**
	 * Set only by forUpdateUI from a plain JTextField: the two colors are used whenever focus
	 * coloring is off, and ORIG_FONT supplies the style restored on focus loss and the font JTA
	 * resets to.
	 */
	protected static Color BG_COLOR; //defaultra
	protected static Color FG_COLOR;
	protected static Font ORIG_FONT;

	/**
	 * Java runs static initializers in text order, so this block comes after the color fields and
	 * its assignments are not overwritten by their GUI_ initial values.
	 */
	static
	{
		forUpdateUI();
	}

	public InputTextArea()
	{
		// Passes X_PERCENT and Y_PERCENT, 40 and 20, so the scroll pane is built by
		// GUI_.CreateScrollPane.
		this(X_PERCENT, Y_PERCENT);
	}

	public InputTextArea(AppAssistant ass, String translatedtitle)
	{
		// this() must run first because the menu setup uses TextArea and Undo; the setup itself
		// goes through SwingHelper.RunOnEventDispatchThread, so Ass and the popups may be set only
		// after that call has run it.
		this();
		activateFullScreenEditing(ass, translatedtitle);
		ass.setAccessibility(this, "Szövegdoboz",
		 "Szövegdoboz teljes képernyős megjelenítéssel",
		 "telvilia.gui.InputTextArea");
	}

	//Constructor(s)

	public InputTextArea(int x, int y)
	{
		// BorderLayout lets the scroll pane added at "Center" fill the panel; createTextArea comes
		// first because every later step uses TextArea, and an override of it runs before any
		// subclass field initializers.
		super(new BorderLayout());
		createTextArea();
		//---------------------------
		TextArea.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				// Listeners go on the inner text area, not on the panel, because that is the
				// component that actually receives keyboard focus.
				TextArea_focusGained(e);
			}

			public void focusLost(FocusEvent e)
			{
				TextArea_focusLost(e);
			}
		});
		//---------------------------
		TextArea.setLineWrap(true);
		// Wraps at word boundaries; customizeToEdit later turns line wrapping off for edit-mode
		// areas.
		TextArea.setWrapStyleWord(true);
		//---------------------------
		Undo = GUI_.ActivateUndoRedo(TextArea);
		setRequestFocusEnabled(true);
		//---------------------------
		setFocusReceivingEnabled(true);
		// Start with the not-focused pair, the same pair enableFocusChangeColoring(true) applies.
		TextArea.setForeground(FG_NOTFOCUSED);
		TextArea.setBackground(BG_NOTFOCUSED);
		//---------------------------
		if(x>-1 && y>-1)
			ScrollPanel = GUI_.CreateScrollPane(TextArea, x, y);
		else
			ScrollPanel = SwingHelper.CreateJScrollPane(TextArea);		
		// The scroll pane chosen above comes from GUI_.CreateScrollPane only when x and y are both
		// at least 0 (for example 40 and 20); a -1 in either takes SwingHelper.CreateJScrollPane
		// instead.
		super.add(ScrollPanel, "Center");
	}
	
	public InputTextArea(JScrollPane scrollpane)
	{
		// Same setup as the sizing constructor, but TextArea goes into a scroll pane the caller
		// supplies, which must not be null.
		super(new BorderLayout());
		createTextArea();
		//---------------------------
		TextArea.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				TextArea_focusGained(e);
			}

			public void focusLost(FocusEvent e)
			{
				TextArea_focusLost(e);
			}
		});
		//---------------------------
		TextArea.setLineWrap(true);
		TextArea.setWrapStyleWord(true);
		//---------------------------
		Undo = GUI_.ActivateUndoRedo(TextArea);
		setRequestFocusEnabled(true);
		//---------------------------
		setFocusReceivingEnabled(true);
		TextArea.setForeground(FG_NOTFOCUSED);
		TextArea.setBackground(BG_NOTFOCUSED);
		//---------------------------
		ScrollPanel = scrollpane;
		// setView replaces whatever view the supplied pane held before.
		ScrollPanel.getViewport().setView(TextArea);
		super.add(ScrollPanel, "Center");
	}

	//---------------------------------------------------------------------------
	protected void createTextArea()
	{
		// JTA is used rather than a plain JTextArea so a look-and-feel update reapplies this
		// panel's state colors and font.
		TextArea = new JTA();
	}

	//---------------------------------------------------------------------------

	public void setFullScreenTitle(String translatedtitle)
	{
		// Stores a copy of the title; a null argument throws NullPointerException from the String
		// constructor.
		Title = new String(translatedtitle);
	}

	public void activateFullScreenEditing(AppAssistant ass, 
										  final String translatedtitle)
	{
		// Uses 80 by 80, the same default that F's no-argument constructor uses.
		activateFullScreenEditing(ass, translatedtitle, 80, 80);
	}

	public void activateFullScreenEditing(final AppAssistant ass, 
										  final String translatedtitle, 
										  final int xpercent, 
										  final int ypercent)
	{
		// The setup builds menus and adds listeners, so it is handed to
		// SwingHelper.RunOnEventDispatchThread; the parameters are final so the anonymous Runnable
		// can read them.
		Runnable r = new Runnable()
		{
			public void run()
			{
				activateFullScreenEditing_(ass, translatedtitle, xpercent, ypercent);
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	
	protected void activateFullScreenEditing_(AppAssistant ass, 
											  String translatedtitle, 
											  int xpercent, 
											  int ypercent)
	{
		// F needs Ass for the dialog owner and accessibility, and Title for the dialog title, so
		// full-screen editing works only after this has run.
		Ass = ass;
		Title = new String(translatedtitle);
		//-----------------
		JTextArea jta = TextArea;
		//--------------------
		final AL actionlistener = new AL(jta, Undo);
		final F actionlistenerfullscreen = new F(xpercent, ypercent);
		//Bejegyzesek a menu default fuggo resze ele
		WritePopup = new PopupMenu();
		JMenuItem item1 = new JMenuItem(ass.translateIt("szerkesztés teljes képernyőn"));
		item1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK));
		ass.setAccessibility(item1,
		 "szerkesztés szövegként",
		 "szerkesztés szövegként menüpont",
		 "telvilia.gui.InputTextArea#TextEditPopupMenuItem");
		item1.addActionListener(actionlistenerfullscreen);
		WritePopup.add(item1);
		EnrichMenu(WritePopup, this, actionlistener, Undo, ass);

		// EnrichMenu reads isEditableState now, so both menus get the same undo and redo items. A
		// later editability change does not add or remove them.
		ReadPopup = new PopupMenu();
		JMenuItem item2 = new JMenuItem(ass.translateIt("megtekintés teljes képernyőn"));
		item2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK));
		ass.setAccessibility(item2,
		 "megtekintés szövegként",
		 "megtekintés szövegként menüpont",
		 "telvilia.gui.InputTextArea#TextViewPopupMenuItem");
		item2.addActionListener(actionlistenerfullscreen);
		ReadPopup.add(item2);
		EnrichMenu(ReadPopup, this, actionlistener, Undo, ass);

		//---------------------------
		//Elem felvetele a jta komponensre
		jta.addMouseListener(new MA(jta, this, ReadPopup, WritePopup, Undo));
		// Alt+Left opens full-screen editing, and Alt+Up or Alt+Down grow or shrink the font by 2
		// through do1. Any exception is swallowed so it does not escape into key dispatch.
		jta.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				try
				{
					if(e.getKeyCode()==KeyEvent.VK_LEFT && e.isAltDown())
					{
						// F ignores the event's source and command, so a bare event with TextArea
						// as its source is enough.
						actionlistenerfullscreen.actionPerformed(new ActionEvent(TextArea, 0, ""));
					}
					else
					if(e.getKeyCode()==KeyEvent.VK_UP && e.isAltDown())
					{
						actionlistener.do1("enlarge");
					}
					else
					if(e.getKeyCode()==KeyEvent.VK_DOWN && e.isAltDown())
					{
						actionlistener.do1("diminish");
					}
				}
				catch(Exception exc)
				{}
			}
		});
	}

	/**
	 * Always adds copy, paste, cut and select-all. It adds undo and redo only when an UndoManager
	 * exists and addundo is true, and enlarge and diminish only for an InputTextArea. The action
	 * command strings are what AL.do3 and ActualizeEnrichedPopup compare against, so they must
	 * stay in step.
	 */
	static void EnrichMenu(PopupMenu popupmenu, 
	 					   InputField infi,
						   ActionListener actionlistener, 
						   UndoManager undomanager, 
						   AppAssistant ass)
	{
		JMenuItem item = new JMenuItem(ass.translateIt("másol"));
		// getMenuShortcutKeyMask gives the platform's menu modifier, Ctrl on most systems and
		// Command on macOS.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		item.setActionCommand("copy");
		item.addActionListener(actionlistener);
		popupmenu.add(item);

		item = new JMenuItem(ass.translateIt("beilleszt"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		item.setActionCommand("paste");
		item.addActionListener(actionlistener);
		popupmenu.add(item);

		item = new JMenuItem(ass.translateIt("kivág"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		item.setActionCommand("cut");
		item.addActionListener(actionlistener);
		popupmenu.add(item);

		item = new JMenuItem(ass.translateIt("mindet kiválaszt"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		item.setActionCommand("selectall");
		item.addActionListener(actionlistener);
		popupmenu.add(item);

		// For an InputTextArea, undo depends on its editable state at call time; any
		// InputTextField always gets it; other InputField types never do. Example: the read popup
		// of a view-only area ends with 7 items (full-screen, 4 common, 2 font), an editable one
		// with 9.
		boolean addundo = false;
		if(infi instanceof InputTextArea)
			addundo = infi.isEditableState();
		else
		if(infi instanceof InputTextField)
			addundo = true;
		if(undomanager != null && addundo)
		{
			item = new JMenuItem(ass.translateIt("visszavon"));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			item.setActionCommand("undo");
			item.addActionListener(actionlistener);
			popupmenu.add(item);

			item = new JMenuItem(ass.translateIt("mégis"));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			item.setActionCommand("redo");
			item.addActionListener(actionlistener);
			popupmenu.add(item);
		}

		if(infi instanceof InputTextArea)
		{
			item = new JMenuItem(ass.translateIt("nagyít"));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK));
			item.setActionCommand("enlarge");
			item.addActionListener(actionlistener);
			popupmenu.add(item);

			item = new JMenuItem(ass.translateIt("kicsinyít"));
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK));
			item.setActionCommand("diminish");
			item.addActionListener(actionlistener);
			popupmenu.add(item);
		}
	}

	/**
	 * Rebuilds the modifier of the copy, paste, cut, select-all, undo and redo items from the
	 * current menu shortcut mask and keeps the Alt+arrow items as they are. Every item built in
	 * this class has an accelerator, so getAccelerator is not null for these menus.
	 */
	private void updatePopupMenuAccelerators(PopupMenu popupmenu)
	{
		MenuElement[] elements = popupmenu.getSubElements();
		for(int i=0; i<elements.length; i++)
		{
			if(elements[i] instanceof JMenuItem)
			{
				JMenuItem menuitem = (JMenuItem)elements[i];
				KeyStroke oldkeystroke = menuitem.getAccelerator();
				int keycode = oldkeystroke.getKeyCode();
				if
				(
					keycode==KeyEvent.VK_C ||
					keycode==KeyEvent.VK_V ||
					keycode==KeyEvent.VK_X ||
					keycode==KeyEvent.VK_A ||
					keycode==KeyEvent.VK_Z ||
					keycode==KeyEvent.VK_Y
				)
				{
					KeyStroke newkeystroke = KeyStroke.getKeyStroke(oldkeystroke.getKeyCode(), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
					menuitem.setAccelerator(newkeystroke);
				}
			}
		}
	}
	/**
	 * Called just before a menu is shown. Copy needs a selection, paste needs editability, cut
	 * needs both, select-all is always on, and undo and redo follow the manager. Items with other
	 * commands, such as the full-screen item whose command defaults to its label, are left as they
	 * are. Example: view-only with no selection leaves only select-all and the font items enabled.
	 */
	static void ActualizeEnrichedPopup(PopupMenu popupmenu, 
									   JTextComponent jtc,
									   InputField infi,
									   UndoManager undomanager)
	{
		// isselected is false when UTIL_.Empty reports the selected text empty.
		boolean isselected = !UTIL_.Empty(jtc.getSelectedText());
		int n = popupmenu.getComponentCount();
		for(int i=0; i<n; i++)
		{
			// The cast holds for the menus built here, which contain only JMenuItems.
			JMenuItem item = (JMenuItem)popupmenu.getComponent(i);
			String s = item.getActionCommand();
			if(s.equals("copy"))
				item.setEnabled(isselected);
			else
			if(s.equals("paste"))
				item.setEnabled(infi.isEditableState());
			else
			if(s.equals("cut"))
				item.setEnabled(infi.isEditableState() && isselected);
			else
			if(s.equals("selectall"))
				item.setEnabled(true);
			else
			if(s.equals("undo"))
				item.setEnabled(undomanager.canUndo());
			else
			if(s.equals("redo"))
				item.setEnabled(undomanager.canRedo());
		}
	}

	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	/**
	* Megadja hogy a focusban van-e most a komponens
	* @return boolean IGAZ - fókuszban van, HAMIS - nem.
	*/
	public boolean isFocused()
	{
		// Reads the flag under Lock; if anything throws, false is returned.
		boolean retval = false;
		try
		{
			synchronized(Lock)
			{
				retval = IsFocused;
			}
		}
		catch(Exception e)
		{}
		return retval;
	}

	public void setIsFocused(boolean flag)
	{
		synchronized(Lock)
		{
			IsFocused = flag;
		}
	}

	/**
	* Engedélyezi-e az InputTextArea hogy fókuszt kapjon.
	* @param enabled IGAZ - fókuszt lehessen adni, HAMIS - nem.
	*/
	public void setFocusReceivingEnabled(boolean enabled)
	{
		// Also sets the panel's requestFocusEnabled, so both focus properties change together.
		IsFocusReceivingEnabled = enabled;
		setRequestFocusEnabled(enabled);
	}

	/**
	* Fókuszt lehet-e adni neki.
	* @retval IGAZ - lehet, HAMIS - nem.
	*/
	public boolean isFocusTraversable()
	{
		// Both focus queries return the same flag, which the constructors set to true.
		return IsFocusReceivingEnabled;
	}

	public boolean isFocusable()
	{
		return IsFocusReceivingEnabled;
	}

	/**
	* Visszaadja a tényleges, belső szövegkomponenst.
	*/
	public Component getRealComponent()
	{
		return TextArea;
	}

	public JScrollPane getScrollPane()
	{
		return ScrollPanel;
	}
	
	//-------------------------------------------------------------------
	//-------------------------------------------------------------------

	public void customizeToViewOnly()
	{
		// Runs on the calling thread, unlike customizeToEdit. setEditable(false) also resets to
		// the default not-editable colors.
		setEditable(false);
		enableFocusChangeColoring(false);
		setFullSelectionOnFocusGainedEnabled(false);
	}

	public void customizeToEdit()
	{
		// Besides enabling editing it turns off focus coloring, select-on-focus and line wrap, all
		// through SwingHelper.RunOnEventDispatchThread.
		Runnable r = new Runnable()
		{
			public void run()
			{
				setEditable(true);
				enableFocusChangeColoring(false);
				setFullSelectionOnFocusGainedEnabled(false);
				setLineWrap(false);
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}

	public void setFullSelectionOnFocusGainedEnabled(boolean enabled)
	{
		// Read by TextArea_focusGained, which selects all text only when this is true and the
		// field is not blank.
		IsFullSelEnabled = enabled;
	}

	public boolean getFullSelectionOnFocusGainedEnabled()
	{
		return IsFullSelEnabled;
	}

	//--- Gui Event Handlers --------------------------------------------------

	/**
	* Fókusz kapáskor meghívódó metódus
	* @param e Kiváltó esemény.
	*/
	private void TextArea_focusGained(FocusEvent e)
	{
		// On focus gain: bold the font, set the flag, recolor, show or clear the wait message,
		// then maybe select all. Font.BOLD replaces the whole style, so italic is lost until focus
		// loss restores ORIG_FONT's style.
		if(IsFocusBolding)
		{
			Font oldFont = TextArea.getFont();
			TextArea.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
		}
		setIsFocused(true);
		if(IsFocusColoring)
		{
			// The caret color is reset to the default first, so a GUI_ caret color is applied only
			// when one is set for the current editability.
			TextArea.setCaretColor(null);
			// Editable with default colors gives the focused pair, editable without them gives the
			// FLIP_STARTED pair, and not editable gives the focused-not-editable pair.
			if(isEditableState())
			{
				if(IsDefaultColors)
				{
					TextArea.setForeground(FG_FOCUSED);
					TextArea.setBackground(BG_FOCUSED);
				}
				else
				{
					TextArea.setForeground(GUI_.FG_FLIP_STARTED);
					TextArea.setBackground(GUI_.BG_FLIP_STARTED);
				}
				if(GUI_.COLOR_CaretEditable != null)
					TextArea.setCaretColor(GUI_.COLOR_CaretEditable);
			}
			else
			{
				TextArea.setForeground(FG_FOCUSED_NOT_EDITABLE);
				TextArea.setBackground(BG_FOCUSED_NOT_EDITABLE);
				if(GUI_.COLOR_CaretNotEditable != null)
					TextArea.setCaretColor(GUI_.COLOR_CaretNotEditable);
			}
		}//Bekapcsolva szinezes
		// Only editable fields touch the wait message. A mandatory field shows one, with DescText
		// filled in when it is not empty; any other editable field clears it.
		if(isEditableState()) //Csak ha szerkesztheto allapotban van
		{
			if(EmptyForbidden) //Ha kotelezo
			{ //Kitoltese --> uzenet
				if(UTIL_.Empty(DescText))
					AppAssistant.WaitMessage("Kötelezően kitöltendő !", 10);
				else
				{
					Object[] args = {DescText};
					AppAssistant.WaitMessage("{0} kötelezően kitöltendő !", 10, args);
				}
			}
			else
				AppAssistant.ClearWaitMessage();
		}
		// Whitespace-only text counts as empty through isEmpty, so such a field is not selected.
		if(getFullSelectionOnFocusGainedEnabled() && !isEmpty())
		{
			selectAll();
		}
	}

	/**
	* Fókusz vesztéskor meghívódó metódus
	* @param e Kiváltó esemény.
	*/
	private void TextArea_focusLost(FocusEvent e)
	{
		// Keeps the current name and size and restores only ORIG_FONT's style, so font size
		// changes from enlarge or diminish survive focus changes.
		if(IsFocusBolding)
		{
			Font oldFont = TextArea.getFont();
			TextArea.setFont(new Font(oldFont.getName(), ORIG_FONT.getStyle(), oldFont.getSize()));
		}
		setIsFocused(false);
		if(IsFocusColoring)
		{
			// Not editable keeps the same pair as when focused; FLIP_STARTED colors stay while
			// IsDefaultColors is false.
			if(isEditableState())
			{
				if(IsDefaultColors)
				{
					TextArea.setForeground(FG_NOTFOCUSED);
					TextArea.setBackground(BG_NOTFOCUSED);
				}
				else
				{
					TextArea.setForeground(GUI_.FG_FLIP_STARTED);
					TextArea.setBackground(GUI_.BG_FLIP_STARTED);
				}
			}
			else
			{
				TextArea.setForeground(FG_FOCUSED_NOT_EDITABLE);
				TextArea.setBackground(BG_FOCUSED_NOT_EDITABLE);
			}
			// Resets any caret color set on focus gain.
			TextArea.setCaretColor(null);
		}
	}

	/**
	* Érvényes-e a tartalma (default mindig az)
	* @retval IGAZ - érvényes, HAMIS - nem.
	*/
	public boolean isValidContent()
	{
		// Always true; no check on the content is made here.
		return true;
	}
	/**
	* Szerkeszthető a komponens.
	* @retval IGAZ - szerkeszthető, HAMIS - nem.
	*/
	public boolean isEditableState()
	{
		return EditableState;
	}
	/**
	* Beállítja, hogy szerkeszthető-e a komponens.
	* @param flag IGAZ - szerkeszthető, HAMIS - nem.
	*/
	public void setEditableState(boolean flag)
	{
		// Stores the flag, applies it through SwingHelper.SetEditable, then calls
		// enableDefaultColors(true). That clears any FLIP_STARTED mode and applies the not-focused
		// or not-editable pair at once, even while the field has focus.
		EditableState = flag;
		SwingHelper.SetEditable(TextArea, flag);
		enableDefaultColors(true);
	}

	public void setEditable(boolean flag)
	{
		// Alias used by customizeToViewOnly and customizeToEdit.
		setEditableState(flag);
	}
	/**
	* Beállítja a komponens szövegét, a kurzort az elejére teszi.
	* @param text A beállítandó szöveg
	*/
	public void setText(String text)
	{
		// The caret goes to 0 so a long text is shown from its start.
		SwingHelper.SetText(TextArea, text);
		setCaretPosition(0);
	}
	/**
	* Visszaadja a komponens szövegét.
	* @return Az aktuális string
	*/
	public String getText()
	{
		return TextArea.getText();
	}
	/**
	* Visszaadja a komponens szövegét az elején és végén levágott szóközökkel.
	* @retval A megfelelő szöveges változat.
	*/
	public String getTheText()
	{
		// Trims leading and trailing whitespace, for example "  ab \n" becomes "ab"; setTheText
		// does no trimming.
		return getText().trim();
	}
	/**
	* Beállítja a komponens szövegét.
	* @param text A beállítandó szöveg
	*/
	public void setTheText(String text)
	{
		setText(text);
	}

	//---------------------------------------------------------------------------

	/**
	* Fókuszt kér a belső szövegterületnek.
	*/
	public void requestFocus()
	{
		// Focus calls go to the inner area, since the panel itself only holds the scroll pane.
		TextArea.requestFocus();
	}
	/**
	* Fókuszt ad a belső szövegterületnek.
	*/
	public void grabFocus()
	{
		TextArea.grabFocus();
	}
	/**
	* Továbbadja a fókuszt a belső szövegterületről.
	*/
	public void transferFocus()
	{
		TextArea.transferFocus();
	}
	/**
	* A belső szövegterület fókuszléptető billentyűinek engedélyezése.
	*/
	public void setFocusTraversalKeysEnabled(boolean enabled)
	{
		TextArea.setFocusTraversalKeysEnabled(enabled);
	}
	/**
	* Fókuszváltozást figyelő hozzáadása.
	*/
	public void addFocusListener(FocusListener l)
	{
		// If called while TextArea is still null, as before createTextArea in a constructor, the
		// listener goes to the panel; otherwise it goes to the text area, where focus events
		// arrive.
		if(TextArea == null)
			super.addFocusListener(l);
		else
			TextArea.addFocusListener(l);
	}
	/**
	* Engedélyezés-letiltás.
	* @param cond IGAZ - bekapcsolás; HAMIS - kikapcsolás.
	*/
	public void setEnabled(boolean cond)
	{
		// With focus coloring on, enabled editable gives the not-focused pair, enabled not
		// editable the not-editable pair, and disabled the disabled pair. With it off, the plain
		// field colors are used either way. Only TextArea is enabled or disabled, so isEnabled
		// reports its state.
		if(IsFocusColoring)
		{
			if(cond)
			{
				if(isEditableState())
				{
					TextArea.setForeground(FG_NOTFOCUSED);
					TextArea.setBackground(BG_NOTFOCUSED);
				}
				else
				{
					TextArea.setForeground(FG_FOCUSED_NOT_EDITABLE);
					TextArea.setBackground(BG_FOCUSED_NOT_EDITABLE);
				}
			}
			else
			{
				TextArea.setForeground(FG_DISABLED);
				TextArea.setBackground(BG_DISABLED);
			}
		}
		else //szinezes nem
		{
			TextArea.setBackground(BG_COLOR);
			TextArea.setForeground(FG_COLOR);
		}
		TextArea.setDisabledTextColor(FG_DISABLED);
		SwingHelper.SetEnabled(TextArea, cond);
	}
	/**
	* Bekapcsolt-e a komponens.
	* @retval IGAZ - be van, HAMIS - nincs.
	*/
	public boolean isEnabled()
	{
		// Any Throwable, such as a NullPointerException while TextArea is still null, yields true.
		boolean enabled = true;
		try
		{
			enabled = TextArea.isEnabled();
		}
		catch(Throwable t)
		{}
		return enabled;
	}
	/**
	* Üres-e a mező.
	* @retval IGAZ - üres, HAMIS - nem.
	*/
	public boolean isEmpty()
	{
		// Text of only spaces or line breaks counts as empty.
		return (TextArea.getText().trim().length()==0);
	}
	/**
	* Fókuszváltáskori szinezés engedélyezése.
	* @param flag IGAZ - szinezés, HAMIS - nem.
	*/
	public void enableFocusChangeColoring(boolean flag)
	{
		// Applies the matching colors at once instead of waiting for the next focus event.
		IsFocusColoring = flag;
		if(flag)
		{
			TextArea.setForeground(FG_NOTFOCUSED);
			TextArea.setBackground(BG_NOTFOCUSED);
		}
		else
		{
			TextArea.setBackground(BG_COLOR);
			TextArea.setForeground(FG_COLOR);
		}
	}
	/**
	* Félkövér kiemelés engedélyezése fókuszkor.
	* @param flag IGAZ - legyen félkövér, HAMIS - ne.
	*/
	public void enableFocusBolding(boolean flag)
	{
		// The stored flag is read by the focus handlers on the next focus gain or loss.
		IsFocusBolding = flag;
		Font oldfont = TextArea.getFont();
		Font font = null;
		if(flag)
			font = new Font(oldfont.getName(), Font.BOLD, oldfont.getSize());
		else
			font = new Font(oldfont.getName(), ORIG_FONT.getStyle(), oldfont.getSize());
	}
	/**
	* Alap szinezés kell-e (true)
	* @param flag Kell-e.
	*/
	public void enableDefaultColors(boolean flag)
	{
		// true applies the not-focused or not-editable pair at once, chosen by editability; false
		// only stores the flag, and the FLIP_STARTED colors appear at the next focus event.
		IsDefaultColors = flag;
		if(flag)
		{
			if(isEditableState())
			{
				TextArea.setForeground(FG_NOTFOCUSED);
				TextArea.setBackground(BG_NOTFOCUSED);
			}
			else
			{
				TextArea.setForeground(FG_FOCUSED_NOT_EDITABLE);
				TextArea.setBackground(BG_FOCUSED_NOT_EDITABLE);
			}
		}
		revalidate();
		repaint();
	}

	/**
	* Kijelölés- és kurzorkezelő metódusok a belső szövegterületen.
	*/
	public void selectAll()
	{
		// Selection and caret calls act on the inner text area.
		TextArea.selectAll();
	}

	public String getSelectedText()
	{
		return TextArea.getSelectedText();
	}

	public int getSelectionStart()
	{
		return TextArea.getSelectionStart();
	}

	public int getSelectionEnd()
	{
		return TextArea.getSelectionEnd();
	}

	public void select(int selStart, int selEnd)
	{
		TextArea.select(selStart, selEnd);
	}

	public void setCaretPosition(int pos)
	{
		// The caret is moved through SwingHelper.SetCaretPosition, which setText also uses for
		// position 0.
		SwingHelper.SetCaretPosition(TextArea, pos);
	}

	//---------------------------------------------------------------------------

  /**
   * Setup the hint for this component.
   */
	public void setToolTipText(String tooltiptext)
	{
		// The tooltip belongs to the inner area, which is the component that receives the mouse.
		TextArea.setToolTipText(tooltiptext);
	}

  /**
   * Gets the hint for this component.
   */
	public String getToolTipText()
	{
		return TextArea.getToolTipText();
	}

  /**
   * Setup the local name for this component.
   */
	public void setName(String name)
	{
		// The name is stored on the inner area; getName falls back to "InputTextArea" if reading
		// it throws.
		TextArea.setName(name);
	}

  /**
   * Gets the local name for this component.
   */
	public String getName()
	{
		String name = "InputTextArea";
		try { name = TextArea.getName(); } catch(Throwable t) {}
		return name;
	}

  /**
   * Gets the document associated with this model.
   * @return the document
   */
    public Document getDocument()
    {
		// Returns the inner area's document, which holds the text and any undo listener attached
		// to it.
		return TextArea.getDocument();
	}

	public void setNextFocusableComponent(Component aComponent)
	{
		TextArea.setNextFocusableComponent(aComponent);
	}

	public Component getNextFocusableComponent()
	{
		return TextArea.getNextFocusableComponent();
	}

	public void setLineWrap(boolean enabled)
	{
		TextArea.setLineWrap(enabled);
	}	

	/**
	 * The font change goes through SwingHelper.RunOnEventDispatchThread, and any Exception or
	 * Error is swallowed.
	 */
	public void setTheFont(final Font font)
	{
		try
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					TextArea.setFont(font);
				}
			};
			SwingHelper.RunOnEventDispatchThread(r);
		}
		catch(Exception e)
		{}
		catch(Error e)
		{}

	}

//------------------------------------------------------------------------------

	private static synchronized boolean isDialogReady()
	{ return DialogReady; }

	/**
	 * Both static methods lock the class, so the flag is seen consistently across threads. The
	 * dialog is modal and owned by the application frame, and once DialogReady is true later
	 * requests reuse it.
	 */
	private static synchronized void createDialog(AppAssistant ass)
	{
		Dialog = new JDialog(ass.getApp().getFrame(), "", true);
		Dialog.setName("InputTextArea");
		DialogReady = true;
	}

	/**
	 * JPanel's constructor calls updateUI before the popups exist, hence the null checks. The
	 * statics are refreshed before super.updateUI. The popups are not in the panel's component
	 * tree, so they are updated separately, and their accelerators are rebuilt from the current
	 * menu shortcut mask.
	 */
	public void updateUI()
	{
		forUpdateUI();
		super.updateUI();
		//-------------------------------------------
		if(WritePopup != null)
		{
			SwingUtilities.updateComponentTreeUI(WritePopup);
			updatePopupMenuAccelerators(WritePopup);
		}
		if(ReadPopup != null)
		{
			SwingUtilities.updateComponentTreeUI(ReadPopup);
			updatePopupMenuAccelerators(ReadPopup);
		}
		//-------------------------------------------
	}

	/**
	 * Takes the current look-and-feel's colors and font from a new JTextField. The not-editable
	 * and disabled pairs default to those colors unless GUI_ supplies disabled colors. The focused
	 * and not-focused pairs come from InputTextField.UpdateColors.
	 */
	protected static void forUpdateUI()
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				JTextField atextfield = new JTextField();
				BG_COLOR = atextfield.getBackground();
				FG_COLOR = atextfield.getForeground();
				FG_FOCUSED_NOT_EDITABLE = FG_COLOR;
				BG_FOCUSED_NOT_EDITABLE = BG_COLOR;
				FG_DISABLED = FG_COLOR;
				BG_DISABLED = BG_COLOR;
				if(GUI_.COLOR_ForeDisabled != null)
					FG_DISABLED = GUI_.COLOR_ForeDisabled;
				if(GUI_.COLOR_BackDisabled != null)
					BG_DISABLED = GUI_.COLOR_BackDisabled;
				ORIG_FONT = atextfield.getFont();
				//---------------------------------------------------------------
				Color afgcolor = UTIL_.CreateColor(UTIL_.CreateTextFromColor(FG_COLOR));
				Color abgcolor = UTIL_.CreateColor(UTIL_.CreateTextFromColor(BG_COLOR));
				Vector v = InputTextField.UpdateColors(afgcolor, abgcolor);
				// The Vector's order is fixed: 0 focused foreground, 1 focused background, 2
				// not-focused foreground, 3 not-focused background.
				FG_FOCUSED = (Color)v.elementAt(0);
				BG_FOCUSED = (Color)v.elementAt(1);
				FG_NOTFOCUSED = (Color)v.elementAt(2);
				BG_NOTFOCUSED = (Color)v.elementAt(3);
			}
		};
		// With GUI_.SUBSTANCE_LAF_USED set, the colors are read through
		// SwingHelper.RunOnEventDispatchThread; otherwise right away on the current thread, which
		// for the static block is the class-loading thread.
		if(GUI_.SUBSTANCE_LAF_USED)
		{
			SwingHelper.RunOnEventDispatchThread(r);
		}
		else
		{
			r.run();
		}
	}

	//---------------------------------------------------------------------------

	public ActionListener createActionListener()
	{
		// Returns an 80 by 80 F, which needs Ass and Title from activateFullScreenEditing before
		// it is triggered.
		return new F();
	}

	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------

	/**
	* Jobb egérgombos felugró menü figyelő a szerkesztésre.
	*/
	public static class MA
	extends MouseAdapter
	{
		protected JTextComponent JTC;
		protected InputField InFi;
		protected PopupMenu ReadMenu;
		protected PopupMenu WriteMenu;
		protected UndoManager UnDo;

		//Konstruktor
		public MA(JTextComponent jtc,
				  InputField infi,
				  PopupMenu readmenu, 
				  PopupMenu writemenu,
				  UndoManager undomanager)
		{
			JTC = jtc;
			InFi = infi;
			ReadMenu = readmenu;
			WriteMenu = writemenu;
			UnDo = undomanager;
		}
		//Hagyomanyos esemeny-lekezeles
		public void mousePressed(MouseEvent e)
		{
			// The same test appears in pressed, released and clicked because platforms differ in
			// which mouse event reports the popup trigger; a single right click also counts.
			if(e.isPopupTrigger() || 
			(SwingUtilities.isRightMouseButton(e) && e.getClickCount()==1))
				showPopupMenu(e);
		}
		public void mouseReleased(MouseEvent e)
		{
			if(e.isPopupTrigger() ||
			(SwingUtilities.isRightMouseButton(e) && e.getClickCount()==1))
				showPopupMenu(e);
		}
		public void mouseClicked(MouseEvent e)
		{
			if(e.isPopupTrigger() || 
			(SwingUtilities.isRightMouseButton(e) && e.getClickCount()==1))
				showPopupMenu(e);
		}
		protected void showPopupMenu(MouseEvent e)
		{
			int x = e.getX();
			int y = e.getY(); 
			showPopupMenu(x, y);
		}
		/**
		 * The menu is picked by InFi's editable state at click time, its items are enabled for the
		 * current selection and undo history, and it opens at the click point relative to JTC.
		 */
		protected void showPopupMenu(int x, int y)
		{
			PopupMenu popupmenu = null;
			if(InFi.isEditableState())
				popupmenu = WriteMenu;
			else
				popupmenu = ReadMenu;
			ActualizeEnrichedPopup(popupmenu, JTC, InFi, UnDo);
			popupmenu.show(JTC, x, y);
		}
	}

	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------

	protected class F
	implements ActionListener
	{
		/**
		 * A new FullTextArea is built on each trigger; the close button reads it to write the text
		 * back.
		 */
		protected InputTextArea FullTextArea;
		protected int Xpercent;
		protected int Ypercent;

		public F()
		{
			this(80, 80);
		}

		public F(int xpercent, int ypercent)
		{
			Xpercent = xpercent;
			Ypercent = ypercent;
		}

		/**
		 * Creates the shared dialog if needed, builds a fresh InputTextArea mirroring this one's
		 * settings and text, adds a close button and its own menus, then shows the dialog.
		 */
		public void actionPerformed(ActionEvent e)
		{
			//-----------------------------------------------
			if(!isDialogReady())
				InputTextArea.createDialog(Ass);
			//-----------------------------------------------
			//Region for the FullTextArea
			JPanel holderpanel = new JPanel(new BorderLayout());
			JPanel mainpanel = new JPanel(new BorderLayout());
			JPanel closebuttonpanel = new JPanel(new FlowLayout());
			// The inner area gets no menus from activateFullScreenEditing; its menus are attached
			// further down.
			FullTextArea = new InputTextArea(Xpercent, Ypercent);
			Ass.setAccessibility(FullTextArea,
			 "szövegdoboz teljes képernyőn",
			 "a szövegdoboz teljes képernyőn",
			 "telvilia.gui.InputTextArea#FullTextArea");
			// Copies bolding, coloring, editability, wrapping, text and font from the source area,
			// so the full-screen copy looks and behaves the same.
			FullTextArea.enableFocusBolding(IsFocusBolding);
			FullTextArea.enableFocusChangeColoring(IsFocusColoring);
			if(isEditableState())
				FullTextArea.customizeToEdit();
			else
				FullTextArea.customizeToViewOnly();
			
			FullTextArea.TextArea.setLineWrap(TextArea.getLineWrap());
			FullTextArea.TextArea.setWrapStyleWord(TextArea.getWrapStyleWord());
			FullTextArea.setText(TextArea.getText());
			FullTextArea.setCaretPosition(0);
			FullTextArea.setTheFont(TextArea.getFont());
			//--------------------------------------------------
			JButton button = ButtonFactory.CreateButton(ButtonFactory.NEXT,
									Ass.getApp(),
									"tovább",
									"ezt az ablakot bezáró nyomógomb",
									"telvilia.gui.InputTextArea#CloseButton");
			button.setMnemonic('X');
			closebuttonpanel.add(button);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The close button is the only place the edited text is copied back. Hiding
					// the dialog any other way, such as with the window's close box, leaves the
					// source text unchanged.
					TextArea.setText(FullTextArea.getText());
					Dialog.setVisible(false);
					Dialog.dispose();
				}
			});
			//--------------------------------------------------
			mainpanel.add(FullTextArea, "Center");
			holderpanel.add(mainpanel, "Center");
			holderpanel.add(closebuttonpanel, "South");
			// The dialog is shared, so the previous request's content is removed first.
			Dialog.getContentPane().removeAll();
			Dialog.getContentPane().setLayout(new BorderLayout());
			Dialog.getContentPane().add(holderpanel, "Center");
			//------------------------------------------------------------------
			//--[UNDO-REDO]
			UndoManager undo = GUI_.ActivateUndoRedo(FullTextArea.TextArea);
			JTextArea jta = FullTextArea.TextArea;
			final AL actionlistener = new AL(jta, undo);
			PopupMenu readmenu = new PopupMenu();
			EnrichMenu(readmenu, InputTextArea.this, actionlistener, undo, Ass);
			PopupMenu writemenu = new PopupMenu();
			EnrichMenu(writemenu, InputTextArea.this, actionlistener, undo, Ass);
			jta.addMouseListener(new MA(jta, InputTextArea.this, readmenu, writemenu, undo));
			// Only Alt+Up and Alt+Down are handled here, so Alt+Left does not open a further
			// full-screen copy.
			jta.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					try
					{
						if(e.getKeyCode()==KeyEvent.VK_UP && e.isAltDown())
						{
							actionlistener.do1("enlarge");
						}
						else
						if(e.getKeyCode()==KeyEvent.VK_DOWN && e.isAltDown())
						{
							actionlistener.do1("diminish");
						}
					}
					catch(Exception exc)
					{}
				}
			});

			show(Title); //->Dialog.setTitle(title)
		}
		/**
		 * Width is screen width times Xpercent / 100, capped at 90% of the frame width, or at 640
		 * without a frame. Height is screen height times Ypercent / 100 with no cap. Example: a
		 * 1920x1080 screen at 80% gives 1536x864; a 1200-wide frame caps the width at 1080.
		 */
		public void show(String title)
		{
			Frame frame = Ass.getApp().getFrame();
			if(frame != null)
			{
				Dimension screensize_ = frame.getSize();
				int x_ = screensize_.width * ((100-Xpercent)/2) / 100;
				int y_ = screensize_.height * ((100-Ypercent)/2) / 100;
				frame.getLocationOnScreen();
			}
			// pack realizes the dialog's layout; setSize right after replaces its packed size.
			Dialog.pack();
			int X = Xpercent;
			int Y = Ypercent;
			Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = screensize.width * X / 100;
			if(Ass.getApp().getFrame() != null)
			{
				int max = (int)(0.9 * Ass.getApp().getFrame().getSize().width);
				if(x > max)
					x = max;
			}
			else
			if(x > 640)
				x = 640;
			int y = screensize.height * Y / 100;
			Dimension d = new Dimension(x, y);
			Dialog.setSize(d);
			//----------------------
			Dialog.setTitle(title);
			// Centers the dialog over the application frame.
			Dialog.setLocationRelativeTo(Ass.getApp().getFrame());
			Dialog.dispose();
			// show on a modal dialog blocks until it is hidden, so the focus request comes from a
			// separate thread after a 200 ms pause, while the dialog is up.
			Runnable r = new Runnable()
			{
				public void run()
				{
					UTIL_.LittleSleep(200);
					FullTextArea.requestFocus();
				}
			};
			Thread t = new Thread(r);
			t.start();
			Dialog.show();
		}
	}

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	/**
	* Menüpontra meghívódó figyelő a szerkesztésre.
	*/
	//--[EDIT]
	public static class AL
	implements ActionListener
	{
		/**
		 * JTC is the component every command acts on; UndoManager is used only by do3's undo and
		 * redo.
		 */
		protected JTextComponent JTC;
		protected UndoManager UndoManager;
		private Robot robot = null;

		//Konstruktor
		public AL(JTextComponent jtc, UndoManager undomanager)
		{
			JTC = jtc;
			UndoManager = undomanager;
		}
		//Hagyomanyos, java altal kovetelt metodus
		public void actionPerformed(ActionEvent e)
		{
			// Only do3 is used for menu actions; any exception is passed to UTIL_.RunExc instead
			// of escaping into the menu.
			String s = e.getActionCommand();
			try
			{
				do3(s);
			}
			catch(Exception exc)
			{
				UTIL_.RunExc(exc);
			}
		}
		//Metódus 1: AtomicEvent
		void do1(String s)
		{
			// Copy, paste, cut, select-all, undo and redo are sent as synthetic press and release
			// events with the menu shortcut mask, 10 ms apart, so the component's own key bindings
			// do the work. The font commands change the size by 2 points; the key listeners call
			// this method.
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			if(s.equals("copy"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_C, //keyCode,
												'c' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_C, //keyCode,
												'c' //keyChar,
			));
			}
			else
			if(s.equals("paste"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_V, //keyCode,
												'v' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_V, //keyCode,
												'v' //keyChar,
			));
			}
			else
			if(s.equals("cut"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_X, //keyCode,
												'x' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_X, //keyCode,
												'x' //keyChar,
			));
			}
			else
			if(s.equals("selectall"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_A, //keyCode,
												'a' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_A, //keyCode,
												'a' //keyChar,
			));
			}
			else
			if(s.equals("undo"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_Z, //keyCode,
												'z' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_Z, //keyCode,
												'z' //keyChar,
			));
			}
			else
			if(s.equals("redo"))
			{
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_PRESSED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_Y, //keyCode,
												'y' //keyChar,
			));
				UTIL_.LittleSleep(10);
				JTC.dispatchEvent(new KeyEvent(	JTC, //source:
												KeyEvent.KEY_RELEASED, //id:
												System.currentTimeMillis(), //when:
												modifiers, //modifiers,
												KeyEvent.VK_Y, //keyCode,
												'y' //keyChar,
			));
			}
			else
			if(s.equals("enlarge"))
			{
				Font oldfont = JTC.getFont();
				JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()+2));
			}
			else
			if(s.equals("diminish"))
			{
				Font oldfont = JTC.getFont();
				// The size is only reduced while it stays positive.
				if(oldfont.getSize() > 2)
					JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()-2));
			}
		}
		//Metódus 2: Robot
		void do2(String s) throws AWTException
		{
			// Builds the Robot once and reuses it; creating it can throw AWTException, which the
			// method declares. Enlarge and diminish change the font directly and return; the other
			// commands press and release the command's key code 10 ms apart through the Robot.
			KeyStroke keystroke = null;
			int keycode = 0;
			if(robot == null)
				robot = new Robot();
			if(s.equals("enlarge"))
			{
				try
				{
					Font oldfont = JTC.getFont();
					JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()+2));
				}
				catch(Exception e)
				{}
				return;
			}
			else
			if(s.equals("diminish"))
			{
				try
				{
					Font oldfont = JTC.getFont();
					JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()-2));
				}
				catch(Exception e)
				{}
				return;
			}
			else
			if(s.equals("copy"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else
			if(s.equals("paste"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else
			if(s.equals("cut"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else
			if(s.equals("selectall"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else
			if(s.equals("undo"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			else
			if(s.equals("redo"))
				keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			//-----------------------------------------------
			keycode = keystroke.getKeyCode();
			robot.keyPress(keycode);
			robot.delay(10);
			robot.keyRelease(keycode);
		}
		//Metódus 3: Direkte
		void do3(String s)
		{
			// Calls the text component and UndoManager directly. undo and redo check canUndo and
			// canRedo first, so an empty history does nothing.
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			if(s.equals("copy"))
			{
				JTC.copy();
			}
			else
			if(s.equals("paste"))
			{
				JTC.paste();
			}
			else
			if(s.equals("cut"))
			{
				JTC.cut();
			}
			else
			if(s.equals("selectall"))
			{
				JTC.selectAll();
			}
			else
			if(s.equals("undo"))
			{
				if(UndoManager.canUndo())
					UndoManager.undo();
			}
			else
			if(s.equals("redo"))
			{
				if(UndoManager.canRedo())
					UndoManager.redo();
			}
			else
			if(s.equals("enlarge"))
			{
				Font oldfont = JTC.getFont();
				JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()+2));
			}
			else
			if(s.equals("diminish"))
			{
				// Example: size 12 goes to 10, size 3 to 1, while size 2 or less stays as it is.
				Font oldfont = JTC.getFont();
				if(oldfont.getSize() > 2)
					JTC.setFont(new Font(oldfont.getName(), oldfont.getStyle(), oldfont.getSize()-2));
			}
		}
	}

	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------

	protected class JTA
	extends JTextArea
	{
		JTA()
		{
			super();
		}

		/**
		 * JTextArea's constructor calls this method, and so does every later look-and-feel change.
		 * Each state read is wrapped in its own try, so a failure leaves that value's default:
		 * coloring on, disabled, not editable, not focused. isEnabled here resolves to the text
		 * area's own Component.isEnabled.
		 */
		public void updateUI()
		{
			forUpdateUI();
			super.updateUI();
			//-------------------------------------------
			boolean isfocuscoloring = true;
			boolean isenabled = false;
			boolean iseditablestate = false;
			boolean isfocused = false;
			try { isfocuscoloring = IsFocusColoring; } catch(Exception e) {}
			try { isenabled = isEnabled(); } catch(Exception e) {}
			try { iseditablestate = isEditableState(); } catch(Exception e) {}
			try { isfocused = isFocused(); } catch(Exception e) {}
			// The same decision as setEnabled and the focus handlers, with the focus flag choosing
			// between the focused and not-focused pairs for an enabled, editable area.
			if(isfocuscoloring)
			{
				if(isenabled)
				{
					if(iseditablestate)
					{
						if(isfocused)
						{
							setForeground(FG_FOCUSED);
							setBackground(BG_FOCUSED);
						}
						else
						{
							setForeground(FG_NOTFOCUSED);
							setBackground(BG_NOTFOCUSED);
						}
					}
					else
					{
						setForeground(FG_FOCUSED_NOT_EDITABLE);
						setBackground(BG_FOCUSED_NOT_EDITABLE);
					}
				}
				else
				{
					setForeground(FG_DISABLED);
					setBackground(BG_DISABLED);
				}
			}
			else //szinezes nem
			{
				if(isenabled)
				{
					setBackground(BG_COLOR);
					setForeground(FG_COLOR);
				}
				else
				{
					setForeground(FG_DISABLED);
					setBackground(BG_DISABLED);
				}
			}
			setDisabledTextColor(FG_DISABLED);
			// Resets the font to ORIG_FONT, dropping any bold or enlarged size, so a look-and-feel
			// change returns the area to the field font.
			setFont(ORIG_FONT);
			//-------------------------------------------
		}
	}
}
