package telvilia.ext;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 decoder; line breaks in the input are ignored.
 */
public class Base64Decoder
{
	public Base64Decoder()
	{
	}

	public byte[] decodeBuffer(String text) throws IOException
	{
		try
		{
			return Base64.getMimeDecoder().decode(text);
		}
		catch (IllegalArgumentException iae)
		{
			throw new IOException(iae.getMessage());
		}
	}
}
