/*
 * Lets InputFieldComponentFactory build an input field from an XML description, a database
 * connection, a VisualField and an InputManager; implementations need a public no-argument
 * constructor.
 */
package telvilia.gui;

import telvilia.dat.InputManager;
import telvilia.sql.JDBC;
import telvilia.sql.SqlException;
import telvilia.sql.VisualField;

public interface InputFieldComponent {
  InputField create(String XMLInputField,
                    JDBC database,
                    VisualField visualfield,
                    InputManager inputmanager) throws SqlException;
}
