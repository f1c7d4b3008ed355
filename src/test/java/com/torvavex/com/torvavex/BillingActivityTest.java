/*
 * Opens the billing screen under Robolectric and waits until it fills the total bill from
 * AppServer's profile reply for the signed-in token. The tests cover a trial account with
 * contacts, an account whose plan date has passed, and a bill already saved on the device.
 */
package com.torvavex.com.torvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torvavex.com.torvavex.utils.PreferenceUtils;
import com.torvavex.com.torvavex.webservice.ApiInterface;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BillingActivityTest extends AppTest {

    private BillingActivity openWithReply(String token) throws InterruptedException {
        signIn(token);
        BillingActivity screen = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // A non-empty total marks the reply as handled; await gives up after about five seconds
        // without failing.
        await(() -> screen.totalbill.getText().length() > 0);
        return screen;
    }

    @Test
    public void aTrialBillCountsTheContactsAndUpgradeOpensPaypal() throws IOException, InterruptedException {
        // Posts three contacts directly through Retrofit, so the profile reply counts three people
        // for TRIAL.
        ApiInterface api = new Retrofit.Builder().baseUrl("https://service-host.example/api/app/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiInterface.class);
        for (String name : new String[] {"Ann", "Bob", "Cy"}) {
            api.addUserContact("{\"token\":\"" + TRIAL + "\",\"name\":\"" + name
                    + "\",\"email\":\"a@example.com\",\"phone\":\"5551234567\"}").execute();
        }
        BillingActivity screen = openWithReply(TRIAL);
        assertEquals("Your free trial membership account will expire on", screen.title.getText().toString());
        assertEquals("Total Person:3", screen.totalperson.getText().toString());
        assertEquals("$15", screen.totalbill.getText().toString());

        screen.btnupgrade.performClick();
        Intent paypal = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaypalActivity.class.getName(), paypal.getComponent().getClassName());
        // Upgrade passes the total as an int under both totalamt and tb, then finishes the billing
        // screen.
        assertEquals(15, paypal.getIntExtra("totalamt", 0));
        assertEquals(15, paypal.getIntExtra("tb", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPassedTrialDateIsExpiredAndBackCloses() throws InterruptedException {
        // Relies on this account's plan date being before today, which makes AppServer report the
        // plan as expired; the total is then $0.
        BillingActivity screen = openWithReply("lapsed-token");
        assertEquals("Your free trial membership account expired ", screen.title.getText().toString());
        assertEquals("$0", screen.totalbill.getText().toString());
        screen.imgbackbutton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBillSavedOnTheDeviceShowsThePaidPlan() throws InterruptedException {
        // A saved bill makes the screen show the paid plan even though the server replies with
        // TRIAL's trial plan.
        save(PreferenceUtils.BILL, "paid by this test");
        BillingActivity screen = openWithReply(TRIAL);
        assertEquals("Your Paid Membership Plan Expire on", screen.title.getText().toString());
        assertEquals(View.INVISIBLE, screen.btnupgrade.getVisibility());
    }
}
