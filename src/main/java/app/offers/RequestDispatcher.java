/*
 * Routes each ItemRequest and reports fruit outcomes through the request's callback: 101 after
 * spending the amount held in duration, 105 when the balance is short.
 */
package app.offers;

import app.game.progress.FruitCounter;
import app.core.IapManager;

public class RequestDispatcher {

	public static RequestDispatcher instance;

	public static void init() {}

	// kind 2 goes to in-app billing, any other kind is paid with fruits
	public static void dispatch(final ItemRequest request) {
		
		if (request.kind == 2) {

			IapManager.startPurchase(request, "");
			
		} else if (FruitCounter.canAfford(request.duration, request.kind)) {

			FruitCounter.spend((int) request.duration, request.kind, request.itemName);

			respond(request, 101);

		} else {
			respond(request, 105);
		}
	}

	/**
	 * Calls request.callback directly, so configure must have set it before dispatch.
	 */
	public static void respond(final ItemRequest request, final int code) {
		request.callback.onResult(request, code);
	}

	public void handle() {
		throw null;
	}

	public static void invokeInstance() {
		if (instance != null) {
			instance.handle();
		}
	}
}
