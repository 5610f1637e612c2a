package telvilia.dat;

import telvilia.sql.SqlException;

/**
 * Filler: fills input fields, instantiated by FillFactory.
 */
public interface Filler
{
  /**
   * Returns the filler's result, which FillFactory.DoFill passes back to its caller unchanged.
   */
  boolean doFill(String fqFieldName, String xml, InputManager inputManager) throws SqlException;
} // Filler
