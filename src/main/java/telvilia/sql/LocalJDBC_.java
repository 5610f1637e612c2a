/*
 * Extends JDBC with naming, error access, Translator-aware DBOModel lookups and column metadata
 * returned as Vectors.
 */
package telvilia.sql;

import java.util.Vector;

import telvilia.ext.Translator;

public interface LocalJDBC_ extends JDBC
{
	/**
		setter for name
	*/
	void setName(String name);

	/**
		getter for error object.
	*/
	SqlError getError();

	DBOModel getDBOModel(String tablename, Translator translator) throws SqlException;

	DBOModel getDBOModel(String tablename, String schema, Translator translator) throws SqlException;

	/**
		@return java.util.Vector[行]=Vector[Rev][列]=String
	*/
	Vector getColumnNamesInVector();

	/**
	 * Redeclared without a throws clause, so calls made through this type need not catch
	 * SqlException.
	 */
	Vector getColumnClassNamesInVector();

}
