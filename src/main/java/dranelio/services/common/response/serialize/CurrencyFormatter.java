/*
 * Converts between money text and double values using the JVM's default locale. The output methods
 * format a currency string and can drop the fractional part or the dollar sign.
 */
package dranelio.services.common.response.serialize;

import java.text.NumberFormat;
import java.text.ParseException;

public class CurrencyFormatter {
	public static double toDouble(String amount) {
		// Keeps only digits, dots and the minus sign, so "$1,234.50" parses as 1234.5 and
		// "-$5.00" as -5. Text that cannot be parsed yields 0.
		String result = amount.replaceAll("[^\\d.-]+","");
		double doubleResult = 0;
		// Parsing uses the default-locale number format, so the meaning of the kept dots and
		// commas follows that locale.
		NumberFormat format = NumberFormat.getNumberInstance();
		try {
			Number nbr = format.parse(result);
			doubleResult = nbr.doubleValue();
		} catch (ParseException e) {}
		return doubleResult;
	}
	public static String toString(double amount) {
		return NumberFormat.getCurrencyInstance().format(amount);
	}
	public static String toStringNoDecimal(double amount) {
		String result =  NumberFormat.getCurrencyInstance().format(amount);
		if (result.contains(".")) {
			// Everything from the first dot onward is cut off, so the value is truncated rather
			// than rounded: "$1,234.99" becomes "$1,234".
			return result.substring(0, result.indexOf("."));
		} else {
			return result;
		}
	} 
	public static String toStringNoDecimalNoDollar(double amount) {
		String withDollar =  toStringNoDecimal(amount);
		// Only "$" is removed; any other currency symbol from the default locale stays in the
		// text.
		return withDollar.replace("$", "");
	}
}
