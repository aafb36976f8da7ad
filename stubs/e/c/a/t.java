// Spine runtime stand-in: Slot (obfuscated e.c.a.t; the code also named it e.c.a.Slot, pointed
// here). A slot sits on a bone and shows at most one attachment, tinted by its colour.
package e.c.a;

import e.c.a.y.b;

public class t {
    final SlotData data;
    final e_2 bone;
    b attachment;
    float cr, cg, cb, ca;

    t(SlotData data, e_2 bone) {
        this.data = data;
        this.bone = bone;
    }

    final void setToSetupPose(m skeleton) {
        cr = data.r;
        cg = data.g;
        cb = data.b;
        ca = data.a;
        attachment = data.attachmentName == null ? null : skeleton.c(data.index, data.attachmentName);
    }

    /** Setup data. */
    public SlotData e() {
        return data;
    }

    /** Shows the attachment, or nothing for null. */
    public void g(b attachment) {
        this.attachment = attachment;
    }

    public void setAttachment(b attachment) {
        g(attachment);
    }

    public b getAttachment() {
        return attachment;
    }

    public e_2 getBone() {
        return bone;
    }
}
