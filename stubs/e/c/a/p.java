// Spine runtime stand-in: SkeletonData (obfuscated e.c.a.p; com.esotericsoftware.spine.SkeletonData
// is the same class under the name the code's other files use, and every instance is one of those).
// Bones, slots, skins, events and animations as read by the loader (e.c.a.q). Any animation the code
// names is there: one that the file lacks is made on request, lasting DEFAULT_DURATION, but a(id)
// still tells whether the file has it.
package e.c.a;

import java.util.ArrayList;
import java.util.HashMap;

public class p {
    /** Seconds that an animation lasts when the file gives it no keyed time. */
    public static final float DEFAULT_DURATION = 1;

    final ArrayList<BoneData> bones = new ArrayList<>();
    final ArrayList<SlotData> slots = new ArrayList<>();
    /** Skin name, then slot index and attachment name ("index:name"), to attachment. */
    final HashMap<String, HashMap<String, e.c.a.y.b>> skins = new HashMap<>();
    final e.b.a.y.a_2<h> events = new e.b.a.y.a_2<>();
    final e.b.a.y.a_2<a_2> animations = new e.b.a.y.a_2<>();
    private final HashMap<Integer, a_2> animationsById = new HashMap<>();
    private final HashMap<Integer, a_2> made = new HashMap<>();

    protected p() {
    }

    final void addAnimation(a_2 animation) {
        animations.a(animation);
        animationsById.put(animation.f, animation);
    }

    final BoneData findBone(String name) {
        for (BoneData bone : bones) {
            if (bone.name.equals(name)) {
                return bone;
            }
        }
        return null;
    }

    final SlotData findSlot(String name) {
        for (SlotData slot : slots) {
            if (slot.name.equals(name)) {
                return slot;
            }
        }
        return null;
    }

    final h findEvent(String name) {
        for (h event : events) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        return null;
    }

    final e.c.a.y.b attachment(String skin, int slotIndex, String name) {
        HashMap<String, e.c.a.y.b> attachments = skins.get(skin);
        return attachments == null ? null : attachments.get(slotIndex + ":" + name);
    }

    /** The animation with this id, from the file or made now (named "#id") if the file lacks it. */
    final a_2 animationFor(int id) {
        a_2 animation = a(id);
        if (animation == null) {
            animation = made.get(id);
            if (animation == null) {
                animation = new a_2("#" + id, id, DEFAULT_DURATION);
                made.put(id, animation);
            }
        }
        return animation;
    }

    final a_2 animationFor(String name) {
        int id = name.hashCode();
        a_2 animation = a(id);
        if (animation == null) {
            animation = made.get(id);
            if (animation == null) {
                animation = new a_2(name, id, DEFAULT_DURATION);
                made.put(id, animation);
            }
        }
        return animation;
    }

    /** The file's animation with this id (name.hashCode()), or null. */
    public a_2 a(int id) {
        return animationsById.get(id);
    }

    /** The file's animations. */
    public e.b.a.y.a_2<a_2> j() {
        return animations;
    }

    /** The file's events. */
    public e.b.a.y.a_2<h> n() {
        return events;
    }

    /**
     * A preparation step the game runs on loaded data of in-game skeletons. This stand-in keeps no
     * derived data, so there is nothing to prepare.
     */
    public void s() {
    }
}
