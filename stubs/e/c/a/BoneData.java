// Spine runtime stand-in: a bone's setup values as the skeleton file gives them (Spine's BoneData).
// The code never names this class; it reaches it through Bone getData().
package e.c.a;

public class BoneData {
    final int index;
    final String name;
    final BoneData parent;
    float x, y, rotation, scaleX = 1, scaleY = 1;
    boolean inheritRotation = true, inheritScale = true;

    BoneData(int index, String name, BoneData parent) {
        this.index = index;
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }
}
