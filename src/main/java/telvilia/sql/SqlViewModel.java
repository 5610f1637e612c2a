/*
 * Gives a view model the same construction paths as SqlFlexModel and adds no behaviour of its own.
 */
package telvilia.sql;

import telvilia.ext.Translator;

public class SqlViewModel extends SqlFlexModel {
    
    public SqlViewModel(String category, String name, JDBC database, Translator translator) throws SqlException {
        super(category, name, database, translator);
    }

    public SqlViewModel(SqlTableModel other) {
        super(other);
    }
}
