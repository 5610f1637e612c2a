/*
 * Holds a fixed table of two-letter country codes and country names, filled once during class
 * initialization, and answers lookups from it. A static initializer puts every code-to-name pair
 * into a map sorted by code, then walks that map to build a second map from name back to code.
 * GetCountryNameByCode upper-cases its argument and reads the first map, returning an empty string
 * for unknown codes. GetCountryNamesAndCodes builds a fresh name-to-code map from the same table
 * on each call. Neither public method writes to the static maps, so their contents stay fixed
 * after initialization.
 */
package telvilia.util;

import java.util.Iterator;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Has only static members; both methods are called on the class itself and share the two maps
 * filled in the static block below.
 */
public class UTIL_C {

    /**
     * Code-to-name table, keyed by upper-case two-letter code. TreeMap keeps keys in natural
     * String order, so iterating it visits "AD" before "AE" whatever order the puts below use. Raw
     * types mean every get needs a cast to String.
     */
    private static SortedMap COUNTRY_CODES_AND_NAMES = new TreeMap();
    /**
     * Name-to-code table. It stays null until the end of the static block assigns it, because it
     * can only be built once the code table is complete. Keys sort in case-sensitive String order:
     * "U.S. Minor Outlying Islands" comes before "U.S.A." (a space sorts before 'A'), and "U.S.A."
     * comes before "Uganda" ('.' sorts before 'g').
     */
    private static SortedMap COUNTRY_NAMES_AND_CODES;
    static {
        // Each put maps a code to its name. A later put with an existing code replaces the earlier
        // name rather than adding a second entry, which matters for the two repeated codes further
        // down. The puts here run in name order, not code order, but that has no effect on the
        // sorted map.
        COUNTRY_CODES_AND_NAMES.put("AF","Afghanistan");
        COUNTRY_CODES_AND_NAMES.put("AL","Albania");
        COUNTRY_CODES_AND_NAMES.put("DZ","Algeria");
        COUNTRY_CODES_AND_NAMES.put("AS","American Samoa");
        COUNTRY_CODES_AND_NAMES.put("AD","Andorra");
        COUNTRY_CODES_AND_NAMES.put("AO","Angola");
        COUNTRY_CODES_AND_NAMES.put("AI","Anguilla");
        COUNTRY_CODES_AND_NAMES.put("AQ","Antarctica");
        COUNTRY_CODES_AND_NAMES.put("AG","Antigua And Barbuda");
        COUNTRY_CODES_AND_NAMES.put("AR","Argentina");
        COUNTRY_CODES_AND_NAMES.put("AM","Armenia");
        COUNTRY_CODES_AND_NAMES.put("AW","Aruba");
        COUNTRY_CODES_AND_NAMES.put("AU","Australia");
        COUNTRY_CODES_AND_NAMES.put("AT","Austria");
        COUNTRY_CODES_AND_NAMES.put("AZ","Azerbaijan");
        COUNTRY_CODES_AND_NAMES.put("BS","Bahamas");
        COUNTRY_CODES_AND_NAMES.put("BH","Bahrain");
        COUNTRY_CODES_AND_NAMES.put("BD","Bangladesh");
        COUNTRY_CODES_AND_NAMES.put("BB","Barbados");
        COUNTRY_CODES_AND_NAMES.put("BY","Belarus");
        COUNTRY_CODES_AND_NAMES.put("BE","Belgium");
        COUNTRY_CODES_AND_NAMES.put("BZ","Belize");
        COUNTRY_CODES_AND_NAMES.put("BJ","Benin");
        COUNTRY_CODES_AND_NAMES.put("BM","Bermuda");
        COUNTRY_CODES_AND_NAMES.put("BT","Bhutan");
        COUNTRY_CODES_AND_NAMES.put("BO","Bolivia");
        COUNTRY_CODES_AND_NAMES.put("BA","Bosnia-Herzogovina");
        COUNTRY_CODES_AND_NAMES.put("BW","Botswana");
        COUNTRY_CODES_AND_NAMES.put("BV","Bouvet Island");
        COUNTRY_CODES_AND_NAMES.put("BR","Brazil");
        COUNTRY_CODES_AND_NAMES.put("IO","British Indian Ocean Territory");
        COUNTRY_CODES_AND_NAMES.put("BN","Brunei Darussalam");
        COUNTRY_CODES_AND_NAMES.put("BG","Bulgaria");
        COUNTRY_CODES_AND_NAMES.put("BF","Burkina Faso");
        COUNTRY_CODES_AND_NAMES.put("MM","Burma (Myanmar)");
        COUNTRY_CODES_AND_NAMES.put("BI","Burundi");
        COUNTRY_CODES_AND_NAMES.put("KH","Cambodia");
        COUNTRY_CODES_AND_NAMES.put("CM","Cameroon");
        COUNTRY_CODES_AND_NAMES.put("CA","Canada");
        COUNTRY_CODES_AND_NAMES.put("CV","Cape Verde");
        COUNTRY_CODES_AND_NAMES.put("KY","Cayman Islands");
        COUNTRY_CODES_AND_NAMES.put("CF","Central African Republic");
        COUNTRY_CODES_AND_NAMES.put("TD","Chad");
        COUNTRY_CODES_AND_NAMES.put("CL","Chile");
        COUNTRY_CODES_AND_NAMES.put("CN","China");
        COUNTRY_CODES_AND_NAMES.put("CX","Christmas Island");
        COUNTRY_CODES_AND_NAMES.put("CC","Cocos-Keeling Islands");
        COUNTRY_CODES_AND_NAMES.put("CO","Colombia");
        COUNTRY_CODES_AND_NAMES.put("KM","Comoros");
        COUNTRY_CODES_AND_NAMES.put("CG","Congo");
        COUNTRY_CODES_AND_NAMES.put("CK","Cook Islands");
        COUNTRY_CODES_AND_NAMES.put("CR","Costa Rica");
        COUNTRY_CODES_AND_NAMES.put("HR","Croatia");
        COUNTRY_CODES_AND_NAMES.put("CU","Cuba");
        COUNTRY_CODES_AND_NAMES.put("CY","Cyprus");
        COUNTRY_CODES_AND_NAMES.put("CZ","Czech Republic");
        COUNTRY_CODES_AND_NAMES.put("DK","Denmark");
        COUNTRY_CODES_AND_NAMES.put("DJ","Djibouti");
        COUNTRY_CODES_AND_NAMES.put("DM","Dominica");
        COUNTRY_CODES_AND_NAMES.put("DO","Dominican Republic");
        COUNTRY_CODES_AND_NAMES.put("TP","East Timor");
        COUNTRY_CODES_AND_NAMES.put("EC","Ecuador");
        COUNTRY_CODES_AND_NAMES.put("EG","Egypt");
        COUNTRY_CODES_AND_NAMES.put("SV","El Salvador");
        COUNTRY_CODES_AND_NAMES.put("GQ","Equatorial Guinea");
        COUNTRY_CODES_AND_NAMES.put("ER","Eritrea");
        COUNTRY_CODES_AND_NAMES.put("EE","Estonia");
        COUNTRY_CODES_AND_NAMES.put("ET","Ethiopia");
        COUNTRY_CODES_AND_NAMES.put("FK","Falkland Islands (Malvinas)");
        COUNTRY_CODES_AND_NAMES.put("FO","Faroe Islands");
        COUNTRY_CODES_AND_NAMES.put("FJ","Fiji");
        COUNTRY_CODES_AND_NAMES.put("FI","Finland");
        COUNTRY_CODES_AND_NAMES.put("FR","France");
        COUNTRY_CODES_AND_NAMES.put("GF","French Guiana");
        COUNTRY_CODES_AND_NAMES.put("PF","French Polynesia");
        COUNTRY_CODES_AND_NAMES.put("TF","French Southern Territories");
        COUNTRY_CODES_AND_NAMES.put("GA","Gabon");
        COUNTRY_CODES_AND_NAMES.put("GM","Gambia");
        COUNTRY_CODES_AND_NAMES.put("GE","Georgia");
        COUNTRY_CODES_AND_NAMES.put("DE","Germany");
        COUNTRY_CODES_AND_NAMES.put("GH","Ghana");
        COUNTRY_CODES_AND_NAMES.put("GI","Gibraltar");
        COUNTRY_CODES_AND_NAMES.put("GR","Greece");
        COUNTRY_CODES_AND_NAMES.put("GL","Greenland");
        COUNTRY_CODES_AND_NAMES.put("GD","Grenada");
        COUNTRY_CODES_AND_NAMES.put("GP","Guadeloupe");
        COUNTRY_CODES_AND_NAMES.put("GU","Guam");
        COUNTRY_CODES_AND_NAMES.put("GT","Guatemala");
        COUNTRY_CODES_AND_NAMES.put("GN","Guinea");
        COUNTRY_CODES_AND_NAMES.put("GW","Guinea-bissau");
        COUNTRY_CODES_AND_NAMES.put("GY","Guyana");
        COUNTRY_CODES_AND_NAMES.put("HT","Haiti");
        COUNTRY_CODES_AND_NAMES.put("HM","Heard And Mc Donald Islands");
        COUNTRY_CODES_AND_NAMES.put("HN","Honduras");
        COUNTRY_CODES_AND_NAMES.put("HK","Hong Kong");
        COUNTRY_CODES_AND_NAMES.put("HU","Hungary");
        COUNTRY_CODES_AND_NAMES.put("IS","Iceland");
        COUNTRY_CODES_AND_NAMES.put("IN","India");
        COUNTRY_CODES_AND_NAMES.put("ID","Indonesia");
        COUNTRY_CODES_AND_NAMES.put("IR","Iran, Islamic Republic Of)");
        COUNTRY_CODES_AND_NAMES.put("IQ","Iraq");
        COUNTRY_CODES_AND_NAMES.put("IE","Ireland");
        COUNTRY_CODES_AND_NAMES.put("IL","Israel");
        COUNTRY_CODES_AND_NAMES.put("IT","Italy");
        COUNTRY_CODES_AND_NAMES.put("CI","Ivory Coast (Cote d'Ivoire)");
        COUNTRY_CODES_AND_NAMES.put("JM","Jamaica");
        COUNTRY_CODES_AND_NAMES.put("JP","Japan");
        COUNTRY_CODES_AND_NAMES.put("JO","Jordan");
        COUNTRY_CODES_AND_NAMES.put("KZ","Kazakhstan");
        COUNTRY_CODES_AND_NAMES.put("KE","Kenya");
        COUNTRY_CODES_AND_NAMES.put("KI","Kiribati");
        COUNTRY_CODES_AND_NAMES.put("KP","Korea, Democratic People's Republic Of");
        COUNTRY_CODES_AND_NAMES.put("KR","Korea, Republic Of");
        COUNTRY_CODES_AND_NAMES.put("KW","Kuwait");
        COUNTRY_CODES_AND_NAMES.put("KG","Kyrgyzstan");
        COUNTRY_CODES_AND_NAMES.put("LA","Lao People's Democratic Republic");
        COUNTRY_CODES_AND_NAMES.put("LV","Latvia");
        COUNTRY_CODES_AND_NAMES.put("LB","Lebanon");
        COUNTRY_CODES_AND_NAMES.put("LS","Lesotho");
        COUNTRY_CODES_AND_NAMES.put("LR","Liberia");
        COUNTRY_CODES_AND_NAMES.put("LY","Libyan Arab Jamahiriya");
        COUNTRY_CODES_AND_NAMES.put("LI","Liechtenstein");
        COUNTRY_CODES_AND_NAMES.put("LT","Lithuania");
        COUNTRY_CODES_AND_NAMES.put("LU","Luxembourg");
        COUNTRY_CODES_AND_NAMES.put("MO","Macau");
        COUNTRY_CODES_AND_NAMES.put("MK","Macedonia");
        COUNTRY_CODES_AND_NAMES.put("MG","Madagascar");
        COUNTRY_CODES_AND_NAMES.put("MW","Malawi");
        COUNTRY_CODES_AND_NAMES.put("MY","Malaysia");
        COUNTRY_CODES_AND_NAMES.put("MV","Maldives");
        COUNTRY_CODES_AND_NAMES.put("ML","Mali");
        COUNTRY_CODES_AND_NAMES.put("MT","Malta");
        COUNTRY_CODES_AND_NAMES.put("MH","Marshall Islands");
        COUNTRY_CODES_AND_NAMES.put("MQ","Martinique");
        COUNTRY_CODES_AND_NAMES.put("MR","Mauritania");
        COUNTRY_CODES_AND_NAMES.put("MU","Mauritius");
        COUNTRY_CODES_AND_NAMES.put("YT","Mayotte");
        COUNTRY_CODES_AND_NAMES.put("MX","Mexico");
        COUNTRY_CODES_AND_NAMES.put("FM","Micronesia, Federated States Of");
        COUNTRY_CODES_AND_NAMES.put("MD","Moldova, Republic Of");
        COUNTRY_CODES_AND_NAMES.put("MC","Monaco");
        COUNTRY_CODES_AND_NAMES.put("MN","Mongolia");
        COUNTRY_CODES_AND_NAMES.put("MS","Montserrat");
        COUNTRY_CODES_AND_NAMES.put("MA","Morocco");
        COUNTRY_CODES_AND_NAMES.put("MZ","Mozambique");
        COUNTRY_CODES_AND_NAMES.put("NA","Namibia");
        COUNTRY_CODES_AND_NAMES.put("NR","Nauru");
        COUNTRY_CODES_AND_NAMES.put("NP","Nepal");
        COUNTRY_CODES_AND_NAMES.put("NL","Netherlands");
        COUNTRY_CODES_AND_NAMES.put("AN","Netherlands Antilles");
        COUNTRY_CODES_AND_NAMES.put("NC","New Caledonia");
        COUNTRY_CODES_AND_NAMES.put("NZ","New Zealand");
        COUNTRY_CODES_AND_NAMES.put("NI","Nicaragua");
        COUNTRY_CODES_AND_NAMES.put("NE","Niger");
        COUNTRY_CODES_AND_NAMES.put("NG","Nigeria");
        COUNTRY_CODES_AND_NAMES.put("NU","Niue");
        COUNTRY_CODES_AND_NAMES.put("NF","Norfolk Island");
        COUNTRY_CODES_AND_NAMES.put("MP","Northern Mariana Islands");
        COUNTRY_CODES_AND_NAMES.put("NO","Norway");
        COUNTRY_CODES_AND_NAMES.put("OM","Oman");
        COUNTRY_CODES_AND_NAMES.put("PK","Pakistan");
        COUNTRY_CODES_AND_NAMES.put("PW","Palau");
        COUNTRY_CODES_AND_NAMES.put("PA","Panama");
        COUNTRY_CODES_AND_NAMES.put("PG","Papua New Guinea");
        COUNTRY_CODES_AND_NAMES.put("PY","Paraguay");
        COUNTRY_CODES_AND_NAMES.put("PE","Peru");
        COUNTRY_CODES_AND_NAMES.put("PH","Philippines");
        COUNTRY_CODES_AND_NAMES.put("PN","Pitcairn");
        COUNTRY_CODES_AND_NAMES.put("PL","Poland");
        COUNTRY_CODES_AND_NAMES.put("PT","Portugal");
        COUNTRY_CODES_AND_NAMES.put("PR","Puerto Rico");
        COUNTRY_CODES_AND_NAMES.put("QA","Qatar");
        COUNTRY_CODES_AND_NAMES.put("RE","Reunion");
        COUNTRY_CODES_AND_NAMES.put("RO","Romania");
        COUNTRY_CODES_AND_NAMES.put("RU","Russian Federation");
        COUNTRY_CODES_AND_NAMES.put("RW","Rwanda");
        // "KN" is put again further down, and that later put replaces this value.
        // GetCountryNameByCode("KN") therefore returns "St. Kitts/Nevis", and "Saint Kitts And
        // Nevis" never reaches the reverse map.
        COUNTRY_CODES_AND_NAMES.put("KN","Saint Kitts And Nevis");
        COUNTRY_CODES_AND_NAMES.put("LC","Saint Lucia");
        COUNTRY_CODES_AND_NAMES.put("VC","Saint Vincent And The Grenadines");
        COUNTRY_CODES_AND_NAMES.put("WS","Samoa");
        COUNTRY_CODES_AND_NAMES.put("SM","San Marino");
        COUNTRY_CODES_AND_NAMES.put("ST","Sao Tome And Principe");
        COUNTRY_CODES_AND_NAMES.put("SA","Saudi Arabia");
        COUNTRY_CODES_AND_NAMES.put("SN","Senegal");
        // The next put reuses "SC", so the stored name becomes "Seychelles Islands". "Seychelles"
        // is then neither returned by lookups nor present as a key in either name-to-code map.
        COUNTRY_CODES_AND_NAMES.put("SC","Seychelles");
        COUNTRY_CODES_AND_NAMES.put("SC","Seychelles Islands");
        COUNTRY_CODES_AND_NAMES.put("SL","Sierra Leone");
        COUNTRY_CODES_AND_NAMES.put("SG","Singapore");
        COUNTRY_CODES_AND_NAMES.put("SK","Slovakia (Slovak Republic)");
        COUNTRY_CODES_AND_NAMES.put("SI","Slovenia");
        COUNTRY_CODES_AND_NAMES.put("SB","Solomon Islands");
        COUNTRY_CODES_AND_NAMES.put("SO","Somalia");
        COUNTRY_CODES_AND_NAMES.put("ZA","South Africa");
        COUNTRY_CODES_AND_NAMES.put("GS","South Georgia, South Sandwich Islands");
        COUNTRY_CODES_AND_NAMES.put("ES","Spain");
        COUNTRY_CODES_AND_NAMES.put("LK","Sri Lanka");
        COUNTRY_CODES_AND_NAMES.put("SH","St. Helena");
        COUNTRY_CODES_AND_NAMES.put("KN","St. Kitts/Nevis");
        COUNTRY_CODES_AND_NAMES.put("PM","St. Pierre And Miquelon");
        COUNTRY_CODES_AND_NAMES.put("SD","Sudan");
        COUNTRY_CODES_AND_NAMES.put("SR","Suriname");
        COUNTRY_CODES_AND_NAMES.put("SJ","Svalbard And Jan Mayen");
        COUNTRY_CODES_AND_NAMES.put("SZ","Swaziland");
        COUNTRY_CODES_AND_NAMES.put("SE","Sweden");
        COUNTRY_CODES_AND_NAMES.put("CH","Switzerland");
        COUNTRY_CODES_AND_NAMES.put("SY","Syrian Arab Republic");
        COUNTRY_CODES_AND_NAMES.put("TW","Taiwan");
        COUNTRY_CODES_AND_NAMES.put("TJ","Tajikistan");
        COUNTRY_CODES_AND_NAMES.put("TZ","Tanzania");
        COUNTRY_CODES_AND_NAMES.put("TH","Thailand");
        COUNTRY_CODES_AND_NAMES.put("TG","Togo");
        COUNTRY_CODES_AND_NAMES.put("TK","Tokelau");
        COUNTRY_CODES_AND_NAMES.put("TO","Tonga");
        COUNTRY_CODES_AND_NAMES.put("TT","Trinidad, Tobago");
        COUNTRY_CODES_AND_NAMES.put("TN","Tunisia");
        COUNTRY_CODES_AND_NAMES.put("TR","Turkey");
        COUNTRY_CODES_AND_NAMES.put("TM","Turkmenistan");
        COUNTRY_CODES_AND_NAMES.put("TC","Turks And Caicos Islands");
        COUNTRY_CODES_AND_NAMES.put("TV","Tuvalu");
        COUNTRY_CODES_AND_NAMES.put("UG","Uganda");
        COUNTRY_CODES_AND_NAMES.put("UA","Ukraine");
        COUNTRY_CODES_AND_NAMES.put("AE","United Arab Emirates");
        COUNTRY_CODES_AND_NAMES.put("GB","United Kingdom");
        COUNTRY_CODES_AND_NAMES.put("US","U.S.A.");
        COUNTRY_CODES_AND_NAMES.put("UM","U.S. Minor Outlying Islands");
        COUNTRY_CODES_AND_NAMES.put("UY","Uruguay");
        COUNTRY_CODES_AND_NAMES.put("UZ","Uzbekistan");
        COUNTRY_CODES_AND_NAMES.put("VU","Vanuatu");
        COUNTRY_CODES_AND_NAMES.put("VA","Vatican City State");
        COUNTRY_CODES_AND_NAMES.put("VE","Venezuela");
        COUNTRY_CODES_AND_NAMES.put("VN","Vietnam");
        COUNTRY_CODES_AND_NAMES.put("VG","Virgin Islands (British)");
        COUNTRY_CODES_AND_NAMES.put("VI","Virgin Islands (U.S.)");
        COUNTRY_CODES_AND_NAMES.put("WF","Wallis And Futuna Islands");
        COUNTRY_CODES_AND_NAMES.put("EH","Western Sahara");
        COUNTRY_CODES_AND_NAMES.put("YE","Yemen");
        COUNTRY_CODES_AND_NAMES.put("ZR","Zaire");
        COUNTRY_CODES_AND_NAMES.put("ZM","Zambia");
        COUNTRY_CODES_AND_NAMES.put("ZW","Zimbabwe");

        // reverse lookup: country name -> code
        COUNTRY_NAMES_AND_CODES = new TreeMap();
        String code;   
        String name;   
        // This loop must stay after the last put, because it copies only the entries present at
        // this point; a pair added below it would be found by code but missing from the name map.
        // Iteration follows code order, so if two codes ever carried the same name, the one later
        // in that order would win, since put on an existing name key overwrites the code.
        Iterator it = COUNTRY_CODES_AND_NAMES.keySet().iterator();
        while (it.hasNext()) {
            code = (String)it.next();
            // Looks each value up by key rather than iterating entries, so every step is a tree
            // lookup; the cost is paid once, during class initialization.
            name = (String)COUNTRY_CODES_AND_NAMES.get(code);
            // Swaps key and value; for example, code "DE" with name "Germany" becomes the entry
            // "Germany" -> "DE".
            COUNTRY_NAMES_AND_CODES.put(name,code);
        }
    }

    /**
     * Returns the name stored for a code, matching case-insensitively because stored codes are all
     * upper case and the argument is upper-cased first: "de" becomes "DE" and yields "Germany". A
     * null argument throws NullPointerException from toUpperCase, since that call runs before any
     * check. Surrounding whitespace is not trimmed, so " DE" finds nothing.
     */
    public static String GetCountryNameByCode(String CC) {
        // Holds the map's value, cast from the raw Object, or null when the code is absent.
        String retval;
        // toUpperCase uses a fixed locale, so a lower-case code maps to the same key whatever the
        // default locale's casing rules are.
        retval = (String)(COUNTRY_CODES_AND_NAMES.get(CC.toUpperCase(Locale.ENGLISH)));
      // get returns null both for unknown codes and for strings of the wrong length such as "DEU";
      // either way the caller gets the fallback below instead of null.
      if (retval == null) {
         // Replaces null with a newly created empty String, so this method never returns null and
         // callers need no null check on the result.
         retval = new String();
      }
      return(retval);
    }

    /**
     * Builds and returns a new name-to-code TreeMap on every call. It holds the same pairs as the
     * private reverse map but is a separate object, so a caller may add or remove entries without
     * touching the static tables. Iterating it yields names in case-sensitive sorted order, each
     * with its code.
     */
    public static TreeMap GetCountryNamesAndCodes() {
        TreeMap retval = new TreeMap();;
        String code;   
        String name;   
        // Reads the code table rather than the reverse map; after initialization both hold the
        // same pairs, so the result is the same either way.
        Iterator it = COUNTRY_CODES_AND_NAMES.keySet().iterator();
        while (it.hasNext()) {
            code = (String)it.next();
            name = (String)COUNTRY_CODES_AND_NAMES.get(code);
            // Wraps each key and value in new String, so the returned map holds distinct String
            // objects equal to the stored ones; equals and compareTo treat them as the same, so
            // lookups by name still work. Because the name is the key, a name already present
            // would have its code overwritten, as in the static block.
            retval.put(new String(name),new String(code));
        }
        // The caller owns this map; the class keeps no reference to it after returning.
        return(retval);
    }

}
