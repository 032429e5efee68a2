/*
 * Lets the user pick a map type from a fixed two-entry single-choice list. The entry equal to the
 * incoming "maptype" extra is pre-checked, and the chosen label is returned as the "maptype"
 * result extra, or "NoChange" when nothing is checked.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class MapTypeActivity extends Activity {	

	public ListView listView;
	public ArrayAdapter<String> adapter;	
	public String mapType;
	/**
	 * These labels are both shown and returned, so the caller receives exactly one of these
	 * strings or "NoChange".
	 */
	public String[] MapTypes = {"ROAD MAP", "SATELLITE"};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maptypeactivity);
		
		listView = (ListView) findViewById(R.id.android_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setTextFilterEnabled(true);
		mapType = this.getIntent().getStringExtra("maptype");
		
		ArrayList<String> stackList= new ArrayList<String>();

		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_checked, stackList);	
		
		for (int i = 0; i < MapTypes.length; i++){
			adapter.add(MapTypes[i]);		
		}
		listView.setAdapter(adapter);
		for (int i = 0; i < MapTypes.length; i++){
			// The match is exact and case-sensitive; a null or unknown extra leaves every entry
			// unchecked.
			if (MapTypes[i].equals(mapType)){
				listView.setItemChecked(i, true);
			}
			else
			{
				listView.setItemChecked(i, false);
			}
		}	
		
	}
	
	public void onClick(View v){
		
		ListView lv = (ListView) findViewById(R.id.android_list);
		// Used only to carry result extras through setResult; the named activity is not launched.
		Intent intent = new Intent(MapTypeActivity.this, MapTypeActivity.class);
		String type = "NoChange";
		// Single-choice mode allows at most one checked entry; if none is checked, type keeps its
		// "NoChange" default.
		for (int i = 0; i < lv.getCount(); i++){
			if(lv.isItemChecked(i)){
				type = MapTypes[i];					
			}
		}

	    intent.putExtra("name_activity", "MapTypeActivity");
	    intent.putExtra("maptype", type);
	    setResult(RESULT_OK, intent);
	    finish();
      	}

}
