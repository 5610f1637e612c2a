package telvilia.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import telvilia.ext.client.App;
import telvilia.ext.client.SwingHelper;

/**
 * Shows the search result in a tree. The root ("part" node) carries the header and the root icon,
 * order values are inner nodes when the order field is not the unique name field, and the records
 * are TreeNodeWithID leaves.
 */
public class SearchResultInTree implements SearchResultType {

	public TreeDefault Tree;

	protected JLabel RootLabel;

	protected App App;

	/**
	 * The tree is placed in a scroll pane in the CENTER of holder, which gets a BorderLayout.
	 */
	public SearchResultInTree(JPanel holder, ImageIcon rooticon, App app) {
		App = app;
		RootLabel = new JLabel("", rooticon, JLabel.LEFT);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(RootLabel);
		Tree = new TreeDefault(app, root, holder);
	}

	public void setHeader(final String header) throws Exception {
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				RootLabel.setText(header);
				getTreeModel().nodeChanged(TreeHelper.getRootNodeOfTree(Tree));
			}
		});
	}

	public void clearResult(final String header) throws Exception {
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = TreeHelper.getRootNodeOfTree(Tree);
				synchronized (root) {
					root.removeAllChildren();
				}
				RootLabel.setText(header);
				getTreeModel().reload();
				Tree.refreshView();
			}
		});
	}

	/**
	 * Replaces the tree with the rows of data (see SearchResultType) and expands it.
	 */
	public void showResult(final Vector data, final String header) throws Exception {
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				Vector rows = (Vector) data.elementAt(0);
				Vector ids = (Vector) data.elementAt(1);
				DefaultMutableTreeNode root = TreeHelper.getRootNodeOfTree(Tree);
				synchronized (root) {
					root.removeAllChildren();
				}
				RootLabel.setText(header);
				if (rows.size() > 0) {
					new TreeHelper(Tree).setData(rows, ids);
				}
				getTreeModel().reload();
				// the root and every order value node are opened
				Tree.expandPath(new TreePath(root.getPath()));
				Enumeration en = root.children();
				while (en.hasMoreElements()) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
					if (!node.isLeaf()) {
						Tree.expandPath(new TreePath(node.getPath()));
					}
				}
				Tree.refreshView();
			}
		});
	}

	/**
	 * Selects and shows the first record leaf whose ID equals uniqid (numbers are compared by
	 * value); the selection is left as it is when there is no such leaf.
	 */
	public void setSelectedID(final Object uniqid) throws Exception {
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = TreeHelper.getRootNodeOfTree(Tree);
				Enumeration en = root.depthFirstEnumeration();
				while (en.hasMoreElements()) {
					Object o = en.nextElement();
					if (o instanceof TreeNodeWithID && ((TreeNodeWithID) o).isLeaf()
						&& isSameID((TreeNodeWithID) o, uniqid)) {
						TreePath path = new TreePath(((TreeNodeWithID) o).getPath());
						Tree.setSelectionPath(path);
						Tree.scrollPathToVisible(path);
						break;
					}
				}
			}
		});
	}

	public void selectRootNode() {
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				Tree.setSelectionRow(0);
				Tree.scrollRowToVisible(0);
			}
		});
	}

	protected boolean isSameID(TreeNodeWithID node, Object uniqid) {
		if (node.ID == null || uniqid == null) {
			return false;
		}
		if (node.ID instanceof Number) {
			try {
				return node.equalsID(uniqid);
			}
			catch (Exception e) {
				// not a number: compared as text below
			}
		}
		return node.ID.toString().equals(uniqid.toString());
	}

	protected DefaultTreeModel getTreeModel() {
		return (DefaultTreeModel) Tree.getModel();
	}
}
