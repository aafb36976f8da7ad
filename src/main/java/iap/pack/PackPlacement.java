package iap.pack;

import java.io.File;

import org.json.JSONObject;

/**
 * A skeleton attached to one bone of a pack's panel, from an entry of "skeletonsToAttach". Its
 * files sit in the pack's folder, in a subfolder named after the bone.
 */
public class PackPlacement
{
  public String boneName;
  public File atlasFile;
  public File iconFile;
  public File skelFile;
  public String animation;
  public float scale = 1.0F;
  public float importScale = 1.0F;

  public PackPlacement(String assetId, String boneName, JSONObject json)
  {
    this.boneName = boneName;
    String folder = PackConfig.packDirectory + "/" + assetId + "/" + boneName + "/";
    this.atlasFile = new File(folder + "skeleton.atlas");
    this.iconFile = new File(folder + "skeleton.json");
    this.skelFile = new File(folder + "skeleton.skel");
    this.animation = json.optString("animation", null);
    this.scale = Float.parseFloat(json.optString("scale", "1"));
    this.importScale = Float.parseFloat(json.optString("import_scale", "1"));
  }
}
