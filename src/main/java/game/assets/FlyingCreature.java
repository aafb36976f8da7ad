/*
 * A bat or parrot that idles on its body animation, plays a trigger animation when the hero comes
 * near, then moves off. When the trigger animation ends, onAnimationEnd switches to the looping
 * land animation and writes a per-update velocity into previousPosition. updateState then adds
 * that velocity to the position, unless a path is set. baseWidth is set to 1 or -1 in
 * onLoadComplete, by which side the hero is on, and it drives facing and horizontal direction.
 */
package game.assets;

import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.gameplay.GameplayScreen;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.Vec3;

public class FlyingCreature extends PooledActor {
    public int triggerAnimId, landAnimId;
    public int bodyAnimId;
    public boolean disposing = false;
    public FlyingCreature(EntityData entityData) {
        super(437, entityData);
        // readKind must run first: loadAnimIds and createAnimator both switch on kind, and
        // createAnimator also needs bodyAnimId.
        readKind();
        loadAnimIds();
        createAnimator();
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    public enum Species {
        BAT, PARROT
    }

    public Species kind;


    @Override
    public void updateState() {
        faceAndAnimate();
        if(path!=null){
            Vec3 dir = path.follow(position, previousPosition, currentSpeed, pathType);
            previousPosition = dir;
            position.x += dir.x * currentSpeed;
            position.y += dir.y * currentSpeed;
        } else {
            // With no path, previousPosition acts as a per-update velocity, which applyKindMotion
            // sets after the trigger animation.
            position.x += previousPosition.x;
            position.y += previousPosition.y;

        }
        skeleton2.unload();
    }

    @Override
    public void render(e.b.a.u.r.e_2 batch, Vec3 cameraVec) {
        AnimationController.applyWithMode(batch, skeleton2.hud.skeleton, cameraVec);
    }

    @Override
    public void onAnimationEnd(int animId) {
        if (animId == triggerAnimId) {
            skeleton2.setState(landAnimId, true, -1);
            applyKindMotion();
        }
    }

    @Override
    public void initAfterLoad() {

    }

    @Override
    public void onEvent(int eventId, float value, String stringId) {

    }

    @Override
    public void validate() {
        if (disposing) {
            return;
        }
        disposing = true;
        kind = null;
        super.validate();
        disposing = false;
    }

    /**
     * Applies post-landing motion based on creature type.
     */
    public final void applyKindMotion() {
        switch (kind) {
            case PARROT:
                // For a parrot, the tilt is the horizontal step times 10 times baseWidth. For
                // example, a step of 2 with baseWidth -1 gives rotation -20, and the vertical step
                // is always -6.
                previousPosition.x = AnalyticsTracker.randomRange(-2, 3);
                rotation = (previousPosition.x * 10 * baseWidth);
                previousPosition.y = -6;
                break;
            case BAT:
                // A bat moves level at currentSpeed toward baseWidth's side. For example, speed 2
                // with baseWidth -1 gives -2 per update.
                previousPosition.y = 0;
                previousPosition.x = currentSpeed * baseWidth;
        }
    }

    /**
     * Chooses random animation variant (1/2) for kinds with variants.
     */
    public final int randomVariant() {
        return AnalyticsTracker.randomInt(2) != 0 ? 2 : 1;
    }

    public final void readKind() {
        // The type is upper-cased to match the enum names, so "bat" and "Bat" both work. Any other
        // name makes valueOf throw IllegalArgumentException. Speed defaults to 2.
        kind = Species.valueOf(definition.attributes.getOrDefault("type", "parrot").toUpperCase());
        currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "2"));
    }

    /**
     * Sets base/trigger/land animation IDs based on species and variant.
     */
    public final void loadAnimIds() {
        switch (kind) {
            case BAT:
                bodyAnimId = Ids.animIds.batBody;
                // A bat uses one animation as both trigger and land, so onAnimationEnd replays
                // that same animation as a loop.
                landAnimId = triggerAnimId = Ids.animIds.batTrigger;
                break;
            case PARROT:
                switch (randomVariant()) {
                    case 1:
                        bodyAnimId = Ids.animIds.parrotBody1;
                        triggerAnimId = Ids.animIds.parrotTrigger1;
                        landAnimId = Ids.animIds.parrotLand1;
                        break;
                    case 2:
                        bodyAnimId = Ids.animIds.parrotBody2;
                        triggerAnimId = Ids.animIds.parrotTrigger2;
                        landAnimId = Ids.animIds.parrotLand2;
                        break;
                }
                break;
        }
    }

    /**
     * Creates the skeleton animator for the species.
     */
    public final void createAnimator() {
        switch (kind) {
            case PARROT:
                GameAssets.loadParrot();
                skeleton2 = new ActorSkeleton(this, GameAssets.parrotSprite);
                break;
            case BAT:
                GameAssets.loadBat2();
                skeleton2 = new ActorSkeleton(this, GameAssets.bat);
                break;
            default:
                GameAssets.loadParrot();
                skeleton2 = new ActorSkeleton(this, GameAssets.parrotSprite);
        }
        skeleton2.setState(bodyAnimId, false, -1);
    }

    /**
     * Plays the trigger animation if the hero is close and flips to face the hero.
     */
    public final void faceAndAnimate() {
        if (skeleton2.originX != bodyAnimId) return;
        // Only horizontal distance is tested, with a range of 360. The skeleton is flipped when
        // baseWidth is 1, meaning the hero was to the right at load.
        if (Math.abs(position.x - GameplayScreen.hero.position.x) <= 360) {
            skeleton2.setState(triggerAnimId, false, 1);
            skeleton2.hud.skeleton.setFlipX(baseWidth == 1);
        }
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // This is 1 when the hero is to the right of the creature at load, and -1 otherwise,
        // including when both share the same x.
        baseWidth = (GameplayScreen.hero.position.x > position.x ? 1 : -1);
    }
}
