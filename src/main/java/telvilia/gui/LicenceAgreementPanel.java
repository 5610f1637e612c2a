/*
 * Builds a licence agreement screen: a header with an optional logo, the product name and a
 * translated title, the licence body in a scrolling text area or an HtmlPanel, and a bottom row
 * with a language combo box and accept and quit buttons. Each language code is paired by index
 * with a licence resource file, and the combo box's selected index picks the file that
 * reLoadLicenceText reads from the class path as UTF-8. Picking another language changes the
 * assistant's locale, retranslates titles, button texts and accessibility data, then reloads the
 * licence. The nested LanguagesCombo builds flag-and-name labels, and LanguagesComboRenderer
 * paints those labels as they are.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import telvilia.ext.LingualTranslatorSupport;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;

/**
An implementation of a licence agreement panel: it shows the product name
and optional logo, the licence text (plain or HTML) in the selected language,
a language chooser and accept/quit buttons.
*/
public class LicenceAgreementPanel extends JPanel
    implements LanguageChangerComponent, LanguageDependentComponent
    {
    /**
    A reference to the assistant of the client.
    */
    protected AppAssistant Ass;
    /**
    The name of the product/application the licence of which should
    be displayed, e.g. "WidgetPrinter version 2.0" or just "WidgetPrinter"...
    */
    protected String ProductName;
    /**
    An optional visual component for the logo of the product,
    which could indicate the version of the product as well.
    This parameter is optional, so it can be null.
    */
    protected Component ProductLogo;
    /**
    An array of ISO 639 Alpha-2 or alpha-3 language codes,
    such as "en" or "eng", "hu" or "hun", etc.
    */
    protected String[] LanguageCodes;
    /**
    An array of the file names of the licence contracts of the product,
    indexed by the LanguageCodes' indices (e.g. LanguageCodes[2] is
    "hu", so LicenceTextFileNames[2] file should contain the
    Hungarian version of the licence contract...).
    */
    protected String[] LicenceTextFileNames;
    //
    /**
    The area which displays the text of the licence contract.
    */
    protected JTextArea LicenceTextArea;
    /**
    The area which displays the HTML text of the html licence contract...
    */
    protected HtmlPanel LicenceHtmlPanel;
    /**
    The button which the client should choose to accept the licence agreement.
    */
    public JButton OkButton;
    /**
    The button which the client should choose not to accept the licence agreement.
    */
    public JButton CancelButton;
    /**
    The language/locale chooser component which should be interacted with.
    */
    public LanguagesCombo LanguageChooser;
    /**
    A translatable label which displays the translation of <B>Licenc szerz&#337;d&eacute;s</B>.
    */
    protected JLabel LicenceLabel;
    /**
    The default full constructor, which just calls the other full constructor with
    the size-percent auxilary parameters set to 50-50.
    @param ass A reference to the assistant of the client.
    @param productname The name of the product to which this licence agreement panel should belong to, e.g. "Cute Printer version 2.1".
    @param productlogo An optional visual component for the logo of the product, which could indicate the version of the product as well.
    @param languagecodes The list of language codes for which translated licence contracts are provided, e.g. "hu", "en", etc.
    @param licencetextfilenames The list of file names of the licence contracts, indexed by the languagecodes indices...
    @see #LicenceAgreementPanel(AppAssistant, String, Component, String[], String[], int, int)
    */
    public LicenceAgreementPanel(AppAssistant ass, String productname, Component productlogo, String[] languagecodes, String[] licencetextfilenames)
        {
        // The two 50 values are forwarded as the width and height percents that initGUI passes to
        // GUI_.CreateScrollPane for the plain-text area.
        this(ass, productname, productlogo, languagecodes, licencetextfilenames, 50, 50);
        }
    /**
    The full constructor, which just calls the (most) other full constructor with
    the isHTML auxilary parameter set to false.
    @param ass A reference to the assistant of the client.
    @param productname The name of the product to which this licence agreement panel should belong to, e.g. "Cute Printer version 2.1".
    @param productlogo An optional visual component for the logo of the product, which could indicate the version of the product as well.
    @param languagecodes The list of language codes for which translated licence contracts are provided, e.g. "hu", "en", etc.
    @param licencetextfilenames The list of file names of the licence contracts, indexed by the languagecodes indices...
    @param widthpercent The width percentage to use at the creation of the licence text area.
    @param heightpercent The height percentage to use at the creation of the licence text area.
    @see #LicenceAgreementPanel(AppAssistant, String, Component, String[], String[], int, int, boolean)
    */
    public LicenceAgreementPanel(AppAssistant ass, String productname, Component productlogo,
        String[] languagecodes, String[] licencetextfilenames, int widthpercent, int heightpercent)
        {
        // ishtml false selects the plain JTextArea path in initGUI; the percents are used only on
        // that path.
        this(ass, productname, productlogo, languagecodes, licencetextfilenames, widthpercent, heightpercent, false);
        }
    /**
    The most full constructor, which actually instantiates this class.
    @param ass A reference to the assistant of the client.
    @param productname The name of the product to which this licence agreement panel should belong to, e.g. "Cute Printer version 2.1".
    @param productlogo An optional visual component for the logo of the product, which could indicate the version of the product as well.
    @param languagecodes The list of language codes for which translated licence contracts are provided, e.g. "hu", "en", etc.
    @param licencetextfilenames The list of file names of the licence contracts, indexed by the languagecodes indices...
    @param widthpercent The width percentage to use at the creation of the licence text area (ignored if ishtml is set to true; if either percent is 0, the text area fills the panel).
    @param heightpercent The height percentage to use at the creation of the licence text area (ignored if ishtml is set to true; if either percent is 0, the text area fills the panel).
    @param ishtml If this parameter is set to true, then the licence is rendered as HTML in a panel filling the center of this panel.
    */
    public LicenceAgreementPanel(AppAssistant ass, String productname, Component productlogo,
        String[] languagecodes, String[] licencetextfilenames, int widthpercent, int heightpercent, boolean ishtml)
        {
        // The BorderLayout set here is replaced by an equal one inside initGUI, so the final
        // layout is decided there.
        super(new BorderLayout());
        //
        Ass = ass;
        //
        ProductName = productname;
        // May be null; initGUI then adds no logo to the header.
        ProductLogo = productlogo;
        LanguageCodes = languagecodes;
        // The two arrays are read in parallel by index, so LicenceTextFileNames needs an entry for
        // every code. initGUI is called only after all fields are assigned, because it reads them
        // to build the combo box and header.
        LicenceTextFileNames = licencetextfilenames;
        //
        initGUI(widthpercent, heightpercent, ishtml);
        }
    /**
     * Builds the layout once per instance. It loads the licence for the initially selected
     * language before attaching the combo listener, so the selection LanguagesCombo makes while it
     * is being built never calls languageSelected.
     */
    protected void initGUI(int widthpercent, int heightpercent, boolean ishtml)
        {
        // A throwaway label supplies the look-and-feel default font the title fonts derive from;
        // for example, a 12-point default gives 16-point bold for the product name and 14-point
        // bold for the licence title.
        JLabel label = new JLabel();
        Font oldfont = label.getFont();
        Font boldbigfont = new Font(oldfont.getName(), Font.BOLD, oldfont.getSize() + 4);
        Font boldmiddlefont = new Font(oldfont.getName(), Font.BOLD, oldfont.getSize() + 2);
        // A fixed-width font keeps the columns of a plain-text licence aligned in the text area.
        Font monospacedfont = new Font("MonoSpaced", Font.PLAIN, 12);
        //
        JLabel productnamelabel = new JLabel(ProductName);
        productnamelabel.setFont(boldbigfont);
        productnamelabel.setHorizontalTextPosition(SwingConstants.CENTER);
        productnamelabel.setVerticalTextPosition(SwingConstants.CENTER);
        JPanel productnameholder = new JPanel(new FlowLayout());
        productnameholder.add(productnamelabel);
        //
        LicenceLabel = new JLabel(Ass.translateIt("Licenc szerz\u0151d\u00e9s"));
        LicenceLabel.setFont(boldmiddlefont);
        LicenceLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        LicenceLabel.setVerticalTextPosition(SwingConstants.CENTER);
        JPanel licencelabelholder = new JPanel(new FlowLayout());
        licencelabelholder.add(LicenceLabel);
        //
        JPanel licenceholderpanel = null;
        // Exactly one of LicenceTextArea and LicenceHtmlPanel is created; reLoadLicenceText and
        // updateOnLanguageChange choose their path by testing LicenceTextArea for null.
        if(ishtml == false)
            {
            LicenceTextArea = new JTextArea();
            Ass.setAccessibility(LicenceTextArea, "licenc szerz\u0151d\u00e9s tartalma", "a sz\u00f6vegdoboz, amelyben a licenc szerz\u0151d\u00e9s tartalma megtekinthet\u0151", "telvilia.gui.LicenceAgreementPanel#LicenceTextArea");
            // With line wrap off the licence keeps the line breaks of its file and long lines
            // scroll sideways; the area is read-only because it only displays the text.
            LicenceTextArea.setLineWrap(false);
            LicenceTextArea.setEditable(false);
            LicenceTextArea.setFont(monospacedfont);
            //
            JScrollPane scrollpane = null;
            // With both percents non-zero, a FlowLayout holder keeps the scroll pane at the size
            // GUI_.CreateScrollPane gives it; if either is 0, a BorderLayout holder stretches a
            // plain scroll pane over the whole centre.
            if(widthpercent != 0 && heightpercent != 0)
                {
                licenceholderpanel = new JPanel(new FlowLayout());
                scrollpane = GUI_.CreateScrollPane(LicenceTextArea, widthpercent, heightpercent);
                licenceholderpanel.add(scrollpane);
                }
            else
                {
                licenceholderpanel = new JPanel(new BorderLayout());
                scrollpane = new JScrollPane(LicenceTextArea);
                licenceholderpanel.add(scrollpane, BorderLayout.CENTER);
                }
            // scrollpane is assigned on both branches above, so the border is always applied on
            // the plain-text path.
            scrollpane.setBorder(GUI_.GetCompoundBorder());
            }
        else
            {
            licenceholderpanel = new JPanel(new BorderLayout());
            LicenceHtmlPanel = new HtmlPanel(0);
            licenceholderpanel.add(LicenceHtmlPanel, BorderLayout.CENTER);
            }
        //
        LanguageChooser = new LanguagesCombo(Ass, LanguageCodes, true);
        Ass.setAccessibility(LanguageChooser, "nyelv v\u00e1laszt\u00f3", "nyelv v\u00e1laszt\u00f3 leg\u00f6rd\u00fcl\u0151 lista", "telvilia.gui.LicenceAgreementPanel#LanguageChooser");
        //
        App app = Ass.getApp();
        // The texts and descriptions given here are repeated in updateOnLanguageChange, so a
        // change to one place has to be made in the other as well.
        OkButton = ButtonFactory.CreateButton(0, app,
            "elfogad",
            "a licenc szerz\u0151d\u00e9sben foglaltakat elolvastam \u00e9s elfogadom",
            "telvilia.gui.LicenceAgreementPanel#OkButton");
        CancelButton = ButtonFactory.CreateButton(-1, app,
            "kil\u00e9p",
            "kil\u00e9p\u00e9s a telep\u00edt\u00e9sb\u0151l",
            "telvilia.gui.LicenceAgreementPanel#CancelButton");
        //
        JPanel linepanel = GUI_.CreateLinePanelWideGap();
        //
        if(ProductLogo != null)
            {linepanel.add(ProductLogo);}
        //
        JPanel labelholderpanel = new JPanel(new GridLayout(2, 1));
        labelholderpanel.add(productnameholder);
        labelholderpanel.add(licencelabelholder);
        linepanel.add(labelholderpanel);
        //
        JPanel upperpanel = new JPanel(new FlowLayout());
        upperpanel.add(linepanel);
        upperpanel.setBorder(GUI_.GetEmptyBorder(10, 0, 0, 0));
        //
        JPanel buttonpanel = new JPanel(new FlowLayout());
        buttonpanel.add(LanguageChooser);
        buttonpanel.add(OkButton);
        buttonpanel.add(CancelButton);
        buttonpanel.setBorder(GUI_.GetEmptyBorder(10, 0, 10, 0));
        //
        setLayout(new BorderLayout());
        add(upperpanel, BorderLayout.NORTH);
        add(licenceholderpanel, BorderLayout.CENTER);
        add(buttonpanel, BorderLayout.SOUTH);
        //
        int h = Math.max(OkButton.getPreferredSize().height, LanguageChooser.getPreferredSize().height);
        int w = LanguageChooser.getPreferredSize().width;
        LanguageChooser.setPreferredSize(new Dimension(w, h));
        // Preferred, current and minimum size are all set to the same value, so the layout cannot
        // shrink the combo box below the button height.
        LanguageChooser.setSize(new Dimension(w, h));
        LanguageChooser.setMinimumSize(new Dimension(w, h));
        //
        reLoadLicenceText();
        //
        activateEventHandlers();
        }
    protected void activateEventHandlers()
        {
        // Only SELECTED events are handled; changing the selection also sends a DESELECTED event
        // for the old item, which would otherwise change the locale and reload the licence twice.
        LanguageChooser.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent e)
                {
                if(e.getStateChange() != ItemEvent.SELECTED)
                    {return;}
                //
                Locale locale = LanguageChooser.getSelectedLocale();
                languageSelected(locale);
                }
            });
        }
    /**
    Method implementation of the LanguageChangerComponent.languageSelected(Locale)
    interface: changes the locale, retranslates the components and reloads the
    licence text.
    @param locale The locale of the selected language.
    */
    public void languageSelected(Locale locale)
        {
        // The locale is changed first so that updateOnLanguageChange translates into the new
        // language; the licence is reloaded last, and its file follows the combo's selected index
        // rather than the locale argument.
        Ass.changeLocaleTo(locale);
        updateOnLanguageChange();
        reLoadLicenceText();
        }
    /**
    Loads the contents of the corresponding license text into the text area or into
    the html renderer depending on the LanguageChooser's selected Locale/Language.
    */
    public void reLoadLicenceText()
        {
        // The combo items were added in LanguageCodes order, so the selected index is also the
        // index into LicenceTextFileNames.
        int index = LanguageChooser.getSelectedIndex();
        String filename = LicenceTextFileNames[index];
        //
        try {
            // The name is resolved as a class-path resource by this class's loader, not as a file
            // system path. Any exception while locating, reading or decoding it is caught below
            // and passed to UTIL_.RunError with the file name, and the displayed licence then
            // stays as it was.
            ClassLoader cl = getClass().getClassLoader();
            InputStream is = cl.getResourceAsStream(filename);
            // The stream is read in 8192-byte chunks into a growing buffer until read returns -1,
            // so licences of any length fit. All the bytes are decoded as UTF-8 in one go, which
            // keeps a multi-byte character that spans two chunks intact.
            byte[] buffer = new byte[8192]; // can hold 8 KBytes...
            int bytesread = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while((bytesread = is.read(buffer)) != -1)
                {baos.write(buffer, 0, bytesread);}
            String licencetext = new String(baos.toByteArray(), "UTF-8");
            //
            if(LicenceTextArea != null)
                {
                SwingHelper.SetText(LicenceTextArea, licencetext);
                // Caution: setText() sets the caret, so the updating of the
                // caret position should be the next action
                SwingHelper.SetCaretPosition(LicenceTextArea, 0);
                LicenceTextArea.requestFocus();
                }
            else
                {
                // HTML path: the text goes to the HtmlPanel and the editor pane's caret is moved
                // to 0 so the start of the licence is shown.
                LicenceHtmlPanel.setHtmlText(licencetext);
                LicenceHtmlPanel.getJEditorPane().setCaretPosition(0);
                }
            }
        catch(Exception e)
            {UTIL_.RunError("Unable to load licence from resource: "+filename, e);}
        }
    /**
    Method implementation of the LanguageDependentComponent.updateOnLanguageChange()
    interface: retranslates the texts and accessibility information of the components.
    */
    public void updateOnLanguageChange()
        {
        // Each text is retranslated from the same source key used when the component was built in
        // initGUI, so the two places must use identical keys.
        setToolTipText(Ass.translateIt("Licenc szerz\u0151d\u00e9s elfogad\u00e1sa panel"));

        LicenceLabel.setText(Ass.translateIt("Licenc szerz\u0151d\u00e9s"));
        // The text area exists only on the plain-text path; the HtmlPanel receives no
        // accessibility call.
        if(LicenceTextArea != null)
            {Ass.setAccessibility(LicenceTextArea, "licenc szerz\u0151d\u00e9s tartalma", "a sz\u00f6vegdoboz, amelyben a licenc szerz\u0151d\u00e9s tartalma megtekinthet\u0151", "telvilia.gui.LicenceAgreementPanel#LicenceTextArea");}

        Ass.setAccessibility(LanguageChooser, "nyelv v\u00e1laszt\u00f3", "nyelv v\u00e1laszt\u00f3 leg\u00f6rd\u00fcl\u0151 lista", "telvilia.gui.LicenceAgreementPanel#LanguageChooser");
        
        // Button accessibility is reapplied with the same arguments as at creation, and the
        // visible text is translated right after it.
        Ass.setAccessibility(OkButton, "elfogad", "a licenc szerz\u0151d\u00e9sben foglaltakat elolvastam \u00e9s elfogadom", "telvilia.gui.LicenceAgreementPanel#OkButton");
        OkButton.setText(Ass.translateIt("elfogad"));

        Ass.setAccessibility(CancelButton, "kil\u00e9p", "kil\u00e9p\u00e9s a telep\u00edt\u00e9sb\u0151l", "telvilia.gui.LicenceAgreementPanel#CancelButton");
        CancelButton.setText(Ass.translateIt("kil\u00e9p"));
        }
    //--------------------------------------------------------------------------
    /**
    Language selector component which displays labels consisting of both icon and language name (with locale).
    */
    public static class LanguagesCombo extends JComboBox
        {
        /**
        Reference to the assistant...
        */
        AppAssistant Assistant;
        //
        String[] LanguageCodes;
        /**
         * Icons, Texts, Labels and ToolTips are all allocated with the length of LanguageCodes and
         * share its indices.
         */
        Icon[] Icons;
        String[] Texts;
        //
        JLabel[] Labels;
        //
        String[] ToolTips;
        /**
        Creates the combo-box with a flag icon (for the known language codes) and the
        language name for each language, selects the current language (or the first one)
        and changes the locale of the assistant to it.
        Note: this constructor creates new icons for each language, even if the icon for a
        language is loaded already.
        @param ass The assistant of the corresponding client...
        @param languagecodes The array which contains the codes of the languages in the ISO 639 Alpha-2 or alpha-3 form (like "hu", "en", etc...).
        @param showlanguagenames If this boolean parameter is set to true, then the corresponding language names will be displayed
         in the components, otherwise they will be shown in the tooltip only.
        */
        public LanguagesCombo(AppAssistant ass, String[] languagecodes, boolean showlanguagenames)
            {
            // The items added to the combo box are JLabel objects, not strings; the renderer
            // relies on that to paint them directly.
            Assistant = ass;
            LanguageCodes = languagecodes;
            //
            int count = LanguageCodes.length;
            Icons = new Icon[count];
            Labels = new JLabel[count];
            //
            Texts = new String[count];
            ToolTips = new String[count];
            //
            int i;
            for(i = 0; i < count; i++)
                {
                String languagecode = LanguageCodes[i];
                String filename = "";
                // Only the listed codes get a flag file; any other code keeps an empty name, so
                // its icon stays null and its label shows text only.
                if(languagecode.equals("hu"))
                    {filename = "telvilia/medias/images/FLAGS/HUflag.gif";}
                else if(languagecode.equals("en"))
                    {filename = "telvilia/medias/images/FLAGS/GBflag.gif";}
                else if(languagecode.equals("de"))
                    {filename = "telvilia/medias/images/FLAGS/GERflag.gif";}
                else if(languagecode.equals("fr"))
                    {filename = "telvilia/medias/images/FLAGS/FRANCEflag.gif";}
                else if(languagecode.equals("it"))
                    {filename = "telvilia/medias/images/FLAGS/ITALYflag.gif";}
                else if(languagecode.equals("es"))
                    {filename = "telvilia/medias/images/FLAGS/SPAINflag.gif";}
                else if(languagecode.equals("bg"))
                    {filename = "telvilia/medias/images/FLAGS/BULGARIAflag.gif";}
                else if(languagecode.equals("lt"))
                    {filename = "telvilia/medias/images/FLAGS/LITHUANIAflag.gif";}
                else if(languagecode.equals("no"))
                    {filename = "telvilia/medias/images/FLAGS/NORWAYflag.gif";}
                else if(languagecode.equals("zh"))
                    {filename = "telvilia/medias/images/FLAGS/CHINAflag.gif";}
                //
                Icons[i] = null;
                if(UTIL_.Empty(filename) == false)
                    {Icons[i] = Assistant.loadImageIcon(filename, "");}
                //
                Locale locale = LingualTranslatorSupport.CreateLocale(languagecode);
                // The same locale is used as both the language and the display locale, so each
                // language is named in its own language.
                Texts[i] = locale.getDisplayLanguage(locale); // e.g. "magyar"
                //
                ToolTips[i] = new String(Texts[i]);
                }
            int n = Icons.length;
            for(i = 0; i < count; i++)
                {
                String text = "";
                // With showlanguagenames false the label text is empty and the language name
                // appears only in its tooltip.
                if(showlanguagenames)
                    {text = Texts[i];}
                Labels[i] = new JLabel(text); // Texts[i] or ""
                Labels[i].setIcon(Icons[i]);
                Labels[i].setToolTipText(ToolTips[i]);
                addItem(Labels[i]);
                }
            //
            setRenderer(new LanguagesComboRenderer(this));
            // Now set the selected index according to the current language, or to the first one
            String languagecode = LingualTranslatorSupport.GetLanguageCode();
            try{
                // The assistant's current language code picks the starting item; a code that is
                // not in the list falls back to index 0, and an empty list keeps -1, which
                // setSelectedIndex takes as no selection.
                int index = languageCode2Index(languagecode);
                if(index == -1 && count > 0)
                    {index = 0;}
                setSelectedIndex(index);
                }
            catch(Exception e)
                {setSelectedIndex(0);}
            // Last but not the least: take over the Language Manager plus Java's Locale too
            try{
                // The locale is then forced to the selected item, so a client whose current
                // language has no licence is switched to the first listed one. Any exception here,
                // such as index -1 for an empty list, is ignored and the locale stays as it was.
                languagecode = index2LanguageCode(getSelectedIndex());
                Locale locale = LingualTranslatorSupport.CreateLocale(languagecode);
                Assistant.changeLocaleTo(locale);
                }
            catch(Exception e) {}
            }// end constructor LanguagesCombo
        //
        public int languageCode2Index(String languagecode)
            {
            // Linear search with an exact, case-sensitive match; returns the first matching index,
            // or -1 when none matches.
            int index = -1;
            for(int i = 0; i < LanguageCodes.length; i++)
                {
                if(LanguageCodes[i].equals(languagecode))
                    {
                    index = i;
                    break;
                    }
                }
            return index;
            }
        public String index2LanguageCode(int index) throws ArrayIndexOutOfBoundsException
            {
            // No range check is made: -1, or an index past the end, throws
            // ArrayIndexOutOfBoundsException as declared.
            return LanguageCodes[index];
            }
        public String getSelectedLanguageCode()
            {
            String languagecode = "";
            // Returns an empty string when nothing is selected, which getSelectedLocale turns into
            // null.
            if(getSelectedIndex() > -1)
                {languagecode = index2LanguageCode(getSelectedIndex());}
            return languagecode;
            }
        public Locale getSelectedLocale()
            {
            // Null is returned when nothing is selected, and also when the selected code is empty.
            Locale locale = null;
            String languagecode = getSelectedLanguageCode();
            if(UTIL_.Empty(languagecode) == false)
                {locale = LingualTranslatorSupport.CreateLocale(languagecode);}
            return locale;
            }
        }// end static class LanguagesCombo
    //--------------------------------------------------------------------------
    /**
    The class which renders the language labels of the combo-box, and sets the
    tooltip of the list to the tooltip of the rendered language.
    */
    public static class LanguagesComboRenderer extends BasicComboBoxRenderer
        {
        LanguagesCombo ComboBox;
        public LanguagesComboRenderer(LanguagesCombo combobox)
            {
            super.setOpaque(false);
            ComboBox = combobox;
            }
        //
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
            // The index is -1 when the closed combo box paints its current value, so the list
            // tooltip changes only for popup rows, following the row being rendered.
            if(index != -1)
                {list.setToolTipText(ComboBox.ToolTips[index]);}
            //
            int n = ComboBox.Labels.length;
            for(int i = 0; i < n; i++)
                {
                // The stored JLabel matching the value is returned as it is, so each row shows its
                // flag and text but not the selection colours; the superclass path is reached only
                // for values that are none of these labels.
                if(value.equals(ComboBox.Labels[i]))
                    {return ComboBox.Labels[i];}
                }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        }// end static class LanguagesComboRenderer
    }// end class LicenceAgreementPanel
