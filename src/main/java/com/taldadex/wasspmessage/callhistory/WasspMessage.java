/*
 * Main screen: it sends a typed message to a typed number through a messaging web link, opens the
 * call history screen and shows a slider of contact cards fetched as JSON. onCreate binds the
 * views, wires both buttons to onClick and starts loadContacts. The response fills the contacts
 * list, sets a ContactPagerAdapter on the pager, builds one dot per page and starts a Timer that
 * advances the pager. Timer ticks run on a background thread and hand each page change to a
 * Handler.
 */
package com.taldadex.wasspmessage.callhistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.c;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.taldadex.wasspmessage.R;
import com.taldadex.wasspmessage.slider.ContactInfo;
import com.taldadex.wasspmessage.slider.ContactPagerAdapter;
import com.taldadex.wasspmessage.slider.RequestManager;
import com.rilixtech.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WasspMessage extends c implements View.OnClickListener {

    EditText messageText;
    ViewPager viewPager;
    LinearLayout sliderDots;
    RequestQueue requestQueue;
    List<ContactInfo> contacts;
    ContactPagerAdapter pagerAdapter;
    /**
     * Remote JSON read by loadContacts; it must hold an array "wassplist" whose objects each carry
     * banner, name, mobile, web and email strings.
     */
    String contactsUrl = "https://www.jasonbase.com/things/4KDV.json";
    CountryCodePicker countryPicker;
    public Button sendButton;
    public EditText mobileNumber;
    public Button historyButton;
    /**
     * Static so that MainActivity can dismiss the dialog the history button creates here.
     */
    public static ProgressDialog progressDialog;
    private int dotCount, pageCount;
    private ImageView[] dotViews;

    Timer slideTimer;

    /**
     * Next index the slider intends to show; reaching pageCount triggers the wrap back to page 0.
     */
    int currentPage = 0;
    /**
     * Timer delay before the first slide and the interval between slides, both in milliseconds.
     */
    final long initialDelay = 500;
    final long period = 6000;
    

    private void initExtras() {
    }

    private void bindViews() {
        countryPicker = findViewById(R.id.ccp);
        countryPicker.setClickable(true);
        this.sendButton = findViewById(R.id.sendButton);
        this.mobileNumber = findViewById(R.id.mobileNumber);
        this.historyButton = findViewById(R.id.historyButton);
        this.messageText = findViewById(R.id.etMessage);

        contacts = new ArrayList<>();
        viewPager = findViewById(R.id.viewPager);
    }


    public void loadContacts(){
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, contactsUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray WasspJsonArray = response.getJSONArray("wassplist");
                    // getString throws when a key is missing; the catch below stops parsing at
                    // that entry, but contacts added before it stay and the slider is still built
                    // from them.
                    for (int i = 0; i < WasspJsonArray.length(); i++) {
                        JSONObject jsonObject = WasspJsonArray.getJSONObject(i);
                        ContactInfo contact = new ContactInfo();
                        contact.setBanner(jsonObject.getString("banner"));
                        contact.setName(jsonObject.getString("name"));
                        contact.setMobile(jsonObject.getString("mobile"));
                        contact.setWeb(jsonObject.getString("web"));
                        contact.setEmail(jsonObject.getString("email"));
                        contacts.add(contact);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                pagerAdapter = new ContactPagerAdapter(contacts, WasspMessage.this);
                viewPager.setAdapter(pagerAdapter);

                // Volley delivers this callback on the main thread, so the Handler is bound there
                // and Update runs on it rather than on the Timer's own thread.
                final Handler handler = new Handler();
                pageCount = pagerAdapter.getCount();
                // Advances the slider one page, wrapping back to the first page after the last
                final Runnable Update = new Runnable() {
                    public void run()
                    {
                        // With three pages the ticks show pages 1 and 2; by then currentPage has
                        // reached 3, so the next tick returns to 0, then 1 again.
                        if(currentPage == pageCount)
                        {
                            currentPage = 0;
                            viewPager.setCurrentItem(currentPage);
                        }
                        else
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        currentPage = viewPager.getCurrentItem() + 1;
                    }
                };
                slideTimer = new Timer();
                slideTimer.schedule(new TimerTask()
                {
                    public void run ()
                    {
                        handler.post(Update);
                    }
                }, initialDelay, period);


                    // One dot per page, all drawn inactive with small vertical margins, then the
                    // first made active to match page 0.
                    dotCount = pagerAdapter.getCount();
                    dotViews = new ImageView[dotCount];

                    for(int i = 0; i < dotCount; i++){

                        dotViews[i] = new ImageView(WasspMessage.this);
                        dotViews[i].setImageDrawable(android.support.v4.a.a_2.a(getApplicationContext(), R.drawable.nonactive_dots));

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        params.setMargins(1, 5, 1, 5);
                        params.gravity = Gravity.CENTER_HORIZONTAL;

                        sliderDots.addView(dotViews[i], params);
                    }
                    // Guards the empty case, where there is no dot to highlight.
                    if (dotCount > 0) {
                        dotViews[0].setImageDrawable(android.support.v4.a.a_2.a(getApplicationContext(), R.drawable.active_dot));
                    }

            }
        }, new Response.ErrorListener() {
            // Failures are ignored: the pager gets no adapter and no dots are added.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Uses the shared RequestManager queue, the same singleton queue stored in requestQueue.
        RequestManager.getInstance(this).addToRequestQueue(request);

    }

    @Override
    public void onClick(View v) {

        bindViews();

        switch (v.getId()){

            case R.id.sendButton:

                String mobile = mobileNumber.getText().toString();
                // Only the digits of the selected code are kept; the typed number is used as
                // entered and the message is URI-encoded, so "hi there" is sent as "hi%20there".
                String countrycode = countryPicker.getSelectedCountryCode().replaceAll("[^0-9]","");

                String text = messageText.getText().toString();

                String url = "https://api.whatsapp.com/send?phone=" + countrycode + mobile + "&text=" + Uri.encode(text);
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

            case R.id.historyButton:

                // The dialog is shown on this screen after the launch call; MainActivity dismisses
                // it when its list is filled.
                startActivity(new Intent(this,MainActivity.class));
                progressDialog = new ProgressDialog(this);
                progressDialog.setMax(100);
                progressDialog.setMessage("Please Wait Call history Loading....");
                progressDialog.show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wassp_message);

        bindViews();
        initExtras();

        MainActivity.class.getClassLoader();

        sendButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        requestQueue = RequestManager.getInstance(this).getRequestQueue();
        // Must be found before loadContacts, whose response adds the dots to this layout.
        sliderDots = findViewById(R.id.SliderDots);

        loadContacts();

        // The one-int callback resets every dot to inactive and marks the dot at the new position
        // active, using dotViews built in the response handler.
        viewPager.a(new ViewPager.f() {
            @Override
            public void a(int position) {
                for (int i = 0; i< dotCount; i++){
                    dotViews[i].setImageDrawable(android.support.v4.a.a_2.a(getApplicationContext(), R.drawable.nonactive_dots));
                }
                dotViews[position].setImageDrawable(android.support.v4.a.a_2.a(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int state) {
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider's timer thread would go on posting to this closed screen.
        if (slideTimer != null)
            slideTimer.cancel();
    }

}
