/*
 * Runs the add-contact screen under Robolectric against the AppServer that AppTest starts, signed
 * in as TRIAL before each test. Each test fills the three fields and clicks save. It then checks
 * the field errors, the latest toast, the progress dialog or the contacts AppServer stored for the
 * token.
 */
package com.torvavex.com.torvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.torvavex.com.torvavex.utils.PreferenceUtils;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddUsercontactTest extends AppTest {
    private AddUsercontact screen;

    @Before
    public void open() {
        signIn(TRIAL);
        screen = Robolectric.buildActivity(AddUsercontact.class).setup().get();
    }

    private void fillAndSave(String name, String email, String phone) {
        screen.editName.setText(name);
        screen.editEmail.setText(email);
        screen.editPhone.setText(phone);
        screen.btnsave.performClick();
    }

    /**
     * Waits for any toast, so a caller must reset ShadowToast while an old toast is still the
     * latest. After AppTest's limit of about five seconds it returns null, and the caller's
     * assertion fails.
     */
    private String toastAfterValidSave() throws InterruptedException {
        fillAndSave("Ann Lee", "ann.lee@example.com", "5551234567");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savePostsTheContactToTheServer() throws InterruptedException {
        // AppServer stores the posted contact without its token.
        assertEquals("Contact Added", toastAfterValidSave());
        assertEquals(1, server.contacts(TRIAL).size());
        assertEquals("https", server.scheme);
        JsonObject contact = server.contacts(TRIAL).get(0).getAsJsonObject();
        assertEquals("Ann Lee", contact.get("name").getAsString());
        assertEquals("ann.lee@example.com", contact.get("email").getAsString());
        assertEquals("5551234567", contact.get("phone").getAsString());
    }

    @Test
    public void saveShowsTheFirstFailingFieldAndPostsNothing() {
        // Errors stop at the first failing check, in this order: name, email and phone present,
        // then email format, then phone format.
        fillAndSave("", "", "");
        assertEquals("Name Required", screen.editName.getError().toString());
        fillAndSave("Ann", "", "");
        assertNull(screen.editName.getError());
        assertEquals("email required", screen.editEmail.getError().toString());
        fillAndSave("Ann", "ann@example.com", "");
        assertEquals("phone number required", screen.editPhone.getError().toString());
        fillAndSave("Ann", "ann@example", "5551234567");
        assertEquals("invalid email", screen.editEmail.getError().toString());
        fillAndSave("Ann", "ann@example.com", "abcdefg");
        assertEquals("please enter  valid number", screen.editPhone.getError().toString());
        // Letters and five digits both fail the phone check.
        fillAndSave("Ann", "ann@example.com", "12345");
        assertEquals("please enter  valid number", screen.editPhone.getError().toString());
        // Runs queued main-looper work, so a toast from any save would show up before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.contacts(TRIAL).size());
    }

    @Test
    public void aRefusedReplyAServerErrorOrNoServerIsToldInAToastAndEndsTheWait() throws IOException, InterruptedException {
        // open() built the screen as TRIAL, so this refusal shows that the user id is read at save
        // time. The toast is "error" followed by AppServer's refusal body.
        signIn("unknown-token");
        assertEquals("error{\"success\":false,\"message\":\"unknown token\"}", toastAfterValidSave());
        server.failWith(500);
        // Without this reset, the earlier toast would end the wait at once.
        ShadowToast.reset();
        assertEquals("error 500", toastAfterValidSave());
        // A failure must also dismiss the progress dialog.
        assertFalse(screen.progressDialog.isShowing());
        server.stop();
        ShadowToast.reset();
        assertEquals("Network error", toastAfterValidSave());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void backSavesTheStateAndSlidesDown() {
        screen.imgback.performClick();
        assertEquals("contact", PreferenceManager.getDefaultSharedPreferences(screen)
                .getString(PreferenceUtils.STATE, null));
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.slide_down, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }
}
