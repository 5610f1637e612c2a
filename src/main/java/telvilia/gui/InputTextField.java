/*
 * Single-line Swing text field that recolors and bolds itself on focus, and can restrict input
 * through a format mask and a type name such as "int" or "currency". The constructors chain so
 * that Type, Length and EmptyForbidden are set before installFormatMask turns a mask into
 * FormatMask and, for non-numeric types, a FormatPatt of "_" slots; both are held here for the
 * InputTextDoc model. Static colour fields are refilled from the current look and feel by
 * forUpdateUI, at class load and on every updateUI. Focus, enable, editable and duplicate-data
 * calls then pick among them. Calls that change Swing state go through
 * SwingHelper.RunOnEventDispatchThread.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.sql.DBField;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

/**
 *
 * @note  get{The}Text() : retrieves the numericless version.
 *        set{The}Text() : OK only if text is valid!
 *
 */
public class InputTextField
extends javax.swing.JTextField
implements InputField, CallableAsReportParameter, FocusListener, KeyListener
{
  // Method list -----------------------------------------------------------------------
  //
  // 1) own
  // 1.1) public
  // 1.1.1) constructors
  // 1.1.2) controllers
  // 1.1.3) var setters
  // 1.1.4) var getters
  // 1.1.5) interface methods
  // 1.2) protected
  // 1.2.1) various
  // 1.3) private
  // 2) event listeners
  // 2.1) FocusListener interface
  // 2.2) KeyListener interface

  boolean IsFocused = false;
  /**
   * When true, focusGained shows a "must be filled" wait message for an editable field; set from
   * allownulls being false.
   */
  boolean EmptyForbidden = false;
  /**
   * Field caption inserted into the required-field message; when empty, the message has no
   * caption.
   */
  String DescText = null;
  /**
   * Type name that drives isNumeric (case-insensitive), the default mask in installFormatMask and
   * the exact-match "int"/"float" checks in isValidValue.
   */
  String Type = "string"; // (numeric, string, ...)
  /**
   * Selects the focus colour pair for editable fields; when false, the GUI_ flip colours are used
   * in both focus states.
   */
  boolean IsDefaultColors = true;
  /**
   * When false, focus, enable and updateUI leave the focus colour scheme alone and use the plain
   * look-and-feel colours.
   */
  boolean IsFocusColoring = true;
  /**
   * Returned by isFocusTraversable.
   */
  boolean IsFocusReceivingEnabled = true;
  /**
   * Mask after separator conversion; null means no mask, and a non-empty value stops
   * installFormatMask(null) from replacing it.
   */
  String FormatMask = null;
  /**
   * Parallel to FormatMask for non-numeric masks: "_" where the mask char is an input slot, the
   * literal char elsewhere.
   */
  String FormatPatt = null;

  /**
   * Maximum length; starts as cols and is replaced by the mask length for numeric masks.
   */
  int Length = 0;
  /**
   * Editable flag as this class tracks it; every colour choice reads it instead of isEditable.
   */
  boolean EditableState = true;

  /**
   * When true, focusGained selects all non-blank text.
   */
  boolean EnableSelectAllOnFocusGained = true;

  /**
   * No initializer, so the document assigned by createDefaultModel while the JTextField
   * constructor runs is not reset afterwards.
   */
  private InputTextDoc InputTextDocument;
  /**
   * Guards IsFocused between setIsFocused and isFocused.
   */
  private Object Lock = new Object();
  /**
   * Explicit font for column width and updateUI; null means ORIG_FONT, and getTheFont then falls
   * back to getFont.
   */
  private Font TheFont = null;

  // Default (ORIGINAL) color-set -------------------------------------------------
  private static Color FG_NOTFOCUSED = GUI_.FG_NOTFOCUSED;
  /**
   * Static initializers run in textual order, so these GUI_ values are set before the static block
   * below calls forUpdateUI and replaces them.
   */
  private static Color BG_NOTFOCUSED = GUI_.BG_NOTFOCUSED;
  private static Color FG_FOCUSED = GUI_.FG_FOCUSED;
  private static Color BG_FOCUSED = GUI_.BG_FOCUSED;
  private static Color FG_FOCUSED_NOT_EDITABLE = GUI_.FG_FOCUSED_NOT_EDITABLE;
  private static Color BG_FOCUSED_NOT_EDITABLE = GUI_.BG_FOCUSED_NOT_EDITABLE;
  private static Color FG_DISABLED = GUI_.FG_DISABLED;
  private static Color BG_DISABLED = GUI_.BG_DISABLED;
  // Ha szükséges színesít ------------------------------------------------------------
  private static Color BG_COLOR;
  /**
   * Background and foreground of a plain JTextField under the current look and feel, filled in by
   * forUpdateUI.
   */
  private static Color FG_COLOR;
  private static Font ORIG_FONT;

  // 1).1.1) Constructors -------------------------------------------------------------
  public
  InputTextField(String text, int cols)
  {
    // The superclass constructor obtains the document through createDefaultModel, before this
    // class's field initializers run.
    super(text,cols);
    Length = cols;
    IsFocused = false;

    setForeground(FG_NOTFOCUSED);
    setBackground(BG_NOTFOCUSED);

    setRequestFocusEnabled(true);
    initListeners();
    // Type is still "string" at this point, so no mask is installed here unless a later
    // constructor changes Type.
    installFormatMask(null);

    // Preferred width follows cols unless a later constructor overrides it.
    VisibleColumnCount = cols;
  }

  //
  public
  InputTextField(String text, int cols, int visiblecols)
  {
    this(text,cols);
    VisibleColumnCount = visiblecols;
  }

  //
  public
  InputTextField(String text, int cols, String type) // numeric, ... string, ...
  {
    // Reinstall now that Type is known; with FormatMask still empty, the default mask for the new
    // type is chosen, e.g. "currency" gets the grouped mask plus GUI_.CURRENCY_STR.
    this(text,cols);
    Type = type;
    installFormatMask(null);
  }

  //
  public
  InputTextField(String text, int cols, boolean allownulls, String desc)
  {
    this(text,cols);
    // allownulls false makes the field required.
    EmptyForbidden = ! allownulls;
    DescText = desc;
    installFormatMask(null);
  }

  //
  public
  InputTextField(String text, int cols, boolean allownulls, String desc, String formatmask)
  {
    this(text,cols,allownulls,desc);
    installFormatMask(formatmask);
  }

  //
  public
  InputTextField(DBField dbfield, VisualField visualfield)
  {
    // The edit picture is installed here while Type is still "string", and installed again below
    // once the real type is set.
    this("", dbfield.ColLength, dbfield.ColAllowNulls, visualfield.fieldCapitalDesc(), visualfield.EditPicture);
    Type = dbfield.fieldType();
    String mask = visualfield.EditPicture;

    // An empty picture is turned into null so the type-derived default mask applies.
    if ( UTIL_.Empty(mask) )
    {
      mask = null;
    }
    // For a numeric type this overwrites FormatMask and sets Length to the picture's length; for
    // others it rebuilds mask and pattern from the picture.
    installFormatMask(mask);

    // Vipos megjelenítés fontos ------------------------------------------------------
    if ( visualfield.VisibleColLength != 0 )
    {
      // Overrides the column-based preferred width with the configured visible length.
      VisibleColumnCount = visualfield.VisibleColLength;
    }
  }

  // Nyilvánosak - Public ----------------------------------------------------------------------------------
  // 1).1.1) Constructors
  //
  public
  InputTextField(DBField dbfield, VisualField visualfield, App app)
  {
    // Popup support is added only when an App is given; without it focusLost still resets the
    // caret.
    this(dbfield,visualfield);

    if ( app != null )
    {
      activatePopupMenu(app.getAssistant());
    }
  }

  //
  public
  InputTextField()
  {
    this("", 40);
  }

  //
  public
  InputTextField(App app)
  {
    this("", 40);

    if ( app != null )
    {
      activatePopupMenu(app.getAssistant());
    }
  }

  //
  public
  InputTextField(int cols)
  {
    this("", cols);
  }

  // 1).1.2) Controller methods
  //
  public void
  activatePopupMenu(AppAssistant assistant)
  {
    // Undo - Redo ----------------------------------------------------------------------
    UndoManager undomanager = GUI_.ActivateUndoRedo(this);

    // Shared actionlistener ------------------------------------------------------------
    ActionListener actionlistener = new InputTextArea.AL(this,undomanager);

    // Stored in ActivatedPopupMenu below, which keeps focusLost from moving the caret and lets
    // updateUI restyle the menu.
    PopupMenu popup = new PopupMenu();

    // Enrich popup menu -----------------------------------------------------------------------
    InputTextArea.EnrichMenu(popup,this,actionlistener,undomanager,assistant);

    // Popup hozzáadása -----------------------------------------------------------------------------
    addMouseListener(new InputTextArea.MA(this, this, popup, popup, undomanager));

    // Könnyen elérjük ------------------------------------------------------------------------------
    ActivatedPopupMenu = popup;
  }

  //
  protected Document
  createDefaultModel()
  {
    // Cached so each call returns the same InputTextDoc, which holds the mask state of this field.
    if ( InputTextDocument == null )
    {
      InputTextDocument = new InputTextDoc(this);
    }
    return InputTextDocument;
  }

  //
  public Document
  getDocument()
  {
    // If called before createDefaultModel has run, InputTextDocument is still null and the
    // superclass document is returned.
    Document document = null;

    if ( InputTextDocument != null )
    {
      document = InputTextDocument;
    }
    else
    {
      document = super.getDocument();
    }
    return document;
  }


  //
  public void
  setTheFont(Font font)
  {
    // Read by getColumnWidth only until the width is cached, and by updateUI when it resets the
    // font.
    TheFont = font;
  }

  //
  public Font
  getTheFont()
  {
    if ( TheFont != null )
    {
      return TheFont;
    }
    else
    {
      return this.getFont();
    }
  }

  //
  public void
  enableSelectAllOnFocusGained(boolean enable)
  {
    EnableSelectAllOnFocusGained = enable;
  }

  //
  private void
  installFormatMask(String mask) // if NULL --> Type of column is used
  {
    // A null mask derives one from Type; a non-null mask is used as given, with handling that
    // depends on isNumeric.
    if ( mask == null )
    {
      if ( ! UTIL_.Empty(Type) )
      {
        // Leaves an existing mask alone, so repeated constructor calls do not overwrite a picture
        // already installed.
        if ( UTIL_.Empty(FormatMask) ) // Skip if format mask is already present -------------------------------------
        {
          if ( Type.equalsIgnoreCase("integer") || Type.equalsIgnoreCase("int") || Type.equalsIgnoreCase("bigint") )
          {
            FormatMask = new String("###,###,###,###,###,###,###,###,###,###,###,###");
          }
          else if ( Type.equalsIgnoreCase("numeric") )
          {
            FormatMask = new String("###,###,###,###,###,###,###,###,###,###,###,###.##");
          }
          else if ( Type.equalsIgnoreCase("currency") )
          {
            FormatMask = new String("###,###,###,###,###,###,###,###,###,###,###,###.##") + " " + GUI_.CURRENCY_STR;
          }
          else if ( Type.equalsIgnoreCase("float") )
          {
            FormatMask = new String("###,###,###,###,###,###,###,###,###,###,###,###.##");
          }

          // Only reached when cols was 0; Length then takes the full mask length.
          if ( Length == 0 && ! UTIL_.Empty(FormatMask) )
          {
            Length = FormatMask.length();
          }

          // Turns the neutral ',' and '.' into the configured grouping and decimal separators; a
          // currency string is scanned too, so its ',' or '.' would also be converted.
          if ( ! UTIL_.Empty(FormatMask) )
          {
            int n = FormatMask.length();
            StringBuffer m = new StringBuffer();

            for ( int i=0 ; i < n ; i++ )
            {
              char ch = FormatMask.charAt(i);
              if ( ch == ',' )
              {
                m.append(GUI_.GROUPING_SEPARATOR);
              }
              else if ( ch == '.' )
              {
                m.append(GUI_.DECIMAL_SEPARATOR);
              }
              else
              {
                m.append(ch);
              }
            }
            FormatMask = m.toString();
          } // endif there is a format mask
        }
      }
    }
    else
    {
      // The format mask is provided from outside
      if ( isNumeric() )
      {
        // Numeric masks are taken whole, with no FormatPatt, and they set Length even when cols
        // was larger or smaller.
        FormatMask = new String(mask);
        Length = FormatMask.length();

        {
          // Same separator conversion as the type-derived branch: with GUI_ separators '.' and
          // ',', "#,###.##" becomes "#.###,##".
          int n = FormatMask.length();
          StringBuffer m = new StringBuffer();

          for ( int i=0 ; i < n ; i++ )
          {
            char ch = FormatMask.charAt(i);
            if ( ch == ',' )
            {
              m.append(GUI_.GROUPING_SEPARATOR);
            }
            else if ( ch == '.' )
            {
              m.append(GUI_.DECIMAL_SEPARATOR);
            }
            else
            {
              m.append(ch);
            }
          }
          FormatMask = m.toString();
        }
      }
      else
      {
        int n = mask.length();
        StringBuffer formatmaskbuffer = new StringBuffer();
        StringBuffer formatpattbuffer = new StringBuffer();

        // Loops 1 to n because UTIL_.Substr positions here start at 1.
        for ( int i = 1 ; i <= n ; i++ )
        {
          String letter = UTIL_.Substr(mask,i,1);
          // A quote makes the following character literal; it lands in the pattern as itself and
          // the quote takes no position.
          boolean quoted = letter.equals("'");
          if ( quoted ) // Start of constant section; the following is to be used
          {
            // Skipping past the quote means the quote gets no slot in either mask or pattern.
            i++;
            letter = UTIL_.Substr(mask,i,1);
          }

          char ch = letter.charAt(0);
          // Only unquoted chars that InputTextDoc accepts as mask chars become "_" slots in
          // FormatPatt; everything else is copied as a literal.
          if ( ! quoted && InputTextDoc.IsNormalMaskChar(ch) )
          {
            formatmaskbuffer.append(ch);
            formatpattbuffer.append("_");
          }
          else
          {
            formatmaskbuffer.append(ch);
            formatpattbuffer.append(ch);
          }
        }

        FormatMask = new String(formatmaskbuffer.toString());
        FormatPatt = new String(formatpattbuffer.toString());

        // (3) If the format mask is shorter than the length, the last char is added ----------------------
        if ( FormatMask.length() < Length )
        {
          // Pads by repeating the last mask char: mask "XYZ" with Length 5 becomes "XYZZZ…", then
          // Left trims it to "XYZZZ"; the pattern gets "_" padding in the same way.
          String right = UTIL_.Right(FormatMask,1); // last
          FormatMask = FormatMask + UTIL_.Replicate(right,Length);
          FormatPatt = FormatPatt + UTIL_.Replicate("_",Length);
        }

        // Both strings are cut to Length, so a mask longer than the field is truncated.
        FormatMask = UTIL_.Left(FormatMask,Length);
        FormatPatt = UTIL_.Left(FormatPatt,Length);
      }
    }
  }

  //
  private void
  initListeners()
  {
    // Add and Deploy focus and key listener --------------------------------------------
    addFocusListener(this);
    // The field listens to its own focus and key events; focusGained and focusLost carry the
    // colour and font changes.
    addKeyListener(this);
    addKeyListener(new KeyAdapter()
                   {
                     public void
                     keyReleased(KeyEvent e)
                     {
                     }
                   }
        );
  }

  // 1).1.3) interface methods
  //
  public boolean
  isEmpty()
  {
    // Blank-only text counts as empty because the text is trimmed first.
    return ( getText().trim().length() == 0 );
  }

  // 2.1) FocusListener interface
  //
  public void
  focusGained(FocusEvent e)
  {
    // Bold variant of the current font; focusLost restores the plain style with the same name and
    // size.
    Font oldFont = getFont();
    setFont(new Font(oldFont.getName(),Font.BOLD,oldFont.getSize()));

    // Recorded under Lock so isFocused and setColorsByDup see the current state.
    setIsFocused(true);

    if ( IsFocusColoring )
    {
      // Reset the caret to the look-and-feel default before an optional configured caret colour
      // overrides it.
      setCaretColor(null); // using default first

      if ( isEditableState() )
      {
        // Default color --------------------------------------------------------------------------
        if ( IsDefaultColors )
        {
          setForeground(FG_FOCUSED);
          setBackground(BG_FOCUSED);
        }
        else
        {
          setForeground(GUI_.FG_FLIP_STARTED);
          setBackground(GUI_.BG_FLIP_STARTED);
        }

        if ( GUI_.COLOR_CaretEditable != null )
        {
          setCaretColor(GUI_.COLOR_CaretEditable);
        }
      }
      else
      {
        // Editable, de nem szerkeszthető ------------------------------------------------------------
        setForeground(FG_FOCUSED_NOT_EDITABLE);
        setBackground(BG_FOCUSED_NOT_EDITABLE);

        if ( GUI_.COLOR_CaretNotEditable != null )
        {
          setCaretColor(GUI_.COLOR_CaretNotEditable);
        }
      }
    }

    // Only editable fields touch the wait message: a required field posts its reminder, and any
    // other clears what a previous field left.
    if ( isEditableState() )
    {
      if ( EmptyForbidden )
      {
        if ( UTIL_.Empty(DescText) )
        {
          AppAssistant.WaitMessage("Kötelezően kitöltendő !", 10);
        }
        else
        {
          Object[] args = { DescText };
          AppAssistant.WaitMessage("{0} kötelezően kitöltendő !", 10, args);
        }
      }
      else
      {
        AppAssistant.ClearWaitMessage();
      }
    }

    // Select all text on focus gained --------------------------------------------------------------
    if ( EnableSelectAllOnFocusGained )
    {
      if ( ! isEmpty() )
      {
        // Selection failures are ignored so a focus change is never interrupted.
        try
        {
          selectAll();
        }
        catch( Exception ex )
        {
        }
      }
    }
  }

  //
  public void
  focusLost(FocusEvent e)
  {
    Font oldFont = getFont();
    // Drops the bold added in focusGained.
    setFont(new Font(oldFont.getName(),Font.PLAIN,oldFont.getSize()));

    setIsFocused(false);

    // Non-editable fields keep the focused-not-editable colours after losing focus, so their look
    // does not change with focus.
    if ( IsFocusColoring )
    {
      // (2) Default szín beállítása ---------------------------------------------------------------------------------
      if ( isEditableState() )
      {
        // Default szin beallitasa -----------------------------------------------------------------
        if ( IsDefaultColors )
        {
          setForeground(FG_NOTFOCUSED);
          setBackground(BG_NOTFOCUSED);
        }
        else
        {
          setForeground(GUI_.FG_FLIP_STARTED);
          setBackground(GUI_.BG_FLIP_STARTED);
        }
      }
      else
      {
        // Editable, de nem szerkeszthető ------------------------------------------------------------
        setForeground(FG_FOCUSED_NOT_EDITABLE);
        setBackground(BG_FOCUSED_NOT_EDITABLE);
      }

      setCaretColor(null); // back to plaf default
    }

    // No caret position would be handled when using poppup help menu -------------------------------
    if ( ActivatedPopupMenu == null )
    {
      // Shows the start of the text after leaving the field.
      setCaretPosition(0);
    }
  }

  // 2.2) KeyListener interface
  //
  public void
  keyPressed(KeyEvent e)
  {
  }

  //
  public void
  keyReleased(KeyEvent e)
  {
    // Delegates to keyUp_.
    keyUp_(e);
  }

  //
  public void
  keyTyped(KeyEvent e)
  {
  }


  // Kiegészítő metódusok -------------------------------------------------------------
  // 1).1.3) Interface methods
  //
  public void
  setEnabled(final boolean cond)
  {
    // Starting from the current colours means they stay unchanged when focus colouring is off.
    Color fg = getForeground();
    Color bg = getBackground();

    // Focus coloring is enabled -----------------------------------------------------------------------------------
    if ( IsFocusColoring )
    {
      // Colours are chosen on the calling thread; only the Swing calls are deferred to the
      // runnable below.
      if ( cond ) // enabled
      {
        if ( this.isEditableState() )
        {
          fg = FG_NOTFOCUSED;
          bg = BG_NOTFOCUSED;
        }
        else
        {
          fg = FG_FOCUSED_NOT_EDITABLE;
          bg = BG_FOCUSED_NOT_EDITABLE;
        }
      }
      else // Not enabled
      {
        fg = FG_DISABLED;
        bg = BG_DISABLED;
      }
    }

    final Color fg_ = fg;
    final Color bg_ = bg;

    Runnable r = new Runnable()
    {
      public void
      run()
      {
        // super is needed because setEnabled is overridden here; calling it would schedule another
        // runnable.
        InputTextField.super.setEnabled(cond);

        // The disabled text colour is refreshed together with the enabled state, so it follows the
        // value forUpdateUI last computed.
        setDisabledTextColor(FG_DISABLED);

        setForeground(fg_);
        setBackground(bg_);

        repaint();
      }
    };

    // Applied on the event dispatch thread -------------------------------------------------------------------------
    SwingHelper.RunOnEventDispatchThread(r);
  }


  //
  public void
  enableFocusChangeColoring(boolean flag)
  {
    // Switching on repaints in the unfocused colours; switching off uses the plain look-and-feel
    // pair captured by forUpdateUI.
    IsFocusColoring = flag;
    if ( flag )
    {
      setForeground(FG_NOTFOCUSED);
      setBackground(BG_NOTFOCUSED);
    }
    else
    {
      setBackground(BG_COLOR);
      setForeground(FG_COLOR);
    }
  }

  public void
  enableDefaultColors(boolean flag)
  {
    // Called by setEditableState with true, so changing editability also restores the default
    // colour scheme.
    IsDefaultColors = flag;

    if ( flag ) // Default colors are enabled
    {
      if ( this.isEditableState() )
      {
        setForeground(FG_NOTFOCUSED);
        setBackground(BG_NOTFOCUSED);
      }
      else
      {
        // Editable, de nem szerkeszthető ------------------------------------------------------------
        setForeground(FG_FOCUSED_NOT_EDITABLE);
        setBackground(BG_FOCUSED_NOT_EDITABLE);
      }
    }
    else
    {
      // Without default colours, the plain look-and-feel pair from forUpdateUI is shown.
      setBackground(BG_COLOR);
      setForeground(FG_COLOR);
    }

    this.revalidate();
    this.repaint();
  }


  //
  public boolean
  isFocused()
  {
    // Any exception while reading yields false.
    boolean retval = false;

    try
    {
      synchronized(Lock)
      {
        retval = IsFocused;
      }
    }
    catch(Exception e)
    {
    }

    return retval;
  }

  //
  public void
  setIsFocused(boolean flag)
  {
    synchronized(Lock)
    {
      IsFocused = flag;
    }
  }

  private void
  keyUp_(KeyEvent e)
  {
    e.getKeyCode();
  }

  //
  public void
  setFormatMask(String formatmask)
  {
    // An empty mask clears FormatMask only; FormatPatt and Length keep their previous values.
    if ( ! UTIL_.Empty(formatmask) )
    {
      installFormatMask(formatmask);
    }
    else
    {
      FormatMask = null;
    }
  }

  //
  public void
  formatIt()
  {
    // Without a mask there is nothing to reformat; errors from the document are ignored.
    if ( FormatMask != null )
    {
      try
      {
        // Insert and remove a character so the document reformats its content
        this.getDocument().insertString(0,"0",null);
        this.getDocument().remove(0,1);
      }
      catch( Exception e )
      {
      }
    }
  }

  public void
  setEditable(boolean flag)
  {
    // Routed through setEditableState so EditableState and the colours follow every editable
    // change.
    setEditableState(flag);
  }

  //
  public void
  setEditableState(boolean flag)
  {
    // The flag is set at once, while the Swing editable state is applied by the runnable, so
    // colour logic reads the new value immediately.
    EditableState = flag;

    Runnable r = new Runnable()
                 {
                   public void
                   run()
                   {
                     InputTextField.super.setEditable(flag);
                   }
                 };
    SwingHelper.RunOnEventDispatchThread(r);

    // Recolours for the new state and turns IsDefaultColors back on.
    enableDefaultColors(true);
  }

  //
  public boolean
  isEditableState()
  {
    return EditableState;
  }

  //
  public String
  getText()
  {
    return super.getText();
  }

  //
  public void
  setText(final String text)
  {
    // Text changes go through the dispatch-thread helper, and the caret goes back to 0 so the
    // start of the text is visible.
    Runnable r = new Runnable()
                 {
                   public void
                   run()
                   {
                     InputTextField.super.setText(text);
                     InputTextField.super.setCaretPosition(0);
                   }
                 };
    SwingHelper.RunOnEventDispatchThread(r);
  }

  //
  public String
  getTheText()
  {
    // Trimmed text; for numeric types InputTextDoc.StripNumeric is applied as well, and the result
    // is what isValidValue parses.
    String retval = this.getText().trim();
    if ( isNumeric() )
    {
      retval = InputTextDoc.StripNumeric(retval);
    }
    return retval;
  }

  //
  public void
  setTheText(String text)
  {
    // Uses the same dispatch-thread path as setText.
    this.setText(text);
  }

  //
  public void
  setColorsByDup(boolean duplicated) // DUPLICATED or NOT
  {
    // Duplicate data overrides every other colour rule; false recomputes the colours focusGained
    // or focusLost would choose.
    if ( duplicated )
    {
      super.setBackground(GUI_.BG_DUP_DATA);
      super.setForeground(GUI_.FG_DUP_DATA);
    }
    else
    {
      // Non-editable fields get the focused-not-editable pair whether focused or not, matching
      // focusLost.
      if ( this.isFocused() )
      {
        if ( this.isEditableState() )
        {
          // Default color --------------------------------------------------------------------------
          if ( IsDefaultColors )
          {
            setForeground(FG_FOCUSED);
            setBackground(BG_FOCUSED);
          }
          else
          {
            setForeground(GUI_.FG_FLIP_STARTED);
            setBackground(GUI_.BG_FLIP_STARTED);
          }
        }
        else
        {
          // Editable, de nem szerkeszthető ------------------------------------------------------------
          setForeground(FG_FOCUSED_NOT_EDITABLE);
          setBackground(BG_FOCUSED_NOT_EDITABLE);
        }
      }
      else
      {
        if ( this.isEditableState() )
        {
          // Default szin beallitasa -----------------------------------------------------------------
          if ( IsDefaultColors )
          {
            setForeground(FG_NOTFOCUSED);
            setBackground(BG_NOTFOCUSED);
          }
          else
          {
            setForeground(GUI_.FG_FLIP_STARTED);
            setBackground(GUI_.BG_FLIP_STARTED);
          }
        }
        else
        {
          // Editable, de nem szerkeszthető ------------------------------------------------------------
          setForeground(FG_FOCUSED_NOT_EDITABLE);
          setBackground(BG_FOCUSED_NOT_EDITABLE);
        }
      }
    }
  }

  //
  public void
  setFocusReceivingEnabled(boolean enabled)
  {
    // Consulted through isFocusTraversable, which AWT uses to decide whether the field takes part
    // in focus traversal.
    IsFocusReceivingEnabled = enabled;
  }

  //
  public boolean
  isFocusTraversable()
  {
    return IsFocusReceivingEnabled;
  }

  //
  public void
  addItToPanel(java.awt.Container targetPanel, Object constraints)
  {
    targetPanel.add(this,constraints);
  }

  //
  public String
  getTextStripNumeric()
  {
    // Returns the text unchanged, unlike getTheText.
    return super.getText();
  }

  //
  public boolean
  isValidContent()
  {
    // Always true.
    return true;
  }

  //
  public boolean
  isValidValue()
  {
    // Types other than exactly "int" or "float" (case-sensitive) always pass; "integer", "numeric"
    // or "Int" are not checked.
    boolean ok = true;

    // Only int and float are checked -----------------------------------------------------------------
    if ( Type.equals("int") || Type.equals("float") )
    {
      String s = getTheText();
      // Empty text is invalid for these two types, e.g. a blank "int" field fails even if nulls
      // are allowed.
      if ( UTIL_.Empty(s) )
      {
        ok = false;
      }
      else
      {
        try
        {
          if ( Type.equals("int") )
          {
            // Only checks that the text parses; "12a" throws NumberFormatException and yields
            // false.
            Integer.parseInt(s);
          }
          else if ( Type.equals("float") )
          {
            Float.valueOf(s);
          }
        }
        catch( java.lang.NumberFormatException e )
        {
          ok = false;
        }
      }
    }
    return ok;
  }

  //
  public String
  isValidValue(App app)
  {
    // Returns an empty string when valid; otherwise app must be non-null to translate the message
    // with the raw text.
    boolean ok = isValidValue();
    String errormessage = new String();

    if ( ! ok )
    {
      // The appassistant is used to translate the standard form-message --------------------------------------------
      AppAssistant ass = app.getAssistant();
      Object[] args = { getText() };
      errormessage = ass.translateIt("Hibás érték: {0}",args);
    }
    return errormessage;
  }


  // Cached width of one column -------------------------------------------------------------------
  protected int columnWidth = 0;

  //
  static
  {
    // Fills the static colours and ORIG_FONT once at class load, after the static field
    // initializers above.
    forUpdateUI(); // sets the actual Static color values (ORIG SAFE COLORS)
  }

  //
  protected int
  getColumnWidth()
  {
    // Measured once and cached; a later setTheFont does not change the width. ORIG_FONT is used
    // rather than getFont, so the bold focus font never affects the width.
    if ( columnWidth == 0 )
    {
      Font font = ORIG_FONT;
      if ( TheFont != null )
      {
        font = TheFont;
      }
      FontMetrics metrics = getFontMetrics(font);
      // Width of 'm' serves as the column unit for getPreferredSize.
      columnWidth = metrics.charWidth('m');
    }
    return columnWidth;
  }

  //
  public void
  updateUI()
  {
    // The statics must be refreshed before super.updateUI and the colour choice below, or the old
    // look-and-feel colours would be applied.
    forUpdateUI(); // Refresh the static colors for the current look and feel -------------------------------

    super.updateUI();

    // A call made while the superclass constructor runs sees this class's fields at their
    // defaults, so IsFocusColoring reads false there and the plain branch applies.
    if ( IsFocusColoring )
    {
      if ( isEnabled() )
      {
        if ( isEditableState() )
        {
          if ( isFocused() )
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
    else
    {
      if ( isEnabled() )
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

    // Resets the font, removing the bold set by focusGained.
    Font font = ORIG_FONT;
    if ( TheFont != null )
    {
      font = TheFont;
    }
    setFont(font);

    if ( ActivatedPopupMenu != null )
    {
      try
      {
        // The popup is a separate component tree, so it is restyled here; any Throwable is
        // ignored.
        javax.swing.SwingUtilities.updateComponentTreeUI(ActivatedPopupMenu);
      }
      catch(Throwable t)
      {
      }
    }
  }

  //
  public boolean
  isNumeric()
  {
    boolean retval = false;

    {
      // Six type names count as numeric, compared ignoring case; this decides how
      // installFormatMask treats a given mask and whether getTheText strips the text.
      if (
        Type.equalsIgnoreCase("int")
        ||
        Type.equalsIgnoreCase("integer")
        ||
        Type.equalsIgnoreCase("bigint")
        ||
        Type.equalsIgnoreCase("numeric")
        ||
        Type.equalsIgnoreCase("currency")
        ||
        Type.equalsIgnoreCase("float")
         )
      {
        retval = true;
      }
    }
    return retval;
  }


  private static void
  forUpdateUI()
  {
    // Run on the dispatch thread when the Substance look and feel is used -----------------------------------------
    Runnable r = new Runnable()
    {
      public void
      run()
      {
        // (1) Standard referencia szinek beallitasa ---------------------------------------------------------------------------------------
        JTextField atextfield = new JTextField();
        BG_COLOR = atextfield.getBackground();
        FG_COLOR = atextfield.getForeground();

        // Not-editable and disabled states start from the plain colours; configured disabled
        // colours then take over.
        FG_FOCUSED_NOT_EDITABLE = FG_COLOR;
        BG_FOCUSED_NOT_EDITABLE = BG_COLOR;
        FG_DISABLED = FG_COLOR;
        BG_DISABLED = BG_COLOR;

        // Configured disabled colors take precedence ----------------------------------------------------------------------------------------
        if ( GUI_.COLOR_ForeDisabled != null )
        {
          FG_DISABLED = GUI_.COLOR_ForeDisabled;
        }

        if ( GUI_.COLOR_BackDisabled != null )
        {
          BG_DISABLED = GUI_.COLOR_BackDisabled;
        }

        ORIG_FONT = atextfield.getFont();

        Color afgcolor = UTIL_.CreateColor(UTIL_.CreateTextFromColor(FG_COLOR));
        Color abgcolor = UTIL_.CreateColor(UTIL_.CreateTextFromColor(BG_COLOR));

        // The vector order is fixed: focused fg, focused bg, unfocused fg, unfocused bg.
        Vector v = UpdateColors(afgcolor, abgcolor);

        FG_FOCUSED = (Color)v.elementAt(0);
        BG_FOCUSED = (Color)v.elementAt(1);
        FG_NOTFOCUSED = (Color)v.elementAt(2);
        BG_NOTFOCUSED = (Color)v.elementAt(3);
      }
    };

    // Without that flag the colours are set at once on the calling thread.
    if ( GUI_.SUBSTANCE_LAF_USED )
    {
      SwingHelper.RunOnEventDispatchThread(r);
    }
    else
    {
      r.run();
    }
  }

  // Returns focused fg, focused bg, not focused fg, not focused bg ---------------------------------------------
  public static Vector
  UpdateColors(Color afgcolor, Color abgcolor)
  {
    // Color coding ---------------------------------------------------------------------------------------
    Color fg_focused = null;
    Color bg_focused = null;
    Color fg_notfocused = null;
    Color bg_notfocused = null;

    // RYBW_DISABLED gives the same pair in both states, so focus changes no colours.
    if ( GUI_.Get_RYBW_COLORING() == GUI_.RYBW_DISABLED )
    {
      fg_focused = afgcolor;
      bg_focused = abgcolor;
      fg_notfocused = afgcolor;
      bg_notfocused = abgcolor;
    }
    // static diff ----------------------------------------------------------------------------------------
    else if ( GUI_.Get_RYBW_COLORING() == GUI_.RYBW_ENABLED )
    {
      fg_focused = GUI_.FG_FOCUSED;
      bg_focused = GUI_.BG_FOCUSED;
      fg_notfocused = GUI_.FG_NOTFOCUSED;
      bg_notfocused = GUI_.BG_NOTFOCUSED;
    }
    else // dynamic ----------------------------------------------------------------------------------
    {
      // Dynamic mode: e.g. fg (192,192,192) on bg (32,32,32), with the background rated darker:
      // focused becomes fg 255 after two brighter() calls on bg 15 after two darker(); unfocused
      // swaps the single steps, fg 22 on bg 255.
      boolean bgisdarker = UTIL_.GetBrightness(abgcolor) < UTIL_.GetBrightness(afgcolor);

      Color afg = null;
      Color abg = null;

      if ( bgisdarker )
      {
        afg = afgcolor.brighter();
        abg = abgcolor.darker();

        afgcolor = afgcolor.brighter().brighter();
        abgcolor = abgcolor.darker().darker();
      }
      else
      {
        afg = afgcolor.darker();
        abg = abgcolor.brighter();

        afgcolor = afgcolor.darker().darker();
        abgcolor = abgcolor.brighter().brighter();
      }

      fg_focused = afgcolor;
      bg_focused = abgcolor;
      // The swap makes an unfocused field show inverted colours relative to the focused one.
      fg_notfocused = abg; // swapped
      bg_notfocused = afg; // swapped
    }

    Vector v = new Vector();
    v.addElement(fg_focused);
    v.addElement(bg_focused);
    v.addElement(fg_notfocused);
    v.addElement(bg_notfocused);

    return v;
  }


  /**
   * Initialized after the superclass constructor; the (text,cols) constructor sets it to cols.
   */
  protected int VisibleColumnCount = 0;

  //
  public Dimension
  getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    // Width is columns times the 'm' width; a non-zero VisibleColumnCount wins, e.g. 20 visible
    // columns at 9 px give 180 px whatever cols is.
    if ( getColumns() != 0 )
    {
      size.width = getColumns() * getColumnWidth();
    }
    if ( VisibleColumnCount != 0 )
    {
      size.width = VisibleColumnCount * getColumnWidth();
    }
    return size;
  }

  /**
   * Non-null only after activatePopupMenu; focusLost and updateUI check it.
   */
  protected PopupMenu ActivatedPopupMenu;
}
