package telvilia.dat;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import telvilia.ext.Activable;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.CardPanel;
import telvilia.gui.SearchPanel;
import telvilia.sql.JDBC;
import telvilia.sql.User;

/**
 * A class providing method interfaces for the functionality of a
 * <code>SchemaManager</code>.
 * The methods of this Class documented with the tag <code>@api</code>
 * form its public api.
 */
public abstract class SchemaManager_2
    implements Activable, PropertyChangeListener
{
    /**
     * Name of the TableOn card; DATA_ON names the DataOn card. Both are shared constants, so any
     * code selecting a card by name must use these exact strings.
     */
    public  static final String TABLE_ON = "TableOn";
	public  static final String DATA_ON  = "DataOn";

	/**
	 * Hands over the show-or-hide control; getShowOrHide returns it to package code.
	 * Implementations hold the given instance, not a copy.
	 */
	public abstract void confideShowOrHide(
        ShowOrHideControl_ showOrHide);
    /**
     * If this <code>SchemaManager</code> is in the modus <i>read only</i>.
     * @return  <code>true</code> if this <code>SchemaManager</code> in
     *   in the modus <i>read only</i>.
     * @api
     */
    public abstract boolean isReadOnly();
    /**
     * Fires a property change.
     * @param propertyName   the name of the property to show a property change
     * @param oldValue       the old value
     * @param newValue       the new value
     * @api
     */
    public abstract void firePropertyChange(
        String propertyName, Object oldValue, Object newValue);
    /**
     * Creates and initializes the GUI-View.
     * @exception Exception   if creating this <code>SchemaManager</code>'s
     *   View fails
     * @api */
    public abstract void createView()
        throws Exception;
    /**
     * Shows the GUI-View.
     * @api */
    public abstract void showView();
    /**
     * Package-private, like hideView, so only classes in telvilia.dat can drive these view steps;
     * showView and createView are the public entry points.
     */
    abstract void initView();
    abstract void hideView();
    /**
     * @api */
    public abstract void setToolBarVisible(
        boolean visible);
    /**
     * @api */
    public abstract void setHeaderText(String text);
    /**
     * @api */
    public abstract void refreshView();
    /**
     * @param visible each button for changeing to the TableOn-Panels (except NotYetButton)
     * @api */
    public abstract void setDataOnButtonsVisible(
        boolean visible);
    /**
     * @param visible each button for changeing from the TableOn-Panels (except NotYet-Button)
     * @api */
    public abstract void setTableOnButtonsVisible(
        boolean visible);
    /**
     * @api
     */
    public abstract void setTableOnOkButtonText(
        String text, String tip); 
    /**
     * @api
     */
    public abstract void setTableOnCancelButtonText(
        String text, String tip);
    /**
     * @api
     */
    public abstract void activate();
    /**
     * @api
     */
    public abstract void passivate();
    /**
     * @api
     */
    public abstract boolean isActive();
    /**
     * @api
     */
    public abstract SearchPanel createSearchPanel()
        throws Exception;
    /**
     * @api
     */
    public abstract boolean hasSearchPanel();
    /**
     * @api
     */
    public abstract SearchPanel getSearchPanel();
    /**
     * @api
     */
    public abstract TableOnPanel createTableOnPanel()
        throws Exception;
     /**
     * @api
      */
    public abstract DataOnPanel createDataOnPanel() 
        throws Exception;
    /**
     * @api
     */
    public abstract TableOnPanel getTableOnPanel();
    /**
     * @api
     */
    public abstract DataOnPanel getDataOnPanel();
    /**
     * @api
     */
    public abstract DataPanel_2 getDataPanel_2();
    /**
     * @api
     */
    public abstract CardPanel getCardPanel();
    /**
     * @api
     */
    public abstract javax.swing.JToolBar getToolBar();
    /**
     * @api
     */
    public abstract String getParam(String name);
    /**
     * @api
     */
    public abstract java.util.Properties getParams();
    /** 
     *  Returns the parent component of this <code>SchemaManager</code>
     *  that can be used by the GUI to compute its position.
     */
    public abstract javax.swing.JComponent getParentComponent();
    /**
     * @api
     */
    public abstract AppAssistant getAssistant();
    /**
     * @api
     */
    public abstract JDBC getDatabase();
    /**
     * Handles a property change.
     * @api
      */
    public abstract void propertyChange(
        PropertyChangeEvent evt);


/**
 * Brings the manager up to date for the given purpose using the supplied InputManager; package
 * callers only.
 */
abstract void actualize(String purpose, InputManager inputManager);
/**
 * The start methods begin an operation on behalf of the event source and the action string that
 * triggered it; the matching end method closes it.
 */
abstract void startView(Object source, String action);
/**
 * Variant of startView that also carries a purpose object for the operation.
 */
abstract void startViewOperation(Object source,
								 String action,
								 Object purpose);
abstract void startNew(Object source, String action);
abstract void startSameas(Object source, String action);
abstract void startModify(Object source, String action);
/**
 * Same as startModify, but for use once the record has been loaded.
 */
abstract void startModifyAfterLoadRecord(Object source, String action);
abstract void startDelete(Object source, String action);
/**
 * Handlers for the OK and Cancel buttons of the TableOn panel, whose texts are set by
 * setTableOnOkButtonText and setTableOnCancelButtonText.
 */
abstract void OkButton_actionPerformed(ActionEvent e);
abstract void CancelButton_actionPerformed(ActionEvent e);
/**
 * Closes a new or same-as operation; success tells whether the work was completed, and the source
 * and action are those that started it.
 */
abstract void endNew(boolean success, Object source, String action);
abstract void endModify(boolean success, Object source, String action);
/**
 * Closes a delete; unlike endNew and endModify it takes no source or action.
 */
abstract void endDelete(boolean success);
/**
 * Public way to trigger the same cancel path from outside the package.
 */
public abstract void clickOnCancel();
public abstract User getUser();
abstract ShowOrHideControl_ getShowOrHide();
}
