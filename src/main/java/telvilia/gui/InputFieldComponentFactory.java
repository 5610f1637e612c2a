package telvilia.gui;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import telvilia.dat.InputManager;
import telvilia.sql.JDBC;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.VisualField;

public class InputFieldComponentFactory {
  /**
   * Parses the XML into Properties, loads the class named by its "Component" property,
   * instantiates it reflectively and lets it build the field. Any failure, including a
   * SqlException thrown by create, a missing class or a class that is not an InputFieldComponent,
   * is rewrapped as a new SqlException carrying the XML.
   */
  public static InputField Produce(String xml,
                                   JDBC database,
                                   VisualField visualfield,
                                   InputManager im) throws SqlException {

    InputField infi = null;

    try {
      Properties props = SqlUtils.ParseIntoProperties(xml);
      String classname = SqlUtils.GetProperty(props, "Component");
      Class cl = Class.forName(classname);
      Object o = cl.newInstance();
      InputFieldComponent ifc = (InputFieldComponent) o;

      infi = ifc.create(xml, database, visualfield, im);
    }
    catch (Exception e) {
      String s = "Couldn't create InputFieldComponent";
      SqlError error = new SqlError(xml, s);
      throw (new SqlException(error, e));
    }

    return (infi);

  }
  
  // used when color coding based on focus change is requested
  public static Border NormalBorder() {
  	// A fresh one-pixel empty border. It has the same insets as FocusedBorder, so swapping the two
  	// on focus change does not shift the layout.
  	return (BorderFactory.createEmptyBorder(1,1,1,1));
  }

  public static Border FocusedBorder() {
  	return (BorderFactory.createLineBorder(Color.red, 1));
  }  
}
