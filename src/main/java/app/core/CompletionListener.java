/*
 * Callback that SoundPlayer calls through its listener field from a(music).
 */
package app.core;

public interface CompletionListener {
	public void onFinished();
}
