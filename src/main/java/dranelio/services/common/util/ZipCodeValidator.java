/*
 * Accepts a code that passes either the US check or the Canadian check.
 */
package dranelio.services.common.util;

public class ZipCodeValidator
{
	public static boolean validate(String zipCode)
	{
		return USZipCodeValidator.isValidZipCode(zipCode) || CanadaPostalCodeValidator.isValidCaPostalCode(zipCode);
	}
}
