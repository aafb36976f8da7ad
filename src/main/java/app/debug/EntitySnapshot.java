/*
 * Records an actor's transform and tint when constructed, so later edits can be measured, reported
 * and undone, and keeps a second transform-only checkpoint through capture and restoreCapture. The
 * constructor fills in a missing name, definition or attribute map so the getters can read
 * definition.attributes without null checks. The getters return the base values held in the
 * scene_0_values attribute, split on |, and fall back to the constructor's originals;
 * describeChanges and toString apply the actor's change since construction on top of that base.
 * isUnchanged compares only against the originals.
 */
package app.debug;

import app.core.CustomMap;
import game.assets.EntityData;
import game.core.Actor;
import game.core.GeometryUtils;

public class EntitySnapshot {
    public Actor entity;
    /**
     * Set once in the constructor and written back by restore; every reported delta is measured
     * from these.
     */
    public float originalX;
    public float originalY;
    public float originalZ;
    public float originalRotation;
    public float originalScaleX;
    public float originalScaleY;
    /**
     * Checkpoint written by capture; tint and custom properties are not part of it.
     */
    public float savedX;
    public float savedY;
    public float savedZ;
    public float savedRotation;
    public float savedScaleX;
    public float savedScaleY;
    /**
     * Appended directly after customPropNew in describeChanges; restore and restoreCapture null
     * customPropNew but keep this value.
     */
    public String customProp = "";
    /**
     * isUnchanged reports a change whenever either customPropOld or customPropNew is non-null.
     */
    public String customPropOld = null;
    public String customPropNew = null;
    /**
     * Tint components mirror the actor color's a, b, c and d fields in that order.
     */
    public float originalTintR;
    public float originalTintG;
    public float originalTintB;
    public float originalTintA;

    public EntitySnapshot(Actor e) {
        if(e.name == null) {
            e.name = "null";
        }
        if(e.definition == null) {
            e.definition = new EntityData();
        }
        if(e.definition.attributes == null) {
            e.definition.attributes = new CustomMap<String, String>();
        }
        this.originalX = e.position.x;
        this.originalY = e.position.y;
        this.originalZ = e.position.z;
        this.originalRotation = e.rotation;
        // X scale is read through getAlphaScale here and in every later comparison, and written
        // back through setScale.
        this.originalScaleX = e.getAlphaScale();
        this.originalScaleY = e.getScaleY();
        this.originalTintR = e.color.a;
        this.originalTintG = e.color.b;
        this.originalTintB = e.color.c;
        this.originalTintA = e.color.d;
        this.entity = e;
    }

    public void restore() {
        this.entity.position.x = this.originalX;
        this.entity.position.y = this.originalY;
        // drawOrder takes the same z so depth and draw order stay equal, and Cost.updateEntity is
        // called straight after the change.
        this.entity.drawOrder = this.entity.position.z = this.originalZ;
        Cost.updateEntity(this.entity);
        this.entity.rotation = this.originalRotation;
        this.entity.setScale(this.originalScaleX, this.originalScaleY);
        this.entity.color.a = this.originalTintR;
        this.entity.color.b = this.originalTintG;
        this.entity.color.c = this.originalTintB;
        this.entity.color.d = this.originalTintA;
        // Drops any pending custom-property edit; customProp and customPropOld are kept.
        this.customPropNew = null;
    }

    /**
     * scene_0_values holds six |-separated numbers read as x, y, z, rotation, scaleX and scaleY at
     * indexes 0 to 5; a value of 10|20|0|90|1|1 gives 10 here.
     */
    public float getPositionX() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitString(this.entity.definition.attributes.get("scene_0_values"), "|")[0])
                : this.originalX;
    }

    public float getPositionY() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitNonNull(this.entity.definition.attributes.get("scene_0_values"), "|")[1])
                : this.originalY;
    }

    public float getPositionZ() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitNonNull(this.entity.definition.attributes.get("scene_0_values"), "|")[2])
                : this.originalZ;
    }

    public float getRotation() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitNonNull(this.entity.definition.attributes.get("scene_0_values"), "|")[3])
                : this.originalRotation;
    }

    public float getScaleX() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitNonNull(this.entity.definition.attributes.get("scene_0_values"), "|")[4])
                : this.originalScaleX;
    }

    public float getScaleY() {
        return this.entity.definition.attributes.get("scene_0_values") != null
                ?
                Float.parseFloat(GeometryUtils.splitNonNull(this.entity.definition.attributes.get("scene_0_values"), "|")[5])
                : this.originalScaleY;
    }

    /**
     * Position, z and rotation are base + (current - original): base 10, original 5, current 8
     * gives 13. Scales are base * current / original: base 2, original 1, current 1.5 gives 3.
     * Tint is the current color.
     */
    public String describeChanges() {
        return "positionX=" +
                (this.getPositionX() + this.entity.position.x - this.originalX) +
                ",positionY=" +
                (this.getPositionY() + this.entity.position.y - this.originalY) +
                ",rotation=" +
                (this.getRotation() + this.entity.rotation - this.originalRotation) +
                ",scaleX=" +
                (this.getScaleX() * (this.entity.getAlphaScale() / this.originalScaleX)) +
                ",scaleY=" +
                (this.getScaleY() * (this.entity.getScaleY() / this.originalScaleY)) +
                ",positionZ=" +
                (this.getPositionZ() + this.entity.position.z - this.originalZ) +
		        ",tintColor=" +
		        (this.entity.color.a) +
		        "|" +
		        (this.entity.color.b) +
		        "|" +
		        (this.entity.color.c) +
		        "|" +
		        (this.entity.color.d) +
		        ",customProp=" +
		        this.customPropNew +
		        this.customProp;
    }

    /**
     * A null position counts as unchanged; otherwise transform deltas are compared after rounding
     * to two decimals, so drift below 0.005 is ignored, while tint components must match exactly.
     */
    public boolean isUnchanged() {
        return this.entity.position == null || (
                (this.round2(this.entity.position.x - this.originalX ) == 0 && this.round2(this.entity.position.y - this.originalY ) == 0) &&
                this.round2(this.entity.position.z - this.originalZ ) == 0 &&
                this.round2(this.entity.rotation - this.originalRotation ) == 0 &&
                this.round2(this.entity.getAlphaScale() - this.originalScaleX ) == 0 &&
                this.round2(this.entity.getScaleY() - this.originalScaleY ) == 0 &&
                this.entity.color.a == this.originalTintR &&
                this.entity.color.b == this.originalTintG &&
                this.entity.color.c == this.originalTintB &&
                this.entity.color.d == this.originalTintA &&
                this.customPropOld == null &&
                this.customPropNew == null);
    }

    /**
     * Must be called before restoreCapture; until then the saved fields are 0 and restoring would
     * move the actor to the origin with zero scale.
     */
    public void capture() {
        this.savedX = this.entity.position.x;
        this.savedY = this.entity.position.y;
        this.savedZ = this.entity.position.z;
        this.savedRotation = this.entity.rotation;
        this.savedScaleX = this.entity.getAlphaScale();
        this.savedScaleY = this.entity.getScaleY();
    }

    public void restoreCapture() {
        this.entity.position.x = this.savedX;
        this.entity.position.y = this.savedY;
        this.entity.drawOrder = this.entity.position.z = this.savedZ;
        Cost.updateEntity(this.entity);
        this.entity.rotation = this.savedRotation;
        this.entity.setScale(this.savedScaleX, this.savedScaleY);
        this.customPropNew = null;
    }

    /**
     * Scales by 100, rounds with Math.round and scales back: 1.234 becomes 1.23 and -0.004 becomes
     * 0.
     */
    public float round2(float number) {
        return (float)Math.round(100.0f * number) / 100.0f;
    }

    /**
     * Uses the same formulas as describeChanges with each value rounded to two decimals, without
     * tint or custom property.
     */
    public String toString() {
        return "x = " +
                this.round2(this.getPositionX() + this.entity.position.x - this.originalX) +
                " y = " +
                this.round2(this.getPositionY() + this.entity.position.y - this.originalY) +
                " z = " +
                this.round2(this.getPositionZ() + this.entity.position.z - this.originalZ) +
                " rot = " +
                this.round2(this.getRotation() + this.entity.rotation - this.originalRotation) +
                " sx = " +
                this.round2(this.getScaleX() * (this.entity.getAlphaScale() / this.originalScaleX)) +
                " sy = " +
                this.round2(this.getScaleY() * (this.entity.getScaleY() / this.originalScaleY));
    }
}
