package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the country code picker widget: a field where the user enters the country code.
 */
public class CountryCodePicker extends EditText {

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The code the user entered, such as "+44". */
    public String getSelectedCountryCode() {
        return getText().toString();
    }
}
