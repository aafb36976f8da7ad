/*
 * Builds the skeleton file paths of one shop pallet under directory/shopPallet/<id>/ and reads the
 * pallet's optional import_scale and bone_name. JSON errors are printed, not thrown;
 * loadShopPallet creates one loader per pallet file.
 */
package iap.pack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAssetLoader
{
  public ShopAssetLoader(String directory, String shopAssetId, JSONObject pallet)
  {
    new File(directory + "/" + "shopPallet" + "/" + shopAssetId + "/" + "skeleton.atlas");
    new File(directory + "/" + "shopPallet" + "/" + shopAssetId + "/" + "skeleton.png");
    new File(directory + "/" + "shopPallet" + "/" + shopAssetId + "/" + "skeleton.json");
    new File(directory + "/" + "shopPallet" + "/" + shopAssetId + "/" + "skeleton.skel");
    if (pallet.has("import_scale"))
    {
      try
      {
        // A non-numeric import_scale throws NumberFormatException, which the JSONException catch
        // does not handle.
        Float.parseFloat(pallet.getString("import_scale"));
      }
      catch (JSONException exception)
      {
        exception.printStackTrace();
      }
    }
    if (pallet.has("bone_name"))
    {
      try
      {
        pallet.getString("bone_name");
      }
      catch (JSONException exception)
      {
        exception.printStackTrace();
      }
    }
  }
}
