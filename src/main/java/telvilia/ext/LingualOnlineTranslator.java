/*
 * Translates texts by looking them up in the GlxyLingualDict table, in the column for the current
 * locale's language. Rows without a DictID go into one general map, and rows with a DictID go into
 * a per-dictionary map that is created for each DictID found at start-up. The constructor calls
 * reInit, which resets the maps, builds the shared query, loads the DictID list and, in read-all
 * mode, loads every translation. In read-when-needed mode, a text that is not cached is fetched on
 * its own. Hungarian locales skip the table and get their input back unchanged, and texts without
 * a translation come back prefixed with "???".
 */
package telvilia.ext;

import java.sql.Types;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import telvilia.coll.Util;
import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.util.UTIL_;


/**
* Actually Online Translator for JVM
*
* <br/><br/>
* tablename is glxylingualdict
*
* */
public class LingualOnlineTranslator implements Translator
{
    /**
     * Makes init load all rows at once; under any other mode the maps stay empty until lookups
     * fill them.
     */
    public static final int MODE_READ_ALL_AT_NEW = 1;
    /**
     * Only this mode lets a cache miss trigger a single-text database read through readOne.
     */
    public static final int MODE_READ_ONLY_WHEN_NEED = 2;

    TranslatorHelper Helper;

    private Locale ActualLocale;
    JDBC Database;
    String SwName;
    int ActualMode;
    boolean ServerSide;
    /**
     * Set when the locale's language code is "hu"; then no rows are loaded and every translate
     * call returns its input unchanged.
     */
    boolean IsHungarian;
    /**
     * General texts, stored from rows with an empty DictID and keyed by TextID.
     */
    SynchronizedTreeMap SourceCodeLingualTreeMap;
    /**
     * One inner map per DictID found by init, keyed by TextID.
     */
    SynchronizedTreeMap DictIDTreeMap;
    /**
     * The same DictIDs in the order the database returned them; shortDesc and toString walk the
     * maps in this order.
     */
    Vector DictIDsVector;
    /**
     * Prebuilt select shared by readAll and readOne, each of which adds only its own where
     * columns.
     */
    SqlQueryModel Query;

    public LingualOnlineTranslator(JDBC jdbc, Locale locale, TranslatorHelper helper, String swname, int mode, boolean serverside)
    {
        Database = jdbc;
        // Must be set before reInit, because the where clause built there depends on it.
        ServerSide = serverside;
        if(helper!=null)
        {
            Helper = helper;
        }
        reInit(jdbc,  locale, swname, mode);
    }

    /**
     * Can be called again to switch locale, software name or mode; it discards every cached
     * translation and rebuilds the query and the DictID list. The given jdbc is used for building
     * the query and loading DictIDs, while readAll and readOne use the Database field set by the
     * constructor.
     */
    public void reInit(JDBC jdbc, Locale locale, String swname, int mode)
    {
        ActualLocale = locale;
        IsHungarian = false;
        // A locale whose language code is "hu" sets the flag, and init then skips readAll.
        if(LingualTranslatorSupport.LanguageCode(ActualLocale).equals("hu"))
        {
            IsHungarian = true;
        }
        ActualMode = mode;
        SwName = null;
        // A blank software name is stored as null, so later queries get no SwName condition.
        if(!UTIL_.Empty(swname))
        {
            SwName = new String(swname);
        }
        // Fresh maps must exist before init, which registers one inner map per DictID.
        SourceCodeLingualTreeMap = new SynchronizedTreeMap();
        DictIDTreeMap = new SynchronizedTreeMap();
        DictIDsVector = new Vector();
        // createQuery must run before init, because init may call readAll, which reuses Query.
        createQuery(jdbc);
        init(jdbc);
    }

    protected void createQuery(JDBC database)
    {
        Query = SqlQueryModel.newInstance(database.getServerType());
        // Columns are TextID, the locale text column and DictID, in that order; handleLingDictRow
        // reads the cells by these positions.
        Query.addColumn("TextID");
        String fieldname = "Text_"+LingualTranslatorSupport.LanguageCode(ActualLocale);
        Query.addColumn(fieldname);
        Query.addColumn("DictID");
        Query.setFromClause("GlxyLingualDict");
        Query.addOrderByClause("TextID");
        Query.addWhereClause(getWhereClause());
    }

    private String getWhereClause()
    {
        // On the client side, rows from the listed dictionaries are left out. The explicit IS NULL
        // test keeps rows with no DictID, because in SQL a NOT IN test on NULL is never true and
        // would drop them. On the server side no condition text is returned.
        if(!ServerSide)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("(DictID IS NULL OR DictID NOT IN ('GlxyFlex','GlxyFlexPiece','GlxyMenuSet','GlxyMenuPiece','GlxyTCV','GlxyTables','ZoneFlex','ZoneFlexPiece','ZoneTCV','ZoneTables'))");
            return sb.toString();
            }
            return "";
    }

    private void init(JDBC database)
    {
        try
        {
            // Grouping by DictID returns each dictionary name once, with the same client-side
            // exclusion.
            SqlQueryModel query = SqlQueryModel.newInstance(database.getServerType());
            query.addColumn("DictID");
            query.setFromClause("GlxyLingualDict");
            query.setGroupByClause("DictID");
            query.addWhereClause(getWhereClause());
            SqlColumnSet columnset = new SqlColumnSet();
            columnset.addForWhereColumn("DictID", null, Types.VARCHAR, 14);
            if(!UTIL_.Empty(SwName))
            {
                columnset.addForWhereColumn("SwName", SwName, Types.VARCHAR, 5);
            }
            columnset.setQueryModel(query);
            SqlSelect select = new SqlSelect(columnset);
            select.setMRW("0");
            select.setTOUT("0");
            Vector v = database.doCommands(new SqlCommandSet(select));
            // Only one select was sent, so only the first result is read.
            SqlResult result = (SqlResult) v.elementAt(0);
            int n = result.ResultVector.size();
            for(int i=0;i<n;i++)
            {
                SqlRow row = result.getRowAt(i);
                String dictid = row.getCellValueAtAsString(0);
                // Empty DictIDs get no inner map; their texts belong to the general map.
                if(!UTIL_.Empty(dictid))
                {
                    DictIDTreeMap.put(new String(dictid), new SynchronizedTreeMap());
                    DictIDsVector.addElement(new String(dictid));
                }
            }
            // Read-all mode loads everything now, except for Hungarian locales, which need no
            // rows.
            if(ActualMode==MODE_READ_ALL_AT_NEW)
            {
                if(!IsHungarian)
                {
                    readAll();
                }
            }
        }
        catch (Throwable t)
        {
            // Failures are passed to Util.RunExcOrErr and construction continues with whatever was
            // loaded, possibly with no DictIDs at all.
            Util.RunExcOrErr(t);
        }
    }

    /**
     * Looks in the general map. In read-when-needed mode a miss triggers one database read for
     * that TextID and a second lookup. For example, translateIt("Save") with no matching row
     * returns "???Save", and empty input is returned as it is.
     */
    public String translateIt(String toTranslate)
    {
        if(IsHungarian) return toTranslate;
        String translated = toTranslate;
        if(!UTIL_.Empty(toTranslate))
        {
            try
            {
                translated = getEntry(toTranslate, null);
                if(translated==null)
                {
                    if(ActualMode==MODE_READ_ONLY_WHEN_NEED)
                    {
                        readOne(toTranslate, null);
                        translated = getEntry(toTranslate, null);
                    }
                }
                if(translated==null)
                {
                    translated = "???"+toTranslate;
                }
            }
            catch(Exception e)
            {
                // Any failure is reported and produces the marked text instead of being thrown to
                // the caller.
                Util.RunExcOrErr(e);
                translated = "???"+toTranslate;
            }
        }
        return translated;
    }

    /**
    * Translates a source text to target text considering for given arguments
    *
    * @param toTranslate Text that need to translate
    * @param args array of objects as a vector for interpolation
    *              for example:
    *                 String s = translateIt("You have {0,choice,1#sg|2#pl} account.",{5});
    *
    */
    public String translateIt(String toTranslate, Object[] args)
    {
        String translated = translateIt(toTranslate);
        // MessageFormat treats quotes and braces in the translated text as syntax; a missing
        // translation still has the arguments applied to the "???"-prefixed source.
        String formatted = MessageFormat.format(translated, args);
        return formatted;
    }

    /**
     * Tries each listed DictID in order and stops at the first hit. On a full miss in
     * read-when-needed mode, only the first DictID is read from the database. For example, "A, B"
     * tries A and then B, and on a double miss it reads the text for A only.
     */
    public String translateFor(String toTranslate, String dictIDs)
    {
        if(IsHungarian) return toTranslate;
        String translated = toTranslate;
        if(!UTIL_.Empty(toTranslate))
        {
            Vector dictids = new Vector();
            StringTokenizer stok = new StringTokenizer(dictIDs);
            while(stok.hasMoreTokens())
            {
                // Passing a delimiter set makes the tokenizer split on commas, tabs and line
                // breaks, so spaces stay inside tokens and trim removes them.
                String dictid = stok.nextToken(",\t\n\r").trim();
                dictids.addElement(dictid);
            }
            String maindictid = null;
            try
            {
                int n = dictids.size();
                for(int i=0;i<n;i++)
                {
                    String dictid = (String) dictids.elementAt(i);
                    // getEntry throws for a DictID that has no map; that is caught below and gives
                    // the marked text.
                    translated = getEntry(toTranslate, dictid);
                    // Remembers the first DictID listed, which is the one used for the database
                    // read.
                    if(maindictid==null)
                    {
                        maindictid = dictid;
                    }
                    if(translated!=null) break;
                }
                if(translated==null)
                {
                    if(maindictid!=null && ActualMode==MODE_READ_ONLY_WHEN_NEED)
                    {
                        readOne(toTranslate, maindictid);
                        translated = getEntry(toTranslate, maindictid);
                    }
                }
                if(translated==null)
                {
                    translated = "???"+toTranslate;
                }
            }
            catch(Exception e)
            {
                Util.RunExcOrErr(e);
                translated = "???"+toTranslate;
            }
        }
        return translated;
    }

    /**
     * Runs the shared query over all rows, filtered by SwName when it is set, and stores each row
     * through handleLingDictRow.
     */
    private void readAll() throws SqlException
    {
        SqlQueryModel query = Query;
        SqlColumnSet columnset = new SqlColumnSet();
        if(!UTIL_.Empty(SwName))
        {
            columnset.addForWhereColumn("SwName", SwName, Types.VARCHAR, 5);
        }
        columnset.setQueryModel(query);
        SqlSelect select = new SqlSelect(columnset);
        select.setMRW("0");
        select.setTOUT("0");
        Vector v = Database.doCommands(new SqlCommandSet(select));
        SqlResult result = (SqlResult) v.elementAt(0);
        int n = result.ResultVector.size();
        for(int i=0;i<n;i++)
        {
            SqlRow row = result.getRowAt(i);
            handleLingDictRow(row);
        }
    }

    /**
     * Adds TextID and DictID conditions to the shared query so that only rows for one text are
     * fetched. Without a DictID, a DictID condition with a null value is added instead.
     */
    private void readOne(String textid, String dictid) throws SqlException
    {
        SqlQueryModel query = Query;
        SqlColumnSet columnset = new SqlColumnSet();
        if(!UTIL_.Empty(SwName))
        {
            columnset.addForWhereColumn("SwName", SwName, Types.VARCHAR, 5);
        }
        columnset.addForWhereColumn("TextID", textid, Types.VARCHAR, 5);
        if(!UTIL_.Empty(dictid))
        {
            columnset.addForWhereColumn("DictID", dictid, Types.VARCHAR, 5);
        }
        else
        {
            columnset.addForWhereColumn("DictID", null, Types.VARCHAR, 13);
        }
        columnset.setQueryModel(query);
        Vector v = Database.doCommands(new SqlCommandSet(new SqlSelect(columnset)));
        SqlResult result = (SqlResult) v.elementAt(0);
        int n = result.ResultVector.size();
        for(int i=0;i<n;i++)
        {
            SqlRow row = result.getRowAt(i);
            handleLingDictRow(row);
        }
    }

    /**
     * Rows with an empty translation are ignored, so that text stays missing and is shown with the
     * "???" marker. Rows with a DictID go into that DictID's inner map, which init must have
     * created.
     */
    protected void handleLingDictRow(SqlRow row)
    {
        String textid = row.getCellValueAtAsString(0);
        String textla = row.getCellValueAtAsString(1);
        String dictid = row.getCellValueAtAsString(2);
        if(!UTIL_.Empty(textla))
        {
            if(UTIL_.Empty(dictid))
            {
                SourceCodeLingualTreeMap.put(textid, textla);
            }
            else
            {
                SynchronizedTreeMap map = (SynchronizedTreeMap) DictIDTreeMap.get(dictid);
                map.put(textid, textla);
            }
        }
    }

    /**
     * Returns null when the text is not cached. An unknown DictID has no inner map, and the
     * resulting NullPointerException is rethrown with the textid and dictid in its message.
     */
    public String getEntry(String textid, String dictid)
    {
        try
        {
            if(UTIL_.Empty(dictid))
            {
                return (String) SourceCodeLingualTreeMap.get(textid);
            }
            SynchronizedTreeMap map = (SynchronizedTreeMap) DictIDTreeMap.get(dictid);
        return (String) map.get(textid);
        }
        catch(NullPointerException e)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("Entry was not found for textid=").append(textid).append(", dictid=").append(dictid);
            throw new NullPointerException(sb.toString());
        }
    }

    /**
    * Short description
    */
    public String shortDesc()
    {
        // Prints the general count plus the summed per-dictionary counts, then their total; for
        // example, 10 general and 5 dictionary entries give "(10+5)=15".
        StringBuffer sb = new StringBuffer();
        sb.append("{LingualOnlineTranslator: ");
        sb.append(ActualLocale);
        sb.append(", ");
        if(ActualMode==MODE_READ_ALL_AT_NEW)
        {
            sb.append("MODE_READ_ALL_AT_NEW");
        }
        else if(ActualMode==MODE_READ_ONLY_WHEN_NEED)
        {
            sb.append("MODE_READ_ONLY_WHEN_NEED");
        }
        sb.append(",  (");
        if(IsHungarian)
        {
            sb.append("unlimited)}");
            return sb.toString();
        }
        sb.append(SourceCodeLingualTreeMap.size());
        sb.append("+");
        int n = DictIDsVector.size();
        int m = 0;
        if(n>0)
        {
            for(int i=0;i<n;i++)
            {
                String key = (String) DictIDsVector.elementAt(i);
                SynchronizedTreeMap map = (SynchronizedTreeMap) DictIDTreeMap.get(key);
                m += map.size();
            }
        }
        sb.append(m);
        sb.append(")=");
        sb.append(SourceCodeLingualTreeMap.size() + m);
        sb.append("");
        sb.append("}");
        return sb.toString();
    }

    public String toString()
    {
        // Prints the general count, then one line per DictID with the name padded to 20 characters
        // and its entry count in a fixed width of 5.
        StringBuffer sb = new StringBuffer();
        sb.append("{LingualOnlineTranslator: ");
        sb.append(ActualLocale);
        sb.append(", ");
        if(ActualMode==MODE_READ_ALL_AT_NEW)
        {
            sb.append("MODE_READ_ALL_AT_NEW");
        }
        else if(ActualMode==MODE_READ_ONLY_WHEN_NEED)
        {
            sb.append("MODE_READ_ONLY_WHEN_NEED");
        }
        sb.append(",  ");
        if(IsHungarian)
        {
            sb.append("unlimited}");
            return sb.toString();
        }
        sb.append(SourceCodeLingualTreeMap.size());
        sb.append("");
        int n = DictIDsVector.size();
        if(n>0)
        {
            for(int i=0;i<n;i++)
            {
                sb.append(UTIL_.CRLF);
                sb.append(UTIL_.TAB);
                String key = (String) DictIDsVector.elementAt(i);
                SynchronizedTreeMap map = (SynchronizedTreeMap) DictIDTreeMap.get(key);
                sb.append(UTIL_.Pad(key,20));
                sb.append(" ");
                sb.append(UTIL_.ToFixLenString(map.size(),5));
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
