package game.player.state;

/**
 * Placeholder state whose flush always fails.
 */
public abstract class StubState extends BaseMoveState {
	public static StubState instance;

	/**
	 * Flushes the current instance if present.
	 */
	public static void disposeAll() {
		StubState instance = StubState.instance;
		if (instance != null) {
			instance.flushFlag();
			throw null;
		}
	}

	/**
	 * Does nothing, so the static instance survives this call.
	 */
	public static void clearReferences() {}

	@Override
	public void flushFlag() {
		throw null;
	}
}
