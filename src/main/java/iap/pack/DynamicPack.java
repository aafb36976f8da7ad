/*
 * Builds one store pack from a JSON description and drives its purchase or offer flow. The
 * constructor registers the pack in App.packs, then parses attributes, fetches asset files into
 * PackConfig.packDirectory, attaches skeletons, loads shop pallets, and reads icon and action
 * settings. parseAttributes must run before the others, because it sets assetId and the spot list
 * they read. performAction starts a background thread that either opens a store page or URL for
 * offers or buys through BillingManager. Results go to sendEvent for analytics and to
 * completePurchase, which sets flags, tells PackManager, consumes items and moves state; onResume
 * finishes a pending rate-app offer.
 */
package iap.pack;


import app.stage.core.PackCallback;
import com.engine.services.App;
import com.game.platform.billing.BillingManager;
import com.game.platform.billing.PurchaseResult;
import com.engine.services.remote.packs.PackManager;
import com.engine.services.util.AppUtils;
import com.engine.services.util.EventParams;
import app.stage.core.util.PlacementMap;
import app.campaign.Analytics;
import app.stage.core.store.iap.pack.palette.SkeletonAttacher;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled by the parse methods below from the pack JSON and stay at Java defaults when a
 * key is absent.
 */
public class DynamicPack
  implements PackCallback
{
  /**
   * When true, loadShopPallet neither copies nor downloads files and builds loaders from whatever
   * is already on disk.
   */
  public static boolean skipDownloads = false;
  /**
   * Shared by every pack, so while one pack's action thread is alive, actions on all packs are
   * dropped.
   */
  public static Thread activeThread;
  public EventParams spotX;
  public EventParams spotY;
  public EventParams forcePopUp;
  public PackType packType;
  public File iconFile;
  public PackState state;
  public String productId;
  public float positionX;
  public float positionY;
  public float scale;
  public float iconScale;
  public float importScale;
  public String iapPrice;
  public String iapCurrency;
  public EventParams properties;
  public File skeletonAtlasFile;
  public File skeletonJsonFile;
  public File skeletonSkelFile;
  public File buttonAtlasFile;
  public File buttonJsonFile;
  public File buttonSkelFile;
  public float iconImportScale;
  public String animation;
  public String timeBone;
  public String priceBone;
  public float priceFontScale;
  public float timeFontScale;
  public int maxLaunchCount;
  public PlacementMap placements;
  public String assetId;
  public boolean rateAppPending;
  public int delayMillis;
  public long rateClickTime;
  public String url;
  public ActionType actionType;
  public String fulfillMessage;
  public EventParams outputIds;
  public JSONObject json;
  public EventParams comboItems;
  public DisplayType displayType;
  public boolean consumable;
  public boolean keepAfterPurchase;
  public boolean enabled;
  public String initialState;
  public boolean lastChance;
  public long expireTime;
  public PurchaseResult purchaseResult;
  /**
   * Points at this instance, so anonymous Runnables and PackManager calls all receive the same
   * pack object.
   */
  public DynamicPack self;

  public DynamicPack(JSONObject packJson, String packId)
  {
    this.properties = new EventParams();
    this.placements = new PlacementMap();
    this.outputIds = new EventParams();
    this.rateAppPending = false;
    this.delayMillis = 0;
    this.rateClickTime = 0L;
    this.url = null;
    this.actionType = ActionType.NONE;
    this.fulfillMessage = null;
    this.displayType = DisplayType.POPUP;
    this.initialState = "showing";
    this.self = this;
    // Registration happens before any parsing, so a pack whose JSON throws stays in App.packs with
    // its default values.
    App.packs.add(this);
    this.productId = packId;
    PackConfig.log("Product ID to be displayed" + packId);
    this.json = packJson;
    this.state = PackState.IDLE;
    this.packType = PackType.IAP;
    // A missing "attributes" object throws here and skips every later step; a JSONException inside
    // a later step only ends the remaining steps.
    try
    {
      parseAttributes(packJson.getJSONObject("attributes"));
      if (packJson.has("files"))
        downloadFiles(packJson.getJSONArray("files"));
      if (packJson.has("skeletonsToAttach"))
        attachSkeletons(packJson.getJSONArray("skeletonsToAttach"));
      if (packJson.has("shopPallet"))
        loadShopPallet(packJson.getJSONObject("shopPallet"));
      if (packJson.has("dynamicShopPallete"))
        loadDynamicShopPallet(packJson.getJSONObject("dynamicShopPallete"));
      if (packJson.has("unlockLevel"))
        packJson.getInt("unlockLevel");
      if (packJson.has("icon"))
        parseIcon(packJson.getJSONObject("icon"));
      if (packJson.has("initialState"))
        this.initialState = packJson.getString("initialState");
      if (packJson.has("action"))
        parseAction(packJson.getJSONObject("action"));
      return;
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Spot actions always pass true as the purchase flag to BillingManager.
   */
  public void performSpotAction(String sku)
  {
    performAction(sku, true);
  }

  public void performDefaultAction(boolean purchaseFlag)
  {
    performAction(this.productId, purchaseFlag);
  }

  /**
   * Runs synchronously on the caller's thread. Only codes 101 and 103 complete the purchase, and
   * 105 only logs a cancel. Every code, including unlisted ones, ends with a PackManager refresh.
   */
  public final void purchase(String sku, boolean purchaseFlag)
  {
    this.purchaseResult = BillingManager.purchaseItem(sku, "", purchaseFlag);
    switch (BillingManager.lastResultCode())
    {
    case 101:
      sendEvent(PackEvent.PURCHASE);
      completePurchase(this.purchaseResult);
      break;
    case 103:
      sendEvent(PackEvent.ALREADY_PURCHASED);
      completePurchase(this.purchaseResult);
      break;
    case 105:
      sendEvent(PackEvent.PURCHASE_CANCELLED);
      break;
    default:
      break;
    }
    PackManager.instance.refresh(this.self);
  }

  /**
   * Compares names case-insensitively against the spot array that parseAttributes stores; a pack
   * with no "spot" attribute matches no spot.
   */
  public boolean isInSpot(String spot)
  {
    if (this.properties.has("spot"))
    {
      String[] spots = (String[])this.properties.get("spot");
      for (String name : spots)
      {
        if (name.equalsIgnoreCase(spot))
          return true;
      }
    }
    return false;
  }

  /**
   * Requires comboItems, which parseAttributes creates only for the COMBO display type.
   */
  public void resetComboItems()
  {
    Object[] items = this.comboItems.values();
    for (int i = 0; i < items.length; i++)
      ((ComboItem)items[i]).reset();
  }

  /**
   * Items whose action type is SHOP never block completion. An empty combo map counts as fully
   * purchased.
   */
  public boolean areAllItemsPurchased()
  {
    Object[] items = this.comboItems.values();
    for (int i = 0; i < items.length; i++)
      if ((!((ComboItem)items[i]).isPurchased()) && (((ComboItem)items[i]).actionType != ActionType.SHOP))
        return false;
    return true;
  }

  // Runs the pack's action on a background thread; only one such thread runs at a time.
  public final void performAction(final String sku, final boolean purchaseFlag)
  {
    // A call made while the previous thread is still alive is dropped, not queued.
    if ((activeThread != null) && (activeThread.isAlive()))
    {
      System.out.println("Returning from perform Action");
      return;
    }
    try
    {
      activeThread = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // OFFER packs never reach billing; any other type buys the given sku. For RATE_APP the
          // click time is stored for onResume to measure how long the user stayed away.
          // INSTALL_APP needs a URL, and sends no click event.
          switch (DynamicPack.this.packType)
          {
          case OFFER:
            if (DynamicPack.this.actionType == DynamicPack.ActionType.RATE_APP)
            {
              DynamicPack.this.rateAppPending = true;
              AppUtils.openUrl("market://details?id=" + App.context.getPackageName());
              DynamicPack.this.sendEvent(DynamicPack.PackEvent.CLICK);
              DynamicPack.this.rateClickTime = System.currentTimeMillis();
              break;
            }
            if ((DynamicPack.this.actionType == DynamicPack.ActionType.INSTALL_APP) && (DynamicPack.this.url != null))
            {
              DynamicPack.this.rateAppPending = true;
              AppUtils.openUrl(DynamicPack.this.url);
            }
            break;
          default:
            DynamicPack.this.purchase(sku, purchaseFlag);
            break;
          }
        }
      });
      activeThread.start();
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onStop()
  {
  }

  @Override
  public void onResume(Object data)
  {
    // The flag is cleared before the thread starts, so a second resume does not run the check
    // twice.
    if (this.rateAppPending)
    {
      this.rateAppPending = false;
      try
      {
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            switch (DynamicPack.this.packType)
            {
            case OFFER:
              // A rating counts as done only if the user stayed away longer than the configured delay
              if (DynamicPack.this.actionType == DynamicPack.ActionType.RATE_APP)
              {
                long now = System.currentTimeMillis();
                // Example: with delay 5000, a click at t and a resume at t+7000 gives 7000 > 5000,
                // so the offer completes. A resume at t+3000 logs incomplete but still marks the
                // pack PURCHASED.
                if (now - DynamicPack.this.rateClickTime > DynamicPack.this.delayMillis)
                {
                  DynamicPack.this.sendEvent(DynamicPack.PackEvent.OFFER_COMPLETE);
                  DynamicPack.this.completePurchase(DynamicPack.this.purchaseResult);
                  break;
                }
                DynamicPack.this.sendEvent(DynamicPack.PackEvent.OFFER_INCOMPLETE);
                DynamicPack.this.state = DynamicPack.PackState.PURCHASED;
              }
              break;
            default:
              break;
            }
          }
        }).start();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
  }

  @Override
  public void onInit(Object data)
  {
  }

  @Override
  public void onClose(Object data)
  {
  }

  @Override
  public void onHide(Object data)
  {
  }

  @Override
  public void onEvent(int first, int second, Object data)
  {
  }

  /**
   * An unknown "type" resets actionType to NONE, and a missing one leaves it unchanged. "delay" is
   * read in milliseconds, because onResume compares it with a difference of currentTimeMillis
   * values.
   */
  public final void parseAction(JSONObject action)
  {
    try
    {
      if (action.has("type"))
      {
        switch (action.getString("type"))
        {
        case "rate_app":
          this.actionType = ActionType.RATE_APP;
          break;
        case "install_app":
          this.actionType = ActionType.INSTALL_APP;
          break;
        default:
          this.actionType = ActionType.NONE;
          break;
        }
      }
      if (action.has("url"))
        this.url = action.getString("url");
      if (action.has("delay"))
        this.delayMillis = action.getInt("delay");
      if (action.has("fulfillMessage"))
        this.fulfillMessage = action.getString("fulfillMessage");
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * expire_time, the launch counts and type come from the top-level pack JSON, and the rest from
   * the attributes object. Numbers arrive as strings, and a malformed one throws
   * NumberFormatException, which neither this catch nor the constructor's catches.
   */
  public final void parseAttributes(JSONObject attributes)
  {
    if (this.productId == null)
      return;
    try
    {
      if (this.json.has("expire_time"))
        this.expireTime = (this.json.getLong("expire_time") - System.currentTimeMillis());
      if (this.json.has("delay"))
        Integer.parseInt(this.json.getString("delay"));
      if (this.json.has("maximum_launch_count"))
        this.maxLaunchCount = Integer.parseInt(this.json.getString("maximum_launch_count"));
      if (this.json.has("minimum_launch_count"))
        Integer.parseInt(this.json.getString("minimum_launch_count"));
      if (this.json.has("type"))
      {
        // Only the exact string "offer" selects OFFER; any other type value gives IAP.
        if (this.json.getString("type").equals("offer"))
          this.packType = PackType.OFFER;
        else
          this.packType = PackType.IAP;
      }
      if (attributes.has("animation"))
        this.animation = attributes.getString("animation");
      if (attributes.has("last_chance"))
        this.lastChance = Boolean.parseBoolean(attributes.getString("last_chance"));
      if (attributes.has("spot"))
      {
        JSONArray spots = attributes.getJSONArray("spot");
        if (spots != null)
        {
          int count = spots.length();
          String[] spotNames = new String[count];
          for (int i = 0; i < count; i++)
            spotNames[i] = ((String)spots.get(i));
          // Stored as a String[] under "spot", which isInSpot and parseIcon cast back.
          this.properties.put("spot", spotNames);
        }
        else
        {
          this.state = PackState.ENABLED;
        }
      }
      if (attributes.has("position"))
      {
        // Expects "x,y". Example: "120.5,80" gives positionX 120.5 and positionY 80; a value
        // without a comma throws ArrayIndexOutOfBoundsException.
        String[] position = attributes.getString("position").split(",");
        this.positionX = Float.parseFloat(position[0]);
        this.positionY = Float.parseFloat(position[1]);
      }
      // Defaults to 1 so a missing import_scale leaves assets at their own size.
      this.importScale = 1.0F;
      if (attributes.has("import_scale"))
        this.importScale = Float.parseFloat(attributes.getString("import_scale"));
      if (attributes.has("scale"))
      {
        String[] scaleParts = attributes.getString("scale").split(",");
        // Only the first comma-separated component is kept. Example: "1.5,2" gives scale 1.5.
        this.scale = Float.parseFloat(scaleParts[0]);
      }
      if (attributes.has("priceBone"))
        this.priceBone = attributes.getString("priceBone");
      if (attributes.has("price_font_scale"))
        this.priceFontScale = Float.parseFloat(attributes.getString("price_font_scale"));
      if (attributes.has("timeBone"))
        this.timeBone = attributes.getString("timeBone");
      if (attributes.has("time_font_scale"))
        this.timeFontScale = Float.parseFloat(attributes.getString("time_font_scale"));
      if ((attributes.has("condition_id")) && (!attributes.getString("condition_id").equalsIgnoreCase("null")))
        attributes.getString("condition_id");
      if (attributes.has("output_ids"))
      {
        JSONArray outputs = attributes.getJSONArray("output_ids");
        for (int i = 0; i < outputs.length(); i++)
        {
          // Each entry is "key|value" split on a literal pipe, which has to be escaped because
          // split takes a regex. Example: "coins|500" maps coins to 500.
          String[] pair = outputs.getString(i).split("\\|");
          this.outputIds.put(pair[0], pair[1]);
        }
      }
      if (attributes.has("asset_id"))
        this.assetId = attributes.getString("asset_id");
      else
        this.assetId = "";
      if (attributes.has("displayType"))
      {
        switch (attributes.getString("displayType"))
        {
        case "comboPopUp":
          this.displayType = DisplayType.COMBO;
          break;
        case "screen":
          this.displayType = DisplayType.SCREEN;
          break;
        case "scrollingScreen":
          this.displayType = DisplayType.SCROLLING;
          break;
        default:
          this.displayType = DisplayType.POPUP;
          break;
        }
      }
      if (this.displayType == DisplayType.COMBO)
      {
        // COMBO packs require sku_meta; if it is missing, a JSONException skips the consumable and
        // keepAfterPurchase settings below. Items are keyed by itemName, so a duplicate name
        // replaces the earlier item.
        JSONArray skuMeta = attributes.getJSONArray("sku_meta");
        for (int i = 0; i < skuMeta.length(); i++)
        {
          ComboItem item = new ComboItem(skuMeta.getJSONObject(i), this.productId);
          if (this.comboItems == null)
            this.comboItems = new EventParams();
          this.comboItems.put(item.itemName, item);
        }
      }
      // Scrolling screens default to consumable, but an explicit "consumable" attribute read next
      // overrides that.
      if (this.displayType == DisplayType.SCROLLING)
        this.consumable = true;
      if (attributes.has("consumable"))
        this.consumable = Boolean.parseBoolean(attributes.getString("consumable"));
      if (attributes.has("keepAfterPurchase"))
        this.keepAfterPurchase = Boolean.parseBoolean(attributes.getString("keepAfterPurchase"));
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Each source keeps only the name after its last '/' and goes under packDirectory, then the
   * asset folder, then "button/" if its path has "/button/". Example:
   * ".../hero/button/skeleton.atlas" with assetId "hero" lands at
   * packDirectory/hero/button/skeleton.atlas. Existing files are kept; sources under "assets/" are
   * copied, and others are downloaded.
   */
  public final void downloadFiles(JSONArray files)
  {
    String iconName = "";
    try
    {
      for (int i = 0; i < files.length(); i++)
      {
        String source = files.getString(i);
        String fileName = source.substring(1 + source.lastIndexOf('/'));
        // When several names contain "icon", the last one wins.
        if (fileName.contains("icon"))
          iconName = fileName;
        String target;
        if ((this.assetId != null) && (!this.assetId.equals("")) && (!this.assetId.equals("null")))
        {
          if (source.contains("/button/"))
            target = PackConfig.packDirectory + "/" + this.assetId + "/button/" + fileName;
          else
            target = PackConfig.packDirectory + "/" + this.assetId + "/" + fileName;
        }
        else
        {
          target = PackConfig.packDirectory + "/" + fileName;
        }
        // assetId comes from the JSON and could contain "..", so each resolved target is checked
        // against the pack directory before anything is written.
        if (!isInsidePackDirectory(target))
        {
          PackConfig.log("Failed to download file " + source);
          // Any failure returns before the File fields below are set, leaving them null.
          return;
        }
        if (!new File(target).exists())
        {
          if (source.startsWith("assets/"))
          {
            if (!AppUtils.copyAsset(source, target))
            {
              PackConfig.log("Failed to copy file " + source);
              return;
            }
          }
          else if (!AppUtils.download(source, target))
          {
            PackConfig.log("Failed to download file " + source);
            return;
          }
        }
      }
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
    // The same folder rule as the loop is used so these paths match where the files were written.
    // Existence is not checked here.
    String assetDir = PackConfig.packDirectory + "/";
    String buttonDir = assetDir;
    if ((this.assetId != null) && (!this.assetId.equals("")) && (!this.assetId.equals("null")))
    {
      assetDir = assetDir + this.assetId + "/";
      buttonDir = assetDir + "button/";
    }
    this.skeletonAtlasFile = new File(assetDir + "skeleton.atlas");
    new File(PackConfig.packDirectory + "/" + this.assetId + "/" + "skeleton.png");
    this.skeletonJsonFile = new File(assetDir + "skeleton.json");
    this.skeletonSkelFile = new File(assetDir + "skeleton.skel");
    this.buttonAtlasFile = new File(buttonDir + "skeleton.atlas");
    new File(PackConfig.packDirectory + "/" + this.assetId + "/button/" + "skeleton.png");
    this.buttonJsonFile = new File(buttonDir + "skeleton.json");
    this.buttonSkelFile = new File(buttonDir + "skeleton.skel");
    // With no icon file listed, "icon.png" in the asset folder is assumed.
    if (iconName.equalsIgnoreCase(""))
      this.iconFile = new File(assetDir + "icon.png");
    else
      this.iconFile = new File(assetDir + iconName);
  }

  /**
   * "import_scale", "scale" and "spot" are required, and a missing one throws before later fields
   * are set.
   */
  public final void parseIcon(JSONObject icon)
  {
    try
    {
      if (icon.has("buttonStates"))
      {
        try
        {
          icon.getString("buttonStates").split(",");
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
      this.iconImportScale = Float.parseFloat(icon.getString("import_scale"));
      if (icon.has("iconTimeBone"))
        icon.getString("iconTimeBone");
      if (icon.has("iconTimeScale"))
        Float.parseFloat(icon.getString("iconTimeScale"));
      this.spotX = new EventParams();
      this.spotY = new EventParams();
      this.forcePopUp = new EventParams();
      if (this.properties != null)
      {
        String[] spots = (String[])this.properties.get("spot");
        if (spots != null)
          for (int i = 0; i < spots.length; i++)
          {
            // Example: spots ["menu","shop"] with spot_position ["10,20"] puts (10,20) at screen 0
            // for menu. Screen 9 for shop has no entry, so it falls back to forcePopUpEveryTime,
            // then to the shared "position". Unknown spot names are keyed -1.
            int screen = getScreenIndex(spots[i]);
            // The branches are exclusive, so a spot that gets a spot_position entry gets no
            // forcePopUp flag.
            if ((icon.has("spot_position")) && (icon.getJSONArray("spot_position").length() > i))
            {
              String[] spotPosition = icon.getJSONArray("spot_position").getString(i).split(",");
              this.spotX.put(screen, Float.parseFloat(spotPosition[0]));
              this.spotY.put(screen, Float.parseFloat(spotPosition[1]));
            }
            else if ((icon.has("forcePopUpEveryTime")) && (icon.getJSONArray("forcePopUpEveryTime").length() > i))
            {
              String[] forceFlags = icon.getJSONArray("forcePopUpEveryTime").getString(i).split(",");
              this.forcePopUp.put(screen, Boolean.parseBoolean(forceFlags[0]));
            }
            else if (icon.has("position"))
            {
              String[] position = icon.getString("position").split(",");
              this.spotX.put(screen, Float.parseFloat(position[0]));
              this.spotY.put(screen, Float.parseFloat(position[1]));
            }
          }
      }
      this.iconScale = Float.parseFloat(icon.getString("scale"));
      JSONArray iconSpots = icon.getJSONArray("spot");
      String[] iconSpotNames = new String[iconSpots.length()];
      int count = 0;
      for (int i = 0; i < iconSpots.length(); i++)
      {
        if (iconSpots.getString(i) == null)
          continue;
        iconSpotNames[i] = iconSpots.getString(i);
        count++;
      }
      // Stored only when at least one spot name was read.
      if (count > 0)
        this.properties.put("icon_spot", iconSpotNames);
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  // Maps a spot name to its screen index, or -1 if the name is not known.
  public static int getScreenIndex(String spot)
  {
    switch (spot)
    {
    case "level_complete":
      return 5;
    case "level_loading":
      return 3;
    case "character_select":
      return 2;
    case "dynamic_iap":
      return 10;
    case "help":
      return 7;
    case "menu":
      return 0;
    case "shop":
      return 9;
    case "level_over":
      return 6;
    case "credits":
      return 8;
    case "level_select":
      return 1;
    case "level_pause":
      return 4;
    default:
      return -1;
    }
  }

  /**
   * All three keys must be present, because toString is called on each looked-up value.
   */
  public void loadIapDetails(EventParams details)
  {
    details.get("iap_item_name").toString();
    this.iapPrice = details.get("iap_item_price").toString();
    this.iapCurrency = details.get("iap_item_currency").toString();
  }

  /**
   * Each file goes to packDirectory/shopPallet/<id>/<name>. The id is shopAssetId, or, when that
   * is absent, empty or "null", the file's parent folder name: "cdn/x/palette1/skeleton.atlas"
   * gives "palette1". Any failure sets PackConfig.downloadFailed and stops.
   */
  public final void loadShopPallet(JSONObject pallet)
  {
    try
    {
      JSONArray files = pallet.getJSONArray("files");
      String shopAssetId = "";
      for (int i = 0; i < files.length(); i++)
      {
        String source = files.getString(i);
        String[] pathParts = source.split("/");
        String fileName = pathParts[(-1 + pathParts.length)];
        if (pallet.has("shopAssetId"))
          shopAssetId = pallet.getString("shopAssetId");
        if ((shopAssetId == null) || (shopAssetId.equals("")) || (shopAssetId.equals("null")))
          shopAssetId = pathParts[(-2 + pathParts.length)];
        String target = PackConfig.packDirectory + "/shopPallet/" + shopAssetId + "/" + fileName;
        if (!isInsidePackDirectory(target))
        {
          PackConfig.downloadFailed = true;
          PackConfig.log("Failed to download file " + source);
          return;
        }
        File targetFile = new File(target);
        if ((!skipDownloads) && (!targetFile.exists()))
        {
          if (source.startsWith("assets/"))
          {
            if (!AppUtils.copyAsset(source, target))
            {
              PackConfig.downloadFailed = true;
              PackConfig.log("Failed to copy file " + source);
              return;
            }
          }
          else if (!AppUtils.download(source, target))
          {
            PackConfig.downloadFailed = true;
            PackConfig.log("Failed to download file " + source);
            return;
          }
        }
        // One loader is built per file, each time the file is present or was fetched.
        new ShopAssetLoader(PackConfig.packDirectory, shopAssetId, pallet);
      }
    }
    catch (JSONException exception)
    {
      PackConfig.downloadFailed = true;
      exception.printStackTrace();
    }
  }

  /**
   * A separator is added to the base so that a sibling such as "/packs2/x" is not accepted under
   * "/packs". An IOException counts as outside.
   */
  private static boolean isInsidePackDirectory(String target)
  {
    try
    {
      String base = new File(PackConfig.packDirectory).getCanonicalPath();
      if (!base.endsWith(File.separator))
        base = base + File.separator;
      return new File(target).getCanonicalPath().startsWith(base);
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
      return false;
    }
  }

  public final void loadDynamicShopPallet(JSONObject pallet)
  {
    new SkeletonAttacher(pallet);
  }

  /**
   * Placements are keyed by placementBone, so a repeated bone replaces the earlier one. A bad
   * entry is skipped and the rest are still attached.
   */
  public final void attachSkeletons(JSONArray skeletons)
  {
    for (int i = 0; i < skeletons.length(); i++)
      try
      {
        this.placements.put(skeletons.getJSONObject(i).getString("placementBone"), new PackPlacement(this.assetId, skeletons.getJSONObject(i).getString("placementBone"), skeletons.getJSONObject(i)));
      }
      catch (JSONException exception)
      {
        exception.printStackTrace();
      }
  }

  /**
   * Every event carries the pack id and PackManager's current spot. Only impressions and clicks
   * use different names for offers; the other events log one name for both pack types.
   */
  public void sendEvent(PackEvent event)
  {
    EventParams params = new EventParams();
    params.put("pack", this.productId);
    params.put("spot", PackManager.currentSpot);
    switch (event)
    {
    case IMPRESSION:
      if (this.packType == PackType.OFFER)
      {
        Analytics.log("offer_impression", params, false);
        return;
      }
      Analytics.log("pack_impression", params, false);
      return;
    case CLICK:
      if (this.packType == PackType.OFFER)
      {
        Analytics.log("offer_click", params, false);
        return;
      }
      Analytics.log("pack_click", params, false);
      return;
    case PURCHASE:
      Analytics.log("pack_purchase", params, false);
      return;
    case PURCHASE_CANCELLED:
      Analytics.log("pack_purchaseCancelled", params, false);
      return;
    case ALREADY_PURCHASED:
      Analytics.log("pack_alreadyPurchased", params, false);
      return;
    case DISMISS:
      Analytics.log("pack_dismiss", params, false);
      return;
    case OFFER_COMPLETE:
      Analytics.log("offer_complete", params, false);
      return;
    case OFFER_INCOMPLETE:
      Analytics.log("offer_incomplete", params, false);
      return;
    default:
      return;
    }
  }

  /**
   * The bought product's flag is set first, then PackManager records the purchase. A combo pack is
   * flagged and marked PURCHASED only once areAllItemsPurchased holds. Other packs are consumed
   * when consumable, with errors only printed, and become PURCHASED unless keepAfterPurchase is
   * set.
   */
  public void completePurchase(PurchaseResult result)
  {
    AppUtils.setFlag("Dynamic_" + result.productId, "true");
    PackManager.instance.recordPurchase(this.self, result.productId);
    if (this.displayType == DisplayType.COMBO)
    {
      recordComboPurchase(result);
      if (areAllItemsPurchased())
      {
        AppUtils.setFlag("Dynamic_" + this.productId, "true");
        this.state = PackState.PURCHASED;
      }
    }
    else
    {
      if (this.consumable)
      {
        try
        {
          BillingManager.consume(result);
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
      }
      if (!this.keepAfterPurchase)
        this.state = PackState.PURCHASED;
    }
  }

  /**
   * Matches the bought product id against item names. A ready item is consumed at once; otherwise
   * the result is parked on the item as pendingResult. No match, or a null result, does nothing.
   */
  public final void recordComboPurchase(PurchaseResult result)
  {
    if (result == null)
      return;
    String purchasedId = result.productId;
    Object[] items = this.comboItems.values();
    for (int i = 0; i < items.length; i++)
    {
      ComboItem item = (ComboItem)items[i];
      if (!item.itemName.equals(purchasedId))
        continue;
      if (item.ready)
      {
        BillingManager.consume(result);
        return;
      }
      item.pendingResult = result;
      return;
    }
  }

  /**
   * Returns the item name whose sku matches, or the sku itself when no item matches.
   */
  public String getItemName(String sku)
  {
    Object[] items = this.comboItems.values();
    for (int i = 0; i < items.length; i++)
    {
      ComboItem item = (ComboItem)items[i];
      if (item.sku.equals(sku))
      {
        sku = item.itemName;
        break;
      }
    }
    return sku;
  }

  public enum PackType
  {
    IAP,
    OFFER
  }

  public enum PackState
  {
    IDLE,
    ENABLED,
    SHOWN,
    PURCHASED,
    SHOWING,
    MINIMIZED
  }

  public enum PackEvent
  {
    IMPRESSION,
    CLICK,
    PURCHASE,
    ALREADY_PURCHASED,
    PURCHASE_CANCELLED,
    OFFER_COMPLETE,
    OFFER_INCOMPLETE,
    DISMISS
  }

  public enum DisplayType
  {
    POPUP,
    SCREEN,
    COMBO,
    SCROLLING
  }

  /**
   * parseAction never sets SHOP; in this file it only exempts combo items from
   * areAllItemsPurchased.
   */
  public enum ActionType
  {
    NONE,
    RATE_APP,
    INSTALL_APP,
    SHOP
  }
}
