/*
 * Posts the email and password to the log-in endpoint through RestClientWrapper and returns the
 * reply as a ConsumerUser, whose errors field the presenter checks. The unregistered API key is
 * read from the EnvironmentConfig singleton at construction.
 */
package dranelio.services.consumer.login;

import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.response.objects.ConsumerUser;
import dranelio.services.consumer.user.credits.RestClientWrapper;

import java.util.HashMap;
import java.util.Map;

public class ConsumerLoginService implements ConsumerLoginModel{
    private String unregisteredApiKey;
    private RestClientWrapper restClientWrapper;

    public ConsumerLoginService(RestClientWrapper restClientWrapper) {
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        this.unregisteredApiKey = config.getUnregisteredApiKey();
        this.restClientWrapper = restClientWrapper;
    }

    @Override
    public ConsumerUser login(String userEmail, String userPassword) {
        String uri = "/api/users/log_in";
        // Nothing is stored here; ConsumerLoginPresenter saves the returned API key and user after
        // a successful reply.
        Map<String, Object> consumer = new HashMap<String, Object>();
        consumer.put("email", userEmail);
        consumer.put("password", userPassword);
        return this.restClientWrapper.postParams(uri, consumer, ConsumerUser.class);
    }
}
