/*
 * Keeps a Swing Metal theme's colors and fonts in an editable VariableTheme and builds the labels
 * and input fields a theme editor shows for each entry. Entries are ThemeObjects: type 1 holds a
 * ColorUIResource and type 2 holds a FontUIResource, each with an is-basic flag. Fourteen fixed
 * input, caret and table color names live in theme.GUIcolors, and every other color and font lives
 * in theme.Data. The static, name-based methods route each name to the right store, and TOOL_TIPS
 * supplies HTML help text per name. A typical cycle is installDefaultsInto, then
 * CreateInputFieldFor and SetContentBy to fill the editor fields, then UpdateThemeBy to write
 * edited text back.
 */
package telvilia.gui.plaf;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import telvilia.ext.client.AppAssistant;
import telvilia.gui.InputColorField;
import telvilia.gui.InputField;
import telvilia.gui.InputTextField;
import telvilia.util.UTIL_;

/**
 * Extends DefaultMetalTheme so that installDefaultsInto can read its default palette and fonts
 * through the inherited getters on this instance. Every other member is static and works only on
 * the VariableTheme passed in.
 */
public class ThemeHelper extends DefaultMetalTheme {

 //---------------------
 // ToolTip-ek
 //---------------------

	private static TreeMap TOOL_TIPS = new TreeMap();  // <String>

	static {
		//-------------------------------
		StringBuffer sb = new StringBuffer(); sb.setLength(0);
		// Each tooltip is built in the one shared StringBuffer, which is cleared with setLength(0)
		// before every entry so no text carries over from the previous one. Each entry is an HTML
		// body with the bold entry name followed by a bullet list of the places where that color
		// or font shows.
		sb.append("<HTML><BODY>");
		sb.append("<B>black</B><UL>");
		sb.append("<LI>címke és betű szín</LI>");
		sb.append("</UL></BODY></HTML>");
		// The key must match the theme data name exactly, case included, because
		// CreateInputFieldFor and GetToolTipText look tooltips up by that same name.
		TOOL_TIPS.put("black",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primary0</B><UL>");
		sb.append("<LI>LAF által nem használt</LI>");
		sb.append("<LI>kártyanaptárban szombat,vasárnap előtér színe (a háttér szín: control)</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primary0",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primary1</B><UL>");
		sb.append("<LI>szeparátor szín</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primary1",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primary2</B><UL>");
		sb.append("<LI>szelektált menü</LI>");
		sb.append("<LI>scrollbar szín</LI>");
		sb.append("<LI>fában szelektált elem kerete</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primary2",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primary3</B><UL>");
		sb.append("<LI>tooltip háttér szín</LI>");
		sb.append("<LI>fában szelektált elem háttere</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primary3",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>secondary0</B><UL>");
		sb.append("<LI>LAF által nem használt</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("secondary0",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>secondary1</B><UL>");
		sb.append("<LI>gombok és keretek színe</LI>");
		sb.append("<LI>spinner belső nyíl színe</LI>");
		sb.append("<LI>spinner keret színe</LI>");
		sb.append("<LI>csúszka keret színe</LI>");
		sb.append("<LI>scrollbar keret színe</LI>");
		sb.append("<LI>gomb keret színe</LI>");
		sb.append("<LI>split panel pont színe</LI>");
		sb.append("<LI>szövegdoboz keret színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("secondary1",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>secondary2</B><UL>");
		sb.append("<LI>nem szelektált TAB fülek háttere</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("secondary2",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>secondary3</B><UL>");
		sb.append("<LI>panel alapszín</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("secondary3",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>white</B><UL>");
		sb.append("<LI>fa, táblázat háttér színe</LI>");
		sb.append("<LI>spinner háttere</LI>");
		sb.append("<LI>gomb keret árnyéka</LI>");
		sb.append("<LI>csúszka keret árnyéka</LI>");
		sb.append("<LI>csúszka háromszög belső árnyéka</LI>");
		sb.append("<LI>split panel pont árnyéka</LI>");
		sb.append("<LI>panel keret árnyéka</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("white",sb.toString());
		//-------------------------------
		sb.setLength(0);
		// These four input field entries are put again under the same keys further down.
		// TreeMap.put replaces the value, so the texts that take effect are the later ones, and
		// edits made only here will not show.
		sb.append("<HTML><BODY>");
		sb.append("<B>ForeNotFocused</B><UL>");
		sb.append("<LI>input mező előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("ForeNotFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>BackNotFocused</B><UL>");
		sb.append("<LI>input mező háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("BackNotFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>ForeFocused</B><UL>");
		sb.append("<LI>fókuszban levő input mező előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("ForeFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>BackFocused</B><UL>");
		sb.append("<LI>fókuszban levő input mező háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("BackFocused",sb.toString());

		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>acceleratorForeground (<code>primary1</code>)</B><UL>");
		sb.append("<LI></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("acceleratorForeground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>acceleratorSelectedForeground (<code>black</code>)</B><UL>");
		sb.append("<LI></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("acceleratorSelectedForeground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>control (<code>secondary3</code>)</B><UL>");
		sb.append("<LI>panel alapszíne</LI>");
		sb.append("<LI>letiltott nyomógomb tooltip-jének háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("control",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlDarkShadow (<code>secondary1</code>)</B><UL>");
		sb.append("<LI>sötétítő vonalak, keretek színe</LI>");
		sb.append("<LI>panel határoló vonalak</LI>");
		sb.append("<LI>mező keretező vonalak</LI>");
		sb.append("<LI>gombokat keretező vonalak</LI>");
		sb.append("<LI>rádiógomb körvonal</LI>");
		sb.append("<LI>jelölőnégyzet körvonal</LI>");
		sb.append("<LI>csúszka határoló vonal</LI>");
		sb.append("<LI>TAB fül határoló vonal</LI>");
		sb.append("<LI><i>letiltott nyomógomb tooltip-jének előtér színe!</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlDarkShadow",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlDisabled (<code>secondary2</code>)</B><UL>");
		sb.append("<LI></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlDisabled",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		// The same key is put again a little further down. The later TreeMap.put replaces this
		// text, so only that later list is ever shown.
		sb.append("<B>controlHighlight (<code>white</code>)</B><UL>");
		sb.append("<LI>panel határoló vonal árnyéka</LI>");
		sb.append("<LI>mező keretező vonal vonal árnyéka</LI>");
		sb.append("<LI>gombokat keretező vonal árnyéka</LI>");
		sb.append("<LI>rádiógomb körvonal árnyéka</LI>");
		sb.append("<LI>jelölőnégyzet körvonal árnyéka</LI>");
		sb.append("<LI>csúszka határoló vonal árnyéka</LI>");
		sb.append("<LI>TAB fül határoló vonal árnyéka</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlHighlight",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlInfo (<code>black</code>)</B><UL>");
		sb.append("<LI>csúszka végén a nyilak kitöltő színe</LI>");
		sb.append("<LI>kiválasztott rádiógomb körvonala</LI>");
		sb.append("<LI>kiválasztott jelölőnégyzet körvonala</LI>");
		sb.append("<LI>JSlider húzógató mintázat színe</LI>");
		TOOL_TIPS.put("controlInfo",sb.toString());
		//----------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlShadow (<code>secondary2</code>)</B><UL>");
		sb.append("<LI>nem választott TAB fül háttér színe</LI>");
		sb.append("<LI>kiválasztott TAB fül jobb oldali vonalának árnyéka</LI>");
		sb.append("<LI>TAB 'van még fül' nyíl kitöltő színe</LI>");
		sb.append("<LI>csúszka keretező színe</LI>");
		sb.append("<LI>'benyomott' nyomógomb keretének színe</LI>");
		sb.append("<LI>JSlider hosszát mutató vonal (0 - aktuális között felhasznált érték)</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlShadow",sb.toString());
		//----------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlTextColor (<code>controlInfo</code>)</B><UL>");
		sb.append("<LI>gombok feliratainak (betű) színe</LI>");
		sb.append("<LI>TAB fülek feliratának (betű) színe</LI>");
		sb.append("<LI>rádiógomb felirat színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlTextColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>controlHighlight (<code>white</code>)</B><UL>");
		sb.append("<LI>panel határoló vonal árnyéka</LI>");
		sb.append("<LI>mező keretező vonal árnyéka</LI>");
		sb.append("<LI>gombokat keretező vonal árnyéka</LI>");
		sb.append("<LI>rádiógomb körvonal árnyéka</LI>");
		sb.append("<LI>jelölőnégyzet körvonal árnyéka</LI>");
		sb.append("<LI>jelölőnégyzet körvonal árnyéka</LI>");
		sb.append("<LI>csúszka határoló körvonal árnyéka</LI>");
		sb.append("<LI>TAB fül határoló vonal árnyéka</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlHighlight",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>desktopColor (<code>primary2</code>)</B><UL>");
		sb.append("<LI></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("desktopColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>focusColor (<code>primary2</code>)</B><UL>");
		sb.append("<LI>fókuszban levő nyomógombon a feliratot keretező szín (nem a nyomógombé)</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("focusColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>highlightedTextColor (<code>controlTextColor</code>)</B><UL>");
		sb.append("<LI>szelektált szöveg előtérszíne</LI>");
		sb.append("<LI>listában választott elem előtérszíne</LI>");
		sb.append("<LI><i>fában választott elem előtérszíne is ez lesz!</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("highlightedTextColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>inactiveControlTextColor (<code>controlDisabled</code>)</B><UL>");
		sb.append("<LI>letiltott nyomógomb felirat színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("inactiveControlTextColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>inactiveSystemTextColor (<code>secondary2</code>)</B><UL>");
		sb.append("<LI>letiltott combo előtér (betű) színe</LI>");
		sb.append("<LI>letiltott szövegmező előtér (betű) színe</LI>");
		sb.append("<LI>letiltott szövegdoboz előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("inactiveSystemTextColor",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuBackground (<code>secondary3</code>)</B><UL>");
		sb.append("<LI>menüsor (JMenuBar) háttér színe</LI>");
		sb.append("<LI>lenyíló menü (JMenu) háttér színe</LI>");
		sb.append("<LI>felbukkanó menü (Popup) háttér színe</LI>");
		sb.append("<LI>eszközsor (JToolBar) keretének színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuBackground",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuDisabledForeground (<code>secondary2</code>)</B><UL>");
		sb.append("<LI>letiltott menüpont feliratok (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuDisabledForeground",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuForeground (<code>black</code>)</B><UL>");
		sb.append("<LI>menüpont feliratok (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuForeground",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuSelectedBackground (<code>primary2</code>)</B><UL>");
		sb.append("<LI>kiválasztott menüpont háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuSelectedBackground",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuSelectedForeground (<code>black</code>)</B><UL>");
		sb.append("<LI>kiválasztott menüpont felirat (betű) színe</LI>");
		sb.append("<LI>fókuszban levő bekapcsolt rádiógomb színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuSelectedForeground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primaryControl (<code>primary3</code>)</B><UL>");
		sb.append("<LI>tooltip háttere (csak engedélyezett elemre, letiltott elemre a 'control')</LI>");
		sb.append("<LI>fában az összekötő vonalak</LI>");
		sb.append("<LI>fában a 'folder' ikon kitöltő színe</LI>");
		sb.append("<LI>fában a levelek belső vonalainak színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primaryControl",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primaryControlDarkShadow (<code>primary1</code>)</B><UL>");
		sb.append("<LI>tooltip keret színe</LI>");
		sb.append("<LI>tooltip-ben a gyorsító billentyű visszajelzés előtér (betű) színe</LI>");
		sb.append("<LI>menü keret színe</LI>");
		sb.append("<LI>split panel 'ugrasztó' színe</LI>");
		sb.append("<LI>csúszka keret és mintázat színe</LI>");
		sb.append("<LI>fa default ikonok átlátszó részei</LI>");
		sb.append("<LI>fában a 'folder' ikon felső csücskének keretező színe</LI>");
		sb.append("<LI>letiltott nyomógomb tooltip-jében a gyorsító billentyű visszajelzés előtér (betű) színe</LI>");
		sb.append("<LI>dialóg ablakok keretének színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primaryControlDarkShadow",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primaryControlHighlight (<code>white</code>)</B><UL>");
		sb.append("<LI>szelektált menü alsó vonalának színe</LI>");
		sb.append("<LI>fában a 'folder' ikon bal külső élének árnyéka színe</LI>");
		sb.append("<LI>splitpanel 'csukó/nyitó' bal-jobb árnyéka színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primaryControlHighlight",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primaryControlInfo (<code>black</code>)</B><UL>");
		sb.append("<LI>tooltip előtér (betű )színe</LI>");
		sb.append("<LI>fában a 'folder' ikon külső keretének színe</LI>");
		sb.append("<LI>fában a levél külső keretének színe</LI>");
		sb.append("<LI>splitpanel 'nyitó/csukó' keretének színe</LI>");
		sb.append("<LI>slider húzógató külső keretének színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primaryControlInfo",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>primaryControlShadow (<code>primary2</code>)</B><UL>");
		sb.append("<LI>csúszka húzógató színe</LI>");
		sb.append("<LI>slider kalibráló vonalainak színe</LI>");
		sb.append("<LI>slider húzógató szelektált színe</LI>");
		sb.append("<LI>inputmező határoló vonalak színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("primaryControlShadow",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>separatorBackground (<code>white</code>)</B><UL>");
		sb.append("<LI>menü elemeket elválasztó vonal árnyék színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("separatorBackground",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>separatorForeground (<code>primary1</code>)</B><UL>");
		sb.append("<LI>menü elemeket elválasztó vonal színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("separatorForeground",sb.toString());
		//---------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>systemTextColor (<code>black</code>)</B><UL>");
		sb.append("<LI>címkék feliratának (betűknek) színe</LI>");
		sb.append("<LI>TitledBorder felirat színe</LI>");
		sb.append("<LI>táblázat fejrész háttérszíne</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("systemTextColor",sb.toString());
		//---------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		// Unlike the other entries, this one puts an explanatory sentence after a BR and before
		// the bullet list. It is still a single HTML string under one key.
		sb.append("<B>textHighlightColor (<code>primary3</code>)</B>");
		sb.append("<BR/>Ebből a színből és a panel háttérszínéből (windowBackground) kever ki a Swing egy lépéses ");
		sb.append("lineáris algoritmussal egy közbenső színt, és valójában azt fogja használni!");
		sb.append("<UL>");
		sb.append("<LI>szelektált szöveg háttér színe (inputmezőben)</LI>");
		sb.append("<LI>fájl választó, választott fájl háttere</LI>");
		sb.append("<LI><i>fában kiválasztott elem háttér színe is ez lesz!</i></LI>");
		sb.append("<LI><i>táblázat kiválasztott sor háttér színe is ez lesz!</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("textHighlightColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>userTextColor (<code>black</code>)</B><UL>");
		sb.append("<LI>fa: levelek feliratainak színe</LI>");
		sb.append("<LI>listák feliratainak színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("userTextColor",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowBackground (<code>white</code>)</B><UL>");
		sb.append("<LI>fa és táblázat: háttér színe</LI>");
		sb.append("<LI>nem szerkeszthető szövegmezők háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowBackground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowTitleBackground (<code>primary3</code>)</B><UL>");
		sb.append("<LI>modális ablak feliratának háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowTitleBackground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowTitleForeground (<code>black</code>)</B><UL>");
		sb.append("<LI>modális ablak feliratának előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowTitleForeground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowTitleInactiveBackground (<code>secondary3</code>)</B><UL>");
		sb.append("<LI>nem aktív ablak feliratának háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowTitleInactiveBackground",sb.toString());
		//--------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowTitleInactiveForeground (<code>black</code>)</B><UL>");
		sb.append("<LI>nem aktív ablak feliratának előtér (betű) szín</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowTitleInactiveForeground",sb.toString());
		//-------------------------------------
		//-------------------------------
		sb.setLength(0);
		// Second round of puts for the four input field keys. These replace the values stored
		// earlier in this block, because a TreeMap keeps one value per key.
		sb.append("<HTML><BODY>");
		sb.append("<B>ForeNotFocused</B><UL>");
		sb.append("<LI>input mező előtér (betű) szín</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("ForeNotFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>BackNotFocused</B><UL>");
		sb.append("<LI>input mező háttér szín</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("BackNotFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>ForeFocused</B><UL>");
		sb.append("<LI>fókuszban levő input mező előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("ForeFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>BackFocused</B><UL>");
		sb.append("<LI>fókuszban levő input mező háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("BackFocused",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		// From here on, the GUI color keys are ones that installDefaultsInto stores with a null
		// color. The heading of each marks the value as optional.
		sb.append("<B>ForeDisabled (üresen hagyható)</B><UL>");
		sb.append("<LI>letiltott input mező előtér (betű) színe</LI>");
		sb.append("<LI>javasolt beállítása: - azonos szín, mint <i>windowBackground (white)</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("ForeDisabled",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>BackDisabled (üresen hagyható)</B><UL>");
		sb.append("<LI>letiltott input mező háttér színe</LI>");
		sb.append("<LI>javasolt beállítása: - azonos szín, mint <i>inactiveSystemTextColor (secondary2)</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("BackDisabled",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>CaretNotEditable (üresen hagyható)</B><UL>");
		sb.append("<LI>nem szerkeszthető input mező kurzor előtér (betű) színe</LI>");
		sb.append("<LI>javasolt beállítása: - azonos szín, mint <i>ForeNotFocused</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("CaretNotEditable",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>CaretEditable (üresen hagyható)</B><UL>");
		sb.append("<LI>szerkeszthető input mező kurzor előtér (betű) színe</LI>");
		sb.append("<LI>javasolt beállítása: - azonos szín, mint <i>ForeFocused</i></LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("CaretEditable",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableSelFore (üresen hagyható)</B><UL>");
		sb.append("<LI>kiválasztott tábla cella előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableSelFore",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableSelBack (üresen hagyható)</B><UL>");
		sb.append("<LI>kiválasztott tábla cella háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableSelBack",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableUnselFore (üresen hagyható)</B><UL>");
		sb.append("<LI>nem kiválasztott tábla cella előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableUnselFore",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableUnselBack (üresen hagyható)</B><UL>");
		sb.append("<LI>nem kiválasztott tábla cella háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableUnselBack",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableHeaderFore (üresen hagyható)</B><UL>");
		sb.append("<LI>tábla header előtér (betű) színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableHeaderFore",sb.toString());
		//-------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>TableHeaderBack (üresen hagyható)</B><UL>");
		sb.append("<LI>tábla header háttér színe</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("TableHeaderBack",sb.toString());
		//----------------------------------------------------
		// F O N T O K
		//----------------------------------------------------
		sb.setLength(0);
		// The font tooltips share the map with the colors. Their keys match the type 2 entries
		// that installDefaultsInto puts into theme.Data, so CreateInputFieldFor finds them for
		// font fields as well.
		sb.append("<HTML><BODY>");
		sb.append("<B>controlTextFont</B><UL>");
		sb.append("<LI>nyomógombok, címkék, TAB fül</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("controlTextFont",sb.toString());
		//---------------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>menuTextFont</B><UL>");
		sb.append("<LI>menü szövegek</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("menuTextFont",sb.toString());
		//---------------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>subTextFont</B><UL>");
		sb.append("<LI>gyorsító billentyű kombinációk visszajelzése</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("subTextFont",sb.toString());
		//---------------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>systemTextFont</B><UL>");
		sb.append("<LI>tooltip font</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("systemTextFont",sb.toString());
		//---------------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>userTextFont</B><UL>");
		sb.append("<LI>inputmező (JTextField,JTextArea), fa, táblázat</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("userTextFont",sb.toString());
		//---------------------------------------------------
		sb.setLength(0);
		sb.append("<HTML><BODY>");
		sb.append("<B>windowTitleFont</B><UL>");
		sb.append("<LI>ablak title</LI>");
		sb.append("</UL></BODY></HTML>");
		TOOL_TIPS.put("windowTitleFont",sb.toString());
		//--------------------------------
	}; // static

 // #########################################
 // #########################################

	public ThemeHelper() {
		// The instance exists only so that installDefaultsInto can call the DefaultMetalTheme
		// getters. The constructor adds no state of its own.
		super(); // DefaultMetalTheme()
	} // ThemeHelper() // C'tor


 // #########################################
 /** a VariableTheme alapértékeinek beállítása
  *
  * az 'installdefaultstype' értékei:
  * 0 = csak a GUIColors-t állítja be
  * 1 = csinál 0-t plusz a basic-okat is
  * 2 = csinál 0-t is és 1-et is plusz a nem basic színeket
  *
  * @param theme a paraméterként kapott témában állítja be az értékeket
  * @param installdefaultstype beállítás típusa (lásd leírása)
 **/
	public void installDefaultsInto(VariableTheme theme, int installdefaultstype) {
		// Three palette slots that DefaultMetalTheme has no getter for are built here from fixed
		// RGB components. They are stored under primary0, secondary0 and secondary4 when
		// installdefaultstype is 1 or more.
		ColorUIResource primary0 = new ColorUIResource(51, 51, 102);
		ColorUIResource secondary0 = new ColorUIResource(0, 0, 0);
		ColorUIResource secondary4 = new ColorUIResource(255, 255, 255);
		//
		// A GUIColors beállítása
		theme.GUIcolors.put("ForeNotFocused",new ThemeObject(1,"ForeNotFocused",new ColorUIResource(java.awt.Color.WHITE),true));
		theme.GUIcolors.put("BackNotFocused",new ThemeObject(1,"BackNotFocused",new ColorUIResource(java.awt.Color.BLUE),true));
		theme.GUIcolors.put("ForeFocused",new ThemeObject(1,"ForeFocused",new ColorUIResource(java.awt.Color.YELLOW),true));
		theme.GUIcolors.put("BackFocused",new ThemeObject(1,"BackFocused",new ColorUIResource(java.awt.Color.RED),true));
		// ********************
		theme.GUIcolors.put("ForeDisabled",new ThemeObject(1,"ForeDisabled",null,true));
		theme.GUIcolors.put("BackDisabled",new ThemeObject(1,"BackDisabled",null,true));
		// ********************
		theme.GUIcolors.put("CaretNotEditable",new ThemeObject(1,"CaretNotEditable",null,true));
		theme.GUIcolors.put("CaretEditable",new ThemeObject(1,"CaretEditable",null,true));
		// ********************
		theme.GUIcolors.put("TableSelFore",new ThemeObject(1,"TableSelFore",null,true));
		theme.GUIcolors.put("TableSelBack",new ThemeObject(1,"TableSelBack",null,true));
		theme.GUIcolors.put("TableUnselFore",new ThemeObject(1,"TableUnselFore",null,true));
		theme.GUIcolors.put("TableUnselBack",new ThemeObject(1,"TableUnselBack",null,true));
		// ********************
		theme.GUIcolors.put("TableHeaderFore",new ThemeObject(1,"TableHeaderFore",null,true));
		theme.GUIcolors.put("TableHeaderBack",new ThemeObject(1,"TableHeaderBack",null,true));
		// ########################################
		if(installdefaultstype==0) // csak a GUIcolors a dolgunk
			return; // vége
		if(installdefaultstype>=1) {
			// Basic palette entries, flagged isbasic=true, so GetColorNames(theme,true) lists
			// exactly these as long as Data holds no other basic colors. Apart from the three
			// local constants, the values come from the inherited Metal getters.
			theme.Data.put("white",new ThemeObject(1,"white",getWhite(),true));
			theme.Data.put("black",new ThemeObject(1,"black",getBlack(),true));
			theme.Data.put("primary0",new ThemeObject(1,"primary0",primary0,true));
			theme.Data.put("primary1",new ThemeObject(1,"primary1",getPrimary1(),true));
			theme.Data.put("primary2",new ThemeObject(1,"primary2",getPrimary2(),true));
			theme.Data.put("primary3",new ThemeObject(1,"primary3",getPrimary3(),true));
			theme.Data.put("secondary0",new ThemeObject(1,"secondary0",secondary0,true));
			theme.Data.put("secondary1",new ThemeObject(1,"secondary1",getSecondary1(),true));
			theme.Data.put("secondary2",new ThemeObject(1,"secondary2",getSecondary2(),true));
			theme.Data.put("secondary3",new ThemeObject(1,"secondary3",getSecondary3(),true));
			theme.Data.put("secondary4",new ThemeObject(1,"secondary4",secondary4,true));
		}
		if(installdefaultstype>=2) {
			// Derived Metal colors, stored as non-basic (isbasic=false). Each value is the Metal
			// getter's result at install time, kept as a fixed object; nothing in this code
			// recomputes them when a basic palette color changes later.
			theme.Data.put("focusColor",new ThemeObject(1,"focusColor",getFocusColor(),false));
			theme.Data.put("desktopColor",new ThemeObject(1,"desktopColor",getDesktopColor(),false));
			theme.Data.put("control",new ThemeObject(1,"control",getControl(),false));
			theme.Data.put("controlShadow",new ThemeObject(1,"controlShadow",getControlShadow(),false));
			theme.Data.put("controlDarkShadow",new ThemeObject(1,"controlDarkShadow",getControlDarkShadow(),false));
			theme.Data.put("controlInfo",new ThemeObject(1,"controlInfo",getControlInfo(),false));
			theme.Data.put("controlHighlight",new ThemeObject(1,"controlHighlight",getControlHighlight(),false));
			theme.Data.put("controlDisabled",new ThemeObject(1,"controlDisabled",getControlDisabled(),false));
			theme.Data.put("primaryControl",new ThemeObject(1,"primaryControl",getPrimaryControl(),false));
			theme.Data.put("primaryControlShadow",new ThemeObject(1,"primaryControlShadow",getPrimaryControlShadow(),false));
			theme.Data.put("primaryControlDarkShadow",new ThemeObject(1,"primaryControlDarkShadow",getPrimaryControlDarkShadow(),false));
			theme.Data.put("primaryControlInfo",new ThemeObject(1,"primaryControlInfo",getPrimaryControlInfo(),false));
			theme.Data.put("primaryControlHighlight",new ThemeObject(1,"primaryControlHighlight",getPrimaryControlHighlight(),false));
			theme.Data.put("systemTextColor",new ThemeObject(1,"systemTextColor",getSystemTextColor(),false));
			theme.Data.put("controlTextColor",new ThemeObject(1,"controlTextColor",getControlTextColor(),false));
			theme.Data.put("inactiveControlTextColor",new ThemeObject(1,"inactiveControlTextColor",getInactiveControlTextColor(),false));
			theme.Data.put("inactiveSystemTextColor",new ThemeObject(1,"inactiveSystemTextColor",getInactiveSystemTextColor(),false));
			theme.Data.put("userTextColor",new ThemeObject(1,"userTextColor",getUserTextColor(),false));
			theme.Data.put("textHighlightColor",new ThemeObject(1,"textHighlightColor",getTextHighlightColor(),false));
			theme.Data.put("highlightedTextColor",new ThemeObject(1,"highlightedTextColor",getHighlightedTextColor(),false));
			theme.Data.put("windowBackground",new ThemeObject(1,"windowBackground",getWindowBackground(),false));
			theme.Data.put("windowTitleBackground",new ThemeObject(1,"windowTitleBackground",getWindowTitleBackground(),false));
			theme.Data.put("windowTitleForeground",new ThemeObject(1,"windowTitleForeground",getWindowTitleForeground(),false));
			theme.Data.put("windowTitleInactiveBackground",new ThemeObject(1,"windowTitleInactiveBackground",getWindowTitleInactiveBackground(),false));
			theme.Data.put("windowTitleInactiveForeground",new ThemeObject(1,"windowTitleInactiveForeground",getWindowTitleInactiveForeground(),false));
			theme.Data.put("menuBackground",new ThemeObject(1,"menuBackground",getMenuBackground(),false));
			theme.Data.put("menuForeground",new ThemeObject(1,"menuForeground",getMenuForeground(),false));
			theme.Data.put("menuSelectedBackground",new ThemeObject(1,"menuSelectedBackground",getMenuSelectedBackground(),false));
			theme.Data.put("menuSelectedForeground",new ThemeObject(1,"menuSelectedForeground",getMenuSelectedForeground(),false));
			theme.Data.put("menuDisabledForeground",new ThemeObject(1,"menuDisabledForeground",getMenuDisabledForeground(),false));
			theme.Data.put("separatorBackground",new ThemeObject(1,"separatorBackground",getSeparatorBackground(),false));
			theme.Data.put("separatorForeground",new ThemeObject(1,"separatorForeground",getSeparatorForeground(),false));
			theme.Data.put("acceleratorForeground",new ThemeObject(1,"acceleratorForeground",getAcceleratorForeground(),false));
			theme.Data.put("acceleratorSelectedForeground",new ThemeObject(1,"acceleratorSelectedForeground",getAcceleratorSelectedForeground(),false));
		}
		// fontok
		if(installdefaultstype>=1) {
			// The fonts are installed at level 1 and above, so level 1 gives the basic colors plus
			// all six fonts but no derived colors. All fonts are basic, so
			// GetFontNames(theme,false) returns an empty Vector after a plain install.
			theme.Data.put("controlTextFont",new ThemeObject(2,"controlTextFont",getControlTextFont(),true));
			theme.Data.put("systemTextFont",new ThemeObject(2,"systemTextFont",getSystemTextFont(),true));
			theme.Data.put("userTextFont",new ThemeObject(2,"userTextFont",getUserTextFont(),true));
			theme.Data.put("menuTextFont",new ThemeObject(2,"menuTextFont",getMenuTextFont(),true));
			theme.Data.put("windowTitleFont",new ThemeObject(2,"windowTitleFont",getWindowTitleFont(),true));
			theme.Data.put("subTextFont",new ThemeObject(2,"subTextFont",getSubTextFont(),true));
		}
	} // installDefaultsInto()


 //-------
 // ^| GetColorOf()
 //-------

	/** minden szín adatra alkalmazható kivéve a Font adatokra,
	  * mert neki van külön GetFontOf(...) szolgáltatása
	  *
	  * @param theme a paraméterként kapott témából kéri a funkcióval megadott adatot
	  * @param name az adat azonosító neve
	  *
	  * @return az adatelem
	 **/
	public static ColorUIResource GetColorOf(VariableTheme theme, String name) {
		// Looks the name up in Data first and only then in GUIcolors. The caller must not pass a
		// font name, because a Data entry holding a FontUIResource would fail the ColorUIResource
		// cast.
		ColorUIResource color = null;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(to!=null)
			color=(ColorUIResource)to.getObject();
		// The fallback is taken both when Data has no entry and when its entry holds a null color.
		// Either way, only the 14 GUI names can still be resolved through GUIcolors.
		if(color==null) {
			// The three name groups are handled the same way; they are split only to keep the
			// input, caret and table names apart. For example, after installDefaultsInto,
			// ForeNotFocused resolves here to the white color set there, while ForeDisabled yields
			// null.
			if(  name.equals("ForeNotFocused")
			  || name.equals("BackNotFocused")
			  || name.equals("ForeFocused")
			  || name.equals("BackFocused")
			  || name.equals("ForeDisabled")
			  || name.equals("BackDisabled")
			  ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					color = (ColorUIResource)to.getObject();
			}
			else if(  name.equals("CaretNotEditable")
				   || name.equals("CaretEditable")) {
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					color = (ColorUIResource)to.getObject();
			}
			else if(  name.equals("TableSelFore")
				   || name.equals("TableSelBack")
				   || name.equals("TableUnselFore")
				   || name.equals("TableUnselBack")
				   || name.equals("TableHeaderFore")
				   || name.equals("TableHeaderBack")
				   ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					color = (ColorUIResource)to.getObject();
			}
		}
		// Null means the name is unknown in both stores or its stored color is unset.
		return color;
	} // GetColorOf()


 //-------
 // ^| SetColorOf()
 //-------

	/** minden szín adatra alkalmazható kivéve a Font adatokra,
	  * mert neki van külön SetFontOf(...) szolgáltatása
	  *
	  * @param theme a paraméterként kapott témában állítja be a funkcióval megadott adatot
	  * @param name az adat azonosító neve
	  * @param color az állítandó szín
	  * @param isbasic mondja, hogy basic-e a szín
	 **/
	public static void SetColorOf(VariableTheme theme, String name, ColorUIResource color, boolean isbasic) {
		// Always builds a new type 1 ThemeObject, so any earlier entry under the name is replaced,
		// not changed in place. A null color is allowed and stored as is.
		ThemeObject to = new ThemeObject(1,name,color,isbasic);
		// The 14 GUI names go to GUIcolors. This must match GetColorOf, IsKnownColor and
		// UpdateThemeBy, which look for these names there.
		if(  name.equals("ForeNotFocused")
		  || name.equals("BackNotFocused")
		  || name.equals("ForeFocused")
		  || name.equals("BackFocused")
		  || name.equals("ForeDisabled")
		  || name.equals("BackDisabled")
		  ) {
			theme.GUIcolors.put(name,to);
		}
		else if(  name.equals("CaretNotEditable")
			   || name.equals("CaretEditable")
			   ) {
			theme.GUIcolors.put(name,to);
		}
		else if(  name.equals("TableSelFore")
			   || name.equals("TableSelBack")
			   || name.equals("TableUnselFore")
			   || name.equals("TableUnselBack")
			   || name.equals("TableHeaderFore")
			   || name.equals("TableHeaderBack")
			   ) {
			theme.GUIcolors.put(name,to);
		}
		else {
			// Any other name goes to Data, including a name not seen before. Such a name then
			// becomes a regular color that GetColorNames lists under the given basic flag.
			theme.Data.put(name,to);
		}
	} // SetColorOf()


 //-------
 // ^| IsKnownColor()
 //-------

	/** csak a Color típusú adatokat kezel, a Font-okat nem
	  *
	  * @param theme
	  * @param name az adat neve
	  *
	  * @return true v. false válasszal jelzi, hogy már ismert-e a szín
	 **/
	public static boolean IsKnownColor(VariableTheme theme, String name) {
		// A Data entry counts only if its type is 1, so a font name with the same key reports
		// false here. For example, IsKnownColor(theme,"controlTextFont") is false after
		// installDefaultsInto.
		boolean retval = false;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(to!=null && to.getType()==1)
			retval = true;
		if(!retval) {
			if(  name.equals("ForeNotFocused")
			  || name.equals("BackNotFocused")
			  || name.equals("ForeFocused")
			  || name.equals("BackFocused")
			  || name.equals("ForeDisabled")
			  || name.equals("BackDisabled")
			  ) {
				// For the GUI names, the mere presence of an entry makes the name known. Neither
				// the type nor a null color is checked, so ForeDisabled counts as known right
				// after installDefaultsInto.
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					retval=true;
			}
			else
			if(  name.equals("CaretNotEditable")
			  || name.equals("CaretEditable")
			  ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					retval=true;
			}
			else
			if(  name.equals("TableSelFore")
				|| name.equals("TableSelBack")
				|| name.equals("TableUnselFore")
				|| name.equals("TableUnselBack")
				|| name.equals("TableHeaderFore")
				|| name.equals("TableHeaderBack")
				) {
				to = (ThemeObject) theme.GUIcolors.get(name);
				if(to!=null)
					retval=true;
			}
		}
		return retval;
	} // IsKnownColor()


	public static boolean IsNonBasicColor(VariableTheme theme, String name) {
		// The 14 GUI names are always reported as not non-basic, whatever their stored flag. Only
		// Data entries of type 1 are checked, and an unknown name also gives false.
		boolean retval = false;
		if(  name.equals("ForeNotFocused")
		  || name.equals("BackNotFocused")
		  || name.equals("ForeFocused")
		  || name.equals("BackFocused")
		  || name.equals("ForeDisabled")
		  || name.equals("BackDisabled")
		  ) {
			retval = false;
		}
		else
		if(  name.equals("CaretNotEditable")
		  || name.equals("CaretEditable")
		  ) {
			retval = false;
		}
		else
		if(  name.equals("TableSelFore")
			|| name.equals("TableSelBack")
			|| name.equals("TableUnselFore")
			|| name.equals("TableUnselBack")
			|| name.equals("TableHeaderFore")
			|| name.equals("TableHeaderBack")
			) {
			retval = false;
		}
		else {
			// The result is the inverse of the entry's basic flag. For example, controlShadow
			// installed with isbasic=false gives true, and primary1 gives false.
			ThemeObject to = (ThemeObject) theme.Data.get(name);
			if(to!=null && to.getType()==1)
				retval = !to.isBasic();
		}
		return retval;
	} // IsNonBasicColor()


 //-------
 // ^| GetFontOf()
 //-------

	public static FontUIResource GetFontOf(VariableTheme theme, String name) {
		// Fonts are looked up only in Data, with no fallback store. An unknown name or an unset
		// font gives null, and a name holding a color would fail the FontUIResource cast.
		FontUIResource font = null;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(to!=null)
			font = (FontUIResource) to.getObject();
		return font;
	} // GetFontOf()


 //-------
 // ^| SetFontOf()
 //-------

	public static void SetFontOf(VariableTheme theme, String name, FontUIResource font, boolean isbasic) {
		// Always replaces the Data entry with a new type 2 ThemeObject carrying the given basic
		// flag.
		ThemeObject to = new ThemeObject(2,name,font,isbasic);
		theme.Data.put(name,to);
	} // SetFontOf()


 //-------
 // ^| IsKnownFont()
 //-------

	public static boolean IsKnownFont(VariableTheme theme, String name) {
		// True only for a Data entry of type 2, so color names, including the GUI names kept in
		// GUIcolors, give false.
		boolean retval=false;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(to!=null && to.getType()==2)
			retval = true;
		return retval;
	} // IsKnownFont()


 //-------
 // ^| CreateLabelFor()
 //-------

	public static JLabel CreateLabelFor(AppAssistant ass, VariableTheme theme, int type, String name) {
		// The label text is the name stored in the ThemeObject, not the argument. For GUI names,
		// the Data lookup is replaced by the GUIcolors entry. The entry must exist in the store
		// searched, since it is dereferenced without a check. A type other than 1 or 2 returns
		// null.
		JLabel label = null;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(type==1) { // szín
			if(  name.equals("ForeNotFocused")
			  || name.equals("BackNotFocused")
			  || name.equals("ForeFocused")
			  || name.equals("BackFocused")
			  || name.equals("ForeDisabled")
			  || name.equals("BackDisabled")
			  ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			else if(  name.equals("CaretNotEditable")
				   || name.equals("CaretEditable")) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			else if(  name.equals("TableSelFore")
				   || name.equals("TableSelBack")
				   || name.equals("TableUnselFore")
				   || name.equals("TableUnselBack")
				   || name.equals("TableHeaderFore")
				   || name.equals("TableHeaderBack")
				   ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			// Color labels and font labels are built the same way; the type only decides which
			// store the GUI names are taken from.
			label = new JLabel(to.getName());
		}
		else if(type==2) // font
			label = new JLabel(to.getName());
		return label;
	} // CreateLabelFor()


 //-------
 // ^| CreateInputFieldFor()
 //-------

	public static InputField CreateInputFieldFor(AppAssistant ass, VariableTheme theme, int type, String name) {
		// The returned field's name is set to the data name, which is the link that SetContentBy
		// and UpdateThemeBy later use to find the entry. The entry must exist, since isBasic is
		// called on it directly. A type other than 1 or 2 returns null.
		InputTextField inputfield = null;
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		if(type==1) { // szín
			String s;
			if(  name.equals("ForeNotFocused")
			  || name.equals("BackNotFocused")
			  || name.equals("ForeFocused")
			  || name.equals("BackFocused")
			  || name.equals("ForeDisabled")
			  || name.equals("BackDisabled")
			  ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			else if(  name.equals("CaretNotEditable")
				   || name.equals("CaretEditable")) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			else if(  name.equals("TableSelFore")
				   || name.equals("TableSelBack")
				   || name.equals("TableUnselFore")
				   || name.equals("TableUnselBack")
				   || name.equals("TableHeaderFore")
				   || name.equals("TableHeaderBack")
				   ) {
				to = (ThemeObject) theme.GUIcolors.get(name);
			}
			//
			String x = new String();
			if(to.isBasic())
				x="(alapbeállítás)";
			else
				x="(nem alapbeállítás)";
			Object[] args = {to.getName(),x};
			// The fallback tooltip is built through the assistant's translation with the stored
			// name and the marker as arguments {0} and {1}.
			s = ass.translateIt("a(z) {0} szín {1}",args);
			// An HTML tooltip from TOOL_TIPS, when one exists for the name, replaces the
			// translated fallback text entirely.
			if(TOOL_TIPS.get(name)!=null)
				s = (String)TOOL_TIPS.get(name);
			// A stored color both seeds the InputColorField and is written out as text through
			// UTIL_.CreateTextFromColor. An unset color, such as ForeDisabled after a default
			// install, gives an empty field.
			if(to.getObject()!=null) {
				inputfield = new InputColorField((ColorUIResource)to.getObject());
				inputfield.setText(UTIL_.CreateTextFromColor((ColorUIResource)to.getObject()));
			}
			else
				inputfield = new InputColorField();
			inputfield.setToolTipText(s);
			// setName must keep the exact data name, because SetContentBy and
			// UpdateThemeBy(theme,inputfield,fulltheme) recover the key from getName().
			inputfield.setName(name);
		}
		else if(type==2) { // font
			String x = new String();
			if(to.isBasic())
				x="(alapbeállítás)";
			else
				x="(nem alapbeállítás)";
			Object[] args = {to.getName(),x};
			String s = ass.translateIt("a(z) {0} font {1}",args);
			if(TOOL_TIPS.get(name)!=null)
				s = (String)TOOL_TIPS.get(name);
			// Font fields start empty with a width of 20 columns. Their text comes from
			// SetContentBy, which formats the stored font through UTIL_.CreateTextFromFont.
			inputfield = new InputTextField("",20);
			inputfield.setToolTipText(s);
			inputfield.setName(name);
		}
		// The popup menu is attached only when a field was actually built. For an unknown type the
		// variable stays null and the instanceof test is false.
		if(inputfield instanceof InputTextField)
			inputfield.activatePopupMenu(ass);
		return inputfield;
	} // CreateInputFieldFor()


	public static void SetContentBy(VariableTheme theme, InputField inputfield) {
		// The field's name is the data key. It is looked up only in Data, so fields for the 14 GUI
		// names are left unchanged, since those entries are stored in GUIcolors.
		String name = inputfield.getName();
		ThemeObject to = (ThemeObject) theme.Data.get(name);
		// Nothing happens when the name has no Data entry. An entry of any other type is also
		// skipped.
		if(to!=null) {
			if(to.getType()==1) {
				// GetColorOf is used instead of the entry itself, so the same lookup and fallback
				// rules apply as everywhere else. The resulting color is turned into text by
				// UTIL_.CreateTextFromColor.
				ColorUIResource color = GetColorOf(theme,name);
				inputfield.setText(UTIL_.CreateTextFromColor(color));
			}
			else if(to.getType()==2) {
				FontUIResource font = GetFontOf(theme,name);
				String s = UTIL_.CreateTextFromFont(font);
				inputfield.setText(s);
			}
		}
	} // SetContentBy()


 //-------
 // ^| UpdateThemeBy()
 //-------

	public static void UpdateThemeBy(VariableTheme theme, InputField inputfield, VariableTheme fulltheme) {
		// Uses the field's name as the key and its current text as the new value.
		UpdateThemeBy(theme,fulltheme,inputfield.getName(),inputfield.getText());
	} // UpdateThemeBy()


	public static void UpdateThemeBy(VariableTheme theme, VariableTheme fulltheme, String name, String value) {
		// When UTIL_.Empty reports the text as empty, nothing changes, so clearing a field never
		// clears the theme entry.
		if(UTIL_.Empty(value))
			return;
		// -----------------------------------------------
		ThemeObject to = null;
		// For GUI names, the entry is taken from theme, else from fulltheme, and put back into
		// theme in both cases. The name must exist in one of the two, because the entry is used
		// below without a null check.
		if(  name.equals("ForeNotFocused")
		  || name.equals("BackNotFocused")
		  || name.equals("ForeFocused")
		  || name.equals("BackFocused")
		  || name.equals("ForeDisabled")
		  || name.equals("BackDisabled")
		  ) {
			to = (ThemeObject) theme.GUIcolors.get(name);
			if(to==null)
				to = (ThemeObject) fulltheme.GUIcolors.get(name);
			theme.GUIcolors.put(name,to);
		}
		else if(  name.equals("CaretNotEditable")
			   || name.equals("CaretEditable")) {
			to = (ThemeObject) theme.GUIcolors.get(name);
			if(to==null)
				to = (ThemeObject) fulltheme.GUIcolors.get(name);
			theme.GUIcolors.put(name,to);
		}
		else if(  name.equals("TableSelFore")
			   || name.equals("TableSelBack")
			   || name.equals("TableUnselFore")
			   || name.equals("TableUnselBack")
			   || name.equals("TableHeaderFore")
			   || name.equals("TableHeaderBack")
			   ) {
			to = (ThemeObject) theme.GUIcolors.get(name);
			if(to==null)
				to = (ThemeObject) fulltheme.GUIcolors.get(name);
			theme.GUIcolors.put(name,to);
		}
		else {
			// For other names, fulltheme supplies the entry only when theme lacks it, and it is
			// then copied into theme. This is how a partial theme gains entries that only the full
			// theme defines.
			to = (ThemeObject) theme.Data.get(name);
			if(to==null) {
				to = (ThemeObject) fulltheme.Data.get(name);
				theme.Data.put(name,to);
			}
		}
		// The type and basic flag come from the entry found above. The new value is then stored
		// through SetColorOf or SetFontOf as a fresh ThemeObject, so the object taken from
		// fulltheme is not changed by this method.
		if(to.getType()==1) {
			Color c = UTIL_.CreateColor(value);
			// The color is rebuilt from its red, green and blue parts only, so the stored
			// ColorUIResource is always opaque. For example, text parsed to (10,20,30) with some
			// alpha is stored as an opaque (10,20,30).
			ColorUIResource cr = new ColorUIResource(c.getRed(),c.getGreen(),c.getBlue());
			SetColorOf(theme,name,cr,to.isBasic());
		}
		else if(to.getType()==2) {
			Font f = UTIL_.CreateFontFromText(value);
			// The font is rebuilt from its name, style and size into a FontUIResource. For
			// example, a parsed bold 12-point font keeps exactly those three values.
			FontUIResource fr = new FontUIResource(f.getName(),f.getStyle(),f.getSize());
			SetFontOf(theme,name,fr,to.isBasic());
		}
		// -----------------------------------------------
	} // UpdateThemeBy()


 //-------
 // ^| GetColorNames()
 //-------

	public static Vector GetColorNames(VariableTheme theme, boolean isbasic) {
		// Walks every value in Data and keeps the names of type 1 entries whose basic flag equals
		// isbasic. GUIcolors is not read, so the 14 GUI names never appear; GetGUIColorNames lists
		// them instead.
		Vector v0 = new Vector();
		Vector vv = new Vector();
		Enumeration enu = theme.Data.elements();
		while(enu.hasMoreElements()) {
			ThemeObject to = (ThemeObject) enu.nextElement();
			if(to.getType()==1) {
				if(isbasic) {
					if(to.isBasic())
						v0.addElement(new String(to.getName()));
				}
				else {
					if(!to.isBasic())
						v0.addElement(new String(to.getName()));
				}
			}
		} // while
		// The TreeSet drops duplicate names and sorts by String natural order, which is
		// case-sensitive. For example, a Data store filled only by installDefaultsInto(theme,2)
		// gives, for isbasic=true, 11 names: black, primary0 to primary3, secondary0 to
		// secondary4, then white.
		SortedSet set = new TreeSet();
		int n = v0.size();
		for(int i=0;i<n;i++)
			set.add(v0.elementAt(i));
		Iterator it = set.iterator();
		while(it.hasNext())
			vv.addElement(it.next());
		return vv;
	} // GetColorNames()


 //-------
 // ^| GetGUIColorNames()
 //-------

	public static Vector GetGUIColorNames(VariableTheme theme) {
		// Returns the 14 GUI color names in a fixed order, independent of what theme holds. The
		// order is input fore and back colors, disabled colors, carets, then table colors.
		Vector v = new Vector();
		// fixek
		v.addElement(new String("ForeNotFocused"));
		v.addElement(new String("BackNotFocused"));
		v.addElement(new String("ForeFocused"));
		v.addElement(new String("BackFocused"));
		v.addElement(new String("ForeDisabled"));
		v.addElement(new String("BackDisabled"));
		v.addElement(new String("CaretNotEditable"));
		v.addElement(new String("CaretEditable"));
		v.addElement(new String("TableSelFore"));
		v.addElement(new String("TableSelBack"));
		v.addElement(new String("TableUnselFore"));
		v.addElement(new String("TableUnselBack"));
		v.addElement(new String("TableHeaderFore"));
		v.addElement(new String("TableHeaderBack"));
		return v;
	} // GetGUIColorNames()


 //-------
 // ^| GetFontNames()
 //-------

	public static Vector GetFontNames(VariableTheme theme, boolean isbasic) {
		// Same walk as GetColorNames but for type 2 entries. After installDefaultsInto,
		// isbasic=true gives the six font names sorted, and false gives an empty Vector.
		Vector v0 = new Vector();
		Vector vv = new Vector();
		Enumeration enu = theme.Data.elements();
		while(enu.hasMoreElements()) {
			ThemeObject to = (ThemeObject) enu.nextElement();
			if(to.getType()==2) {
				if(isbasic) {
					if(to.isBasic())
						v0.addElement(new String(to.getName()));
				}
				else {
					if(!to.isBasic())
						v0.addElement(new String(to.getName()));
				}
			}
		} // while
		// Sorting and duplicate removal work as in GetColorNames, so the returned order is
		// alphabetical by name.
		SortedSet set = new TreeSet();
		int n = v0.size();
		for(int i=0;i<n;i++)
			set.add(v0.elementAt(i));
		Iterator it = set.iterator();
		while(it.hasNext())
			vv.addElement(it.next());
		return vv;
	} // GetFontNames()


 //-------
 // ^| GetToolTipText()
 //-------

	public static String GetToolTipText(String name) {
		// Returns the HTML help text for the name, or null when TOOL_TIPS has no entry for it. For
		// keys put twice in the static block, the later text is returned.
		return (String)TOOL_TIPS.get(name);
	} // GetToolTipText()


} // ThemeHelper class
