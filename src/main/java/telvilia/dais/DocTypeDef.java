/*
 * A plain serializable record for one document type row; the default constructor sets both numbers
 * to 0 and the three strings to empty, and the copy constructor duplicates every field into a new
 * instance.
 */
package telvilia.dais;

import java.io.Serializable;

/**
 * Class that represents DocTypeDef table in database.
 */
public class DocTypeDef
	implements Serializable
{

	public int									ID;
	public String								ForShortName;
	public String								TranslatedName;
	public String								Code;
	public int									LifeCycle;

	public DocTypeDef()
	{
		super();
		ID 							= 0;
		ForShortName 				= new String();
		TranslatedName				= new String();
		Code 						= new String();
		LifeCycle 					= 0;

	}

	public DocTypeDef(DocTypeDef dtd)
	{
		super();
		ID 							= dtd.ID;
		// new String(null) throws NullPointerException, so the source's string fields must not be
		// null; instances from the default constructor satisfy this.
		ForShortName 				= new String( dtd.ForShortName );
		TranslatedName				= new String( dtd.TranslatedName );
		Code 						= new String( dtd.Code );
		LifeCycle 					= dtd.LifeCycle;

	}
}
