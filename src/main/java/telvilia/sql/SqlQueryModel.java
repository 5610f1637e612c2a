/*
 * Holds a SELECT statement as a list of column expressions plus separate FROM, WHERE, GROUP BY and
 * ORDER BY texts, and rebuilds the statement text from them. A model is made from parts, copied
 * from another model, or cut out of a SQL string. The add and set methods then grow or replace
 * single clauses with their separator, which is a comma, or AND for WHERE. The server type fixed
 * at construction shapes output: type 2 puts a " (NOLOCK)" hint on tables given to setFromClause
 * and addFromClause, and type 4 rewrites ORDER BY entries to column positions in getSQL. getSQL
 * and likeSQL assemble the final text, and a model with no columns yields an empty string.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.ext.DefaultEmptyModel;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * 
 * Model a SQL-query as a simple Vector of Strings
 *
 */

public class SqlQueryModel 
extends DefaultEmptyModel
implements Serializable
   {

   /**
    * Column expressions in SELECT order, each a String; package access lets the static
    * ReplaceWithParameterValues rewrite entries in place on its copy, and isEmpty() is decided by
    * this Vector's size.
    */
   Vector ColVector;
   private StringBuffer FromClause;
   private StringBuffer WhereClause;
   private StringBuffer GroupByClause;
   private StringBuffer OrderByClause; 
   /**
    * Read and written only through the synchronized setOK and isOK; nothing else in this class
    * consults it.
    */
   private boolean      IsOK;   
   /**
    * Set once at construction; the value 2 adds NOLOCK hints in setFromClause and addFromClause,
    * and 4 switches ORDER BY to column positions in modifiedOrderByClause.
    */
   int ServerType;
   /**
    * When true, getSQL and likeSQL insert DISTINCT after SELECT; the part and parsing constructors
    * leave it false.
    */
   private boolean IsDistinct;

   /**
    * Columns are copied one by one, so later changes to the caller's array do not reach the model,
    * and zero columns leave it empty. cols and each clause argument must be non-null, because each
    * clause becomes the initial text of a StringBuffer that the add methods later extend.
    */
   public SqlQueryModel (String name, String[] cols, String from,
                                               String where, String orderby, int servertype)
      {
      super(name);
      ColVector=new Vector();

      int n=cols.length;
      for (int i=0;i<n;++i)
         {
         ColVector.addElement(new String(cols[i]));
         super.isEmpty(false);
         }
      FromClause=new StringBuffer(from);
      WhereClause=new StringBuffer(where);
      GroupByClause=new StringBuffer();
      OrderByClause=new StringBuffer(orderby);
      ServerType=servertype;
        IsOK=true;
        IsDistinct = false;
      }

   //Make a new copy of qm
   public SqlQueryModel(SqlQueryModel qm)
      {
      // Builds its own buffers and column strings so edits to the copy leave qm unchanged;
      // getFromClauseFull is used instead of getFromClause so any NOLOCK hint is kept, and IsOK is
      // reset to true rather than copied.
      super(qm.getName());
      ColVector=new Vector();

      int n=qm.ColVector.size();
      for (int i=0;i<n;++i)
         {
         String s=(String) qm.ColVector.elementAt(i);
         ColVector.addElement(new String(s));
         super.isEmpty(false);
         }
      FromClause=new StringBuffer(qm.getFromClauseFull());
      WhereClause=new StringBuffer(qm.getWhereClause());
      GroupByClause=new StringBuffer(qm.getGroupByClause());
      OrderByClause=new StringBuffer(qm.getOrderByClause());
      ServerType=qm.ServerType;
        IsOK=true;
        IsDistinct =qm.IsDistinct;        
      }

   //determine query by parsing an SQL string
   public SqlQueryModel(String sql, int servertype) throws SqlException
      {
      // Keyword positions are found in an upper-cased copy so matching ignores case, while the
      // pieces are cut from the original text so they keep their case.
      super("");

      // Built before any check so every rejection path throws the same exception.
      SqlError error = new SqlError(sql,"Not a proper query");
      SqlException sqe = new SqlException(error,null);

      String SQL = sql.toUpperCase();
      
      //Verify that SELECT comes before DELETE, INSERT and UPDATE
      int si=SQL.indexOf("SELECT");
      int di=SQL.indexOf("DELETE");
      int ii=SQL.indexOf("INSERT");
      int ui=SQL.indexOf("UPDATE");
      // If SELECT is absent, si is -1 and these tests cannot fire; the posselect check below
      // throws instead.
      if ((di!=-1) && (di<si)) throw sqe;
      if ((ii!=-1) && (ii<si)) throw sqe;
      if ((ui!=-1) && (ui<si)) throw sqe;

      //The query must contain "SELECT" and "FROM", and is one or more of
      //"SELECT ... FROM TABLE [LEFT JOIN Table2] [WHERE ...] [GROUP BY Col1,Col2,...,Colm] [ORDER BY Col1 ASC, Col2 DESC,...,Coln ASC|DESC]
      int posselect=SQL.indexOf("SELECT");
      if (posselect==-1) throw sqe;
      int poswhere=SQL.indexOf("WHERE");
      int posgroupby=SQL.indexOf("GROUP BY");
      int posorderby=SQL.indexOf("ORDER BY");
      // posend is the first of WHERE, GROUP BY and ORDER BY, or the length if none. Example: in
      // "SELECT a, b FROM t WHERE x=1 ORDER BY a", WHERE at 19 and ORDER BY at 29 give posend 19,
      // and the FROM search then finds 12.
      int posend=SQL.length();
      if (poswhere!=-1) posend=Math.min(posend,poswhere);
      if (posgroupby!=-1) posend=Math.min(posend,posgroupby);
      if (posorderby!=-1) posend=Math.min(posend,posorderby);
      // lastIndexOf picks the final FROM before the first WHERE, GROUP BY or ORDER BY, so a FROM
      // inside a column expression does not end the field list.
      int posfrom=SQL.lastIndexOf("FROM",posend);
      if (posfrom==-1) throw sqe;
      // Skips the six letters of SELECT so the field list starts after the keyword.
      int posfields=posselect+6;

      String orderbyclause = new String();

      String s=new String(sql);
      // Clauses are cut from the tail inward, ORDER BY first and FROM last, reusing positions
      // found in the full upper-cased string on the shortened s; this relies on the keywords
      // appearing in that order. The added 8, 5 and 4 are the lengths of ORDER BY or GROUP BY,
      // WHERE, and FROM.
      if (posorderby!=-1)   //ORDER BY exists
         {
         orderbyclause = UTIL_.Substr(sql,posorderby+8+1);
         s=UTIL_.Substr(s,1,posorderby).trim();
         }

      String groupbyclause = new String();

      if (posgroupby!=-1)  //GROUP BY exists
         {
         groupbyclause=UTIL_.Substr(s,posgroupby+8+1);
         s=UTIL_.Substr(s,1,posgroupby).trim();
         }

      String whereclause = new String();

      if (poswhere!=-1)  //WHERE exists
         {
         whereclause=UTIL_.Substr(s,poswhere+5+1);
         s=UTIL_.Substr(s,1,poswhere).trim();
         }

      String fromclause = new String();

      fromclause=UTIL_.Substr(s,posfrom+4+1);
      s=UTIL_.Substr(s,1,posfrom).trim();

      String fieldlist = new String();

      fieldlist =  UTIL_.Substr(s,posfields+1).trim();

      ColVector=new Vector();

      // The first hasMoreTokens test uses the default whitespace delimiters; each nextToken call
      // switches them to comma, tab, CR and LF, so blanks inside an expression such as "a AS b"
      // stay in one column. An empty field list adds no column, and a leading DISTINCT stays part
      // of the first column text.
      StringTokenizer stok=new StringTokenizer(fieldlist);

      while (stok.hasMoreTokens()) 
         {
         String tempStr=stok.nextToken(",\t\n\r").trim();
         ColVector.addElement(new String(tempStr));
         super.isEmpty(false);
         }

      FromClause=new StringBuffer(fromclause);
      WhereClause=new StringBuffer(whereclause);
      GroupByClause=new StringBuffer(groupbyclause);
      OrderByClause=new StringBuffer(orderbyclause);
      ServerType=servertype;
      IsOK=true;
   }

   public void addColumn(String coltoadd)
      {
      // Empty input is ignored, so blank entries never enter the column list.
      if (!UTIL_.Empty(coltoadd))
         { 
         ColVector.addElement(new String(coltoadd));
         super.isEmpty(false);
         }
   }

   public boolean removeColumn(String coltoremove)
      {
      boolean retval=false;
      if (!UTIL_.Empty(coltoremove))
         { 
         // Vector.removeElement drops only the first equal entry and returns false if none
         // matches; the empty flag is set once the last column goes.
         retval = ColVector.removeElement(coltoremove);
         if (ColVector.size()==0) super.isEmpty(true);         
         }
      return retval;
   }

   public void updateColumnAt(String coltoadd, int index)
      {
      int n = ColVector.size();

      // Here index counts from 0: below the size it replaces, equal to the size it appends, larger
      // does nothing, and a negative value makes setElementAt throw. Example: with 3 columns,
      // index 3 appends a fourth and index 5 is ignored.
      if (UTIL_.Empty(coltoadd)) return;

      if (index<n)
         { 
         ColVector.setElementAt(new String(coltoadd),index);
         super.isEmpty(false);         
         }
      else if (index==n)
         {
         ColVector.addElement(new String(coltoadd));
         }
   }

   public void updateColumnsWith(Vector columns)
      {
      // Replaces the whole list with copies of the given entries, each of which must be a String;
      // an empty Vector leaves no columns, and isEmpty() then reports true.
      ColVector=new Vector();

      int n = columns.size();
      for (int i=0;i<n;++i)
         { 
         String s=(String) columns.elementAt(i);
         ColVector.addElement(new String(s));
         super.isEmpty(false);
         }
   }

   public String[] getColumns()
      {
      int n = ColVector.size();
      // A fresh array on each call, so callers can change it without touching the model.
      String[] columns = new String[n];
      for (int i=0;i<n;++i)
         columns[i] = (String) ColVector.elementAt(i);
      return columns;
      }

   public String getColumnName(int colindex)
      {
      // colindex counts from 1: 1 returns the first column, and 0 throws from elementAt.
      return (String) ColVector.elementAt(colindex - 1);
      }

   public String getFromClause()
      {
      String s = FromClause.toString();
    // Removes the hint only in the forms " (NOLOCK)" and " (nolock)" with their leading blank,
    // giving the bare table list that addFromClauses uses for duplicate checks; mixed-case forms
    // remain.
    s = UTIL_Text.Replace(s," (NOLOCK)","");
    if (s.indexOf("(nolock)")>-1) s = UTIL_Text.Replace(s," (nolock)","");
      return s;
      }

   public String getFromClauseFull()
      {
      // Raw stored text including any hint; getSQL and likeSQL emit this same text.
      return FromClause.toString();
      }

   public void setFromClause(String fromclause)
      {
      FromClause.setLength(0);
      FromClause.append(fromclause);
      // For type 2 the hint is appended once, at the end of the whole new text, unless either
      // spelling is already present; "orders" becomes "orders (NOLOCK)". Other types store the
      // text as given.
      if (ServerType==2 &&
          fromclause.indexOf("(NOLOCK)")<=-1 &&
          fromclause.indexOf("(nolock)")<=-1)
        {
           FromClause.append(" (NOLOCK)");
           }
      }

   public void addFromClause(String fromtoadd)
      {
      if (!UTIL_.Empty(fromtoadd))
         {
         // The hint goes on each added entry before the comma join, so adding "b" to "a (NOLOCK)"
         // on type 2 gives "a (NOLOCK),b (NOLOCK)".
         if (ServerType==2 &&
             fromtoadd.indexOf("(NOLOCK)")<=-1 &&
             fromtoadd.indexOf("(nolock)")<=-1)
           fromtoadd = fromtoadd + " (NOLOCK)";
         if (!UTIL_.Empty(FromClause))
            {
            FromClause.append(",");
            FromClause.append(fromtoadd);
            }
         else
            FromClause.append(fromtoadd);
            
         }
      }      

   public void addFromClauseMany(String fromtoadd)
      {
      // Same comma join as addFromClause but never adds a hint, so text holding several tables is
      // stored as given.
      if (!UTIL_.Empty(fromtoadd))
         {
         if (!UTIL_.Empty(FromClause))
            {
            FromClause.append(",");
            FromClause.append(fromtoadd);
            }
         else
            FromClause.append(fromtoadd);
         }
      }      

   public void addFromClauses(Vector fromclauses)
      {
      // The TreeMap serves as a set of entries already present, keyed by trimmed text with hints
      // removed; a join written with blanks counts as one entry.
      SortedMap froms = new TreeMap(); 

      StringTokenizer stok = new StringTokenizer(getFromClause());
      while (stok.hasMoreTokens())
         {
         String tmp = stok.nextToken(",\t\n\r").trim();
         froms.put(tmp,tmp);
         }

      if (fromclauses!=null)
         {
         int n = fromclauses.size();
         for (int i=0;i<n;++i)
            {
            String from = (String) fromclauses.elementAt(i);
            // New entries are compared untrimmed and case-sensitively, and each accepted one is
            // recorded so repeats inside the Vector are added once. Example on type 2: with "a
            // (NOLOCK)" stored, input [a, c, c] appends only "c (NOLOCK)"; a null Vector adds
            // nothing.
            if (!froms.containsKey(from))
               {
               addFromClause(from);
               froms.put(from,from);
               }
            }      
         }
      }      

   public String getWhereClause()
      {
      return WhereClause.toString();
      }

   public void setWhereClause(String whereclause)
      {
      WhereClause.setLength(0);
      // Replaces the whole condition; an empty string drops WHERE from the generated SQL.
      WhereClause.append(whereclause);
      }

   public void addWhereClause(String wheretoadd)
      {
      if (!UTIL_.Empty(wheretoadd))
         {
         if (!UTIL_.Empty(WhereClause))
            {
            // Conditions are joined with AND without added parentheses, so a caller must
            // parenthesize a condition containing OR to keep its meaning.
            WhereClause.append(" AND ");
            WhereClause.append(wheretoadd);
            }
         else
            WhereClause.append(wheretoadd);
         }
      }      

   public String getGroupByClause()
      {
      return GroupByClause.toString();
      }

   public void setGroupByClause(String groupbyclause)
      {
      GroupByClause.setLength(0);
      GroupByClause.append(groupbyclause);
      }

   public void addGroupByClause(String groupbytoadd)
      {
      if (!UTIL_.Empty(groupbytoadd))
         {
         if (!UTIL_.Empty(GroupByClause))
            {
            // Joined with a comma and no blank.
            GroupByClause.append(",");
            GroupByClause.append(groupbytoadd);
            }
         else
            GroupByClause.append(groupbytoadd);
         }
      }      

      public String getOrderByClause()
         {
         return OrderByClause.toString();
         }

      public void setOrderByClause(String orderbyclause, String ascordesc)
         {
         //If ascordesc is non-empty, it must be "ASC" or "DESC"

         OrderByClause.setLength(0);
         // The direction is upper-cased and appended after a blank only when non-empty; the
         // one-argument form always passes "ASC".
         OrderByClause.append(orderbyclause);

         if (!UTIL_.Empty(ascordesc))
            {
            OrderByClause.append(" ");
            OrderByClause.append(ascordesc.toUpperCase());
            }
         }

      public void setOrderByClause(String orderbyclause)
         {
         setOrderByClause(orderbyclause,"ASC");
         }

      public void addOrderByClause(String ordertoadd, String ascordesc)
         {
         //If ascordesc is non-empty, it should be "ASC" or "DESC"

         if (!UTIL_.Empty(ordertoadd))
            {
            // Both branches add the entry, a blank and the upper-cased direction, differing only
            // by the leading comma; ascordesc must be non-null because toUpperCase is called on
            // it. Example: "a ASC" plus ("b","desc") gives "a ASC,b DESC".
            if (!UTIL_.Empty(OrderByClause))
               {
               OrderByClause.append(",");
               OrderByClause.append(ordertoadd);
               OrderByClause.append(" ");
               OrderByClause.append(ascordesc.toUpperCase());
               }
            else
               {
               OrderByClause.append(ordertoadd);
               OrderByClause.append(" ");
               OrderByClause.append(ascordesc.toUpperCase());
               }
            }
         }

      public void addOrderByClause(String ordertoadd)
         {
         addOrderByClause(ordertoadd,"ASC");
         }

      public void addOrderByClauseAscDesc(String ordertoadd)
         {
         //ordertoadd=fieldname or else fieldname,ASC_or_DESC
         if (UTIL_.Empty(ordertoadd)) return;

         // Only the first comma splits the input; "price,desc" passes "price" and "desc" on and
         // yields "price DESC".
         int index = ordertoadd.indexOf(",");

         if (index==-1)
            addOrderByClause(ordertoadd,"ASC");
         else
            {
            String fieldname = UTIL_.Substr(ordertoadd,1,index);
            String ascordesc = UTIL_.Substr(ordertoadd,index+2);

            boolean handled=false;
            try
               {
               String s = ascordesc.toUpperCase();
               if (s.equals("ASC") || s.equals("DESC"))
                  {
                  addOrderByClause(fieldname,ascordesc);
                  handled=true;
                  }
               }
            catch (Exception e)
               {}

            // If the check did not add the entry, whether through a suffix other than ASC or DESC
            // or a swallowed exception, the whole input is added with ASC.
            if (!handled) addOrderByClause(ordertoadd);

            }
         }

   public String modifiedOrderByClause()
      {
      String fullorderby = null;
      if (OrderByClause!=null) {}
      // Starts from a copy of the stored text; for types other than 4 it is returned unchanged.
      fullorderby = new String(OrderByClause);

      //server type 4 orders by column position instead of column name
      if (!UTIL_.Empty(OrderByClause) && ServerType == 4)
         {
         Vector orderbyvector = new Vector();
         // Entries are split on commas only and not trimmed, matching the comma-without-blank form
         // built by the add methods; an entry with a leading blank matches no column.
         StringTokenizer stok = new StringTokenizer(fullorderby,",");
         while (stok.hasMoreTokens())
            {
            String s = stok.nextToken();
            orderbyvector.addElement(s);
            }

         int n = ColVector.size();
         int m = orderbyvector.size(); 
         StringBuffer sb = new StringBuffer();
         StringBuffer neworderby =new StringBuffer();

         for (int j=0;j<m;++j)
            {
            String orderby = (String) orderbyvector.elementAt(j);
            String endpattern="";
            // The direction suffix with its leading blank is kept so that the column name plus
            // this suffix can be compared with the whole entry.
            if (orderby.toUpperCase().endsWith(" ASC"))
               endpattern = UTIL_.Right(orderby,4);
            else if (orderby.toUpperCase().endsWith(" DESC"))
               endpattern = UTIL_.Right(orderby,5);

            boolean found = false;
            String si = "";
            String colname = "";
            // Exact, case-sensitive comparison of the entry with each column text plus its suffix;
            // the first match gives the position counted from 1. Example: columns [name, price]
            // and "price DESC,name" give "2 DESC,1".
            for (int i=0;i<n;++i)
               {
               colname = (String) ColVector.elementAt(i);
               si = ""+(i+1);

               sb.setLength(0);
               sb.append(colname);
               sb.append(endpattern);
               String s = sb.toString();

               if (orderby.equals(s))
                  {
                  found=true;
                  break;
                  }
               }

            if (!UTIL_.Empty(neworderby)) neworderby.append(",");

            if (found)
               {
               neworderby.append(si + endpattern);
               }
            else
               {
               // Entries with no matching column text, such as a bare alias, are kept as written.
               neworderby.append(orderby);
               }
            }
         fullorderby = neworderby.toString();
         }
      return fullorderby;
      }

   public String getSQL()
      {
      StringBuffer retval=new StringBuffer();
    // Returns "" when there are no columns, whatever the clauses hold; columns are joined by
    // commas without blanks, and FROM is written even if empty.
    if (!isEmpty())
        {
        retval.append("SELECT ");
        if (isDistinct())
              retval.append("DISTINCT ");
        int n=ColVector.size();
        for (int i=0;i<n;++i)
            {
            retval.append((String) ColVector.elementAt(i));
            if (i<n-1) retval.append(",");
            }

        retval.append(" FROM ");
        retval.append(FromClause);

        if (!UTIL_.Empty(WhereClause))
            { 
            retval.append(" WHERE ");
            retval.append(WhereClause);
            }

        if (!UTIL_.Empty(GroupByClause))
            { 
            retval.append(" GROUP BY ");
            retval.append(GroupByClause);
            }

        if (!UTIL_.Empty(OrderByClause))
            { 
            retval.append(" ORDER BY ");
            // Only getSQL applies the type-4 positional rewrite; likeSQL writes the stored ORDER
            // BY text.
            retval.append(modifiedOrderByClause());
            }   
        }
    return retval.toString();       
    }

   public static SqlQueryModel newInstance(int servertype)
      {
      // An empty model with blank clauses for the given server type, filled later through the add
      // and set methods.
      String[] cols = new String[0];
      SqlQueryModel query = new SqlQueryModel("",cols,"","","",servertype);

      return query;
   }

   @Override
   public boolean isEmpty()
      {
      boolean retval=false;

      // Decided by the column count alone, not by any flag set through super.isEmpty(boolean).
      if (ColVector.size()==0) retval=true;

      return retval;
   }

   /**
    * Only this flag is guarded by the object's monitor; the other mutators are not synchronized.
    */
   public synchronized void setOK(boolean flag)
      {
      IsOK = flag;
      }

   public synchronized boolean isOK()
      {
      return IsOK;
      }

   static public SqlQueryModel ReplaceWithParameterValues(SqlQueryModel origquery, SortedMap pairs)
      {
      // Works on a copy, so origquery is left unchanged; columns, WHERE, ORDER BY and GROUP BY get
      // substituted values, while FROM is kept as copied.
      SqlQueryModel query = new SqlQueryModel(origquery);

      int n = query.ColVector.size();
      for (int i=0;i<n;++i)
         {
         String origcolumn = (String) query.ColVector.elementAt(i);
         String newcolumn = UTIL_Text.ReplaceWithParameterValues(origcolumn,pairs);
         query.ColVector.setElementAt(newcolumn,i);
         }

      String where = query.getWhereClause();
      where = UTIL_Text.ReplaceWithParameterValues(where,pairs);
      query.setWhereClause(where);

      String orderby = query.getOrderByClause();
      orderby = UTIL_Text.ReplaceWithParameterValues(orderby,pairs);
      // Passing null instead of using the one-argument form avoids the " ASC" that form appends.
      query.setOrderByClause(orderby,null);

      String groupby = query.getGroupByClause();
      groupby = UTIL_Text.ReplaceWithParameterValues(groupby,pairs);
      query.setGroupByClause(groupby);

      return query;
      }

    public int getServerType()
        {
        return ServerType;
        }
    @Override
    public String toString()
        {
        // Same text as getSQL, including the type-4 ORDER BY rewrite; an empty model prints "".
        return getSQL();
    }

    public void setDistinct(boolean isdistinct)
        {
        // Carried over by the copy constructor, but not set by the parsing constructor.
        IsDistinct = isdistinct;
    }
   public boolean isDistinct()
        {
        return IsDistinct;
      }

    public String likeSQL()
        {
        // Multi-line layout using UTIL_.CRLF: each column on its own line with its trailing comma,
        // then FROM and each non-empty clause starting a new line.
        StringBuffer retval=new StringBuffer();
        if (!isEmpty())
            {
            retval.append("SELECT ");
            if (isDistinct())
               retval.append("DISTINCT ");
            int n=ColVector.size();
            for (int i=0;i<n;++i)
                {
                retval.append((String) ColVector.elementAt(i));
                if (i<n-1) retval.append(",");
                retval.append(UTIL_.CRLF);
                }

            retval.append("FROM ");
            retval.append(FromClause);

            if (!UTIL_.Empty(WhereClause))
                { 
                retval.append(UTIL_.CRLF);
                retval.append("WHERE ");
                retval.append(WhereClause);
                }

            if (!UTIL_.Empty(GroupByClause))
                { 
                retval.append(UTIL_.CRLF);
                retval.append("GROUP BY ");
                retval.append(GroupByClause);
                }

            if (!UTIL_.Empty(OrderByClause))
                { 
                retval.append(UTIL_.CRLF);
                retval.append("ORDER BY ");
                retval.append(OrderByClause);
                }
            }
        return retval.toString();       
    }
   }
