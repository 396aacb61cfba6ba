/*
 * Gathers constants shared across the app into one class with no methods. It holds screen and
 * fragment indices, server command and request codes, currency indices, names and numeric codes,
 * and server and payment addresses. It also holds the response status codes. Groups reuse small
 * numbers, so a value is only meaningful against the constants of its own group.
 */
package models;

public class ServiceDeclarations {
    /**
     * These four codes are Strings, not ints, so they must be compared with equals rather than ==.
     */
    public static final String   TRANS_GIFT_CARD_DATA = "71";
    public static final String   TRANS_GIFT_CARD_ABOUT_DATA = "72";
    public static final String   TRANS_GIFT_CARD_ABOUT_TITLE_DATA = "73";
    public static final String   TRANS_GIFT_CARD_PAN_DATA = "74";

    //fragments integers
    public static final int START_FRAGMENT = 0;
    /**
     * The screen indices run without gaps from 0 to 8, so code that relies on that order would
     * shift if a value changed.
     */
    public static final int PERSONALIZE_FRAGMENT = 1;
    public static final int CHECK_BALANCE_FRAGMENT = 2;
    public static final int ACTIVATION_FRAGMENT = 3;
    public static final int ABOUT_FRAGMENT = 4;
    public static final int CONTACTS_FRAGMENT = 5;
    public static final int FEES_FRAGMENT = 6;
    public static final int TUTORIAL_ACTIVITY = 7;
    public static final int BALANCE_DATA_FRAGMENT = 8;

    //server commands
    public static final int LOGIN_COMMAND = 627;
    public static final int CHECK_BALANCE = 323;

    //other data
    public static final int CURRENCY_EUR = 0;
    /**
     * Only four currencies get an index, 0 to 3, while seven currency names are declared below;
     * JPY, GBP and CHF have a name and a numeric code but no index.
     */
    public static final int CURRENCY_USD = 1;
    public static final int CURRENCY_BGN = 2;
    public static final int CURRENCY_RON = 3;

    public static final String NAME_EUR = "EUR";
    public static final String NAME_USD = "USD";
    public static final String NAME_BGN = "BGN";
    public static final String NAME_RON = "RON";
    public static final String NAME_JPY = "JPY";
    public static final String NAME_GBP = "GBP";
    public static final String NAME_CHF = "CHF";

    /**
     * These numeric codes are a separate scheme from the 0–3 indices above, so EUR is 978 here but
     * 0 as an index; mixing the two picks the wrong currency.
     */
    public static final int EUR = 978;
    public static final int USD = 840;
    public static final int JPY = 392;
    public static final int GBP = 826;
    public static final int BGN = 975;
    public static final int CHF = 756;
    public static final int RON = 946;

    /**
     * Together these request codes cover 10009 through 10017 once each, although MAKE_ORDER and
     * SEND_PHOTO are listed out of numeric order.
     */
    public static final int MAKE_REGISTRATION = 10009;
    public static final int GET_NATIONALITIES = 10010;
    public static final int RESEND_SMS = 10011;
    public static final int ACTIVATE_ACCOUNT = 10012;
    public static final int GET_DETAILS_FOR_PAYMENT = 10015;
    public static final int GET_PENDING_ORDER = 10016;
    public static final int GET_DELETE_PENDING_ORDER = 10017;
    public static final int MAKE_ORDER = 10013;
    public static final int SEND_PHOTO = 10014;


    public static final int FULL_HD_DISPLAY_WIDTH = 1080;


    /**
     * The address fields are static but not final, so code can reassign them at runtime and later
     * reads see the new value.
     */
    public static String PRODUCTION_SERVER_ADDRESS =  "https://shop.example/app2013/phone/request";
    public static String DEVELOPMENT_SMART_ACC_SERVER_ADDRESS =  "http://dev.vendor.example/app/trunk/phone/request";

    public static String PRODUCTION_IPG_LINK =  "https://ipg.payments.example/";
    public static String DEVELOPMENT_IPG_LINK =  "http://devs.vendor.example/ipg/trunk/";

    public static String PRODUCTION_IPG_SUCC_LINK =  "https://ipg.payments.example/process/paymentSuccess";
    public static String DEVELOPMENT_IPG_SUCC_LINK =  "http://devs.vendor.example/ipg/trunk/process/paymentSuccess";

    public static String PRODUCTION_IPC_LINK =  "https://checkout.example/checkout";
    public static String DEVELOPMENT_IPC_LINK =  "https://devs.vendor.example/checkout.example/branches/agent/";

    public static String PRODUCTION_IPC_SUCC_LINK =  "https://checkout.example/checkout/paymentSuccess";
    public static String DEVELOPMENT_IPC_SUCC_LINK =  "http://devs.vendor.example/checkout.example/branches/agent/checkout/paymentSuccess";

    //Responds
    public static final int RESPOND_STATUS_UNKNOWN = -1;
    /**
     * The status values are not contiguous: 2 and the numbers between 4 and 60 other than those
     * listed have no name here, and 60 is the largest.
     */
    public static final int RESPOND_STATUS_SUCCESS = 0;
    public static final int RESPOND_STATUS_NO_DATA = 1;
    public static final int RESPOND_STATUS_SQL = 3;
    public static final int RESPOND_STATUS_INVALID_IN_PARAM = 4;
    public static final int RESPOND_STATUS_PIN_TRIES_EXCEED = 16;
    public static final int RESPOND_STATUS_INVALID_LOGIN = 11;
    public static final int RESPOND_STATUS_USER_PERM_BLOCKED_DUE_TO_BADPWD = 60;
    public static final int RESPOND_STATUS_CARD_NOT_CONFIRMED = 49;
    public static final int RESPOND_STATUS_SAL_STATUS_INVALID = 43;

    /**
     * Shares the value -1 with RESPOND_STATUS_UNKNOWN, so the two compare equal even though they
     * belong to different groups.
     */
    public static final int UNKNOWN_COMMAND = -1;


}
