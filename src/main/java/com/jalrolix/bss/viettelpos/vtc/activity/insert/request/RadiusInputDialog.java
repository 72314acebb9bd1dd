/*
 * Asks the user for a whole-number radius from 0 to 1000 and hands it to a Callback when OK is
 * pressed. A text watcher parses the field after every edit. It keeps the last accepted value in
 * mRadius and enables OK only while the current text is in range.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;

public class RadiusInputDialog extends Dialog {
	private EditText edtRadius;
	private Button btnCancel, btnOk;
	/**
	 * Last in-range value typed, starting at 0.
	 */
	int mRadius = 0;

	public interface Callback {
		void onOk(int radius);
	}

	Callback mListener;

	public RadiusInputDialog(Context context) {
		super(context, R.style.DialogSize90);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_radius);
		initView();
	}

	void initView() {
		edtRadius = (EditText) findViewById(R.id.edtRadius);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnOk = (Button) findViewById(R.id.btnOk);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setListener must have been called before this button is pressed, since mListener
				// is used here without a check.
				mListener.onOk(mRadius);
				dismiss();
			}
		});

		edtRadius.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Examples: "250" sets mRadius to 250 and enables OK, while "1500" disables
					// OK. Empty or non-numeric text makes parseInt throw, which also disables OK.
					// A rejected edit leaves mRadius at its previous value.
					int radius = Integer.parseInt(s.toString());
					if(radius <= 1000.0 && radius>=0){
						mRadius = radius;
						btnOk.setEnabled(true);
					} else {
						btnOk.setEnabled(false);
					}

				} catch (Exception e) {
					btnOk.setEnabled(false);
				}
			}
		});
	}

	public void setListener(Callback mListener) {
		this.mListener = mListener;
	}
}
