/*
 * Searches customers through a gateway webservice and shows one customer's details and location in
 * a reusable popup dialog for viewing or updating. Every server call goes through CallWSAsynTask:
 * a numeric option string picks the remote function, and onPostExecute dispatches the reply on
 * that same number, filling the dialog and MainActivity's shared lookup lists. onCreateView loads
 * customer types and provinces when MainActivity lacks them, wires the search and dialog buttons,
 * and starts location tracking. The location listener keeps the newest fix in myLocation, which
 * the result list and the dialog's GPS button read; it is started under the coarse-location
 * permission and removed in onPause. A Play services client is built in onCreate, and its
 * error-resolution flag survives recreation through the saved state.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.CustomType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Customer;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.District;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.IdType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Precinct;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.survey.SpinnerObject;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own GoogleApiClient callback target; buildGoogleApiClient registers this
 * instance for both connection success and failure, and only the failure path does any work
 * because onConnected and onConnectionSuspended are empty.
 */
public class UpdateCustomLocationFragment extends Fragment implements
		GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks {
	/**
	 * Created only in fillListviewResult when a location fix exists, so it stays null until a
	 * search completes with a known position; that is why the search button checks it before
	 * notifying.
	 */
	private CustomAdapter mAdapter;
	private View view;
	/**
	 * A single dialog built once in onCreateView and reused for every customer; fillDataToForm
	 * overwrites its fields, and the option 3, 5 and 6 replies write into it later.
	 */
	private Dialog dialog;

	/**
	 * Argument key under which showGoogleApiClientErrorDialog stores the error code and
	 * GoogleApiClientErrorDialogFragment reads it back.
	 */
	private static final String DIALOG_ERROR = "dialog_error";
	/**
	 * Bundle key that carries mResolvingError across recreation; it is written in
	 * onSaveInstanceState and read in onCreate.
	 */
	private static final String STATE_RESOLVING_ERROR = "resolving_error";

	private static final String GATEWAY_URL = "https://gateway.example/GatewayWS/GatewayWS?wsdl";

	private String updateLocationX, updateLocationY;

	LocationManager locationManager;
	LocationListener locationListener;
	/**
	 * isInitLocation records that startLocationManager registered a listener, and onPause clears
	 * it after removing updates. canGetLocation is true when at least one of the GPS or network
	 * providers was enabled at the last setup.
	 */
	boolean isInitLocation = false;
	boolean canGetLocation = false;

	// Bien luu location hien tai cua user
	Location myLocation;

	/**
	 * Current search results; the option 1 reply replaces this list, and the item click handlers
	 * read it by position.
	 */
	private ArrayList<Customer> lstCusInfor;
	private ArrayList<CustomType> lstCusType;
	private ArrayList<IdType> lstIdType;
	private EditText edit_customerName, edit_contact;
	/**
	 * Maps id type codes to names from the option 3 reply; used to show the selected customer's
	 * paper type.
	 */
	private HashMap<String, String> hmIdType;
	/**
	 * ISDN from the last search, kept so the complaint lookup (option 9) can send it later, even
	 * after the input field has changed.
	 */
	private String mStrISDN = "";

	// Request code to use when launching the resolution activity
	private static final int REQUEST_RESOLVE_ERROR = 1001;
	// Bool to track whether the app is already resolving an error
	private boolean mResolvingError = false;
	private Activity act;

	/**
	 * Maps customer type codes to display names. It is taken from MainActivity when already
	 * loaded, otherwise rebuilt from the option 2 reply, and read by fillDataToForm.
	 */
	private HashMap<String, String> hmCusType = new HashMap<String, String>();
	/**
	 * Customer shown in the dialog, set by fillDataToForm; the submit button, the option 3 reply
	 * and the option 8 success check all read its fields.
	 */
	private Customer cusSelect;
	/**
	 * Area codes of the shown customer, held so the asynchronous district and precinct replies can
	 * pick the matching name.
	 */
	private String province, district, precinct;
	private GoogleApiClient mGoogleApiClient;

	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1234;
	public static final int MY_PERMISSIONS_REQUEST_READ_LOCATION = 12345;
	/**
	 * Request code for the coarse-location permission; onRequestPermissionsResult restarts
	 * location setup only for this code.
	 */
	public static final int MY_PERMISSIONS_LOCATION = 2;

	/**
	 * Builds the Play services client before any view exists and restores whether an error
	 * resolution was already running, so a recreated fragment does not start a second one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildGoogleApiClient();
		mResolvingError = savedInstanceState != null
				&& savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);
	}

	/**
	 * Inflates the search screen, starts loading the lookup data that MainActivity's shared lists
	 * lack, wires the search, list and dialog handlers, then starts location tracking. Each
	 * CallWSAsynTask shows its own progress dialog from its constructor, so two can be on screen
	 * at once when both customer types and provinces are missing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_custom_infor_layout, container, false);
		act = getActivity();
		//check danh sach customerType, neu chua co thi call ws lay
		if (MainActivity.lstCustomType == null
				|| MainActivity.lstCustomType.isEmpty()) {
			// call ws lấy danh sách customType
			new CallWSAsynTask().execute("2");
		} else {
			// Reuses the map cached by an earlier option 2 reply instead of calling the server
			// again.
			hmCusType = MainActivity.hmCusType;
		}

		// Kiem tra file province trong ram xem da co chưa, neu chua thi call ws
		// lay
		if (MainActivity.lstProvince == null
				|| MainActivity.lstProvince.isEmpty()) {
			// Provinces are needed later by fillDataToForm, which matches the customer's province
			// code against MainActivity.lstProvince.
			new CallWSAsynTask().execute("7");
		}

		edit_customerName = (EditText) view.findViewById(R.id.edit_customerName);
		edit_contact = (EditText) view.findViewById(R.id.edit_contact);
		
		lstCusInfor = new ArrayList<>();

		ListView lvResult = (ListView) view
				.findViewById(R.id.search_custom_lv_result);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Opening details requires the view-detail entry in the user's menu rights;
				// without it a tap does nothing. The list only gets an adapter in
				// fillListviewResult when myLocation is non-null.
				if (!MainActivity.lstMenuVSA
						.contains(">CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL<")) {
					return;
				}

				Intent intent = new Intent(getActivity(), DetailCustomerActivity.class);
				// The customer goes into the intent as an extra, so its type has to be one
				// putExtra accepts, such as Serializable or Parcelable.
				intent.putExtra("DATA", lstCusInfor.get(position));
				intent.putExtra("my_lat", myLocation.getLatitude());
				intent.putExtra("my_lon", myLocation.getLongitude());
				startActivity(intent);
			}
		});

		Button buttSearchCustom = (Button) view
				.findViewById(R.id.buttSearchCustomInfor);
		buttSearchCustom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// validate also trims the ISDN and ID fields in place, so the values read below
				// are already trimmed.
				if(validate()){
					lstCusInfor.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					mStrISDN = ((EditText) view
							.findViewById(R.id.search_custom_edt_isdn_acc)).getText()
									.toString();
					String strIdNo = ((EditText) view
							.findViewById(R.id.search_custom_edt_paper)).getText()
									.toString();
					String customerName = edit_customerName.getText().toString();
					String etContact = edit_contact.getText().toString();

					// Option 1 takes idNo, isdn, account, customerName and contact in that order,
					// and the ISDN field fills both isdn and account. Example: ISDN 0912 with the
					// other fields empty sends isdn=0912 and account=0912.
					new CallWSAsynTask().execute("1", strIdNo, mStrISDN, mStrISDN, customerName, etContact);
				}else {
					// Reached when validate returned false, meaning all four search fields were
					// empty.
					CommonActivity.createAlertDialog(act, getResources().getString(R.string.errorSearchCustomInputEmpty), getResources().getString(R.string.app_name)).show();
				}
			}
		});

		dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_custom_location_layout);

		Button buttUpdateCustomLocClose = (Button) dialog
				.findViewById(R.id.buttUpdateCustomLocClose);
		// Despite its id, this button submits the edited customer as option 8. If the phone field
		// is empty or holds the text N/A, a prompt appears and nothing is sent.
		buttUpdateCustomLocClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EditText edtPhone = (EditText) dialog.findViewById(R.id.update_location_edt_phone);
				if(edtPhone.getText().toString().equals("N/A") || edtPhone.getText().toString().equals("")){
					AlertDialog alertDialog = null; 
				    AlertDialog.Builder  builder = new AlertDialog.Builder (UpdateCustomLocationFragment.this.getActivity());
				     builder.setMessage("Please input your phone number!");
				     builder.setCancelable(true);
				     builder.setNegativeButton("OKay", new DialogInterface.OnClickListener()
				    	             {
				    	                 public void onClick(DialogInterface dialog, int id)
				    	                 {
				    	                     dialog.cancel();
				    	                 }
				    });
				     alertDialog=builder.create();
					alertDialog.show();		
				}
				else{
					// Builds the update from the dialog's editable fields plus values kept from
					// cusSelect (ids, type codes, area codes, coordinates). cusSelect must already
					// be set by fillDataToForm, which filled these same fields.
					Customer customerUpdate = new Customer();
					
					customerUpdate.setCustomType(cusSelect.getCustomType());
					//name
					EditText etName = (EditText) dialog.findViewById(R.id.update_location_edt_name);
					customerUpdate.setName(etName.getText().toString());
					//birt date
					EditText etBirtDate = (EditText) dialog.findViewById(R.id.update_location_edt_borndate);
					customerUpdate.setBirthDate(etBirtDate.getText().toString());
					//id type
					customerUpdate.setIdType(cusSelect.getIdType());
					//id No
					EditText etIdNo = (EditText) dialog.findViewById(R.id.update_location_edt_CMND);
					customerUpdate.setIdNo(etIdNo.getText().toString());
					//bus PermitNo
					customerUpdate.setBusPermitNo(etIdNo.getText().toString());
					//IdPlace
					EditText etPlace = (EditText) dialog.findViewById(R.id.update_location_edt_CMNDPlace);
					customerUpdate.setIdIssuePlace(etPlace.getText().toString());
					//Id Date
					EditText etDate = (EditText) dialog.findViewById(R.id.update_location_edt_CMNDDate);
					customerUpdate.setIdIssueDate(etDate.getText().toString());
					//address
					EditText etAddress = (EditText) dialog.findViewById(R.id.update_location_edt_address);
					customerUpdate.setAddress(etAddress.getText().toString());
					
					customerUpdate.setCustId(cusSelect.getCustId());
					customerUpdate.setProvinceCode(cusSelect.getProvinceCode());
					customerUpdate.setDistrictCode(cusSelect.getDistrictCode());
					customerUpdate.setPrecinctCode(cusSelect.getPrecinctCode());
					EditText etStreet = (EditText) dialog.findViewById(R.id.update_location_edt_street);
					customerUpdate.setStreetBlockName(etStreet.getText().toString());
					
					EditText etSex = (EditText) dialog.findViewById(R.id.update_location_edt_sex);
					customerUpdate.setSex(etSex.getText().toString());
					
					// Coordinates are copied from cusSelect, not read from the dialog's X/Y
					// fields.
					customerUpdate.setLat(cusSelect.getLat());
					customerUpdate.setLng(cusSelect.getLng());
					
					
					customerUpdate.setCustType(cusSelect.getCustType());
					EditText etPhone = (EditText) dialog.findViewById(R.id.update_location_edt_phone);
					customerUpdate.setTelMobile(etPhone.getText().toString());
					
					// Option 8 sends the customer serialized to XML together with the logged-in
					// staff code. onPostExecute judges success by the returned description
					// equalling cusSelect's id.
					String strCustomerUpdate = RequestGatewayWS.parseObjectToXML(customerUpdate);
					new CallWSAsynTask().execute("8",strCustomerUpdate, MainActivity.staffCode);	
				}
			}
		});

		ImageView imgClosePopupUpdateLoc = (ImageView) dialog
				.findViewById(R.id.imgClosePopupUpdateLocation);
		imgClosePopupUpdateLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttUpdateCustomLocGPS = (Button) dialog
				.findViewById(R.id.buttUpdateCustomLocGPS);
		buttUpdateCustomLocGPS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCurrentLocation();
			}
		});

		Button buttUpdateCustomLoc = (Button) dialog
				.findViewById(R.id.buttUpdateCustomLoc);
		// This button only dismisses the dialog; no request is sent from it.
		buttUpdateCustomLoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cusSelect.getCustId().isEmpty();
				dialog.dismiss();
			}
		});

		// Registers location updates, or asks for the coarse-location permission when it is
		// missing.
		startLocationManager();
		// Without the permission, setup waits for the grant, so the settings prompt is not shown
		// here.
		if (!canGetLocation && ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			showAlertSettingGPS();
		}
		return view;
	}
	
	/**
	 * Returns false only when the ISDN, ID, name and contact fields are all empty. The ISDN and ID
	 * values are trimmed and written back to their fields. Name and contact are not trimmed, so a
	 * name of a single space counts as input and passes.
	 */
	private boolean validate() {
		// This local shadows the mStrISDN field; only the search click handler sets the field.
		String mStrISDN = ((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).getText().toString().trim();
		((EditText) view.findViewById(R.id.search_custom_edt_isdn_acc)).setText(mStrISDN);
		
		String strIdNo = ((EditText) view.findViewById(R.id.search_custom_edt_paper)).getText().toString().trim();
		((EditText) view.findViewById(R.id.search_custom_edt_paper)).setText(strIdNo);
		
		String customerName = edit_customerName.getText().toString();
		
		String etContact = edit_contact.getText().toString();
		
		
		if (mStrISDN.isEmpty() && strIdNo.isEmpty()
				&& customerName.isEmpty() && etContact.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Without the permission it only requests it, and onRequestPermissionsResult calls back in
	 * after a grant. With the permission, setup runs when no listener is registered, or when the
	 * last setup found no provider enabled, so a later call can pick up a provider the user has
	 * since turned on.
	 */
	private void startLocationManager() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
					MY_PERMISSIONS_LOCATION);
		} else if (!isInitLocation || !canGetLocation) {
			isInitLocation = true;
			// lăng nghe su thay doi gps:

			locationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					myLocation = location;
					LogUtil.d("test", "Location change: " + location.getLatitude() + ", " + location.getLongitude());
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {

				}
			};

			try {
				locationManager = (LocationManager) getActivity()
						.getSystemService(Context.LOCATION_SERVICE);

				// Provider states are read once per setup; a provider enabled later is only seen
				// on the next call.
				boolean isGPSEnabled = locationManager.isProviderEnabled(
						LocationManager.GPS_PROVIDER);

				boolean isNetworkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				if (!isGPSEnabled && !isNetworkEnabled) {
					canGetLocation = false;
				} else {
					canGetLocation = true;
					// First get location from Network Provider
					if (isNetworkEnabled) {
						// Updates arrive at most every 3000 ms and only after a move of at least 5
						// m. The last known network fix seeds myLocation, so a position can be
						// available before the first update.
						locationManager.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, 3000, 5, locationListener);
						Log.d("Network", "Network Enabled");
						if (locationManager != null) {
							Location location = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							if (location != null) {
								myLocation = location;
							}
						}
					}
					// if GPS Enabled get lat/long using GPS Services
					if (isGPSEnabled) {
						// GPS is registered only while myLocation is still null. A network seed,
						// or a fix from an earlier setup, skips GPS registration. Example: both
						// providers are on and a cached network fix exists, so only network
						// updates run.
						if (myLocation == null) {
							locationManager.requestLocationUpdates(
									LocationManager.GPS_PROVIDER, 3000, 5,
									locationListener);
							Log.d("GPS", "GPS Enabled");
							if (locationManager != null) {
								Location location = locationManager
										.getLastKnownLocation(LocationManager.GPS_PROVIDER);
								if (location != null) {
									myLocation = location;
								}
							}
						}
					}
				}

			} catch (Exception e) {
				// A failure here is only printed; canGetLocation keeps whatever value it had at
				// that point.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Hien thi thong tin khach hang
	 */
	private void showDialogUpdateLoc(Customer cus) {
		// Without the update menu right, the GPS and update buttons are hidden and the coordinate
		// fields lose their key listener, which makes the dialog view-only. The form is then
		// filled and the dialog shown.
		if (!MainActivity.lstMenuVSA
				.contains(">CUSTOMER_LOCATION_MANAGER_UPDATE<")) {
			dialog.findViewById(R.id.buttUpdateCustomLoc).setVisibility(View.GONE);
			
			dialog.findViewById(R.id.buttUpdateCustomLocGPS).setVisibility(
					View.GONE);
			
			((EditText)dialog.findViewById(R.id.update_location_edt_cuslocX)).setKeyListener(null);
			((EditText)dialog.findViewById(R.id.update_location_edt_cuslocY)).setKeyListener(null);
		}
		fillDataToForm(cus);
		dialog.show();
	}

	/**
	 * Do thong tin khach hang len form
	 */
	private void fillDataToForm(Customer cus) {
		// Stores the customer as cusSelect, sends option 3 for its id types, fills most fields
		// directly, then sends option 5, whose reply fills the district and chains option 6 for
		// the precinct. The paper type, district and precinct fields therefore fill in later, as
		// those calls return.
		cusSelect = cus;
		// get list idtype
		new CallWSAsynTask().execute("3", cus.getCustomType());

		EditText address = (EditText) dialog
				.findViewById(R.id.update_location_edt_address);
		address.setText(cus.getAddress());

		EditText bornDate = (EditText) dialog
				.findViewById(R.id.update_location_edt_borndate);
		bornDate.setText(cus.getBirthDate());

		// idType
		EditText CMND = (EditText) dialog
				.findViewById(R.id.update_location_edt_CMND);
		// When the customer has no ID number, the field shows the business permit number instead;
		// the submit handler writes this one field back to both.
		if (!cus.getIdNo().isEmpty()) {
			CMND.setText(cus.getIdNo());
		} else {
			CMND.setText(cus.getBusPermitNo());
		}

		EditText CMNDDate = (EditText) dialog
				.findViewById(R.id.update_location_edt_CMNDDate);
		CMNDDate.setText(cus.getIdIssueDate());

		EditText CMNDPlace = (EditText) dialog
				.findViewById(R.id.update_location_edt_CMNDPlace);
		CMNDPlace.setText(cus.getIdIssuePlace());

		EditText customType = (EditText) dialog
				.findViewById(R.id.update_location_edt_custype);
		// The name comes from hmCusType; for a code missing from the map, get returns null and the
		// field ends up empty.
		customType.setText(hmCusType.get(cus.getCustomType()));

		EditText customName = (EditText) dialog
				.findViewById(R.id.update_location_edt_name);
		customName.setText(cus.getName());

		EditText customStreet = (EditText) dialog
				.findViewById(R.id.update_location_edt_street);
		customStreet.setText(cus.getStreetBlockName());

		EditText customPhone = (EditText) dialog
				.findViewById(R.id.update_location_edt_phone);
		customPhone.setText(cus.getTelMobile());

		EditText latitude = (EditText) dialog
				.findViewById(R.id.update_location_edt_cuslocX);
		latitude.setText(cus.getLat());

		EditText longtitude = (EditText) dialog
				.findViewById(R.id.update_location_edt_cuslocY);
		longtitude.setText(cus.getLng());

		province = cus.getProvinceCode();
		district = cus.getDistrictCode();
		precinct = cus.getPrecinctCode();

		// The province name comes from MainActivity.lstProvince, loaded by option 7. The loop does
		// not stop at the first match, so a later entry with the same code would overwrite an
		// earlier one.
		for (int i = 0; i < MainActivity.lstProvince.size(); i++) {
			if (MainActivity.lstProvince.get(i).getObjCode().equals(province)) {
				EditText customProvince = (EditText) dialog
						.findViewById(R.id.update_location_edt_province);
				customProvince.setText(MainActivity.lstProvince.get(i)
						.getObjName());
			}
		}

		// The district name is resolved by a server call rather than a cached list; see option 5
		// in onPostExecute.
		new CallWSAsynTask().execute("5", province);

		// Set Sex...
		EditText sex = (EditText) dialog.findViewById(R.id.update_location_edt_sex);
		// The values 1 or M show male; any other value, including an empty one, shows female.
		if (cus.getSex().equals("1") || cus.getSex().equals("M")) {
			sex.setText(act.getResources().getString(R.string.customSexMale));
		} else {
			sex.setText(act.getResources().getString(R.string.customSexFemale));
		}
	}

	/**
	 * Kiem tra ket noi
	 */
	private boolean checkInternetNetwork() {
		// True only when an active network exists and is connected or connecting; with no active
		// network, getActiveNetworkInfo returns null and the result is false.
		ConnectivityManager connectivityManager = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Lay position hien tai truyen vao trong form hien thi len dialog
	 * update location
	 */
	private void getCurrentLocation() {
		// Copies the latest fix into the dialog's X/Y fields. With no fix, it offers the location
		// settings only when GPS is off; if GPS is on but no fix has arrived yet, nothing happens.
		if (myLocation != null) {
			EditText latitude = (EditText) dialog
					.findViewById(R.id.update_location_edt_cuslocX);
			latitude.setText("" + myLocation.getLatitude());

			EditText longtitude = (EditText) dialog
					.findViewById(R.id.update_location_edt_cuslocY);
			longtitude.setText("" + myLocation.getLongitude());

		} else {
			LocationManager locationManager = (LocationManager) act
					.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(
					LocationManager.GPS_PROVIDER);
			if (!isGPSEnabled) {
				showAlertSettingGPS();
			}
		}
	}

	/**
	 * Goi dialog setting GPS
	 */
	private void showAlertSettingGPS() {
		// Offers to open the system location settings; cancel just closes the alert. Returning
		// from the settings screen resumes the fragment, and onResume runs location setup again.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setTitle("GPS is settings");

		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton(
				getResources().getString(R.string.action_settings),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						getActivity().startActivity(intent);
						dialog.cancel();
					}
				});

		alertDialog.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	/**
	 * Shows results only when a fix exists, because the adapter takes the current latitude and
	 * longitude. Without a fix, it shows a no-location error if a provider was enabled at setup,
	 * or the same settings prompt as showAlertSettingGPS if none was.
	 */
	private void fillListviewResult(final ArrayList<Customer> lstCusInfor) {
		ListView lvResult = (ListView) view
				.findViewById(R.id.search_custom_lv_result);
		if (myLocation != null) {
			mAdapter = new CustomAdapter(act, lstCusInfor,
					myLocation.getLatitude(), myLocation.getLongitude(),
					new CustomAdapter.ClickListenerCustomer() {

						@Override
						public void onItemClick(int pos, View v, Customer obj) {
							Intent intent = new Intent(
									getActivity(),
									MapsLocationCustomerActivity.class);
							// Opens the map at the stored coordinates of the customer at this
							// position, passing that customer's id as well.
							String locationlat = lstCusInfor.get(pos).getLat();
							String locationlng = lstCusInfor.get(pos).getLng();
							String custId = lstCusInfor.get(pos).getCustId();
							intent.putExtra("locationlat", locationlat);
							intent.putExtra("locationlng", locationlng);
							intent.putExtra("custId", custId);
							startActivity(intent);
						}

						@Override
						public void onLaLog(String strLa, String strLo, View v) {
							Intent intent = new Intent(
									getActivity(),
									MapsLocationCustomerActivity.class);

							// Opens the map at coordinates handed over by the adapter, with no
							// customer id.
							intent.putExtra("locationlat", strLa);
							intent.putExtra("locationlng", strLo);

							startActivity(intent);
						}

						@Override
						public void onItemReceiveComplaintClick(int pos, View v, Customer obj) {
							// Option 9 sends the last searched ISDN. It also carries the
							// customer's id number, name, address and mobile as positional
							// parameters 2 to 5, for the complaint screen.
							new CallWSAsynTask().execute("9", mStrISDN, lstCusInfor.get(pos).getIdNo(),
									lstCusInfor.get(pos).getName(),
									lstCusInfor.get(pos).getAddress(),
									lstCusInfor.get(pos).getTelMobile());
						}
					});
			mAdapter.setVisibleReceiveComplaint();
			lvResult.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else
			if (canGetLocation) {
			CommonActivity
					.createAlertDialog(
							act,
							getResources().getString(
									R.string.errorLocationNull),
							getResources().getString(R.string.app_name))
					.show();
		} else {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

				alertDialog.setTitle("GPS is settings");

				alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
				alertDialog.setPositiveButton(
						getResources().getString(R.string.action_settings),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								getActivity().startActivity(intent);
								dialog.cancel();
							}
						});

				alertDialog.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		addActionBar();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Replaces the host action bar with a custom view titled with the customer-info string and
	 * hides its address text. Back calls the activity's onBackPressed and then hides the keyboard;
	 * the home button replaces the fragment with the home screen.
	 */
	private void addActionBar() {
		View v = null;
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		ab.setCustomView(R.layout.layout_actionbar_channel);
		v = ab.getCustomView();
		LinearLayout backHome = (LinearLayout) v
				.findViewById(R.id.relaBackHome);
		TextView tvAdress = (TextView) v.findViewById(R.id.txtAddressActionbar);
		tvAdress.setVisibility(android.view.View.GONE);
		TextView tvTitle = (TextView) v.findViewById(R.id.txtNameActionbar);
		tvTitle.setText(getResources().getString(R.string.info_customer));

		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		backHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.onBackPressed();
				UIHelper.hideKeyboard(getActivity());
			}
		});
		Button btnHome = (Button) v.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	/**
	 * Creates a new GoogleApiClient object.
	 */
	protected synchronized void buildGoogleApiClient() {
		// Registers this fragment for both connection callbacks and adds the location services
		// API. The shown code calls connect only from the error-recovery paths below.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices
						.API)
				.build();
	}

	/**
	 * Implementation of {@link GoogleApiClient.OnConnectionFailedListener} for
	 * failed connections
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// While a resolution or error dialog is pending, further failures are ignored. The flag is
		// cleared in onActivityResult or when the error dialog is dismissed.
		if (mResolvingError) {
			// Already attempting to resolve an error.
			return;
		} else if (result.hasResolution()) {
			try {
				// The flag is set before the resolution activity starts; its result comes back to
				// onActivityResult with REQUEST_RESOLVE_ERROR.
				mResolvingError = true;
				result.startResolutionForResult(getActivity(),
						REQUEST_RESOLVE_ERROR);
			} catch (IntentSender.SendIntentException e) {
				// There was an error with the resolution intent. Try again.
				mGoogleApiClient.connect();
			}
		} else {
			// Show dialog using GooglePlayServicesUtil.getErrorDialog()
			showGoogleApiClientErrorDialog(result.getErrorCode());
			// Set after the dialog is requested; onGoogleApiClientDialogDismissed clears it again.
			mResolvingError = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the resolution started in onConnectionFailed is handled here. The flag is cleared
		// whatever the result code, and connect is retried only on RESULT_OK.
		if (requestCode == REQUEST_RESOLVE_ERROR) {
			mResolvingError = false;
			if (resultCode == Activity.RESULT_OK) {
				// Make sure the app is not already connected or attempting to
				// connect
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
		}
	}

	/* Creates a dialog for an error message */
	private void showGoogleApiClientErrorDialog(int errorCode) {
		// Create a fragment for the error dialog
		GoogleApiClientErrorDialogFragment dialogFragment = new
				GoogleApiClientErrorDialogFragment(this);
		// Pass the error that should be displayed
		Bundle args = new Bundle();
		// The error code travels in the arguments bundle, and onCreateDialog reads it from there.
		args.putInt(DIALOG_ERROR, errorCode);
		dialogFragment.setArguments(args);
		dialogFragment.show(getChildFragmentManager(), "errordialog");
	}

	/* Called from ErrorDialogFragment when the dialog is dismissed. */
	public void onGoogleApiClientDialogDismissed() {
		mResolvingError = false;
	}

	/**
	 * A fragment to display an error dialog
	 */
	public static class GoogleApiClientErrorDialogFragment
			extends DialogFragment {

		/**
		 * The parent is held directly and notified from onDismiss so it can clear mResolvingError.
		 */
		private UpdateCustomLocationFragment mParentFragment;

		public GoogleApiClientErrorDialogFragment(UpdateCustomLocationFragment mParentFragment) {
			this.mParentFragment = mParentFragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Get the error code and retrieve the appropriate dialog
			int errorCode = this.getArguments().getInt(DIALOG_ERROR);
			// Play services builds the dialog for the code; any resolution it launches uses
			// REQUEST_RESOLVE_ERROR, the same code onActivityResult checks.
			return GooglePlayServicesUtil.getErrorDialog(errorCode,
					this.getActivity(), REQUEST_RESOLVE_ERROR);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			mParentFragment.onGoogleApiClientDialogDismissed();
		}

		@Override
		public void show(FragmentManager manager, String tag) {
		}
	}

	/**
	 * Disconnects the client and unregisters location updates. Clearing locationListener and
	 * isInitLocation lets onResume register a new listener.
	 */
	@Override
	public void onPause() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		if(locationListener!=null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
			isInitLocation = false;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// On first display this runs after onCreateView's own setup; with isInitLocation and
		// canGetLocation both true, the call does nothing.
		super.onResume();
		// Only with the permission, so a denied prompt is not asked again on each resume.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocationManager();
		}
		Log.d("Start location", "OPEN GPS");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Restarts setup only for the location request code and only when the first result is a
		// grant; a denial leaves tracking off.
		if (requestCode == MY_PERMISSIONS_LOCATION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startLocationManager();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * Runs one gateway call per instance. params[0] is the option number, and the other params are
	 * positional per option. doInBackground returns the option times the send result, 0 for no
	 * network or an exception, or minus the option for an unknown one; onPostExecute dispatches on
	 * that value on the UI thread.
	 */
	private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {
		ProgressDialog progress;
		/**
		 * Each task has its own request object, so the error codes and tags read in onPostExecute
		 * belong to this call only.
		 */
		RequestGatewayWS req = new RequestGatewayWS(act);
		/**
		 * Holds the complaint details for option 9 between doInBackground and onPostExecute.
		 */
		private String[] mArrReceiveComp = { "", "", "", "" };

		public CallWSAsynTask() {
			// The progress dialog appears as soon as the task is constructed, before execute, and
			// is dismissed at the end of onPostExecute; the user cannot cancel it.
			progress = new ProgressDialog(act);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.setMessage(act.getResources().getString(R.string.waitting));
			progress.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// check stays 0 when there is no network, and onPostExecute reports that as a network
			// error.
			int check = 0;
			if (CommonActivity.isNetworkConnected(act)) {
				// Example for option 8: check is set to 8 and multiplied by the send result. A
				// result of 1 gives 8, so onPostExecute runs case 8; a result of 0 gives 0 and is
				// reported as a network error.
				int option = Integer.parseInt(params[0]);
				String functionName = "", insDesc = "", object = "";
				switch (option) {
				// tim kiem khach hang
				case 1:
					try {
						String idNo = params[1];
						String isdn = params[2];
						String account = params[3];
						String customerName = params[4];
						String contact = params[5];


						req.addParam("idNo", idNo);
						req.addParam("isdn", isdn);
						req.addParam("account", account);
						req.addParam("customerName", customerName);
						req.addParam("contact", contact);

						functionName = "getListCustomer";
						// insDesc is a readable summary of the parameters, passed to sendRequestWS
						// along with the function, class and method names.
						insDesc = "idNo" + ":" + idNo + ","
								+ "isdn" + ":" + isdn + ","
								+ "account" + ":" + account + ","
								+ "customerName" + ":" + customerName + ","
								+ "contact" + ":" + contact;

						check = 1;
						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception resets check to 0, so it is shown as a network error
						// rather than a service error.
						check = 0;
					}
					break;
				// lay custom type
				case 2:
					try {
						functionName = "getListCustomType";

						check = 2;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground", "",
								act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// lay paper type
				case 3:
					try {
						req.addParam("busType", params[1]);

						functionName = "getListIdType";
						insDesc = "busType" + ":" + params[1];

						check = 3;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// luu vi tri khach hang
				case 4:
					try {
						req.addParam("posX", params[1]);
						req.addParam("posY", params[2]);
						req.addParam("customCode", params[3]);

						functionName = "setCustomHouseCoord";
						insDesc = "posX" + ":" + params[1] + "," + "posY" + ":"
								+ params[2] + "," + "customCode" + ":" + params[3];

						check = 4;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// lay district
				case 5:
					try {
						req.addParam("provinceCode", params[1]);

						functionName = "getListDistrict";
						insDesc = "provinceCode" + ":" + params[1];

						check = 5;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// lay precinct
				case 6:
					try {
						req.addParam("provinceCode", params[1]);
						req.addParam("districtCode", params[2]);

						functionName = "getListPrecinct";
						insDesc = "provinceCode" + ":" + params[1] + ","
								+ "districtCode" + ":" + params[2];

						check = 6;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// lay province
				case 7:
					try {
						functionName = "getListProvince";

						check = 7;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								"", act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// add custom infor to server
				case 8:
					try {
						// Option 8 sends the serialized customer as an object body plus the staff
						// code parameter.
						object = params[1];
						req.addObject(object);
						req.addParam("staffCode", params[2]);

						functionName = "addCustomInfor";
						insDesc = "infomation Customer" + object + ","
								+ "staffcode" + params[2];

						check = 8;

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				case 9:
					try {
						// params[1] is the ISDN sent to the server; params[2] to params[5] are
						// kept only for the complaint screen, in case a subscriber id comes back.
						mArrReceiveComp[0] = params[2];
						mArrReceiveComp[1] = params[3];
						mArrReceiveComp[2] = params[4];
						mArrReceiveComp[3] = params[5];
						req.addParam("isdn", params[1]);

						check = 9;

						functionName = "getListSubAdslLeaseline";
						insDesc = "isdn" + ":" + params[1];

						check *= req.sendRequestWS(GATEWAY_URL, functionName,
								"UpdateCustomLocationFragment", "doInBackground",
								insDesc, act);
					} catch (Exception e) {
						e.printStackTrace();
						check = 0;
					}
					break;
				// option khong hop le: tra ve gia tri am
				default:
					// Example: option 12 returns -12, which onPostExecute shows as a generic
					// webservice error.
					check = -option;
					break;
				}
			}
			return check;
		}

		@Override
		protected void onPostExecute(Integer s) {
			super.onPostExecute(s);
			// A positive value means the send went through. The gateway error code and the service
			// error code must both be "0" for the option-specific handling to run.
			if (s > 0) {
				String errorCodeGW = req.getErrorCodeGW();
				String errorCode = req.getErrorCode();
				if (errorCodeGW != null && errorCodeGW.equals("0") && errorCode != null
						&& errorCode.equals("0")) {
					switch (s) {
					case 1:
						// An empty reply still goes to fillListviewResult, so the list is redrawn
						// empty and the not-found alert is shown as well.
						lstCusInfor = req.parseXMLToListObject("customer",
								Customer.class);

						if (lstCusInfor.isEmpty()) {
							CommonActivity
									.createAlertDialog(
											act,
											getResources().getString(
													R.string.errorUpdateCustomLocNotFound),
											getResources().getString(
													R.string.app_name)).show();
						}

						fillListviewResult(lstCusInfor);
						break;
					case 2:
						// set lstCustomType
						lstCusType = req.parseXMLToListObject("customType",
								CustomType.class);
						ArrayList<SpinnerObject> tempCus;
						if (!lstCusType.isEmpty()) {
							// A non-empty reply replaces both the local map and MainActivity's
							// shared list, whose first entry is MainActivity.objectChoose followed
							// by one entry per type. An empty reply keeps the previous data.
							hmCusType = new HashMap<String, String>();
							tempCus = new ArrayList<SpinnerObject>();
							tempCus.add(MainActivity.objectChoose);
							for (int i = 0; i < lstCusType.size(); i++) {
								hmCusType.put(lstCusType.get(i).getTypeCode(),
										lstCusType.get(i).getTypeName());
								SpinnerObject cusType = new SpinnerObject();
								cusType.setObjCode(lstCusType.get(i)
										.getTypeCode());

								cusType.setObjName(lstCusType.get(i)
										.getTypeName());
								cusType.setObjId(lstCusType.get(i)
										.getCustType());
								tempCus.add(cusType);
							}
							MainActivity.lstCustomType = tempCus;
							MainActivity.hmCusType = hmCusType;
						}
						break;
					case 3:
						// set lstIdType
						lstIdType = req.parseXMLToListObject("idType",
								IdType.class);
						ArrayList<SpinnerObject> tempIdType;
						if (!lstIdType.isEmpty()) {
							hmIdType = new HashMap<String, String>();
							tempIdType = new ArrayList<SpinnerObject>();
							for (int i = 0; i < lstIdType.size(); i++) {
								hmIdType.put(lstIdType.get(i).getTypeCode(),
										lstIdType.get(i).getTypeName());
								SpinnerObject cusType = new SpinnerObject();
								cusType.setObjCode(lstIdType.get(i)
										.getTypeCode());

								cusType.setObjName(lstIdType.get(i)
										.getTypeName());
								tempIdType.add(cusType);
							}
							// The shared lists are replaced, then the dialog's paper type field
							// shows the name for cusSelect's id type. This relies on cusSelect,
							// which fillDataToForm set before sending option 3.
							MainActivity.lstCusPaperType = tempIdType;
							MainActivity.hmPaperType = hmIdType;
							((EditText) dialog
									.findViewById(R.id.update_location_edt_paperType))
									.setText(hmIdType.get(cusSelect.getIdType()
											.toString()));
						}
						break;
					case 4:
						// Success or failure is read from the result tag's boolean text; a missing
						// or empty tag is treated as a service error.
						String result = req.getTagVal("result");
						if (result != null && !result.isEmpty()) {
							if (Boolean.parseBoolean(result)) {
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.inforUpdateCusLocSuccess),
												getResources().getString(
														R.string.app_name))
										.show();
							} else { // hien thi lai
								CommonActivity
										.createAlertDialog(
												act,
												getResources()
														.getString(
																R.string.errorUpdateCusLocFail),
												getResources().getString(
														R.string.app_name))
										.show();
							}
						} else {
							CommonActivity
									.createAlertDialog(
											act,
											getResources().getString(
													R.string.errorCallWebervice),
											getResources().getString(
													R.string.app_name)).show();
						}
						break;
					case 5:
						// set lstDistric
						ArrayList<District> lstDistric = req
								.parseXMLToListObject("district", District.class);
						// Only a matching district fills the field and starts option 6 with the
						// stored province and district codes; with no match, the precinct is never
						// requested.
						for (int i = 0; i < lstDistric.size(); i++) {
							if (lstDistric.get(i).getDistrictCode()
									.equals(district)) {
								((EditText) dialog
										.findViewById(R.id.update_location_edt_district))
										.setText(lstDistric.get(i)
												.getDistrictName());
								new CallWSAsynTask().execute("6", province,
										district);
								break;
							}
						}
						break;
					case 6:
						// set lstPrecinct
						ArrayList<Precinct> lstprecinct = req
								.parseXMLToListObject("precinct", Precinct.class);
						// Stops at the first precinct whose code equals the stored one; with no
						// match the field is left unchanged.
						for (int i = 0; i < lstprecinct.size(); i++) {
							if (lstprecinct.get(i).getPrecinctCode()
									.equals(precinct)) {
								((EditText) dialog
										.findViewById(R.id.update_location_edt_precinct))
										.setText(lstprecinct.get(i)
												.getPrecinctName());
								break;
							}
						}
						break;
					case 7:
						ArrayList<Province> lstProvince = req
								.parseXMLToListObject("province", Province.class);
						ArrayList<SpinnerObject> temp = new ArrayList<SpinnerObject>();
						// The choose placeholder is added only for a non-empty reply, but
						// MainActivity.lstProvince is replaced either way. An empty reply
						// therefore leaves an empty list, and onCreateView requests provinces
						// again next time.
						if (!lstProvince.isEmpty()) {
							temp.add(MainActivity.objectChoose);
						}
						for (int i = 0; i < lstProvince.size(); i++) {
							SpinnerObject objTemp = new SpinnerObject();
							objTemp.setObjCode(lstProvince.get(i)
									.getProvinceCode());
							objTemp.setObjName(lstProvince.get(i)
									.getProvinceName());
							temp.add(objTemp);
						}
						MainActivity.lstProvince = temp;
						break;
					case 8:
						// Success is recognised by the returned error description equalling the
						// submitted customer id; any other description shows nothing here.
						if (req.getErrorDecription().equals(
								cusSelect.getCustId())) {
							AlertDialog alertDialog = null;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									UpdateCustomLocationFragment.this
											.getActivity());
							builder.setMessage("Update success");
							builder.setCancelable(true);
							builder.setNegativeButton(getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							alertDialog = builder.create();
							alertDialog.show();
						}
						break;
					case 9:
						String tagVal = req.getTagVal("subId");
						if (tagVal != null && !tagVal.isEmpty()) {
							Intent intent = new Intent(getActivity(),
									ReceiveComplaintActivity.class);
							intent.putExtra("idNo", mArrReceiveComp[0]);
							intent.putExtra("name", mArrReceiveComp[1]);
							intent.putExtra("address", mArrReceiveComp[2]);
							intent.putExtra("phoneNum", mArrReceiveComp[3]);
							intent.putExtra("subId", tagVal);
							startActivity(intent);
						} else {
							tagVal = req.getTagVal("errorDecription");
							if (tagVal != null && !tagVal.isEmpty()) {
								CommonActivity.createAlertDialog(act, "SubId is not exists",
										getResources().getString(R.string.app_name)).show();
							}
						}
						break;
					}
				} else {
					// Error path. A description equal to cusSelect's id is still treated as a
					// successful update, and because that description is non-empty, the error
					// alert below is shown as well.
					String errorDesc = req.getErrorDecription();

					// Xu ly tam
					if (errorDesc != null
							&& cusSelect != null
							&& errorDesc.equals(cusSelect.getCustId())) {
						AlertDialog alertDialog = null;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UpdateCustomLocationFragment.this.getActivity());
						builder.setMessage("Update success");
						builder.setCancelable(true);
						builder.setNegativeButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						alertDialog = builder.create();
						alertDialog.show();
					}

					if (errorDesc != null && !errorDesc.isEmpty()) {
						// For service error code 3, the alert gets a click listener that calls
						// MainActivity.backToLogin.
						if ("3".equals(errorCode)) {
							CommonActivity.createAlertDialog(act, "[" + req.getErrorCodeGW() + "] " + errorDesc, getResources().getString(R.string.app_name),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											MainActivity.backToLogin(act);
										}
									}).show();
						} else {
							CommonActivity
									.createAlertDialog(
											act,
										"[" + req.getErrorCodeGW() + "] " + errorDesc,
											getResources().getString(
													R.string.app_name)).show();
						}
					} else {
						CommonActivity
								.createAlertDialog(
										act,
									"[" + req.getErrorCodeGW() + "] " + getResources().getString(
												R.string.errorCallWebervice),
										getResources().getString(
												R.string.app_name)).show();
					}
				}
			} else {
				// 0 means no network or an exception in doInBackground; a negative value means an
				// unknown option.
				if (s == 0) {
					CommonActivity.createAlertDialog(
							act,
							getResources().getString(
									R.string.errorNetworkAccess),
							getResources().getString(R.string.app_name))
							.show();
				} else {
					CommonActivity
							.createAlertDialog(
									act,
									getResources().getString(
											R.string.errorCallWebervice),
									getResources().getString(
											R.string.app_name)).show();
				}
			}
			// Dismissed on every path, after any alert has been shown.
			progress.dismiss();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with onCreate, which reads the flag back under the same key.
		outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
	}

}
