/*
 * Mutable record of one purchase request. RequestDispatcher reads kind to pick billing or fruits,
 * spends duration, truncated to int, as the fruit amount, and answers through callback.
 */
package app.offers;

import com.game.platform.billing.PurchaseResult;

public class ItemRequest {

	// interface
	public RequestCallback callback;

	// settings
	public String itemName;
	public int kind;
	public int amount;
	public int cost;
	public int requestId;
	public float duration;
	public PurchaseResult payload;

	public ItemRequest(final int requestID) {
		this.requestId = requestID;
	}

	public PurchaseResult getPayload() {
		return payload;
	}

	public void setPayload(PurchaseResult payload) {
		this.payload = payload;
	}

	/**
	 * Sets every field except requestId and payload; callback must be non-null before dispatch.
	 */
	public void configure(final String itemName, final int quantity, final int price, final int kind,
			final RequestCallback callback, final float duration) {

		this.itemName = itemName;
		this.amount = quantity;
		this.cost = price;
		this.kind = kind;
		this.callback = callback;
		this.duration = duration;
	}
}
