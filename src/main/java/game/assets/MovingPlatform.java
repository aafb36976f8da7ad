/*
 * A pooled actor that never collides and draws nothing in the normal render pass. It moves along
 * an optional path, turns by angularVelocity on each update, hides itself once its children list
 * is empty, and carries fruit children along. The constructor runs initParams, which reads speed
 * and angularVelocity, computes the bounds rectangle from position and the definition's bounds,
 * and saves the last position. initAfterLoad later registers the platform, resets both speeds,
 * attaches the path and moves the fruits. Each updateState advances along the path, rotates, then
 * recomputes the bounds, which renderOverlay draws together with the path.
 */
package game.assets;

import com.taltavik.newgameproject.EntityCreatorJA3;
import e.b.a.u.r.e_2;
import game.core.Actor;
import game.core.PooledActor;
import game.core.BaseScene;
import game.core.GeometryUtils;
import game.core.MapManager;
import game.core.Switch;
import game.core.Vec3;
import app.core.Bitmap;

public class MovingPlatform extends PooledActor {

    public boolean updating = false;
    public boolean frozen = false;
    /**
     * The spawner this object came from; messages 606 and 607 are passed back to it.
     */
    public Actor spawner;

    public MovingPlatform(EntityData data) {
        super(8999, data);
        initParams();
    }

    public void onStart() {

    }

    public void onEnd() {

    }

    public void afterUpdate() {

    }

    @Override
    public void onAnimationEnd(int id) {

    }

    @Override
    public boolean canCollideWith(PooledActor other) {
        return false;
    }

    /**
     * Both messages go to spawner with the spawner itself as sender, so spawner must be set before
     * either arrives. Other ids reach only the superclass handler.
     */
    @Override
    public void onMessage(int eventId, Actor sender) {
        super.onMessage(eventId, sender);

        switch (eventId) {

            case 606:

                spawner.onMessage(606, spawner);
                break;

            case 607:
                spawner.onMessage(607, spawner);
                break;
        }
    }

    @Override
    public void onEvent(int id, final float defaultGravityValue, String defaultPositionValue) {
    }

    /**
     * True when the platform has a path and a non-zero currentSpeed, or when moveWithPlayer or
     * pathActive is set. A path with speed 0 counts only through those flags.
     */
    public boolean isActive5() {

        boolean doSomething = false;

        if (currentSpeed != 0.f && path != null) {
            doSomething = true;
        } else if (moveWithPlayer || pathActive) {
            doSomething = true;
        }

        return doSomething;
    }

    @Override
    public void updateState() {

        // Advancing before updateBounds keeps the bounds rectangle on the new position.
        if (path != null) {
            advance();
        }

        rotation += angularVelocity;

        // A null children list leaves visibility alone; only an empty list hides the platform, and
        // nothing here shows it again.
        if (children != null) {
            if (children.size() == 0) {
                this.setHidden(true);
            }
        }

        updateBounds();
    }

    @Override
    public void onUnhandledFloatSwitch(Switch switchRef, String switchId, float switchValue) {
        // 'speed' matches in any case and sets only targetSpeed, leaving currentSpeed, which
        // advance uses, unchanged. 'angularVelocity' must match exactly.
        if (switchId.equalsIgnoreCase("speed")) {
            targetSpeed = switchValue;
        }
        if (switchId.equals("angularVelocity")) {
            angularVelocity = switchValue;
        }
    }

    @Override
    public void updateAnimation() {
        super.updateAnimation();
        if (children != null) {
            if (children.size() == 0) {
                this.setHidden(true);
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
    }

    @Override
    public void moveChildren() {

        // While frozen, the parent step does not move the children. Each child is flagged
        // fromParent and follows smoothly instead, which needs a non-null children list.
        if (!frozen) {
            super.moveChildren();
        } else {
            for (int i = 0; i < children.size(); i++) {
                Actor child = children.get(i);
                child.fromParent = true;
                child.followSmooth();
            }
        }
    }

    @Override
    public void render(e_2 g, Vec3 cameraPos) {
    }

    @Override
    public void renderOverlay(e_2 g, Vec3 cameraPos) {
        // Draws the path, then the four edges of the rectangle from (startX, startY) to (targetX,
        // targetY), shifted into screen space by subtracting the camera position.
        if (path != null) {
            path.draw(g, cameraPos);
        }

        // draw bounds
        Bitmap.drawLine(g, startX - cameraPos.x, startY - cameraPos.y, startX - cameraPos.x, targetY - cameraPos.y, 3, 255, 0, 255, 255);
        Bitmap.drawLine(g, startX - cameraPos.x, startY - cameraPos.y, targetX - cameraPos.x, startY - cameraPos.y, 3, 255, 0, 255, 255);

        Bitmap.drawLine(g, startX - cameraPos.x, targetY - cameraPos.y, targetX - cameraPos.x, targetY - cameraPos.y, 3, 255, 0, 255, 255);
        Bitmap.drawLine(g, targetX - cameraPos.x, targetY - cameraPos.y, targetX - cameraPos.x, startY - cameraPos.y, 3, 255, 0, 255, 255);
    }

    @Override
    public void updateBounds() {

        // The definition's bounds are offsets from the current position, in the order startX,
        // startY, targetX, targetY, and need four entries. For position (100, 50) and bounds {-10,
        // -5, 10, 5}, this gives startX 90, targetX 110, startY 45 and targetY 55.
        float initialX = position.x;
        startX = initialX + definition.bounds[0];
        targetX = initialX + definition.bounds[2];

        float initialY = position.y;
        startY = initialY + definition.bounds[1];
        targetY = initialY + definition.bounds[3];
    }


    @Override
    public void disposeCinematic() {
        // A keep-alive platform survives cinematic disposal.
        if (!keepAliveFlag) {
            super.disposeCinematic();
        }
    }

    @Override
    public void readCinematicType(EntityData d) {
        super.readCinematicType(d);
    }

    @Override
    public void readKeepAlive() {
        // Defaults to true when the attribute is missing. Boolean.parseBoolean is true only for
        // 'true' in any case, so any other value turns keep-alive off.
        keepAliveFlag = Boolean.parseBoolean(definition.attributes.getOrDefault("keepAlive", "true"));
        if (keepAliveFlag) {
            MapManager.getInstance().addTextEntity(this);
        }
    }

    @Override
    public void initAfterLoad() {

        EntityCreatorJA3.addToList(MapManager.getInstance(), this, name);
        MapManager.getInstance().registerEntity(this);

        // Sets both speeds from 'speed' with a default of 0, so a platform with no speed
        // attribute, given 2 by initParams, stops here.
        currentSpeed = targetSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "0"));
        if (this.path != null) {
            path.attachTo(this);
        }

        carryFruits();

    }

    @Override
    public void validate() {
        // Reentry guard: a validate call made while validate is already running returns at once
        // instead of recursing.
        if (updating) {
            return;
        }
        updating = true;
        super.validate();
        updating = false;
    }

    public void advance() {

        // The vector that path.follow returns is stored in previousPosition and handed back on the
        // next call. Position moves by that vector times currentSpeed, so motion (1, 0) at speed 2
        // adds 2 to x.
        Vec3 motion = path.follow(position, previousPosition, currentSpeed, pathType);
        previousPosition = motion;
        position.x += (motion.x) * currentSpeed;
        position.y += (motion.y) * currentSpeed;

    }

    // initialise params post resource loading
    public void initParams() {

        // Runs from the constructor, before initAfterLoad, and speed defaults to 2 here.
        currentSpeed = Float.parseFloat(definition.attributes.getOrDefault("speed", "2"));

        angularVelocity = Float.parseFloat(definition.attributes.getOrDefault("angularVelocity", "0"));

        updateBounds();

        // The scene's size is computed on each call from the current bounds and truncated to int,
        // so startX 90 and targetX 110 give getWidth 20.
        skeleton2 = new BaseScene() {

            @Override
            public int getHeight() {
                return (int) (targetY - startY);
            }

            @Override
            public int getWidth() {
                return (int) (targetX - startX);
            }

            @Override
            public void load() {
            }

            @Override
            public void unload() {
            }

            @Override
            public void setState(int state, boolean loop, int repeat) {
            }

            @Override
            public void setLayer(int index) {
            }
        };

        // The saved position is the reference that carryFruits measures movement and rotation
        // against.
        saveLastPosition();
    }

    // moves the attached fruits by the platform's change since the last saved position
    public final void carryFruits() {

        if (children != null) {
            // Deltas are measured against lastX, lastY and lastRotation, which this method does
            // not update; position 110 against lastX 100 gives dx 10.
            final float dx = position.x - lastX;
            final float dy = position.y - lastY;
            final float z = rotation - lastRotation;

            sinAngle = GeometryUtils.sinDegrees(z);
            cosAngle = GeometryUtils.cosDegrees(z);

            for (int i = 0; i < children.size(); i++) {

                Actor child = children.get(i);

                // Only children whose name contains 'Fruit' (case-sensitive) and that are not
                // keep-alive are flagged and translated.
                if (child.name.contains("Fruit") && !child.keepAliveFlag) {

                    child.fromParent = true;

                    // translate
                    child.translate(dx, dy, z);
                }
            }
        }
    }
}
