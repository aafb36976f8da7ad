/*
 * Moves an actor along a path once it is activated and makes it the camera target. The constructor
 * reads the speed, the view scale and the timer interval, then stores the start position and
 * creates the timer. initAfterLoad puts the node back at its stored start, restarts the timer and
 * reattaches the path. The node activates when the timer expires or when a nonzero "activate"
 * switch arrives. From then on, every updateState call advances it along the path.
 */
package app.camera;

import app.core.Bitmap;
import app.core.CustomMap;
import app.debug.Debug;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.PooledActor;
import game.core.GameManager;
import game.core.ScaledRect;
import game.core.Switch;
import game.core.Timer;
import game.core.Vec3;

public class TimedMoverNode extends PooledActor {
    public Timer timer;
    public float timeInterval;
    /**
     * Start position restored by initAfterLoad. A "posY" switch stores the negated value here.
     */
    public float startX2;
    public float startY2;
    /**
     * Stops a nested validate call from running the cleanup a second time.
     */
    public boolean disposing = false;
    public boolean activated;

    public TimedMoverNode(EntityData entityData) {
        super(9996, entityData);

        // readProperties must run first, because initialize builds the timer from timeInterval.
        readProperties(entityData.attributes);
        initialize();
    }


    @Override
    public void initChildren() {
        // Gives the camera target back to the hero, which initialize and snapToCamera had set to
        // this node.
        CameraManager.setTarget(GameplayScreen.hero);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void updateState() {
        // Stopping the timer makes this fire once per restart, and lets snapToCamera move the node
        // to the view centre and take the camera target (the camera's init gave it to the hero).
        if (timer.isRunning() && timer.isExpired())
        {
           activated = true;
           timer.stop();
           snapToCamera();
        }
        if (activated) {
            advance();
        }
    }

    @Override
    public boolean intersects(ScaledRect r)
    {
        return true;
    }


    public void setAlpha(int alpha)
    {

    }

    @Override
    public boolean canCollideWith(PooledActor other)
    {
        return false;
    }

    @Override
    public void onEvent(int sourceContactType, float contactValue, String direction)
    {

    }

    @Override
    public void onUnhandledFloatSwitch(Switch unhandledSwitch2, String key, float value)
    {
        if (key.equalsIgnoreCase("activate")) {

            // Activates only once. Later nonzero values are ignored until initAfterLoad clears
            // activated.
            if (value != 0 && !activated) {
                snapToCamera();
                activated = true;
            }
        } else if (key.equalsIgnoreCase("posX")) {
            startX2 = value;
        } else if (key.equalsIgnoreCase("posY")) {
            // A value of 50 stores -50. Both coordinates take effect at the next initAfterLoad.
            startY2 = -value;
        }
    }

    @Override
    public void render(e_2 renderer, Vec3 cameraPos)
    {
        if (Debug.enabled) {
            Bitmap.drawBitmapTinted(renderer, position.x - cameraPos.x, position.y - cameraPos.y, 5, 5, 0, 0, 255, 255);
            Bitmap.drawTextColored(renderer, "" + activated, position.x - cameraPos.x, position.y - cameraPos.y, 255, 0, 0, 255);
            if (path != null) path.draw(renderer, cameraPos);
        }
    }


    @Override
    public void initAfterLoad() {
        activated = false;
        position.x = startX2;
        position.y = startY2;
        path.attachTo(this);
        timer.restart();
        snapToCamera();
    }

    @Override
    public void validate()
    {
        if (disposing) return;
        disposing = true;
        if (timer != null) timer.clearBusy();
        timer = null;
        super.validate();
        disposing = false;
    }

    public final void advance() {
        // The vector returned by the path is kept in previousPosition and scaled by currentSpeed:
        // a direction of (1, 0) at speed 6 moves the node 6 units in x.
        previousPosition = path.follow(position, previousPosition, currentSpeed, pathType);
        position.x += previousPosition.x * currentSpeed;
        position.y += previousPosition.y * currentSpeed;
    }


    public void initialize() {
        // Store initial state
        startX2 = position.x;
        startY2 = position.y;
        previousPosition = new Vec3(1, 1);
        pathType = 2;
        CameraManager.setTarget(this);
        timer = new Timer(timeInterval);
    }

    public final void readProperties(CustomMap<String, String> attributes) {
        // Speed defaults to 6 and the interval to 3. The interval is read from the definition, not
        // from the passed attributes. A missing "scale" reparses the current scale, so the view is
        // left unchanged.
        currentSpeed = Float.parseFloat(attributes.getOrDefault("speed", "6"));
        GameManager.gameView.setScale(Float.parseFloat(attributes.getOrDefault("scale", GameManager.gameView.getScale() + "")));
        timeInterval = Float.parseFloat(definition.attributes.getOrDefault("timeInterval", "3"));
    }

    public final void snapToCamera() {
        // While the timer runs, the node keeps its position. updateState stops the timer before
        // calling this, so an expiry moves the node to the view centre.
        if (!timer.isRunning())
        {
            position.x = (CameraManager.getCenterX());
            position.y = (CameraManager.getCenterY());
        }
        path.attachTo(this);
        CameraManager.setTarget(this);
    }
}
