/*
 * Drives the game camera from a rectangular region actor, and draws letterbox bars while that
 * region holds control. Cinematic commands and switch keys turn manual control on or off and set
 * the follow speed. Turning it on also makes the actor GameplayScreen.specialScreen and hides the
 * hero. Each updateState or updateAnimation recomputes the region bounds, taking them from a
 * parent bone when one is set. While zoom and manual control are both on, it eases the camera
 * rectangle toward those bounds and grows the bars. Otherwise the bars shrink until the
 * special-screen claim is released.
 */
package game.assets;

import e.b.a.u.r.e_2;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.GameManager;
import game.core.GeometryUtils;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Vec3;
import app.camera.CameraManager;
import game.cinematic.Cinematic;
import app.core.Bitmap;

public class CameraFollower extends PooledActor {
    /**
     * Only one of two conditions for steering the camera; updateState and updateAnimation also
     * need CameraManager.isZoomEnabled().
     */
    public boolean manualControl;
    /**
     * Re-entry guard for validate. A nested call made while super.validate runs returns at once.
     */
    public boolean disposing = false;
    /**
     * Letterbox bar sizes as fractions of the screen: draw multiplies the left and right values by
     * screenWidth and the top and bottom values by screenHeight.
     */
    public float boxTopTarget;
    public float boxBottomTarget;
    public float boxRightTarget;
    public float boxLeftTarget;
    public ScaledRect boundsRect;
    public ScaledRect savedView;
    /**
     * Passed to CameraManager.applyView each steering frame; its edges are the starting points
     * that are eased toward the region bounds.
     */
    public ScaledRect cameraTarget;
    public ScaledRect lastView;
    public float lerpSpeed;
    public float targetLerpSpeed;
    /**
     * Current bar fractions, eased toward the targets above or toward zero every update.
     */
    public float boxTop;
    public float boxBottom;
    public float boxRight;
    public float boxLeft;
    public float fadeAlpha;
    /**
     * Captured from the initial 0.1 so that a "default" lerp command or string switch can restore
     * it after a custom speed.
     */
    public float defaultLerpSpeed;

    /**
     * computeBounds must run before boundsRect is built, because the rectangle is made from
     * startX..targetY. The letterbox attributes default to 0 for the sides and 0.07 for top and
     * bottom; a malformed attribute makes Float.parseFloat throw NumberFormatException.
     */
    public CameraFollower(EntityData data) {
        super(9000, data);
        this.fadeAlpha = 0.0F;
        this.disposing = false;
        this.cameraTarget = new ScaledRect();
        this.savedView = new ScaledRect();
        this.lastView = new ScaledRect();
        this.breakFromParent = true;
        this.lerpSpeed = 0.1F;
        this.defaultLerpSpeed = this.lerpSpeed;
        this.setScale(1.0F, 1.0F);
        this.computeBounds(this.definition);
        this.boundsRect = new ScaledRect(this.startX, this.startY, this.targetX - this.startX, this.targetY - this.startY);
        this.boxLeftTarget = Float.parseFloat(this.definition.attributes.getValue("letterBoxLeft", "0.00"));
        this.boxRightTarget = Float.parseFloat(this.definition.attributes.getValue("letterBoxRight", "0.00"));
        this.boxTopTarget = Float.parseFloat(this.definition.attributes.getValue("letterBoxTop", "0.07"));
        this.boxBottomTarget = Float.parseFloat(this.definition.attributes.getValue("letterBoxBottom", "0.07"));
        this.targetLerpSpeed = Float.parseFloat(this.definition.attributes.getValue("letterBoxLerpSpeed", "0.05"));
    }

    @Override
    public void runCinematicCommand(String command, String[] args, Cinematic cinematic) {
        // Matches use contains, so order decides: a command containing both "manualControlOn" and
        // "lerp" only enables control. The lerp form needs args[1] to exist and to be either
        // "default" or a parseable float.
        if (command.contains("manualControlOn")) {
            this.enableManualControl();
        } else if (command.contains("manualControlOff")) {
            this.disableManualControl();
        } else if (command.contains("lerp")) {
            if (args[1].equalsIgnoreCase("default")) {
                this.lerpSpeed = this.defaultLerpSpeed;
            } else {
                this.lerpSpeed = Float.parseFloat(args[1]);
            }
        }

    }

    public final void computeBounds(EntityData data) {
        // getAlphaScale supplies the horizontal factor here, and the same pairing is used in
        // LevelExit.updateBounds.
        float scaleX = this.getAlphaScale();
        float scaleY = this.getScaleY();
        // While attached to a bone, the bounds are screen-sized around position instead of coming
        // from data.bounds. Example: screenWidth 1280, scale 1, x 0 gives startX -640 and targetX
        // 640.
        if (this.parentBone != null) {
            // half the screen size is taken in whole pixels
            this.startX = this.position.x - GameManager.screenWidth / 2 * scaleX;
            this.targetX = this.position.x + GameManager.screenWidth / 2 * scaleX;
            this.startY = this.position.y - GameManager.screenHeight / 2 * scaleY;
            this.targetY = this.position.y + GameManager.screenHeight / 2 * scaleY;
        } else {
            // Without a bone, data.bounds holds offsets in the order startX, startY, targetX,
            // targetY from position. Example: bounds {-100,-50,100,50}, scale 2 and position
            // (10,0) give startX -190, targetX 210, startY -100 and targetY 100.
            this.startX = this.position.x + data.bounds[0] * scaleX;
            this.targetX = this.position.x + data.bounds[2] * scaleX;
            this.startY = this.position.y + data.bounds[1] * scaleY;
            this.targetY = this.position.y + data.bounds[3] * scaleY;
        }

    }

    public final void lerpOutLetterbox() {
        // Shrinks every bar toward zero at targetLerpSpeed. The fade runs 1.5 times faster, so
        // with the default speed of 0.05 its factor is 0.075.
        this.boxLeft = GeometryUtils.lerp(this.boxLeft, 0.0F, this.targetLerpSpeed);
        this.boxRight = GeometryUtils.lerp(this.boxRight, 0.0F, this.targetLerpSpeed);
        this.boxTop = GeometryUtils.lerp(this.boxTop, 0.0F, this.targetLerpSpeed);
        this.boxBottom = GeometryUtils.lerp(this.boxBottom, 0.0F, this.targetLerpSpeed);
        this.fadeAlpha = GeometryUtils.lerp(this.fadeAlpha, 0.0F, this.targetLerpSpeed * 1.5F);

        // The 0.01 threshold ends the release wait once all four bars are near zero, without
        // needing them to reach exactly zero.
        if (this.boxLeft <= 0.01f
                && this.boxRight <= 0.01f
                && this.boxTop <= 0.01f
                && this.boxBottom <= 0.01f) {
            // Clears specialScreen only when it still holds this actor (same uid), so a claim made
            // by another actor is left alone. disableManualControl does not clear it, so release
            // happens here after the bars collapse.
            if (GameplayScreen.specialScreen != null && GameplayScreen.specialScreen.getUid() == this.uid) {
                GameplayScreen.specialScreen = null;
            }
        }
    }


    public final void lerpInLetterbox() {
        this.boxLeft = GeometryUtils.lerp(this.boxLeft, this.boxLeftTarget, this.targetLerpSpeed);
        this.boxRight = GeometryUtils.lerp(this.boxRight, this.boxRightTarget, this.targetLerpSpeed);
        this.boxBottom = GeometryUtils.lerp(this.boxBottom, this.boxBottomTarget, this.targetLerpSpeed);
        this.boxTop = GeometryUtils.lerp(this.boxTop, this.boxTopTarget, this.targetLerpSpeed);
        // fadeAlpha eases toward 255, the full value of the alpha channel passed to
        // drawBitmapTinted.
        this.fadeAlpha = GeometryUtils.lerp(this.fadeAlpha, 255.0F, this.targetLerpSpeed * 1.5F);
    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        // While this actor is the special screen, it reports a hit for any rectangle; otherwise it
        // falls back to the inherited test.
        return GameplayScreen.specialScreen != null && GameplayScreen.specialScreen.uid == this.uid ? true : super.isHitBy(rect);
    }

    public final void hideHud() {
        GameplayScreen.hero.hide();
    }

    public final void disableManualControl() {
        this.manualControl = false;
        // Hands the same savedView rectangle that enableManualControl gave to applyView to
        // updateView, then turns zoom off. That stops the steering branch on the next update and
        // starts the bars shrinking.
        CameraManager.updateView(this.savedView);
        CameraManager.setZoomEnabled(false);
        GameplayScreen.hero.show();
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
    }

    public final void enableManualControl() {
        this.hideHud();
        // Zoom must be enabled as well as manualControl, because the update methods only steer
        // when both are true.
        CameraManager.applyView(this.savedView);
        CameraManager.setZoomEnabled(true);
        GameplayScreen.specialScreen = this;
        this.manualControl = true;
    }

    @Override
    public void followSmooth() {
        super.followSmooth();
        // Detaches from any bone after the inherited follow. Bounds then come from data.bounds
        // again, and translate moves the actor normally.
        this.parentBone = null;
    }

    @Override
    public void updateAnimation() {
        // Same steering sequence as updateState's, but without the pathActive check or the bone
        // sync.
        this.computeBounds(this.definition);
        if (CameraManager.isZoomEnabled() && this.manualControl) {
            // Shifts the game view by the negated actor rotation, which updateState copies from
            // the bone.
            GameManager.gameView.setOffsetX(-this.rotation);
            CameraManager.applyView(this.cameraTarget);
            // Each edge is eased from the matching cameraTarget edge toward the region bound, at
            // lerpSpeed (0.1 by default).
            float left = GeometryUtils.lerp(this.cameraTarget.left, this.startX, this.lerpSpeed);
            float right = GeometryUtils.lerp(this.cameraTarget.right, this.targetX, this.lerpSpeed);
            float top = GeometryUtils.lerp(this.cameraTarget.top, this.startY, this.lerpSpeed);
            float bottom = GeometryUtils.lerp(this.cameraTarget.bottom, this.targetY, this.lerpSpeed);
            // left and top go to setCenterX and setCenterY, and the eased width and height are
            // right-left and bottom-top. The result is then pushed to the camera and copied into
            // lastView.
            this.boundsRect.setCenterX(left);
            this.boundsRect.setCenterY(top);
            this.boundsRect.setBaseWidth(right - left);
            this.boundsRect.setBaseHeight(bottom - top);
            CameraManager.updateView(this.boundsRect);
            this.lastView.copyFrom(this.boundsRect);
            this.lerpInLetterbox();
        } else {
            this.lerpOutLetterbox();
        }

    }

    @Override
    public void onUnhandledFloatSwitch(Switch source, String key, float value) {
        if (key.contains("manualControlOn")) {
            this.enableManualControl();
        } else if (key.contains("manualControlOff")) {
            this.disableManualControl();
        } else if (key.contains("lerp")) {
            // The float form takes the value directly; unlike the string and cinematic forms, it
            // has no "default" option.
            this.lerpSpeed = value;
        }

    }

    @Override
    public void onCleanup() {
        super.onCleanup();
    }

    @Override
    public void initAfterLoad() {
    }

    @Override
    public void renderOverlay(e_2 batch, Vec3 offset) {
        // Outlines the region from (startX,startY) to (targetX,targetY) in yellow with thickness
        // 3, shifted by the camera offset into screen space, then labels the bounds rectangle in
        // red.
        Bitmap.drawLine(batch, this.startX - offset.x, this.startY - offset.y, this.startX - offset.x, this.targetY - offset.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(batch, this.startX - offset.x, this.startY - offset.y, this.targetX - offset.x, this.startY - offset.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(batch, this.startX - offset.x, this.targetY - offset.y, this.targetX - offset.x, this.targetY - offset.y, 3, 255, 255, 0, 255);
        Bitmap.drawLine(batch, this.targetX - offset.x, this.targetY - offset.y, this.targetX - offset.x, this.startY - offset.y, 3, 255, 255, 0, 255);
        this.boundsRect.drawLabel(batch, "CameraObject ", offset, 255, 0, 0, 255, 6.0F);
    }

    @Override
    public void translate(float dx, float dy, float dz) {
        // While a bone is attached, updateState overwrites x and y from the bone each frame, so x
        // and y moves are dropped; dz still passes through.
        if (this.parentBone != null) {
            dx = 0.0F;
            dy = 0.0F;
        }

        super.translate(dx, dy, dz);
    }

    @Override
    public void onEvent(int eventId, float value, String name) {
    }

    /**
     * GameplayScreen draws this instead of the HUD while the region is the special screen.
     */
    public void draw(e_2 batch) {
        // Each bar starts 100 pixels off-screen and reaches into the screen by its fraction,
        // reading the first four numbers as x, y, width and height. Example: screenWidth 1280 and
        // boxLeft 0 give a left bar from -100 of width 100, ending at 0. screenHeight 720 and
        // boxTop 0.07 give a top bar ending at 50.4, and boxBottom 0.07 gives a bottom bar
        // starting at 669.6.
        this.fadeAlpha = 255.0F;
        Bitmap.drawBitmapTinted(batch, -100.0F, -100.0F, 100.0F + (float) GameManager.screenWidth * this.boxLeft, 200.0F + (float) GameManager.screenHeight, 0, 0, 0, (int) 255.0F);
        Bitmap.drawBitmapTinted(batch, (float) GameManager.screenWidth - (float) GameManager.screenWidth * this.boxRight, -100.0F, (float) GameManager.screenWidth * this.boxRight + 100.0F, 200.0F + (float) GameManager.screenHeight, 0, 0, 0, (int) this.fadeAlpha);
        Bitmap.drawBitmapTinted(batch, -100.0F, -100.0F, 200.0F + (float) GameManager.screenWidth, 100.0F + (float) GameManager.screenHeight * this.boxTop, 0, 0, 0, (int) this.fadeAlpha);
        Bitmap.drawBitmapTinted(batch, -100.0F, (float) GameManager.screenHeight - (float) GameManager.screenHeight * this.boxBottom, 200.0F + (float) GameManager.screenWidth, 100.0F + (float) GameManager.screenHeight * this.boxBottom, 0, 0, 0, (int) this.fadeAlpha);
    }

    @Override
    public void render(e_2 batch, Vec3 offset) {
    }

    @Override
    public void onReset() {
        // Restores unit scale before recomputing bounds, since a bone may have changed the scale.
        this.setScale(1.0F, 1.0F);
        this.computeBounds(this.definition);
    }

    @Override
    public void onAnimationEnd(int animationId) {
    }

    @Override
    public void forwardCinematicStop(Cinematic cinematic) {
    }

    @Override
    public void updateBounds() {
        this.computeBounds(this.definition);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void validate() {
        if (!this.disposing) {
            this.disposing = true;
            if (this.boundsRect != null) {
                // Refreshes the rectangle before dropping the reference and running the inherited
                // validate.
                this.boundsRect.refresh();
            }

            this.boundsRect = null;
            super.validate();
            this.disposing = false;
        }
    }

    @Override
    public void updateState() {
        // Skipped entirely while a path drives the actor.
        if (!this.pathActive) {
            if (this.parentBone != null) {
                // Syncs the actor to the bone: position from n() and o(), scale from h() and i(),
                // and rotation from g(). computeBounds below then centres screen-sized bounds on
                // that position.
                this.position.x = this.parentBone.n();
                this.position.y = this.parentBone.o();
                this.setScale(this.parentBone.h(), this.parentBone.i());
                this.rotation = this.parentBone.g();
            }

            this.computeBounds(this.definition);
            if (CameraManager.isZoomEnabled() && this.manualControl) {
                GameManager.gameView.setOffsetX(-this.rotation);
                CameraManager.applyView(this.cameraTarget);
                float left = GeometryUtils.lerp(this.cameraTarget.left, this.startX, this.lerpSpeed);
                float right = GeometryUtils.lerp(this.cameraTarget.right, this.targetX, this.lerpSpeed);
                float top = GeometryUtils.lerp(this.cameraTarget.top, this.startY, this.lerpSpeed);
                float bottom = GeometryUtils.lerp(this.cameraTarget.bottom, this.targetY, this.lerpSpeed);
                this.boundsRect.setCenterX(left);
                this.boundsRect.setCenterY(top);
                this.boundsRect.setBaseWidth(right - left);
                this.boundsRect.setBaseHeight(bottom - top);
                CameraManager.updateView(this.boundsRect);
                this.lastView.copyFrom(this.boundsRect);
                this.lerpInLetterbox();
            } else {
                this.lerpOutLetterbox();
            }
        }

    }

    @Override
    public void onUnhandledStringSwitch(Switch source, String key, String value) {
        if (key.contains("manualControlOn")) {
            this.enableManualControl();
        } else if (key.contains("manualControlOff")) {
            this.disableManualControl();
        } else if (key.contains("lerp")) {
            if (value.equalsIgnoreCase("default")) {
                this.lerpSpeed = this.defaultLerpSpeed;
            } else {
                this.lerpSpeed = Float.parseFloat(value);
            }
        } else if (key.equals("setParentBone")) {
            // Looks up the bone named by value through a(value) on the parent's skeleton chain.
            // From then on, updateState tracks it and translate ignores x and y moves.
            this.parentBone = parent.skeleton.skeleton2.hud.skeleton.a(value);
        }

    }
}
