/*
 * A Swing panel that frames a data panel with a titled raised-bevel border and places an OK/Cancel
 * button panel below it. The constructor sets the border font and then asks getDataPanelInstance
 * for the data panel implementation. For a SchemaManager that is a plain DataPanel or a class
 * named by "DataPanelImpl". For any other schema manager it is DataPanel2 or that named class,
 * built from the input manager. The remaining methods hand out the parts or pass calls on to the
 * data panel's input manager.
 */
package telvilia.dat;

import java.awt.BorderLayout;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import telvilia.ext.client.App;
import telvilia.gui.ButtonPanelOCwithNonVisibleComp;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

public class DataOnPanel extends JPanel
{
 DataPanel DataPanel;
 
 ButtonPanelOCwithNonVisibleComp ButtonPanel;

 TitledBorder Border = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "");


 public DataOnPanel(String objectname, 
                    App app, 
                    JDBC database, 
                    DBOModel dbomodel,
                    Properties params,
                    Object schemamanager)
  throws Exception
 {
  // Passes a null input manager; only the branches for a manager other than SchemaManager read it.
  this(objectname, app, database, dbomodel, params, schemamanager, (InputManager) null);
 }

 public DataOnPanel(String objectname, 
                    App app, 
                    JDBC database, 
                    DBOModel dbomodel,
                    Properties params,
                    Object schemamanager,
                    InputManager inputmanager)
  throws Exception
 {
  super(new BorderLayout());


  setBorder(Border);
  
   app.getAssistant().setAccessibility
  (this, 
   "DataOnPanel", 
   "Általános adatmegjelenítő panel",
   "telvilia.dat.DataOnPanel");

  // Without a title font on the border, a default JLabel font serves as the base; the result is
  // bold and 8 points larger, e.g. 12 becomes 20.
  Font oldfont = Border.getTitleFont();
  if (oldfont == null)
  {
   JLabel label = new JLabel();
   oldfont = label.getFont();
  }
  Font newfont = new Font(oldfont.getName(), Font.BOLD, oldfont.getSize() + 8);
  Border.setTitleFont(newfont);

  
  DataPanel = getDataPanelInstance(objectname,
                                   app,
                                   database,
                                   dbomodel,
                                   params,
                                   schemamanager,
                                   inputmanager);
  
  ButtonPanel = new ButtonPanelOCwithNonVisibleComp();
  ButtonPanel.initWithDefaults(app, "telvilia.dat.DataOnPanel#OkButton", "telvilia.dat.DataOnPanel#CancelButton");
  
  add(DataPanel, BorderLayout.CENTER);
  add(ButtonPanel, BorderLayout.SOUTH);
  
  revalidate();
  repaint();
 }

 // A custom DataPanel class may be named by the "DataPanelImpl" parameter;
 // it is instantiated by reflection.
 DataPanel getDataPanelInstance(String objectname, 
                                App app, 
                                JDBC database, 
                                DBOModel dbomodel,
                                Properties params,
                                Object schemamanager,
                                InputManager inputmanager)
  throws Exception
 {
  DataPanel datapanel = null;

  boolean customized = false;

  if (schemamanager instanceof SchemaManager)
  {
   SchemaManager man = (SchemaManager) schemamanager;

   // With a SchemaManager, the custom class applies only to the manager's home object; any other
   // object gets the plain DataPanel even when the parameter is set.
   if ( !((objectname.equals(man.HomeObjectName) && params.getProperty("DataPanelImpl") != null)))
    customized = false;
   else
    customized = true;
  }
  else
  {
   // Without a SchemaManager, the presence of the parameter alone decides.
   if (params.getProperty("DataPanelImpl") == null)
    customized = false;
   else
    customized = true;   
  }
  
  if (customized == false)
  {
   if (schemamanager instanceof SchemaManager)
   {
    datapanel = new DataPanel(objectname,
                              app,
                              database, 
                              dbomodel,
                              params,
                              (SchemaManager)schemamanager);
   } 
   else
   {
    // DataPanel2 is loaded by name and built with an (InputManager, SchemaManager_2) constructor;
    // the result is cast to DataPanel, so the class must extend it.
    Class clazz = Class.forName("telvilia.dat.DataPanel2");
                        
    Class [] parameterTypes = new Class [] {
     getClass().getClassLoader().loadClass("telvilia.dat.InputManager"), 
     getClass().getClassLoader().loadClass("telvilia.dat.SchemaManager_2")
    }; 
                        
    Object [] parameterValues = 
     new Object [] {
                    inputmanager,
                    (SchemaManager_2)schemamanager
                   };
                        
    Constructor constructor = clazz.getConstructor(parameterTypes);
                        
    Object obj = constructor.newInstance(parameterValues);
                        
    datapanel = (DataPanel) obj;
   }
  } 
  else
  {
   if (schemamanager instanceof SchemaManager)
   {
    // The named class needs a public constructor with exactly these six parameter types; otherwise
    // getConstructor throws and the exception reaches the caller.
    String classname = params.getProperty("DataPanelImpl");
                       
    Class clazz = Class.forName(classname);
                        
    Class [] parameterTypes = new Class [] {
     getClass().getClassLoader().loadClass("java.lang.String"),
     getClass().getClassLoader().loadClass("telvilia.ext.client.App"), 
     getClass().getClassLoader().loadClass("telvilia.sql.JDBC"), 
     getClass().getClassLoader().loadClass("telvilia.sql.DBOModel"), 
     getClass().getClassLoader().loadClass("java.util.Properties"), 
     getClass().getClassLoader().loadClass("telvilia.dat.SchemaManager")
    }; 
                        
    Object [] parameterValues = 
     new Object [] {objectname,
                    app,
                    database,
                    dbomodel,                        
                    params,
                    (SchemaManager)schemamanager
                   };
                        
    Constructor constructor = clazz.getConstructor(parameterTypes);

    Object obj = constructor.newInstance(parameterValues);
                       
    datapanel = (DataPanel) obj;                          
   }
   else
   {
    String classname = params.getProperty("DataPanelImpl");

    Class clazz = Class.forName(classname);
                        
    // This branch looks up a constructor taking InputManager and SchemaManager_2_ and passes the
    // schema manager uncast.
    Class [] parameterTypes = new Class [] {
     getClass().getClassLoader().loadClass("telvilia.dat.InputManager"), 
     getClass().getClassLoader().loadClass("telvilia.dat.SchemaManager_2_")
    }; 
                        
    Object [] parameterValues = 
     new Object [] {
                    inputmanager,
                    schemamanager
                   };
                        
    Constructor constructor = clazz.getConstructor(parameterTypes);
    Object obj = constructor.newInstance(parameterValues);
    datapanel = (DataPanel) obj;
   }
  }

  return datapanel;
 }

 public void revive(JDBC database)
 {
  // Hands the new database connection to the data panel's input manager.
  getInputManager().revive(database);
 }

 public InputManager getInputManager()
 {
  return DataPanel.getInputManager();
 }

 public DataPanel getDataPanel()
 {
  return DataPanel;
 }


 public ButtonPanelOCwithNonVisibleComp getButtonPanel()
 {
  return ButtonPanel;
 }


 public String toString()
 {
  // Shows the model key through the data panel's input manager, e.g. "{DataOnPanel: <key>}".
  StringBuffer sb = new StringBuffer();
  sb.append("{DataOnPanel: ");
  sb.append(DataPanel.InputManager.getDBOModel().getKeyName());
  sb.append("}");
  return sb.toString();
 }

}
