package telvilia.ext;

import java.io.Serializable;

/**
 * Plain byte holder, guarded by GuardedByteArray.
 */
public class ByteArray implements Serializable
{
	private byte[] Content;

	public ByteArray(byte[] content)
	{
		Content = content;
	}

	public byte[] getContent()
	{
		return Content;
	}
}
