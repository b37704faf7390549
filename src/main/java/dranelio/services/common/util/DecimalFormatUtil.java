package dranelio.services.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utility class for different decimal formats used in the application.
 * 
 *
 */
public class DecimalFormatUtil
{

	/**
	 * Create decimal format where 10.5 -> 10.50 i.e. {@link DecimalFormat} with
	 * Locale set to {@link java.util.Locale#US} and pattern {@code #0.00}
	 * 
	 * @return - {@link DecimalFormat} instance.
	 */
	public static DecimalFormat getDecimalFormatInstance()
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat format = new DecimalFormat("#0.00", otherSymbols);
		format.setMaximumFractionDigits(2);
		return format;
	}

	/**
	 * Create currency format i.e. {@link DecimalFormat} with Pattern
	 * {@code $###,###,##0.00}. for ex: $38,026.10
	 * 
	 * @return - {@link DecimalFormat} instance.
	 */
	public static DecimalFormat getCurrencyFormatInstance()
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		otherSymbols.setGroupingSeparator(',');
		DecimalFormat format = new DecimalFormat("$###,###,##0.00", otherSymbols);
		format.setMaximumFractionDigits(2);
		return format;
	}

	/**
	 * Create decimal format where 30.20 will be formated to 30.2
	 * 
	 * @return - {@link DecimalFormat} instance.
	 */
	public static DecimalFormat getDecimalFormatWithoutTrailingZeroInstance()
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
		DecimalFormat format = new DecimalFormat("#0.##", otherSymbols);
		format.setMaximumFractionDigits(2);
		return format;
	}
}
