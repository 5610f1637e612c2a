/*
 * A plain serializable record for one sub-type row, linked to its parent through DocTypeID; the
 * default constructor sets zeros and empty strings, and the copy constructor duplicates all five
 * fields.
 */
package telvilia.dais;

import java.io.Serializable;

/**
 * Class that represents SubDocType table in database.
 */
public class SubDocTypeDef
	implements Serializable
{

	public int									ID;
	public String								ForShortName;
	public String								TranslatedName;
	public int									DocTypeID;
	public int									LifeCycle;

	public SubDocTypeDef()
	{
		super();
		ID 							= 0;
		ForShortName 				= new String();
		TranslatedName 				= new String();
		DocTypeID 					= 0;
		LifeCycle 					= 0;
	}

	public SubDocTypeDef(SubDocTypeDef sdtd)
	{
		super();
		ID 							= sdtd.ID;
		// Copying requires both string fields of the source to be non-null; new String(null)
		// throws NullPointerException.
		ForShortName 				= new String( sdtd.ForShortName );
		TranslatedName 				= new String( sdtd.TranslatedName );
		DocTypeID 					= sdtd.DocTypeID;
		LifeCycle 					= sdtd.LifeCycle;
	}
}
