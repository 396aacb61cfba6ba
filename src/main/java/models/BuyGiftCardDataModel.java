/*
 * Holds the fourteen text fields of a gift-card purchase form and passes them between Android
 * components as a Parcelable. Every field starts as an empty string and changes only through its
 * setter. writeToParcel and the Parcel constructor copy the fields in one fixed order, and CREATOR
 * joins the two when the system rebuilds the object. All values, including the amount and the two
 * flag fields, are kept as text, so any numeric or boolean conversion is left to the caller.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyGiftCardDataModel implements Model, Parcelable {
	
	//region declarations ---------------------------------------------------------------------------------------------------------------------------
	
	String strCardHolderName = "";		    // Представяне
	String strWishes = "";			        // Пожелание
	String strCardType = "";			    // Тип на подаръчната карта
	String strCurrency = "";			    // Валута
	/**
	 * Kept as raw text with no format check. Converting it with GlobalFuncs.stringToFloat would
	 * turn a comma into a decimal point, while GlobalFuncs.stringToDouble would reject the comma.
	 */
	String strValue = "";			        // Стойност
	String strFirstName = "";		        // Име
	String strLastName = "";		        // Фамилия
	String strMobilePhone = "";		        // Моб. Телефон
	String strPostalCode = "";		        // Пощ. Код
	String strAddress = "";			        // Адрес
	String strCity = "";                    // Град
	String strCountry = "";			        // Държава
	String strCardTextsColor = "";			//"B" or "W"
	/**
	 * Uses the same "1"/"0" form that GlobalFuncs.getDataFromBooleanToString returns, so a boolean
	 * can be stored through that helper.
	 */
	String strDelivery = "";			    // "1"/"0"
	
	//endregion declarations ---------------------------------------------------------------------------------------------------------------------------

	
	//region constructors  ---------------------------------------------------------------------------------------------------------------------------
	
	public BuyGiftCardDataModel() {
		super();
	}
	
	/**
	 * Rebuilds an instance by reading the fourteen strings in exactly the order writeToParcel
	 * wrote them. A Parcel carries no field names, so reordering either side alone would silently
	 * shift every later value into the wrong field. A null written for any field comes back as
	 * null here and replaces the empty-string default.
	 */
	public BuyGiftCardDataModel(Parcel in) {
        super();
        this.strCardHolderName = in.readString();
        this.strWishes = in.readString();
        this.strCardType = in.readString();
        this.strCurrency = in.readString();
        this.strValue = in.readString();
        this.strFirstName = in.readString();
        this.strLastName = in.readString();
        this.strMobilePhone = in.readString();
        this.strPostalCode = in.readString();
        this.strAddress = in.readString();
        this.strCity = in.readString();
        this.strCountry = in.readString();
        this.strCardTextsColor = in.readString();
        this.strDelivery = in.readString();
    }

    //endregion constructors  ---------------------------------------------------------------------------------------------------------------------------

    //region parcelable ---------------------------------------------------------------------------------------------------------------------------
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel oOut, int i) {
    	// The flags argument is ignored; this write order is the contract the Parcel constructor
    	// reads back.
    	oOut.writeString(strCardHolderName);
    	oOut.writeString(strWishes);
    	oOut.writeString(strCardType);
    	oOut.writeString(strCurrency);
    	oOut.writeString(strValue);
    	oOut.writeString(strFirstName);
    	oOut.writeString(strLastName);
    	oOut.writeString(strMobilePhone);
    	oOut.writeString(strPostalCode);
    	oOut.writeString(strAddress);
    	oOut.writeString(strCity);
    	oOut.writeString(strCountry);
    	oOut.writeString(strCardTextsColor);
    	oOut.writeString(strDelivery);
    }

    /**
     * Android finds this by the exact name CREATOR when unmarshalling, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<BuyGiftCardDataModel> CREATOR = new Parcelable.Creator<BuyGiftCardDataModel>() {
        public BuyGiftCardDataModel createFromParcel(Parcel in) {
            return new BuyGiftCardDataModel(in);
        }

        // The elements stay null until the caller fills them.
        public BuyGiftCardDataModel[] newArray(int size) {
            return new BuyGiftCardDataModel[size];
        }
        
    };

    //endregion parcelable ---------------------------------------------------------------------------------------------------------------------------


	//region getter and setters ---------------------------------------------------------------------------------------------------------------------------

	public String getStrCardHolderName() {
		return strCardHolderName;
	}

	public void setStrCardHolderName(String strCardHolderName) {
		this.strCardHolderName = strCardHolderName;
	}

	public String getStrWishes() {
		return strWishes;
	}

	public void setStrWishes(String strWishes) {
		this.strWishes = strWishes;
	}

	public String getStrCardType() {
		return strCardType;
	}

	public void setStrCardType(String strCardType) {
		this.strCardType = strCardType;
	}

	public String getStrCurrency() {
		return strCurrency;
	}

	public void setStrCurrency(String strCurrency) {
		this.strCurrency = strCurrency;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public String getStrFirstName() {
		return strFirstName;
	}

	public void setStrFirstName(String strFirstName) {
		this.strFirstName = strFirstName;
	}

	public String getStrLastName() {
		return strLastName;
	}

	public void setStrLastName(String strLastName) {
		this.strLastName = strLastName;
	}

	public String getStrMobilePhone() {
		return strMobilePhone;
	}

	public void setStrMobilePhone(String strMobilePhone) {
		this.strMobilePhone = strMobilePhone;
	}

	public String getStrPostalCode() {
		return strPostalCode;
	}

	public void setStrPostalCode(String strPostalCode) {
		this.strPostalCode = strPostalCode;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public void setStrAddress(String strAdress) {
		this.strAddress = strAdress;
	}

	public String getStrCountry() {
		return strCountry;
	}

	public void setStrCountry(String strCountry) {
		this.strCountry = strCountry;
	}

	public String getStrCardTextsColor() {
		return strCardTextsColor;
	}

	public void setStrCardTextsColor(String strCardTextsColor) {
		this.strCardTextsColor = strCardTextsColor;
	}

	public String getStrCity() {
		return strCity;
	}

	public void setStrCity(String strCity) {
		this.strCity = strCity;
	}

	public String getStrDelivery() {
		return strDelivery;
	}

	public void setStrDelivery(String strDelivery) {
		this.strDelivery = strDelivery;
	}
	
	//endregion getter and setters  ---------------------------------------------------------------------------------------------------------------------------


}
