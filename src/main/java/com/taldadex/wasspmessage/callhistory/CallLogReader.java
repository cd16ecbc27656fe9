/*
 * Queries the system call log and turns each row into a CallRecord that carries the context, so
 * names can be looked up later. A numeric code picks which call type to keep. The cursor is read
 * front to back, and the list is reversed before it is returned.
 */
package com.taldadex.wasspmessage.callhistory;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.evvato.model.CallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallLogReader {

	private Context context;
	
	/*
	 * Constructor takes in app context
	 */
	public CallLogReader(Context context){
		this.context = context;
	}
	
	/*
	 * Get a list of Call Records based on record type
	 */
	public List<CallRecord> getCallLogs (int recordType) {

        String selection;
        
        // 609 keeps outgoing calls, 672 incoming and 874 missed; 814 and any other value apply no
        // filter, so every type is returned.
        switch(recordType){
        
        case 609:
        	selection = CallLog.Calls.TYPE + " = " + CallLog.Calls.OUTGOING_TYPE;
        	break;
        case 672:
        	selection = CallLog.Calls.TYPE + " = " + CallLog.Calls.INCOMING_TYPE;
        	break;
        case 814:
        	selection = null;
        	break;
        case 874:
        	selection = CallLog.Calls.TYPE + " = " + CallLog.Calls.MISSED_TYPE;
        	break;
        default:
        	selection = null;
        }
        
        List<CallRecord> calls = new ArrayList<CallRecord>();
        final Cursor cursor = this.context.getContentResolver().query(
        	android.provider.CallLog.Calls.CONTENT_URI, null, selection, null, null);
        
        // Column indices are looked up once before the loop and reused for each row.
        int colIndexNum = cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
		int colIndexType = cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
		int colIndexDate = cursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
		int colIndexDuration = cursor.getColumnIndex(android.provider.CallLog.Calls.DURATION);

		while(cursor.moveToNext()){
			
			CallRecord call = new CallRecord(this.context);
			call.setNumber(cursor.getString(colIndexNum));
			call.setType(cursor.getInt(colIndexType));
			call.setDuration(cursor.getInt(colIndexDuration));
			call.setDate(cursor.getLong(colIndexDate));
			
			calls.add(call);
		}
		
		// No sort order was passed to the query, so this returns the provider's default row order
		// reversed.
		Collections.reverse(calls);
		
		cursor.close();
		
		return calls;
    }
}
