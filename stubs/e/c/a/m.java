// Spine runtime stand-in: Skeleton (obfuscated e.c.a.m), the posable instance of skeleton data:
// bones and slots found by name, a position, flips and a colour. Bone world values follow the
// position and flips as soon as they change. Several members are here under more than one name
// because the code calls them so (findBone = a, setAttachment = m = playEvent, ...).
package e.c.a;

import java.util.ArrayList;

public class m {
    final p data;
    final e.b.a.y.a_2<e_2> bones = new e.b.a.y.a_2<>();
    final e.b.a.y.a_2<t> slots = new e.b.a.y.a_2<>();
    /** Bones that inherit neither rotation nor scale from their parent. */
    public final BoneList j = new BoneList();
    /** Bones that inherit rotation but not scale. */
    public final BoneList k = new BoneList();
    /** Bones that inherit scale but not rotation. */
    public final BoneList l = new BoneList();
    final e.b.a.u.b color = new e.b.a.u.b(1, 1, 1, 1);
    String skin;
    float x, y, time;
    boolean flipX, flipY;
    boolean visible = true;

    public m(p data) {
        this.data = data;
        ArrayList<e_2> byIndex = new ArrayList<>();
        for (BoneData boneData : data.bones) {
            e_2 parent = boneData.parent == null ? null : byIndex.get(boneData.parent.index);
            e_2 bone = new e_2(boneData, this, parent);
            byIndex.add(bone);
            bones.a(bone);
            if (!boneData.inheritRotation && !boneData.inheritScale) {
                j.items.add(bone);
            } else if (!boneData.inheritScale) {
                k.items.add(bone);
            } else if (!boneData.inheritRotation) {
                l.items.add(bone);
            }
        }
        for (SlotData slotData : data.slots) {
            slots.a(new t(slotData, byIndex.get(slotData.boneData.index)));
        }
        t();
    }

    /** Bones by index: j() is the count and c(i) the bone. */
    public static class BoneList {
        final ArrayList<e_2> items = new ArrayList<>();

        public int j() {
            return items.size();
        }

        public e_2 c(int index) {
            return items.get(index);
        }
    }

    /** The bone with this name, or null. */
    public e_2 a(String name) {
        for (e_2 bone : bones) {
            if (bone.data.name.equals(name)) {
                return bone;
            }
        }
        return null;
    }

    public e_2 findBone(String name) {
        return a(name);
    }

    /** The slot with this name, or null. */
    public t b(String name) {
        for (t slot : slots) {
            if (slot.data.name.equals(name)) {
                return slot;
            }
        }
        return null;
    }

    public t findSlot(String name) {
        return b(name);
    }

    /** The attachment with this name for the slot index, from the skin, else the default skin. */
    public e.c.a.y.b c(int slotIndex, String name) {
        e.c.a.y.b attachment = skin == null ? null : data.attachment(skin, slotIndex, name);
        return attachment != null ? attachment : data.attachment("default", slotIndex, name);
    }

    /** The attachment with this name for the named slot, or null. */
    public e.c.a.y.b d(String slotName, String name) {
        SlotData slot = data.findSlot(slotName);
        return slot == null ? null : c(slot.index, name);
    }

    public e.c.a.y.b getAttachment(String slotName, String name) {
        return d(slotName, name);
    }

    public e.c.a.y.b findAttachment(String slotName, String name) {
        return d(slotName, name);
    }

    /** Bones, parents before children. */
    public e.b.a.y.a_2<e_2> e() {
        return bones;
    }

    public e.b.a.y.a_2<e_2> getBones() {
        return bones;
    }

    /** Colour that tints every slot. */
    public e.b.a.u.b f() {
        return color;
    }

    public p g() {
        return data;
    }

    /** Flip x. */
    public boolean h() {
        return flipX;
    }

    public e_2 i() {
        return bones.b == 0 ? null : bones.get(0);
    }

    public e_2 getRootBone() {
        return i();
    }

    /** Slots in draw order. */
    public e.b.a.y.a_2<t> j() {
        return slots;
    }

    /** X. */
    public float k() {
        return x;
    }

    public float getX() {
        return x;
    }

    /** Y. */
    public float l() {
        return y;
    }

    public float getY() {
        return y;
    }

    /**
     * Shows the named attachment in the named slot, or nothing for a null name. An unknown slot or
     * attachment throws, naming it.
     */
    public void m(String slotName, String attachmentName) {
        SlotData slotData = data.findSlot(slotName);
        if (slotData == null) {
            throw new IllegalArgumentException("Slot not found: " + slotName);
        }
        e.c.a.y.b attachment = null;
        if (attachmentName != null) {
            attachment = c(slotData.index, attachmentName);
            if (attachment == null) {
                throw new IllegalArgumentException("Attachment not found: " + attachmentName + ", for slot: " + slotName);
            }
        }
        slots.get(slotData.index).g(attachment);
    }

    public void setAttachment(String slotName, String attachmentName) {
        m(slotName, attachmentName);
    }

    public void playEvent(String slotName, String attachmentName) {
        m(slotName, attachmentName);
    }

    /** Bones back to their setup values. */
    public void n() {
        for (e_2 bone : bones) {
            bone.setToSetupPose();
        }
    }

    public void o(e.b.a.u.b color) {
        this.color.a = color.a;
        this.color.b = color.b;
        this.color.c = color.c;
        this.color.d = color.d;
    }

    public void setColor(e.b.a.u.b color) {
        o(color);
    }

    /** Mirrors the skeleton left to right about its position. */
    public void p(boolean flipX) {
        this.flipX = flipX;
    }

    public void setFlipX(boolean flipX) {
        p(flipX);
    }

    public void setFlip(boolean flipX) {
        p(flipX);
    }

    public void setFrozen(boolean flipX) {
        p(flipX);
    }

    public void setActive(boolean flipX) {
        p(flipX);
    }

    /** Mirrors the skeleton top to bottom about its position (true suits a y-down screen). */
    public void q(boolean flipY) {
        this.flipY = flipY;
    }

    public void r(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(float x, float y) {
        r(x, y);
    }

    /** Bones and slots back to their setup values. */
    public void t() {
        n();
        for (t slot : slots) {
            slot.setToSetupPose(this);
        }
    }

    public void setToSetupPose() {
        t();
    }

    public void reset() {
        t();
    }

    public void u(float x) {
        this.x = x;
    }

    public void setX(float x) {
        u(x);
    }

    public void setOffsetX(float x) {
        u(x);
    }

    public void v(float y) {
        this.y = y;
    }

    public void setY(float y) {
        v(y);
    }

    public void setOffsetY(float y) {
        v(y);
    }

    /** Uses the named skin's attachments, keeping each slot's attachment name. */
    public void setSkin(String name) {
        if (!data.skins.containsKey(name)) {
            throw new IllegalArgumentException("Skin not found: " + name);
        }
        skin = name;
        for (t slot : slots) {
            if (slot.attachment != null) {
                e.c.a.y.b attachment = c(slot.data.index, slot.attachment.getName());
                if (attachment != null) {
                    slot.g(attachment);
                }
            }
        }
    }

    /** Whether the renderer draws it. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Advances the skeleton's own clock. */
    public void D(float delta) {
        time += delta;
    }

    /** Bone world values are worked out when read, so none are left to update. */
    public void F() {
    }

    public void update() {
        F();
    }
}
