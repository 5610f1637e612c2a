/*
 * Builds a mouse-driven virtual keyboard for typing a password into one of two field kinds, and
 * each instance shuffles its key layout at random. Four key strings are shuffled in pairs and
 * turned into clickable label keys. These are laid out as four switchable cards above a row of
 * function buttons. One shared listener sends every click to action(), which edits the bound field
 * through getTheContent and setTheContent; a click that action() does not handle hides the field's
 * popup. Construction must run randomizeKeys, createKeys, createMainPanel and addLabelAndGrid in
 * that order, since each step reads what the previous one built.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;

/** Egerrel kezelheto virtualis billentyuzetet megjelenito panel (Swing JPanel)
    jelszo bevitelehez. A billentyuk sorrendje veletlenszeruen keveredik.*/
public class MouseKeyboardPanel extends JPanel
							 implements LanguageDependentComponent {
///// Global constants for Swing classes
private static Font A_FONT;
/**
 * Shared by all instances: a throwaway text field and its font, used only to measure the title
 * width in resize() and refreshed on every updateUI().
 */
private static JTextField A_TF;
static {forUpdateUI();}

/// Number of keys placed in a row.
private static int ROW_LENGTH = 9;

private static String ACCENTS0 = "";
private static String ACCENTS1 = "";

static {
ACCENTS0 = "áéíóöőúüűú   ";
ACCENTS1 = "äë??ý?ăćň?   ";

// Static initializers run in textual order, so this block overrides the 9 set above and fills the
// accent strings before the key strings below are built from them; declaring the key strings above
// this block would build them with empty accents.
ROW_LENGTH = 10;
}


/// Here the keys are defined in all keyboard status
private static String VIRTUAL_KEYS_1 = "abcdefghijklmnopqrstuvwxyz " + ACCENTS0;
/**
 * Rows 1 and 2 must be the same length, and so must rows 3 and 4, because randomizeKeys applies
 * one permutation per pair using the first row's length. Every space, including the padding at the
 * end of the accent strings, becomes its own SPACE key, so the two letter cards get four SPACE
 * keys and the other two cards get three.
 */
private static String VIRTUAL_KEYS_2 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ " + ACCENTS0.toUpperCase();
private static String VIRTUAL_KEYS_3 = "[]<>~!%^=./\\1234567890-*()+" + ACCENTS1;
private static String VIRTUAL_KEYS_4 = "[]<>~!%^=./\\{}|\"`':;,@#$&_?" + ACCENTS1.toUpperCase();
private static String VIRTUAL_KEYS_SPACE = "SPACE";


/**
 * Function-button labels; action() tells clicks apart by comparing trimmed label text with these,
 * and tests them before the ordinary-key branch, so they take precedence over any key with the
 * same text.
 */
private static String VIRTUAL_KEYS_BUTTON_1 = "abc";
private static String VIRTUAL_KEYS_BUTTON_2 = "ABC";
private static String VIRTUAL_KEYS_BUTTON_3 = "123";
private static String VIRTUAL_KEYS_BUTTON_4 = "#@%";
private static String VIRTUAL_KEYS_BUTTON_5 = "DEL";
private static String VIRTUAL_KEYS_BUTTON_6 = "CLR";

/**
 * Per-instance array whose elements randomizeKeys replaces with shuffled strings; row i becomes
 * card i.
 */
private String[] Keys = new String[]{
	VIRTUAL_KEYS_1,
	VIRTUAL_KEYS_2,
	VIRTUAL_KEYS_3,
	VIRTUAL_KEYS_4,
};
/**
 * KeyButtons[i][k] is the key for character k of Keys[i]; mix() rebuilds it.
 */
private LGP KeyButtons[][];

/**
 * createMainPanel sets only one of these two fields and the other stays null; the non-null one
 * decides which field receives text and whose popup is hidden.
 */
private InputPasswordFieldWithPopup PasswordFieldWithPopup;
private InputPasswordFieldOnPanel PasswordFieldOnPanel;
private LGB
Button_abc, Button_ABC, Button_123, Button_sym, Button_bak, Button_clr;
/**
 * A single listener instance serves every key, function button, the grid and the title; it is
 * created by the field initializer before the constructor body runs, so createKeys can attach it.
 */
private ActionListener ButtonListener = new BAL();

private JLabel TitleLabel;
JPanel GridPanel;
CardPanel CardPanel;
JPanel Card1, Card2, Card3, Card4;

/**
 * The order of the steps matters: createKeys reads the shuffled Keys, createMainPanel lays out
 * KeyButtons, and addLabelAndGrid adds the finished grid.
 */
public MouseKeyboardPanel( final InputPasswordFieldWithPopup pf ){

	randomizeKeys( Keys );
	KeyButtons = createKeys();
	GridPanel = createMainPanel( pf, null );

	addLabelAndGrid();
}

/**
 * Same build sequence as the popup variant, but bound to an on-panel field.
 */
public MouseKeyboardPanel( final InputPasswordFieldOnPanel pf ){

	randomizeKeys( Keys );
	KeyButtons = createKeys();
	GridPanel = createMainPanel( null, pf );

	addLabelAndGrid();
}

private void addLabelAndGrid() {

	String imagefilename =
			"telvilia/medias/images/gui/MouseKeyboardPanel/mouskeynew04.gif";

	URL url = IconMage.GetIconMage().getIconResource( imagefilename );
	ImageIcon imageicon = new ImageIcon( url );

	TitleLabel = new LGB();
	TitleLabel.setIcon( imageicon );
	String labeltext = AppAssistant.Translate("Virtuális billentyűzet biztonságos jelszó megadáshoz");
	TitleLabel.setText( labeltext );

	setLayout( new BorderLayout() );
	add( TitleLabel , BorderLayout.NORTH  );
	add( GridPanel  , BorderLayout.CENTER );

	// Clicks on the grid background or on the title also reach mouseClicked; the grid is not a
	// JLabel and the title text matches no key label, so both hide the popup.
	GridPanel.addMouseListener( (MouseAdapter)ButtonListener );
	TitleLabel.addMouseListener( (MouseAdapter)ButtonListener );

		setBorder( GUI_.GetCompoundBorder() );

	// Only now does TitleLabel exist for resize() to measure.
	resize();
	revalidate();
	repaint();
}

public void setTitleText( final String titletext ){
	TitleLabel.setText( titletext );
}

/**
 * Fisher–Yates shuffle that applies the same random swaps to rows 0 and 1, and separately to rows
 * 2 and 3. A lowercase letter and its uppercase form therefore sit at the same grid position, and
 * a key on the third card shares its position with the matching key on the fourth. At step k a
 * position is drawn from k to length-1: with 40 keys, k=0 picks from 0..39 and the last step,
 * k=39, can only pick 39. The method assumes at least four rows.
 */
private void randomizeKeys(String[] theKeys){
	Random random=new Random();

	StringBuffer[] sbs=new StringBuffer[theKeys.length];

	for(int i=0;i<4;++i){
		sbs[i]=new StringBuffer(theKeys[i]);
	}

	for(int k=0; k < theKeys[0].length(); ++k){
		int pos=k+random.nextInt(theKeys[0].length()-k);
		swap(sbs[0],k,pos);
		swap(sbs[1],k,pos);
	}

	for(int k=0; k < theKeys[2].length(); ++k){
		int pos=k+random.nextInt(theKeys[2].length()-k);
		swap(sbs[2],k,pos);
		swap(sbs[3],k,pos);
	}

	for(int i=0;i<4;++i){
		theKeys[i]=sbs[i].toString();
	}

}

private void swap(StringBuffer sb, final int first, final int second){
char temp=sb.charAt(first);
sb.setCharAt(first, sb.charAt(second));
sb.setCharAt(second, temp);
}


/**
 * Creates one key label per character of each row. Every key gets the shared listener, a 2-pixel
 * empty border and a hand cursor.
 */
private LGP[][] createKeys() {
LGP[][] bts=new LGP[4][];
StringBuffer sb = new StringBuffer();
String s;
for(int i=0;i<Keys.length;++i){
	bts[i]=new LGP[Keys[i].length()];
	for(int k=0;k<Keys[i].length();++k){
		s = Keys[i].substring(k, k + 1);
		// A bare space label would be trimmed to an empty string in action() and match nothing;
		// the SPACE text avoids that, action() maps it back to a space, and such keys get a font
		// two points smaller.
		if (s.equals(" ")) {
			s = VIRTUAL_KEYS_SPACE;
			sb.setLength(0);
			sb.append(s);
		}
		else {
			sb.setLength(0);
			sb.append(s);
		}

		bts[i][k]=new LGP(sb.toString());

		if (s.equals(VIRTUAL_KEYS_SPACE)) {
Font oldfont = bts[i][k].getFont();
bts[i][k].setFont(
new Font( oldfont.getName(), oldfont.getStyle(), oldfont.getSize() - 2) );
		}

		bts[i][k].addMouseListener( (MouseAdapter)ButtonListener );
		bts[i][k].setBorder( new EmptyBorder(2,2,2,2) );
		bts[i][k].setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
	}
}
return bts;
}


/**
 * Stores the popup field when pf1 is given, otherwise pf2, then builds six function buttons and
 * the four key cards. The card names "0" to "3" are the row indexes that action() passes to
 * showCard, and the lowercase card is shown first.
 */
private JPanel createMainPanel( InputPasswordFieldWithPopup pf1, InputPasswordFieldOnPanel pf2) {
	JPanel panel=new JPanel();

	if ( pf1 != null ) {
		PasswordFieldWithPopup = pf1;
	}
	else {
		PasswordFieldOnPanel = pf2;
	}

	Button_abc = new LGB( VIRTUAL_KEYS_BUTTON_1 );
	Button_abc.setBorder(new EmptyBorder(6, 6, 6, 6));
	Button_ABC = new LGB( VIRTUAL_KEYS_BUTTON_2 );
	Button_ABC.setBorder(new EmptyBorder(6, 6, 6, 6));
	Button_123 = new LGB( VIRTUAL_KEYS_BUTTON_3 );
	Button_123.setBorder(new EmptyBorder(6, 6, 6, 6));
	Button_sym = new LGB( VIRTUAL_KEYS_BUTTON_4 );
	Button_sym.setBorder(new EmptyBorder(6, 6, 6, 6));
	Button_bak = new LGB( VIRTUAL_KEYS_BUTTON_5 );
	Button_bak.setBorder(new EmptyBorder(6, 6, 6, 6));
	Button_clr = new LGB( VIRTUAL_KEYS_BUTTON_6 );
	Button_clr.setBorder(new EmptyBorder(6, 6, 6, 6));

	Button_abc.addMouseListener( (MouseAdapter)ButtonListener );
	Button_ABC.addMouseListener( (MouseAdapter)ButtonListener );
	Button_123.addMouseListener( (MouseAdapter)ButtonListener );
	Button_sym.addMouseListener( (MouseAdapter)ButtonListener );
	Button_bak.addMouseListener( (MouseAdapter)ButtonListener );
	Button_clr.addMouseListener( (MouseAdapter)ButtonListener );

	panel.setLayout(new BorderLayout());
	Card1 = new JPanel();
	Card2 = new JPanel();
	Card3 = new JPanel();
	Card4 = new JPanel();

	createCard(Card1, KeyButtons, 0);
	createCard(Card2, KeyButtons, 1);
	createCard(Card3, KeyButtons, 2);
	createCard(Card4, KeyButtons, 3);

	CardPanel = new CardPanel();
	CardPanel.addCard(Card1, "0");
	CardPanel.addCard(Card2, "1");
	CardPanel.addCard(Card3, "2");
	CardPanel.addCard(Card4, "3");
	CardPanel.showCard("0");
	panel.add(CardPanel, BorderLayout.CENTER);

	JPanel functionPanel=new JPanel();
	functionPanel.add(Button_abc);
	functionPanel.add(Button_ABC);
	functionPanel.add(Button_123);
	functionPanel.add(Button_sym);
	functionPanel.add(Button_bak);
	functionPanel.add(Button_clr);

	panel.add(functionPanel, BorderLayout.SOUTH);

	return panel;
}


/**
 * Detaches the listener from the current keys, with any failure there ignored by the empty catch.
 * It then reshuffles the already shuffled strings and rebuilds all keys inside the existing cards.
 */
public void mix() {
	try {
	for(int i=0;i < Keys.length; ++i) {
		for(int k=0;k<Keys[i].length(); ++k) {
			KeyButtons[i][k].removeMouseListener( (MouseAdapter)ButtonListener );
		}
	}
	}
	catch (Exception e) {}

	randomizeKeys(Keys);
	KeyButtons = createKeys();

	Card1.removeAll();
	Card2.removeAll();
	Card3.removeAll();
	Card4.removeAll();

	createCard(Card1, KeyButtons, 0);
	createCard(Card2, KeyButtons, 1);
	createCard(Card3, KeyButtons, 2);
	createCard(Card4, KeyButtons, 3);
}


/**
 * Lays out row index of buttons in a GridLayout of buttons.length rows and ROW_LENGTH columns.
 * With a nonzero row count GridLayout works out the columns itself, so 40 keys in 4 rows give 4
 * rows of 10.
 */
private void createCard(JPanel jPanel , JLabel[][] buttons, int index) {
	for(int i=0;i<buttons.length;++i){
		for(int k=0;k<buttons[i].length;++k){
			jPanel.remove(buttons[i][k]);
		}
	}
	jPanel.setLayout(new GridLayout(buttons.length, ROW_LENGTH));

	for(int i=0;i<buttons[index].length;++i){
		jPanel.add(buttons[index][i]);
	}
}


/**
 * Reads whichever field createMainPanel stored; one of the two fields must be non-null.
 */
public char[] getTheContent() {
	if ( PasswordFieldWithPopup != null ) {
		return PasswordFieldWithPopup.getText().toCharArray();
 	}
	else {
		return PasswordFieldOnPanel.getText().toCharArray();
	}
}

/**
 * The popup variant calls showPopup after every change, while the on-panel field only gets the new
 * text.
 */
private void setTheContent(final String content) {
	if ( PasswordFieldWithPopup != null ) {
		PasswordFieldWithPopup.setText(content);
		PasswordFieldWithPopup.showPopup();
	}
	else {
		PasswordFieldOnPanel.setText(content);
	}
}

public void updateOnLanguageChange() {
	String labeltext = AppAssistant.Translate("Virtuális billentyűzet biztonságos jelszó megadáshoz");
	TitleLabel.setText( labeltext );
}


/**
 * Performs the click on a key or function button and returns true when the label is recognised;
 * false makes mouseClicked hide the popup.
 */
boolean action(final JLabel button){
	boolean retval = false;
	String label = button.getText().trim();
	if(label.equals(VIRTUAL_KEYS_BUTTON_5)){
		char[] pass = getTheContent();
		if ( pass != null && pass.length > 0){
			// DEL drops the last character, e.g. "ab1" becomes "ab"; on empty content nothing
			// changes, but the click still counts as handled.
			String p = new String( pass , 0, pass.length - 1 );
			setTheContent(p);
			retval = true;
		} else {
			retval = true;
		}
	}
	else
	if(label.equals(VIRTUAL_KEYS_BUTTON_6)){
		setTheContent("");
		retval = true;
	}
	else
	if(label.equals(VIRTUAL_KEYS_BUTTON_1)){ CardPanel.showCard("0"); retval = true; }
	else
	if(label.equals(VIRTUAL_KEYS_BUTTON_2)){ CardPanel.showCard("1"); retval = true; }
	else
	if(label.equals(VIRTUAL_KEYS_BUTTON_3)){ CardPanel.showCard("2"); retval = true; }
	else
	if(label.equals(VIRTUAL_KEYS_BUTTON_4)){ CardPanel.showCard("3"); retval = true; }
	else if ( label.length() == 1 || label.equals(VIRTUAL_KEYS_SPACE) ) { ///// STANDARD KEYS
		// Appends the key's character to the current content and writes the whole string back, so
		// the field text is replaced on every keystroke.
		String s = button.getText().trim();
		if (s.equals(VIRTUAL_KEYS_SPACE)) s = " ";
		StringBuffer sb = new StringBuffer(new String(getTheContent()));
		sb.append(s);
		setTheContent( sb.toString() );
		sb.delete(0, sb.length() - 1);
		retval = true;
	}
	return retval;
}


/**
 * Shared click handler; it is stored in an ActionListener field and cast to MouseAdapter wherever
 * it is attached.
 */
private class BAL extends MouseAdapter implements ActionListener {
// Not used; clicks are handled in mouseClicked
public void actionPerformed(final ActionEvent event) { }

public void mouseClicked( final MouseEvent event){
	boolean hide = false;
	// A source that is not a label, such as the grid panel, and a label that action() rejects both
	// lead to hiding the popup of whichever field is bound.
	if (event.getSource() instanceof JLabel) {
		if ( !( action(  (JLabel)(event.getSource())  )) ) {
			hide = true;
		}
	}
	else {
		hide = true;
	}

	if ( hide ) {
		if ( PasswordFieldWithPopup != null ) {
			PasswordFieldWithPopup.hidePopup();
		}
		else
		if ( PasswordFieldOnPanel != null ) {
			PasswordFieldOnPanel.hidePopup();
		}
	}
}

}


////////////////////////////////////////////////////////////////////

class LGP extends LabelWithGradientPaint {
	/**
	 * Fixed preferred size set through setPreferredSize; while null, the superclass size is used.
	 */
	protected Dimension PreferredSize;

	public LGP() {
		super();
		init();
	}

	public LGP( final String text) {
		super(text);
		init();
	}

	/**
	 * Applies the keyboard colors. It runs from the constructor and again after every updateUI, so
	 * the colors are reapplied whenever the UI is refreshed. GUI_.AfterChangeLAF runs first when
	 * GUI_.IsSubstanceLAF accepts the current look-and-feel class name.
	 */
	private void init() {
	String lafname = UIManager.getLookAndFeel().getClass().getName();
	if ( GUI_.IsSubstanceLAF(lafname) ) {
		GUI_.AfterChangeLAF(lafname, null /*component*/);
	}

	Color grayBack = GUI_.MOUSEKB_GRAYBACK;
	Color thecolor = GUI_.MOUSEKB_FORE;

	setBackground(grayBack);
	setForeground(thecolor);
	}

	/**
	 * Stores a copy, so later changes to the caller's Dimension do not affect this key; a null
	 * argument is ignored, so once a size is set it cannot be cleared back to the default.
	 */
	public void setPreferredSize( final Dimension d ) {
		if ( d != null) {
			PreferredSize = new Dimension(d);
		}
	}

	public Dimension getPreferredSize() {
		if ( PreferredSize == null ) {
			return super.getPreferredSize();
		}
		return PreferredSize;
	}

	public void updateUI() {
		super.updateUI();
		init();
	}
}


////////////////////////////////////////////////////////////////////

class LGB extends LabelWithGradientPaint {
	protected Dimension PreferredSize;

	public LGB() {
		super();
		init();
	}

	public LGB( final String text) {
		super(text);
		init();
	}

	/**
	 * Same as LGP.init, plus an inverse gradient and an immediate repaint; used for the function
	 * buttons and the title.
	 */
	private void init() {
	String lafname = UIManager.getLookAndFeel().getClass().getName();
	if ( GUI_.IsSubstanceLAF(lafname) ) {
		GUI_.AfterChangeLAF(lafname, null /*component*/);
	}

	Color grayBack = GUI_.MOUSEKB_GRAYBACK;
	Color thecolor = GUI_.MOUSEKB_FORE;

		setInverseGradient(true);
		setBackground(grayBack);
	setForeground(thecolor);
		repaint();
	}

	/**
	 * Same copy-and-ignore-null rule as LGP.setPreferredSize.
	 */
	public void setPreferredSize( final Dimension d ) {
		if ( d != null) {
			PreferredSize = new Dimension(d);
		}
	}

	public Dimension getPreferredSize() {
		if ( PreferredSize == null ) {
			return super.getPreferredSize();
		}
		return PreferredSize;
	}

	public void updateUI() {
		super.updateUI();
		init();
	}
}

/**	Az aktualis LookAndFeel szerinti szovegmezo es betutipus ujraolvasasa
    a cimke meretezesehez.
    */
private static void forUpdateUI() {
	// Runs from the static initializer and from updateUI, so the measuring font follows the
	// current look-and-feel.
	A_TF = new JTextField();
	A_FONT = A_TF.getFont();
}

/**
 * JPanel's constructor calls this before any field is set, so resize then fails on the null
 * TitleLabel and its catch swallows the error; later calls re-fit the title after a look-and-feel
 * change.
 */
public void updateUI() {
	forUpdateUI();
	super.updateUI();

	resize();
}


/**
 * Sets the title's minimum, preferred and current width to the pixel width of its text in the
 * text-field font, keeping the preferred height; e.g. text measuring 310 pixels with a preferred
 * size of 400x24 gives 310x24.
 */
private void resize() {
FontMetrics fontmetrics;
	fontmetrics = A_TF.getFontMetrics(A_FONT);

	try {
		int x = fontmetrics.stringWidth( TitleLabel.getText() );
Dimension d = TitleLabel.getPreferredSize();
d.width = x;
TitleLabel.setMinimumSize( d );
TitleLabel.setPreferredSize( d );
TitleLabel.setSize( d );
	}
	catch(Exception e) { }

}

}
