package app.crypto;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtils {
	/**
	 * The constant CHARSET_ASCII.
	 */
	public static final String CHARSET_ASCII = "ASCII";

	/**
	 * The constant ALGORITHM_AES.
	 */
	public static final String ALGORITHM_AES = "AES";

	private static Random random = new Random();
	
	/**
	 * Returns total bytes free of specified path string.
	 *
	 * @param path the path
	 * @return the free space, or -1 if the path does not exist
	 */
	public static long getFreeSpace(String path) {
		if (path == null) {
            throw new NullPointerException("path cannot be null");
        }
        File p = new File(path);
        if (!p.exists()) {
            return -1;
        }
        return p.getUsableSpace();
	}
	
	/**
	 * Returns random number in hex string.
	 *
	 * @return the string
	 */
	public static String randomHex() {
		return Integer.toHexString(random.nextInt());
	}
	
	/**
	 * Format number string left padded
	 *
	 * @param value the value
	 * @param totalLength the total length
	 * @return the formatted number
	 */
	public static String formatNumber(double value, int totalLength) {
		long cents = Math.round(value * 100.0);
		String totalAmount = (cents < 0 ? "-" : "") + Long.toString(Math.abs(cents / 100));
		String decimalAmount = Long.toString(Math.abs(cents % 100));
		try {
			totalAmount = padLeft(totalAmount, totalLength - 3, ' ');
			decimalAmount = padLeftZeros(decimalAmount, 2);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return totalAmount + "." + decimalAmount;
	}
	
	/**
	 * Returns MD5 digest of input as hex string.
	 *
	 * @param in in string for hashing
	 * @return hex string of MD5 digest of input
	 * @throws NoSuchAlgorithmException the no such algorithm exception
	 */
	public static String md5Hex(String in) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] inBytes = in.getBytes();
		md.update(inBytes, 0, inBytes.length);
		return toHex(md.digest());
	}

	

	/**
	 * PadLeftZeros fills in zeros left side of string to fill up at least length characters.
	 *
	 * @param text   Input string.
	 * @param length the length
	 * @return the string
	 * @throws Exception the exception
	 */
	public static String padLeftZeros(String text, int length) throws Exception {
		return padLeft(text, length, '0');
	}
	

	/**
	 * Pad left string.
	 *
	 * @param text             the text
	 * @param desireLength     the desire length
	 * @param paddingCharacter the padding character
	 * @return the string
	 * @throws Exception the exception
	 */
	public static String padLeft(String text, int desireLength, char paddingCharacter) throws Exception {
		String tmp = text.trim();
		if (tmp.length() > desireLength)
			throw new Exception("invalid len " + tmp.length() + '/' + desireLength);
		StringBuffer buffer = new StringBuffer(desireLength);
		int paddingCount = desireLength - tmp.length();
		while (paddingCount-- > 0)
			buffer.append(paddingCharacter);
		return buffer.append(tmp).toString();
	}
	
	/**
	 * Returns binary string corresponding to bitset
	 *
	 * @param bitset the bitset
	 * @return the string
	 */
	public static String bitSetToBinary(BitSet bitset) {
		int bitsCount = bitset.size();
		StringBuffer buffer = new StringBuffer(bitsCount);
		for (int i = 0; i < bitsCount; i++) {
			buffer.append(bitset.get(i) ? '1' : '0');
		}
		return buffer.toString();
	}
	
	/**
	 * Format date time string with format "yyyyMMddHHmmss".
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateTime(Date date) {
		return formatDate(date, "yyyyMMddHHmmss");
	}
	
	/**
	 * Format date according to format.
	 *
	 * @param date   the date
	 * @param format the format
	 * @return the string
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
		return dateFormatter.format(date);
	}


	/**
	 * AESEncrypt encrypts plain text or base64-encoded string to base64-encoded result using specified key key.
	 *
	 * @param key         the key
	 * @param stringInput the string input
	 * @return the string
	 * @throws InvalidKeyException       the invalid key exception
	 * @throws NoSuchAlgorithmException  the no such algorithm exception
	 * @throws BadPaddingException       the bad padding exception
	 * @throws IllegalBlockSizeException the illegal block size exception
	 * @throws NoSuchPaddingException    the no such padding exception
	 */
	public static String aesEncrypt(SecretKey key, String stringInput) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String base64Result = null;
		try {
			byte[] clearPassword = stringInput.getBytes(CHARSET_ASCII);
			SecretKeySpec skeySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM_AES);

			// Instantiate the cipher
			Cipher cipher;
			cipher = Cipher.getInstance(ALGORITHM_AES);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(clearPassword);
			byte[] result = Base64.encodeBase64(encrypted);
			base64Result = new String(result, CHARSET_ASCII);
		} catch (UnsupportedEncodingException e) {
			// should never reach here (no unsupported characterset anyway)
		}
		return base64Result;
	}

	/**
	 * Return hexadecimal string representation of byte string specified in param.
	 *
	 * @param b the b
	 * @return the string
	 */
	public static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// look up high nibble char
			char hi = Character.forDigit((b[i] >> 4) & 0x0F, 16);
			// look up low nibble char
			char lo = Character.forDigit(b[i] & 0x0F, 16);
			
			// upper case hex
			sb.append(Character.toUpperCase(hi));
			sb.append(Character.toUpperCase(lo));
		}
		return sb.toString();
	}

	
	/**
	 * Return string representation of packed BCD byte array.
	 *
	 * @param b           the b
	 * @param startingPos the starting pos
	 * @param strLen      the str len
	 * @param rightAlign  the right align
	 * @return the string
	 */
	public static String packedBcdToString(byte[] b, int startingPos,
										   int strLen, boolean rightAlign) {
		int mask, bPos, resPos;
		StringBuffer res = new StringBuffer(strLen);
		resPos = 0;
		bPos = startingPos;
		if ((strLen & 1) == 1 && rightAlign) {
			resPos = 1;
		}
		while (resPos < strLen + ((strLen & 1) == 1 && rightAlign ? 1 : 0)) {
			mask = (resPos & 1) == 1 ? 0 : 4;
			res.append((b[(resPos >> 1) + bPos] >> mask) & 0xF);
			resPos++;
		}
		
		return res.toString();
	}

	/**
	 * Returns bitset from byte array represented in binary format.
	 *
	 * @param bytes       the bytes
	 * @param startingPos the starting pos
	 * @return bit set
	 */
	public static BitSet bitmapFromBytes(byte[] bytes, int startingPos) {
		int bitmapSize = (bytes[startingPos] & 0x80) == 0x80 ? 128 : 64;
		BitSet bitmap = new BitSet(bitmapSize);
		for (int i = 0; i < bitmapSize; i++) {
			if ((bytes[(i >> 3) + startingPos] & ((128) >> (i % 8))) > 0)
				bitmap.set(i + 1);
		}
		return bitmap;
	}
	
	/**
	 * Parse string to date.
	 *
	 * @param dateTimeStr the date time str
	 * @return the date
	 */
	public static Date parseDateTime(String dateTimeStr) {
		return parseDate(dateTimeStr, "yyyyMMddHHmmss");
	}
	
	/**
	 * Parse string to date.
	 *
	 * @param timestamp the timestamp
	 * @param format    the format
	 * @return the date
	 */
	public static Date parseDate(String timestamp, String format) {
		SimpleDateFormat formatter;
		try {
			formatter = new SimpleDateFormat(format);
			return formatter.parse(timestamp);
		} catch (ParseException ex) {
			return null;
		}
	}
	
	/**
	 * AESKeyFromHex parses string containing hexadecimal representation of key and returns parsed key.
	 *
	 * @param keyStrHex the key str hex
	 * @return secrete key
	 */
	public static SecretKey aesKeyFromHex(String keyStrHex) {
		return new SecretKeySpec(hexToPacked(keyStrHex.getBytes()), ALGORITHM_AES);
	}

	/**
	 * String to bytes byte [ ].
	 *
	 * @param str the str
	 * @return the byte [ ]
	 */
	public static byte[] stringToBytes(String str) {
		byte[] outByteStr = new byte[str.length()];
		char[] inCharStr = str.toCharArray();
		for (int i = 0; i < str.length(); i++)
			outByteStr[i] = (byte) inCharStr[i];
		return outByteStr;
	}
	
	/**
	 * Returns packed BCD bytes from digit string.
	 *
	 * @param str the str
	 * @param pad the pad
	 * @return byte [ ]
	 */
	public static byte[] hexToBytes(String str, boolean pad) {
		int strLen = str.length();
		byte[] result = new byte[(strLen + 1) >> 1];
		int bPos, resPos;
		resPos = 0;
		bPos = 0;
		if ((strLen & 1) == 1 && pad) {
			bPos = 1;
		}
		resPos = bPos;
		while (resPos < strLen + bPos) {
			result[resPos >> 1] |= (str.charAt(resPos - bPos) - (byte) '0') << ((resPos & 1) == 1 ? 0 : 4);
			resPos++;
		}
		
		return result;
	}
	
	/**
	 * Convert bitset to bitmap bytes.
	 *
	 * @param bits the bits
	 * @return the byte [ ]
	 */
	public static byte[] bitSetToBytes(BitSet bits) {
		int len = Math.max(bits.get(1) ? 128 : 64, ((bits.length() + 62) >> 6) << 6);
		byte[] bitmapBytes = new byte[len >> 3];
		
		for (int i = 0; i < len; i++)
			if (bits.get(i + 1))
				bitmapBytes[i >> 3] |= (128) >> (i % 8);
		if (len > 64)
			bitmapBytes[0] |= 0x80;
		
		return bitmapBytes;
	}
	
	/**
	 * Returns packed bytes from HEX string byte array.
	 *
	 * @param keyBytesHex the key bytes hex
	 * @return packed key bytes to hex
	 */
	public static byte[] hexToPacked(byte[] keyBytesHex) {
		byte[] result = new byte[keyBytesHex.length / 2];
		for (int i = 0; i < keyBytesHex.length / 2 * 2; i++) {
			int mask;
			mask = (i % 2) == 1 ? 0 : 4;
			result[i >> 1] |= Character.digit((char) keyBytesHex[i], 16) << mask;
		}
		return result;
	}
	
	/**
	 * Generate date time string from current timestamp with format "yyyyMMddHHmmss".
	 *
	 * @return the string
	 */
	public static String currentDateTime() {
		return formatDate(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
	}
	
	/**
	 * Base64Encode encode string to base64 string.
	 *
	 * @param str the str
	 * @return the string
	 */
	public static String base64Encode(String str) {
		byte[] inputBytes;
		try {
			inputBytes = str.getBytes(CHARSET_ASCII);
			return new String(Base64.encodeBase64(inputBytes), CHARSET_ASCII);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
	
	/**
	 * Pads input string to the right.
	 *
	 * @param input     the input
	 * @param finalSize the final size
	 * @return the string
	 */
	public static String padRight(String input, int finalSize) {
		StringBuffer buffer = new StringBuffer(input);
		while (buffer.length() < finalSize) {
			buffer.append(' ');
		}
		return buffer.toString();
	}
	
	/**
	 * Format date string with format yyyyMMdd.
	 *
	 * @param date the date
	 * @return the string
	 */
	public static String formatDateCompact(Date date) {
		return formatDate(date, "yyyyMMdd");
	}
	
	/**
	 * AESDecrypt decrypts base64-encoded encoded plain text of base64-encoded string using params.
	 *
	 * @param key         the key
	 * @param stringInput the string input
	 * @return the string
	 * @throws Exception the exception
	 */
	public static String aesDecrypt(SecretKey key, String stringInput) throws Exception {
		String originalResult = null;
		try {
			byte[] clearPassword = stringInput.getBytes(CHARSET_ASCII);
			if (!Base64.isArrayByteBase64(clearPassword)) {
				throw new Exception("input string to aesDecrypt not valid base64 format");
			}

			byte[] encodedBytes = Base64.decodeBase64(clearPassword);
			SecretKeySpec skeySpec = new SecretKeySpec(key.getEncoded(), ALGORITHM_AES);

			// Instantiate the cipher
			Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] clearBytes = cipher.doFinal(encodedBytes);
			originalResult = new String(clearBytes, CHARSET_ASCII);
		} catch (UnsupportedEncodingException e) {
			// should never reach here (no unsupported charset anyway)
		}
		return originalResult;
	}
	
	/**
	 * Returns string representation of byte array.
	 *
	 * @param anArray the an array
	 * @return the string
	 */
	public static String bytesToString(byte[] anArray) {
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < anArray.length; i++) {
			buffer.append((char) anArray[i]);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Returns bitset from byte array represented in hex format.
	 *
	 * @param anArray     the an array
	 * @param startingPos the starting pos
	 * @return bit set
	 */
	public static BitSet bitmapFromHex(byte[] anArray, int startingPos) {
		int bitmapSize = (Character.digit((char) anArray[startingPos], 16) & 8) == 8 ? 128 : 64;
		BitSet bitmap = new BitSet(bitmapSize);
		for (int i = 0; i < bitmapSize; i++) {
			
			if ((Character.digit((char) anArray[(i >> 2) + startingPos], 16) & ((8) >> (i % 4))) > 0) {
				bitmap.set(i + 1);
			}
		}
		return bitmap;
	}
	
	/**
	 * Parse datetime without year to date.
	 *
	 * @param dateTimeStr the date time str
	 * @return the date
	 */
	public static Date parseDateWithYear(String dateTimeStr) {
		Calendar now = Calendar.getInstance();
		String year = Integer.toString(now.get(Calendar.YEAR));
		Date d = parseDate(year + dateTimeStr, "yyyyMMddHHmmss");
		if (d != null && d.after(now.getTime())) {
			Date prev = parseDate(Integer.toString(now.get(Calendar.YEAR) - 1) + dateTimeStr, "yyyyMMddHHmmss");
			if (prev != null && now.getTimeInMillis() - prev.getTime() < d.getTime() - now.getTimeInMillis()) {
				d = prev;
			}
		}
		return d;
	}

	/**
	 * Base64Decode parses base64-encoded string and returns decoded bytes.
	 *
	 * @param s the s
	 * @return the byte [ ]
	 * @throws Exception the exception
	 */
	public static byte[] base64Decode(String s) throws Exception {
		try {
			byte[] bytes = s.getBytes(CHARSET_ASCII);
			if (!Base64.isArrayByteBase64(bytes)) {
				throw new Exception("input string isn't correct base64 format");
			}
			return Base64.decodeBase64(bytes);
		} catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}

	/**
	 * Current date string with format yyyyMMdd.
	 *
	 * @return the string
	 */
	public static String currentDate() {
		return formatDate(Calendar.getInstance().getTime(), "yyyyMMdd");
	}

	/**
	 * Base64Decode decodes base64 string and returns decoded string.
	 *
	 * @param s the s
	 * @return the string
	 * @throws Exception the exception
	 */
	public static String base64DecodeToString(String s) throws Exception {
		try {
			byte[] decodedBytes = base64Decode(s);
			return new String(decodedBytes, CHARSET_ASCII);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Truncate string and suffix with " [...]"
	 *
	 * @param in in string for truncating
	 * @param maxLength max length of output string
	 * @return truncated string
	 */
	public static String truncate(String in, int maxLength) {
		if (in.length() > maxLength) {
			return in.substring(0, maxLength - 6) + " [...]";
		} else {
			return in;
		}
	}

	/**
	 * Format datetime as month datetime
	 *
	 * @param date the date
	 * @return the string with format MMddHHmmss
	 */
	public static String formatMonthTime(Date date) {
		return formatDate(date, "MMddHHmmss");
	}

	public static String base64EncodeBytes(byte[] bytes) {
		try {
			return new String(Base64.encodeBase64(bytes), CHARSET_ASCII);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Parse date from string with format yyyyMMdd.
	 *
	 * @param dateStr the date str
	 * @return the date
	 */
	public static Date parseDateCompact(String dateStr) {
		return parseDate(dateStr, "yyyyMMdd");
	}

	/**
	 * Generate new AES key in hex
	 * @return Secret key
	 * @throws NoSuchAlgorithmException
	 */
	public static String generateAesKey() throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance(CryptoUtils.ALGORITHM_AES);
        kgen.init(128);
		SecretKey key = kgen.generateKey();
		byte[] encoded = key.getEncoded();
		return toHex(encoded);
	}
}
