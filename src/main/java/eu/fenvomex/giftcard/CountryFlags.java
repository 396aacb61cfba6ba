package eu.fenvomex.giftcard;

/**
 * Lookup of flag drawables for countries and currencies.
 */
public class CountryFlags {
	/**
	 * Getting the country flag resource id from the iso code of the country
	 * 
	 * @param strIso
	 * 			The iso code of the country
	 * @return the drawable resource id, or 0 if the code is unknown
	 */
	public static final int getCountryFlagImageResourceIdByIso(String strIso) {
		int nResourceId = 0;
		
		// Matching ignores case, and "globe" is accepted alongside the ISO codes. Unknown codes
		// return 0, and a null argument throws.
		if (strIso.equalsIgnoreCase("bg")) {
			nResourceId = R.drawable.bgn;
		} else if (strIso.equalsIgnoreCase("DE")) {
			nResourceId = R.drawable.germ;
		} else if (strIso.equalsIgnoreCase("IT")) {
			nResourceId = R.drawable.it;
		} else if (strIso.equalsIgnoreCase("RO")) {
			nResourceId = R.drawable.ron;
		} else if (strIso.equalsIgnoreCase("globe")) {
			nResourceId = R.drawable.globe;
		}
		
		return nResourceId;
	}
	
	/**
	 * Getting the flag resource id from the currency code
	 * 
	 * @param strMerchName
	 * 			The currency code
	 * @return the drawable resource id, or 0 if the currency is unknown
	 */
	public static final int getCountryFlagImageResourceId(String strMerchName){
		int nResourceId = 0;
		
		// Independent ifs rather than else-if, but at most one code can match, so the result is
		// the same. This also covers codes the spinner never offers (GBP, CHF, JPY).
		if(strMerchName.equalsIgnoreCase("BGN")){
			nResourceId = R.drawable.bgn;
		}
		if(strMerchName.equalsIgnoreCase("EUR")){
			nResourceId = R.drawable.euro;
		}
		if(strMerchName.equalsIgnoreCase("GBP")){
			nResourceId = R.drawable.gbp;
		}
		if(strMerchName.equalsIgnoreCase("USD")){
			nResourceId = R.drawable.usd;
		}
		if(strMerchName.equalsIgnoreCase("CHF")){
			nResourceId = R.drawable.chf;
		}
		if(strMerchName.equalsIgnoreCase("JPY")){
			nResourceId = R.drawable.jpy;
		}
		if(strMerchName.equalsIgnoreCase("RON")){
			nResourceId = R.drawable.ron;
		}
		
		return nResourceId;
	}

}
