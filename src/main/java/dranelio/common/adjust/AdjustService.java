package dranelio.common.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import dranelio.services.common.config.EnvironmentConfig;

/**
 * Reports conversions to Adjust with the event tokens of the environment config.
 */
public class AdjustService {

    public static void logConsumerSignUp() {
        Adjust.trackEvent(new AdjustEvent(EnvironmentConfig.getInstance().getAdjustNewSignUpToken()));
    }
}
