package app.decoration.polygon;

import game.assets.EntityData;
import game.assets.LevelManager;
import game.assets.SoundBank;
import app.game.progress.PlayerEntity;
import app.gameplay.GameplayScreen;
import game.core.Actor;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;
import game.core.VertexBuffer;
import app.collider.Collider;
import app.collider.ColliderBase;
import app.debug.Debug;
import app.debug.ErrorReporter;
import app.core.Bitmap;
import app.core.Layer;
import e.b.a.u.r.e_2;

public class MovingDecoPolygon extends DecoPolygon {
    /**
     * Set when the actor is drawn, cleared by onReset
     */
    public boolean triggered;
    /**
     * Tells whether previously triggered or not
     */
    public boolean wasTriggered;

    /**
     * Whether the rotated bounds have been computed
     */
    public boolean boundsComputed;
    /**
     * Corners to be calculated based on the four sides and rotation angle
     */
    public Vec3[] corners;

    /**
     * Id of the sound to play
     */
    public int soundId;

    /**
     * How many times the sound should be looped
     */
    public int soundLoopCount;

    /**
     * Sound volume that is inputted
     */
    public float soundVolume;

    /**
     * If assigned a delay timer, a sound delay should be applied
     */
    public Timer soundDelayTimer;

    /**
     * If assigned to the soundPlayType, the sound will start playing
     * when an actor enters the screen
     */
    public int soundPlayOnEnter = 1;

    /**
     * If assigned to the soundPlayType, the sound is only played by a switch
     */
    public int soundPlayOnLoop = 2;

    /**
     * Type for when to start playing the sound
     */
    public int soundPlayType;

    /**
     * If assigned to the soundStopType, will stop playing when an
     * actor exits the screen
     */
    public int soundStopOnExit = 1;

    /**
     * If assigned to the soundStopType, the sound is only stopped by a switch
     */
    public int soundStopOnNone = 2;

    /**
     * Type for when to end playing the sound
     */
    public int soundStopType;

    /**
     * Handle for sound file
     */
    public long soundHandle = -1;
    /**
     * Whether the sound has been stopped or not
     */
    public boolean soundFinished;

    /**
     * if alpha effect was set to true
     */
    public boolean alphaEnabled;
    /**
     * Value of the alpha lerp
     */
    public float alphaLerpSpeed = 0.04f;
    /**
     * Value to set decopoly to alpha to
     */
    public float alphaTarget;

    /**
     * Whether rotation offsets passed to translate are ignored
     */
    public boolean ignoreVerticalMove;


    /**
     * Determines which way the rotation should spin
     * 1: Rotate back and forth between start and end angle, with a delay if one is set
     * 2: Rotate until the max or end angle is reached
     * 4: Face the direction of the path
     * other: Rotate continuously
     */
    public int rotationMode;
    /**
     * Starting angle for use with delayed rotation mode
     */
    public int startAngle;
    /**
     * Target angle for use with delayed rotation mode
     */
    public int endAngle;
    /**
     * Angle step at which the rotation pauses while the rotation timer runs
     */
    public float angleInterval;
    /**
     * Timer that tracks the delay between rotation steps
     */
    public Timer rotationTimer;
    /**
     * Angle at which the rotation stops
     */
    public int maxAngle;

    /**
     * Enemy linked to the rotating actor
     */
    public Collider linkedEnemy;

    /**
     * Guards validate against being run again while it is running
     */
    public boolean disposing = false;

    /**
     * The type of moving the decopoly wants to do depending on it's extra behaviour
     */
    public int moveMode;
    /**
     * If the rotation actor has a maximum angle it can rotate to
     */
    public boolean hasMaxAngle;
    public float previousX, previousY;
    public float previousRotation;
    public float rotationDelay;
    public int soundFrameCounter;
    public Vec3 startPosition;
    public float initialRotation;

    public MovingDecoPolygon(EntityData entityData) {
        super(entityData);
        // type id of rotating deco polygons
        typeId = 9991;
        allocateCorners();
        wasTriggered = false;
        loadSound(entityData);
        alphaEnabled = false;
        loadAlphaSpeed();
        loadConfig();
        setPrevious(position.x, position.y);
        startPosition = new Vec3(position);

    }

    @Override
    public void onReset() {
        triggered = false;
    }

    public void linkEnemy(Collider collider) {
        linkedEnemy = collider;
        // Back link from the enemy to this actor, plus the flag that marks it as linked.
        collider.linkedCollider = this;
        collider.linkedToActor = true;
        collider.flags |= Collider.FLAG_LINKED_TO_ACTOR;
        // The enemy moves with the actor unless moveEnemy is "false".
        collider.movesWithActor = Boolean.parseBoolean(definition.attributes.getOrDefault("moveEnemy", "true"));
    }

    public final void loadConfig() {
        startAngle = Integer.parseInt(definition.attributes.getOrDefault("startAngle", "0"));
        // Defaults give a full 0 to 360 sweep.
        endAngle = Integer.parseInt(definition.attributes.getOrDefault("destinationAngle", "360"));
        angularVelocity = Float.parseFloat(definition.attributes.getOrDefault("angularVelocity", "0"));
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        if (fromParent) {
            return true;
        } else {
            // When the parent has a type and is attached or active, this always reports a
            // collision whatever the rectangle.
            boolean isBoss = parent.typeId != -1 && (parent.fromParent || parent.isActive());
            boolean colliding = !isBoss && path != null && overlapsRect(rect);
            boolean colliding2 = currentPath != null && currentPath.actor.isHitBy(rect);
            return isBoss || colliding || colliding2;

        }
    }

    public void setRotationMode(int rotation) {
        rotationMode = rotation;
    }

    /**
     * Loads the sound for the actor to play
     *
     * @param entityData the entity's data holding the sound settings
     */
    public final void loadSound(EntityData entityData) {
        String test = entityData.attributes.get("soundPath");
        // Without soundPath, all sound fields keep their defaults.
        if (test == null) return;
        soundId = SoundBank.toSoundId(test);
        SoundBank.load(soundId);
        // Any value other than "enterScreen", including a missing one, leaves the start to
        // switches only. The stop type below works the same way with "exitScreen".
        soundPlayType = entityData.attributes.getOrDefault("soundPlayType", "switch").equals("enterScreen") ?
                soundPlayOnEnter : soundPlayOnLoop;
        soundStopType = entityData.attributes.getOrDefault("soundStopType", "switch").equals("exitScreen") ?
                soundStopOnExit : soundStopOnNone;
        // A loop count of -1 means endless looping. It is passed as the loop flag and drives the
        // restart in updateSoundTimers.
        soundLoopCount = Integer.parseInt(entityData.attributes.getOrDefault("soundLoopCount", "1"));
        soundVolume = Float.parseFloat(entityData.attributes.getOrDefault("soundVolume", "1"));
        Float.parseFloat(entityData.attributes.getOrDefault("soundPitch", "0"));
        float times = Float.parseFloat(entityData.attributes.getOrDefault("soundPlayDelayTime", "0"));
        // A delay of zero leaves no timer, so playSound starts the sound at once.
        if (times != 0) soundDelayTimer = new Timer(times);

    }

    /**
     * Sets rotationDelay, which makes rotation mode 1 use stepAngleWithDelay, and starts the
     * rotation timer immediately.
     */
    public void startSoundDelay(float t) {
        rotationDelay = t;
        rotationTimer = new Timer(t);
        rotationTimer.restart();
    }

    /**
     * Stops the sound that is playing
     */
    public final void stopSound() {
        SoundBank.setPlaybackPosition(soundId, soundHandle);
    }

    @Override
    public void initChildren() {
        super.initChildren();
        if (path != null && linkedEnemy != null && linkedEnemy.hasStopCollider &&
                moveMode == 3) linkedEnemy.initChildren();
    }

    @Override
    public void finishUpdate() {
        super.finishUpdate();

        if (SoundBank.isPlaying(soundId, soundHandle)) {
            stopSound();
            soundFinished = true;
        }
    }

    public final void updateBounds() {
        startX = position.x + localBounds[0];
        targetX = position.x + localBounds[2];
        startY = position.y + localBounds[1];
        targetY = position.y + localBounds[3];

        if (hasExtraBounds) {
            startX = Math.min(expandedBounds[0], startX);
            targetX = Math.max(expandedBounds[2], targetX);
            startY = Math.min(expandedBounds[1], startY);
            targetY = Math.max(expandedBounds[3], targetY);
        }

        // Linked enemy bounds replace both the local and the expanded bounds.
        if (linkedEnemy != null) {
            startX = linkedEnemy.minX;
            targetX = linkedEnemy.maxX;
            startY = linkedEnemy.minY;
            targetY = linkedEnemy.maxY;
        }
    }

    public final void attachFruits() {
        if (children == null) return;

        // Deltas since the last saved position and rotation. For example, rotation 30 with
        // lastRotation 20 gives an angle change of 10. The sin and cos of that change are stored
        // on this actor for children to read.
        float dx = position.x - lastX;
        float dy = position.y - lastY;
        float newAngle = rotation - lastRotation;

        sinAngle = GeometryUtils.sinDegrees(newAngle);
        cosAngle = GeometryUtils.cosDegrees(newAngle);

        for (int i = 0; i < children.size(); i++) {
            Actor child = children.get(i);
            // The name match is case-sensitive. Only children with "Fruit" in their name follow
            // this actor.
            if (child.name.contains("Fruit")) {
                child.fromParent = true;
                // Apply the translation and rotation
                child.translate(dx, dy, newAngle);
            }
        }
    }

    @Override
    public void updateAnimation() {
        // Save previous position before moving
        previousX = position.x;
        // Saved before the parent update so the linked hero and enemy see this frame's movement.
        previousY = position.y;
        // Update alpha based on the lerp speed
        if (alphaEnabled) color.d = GeometryUtils.lerp(color.d, alphaTarget, alphaLerpSpeed);

        // Call the parent class's updateMotion method
        super.updateAnimation();

        // Order matters: angle, then path movement, then the hero and enemy, which read the deltas
        // produced by the first two.
        updateAngle();

        //Update the actor using its behaviour
        updateMover();

        updateLinkedHero();
        moveLinkedEnemy();

        // Update sound delay and volume
        updateSoundTimers();

        // Check if triggered and update trigger state
        updateTriggerState();

    }

    public final void moveLinkedEnemy() {
        // Move linked enemy based on actor's movement
        if (linkedEnemy != null) {
            linkedEnemy.moveBy(position.x - previousX, position.y - previousY);
            linkedEnemy.approachCenter(position, rotation);
        }
    }

    /**
     * Handles float-based switches
     *
     * @param swit  The switch event triggered
     * @param name  The name of the switch
     * @param value The float value associated with the switch
     */
    @Override
    public void onUnhandledFloatSwitch(Switch swit, String name, float value) {

        if (name.equalsIgnoreCase("setAlpha")) {
            alphaEnabled = true;
            alphaTarget = value;
        }

        if (name.equalsIgnoreCase("alphaLerpSpeed")) alphaLerpSpeed = value;

        if (name.equalsIgnoreCase("setAlpha")) {
            alphaEnabled = true;
            alphaTarget = value;
        }

        if (name.equalsIgnoreCase("speed")) targetSpeed = value;

        if (name.equalsIgnoreCase("angularVelocity")) angularVelocity = value;
        if (name.equalsIgnoreCase("sweepAngle")) endAngle = (int) value;

        if (name.equalsIgnoreCase("maxAngle")) {
            hasMaxAngle = true;
            maxAngle = (int) value;
            endAngle = (int) value;
        }
        if (name.equalsIgnoreCase("reverseDirection")) {
            // Returning here also skips every later switch check in this call.
            if (previousPosition == null || path == null) return;
            previousPosition = path.advance();
        }
        if (name.equalsIgnoreCase("direction")) {
            if (previousPosition != null && path != null) {
                int direction = (int) (value);
                // Values other than 1 or -1 are reported but still applied.
                if (Math.abs(direction) != 1)
                    ErrorReporter.reportWithLevel(swit.name + " is setting direction of " + this.name + " as " + direction + ". Can either be 1 or -1", 1);
                path.setDirection(direction);
            }
        }

        if (name.equalsIgnoreCase("ignoreEnemy")) {
            if (linkedEnemy != null) linkedEnemy.ignoresEnemy = true;
        }

        if (name.equalsIgnoreCase("posX")) {
            // If the same switch also sets posY, the save and the child, path and enemy update are
            // left to the posY branch, so they run once with both coordinates set.
            boolean isPosY = true;
            for (int i = 0; i < swit.getActorSpecs().length; i++) {
                if (swit.getActorSpecs()[i].getName().equals ("posY")) isPosY = false;
            }
            if (isPosY) saveLastPosition();
            startPosition.x = value;
            if (isPosY) {
                moveChildren();
                if (path != null) path.attachTo(this);
                if (linkedEnemy != null) moveLinkedEnemy();
            }
        }
        if (name.equalsIgnoreCase("posY")) {
            saveLastPosition();
            startPosition.y = -value; // the switch value is negated for the y axis
            moveChildren();
            if (path != null) path.attachTo(this);
            if (linkedEnemy != null) moveLinkedEnemy();
        }

        // Value 0 stops the sound and clears soundFinished so the loop restart in
        // updateSoundTimers does not replay it. Any other value plays it.
        if (name.equalsIgnoreCase("playSound")) if (value == 0) {
            stopSound();
            soundFinished = false;
        } else playSound();
        if (path != null && name.equalsIgnoreCase("changePos")) {

            // A value of -999 leaves the position unchanged.
            if (value == -999) return;

            saveLastPosition();
            path.rewind();
            moveChildren();
            if (linkedEnemy != null) moveLinkedEnemy();
        }

    }

    @Override
    public void onAfterMove() {
        // Skips alpha, the parent update, the angle step and saving the previous state, so deltas
        // are relative to the last saveLastPosition.
        updateMover();
        updateLinkedHero();
        moveLinkedEnemy();
        updateSoundTimers();
        updateTriggerState();
    }

    public final void updateSoundVolume() {
        Layer layer = SoundBank.get(soundId);
        if (layer.isPlaying(soundHandle)) {
            layer.setVolume(soundHandle, soundVolume * volumeFactor);
            // A zero or negative effective volume stops the sound and marks it finished.
            if (soundVolume * volumeFactor <= 0) {
                stopSound();
                soundFinished = true;
            }
        }
    }

    public final void moveByScale(float f) {
        // previousPosition is scaled by speed. For example, a direction of (1, 0) at speed 2.5
        // moves 2.5 along x. It must be non-null.
        translate(previousPosition.x * f, previousPosition.y * f);
    }

    /**
     * Saves last position and rotation
     */
    @Override
    public void saveLastPosition() {
        previousX = position.x;
        previousY = position.y;
        previousRotation = rotation;
    }

    @Override
    public float getTargetY() {
        // Parallax shift: scrollFactor times the distance from the view center, or zero on a
        // locked axis. For example, center 500, position 400 and factor 0.5 give +50.
        return targetY + (MapManager.updateRect.getCenterYFromBounds() - position.y) * (lockedY ? 0 : scrollFactor);

    }

    @Override
    public void render(e_2 batch, Vec3 camera) {
        if (visibleFlag) {
            // Set on every visible render. updateTriggerState compares it with wasTriggered, so
            // the enter and exit actions fire only on changes.
            triggered = true;
            if (Debug.enabled) alphaByte = 100;
            else alphaByte = (int) (color.d * 255);

            float sin = GeometryUtils.sinDegrees(rotation);
            float cos = GeometryUtils.cosDegrees(rotation);

            for (VertexBuffer mesh : this.meshes) {
                float[] vertices = mesh.data;
                float x = position.x - camera.x;
                float y = position.y - camera.y;

                float angle = rotation;
                float scaleX = getAlphaScale();
                float scaleY = getScaleY();
                short[] indices = VertexBuffer.TRIANGLE_INDICES;
                Bitmap bitmap = mesh.batch;

                Bitmap.drawDebugPolygonScaled(batch, vertices, x, y, position.z, angle, scaleX, scaleY, indices, bitmap, (int) (color.a * 255), (int) (color.b * 255), (int) (color.c * 255), alphaByte, sin, cos);
            }
        }
        drawDebugLines(batch, camera);
        if (path != null) path.draw(batch, camera);
    }

    @Override
    public void translate(float offsetX, float offsetY, float offsetAngle) {

        // Corners are computed lazily on the first non-zero angle offset. After that,
        // boundsComputed keeps this from running again here.
        if (!boundsComputed && offsetAngle != 0) {
            boundsComputed = true;
            recomputeCorners();
        }

        saveLastPosition();

        position.x += offsetX;
        position.y += offsetY;


        // The new position is rotated about the parent's position by the parent's sinAngle and
        // cosAngle, which the parent's attachFruits sets to that frame's angle change.
        Vec3 rotationPivot = parent.position;
        float rotatedX = GeometryUtils.rotatedX(rotationPivot.x, rotationPivot.y, position.x, position.y, parent.sinAngle, parent.cosAngle);
        float rotatedY = GeometryUtils.rotatedY(rotationPivot.x, rotationPivot.y, position.x, position.y, parent.sinAngle, parent.cosAngle);
        position.x = rotatedX;
        position.y = rotatedY;

        // The net move, offset plus the swing about the parent, shifts the bounds and the initial
        // edges so that later corner recomputation starts from the moved box.
        float deltaX2 = position.x - lastX;
        float deltaY2 = position.y - lastY;
        startX += deltaX2;
        targetX += deltaX2;
        startY += deltaY2;
        targetY += deltaY2;

        initialLeft += deltaX2;
        initialRight += deltaX2;

        initialTop += deltaY2;
        initialBottom += deltaY2;

        if (linkedEnemy != null)
            linkedEnemy.moveBy(deltaX2, deltaY2);


        // Zeroing the angle here stops it reaching the rotation, the linked enemy and the hero.
        // The position change above still applies.
        if (ignoreVerticalMove) offsetAngle = 0;
        rotation += offsetAngle;
        if (linkedEnemy != null) linkedEnemy.approachCenter(position, rotation);
        moveLinkedHero(deltaX2, deltaY2, offsetAngle);

        moveChildren();
        MapManager.getInstance().spatialGrid.update(this);


    }

    @Override
    public void refreshBounds() {
        updateBounds();
    }

    @Override
    public float getStartX() {
        return startX + (MapManager.updateRect.getCenterXFromBounds() - position.x) * (lockedX ? 0 : scrollFactor);

    }

    @Override
    public float getTargetX() {
        return targetX + (MapManager.updateRect.getCenterXFromBounds() - position.x) * (lockedX ? 0 : scrollFactor);

    }

    @Override
    public float getStartY() {
        return startY + (MapManager.updateRect.getCenterYFromBounds() - position.y) * (lockedY ? 0 : scrollFactor);
    }

    @Override
    public void reset() {
        rotation = initialRotation;
        position.x = startPosition.x;
        position.y = startPosition.y;
        if (linkedEnemy != null) {
            linkedEnemy.approachCenter(position, 0);
            linkedEnemy.setPosition(linkedEnemy.startPosition.x, linkedEnemy.startPosition.y);
            linkedEnemy.disableObjects();
            linkedEnemy.recomputeBounds();
        }

        // Both target and current speed are reset from the definition, dropping any switch-set
        // speed.
        targetSpeed = currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "0"));
        if (path != null && initialPath == null) path.attachTo(this);
        if (initialPath != null) {
            path = initialPath;
            initialPath.attachTo(this);
            initialPath = null;
        }
        loadConfig();
        attachFruits();
        computeBounds();
        MapManager.getInstance().registerEntity(this);
        saveLastPosition();
        // Corners are rebuilt only if they had been built before the reset.
        if (boundsComputed) recomputeCorners();
    }

    /**
     * Update four corners of the actor and widen the bounds to contain them
     */
    public final void updateCorners(float angle) {
        float pivotX = position.x;
        float pivotY = position.y;

        corners[0].x = GeometryUtils.offsetX(pivotX, pivotY, initialLeft, initialTop, angle);
        corners[0].y = GeometryUtils.offsetY(pivotX, pivotY, initialLeft, initialTop, angle);

        corners[1].x = GeometryUtils.offsetX(pivotX, pivotY, initialRight, initialTop, angle);
        corners[1].y = GeometryUtils.offsetY(pivotX, pivotY, initialRight, initialTop, angle);

        corners[2].x = GeometryUtils.offsetX(pivotX, pivotY, initialRight, initialBottom, angle);
        corners[2].y = GeometryUtils.offsetY(pivotX, pivotY, initialRight, initialBottom, angle);

        corners[3].x = GeometryUtils.offsetX(pivotX, pivotY, initialLeft, initialBottom, angle);
        corners[3].y = GeometryUtils.offsetY(pivotX, pivotY, initialLeft, initialBottom, angle);

        float minX = corners[0].x;
        float maxX = minX;
        float minY = corners[0].y;
        float maxY = minY;

        for (int i = 1; i < corners.length; i++) {
            minX = Math.min(minX, corners[i].x);
            maxX = Math.max(maxX, corners[i].x);
            minY = Math.min(minY, corners[i].y);
            maxY = Math.max(maxY, corners[i].y);
        }

        // Only widens, never shrinks. Use computeBounds first to get a fresh box.
        startX = Math.min(startX, minX);
        targetX = Math.max(targetX, maxX);
        startY = Math.min(startY, minY);
        targetY = Math.max(targetY, maxY);
    }

    /**
     * Move the linked player when the stationary decopoly is rotated and/or moved
     */
    public final void moveLinkedHero(float deltaX, float deltaY, float angleDelta) {
        if (linkedEnemy != null && (linkedEnemy.isPlayerOnTop)) {
            PlayerEntity hero = GameplayScreen.hero;
            float homePositionX = hero.position.x + deltaX;
            // The hero is rotated about this actor using its vertical center, half its height up,
            // then shifted back down.
            float homePositionY = hero.position.y + deltaY + hero.renderer.getHeight() / 2;
            float renderPosX = GeometryUtils.offsetX(position.x, position.y, homePositionX, homePositionY, angleDelta);
            float renderPosY = GeometryUtils.offsetY(position.x, position.y, homePositionX, homePositionY, angleDelta) - hero.renderer.getHeight() / 2;
            hero.setRenderPosition(renderPosX, renderPosY);
        }
    }

    /**
     * Carries an actor standing on the linked collider (moveEnemy on) along with this frame's move
     * and turn, as updateLinkedHero does for the hero.
     */
    public void applyTo(Actor actor) {
        float x = actor.position.x + (position.x - previousX);
        float y = actor.position.y + (position.y - previousY);
        actor.position.x = GeometryUtils.offsetX(position.x, position.y, x, y, rotation - previousRotation);
        actor.position.y = GeometryUtils.offsetY(position.x, position.y, x, y, rotation - previousRotation);
    }

    public final void updateLinkedHero() {
        if (linkedEnemy != null && (linkedEnemy.isPlayerOnTop)) {
            float deltaY = position.y - previousY;
            PlayerEntity hero = GameplayScreen.hero;
            // When the actor's y change this frame exceeds hero.depth, the hero is left where it
            // is.
            if (deltaY > hero.depth) return;
            float homePositionX = hero.position.x + (position.x - previousX);
            float homePositionY = hero.position.y + (position.y - previousY) + hero.renderer.getHeight() / 2;
            float renderPosX = GeometryUtils.offsetX(position.x, position.y, homePositionX, homePositionY, rotation - previousRotation);
            float renderPosY = GeometryUtils.offsetY(position.x, position.y, homePositionX, homePositionY, rotation - previousRotation) - hero.renderer.getHeight() / 2;
            hero.setRenderPosition(renderPosX, renderPosY);
        }
    }

    @Override
    public boolean canAttach(ColliderBase collider) {
        return linkedEnemy.collidesWith(collider);
    }

    public final void updateTriggerState() {
        // Check if trigger state has changed
        if (wasTriggered) {
            if (!triggered) {
                onTriggerExit();
                wasTriggered = false;
            }
        } else {
            if (triggered) {
                onTriggerEnter();
                wasTriggered = true;
            }
        }
    }

    public final void updateSoundTimers() {
        // Handle sound delay
        if (soundDelayTimer != null && soundDelayTimer.isExpired()) {
            soundDelayTimer.stop();
            startSound();
        }

        // Update sound volume
        if (soundHandle != -1) {
            // Pre-increment with > 30 means the volume refresh runs on every 31st call, after
            // which the counter resets to 0.
            if (++soundFrameCounter > 30) {
                updateSoundVolume();

                soundFrameCounter = 0;
            }
            // Restart sound if not playing and it has finished
            if (soundFinished && soundLoopCount == -1 && soundVolume * volumeFactor > 0) {
                playSound();
                soundFinished = false;
            }
        }
    }

    public final void updateMover() {
        float motionY = currentSpeed;

        if (path != null) {

            // On boss levels other than level 19, path motion runs only while the hero is dashing,
            // sliding or airborne and not in isOnStateTwo. Otherwise speed is zero.
            if (LevelManager.isBossLevel(LevelManager.getCurrentLevel().getId()) && LevelManager.getCurrentLevel().getId() != 19) {
                PlayerEntity hero = GameplayScreen.hero;
                boolean heroIsMoving = (hero.isDashing || hero.isSliding || !hero.isGrounded) && !hero.isOnStateTwo();
                if (!heroIsMoving) {
                    motionY = 0;
                }
            }

            //dynamic direction change
            previousPosition = path.follow(position, previousPosition, motionY, moveMode);
        }

        moveByScale(motionY);
    }

    public final void allocateCorners() {
        corners = new Vec3[4];
        for (int i = 0; i < corners.length; i++) {
            corners[i] = new Vec3();
        }
    }

    /**
     * Checks if the bounds of the path overlap the rectangle
     */
    public final boolean overlapsRect(ScaledRect rect) {
        // Strict comparisons, so touching edges do not count as overlap.
        float rightEdge = rect.getLeft() + rect.getWidth();
        float bottomEdge = rect.getBottom();

        return path.minX < rightEdge && path.maxX > rect.getLeft() && path.minY < bottomEdge && path.maxY > rect.getTop();
    }

    /**
     * Translates DecoPolygon
     *
     * @param x Translation value for X
     * @param y Translation value for Y
     */
    public final void translate(float x, float y) {

        position.x += x;
        position.y += y;
        updateBounds();

    }

    /**
     * Plays the sound when the actor enters the screen, if configured to
     */
    public final void onTriggerEnter() {
        // React to trigger entering
        if (soundPlayType == soundPlayOnEnter) {
            playSound();
        }
    }

    /**
     * Stops the sound when the actor leaves the screen, if configured to
     */
    public final void onTriggerExit() {
        // React to trigger exiting
        if (soundStopType == soundStopOnExit) {
            stopSound();
        }
    }

    @Override
    public void validate() {
        // Guards against running again during teardown. The linked enemy is validated first, then
        // the references are dropped.
        if (disposing) return;
        disposing = true;
        if (linkedEnemy != null) linkedEnemy.validate();

        linkedEnemy = null;
        if (startPosition != null) startPosition.release();
        startPosition = null;
        if (rotationTimer != null) rotationTimer.clearBusy();
        rotationTimer = null;
        if (soundDelayTimer != null) soundDelayTimer.clearBusy();
        soundDelayTimer = null;
        corners = null;

        super.validate();
        disposing = false;
    }

    public final void stepAngleWithDelay() {
        float fixedAngle = GeometryUtils.normalizeAngle(rotation);

        // While rotationTimer is running and not expired, rotation holds whenever the normalized
        // angle is less than one step past a multiple of angleInterval. For example, with interval
        // 90 and velocity 2, an angle of 181 gives 181 % 90 = 1 < 2, so it holds. An angleInterval
        // of 0 makes the remainder NaN, so it never holds. rotationTimer must be set first.
        if (rotationTimer.isRunning() && fixedAngle % angleInterval < Math.abs(angularVelocity) && !rotationTimer.isExpired())
            return;

        // Advance the rotation
        rotation += angularVelocity;
        float newAngle = GeometryUtils.normalizeAngle(rotation);
        // Ping-pong turn: once within one step of endAngle, the reached angle becomes the new
        // start, the old start becomes the target, and the direction flips. For example, start 0,
        // end 90 and velocity 3 become start 90, end 0 and velocity -3.
        float diff = GeometryUtils.angleDifference(newAngle, endAngle);
        if (diff < Math.abs(angularVelocity)) {
            endAngle = startAngle;
            startAngle = (int) newAngle;
            angularVelocity = -angularVelocity;
        }
    }

    public final void stepAngleInteger() {
        rotation += angularVelocity;
        int rounded = (int) GeometryUtils.normalizeAngle(rotation);

        // This turns only when the truncated angle equals endAngle exactly. A step of 4 from 0
        // passes 88 and 92, so an endAngle of 90 is never matched.
        if (rounded == endAngle) {
            endAngle = startAngle;
            startAngle = rounded;
            angularVelocity = -angularVelocity;
        }
    }

    /**
     * Starts playing the sound
     */
    public final void startSound() {

        // No-op while the current handle is still playing.
        if (!SoundBank.get(soundId).isPlaying(soundHandle))
            soundHandle = SoundBank.playWithPath(soundId, soundVolume * volumeFactor, soundLoopCount == -1, "ONCE DECOPOLY SOUND from " + this + ", path: " );

    }

    /**
     * Plays the sound
     */
    public final void playSound() {
        // Start sound delay if applicable
        if (soundDelayTimer != null) {
            // With a delay set, this only restarts the timer. updateSoundTimers starts the sound
            // when the timer expires.
            soundDelayTimer.restart();
            return;
        }

        startSound();
    }

    /**
     * Loads the alpha lerp speed from the definition
     */
    public final void loadAlphaSpeed() {
        // Float.parseFloat accepts the trailing "f", so the default parses as 0.04.
        String speed = definition.attributes.getOrDefault("alphaLerpSpeed", "0.04f");
        alphaLerpSpeed = Float.parseFloat(speed);
    }

    /**
     * Resets the bounds of the actor from its definition
     */
    public final void computeBounds() {
        startX = initialLeft = definition.position[0] + localBounds[0];
        targetX = initialRight = definition.position[0] + localBounds[2];
        startY = initialTop = definition.position[1] + localBounds[1];
        targetY = initialBottom = definition.position[1] + localBounds[3];
    }

    @Override
    public boolean intersects(ScaledRect playBounds) {
        // Strict comparisons, so a box touching the play bounds is outside.
        return startX < playBounds.right && targetX > playBounds.left && startY < playBounds.bottom && targetY > playBounds.top;
    }

    public final void faceMover() {
        // previousPosition serves as the heading. A zero x gives 90 or -90 directly instead of
        // using atan2. The rotation eases 10% of the way to the target per call.
        float targetAngle = previousPosition.x == 0 ? previousPosition.y <= 0 ? 90 : -90 : -GeometryUtils.atan2Degrees(previousPosition.x, previousPosition.y);
        rotation = GeometryUtils.lerpAngle(rotation, targetAngle, 0.1f);
    }

    public final void stepAngle() {
        float fixedAngle = GeometryUtils.normalizeAngle(rotation);

        if (rotationTimer.isRunning() && fixedAngle % angleInterval < Math.abs(angularVelocity) && !rotationTimer.isExpired())
            return;
        // Advance the rotation
        rotation += angularVelocity;
    }

    public final void stepAngleWithMax() {
        float fixedAngle = GeometryUtils.normalizeAngle(rotation);

        if (rotationTimer.isRunning() && fixedAngle % angleInterval < Math.abs(angularVelocity) && !rotationTimer.isExpired())
            return;

        // Advance the rotation
        rotation += angularVelocity;
        float newAngle = GeometryUtils.normalizeAngle(rotation);

        // Compares the raw rotation, not the normalized one, against maxAngle in the direction of
        // travel. It clamps and zeroes the velocity, so rotation stays stopped until a switch sets
        // angularVelocity again.
        if (hasMaxAngle && (rotation <= maxAngle && angularVelocity < 0 || rotation > maxAngle && angularVelocity > 0)) {
            rotation = maxAngle;
            angularVelocity = 0;
        }

        float diff = GeometryUtils.angleDifference(newAngle, endAngle);
        // Uses newAngle from before any maxAngle clamp. Reaching endAngle also stops the rotation
        // for good.
        if (diff < Math.abs(angularVelocity))
            angularVelocity = 0;
    }

    public final void stepCurrentMode() {
        if (rotationDelay != 0) stepAngleWithDelay();
        else
            stepAngleInteger();
    }

    public void onAttached() {
        // Corners are recomputed only if this actor or one of the next two ancestors spins. This
        // requires three levels of parents to exist.
        if (!(parent.angularVelocity == 0 && parent.parent.angularVelocity == 0 && parent.parent.parent.angularVelocity == 0)) {
            recomputeCorners();
        }
    }

    public final void updateAngle() {
        // Saved before stepping so updateLinkedHero uses this frame's angle change.
        previousRotation = rotation;


        if (rotationMode == 1) stepCurrentMode();
        else if (rotationMode == 2) stepAngleWithMax();
        else if (rotationMode == 4 && path != null) faceMover();
        else stepAngle();

    }

    public final void recomputeCorners() {
        boundsComputed = true;

        // updateCorners only widens the box, so four calls give the envelope of the quarter-turn
        // positions. The result is then stored back as bounds relative to position.
        updateCorners(0);
        updateCorners(90);
        updateCorners(180);
        updateCorners(270);

        localBounds[0] = startX - position.x;
        localBounds[2] = targetX - position.x;
        localBounds[1] = startY - position.y;
        localBounds[3] = targetY - position.y;
    }

    public void setSpeed(float speed) {
        currentSpeed = speed;
    }

    public final void setPrevious(float x, float y) {
        previousX = x;
        previousY = y;
    }

    @Override
    public void reloadDefinition() {
        super.reloadDefinition();
        startPosition = new Vec3(position);
        typeId = 9991;
        allocateCorners();
        wasTriggered = false;
        loadSound(definition);
        alphaEnabled = false;
        loadAlphaSpeed();
        loadConfig();
        setPrevious(position.x, position.y);
    }

    public void setMoveMode(int i) {
        moveMode = i;
    }


}
