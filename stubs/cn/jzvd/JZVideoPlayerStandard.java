// Stand-in for the app's fork of JiaoZiVideoPlayer's JZVideoPlayerStandard (the served 6.2.12 lacks the
// fork's setType / setDuration / setVideoSize / setOnVideoClickListener). It replaces the served class of
// the same name at compile time and runs on the served JZVideoPlayer base, its media manager and its
// jz_layout_standard layout: cover, title bar, controls, loading, retry, the mobile-network prompt (with
// the video size), a duration label on the cover, and the app's cover/video click callbacks.
package cn.jzvd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView thumbImageView;
    public ImageView tinyBackImageView;
    private ImageView backButton;
    private TextView titleTextView;
    private ProgressBar loadingProgressBar;
    private ProgressBar bottomProgressBar;
    private TextView replayTextView;
    private LinearLayout mRetryLayout;
    private TextView mDurationTextView;

    private int mType;
    private String mVideoSize;
    private OnVideoClickListener mOnVideoClickListener;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = findViewById(R.id.thumb);
        tinyBackImageView = findViewById(R.id.back_tiny);
        backButton = findViewById(R.id.back);
        titleTextView = findViewById(R.id.title);
        loadingProgressBar = findViewById(R.id.loading);
        bottomProgressBar = findViewById(R.id.bottom_progress);
        replayTextView = findViewById(R.id.replay_text);
        mRetryLayout = findViewById(R.id.retry_layout);
        thumbImageView.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        findViewById(R.id.retry_btn).setOnClickListener(this);
        mDurationTextView = new TextView(context);
        mDurationTextView.setTextColor(Color.WHITE);
        mDurationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDurationTextView.setBackgroundColor(0x80000000);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mDurationTextView.setPadding(pad, 0, pad, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        lp.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        addView(mDurationTextView, lp);
        mDurationTextView.setVisibility(GONE);
    }

    /** The row kind: types 1 and 4 sit in rows that print the title themselves, so the title bar stays hidden outside fullscreen. */
    public void setType(int type) {
        mType = type;
        if (currentState == CURRENT_STATE_NORMAL) changeUiToNormal();
    }

    /** The video's length as the server gives it, shown on the cover until playback starts. */
    public void setDuration(String duration) {
        mDurationTextView.setText(duration);
        mDurationTextView.setVisibility(currentState == CURRENT_STATE_NORMAL && duration != null && !duration.isEmpty() ? VISIBLE : GONE);
    }

    /** The video's size (e.g. "12MB"), named in the prompt before playing over a mobile network. */
    public void setVideoSize(String videoSize) {
        mVideoSize = videoSize;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        boolean fullscreen = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        fullscreenButton.setImageResource(fullscreen ? R.drawable.jz_shrink : R.drawable.jz_enlarge);
        backButton.setVisibility(fullscreen ? VISIBLE : GONE);
        tinyBackImageView.setVisibility(currentScreen == SCREEN_WINDOW_TINY ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumb) {
            if (mOnVideoClickListener != null) mOnVideoClickListener.onThumbClick(positionInList);
            // The cover plays the video as the start button does.
            if (currentState == CURRENT_STATE_NORMAL) super.onClick(startButton);
            return;
        }
        if (id == R.id.back || id == R.id.back_tiny) {
            backPress();
            return;
        }
        if (id == R.id.retry_btn) {
            startVideo();
            return;
        }
        if ((id == R.id.start || id == R.id.surface_container) && mOnVideoClickListener != null) {
            mOnVideoClickListener.onVideoClick(positionInList);
        }
        if (id == R.id.surface_container && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            // A tap shows or hides the controls over the playing video.
            if (bottomContainer.getVisibility() == VISIBLE) changeUiToPlayingClear();
            else changeUiToPlayingShow();
        }
        super.onClick(v);
    }

    @Override
    public void showWifiDialog() {
        String message = getResources().getString(R.string.tips_not_wifi);
        if (mVideoSize != null && !mVideoSize.isEmpty()) message += " (" + mVideoSize + ")";
        // Cancel here only closes the dialog; in the library's standard player, cancelling while
        // in fullscreen also leaves fullscreen.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.tips_not_wifi_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                    }
                })
                .setNegativeButton(R.string.tips_not_wifi_cancel, null)
                .show();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisiblity(topVisibility(), GONE, INVISIBLE, VISIBLE, VISIBLE, GONE, GONE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingClear();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        changeUiToPlayingShow();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisiblity(topVisibility(), GONE, GONE, GONE, VISIBLE, GONE, VISIBLE);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setAllControlsVisiblity(topVisibility(), VISIBLE, VISIBLE, GONE, VISIBLE, GONE, GONE);
        replayTextView.setVisibility(VISIBLE);
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (progress != 0) bottomProgressBar.setProgress(progress);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        if (bufferProgress != 0) bottomProgressBar.setSecondaryProgress(bufferProgress);
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
    }

    private void changeUiToNormal() {
        setAllControlsVisiblity(topVisibility(), GONE, VISIBLE, GONE, VISIBLE, VISIBLE, GONE);
        CharSequence duration = mDurationTextView.getText();
        mDurationTextView.setVisibility(duration != null && duration.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Controls shown here stay up until a tap or the next state change, whereas the library's
     * standard player also hides them on its own a few seconds into playback.
     */
    private void changeUiToPlayingShow() {
        setAllControlsVisiblity(topVisibility(), VISIBLE, VISIBLE, GONE, GONE, GONE, GONE);
    }

    private void changeUiToPlayingClear() {
        setAllControlsVisiblity(GONE, GONE, GONE, GONE, GONE, VISIBLE, GONE);
    }

    private int topVisibility() {
        return currentScreen != SCREEN_WINDOW_FULLSCREEN && (mType == 1 || mType == 4) ? GONE : VISIBLE;
    }

    /** Visibility of the title bar, control bar, start button, loading spinner, cover, bottom progress line and retry box. */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
        if (currentState != CURRENT_STATE_AUTO_COMPLETE) replayTextView.setVisibility(GONE);
        if (currentState != CURRENT_STATE_NORMAL) mDurationTextView.setVisibility(GONE);
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING ? R.drawable.jz_click_pause_selector
                : currentState == CURRENT_STATE_AUTO_COMPLETE ? R.drawable.jz_click_replay_selector : R.drawable.jz_click_play_selector);
    }
}
