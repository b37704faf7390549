package dranelio.services.common.util;

import java.util.regex.Pattern;

/**
 * A US ZIP code: five digits, optionally followed by "-" and four more (ZIP+4).
 */
public class USZipCodeValidator
{
	private static final Pattern ZIP_CODE = Pattern.compile("\\d{5}(-\\d{4})?");

	public static boolean isValidZipCode(String zipCode)
	{
		return zipCode != null && ZIP_CODE.matcher(zipCode).matches();
	}
}
