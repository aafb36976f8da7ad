/*
 * Runs a modal dialog as a listener on the current scene. Either constructor sizes the box from
 * the body text and lays out the title, the body and a row of DialogButtons. onFrameUpdate fades
 * it in, and drawBackground draws the box, labels, buttons and optional close button. Touching a
 * button starts its press, and the button later reports its index. The close button instead
 * forwards CLOSE_REQ at once and removes the dialog on the following touch up. In both cases
 * sceneId and payload go to forwardToScreenArgs.
 */
package game.ui.dialog;

import app.debug.Debug;
import app.debug.DebugOverlay;
import game.core.Button;
import game.core.ButtonBase;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.TextBox;
import app.core.Bitmap;
import app.core.GameApp;
import collections.ObjectList;
import game.assets.AdManager;
import game.assets.Ids;
import game.assets.SoundBank;

import org.json.JSONArray;

/**
 * Dialog with heading, body text and a centred row of buttons. Box width comes from the body
 * text's measured width, clamped between 0.5 and 0.9 of screenWidth × aspectRatio.
 */
public class DialogBox extends ButtonBase {
	public TextBox titleLabel;
	public TextBox bodyLabel;
	
	public e.b.a.x.a.a.c_2 titleFont;
	public e.b.a.x.a.a.c_2 bodyFont;
	public e.b.a.u.b tint;
	
	public String[] payload;
	
	/**
	 * Fixed when the object is created. For example, screenWidth 1000 and aspectRatio 1.5 give 750
	 * and 1350.
	 */
	public final int minWidth = (int) (GameManager.screenWidth * GameApp.aspectRatio * 0.5f);
	public final int maxWidth = (int) (GameManager.screenWidth * GameApp.aspectRatio * 0.9f);
	
	public int titleWidth;
	/**
	 * The height is top padding 108 + title + 60 + body + 48 + a 100 button band + bottom padding
	 * 108. For example, a title of 50 and a body of 120 give 594.
	 */
	public int height;
	
	public DialogButton[] buttons;
	public boolean disposed = false;

	public final String title;
	
	public boolean closeRequested;
	public Button closeButton;
	
	
	public DialogBox(int id, String heading, String bodyText, String[] buttonLabels, String[] payload) {
		super("");
		
		this.sceneId = id;
		this.payload = payload;
		
		tint = new e.b.a.u.b(e.b.a.u.b.e_4);
		
		titleFont = DialogAssets.boxDrawable;
		bodyFont = DialogAssets.buttonDrawable;
		
		// The width comes from the body text, not the heading. clamp is called as (min, max,
		// value), and the body wraps at 90% of this width.
		titleWidth = (int) GeometryUtils.clamp(minWidth, maxWidth, DialogAssets.font.measureWidth(bodyText));
		
		this.titleLabel = new TextBox(DialogAssets.font, titleWidth, heading, 1, 4, 2f, 5);
		this.bodyLabel = new TextBox(DialogAssets.font, (int) (titleWidth * 0.9f), bodyText, 1, 4, 1.6f, 8);
		
		// This is the body text, not the heading. show() displays it as an overlay message when
		// there is no scene.
		this.title = bodyText;
		
		height
		= (18 * 6)
		+ titleLabel.height
		+ 60
		+ bodyLabel.height
		+ 48
		+ 100
		+ (18 * 6);
		
		
		buttons = new DialogButton[buttonLabels.length];
		// The button centre y is the box top + 108 + title + 60 + body + 48 + 50, which is the
		// middle of the 100-high band above the bottom padding.
		for(int i = 0; i < buttonLabels.length; i++) {
			// Buttons are 300 wide with 100 gaps, and the row is centred on screenWidth/2. The
			// +150 is half a button width. With two buttons the row is 700 wide and the centres
			// sit at −200 and +200.
			buttons[i] = new DialogButton(
				i,
				buttonLabels[i],
				Button.create(
					i,
					buttonLabels[i],
					GameManager.screenWidth / 2
					- (buttons.length * 300 + (buttons.length - 1) * 100) / 2
					+ i * 400 + 150,
					GameManager.screenHeight / 2
					- height / 2
					+ (18 * 6)
					+ titleLabel.height
					+ 60
					+ bodyLabel.height
					+ 48
					+ 50,
					300,
					100
				),
				bodyFont,
				this,
				null
			);
		}
	}
	/**
	 * Each element needs "text" and "actions". Any exception, including from a null array,
	 * discards every button built so far and leaves a single "Ok" button with no actions.
	 */
	public DialogBox(int id, String heading, String bodyText, JSONArray array, String[] payload) {
		super("");
		
		this.sceneId = id;
		this.payload = payload;
		
		tint = new e.b.a.u.b(e.b.a.u.b.e_4);
		
		titleFont = DialogAssets.boxDrawable;
		bodyFont = DialogAssets.buttonDrawable;
		
		titleWidth = (int) GeometryUtils.clamp(minWidth, maxWidth, DialogAssets.font.measureWidth(bodyText));
		
		this.titleLabel = new TextBox(DialogAssets.font, titleWidth, heading, 1, 4, 2f, 5);
		this.bodyLabel = new TextBox(DialogAssets.font, (int) (titleWidth * 0.9f), bodyText, 1, 4, 1.6f, 8);
		
		this.title = bodyText;
		
		this.height
		= (18 * 6)
		+ titleLabel.height
		+ 60
		+ bodyLabel.height
		+ 48
		+ 100
		+ (18 * 6);
		
		try {
			this.buttons = new DialogButton[array.length()];
			for(int i = 0; i < array.length(); i++) {
				this.buttons[i] = new DialogButton(
					i,
					array.getJSONObject(i).getString("text"),
					Button.create(
						i,
						array.getJSONObject(i).getString("text"),
						GameManager.screenWidth / 2
						- (buttons.length * 300 + (buttons.length - 1) * 100) / 2
						+ i * 400 + 150,
						GameManager.screenHeight / 2
						- height / 2
						+ (18 * 6)
						+ titleLabel.height
						+ 60
						+ bodyLabel.height
						+ 48
						+ 50,
						300,
						100
					),
					bodyFont,
					this,
					array.getJSONObject(i).getJSONArray("actions")
				);
			}
		} catch (Exception e) {
			// buttons already has length 1 when the position below is computed, so the lone button
			// centres on screenWidth/2.
			this.buttons = new DialogButton[1];
			this.buttons[0] = new DialogButton(
				0,
				"Ok",
				Button.create(
					0,
					"Ok",
					GameManager.screenWidth / 2
					- (buttons.length * 300 + (buttons.length - 1) * 100) / 2
					+ 150,
					GameManager.screenHeight / 2
					- height / 2
					+ (18 * 6)
					+ titleLabel.height
					+ 60
					+ bodyLabel.height
					+ 48
					+ 50,
					300,
					100
				),
				bodyFont,
				this,
				null
			);
			Debug.log("Button with action creation failed..");
			e.printStackTrace();
		}
	}
	
	public float fadeIn = 0f;
	/**
	 * Rises by 15 per frame from 0 and reaches 255 after 17 frames. It drives the opacity of the
	 * box, title and body.
	 */
	public float alpha = 0.0f;


	@Override
	public void onCreate() {
		
	}

	@Override
	public void drawRegion(e.b.a.u.r.e_2 batch, float alpha) {
		
	}

	@Override
	public void onFrameUpdate() {
		if(fadeIn < 1) fadeIn += GeometryUtils.lerp(0, 0.95f, 0.09f);
		if(alpha < 255.0f) alpha += 15;
	}

	@Override
	public void drawBackground(e.b.a.u.r.e_2 batch) {
		
		tint.d = alpha / 255f;
		e.b.a.x.a.a.c_2 tinted = titleFont.q(tint);
		// The box's top-left is centred on screen, and its size is titleWidth × height.
		tinted.n(batch, GameManager.screenWidth / 2 - titleWidth / 2, GameManager.screenHeight / 2 - height / 2, titleWidth / 2, height / 2, titleWidth, height, 1.0f, -1.0f, 0);
		
		// The title centre sits at the box top + 108 + title/2, and the body centre at top + 108 +
		// title + 60 + body/2, matching the layout in height.
		titleLabel.drawScaled(batch, GameManager.screenWidth / 2, GameManager.screenHeight / 2 - height / 2 + (18 * 6) + titleLabel.height / 2, 1.0f, 255, 201, 14, (int) alpha);
			
		
		bodyLabel.drawScaled(batch, GameManager.screenWidth / 2, GameManager.screenHeight / 2 - height / 2 + (18 * 6) + titleLabel.height + 60 + bodyLabel.height / 2, 1.0f, 255, 255, 255, (int) alpha);
		
		for(DialogButton b : buttons) b.draw(batch);
		
		if(closeButton != null)
			closeButton.draw(batch);
		
		if(Debug.showDialogBounds) {
			Bitmap.drawBitmapScaledColor(batch, GameManager.screenWidth / 2 - titleWidth / 2, GameManager.screenHeight / 2 - height / 2, titleWidth, height, 195, 0, 195, 150);
			Bitmap.drawText(batch, "DialogBoxView", GameManager.screenWidth / 2 - titleWidth / 2, GameManager.screenHeight / 2 - height / 2);
		}
		
	}

	@Override
	public boolean onTouchDown2(int x, int y, int id) {
		
		// The first button whose bounds contain the touch wins. The click sound plays on a new
		// thread, so this handler returns without waiting for it.
		for(DialogButton b : buttons) if(b.bounds.contains(y, id)) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					SoundBank.playInBackground(Ids.InputIds.buttonClick, false);
				}
			}).start();
			b.press();
			return true;
		} else if(closeButton != null) {
			if(closeButton.contains(y, id)) {
				// CLOSE_REQ is forwarded in place of a button index. closeRequested defers
				// removing the dialog until onTouchUp2.
				GameApp.instance.forwardToScreenArgs(this.sceneId, DialogBox.CLOSE_REQ, payload);
				AdManager.restartMusic();
				closeRequested = true;
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onTouchDown(int x, int y, int id) {
		
	}

	@Override
	public void onTouchDrag(int x, int y, int id) {
		
	}

	@Override
	public boolean onTouchUp2(int x, int y, int id) {
		// Touch up over a button is only consumed. The dialog is removed later by
		// DialogButton.draw, once the press animation ends.
		for(DialogButton b : buttons) if(b.bounds.contains(y, id)) {
			return true;
		}
		
		if(closeRequested) {
			closeRequested = false;
			close();
			
			return true;
		}
		
		return false;
	}

	@Override
	public void onTouchUp(int x, int y, int id) {
		
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onBack() {
		
	}

	@Override
	public void onTap(int x, int y) {
		
	}

	@Override
	public void onKeyDown(int key) {
		
	}

	@Override
	public void onKeyUp(int key) {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onMessage(int id, String data) {
		
	}

	@Override
	public void onChoice(int id, int choice, String[] payload) {
		
	}

	/**
	 * Call this after construction, since it needs titleWidth and height. The icon sits inside the
	 * top-right corner, 0.65 icon widths left of the right edge.
	 */
	public void createCloseButton() {
		closeButton = Button.create(
			CLOSE_REQ,
			GameManager.screenWidth / 2 + titleWidth / 2 - 0.65f * DialogAssets.closeIcon.getWidth(),
			GameManager.screenHeight / 2 - height / 2 + 0.6f * DialogAssets.closeIcon.getHeight(),
			DialogAssets.closeIcon
		);
		closeButton.enabled = true;
	}

	public void close() {
		GameManager.currentScene.removeListener(this);
	}
	
	/**
	 * Matches on sceneId alone, so any listener with the same id counts. Needs a non-null
	 * currentScene, which show() checks.
	 */
	public final boolean isOnCanvas() {
		ObjectList<ButtonBase> listeners = GameManager.currentScene.getListeners();
		for(int i = 0; i < listeners.size(); i++) if(listeners.get(i).sceneId == sceneId) return true;
		return false;
	}
		
	/**
	 * Adding the dialog only when no listener with this sceneId is present keeps repeated calls
	 * from stacking duplicates.
	 */
	public void show() {
		if(GameManager.currentScene != null) {
			if(!isOnCanvas()) {	
				GameManager.currentScene.addListener(this);
			}
		} else {
			DebugOverlay.addMessage(title, 5000);
		}
	}
	
	@Override
	public void dispose() {
		// The disposed flag makes a second call do nothing.
		if(disposed) return;
		disposed = true;
		 payload = null;
		
		buttons = null;
		
		bodyFont = null;
		titleFont = null;
		
		if(this.titleLabel != null)
			this.titleLabel.dispose();
		this.titleLabel = null;
		if(this.bodyLabel != null)
			this.bodyLabel.dispose();
		this.bodyLabel = null;
		
		tint = null;
	}

	/**
	 * This is forwarded instead of a button index, so it stays distinct from any index below 555.
	 */
	public static final int CLOSE_REQ = 555;
}
