/*
 * Extends the generic DBField with an optional document type ID, sub-type ID and symbolic name.
 * The copy constructor boxes new values for each non-null extra, leaving null ones null, and
 * NewInstance gives a factory that returns this subclass as a DBField.
 */
package telvilia.dais;

import telvilia.sql.DBField;

public class DaisDBField extends DBField
{
	
	public Integer 	DocTypeID;
	public Integer 	SubDocTypeID;
	public String	SymbolicName;
	
    public DaisDBField()
    {
    	super();
    }

    public DaisDBField( DaisDBField dbfieldToCopy ) 
    {
    	super( dbfieldToCopy );
    	
    	if ( dbfieldToCopy.DocTypeID != null )
    	{
        	DocTypeID						= new Integer( dbfieldToCopy.DocTypeID.intValue() );
    	}
    	if ( dbfieldToCopy.SubDocTypeID != null )
    	{
        	SubDocTypeID					= new Integer( dbfieldToCopy.SubDocTypeID.intValue() );
    	}
    	if ( dbfieldToCopy.SymbolicName != null )
    	{
    		SymbolicName					= 	new String( dbfieldToCopy.SymbolicName );
    	}
    	
    }
    
    public DaisDBField(
    		int		id,
    		String	name, 
    		String	type, 
    		int		length, 
    		boolean	isuniqid )
    {
    	super( id, name, type, length, isuniqid );
    	    	
    }
    


    public static DBField NewInstance()
	{
    	return new DaisDBField();
	}
    
}
