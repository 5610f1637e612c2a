/*
 * A JTree that installs itself in a scroll pane inside a caller-supplied panel. It is set up for
 * single selection, tooltips and TreeCellRendererDefault in extended mode. A selection listener
 * tells the model that the selected node changed, so it is drawn again. The view helpers
 * revalidate, rebuild or scroll that scroll pane, and repaintView moves the work onto the event
 * thread when needed. The root-only constructor sets none of the panel fields, so subclasses using
 * it must assign them.
 */
package telvilia.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import telvilia.ext.client.App;

/**
 * Default tree view for simple GUI purposes
 */

public class TreeDefault extends JTree {
  protected JPanel HolderPanel;
  protected JScrollPane ScrollPanel;
  /**
   * Non-null only after the full constructor. updateUI checks it to know construction has
   * finished.
   */
  protected App Appl;

  /**
   * TreeView constructor
   * @param app App
   * @param root TreeNode
   * @param panel JPanel
   */
  public TreeDefault(App app, TreeNode root, JPanel panel) {
    super(root);

    HolderPanel = panel;
    ScrollPanel = new JScrollPane();
    Appl = app;

    // Tooltips set by the renderer are shown only for components registered with the
    // ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(this);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    setCellRenderer(new TreeCellRendererDefault(this));

    this.putClientProperty("JTree.lineStyle", "Angled");
    setRootVisible(true);
    setShowsRootHandles(true);
    // The row height ends at 0, so each row takes its renderer's preferred height, for example to
    // fit the larger leaf fonts.
    setRowHeight(0);
    setLargeModel(true);
    setRowHeight(10);
    setRowHeight(0);

    JViewport vp = ScrollPanel.getViewport();
    vp.add(this);

    HolderPanel.setLayout(new BorderLayout());
    HolderPanel.add(ScrollPanel, BorderLayout.CENTER);

    // Fires nodeChanged for the newly selected node so it is drawn again. A cleared selection
    // (null path) or a model that is not a DefaultTreeModel throws, and the throwable is
    // swallowed.
    addTreeSelectionListener(new TreeSelectionListener() {

      public void valueChanged(TreeSelectionEvent event) {
        try {
          ( (DefaultTreeModel) getModel()).nodeChanged( (TreeNode) (getSelectionPath().getLastPathComponent()));
        }
        catch (Throwable t) {
        }
      }
    });
  }

  /**
   * TreeView constructor, no panel
   * @param root TreeNode
   */
  public TreeDefault(TreeNode root) {
    // HolderPanel, ScrollPanel and Appl stay null here. scrollPathToVisible, refreshView and
    // repaintView all need them set first.
    super(root);
  }

  public void scrollPathToVisible(TreePath path) {
    super.scrollPathToVisible(path);
    // Scrolls to the path, then resets the horizontal scroll, so deep nodes do not leave the view
    // shifted right.
    realignScrollBarToLeft();
  }

  public void realignScrollBarToLeft() {
    ScrollPanel.getHorizontalScrollBar().setValue(ScrollPanel.getHorizontalScrollBar().getMinimum());
  }

  /**
   * JTree's constructor calls updateUI before Appl is assigned, so the renderer is replaced only
   * on later look-and-feel changes.
   */
  public void updateUI() {
    super.updateUI();

    if (Appl != null) {
      setCellRenderer(new TreeCellRendererDefault(this));
    }
  }

  /**
   * Set the number of mouse clicks before a node will expand or close
   * (at 2, the default, it is double click)
   * @param count int
   */
  public void setToggleClickCount(int count) {
    try {
      super.setToggleClickCount(count);
    }
    catch (Exception e) {
    }
    catch (Error e2) {
    }
  }

  public void refreshView() {
    try {
      super.revalidate();
      super.repaint();

      ScrollPanel.revalidate();
      ScrollPanel.repaint();

      HolderPanel.revalidate();
    }
    catch (Throwable t) {
      super.revalidate();
    }
  }

  public void repaintView() {
    // Runs at once on the event dispatch thread. Otherwise it blocks until the event thread has
    // finished, and any interruption or failure is ignored.
    if (SwingUtilities.isEventDispatchThread()) {
      repaintView_();
    }

    else {
      Runnable r = new Runnable() {

        public void run() {
          repaintView_();
        }
      };

      try {
        SwingUtilities.invokeAndWait(r);
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Replaces the scroll pane with a new one wrapping the tree. Later calls that use ScrollPanel
   * then work on this new pane.
   */
  private void repaintView_() {
    ScrollPanel = new JScrollPane(this);
    HolderPanel.removeAll();
    HolderPanel.add(ScrollPanel, BorderLayout.CENTER);
    HolderPanel.revalidate();
    HolderPanel.repaint();
  }

} /* class */
