/*
 * Converts between duration text and milliseconds: parseDuration reads an optional day count plus
 * hours, minutes and seconds, formatDuration renders milliseconds as their two largest units, and
 * timeUntilNextDay reports the time left until the next local midnight, measured from
 * AnalyticsTracker's clock.
 */
package app.offers;

import app.core.AnalyticsTracker;
import java.util.Calendar;

public class DurationUtil {

	public static long parseDuration(String rawDuration) {
		
		// remove unnecessary whitespace
		int durationDays = -1, durationHours = -1, durationMinutes = -1, durationSeconds = -1;
		// With spaces removed, "1D 2H 3M 4S" becomes "1D2H3M4S", so each unit letter directly
		// follows its number.
		rawDuration = rawDuration.replace(" ", "");

		durationDays = rawDuration.indexOf("D");
		durationHours = rawDuration.indexOf("H");
		durationMinutes = rawDuration.indexOf("M");
		durationSeconds = rawDuration.indexOf("S");

		float days = 0, hours = 0, minutes = 0, seconds = 0;

		// parse float values
		if (durationDays != -1) {
			days = Float.parseFloat(rawDuration.substring(0, durationDays));
		}
		// Days are optional: with no D its index is -1, so hours start at 0. H, M and S must all
		// appear or substring throws. Trace "1D2H3M4S": 1 day, 2 h, 3 m and 4 s make 93784 s,
		// returned as 93784000.
		hours = Float.parseFloat(rawDuration.substring(durationDays + 1, durationHours));
		minutes = Float.parseFloat(rawDuration.substring(durationHours + 1, durationMinutes));
		seconds = Float.parseFloat(rawDuration.substring(durationMinutes + 1, durationSeconds));

		// convert values to seconds
		float durationInSecond = 24 * 3600 * days + 3600 * hours + 60 * minutes + seconds;

		// result duration in ms
		long duration = (long) (durationInSecond * 1000);

		return duration;
	}
	
	public static String formatDuration(long relativeDuration) {

		int cHours, cMinutes, cSeconds, cRemainder, cDays, cDaysRemainder;
		relativeDuration /= 1000;

		// retrieve the total hours in this remaining time
		cHours = (int) (relativeDuration / 3600);

		// retrieve the seconds remaining after removing the whole hours
		cRemainder = (int) (relativeDuration - (3600 * cHours));

		// extract just the minutes from this remaining time
		cMinutes = cRemainder / 60;

		// extract the seconds from this remaining time
		cSeconds = cRemainder - (cMinutes * 60);

		// Lower units are dropped: 93784000 ms is 26 h with 184 s left, so 1 day and 2 h give "1D:
		// 2H"; 65000 ms gives "1M: 5S"; anything under one second gives "INSTANT".
		cDays = cHours / 24;
		cDaysRemainder = cHours - (cDays * 24);

		if (cDays == 0) {

			if (cDaysRemainder == 0) {

				if (cMinutes == 0) {

					if (cSeconds == 0) {

						return "INSTANT";

					} else {
						return cSeconds + "S";
					}

				} else {
					return cMinutes + "M: " + cSeconds + "S";
				}

			} else {
				return cDaysRemainder + "H: " + cMinutes + "M";
			}

		} else {
			return cDays + "D: " + cDaysRemainder + "H";
		}
	}
	
	public static String timeUntilNextDay() {

		long currentTime = AnalyticsTracker.currentTimeMillis();
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(currentTime);

		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		// The result is in milliseconds, up to the midnight that starts tomorrow in the Calendar's
		// default time zone.
		long secondsToWait = cal.getTimeInMillis() - currentTime;

		return secondsToWait + "";
	}
}
