// Stand-in for libGDX's JsonReader (obfuscated e.b.a.y.m): parses a JSON file into a tree of
// e.b.a.y.n, handing the parsing on to org.json. Object members keep their order.
package e.b.a.y;

import com.badlogic.gdx.utils.GdxRuntimeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class m {
    /** parse(file). */
    public n o(e.b.a.t.a_2 file) {
        String text = file.r();
        try {
            return node(null, new JSONTokener(text).nextValue());
        } catch (JSONException ex) {
            // A parse failure throws GdxRuntimeException in this stub; libGDX's JsonReader throws
            // SerializationException with the same message.
            throw new GdxRuntimeException("Error parsing file: " + file, ex);
        }
    }

    public n parse(e.b.a.t.a_2 file) {
        return o(file);
    }

    private static n node(String name, Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            n result = new n(name, null);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.add(node(key, object.get(key)));
            }
            return result;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            n result = new n(name, null);
            for (int index = 0; index < array.length(); index++) {
                result.add(node(null, array.get(index)));
            }
            return result;
        }
        return new n(name, json == JSONObject.NULL ? null : json);
    }
}
