/*
 * A TreeDefault variant for menus. It repeats the parent's panel, scroll pane, tooltip, selection
 * and row-height setup, but installs TreeCellRendererForMenu. It uses the parent's root-only
 * constructor and assigns the inherited fields itself. updateUI puts the menu renderer back after
 * each look-and-feel change, and refreshView revalidates the tree, its scroll pane and its holder
 * panel.
 */
package telvilia.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import telvilia.ext.client.App;

/**
 * Menu tree for simple GUI purposes
 */
public class TreeForMenu extends TreeDefault {
  /**
   * TreeView constructor
   * @param app App
   * @param root TreeNode
   * @param panel JPanel
   */
  public TreeForMenu(App app, TreeNode root, JPanel panel) {
    // The root-only parent constructor sets no fields or renderer, so all of the setup below
    // happens here.
    super(root);

    HolderPanel = panel;
    ScrollPanel = new JScrollPane();
    Appl = app;

    ToolTipManager.sharedInstance().registerComponent(this);
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Passing this tree turns on the parent renderer's extended mode, which the menu renderer
    // builds on.
    setCellRenderer(new TreeCellRendererForMenu(this));

    this.putClientProperty("JTree.lineStyle", "Angled");
    setRootVisible(true);
    setShowsRootHandles(true);
    setRowHeight(0);
    setLargeModel(true);
    setRowHeight(10);
    setRowHeight(0);

    JViewport vp = ScrollPanel.getViewport();
    vp.add(this);

    HolderPanel.setLayout(new BorderLayout());
    HolderPanel.add(ScrollPanel, BorderLayout.CENTER);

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

  public void updateUI() {
    // The parent may first install a TreeCellRendererDefault. That one is replaced at once, so
    // menu trees always end with the menu renderer.
    super.updateUI();

    if (Appl != null) {
      setCellRenderer(new TreeCellRendererForMenu(this));
    }
  }

  /**
   * If revalidating the scroll or holder panel throws, the tree alone is revalidated.
   */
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

} /* class */
