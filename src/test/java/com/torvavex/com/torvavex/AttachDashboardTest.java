/*
 * Opens the dashboard under Robolectric, which fetches the signed-in account's library from
 * AppServer behind a progress dialog. The tests then click its views and check the lists each one
 * passes to the screen it starts. open() also builds that started screen from the intent and
 * checks that its grid shows one text cell per list entry, in order. The expected URLs and ids are
 * those of the TRIAL account in the accounts file that AppTest loads.
 */
package com.torvavex.com.torvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttachDashboardTest extends AppTest {
    private static final String FILES = "http://service-host.example/files/";
    private static final String THUMBS = "http://service-host.example/thumbs/";

    private AttachDashboard openWithReply(String token) throws InterruptedException {
        // Cleared here so that a test opening the dashboard twice reads only the toast from the
        // second opening.
        ShadowToast.reset();
        signIn(token);
        AttachDashboard screen = Robolectric.buildActivity(AttachDashboard.class).setup().get();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog must already be showing straight after setup, before any reply is
        // handled.
        assertTrue(wait instanceof ProgressDialog && ShadowDialog.getShownDialogs().contains(wait));
        // await returns quietly after about five seconds, so on a reply that never comes it is the
        // next assertion that fails.
        await(() -> !wait.isShowing());
        assertFalse(wait.isShowing());
        return screen;
    }

    /** Clicks a view of the dashboard and opens the screen it starts, which shows a cell for each item. */
    private Intent open(AttachDashboard screen, int view, Class<? extends Activity> library) {
        screen.findViewById(view).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(library.getName(), intent.getComponent().getClassName());
        GridView grid = Robolectric.buildActivity(library, intent).setup().get().findViewById(R.id.gridview);
        // Runs pending main-looper work before the grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        assertEquals(intent.getStringArrayListExtra("list"), cells);
        return intent;
    }

    @Test
    public void theLibraryFillsTheListsThatItsImagesOpen() throws InterruptedException {
        AttachDashboard screen = openWithReply(TRIAL);
        assertEquals("https", server.scheme);
        Intent images = open(screen, R.id.imgstored, MyLiberoryImages.class);
        assertEquals(Arrays.asList(FILES + "beach.jpg", FILES + "party.jpg", FILES + "family.jpg"),
                images.getStringArrayListExtra("list"));
        assertEquals(Arrays.asList("11", "12", "13"), images.getStringArrayListExtra("imgfileid"));
        List<String> videos = Arrays.asList(FILES + "birthday.mp4", FILES + "wedding.mp4");
        assertEquals(videos, open(screen, R.id.imgvideo, MyliberoryVideo.class).getStringArrayListExtra("list"));
        // Two different views open the same video list.
        assertEquals(videos, open(screen, R.id.video, MyliberoryVideo.class).getStringArrayListExtra("list"));
        Intent youtube = open(screen, R.id.imageyoutube, MyliberyYutubeVideo.class);
        // YouTube entries carry thumbnail URLs, with their ids under a separate youtubefileid
        // extra.
        assertEquals(Arrays.asList(THUMBS + "aaaa.jpg", THUMBS + "bbbb.jpg", THUMBS + "cccc.jpg", THUMBS + "dddd.jpg"),
                youtube.getStringArrayListExtra("list"));
        assertEquals(Arrays.asList("31", "32", "33", "34"), youtube.getStringArrayListExtra("youtubefileid"));
    }

    @Test
    public void anUnknownTokenFillsNoListAndBackCloses() throws InterruptedException {
        AttachDashboard screen = openWithReply("unknown-token");
        // A refused library still opens the screen, with an empty list and so no cells.
        assertTrue(open(screen, R.id.imgstored, MyLiberoryImages.class).getStringArrayListExtra("list").isEmpty());
        screen.findViewById(R.id.imagback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerErrorOrNoServerEndsTheWaitWithAToast() throws IOException, InterruptedException {
        server.failWith(500);
        openWithReply(TRIAL);
        // A failing status shows as "error" plus the code, and a stopped server as "Network
        // error". Both still dismiss the wait dialog, as openWithReply checks.
        assertEquals("error 500", ShadowToast.getTextOfLatestToast());
        server.stop();
        openWithReply(TRIAL);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }
}
