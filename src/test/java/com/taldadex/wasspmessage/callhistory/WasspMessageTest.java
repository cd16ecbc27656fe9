package com.taldadex.wasspmessage.callhistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.taldadex.wasspmessage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WasspMessageTest {

    @Test
    public void sendOpensChatLinkWithCodeNumberAndEncodedMessage() {
        ActivityController<WasspMessage> controller = Robolectric.buildActivity(WasspMessage.class);
        controller.get().contactsUrl = "http://127.0.0.1:9/closed.json";
        WasspMessage activity = controller.setup().get();

        ((EditText) activity.findViewById(R.id.ccp)).setText("+44");
        activity.mobileNumber.setText("2079460000");
        ((EditText) activity.findViewById(R.id.etMessage)).setText("Hi there & bye");
        activity.sendButton.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=442079460000&text=Hi%20there%20%26%20bye",
                intent.getDataString());
    }
}
