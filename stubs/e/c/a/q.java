// Spine runtime stand-in: SkeletonJson (obfuscated e.c.a.q), the skeleton file reader. It reads a
// subset of Spine's JSON layout; the placeholder skeleton.skel files hold the same text (see e.c.a.n).
// Lengths (positions, sizes, vertices) are multiplied by the scale set with f(scale).
//
// {
//   "bones": [ {"name": "root"},
//              {"name": "b", "parent": "root", "x": 0, "y": 0, "rotation": 0, "scaleX": 1, "scaleY": 1,
//               "inheritRotation": true, "inheritScale": true} ],          parents before children
//   "slots": [ {"name": "s", "bone": "b", "attachment": "a", "color": "ffffffff",
//               "blend": "normal" | "additive" | "multiply" | "screen"} ],  in draw order
//   "skins": { "default": { "s": {
//       "a": {"x": 0, "y": 0, "rotation": 0, "scaleX": 1, "scaleY": 1, "width": 64, "height": 64,
//             "color": "ffffffff", "path": "region name in skeleton.atlas (default: the key)"},
//             (width and height default to the region's size)
//       "playButtonBox": {"type": "boundingbox", "vertexCount": 4, "vertices": [x0, y0, x1, y1, ...]} } },
//     "otherSkin": { ... } },
//   "events": { "e": {"int": 0, "float": 0, "string": ""} },
//   "animations": { "idle": { "events": [ {"time": 0.5, "name": "e", "int": 1, "float": 783, "string": "x"} ],
//                             "bones": { ... any Spine timelines: only their "time" values are read },
//                             "slots": { "s": { "attachment": [ {"time": 0, "name": "a" or null} ] } } } }
// }
// An animation lasts until its latest "time" anywhere in it, or p.DEFAULT_DURATION if it has none.
// Attachments of other types than region and boundingbox are skipped.
package e.c.a;

import e.c.a.y.RegionAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a skeleton JSON text into a p in one pass over bones, slots, skins, events and animations,
 * with lengths multiplied by the scale set beforehand. Unlike Spine's SkeletonJson, which builds
 * full bone, slot and other timelines, this stub keeps only an animation's event keys and slot
 * attachment keys. It takes the duration from the largest "time" value anywhere under the
 * animation, and gives each animation an id from its name's hash code.
 */
public class q {
    final e.b.a.u.r.h atlas;
    float scale = 1;

    public q(e.b.a.u.r.h atlas) {
        this.atlas = atlas;
    }

    /** Sets the scale applied to lengths read from here on. */
    public void f(float scale) {
        this.scale = scale;
    }

    /** Reads skeleton data from the file. */
    public p d(e.b.a.t.a_2 file) {
        String text;
        try (InputStream in = file.p()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new RuntimeException("Error reading skeleton file: " + file, ex);
        }
        try {
            return read(new JSONObject(text));
        } catch (JSONException ex) {
            throw new RuntimeException("Error reading skeleton file: " + file, ex);
        }
    }

    private p read(JSONObject root) throws JSONException {
        p data = new com.esotericsoftware.spine.SkeletonData();
        JSONArray bones = root.optJSONArray("bones");
        for (int i = 0; bones != null && i < bones.length(); i++) {
            JSONObject json = bones.getJSONObject(i);
            String parentName = json.optString("parent", null);
            BoneData parent = parentName == null ? null : data.findBone(parentName);
            if (parentName != null && parent == null) {
                throw new JSONException("Parent bone not found: " + parentName);
            }
            BoneData bone = new BoneData(data.bones.size(), json.getString("name"), parent);
            bone.x = (float) json.optDouble("x", 0) * scale;
            bone.y = (float) json.optDouble("y", 0) * scale;
            bone.rotation = (float) json.optDouble("rotation", 0);
            bone.scaleX = (float) json.optDouble("scaleX", 1);
            bone.scaleY = (float) json.optDouble("scaleY", 1);
            bone.inheritRotation = json.optBoolean("inheritRotation", true);
            bone.inheritScale = json.optBoolean("inheritScale", true);
            data.bones.add(bone);
        }
        JSONArray slots = root.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject json = slots.getJSONObject(i);
            String boneName = json.getString("bone");
            BoneData bone = data.findBone(boneName);
            if (bone == null) {
                throw new JSONException("Slot bone not found: " + boneName);
            }
            SlotData slot = new SlotData(data.slots.size(), json.getString("name"), bone);
            float[] color = color(json.optString("color", "ffffffff"));
            slot.r = color[0];
            slot.g = color[1];
            slot.b = color[2];
            slot.a = color[3];
            slot.attachmentName = json.optString("attachment", null);
            slot.blendMode = d_2.valueOf(json.optString("blend", "normal"));
            data.slots.add(slot);
        }
        JSONObject skins = root.optJSONObject("skins");
        for (Iterator<String> names = skins == null ? null : skins.keys(); names != null && names.hasNext(); ) {
            String skinName = names.next();
            HashMap<String, e.c.a.y.b> skin = new HashMap<>();
            JSONObject skinJson = skins.getJSONObject(skinName);
            for (Iterator<String> slotNames = skinJson.keys(); slotNames.hasNext(); ) {
                String slotName = slotNames.next();
                SlotData slot = data.findSlot(slotName);
                if (slot == null) {
                    throw new JSONException("Skin slot not found: " + slotName);
                }
                JSONObject slotJson = skinJson.getJSONObject(slotName);
                for (Iterator<String> keys = slotJson.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    e.c.a.y.b attachment = attachment(name, slotJson.getJSONObject(name));
                    if (attachment != null) {
                        skin.put(slot.index + ":" + name, attachment);
                    }
                }
            }
            data.skins.put(skinName, skin);
        }
        JSONObject events = root.optJSONObject("events");
        for (Iterator<String> names = events == null ? null : events.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            JSONObject json = events.getJSONObject(name);
            h event = new h(name);
            event.intValue = json.optInt("int", 0);
            event.floatValue = (float) json.optDouble("float", 0);
            event.stringValue = json.optString("string", "");
            data.events.a(event);
        }
        JSONObject animations = root.optJSONObject("animations");
        for (Iterator<String> names = animations == null ? null : animations.keys(); names != null && names.hasNext(); ) {
            String name = names.next();
            JSONObject json = animations.getJSONObject(name);
            float duration = latestTime(json);
            a_2 animation = new a_2(name, name.hashCode(), duration > 0 ? duration : p.DEFAULT_DURATION);
            JSONArray keys = json.optJSONArray("events");
            if (keys != null && keys.length() > 0) {
                ArrayList<g_2> fired = new ArrayList<>();
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject key = keys.getJSONObject(i);
                    h eventData = data.findEvent(key.getString("name"));
                    if (eventData == null) {
                        throw new JSONException("Event not found: " + key.getString("name"));
                    }
                    g_2 event = new g_2((float) key.optDouble("time", 0), eventData);
                    event.intValue = key.optInt("int", event.intValue);
                    event.floatValue = (float) key.optDouble("float", event.floatValue);
                    event.stringValue = key.optString("string", event.stringValue);
                    fired.add(event);
                }
                fired.sort((x, y) -> Float.compare(x.time, y.time));
                animation.timelines.a(new a_2.f_2(fired.toArray(new g_2[0])));
            }
            JSONObject slotKeys = json.optJSONObject("slots");
            for (Iterator<String> slotNames = slotKeys == null ? null : slotKeys.keys(); slotNames != null && slotNames.hasNext(); ) {
                String slotName = slotNames.next();
                JSONArray attachmentKeys = slotKeys.getJSONObject(slotName).optJSONArray("attachment");
                for (int i = 0; attachmentKeys != null && i < attachmentKeys.length(); i++) {
                    JSONObject key = attachmentKeys.getJSONObject(i);
                    animation.timelines.a(new a_2.AttachmentKey(slotName, (float) key.optDouble("time", 0), key.isNull("name") ? null : key.getString("name")));
                }
            }
            data.addAnimation(animation);
        }
        return data;
    }

    private e.c.a.y.b attachment(String name, JSONObject json) throws JSONException {
        String type = json.optString("type", "region");
        if (type.equals("boundingbox")) {
            JSONArray values = json.getJSONArray("vertices");
            float[] vertices = new float[values.length()];
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = (float) values.getDouble(i) * scale;
            }
            return new e.c.a.y.e_2(name, vertices);
        }
        // Attachment types other than region and bounding box give null and are left out of the
        // skin here, whereas Spine's SkeletonJson also reads meshes and other types.
        if (!type.equals("region")) {
            return null;
        }
        String path = json.optString("path", json.optString("name", name));
        // With no atlas, or no region at this path, the attachment is still made, with no region
        // and a default size of zero; Spine's atlas attachment loader instead throws for a region
        // missing from the atlas.
        e.b.a.u.r.h.a_2 atlasRegion = atlas == null ? null : atlas.m(path);
        RegionAttachment region = new RegionAttachment(name, atlasRegion);
        // Without a size the region's own size is used.
        float width = atlasRegion == null ? 0 : atlasRegion.c(), height = atlasRegion == null ? 0 : atlasRegion.b();
        region.set((float) json.optDouble("x", 0) * scale, (float) json.optDouble("y", 0) * scale,
            (float) json.optDouble("rotation", 0), (float) json.optDouble("scaleX", 1),
            (float) json.optDouble("scaleY", 1), (float) json.optDouble("width", width) * scale,
            (float) json.optDouble("height", height) * scale, color(json.optString("color", "ffffffff")));
        return region;
    }

    /** The largest "time" value anywhere in the JSON tree, or 0. */
    private static float latestTime(Object json) throws JSONException {
        float latest = 0;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (key.equals("time") && value instanceof Number) {
                    latest = Math.max(latest, ((Number) value).floatValue());
                } else {
                    latest = Math.max(latest, latestTime(value));
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                latest = Math.max(latest, latestTime(array.get(i)));
            }
        }
        return latest;
    }

    /** "rrggbbaa" to four 0..1 values. */
    private static float[] color(String hex) {
        float[] color = new float[4];
        for (int i = 0; i < 4; i++) {
            color[i] = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16) / 255f;
        }
        return color;
    }
}
