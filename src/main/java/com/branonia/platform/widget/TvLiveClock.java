/*
 * Shows a time and a date that follow ServerTime rather than the device clock, refreshed every 3
 * seconds while the view is attached to a window. Attaching registers a settings observer and
 * starts a tick that reposts itself on a new Handler. Detaching sets detached and unregisters the
 * observer, and the next tick then stops the loop. The time is formatted with timeFormat, which
 * the observer recomputes.
 */
package com.branonia.platform.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branonia.platform.R;
import com.branonia.platform.util.ServerTime;
import com.branonia.platform.util.StringUtils;

import app.layout.scale.ScaledRelativeLayout;

import java.util.Calendar;

public class TvLiveClock extends ScaledRelativeLayout {

    /**
     * A single Calendar is reused by every tick and set to the server time before each format.
     */
    Calendar calendar;
    /**
     * A new Handler is created on each attach, as is tickRunnable.
     */
    private Handler handler;

    String timeFormat;

    // detached 代表与 window 分离，在分离时时间文本不更新
    private volatile boolean detached = false;
    private SettingsObserver settingsObserver;
    private Runnable   tickRunnable;
    private TextView timeView;
    private TextView dateView;

    public TvLiveClock(Context context) {
        this(context, null);
    }

    public TvLiveClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveClock(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.inflate(context, R.layout.tv_live_clock, this);
        timeView = findViewById(R.id.time_view);
        dateView = findViewById(R.id.date_view);
        initClock(context);
    }

    private void initClock(Context context) {
        context.getResources();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // While attached, any change under system settings re-runs updateTimeFormat.
        settingsObserver = new SettingsObserver();
        // timeFormat is set here once so that the first tick on attach already has a format.
        updateTimeFormat();
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is cleared before anything else, so the immediate first tick below is not
        // skipped.
        detached = false;
        super.onAttachedToWindow();
        // Passing true also watches every setting below Settings.System's URI, and detaching
        // unregisters the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        handler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // A tick that returns here does not repost, which ends the loop; this is how
                // detaching stops it.
                if (calendar == null || StringUtils.isEmpty(timeFormat) || detached) {
                    return;
                }
                try {
                    calendar.setTimeInMillis(ServerTime.getInstance().getServerTime());
                    final CharSequence newTime = DateFormat.format(timeFormat, calendar);
                    // A null result also returns before reposting, which ends the refresh loop.
                    if (newTime == null) {
                        return;
                    }
                    timeView.setText(newTime);
                    dateView.setText(ServerTime.getInstance().getDateText());
                    invalidate();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // The next tick is scheduled 3000 ms ahead in uptime, so changes to the wall clock
                // do not shift it.
                handler.postAtTime(tickRunnable, SystemClock.uptimeMillis() + 3000);
            }
        };

        // The first tick runs at once, so the text is filled as soon as the view attaches.
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick already queued still runs once, then returns without updating the text or
        // reposting.
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    private boolean is24Hour() {
        // This is fixed to true, so timeFormat is always "H:mm".
        return true;
    }

    private void updateTimeFormat() {
        if (is24Hour()) {
            // "H" is the 0-23 hour field, so midnight shows as 0:00.
            timeFormat = "H:mm";	// 7:00
        } else {
            timeFormat = "h:mm";	// 7:00
        }
    }

    private class SettingsObserver extends ContentObserver {

        public SettingsObserver() {
            // The Handler is made on the thread that constructs the observer, so onChange runs on
            // that thread.
            super(new Handler());
        }


        @Override
        public void onChange(boolean selfChange) {
            // The new format takes effect on the next tick, within 3 seconds.
            updateTimeFormat();
        }
    }
}
