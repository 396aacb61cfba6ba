/*
 * Describes one country by id, name and code, and passes it between Android components as a
 * Parcelable by writing and reading its three strings in the same order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryDataModel implements Model, Parcelable {
	
	//region declarations ---------------------------------------------------------------------------------------------------------------------------

	String strId = "";		    // ID
	String strName = "";    	// Име
	String strCode = "";		// Код
	
	//endregion declarations ---------------------------------------------------------------------------------------------------------------------------
	
	//region constructors ---------------------------------------------------------------------------------------------------------------------------
	
	public CountryDataModel() {
		super();
	}

	/**
	 * Reads id, name and code in the order writeToParcel writes them. A Parcel holds no field
	 * names, so swapping the order on one side only would put the name into the id field, and so
	 * on.
	 */
	public CountryDataModel(Parcel in) {
		super();
        this.strId = in.readString();
        this.strName = in.readString();
        this.strCode = in.readString();
	}
	
	//endregion constructors  ---------------------------------------------------------------------------------------------------------------------------
			
	//region parcelable ---------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel oOut, int arg1) {
		oOut.writeString(strId);
		oOut.writeString(strName);
		oOut.writeString(strCode);
	}
	
	/**
	 * Android looks this up under the exact name CREATOR when the object is unmarshalled.
	 */
	public static final Parcelable.Creator<CountryDataModel> CREATOR = new Parcelable.Creator<CountryDataModel>() {
	    public CountryDataModel createFromParcel(Parcel in) {
	    	return new CountryDataModel(in);
	    }
	
	    // The slots stay null until they are filled.
	    public CountryDataModel[] newArray(int size) {
	        return new CountryDataModel[size];
	    }
	    
	};
	
	//endregion parcelable  ---------------------------------------------------------------------------------------------------------------------------
	
	
	//region getter and setters -------------------------------------------------------------------------------------------------
	
	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrCode() {
		return strCode;
	}
	
	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}

	//endregion getter and setters -------------------------------------------------------------------------------------------------


	
}
