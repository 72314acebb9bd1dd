/*
 * Lets a user pick gallery images, choose a shop, object type, object and image type from spinners
 * filled by gateway requests, and upload the images as Base64 JPEG text along with the last known
 * GPS position. Every network call runs in an AsyncListAction task. Its doInBackground switches on
 * a byte code and returns a byte result, which onPostExecute turns into spinner updates, further
 * requests or result alerts. The activity's fields are the shared state: selected codes, file
 * lists, parsed list handlers and upload counters, written by click handlers and read by the
 * tasks. Uploads are ordered: image 0 must succeed before the remaining images are sent.
 */
package com.jalrolix.bss.pos.uploadImage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.ConfigTableDataSource;
import com.jalrolix.bss.pos.commons.CommonInput;
import com.jalrolix.bss.pos.commons.CommonOutput;
import com.jalrolix.bss.pos.utils.UtilsBase64;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.Constant;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xml.sax.ContentHandler;

public class UploadImage_Activity extends Activity {
	private Context context;
	private Resources resources;
	private ProgressDialog progress;
	/**
	 * Parsed list replies. Each getList method replaces its field when the reply code is "0", and
	 * onPostExecute casts the field back to the concrete handler type to fill a spinner.
	 */
	private ContentHandler shopHandler, objectTypeHandler, imageTypeHandler, objectByTypeHandler;
	
	/**
	 * onActivityResult grows lstFileName and lstFilePath together, so index i names and locates
	 * the same image. lstBmp is rebuilt at each upload with Base64 JPEG text, or null, for the
	 * path at the same index.
	 */
	private ArrayList<String> lstFileName, lstFilePath, lstBmp;
	/**
	 * Values sent with every upload request; x and y stay "0.0" until getLocationGPS finds a last
	 * known fix.
	 */
	private String shopCode = "", objTypeCode = "", objCode = "", imgTypeCode = "", note = "",
			userCreate = "", x = "0.0", y = "0.0", uploadCode = "", fileName = "";
	private Uri imgUri = null;
	/**
	 * countUpload counts finished upload tasks and countOk the successful ones; the final alert
	 * appears when countUpload reaches lstFileName.size().
	 */
	private int countOk = 0, countUpload = 0;
	/**
	 * Arguments handed to AsyncListAction: codeExec selects the request and execParam carries the
	 * image index for uploads.
	 */
	private byte codeExec, execParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_image_activity);
		
		resources = getResources();
		context = getBaseContext();

		lstFileName = new ArrayList<String>();
		lstFilePath = new ArrayList<String>();
		lstBmp = new ArrayList<String>();

		Button btn_attack = (Button) findViewById(R.id.btn_attack);
		EditText edit_img_name = (EditText) findViewById(R.id.edit_img_name);
		edit_img_name.setEnabled(false);
				
		/* get userName from database */
		ConfigTableDataSource ctds = new ConfigTableDataSource(context);
		ctds.open();
		// The stored user name is lowercased and sent as userLogin for the shop list and as
		// userCreate with each upload.
		userCreate = ctds.getValueByKeyFromConfigTable(
				Constant.CONFIG_TABLE_USER_KEY).toLowerCase();
		
		btn_attack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				selectFromGallery();				
			}
		});
		
		Button btn_Reset = (Button) findViewById(R.id.btn_Reset);		
		btn_Reset.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				EditText img_name = (EditText) findViewById(R.id.edit_img_name);
				img_name.setText("");
				// lstBmp is left alone because the upload click rebuilds it from lstFilePath
				// before any task reads it.
				lstFileName.clear();
				lstFilePath.clear();		
			}
		});
		
		Button btn_upload = (Button) findViewById(R.id.btn_upload);		
		btn_upload.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no selected image nothing is sent and an alert returns focus to the add
				// button.
				if (lstFileName.size() > 0) {
					if (getLocationGPS()) {

						/* disable button */
						Button btn_reset = (Button) findViewById(R.id.btn_Reset);
						// Reset and add stay disabled while uploads run so the file lists cannot
						// change under the tasks; the OK of showAlertResUpload re-enables them.
						btn_reset.setEnabled(false);

						Button btn_attack = (Button) findViewById(R.id.btn_attack);
						btn_attack.setEnabled(false);

						Spinner spiShopCode = (Spinner) findViewById(R.id.spi_shop_code);
						// A spinner's selection is read only when it has items, so an empty
						// spinner keeps the previous code, initially "". The tag of the selected
						// row's txtSpinItem view holds the code sent to the server.
						if (spiShopCode.getAdapter() != null
								&& spiShopCode.getAdapter().getCount() > 0) {
							View view = spiShopCode.getSelectedView();
							TextView txtSpinItem = (TextView) view
									.findViewById(R.id.txtSpinItem);
							shopCode = txtSpinItem.getTag().toString();
						}

						Spinner spiObjectType = (Spinner) findViewById(R.id.spi_object_type_code);
						if (spiObjectType.getAdapter() != null
								&& spiObjectType.getAdapter().getCount() > 0) {
							View view = spiObjectType.getSelectedView();
							TextView txtSpinItem = (TextView) view
									.findViewById(R.id.txtSpinItem);
							objTypeCode = txtSpinItem.getTag().toString();
						}

						Spinner spiObject = (Spinner) findViewById(R.id.spi_object_code);
						if (spiObject.getAdapter() != null
								&& spiObject.getAdapter().getCount() > 0) {
							View view = spiObject.getSelectedView();
							TextView txtSpinItem = (TextView) view
									.findViewById(R.id.txtSpinItem);
							objCode = txtSpinItem.getTag().toString();
						}

						Spinner spiImageType = (Spinner) findViewById(R.id.spi_img_type);
						if (spiImageType.getAdapter() != null
								&& spiImageType.getAdapter().getCount() > 0) {
							View view = spiImageType.getSelectedView();
							TextView txtSpinItem = (TextView) view
									.findViewById(R.id.txtSpinItem);
							imgTypeCode = txtSpinItem.getTag().toString();
						}

						EditText img_name_group = ((EditText) findViewById(R.id.edit_img_name_group));
						fileName = getSafeFileName(img_name_group.getText()
								.toString());
						// Separators are stripped first, so a name such as "//" becomes "", which
						// is replaced by IMG_UPLOAD and written back to the field before the
						// alert.
						if (fileName.equals("")) {
							fileName = "IMG_UPLOAD";
							img_name_group.setText(fileName);
							showAlert("Image name is not valid ('/', '\\')");
						}

						note = ((EditText) findViewById(R.id.edit_img_descripton))
								.getText().toString();

						// pre process -> read, scale, compress
						showProgressDialog("Reading data ...");
						// Encoding runs here on the UI thread before any task starts, so every
						// lstBmp entry exists when upload tasks read it; a file that cannot be
						// read leaves null at its index.
						lstBmp.clear();
						for (int i = 0; i < lstFilePath.size(); i++) {
							lstBmp.add(getBitmap(lstFilePath.get(i)));
						}
						hideProgressDialog();
						
						showProgressDialog("Uploading data ...");
						countUpload = 0;
						countOk = 0;
						// uploadCode tells the server whether this is a batch of several images
						// ("1") or a single image ("0").
						if (lstFileName.size() > 1) {
							uploadCode = "1";
						} else {
							uploadCode = "0";
						}
						
						// upload the first image; the others follow once it succeeds
						AsyncListAction async = new AsyncListAction();
						// Only index 0 is sent now; its result, 7 or 8, decides in onPostExecute
						// whether the other indices are launched.
						codeExec = 5;
						execParam = 0;	
						async.execute(codeExec, execParam);
					}					
				} else {					
					showAlertBtnUpload();
				}
			}
		});
		
		// This dialog covers all three list loads and is closed when the image type list arrives
		// (result 3) or a list load fails (result 0).
		showProgressDialog("Loading data ...");
		
		// get list shop
		AsyncListAction asyncShop = new AsyncListAction();
		// Each list task reports its own result code, so the three spinners are filled
		// independently of one another.
		this.codeExec = 1;
		asyncShop.execute(codeExec);

		// get list object type
		AsyncListAction asyncObjectType = new AsyncListAction();
		this.codeExec = 2;
		asyncObjectType.execute(codeExec);

		// get list image type
		AsyncListAction asyncImageType = new AsyncListAction();
		this.codeExec = 3;
		asyncImageType.execute(codeExec);
	} 
	
	private void showAlert(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.pos_menu_upload_image);		
	    dialog.setMessage(message);
	    dialog.setPositiveButton(
	    	getResources().getString(R.string.ok),
	        new DialogInterface.OnClickListener() {
	        	@Override
	            public void onClick(DialogInterface dialog, int which) {	        		
	        	}
	        }
	    );	    
	    dialog.show();
	}
	
	/**
	 * suffix is appended to the resource text, e.g. " : 2/3"; OK re-enables reset and add.
	 */
	private void showAlertResUpload(int messageS, String suffix) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.pos_menu_upload_image);
		dialog.setMessage(getResources().getString(messageS) + suffix);
		dialog.setPositiveButton(
			getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reset button
					Button btnReset = (Button) findViewById(R.id.btn_Reset);
					btnReset.setEnabled(true);

					// Add image button
					Button btnAttack = (Button) findViewById(R.id.btn_attack);
					btnAttack.setEnabled(true);
				}
			}
		);
		dialog.show();
	}
	
	private void showAlertBtnUpload() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.pos_menu_upload_image);
		dialog.setMessage(R.string.alert_btnUpload);
		dialog.setPositiveButton(
			getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Button btn_attack = (Button) findViewById(R.id.btn_attack);
					btn_attack.requestFocus();
				}
			}
		);
		dialog.show();
	}
	
	private void showProgressDialog(String strMessage) {
    	// The progress field is replaced by each call, so hideProgressDialog only reaches the most
    	// recent dialog; show and hide calls must stay paired in order.
    	progress = ProgressDialog.show(this, "", strMessage, true);
    }
	
	private void hideProgressDialog() {		
		if(progress.isShowing()) {
            progress.dismiss();
        }
	}
	
	// Upload Image to Server
	private String uploadImage(String shopCode, String objTypeCode, String objCode,
			String imgTypeCode, String note, String userCreate, String fileName,
			String content, String x, String y, String uploadCode, String index) {
		// Returns the gateway error code, where "0" counts as success in doInBackground, or null
		// if building, sending or parsing throws. The image travels as the content parameter
		// together with the spinner codes, the note and the GPS position.
		CommonOutput output = null;
		String error = "";
		try {
			CommonInput input = new CommonInput();
			// Every gateway request in this class starts with the same fixed login fields plus a
			// wscode resource that names the service to call.
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					resources.getString(R.string.pos_uploadImageToServer));
			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			input.addParam("shopCode", shopCode);
			input.addParam("objTypeCode", objTypeCode);
			input.addParam("objCode", objCode);
			input.addParam("imgTypeCode", imgTypeCode);
			input.addParam("note", note);
			input.addParam("userCreate", userCreate);
			input.addParam("fileName", fileName);
			input.addParam("x", x);
			input.addParam("y", y);
			input.addParam("uploadCode", uploadCode);
			// index is the image's position in lstFilePath as a decimal string, e.g. "0" for the
			// first image.
			input.addParam("index", index);
			input.addParam("content", content);

			String envelope = input.buildInputGateway();
			String result = input.sendRequest(envelope,
					resources.getString(R.string.bccs_gateway));
			output = input.parseGWResponse(result);
			error = output.getError();
		} catch (Exception e) {
			Log.e("1", "Error <getListShop> : " + e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
		return error;
	}

	private String getListShop(String userCreate) {
		// Sends the user name as userLogin. On error code "0" it parses the raw reply into
		// shopHandler, which onPostExecute case 1 reads. Returns the code, or null when any step
		// throws.
		CommonOutput output = null;
		String errorCode = "";
		try {
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					resources.getString(R.string.pos_getListShop));

			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			input.addParam("userLogin", userCreate);

			String envelope = input.buildInputGateway();
			String result = input.sendRequest(envelope,
					resources.getString(R.string.bccs_gateway));
			output = input.parseGWResponse(result);
			errorCode = output.getError();
			if (errorCode.equals("0")) {
				// A fresh handler goes to the converter, and the object it returns replaces the
				// field.
				shopHandler = new ListShopHandler();
				shopHandler = (ListShopHandler) new UploadImageConvertToXML()
						.getObjectFromXMLResponse(shopHandler,
								output.getOriginal());
			}
		} catch (Exception e) {
			Log.e("1", "Error <getListShop> : " + e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
		return errorCode;
	}

	private String getListObjectType() {
		// Same request pattern without extra parameters; on "0" the reply fills objectTypeHandler
		// for case 2.
		CommonOutput output = null;
		String errorCode = "";
		try {
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					resources.getString(R.string.pos_getListObjectType));

			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");

			String envelope = input.buildInputGateway();
			String result = input.sendRequest(envelope,
					resources.getString(R.string.bccs_gateway));
			output = input.parseGWResponse(result);
			errorCode = output.getError();
			if (errorCode.equals("0")) {
				objectTypeHandler = new ListObjectTypeHandler();
				objectTypeHandler = (ListObjectTypeHandler) new UploadImageConvertToXML()
						.getObjectFromXMLResponse(objectTypeHandler,
								output.getOriginal());
			}
		} catch (Exception e) {
			Log.e("1", "Error <getListShop> : " + e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
		return errorCode;
	}

	private String getListImageType() {
		// Same request pattern without extra parameters; on "0" the reply fills imageTypeHandler
		// for case 3, which also closes the loading dialog.
		CommonOutput output = null;
		String errorCode = "";
		try {
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					resources.getString(R.string.pos_getListImageType));

			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");

			String envelope = input.buildInputGateway();
			String result = input.sendRequest(envelope,
					resources.getString(R.string.bccs_gateway));
			output = input.parseGWResponse(result);
			errorCode = output.getError();
			if (errorCode.equals("0")) {
				imageTypeHandler = new ListImageTypeHandler();
				imageTypeHandler = (ListImageTypeHandler) new UploadImageConvertToXML()
						.getObjectFromXMLResponse(imageTypeHandler,
								output.getOriginal());
			}
		} catch (Exception e) {
			Log.e("1", "Error <getListShop> : " + e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
		return errorCode;
	}

	private String getListObjectByType(String objTypeCode, String shopCode) {
		// Asks for the objects of one object type within one shop. The spinner listeners call it
		// through case 4 with the pair of codes they have just read.
		CommonOutput output = null;
		String errorCode = "";
		try {
			CommonInput input = new CommonInput();
			input.addValidateGateway("username",
					"1dd54a3a8a09bd77c380604c3d4a06d4");
			input.addValidateGateway("password",
					"00d1fb1ab0c4d66af7d5f797cbcb600d");
			input.addValidateGateway("wscode",
					resources.getString(R.string.pos_getListObjectByType));

			input.addParam("User", "9fc6a322bf5447f9");
			input.addParam("Pass", "b189386b165f8e724687ccba21e07165");
			input.addParam("typeCode", objTypeCode);
			input.addParam("shopCode", shopCode);

			String envelope = input.buildInputGateway();
			String result = input.sendRequest(envelope,
					resources.getString(R.string.bccs_gateway));
			output = input.parseGWResponse(result);
			errorCode = output.getError();
			if (errorCode.equals("0")) {
				objectByTypeHandler = new ListObjectByTypeHandler();
				objectByTypeHandler = (ListObjectByTypeHandler) new UploadImageConvertToXML()
						.getObjectFromXMLResponse(objectByTypeHandler,
								output.getOriginal());
			}
		} catch (Exception e) {
			Log.e("1", "Error <getListShop> : " + e.getMessage(), e);
			e.printStackTrace();
			return null;
		}
		return errorCode;
	}
	
	/**
	 * Fits a bitmap within 600 wide, checking width first and then height, re-encodes it as
	 * quality-100 JPEG and returns its Base64 text. Returns null if the text is empty or any step
	 * throws.
	 */
	private String processImgPreUpload(Bitmap bitmap) {
		// scale and compress
		try {
			String content = null;
			int newW, newH, oldW, oldH, maxW = 600, maxH = 400;
			oldW = bitmap.getWidth();
			oldH = bitmap.getHeight();
			float k1 = (float) oldW / oldH;

			// Worked example: 800x400 gives k1 = 2, so newW = 600 and newH = round(600 / 2) = 300.
			// For 300x500, k1 = 0.6, the width fits and 500 > 400, so newW = round(0.6 * 400) =
			// 240 and newH = 400.
			if (maxW < oldW) {
				newW = maxW;
				newH = Math.round(maxW / k1);
			} else if (maxH < oldH) {
				newW = Math.round(k1 * maxH);
				newH = maxH;
			} else {
				newW = oldW;
				newH = oldH;
			}

			// calculate the scale
			float scaleWidth = ((float) newW) / bitmap.getWidth();
			float scaleHeight = ((float) newH) / bitmap.getHeight();

			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);

			// recreate the new Bitmap
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, false);

			// compress image
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			Log.i("1", "newW : " + resizedBitmap.getWidth() + " ; newH : "
					+ resizedBitmap.getHeight());

			byte[] bitMapData = baos.toByteArray();
			content = UtilsBase64.encodeBytes(bitMapData);
			if (content != null && !content.equals("")) {
				return content;
			}
		} catch (Exception e) {
			Log.e("2", "Error <processImgPreUpload> : " + e.getMessage());
			e.printStackTrace();
			return null;
		}
		return null;
	}
		
	private void selectFromGallery() {
		// Request code 1 is the value onActivityResult checks for this picker.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    intent.setType("image/*");
	    startActivityForResult(Intent.createChooser(intent, "Choose image upload"), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode == 1) {
	        if (data != null) {
	        	imgUri = data.getData();
	            if (imgUri != null) {
	            	EditText imgName = (EditText) findViewById(R.id.edit_img_name);	                
	                String path = getRealPathFromURI(this, imgUri);
	                // A pick whose URI has no file path shows the path alert and adds nothing,
	                // which keeps both lists aligned.
	                if (path == null) {
	                	showAlertPath();
	                	return;
	                }
	                	
	                // The last path segment is appended as a numbered line, e.g. " 2) b.jpg". Its
	                // text before the first dot is stored as the name, so "b.jpg" gives "b" and
	                // "a.b.jpg" gives "a".
	                String[] array = path.toString().split("/");
	                imgName.setText(imgName.getText().toString() + " " 
	                                + (lstFileName.size() + 1) + ") " + array[array.length-1] + "\n");
	                	
	                String[] arrayNew = array[array.length-1].split("\\.");                
	                lstFileName.add(arrayNew[0]);
	                lstFilePath.add(path);
	            } else {
	            	showAlertPath();
	            }
	        }
	    }	    
	}
	
	/**
	 * Finds the image's MediaStore row by file path, scales the row's mini thumbnail with the same
	 * 600x400 rule as processImgPreUpload, and returns quality-100 JPEG as Base64 text. Returns
	 * null when no row matches, encoding is empty or anything throws.
	 */
	private String getBitmap(String path) {
		try {
			String content = null;
			// look the image up in external storage first, then in internal storage
			Cursor cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=?",
					new String[] { path }, null);
			// When the external store has no row for the path, its cursor is closed and the
			// internal store is queried instead; that query also asks for the WIDTH and HEIGHT
			// columns.
			if (cursor != null && !cursor.moveToFirst()) {
				cursor.close();
				cursor = getContentResolver().query(
						MediaStore.Images.Media.INTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID,
								MediaStore.Images.Media.WIDTH,
								MediaStore.Images.Media.HEIGHT },
						MediaStore.Images.Media.DATA + "=?",
						new String[] { path }, null);
			}

			// The row's _ID selects the mini thumbnail, so it is the thumbnail, not the full file,
			// that gets scaled and encoded.
			if (cursor != null && cursor.moveToFirst()) {
				// scale and compress
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				BitmapFactory.Options options = new BitmapFactory.Options();

				Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null);

				int newW, newH, oldW, oldH, maxW = 600, maxH = 400;
				oldW = bitmap.getWidth();
				oldH = bitmap.getHeight();
				float k1 = (float) oldW / oldH;

				if (maxW < oldW) {
					newW = maxW;
					newH = Math.round(maxW / k1);
				} else if (maxH < oldH) {
					newW = Math.round(k1 * maxH);
					newH = maxH;
				} else {
					newW = oldW;
					newH = oldH;
				}

				// calculate the scale
				float scaleWidth = ((float) newW) / bitmap.getWidth();
				float scaleHeight = ((float) newH) / bitmap.getHeight();

				// createa matrix for the manipulation
				Matrix matrix = new Matrix();
				// resize the bit map
				matrix.postScale(scaleWidth, scaleHeight);

				// recreate the new Bitmap
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, false);

				// Fallback decode of the file itself with a sample size from the stored
				// dimensions: for 1200x800 the width is larger, so inSampleSize = 1200 / 600 = 2.
				if (resizedBitmap == null) {
					int width = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media.WIDTH));
					int height = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media.HEIGHT));
					if (width > height)
						options.inSampleSize = width / maxW;
					else
						options.inSampleSize = height / maxH;
					resizedBitmap = BitmapFactory.decodeFile(path, options);
				}

				// compress image
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				byte[] bitMapData = baos.toByteArray();
				content = UtilsBase64.encodeBytes(bitMapData);
				if (content != null && !content.equals("")) {
					cursor.close();
					return content;
				}
			}
			// Reached when no row matched or the encoded text was empty; null is then returned
			// below.
			cursor.close();
		} catch (Exception e) {
			// Any failure is only logged; the null return makes the matching upload task report
			// failure.
			Log.i("1", "E : " + e.getMessage());
		}
		return null;
	}
	
	public String getRealPathFromURI(Context context, Uri contentUri) {
	  // Reads the DATA column of the first row for the picked URI. The finally block closes the
	  // cursor whether the read succeeds or throws.
	  Cursor cursor = null;
	  try { 
	    String[] proj = { MediaStore.Images.Media.DATA };
	    cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	  } finally {
	    if (cursor != null) {
	      cursor.close();
	    }
	  }
	}
	
	public boolean getLocationGPS() {
		boolean enabled = false;
		// With GPS enabled it asks for the best enabled provider meeting fine accuracy and copies
		// that provider's last known latitude into x and longitude into y. Without a fix, x and y
		// keep their current values. With GPS disabled it shows an alert whose OK re-enables the
		// reset and add buttons.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			String provider = locationManager.getBestProvider(criteria, true);
			Location l = locationManager.getLastKnownLocation(provider);
			if (l != null) {
				x = String.valueOf(l.getLatitude());
				y = String.valueOf(l.getLongitude());
				return true;
			}
			return true;
		} else {
			showAlertResUpload(R.string.alert_GPSDisable, "");
			return true;
		}
	}
	
	private void showAlertPath() {
		// Shows only a title and an OK button; used when a picked image has no URI or no file
		// path.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.pos_menu_upload_image);
		dialog.setPositiveButton(
			getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			}
		);
		dialog.show();
	}
	
	private String getSafeFileName(String file) {
	    // Removes backslash, slash and NUL characters and keeps every other character in order,
	    // e.g. "ab/c\d" becomes "abcd".
	    StringBuilder sb = new StringBuilder();

	    for (int i = 0; i < file.length(); i++) {
	        char c = file.charAt(i);
	        // Drop path separators and NUL characters
	        if (c != '\\' && c != '/' && c != '\0')
	            sb.append(c);
	    }
	    return sb.toString();
	}


	/**
	 * Each instance runs once. doInBackground maps params[0] to one request and returns a byte
	 * result, and onPostExecute acts on it on the UI thread. Results 1 to 4 mean a list arrived, 5
	 * and 6 mean a later image succeeded or failed, 7 and 8 mean the first image succeeded or
	 * failed, and 0 means a list request failed.
	 */
	private class AsyncListAction extends AsyncTask<Byte, String, Byte> {		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Byte doInBackground(Byte... params) {
			switch (params[0]) {
			case 1:
				if ("0".equals(getListShop(userCreate)))
					return 1;
				break;
			case 2:
				if ("0".equals(getListObjectType()))
					return 2;
				break;
			case 3:
				if ("0".equals(getListImageType()))
					return 3;
				break;
			case 4:
				if ("0".equals(getListObjectByType(objTypeCode, shopCode)))
					return 4;
				break;
			case 5:
				// The image index arrives as the second parameter and selects both the lstBmp
				// entry and the index sent to the server.
				Byte index = params[1];
				try {
					// A null entry skips straight to the failure codes. A null return from
					// uploadImage makes the equals call throw, and the catch turns that into
					// failure as well.
					if (lstBmp.get(index) != null) {
						String content = lstBmp.get(index);
						Log.i("1", "content " + index + " : " + content);
						if (uploadImage(shopCode, objTypeCode, objCode, imgTypeCode,
								note, userCreate, fileName, content, x, y,
								uploadCode, index.toString()).equals("0")) {
							// Success and failure codes differ for index 0, because only the first
							// image's outcome decides whether the rest are sent.
							if (index > 0)
								return 5;
							else
								return 7;
						}
					}
				} catch (Exception e) {
					Log.e("2", "Error <AsyncListAction.doInBackground> : ");
					e.printStackTrace();
				}
				if (index > 0)
					return 6;
				else
					return 8;
			}
			// 0 is reached when a list request fails or no case matches; onPostExecute then only
			// closes the loading dialog.
			return 0;
		}
		
		@Override
		protected void onPostExecute(Byte result) {
			super.onPostExecute(result);
			switch (result) {
			case 1:
				// Fills the shop spinner and attaches a listener that reloads the object list
				// whenever a shop is selected.
				ListShopHandler shopHandlerImpl = (ListShopHandler) shopHandler;
				Spinner spi_shop_code = (Spinner) findViewById(R.id.spi_shop_code);
				SpinAdapter adt_shop_code = new SpinAdapter(context,
						shopHandlerImpl.getListShopName(),
						shopHandlerImpl.getListShopCode());
				spi_shop_code.setAdapter(adt_shop_code);
				adt_shop_code.notifyDataSetChanged();
				spi_shop_code
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {								
								if (view != null) {
									// Get ShopCode
									TextView txtSpinItem = (TextView) view
											.findViewById(R.id.txtSpinItem);
									shopCode = txtSpinItem.getTag().toString();

									// Get ObjectTypeCode
									Spinner spinner = (Spinner) findViewById(R.id.spi_object_type_code);
									// The object list needs both codes, so the object type
									// spinner's current selection is read here alongside the new
									// shop.
									View view2 = spinner.getSelectedView();
									TextView txtSpinItem2 = (TextView) view2
											.findViewById(R.id.txtSpinItem);
									objTypeCode = txtSpinItem2.getTag()
											.toString();

									// Create async
									AsyncListAction async = new AsyncListAction();
									// Result 4 later fills the object spinner from
									// objectByTypeHandler.
									codeExec = 4;
									async.execute(codeExec);
								}
							}
							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {								
							}
						});
				break;
			case 2:
				// Mirrors case 1: an object type selection reads the current shop code and
				// requests the object list for the pair.
				ListObjectTypeHandler objTypeHandlerImpl = (ListObjectTypeHandler) objectTypeHandler;
				Spinner spi_object_type_code = (Spinner) findViewById(R.id.spi_object_type_code);
				SpinAdapter adt_object_type_code = new SpinAdapter(context,
						objTypeHandlerImpl.getListObjectTypeName(),
						objTypeHandlerImpl.getListObjectTypeCode());
				spi_object_type_code.setAdapter(adt_object_type_code);
				adt_object_type_code.notifyDataSetChanged();
				spi_object_type_code
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {
								if (view != null) {
									// Get ObjectTypeCode
									TextView txtSpinItem = (TextView) view
											.findViewById(R.id.txtSpinItem);
									objTypeCode = txtSpinItem.getTag()
											.toString();

									// Get ShopCode
									Spinner spinner = (Spinner) findViewById(R.id.spi_shop_code);
									View view2 = spinner.getSelectedView();
									TextView txtSpinItem2 = (TextView) view2
											.findViewById(R.id.txtSpinItem);
									shopCode = txtSpinItem2.getTag().toString();

									// Create async
									AsyncListAction async = new AsyncListAction();
									codeExec = 4;
									async.execute(codeExec);
								}
							}
							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {								
							}
						});
				break;
			case 3:
				ListImageTypeHandler imgTypeHandlerImpl = (ListImageTypeHandler) imageTypeHandler;
				Spinner spi_img_type = (Spinner) findViewById(R.id.spi_img_type);
				SpinAdapter adt_img_type = new SpinAdapter(context,
						imgTypeHandlerImpl.getListImageTypeName(),
						imgTypeHandlerImpl.getListImageTypeCode());
				spi_img_type.setAdapter(adt_img_type);
				adt_img_type.notifyDataSetChanged();
				// The dialog shown in onCreate for the list loads is closed here.
				hideProgressDialog();
				break;
			case 4:
				ListObjectByTypeHandler objectByTypeHandlerImpl = (ListObjectByTypeHandler) objectByTypeHandler;
				// An empty object list leaves whatever adapter the object spinner already had.
				if (objectByTypeHandlerImpl.getListObjectCode().size() > 0) {
					Spinner spi_object_code = (Spinner) findViewById(R.id.spi_object_code);
					SpinAdapter adt_object_code = new SpinAdapter(context,
							objectByTypeHandlerImpl.getListObjectName(),
							objectByTypeHandlerImpl.getListObjectCode());
					spi_object_code.setAdapter(adt_object_code);
					adt_object_code.notifyDataSetChanged();
				}
				break;
			case 5:
				// Example with three files: result 7 leaves countUpload at 1, and the two later
				// results bring it to 3, which triggers the alert.
				countOk++;
				countUpload++;
				if (countUpload == lstFileName.size()) {
					hideProgressDialog();
					showAlertResUpload(R.string.alert_resUploadSuccess,
							" : " + countOk + "/" + lstFileName.size() + "");
				}				
				break;
			case 6:
				countUpload++;	
				if (countUpload == lstFileName.size()) {
					hideProgressDialog();
					// A finished batch reports success if at least one image went through, e.g. "
					// : 1/3"; the fail text appears only when countOk is 0.
					if (countOk > 0)
						showAlertResUpload(R.string.alert_resUploadSuccess,
								" : " + countOk + "/" + lstFileName.size() + "");
					else
						showAlertResUpload(R.string.alert_resUploadFail,
								" : " + countOk + "/" + lstFileName.size() + "");					
				}
				break;
			case 7:
				countUpload++;
				countOk++;	
				// Launches one task for each remaining index, 1 to size - 1, each reporting back
				// through case 5 or 6.
				if (lstFileName.size() > 1) {
					for (byte i = 1; i < lstFileName.size(); i++) {
						// upload image
						AsyncListAction async = new AsyncListAction();
						codeExec = 5;
						async.execute(codeExec, i);
					}
				} else {
					hideProgressDialog();
					showAlertResUpload(R.string.alert_resUploadSuccess,
							" : " + countOk + "/" + lstFileName.size() + "");
				}				
				break;
			case 8:				
				// When the first image fails, the remaining images are never sent and the alert
				// reports 0 of all selected files.
				hideProgressDialog();
				showAlertResUpload(R.string.alert_resUploadFail,
						" : " + 0 + "/" + lstFileName.size() + "");		
				break;
			case 0:
				// Result 0 comes from a failed list request; only the current progress dialog is
				// closed.
				hideProgressDialog();
				break;
			default:
				break;
			}
		}
	}	
}
