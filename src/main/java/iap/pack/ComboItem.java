package iap.pack;

import com.engine.services.util.AppUtils;
import com.game.platform.billing.PurchaseResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product of a combo pack, parsed from an entry of the pack's "sku_meta". The hit-area cell
 * named sku buys itemName; its label is drawn at boneName.
 */
public class ComboItem
{
  public String packId;
  public String itemName;
  public String sku;
  public String boneName;
  public String title = "";
  public String subtitle = "";
  public float textScale = 1.0F;
  public DynamicPack.ActionType actionType = DynamicPack.ActionType.NONE;
  /**
   * When set, a purchase of this item is consumed at once; otherwise it waits in pendingResult.
   */
  public boolean ready;
  public PurchaseResult pendingResult;

  public ComboItem(JSONObject meta, String packId)
  {
    this.packId = packId;
    try
    {
      this.itemName = meta.getString("itemName");
      this.sku = meta.optString("sku", this.itemName);
      this.boneName = meta.optString("bone", this.sku);
      this.title = meta.optString("title", this.title);
      this.subtitle = meta.optString("subtitle", this.subtitle);
      this.textScale = Float.parseFloat(meta.optString("text_scale", "1"));
      if ("shop".equalsIgnoreCase(meta.optString("action")))
        this.actionType = DynamicPack.ActionType.SHOP;
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * True once DynamicPack.completePurchase has set the "Dynamic_" flag for this item.
   */
  public boolean isPurchased()
  {
    return "true".equals(AppUtils.getStringPref("Dynamic_" + this.itemName, "false"));
  }

  /**
   * Makes the item purchasable again.
   */
  public void reset()
  {
    AppUtils.removePref("Dynamic_" + this.itemName);
    this.pendingResult = null;
  }
}
