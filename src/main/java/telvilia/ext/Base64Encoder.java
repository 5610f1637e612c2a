package telvilia.ext;

import java.util.Base64;

/**
 * Base64 encoder with the standard alphabet and '=' padding; the output is broken into
 * lines of 76 characters, as PEM text expects. Stateless, so one instance can be reused.
 */
public class Base64Encoder
{
	public Base64Encoder()
	{
	}

	public String encode(byte[] data)
	{
		return Base64.getMimeEncoder().encodeToString(data);
	}
}
