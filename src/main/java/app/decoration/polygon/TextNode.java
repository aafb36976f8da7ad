package app.decoration.polygon;

import e.b.a.u.r.e_2;
import game.assets.EntityData;
import game.core.Actor;
import game.core.BitmapFont;
import game.core.GameManager;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

/**
 * Actor that draws one string at its position, justified by where that position sits inside the
 * definition bounds.
 */
public class TextNode extends Actor {
    public float xRatio, yRatio; // Ratios for justification
    public Actor owner;
    public boolean disposing = false;
    public BitmapFont font;
    public String text;

    /**
     * Constructor to create a text node from entity data.
     *
     * @param params the entity data containing configuration.
     */
    public TextNode(EntityData params) {
        super(params);
        this.font = params.font;
        this.text = params.attributes.getOrDefault("text", "No Text From Map");
        // updateRatios reads startX, targetX, startY and targetY, so the bounds must be set before
        // it runs; swapping these two calls would derive ratios from stale bounds.
        updateBounds();
        updateRatios();
    }

    /**
     * Checks if the text node intersects with the given rectangle for rendering.
     * While breaking, the check is done in screen coordinates instead.
     *
     * @param rect the rectangular area to check against (in world coordinates).
     * @return true if the text node is visible within the rectangle, false otherwise.
     */
    @Override
    public boolean intersects(ScaledRect rect) {
        if(isGUIEntity){
            return position.x - MapManager.getInstance().mapMinBounds.x < GameManager.screenWidth && position.x - MapManager.getInstance().mapMinBounds.x > 0 && position.y - MapManager.getInstance().mapMinBounds.y < GameManager.screenHeight && position.y - MapManager.getInstance().mapMinBounds.y > 0;
        }
        return position.x > rect.left && position.x < rect.right && startY < rect.bottom && targetY > rect.top;
    }

    /**
     * Renders the text node on the screen at its position.
     *
     * @param batch the renderer to draw the text.
     * @param C the offset subtracted from the position.
     */
    @Override
    public void render(e_2 batch, Vec3 C) {
        if (hiddenFlag) return;
        // The text is shifted left by xRatio of its scaled width and up by yRatio of its scaled
        // line height. Example: width 100, scale 1 and xRatio 0.5 centre the text on position.x.
        font.drawTintedScaled(text, batch, position.x  - font.measureWidth(text) * this.getAlphaScale()*xRatio - C.x, position.y- yRatio*font.getLineHeight()*this.getScaleY() - C.y, 255, 255, 255, 255, this.getAlphaScale(), this.getScaleY());
    }

    /**
     * Updates the bounding box of the text node from its position and definition bounds.
     */
    @Override
    public void updateBounds() {
        this.startX = position.x +definition.bounds[0];
        this.targetX = position.x +definition.bounds[2];
        this.startY = position.y +definition.bounds[1];
        this.targetY = position.y +definition.bounds[3];
    }

    /**
     * A placeholder for per-tick behavior. Currently does nothing.
     *
     * @param time the tick parameter.
     */
    @Override
    public void onStateChanged(int time) {
    }

    @Override
    public void updateState(){
    }

    /**
     * Updates the xRatio and yRatio from the position inside the bounds, for justification.
     */
    public final void updateRatios() {
        // A zero-width or zero-height box makes the float division below yield NaN or infinity
        // rather than throw.
        float w = Math.abs(startX - targetX);
        float wPos = Math.abs(startX - position.x);
        // Offsets under 0.1 snap to zero, so a position on the left edge gives exact left
        // justification. Example: bounds from 0 to 200 give xRatio 0; bounds from -100 to 100 give
        // xRatio 0.5.
        wPos =wPos<0.1? 0 :wPos;
        xRatio = wPos / w;
        float h = Math.abs(startY - targetY);
        float hPos = Math.abs(startY - position.y);
        yRatio = hPos / h;
    }

    /**
     * A placeholder for processing signals or events.
     *
     * @param signal the signal to process.
     * @param intVal a numeric parameter for the signal.
     * @param strVal a string parameter for the signal.
     */
    @Override
    public void onEvent(int signal, float intVal, String strVal) {
    }


    @Override
    public void validate() {
        // Guards against re-entry through owner.validate(). The flag is cleared at the end, so a
        // later call runs again.
        if (disposing) return;
        disposing = true;
        if(font!=null)font.dispose();
        font = null;
        if(owner!=null)owner.validate();
        owner = null;
        super.validate();
        disposing = false;
    }

    @Override
    public boolean isHitBy(ScaledRect rect) {
        return intersects(rect);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void reset() {
        // Only nodes with a belongsTo attribute get an owner; all others keep owner null.
        if (this.definition.attributes.containsKey("belongsTo")) {
            owner = MapManager.entityMap.get(this.definition.attributes.get("belongsTo"));
        }
    }

    @Override
    public void updateAnimation() {
    }
}
