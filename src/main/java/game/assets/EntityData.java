/*
 * Holds the parsed state of one map entity and builds it from a string-keyed definition map in one
 * of three ways: loadSprite, loadPolygon or loadSpine. Each loader parses position, scale, bounds,
 * the ';'-separated 'key=value' attributes and a tint, then assigns the fields at the end.
 * Textures and fonts are fetched through the MapManager relative to mapPath, which each loader
 * reads from the definition before any loading. The copy constructor and copyFrom duplicate an
 * instance, copying small vectors element by element and sharing geometry, bitmaps and font by
 * reference. dispose releases the bitmaps and the font and drops the arrays and maps.
 */
package game.assets;

import game.core.BitmapFont;
import game.core.GeometryUtils;
import game.core.MapManager;
import app.core.Bitmap;
import app.core.CustomMap;

public class EntityData {

    public String type;
    public String mapPath;
    public String name;
    public float[] rotation;
    public float[] position;
    public float[] scale;
    public float[] bounds;
    public float[] tintColor;
    /**
     * One array per vertex group, each holding that group's vertices; loadPolygon sorts the groups
     * by the third component of their first vertex.
     */
    public float[][][] vertices;
    /**
     * Parallel to vertices, group for group, including after loadPolygon's sort.
     */
    public float[][][] uvs;
    /**
     * In loadPolygon indexed like the vertex groups; in loadSprite one per comma-separated texture
     * name, or null when loading is deferred.
     */
    public Bitmap[] textures;
    public BitmapFont font;
    public String spinePath;
    public CustomMap<String, String> attributes;
    /**
     * Starts as an empty map; each loader replaces it with the whole definition map it was given,
     * while attributes holds only the parsed 'attributes' entry.
     */
    public CustomMap<String, String> rawAttributes = new CustomMap<>();
    /**
     * Per-vertex tint colours, one array per vertex group, set by loadPolygon when the tint holds
     * several vertex colours.
     */
    public float[][][] tintVertices;
    /**
     * One tint colour per vertex group, set by loadPolygon when the tint is a bracketed list of
     * single colours.
     */
    public float[][] tintColors;
    public boolean disposed = false;

    /**
     * resetDefaults must run first because copyFrom copies the vectors into this object's existing
     * arrays, and System.arraycopy throws on a null destination.
     */
    public EntityData(EntityData entityData) {
        resetDefaults();
        copyFrom(entityData);
    }

    /**
     * Disposes every bitmap in textures and the font, then nulls the vector, geometry and map
     * fields. Because copyFrom shares textures and font by reference, disposing one copy also
     * disposes the bitmaps and font its copies still hold.
     */
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        position = null;
        rotation = null;
        bounds = null;
        scale = null;
        tintColor = null;
        tintVertices = null;

        if (textures != null) {
            for (Bitmap texture : textures) {
                texture.dispose();
            }
        }

        textures = null;
        if (font != null) {
            font.dispose();
        }
        font = null;
        attributes = null;
        rawAttributes = null;
        vertices = null;
        uvs = null;
        disposed = false;
    }

    public EntityData() {
    }

    /**
     * Returns the whole raw definition map, not the parsed attributes map; getAnimationData
     * returns this same object.
     */
    public CustomMap<String, String> getAttributes() {
        return rawAttributes;
    }

    public CustomMap<String, String> getAnimationData() {
        return getAttributes();
    }

    /**
     * Splits the 'texture' entry on commas and loads each name through the MapManager relative to
     * the current mapPath, so mapPath must be set first. For 'a.png,b.png' the result holds two
     * bitmaps in that order. Names are not trimmed, so 'a.png, b.png' passes ' b.png'.
     */
    public Bitmap[] loadTextures(MapManager mapManager, CustomMap<String, String> entityDefinition) {
        String[] texturePaths = entityDefinition.get("texture").split(",");
        Bitmap[] texturesArray = new Bitmap[texturePaths.length];
        for (int i = 0; i < texturePaths.length; i++) {
            texturesArray[i] = mapManager.loadTexture(texturePaths[i], mapPath);
        }
        return texturesArray;
    }

    // creates an entity data object based on the entity's definition
    public void loadSprite(MapManager mapManager, CustomMap<String, String> entityDefinition) {
        // Locals are built first and copied to the fields at the end, so apart from mapPath and
        // font the fields change only after all parsing and loading above has finished. Rotation
        // stays null when the definition has none, bounds default to four zeros and scale to ones.
        String name = entityDefinition.get("name");
        // Set before any texture or font loads, because both resolve their paths against it.
        mapPath = entityDefinition.get("mapPath");
        float[] position = GeometryUtils.parseVector(entityDefinition.get("position"));
        float[] rotation = entityDefinition.containsKey("rotation") ? GeometryUtils.parseVector(entityDefinition.get("rotation")) : null;
        float[] bounds = new float[]{0, 0, 0, 0};
        float[] scale = new float[]{1, 1, 1};


        if (entityDefinition.containsKey("bounds")) {
            bounds = GeometryUtils.parseVector(entityDefinition.get("bounds"));
        }

        if (entityDefinition.containsKey("scale")) {
            scale = GeometryUtils.parseVector(entityDefinition.get("scale"));
        }


        // properties
        String[] splitAttributes = GeometryUtils.splitString(entityDefinition.get("attributes"), ";");
        // The 'attributes' entry is split on ';' into pairs and each pair on '=', so 'a=1;b=2'
        // gives keys a and b. The tint keeps its 1,1,1,1 default when the map or its 'tintColor'
        // key is missing.
        CustomMap<String, String> attributes = GeometryUtils.parseMap(splitAttributes, "=");
        float[] tintColor = {1, 1, 1, 1};
        if (attributes != null && attributes.get("tintColor") != null) {
            tintColor = GeometryUtils.parseVector(attributes.get("tintColor"));
        }

        // check if we need to load textures at this step
        Bitmap[] texturesArray = null;

        // Textures load now only when a 'texture' entry exists and the attributes map is non-null
        // with no 'onDemandLoading' key, whatever its value. Otherwise textures stays null and
        // loadTextures can be called later.
        if (entityDefinition.containsKey("texture")) {
            if (attributes != null &&
                    !attributes.containsKey("onDemandLoading")) {
                texturesArray = loadTextures(mapManager, entityDefinition);
            }
        }

        String type = entityDefinition.get("type");
        // Normalised so that ' sprite ' becomes 'SPRITE'.
        type = type.trim().toUpperCase();


        // let the map manager load the font
        if (entityDefinition.containsKey("font")) {
            // Without a 'font' entry the existing font field is left untouched.
            BitmapFont font = mapManager.loadSprite(entityDefinition.get("font"), this.mapPath);
            this.font = font;
        }

        this.name = name;
        this.position = position;
        this.rotation = rotation;
        this.bounds = bounds;
        this.scale = scale;
        this.tintColor = tintColor;
        this.attributes = attributes;
        this.rawAttributes = entityDefinition;
        this.textures = texturesArray;
        this.type = type;
    }

    // creates an entity data after parsing polygon definition
    public void loadPolygon(MapManager mapManager, CustomMap<String, String> entityDefinition) {
        // Unlike loadSprite, rotation here is always zero. The position, bounds, vertices, uvs,
        // texture and attributes entries are all read without presence checks, so a polygon
        // definition must supply each of them.
        String name = entityDefinition.get("name");
        mapPath = entityDefinition.get("mapPath");
        float[] rotation = {0, 0, 0};
        float[] position = GeometryUtils.parseVector(entityDefinition.get("position"));
        float[] bounds = GeometryUtils.parseVector(entityDefinition.get("bounds"));
        float[] scale = new float[]{1, 1, 1};

        float[][][] vertices;
        float[][][] uvs;

        // check if we have list of lists, surroudned by square brackets
        if (entityDefinition.get("vertices").startsWith("[")) {
            // A value starting with '[' holds several groups: it is split at '],[' into groups and
            // each group at '),(' into vertices, so '[(a),(b)],[(c)]' yields two groups of two and
            // one vertices. Without a leading '[' the whole value is a single group.
            String[] vertexGroups = GeometryUtils.splitString(entityDefinition.get("vertices"), "],[");

            vertices = new float[vertexGroups.length][][];
            for (int i = 0; i < vertexGroups.length; i++) {
                // parse each block
                String[] verticesString = GeometryUtils.splitString(vertexGroups[i], "),(");
                vertices[i] = GeometryUtils.parseVectors(verticesString);
            }
        } else {
            String[] vertexGroups = GeometryUtils.splitString(entityDefinition.get("vertices"), "),(");
            vertices = new float[][][]{
                    GeometryUtils.parseVectors(vertexGroups)
            };
        }

        // uvs follow the same grouping rules. The sort below indexes uvs by vertex group, so there
        // must be at least as many uv groups as vertex groups.
        if (entityDefinition.get("uvs").startsWith("[")) {
            String[] uvGroups = GeometryUtils.splitString(entityDefinition.get("uvs"), "],[");

            uvs = new float[uvGroups.length][][];
            for (int i = 0; i < uvGroups.length; i++) {
                uvs[i] = GeometryUtils.parseVectors(GeometryUtils.splitString(uvGroups[i], "),("));
            }
        } else {
            String[] uvGroups = GeometryUtils.splitString(entityDefinition.get("uvs"), "),(");
            uvs = new float[][][]{
                    GeometryUtils.parseVectors(uvGroups)
            };
        }

        // let the map manager load the sprite
        Bitmap sprite;
        Bitmap[] texturesArray;

        // check if we have a comma separated list of textures or not
        if (entityDefinition.get("texture").contains(",")) {
            // A comma list gives one bitmap per name, in order, which the sort below pairs with
            // vertex groups by index. A single name is loaded once, and that same bitmap fills one
            // slot per vertex group.
            String textureNames[] = entityDefinition.get("texture").split(",");
            texturesArray = new Bitmap[textureNames.length];
            for (int i = 0; i < textureNames.length; i++) {
                texturesArray[i] = mapManager.loadTexture(textureNames[i], mapPath);
            }
        } else {
            sprite = mapManager.loadTexture(entityDefinition.get("texture"), mapPath);
            texturesArray = new Bitmap[vertices.length];
            for (int i = 0; i < vertices.length; i++) {
                texturesArray[i] = sprite;
            }
        }

        // properties
        CustomMap<String, String> attributes = GeometryUtils.parseMap(GeometryUtils.splitString(entityDefinition.get("attributes"), ";"), "=");

        // These defaults stay in place when there is no 'tintColor' attribute; the attributes map
        // must be non-null here.
        float[] tintColor = {1, 1, 1, 1};
        float[][][] tintVertices = null;
        float[][] tintColors = null;

        if (attributes.containsKey("tintColor")) {
            String tint = attributes.get("tintColor");

            // There are three tint forms, tested in this order. A value containing '),(' gives
            // per-vertex colours per group in tintVertices, one starting with '[' gives one colour
            // per group in tintColors, and anything else gives a single tintColor. '[(..),(..)]'
            // therefore takes the first form even though it starts with '['.
            if (tint.contains("),(")) {
                // tint colors are per group of vertices
                String[] tintGroups = GeometryUtils.splitString(attributes.get("tintColor"), "],[");
                tintVertices = new float[tintGroups.length][][];
                for (int i = 0; i < tintGroups.length; i++) {
                    // parse each block
                    String[] verticesString = GeometryUtils.splitString(tintGroups[i], "),(");
                    tintVertices[i] = GeometryUtils.parseVectors(verticesString);
                }
            } else if (tint.startsWith("[")) {
                String[] tintGroups = GeometryUtils.splitString(attributes.get("tintColor"), "],[");
                tintColors = new float[tintGroups.length][];
                for (int i = 0; i < tintGroups.length; i++) {
                    tintColors[i] = GeometryUtils.parseVector(tintGroups[i]);
                }
            } else {
                tintColor = GeometryUtils.parseVector(attributes.get("tintColor"));
            }
        }


        // sort the vertex groups by the third component of their first vertex, keeping uvs, textures and tints in step
        if (vertices.length > 1) {
            // This is an ascending exchange sort. For first-vertex third components 2, 0, 1, pass
            // j=0 swaps them to 0, 2, 1 and pass j=1 swaps them to 0, 1, 2. Every group needs at
            // least one vertex with three components.
            for (int j = 0; j < vertices.length - 1; j++) {
                for (int i = j + 1; i < vertices.length; i++) {
                    if (vertices[j][0][2] > vertices[i][0][2]) {
                        float[][] temp;
                        float[][] temp2;

                        temp = vertices[j];
                        temp2 = uvs[j];
                        Bitmap tempEffectR = texturesArray[j];

                        vertices[j] = vertices[i];
                        uvs[j] = uvs[i];
                        texturesArray[j] = texturesArray[i];

                        vertices[i] = temp;
                        uvs[i] = temp2;
                        texturesArray[i] = tempEffectR;

                        // Tint arrays are reordered only when they hold exactly one entry per
                        // vertex group; otherwise they keep their original order.
                        if (tintVertices != null && tintVertices.length == vertices.length) {
                            float[][] tempTint = tintVertices[j];
                            tintVertices[j] = tintVertices[i];
                            tintVertices[i] = tempTint;
                        }
                        if (tintColors != null && tintColors.length == vertices.length) {
                            float[] tempTintColor = tintColors[j];
                            tintColors[j] = tintColors[i];
                            tintColors[i] = tempTintColor;
                        }
                    }
                }
            }
        }

        this.name = name;
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.vertices = vertices;
        this.uvs = uvs;
        this.bounds = bounds;
        this.tintVertices = tintVertices;
        this.tintColors = tintColors;
        this.tintColor = tintColor;
        this.attributes = attributes;
        this.rawAttributes = entityDefinition;
        this.textures = texturesArray;
    }

    public void loadSpine(CustomMap<String, String> entityDefinition) {
        // Position, rotation and scale are parsed without defaults, unlike in loadSprite, and
        // bounds stays null when absent. No textures are loaded: the 'texture' entry is kept as
        // spinePath.
        String name = entityDefinition.get("name");
        mapPath = entityDefinition.get("mapPath");
        float[] position = GeometryUtils.parseVector(entityDefinition.get("position"));
        float[] rotation = GeometryUtils.parseVector(entityDefinition.get("rotation"));
        float[] bounds = null;
        if (entityDefinition.containsKey("bounds")) {
            bounds = GeometryUtils.parseVector(entityDefinition.get("bounds"));
        }
        float[] scale = GeometryUtils.parseVector(entityDefinition.get("scale"));

        // properties
        CustomMap<String, String> attributes = GeometryUtils.parseMap(GeometryUtils.splitString(entityDefinition.get("attributes"), ";"), "=");

        float[] tintColor = {1, 1, 1, 1};
        if (attributes != null && attributes.get("tintColor") != null) {
            tintColor = GeometryUtils.parseVector(attributes.get("tintColor"));
        }

        String spinePath = entityDefinition.get("texture");

        // An 'attached_spine_animation_path' attribute overrides the 'texture' entry; attributes
        // must be non-null here.
        if (attributes.containsKey("attached_spine_animation_path")) {
            spinePath = attributes.get("attached_spine_animation_path");
        }

        this.name = name;
        this.position = position;
        this.rotation = rotation;
        this.bounds = bounds;
        this.scale = scale;
        this.tintColor = tintColor;
        this.attributes = attributes;
        this.rawAttributes = entityDefinition;
        this.spinePath = spinePath;
    }

    /**
     * Allocates fresh arrays and maps rather than clearing the old ones, so references handed out
     * earlier keep their values. The tint starts at 255 on all four channels.
     */
    public void resetDefaults() {
        name = "";
        position = new float[]{0, 0, 0};
        rotation = new float[]{0, 0, 0};
        bounds = new float[]{0, 0, 0, 0};
        scale = new float[]{1, 1, 1};
        tintColor = new float[]{255, 255, 255, 255};

        attributes = new CustomMap<>();
        rawAttributes = new CustomMap<>();
    }

    // copy the state from entityData
    public void copyFrom(EntityData entityData) {
        // Vectors are copied element by element into this object's own arrays, which must be at
        // least as long as the source's (3 for position, rotation and scale, 4 for bounds and tint
        // after resetDefaults), or System.arraycopy throws. Textures, font, geometry and tint
        // arrays are shared rather than copied.
        this.name = entityData.name;

        System.arraycopy(entityData.position, 0, this.position, 0, entityData.position.length);
        System.arraycopy(entityData.rotation, 0, this.rotation, 0, entityData.rotation.length);
        System.arraycopy(entityData.bounds, 0, this.bounds, 0, entityData.bounds.length);
        System.arraycopy(entityData.scale, 0, this.scale, 0, entityData.scale.length);
        System.arraycopy(entityData.tintColor, 0, this.tintColor, 0, entityData.tintColor.length);

        this.textures = entityData.textures;
        this.font = entityData.font;
        this.spinePath = entityData.spinePath;
        this.vertices = entityData.vertices;
        this.uvs = entityData.uvs;
        this.tintVertices = entityData.tintVertices;
        this.tintColors = entityData.tintColors;

        // copyMap is given this object's existing maps as the destinations, so the maps are filled
        // in place rather than replaced.
        GeometryUtils.copyMap(entityData.attributes, this.attributes);

        GeometryUtils.copyMap(entityData.rawAttributes, this.rawAttributes);

        this.type = entityData.type;
        this.mapPath = entityData.mapPath;
    }
}
