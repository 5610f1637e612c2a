/*
 * Shared GUI settings and helpers: locale-dependent number formatting and separators, mutable
 * color fields read by other components, and factories for row and line panels, scroll panes,
 * sortable tables, borders, undo support and HTML tooltips. The static initializer calls
 * InitLocale with the default locale, so the formatter and separators exist before any method
 * runs. InitLocale can be called again later to switch locale. Around a Look-and-Feel change,
 * BeforeChangeLAF resets every color field to its default and refills it from a VariableTheme or a
 * .laf resource. AfterChangeLAF then adjusts colors from the installed Substance skin, which it
 * reaches through reflection.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import telvilia.coll.Util;
import telvilia.ext.LingualTranslatorSupport;
import telvilia.ext.Worker;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.ext.client.TableModel;
import telvilia.ext.client.TableSorter;
import telvilia.gui.plaf.VariableTheme;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

//*********************************************************************
// The GUI_ class holds common GUI values and static helper methods
// for the telvilia.gui package.

public class GUI_
{
   /**
    * Public flag; no method in this class reads or changes it.
    */
   public static boolean SUBSTANCE_LAF_USED = false;
   
   /**
    * Replaced on each InitLocale call. It is shared by all callers, so FormatToDecimal locks on
    * it, because a DecimalFormat instance is not thread-safe.
    */
   private static DecimalFormat DecimalFormatter;
   
   // The currency string will be $, EUR or other value
   // which is dependent on the assigned Locale.
   
   public static String CURRENCY_STR = new String();
   /**
    * Taken from the locale's DecimalFormatSymbols in InitLocale. For Locale.US this is ',' and for
    * Locale.GERMANY it is '.'.
    */
   public static char   GROUPING_SEPARATOR;
   /**
    * Taken from the locale's DecimalFormatSymbols in InitLocale. For Locale.US this is '.' and for
    * Locale.GERMANY it is ','.
    */
   public static char   DECIMAL_SEPARATOR;
   
   
   // Accented characters and their non-accented counterparts,
   // filled in by InitLocale for the Hungarian locale.
   
   public static char[] ACCENT_CHARS = null;
   /**
    * Index i of this array is the plain letter for ACCENT_CHARS[i]. InitLocale only assigns both
    * arrays for country HU and never sets them back to null, so after a switch away from HU they
    * keep the Hungarian tables.
    */
   public static char[] NONACC_CHARS = null;
   
   /**
    * Set_RYBW_COLORING accepts only the three values defined here: 0, 1 and 3. Any other value,
    * including 2, is ignored.
    */
   public static final int RYBW_DISABLED = 0; // for color coding: yellow/red
   public static final int RYBW_ENABLED  = 1; // for color coding: yellow/red
   public static final int RYBW_CUSTOM   = 3; // for color coding: user-defined colors
   
   /**
    * Starts enabled. It changes only through Set_RYBW_COLORING.
    */
   private static int RYBW_COLORING = RYBW_ENABLED;
   
   // Default colors for many components. The non-final items may be
   // replaced by theme or Look & Feel dependent colors.
   
   public static final Color DEFAULT_FG_NOTFOCUSED = Color.white;
   /**
    * This field and the other non-final colors below are reset to their DEFAULT_ constant by
    * BeforeChangeLAF and may then be overwritten by a theme, a .laf resource or Substance.
    */
   public static Color FG_NOTFOCUSED = DEFAULT_FG_NOTFOCUSED;
   
   public static final Color DEFAULT_BG_NOTFOCUSED = Color.blue;
   public static Color BG_NOTFOCUSED = DEFAULT_BG_NOTFOCUSED;
   /**
    * Stays null until a VariableTheme supplies a caret color; null means no theme caret color is
    * defined.
    */
   public static Color COLOR_CaretNotEditable = null;
   
   public static final Color DEFAULT_FG_FOCUSED = Color.yellow;
   public static Color FG_FOCUSED = DEFAULT_FG_FOCUSED;
   
   public static final Color DEFAULT_BG_FOCUSED = Color.red;
   /**
    * Several colors are derived from this one on each theme change: FG_GUI_PROGRESSBAR_STARTED and
    * FG_DUP_DATA are copied from it.
    */
   public static Color BG_FOCUSED = DEFAULT_BG_FOCUSED;
   public static Color COLOR_CaretEditable    = null;
   
   /**
    * These fixed colors are not touched by any Look-and-Feel change.
    */
   public static final Color FG_FOCUSED_NOT_EDITABLE = Color.black;
   public static final Color BG_FOCUSED_NOT_EDITABLE = Color.white;
   
   /**
    * These are the fallbacks returned by GetColorForeDisabled and GetColorBackDisabled when the
    * theme gives no disabled colors.
    */
   public static final Color FG_DISABLED = Color.black;
   public static final Color BG_DISABLED = Color.white;
   
   /**
    * Null means no theme value is set. Only a VariableTheme assigns these, and BeforeChangeLAF
    * clears them to null first.
    */
   public static Color COLOR_ForeDisabled = null;
   public static Color COLOR_BackDisabled = null;
   
   public static final int FONT_SIZE_PLUS_FOCUSED = 4;
   
   public static final Color FG_FLIP_STARTED = Color.black;
   public static final Color BG_FLIP_STARTED = Color.green;
   
   public static final Color FG_HEADER_FIELD = Color.black;
   public static final Color BG_HEADER_FIELD = Color.cyan;
   
   public static final int LINE_LEN_IN_MESSAGE_DIALOG = 80;
   
   /**
    * Starts as the focused colors swapped, so foreground is red and background is yellow. Each
    * theme change re-derives the pair from BG_FOCUSED and FG_FOCUSED, keeping the swap.
    */
   public static Color FG_DUP_DATA = DEFAULT_BG_FOCUSED;
   public static Color BG_DUP_DATA = DEFAULT_FG_FOCUSED;
   
   /**
    * A monospaced font for text areas. If Courier is not installed, AWT substitutes a default
    * font.
    */
   public static final Font FONT_FOR_TEXTAREA = new Font("Courier", Font.PLAIN, 11);
   
   /**
    * All four stay null unless a VariableTheme sets them. IsTableCellColorsDefined reports true
    * only when none of the four is null.
    */
   public static Color COLOR_TableSelFore   = null;
   public static Color COLOR_TableSelBack   = null;
   public static Color COLOR_TableUnselFore = null;
   public static Color COLOR_TableUnselBack = null;
   
   /**
    * Both stay null unless a VariableTheme sets them. IsTableHeaderColorsDefined checks them.
    */
   public static Color COLOR_TableHeaderFore = null;
   public static Color COLOR_TableHeaderBack = null;
   
   public static final Font  SEARCHPANEL_USO_FONT = new Font("Helvetica", Font.BOLD, 20);
   public static final Color SEARCHPANEL_USO_FG = Color.yellow;
   public static final Color SEARCHPANEL_USO_BG = Color.darkGray;
   
   public static final Color DEFAULT_POPUPCALENDAR_SHORT_DAYS = Color.magenta;
   /**
    * The calendar colors are reset by BeforeChangeLAF and replaced by VariableTheme colors.
    * POPUPCALENDAR_DAYMONTH can also be replaced from Substance in AfterChangeLAF.
    */
   public static Color POPUPCALENDAR_SHORT_DAYS = DEFAULT_POPUPCALENDAR_SHORT_DAYS;
   
   public static final Color DEFAULT_POPUPCALENDAR_SUNDAY = Color.red;
   public static Color POPUPCALENDAR_SUNDAY = DEFAULT_POPUPCALENDAR_SUNDAY;
   
   public static final Color DEFAULT_POPUPCALENDAR_SATURDAY = Color.blue;
   public static Color POPUPCALENDAR_SATURDAY = DEFAULT_POPUPCALENDAR_SATURDAY;
   
   public static final Color DEFAULT_POPUPCALENDAR_DAYMONTH = Color.black;
   public static Color POPUPCALENDAR_DAYMONTH = DEFAULT_POPUPCALENDAR_DAYMONTH;
   
   public static final Color DEFAULT_POPUPCALENDAR_DAYOTHERMONTH = Color.gray;
   public static Color POPUPCALENDAR_DAYOTHERMONTH = DEFAULT_POPUPCALENDAR_DAYOTHERMONTH;
   
   public static final Color DEFAULT_POPUPCALENDAR_DAYDISABLED = Color.white;
   public static Color POPUPCALENDAR_DAYDISABLED = DEFAULT_POPUPCALENDAR_DAYDISABLED;
   
   public static final Color DEFAULT_MOUSEKB_GRAYBACK = new Color(180,180,180);
   /**
    * A VariableTheme sets this from its not-focused foreground, and Substance from its UltraDark
    * color.
    */
   public static Color MOUSEKB_GRAYBACK = DEFAULT_MOUSEKB_GRAYBACK;
   
   public static final Color DEFAULT_MOUSEKB_FORE = new Color(0,64,0);
   /**
    * A VariableTheme sets this from its system text color, and Substance from its Foreground
    * color.
    */
   public static Color MOUSEKB_FORE = DEFAULT_MOUSEKB_FORE;
   
   public static final Color HEADERLABEL_FG = Color.black;
   public static final Color HEADERLABEL_BG = Color.cyan;
   
   public static final Color FG_GUI_PROGRESSBAR_STOPPED = Color.white; // colors of frame and unfilled part
   public static final Color BG_GUI_PROGRESSBAR_STOPPED = Color.white;
   
   public static final Color DEFAULT_FG_GUI_PROGRESSBAR_STARTED = Color.red;  // color of bar on progress
   /**
    * After any theme, .laf resource or Substance change, this follows BG_FOCUSED.
    */
   public static Color FG_GUI_PROGRESSBAR_STARTED = DEFAULT_FG_GUI_PROGRESSBAR_STARTED;
   
   public static final Color BG_GUI_PROGRESSBAR_STARTED = Color.white;
   
   public static int GUI_PROGRESSBAR_DEFAULT_HEIGHT = 12;
   
   public static final int SEARCH_MRW = 100; // maximum row width
   
   // ----------------------------------------------------------------
   // RowPanel related assignments
   // ----------------------------------------------------------------
   //
   // Use GUI_.CreateRowPanel to define form fields and keep to one
   // of the below value assignment sets.

   public static final int RP_HGAP_0 = 10;
   /**
    * Set 0 (hgap 10, vgap 5, top 20, left 20) is the middle spacing. It is used by CreateRowPanel
    * with a control object and by the MiddleGap factories.
    */
   public static final int RP_VGAP_0 = 5;
   public static final int RP_TOPMARGIN_0 = 20;
   public static final int RP_LEFTMARGIN_0 = 20;
   
   /**
    * Set 1 is the wide spacing. It is used by CreateRowPanel without a control object and by the
    * WideGap factories.
    */
   public static final int RP_HGAP_1 = 40;
   public static final int RP_VGAP_1 = 20;
   public static final int RP_TOPMARGIN_1 = 50;
   public static final int RP_LEFTMARGIN_1 = 50;
   
   /**
    * Set 2 is the narrow spacing, used by the NarrowGap factories.
    */
   public static final int RP_HGAP_2 = 5;
   public static final int RP_VGAP_2 = 5;
   public static final int RP_TOPMARGIN_2 = 10;
   public static final int RP_LEFTMARGIN_2 = 10;
   
   // ================================================================
   // Methods
   // ================================================================
   
   static
   {
      // Runs once when the class is loaded, so CURRENCY_STR, the separators and the formatter are
      // filled before any static member is used.
      InitLocale(Locale.getDefault());
   }

   //*******************************************************************
   // Initializes some static items, dependent on the locale.

   public static void InitLocale(Locale locale)
   {
      // The translator support is initialized first. The formatter below uses
      // LingualTranslatorSupport.GetLocale() rather than the parameter, so the locale that support
      // holds after its own initialization decides the formatting.
      LingualTranslatorSupport.InitLocale(locale);
      // The cast requires the number format returned for this locale to be a DecimalFormat. If it
      // is not, a ClassCastException is thrown.
      DecimalFormatter = (DecimalFormat)NumberFormat.getNumberInstance(LingualTranslatorSupport.GetLocale());
      DecimalFormatSymbols symbols = DecimalFormatter.getDecimalFormatSymbols();

      // For Locale.US the currency symbol is "$".
      CURRENCY_STR = symbols.getCurrencySymbol();
      GROUPING_SEPARATOR= symbols.getGroupingSeparator();
      DECIMAL_SEPARATOR = symbols.getDecimalSeparator();
      
      // Only the country code is tested. A Locale with country HU matches, but a language-only
      // Locale("hu") has an empty country and does not match.
      if ( LingualTranslatorSupport.GetLocale().getCountry().equals("HU") )
      {
         // Each pair holds a lowercase letter and then its uppercase form, written as character
         // codes. There are 18 entries, matching the 18 entries of nonacc_chars position by
         // position.
         char[] accent_chars = {
            (char)225, (char)193, // a' A'
            (char)233, (char)201, // e' E'
            (char)237, (char)205, // i' I'
            (char)243, (char)211, // o' O'
            (char)246, (char)214, // o" O"
            (char)337, (char)336, // o` O`
            (char)250, (char)218, // u' U'
            (char)252, (char)220, // u" U"
            (char)369, (char)368, // u` U`
         }; 
         
         char[] nonacc_chars = {
            'a', 'A', // a'  A'
            'e', 'E', // e'  E'
            'i', 'I', // i'  I'
            'o', 'O', // o'  O'
            'o', 'O', // o'' O''
            'o', 'O', // o`  O`
            'u', 'U', // u'  U'
            'u', 'U', // u'' U''
            'u', 'U'  // u`  U`
         };         

         // The arrays are shared static references, so a caller that writes into them changes them
         // for every other user.
         ACCENT_CHARS = accent_chars;
         NONACC_CHARS = nonacc_chars;
      }
   }

   //*******************************************************************
   // Returns the translated message telling that reading the local
   // file system is not permitted.

   public static String NO_PERM_TO_LOCAL_FILE_SYSTEM(AppAssistant ass)
   {
      // The text is handed to the assistant's translateIt, which decides the returned wording. A
      // null ass throws NullPointerException.
      return ass.translateIt("A helyi fájl rendszer olvasása nincs engedélyezve,| ezért ez a szolgáltatás csak korlátozottan használható.");
   }
   
   //*******************************************************************
   // Creates a LinePanel with wide horizontal gap.
   
   public static LinePanel CreateLinePanel()
   {
      // Horizontal gap 40 is passed as a literal, the same width as RP_HGAP_1.
      return SwingHelper.CreateLinePanel(40);
   }
   
   //*******************************************************************
   // Creates a LinePanel with wide horizontal gap.
   
   public static LinePanel CreateLinePanelWideGap()
   {
      // Delegates to CreateLinePanel, so both methods give the same gap of 40.
      return CreateLinePanel();
   }
   
   //*******************************************************************
   // Creates a LinePanel with narrow horizontal gap.
   
   public static LinePanel CreateLinePanelNarrowGap()
   {
      // Horizontal gap 10, the same width as RP_HGAP_0.
      return SwingHelper.CreateLinePanel(10);
   }
   
   //*******************************************************************
   // Creates a RowPanel; tighter spacing when a control object is given.
   
   public static RowPanel CreateRowPanel(Object controlobject)
   {
      RowPanel panel = null;

      // The control object is only tested for null; its value is otherwise unused. Non-null gives
      // set 0 (10, 5, 20, 20), and null gives the wider set 1 (40, 20, 50, 50).
      if ( controlobject != null )
      {
         panel = SwingHelper.CreateRowPanel(RP_HGAP_0, RP_VGAP_0, RP_TOPMARGIN_0, RP_LEFTMARGIN_0);
      }
      else
      {
         panel = SwingHelper.CreateRowPanel(RP_HGAP_1, RP_VGAP_1, RP_TOPMARGIN_1, RP_LEFTMARGIN_1);
      }
      
      return panel;
   }
   
   //*******************************************************************
   // Creates a RowPanel with narrow gap.
   
   public static RowPanel CreateRowPanelNarrowGap()
   {
      // Uses set 2: gaps of 5 and margins of 10.
      return SwingHelper.CreateRowPanel(RP_HGAP_2, RP_VGAP_2, RP_TOPMARGIN_2, RP_LEFTMARGIN_2);
   }
   
   //*******************************************************************
   // Creates a RowPanel with narrow gap and no border.
   
   public static RowPanel CreateRowPanelWithNoBorderNarrowGap()
   {
      // Same spacing as CreateRowPanelNarrowGap, built through SwingHelper's no-border variant.
      RowPanel rowpanel = SwingHelper.CreateRowPanelWithNoBorder(RP_HGAP_2, RP_VGAP_2,
                                RP_TOPMARGIN_2,  // top margin
                                RP_LEFTMARGIN_2); // left margin
      return rowpanel;
   }
   
   //*******************************************************************
   // Creates a RowPanel with wide gap.
   
   public static RowPanel CreateRowPanelWideGap()
   {
      // Same values as CreateRowPanel(null).
      return SwingHelper.CreateRowPanel(RP_HGAP_1, RP_VGAP_1, RP_TOPMARGIN_1, RP_LEFTMARGIN_1);
   }
   
   //*******************************************************************
   // Creates a RowPanel with wide gap and no border.
   
   public static RowPanel CreateRowPanelWithNoBorderWideGap()
   {
      // Uses set 1 through the no-border variant.
      RowPanel rowpanel = SwingHelper.CreateRowPanelWithNoBorder(RP_HGAP_1, RP_VGAP_1,
                                RP_TOPMARGIN_1,  // top margin
                                RP_LEFTMARGIN_1); // left margin
      return rowpanel;
   }
   
   //*******************************************************************
   // Creates a RowPanel with middle gap.
   
   public static RowPanel CreateRowPanelMiddleGap()
   {
      // Same values as CreateRowPanel with a non-null control object.
      return SwingHelper.CreateRowPanel(RP_HGAP_0, RP_VGAP_0, RP_TOPMARGIN_0, RP_LEFTMARGIN_0);
   }
   
   //*******************************************************************
   // Creates a RowPanel with middle gap and no border.
   
   public static RowPanel CreateRowPanelWithNoBorderMiddleGap()
   {
      // Uses set 0 through the no-border variant.
      RowPanel rowpanel = SwingHelper.CreateRowPanelWithNoBorder(RP_HGAP_0, RP_VGAP_0,
                                RP_TOPMARGIN_0,  // top margin
                                RP_LEFTMARGIN_0); // left margin
      return rowpanel;
   }
   
   //*******************************************************************
   // Creates a JScrollPane, based on the input component. Sets the size
   // as a percentage of the screen size.
   
   public static JScrollPane CreateScrollPane(Component comp, int xf, int yf)
   {
      // Uses the default toolkit's screen size. In a headless environment this call throws
      // HeadlessException.
      Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

      // The percentages use integer arithmetic, multiplying before dividing and rounding down. For
      // a 1920x1080 screen with xf 50 and yf 50, the size is 960x540.
      int x = (screensize.width*xf)/100;
      int y = (screensize.height*yf)/100;
      Dimension s = new Dimension(x,y);

      JScrollPane scrollpane = SwingHelper.CreateJScrollPane(comp);
      
      // Both the preferred size and the current size are set, so the pane has this size before a
      // layout manager runs as well.
      scrollpane.setPreferredSize(s);
      scrollpane.setSize(s);

      return scrollpane;
   }

   public static JScrollPane CreateScrollPane(Component comp)
   {
      // The default is half the screen in each direction.
      return CreateScrollPane(comp, 50, 50);
   }
   
   //*******************************************************************
   // Puts the component on a scroll pane sized to its content, limited
   // by the screen size. Small unknown components are returned as is.
   
   public static JComponent PutOnScrollPane(JComponent c, int rowcount)
   {
      // The row count decides the result only for components that are neither a JTable nor a
      // JTextArea.
      int k = rowcount;

      Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
      
      // Upper limit is 70% of the screen. On 1920x1080 this is 1344x756.
      int x = (screensize.width*70)/100;
      int y = (screensize.height*70)/100;
      Dimension maxsize = new Dimension(x,y);

      // Lower limit is 33% wide and 10% high, which is 633x108 on 1920x1080. It is applied only to
      // text areas.
      x = (screensize.width*33)/100;
      y = (screensize.height*10)/100;
      Dimension minsize = new Dimension(x,y);
      
      boolean prefsizeknown = false;
      Dimension prefsize = new Dimension(0,0);
      
      // Tables get a preferred width of 50% of the screen width.
      
      if ( c instanceof JTable )
      {
         JTable table = (JTable)c;
         // The table width is fixed at half the screen whatever its columns are. The height is
         // rows times row height, plus intercell spacing, header height and 5 pixels. For example,
         // 20 rows of 16 with spacing 1 and header 20 give 320+1+20+5=346.
         prefsize.width = (screensize.width*50)/100;  // 50%
         prefsize.height = k*table.getRowHeight();
         prefsize.height += table.getIntercellSpacing().height;
         prefsize.height += TableHeaderRenderer.GetHeight();
         prefsize.height += 5;
         prefsizeknown = true;
      }
      else
      if ( c instanceof JTextArea )
      {
         JTextArea textarea = (JTextArea)c;
         // Sets the row count to the current line count, so the preferred height covers every
         // line. This changes the text area passed in.
         textarea.setRows(textarea.getLineCount());
         prefsize = textarea.getPreferredSize();
         prefsizeknown = true;
         
         // Text areas are raised to the minimum size; tables are not.
         if ( prefsize.width < minsize.width )
         {
            prefsize.width = minsize.width;
         }
         
         if ( prefsize.height < minsize.height )
         {
            prefsize.height = minsize.height;
         }
      }
      
      // Known preferred sizes are capped at the 70% limit and wrapped in a scroll pane. Content
      // larger than the cap then scrolls.
      if ( prefsizeknown )
      {        
         Dimension size = new Dimension(prefsize);

         if ( size.width > maxsize.width )
         {
            size.width = maxsize.width;
         }

         if ( size.height > maxsize.height )
         {
            size.height = maxsize.height;
         }
         
         JScrollPane scrollpane = SwingHelper.CreateJScrollPane(c);
         
         scrollpane.setPreferredSize(size);
         scrollpane.setSize(size);

         return scrollpane;
      }
      
      if ( k == 0 )
      {
         new JScrollPane(c);
      }

      JComponent comp = null;

      // Other components are chosen by row count. Fewer than 10 rows returns the component itself.
      // 10 to 29 rows gives a 50%x30% pane. 30 or more gives 50%x70%. For example, 25 rows on
      // 1920x1080 gives 960x324.
      if ( k < 10 )
      {
         comp = c;
      }
      else
      {
         if ( k < 30 )
         {
            comp = CreateScrollPane(c, 50, 30);
         }
         else
         {
            comp = CreateScrollPane(c, 50, 70);
         }
      }

      return comp;
   }
   
   //*******************************************************************
   // Puts the table on a scroll pane that always shows the horizontal
   // scroll bar, sized to the table but limited by the screen size.

   public static JScrollPane PutOnScrollPaneWithHorizontalScrollBar(Table table)
   {
      Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
      
      int x = (screensize.width*70)/100;
      int y = (screensize.height*70)/100;
      Dimension maxsize = new Dimension(x,y);
      Dimension prefsize = new Dimension(0,0);
      
      // The width is the sum of the column widths, so wide tables reach the 70% cap and rely on
      // the horizontal scroll bar.
      prefsize.width = Table.SumWidth(table);
      prefsize.height = table.getRowCount()*table.getRowHeight();
      prefsize.height += table.getIntercellSpacing().height;
      prefsize.height += TableHeaderRenderer.GetHeight();
      prefsize.height += 5;

      Dimension size = new Dimension(prefsize);

      if ( size.width > maxsize.width )
      {
         size.width = maxsize.width;
      }

      if ( size.height > maxsize.height )
      {
         size.height = maxsize.height;
      }
      
      JScrollPane scrollpane = SwingHelper.CreateJScrollPane(table);
      scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      // The scroll bar height is added after capping, so the final height can exceed the 70% limit
      // by that bar's maximum height.
      size.height += scrollpane.getHorizontalScrollBar().getMaximumSize().height;
      scrollpane.setPreferredSize(size);
      scrollpane.setSize(size);

      return scrollpane;
   }
   
   //*******************************************************************
   // Maps a color name to a Color; unknown names give light gray.
   
   public static Color GetColor(String color)
   {
      // Unknown names fall back to light gray, so "lightGray" and a misspelled name give the same
      // result. Names match case-insensitively, so "DARKGRAY" gives darkGray. A null name throws
      // NullPointerException at the first comparison.
      Color retval = Color.lightGray;
      
      if ( color.equalsIgnoreCase("black") )
      {
         retval = Color.black;
      }
      else
      if ( color.equalsIgnoreCase("blue") )
      {
         retval = Color.blue;
      }
      else
      if ( color.equalsIgnoreCase("cyan") )
      {
         retval = Color.cyan;
      }
      else
      if ( color.equalsIgnoreCase("darkGray") )
      {
         retval = Color.darkGray;
      }
      else
      if ( color.equalsIgnoreCase("gray") )
      {
         retval = Color.gray;
      }
      else
      if ( color.equalsIgnoreCase("green") )
      {
         retval = Color.green;
      }
      else
      if ( color.equalsIgnoreCase("lightGray") )
      {
         retval = Color.lightGray;
      }
      else
      if ( color.equalsIgnoreCase("magenta") )
      {
         retval = Color.magenta;
      }
      else
      if ( color.equalsIgnoreCase("orange") )
      {
         retval = Color.orange;
      }
      else
      if ( color.equalsIgnoreCase("pink") )
      {
         retval = Color.pink;
      }
      else
      if ( color.equalsIgnoreCase("red") )
      {
         retval = Color.red;
      }
      else
      if ( color.equalsIgnoreCase("white") )
      {
         retval = Color.white;
      }
      else
      if ( color.equalsIgnoreCase("yellow") )
      {
         retval = Color.yellow;
      }
      
      return retval;
   }

   //*******************************************************************
   // Creates a sortable table with the given column widths.
   
   public static Table CreateTable(String[] columnnames, int[] columnwidths, App app)
   {
      // A null app fails here with NullPointerException before anything is built.
      app.getAssistant();
      // The table shows the sorter, which wraps the model. Sorting therefore changes the view
      // order while the model keeps the data.
      TableModel tablemodel = new TableModel(columnnames, columnwidths);
      TableSorter tablesorter = new TableSorter(tablemodel);
      Table table = SwingHelper.CreateTable(tablesorter);
      TableCellRenderer renderer = SwingHelper.CreateTableCellRenderer();
      TableColumnModel tcm = table.getColumnModel();

      // A single renderer instance is shared by every column.
      for ( int i = 0; i < tcm.getColumnCount(); i=i+1 )
      {
         tcm.getColumn(i).setCellRenderer(renderer);
      }

      // Clicks on the header sort through the sorter, which is also given the app.
      tablesorter.addMouseListenerToHeaderInTable(table);
      tablesorter.setMainApp(app);

      // Users cannot drag columns, so the view column order stays equal to the model order and the
      // columnwidths array keeps matching its columns.
      table.getTableHeader().setReorderingAllowed(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The two CreateTable overloads differ only in the model constructor and this sizing type: 0
      // here, 2 in the overload without widths.
      tablemodel.setColumnSizingType(0);

      // The model initializes the table last, after renderers, selection mode and sizing type are
      // in place.
      tablemodel.initTable(table);
      return table;
   }

   //*******************************************************************
   // Creates a sortable table.
   
   public static Table CreateTable(String[] columnnames, App app)
   {
      app.getAssistant();
      // Without column widths, the model is built from names only.
      TableModel tablemodel = new TableModel(columnnames);
      TableSorter tablesorter = new TableSorter(tablemodel);
      Table table = SwingHelper.CreateTable(tablesorter);
      TableCellRenderer renderer = SwingHelper.CreateTableCellRenderer();
      TableColumnModel tcm = table.getColumnModel();

      for ( int i = 0; i < tcm.getColumnCount(); i=i+1 )
      {
         tcm.getColumn(i).setCellRenderer(renderer);
      }

      tablesorter.addMouseListenerToHeaderInTable(table);
      tablesorter.setMainApp(app);

      table.getTableHeader().setReorderingAllowed(false);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Sizing type 2, where the overload with widths uses 0.
      tablemodel.setColumnSizingType(2);
      tablemodel.initTable(table);
      return table;
   }

   //*******************************************************************
   // Creates a sortable Table2 with column widths given in percent and,
   // optionally, preferred widths in pixels.
   
   public static Table2 CreateTable2(String[] columnnames,
                                     int[]    columnwidthspercent,
                                     int[]    prefwidthsinpixel,
                                     App      app)
   {
      // A null app fails here with NullPointerException.
      app.getAssistant();
      
      // Column widths in percent go to SwingHelper together with the names and app.
      Table2 table2 = SwingHelper.CreateTable2(columnnames, columnwidthspercent, app);
      
      table2.setRowSelectionAllowed(true);
      table2.setShowGrid(true);
      table2.setSortingEnabled(true);
      TableCellRenderer renderer = SwingHelper.CreateTableCellRenderer();
      TableColumnModel tcm = table2.getColumnModel();

      for ( int i = 0; i < tcm.getColumnCount(); i=i+1 )
      {
         // As in CreateTable, one shared renderer serves all columns.
         tcm.getColumn(i).setCellRenderer(renderer);
      }
      
      // Preferred pixel widths are applied only when given.
      
      if ( prefwidthsinpixel != null )
      {
         // With null, the percent-based widths stay in effect.
         table2.setPreferredWidths(prefwidthsinpixel);
      }

      // The extended model initializes the table after the pixel widths are applied.
      table2.getExtTableModel().initTable(table2);
      
      return table2;
   }
   
   //*******************************************************************
   // Adds undo and redo functions to the text component.

   public static UndoManager ActivateUndoRedo(JTextComponent jtc)
   {
      // The manager is returned so the caller can inspect or clear the edit history. It is final
      // so the anonymous listener and actions can use it.
      final UndoManager undo = new UndoManager();

      try
      {
         Document doc = jtc.getDocument();

         // Listen for undo and redo events
         doc.addUndoableEditListener(new UndoableEditListener() {
            // Every undoable edit of the current document is recorded. A document set later with
            // setDocument is not tracked, because the listener stays on this one.
            public void undoableEditHappened(UndoableEditEvent evt) {
               undo.addEdit(evt.getEdit());
            }
         });

         // Create an undo action and add it to the text component
         jtc.getActionMap().put("Undo", new AbstractAction("Undo") {
            public void actionPerformed(ActionEvent evt) {
               try {
                  // canUndo guards the common case. A CannotUndoException that still occurs is
                  // ignored, so the keystroke does nothing.
                  if (undo.canUndo()) {
                     undo.undo();
                  }
               } catch (CannotUndoException e) {
               }
            }
         });

         // Bind the undo action to ctl-Z
         jtc.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Undo");

         // Create a redo action and add it to the text component
         jtc.getActionMap().put("Redo", new AbstractAction("Redo") {
            public void actionPerformed(ActionEvent evt) {
               try {
                  // The redo action mirrors undo. Both bindings use the component's focused input
                  // map, so Ctrl or Command plus Z or Y acts only while the component has focus.
                  if (undo.canRedo()) {
                     undo.redo();
                  }
               } catch (CannotRedoException e) {
               }
            }
         });

         // Bind the redo action to ctl-Y
         jtc.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Redo");
      }
      catch(Exception e) {}
      catch(Error err ) {}

      // Any Exception or Error during setup is swallowed. The manager is then returned with only
      // the steps completed before the failure.
      return undo;
   }

   //*******************************************************************
   // Returns empty border for components.
   
   public static Border GetEmptyBorder()
   {
      // The border is created inside a Worker run on the event dispatch thread. Its result, or any
      // failure wrapped in a RuntimeException, is then read back.
      Worker worker = new Worker() {
         protected Object doWork() throws Throwable {
            // 20 pixels on each side.
            return BorderFactory.createEmptyBorder(20,20,20,20);
         }
      };

      SwingHelper.RunOnEventDispatchThread(worker);
      Border border = null;
      
      try
      {
         border = (Border)worker.getResult();
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }

      return border;
   }

   //*******************************************************************
   // Returns normal border for components.
   
   public static Border GetNormalBorder()
   {
      Worker worker = new Worker() {
         protected Object doWork() throws Throwable {
            // A raised etched border, built on the event dispatch thread like the other border
            // helpers.
            return BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
         }
      };

      SwingHelper.RunOnEventDispatchThread(worker);
      Border border = null;
      
      try
      {
         border = (Border)worker.getResult();
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }

      return border;
   }

   //*******************************************************************
   // Returns empty border for components.

   public static Border GetEmptyBorder(final int top, final int left, final int bottom, final int right)
   {
      // The parameters are final so the anonymous Worker can capture them.
      Worker worker = new Worker() {
         protected Object doWork() throws Throwable {
            return BorderFactory.createEmptyBorder(top, left, bottom, right);
         }
      };

      SwingHelper.RunOnEventDispatchThread(worker);
      Border border = null;

      try
      {
         border = (Border)worker.getResult();
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }

      return border;
   }

   //*******************************************************************
   // Returns compound border for components.
   
   public static Border GetCompoundBorder()
   {
      Worker worker = new Worker() {
         protected Object doWork() throws Throwable {
            // The raised bevel is outside and the lowered bevel inside, giving a double-bevel
            // frame.
            Border raisedbevel = BorderFactory.createRaisedBevelBorder();
            Border loweredbevel = BorderFactory.createLoweredBevelBorder();
            Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
            return compound;
         }
      };

      SwingHelper.RunOnEventDispatchThread(worker);
      Border border = null;
      
      try
      {
         border = (Border)worker.getResult();
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }

      return border;
   }

   //*******************************************************************
   // Returns titled border for components.
   
   public static TitledBorder GetTitledBorder()
   {
      Worker worker = new Worker() {
         protected Object doWork() throws Throwable {
            // The title is empty and each call builds a new instance, so setting its title later
            // affects only that caller's border.
            TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "");
            return border;
         }
      };

      SwingHelper.RunOnEventDispatchThread(worker);
      TitledBorder border = null;
      
      try
      {
         border = (TitledBorder)worker.getResult();
      }
      catch (Exception e)
      {
         throw new RuntimeException(e);
      }

      return border;
   }

   //*******************************************************************
   // Returns the white color of the current Metal theme, or Color.white.
   
   public static Color GetWhiteColor(App app)
   {
      // The theme from app is only tested for null. The white returned is whatever
      // MetalLookAndFeel.getWhite gives for Metal's current theme. Any other Look-and-Feel, or a
      // null theme, gives Color.white.
      Color c = Color.white;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getWhite();
         }
      }
      
      return c;
   }
   
   //*******************************************************************
   // Returns the white color of the current Metal theme, or null.
   
   public static Color GetWhiteColorOrNull(App app)
   {
      // Same test as GetWhiteColor, but null is returned when Metal is not active or app has no
      // theme.
      Color c = null;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getWhite();
         }
      }
      
      return c;
   }
   
   //*******************************************************************
   // Returns the black color of the current Metal theme, or Color.black.
   
   public static Color GetBlackColor(App app)
   {
      // Metal with a non-null app theme gives MetalLookAndFeel.getBlack; every other case gives
      // Color.black.
      Color c = Color.black;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getBlack();
         }
      }
      
      return c;
   }
   
   //*******************************************************************
   // Returns the black color of the current Metal theme, or null.
   
   public static Color GetBlackColorOrNull(App app)
   {
      // Same test as GetBlackColor, returning null instead of Color.black.
      Color c = null;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getBlack();
         }
      }
      
      return c;
   }
   
   //*******************************************************************
   // Returns the color for user text.
   
   public static Color GetUserTextColor(App app)
   {
      Color c = null;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getBlack();
         }
      }
      
      // The fallback runs only when the Metal test above failed. GetBlackColor repeats that test
      // and fails too, so the result is either Metal's black or Color.black, never null.
      if ( c == null )
      {
         c = GetBlackColor(app);
      }
      
      return c;
   }
   
   //*******************************************************************
   // Returns the color for user text, or null.
   
   public static Color GetUserTextColorOrNull(App app)
   {
      Color c = null;

      if ( UIManager.getLookAndFeel() instanceof MetalLookAndFeel )
      {
         MetalTheme theme = app.getCurrentTheme();

         if ( theme != null )
         {
            c = MetalLookAndFeel.getBlack();
         }
      }
      
      // Here the fallback repeats the same failed test and also returns null, so outside Metal
      // with a theme the result is null.
      if ( c == null )
      {
         c = GetBlackColorOrNull(app);
      }

      return c;
   }
   
   //*******************************************************************
   // Finds the deepest component at the given position, looking into
   // the layered pane of a root pane.

   public static Object GetDeepestObjectAt(Object parent, int x, int y)
   {
      // The parent itself is returned when it is null, not a Container, or has nothing deeper at
      // that point.
      Object    retval = parent;
      Component child = null;

      if ( parent != null && parent instanceof Container )
      {
         child = ((Container)parent).findComponentAt(x,y);

         // findComponentAt can return the container itself. Stopping in that case keeps the
         // recursion through root panes from looping.
         if (   child        != null
             && child        != parent )    // check infinite recursion
         {
            if ( child instanceof JRootPane )
            {
               JLayeredPane lp = ((JRootPane)child).getLayeredPane();
               Rectangle    b  = lp.getBounds();
               // Recurses into the layered pane with coordinates made relative to its bounds. For
               // example, point (100,80) with the layered pane at (0,22) becomes (100,58).
               child = (Component)GetDeepestObjectAt(lp, x - b.x, y - b.y);

               if ( child != null )
               {
                  retval = child;
               }
            }
            else
            {
               retval = child;
            }
         }
      }

      return retval;
   }

   //*******************************************************************
   // Set color coding for Yellow, Red, or Black and White.

   public static void Set_RYBW_COLORING(int type)
   {
      if ( type == RYBW_ENABLED || type == RYBW_DISABLED || type == RYBW_CUSTOM )
      {
         // An invalid type leaves the previous coding unchanged instead of failing.
         RYBW_COLORING = type;
      }
   }
   
   //*******************************************************************
   // Get color coding for Yellow, Red, or Black and White.

   public static int Get_RYBW_COLORING()
   {
      return RYBW_COLORING;
   }

   //*******************************************************************
   // Converts a multiline tooltip, with lines separated by "|", to
   // HTML syntax.
   
   public static String AdjustToolTip(String tooltip)
   {
      if ( tooltip == null )
      {
         // Null, and text without "|", are returned unchanged, so plain tooltips are not wrapped
         // in HTML.
         return tooltip;
      }

      if ( tooltip.indexOf("|") < 0 )
      {
         return tooltip;
      }
         
      StringBuffer html = new StringBuffer();
      html.append("<HTML>");

      // The tokenizer starts with whitespace delimiters, but the first nextToken("|") switches it
      // to "|" for good. Empty segments between "||" produce no paragraph. For example, "Save |
      // Ctrl+S" becomes <HTML><P>Save</P><P>Ctrl+S</P></HTML>.
      StringTokenizer stok = new StringTokenizer(tooltip);

      while ( stok.hasMoreTokens() )
      {
         String line = stok.nextToken("|").trim();
         html.append("<P>");
         html.append(line);
         html.append("</P>");
      }

      html.append("</HTML>");
      
      return html.toString();
   }
   
   //*******************************************************************
   // Removes the HTML tags used in tooltips.
   
   public static String RemoveHtmlFromToolTip(String tooltip)
   {
      // Only these six uppercase tags are removed; lowercase or other tags remain. Paragraph
      // breaks vanish without a separator, so <P>Save</P><P>Ctrl+S</P> becomes "SaveCtrl+S". Null
      // is returned as null.
      if ( tooltip != null )
      {
         tooltip = UTIL_Text.Replace(tooltip, "<HTML>", "");
         tooltip = UTIL_Text.Replace(tooltip, "</HTML>", "");
         tooltip = UTIL_Text.Replace(tooltip, "<P>", "");
         tooltip = UTIL_Text.Replace(tooltip, "</P>", "");
         tooltip = UTIL_Text.Replace(tooltip, "<B>", "");
         tooltip = UTIL_Text.Replace(tooltip, "</B>", "");
      }
      
      return tooltip;
   }
   
   //*******************************************************************
   // Formats input body string into html and assigns tooltip.
   
   public static void SetHtmlTooltip(JComponent comp, String headertext, String bodytext)
   {
      // Uses "|" as the line separator, like AdjustToolTip.
      SetHtmlTooltip(comp, headertext, bodytext, "|");
   }
   
   //*******************************************************************
   // Formats input body string into html and assigns tooltip.
   
   public static void SetHtmlTooltip(JComponent comp, String headertext, String bodytext, String separator)
   {
      StringBuffer html = new StringBuffer();
      html.append("<HTML>");

      html.append("<P><B>");
      // The header becomes a bold first paragraph. A null header appears as the text "null".
      html.append(headertext);
      html.append("</B></P>");
      
      if ( UTIL_.Empty(separator) )
      {
         // When UTIL_.Empty reports the separator empty, "|" is used instead.
         separator = "|";
      }

      // A null body throws NullPointerException here. Each character of separator acts as a
      // delimiter, so ";|" splits at either one.
      StringTokenizer stok = new StringTokenizer(bodytext);

      while ( stok.hasMoreTokens() )
      {
         String line = stok.nextToken(separator).trim();
         html.append("<P>");
         html.append(line);
         html.append("</P>");
      }

      html.append("</HTML>");
      // Replaces any tooltip the component already has.
      comp.setToolTipText(html.toString());
   }
   
   //*******************************************************************
   // Determines if the Substance Look-And-Feel can be used: Java 1.6 or
   // later is running and the Substance classes are present. Does NOT
   // check whether the Substance Look-And-Feel is activated.

   public static boolean IsSubstanceLAFSupported()
   {
      boolean retval = false;
      
      try
      {
         // There must be at least Java version 1.6
         
         boolean ok = false;

         // Both conditions must hold: the version test first, then the class resource.
         if ( IsJava6orBetter() )
         {
            ok = true;
         }
         
         // Check the presence of the Substance Look-and-Feel infrastructure.
         
         if ( ok )
         {
            // The instance is created only to reach the class loader that loaded this class.
            Object gui = new GUI_();
            ClassLoader cl = gui.getClass().getClassLoader();
            // Looks up the class file as a resource without loading the class. The presence of
            // this one Substance class is taken as the presence of the library.
            InputStream is = cl.getResourceAsStream("org/pushingpixels/substance/internal/ui/SubstancePopupMenuUI.class");

            if ( is != null )
            {
               retval = true;
               // The stream is closed once found. Any Throwable in the whole check leaves the
               // result false.
               is.close();
               is = null;
            }
         }
      }
      catch (Throwable t)
      {
      }
      
      return retval;
   }
   
   //*******************************************************************
   // Determines if the Java version is 1.6 or later.

   private static boolean IsJava6orBetter()
   {
      boolean retval = false;

      try
      {
         boolean yes = true;
         // Only versions starting 1.2 to 1.5 are rejected. Any other string, such as "1.8.0_201"
         // or "17.0.2", counts as 1.6 or later. A missing property throws inside the try and
         // yields false.
         String javaversion = System.getProperty("java.version");
   
         if (   javaversion.startsWith("1.5")
             || javaversion.startsWith("1.4")
             || javaversion.startsWith("1.3")
             || javaversion.startsWith("1.2")
            )
         {
            yes = false;
         }
         
         retval = yes;
      }
      catch (Throwable t)
      {
      }
      
      return retval;
   }
   
   //*******************************************************************
   // Called before changing the Look-And-Feel. Resets the colors to the
   // defaults, then takes them from a VariableTheme (Kunststoff or Metal)
   // or from the respective .laf resource, if any.

   public static boolean BeforeChangeLAF(String lafname, MetalTheme theme)
   {
      // Every color is reset first, so colors of a previous Look-and-Feel or theme cannot carry
      // over when neither a theme nor a .laf resource supplies new ones.
      FG_NOTFOCUSED     = DEFAULT_FG_NOTFOCUSED;     // if no theme colors and no .laf are found,
      BG_NOTFOCUSED     = DEFAULT_BG_NOTFOCUSED;     // defaults will be used.
      FG_FOCUSED        = DEFAULT_FG_FOCUSED;
      BG_FOCUSED        = DEFAULT_BG_FOCUSED;
      COLOR_ForeDisabled = null;
      COLOR_BackDisabled = null;
      FG_GUI_PROGRESSBAR_STARTED  = DEFAULT_FG_GUI_PROGRESSBAR_STARTED;
      // The duplicate-data pair swaps the focused colors, so its foreground is the focused
      // background.
      FG_DUP_DATA       = BG_FOCUSED;
      BG_DUP_DATA       = FG_FOCUSED;
      POPUPCALENDAR_SHORT_DAYS    = DEFAULT_POPUPCALENDAR_SHORT_DAYS;
      POPUPCALENDAR_SUNDAY        = DEFAULT_POPUPCALENDAR_SUNDAY;
      POPUPCALENDAR_SATURDAY      = DEFAULT_POPUPCALENDAR_SATURDAY;
      POPUPCALENDAR_DAYMONTH      = DEFAULT_POPUPCALENDAR_DAYMONTH;
      POPUPCALENDAR_DAYOTHERMONTH = DEFAULT_POPUPCALENDAR_DAYOTHERMONTH;
      POPUPCALENDAR_DAYDISABLED   = DEFAULT_POPUPCALENDAR_DAYDISABLED;
      MOUSEKB_GRAYBACK  = DEFAULT_MOUSEKB_GRAYBACK;
      MOUSEKB_FORE      = DEFAULT_MOUSEKB_FORE;
      COLOR_CaretNotEditable = null;
      COLOR_CaretEditable    = null;
      COLOR_TableSelFore   = null;
      COLOR_TableSelBack   = null;
      COLOR_TableUnselFore = null;
      COLOR_TableUnselBack = null;
      COLOR_TableHeaderFore = null;
      COLOR_TableHeaderBack = null;
      
      // ----------------------------------------------------------------
      // KUNSTSTOFF - METAL
      // ----------------------------------------------------------------

      VariableTheme variabletheme = null;
      
      // Theme colors are taken only for the Kunststoff or Metal Look-and-Feel with a
      // VariableTheme. Any other combination goes on to the .laf lookup.
      if (   (  lafname.equals("Kunststoff")
             || lafname.equals("Metal")
            )
          && theme != null
          && theme instanceof VariableTheme
         )
      {
         variabletheme = (VariableTheme)theme;
         FG_NOTFOCUSED     = variabletheme.getForeNotFocused();
         BG_NOTFOCUSED     = variabletheme.getBackNotFocused();
         FG_FOCUSED        = variabletheme.getForeFocused();
         BG_FOCUSED        = variabletheme.getBackFocused();
         COLOR_ForeDisabled = variabletheme.getForeDisabled();
         COLOR_BackDisabled = variabletheme.getBackDisabled();
         // The progress bar and duplicate-data colors follow the theme's focused colors.
         FG_GUI_PROGRESSBAR_STARTED  = BG_FOCUSED;
         FG_DUP_DATA       = BG_FOCUSED;
         BG_DUP_DATA       = FG_FOCUSED;
         POPUPCALENDAR_SHORT_DAYS    = variabletheme.getPrimaryControlDarkShadow();
         POPUPCALENDAR_SUNDAY        = variabletheme.getPrimary0();
         POPUPCALENDAR_SATURDAY      = variabletheme.getPrimary0();
         POPUPCALENDAR_DAYMONTH      = variabletheme.getSystemTextColor();
         POPUPCALENDAR_DAYOTHERMONTH = variabletheme.getInactiveControlTextColor();
         POPUPCALENDAR_DAYDISABLED   = variabletheme.getPrimaryControlShadow();
         // The mouse keyboard background reuses the theme's not-focused foreground.
         MOUSEKB_GRAYBACK  = variabletheme.getForeNotFocused();
         MOUSEKB_FORE      = variabletheme.getSystemTextColor();
         COLOR_CaretNotEditable = variabletheme.getColorCaretNotEditable();
         COLOR_CaretEditable    = variabletheme.getColorCaretEditable();
         COLOR_TableSelFore   = variabletheme.getColorTableSelFore();
         COLOR_TableSelBack   = variabletheme.getColorTableSelBack();
         COLOR_TableUnselFore = variabletheme.getColorTableUnselFore();
         COLOR_TableUnselBack = variabletheme.getColorTableUnselBack();
         COLOR_TableHeaderFore = variabletheme.getColorTableHeaderFore();
         COLOR_TableHeaderBack = variabletheme.getColorTableHeaderBack();
      }
            
      // The .laf resource is consulted only when no VariableTheme supplied colors.
      if ( variabletheme == null )
      {
         // Check for .laf resource

         boolean foundresource = false;
         StringBuffer sb = new StringBuffer();
         // The resource path is built from the look-and-feel name. For example, "Metal" gives
         // telvilia/gui/plaf/themes/variable/LAF/Metal.laf.
         sb.append("telvilia/gui/plaf/themes/variable/LAF/");
         sb.append(lafname);
         sb.append(".laf");
         final String resourcename = sb.toString();      
         Object gui = new GUI_();
         ClassLoader cl = gui.getClass().getClassLoader(); 
         // A missing resource gives null, and then the defaults set above stay.
         InputStream is = cl.getResourceAsStream(resourcename);

         if ( is != null )
         {
            foundresource = true;
            
            try
            {
               Properties props = new Properties();
               // The resource uses Properties key=value format with the keys ForeNotFocused,
               // BackNotFocused, ForeFocused and BackFocused.
               props.load(is);
               is.close();
               is = null;
   
               String ForeNotFocused = props.getProperty("ForeNotFocused");
               String BackNotFocused = props.getProperty("BackNotFocused");
               String ForeFocused    = props.getProperty("ForeFocused");
               String BackFocused    = props.getProperty("BackFocused");
   
               // All four keys must be non-empty; if any is missing, none of the four colors is
               // applied.
               if (   !(   UTIL_.Empty(ForeNotFocused)
                        || UTIL_.Empty(BackNotFocused)
                        || UTIL_.Empty(ForeFocused)
                        || UTIL_.Empty(BackFocused)
                       )
                 )
               {
                  // If CreateColorFromText throws partway, the colors assigned before the failure
                  // stay, and the Throwable is swallowed below.
                  FG_NOTFOCUSED     = UTIL_.CreateColorFromText(ForeNotFocused);
                  BG_NOTFOCUSED     = UTIL_.CreateColorFromText(BackNotFocused);
                  FG_FOCUSED        = UTIL_.CreateColorFromText(ForeFocused);
                  BG_FOCUSED        = UTIL_.CreateColorFromText(BackFocused);
                  FG_GUI_PROGRESSBAR_STARTED  = BG_FOCUSED;
                  FG_DUP_DATA       = BG_FOCUSED;
                  BG_DUP_DATA       = FG_FOCUSED;
               }
            }
            catch (Throwable t)
            {
            }
         }
      }

      // Always returns true.
      return true;
   }

   //*******************************************************************
   // Called after changing the Look-And-Feel. For a Substance
   // Look-And-Feel, takes some colors from its current color scheme.
   // Returns false when the colors came from a VariableTheme.

   public static boolean AfterChangeLAF(String lafname, MetalTheme theme)
   {
      // ----------------------------------------------------------------
      // KUNSTSTOFF - METAL
      // ----------------------------------------------------------------

      VariableTheme variabletheme = null;
      
      // The same theme test as BeforeChangeLAF decides whether that method already applied the
      // colors.
      if (   (  lafname.equals("Kunststoff")
             || lafname.equals("Metal")
            )
          && theme != null
          && theme instanceof VariableTheme
         )
      {
         variabletheme = (VariableTheme)theme;
      }
            
      if ( variabletheme != null )
      {
         return false; // Handled in BeforeChangeLAF
      }
      
      // ----------------------------------------------------------------
      // CHECK .LAF OR SET FOR SUBSTANCE
      // ----------------------------------------------------------------
      
      boolean retval = false;

      // Check for .laf resource

      boolean foundresource = false;
      StringBuffer sb = new StringBuffer();
      sb.append("telvilia/gui/plaf/themes/variable/LAF/");
      sb.append(lafname);
      sb.append(".laf");
      final String resourcename = sb.toString();      
      Object gui = new GUI_();
      ClassLoader cl = gui.getClass().getClassLoader(); 
      // Only checks that the .laf resource exists. Its contents were already applied by
      // BeforeChangeLAF.
      InputStream is = cl.getResourceAsStream(resourcename);

      try
      {
         if ( is != null )
         {
            is.close();
            is = null;
            foundresource = true;
         }
      }
      catch (IOException ioe)
      {
      }
      
      // Without a .laf resource, take the basic colors from Substance.

      if (   !foundresource
          && GUI_.IsSubstanceLAFSupported()
          && GUI_.IsSubstanceLAF(lafname)
         )
      {
         // Substance basic colors are taken only when no .laf resource exists, the Substance
         // library is present, and lafname is a Substance class name.
         try
         {
            // The variable names follow the default colors of the fields they replace: white
            // FG_NOTFOCUSED, blue BG_NOTFOCUSED, yellow FG_FOCUSED and red BG_FOCUSED. A null
            // result keeps the value BeforeChangeLAF set.
            Color colorwhite = GetSubstanceColor("Foreground");
            Color colorblue  = GetSubstanceColor("UltraLight");
            Color coloryellow = GetSubstanceColor("Mid"       );
            Color colorred   = GetSubstanceColor("Foreground");
            
            if ( colorwhite != null )
            {
               FG_NOTFOCUSED = colorwhite;
            }

            if ( colorblue != null )
            {
               BG_NOTFOCUSED = colorblue;
            }

            if ( coloryellow != null )
            {
               FG_FOCUSED = coloryellow;
            }

            if ( colorred != null )
            {
               BG_FOCUSED = colorred;
            }

            // The derived colors are recomputed even when no Substance color was obtained, and
            // then they repeat the values already set.
            FG_GUI_PROGRESSBAR_STARTED = BG_FOCUSED;
            FG_DUP_DATA               = BG_FOCUSED;
            BG_DUP_DATA               = FG_FOCUSED;
         }
         catch (Throwable t)
         {
         }
         
         retval = true;
      }

      // Popup calendar and mouse keyboard colors for Substance.
      
      if ( GUI_.IsSubstanceLAFSupported() && GUI_.IsSubstanceLAF(lafname) )
      {
         try
         {
            Color color;
            
            color = GetSubstanceColor("Foreground");
            if ( color != null )
            {
               POPUPCALENDAR_DAYMONTH = color;
            }

            color = GetSubstanceColor("UltraDark");
            if ( color != null )
            {
               MOUSEKB_GRAYBACK = color;
            }

            color = GetSubstanceColor("Foreground");
            if ( color != null )
            {
               MOUSEKB_FORE = color;
            }
         }
         catch (Throwable t)
         {
         }

         // True means Substance colors were applied. A non-Substance Look-and-Feel without a
         // VariableTheme gives false.
         retval = true;
      }

      return retval;
   }

   //*******************************************************************
   // Checks if the respective LookAndFeel is the Substance LookAndFeel.

   public static boolean IsSubstanceLAF(String lafname)
   {
      boolean retval = false;

      // Expects a full class name under the Substance package. A short name such as "Metal" gives
      // false, and so does an empty one.
      if (   !UTIL_.Empty(lafname)
          && lafname.startsWith("org.pushingpixels.substance") )
      {
         retval = true;
      }
      
      return retval;
   }

   //*******************************************************************
   // Obtains required color from Substance Look & Feel, for example
   // according to the invocation GetSubstanceColor("Foreground")

   public static Color GetSubstanceColor(String colorname)
   {
      Color  color = null;
      Object obj = null;
      Object retobj = null;
      Class clazz  = null;
      Method method = null;
      Object gui = new GUI_();
      ClassLoader cl = gui.getClass().getClassLoader();
      String methodname = null;

      try
      {
         // Uses the Look-and-Feel that UIManager currently has installed, not a name argument.
         // AfterChangeLAF therefore only gets Substance colors once the new Look-and-Feel is
         // installed.
         LookAndFeel lookandfeel = UIManager.getLookAndFeel();
         
         if ( GUI_.IsSubstanceLAF(lookandfeel.getClass().getName()) )
         {
            // The Substance classes are invoked via reflection.
   
            obj = lookandfeel;
            // Returns null without any error report when the installed Look-and-Feel is not
            // Substance.
            clazz  = obj.getClass();
            // Substance is reached only through reflection. Each call's result becomes the target
            // of the next: the look-and-feel, then its current skin (asked with a null component),
            // then its enabled color scheme.
            Class[] parameterTypes1 = { cl.loadClass("java.awt.Component") };
            Object[] parameterValues1 = {(Component)null};
            methodname = "getCurrentSkin";
            method = clazz.getMethod(methodname, parameterTypes1);
   
            retobj = method.invoke(obj, parameterValues1);

            obj = retobj;
            clazz  = obj.getClass();
            // Substance 6: the enabled scheme of the area outside any decoration
            Class areatype = cl.loadClass("org.pushingpixels.substance.api.DecorationAreaType");
            methodname = "getEnabledColorScheme";
            method = clazz.getMethod(methodname, new Class[] {areatype});
   
            // The enum constant NONE is read as a static field, so get is called with null.
            retobj = method.invoke(obj, new Object[] {areatype.getField("NONE").get(null)});

            obj = retobj;
            clazz  = obj.getClass();
            // Builds the getter name from the argument: "Mid" gives getMidColor and "UltraDark"
            // gives getUltraDarkColor.
            methodname = "get" + colorname + "Color";
            method = clazz.getMethod(methodname, (Class[])null); // e.g. getForegroundColor
            // Makes the method callable even when the scheme's runtime class is not public.
            // Otherwise a public method reached through such a class throws
            // IllegalAccessException.
            method.setAccessible(true);
   
            retobj = method.invoke(obj, (Object[])null);
            color = (Color)retobj;
         }
      }
      catch (Throwable t)
      {
         // On any failure, the class, method, target and cause are reported through Util.RunError,
         // and null is returned.
         StringBuffer sb = new StringBuffer();
         sb.append("GUI_.GetSubstanceColor: Unable to invoke ");
         sb.append(clazz.getName());
         sb.append(".");
         sb.append(methodname);
         sb.append(" on object ");
         sb.append(obj);
         sb.append(":  ");
         sb.append(t.getClass());
         sb.append(": ");
         sb.append(t.getMessage());
         Util.RunError(sb.toString());
      }

      return color;
   }

   //*******************************************************************
   // Answers if the colors for table cells are defined.

   public static boolean IsTableCellColorsDefined()
   {
      // True only when all four table cell colors are non-null. In practice that means a
      // VariableTheme supplied them.
      boolean retval = true;
      
      if ( COLOR_TableSelFore == null )
      {
         retval = false;
      }

      if ( COLOR_TableSelBack == null )
      {
         retval = false;
      }

      if ( COLOR_TableUnselFore == null )
      {
         retval = false;
      }

      if ( COLOR_TableUnselBack == null )
      {
         retval = false;
      }

      return retval;
   }
   
   //*******************************************************************
   // Answers if the colors for table headers are defined.

   public static boolean IsTableHeaderColorsDefined()
   {
      // True only when both header colors are non-null.
      boolean retval = true;

      if (   COLOR_TableHeaderFore == null )
      {
         retval = false;
      }

      if (   COLOR_TableHeaderBack == null )
      {
         retval = false;
      }

      return retval;
   }

   //*******************************************************************
   // Service for retrieving disabled colors.
   
   public static final Color GetColorForeDisabled()
   {
      // A theme's disabled foreground is used when set; otherwise the fixed black.
      if ( COLOR_ForeDisabled != null )
      {
         return COLOR_ForeDisabled;
      }
      else
      {
         return FG_DISABLED;
      }
   }
   
   //*******************************************************************
   // Service for retrieving disabled colors.
   
   public static final Color GetColorBackDisabled()
   {
      // A theme's disabled background is used when set; otherwise the fixed white.
      if ( COLOR_BackDisabled != null )
      {
         return COLOR_BackDisabled;
      }
      else
      {
         return BG_DISABLED;
      }
   }
   
   //*******************************************************************
   // Formats the input number to decimal form,
   // according to the assigned locale.
   
   public static String FormatToDecimal(Object number)
   {
      String s = "";
      
      // The lock serializes use of the shared formatter. The argument must be a Number, or
      // DecimalFormat throws IllegalArgumentException. With Locale.US, 1234567.891 gives
      // "1,234,567.891", since up to three fraction digits are kept by default.
      synchronized (DecimalFormatter)
      {
         s = DecimalFormatter.format(number);
      }
      
      return s;
   }
   
   //*******************************************************************
}

// End of GUI_ -----------------------------------------------------
