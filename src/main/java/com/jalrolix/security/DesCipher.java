package com.jalrolix.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES implementation of {@link CryptoService}.
 * <p>By default the cipher mode is "DESede/CBC/NoPadding".</p>
 */
public class DesCipher implements CryptoService {
	/**
	 * The default trailing padding byte.
	 */
	protected byte padding = -1;

	/**
	 * The default data buffer size for buffered cipher ops.
	 */
	protected int bufferSize = 1024;

	/**
	 * The default initialization vector (IV)
	 * It contains a set of bytes that are initially combined with the data
	 * blocks. Its default value is 8 bytes of null.
	 */
	protected byte[] iv = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The default cipher transformation
	 * string that specifies the method and padding scheme to use during the encryption.
	 * "DESede/CBC/NoPadding" is the default.
	 */
	protected String transformation = "DESede/CBC/NoPadding";

	/**
	 * The default cryptographic algorithm used.
	 */
	protected String algorithm = "DESede";

	/**
	 * The <i>strict mode</i> flag. Default value is false.
	 */
	protected boolean strictMode = false;

	/**
	 * Default constructor.
	 */
	public DesCipher() {
	}

	/**
	 * Constructor that takes in a custom padding byte.
	 * 
	 * @param padding
	 *          the trailing byte used to fill-in incomplete blocks to transform into bits.
	 */
	public DesCipher(byte padding) {
		setPadding(padding);
	}

	/**
	 * Constructor that takes in a custom transform with the default padding bytes as -1.
	 * 
	 * @param transformation
	 *          the double/triple des transformation string.
	 */
	public DesCipher(String transformation) {
		setTransformation(transformation);
	}

	/**
	 * Main constructor.
	 * 
	 * @param transformation
	 *          the double/triple des transformation string.
	 * @param padding
	 *          the trailing byte used to fill-in incomplete blocks to transform into bits.
	 */
	public DesCipher(String transformation, byte padding) {
		setTransformation(transformation);
		setPadding(padding);
	}

	/**
	 * Main constructor.
	 * 
	 * @param transformation
	 *          the double/triple des transformation string.
	 * @param padding
	 *          the trailing byte used to fill-in incomplete blocks to transform into bits.
	 * @param iv
	 *          the initialization vector or null for an all-zero one.
	 */
	public DesCipher(String transformation, byte padding, byte[] iv) {
		setTransformation(transformation);
		setPadding(padding);
		setIv(iv);
	}

	/**
	 * Constructor with custom transformation string and IV.
	 * 
	 * @param transformation
	 *          the double/triple des transformation string.
	 * @param iv
	 *          the initialization vector or null for an all-zero one.
	 */
	public DesCipher(String transformation, byte[] iv) {
		setTransformation(transformation);
		setIv(iv);
	}

	/**
	 * Constructor with custom Iv and default 3des transform.
	 * 
	 * @param iv
	 *          the initialization vector or null for an all-zero one.
	 */
	public DesCipher(byte[] iv) {
		setIv(iv);
	}

	/**
	 * Gets the trailing padding byte.
	 * 
	 * @return
	 *         the padding byte.
	 */
	public byte getPadding() {
		return padding;
	}

	/**
	 * Gets the data buffer size used for buffered ciphers (encrypt/decrypt).
	 * 
	 * @return
	 *         the buffer size (by default - 1024).
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * Gets the transformation string used
	 * 
	 * @return
	 *         the transformation string.
	 */
	public String getTransformation() {
		return transformation;
	}

	@Override
	public void reset() {
		// does nothing
	}

	/**
	 * Sets the padding byte to use (<code>-1</code> by default).
	 * 
	 * @param padding
	 *          the padding byte.
	 */
	public void setPadding(byte padding) {
		this.padding = padding;
	}

	/**
	 * Sets the ciphering data buffer size (<code>1024</code> by default).
	 * Values that are not positive are ignored.
	 * 
	 * @param bufferSize
	 *          the data buffer size.
	 */
	public void setBufferSize(int bufferSize) {
		if (bufferSize > 0)
			this.bufferSize = bufferSize;
	}

	/**
	 * Sets the transformation string and derives the cipher algorithm to use.
	 * 
	 * @param transformation
	 *          the full transformation string that specifies the cipher algorithm,
	 *          cipher mode and padding scheme
	 */
	public void setTransformation(String transformation) {
		if (transformation != null) {
			this.transformation = transformation;
			algorithm = new StringTokenizer(transformation, "/").nextToken();
		}
	}

	/**
	 * Enables or disables the <i>strict mode</i> for this object.
	 * 
	 * @param strictMode
	 *          the new flag value.
	 */
	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	/**
	 * Sets the initialization vector used by the encryption algorithm. Its
	 * length is fitted to the cipher block size: shorter values are padded
	 * with zero bytes, longer ones are cut.
	 * 
	 * @param iv
	 *          the initialization vector or <code>null</code> for an all-zero one.
	 */
	public void setIv(byte[] iv) {
		int blockSize = 8;

		/* find the cipher block size */
		try {
			Cipher c = Cipher.getInstance(transformation);

			blockSize = c.getBlockSize();
		} catch (Exception e) {
			// keep the default block size
		}

		/* ensure the IV length is correct */
		this.iv = new byte[blockSize];
		if (iv != null) {
			System.arraycopy(padTo(iv, (byte) 0, blockSize), 0, this.iv, 0, blockSize);
		}
	}

	/**
	 * Gets the <i>strict mode</i> status of this object.
	 * 
	 * @return
	 *         the strict mode flag.
	 */
	public boolean isStrictMode() {
		return strictMode;
	}

	/**
	 * Returns the actual initialization vector used by this cipher.
	 * 
	 * @return
	 *         the iv that is set to a value of null bytes by default.
	 */
	public byte[] getIv() {
		return iv;
	}

	/**
	 * Builds a 24 bytes long triple-DES key from the hex-encoded key string.
	 * <ol>
	 * <li><code>16</code> chars: the 8 byte key is used for all three key parts.</li>
	 * <li><code>32</code> chars: the first 8 bytes are repeated as the third key part.</li>
	 * <li><code>48</code> chars: the full key is used as is.</li>
	 * </ol>
	 * 
	 * @param fullkey
	 *          the hex-encoded key string.
	 * @return
	 *         a triple-DES derived key (24 bytes long).
	 * @throws IllegalArgumentException
	 *           if the key has any other length.
	 */
	public byte[] deriveKey(String fullkey) {
		byte[] tripleDesKey = new byte[24];

		if (fullkey.length() == 16) { // convert <single DES key> to <triple-DES key>
			Codec.DesHelper.hexToBytes(fullkey, tripleDesKey);
			for (int i = 0; i < 8; i++) {
				tripleDesKey[i + 8] = tripleDesKey[i];
				tripleDesKey[i + 16] = tripleDesKey[i];
			}
		} else if (fullkey.length() == 32) { // convert <double DES key> to <triple-DES key>
			Codec.DesHelper.hexToBytes(fullkey, tripleDesKey);
			for (int i = 0; i < 8; i++) {
				tripleDesKey[i + 16] = tripleDesKey[i];
			}
		} else if (fullkey.length() == 48) { // decode <triple-DES key>
			Codec.DesHelper.hexToBytes(fullkey, tripleDesKey);
		} else {
			throw new IllegalArgumentException("invalid key");
		}

		/* final key adjustment */
		return Codec.DesHelper.adjustKey(tripleDesKey);
	}

	/**
	 * Removes any trailing specified byte and returns a new byte array with
	 * the actual data.
	 * 
	 * @param data
	 *          the original data array.
	 * @param padding
	 *          the padding byte to remove from the end of the array.
	 * @return
	 *         a byte array with the original data and without the padded bytes.
	 */
	protected byte[] trimTrailing(byte[] data, byte padding) {
		int backStep = data.length;

		while (backStep > 0 && data[backStep - 1] == padding) backStep--;

		if (backStep != data.length) {
			byte[] trimmed = new byte[backStep];

			System.arraycopy(data, 0, trimmed, 0, backStep);
			data = trimmed;
		}

		return data;
	}

	/**
	 * Changes the size of the byte array to the specified size adding
	 * a specific byte to pad unused bytes.
	 * 
	 * @param data
	 *          the original data array.
	 * @param padding
	 *          the padding byte to fill-in empty indices.
	 * @param size
	 *          the number of bytes to resize the source array to.
	 * @return
	 *         a new byte array with the original data and padded.
	 */
	protected byte[] padTo(byte[] data, byte padding, int size) {
		int oldSize = data.length, realSize = oldSize;

		if (oldSize < (size)) {
			byte[] padded = new byte[size];

			System.arraycopy(data, 0, padded, 0, realSize);
			while (realSize < padded.length) {
				padded[realSize++] = padding;
			}
			data = padded;
		}

		return data;
	}

	/**
	 * Does all the encryption/decryption magic according to the operation
	 * mode specified by the provided cipher object.
	 * 
	 * @param input
	 *          the data to process (encrypt/decrypt).
	 * @param cipher
	 *          the transformation operator to be applied.
	 * @return
	 *         a new array of bytes that resulted from the cipher operation.
	 * @throws IOException,
	 *           BadPaddingException and IllegalBlockSizeException if
	 *           an internal error occurs.
	 */
	protected byte[] cipherAll(byte[] input, Cipher cipher) throws IOException, BadPaddingException, IllegalBlockSizeException {
		ByteArrayInputStream buffer = new ByteArrayInputStream(input);
		ByteArrayOutputStream mirror = new ByteArrayOutputStream();
		byte[] buf = new byte[bufferSize];
		int read = -1;

		while ((read = buffer.read(buf)) != -1) {
			byte[] out = cipher.update(buf, 0, read);

			mirror.write(out); // update output sink
		}
		mirror.write(cipher.doFinal());

		return mirror.toByteArray();
	}

	@Override
	public String encrypt(String data, String key) {
		String retval = null;

		try {
			byte[] tripleDesKey = deriveKey(key);

			retval = Codec.DesHelper.newString(encryptBytes(Codec.DesHelper.getBytes(data), tripleDesKey));
		} catch (Exception e) {
		}

		return retval;
	}

	@Override
	public String reencrypt(String cipheredData, String oldKey, String newKey) {
		return encrypt(decrypt(cipheredData, oldKey), newKey);
	}

	/**
	 * Encrypts the input data using a triple-DES key.
	 * 
	 * @param input
	 *          the data to encrypt.
	 * @param tripleDesKey
	 *          the 24 byte long triple-DES key.
	 * @return
	 *         the encrypted data or <code>null</code> upon failure.
	 */
	public byte[] encryptBytes(byte[] input, byte[] tripleDesKey) {
		byte[] result = null;

		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(tripleDesKey)), new IvParameterSpec(getIv()));
			/* pad incomplete blocks for standard cipher operation */
			if (transformation.toLowerCase().indexOf("nopadding") != -1) {
				int size = input.length;
				int blockSize = cipher.getBlockSize();

				if (size % blockSize != 0) {
					input = padTo(input, padding, input.length + (blockSize - (input.length % blockSize)));
				}
			}

			result = cipherAll(input, cipher);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Decrypts the input data with the old key and encrypts the result with the new key.
	 * 
	 * @param input
	 *          the enciphered data.
	 * @param oldKey
	 *          the 24 byte long triple-DES key the data was encrypted with.
	 * @param newKey
	 *          the 24 byte long triple-DES key to encrypt with.
	 * @return
	 *         the re-encrypted data or <code>null</code> upon failure.
	 */
	public byte[] reencryptBytes(byte[] input, byte[] oldKey, byte[] newKey) {
		return encryptBytes(decryptBytes(input, oldKey), newKey);
	}

	@Override
	public String decrypt(String data, String key) {
		String retval = null;

		try {
			byte[] tripleDesKey = deriveKey(key);

			retval = Codec.DesHelper.newString(decryptBytes(Codec.DesHelper.getBytes(data), tripleDesKey));
		} catch (Exception e) {
		}

		return retval;
	}

	/**
	 * Decrypts the input data using a triple-DES key.
	 * 
	 * @param input
	 *          the data to decrypt.
	 * @param tripleDesKey
	 *          the 24 byte long triple-DES key.
	 * @return
	 *         the decrypted data or <code>null</code> upon failure.
	 */
	public byte[] decryptBytes(byte[] input, byte[] tripleDesKey) {
		byte[] result = null;

		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new DESedeKeySpec(tripleDesKey)), new IvParameterSpec(getIv()));
			/* calc block padding offset */
			int padBytes = -1;
			if (input.length % cipher.getBlockSize() == 1) {
				/* read out the padding length (low 3 bits of the leading byte) */
				padBytes = input[0] & 0x7;

				byte[] cleanData = new byte[input.length - 1]; // just enough space

				/* remove the leading length byte */
				System.arraycopy(input, 1, cleanData, 0, input.length - 1);
				input = cleanData;
			}

			/* decrypt */
			result = cipherAll(input, cipher);

			if (padBytes != -1) { // auto trim known padding length struture
				byte[] cleanData = new byte[result.length - padBytes];

				System.arraycopy(result, 0, cleanData, 0, cleanData.length);
				result = cleanData;
			} else if (transformation.toLowerCase().indexOf("nopadding") != -1) {
				result = trimTrailing(result, padding); // trim only if <no padding> is chosen
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	@Override
	public void clear() {
	}

	/**
	 * Sets the IV value to the one specified in hex-format.
	 * 
	 * @param hexIV
	 *          the iv value to set, (hex-encoded string without the 0x prefix).
	 */
	public void setIvHex(String hexIV) {
		if (hexIV != null) {
			setIv(Codec.DesHelper.hexToBytes(hexIV));
		}
	}

	@Override
	public String passThrough(String input, String key) {
		return (input);
	}

	@Override
	public String toString() {
		return "Crypto3DES";
	}
}
