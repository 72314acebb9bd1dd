/*
 * Shows two captured pictures for upload and lets the user toggle a confirmation checkbox and
 * choose an option from a spinner. Image Uri strings arrive through the arguments under "img" (set
 * by the crop step) and "imgPucture1". initView turns them into file paths and decodes them into
 * bitmaps. The checkbox state is kept in isValid and flips on each tap.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;

import java.io.File;
import java.net.URI;

public class UploadImageFragment extends BaseFragment implements View.OnClickListener{
ImageView imgUploadcode2, imgUploadcode1,checkbocInput;
    Spinner spinnerInput;
    /**
     * Checkbox state, false at start and flipped by changeCheckbox on each tap.
     */
    boolean isValid = false;
    int finalHeight, finalWidth;
    @Override
    protected void initView(View v) {
        imgUploadcode2=v.findViewById(R.id.imgUploadcode2);
        imgUploadcode1=v.findViewById(R.id.imgUploadcode1);
        checkbocInput=v.findViewById(R.id.checkbocInput);
        spinnerInput = (Spinner)v.findViewById(R.id.spinnerInput);
        // Spinner options come from the spinnerInput string-array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.spinnerInput,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInput.setAdapter(adapter);
        spinnerInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        checkbocInput.setOnClickListener(this);
        // Without arguments both image views stay empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bitmap src = StringToBitmap(bundle.getString("img"));
            imgUploadcode2.setImageBitmap(src);
            Bitmap srcPucture1 = StringToBitmap(bundle.getString("imgPucture1"));
            imgUploadcode1.setImageBitmap(srcPucture1);
        }

    }
    /**
     * Expects a file Uri string, e.g. "file:/a/b.jpg" gives path /a/b.jpg before decoding; a null
     * string, a non-file scheme or an undecodable file all give null, which leaves the ImageView
     * empty.
     */
    private Bitmap StringToBitmap(String url) {
        try {
            File file = new File(new URI(url));
            String thePath = file.getPath();
            return BitmapFactory.decodeFile(thePath);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_upload_image;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkbocInput) {
            changeCheckbox();
        }
    }
    /**
     * Changes the drawable and the flag together so the icon always matches isValid.
     */
    private void changeCheckbox() {
        if (isValid) {
            checkbocInput.setImageResource(R.drawable.checkbox_unchecked_md);
            isValid = false;
        } else {
            checkbocInput.setImageResource(R.drawable.tick_check_box_md);
            isValid = true;
        }
    }
}
