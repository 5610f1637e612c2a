/*
 * Static helpers that perform Swing calls on the event dispatch thread from any thread. Most
 * methods check isEventDispatchThread: on that thread they call the component directly, and
 * exceptions reach the caller. Off it, they wrap the call in a Runnable and block in
 * invokeAndWait, so the change is done on return, and failures go to UTIL_.RunExcOrErr. The Create
 * methods build a component inside a Worker run by RunOnEventDispatchThread(Worker), then read
 * getResult. InvokeLaterOnEventDispatchThread is the only method that does not wait when called
 * off the thread.
 */
package telvilia.ext.client;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import telvilia.ext.Worker;
import telvilia.gui.InputField;
import telvilia.gui.InputTextArea;
import telvilia.gui.LinePanel;
import telvilia.gui.RowPanel;
import telvilia.gui.RowPanelWithNoBorder;
import telvilia.gui.Table;
import telvilia.gui.Table2;
import telvilia.gui.TableCellRenderer;
import telvilia.util.UTIL_;

public class SwingHelper {

  /**
   * Both branches catch Throwable and pass it to RunExcOrErr. On the thread it receives r's own
   * exception. Off the thread it receives the InvocationTargetException wrapping it, or an
   * InterruptedException if the waiting caller is interrupted.
   */
  public static void RunOnEventDispatchThread(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        r.run();
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    } else {
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * On the event dispatch thread r runs at once, ahead of any events already queued, and its
   * failures are reported. Off the thread, the catch covers only invokeLater itself; an exception
   * thrown later by r is not seen here.
   */
  public static void InvokeLaterOnEventDispatchThread(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        r.run();
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    } else {
      try {
        SwingUtilities.invokeLater(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * Unlike the Runnable overload, a Throwable caught here is stored with worker.setThrowable
   * instead of being reported. Callers then read it through the Worker, as the Create methods do
   * with getResult. Off the thread the stored value is the InvocationTargetException or
   * InterruptedException from invokeAndWait.
   */
  public static void RunOnEventDispatchThread(final Worker worker) {

    Runnable r = new Runnable() {

      public void run() {
        worker.work();
      }
    };
    if (SwingUtilities.isEventDispatchThread()) {

      try {
        r.run();
      } catch (Throwable t) {

        worker.setThrowable(t);
      }
    } else {

      try {

        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {

        worker.setThrowable(t);
      }
    }
  }
  
  /**
   * Same shape as the setters that follow: direct call on the event dispatch thread, otherwise a
   * blocking invokeAndWait with failures routed to RunExcOrErr. A null jc throws
   * NullPointerException on the thread, but is reported rather than thrown off it.
   */
  public static void SetEnabled(final JComponent jc, final boolean enabled) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jc.setEnabled(enabled);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jc.setEnabled(enabled);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * Listeners on the button's model run inside setSelected on the event dispatch thread, so a
   * caller off the thread waits until they finish.
   */
  public static void SetSelected(final AbstractButton ab, final boolean state) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      ab.setSelected(state);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          ab.setSelected(state);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * doClick() presses and releases the button with a short built-in pause, and action listeners
   * run during the call. An off-thread caller therefore blocks until the whole click, including
   * its listeners, is complete.
   */
  public static void DoClick(final AbstractButton ab) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      ab.doClick();
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          ab.doClick();
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetIcon(final AbstractButton ab, final Icon icon) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      ab.setIcon(icon);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          ab.setIcon(icon);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetButtonText(final AbstractButton ab, final String label) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      ab.setText(label);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          ab.setText(label);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * For a non-editable combo box, an object that is not in its list leaves the current selection
   * unchanged.
   */
  public static void SetSelectedItem(final JComboBox jc, final Object o) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jc.setSelectedItem(o);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jc.setSelectedItem(o);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * For JDialog arguments this overload is not chosen; the JDialog one below is, by the static
   * type at the call site.
   */
  public static void SetVisible(final JComponent jc, final boolean isvisible) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jc.setVisible(isvisible);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jc.setVisible(isvisible);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * For a modal dialog, setVisible(true) does not return until the dialog closes. An off-thread
   * caller therefore stays blocked in invokeAndWait for that whole time.
   */
  public static void SetVisible(final JDialog dialog, final boolean isvisible) {
   
    if (SwingUtilities.isEventDispatchThread()) {
      dialog.setVisible(isvisible);
    } else {
      Runnable r = new Runnable() {

        public void run() {
          dialog.setVisible(isvisible);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * A null color makes the component take its background from its parent.
   */
  public static void SetBackground(final JComponent jcomp, final Color bgcolor) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jcomp.setBackground(bgcolor);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jcomp.setBackground(bgcolor);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetForeground(final JComponent jcomp, final Color fgcolor) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jcomp.setForeground(fgcolor);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jcomp.setForeground(fgcolor);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * Non-editable text can still be selected and copied, and setText from code still works.
   */
  public static void SetEditable(final JTextComponent textcomponent,
    final boolean editable) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      textcomponent.setEditable(editable);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          textcomponent.setEditable(editable);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * toString runs on the calling thread before any thread switch, so a null buffer throws
   * NullPointerException here instead of being reported.
   */
  public static void SetText(JTextComponent textcomponent, StringBuffer text) {
    
    SwingHelper.SetText(textcomponent, text.toString());
  }
  
  /**
   * setText replaces the whole document content, and document listeners fire inside the call on
   * the event dispatch thread.
   */
  public static void SetText(final JTextComponent textcomponent,
    final String text) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      textcomponent.setText(text);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          textcomponent.setText(text);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetText(InputField inputfield, StringBuffer text) {
    
    SwingHelper.SetText(inputfield, text.toString());
  }
  
  /**
   * InputField has its own overload because it is handled apart from JTextComponent here; its
   * setText is dispatched the same way.
   */
  public static void SetText(final InputField inputfield, final String text) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      inputfield.setText(text);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          inputfield.setText(text);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetTextAndCaretToBegin(InputTextArea inputfield,
    StringBuffer text) {
    
    SetTextAndCaretToBegin(inputfield, text.toString());
  }
  
  public static void SetTextAndCaretToBegin(final InputTextArea inputfield,
    String text) {
    
    // The text is set on the event dispatch thread, and the caret move that follows runs there
    // too.
    try {
      SwingHelper.SetText(inputfield, text);
      SwingHelper.RunOnEventDispatchThread(new Runnable() {
        
        public void run() {
          // Text and caret are set in two separate hops. When called off the thread, other queued
          // events may run between them.
          inputfield.setCaretPosition(0);
        }
      });
    } catch (Throwable t) {
      UTIL_.RunExcOrErr(t);
    }
  }
  
  public static void SetTextAndCaretToEnd(InputTextArea inputfield,
    StringBuffer text) {
    
    SwingHelper.SetTextAndCaretToEnd(inputfield, text.toString());
  }
  
  public static void SetTextAndCaretToEnd(final InputTextArea inputfield, final String text) {
    
    try {
      SwingHelper.SetText(inputfield, text);
      SwingHelper.RunOnEventDispatchThread(new Runnable() {
        
        public void run() {
          // The caret goes to text.length(), for example 3 for "abc". A null text makes length()
          // throw inside the Runnable, and RunOnEventDispatchThread reports it.
          inputfield.setCaretPosition(text.length());
        }
      });
    } catch (Throwable t) {
      UTIL_.RunExcOrErr(t);
    }
  }
  
  public static void SetTextOfLabel(final JLabel label, final String text) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      label.setText(text);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          label.setText(text);
        }
      };
      try {        
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * A TitledBorder is not a component, so no repaint or revalidate of the component that carries
   * it is requested here.
   */
  public static void SetTitleOfBorder(final TitledBorder border, final String text) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      border.setTitle(text);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          border.setTitle(text);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * The Vector reference is handed to Table.setData as it is.
   */
  public static void SetTableData(final Table table, final Vector data) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      table.setData(data);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          table.setData(data);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void ClearTableData(final Table table) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      table.clearData();
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          table.clearData();
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * panel and type are passed through to Table.updateData unchanged; only the thread handling is
   * added here.
   */
  public static void UpdateTableData(final Table table, final Vector data,
    final JPanel panel, final int type) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      table.updateData(data, panel, type);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          table.updateData(data, panel, type);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * An index outside 0 to tabCount - 1 makes JTabbedPane throw IndexOutOfBoundsException. On the
   * thread that reaches the caller; off it the exception is reported wrapped in
   * InvocationTargetException.
   */
  public static void SetTabEnabledAt(final JTabbedPane tabpanel,
    final int index, final boolean enabled) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.setEnabledAt(index, enabled);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.setEnabledAt(index, enabled);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * addTab appends, so the new tab's index equals the tab count before the call, for example 3
   * when tabs 0 to 2 exist.
   */
  public static void AddTab(final JTabbedPane tabpanel, final String title,
    final Component comp) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.addTab(title, comp);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.addTab(title, comp);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * Selecting a disabled tab's index is not refused by setSelectedIndex. An index of -1 clears the
   * selection, and any other value outside the tab range throws.
   */
  public static void SetSelectedTabIndex(final JTabbedPane tabpanel, final int index) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.setSelectedIndex(index);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.setSelectedIndex(index);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * Later tabs shift down by one. For example, removing index 1 from tabs 0 to 3 moves the old tab
   * 2 to index 1, so cached indexes must be adjusted.
   */
  public static void RemoveTabAt(final JTabbedPane tabpanel, final int index) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.removeTabAt(index);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.removeTabAt(index);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * A null title is accepted by setTitleAt and shows no text on the tab.
   */
  public static void SetTabTitleAt(final JTabbedPane tabpanel, final int index,
    final String title) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.setTitleAt(index, title);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.setTitleAt(index, title);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  public static void SetTabIconAt(final JTabbedPane tabpanel, final int index,
    final Icon icon) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.setIconAt(index, icon);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.setIconAt(index, icon);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * setComponentAt replaces the content shown under the tab. The header component, set with
   * setTabComponentAt, is not touched despite this method's name.
   */
  public static void SetTabComponentAt(final JTabbedPane tabpanel, final int index,
    final Component comp) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      tabpanel.setComponentAt(index, comp);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          tabpanel.setComponentAt(index, comp);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * pos must lie between 0 and the document length; otherwise setCaretPosition throws
   * IllegalArgumentException.
   */
  public static void SetCaretPosition(final JTextArea jt, final int pos) {
    
    if (SwingUtilities.isEventDispatchThread()) {
      jt.setCaretPosition(pos);
    } else {
      Runnable r = new Runnable() {
        
        public void run() {
          jt.setCaretPosition(pos);
        }
        
      };
      try {
        SwingUtilities.invokeAndWait(r);
      } catch (Throwable t) {
        UTIL_.RunExcOrErr(t);
      }
    }
  }
  
  /**
   * The text area is constructed on the event dispatch thread, and the caller blocks until it
   * exists. Any Exception from getResult, for example one stored by setThrowable, is rethrown
   * wrapped in a RuntimeException.
   */
  public static JTextArea CreateJTextArea(final String text) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new JTextArea(text);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    JTextArea textarea = null;
    try {
      textarea = (JTextArea)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return textarea;
  }
  /**
   * x and y go to the InputTextArea constructor unchanged; the result is read back the same way as
   * in CreateJTextArea.
   */
  public static InputTextArea CreateInputTextArea(final int x, final int y) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new InputTextArea(x, y);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    InputTextArea textarea = null;
    try {
      textarea = (InputTextArea)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return textarea;
  }
  
  /**
   * The scroll pane is built around comp on the event dispatch thread, and comp becomes its
   * viewport view.
   */
  public static JScrollPane CreateJScrollPane(final Component comp) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new JScrollPane(comp);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    JScrollPane scrollpane = null;
    try {
      scrollpane = (JScrollPane)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return scrollpane;
  }
  
  /**
   * horizgap is passed to LinePanel as given.
   */
  public static LinePanel CreateLinePanel(final int horizgap) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new LinePanel(horizgap);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    LinePanel linepanel = null;
    try {
      linepanel = (LinePanel)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return linepanel;
  }
  
  /**
   * This overload always passes scroll = true.
   */
  public static RowPanel CreateRowPanel(final int horizontalgap,
    final int verticalgap, final int topmargin, final int leftmargin) {
    
    return CreateRowPanel(horizontalgap, verticalgap, topmargin, leftmargin, true);
  }
  
  public static RowPanel CreateRowPanel(final int horizontalgap,
    final int verticalgap, final int topmargin, final int leftmargin,
    final boolean scroll) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new RowPanel(horizontalgap, verticalgap, topmargin, leftmargin,
          scroll);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    RowPanel rowpanel = null;
    try {
      rowpanel = (RowPanel)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return rowpanel;
  }
  
  public static RowPanel CreateRowPanelWithNoBorder(final int horizontalgap,
    final int verticalgap, final int topmargin, final int leftmargin) {

    // The no-border overload instead defaults scroll to false, so the two four-argument creators
    // differ in scrolling.
    return CreateRowPanelWithNoBorder(horizontalgap, verticalgap, topmargin, leftmargin, false);
  }
  
  /**
   * The declared return type is RowPanel while the object built and cast is a
   * RowPanelWithNoBorder, which compiles only because that class is a RowPanel.
   */
  public static RowPanel CreateRowPanelWithNoBorder(final int horizontalgap,
    final int verticalgap, final int topmargin, final int leftmargin, final boolean scroll) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new RowPanelWithNoBorder(horizontalgap, verticalgap, topmargin,
          leftmargin, scroll);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    RowPanelWithNoBorder rowpanel = null;
    try {
      rowpanel = (RowPanelWithNoBorder)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return rowpanel;
  }
  
  /**
   * The TableSorter is handed to the Table constructor; the table is created on the event dispatch
   * thread.
   */
  public static Table CreateTable(final TableSorter tablesorter) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new Table(tablesorter);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    Table table = null;
    try {
      table = (Table)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return table;
  }
  
  /**
   * Column names and width percentages are passed as arrays, together with the app, to Table2
   * unchanged.
   */
  public static Table2 CreateTable2(final String[] columnnames,
    final int[] columnwidthspercent, final App app) {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new Table2(columnnames, columnwidthspercent, app);
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    Table2 table = null;
    try {
      table = (Table2)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return table;
  }
  
  /**
   * The renderer is created on the event dispatch thread like every other component built by this
   * class.
   */
  public static TableCellRenderer CreateTableCellRenderer() {
    
    Worker w = new Worker() {
      
      @Override
      protected Object doWork() throws Throwable {
        return new TableCellRenderer();
      }
    };
    SwingHelper.RunOnEventDispatchThread(w);
    TableCellRenderer tablecellrenderer = null;
    try {
      tablecellrenderer = (TableCellRenderer)w.getResult();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return tablecellrenderer;
  }
  
}
