/*
 * Tracks a deadline that reset places duration past now, and shows the time left as text. The
 * finished flag, which reset sets, gates isRunning and isExpired. getTimeLeftText formats endTime
 * minus now on each call.
 */
package app.offers;

import app.core.AnalyticsTracker;

public class Countdown {

	public long endTime;
	public boolean active;

	public boolean finished;

	public int count;
	public int level;

	public String description;

	public long duration;
	public String label;



	public void reset () {

		this.endTime = AnalyticsTracker.now() + duration;
		this.active = true;
		this.finished = true;
	}

	public int getLevel() {

		return this.level;
	}

	public boolean isFinished () {

		return this.finished;
	}

	/**
	 * True from reset until the end time has passed.
	 */
	public boolean isRunning () {

		return isFinished() && !isExpired();
	}

	public boolean isExpired () {

		long timeLeft = endTime - AnalyticsTracker.now();

		if (timeLeft < 0 && isFinished()) {

			return true;
		} else
			return false;
	}

	public String getTimeLeftText () {
		// Drops the colons on odd ticks so the separator blinks.
		if(PackManager.dealTimer.getTick() % 2 == 0)
		return formatDuration(endTime - AnalyticsTracker.now());
		else return formatDuration(endTime - AnalyticsTracker.now()).replaceAll(":", " ");
	}

	/**
	 * Example: 3725000 gives 3725 seconds, shown as 1h:2m with the seconds dropped. 125000 gives
	 * 2m:5s, and any value that truncates to 0 seconds gives LAST CHANCE.
	 */
	public final String formatDuration (long time) {

		int seconds = (int)(time / 1000);


		int hrs = seconds / 3600;

		int min = (seconds - hrs * 3600) / 60;

		int sec = seconds - hrs * 3600 - min * 60;

		String formatted = hrs + "h:" + min + "m";

		if (hrs == 0) {

			if (min == 0) {

				if (sec == 0) {

					return "LAST CHANCE";
				}

				else {
					formatted = min + "m:" + sec + "s";
				}
			} else
				formatted = min + "m:" + sec + "s";

		}
	return formatted;
	}



}
