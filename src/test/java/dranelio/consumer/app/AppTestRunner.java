package dranelio.consumer.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host. android-all still carries a few legacy org.apache.http classes
 * that would hide those of the app's served httpclient, so that package comes from the class path;
 * so does the stand-in back-end, one server for every test of the run. card.io's classes carry no
 * stack map frames, which the JVM's verifier wants; instrumenting them gives them frames.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("standin")
                .addInstrumentedPackage("io.card.payment")
                .build();
    }
}
