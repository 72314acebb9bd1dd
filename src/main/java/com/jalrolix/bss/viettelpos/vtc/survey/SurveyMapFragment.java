/*
 * A map screen for surveying connectors. It draws connectors found by a gateway web service within
 * a radius of a center point, and lets the user trace a cable route from that center to one of
 * them. The ACTION string picks the mode: "0" and "2" run a live survey through loadInfra, while
 * "1" and "3" replay a saved coordinate list through drawMapHis, and mode "3" can send an edited
 * route back through showDialogUpdate. Each drawing routine builds an OnMapReadyCallback in
 * gmapReady and passes it to the MapFragment's getMapAsync. The survey response re-runs that same
 * callback once lstMKC is filled. Route state lives in shared fields (posCenter, poli, lastPoint,
 * lengLine, checkMarker, choiceMaker, isReloadData) that the map listeners, dialogs and
 * CallWSAsynTask all read and update.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.ChangeDeploymentAddressSubmitFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SearchCustomInforFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ChangeDeploymentAddressCustomerAcc;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ReasonChangeDeploymentAddress;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.map.Form;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;
import com.jalrolix.bss.viettelpos.vtc.survey.object.CreateRequestNoInfra;
import com.jalrolix.bss.viettelpos.vtc.survey.object.ListCoordinate;
import com.jalrolix.bss.viettelpos.vtc.survey.object.UpdateRoadMapLocation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SurveyMapFragment extends Fragment implements OnMapReadyCallback {

	/**
	 * Static copies of the constructor's center latitude and longitude. Every new instance
	 * overwrites them, and nextStep passes them on to ReceiverRequestFragment.
	 */
	public static double locX;
	public static double locY;
	private final static String LOG = SupportMapFragment.class.getName();
	private Button btnSuvery, btnCancel, btnEdit, btnSaveRequest;
	ImageButton butt_resurvey;
	private CameraUpdate cameraUpdate;
	private EditText edtX, edtY, edRadius;
	private LatLng posCenter;
	private LatLngBounds latLngBounds;
	/**
	 * surveyRadius is in meters: it is drawn as the circle radius and sent as the survey radius.
	 * validateSuvery replaces it with the radius the user types.
	 */
	private double surveyRadius, lat, lng;
	/**
	 * Connectors from the last survey, in response order. A connector marker titled "n" refers to
	 * element n-1 of this list.
	 */
	private ArrayList<MKCInforObject> lstMKC;
	private GoogleMap gmap;
	private MKCInforObject lastObjMKC;
	/**
	 * End of the route drawn so far; the next segment's length is measured from here.
	 */
	private LatLng lastPoint;
	/**
	 * The red route polyline, which always starts at posCenter after a reset.
	 */
	private Polyline poli;
	/**
	 * When checkMarker is true the route is locked: map taps are ignored and a connector tap opens
	 * its dialog instead of extending the route. The other two flags track whether the street-view
	 * panel and the coordinate row are shown.
	 */
	private boolean checkMarker = false, IsShowStreet = false, IsShowSurvey = false;
	private ImageView imgCurrentMap;
	/**
	 * maxLength is the cable limit in meters (2000 until request "6" returns a value). radius
	 * keeps the constructor's radius so choiceLocation can restore the radius field.
	 */
	private int maxLength = 2000, radius;
	private Activity act;
	private String serviceCode, custId, subId, contact;
	private Spinner spMapType;
	private Long capacity;
	private StreetViewPanorama streetView;
	private Marker streetMarker;
	private StreetViewPanoramaFragment streetViewFragment;
	private Dialog mkcInforDialog;
	private Return mkcObj;
	private ArrayAdapter mapTypeAdapter;
	private List<String[]> provinceList;
	/**
	 * Index in lstMKC of the connector whose dialog is open, or -1 when none is chosen.
	 */
	private int choiceMaker;
	private boolean isFromChangDeploymentAddress = false;
	private List<ReasonChangeDeploymentAddress> reasonChangeDeploymentAddressList;
	private ChangeDeploymentAddressCustomerAcc customerAcc;
	/**
	 * When false, loadInfra redraws the cached lstMKC instead of calling the gateway.
	 */
	private boolean isReloadData = true;
	/**
	 * Position picked in the map-type spinner. draw hides available connectors at 2, hides
	 * unavailable ones at 1, and shows both at 0.
	 */
	private int seletedIndex = 0;
	private View view;
	private OnMapReadyCallback gmapReady;
	private MapFragment mapFragment;
	private LinearLayout linearLayoutMap;
	/**
	 * Route points captured when the route last ended on a marker; showDialogUpdate and nextStep
	 * send these on.
	 */
	private List<LatLng> listLatLngCustomer;
	/**
	 * Running route length in meters, the sum of getLengthMeters over each segment.
	 */
	private float lengLine;
	private SpinnerObject serviceObj, infraObj;
	private String ACTION;
	/**
	 * Saved route for modes "1" and "3". Each entry's location is 1 for the start, 2 for a middle
	 * point, and anything else for an end point.
	 */
	private ArrayList<ListCoordinate> listCoordinates;
	/**
	 * Raw survey results. The street-view and resurvey toggles do nothing while this is empty.
	 */
	private ArrayList<Return> lstMKCRes;
	/**
	 * True only when infraObj's code is exactly "GPON". It switches both the availability test and
	 * the dialog fields from "used/total" strings to free and lock port counts.
	 */
	private boolean isGpon;

	/**
	 * Stores the center (x is latitude, y is longitude), the radius in meters, the mode and any
	 * saved route. surveyRadius and radius start equal, but only surveyRadius changes when the
	 * user edits the field.
	 */
	public SurveyMapFragment(double x, double y, int radius, SpinnerObject serviceObj,
							 SpinnerObject infraObj, String action, ArrayList<ListCoordinate> lst) {
		posCenter = new LatLng(x, y);
		this.surveyRadius = radius;
		this.radius = radius;

		this.serviceObj = serviceObj;
		this.infraObj = infraObj;
		ACTION = action;
		listCoordinates = lst;


		locX = x;
		locY = y;

		if(infraObj == null || infraObj.getObjCode() == null || !"GPON".equals(infraObj.getObjCode())) {
			isGpon = false;
		}
		else
			isGpon = true;


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a re-attached fragment does not reuse a stale one
		try {
			// The field is looked up by name on the platform Fragment class. If it is absent,
			// NoSuchFieldException is rethrown as a RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the screen, wires every button, reads the arguments and then starts the chosen mode.
	 * Arguments are read before the ACTION branch so that serviceCode is already set when mode "3"
	 * requests the maximum length. Any exception during setup falls back to a plain loadInfra.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			act = getActivity();
			changeActionBar();
			view = inflater.inflate(R.layout.map_layout, container, false);

			// The map fragment is looked up first in the parent fragment manager and then in the
			// child manager. The street-view fragment below is found the same way.
			mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapView);
			if (mapFragment == null) {
				mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
			}

			linearLayoutMap = (LinearLayout) view.findViewById(R.id.ll_map_lat_lng);
			edtX = (EditText) view.findViewById(R.id.map_location_layout_editX);
			edtY = (EditText) view.findViewById(R.id.map_location_layout_editY);
			spMapType = (Spinner) view.findViewById(R.id.spfilter_type_of_map);
			// The spinner starts empty and is filled from the technologyTypeMap string array. Its
			// position becomes the filter that draw applies.
			mapTypeAdapter = new ArrayAdapter<String>(act,
					R.layout.simple_spinner_item, new ArrayList());
			spMapType.setAdapter(mapTypeAdapter);
			String[] arrTechnologyType = act.getResources().getStringArray(R.array.technologyTypeMap);
			mapTypeAdapter.addAll(arrTechnologyType);
			spMapType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					Form f = new Form();
					f.setLat(posCenter.latitude + "");
					f.setLng(posCenter.longitude + "");
					// Modes "1" and "3" (saved routes) are opened with no service.
					if (serviceObj != null) {
						f.setServiceType(serviceObj.getObjCode());
					}
					// Storing the position before getMapAsync matters because the re-run gmapReady
					// callback calls draw, which reads seletedIndex.
					seletedIndex = position;
					mapFragment.getMapAsync(gmapReady);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			spMapType.setSelection(0);
			edRadius = (EditText) view.findViewById(R.id.map_location_layout_edRadius);
			imgCurrentMap = (ImageView) view.findViewById(R.id.map_location_layout_btnLocation);
			btnSuvery = (Button) view.findViewById(R.id.map_location_layout_btnSuvery);
			btnCancel = (Button) view.findViewById(R.id.map_location_layout_btncancel);
			btnSaveRequest = (Button) view.findViewById(R.id.map_layout_btnSaveRequest);
			btnEdit = (Button) view.findViewById(R.id.map_location_layout_btnEdit);
			butt_resurvey = (ImageButton) view.findViewById(R.id.buttShowResurvey);
			// All optional controls start hidden. Mode "0" reveals the resurvey and
			// current-location buttons, mode "3" reveals Edit, and draw reveals Save Request when
			// no available connector was drawn.
			btnEdit.setVisibility(View.GONE);
			butt_resurvey.setVisibility(View.GONE);
			btnSaveRequest.setVisibility(View.GONE);
			imgCurrentMap.setVisibility(View.GONE);
			choiceMaker = -1;

			view.findViewById(R.id.streetview).setVisibility(View.GONE);
			((ImageButton) view.findViewById(R.id.buttShowStreet)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Toggling street view requires survey results. Opening it moves the panorama
					// to the street marker, searching within 250 meters for imagery.
					if (lstMKCRes == null || lstMKCRes.isEmpty()) {
						return;
					}
					if (IsShowStreet) {
						SurveyMapFragment.this.view.findViewById(R.id.streetview).setVisibility(View.GONE);
						((ImageButton) view).setImageResource(R.drawable.down_clicked);
						IsShowStreet = false;

					} else {
						SurveyMapFragment.this.view.findViewById(R.id.streetview).setVisibility(View.VISIBLE);
						streetView.setPosition(streetMarker.getPosition(), 250);
						((ImageButton) view).setImageResource(R.drawable.up_clicked);
						IsShowStreet = true;
					}

				}
			});

			butt_resurvey.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Shows or hides the coordinate entry row. The arrow icon flips to match the
					// state.
					if (lstMKCRes == null || lstMKCRes.isEmpty()) {
						return;
					}
					if (IsShowSurvey) {
						linearLayoutMap.setVisibility(View.GONE);
						IsShowSurvey = false;
						butt_resurvey.setImageResource(R.drawable.down_clicked);

					} else {
						butt_resurvey.setImageResource(R.drawable.up_clicked);
						linearLayoutMap.setVisibility(View.VISIBLE);
						IsShowSurvey = true;
					}
				}
			});

			// Reset to empty so both toggles stay inert until a survey response fills it.
			lstMKCRes = new ArrayList<>();
			streetViewFragment = (StreetViewPanoramaFragment) getFragmentManager()
					.findFragmentById(R.id.streetview);
			if (streetViewFragment == null) {
				streetViewFragment = (StreetViewPanoramaFragment) getChildFragmentManager()
						.findFragmentById(R.id.streetview);
			}
			// When the panorama is ready it is kept in streetView. Any move inside the panorama
			// drags streetMarker along to the new position.
			streetViewFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
				@Override
				public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
					streetView = panorama;
					streetView
							.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
								@Override
								public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
									if (location != null) {
										streetMarker.setPosition(location.position);
									}
								}
							});
				}
			});
			btnSaveRequest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Requires a service code from the arguments. The coordinates come from the
					// edit fields, which hold the chosen center or the last route point.
					if (validateSaveRequest()) {
						CreateRequestNoInfra cNoInfra = new CreateRequestNoInfra();
						cNoInfra.setCustId(custId);
						cNoInfra.setLat(edtX.getText().toString());
						cNoInfra.setLng(edtY.getText().toString());
						cNoInfra.setServiceType(serviceCode);
						showSaveRequest(cNoInfra);
					}
				}
			});
			Bundle bundle = getArguments();

			// Arguments are optional; without them custId, serviceCode, subId and customerAcc stay
			// null.
			if (null != bundle) {
				lat = bundle.getDouble("lat");
				lng = bundle.getDouble("lng");
				custId = bundle.getString("custId");
				serviceCode = bundle.getString("serviceCode");
				subId = bundle.getString("subId");
				customerAcc = (ChangeDeploymentAddressCustomerAcc) bundle.getSerializable("customerAcc");
				contact = bundle.getString("contact");
				isFromChangDeploymentAddress = bundle.getBoolean(
						"IS_FROM_CHANGE_DEPLOYMENT_ADDRESS", false);

			}
			edRadius.setText(Integer.toString(radius));
			// Mode dispatch. "0" and "2" survey around the center; "1" shows a saved route locked
			// for viewing; "3" shows a saved route that Edit can redraw and that needs the maximum
			// cable length.
			if ("0".equals(ACTION)) {
				butt_resurvey.setVisibility(View.VISIBLE);
				imgCurrentMap.setVisibility(View.VISIBLE);
				loadInfra();
			} else if ("1".equals(ACTION)) {
				checkMarker = true;
				drawMapHis(surveyRadius, listCoordinates);
			} else if ("2".equals(ACTION)) {
				loadInfra();
			} else if ("3".equals(ACTION)) {
				btnEdit.setVisibility(View.VISIBLE);
				drawMapHis(surveyRadius, listCoordinates);
				new CallWSAsynTask().execute("6", serviceCode);
			}

			// Validation first updates surveyRadius. loadInfra then picks up any center typed into
			// the coordinate fields.
			btnSuvery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (validateSuvery()) {
						loadInfra();
					}

				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Switches the map into choose-a-center mode.
					choiceLocation();
				}
			});

			imgCurrentMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// getCurrentLocation updates posCenter and the fields at once from a last
					// known fix. choiceLocation then centers the map there.
					getCurrentLocation();
					choiceLocation();
				}
			});

			btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Edit replaces the saved route with a fresh polyline at the first start point
					// (location 1) and unlocks it for new taps. The return stops after the first
					// start point; nothing happens while poli is null.
					if(poli != null){
						poli.remove();
						checkMarker = false;
						for (ListCoordinate lo : listCoordinates) {
							LatLng latLng = new LatLng(lo.getLat(), lo.getLng());
							if (lo.getLocation() == 1) {
								PolylineOptions po = new PolylineOptions();
								po.add(latLng);
								po.width(5);
								po.color(Color.RED);
								poli = gmap.addPolyline(po);
								lastPoint = latLng;
								return;
							}
						}
					}

				}
			});
		}catch (Exception e){
			loadInfra();
		}
		 
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reasons for a deployment address change are fetched only in that flow.
		// showMKCInforDialog later passes them to the submit fragment.
		if (isFromChangDeploymentAddress) {
			new CallWSAsynTask().execute("9");
		}
	}

	/**
	 * Returns true only for a whole number of meters from 1 to 2000, and shows an alert for each
	 * failure. surveyRadius is assigned before the range checks, so it keeps the parsed value even
	 * when false is returned.
	 */
	private boolean validateSuvery() {
		

		String radiusText = edRadius.getText().toString().trim();
		// The only string contained in "" is the empty string, so after trim this matches a blank
		// field: for example "  " becomes "" and is rejected.
		if (radiusText == null || "".contains(radiusText)) {
			CommonActivity.createAlertDialog(act,
					getResources().getString(R.string.errorSurveyRadiusEmtpy) + " 2000(m)",
					getResources().getString(R.string.app_name)).show();
			edRadius.requestFocus();
			return false;
		} else {
			try {
				// Integer.parseInt rejects decimals, so "150.5" goes to the format alert.
				surveyRadius = Integer.parseInt(radiusText);
				if(surveyRadius > 2000){
					CommonActivity.createAlertDialog(
							act,
							getResources().getString(
									R.string.errorSurveyRadiusMax)
									+ " " + 2000 + " (m)",
							getResources().getString(R.string.app_name))
							.show();
					return false;
				}
				if (surveyRadius <= 0.0) {
					CommonActivity.createAlertDialog(
							act,
							getResources().getString(
									R.string.errorSurveyRadiusMin),
							getResources().getString(R.string.app_name))
							.show();
					return false;
				}
			} catch (NumberFormatException e) {
				CommonActivity
						.createAlertDialog(
								act,
								getResources().getString(
										R.string.errorFormatRadius),
								getResources().getString(R.string.app_name))
						.show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the map and route state, takes a new center from the fields, and builds gmapReady to
	 * draw the circle, connectors, route and listeners. It then either redraws at once from cached
	 * data (isReloadData false) or sends survey request "1" and max-length request "6". The survey
	 * response calls getMapAsync with this callback.
	 */
	private void loadInfra() {
		if(gmap != null)
		gmap.clear();
		checkMarker = false;
		lengLine = 0;
		choiceMaker = -1;
		// The cached list is kept when the dialog's close button calls this with isReloadData
		// false, so the redraw shows the same connectors.
		if (isReloadData) {
			btnSaveRequest.setVisibility(View.GONE);
			if (lstMKC != null && !lstMKC.isEmpty())
				lstMKC.clear();
		}
		// A new center is taken only when both fields are non-empty. Otherwise the previous
		// posCenter is kept.
		if (edtX.getText() != null && edtY.getText() != null && !"".equals(edtX.getText().toString()) &&
				!"".equals(edtY.getText().toString()))
			posCenter = new LatLng(Double.parseDouble(edtX.getText().toString()), Double.parseDouble(edtY.getText().toString()));
		gmapReady = new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				gmap = googleMap;

				// The center is written back to the fields so a later survey reuses it.
				edtX.setText(Double.toString(posCenter.latitude));
				edtY.setText(Double.toString(posCenter.longitude));


				PolylineOptions po = new PolylineOptions();
				po.add(posCenter);
				po.width(5);
				po.color(Color.RED);
				lastPoint = posCenter;

				// draw clears the map first, so the polyline and street marker are added after it
				// to stay visible.
				draw(gmap, surveyRadius, lstMKC);

				poli = gmap.addPolyline(po);
				// Mode "2" uses a default marker and the other modes use the pegman icon. The "#"
				// title tells the marker click handler to ignore it.
				if ("2".equals(ACTION)) {
					streetMarker = googleMap.addMarker(new MarkerOptions()
							.position(posCenter)
									 .title("#").draggable(true));
				} else {
					streetMarker = googleMap.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
							.position(posCenter)
							.title("#").draggable(true));
				}
				gmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// Taps extend the route only while it is unlocked. Each tap adds the
						// segment length and moves lastPoint and the fields to the tapped point.
						if (checkMarker) {
						} else {
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(latLng);
							poli.setPoints(listPoint);

							lengLine = lengLine
									+ getLengthMeters(lastPoint, latLng);
							lastPoint = latLng;
							edtX.setText(Double.toString(lastPoint.latitude));
							edtY.setText(Double.toString(lastPoint.longitude));

							// Example: maxLength 2000, route at 1900 m, new segment 150 m gives
							// 2050, which is over the limit. The route is cut back to [posCenter]
							// and the length resets to 0.
							if (lengLine > maxLength) {
								lastPoint = posCenter;
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.errorMaxLengthCable)
														+ " (" + maxLength + ")",
												getResources()
														.getString(
																R.string.app_name))
										.show();
								lengLine = 0;
								List<LatLng> list = poli.getPoints();
								list.clear();
								list.add(posCenter);
								poli.setPoints(list);
							}
						}

					}
				});
				gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						// Title "0" is the center marker and "#" is the street marker.
						// `"2".contains(ACTION)` is true for mode "2" and also for an empty
						// ACTION, and in those cases every marker tap is consumed here.
						if (marker.getTitle().equals("0")
								|| marker.getTitle().equals("#")
								|| "2".contains(ACTION)) {

							// Tapping the center marker discards the route and unlocks it,
							// starting a new polyline at posCenter.
							if (marker.getTitle().equals("0")) {
								lastPoint = posCenter;
								lengLine = 0;

								choiceMaker = -1;
								checkMarker = false;
								PolylineOptions po = new PolylineOptions();
								po.add(posCenter);
								po.width(5);
								po.color(Color.RED);
								if(poli != null){
									poli.remove();
									poli = gmap.addPolyline(po);
								}
							}
							return true;
						}

						// Connector markers carry 1-based titles, so title "3" maps to
						// lstMKC.get(2).
						int choice = Integer.parseInt(marker.getTitle()) - 1;
						// On a locked route the tap only reopens a dialog. showMKCInforDialog
						// ignores it unless it is the connector already chosen.
						if (checkMarker) {
							checkMarker = true;

							showMKCInforDialog(choice, true);

						} else {
							// The route ends at the tapped connector. Its points are kept in
							// listLatLngCustomer for nextStep.
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(marker.getPosition());
							poli.setPoints(listPoint);
							listLatLngCustomer = poli.getPoints();

							lengLine = lengLine
									+ getLengthMeters(lastPoint,
									marker.getPosition());
							// lastPoint is not moved here, so the fields show the route point
							// before the connector.
							edtX.setText(Double.toString(lastPoint.latitude));
							edtY.setText(Double.toString(lastPoint.longitude));
							if (lengLine > maxLength) {
								checkMarker = false;
								lastPoint = posCenter;
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.errorMaxLengthCable)
														+ " (" + maxLength + ")",
												getResources()
														.getString(
																R.string.app_name))
										.show();
								lengLine = 0;
								List<LatLng> list = poli.getPoints();
								list.clear();
								list.add(posCenter);
								poli.setPoints(list);
							} else {
								// Within the limit the route locks. The length is stored as text
								// on the connector so the dialog can show it in the
								// subscriber-length field.
								checkMarker = true;
								lstMKC.get(choice).setSubscriberLength(lengLine + "");
								lastObjMKC = lstMKC.get(choice);
								showMKCInforDialog(choice, true);
							}
						}

						return true;
					}
				});

				gmap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

					@Override
					public void onMarkerDragStart(Marker marker) {

					}

					@Override
					public void onMarkerDragEnd(Marker marker) {
						// Only the street marker is draggable. Dropping it moves the panorama when
						// the panel is open.
						if (IsShowStreet) {
							streetView.setPosition(marker.getPosition(),
									250);
						}

					}

					@Override
					public void onMarkerDrag(Marker marker) {

					}
				});

			}
		};
		// The survey form carries the center, service code, infra type ("GPON" or empty) and
		// radius as strings. It is turned into XML for request "1".
		Form f = new Form();
		f.setLat(posCenter.latitude + "");
		f.setLng(posCenter.longitude + "");
		if (serviceObj != null)
			f.setServiceType(serviceObj.getObjCode());
		if(isGpon)
			f.setInfraType("GPON");
		else
			f.setInfraType("");
		f.setSurveyRadius(surveyRadius + "");

		// Cached path: no gateway call, just rerun the drawing callback on the kept lstMKC.
		if(!isReloadData){
			if (gmapReady != null)
				mapFragment.getMapAsync(gmapReady);
			return;
		}
		// Each task opens its own progress dialog. execute queues both on AsyncTask's serial
		// executor, so they run one after another.
		new CallWSAsynTask().execute("1",
				RequestGatewayWS.parseObjectToXML(f));
		// Without a service object the max-length request falls back to the serviceCode argument.
		new CallWSAsynTask().execute("6", serviceObj != null ? serviceObj.getObjCode() : serviceCode);
	}

	/**
	 * Replays a saved route. A location 1 entry starts a new polyline with a red "0" marker and
	 * the street marker, a location 2 entry adds a point, and any other value adds a point plus a
	 * green marker titled "1". The camera fits only the start points. With no location 1 entry the
	 * bounds builder is empty and build() throws.
	 */
	private void drawMapHis(double surveyRadius,
							List<ListCoordinate> listCoordinates) {
		gmapReady = new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				gmap = googleMap;
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				PolylineOptions po = null;
				for (ListCoordinate lo : listCoordinates) {
					LatLng latLng = new LatLng(lo.getLat(), lo.getLng());
					if (lo.getLocation() == 1) {
						posCenter = latLng;
						gmap.addMarker(new MarkerOptions().position(posCenter).title("0")
								.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
						builder.include(posCenter);

						po = new PolylineOptions();
						po.add(posCenter);
						po.width(5);
						po.color(Color.RED);
						poli = gmap.addPolyline(po);

						streetMarker = googleMap.addMarker(new MarkerOptions()
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
								.position(posCenter)
								.title("#").draggable(true));

					} else if (lo.getLocation() == 2) {
						// Points before the first start entry are skipped because poli is still
						// null.
						if (poli != null) {
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(latLng);
							poli.setPoints(listPoint);
						}
					} else {

						if (poli != null) {
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(latLng);
							poli.setPoints(listPoint);
						}

						gmap.addMarker(new MarkerOptions()
								.position(latLng)
								.title("1")
								.icon(BitmapDescriptorFactory
										.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

					}
				}

				// Fits the start points with 50 px padding, then zooms to level 15 over 2000 ms.
				CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
						builder.build(), 50);

				gmap.moveCamera(update);
				gmap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

				gmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng latLng) {
						if (checkMarker) {
						} else {
							// Same tap-to-extend rule and length limit as in loadInfra.
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(latLng);
							poli.setPoints(listPoint);

							lengLine = lengLine
									+ getLengthMeters(lastPoint, latLng);
							lastPoint = latLng;
							edtX.setText(Double.toString(lastPoint.latitude));
							edtY.setText(Double.toString(lastPoint.longitude));

							if (lengLine > maxLength) {
								lastPoint = posCenter;
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.errorMaxLengthCable)
														+ " (" + maxLength + ")",
												getResources()
														.getString(
																R.string.app_name))
										.show();
								lengLine = 0;
								List<LatLng> list = poli.getPoints();
								list.clear();
								list.add(posCenter);
								poli.setPoints(list);
							}
						}

					}
				});

				gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {

						if (marker.getTitle().equals("0")
								|| marker.getTitle().equals("#")) {

							// The center marker resets the route except in mode "1", where the
							// saved route stays read-only.
							if (marker.getTitle().equals("0")
									&& !"1".equals(ACTION)) {
								lastPoint = posCenter;
								lengLine = 0;
								List<LatLng> list = poli.getPoints();
								list.clear();
								list.add(posCenter);
								poli.setPoints(list);
								checkMarker = false;
							}
							return true;
						}
						// Any other marker, such as the green end marker, ends the route there and
						// asks to save it. In mode "1" checkMarker starts true and
						// listLatLngCustomer stays null, so showDialogUpdate does nothing.
						if (!checkMarker) {
							List<LatLng> listPoint = poli.getPoints();
							listPoint.add(marker.getPosition());
							poli.setPoints(listPoint);
							listLatLngCustomer = poli.getPoints();

							lengLine = lengLine
									+ getLengthMeters(lastPoint,
									marker.getPosition());
							edtX.setText(Double.toString(lastPoint.latitude));
							edtY.setText(Double.toString(lastPoint.longitude));
							if (lengLine > maxLength) {
								checkMarker = false;
								lastPoint = posCenter;
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.errorMaxLengthCable)
														+ " (" + maxLength + ")",
												getResources()
														.getString(
																R.string.app_name))
										.show();
								lengLine = 0;
								List<LatLng> list = poli.getPoints();
								list.clear();
								list.add(posCenter);
								poli.setPoints(list);

							} else {
								checkMarker = true;
								showDialogUpdate();
							}

						} else {

							checkMarker = true;
							showDialogUpdate();
						}
						return true;
					}
				});
				gmap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

					@Override
					public void onMarkerDragStart(Marker marker) {

					}

					@Override
					public void onMarkerDragEnd(Marker marker) {
						if (IsShowStreet) {
							streetView.setPosition(marker.getPosition(),
									250);
						}

					}

					@Override
					public void onMarkerDrag(Marker marker) {

					}
				});
			}
		};
		mapFragment.getMapAsync(gmapReady);
	}

	/**
	 * Clears the map and lets the user pick a new center. The current center is marked, and each
	 * map tap moves both marker and fields. Marker taps are swallowed; the survey button then runs
	 * loadInfra from the updated fields.
	 */
	private void choiceLocation() {
		if(gmap != null)
		gmap.clear();
		choiceMaker = -1;
		btnSaveRequest.setVisibility(View.GONE);
		edRadius.setText(Integer.toString(radius));
		gmapReady = new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				gmap = googleMap;
				if (null != posCenter) {
					edtX.setText(Double.toString(posCenter.latitude));
					edtY.setText(Double.toString(posCenter.longitude));

					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(posCenter);

					// The bounds hold a single point with 10 px padding, followed by a zoom to
					// level 15 over 1000 ms.
					CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
							builder.build(), 10);
					gmap.moveCamera(update);

					gmap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000,
							null);
					MarkerOptions mk = new MarkerOptions()
							.position(posCenter)
							.title(getString(R.string.surver_by_map_choice_location));
					gmap.addMarker(mk);
				}
				gmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// Clearing first keeps exactly one center marker on the map.
						gmap.clear();
						posCenter = latLng;
						edtX.setText(Double.toString(posCenter.latitude));
						edtY.setText(Double.toString(posCenter.longitude));

						gmap.animateCamera(CameraUpdateFactory
								.newLatLng(latLng));

						MarkerOptions mk = new MarkerOptions()
								.position(latLng)
								.title(getString(R.string.surver_by_map_choice_location));
						gmap.addMarker(mk);

					}
				});

				gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						return true;
					}
				});

				gmap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

					@Override
					public void onMarkerDragStart(Marker marker) {

					}

					@Override
					public void onMarkerDragEnd(Marker marker) {

					}

					@Override
					public void onMarkerDrag(Marker marker) {
					}
				});
			}
		};
		if (gmapReady != null)
			mapFragment.getMapAsync(gmapReady);
	}

	/**
	 * Only the serviceCode from the arguments is checked; a null or empty code shows an alert and
	 * returns false.
	 */
	private boolean validateSaveRequest() {
		if (serviceCode != null && !"".equals(serviceCode)) {
			return true;
		} else {
			CommonActivity
					.createAlertDialog(
							act,
							getString(R.string.map_layout_save_serviceType_empty),
							getString(R.string.app_name)).show();
			return false;
		}
	}

	/**
	 * Shows a confirmation with the service type and coordinates. Save dismisses the dialog and
	 * sends request "7" with the XML form of the request.
	 */
	private void showSaveRequest(final CreateRequestNoInfra cNoInfra) {
		final Dialog dialog = new Dialog(act);
		cNoInfra.getCustId();
		String serviceType = cNoInfra.getServiceType();
		String lat = cNoInfra.getLat();
		String lng = cNoInfra.getLng();
		dialog.setContentView(R.layout.dialog_save_request_customer);
		dialog.setTitle(getResources().getString(R.string.map_layout_save));
		Button btSave = (Button) dialog.findViewById(R.id.map_layout_save_btnSave);

		Button btCancel = (Button) dialog.findViewById(R.id.map_layout_save_btnCancel);

		TextView txtServiceType = (TextView) dialog.findViewById(R.id.map_layout_save_txtServiceType);
		txtServiceType.setText(serviceType);
		TextView txtLat = (TextView) dialog.findViewById(R.id.map_layout_save_txtLat);
		txtLat.setText(lat);
		TextView txtLng = (TextView) dialog.findViewById(R.id.map_layout_save_txtLng);
		txtLng.setText(lng);
		btSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					String cData = RequestGatewayWS.parseObjectToXMLEntity(cNoInfra);
					Log.i(LOG, "add request no infra: " + cData);
					// executeOnExecutor runs this on the thread pool instead of queueing behind
					// tasks started with execute.
					new CallWSAsynTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "7", cData);
				}
				
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}
		});
		dialog.show();
	}

	/**
	 * Runs only after a route has ended on a marker. It asks to save the route with its length,
	 * and on OK sends request "8".
	 */
	private void showDialogUpdate() {
		if (listLatLngCustomer != null) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};

			String msg = act.getResources().getString(R.string.updateRoadMapInfraQuestion) + ": "
					+ lengLine + "(m) ?";

			String no = act.getResources().getString(R.string.cancel);
			String yes = act.getResources().getString(R.string.OK);
			String name = act.getResources().getString(R.string.app_name);
			CommonActivity
					.createDialog(
							act,
							msg,
							name,
							no,
							yes,
							listener,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Points get 1-based order numbers. The first is location 1,
									// the last is location 3, and the rest are 2. For example, 4
									// points give 1, 2, 2, 3, which drawMapHis reads back as
									// start, middle and end. A single point gets 1, because the
									// first test wins.
									int orderNumber = 1;
									int count = listLatLngCustomer.size();
									ArrayList<ListCoordinate> payload = new ArrayList<>();
									for (LatLng row : listLatLngCustomer) {
										ListCoordinate lc = new ListCoordinate();
										lc.setLat(row.latitude);
										lc.setLng(row.longitude);
										lc.setOrderNumber(orderNumber);
										if (orderNumber == 1) {
											lc.setLocation(1);
										} else if (orderNumber == count) {
											lc.setLocation(3);
										} else {
											lc.setLocation(2);
										}
										payload.add(lc);
										orderNumber++;
									}
									UpdateRoadMapLocation urm = new UpdateRoadMapLocation();
									urm.setSubId(subId);
									urm.setCableLenght(lengLine);
									urm.setArrayListLocation(payload);

									String data = RequestGatewayWS
											.parseObjectToXMLEntity(urm);

									// Removing the wrapper tags leaves each coordinate element
									// directly inside the parent element of the request.
									data = data.replace("<arrayListLocation>", "");
									data = data.replace("</arrayListLocation>", "");

									new CallWSAsynTask().execute("8", data);
								}
							}).show();
		}
	}

	/**
	 * Returns the distance in meters from Location.distanceTo. Any exception, such as a null
	 * point, is logged and gives 0.
	 */
	private float getLengthMeters(LatLng l1, LatLng l2) {
		try {
			Location locationA = new Location("start");
			Location locationB = new Location("end");
			locationA.setLongitude(l1.longitude);
			locationA.setLatitude(l1.latitude);
			locationB.setLongitude(l2.longitude);
			locationB.setLatitude(l2.latitude);
			return locationA.distanceTo(locationB);
		} catch (Exception e) {
			Log.e(LOG, e.toString());
		}
		return 0;
	}

	/**
	 * Clears the map, then draws the survey circle, a red center marker titled "0", and one bitmap
	 * marker per connector. Available connectors get a green pin and unavailable ones a purple
	 * icon, both subject to the spinner filter. The camera fits the center and drawn connectors.
	 * Any exception, including a bad coordinate string, shows an alert with its message.
	 */
	private void draw(GoogleMap gMap, double radius, List<MKCInforObject> lstMKC) {
		try {
			gMap.clear();

			CircleOptions circleOptions = new CircleOptions()
					.center(posCenter).radius(radius).strokeColor(Color.argb(180, Color.red(Color.DKGRAY),
							Color.green(Color.DKGRAY), Color.blue(Color.DKGRAY)))
					.fillColor(Color.argb(50, Color.red(Color.MAGENTA), Color.green(Color.MAGENTA),
							Color.blue(Color.MAGENTA)));

			gMap.addCircle(circleOptions);


			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(posCenter);
			gMap.addMarker(new MarkerOptions().position(posCenter).title("0")
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

			boolean isAvailale = false;
			if (lstMKC != null && !lstMKC.isEmpty()) {
				if ((lstMKC.size() > 0)) {
					for (int i = 0; i < lstMKC.size(); i++) {

						double lat = Double.parseDouble(lstMKC.get(i).getMkcInfor().getLat());
						double lng = Double.parseDouble(lstMKC.get(i).getMkcInfor().getLng());

						LatLng connectorPosition = new LatLng(lat, lng);

						if (isAvaiable(lstMKC.get(i).getMkcInfor())) {
							if (seletedIndex == 2) {
								continue;
							}
							// Each marker is a 300×100 bitmap: the icon scaled to 100×100 at
							// (10,10), with the connector code drawn at baseline y=100.
							Bitmap bmp = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
							Canvas cn = new Canvas(bmp);
							Paint pnt = new Paint();
							pnt.setTextSize(30);
							pnt.setColor(Color.BLACK);

							Bitmap iconBitmap = BitmapFactory
									.decodeResource(getResources(), R.drawable.pin_green);
							Bitmap bmpScaled1 = Bitmap.createScaledBitmap(iconBitmap, 100,
									100, false);

							cn.drawBitmap(bmpScaled1, 10, 10, pnt);

							String label = lstMKC.get(i).getCode();
							// Codes with more than three dash parts are cut to the first three:
							// "a-b-c-d" is labelled "a-b-c". The purple markers keep the full
							// code.
							String[] codeParts = lstMKC.get(i).getCode().split("-");
							if (codeParts.length > 3) {
								label = codeParts[0] + "-" + codeParts[1] + "-" + codeParts[2];
							}
							cn.drawText(label, 10, 100, pnt);
							gMap.addMarker(new MarkerOptions()
									.position(connectorPosition).title("" + (i + 1))
									.icon(BitmapDescriptorFactory.fromBitmap(bmp))
									.anchor(0.5f, 1));
							// Only available connectors actually drawn count. When the filter
							// hides them, the Save Request button can still appear.
							isAvailale = true;

						} else {
							if (seletedIndex == 1) {
								continue;
							}
							Bitmap bmp = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
							Canvas cn = new Canvas(bmp);
							Paint pnt = new Paint();
							pnt.setTextSize(25);
							pnt.setColor(Color.BLACK);

							Bitmap iconBitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.icon_location_purple);
							Bitmap bmpScaled1 = Bitmap.createScaledBitmap(iconBitmap, 100,
									100, false);

							cn.drawBitmap(bmpScaled1, 10, 10, pnt);

							cn.drawText(lstMKC.get(i).getCode(), 10, 100, pnt);

							gMap.addMarker(new MarkerOptions().position(connectorPosition)
									.title("" + (i + 1))
									.icon(BitmapDescriptorFactory.fromBitmap(bmp))
									.anchor(0.5f, 1));

						}

						// Skipped connectors never reach this line, so the camera fits only what
						// is shown.
						builder.include(connectorPosition);

					}
				}
				// With connectors the bounds get 50 px padding. With none, the view centers on
				// posCenter with 10 px padding and zooms to 15.
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(
						latLngBounds = builder.build(), 50);
				gmap.moveCamera(cameraUpdate);
			} else {
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(
						latLngBounds = builder.build(), 10);
				gmap.moveCamera(cameraUpdate);
				gmap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
			}

			if (!isAvailale && "0".equals(ACTION)) {
				btnSaveRequest.setVisibility(View.VISIBLE);
			}
			// In mode "2" the route is locked from the start, so taps only open connector dialogs.
			if ("2".equals(ACTION)) {
				checkMarker = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonActivity.createAlertDialog(act, getResources()
							.getString(R.string.errorServiceReturnInvalid)
							+ "\n[" + e.getMessage() + "]",
					getResources().getString(R.string.app_name)).show();
		}
	}

	/**
	 * A GPON connector is available when both port strings are non-empty and free > lock.
	 * Otherwise both "used/total" strings need spare capacity: "3/8" leaves 5, while "8/8" leaves
	 * 0 and fails. A value without '/' yields false. A non-numeric value throws out to draw's
	 * catch.
	 */
	private boolean isAvaiable(Return value) {
		
		String resourceConnariator,connectorResource;
		if(isGpon) {
			connectorResource =value.getConnectorFreePort();
			resourceConnariator = value.getConnectorLockPort();
			if(!connectorResource.isEmpty() && !resourceConnariator.isEmpty()){
				if(Integer.parseInt(connectorResource) > Integer.parseInt(resourceConnariator)) {
					return true;
				}
				else
					return false;
			}
		}
		else {
			resourceConnariator = value.getResourceConnector();
			connectorResource = value.getResourceDevice();
			String[] inforStrings = resourceConnariator.split("/");
			if (inforStrings.length > 1) {
				int used = Integer.parseInt(inforStrings[0]);
				int total = Integer.parseInt(inforStrings[1]);

				if (total - used > 0) {
					inforStrings = connectorResource.split("/");
					if (inforStrings.length > 1) {
						used = Integer.parseInt(inforStrings[0]);
						total = Integer.parseInt(inforStrings[1]);
						if (total - used > 0) {
							return true;
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	private void showMKCInforDialog(int position, boolean isFirst) {
		// When a connector is already chosen, only that same connector may reopen its dialog, and
		// never in mode "2". For example, with choiceMaker 2, tapping title "4" (position 3)
		// returns at once.
		if (choiceMaker != -1) {
			if (choiceMaker != position || "2".equals(ACTION)) {
				return;
			}
		}
		choiceMaker = position;
		mkcInforDialog = new Dialog(act);
		mkcInforDialog.setTitle(lstMKC.get(position).getMkcInfor().getConnectorCode());
		mkcInforDialog.setContentView(R.layout.mkc_infor_layout);
		mkcInforDialog.findViewById(R.id.viewDeptInfor).setVisibility(View.GONE);
		mkcInforDialog.findViewById(R.id.buttCreateRequest).setVisibility(View.VISIBLE);

		((Button) mkcInforDialog.findViewById(R.id.buttClose)).setOnClickListener(new View.OnClickListener() {

			// loadInfra also resets choiceMaker to -1 and unlocks the route, so a new connector
			// can be picked after closing.
			@Override
			public void onClick(View v) {
				if (mkcInforDialog != null && mkcInforDialog.isShowing()) {
					loadInfra();
					mkcInforDialog.dismiss();
				}
				isReloadData = true;
			}
		});

		((Button) mkcInforDialog.findViewById(R.id.buttCreateRequest)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) mkcInforDialog.findViewById(R.id.buttCreateRequest)).setClickable(false);

				// The dialog fields are checked again before continuing. GPON needs free > lock;
				// empty fields count as full.
				if(isGpon) {
					String freePort = ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04)).getText().toString();
					String lockPort = ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).getText().toString();

					if (freePort.isEmpty() || lockPort.isEmpty()) {
						CommonActivity.createAlertDialog(
								act,
								getResources().getString(
										R.string.errorSurveyResourceFull),
								getResources().getString(R.string.app_name))
								.show();
					} else {
						if (Integer.parseInt(freePort) > Integer.parseInt(lockPort)) {
							nextStep();
						} else {
							CommonActivity.createAlertDialog(
									act,
									getResources().getString(
											R.string.errorSurveyResourceFull),
									getResources().getString(R.string.app_name))
									.show();
						}
					}
				}
				else {
					String resourceConnector = ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04)).getText().toString();
					String resourceDevice = ((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).getText().toString();
					String[] inforStrings = resourceConnector.split("/");
					// Defaults of 0 mean a value without '/' gives a difference of 0 and is
					// reported as full.
					int used = 0, total = 0;
					if (inforStrings.length > 1) {
						used = Integer.parseInt(inforStrings[0]);
						total = Integer.parseInt(inforStrings[1]);
					}
					if (total - used > 0) {
						inforStrings = resourceDevice.split("/");
						used = 0;
						int deviceTotal = 0;
						if (inforStrings.length > 1) {
							used = Integer.parseInt(inforStrings[0]);
							deviceTotal = Integer.parseInt(inforStrings[1]);
						}
						if (deviceTotal - used > 0) {

							nextStep();
						} else {
							CommonActivity.createAlertDialog(
									act,
									getResources().getString(
											R.string.errorSurveyResourceFull),
									getResources().getString(R.string.app_name))
									.show();
						}
					} else {
						CommonActivity.createAlertDialog(
								act,
								getResources().getString(
										R.string.errorSurveyResourceFull),
								getResources().getString(R.string.app_name))
								.show();
					}
				}
				((Button) mkcInforDialog.findViewById(R.id.buttCreateRequest)).setClickable(true);
			}
		});

		// This is cleared before the dialog is shown, so that loadInfra from the close button
		// redraws the cached lstMKC without calling the gateway again. Dismissing the dialog in
		// any way sets it back to true, after the close handler's redraw has run.
		isReloadData = false;
		mkcInforDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isReloadData = true;
			}
		});
		// In the address-change flow the dialog is not shown. The chosen connector, the reasons
		// from request "9", the contact and the customer account go to the submit fragment.
		if (isFromChangDeploymentAddress) {
			ChangeDeploymentAddressSubmitFragment fragment = new ChangeDeploymentAddressSubmitFragment();
			MKCInforObject objMKC = lstMKC.get(position);
			fragment.setReasonList(reasonChangeDeploymentAddressList);
			fragment.setInfoObject(objMKC);
			Bundle bundle = new Bundle();
			bundle.putString("contact", contact);
			bundle.putSerializable("customerAcc", customerAcc);
			fragment.setArguments(bundle);
			ReplaceFragment.replaceFragment(act, fragment, false);
		} else {

			// The dialog is shown before filling, and FillDataToForm then sends the requests whose
			// responses write into this dialog.
			mkcInforDialog.show();
			FillDataToForm(position);
		}
	}

	/**
	 * On API 21 and above, the street-view and map child fragments are removed before leaving.
	 * mkcObj and capacity must already be set by FillDataToForm. The target screen depends on
	 * whether MainActivity.cusInforReq is set.
	 */
	private void nextStep() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (streetViewFragment != null) {
				FragmentManager fragmentManager = getChildFragmentManager();
				fragmentManager.beginTransaction().remove(streetViewFragment).commit();
			}
			if(mapFragment != null) {
				FragmentManager fragmentManager = getChildFragmentManager();
				fragmentManager.beginTransaction().remove(mapFragment).commit();
			}
		}
		mkcInforDialog.dismiss();
		if (null != MainActivity.cusInforReq) {
			ReceiverRequestFragment fm = new ReceiverRequestFragment(
					serviceObj, mkcObj, listLatLngCustomer, lengLine,
					capacity, infraObj, "", "", locX, locY);
			ReplaceFragment.replaceFragment(act, fm, false);

		} else {
			SearchCustomInforFragment fm = new SearchCustomInforFragment(
					true, serviceObj, mkcObj,
					listLatLngCustomer, lengLine, capacity,
					infraObj);
			ReplaceFragment.replaceFragment(act, fm, false);
		}
	}

	/**
	 * Copies the connector's details into the dialog, with GPON port fields or resource fields
	 * relabelled to match. It records mkcObj and capacity for nextStep, then requests the team
	 * code ("5") and, when a connector code exists, the project ("10").
	 */
	private void FillDataToForm(int position) {
		MKCInforObject mkcObject = lstMKC.get(position);
		mkcObj = mkcObject.getMkcInfor();

		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_01)).setText(mkcObject.getMkcInfor().getConnectorCode());
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_03)).setText(mkcObject.getMkcInfor().getCableLength());

		if(isGpon) {
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04)).setText(mkcObject.getMkcInfor().getConnectorFreePort());
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).setText(mkcObject.getMkcInfor().getConnectorLockPort());
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_06)).setText(mkcObject.getMkcInfor().getPortCode());

			((TextView) mkcInforDialog.findViewById(R.id.mkc_tv_04)).setText(R.string.gpon_connector_free_port);
			((TextView) mkcInforDialog.findViewById(R.id.mkc_tv_05)).setText(R.string.gpon_connector_lock_port);
			((TextView) mkcInforDialog.findViewById(R.id.mkc_tv_06)).setText(R.string.gpon_port_code);
		}
		else {
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_04))
					.setText(mkcObject.getMkcInfor().getResourceConnector());
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_05)).setText(
					mkcObject.getMkcInfor().getResourceDevice());
			((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_06)).setText(mkcObject.getMkcInfor()
					.getResourceRootCable());
		}

		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_07_1)).setText(mkcObject.getMkcInfor().getLat());
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_07_2)).setText(mkcObject.getMkcInfor().getLng());
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_08)).setText(mkcObject.getMkcInfor().getAddress());
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_11)).setText(mkcObject.getMkcInfor()
				.getStationCode());
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_13)).setText(mkcObject.getMkcInfor()
				.getDeptName());
		
		((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_10)).setText(mkcObject.getSubscriberLength());
		// capacity is the total in a two-part "used/total" resourceConnector: "3/8" gives 8.
		// Otherwise it keeps its previous value.
		String capacityStr = mkcObj.getResourceConnector();
		if (capacityStr != null && !"".equals(capacityStr)) {
			
			String[] inforStrings = capacityStr.split("/");
			if (inforStrings != null && inforStrings.length == 2) {
				String strCapacity = inforStrings[1];
				try {
					capacity = Long.parseLong(strCapacity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		new CallWSAsynTask().execute("5", mkcObject.getMkcInfor()
				.getStationId());

		if(mkcObject.getMkcInfor().getConnectorCode() != null) {
			Log.d("SURVEY_MAP", "ConnectorCode: " + mkcObject.getMkcInfor().getConnectorCode());
			new CallWSAsynTask().execute("10", mkcObject.getMkcInfor()
					.getConnectorCode());
		}
	}

	/**
	 * One task per gateway call. The progress dialog appears when the task is constructed on the
	 * UI thread and is dismissed in onPostExecute. Each task has its own RequestGatewayWS, so
	 * parameters from different calls do not mix.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

		private ProgressDialog progress;

		private RequestGatewayWS req = new RequestGatewayWS(act);

		public CallWSAsynTask() {
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(act.getResources().getString(
					R.string.waitting));
			progress.show();
		}

		// Returns the request code multiplied by the gateway status; 0 means no network or a failed call
		@Override
		protected Integer doInBackground(String... param) {

			// Without a network the task returns 0, which onPostExecute reports as a network
			// error.
			boolean checkNetWork = CommonActivity.isNetworkConnected(act);

			if (checkNetWork) {
				int ret = Integer.parseInt(param[0]);

				// param[0] picks the operation and the later params fill it. An exception breaks
				// to return 0. The switch in onPostExecute matches only when the multiplier is 1,
				// so result equals the request code. An unknown code such as "11" returns -11 and
				// takes the negative-result branch.
				switch (ret) {
					case 1:
						try {

							req.addObject(param[1]);
							return ret * req.sendRequestWS2(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"surveyOnline");


						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							req.addParam("serviceType", param[1]);
							req.addParam("connectorCode", param[2]);
							// infraObj must be non-null here; otherwise the exception is caught
							// and the task returns 0.
							req.addParam(
									"infraType",
									infraObj.getObjCode() == null ? ""
											: infraObj.getObjCode());
							return ret
									* req.sendRequestWS2(
											"https://ws.example/GatewayWS/GatewayWS?wsdl",
											"surveyConnectorByCode");

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 3: {
						try {
							req.addParam("user", param[1]);
							req.addParam("pass", param[2]);
							req.addParam("local", param[3]);
							req.addObject(param[4]);
							return ret
									* req.sendRequestWS2(
											"https://ws.example/GatewayWS/GatewayWS?wsdl",
											"sendSubscriptionInfo");

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 4: {
						try {
							req.addParam("user", param[1]);
							req.addParam("pass", param[2]);
							req.addParam("local", param[3]);
							req.addObject(param[4]);
							return ret
									* req.sendRequestWS2(
											"https://ws.example/GatewayWS/GatewayWS?wsdl",
											"lockAndUnlockInfras");

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 5: {
						try {
							req.addParam("stationId", param[1]);
							// Sends the station id with the staff id held in MainActivity.
							req.addParam("staffId", MainActivity.staffId);
							String rawData = "stationId:" + param[1]
									+ ", staffId:" + MainActivity.staffId;
							return ret * req.sendRequestWS(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"getTeamCode", "SurveyMapFragment",
									"doInBackground", rawData, act);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 6: {
						try {
							// The parameter name "seviceCode" is sent exactly as written.
							req.addParam("seviceCode", param[1]);
							String rawData = "seviceCode:" + param[1];
							return ret * req.sendRequestWS(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"getMaxLengthSurvey", "SurveyMapFragment",
									"doInBackground", rawData, act);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 7: {
						try {
							// param[1] is the XML built in showSaveRequest.
							req.addObject(param[1]);
							return ret * req.sendRequestWS(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"createRequestNoInfra",
									"SurveyMapFragment", "doInBackground",
									param[1], act);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 8: {
						try {
							// param[1] is the route XML from showDialogUpdate, without its list
							// wrapper tags.
							req.addObject(param[1]);

							return ret * req.sendRequestWS(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"saveLocationAgain",
									"SurveyMapFragment", "doInBackground",
									param[1], act);


						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 9: {
						try {
							req.addParam("custId", custId);
							// customerAcc comes from the arguments. If it is null the exception is
							// caught and the task returns 0.
							req.addParam("account", customerAcc.getAccount());
							String rawData = String.format(
									"custId:%s,account:%s", custId,
									customerAcc.getAccount());
							return ret * req.sendRequestWS(
									"https://ws.example/GatewayWS/GatewayWS?wsdl",
									"getListReasonByType",
									"SurveyMapFragment", "doInBackground",
									rawData, act);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					case 10: {
						try {
							req.addParam("connectorCode", param[1]);

							return ret * req.sendRequestWS("https://ws.example/GatewayWS/GatewayWS?wsdl",
									"getProject", "SurveyMapFragment",
									"doInBackground", param[1], act);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					default:
						return ret * -1;
				}
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (result > 0) {

				String error = req.getErrorCodeGW();

				if (error != null && error.equals("0")) {
					switch (result) {
						case 5: {
							((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_14)).setText(req.getTagVal("result"));
						}
						break;
						case 6: {

							// A non-empty paramValue replaces the cable limit that the route
							// listeners check.
							String maxLength = req.getTagVal("paramValue");
							Log.i(LOG, "MAXLENGTH------------" + maxLength);
							if (maxLength != null && !maxLength.isEmpty()) {
								SurveyMapFragment.this.maxLength = Integer.parseInt(maxLength);
							}

						}
						break;

						case 1:
							Log.i(LOG, "getSurveyResult:" + req.getResultXML());

							// An empty result locks the route and clears lstMKC. Otherwise each
							// Return is wrapped in response order, which fixes the marker titles.
							// Either way gmapReady runs to draw.
							lstMKCRes = req.parseXMLToListObject("return", Return.class);

							if (lstMKCRes == null || lstMKCRes.isEmpty()) {
								checkMarker = true;
								if (lstMKC != null) {
									lstMKC.clear();
								}
							} else {
								lstMKC = new ArrayList<>();
								for (int i = 0; i < lstMKCRes.size(); i++) {
									MKCInforObject lo = new MKCInforObject();
									lo.setManagerPhone("123456789");
									lo.setMkcInfor(lstMKCRes.get(i));
									lo.setCode(lstMKCRes.get(i).getConnectorCode());
									lstMKC.add(lo);
								}
							}
							mapFragment.getMapAsync(gmapReady);
							Log.i(LOG, "End Suvery online");
							break;
						case 8: {
							String err = req.getTagVal("errorCode");
							// On success the OK button goes back and sets RESULT_OK on the
							// activity. On failure the alert includes the gateway's
							// errorDecription.
							if (err != null && "0".equals(err)) {
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.updateRoadMapInfraOK),
												getResources()
														.getString(
																R.string.app_name),
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														act.onBackPressed();
														act.setResult(Activity.RESULT_OK);
													}
												}).show();
							} else {
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.updateRoadMapInfraFail)
														+ "("
														+ req.getTagVal("errorDecription")
														+ ")",
												getResources()
														.getString(
																R.string.app_name))
										.show();
							}
						}
						break;

						case 9: {
							// Kept for showMKCInforDialog, which passes the list to the
							// address-change submit fragment.
							reasonChangeDeploymentAddressList = req.parseXMLToListObject(
									"reasonChangeDeploymentAddress",
									ReasonChangeDeploymentAddress.class);
						}
						break;

						case 7: {
							Log.i(LOG, "save request " + req.getResultXML());
							String err = req.getTagVal("errorCode");
							if (err != null && "0".equals(err)) {
								CommonActivity.createAlertDialog(
										act,
										getResources().getString(
												R.string.map_layout_save_succes),
										getResources().getString(R.string.app_name))
										.show();
							} else {
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.map_layout_save_fail)
														+ req.getTagVal("errorDecription"),
												getResources()
														.getString(
																R.string.app_name))
										.show();
							}

						}
						break;

						case 10: {

							String err = req.getTagVal("errorCode");
							Log.d("SURVEY_MAP", "status: " + err);
							if (err != null && "0".equals(err)) {
								// The project id, code and name are stored in MainActivity's
								// static fields for later screens, and the code and name are shown
								// in the dialog.
								MainActivity.projectID = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectId");
								MainActivity.projectCode = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectCode");
								MainActivity.projectName = RequestGatewayWS.parseXMLToVal(req.getResultXML(), "projectName");
								((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_ProjectCode)).setText(MainActivity.projectCode);
								((EditText) mkcInforDialog.findViewById(R.id.mkc_edt_ProjectName)).setText(MainActivity.projectName);
							}
						}
					}
				} else {
					String errorDescription = req.getErrorDecription();
					// A failed max-length lookup shows a fixed message. Other failures show the
					// gateway code with its description, or a generic web-service error when there
					// is no description.
					if (result == 6) {

						CommonActivity.createAlertDialog(act,
								getResources().getString(R.string.errorGetMaxLengthNull),
								getResources().getString(R.string.app_name)).show();

					} else if (null != errorDescription && !errorDescription.isEmpty()) {

						CommonActivity.createAlertDialog(
								act,
								"[" + req.getErrorCodeGW() + "] "
										+ errorDescription,
								getResources().getString(R.string.app_name))
								.show();

					} else {
						CommonActivity
								.createAlertDialog(
										act,
										"[" + req.getErrorCodeGW() + "] "
												+ getResources()
												.getString(
														R.string.errorCallWebervice),
										getResources().getString(R.string.app_name))
								.show();
					}
				}
			} else {
				// 0 comes from no network or a caught exception; a negative value comes from an
				// unknown request code.
				if (result == 0) {
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorNetworkAccess), getResources().getString(R.string.app_name)).show();
				} else {
					CommonActivity.createAlertDialog(act, req.getErrorMsg(), getResources().getString(R.string.app_name)).show();
				}
			}
			progress.dismiss();
		}
	}

	/**
	 * Runs from onCreateView before the layout is inflated and needs an action bar with a custom
	 * view. Mode "2" gets the station title and the others the survey-request title. Back calls
	 * onBackPressed, and Home returns to the home fragment.
	 */
	private void changeActionBar() {
		final ActionBar ab = getActivity().getActionBar();

		TextView txtNameActionBar = (TextView) ab.getCustomView().findViewById(R.id.txtNameActionbar);
		if ("2".equals(ACTION)) {
			txtNameActionBar.setText(getResources().getString(R.string.located_station));

		} else {
			txtNameActionBar.setText(getResources().getString(R.string.createReqSurvey));
		}

		((LinearLayout) ab.getCustomView().findViewById(R.id.relaBackHome))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						act.onBackPressed();

					}
				});
		Button btnHome = (Button) ab.getCustomView().findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Counts a connection that is still being set up as connected.
	 */
	private boolean checkInternetNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Uses only cached fixes: GPS first, then the network provider when a connection exists.
	 * Either fix updates posCenter and the fields, and no fix shows an alert. getLastKnownLocation
	 * needs location permission to be granted.
	 */
	private void getCurrentLocation() {
		LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			if (checkInternetNetwork()) {
				location = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location == null) {
					CommonActivity
							.createAlertDialog(act,
									getResources().getString(R.string.errorLocationNull),
									getResources().getString(R.string.app_name)).show();
				} else {
					posCenter = new LatLng(location.getLatitude(), location.getLongitude());
					edtX.setText(location.getLatitude() + "");
					edtY.setText(location.getLongitude() + "");
				}
			} else {
				CommonActivity
						.createAlertDialog(act,
								getResources().getString(R.string.errorLocationNull),
								getResources().getString(R.string.app_name)).show();
			}
		} else {
			posCenter = new LatLng(location.getLatitude(), location.getLongitude());
			edtX.setText(location.getLatitude() + "");
			edtY.setText(location.getLongitude() + "");
		}
	}

	/**
	 * All map work happens in the gmapReady callbacks passed to getMapAsync; this interface method
	 * is left empty.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {

	}
}
