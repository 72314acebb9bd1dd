/*
 * Shows the bitmap stored as the shared OCR preview and offers two actions. Continue hands the
 * bitmap, as read when the screen was set up, to the listener set through setActionListener.
 * Retake clears the shared preview and pops this screen off the back stack. The listener is also
 * told when the view is destroyed.
 */
package com.jalrolix.bss.viettelpos.vtc.ocr.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.BaseFragment;
import com.jalrolix.bss.viettelpos.vtc.ocr.activity.OcrPaperActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.data.OcrData;

public class OcrPreviewPhotoFragment extends BaseFragment {

    private OcrPaperActivity ocrPaperActivity;
    private ImageView ivPreviewPhoto;
    private FloatingActionButton fabContinue;
    private FloatingActionButton fabRetake;

    private IActionListener listener;

    public interface IActionListener {
        void onClickContinue(Bitmap bitmap);

        void onScreenPreviewPhotoDestroy();
    }

    public static OcrPreviewPhotoFragment newInstance() {
        OcrPreviewPhotoFragment fragment = new OcrPreviewPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not an OcrPaperActivity.
        this.ocrPaperActivity = (OcrPaperActivity) context;
    }

    @Override
    public void onDestroyView() {
        // The listener is notified before super.onDestroyView(), while this fragment's views still
        // exist.
        if (this.listener != null)
            this.listener.onScreenPreviewPhotoDestroy();

        super.onDestroyView();
    }

    @Override
    protected void initView(View v) {
        ivPreviewPhoto = v.findViewById(R.id.ivPreviewPhoto);
        fabContinue = v.findViewById(R.id.fabContinue);
        fabRetake = v.findViewById(R.id.fabRetake);
    }


    @Override
    protected void init() {
        // The bitmap is read once here, so Continue always delivers this same object even if the
        // shared preview is cleared or replaced afterwards.
        final Bitmap bitmap = OcrData.getInstance().bitmapPreview;
        // Without a stored preview the image view keeps whatever the layout gives it, but both
        // buttons are still wired.
        if (bitmap != null && this.ivPreviewPhoto != null) {
            try {
                this.ivPreviewPhoto.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fabContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickContinue(bitmap);
            }
        });

        fabRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes sure no stale image remains for the next capture before the
                // screen is removed.
                OcrData.getInstance().clearBitmapPreview();

                // The platform fragment manager is used only when no OcrPaperActivity reference is
                // held.
                if (ocrPaperActivity != null) {
                    ocrPaperActivity.popBackStackFragment();
                } else if (getActivity() != null) {
                    getActivity().getFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ocr_preview_photo;
    }
}
