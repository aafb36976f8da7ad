/*
 * Notified with the item's name when an insufficient-item choice is selected or cancelled.
 */
package app.offers;

public interface StringCallback {
	
	void onSelected(String insufficientItem);
	void onCancelled(String insufficientItem);

}
