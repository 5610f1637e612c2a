package telvilia.gui;

/**
 * A report parameter whose SQL output depends on the type of the database server.
 */
public interface CallableAsReportParameterDependOnType extends CallableAsReportParameter
{
	/** Tells the widget the database server type (telvilia.sql server type constant). */
	public void confideDatabaseServerType(int servertype);
}
