/*
 * Static helpers covering fixed-width padding and number formatting, date formatting and parsing
 * in compact digit patterns, hex and Base64 conversion, packing decimal digits two per byte, and
 * bitmaps where a set top bit selects 128 bits instead of 64. The class also provides MD5 hashing
 * and AES encryption with keys carried as hex strings. The methods share no state except one
 * Random. generateAesKey produces the hex that keyFromHex turns back into a key, and aesEncrypt
 * emits the Base64 text that aesDecrypt expects.
 */
package app.util;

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

/** Class CryptoUtil. */
public class CryptoUtil {
  public static final String CHARSET_ASCII = "ASCII";
  public static final String ALGORITHM_AES = "AES";
  private static Random random = new Random();

  public static long getUsableSpace(String s) {
    // Returns -1 for a path that does not exist, distinct from 0 free bytes.
    if (s == null) throw new NullPointerException("path cannot be null");
    File file = new File(s);
    if (!file.exists()) return -1;
    return file.getUsableSpace();
  }

  public static String randomHex() {
    // Leading zeros are dropped, so results run from 1 to 8 lowercase hex digits; negative ints
    // give 8 digits in two's complement, e.g. -1 gives "ffffffff".
    return Integer.toHexString(random.nextInt());
  }

  public static String formatNumber(double d, int pos) {
    // pos is the total width including the point and two decimals; e.g. 12.5 with pos 8 gives 1250
    // cents, left "   12" and right "50", so "   12.50". Likewise -0.5 gives "-0.50" because the
    // sign comes from cents rather than cents / 100, which is 0. A whole part wider than pos - 3
    // throws IllegalArgumentException.
    long cents = Math.round(d * 100);
    String left = (cents < 0 ? "-" : "") + Long.toString(Math.abs(cents / 100));
    String right = Long.toString(Math.abs(cents % 100));
    try {
      left = CryptoUtil.padLeft(left, pos - 3, ' ');
      right = CryptoUtil.padZeros(right, 2);
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
    return left + '.' + right;
  }

  public static String md5Hex(String s) throws NoSuchAlgorithmException {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    // getBytes uses the platform default charset; the result is 32 uppercase hex digits.
    byte[] data = s.getBytes();
    md5.update(data, 0, data.length);
    return toHex(md5.digest());
  }

  public static String padZeros(String s, int pos) throws Exception {
    return padLeft(s, pos, '0');
  }

  public static String padLeft(String s, int pos, char c) throws Exception {
    // The input is trimmed first and never cut; anything longer than pos throws, e.g. padLeft(" 7
    // ", 3, '0') gives "007".
    String trimmed = s.trim();
    if (trimmed.length() > pos) throw new Exception("invalid len " + trimmed.length() + "/" + pos);
    StringBuffer padded = new StringBuffer(pos);
    int i;
    for (i = pos - trimmed.length(); i-- > 0; padded.append(c));
    padded.append(trimmed);
    return padded.toString();
  }

  public static String bitSetToString(BitSet bitset) {
    // size() is the allocated capacity, a multiple of 64, not the highest set bit, so the string
    // starts at index 0 and covers every allocated bit.
    int size = bitset.size();
    StringBuffer bits = new StringBuffer(size);
    for (int j = 0; j < size; j++) bits.append(bitset.get(j) ? '1' : '0');
    return bits.toString();
  }

  public static String formatDateTime(Date f) {
    return format2(f, "yyyyMMddHHmmss");
  }

  public static String format2(Date date, String s) {
    // Builds a new SimpleDateFormat on each call, so concurrent callers never share one; it uses
    // the JVM default time zone and locale.
    return new SimpleDateFormat(s).format(date);
  }

  public static String aesEncrypt(SecretKey secretKey, String s)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException {
    try {
      byte plain[] = s.getBytes("ASCII");
      SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
      // The bare "AES" transformation leaves mode and padding to the provider's defaults, which
      // aesDecrypt must match to read the output back.
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec);
      byte encoded[] = Base64.encodeBase64(cipher.doFinal(plain));
      return new String(encoded, "ASCII");
    } catch (UnsupportedEncodingException e) {
    }
    // Reached only if the ASCII charset is unavailable.
    return null;
  }

  public static String toHex(byte bytes[]) {
    StringBuffer hex = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      // Shifting and then masking to 4 bits strips the sign extension of negative bytes, so (byte)
      // 0xFF gives "FF".
      char high = Character.forDigit(bytes[i] >> 4 & 0xf, 16);
      char low = Character.forDigit(bytes[i] & 0xf, 16);
      hex.append(Character.toUpperCase(high));
      hex.append(Character.toUpperCase(low));
    }
    return hex.toString();
  }

  public static String bcdToString(byte bytes[], int offset, int length, boolean padLeft) {
    StringBuffer digits = new StringBuffer(length);
    int start = 0;
    // With an odd length and padLeft, the first nibble is filler and is skipped; e.g. bytes 0x01
    // 0x23 with length 3 read as "123" when padLeft is true and "012" when it is false.
    if ((length & 1) == 1 && padLeft) start = 1;
    for (int digit = start; digit < length + start; digit++) {
      int shift = (digit & 1) != 1 ? 4 : 0;
      digits.append(bytes[(digit >> 1) + offset] >> shift & 0xf);
    }
    return digits.toString();
  }

  public static BitSet parseBitmap(byte bytes[], int offset) {
    // A set top bit in the first byte means a 128-bit map in 16 bytes, otherwise 64 bits in 8
    // bytes. Positions are stored 1-based, so the size flag itself becomes index 1 and index 0
    // stays clear.
    int size = ((bytes[offset] & 128) != 128) ? 64 : 128;
    BitSet bitset = new BitSet(size);
    for (int bit = 0; bit < size; bit++) if ((bytes[(bit >> 3) + offset] & 128 >> bit % 8) > 0) bitset.set(bit + 1);
    return bitset;
  }

  public static Date parseDateTime(String s) {
    return parse2(s, "yyyyMMddHHmmss");
  }

  public static Date parse2(String s, String pattern) {
    // Returns null when the text does not match; SimpleDateFormat is lenient by default, so
    // out-of-range fields such as month 13 roll over instead of failing.
    try {
      return new SimpleDateFormat(pattern).parse(s);
    } catch (ParseException e) {
      return null;
    }
  }

  public static SecretKey keyFromHex(String s) {
    // Reads two hex digits per key byte, so 32 digits give the 128-bit key that generateAesKey
    // produces.
    return new SecretKeySpec(packHex(s.getBytes()), "AES");
  }

  public static byte[] stringToBytes(String s) {
    byte bytes[] = new byte[s.length()];
    char chars[] = s.toCharArray();
    // Keeps only the low 8 bits of each char, matching bytesToString for chars up to 0xFF.
    for (int i = 0; i < s.length(); i++) bytes[i] = (byte) chars[i];
    return bytes;
  }

  public static byte[] hexToBytes(String s, boolean padLeft) {
    int length = s.length();
    // Packs decimal digit characters two per byte by subtracting '0', the inverse of bcdToString;
    // e.g. "123" gives 0x01 0x23 with padLeft true and 0x12 0x30 with padLeft false.
    byte bytes[] = new byte[length + 1 >> 1];
    int start = 0;
    if ((length & 1) == 1 && padLeft) start = 1;
    for (int digit = start; digit < length + start; digit++) {
      int shift = (digit & 1) != 1 ? 4 : 0;
      bytes[digit >> 1] |= s.charAt(digit - start) - 48 << shift;
    }
    return bytes;
  }

  public static byte[] bitSetToBytes(BitSet bitset) {
    // Rounds the highest set position up to a multiple of 64, and a set index 1 forces 128; e.g.
    // highest position 70 gives length 71, and (71 + 62) >> 6 << 6 = 128, while highest position
    // 64 gives 64.
    int size = Math.max(bitset.get(1) ? 128 : 64, (bitset.length() + 62) >> 6 << 6);
    byte bytes[] = new byte[size >> 3];
    for (int bit = 0; bit < size; bit++) if (bitset.get(bit + 1)) bytes[bit >> 3] |= 128 >> bit % 8;

    // Marks a map longer than 64 bits in the top bit of the first byte even when index 1 was not
    // set, so parseBitmap reads back the same size.
    if (size > 64) bytes[0] = (byte) (bytes[0] | 0x80);
    return bytes;
  }

  public static byte[] packHex(byte hex[]) {
    // Packs two hex characters per byte, the first in the high nibble; an odd trailing character
    // is ignored, e.g. "A1F" gives the single byte 0xA1.
    int size = hex.length / 2;
    byte packed[] = new byte[size];
    for (int digit = 0; digit < size * 2; digit++) {
      int shift = digit % 2 == 1 ? 0 : 4;
      packed[digit >> 1] |= Character.digit((char) hex[digit], 16) << shift;
    }
    return packed;
  }

  public static String currentDateTime() {
    return format2(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
  }

  public static String base64Encode(String s) {
    try {
      byte bytes[] = s.getBytes("ASCII");
      return new String(Base64.encodeBase64(bytes), "ASCII");
    } catch (UnsupportedEncodingException e) {
    }
    return null;
  }

  public static String padRight(String s, int length) {
    StringBuffer padded = new StringBuffer(s);
    // Pads with spaces up to length but never shortens a longer string.
    for (; padded.length() < length; padded.append(' '))
      ;
    return padded.toString();
  }

  public static String formatDate(Date date) {
    return format2(date, "yyyyMMdd");
  }

  public static String aesDecrypt(SecretKey secretKey, String s) throws Exception {
    try {
      byte data[] = s.getBytes("ASCII");
      // Text with characters outside the Base64 alphabet throws before any decryption; the
      // decrypted bytes are read back as ASCII.
      if (!Base64.isArrayByteBase64(data))
        throw new Exception("input string to aesDecrypt not valid base64 format");
      data = Base64.decodeBase64(data);
      SecretKeySpec keySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      data = cipher.doFinal(data);
      return new String(data, "ASCII");
    } catch (UnsupportedEncodingException e) {
    }
    return null;
  }

  public static String bytesToString(byte bytes[]) {
    StringBuffer text = new StringBuffer();
    // Each byte is widened with sign extension, so bytes above 0x7F become chars with high bits
    // set; stringToBytes casts them back to the same byte.
    for (int i = 0; i < bytes.length; i++) text.append((char) bytes[i]);

    return text.toString();
  }

  public static BitSet parseHexBitmap(byte hex[], int offset) {
    // Uses the same layout as parseBitmap, but each ASCII hex character carries 4 bits. The 8 bit
    // of the first digit selects 128 bits over 64, and bit b is read from character b / 4 under
    // mask 8 >> b % 4.
    int size = ((Character.digit((char) hex[offset], 16) & 8) != 8) ? 64 : 128;
    BitSet bitset = new BitSet(size);
    for (int bit = 0; bit < size; bit++)
      if ((Character.digit((char) hex[(bit >> 2) + offset], 16) & 8 >> bit % 4) > 0) bitset.set(bit + 1);

    return bitset;
  }

  public static Date parseDateWithYear(String s) {
    Calendar now = Calendar.getInstance();
    Date date = parse2(now.get(Calendar.YEAR) + s, "yyyyMMddHHmmss");
    Date prev = parse2(now.get(Calendar.YEAR) - 1 + s, "yyyyMMddHHmmss");
    // s has no year (MMddHHmmss). The previous year wins when it lies closer in the past than the
    // current-year reading lies in the future, so in early January a late-December value resolves
    // to last year.
    if (date != null && prev != null && now.getTimeInMillis() - prev.getTime() < date.getTime() - now.getTimeInMillis()) date = prev;
    return date;
  }

  public static byte[] base64Decode(String s) throws Exception {
    try {
      byte bytes[] = s.getBytes("ASCII");
      if (!Base64.isArrayByteBase64(bytes))
        throw new Exception("input string isn't correct base64 format");
      return Base64.decodeBase64(bytes);
    } catch (UnsupportedEncodingException e) {
    }
    // Reached only if the ASCII charset is unavailable; invalid Base64 throws instead.
    return new byte[0];
  }

  public static String currentDate() {
    return format2(Calendar.getInstance().getTime(), "yyyyMMdd");
  }

  public static String base64DecodeToString(String s) throws Exception {
    try {
      return new String(base64Decode(s), "ASCII");
    } catch (UnsupportedEncodingException e) {
    }
    return null;
  }

  public static String truncate(String s, int maxLength) {
    // Truncated results are exactly maxLength long, ending in the 6 characters " [...]"; e.g.
    // "abcdefghij" with 8 gives "ab [...]". A maxLength below 6 makes substring throw.
    if (s.length() > maxLength) {
      s = s.substring(0, maxLength - 6) + " [...]";
    }
    return s;
  }

  public static String formatTime(Date date) {
    return format2(date, "MMddHHmmss");
  }

  public static String base64EncodeToString(byte bytes[]) {
    try {
      return new String(Base64.encodeBase64(bytes), "ASCII");
    } catch (UnsupportedEncodingException e) {
    }
    return null;
  }

  public static Date parseDate(String s) {
    return parse2(s, "yyyyMMdd");
  }

  public static String generateAesKey() throws NoSuchAlgorithmException {
    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
    // The 128-bit key is returned as 32 uppercase hex digits, the format keyFromHex reads.
    keyGenerator.init(128);
    SecretKey secretKey = keyGenerator.generateKey();
    return toHex(secretKey.getEncoded());
  }
}
