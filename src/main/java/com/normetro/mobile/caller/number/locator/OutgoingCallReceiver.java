/*
 * On an outgoing-call broadcast, onReceive reads the dialed number and fills the operator and
 * state fields through lookupOperator, which uses database rows for most numbers and a fixed
 * prefix table for Pakistani ones. It then looks up the contact id, name and last call time, and
 * builds a draggable overlay popup from R.layout.call_popup, added through WindowManager. The
 * popup and WindowManager sit in static fields, so the close button, CallStateListener and later
 * broadcasts all act on the same window. popupLayout is null whenever no popup is attached. The
 * listener, registered once, removes the popup when the phone goes idle, and onTouch moves it by
 * rewriting its layout x and y.
 */
package com.normetro.mobile.caller.number.locator;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class OutgoingCallReceiver extends BroadcastReceiver implements
		View.OnTouchListener {

	/**
	 * Static so the close button, CallStateListener and onTouch reach the same WindowManager that
	 * added the popup, whichever receiver object runs them.
	 */
	public static WindowManager windowManager;
	/**
	 * The one attached popup, shared by every receiver object; null means none is showing, and
	 * onReceive builds a popup only when it is null, so a broadcast arriving while one is up adds
	 * nothing.
	 */
	static RelativeLayout popupLayout = null;

	/**
	 * Per-broadcast results: numberPrefix, operatorName and stateName come from lookupOperator,
	 * contactId and contactName from the contact queries, and lastCallText from the call log; any
	 * left null shows a fallback text in the popup.
	 */
	String phoneNumber, lastCallText, numberPrefix, operatorName, stateName,
			contactName, contactId;
	Uri callLogUri;
	SharedPreferences defaultPrefs, prefs;
	public Context context;
	LayoutInflater inflater;
	Bitmap contactPhoto;
	BufferedInputStream photoStream;
	List<NumberInfo> operators;
	NumberDatabase numberDatabase;
	TextView numberView;
	/**
	 * Static so the telephony listener is created and registered only once rather than on every
	 * broadcast.
	 */
	static CallStateListener callStateListener;
	Intent intent;
	/**
	 * iconRes stays 0 unless lookupOperator finds an icon, and 0 makes the popup show
	 * R.drawable.icon instead.
	 */
	int screenWidth, iconRes;
	/**
	 * Drag state for onTouch: the raw pointer position and layout offset captured at ACTION_DOWN,
	 * and the offset computed on each ACTION_MOVE.
	 */
	int downX, downY, startLayoutX, startLayoutY, newLayoutX, newLayoutY;
	Boolean isEnabled = true, isActive = false;
	public boolean incomingEnabled, outgoingEnabled;
	boolean accepted;
	/**
	 * Indexed by the fixed Pakistani prefix table in lookupOperator: prefixes 30, 31, 32, 33 and
	 * 34 pick indexes 1, 5, 4, 3 and 2, and 35 picks index 0.
	 */
	Integer[] pakistanIcons = { R.drawable.invalid, R.drawable.moblink,
			R.drawable.telenor, R.drawable.ufone,
			R.drawable.warid, R.drawable.zong };
	/**
	 * Set to true by lookupOperator when it sees a Pakistani country code; the lookup then skips
	 * the database and uses the prefix table instead.
	 */
	Boolean isPakistan = false;
	/**
	 * 25 drawables indexed by NumberInfo.getIconValue(), so valid values are 0 to 24; any other
	 * value throws inside lookupOperator after the operator and state names are already set,
	 * leaving iconRes unchanged.
	 */
	Integer[] indiaIcons = { R.drawable.invalid, R.drawable.aircel,
			R.drawable.airtel, R.drawable.bsnlcdma, R.drawable.bsnlgsm,
			R.drawable.datacom, R.drawable.mtnldolphin,
			R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile,
			R.drawable.mtsindia, R.drawable.pingcdma,
			R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm,
			R.drawable.spicecommunications, R.drawable.stel,
			R.drawable.ttewntyfour, R.drawable.tatadocomo,
			R.drawable.tataindicom, R.drawable.uninor,
			R.drawable.virginmobilecdma, R.drawable.virginmobilegsm,
			R.drawable.vodafone, R.drawable.videoconmobile,
			R.drawable.reliancejio };
	/**
	 * Parsed from the "pos" preference: 1 centres the popup, 2 puts it at the bottom, and any
	 * other value puts it at the top.
	 */
	int gravityMode = 0;
	RelativeLayout rootLayout;

	@Override
	public void onReceive(Context receivedContext, Intent receivedIntent) {
		try {
			intent = null;
			intent = receivedIntent;
			inflater = (LayoutInflater) receivedContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			context = receivedContext;
			defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			// No extras means no number, so the broadcast is ignored before any popup or listener
			// work.
			if (intent.getExtras() == null)
				return;
			try{
				// If "pos" does not parse, the two flags below are not read and keep their earlier
				// values; on a new object outgoingEnabled is then false, so no popup is added.
				gravityMode = Integer.parseInt(defaultPrefs.getString("pos", "0"));
				incomingEnabled = defaultPrefs.getBoolean("inChecked", true);
				outgoingEnabled = defaultPrefs.getBoolean("outChecked", true);
			}catch(Exception e){
				;
			}
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			// Trimmed so leading or trailing spaces neither shift the fixed substring offsets in
			// lookupOperator nor trip the space test below.
			phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
					.trim();
			try {
				// Numbers holding *, # or an inner space get no operator lookup, and the same test
				// later keeps the popup from being added for them.
				if (phoneNumber.contains("*") || phoneNumber.contains("#") || phoneNumber.contains(" "))
					;
				else
					lookupOperator(phoneNumber);
			} catch (Exception e) {
			}

			callLogUri = Uri.parse("content://call_log/calls");
			// findContactName runs the same query and writes contactId again, so the id used for
			// the photo is the one from that second query.
			contactId = findContactId(phoneNumber);
			contactName = findContactName(phoneNumber);
			// The raw dialed string is the selection argument, so only call log rows stored in
			// exactly that format match.
			lastCallText = getLastCallAgo(new String[] { phoneNumber });

		} catch (Exception e) {
			;
		}
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// One popup at a time, and only when outgoing popups are enabled by the "outChecked"
		// preference.
		if (popupLayout == null && outgoingEnabled) {
			// Full-width overlay of wrapped height. NOT_FOCUSABLE leaves key input with the window
			// behind, and WATCH_OUTSIDE_TOUCH reports outside touches as ACTION_OUTSIDE, which
			// onTouch does not consume. LAYOUT_NO_LIMITS lets a drag push the popup past the
			// screen edge.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			if(gravityMode==1){
				params.gravity = Gravity.CENTER;
			}else if(gravityMode==2){
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			}else{
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			popupLayout = (RelativeLayout) inflater.inflate(R.layout.call_popup,null);
			// The receiver itself handles touches on the whole popup, which is how onTouch drags
			// it.
			popupLayout.setOnTouchListener(this);
			// Keeps the display awake for as long as the popup is attached.
			popupLayout.setKeepScreenOn(true);

			numberView = (TextView) popupLayout.findViewById(R.id.number);
			numberView.setText(phoneNumber);
			Button button = (Button) popupLayout.findViewById(R.id.button);
			ImageView logoImage = (ImageView) popupLayout.findViewById(R.id.logoimage);
			ImageView secondaryImage = (ImageView) popupLayout.findViewById(R.id.imgv2);

			TextView callerNameTxtView = (TextView) popupLayout
					.findViewById(R.id.username);
			TextView timingStrTxtView = (TextView) popupLayout.findViewById(R.id.timestamp);
			TextView operatorTxtView = (TextView) popupLayout.findViewById(R.id.network);
			TextView stateTxtView = (TextView) popupLayout.findViewById(R.id.state);
			rootLayout = (RelativeLayout) popupLayout.findViewById(R.id.root);

			try {
				if (contactName == null) {
					callerNameTxtView.setText("Unknown Number");
				} else {
					callerNameTxtView.setText(contactName);
				}
			} catch (Exception e) {
			}
			// lastCallText is null when the call log has no matching row or the query fails.
			if (lastCallText == null) {
				timingStrTxtView.setText("New Outgoing Call");
			} else {
				timingStrTxtView.setText("Last Call " + lastCallText);
			}

			// A null contactId makes Long.parseLong throw, so numbers with no contact keep the
			// layout's default image.
			try {
				// Using Content Resolver to get the image file for the
				// image view to display
				Uri person = ContentUris
						.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI,
								Long.parseLong(contactId));

				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(
								context.getContentResolver(), person);
				if (input != null) {
					try {
						photoStream = new BufferedInputStream(input);
						contactPhoto = BitmapFactory
								.decodeStream(photoStream);
						logoImage.setImageBitmap(contactPhoto);
					} catch (Exception ab) {
					}
				}

				input.close();
			} catch (Exception nulle) {
				nulle.printStackTrace();
			}

			try {
				if (operatorName == null) {
					operatorTxtView.setText("Operator not found");
				} else {
					operatorTxtView.setText(operatorName);

				}
			} catch (Exception ne) {
			}
			try {
				if (stateName == null) {
					stateTxtView.setText("State not found");
				} else {
					stateTxtView.setText(stateName);
				}
			} catch (Exception ne) {
			}
			try {
				// 0 means lookupOperator set no icon, either because it did not run or because it
				// found nothing.
				if (iconRes == 0) {
					secondaryImage.setImageResource(R.drawable.icon);
				} else {
					secondaryImage.setImageResource(iconRes);
				}
			} catch (Exception nme) {
			}

			// Closing also clears the static field, without which onReceive would never build
			// another popup.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						windowManager.removeViewImmediate(popupLayout);
						popupLayout = null;
					} catch (Exception re) {
					}
				}
			});
			// A popup that is not added is dropped at once, so that the next call can show one.
			if(phoneNumber.contains("*") || phoneNumber.contains("#") || phoneNumber.contains(" "))
				popupLayout = null;
			else{
				// On Android M and later the popup is added only when "isAccepted" is true, which
				// it is by default; on older versions it is always added.
				prefs =PreferenceManager.getDefaultSharedPreferences(context);
				accepted = prefs.getBoolean("isAccepted", true);
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if (currentapiVersion >= android.os.Build.VERSION_CODES.M){
					if(accepted){
						windowManager.addView(popupLayout,params);
					} else
						popupLayout = null;
				}else{
					windowManager.addView(popupLayout,params);
				}

			}
		}
		// Registered with the TelephonyManager of the first receiving context; the static
		// reference keeps later broadcasts from adding duplicate listeners.
		if (callStateListener == null) {
			callStateListener = new CallStateListener();
			TelephonyManager telephoneManager = (TelephonyManager) receivedContext.getSystemService(Context.TELEPHONY_SERVICE);
			telephoneManager.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	// Function Removing the View
	private class CallStateListener extends PhoneStateListener {
		/**
		 * Works only through the static popupLayout and windowManager, so it removes a popup
		 * created by any receiver object; the number argument is not used.
		 */
		@Override
		public void onCallStateChanged(int state, String number) {

			// Ringing and off-hook keep the popup; idle, and any value of 3 or more, removes it.
			if ((state >= 3) || (state == TelephonyManager.CALL_STATE_IDLE)) {
				try {
					if (popupLayout != null) {
						windowManager.removeViewImmediate(popupLayout);
						popupLayout = null;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Strips a country code to get a prefix, then sets operatorName, stateName and iconRes. Indian
	 * numbers give 4 digits ("+919876543210" gives "9876"). Numbers starting "+1"/"1" or
	 * "+001"/"001" give 3 digits, and Pakistani numbers give 3 digits ("+923001234567" gives
	 * "300"). The "+" checks use contains, so they match anywhere in the string. "91" and "92"
	 * without "+" count as country codes only in numbers longer than ten digits, so a ten-digit
	 * Indian number such as "9213012345" gives "9213". "001" must be tested before the plain "0"
	 * branch.
	 */
	public void lookupOperator(String inputPhoneNumber) {
		try {
			// Extract the operator prefix from the phone number
			if (inputPhoneNumber.length() > 0 && inputPhoneNumber.length() > 4) {
				// A branch whose substring runs past the end throws and is caught here, leaving
				// numberPrefix as it was; for example, "+9112" needs index 7.
				try {
					// Further examples: "09876543210" reaches the "0" branch and gives "9876",
					// "+4420712345" falls to the "+" branch and gives "4420", and "9876543210"
					// ends in the default and gives "9876".
					if (inputPhoneNumber.contains("+91")) {
						numberPrefix = inputPhoneNumber.substring(3, 7);
					} else if (inputPhoneNumber.contains("+1")) {
						numberPrefix = inputPhoneNumber.substring(2, 5);
					} else if (inputPhoneNumber.contains("+001")) {
						numberPrefix = inputPhoneNumber.substring(4, 7);
					} else if (inputPhoneNumber.contains("+92")) {
						numberPrefix = inputPhoneNumber.substring(3, 6);
						isPakistan=true;
					} else if (inputPhoneNumber.length() > 10 && inputPhoneNumber.substring(0, 2).contains("91")) {
						numberPrefix = inputPhoneNumber.substring(2, 6);
					} else if (inputPhoneNumber.length() > 10 && inputPhoneNumber.substring(0, 2).contains("92")) {
						isPakistan=true;
						numberPrefix = inputPhoneNumber.substring(2, 5);
					} else if (inputPhoneNumber.substring(0, 1).contains("1")) {
						numberPrefix = inputPhoneNumber.substring(1, 4);
					} else if (inputPhoneNumber.substring(0, 3).contains("001")) {
						numberPrefix = inputPhoneNumber.substring(3, 6);
					} else if (inputPhoneNumber.substring(0, 1).contains("0")) {
						numberPrefix = inputPhoneNumber.substring(1, 5);
					} else if (inputPhoneNumber.substring(0, 1).contains("+")) {
						numberPrefix = inputPhoneNumber.substring(1, 5);
					} else
						numberPrefix = inputPhoneNumber.substring(0, 4);

				} catch (Exception stringOutofCount) {
				}

			}
			try {
				// A new NumberDatabase is opened on each lookup, and Pakistani numbers skip it
				// entirely.
				numberDatabase = new NumberDatabase(context);
				if (!isPakistan) {
					operators = numberDatabase.getNumberInfo(numberPrefix);
				}else
					operators = null;
			} catch (Exception dbE) {
				operators = null;
			}

			if (operators != null && operators.size() > 0) {
				// Only the first matching entry is used
				Iterator<NumberInfo> iterator = operators.iterator();
				if (iterator.hasNext()) {
					NumberInfo cn = iterator.next();
					Log.d("Name: ",
							"OperatorName: " + cn.getOperatorName()
							+ " ,State Name: " + cn.getStateName()
							+ " ,Icon Val: " + cn.getIconValue());
					operatorName = cn.getOperatorName();
					stateName = cn.getStateName();
					iconRes = indiaIcons[cn.getIconValue()];
				}
				// Any database hit ends the lookup. Only a lookup with isPakistan set, whose list
				// is always null, goes on to the prefix table.
				return;
			} else {
				// Other numbers with no match leave operatorName and stateName as they were, so
				// the popup shows its not-found texts.
				if (!isPakistan)
					return;
			}

			// Pakistani number lookup
			try{
				// The three-digit Pakistani prefix is cut to two, e.g. "300" becomes "30"; a null
				// prefix throws here and is swallowed by the surrounding catch.
				numberPrefix = numberPrefix.substring(0, 2);
				// Prefixes outside 30 to 35 set nothing, so the operator and state fall back to
				// the popup's not-found texts.
				if (numberPrefix.equals("31") || numberPrefix.equals("32")
						|| numberPrefix.equals("33")
						|| numberPrefix.equals("34")
						|| numberPrefix.equals("35")
						|| numberPrefix.equals("30")) {
					try {
						if (numberPrefix.equals("30")) {
							operatorName = "Mobilink";
							iconRes = pakistanIcons[1];
						} else if (numberPrefix.equals("31")) {
							operatorName = "ZONG";
							iconRes = pakistanIcons[5];
						} else if (numberPrefix.equals("32")) {
							operatorName = "Warid";
							iconRes = pakistanIcons[4];
						} else if (numberPrefix.equals("33")) {
							operatorName = "Ufone";
							iconRes = pakistanIcons[3];
						} else if (numberPrefix.equals("34")) {
							operatorName = "Telenor";
							iconRes = pakistanIcons[2];
						} else if (numberPrefix.equals("35")) {
							operatorName = "SCOM";
							iconRes = pakistanIcons[0];
						} else{
							operatorName = "Operator not found";
						}
						// Every matched prefix reports the same state text.
						stateName = "Pakistan";
					} catch (Exception operatoer) {
						try {
							operatorName = "Operator not found";
							stateName = "Pakistan";
						} catch (Exception save) {
						}
					}
				}
			}catch(Exception strOutofEx22){;}

		} catch (Exception e) {
			;
		}

	}

	// Function Get Contact Id using Phone Number
	private String findContactId(String number) {
		// Reset so an empty or failed lookup returns null rather than the previous id; when
		// several contacts match, the loop keeps the last row's id.
		contactId = null;
		try {
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[] {
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts._ID };
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					String contactName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					contactId = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				}
				cursor.close();
			}
			return contactId;
		} catch (Exception e) {
			e.printStackTrace();
			return contactId;
		}
	}

	// Function Get Contact Name using Phone Number
	private String findContactName(String number) {
		// Same PhoneLookup query as findContactId, keeping the last matching row's display name.
		// It also writes the contactId field as a side effect, and any failure yields null.
		String contactName = null;
		try {
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[] {
					ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts._ID };
			Cursor cursor = context.getContentResolver().query(uri, projection,
					null, null, null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					contactName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					contactId = cursor
							.getString(cursor
									.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				}
				cursor.close();
			}

		} catch (Exception e) {
			contactName = null;
		}
		return contactName;
	}

	// Function Get Contact Last Call time using Phone Number
	private String getLastCallAgo(String[] whereCondition) {
		// Gives a relative time for the matching call log row, or null when nothing matches, since
		// reading from an empty cursor throws into the catch.
		String lastCallAgo = null;
		Cursor call = null;
		try {
			call = context.getContentResolver().query(
					android.provider.CallLog.Calls.CONTENT_URI, null,
					CallLog.Calls.NUMBER + " = ? ", whereCondition, "");
			int number = call.getColumnIndex(CallLog.Calls.NUMBER);
			int type = call.getColumnIndex(CallLog.Calls.TYPE);
			int date = call.getColumnIndex(CallLog.Calls.DATE);
			int duration = call.getColumnIndex(CallLog.Calls.DURATION);
			// An empty sort order leaves the provider's default order, and the row taken is the
			// last one in it.
			call.moveToLast();
			String phoneNumber = call.getString(number);
			String callType = call.getString(type);
			String callDate = call.getString(date);
			Long millisecond = call.getLong(date);
			Long now = System.currentTimeMillis();
			// Formats the gap from the row's DATE in milliseconds to now; a minimum resolution of
			// 0 forces no coarser unit.
			lastCallAgo = (String) DateUtils.getRelativeTimeSpanString(
					millisecond, now, 0);
			call.close();

		} catch (Exception Le) {
			lastCallAgo = null;
			if (call != null)
				call.close();
		}
		return lastCallAgo;
	}

	/**
	 * Drags the popup. ACTION_DOWN records the raw pointer and the layout's x and y, and each
	 * ACTION_MOVE sets x and y to the start plus the pointer's travel. For example, down at (100,
	 * 200) with the layout at (0, 0), then a move to (130, 260), gives (30, 60). The offsets count
	 * from the gravity anchor chosen in onReceive.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			WindowManager.LayoutParams layoutParams = null;
			try {
				// If the popup's params cannot be read, the popup is removed and the static field
				// cleared.
				layoutParams = (WindowManager.LayoutParams) popupLayout .getLayoutParams();
			} catch (Exception pe) {
				try {
					windowManager.removeView(popupLayout);
					popupLayout = null;
				} catch (Exception kill) {
				}
			}

			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				try {
					downX = X;
					downY = Y;
					startLayoutX = layoutParams.x;
					startLayoutY = layoutParams.y;
				} catch (Exception nullve) {
				}
				break;

			// Lift and extra-pointer events are consumed without moving the popup.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				try {
					int xDiff = X - downX;
					int yDiff = Y - downY;
					newLayoutX = startLayoutX + xDiff;
					newLayoutY = startLayoutY + yDiff;

					layoutParams.x=newLayoutX;
					layoutParams.y=newLayoutY;
					windowManager.updateViewLayout(popupLayout, layoutParams);

				} catch (Exception nape) {
				}
				break;

			// Other actions, such as ACTION_OUTSIDE from FLAG_WATCH_OUTSIDE_TOUCH and
			// ACTION_CANCEL, are not consumed.
			default:
				return false;
			}

			popupLayout.invalidate();

		} catch (Exception p) {
			;
		}
		// Returning true for ACTION_DOWN is what keeps the gesture's later MOVE events coming to
		// this listener.
		return true;

	}
	
}
