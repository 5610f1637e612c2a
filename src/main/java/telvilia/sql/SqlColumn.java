/*
 * Holds the metadata and the before/after values of one database column, for comparing and
 * printing column definitions. A column is built with its ordinal number and default metadata, and
 * the caller then sets the public fields. Values enter through setOldValue/setNewValue, which
 * store the object returned by UTIL_O.CreateObject and a string form of the value. isChanged and
 * isReallyChanged compare the two values, while equals and equalsForJDBC compare the definitions.
 * All instances share one static date formatter, and every access to it is synchronized.
 */
package telvilia.sql;

import java.io.Serializable;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import telvilia.util.UTIL_;
import telvilia.util.UTIL_O;

/** 
 * Value class for storage information of one column of the new table.
 *
 *    useage is :
 *    				SqlColumn col = new SqlColumn(NO);
 *
 *                    col.set<var> = Value ... complete the defaults of the class
 *                    
 */

public class SqlColumn implements Serializable

{
    final static public int OLD_VALUE = 1;
    final static public int NEW_VALUE = 2;
    /**
     * The locale's short-style date format is cast to SimpleDateFormat so that the static block
     * can replace its pattern.
     */
    private static SimpleDateFormat FORMATTER =
        (SimpleDateFormat )DateFormat.getDateInstance(DateFormat.SHORT);
    
    public int 		OrdinalNumber;
    public String 	CatalogName;
    public String 	ColumnClassName;
    public int    	ColumnDisplaySize;
    public String 	ColumnLabel;
    public String 	ColumnName;
    public int    	ColumnType;
    public String 	ColumnTypeName;
    public int 		Precision;
    public int 		Scale;
    public String 	SchemaName;
    public String 	TableName;
    public String 	AutoIncrementSEQ;


    public boolean 	IsAutoIncrement;
    public boolean 	IsIdentity;
    public boolean 	IsCaseSensitive;
    public boolean 	IsCurrency;
    public boolean 	IsDefinitelyWritable;
    /**
     * The values match the JDBC ResultSetMetaData nullability constants, and both equals methods
     * compare them exactly.
     */
    public int     	IsNullable;  	// columnNoNulls    			{0}
    								// columnNullable   			{1}
    								// columnNullableUnknown		{2}
    public boolean 	IsReadOnly;
    public boolean 	IsSearchable;
    public boolean 	IsSigned;
    public boolean 	IsWritable;
    public Object  	OldValue;
    public Object  	NewValue;
    public String 	OldStringValue;
    public String 	NewStringValue;
   
    public boolean	ForWhere;
    /**
     * Converted to text by SqlSelect.WhereTypeToString when toFormattedString prints a column with
     * ForWhere set.
     */
    public int		ForWhereType;
    public String	SQLforNewValue;
    
    public boolean	IsDefinitelyReadable; 	// usually TRUE
    public String 	ActuateString; 
    
    static {
        // This runs after the FORMATTER initializer because static initializers run in textual
        // order, so every formatted date uses this pattern and not the locale's short style.
        FORMATTER.applyPattern("yyyy-MM-dd");				// make sure the data value is formatted properly
    }
    
	//----------------------------------------------------------------------------------
	// constructor
	//----------------------------------------------------------------------------------

	/** 
	 * Empty constructor for retrieving values from database connections
	 */
	public SqlColumn (int NO)
	{
		// Every String field except ActuateString starts as an empty string rather than null,
		// which the copy constructor relies on for the fields it copies without a null check.
		OrdinalNumber = NO;
		CatalogName = new String();
		ColumnClassName = new String();				// what java object class will be used
		ColumnDisplaySize = 0;						// how large is the column
		ColumnLabel = new String();							// Label
		ColumnName = new String();							// Name
		ColumnType = 0;								// what Java type will be used - see Types
		ColumnTypeName = new String();						// name of the type
		Precision = 0;
		Scale = 0;
		SchemaName = new String();
		TableName = new String();							// Name of the parent table of this column
		AutoIncrementSEQ = new String();
		IsAutoIncrement = false;							// is the column an autoincrement column
		IsIdentity = false;									// is the column an identity column
		IsCaseSensitive = false;
		IsCurrency = false;
		IsDefinitelyWritable = true;
		// Starts as unknown, so two fresh columns compare equal on nullability until the metadata
		// is filled in.
		IsNullable = 2;								// columnNullableUnknown - see above
		IsReadOnly = false;
		IsSearchable = true;
		IsSigned = true;
		IsWritable = true;
		OldValue = null;								// old is the actual object values
		NewValue = null;								// new is the actual object values
		OldStringValue = new String();						// Old is the String Value object values
		NewStringValue = new String();						// new is the String Value object values
		ForWhere = false;                               // in case the Column is used in a where statement
		ForWhereType = 0;
		SQLforNewValue = new String();
		
		IsDefinitelyReadable = true; 					// can the Column be read
		ActuateString = null;
	}

	/** 
	 * Copy Constructor 
	 */
	public SqlColumn(SqlColumn col)
	{
		// The source must have non-null ColumnClassName, ColumnLabel, ColumnName, ColumnTypeName,
		// OldStringValue and NewStringValue, because these go straight into new String(...); only
		// the catalog, schema, table and ActuateString are null-checked.
		this.OrdinalNumber = col.OrdinalNumber;
		
		if (col.CatalogName == null)
			this.CatalogName = null;
		else
			this.CatalogName = new String(col.CatalogName);

		this.ColumnClassName = new String(col.ColumnClassName);
		this.ColumnDisplaySize = col.ColumnDisplaySize;
		this.ColumnLabel = new String(col.ColumnLabel);
		this.ColumnName = new String(col.ColumnName);
		this.ColumnType = col.ColumnType;
		this.ColumnTypeName = new String(col.ColumnTypeName);
		this.Precision = col.Precision;
		this.Scale = col.Scale;

		if (col.SchemaName == null)
			this.SchemaName = null;
		else
			this.SchemaName = new String(col.SchemaName);

		if (col.TableName == null)
			this.TableName = null;
		else
			this.TableName = new String(col.TableName);

		// AutoIncrementSEQ and SQLforNewValue share the source's reference, while the other
		// strings get new instances.
		this.AutoIncrementSEQ = col.AutoIncrementSEQ;
		
		this.IsAutoIncrement = col.IsAutoIncrement;
		this.IsIdentity = col.IsIdentity;
		this.IsCaseSensitive = col.IsCaseSensitive;
		this.IsCurrency = col.IsCurrency;
		this.IsDefinitelyWritable = col.IsDefinitelyWritable;
		this.IsNullable = col.IsNullable;
		this.IsReadOnly = col.IsReadOnly;
		this.IsSearchable = col.IsSearchable;
		this.IsSigned = col.IsSigned;
		this.IsWritable = col.IsWritable;

		try {
			// The values are rebuilt through UTIL_O.CreateObject with the source column, in the
			// same way the setters build them, rather than by sharing the source's objects.
			OldValue = UTIL_O.CreateObject(col, col.OldValue);
			NewValue = UTIL_O.CreateObject(col, col.NewValue);
		}
		catch (SqlException ex) {
		}

		// copy the string values
		this.OldStringValue = new String(col.OldStringValue);
		this.NewStringValue = new String(col.NewStringValue);

		// Where settings
		this.ForWhere = col.ForWhere;
		this.ForWhereType = col.ForWhereType;
		this.SQLforNewValue = col.SQLforNewValue;
		
		this.IsDefinitelyReadable = col.IsDefinitelyReadable;
		// Reset first so that a null source string leaves the copy null and not the empty string.
		this.ActuateString = null;
		if (col.ActuateString != null)
			this.ActuateString = new String(col.ActuateString);
	}

	/**
	 * Creates a copy of the given column.
	 */
	static public SqlColumn NewInstance(SqlColumn rhs)
	{
		return (new SqlColumn(rhs));
	}
	
	/**
	 * Returns an empty string for null, otherwise toString() of the value. For a DATE column
	 * holding a java.util.Date, the shared yyyy-MM-dd formatter is used inside a lock, because
	 * SimpleDateFormat keeps mutable state during format.
	 */
	private String createStringValueFor(Object value)
	{
		String stringvalue = new String();
		if (value != null) {
			stringvalue = value.toString();
			if (ColumnType == Types.DATE && value instanceof Date) {
				// dates are formatted as yyyy-MM-dd
				Date date = (Date)value;
				synchronized(FORMATTER) {
					stringvalue = FORMATTER.format(date);
				}
			}
		}
		return (stringvalue);

	}

	public void setOldValue(Object value) throws SqlException
	{
        // If CreateObject throws, the method stops before the string is set, so OldValue and
        // OldStringValue are never left out of step. The string comes from the value passed in,
        // not from the converted object.
        OldValue = UTIL_O.CreateObject(this,value);
        OldStringValue = createStringValueFor(value);
	}

	public void setNewValue(Object value) throws SqlException
	{
        NewValue = UTIL_O.CreateObject(this,value);
        NewStringValue = createStringValueFor(value);
	}

	public void setOldAndNewValue(Object value) throws SqlException
	{
	    // Both sides get the same input, so isChanged reports false afterwards as long as
	    // CreateObject gives results that are equal to each other.
	    setOldValue(value);
	    setNewValue(value);
	}
	
   	/**
   	 * With TableName "orders" and ColumnName "id" the result is "orders.id"; when UTIL_.Empty
   	 * reports TableName as empty, it is just "id".
   	 */
   	public String getFQName()
	{
		String retval;
		if (!UTIL_.Empty(TableName)) {
			retval = TableName + "." + ColumnName;
		} else {
			retval = ColumnName;
		}
		return (retval);
	}
	
    /**
     * Null-safe comparison: two nulls count as unchanged, exactly one null counts as changed, and
     * otherwise the result comes from OldValue.equals(NewValue).
     */
    public boolean isChanged()
    {
        boolean changed = false;
        
        if (OldValue == null) {
            if (NewValue == null)
                changed = false;
            else
                changed = true;
        } else {
            if (NewValue == null)
                changed = true;
            else {
                if (OldValue.equals(NewValue)) {
                    changed = false;
                } else {
                    changed = true;
                }
            }
        }       
        return (changed);
    }

    /**
     * Refines isChanged only when both values are Strings. For example, "abc  " and "abc" are
     * stripped to "abc" and "abc", so the result is false. Only trailing space characters are
     * removed, so tabs or leading blanks still count as a change.
     */
    public boolean isReallyChanged()
    {
    	boolean retval = isChanged();
    	
    	if (!retval)
    		return (retval);
    	
    	// strings that differ only by trailing blanks are not changed
        if (OldValue != null && NewValue != null && OldValue instanceof String && NewValue instanceof String) {
        	String olds = (String)OldValue;
        	
        	while (olds.endsWith(" "))
        		olds = olds.substring(0, olds.length() - 1);
        	
        	String news = (String)NewValue;
        	while (news.endsWith(" "))
        		news = news.substring(0, news.length() - 1);
        	
            retval = !olds.equals(news);
        }
        
        return (retval);
    }
    
    
	/**
	 * Equals 
	 */
	@Override
	public boolean equals(Object o)
	{
		boolean baseequals = false;

		// Requires the exact same class, so a subclass instance never equals a SqlColumn. Only the
		// definition is compared: the name ignoring case, the type, display size, class name and
		// key and nullability flags. Values and table name are ignored.
		if (o != null && o.getClass() == getClass()) {
			SqlColumn oi = (SqlColumn) o;
			baseequals =
				// Base members first...
				ColumnName.equalsIgnoreCase(oi.ColumnName)
					&& ColumnType == oi.ColumnType
					&& ColumnDisplaySize == oi.ColumnDisplaySize
					&& ColumnClassName.equals(oi.ColumnClassName)
					&& IsAutoIncrement == oi.IsAutoIncrement
					&& IsIdentity == oi.IsIdentity
					&& IsNullable == oi.IsNullable; // IsDefinitelyWritable is not compared
		}

		return baseequals;
	}


	/** 
	 * special equals for JDBC based comparisons
	 *
	 * determins if two columns are equal by the way to read them
	 * 
	 * special : test for VARCHAR same as LONGVARCHAR , ...
	 * 
	 * also checks for same displaysize
	 * 
	 * @return TRUE if compatible
	 * 		   FALSE on not compatible
	 */
	public boolean equalsForJDBC(Object o, StringBuffer which)
	{
		// Returns true when two definitions can be read the same way over JDBC. If which is given,
		// it is cleared and then names the first mismatch found: a base member, then "ColumnType",
		// then "ColumnDisplaySize".
		boolean baseequils = false;
		
		// init the which StringBuffer ...
		if (which != null)
			which.setLength(0);

		SqlColumn oi = null;

		if (o != null && o.getClass() == getClass()) {
			oi = (SqlColumn) o;
			baseequils =
					// Base members first...
				ColumnName.equalsIgnoreCase(oi.ColumnName)
					&& IsAutoIncrement == oi.IsAutoIncrement
					&& IsIdentity == oi.IsIdentity
					&& IsNullable == oi.IsNullable; // IsDefinitelyWritable is not compared
			// Only the first differing base member is reported, in this order. A null or
			// foreign-class argument returns false with which left empty.
			if (!baseequils && which != null) {
				if (!ColumnName.equalsIgnoreCase(oi.ColumnName))
					which.append("ColumnName");
				else if (IsAutoIncrement != oi.IsAutoIncrement)
					which.append("IsAutoIncrement");
				else if (IsIdentity != oi.IsIdentity)
					which.append("IsIdentity");
				else if (IsNullable != oi.IsNullable)
					which.append("IsNullable");
			}
		}

		if (!baseequils)
			return (false);


		boolean sametype = false;
		boolean examdisplaysize = true;

		// only check the type groups if the types are not the same

		if (ColumnType == oi.ColumnType) {
			// Identical types still compare display size, except CLOB and BLOB. For example,
			// VARCHAR 50 against VARCHAR 80 fails with "ColumnDisplaySize".
			sametype = true;
			// but dont bother about Displaysize of CLOB and BLOB
			if (ColumnType == Types.CLOB)
				examdisplaysize = false;
			else if (ColumnType == Types.BLOB)
				examdisplaysize = false;
		}

		if (!sametype) {
			// check next group - Date
			if (ColumnType == Types.DATE || ColumnType == Types.TIMESTAMP) {
				if (oi.ColumnType == Types.DATE || oi.ColumnType == Types.TIMESTAMP) {
					sametype = true;
					examdisplaysize = false;
				}
			}

			// check next group  - Character - 12 VARCHAR, -1 LONGVARCHAR
			else if (ColumnType == Types.VARCHAR || ColumnType == Types.LONGVARCHAR) {
				if (oi.ColumnType == Types.VARCHAR || oi.ColumnType == Types.LONGVARCHAR) {
					sametype = true;
					examdisplaysize = false;
				}
			}

			// check next group  - 4 INTEGER, 2 NUMERIC
			else if ((ColumnType == Types.INTEGER) || (ColumnType == Types.NUMERIC)) {
				if ((oi.ColumnType == Types.INTEGER) || (oi.ColumnType == Types.NUMERIC)) {
					sametype = true;
					examdisplaysize = false;
				}
			}

			// check next group  - 2 NUMERIC, 3 DECIMAL
			if ((ColumnType == Types.NUMERIC) || (ColumnType == Types.DECIMAL)) {
				if ((oi.ColumnType == Types.NUMERIC) || (oi.ColumnType == Types.DECIMAL)) {
					sametype = true;
					examdisplaysize = false;
				}
			}

			if (!sametype) {
				baseequils = false;
				if (which != null)
					which.append("ColumnType");
			}
		}
		
		// A match made through a type group has already cleared examdisplaysize, so sizes only
		// matter for identical non-LOB types.
		if (baseequils && examdisplaysize) {
			if (ColumnDisplaySize != oi.ColumnDisplaySize) {
				baseequils = false;
				if (which != null)
					which.append("ColumnDisplaySize");
			}
		}

		return (baseequils);
	}

	/**
	 * Keeps the three writability flags consistent with each other; setting the public fields one
	 * by one could leave them contradicting each other.
	 */
	public void setIsReadOnly(boolean isreadonly)
	{
		IsReadOnly = isreadonly;
		IsDefinitelyWritable = !isreadonly;
		IsWritable = !isreadonly;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{SqlColumn: ");
		sb.append("NO=");
		sb.append(OrdinalNumber);  
		sb.append(",ColumnName=");
		sb.append(ColumnName);
		sb.append(",IsAutoIncrement=");
		sb.append(IsAutoIncrement);	
		sb.append(",IsIdentity=");
		sb.append(IsIdentity);	
		sb.append(",IsReadOnly=");
		sb.append(IsReadOnly);	
		sb.append(",IsWritable=");				
		sb.append(IsWritable);
		sb.append(",ColumnType=");
		sb.append(ColumnType);
		sb.append(",ColumnTypeName=");
		sb.append(ColumnTypeName);
		sb.append(",ColumnClassName=");
		sb.append(ColumnClassName);
		sb.append(",Precision=");
		sb.append(Precision);
		sb.append(",Scale=");
		sb.append(Scale);
		sb.append(",TableName=");
		sb.append(TableName);
		sb.append(",IsSearchable=");
		sb.append(IsSearchable);	
		sb.append(",IsNullable=");
		sb.append(IsNullable);	
		sb.append("}");
		return sb.toString();
	}

    /**
     * Sets only IsIdentity; IsAutoIncrement is left as it was.
     */
    public void isUniqID(boolean isuniqid)
    {
    	IsIdentity = isuniqid;
    }
    
    
	public String toFormattedString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{SqlColumn: ");
		// A column used in a where clause prints only its name, where type and old value, because
		// only those take part in the condition. Other columns print padded metadata followed by
		// both values and their string forms.
		if (!ForWhere) {
			sb.append(UTIL_.Pad("NO=" + OrdinalNumber, 6));
			sb.append(",");
			sb.append(UTIL_.Pad("ColumnName=" + ColumnName, 41));
			sb.append(",");
			sb.append(UTIL_.Pad("IsAutoIncrement=" + IsAutoIncrement, 21));
			sb.append(",");
			sb.append(UTIL_.Pad("IsReadOnly=" + IsReadOnly, 16));
			sb.append(",");
			sb.append(UTIL_.Pad("IsWritable=" + IsWritable, 16));				
			sb.append(",");
			sb.append(UTIL_.Pad("ColumnType=" + ColumnType, 41));
			sb.append(",");
			sb.append(UTIL_.Pad("ColumnTypeName=" + ColumnTypeName, 41));
			sb.append(",");
			sb.append(UTIL_.Pad("ColumnClassName=" + ColumnClassName, 41));
			sb.append(",");
			sb.append(UTIL_.Pad("Precision=" + Precision, 13));
			sb.append(",TableName=");
			sb.append(TableName);
			sb.append(",OldStringValue=");
			sb.append(OldStringValue);
		    sb.append(",OldValue=");
		    sb.append(OldValue);
			sb.append(",NewStringValue=");
			sb.append(NewStringValue);
		    sb.append(",NewValue=");
		    sb.append(NewValue);
		} else {
			sb.append("ColumnName=");
			sb.append(ColumnName);
			sb.append(",ForWhereType=");
			sb.append(SqlSelect.WhereTypeToString(ForWhereType));
		    sb.append(",OldValue=");
		    sb.append(OldValue);
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * A compact definition dump without values; passing true leaves out the column name, for
	 * callers that print the name themselves.
	 */
	public String toFormattedString2(boolean withoutcolumnname)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(UTIL_.Pad("NO=" + OrdinalNumber, 6));
		sb.append(",");
		if(!withoutcolumnname){
			sb.append(UTIL_.Pad("ColumnName=" + ColumnName, 41));
			sb.append(",");
		}
		sb.append("IsNullable=" + IsNullable);
		sb.append(",");
		sb.append("IsAutoIncrement=" + IsAutoIncrement);
		sb.append(",");
		sb.append("IsReadOnly=" + IsReadOnly);
		sb.append(",");
		sb.append("ColumnType=" + ColumnType);
		sb.append(",");
		sb.append("ColumnTypeName=" + ColumnTypeName);
		sb.append(",");
		sb.append("ColumnClassName=" + ColumnClassName);
		sb.append(",");
		sb.append("ColumnDisplaySize=" + ColumnDisplaySize);
		sb.append(",");
		sb.append("Precision=" + Precision);
		sb.append(",");
		sb.append("Scale=" + Scale);
		sb.append("}");
		return sb.toString();
	}
}
