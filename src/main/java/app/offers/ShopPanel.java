package app.offers;

public class ShopPanel extends ShopItem {
	
	public ShopPanel(String tag, int screenType) {
		super(tag, screenType);
		this.activate();
	}
	
	/**
	 * Has an empty body, so locking has no effect.
	 */
	public void markLocked() {
	} 
	
	@Override
	public void incrementLevel(int levelIndex, String itemName) {
		super.incrementLevel(levelIndex, itemName);
	}
}
