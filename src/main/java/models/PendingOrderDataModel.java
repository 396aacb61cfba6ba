/*
 * Holds one pending order's details as 21 string fields and moves them between components in two
 * ways. Parsed name/value pairs come in through setValues, which picks the field by matching its
 * key. The Android Parcelable methods flatten the object into a Parcel and rebuild it from one.
 * The Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, including amounts, ids and day counts, so callers parse any numbers
 * themselves.
 */
public class PendingOrderDataModel implements Model, Parcelable {
    /**
     * Starts every field as an empty string, so a getter returns "" rather than null until a
     * setter, setValues or a parcel stores null.
     */
    public PendingOrderDataModel() {
        mPendingOrder = "";
        mOrderId = "";
        mImageLink = "";
        mIssuingFeeAmount = "";
        mDelveryFeeAmount = "";
        mDeiveryType = "";
        mDeliveryDays = "";
        mCardAmount = "";
        mEmbossName = "";
        mEmbossGreetings = "";
        mColor = "";
        mCurrency = "";
        mFirstName = "";
        mLastName = "";
        mCity = "";
        mCountryId = "";
        mCountryName = "";
        mCountryPhoneCode = "";
        mPostCode = "";
        mAddress = "";
        mPhone = "";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a skipped or reordered read
     * shifts every later value into the wrong field, with no error raised.
     */
    public PendingOrderDataModel(Parcel in) {
        mPendingOrder = in.readString();
        mOrderId = in.readString();
        mImageLink = in.readString();
        mIssuingFeeAmount = in.readString();
        mDelveryFeeAmount = in.readString();
        mDeiveryType = in.readString();
        mDeliveryDays = in.readString();
        mCardAmount = in.readString();
        mEmbossName = in.readString();
        mEmbossGreetings = in.readString();
        mColor = in.readString();
        mCurrency = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mCity = in.readString();
        mCountryId = in.readString();
        mCountryName = in.readString();
        mCountryPhoneCode = in.readString();
        mPostCode = in.readString();
        mAddress = in.readString();
        mPhone = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel oOut, int flags) {

        // The order here must mirror the Parcel constructor field for field; adding a field means
        // adding it at the same position in both places.
        oOut.writeString(mPendingOrder);
        oOut.writeString(mOrderId);
        oOut.writeString(mImageLink);
        oOut.writeString(mIssuingFeeAmount);
        oOut.writeString(mDelveryFeeAmount);
        oOut.writeString(mDeiveryType);
        oOut.writeString(mDeliveryDays);
        oOut.writeString(mCardAmount);
        oOut.writeString(mEmbossName);
        oOut.writeString(mEmbossGreetings);
        oOut.writeString(mColor);
        oOut.writeString(mCurrency);
        oOut.writeString(mFirstName);
        oOut.writeString(mLastName);
        oOut.writeString(mCity);
        oOut.writeString(mCountryId);
        oOut.writeString(mCountryName);
        oOut.writeString(mCountryPhoneCode);
        oOut.writeString(mPostCode);
        oOut.writeString(mAddress);
        oOut.writeString(mPhone);
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field by name to rebuild
     * instances; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<PendingOrderDataModel> CREATOR = new Creator<PendingOrderDataModel>() {
        @Override
        public PendingOrderDataModel createFromParcel(Parcel in) {
            return new PendingOrderDataModel(in);
        }

        @Override
        public PendingOrderDataModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable array
            // contract expects.
            return new PendingOrderDataModel[size];
        }
    };

    /**
     * Stores value in the field whose key matches localName, ignoring case, so
     * setValues("ORDER_ID", "42") sets mOrderId to "42". Each key is tested in its own if, with no
     * else, so all 21 comparisons always run. A key matching none of them leaves the object
     * unchanged. A null localName throws NullPointerException on the first equalsIgnoreCase, and a
     * null value is stored as given.
     */
    public void setValues(String localName, String value) {


        if (localName.equalsIgnoreCase("pending_order")) {
            mPendingOrder = value;
        }
        if (localName.equalsIgnoreCase("order_id")) {
            mOrderId = value;
        }
        if (localName.equalsIgnoreCase("image_link")) {
            mImageLink = value;
        }
        if (localName.equalsIgnoreCase("issuing_fee_amount")) {
            mIssuingFeeAmount = value;
        }
        // This key and the one after it are matched with the spellings written here, so incoming
        // names must use those same letters, ignoring case, or the field keeps its previous value.
        if (localName.equalsIgnoreCase("delvery_fee_amount")) {
            mDelveryFeeAmount = value;
        }
        if (localName.equalsIgnoreCase("deivery_type")) {
            mDeiveryType = value;
        }
        if (localName.equalsIgnoreCase("delivery_days")) {
            mDeliveryDays = value;
        }
        if (localName.equalsIgnoreCase("card_amount")) {
            mCardAmount = value;
        }
        if (localName.equalsIgnoreCase("emboss_name")) {
            mEmbossName = value;
        }
        if (localName.equalsIgnoreCase("emboss_greetings")) {
            mEmbossGreetings = value;
        }
        if (localName.equalsIgnoreCase("color")) {
            mColor = value;
        }
        if (localName.equalsIgnoreCase("currency")) {
            mCurrency = value;
        }
        if (localName.equalsIgnoreCase("first_name")) {
            mFirstName = value;
        }
        if (localName.equalsIgnoreCase("last_name")) {
            mLastName = value;
        }
        if (localName.equalsIgnoreCase("city")) {
            mCity = value;
        }
        if (localName.equalsIgnoreCase("country_id")) {
            mCountryId = value;
        }
        if (localName.equalsIgnoreCase("country_name")) {
            mCountryName = value;
        }
        if (localName.equalsIgnoreCase("country_phone_code")) {
            mCountryPhoneCode = value;
        }
        if (localName.equalsIgnoreCase("post_code")) {
            mPostCode = value;
        }
        if (localName.equalsIgnoreCase("address")) {
            mAddress = value;
        }
        if (localName.equalsIgnoreCase("phone")) {
            mPhone = value;
        }
    }

    /**
     * The fields are package-private, so other classes in models can read or write them directly
     * without going through the getters and setters below.
     */
    String mPendingOrder;
    String mOrderId;
    String mImageLink;
    String mIssuingFeeAmount;
    String mDelveryFeeAmount;
    String mDeiveryType;
    String mDeliveryDays;
    String mCardAmount;
    String mEmbossName;
    String mEmbossGreetings;
    String mColor;
    String mCurrency;
    String mFirstName;
    String mLastName;
    String mCity;
    String mCountryId;
    String mCountryName;
    String mCountryPhoneCode;
    String mPostCode;
    String mAddress;
    String mPhone;

    /**
     * Each getter and setter below passes its value straight through with no checks, so a setter
     * can store null even though the default constructor sets "".
     */
    public String getmPendingOrder() {
        return mPendingOrder;
    }

    public void setmPendingOrder(String mPendingOrder) {
        this.mPendingOrder = mPendingOrder;
    }

    public String getmOrderId() {
        return mOrderId;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getmImageLink() {
        return mImageLink;
    }

    public void setmImageLink(String mImageLink) {
        this.mImageLink = mImageLink;
    }

    public String getmIssuingFeeAmount() {
        return mIssuingFeeAmount;
    }

    public void setmIssuingFeeAmount(String mIssuingFeeAmount) {
        this.mIssuingFeeAmount = mIssuingFeeAmount;
    }

    public String getmDelveryFeeAmount() {
        return mDelveryFeeAmount;
    }

    public void setmDelveryFeeAmount(String mDelveryFeeAmount) {
        this.mDelveryFeeAmount = mDelveryFeeAmount;
    }

    public String getmDeiveryType() {
        return mDeiveryType;
    }

    public void setmDeiveryType(String mDeiveryType) {
        this.mDeiveryType = mDeiveryType;
    }

    public String getmDeliveryDays() {
        return mDeliveryDays;
    }

    public void setmDeliveryDays(String mDeliveryDays) {
        this.mDeliveryDays = mDeliveryDays;
    }

    public String getmCardAmount() {
        return mCardAmount;
    }

    public void setmCardAmount(String mCardAmount) {
        this.mCardAmount = mCardAmount;
    }

    public String getmEmbossName() {
        return mEmbossName;
    }

    public void setmEmbossName(String mEmbossName) {
        this.mEmbossName = mEmbossName;
    }

    public String getmEmbossGreetings() {
        return mEmbossGreetings;
    }

    public void setmEmbossGreetings(String mEmbossGreetings) {
        this.mEmbossGreetings = mEmbossGreetings;
    }

    public String getmColor() {
        return mColor;
    }

    public void setmColor(String mColor) {
        this.mColor = mColor;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getmFirstName() {
        return mFirstName;
    }

    public void setmFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmCountryId() {
        return mCountryId;
    }

    public void setmCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmCountryPhoneCode() {
        return mCountryPhoneCode;
    }

    public void setmCountryPhoneCode(String mCountryPhoneCode) {
        this.mCountryPhoneCode = mCountryPhoneCode;
    }

    public String getmPostCode() {
        return mPostCode;
    }

    public void setmPostCode(String mPostCode) {
        this.mPostCode = mPostCode;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }
}
