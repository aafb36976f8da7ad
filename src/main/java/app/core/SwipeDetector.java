package app.core;

//Detects swipe touches
public class SwipeDetector {
	// Positions within which touch must occur within the time limit for swipe
	// to be detected
	public int[][][] positions;
	// Corresponding time the touch occurred(time since epoch)
	public long[][] timestamps;
	// The pointers to touches for which swipes are to be detected
	public int[] pointerIds;
	// Current position in the above arrays
	public int[] count;
	/**
	 * Every write in this class sets it to 0, so distance is always measured from the first sample
	 * to the latest.
	 */
	public int[] currentIndex;
	/**
	 * A swipe needs more than one twelfth of the width, e.g. 60 px on a 720 px screen. The width
	 * is read once, at construction.
	 */
	public int swipeThreshold = e.b.a.i.b.getWidth() / 12;
	public long[] lastTime;
	public boolean[] swiping;
	public long[] swipeStart;

	public SwipeDetector() {
		// Initialize all arrays with same length
		pointerIds = new int[] { -1, -1, -1, -1 };

		// Four pointer slots with 1100 samples each. count holds the index of the last sample, or
		// -1 when the slot is empty.
		positions = new int[pointerIds.length][1100][2];
		timestamps = new long[pointerIds.length][1100];
		currentIndex = new int[pointerIds.length];
		count = new int[pointerIds.length];
		for (int i = 0; i < count.length; i++)
			count[i] = -1;
		lastTime = new long[pointerIds.length];
		swiping = new boolean[pointerIds.length];
		swipeStart = new long[pointerIds.length];
	}

	public void recordTouch(int pointer, int x, int y) {
		int index = slotFor(pointer);

		long time = System.currentTimeMillis();
		// At most one sample per millisecond per pointer; faster events are dropped.
		if (time - lastTime[index] < 1)
			return;
		count[index]++;
		positions[index][count[index]][0] = x;
		positions[index][count[index]][1] = y;
		timestamps[index][count[index]] = lastTime[index] = System
				.currentTimeMillis();
	}

	/**
	 * Claims a free slot for a pointer it has not seen. With all four slots taken, unknown
	 * pointers share slot 0.
	 */
	public final int slotFor(int pointer) {
		int length = pointerIds.length;
		for (int i = 0; i < length; i++)
			if (pointer == pointerIds[i])
				return i;

		// If value not found then assign the pointer to the free/-1 slot
		for (int i = 0; i < length; i++)
			if (pointerIds[i] == -1) {
				pointerIds[i] = pointer;
				return i;
			}
		
		return 0;
	}

	/**
	 * A fired swipe blocks its slot for 500 ms and then frees it. A touch with no sample for over
	 * 1000 ms is freed. Otherwise displacement is tested on its dominant axis.
	 */
	public void checkSwipes() {

		long currentTime = System.currentTimeMillis();
		// For all currently tracked pointers, begin check
		for (int pointer = 0; pointer < pointerIds.length; pointer++) {
			if (pointerIds[pointer] == -1 || count[pointer] == -1)
				continue;

			if (swiping[pointer]) {
				if (currentTime - swipeStart[pointer] > 500) {
					currentIndex[pointer] = 0;
					count[pointer] = -1;

					lastTime[pointer] = 0;
					pointerIds[pointer] = -1;
					swiping[pointer] = false;
				}
				continue;
			}

			// If last motionEvent of the touch was too long ago, reset the pointer
			if (timestamps[pointer][currentIndex[pointer]] != 0
					&& currentTime
							- timestamps[pointer][currentIndex[pointer]] > 1000) {
				currentIndex[pointer] = 0;
				count[pointer] = -1;

				lastTime[pointer] = 0;
				pointerIds[pointer] = -1;
				swiping[pointer] = false;
				continue;
			}

			// Find the difference in positions logged
			int diffX = positions[pointer][currentIndex[pointer]][0]
					- positions[pointer][count[pointer]][0];
			int diffY = positions[pointer][currentIndex[pointer]][1]
					- positions[pointer][count[pointer]][1];
			// Equal magnitudes go to the vertical branch.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > swipeThreshold) { // is a horizontal swipe

					if (diffX > 0) {
						GameApp.instance.screen.onSwipe(
								118,
								pointerIds[pointer]);
						// The samples are cleared, but the slot keeps its pointer, so that touch
						// cannot fire again until clearSwipe or the 500 ms timeout.
						swiping[pointer] = true;
						swipeStart[pointer] = currentTime;
						currentIndex[pointer] = 0;
						count[pointer] = -1;
						lastTime[pointer] = 0;
					}

					else {

						GameApp.instance.screen.onSwipe(
								119,
								pointerIds[pointer]);
						swiping[pointer] = true;
						swipeStart[pointer] = currentTime;
						currentIndex[pointer] = 0;
						count[pointer] = -1;
						lastTime[pointer] = 0;
					}

				}

			} else {
				if (Math.abs(diffY) > swipeThreshold) { // is a vertical swipe

					if (diffY > 0) {

						GameApp.instance.screen.onSwipe(
								120,
								pointerIds[pointer]);
						swiping[pointer] = true;
						swipeStart[pointer] = currentTime;
						currentIndex[pointer] = 0;
						count[pointer] = -1;
						lastTime[pointer] = 0;

					} else {

						GameApp.instance.screen.onSwipe(121,
								pointerIds[pointer]);
						swiping[pointer] = true;
						swipeStart[pointer] = currentTime;
						currentIndex[pointer] = 0;
						count[pointer] = -1;
						lastTime[pointer] = 0;

					}

				}

			}

		}

	}

	/**
	 * Checks pending samples before the slot is freed, so a flick is still detected on release.
	 */
	public void release(int id) {
		checkSwipes();
		int index = slotFor(id);
		currentIndex[index] = 0;
		count[index] = -1;

		lastTime[index] = 0;
		pointerIds[index] = -1;
	}

	/**
	 * Re-enables detection for a pointer that has already swiped, without waiting 500 ms.
	 */
	public void clearSwipe(int pointer) {
		int index = slotFor(pointer);
		swiping[index] = false;
	}

}
