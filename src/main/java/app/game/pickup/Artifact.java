/*
 * Runs a collectible artifact whose settings come from one shared CSV row per type: a fruit count
 * and a golden-apple count. When it is destroyed, a nonzero golden-apple count is multiplied by
 * the bonus level and added at once; otherwise dropRewards arms a pulse timer and updateState
 * releases one pooled Fruit per expired pulse until eight have been taken, then hides it. Event
 * 616 instead flies it toward the camera center. Every setHidden(true) routes through endCollect,
 * whose activated flag lets the level-ending path in finish run once per activation, and static
 * counters record how many artifacts were created and collected.
 */
package app.game.pickup;

import app.camera.CameraManager;
import app.core.AnalyticsTracker;
import app.core.Bitmap;
import app.game.actor.ActorParams;
import app.game.actor.SteeringMath;
import app.game.progress.FruitCounter;
import app.game.progress.Inventory;
import app.game.progress.SaveManager;
import app.gameplay.GameplayScreen;
import app.hud.containers.FruitsHud;
import app.screen.levelclear.BonusMessageScreen;
import e.b.a.u.r.e_2;
import game.assets.AudioManager;
import game.assets.EntityData;
import game.assets.GameAssets;
import game.assets.GameObjectConfig;
import game.assets.Ids;
import game.assets.LevelManager;
import game.assets.LightingManager;
import game.assets.Params;
import game.assets.Rain;
import game.assets.SoundBank;
import game.assets.UnitMovement;
import game.assets.Vfx;
import game.core.Actor;
import game.core.PooledActor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Timer;
import game.core.Vec3;
import game.hud.StateManager;

public class Artifact extends TimedPickup {
    /**
     * Incremented once per initFields call, across all artifacts, until resetCounters zeroes it;
     * collectedCount is incremented once per onDestroy.
     */
    public static int createdCount;
    public static int collectedCount;
    /**
     * Parsed artifacts.csv, shared by every artifact and built lazily by loadConfig; resetCounters
     * drops it so the next artifact reads the file again.
     */
    public static GameObjectConfig artifactConfig;
    /**
     * Set by event 616 and cleared by the first endCollect that sees it; while set, updateState
     * steers toward the camera center and endCollect takes the level-ending path.
     */
    public boolean activated;
    /**
     * Both counts come from the type's CSV value in loadSettings; goldenAppleCount is later
     * multiplied in place by onDestroy.
     */
    public int fruitCount;
    public int goldenAppleCount;
    public Params spawnParams;
    /**
     * Fruits still to release in the current drop; dropRewards sets it to 8 and releaseFruit
     * counts it down.
     */
    public int fruitsLeft;
    /**
     * Pulses every 0.04 s between fruit releases; restarted by dropRewards and stopped once
     * fruitsLeft reaches zero.
     */
    public Timer pulseTimer;
    /**
     * Overwritten on every floating text; textOffset is the fixed (0, -0.5) offset passed with it.
     */
    public Vec3 textPosition;
    public Vec3 textOffset;
    public String artifactType;
    public boolean isDisposing;

    /**
     * isDisposing is a separate re-entry guard, because TimedPickup.validate uses its own updating
     * flag.
     */
    public Artifact(final EntityData entityData) {
        super(366, entityData);
        this.isDisposing = false;
    }

    public static void resetCounters() {
        Artifact.createdCount = 0;
        Artifact.collectedCount = 0;
        Artifact.artifactConfig = null;
    }

    @Override
    public void onMessage(final int events, final Actor actor) {
        // Only event 616 is handled here; every other event goes to TimedPickup, which acts on
        // 604, 610 and 612.
        if (events != 616) {
            super.onMessage(events, actor);
        } else {
            this.activated = true;
            this.alpha2 = 0.2f;
            this.depth = 30.0f;
            final float centerX = CameraManager.getCenterX();
            final float centerY = CameraManager.getCenterY();
            final Vec3 position = this.position;
            // previousPosition serves as the per-frame velocity; it is seeded with an arc from the
            // pickup toward the camera center using factor 2 and the alpha2 just set, and the
            // layer switch keeps it out of collisions on the way.
            this.previousPosition = SteeringMath.computeArcVelocity(centerX, centerY, position.x, position.y, 2.0f, this.alpha2);
            this.renderer.setLayerByName("ignoreCollisions");
        }
    }

    public final void releaseFruit() {
        // fruitsLeft drops only when a Fruit was actually taken from the pool. If the pool is empty,
        // the same fruit is retried on the next pulse.
        if (Fruit.obtainFromPool(this.spawnParams, true) != null) {
            --this.fruitsLeft;
        }
    }

    public final void dropRewards() {
        FruitsHud.hideIfIdle();
        // Resetting to 8 means a drop started mid-release begins a fresh batch of eight.
        this.fruitsLeft = 8;
        Params spawnParams = this.spawnParams;
        // Every fruit of this drop spawns from the artifact's position at the moment of the drop.
        spawnParams.setValues(new float[] {this.position.x, this.position.y});
        this.pulseTimer.restart();
        // Score is added at once as fruitCount minus the 8 just set: a row value of 20 adds 12
        // here.
        Inventory.addScore(this.fruitCount - this.fruitsLeft, null);
    }

    public final void loadConfig() {
        if (Artifact.artifactConfig == null) {
            Artifact.artifactConfig = new GameObjectConfig("Configs\\GameObjects\\artifacts.csv");
        }
    }

    public final void finish() {
        // stopTimers needs lifeTimer and blinkTimer to exist, as built by loadRemoveTimer or
        // setLifeTime.
        this.stopTimers();
        // Pauses state, switches to the bonus screen, records a retry and turns rain on, in that
        // order.
        StateManager.pauseState();
        this.showEffect();
        SaveManager.addRetry();
        Rain.getInstance().setEnabled(true);
    }

    public final void endCollect() {
        if (this.activated) {
            this.activated = false;
            // On the last level the music fades back in if it is playing, the unlock sound plays
            // and setLevelEnded(true) runs on the hero; other levels only set the hero's
            // levelEnded field.
            if (LevelManager.isCurrentLast()) {
                if (AudioManager.isPlaying()) {
                    AudioManager.fadeInDefault();
                }
                SoundBank.playInBackground(Ids.InputIds.UNLOCK_SOUND, false);
                GameplayScreen.hero.setLevelEnded(true);
            } else {
                GameplayScreen.hero.levelEnded = true;
            }
            this.finish();
        } else if (CameraManager.isNodeActive()) {
            this.showEffect();
        }
    }

    public final void showEffect() {
        final GameplayScreen instance = GameplayScreen.getInstance();
        final BonusMessageScreen nextScreen = new BonusMessageScreen(407, instance, GameAssets.congratsImage, 0.6f, 2000);
        GameplayScreen.switchScreen(nextScreen);
    }

    @Override
    public void updateState() {
        this.updateFruitRelease();
        super.updateState();
        if (this.activated) {
            // Beyond 20 units from the camera center it keeps falling and moving along the arc
            // velocity; within 20 it moves to layerFruit but stays activated.
            if (GeometryUtils.distance(this.position.x, this.position.y, CameraManager.getCenterX(), CameraManager.getCenterY()) > 20.0f) {
                UnitMovement.applyGravity(this);
                UnitMovement.moveHorizontal(this);
            } else {
                this.renderer.setLayerByName("layerFruit");
            }
        }
    }

    public final void showFloatingText(final String s) {
        // Text anchors at the hero's x and the bottom of the hero's renderer, both converted with
        // screenToWorld.
        this.textPosition.setXY(GeometryUtils.screenToWorldX(GameplayScreen.hero.position.x), GeometryUtils.screenToWorldY(GameplayScreen.hero.renderer.getBottom()));
        MapManager.getInstance().addSprite(s, 2000, this.textPosition, this.textOffset, 0, 255, 0);
    }

    public final void updateFruitRelease() {
        // Each expired pulse tries one release; with fruitsLeft at 1, a successful take makes it
        // 0, the timer stops, setHidden(true) runs endCollect, and the text shows fruitCount.
        if (this.pulseTimer.isExpired()) {
            this.releaseFruit();
            if (this.fruitsLeft <= 0) {
                this.pulseTimer.stop();
                this.setHidden(true);
                this.showFloatingText("+" + this.fruitCount + " Fruits");
            }
        }
    }

    @Override
    public void drawHealth(final e_2 batch, final Vec3 vec3) {
        // Same light draw as TimedPickup, but with a fixed scale of 5 on both axes instead of one
        // derived from the renderer width.
        final float rotation = 0.0f;
        final float scaleY = 5.0f;
        final float drawX = this.position.x - LightingManager.batch.getWidth() / 2 - vec3.x;
        final float drawY = this.position.y - LightingManager.batch.getHeight() / 2 - vec3.y;
        final Bitmap bitmap = LightingManager.batch;
        final float pivotX = (float)(LightingManager.batch.getWidth() / 2);
        final float pivotY = (float)(LightingManager.batch.getHeight() / 2);
        Bitmap.drawBitmapRotatedColor(batch, bitmap, drawX, drawY, pivotX, pivotY, rotation, scaleY, scaleY, 255.0f);
    }

    @Override
    public void validate() {
        if (this.isDisposing) {
            return;
        }
        this.isDisposing = true;
        super.validate();
        this.isDisposing = false;
    }

    @Override
    public void setHidden(final boolean hidden) {
        // endCollect runs before the base hide on every setHidden(true), including those from
        // onDestroyed, the life timer and the last fruit release.
        if (hidden) {
            this.endCollect();
        }
        super.setHidden(hidden);
    }

    @Override
    public void initFields() {
        // Runs inside the TimedPickup constructor, before Artifact's constructor body; the config
        // load must come first because TimedPickup.initFields starts with loadSettings, which
        // reads artifactConfig.
        this.loadConfig();
        super.initFields();
        ++Artifact.createdCount;
        this.spawnParams = new ActorParams();
        this.pulseTimer = new Timer(0.04f);
        // Adds 10 Fruit objects to the pool for each artifact created, giving releaseFruit fruit
        // to take.
        PooledActor.addPooledObjects(Fruit.class, 10);
        this.textPosition = new Vec3();
        this.textOffset = new Vec3(0.0f, -0.5f);
        this.activated = false;
    }

    @Override
    public void onDestroy() {
        ++Artifact.collectedCount;
        SaveManager.addArtifacts(1);
        SoundBank.playInBackground(Ids.InputIds.getCollectSound(), false);

        // The found sound plays only for an artifact that event 616 has not activated.
        if (!this.activated) {
            SoundBank.playInBackground(Ids.InputIds.FOUND_SOUND, false);
        }
        if (this.goldenAppleCount != 0) {
            // The product is stored back: 3 golden apples at bonusLevel 2 become 6, and both the
            // counter and the text use 6.
            FruitCounter.add(this.goldenAppleCount *= Inventory.bonusLevel, 0, null);
            Vfx.spawnAtPoint(Vfx.partyShoot, this.position, false, 1, this);
            this.showFloatingText("+" + this.goldenAppleCount + " Golden Apples");
        } else {
            final int effect = Vfx.awardRevealSound;
            final Vec3 position = this.position;
            Vfx.spawnAtPoint(effect, position, false, 1, this);
            // On the fruit path, setHidden(false) keeps the artifact visible while the pulse timer
            // releases fruit; the last release hides it.
            this.dropRewards();
            this.setHidden(false);
        }
        // When reached through onDestroyed, its setHidden(true) has already run endCollect and
        // cleared activated, so this call can only show the bonus screen.
        this.endCollect();
    }

    @Override
    public void loadSettings() {
        // The type's CSV value must be two comma-separated integers: "20,0" gives 20 fruits and no
        // golden apples; a non-integer part throws NumberFormatException.
        this.artifactType = this.definition.attributes.getString("type", "artifact_1");
        final String[] split = Artifact.artifactConfig.properties.getValue(this.artifactType).split(",");
        this.fruitCount = Integer.parseInt(split[0]);
        this.goldenAppleCount = Integer.parseInt(split[1]);
    }

    @Override
    public void loadSprites() {
        // Calls t() on the skeleton before choosing the animation for this artifact type.
        this.skeleton2.hud.skeleton.t();
        this.skeleton2.setState(AnalyticsTracker.getAnimationId(this.artifactType), false, -1);
        this.renderer.setLayerByName("layerPowerUp");
    }

    public static void disposePools() {
    }
}
