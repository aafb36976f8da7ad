/*
 * Shows a button actor that mirrors the state of a collider passed in at construction, whose
 * position4 supplies its starting x and y. updateState reads the collider's flags each frame to
 * pick one of four pressAnimator states and one of two skeleton2 states. render then draws the
 * pressAnimator frame above the button, mirrored when stopDirection is nonzero, followed by the
 * skeleton2 frame, the renderer and the debug lines. initAnimations must run before either method,
 * since it creates both animators and the renderer.
 */
package game.assets;

import app.collider.RectCollider;
import app.core.Bitmap;
import game.core.FrameAnimation;

public class Button extends game.core.PooledActor {

    public app.collider.Collider buttonState;
    public game.core.FrameAnimation pressAnimator;

    public Button(int typeId, app.collider.Collider collider) {
        super(typeId);
        buttonState = collider;
        position.x = buttonState.position4[0];
        position.y = buttonState.position4[1];
        initAnimations();
    }

    @Override
    public void updateState() {
        // animation indices follow the order in which initAnimations adds them
        if (buttonState.isPlayerOnTop) {
            // canWalkAfterStop is tested first, so it wins when jumpInPlace is also set; state 1
            // shows the jump frames.
            if(buttonState.canWalkAfterStop) {
               pressAnimator.setState(0, false,-1);
            } else if(buttonState.jumpInPlace) {
                pressAnimator.setState(2, false,-1);
            } else {
                pressAnimator.setState(1, false,-1);
            }
            skeleton2.setState(0, false, 1);
        } else {
            // With no player on top, both animators return to the states initAnimations starts
            // them in: pause and stand.
            pressAnimator.setState(3, false,-1);
            skeleton2.setState(1, false, 1);
        }
        if (buttonState.stopDirection == 0) {
            skeleton2.unload();
        }

        renderer.updatePosition();
    }

    @Override
    public void onAnimationEnd(int animationID) {

    }

    @Override
    public void onEvent(int eventIndex, float intValue, String stringValue) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, game.core.Vec3 cameraOffset) {
        // While either flag is set, nothing is drawn, not even the renderer or the debug lines.
        if (buttonState.stopHandledElsewhere) { return; }
        if (AdManager.suppressed) { return; }
        pressAnimator.unload();
        float xScale = 1;
        if (buttonState.stopDirection != 0) {
            xScale = -xScale;
        }
        // The frame is centered 200 units above the button in camera space. At position (500, 300)
        // with camera offset (100, 50) it lands at (400, 450), and an xScale of -1 flips it
        // horizontally.
        app.core.Bitmap.drawBitmapCentered(batch, position.x - cameraOffset.x, position.y + 200 - cameraOffset.y, xScale, 1, pressAnimator.tiles[pressAnimator.originX][pressAnimator.originY].region);
        skeleton2.unload();
        Bitmap.drawBitmapCenteredOffset(batch, skeleton2.tiles[skeleton2.originX][skeleton2.originY].region, position.x, position.y, cameraOffset);
        renderer.draw(batch, cameraOffset);
        drawDebugLines(batch, cameraOffset);

    }


    @Override
    public void updateBounds() {
        // The bounds form a box centered on position; a renderer width of 400 at scale 1 and x 500
        // gives startX 300 and targetX 700.
        startX = position.x - renderer.getWidth() * getAlphaScale() / 2;
        targetX = position.x + renderer.getWidth() * getAlphaScale() / 2;
        startY = position.y - renderer.getHeight() * getScaleY() / 2;
        targetY = position.y + renderer.getHeight() * getScaleY() / 2;
    }

    @Override
    public void activate2() {
        super.activate2();
        drawOrder = app.gameplay.GameplayScreen.hero.drawOrder - 1;
    }

    @Override
    public boolean canCollideWith(game.core.PooledActor otherActor) {
        if (otherActor.visible) {
            drawOrder = otherActor.drawOrder - 1;
        } else {
            drawOrder = app.gameplay.GameplayScreen.hero.drawOrder - 1;
        }
        return false;
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
    }

    public void initAnimations() {
        pressAnimator = new FrameAnimation(this);
        pressAnimator.applyTiles(GameAssets.frameCache.get("canWalkAfterStop"), 1000);
        pressAnimator.applyTiles(GameAssets.frameCache.get("jump"), 1000);
        pressAnimator.applyTiles(GameAssets.frameCache.get("jumpInPlace"), 1000);
        pressAnimator.applyEffects(new Bitmap[]{GameAssets.stopColliderButtonImages.get("pause")}, 1000);
        pressAnimator.setState(3, false,-1);
        skeleton2 = new FrameAnimation(this);
        skeleton2.applyEffects(new Bitmap[]{GameAssets.stopColliderButtonImages.get("press")}, 100);
        skeleton2.applyEffects(new Bitmap[]{GameAssets.stopColliderButtonImages.get("stand")}, 100);
        skeleton2.setState(1, false, 1);
        renderer = new RectCollider(this, -200, -200);
        renderer.setLayerByName("layerButton");

    }

    @Override
    public boolean isHitBy(game.core.ScaledRect projectile) {
        return super.isHitBy(projectile);
    }

    @Override
    public boolean intersects(game.core.ScaledRect other) {
        return super.intersects(other);
    }

}
