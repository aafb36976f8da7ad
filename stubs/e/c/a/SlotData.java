// Spine runtime stand-in: a slot's setup values as the skeleton file gives them (Spine's SlotData).
// The code reaches it through Slot e().
package e.c.a;

public class SlotData {
    final int index;
    final String name;
    final BoneData boneData;
    String attachmentName;
    float r = 1, g = 1, b = 1, a = 1;
    d_2 blendMode = d_2.normal;

    SlotData(int index, String name, BoneData boneData) {
        this.index = index;
        this.name = name;
        this.boneData = boneData;
    }

    /** Blend mode. */
    public d_2 a() {
        return blendMode;
    }

    /** Index in the skeleton's slots. */
    public int c() {
        return index;
    }

    public String getName() {
        return name;
    }
}
