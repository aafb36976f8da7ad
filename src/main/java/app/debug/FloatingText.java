/*
 * A message line that starts fully opaque near the bottom centre of the screen and fades linearly
 * over its duration, measured in AnalyticsTracker.now() units. Once that time has passed, drawLine
 * reports the message as finished.
 */
package app.debug;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import game.core.GameManager;
import e.b.a.u.r.e_2;

public class FloatingText {
	public int alpha;
	public int x;
	public int y;


	public int duration;
	public String text;
	public long startTime;

	public FloatingText(String text, int duration) {
		this.text = text;
		this.duration = duration;

		startTime = AnalyticsTracker.now();
		// The text width is scaled by 0.7 before centring, the same scale drawLine renders with.
		x = (int) (GameManager.screenWidth / 2 - (Bitmap.getTextWidth(text) / 2)* 0.7f);
		y = (int) (GameManager.screenHeight - Bitmap.getFontHeight() * 2 * 0.7f);

		alpha = 255;
	}


	/**
	 * lines raises the text by that many scaled font heights. The method returns true without
	 * drawing once the elapsed time exceeds duration. Alpha is updated after drawing, so each
	 * frame uses the previous call's value; at half the duration it becomes 127.
	 */
	public boolean drawLine(e_2 spriteBatch, int lines) {
		long t = (AnalyticsTracker.now() - startTime);
		if (t > duration)
			return true;
		Bitmap.drawTextWrapped(spriteBatch, text, x, y - Bitmap.getFontHeight() * lines * 0.7f, 0, 255, 0, alpha, 0.7f, 0, 0, 0);
		alpha = (int) ((1 - (float) t / duration) * 255);

		return false;
	}
}
