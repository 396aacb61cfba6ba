/*
 * Static, stateless helpers covering text-to-number and boolean-to-text conversion, input
 * validation, date handling, random numbers, an account lookup and screen-relative button sizing.
 * No state is kept between calls. Each method depends only on its arguments and, where one is
 * passed, on the Context or WindowManager.
 */
package models;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalFuncs {

	//region convertIntToBoolean, getDataFromBooleanToString----------------------------------------------------------------------------
	
	public static boolean convertIntToBoolean(int intValue) {
        // Any non-zero value, negatives included, counts as true.
        return intValue != 0;
    }

	public static String getDataFromBooleanToString(boolean bTrueFalse) {
		String strData;  
		if (bTrueFalse) {  
			strData = "1";  
		} else {  
			strData = "0";  
		}
		return strData;
	} 
	
	// endregion

	// region getSelectedLanguage, stringToFloat, stringToDouble, stringToInt-----------------------------
	
	public static final String getSelectedLanguage(Context context) {
		
		String strCurrLanguage = "";	
		// Takes the first two letters of the current configuration's language code. A code shorter
		// than two characters would make substring throw.
		strCurrLanguage = context.getResources().getConfiguration().locale.getLanguage().substring(0, 2).toLowerCase(); 
		
		return strCurrLanguage;  
	}
	
	public static final float stringToFloat(String strValue) {
		
		if (strValue.equalsIgnoreCase("")) {  
			strValue = "0";
		}
		
		// Each comma becomes a dot: "3,5" is rewritten to "3.5", and the next search, starting at
		// index 2, finds no more commas. "1,234.5" becomes "1.234.5", which Float.parseFloat
		// rejects. An empty string counts as zero.
		StringBuilder oData = new StringBuilder(strValue);
	    int i = oData.indexOf(",");
	    while (i != -1) {
	    	oData.replace(i, i + 1, ".");
	        i = oData.indexOf(",", i+1);
	    }
	    String strStringBuilder = oData.toString();
	    float fValue = Float.parseFloat(strStringBuilder);
	    
		return fValue;  
	}

	public static double stringToDouble(String strValue) {

		// Only "***", "" and a single space map to zero. Unlike stringToFloat, commas are not
		// converted, so "3,5" throws NumberFormatException.
		if (strValue.equalsIgnoreCase("***")) {
			strValue = "0";
		} else if (strValue.equalsIgnoreCase("")) {
			strValue = "0";
		} else if (strValue.equalsIgnoreCase(" ")) {
			strValue = "0";
		}
		
		return Double.parseDouble(strValue);
	}
	
	public static final int stringToInt(String strValue) {
		
		int nReturn = 0;
		
		// Only empty text maps to 0. Surrounding spaces, decimals or out-of-range values make
		// Integer.parseInt throw.
		if (strValue.equalsIgnoreCase("")) {  
			nReturn = 0;
		}
		else {
			nReturn = Integer.parseInt(strValue);
		}
		
		return nReturn; 
	}
    	
	// endregion

	//region isEmailValid, isEgnValid ----------------------------------------------------------------
	
	public static final boolean isEmailValid(String strEmail) {
		boolean bIsValid = false;
		 						 
		// Accepts word characters, dots or hyphens before a single @, then one or more
		// dot-terminated labels, then a suffix of two to four letters in any case. A five-letter
		// suffix fails.
		String strExpression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence oInputStr = strEmail;
		 
		Pattern oPattern = Pattern.compile(strExpression,Pattern.CASE_INSENSITIVE);
		Matcher oMatcher = oPattern.matcher(oInputStr);
		if (oMatcher.matches()) {
			bIsValid = true;
		}
		
		return bIsValid;
	}
	
	public static final boolean isEgnValid(String strEgn) {
		
		boolean bIsValid = false;

		// Any length other than ten returns false; the Long.parseLong probe then rejects text that
		// is not numeric.
		if (strEgn.length() == 10){
			try {
				Long.parseLong(strEgn);
			} catch (NumberFormatException e) {
				return bIsValid;
			}
			
			//YY
			int nYear = Integer.parseInt(strEgn.substring(0,2));
			
			if (0 > nYear || nYear > 99) {
				return bIsValid;
			}
			
			// month
			int nMonth = Integer.parseInt(strEgn.substring(2,4));
			
			// Months 21 to 39 have 20 subtracted and months above 40 have 40 subtracted, so "44"
			// becomes 4. Exactly 20 or 40 is left unchanged and fails the 1 to 12 range.
			if (nMonth > 20 && nMonth < 40) {
				nMonth -= 20;
			} 
			else if (nMonth > 40) {
				nMonth -= 40;
			}
			
			if (1 > nMonth || nMonth > 12) {
				return bIsValid;
			}
			
			//days
			int nDay = Integer.parseInt(strEgn.substring(4,6));
			// Days are checked only against 1 to 31, not against the length of the month.
			if (1 > nDay || nDay > 31) {
				return bIsValid;
			}
			
			//valid check
			int sum = 0;
			// The check digit is each of the first nine digits multiplied by its weight, summed,
			// then taken modulo 11, with 10 mapped to 0. A sum of 48 gives 4, so the tenth digit
			// must be 4; a sum of 54 gives 10, so it must be 0.
			int[] weight = new int[] {2, 4, 8, 5, 10, 9, 7, 3, 6 };
			
			for (int i = 0; i < 9; i++) {
				sum += weight[i] * Integer.parseInt(strEgn.substring(i, i+1));
			}
			
			int valid = sum % 11;
			if (valid == 10) {
				valid = 0;
			}
			
			bIsValid = (strEgn.substring(9, 10).equalsIgnoreCase(String.valueOf(valid)));
		}
		
		return bIsValid; 
	} 
	
	//endregion isEmailValid, isEgnValid ----------------------------------------------------------------
	
	//region translateFromMobileDateToServerDate ----------------------------------------------------------------
	
	public static String translateFromMobileDateToServerDate(String strMobileDate) {
		
		// Expects the day at positions 0–1, the month at 3–4 and the year at 6–9, as in dd.MM.yyyy
		// with any separator, and returns yyyy-MM-dd. The separators are not checked, and input
		// shorter than ten characters throws.
		String strDay = strMobileDate.substring(0,2);
		String strMonth = strMobileDate.substring(3,5);
		String strYear = strMobileDate.substring(6,10);
		
		String strDate = strYear + "-" +  strMonth + "-" + strDay;
		  
		return strDate;
	}
	
	//endregion translateFromMobileDateToServerDate ----------------------------------------------------------------
		
	// region get diff, isValidDate between two Dates ---------------------------------------------------------------------------
	
	public static final int getDiffInYears(Date oDateBegin, Date oDateEnd) {
    	
        // Compares only the year numbers in the default time zone. Two dates a day apart across a
        // new year give 1, and dates eleven months apart within one year give 0.
        SimpleDateFormat oSimpleDateformat = new SimpleDateFormat("yyyy");
    	int nDiffYear = Integer.parseInt(oSimpleDateformat.format(oDateBegin));
        int nCurYear = Integer.parseInt(oSimpleDateformat.format(oDateEnd));

        nDiffYear = nCurYear - nDiffYear;
        
        return nDiffYear;
	}
	
	public static boolean isValidDate(int Day, int Month, int Year) {
	 
		boolean bIsValid = false;
		
		GregorianCalendar oDate = new GregorianCalendar();
		// With leniency off, out-of-range fields such as day 31 of month 4 are not rolled over;
		// getTime throws instead, and the catch turns that into false. The month is 1-based here
		// and is shifted to the calendar's 0-based form.
		oDate.setLenient(false);
		oDate.set(Year, Month - 1, Day, 0, 0, 0);
	  
		try {
	    	oDate.getTime();
	    	bIsValid = true;
		} catch(Exception e){
		    // invalid day, month, or day/month/year combination
		}

	  return bIsValid;
	}
	
	// endregion 
	
	// region randomNumber ---------------------------------------------------------------
	
	public static int randomNumber(int nFrom, int nTo) {
		Random oRandom = new Random();
		// Both ends are inclusive: nFrom 1 and nTo 6 gives nextInt(6) + 1, so the result is 1 to
		// 6. If nTo is below nFrom, the bound is zero or negative and nextInt throws.
		int nRandomNum = oRandom.nextInt(nTo - nFrom + 1) + nFrom;
		
		return nRandomNum;
	}
	
	// endregion randomNumber ---------------------------------------------------------------
	
	// region get main account address ---------------------------------------------------------------
	
	public static String getEmailAddress(Context oContext) {
		
		String possibleEmail = "";
		
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		// Returns the first account name, in AccountManager's order, that matches the platform
		// e-mail pattern. If none matches, it returns an empty string.
		Account[] accounts = AccountManager.get(oContext).getAccounts();
		for (Account account : accounts) {
		    if (emailPattern.matcher(account.name).matches()) {
		        possibleEmail = account.name;
		        break;

		    }
		}
		
		return possibleEmail;
	}
	
	// endregion get main account address ---------------------------------------------------------------
	
	// region resize layout params ---------------------------------------------------------------------------------------------------------------------------
	
	public static LinearLayout.LayoutParams resizeButton(WindowManager manager) {
		LinearLayout.LayoutParams oParams;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(displaymetrics);
		
		int nDisplayWidth = displaymetrics.widthPixels;
		// Below 1200 pixels wide, the button is half the width and an eighth as tall; otherwise it
		// is a third wide and a twelfth tall, a 4:1 shape either way. A 1080-pixel screen gives
		// 540 by 135, and a 1440-pixel screen gives 480 by 120.
		if (nDisplayWidth < 1200) {
			oParams = new LinearLayout.LayoutParams(nDisplayWidth / 2, nDisplayWidth / 8);
		}
		else {
			oParams = new LinearLayout.LayoutParams(nDisplayWidth / 3, nDisplayWidth / 12);
		}
		
		return oParams;
	}
	
	public static RelativeLayout.LayoutParams resizeButtonRelative(WindowManager manager) {
		RelativeLayout.LayoutParams oParams;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(displaymetrics);
		
		int nDisplayWidth = displaymetrics.widthPixels;
		// Uses the same sizes as resizeButton but for a RelativeLayout parent; keep the thresholds
		// and ratios of the two methods in step.
		if (nDisplayWidth < 1200) {
			oParams = new RelativeLayout.LayoutParams(nDisplayWidth / 2, nDisplayWidth / 8);
		}
		else {
			oParams = new RelativeLayout.LayoutParams(nDisplayWidth / 3, nDisplayWidth / 12);
		}
		
		return oParams;
	}
	
	// endregion resize layout params ---------------------------------------------------------------------------------------------------------------------------

}
