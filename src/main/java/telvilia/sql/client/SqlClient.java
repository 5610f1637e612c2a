/*
 * Moves values between the input fields of a data panel and the columns of a record: a column's
 * old value into a field, and a field's content into a column's new value. Object fields
 * (InputObjectField, e.g. BLOBs) exchange the value object, the other fields its text.
 */
package telvilia.sql.client;

import telvilia.gui.InputField;
import telvilia.gui.InputObjectField;
import telvilia.sql.SqlColumn;
import telvilia.sql.SqlException;
import telvilia.sql.SqlTypeTranslator;
import telvilia.util.UTIL_;

public class SqlClient
{
	/**
	 * Shows the column's old value in the input field. The text is OldStringValue, or the old
	 * value's text when only OldValue is set; a null value shows empty.
	 */
	public static void SetInputFieldByColumn(InputField infi, SqlColumn column) throws SqlException
	{
		if (infi instanceof InputObjectField) {
			((InputObjectField)infi).setTheObject(column.OldValue);
			return;
		}
		String text = column.OldStringValue;
		if (UTIL_.Empty(text) && column.OldValue != null)
			text = column.OldValue.toString();
		if (text == null)
			text = "";
		infi.setTheText(text);
	}

	/**
	 * Sets the column's new value from the input field, converted to the column's class. Empty
	 * text gives null, except for string columns, which keep the text.
	 */
	public static void SetNewValue(SqlColumn column, InputField infi) throws SqlException
	{
		if (infi instanceof InputObjectField) {
			column.setNewValue(((InputObjectField)infi).getTheObject());
			return;
		}
		String text = infi.getTheText();
		if (UTIL_.Empty(text) && !SqlTypeTranslator.IsOdbcString(column))
			column.setNewValue(null);
		else
			column.setNewValue(text);
	}
}
