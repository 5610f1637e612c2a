package telvilia.gui;

import java.util.Properties;

import javax.swing.JPanel;

import telvilia.ext.client.App;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;

/**
 * SearchDesk
 * <BR>
 * Builds the view, the model and the control of a search desk and joins them.
 */
public class SearchDeskFactory {

	/**
	 * A null database is asked from the application, and a null model from the database by the
	 * "Category" parameter and the object name. The view is built into upper.
	 */
	public static SearchDesk create(JPanel upper, String objectname, SearchResultType result,
									App app, JDBC database, DBOModel dbomodel, Properties params)
									throws Exception {
		if (database == null) {
			database = app.newJDBCInstance("SearchDesk:" + objectname);
		}
		if (dbomodel == null) {
			dbomodel = database.getDBOModel(params.getProperty("Category"), objectname);
		}

		SearchDeskModel model = new SearchDeskModel(app, database, dbomodel, params);
		model.NameOfUniqIDField = DBOModel.FieldNameOf(dbomodel.getNameOfUniqIDField());
		model.NameOfUniqNameField = DBOModel.FieldNameOf(dbomodel.getNameOfUniqNameField());

		SearchDesk view = new SearchDesk(upper, model);
		// the control registers itself as View.Controller
		new SearchDeskControl(model, view, result);
		return view;
	}
}
