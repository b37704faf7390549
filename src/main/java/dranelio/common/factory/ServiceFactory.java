/*
 * Holds process-wide, lazily built service singletons in static fields. Each getter builds its
 * service on the first call, wiring a fresh RemoteRestClient inside a RestClientWrapper with the
 * shared SharedPreferences-backed KeyValueStore, and returns the same instance afterwards. The two
 * setters replace cached user services, so getters return a preset instance instead of building
 * one. The Context passed on the first call to a getter is the one used; later Contexts are
 * ignored once the instance exists.
 */
package dranelio.common.factory;

import android.content.Context;
import android.content.SharedPreferences;

import dranelio.common.service.AnalyticsReportingService;
import dranelio.common.store.LocalKeyValueStore;
import dranelio.services.common.config.EnvironmentConfig;
import dranelio.services.common.http.RemoteRestClient;
import dranelio.services.common.store.KeyValueStore;
import dranelio.services.consumer.profile.ConsumerUserService;
import dranelio.services.consumer.user.credits.ConsumerCreditsService;
import dranelio.services.consumer.user.credits.RestClientWrapper;
import dranelio.services.pro.account.ProUserService;
import dranelio.services.pro.location.ProLocationService;
import dranelio.services.pro.referral.ReferralService;
import dranelio.ui.image.ImageCache;

public class ServiceFactory {

    /**
     * Subdirectory name given to ImageCacheParams for the image disk cache.
     */
    private static final String IMAGE_CACHE_DIR = "images";

    private static ProUserService proUserService;
    private static ConsumerUserService consumerUserService;
    private static ConsumerCreditsService consumerCreditsService;
    private static ProLocationService proLocationService;
    private static ReferralService referralService;
    private static KeyValueStore keyValueStore;
    private static ImageCache imageCache;
    private static AnalyticsReportingService analyticsReportingService;

    /**
     * Replaces the cached instance; passing null makes the next getConsumerUserService call build
     * a new one.
     */
    public static void setConsumerUserService(ConsumerUserService consumerUserService) {
        ServiceFactory.consumerUserService = consumerUserService;
    }

    public static void setProUserService(ProUserService proUserService) {
        ServiceFactory.proUserService = proUserService;
    }

    public static ProUserService getProUserService(Context context) {
        if (proUserService == null) {
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            // getKeyValueStore must run before the constructor below, which reads the
            // keyValueStore field directly; this call is what makes that field non-null.
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, getKeyValueStore(context));
            proUserService = new ProUserService(keyValueStore, restClientWrapper, EnvironmentConfig.getInstance());
        }

        return proUserService;
    }

    public static ProLocationService getProLocationService(Context context) {
        if (proLocationService == null) {
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            // Same ordering as in getProUserService: this call fills keyValueStore before it is
            // read on the next line.
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, getKeyValueStore(context));
            proLocationService = new ProLocationService(keyValueStore, restClientWrapper);
        }

        return proLocationService;
    }

    public static ConsumerUserService getConsumerUserService(Context context) {
        if (consumerUserService == null) {
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            // Fills keyValueStore before the constructor reads the field.
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, getKeyValueStore(context));
            consumerUserService = new ConsumerUserService(restClientWrapper, keyValueStore, EnvironmentConfig.getInstance());
        }

        return consumerUserService;
    }

    public static ConsumerCreditsService getConsumerCreditsService(Context context) {
        if (consumerCreditsService == null) {
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, getKeyValueStore(context));
            consumerCreditsService = new ConsumerCreditsService(restClientWrapper);
        }

        return consumerCreditsService;
    }

    public static ReferralService getReferralService(Context context) {
        if (referralService == null) {
            RemoteRestClient remoteRestClient = new RemoteRestClient();
            RestClientWrapper restClientWrapper = new RestClientWrapper(remoteRestClient, getKeyValueStore(context));
            // Builds or reuses the pro user service, so the first call here also initializes that
            // singleton.
            referralService = new ReferralService(getKeyValueStore(context), restClientWrapper, getProUserService(context));
        }

        return referralService;
    }

    public static KeyValueStore getKeyValueStore(Context context) {
        if (keyValueStore == null) {
            // The "DranelioPros" file with MODE_PRIVATE fixes where every stored key lives; all
            // services share this one store.
            SharedPreferences preferences = context.getSharedPreferences("DranelioPros", Context.MODE_PRIVATE);
            keyValueStore = new LocalKeyValueStore(preferences);
        }

        return keyValueStore;
    }

    public static ImageCache getImageCache(Context context) {
        if (imageCache == null) {
            ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
            // Opens the disk cache while the ImageCache is constructed rather than later.
            cacheParams.initDiskCacheOnCreate = true;
            imageCache = new ImageCache(cacheParams);
        }

        return imageCache;
    }

    public static AnalyticsReportingService getAnalyticsReportingService(Context context) {
        if (analyticsReportingService == null) {
            // The first caller's Context is the one kept inside the service.
            analyticsReportingService = new AnalyticsReportingService(context);
        }
        return analyticsReportingService;
    }
}
