/*
 * A cannon actor whose settings come from per-instance attributes, with a shared CSV config as the
 * fallback, and whose skeleton is chosen by world type. init must run loadConfig, readConfig,
 * setupWorld, findBones and updateBoundingBox in that order, because each step reads what the step
 * before it set. Each frame, updateState picks a behavior from the numeric type in id: type 2
 * sweeps between two angles while shooting, types 1 and 3 follow a path, and rotating cannons ease
 * toward an aim point. startFiring and stopFiring set the shooting flag and start animations that
 * onAnimationEnd chains on, and handleInput stops firing when the hero moves.
 */
package game.assets;

import game.assets.Ids.Sounds;
import app.collider.Layers;
import app.core.AnimationController;
import app.debug.ErrorReporter;
import app.gameplay.GameplayScreen;
import game.cinematic.Cinematic;
import game.core.PooledActor;
import game.core.ActorSkeleton;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;

public class Cannon extends PooledActor {
   /**
    * The pull on a fired ball, from the "gravity" attribute.
    */
   public float gravity;
   public e.c.a.e_2 bone;
   /**
    * Loaded by the first loadConfig call and shared by all cannons until disposePools or
    * clearConfig sets it back to null.
    */
   public static GameObjectConfig cannonConfig;
   /**
    * Bone picked in findBones according to centerRotation; sweepCannon, rotateBy, aimAtTarget and
    * initAfterLoad all pass angles to it.
    */
   public e.c.a.e_2 rotator;
   public String worldType;
   /**
    * Upper sweep limit for type 2 and the upper limit that rotateBy checks; sweepCannon swaps it
    * with startAngle at each turn, and a value of 360 switches the rotateBy check off.
    */
   public float targetAngle;
   public float startAngle;
   public float currentAngle;
   /**
    * Either 1 or -1; sweepCannon flips it each time the sweep reaches a limit.
    */
   public int sweepDirection;
   public e.c.a.e_2 boundingBox;
   public Vec3 aimPoint;
   public float collisionScale;
   /**
    * Guard that makes a nested validate call return at once while the first call is still running.
    */
   public boolean disposing;
   public boolean ignorePlayer;
   /**
    * When this is set and dontRotateWithParent is true, updateState turns the rotator toward
    * aimPoint or targetAngle each frame.
    */
   public boolean rotating;
   public boolean dontRotateWithParent;
   public float gravityOffDuration;
   public boolean centerRotation;
   public float speedScaleFactor;
   public boolean shooting;
   public boolean dontSetToInitialRotation;
   public float shootSpeed;
   /**
    * Set by requestReturn and read by handleInput for types 3, 5 and 6, which stop firing on hero
    * movement only once this or pathActive is set.
    */
   public boolean stopRequested;
   public boolean triggered;

   public Cannon(EntityData def) {
      super(359, def);
      this.disposing = false;
      // The sweep starts out heading toward targetAngle, since init leaves startAngle at 0.
      this.sweepDirection = 1;
      this.init();
   }

   @Override
   public void updateState() {
      // Type 2 sweeps only while shooting; types 1 and 3 move along the path whether or not they
      // are shooting.
      if(this.id == 2 && this.shooting) {
         this.sweepCannon();
      } else if(this.id == 1 || this.id == 3) {
         this.moveAlongPath();
      }

      if(this.rotating && this.dontRotateWithParent) {
         this.aimAtTarget();
      }

      // With dontRotateWithParent false this runs every frame, so stopRequested stays set, and
      // types 0, 1 and 7 drop to idle as soon as they leave the ready and fire-start animations.
      if(!this.dontRotateWithParent) {
         this.requestReturn();
      }

      // handleInput also runs from updateAnimation, so a shooting cannon reads input in both
      // callbacks.
      if(this.shooting) {
         this.handleInput();
      }

      this.skeleton2.unload();
      this.renderer.update7();
   }

   @Override
   public void updateAnimation() {
      if(this.shooting) {
         this.handleInput();
      }

   }

   public void findBones() {
      this.skeleton2.hud.skeleton.a("root");
      this.bone = this.skeleton2.hud.skeleton.a("bone");
      // centerRotation comes from readConfig and decides between the two rotator bones, so
      // readConfig must run first.
      if(!this.centerRotation) {
         this.rotator = this.skeleton2.hud.skeleton.a("rotatar");
      } else {
         this.rotator = this.skeleton2.hud.skeleton.a("rotatarCenter");
      }

      this.boundingBox = this.skeleton2.hud.skeleton.a("boundingbox");
   }

   public final void updateBoundingBox() {
      // collisionScale defaults to 1 in readConfig, and boundingBox must already have been found
      // by findBones.
      this.boundingBox.u(this.collisionScale);
   }

   @Override
   public void translate(float x, float y, float theta) {
      super.translate(x, y, theta);
      float rotVal = 0.0F;
      // Example: the parent turns by theta 10. With dontRotateWithParent false, rotation grows by
      // 10; with the default of true, it stays as it is.
      if(!this.dontRotateWithParent) {
         rotVal = theta;
      }

      this.rotation += rotVal;
   }

   public Vec3 getBonePosition() {
      return new Vec3(this.bone.n(), this.bone.o());
   }

   @Override
   public void updateBounds() {
      // The renderer's bottom and left edges become the start values and its top and right edges
      // the target values.
      this.startY = this.renderer.getBottom();
      this.targetY = this.renderer.getTop();
      this.targetX = this.renderer.getRight();
      this.startX = this.renderer.getLeft();
   }

   @Override
   public void onAnimationEnd(int eventId) {
      // chain the follow-up animation once a one-shot animation ends
      if(eventId == Sounds.Anim.fireStartAnim) {
         // Type 4 loops a different fire animation from every other type.
         if(this.id == 4) {
            this.skeleton2.setState(Sounds.Anim.fireLoopAltAnim, false, -1);
         } else {
            this.skeleton2.setState(Sounds.Anim.fireLoopAnim, false, -1);
         }
      }

      // The idle animation started by stopFiring plays once and then hands over to ready.
      if(eventId == Sounds.Anim.idleAnim) {
         this.skeleton2.setState(Sounds.Anim.readyAnim, false, -1);
      }

   }

   @Override
   public void readKeepAlive() {
      // A missing keepAlive counts as true, so by default each cannon registers with
      // MapManager.addTextEntity.
      this.keepAliveFlag = Boolean.parseBoolean(this.definition.attributes.getProperty("keepAlive", "true"));
      if(this.keepAliveFlag) {
         MapManager.getInstance().addTextEntity(this);
      }

   }

   public float getGravityOffDuration() {
      return this.gravityOffDuration;
   }

   @Override
   public void initAfterLoad() {
      // The rotator is reset to 0 before the actor rotation is taken from the third component of
      // the definition rotation.
      this.rotator.t(0.0F);
      this.rotation = this.definition.rotation[2];
      this.rotating = false;
      this.stopRequested = false;
      // Cannons without a path skip this step; for types 1 and 3, moveAlongPath then reports the
      // missing path.
      if(this.path != null) {
         this.path.attachTo(this);
      }

   }

   @Override
   public boolean canCollideWith(PooledActor other) {
      // This check never lets a cannon collide with another actor.
      return false;
   }

   @Override
   public void onUnhandledFloatSwitch(Switch trigger, String event, float value) {
      // contains also matches "deactivate", so both event names copy the switch value into current
      // and target speed.
      if(event.contains("activate")) {
         this.currentSpeed = value;
         this.targetSpeed = value;
      }

   }

   @Override
   public void onEvent(int hitType, float amount, String source) {
      this.triggered = true;
   }

   @Override
   public void validate() {
      // References are cleared before super.validate runs, and disposing is lowered again
      // afterwards so a pooled cannon can be validated on its next use.
      if(!this.disposing) {
         this.disposing = true;
         this.rotator = null;
         this.bone = null;
         if(this.aimPoint != null) {
            this.aimPoint.release();
         }

         this.aimPoint = null;
         super.validate();
         this.disposing = false;
      }
   }

   @Override
   public void render(e.b.a.u.r.e_2 g, Vec3 cameraPixels) {
      // The skeleton is always drawn; the path and the renderer are each drawn only when they are
      // not null.
      AnimationController.applyWithMode(g, this.skeleton2.hud.skeleton, cameraPixels);
      if(this.path != null) {
         this.path.draw(g, cameraPixels);
      }

      if(this.renderer != null) {
         this.renderer.draw(g, cameraPixels);
      }

   }

   public boolean isIdle() {
      // originX holds the current animation id here, and requestReturn compares it the same way.
      return this.skeleton2.originX == Sounds.Anim.idleAnim;
   }

   public final void loadConfig() {
      // Loaded lazily, so only the first cannon reads the CSV.
      if(cannonConfig == null) {
         cannonConfig = new GameObjectConfig("Configs\\GameObjects\\cannon.csv");
      }

   }

   public static void disposePools() {
      // disposePools disposes the shared config before dropping it, while clearConfig only drops
      // the reference; either way the next loadConfig reads the file again.
      if(cannonConfig != null) {
         cannonConfig.dispose();
      }

      cannonConfig = null;
   }

   public static void clearConfig() {
      cannonConfig = null;
   }

   public final void readConfig() {
      // Each attribute overrides the shared config value; the config default is turned into a
      // string so it can pass through getProperty and then be parsed again.
      this.id = Integer.parseInt(this.definition.attributes.getProperty("type", cannonConfig.type + ""));
      this.gravity = Float.parseFloat(this.definition.attributes.getProperty("gravity", cannonConfig.gravity + ""));
      this.targetAngle = Float.parseFloat(this.definition.attributes.getProperty("targetAngle", cannonConfig.properties.get("targetAngle") + ""));
      this.shootSpeed = Float.parseFloat(this.definition.attributes.getProperty("shootSpeed", cannonConfig.shootSpeed + ""));
      // Here the fallback is the raw properties entry. If both the attribute and that entry are
      // missing, parseFloat receives null and throws.
      this.gravityOffDuration = Float.parseFloat(this.definition.attributes.getProperty("gravityOffDuration", cannonConfig.properties.get("gravityOffDuration")));
      this.speedScaleFactor = Float.parseFloat(this.definition.attributes.getProperty("speedScaleFactor", cannonConfig.properties.get("speedScaleFactor")));
      this.angularVelocity = Float.parseFloat(this.definition.attributes.getProperty("angularVelocity", cannonConfig.angularVelocity + ""));
      this.currentSpeed = Float.parseFloat(this.definition.attributes.getProperty("speed", cannonConfig.speed + ""));
      // worldType is never null, because its default is built by string concatenation; setupWorld
      // relies on this for its switch.
      this.worldType = this.definition.attributes.getProperty("worldType", cannonConfig.worldType + "");
      // dontRotateWithParent defaults to true, so by default translate leaves rotation alone and
      // updateState does not call requestReturn.
      this.dontRotateWithParent = Boolean.parseBoolean(this.definition.attributes.getProperty("dontRotateWithParent", "true"));
      this.dontSetToInitialRotation = Boolean.parseBoolean(this.definition.attributes.getProperty("dontSetToInitialRotation", "false"));
      this.centerRotation = Boolean.parseBoolean(this.definition.attributes.getProperty("centerRotation", "false"));
      this.collisionScale = Float.parseFloat(this.definition.attributes.getProperty("collisionScale", "1"));
      this.ignorePlayer = Boolean.parseBoolean(this.definition.attributes.getProperty("ignorePlayer", "false"));
   }

   @Override
   public void onLoadComplete() {
   }

   public final void sweepCannon() {
      if(!this.isIdle()) {
         // Example: angularVelocity 2, direction 1, targetAngle 45, startAngle 0. Once the step
         // lands on 44, 44 + 2 > 45, so the limits swap to target 0 and start 45, and the
         // direction becomes -1. No step happens while the idle animation plays.
         this.currentAngle = this.rotator.g() + this.angularVelocity * (float)this.sweepDirection;
         this.rotator.t(this.currentAngle);
         // swap the sweep limits and reverse once the next step would pass the target angle
         if(this.sweepDirection > 0 && this.currentAngle + this.angularVelocity > this.targetAngle || this.sweepDirection < 0 && this.currentAngle - this.angularVelocity < this.targetAngle) {
            float tempTheta = this.targetAngle;
            this.targetAngle = this.startAngle;
            this.startAngle = tempTheta;
            this.sweepDirection = -this.sweepDirection;
         }
      }

   }

   @Override
   public void runCinematicCommand(String command, String[] params, Cinematic cinematic) {
      // A "deactivate" command also contains "activate", so both branches run and the layer ends
      // up as ignoreCollisions.
      if(command.contains("activate")) {
         this.renderer.setCollisionLayer("layerInteractable");
      }

      if(command.contains("deactivate")) {
         this.renderer.setCollisionLayer("ignoreCollisions");
      }

   }

   public void init() {
      this.loadConfig();
      this.readConfig();
      this.setupWorld();
      this.findBones();
      this.updateBoundingBox();
      // startAngle is set last; it is the lower limit for rotateBy until sweepCannon swaps it.
      this.startAngle = 0.0F;
   }

   public final void rotateBy(float theta) {
      // A step that would come within one angularVelocity of either limit is dropped whole, not
      // clamped. The rotator therefore stops short of both limits.
      float temp = this.rotator.g() + theta;
      // a target angle of 360 means the rotation is unlimited
      if(this.targetAngle != 360.0F) {
         // Example: targetAngle 45, startAngle 0, angularVelocity 2, rotator at 42 and theta 2
         // give temp 44. Since 44 + 2 > 45, the step is dropped and the rotator stays at 42.
         if(temp + this.angularVelocity > this.targetAngle || temp - this.angularVelocity < this.startAngle) {
            return;
         }
      }

      this.rotator.t(temp);
   }

   public final void setupWorld() {
      // Any worldType other than the six listed loads the jungle skeleton.
      switch(this.worldType) {
         case "castle":
            GameAssets.loadCannonAnimation();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.castleCannonAnimation);
            break;
         case "ice":
            GameAssets.loadIceCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.iceCannonAnim);
            break;
         case "cave":
            GameAssets.loadCaveCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.caveCannonAnim);
            break;
         case "lava":
            GameAssets.loadLavaCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.lavaCannonAnim);
            break;
         case "water":
            GameAssets.loadWaterCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.waterCannonAnim);
            break;
         case "rhinoLevel":
            GameAssets.loadLavaBossCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.lavaBossCannonAnim);
            break;
         default:
            GameAssets.loadJungleCannon();
            this.skeleton2 = new ActorSkeleton(this, GameAssets.jungleCannonAnim);
            break;
      }

      // The renderer is built on the new skeleton, so it must come after the switch; it starts in
      // layerInteractable with the ready animation.
      this.renderer = new Layers(this.skeleton2.hud.skeleton, this);
      this.renderer.setCollisionLayer("layerInteractable");
      this.skeleton2.setState(Sounds.Anim.readyAnim, false, -1);
   }

   public float getAngle() {
      // Negates the rotator's k value and normalizes the result; aimAtTarget compares this against
      // the required angle.
      return GeometryUtils.normalizeAngle(-this.rotator.k());
   }

   public final void handleInput() {
      // Types 3, 5 and 6 stop only when stopRequested or pathActive is set, type 2 stops on any
      // sideways move, and type 4 also turns with aim up and aim down. Other types do not react
      // here.
      if(this.id != 3 && this.id != 5 && this.id != 6) {
         if(this.id == 2) {
            if(GameplayScreen.hero.movingLeft || GameplayScreen.hero.movingRight) {
               this.stopFiring();
            }
         } else if(this.id == 4) {
            // Aim up turns by plus angularVelocity and aim down by minus angularVelocity, each
            // limited by rotateBy.
            if(GameplayScreen.hero.aimUp) {
               this.rotateBy(this.angularVelocity);
            } else if(GameplayScreen.hero.aimDown) {
               this.rotateBy(-this.angularVelocity);
            }

            if(GameplayScreen.hero.movingLeft || GameplayScreen.hero.movingRight) {
               this.stopFiring();
            }
         }
      } else if(GameplayScreen.hero.movingLeft || GameplayScreen.hero.movingRight) {
         if(this.stopRequested || this.pathActive) {
            this.stopFiring();
            // stopRequested is cleared after a stop, so the next stop on movement needs a new
            // request or an active path.
            this.stopRequested = false;
         }
      }

   }

   public void startFiring() {
      this.shooting = true;
      // Types 0 and 5 aim at the path vertex at savedPreviousIndex plus direction; this needs a
      // path whose index lies in range.
      if(this.id == 0 || this.id == 5) {
         this.aimPoint = new Vec3(this.path.vertices[this.path.savedPreviousIndex + this.path.direction][0], this.path.vertices[this.path.savedPreviousIndex + this.path.direction][1]);
         this.rotating = !this.dontSetToInitialRotation;
      } else if(this.id == 7 || this.id == 6 || this.id == 3 || this.id == 1) {
         // Types 2 and 4 leave rotating unchanged.
         this.rotating = !this.dontSetToInitialRotation;
      }

      // The fire-start animation plays once, and onAnimationEnd then switches to the looping fire
      // animation.
      this.skeleton2.setState(Sounds.Anim.fireStartAnim, false, 1);
   }

   public final void stopFiring() {
      this.shooting = false;
      this.skeleton2.setState(Sounds.Anim.idleAnim, false, 1);
   }

   public final void requestReturn() {
      this.stopRequested = true;
      // Only types 0, 1 and 7 stop here, and only once the animation is neither ready nor
      // fire-start.
      if(this.id == 0 || this.id == 1 || this.id == 7) {
         if(this.skeleton2.originX != Sounds.Anim.readyAnim && this.skeleton2.originX != Sounds.Anim.fireStartAnim) {
            this.stopFiring();
         }
      }

   }

   public final void moveAlongPath() {
      // A missing path is reported and the cannon stays where it is.
      if(this.path == null) {
         ErrorReporter.reportWithLevel("Path is Missing." , 1);
      } else {
         // Example: follow returns (1, 0) at currentSpeed 3, so x grows by 3 and y is unchanged.
         // The returned vector is kept as previousPosition for the next call.
         Vec3 pos = this.path.follow(this.position, this.previousPosition, this.currentSpeed, this.pathType);
         this.previousPosition = pos;
         this.position.x += pos.x * this.currentSpeed;
         this.position.y += pos.y * this.currentSpeed;
      }

   }

   public final void aimAtTarget() {
      float currentAngle = this.getAngle();
      float requiredAngle = 0.0F;
      if(this.aimPoint != null) {
         // With aimPoint set by startFiring (types 0 and 5), the cannon aims at that point;
         // otherwise it aims at targetAngle.
         requiredAngle = (float)GeometryUtils.angleBetween(this.position, this.aimPoint);
      } else {
         requiredAngle = this.targetAngle;
      }

      float delta = GeometryUtils.normalizeAngle(requiredAngle - currentAngle);
      // Example: a delta of 0.5 or 359.5 counts as aligned and calls requestReturn, which can stop
      // firing for types 0, 1 and 7. The rotator still takes its step below.
      if(Math.abs(delta) < 1.0F || Math.abs(delta) > 359.0F) {
         this.requestReturn();
      }

      // The goal is the rotator value plus delta, and lerpAngle with 0.1 moves the rotator only
      // part of the way there on each call.
      requiredAngle = this.rotator.g();
      requiredAngle = requiredAngle + delta;
      requiredAngle = GeometryUtils.lerpAngle(this.rotator.g(), requiredAngle, 0.1F);
      this.rotator.t(requiredAngle);
   }

   public float getShootSpeed() {
      return this.shootSpeed;
   }

   public float getSpeedScaleFactor() {
      return this.speedScaleFactor;
   }
}
