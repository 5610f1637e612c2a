/*
 * Field check created by class name in ValidateFactory; a non-empty returned message reports an
 * error.
 */
package telvilia.dat;

import telvilia.sql.SqlException;

public interface Validator {

  String doValidate(String     vifiFQName,
                    String     validator,
                    InputManager im)
                    throws  SqlException;


}
