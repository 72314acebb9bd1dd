/*
 * Shows a Google map on which the current or tapped position is marked and kept in latitude and
 * longitude. onCreate asks the map fragment for its map asynchronously and builds a
 * GoogleApiClient for the fused location API; onStart connects the client and onStop disconnects
 * it. When the client connects, getLocation reads the fused last fix and marks it, but only once
 * onMapReady has stored googleMap, so onMapReady repeats getLocation if the client connected
 * first. Tapping the map or the my-location button clears the map and leaves one marker at the
 * chosen point.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrolix.bss.viettelpos.vtc.R;

public class LocationActivity extends Activity implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnMarkerClickListener, View.OnClickListener, OnMapReadyCallback {
	private GoogleMap googleMap;
	private LatLng markerLatlng;
	private ProgressDialog dialog;
	private int zoomLevel = 14;
	private TextView tvLogout, tvHome, tvBack;
	Location location;
	LocationManager locationManager;
	private double latitude;
	private double longitude;
	private String typeCurrency;

	GoogleApiClient mGoogleApiClient;
	private int GPS_LOC = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		initializeMap();
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Removes all markers and circles. The initializeMap call after it does nothing more once
		// onMapReady has set googleMap.
		googleMap.clear();
		initializeMap();
	}

	public void initializeMap() {
		// Setup runs only while googleMap is null. getMapAsync delivers the map later to
		// onMapReady, so googleMap is still null for the rest of this block.
		try {
			// Loading map

			if (googleMap == null) {
				((MapFragment) getFragmentManager().findFragmentById(R.id.map))
						.getMapAsync(this);

				locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				String provider = locationManager.getBestProvider(criteria,
						true);
				location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					onLocationChanged(location);
				}
				// Asks for updates at most every 200000 ms (200 s) with no minimum distance,
				// delivered to onLocationChanged; onDestroy removes this registration.
				locationManager.requestLocationUpdates(provider, 200000, 0,
						this);
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	public void getLocation() {

		// Reads the fused provider's cached last fix, which is null when none exists, and in that
		// case nothing is marked. The client must be connected, so this is called only from
		// onConnected and from onMapReady after an isConnected check.
		location = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			setCurrentLocation(latitude, longitude);
			prepareData();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	public void floatingButton() {

	}

	public void setCurrentLocation(double latt, double longt) {

		try {
			// Draws nothing until onMapReady has set googleMap. The marker goes at the given
			// coordinates. The camera moves instantly to the location field's coordinates, then
			// animates to zoomLevel.
			if (googleMap != null) {
				markerLatlng = new LatLng(latt, longt);
				MarkerOptions markerOptions = new MarkerOptions()
						.position(markerLatlng).icon(
								BitmapDescriptorFactory
										.fromResource(R.drawable.accept));
				googleMap.addMarker(markerOptions);
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLng(new LatLng(location.getLatitude(), location
								.getLongitude()));
				CameraUpdate cUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
				googleMap.moveCamera(cameraUpdate);

				googleMap.animateCamera(cUpdate);
			}
		} catch (Exception ex) {

		}

	}

	public void setCircle(double latt, double longt, int radius) {
		if (googleMap != null) {
			CircleOptions circleOptions = new CircleOptions().center(
					new LatLng(latt, longt)).radius(radius);
			Circle circle = googleMap.addCircle(circleOptions);
			// Alpha 60 of 255 gives a fill about 24% opaque, so the map shows through; stroke
			// width 0 removes the outline.
			circle.setFillColor(Color.argb(60, 171, 186, 255));
			circle.setStrokeWidth(0);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void showMessage(String message) {
		Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * Move the camera on map. <b><i>Uses cancelable callback</i></b>
	 * */
	public void animateCameraTo(double latt, double longt) {
		// Get current Position
		CameraPosition camCurrPos = googleMap.getCameraPosition();

		// Compares positions after flooring each to two decimal places. Example: a camera at
		// 21.0287 floors to 21.02, and a target of 21.0251 also floors to 21.02, so no animation
		// runs; a target of 21.0312 floors to 21.03 and the camera moves. Flooring rounds
		// negatives down, so -105.8471 becomes -105.85.
		double curPosLat = Math
				.floor(camCurrPos.target.latitude * 100.0) / 100.0;
		double curPosLong = Math
				.floor(camCurrPos.target.longitude * 100.0) / 100.0;
		double tempLat = Math.floor(latt * 100.0) / 100.0;
		double tempLong = Math.floor(longt * 100.0) / 100.0;
		if (curPosLat != tempLat || curPosLong != tempLong) {
			// Scroll gestures are off while the camera animates. onFinish turns scrolling back on,
			// while onCancel re-enables every gesture type.
			googleMap.getUiSettings().setScrollGesturesEnabled(false);
			googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(
					latt, longt)), new GoogleMap.CancelableCallback() {

				@Override
				public void onFinish() {
					googleMap.getUiSettings().setScrollGesturesEnabled(true);

				}

				@Override
				public void onCancel() {
					googleMap.getUiSettings().setAllGesturesEnabled(true);
				}
			});
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		getLocation();
	}

	@Override
	public void onStart() {
		mGoogleApiClient.connect();
		Log.d("", "Google api is connected");
		super.onStart();
	}

	@Override
	public void onStop() {
		mGoogleApiClient.disconnect();
		Log.d("", "Google api is disconnected");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			// Removes the LocationManager registration made in initializeMap.
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	private void prepareData() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onMapReady(GoogleMap googleMapParam) {
		// The map arrives here asynchronously after getMapAsync. Until this assignment,
		// setCurrentLocation and setCircle draw nothing.
		googleMap = googleMapParam;
		googleMap.setMyLocationEnabled(true);
		googleMap
				.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
					@Override
					public boolean onMyLocationButtonClick() {
						// With no stored fix, the handler returns false at once and adds no marker
						// of its own.
						if (location == null) {
							return false;
						}
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						googleMap.clear();
						markerLatlng = new LatLng(latitude, longitude);
						MarkerOptions markerOptions = new MarkerOptions()
								.position(markerLatlng).icon(
										BitmapDescriptorFactory
												.fromResource(R.drawable.accept));
						googleMap.addMarker(markerOptions);
						CameraUpdate cameraUpdate = CameraUpdateFactory
								.newLatLng(new LatLng(latitude, longitude));
						CameraUpdate cUpdate = CameraUpdateFactory
								.zoomTo(zoomLevel);
						googleMap.moveCamera(cameraUpdate);

						googleMap.animateCamera(cUpdate);
						prepareData();
						// Returning false lets the map also run its default action of centring on
						// the device's own location.
						return false;
					}
				});

		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {

				// Each tap clears earlier markers and circles, so only the tapped point stays
				// marked. Its coordinates replace latitude and longitude.
				googleMap.clear();
				MarkerOptions markerOptions = new MarkerOptions().position(
						point).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.accept));
				googleMap.addMarker(markerOptions);
				latitude = point.latitude;
				longitude = point.longitude;
				prepareData();
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newLatLng(new LatLng(latitude, longitude));
				CameraUpdate cUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
				googleMap.moveCamera(cameraUpdate);

				googleMap.animateCamera(cUpdate);

			}
		});

		// If the client connected before the map was ready, the getLocation call from onConnected
		// drew nothing, so the marker is placed now.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			getLocation();
		}
	}
}
