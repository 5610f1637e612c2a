/*
 * Holds static lookups for the document-management data: a fixed table from file suffix to MIME
 * type, and caches of document type and sub-type definitions read from prefixed database tables.
 * Each lookup first derives a table prefix from a caller-supplied name with GetInitial, then
 * checks a cache under the shared Lock, and only on a miss runs a single-row SELECT through the
 * JDBC wrapper and stores the result. DiagnoseIDsFromFileName does not use the caches; it splits a
 * filename into codes and resolves each one by its own query, collecting failures in a text log
 * instead of throwing. ClearCaches drops every cached definition so that later calls query again.
 */
package telvilia.dais;

import java.io.File;
import java.sql.Types;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import telvilia.sql.JDBC;
import telvilia.sql.SqlColumnSet;
import telvilia.sql.SqlCommandSet;
import telvilia.sql.SqlError;
import telvilia.sql.SqlException;
import telvilia.sql.SqlQueryModel;
import telvilia.sql.SqlResult;
import telvilia.sql.SqlRow;
import telvilia.sql.SqlSelect;
import telvilia.util.UTIL_;

/**
 * 	Parent class that governs data involved with the document management function of DAIS.
 */
public class DAIS_ 
{		
	public static final int ID_HANDLE_TYPE_SET_ID_TO_ZERO 		= 0;
	public static final int ID_HANDLE_TYPE_RESOLVE_IDs 			= 1;
	
    /******************************************* Private Data Members ************************************/

    private static SortedMap 							DocTypeMapByID 				= new TreeMap();
    /**
     * Filled with the same objects as DocTypeMapByID but keyed by prefix plus Code; within this
     * class it is only written to.
     */
    private static SortedMap 							DocTypeMapByCode 			= new TreeMap();
    private static SortedMap 							SubDocTypeMapByID 			= new TreeMap();
    /**
     * Guards the three cache maps. Every read, put and reset of them takes this monitor, while
     * database queries run outside it.
     */
    private static Object								Lock						= new Object();
	/**
	 * Filled once by the static block below and only read afterwards, so it is used without the
	 * Lock. Keys are lower-case, which is why ContentTypeFor lower-cases its argument.
	 */
	private static SortedMap                            MIME_TYPES  				= new TreeMap();

    static 
    {
    	MIME_TYPES.put( "art", 	"image/x-jg"                  );
		MIME_TYPES.put( "bmp", 	"image/bmp"                   );
		MIME_TYPES.put( "dib", 	"image/bmp"                   );
		MIME_TYPES.put( "gif", 	"image/gif"                   );
		MIME_TYPES.put( "ief", 	"image/ief"                   );
		MIME_TYPES.put( "dib", 	"image/bmp"                   );
		MIME_TYPES.put( "jpe", 	"image/jpeg"                  );
		MIME_TYPES.put( "jpeg", "image/jpeg"                  );
		MIME_TYPES.put( "jpg", 	"image/jpeg"                  );
		MIME_TYPES.put( "mac", 	"image/x-macpaint"            );
		MIME_TYPES.put( "pbm", 	"image/x-portable-bitmap"     );
		MIME_TYPES.put( "pct", 	"image/pct"                   );
		MIME_TYPES.put( "pgm", 	"image/x-portable-graymap"    );
		MIME_TYPES.put( "pic", 	"image/pict"                  );
		MIME_TYPES.put( "png", 	"image/png"                   );
		MIME_TYPES.put( "pnm", 	"image/x-portable-anymap"     );
		MIME_TYPES.put( "pnt", 	"image/x-macpaint"            );
		MIME_TYPES.put( "ppm", 	"image/x-portable-pixmap"     );
		MIME_TYPES.put( "psd", 	"image/x-photoshop"           );
		MIME_TYPES.put( "qti", 	"image/x-quicktime"           );
		MIME_TYPES.put( "qtif", "image/x-quicktime"           );
		MIME_TYPES.put( "ras", 	"image/x-cmu-raster"          );
		MIME_TYPES.put( "rgb", 	"image/x-rgb"                 );
		MIME_TYPES.put( "tif",	"image/tiff"                  );
		MIME_TYPES.put( "tiff", "image/tiff"                  );
		MIME_TYPES.put( "xbm", 	"image/x-xbitmap"             );
		MIME_TYPES.put( "xpm", 	"image/x-xpixmap"             );
		MIME_TYPES.put( "xwd", 	"image/x-xwindowdump"         );
		MIME_TYPES.put( "wbmp", "image/vnd.wap.wbmp"          );		
		MIME_TYPES.put( "doc",	"application/msword"          );
		MIME_TYPES.put( "htm", 	"text/html"          		  );
		MIME_TYPES.put( "html", "text/html"          		  );
		MIME_TYPES.put( "mp1", 	"audio/x-mpeg"            	  );
		MIME_TYPES.put( "mp2", 	"audio/x-mpeg"            	  );
		MIME_TYPES.put( "mp3", 	"audio/x-mpeg"            	  );
		MIME_TYPES.put( "pdf", 	"application/pdf"             );
		MIME_TYPES.put( "rtf", 	"application/rtf"             );
		MIME_TYPES.put( "txt", 	"text/plain"              	  );
		MIME_TYPES.put( "zip", 	"application/zip"             );
	}

    /**
     * Returns "Dais" if the name contains "Dais", otherwise "Hro" if it contains "Hro", otherwise
     * an empty string, which leaves table names unprefixed (for example "Device"). "Dais" is
     * tested first, so a name holding both yields "Dais". The test is case-sensitive, and a null
     * name throws NullPointerException.
     */
    public static String GetInitial(
    		String		initialname	)
    {

    	String retval = "";

    	if ( initialname.indexOf( "Dais" ) > -1 )
    	{
    		retval = "Dais";
    	}
    	else if ( initialname.indexOf( "Hro" ) > -1 )
    	{
    		retval = "Hro";
    	}

    	return retval;

    }

	/**
	 * 	Determine the Country, Device, OrgUnit and DocType IDs from the codes 
	 * 	at the start of a filename.
	 * 
	 *	@param	filename		path or name of the file
	 *	@param	database		database to look the codes up in
	 *	@param	initialname		name containing Dais or Hro, selects the table prefix
	 *
	 *	@return	Vector 			the four IDs followed by the diagnostic log
	 */
	public static Vector DiagnoseIDsFromFileName(
			String		filename,
			JDBC		database,
			String		initialname
		)
			throws SqlException 
	{

		String init = DAIS_.GetInitial( initialname );
		
	    Vector   vv					= new Vector();
		// Only the last path element is parsed, so directories in the argument are ignored.
		File 	 file  				= new File(filename);

		       	filename             	= file.getName();
		int    	deviceid        		= 0;
		int    	countryid    			= 0;
		int    	orgunitid    			= 0;
		int    	doctypeid			= 0;
		StringBuffer	log				= new StringBuffer();

		// Codes are matched in upper case. temp is the unparsed remainder and is shortened after
		// each code is taken, so the four blocks below must run in this order.
		String temp  				= filename.toUpperCase();

		String countrycode     = "";

		int					index;
		int					len;
		SqlQueryModel		query;
		SqlColumnSet		columnset;
		SqlSelect			select;
		SqlSelect			select1;
		SqlCommandSet		list;
		Vector				vResult;
		SqlResult			result;
		int					n;

	    try  
	    {       	

	       	temp        		= filename.toUpperCase();
	
	       	// The first two characters are the Country2Code
	
	       	index = 1;
	       	len = 2;
	       	
	       	// Example: "USPRN1_SALES_INV_001.PDF" gives "US", and the next line leaves
	       	// "PRN1_SALES_INV_001.PDF". The country code is not followed by an underscore, so
	       	// exactly two characters are skipped.
	       	countrycode     = UTIL_.Substr(temp,index,len);
	
	       	temp        = UTIL_.Substr(temp,(index+len));	      
	
	       	// lets figure out the Country
	       	
	       	query 			= SqlQueryModel.newInstance(database.getServerType());
	
	       	query.addColumn	("GlxyCountry.RID");
	       	query.addFromClause ("GlxyCountry");
		
	       	columnset       = new SqlColumnSet();		
	       	columnset.addForWhereColumn(    "GlxyCountry.Country2Code", countrycode, Types.VARCHAR, 5 );

	       	select    = new SqlSelect(columnset);		
	       	columnset.setQueryModel(query);
		    	
	       	// select1 is built after the query model is attached to the column set, and it is the
	       	// select that is executed.
	       	select1    	= new SqlSelect(columnset);
		
	       	list       = new SqlCommandSet(select1);	       		
	       	vResult    = database.doCommands(list);
		        
	       	result  = (SqlResult) vResult.elementAt(0);		
	       	n = result.ResultVector.size();           
	       	// Any count other than exactly one row, including zero or duplicates, leaves the ID at
	       	// 0 and adds a log line.
	       	if (n == 1)
	       	{
	       		SqlRow row = result.getRowAt(0);       
	       		countryid = UTIL_.IntValueOf(row.getCellValueAt(0));	
	       	}
	       	else
	       	{
	       		log.append("Country2Code '");				     	
	       		log.append(countrycode);				     	
	       		log.append("' not found in GlxyCountry table");	
	       		log.append(UTIL_.CRLF);
	       	}
	    } 
	    catch (SqlException sqe)  
	    {
	    	log.append(sqe.getDetailDesc());
	    }
	    catch (Exception e)  
	    {
	    	log.append("Unable to diagnose CountryID from code '");
	    	log.append(countrycode);
	    	log.append("'");
	    	log.append(UTIL_.CRLF);
	    }

	    // Lets figure out the Device Code, max of 6 chars.
	    // Maybe we hit PPPPP_DocType
	    //             PPPPPP_DocType
	       		
	    String devicecode   = "";
	    try
	    {
	       	len = 6;	// max length
	       	// Reads up to six characters, then cuts at the first underscore within them. With
	       	// "PRN1_SALES_INV_001.PDF" the window is "PRN1_S", the underscore is at 4, and the
	       	// code becomes "PRN1".
	       	devicecode     	= UTIL_.Substr(temp,1,len);
	       	
	       	index = devicecode.indexOf("_");	       	
	       	devicecode     	= UTIL_.Substr(temp,1,index);
	
	       	len = devicecode.length();	     	
	       	// Skips the code plus its underscore. Continuing the example, 4 + 1 + 1 = 6, which
	       	// leaves "SALES_INV_001.PDF".
	       	temp        		= UTIL_.Substr(temp,(len+1+1));	      
	
	       	query           	= SqlQueryModel.newInstance(database.getServerType());
	       	query.addColumn		(init + "Device.RID");
	       	query.addFromClause (init + "Device");
	
	       	columnset		= new SqlColumnSet();
	       	columnset.addForWhereColumn(init + "Device.Code", devicecode, Types.VARCHAR, 5);
	       	select 			= new SqlSelect(columnset);		
	       	columnset.setQueryModel(query);
	
	       	select1   	= new SqlSelect(columnset);		
	       	list       	= new SqlCommandSet(select1);	
	       	vResult    	= database.doCommands(list);
		        
	       	result  	= (SqlResult) vResult.elementAt(0);		
	       	n 		= result.ResultVector.size();           
	       	if (n == 1)
	       	{
	       		SqlRow row = result.getRowAt(0);       
	       		deviceid = UTIL_.IntValueOf(row.getCellValueAt(0));	
	       	}
	       	else
	       	{
	       		log.append("Code '");				     	
	       		log.append(devicecode);				     	
	       		log.append("' not found in ");				     	
	       		log.append(init);				     	
	       		log.append("Device table");	
	       		log.append(UTIL_.CRLF);
	       	}
	    } 
	    catch (SqlException sqe)  
	    {
	    	log.append(sqe.getDetailDesc());
	    }
	    catch (Exception e)  
	    {
	    	log.append("Unable to diagnose DeviceID from code '");
	    	log.append(devicecode);
	    	log.append("'");
	    	log.append(UTIL_.CRLF);
	    	log.append(UTIL_.GetStackTrace(e));
	    	log.append(UTIL_.CRLF);
	    }
	
	    // Lets figure out the Org Unit Code, max of 6 chars.
	    // Maybe we hit OOOOO_DocType
	    //             OOOOOO_DocType
				
	    String orgunitcode   = "";
	    try
	    {
	    	len = 6;	// max length
	    	// Same cut as for the device code. "SALES_INV_001.PDF" gives the window "SALES_", the
	    	// code "SALES", and the remainder "INV_001.PDF".
	    	orgunitcode     	= UTIL_.Substr(temp,1,len);
				
	    	index = orgunitcode.indexOf("_");				
	    	orgunitcode     	= UTIL_.Substr(temp,1,index);
					
	    	len = orgunitcode.length();					
	    	temp        		= UTIL_.Substr(temp,(len+1+1));	      
					
	    	query           	= SqlQueryModel.newInstance(database.getServerType());
	    	// Unlike the device and doc-type tables, GlxyCountry and GlxyOrgUnit take no prefix.
	    	query.addColumn	("GlxyOrgUnit.RID");
	    	query.addFromClause ("GlxyOrgUnit");
				
	    	columnset	= new SqlColumnSet();		
	    	columnset.addForWhereColumn("GlxyOrgUnit.Code", orgunitcode, Types.VARCHAR, 5 );
	    	select 			= new SqlSelect(columnset);		
	    	columnset.setQueryModel(query);
		
	    	select1   	= new SqlSelect(columnset);		
	    	list       	= new SqlCommandSet(select1);	
	    	vResult   = database.doCommands(list);
						
	    	result  	= (SqlResult) vResult.elementAt(0);		
	    	n 				= result.ResultVector.size();           
	    	if (n == 1)
	    	{
	    		SqlRow row = result.getRowAt(0);       
	    		orgunitid = UTIL_.IntValueOf(row.getCellValueAt(0));	
	    	}
	    	else
	    	{
	    		log.append("Code '");				     	
	    		log.append(orgunitcode);				     	
	    		log.append("' not found in GlxyOrgUnit table");	
	    		log.append(UTIL_.CRLF);
	    	}
	    } 
	    catch (SqlException sqe)  
	    {
	    	log.append(sqe.getDetailDesc());
	    }
	    catch (Exception e)  
	    {
	    	log.append("Unable to diagnose OrgUnitID from code '");
	    	log.append(orgunitcode);
	    	log.append("'");
	    	log.append(UTIL_.CRLF);
	    	log.append(UTIL_.GetStackTrace(e));
	    	log.append(UTIL_.CRLF);
	    }

	    // Now lets figure out the Doc Type from the Code, 
	    // max of 6 chars.
	    // Maybe we hit DocType_Doc
	    //             DocType_Docu
						
	    String doctypecode   = "";
	    try
	    {
	    	len = 6;	// max length
	    	// Continuing the example, "INV_00" gives "INV". Anything after the doc-type code is
	    	// not used.
	    	doctypecode     	= UTIL_.Substr(temp,1,len);
						
	    	index 				= doctypecode.indexOf("_");				
	    	doctypecode     	= UTIL_.Substr(temp,1,index);
						
	    	len 					= doctypecode.length();					
	    	temp        			= UTIL_.Substr(temp,(len+1+1));	      
						
	    	query           	= SqlQueryModel.newInstance(database.getServerType());
	    	query.addColumn		(init + "DocTypeDef.RID");
	    	query.addFromClause (init + "DocTypeDef");
				
	    	columnset			= new SqlColumnSet();		
	    	columnset.addForWhereColumn( init + "DocTypeDef.Code", doctypecode, Types.VARCHAR, 5 );
	    	select 			= new SqlSelect(columnset);		
	    	columnset.setQueryModel(query);
		
	    	select1   	= new SqlSelect(columnset);		
	    	list       	= new SqlCommandSet(select1);	
	    	vResult   = database.doCommands(list);
						
	    	result  	= (SqlResult) vResult.elementAt(0);		
	    	n 				= result.ResultVector.size();           
	    	if (n == 1)
	    	{
	    		SqlRow row = result.getRowAt(0);       
	    		doctypeid = UTIL_.IntValueOf(row.getCellValueAt(0));	
	    	}
	    	else
	    	{
	    		log.append("Code '");				     	
	    		log.append(doctypecode);				     	
	    		log.append("' not found in ");				     	
	    		log.append(init);				     	
	    		log.append("DocTypeDef table");	
	    		log.append(UTIL_.CRLF);
	    	}
	    } 
	    catch (SqlException sqe)  
	    {
	    	log.append(sqe.getDetailDesc());
	    }
	    catch (Exception e)  
	    {
	    	log.append("Unable to diagnose DocTypeID from code '");
	    	log.append(doctypecode);
	    	log.append("'");
	    	log.append(UTIL_.CRLF);
	    	log.append(UTIL_.GetStackTrace(e));
	    	log.append(UTIL_.CRLF);
	    }
	
	    // Result layout, in this order: country, device, org unit and doc-type IDs as Integers (0
	    // when unresolved), then the accumulated log as a String at index 4.
	    vv.addElement(new Integer(countryid));
	    vv.addElement(new Integer(deviceid));
	    vv.addElement(new Integer(orgunitid));
	    vv.addElement(new Integer(doctypeid));
	    vv.addElement(new String(log.toString()));
		    			
	    return vv;		

	}

	/**
	 * 	Find its corresponding DocTypeDef.ForShortName for the given DocTypeDef.RID
	 * 
	 *	@param	doctypeid		the DocTypeDef.RID
	 *	@param	database		database to look the type up in
	 *	@param	initialname		name containing Dais or Hro, selects the table prefix
	 *
	 *	@return	String			the DocTypeDef.ForShortName
	 */
	public static String DetermineDocTypeShortName (
			int				doctypeid,		
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{
		// The int becomes its decimal string, so 0 becomes "0". That is not empty, so it goes to
		// the database instead of returning "".
		return DetermineDocTypeShortName (
				"" + doctypeid, 		
				database,
				initialname
				);
	}
	
	public static String DetermineDocTypeShortName (
			String			doctypeid,		
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{
		// An empty ID returns "" without touching the cache or the database.
		if ( UTIL_.Empty( doctypeid ) )
		{
			return "";
		}
		
		DocTypeDef doctypedef = DocTypeDefFromID( doctypeid, database, initialname );
		
		// When the definition cannot be loaded, DocTypeDefFromID throws, so this line is only
		// reached with a loaded definition.
		return doctypedef.ForShortName;
	}

	public static DocTypeDef DocTypeDefFromID (
			String			doctypeid,		
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{
    	String init = DAIS_.GetInitial( initialname );
		
    	DocTypeDef		doctypedef		= null;
    	
    	synchronized (Lock)
    	{
    		// Cache keys are prefix plus decimal ID, for example "Dais" + "12" gives "Dais12". An
    		// ID string written differently (such as "012") does not hit the cache even if the
    		// database matches it.
    		doctypedef = (DocTypeDef)DocTypeMapByID.get( init + doctypeid );
		}
    		
		if (doctypedef != null)
		{
			return doctypedef;
		}
		else
		{
			doctypedef		= new DocTypeDef();
			
			StringBuffer	log				= new StringBuffer();

			try  
			{
				// The lock is released during the query, so concurrent misses on the same ID can
				// each query, and the last put wins.
				SqlQueryModel  	query 			= SqlQueryModel.newInstance(database.getServerType());
				query.addColumn("" + init + "DocTypeDef.RID");
				query.addColumn("" + init + "DocTypeDef.ForShortName");
				query.addColumn("" + init + "DocTypeDef.Code");
				query.addColumn("" + init + "DocTypeDef.LifeCycle");
				query.addFromClause(init + "DocTypeDef");
						
				SqlColumnSet    columnset       = new SqlColumnSet();	
				columnset.addForWhereColumn( 
						init + "DocTypeDef.RID", 	
						doctypeid, 
						Types.VARCHAR, 
						5 
						);

				SqlSelect         select    = new SqlSelect(columnset);		
				columnset.setQueryModel(query);
						    	
				SqlSelect 			select1    	= new SqlSelect(columnset);
		    	
				SqlCommandSet    list       	= new SqlCommandSet(select1);	       		
				Vector           vResult   	= database.doCommands(list);

				SqlResult 		result  	= (SqlResult) vResult.elementAt(0);		
				int 			n 			= result.ResultVector.size();           
				// Only exactly one matching row fills the definition and the caches. Zero or
				// several rows are reported through the log and end in the exception below.
				if ( n == 1 )
				{
					SqlRow row = result.getRowAt(0);       
					doctypedef.ID					= UTIL_.IntValueOf		( row.getCellValueAt( 		0 ) );	
					doctypedef.ForShortName			= row.getCellValueAtAsString( 	1 );
					// TranslatedName is not read from the table and stays empty.
					doctypedef.TranslatedName		= "";
					doctypedef.Code					= row.getCellValueAtAsString( 	2 );
					doctypedef.LifeCycle			= UTIL_.IntValueOf		( row.getCellValueAt( 		3 ) );	
					
			    	synchronized (Lock)
					{	    		
			    		// Both indexes get the same object, so callers sharing a cached definition
			    		// see any changes made to it.
			    		DocTypeMapByID.put( 
									new String( init + doctypedef.ID ), 
									doctypedef 
									);
			    		DocTypeMapByCode.put( 
									new String( init + doctypedef.Code ), 
									doctypedef 
									);
					}
				}
				else
				{
					log.append("ID '");				     	
					log.append(doctypeid);				     	
					log.append("' not found in ");	
					log.append(init);				     	
					log.append("DocTypeDef table");	
					log.append(UTIL_.CRLF);
				}
			} 
			catch (SqlException sqe)  
			{
				log.append(sqe.getDetailDesc());
			}
			catch (Exception e)  
			{
				log.append("Unable to diagnose DocTypeName from ID '");
				log.append(doctypeid);
				log.append("'");
				log.append(UTIL_.CRLF);
				log.append(UTIL_.GetStackTrace(e));
				log.append(UTIL_.CRLF);
			}

			// Any text in the log, whether from a missing row or a caught exception, is raised as
			// an SqlException named after this method instead of returning a partly filled object.
			if ( ! UTIL_.Empty( log ) )
			{
				throw new SqlException( new SqlError( "DocTypeDefFromID", log.toString() ), null );
			}		
			
			return doctypedef;
		}
	}

	public static DocTypeDef DocTypeDefFromName (
			String			doctypename,		
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{
    	String init = DAIS_.GetInitial( initialname );
		
    	DocTypeDef		doctypedef		= null;
    	
    	synchronized (Lock)
    	{
    		// Searches the ID cache linearly in TreeMap string order ("Dais10" sorts before
    		// "Dais2") and stops at the first definition with an equal ForShortName. The prefix
    		// check keeps "Dais" and "Hro" entries apart, but an empty prefix matches every key.
    		Iterator it = DocTypeMapByID.keySet().iterator();			
			while( it.hasNext() )
			{
				String key  = (String)( it.next() );
				if ( ! key.startsWith( init ) )
				{
					continue;
				}
	    			    		
				DocTypeDef def		= (DocTypeDef)( DocTypeMapByID.get( key ) );
				// The name comparison is exact and case-sensitive. The database query below is
				// used only when no cached entry matches.
				if ( def.ForShortName.equals( doctypename ) )
				{
					doctypedef = def;
					break;
				}	    		
			}    		
		}
    		
		if ( doctypedef != null )
		{
			return doctypedef;
		}
		else
		{
			doctypedef		= new DocTypeDef();
			
			StringBuffer	log				= new StringBuffer();

			try  
			{
				SqlQueryModel  	query 			= SqlQueryModel.newInstance(database.getServerType());
				query.addColumn( init + "DocTypeDef.RID" );
				query.addColumn( init + "DocTypeDef.ForShortName" );
				query.addColumn( init + "DocTypeDef.Code" );
				query.addColumn( init + "DocTypeDef.LifeCycle" );
				query.addFromClause( init + "DocTypeDef" );
						
				SqlColumnSet    columnset       = new SqlColumnSet();	
				columnset.addForWhereColumn( 
						init + "DocTypeDef.ForShortName", 	
						doctypename, 
						Types.VARCHAR, 
						5 
						);

				SqlSelect         select    = new SqlSelect(columnset);		
				columnset.setQueryModel(query);
						    	
				SqlSelect 			select1    	= new SqlSelect(columnset);
		    	
				SqlCommandSet    list       	= new SqlCommandSet(select1);	       		
				Vector           vResult   	= database.doCommands(list);

				SqlResult 		result  	= (SqlResult) vResult.elementAt(0);		
				int 			n 			= result.ResultVector.size();           
				if ( n == 1 )
				{
					SqlRow row = result.getRowAt(0);       
					doctypedef.ID					= UTIL_.IntValueOf		( row.getCellValueAt( 		0 ) );	
					doctypedef.ForShortName			= row.getCellValueAtAsString( 	1 );
					doctypedef.TranslatedName		= "";
					doctypedef.Code					= row.getCellValueAtAsString( 	2 );
					doctypedef.LifeCycle			= UTIL_.IntValueOf		( row.getCellValueAt( 		3 ) );	
					
			    	synchronized (Lock)
					{	    		
			    		// Stored under prefix plus ID, so a definition found by name is also
			    		// served to later DocTypeDefFromID calls.
			    		DocTypeMapByID.put( 
									new String( init + doctypedef.ID ), 
									doctypedef 
									);
			    		DocTypeMapByCode.put( 
									new String( init + doctypedef.Code ), 
									doctypedef 
									);
					}
				}
				else
				{
					log.append("Name '");				     	
					log.append( doctypename );				     	
					log.append("' not found in ");	
					log.append( init );				     	
					log.append("DocTypeDef table");	
					log.append( UTIL_.CRLF );
				}
			} 
			catch (SqlException sqe)  
			{
				log.append(sqe.getDetailDesc());
			}
			catch (Exception e)  
			{
				log.append("Unable to diagnose DocTypeName from Name '");
				log.append(doctypename);
				log.append("'");
				log.append(UTIL_.CRLF);
				log.append(UTIL_.GetStackTrace(e));
				log.append(UTIL_.CRLF);
			}

			if ( ! UTIL_.Empty( log ) )
			{
				// As in DocTypeDefFromID, any logged problem becomes an exception, so a returned
				// definition is always one that was read from the database.
				throw new SqlException( new SqlError( "DocTypeDefFromName", log.toString() ), null );
			}		
			
			return doctypedef;
		}
	}

    /**
	 * 	Find its corresponding SubDocTypeDef.ForShortName for the given 
	 * 	SubDocTypeDef.RID
	 * 
	 *	@param		subdoctypeid	the SubDocTypeDef.RID
	 *	@param		database		database to look the type up in
	 *	@param		initialname		name containing Dais or Hro, selects the table prefix
	 *
	 *	@return		String			the SubDocTypeDef.ForShortName
	 */
	public static String DetermineSubDocTypeShortName (
			int				subdoctypeid,
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{		
		// As with the doc-type overload, 0 becomes "0" and is looked up instead of returning "".
		return DetermineSubDocTypeShortName (
				"" + subdoctypeid, 		
				database,
				initialname
				);
	}

	public static String DetermineSubDocTypeShortName (
			String			subdoctypeid,
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{		
		// An empty ID returns "" without a query.
		if ( UTIL_.Empty( subdoctypeid ) )
		{
			return "";
		}
		
		SubDocTypeDef subdoctypedef =  SubDocTypeDefFromID( subdoctypeid, database, initialname );
		
		return subdoctypedef.ForShortName;
	}
	

	public static SubDocTypeDef SubDocTypeDefFromID (
			String			subdoctypeid,
			JDBC			database,
			String			initialname
			) 
		throws SqlException
	{
		
    	String init = DAIS_.GetInitial( initialname );
		
    	SubDocTypeDef		subdoctypedef		= null;
    	
    	synchronized (Lock)
    	{
    		// Keys follow the same prefix plus decimal ID scheme as DocTypeMapByID, in a separate
    		// map.
    		subdoctypedef = (SubDocTypeDef)SubDocTypeMapByID.get( init + subdoctypeid );
		}
    		
		if ( subdoctypedef != null )
		{
			return subdoctypedef;
		}
		else
		{
			subdoctypedef		= new SubDocTypeDef();
			
			StringBuffer	log				= new StringBuffer();

			try  
			{
				SqlQueryModel  	query 			= SqlQueryModel.newInstance(database.getServerType());
				query.addColumn( init + "SubDocTypeDef.RID" );
				query.addColumn( init + "SubDocTypeDef.ForShortName" );
				query.addColumn( init + "SubDocTypeDef.DocTypeID" );
				query.addColumn( init + "SubDocTypeDef.LifeCycle" );
				query.addFromClause( init + "SubDocTypeDef" );
						
				SqlColumnSet    columnset       = new SqlColumnSet();	
				columnset.addForWhereColumn( 
						init + "SubDocTypeDef.RID", 	
						subdoctypeid, 
						Types.VARCHAR, 
						5 
						);

				SqlSelect         select    = new SqlSelect(columnset);		
				columnset.setQueryModel(query);
						    	
				SqlSelect 			select1    	= new SqlSelect(columnset);
		    	
				SqlCommandSet    list       	= new SqlCommandSet(select1);	       		
				Vector           vResult   	= database.doCommands(list);

				SqlResult 		result  	= (SqlResult) vResult.elementAt(0);		
				int 			n 			= result.ResultVector.size();           
				if ( n == 1 )
				{
					SqlRow row = result.getRowAt(0);       
					subdoctypedef.ID					= UTIL_.IntValueOf		( row.getCellValueAt( 		0 ) );	
					subdoctypedef.ForShortName			= row.getCellValueAtAsString( 	1 );
					subdoctypedef.TranslatedName		= "";
					// Column 2 is the parent doc-type ID here, where the DocTypeDef query reads
					// Code.
					subdoctypedef.DocTypeID				= UTIL_.IntValueOf		( row.getCellValueAt( 		2 ) );		
					subdoctypedef.LifeCycle				= UTIL_.IntValueOf		( row.getCellValueAt( 		3 ) );	
					
			    	synchronized (Lock)
					{	    		
			    		// Sub-types are cached by ID only; there is no by-code or by-name index
			    		// for them.
			    		SubDocTypeMapByID.put( 
			    				new String( init + subdoctypedef.ID ), 
			    				subdoctypedef 
						);
					}
				}
				else
				{
					log.append("ID '");				     	
					log.append(subdoctypeid);				     	
					log.append("' not found in ");	
					log.append(init);				     	
					log.append("SubDocTypeDef table");	
					log.append(UTIL_.CRLF);
				}
			} 
			catch (SqlException sqe)  
			{
				log.append(sqe.getDetailDesc());
			}
			catch (Exception e)  
			{
				log.append("Unable to diagnose SubDocTypeName from ID '");
				log.append(subdoctypeid);
				log.append("'");
				log.append(UTIL_.CRLF);
				log.append(UTIL_.GetStackTrace(e));
				log.append(UTIL_.CRLF);
			}

			if ( ! UTIL_.Empty( log ) )
			{
				// The error is tagged with the name of the short-name wrapper, not of this method,
				// so the same tag appears for direct callers too.
				throw new SqlException( new SqlError( "DetermineSubDocTypeShortName", log.toString() ), null );
			}		
			
			return subdoctypedef;
		}
	}
	
	
	/*
	 * 	Maps a file suffix to its MIME type, falling back to "application/<suffix>".
	 */
    public static String ContentTypeFor(
			String		suffix							)
    {
    
    	// Example: "PDF" looks up "pdf" and returns "application/pdf". A suffix not in the table,
    	// such as "XYZ", gives "application/XYZ" with the caller's original case. A null suffix
    	// throws NullPointerException.
    	String retval = (String)( MIME_TYPES.get( suffix.toLowerCase() ) );
		if ( retval == null )
		{
			retval = "application/" + suffix;		
		}
		
		return retval;
		
    }


    /**************************************** Do nothing for now ****************************************/
    
    public static void 								Load() 
    {

    	// do nothing for now
    	
    }

    /**
     * Replaces the maps with new empty ones under the Lock rather than clearing them in place.
     * Definitions already returned to callers stay valid, and the next lookup of any ID queries
     * the database again.
     */
    public static void 								ClearCaches() 
    {
     	
    	synchronized (Lock)
    	{
	    	
	    	DocTypeMapByID 			= new TreeMap();
	    	DocTypeMapByCode 		= new TreeMap();
	    	SubDocTypeMapByID 		= new TreeMap();
	    	
    	}
    	
    }
}
