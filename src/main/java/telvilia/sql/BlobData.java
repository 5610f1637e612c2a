/*
 * Holds the bytes of one BLOB value in memory, so that it can travel inside a SqlColumn/SqlRow.
 * SqlTypeTranslator names this class for Types.BLOB, and UTIL_O.CreateObject builds it from a
 * java.sql.Blob, a ByteArrayOutputStream or another BlobData.
 */
package telvilia.sql;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Arrays;

public class BlobData implements Serializable
{
	private byte[] Bytes;

	/**
	 * Reads all bytes of the blob.
	 */
	public BlobData(Blob blob) throws SQLException
	{
		Bytes = blob.getBytes(1, (int)blob.length());
	}

	public BlobData(ByteArrayOutputStream stream)
	{
		Bytes = stream.toByteArray();
	}

	/**
	 * Copy constructor; the copy has its own byte array.
	 */
	public BlobData(BlobData other)
	{
		Bytes = (byte[])other.Bytes.clone();
	}

	public byte[] getBytes()
	{
		return Bytes;
	}

	/**
	 * Same bytes means equal, so SqlColumn.isChanged sees an unchanged blob as unchanged.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof BlobData))
			return false;
		return Arrays.equals(Bytes, ((BlobData)o).Bytes);
	}

	public int hashCode()
	{
		return Arrays.hashCode(Bytes);
	}

	public String toString()
	{
		return "{BlobData: " + Bytes.length + " bytes}";
	}
}
