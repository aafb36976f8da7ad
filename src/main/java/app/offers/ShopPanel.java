package app.offers;

public class ShopPanel extends ShopItem {
	
	public ShopPanel(String job, int amount) {
		super(job, amount);
		this.initialize();
	}
	
	/**
	 * Overrides markLocked with an empty body, so locking has no effect.
	 */
	@Override
	public void markLocked() {
	} 
	
	@Override
	public void incrementLevel(int amount, String beforeGold) {
		super.incrementLevel(amount, beforeGold);
	}
}
