package pkg.android.masterRemit;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries a few legacy org.apache.http classes (AllowAllHostnameVerifier without
 * INSTANCE, SSLSocketFactory, HttpParams...) that shadow HttpClient 4.5's inside the sandbox.
 * Let the sandbox take those from the test class path (HttpClient's jars) instead.
 * doNotAcquireClass, not doNotAcquirePackage: Robolectric caches sandboxes by
 * InstrumentationConfiguration, whose equals() ignores packagesToNotAcquire, so a
 * package rule is silently lost when a plain-runner test made the sandbox first.
 */
public class HttpClientTestRunner extends RobolectricTestRunner {
    public HttpClientTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The org.apache.http classes that android-all 15 carries. */
    static final String[] ANDROID_ALL_HTTP_CLASSES = {
        "org.apache.http.conn.ConnectTimeoutException",
        "org.apache.http.conn.scheme.HostNameResolver",
        "org.apache.http.conn.scheme.LayeredSocketFactory",
        "org.apache.http.conn.scheme.SocketFactory",
        "org.apache.http.conn.ssl.AbstractVerifier",
        "org.apache.http.conn.ssl.AllowAllHostnameVerifier",
        "org.apache.http.conn.ssl.BrowserCompatHostnameVerifier",
        "org.apache.http.conn.ssl.SSLSocketFactory",
        "org.apache.http.conn.ssl.StrictHostnameVerifier",
        "org.apache.http.conn.ssl.X509HostnameVerifier",
        "org.apache.http.params.CoreConnectionPNames",
        "org.apache.http.params.HttpConnectionParams",
        "org.apache.http.params.HttpParams",
    };

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        for (String c : ANDROID_ALL_HTTP_CLASSES) b.doNotAcquireClass(c);
        return b.build();
    }
}
