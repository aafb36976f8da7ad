package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class AssetResolver {
	public static String lastName = null;
	public static boolean preferInternal;

	/**
	 * The e() handle is returned only when the name was last found through it. Otherwise a() is
	 * used.
	 */
	public static FileHandle resolve(String name) {
		if (lastName != null && lastName.equals(name) && preferInternal) {
			return Gdx.files.e(name);
		}
		if (isFound(name) && preferInternal) {
			return Gdx.files.e(name);
		}
		return Gdx.files.a(name);
	}

	/**
	 * A hit sets lastName and preferInternal. A miss leaves both at their earlier values and
	 * returns false.
	 */
	public static boolean isFound(String name) {
		Gdx.files.e(name).i();
		FileHandle fileHandle = Gdx.files.e(name);
		if (fileHandle.d()) {
			preferInternal = true;
			lastName = name;
			return true;
		} else {
			FileHandle fileHandle1 = Gdx.files.a(name);
			if (fileHandle1.d()) {
				preferInternal = false;
				lastName = name;
				return true;
			}
		}
		return false;
	}

}
