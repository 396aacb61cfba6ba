/*
 * Holds a flat record of 26 string fields and carries it between Android components as a
 * Parcelable, in the same pattern as IPCDataModel but with a different set of keys. Values arrive
 * either key by key through setValues or one at a time through the per-field setters, and leave
 * through the getters or through writeToParcel. CREATOR rebuilds an instance with the Parcel
 * constructor, which must read the fields in the order writeToParcel writes them, matching the
 * numbers in the field comments. Changing that order in only one place shifts every later field.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class IPGDataModel implements Model, Parcelable {

	/**
	 * The numbers give each field's slot in the parcel and must stay aligned with both the Parcel
	 * constructor and writeToParcel.
	 */
	String strIPGMethod; // 1
	String strKeyIndex; // 2
	String strBannerIndex; // 3
	String strIPGVersion; // 4
	String strLanguage; // 5
	String strOriginator; // 6
	String strMID; // 7
	String strMIDName; // 8
	String strAmount; // 9
	String strCurrency; // 10
	String strCustomerIP; // 11
	String strOrderID; // 12
	String strOrderLink; // 13
	String strEmail; // 14
	String strUrlOk; // 15
	String strUrlCancel; // 16
	String strUrlNotify; // 17
	String strNote; // 18
	String strCartItems; // 19
	String strArcticle; // 20
	String strQuantity; // 21
	String strPrice1; // 22
	String strCurrency1; // 23
	String strAmount1; // 24
	String strSignature; // 25
	String strIPGClient; // 26

	/**
	 * Sets all 26 fields to the empty string, so an object built here rather than from a parcel
	 * returns no null from a getter until a null is assigned.
	 */
	public IPGDataModel() {

		this.strIPGMethod = "";
		this.strKeyIndex = "";
		this.strBannerIndex = "";
		this. strIPGVersion = "";
		this.strLanguage = "";
		this.strOriginator = "";
		this.strMID = "";
		this.strMIDName = "";
		this.strAmount = "";
		this.strCurrency = "";
		this.strCustomerIP = "";
		this.strOrderID = "";
		this.strOrderLink = "";
		this.strEmail = "";
		this.strUrlOk = "";
		this.strUrlCancel = "";
		this.strUrlNotify = "";
		this.strNote = "";
		this.strCartItems = "";
		this.strArcticle = "";
		this.strQuantity = "";
		this.strPrice1 = "";
		this.strCurrency1 = "";
		this.strAmount1 = "";
		this.strSignature = "";
		this.strIPGClient = "";
	}

	/**
	 * Reads the fields back in the same order they were written. Because a Parcel stores only
	 * values, a skipped or extra read misaligns every following field without any error. Fields
	 * written as null come back as null.
	 */
	public IPGDataModel(final Parcel in) {

		this.strIPGMethod = in.readString();
		this.strKeyIndex = in.readString();
		this.strBannerIndex = in.readString();
		this. strIPGVersion = in.readString();
		this.strLanguage = in.readString();
		this.strOriginator = in.readString();
		this.strMID = in.readString();
		this.strMIDName = in.readString();
		this.strAmount = in.readString();
		this.strCurrency = in.readString();
		this.strCustomerIP = in.readString();
		this.strOrderID = in.readString();
		this.strOrderLink = in.readString();
		this.strEmail = in.readString();
		this.strUrlOk = in.readString();
		this.strUrlCancel = in.readString();
		this.strUrlNotify = in.readString();
		this.strNote = in.readString();
		this.strCartItems = in.readString();
		this.strArcticle = in.readString();
		this.strQuantity = in.readString();
		this.strPrice1 = in.readString();
		this.strCurrency1 = in.readString();
		this.strAmount1 = in.readString();
		this.strSignature = in.readString();
		this.strIPGClient = in.readString();
	}

	/**
	 * Static CREATOR that Android looks up to rebuild instances; createFromParcel hands the parcel
	 * to the Parcel constructor, and newArray returns an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<IPGDataModel> CREATOR = new Parcelable.Creator<IPGDataModel>() {
		@Override
		public IPGDataModel createFromParcel(final Parcel in) {
			return new IPGDataModel(in);
		}

		@Override
		public IPGDataModel[] newArray(final int size) {
			return new IPGDataModel[size];
		}
	};

	/**
	 * 0 signals that no file descriptors are part of the parceled data.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the 26 strings in numbered order; the flags argument is ignored, and null fields are
	 * written as null strings.
	 */
	@Override
	public void writeToParcel(Parcel out, final int arg1) {

		out.writeString(strIPGMethod);
		out.writeString(strKeyIndex);
		out.writeString(strBannerIndex);
		out.writeString(strIPGVersion);
		out.writeString(strLanguage);
		out.writeString(strOriginator);
		out.writeString(strMID);
		out.writeString(strMIDName);
		out.writeString(strAmount);
		out.writeString(strCurrency);
		out.writeString(strCustomerIP);
		out.writeString(strOrderID);
		out.writeString(strOrderLink);
		out.writeString(strEmail);
		out.writeString(strUrlOk);
		out.writeString(strUrlCancel);
		out.writeString(strUrlNotify);
		out.writeString(strNote);
		out.writeString(strCartItems);
		out.writeString(strArcticle);
		out.writeString(strQuantity);
		out.writeString(strPrice1);
		out.writeString(strCurrency1);
		out.writeString(strAmount1);
		out.writeString(strSignature);
		out.writeString(strIPGClient);
	}

	/**
	 * Copies Value into the field whose key equals Node regardless of case. Unknown keys are
	 * ignored, and because the keys are distinct at most one field changes per call. Several keys
	 * differ from the field names; for example "Article_1" fills strArcticle and "Quantity_1"
	 * fills strQuantity. Node must not be null, since its equalsIgnoreCase is called directly.
	 * Value may be null and is stored unchanged.
	 */
	public void setValues(final String Node, final String Value) {

		if (Node.equalsIgnoreCase("IPGmethod"))
			this.strIPGMethod = Value;

		if (Node.equalsIgnoreCase("KeyIndex"))
			this.strKeyIndex = Value;

		if (Node.equalsIgnoreCase("BannerIndex"))
			this.strBannerIndex = Value;

		if (Node.equalsIgnoreCase("IPGVersion"))
			this.strIPGVersion = Value;

		if (Node.equalsIgnoreCase("Language"))
			this.strLanguage = Value;

		if (Node.equalsIgnoreCase("Originator"))
			this.strOriginator = Value;

		// Whole-string comparison keeps "MID" from also matching "MIDName", which is handled
		// separately below.
		if (Node.equalsIgnoreCase("MID"))
			this.strMID = Value;
		
		if (Node.equalsIgnoreCase("MIDName"))
			this.strMIDName = Value;

		// Only "Amount" lands here; "Amount_1" is a separate key for strAmount1, and the same
		// split holds for "Currency" and "Currency_1".
		if (Node.equalsIgnoreCase("Amount"))
			this.strAmount = Value;

		if (Node.equalsIgnoreCase("Currency"))
			this.strCurrency = Value;
		
		if (Node.equalsIgnoreCase("CustomerIP"))
			this.strCustomerIP = Value;

		if (Node.equalsIgnoreCase("OrderID"))
			this.strOrderID = Value;

		if (Node.equalsIgnoreCase("OrderLink"))
			this.strOrderLink = Value;

		// The key is "Email", not "CustomerEmail" as in IPCDataModel, so a mail key meant for one
		// model is ignored by the other.
		if (Node.equalsIgnoreCase("Email"))
			this.strEmail = Value;

		if (Node.equalsIgnoreCase("URL_OK"))
			this.strUrlOk = Value;

		if (Node.equalsIgnoreCase("URL_Cancel"))
			this.strUrlCancel = Value;

		if (Node.equalsIgnoreCase("URL_Notify"))
			this.strUrlNotify = Value;

		if (Node.equalsIgnoreCase("Note"))
			this.strNote = Value;

		if (Node.equalsIgnoreCase("CartItems"))
			this.strCartItems = Value;

		if (Node.equalsIgnoreCase("Article_1"))
			this.strArcticle = Value;

		if (Node.equalsIgnoreCase("Quantity_1"))
			this.strQuantity = Value;

		if (Node.equalsIgnoreCase("Price_1"))
			this.strPrice1 = Value;

		if (Node.equalsIgnoreCase("Currency_1"))
			this.strCurrency1 = Value;

		if (Node.equalsIgnoreCase("Amount_1"))
			this.strAmount1 = Value;

		if (Node.equalsIgnoreCase("Signature"))
			this.strSignature = Value;
		
		// Lower-case key; the case-insensitive match also accepts forms such as "IPGClient".
		if (Node.equalsIgnoreCase("ipgclient"))
			this.strIPGClient = Value;

	}

	/**
	 * Each setter below writes one field directly, with no key lookup or check, so null or any
	 * string is accepted and later parceled as is.
	 */
	public String getStrIPGMethod() {
		return strIPGMethod;
	}

	public void setStrIPGMethod(String strIPGMethod) {
		this.strIPGMethod = strIPGMethod;
	}

	public String getStrKeyIndex() {
		return strKeyIndex;
	}

	public void setStrKeyIndex(String strKeyIndex) {
		this.strKeyIndex = strKeyIndex;
	}

	public String getStrBannerIndex() {
		return strBannerIndex;
	}

	public void setStrBannerIndex(String strBannerIndex) {
		this.strBannerIndex = strBannerIndex;
	}

	public String getStrIPGVersion() {
		return strIPGVersion;
	}

	public void setStrIPGVersion(String strIPGVersion) {
		this.strIPGVersion = strIPGVersion;
	}

	public String getStrLanguage() {
		return strLanguage;
	}

	public void setStrLanguage(String strLanguage) {
		this.strLanguage = strLanguage;
	}

	public String getStrOriginator() {
		return strOriginator;
	}

	public void setStrOriginator(String strOriginator) {
		this.strOriginator = strOriginator;
	}

	public String getStrMID() {
		return strMID;
	}

	public void setStrMID(String strMID) {
		this.strMID = strMID;
	}

	public String getStrMIDName() {
		return strMIDName;
	}

	public void setStrMIDName(String strMIDName) {
		this.strMIDName = strMIDName;
	}

	public String getStrAmount() {
		return strAmount;
	}

	public void setStrAmount(String strAmount) {
		this.strAmount = strAmount;
	}

	public String getStrCurrency() {
		return strCurrency;
	}

	public void setStrCurrency(String strCurrency) {
		this.strCurrency = strCurrency;
	}

	public String getStrCustomerIP() {
		return strCustomerIP;
	}

	public void setStrCustomerIP(String strCustomerIP) {
		this.strCustomerIP = strCustomerIP;
	}

	public String getStrOrderID() {
		return strOrderID;
	}

	public void setStrOrderID(String strOrderID) {
		this.strOrderID = strOrderID;
	}

	public String getStrOrderLink() {
		return strOrderLink;
	}

	public void setStrOrderLink(String strOrderLink) {
		this.strOrderLink = strOrderLink;
	}

	public String getStrEmail() {
		return strEmail;
	}

	public void setStrEmail(String strEmail) {
		this.strEmail = strEmail;
	}

	public String getStrUrlOk() {
		return strUrlOk;
	}

	public void setStrUrlOk(String strUrlOk) {
		this.strUrlOk = strUrlOk;
	}

	public String getStrUrlCancel() {
		return strUrlCancel;
	}

	public void setStrUrlCancel(String strUrlCancel) {
		this.strUrlCancel = strUrlCancel;
	}

	public String getStrUrlNotify() {
		return strUrlNotify;
	}

	public void setStrUrlNotify(String strUrlNotify) {
		this.strUrlNotify = strUrlNotify;
	}

	public String getStrNote() {
		return strNote;
	}

	public void setStrNote(String strNote) {
		this.strNote = strNote;
	}

	public String getStrCartItems() {
		return strCartItems;
	}

	public void setStrCartItems(String strCartItems) {
		this.strCartItems = strCartItems;
	}

	public String getStrArcticle() {
		return strArcticle;
	}

	public void setStrArcticle(String strArcticle) {
		this.strArcticle = strArcticle;
	}

	public String getStrQuantity() {
		return strQuantity;
	}

	public void setStrQuantity(String strQuantity) {
		this.strQuantity = strQuantity;
	}

	public String getStrPrice1() {
		return strPrice1;
	}

	public void setStrPrice1(String strPrice1) {
		this.strPrice1 = strPrice1;
	}

	public String getStrCurrency1() {
		return strCurrency1;
	}

	public void setStrCurrency1(String strCurrency1) {
		this.strCurrency1 = strCurrency1;
	}

	public String getStrAmount1() {
		return strAmount1;
	}

	public void setStrAmount1(String strAmount1) {
		this.strAmount1 = strAmount1;
	}

	public String getStrSignature() {
		return strSignature;
	}

	public void setStrSignature(String strSignature) {
		this.strSignature = strSignature;
	}

	public String getStrIPGClient() {
		return strIPGClient;
	}

	/**
	 * Sets strIPGClient, the same field setValues fills for the key "ipgclient".
	 */
	public void setStrIPGClient(String strTest) {
		this.strIPGClient = strTest;
	}

}
