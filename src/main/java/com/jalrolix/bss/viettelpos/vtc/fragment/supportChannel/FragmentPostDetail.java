/*
 * Shows one support-channel post: its title, creation time, HTML body in a WebView, a thumbnail
 * loaded with Glide and a list of attachment names, and lets the user play a video or download an
 * attachment. The post comes in through the fragment arguments, and onCreateView reads it, sets up
 * the action bar, looks up the views, fills them and then wires the thumbnail click, in that
 * order, because initData and initListener use the views found by initView. Tapping the thumbnail
 * area opens a video dialog only for video posts; tapping an attachment row downloads that file
 * with PRDownloader into a folder on external storage behind a progress dialog. The video dialog's
 * listeners share the fields mp, isPlay, position and isShowPlay, and onStop dismisses the dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.GatewaySetting;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.PostViewAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.TextDownloadAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.DataPost;
import com.jalrolix.bss.viettelpos.vtc.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passed as the click listener to TextDownloadAdapter, so onItemClick receives the index of the
 * tapped attachment row, which matches the index in listFileName.
 */
public class FragmentPostDetail extends Fragment implements PostViewAdapter.onItemClickListener {

    private ImageView imageViewPlay;
    private ImageView imageViewThumbnail;
    private RelativeLayout rlPlayVideo;
    private TextView textViewTittle;
    private TextView textViewTimeCreate;
    private WebView webView;
    private RecyclerView recyclerView;
    private TextDownloadAdapter adapter;
    private Activity mActivity;
    private DataPost dataPost;
    private List<String> listFileName;
    /**
     * Set to true only in initData, and never reset; it stays false for posts whose thumbnail type
     * is null or not a video, so taps on the thumbnail area do nothing for them.
     */
    private boolean isVideo;
    /**
     * Holds the most recently opened video dialog so the close button and onStop can dismiss it.
     */
    private Dialog dialog;
    /**
     * Replaced with a new MediaPlayer on each dialog open and then with the VideoView's own player
     * once it is prepared; every dialog listener goes through this field.
     */
    MediaPlayer mp;
    /**
     * Whether the overlay controls are currently shown; the tap toggle reads it to decide between
     * hiding and showing.
     */
    boolean isShowPlay = true;
    /**
     * Whether the video is playing, so the play/pause button knows which way to switch; completion
     * sets it to false.
     */
    boolean isPlay = true;
    /**
     * Playback offset in milliseconds saved on pause and sought to on resume; it is reset to 0 on
     * each dialog open and on completion.
     */
    int position = 0;
    private List<String> listFileId;
    private ProgressDialog progressDownload;

    /**
     * Android re-creates fragments through a public no-argument constructor, so it must stay; the
     * post arrives through newInstance instead.
     */
    public FragmentPostDetail() {

    }

    /**
     * The post is kept in the fragment's arguments, from which onCreateView reads it, also in a
     * fragment the system re-creates (after the app's process was restarted).
     */
    public static FragmentPostDetail newInstance(DataPost dataPost1) {
        FragmentPostDetail listPostFragment = new FragmentPostDetail();
        Bundle args = new Bundle();
        args.putSerializable("DATA", dataPost1);
        listPostFragment.setArguments(args);
        return listPostFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Downloads started later in onItemClick use these 30-second connect and read timeouts;
        // the downloader is set up again on each onCreate.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        PRDownloader.initialize(getActivity().getApplicationContext(), config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_detail, container, false);
        mActivity = getActivity();
        // getArguments() is null for an instance made without newInstance, which would throw here.
        dataPost = (DataPost) getArguments().getSerializable("DATA");
        changeActionBar();
        initView(view);
        initData(dataPost);

        initListener();
        return view;
    }

    private void initListener() {
        rlPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVideo) {
                    // The thumbnail URL doubles as the video source, so a video post's thumbnail
                    // link must point at the playable file.
                    showDialogVideo(mActivity, dataPost.getFileThumbnailUrl());
                }
            }
        });
    }

    /**
     * Splits the comma-separated attachment names into the adapter's list: "a.pdf,b.doc" gives two
     * rows, a single name gives one, and a null value gives an empty list. split drops trailing
     * empty pieces, so "a.pdf," gives one row, and spaces around names are kept.
     */
    private void initData(DataPost dataPost) {
        listFileName = new ArrayList<>();
        if (dataPost.getLstFileAttachName() != null) {
            if (dataPost.getLstFileAttachName().contains(",")) {
                String[] filesName = dataPost.getLstFileAttachName().split(",");
                listFileName.addAll(Arrays.asList(filesName));
            } else {
                listFileName.add(dataPost.getLstFileAttachName());
            }
        }

        if (dataPost.getFileThumbnailType() != null) {
            LogUtil.d("Thumbnail url: ", "" + dataPost.getFileThumbnailUrl());
        }
        if (dataPost.getFileThumbnailType() != null) {
            LogUtil.d("type  ", "" + dataPost.getFileThumbnailType());
        }
        adapter = new TextDownloadAdapter(listFileName, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        textViewTimeCreate.setText(dataPost.getCreateTime());
        textViewTittle.setText(dataPost.getDocumentTitle());

        if (dataPost.getFileThumbnailType() != null) {
            // The type counts as video when it contains the video extension string resource; with
            // a null type neither branch runs and the play icon keeps its layout visibility.
            if (dataPost.getFileThumbnailType().contains(mActivity.getResources().getString(R.string.video_extension))) {
                isVideo = true;
                imageViewPlay.setVisibility(View.VISIBLE);
            } else {
                imageViewPlay.setVisibility(View.GONE);
            }
        }
        // The post's HTML is rendered as given, with an empty base URL and no history URL.
        webView.loadDataWithBaseURL("", dataPost.getContentHtml(), "text/html", "UTF-8", "");
        if (dataPost.getFileThumbnailUrl() != null) {
            // frame(0) asks Glide for the frame at time zero, so a video URL still yields a still
            // image; the crop fills the view and the corners are rounded with a radius of 10
            // pixels.
            RequestOptions requestOptions = new RequestOptions().frame(0);
            requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(10));
            Glide.with(mActivity)
                    .load(dataPost.getFileThumbnailUrl())
                    .apply(requestOptions)
                    .into(imageViewThumbnail);
        } else {
            imageViewThumbnail.setVisibility(View.GONE);
        }

    }

    private void initView(View v) {
        rlPlayVideo = v.findViewById(R.id.rl_play_video);
        imageViewPlay = v.findViewById(R.id.image_view_play);
        imageViewThumbnail = v.findViewById(R.id.image_thumbnail);
        textViewTittle = v.findViewById(R.id.text_view_tittle);
        textViewTimeCreate = v.findViewById(R.id.text_view_time);
        webView = v.findViewById(R.id.web_view_content);
        recyclerView = v.findViewById(R.id.recycler_download);
    }

    /**
     * Builds a non-cancelable dialog, so it closes only through the close button or onStop. The
     * state fields are reset first so a second opening starts from the beginning in the playing
     * state.
     */
    private void showDialogVideo(Activity activity, String linkFile) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_video_view, null);
        mp = new MediaPlayer();
        isPlay = true;
        position = 0;
        dialogBuilder.setView(dialogView);
        ImageView imageViewCancel = dialogView.findViewById(R.id.image_close);
        ImageView imageViewPlayPause = dialogView.findViewById(R.id.image_play_pause);
        VideoView videoView = dialogView.findViewById(R.id.video_view);
        SeekBar seekBar = dialogView.findViewById(R.id.seekbar);
        TextView textTime = dialogView.findViewById(R.id.text_time_video);
        MediaController mediaController = new MediaController(activity);

        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(linkFile);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // From here on mp is the VideoView's prepared player; the time label starts at
                // "00:00" plus the total length and playback begins at once.
                mp = mediaPlayer;
                textTime.setText("00:00" + " / " + getTotalTime(mp));
                videoView.start();
            }
        });


        // Hides the play/pause button three seconds after the dialog opens.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        imageViewPlayPause.setVisibility(View.GONE);
                        isShowPlay = false;
                    }
                },
                3000);
        imageViewPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                imageViewPlayPause.setVisibility(View.GONE);
                                isShowPlay = false;
                            }
                        },
                        3000);
                // Each tap shows the button again and schedules another hide three seconds later.
                imageViewPlayPause.setVisibility(View.VISIBLE);
                isShowPlay = true;
                // Pausing records the current offset first; resuming starts the player and then
                // seeks back to that offset.
                if (isPlay) {
                    position = videoView.getCurrentPosition();
                    mp.pause();
                    imageViewPlayPause.setImageDrawable(activity.getDrawable(R.drawable.ic_play_button));
                    isPlay = false;
                } else {
                    mp.start();
                    mp.seekTo(position);
                    imageViewPlayPause.setImageDrawable(activity.getDrawable(R.drawable.ic_pause));
                    isPlay = true;
                }
            }
        });

        // This handler and runnable pair hides the seek bar and button; keeping the runnable in a
        // variable lets the tap toggle and the close button cancel a pending hide.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {

                seekBar.setVisibility(View.GONE);
                imageViewPlayPause.setVisibility(View.GONE);
                isShowPlay = false;

            }
        };
        // Tapping the video flips the overlay: hiding cancels the pending auto-hide, and showing
        // schedules one for three seconds later.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowPlay) {
                    seekBar.setVisibility(View.GONE);
                    imageViewPlayPause.setVisibility(View.GONE);
                    isShowPlay = false;
                    handler.removeCallbacks(runnable);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                    imageViewPlayPause.setVisibility(View.VISIBLE);
                    isShowPlay = true;
                    handler.postDelayed(runnable, 3000);
                }
            }
        };
        videoView.setOnClickListener(onClickListener);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar's maximum is set to the duration in milliseconds on each change, so
                // progress values are playback offsets.
                seekBar.setMax(mp.getDuration());
                textTime.setText(getCurrentTime(mp) + " / " + getTotalTime(mp));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go of the thumb, not while dragging.
                mp.seekTo(seekBar.getProgress());
            }
        });

        // The runnable reschedules itself every second, first running 100 ms after the dialog
        // opens; the repost sits inside the try, so any exception ends the loop for good.
        Handler mHandler = new Handler();
        // Refreshes the seek bar and time label every second while the dialog is open
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    seekBar.setProgress(mp.getCurrentPosition());
                    textTime.setText(getCurrentTime(mp) + " / " + getTotalTime(mp));
                    mHandler.postDelayed(this, 1000);
                } catch (Exception e) {

                }
            }
        };
        mHandler.postDelayed(mRunnable, 100);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resetting the offset to zero makes the next play tap restart from the beginning.
                position = 0;
                mp.pause();
                imageViewPlayPause.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_play_button));
                isPlay = false;
            }
        });

        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and stops both the auto-hide and the once-a-second refresh
                // loop.
                dialog.dismiss();
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable);
                }

            }
        });
        // Stored in the field before showing so the close button and onStop can reach it.
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private String getCurrentTime(MediaPlayer mp) {
        String time;
        long current = mp.getCurrentPosition();
        time = convertMillieToHMmSs(current);
        return time;
    }

    private String getTotalTime(MediaPlayer mp) {
        String time;
        long total = mp.getDuration();
        time = convertMillieToHMmSs(total);
        return time;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss when there is at least one hour. Example:
     * 3,725,000 ms is 3725 s, giving second 5, minute 2, hour 1 and "01:02:05"; 65,000 ms gives
     * "01:05". Hours wrap at 24, and -1 (MediaPlayer's "no duration") divides to 0 and gives
     * "00:00".
     */
    private String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the static flag on ListPostFragment and closes any open video dialog when the
        // fragment stops.
        ListPostFragment.isAuto = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces the action bar with the channel layout, hides its address text and sets the title;
     * getActionBar() must not be null, so the host activity needs an action bar.
     */
    private void changeActionBar() {
        ActionBar ab = getActivity().getActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout imgHome = (LinearLayout) ab.getCustomView().findViewById(R.id.relaBackHome);
        TextView tvSdm = (TextView) ab.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        TextView txtTitle = (TextView) ab.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        tvSdm.setVisibility(View.GONE);
        txtTitle.setText(getResources().getString(R.string.support_channel));

        // chinh lai actionBa
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        imgHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back in the custom bar behaves like the system back key.
                mActivity.onBackPressed();
            }
        });

        Button btnHome = (Button) ab.getCustomView().findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);

            }
        });
    }

    /**
     * Shows a horizontal progress dialog that cannot be dismissed by the user, so it stays until
     * the download completes, fails or the name is rejected. The attachment IDs are split the same
     * way as the names and must not be null.
     */
    @Override
    public void onItemClick(int position) {
        progressDownload = new ProgressDialog(mActivity);
        progressDownload.setCanceledOnTouchOutside(false);
        progressDownload.setCancelable(false);
        progressDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDownload.setMessage(mActivity.getResources().getString(R.string.waitting));
        progressDownload.show();

        listFileId = new ArrayList<>();
        if (dataPost.getLstFileAttachId().contains(",")) {
            String[] filesId = dataPost.getLstFileAttachId().split(",");
            listFileId.addAll(Arrays.asList(filesId));
        } else {
            listFileId.add(dataPost.getLstFileAttachId());
        }
        String fileDownloadName = listFileName.get(position);
        // Files are saved under this folder in external storage, with the attachment's own name.
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mBCCS_VTC";
        // A name that resolves outside the folder, such as "../x", is refused: the progress dialog
        // closes and nothing is downloaded or shown.
        if (!isInsideFolder(downloadDir, fileDownloadName)) {
            progressDownload.dismiss();
            return;
        }
        // The address is a fixed host path plus the attachment name, passed through
        // GatewaySetting.resolve before the download starts.
        PRDownloader.download(GatewaySetting.resolve("http://image." + "files.example" + "/api/files/" + listFileName.get(position)), downloadDir, fileDownloadName).build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                        // Each progress event resets the maximum and progress from the byte
                        // counts, so the bar tracks bytes.
                        progressDownload.setMax((int) progress.totalBytes);
                        progressDownload.setProgress((int) progress.currentBytes);
                    }
                }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Toast.makeText(mActivity, R.string.download_success, Toast.LENGTH_SHORT).show();
                progressDownload.dismiss();
            }

            @Override
            public void onError(com.downloader.Error error) {
                // Failures only close the progress dialog; no message is shown.
                progressDownload.dismiss();
            }
        });


    }

    /**
     * Compares canonical paths, which resolve ".." and similar segments. The separator appended to
     * the base keeps a sibling such as "/mBCCS_VTC2/x" from passing the prefix test, and any
     * IOException counts as outside.
     */
    private boolean isInsideFolder(String dirPath, String fileName) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(dirPath, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
