/*
 * A button whose look and hit area come from a skeleton animation. world wraps the skeleton and
 * supplies bounds, hit tests and drawing, while four animation ids, loaded from string keys, back
 * states 0 to 3. When state 0's animation ends, the button moves to the looping state 1. A hit
 * moves it to state 2, whose end calls onAccept and returns to state 1, and the end of state 3
 * calls onCancel. update advances the animation once per frame unless a cooldown is running.
 */
package game.core;

import app.collider.AdBanner;
import app.core.AnalyticsTracker;
import app.core.AnimationController;
import app.core.AnimationListener;
import app.core.Bitmap;
import app.core.Callback;
import game.assets.AdManager;

public class SkeletonButton extends Button implements AnimationListener {
    public AnimationController anim;
    /**
     * Id of the current animation. -999 means none is set, and update then stops advancing the
     * animation.
     */
    public int idx;
    public AdBanner world;
    public int[] keyCodes;
    // Bounds read back from the skeleton on every move (labelX is where the label is drawn).
    public int labelX, spriteWidth, spriteHeight, hitRadius;
    /**
     * While this is positive, update only counts it down and draw shows nothing. A value of 50
     * takes four updates, because three steps leave about 0.0002.
     */
    public float cooldown = 0.0F;
    /**
     * Bits 4, 8 and 16 each enable one copy of animator values onto the skeleton in update; other
     * bits have no effect.
     */
    public short animFlags = 0;
    public boolean disposed = false;
    public e.c.a.e_2 animator;

    public SkeletonButton(int d) {
        super(d);
    }

    /**
     * Order matters: the animation is updated and bounds are refreshed before positioning, and
     * keys must be loaded before setState(0) looks them up. _keyIds needs at least four entries.
     * The width comes from world.getDuration().
     */
    public static SkeletonButton create(int _name, AnimationController _anim, float cx, float cy, String[] _keyIds, Callback _callback) {
        SkeletonButton btn = new SkeletonButton(_name);
        btn.anim = _anim;
        btn.world = new AdBanner(_anim.skeleton);
        btn.anim.update();
        btn.world.refreshBounds();
        _anim.setListener(btn);
        btn.loadKeys(_keyIds);
        int stateParam = 0;
        btn.setState(stateParam);
        btn.callback = _callback;
        btn.setPosition((int) cx, (int) cy);
        btn.update();
        btn.width = (int) btn.world.getDuration();
        btn.height = (int) btn.world.getBoundsHeight();
        btn.enabled = true;
        btn.name = "" + _name;
        return btn;
    }

    /**
     * Moves the skeleton, refreshes its bounds and caches the label position and sizes truncated
     * to int, so these cached values are only current after this call.
     */
    @Override
    public void setPosition(float cx, float cy) {
        this.posX = cx;
        this.posY = cy;
        this.anim.skeleton.r(this.posX, this.posY);
        this.world.refreshBounds();
        float rawLabel = this.world.getLabelX();
        this.labelX = (int) rawLabel;
        this.spriteWidth = (int) this.world.getSpriteWidth();
        this.spriteHeight = (int) this.world.getSpriteHeight();
        this.hitRadius = (int) this.world.getHitRadius();
    }

    @Override
    public void update() {
        // While cooling down, the animation is frozen: there is no animator copy and no frame
        // advance.
        if (this.cooldown > 0.0F) {
            // One frame at 60 fps, in milliseconds.
            this.cooldown = this.cooldown - 16.6666F;
        } else {
            if (this.animFlags != 0 && this.animator != null) {
                if ((this.animFlags & 4) != 0) {
                    this.anim.skeleton.i().v(this.animator.h(), this.animator.i());
                }
                if ((this.animFlags & 8) != 0) {
                    this.anim.skeleton.i().t(this.animator.g());
                }
                if ((this.animFlags & 16) != 0) {
                    this.anim.skeleton.o(this.animator.j().f());
                }
            }
            boolean animating = this.idx != -999;
            if (animating) {
                this.anim.update();
                this.world.refreshBounds();
            }
        }
    }

    public int getState() {
        return this.state;
    }

    public float getDuration() {
        return this.world.getDuration();
    }

    public void moveBy(float sx, float sy) {
        this.setPosition(this.posX + sx, this.posY + sy);
    }

    @Override
    public void onEvent(int kind, float value, String textValue) {
    }

    public void setText(String s) {
    }

    public void refresh() {
    }

    /**
     * -999 calls the skeleton's n() instead of choosing a frame; any other id is played, looped or
     * not.
     */
    public final void setIndex(int newIdx, boolean loop) {
        if (newIdx == -999) {
            this.anim.skeleton.n();
        } else {
            this.anim.setFrameLooped(newIdx, loop);
        }
        this.idx = newIdx;
    }

    public void loadKeys(String[] ids) {
        this.keyCodes = new int[]{AnalyticsTracker.toId(ids[0]), AnalyticsTracker.toId(ids[1]), AnalyticsTracker.toId(ids[2]), AnalyticsTracker.toId(ids[3])};
    }

    /**
     * Only state 1 loops. Values outside 0 to 3 store the state without changing the animation.
     */
    public void setState(int in) {
        this.state = in;
        switch (in) {
            case 0:
                setIndex(this.keyCodes[0], false);
                break;
            case 1:
                setIndex(this.keyCodes[1], true);
                break;
            case 2:
                setIndex(this.keyCodes[2], false);
                break;
            case 3:
                setIndex(this.keyCodes[3], false);
                break;
        }
    }

    /**
     * The disposed flag only blocks re-entrant calls during teardown and is reset at the end. The
     * fields are nulled before super.dispose() runs.
     */
    @Override
    public void dispose() {
        if (this.disposed) return;
        this.disposed = true;
        if (this.anim != null) {
            this.anim.dispose();
        }
        this.anim = null;
        if (this.world != null) {
            this.world.dispose();
        }
        this.world = null;
        this.animator = null;
        this.keyCodes = null;
        super.dispose();
        this.disposed = false;
    }

    /**
     * Ids are compared in key order, so if two keys share an id the first match wins. The end of
     * state 1's looping animation is ignored.
     */
    @Override
    public void onAnimationEnd(int code) {
        if (code == this.keyCodes[0]) {
            setState(1);
        } else if (code == this.keyCodes[1]) {
        } else {
            if (code == this.keyCodes[2]) {
                if (this.callback != null) {
                    this.callback.onAccept(this);
                }
                setState(1);
                this.refresh();
            } else if (code == this.keyCodes[3]) {
                if (this.callback != null) {
                    this.callback.onCancel(this);
                }
            }
        }
    }

    /**
     * Any hit restarts state 2, even in the middle of a press, and restarts the music; a miss
     * changes nothing.
     */
    @Override
    public boolean tryHit(int tx, int ty) {
        boolean inside = this.world.containsPoint(tx, ty);
        if (inside) {
            this.setState(2);
            AdManager.restartMusic();
        }
        return inside;
    }

    @Override
    public int getDepth() {
        return this.depth;
    }

    @Override
    public float getX() {
        return this.posX;
    }

    @Override
    public float getY() {
        return this.posY;
    }

    @Override
    public void draw(e.b.a.u.r.e_2 batch) {
        if (this.cooldown > 0.0F) return;
        AnimationController.applyDefault(batch, this.anim.skeleton);
        this.world.draw(batch, Vec3.ZERO);
        if (this.label != null) {
            Bitmap.drawText(batch, this.label, this.labelX, this.getY());
        }
    }

    @Override
    public void show() {
    }

    public void setHint(String text) {
    }
}
