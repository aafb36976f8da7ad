// Spine runtime stand-in: Bone (obfuscated e.c.a.e_2; the code also named it e.c.a.Bone,
// com.esotericsoftware.spine.Bone and a few project packages' Bone, all pointed here).
// Local values are x, y, rotation (degrees) and scale; world values are worked out from the parent
// chain and the skeleton's position and flip each time they are read, so they always follow them.
package e.c.a;

public class e_2 {
    private static final float DEG = (float) (Math.PI / 180);

    final BoneData data;
    final m skeleton;
    final e_2 parent;
    float x, y, rotation, scaleX, scaleY;
    /** World transform: matrix (wa wb / wc wd) and position, filled by updateWorld. */
    private float wa, wb, wc, wd, wx, wy;

    e_2(BoneData data, m skeleton, e_2 parent) {
        this.data = data;
        this.skeleton = skeleton;
        this.parent = parent;
        setToSetupPose();
    }

    final void setToSetupPose() {
        x = data.x;
        y = data.y;
        rotation = data.rotation;
        scaleX = data.scaleX;
        scaleY = data.scaleY;
    }

    final void updateWorld() {
        float cos = (float) Math.cos(rotation * DEG), sin = (float) Math.sin(rotation * DEG);
        float la = cos * scaleX, lb = -sin * scaleY, lc = sin * scaleX, ld = cos * scaleY;
        float fx = skeleton.flipX ? -1 : 1, fy = skeleton.flipY ? -1 : 1;
        if (parent == null) {
            wx = skeleton.x + fx * x;
            wy = skeleton.y + fy * y;
            wa = fx * la;
            wb = fx * lb;
            wc = fy * lc;
            wd = fy * ld;
            return;
        }
        parent.updateWorld();
        float pa = parent.wa, pb = parent.wb, pc = parent.wc, pd = parent.wd;
        wx = pa * x + pb * y + parent.wx;
        wy = pc * x + pd * y + parent.wy;
        if (!data.inheritRotation || !data.inheritScale) {
            // The parent's transform without the skeleton's flip, keeping only what is inherited.
            float qa = fx * pa, qb = fx * pb, qc = fy * pc, qd = fy * pd;
            float r = data.inheritRotation ? (float) Math.atan2(qc, qa) : 0;
            float sx = data.inheritScale ? (float) Math.hypot(qa, qc) : 1;
            float sy = data.inheritScale ? (float) Math.hypot(qb, qd) : 1;
            float c = (float) Math.cos(r), s = (float) Math.sin(r);
            pa = fx * c * sx;
            pb = -fx * s * sy;
            pc = fy * s * sx;
            pd = fy * c * sy;
        }
        wa = pa * la + pb * lc;
        wb = pa * lb + pb * ld;
        wc = pc * la + pd * lc;
        wd = pc * lb + pd * ld;
    }

    /** World matrix entries: x' = a x + b y + worldX, y' = c x + d y + worldY. */
    public float getA() {
        updateWorld();
        return wa;
    }

    public float getB() {
        updateWorld();
        return wb;
    }

    public float getC() {
        updateWorld();
        return wc;
    }

    public float getD() {
        updateWorld();
        return wd;
    }

    public BoneData getData() {
        return data;
    }

    /** Rotation. */
    public float g() {
        return rotation;
    }

    public float getRotation() {
        return rotation;
    }

    /** Scale x. */
    public float h() {
        return scaleX;
    }

    /** Scale y. */
    public float i() {
        return scaleY;
    }

    /** The skeleton. */
    public m j() {
        return skeleton;
    }

    /** World rotation, degrees. */
    public float k() {
        updateWorld();
        return (float) Math.toDegrees(Math.atan2(wc, wa));
    }

    public float getWorldRotationX() {
        return k();
    }

    /** World scale x. */
    public float l() {
        updateWorld();
        return (float) Math.hypot(wa, wc);
    }

    /** World scale y. */
    public float m() {
        updateWorld();
        return (float) Math.hypot(wb, wd);
    }

    /** World x. */
    public float n() {
        updateWorld();
        return wx;
    }

    public float getWorldX() {
        return n();
    }

    /** World y. */
    public float o() {
        updateWorld();
        return wy;
    }

    public float getWorldY() {
        return o();
    }

    /** Local x. */
    public float p() {
        return x;
    }

    public float getX() {
        return x;
    }

    /** Local y. */
    public float q() {
        return y;
    }

    public float getY() {
        return y;
    }

    /** Sets the local position. */
    public void s(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(float x, float y) {
        s(x, y);
    }

    /** Sets the rotation. */
    public void t(float rotation) {
        this.rotation = rotation;
    }

    public void setRotation(float rotation) {
        t(rotation);
    }

    /** Sets both scales. */
    public void u(float scale) {
        v(scale, scale);
    }

    public void setScale(float scale) {
        u(scale);
    }

    public void v(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setScale(float scaleX, float scaleY) {
        v(scaleX, scaleY);
    }

    public void w(float scaleX) {
        this.scaleX = scaleX;
    }

    public void x(float scaleY) {
        this.scaleY = scaleY;
    }

    /** Sets local x. */
    public void z(float x) {
        this.x = x;
    }

    /** Sets local y. */
    public void A(float y) {
        this.y = y;
    }

    public void setY(float y) {
        A(y);
    }

    /** The bone's name, as Spine's Bone gives it. */
    public String toString() {
        return data.name;
    }
}
