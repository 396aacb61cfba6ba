/*
 * Builds the form-parameter lists sent with each service request. Every method puts a "command"
 * pair taken from ServiceDeclarations first, adds the request's own fields in a fixed order, and
 * ends with "os" set to "3". MakePayment also reads the stored account under "giftcard" and the
 * device locale from the given Context; the others use only their arguments and fixed values. Each
 * call builds a new list, so a caller can change its list without touching another's.
 */
package elleVex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import eu.fenvomex.giftcard.StoreAccountInfo;

import java.util.ArrayList;
import java.util.Locale;

import models.BuyGiftCardDataModel;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamsForRequests {

	/**
	 * Holds no state, so any instance builds the same lists as any other.
	 */
	public ParamsForRequests() {

	}

	/**
	 * Four pairs in order: command, pan, gsm, os; the arguments are passed through unchanged.
	 */
	public ArrayList<NameValuePair> CheckBalance(String strPan, String strGsm) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.CHECK_BALANCE)));
		values.add(new BasicNameValuePair("pan", strPan));
		values.add(new BasicNameValuePair("gsm", strGsm));
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}

	public ArrayList<NameValuePair> GetNationalities() {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.GET_NATIONALITIES)));
		// Language is fixed to "en" here, unlike MakePayment, which sends the device language.
		values.add(new BasicNameValuePair("language", "en"));
		values.add(new BasicNameValuePair("os", "3"));
		return values;

	}

	// command,language,email,phone,country_id,os(OS_Android = 3)
	public ArrayList<NameValuePair> MakeRegistration(String strCountry,
			String strMail, String strPhone) {
		// The pairs follow the order noted above; the first argument, strCountry, goes out last
		// among the user fields, under "country_id".
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.MAKE_REGISTRATION)));
		values.add(new BasicNameValuePair("language", "en"));
		values.add(new BasicNameValuePair("email", strMail));
		values.add(new BasicNameValuePair("phone", strPhone));
		values.add(new BasicNameValuePair("country_id", strCountry));
		values.add(new BasicNameValuePair("os", "3"));
		return values;

	}

	public ArrayList<NameValuePair> SendActivationCode(String strMail,
			String strPhone, String strAccessCode) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		// Uses the ACTIVATE_ACCOUNT command; the access code is sent under the key "code", and no
		// language pair is added.
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.ACTIVATE_ACCOUNT)));
		values.add(new BasicNameValuePair("email", strMail));
		values.add(new BasicNameValuePair("phone", strPhone));
		values.add(new BasicNameValuePair("code", strAccessCode));
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}

	public ArrayList<NameValuePair> ResendSms(String strMail, String strPhone) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		// Same email and phone pairs as SendActivationCode, but with the RESEND_SMS command and no
		// code.
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.RESEND_SMS)));
		values.add(new BasicNameValuePair("email", strMail));
		values.add(new BasicNameValuePair("phone", strPhone));
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}

	public ArrayList<NameValuePair> MakePayment(BuyGiftCardDataModel oData,
			Context mContext) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		// The mail and phone of the person ordering come from the account stored under "giftcard",
		// not from oData; the card and delivery fields below all come from oData.
		StoreAccountInfo oAccount = new StoreAccountInfo(mContext, "giftcard");
		Resources oRes = mContext.getResources();
		Configuration oConfig = oRes.getConfiguration();
		// The language of the current configuration locale is sent below; on a device set to
		// German, for example, getLanguage gives "de".
		Locale current = oConfig.locale;	
		values.add(new BasicNameValuePair("command", String
				.valueOf(ServiceDeclarations.MAKE_ORDER)));
		values.add(new BasicNameValuePair("person_who_orders_mail", oAccount
				.getMail()));
		values.add(new BasicNameValuePair("person_who_orders_phone", oAccount
				.getPhoneNumber()));
		values.add(new BasicNameValuePair("currency", oData.getStrCurrency()));
		values.add(new BasicNameValuePair("first_name", oData.getStrFirstName()));
		values.add(new BasicNameValuePair("last_name", oData.getStrLastName()));
		values.add(new BasicNameValuePair("country", oData.getStrCountry()));
		values.add(new BasicNameValuePair("city", oData.getStrCity()));
		values.add(new BasicNameValuePair("postal_code", oData.getStrPostalCode()));
		values.add(new BasicNameValuePair("address", oData.getStrAddress()));
		values.add(new BasicNameValuePair("phone", oData.getStrMobilePhone()));
		values.add(new BasicNameValuePair("delivery", oData.getStrDelivery()));
		values.add(new BasicNameValuePair("cardholder_name", oData.getStrCardHolderName()));
		values.add(new BasicNameValuePair("wishes", oData.getStrWishes()));
		values.add(new BasicNameValuePair("language", current.getLanguage()));
		values.add(new BasicNameValuePair("value", oData.getStrValue()));
		values.add(new BasicNameValuePair("emboss_color", oData.getStrCardTextsColor()));
		values.add(new BasicNameValuePair("card_type", oData.getStrCardType()));
		// Only this request adds "source", fixed to "m_android", next to os "3".
		values.add(new BasicNameValuePair("source", "m_android"));
		values.add(new BasicNameValuePair("os", "3"));
		return values;

	}

	/**
	 * The order id and payment way are passed through as given, with language fixed to "en".
	 */
	public ArrayList<NameValuePair> GetDetailsForPayment(String strOrderId,String strPaymentWay) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command",
				String.valueOf(ServiceDeclarations.GET_DETAILS_FOR_PAYMENT)));
		values.add(new BasicNameValuePair("order_id", strOrderId));
		values.add(new BasicNameValuePair("language", "en"));
		values.add(new BasicNameValuePair("payment_way", strPaymentWay));	
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}
	
	/**
	 * GetPendingOrder and CancelPendingOrder send the same email and phone; they differ in the
	 * command and in the language pair, which only GetPendingOrder adds.
	 */
	public ArrayList<NameValuePair> GetPendingOrder(String strMail,String strPhone) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command",
				String.valueOf(ServiceDeclarations.GET_PENDING_ORDER)));
		values.add(new BasicNameValuePair("email",strMail));
		values.add(new BasicNameValuePair("phone",strPhone));
		values.add(new BasicNameValuePair("language", "en"));
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}
	
	public ArrayList<NameValuePair> CancelPendingOrder(String strMail,String strPhone) {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("command",
				String.valueOf(ServiceDeclarations.GET_DELETE_PENDING_ORDER)));
		values.add(new BasicNameValuePair("email",strMail));
		values.add(new BasicNameValuePair("phone",strPhone));
		values.add(new BasicNameValuePair("os", "3"));
		return values;
	}	
}
