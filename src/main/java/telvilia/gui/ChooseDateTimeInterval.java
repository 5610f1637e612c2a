package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import telvilia.ext.Callback;
import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.sql.SqlUtils;

/**
 * Ez az osztály az alapértelmezett kezdő és befejező Date típusú adatokat
 * bekérő input mezőket tartalmazó JPanel keretet egységesíti és pakolja össze.
 *
 */

public class ChooseDateTimeInterval extends RowPanel implements CallableAsReportParameterDependOnType {

    /**
     * Both fields start on the current day, the start at 00:00:00 and the end at 23:59:59, so the
     * default range covers exactly today.
     */
    public InputDateTimeField StartDateTime, EndDateTime;
    JLabel StartLabel, EndLabel;
    TitledBorder Border;
    AppAssistant Ass;
    int DatabaseServerType;
    Callback Callback;
    /**
     * Maps refsqlname to the expression given in setConvertExp, kept in key order; getConverted
     * reads from it.
     */
    SortedMap ExpToConvertMap;

    public ChooseDateTimeInterval(App app) {
        super(5, 5, 8, 5);

        final String OBJECT_NAME = "ChooseDateTimeInterval";
        Ass = app.getAssistant();
        Ass.setAccessibility(this, OBJECT_NAME, "Dátum-idő intervallum megadása",
                "telvilia.gui.ChooseDateTimeInterval");
        // Zero until confideDatabaseServerType is called; every SQL conversion checks this value
        // with SqlUtils.CheckServerType first.
        DatabaseServerType = 0;
        Callback = null;
        ExpToConvertMap = new TreeMap();

        StartDateTime = new InputDateTimeField(new Date());
        StartDateTime.setHHmmss("00:00:00");
        Ass.setAccessibility(StartDateTime, "kezdő időpont", "kezdő időpont",
                "telvilia.gui.ChooseDateTimeInterval#StartDateTime");

        EndDateTime = new InputDateTimeField(new Date());
        EndDateTime.setHHmmss("23:59:59");
        Ass.setAccessibility(EndDateTime, "befejező időpont", "befejező időpont",
                "telvilia.gui.ChooseDateTimeInterval#EndDateTime");

        // Ezeket azért csináltam, hogy a lefordított változatban is rendesen jelenjenek meg.
        StartLabel = new JLabel(Ass.translateIt("Kezdő időpont:"));
        EndLabel = new JLabel(Ass.translateIt("Befejező időpont:"));

        // mezők elhelyezése:
        addLeft(StartLabel);
        addRight(StartDateTime);
        addLeft(EndLabel);
        addRight(EndDateTime);

        // Fancy keret készítés:
        Border = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
                Ass.translateIt("Időszak"));
        setBorder(Border);
    }

    /**Konstruktor:
     * A két input mezőt egy sorban, " - " jellel elválasztva helyezi el,
     * a megadott (már lefordított) címmel ellátott keretben.
     **/
    public ChooseDateTimeInterval(App app, String translatedtitle) {
        // This constructor has no row labels of its own: the two fields share one row, and an
        // empty label fills the left column.
        super(5, 5, 8, 5);

        final String OBJECT_NAME = "ChooseDateTimeInterval";
        Ass = app.getAssistant();
        Ass.setAccessibility(this, OBJECT_NAME, "Dátum-idő intervallum megadása",
                "telvilia.gui.ChooseDateTimeInterval");
        DatabaseServerType = 0;
        Callback = null;
        ExpToConvertMap = new TreeMap();

        StartDateTime = new InputDateTimeField(new Date());
        StartDateTime.setHHmmss("00:00:00");
        Ass.setAccessibility(StartDateTime, "kezdő időpont", "kezdő időpont",
                "telvilia.gui.ChooseDateTimeInterval#StartDateTime");

        EndDateTime = new InputDateTimeField(new Date());
        EndDateTime.setHHmmss("23:59:59");
        Ass.setAccessibility(EndDateTime, "befejező időpont", "befejező időpont",
                "telvilia.gui.ChooseDateTimeInterval#EndDateTime");

        // Ezeket azért csináltam, hogy a lefordított változatban is rendesen jelenjenek meg.
        StartLabel = new JLabel(Ass.translateIt("Kezdő időpont:"));
        EndLabel = new JLabel(Ass.translateIt("Befejező időpont:"));

        // The separator is set 4 points larger than the default label font so it stands out
        // between the two fields.
        JLabel middle = new JLabel(" - ");
        Font oldfont = middle.getFont();
        middle.setFont(new Font(oldfont.getName(), oldfont.getStyle(),
                oldfont.getSize() + 4));

        JPanel around = new JPanel(new BorderLayout());
        around.add(StartDateTime, BorderLayout.WEST);
        around.add(middle, BorderLayout.CENTER);
        around.add(EndDateTime, BorderLayout.EAST);

        // mezők elhelyezése:
        addLeft(new JLabel());
        addRight(around);

        // Fancy keret készítés:
        Border = BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
                translatedtitle);
        setBorder(Border);
    }

    /**Metódus:
     * A translated border title beállítása.
     */
    public void setTranslatedBorderTitle(String translatedtitle) {
        // Only the title string changes; the panel may need a repaint before the new title
        // appears.
        Border.setTitle(translatedtitle);
    }

    /**Metódus:
     * A translated label text beállítása.
     */
    public void setTranslatedStartLabel(String translatedtext) {
        // In the one-row constructor the labels are created but never added, so this has no
        // visible effect there.
        StartLabel.setText(translatedtext);
    }

    /**Metódus:
     * A translated label text beállítása.
     */
    public void setTranslatedEndLabel(String translatedtext) {
        EndLabel.setText(translatedtext);
    }

    /**Metódus:
     * A kezdő dátum automatikus kitöltése a befejező dátum alapján.
     * <P>Feltétel:<BR>
     * filltype legyen ezek közül valamelyik: <BR>
     *   "Day"      -> EndDate + fillvalue nap --> StartDate<BR>
     *   "Week"     -> EndDate + fillvalue hét --> StartDate<BR>
     *   "Month"    -> EndDate + fillvalue hónap --> StartDate<BR>
     *   "Year"     -> EndDate + fillvalue év --> StartDate<BR>
     * fillvalue az EndDate-hez hozzáadandó érték, aminek Integer értékűnek
     * kell lennie.
     */
    public void fillDates(String filltype, String fillvalue)
            throws NumberFormatException {
        Calendar cal = new GregorianCalendar();

        // The end field's date, not the current day, is the base, so the fill follows whatever end
        // date is shown.
        cal.setTime(EndDateTime.getDate());
        // az EndDateTime alapján csak a StartDateTime-t töltöm fel.
        int fillvalue_int = Integer.parseInt(fillvalue);
        if (filltype.equalsIgnoreCase("Day")) {
            // Calendar.add rolls over month and year boundaries: 3 March minus 5 days gives 26 or
            // 27 February, depending on leap year.
            cal.add(Calendar.DAY_OF_MONTH, fillvalue_int);
        } else if (filltype.equalsIgnoreCase("Week")) {
            cal.add(Calendar.WEEK_OF_YEAR, fillvalue_int);
        } else if (filltype.equalsIgnoreCase("Month")) {
            // When the target month is shorter, Calendar.add clamps the day: 31 March minus 1
            // month gives 28 or 29 February.
            cal.add(Calendar.MONTH, fillvalue_int);
        } else if (filltype.equalsIgnoreCase("Year")) {
            cal.add(Calendar.YEAR, fillvalue_int);
        }
        Date d = cal.getTime();
        StartDateTime.setDate(d);
        // The time of day is reset to midnight after setDate, matching the constructor default, so
        // the range starts at the beginning of that day.
        StartDateTime.setHHmmss("00:00:00");
    }

    /**Metódus:
     * Az adatbázis szerver típusának beállítása.
     */
    public void confideDatabaseServerType(int servertype) {
        DatabaseServerType = servertype;
    }

    /**Metódus:
     * Ezzel lehet ezt az egészet rácsatolni bármilyen konténer típusra.
     */
    public void addItToPanel(Container targetPanel, Object constraints) {
        targetPanel.add(this, constraints);
    }

    /**Metódus:
     * Input mező adatainak ellenőrzése. A befejező időpontnak a kezdő után kell lennie.
     */
    public boolean isValidValue() {
        // Both fields must parse first; otherwise getDate is never called on bad content.
        boolean retval = StartDateTime.isValidContent() && EndDateTime.isValidContent();
        if (retval) {
            Date start = StartDateTime.getDate();
            Date end = EndDateTime.getDate();
            // A strict comparison: equal start and end times count as invalid, so an interval
            // needs a positive length.
            if (!end.after(start)) {
                retval = false;
            }
        }
        return retval;
    }

    /**Metódus:
     * Input mező adatainak ellenőrzése. Hiba esetén a lefordított hibaüzenetet adja vissza, egyébként üres szöveget.
     */
    public String isValidValue(App app) {
        boolean ok = isValidValue();
        // An empty string, not null, means valid, so callers test with length or isEmpty.
        String errormessage = new String();
        if (!ok) {
            AppAssistant ass = app.getAssistant();
            Object[] args = {StartDateTime.getText(), EndDateTime.getText()};
            errormessage = ass.translateIt("Hibás értékek: {0} vagy {1}", args);
        }
        return errormessage;
    }

    /**Metódus:
     * Visszaadja a kezdő időpont mező szövegét alakítatlanul.
     */
    public String getStartDate(String refsqlname, String refsqltype, String refsqlconv) {
        return StartDateTime.getText();
    }

    /**Metódus:
     * Beállítja a kezdő időpont mező értékét.
     */
    public void setStartDate(Date date) {
        StartDateTime.setDate(date);
    }

    /**Metódus:
     * Visszaadja a kezdő időpont mező értékét Date típusúra átalakítva.
     */
    public Date getStartDate() {
        return StartDateTime.getDate();
    }

    /**Metódus:
     * Visszaadja a kezdő időpont mező szövegét.
     */
    public String getStartDateText() {
        return StartDateTime.getText();
    }

    /**Metódus:
     * Visszaadja a befejező időpont mező szövegét alakítatlanul.
     */
    public String getEndDate(String refsqlname, String refsqltype, String refsqlconv) {
        return EndDateTime.getText();
    }

    /**Metódus:
     * Beállítja a befejező időpont mező értékét.
     */
    public void setEndDate(Date date) {
        EndDateTime.setDate(date);
    }

    /**Metódus:
     * Visszaadja a befejező időpont mező értékét Date típusúra átalakítva.
     */
    public Date getEndDate() {
        return EndDateTime.getDate();
    }

    /**Metódus:
     * Visszaadja a befejező időpont mező szövegét.
     */
    public String getEndDateText() {
        return EndDateTime.getText();
    }

    /**Metódus:
     * A kezdő időpont átalakítása adatbázis kompatibilis szöveggé, a ">=" jel után.
     * <P>Arra jó, hogy a where utasításba lehet hivatkozni.
     */
    public String getStartDateForWhere(String refsqlname, String refsqltype, String refsqlconv)
            throws Exception {
        // The result is ">=" followed by the server-specific date literal, ready to append after a
        // column name in a WHERE clause.
        String d = StartDateTime.getTimestampString();
        StringBuffer sb = new StringBuffer();
        sb.append(">=");
        // Run before conversion so that a server type still at zero fails here, through the
        // exception that CheckServerType may throw.
        SqlUtils.CheckServerType(DatabaseServerType);
        sb.append(SqlUtils.StringConvertDate(d, DatabaseServerType));
        return sb.toString();
    }

    /**Metódus:
     * A befejező időpont átalakítása adatbázis kompatibilis szöveggé, a "<=" jel után.
     * <P>Arra jó, hogy a where utasításba lehet hivatkozni.
     */
    public String getEndDateForWhere(String refsqlname, String refsqltype, String refsqlconv)
            throws Exception {
        // The end keeps its 23:59:59 time, so "<=" includes the whole last second of the end day.
        String d = EndDateTime.getTimestampString();
        StringBuffer sb = new StringBuffer();
        sb.append("<=");
        SqlUtils.CheckServerType(DatabaseServerType);
        sb.append(SqlUtils.StringConvertDate(d, DatabaseServerType));
        return sb.toString();
    }

    /**Metódus:
     * Beállítja azt a kifejezést, amire a refsqlname hivatkozik.
     * <P>Ez a "toconvert" változó tartalma lesz.
     */
    public void setConvertExp(String refsqlname, String toconvert) {
        // A second call with the same refsqlname replaces the earlier expression.
        ExpToConvertMap.put(new String(refsqlname),
                new String(toconvert));
    }

    /**Metódus:
     * A setConvertExp()-pel beállított kifejezést alakítja adatbázis kompatibilis szöveggé.
     * <P>Csak "varchar" típusra, "DateToString" vagy "DateTimeToString" konverzióval ad
     * nem üres eredményt.
     */
    public String getConverted(String refsqlname, String refsqltype, String refsqlconv)
            throws Exception {
        // An empty map throws, but a missing key does not: exptoconvert is then null and goes on
        // to DateConvertString.
        if (ExpToConvertMap.size() == 0) { // ...ha üres, akkor hibát ad
            throw new Exception("Must call setConvertExp() method before calling getConverted() !");
        }
        String exptoconvert = (String) ExpToConvertMap.get(refsqlname);
        StringBuffer retval = new StringBuffer();
        SqlUtils.CheckServerType(DatabaseServerType);

        // Any other type or conversion name returns an empty string instead of throwing.
        if (refsqltype.equalsIgnoreCase("varchar")) { // csak varchar típusra konvertál
            if (refsqlconv.equalsIgnoreCase("DateToString")) {
                retval.append(SqlUtils.DateConvertString(exptoconvert, false, DatabaseServerType));
            } else if (refsqlconv.equalsIgnoreCase("DateTimeToString")) {
                retval.append(SqlUtils.DateConvertString(exptoconvert, true, DatabaseServerType));
            }
        }
        return retval.toString();
    }

    /**Metódus:
     * A keret címéből és a két időpontból összeállított leírás.
     */
    public String getComment(String refsqlname, String refsqltype, String refsqlconv) {
        StringBuffer sb = new StringBuffer();
        // The title comes from the border, so a later setTranslatedBorderTitle also changes this
        // text.
        sb.append(Border.getTitle());
        sb.append(": ");
        sb.append(getStartDate("", "", ""));
        sb.append(" - ");
        sb.append(getEndDate("", "", ""));
        sb.append(".");
        return sb.toString();
    }

    /**
     * Each call adds two more listeners, so calling it twice makes every edit fire the callback
     * twice. Only the latest callback is called.
     */
    public void activateCallback(Callback callback) {
        this.Callback = callback;

        StartDateTime.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                ap(e);
            }

            public void insertUpdate(DocumentEvent e) {
                ap(e);
            }

            public void changedUpdate(DocumentEvent e) {
                ap(e);
            }
        });
        EndDateTime.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                ap(e);
            }

            public void insertUpdate(DocumentEvent e) {
                ap(e);
            }

            public void changedUpdate(DocumentEvent e) {
                ap(e);
            }
        });
    }

    private void ap(DocumentEvent e) {
        if (Callback != null) {
            // Fires on every single edit, including partial input while typing, so the comment it
            // sends may hold dates that are not valid yet.
            Callback.callback(2,
                    "ChooseDateTimeInterval",
                    getComment("", "", ""));
        }
    }
}
