package com.torvavex.com.torvavex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.torvavex.com.torvavex.utils.PreferenceUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** Starts the server stand-in where the app's proxy points, with the accounts that stubs/ ships. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String TRIAL = "trial-token";
    AppServer server;

    @Before
    public void startServer() throws IOException, GeneralSecurityException {
        server = new AppServer(Integer.getInteger("http.proxyPort"), "stubs/accounts.json");
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    /** Saves the user id as the app's login would. */
    static void signIn(String token) {
        save(PreferenceUtils.USER_ID, token);
    }

    static void save(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    /** Runs the main looper until the server's reply has been handled. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
