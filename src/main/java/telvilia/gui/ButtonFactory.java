/*
 * Builds Swing buttons and icons for a fixed set of integer icon ids. Each id maps through
 * GetIconFileNameWithoutSuffix to a resource path without a suffix. CreateButton loads the images
 * through the application's AppAssistant, while MakeButton, GetIconFileName and the LoadIcon
 * variants look them up through IconMage. The static PREFER_PNG flag decides whether .png is tried
 * before .gif; it is set once when the class loads, can be flipped by the exhibition panel's
 * toggle, and every later call uses its current value. CreateExhibitionPanel lays out one button
 * per known id so the icon set can be inspected.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.ext.RigidOrdinal;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.util.UTIL_;

/**
 * Ikon előállító; az ikonok az {@link #GetIconFileNameWithoutSuffix(int) GetIconFileNameWithoutSuffix()},
 * ill. a {@link #MakeButton(int,String,String) MakeButton()} metóduson keresztül tölthetők be.
 *
 * <p><b>Előre definiált ikonok</b>
 * <p>(Ha a kiterjesztés nincs megadva, akkor a .GIF és .PNG kiterjesztésekre utal.
 *     A _disabled.GIF, illetve a _disabled.PNG a letiltott ikont, a
 *     _rollover.GIF, illetve a _rollover.PNG pedig a rápozícionált ikont definiálja.)
 * <ul>
 * <li>add</li>
 * <li>addressdir</li>
 * <li>audit</li>
 * <li>cancel</li>
 * <li>certgen</li>
 * <li>digsign</li>
 * <li>docpdf</li>
 * <li>docword</li>
 * <li>down</li>
 * <li>downloadall</li>
 * <li>downloadone</li>
 * <li>edit</li>
 * <li>exit</li>
 * <li>export</li>
 * <li>filechooser</li>
 * <li>filechooser_16 - változat a filechooser ikonhoz</li>
 * <li>first</li>
 * <li>import</li>
 * <li>keypair</li>
 * <li>last</li>
 * <li>moreinformation</li>
 * <li>next</li>
 * <li>next_16 - változat a next ikonhoz</li>
 * <li>ok</li>
 * <li>oncemore</li>
 * <li>openurl</li>
 * <li>options</li>
 * <li>pagesetup</li>
 * <li>play</li>
 * <li>prev</li>
 * <li>prev_16 - változat a prev ikonhoz</li>
 * <li>print</li>
 * <li>printpreview</li>
 * <li>psegen</li>
 * <li>refresh</li>
 * <li>remove</li>
 * <li>repair</li>
 * <li>runningman</li>
 * <li>save</li>
 * <li>saveetc</li>
 * <li>savehtml</li>
 * <li>savepdf</li>
 * <li>savexls</li>
 * <li>sendencryptedmail</li>
 * <li>sendmail</li>
 * <li>sendmessage</li>
 * <li>sendmessageneedreply</li>
 * <li>sendsignedmail</li>
 * <li>start</li>
 * <li>stop</li>
 * <li>test</li>
 * <li>up</li>
 * <li>verify</li>
 * <li>view</li>
 * <li>newuser</li>
 * <li>menu_hide</li>
 * <li>menu_show</li>
 * </ul>
 */
public class ButtonFactory {

/**
 * Icon ids. The values run from -1 to 57, with 10 and 29 unused, and they are not in declaration
 * order (FILECHOOSER_16 is 26). A new id needs a branch in GetIconFileNameWithoutSuffix, and it
 * must lie within ID_FIRST..ID_LAST to appear in the exhibition panel.
 */
public static final int CANCEL    =-1;
public static final int OK        =0;
public static final int START     =1;
public static final int FILECHOOSER=2;
public static final int FILECHOOSER_16=26;
public static final int REFRESH   =3;
public static final int NEXT      =4;
public static final int NEXT_16   =27;
public static final int MOREINFORMATION     =5;
public static final int ADD       =6;
public static final int REMOVE    =7;
public static final int ONCEMORE  =8;
public static final int SAVE      =9;
public static final int SAVEETC   =11;
public static final int SAVEHTML   =12;
public static final int SAVEXLS   =13;
public static final int SAVEPDF   =14;
public static final int PRINT     =15;
public static final int FIRST     =16;
public static final int LAST      =17;
public static final int PREV      =18;
public static final int PREV_16   =28;
public static final int PRINTPREVIEW=19;
public static final int PAGESETUP =20;
public static final int SENDMESSAGE=21;
public static final int SENDMESSAGENEEDREPLY=22;
public static final int PLAY      =23;
public static final int CERTGEN   =24;
public static final int VIEW      =25;

public static final int SENDMAIL      =30;
public static final int SENDSIGNEDMAIL  =31;
public static final int SENDENCRYPTEDMAIL=32;

public static final int   PSEGEN   =33;
public static final int   KEYPAIR   =34;
public static final int   ADDRESSDIR =35;
public static final int   REPAIR     =36;
public static final int   DIGSIGN    =37;
public static final int   OPTIONS    =38;
public static final int   RUNNINGMAN =39;
public static final int   NEWUSER    =40;
public static final int   STOP    =41;
public static final int   EXPORT    =42;
public static final int   IMPORT    =43;
public static final int   OPENURL    =44;
public static final int   TEST    =45;
public static final int   EXIT    =46;
public static final int   EDIT    =47;
public static final int   DOCPDF    =48;
public static final int   UP    =49;
public static final int   DOWN    =50;
public static final int   AUDIT    =51;
public static final int   DOWNLOAD_ALL    =52;
public static final int   DOWNLOAD_ONE    =53;
public static final int   VERIFY    =54;
public static final int   DOCWORD    =55;
public static final int   MENU_HIDE    =56;
public static final int   MENU_SHOW    =57;

/**
 * Bounds of the loop in CreateExhibitionPanel. Ids outside this range are never shown there, and
 * unused ids inside it are skipped because they map to the bare directory.
 */
private static final int ID_FIRST    =-1;
private static final int ID_LAST     =57;


/**
 * When true, each created button prints its id, its normal icon resource name and, if that
 * resolves, the resource URL through UTIL_.OUT.
 */
public static boolean DEBUG=false;

/**
 * PNG ikonok előnyben részesítése; igaz, ha valamelyik PNG ikonkészlet leírója elérhető.
 */
public static boolean PREFER_PNG=false;
static { try {
      // The class loader of RigidOrdinal is used only to probe for two marker text files, and
      // finding either one sets PREFER_PNG. Any failure here is swallowed and leaves PNG
      // preference off.
      RigidOrdinal ordinal= new RigidOrdinal();
      ClassLoader cl=ordinal.getClass().getClassLoader();
      String path;
      URL url;
      path="telvilia/medias/images/gui/ButtonFactory/_readme_IconSet1.txt";
      url=cl.getResource(path);
      if ( url!=null ) PREFER_PNG=true;
      
      // The second marker is checked only when the first one is missing.
      if ( url==null) {
         path="telvilia/medias/images/gui/ButtonFactory/_readme_IconSet2.txt";
         url=cl.getResource(path);
         if ( url!=null ) PREFER_PNG=true;
      }
} catch (Throwable t) {
}}

/**
 * Gombot hoz létre az id-hez tartozó ikonokkal; a feliratot az alkalmazás fordítja,
 * az akadálymentesítési adatokat az AppAssistant állítja be.
 *
 * @param id az ikont azonosító integer
 * @param app aktuális alkalmazás
 * @param title gombra felírt szöveg (fordításra kerül)
 * @param tooltip segítő szöveg, mely futtatás közben "felbukkan"
 * @param accname az akadálymentesítéshez adható szöveg; üres esetén a tooltip
 * @param helpid súgó azonosító
 * @return a létrehozott gomb; üres title esetén az ikonok leírása a tooltip lesz
 */
public static Button CreateButton(int id, App app, String title, String tooltip,
   String accname, String helpid)
{
// An empty accessible name falls back to the tooltip, so the five-argument overload, which passes
// null, still gets one.
if ( UTIL_.Empty(accname) ) accname=tooltip;

Button button=new Button();

AppAssistant ass=app.getAssistant();

ImageIcon icon =null;
ImageIcon disicon=null;
ImageIcon rollicon=null;

// A non-empty title is translated and shown as text. Without a title the button gets no text, and
// the tooltip becomes the description passed to every icon load below.
if ( !UTIL_.Empty(title) ) {
    button.setText(ass._translate_It(title));
} else {
    title=tooltip;
}
ass._set_Accessibility(button, accname, tooltip, helpid);
String filename=GetIconFileNameWithoutSuffix(id);

// Each recorded name follows the last file tried, whether or not it loaded. A variant that fell
// back to GIF therefore reports the .gif name even when that file is absent too.
String normaliconresourcename=null;
String disablediconresourcename=null;
String rollovericonresourcename=null;

// With PNG preferred, each of the three variants is tried as .png first, and only the ones that
// failed are retried as .gif. For example, if save.png and save_rollover.png exist but
// save_disabled.png does not, the disabled icon comes from save_disabled.gif.
if ( PREFER_PNG ) {
   icon =ass._load_ImageIcon(filename+".png",title); normaliconresourcename  =filename+".png";
   disicon =ass._load_ImageIcon(filename+"_disabled.png",title);
   disablediconresourcename =filename+"_disabled.png";
   rollicon=ass._load_ImageIcon(filename+"_rollover.png",title);
   rollovericonresourcename =filename+"_rollover.png";
   if ( icon==null) {
       icon =ass._load_ImageIcon(filename+".gif",title); normaliconresourcename  =filename+".gif";
   }
   if ( disicon==null) {
       disicon =ass._load_ImageIcon(filename+"_disabled.gif",title);
       disablediconresourcename =filename+"_disabled.gif";
   }
   if ( rollicon==null) {
       rollicon=ass._load_ImageIcon(filename+"_rollover.gif",title);
       rollovericonresourcename =filename+"_rollover.gif";
   }
} else {
   // Without PNG preference only the GIF variants are tried.
   icon =ass._load_ImageIcon(filename+".gif",title); normaliconresourcename  =filename+".gif";
   disicon =ass._load_ImageIcon(filename+"_disabled.gif",title);
   disablediconresourcename =filename+"_disabled.gif";
   rollicon=ass._load_ImageIcon(filename+"_rollover.gif",title);
   rollovericonresourcename =filename+"_rollover.gif";
}

// The normal icon is set even when it is null. The disabled and rollover icons are set only when
// they loaded, so a missing file leaves the button's own default for that state.
button.setIcon( icon ); 
if ( disicon!=null) button.setDisabledIcon(disicon);
if ( rollicon!=null) button.setRolloverIcon(rollicon);
// The id and the resource names are stored on the button so that MakeChangeableIconResource and
// the exhibition panel can read back which files were chosen. The selected icon name is always
// null.
button.ID=id;

button.setNormalIconResourceName   (normaliconresourcename);
button.setDisabledIconResourceName (disablediconresourcename);
button.setRolloverIconResourceName (rollovericonresourcename);
button.setSelectedIconResourceName (null);

// If the lookup returns null, url.toString() throws, and the URL part is left out of the printed
// line.
if ( DEBUG ) {
 StringBuffer sb=new StringBuffer();
  sb.append("Icon ID=").append( button.ID ).append(",").append( button.getNormalIconResourceName());
  try {
    URL url=IconMage.GetIconMage().getIconResource( button.getNormalIconResourceName()) ;
    sb.append(" URL=").append( url.toString() );
  } catch (Throwable t) {
  }
  UTIL_.OUT(sb.toString());
} // <-- debug

return button;
}

/**
 * Gombot hoz létre az id-hez tartozó ikonokkal, app objektum nélkül; a szövegeket
 * már fordítva kell átadni. Az ikonokat az IconMage tölti be.
 *
 * @param id az ikont azonosító integer
 * @param translatedtitle gombra felírt (fordított) szöveg
 * @param translatedtooltip segítő szöveg, mely futtatás közben "felbukkan" (fordított)
 * @return a létrehozott gomb
 *
 * @see ChangeableIconResource
 */
public static Button MakeButton(int id, String translatedtitle, String translatedtooltip) {
// Texts are used as given, with no translation, and no accessibility data is set, so callers must
// pass already translated strings.
Button button=new Button();

if ( !UTIL_.Empty(translatedtitle) )
   button.setText(translatedtitle);

if ( !UTIL_.Empty(translatedtooltip) )
   button.setToolTipText(translatedtooltip);

ImageIcon icon =null;
ImageIcon disicon=null;
ImageIcon rollicon=null;
URL url=null;

String filename=GetIconFileNameWithoutSuffix(id);

String normaliconresourcename=null;
String disablediconresourcename=null;
String rollovericonresourcename=null;

// Unlike CreateButton, a disabled or rollover PNG name is recorded only when that PNG resolves.
// Otherwise the GIF name is recorded whether or not the GIF resolves, and the normal name is
// always filled in.
if ( PREFER_PNG ) {
    normaliconresourcename=filename+".png";
    url =IconMage.GetIconMage().getIconResource(normaliconresourcename); if ( url!=null ) icon =new ImageIcon(url);
    url =IconMage.GetIconMage().getIconResource(filename+"_disabled.png"); if ( url!=null ) { disicon =new ImageIcon(url);
       disablediconresourcename =filename+"_disabled.png" ;
    }
    url =IconMage.GetIconMage().getIconResource(filename+"_rollover.png"); if ( url!=null ) { rollicon=new ImageIcon(url);
       rollovericonresourcename =filename+"_rollover.png" ;
    }
    // Each variant is retried as GIF only if its PNG was not found.
    if ( icon==null) {
       normaliconresourcename=filename+".gif";
       url =IconMage.GetIconMage().getIconResource(normaliconresourcename);  if ( url!=null ) icon =new ImageIcon(url);
             normaliconresourcename=filename+".gif";
    }
    if ( disicon==null) {
       url =IconMage.GetIconMage().getIconResource(filename+"_disabled.gif"); if ( url!=null ) disicon =new ImageIcon(url);
             disablediconresourcename =filename+"_disabled.gif";
    }
    if ( rollicon==null) {
       url =IconMage.GetIconMage().getIconResource(filename+"_rollover.gif"); if ( url!=null ) rollicon =new ImageIcon(url);
             rollovericonresourcename =filename+"_rollover.gif";
    }
} else {
   // GIF-only path: the three names are always recorded, and icons are created only for URLs that
   // resolve.
   normaliconresourcename=filename+".gif";
   url =IconMage.GetIconMage().getIconResource(normaliconresourcename);  if ( url!=null ) icon =new ImageIcon(url);
   url =IconMage.GetIconMage().getIconResource(filename+"_disabled.gif"); if ( url!=null ) disicon =new ImageIcon(url); disablediconresourcename =filename+"_disabled.gif";
   url =IconMage.GetIconMage().getIconResource(filename+"_rollover.gif"); if ( url!=null ) rollicon=new ImageIcon(url); rollovericonresourcename =filename+"_rollover.gif";
}

// As in CreateButton, the normal icon is set even when null, and the other two states are set only
// when found.
button.setIcon( icon ); 
if ( disicon!=null) button.setDisabledIcon(disicon);
if ( rollicon!=null) button.setRolloverIcon(rollicon);

button.ID=id;

button.setNormalIconResourceName   (normaliconresourcename);
button.setDisabledIconResourceName (disablediconresourcename);
button.setRolloverIconResourceName (rollovericonresourcename);
button.setSelectedIconResourceName (null);

if ( DEBUG ) {
  StringBuffer sb=new StringBuffer();
  sb.append("Icon ID=").append( button.ID ).append(",").append( button.getNormalIconResourceName());
  try {
    url=IconMage.GetIconMage().getIconResource( button.getNormalIconResourceName()) ;
    sb.append(" URL=").append( url.toString() );
  } catch (Throwable t) {
  }
  UTIL_.OUT(sb.toString());
} // <-- debug

return button;
}

/**
 * A MakeButton() által talált ikon erőforrásnevekből ChangeableIconResource-t készít.
 *
 * @param id az ikont azonosító integer
 * @return az ikon erőforrás, hiba esetén null
 */
public static ChangeableIconResource MakeChangeableIconResource(int id) {
ChangeableIconResource changeableiconresource=null;

try {
  // A throwaway button with no texts is built only to learn which resource names MakeButton
  // settles on under the current PREFER_PNG. The resource is keyed by the id, for example
  // "ButtonFactory.52" for DOWNLOAD_ALL.
  Button button=MakeButton(id,null,null);
  changeableiconresource=new ChangeableIconResource( "ButtonFactory."+id );
  changeableiconresource.setNormalIconResourceName( button.getNormalIconResourceName() );
  changeableiconresource.setDisabledIconResourceName( button.getDisabledIconResourceName() );
  changeableiconresource.setRolloverIconResourceName( button.getRolloverIconResourceName() );
  changeableiconresource.setSelectedIconResourceName( button.getSelectedIconResourceName() );
} catch (Throwable _th) {
}

// If anything fails while building, the result stays null.
return changeableiconresource;
}



/**
 * Az ikon erőforrás neve kiterjesztés nélkül; ismeretlen id esetén csak a könyvtár.
 */
public static String GetIconFileNameWithoutSuffix(int id) {
// Unknown ids such as 10 or 29 leave the name empty, so only this directory is returned, ending in
// a slash. CreateExhibitionPanel relies on that trailing slash to skip them.
String dir="telvilia/medias/images/gui/ButtonFactory/";

String filename="";

if ( id==CANCEL ) {
  filename="cancel";
} else if ( id==OK ) {
  filename="ok";
} else if ( id==START ) {
  filename="start";
} else if ( id==FILECHOOSER ) {
  filename="filechooser";
} else if ( id==FILECHOOSER_16 ) {
  filename="filechooser_16";
} else if ( id==REFRESH ) {
  filename="refresh";
} else if ( id==NEXT ) {
  filename="next";
} else if ( id==NEXT_16 ) {
  filename="next_16";
} else if ( id==MOREINFORMATION ) {
  filename="moreinformation";
} else if ( id==ADD ) {
  filename="add";
} else if ( id==REMOVE ) {
  filename="remove";
} else if ( id==ONCEMORE ) {
  filename="oncemore";
} else if ( id==SAVE ) {
  filename="save";
} else if ( id==SAVEETC ) {
  filename="saveetc";
} else if ( id==SAVEHTML ) {
  filename="savehtml";
} else if ( id==SAVEXLS ) {
  filename="savexls";
} else if ( id==SAVEPDF ) {
  filename="savepdf";
} else if ( id==PRINT ) {
  filename="print";
} else if ( id==FIRST ) {
  filename="first";
} else if ( id==LAST ) {
  filename="last";
} else if ( id==PREV ) {
  filename="prev";
} else if ( id==PREV_16) {
  filename="prev_16";
} else if ( id==PRINTPREVIEW ) {
  filename="printpreview";
} else if ( id==PAGESETUP ) {
  filename="pagesetup";
} else if ( id==SENDMESSAGE ) {
  filename="sendmessage";
} else if ( id==SENDMESSAGENEEDREPLY ) {
  filename="sendmessageneedreply";
} else if ( id==PLAY ) {
  filename="play";
} else if ( id==CERTGEN ) {
  filename="certgen";
} else if ( id==VIEW ) {
  filename="view";
} else if ( id==SENDMAIL ) {
  filename="sendmail";
} else if ( id==SENDSIGNEDMAIL ) {
  filename="sendsignedmail";
} else if ( id==SENDENCRYPTEDMAIL ) {
  filename="sendencryptedmail";
} else if ( id==   PSEGEN) {
  filename="psegen";
} else if ( id==   KEYPAIR) {
  filename="keypair";
} else if ( id==  ADDRESSDIR ) {
  filename="addressdir";
} else if ( id==  REPAIR ) {
  filename="repair";
} else if ( id==  DIGSIGN ) {
  filename="digsign";
} else if ( id==  OPTIONS ) {
  filename="options";
} else if ( id==  RUNNINGMAN ) {
  filename="runningman";
} else if ( id==  NEWUSER ) {
  filename="newuser";
} else if ( id==  STOP ) {
  filename="stop";
} else if ( id==  EXPORT ) {
  filename="export";
} else if ( id==  IMPORT ) {
  filename="import";
} else if ( id==  OPENURL ) {
  filename="openurl";
} else if ( id==  TEST ) {
  filename="test";
} else if ( id==  EXIT ) {
  filename="exit";
} else if ( id==  EDIT ) {
  filename="edit";
} else if ( id==  DOCPDF ) {
  filename="docpdf";
} else if ( id==  UP ) {
  filename="up";
} else if ( id==  DOWN ) {
  filename="down";
} else if ( id==  AUDIT ) {
  filename="audit";
} else if ( id==  DOWNLOAD_ALL ) {
  filename="downloadall";
} else if ( id==  DOWNLOAD_ONE ) {
  filename="downloadone";
} else if ( id==  VERIFY ) {
  filename="verify";
} else if ( id==  DOCWORD ) {
  filename="docword";
} else if ( id==  MENU_HIDE ) {
  filename="menu_hide";
} else if ( id==  MENU_SHOW ) {
  filename="menu_show";
}

// Example: DOWNLOAD_ALL (52) gives "telvilia/medias/images/gui/ButtonFactory/downloadall".
return dir+filename;
}




/**
 * PNG előnyben részesítésekor a .png nevet adja, ha az erőforrás létezik, különben a .gif nevet.
 */
public static String GetIconFileName(int id) {
// Only the PNG is looked up. When it is missing, the .gif name is returned without checking that
// the GIF exists.
if ( PREFER_PNG ) {
  new ButtonFactory();
  String filename=GetIconFileNameWithoutSuffix(id)+".png";
  URL url=IconMage.GetIconMage().getIconResource(filename);
  if ( url==null ) filename=GetIconFileNameWithoutSuffix(id)+".gif";
  return filename;
}
// Without PNG preference no lookup is made, and the GIF name is returned directly.
return GetIconFileNameWithoutSuffix(id)+".gif";
}


/**
 * Akadálymentesítési név nélkül; ld. a hatparaméteres változatot.
 */
public static Button CreateButton(int id, App app, String title, String tooltip, String helpid)
{
// Passes null as the accessible name, so the tooltip is used in its place.
return CreateButton( id, app, title, tooltip, (String)null,  helpid);
}


/**
 * Az ikont az alkalmazás AppAssistant-ja tölti be; png vagy gif, a PREFER_PNG szerint.
 */
public static ImageIcon LoadIcon( int id, App app) {
// The file name already carries the suffix GetIconFileName chose, and the description passed to
// the loader is empty.
String filename=GetIconFileName(id);
return app.getAssistant()._load_ImageIcon(filename,"");
}



/**
 * Az ikont az IconMage tölti be.
 */
public static ImageIcon LoadIcon(int id) {
// Delegates with a null class loader, which the three-argument variant does not use anyway.
return LoadIcon(id,(ClassLoader)null);
}


/**
 * Az ikont az IconMage tölti be; a cl paramétert nem használja.
 */
public static ImageIcon LoadIcon(int id, ClassLoader cl) {
// The class loader argument is not consulted; the lookup goes through IconMage with the name
// GetIconFileName chose.
String iconfilename=GetIconFileName(id);
URL url=IconMage.GetIconMage().getIconResource(iconfilename) ;
ImageIcon icon=new ImageIcon(url);
return icon;
}


/**
 * Every member is static, so no instance is needed; the exhibition panel still creates one and
 * calls the static methods through it.
 */
private ButtonFactory() {}



/**
 * Bemutató panel az összes előre definiált ikonnal; egy gombra kattintva megjelennek
 * az ikon erőforrás adatai, a váltó gomb PNG és GIF között tölti újra az ikonokat.
 */
public static JPanel CreateExhibitionPanel(App app) {
AppAssistant ass=app.getAssistant();
JPanel mainpanel;

mainpanel=new JPanel(new BorderLayout());

int id;
StringBuffer sb=new StringBuffer();
ButtonFactory butfactory=new ButtonFactory();

// These are parallel lists: index i of buttonidlist holds the id of the button at index i of
// buttonlist. The PNG/GIF toggle relies on this pairing.
ArrayList buttonlist   =new ArrayList();
ArrayList buttonidlist =new ArrayList();

int column   =0;
int col   =0;
int row   =0;

int count =0;
int maxCount =0;

int index =0;
// Three buttons per row. column counts 1..3 within the current row, and row ends one higher than
// the number of completed rows.
int max =3;
column =1; row =1;
for (id=ID_FIRST; id<=ID_LAST; id++ ) {
  String filenamewithoutsuffix=GetIconFileNameWithoutSuffix(id);
  // Skips ids that map to the bare directory. From -1 to 57 that leaves 57 buttons.
  if ( UTIL_.Empty(filenamewithoutsuffix) || filenamewithoutsuffix.endsWith("/") ) continue;

  String buttonname=new String(filenamewithoutsuffix);
  // The button label is the bare name after the last slash, for example downloadall.
  index=buttonname.lastIndexOf("/");
  if ( index >-1 ) {
    buttonname=buttonname.substring(index+1);
  }
  
  // Empty title and tooltip make CreateButton set no text; both the text and the tooltip are
  // replaced right after.
  Button button=CreateButton( id, app,"","","");
  button.setText(buttonname);
  
  // The tooltip shows the recorded resource name and the id, for example ".../downloadall.png
  // [52]" when PNG is preferred and found.
  sb.setLength(0); sb.append( button.getNormalIconResourceName() ).append("   [").append(id).append("]");
  button.setToolTipText( sb.toString() );

  buttonlist.add(button);
  buttonidlist.add(new Integer(id));

  button.addActionListener(
     new ActionListener() {
       // Builds a detail panel for the clicked button. It shows the id, the recorded resource
       // name, the name GetIconFileName picks now, and whether the .png and .gif resources
       // resolve, together with their URLs.
       public void actionPerformed(ActionEvent e) {
       try {
         URL url=null;
         File file=null;
         StringBuffer sb1=new StringBuffer();

         String tt=new String(button.getNormalIconResourceName() );
         
         JLabel label=new JLabel(button.getNormalIconResourceName());


         // LoadIcon ignores the class loader passed here, so this icon is loaded through IconMage.
         label.setIcon( butfactory.LoadIcon(button.ID,app.getClass().getClassLoader()) );

         RowPanel rowpanel=GUI_.CreateRowPanelNarrowGap();
         rowpanel.addLeft( new JLabel("ID:") ); rowpanel.addRight( new JLabel(""+button.ID) );
         rowpanel.addLeft( new JLabel("NormalIconResourceName:") ); rowpanel.addRight( new JLabel(button.getNormalIconResourceName()) );
         rowpanel.addLeft( new JLabel("GetIconFileName():") ); rowpanel.addRight( new JLabel(butfactory.GetIconFileName(button.ID)) );

        // PNG
        sb1.setLength(0); sb1.append( butfactory.GetIconFileNameWithoutSuffix(button.ID) ).append(".png");
        url=IconMage.GetIconMage().getIconResource(sb1.toString());

        // For the preferred format, the resource image replaces the label icon. A file at the same
        // relative path under the working directory, if present, replaces it again, so a local
        // file wins over the classpath resource.
        if ( PREFER_PNG ) {
         if ( url!=null ) label.setIcon( new ImageIcon(url) );

         file=new File( "./"+sb1.toString() );
         if ( file.exists() ) {
            label.setIcon( new ImageIcon( file.toURI().toURL() ) );
         }
        }

        if (  IconMage.GetIconMage().getIconResource(sb1.toString())!=null ) sb1.append(" found"); else sb1.append(" not found");
        rowpanel.addLeft(  new JLabel("PNG resource:")  );   rowpanel.addRight( new JLabel( sb1.toString() ) );
        // The URL row reads "null" when the resource is not found.
        rowpanel.addLeft( new JLabel() ); rowpanel.addRight(  new JLabel( ""+url) );

        // GIF
        sb1.setLength(0); sb1.append( butfactory.GetIconFileNameWithoutSuffix(button.ID) ).append(".gif");
        url=IconMage.GetIconMage().getIconResource(sb1.toString());

        // The same resource-then-local-file order applies to the GIF when GIF is the preferred
        // format.
        if ( !PREFER_PNG ) {
         label.setIcon( new ImageIcon(url) );

         file=new File( "./"+sb1.toString() );
         if ( file.exists() ) {
            label.setIcon( new ImageIcon( file.toURI().toURL() ) );
         }
        }

        if ( IconMage.GetIconMage().getIconResource(sb1.toString())!=null )  sb1.append(" found"); else sb1.append(" not found");
        rowpanel.addLeft(  new JLabel("GIF resource:") ); rowpanel.addRight( new JLabel( sb1.toString() ) );
        rowpanel.addLeft( new JLabel() ); rowpanel.addRight( new JLabel( ""+url) );
        
        JPanel panel=new JPanel(new BorderLayout());
        panel.add(label,"North");
        panel.add(rowpanel,"Center");
        panel.revalidate();
        // The detail panel is shown in the assistant's message window with the exhibition panel as
        // parent. Any error while building it goes to the error window instead.
        app.getAssistant().normalAppMessage(mainpanel,null, panel );
       } catch (Throwable t) {
        app.getAssistant().errorWindow(mainpanel,t);
       }
        
       }
     }
   );

  // Trace: after buttons 1 and 2 column becomes 2 and then 3, and button 3 moves row to 2 and
  // resets column to 1, so row grows once per three buttons.
  if ( column <max ) {
     column ++;
  } else {
     row ++;
     column =1;
  }
}


int columncount=max;
// With 57 buttons row ends at 20, so rowcount is 22 and 66 cells are laid out. The 9 cells past
// the end of the list are padded with empty labels.
int rowcount   =row+2;

int buttoncount=buttonlist.size();
 
// Mindegyik gomb a legnagyobb szélességet kapja
int w=0;
Dimension d ;
// The first pass finds the widest preferred width.
for ( index=0; index<buttoncount; index++ ) {
  JButton button=(JButton) buttonlist.get(index);
  d=button.getPreferredSize();
  w=Math.max(w,d.width);
}
// The second pass gives that width to every button while keeping its own height, so the grid
// columns line up.
for ( index=0; index<buttoncount; index++ ) {
  JButton button=(JButton) buttonlist.get(index);
  d=button.getPreferredSize();
  d.width=w;
  button.setPreferredSize(d); button.setSize(d);
}

RowPanel rowpanel=GUI_.CreateRowPanelMiddleGap();
JPanel linepanel=null;

index=0;
// Here column counts grid rows, and index walks buttonlist across all cells, three per row.
for (column =0; column< rowcount; column++ ) {
  linepanel= GUI_.CreateLinePanelNarrowGap();
  for (col =0; col< columncount; col++ ) {
    try {
      JButton button=(JButton) buttonlist.get(index);
      linepanel.add(button);
    } catch (IndexOutOfBoundsException e) {
      // Cells past the end of the list are filled by catching the exception from ArrayList.get.
      linepanel.add( new JLabel() );
    }
    index++;
  }
  rowpanel.addLeft( linepanel );
}

JPanel buttonpanel=new ButtonPanel();

JButton enableallbutton=new Button();
// This button and the next one enable or disable every exhibited button, so their disabled icons
// can be compared.
enableallbutton.setText(ass.translateIt("engedélyezés"));
enableallbutton.addActionListener(
     new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         int count=buttonlist.size();
         JButton button;
         for ( int idx=0; idx<count; idx++ ) {
            button=(JButton) buttonlist.get(idx);
            button.setEnabled(true);
         }
       }
     }
);
buttonpanel.add(enableallbutton);

JButton disableallbutton=new Button();
disableallbutton.setText(ass.translateIt("tiltás"));
disableallbutton.addActionListener(
     new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         int count=buttonlist.size();
         JButton button;
         for ( int idx=0; idx<count; idx++ ) {
            button=(JButton) buttonlist.get(idx);
            button.setEnabled(false);
         }
       }
     }
);
buttonpanel.add(disableallbutton);

// The title label shows the current format, and the change button offers the other one.
final JLabel titlelabel=new JLabel();
JPanel titlepanel=new JPanel( new FlowLayout());
titlepanel.add(titlelabel);

final JButton changebutton=new Button();

if ( PREFER_PNG ) {
  titlelabel.setText("PNG");
  changebutton.setText("GIF");
} else {
  titlelabel.setText("GIF");
  changebutton.setText("PNG");
}


changebutton.addActionListener(
 new ActionListener() {
  public void actionPerformed(ActionEvent e) {
    StringBuffer sb=new StringBuffer();
    // This flips the static flag for the whole application, not just this panel. Every later
    // CreateButton, MakeButton and GetIconFileName call uses the new preference.
    PREFER_PNG=!PREFER_PNG ;

    if ( PREFER_PNG ) {
      titlelabel.setText("PNG");
      changebutton.setText("GIF");
    } else {
      titlelabel.setText("GIF");
      changebutton.setText("PNG");
    }


    int count=buttonlist.size();
    JButton button;
    for ( int idx=0; idx<count; idx++ ) {
      button=(JButton) buttonlist.get(idx);

      int id=((Integer) buttonidlist.get(idx)).intValue();
      // A throwaway button is built for each id only to copy its three icons, nulls included, onto
      // the displayed button. The text set earlier is kept, and the tooltip is refreshed with the
      // newly chosen resource name.
      Button dummybutton=CreateButton( id, app,"","","");

      button.setIcon(dummybutton.getIcon());
      button.setDisabledIcon(dummybutton.getDisabledIcon());
      button.setRolloverIcon(dummybutton.getRolloverIcon());

      sb.setLength(0); sb.append(dummybutton.getNormalIconResourceName() ).append("   [").append(id).append("]");
      button.setToolTipText( sb.toString() );
    }
  }
 }
);
buttonpanel.add(changebutton);


// The format title sits on top, the icon grid in the center, and the enable, disable and toggle
// buttons at the bottom.
mainpanel.add(titlepanel,"North");
mainpanel.add(rowpanel,"Center");
mainpanel.add(buttonpanel,"South");

return mainpanel;
}



}
