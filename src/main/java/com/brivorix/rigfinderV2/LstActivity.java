/*
 * Shows a multiple-choice list built from values passed in by the calling screen, or, for the
 * OPERATOR title, from distinct operator values read from the rig database. Entries flagged 1 in
 * the incoming selected_rigs array are pre-checked. onCreate reads the intent extras and sets the
 * last index from the database row count. loadColumn and AddUnique add each first-seen value to
 * the adapter. onClick sends back the checked positions, while onClickClearList sends back an
 * empty selection; both finish with RESULT_OK.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.listeners.RigDatabase;

import java.util.ArrayList;

public class LstActivity extends Activity {
	/**
	 * Matched against the request code in onActivityResult.
	 */
	public int requestCode = 1;
	
	/**
	 * Per list position: 1 means checked, 0 means unchecked. onCreate replaces this array with the
	 * caller's extra.
	 */
	public int[] selected_rigs = new int [5000];
	public String[] row_id = new String [5000];
	/**
	 * Single-element array holding the last valid row index, not a count, so the loops use <=.
	 */
	public int[] total_rig = new int [1];
	public int[] clear_flag = new int[1];
	public String title;
	public long count;
	public ListView listView;
	public ArrayAdapter<String> adapter;
	public RigDatabase db_helper = new RigDatabase(this);
	/**
	 * Persists across loadColumn calls; its 1000 slots bound how many distinct values AddUnique
	 * can record.
	 */
	public String[] seen_array = new String[1000];
	public int seen_count = 0;
	
	public void loadColumn(RigDatabase dbhelper, String title, ArrayAdapter<String> adapter){
		
		dbhelper.open();
		Cursor cursor;
		
		// Chooses the query column from the title; any unrecognised title falls back to
		// FIELD_NAME.
		if (title.equals("FIELD_NAME")) {
			cursor = dbhelper.queryContacts("FIELD_NAME");
		}
		else if (title.equals("OPERATOR")) {
			cursor = dbhelper.queryContacts("OPERATOR");
		}
		else if (title.equals("STATUS")) {
			cursor = dbhelper.queryContacts("STATUS");
		}
		else if (title.equals("WELL_TYPE")) {
			cursor = dbhelper.queryContacts("WELL_TYPE");
		}
		else if (title.equals("COUNTY")) {
			cursor = dbhelper.queryContacts("COUNTY");
		}	
		else {
			cursor = dbhelper.queryContacts("FIELD_NAME");
		}
		
		// Reads a cursor column chosen by title: 13 for OPERATOR, 8 for STATUS, 6 for COUNTY.
		// Other titles read column 13 without de-duplication. With operator values A, B, A, the
		// adapter gets [A, B]; row_id[0]=A and row_id[1]=B, while row_id[2] is left untouched.
		for (int i=0; i <= total_rig[0]; i++){		
			cursor.moveToPosition(i);
			if (title.equals("OPERATOR")) {
			// AddUnique returns true for a repeat, so only a value's first occurrence is added.
			if (!AddUnique(cursor.getString(13))){
				row_id[i] = cursor.getString(13);			
				adapter.add(row_id[i]);
			}}
			else if (title.equals("STATUS")) {
				if (!AddUnique(cursor.getString(8))){
					row_id[i] = cursor.getString(8);		
					adapter.add(row_id[i]);
				}
				
			}
			else if (title.equals("COUNTY")) {
				if (!AddUnique(cursor.getString(6))){
					row_id[i] = cursor.getString(6);		
					adapter.add(row_id[i]);
				}
				
			}
			else {
				row_id[i] = cursor.getString(13);			
				adapter.add(row_id[i]);
			}
		}
		
		cursor.close();
		dbhelper.helper.close();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.listactivity);
		
		listView = (ListView) findViewById(R.id.android_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setTextFilterEnabled(true);
		ArrayList<String> stackList= new ArrayList<String>();	
		
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, stackList);		
		
		title = this.getIntent().getStringExtra("field_title");
		// These three extras replace the arrays created at field initialisation.
		total_rig = getIntent().getIntArrayExtra("total_rigs");
		row_id = getIntent().getStringArrayExtra("row_id");
		selected_rigs = getIntent().getIntArrayExtra("selected_rigs");
		clear_flag[0] = 0;
		
		db_helper.open();
		count = db_helper.getCount();
		db_helper.helper.close();
		
		// With 3 database rows, the last index is 2 and the loops cover positions 0..2; with 0
		// rows it is -1, and the loops do not run.
		total_rig[0] = (int) count - 1;		
		if (title.equals("OPERATOR")){
			loadColumn(db_helper, "OPERATOR", adapter);
		}
		else {
			for(int i=0; i <= total_rig[0]; i++){		
				adapter.add(row_id[i]);
			}
		}
		listView.setAdapter(adapter);
		
		for(int i = 0; i <= total_rig[0]; i++){
			if(selected_rigs[i] == 1){
				listView.setItemChecked(i, true);
			}
			else
			{
				listView.setItemChecked(i, false);
			}
		}		
	}
	
	public boolean AddUnique (String row){
		
		boolean already_seen = false;
		// Stops early by jumping i to the end on the first match. Empty slots are null and never
		// equal a non-null row.
		for(int i = 0; i < seen_array.length; i++){			
			if(row.equals(seen_array[i])){
				i = seen_array.length;
				already_seen = true;
			}				
		}
		// Only new values are stored, at the next free slot.
		if (!already_seen){
			seen_array[seen_count] = row;
			seen_count++;
		}
		return already_seen;
	}
	
	@Override
	public void onActivityResult(int request_code, int result_code, Intent data) {
        // Only logs the returned code_lvl; nothing else in the activity changes.
        if(request_code == requestCode){
                if(result_code == RESULT_OK){
                		String code_lvl = data.getStringExtra("code_lvl");
                        Log.d("Rigfinder", "code_lvl = " + code_lvl);
                }
        }       
	}
    
    public void onClick(View v){
    	
    	ListView lv = (ListView) findViewById(R.id.android_list);
    	Intent intent = new Intent(LstActivity.this, ListActivity.class);		
		String selected = "Selected items: \n";
		// Packs the checked positions from index 0. If positions 0 and 2 are checked, this gives
		// row_id [0, 2, 0, ...], total_rigs [2] and selected_rigs [1, 0, 1].
		int[] row_id = new int [50000];
		int[] total_rigs = new int [1];
		total_rigs[0] = 0;
		clear_flag[0] = 1;
		
		for (int i = 0; i < lv.getCount(); i++){
			if(lv.isItemChecked(i)){
				// Builds the checked labels, one per line, and sends them to the caller as the
				// intent's data URI.
				selected += lv.getItemAtPosition(i) + "\n";
				row_id[total_rigs[0]] = i;
				total_rigs[0] = total_rigs[0] + 1;
				selected_rigs[i] = 1;
			}
			else
			{
				selected_rigs[i] = 0;
			}
		}
		intent.putExtra("name_activity", "LstActivity");
		intent.setData(Uri.parse(selected));	
		intent.putExtra("row_id", row_id);
		intent.putExtra("total_rigs_sel", total_rigs);			
		intent.putExtra("selected_rigs", selected_rigs);

		// The intent only carries the result back to the caller; the class it names is not
		// started.
		setResult(RESULT_OK, intent);
		finish();
      	}
    
    
	public void onClickClearList(View v){
	    	
		ListView lv = (ListView) findViewById(R.id.android_list);
    	Intent intent = new Intent(LstActivity.this, ListActivity.class);		
		String selected = "Selected items: \n";
		int[] row_id = new int [50000];
		int[] total_rigs = new int [1];
		total_rigs[0] = 0;
		clear_flag[0] = 1;
		
		// Clears the flags for positions 0 through the last index, so the caller receives no
		// selection under the same extras keys that onClick uses.
		for (int i = 0; i <= total_rig[0]; i++){

			row_id[i] = 0;
			selected_rigs[i] = 0;
		
		}
		total_rigs[0] = 0;
		intent.putExtra("name_activity", "LstActivity");
		intent.setData(Uri.parse(selected));	
		intent.putExtra("row_id", row_id);
		intent.putExtra("total_rigs_sel", total_rigs);			
		intent.putExtra("selected_rigs", selected_rigs);

		setResult(RESULT_OK, intent);
		finish();
  	}
    	
	@Override
	public void onPause() {
		super.onPause();
	}

}
