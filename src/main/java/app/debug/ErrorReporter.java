package app.debug;

import app.core.AnalyticsTracker;

public class ErrorReporter {
	/**
	 * Report a fatal, assertion-worthy failure.
	 */
	public static void fail(String message) {
		// Recording is stopped before the possible throw, so it ends even when the Error unwinds
		// the caller.
		if (ScreenRecorder.isRecording()) {
			ScreenRecorder.stopRecording();
		}

		if (Debug.enabled) {
			throw new Error(message);
		}
	}

	/**
	 * Report an error output by the game.
	 */
	public static void reportError(String message) {
		reportWithLevel(message, 1);
	}

	// Other spellings callers use: a plain report and an exception report show the error dialog,
	// warnAlways logs.
	public static void report(String message) { reportError(message); }
	public static void reportException(String message) { reportError(message); }
	public static void warnAlways(String message) { reportWithLevel(message, 2); }

	/** Outputs the message on the channel selected by level. */
	public static void reportWithLevel(String message, int level) {
		// Level 0 is fatal, 1 shows a dialog, 2 logs, and 3 shows on the overlay. Any other level
		// logs.
		switch (level) {
			case 0:
				fail(message);
				break;
			case 1:
				AnalyticsTracker.showMessage("GAME ERROR", message);
				break;
			case 2:
				Debug.log(message);
				break;
			case 3:
				DebugOverlay.addMessage(message, 100000);
				break;
			default:
				Debug.log(message);
		}
	}

}
