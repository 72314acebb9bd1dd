/*
 * Lets the user pick an image through a content chooser or take one with the camera, shows a
 * downsampled preview, and on confirmation writes a 200x200 JPEG copy to the external storage root
 * with selected EXIF tags carried over from the source, then returns that path to the caller. The
 * image type read from the launching intent in onStart decides the file name for both the camera
 * capture and the resized copy. filePath is shared state: the camera button or the pick result
 * sets it, decodeFile reads the pixels from it, and resizeImage reads its EXIF. bitmap, filled by
 * decodeFile, must exist before the confirm button is pressed, otherwise resizeImage throws,
 * returns 2 and the screen ends with RESULT_CANCELED.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SaleInfoChooseImageActivity extends CommonActivity {
    
    /**
     * Values 1, 2 and 3 match the imageType cases that choose the names IDSide1.jpeg, IDSide2.jpeg
     * and RequestForm.jpeg.
     */
    public static final int ID_SIDE_1 = 1;
    public static final int ID_SIDE_2 = 2;
    public static final int REQUEST_FORM = 3;
    /**
     * Request code 0 differs from PICK_IMAGE (1), so onActivityResult can tell a camera result
     * from a chooser result.
     */
    private static final int TAKE_PHOTO = 0;
    
    Button btnChooseImage;
    Button btnSearchImage;
    Button btnTakePhoto;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_info_image_layout);
        
        imageView = (ImageView) findViewById(R.id.iv_sale_info_image);
        
        btnSearchImage = (Button) findViewById(R.id.btn_sale_info_search_image);    
        btnChooseImage = (Button) findViewById(R.id.btn_sale_info_choose_image);
        btnTakePhoto = (Button) findViewById(R.id.btn_sale_info_take_photo);
        
        btnSearchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE);  
                } catch (Exception e) {
                    // If the chooser cannot be started, the message is shown and logged and the
                    // activity stays open.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }         
            }             
        });
        // Confirm button: the launching intent is reused as the result intent, so its own extras
        // go back to the caller, with file_path and image_type set only on success.
        btnChooseImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = getIntent();
                int retCode = resizeImage();
                // resizeImage returns 0 on success and 2 on any exception, so every other value is
                // treated as failure.
                if(0 == retCode){
                    intent.putExtra("file_path", newFilePath);
                    intent.putExtra("image_type", imageType);
                    setResult(RESULT_OK, intent);
                } else{
                    setResult(RESULT_CANCELED, intent);
                }
                
                // Finishes on both paths, so a failed resize still closes the screen, with
                // RESULT_CANCELED.
                SaleInfoChooseImageActivity.this.finish();                
            }             
        });    
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                
                Uri outputFileUri;
                String typeName = "";
                
                // Any imageType other than 1 to 3 leaves typeName empty, so the file name is just
                // the prefix and the time.
                switch(imageType){
                case 1:
                    typeName = "IDSide1.jpeg";
                    break;
                case 2:
                    typeName = "IDSide2.jpeg";
                    break;
                case 3:
                    typeName = "RequestForm.jpeg";
                    break;
                default:
                    break;
                }
                
                // The camera writes to the storage root under "OLD_" plus type name plus current
                // millis, e.g. type 2 at time 1000 gives ".../OLD_IDSide2.jpeg1000"; the prefix
                // keeps it apart from the resized file and the time makes each capture unique.
                filePath = Environment.getExternalStorageDirectory() + "/OLD_" + typeName + (new Date()).getTime();
                outputFileUri = Uri.fromFile(new File(filePath));
                final Intent intent =  new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);                
                // The path is kept in filePath before launch because the camera saves to
                // EXTRA_OUTPUT, and onActivityResult decodes that path.
                startActivityForResult(intent, TAKE_PHOTO);
                
            }
        });
    }
    
    /**
     * Request code only; it shares the value 1 with ID_SIDE_1 but is never compared with
     * imageType.
     */
    private static final int PICK_IMAGE = 1;
    ImageView imageView;
    private String filePath;
    private Bitmap bitmap;
    private String newFilePath;
    /**
     * Stays 0 until onStart reads "image_type"; with 0 no file name case matches.
     */
    private int imageType = 0;
    
    /**
     * Target size of the resized copy; the EXIF size tags written in resizeImage use the same 200.
     */
    private static int newWidth = 200;
    private static int newHeight = 200;
    
    protected void onStart() {
        Intent intent = getIntent();
        // Read in onStart, before any button can be pressed, and read again each time the activity
        // restarts.
        imageType = intent.getIntExtra("image_type", 0);
        super.onStart();
    }
    
    /**
     * Scales bitmap to exactly newWidth by newHeight, saves it as a JPEG at quality 100, stores
     * its path in newFilePath, then copies EXIF tags from filePath into it. Returns 0 on success
     * or 2 after showing and logging any exception.
     */
    private int resizeImage(){
        
        try{
            // bitmap holds the original image loaded by decodeFile()
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
             
            // calculate the scale
            float scaleWidth = ((float) newWidth) / width;
            // Each axis is scaled on its own, e.g. an 800x600 bitmap gets 0.25 and about 0.333,
            // both ending at 200 px, so the aspect ratio is not kept.
            float scaleHeight = ((float) newHeight) / height;
             
            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
             
            // resize the Bitmap
            matrix.postScale(scaleWidth, scaleHeight);
             
            // The last argument, false, turns off bilinear filtering, so pixels are sampled
            // without smoothing.
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            
            String extr = Environment.getExternalStorageDirectory().toString();
            String fileName = "";
            // With an imageType outside 1 to 3 the name is empty, the File resolves to the storage
            // root itself, opening it for writing throws, and the method returns 2.
            switch(imageType){
            case 1:
                fileName = "IDSide1.jpeg";
                break;
            case 2:
                fileName = "IDSide2.jpeg";
                break;
            case 3:
                fileName = "RequestForm.jpeg";
                break;
            default:
                break;
            }
            
            File mFolder = new  File(extr);
            File file = new File(mFolder.getAbsolutePath(), fileName);
            
            // The name is fixed per type, so each save replaces the previous file of the same
            // type.
            FileOutputStream outStream = new FileOutputStream(file);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            
            // Set before the EXIF copy, so if that copy throws, the method returns 2 even though
            // the JPEG has already been written.
            newFilePath = file.getPath();
            
            /* read old metadata from original file */
            ExifInterface oldExif = new ExifInterface(filePath);
            
            /* create new metadata for scaled image */
            ExifInterface newExif = new ExifInterface(file.getAbsolutePath());            
            // Each tag group below is copied only on devices at or above the API level it is
            // checked against.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
                if(oldExif.getAttribute(ExifInterface.TAG_F_NUMBER) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_F_NUMBER, oldExif.getAttribute(ExifInterface.TAG_F_NUMBER));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_ISO) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_ISO, oldExif.getAttribute(ExifInterface.TAG_ISO));
                }
            }
            if (currentapiVersion >= android.os.Build.VERSION_CODES.GINGERBREAD){            
                if(oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
                }
            }
            if (currentapiVersion >= android.os.Build.VERSION_CODES.FROYO){            
                if(oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
                }
                if(oldExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null)
                {
                    newExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, oldExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
                }
            }
            // The tags from here on are copied on every API level, each only when the source has a
            // value, so no null is passed to setAttribute.
            if(oldExif.getAttribute(ExifInterface.TAG_DATETIME) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_DATETIME, oldExif.getAttribute(ExifInterface.TAG_DATETIME));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_FLASH) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_FLASH, oldExif.getAttribute(ExifInterface.TAG_FLASH));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            }
            // Fixed strings that match newWidth and newHeight; changing the target size needs
            // these changed as well.
            newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "200");
            newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "200");
            if(oldExif.getAttribute(ExifInterface.TAG_MAKE) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_MAKE, oldExif.getAttribute(ExifInterface.TAG_MAKE));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_MODEL) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_MODEL, oldExif.getAttribute(ExifInterface.TAG_MODEL));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_ORIENTATION) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));
            }
            if(oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null)
            {
                newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
            }
            // setAttribute only changes the in-memory tags; saveAttributes rewrites the JPEG file
            // with them.
            newExif.saveAttributes();
             
            Toast.makeText(getApplicationContext(), "Image resized & saved successfully", Toast.LENGTH_SHORT).show();
            
            return 0;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(e.getClass().getName(), e.getMessage(), e);
            
            return 2;
        }
    }
    
    /**
     * Camera results decode the filePath set before launch; picker results first turn the returned
     * Uri into a file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
         
        switch(requestCode){
        case TAKE_PHOTO:
            if (resultCode == RESULT_OK) {
                
                // With EXTRA_OUTPUT the photo is in the file, so the returned intent is not read.
                decodeFile();
            }
            break;
        case PICK_IMAGE:
            if (resultCode == RESULT_OK) {
                
                Uri uri = data.getData();                
                
                try{

                    String uriString = uri.getPath();
                    
                    // Prefers the MediaStore DATA column, then falls back to the raw Uri path.
                    String picturePath = getPath(uri);
                    
                    if(picturePath != null){
                        filePath = picturePath;
                    } else if(uriString != null){
                        filePath = uriString;
                    } else{
                        Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
                        Log.e("Bitmap", "Unknown path");
                    }
                    
                    if(filePath != null){
                        decodeFile();
                    } else{
                        bitmap = null;
                    }
                    
                    
                } catch (Exception e) {
                    // Any failure while resolving or decoding shows a generic message and leaves
                    // the previous preview.
                    Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
            }
            break;            
        }            
    }
    
    /**
     * Queries the Uri for the MediaStore DATA column and returns the first row's value, or null
     * when the query gives no cursor. managedQuery ties the cursor to the activity lifecycle. An
     * empty cursor makes getString throw, and the caller turns that into its generic error toast.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if(cursor != null){
            
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
                        
        } else return null;
    }
    
    /**
     * Decodes filePath in two passes: the first reads only the size, the second loads pixels
     * downsampled by a power of two so the preview and the bitmap later resized stay small. If the
     * file cannot be decoded, bitmap becomes null and the preview is cleared.
     */
    public void decodeFile() {
        /*
         * decode image size
         */
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Fills only outWidth and outHeight without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o); // filePath is the path of the image

        // Find the correct scale value. It should be a power of 2.
        final int REQUIRED_SIZE = 1024;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves until both sides are below 1024, e.g. 4000x3000 goes to 2000x1500 then 1000x750,
        // giving scale 4; a side of exactly 1024 is still halved.
        while (width_tmp >= REQUIRED_SIZE || height_tmp >= REQUIRED_SIZE) {
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // This is the field that resizeImage later scales.
        bitmap = BitmapFactory.decodeFile(filePath, o2);

        imageView.setImageBitmap(bitmap);
    }
}
