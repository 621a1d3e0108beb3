/*
 * Estimates server time from the Date header of one HTTPS response, fetched on a background thread
 * that the singleton's constructor starts, and stores its difference from the local clock.
 * getServerTime adds that offset to the local clock, and the date and weekday texts are formatted
 * from it.
 */
package com.branonia.platform.util;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ServerTime {
	private volatile long timeOffset = 0;

	private static SimpleDateFormat dateFormat;

	private static ServerTime instance = new ServerTime();

	public static ServerTime getInstance() {
		return instance;
	}

	private ServerTime() {
		// 取网络响应头中的时间，计算与本地时钟的偏移
		new Thread() {
			long serverDate;

			@Override
			public void run() {
				super.run();
				try {
					if (serverDate <= 0) {
						URL url = new URL("https://www.baidu.com");
						URLConnection uc = url.openConnection();
						uc.connect();
						serverDate = uc.getDate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (serverDate > 0) {
					// Example: a header time of 1,000,500 ms against a local 1,000,000 ms gives an
					// offset of 500; until this runs, or if the request fails, the offset stays 0
					// and local time is used.
					timeOffset = serverDate - System.currentTimeMillis();
				}
			}
		}.start();
	}

	public long getServerTime() {
		return timeOffset + System.currentTimeMillis();
	}

	public String getDateText() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
		}
		String date = dateFormat.format(new Date(getServerTime()));
		// Produces the weekday name, a newline, then yyyy.MM.dd.
		return String.format("%s\n%s", getWeekText(), date);
	}

	public String getWeekText() {
		String weekText = "";
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(getServerTime()));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each mapped to its Chinese
			// weekday name.
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == 1)
				weekText += "星期日";
			if (dayOfWeek == 2)
				weekText += "星期一";
			if (dayOfWeek == 3)
				weekText += "星期二";
			if (dayOfWeek == 4)
				weekText += "星期三";
			if (dayOfWeek == 5)
				weekText += "星期四";
			if (dayOfWeek == 6)
				weekText += "星期五";
			if (dayOfWeek == 7)
				weekText += "星期六";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weekText;
	}

}
