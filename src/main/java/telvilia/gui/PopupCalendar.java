/*
 * Month-grid popup that lets a user pick a date for an InputDateField. The constructor builds a
 * title bar with back and forward arrows and a 7 by 7 grid: row 0 holds weekday names, and rows 1
 * to 6 hold DL day cells. updateGUI fills the cells starting from the Sunday on or before the
 * first of the month. It greys out days of neighbouring months and highlights the selected date.
 * The arrows, or Alt+Left and Alt+Right, move FirstDayOfActualMonth by one month and redraw.
 * Clicking an enabled cell writes its date to the field and hides the popup.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import telvilia.ext.LingualTranslatorSupport;
import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;

//<!------------------------- PopupCalendar --------------------------->
/**
 *  Month calendar popup used by an {@link InputDateField}.
 */
public class PopupCalendar extends PopupPanel {
 // Declaration of class variables
 JPanel TopPanel;
 JLabel TopLabel;
 JPanel BottomPanel;
 JLabel BottomLabel;
 JPanel CenterPanel;
 /**
  * Stays null until the super constructor returns, so an early updateUI call fails inside its own
  * try and is ignored.
  */
 JLabel[][] Cells = new JLabel[0][];
 /**
  * First day of the month on display; the arrows step from it and updateGUI resets it.
  */
 Calendar FirstDayOfActualMonth;
 /**
  * The selected date; only updateGUI(Date) changes it, so browsing months keeps the highlight on
  * the same date.
  */
 Calendar ActualDayOfActualMonth;
 /**
  * The in-month cell that shows the selected date, or null when that date is outside the displayed
  * month.
  */
 JLabel ActualDayLabel;
 InputDateField DateField;
 DJ TopLeft;
 DJ TopRight;
 private static final boolean BottomEnabled = false;

 //  Constructor of class
 PopupCalendar(InputDateField field) {
  super();
  setLayout(new BorderLayout());
  // Both start at the current date until updateGUI is given one.
  FirstDayOfActualMonth = new GregorianCalendar();
  ActualDayOfActualMonth = new GregorianCalendar();
  ActualDayLabel = null;
  DateField = field;

  // TOP
  TopPanel = new JPanel(new BorderLayout());
  TopLabel = new JLabel(yearAndMonth(FirstDayOfActualMonth));
  // Used here only to get the locale's weekday names.
  SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(
                                DateFormat.SHORT,LingualTranslatorSupport.GetLocale());
  JPanel toppanel = new JPanel();
  toppanel.add(TopLabel);
  TopPanel.add(toppanel,"Center");
  TopLeft = new DJ("");
  TopLeft.setIcon(AppAssistant.LoadImageIcon(TopLeft,
                                             "telvilia/medias/images/gui/PopupCalendar/back16.gif",
                                             "egy h\u00f3nappal vissza lapoz"));
  TopLeft.addMouseListener(new MouseAdapter() {
                            public void mouseClicked(MouseEvent e) {
                             if (e.getClickCount() == 1)
                              TopLeft_mouseClicked();
                            }
                           });
  // Alt+Left acts like the back arrow; PopupPanel hands the field's key events to this listener
  // while the popup shows.
  addKeyListener(new KeyAdapter() {
                  public void keyPressed(KeyEvent e) {
                   if ((e.getKeyCode() == e.VK_LEFT) && e.isAltDown())
                    TopLeft_mouseClicked();
                  }
                 });
  TopPanel.add(TopLeft,"West");
  TopRight = new DJ("");
  TopRight.setIcon(AppAssistant.LoadImageIcon(TopLeft,
                                             "telvilia/medias/images/gui/PopupCalendar/forward16.gif",
                                              "egy h\u00f3nappal el\u0151re lapoz"));
  TopRight.addMouseListener(new MouseAdapter() {
                            public void mouseClicked(MouseEvent e) {
                             if (e.getClickCount() == 1)
                              TopRight_mouseClicked();
                            }
                           });
  addKeyListener(new KeyAdapter() {
                  public void keyPressed(KeyEvent e) {
                   if ((e.getKeyCode() == e.VK_RIGHT) && e.isAltDown())
                    TopRight_mouseClicked();
                  }
                 });
  TopPanel.add(TopRight,"East");

  // CENTER
  CenterPanel = new JPanel(new GridLayout(7,7));
  // Rows 1 to 6 must be DL instances, because updateGUI and updateUI cast them to DL.
  Cells = new JLabel[7][7];
  for (int i = 0;i < 7;i++)
   for (int j = 0;j < 7;j++) {
    JLabel label;
    if (i == 0) {
     // The placeholder text "row,column" is replaced by weekday names for row 0 and by day numbers
     // in updateGUI.
     label = new JLabel(""+i+","+j,SwingConstants.CENTER);
     label.addMouseListener(new MouseAdapter() {
                            public void mouseClicked(MouseEvent e) {
                            }
                           });
     Font font = label.getFont();
     label.setFont(new Font(font.getName(),
                               Font.BOLD,
                               font.getSize()));
    } // if
    else
     label = new DL(""+i+","+j,SwingConstants.CENTER);
    Cells[i][j] = label;
    CenterPanel.add(Cells[i][j]);
   } // for
  DateFormatSymbols symbols = formatter.getDateFormatSymbols();
  String[] shortweekdays = symbols.getShortWeekdays();
  // getShortWeekdays is indexed from Calendar.SUNDAY = 1, so j runs 1 to 7 and column 0 is Sunday,
  // matching the Sunday-first rows in updateGUI.
  for (int j = 1;j <= 7;j++) {
   JLabel label = Cells[0][j-1];
   label.setText(shortweekdays[j]);
   label.setForeground(GUI_.POPUPCALENDAR_SHORT_DAYS);
   if (j == 1) {
    // The field's input mask is shown as a tooltip on the first header cell.
    label.setToolTipText(DateField.getMask());
   } // if
  } // for j
  add(TopPanel,"North");
  add(CenterPanel,"Center");

  Border raisedbevel = BorderFactory.createRaisedBevelBorder();
  Border loweredbevel = BorderFactory.createLoweredBevelBorder();
  Border compound = BorderFactory.createCompoundBorder(raisedbevel,loweredbevel);
  setBorder(compound);
 } // PopupCalendar

 //  Fill widgets by date
 void updateGUI(Date actualday) {
  // Only this entry point moves the highlighted date; month browsing calls the two-argument form
  // directly. No date shows today.
  if (actualday == null) actualday = new Date();
  ActualDayOfActualMonth.setTime(actualday);
  updateGUI(actualday,false);
 }

 void updateGUI(Date actualday,boolean IsMonthChanged) {
  ActualDayLabel = null;
  SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(
                                DateFormat.SHORT,LingualTranslatorSupport.GetLocale());
  DateFormatSymbols symbols = formatter.getDateFormatSymbols();
  String[] weekdays = symbols.getWeekdays();
  Calendar calendar = new GregorianCalendar();
  calendar.setTime(actualday);
  // Moving to day 1 makes the grid depend only on the year and month.
  calendar.set(Calendar.DAY_OF_MONTH,1);
  FirstDayOfActualMonth.setTime(calendar.getTime());
  TopLabel.setText(yearAndMonth(FirstDayOfActualMonth));
  // If the 1st falls on a Wednesday (DAY_OF_WEEK 4), the loop below steps back three days to the
  // previous Sunday, which fills row 1, column 0.
  int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
  int origmonth = calendar.get(Calendar.MONTH);
  // step back to the Sunday starting the first row
  while (dayofweek > 1) {
   calendar.add(Calendar.DAY_OF_MONTH,-1);
   dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
  }
  calendar.getTime();
  int month = calendar.get(Calendar.MONTH);
  // Six rows of seven always cover a month: at most 6 lead-in days plus 31 days is 37 of the 42
  // cells, and the remaining cells run into the next month.
  for (int i = 1;i < 7;i++)
   for (int j = 0;j < 7;j++) {
    DL label = (DL)Cells[i][j];
    label.setText(""+calendar.get(Calendar.DAY_OF_MONTH));
    // The full weekday name is chosen by column, which relies on column 0 being Sunday.
    label.setToolTipText(weekdays[j+1]);
    label.IsEnabled = true;
    label.setBorder(null);
    // month is the month of the current cell; cells from other months are greyed and disabled, so
    // clicks on them do nothing.
    if (month == origmonth) {
     int day = calendar.get(Calendar.DAY_OF_WEEK);
     if (day == 1) // vasarnap
      label.setForeground(GUI_.POPUPCALENDAR_SUNDAY);
     else if (day == 7)
      label.setForeground(GUI_.POPUPCALENDAR_SATURDAY);
     else
      label.setForeground(GUI_.POPUPCALENDAR_DAYMONTH);
     Font font = label.getFont();
     // The selected date gets an etched border and a bold font, and its label is remembered so
     // hovering can remove the border.
     if (InputDateField.isSameDays(calendar,ActualDayOfActualMonth)) {
      Border border = BorderFactory.createEtchedBorder();
      label.setBorder(border);
      label.setFont(new Font(font.getName(),
                               Font.BOLD,
                               font.getSize()));
      ActualDayLabel = label;
     }
     else
      label.setFont(new Font(font.getName(),
                               Font.PLAIN,
                               font.getSize()));
    } // if
    else { // day outside the displayed month
     label.setForeground(GUI_.POPUPCALENDAR_DAYOTHERMONTH);
     label.IsEnabled = false;
    }
    // Each cell keeps its own date, so a click can hand it to the field without recomputing.
    label.TheCalendar.setTime(calendar.getTime());
    // Advancing before reading MONTH gives the next cell's month for the following check.
    calendar.add(Calendar.DAY_OF_MONTH,1);
    month = calendar.get(Calendar.MONTH);
   } // for
 } // updateGUI

 private void hideBorderOfActualDay() {
  if (ActualDayLabel != null)
   ActualDayLabel.setBorder(null);
 }

 /**
  * Browsing works only when the field is editable, and counts as editable when there is no field;
  * showIt is called with the field before the grid is redrawn.
  */
 private void TopLeft_mouseClicked() {
  boolean editable = true;
  if (DateField != null)
   editable = DateField.isEditable();
  if (editable) {
   Calendar calendar = new GregorianCalendar();
   calendar.setTime(FirstDayOfActualMonth.getTime());
   // Calendar.add crosses year boundaries, e.g. the first of January minus one month is the first
   // of December of the year before; starting from day 1 avoids any day clipping.
   calendar.add(Calendar.MONTH,-1);
   Date d = calendar.getTime();
   if (DateField != null)
    showIt(DateField);
   updateGUI(d,true);
  } // if
 } // TopLeft_mouseClicked

 private void TopRight_mouseClicked() {
  boolean editable = true;
  if (DateField != null)
   editable = DateField.isEditable();
  if (editable) {
   Calendar calendar = new GregorianCalendar();
   calendar.setTime(FirstDayOfActualMonth.getTime());
   calendar.add(Calendar.MONTH,1);
   Date d = calendar.getTime();
   if (DateField != null)
    showIt(DateField);
   updateGUI(d,true);
  } // if
 } // TopRight_mouseClicked

 private void mouseClickedOn(MouseEvent e) {
  if (DateField != null)
   DateField.showPopup();
 } // mouseClickedOn

 /**
  * Builds "year Month" with the locale's month name capitalised by UTIL_.Capitalize; months is
  * indexed by Calendar.MONTH, which counts from 0.
  */
 private String yearAndMonth(Calendar calendar) {
  StringBuffer sb = new StringBuffer();
  int year = calendar.get(Calendar.YEAR);
  int month = calendar.get(Calendar.MONTH);
  SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(
                                DateFormat.SHORT,LingualTranslatorSupport.GetLocale());
  DateFormatSymbols symbols = formatter.getDateFormatSymbols();
  String[] months = symbols.getMonths();
  sb.append(year);
  sb.append(" ");
  sb.append(UTIL_.Capitalize(months[month]));
  return sb.toString();
 } // yearAndMonth

 @Override
 public Font getFont() {
  // Falls back to a fresh JLabel's font when none is available yet, as when the constructor reads
  // getFont before the popup has a parent.
  Font font = super.getFont();
  if (font == null) {
   JLabel label = new JLabel();
   font = label.getFont();
  }
  return font;
 }

 @Override
 public void updateUI() {
  super.updateUI();
  try {
   // Sets the preferred width of one day cell to the width of the first two characters of this
   // string in the cell's font, and keeps its height.
   String s = new String("Szo");
   DL label = (DL)Cells[1][1];
   Dimension d = label.getPreferredSize();
   FontMetrics fm = label.getFontMetrics(label.getFont());
   int w = fm.charsWidth(s.toCharArray(),0,2);
   int h = d.height;
   label.setPreferredSize(new Dimension(w,h));
  } // try
  catch(Exception e) {
  }
  try {
   // Any failure here, such as a call before the grid exists, is ignored.
   CenterPanel.revalidate();
   CenterPanel.repaint();
  } // try
  catch(Exception e) {
  }
 }

 //<!-------------------------------- DL ----------------------------->
 private class DL extends JLabel {
  /**
   * The date this cell stands for, set on each updateGUI pass.
   */
  Calendar TheCalendar;
  /**
   * False for cells outside the displayed month; such cells ignore clicks.
   */
  boolean IsEnabled;

  DL() {
   super();
   init();
  }

  DL(String text,int horizontalalignment) {
   super(text,horizontalalignment);
   init();
  }

  private void init() {
   TheCalendar = new GregorianCalendar();
   IsEnabled = true;
   addMouseListener(new MouseAdapter(){
                    public void mouseClicked(MouseEvent e){
                     mouseClicked_(e);
                    }
                    public void mouseEntered(MouseEvent e){
                     mouseEntered_(e);
                    }
                    public void mouseExited(MouseEvent e){
                     mouseExited_(e);
                    }
                   });
  } // init

  public void mouseClicked_(MouseEvent e) {
   // A click commits a date only for an in-month cell and only to a field that exists and is
   // editable.
   if (IsEnabled && (DateField != null) && (DateField.isEditable())) {
    hideBorderOfActualDay();
    DateField.setDate(TheCalendar.getTime());
    DateField.hidePopup();
   } // if
  } // mouseClicked_

  public void mouseEntered_(MouseEvent e) {
   boolean editable = true;
   if (DateField != null)
    editable = DateField.isEditable();
   if (editable) {
    // The selected date's border is removed so that only the hovered cell is outlined.
    hideBorderOfActualDay();
    Border border = BorderFactory.createEtchedBorder();
    setBorder(border);
    SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateInstance(
                       				 DateFormat.FULL,LingualTranslatorSupport.GetLocale());
    formatter.setLenient(false);
    // The title shows the hovered cell's year and month, which differs for greyed cells of
    // neighbouring months; leaving the cell does not restore it.
    TopLabel.setText(yearAndMonth(TheCalendar));
   } // if
  } // mouseEntered_

  public void mouseExited_(MouseEvent e) {
   boolean editable = true;
   if (DateField != null)
    editable = DateField.isEditable();
   // Only the hover border is removed; the selected date's border stays hidden until the next
   // updateGUI.
   if (editable)
    setBorder(null);
  } // mouseExited_
 } // DL

 //<!--------------------------------- DJ --------------------------------->
 private class DJ extends JLabel {
  /**
   * Plain JLabel subclass used for the two arrow labels.
   */
  DJ(String text) {
   super(text);
  }
 } // DJ
} // PopupCalendar
//<!------------------------------ PopupCalendar ------------------------------>
