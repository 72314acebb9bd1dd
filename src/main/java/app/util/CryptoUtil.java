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
    if (s == null) throw new NullPointerException("path cannot be null");
    File file = new File(s);
    if (!file.exists()) return -1;
    return file.getUsableSpace();
  }

  public static String randomHex() {
    return Integer.toHexString(random.nextInt());
  }

  public static String formatNumber(double d, int pos) {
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
    byte[] data = s.getBytes();
    md5.update(data, 0, data.length);
    return toHex(md5.digest());
  }

  public static String padZeros(String s, int pos) throws Exception {
    return padLeft(s, pos, '0');
  }

  public static String padLeft(String s, int pos, char c) throws Exception {
    String s1 = s.trim();
    if (s1.length() > pos) throw new Exception("invalid len " + s1.length() + "/" + pos);
    StringBuffer stringbuffer = new StringBuffer(pos);
    int i;
    for (i = pos - s1.length(); i-- > 0; stringbuffer.append(c));
    stringbuffer.append(s1);
    return stringbuffer.toString();
  }

  public static String bitSetToString(BitSet bitset) {
    int i = bitset.size();
    StringBuffer stringbuffer = new StringBuffer(i);
    for (int j = 0; j < i; j++) stringbuffer.append(bitset.get(j) ? '1' : '0');
    return stringbuffer.toString();
  }

  public static String formatDateTime(Date f) {
    return format2(f, "yyyyMMddHHmmss");
  }

  public static String format2(Date date, String s) {
    return new SimpleDateFormat(s).format(date);
  }

  public static String aesEncrypt(SecretKey secretKey, String s)
      throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException {
    try {
      byte ab[] = s.getBytes("ASCII");
      SecretKeySpec secretkeyspec = new SecretKeySpec(secretKey.getEncoded(), "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, secretkeyspec);
      byte ab1[] = Base64.encodeBase64(cipher.doFinal(ab));
      return new String(ab1, "ASCII");
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return null;
  }

  public static String toHex(byte abyte0[]) {
    StringBuffer stringbuffer = new StringBuffer(abyte0.length * 2);
    for (int i = 0; i < abyte0.length; i++) {
      char c = Character.forDigit(abyte0[i] >> 4 & 0xf, 16);
      char c1 = Character.forDigit(abyte0[i] & 0xf, 16);
      stringbuffer.append(Character.toUpperCase(c));
      stringbuffer.append(Character.toUpperCase(c1));
    }
    return stringbuffer.toString();
  }

  public static String bcdToString(byte abyte0[], int i, int j, boolean flag) {
    StringBuffer stringbuffer = new StringBuffer(j);
    int l = 0;
    if ((j & 1) == 1 && flag) l = 1;
    for (int i1 = l; i1 < j + l; i1++) {
      int j1 = (i1 & 1) != 1 ? 4 : 0;
      stringbuffer.append(abyte0[(i1 >> 1) + i] >> j1 & 0xf);
    }
    return stringbuffer.toString();
  }

  public static BitSet parseBitmap(byte abyte0[], int i) {
    int j = ((abyte0[i] & 128) != 128) ? 64 : 128;
    BitSet bitset = new BitSet(j);
    for (int k = 0; k < j; k++) if ((abyte0[(k >> 3) + i] & 128 >> k % 8) > 0) bitset.set(k + 1);
    return bitset;
  }

  public static Date parseDateTime(String s) {
    return parse2(s, "yyyyMMddHHmmss");
  }

  public static Date parse2(String s, String s1) {
    try {
      return new SimpleDateFormat(s1).parse(s);
    } catch (ParseException parseexception) {
      return null;
    }
  }

  public static SecretKey keyFromHex(String s) {
    return new SecretKeySpec(packHex(s.getBytes()), "AES");
  }

  public static byte[] stringToBytes(String s) {
    byte abyte0[] = new byte[s.length()];
    char ac[] = s.toCharArray();
    for (int i = 0; i < s.length(); i++) abyte0[i] = (byte) ac[i];
    return abyte0;
  }

  public static byte[] hexToBytes(String s, boolean flag) {
    int i = s.length();
    byte abyte0[] = new byte[i + 1 >> 1];
    int j = 0;
    if ((i & 1) == 1 && flag) j = 1;
    for (int k = j; k < i + j; k++) {
      int l = (k & 1) != 1 ? 4 : 0;
      abyte0[k >> 1] |= s.charAt(k - j) - 48 << l;
    }
    return abyte0;
  }

  public static byte[] bitSetToBytes(BitSet bitset) {
    int i = Math.max(bitset.get(1) ? 128 : 64, (bitset.length() + 62) >> 6 << 6);
    byte abyte0[] = new byte[i >> 3];
    for (int j = 0; j < i; j++) if (bitset.get(j + 1)) abyte0[j >> 3] |= 128 >> j % 8;

    if (i > 64) abyte0[0] = (byte) (abyte0[0] | 0x80);
    return abyte0;
  }

  public static byte[] packHex(byte abyte0[]) {
    int i = abyte0.length / 2;
    byte abyte1[] = new byte[i];
    for (int j = 0; j < i * 2; j++) {
      int k = j % 2 == 1 ? 0 : 4;
      abyte1[j >> 1] |= Character.digit((char) abyte0[j], 16) << k;
    }
    return abyte1;
  }

  public static String currentDateTime() {
    return format2(Calendar.getInstance().getTime(), "yyyyMMddHHmmss");
  }

  public static String base64Encode(String s) {
    try {
      byte abyte0[] = s.getBytes("ASCII");
      return new String(Base64.encodeBase64(abyte0), "ASCII");
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return null;
  }

  public static String padRight(String s, int i) {
    StringBuffer stringbuffer = new StringBuffer(s);
    for (; stringbuffer.length() < i; stringbuffer.append(' '))
      ;
    return stringbuffer.toString();
  }

  public static String formatDate(Date date) {
    return format2(date, "yyyyMMdd");
  }

  public static String aesDecrypt(SecretKey secretKey, String s) throws Exception {
    try {
      byte ab[] = s.getBytes("ASCII");
      if (!Base64.isArrayByteBase64(ab))
        throw new Exception("input string to aesDecrypt not valid base64 format");
      ab = Base64.decodeBase64(ab);
      SecretKeySpec secretkeyspec = new SecretKeySpec(secretKey.getEncoded(), "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, secretkeyspec);
      ab = cipher.doFinal(ab);
      return new String(ab, "ASCII");
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return null;
  }

  public static String bytesToString(byte abyte0[]) {
    StringBuffer stringbuffer = new StringBuffer();
    for (int i = 0; i < abyte0.length; i++) stringbuffer.append((char) abyte0[i]);

    return stringbuffer.toString();
  }

  public static BitSet parseHexBitmap(byte abyte0[], int i) {
    int j = ((Character.digit((char) abyte0[i], 16) & 8) != 8) ? 64 : 128;
    BitSet bitset = new BitSet(j);
    for (int k = 0; k < j; k++)
      if ((Character.digit((char) abyte0[(k >> 2) + i], 16) & 8 >> k % 4) > 0) bitset.set(k + 1);

    return bitset;
  }

  public static Date parseDateWithYear(String s) {
    Calendar now = Calendar.getInstance();
    Date date = parse2(now.get(Calendar.YEAR) + s, "yyyyMMddHHmmss");
    Date prev = parse2(now.get(Calendar.YEAR) - 1 + s, "yyyyMMddHHmmss");
    if (date != null && prev != null && now.getTimeInMillis() - prev.getTime() < date.getTime() - now.getTimeInMillis()) date = prev;
    return date;
  }

  public static byte[] base64Decode(String s) throws Exception {
    try {
      byte abyte0[] = s.getBytes("ASCII");
      if (!Base64.isArrayByteBase64(abyte0))
        throw new Exception("input string isn't correct base64 format");
      return Base64.decodeBase64(abyte0);
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return new byte[0];
  }

  public static String currentDate() {
    return format2(Calendar.getInstance().getTime(), "yyyyMMdd");
  }

  public static String base64DecodeToString(String s) throws Exception {
    try {
      return new String(base64Decode(s), "ASCII");
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return null;
  }

  public static String truncate(String s, int i) {
    if (s.length() > i) {
      s = s.substring(0, i - 6) + " [...]";
    }
    return s;
  }

  public static String formatTime(Date date) {
    return format2(date, "MMddHHmmss");
  }

  public static String base64EncodeToString(byte abyte0[]) {
    try {
      return new String(Base64.encodeBase64(abyte0), "ASCII");
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
    }
    return null;
  }

  public static Date parseDate(String s) {
    return parse2(s, "yyyyMMdd");
  }

  public static String generateAesKey() throws NoSuchAlgorithmException {
    KeyGenerator keygenerator = KeyGenerator.getInstance("AES");
    keygenerator.init(128);
    SecretKey secretKey = keygenerator.generateKey();
    return toHex(secretKey.getEncoded());
  }
}
