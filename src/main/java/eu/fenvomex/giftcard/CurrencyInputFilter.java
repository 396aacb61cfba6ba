/*
 * Checks each edit by matching the text the field would then hold against a pattern sized by the
 * allowed decimal count.
 */
package eu.fenvomex.giftcard;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets an amount field hold digits with at most one decimal point, which comes after a digit, and at
 * most the given number of digits after it. A keystroke that would break that is refused.
 */
public class CurrencyInputFilter implements InputFilter {

	private final Pattern mPattern;

	public CurrencyInputFilter(int nDigitsAfterPoint) {
		// With 2 decimals, "", "12" and "12." match, but "." and "12.345" do not.
		mPattern = Pattern.compile("(\\d+(\\.\\d{0," + nDigitsAfterPoint + "})?)?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Typing "5" after "12.34" builds "12.345", so the keystroke is refused.
		String strResult = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// null keeps the input as typed, "" drops it.
		return mPattern.matcher(strResult).matches() ? null : "";
	}
}
