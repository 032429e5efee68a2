/*
 * Offers a fixed single-choice list of two update targets and returns the checked label as the
 * "update" result extra. When nothing is checked it returns "NoUpdate". Nothing is pre-checked on
 * open.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class UpdateActivity extends Activity{
	
	public ListView listView;
	public ArrayAdapter<String> adapter;
	
	/**
	 * The labels shown are also the values returned, so the caller compares against these exact
	 * strings.
	 */
	public String[] update_type = {"RigFinder", "WellFinder"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateactivity);
		
		listView = (ListView) findViewById(R.id.android_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setTextFilterEnabled(true);
		
		ArrayList<String> stackList= new ArrayList<String>();

		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_checked, stackList);	
		
		for (int i = 0; i < update_type.length; i++){
			adapter.add(update_type[i]);		
		}
		listView.setAdapter(adapter);
		
	}
	
	public void onClick(View v){
		
		ListView lv = (ListView) findViewById(R.id.android_list);
		// Serves only as the result carrier for setResult; it does not start another activity.
		Intent intent = new Intent(UpdateActivity.this, UpdateActivity.class);
		// Sent unchanged when the user confirms without checking either entry.
		String type = "NoUpdate";

		for (int i = 0; i < lv.getCount(); i++){
			if(lv.isItemChecked(i)){
				type = update_type[i];					
			}
		}

	    intent.putExtra("name_activity", "UpdateActivity");
	    intent.putExtra("update", type);
	    setResult(RESULT_OK, intent);
	    finish();
		
	}
}
