/*
 * Shows the caller's row_id values in a filterable list. The click listener, which holds this
 * activity, writes the tapped row into position[0]. onClick answers that position, or -1 when
 * nothing was tapped, which RigFinderActivity2 ignores.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.listeners.SearchItemClickListener;

/**
 * Filterable list of rig values. The tapped value's row is answered in the "position" extra.
 */
public class ListSearchActivity extends Activity {
	public ListView listView;
	public String rigName;
	public int[] totalRigs;
	public String[] rowIds;
	/**
	 * A one-element array, so the listener can change the position through a shared reference; -1
	 * means no row yet.
	 */
	public int[] position = {-1};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsearchactivity);
		rowIds = getIntent().getStringArrayExtra("row_id");
		totalRigs = getIntent().getIntArrayExtra("total_rigs");
		// As in LstActivity, the count becomes the last index.
		totalRigs[0] = totalRigs[0] - 1;
		listView = (ListView) findViewById(R.id.android_list);
		listView.setTextFilterEnabled(true);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowIds));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	public void onClick(View v) {
		// The intent only carries extras back through setResult; its target class is never
		// started.
		Intent intent = new Intent(ListSearchActivity.this, ListSearchActivity.class);
		intent.putExtra("name_activity", "ListSearchActivity");
		intent.putExtra("position", position[0]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
