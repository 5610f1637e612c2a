/*
 * Static helpers work on any JTree whose model is a DefaultTreeModel with DefaultMutableTreeNode
 * nodes, and the instance methods fill and style the tree held in Tree. refreshTree, expandTree
 * and FullExpandTree run their work directly on the Swing event thread, or otherwise block in
 * invokeAndWait until it finishes there. Both setData methods build the tree one level (column) at
 * a time from table-like rows, keyed by each cell's path of names. Both hold the tree's root node
 * as a lock, the same lock removeAllChildrenNode takes.
 */
package telvilia.gui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import telvilia.util.UTIL_;

public class TreeHelper
{
	boolean IsTreePreDefined = false;
	/**
	 * Null after the no-argument constructor; setData reads its root straight away, so a tree must
	 * be supplied first.
	 */
	public JTree Tree = null;
	public DefaultTreeCellRenderer Renderer;
	public ImageIcon ExpandedIcon;
	public ImageIcon CollapsedIcon;

	public TreeHelper()
	{
		Tree = null;
		IsTreePreDefined = false;
	}
	


	public TreeHelper(JTree tree)
	{
		Tree = tree;
		IsTreePreDefined = true;
	}

	public static void removeAllChildrenNode(JTree tree, final DefaultMutableTreeNode node) throws Exception
	{	
		removeAllChildrenNode_(tree, node);
	}

	private static void removeAllChildrenNode_(JTree tree, DefaultMutableTreeNode node)
	{	
		// Locks the same root object that setData locks, so clearing children does not interleave
		// with a build on the same root.
		synchronized (getRootNodeOfTree(tree))
		{
			node.removeAllChildren();
		}
	}

	public static DefaultMutableTreeNode getRootNodeOfTree(JTree tree)
	{
		DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();
		return (DefaultMutableTreeNode) dtm.getRoot();
	}

	public static void refreshTree(final JTree tree)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			refreshTree__(tree);
		}
		else
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					refreshTree__(tree);
				}
			};

			try
			{
				// Blocks the calling thread until the refresh has run on the event thread; any
				// failure, including interruption, goes to UTIL_.RunExcOrErr.
				SwingUtilities.invokeAndWait(r);
			}
			catch (Throwable t)
			{
				UTIL_.RunExcOrErr(t);
			}
		}
	}
	
	private static void refreshTree__(JTree tree)
	{
		try
		{
			refreshTree_(tree);
		}
		catch (Exception e)
		{
			UTIL_.RunError("Could not refresh the tree.", e);
		}
	}
	
	
	private static void refreshTree_(JTree tree)
	{
		DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();
		// Nodes added through DefaultMutableTreeNode.add fire no model events, so reload is what
		// makes the view pick up the whole structure from the root.
		dtm.reload();
		tree.revalidate();
	}
	
	public static void emptyTree(JTree tree)
	{
		try
		{
			emptyTree_(tree);
		}
		catch (Exception e)
		{
			UTIL_.RunError("Could not empty the tree.", e);
		}
	}
	
	
	private static void emptyTree_(JTree tree)
	{
		DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode oldroot = (DefaultMutableTreeNode) dtm.getRoot();
		// The new root reuses the old root's user object, so the root keeps its label while every
		// child is dropped.
		DefaultMutableTreeNode newroot = new DefaultMutableTreeNode(oldroot.getUserObject());
		dtm.setRoot(newroot);
		dtm.reload();
	}
	
	public static void expandTree(final JTree tree)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			expandTree_(tree);
		}
		else
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					expandTree_(tree);
				}
			};

			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Throwable t)
			{
				UTIL_.RunExcOrErr(t);
			}
		}
	}

	private static void expandTree_(JTree tree)
	{
		int rowheight = tree.getRowHeight();
		int n = tree.getRowCount();
		// Goes from the last row to the first because expanding a row inserts its children below
		// it, which would shift the indices of rows not yet visited. Only rows visible at the
		// start are expanded, so this opens one more level; for example three collapsed top rows
		// become expanded while their children stay collapsed.
		for (int i = n -1 ; i >= 0 ; i--)
		{
			tree.expandPath(tree.getPathForRow(i));
		}
		tree.setRowHeight(rowheight);
		tree.revalidate();
	}

	public static void FullExpandTree(final JTree tree)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			FullExpandTree_(tree);
		}
		else
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
					FullExpandTree_(tree);
				}
			};

			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Throwable t)
			{
				UTIL_.RunExcOrErr(t);
			}
		}
	}

	private static void FullExpandTree_(JTree tree)
	{
		int rowheight = tree.getRowHeight();
		int n = tree.getRowCount();
		// For each of the n rows visible at the start, the inner loop re-reads the row count and
		// expands every visible row bottom-up, opening one full further level per pass; n starting
		// rows therefore give at least n more open levels.
		for (int i = n -1 ; i >= 0 ; i--)
		{
			tree.expandPath(tree.getPathForRow(i));
			int m = tree.getRowCount();
			for (int j = m -1 ; j >= 0 ; j--)
			{
				tree.expandPath(tree.getPathForRow(j));
			}
		}
		tree.setRowHeight(rowheight);
		tree.revalidate();
	}

	/**
	 * Each element of mainVector is a row Vector of Strings, one per level, and the level count
	 * comes from the first row's size. Keys join the names along the path, so equal names under
	 * different parents stay distinct: rows [A,X], [A,Y], [B,X] give A and B under the root, X and
	 * Y under A, and a separate X under B.
	 */
	public void setData(Vector mainVector)
	{
		synchronized (getRootNodeOfTree(Tree))
		{
			Vector row = (Vector) mainVector.elementAt(0);
			int NumberOfLevels = row.size();
			int NumberOfRows = mainVector.size();
			Hashtable lastlevel = new Hashtable();
			Hashtable thislevel = new Hashtable();
			boolean now = false;

			DefaultMutableTreeNode ItemNode = null;
			DefaultMutableTreeNode ParentNode = null;
			String ItemName = new String();
			String ParentName = new String();

			String ComplexItemName = new String();
			String ComplexParentName = new String();

			for (int i = 0 ; i < NumberOfLevels ; i++)
			{
				thislevel = new Hashtable();
				for (int j = 0 ; j < NumberOfRows ; j++)
				{
					row = (Vector) mainVector.elementAt(j);
					ItemName = (String) row.elementAt(i);
					if (ItemName != null) ItemName = ItemName.trim();
					// A null cell makes no node for that row at this level.
					if (ItemName != null)
					{
						now = false;
						ComplexItemName = createComplexName(row, i);
						ComplexParentName = createComplexName(row, i-1);
						// Only the first row with a given path creates a node; later rows with the
						// same path reuse it and do not add it again.
						if (thislevel.get(ComplexItemName) == null)
						{
							thislevel.put(ComplexItemName, new DefaultMutableTreeNode(ItemName));
							now = true;
						}
						ItemNode = (DefaultMutableTreeNode) thislevel.get(ComplexItemName);
						ParentNode = getRootNodeOfTree(Tree);
						ParentName = "";
						if (i > 0)
						{
							ParentName = (String) row.elementAt(i-1);
							// The parent comes from the previous level's map under the prefix key
							// built from the same row.
							ParentNode = (DefaultMutableTreeNode) lastlevel.get(ComplexParentName);
						}

						if (now)
						{
							ParentNode.add(ItemNode);
							Tree.revalidate();
							if (i > 0)
							{
								lastlevel.put(ComplexParentName, ParentNode);
							}
						}
					}
				}
				// The nodes of this level become the parent lookup for the next column.
				lastlevel = thislevel;
			}

			// A TreeDefault is given its own refreshView; any other tree is only revalidated.
			if (Tree instanceof TreeDefault)
			{
				((TreeDefault) Tree).refreshView();
			}
			else
			{
				Tree.revalidate();
			}
		}
	}

	/**
	 * idsVector is parallel to mainVector: for each row, element 0 is the ID, element 2 the unique
	 * name and element 3, when present, the original unique name, which otherwise equals the
	 * unique name. A node takes the ids of the first row that creates it, so a parent shared by
	 * several rows carries only that first row's ids.
	 */
	public void setData(Vector mainVector, Vector idsVector)
	{
		synchronized (getRootNodeOfTree(Tree))
		{
			Vector row = (Vector) mainVector.elementAt(0);
			int NumberOfLevels = row.size();
			int NumberOfRows = mainVector.size();
			Hashtable lastlevel = new Hashtable();
			Hashtable thislevel = new Hashtable();
			boolean now = false;

			DefaultMutableTreeNode ItemNode = null;
			DefaultMutableTreeNode ParentNode = null;
			String ItemName = new String();
			String ParentName = new String();

			String ComplexItemName = new String();
			String ComplexParentName = new String();

			for (int i = 0 ; i < NumberOfLevels ; i++)
			{
				thislevel = new Hashtable();
				for (int j = 0 ; j < NumberOfRows ; j++)
				{
					row = (Vector) mainVector.elementAt(j);
					Vector ids = (Vector) idsVector.elementAt(j);
					Object ID = ids.elementAt(0);
					Object UniqName = ids.elementAt(2);
					Object OrigUniqName;
					if (ids.size() > 3)
					{
						OrigUniqName = ids.elementAt(3);
					}
					else
					{
						OrigUniqName = UniqName;
					}

					ItemName = (String) row.elementAt(i);
					if (ItemName != null) ItemName = ItemName.trim();
					if (ItemName != null)
					{
						now = false;
						ComplexItemName = createComplexName(row, i);
						ComplexParentName = createComplexName(row, i-1);
						if (thislevel.get(ComplexItemName) == null)
						{
							thislevel.put(ComplexItemName, new TreeNodeWithID(ItemName, ID, UniqName, OrigUniqName));
							now = true;
						}
						ItemNode = (DefaultMutableTreeNode) thislevel.get(ComplexItemName);
						ParentNode = getRootNodeOfTree(Tree);
						ParentName = "";
						if (i > 0)
						{
							ParentName = (String) row.elementAt(i-1);
							ParentNode = (DefaultMutableTreeNode) lastlevel.get(ComplexParentName);
						}

						if (now)
						{
							ParentNode.add(ItemNode);
							if (i > 0)
							{
								lastlevel.put(ComplexParentName, ParentNode);
							}
						}
					}
				}
				lastlevel = thislevel;
			}

			Tree.revalidate();
			Tree.repaint();
		}
	}

	// Builds a key from the trimmed names of levels 0..index, each prefixed by a comma.
	String createComplexName(Vector v, int index)
	{
		String retval = new String();
		for (int ii = 0; ii <= index ; ii++)
		{
			String s = (String) v.elementAt(ii);
			// Example: row ["A ", " B"] with index 1 gives ",A,B"; index -1 skips the loop and
			// gives an empty key.
			retval += ("," + s.trim());
		}
		return retval;
	}

	public JTree getTree()
	{
		return Tree;
	}

	/**
	 * The tree's own renderer when it is a DefaultTreeCellRenderer, otherwise a new one, which is
	 * installed on the tree.
	 */
	public DefaultTreeCellRenderer getRenderer()
	{
		if (Renderer == null)
		{
			if (Tree != null && Tree.getCellRenderer() instanceof DefaultTreeCellRenderer)
			{
				Renderer = (DefaultTreeCellRenderer) Tree.getCellRenderer();
			}
			else
			{
				Renderer = new DefaultTreeCellRenderer();
				if (Tree != null) Tree.setCellRenderer(Renderer);
			}
		}
		return Renderer;
	}

	public void setOpenIcon(ImageIcon Icon)
	{
		getRenderer().setOpenIcon(Icon);
	}
 
	public void setCloseIcon(ImageIcon Icon)
	{
		getRenderer().setClosedIcon(Icon);
	}

	public void setLeafIcon(ImageIcon Icon)
	{
		getRenderer().setLeafIcon(Icon);
	}

	public void setExpandedIcon(ImageIcon Icon)
	{
		ExpandedIcon = Icon;
	}

	public void setCollapsedIcon(ImageIcon Icon)
	{
		CollapsedIcon = Icon;
	}

	public void setExpandedState(TreePath path, boolean state)
	{

	}
 
	/**
	 * A JLabel user object gives its trimmed text; anything else falls back to the node's
	 * toString, trimmed.
	 */
	public static String getTextOfNode(DefaultMutableTreeNode node)
	{
		String retval = null;
		boolean ok = false;

		Object o = node.getUserObject();
		if (o != null)
		{
			if (o instanceof JLabel)
			{
				JLabel label = (JLabel) o;
				retval = label.getText().trim();
				ok = true;
			}
		}
	
		if (!ok)
		{
			retval = node.toString().trim();
			ok = true;
		}

		return retval;
	}

	public static String getOrigTextOfNode(TreeNodeWithID node)
	{
		String retval = null;
		boolean ok = false;

		Object o = node.getUserObject();
		if (o != null)
		{
			if (o instanceof JLabel)
			{
				JLabel label = (JLabel) o;
				retval = label.getText().trim();
				ok = true;
			}
		}
	
		if (!ok)
		{
			retval = node.toString().trim();
			// Text that equals UniqName is swapped for OrigUniqName, which only happens when
			// UniqName is a String with the same content; a JLabel user object skips this swap.
			if (retval.equals(node.UniqName))
			{
				retval = node.OrigUniqName.toString();
			}
			ok = true;
		}

		return retval;
	}

	public static int getChildCountOfSelectedNode(JTree tree)
	{
		int childcount = -1;
		// getMinSelectionRow is -1 when nothing is selected, so the method returns -1 then;
		// otherwise it counts the model children of the topmost selected row's node.
		int rowno = tree.getMinSelectionRow();
		if (rowno >= 0)
		{
			TreePath path = tree.getPathForRow(rowno);

			int n = path.getPathCount();
			Object node = path.getPathComponent(n-1);
			
			childcount = tree.getModel().getChildCount(node);
		}
		return childcount;
	}

}
