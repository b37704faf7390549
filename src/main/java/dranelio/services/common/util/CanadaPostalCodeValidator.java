package dranelio.services.common.util;

import java.util.regex.Pattern;

/**
 * A Canadian postal code "A1A 1A1" (the space may be left out, any letter case). D, F, I, O, Q and
 * U are never used, and W and Z never come first.
 */
public class CanadaPostalCodeValidator
{
	private static final Pattern POSTAL_CODE = Pattern.compile(
			"[ABCEGHJ-NPRSTVXY]\\d[ABCEGHJ-NPRSTV-Z] ?\\d[ABCEGHJ-NPRSTV-Z]\\d", Pattern.CASE_INSENSITIVE);

	public static boolean isValidCaPostalCode(String postalCode)
	{
		return postalCode != null && POSTAL_CODE.matcher(postalCode).matches();
	}
}
