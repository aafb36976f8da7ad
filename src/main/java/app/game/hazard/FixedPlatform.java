/*
 * Builds a platform on top of BarrelPlatform that draws the turtle-platform skeleton and picks its
 * bullet layer from the "ignoreBullets" attribute. The constructor runs initialize and then
 * updateBounds, and initialize loads the animation ids before the skeleton because loadSkeleton
 * starts the idle animation. When the active animation ends the hit animation starts, and when hit
 * ends idle starts again. onReset starts this chain unless active or hit is already playing.
 */
package app.game.hazard;

import app.collider.AdBanner;
import app.core.CustomMap;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.Ids;
import game.core.ActorSkeleton;

public class FixedPlatform extends BarrelPlatform {
    public int idleAnim;
    public int activeAnim;
    public int hitAnim;
    /**
     * Reentry guard for validate: a nested call made during super.validate() returns at once, and
     * the flag is cleared afterwards so that later calls run in full.
     */
    public boolean disposing = false;


    public FixedPlatform(EntityData data) {
        super(data);
        this.initialize();
        this.updateBounds();
    }

    @Override
    public void onAnimationEnd(int trackIndex) {
        if (trackIndex == this.activeAnim) {
            this.skeleton2.setState(this.hitAnim, false, 1);
            return;
        }

        if (trackIndex == this.hitAnim) {
            this.skeleton2.setState(this.idleAnim, false, -1);
        }
    }

    @Override
    public void validate() {
        if (this.disposing) {
            return;
        }

        this.disposing = true;
        super.validate();
        this.disposing = false;
    }

    @Override
    public void onReset() {
        super.onReset();
        // skeleton2.originX holds the id of the current animation, which is also what
        // renderOverlay in the platform classes prints, so a reset part-way through the chain does
        // not restart it.
        if (this.skeleton2.originX != this.activeAnim && this.skeleton2.originX != this.hitAnim) {
            this.skeleton2.setState(this.activeAnim, false, 1);
        }
    }

    public void loadSkeleton() {
        GameAssets.loadTurtlePlatform();
        this.skeleton2 = new ActorSkeleton(this, GameAssets.turtlePlatformSprite);
        this.skeleton2.setState(this.idleAnim, false, -1);
        this.renderer = new AdBanner(this.skeleton2.hud.skeleton);
        // Must come after the renderer is created, because applyBulletRule sets the layer on
        // this.renderer.
        this.applyBulletRule(this.definition.attributes);
    }

    public final void loadAnimIds() {
        this.idleAnim = Ids.TurtlePlatformAnim.idle;
        this.activeAnim = Ids.TurtlePlatformAnim.active;
        this.hitAnim = Ids.TurtlePlatformAnim.hit;
    }

    public void initialize() {
        CustomMap<String, String> attributes = this.definition.attributes;
        this.readSkippable(attributes);
        this.loadAnimIds();
        this.loadSkeleton();
    }

    public final void readSkippable(CustomMap<String, String> attributes) {
        attributes.containsKey("skippable");
    }

    public final void applyBulletRule(CustomMap<String, String> attributes) {
        if (attributes.containsKey("ignoreBullets")) {
            this.renderer.setLayerByName("bulletIgnorePlatform");
            return;
        }

        this.renderer.setLayerByName("bulletCollidePlatform");
    }
}
