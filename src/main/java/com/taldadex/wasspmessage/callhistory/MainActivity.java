/*
 * Shows the device call log in a list and opens a messaging link for a tapped entry. On Android M
 * and later it first checks the call-log and contacts permissions. If both are granted,
 * loadCallLogs runs at once. Otherwise it asks for them, and onRequestPermissionsResult runs
 * loadCallLogs once both come back granted. loadCallLogs lists every call type and closes the
 * progress dialog left open by WasspMessage.
 */
package com.taldadex.wasspmessage.callhistory;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.c;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvato.model.CallRecord;
import com.taldadex.wasspmessage.R;

import java.util.List;

public class MainActivity extends c{

	private ListView listView;
	private Runnable loadLogsTask;
	private String[] requiredPermissions = { Manifest.permission.READ_CALL_LOG,
											 Manifest.permission.READ_CONTACTS };
	
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissionsThenRun(String[] permissions, int requestCode, Runnable run){
	    
		boolean showRequestDialog = false;
		
	    // Only the first two entries are checked, so the array passed in needs at least two
	    // permissions; each result is compared against PERMISSION_GRANTED.
	    int aPermCheck = android.support.v4.a.a_2.a(MainActivity.this, permissions[0]);
	    int bPermCheck = android.support.v4.a.a_2.a(MainActivity.this, permissions[1]);
	    
		if (aPermCheck != PackageManager.PERMISSION_GRANTED)
	    	showRequestDialog = true;
	    if (bPermCheck != PackageManager.PERMISSION_GRANTED)
	    	showRequestDialog = true;
	    
	    if(!showRequestDialog){
	        run.run();
	    }else{
	        // The task is not run here; it runs later from onRequestPermissionsResult if the user
	        // grants both.
	        requestPermissions(permissions, requestCode);
	    }
	}
	
	public void loadCallLogs(){
		
		CallLogReader reader = new CallLogReader(MainActivity.this);
		
		// 814 applies no type filter in CallLogReader, so all calls are listed.
		List<CallRecord> callList = reader.getCallLogs(814);
		
		CallLogAdapter arrayAdapter = new CallLogAdapter(MainActivity.this,
				R.layout.calllog_item_layout, callList);
		
		listView.setAdapter(arrayAdapter);

		// progressDialog is static in WasspMessage and is created when its history button starts
		// this screen; it is dismissed once the adapter is set.
		WasspMessage.progressDialog.dismiss();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				CallRecord call = (CallRecord) parent.getAdapter().getItem(position);
				// Every non-digit is stripped, so "+1 (555) 010-0000" becomes "15550100000" in the
				// phone parameter.
				String url = "https://api.whatsapp.com/send?phone=" + call.getNumber().replaceAll("[^0-9]","");

				Intent intent = new Intent();
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);


			}

		});

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_main);

	    
		listView = findViewById(R.id.LogsList);
		
	    loadLogsTask = new Runnable() {
	       @Override
	       public void run() {
	           loadCallLogs();
	       }
	    };
		
		// Before M, permissions are granted at install time, so the logs load directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    	requestPermissionsThenRun(requiredPermissions, 725, loadLogsTask);
	    else
	    	loadLogsTask.run();
    }

	@TargetApi(Build.VERSION_CODES.M)
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { 
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
	    // 725 must match the request code passed to requestPermissionsThenRun. Results are matched
	    // by position, so the order must stay call log, then contacts. An interrupted request
	    // delivers empty arrays and is ignored.
	    if (requestCode == 725 && permissions.length > 1 && grantResults.length > 1 && permissions[0].equals(Manifest.permission.READ_CALL_LOG)
	    						&& permissions[1].equals(Manifest.permission.READ_CONTACTS)) {
	        if (grantResults[0] == PackageManager.PERMISSION_GRANTED
	        					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
	      
	            loadLogsTask.run();
	            
	         }else{ 
	        	
	        	// Shown when either permission is refused; Retry asks again through the same path,
	        	// and Exit App closes this screen.
	        	new AlertDialog.Builder(this)
	        		.b("The app needs these permissions to work, Exit?")
	        		.a("Permission Denied")
	        		.a(false)
	        		.a("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
					        requestPermissionsThenRun(requiredPermissions, 725, loadLogsTask);
						}
	        		})
	        		.b("Exit App", new DialogInterface.OnClickListener() {
	        			@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
	        				finish();
						}
	        		}).c();
	        } 
	    }
	}
}
