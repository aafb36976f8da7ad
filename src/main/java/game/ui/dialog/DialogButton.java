/*
 * Implements one button of a DialogBox, driven by draw being called each frame. It fades in, and a
 * press enlarges it. After ten pressed frames it forwards its index with the dialog's payload,
 * runs its JSON actions, and removes the dialog from the scene.
 */
package game.ui.dialog;

import app.debug.Debug;
import game.core.Button;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.TextBox;
import com.game.extensions.actions.ActionExecutor;
import app.core.GameApp;

import org.json.JSONArray;

public class DialogButton {
	public boolean pressed;
	
	/**
	 * Passed as the x and y draw scales. They start at 0 and move each frame until their magnitude
	 * reaches 1. press sets them to 1.2 and -1.2, beyond those limits, so they stay there.
	 */
	public float animX;
	public float animY;
	
	public int frameCounter;
	
	public int alpha;
	
	public DialogBox dialog;
	
	public Button bounds;
	
	public e.b.a.x.a.a.c_2 icon;
	
	public e.b.a.u.b tint;
	
	public TextBox label;
	public int index;
	
	public JSONArray actions;
	
	public DialogButton(int index, String text, Button bounds, e.b.a.x.a.a.c_2 icon, DialogBox dialog, JSONArray actions) {
		animX = 0;
		animY = 0;
		
		pressed = false;
		
		frameCounter = 0;
		
		tint = new e.b.a.u.b(e.b.a.u.b.e_4);
		
		this.index = index;
		this.bounds = bounds;
		this.icon = icon;
		
		// The label wraps at the button width.
		this.label = new TextBox(DialogAssets.font, bounds.width, text, 1, 4, 1.6f, 5);
		this.dialog = dialog;
		
		this.actions = actions;
	}
	
	public void draw(e.b.a.u.r.e_2 batch) {
		updateAnimation();
		
		if(this.pressed) {
			// While pressed, alpha drops 15 per frame (never below zero), so after the ten frames
			// it is 150 lower (255 → 105).
			frameCounter++;
			alpha = Math.max(0, alpha - 15);
		}
		
		// ten frames after a press the action is performed
		if(frameCounter == 10) {
			frameCounter = 0;
			performAction();
			// Takes the dialog off the scene, the same call DialogBox.close() makes.
			GameManager.currentScene.removeListener(dialog);
		}
		
		tint.d = ((float) alpha) / 255f;
		e.b.a.x.a.a.c_2 tinted = icon.q(tint);
		tinted.n(batch, bounds.getX() - bounds.width / 2, bounds.getY() - bounds.height / 2, bounds.width / 2, bounds.height / 2, bounds.width, bounds.height, animX, animY, 0);
		label.drawScaled(batch, bounds.getX(), bounds.getY() + 4, 1.0f, 255, 255, 255, 255);
		
		if(Debug.showBounds) bounds.draw(batch);
	}
	
	public final void performAction() {
		// The index is forwarded before any actions run. actions is null for a button built
		// without them, such as the fallback "Ok" button.
		GameApp.instance.forwardToScreenArgs(dialog.sceneId, index, dialog.payload);
		if(actions != null) {
			ActionExecutor.execute(actions, false);
		}
	}
	
	public void press() {
		this.pressed = true;
		animX = 1.2f;
		animY = -1.2f;
	}
	
	public final void updateAnimation() {
		if(animX < 1.0f) animX += GeometryUtils.lerp(0, 0.95f, 0.09f);
		if(animY > -1.0f) animY += GeometryUtils.lerp(0, -0.95f, 0.09f);
		
		// alpha keeps rising only while the button is not pressed; once pressed, draw lowers it
		// instead.
		if(alpha < 255 && !this.pressed) {
			alpha += 15;
		}
	}
}
