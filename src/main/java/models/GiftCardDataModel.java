/*
 * Holds eight text values describing one gift card, among them its dates, currency, balance and
 * fees, and passes them between Android components as a Parcelable. Values arrive either through
 * the setters or through setValuesFromXml, which maps an upper-case name/value pair onto the
 * matching field. writeToParcel and the Parcel constructor then copy the same eight strings in one
 * fixed order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftCardDataModel implements Model, Parcelable {
	
	/**
	 * Every field starts as an empty string, so a name never supplied to setValuesFromXml reads
	 * back as "" rather than null.
	 */
	String strCardId = "";		    // Номер на карта
	String strDateActive = "";		// Дата на активиране
	String strDateValid = "";		// Валидна до
	String strDateGratis = "";		// Валидна без такси до
	String strCustCurrency = "";	// Валута
	String strBalance = "";			// Наличност по картата
	String strTaxSaldo = "";		// Такса обслужване
	String strInitialLoad = "";		// Начално зареждане
	
	public GiftCardDataModel() {
		super();
	}
	
	/**
	 * Reads the eight strings in exactly the order writeToParcel writes them. A Parcel holds no
	 * field names, so changing the order on one side only would shift later values into the wrong
	 * fields.
	 */
	public GiftCardDataModel(Parcel in) {
        super();
        this.strCardId = in.readString();
        this.strDateActive = in.readString();
        this.strDateValid = in.readString();
        this.strDateGratis = in.readString();
        this.strCustCurrency = in.readString();
        this.strBalance = in.readString();
        this.strTaxSaldo = in.readString();
        this.strInitialLoad = in.readString();
    }
	
	/**
	 * Compares strName case-sensitively against eight fixed names, with the literal as the
	 * receiver, so a null name matches nothing instead of throwing. The checks are separate ifs,
	 * but the names all differ, so at most one fires. An unknown name is ignored, and a repeated
	 * name overwrites the earlier value. For example, ("BALANCE", "12.50") sets only strBalance,
	 * while ("balance", "12.50") changes nothing.
	 */
	public void setValuesFromXml(String strName, String strValue) {
		
		if ("CARD_ID".equals(strName)) { // Номер на карта
			strCardId = strValue;
		}
		
		if ("DATE_ACTIVE".equals(strName)) { // Дата на активиране
			strDateActive = strValue;
		}
		
		if ("DATE_VALID".equals(strName)) { // Валидна до
			strDateValid = strValue;
		}
		
		if ("DATE_GRATIS".equals(strName)) { // Валидна без такси до
			strDateGratis = strValue;
		}
		
		if ("CUST_CURRENCY".equals(strName)) { // Валута
			strCustCurrency = strValue;
		}
		
		if ("BALANCE".equals(strName)) { // Наличност по картата
			strBalance = strValue;
		}
		
		if ("TAX_SALDO".equals(strName)) { // Такса обслужване
			strTaxSaldo = strValue;
		}
		
		if ("INITIAL_LOAD".equals(strName)) { // Начално зареждане
			strInitialLoad = strValue;
		}
	}

	
	//region parcelable ---------------------------------------------------------------------------------------------------------------------------
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel oOut, int i) {
        // The flags are ignored; keep this order in step with the Parcel constructor.
        oOut.writeString(strCardId);
        oOut.writeString(strDateActive);
        oOut.writeString(strDateValid);
        oOut.writeString(strDateGratis);
        oOut.writeString(strCustCurrency);
        oOut.writeString(strBalance);
        oOut.writeString(strTaxSaldo);
        oOut.writeString(strInitialLoad);
    }

    /**
     * Android finds this by the exact name CREATOR when rebuilding the object.
     */
    public static final Parcelable.Creator<GiftCardDataModel> CREATOR = new Parcelable.Creator<GiftCardDataModel>() {
        public GiftCardDataModel createFromParcel(Parcel in) {
            return new GiftCardDataModel(in);
        }

        public GiftCardDataModel[] newArray(int size) {
            return new GiftCardDataModel[size];
        }
        
    };

    //endregion parcelable ---------------------------------------------------------------------------------------------------------------------------
	
	
	//region getters and setters ---------------------------------------------------------------------------------------------------------------------------

	public String getStrCardId() {
		return strCardId;
	}

	public void setStrCardId(String strCardId) {
		this.strCardId = strCardId;
	}

	public String getStrDateActive() {
		return strDateActive;
	}

	public void setStrDateActive(String strDateActive) {
		this.strDateActive = strDateActive;
	}

	public String getStrDateValid() {
		return strDateValid;
	}

	public void setStrDateValid(String strDateValid) {
		this.strDateValid = strDateValid;
	}

	public String getStrDateGratis() {
		return strDateGratis;
	}

	public void setStrDateGratis(String strDateGratis) {
		this.strDateGratis = strDateGratis;
	}

	public String getStrCustCurrency() {
		return strCustCurrency;
	}

	public void setStrCustCurrency(String strCustCurrency) {
		this.strCustCurrency = strCustCurrency;
	}

	public String getStrBalance() {
		return strBalance;
	}

	public void setStrBalance(String strBalance) {
		this.strBalance = strBalance;
	}

	public String getStrTaxSaldo() {
		return strTaxSaldo;
	}

	public void setStrTaxSaldo(String strTaxSaldo) {
		this.strTaxSaldo = strTaxSaldo;
	}

	public String getStrInitialLoad() {
		return strInitialLoad;
	}

	public void setStrInitialLoad(String strInitialLoad) {
		this.strInitialLoad = strInitialLoad;
	}
	
	//endregion getters and setters ---------------------------------------------------------------------------------------------------------------------------

}
