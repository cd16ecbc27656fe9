/*
 * Binds a list of CallRecord objects to list rows. Each row shows the contact name or number, the
 * duration text, the call time and an icon picked from the call type. Rows are built in getView
 * from the layout id given to the constructor. getItem returns the CallRecord itself, so click
 * handlers can cast it back.
 */
package com.taldadex.wasspmessage.callhistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvato.model.CallRecord;
import com.taldadex.wasspmessage.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class CallLogAdapter extends ArrayAdapter {

	Context context;
	int layoutResId;
	/**
	 * getCount and getRecord index this list directly.
	 */
	List<CallRecord> records;
	
	public CallLogAdapter(Context context, int layoutResId, List records) {
		super(context, layoutResId, records);
		// Store the list of records
		this.records = records;
		// Store the context
        this.context = context;
        // Store the layout ID
        this.layoutResId = layoutResId;
	}

	public CallRecord getRecord(int position){
        return this.records.get(position);
    }
	
	@Override
	public Context getContext(){
		return context;
	}
	
	@Override
    public int getCount(){
        return this.records.size();
    }

    @Override
    public Object getItem(int position){
        return getRecord(position);
    }

    /**
     * Inflates a fresh row on every call instead of reusing the view passed in, which is why the
     * holder-pattern lint warning is suppressed; each bind also runs a contacts lookup through
     * getContactName.
     */
    @SuppressLint("ViewHolder") 
    @Override
    public View getView(int position, View view, ViewGroup parent){
    	
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	
    	//Inflate this data layout
    	view = inflater.inflate(layoutResId, parent, false);
    	
        TextView number = view.findViewById(R.id.phoneNum);
        TextView duration = view.findViewById(R.id.callDuration);
        TextView date = view.findViewById(R.id.callDate);
        ImageView typeImage = view.findViewById(R.id.callImage);
        
        CallRecord call = getRecord(position);
                
        Date dateInMillis = new Date(call.getDate()); 
        // FULL date with SHORT time in the default locale: weekday, day, month and year, then
        // hours and minutes.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT); 
        
        // And now to fill them with data
        number.setText(call.getContactName());
        duration.setText(call.getDurationText());
        date.setText(dateFormat.format(dateInMillis));
        
        //Check the record type whether a received/sent/missed call
        int imageResourceId = 0;
        // A type outside these three shows the cancelled icon.
        switch(call.getType()){
        case CallLog.Calls.INCOMING_TYPE:
        	imageResourceId = R.drawable.received;
        	break;
        case CallLog.Calls.OUTGOING_TYPE:
        	imageResourceId = R.drawable.sent;
        	break;
        case CallLog.Calls.MISSED_TYPE:
        	imageResourceId = R.drawable.missed;
        	break;
        default:
        	imageResourceId = R.drawable.cancelled;
        }
        
        // Set the image resource
        typeImage.setImageResource(imageResourceId);
        
        return view;
    }
    
    
}
