/*
 * A composite player-control bar that inflates its own layout and hands each user action to one
 * registered IControllerViewListener. Clicks, seek-bar changes and every touch event on the bar
 * are forwarded, and each is dropped while no listener is set. The host pushes state back through
 * the refresh and setPlayStateView methods, which only change what the child views show. The bar
 * also records whether its seek bar has focus, and it moves focus to the seek bar whenever it
 * becomes visible.
 */
package com.garrebex.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrebex.tv.R;
import com.garrebex.tv.utils.StringUtil;

/**
 * 视频控制Controller的View
 */
public class MediaPlayerControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnFocusChangeListener {

    private final TextView tvSpeed;
    private final TextView tvPlayMode;
    private final TextView tvClarity;
    private final ImageView ivPlay;
    private final TimeThumbSeekbar seekBar;
    /**
     * This stays null until setOnControllerListener is called, which is why every forwarding
     * method checks it first.
     */
    private IControllerViewListener controllerViewListener;

    public MediaPlayerControlView(Context context) {
        this(context, null);
    }

    public MediaPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerControlView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, and the findViewById calls below depend on it being
        // inflated first.
        inflate(context, R.layout.layout_media_player_control_view, this);

        seekBar = findViewById(R.id.seek_bar);
        tvSpeed = findViewById(R.id.tv_control_speed);
        tvClarity = findViewById(R.id.tv_switch_clarity);
        // The selections button is kept only as a local because nothing later changes its text or
        // visibility.
        TextView tvSelections = findViewById(R.id.tv_switch_selections);
        tvPlayMode = findViewById(R.id.tv_switch_mode);
        ivPlay = findViewById(R.id.exo_play);

        tvSelections.setOnClickListener(this);
        tvClarity.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        tvPlayMode.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnFocusChangeListener(this);

        findViewById(R.id.exo_prev).setOnClickListener(this);
        findViewById(R.id.exo_next).setOnClickListener(this);
    }


    /**
     * The given text is shown with an "X" appended, e.g. "1.5" becomes "1.5X".
     */
    public void refreshSpeedView(String speed) {
        final StringBuilder speedStr = new StringBuilder();
        speedStr.append(speed).append("X");
        tvSpeed.setText(speedStr.toString());
    }

    /**
     * Moving focus to the play button takes it from the seek bar, and onFocusChange then clears
     * isSeekbarFocused.
     */
    public void requestFocusPlayButton() {
        ivPlay.requestFocus();
    }

    public void refreshPlayModeView(int playMode) {
        tvPlayMode.setText(StringUtil.getPlayModeName(playMode));
    }

    /**
     * Both values are in milliseconds; the label shows "current/duration" as formatted by
     * StringUtil.time2String.
     */
    public void refreshProgressView(int currentMs, int durationMs) {
        String currentTime = StringUtil.time2String(currentMs);
        String durationTime = StringUtil.time2String(durationMs);

        StringBuilder time = new StringBuilder();
        time.append(currentTime).append("/").append(durationTime);
        seekBar.setCurrentTime(time.toString());

        // 设置进度
        if (durationMs > 0) {
            // The multiplication is done before the division so that integer division does not
            // truncate the ratio to 0. Example: max 1000, current 30000, duration 120000 gives
            // 30000000 / 120000 = 250.
            seekBar.setProgress(seekBar.getMax() * currentMs / durationMs);
        } else {
            // A duration of zero or less resets the progress to 0 and avoids dividing by zero.
            seekBar.setProgress(0);
        }
    }

    public void refreshClarityView(String text, boolean isShow) {
        // The text is updated even when the view is hidden, so it is already current when it is
        // shown again.
        tvClarity.setVisibility(isShow ? VISIBLE : GONE);
        tvClarity.setText(text);
    }

    public void setPlayStateView(boolean isPlay) {
        // While playing, the pause icon is shown, so the button offers the opposite action.
        ivPlay.setImageResource(isPlay ? R.drawable.drawable_pause_button : R.drawable.drawable_play_button);
    }

    public void setOnControllerListener(IControllerViewListener controllerViewListener) {
        this.controllerViewListener = controllerViewListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; a click from any other view does nothing.
        if (v.getId() == R.id.exo_prev) {
            if (controllerViewListener != null) {
                controllerViewListener.onPreviousClick();
            }
        } else if (v.getId() == R.id.exo_next) {
            if (controllerViewListener != null) {
                controllerViewListener.onNextClick();
            }
        } else if (v.getId() == R.id.tv_control_speed) {
            if (controllerViewListener != null) {
                controllerViewListener.onSpeedClick();
            }
        } else if (v.getId() == R.id.tv_switch_clarity) {
            if (controllerViewListener != null) {
                controllerViewListener.onClarityClick();
            }
        } else if (v.getId() == R.id.tv_switch_selections) {
            if (controllerViewListener != null) {
                controllerViewListener.onSelectionsClick();
            }
        } else if (v.getId() == R.id.exo_play) {
            if (controllerViewListener != null) {
                controllerViewListener.onPlayClick();
            }
        } else if (v.getId() == R.id.tv_switch_mode) {
            if (controllerViewListener != null) {
                controllerViewListener.onPlayModeClick();
            }
        }
    }


    /**
     * Starts false and is changed only by onFocusChange for the seek bar.
     */
    private boolean isSeekbarFocused;

    public boolean isSeekBarFocused() {
        return isSeekbarFocused;
    }

    //将触摸事件转给监听器处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event is shown to the listener before normal dispatch; the listener cannot
        // consume it, so the child views still receive it.
        if (controllerViewListener != null) {
            controllerViewListener.onControlViewTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek-bar callbacks are passed on unchanged, so the listener decides what to do with
        // user and programmatic progress changes.
        if (controllerViewListener != null) {
            controllerViewListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (controllerViewListener != null) {
            controllerViewListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controllerViewListener != null) {
            controllerViewListener.onStopTrackingTouch(seekBar);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the seek bar is registered for focus changes; the id check keeps other views from
        // changing the flag.
        if (v.getId() == R.id.seek_bar) {
            isSeekbarFocused = hasFocus;

        }

    }

    /**
     * The host implements this to receive every action from the bar; the three seek-bar methods
     * mirror SeekBar.OnSeekBarChangeListener.
     */
    public interface IControllerViewListener {
        void onPreviousClick();

        void onNextClick();

        void onSpeedClick();

        void onClarityClick();

        void onSelectionsClick();

        void onPlayClick();

        void onPlayModeClick();

        void onControlViewTouchEvent(MotionEvent ev);

        void onStartTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(SeekBar seekBar);

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility. Becoming VISIBLE
        // gives the seek bar focus, which sets isSeekbarFocused through onFocusChange.
        if (VISIBLE == visibility) {
            seekBar.requestFocus();
        }
    }

}
