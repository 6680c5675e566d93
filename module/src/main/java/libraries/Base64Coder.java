package libraries;

/**
 * A Base64 Encoder/Decoder.
 * <p/>
 * <p/>
 * This class is used to encode and decode data in Base64 format.
 */
public class Base64Coder
{
	// Mapping table from 6-bit nibbles to Base64 characters.
	private static char[] map1 = new char[64];

	/**
	 * Fills the standard Base64 alphabet in index order: 0-25 'A'-'Z', 26-51 'a'-'z', 52-61
	 * '0'-'9', 62 '+', 63 '/'.
	 */
	static
	{
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++)
		{
			map1[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++)
		{
			map1[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++)
		{
			map1[i++] = c;
		}
		map1[i++] = '+';
		map1[i] = '/';
	}

	// Mapping table from Base64 characters to 6-bit nibbles.
	private static byte[] map2 = new byte[128];

	/**
	 * Must run after the map1 block, which static initializers do because they run in textual
	 * order. Every ASCII code outside the alphabet, including '=', stays -1, and decode rejects
	 * -1.
	 */
	static
	{
		for (int i = 0; i < map2.length; i++)
		{
			map2[i] = -1;
		}
		for (int i = 0; i < 64; i++)
		{
			map2[map1[i]] = (byte) i;
		}
	}

	/**
	 * Encodes a string into Base64 format. No blanks or line breaks are inserted.
	 * 
	 * @param s
	 *            a Caracter String to be encoded.
	 * @return A Character String with the Base64 encoded data.
	 */
	public static String encode(String s)
	{
		// getBytes() and new String() use the platform default charset, so both ends must share
		// it.
		return new String(encode(s.getBytes()));
	}

	/**
	 * Encodes a byte array into Base64 format. No blanks or line breaks are inserted.
	 * 
	 * @param in
	 *            an array containing the data bytes to be encoded.
	 * @return A character array with the Base64 encoded data.
	 */
	public static char[] encode(byte[] in)
	{
		int iLen = in.length;
		// Example: 4 input bytes give oDataLen (16+2)/3 = 6 and an output of 8 chars, so the last
		// two chars are '='.
		int oDataLen = (iLen * 4 + 2) / 3; // output length without padding
		char[] out = new char[((iLen + 2) / 3) * 4]; // output length including padding
		int ip = 0;
		int op = 0;
		while (ip < iLen)
		{
			// The mask stops negative bytes from sign-extending into the shifted 6-bit groups.
			int i0 = in[ip++] & 0xff;
			// Missing trailing bytes count as zero; the oDataLen test turns their characters into
			// '='.
			int i1 = ip < iLen ? in[ip++] & 0xff : 0;
			int i2 = ip < iLen ? in[ip++] & 0xff : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3f;
			out[op++] = map1[o0];
			out[op++] = map1[o1];
			out[op] = op < oDataLen ? map1[o2] : '=';
			op++;
			out[op] = op < oDataLen ? map1[o3] : '=';
			op++;
		}
		return out;
	}

	/**
	 * Decodes a string from Base64 format. No blanks or line breaks are allowed within the Base64 encoded data.
	 * 
	 * @param s
	 *            a Base64 String to be decoded.
	 * @return A String with the decoded data.
	 */
	public static String decode(String s)
	{
		return new String(decode(s.toCharArray()));
	}

	/**
	 * Decodes a byte array from Base64 format. No blanks or line breaks are allowed within the Base64 encoded input data.
	 * 
	 * @param in
	 *            a character array containing the Base64 encoded data.
	 * @return An array containing the decoded data bytes.
	 * @throws IllegalArgumentException
	 *             if the input is not valid Base64 encoded data.
	 */
	public static byte[] decode(char[] in)
	{
		int iLen = in.length;
		if ((iLen % 4) != 0)
		{
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		}
		// Padding is dropped before sizing the output, so "QQ==" gives iLen 2 and oLen (2*3)/4 =
		// 1.
		while ((iLen > 0) && (in[iLen - 1] == '='))
		{
			iLen--;
		}
		final int oLen = (iLen * 3) / 4;
		byte[] out = new byte[oLen];
		int ip = 0;
		int op = 0;
		while (ip < iLen)
		{
			final int i0 = in[ip++];
			final int i1 = in[ip++];
			// A final group of 2 or 3 characters is filled with 'A', which decodes to 0.
			final int i2 = ip < iLen ? in[ip++] : 'A';
			final int i3 = ip < iLen ? in[ip++] : 'A';
			// This check must come before indexing map2, which has only 128 entries.
			if ((i0 > 127) || (i1 > 127) || (i2 > 127) || (i3 > 127))
			{
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			final int b0 = map2[i0];
			final int b1 = map2[i1];
			final int b2 = map2[i2];
			final int b3 = map2[i3];
			if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0))
			{
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			final int o0 = (b0 << 2) | (b1 >>> 4);
			final int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			final int o2 = ((b2 & 3) << 6) | b3;
			out[op++] = (byte) o0;
			// These guards keep bytes made from the 'A' filler out of the output.
			if (op < oLen)
			{
				out[op++] = (byte) o1;
			}
			if (op < oLen)
			{
				out[op++] = (byte) o2;
			}
		}
		return out;
	}
}
