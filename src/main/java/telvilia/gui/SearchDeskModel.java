package telvilia.gui;

import java.util.Properties;
import java.util.SortedMap;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.DBField;
import telvilia.sql.DBOModel;
import telvilia.sql.JDBC;
import telvilia.sql.VisualField;

/**
 * SearchDesk
 * <BR>
 * The class represents a GUI component.
 * In this case it is the model class of the component: the data object, the database, the
 * order fields and search types on offer, the actual order, and the icons and tooltips of the
 * desk (through GUIModel).
 */
public class SearchDeskModel extends GUIModel {

	public App            App;
	public JDBC           Database;
	public DBOModel       DBOModel;
	protected Properties  Params;

	/** Integer SearchOrder -> copy of a VisualField */
	public SortedMap      Orders;
	/** Integer position -> ComboItem (ID is the where type) */
	public SortedMap      SearchTypes;

	public VisualField    VisualFieldActualOrder;
	public DBField        DBFieldActualOrder;
	/** 1 string, 2 text, 3 numeric, 4 date/time, 5 logical */
	public int            TypeOfActualOrder;

	/** Column names without table name; empty when the model has no such field. */
	public String         NameOfUniqIDField = new String();
	public String         NameOfUniqNameField = new String();

	public SearchDeskModel(App app, JDBC database, DBOModel dbomodel, Properties params) {
		super("SearchDeskModel");
		App = app;
		Database = database;
		DBOModel = dbomodel;
		Params = params;

		// the three states of the Sync button
		AppAssistant ass = getAssistant();
		putIcon("Sync", "off", ass.loadImageIcon("telvilia/medias/images/gui/SearchDesk/sync_off.png", ass.translateIt("nincs szinkron")));
		putIcon("Sync", "half", ass.loadImageIcon("telvilia/medias/images/gui/SearchDesk/sync_half.png", ass.translateIt("f\u00e9l szinkron")));
		putIcon("Sync", "on", ass.loadImageIcon("telvilia/medias/images/gui/SearchDesk/sync_on.png", ass.translateIt("teljes szinkron")));
		putToolTip("Sync", "off", ass.translateIt("nincs szinkron: m\u0171velet ut\u00e1n nem keres \u00fajra"));
		putToolTip("Sync", "half", ass.translateIt("f\u00e9l szinkron: m\u0171velet ut\u00e1n megism\u00e9tli a keres\u00e9st"));
		putToolTip("Sync", "on", ass.translateIt("teljes szinkron: m\u0171velet ut\u00e1n az adat k\u00f6rnyezet\u00e9t mutatja"));
	}

	/** A parameter of the search panel, or null. */
	public String getParam(String name) {
		return Params.getProperty(name);
	}

	public AppAssistant getAssistant() {
		return App.getAssistant();
	}
}
