package com.taldadex.wasspmessage.callhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvato.model.CallRecord;
import com.taldadex.wasspmessage.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import provider.PhoneDataProvider;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
    private static final long DATE = 1700000000000L;

    @Before
    public void fillCallLog() {
        PhoneDataProvider calls = Robolectric.setupContentProvider(PhoneDataProvider.class, CallLog.AUTHORITY);
        PhoneDataProvider contacts = Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY);
        addCall(calls, "+1 555 0101", 1, 125);
        addCall(calls, "+1 555 0102", 2, 5400);
        addCall(calls, "+1 555 0103", 3, 0);
        addCall(calls, "+1 555 0104", 5, 30);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.PhoneLookup.NUMBER, "+1 555 0102");
        contact.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Ada");
        contacts.insert(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contact);
    }

    private static void addCall(PhoneDataProvider provider, String number, int type, int duration) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, DATE);
        call.put(CallLog.Calls.DURATION, duration);
        provider.insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** Presses Call History on the launcher screen and starts the activity it asked for. */
    private MainActivity openHistory() {
        ActivityController<WasspMessage> controller = Robolectric.buildActivity(WasspMessage.class);
        controller.get().contactsUrl = "http://127.0.0.1:9/closed.json";
        WasspMessage launcher = controller.setup().get();
        launcher.historyButton.performClick();
        assertTrue(WasspMessage.progressDialog.isShowing());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsEveryCallNewestFirstAndDismissesTheProgressDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ListView list = openHistory().findViewById(R.id.LogsList);
        assertFalse(WasspMessage.progressDialog.isShowing());
        assertEquals(4, list.getAdapter().getCount());

        String[] names = {"+1 555 0104", "+1 555 0103", "Ada", "+1 555 0101"};
        String[] durations = {"0 min 30 secs", "0 min 0 secs", "1 hrs 30 min", "2 min 5 secs"};
        int[] icons = {R.drawable.cancelled, R.drawable.missed, R.drawable.sent, R.drawable.received};
        String date = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(new Date(DATE));
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], text(row, R.id.phoneNum));
            assertEquals(durations[i], text(row, R.id.callDuration));
            assertEquals(date, text(row, R.id.callDate));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.callImage)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingACallOpensTheChatLinkForItsNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity activity = openHistory();
        ListView list = activity.findViewById(R.id.LogsList);
        list.performItemClick(null, 2, 0);
        assertEquals("https://api.whatsapp.com/send?phone=15550102",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Answers the activity's pending permission request the way the phone does, refusing one. */
    private static void refuse(ShadowActivity activity) {
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertEquals(725, request.requestCode);
        activity.receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void refusedPermissionOffersRetryAndExit() {
        MainActivity activity = openHistory();
        refuse(shadowOf(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Denied", shadowOf(dialog).getTitle().toString());
        assertEquals("The app needs these permissions to work, Exit?", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        refuse(shadowOf(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getCallLogsFiltersByRecordType() {
        CallLogReader reader = new CallLogReader(RuntimeEnvironment.getApplication());
        assertEquals(List.of(2), types(reader.getCallLogs(609)));
        assertEquals(List.of(1), types(reader.getCallLogs(672)));
        assertEquals(List.of(3), types(reader.getCallLogs(874)));
        assertEquals(List.of(5, 3, 2, 1), types(reader.getCallLogs(814)));
        assertEquals(List.of(5, 3, 2, 1), types(reader.getCallLogs(0)));
    }

    private static List<Integer> types(List<CallRecord> calls) {
        List<Integer> types = new ArrayList<>();
        for (CallRecord call : calls) {
            types.add(call.getType());
        }
        return types;
    }

    @Test
    public void durationTextInMinutesUnderAnHourAndHoursFromAnHour() {
        CallRecord call = new CallRecord();
        call.setDuration(125);
        assertEquals("2 min 5 secs", call.getDurationText());
        call.setDuration(5400);
        assertEquals("1 hrs 30 min", call.getDurationText());
        call.setDuration(-1);
        assertEquals("", call.getDurationText());
    }
}
