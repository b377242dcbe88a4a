package pkg.android.masterRemit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pkg.android.masterRemit.activity.BaseActivity;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;
import remitstub.RemitStub;

/**
 * Runs the app in its host, Robolectric, against the server stand-in on 127.0.0.1: the phone's part
 * (starting what the app asks for, letting the main looper run, typing and tapping) and no more.
 */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static final String EMAIL = "demo@remit.example";
    protected static final String PASSWORD = "Demo1234";
    protected static RemitStub stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = RemitStub.start(0);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void pointAppAtStub() throws Exception {
        // as the phone does at the app's start: create the content providers the manifest declares
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        Constants.BASE_URL = stub.baseUrl();
        // each test is a new run of the app: the static state a new process starts with
        Constants.isAlertDialogShown = false;
        Constants.isSessionAlertShown = false;
        Constants.HomePressed = false;
        clearStatic(BaseActivity.class, "runnable");
        // Robolectric drops the main looper's messages between tests, so a snackbar the last test left
        // showing would never time out, and Material's SnackbarManager would hold back every later one
        clearStatic(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the main looper run (a little clock time too) until the condition holds, 15 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waited for. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts, as the phone would, the activity the app asked for; it must be the given class. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent.getComponent());
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T openNext(Class<T> type) {
        return open(type, nextStarted());
    }

    /** The texts of the visible TextViews (buttons and edit boxes too) below the activity's window. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Logs the demo user in at the stand-in and keeps the session as the login screen does. */
    protected static String loggedIn() {
        String key = jsonValue(call("login", "loginid", EMAIL, "loginpassword", PASSWORD), "apikey");
        new ApplicationSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(key, EMAIL, "Alex");
        return key;
    }

    /** The stand-in's answer to a task, called as the app calls it: multipart text fields. */
    protected static String call(String task, String... fields) {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(stub.baseUrl() + Constants.API_VERSION + task);
            MultipartEntityBuilder form = MultipartEntityBuilder.create();
            for (int i = 0; i < fields.length; i += 2) {
                form.addTextBody(fields[i], fields[i + 1]);
            }
            post.setEntity(form.build());
            return EntityUtils.toString(client.execute(post).getEntity());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The string value of a key in a stand-in answer. */
    protected static String jsonValue(String json, String key) {
        return json.replaceAll("(?s).*\"" + key + "\"\\s*:\\s*\"([^\"]*)\".*", "$1");
    }
}
