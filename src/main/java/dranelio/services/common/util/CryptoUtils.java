/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, using a key derived from two
 * inputs. Both directions hash the two inputs joined together with SHA-1 and keep the first 16
 * bytes as an AES-128 key. Decrypt therefore recovers the text only when its byte arrays equal the
 * UTF-8 bytes of the strings passed to encrypt. Checked failures are rethrown wrapped in
 * RuntimeException.
 */
package dranelio.services.common.util;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils
{
	public CryptoUtils()
	{
	}

	public byte[] encrypt(String message, String licencekey, String keyGenerator)
	{
		try
		{
			byte[] keyBytes = new byte[16];
			byte[] clearText = message.getBytes();
			byte[] storedKey = (licencekey + keyGenerator).getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(storedKey);
			// SHA-1 yields 20 bytes; keeping the first 16 gives the AES-128 key length.
			keyBytes = Arrays.copyOf(digest, 16);
			Key key = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			// Padding rounds the output up to the next 16-byte block, so a 5-byte message gives 16
			// bytes and a 16-byte message gives 32.
			byte[] cipherText = cipher.doFinal(clearText);
			return (cipherText);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public String byteArrayToFormattedHexString(byte[] b)
	{
		StringBuffer tempB = new StringBuffer();
		int space_counter = 0;
		if (b == null)
		{
			return "";
		}
		for (byte b_entry : b)
		{
			// Each byte is appended as a signed decimal number, so byte 0xFF appears as -1, and a
			// newline follows every eighth entry.
			tempB.append(b_entry);
			tempB.append(", ");
			space_counter++;
			if (space_counter % 8 == 0)
			{
				tempB.append("\n");
			}
		}
		return tempB.toString();
	}

	public String decrypt(byte[] cipherText, byte[] licencekey, byte[] keyGenerator)
	{
		try
		{
			byte[] keyBytes = new byte[16];
			ByteBuffer tempbuffer = concatByteArrays(licencekey, keyGenerator);
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// array() returns the whole backing buffer, which the two puts fill exactly, so the
			// position left after put does not matter.
			byte[] digest = md.digest(tempbuffer.array());
			keyBytes = Arrays.copyOf(digest, 16);
			Key key = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			// A key that differs from the one used to encrypt normally fails here with a padding
			// error, which is rethrown as RuntimeException.
			byte[] clearText = cipher.doFinal(cipherText);
			return (new String(clearText, "UTF8"));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private ByteBuffer concatByteArrays(byte[] b, byte[] c)
	{
		int len = b.length + c.length;
		ByteBuffer tempBuffer = ByteBuffer.allocate(len);
		tempBuffer.put(b);
		tempBuffer.put(c);
		return tempBuffer;
	}
}
