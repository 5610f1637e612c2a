/*
 * Copies the column properties of a JDBC ResultSetMetaData into per-column arrays when the object
 * is built, so later metadata questions are answered without going back to the driver, and the
 * object can be serialized along with its Hashtable. The main constructor first fills each array
 * slot with a default. It then asks the driver for each property in its own try block and records
 * any failing call in NotSupportedFunctions by method name, rather than stopping. A copy
 * constructor duplicates another snapshot. Each getter turns the 1-based JDBC column number into a
 * 0-based array index and returns the stored value, with no further driver calls.
 */
package telvilia.sql;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Nothing in an instance changes after construction except through the Hashtable handed out by
 * getNotSupportedFunctions, since the arrays are private and there are no setters.
 */
public class SqlResultSetMetaData implements ResultSetMetaData,Serializable {
	/**
	 * Length of every per-column array; it is set once, from the driver or from the source
	 * snapshot.
	 */
	private
        int ColumnCount;
        	
	/**
	 * Parallel per-column arrays: entry i holds the value for JDBC column i+1.
	 */
	private
		String CatalogNames[], ClassNames[],Labels[],Names[],TypeNames[],SchemaNames[],TableNames[];
	
	private
		boolean IsAutoIncrements[], IsDefinitelyWritables[],IsReadOnlies[],IsSearchables[],IsSigneds[], IsCaseSensitives[], IsCurrencies[], IsWritables[];
        private
                int DisplaySizes[],Types[],Precisions[],Scales[], IsNullables[];
        /**
         * Maps the name of a driver method that threw to the toString of the last exception it
         * threw; a method that fails on several columns keeps a single entry, e.g. getSchemaName
         * failing on columns 1 and 2 leaves one key holding the column-2 message.
         */
        private
                Hashtable NotSupportedFunctions;

	/**
	 * Only a failure of getColumnCount propagates out of this constructor; every later driver call
	 * is caught and logged. servertype 3 or 4 skips the isDefinitelyWritable, isReadOnly and
	 * isWritable calls, so those columns keep the defaults set in the loop.
	 */
	public
	SqlResultSetMetaData (ResultSetMetaData rsmd, int servertype) throws SQLException
	{	NotSupportedFunctions=new Hashtable();
		ColumnCount=rsmd.getColumnCount();
		
		//initialize all arrays
		CatalogNames =new String[ColumnCount];
		ClassNames =new String[ColumnCount];
		DisplaySizes = new int[ColumnCount];
		Labels = new String[ColumnCount];
		Names = new String[ColumnCount];
		Types = new int[ColumnCount];
                TypeNames = new String[ColumnCount];
		Precisions = new int[ColumnCount];
		Scales = new int[ColumnCount];
                SchemaNames = new String[ColumnCount];
                TableNames = new String[ColumnCount];
                
		IsAutoIncrements =new boolean[ColumnCount];
                IsCaseSensitives = new  boolean[ColumnCount];
		IsCurrencies = new boolean[ColumnCount];
		IsDefinitelyWritables =new boolean[ColumnCount];
                IsNullables = new int[ColumnCount];   
                IsReadOnlies = new boolean[ColumnCount];
                IsSearchables = new boolean[ColumnCount];
		IsSigneds =new boolean[ColumnCount];
                IsWritables =new boolean[ColumnCount];

                // Holds the name of the driver call about to run, and is assigned before that
                // call, so the shared catch blocks file any exception under the right key.
                String s=new String();
		
		for (int i=0; i<ColumnCount; i++)
		{       CatalogNames[i] = new String(""); 	//but these can be empty strings
			ClassNames[i] = new String("");
			// Display size, precision, scale and type start at -1, so a column whose driver call
			// threw keeps -1.
			DisplaySizes[i] = -1; 
			Labels[i] = new String("");
			Names[i] = new String("");
			Types[i] = -1;
                        TypeNames[i] = new String("");
			Precisions[i] = -1; 
			Scales[i] = -1;
                        SchemaNames[i] = new String("");
                        TableNames[i] = new String("");
                        
			IsAutoIncrements[i] = false; 	//can't be null
			IsCaseSensitives[i] = false; 	//can't be null
			IsCurrencies[i] = false;;	//can't be null
			IsDefinitelyWritables[i] =true;	//can't be null
                        // 2 is the value of the JDBC constant
                        // ResultSetMetaData.columnNullableUnknown.
                        IsNullables[i] = 2;			//unknown
                        IsReadOnlies[i] = false;		//can't be null 
			IsSearchables[i] =true;		//can't be null
                        IsSigneds[i] = false;
                        IsWritables[i] = true;
                        
                                
			//These fields can be null - therefore they are set to known default values any time...
			
			//some implementations throw exceptions or errors
			//if a method is not supported,
			//so these calls have to be in try-catch-clause too!
			try 
			{	s="getCatalogName";
				// Driver columns are 1-based, hence i+1; if this throws, the empty-string default
				// set above stays in place.
				CatalogNames[i] =rsmd.getCatalogName(i+1);
			}
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			// Catching Error as well as Exception means even a linkage error from one driver
			// method only adds a table entry, and the loop goes on to the next property and
			// column.
			try 
			{	
                            s="getColumnClassName";
                            ClassNames[i] =rsmd.getColumnClassName(i+1);
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
			
			try 
			{                      
                            s="getColumnDisplaySize";  
                            DisplaySizes[i] =rsmd.getColumnDisplaySize(i+1);
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{                       
                            s="getColumnLabel";
                            Labels[i] =rsmd.getColumnLabel(i+1);
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{                      
                            s="getColumnName";
                            Names[i] =rsmd.getColumnName(i+1);
                        }
			    catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                            catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{
                            s="getColumnType";
                            Types[i] =rsmd.getColumnType(i+1);

                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{
                            s="getColumnTypeName";
                            TypeNames[i] =rsmd.getColumnTypeName(i+1);

                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{               
                            s="getPrecision";
                            Precisions[i] =rsmd.getPrecision(i+1);

                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{
                            s="getScale";
                            Scales[i] =rsmd.getScale(i+1);

                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

                        
 			try 
			{               
                            s="getSchemaName";
                            SchemaNames[i] =rsmd.getSchemaName(i+1);
                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

                        
  			try 
			{            
                            s="getTableName";
                            TableNames[i] =rsmd.getTableName(i+1);
                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

                        
			try 
			{               
                            s="isAutoIncrement";
                            // The flag read here is not reused by the three writability checks
                            // below, which each ask the driver again.
                            IsAutoIncrements[i] = rsmd.isAutoIncrement(i+1);
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try 
			{
                            s="isCaseSensitive";
                            IsCaseSensitives[i] = rsmd.isCaseSensitive(i+1);
                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
		
			try 
			{
                            s="isCurrency";
                            IsCurrencies[i] = rsmd.isCurrency(i+1);
                        }
                        catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
			
			try 
			{               
                            s="isDefinitelyWritable";
                            // For servertype 3 or 4 no driver call is made and the default true
                            // stays; otherwise an auto-increment column is forced to false
                            // whatever the driver reported.
                            if(servertype!=4 && servertype !=3 ){
                                IsDefinitelyWritables[i] = rsmd.isDefinitelyWritable(i+1);
				// If this second isAutoIncrement call throws, the failure is filed under
				// isDefinitelyWritable, and the value already assigned from the driver is kept.
				if (rsmd.isAutoIncrement(i+1))
                                    IsDefinitelyWritables[i]=false;
                            }
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try
			{                       
                            s="isNullable";
                            IsNullables[i] = rsmd.isNullable(i+1);
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
			
			try
			{                       
                            s="isReadOnly";
                            // Same servertype gate, so skipped columns stay false; an
                            // auto-increment column is reported read-only even when the driver
                            // said it was writable.
                            if(servertype!=4 && servertype !=3 )
                            {
                                IsReadOnlies[i]=	rsmd.isReadOnly(i+1);
				if (rsmd.isAutoIncrement(i+1))
                                    IsReadOnlies[i]=true;
                            }
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 

			try
			{                       
                            s="isSearchable";
                            IsSearchables[i]=	rsmd.isSearchable(i+1);
			}
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
                        
 			try
			{                       
                            s="isSigned";
                            IsSigneds[i] = rsmd.isSigned(i+1);
			}
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
                        
			try
			{                       
                            s="isWritable";
                            // Same rule as isDefinitelyWritable: servertype 3 or 4 keeps true, and
                            // auto-increment columns become false.
                            if(servertype!=4 && servertype !=3  ){
                                IsWritables[i] = rsmd.isWritable(i+1);
				if (rsmd.isAutoIncrement(i+1))
                                    IsWritables[i]=false;
                            }
                        }
			catch (Exception e){ NotSupportedFunctions.put(s, e.toString()); }
                        catch (Error e)    { NotSupportedFunctions.put(s, e.toString()); } 
		}
	}
	
	/**
	 * Builds an independent copy: the failure table gets new key and value Strings and every array
	 * is reallocated, so the two snapshots share no array or Hashtable. The String casts rely on
	 * the source table holding only Strings, which is all the main constructor stores.
	 */
	public SqlResultSetMetaData(SqlResultSetMetaData srsmd)
	{	NotSupportedFunctions=new Hashtable();
            // Enumerates the source keys and looks up each value, duplicating every entry.
            Enumeration enu=srsmd.NotSupportedFunctions.keys();
            while (enu.hasMoreElements())
            {   String key=new String((String)(enu.nextElement()));
                String value=new String((String)srsmd.NotSupportedFunctions.get(key));
                NotSupportedFunctions.put(key, value);
            }

            // Read through the getter; it equals the length of each source array.
            ColumnCount=srsmd.getColumnCount();

            //initialize all arrays
            CatalogNames =new String[ColumnCount];
            ClassNames =new String[ColumnCount];
            DisplaySizes = new int[ColumnCount];
            Labels = new String[ColumnCount];
            Names = new String[ColumnCount];
            Types = new int[ColumnCount];
            TypeNames = new String[ColumnCount];
            Precisions = new int[ColumnCount];
            Scales = new int[ColumnCount];
            SchemaNames = new String[ColumnCount];
            TableNames = new String[ColumnCount];

            IsAutoIncrements =new boolean[ColumnCount];
            IsCaseSensitives = new  boolean[ColumnCount];
            IsCurrencies = new boolean[ColumnCount];
            IsDefinitelyWritables =new boolean[ColumnCount];
            IsNullables = new int[ColumnCount];
            IsReadOnlies = new boolean[ColumnCount];
            IsSearchables = new boolean[ColumnCount];
            IsSigneds =new boolean[ColumnCount];
            IsWritables =new boolean[ColumnCount];

            for (int i=0; i<ColumnCount; i++) {       
                // Source entries are never null after the main constructor, since defaults are set
                // first. A null returned by the driver itself, though, is copied as null.
                CatalogNames[i] = srsmd.CatalogNames[i] == null ? null : new String(srsmd.CatalogNames[i]) ; 	
                ClassNames[i] = srsmd.ClassNames[i] == null ? null : new String(srsmd.ClassNames[i]);
                // Primitive values are copied directly.
                DisplaySizes[i] = srsmd.DisplaySizes[i]; 
                Labels[i] = srsmd.Labels[i] == null ? null : new String(srsmd.Labels[i]);
                Names[i] = srsmd.Names[i] == null ? null : new String(srsmd.Names[i]);
                Types[i] = srsmd.Types[i];
                TypeNames[i] = srsmd.TypeNames[i] == null ? null : new String(srsmd.TypeNames[i]);
                Precisions[i] = srsmd.Precisions[i]; 
                Scales[i] = srsmd.Scales[i];
                SchemaNames[i] = srsmd.SchemaNames[i] == null ? null : new String(srsmd.SchemaNames[i]);
                TableNames[i] = srsmd.TableNames[i] == null ? null : new String(srsmd.TableNames[i]);
                IsAutoIncrements[i] = srsmd.IsAutoIncrements[i]; 	
                IsCaseSensitives[i] = srsmd.IsCaseSensitives[i];   
                IsCurrencies[i] = srsmd.IsCurrencies[i];;	
                IsDefinitelyWritables[i] =srsmd.IsDefinitelyWritables[i];	
                IsNullables[i] = srsmd.IsNullables[i];		
                IsReadOnlies[i] = srsmd.IsReadOnlies[i];		
                IsSearchables[i] = srsmd.IsSearchables[i];
                IsSigneds[i] = srsmd.IsSigneds[i];
                IsWritables[i] = srsmd.IsWritables[i];
            }
	}
	
	public
	String getCatalogName(int column) throws SQLException
	{
		// Only columns above the count are rejected with SQLException. Column 1 reads index 0, and
		// a column of 0 or less goes straight to the array and throws
		// ArrayIndexOutOfBoundsException. Every getter below follows the same rule.
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return CatalogNames[column-1];
	}

	public
	String getColumnClassName(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return ClassNames[column-1];
	}
	
	public
	int getColumnCount()
	{
		return ColumnCount;
	}
		
	public
	int getColumnDisplaySize(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return DisplaySizes[column-1];
	}
	
	public
	String getColumnLabel(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return Labels[column-1];
	}

	public
	String getColumnName(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return Names[column-1];
	}
	
	public
	int getColumnType(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return Types[column-1];
	}
	
	public
	String getColumnTypeName(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return TypeNames[column-1]; 
	}
	
	public
	int getPrecision(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return Precisions[column-1];
	}
	
	public
	int getScale(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return Scales[column-1];
	}
	
	public
	String getSchemaName(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return SchemaNames[column-1]; 
	}
	
	public
	String getTableName(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return TableNames[column-1]; 
	}
		
	public
	boolean isAutoIncrement(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsAutoIncrements[column-1];
	}

	public
	boolean isCaseSensitive(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsCaseSensitives[column-1];
	}

	public
	boolean isCurrency(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsCurrencies[column-1];
	}

	public
	boolean isDefinitelyWritable(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		// For servertype 3 or 4 this is the constructor's default true, not an answer from the
		// driver.
		return IsDefinitelyWritables[column-1];
	}
	
	public
	int isNullable(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		// One of the JDBC nullability constants from the driver, or 2 when that call threw.
		return IsNullables[column-1];
	}
	
	public
	boolean isReadOnly(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		// For servertype 3 or 4 this is the default false, and it is true for any column the
		// driver marked auto-increment.
		return IsReadOnlies[column-1];
	}

	public
	boolean isSearchable(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsSearchables[column-1];
	}

	public
	boolean isSigned(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsSigneds[column-1];
		 
	}
	
	public
	boolean isWritable(int column) throws SQLException
	{
		if (column>ColumnCount) throw new SQLException("No such column: "+column);
		return IsWritables[column-1];
	}

	public
	Hashtable getNotSupportedFunctions()
	{
		// Returns the live Hashtable, so callers see and can change this object's own entries; an
		// empty table means no driver call recorded a failure.
		return NotSupportedFunctions;
	}
	/**
	 * Wrapping is not offered: both this method and unwrap always throw SQLException.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("Method not supported");
    }
     public <T> T unwrap(Class<T> iface) throws SQLException {
         throw new SQLException("Method not supported");
     }
}
