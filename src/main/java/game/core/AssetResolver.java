/*
 * Picks between two file sources for an asset name. isFound probes the e.e source first and then
 * e.a, recording which one held the file in static state that resolve reads.
 */
package game.core;


public class AssetResolver {
	public static String lastName = null;
	public static boolean preferInternal;

	public static e.b.a.t.a_2 resolve(String name) {
		// A repeat of the last name that was found in the first source skips the probe. Otherwise
		// isFound runs and updates the state, and when neither source has the file the e.a handle
		// is returned.
		if (lastName != null && lastName.equals(name) && preferInternal) {
			return e.b.a.i.e.e(name);
		}
		if (isFound(name) && preferInternal) {
			return e.b.a.i.e.e(name);
		}
		return e.b.a.i.e.a(name);
	}

	public static boolean isFound(String name) {
		e.b.a.i.e.e(name).i();
		e.b.a.t.a_2 fileHandle = e.b.a.i.e.e(name);
		if (fileHandle.d()) {
			preferInternal = true;
			lastName = name;
			return true;
		} else {
			e.b.a.t.a_2 fileHandle1 = e.b.a.i.e.a(name);
			if (fileHandle1.d()) {
				preferInternal = false;
				lastName = name;
				return true;
			}
		}
		return false;
	}

}
