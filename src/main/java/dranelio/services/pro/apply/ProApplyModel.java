/*
 * Sends a pro application with contact details, categories and zip; returns a boolean.
 */
package dranelio.services.pro.apply;

public interface ProApplyModel {
    boolean apply(String firstName, String lastName, String email, String phoneNumber, String categories, String zip);
}
