package com.taldadex.wasspmessage.callhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.taldadex.wasspmessage.R;

import feed.FeedServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    private static FeedServer server;
    private ActivityController<WasspMessage> controller;
    private WasspMessage activity;

    @BeforeClass
    public static void serveFeeds() throws Exception {
        server = new FeedServer();
        server.serve("/banner.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png")));
        String store = entry("https://play.google.com/store/apps/details?id=app", "", "");
        String full = entry("https://example.com", "+44 20 7946 0000", "info@example.com");
        String noEmail = entry("https://example.org", "555-0100", "");
        server.serve("/feed.json", "application/json", feed(store, full, noEmail));
        server.serve("/missing.json", "application/json", feed(full, "{\"banner\":\"x\",\"name\":\"n\"}", full));
    }

    private static String entry(String web, String mobile, String email) {
        return "{\"banner\":\"" + server.url("/banner.png") + "\",\"name\":\"n\",\"mobile\":\"" + mobile
                + "\",\"web\":\"" + web + "\",\"email\":\"" + email + "\"}";
    }

    private static byte[] feed(String... entries) {
        return ("{\"wassplist\":[" + String.join(",", entries) + "]}").getBytes();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void stopSlider() {
        if (activity != null && activity.slideTimer != null) {
            activity.slideTimer.cancel();
        }
    }

    private void start(String path) throws InterruptedException {
        controller = Robolectric.buildActivity(WasspMessage.class);
        controller.get().contactsUrl = server.url(path);
        activity = controller.setup().get();
        waitFor(() -> activity.pagerAdapter != null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int activeDot() {
        int active = -1;
        for (int i = 0; i < activity.sliderDots.getChildCount(); i++) {
            ImageView dot = (ImageView) activity.sliderDots.getChildAt(i);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.active_dot) {
                active = i;
            }
        }
        return active;
    }

    private Dialog tapBanner(int page) {
        activity.viewPager.setCurrentItem(page);
        activity.viewPager.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedGivesOnePageAndDotPerEntryAndTheSliderAdvances() throws Exception {
        start("/feed.json");
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(3, activity.sliderDots.getChildCount());
        assertEquals(0, activeDot());

        waitFor(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activeDot());
    }

    @Test
    public void closingTheScreenStopsTheSlider() throws Exception {
        start("/feed.json");
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void entryMissingAKeyStopsTheParseKeepingEarlierEntries() throws Exception {
        start("/missing.json");
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals(1, activity.sliderDots.getChildCount());
    }

    @Test
    public void storeLinkOpensAtOnceWithoutDialog() throws Exception {
        start("/feed.json");
        assertNull(tapBanner(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app", intent.getDataString());
    }

    @Test
    public void dialogButtonsStartTheirIntentsAndCloseTheDialog() throws Exception {
        start("/feed.json");
        Dialog dialog = tapBanner(1);
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://api.whatsapp.com/send?phone=442079460000",
                shadowOf(activity).getNextStartedActivity().getDataString());

        dialog = tapBanner(1);
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        dialog = tapBanner(1);
        dialog.findViewById(R.id.dialog_neutral_btn).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("info@example.com", mail.getData().getSchemeSpecificPart());

        dialog = tapBanner(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_neutral_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_negative_btn).getVisibility());
    }
}
