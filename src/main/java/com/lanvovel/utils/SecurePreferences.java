/*
 * Wraps one private SharedPreferences file and passes every value, and every key if asked, through
 * AESCrypto with the secure key given at construction. put, getString and removeValue all run the
 * key through toKey, so a lookup finds its entry only because the same key text always enciphers
 * to the same stored key. Writes use commit, so they finish before the call returns.
 */
package com.lanvovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared preferences whose values, and keys when encryptKeys is set, are stored AES-enciphered
 * with the given secure key. The cipher is deterministic, so the same name and secure key find and
 * read back what was put; another secure key finds nothing.
 */
public class SecurePreferences
{
    private final SharedPreferences preferences;
    private final String secureKey;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys)
    {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.secureKey = secureKey;
        this.encryptKeys = encryptKeys;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value)
    {
        // A null value cannot be enciphered, so it is turned into a removal.
        if (value == null)
        {
            removeValue(key);
        }
        else
        {
            preferences.edit().putString(toKey(key), encrypt(value)).commit();
        }
    }

    /**
     * Null when the key is not stored.
     */
    public String getString(String key)
    {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    public void removeValue(String key)
    {
        preferences.edit().remove(toKey(key)).commit();
    }

    public void clear()
    {
        // Clears the whole file, including entries stored under other keys or other secure keys.
        preferences.edit().clear().commit();
    }

    /**
     * Every stored entry, keys and values deciphered.
     */
    public Map<String, String> getAll()
    {
        Map<String, String> all = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
        {
            // Every entry is deciphered, so any value not written by put with this secure key
            // makes getAll throw.
            String key = encryptKeys ? decrypt(entry.getKey()) : entry.getKey();
            all.put(key, decrypt(entry.getValue().toString()));
        }
        return all;
    }

    private String toKey(String key)
    {
        return encryptKeys ? encrypt(key) : key;
    }

    private String encrypt(String text)
    {
        try
        {
            return AESCrypto.encrypt(text, secureKey);
        }
        catch (Exception e)
        {
            // Cipher failures become an unchecked IllegalStateException, so callers need no
            // checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text)
    {
        try
        {
            return AESCrypto.decrypt(text, secureKey);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
