/*
 * Wraps a SharedPreferences so that values pass through encrypt on write and decrypt on read,
 * while keys stay in clear. The AES key is derived once, in the constructor. Reading a value that
 * was stored in clear, or under another password or package, throws IllegalStateException instead
 * of falling back to the default. Booleans are stored as the encrypted text "true" or "false".
 */
package eu.fenvomex.giftcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps every value of the given preferences encrypted: AES with a key derived from the password
 * and the package name, a fresh IV in front, then Base64. Values are read back in clear.
 */
public class ObscuredSharedPreferences {

	private static final int IV_LENGTH = 16;

	private final SharedPreferences mDelegate;
	private final SecretKeySpec mKey;

	public ObscuredSharedPreferences(Context oContext, SharedPreferences oDelegate, String strPassword) {
		mDelegate = oDelegate;
		try {
			SecretKeyFactory oFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// PBKDF2 with the package name as salt, 1000 rounds and 128 bits yields a 16-byte AES
			// key.
			PBEKeySpec oSpec = new PBEKeySpec(strPassword.toCharArray(),
					oContext.getPackageName().getBytes("UTF-8"), 1000, 128);
			mKey = new SecretKeySpec(oFactory.generateSecret(oSpec).getEncoded(), "AES");
		} catch (Exception oEx) {
			throw new IllegalStateException(oEx);
		}
	}

	public String getString(String strKey, String strDefault) {
		String strStored = mDelegate.getString(strKey, null);
		return strStored == null ? strDefault : decrypt(strStored);
	}

	public boolean getBoolean(String strKey, boolean bDefault) {
		String strStored = mDelegate.getString(strKey, null);
		return strStored == null ? bDefault : Boolean.parseBoolean(decrypt(strStored));
	}

	public Editor edit() {
		return new Editor();
	}

	/**
	 * Encrypts each value before it reaches the wrapped preferences.
	 */
	public class Editor {
		/**
		 * Each Editor takes its own delegate editor once, and nothing is written until apply.
		 */
		private final SharedPreferences.Editor mDelegateEditor = mDelegate.edit();

		public Editor putString(String strKey, String strValue) {
			mDelegateEditor.putString(strKey, encrypt(strValue));
			return this;
		}

		public Editor putBoolean(String strKey, boolean bValue) {
			return putString(strKey, String.valueOf(bValue));
		}

		public void apply() {
			mDelegateEditor.apply();
		}
	}

	private String encrypt(String strValue) {
		try {
			// A new random IV on every call means the same value is stored differently each time.
			byte[] oIv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(oIv);
			Cipher oCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			oCipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(oIv));
			byte[] oData = oCipher.doFinal(strValue.getBytes("UTF-8"));
			// The stored layout is the IV followed by the ciphertext; "false" pads to 16 bytes,
			// giving 32 bytes and 44 Base64 characters.
			byte[] oAll = Arrays.copyOf(oIv, IV_LENGTH + oData.length);
			System.arraycopy(oData, 0, oAll, IV_LENGTH, oData.length);
			return Base64.encodeToString(oAll, Base64.NO_WRAP);
		} catch (Exception oEx) {
			throw new IllegalStateException(oEx);
		}
	}

	private String decrypt(String strStored) {
		try {
			byte[] oAll = Base64.decode(strStored, Base64.NO_WRAP);
			Cipher oCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first IV_LENGTH bytes are the IV and the rest is the ciphertext, mirroring
			// encrypt.
			oCipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(oAll, 0, IV_LENGTH));
			return new String(oCipher.doFinal(oAll, IV_LENGTH, oAll.length - IV_LENGTH), "UTF-8");
		} catch (Exception oEx) {
			throw new IllegalStateException(oEx);
		}
	}
}
