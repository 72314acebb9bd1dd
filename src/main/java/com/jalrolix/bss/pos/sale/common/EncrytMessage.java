package com.jalrolix.bss.pos.sale.common;

import java.security.AlgorithmParameters;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This Class transform a message code.
 * 
 * 
 */
public class EncrytMessage {
	public static AlgorithmParameters desparam = null;
	public static SecretKey key = null;
	public static String mstrDefaultKey;
	public static final byte[] Hex2Byte = { 0, // 0
			1, // 1
			2, // 2
			3, // 3
			4, // 4
			5, // 5
			6, // 6
			7, // 7
			8, // 8
			9, // 9
			10, // A
			11, // B
			12, // C
			13, // D
			14, // E
			15 // F
	};
	public static final String Hex = "0123456789ABCDEF";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The Constructor of EncrytMessage
	 */
	public EncrytMessage() {

	}

	/**
	 * This method init the EncodeData
	 */
	public static synchronized void init() {
		mstrDefaultKey = "YOUR_DEFAULT_KEY_HEX";
		try {
			key = createKey(mstrDefaultKey);
			byte[] iv = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
					(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

			IvParameterSpec IvParameters = new IvParameterSpec(iv);
			desparam = AlgorithmParameters.getInstance("DES");
			desparam.init(IvParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method get the encrypt message
	 * 
	 * @param bytes
	 *            byte array objects
	 * @return encrypt message
	 * @throws Exception
	 *             - If exception
	 */
	public static byte[] encrypt0(byte[] bytes) throws Exception {
		Cipher ecipher;
		ecipher = Cipher.getInstance("DESede/CBC/NoPadding");

		ecipher.init(Cipher.ENCRYPT_MODE, key, desparam);
		bytes = fillBlock(bytes);
		return ecipher.doFinal(bytes);
	}

	/**
	 * This method get the encrypt message
	 * 
	 * @param message
	 *            input message
	 * @return encrypt message
	 * @throws Exception
	 *             - If exception
	 */
	public static byte[] encrypt0(String message) throws Exception {
		byte[] bytes = message.getBytes();
		bytes = fillBlock(bytes);
		return encrypt0(bytes);
	}

	/**
	 * This method get the encrypt message
	 * 
	 * @param message
	 *            input message
	 * @return encrypt message
	 * @throws Exception
	 *             - If exception
	 */
	public static String encrypt(String message) throws Exception {
		byte[] bytes = message.getBytes();
		bytes = fillBlock(bytes);
		bytes = encrypt0(bytes);
		return getHexDump(bytes);
	}

	/**
	 * This method fill block byte of message
	 * 
	 * @param input input message
	 * @return output block message
	 */
	private static byte[] fillBlock(String input) {
		byte[] bytes = input.getBytes();
		return fillBlock(bytes);
	}

	/**
	 * This method fill block byte of message
	 * 
	 * @param bytes input message
	 * @return output block message
	 */
	private static byte[] fillBlock(byte[] bytes) {
		int remain = bytes.length % 8;
		int len = bytes.length;
		if (remain != 0) {
			len = len - remain + 8;
			byte[] tem = new byte[len];
			for (int i = 0; i < len; i++) {
				if (i < bytes.length) {
					tem[i] = bytes[i];
				} else
					tem[i] = (byte) (0xff);
			}
			bytes = tem;
		}
		return bytes;
	}

	/**
	 * This method decrypt a message
	 * 
	 * @param bytes
	 *            byte array object of message
	 * @return decrypt message
	 * @throws Exception
	 *             - If exception
	 */
	public static byte[] decrypt0(byte[] bytes) throws Exception {
		Cipher dcipher;
		dcipher = Cipher.getInstance("DESede/CBC/NoPadding");
		dcipher.init(Cipher.DECRYPT_MODE, key, desparam);
		return dcipher.doFinal(bytes);
	}

	/**
	 * This method decrypt a message
	 * 
	 * @param bytes
	 *            byte array object of message
	 * @return decrypt message
	 * @throws Exception
	 *             - If exception
	 */
	public static String decrypt(byte[] bytes) throws Exception {
		String str_result = getHexDump(decrypt0(bytes)).toLowerCase();
		str_result = str_result.replaceAll("(ff)+$", "");
		str_result = new String(convertHexToByte(str_result));
		return str_result;
	}

	/**
	 * This method get a hexadecimal value, based on a bytes array object
	 * 
	 * @param bytes
	 *            bytes array object
	 * @return a hexadecimal value, based on the bytes array
	 */
	public static String getHexDump(byte[] bytes) {
		String result = "";
		String sBuff = "";
		try {
			for (byte b : bytes) {
				sBuff += Character.forDigit((b >> 4) & 0x0f, 16);
				sBuff += Character.forDigit(b & 0x0f, 16);
			}
			result = sBuff;
		} // try
		catch (Throwable e) {
			result = "Throwable caught when dumping = " + e;
		}
		return result;
	}

	/**
	 * This method to convert hex to byte arrays object
	 * 
	 * @param hex
	 *            the hex object
	 * @return byte arrays object
	 */
	public static byte[] convertHexToByte(String hex) {
		String hex2 = hex.toUpperCase();
		int rl = hex2.length() % 2;
		int al = hex2.length() / 2;
		byte[] bAl = new byte[al];
		for (int i = 0; i < al; i++) {
			Byte H;
			Byte L;
			char H1 = hex2.charAt(i * 2);
			char L1 = hex2.charAt(i * 2 + 1);
			int h = EncrytMessage.Hex.indexOf(H1);
			int l = EncrytMessage.Hex.indexOf(L1);
			H = new Byte(EncrytMessage.Hex2Byte[h]);
			L = new Byte(EncrytMessage.Hex2Byte[l]);
			bAl[i] = (byte) (H.intValue() * 16 + L.intValue());
		}
		return bAl;
	}

	/**
	 * This method create a SecretKey object, based on the encodedKey.
	 * 
	 * @param encodedKey
	 *            encoded key
	 * @return the SecretKey object
	 */
	public static SecretKey createKey(String encodedKey) {
		byte[] rawKey = convertHexToByte(encodedKey);
		return (new javax.crypto.spec.SecretKeySpec(rawKey, "DESede"));
	}

	/**
	 * This method to create a radom key object.
	 * 
	 * @return the String object of random key
	 */
	public static String createRadomKey() {
		String strKey = "";
		for (int i = 0; i < 48; i++) {
			int k = RANDOM.nextInt(16);
			strKey += EncrytMessage.Hex.charAt(k);
		}
		return strKey;
	}

	/**
	 * This method create a EncodeData command object
	 * 
	 * @param msgid
	 *            the Message ID
	 * @param srcMsisdn
	 *            the source phone number
	 * @param desMsisdn
	 *            the destination phone number
	 * @param money
	 *            the amount
	 * @param pin
	 *            pin for transfer data
	 * @return the transform message
	 */
	public static String createCashTransferCommand(String msgid,
			String srcMsisdn, String desMsisdn, int money, String pin)
			throws Exception {
		String encoded = encrypt(msgid, "CASHTRANSFER " + srcMsisdn + " "
				+ desMsisdn + " " + money);
		byte[] bytes = new byte[1];
		bytes[0] = (byte) (char) encoded.length();
		return msgid + " " + getHexDump(bytes) + "/" + encoded + "/" + pin;
	}

	/**
	 * This method create a EncodeData command object
	 * 
	 * @param msgid
	 *            the Message ID
	 * @param srcMsisdn
	 *            the source phone number
	 * @param desMsisdn
	 *            the destination phone number
	 * @param money
	 *            the amount
	 * @param pin
	 *            pin for transfer data
	 * @param vasRec
	 *            the Flag of vas
	 * @param unstructuredSupplementaryServicesData
	 *            object of services data
	 * @return the transform message
	 */
	public static String createReLoadCommand(String msgid, String srcMsisdn,
			String desMsisdn, int money, String pin, String vasRec,
			String unstructuredSupplementaryServicesData) throws Exception {
		String result;
		String encoded = encrypt(msgid, "RELOAD " + srcMsisdn + " "
				+ desMsisdn + " " + money);
		byte[] bytes = new byte[1];
		bytes[0] = (byte) (char) encoded.length();
		result = msgid + " " + getHexDump(bytes) + "/" + encoded + "/" + pin;
		if ((vasRec != null) && !vasRec.equals(""))
			result += " " + vasRec;
		if ((unstructuredSupplementaryServicesData != null)
				&& !unstructuredSupplementaryServicesData.equals(""))
			result += " " + unstructuredSupplementaryServicesData;
		result = result.trim();
		return result;
	}

	/**
	 * This method create a EncodeData command object
	 * 
	 * @param msgid
	 *            the Message ID
	 * @param srcMsisdn
	 *            the source phone number
	 * @param pin
	 *            pin for transfer data
	 * @param linkedMsisdn
	 *            the link MSISDN
	 * @return the String message
	 */
	public static String createReLoadToday(String msgid, String srcMsisdn,
			String pin, String linkedMsisdn) throws Exception {
		String result;
		String encoded = encrypt(msgid, "RECHSOLD " + srcMsisdn + " TODAY");
		byte[] bytes = new byte[1];
		bytes[0] = (byte) (char) encoded.length();
		result = msgid + " " + getHexDump(bytes) + "/" + encoded + "/" + pin;

		if ((linkedMsisdn != null) && !linkedMsisdn.equals(""))
			result += " " + linkedMsisdn;
		result = result.trim();
		return result;
	}

	/**
	 * This method get the ICCID Key
	 * 
	 * @param simno
	 *            the SIM Number
	 * @return ICCID Key
	 */
	public static String getIccIDKey(String simno) {
		String result = "";
		for (int i = 0; i < simno.length(); i++) {
			result += "3" + simno.substring(i, i + 1);
		}
		for (int i = result.length(); i < 48; i++) {
			result += "f";
		}
		return result;
	}

	/**
	 * This method encrypts a message with the key derived from the ICCID
	 * 
	 * @param iccid
	 *            the ICCID
	 * @param secretkey
	 *            the message to encrypt
	 * @return the String message
	 */
	public static synchronized String encrypt(String iccid, String secretkey)
			throws Exception {
		key = createKey(getIccIDKey(iccid));
		return encrypt(secretkey);
	}

	/**
	 * This method get Iccid KEY
	 * 
	 * @param iccid424b
	 *            ICCID bytes
	 * @return 24-byte key padded with 0xff
	 */
	private static byte[] createIccidKey(byte[] iccid424b) {
		if (iccid424b == null) {
			return null;
		}
		int nByteToRead;
		byte[] key = new byte[24];
		int nIndex = 0;

		for (nByteToRead = 0; nByteToRead < iccid424b.length; nByteToRead++) {
			if (nIndex < 24) {
				key[nIndex] = iccid424b[nByteToRead];
				nIndex++;
			} else {
				break;
			}
		}
		while (nIndex < 24) {
			key[nIndex] = (byte) 0xff;
			nIndex++;
		}
		return key;
	}

	/**
	 * This method create key obj
	 * 
	 * @param rawkey
	 *            raw key
	 * @return rawkey
	 */
	public static SecretKey createKey(byte[] rawkey) {

		if (rawkey == null) {
			return null;
		}
		return (new javax.crypto.spec.SecretKeySpec(rawkey, "DESede"));
	}

	/**
	 * This method decrypt0 message
	 * 
	 * @param bytes
	 *            the byte array object
	 * @param key
	 *            the secret key
	 * @return result messgae
	 * @throws Exception
	 *             - If exception
	 */
	public static byte[] decrypt0(byte[] bytes, SecretKey key)
			throws Exception {
		Cipher dcipher;
		dcipher = Cipher.getInstance("DESede/CBC/NoPadding");
		dcipher.init(Cipher.DECRYPT_MODE, key, desparam);

		return dcipher.doFinal(bytes);
	}

	/**
	 * This method decrypt0 message
	 * 
	 * @param _key
	 *            key code
	 * @param dataEncrypt
	 *            Message data encryption
	 * @return result message
	 * @throws Exception
	 *             - If exception
	 */
	public static String decrypt(byte[] _key, byte[] dataEncrypt)
			throws Exception {
		if ((_key == null) || (dataEncrypt == null)) {
			return null;
		}
		if (dataEncrypt.length == 0) {
			return "";
		}
		byte[] keyParam = createIccidKey(_key);
		if (keyParam == null) {
			return null;
		}
		SecretKey secretKey = createKey(keyParam);
		if (secretKey == null) {
			return null;
		}
		byte[] bytesDecrypt = decrypt0(dataEncrypt, secretKey);
		if (bytesDecrypt == null) {
			return null;
		}
		int length = bytesDecrypt.length - 1;
		while ((length >= 0)
				&& ((byte) 0xff == bytesDecrypt[length])) {
			length--;
		}
		length++;
		byte[] temp = new byte[length];
		System.arraycopy(bytesDecrypt, 0, temp, 0, temp.length);
		return new String(temp);
	}

	/**
	 * This method can decrypt a message, based on the iccid KEY
	 * 
	 * @param iccid
	 *            secred key
	 * @param receiveMesage
	 *            the receive char sequence
	 * @return the decrypted message
	 * @throws Exception
	 *             - If exception
	 */
	public static synchronized String decrypt(String iccid, String receiveMesage)
			throws Exception {
		key = createKey(getIccIDKey(iccid));
		return decrypt(convertHexToByte(receiveMesage));
	}

	/**
	 * This method for encrypting messages
	 * 
	 * @param messageId
	 *            the MessageID
	 * @param message
	 *            mesasage to send
	 * @param length
	 *            Length of message
	 * @return the unencode message if do something wrong, otherwise return the
	 *         messageCom obj
	 */
	public static String encryptMessage(String messageId, String message,
			int length) {
		try {
			EncrytMessage.init();
			String str_len = Integer.toString(message.length());
			if (str_len.length() < 2) {
				str_len = "0" + str_len;
			}
			String mess = "9999" + messageId + "2F" + str_len + "2F" + message
					+ "2F3434";
			mess += "0000";
			return mess;
		} catch (Exception e) {
			return "Exception";
		}
	}
}
