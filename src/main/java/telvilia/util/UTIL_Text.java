package telvilia.util;

import java.util.Hashtable;
import java.util.Properties;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.Vector;

// egy darab szoveg fugvenykonyvtara
public class UTIL_Text
{
    
    // osszeallitja a szoveget ugy, hogy minden oldPattern elofordulasa helyett beilleszti
    // a newPattern mintat
    public static String Replace(String text,String oldPattern,String newPattern)
    {
        String retval = text;
        if (  UTIL_.Empty(text) || UTIL_.Empty(oldPattern) )
        {
            return retval;
        }
        int i=-1;
        int lo = oldPattern.length();
        int ln = newPattern.length();
        int fromIndex = 0;
        boolean end = false;
        while ( end == false)
        {
            // Searching again from i + ln skips the text just inserted, so a newPattern that
            // contains oldPattern cannot be matched again. For example, replacing "a" with "aa" in
            // "aa" gives "aaaa" and stops.
            i = retval.indexOf(oldPattern,fromIndex);
            if ( i<0 )
            {
                end = true;
                continue;
            }
            String first = UTIL_.Substr(retval,1,i);
            String second = UTIL_.Substr(retval,i+1+lo);
            // The match is cut out and newPattern is put in its place. Text before index i is kept
            // and text after the match is kept.
            retval = first + newPattern + second;
            fromIndex = i + ln;
        }
        return retval;
    }
    
    // megszamolja a parameterben adott szoveg elofordulasait
    public static int CountOfOccurence(String text,String pattern)
    {
        int count = 0;
        int fromIndex = 0;
        int l = pattern.length();
        int i=-1;
        boolean end = false;
        while ( end == false)
        {
            i = text.indexOf(pattern,fromIndex);
            if ( i<0 )
            {
                end = true;
                continue;
            }
            count++;
            // Counting resumes after the whole match, so overlapping occurrences are not counted.
            // "aaa" holds "aa" once.
            fromIndex = i + l;
        }
        return count;
    }
    
    
    // becserel egy szoveget
    public static String ReplaceWithParameterValues(String orig, SortedMap pairs)
    {
        String retval = new String(orig);
        // A null or empty map gives back the text unchanged.
        if ( pairs == null ) return retval;
        if ( pairs.size()<=0 ) return retval;
        String oldpattern;
        String newpattern;
        // Keys are applied in reverse sort order, one after another, so a key comes before any
        // key that is a prefix of it ("$AB" before "$A"). Text inserted for an earlier key can be
        // replaced again by a later key.
        Vector keys = new Vector(pairs.keySet());
        for ( int k = keys.size() - 1; k >= 0; k-- )
        {
            oldpattern = (String) (keys.elementAt(k));
            newpattern = (String) ( pairs.get( oldpattern )) ;
            retval = Replace(retval,oldpattern,newpattern );
        }
        return retval;
    }


    
    
    // levagja a bal oldalrol azokat a nullakat, amik a szam elott szerepelnek
    public static String CutLeadingZeros(String s)
    {
        boolean end = false;
        if ( UTIL_.Empty(s)) return s;
        String retval = new String(s);
        while ( end == false )
        {
            if ( retval.startsWith("0") == true )
            {
                // Zeros are dropped one at a time. "000" becomes an empty string and "0.5" becomes
                // ".5".
                retval = UTIL_.Substr(retval,2);
            }
            else
            {
                end = true;
            }
        }
        return retval;
    }
    
    
    // visszaadja a szoveget anelkul, hogy tartalmazna space-t
    public static String RemoveSpaces(String s)
    {
        return Replace(s, " ","");
    }
    
    
    // visszaadja a szoveget olyan formaban, hogy elhagyta belole az
    // ekezeteket, a space-t es a '/' jelet '_'-ra, a ':' jelet '-'-ra csereli
    public static String ToFileName(String s)
    {
        // Accents are removed first. The three replacements after it do not affect each other, so
        // their order does not matter.
        s = ToNonAccent(s);
        s = Replace(s," ","_");
        s = Replace(s,"/","_");
        s = Replace(s,":","-");
        return s;
    }
    
    
    // visszaadja a szoveget anelkül, hogy az tartalmazna magyar
    // ekezetes betuket
    public static String ToNonAccent(String s)
    {
        // magyar az: aA, eE, iI, oO, oO, oO, uU, uU, uU
        
        s = Replace(s,"á","a");
        s = Replace(s,"Á","A");
        s = Replace(s,"é","e");
        s = Replace(s,"É","E");
        s = Replace(s,"í","i");
        s = Replace(s,"Í","I");
        s = Replace(s,"ó","o");
        s = Replace(s,"Ó","O");
        s = Replace(s,"ö","o");
        s = Replace(s,"Ö","O");
        s = Replace(s,"ő","o");
        s = Replace(s,"Ő","O");
        s = Replace(s,"ú","u");
        s = Replace(s,"Ú","U");
        s = Replace(s,"ü","u");
        s = Replace(s,"Ü","U");
        s = Replace(s,"ű","u");
        s = Replace(s,"Ű","U");
        return s;
    }
    
    
    
    // a megadott textInformation-ben (tobb line)  tartalmaz-e egy ilyet, hogy parameteTable=... ,
    // ahol paramName=parameterTable (a '=' jelet nem szamolja bele!)
    public static String GetParamLine(String paramName,String textInf)
    {
        String paramLine = new String();
        String tempStr;
        String toSearch = paramName.trim() + "=";
        int jj = toSearch.length();
        // The first nextToken call switches the delimiters to CR and LF only, so each token is a
        // whole line. Blank lines are skipped because adjacent delimiters give no token.
        StringTokenizer stok = new StringTokenizer(textInf);
        while ( stok.hasMoreTokens())
        {
            tempStr = stok.nextToken("\n\r").trim();
            // The key may stand anywhere in the line. "xname=" therefore also matches when the key
            // is "name". The first matching line wins, and the result is an empty string when no
            // line matches.
            int ii = tempStr.indexOf(toSearch);
            if ( ii>=0 )
            {
                // Only the text after "key=" is returned. The key itself is not part of it.
                paramLine = UTIL_.Substr(tempStr,ii+1+jj);
                break;
            }
        }
        return paramLine;
    }
    
    
    // a megadott parameterLine string szepen lebontja, hogy
    // parameterLine=......, ha van , akkor beletesz a Hashtableba egy olyat,
    // hogy parameterLine=......  , ekkor a kulcs kisbetuvel irva kerul be !!!!!!!
    public static void PutToHashFromParamLine(Hashtable myhash, String parameterLine)
    {
        // az elso = jelnel vagunk, a kulcs legyen kisbetuvel
        String toSearch = "=";
        int jj = toSearch.length();
        // The line is split at the first '=', so the value may itself contain '='. A line without
        // '=' adds nothing.
        int ii = parameterLine.indexOf(toSearch);
        if ( ii>=0 )
        {
            String param = UTIL_.Substr(parameterLine,1,ii);
            String value = UTIL_.Substr(parameterLine,ii+1+jj);
            // Keys are stored lower-case. Lookups must use lower-case keys.
            myhash.put(  new String( param.toLowerCase()) ,new String(value));
        }
    }
    
    
    
    // a megadott parameterLine string szepen lebontja, hogy
    // parameterLine=...... , ha van , akkor beletesz a Hashtableba egy olyat,
    // hogy parameterLine= ......
    public static void PutToHashFromLine(Hashtable myhash, String parameterLine)
    {
        // az elso = jelnel vagunk, a kulcs valtozatlan marad
        String toSearch = "=";
        int jj = toSearch.length();
        int ii = parameterLine.indexOf(toSearch);
        if ( ii>=0 )
        {
            String param = UTIL_.Substr(parameterLine,1,ii);
            String value = UTIL_.Substr(parameterLine,ii+1+jj);
            // Unlike PutToHashFromParamLine, the key keeps its case here.
            myhash.put(  new String( param) ,new String(value));
        }
    }
    
    
    // visszaadja a szoveg elso sorat. a sorvegek alapjan vagdosunk
    public static String GetFirstLineOf(String temp)
    {
        String retval = new String(temp);
        // CRLF is tested before a lone LF so that no trailing CR stays in the returned line. A
        // text without line ends is returned whole.
        int i = retval.indexOf(UTIL_.CRLF);
        if ( i>= 0 )
        {
            retval = UTIL_.Substr(retval,1,i);
            return retval;
        }
        i = retval.indexOf("\n");
        if ( i>= 0 )
        {
            retval = UTIL_.Substr(retval,1,i);
            return retval;
        }
        return retval;
    }
    
    
    // a szoveg kulcs=ertek parokat bont ki tulajdonsagokka
    public static Properties GetParamsProp(String parameters)
    {
        Properties prop = new Properties();
        
        StringTokenizer mystok = new StringTokenizer(parameters);
        
        while ( mystok.hasMoreTokens() )
        {
            // kulcs ertek parokat tartalmazo sorbol dolgozunk
            String line = (mystok.nextToken("\n\r")).trim();
            
            // ures, vagy komment sor
            if ( line.length() == 0 ) continue;
            if ( line.startsWith("#") ) continue;
            
            // megkeressuk az elvalasztot, ez legyen a legelso csak kerdes!
            String pattern = "=";
            int ii = line.indexOf(pattern);
            int jj = pattern.length();
            // A line that starts with '=' has an empty key and is skipped, just like a line with
            // no '='. Key and value are not trimmed on their own, only the whole line is.
            if ( ii > 0 )
            {
                // van kulcs=ertek par
                String key = UTIL_.Substr(line,1,ii);
                String value = UTIL_.Substr(line,ii+1+jj);
                prop.setProperty(key,value);
            }
        }
        return prop;
    }
    

    /**
     * Same as the three-argument form, with no remark handling.
     */
    public static Vector ParseIntoVector(String source, String pattern)
    {
        return ParseIntoVector(source, pattern, null);
    }

    // visszad egy vectort, amit a pattern szerint vagdos be a source!
    // ha remark adott, akkor a vagas elott takarit az ilyennel kezdodo sorokon
    public static Vector ParseIntoVector(String source, String pattern, String remark)
    {
        Vector vector = new Vector();
        int i = 0;
        
        boolean handleRemark = !(UTIL_.Empty(remark));
        
        int startpoint = 0;
        int endpoint = 0;
        int pl = pattern.length();
        // Only text that ends with a pattern becomes an element. Whatever follows the last pattern
        // is dropped, so "a,b" split on "," gives just "a".
        while( endpoint >= 0 )
        {
            endpoint = source.indexOf(pattern, startpoint);
            if (endpoint >= 0)
            {
                String line = source.substring(startpoint, endpoint);
                
                // Cleaning happens only when the piece itself begins with remark. The remark lines
                // are then removed and the remaining lines are joined without their line breaks.
                if ( handleRemark && line.startsWith(remark) )
                {
                    // a remark-kal kezdodo sorokat kihagyjuk
                    StringBuffer newline = new StringBuffer();
                    String[] result = line.split("\n", -1);
                    for ( int j = 0; j < result.length; j++ )
                    {
                        if ( !result[j].startsWith(remark) )
                            newline.append(result[j]);
                    }
                    
                    line = newline.toString();
                }
                
                vector.addElement(line);
                startpoint = endpoint;
                // The next piece starts right after the separator. Two separators next to each
                // other give an empty element.
                startpoint += pl;
            }
        }
        
        return vector;
    }

}
