/*
 * Converts URI text between plain and percent-encoded forms, makes one URI relative to another,
 * and turns text into HTML decimal references. encode turns the whole string into UTF-8 bytes and
 * writes each non-ASCII byte and each space as %HH. decode gathers each run of %HH into bytes and
 * decodes the run at once as UTF-8. Both methods take per-thread UTF-8 coders from
 * ThreadLocalCoders, and decode reads each hex digit through hexValue. Every method is static and
 * keeps no state between calls.
 */
package libraries;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

import org.renvimex.datamodule.data;

import sun.nio.cs.ThreadLocalCoders;

public class URIEncoderDecoder
{
	private static final char[] hexDigits =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	// encode non-ASCII characters and spaces as %HEX of their UTF-8 bytes
	public static String encode(String uri)
	{
		int len = uri.length();
		if (len == 0)
		{
			return uri;
		}
		// check if there is something to encode...
		int pos = 0;
		// The scan stops at the first char at or above 0x80 or at the first space. If it reaches
		// the end first, the string is returned unchanged; for example "abc" comes back as the
		// same object.
		while (uri.charAt(pos) < 0x80)
		{
			if (uri.charAt(pos) == ' ')
			{
				break; // space needs encoding
			}
			if (++pos >= len)
			{
				return uri; // pure ASCII
			}
		}

		// do it
		String result = uri;
		ByteBuffer bb = null;
		try
		{
			// Encoding the whole string gives the UTF-8 bytes of every char. For example "é"
			// becomes the two bytes C3 A9, and these are written as "%C3%A9".
			bb = ThreadLocalCoders.encoderFor("UTF-8").encode(CharBuffer.wrap(result));
		}
		catch (CharacterCodingException cce)
		{
			assert (false);
		}
		StringBuffer sb = new StringBuffer();
		if (bb != null)
		{
			while (bb.hasRemaining())
			{
				int b = bb.get() & 0xff;
				// The & 0xff keeps the byte value in 0..255, so non-ASCII bytes test as at or
				// above 0x80 and are escaped. For example "a b" gives "a%20b".
				if (b < 0x80 && b != ' ')
				{
					sb.append((char) b);
				}
				else
				{
					sb.append('%');
					sb.append(hexDigits[(b >> 4) & 0x0f]);
					sb.append(hexDigits[(b) & 0x0f]);
				}
			}
		}
		return sb.toString();
	}

	// decode %HEX sequences as UTF-8, leaving parts in square brackets untouched
	public static String decode(String result)
	{
		if (result == null)
		{
			return result;
		}
		int len = result.length();
		if (len == 0)
		{
			return result;
		}
		// When there is no '%', nothing needs decoding and the same string is returned.
		if (result.indexOf('%') < 0)
		{
			return result;
		}
		StringBuffer sb = new StringBuffer(len);
		// Capacity len is enough for both buffers, because each %HH gives one byte and the decoded
		// text has no more chars than bytes.
		ByteBuffer bb = ByteBuffer.allocate(len);
		CharBuffer cb = CharBuffer.allocate(len);
		CharsetDecoder dec = ThreadLocalCoders.decoderFor("UTF-8").onMalformedInput(CodingErrorAction.REPLACE)
				.onUnmappableCharacter(CodingErrorAction.REPLACE);
		char c = result.charAt(0);
		boolean betweenBrackets = false;

		for (int i = 0; i < len;)
		{
			assert c == result.charAt(i); // Loop invariant
			// A '[' starts a bracketed part, and only a ']' inside one ends it. While inside, '%'
			// is copied as it is, so "[%41]" stays "[%41]".
			if (c == '[')
			{
				betweenBrackets = true;
			}
			else if (betweenBrackets && c == ']')
			{
				betweenBrackets = false;
			}
			if (c != '%' || betweenBrackets)
			{
				sb.append(c);
				if (++i >= len)
				{
					break;
				}
				c = result.charAt(i);
				continue;
			}
			bb.clear();
			for (;;)
			{
				assert (len - i >= 2);
				// The two chars after '%' form one byte, for example "%C3" gives 0xC3. The loop
				// goes on while the next char is another '%'. This keeps multi-byte UTF-8
				// sequences together, so the whole run is decoded in one step.
				bb.put((byte) (((hexValue(result.charAt(++i)) & 0xf) << 4) | (hexValue(result.charAt(++i)) & 0xf)));
				if (++i >= len)
				{
					break;
				}
				c = result.charAt(i);
				if (c != '%')
				{
					break;
				}
			}
			bb.flip();
			cb.clear();
			dec.reset();
			// Malformed or unmappable bytes become the decoder's replacement char, because of
			// REPLACE set above. The decoder is reset before each run.
			CoderResult cr = dec.decode(bb, cb, true);
			assert cr.isUnderflow();
			cr = dec.flush(cb);
			assert cr.isUnderflow();
			sb.append(cb.flip().toString());
		}
		return sb.toString();
	}

	/**
	 * Maps 0-9, a-f and A-F to 0..15 and returns -1 for any other char.
	 */
	private static int hexValue(char ch)
	{
		if (ch >= '0' && ch <= '9')
		{
			return ch - '0';
		}
		else if (ch >= 'a' && ch <= 'f')
		{
			return ch - 'a' + 10; // 0xa
		}
		else if (ch >= 'A' && ch <= 'F')
		{
			return ch - 'A' + 10; // 0xa
		}
		assert (false);
		return -1;
	}

	public static URI relative(URI base, URI uri)
	{
		URI newUri = uri; // vratim uri
		if (base != null && uri != null)
		{
			try
			{
				String baseStr = base.toASCIIString();
				String uriStr = uri.toASCIIString();
				// When the base's ASCII form occurs in the uri's ASCII form, the text after the
				// first baseStr.length() chars becomes the new URI. For example base "a/" and uri
				// "a/b" give "b". If the rest is empty, or the base is not found, uri is returned
				// as given. A parse failure is printed and uri is returned.
				int i = uriStr.indexOf(baseStr);
				if (i != -1)
				{
					String rel = uriStr.substring(baseStr.length(), uriStr.length());
					if (rel != null && rel.length() > 0)
					{
						newUri = new URI(rel);
					}
				}
			}
			catch (Exception e)
			{
				data.printStackTrace(e);
			}
		}
		return newUri;
	}

	/**
	 * Everything but ASCII letters and digits becomes a decimal reference, e.g. '<' becomes
	 * "&#60;" and space "&#32;".
	 */
	public static String HTMLEntityEncode(String text)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'))
			{
				sb.append(ch);
			}
			else
			{
				// Each char that is not an ASCII letter or digit is written as its UTF-16 code
				// unit in decimal, so "é" becomes "&#233;".
				sb.append("&#" + (int) ch + ";");
			}
		}
		return sb.toString();
	}

}
