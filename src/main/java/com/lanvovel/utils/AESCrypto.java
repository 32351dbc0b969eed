/*
 * Enciphers and deciphers strings with AES in CBC mode with PKCS5 padding, passing cipher text
 * around as one-line Base64. The public pair of methods uses the class's own key text, and the
 * package-private pair takes a key text, which SecurePreferences passes in. Every call builds a
 * new Cipher from the key text through createCipher, so no cipher state is shared between calls.
 */
package com.lanvovel.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher. The key is the SHA-256 of a key text and the IV is fixed, so the same text
 * always gives the same cipher text; the stored PIN is checked by comparing cipher texts.
 */
public class AESCrypto
{
    private static final String SECRET_KEY = "AES_CRYPTO_SECRET_KEY";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    /**
     * Enciphers with the app's own key and returns Base64 text on one line.
     */
    public static String encrypt(String text) throws GeneralSecurityException, UnsupportedEncodingException
    {
        return encrypt(text, SECRET_KEY);
    }

    public static String decrypt(String text) throws GeneralSecurityException, UnsupportedEncodingException
    {
        return decrypt(text, SECRET_KEY);
    }

    static String encrypt(String text, String key) throws GeneralSecurityException, UnsupportedEncodingException
    {
        // Padding rounds up to whole 16-byte blocks: a four-character PIN becomes 16 bytes, which
        // Base64 writes as 24 characters.
        byte[] encrypted = createCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(CHARSET));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    static String decrypt(String text, String key) throws GeneralSecurityException, UnsupportedEncodingException
    {
        // Text that is not a whole number of 16-byte blocks after Base64 decoding fails with a
        // GeneralSecurityException.
        byte[] decrypted = createCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(decrypted, CHARSET);
    }

    private static Cipher createCipher(int mode, String key) throws GeneralSecurityException, UnsupportedEncodingException
    {
        // SHA-256 always gives 32 bytes, so any key text yields a 256-bit AES key.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(CHARSET));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }
}
