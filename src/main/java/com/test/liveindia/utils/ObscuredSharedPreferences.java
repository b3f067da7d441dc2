/*
 * Wraps another SharedPreferences: writes go through ObscuredEditor, which turns every typed value
 * into text, encrypts it and stores the Base64 string, and reads decrypt that text and parse it
 * back. Keys stay as plain text, so contains and change listeners work on the wrapped file
 * directly. String sets are refused in both directions.
 */
package com.test.liveindia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences that keep their values obscured in the wrapped file: every value is stored as
 * AES-encrypted text (key from the app's package name) and read back as it was given.
 */
public class ObscuredSharedPreferences implements SharedPreferences {

	private final SharedPreferences delegate;
	private final SecretKeySpec key;

	public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
		this.delegate = delegate;
		try {
			// The key is the first 16 bytes of the SHA-256 digest of the package name, an AES-128
			// key; the same package always derives the same key, so stored values stay readable
			// across restarts.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes("UTF-8"));
			key = new SecretKeySpec(digest, 0, 16, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String encrypt(String value) {
		if (value == null)
			return null;
		try {
			// PKCS5 padding fills whole 16-byte blocks: a 2-byte value such as "42" becomes one
			// block, which Base64 writes as 24 characters.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String decrypt(String value) {
		if (value == null)
			return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A value not written by this class fails decryption or padding, and the failure
			// surfaces as IllegalStateException.
			return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Map<String, ?> getAll() {
		Map<String, String> all = new HashMap<String, String>();
		// Every entry is cast to String, so the wrapped file must hold only values written through
		// this class; the result maps each key to its decrypted text, never to an int or a
		// boolean.
		for (Map.Entry<String, ?> entry : delegate.getAll().entrySet())
			all.put(entry.getKey(), decrypt((String) entry.getValue()));
		return all;
	}

	@Override
	public String getString(String name, String defValue) {
		// Null is passed as the wrapped default so that an absent key can be told apart, and
		// defValue is then returned as given rather than decrypted.
		String value = delegate.getString(name, null);
		return value == null ? defValue : decrypt(value);
	}

	@Override
	public Set<String> getStringSet(String name, Set<String> defValues) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getInt(String name, int defValue) {
		// Numbers and booleans are stored as text: putInt with 5 stores "5" encrypted, and getInt
		// decrypts and parses it back to 5; an absent key returns defValue.
		String value = getString(name, null);
		return value == null ? defValue : Integer.parseInt(value);
	}

	@Override
	public long getLong(String name, long defValue) {
		String value = getString(name, null);
		return value == null ? defValue : Long.parseLong(value);
	}

	@Override
	public float getFloat(String name, float defValue) {
		String value = getString(name, null);
		return value == null ? defValue : Float.parseFloat(value);
	}

	@Override
	public boolean getBoolean(String name, boolean defValue) {
		// Any decrypted text other than "true", in any letter case, reads as false.
		String value = getString(name, null);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	@Override
	public boolean contains(String name) {
		return delegate.contains(name);
	}

	@Override
	public Editor edit() {
		return new ObscuredEditor(delegate.edit());
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/** Writes every value encrypted into the wrapped file's editor. */
	private class ObscuredEditor implements Editor {

		private final Editor editor;

		ObscuredEditor(Editor editor) {
			this.editor = editor;
		}

		@Override
		public Editor putString(String name, String value) {
			// encrypt passes null through, so a null value reaches the wrapped editor as null.
			editor.putString(name, encrypt(value));
			return this;
		}

		@Override
		public Editor putStringSet(String name, Set<String> values) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Editor putInt(String name, int value) {
			return putString(name, Integer.toString(value));
		}

		@Override
		public Editor putLong(String name, long value) {
			return putString(name, Long.toString(value));
		}

		@Override
		public Editor putFloat(String name, float value) {
			return putString(name, Float.toString(value));
		}

		@Override
		public Editor putBoolean(String name, boolean value) {
			return putString(name, Boolean.toString(value));
		}

		@Override
		public Editor remove(String name) {
			editor.remove(name);
			return this;
		}

		@Override
		public Editor clear() {
			editor.clear();
			return this;
		}

		@Override
		public boolean commit() {
			return editor.commit();
		}

		@Override
		public void apply() {
			editor.apply();
		}
	}
}
