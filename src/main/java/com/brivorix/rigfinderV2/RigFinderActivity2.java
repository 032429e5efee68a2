/*
 * Drives the main map screen. onCreate signs in anonymously, wires the map listeners, listens for
 * download completion, checks the remote database version and starts the first gate.
 * onActivityResult routes answers by their name_activity extra: EULA leads to the notice, the
 * notice to the licence check, and a purchase request to billing. A gate not passed finishes the
 * app. Search answers become markers by reading RigDatabase rows in searchField's order.
 */
package com.brivorix.rigfinderV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.billing.util.Purchase;
import app.listeners.CancelFinishListener;
import app.listeners.ClickFinishListener;
import app.listeners.DatabaseUpdater;
import app.listeners.InfoWindowFactory;
import app.listeners.MapClickListener;
import app.listeners.MapLayoutListener;
import app.listeners.MarketLinkListener;
import app.listeners.RigDatabase;
import app.listeners.RigRecord;
import app.listeners.RigSearchListener;
import app.listeners.ShareOptionListener;
import app.listeners.SignInListener;
import app.listeners.WellSearchListener;

import c.c.a.a.i.b_2;
import c.c.c.b.Auth;
import c.c.c.b.User;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the map of North Dakota's rigs and wells, its options menu and dialogs. At
 * start it runs the gates EULA, notice and licence check in turn.
 */
public class RigFinderActivity2 extends Activity {
	static final String TAG = "Rigfinder";

	/**
	 * In onActivityResult, a refused answer is ignored only for REQUEST_OTHER. REQUEST_IAB offers
	 * the buy dialog, and any other refused code ends the app.
	 */
	static final int REQUEST_EULA = 1;
	static final int REQUEST_NOTICE = 2;
	static final int REQUEST_LVL = 3;
	static final int REQUEST_IAB = 4;
	static final int REQUEST_OTHER = 5;

	/**
	 * The search and share ids are consecutive because onOptionsItemSelected adds the menu item id
	 * to DIALOG_RIG_SEARCH.
	 */
	static final int DIALOG_BUY = 0;
	static final int DIALOG_RETRY = 1;
	static final int DIALOG_RIG_SEARCH = 2;
	static final int DIALOG_WELL_SEARCH = 3;
	static final int DIALOG_SHARE = 4;

	/**
	 * Each item's index is its menu id: 0 to 2 open dialogs, 3 the map type screen and 4 the
	 * update screen.
	 */
	static final String[] MENU = {"Search rigs", "Search wells", "Share", "Map type", "Update"};

	public static SharedPreferences databasePrefs;

	public Auth firebaseAuth;
	public User firebaseUser;
	public b_2 map;
	public RigRecord rigSelected = new RigRecord();
	public int cameraFit = 0;
	public boolean initialized = false;
	/**
	 * Passed to MapTypeActivity as the current type and replaced by its answer unless that answer
	 * is NoChange.
	 */
	public String mapType = "ROAD MAP";
	/**
	 * Set by openDropdownList and openFieldSelection. selectRig and markRows read rows in this
	 * field's order, so a row index only fits the field that produced the list.
	 */
	public String searchField;
	/**
	 * Sent to LstActivity padded to the list's length and replaced by its answer.
	 */
	public int[] selected_rigs = new int[0];
	public DatabaseUpdater updater;

	public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing id reads -1; only the download that DatabaseUpdater recorded triggers the
			// install, and other downloads are ignored.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == DatabaseUpdater.ndDownloadId) {
				installDatabase();
			}
		}
	};

	public static Auth getFirebaseAuth(RigFinderActivity2 activity) {
		return activity.firebaseAuth;
	}

	public static b_2 getMap(RigFinderActivity2 activity) {
		return activity.map;
	}

	/** Turns the progress on and starts the licence check. */
	public static void showLoading(RigFinderActivity2 activity) {
		activity.setProgressBarIndeterminateVisibility(true);
		// The licence answer comes back under REQUEST_LVL, where onActivityResult also turns the
		// progress off.
		activity.startActivityForResult(new Intent(activity, LVLActivity.class), REQUEST_LVL);
	}

	public static void emailRig(RigFinderActivity2 activity, String type, RigRecord rig) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "RigFinder: " + rig.rig);
		intent.putExtra(Intent.EXTRA_TEXT, details(rig));
		activity.startActivity(intent);
	}

	public static void sendText(RigFinderActivity2 activity, String type) {
		// smsto: with no number opens a message for the user to address; the body holds the
		// selected rig's details.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", details(activity.rigSelected));
		activity.startActivity(intent);
	}

	public static void addToCalendar(RigFinderActivity2 activity, String type) {
		RigRecord rig = activity.rigSelected;
		Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
		intent.putExtra(CalendarContract.Events.TITLE, "Rig " + rig.rig + " - " + rig.wellName);
		intent.putExtra(CalendarContract.Events.EVENT_LOCATION, rig.legalLocation + ", " + rig.county + " County");
		intent.putExtra(CalendarContract.Events.DESCRIPTION, details(rig));
		activity.startActivity(intent);
	}

	static String details(RigRecord rig) {
		return "Rig: " + rig.rig + "\nRig operator: " + rig.rigOperator + "\nWell: " + rig.wellName
				+ "\nWell operator: " + rig.wellOperator + "\nAPI: " + rig.api + "\nCounty: " + rig.county
				+ "\nLocation: " + rig.legalLocation + "\nLat/Long: " + rig.latitude + ", " + rig.longitude
				+ "\nStatus: " + rig.rigStatus + "\nStart: " + rig.startDate + "\nEnd: " + rig.endDate;
	}

	/** The values of the field's column, rows in the order the field sorts them. */
	static String[] columnValues(RigFinderActivity2 activity, String field) {
		// Picks the cursor column: 1 for API, 5 for WELLNAME, 13 for OPERATOR. The == tests
		// compare string references, and anything unmatched falls to column 2.
		int column = field == "API" ? 1 : field == "WELLNAME" ? 5 : field == "OPERATOR" ? 13 : 2;
		RigDatabase db = new RigDatabase(activity).open();
		Cursor cursor = db.queryContacts(field);
		String[] values = new String[cursor.getCount()];
		// moveToPosition returns false past the last row, which ends the loop, so the array length
		// equals the cursor count.
		for (int i = 0; cursor.moveToPosition(i); i++) {
			values[i] = cursor.getString(column);
		}
		cursor.close();
		db.helper.close();
		return values;
	}

	public static void openDropdownList(RigFinderActivity2 activity, String sort) {
		activity.searchField = sort;
		String[] values = columnValues(activity, sort);
		Intent intent = new Intent(activity, ListSearchActivity.class);
		intent.putExtra("row_id", values);
		// The count travels as a one-element array; ListSearchActivity turns it into the last
		// index.
		intent.putExtra("total_rigs", new int[]{values.length});
		activity.startActivityForResult(intent, REQUEST_OTHER);
	}

	public static void openFieldSelection(RigFinderActivity2 activity, String field) {
		activity.searchField = field;
		String[] values = columnValues(activity, field);
		Intent intent = new Intent(activity, LstActivity.class);
		intent.putExtra("field_title", field);
		intent.putExtra("total_rigs", new int[]{values.length});
		intent.putExtra("row_id", values);
		// copyOf pads with zeros and never cuts. Three earlier selections and 10 values give 10
		// entries, the last 7 zero; 12 selections and 10 values keep all 12.
		intent.putExtra("selected_rigs", Arrays.copyOf(activity.selected_rigs, Math.max(values.length, activity.selected_rigs.length)));
		activity.startActivityForResult(intent, REQUEST_OTHER);
	}

	public void logError(String message) {
		Log.e(TAG, "**** Rigfinder Error: " + message);
	}

	/** Checks a purchase as InAppBillingActivity.isValidPurchase does, against its stored payload. */
	public boolean allowAccess(Purchase p) {
		// With no stored payload, the default "failed" is compared instead.
		String payload = getSharedPreferences("iab_payload_rig", MODE_PRIVATE).getString("PAYLOAD", "failed");
		// Both the payload match and purchaseState 0 are required.
		return p.developerPayload.equals(payload) && p.purchaseState == 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		databasePrefs = getSharedPreferences("database_version", MODE_PRIVATE);

		firebaseAuth = new Auth();
		firebaseAuth.signInAnonymously().a(new SignInListener(this));

		map = new b_2();
		map.clickListener = new MapClickListener(this);
		map.infoWindowAdapter = new InfoWindowFactory(this);
		View mapView = findViewById(R.id.map);
		mapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this, mapView));

		// Registered before the version check runs and unregistered in onDestroy;
		// RECEIVER_EXPORTED lets the download manager's broadcast reach it.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), RECEIVER_EXPORTED);
		updater = new DatabaseUpdater(this);
		updater.checkRemoteVersion(this, "ND");

		// The EULA is the first gate; its answer starts the rest of the chain in onActivityResult.
		startActivityForResult(new Intent(this, EulaActivity.class), REQUEST_EULA);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/** Unpacks the downloaded archive, puts its MyDB in place and stores its version. */
	public void installDatabase() {
		String folder = getExternalFilesDir(null).getPath() + "/";
		if (!updater.unzipFile(folder, "Rigs_ND.zip")) {
			logError("Unable to unpack Rigs_ND.zip");
			return;
		}
		try {
			// Copies the unpacked MyDB over the app's database file of the same name.
			updater.copyStream(new FileInputStream(folder + "MyDB"), new FileOutputStream(getDatabasePath("MyDB")));
		} catch (IOException e) {
			logError("Unable to install the database: " + e);
			return;
		}
		// Stored only after both steps succeed, so a failed install keeps the old version number;
		// the remote version is cast to int.
		databasePrefs.edit().putInt("DATABASE_VERSION_CURRENT", (int) DatabaseUpdater.ndRemoteVersion).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU.length; i++) {
			menu.add(Menu.NONE, i, i, MENU[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Ids 0 to 2 map onto dialogs 2 to 4; Share, id 2, opens DIALOG_SHARE.
		if (id <= 2) {
			showDialog(DIALOG_RIG_SEARCH + id);
		} else if (id == 3) {
			startActivityForResult(new Intent(this, MapTypeActivity.class).putExtra("maptype", mapType), REQUEST_OTHER);
		} else {
			startActivityForResult(new Intent(this, UpdateActivity.class), REQUEST_OTHER);
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (id == DIALOG_RIG_SEARCH) {
			return builder.setTitle("Search rigs by").setItems(new String[]{"Rig", "API"}, new RigSearchListener(this)).create();
		} else if (id == DIALOG_WELL_SEARCH) {
			return builder.setTitle("Search wells by")
					.setItems(new String[]{"Rig", "API", "Well name", "Operator"}, new WellSearchListener(this)).create();
		} else if (id == DIALOG_SHARE) {
			return builder.setTitle("Share rig").setItems(new String[]{"Email", "SMS", "Calendar"}, new ShareOptionListener(this)).create();
		}
		// Any other id, 0 included, builds the buy dialog; only DIALOG_RETRY gets the retry
		// wording.
		boolean retry = id == DIALOG_RETRY;
		return builder.setTitle(retry ? "Subscription not verified" : "Subscription needed")
				.setMessage(retry ? "The subscription could not be verified. Check the licence again?"
						: "RigFinder needs a subscription. Buy one in the store?")
				.setPositiveButton(retry ? "Retry" : "Buy", new MarketLinkListener(this, retry))
				.setNegativeButton("Quit", new ClickFinishListener(this))
				.setOnCancelListener(new CancelFinishListener(this))
				.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing intent counts as a refusal too.
		if (resultCode != RESULT_OK || data == null) {
			// A gate that was not passed closes the app; a cancelled purchase offers the store.
			if (requestCode == REQUEST_IAB) {
				showDialog(DIALOG_BUY);
			} else if (requestCode != REQUEST_OTHER) {
				finish();
			}
			return;
		}
		// Answers are routed by the name they carry, not by the request code.
		String name = data.getStringExtra("name_activity");
		if ("EulaActivity".equals(name)) {
			startActivityForResult(new Intent(this, Checkbox.class), REQUEST_NOTICE);
		} else if ("Checkbox".equals(name)) {
			showLoading(this);
		} else if ("LVLActivity".equals(name)) {
			setProgressBarIndeterminateVisibility(false);
			String code = data.getStringExtra("code_lvl");
			// LVL_ALLOW needs no branch: the gate is passed and the map stays.
			if ("LVL_REJECT".equals(code)) {
				finish();
			} else if ("LVL_ATTEMPT_PURCHASE".equals(code)) {
				startActivityForResult(new Intent(this, InAppBillingActivity.class)
						.putExtra("BASE64_PUBLIC_KEY", getString(R.string.base64_public_key)), REQUEST_IAB);
			}
		} else if ("InAppBillingActivity".equals(name)) {
			String code = data.getStringExtra("code_iab");
			// Failed verification offers the retry dialog, a previous purchase passes, and any
			// other code offers the buy dialog.
			if ("IAB_FAILED_VERIFICATION".equals(code)) {
				showDialog(DIALOG_RETRY);
			} else if (!"IAB_PREVIOUSLY_PURCHASED".equals(code)) {
				showDialog(DIALOG_BUY);
			}
		} else if ("MapTypeActivity".equals(name)) {
			String type = data.getStringExtra("maptype");
			if (!type.equals("NoChange")) {
				mapType = type;
				map.mapType = type.equals("SATELLITE") ? b_2.MAP_TYPE_SATELLITE : b_2.MAP_TYPE_NORMAL;
			}
		} else if ("UpdateActivity".equals(name)) {
			String type = data.getStringExtra("update");
			if (type.equals("RigFinder") || type.equals("WellFinder")) {
				updater.showUpdatePrompt(this);
			}
		} else if ("ListSearchActivity".equals(name)) {
			int position = data.getIntExtra("position", -1);
			// -1 means nothing was tapped in the list, so nothing is selected.
			if (position >= 0) {
				selectRig(position);
			}
		} else if ("LstActivity".equals(name)) {
			// The checked labels come back as the result intent's data string.
			selected_rigs = data.getIntArrayExtra("selected_rigs");
			markRows(data.getDataString());
		}
	}

	/** Takes the row of the search's order as rigSelected, moves the camera to it and marks it. */
	public void selectRig(int position) {
		// getRecord reads the row at this position in searchField's order, the same order the list
		// showed.
		RigDatabase db = new RigDatabase(this).open();
		rigSelected = db.getRecord(position, searchField);
		db.helper.close();
		cameraFit = 1;
		map.a(a.b.j.a.C.a(mark(rigSelected), 12.0F));
	}

	/** Puts a marker on the rig's position and answers that position. */
	public LatLng mark(RigRecord rig) {
		// A latitude or longitude that is not a number throws NumberFormatException.
		LatLng position = new LatLng(Double.parseDouble(rig.latitude), Double.parseDouble(rig.longitude));
		map.addMarker(position, rig.rig);
		return position;
	}

	/** Marks every row whose value in the search's column is among the labels, one a line. */
	public void markRows(String labels) {
		// Clears earlier markers first, so only this answer's rows stay marked.
		map.clear();
		// For example, "A\nB" marks every row whose value is A or B, so repeated values give one
		// marker per row.
		List<String> checked = Arrays.asList(labels.split("\n"));
		// Reads the values again in the same order, so index i here is the row that getRecord(i,
		// searchField) returns.
		String[] values = columnValues(this, searchField);
		RigDatabase db = new RigDatabase(this).open();
		for (int i = 0; i < values.length; i++) {
			if (checked.contains(values[i])) {
				mark(db.getRecord(i, searchField));
			}
		}
		db.helper.close();
	}
}
