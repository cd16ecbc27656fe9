/*
 * Supplies the slider's pages, one per ContactInfo. instantiateItem inflates a page, loads its
 * banner through the shared RequestManager image loader and attaches a click handler. Tapping a
 * page either opens its web link at once or shows a dialog. Its website, messaging and email
 * buttons start the matching intent and then cancel the dialog. The page view itself is the key
 * returned to the pager, which isViewFromObject and the removal method rely on.
 */
package com.taldadex.wasspmessage.slider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.taldadex.wasspmessage.R;

import java.util.List;

public class ContactPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * The list reference passed in, not a copy; getCount follows its current size.
     */
    private List<ContactInfo> contacts;

    public ContactPagerAdapter(List<ContactInfo> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent; the view is attached to the container explicitly at the end of
        // this method.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.flipper_items, null);

        final ContactInfo contact = contacts.get(position);

        ImageView banner = view.findViewById(R.id.imageView);
        imageLoader = RequestManager.getInstance(context).getImageLoader();

        // Shows the launcher icon while loading and the alert icon if the download fails; loaded
        // bitmaps go through RequestManager's cache.
        imageLoader.get(contact.getBanner(), ImageLoader.getImageListener(banner, R.mipmap.ic_launcher,
                android.R.drawable.ic_dialog_alert));

        // Each page gets its own listener that captures that page's contact.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.alertdialog_custom_view, null);

                alert.b(view);

                Button Website = view.findViewById(R.id.dialog_positive_btn);
                Button whatsApp= view.findViewById(R.id.dialog_negative_btn);
                Button email = view.findViewById(R.id.dialog_neutral_btn);
                TextView textView = view.findViewById(R.id.dialog_titile);
                // Only the title colour is set in code; the rest of the dialog's look comes from
                // the layout.
                textView.setTextColor(Color.parseColor("#575859"));


                // Read when the page is tapped and made final so the button handlers can capture
                // them.
                final String web = contact.getWeb();
                final String mobile = contact.getMobile();
                final String emailAddress = contact.getEmail();

                // Built before the branch but shown only in the else branch; the direct-open path
                // never shows it.
                final AlertDialog dialog = alert.b();

                // A Play Store link with no other contact details opens directly
                if(web.contains("https://play.google.com/store/apps/details?id") && (emailAddress.equals("") && mobile.equals(""))){
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(web));
                    context.startActivity(intent);
                } else {

                    // An empty string hides the matching button, so only the available contact
                    // routes are offered.
                    if (web.equals("")) {
                        Website.setVisibility(View.GONE);
                    }

                    if (emailAddress.equals("")) {
                        email.setVisibility(View.GONE);
                    }

                    if (mobile.equals("")) {
                        whatsApp.setVisibility(View.GONE);
                    }

                    Website.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (web.equals("")) {
                                Toast.makeText(context, "No web address found", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(web));
                                context.startActivity(intent);

                            }
                            // Cancelled in both branches, so a tap always closes the dialog.
                            dialog.cancel();
                        }
                    });

                    whatsApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mobile.equals("")) {
                                Toast.makeText(context, "No Contact number found", Toast.LENGTH_SHORT).show();
                            } else {
                                // Non-digits are dropped, so "+44 20 7946 0000" becomes
                                // "442079460000".
                                String url = "https://api.whatsapp.com/send?phone=" + mobile.replaceAll("[^0-9]","");
                                Intent intent = new Intent();
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            }
                            dialog.cancel();
                        }
                    });

                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (emailAddress.equals("")) {
                                Toast.makeText(context, "No Email address found", Toast.LENGTH_SHORT).show();
                            } else {
                                // SENDTO with a mailto address limits the chooser to apps that
                                // handle email; the chooser is given no title.
                                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", emailAddress, null));
                                context.startActivity(Intent.createChooser(intent, null));
                            }
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                }
        }
    });


        // Added at child index 0; returning the same view makes it the key that isViewFromObject
        // compares by identity.
        container.addView(view, 0);
        return view;
        }


    // Removes the page's view from the pager
    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, hence the cast.
        container.removeView((View) object);
    }


    }
