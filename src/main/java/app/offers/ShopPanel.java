package app.offers;

public class ShopPanel extends ShopItem {
	
	public ShopPanel(String job, int amount) {
		super(job, amount);
		this.activate();
	}
	
	/**
	 * Has an empty body, so locking has no effect.
	 */
	public void markLocked() {
	} 
	
	@Override
	public void incrementLevel(int amount, String beforeGold) {
		super.incrementLevel(amount, beforeGold);
	}
}
