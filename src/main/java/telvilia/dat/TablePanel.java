/*
 * Shows one database object's fields as a scrollable table, with columns chosen from the input
 * manager's field layout. The constructor builds an InputManager from the SchemaManager_2
 * parameters, derives parallel column arrays, and wraps the resulting Table3 in a scroll pane.
 * Later stages are hooks that each fire a named property change before working, so listeners and
 * subclasses can follow the lifecycle. These stages set column visibility, load or reload the data
 * on a background thread, and react to an empty table. Button enabling, wait messages and errors
 * go through the SchemaManager_2's table-on panel and assistant, so those must exist before a load
 * starts.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import telvilia.ext.Worker;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.gui.ButtonPanel;
import telvilia.gui.InputField;
import telvilia.sql.DBField;
import telvilia.sql.DBOModel;
import telvilia.sql.SqlException;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;

public class TablePanel extends JPanel {


  protected Properties Params;
  protected JScrollPane Scroll;
  protected Table3    Table;

  protected SchemaManager_2 SchemaManager;
  protected InputManager InputManager;


  /**
   * this constructor basically initialize the gui component
   */

  public TablePanel(SchemaManager_2 schemamanager) throws Exception {

     super(new BorderLayout());

     SchemaManager              = schemamanager;

     initGUI();
 }


/**
 * initGUI
 */

protected void initGUI() throws Exception {

  // Every lifecycle step fires its own name as a property change. Listeners registered on the
  // panel use these events to follow the stages.
  this.firePropertyChange("initGUI", null, "");



  //use input manager to do structural work
  //_________________________________________

  InputManager     = new InputManager(SchemaManager.getParentComponent(),
                                      SchemaManager.getParam("TableObject"),
                                      SchemaManager.getAssistant().getApp(),
                                      SchemaManager.getDatabase(),
                                      null,
                                      SchemaManager.getParams());


   // create column name array,
   // query field array
   // and input field array
   //___________________

   InputManager	 im = this.InputManager;

   // The two vectors grow together, so index i in both refers to the same kept field.
   Vector tablecolumnnames  = new Vector();
   Vector dbfieldnames  = new Vector();
   Vector     fieldnamesvector = im.getFieldNamesInOrder();
   int n                       = fieldnamesvector.size();
   int i = 0;
   for (i=0;i<n;i++) {
        String              fqfieldname = (String)fieldnamesvector.elementAt(i);
        // A field is left out when its tab or input order is 0, or when its qualified name
        // contains ".__". For example, a field named "t.__id" never becomes a column.
        VisualField          visualfield = im.getVisualField(fqfieldname);
        // skip fields without tab, without input order or with a "__" name
        if ((visualfield.TabNO == 0) ||
            (visualfield.InputOrder == 0) ||
            (fqfieldname.indexOf(".__") >-1)) {
             continue;
        }

        tablecolumnnames.addElement(visualfield.ForLabel);
        dbfieldnames.addElement(fqfieldname);
   }
   // From here n counts only the kept columns. All four arrays share this index, so column i of
   // the table matches dbfields[i], visualfields[i] and inputfields[i].
   n      = tablecolumnnames.size();
   String[]       columnnames = new String[n];
   DBField[]           dbfields = new DBField[n];
   VisualField[]   visualfields = new VisualField[n];
   InputField[]     inputfields = new InputField[n];

   for (i=0;i<n;i++) {
        columnnames[i] = (String)tablecolumnnames.elementAt(i);
        DBField      dbfield = im.getDBField((String)dbfieldnames.elementAt(i));
        // Each column gets a DBField produced by DBField.NewInstance from the manager's field.
        dbfields[i]  = DBField.NewInstance(dbfield);
        visualfields[i] = im.getVisualField(dbfield.getFQName());
        inputfields[i]  = im.getInputField(dbfield.getFQName());
   }


   // Table Model
   // _________________

   Table = createTable(columnnames,dbfields,visualfields,inputfields);

   // Scroll Panel
   // _________________

   Scroll = new JScrollPane(Table);
   // The scroll pane's viewport can be larger than the rows. Presses and releases on that empty
   // area are handed to the table so it can react to them as well.
   super.add(Scroll,BorderLayout.CENTER);
   // forward mouse events on the scroll pane to the table


   Scroll.addMouseListener(
   new MouseAdapter() {
   public void mousePressed(MouseEvent e) {
          Table.mousePressedOnHolderPanel(e);
   }
   public void mouseReleased(MouseEvent e) {
          Table.mouseReleasedOnHolderPanel(e);
   }
   });

   // Set-up module
   // _________________

  SwingHelper.UpdateTableData
   (Table,new Vector(), this, 2);

}



/**
 * createTable
 */

protected Table3 createTable(String[] columnnames,
                             DBField[]           dbfields,
                             VisualField[]   visualfields,
                             InputField[]     inputfields)  throws Exception {

  this.firePropertyChange("createTable", null, "");
  // Subclasses can override this to supply their own Table3 built from the same parallel arrays.
  return new Table3(columnnames, InputManager.getAssistant().getApp(),
                              dbfields,visualfields,inputfields,
                              InputManager,SchemaManager,this
                              );
}

/**
 * getInputManager
 */
protected InputManager getInputManager() {

  return InputManager;
}

/**
 * getTable
 */
public Table3 getTable() {

  return this.Table;
}


/**
 * getDBOModel
 */

protected DBOModel getDBOModel() {

  return InputManager.getDBOModel();
}

/**
 * This override is public, so code outside the panel's class hierarchy can also fire lifecycle
 * events on it.
 */
public void firePropertyChange(java.lang.String propertyName,
                          java.lang.Object oldValue, java.lang.Object newValue) {
       super.firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * finishCreateView
 */

protected void finishCreateView() throws SqlException, IllegalArgumentException {

   this.firePropertyChange("finishCreateView", null, "");

   SwingHelper.UpdateTableData
   (Table,new Vector(), this, 2);

   // hide buttons
   // set visible columns
   // set hidden columns
   // **_________

   this.hideButtons();


   Worker  worker = new Worker() {

       protected Object doWork() throws Throwable {

              InputManager	 im = TablePanel.this.getInputManager();


        // set visible
        // ________________

         if (!UTIL_.Empty(SchemaManager.getParam("TableVisibleColumns"))) {
         // The value is a comma-separated list of field names; each name is completed to a
         // qualified name against the input manager. When the list is given, every column is
         // hidden first and only the listed ones are shown again.
         String      visiblecolumns = SchemaManager.getParam("TableVisibleColumns");

         // make all column invisible
         int m = Table.getColumnCount();
         int j = 0;
         for (j=0;j<m;j++) {
              Table.setColumnVisibility(j,false);
         }
         String[] fieldnames = visiblecolumns.split(",");
         for (int i=0;i<fieldnames.length;i++) {
              String                            fieldfqname = FillFactory.FQNameAmend(fieldnames[i],im);
              // A name unknown to the input manager aborts with IllegalArgumentException. A known
              // field that was filtered out of the table matches no column and is silently
              // ignored.
              if (im.getDBField(fieldfqname) == null)
              {
                 throw new IllegalArgumentException("Bad parameter 'TableVisibleColumns', "+
                                                    "unknown column: "+fieldfqname);
              }
              for (j=0;j<m;j++) {
                   if (Table.DBFields[j].getFQName()
                      .equals(fieldfqname)){
                       Table.setColumnVisibility(j,true);
                       break;
                   }
              }/*for*/
         }/*for*/
        }//if

        // set hidden
        // ______________

        if (!UTIL_.Empty(SchemaManager.getParam("TableHiddenColumns"))) {
        // Hidden columns are applied after visible ones, so a column named in both lists ends up
        // hidden.
        String      hiddencolumns = SchemaManager.getParam("TableHiddenColumns");
        String[] fieldnames       = hiddencolumns.split(",");
         for (int i=0;i<fieldnames.length;i++) {
              String      fieldfqname = FillFactory.FQNameAmend(fieldnames[i],im);
              if (im.getDBField(fieldfqname) == null)
              {
                 throw new IllegalArgumentException("Bad parameter 'TableHiddenColumns', "+
                                                    "unknown column: "+fieldfqname);
              }


              int m = Table.DBFields.length;
              for (int j=0;j<m;j++) {
                   if (Table.DBFields[j].getFQName()
                      .equals(fieldfqname)){
                       Table.setColumnVisibility(j,false);
                       break;
                   }
              }/*for j*/
         }// for i
        } // if

        return null/*void*/;

      } /*doWork*/
    };
    // The visibility changes run on the event dispatch thread. getResult reports what doWork
    // threw.
    SwingHelper.RunOnEventDispatchThread(worker);
    try {
       // SqlException and IllegalArgumentException reach the caller unchanged; any other exception
       // is wrapped in a RuntimeException.
       worker.getResult();
      }
      catch(SqlException e)
      {
         throw e;
      }
      catch(IllegalArgumentException e)
      {
         throw e;
      }
      catch(Exception e)
      {
         throw new RuntimeException(e);
      }

   SwingHelper.UpdateTableData
     (Table, new Vector(), this, 2);

}


/**
 * finishShowView
 */

protected void finishShowView() {

   this.firePropertyChange("finishShowView", null, "");
}

/**
 * finishInitView
 */

protected void finishInitView() {

   this.firePropertyChange("finishInitView", null, "");
}

/**
 * finishHideView
 */

protected void finishHideView() {

   this.firePropertyChange("finishHideView", null, "");
}

/**
 * hideButtons
 */
protected void hideButtons() {

  this.firePropertyChange("hideButtons", null, "");

  SchemaManager.setTableOnButtonsVisible(false);
}

/**
 * showButtons
 */
protected void showButtons() {

  this.firePropertyChange("showButtons", null, "");

  SchemaManager.setTableOnButtonsVisible(true);
}

/**
 * hasCustomizedToolBar
 */
protected boolean hasCustomizedToolBar() {
 return false;
}



/**
 * doLoadTable
 */

     public void doLoadTable(final Object id,final String uniqname) {

       // The id is sent as the new property value, so listeners learn which record is about to
       // load.
       this.firePropertyChange("doLoadTable", null, id);

        Runnable  r = new Runnable() {

          public void run() {

         ButtonPanel	      buttonpanel = TablePanel.this.SchemaManager.getTableOnPanel().getButtonPanel();
         AppAssistant                ass = TablePanel.this.SchemaManager.getAssistant();
         boolean                    ok = false;

          try {
              // The button panel is disabled while loading, and the finally block always enables
              // it again and clears the wait message, even after an error.
              buttonpanel.setEnabled(false);
              ass.waitMessage("Adatok olvasása ..");

               Table.doLoadTable(id,uniqname);


               ok = true;
            }
              catch(Exception e) {
                // A load failure is shown in an error window rather than thrown, since this runs
                // on a background thread.
                ass.errorWindow(TablePanel.this,e);
            }
            finally {
               ass.clearWaitMessage();
               buttonpanel.setEnabled(true);
            }

            // finishLoadTable runs whether or not the load succeeded.
            finishLoadTable(id,uniqname);

          }/*run*/
        };
        Thread t = new Thread(r);
        t.start();
     }

/**
 * doReloadTable
 */

protected void doReloadTable() {

   this.firePropertyChange("doReloadTable", null, "");

   final TablePanel tn = this;
   Runnable      r = new Runnable() {

        public void run() {


        ButtonPanel	      buttonpanel = TablePanel.this.SchemaManager.getTableOnPanel().getButtonPanel();
         AppAssistant                ass = TablePanel.this.SchemaManager.getAssistant();
         boolean                    ok = false;

          try {
              buttonpanel.setEnabled(false);
              ass.waitMessage("Adatok olvasása ..");
              Table.doReloadTable();

              ok = true;
           }
              catch(Exception e) {
                ass.errorWindow(tn,e);
           }
           finally {
               ass.clearWaitMessage();
               buttonpanel.setEnabled(true);

           }

           // After a reload, the finish hook receives the id and unique name the table currently
           // holds from the search panel, not values passed in by a caller.
           Object id	   = Table.IDOnSearchPanel;
           String uniqname = Table.UniqNameOnSearchPanel;


            finishLoadTable(id,uniqname);

         }/*run*/
        };/*Runnable*/
        Thread t = new Thread(r);
        // The reload runs on its own thread, so this method returns before the data is read.
        t.start();
     }

/**
 * finishLoadTable
 */

protected void finishLoadTable(final Object id, String uniqname){

   this.firePropertyChange("finishLoadTable", null, id);
}

/**
 * notifyTableIsEmptyAfterLoading
 */

protected void notifyTableIsEmptyAfterLoading() {

   this.firePropertyChange("notifyTableIsEmptyAfterLoading",
                                              null, "");

    // Read-only tables never offer to create a new record.
    if (SchemaManager.isReadOnly()) {
        return;
    }

    AppAssistant  ass = SchemaManager.getAssistant();

    int answer =ass.askingYesNoWT
                 (TablePanel.this,
                  "A táblázat üres."
                  +"| Akar új tételt felvenni ?"
                        );
    if (answer == JOptionPane.YES_OPTION)
    {
      // A yes answer makes the table start operation 1.
      Table.startOperation(1);

    }
}


}
