/*
 * Static holder for the shared dialog resources. load() registers the click sound and builds the
 * close icon, the two patch images with their drawables, and the font. It must run before a
 * DialogBox is built or createCloseButton is called, since those read these fields. If the font
 * fails to load, the exception is printed and font keeps its previous value.
 */
package game.ui.dialog;

import game.core.BitmapFont;
import app.core.Bitmap;
import game.assets.Ids;
import game.assets.SoundBank;

import java.io.IOException;

public class DialogAssets {
	public static e.b.a.u.l boxTexture;
	public static e.b.a.u.l buttonTexture;
	
	public static e.b.a.x.a.a.c_2 buttonDrawable;
	public static e.b.a.x.a.a.c_2 boxDrawable;
	
	public static e.b.a.u.r.b buttonPatch;
	public static e.b.a.u.r.b boxPatch;
	
	public static BitmapFont font;
	
	public static Bitmap closeIcon;
	
	public static void dispose() {
		boxPatch = null;
		buttonDrawable = null;
		font = null;
	}
	
	public static void load() {
		
		SoundBank.load(Ids.InputIds.buttonClick);
		closeIcon = new Bitmap("Images\\GUI\\DailyRewardScreen\\close");
		
		boxTexture = new e.b.a.u.l("Images/boxpatch_9v3.png");
		buttonTexture = new e.b.a.u.l("Images/buttonpatch.9.png");
		
		boxPatch = new e.b.a.u.r.b(boxTexture, 182, 203, 90, 105);
		buttonPatch = new e.b.a.u.r.b(buttonTexture, 23, 24, 20, 19);
		
		boxDrawable = new e.b.a.x.a.a.c_2(boxPatch);
		buttonDrawable = new e.b.a.x.a.a.c_2(buttonPatch);
		
		try {
			font = new BitmapFont("fonts/dialogueBoxFont/font");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
