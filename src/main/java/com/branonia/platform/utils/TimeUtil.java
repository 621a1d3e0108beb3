/*
 * Keeps a clock corrected against a network server. The singleton's constructor starts a
 * background thread that reads the Date header of a fixed HTTPS site and stores the difference
 * from the device clock in timeLeft. getCurrentTime, getDate and getWeekSport all add that offset
 * to the device time. Until the thread succeeds, the offset stays 0, so callers get plain device
 * time.
 */
package com.branonia.platform.utils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static TimeUtil instance = new TimeUtil();
    private static SimpleDateFormat mDayPointFormat;

    public static TimeUtil getInstance() {
        return instance;
    }

    /**
     * Server time minus device time, in milliseconds; a server 1000 ms ahead gives 1000. It is
     * volatile so that the value written by the background thread is seen on other threads.
     */
    private volatile long timeLeft = 0;

    private TimeUtil() {
        new Thread() {
            long currentTime;

            @Override
            public void run() {
                super.run();
                try {
                    // currentTime starts at 0 in each new thread, so the request always runs once.
                    // If the header is missing, the connection reports 0 and the offset stays
                    // unchanged.
                    if (currentTime <= 0) {
                        URL url = new URL("https://www.baidu.com");
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        currentTime = uc.getDate(); //取得网站日期时间

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentTime > 0) {
                    timeLeft = currentTime - System.currentTimeMillis();
                }

            }
        }.start();
    }

    public long getCurrentTime() {
        return timeLeft + System.currentTimeMillis();
    }

    public String getDate() {
        if (mDayPointFormat == null) {
            mDayPointFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }
        String date = mDayPointFormat.format(new Date(getCurrentTime()));
        // Produces the weekday name, a newline, then the date in yyyy.MM.dd form, all based on the
        // corrected time.
        return String.format("%s\n%s", getWeekSport(), date);
    }

    public String getWeekSport() {
        String Week = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(getCurrentTime()));

            int wek = c.get(Calendar.DAY_OF_WEEK);

            // Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday, and each value maps
            // to its Chinese weekday name. Any other value leaves the result empty.
            if (wek == 1) {
                Week += "星期日";
            }
            if (wek == 2) {
                Week += "星期一";

            }
            if (wek == 3) {
                Week += "星期二";

            }
            if (wek == 4) {
                Week += "星期三";

            }
            if (wek == 5) {
                Week += "星期四";
            }
            if (wek == 6) {
                Week += "星期五";
            }
            if (wek == 7) {
                Week += "星期六";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Week;
    }

}
