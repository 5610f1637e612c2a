package telvilia.dat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;

import telvilia.ext.Activable;
import telvilia.ext.client.AppAssistant;
import telvilia.gui.GUI_;
import telvilia.gui.HeaderPanel;
import telvilia.gui.InputField;
import telvilia.gui.InputTextField;
import telvilia.gui.SearchPanel;
import telvilia.gui.TabPanel;
import telvilia.sql.SqlException;
import telvilia.sql.SqlUtils;
import telvilia.sql.User;
import telvilia.sql.VisualField;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/** Itt fogjuk felvinni a schemafa egyes rétegeit. */
public class SchemaManager
     implements Activable, ActionListener, PropertyChangeListener
{
    // a FlipFlop állapot lehetséges értékei
    final static int NONE=0;
    final static int FLIP=1;
    final static int FLOP=2;
    final static int BUSY=3;

    // modul, mely a különböző réteg (layer) konstrukciójában szükséges
    public SchemaHelper Helper;

    // mezők, melyek a GUI ablakakból jönnek át
    protected ToolBar SchemaToolBar;
    protected HeaderPanel SchemaHeader;
    protected JButton ShowOrHide;
    protected JComponent ParentComponent;

    // mutatja, hogy be/ki van kapcsolva a MdI ablak
    protected boolean IsActive;

    // ez a schema aktuális layere
    public String ActualObjectName;
    // a kiinduló layer
    public String HomeObjectName;

    // rétegkezelők, objektumnév szerint rendezve
    protected SortedMap LayerManagers;
    // a flip során elhagyott rétegek nevei
    protected Stack LayerStack;
    // flip adatai, kulcs: "LayerName#DoubleField", "LayerName#InputTextField",
    // "LayerName#ObjectName"
    private Hashtable FlipData;
    // az aktuális állapot: NONE, FLIP, FLOP vagy BUSY
    private int FlipFlop;

    // left tab panel, az utolsó fül címét állítjuk
    protected TabPanel LeftTabPanel;

    // flag, ami megmondja, hogy a schema toolbar
    // a konstruáláskor rejtett volt-e
    protected boolean IsSchemaToolbarHidden;

    /** Konstruktor.
    @param schemahelper a séma konstruktor modul
    @param toolbar a schema toolbar
    @param header a schema header komponense
    @param parentcomponent a szülő komponens
    @param showorhidebutton a megjelenítő/elrejtő gomb */
    public SchemaManager( SchemaHelper schemahelper, ToolBar toolbar,
            HeaderPanel header, JComponent parentcomponent,
            JButton showorhidebutton )
    {
        Helper = schemahelper;
        HomeObjectName = new String( Helper.ObjectName );
	    ActualObjectName = new String( Helper.ObjectName );
        LayerManagers =  new TreeMap();
        SchemaToolBar = toolbar;
        SchemaHeader = header;
        ParentComponent = parentcomponent;
        LayerStack = new Stack();
        FlipData = new Hashtable();
        FlipFlop = NONE;
        ShowOrHide = showorhidebutton;
        IsSchemaToolbarHidden = false;
        if (!SchemaToolBar.isVisible()) {
            IsSchemaToolbarHidden = true;
        }

        // a toolbar gombjainak eseményeit itt kezeljük
        SchemaToolBar.Previous.addActionListener( this );
        SchemaToolBar.Home.addActionListener( this );
        SchemaToolBar.Envir.addActionListener( this );
        SchemaToolBar.DupExam.addActionListener( this );
        SchemaToolBar.Choose.addActionListener( this );

        SchemaToolBar.setVisible( false );
        SchemaHeader.setVisible( false );

        refreshView();
    }

    /** Elkészíti (vagy újrainicializálja) a réteg kezelőjét
        a kereső- és adatpanellel. */
    private String createLayer( String layerobjectname )
            throws Exception
    {
        ActualObjectName = layerobjectname;

        // keresőpanel :
	    SearchPanel search = Helper.createSearchPanel( ActualObjectName );
        // adatpanel és Input Manager :
        DataOnPanel data = Helper.createDataOnPanel( ActualObjectName, this );

        // layer konstruálása
        LayerManager layermanager = (LayerManager)LayerManagers.get( ActualObjectName );
        if (layermanager==null) { // ha nem létező réteg
            layermanager = new LayerManager( ActualObjectName, search, data );
            layermanager.confideSchemaData( SchemaToolBar, SchemaHeader, this );
            LayerManagers.put( ActualObjectName, layermanager );
            layermanager.initLayer( false, false );
            refreshView();
            // initLayer után indul a keresés
            search.doSearch();
        }
        else {
            layermanager.reinitLayer();
        }
        actualize();
        // visszaadja a layer rövid címét
        return layermanager.getDescText();
    }

    /** A séma rétegeinek megjelenítése (show és elrejtése hide)
        a showLayer/hideLayer metódusok segítségével. */
    public String showLayer( String layerobjectname ) throws Exception {
        ActualObjectName = layerobjectname;

        // keresőpanel :
	    SearchPanel search = Helper.showSearchPanel( ActualObjectName );
        // adatpanel és Input Manager :
        DataOnPanel data = Helper.showDataOnPanel( ActualObjectName, this );

        // layer konstruálása
        LayerManager layermanager = (LayerManager)LayerManagers.get( ActualObjectName );
        if (layermanager==null) { // ha nem létező réteg
            layermanager = new LayerManager( ActualObjectName, search, data );
            layermanager.confideSchemaData( SchemaToolBar, SchemaHeader, this );
            LayerManagers.put( ActualObjectName, layermanager );
            layermanager.initLayer( true, true );
            refreshView();
            // initLayer után indul a keresés
            search.doSearch();
        }
        else {
            layermanager.reinitLayer();
        }
        actualize();
        // visszaadja a layer rövid címét
        return layermanager.getDescText();
    }

    public void hideLayer() throws Exception {
        hideLayer( ActualObjectName );
    }

    public void hideLayer( String layerobjectname ) throws Exception {
        LayerManager layermanager = (LayerManager)LayerManagers.get( layerobjectname );
        layermanager.hideLayer();
    }

    /** Sokszor kell a ParentComponent-nél a refresh(). */
    public void refreshView() {
        ParentComponent.revalidate();
        ParentComponent.repaint();
    }

    /** Aktiválás : megjelenítjük az aktuális réteget. */
    public void activate() throws Exception {
        showLayer( ActualObjectName );
        IsActive = true;
    }

    public void passivate() throws Exception {
        try { hideLayer( ActualObjectName ); } catch(Exception e) {}
        IsActive = false;
    }

    /** Reset: passziválja a schemát. */
    public void reset() throws Exception {
        passivate();
    }

    public boolean isActive() { return IsActive; }

    /** A toolbar gombjainak állapotát igazítja a veremhez
        és a fókuszban lévő mezőhöz. */
    void actualize() {
        if ( LayerStack.size()==0 ) {
            SchemaToolBar.Previous.setEnabled( false );
            SchemaToolBar.Home.setEnabled( false );
        }
        else {
            SchemaToolBar.Previous.setEnabled( true );
            SchemaToolBar.Home.setEnabled( true );
            if( FlipFlop==NONE ) {
                SchemaToolBar.Previous.setEnabled( false );
                SchemaToolBar.Home.setEnabled( false );
            }
        }

        DataOnPanel dataon = layerManager().DataOn;
        if ( UTIL_.Empty( dataon.getDataPanel().getFocusedFieldName() ) ) {
            SchemaToolBar.Envir.setEnabled( false );
            SchemaToolBar.DupExam.setEnabled( false );
            SchemaToolBar.Choose.setEnabled( false );
        }
        else {
            SchemaToolBar.Envir.setEnabled( true );
            SchemaToolBar.DupExam.setEnabled( true );
            SchemaToolBar.Choose.setEnabled( true );
        }
    }

    /** meg kellene adni, hogy melyik rétegből milyen mezőről
         van éppen szó */
    void actualize( String fqfieldname, InputManager im ) {
        actualize();

        // mező és InputManager nélkül nincs további teendő
        if ( UTIL_.Empty( fqfieldname ) || im==null ) { return; }

        im.getAssistant();

        InputField infi = im.getInputField( fqfieldname );
        boolean iseditablestate = infi.isEditableState();
        if (iseditablestate) {
            if ( im.isRelatedField( fqfieldname ) ) {
                SchemaToolBar.Envir.setEnabled( false );
                SchemaToolBar.DupExam.setEnabled( false );
                SchemaToolBar.Choose.setEnabled( infi.isEditableState() );
            }
            else {
                SchemaToolBar.Envir.setEnabled( true );
                SchemaToolBar.DupExam.setEnabled( true );
                SchemaToolBar.Choose.setEnabled( false );
            }
        }
        else {
            SchemaToolBar.Envir.setEnabled( false );
            SchemaToolBar.DupExam.setEnabled( false );
            SchemaToolBar.Choose.setEnabled( false );
            // nem szerkeszthető, nem hivatkozó mezők esete ...
            if( !im.isRelatedField( fqfieldname ) ) {
                SchemaToolBar.Envir.setEnabled( true );
                SchemaToolBar.DupExam.setEnabled( true );
            }
        }

        if (FlipFlop==FLIP) {
            String s = previousLayerName() + "#";
            infi = (InputField)FlipData.get( s+"InputTextField" );
            boolean autoend = false;
            // másik, de azonos táblájú mezőre lépve a flip automatikusan lezárul
            if ( !infi.getName().equals( fqfieldname ) ) {
                String tablename1 = SqlUtils.TableNameOf( infi.getName() );
                String tablename2 = SqlUtils.TableNameOf( fqfieldname );
                if ( tablename1.equals( tablename2 ) ) { autoend = true; }
            }

            if ( autoend ) {
                try{
                    setFlipFlop(BUSY);
                    previous();
                }
                catch( Exception e ) {
                    Helper.App.getAssistant().errorWindow( ParentComponent, e );
                }
            }
        }
    }

    /** Az aktuális réteg kezelője. */
    LayerManager layerManager() {
        LayerManager layermanager = (LayerManager)LayerManagers.get( ActualObjectName );
        return layermanager;
    }

    LayerManager layerManager( String layername ) {
        LayerManager layermanager = (LayerManager)LayerManagers.get( layername );
        return layermanager;
    }

    /** Visszaadja a verem csúcsán lévő előző layer nevét.
        Ha a verem üres, akkor üres stringet. */
    String previousLayerName() {
        String retval = new String( );
        if ( LayerStack.size()>0 ) {    retval = (String)LayerStack.peek();    }
        return retval;
    }

    /** A toolbar gombjainak eseményeit kezeli. */
    public void actionPerformed( ActionEvent e ) {
        String s = e.getActionCommand();
        try {
            if (s.equals( "previous" )) {
                previous();
            }
            else if (s.equals( "home" )) {
                home();
            }
            else if (s.equals( "envir" )) {
                envir();
            }
            else if (s.equals( "dupexam" )) {
                dupexam();
            }
            else if (s.equals( "choose" )) {
                choose();
            }
        }
        catch( Exception exc ) {
            Helper.App.getAssistant().errorWindow( ParentComponent, exc);
        }
    }

    /** Környezet-vizsgálat gomb eljárása : nem hivatkozó mezőnél
        a mező értékének környezetét kérdezi le. */
    private void envir()
        throws Exception
    {
        InputManager im = layerManager().DataOn.getInputManager();
        String fqfieldname = layerManager().DataOn.getDataPanel().getFocusedFieldName();
        InputField infi = im.getInputField( fqfieldname );
        String fieldvalue = infi.getTheText( );
        boolean isrelated = im.isRelatedField( fqfieldname );
        if ( fqfieldname.indexOf( "__" ) != -1 ) {
            isrelated = true;
            fqfieldname = UTIL_Text.Replace( fqfieldname, "__", "" );
        }

        // ha a fieldname nem hivatkozás
        if ( !isrelated ) {
            VisualField vifi = im.getVisualField( fqfieldname );
            Object args[] = { vifi.ForDesc, fieldvalue };
            Helper.App.getAssistant().waitMessage( "{0}={1} környezete ...", 20, args );

            // az adatpanel maga is kezelheti a lekérdezést
            if ( im.getDataPanel().handleShowEnvirOfData( fqfieldname, fieldvalue ) ) {
                return;
            }

            SearchPanel search = layerManager().Search;
            String idvalue = new String();
            String namevalue = new String();
            // a uniqid, uniqname értékét is átadjuk, ha van
            try {
                String uniqidname = im.DBOModel.getNameOfUniqIDField();
                InputField uniqidfield = im.getInputField( uniqidname );
                idvalue = uniqidfield.getTheText();
                String uniqnamename = im.DBOModel.getNameOfUniqNameField();
                InputField uniqnamefield = im.getInputField( uniqnamename );
                namevalue = uniqnamefield.getTheText();
            }
            catch( Exception e ) { ; }

            search.showEnvirOfData( fqfieldname, fieldvalue, idvalue, namevalue );
        }
    }


    /** Duplikáció-vizsgálat gomb eljárása. */
    private void dupexam() {
        InputManager im = layerManager().DataOn.getInputManager();
        String fqfieldname = layerManager().DataOn.getDataPanel().getFocusedFieldName();
        InputField infi = im.getInputField( fqfieldname );
        String fieldvalue = infi.getTheText( );
        boolean isrelated = im.isRelatedField( fqfieldname );
        if ( fqfieldname.indexOf( "__" ) != -1 ) {
            isrelated = true;
            fqfieldname = UTIL_Text.Replace( fqfieldname, "__", "" );
        }

        // ha a fieldname nem hivatkozás
        if ( !isrelated ) {
            try {
                VisualField vifi = im.getVisualField( fqfieldname );
                Object args[] = { vifi.ForDesc, fieldvalue };
                Helper.App.getAssistant().waitMessage( "{0}={1} duplikáció vizsgálat ...", 20, args );
            }
            catch( SqlException sqe ) {
                Helper.App.getAssistant().errorWindow(ParentComponent, sqe);
            }

            // az adatpanel maga is kezelheti a vizsgálatot
            if ( im.getDataPanel().handleShowDupOfData( fqfieldname, fieldvalue ) ) { return; }

            SearchPanel search = layerManager().Search;
            String idvalue = new String( );
            String namevalue = new String( );
            // a uniqid, uniqname értékét is átadjuk, ha van
            try {
                String uniqidname = im.DBOModel.getNameOfUniqIDField();
                InputField uniqidfield = im.getInputField( uniqidname );
                idvalue = uniqidfield.getTheText();
                String uniqnamename = im.DBOModel.getNameOfUniqNameField();
                InputField uniqnamefield = im.getInputField( uniqnamename );
                namevalue = uniqnamefield.getTheText();
            }
            catch( Exception e ) { ; }

            search.showDupOfData( fqfieldname, fieldvalue, idvalue, namevalue, null );
        }
    }


    /** Kiválasztás gomb eljárása : hivatkozó mezőnél elindítja a flipet. */
    private void choose()
            throws Exception
    {
        InputManager im = layerManager().DataOn.getInputManager();
        String fqfieldname = layerManager().DataOn.getDataPanel().getFocusedFieldName();
        InputField infi = im.getInputField( fqfieldname );
        String fieldvalue = infi.getTheText( );
        boolean isrelated = im.isRelatedField( fqfieldname );
        if ( fqfieldname.indexOf( "__" ) != -1 ) {
            isrelated = true;
            fqfieldname = UTIL_Text.Replace( fqfieldname, "__", "" );
        }

        // ha a fieldname hivatkozás
        if ( isrelated ) {
            VisualField vifi = im.getVisualField( fqfieldname );
            Object args[] = { vifi.ForDesc, fieldvalue };
            Helper.App.getAssistant().waitMessage( "{0}={1} választás nyilvántartásból ...", 20, args );

            flipStart( fqfieldname,
                layerManager().DataOn.getDataPanel().getFocusedFieldName() );
        }
    }

    /** FLIP kezdete hivatkozó (kód-név) mezőből.

    @param codefieldname a hivatkozási mező neve, ahol léptünk
    @param fieldname a mező, ahol ez történt (néha Name-hivatkozó) */
    private void flipStart( String codefieldname, String fieldname )
    {
        InputManager im = layerManager().DataOn.getInputManager();
        AppAssistant ass = im.getAssistant();

        try {
            setFlipFlop(BUSY);
            ass.setWaitCursor();

            DoubleField doublefield = (DoubleField)im.RelatedCodeFieldsMap.get( codefieldname );
            String objectname = doublefield.CodeDBField.OtherTable;
            String name = doublefield.NameInputField.getTheText();
            String code = doublefield.CodeInputField.getTheText();
            // a hivatkozott tábla keresési feltételében
            // a bejelentkezett felhasználó adatai behelyettesítődnek
            String whereclauseinothertable =
                UTIL_Text.Replace( doublefield.CodeDBField.WhereClauseInOtherTable,
                    "@@LoginUserCode@@", "" + Helper.App.getLoginUserCode() );
            whereclauseinothertable = UTIL_Text.Replace( whereclauseinothertable,
                    "@@LoginUserName@@", "'" + String.valueOf( Helper.App.getLoginUserName() ).replace( "'", "''" ) + "'" );
            whereclauseinothertable = UTIL_Text.Replace( whereclauseinothertable,
                    "@@LoginUserGroupIDs@@", Helper.U.getGroupIDs() );

            InputTextField infi;
            boolean isname;
            if ( codefieldname.equals( fieldname ) ) {
                infi = doublefield.CodeInputField;
                isname = false;
            }
            else {
                infi = doublefield.NameInputField;
                isname = true;
            }
            // a flipet indító mező kiemelése
            infi.enableDefaultColors( false );
            infi.setForeground( GUI_.FG_FLIP_STARTED );
            infi.setBackground( GUI_.BG_FLIP_STARTED );

            // az elhagyott réteg a verembe kerül
            String previouslayername = ActualObjectName;
            hideLayer(); LayerStack.push( new String( ActualObjectName ) );

            String header = SchemaHeader.getText( );
            boolean toolbarvisible = SchemaToolBar.isVisible();
            // visszaadja a layer rövid címét
            String layerdescription = createLayer( objectname );
            setLastLeftTabTitle( layerdescription );

	        SearchPanel search =
	            Helper.showSearchPanel( objectname );
            layerManager(objectname).IsSearchVisible = true;
            search.setSecondary( true );
	        search.secondaryInit( isname, name, code, whereclauseinothertable );

            SchemaHeader.setText( header );
            SchemaToolBar.setVisible( toolbarvisible );

            setFlipFlop(FLIP);

            // a visszatéréshez szükséges adatok
                FlipData.put( previouslayername + "#DoubleField",
                    doublefield );
                FlipData.put( previouslayername + "#InputTextField",
                    infi );
                FlipData.put( previouslayername + "#ObjectName",
                    objectname );

            actualize();
        }
        catch( Exception e ) {
            Helper.App.getAssistant().errorWindow(ParentComponent, e);
        }
        finally {
            ass.setNormalCursor();
        }
    }

    /** FLIP kezdete : nem hivatkozó mezőknél is.

    @param datapanel a flipet indító adatpanel
    @param inputfield a mező, ahol ez történt
    @param searchpanel a megjelenő keresőpanel
    @param objectname a keresett objektum neve */
    public void flipStart( DataPanel datapanel, InputField inputfield, SearchPanel searchpanel, String objectname )
    {

        try {
            InputField infi = inputfield;
            SearchPanel search = searchpanel;

            setFlipFlop(BUSY);

            infi.enableDefaultColors( false );
            infi.setForeground( GUI_.FG_FLIP_STARTED );
            infi.setBackground( GUI_.BG_FLIP_STARTED );

            // az elhagyott réteg a verembe kerül
            String previouslayername = ActualObjectName;
            hideLayer(); LayerStack.push( new String( ActualObjectName ) );

            // a keresőpanel rövid címe
            String layerdescription = search.getDescText();
            setLastLeftTabTitle( layerdescription );

            String header = SchemaHeader.getText( );
            boolean toolbarvisible = SchemaToolBar.isVisible();
            layerManager(objectname).IsSearchVisible = true;
            search.setSecondary( true );

            SchemaHeader.setText( header );
            SchemaToolBar.setVisible( toolbarvisible );

            setFlipFlop(FLIP);

            // a visszatéréshez szükséges adatok
                FlipData.put( previouslayername + "#DoubleField",
                    datapanel );
                FlipData.put( previouslayername + "#InputTextField",
                    infi );
                FlipData.put( previouslayername + "#ObjectName",
                    objectname );

            actualize();
        }
        catch( Exception e ) {
            Helper.App.getAssistant().errorWindow(ParentComponent, e);
        }
    }

    /** FLIP vége : visszatérés az előző rétegre, a kiválasztott
        uniqid/uniqname átadásával. */
    void flipEnd( String objectname, Object uniqid, String uniqname )
    {
        try {
            setFlipFlop(BUSY);

            SearchPanel search = Helper.showSearchPanel( objectname );
            search.setSecondary( false );

            String s = previousLayerName() + "#";
            InputField infi = (InputField)FlipData.get( s+"InputTextField" );

            // vissza kell állítanunk az eredeti színeket
            infi.enableDefaultColors( true );

            if ( uniqid!=null || uniqname!=null ) { infi.requestFocus(); }
            if ( LayerManagers.get( objectname )!=null )
                { hideLayer( objectname ); }

            String actualobjectname = (String) LayerStack.pop();
            String layerdescription = showLayer( actualobjectname );
            setLastLeftTabTitle( layerdescription );

            Object df = FlipData.get( s+"DoubleField" );
            if ( df!=null && df instanceof DoubleField ) {
                DoubleField doublefield = (DoubleField)FlipData.get( s+"DoubleField" );
                    if ( uniqname!=null ) { doublefield.NameInputField.setText( uniqname ); }
                    if ( uniqid!=null ) { doublefield.CodeInputField.setText( uniqid.toString() ); }
            }
            if( LayerStack.size()==0 ) { setFlipFlop(NONE); }
            else { setFlipFlop(FLOP); }

            FlipData.remove( s+"DoubleField" );
            FlipData.remove( s+"InputTextField" );
            FlipData.remove( s+"ObjectName" );
            // az adatpanelből indított flip végéről értesítjük a panelt
            if ( df!=null && df instanceof DataPanel ) {
                DataPanel datapanel = (DataPanel)df;
                datapanel.noticeEndFlip();
            }

        actualize();
        }
        catch( Exception e ) {
            Helper.App.getAssistant().errorWindow(ParentComponent, e);
        }
    }

    /** FLOP kezdete : a megadott rétegen elindítja a műveletet.

    @param opertype 0=view, 1=new, 2=sameas, 3=modify, 4=delete */
    void flopStart( String objectname, Object uniqid, String uniqname, int opertype )
    {
        try {
            setFlipFlop(BUSY);

            LayerManager layermgr = layerManager( objectname );

            showLayer( layermgr.ObjectName );
            setFlipFlop(FLOP);
            layermgr.GoingOnAction = opertype;

	    switch( opertype ) {
            case 0 :
                layermgr.startView( uniqid, uniqname );
                break;
            case 1 :
                layermgr.startNew( uniqid, uniqname );
                break;
            case 2 :
                layermgr.startSameas( uniqid, uniqname );
                break;
            case 3 :
                layermgr.startModify( uniqid, uniqname );
                break;
            case 4 :
                layermgr.startDelete( uniqid, uniqname );
                break;
            default :
                break;
            }
        }
        catch( Exception e ) { Helper.App.getAssistant().errorWindow(ParentComponent, e); }
    }

    /** FLOP vége a folyamatban lévő művelet megszakításával.
    @param why a kiváltó ok (pl. previous) */
    void flopEnd( String why )
    {
        layerManager().CancelButton_actionPerformed( null );
        flopEnd();
    }

    /** FLOP vége : visszatérés a flip állapotba. */
    void flopEnd()
    {
        try {
            setFlipFlop(BUSY);

            String fliplayername = ActualObjectName;
            hideLayer();

            showLayer( previousLayerName() );
	        Helper.showSearchPanel( fliplayername );

            setFlipFlop(FLIP);
        }
        catch( Exception e ) { Helper.App.getAssistant().errorWindow(ParentComponent, e); }
    }

    /** Művelet után ellenőrzi, hogy flip vagy flop van-e folyamatban. */
    void afterOperation( LayerManager layermgr )
    {
        try {
                // ha a művelet az előző rétegen történt, lezárjuk a flopot/flipet
                if( layermgr.ObjectName.equals( previousLayerName() ) ) {
                    if (FlipFlop==FLOP) {
                        flopEnd();
                    }
                    else if (FlipFlop==FLIP) {
                        previous();
                    }
                }
        }
        catch( Exception e ) { Helper.App.getAssistant().errorWindow(ParentComponent, e); }
    }


    /** Visszalépés : kezeli a helyzetet. */
    private void previous()
            throws Exception
    {
        if (FlipFlop==FLOP) { flopEnd("previous"); }

            // a megelőző réteg megkeresése, ahová vissza kell mennünk
            if ( FlipData.size()>0 ) {
                String key = previousLayerName()+"#"+"ObjectName";
                String objectname = (String)FlipData.get( key );
                flipEnd( objectname, null, null );
            }

       actualize();
    }

    /** Haza lépés : kezeli a helyzetet. */
    private void home()
            throws Exception
    {
            // a megelőző rétegek megkeresése, ahová vissza kell mennünk
            for ( int i=LayerStack.size(); i>0 && FlipData.size()>0; i-- ) {
                if (FlipFlop==FLOP) { flopEnd("previous"); }
                String key = previousLayerName()+"#"+"ObjectName";
                String objectname = (String)FlipData.get( key );
                flipEnd( objectname, null, null );
            }

        showLayer( HomeObjectName );

        LayerStack = new Stack();
        FlipData = new Hashtable();
        actualize();
    }

    // Kifelé listening
    // ================

    /** Menü-fül-váltási eseményeket továbbítjuk az adatpanelnek. */
    public void propertyChange( PropertyChangeEvent evt ) {
        if ( evt.getPropertyName().equals( "MenuManagerTabChangedProperty" ) ) {
            try {
                int oldindex = ((Integer)evt.getOldValue()).intValue();
                int newindex = ((Integer)evt.getNewValue()).intValue();
                layerManager().DataOn.DataPanel.tabChangedInMenuManager( oldindex, newindex );
            }
            catch( Throwable t ) { UTIL_.RunExcOrErr( t ); }
        }
    }

    private void setFlipFlop( int flipflop )
    {
        FlipFlop = flipflop;
    }

    private String flipFlopString(int flipflop) {
        String s = "";
        if (flipflop==NONE) { s="NONE"; }
        else if (flipflop==BUSY) { s="BUSY"; }
        else if (flipflop==FLIP) { s="FLIP"; }
        else if (flipflop==FLOP) { s="FLOP"; }
        return s;
    }

    // setterek/getterek
    // =================

    public void setLeftTabPanel( TabPanel tabpanel ) { LeftTabPanel = tabpanel; }
    public TabPanel getLeftTabPanel() { return LeftTabPanel; }
    /** Beállítja a LeftTabPanel utolsó fülének címét. */
    public void setLastLeftTabTitle( String title ) {
        try {
            if (LeftTabPanel!=null) {
                LeftTabPanel.setTitleAt( LeftTabPanel.getTabCount()-1, title );
            }
        }
        catch( Exception e ) { ; }
    }

    public User getUser() {
        return Helper.U;
    }

}
