/*
 * A pooled, short-lived visual effect that plays one animation at a point or on a moving source,
 * then hides itself and notifies a listener. Every static spawn helper ends in spawnFull, which
 * takes an instance from the shared pool, runs configure and adds it to the map's entity list.
 * spawnFull returns null when the pool gives none. configure chooses the renderer: the eight
 * explosion ids use frame tiles drawn directly by render and may play a sound, while all other ids
 * drive a skeleton. updateState moves the effect and advances its animation, onAnimationEnd
 * reports completion, and onRemove hands the instance back to the pool.
 */
package game.assets;

import game.assets.Ids.InputIds;
import app.gameplay.GameplayScreen;
import app.gameplay.SceneManager;
import app.game.progress.PlayerEntity;
import game.core.Actor;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.BaseScene;
import game.core.FrameAnimation;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;
import app.debug.Debug;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.Bitmap;
import e.b.a.u.b;

public class Vfx extends PooledActor {
   /**
    * Matched in onEvent against skeleton2.originX to decide whether event 27 plays the award
    * reveal sound.
    */
   public static final int awardRevealSound = AnalyticsTracker.stringToId("awardReveal");
   public static final int dailyRewardSound = AnalyticsTracker.stringToId("dailyReward");
   /**
    * Each effect id below is assigned in the static block from AnalyticsTracker.stringToId of a
    * name, and configure, isExplosionType and setupExplosionType compare against them.
    */
   public static final int diveAir;
   public static final int explosiveExplosionBig;
   public static final int gasEffectStart;
   public static final int gasEffect;
   public static final int gasEffectEnd;
   public static final int treasureChest;
   public static final int wallSlide;
   public static final int jumpOver;
   public static final int playerSmashBig;
   public static final int mineThrust;
   public static final int mineCartLand;
   public static final int runDust2;
   public static final int partyShoot1;
   public static final int checkpoint;
   public static final int playerJumpForward;
   public static final int playerJumpStand;
   public static final int playerLand;
   public static final int playerSmash;
   public static final int podLand;
   public static final int runDust;
   public static final int smasherImpact;
   public static final int smokey;
   public static final int stoneImpact;
   public static final int stoneImpact2;
   public static final int sucking;
   public static final int crabBossSucking;
   public static final int crabBossBlowing;
   public static final int swordFishDash;
   public static final int anglerFishDash;
   public static final int tornadoRightMove;
   public static final int tornadoStand;
   public static final int tyreJump;
   public static final int dieVfx;
   public static final int dieVfxWater;
   public static final int slideLand;
   public static final int slideWater;
   public static final int waterfruit;
   public static final int fallingRock;
   public static final int fallingRockWater1;
   public static final int fallingRockLand2;
   public static final int fallingRockMummy;
   public static final int fallingRockLand;
   public static final int fallingRockLand1;
   public static final int fallingIceLand;
   public static final int spikyExplosionA;
   public static final int icicleImpact;
   public static final int bossJumpOver;
   public static final int impactExplosion;
   public static final int iceCubeBreak;
   public static final int boxLand;
   public static final int shellImpact;
   public static final int bolasImpact;
   public static final int woodBlast;
   public static final int waterSplash;
   public static final int diveAirEagle;
   public static final int rhinoSmashSmall;
   public static final int rhinoSmashBig;
   public static final int fishImpact;
   public static final int giantScorpioWave;
   public static final int woodBlast3;
   public static final int fishImpactEagle;
   public static final int whalePlatformStart;
   public static final int whalePlatformLoop;
   public static final int whalePlatformEnd;
   public static final int rhinoWaveSmall;
   public static final int rhinoWaveBig;
   public static final int rhinoSmashBig2;
   public static final int rhinoJump;
   public static final int rhinoJumpBig;
   public static final int rhinoLand;
   public static final int spikyExplosionB;
   public static final int rhinoRunDust;
   public static final int rhinoBreak;
   public static final int rhinoNormalLand;
   public static final int splash;
   public static final int launcherExplosion;
   public static final int inAirExplosionBig;
   public static final int groundExplosion;
   public static final int smallBlast;
   public static final int normalExplosion1;
   public static final int partyShoot;
   public static final int partyShoot2;
   public static final int partyShoot3;
   public static final int congratulatoryCool;
   public static final int congratulatoryGood;
   public static final int congratulatoryGreat;
   public static final int congratulatoryNice;
   public static final int congratulatoryWoow;
   public static final int congratulatoryYay;
   public static final int congratulatoryVfx;
   /**
    * The six congratulatory ids, cycled in order by spawnAwardBurst.
    */
   public static int[] congratulatoryIds;
   /**
    * Index of the next entry of congratulatoryIds to spawn; it wraps to 0 after the last.
    */
   public static int congratulatoryIndex = 0;
   /**
    * Runs from 0 to 20 and is added to the drawOrder of each award effect, so consecutive bursts
    * get increasing draw orders until it wraps.
    */
   public static int burstCounter = 0;
   /**
    * When set, configure takes the start position from source.n() and source.o(), and updateState
    * keeps copying them while followsSource is true.
    */
   public e.c.a.e_2 source;
   public ActorSkeleton effectRenderer;
   public ActorSkeleton splashRenderer;
   /**
    * Holds eight frame sets, one per explosion type. It is built only when no SceneManager
    * instance exists.
    */
   public FrameAnimation explosionRenderer;
   /**
    * Subtracted from y in render together with half the frame height, and scaled with the vertical
    * scale. It is set per explosion type.
    */
   public float yOffset;
   /**
    * Sound played in configure for explosions; it is -1 for the party shoot types.
    */
   public int soundId;
   /**
    * Must be non-null when spawning, because configure reads its drawOrder. It receives the
    * animation end and event callbacks.
    */
   public Actor listener;
   public int updateCounter = 0;
   /**
    * Keeps the value last set across pool reuse, because configure resets neither this nor
    * updateCounter. spawnAwardBurst sets it to 1.
    */
   public int updateInterval = 2;
   public boolean flipped;
   /**
    * Set from the attachToHero argument of the spawn helpers. When it is true, updateState reads
    * source on every call, so source must then be non-null.
    */
   public boolean followsSource;
   /**
    * True for explosion ids. render then draws the current frame tile itself instead of going
    * through the skeleton, and updateState skips flip and scale.
    */
   public boolean usesCustomDraw;
   /**
    * Makes a nested validate call during the release do nothing.
    */
   public boolean disposing = false;

   /**
    * Each pooled instance builds its renderers once here and reuses them on every spawn; configure
    * only points skeleton2 at one of them.
    */
   public Vfx() {
      super(422);
      initRenderers();
   }

   public static Vfx spawnAtPoint(int id, Vec3 pos, boolean attachToHero, int animIndex, Actor listener) {
      return spawnWithColor(id, pos.x, pos.y, attachToHero, animIndex, 0.0F, 1.0F, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   /**
    * Sets up the pool that spawnFull draws from, with a size of 50.
    */
   public static void initPool() {
      createPool(Vfx.class, 50);
   }

   /**
    * The x and y arguments are not read. Both effects are placed at the hero's x and at the hero's
    * y minus its skeleton height. Only the first effect is added as a child of the hero.
    */
   public static void spawnAwardBurst(Actor listener, float x, float y, float particleCount) {
      PlayerEntity hr = GameplayScreen.hero;
      Vec3 hrPos = hr.position;
      float tx = hrPos.x;
      float ty = hrPos.y - (float)hr.skeleton2.getHeight();
      int effectId = congratulatoryIds[congratulatoryIndex];
      // This stays null if the pool is empty; the index and counter below still advance.
      Vfx effect = spawnWithScale(effectId, tx, ty, 1, 2.0F, listener);
      if (effect != null && GameplayScreen.hero != null) {
         // Replaces the draw order that configure derived from listener. For example,
         // particleCount 5 with burstCounter 3 gives 8.
         effect.drawOrder = particleCount + (float)burstCounter;
         effect.setUpdateInterval(1);
         GameplayScreen.hero.addChild(effect);
      }

      ++congratulatoryIndex;
      // With six ids, the index goes 0 to 5 and then back to 0.
      if (congratulatoryIndex == congratulatoryIds.length) {
         congratulatoryIndex = 0;
      }

      ++burstCounter;
      // The check comes after the increment, so the counter briefly reaches 21 and holds 0 to 20
      // between calls.
      if (burstCounter > 20) {
         burstCounter = 0;
      }

      // A second effect at the same spot, not added as a child of the hero.
      Vfx burst = spawnWithScale(congratulatoryVfx, tx, ty, 1, 2.0F, listener);
      if (burst != null) {
         burst.setUpdateInterval(1);
      }
   }

   public static Vfx spawnWithScale(int id, float x, float y, int animIndex, float scale, Actor listener) {
      return spawnWithColor(id, x, y, false, animIndex, 0.0F, scale, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnDefault(int id, float x, float y, int animIndex, Actor listener) {
      return spawnWithColor(id, x, y, false, animIndex, 0.0F, 1.0F, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnWithOffset(int id, float x, float y, boolean attachToHero, int animIndex, float sortKey, float scale, Actor listener) {
      return spawnWithColor(id, x, y, attachToHero, animIndex, sortKey, scale, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnFull(int id, float x, float y, boolean followsSource, int animIndex, float sortKey, float scaleX, boolean flip, float tintR, float tintG, float tintB, float tintA, e.c.a.e_2 source, Actor listener, boolean skipSound) {
      // obtain can yield null when the pool has nothing to give; that case is logged and null is
      // passed back to the caller.
      Vfx e = (Vfx)PooledActor.pool.obtain(Vfx.class);
      if (e == null) {
         Debug.log("VFX Pool Empty");
         return null;
      } else {
         e.configure(id, x, y, followsSource, animIndex, sortKey, scaleX, flip, tintR, tintG, tintB, tintA, source, listener, skipSound);
         // Listed only after configure has placed the effect and set it up.
         MapManager.getInstance().allEntities.add(e);
         return e;
      }
   }

   /**
    * Main entry without a source: source is null, so x and y give the position, and the explosion
    * sound is not skipped.
    */
   public static Vfx spawnWithColor(int id, float x, float y, boolean attachToHero, int animIndex, float sortKey, float scaleX, boolean flipped, float tintR, float tintG, float tintB, float tintA, Actor listener) {
      return spawnFull(id, x, y, attachToHero, animIndex, sortKey, scaleX, flipped, tintR, tintG, tintB, tintA, null, listener, false);
   }

   public static Vfx spawnWithFlags(int id, float x, float y, boolean attachToHero, int animIndex, float sortKey, float scaleX, boolean flipped, Actor listener) {
      return spawnWithColor(id, x, y, attachToHero, animIndex, sortKey, scaleX, flipped, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnSimple(int id, float x, float y, boolean attachToHero, int animIndex, Actor listener) {
      return spawnWithColor(id, x, y, attachToHero, animIndex, 0.0F, 1.0F, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnFromSource(int id, e.c.a.e_2 src, boolean followsSource, int animIndex, float sortKey, float scaleX, b tint, Actor listener) {
      // Starts at src's position and passes tint.a, tint.b, tint.c and tint.d as the four tint
      // arguments, in the order spawnFull takes them.
      return spawnFull(id, src.n(), src.o(), followsSource, animIndex, sortKey, scaleX, false, tint.a, tint.b, tint.c, tint.d, src, listener, false);
   }

   public static Vfx spawnOnSource(int id, e.c.a.e_2 source, boolean followsSource, int animIndex, float sortKey, float scaleX, Actor listener) {
      // x and y are zero because configure takes the position from source whenever source is
      // non-null.
      return spawnFull(id, 0.0F, 0.0F, followsSource, animIndex, sortKey, scaleX, false, 1.0F, 1.0F, 1.0F, 1.0F, source, listener, false);
   }

   public static Vfx spawnOnSourceCenter(int id, e.c.a.e_2 source, boolean followsSource, int animIndex, Actor listener) {
      return spawnFull(id, 0.0F, 0.0F, followsSource, animIndex, 0.0F, 1.0F, false, 1.0F, 1.0F, 1.0F, 1.0F, source, listener, false);
   }

   public static Vfx spawnOnSourceMirrored(int id, e.c.a.e_2 src, boolean followsSource, int animIndex, boolean flip, Actor listener) {
      return spawnFull(id, 0.0F, 0.0F, followsSource, animIndex, 0.0F, 1.0F, flip, 1.0F, 1.0F, 1.0F, 1.0F, src, listener, false);
   }

   public static Vfx spawnAtLocation(int id, Vec3 src, boolean attachToHero, int animIndex, float sortKey, float scaleX, Actor listener) {
      return spawnWithColor(id, src.x, src.y, attachToHero, animIndex, sortKey, scaleX, false, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public static Vfx spawnAtLocationFlipped(int id, Vec3 src, boolean attachToHero, int animIndex, float sortKey, float scaleX, boolean flip, Actor listener) {
      return spawnWithColor(id, src.x, src.y, attachToHero, animIndex, sortKey, scaleX, flip, 1.0F, 1.0F, 1.0F, 1.0F, listener);
   }

   public boolean isAttached() {
      return this.followsSource;
   }

   /**
    * Returns one of three InputIds explosion ids, used as soundId. Any result of randomInt other
    * than 0 or 1 falls to the third, so the value is always one of the three.
    */
   public final int pickRandomAnimation() {
      switch(AnalyticsTracker.randomInt(0, 3)) {
      case 0:
         return InputIds.explosion1;
      case 1:
         return InputIds.explosion2;
      default:
         return InputIds.explosion3;
      }
   }

   /**
    * After this, onAnimationEnd and onEvent skip the listener callbacks, because both check it for
    * null.
    */
   public void clearListener() {
      this.listener = null;
   }

   /**
    * When a SceneManager instance exists, only effectRenderer is built, and explosionRenderer and
    * splashRenderer stay null. The time scale is copied from updateInterval only here, so a
    * later setUpdateInterval does not change it.
    */
   public void initRenderers() {
      this.effectRenderer = new ActorSkeleton(this, GameAssets.vfxSprite);
      // At construction updateInterval still holds its default of 2, so 2 is the time scale set
      // here.
      this.effectRenderer.hud.setTimeScale(this.updateInterval);
      if (SceneManager.getInstance() == null) {
         // state index of each explosion type follows the order added here
         this.explosionRenderer = new FrameAnimation(this);
         this.explosionRenderer.applyTiles(GameAssets.launcherExplosionFrames, 420);
         this.explosionRenderer.applyTiles(GameAssets.inAirFrames, 420);
         this.explosionRenderer.applyTiles(GameAssets.groundExplosionFrames, 420);
         this.explosionRenderer.applyTiles(GameAssets.smallBlastFrames, 600);
         this.explosionRenderer.applyTiles(GameAssets.normalExplosionFrames, 600);
         this.explosionRenderer.applyTiles(GameAssets.partyShootFrames, 30);
         this.explosionRenderer.applyTiles(GameAssets.partyShoot2Frames, 30);
         this.explosionRenderer.applyTiles(GameAssets.partyShoot3Frames, 30);
         this.splashRenderer = new ActorSkeleton(this, GameAssets.lavaSplashAnimation);
         this.splashRenderer.hud.setTimeScale(this.updateInterval);
      }

      // render draws nothing while hiddenFlag is true.
      this.hiddenFlag = false;
   }

   public final void configure(int id, float x, float y, boolean attachToHero, int animIndex, float sortKey, float scaleX, boolean flip, float tintR, float tintG, float tintB, float tintA, e.c.a.e_2 source, Actor listener, boolean skipSound) {
      // A non-null source wins over x and y for the start position.
      if (source != null) {
         this.position.x = source.n();
         this.position.y = source.o();
      } else {
         this.position.x = x;
         this.position.y = y;
      }

      // previousPosition.x is reused as a horizontal drift per update. It is cleared on every
      // spawn and set below only when the listener is a PlayerEntity and the hero's current floor
      // is non-null. For example, a floor velocityX of 3 moves the effect 3 units on each
      // updateState call.
      this.previousPosition.setXY(0.0F, 0.0F);
      if (listener instanceof PlayerEntity && GameplayScreen.hero.getCurrentFloor() != null) {
         this.previousPosition.setXY(GameplayScreen.hero.getCurrentFloor().velocityX, 0.0F);
      }

      this.followsSource = attachToHero;
      this.source = source;
      this.id = id;
      // scaleX goes into the alpha scale, which render and updateState use as the horizontal
      // scale.
      this.setAlphaScale(scaleX);
      // The sortKey argument becomes rotation, the angle that render passes to drawRegionScaled
      // for explosions.
      this.rotation = sortKey;
      this.flipped = flip;
      this.listener = listener;
      float fromListener = listener.drawOrder;
      // The draw order is one above the listener's, so a listener at 4 gives 5.
      float scale = fromListener + 1.0F;
      this.drawOrder = scale;
      // Explosion ids need explosionRenderer, which exists only when initRenderers ran with no
      // SceneManager instance.
      if (this.isExplosionType(id)) {
         this.usesCustomDraw = true;
         this.startExplosion(animIndex);
         // With skipSound set, bounds and fade are not refreshed on this path either.
         if (!skipSound) {
            this.updateBounds();
            this.updateFade();
            SoundBank.play(this.soundId, this.volumeFactor, false);
         }
      } else {
         this.usesCustomDraw = false;
         // splash uses splashRenderer, which, like explosionRenderer, is built only when there is
         // no SceneManager instance.
         if (id == splash) {
            this.skeleton2 = this.splashRenderer;
         } else {
            this.skeleton2 = this.effectRenderer;
         }

         this.skeleton2.hud.skeleton.t();
         this.skeleton2.setState(id, true, animIndex);
         // The tint arguments are passed to color.f, and color is then handed to the skeleton.
         // Helpers without a tint pass 1, 1, 1, 1.
         this.color.f(tintR, tintG, tintB, tintA);
         this.skeleton2.hud.skeleton.o(this.color);
         this.updateBounds();
         this.updateFade();
      }

      this.skeleton2.unload();
      this.skeleton2.unload();
      // Clears both hidden flags, so an instance hidden by markFinished on its last use shows
      // again.
      this.setHidden(false);
      this.hiddenFlag = false;
   }

   public final boolean isExplosionType(int id) {
      // These are exactly the eight ids that setupExplosionType handles. An id added here needs a
      // branch there and a frame set in initRenderers.
      return id == inAirExplosionBig || id == groundExplosion || id == launcherExplosion || id == smallBlast || id == normalExplosion1 || id == partyShoot || id == partyShoot2 || id == partyShoot3;
   }

   public final void markFinished() {
      // Only hides the effect; the instance goes back to the pool when onRemove runs.
      this.setHidden(true);
   }

   @Override
   public void updateState() {
      // Following effects copy source on each call. The others drift by previousPosition.x, which
      // configure set to the floor speed or to 0.
      if (this.followsSource) {
         this.position.x = this.source.n();
         this.position.y = this.source.o();
      } else {
         this.position.x += this.previousPosition.x;
      }

      if (!this.usesCustomDraw) {
         // Flip and scale are pushed to the skeleton on each call, so a change made between
         // updates applies on the next one.
         this.skeleton2.hud.skeleton.p(this.flipped);
         this.skeleton2.hud.skeleton.i().v(this.getAlphaScale(), this.getScaleY());
      }

      // advance the animation only once every updateInterval calls
      ++this.updateCounter;
      // The animation advances once the counter reaches or passes updateInterval. With the
      // default of 2 the counter goes 1, 2, and resets, so it advances every second call. With 1
      // it advances on every call.
      if (this.updateCounter >= this.updateInterval) {
         this.updateCounter = 0;
         this.skeleton2.unload();
      }

   }

   public final void setupExplosionType(int animIndex) {
      int id = this.id;
      // yOffset is fixed for some types and a quarter of the frame height for others, using
      // integer division, so a height of 90 gives 22.
      if (id == launcherExplosion) {
         this.skeleton2.setState(0, true, animIndex);
         this.yOffset = 10.0F;
         this.soundId = this.pickRandomAnimation();
      } else if (id == inAirExplosionBig) {
         this.skeleton2.setState(1, true, animIndex);
         this.yOffset = 20.0F;
         this.soundId = this.pickRandomAnimation();
      } else if (id == groundExplosion) {
         this.skeleton2.setState(2, true, animIndex);
         this.yOffset = (float)(this.skeleton2.getHeight() / 4);
         this.soundId = this.pickRandomAnimation();
      } else if (id == smallBlast) {
         this.skeleton2.setState(3, true, animIndex);
         this.yOffset = 20.0F;
         this.soundId = this.pickRandomAnimation();
      } else if (id == normalExplosion1) {
         this.skeleton2.setState(4, true, animIndex);
         this.yOffset = (float)(this.skeleton2.getHeight() / 4);
         this.soundId = this.pickRandomAnimation();
      } else if (id == partyShoot) {
         // The party shoot types get soundId -1 and no vertical offset.
         this.skeleton2.setState(5, true, animIndex);
         this.yOffset = 0.0F;
         this.soundId = -1;
      } else if (id == partyShoot2) {
         this.skeleton2.setState(6, true, animIndex);
         this.yOffset = 0.0F;
         this.soundId = -1;
      } else if (id == partyShoot3) {
         this.skeleton2.setState(7, true, animIndex);
         this.yOffset = 0.0F;
         this.soundId = -1;
      }

   }

   /**
    * skeleton2 must point at the explosion frames before setupExplosionType runs, because that
    * method calls setState and getHeight on skeleton2.
    */
   public final void startExplosion(int animIndex) {
      this.skeleton2 = this.explosionRenderer;
      this.setupExplosionType(animIndex);
   }

   public void setUpdateInterval(int interval) {
      this.updateInterval = interval;
   }

   @Override
   public void render(e.b.a.u.r.e_2 batch, Vec3 cameraOffset) {
      if (!this.hiddenFlag) {
         if (this.usesCustomDraw) {
            // Centres the frame on position: a width of 100 at scale 2 with x at 500 gives a drawX
            // of 400.
            float drawX = this.position.x - (float)(this.skeleton2.getWidth() / 2) * this.getAlphaScale();
            // The same is done for y, with yOffset added to half the height before scaling: height
            // 80, yOffset 20, scale 1 and y 300 give 240.
            float drawY = this.position.y - (this.skeleton2.getHeight() / 2 + this.yOffset) * this.getScaleY();
            BaseScene frame = this.skeleton2;
            // The tile is picked from tiles by the renderer's originX, then its originY.
            Bitmap.drawRegionScaled(batch, frame.tiles[frame.originX][frame.originY], drawX, drawY, 0.0F, 0.0F, this.rotation, this.getAlphaScale(), this.getScaleY(), cameraOffset);
         } else {
            AnimationController.applyWithMode(batch, this.skeleton2.hud.skeleton, cameraOffset);
         }

      }
   }

   @Override
   public void updateBounds() {
      // A fixed 20 by 20 box centred on position, independent of scale or frame size.
      this.startX = this.position.x - 10.0F;
      this.targetX = this.position.x + 10.0F;
      this.startY = this.position.y - 10.0F;
      this.targetY = this.position.y + 10.0F;
   }

   @Override
   public void onAnimationEnd(int animId) {
      // The listener is told before the effect hides itself.
      if (this.listener != null) {
         this.listener.onSkeletonAnimationComplete(this, animId);
      }

      this.markFinished();
   }

   @Override
   public void onEvent(int eventId, float value, String eventName) {
      // Event 27 plays the award reveal sound only when skeleton2.originX equals awardRevealSound.
      // Every event is still forwarded to the listener.
      if (eventId == 27 && this.skeleton2.originX == awardRevealSound) {
         SoundBank.play(InputIds.awardReveal, this.volumeFactor, false);
      }

      if (this.listener != null) {
         this.listener.onSkeletonAnimationEvent(this, eventId, value, eventName);
      }

   }

   @Override
   public void onReset() {
   }

   @Override
   public boolean isInside(ScaledRect rect) {
      // Only the position point is tested, not the box set by updateBounds.
      return rect.containsPoint(this.position);
   }

   @Override
   public boolean intersects(ScaledRect rect) {
      // Reports overlap with every rect; isHitBy below does the same.
      return true;
   }

   @Override
   public boolean isHitBy(ScaledRect rect) {
      return true;
   }

   @Override
   public boolean canCollideWith(PooledActor other) {
      // Effects never collide with other actors.
      return false;
   }

   @Override
   public void validate() {
      // disposing blocks a nested validate during the release. It is cleared again at the end, so
      // a later validate runs in full.
      if (!this.disposing) {
         this.disposing = true;
         if (this.listener != null) {
            // The listener is validated along with this effect, then dropped.
            this.listener.validate();
         }

         this.listener = null;
         this.source = null;
         if (this.explosionRenderer != null) {
            this.explosionRenderer.dispose();
         }

         this.explosionRenderer = null;
         if (this.effectRenderer != null) {
            this.effectRenderer.load();
         }

         this.effectRenderer = null;
         super.validate();
         this.disposing = false;
      }
   }

   @Override
   public void initAfterLoad() {
   }

   @Override
   public void onRemove() {
      // Returns this instance to the pool that spawnFull obtains from.
      PooledActor.pool.free(this);
   }

   static {
      // Java finishes this block before any static method of the class runs. This guarantees that
      // every id compared in configure, isExplosionType and setupExplosionType is set before the
      // first spawn.
      AnalyticsTracker.stringToId("levelSelection");
      diveAir = AnalyticsTracker.stringToId("diveAir");
      explosiveExplosionBig = AnalyticsTracker.stringToId("explosiveExplosionBIG");
      AnalyticsTracker.stringToId("fountain5");
      AnalyticsTracker.stringToId("fountain6");
      AnalyticsTracker.stringToId("fountain7");
      gasEffectStart = AnalyticsTracker.stringToId("gasEffect_start");
      gasEffect = AnalyticsTracker.stringToId("gasEffect");
      gasEffectEnd = AnalyticsTracker.stringToId("gasEffect_end");
      AnalyticsTracker.stringToId("grenade");
      treasureChest = AnalyticsTracker.stringToId("treasureChest");
      wallSlide = AnalyticsTracker.stringToId("wall_slide");
      jumpOver = AnalyticsTracker.stringToId("jumpOver");
      playerSmashBig = AnalyticsTracker.stringToId("playerSmashBig");
      AnalyticsTracker.stringToId("magnet");
      AnalyticsTracker.stringToId("magnet1");
      mineThrust = AnalyticsTracker.stringToId("mineThrust");
      mineCartLand = AnalyticsTracker.stringToId("mineCartLand");
      runDust2 = AnalyticsTracker.stringToId("runDust2");
      AnalyticsTracker.stringToId("mushroom");
      AnalyticsTracker.stringToId("mushroom2");
      AnalyticsTracker.stringToId("normalExplosion2");
      partyShoot1 = AnalyticsTracker.stringToId("partyShoot1");
      checkpoint = AnalyticsTracker.stringToId("checkpoint");
      AnalyticsTracker.stringToId("partyShoot___");
      playerJumpForward = AnalyticsTracker.stringToId("playerJumpForward");
      playerJumpStand = AnalyticsTracker.stringToId("playerJumpStand");
      playerLand = AnalyticsTracker.stringToId("playerLand");
      playerSmash = AnalyticsTracker.stringToId("playerSmash");
      podLand = AnalyticsTracker.stringToId("podLand");
      runDust = AnalyticsTracker.stringToId("runDust");
      smasherImpact = AnalyticsTracker.stringToId("smasher_Impact");
      smokey = AnalyticsTracker.stringToId("smokey");
      AnalyticsTracker.stringToId("smokey1");
      stoneImpact = AnalyticsTracker.stringToId("stoneImpact");
      stoneImpact2 = AnalyticsTracker.stringToId("stoneImpact2");
      sucking = AnalyticsTracker.stringToId("sucking");
      crabBossSucking = AnalyticsTracker.stringToId("crabBoss_sucking");
      crabBossBlowing = AnalyticsTracker.stringToId("crabBoss_blowing");
      swordFishDash = AnalyticsTracker.stringToId("swordFish_dash");
      anglerFishDash = AnalyticsTracker.stringToId("anglerFish_dash");
      AnalyticsTracker.stringToId("tornadoLeftMove");
      tornadoRightMove = AnalyticsTracker.stringToId("tornadoRightMove");
      tornadoStand = AnalyticsTracker.stringToId("tornadoStand");
      AnalyticsTracker.stringToId("toucherWave");
      tyreJump = AnalyticsTracker.stringToId("tyreJump");
      AnalyticsTracker.stringToId("turnToAsh");
      AnalyticsTracker.stringToId("turnToAsh_air");
      dieVfx = AnalyticsTracker.stringToId("die_vfx");
      dieVfxWater = AnalyticsTracker.stringToId("die_vfx_water");
      slideLand = AnalyticsTracker.stringToId("slide_land");
      slideWater = AnalyticsTracker.stringToId("slide_water");
      waterfruit = AnalyticsTracker.stringToId("waterfruit");
      fallingRock = AnalyticsTracker.stringToId("fallingRock");
      fallingRockWater1 = AnalyticsTracker.stringToId("fallingRock_water1");
      fallingRockLand2 = AnalyticsTracker.stringToId("faillingRock_Land2");
      fallingRockMummy = AnalyticsTracker.stringToId("fallingRock_mummy");
      fallingRockLand = AnalyticsTracker.stringToId("faillingRock_Land");
      fallingRockLand1 = AnalyticsTracker.stringToId("faillingRock_Land1");
      fallingIceLand = AnalyticsTracker.stringToId("faillingIce_Land");
      spikyExplosionA = AnalyticsTracker.stringToId("spiky_explosion");
      icicleImpact = AnalyticsTracker.stringToId("icicleImpact");
      bossJumpOver = AnalyticsTracker.stringToId("boss_jumpOver");
      impactExplosion = AnalyticsTracker.stringToId("impact_explosion");
      iceCubeBreak = AnalyticsTracker.stringToId("iceCubeBreak");
      boxLand = AnalyticsTracker.stringToId("boxLand");
      shellImpact = AnalyticsTracker.stringToId("shellImpact");
      bolasImpact = AnalyticsTracker.stringToId("bolasImpact");
      woodBlast = AnalyticsTracker.stringToId("woodBlast");
      waterSplash = AnalyticsTracker.stringToId("waterSplash");
      diveAirEagle = AnalyticsTracker.stringToId("diveAir_eagle");
      rhinoSmashSmall = AnalyticsTracker.stringToId("rhino_smashSmall");
      rhinoSmashBig = AnalyticsTracker.stringToId("rhino_smashBig");
      fishImpact = AnalyticsTracker.stringToId("fishImpact");
      giantScorpioWave = AnalyticsTracker.stringToId("giantScorpio_wave");
      woodBlast3 = AnalyticsTracker.stringToId("woodBlast3");
      fishImpactEagle = AnalyticsTracker.stringToId("fishImpact_eagle");
      whalePlatformStart = AnalyticsTracker.stringToId("whalePlatform_start");
      whalePlatformLoop = AnalyticsTracker.stringToId("whalePlatform_loop");
      whalePlatformEnd = AnalyticsTracker.stringToId("whalePlatform_end");
      rhinoWaveSmall = AnalyticsTracker.stringToId("rhino_wave_small");
      rhinoWaveBig = AnalyticsTracker.stringToId("rhino_wave_big");
      rhinoSmashBig2 = AnalyticsTracker.stringToId("rhino_smashBig");
      rhinoJump = AnalyticsTracker.stringToId("rhino_Jump");
      rhinoJumpBig = AnalyticsTracker.stringToId("rhino_Jump_big");
      rhinoLand = AnalyticsTracker.stringToId("rhino_land");
      spikyExplosionB = AnalyticsTracker.stringToId("spikyExplosion");
      rhinoRunDust = AnalyticsTracker.stringToId("rhino_runDust");
      rhinoBreak = AnalyticsTracker.stringToId("rhino_break");
      rhinoNormalLand = AnalyticsTracker.stringToId("rhino_normal_land");
      splash = AnalyticsTracker.stringToId("splash");
      launcherExplosion = AnalyticsTracker.stringToId("launcherExplosion");
      inAirExplosionBig = AnalyticsTracker.stringToId("inAirExplosionBIG");
      groundExplosion = AnalyticsTracker.stringToId("groundExplosion");
      smallBlast = AnalyticsTracker.stringToId("smallBlast");
      normalExplosion1 = AnalyticsTracker.stringToId("normalExplosion1");
      partyShoot = AnalyticsTracker.stringToId("partyShoot");
      partyShoot2 = AnalyticsTracker.stringToId("partyShoot2");
      partyShoot3 = AnalyticsTracker.stringToId("partyShoot3");
      congratulatoryCool = AnalyticsTracker.stringToId("congratulatory_cool");
      congratulatoryGood = AnalyticsTracker.stringToId("congratulatory_good");
      congratulatoryGreat = AnalyticsTracker.stringToId("congratulatory_great");
      congratulatoryNice = AnalyticsTracker.stringToId("congratulatory_nice");
      congratulatoryWoow = AnalyticsTracker.stringToId("congratulatory_woow");
      congratulatoryYay = AnalyticsTracker.stringToId("congratulatory_yay");
      congratulatoryVfx = AnalyticsTracker.stringToId("congratulatory_vfx");
      // Built last, after the six congratulatory ids are assigned. Its order sets the rotation
      // that spawnAwardBurst cycles through.
      congratulatoryIds = new int[]{congratulatoryCool, congratulatoryGood, congratulatoryGreat, congratulatoryNice, congratulatoryWoow, congratulatoryYay};
   }
}
