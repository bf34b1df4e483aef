package jsx.ametyst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

import javolution.util.FastList;
import javolution.util.FastMap;

/**
 * Provides env functions, methods, classes
 * e.g. escaping, base64, URL and JSON helpers
 * */
public final class Env {

	/** alphanumerics: [a-zA-Z0-9] */
	public static final int ALNUM = 1;
	/** alphabetical character: [a-zA-Z] */
	public static final int ALPHA = 2;
	/** control characters (in ASCII 000..037 and 177(DEL)) */
	public static final int CNTRL = 3;
	/** decimal digit: [0-9] */
	public static final int DIGIT = 4;
	/** visible characters (i.e. anything except spaces and control characters) */
	public static final int GRAPH = 5;
	/** a lowercase letter: [a-z] */
	public static final int LOWER = 6;
	/** a printable characters (i.e. all except control chars) */
	public static final int PRINT = 7;
	/** a printable character which is not a space or an alphanumeric character */
	public static final int PUNCT = 8;
	/** space separator characters */
	public static final int SPACE = 9;
	/** uppercase character */
	public static final int UPPER = 10;
	/** hexadecimal digit: [0-9a-fA-F] */
	public static final int XDIGIT = 11;
	/** date */
	public static final int DATE = 12;
	/** currency(money) */
	public static final int CURRENCY = 13;
	/** default empty string */
	public static final String STR_EMPTY = "";

	private static final String[] LITERALS = new String[] { "null", "false", "true" };
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final byte[] ENCODE_TABLE = new byte[65];

	static {
		for (int i = 0; i < 64; i++)
			ENCODE_TABLE[i] = (byte) ALPHABET.charAt(i);
		ENCODE_TABLE[64] = (byte) '=';
	}

	/**
	 * Encode a String object into a Base64 byte array
	 * @param string A String object
	 * @return the Base64-encoded byte[] data
	 * */
	public static byte[] b64encode(String string) {
		return b64encode(string.getBytes());
	}

	/**
	 * Encode a byte array into a Base64 byte array
	 * @param bytes A byte array
	 * @return the Base64-encoded byte[] data
	 * */
	public static byte[] b64encode(byte[] bytes) {
		int length = bytes.length;
		if (length == 0) {
			return new byte[0];
		}
		// Every started group of 3 input bytes becomes 4 output chars, padding included: 4 bytes
		// give ((4 + 2) / 3) * 4 = 8.
		byte[] base64 = new byte[((length + 2) / 3) * 4];
		int pos = 0, state = 0;
		byte b1 = 0, b2 = 0;

		for (byte b: bytes) {
			// state counts input bytes within the current 3-byte group (1, 2, 3) and resets to 0
			// after each full group, so its value after the loop tells how many bytes are left
			// over for padding.
			switch (++state) {
				case 1:
					// The first byte of a group gives the first 6-bit index: its top six bits.
					base64[pos++] = ENCODE_TABLE[((b >> 2) & 0x3F)];
					break;
				case 2:
					// The second index joins the low 2 bits of the previous byte with the top 4
					// bits of this one.
					base64[pos++] = ENCODE_TABLE[(((b1 << 4) & 0x30) | ((b >> 4)& 0xF))];
					break;
				case 3:
					// The third byte completes two indices: the low 4 bits of the previous byte
					// with its top 2 bits, then its own low 6 bits.
					base64[pos++] = ENCODE_TABLE[(((b1 << 2) & 0x3C) | ((b >> 6)& 0x3))];
					base64[pos++] = ENCODE_TABLE[(b & 0x3F)];
					state = 0;
					break;
			}
			// b1 must be updated after the switch, because each case reads the previous byte from
			// it before it is overwritten.
			b1 = b;
			b2 = b1;
		}

		// Fill padding
		switch (state) {
			case 1:
				// The leftover byte's low 2 bits are shifted into the top of the last 6-bit index;
				// the rest of that index is zero.
				base64[pos++] = ENCODE_TABLE[((b1 << 4) & 0x30)];
				base64[pos++] = ENCODE_TABLE[64];
				base64[pos++] = ENCODE_TABLE[64];
				break;
			case 2:
				base64[pos++] = ENCODE_TABLE[((b2 << 2) & 0x3C)];
				base64[pos++] = ENCODE_TABLE[64];
				break;
		}
		return base64;
	}

	/**
	 * Decode the base64 encoded string into an byte array
	 * @param src The base64 encoded data.
	 * @return An array containing the decoded data bytes.
	 * */
	public static byte[] b64decode(String src) {
		if (src == null || "".equals(src)) {
			return new byte[0];
		}
		int length = src.length();
		// Each char carries 6 bits, so n chars give n * 3 / 4 whole bytes ("TWE" gives 2), and
		// each "=" of padding takes one of them away: "TWE=" gives 4 * 3 / 4 - 1 = 2 bytes.
		int buffer_length = length * 3 / 4;

		// Only the last two chars are checked for padding.
		if (src.charAt(length - 1) == '=') {
			buffer_length -= src.charAt(length - 2) == '=' ? 2 : 1;
		}
		byte[] bytes = new byte[buffer_length];
		int pos = 0, position = 0;

		while (pos < length) {
			try {
				int decoded = ALPHABET.indexOf(src.charAt(pos));
				// Decoding stops at the first char outside the alphabet, such as '=' or
				// whitespace. Bytes not yet written stay zero.
				if (decoded == -1) {
					break;
				}
				// The char's place within its 4-char group decides which bits of the current and
				// next output byte its 6 bits fill.
				switch (pos % 4) {
					case 0 :
			            bytes[position] = (byte)(decoded << 2);
						break;
					case 1 :
						// position moves to the next byte only after its low bits are set, while
						// the remaining bits of this index start that next byte.
						bytes[position++] |= (byte)((decoded >> 4) & 0x3);
				        bytes[position]   = (byte)(decoded << 4);
						break;
					case 2 :
				        bytes[position++] |= (byte)((decoded >> 2) & 0xF);
				        bytes[position]   = (byte)(decoded << 6);
						break;
					case 3 :
						bytes[position] = (byte)((decoded & 0x3F) | bytes[position]);
						position++;
						break;
			    }
			} catch (ArrayIndexOutOfBoundsException e) {
				// the output buffer is full (e.g. padded input)
				break;
			}
			// The loop also stops once the computed buffer is full, so extra chars after the last
			// byte are ignored.
			if (position >= buffer_length) {
				break;
			}
			pos++;
		}
		return bytes;
	}

	/**
	 * Determine whether a value is considered to be empty.
	 * A variable is considered empty if it does not exist or if its value equals null or ''
	 * @param value should be a value(or variable)
	 * @return true if empty otherwise false
	 * */
	public static boolean empty(Object value) {
		if (value == null) {
			return true;
		}
		return (value instanceof String) && ("".equals(value));
	}

	/**
	 * GRAPH and PUNCT are built from the PRINT, SPACE and ALNUM checks, so changing one of those
	 * also changes them. An unknown type always gives false.
	 */
	private static boolean isCharImpl(int code, int type) {
		switch (type) {
			case ALNUM:
				return Character.isLetterOrDigit(code);
			case ALPHA:
				return Character.isLetter(code);
			case CNTRL:
				return Character.isISOControl(code);
			case DIGIT:
				return Character.isDigit(code);
			case GRAPH:
				return isCharImpl(code, PRINT) && !isCharImpl(code, SPACE);
			case LOWER:
				return Character.isLowerCase(code);
			case PRINT:
				// PRINT accepts any valid code point that is not an ISO control char, so it
				// includes spaces and non-ASCII letters.
				return Character.isValidCodePoint(code) && !Character.isISOControl(code);
			case PUNCT:
				return isCharImpl(code, PRINT) && !isCharImpl(code, SPACE) && !isCharImpl(code, ALNUM);
			case SPACE:
				return Character.isSpaceChar(code);
			case UPPER:
				return Character.isUpperCase(code);
			// XDIGIT is ASCII only, unlike the other types, which use the Unicode rules in
			// Character.
			case XDIGIT:
				return
					(code >= 0x30 && code <= 0x39) || // DIGIT
					(code >= 0x61 && code <= 0x66) || // a-f
					(code >= 0x41 && code <= 0x46);   // A-F
		}
		return false;
	}

	/**
	 * Check the string to determine if its characters follow the specified criterion
	 * @param string The string to be tested.
	 * @param type An integer that specifies the type(int) of the criterion.
		Either (ALNUM, ALPHA, CNTRL, DIGIT, GRAPH, LOWER, PRINT, PUNCT, SPACE, UPPER or XDIGIT)
	 * @return true if successful otherwise false
	 * */
	public static boolean isCharType(String string, int type) {
		// A null or empty string never matches any type, even one that every char of a string
		// would pass.
		if (string == null || "".equals(string)) {
			return false;
		}
		for (int i=0, l=string.length(); i<l; i++) {
			if (!isCharImpl(string.charAt(i), type)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Split a String by delimiter string and return an array of each elements.
	 * @param delimiter The delimiter (a regular expression)
	 * @param string The input string.
	 * @return An array of strings created by splitting the string parameter on boundaries formed by the delimiter.
	 * */
	public static String[] explode(String delimiter, String string) {
		return explode(delimiter, string, -1);
	}

	/**
	 * Split a String by delimiter string and return an array of each elements.
	 * @param delimiter The delimiter (a regular expression)
	 * @param string The input string.
	 * @param limit If limit is set, returns a maximum of limit elements
	 * 	with the last element containing the rest of string.
	 * @return An array of strings created by splitting the string parameter on boundaries formed by the delimiter.
	 * */
	public static String[] explode(String delimiter, String string, int limit) {
		// With a negative limit, String.split(regex) drops trailing empty strings; a limit of 0
		// does the same, and a positive limit caps the number of parts.
		return limit > -1 ? string.split(delimiter, limit) : string.split(delimiter);
	}

	/**
	 * Return the part of a string using a start and an end position
	 * <b>Notices</b>
	 * <ul>
	 * 	<li>If start is positive, the returned string will start at the start'th position in string, counting from zero.</li>
	 * 	<li>If start is negative, the returned string will start at the start'th character from the end of string.</li>
	 * 	<li>If the string is less than start characters long, returns null.</li>
	 * </ul>
	 * @param string The input string.
	 * @param start The start position in string.
	 * @return the extracted part of self; or null
	 * */
	public static String sub(String string, int start) {
		return sub(string, start, 0);
	}

	/**
	 * Return the part of a string using a start and an end position
	 * <b>Notices</b>
	 * <ul>
	 * 	<li>If start is positive, the returned string will start at the start'th position in string, counting from zero.</li>
	 * 	<li>If start is negative, the returned string will start at the start'th character from the end of string.</li>
	 * 	<li>If length is given and is positive, the string returned will contain at most length characters beginning from start(depending on the length of string).</li>
	 * 	<li>If length is given and is negative, then that many characters will be omitted from the end of string(after the start position has been calculated when a start is negative).</li>
	 * 	<li>If the string is less than start characters long, returns null.</li>
	 * </ul>
	 * @param string The input string.
	 * @param start The start position in string.
	 * @param length The length of the substring to extract
	 * @return the extracted part of self; or null
	 * */
	public static String sub(String string, int start, int length) {
		if (string == null || "".equals(string)) {
			return null;
		}
		int len = string.length();

		// A negative start counts from the end: "hello" with start -2 becomes 3, giving "lo".
		if (start < 0) {
			start += len;
		}
		// start equal to the length is allowed and gives "", but anything beyond it, or before 0
		// after the adjustment, gives null.
		if (start < 0 || len < start) {
			return null;
		}
		String result;

		// A length of 0 means "to the end", so sub(s, start) and sub(s, start, 0) are the same
		// call.
		if (length == 0) {
			result = string.substring(start);
		} else {
			// length is turned into an end index. A negative length counts from the end of the
			// string, a positive one from start: "hello", 1, 2 gives end 3 and so "el"; "hello",
			// 1, -1 gives end 4 and so "ell".
			if (length < 0) {
				length += len;
			} else {
				length += start;
			}
			// An end at or before start gives "" instead of an exception, and an end past the
			// string is clamped to its length.
			if (length <= start) {
				result = "";
			} else if (len <= length) {
				result = string.substring(start);
			} else {
				result = string.substring(start, length);
			}
		}
		return result;
	}

	/**
	 * A double-quoted string with the characters ", / and \, the characters
	 * \b, \t, \n, \f, \r and other control characters escaped.
	 * @param code the input string.
	 * @return the escaped string.
	 * */
	public static String dq(String code) {
		if (code == null || "".equals(code)) {
			return "\"\"";
		}
		TextBuilder tb = new TextBuilder();
		tb.append('"');
		
		for (int i=0, l=code.length(); i<l; i++) {
			char c = code.charAt(i);

			switch (c) {
				// '/' is escaped as well, so "</" never appears in the output.
				case '/':
				case '\\':
				case '"':
					tb.append('\\').append(c);
					break;
				case '\b':
					tb.append("\\b");
					break;
				case '\t':
					tb.append("\\t");
					break;
				case '\n':
					tb.append("\\n");
					break;
				case '\f':
					tb.append("\\f");
					break;
				case '\r':
					tb.append("\\r");
					break;
				default:
					if (c <= 0x1F) {
						tb.append(String.format("\\u%04x", (int) c));
						break;
					}
					tb.append(c);
			}
		}
		return tb.append('"').toString();
	}

	/**
	 * Decode the URL-encoded string
	 * @param encoded The URL-encoded string
	 * @return Returns the decoded string
	 * */
	public static String decodeURL(String encoded) {
		if (encoded == null || "".equals(encoded)) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		// Decoded bytes wait here and are read as UTF-8 when a plain char or the end follows.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		
		for (int i=0, j=0, l=encoded.length(); i<l; i++) {
			char c = encoded.charAt(i);

			// A '%' needs two more chars after it to be decoded; a '%' near the end is copied as
			// it is.
			if (c == '%' && (i+2) < l) {
				c = encoded.charAt(i + 1);
				j = 0;

				if ('0' <= c && c <= '9') {
					j += (c - '0');
				} else if ('a' <= c && c <= 'f') {
					j += ((c - 'a')+10);
				} else if ('A' <= c && c <= 'F') {
					j += ((c - 'A')+10);
				} else {
					// When a hex digit is not valid, only the '%' is copied and the loop moves on,
					// so the chars after it are read again as plain text.
					bytes.write('%');
					continue;
				}
				j *= 16;
				c = encoded.charAt(i + 2);

				if ('0' <= c && c <= '9') {
					j += c - '0';
				} else if ('a' <= c && c <= 'f') {
					j += (c - 'a')+10;
				} else if ('A' <= c && c <= 'F') {
					j += (c - 'A')+10;
				} else {
					bytes.write('%');
					continue;
				}
				// Each %XX is one byte, and a run of them is read as UTF-8: "%C3%A9" gives "é".
				// A '+' is not turned into a space.
				bytes.write(j);
				i += 2;
				continue;
			}
			buffer.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).append(c);
			bytes.reset();
		}
		return buffer.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).toString();
	}

	/**
	 * Generate a URL-encoded query string from the associative array
	 * @param query The associative array
	 * @return Returns the encoded query string
	 * */
	public static String encodeURL(JMap<String,String> query) {
		String item;
		StringBuilder url = new StringBuilder();
		
		for (String key : query.keySet()) {
			if (url.length() > 0) url.append("&");

			try {
				url.append(URLEncoder.encode(key, "UTF-8"));
			} catch (UnsupportedEncodingException ignore) {
				ignore.printStackTrace();
			}
			item = query.get(key);

			// A null value leaves the key without '='
			if (item != null) {
				try {
					item = URLEncoder.encode(item, "UTF-8");
					url.append("=");
					url.append(item);
				} catch (UnsupportedEncodingException ignore) {
					ignore.printStackTrace();
				}
			}
		}
		return url.toString();
	}

	/**
	 * Returns the floating point extraced numeric value of a value(string)
	 * <b>Notices</b>
	 * <ul>
	 * 	<li>It returns negative value if negative expression was found(string starting with '-' character)</li>
	 * </ul>
	 * @param value The value(string) being converted.
	 * @return Returns the floating point extracted numeric value of the given value(string); 0(zero) for null or empty input.
	 * */
	public static double parseDouble(String value) {
		if (value == null || "".equals(value)) {
			return 0.0;
		}
		boolean negative = false;

		double doublevalue = 0;

		// The sign comes only from a leading '-'. Every char other than digits and '.' is then
		// removed, so "-1,5a" parses as -15.0, and a '-' in the middle is dropped.
		if (value.charAt(0) == '-') {
			negative = true;
		}
		if (!empty(value)) {
			// A value left with no digits, or with more than one '.', reaches Double.parseDouble
			// in that form and throws NumberFormatException.
			value = value.replaceAll("[^0-9.]", "");
			doublevalue = Double.parseDouble(value);
		}
		// The result is negated only when it is above zero, so "-0" gives 0.0 and not -0.0.
		return (negative && doublevalue > 0 ? -doublevalue : doublevalue);
	}

	/**
	 * Returns the extraced integer value of a value(string)
	 * <b>Notices</b>
	 * <ul>
	 * 	<li>It returns negative value if negative expression was found(string starting with '-' character)</li>
	 * </ul>
	 * @param value The value(string) being converted.
	 * @return Returns the extracted integer value of the given value(string); 0(zero) for null or empty input.
	 * */
	public static int parseInt(String value) {
		if (value == null || "".equals(value)) {
			return 0;
		}
		boolean negative = false;
		int intvalue = 0;

		if (value.charAt(0) == '-') {
			negative = true;
		}
		if (!empty(value)) {
			// Only digits are kept here, so "-3.7" becomes -37, not -3. A result past the int
			// range throws NumberFormatException.
			value = value.replaceAll("[^0-9]", "");
			intvalue = Integer.parseInt(value);
		}
		return (negative && intvalue > 0 ? -intvalue : intvalue);
	}

	/**
	 * Returns the floating point extraced numeric value of a value(string)
	 * <b>Notices</b>
	 * <ul>
	 * 	<li>It returns negative value if negative expression was found(string starting with '-' character)</li>
	 * </ul>
	 * @param value The value(string) being converted.
	 * @return Returns the floating point extracted numeric value of the given value(string); 0(zero) for null or empty input.
	 * */
	public static float parseFloat(String value) {
		if (value == null || "".equals(value)) {
			return 0.0F;
		}
		boolean negative = false;
		float floatvalue = 0;

		if (value.charAt(0) == '-') {
			negative = true;
		}
		if (!empty(value)) {
			value = value.replaceAll("[^0-9.]", "");
			floatvalue = Float.parseFloat(value);
		}
		return (negative && floatvalue > 0 ? -floatvalue : floatvalue);
	}

	/**
	 * A container class for generating json(s) initialized with each key-value pairs
	 * */
	public static final class json extends JMap<Object,Object> {
		/**
		 * array starts as true and becomes false for good once any keyed put is made through
		 * $(name, value) or a jval, or the decoder reads an object. encode() then writes an
		 * object, and appends made later still use numeric keys.
		 */
		private boolean array = true;
		/**
		 * The key of the last append. After an unset, size() can equal a stored key, so an
		 * append takes the larger of size() and last + 1 and overwrites nothing.
		 */
		private int last = -1;

		// TOKEN(s)
		static final char T_SQ_O = '[';
		static final char T_SQ_C = ']';
		static final char T_BC_O = '{';
		static final char T_BC_C = '}';
		static final char T_NEXT = ',';
		static final char T_DVAL = ':';
		static final char T_DEND = ';';

		/**
		 * Constructor class
		 * */
		public json() {
			super();
		}

		/**
		 * Constructor class
		 * */
		public json(Object... values) {
			super();

			// Values are stored under integer keys that carry on from size(), so an array keeps
			// its order in the insertion-ordered map.
			for (int i=size(),k=0, s=values.length; k<s; i++,k++) {
				put(last = i, values[k]);
			}
		}

		/**
		 * Constructor class
		 * */
		public json(jval... items) {
			super();
			array = false;

			for (int i=0,s=items.length; i<s; i++) {
				put(items[i].key(), items[i].val());
			}

		}

		/**
		 * @return An instance of this object
		 * */
		public static json New() {
			return new json();
		}

		/**
		 * @return An instance of this object
		 * */
		public static json New(Object... values) {
			return new json(values);
		}

		/**
		 * @return An instance of this object
		 * */
		public static json New(jval... items) {
			return new json(items);
		}

		/**
		 * Append a null value to self (aka Array)
		 * @return This object
		 * */
		public json $() {
			// A null element is written as the JSON literal null by encode().
			put(last = Math.max(size(), last + 1), null);
			return this;
		}

		/**
		 * Append one or more values to self (aka Array)
		 * @return This object
		 * */
		public json $(Object... values) {
			for (int i=Math.max(size(), last + 1),k=0, s=values.length; k<s; i++,k++) {
				put(last = i, values[k]);
			}
			return this;
		}

		/**
		 * Sets and value to a specified key.
		 * If the specified key, value exists, it overwrites the value
		 * otherwise a new entry is inserted
		 * @param name the key to index the map
		 * @param value the corresponding value
		 * @return This object
		 * */
		public json $(Object name, Object value) {
			if (array) array = false;

			put(name, value);
			return this;
		}

		/**
		 * Sets values with jval objects e.g.
		 * json.$($(key, value)) (longer but comprehensive e.g.
		 * <code>json.$(
		 * 		$("key1", "value1"),
		 * 		$("key1", "value1"),
		 * 		$("key1", "value1")
		 * );</code>
		 * @see jval
		 * @param items
		 * @return This object
		 * */
		public json $(jval... items) {
			if (array) array = false;

			for (int i=0,s=items.length; i<s; i++) {
				put(items[i].key(), items[i].val());
			}
			return this;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given class res and the key parameter.
		 * When found the corresponding value is returned,
		 * If no such mapping exists, null is returned.
		 * @param key the key used to locate the value
		 * @return the value or null if the key was not found
		 * */
		@Override
		public <T> T get(Object key, Class<T> res) {
			Object value;

			if (containsKey(key) && (value = get(key)) != null) {
				return res.cast(value);
			}
			return null;
		}

		/**
		 * Returns true if the this map contains a mapping for the specified key.
		 * Usage: switch(hashmap.contains(key) => true|false)
		 * @param key the key used to locate the value
		 * @return true|false
		 * */
		public boolean has(Object key) {
			return containsKey(key);
		}

		/**
		 * Returns the value mapped to the "value" key.
		 * @return the value or null if there is no such key
		 * */
		public Object getValue() {
			if (containsKey("value")) {
				return get("value");
			}
			return null;
		}

		/**
		 * Reference the object as string(value)
		 * @param what a scalar value e.g. String
		 * @return string value of an object or null if obj was null
		 * */
		static String toString(Object what) {
			if (what instanceof String) {
				return (String) what;
			}
			if (what != null) {
				return String.valueOf(what);
			}
			return null;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given key parameter.
		 * Returns the value as {@link String}.
		 * If no such mapping exists, null is returned.
		 * @see #toString(Object)
		 *  It uses toString method to cast an object into String
		 * @param key the key used to locate the value
		 * @return the value or null if the key was not found
		 * */
		public String getString(Object key) {
			Object what;

			if (containsKey(key) && (what = get(key)) != null) {
				return toString(what);
			}
			return null;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given key parameter.
		 * Returns the value as {@link Boolean}.
		 * If no such mapping exists, false literal is returned.
		 * @param key the key used to locate the value
		 * @return the value or false if the key was not found
		 * */
		public boolean getBoolean(Object key) {
			boolean result = false;
			Object what = get(key);

			if (what != null) {
				if (what instanceof String) {
					// Only the string "true", in any case, counts as true; any other string, such
					// as "1" or "yes", gives false.
					result = LITERALS[2].equalsIgnoreCase((String) what);
				} else {
					result = Boolean.TRUE.equals(what);
				}
			}
			return result;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given key parameter.
		 * Returns the value as {@link Double}.
		 * If no such mapping exists, 0(zero) is returned.
		 * @param key the key used to locate the value
		 * @return the extracted double value or 0(zero) if the key was not found
		 * */
		public double getDouble(Object key) {
			double result = 0;
			Object what = get(key);

			if (what != null) {
				try {
					// A string that is not a number, or a value that is neither a Number nor a
					// String, is caught and gives 0.
					result = (what instanceof Number)
						? ((Number) what).doubleValue()
						: Double.valueOf((String) what).doubleValue();
				} catch (Exception ignore) {}
			}
			return result;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given key parameter.
		 * Returns the value as {@link Integer}.
		 * If no such mapping exists, 0(zero) is returned.
		 * @param key the key used to locate the value
		 * @return the extracted int value or 0(zero) if the key was not found
		 * */
		public int getInt(Object key) {
			int result = 0;
			Object what = get(key);

			if (what != null) {

				// A non-Number goes through getDouble and is then cut toward zero: "3.9" gives 3.
				result = (int) ((what instanceof Number)
					? ((Number) what).intValue()
					: getDouble(key));

			}
			return result;
		}

		/**
		 * Gets an entry's value. The Entry is retrieved with the given key parameter.
		 * Returns the value as {@link Long}.
		 * If no such mapping exists, 0(zero) is returned.
		 * @param key the key used to locate the value
		 * @return the extracted long value or 0(zero) if the key was not found
		 * */
		public long getLong(Object key) {
			long result = 0;
			Object what = get(key);

			if (what != null) {
				if (what instanceof Number) {
					result = ((Number) what).longValue();
				} else {
					result = (long) getDouble(key);
				}
			}
			return result;
		}

		/**
		 * Determine if an variable is considered to exist (equals null or not)
		 * @param name the key to index the map
		 * @return true if the key exists and its value does not equal null, otherwise false
		 * */
		public boolean isset(Object name) {
			// equals(null) catches the jnil marker that the decoder stores for a JSON null, whose
			// equals returns true for null.
			return containsKey(name) && get(name) != null && !get(name).equals(null);
		}

		/**
		 * Alias of {@code remove(Object key)}.
		 * Removes the mapping for the specified key from this map if present.
		 * @param key the key to index the map
		 * @return the previous value associated with key, or null if there was no mapping for key.
		 * */
		public Object unset(Object key) {
			return remove(key);
		}

		/**
		 * Join array(self) elements using delimiter between each
		 * @param delimiter A string used to separate the data
		 * @return the joined string
		 * */
		public String implode(String delimiter) {
			TextBuilder sb = new TextBuilder();
			Entry it = this.head(), end = this.tail();
			
			// head() and tail() are the bounds of the map's entry chain and hold no data, so the
			// loop starts at head's next and stops before tail.
			for (boolean has = false; (it = it.getNext()) != end;) {
				if (has) sb.append(delimiter);
				else has = true;
				// A null element is joined as "null", as jnil prints.
				sb.append(String.valueOf(it.getValue()));
			}
			return sb.toString();
		}

		/**
		 * JSON encode
		 * @return JSON-encoded string(data)
		 * */
		public final String encode() {
			TextBuilder data = new TextBuilder();
			data.append(array ? T_SQ_O : T_BC_O);
			Entry it = this.head(), end = this.tail();

			for (boolean has = false; (it = it.getNext()) != end;) {
				if (has) {
					data.append(T_NEXT);
				}else{ has = true; }
				if (array) {
					data.append(stringify(it.getValue()));
				} else {
					// In object mode every key goes through toString() and is quoted, so the key 1
					// and the key "1" give the same JSON key.
					data.append(Env.dq(it.getKey().toString()))
						.append(T_DVAL);
					data.append(stringify(it.getValue()));
				}
			}
			data.append(array ? T_SQ_C : T_BC_C);
			return data.toString();
		}

		/**
		 * Trailing zeros are cut only for plain decimals with a '.' past the first char and no
		 * exponent: "2.50" becomes "2.5" and "3.0" becomes "3". "1.0E10" and "100" are left as
		 * they are.
		 */
		public static String numify(String value) {
			if (value.indexOf('.') > 0) {
				if (value.indexOf('e') < 0 && value.indexOf('E') < 0) {
					while (value.endsWith("0")) {
						value = value.substring(0, value.length() - 1);
					}
					if (value.endsWith(".")) {
						value = value.substring(0, value.length() - 1);
					}
				}
			}
			return value;
		}

		/**
		 * Numbers and booleans are written bare; nested json objects are encoded in place; null and
		 * jnil (which equals null) are written as null; any other value is quoted through dq.
		 */
		static String stringify(Object value) {
			if (value == null || value.equals(null)) {
				return LITERALS[0];
			} else if (value instanceof Number) {
				return numify(value.toString());
			} else if (value instanceof Boolean) {
				return value.toString();
			} else if (value instanceof json) {
				return ((json) value).encode();
			}
			return Env.dq(value.toString());
		}

		/**
		 * JSON decoder
		 * @param code the JSON-encoded code/string
		 * @return JSON object
		 * @throws Exception
		 * */
		public static json decode(String code) throws Exception {
			json data = new json();
			decode(data, new jparser(code));
			return data;
		}

		private static void decode(json data, jparser scan) throws Exception {
			char c = scan.nexc();

			if (c != T_SQ_O && c != T_BC_O) {
				throw new Exception("json.InvalidFormat: " + scan.getString());
			}
			boolean arr = (c == T_SQ_O);

			if (arr) {
				// "[]" returns at once, leaving data empty.
				if (scan.nexc() == T_SQ_C) return;

				scan.back();

				// A ',' where a value should be stores null, so "[,1]" gives [null, 1].
				do {
					if (scan.nexc() == T_NEXT) {

						scan.back();
						data.$();

					} else {

						scan.back();
						data.$(scan.nexs());
					}
					c = scan.nexc();

					// A trailing ',' or ';' before ']' is accepted and ends the array.
					if (c == T_NEXT || c == T_DEND) {

						if (scan.nexc() == T_SQ_C) {
							break;
						} else {

							scan.back();
						}
					} else if (c != T_SQ_C) {

						throw new Exception("json.Expected: ',' or ']'");
					} else break;

				} while(true);
			} else {
				// Read as an object even when it is empty: "{}" encodes as "{}" again.
				data.array = false;
				if (scan.nexc() == T_BC_C) return;

				scan.back();
				do {
					char qt = scan.nexc();

					// Reaching the end of the input (0) before '}' throws.
					if (qt == 0) {
						throw new Exception("json.ExpectedChar '}'");
					} else if (qt == T_BC_C) {
						break;
					}
					scan.back();
					Object name = scan.nexs();

					if (scan.nexc() != T_DVAL) {
						throw new Exception("json.ExpectedChar ':'");
					}
					data.$(name, scan.nexs());

					c = scan.nexc();

					// End of input right after a value ends the object with no closing '}'.
					if (c == 0) {
						break;
					} else if (c != T_NEXT && c != ';') {

						if (c != T_BC_C) {

							throw new Exception("json.ExpectedChar: ',' or '}'");
						}
						break;
					} else if (scan.nexc() == T_BC_C) {

						break;
					}
					scan.back();
				} while(true);
			}
		}
	}

	private static final class jparser {
		private String source;
		private StringReader reader;
		private boolean pushedBack;
		private int position;
		private char lastChar;
		private static final Object NIL = new jnil();

		public jparser(String source) {
			this.source = source;
			this.reader = new StringReader(source);
			this.pushedBack = false;
			this.position = 0;
		}

		public String getString() {
			return source;
		}

		/**
		 * Only a single char can be pushed back; a second back() before next(), or a back() at the
		 * start, throws.
		 */
		public void back() throws Exception {
			if (pushedBack || position <= 0) {
				throw new Exception("json.back(2)");
			}
			pushedBack = true;
			position--;
		}

		public boolean more() throws Exception {
			char next = next();
			if (next == 0) {
				return false;
			}
			back();
			return true;
		}

		public char next() throws Exception {
			if (pushedBack) {
				// Pushing back the end-of-input marker does not change position, since reading it
				// never moved position forward.
				if (lastChar != '\000') {
					position++;
				}
				pushedBack = false;
				return lastChar;
			}

			int c;
			try {
				c = reader.read();
			} catch (IOException exc) {
				throw new Exception(exc);
			}
			// read() gives -1 at the end; a NUL char in the input (0) is also treated as the end.
			if (c <= 0) {
				lastChar = '\000';
			} else {
				lastChar = (char)c;
				position++;
			}
			return lastChar;
		}

		public char next(char c) throws Exception {
			char n = next();
			if (n != c) {

				throw new Exception("json.Expected '" + String.valueOf(c) +
					"', found '" + String.valueOf(n) + "' ");
			}
			return n;
		}

		public String next(int n) throws Exception {
			if (n == 0) {
				return "";
			}
			// A pushed-back char fills the first slot, so that char counts toward n.
			char[] buffer = new char[n];
			int pos = 0;

			if (pushedBack) {
				pushedBack = false;
				buffer[0] = lastChar;
				pos = 1;
			}
			while (pos < n) {
				int len;
				try {
					len = reader.read(buffer, pos, n - pos);
				} catch (IOException exc) {
					throw new Exception(exc);
				}
				if (len == -1) {
					break;
				}
				pos += len;
			}
			position += pos;
			if (pos < n) {
				throw new Exception("json.SubstringBoundsError");
			}
			lastChar = buffer[n - 1];
			return new String(buffer);
		}

		public char nexc() throws Exception {
			char c;
			do {
				c = next();
			} while (c != 0 && c <= ' ');
			return c;
		}

		public Object nexs() throws Exception {
			char q = nexc();
			switch (q) {
				case '"':
				case '\'':
					return nexs(q);
				// The opening bracket is pushed back so that decode can read it again and pick
				// array or object mode.
				case json.T_BC_O:
				case json.T_SQ_O:
					back();
					json data = new json();
					json.decode(data, this);
					return data;
			}

			StringBuilder sb = new StringBuilder();

			// Text without quotes runs until a structural char, a control char or the end of
			// input; the char that stops it is pushed back for the caller.
			while (q >= ' ' && ",:]}/\\\"[{;=#".indexOf(q) < 0) {
				sb.append(q);
				q = next();
			}
			back();

			String string = sb.toString().trim();
			if ("".equals(string)) {
				throw new Exception("json.NullValue");
			}
			// Text without quotes is turned into a Boolean, the null marker, a number, or is kept
			// as a string.
			return stringify(string);
		}

		private String nexs(char quote) throws Exception {
			StringBuilder sb = new StringBuilder();

			while (true) {
				char c = next();
				switch (c) {
					// Raw line breaks are rejected inside quoted strings, as is end of input.
					case '\0':
					case '\n':
					case '\r':
						throw new Exception("Unterminated string");
					case '\\':
						c = next();

						switch (c) {
							case 'b':
								sb.append('\b');
								break;
							case 't':
								sb.append('\t');
								break;
							case 'n':
								sb.append('\n');
								break;
							case 'f':
								sb.append('\f');
								break;
							case 'r':
								sb.append('\r');
								break;
							case 'u':
								try {
									sb.append((char)Integer.parseInt(next(4), 16));
								} catch (NumberFormatException exc) {
									throw new Exception("Illegal escape.", exc);
								}
								break;
							case '"':
							case '\'':
							case '\\':
							case '/':
								sb.append(c);
								break;
							default:
								throw new Exception("Illegal escape.");
						}
						break;
					default:
						// Either quote char may open a string, but only the same char closes it,
						// so "it's" reads correctly.
						if (c == quote) {
							return sb.toString();
						}
						sb.append(c);
				}
			}
		}

		private Object stringify(String string) {
			if ("".equals(string)) {
				return string;
			}

			if (LITERALS[2].equalsIgnoreCase(string)) {
				return Boolean.TRUE;
			} else if (LITERALS[1].equalsIgnoreCase(string)) {
				return Boolean.FALSE;
			} else if (LITERALS[0].equalsIgnoreCase(string)) {
				return NIL;
			}

			char b = string.charAt(0);

			if ((b >= '0' && b <= '9') || b == '.' || b == '-' || b == '+') {
				try {
					// A leading 0 selects octal, "0x"/"0X" hex: "010" gives 8, "0x1F" gives 31. A
					// digit 8 or 9 after the 0 fails in base 8, and then the Long and Double
					// attempts give a decimal value.
					if (b == '0') {
						if (string.length() > 2 &&
							(string.charAt(1) == 'x' || string.charAt(1) == 'X')) {
							return new Integer(Integer.parseInt(string.substring(2), 16));
						} else {
							return new Integer(Integer.parseInt(string, 8));
						}
					}
					// Values too big for an int fall back to Long, then Double; text that none of
					// them can parse, such as "-abc", is kept as a string.
					return new Integer(string);
				} catch (Exception ignore) {}
				try {
					return new Long(string);
				} catch (Exception ignore) {}

				try {
					return new Double(string);
				} catch (Exception ignore) {}
			}
			return string;
		}
	}

	/**
	 * jnil stands for a decoded JSON null. It equals null, clone returns the same object, and it
	 * prints as "null", so it can be stored in the map and still be recognised as null.
	 */
	private static final class jnil {
		@Override
		public String toString() {
			return Env.LITERALS[0];
		}

		@Override
		protected final Object clone() {
			return this;
		}

		@Override
		public boolean equals(Object what) {
			return what == null || what == this;
		}
	}

	/**
	 * A container class holding a key, value pair
	 * */
	public static class jval {
		private Object key;
		private Object value;

		/**
		 * Constructor class
		 * */
		public jval(Object key, Object value) {
			this.key= key;
			this.value= value;
		}

		/**
		 * The key refer to pair
		 * */
		public Object key() { return key; }

		/**
		 * The value refer to pair
		 * */
		public Object val() { return value; }

	}

	/**
	 * Creates a container class with a specific key, value pair
	 * @param key the key refer to pair
	 * @param value the value refer to pair
	 * @return the new pair
	 * */
	public static jval $(Object key, Object value) {
		return new jval(key, value);
	}

	/**
	 * @return a new empty json
	 */
	public static json json() {
		return new json();
	}

	/**
	 * @param values The values appended to the new json (aka Array)
	 * @return a new json
	 */
	public static json json(Object... values) {
		return new json(values);
	}

	/**
	 * @param items The key, value pairs of the new json
	 * @return a new json
	 */
	public static json json(jval... items) {
		return new json(items);
	}

	public static final class JList<E> extends FastList<E> {
		private static final long serialVersionUID = 123323262645176354L;

		public static <E> JList<E> New() {
			return new JList<E>();
		}

		@SuppressWarnings("unchecked")
		public static <E> JList<E> New(E... items) {
			JList<E> list = new JList<E>();

			for (int i=0; i<items.length; i++) {
				list.add(items[i]);
			}
			return list;
		}
	}

	public static class JMap<K,V> extends FastMap<K,V> {
		private static final long serialVersionUID = 1231124242820219131L;

		public static <K, V> JMap<K,V> New() {
			return new JMap<K,V>();
		}

		public static <K, V> JMap<K,V> New(boolean synch) {
			JMap<K, V> map = new JMap<K,V>();

			// shared() lets the map be used from several threads at once.
			if (synch) map.shared();
			return map;
		}

		public Set<Map.Entry<K,V>> each() {
			return entrySet();
		}

		public <T> T get(K key, Class<T> res) {
			V value = get(key);

			// A key mapped to null gives null, just like a missing key. A value of another type
			// makes res.cast throw ClassCastException.
			if (!containsKey(key) || value == null) {
				return null;
			}
			return res.cast(value);
		}

	}

	public static final class TextBuilder extends javolution.text.TextBuilder {
		private static final long serialVersionUID = 123423262645176356L;

		public TextBuilder() {
			super();
		}

		public TextBuilder(int length) {
			super(length);
		}

		public TextBuilder(String seed) {
			super(seed);
		}
	}
}
