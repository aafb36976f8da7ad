/*
 * Receives the finished ItemRequest with a result code, such as RequestDispatcher's 101 or 105.
 */
package app.offers;

public interface RequestCallback {
	public void onResult(final ItemRequest request, int result);
}
