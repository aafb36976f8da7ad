/*
 * Spins and scales a head sprite at the centre of the screen while four black panels frame it. On
 * frame 0 the scale falls from 5 as the angle grows, and it moves to frame 1 once the scale drops
 * below -0.5. On frame 2 the angle falls and the scale grows until it reaches 6.5, and then it
 * moves to frame 3. Each onUpdate recomputes the four panel bounds from the current scale and
 * angle, and it stores the angle in the static lastRotation, which frames 1 and 3 read on entry.
 */
package screen.animation;

import app.core.Bitmap;
import app.core.GameApp;
import app.debug.Debug;
import game.core.GameManager;
import game.core.ScaledRect;
import game.assets.GameAssets;
import game.assets.Ids;
import game.assets.SoundBank;
import e.b.a.u.r.e_2;

public class ImageRotateAnimation extends Animation {
   public Bitmap sprite;
   public float x;
   public float y;
   public int alpha;
   public ScaledRect topPanel;
   public ScaledRect bottomPanel;
   public ScaledRect leftPanel;
   public ScaledRect rightPanel;
   public float accel;
   public float rotSpeed;
   public float angle;
   public float progress;
   public float centerX;
   public float centerY;
   /**
    * Static, so the angle carries across instances as well as across frames.
    */
   public static float lastRotation;
   public ImageRotateAnimation() {
      // start runs init before the lines below. layoutPanels therefore first sees progress, x and
      // y still at 0, and onUpdate later replaces those bounds.
      super.start();
      accel = 0.032f;
      rotSpeed = 5.0f;
      angle = 0.0f;
      progress = 0.0f;
      frame = 0;
      SoundBank.loadSpecialSounds();
      // Points the inherited field at this new instance.
      current = this;
   }
   @Override
   public void dispose() {
      sprite = null;
   	Debug.log("DISPOSED ScreenAnimImageRotate");
   }
   public void init() {
   	// The atlas kind is NONE while the texture loads and is restored afterwards.
   	Bitmap.setKind(Bitmap.AtlasKind.NONE);
      GameAssets.loadPlayerDieHeadTexture();
      sprite = GameAssets.playerDieHeadTexture;
      layoutPanels();
      finished = false;
   	Bitmap.restoreKind();
   }
   @Override
   public void render(e_2 batch) {
   	Bitmap.drawBitmapTinted(batch, topPanel.getX(), topPanel.getY(), topPanel.getWidth(), topPanel.getHeight(), 0, 0, 0, alpha);
   	Bitmap.drawBitmapTinted(batch, bottomPanel.getX(), bottomPanel.getY(), bottomPanel.getWidth(), bottomPanel.getHeight(), 0, 0, 0, alpha);
   	Bitmap.drawBitmapTinted(batch, leftPanel.getX(), leftPanel.getY(), leftPanel.getWidth(), leftPanel.getHeight(), 0, 0, 0, alpha);
   	Bitmap.drawBitmapTinted(batch, rightPanel.getX(), rightPanel.getY(), rightPanel.getWidth(), rightPanel.getHeight(), 0, 0, 0, alpha);
   	Bitmap.drawBitmapRotated(batch, sprite, x, y, centerX, centerY, angle, progress, progress);
   }
   @Override
   public void onFrame(int currentFrame) {
      switch (currentFrame) {
         // Entering frame 1 fixes the scale at -0.5 and keeps the last angle. Frame 0 resets to an
         // angle of 0 at scale 5 and plays the sound. Frame 2 only plays the sound, and frame 3
         // sets alpha 0, which draws the panels fully transparent.
         case 1:
            progress = -0.5f;
            angle = lastRotation;
            alpha = 255;
            break;
         case 0:
            angle = 0.0f;
         	progress = 5.0f;
         	alpha = 255;
            SoundBank.playInBackground(Ids.InputIds.soundId, false);
            break;
         case 2:
            SoundBank.playInBackground(Ids.InputIds.soundId, false);
            break;
         case 3:
            progress = 6.5f;
            angle = lastRotation;
            alpha = 0;
            break;
      }
   }
   @Override
   public void onUpdate() {
      int currentFrame = getFrame();
      switch (currentFrame) {
         case 2:
            angle -= rotSpeed;
            progress += accel;
            accel += 0.00025f;
            if(progress >= 6.5f) {
               setFrame(3);
            }
            break;
         // Starting at scale 5, the first update gives 4.968, and accel rises from 0.032 to
         // 0.0325. The steps grow each time until the scale passes -0.5.
         case 0:
            angle += rotSpeed;
            progress -= accel;
            accel += 0.0005f;
            if(progress < -0.5f) {
            	setFrame(1);
            }
            break;
         default:
            break;
      }
      // Clamps alpha to at most 255.
      alpha = (alpha > 255) ? 255 : alpha;

      float scaledHeight = progress * sprite.getHeight();
      float scaledWidth = progress * sprite.getWidth();
      
      x = GameManager.screenWidth / 2 - sprite.getWidth() / 2;
      y = GameManager.screenHeight / 2 - sprite.getHeight() / 2;
      // y3 is the top of the scaled sprite when it is centred vertically.
      float y3 = GameManager.screenHeight / 2 - scaledHeight / 2.0f;
      float scaledWidth2 = sprite.getWidth() * 0.25f * progress;
      int topOffset = GameManager.getDeviceHeight();
      // The value is never less than the device height plus 20, so the top and bottom panels
      // always reach into the sprite's area by at least that much.
      scaledWidth2 = (scaledWidth2 < topOffset + 20) ? (topOffset + 20) : scaledWidth2;
      centerX = sprite.getWidth() / 2;
      centerY = sprite.getHeight() / 2;
      // Panels span screenWidth times aspectRatio, centred on half of screenWidth. For example,
      // 800 and 1.5 give left -200 and width 1200.
      float left = GameManager.screenWidth / 2.0f - GameManager.screenWidth * GameApp.aspectRatio / 2.0f;
      float upperHeight = topOffset;
      float upperStrength = 1.2f * upperHeight;
      // The top panel starts 1.2 times the device height above -10, so it still covers the top
      // edge.
      topPanel.setBounds(left, -10.0f - upperStrength, GameManager.screenWidth * GameApp.aspectRatio + 20.0f, y3 + scaledWidth2 + upperHeight);
      bottomPanel.setBounds(left,
                           y3 + scaledHeight - scaledWidth2,
                           GameManager.screenWidth * GameApp.aspectRatio + 10.0f,
                           GameManager.screenHeight - scaledHeight - y3 + scaledWidth2 + 10.0f + upperStrength);
      // The left panel ends a quarter of the scaled width left of centre, and the right panel
      // starts a quarter of it right of centre. A scaled width of 200 leaves a clear gap from
      // centre -50 to centre +50.
      leftPanel.setBounds(left,
                           y3 - 20.0f,
                           GameManager.screenWidth * GameApp.aspectRatio / 2.0f - scaledWidth / 4.0f, 
                           scaledHeight + 20.0f);
      rightPanel.setBounds(GameManager.screenWidth / 2.0f + scaledWidth / 4.0f, y3 - 20.0f,
                           GameManager.screenWidth * GameApp.aspectRatio,
                           scaledHeight + 20.0f);
      ImageRotateAnimation.lastRotation = angle;
   }
   /**
    * Builds new rectangles from the current x, y and progress. onUpdate then resizes these same
    * objects with setBounds.
    */
   public final void layoutPanels() {
   	float halfWidth = (progress * sprite.getHeight());
   	float halfHeight = (progress * sprite.getWidth());
   	topPanel = new ScaledRect(-10.0f, -10.0f, GameManager.screenWidth * GameApp.aspectRatio + 20.0f, y + 10.0f); 
   	bottomPanel = new ScaledRect(-10.0f, y + halfWidth - 20.0f, GameManager.screenWidth * GameApp.aspectRatio + 10.0f, GameManager.screenHeight - halfWidth - y + 10.0f);
   	leftPanel = new ScaledRect(-10.0f, y - 20.0f, x + 10.0f, halfWidth + 10.0f);
   	rightPanel = new ScaledRect(x + halfHeight - 20.0f, y - 20.0f, GameManager.screenWidth * GameApp.aspectRatio - halfHeight - x + 10.0f, halfWidth + 10.0f);
   }
   /**
    * Rebuilds the panels and restores the motion values, but leaves frame, alpha and finished as
    * they are.
    */
   public void reset() {
	   layoutPanels();
	   accel = 0.032f;
	   rotSpeed = 5.0f;
	   angle = 0.0f;
	   progress = 0.0f;
   }
}
