/*
 * Typed getters and setters for account fields kept under fixed keys in a private preferences
 * file, read and written through an ObscuredSharedPreferences wrapper built with the given master
 * string. String fields read back as DEFAULT_VALUE when never set, and the first-use flag reads
 * back as false.
 */
package eu.fenvomex.giftcard;

import android.content.Context;

public class StoreAccountInfo {
	
	/**
	 * Callers compare against this to detect a missing value, as StartFragment does with the mail.
	 */
	public static final String DEFAULT_VALUE = "unknown";
	
	private static final String SEKRIT_PREFS = "AISS";		//Account Info Shared Store
	private ObscuredSharedPreferences oAccPrefs;
	
	/**
	 * Every instance wraps the same preferences file and hands the master string to the wrapper as
	 * given.
	 */
	public StoreAccountInfo(Context oContext, String strMaster) {
		oAccPrefs = new ObscuredSharedPreferences(oContext, 
				oContext.getSharedPreferences(SEKRIT_PREFS, Context.MODE_PRIVATE), strMaster);
	}
		
	public String getMail() {
		return oAccPrefs.getString("mail", DEFAULT_VALUE);
	}

	public void setMail(String user_id) {
		oAccPrefs.edit().putString("mail", user_id).apply();
	}

	public String getPhoneNumber() {
		return oAccPrefs.getString("phone_number", DEFAULT_VALUE);
	}

	public void setPhoneNumber(String user_id) {
		oAccPrefs.edit().putString("phone_number", user_id).apply();
	}

	public String getCountry() {
		return oAccPrefs.getString("country", DEFAULT_VALUE);
	}

	public void setCountry(String user_id) {
		oAccPrefs.edit().putString("country", user_id).apply();
	}

	public void setPhoneCode(String user_id) {
		oAccPrefs.edit().putString("phone_code", user_id).apply();
	}

	public String getPhoneCode() {
		return oAccPrefs.getString("phone_code", DEFAULT_VALUE);
	}

	public void setCountryId(String user_id) {
		oAccPrefs.edit().putString("country_id", user_id).apply();
	}

	public String getCountryId() {
		return oAccPrefs.getString("country_id", DEFAULT_VALUE);
	}

	/**
	 * Set to true by StartFragment when no mail is stored, and to false by PersonalizeFragment
	 * after the tutorial returns OK.
	 */
	public void setIsFirstUse(Boolean user_id) {
		oAccPrefs.edit().putBoolean("is_first_use", user_id).apply();
	}

	public Boolean getIsFirstUse() {
		return oAccPrefs.getBoolean("is_first_use", false);
	}
}
