/*
 * Draws a debug overlay that is collapsed into a single "Debug (9)" button until it is touched.
 * When expanded, it dims the screen and draws Close, Run GC, Select All, Clear All and Enter Code
 * plus a grid of labelled toggles. Every state change goes through refreshToggles, which saves and
 * applies each toggle to Debug by its label, and then through updateCodeString. The code shown is
 * a hex number that packs the toggle states behind a marker bit. Enter Code requests text input
 * with id 89, and onMessage turns the reply back into states through applyCode. While
 * DebugState.inputDisabled is set, nothing is drawn and touches are ignored.
 */
package app.screen.levelclear;

import app.core.AnalyticsTracker;
import app.core.Bitmap;
import collections.ObjectList;
import app.debug.Debug;
import app.debug.DebugState;
import app.debug.ToggleHandler;
import game.core.Button;
import game.core.GameManager;
import e.b.a.u.r.e_2;

public class DebugMenuScreen extends ToggleHandler {
	/**
	 * Static, so every instance opens and closes together; resetDebugState clears it.
	 */
	public static boolean debugEnabled;
	/**
	 * Hex text from encodeToggles, recomputed by updateCodeString after every change of state.
	 */
	public String codeString;
	public Button debugButton;
	public Button closeButton;
	/**
	 * The order of this list fixes each toggle's bit in the code, so inserting or reordering
	 * entries changes what existing codes mean.
	 */
	public ObjectList<Button> toggleList;
	public Button clearAllButton;
	public Button selectAllButton;
	public Button runGcButton;
	public Button enterCodeButton;
	// Id of the menu's buttons; they are told apart by reference.
	public final int skin = -1;
	public float bottomLineY;
	public float topLineY;
	public DebugMenuScreen() {
		super("");
		buildUi();
	}
	@Override
	public void drawBackground(e_2 batch) {
		if(DebugState.inputDisabled) {
			return;
		}
		if(!debugEnabled) {
			debugButton.draw(batch);
			return;
		}
		// Black at alpha 100 out of 255 dims the game, with yellow lines at 10% and 89% of the
		// height.
		Bitmap.drawBitmapScaledColor(batch, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 100);
		Bitmap.drawBitmapTinted(batch, 0.0f, topLineY, GameManager.screenWidth, 2.0f, 255, 255, 0, 255);
		Bitmap.drawBitmapTinted(batch, 0.0f, bottomLineY, GameManager.screenWidth, 2.0f, 255, 255, 0, 255);
		closeButton.draw(batch);
		runGcButton.draw(batch);
		drawToggles(batch);
		selectAllButton.draw(batch);
		clearAllButton.draw(batch);
		// The code text is centred on 20% of the width and 5% of the height.
		Bitmap.drawText(batch, "Code: " + codeString, GameManager.screenWidth * 0.200f - Bitmap.font.measureWidth("Code: " + codeString) / 2, GameManager.screenHeight * 0.050f - Bitmap.font.getLineHeight() / 2);
		enterCodeButton.draw(batch);
	}
	@Override
	public void onCreate() {
	}
	@Override
	public void onPause() {
	}
	@Override
	public void onEnter() {
	}
	@Override
	public void onFrameUpdate() {
	}
	@Override
	public void drawRegion(e_2 batch, float delta) {
	}
	@Override
	public void onChoice(int choiceId, int choiceIndex, String[] args) {
	}
	@Override
	public void onMessage(int msgId, String msg) {
		// Only replies to the input request with id 89 from onTouchUp are decoded.
		if(msgId != 89) {
			return;
		}
		if(msg == null) {
			return;
		}
		if(msg.equals("")) {
			return;
		}
		// A reply of only spaces trims to an empty string, and parseLong then throws, which the
		// catch below absorbs.
		String trimmed = msg.trim();
		try {
			applyCode(trimmed);
		} catch(NumberFormatException e) {
			return;
		}
	}
	@Override
	public void onActivate(String data) {
	}
	@Override
	public void onDeactivate(String data) {
	}
	@Override
	public void onBack() {
	}
	@Override
	public void onTap(int x, int y) {
	}
	@Override
	public void onTouchDrag(int pointer, int x, int y) {
		if(DebugState.inputDisabled) {
			return;
		}
		// Dragging onto the collapsed button opens the menu and pushes every toggle state to Debug
		// at once.
		if(!debugEnabled) {
			if(debugButton.contains(x, y)) {
				debugEnabled = true;
				refreshToggles();
			}
		}
	}
	@Override
	public void onTouchDown(int pointer, int x, int y) {
	}
	@Override
	public void onTouchUp(int pointer, int x, int y) {
		if(DebugState.inputDisabled) {
			return;
		}
		if(!debugEnabled) {
			return;
		}
		// Close returns straight away, so nothing else is tested for the same touch.
		if(closeButton.contains(x, y)) {
			debugEnabled = false;
			return;
		}
		if(runGcButton.contains(x, y)) {
			System.gc();
		}
		// Every toggle that contains the point flips, and refresh and re-encoding run once for
		// each hit.
		for(int i = 0; i < toggleList.size(); i++) {
			if(toggleList.get(i).contains(x, y)) {
				toggleList.get(i).toggle();
				refreshToggles();
				updateCodeString();
			}
		}
		// Select All and Clear All are exclusive because of the else-if.
		if(selectAllButton.contains(x, y)) {
			enableAllToggles();
			refreshToggles();
			updateCodeString();
		} else if(clearAllButton.contains(x, y)) {
			clearToggles();
			refreshToggles();
			updateCodeString();
		}
		if(enterCodeButton.contains(x, y)) {
			// The reply comes back through onMessage with id 89.
			AnalyticsTracker.requestInput(89, "Enter Code");
		}
	}
	@Override
	public void onKeyDown(int key) {
	}
	@Override
	public void onKeyUp(int key) {
	}
	public final void applyCode(String hex) {
		// With three toggles set to 1, 0, 1, encodeToggles gives binary 1101, hex "d". Here "d"
		// parses back to "1101", and skipping the marker at index 0 restores 1, 0, 1. A shorter
		// code leaves the remaining toggles unchanged.
		String binary = Long.toBinaryString(Long.parseLong(hex, 16));
		// the first bit is the marker added by encodeToggles
		for(int i = 1; i < binary.length() && i - 1 < toggleList.size(); i++) {
			char digit = binary.charAt(i);
			// Each binary digit parses to 0 or 1, the same values encodeToggles reads.
			toggleList.get(i - 1).state = Integer.parseInt("" + digit);
		}
		refreshToggles();
		updateCodeString();
	}
	public void refreshToggles() {
		// Every toggle is saved and applied, not only the ones that changed.
		for(int i = 0; i < toggleList.size(); i++) {
			Button button = toggleList.get(i);
			boolean enabled = button.state == 1;
			Debug.savePreference(button.label, enabled);
			Debug.applyToggle(button.label, enabled);
		}
	}
	public final void clearToggles() {
		for(int i = 0; i < toggleList.size(); i++) {
			Button button = toggleList.get(i);
			// Clear All leaves the top-level debug toggle as it is.
			if(!button.label.equals("Top Level Debug (9)")) {
				button.state = 0;
			}
		}
	}
	/**
	 * Position is a fraction of screenWidth and screenHeight; size is the text plus 10 pixels of
	 * padding. makeToggle differs only in scale.
	 */
	public final Button makeButton(String text, float xScale, float yScale) {
		int width = Bitmap.font.measureWidth(text) + 10;
		int height = Bitmap.font.getLineHeight() + 10;
		int x = (int)(GameManager.screenWidth * xScale);
		int y = (int)(GameManager.screenHeight * yScale);
		return Button.create(skin, text, x, y, width, height, 1.0f);
	}
	public final Button makeToggle(String text, float xScale, float yScale) {
		int width = Bitmap.font.measureWidth(text) + 10;
		int height = Bitmap.font.getLineHeight() + 10;
		int x = (int)(GameManager.screenWidth * xScale);
		int y = (int)(GameManager.screenHeight * yScale);
		return Button.create(skin, text, x, y, width, height, 0.8f);
	}
	public final String encodeToggles() {
		// a leading 1 keeps leading disabled toggles in the code
		int[] bits = new int[toggleList.size() + 1];
		bits[0] = 1;
		for(int i = 0; i < toggleList.size(); i++) {
			bits[i + 1] = toggleList.get(i).state;
		}
		long value = 0L;
		int weight = 0;
		// The loop runs from the end, so the last toggle has weight 0 and the marker has the
		// highest weight. With 35 toggles the value has 36 bits, which fits a long and stays exact
		// through Math.pow.
		for(int i = bits.length - 1; i >= 0; i--) {
			value += (long)(bits[i] * Math.pow(2.0d, weight));
			weight++;
		}
		return Long.toHexString(value);
	}
	public void buildUi() {
		// The button is sized for the label plus one more character and 10 pixels, at the
		// horizontal centre and 10% of the height.
		int debugWidth = Bitmap.font.measureWidth("Debug (9)0") + 10;
		int debugHeight = Bitmap.font.getLineHeight() + 10;
		int x = (int)(GameManager.screenWidth * 0.500000f);
		int y = (int)(GameManager.screenHeight * 0.100000f);
		debugButton = Button.create(skin, "Debug (9)", x, y, debugWidth, debugHeight);
		bottomLineY = GameManager.screenHeight * 0.89f;
		topLineY = GameManager.screenHeight * 0.10f;
		closeButton = makeButton("Close", 0.80f, 0.94f);
		runGcButton = makeButton("Run GC", 0.10f, 0.94f);
		clearAllButton = makeButton("Clear All", 0.40f, 0.05f);
		selectAllButton = makeButton("Select All", 0.60f, 0.05f);
		enterCodeButton = makeButton("Enter Code", 0.80f, 0.05f);
		makeButton("Next", 0.90f, 0.80f);
		makeButton("Previous", 0.20f, 0.80f);
		toggleList = new ObjectList<Button>();
		toggleList.add(makeToggle("Top Level Debug (9)", 0.20f, 0.14f));
		toggleList.add(makeToggle("Free Scroller", 0.20f, 0.21000001f));
		toggleList.add(makeToggle("Gestures", 0.20f, 0.28f));
		toggleList.add(makeToggle("Logger", 0.20f, 0.35f));
		toggleList.add(makeToggle("Relation Viewer (P)", 0.20f, 0.42f));
		toggleList.add(makeToggle("Ruler", 0.20f, 0.48999998f));
		toggleList.add(makeToggle("Infinite HP", 0.20f, 0.56f));
		toggleList.add(makeToggle("Entity names", 0.20f, 0.63f));
		toggleList.add(makeToggle("FPS", 0.20f, 0.70f));
		toggleList.add(makeToggle("Entity Selector", 0.20f, 0.77f));
		toggleList.add(makeToggle("Spawn Points", 0.20f, 0.84f));
		toggleList.add(makeToggle("Display Gameplay Attributes", 0.50f, 0.14f));
		toggleList.add(makeToggle("Display Performance Attributes", 0.50f, 0.21000001f));
		toggleList.add(makeToggle("Screen Recorder", 0.50f, 0.28f));
		toggleList.add(makeToggle("Collisions And Paths (C)", 0.50f, 0.35f));
		toggleList.add(makeToggle("Speed Controller", 0.50f, 0.42f));
		toggleList.add(makeToggle("Show Grid (G)", 0.50f, 0.48999998f));
		toggleList.add(makeToggle("Decoration Transparent", 0.50f, 0.56f));
		toggleList.add(makeToggle("Bitmap debug", 0.50f, 0.63f));
		toggleList.add(makeToggle("Infinite Jumps", 0.50f, 0.70f));
		toggleList.add(makeToggle("Infinite Ammo", 0.50f, 0.77f));
		toggleList.add(makeToggle("Sound Events", 0.50f, 0.84f));
		toggleList.add(makeToggle("Infinite Lives", 0.80f, 0.14f));
		toggleList.add(makeToggle("High Damage", 0.80f, 0.21000001f));
		toggleList.add(makeToggle("Enable Mount", 0.80f, 0.28f));
		toggleList.add(makeToggle("Enable Jump Trail", 0.80f, 0.35f));
		toggleList.add(makeToggle("Enable Key Logger", 0.80f, 0.42f));
		toggleList.add(makeToggle("Enable Area Lights", 0.80f, 0.48999998f));
		toggleList.add(makeToggle("Enable Protector", 0.80f, 0.56f));
		toggleList.add(makeToggle("Record Player Position", 0.80f, 0.63f));
		toggleList.add(makeToggle("State Machine Simulation", 0.80f, 0.70f));
		toggleList.add(makeToggle("Texture fill warnings", 0.80f, 0.77f));
		toggleList.add(makeToggle("Free Real Money IAP", 0.80f, 0.84f));
		toggleList.add(makeToggle("USE_JA3_CONTROLS", 0.80f, 0.90999997f));
		toggleList.add(makeToggle("Entity Editor", 0.80f, 0.97999996f));
		// Each toggle starts from Debug's current setting for its label, so the first code matches
		// what is already active.
		for(int i = 0; i < toggleList.size(); i++) {
			int state = Debug.isEnabled(toggleList.get(i).label) ? 1 : 0;
			toggleList.get(i).state = state;
		}
		updateCodeString();
	}
	public final void drawToggles(e_2 batch) {
		for(int i = 0; i < toggleList.size(); i++) {
			toggleList.get(i).draw(batch);
		}
	}
	public final void updateCodeString() {
		codeString = encodeToggles();
	}
	public final void enableAllToggles() {
		for(int i = 0; i < toggleList.size(); i++) {
			toggleList.get(i).state = 1;
		}
	}
	/**
	 * Since debugEnabled is static, this collapses the menu for every instance.
	 */
	public static void resetDebugState() {
		debugEnabled = false;
	}
}
