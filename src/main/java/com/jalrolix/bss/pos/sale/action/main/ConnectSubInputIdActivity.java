package com.jalrolix.bss.pos.sale.action.main;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Province;
import com.jalrolix.bss.viettelpos.vtc.commons.UtilsBase64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Takes the subscriber's identity document: type, full name, number, gender, date of birth,
 * province and photos of its sides. The caller's values come in as extras and the edited values go
 * back as the same extras with RESULT_OK. Document types: 0 ID card (front and back), 1 passport
 * (front only). Gender codes are the index of R.array.customerSex ("0" female, "1" male). Photos
 * travel as Base64 JPEG.
 */
public class ConnectSubInputIdActivity extends Activity implements View.OnClickListener {

    protected static final int REQUEST_FRONT = 11;
    protected static final int REQUEST_BACK = 12;
    protected static final int REQUEST_VISA = 13;

    protected Spinner spnIdType;
    protected Spinner spnGender;
    protected Spinner spnProvince;
    protected EditText edtFullName;
    protected EditText edtIdNumber;
    protected EditText edtDob;
    protected EditText edtAddress;
    protected ImageView imgFront;
    protected ImageView imgBack;
    protected ImageView imgVisa;

    protected String frontImage = "";
    protected String backImage = "";
    protected String visaImage = "";
    protected List<String> provinceCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_id);
        spnIdType = findViewById(R.id.spn_id_type);
        spnGender = findViewById(R.id.spn_gender);
        spnProvince = findViewById(R.id.spn_province);
        edtFullName = findViewById(R.id.edt_full_name);
        edtIdNumber = findViewById(R.id.edt_id_number);
        edtDob = findViewById(R.id.edt_dob);
        edtAddress = findViewById(R.id.edt_address);
        imgFront = findViewById(R.id.img_front);
        imgBack = findViewById(R.id.img_back);
        imgVisa = findViewById(R.id.img_visa);
        Button btnOk = findViewById(R.id.btn_ok);

        List<String> idTypes = new ArrayList<>();
        idTypes.add(getString(R.string.sale_info_id_no));
        idTypes.add(getString(R.string.sale_info_passport));
        spnIdType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, idTypes));
        spnGender.setAdapter(ArrayAdapter.createFromResource(this, R.array.customerSex,
                android.R.layout.simple_spinner_dropdown_item));

        List<String> provinceNames = new ArrayList<>();
        ArrayList<Province> provinces = RequestGatewayWS.parseXMLToListObject(
                getIntent().getStringExtra("list_province_xml"), "province", Province.class);
        if (provinces != null) {
            for (Province province : provinces) {
                provinceCodes.add(province.getProvinceCode());
                provinceNames.add(province.getProvinceName());
            }
        }
        spnProvince.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, provinceNames));

        fillFromExtras(getIntent(), "");

        imgFront.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgVisa.setOnClickListener(this);
        edtDob.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Shows the values of one document, read from the extras with the given name suffix.
     */
    protected void fillFromExtras(Intent intent, String suffix) {
        edtFullName.setText(intent.getStringExtra("full_name" + suffix));
        edtIdNumber.setText(intent.getStringExtra("id_number" + suffix));
        edtDob.setText(intent.getStringExtra("dob" + suffix));
        edtAddress.setText(intent.getStringExtra("address" + suffix));
        int idType = intent.getIntExtra("id_type" + suffix, 0);
        spnIdType.setSelection(idType == 1 ? 1 : 0);
        String gender = intent.getStringExtra("gender" + suffix);
        spnGender.setSelection("0".equals(gender) ? 0 : 1);
        int provinceIndex = provinceCodes.indexOf(intent.getStringExtra("province" + suffix));
        if (provinceIndex >= 0) {
            spnProvince.setSelection(provinceIndex);
        }
        frontImage = valueOf(intent.getStringExtra("front_size" + suffix));
        backImage = valueOf(intent.getStringExtra("back_size" + suffix));
        showImage(imgFront, frontImage);
        showImage(imgBack, backImage);
    }

    protected static String valueOf(String s) {
        return s == null ? "" : s;
    }

    protected void showImage(ImageView view, String base64) {
        if (!base64.isEmpty()) {
            Bitmap bitmap = UtilsBase64.convertBase64ToBitmap(base64);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } else {
            view.setImageResource(android.R.drawable.ic_menu_camera);
        }
    }

    protected int getIdType() {
        return spnIdType.getSelectedItemPosition() == 1 ? 1 : 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_front) {
            takePhoto(REQUEST_FRONT);
        } else if (id == R.id.img_back) {
            takePhoto(REQUEST_BACK);
        } else if (id == R.id.img_visa) {
            takePhoto(REQUEST_VISA);
        } else if (id == R.id.edt_dob) {
            showDatePicker();
        } else if (id == R.id.btn_ok) {
            if (isValid()) {
                Intent data = new Intent();
                putResult(data);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Name, number, date of birth and the front photo are needed for every document; the back
     * photo for an ID card too.
     */
    protected boolean isValid() {
        int message = 0;
        if (edtFullName.getText().toString().trim().isEmpty()) {
            message = R.string.customer_not_name;
        } else if (edtIdNumber.getText().toString().trim().isEmpty()) {
            message = R.string.confirm_isdn_require_id_number;
        } else if (edtDob.getText().toString().isEmpty()) {
            message = R.string.customer_not_birth_date;
        } else if (frontImage.isEmpty()) {
            message = R.string.front_side_is_required;
        } else if (getIdType() != 1 && backImage.isEmpty()) {
            message = R.string.back_side_is_required;
        }
        if (message != 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected void putResult(Intent data) {
        int position = spnProvince.getSelectedItemPosition();
        data.putExtra("full_name", edtFullName.getText().toString().trim());
        data.putExtra("id_number", edtIdNumber.getText().toString().trim());
        data.putExtra("gender", String.valueOf(spnGender.getSelectedItemPosition()));
        data.putExtra("dob", edtDob.getText().toString());
        data.putExtra("province", position >= 0 && position < provinceCodes.size() ? provinceCodes.get(position) : "");
        data.putExtra("front_size", frontImage);
        data.putExtra("back_size", getIdType() == 1 ? "" : backImage);
        data.putExtra("id_type", getIdType());
        data.putExtra("type", String.valueOf(getIdType()));
    }

    private void takePhoto(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                edtDob.setText(String.format(Locale.US, "%02d/%02d/%d", dayOfMonth, month + 1, year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Object photo = data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) {
            return;
        }
        String encoded = encodeImage((Bitmap) photo);
        if (requestCode == REQUEST_FRONT) {
            frontImage = encoded;
            showImage(imgFront, frontImage);
        } else if (requestCode == REQUEST_BACK) {
            backImage = encoded;
            showImage(imgBack, backImage);
        } else if (requestCode == REQUEST_VISA) {
            visaImage = encoded;
            showImage(imgVisa, visaImage);
        }
    }

    private static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
