package com.stripe.android.model;

import java.util.Calendar;

/**
 * A stand-in for Stripe's card model: it holds the card the app entered and checks it on the
 * device (the number's Luhn check digit and an expiry not in the past); its brand follows the
 * number's leading digits.
 */
public class Card {
    private final String number;
    final Integer expMonth;
    final Integer expYear;
    final String name;
    final String addressZip;

    public Card(String number, Integer expMonth, Integer expYear, String cvc, String name,
                String addressLine1, String addressLine2, String addressCity, String addressState,
                String addressZip, String addressCountry, String brand, String last4,
                String fingerprint, String funding) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.name = name;
        this.addressZip = addressZip;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate();
    }

    private boolean validateNumber() {
        String digits = digits();
        if (digits.isEmpty() || !digits.matches("[0-9]+")) {
            return false;
        }
        // Luhn: every second digit from the right is doubled, and the sum must end in 0.
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        // A card is good through the last day of its expiry month.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        return expYear > year || (expYear == year && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    String brand() {
        String digits = digits();
        return digits.matches("3[47].*") ? "American Express"
                : digits.matches("6[0245].*") ? "Discover"
                : digits.matches("35.*") ? "JCB"
                : digits.matches("(30[0-59]|3[689]).*") ? "Diners Club"
                : digits.matches("4.*") ? "Visa"
                : digits.matches("(5[0-5]|2[2-7]).*") ? "MasterCard" : "Unknown";
    }

    String digits() {
        return number == null ? "" : number.replaceAll("[\\s-]", "");
    }
}
