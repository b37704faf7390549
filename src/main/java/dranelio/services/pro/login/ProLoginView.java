/*
 * Callbacks after a pro login; success carries no user object.
 */
package dranelio.services.pro.login;

public interface ProLoginView {
    void loginSuccess();

    void loginFailure(String message);
}
