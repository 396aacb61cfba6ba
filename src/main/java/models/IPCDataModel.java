/*
 * Holds a flat record of 29 string fields and carries it between Android components as a
 * Parcelable. A caller fills it key by key through setValues and reads it back through the
 * getters. Android serializes it with writeToParcel and rebuilds it through CREATOR, which calls
 * the Parcel constructor. That constructor reads the fields in exactly the order writeToParcel
 * writes them, which is the order of the numbers in the field comments. Adding, removing or
 * reordering a field must change both methods the same way, or every later field shifts into the
 * wrong slot.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCDataModel implements Model, Parcelable {

	/**
	 * The trailing numbers give each field's position in the parcel; writeToParcel and the Parcel
	 * constructor both follow this order.
	 */
	String ipcMethod; // 1
	String ipcVersion; // 2
	String ipcLanguage; // 3
	String walletNumber; // 4
	String sid; // 5
	String amount; // 6
	String currency; // 7
	String orderID; // 8
	String urlOk; // 9
	String urlCancel; // 10
	String urlNotify; // 11
	String customerIp; // 12
	String customerMail; // 13
	String customerPhone; // 14
	String customerFirstName; // 15
	String customerFamilyName; // 16
	String customerCountry; // 17
	String customerCity; // 18
	String customerZipCode; // 19
	String customerAddress; // 20
	String note; // 21
	String cartItems; // 22
	String article1; // 23
	String quantity1; // 24
	String price1; // 25
	String currency1; // 26
	String amount1; // 27
	String enrollCh; // 28
	String signature; // 29

	/**
	 * Starts every field as an empty string rather than null, so getters on a freshly built object
	 * return "" until setValues assigns something else.
	 */
	public IPCDataModel() {
		this.ipcMethod = "";
		this.ipcVersion = "";
		this.ipcLanguage = "";
		this.walletNumber = "";
		this.sid = "";
		this.amount = "";
		this.currency = "";
		this.orderID = "";
		this.urlOk = "";
		this.urlCancel = "";
		this.urlNotify = "";
		this.customerIp = "";
		this.customerMail = "";
		this.customerPhone = "";
		this.customerFirstName = "";
		this.customerFamilyName = "";
		this.customerCountry = "";
		this.customerCity = "";
		this.customerZipCode = "";
		this.customerAddress = "";
		this.note = "";
		this.cartItems = "";
		this.article1 = "";
		this.quantity1 = "";
		this.price1 = "";
		this.currency1 = "";
		this.amount1 = "";
		this.enrollCh = "";
		this.signature = "";
	}

	/**
	 * Rebuilds an object by reading the 29 strings in the same sequence writeToParcel wrote them.
	 * A Parcel stores no field names, so a mismatch silently moves values between fields instead
	 * of failing. A field written as null comes back as null, not as the empty default.
	 */
	public IPCDataModel(final Parcel in) {
		ipcMethod = in.readString();
		ipcVersion = in.readString();
		ipcLanguage = in.readString();
		walletNumber = in.readString();
		sid = in.readString();
		amount = in.readString();
		currency = in.readString();
		orderID = in.readString();
		urlOk = in.readString();
		urlCancel = in.readString();
		urlNotify = in.readString();
		customerIp = in.readString();
		customerMail = in.readString();
		customerPhone = in.readString();
		customerFirstName = in.readString();
		customerFamilyName = in.readString();
		customerCountry = in.readString();
		customerCity = in.readString();
		customerZipCode = in.readString();
		customerAddress = in.readString();
		note = in.readString();
		cartItems = in.readString();
		article1 = in.readString();
		quantity1 = in.readString();
		price1 = in.readString();
		currency1 = in.readString();
		amount1 = in.readString();
		enrollCh = in.readString();
		signature = in.readString();
	}

	/**
	 * Android requires this static field named CREATOR to unparcel the type; createFromParcel
	 * delegates to the Parcel constructor and newArray only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<IPCDataModel> CREATOR = new Parcelable.Creator<IPCDataModel>() {
		@Override
		public IPCDataModel createFromParcel(final Parcel in) {
			return new IPCDataModel(in);
		}

		@Override
		public IPCDataModel[] newArray(final int size) {
			return new IPCDataModel[size];
		}
	};

	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, final int arg1) {
		out.writeString(ipcMethod);
		out.writeString(ipcVersion);
		out.writeString(ipcLanguage);
		out.writeString(walletNumber);
		out.writeString(sid);
		out.writeString(amount);
		out.writeString(currency);
		out.writeString(orderID);
		out.writeString(urlOk);
		out.writeString(urlCancel);
		out.writeString(urlNotify);
		out.writeString(customerIp);
		out.writeString(customerMail);
		out.writeString(customerPhone);
		out.writeString(customerFirstName);
		out.writeString(customerFamilyName);
		out.writeString(customerCountry);
		out.writeString(customerCity);
		out.writeString(customerZipCode);
		out.writeString(customerAddress);
		out.writeString(note);
		out.writeString(cartItems);
		out.writeString(article1);
		out.writeString(quantity1);
		out.writeString(price1);
		out.writeString(currency1);
		out.writeString(amount1);
		out.writeString(enrollCh);
		out.writeString(signature);
	}

	/**
	 * Assigns Value to the field whose key matches Node ignoring case, so "amount" and "AMOUNT"
	 * both set amount. Every test runs, but the keys are all distinct, so at most one field
	 * changes and an unknown key changes nothing. Some keys differ from the field names:
	 * "CustomerEmail" sets customerMail and "CustomerFirstNames" sets customerFirstName. A null
	 * Node throws NullPointerException at the first test, while a null Value is stored as is.
	 */
	public void setValues(final String Node, final String Value) {

		if (Node.equalsIgnoreCase("IPCmethod"))
			this.ipcMethod = Value;

		if (Node.equalsIgnoreCase("IPCVersion"))
			this.ipcVersion = Value;

		if (Node.equalsIgnoreCase("IPCLanguage"))
			this.ipcLanguage = Value;

		if (Node.equalsIgnoreCase("WalletNumber"))
			this.walletNumber = Value;

		if (Node.equalsIgnoreCase("SID"))
			this.sid = Value;

		// Matches only the exact key "Amount"; "Amount_1" fills amount1 further down, because
		// equalsIgnoreCase compares whole strings.
		if (Node.equalsIgnoreCase("Amount"))
			this.amount = Value;
		
		if (Node.equalsIgnoreCase("Currency"))
			this.currency = Value;
		
		if (Node.equalsIgnoreCase("OrderID"))
			this.orderID = Value;

		if (Node.equalsIgnoreCase("URL_OK"))
			this.urlOk = Value;

		if (Node.equalsIgnoreCase("URL_Cancel"))
			this.urlCancel = Value;
		
		if (Node.equalsIgnoreCase("URL_Notify"))
			this.urlNotify = Value;
		
		if (Node.equalsIgnoreCase("CustomerIP"))
			this.customerIp = Value;

		if (Node.equalsIgnoreCase("CustomerEmail"))
			this.customerMail = Value;

		if (Node.equalsIgnoreCase("CustomerPhone"))
			this.customerPhone = Value;

		if (Node.equalsIgnoreCase("CustomerFirstNames"))
			this.customerFirstName = Value;
		
		if (Node.equalsIgnoreCase("CustomerFamilyName"))
			this.customerFamilyName = Value;
		
		if (Node.equalsIgnoreCase("CustomerCountry"))
			this.customerCountry = Value;
		
		if (Node.equalsIgnoreCase("CustomerCity"))
			this.customerCity = Value;
		
		if (Node.equalsIgnoreCase("CustomerZIPCode"))
			this.customerZipCode = Value;
				
		if (Node.equalsIgnoreCase("CustomerAddress"))
			this.customerAddress = Value;

		if (Node.equalsIgnoreCase("Note"))
			this.note = Value;

		if (Node.equalsIgnoreCase("CartItems"))
			this.cartItems = Value;

		if (Node.equalsIgnoreCase("Article_1"))
			this.article1 = Value;

		if (Node.equalsIgnoreCase("Quantity_1"))
			this.quantity1 = Value;

		if (Node.equalsIgnoreCase("Price_1"))
			this.price1 = Value;

		if (Node.equalsIgnoreCase("Currency_1"))
			this.currency1 = Value;

		if (Node.equalsIgnoreCase("Amount_1"))
			this.amount1 = Value;
		
		// This key is lower case with an underscore, unlike the others, but the case-insensitive
		// match accepts any casing of it.
		if (Node.equalsIgnoreCase("enroll_ch"))
			this.enrollCh = Value;

		if (Node.equalsIgnoreCase("Signature"))
			this.signature = Value;

	}

	/**
	 * Getters return the stored reference, which is "" by default but can be null after
	 * unparceling or after setValues with a null Value.
	 */
	public String getIpcMethod() {
		return ipcMethod;
	}

	public String getIpcVersion() {
		return ipcVersion;
	}

	public String getIpcLanguage() {
		return ipcLanguage;
	}

	public String getWalletNumber() {
		return walletNumber;
	}

	public String getSid() {
		return sid;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getUrlOk() {
		return urlOk;
	}

	public String getUrlCancel() {
		return urlCancel;
	}

	public String getUrlNotify() {
		return urlNotify;
	}

	public String getCustomerIp() {
		return customerIp;
	}

	public String getCustomerMail() {
		return customerMail;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public String getCustomerFamilyName() {
		return customerFamilyName;
	}

	public String getCustomerCountry() {
		return customerCountry;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public String getCustomerZipCode() {
		return customerZipCode;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public String getNote() {
		return note;
	}

	public String getCartItems() {
		return cartItems;
	}

	public String getArticle1() {
		return article1;
	}

	public String getQuantity1() {
		return quantity1;
	}

	public String getPrice1() {
		return price1;
	}

	public String getCurrency1() {
		return currency1;
	}

	public String getAmount1() {
		return amount1;
	}
	
	public String getEnrollCh(){
		return enrollCh;
	}

	public String getSignature() {
		return signature;
	}

}
