/*
 * Holds one camera configuration parsed from string key/value settings, where -999 (or 0 for the
 * lock bytes) marks a value the settings left unset. The parsing constructor turns raw strings
 * into reciprocal scales, tri-state axis locks, a scroll option index, absolute hard limits and an
 * optional countdown timer. mergeFrom overlays one instance onto another and keeps this instance's
 * value wherever the other holds the unset marker. The copy constructor clones an instance and
 * falls back to hero-centred defaults on a null pointer. dispose releases the owned position,
 * camera node and timer, and drawDebug prints the set values on screen.
 */
package app.camera;

import app.debug.Debug;
import app.debug.ErrorReporter;
import app.core.Bitmap;
import app.core.CustomMap;
import app.gameplay.GameplayScreen;
import e.b.a.u.r.e_2;
import game.core.MapManager;
import game.core.ScaledRect;
import game.core.Vec3;

public class CameraSettings {
    /**
     * Countdown created when the settings carry a "timer" key, otherwise null; dispose releases it
     * through validate.
     */
    public StopwatchNode timer;
    public CameraNode cameraNode;
    /**
     * Unset is -999 for this and the other float fields below, and mergeFrom skips that marker
     * when overlaying.
     */
    public float lerp;
    public float camOffsetX;
    public float camOffsetY;
    /**
     * Hard limits hold absolute positions: the constructor converts configured distances using the
     * passed offset, or copies the level bounds when ignoreLimits is set.
     */
    public float hardLimitLeft;
    public float hardLimitRight;
    public float hardLimitTop;
    public float hardLimitBottom;
    public float offsetYTop;
    public float offsetYBottom;

    public Vec3 cameraPosition;
    /**
     * Stored as the reciprocal of the configured "scale"; drawDebug inverts it back for display.
     */
    public float cameraScale;

    public boolean ignoreLimits;
    public boolean trapPlayerX;
    public boolean trapPlayerY;

    /**
     * Tri-state: 1 when the setting reads exactly "true", -1 for any other present value, and 0
     * when absent, which mergeFrom treats as unset.
     */
    public byte lockX;
    public byte lockY;

    public int killOutOfScreen;
    public int lockDelay;
    /**
     * Index into CameraNode.scrollOptionNames, or -999 when the key is absent or unrecognized.
     */
    public int scrollFunction;
    public int maxActivation;

    public boolean isBonusArea;
    public boolean isBossArea;
    public boolean keepAlive;
    public boolean continueMusic;
    /**
     * Guards dispose against re-entering itself while it releases owned objects.
     */
    public boolean disposing;

    /**
     * Reciprocal of the configured limit, stored the same way as cameraScale.
     */
    public float scaleMax;
    /**
     * Values are read only from settingsMap: configMap supplies the "name" used in error reports,
     * and scaledOffset is the origin the hard-limit distances are measured from. Malformed numeric
     * text throws NumberFormatException from Float.parseFloat or Integer.parseInt.
     */
    public CameraSettings(CustomMap<String, String> configMap, CustomMap<String, String> settingsMap, Vec3 scaledOffset) {
        this.killOutOfScreen = -999;
        this.disposing = false;

        // Parse scale max
        if (settingsMap.containsKey("scaleMax")) {
            this.scaleMax = Float.parseFloat(settingsMap.get("scaleMax"));
            // A value below 1 is reported but still stored; for example "2" ends as 0.5 after the
            // reciprocal below.
            if (this.scaleMax < 1.0f) {
                ErrorReporter.reportError("Scale max cannot be less than 1 for " + configMap.get("name"));
            }
            this.scaleMax = 1.0f / this.scaleMax;
        } else {
            this.scaleMax = -999.0f;
        }

        // Parse axis locking
        if (settingsMap.containsKey("lockScrollX")) {
            // "TRUE" gives -1 here because equals is case-sensitive.
            this.lockX = settingsMap.get("lockScrollX").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            this.lockX = (byte) 0;
        }
        if (settingsMap.containsKey("lockScrollY")) {
            this.lockY = settingsMap.get("lockScrollY").equals("true") ? (byte) 1 : (byte) -1;
        } else {
            this.lockY = (byte) 0;
        }

        // Parse trap player booleans
        if (settingsMap.containsKey("isTrapPlayerX")) {
            // Matched case-sensitively, whereas the Y flag below uses equalsIgnoreCase; when a key
            // is missing the field keeps its default of false.
            this.trapPlayerX = settingsMap.get("isTrapPlayerX").equals("true");
        }
        if (settingsMap.containsKey("isTrapPlayerY")) {
            this.trapPlayerY = settingsMap.get("isTrapPlayerY").equalsIgnoreCase("true");
        }

        // Parse scroll function
        String scrollFunctionStr = settingsMap.get("scrollFunction");
        this.scrollFunction = -999;
        String[] scrollOptions;
        if (scrollFunctionStr != null) {
            // Case-insensitive match, and the position of the first matching name becomes the
            // stored index.
            for (int i = 0; i < (scrollOptions = CameraNode.scrollOptionNames).length; ++i) {
                if (scrollFunctionStr.equalsIgnoreCase(scrollOptions[i])) {
                    this.scrollFunction = i;
                    break;
                }
            }
            // A value of -999 here means the loop found no match, so the error is reported and the
            // field stays unset.
            if (this.scrollFunction == -999) {
                ErrorReporter.reportError("Unrecognized scrollFunction " + scrollFunctionStr + " for " + configMap.get("name"));
            }
        }

        // Parse lerp
        if (settingsMap.containsKey("lerp")) {
            this.lerp = Float.parseFloat(settingsMap.get("lerp"));
        } else {
            this.lerp = -999.0f;
        }

        // Parse camera offsets
        this.camOffsetX = Float.parseFloat(settingsMap.getOrDefault("offsetX", "-999"));
        this.camOffsetY = Float.parseFloat(settingsMap.getOrDefault("offsetY", "-999"));
        this.offsetYTop = Float.parseFloat(settingsMap.getOrDefault("offsetY_top", "-999"));
        this.offsetYBottom = Float.parseFloat(settingsMap.getOrDefault("offsetY_bottom", "-999"));

        // Parse limits
        this.ignoreLimits = Boolean.parseBoolean(settingsMap.getOrDefault("ignoreLimits", "false"));
        if (this.ignoreLimits) {
            // With ignoreLimits the hardLimit_* keys are not read at all, and the level rectangle
            // supplies all four limits.
            this.loadLimitsFromLevel();
        } else {
            this.hardLimitTop = Float.parseFloat(settingsMap.getOrDefault("hardLimit_top", "-999"));
            this.hardLimitLeft = Float.parseFloat(settingsMap.getOrDefault("hardLimit_left", "-999"));
            this.hardLimitBottom = Float.parseFloat(settingsMap.getOrDefault("hardLimit_bottom", "-999"));
            this.hardLimitRight = Float.parseFloat(settingsMap.getOrDefault("hardLimit_right", "-999"));

            // Each configured value is a distance from scaledOffset: top and left are subtracted
            // and bottom and right are added. For example, offset y 100 and hardLimit_top 30 give
            // a top limit of 70. The unset marker is left untouched so that mergeFrom can still
            // skip it.
            if (this.hardLimitTop != -999.0f) this.hardLimitTop = scaledOffset.y - this.hardLimitTop;
            if (this.hardLimitBottom != -999.0f) this.hardLimitBottom = scaledOffset.y + this.hardLimitBottom;
            if (this.hardLimitRight != -999.0f) this.hardLimitRight = scaledOffset.x + this.hardLimitRight;
            if (this.hardLimitLeft != -999.0f) this.hardLimitLeft = scaledOffset.x - this.hardLimitLeft;
        }

        // Parse cameraScale
        if (settingsMap.containsKey("scale")) {
            // For example, "scale" 2 stores 0.5.
            this.cameraScale = 1.0f / Float.parseFloat(settingsMap.get("scale"));
        } else {
            this.cameraScale = -999.0f;
        }

        // Parse maxActivation
        if (settingsMap.containsKey("maxActivation")) {
            // Parsed as a float and then truncated, so "3.7" gives 3.
            this.maxActivation = (int) Float.parseFloat(settingsMap.get("maxActivation"));
        } else {
            this.maxActivation = -999;
        }

        // Parse lockDelay
        if (this.lockX == 1 || this.lockY == 1) {
            if (settingsMap.containsKey("lockDelay")) {
                this.lockDelay = (int) (Float.parseFloat(settingsMap.get("lockDelay")) * 60.0f);
            } else {
                this.lockDelay = 0;
            }
        } else {
            this.lockDelay = 0;
        }

        // Parse kill when out of screen
        if (settingsMap.containsKey("killPlayerWhenOutOfScreen")) {
            this.killOutOfScreen = Integer.parseInt(settingsMap.get("killPlayerWhenOutOfScreen"));
        } else {
            this.killOutOfScreen = -999;
        }

        // Parse area types
        this.isBonusArea = settingsMap.containsKey("isBonusArea");
        this.isBossArea = settingsMap.containsKey("isBossArea");
        this.continueMusic = settingsMap.containsKey("continueMusic");

        // Parse timer settings
        if (settingsMap.containsKey("timer")) {
            // The value goes straight to CountdownNode, which treats it as milliseconds: "30000"
            // shows 30 seconds.
            int timerTime = Integer.parseInt(settingsMap.get("timer"));
            this.timer = new CountdownNode(timerTime);
        } else {
            this.timer = null;
        }

        // Keep alive flag
        this.keepAlive = settingsMap.containsKey("keepAlive");
    }

    /**
     * Releases owned objects and clears each reference. The flag makes a nested call during
     * release return at once, and it is reset at the end so that a later call runs again.
     */
    public void dispose() {
        if (this.disposing) {
            return;
        }
        this.disposing = true;

        if (this.cameraPosition != null) {
            this.cameraPosition.release();
        }
        this.cameraPosition = null;

        if (this.cameraNode != null) {
            this.cameraNode.dispose();
        }
        this.cameraNode = null;

        if (this.timer != null) {
            // The timer's validate is its release routine (see StopwatchNode and CountdownNode).
            this.timer.validate();
        }
        this.timer = null;

        this.disposing = false;
    }

    public float getOffsetYBottom() {
        // Unset reads as 0, so callers can add the offset without checking for the marker.
        return this.offsetYBottom == -999.0f ? 0.0f : this.offsetYBottom;
    }

    public float getOffsetYTop() {
        return this.offsetYTop == -999.0f ? 0.0f : this.offsetYTop;
    }

    /**
     * Overlays other onto this. Marked fields (hard limits, offsets, scale, locks, scroll
     * function, lerp) change only when other has them set. The trap flags, lock delay, activation,
     * kill setting, area flags and camera node are always copied, even when unset.
     */
    public void mergeFrom(CameraSettings other) {
        if (other == null) {
            ErrorReporter.reportError("newConfig is null");
            return;
        }

        // Copies coordinates into this instance's existing Vec3 rather than sharing other's, so
        // this.cameraPosition must already be non-null whenever other has a position.
        if (other.cameraPosition != null) {
            this.cameraPosition.x = other.cameraPosition.x;
            this.cameraPosition.y = other.cameraPosition.y;
            this.cameraPosition.z = other.cameraPosition.z;
        }
        if (other.hardLimitTop != -999.0f) {
            this.hardLimitTop = other.hardLimitTop;
        }
        if (other.hardLimitBottom != -999.0f) {
            this.hardLimitBottom = other.hardLimitBottom;
        }
        if (other.hardLimitRight != -999.0f) {
            this.hardLimitRight = other.hardLimitRight;
        }
        if (other.hardLimitLeft != -999.0f) {
            this.hardLimitLeft = other.hardLimitLeft;
        }
        if (other.offsetYTop != -999.0f) {
            this.offsetYTop = other.offsetYTop;
        }
        if (other.offsetYBottom != -999.0f) {
            this.offsetYBottom = other.offsetYBottom;
        }
        if (other.cameraScale != -999.0f) {
            this.cameraScale = other.cameraScale;
        }
        // When other sets no scaleMax, the limit becomes this instance's current cameraScale,
        // which may already have been updated just above.
        if (other.scaleMax == -999.0f) {
            this.scaleMax = this.cameraScale;
        } else {
            this.scaleMax = other.scaleMax;
        }
        if (other.lockX != 0) {
            this.lockX = other.lockX;
        }
        if (other.lockY != 0) {
            this.lockY = other.lockY;
        }
        if (other.scrollFunction != -999) {
            this.scrollFunction = other.scrollFunction;
        }
        if (other.lerp != -999.0f) {
            this.lerp = other.lerp;
        }
        if (other.camOffsetX != -999.0f) {
            this.camOffsetX = other.camOffsetX;
        }
        if (other.camOffsetY != -999.0f) {
            this.camOffsetY = other.camOffsetY;
        }
        this.trapPlayerX = other.trapPlayerX;
        this.trapPlayerY = other.trapPlayerY;
        this.lockDelay = other.lockDelay;
        this.maxActivation = other.maxActivation;
        this.killOutOfScreen = other.killOutOfScreen;
        this.isBonusArea = other.isBonusArea;
        this.isBossArea = other.isBossArea;
        this.continueMusic = other.continueMusic;
        // The reference is shared, so both instances then point at the same CameraNode.
        this.cameraNode = other.cameraNode;
    }

    public void draw(e_2 batch, Vec3 cameraOffset, Vec3 position) {
        // Debug drawing in opaque red.
        this.drawDebug(batch, cameraOffset, position, 255, 0, 0, 255);
    }

    /**
     * Draws one text line per set value at half scale, starting at position minus cameraOffset and
     * stepping 12.5 units down per line. Unset values are skipped and take no line, so the lines
     * after them move up.
     */
    public void drawDebug(e_2 batch, Vec3 cameraOffset, Vec3 position, int r, int g, int b, int a) {
        int debugLine = 0;

        if (this.cameraPosition != null) {
            Bitmap.drawTextScaled(batch, "camPosition: " + this.cameraPosition, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.cameraScale != -999.0f) {
            // Shows the reciprocal, which is the scale as configured: a stored 0.5 shows 2.0.
            Bitmap.drawTextScaled(batch, "camScale: " + 1.0f / this.cameraScale, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.scaleMax != -999.0f) {
            Bitmap.drawTextScaled(batch, "scaleMax: " + 1.0f / this.scaleMax, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }

        // Trap flags have no unset state and are always drawn; the post-increment advances the
        // line after it is used.
        Bitmap.drawTextScaled(batch, "isTrapPlayerX: " + this.trapPlayerX, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine++ * 12.5f,
                r, g, b, a, 0.5f);
        Bitmap.drawTextScaled(batch, "isTrapPlayerY: " + this.trapPlayerY, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine++ * 12.5f,
                r, g, b, a, 0.5f);

        if (this.lockX != 0) {
            Bitmap.drawTextScaled(batch, "lockX: " + (this.lockX == 1 ? "TRUE" : "FALSE"), position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.lockY != 0) {
            Bitmap.drawTextScaled(batch, "lockY: " + (this.lockY == 1 ? "TRUE" : "FALSE"), position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.scrollFunction != -999) {
            // The stored index is turned back into its option name.
            Bitmap.drawTextScaled(batch, "scrollFunction: " + CameraNode.scrollOptionNames[this.scrollFunction], position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.lerp != -999.0f) {
            Bitmap.drawTextScaled(batch, "lerp: " + this.lerp, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.camOffsetX != -999.0f) {
            Bitmap.drawTextScaled(batch, "camOffsetX: " + this.camOffsetX, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.camOffsetY != -999.0f) {
            Bitmap.drawTextScaled(batch, "camOffsetY: " + this.camOffsetY, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.maxActivation != -999) {
            Bitmap.drawTextScaled(batch, "maxActivation: " + this.maxActivation, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
        if (this.killOutOfScreen != -999) {
            Bitmap.drawTextScaled(batch, "killPlayerWhenOutOfScreen: " + this.killOutOfScreen, position.x - cameraOffset.x, position.y - cameraOffset.y + debugLine * 12.5f,
                    r, g, b, a, 0.5f);
            ++debugLine;
        }
    }

    /**
     * Replaces all four hard limits with the edges of the rectangle MapManager returns,
     * overwriting any configured values.
     */
    public void loadLimitsFromLevel() {
        ScaledRect levelRect = MapManager.getInstance().onPlatformShow();
        this.hardLimitTop = levelRect.getTop();
        this.hardLimitLeft = levelRect.getLeft();
        this.hardLimitBottom = levelRect.getBottom();
        this.hardLimitRight = levelRect.getRight();
    }

    @Override
    public String toString() {
        // Lists raw stored values, so scales appear as reciprocals; limits, offsets and the
        // remaining flags are not included.
        return "camPosition:" + String.valueOf(this.cameraPosition) + "\n" + "camScale:" + this.cameraScale + "\n" + "scaleMax:" + this.scaleMax + "\n" + "isTrapPlayerX:" + this.trapPlayerX + "\n" + "isTrapPlayerY:" + this.trapPlayerY + "\n" + "lockX:" + this.lockX + "\n" + "lockY:" + this.lockY + "\n" + "scrollFunction:" + this.scrollFunction + "\n" + "lerp:" + this.lerp + "\n" + "camOffsetX:" + this.camOffsetX + "\n" + "camOffsetY:" + this.camOffsetY;
    }

    /**
     * Copies value fields, and the position gets its own Vec3 built from the original's. timer,
     * cameraNode, ignoreLimits and keepAlive are not copied and keep Java defaults.
     */
    public CameraSettings(CameraSettings originalConfig) {
        try {
            this.cameraPosition = new Vec3(originalConfig.cameraPosition);
            this.cameraScale = originalConfig.cameraScale;
            this.scaleMax = originalConfig.scaleMax;
            this.trapPlayerX = originalConfig.trapPlayerX;
            this.trapPlayerY = originalConfig.trapPlayerY;
            this.lockX = originalConfig.lockX;
            this.lockY = originalConfig.lockY;
            this.scrollFunction = originalConfig.scrollFunction;
            this.lerp = originalConfig.lerp;
            this.camOffsetX = originalConfig.camOffsetX;
            this.camOffsetY = originalConfig.camOffsetY;
            this.lockDelay = originalConfig.lockDelay;
            this.maxActivation = originalConfig.maxActivation;
            this.isBonusArea = originalConfig.isBonusArea;
            this.isBossArea = originalConfig.isBossArea;
            this.continueMusic = originalConfig.continueMusic;
            this.killOutOfScreen = originalConfig.killOutOfScreen;
            this.offsetYBottom = originalConfig.offsetYBottom;
            this.offsetYTop = originalConfig.offsetYTop;
            this.hardLimitLeft = originalConfig.hardLimitLeft;
            this.hardLimitRight = originalConfig.hardLimitRight;
            this.hardLimitTop = originalConfig.hardLimitTop;
            this.hardLimitBottom = originalConfig.hardLimitBottom;
        } catch (NullPointerException e) {
            // Reached when originalConfig is null or a read inside the copy throws. Every field
            // set above is then replaced with defaults centred on the hero's position, and the
            // limits come from the level.
            Debug.v("SETTING CAMNODE DEFAULT VALUES BECAUSE OF NULLPOINTER EXCEPTION");
            this.cameraPosition = new Vec3(GameplayScreen.hero.position);
            this.cameraScale = 1.0f;
            this.scaleMax = 1.0f;
            this.trapPlayerY = false;
            this.trapPlayerX = false;
            this.lockY = -1;
            this.scrollFunction = 1;
            this.lockX = -1;
            this.lerp = 0.1f;
            this.offsetYTop = 0.700000f;
            this.camOffsetX = 0.500000f;
            this.camOffsetY = 0.700000f;
            this.offsetYBottom = 0.700000f;
            this.isBonusArea = false;
            this.isBossArea = false;
            this.continueMusic = false;
            this.lockDelay = 0;
            this.maxActivation = -999;
            this.killOutOfScreen = -999;
            this.loadLimitsFromLevel();
        }
    }
}
