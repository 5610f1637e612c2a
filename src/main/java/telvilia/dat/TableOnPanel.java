/*
 * Builds a titled, bevel-bordered panel with a table panel in the centre and an OK/Cancel button
 * strip along the bottom. The table panel is either the stock TablePanel or a subclass named by
 * the TablePanelImpl parameter, and both are built from the same SchemaManager_2. Both children
 * are kept in fields so other code can reach them through the getters. toString reads the key name
 * through the table panel's input manager, so it needs a fully built table panel.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import telvilia.ext.client.App;
import telvilia.gui.ButtonPanelOCwithNonVisibleComp;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

public class TableOnPanel extends JPanel {


   ButtonPanelOCwithNonVisibleComp                  ButtonPanel;
   TitledBorder                       Border = BorderFactory.createTitledBorder(
                                                   BorderFactory.createRaisedBevelBorder(),"");
   TablePanel                         TablePanel;



  /**
   * this constructor basically initialize the gui component
   */

  public TableOnPanel(String objectname,
                      App app, JDBC database,
                      DBOModel dbomodel, Properties params,
                      SchemaManager_2 schemamanager) throws Exception {

     super(new BorderLayout());
     setBorder(Border);
     app.getAssistant().setAccessibility(this,
                                         "TableOnPanel",
                                         "Táblázatos adatmegjelenítő panel",
                                         "telvilia.dat.TableOnPanel");


     //titled border
     //_______________________
     Font        oldfont = Border.getTitleFont();
     // The border's title font can be null, so a fresh label's font is used as the base size and
     // family.
     if (oldfont == null) oldfont = new javax.swing.JLabel().getFont(); // as in DataOnPanel
     // The title is bold and eight points larger than the base; for example, a 12-point base gives
     // 20 points.
     Font        newfont = new Font(oldfont.getName(),Font.BOLD,oldfont.getSize()+8);
     Border.setTitleFont(newfont);

     //tablepanel
     //___________________
     TablePanel   = getTablePanelInstance(params,schemamanager);


     //buttonspanel
     //_____________________
     ButtonPanel  = new ButtonPanelOCwithNonVisibleComp();
     ButtonPanel.initWithDefaults(app,
                       "telvilia.dat.TableOnPanel#OkButton",
                       "telvilia.dat.TableOnPanel#CancelButton");

    //layouting
    //____________________________
     add(TablePanel,BorderLayout.CENTER);
     add(ButtonPanel,BorderLayout.SOUTH);


     // The children were added after the panel was created, so it is laid out and drawn again to
     // show them.
     revalidate();
     repaint();
 }


 /**
  * Creates the default TablePanel, or the class named by the
  * "TablePanelImpl" parameter through its SchemaManager_2 constructor.
  */

 TablePanel getTablePanelInstance(Properties params,
                                  SchemaManager_2 schemamanager) throws Exception {
  TablePanel         tablepanel = null;
  String              classname = null;
  boolean           customized = false;

  // customized
  // ______________________

  if (params.getProperty("TablePanelImpl") != null)
  {
     customized = true;
  }

  if (!customized)
  {
      tablepanel = new TablePanel(schemamanager);
  }
  else
  {
    // The named class must extend TablePanel and have a public constructor taking exactly a
    // SchemaManager_2. Otherwise the lookup, the instantiation or the cast throws, and the
    // exception leaves the TableOnPanel constructor. An empty value still counts as customized and
    // fails in Class.forName.
    classname = params.getProperty("TablePanelImpl");
    Class            clazz = Class.forName(classname);
    Class[]   parameterTypes = {
      getClass().getClassLoader().loadClass("telvilia.dat.SchemaManager_2")
    };
    Object[] parameterValues = {
                                schemamanager
                               };
    // getConstructor finds only public constructors, so a package-private constructor in the
    // custom class is not found.
    Constructor constructor  = clazz.getConstructor(parameterTypes);
    Object                o  = constructor.
                               newInstance(parameterValues);
    tablepanel =  (TablePanel) o;
  }

  return tablepanel;
 }

public ButtonPanelOCwithNonVisibleComp getButtonPanel() {

   return this.ButtonPanel;
}

public TablePanel getTablePanel() {

   return this.TablePanel;
}

//________________________
//
//  #toString
//
public String toString() {

  // This throws if the table panel or its input manager is not yet set, so it is only usable after
  // construction has finished.
  StringBuffer sb = new StringBuffer();
  sb.append("{TableOnPanel: ");
  sb.append(getTablePanel().getInputManager()
                           .getDBOModel()
                           .getKeyName());
  sb.append("}");

  return sb.toString();
}


}
