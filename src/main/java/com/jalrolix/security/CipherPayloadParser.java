/*
 * Parses a byte payload made of a 20-byte header, a space, a length field and a slash-terminated
 * data field, then passes the header and data to a decryption helper. decryptPayload reads a hex
 * length ended by '/', hex-decodes the data through hexDecode and calls CodecUtil.decrypt.
 * decryptLegacy reads one binary length byte and passes the raw data to
 * PaymentGateway.decryptWithDerivedKey. decryptAny tries the first format and falls back to the
 * second on any exception. The shared HEX_LOOKUP table is filled once at class load and only read
 * afterwards.
 */
package com.jalrolix.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CipherPayloadParser {

	/**
	 * ASCII space and '/', compared against raw payload bytes.
	 */
	private static final byte SPACE = (byte) 32;
	private static final byte SEPARATOR = (byte) 47;

	// Precomputed hex lookup table
	private static final byte[] HEX_LOOKUP = new byte[256];
	static {
		// Every entry starts at -1, so any byte that is not a hex digit is rejected by hexDecode.
		for (int i = 0; i < 256; i++)
			HEX_LOOKUP[i] = -1;
		for (int i = 0; i < 16; i++) {
			HEX_LOOKUP["0123456789abcdef".charAt(i)] = (byte) i;
		}
		for (int i = 0; i < 16; i++) {
			// Upper and lower case digits map to the same values, so "aF" and "Af" decode alike.
			HEX_LOOKUP["0123456789ABCDEF".charAt(i)] = (byte) i;
		}
	}

	/**
	 * Worked layout: header at 0..19, space at 20, length "20" at 21..22, '/' at 23, 32 hex chars
	 * at 24..55 and '/' at 56, which needs at least 57 bytes.
	 */
	public static String decryptPayload(byte[] cipherData) throws ProtocolException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (cipherData == null)
			return null;
		if (cipherData.length < 21)
			throw new ProtocolException("Data length < 21!");// length at least = 20 byte header + 1 byte(space)

		if (cipherData[20] != SPACE)
			throw new ProtocolException("Syntax error. Byte 20th isn't space chacracter!");

		// Get the 20 byte header
		byte[] userHash = new byte[20];
		System.arraycopy(cipherData, 0, userHash, 0, 20);

		// Get LengthCipher
		int i = 21;
		if (cipherData.length < i + 1) {
			// Not enough data!
			throw new ProtocolException("Syntax error. Length field not found!");
		}
		StringBuilder lengthRaw = new StringBuilder("");

		// Seperator (/) is always after LengthCipher field.
		boolean seperatorFound = false;
		// Collects bytes from index 21 up to the first '/', leaving i on that separator for the
		// offset checks below.
		for (; i < cipherData.length; i++) {
			if (cipherData[i] == SEPARATOR) {
				seperatorFound = true;
				break;
			}
			lengthRaw.append((char) cipherData[i]);
		}
		if (!seperatorFound) {
			throw new ProtocolException("Syntax error. Seperator (/) after length field not found!");
		}
		// Allows at most two hex digits; an empty field reaches Integer.valueOf and fails there as
		// a format error.
		if (lengthRaw.length() > 2) {
			throw new ProtocolException("Length field too long (> 2bytes)!");
		}
		// Get cipher length in hex value
		int lengthCipher;
		try {
			lengthCipher = Integer.valueOf(lengthRaw.toString(), 16);
		} catch (NumberFormatException e) {
			throw new ProtocolException("Length field wrong format!");
		}
		if (lengthCipher % 2 != 0) {
			throw new ProtocolException("Length is odd (must even).");
		}
		// Must plus with 2,1 byte for seperator (/) after Length field, another for seperator (/) after EncryptData field
		if (cipherData.length < i + lengthCipher + 2) {
			throw new ProtocolException("Data crash, encryptdata is not enough length!");
		}
		// Check seperator (/) after EncryptData
		if (cipherData[i + 1 + lengthCipher] != SEPARATOR) {
			throw new ProtocolException("Syntax error. Seperator (/) after encrypt data field not found!");
		}

		// Get encryptData
		byte[] rawCipherData = new byte[lengthCipher];
		System.arraycopy(cipherData, i + 1, rawCipherData, 0, lengthCipher);
		// Two hex characters become one byte, so the 32 characters in the example yield 16 bytes.
		rawCipherData = hexDecode(rawCipherData);

		return CodecUtil.decrypt(userHash, rawCipherData);
	}

	/**
	 * Prints the decoded input bytes as text and then the result of decryptAny on them.
	 */
	public static void selfTest(String[] args) throws ProtocolException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String inpStr = "38393834303433333539303039363031303236392032302F33464235464235344133314339303733303944373335434436424345333444462F33353933313530323938313934312031312030353536";
		byte[] dataIn = Ciphers.TripleDesCipher.decode(inpStr);
		System.out.println(new String(dataIn));
		System.out.println(CipherPayloadParser.decryptAny(dataIn));
	}

	public static byte[] hexDecode(byte[] data) throws ProtocolException {
		if (data == null)
			return null;

		// An odd input length drops the last character, since the division truncates.
		byte[] decodedData = new byte[data.length / 2];

		byte hi, lo;

		for (int i = 0; i < decodedData.length; i++) {
			hi = data[i * 2];
			lo = data[i * 2 + 1];

			// Negative bytes are rejected before the lookup because they would be negative array
			// indexes.
			if (hi < 0 || lo < 0 || HEX_LOOKUP[hi] == -1 || HEX_LOOKUP[lo] == -1) {
				throw new ProtocolException("Encrypt data wrong format!");
			}

			// High digit times 16 plus low digit: "3F" gives 3 * 16 + 15 = 63.
			decodedData[i] = (byte) (HEX_LOOKUP[hi] * 16 + HEX_LOOKUP[lo]);
		}

		return decodedData;
	}

	public static String decryptLegacy(byte[] cipherData) throws ProtocolException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (cipherData == null)
			return null;
		if (cipherData.length < 21)
			throw new ProtocolException("Data length < 21!");// length at least = 20 byte header + 1 byte(space)

		if (cipherData[20] != SPACE)
			throw new ProtocolException("Syntax error. Byte 20th isn't space chacracter!");

		// Get the 20 byte header
		byte[] userHash = new byte[20];
		System.arraycopy(cipherData, 0, userHash, 0, 20);

		// Get LengthCipher
		int i = 21;
		if (cipherData.length < i + 1)
			// Not enough data!
			throw new ProtocolException("Syntax error. Length field not found!");

		// The length is one raw byte, not hex text, and no '/' follows it; data starts right at
		// index 22.
		int length = cipherData[i];
		if (length < 0)
			throw new ProtocolException("Length field is negative!");

		// Must plus with 2, 1 byte for the Length field, another for seperator (/) after EncryptData field
		if (cipherData.length < i + length + 2)
			throw new ProtocolException("Data crash, encryptdata is not enough length!");

		// Check seperator (/) after EncryptData
		if (cipherData[i + 1 + length] != SEPARATOR)
			throw new ProtocolException("Syntax error. Seperator (/) after encrypt data field not found!");

		// Get encryptData
		byte[] rawCipherData = new byte[length];
		System.arraycopy(cipherData, i + 1, rawCipherData, 0, length);
		return PaymentGateway.decryptWithDerivedKey(userHash, rawCipherData);
	}

	public static String decryptAny(byte[] cipherData) throws ProtocolException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		try {
			return decryptPayload(cipherData);
		} catch (Exception e) {
			// Any failure of the hex format, including a decryption error, retries as the legacy
			// format; exceptions from the legacy path reach the caller.
			return decryptLegacy(cipherData);
		}

	}

}
