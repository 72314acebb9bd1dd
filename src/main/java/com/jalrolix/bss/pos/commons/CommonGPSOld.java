package com.jalrolix.bss.pos.commons;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Activity base that waits in a background thread for the current location,
 * showing a progress dialog until a location arrives or the wait times out.
 */
public class CommonGPSOld extends CommonActivity {

	protected LocationManager locationManager;
	protected LocationListener locationListener;
	protected volatile Location currentLocation = null;
	protected boolean isGPSActive = false;
	private String provider=LocationManager.GPS_PROVIDER;

	// code below is to run the getCurrent location procedure in background thread
	public static final int MESSAGE_GET_LOCATION = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity.
	 * MESSAGE_GET_LOCATION therefore runs findCurrentLocation there, where the dialog can be
	 * shown.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_LOCATION:
				findCurrentLocation();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	// check for current location with a timeout of 30 seconds.
	private void findCurrentLocation() {
		// open a basic progressdialog to let the user know we are looking
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u00c4\ufffdang t\u00c3\u00acm v\u00e1\u00bb\u2039 tr\u00c3\u00ad...");
		progressDialog.show();
		// spawn a background thread to check for current location.
		new Thread(new Runnable() {
			// set timer
			long startTime = System.currentTimeMillis();

			// Spins without sleeping until the listener sets currentLocation or TIME_THREAD_FIND_GPS
			// (30000 ms) passes. Either way the dialog is dismissed and updates are removed.
			public void run() {
				while (true) {
					if (System.currentTimeMillis() - startTime > Commons.TIME_THREAD_FIND_GPS) // limit
																				// call
																				// with
																				// 30
																				// seconds
					{
						progressDialog.dismiss();
						// locationManager and locationListener are not assigned in this class, so
						// they must be set before this loop can end.
						locationManager.removeUpdates(locationListener);
						break;
					} else {
						if (currentLocation != null) {
							progressDialog.dismiss();
							locationManager.removeUpdates(locationListener);
							break;
						}
					}

					if (currentLocation != null) {
						break;
					}
				}
			}
		}).start();
	}

	/** Class MyLocationListener. */
	public class MyLocationListener implements LocationListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onLocationChanged(android.location
		 * .Location)
		 */
		public void onLocationChanged(final Location location) {
			if (location != null) {
				// Null updates are ignored, so the last non-null fix is kept.
				currentLocation = location;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderDisabled(java
		 * .lang.String)
		 */
		public void onProviderDisabled(String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.location.LocationListener#onProviderEnabled(java.lang.String
		 * )
		 */
		public void onProviderEnabled(String provider) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.location.LocationListener#onStatusChanged(java.lang.String,
		 * int, android.os.Bundle)
		 */
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * Get addess tu currentLocation
	 * 
	 * @return
	 */
	protected String getAddress() {
		// Returns "" when there is no location, when geocoding throws IOException, or when no
		// address comes back.
		String result = "";
		Geocoder gcd = null;
		try {
			gcd = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = null;
			if (currentLocation != null) {
				// Asks for at most one address.
				addresses = gcd.getFromLocation(currentLocation.getLatitude(),
						currentLocation.getLongitude(), 1);
				StringBuilder strReturnedAddress = new StringBuilder();
				if (addresses != null && addresses.size() > 0) {
					Address returnedAddress = addresses.get(0);
					// lay tat ca addres line
					for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
						strReturnedAddress.append(
								returnedAddress.getAddressLine(i)).append("\n");
					}
					strReturnedAddress.append(returnedAddress.getCountryName());
				}
				result = strReturnedAddress.toString();
			}
		} catch (IOException ex) {
			Log.e("LOCATION_ADDRESS", ex.toString());
		}

		return result;
	}
}
