package com.jalrolix.security;

/**
 * The basic interface for services providing cryptographic transform of data.
 */
public interface CryptoService {
	/**
	 * Encrypts a string of data using the specified parameters.
	 * 
	 * @param data
	 *          the data string to encrypt.
	 * @param key
	 *          the encryption key.
	 * @return
	 *         the encrypted data or <code>null</code> upon failure.
	 */
	String encrypt(String data, String key);

	/**
	 * Re-encrypts the input data using another key.
	 * 
	 * @param cipheredData
	 *          the enciphered data to be re-encrypted.
	 * @param oldKey
	 *          the old key used to encrypt the original data.
	 * @param newKey
	 *          the new key to over-encrypt the data.
	 * @return
	 *         the encrypted data string or <code>null</code> if the operation failed.
	 */
	String reencrypt(String cipheredData, String oldKey, String newKey);

	/**
	 * Resets the internal cipher state.
	 */
	void reset();

	/**
	 * Decrypts a string of data using the parameters specified.
	 * 
	 * @param cipheredData
	 *          the enciphered data string to decrypt.
	 * @param key
	 *          the encryption key.
	 * @return
	 *         the decrypted data or <code>null</code> upon failure.
	 */
	String decrypt(String cipheredData, String key);

	/**
	 * Clears the existing data (or buffers) from cipher.
	 */
	void clear();

	/**
	 * Handles the input with the given key.
	 * 
	 * @param input
	 *          the input string.
	 * @param key
	 *          the key.
	 * @return
	 *         the resulting string.
	 */
	String passThrough(String input, String key);
}
