/*
 * Shows database records in a JTable subclass, loads them in two stages and lets the user start
 * view, new, same-as, modify and delete operations through the SchemaManager. doLoadTable first
 * selects only unique IDs, filtered by the relation and the extra where text that resolveParams
 * builds from the schema parameters. It then loads each full record by ID and turns it into a row
 * in DBFields order. LastLoadedRecords keeps those records in load order, and the edit methods
 * (storeNewValue, loadNewValuesFromRow and the rest) write new values into them. Mouse and key
 * handlers open the popup menus built in createPopupMenu or call startOperation directly.
 */
package telvilia.dat;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.ext.client.TableModel;
import telvilia.gui.InputField;
import telvilia.gui.PopupMenu;
import telvilia.gui.Table2;
import telvilia.sql.DBField;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;
import telvilia.sql.client.Restriction;
import telvilia.sql.client.Restrictions;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * This class is customized JTable to handle database records.
 */

public class Table3 extends Table2 implements MouseListener, KeyListener
{
	/**
	 * Indexed by real (model) column index; the getters and translateRow index these arrays
	 * directly, so each needs one entry per table column.
	 */
	protected DBField[]					DBFields;
	protected VisualField[]			VisualFields;
	protected InputField[]			InputFields;
	protected InputManager			InputManager;
	protected SchemaManager_2		SchemaManager;
	/**
	 * Where columns built from the "TableRelation" parameters; stays null when no restriction is
	 * configured, and doLoadTable then adds no relation filter.
	 */
	protected SqlColumnSet			Relation=null;
	/**
	 * Extra where text with the login placeholders already substituted; the search-panel
	 * placeholders are still in it and are filled in by doLoadTable.
	 */
	protected String						RelationWhereAnd=null;
	protected JPanel						HolderPanel;
	protected PopupMenu					MenuPopup;
	protected PopupMenu					HolderMenuPopup;
	
	/**
	 * Full records from the last load; element i belongs to the row that translateRow built with
	 * index i, and the edit methods look records up by that index.
	 */
	protected Vector						LastLoadedRecords;
	/**
	 * Kept together with UniqNameOnSearchPanel so that doReloadTable can repeat the last load with
	 * the same arguments.
	 */
	protected Object						IDOnSearchPanel;
	protected String						UniqNameOnSearchPanel;
	/**
	 * Fully qualified field name used as the ORDER BY of the ID query; it falls back to the unique
	 * name field when no default order is configured.
	 */
	protected String						DefaultOrderFieldName;
	
	/**
	 * The fields are assigned before resolveParams because it reads SchemaManager and
	 * InputManager, and the menus are built before customizePopupMenu so that a subclass hook can
	 * change them; bad parameters make the constructor throw.
	 */
	public Table3(String[] columnnames, App app, DBField[] dbfields, VisualField[] visualfields, InputField[] inputfields, InputManager inputmanager, SchemaManager_2 schemamanager, JPanel holderpanel) throws Exception
	{
		super(columnnames, app);
		this.setShowGrid(true);
		this.setSortingEnabled(true);
		this.enableColumnVisibilityGUI(true);
		DBFields=dbfields;
		VisualFields=visualfields;
		InputFields=inputfields;
		InputManager=inputmanager;
		SchemaManager=schemamanager;
		HolderPanel=holderpanel;
		resolveParams();
		createPopupMenu();
		customizePopupMenu();
		this.addMouseListener(this);
		this.addKeyListener(this);
	}
	/**
	 * Both relation fields are reset first, so a repeated call drops values from an earlier
	 * configuration that no longer applies.
	 */
	protected void resolveParams() throws Exception
	{
		Relation=null;
		RelationWhereAnd=null;
		// Messages are gathered here, so a single exception reports every unknown relation field
		// instead of only the first one.
		StringBuffer error=new StringBuffer();
		Properties params=SchemaManager.getParams();
		App app=SchemaManager.getAssistant().getApp();
		Restrictions restrictions=new Restrictions(params, "TableRelation", app);
		int n=restrictions.size();
		if(n > 0)
		{
			Relation=new SqlColumnSet();
			for(int i=0; i < n; i++)
			{
				Restriction restriction=restrictions.getRestrictionAt(i);
				DBField field=InputManager.getDBOModel().getDBField(restriction.FieldName);
				if(field != null)
				{
					// Unknown field names are collected in error and thrown after the loop.
					Relation.addForWhereColumnParametric(field, restriction.Value, restriction.WhereType);
				}
				else
				{
					error.append("Bad 'TableRelation' parameter, field not exists: ");
					error.append(restriction.FieldName);
					error.append(" (");
					error.append(restriction.toString());
					error.append(")");
				}
			}
			// Thrown only after the loop, and only when at least one restriction named a field the
			// DBO model does not know.
			if(!UTIL_.Empty(error))
				throw new Exception(error.toString());
		}
		// Where clause amend
		if(params.getProperty("TableWhereAnd") != null)
		{
			String whereand=params.getProperty("TableWhereAnd");
			// The user code and group IDs go in as they are, while the user name is wrapped in
			// quotes with its quotes doubled; for example O'Neil becomes 'O''Neil'.
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserCode@@", (app.getLoginUserCode())+"");
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserName@@", "'"+sqlLiteralText(app.getLoginUserName()+"")+"'");
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserGroupIDs@@", app.getLoginUserGroupIDs());
			RelationWhereAnd=new String(whereand);
		}
		InputManager im=this.getInputManager();
		// DefaultOrderField
		if(params.getProperty("TableDefaultOrder") != null)
		{
			String fieldname=params.getProperty("TableDefaultOrder");
			// The configured name is passed through FillFactory.FQNameAmend and must then resolve
			// through getDBField; otherwise construction fails with IllegalArgumentException.
			String fieldfqname=FillFactory.FQNameAmend(fieldname, im);
			if(null == im.getDBField(fieldfqname))
				throw new IllegalArgumentException("Bad parameter 'TableDefaultOrder', unknown column: "+fieldfqname);
			DefaultOrderFieldName=fieldfqname;
		}
		else DefaultOrderFieldName=im.getDBOModel().getUniqNameField().getFQName();
	}
	/**
	 * Builds two menus: the row menu with four items that call startOperation with codes 1 to 4,
	 * and the holder-panel menu, whose only item calls code 1. Labels go through translateIt.
	 */
	protected void createPopupMenu()
	{
		AppAssistant ass=SchemaManager.getAssistant();
		MenuPopup=new PopupMenu();
		JMenuItem newitem=new JMenuItem(ass.translateIt("új"));
		newitem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){startOperation(1);}
			}
		);
		MenuPopup.add(newitem);
		JMenuItem sameasitem=new JMenuItem(ass.translateIt("olyan, mint"));
		sameasitem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){startOperation(2);}
			}
		);
		MenuPopup.add(sameasitem);
		JMenuItem modifyitem=new JMenuItem(ass.translateIt("módosítás"));
		modifyitem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){startOperation(3);}
			}
		);
		MenuPopup.add(modifyitem);
		JMenuItem deleteitem=new JMenuItem(ass.translateIt("törlés"));
		deleteitem.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){startOperation(4);}
			}
		);
		MenuPopup.add(deleteitem);
		HolderMenuPopup=new PopupMenu();
		JMenuItem newitem2=new JMenuItem(ass.translateIt("új"));
		newitem2.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					startOperation(1);
				}
			}
		);
		HolderMenuPopup.add(newitem2);
	}
	/**
	 * Empty hook, called right after createPopupMenu, so subclasses can add items to MenuPopup or
	 * HolderMenuPopup.
	 */
	protected void customizePopupMenu(){}
	public InputManager getInputManager(){return InputManager;}
	public SchemaManager_2 getSchemaManager_2(){return SchemaManager;}
	/**
	 * The index is the real model column, not the view position; the cell renderer converts with
	 * getRealColumnIndex before calling these getters.
	 */
	public InputField getInputField(int realcolindex){return InputFields[realcolindex];}
	public DBField getDBField(int realcolindex){return DBFields[realcolindex];}
	public VisualField getVisualField(int realcolindex){return VisualFields[realcolindex];}
	public AppAssistant getAssistant(){return SchemaManager.getAssistant();}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	/**
	 * mousePressed and mouseReleased both check for the trigger because platforms report the popup
	 * trigger on different events. The menu opens only when the clicked row is the selected row,
	 * so a right-click on an unselected row does nothing.
	 */
	public void mousePressed(MouseEvent e)
	{
		if(SchemaManager.isReadOnly()) return;
		if(getColumnSelectionAllowed()) return;
		if(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && (e.getClickCount()==1)))
		{
			int x=e.getX();
			int y=e.getY();
			int ii=getSelectedRow();
			int jj=rowAtPoint(new Point(x, y));
			if(ii == jj) MenuPopup.show(e.getComponent(), x, y);
		}
	}
	public void mouseReleased(MouseEvent e)
	{
		if(SchemaManager.isReadOnly()) return;
		if(getColumnSelectionAllowed()) return;
		if(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && (e.getClickCount()==1)))
		{
			int x=e.getX();
			int y=e.getY();
			int ii=getSelectedRow();
			int jj=rowAtPoint(new Point(x, y));
			if(ii == jj) MenuPopup.show(e.getComponent(), x, y);
		}
	}
	/**
	 * A double-click starts the view operation (code 0), but only while a row is selected and
	 * column selection is off.
	 */
	public void mouseClicked(MouseEvent e)
	{
		int jj=getSelectedRow();
		if(jj == -1) return;
		if(getColumnSelectionAllowed()) return;
		
		if(e.getClickCount()==2) startOperation(0);
	}
	public void keyTyped(KeyEvent e){}
	/**
	 * Enter starts the view operation. Numpad 0 opens the row menu 3 pixels inside the top-left
	 * corner of the selected cell, unless the schema is read-only or column selection is on.
	 */
	public void keyPressed(KeyEvent e)
	{
		int jj=getSelectedRow();
		if(jj == -1) return;
		int l=e.getKeyCode();
		if((l == KeyEvent.VK_ENTER) && (!getColumnSelectionAllowed())) startOperation(0);
		else if(l == KeyEvent.VK_NUMPAD0)
		{
			int row=getSelectedRow();
			int col=getSelectedColumn();
			if((row > -1) && (col > -1) && (!SchemaManager.isReadOnly()) && (!getColumnSelectionAllowed()))
			{
				Rectangle r=getCellRect(row, col, true);
				int x=r.x+3;
				int y=r.y+3;
				MenuPopup.show(this, x, y);
			}
		}
	}
	public void keyReleased(KeyEvent e){}
	// 0: view, 1: new, 2: same as, 3: modify, 4: delete
	protected void startOperation(int oper)
	{
		Object id=getSelectedID();
		String name=getSelectedName();
		if(oper == 0) SchemaManager.startViewOperation(id, name, null);
		else if(oper == 1) SchemaManager.startNew(id, name);
		else if(oper == 2) SchemaManager.startSameas(id, name);
		else if(oper == 3) SchemaManager.startModify(id, name);
		else if(oper == 4) SchemaManager.startDelete(id, name);
	}
	/**
	 * Public so that the holder panel's own listener can forward its events. No row is needed, and
	 * the only item offered is New, which is blocked when the schema is read-only.
	 */
	public void mousePressedOnHolderPanel(MouseEvent e)
	{
		if(SchemaManager.isReadOnly()) return;
		if(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && (e.getClickCount()==1)))
		{
			int x=e.getX();
			int y=e.getY();
			HolderMenuPopup.show(e.getComponent(), x, y);
		}
	}
	public void mouseReleasedOnHolderPanel(MouseEvent e)
	{
		if(SchemaManager.isReadOnly()) return;
		if(e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && e.getClickCount()==1))
		{
			int x=e.getX();
			int y=e.getY();
			HolderMenuPopup.show(e.getComponent(), x, y);
		}
	}
	/**
	 * Finds the column whose DBField has the same FQ name as the model's unique ID field and
	 * returns that cell. It returns null when no row is selected, when reading the ID field throws
	 * or returns null, or when no column matches.
	 */
	protected Object getSelectedID()
	{
		Object id=null;
		int rowindex=getSelectedRow();
		if(rowindex == -1) return null;
		DBField uniqidfield=null;
		try{uniqidfield=this.getInputManager().getDBOModel().getUniqIDField();}
		catch(SqlException _sqle){}
		if(uniqidfield == null) return null;
		getRowAt(rowindex);
		for(int colindex=0; colindex < DBFields.length; colindex++)
		{
			if(DBFields[colindex].getFQName().equals(uniqidfield.getFQName()))
			{
				id=getCellValueAt(rowindex, colindex);
				break;
			}
		}
		return id;
	}
	/**
	 * Works like getSelectedID, but uses the unique name field and reads the cell as a string.
	 */
	protected String getSelectedName()
	{
		String name=null;
		int rowindex=getSelectedRow();
		if(rowindex == -1) return null;
		DBField uniqnamefield=null;
		try{uniqnamefield=this.getInputManager().getDBOModel().getUniqNameField();}
		catch(SqlException _sqle){}
		if(uniqnamefield == null) return null;
		getRowAt(rowindex);
		for(int colindex=0; colindex < DBFields.length; colindex++)
		{
			if(DBFields[colindex].getFQName().equals(uniqnamefield.getFQName()))
			{
				name=getCellValueAtAsString(rowindex, colindex);
				break;
			}
		}
		return name;
	}
	/**
	 * Same lookup as getSelectedID, but for a row index given by the caller, with no check that
	 * the index is valid.
	 */
	protected Object getIDFromRow(int rowindex)
	{
		Object id=null;
		DBField uniqidfield=null;
		try{uniqidfield=this.getInputManager().getDBOModel().getUniqIDField();}
		catch(SqlException _sqle){}
		if(uniqidfield == null) return null;
		getRowAt(rowindex);
		for(int colindex=0; colindex < DBFields.length; colindex++)
		{
			if(DBFields[colindex].getFQName().equals(uniqidfield.getFQName()))
			{
				id=getCellValueAt(rowindex, colindex);
				break;
			}
		}
		return id;
	}
	/**
	 * Name counterpart of getIDFromRow; it returns null when the model has no unique name field or
	 * no column carries it.
	 */
	protected String getNameFromRow(int rowindex)
	{
		String name=null;
		DBField uniqnamefield=null;
		try{uniqnamefield=this.getInputManager().getDBOModel().getUniqNameField();}
		catch(SqlException _sqle){}
		if(uniqnamefield == null) return null;
		getRowAt(rowindex);
		for(int colindex=0; colindex < DBFields.length; colindex++)
		{
			if(DBFields[colindex].getFQName().equals(uniqnamefield.getFQName()))
			{
				name=getCellValueAtAsString(rowindex, colindex);
				break;
			}
		}
		return name;
	}
	/**
	 * Two-stage load: a SELECT of unique IDs only, filtered and ordered by DefaultOrderFieldName,
	 * then one selectRecordsByID query for each ID to get the full record. The arguments are
	 * stored first so doReloadTable can repeat the call.
	 */
	public void doLoadTable(Object id, String uniqname) throws SqlException
	{
		IDOnSearchPanel=id;
		UniqNameOnSearchPanel=uniqname;
		App app=SchemaManager.getAssistant().getApp();
		SqlColumnSet columnset=new SqlColumnSet();
		SqlQueryModel query=SqlQueryModel.newInstance(InputManager.getDatabase().getServerType());
		query.addColumn(InputManager.getDBOModel().getUniqIDField().getFQName());
		query.addFromClause(InputManager.getDBOModel().getTblName());
		query.setOrderByClause(this.DefaultOrderFieldName);
		// Each relation column is copied into a new DBField with the same name, table and types,
		// its value placeholder is resolved, and it is added as a where column with its original
		// ForWhereType.
		if(Relation != null)
		{
			for(Enumeration enu=Relation.elements(); enu.hasMoreElements();)
			{
				SqlColumn column=(SqlColumn)enu.nextElement();
				DBField dbfield=DBField.NewInstance();
				dbfield.ColumnName=column.ColumnName;
				dbfield.TableName=column.TableName;
				dbfield.ColumnType=column.ColumnType;
				dbfield.ColumnClassName=column.ColumnClassName;
				String oldvalue=column.OldStringValue;
                // OldStringValue is compared without a null check, so a TableRelation
                // restriction without a value throws here; only an exact match of the whole value
                // is substituted, and relation values are passed without quote doubling.
                if(oldvalue.equals("@@LoginUserCode@@"))	oldvalue=""+app.getLoginUserCode();
				else if(oldvalue.equals("@@LoginUserName@@"))	oldvalue=app.getLoginUserName();
				else if(oldvalue.equals("@@LoginUserGroupIDs@@")) oldvalue=app.getLoginUserGroupIDs();
				else if(oldvalue.equals("@@SearchPanel.getSelectedName@@")) oldvalue=uniqname;
				else if(oldvalue.equals("@@SearchPanel.getSelectedID@@")) oldvalue=""+id;
				columnset.addForWhereColumn(dbfield, oldvalue, column.ForWhereType);
			}
		}
		// The search-panel values are quote-doubled but not wrapped in quotes, so the configured
		// text must supply the quotes; a placeholder whose value is null stays in the text
		// unchanged.
		String whereand=this.RelationWhereAnd;
		if(!UTIL_.Empty(whereand))
		{
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserCode@@", app.getLoginUserCode()+"");
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserName@@", "'"+sqlLiteralText(app.getLoginUserName()+"")+"'");
			whereand=UTIL_Text.Replace(whereand, "@@LoginUserGroupIDs@@", app.getLoginUserGroupIDs());
			if(uniqname != null) whereand=UTIL_Text.Replace(whereand, "@@SearchPanel.getSelectedName@@", sqlLiteralText(uniqname));
			if(id != null) whereand=UTIL_Text.Replace(whereand, "@@SearchPanel.getSelectedID@@", sqlLiteralText(id+""));
			query.addWhereClause(whereand);
		}
		columnset.setQueryModel(query);
		SqlSelect select=new SqlSelect(columnset);
		Vector v=InputManager.getDatabase().doCommands(new SqlCommandSet(select));
		// Only the first result of the command set is read; its rows hold the unique IDs in column
		// 0.
		SqlResult result=(SqlResult)v.elementAt(0);
		// The table is cleared and LastLoadedRecords is replaced before any record is fetched; if
		// fetching fails, updateTableData is not reached.
		clearData();
		this.LastLoadedRecords=new Vector();
		int countofrecords=result.ResultVector.size();
		Vector rows=new Vector();
		Object rid=null;
		// Any failure while loading a record, including an empty result from selectRecordsByID, is
		// wrapped in a SqlException that names the failing RID and shows the ID query's SQL.
		try
		{
            SqlRow row=null;
			for(int i=0; i < countofrecords; i++)
			{
                row=result.getRowAt(i);
                System.out.println("``` 798 row="+row);
				rid=row.getCellValueAt(0);
                System.out.println("``` 801 rid="+rid+" "+rid.getClass().getName());
				Vector v2=this.InputManager.getDBOModel().selectRecordsByID(this.InputManager.getDatabase(), rid);
				SqlColumnSet record=(SqlColumnSet)v2.elementAt(0);
				rows.addElement(translateRow(i, record));
				LastLoadedRecords.addElement(record);
			}
		}
		catch(Exception e)
		{
			StringBuffer sb=new StringBuffer();
			sb.append("Record was not found with RID: ").append(rid).append(" in ").append(InputManager.getDBOModel().getTblName()).append("\n");
			sb.append("Original SELECT: \n").append(select.likeSQL());
			SqlError error=new SqlError("DBOModel.selectRecordyByID", sb.toString());
			throw new SqlException(error, e);
		}
		// The rows reach the Swing model only after every record has loaded; with zero records the
		// table panel is also told the table is empty.
		updateTableData(rows);
		if(countofrecords == 0)
		{
			SchemaManager.getTableOnPanel().getTablePanel().notifyTableIsEmptyAfterLoading();
		}
	}
	/**
	 * Doubles single quotes for use inside an SQL string literal, so a'b becomes a''b; a null
	 * value is returned as null.
	 */
	private static String sqlLiteralText(String value)
	{
		if(value == null) return null;
		return UTIL_Text.Replace(value, "'", "''");
	}
	/**
	 * Repeats the last load with the stored search-panel values, then re-applies the last sort,
	 * because a fresh load comes back in DefaultOrderFieldName order.
	 */
	public void doReloadTable() throws SqlException
	{
		doLoadTable(IDOnSearchPanel, UniqNameOnSearchPanel);
		reSortByLast();
	}
	/**
	 * Builds a row of each column's OldValue in DBFields order. The row carries its load index so
	 * that loadNewValuesFromRow can find the matching record in LastLoadedRecords.
	 */
	protected SqlRow translateRow(int index, SqlColumnSet record)
	{
		SqlRow row=new SqlRow(index);
		int n=DBFields.length;
		for(int i=0; i < n; i++)
		{
			SqlColumn column=record.getByFQName(DBFields[i].getFQName());
			row.addElement(column.OldValue);
		}
		return row;
	}
	/**
	 * Copies row cell i into the record's column for DBFields[i] as its new value; the caller
	 * supplies the record.
	 */
	protected void applyNewValuesFromRow(SqlRow row, SqlColumnSet record) throws SqlException
	{
		int n=DBFields.length;
		for(int i=0; i < n; i++)
		{
			SqlColumn column=record.getByFQName(DBFields[i].getFQName());
			Object value=row.getCellValueAt(i);
			column.setNewValue(value);
			record.replaceColumn(column);
		}
	}
	/**
	 * Same copy as applyNewValuesFromRow, but the record is taken from LastLoadedRecords by the
	 * row's load index and then returned.
	 */
	public SqlColumnSet loadNewValuesFromRow(SqlRow row) throws SqlException
	{
		SqlColumnSet record=(SqlColumnSet)LastLoadedRecords.elementAt(row.getIndex());
		getInputManager();
		int n=DBFields.length;
		for(int i=0; i < n; i++)
		{
			SqlColumn column=record.getByFQName(DBFields[i].getFQName());
			Object value=row.getCellValueAt(i);
			column.setNewValue(value);
			record.replaceColumn(column);
		}
		return record;
	}
	/**
	 * colindex indexes DBFields (the real column), and rowindex indexes LastLoadedRecords; the
	 * value is stored as the column's new value in that record.
	 */
	public void storeNewValue(int rowindex, int colindex, Object value) throws SqlException
	{
		SqlColumnSet record=(SqlColumnSet)LastLoadedRecords.elementAt(rowindex);
		DBField dbfi=DBFields[colindex];
		SqlColumn column=record.getByFQName(dbfi.getFQName());
		column.setNewValue(value);
		record.replaceColumn(column);
	}
	/**
	 * Sets the column's new value back to its loaded OldValue, which undoes an earlier
	 * storeNewValue for that cell.
	 */
	public void restoreNewValueWithOld(int rowindex, int colindex) throws SqlException
	{
		SqlColumnSet record=(SqlColumnSet)LastLoadedRecords.elementAt(rowindex);
		DBField dbfi=DBFields[colindex];
		SqlColumn column=record.getByFQName(dbfi.getFQName());
		column.setNewValue(column.OldValue);
		record.replaceColumn(column);
	}
	/**
	 * The column fitting is queued on the event dispatch thread, so it measures the new data.
	 */
	protected void updateTableData(Vector rows)
	{
		SwingHelper.UpdateTableData(this, rows, this.HolderPanel, 3);
		Runnable r=new Runnable(){public void run(){setColumnsSizeToFitContentByCellRenderer(Table3.this, HolderPanel);}};
		SwingHelper.RunOnEventDispatchThread(r);
	}
	/**
	 * For each column the width is the largest renderer preferred width over all rows (0 if
	 * rendering throws), or the header text width if that is larger, plus 10. If the total is less
	 * than the available width, the last column takes up the rest.
	 */
	public void setColumnsSizeToFitContentByCellRenderer(Table3 table, JComponent panel)
	{
		TableModel tablemodel=TableModel.GetTableModelOfTable(table);
		JLabel label=new JLabel();
		FontMetrics fm=label.getFontMetrics(label.getFont());
		TableColumn column=null;
		Dimension d=null;
		// The available width is the viewport's preferred width when there is no panel, otherwise
		// the larger of the panel's current and preferred widths.
		if(panel == null) d=table.getPreferredScrollableViewportSize();
		else
		{
			d=panel.getSize();
			Dimension pd=panel.getPreferredSize();
			if(pd.width > d.width) d=pd;
		}
		int fullwidth=d.width;
		int sumwidth=0;
		String s="";
		int nn=getColumnCount();
		int mm=getRowCount();
		int l=0;
		int max=0;
		for(int col=0; col < nn; col++)
		{
			max=0;
			for(int row=0; row < mm; row++)
			{
				try
				{
					s=tablemodel.getValueAtAsString(row, col);
					l=fm.stringWidth(s);
				}catch(Exception e){l=0;}
				TableCellRenderer tablecellrenderer=table.getCellRenderer(row, col);
				try
				{
					Component c=tablecellrenderer.getTableCellRendererComponent(table, tablemodel.getValueAt(row, col), false, false, row, col);
					l=c.getPreferredSize().width;
				}catch(Exception e){l=0;}
				max=Math.max(max,l);
			}
			column=table.getColumnModel().getColumn(col);
			String columnheader=(String)column.getHeaderValue();
			TableCellRenderer tcr=column.getHeaderRenderer();
			if(tcr==null) tcr=table.getTableHeader().getDefaultRenderer();
			// The header width is measured with the renderer's font and kept at least as wide as the content.
			Component c=tcr.getTableCellRendererComponent(table, "columnheader", false, false, 0, col);
			Font headerfont=c.getFont();
			FontMetrics headerfm=table.getFontMetrics(headerfont);
			l=headerfm.stringWidth(columnheader);
			max=Math.max(max,l);
			column.setPreferredWidth(max+10);
			sumwidth+=column.getPreferredWidth();
			sumwidth+=table.getColumnModel().getColumnMargin();
		}
		try
		{
			// Example: columns of 140 and 150 with a margin of 1 give 292; with a full width of
			// 500, the last column becomes 500-292+150-1=357. With no columns, getColumn(-1)
			// throws and nothing is widened.
			if(sumwidth < fullwidth)
			{
				l=fullwidth-sumwidth;
				column=table.getColumnModel().getColumn(nn-1);
				l+=column.getPreferredWidth();
				l-=table.getColumnModel().getColumnMargin();
				column.setPreferredWidth(l+0);
			}
		}catch(Exception _e){}
		// Auto-resize is turned off so the computed widths are kept; a wider total scrolls
		// horizontally instead of being squeezed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().resizeAndRepaint();
	}
	/**
	 * The unique ID and unique name columns can never be hidden; every other column can.
	 */
	protected boolean isColumnInvisibleEnabled(String columnname, int columnindex)
	{
		boolean retval=true;
		if(DBFields[columnindex].IsUniqID) retval=false;
		if(DBFields[columnindex].IsUniqName) retval=false;
		return retval;
	}
	protected void setColumnVisibility(int colindex, boolean visible, TableCellRenderer renderer)
	{
		super.setColumnVisibility(colindex, visible, renderer);
	}
	protected TableCellRenderer getTableCellRenderer(){return new CellRenderer();}
	/**
	 * For columns flagged IsCodeInOtherTable, replaces the shown code with a name looked up
	 * through SqlUtils.LoadNameToID on each render call. In the lookup's where clause, "b." is
	 * replaced with the other table's name; for example, with OtherTable city, b.active=1 becomes
	 * city.active=1.
	 */
	public static class CellRenderer extends telvilia.gui.TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component c=super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			JComponent component=null;
			JLabel label=null;
			try
			{
				component=(JComponent)c;
				label=(JLabel)component;
				// The casts need a Table3 table and a JLabel component; any failure is reported
				// through UTIL_.RunError and the component is returned without the name text.
				Table3 table3=(Table3)table;
				int colindex=table3.getRealColumnIndex(column);
				DBField dbfield=table3.getDBField(colindex);
				// Where clause in other table
				String whereclauseinothertable=null;
				if(dbfield.WhereClauseInOtherTable != null)
				{
					whereclauseinothertable=new String(dbfield.WhereClauseInOtherTable);
					whereclauseinothertable=UTIL_Text.Replace(whereclauseinothertable, "b.", dbfield.OtherTable+".");
				}
				// Code in another table
				if(dbfield.IsCodeInOtherTable && (value != null) && (!UTIL_.Empty(value.toString())))
				{
					JDBC jdbc=((Table3)table).getSchemaManager_2().getDatabase();
					String code=value.toString();
					String codefieldname=dbfield.OtherTable+"."+dbfield.CodeInOtherTable;
					String namefieldname=dbfield.OtherTable+"."+dbfield.NameInOtherTable;
					String name=SqlUtils.LoadNameToID(jdbc, code, codefieldname, namefieldname, null, whereclauseinothertable);
					label.setText(name);
					label.setHorizontalAlignment(JLabel.LEFT);
					label.setToolTipText(name);
				}
			}
			catch(Exception exc){UTIL_.RunError("Error at getTableCellRendererComponent", exc);}
			return component;
		}
	}
}
