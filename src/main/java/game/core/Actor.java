package game.core;

import app.camera.CameraManager;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.CustomMap;
import app.core.IterCursor;
import collections.ObjectList;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import game.assets.EnemyHealthBar;
import game.assets.EntityData;
import game.assets.Ids;
import game.assets.LightingManager;
import game.assets.AdditiveVfx;
import game.assets.FireEffect;
import game.assets.Vfx;
import app.enemy.state.EnemyEntity;
import game.cinematic.Attachment;
import game.cinematic.Cinematic;
import game.cinematic.track.CinematicTrack;

public abstract class Actor implements AnimationListener
{

    public static int instanceCount;

    public EntityData definition;
    public EntityData initialDefinition;

    public     ScaledRect            bounds            = new ScaledRect();
    public       float                 alphaScaleX       = 1;
    public       float                 alphaScaleY       = 1;
    public       int                   frameInterval     = 1;
    public       int                   frameCounter;
    public       float                 lightScale        = 3;
    /**
     * Fallback for {@link #lightScale} when the definition has no {@code "lightScale"} attribute.
     */
    public       float                 lightScaleDefault = 3;

    public                   boolean               lockX             = true;
    public                   boolean               lockY             = true;
    /**
     * The uid comes from a static counter that only increases, so each actor created in the
     * process gets a distinct value.
     */
    public    final          int                   uid               = instanceCount++;

    public EnemyHealthBar   healthBar;
    public boolean         moveWithPlayer;
    public float           moveWithPlayerValue;
    public float           moveWithPlayerFactor;
    /** The camera-follow offset that updateFrame added to the position in the last frame. */
    public float           moveWithPlayerX, moveWithPlayerY;

    public boolean needsReload;
    public boolean hiddenNow;
    public e.c.a.e_2             parentBone;
    public e.c.a.e_2             offset;

    public Integer id = null;
    public float lastX;
    public float lastY;
    public float lastRotation;
    public float rotation = 0;
    public float targetSpeed;
    public float currentSpeed;
    public float movementSpeedLerp;
    public Actor         parent;
    public ObjectList<Actor> children;
    public ObjectList<String> childNames;
    public String parentName;
    public String name;
    public int typeId;
    public      ObjectList<EntityListener> childListeners = new ObjectList<>();
    /**
     * Read from the {@code "maxVolume"} attribute of the definition.
     */
    public      float              maxVolume                 = 1.0f;
    /**
     * {@link #maxVolume} scaled down by the distance outside the camera view.
     */
    public      float              volumeFactor              = 1.0f;
    public      float              targetAlpha               = 0;
    public      float              opacity                   = 1.0f;

    public float alpha;
    public float timeScale;

    public float startX;
    public float startY;
    public float targetX;
    public float targetY;

    public      CustomMap<Integer, Long> cinematicStartTimes = null;
    public      CustomMap<Integer, Long> cinematicEndTimes   = null;
    /**
     * The cinematic's sound volume, eased toward each audio key's volume.
     */
    public      float              baseScale                 = 1.0f;
    /**
     * How the current path drives updates: 0 updates the skeleton bones, 1 the animation, -1 neither.
     */
    public      int                cinematicType             = -1;
    public      CustomMap<Integer, Attachment> pathsByIndex;
    public      Attachment         currentPath;
    public      boolean            pathActive;

    public      PathFollower       path;
    public      PathFollower       initialPath;
    public      PooledActor             skeleton;
    public      BaseScene          skeletonAnimation;
    public      e.b.a.u.b          color;
    public      Vec3            position;
    public      Vec3            previousPosition;
    public      Vec3            scale;
    public      Vec3            pivot;
    public      EnemyEntity        physicsBody;
    public      PooledActor             animation;
    public      PooledActor             hpBar;
    public      String[]           tags;
    public      int[]              boneIndices;
    public      Collider           lastCollider;

    public      boolean            initialized;
    public      boolean            lightingEnabled;
    public      boolean            snapToEdge;
    public      float              sinAngle;
    public      float              cosAngle;
    public      boolean            hiddenFlag;
    public      boolean            stopOnEdgeFlag;
    public      boolean            keepAliveFlag;
    public      boolean            fromParent;
    public      boolean            breakFromParent;
    public      boolean            ignoreXKeyFrames;
    public      int                pathType;
    /**
     * Depth taken from the definition's z position, with the uid as fraction so actors on the same layer differ.
     */
    public      float              drawOrder;

    public      float              spawnTime;
    public      boolean            spawned;
    public      boolean            flipX;
    public      boolean            flipY;
    public      boolean            collidable;
    public      boolean            interactive;
    public      float              velocityX;
    public      float              velocityY;
    public      float              accelerationX;
    public      float              accelerationY;
    public      float              gravityScale;
    public      int                state;
    public      boolean            frozen;
    /**
     * The enemy's slot in its wave ("order_in_wave"), read by WaveSpawner.loadOrder.
     */
    public      int                orderInWave;
    public      int                layer;
    public      boolean            grounded;
    public      boolean            onScreen;
    public      boolean            dead;
    /**
     * Hits from this actor (as attacker) can damage: enemies set it when initialised. RhinoBoss and
     * EnemyEntity.onHitDamage read it on the attacker.
     */
    public      boolean            damageable;
    /**
     * Set on attackers whose hit is a weapon hit (RhinoBoss and EnemyEntity.onHitDamage read it).
     */
    public      boolean            weaponHit;
    /**
     * Blocks bullets: a destroyable CustomBullet that touches a solid actor is destroyed. Enemies are
     * solid while alive.
     */
    public      boolean            solid;
    /**
     * Removed from play (an enemy after onDestroy, a boulder after breaking): not drawn until reset.
     */
    public      boolean            removed;
    public      boolean            respawning;
    public      boolean            locked;
    /**
     * Set on projectiles (bullets and attack effects), whose {@link #animation} is the projectile itself.
     */
    public      boolean            hidden;
    /**
     * Set on the bodies that take hits (enemies; their physicsBody is the enemy itself).
     */
    public      boolean            visible;
    /**
     * Passed as the hit position when this actor hits another (PooledActor.onHitBy).
     */
    public      float              hitDamage;
    /**
     * Degrees the actor turns each update (rotating platforms and their children read it).
     */
    public      float              angularVelocity;
    /**
     * Drawn with a light (LightingManager.enableLight / disableLight).
     */
    public      boolean            lit;
    /**
     * Read from the "isGUIEntity" attribute the loader gives the entities of a GUI map: such an actor is
     * placed relative to the view and painted after the world.
     */
    public      boolean            isGUIEntity;
    /**
     * MapManager's per-frame bookkeeping: inside the update area, and due to be put back into the grid.
     */
    public      boolean            markedForUpdate;
    public      boolean            needsGridUpdate;

    public                                          boolean                            disposed              = false;
    public                                          boolean                            lightOn;

    public Actor(EntityData def) {
        // The no-arg constructor creates the vectors and colour that the calls below write into.
        this();
        // definition is set first, because loadTransform, readKeepAlive, readDamageScale and
        // readLight read the field rather than def.
        definition = def;
        loadTransform();
        this.initialDefinition = def;
        this.name = def.name;

        this.setPosition(def.position);
        this.rotation = def.rotation[2];
        this.setScale(def.scale[0], def.scale[1]);
        this.color.f(def.tintColor[0], def.tintColor[1], def.tintColor[2], def.tintColor[3]);

        readParent(def.attributes);
        healthBar = createHealthBar(def);
        readPathType(def);
        readMaxVolume(def);
        readCinematicType(def);
        this.needsReload = false;
        this.breakFromParent = Boolean.parseBoolean(def.attributes.getOrDefault("breakFromParent", "false"));
        // Non-numeric attribute values make Float.parseFloat throw NumberFormatException.
        this.movementSpeedLerp = Float.parseFloat(def.attributes.getOrDefault("movementSpeedLerp", "1"));
        readLight();
        isGUIEntity = Boolean.parseBoolean(def.attributes.getOrDefault("isGUIEntity", "false"));

        readKeepAlive();
        readDamageScale();
        if (def.attributes.containsKey("moveWithPlayer")) {
            moveWithPlayer = true;
            // The factor is the negated attribute value divided by 1000. For example, "200" gives
            // -0.2. With the camera centre at 500 and the actor at 400, updateFrame adds (500 -
            // 400) * -0.2 = -20, so x becomes 380.
            moveWithPlayerFactor = -(moveWithPlayerValue = Float.parseFloat(def.attributes.get("moveWithPlayer"))) / 1000.0f;
        }

        lockX = def.attributes.getOrDefault("lockX", "false").equals("true");
        lockY = def.attributes.getOrDefault("lockY", "false").equals("true");

        if(def.attributes.getOrDefault("ignoreXKeyFrames", "false").equals("true")){
            ignoreXKeyFrames = true;
        }

        def.attributes.getOrDefault("ignoreYKeyFrames", "false").equals("true");
    }

    public Actor() {
        // Field initializers have already run, so uid holds this actor's value here.
        id = uid;
        position = new Vec3();
        previousPosition = new Vec3();
        alpha = 1.0f;
        resetParentToRoot();
        scale = new Vec3(1.0f, 1.0f, 1.0f);
        pivot = new Vec3();
        color = new e.b.a.u.b(1.0f, 1.0f, 1.0f, 1.0f);
        name = getClass().getSimpleName() + "." + getUid();
        timeScale = 1.0f;
    }

    /**
     * This maps t to 1 at v0 and 0 at v1, clamped to [0, 1]. For example, with v0 100, v1 300 and
     * t 150, the result is 1 - 0.25 = 0.75. Equal v0 and v1 divide by zero and give infinity or
     * NaN before the clamp.
     */
    public static float inverseLerp(float v0, float v1, float t) {
        return GeometryUtils.clamp(0f, 1f, 1f - (t - v0) / (v1 - v0));
    }

    public final void syncMusicFlags() {
        // The speed is snapped before children are updated and listeners are told.
        targetSpeed = currentSpeed;
        updateChildren();
        notifyListeners();
    }


    /**
     * The entity has been hidden / disabled.
     */
    public      boolean            isHidden()                { return this.  hiddenNow; }


    /**
     * The map's per-frame call: the subclass's own step (beforeUpdate), the parent bone lookup, then
     * the frame itself (path or animation, state, children).
     */
    public final void update() {
        beforeUpdate();
        followBounded();
        updateFrame();
    }

    /**
     * Draws a line from this actor to each child, green for the first half and orange for the second.
     *
     * @param   batch        the batch to draw with
     * @param   drawOffset   the draw offset position
     */
    public void drawChildDebug(e.b.a.u.r.e_2 batch, Vec3 drawOffset)
    {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Actor child = children.get(i);
                Bitmap.drawLine(batch, this.position.x - drawOffset.x, this.position.y - drawOffset.y, (this.position.x + child.position.x) / 2 - drawOffset.x, (this.position.y + child.position.y) / 2 - drawOffset.y, 3, 0, 255, 0, 255);
                Bitmap.drawLine(batch, (this.position.x + child.position.x) / 2 - drawOffset.x, (this.position.y + child.position.y) / 2 - drawOffset.y, child.position.x - drawOffset.x, child.position.y - drawOffset.y, 3, 255, 165, 0, 255);
            }
        }
    }

    /**
     * Runs the cleanup hooks and notifies that this actor is gone.
     */
    public final void disposeNow() {

        this.onCleanup();
        this.releaseResources();
        Notifier.dispatch(this, null, false);
    }

    public final void stopNow() {

        // The actor is marked uninitialized before the stop runs, so it counts as inactive during
        // onStop.
        this.initialized = false;
        this.updateLogic();
    }

    public void logPathCreated(PathFollower p) {
        Debug.info("Created Path with name " + p.name);
    }

    /**
     * Tells each track of the current path that this actor stopped.
     */
    public final void clearCinematic() {

        if (currentPath != null) {
            for (IterCursor<CinematicTrack> it = currentPath.tracks.iterator(); it.advance(); ) {

                CinematicTrack track = it.getCurrent();
                track.onSleep(this);
            }
        }
    }

    public void initChildren() {

        if (this.children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).initChildren();
            }
        }
    }

    public void finishUpdate() {
        this.onStop();
        this.clearCinematic();
    }

    /**
     * Stops the actor, takes its health bar off the screen layers and releases listeners and cinematic paths.
     */
    public final void destroy() {
        // The subclass hooks run before shared state is released, so they can still read it.
        this.onStop();
        this.onDestroy();
        this.onRemove();
        // A screen layer that activate took from this actor is dropped here by owner uid, so it
        // does not outlive the actor.
        if (GameplayScreen.backgroundLayer != null && GameplayScreen.backgroundLayer.owner.uid == this.uid) {
            GameplayScreen.backgroundLayer = null;
        }
        if (GameplayScreen.overlayLayer != null && GameplayScreen.overlayLayer.owner.uid == this.uid) {
            GameplayScreen.overlayLayer = null;
        }
        this.clearListeners();
        this.disposeCinematic();
    }

    /**
     * Draws the edges of the bounding rectangle.
     *
     * @param   batch the batch to draw with
     * @param   drawOffset drawing offset
     */
    public void drawDebugLines(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {
        if (Debug.debugLines) {
            // Draw each of the edges of the bounding rect
            Bitmap.drawLine(batch, startX - drawOffset.x, startY - drawOffset.y, startX - drawOffset.x, targetY - drawOffset.y, 3, 255, 255, 0, 255);
            Bitmap.drawLine(batch, targetX - drawOffset.x, startY - drawOffset.y, targetX - drawOffset.x, targetY - drawOffset.y, 3, 255, 150, 0, 255);
            Bitmap.drawLine(batch, targetX - drawOffset.x, startY - drawOffset.y, startX - drawOffset.x, startY - drawOffset.y, 3, 64, 224, 208, 255);
            Bitmap.drawLine(batch, targetX - drawOffset.x, targetY - drawOffset.y, startX - drawOffset.x, targetY - drawOffset.y, 3, 0, 0, 255, 255);
        }
    }

    public void updateLogic() {
        if (this.isLoaded()) {
            this.finishUpdate();
        }
    }

    public void drawDebugRegion(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {
        if (Debug.debugRegions) {
            Bitmap.drawPixelDiff(batch, this.position, drawOffset);
        }
    }

    public void onUnhandledFloatSwitch(Switch s, String property, float value) {
        Debug.log("===", (short) 2);
        Debug.log("Switch event called for: " + this.name + ", but has not been implemented", (short) 2);
        Debug.log("Switch: " + s + ", Attribute: " + property + ", value: " + value, (short) 2);
        Debug.log("===", (short) 2);
    }

    public final void drawBounds(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {
        if (lightOn){
            Bitmap.drawBitmapTinted(batch, startX - drawOffset.x, startY - drawOffset.y, Math.abs(startX - targetX), Math.abs(startY - targetY), 0, 255, 0, 150);
        }
    }


    public void onUnhandledStringSwitch(Switch s, String property, String value) {
        Debug.log("===", (short) 2);
        Debug.log("Switch event called for: " + this.name + ", but has not been implemented", (short) 2);
        Debug.log("Switch: " + s + ", Attribute: " + property + ", value: " + value, (short) 2);
        Debug.log("===", (short) 2);
    }

    public final void applyFloatAttribute(Switch s, String property, float value) {
        switch (property) {
            case "positionX":
                this.setX(value);
                // The map re-registers the actor after each move, so its lookups stay current.
                MapManager.getInstance().registerEntity(this);
                break;

            case "positionY":
                this.setY(value);
                MapManager.getInstance().registerEntity(this);
                break;
            case "speed":
                this.targetSpeed = value;
                break;
            case "gravity":
                this.setGravity(value);
                break;
            case "breakFromParent":
                // Only a value of exactly 1 detaches the actor.
                if (value == 1) {
                    this.followSmooth();
                }
                break;
            case "reset":
                MapManager.getInstance().activateEntity(this);
                break;
            default:
                this.onUnhandledFloatSwitch(s, property, value);
        }
    }

    public void updateSkeletonBones() {
        // The skeleton must be non-null. The callers check this first.
        BaseScene skeleton2 = skeleton.skeleton2;
        if(skeleton2 != null){
            skeleton2.unload();
        }
        Actor renderer = skeleton.renderer;
        if(renderer != null){
            renderer.updateAnimation();
        }
    }


    public final void applyStringAttribute(Switch s, String property, String value) {
        switch (property) {
            case "changePath":
                PathFollower.attachNamed(this, value, -1);
                break;

            case "changePathType":
                // Only loop, pingPong and once are accepted. Any other value is ignored.
                switch (value) {
                    case "loop":
                        this.setPathTypeCode(0);
                        break;

                    case "pingPong":
                        this.setPathTypeCode(1);
                        break;

                    case "once":
                        this.setPathTypeCode(2);
                        break;
                }
                break;
            case "changeDirection":

                this.path.moveDirection(value);

                break;
            default:
                // pass switch event to game
                this.onUnhandledStringSwitch(s, property, value);
                break;
        }
    }


    public float getTargetY() {
        return targetY;
    }

    public void moveChildren() {
        if (children == null) return;

        float dx = this.position.x - lastX;
        float dy = this.position.y - lastY;
        float dr = rotation - lastRotation;
        // An unchanged position and rotation skips walking the child tree.
        if (dr == 0 && dx == 0 && dy == 0) return;

        // The sine and cosine are stored on this parent before the loop, because translate reads
        // them from the child's parent.
        this.sinAngle = GeometryUtils.sinDegrees(dr);
        this.cosAngle = GeometryUtils.cosDegrees(dr);

        for (int i = 0; i < children.size(); i++) {
            Actor child = children.get(i);
            child.fromParent = true;
            child.translate(dx, dy, dr);
        }
    }

    public final float computeFadeX() {
        // The side of the camera centre the actor is on picks which pair of edges the fade runs
        // between.
        return this.position.x > CameraManager.getCenterX() ? inverseLerp(CameraManager.getViewRight(), MapManager.soundRect.getRight(), this.getStartX()) : inverseLerp(CameraManager.getCenterX(), MapManager.soundRect.getX(), this.getTargetX());
    }

    public final void updateFrame() {
        // While lightOn is set, the whole per-frame step is skipped. Children do not move and the
        // speed does not advance.
        if (lightOn) return;

        // The position is saved before any movement this frame, so moveChildren measures the full
        // change made during the frame.
        this.saveLastPosition();
        // Last frame's camera-follow offset is taken off, so this frame's offset is measured from
        // the actor's own position and does not pile up.
        position.x -= moveWithPlayerX;
        position.y -= moveWithPlayerY;

        this.updateFade();
        if (this.pathActive) {
            this.updateOffsetX();
        } else {
            this.updateAnimation();
        }

        // updateState runs once every frameInterval frames. With an interval of 3 it runs on
        // frames 3, 6, 9 and so on. The interval must be at least 1, because the incremented
        // counter never equals zero or a negative value.
        if (++this.frameCounter == this.frameInterval) {
            this.frameCounter = 0;
            this.updateState();
        }

        if (moveWithPlayer) {
            float modifierX = 0;
            float modifierY = 0;
            if (lockX) {

                // A locked axis contributes nothing, so the actor only follows the camera on
                // unlocked axes.
                modifierX += (CameraManager.getCenterX() - position.x) * 0.0f;
            } else {
                modifierX += (CameraManager.getCenterX() - position.x) * moveWithPlayerFactor;
            }

            if (lockY) {
                modifierY += (CameraManager.getCenterY() - position.y) * 0.0f;
            } else {

                modifierY += (CameraManager.getCenterY() - position.y) * moveWithPlayerFactor;
            }

            position.x = position.x + modifierX;
            position.y = position.y + modifierY;
            moveWithPlayerX = modifierX;
            moveWithPlayerY = modifierY;
        }


        // Children are moved only after the path or animation and the camera-follow offset have
        // been applied, so they receive the combined delta.
        this.moveChildren();
        // A health bar that activate handed to a screen layer is null here, so the layer is
        // updated through its owner uid instead.
        if (this.healthBar != null) {
            this.healthBar.update();
        } else if (GameplayScreen.backgroundLayer != null && GameplayScreen.backgroundLayer.owner.uid == this.uid) {
            GameplayScreen.backgroundLayer.update();
        } else if (GameplayScreen.overlayLayer != null && GameplayScreen.overlayLayer.owner.uid == this.uid) {
            GameplayScreen.overlayLayer.update();
        }
        this.advanceSpeed();

        // lastCollider only holds a value within one frame.
        lastCollider = null;
    }

    public final float computeFadeY() {
        return this.position.y > CameraManager.getCenterY() ? inverseLerp(CameraManager.getViewBottom(), MapManager.soundRect.getBottom(), this.getStartY()) : inverseLerp(CameraManager.getViewTop(), MapManager.soundRect.getY(), this.getTargetY());
    }

    /**
     * Sets the blend mode, then draws the actor, its debug overlay and its health bar.
     * @param batch the batch to draw with
     * @param drawOffset drawing offset
     */
    public void renderActor(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {
        // 774/1 is a multiplicative blend, 770/771 the usual alpha blend
        if (typeId == 9997) {
            batch.H(774, 1);
        }  else{
            batch.H(770, 771);
        }

        this.render(batch, drawOffset);
        if (Debug.debugOverlay) {
        this.renderOverlay(batch,drawOffset);
        }
        if (this.healthBar != null) {
            this.healthBar.drawBar(batch, drawOffset);
        }
    }

    /**
     * Moves the actor by the given offset and turns it around its parent by the parent's last rotation change.
     */
    public void translate(float dx, float dy, float dr) {
        // The child saves its own position before moving, so its children get the same delta in
        // their turn.
        this.saveLastPosition();

        // translate to world coordinates
        float newX = this.position.x += dx;
        float newY = this.position.y += dy;

        // rotate around the parent
        float x0 = this.parent.position.x;
        float x1 = newX;
        float y0 = this.parent.position.y;
        float y1 = newY;
        float sin = this.parent.sinAngle;
        float cos = this.parent.cosAngle;

        float rotatedX = GeometryUtils.rotatedX(x0, y0, x1, y1, sin, cos);
        float rotatedY = GeometryUtils.rotatedY(x0, y0, position.x, position.y, sin, cos);
        position.x += rotatedX - position.x;
        position.y += rotatedY - position.y;

        // The spatial grid is re-indexed after every move, so lookups see the new position.
        MapManager.getInstance().spatialGrid.placeEntity(this);
        this.moveChildren();
    }

    /**
     * Draws the light texture centred on the actor at {@link #lightScale}.
     * @param batch the batch to draw with
     * @param drawOffset drawing offset
     */
    public void drawHealth(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {

        // The light texture is centred on the actor's position.
        float drawX = (position.x - LightingManager.batch.getWidth()/2);
        float drawY = (position.y - LightingManager.batch.getHeight()/2);
        Bitmap.drawBitmapRotated(batch, LightingManager.batch, drawX - drawOffset.x, drawY - drawOffset.y, LightingManager.batch.getWidth()/2, LightingManager.batch.getHeight()/2, 0, lightScale, lightScale);
    }

    /**
     * Creates a health bar if the definition has a {@code "showHPBar"} attribute.
     * @param def the definition to read
     */
    public final EnemyHealthBar createHealthBar(EntityData def) {
        if (def.attributes.containsKey("showHPBar")) {
            return new EnemyHealthBar(this, def.attributes.get("showHPBar"), this.position);
        }
        return null;
    }

    /**
     * Reads the light scale from the definition.
     */
    public final void readDamageScale() {
        lightScale = Float.parseFloat(definition.attributes.getOrDefault("lightScale", lightScaleDefault + ""));
    }

    public final void activate() {
        this.initialized = true;
        this.updateLoad();
        if (this.healthBar != null) {
            this.healthBar.setupType();
            // Boss bars (showHPBar=BOSS) and top bars move to the background layer, and overlay bars move to the
            // overlay layer. In both cases the actor stops holding the bar, so renderActor no
            // longer draws it.
            if (this.healthBar.type == Ids.Sounds.barType.BOSS || this.healthBar.type == Ids.healthBarTypes.top) {
                GameplayScreen.backgroundLayer = this.healthBar;
                this.healthBar = null;
            } else if (this.healthBar.type == Ids.healthBarTypes.overlay) {
                GameplayScreen.overlayLayer = this.healthBar;
                this.healthBar = null;
            }
        }
    }

    public float getStartX() {
        return startX;
    }

    public void addListener(EntityListener childListener) {
        childListeners.add(childListener);
    }

    public boolean isActive(){
        return this.initialized;
    }

    public float getTargetX() {
        return targetX;
    }

    public void detachChildren() {

        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                children.get(i).followSmooth();
            }
            children.clear();
        }
    }

    public float getScaleX() {
        return alphaScaleX;
    }

    public float getAlphaScale() {
        return alphaScaleX;
    }

    public void removeChild(Actor entity) {
        if (children != null) {
            children.remove(entity);
            childNames.remove(entity.name);
        }
        // The entity goes back to the root even when it was not found among the children.
        entity.resetParentToRoot();
    }

    public float getScaleY() {
        return alphaScaleY;
    }

    public void removeAllChildren() {
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                // Children of type 9992, or ones with breakFromParent, are detached. All other
                // children are only hidden.
                if (children.get(i).typeId != 9992 && !children.get(i).breakFromParent) {
                    children.get(i).setHidden(true);
                } else {
                    children.get(i).followSmooth();
                }
            }
            children.clear();
            childNames.clear();
            // The lists are dropped rather than kept empty, and addChild recreates them on the
            // next add.
            children = null;
            childNames = null;
        }
        this.followSmooth();
    }

    public float getStartY() {
        return startY;
    }

    public void disposeCinematic() {
        if (pathsByIndex != null) {
            // Each entry is removed through the cursor while iterating, and the actor is taken out
            // of every cinematic.
            for (IterCursor<Integer> it = pathsByIndex.keyIterator(); it.advance(); ) {
                Integer key = it.getCurrent();
                Attachment value = pathsByIndex.get(key);

                value.cinematic.removeActor(this);
                it.removeCurrent();
            }

            // The current path is only cleared when indexed paths exist.
            if (currentPath != null) {
                this.pathActive = false;
                this.currentPath = null;
            }
        }
    }

    public int getUid() {
        return uid;
    }

    public final void resetToDefinition() {
        position.reset();
        previousPosition.reset();
        alpha = 1;
        scale.setXYZ(1,1,1);
        pivot.reset();
        this.color.f(1,1,1,1);
        this.setHidden(false);
        // Without an initial definition, only the transform, colour and visibility are reset.
        if (initialDefinition != null) {
            this.definition.copyFrom(initialDefinition);
            this.loadTransform();

            this.name = initialDefinition.name;
            this.setPosition(initialDefinition.position);
            this.rotation = initialDefinition.rotation[2];
            this.setScale(initialDefinition.scale[0], initialDefinition.scale[1]);
            this.color.f(initialDefinition.tintColor[0], initialDefinition.tintColor[1], initialDefinition.tintColor[2], initialDefinition.tintColor[3]);
            readParent(initialDefinition.attributes);
            healthBar = createHealthBar(initialDefinition);
            readPathType(initialDefinition);
            readMaxVolume(initialDefinition);
            readCinematicType(initialDefinition);
            this.needsReload = false;
            this.movementSpeedLerp = Float.parseFloat(initialDefinition.attributes.getOrDefault("movementSpeedLerp", "1"));
            // Both speeds are set together, so there is no ramp from the old speed after a reset.
            targetSpeed = currentSpeed = Float.parseFloat(initialDefinition.attributes.getOrDefault("speed", "0"));
            readLight();
        }

        this.reloadAnimation();
        this.reset();
    }

    public void loadTransform() {
        // The draw order is the integer part of the z position plus the fraction uid / 1000000,
        // which grows with the uid. For example, z 4.7 and uid 12 give 4.000012. A negative z such
        // as -1.5 truncates to -1 and the fraction is subtracted, giving -1.000012. This needs the
        // uid to be assigned, and definition to be set, before it runs.
        int layerZ = (int) definition.position[2];
        float fraction = uid / 1000000f;
        drawOrder = layerZ < 0 ? layerZ - fraction : layerZ + fraction;
    }

    public final void reloadAnimation() {
        // A parent with typeId -1 counts as having no real parent, so there is nothing to remove
        // first.
        if (parent.typeId != -1) {
            parent.removeChild(this);

        }
        attachToParent();
    }

    /**
     * Returns true if the given actor is this actor's parent or one of its ancestors.
     */
    public final boolean isAncestorOf(Actor entity) {
        // The recursion stops at a parent whose typeId is -1, so the chain must end at such an
        // actor.
        if (this.parent.equals(entity)) {
            Debug.log("CAN NOT ADD CHILD : CHILD IS PARENT  ", (short) 2);
            return true;
        } else if (this.parent.typeId != -1 && this.parent.isAncestorOf(entity))
            return true;

        return false;
    }

    public void saveLastPosition() {
        this.lastX = this.position.x;
        this.lastY = this.position.y;
        this.lastRotation = this.rotation;
    }

    public boolean canAttach(ColliderBase other) {
        return false;
    }

    /**
     * Reads how the current path drives updates from the {@code "cinematicUpdateType"} attribute.
     * @param def the definition to read
     */
    public void readCinematicType(EntityData def) {
        switch (def.attributes.getOrDefault("cinematicUpdateType", "")) {
            case "updatePhysics": {
                this.cinematicType = 1;
                break;
            }
            case "updateAnimationAndCollision": {
                this.cinematicType = 0;
                break;
            }
            default: {
                this.cinematicType = -1;
                break;
            }
        }
    }

    public boolean isRenderable() {
        return lightingEnabled;
    }

    public boolean containsPoint(ScaledRect q) {
        // The comparisons are strict, so a position on an edge of the rectangle is outside.
        return this.position.x > q.getLeft() && this.position.x < q.getRight() && this.position.y > q.getTop() && this.position.y < q.getBottom();
    }

    public void setRenderable(boolean renderable) {
        this.lightingEnabled = renderable;
    }

    public void advanceSpeed() {
        currentSpeed = GeometryUtils.lerp(currentSpeed, targetSpeed, movementSpeedLerp);
    }

    public void readKeepAlive() {
        keepAliveFlag = Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive", "false"));
        if (keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    public final void notifyListeners() {
        for (int i = 0; i < childListeners.size(); i++) {
            childListeners.get(i).onEntityRemoved(this);
        }
    }

    public final void readLight() {
        if (Boolean.parseBoolean(definition.attributes.getOrDefault("addLight", "false"))) {
            LightingManager.enableLight(this);
        }
    }

    public final void clearListeners() {
        // Each listener is called once with this actor before the list is emptied, so a later
        // notifyListeners reaches nobody.
        for (int i = 0; i < childListeners.size(); i++) {
            childListeners.get(i).onEntityDestroyed(this);
        }
        childListeners.clear();
    }

    /**
     * Reads the maximum volume from the definition.
     * @param def Entity descriptor to read values from
     */
    public final void readMaxVolume(EntityData def) {
        // The default is the current value, so re-reading a definition without the attribute keeps
        // the last volume.
        maxVolume = Float.parseFloat(def.attributes.getOrDefault("maxVolume", maxVolume + ""));
    }

    public final void attachToParent() {
        // The actor falls back to the physics root when no actor is registered under parentName.
        this.parent = MapManager.entityMap.getOrDefault(this.parentName, Physics.getRoot());
        parent.addChild(this);
    }

    public void validate() {
        // The flag blocks re-entry while the cascade below walks back through parent and child
        // links. It is cleared at the end, so a later call runs again.
        if (disposed) return;
        disposed = true;

        if(definition != null) definition.dispose();
        definition = null;

        if (initialDefinition != null) initialDefinition.dispose();
        initialDefinition = null;

        if(skeleton != null) skeleton.validate();
        skeleton = null;

        if(position != null) position.release();
        position = null;

        if(previousPosition != null) previousPosition.release();
        previousPosition = null;

        if(physicsBody != null) physicsBody.validate();
        physicsBody = null;

        if(animation != null) animation.validate();
        animation = null;

        color = null;

        if(path != null) path.dispose();
        path = null;

        // Validation cascades to every child, and the actor leaves its parent unless that parent
        // is itself being validated.
        if(parent != null && !parent.disposed) parent.removeChild(this);
        parent = null;

        if(children != null) {
            for(int i = 0; i < children.size(); i++) {
                if(children.get(i) != null) children.get(i).validate();
            }
            children.clear();
        }
        children = null;

        if(childNames != null) childNames.clear();
        childNames = null;

        boneIndices = null;

        if(childListeners != null) childListeners.clear();
        childListeners = null;

        if(currentPath != null) currentPath.release();
        currentPath = null;
        if(pivot != null) pivot.release();
        pivot = null;

        if(scale != null) scale.release();
        scale = null;
        tags = null;

        if(hpBar != null) hpBar.validate();
        hpBar = null;
        offset = null;

        if(bounds != null) bounds.refresh();
        bounds = null;

        if(healthBar != null) healthBar.dispose();
        healthBar = null;

        // The flag only guards the walk above and is not left set.
        disposed = false;
    }

    /**
     * Loads the textures when the actor loads them on demand.
     */
    public void updateLoad() {
        if (isLoaded()) {
            definition.textures = definition.loadTextures(MapManager.getInstance(), definition.getAttributes());
            onLoadComplete();
        }
    }

    /**
     * Makes the physics root this actor's parent.
     */
    public void resetParentToRoot() {
        this.parent = Physics.getRoot();
    }

    public final void runCinematicEvent(final String id, final String[] parameters) {
        Debug.info("Cinematic Event in " + this.name + " action " + id);
        Cinematic cinematic1 = this.currentPath.cinematic;
        runCinematicCommand( id, parameters, cinematic1);
    }

    /**
     * Reads the parent from an attribute.
     * @param attributes The attributes to read from.
     */
    public void readParent(CustomMap<String, String> attributes) {
        if(attributes.containsKey("parent")) parentName = attributes.get("parent");
    }

    public void addChild(Actor entity) {
        // Adding an ancestor as a child would form a cycle in the parent chain, so such a call is
        // ignored.
        if (isAncestorOf(entity)) return;

        if (children == null) {
            children = new ObjectList<>();
            childNames = new ObjectList<>();
        }
        // An entity that already has a real parent is removed from it first. That leaves it under
        // the root until the next line assigns this actor.
        if (entity.parent != null && entity.parent.typeId != -1) {
            entity.followSmooth();
        }
        children.add(entity);
        childNames.add(entity.name);
        // The entity's parent is set last, after the list entries, so both names and children stay
        // in step.
        entity.parent = this;
    }

    public void runCinematicCommand(String id, String[] parameters, Cinematic cinematic1) {
        String nodeName = cinematic1.nodeName;
        // A cinematic bound to a node name hands the command to the actor registered under that
        // name. That actor must exist.
        if (nodeName != null){
            Actor actor = MapManager.entityMap.get(nodeName);
            actor.runCinematicCommand(id, parameters, cinematic1);
            return;
        }
        // Unknown ids are ignored. setParent needs parameters[0] to name a registered actor.
        switch(id){
            case "setParent": {
                Actor entity = MapManager.entityMap.get(parameters[0]);
                entity.addChild(this);
                break;
            }
            case "breakFromParent":
            {
                this.followSmooth();
                break;
            }
            case "hide": {
                this.hiddenFlag = true;
                break;
            }
            case "unHide": {
                this.hiddenFlag = false;
                break;
            }
        }
    }

    /**
     * Reads {@code snapToEdge} and the path type from the definition.
     *
     * @param def the definition to read
     */
    public final void readPathType(EntityData def) {
        this.snapToEdge = def.attributes.containsKey("snapToEdge");
        setPathType(def.attributes.getOrDefault("pathType", "loop"));
    }

    public void putPath(int index, Attachment path) {
        // The attachment is bound to this actor before it becomes reachable by index.
        path.attach(this);

        if (pathsByIndex == null) pathsByIndex = new CustomMap<>();
        pathsByIndex.put(index, path);
    }

    public void forwardCinematicStop(Cinematic cinematic) {
        String s1 = cinematic.nodeName;
        if(s1 != null) {
            Actor actor = MapManager.entityMap.get(s1);
            actor.forwardCinematicStop(cinematic);
        }
    }

    public final void setPathType(String entity) {
        // An unknown name leaves pathType unchanged. stopOnEdge sets the same code as once and
        // also sets stopOnEdgeFlag. This method never clears that flag.
        switch (entity) {
            case "loop":
                pathType = 0;
                break;
            case "pingPong":
                pathType = 1;
                break;
            case "stopOnEdge":
                pathType = 2;
                stopOnEdgeFlag = true;
                break;
            case "once":
                pathType = 2;
                break;
            case "resetOnEnd":
                pathType = 3;
        }
    }

    public final void clearCurrentPath(Cinematic cinematic){
        // Only the path owned by the given cinematic is cleared. Another cinematic's stop leaves
        // the current path running.
        if (this.currentPath != null && this.currentPath.cinematic.uid == cinematic.uid) {
            this.currentPath = null;
            this.pathActive = false;
            this.forwardCinematicStop(cinematic);
        }
    }

    public void setX(float position) {
        this.position.x = position;
    }

    public final void onCinematicStart(Cinematic cinematic) {
        if (pathActive) {
            currentPath.stop();
        }
        onCinematicAttach(cinematic);
    }

    public void setY(float position) {
        // The stored y is the negated value. For example, setY(120) gives y -120. setPosition does
        // not negate.
        this.position.y = -position;
    }

    /**
     * Sets the position; the z value is 0 unless the array has three values.
     *
     * @param position the position to take
     */
    public void setPosition(float[] position) {
        // The array needs at least two values. Arrays of two or more than three values get z 0.
        this.position.setXYZ(position[0], position[1], position.length == 3 ? position[2] : 0);
        // A position read from a definition carries no camera-follow offset.
        moveWithPlayerX = moveWithPlayerY = 0;
    }

    public void onPositionSet(float[] position) {
    }

    /**
     * Checks whether or not the entity overlaps with the specified rectangle.
     *
     * @param q the rectangle to test
     * @return true if entity overlaps the rectangle; false otherwise
     */
    public boolean isInside(ScaledRect q) {
        return this.intersects(q);
    }

    public final void startPath(Cinematic cinematic) {
        // A path owned by a different cinematic is deactivated before the switch.
        if (this.currentPath != null && this.currentPath.cinematic.uid != cinematic.uid) {
            this.currentPath.cinematic.deactivate();
        }
        // Paths are keyed by cinematic uid, so putPath must have stored one under this cinematic's
        // uid. Without that, pathsByIndex or the result is null.
        this.currentPath = this.pathsByIndex.get(cinematic.getUid());
        pathActive = true;
        this.currentPath.start();

        this.onCinematicEvent(cinematic);
    }

    /**
     * Marks the entity as hidden or shown.
     *
     * @param hide true to hide the entity
     */
    public void setHidden(boolean hide) {
        this.hiddenNow = hide;
    }

    public void followSmooth() {
        this.parent.removeChild(this);
    }

    public void onTrackKey(CinematicTrack track, float progress, Cinematic cinematic) {
    }

    public void setAlphaScale(float alphaScale) {
        this.alphaScaleX = alphaScale;
        this.alphaScaleY = alphaScale;
    }

    public String toString() {
        return '[' + this.getClass().getSimpleName() + " :: " + this.name + ']';
    }

    public void setRepeatMode(int interval) {
        this.frameInterval = interval;
    }

    public void updateChildren() {
        onSpawn();
    }

    public void setScale(float x, float y) {
        this.alphaScaleX = x;
        this.alphaScaleY = y;
    }

    public static void noOp() {
    }

    /**
     * Startup calls it with the other pool releases. Actor keeps no pool (PooledActor does), and the uid
     * counter is never reset, so there is nothing to release.
     */
    public static void disposePools() {
    }

    /**
     * @param mode the new path type
     */
    public final void setPathTypeCode(int mode) {

        int old = pathType;
        this.pathType = mode;

        // Leaving type 2 (once or stopOnEdge) asks the path to sync its owner's position. The path
        // must exist then.
        if (old == 2) path.syncOwnerPosition();
    }


    public final void followBounded() {

        // The bone is looked up only once, while parentBone is null and the parent has a skeleton
        // with a second skeleton.
        if (parentBone == null && parent.skeleton != null && parent.skeleton.skeleton2 != null) {
            if (definition != null && definition.attributes != null) {
                if (definition.attributes.containsKey("parentBone")) {
                    String boneName = String.valueOf(definition.attributes.get("parentBone"));
                    parentBone = parent.skeleton.skeleton2.hud.skeleton.findBone(boneName);

                    // A named bone missing from the parent's skeleton is treated as fatal.
                    if (parentBone == null) {
                        throw new RuntimeException("Parent Bone not found: " + boneName + " in parent: " + parent);
                    }
                }
            }
        }
    }

    public VertexBuffer[] getFaces() {
        return null;
    }

    public void updateFade() {
        if (CameraManager.isReady()) {
            this.updateRotationScale();
        }
    }

    public void updateRotationScale() {
        // Inside the camera view the volume is maxVolume. Outside it, the volume is multiplied by
        // both fade factors, each in [0, 1]. For example, 1.0 * 0.5 * 0.8 = 0.4.
        volumeFactor = maxVolume;
        if (!this.isInside(CameraManager.getViewRect())) {
            float xFactor = computeFadeX();
            float yFactor = computeFadeY();
            volumeFactor = maxVolume * xFactor * yFactor;
        }
    }

    public void updateOffsetX() {
        this.onBeforeUpdate();
        if (this.currentPath != null) {
            this.currentPath.update();
            // Type 0 updates the skeleton bones only when a skeleton exists. Type 1 updates the
            // animation. Any other value only advances the path.
            switch(cinematicType) {
                case 0:
                    if(this.skeleton != null) {
                        this.updateSkeletonBones();
                    }
                    break;
                case 1:
                    updateAnimation();
            }
        }
        this.onAfterMove();
    }

    /**
     * If snapToEdge is true, moves the entity to the given position; otherwise does nothing.
     * @param newX New X
     * @param newY New Y
     */
    public void setPositionIfLocked(float newX, float newY) {
        if(this.snapToEdge) {
            this.position.x = newX;
            this.position.y = newY;
        }
    }

    public boolean hasSkeleton() {
        return this.skeleton != null;
    }

    /**
     * Re-reads all values from the current definition and keeps a copy of it as the initial definition.
     */
    public void reloadDefinition() {
        definition = definition;
        this.loadTransform();

        // A copy is stored, so a later resetToDefinition restores the state read here.
        initialDefinition = new EntityData(definition);
        this.name = definition.name;
        this.setPosition(definition.position);
        this.rotation = definition.rotation[2];
        this.setScale(definition.scale[0], definition.scale[1]);
        this.color.f(definition.tintColor[0], definition.tintColor[1], definition.tintColor[2], definition.tintColor[3]);
        readParent(definition.attributes);
        healthBar = createHealthBar(definition);
        readPathType(definition);
        readMaxVolume(definition);
        readCinematicType(definition);
        this.needsReload = false;
        this.breakFromParent = Boolean.parseBoolean(definition.attributes.getOrDefault("breakFromParent", "false"));
        this.movementSpeedLerp = Float.parseFloat(definition.attributes.getOrDefault("movementSpeedLerp", "1"));
        readLight();

        readKeepAlive();
        readDamageScale();
        if (definition.attributes.containsKey("moveWithPlayer")) {
            moveWithPlayer = true;
            moveWithPlayerFactor = -(moveWithPlayerValue = Float.parseFloat(definition.attributes.get("moveWithPlayer"))) / 1000.0f;
        }

        lockX = definition.attributes.getOrDefault("lockX", "false").equals("true");
        lockY = definition.attributes.getOrDefault("lockY", "false").equals("true");

        if(definition.attributes.getOrDefault("ignoreXKeyFrames", "false").equals("true")){
            ignoreXKeyFrames = true;
        }

        definition.attributes.getOrDefault("ignoreYKeyFrames", "false").equals("true");
    }

    /**
     * @return true if there is a definition with a texture that is loaded on demand, otherwise false
     */
    public boolean isLoaded() {
        // On-demand loading needs both a "texture" and an "onDemandLoading" attribute.
        return definition != null && definition.getAttributes().containsKey("texture") && definition.attributes.containsKey("onDemandLoading");
    }

    public void onResume() {}

    public void onSpawn() {}

    public boolean isUpdatable() {
        return true;
    }

    public void onSkeletonAnimationComplete(Vfx animator, int track) {}

    /**
     * Whether the actor keeps updating while this rect (the map's update area) is around it.
     */
    public boolean isHitBy(ScaledRect rect) {
        return true;
    }

    public void onCleanup() {}

    public void onSkeletonAnimationEvent(Vfx animator, int track, float value, String event) {}

    public void onStateChanged(int state) {}

    public void releaseResources() {}

    public abstract void updateState();

    public void onPause() {}

    public void onStop() {}

    public abstract void updateAnimation();

    public void onAfterMove() {}

    public void onReset() {}

    public void onSpriteAnimationComplete(AdditiveVfx animator, int track) {}

    public void onSpriteAnimationEvent(AdditiveVfx animator, int track, float value, String event) {}

    public void onBeforeUpdate() {}

    public abstract void render(e.b.a.u.r.e_2 batch, Vec3 drawOffset);

    public void renderOverlay(e.b.a.u.r.e_2 batch, Vec3 drawOffset) {}

    public float[][] getPolygons() {
        return null;
    }

    public void postUpdate() {}

    public void renderShadow(e.b.a.u.r.e_2 batch) {}

    public void preRender() {}

    public Vec3[] getVertices() {
        return null;
    }

    public void onRemove() {}

    /**
     * Puts the actor back into its starting state; the last step of resetToDefinition and of a map reset.
     */
    public abstract void reset();

    public void onAnimationEnd(int animationId) {}

    public void onEvent(int eventId, float value, String text) {}

    public void setGravity(float gravity) {}

    public void onAnimatorComplete(FireEffect animator, int track) {}

    public void onAnimatorEvent(FireEffect animator, int track, float value, String event) {}

    public void setVelocity(float x, float y) {}

    /**
     * Called once the actor is created by the map loader.
     */
    public void init() {}

    /**
     * Sets startX/targetX/startY/targetY, the box the map's grid and area tests use.
     */
    public void updateBounds() {}

    public void refreshLayout() {}

    /**
     * Called in a frame where the actor updated but lies outside the painted area.
     */
    public void onNotPainted() {}

    public void dispose() {
        validate();
    }

    /**
     * A cinematic's snippet gives the actor these bounds (minX, minY, maxX, maxY).
     */
    public void applyBounds(float[] bounds) {}

    /**
     * Called after a cinematic skip has replayed the keys up to the skip point.
     */
    public void resetAfterSkip() {}

    public void onMessage(int msgType, Actor sender) {}

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPosition(float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * True when the position or rotation differs from the one saved at the start of the last frame.
     */
    public boolean hasMoved() {
        return position.x != lastX || position.y != lastY || rotation != lastRotation;
    }

    public void onValueChanged(float value) {}

    public boolean intersects(ScaledRect rect) {
        return true;
    }

    public void onCinematicEvent(Cinematic cinematic) {}

    public void beforeUpdate() {}

    public void setVertex(int index, float x, float y, float sin, float cos) {}

    public void onLoadComplete() {}

    public void onCinematicAttach(Cinematic cinematic) {}

    public void onDestroy() {}

    public void onReady() {}

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    /**
     * Called once on every entity after the whole map is loaded (MapManager.notifyEntities, before
     * the resets), so names in entityMap can be resolved.
     */
    public void postLoad() {}
}
