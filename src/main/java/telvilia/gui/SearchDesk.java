/*
 * Builds the search form and puts it into the holder panel given to the constructor. The form is
 * one GridBag column of rows: order choice, search type with the pattern, four check boxes,
 * buttons and a progress bar. The pattern is one of three fields held as cards. ActualCard names
 * the visible card, and it decides which field getSearchPattern, setSearchPattern,
 * requestFocusOnSearchPattern and the callback work on. NextPage and PrevPage are created here but
 * not placed. The search-order calls are handed to Controller.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.ext.Callback;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;

/**
 * SearchDesk
 * <BR>
 * The class represents a GUI component.
 * In this case it is the view class of the component. It is built into a holder panel;
 * the NextPage and PrevPage buttons are placed by the user of the desk.
 */
public class SearchDesk {

	/**
	 * The constructor leaves this null, so it must be set before setSearchOrder or getSearchOrder
	 * is called.
	 */
	public SearchDeskControl  Controller;
	public SearchDeskModel    Model;

	public ComboBoxWithID     OrderChoice;
	public ComboBoxWithID     SearchTypeChoice;

	public JCheckBox          SearchOnKeyPress;
	public JCheckBox          AllOrders;
	public JCheckBox          FastenCondition;
	public JCheckBox          AscendDescend;

	public JButton            StartSearch;
	public JButton            StopSearch;
	public JButton            SetDefault;
	public JButton            Sync;
	public JButton            NextPage;
	public JButton            PrevPage;

	public InputTextField     TextToSearchFor;
	public InputDateField     DateToSearchFor;
	public InputDateTimeField DateTimeToSearchFor;

	public ProgressBar        ProgressBar;

	protected JPanel          MainPanel;
	/**
	 * Holds the three pattern fields under the card names "text", "date" and "datetime", which
	 * ActualCard and showCard must match.
	 */
	protected JPanel          PatternCards;
	/** "text", "date" or "datetime" */
	protected String          ActualCard = "text";
	/**
	 * Records the last enableSearchPattern value, so callers can ask for it without querying the
	 * three fields.
	 */
	protected boolean         IsEnabledSearchPattern = true;
	/**
	 * Kept so setDefaults can put the constructor's tooltip back on FastenCondition.
	 */
	protected String          FastenConditionToolTip;
	protected Callback        Callback;

	public SearchDesk(JPanel holder, SearchDeskModel model) {
		Model = model;
		App app = model.App;
		AppAssistant ass = model.getAssistant();

		OrderChoice = new ComboBoxWithID();
		OrderChoice.setToolTipText(ass.translateIt("rendez\u00e9s \u00e9s keres\u00e9s e mez\u0151 szerint"));
		SearchTypeChoice = new ComboBoxWithID();
		SearchTypeChoice.setToolTipText(ass.translateIt("keres\u00e9s m\u00f3dja"));

		AllOrders = new JCheckBox(ass.translateIt("minden mez\u0151"));
		AllOrders.setToolTipText(ass.translateIt("az \u00f6sszes kereshet\u0151 mez\u0151 felk\u00edn\u00e1l\u00e1sa"));
		AscendDescend = new JCheckBox(ass.translateIt("cs\u00f6kken\u0151"));
		AscendDescend.setToolTipText(ass.translateIt("cs\u00f6kken\u0151 sorrend"));
		SearchOnKeyPress = new JCheckBox(ass.translateIt("g\u00e9pel\u00e9sre"));
		SearchOnKeyPress.setToolTipText(ass.translateIt("keres\u00e9s minden billenty\u0171le\u00fct\u00e9sre"));
		FastenCondition = new JCheckBox(ass.translateIt("r\u00f6gz\u00edt"));
		FastenConditionToolTip = ass.translateIt("a felt\u00e9tel r\u00f6gz\u00edt\u00e9se a tov\u00e1bbi keres\u00e9sekhez");
		FastenCondition.setToolTipText(FastenConditionToolTip);
		// Starts disabled; checkboxEnable can switch it on later.
		FastenCondition.setEnabled(false);

		StartSearch = ButtonFactory.CreateButton(ButtonFactory.START, app, "keres", "keres\u00e9s ind\u00edt\u00e1sa", "telvilia.gui.SearchDesk#StartSearch");
		StopSearch = ButtonFactory.CreateButton(ButtonFactory.STOP, app, "\u00e1llj", "keres\u00e9s le\u00e1ll\u00edt\u00e1sa", "telvilia.gui.SearchDesk#StopSearch");
		// StopSearch, NextPage and PrevPage start disabled; the paging buttons are not added to
		// MainPanel below, so the user of the desk places them.
		StopSearch.setEnabled(false);
		SetDefault = ButtonFactory.CreateButton(ButtonFactory.REFRESH, app, "alap", "alap\u00e1llapot", "telvilia.gui.SearchDesk#SetDefault");
		// Made straight from the translated text, not through ButtonFactory, so it gets no help
		// id.
		Sync = new Button(ass.translateIt("szinkron"));
		NextPage = ButtonFactory.CreateButton(ButtonFactory.NEXT_16, app, "k\u00f6vetkez\u0151", "k\u00f6vetkez\u0151 lap", "telvilia.gui.SearchDesk#NextPage");
		NextPage.setEnabled(false);
		PrevPage = ButtonFactory.CreateButton(ButtonFactory.PREV_16, app, "el\u0151z\u0151", "el\u0151z\u0151 lap", "telvilia.gui.SearchDesk#PrevPage");
		PrevPage.setEnabled(false);

		TextToSearchFor = new InputTextField("", 255, 15);
		TextToSearchFor.setName("TextToSearchFor");
		DateToSearchFor = new InputDateField();
		DateToSearchFor.setName("DateToSearchFor");
		DateTimeToSearchFor = new InputDateTimeField();
		DateTimeToSearchFor.setName("DateTimeToSearchFor");

		// CardLayout shows the first card added, "text", which matches the initial ActualCard.
		PatternCards = new JPanel(new CardLayout());
		PatternCards.add(TextToSearchFor, "text");
		PatternCards.add(DateToSearchFor, "date");
		PatternCards.add(DateTimeToSearchFor, "datetime");

		// layout
		MainPanel = new JPanel(new GridBagLayout());
		// One constraints object serves every row: gridx 0 with the default relative gridy puts
		// each row under the previous one. The horizontal fill and weight 1.0 stretch each row to
		// the full width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(1, 2, 1, 2);

		JPanel orderline = new JPanel(new BorderLayout(4, 0));
		orderline.add(new JLabel(ass.translateIt("rendez\u00e9s")), BorderLayout.WEST);
		orderline.add(OrderChoice, BorderLayout.CENTER);
		MainPanel.add(orderline, c);

		JPanel patternline = new JPanel(new BorderLayout(4, 0));
		patternline.add(SearchTypeChoice, BorderLayout.WEST);
		patternline.add(PatternCards, BorderLayout.CENTER);
		MainPanel.add(patternline, c);

		// GridLayout fills row by row, so AllOrders and AscendDescend form the top line and
		// SearchOnKeyPress and FastenCondition the bottom one.
		JPanel checkboxes = new JPanel(new GridLayout(2, 2));
		checkboxes.add(AllOrders);
		checkboxes.add(AscendDescend);
		checkboxes.add(SearchOnKeyPress);
		checkboxes.add(FastenCondition);
		MainPanel.add(checkboxes, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		buttons.add(StartSearch);
		buttons.add(StopSearch);
		buttons.add(SetDefault);
		buttons.add(Sync);
		MainPanel.add(buttons, c);

		JPanel progress = new JPanel(new BorderLayout());
		ProgressBar = new ProgressBar();
		// The bar is handed its panel and position instead of being added here.
		ProgressBar.setHolderPanel(progress, BorderLayout.CENTER);
		MainPanel.add(progress, c);

		// The holder's own layout is replaced, and MainPanel takes its centre.
		holder.setLayout(new BorderLayout());
		holder.add(MainPanel, BorderLayout.CENTER);
	}

	public JComponent getMainPanel() {
		return MainPanel;
	}

	public void refresh() {
		MainPanel.revalidate();
		MainPanel.repaint();
	}

	/** The pattern of the visible card; dates as "yyyy-MM-dd HH:mm:ss", empty while incomplete. */
	public String getSearchPattern() {
		// Any card name other than "date" or "datetime" falls through to the text field.
		if (ActualCard.equals("date")) {
			return DateToSearchFor.getTheText();
		}
		if (ActualCard.equals("datetime")) {
			return DateTimeToSearchFor.getTheText();
		}
		return TextToSearchFor.getText();
	}

	public void setSearchPattern(String pattern) {
		// Only the visible field is written; the other two keep their values.
		getActualPatternField().setTheText(pattern);
	}

	/** Resets the check boxes and the pattern; the order and search type are rebuilt by the controller. */
	public void setDefaults() {
		SwingHelper.SetSelected(SearchOnKeyPress, false);
		SwingHelper.SetSelected(AllOrders, false);
		SwingHelper.SetSelected(FastenCondition, false);
		FastenCondition.setToolTipText(FastenConditionToolTip);
		SwingHelper.SetSelected(AscendDescend, false);
		// As setSearchPattern writes only the visible card, the hidden pattern fields are not
		// cleared.
		setSearchPattern("");
	}

	public void checkboxEnable(JCheckBox checkbox, boolean enabled) {
		SwingHelper.SetEnabled(checkbox, enabled);
	}

	/**
	 * Shows the pattern field for "text", "date" or "datetime", and tells the confided callback
	 * which component is the visible pattern now.
	 */
	public void showCard(final String cardname) {
		// ActualCard changes before the card switch, which runs on the event dispatch thread, so
		// the getters already use the new field.
		ActualCard = cardname;
		SwingHelper.RunOnEventDispatchThread(new Runnable() {
			public void run() {
				((CardLayout) PatternCards.getLayout()).show(PatternCards, cardname);
			}
		});
		// Sends the same status, tag and field as confideCallback, so the listener can treat both
		// the same way.
		if (Callback != null) {
			Callback.callback(telvilia.ext.Callback.READY_NOERROR, "showCard", getActualPatternField());
		}
	}

	public void enableSearchPattern(boolean enabled) {
		IsEnabledSearchPattern = enabled;
		// All three fields are switched, not only the visible one, so changing the card keeps the
		// state.
		SwingHelper.SetEnabled(TextToSearchFor, enabled);
		SwingHelper.SetEnabled(DateToSearchFor, enabled);
		SwingHelper.SetEnabled(DateTimeToSearchFor, enabled);
	}

	public boolean isEnabledSearchPattern() {
		return IsEnabledSearchPattern;
	}

	public void setSearchPatternFocusReceivingEnabled(boolean enabled) {
		TextToSearchFor.setFocusReceivingEnabled(enabled);
		DateToSearchFor.setFocusReceivingEnabled(enabled);
		DateTimeToSearchFor.setFocusReceivingEnabled(enabled);
	}

	public void setSearchPatternEditableState(boolean editable) {
		TextToSearchFor.setEditableState(editable);
		DateToSearchFor.setEditableState(editable);
		DateTimeToSearchFor.setEditableState(editable);
	}

	public void requestFocusOnSearchPattern() {
		// The field is chosen now, so the queued focus request goes to the card that was visible
		// at call time even if the card changes before it runs.
		final InputTextField field = getActualPatternField();
		SwingHelper.InvokeLaterOnEventDispatchThread(new Runnable() {
			public void run() {
				field.requestFocus();
			}
		});
	}

	/** The callback learns at once which component is the visible pattern. */
	public void confideCallback(Callback callback) {
		Callback = callback;
		if (Callback != null) {
			Callback.callback(telvilia.ext.Callback.READY_NOERROR, "showCard", getActualPatternField());
		}
	}

	public int setSearchOrder(String orderfieldname) {
		// Returns the controller's result unchanged.
		return Controller.setSearchOrder(orderfieldname);
	}

	public String getSearchOrder() {
		return Controller.getSearchOrder();
	}

	/**
	 * Follows the same mapping as getSearchPattern; the date fields are returned as InputTextField
	 * so callers can use setTheText and requestFocus on any card.
	 */
	protected InputTextField getActualPatternField() {
		if (ActualCard.equals("date")) {
			return DateToSearchFor;
		}
		if (ActualCard.equals("datetime")) {
			return DateTimeToSearchFor;
		}
		return TextToSearchFor;
	}
}
