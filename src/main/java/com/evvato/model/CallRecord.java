/*
 * Holds one call-log entry and turns it into display text. It formats the duration as minutes and
 * seconds, or as hours and minutes. It shows the number as a contact name found through the
 * contacts provider. The name lookup needs the Context from the one-argument constructor, which
 * the empty constructor leaves unset.
 */
package com.evvato.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.text.DecimalFormat;

public class CallRecord {

	private long date;
	private int type;
	private int duration;
	private String number;
	private Context context;

	/*
	 * Empty Constructor
	 */
	public CallRecord() { }	

	/*
	 * Constructor takes in App Context
	 */
	public CallRecord(Context context) {
		this.context = context;
	}
	
	/*
	 * Format a duration in seconds as minutes and seconds (under an hour) or as hours and minutes
	 */
	private String formatDuration(float duration){
	
		// Example: 125 gives 125/60 = 2.0833333, whole part "2", fraction "0.0833333", times 60
		// about 4.99999, which the "#" pattern rounds to "2 min 5 secs"; 0 gives "0 min 0 secs".
		if(duration >= 0 && duration < 3600){
			
			String quotientStr = String.valueOf(duration/60);
			String wholeStr = quotientStr.substring(0,quotientStr.lastIndexOf("."));
			String fractionStr = "0"+quotientStr.substring(quotientStr.lastIndexOf("."));
			float remainder = Float.parseFloat(fractionStr)*60;
			DecimalFormat formatter = new DecimalFormat("#");
			return Integer.parseInt(wholeStr) + " min " + formatter.format(remainder)+" secs"; 
			
		}else if(duration >= 3600){
			
			// Same split on hours: 5400 gives 1.5, so "1 hrs 30 min", with the fraction of an hour
			// turned into minutes.
			String quotientStr = String.valueOf(duration/3600);
			String wholeStr = quotientStr.substring(0,quotientStr.lastIndexOf("."));
			String fractionStr = "0"+quotientStr.substring(quotientStr.lastIndexOf("."));
			float remainder = Float.parseFloat(fractionStr)*60;
			DecimalFormat formatter = new DecimalFormat("#");
			return Integer.parseInt(wholeStr) + " hrs " + formatter.format(remainder)+" min"; 
			
		}
		
		return "";
	}
	
	/*
	 * Check contact list for a name associated with the number
	 */
	private String lookupContactName (final String number){
	    
		// Returns null when the query gives no cursor, the first match's display name when one
		// exists, and otherwise the number passed in.
		String name = null;
	    // The number is URI-encoded and appended to the phone-lookup filter URI, so the provider
	    // does the matching; only the display-name column is fetched.
	    Cursor cursor = context.getContentResolver().query(
	        Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
	        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
	        null, null, null
	    );
	    
	    if (cursor == null) {
	        return null;
	    }
	    if(cursor.moveToFirst()) {
	        name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	    }
	    if(!cursor.isClosed()) {
	        cursor.close();
	    }
	    if (name == null) {
	        return number;
	    }
	     
	    return name;
	}
	
	public String getNumber() {
		return number;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getType() {
		return type;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public long getDate() {
		return date;
	}
	public int getDuration() {
		return duration;
	}
	public String getDurationText(){
		return formatDuration(getDuration());
	}
	/**
	 * Runs a contacts query on every call; returns null without querying when no number is set.
	 */
	public String getContactName(){
		if(getNumber() != null)
			return lookupContactName(getNumber()); 
		return null;
	}
}
