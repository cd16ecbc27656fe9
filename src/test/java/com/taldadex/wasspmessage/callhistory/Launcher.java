package com.taldadex.wasspmessage.callhistory;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feed.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import provider.PhoneDataProvider;

/**
 * Starts the app the way the phone would: its launcher activity, with the feed served by the
 * stand-in server. It prints what the screen shows and saves a picture of it. It is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PhoneDataProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY);
        FeedServer server = new FeedServer();
        server.serve("/received.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/received.png")));
        server.serve("/sent.png", "image/png", Files.readAllBytes(Paths.get("src/main/res/drawable/sent.png")));
        server.serve("/feed.json", "application/json", ("{\"wassplist\":["
                + "{\"banner\":\"" + server.url("/received.png") + "\",\"name\":\"Shop\",\"mobile\":\"+1 555 0100\","
                + "\"web\":\"https://example.com\",\"email\":\"shop@example.com\"},"
                + "{\"banner\":\"" + server.url("/sent.png") + "\",\"name\":\"App\",\"mobile\":\"\","
                + "\"web\":\"https://play.google.com/store/apps/details?id=example\",\"email\":\"\"}]}").getBytes());

        ActivityController<WasspMessage> controller = Robolectric.buildActivity(WasspMessage.class);
        controller.get().contactsUrl = server.url("/feed.json");
        WasspMessage activity = controller.setup().get();
        for (int i = 0; i < 100 && (activity.pagerAdapter == null || i < 20); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("Banner pages: " + (activity.pagerAdapter == null ? 0 : activity.pagerAdapter.getCount())
                + ", dots: " + activity.sliderDots.getChildCount() + ", shown page: " + activity.viewPager.getCurrentItem());

        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
        if (activity.slideTimer != null) {
            activity.slideTimer.cancel();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (hint \"" + ((TextView) view).getHint() + "\")" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hint);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
