/*
 * Iterates what regionSet.A() returns and writes each item to a numbered PNG, preparing it first
 * when b() is false. For dest "out/f" the files are out/f0.png, out/f1.png and so on.
 */
package app.core;

public class FrameExporter {

	public String name;
	public e.b.a.u.r.h regionSet;
	public e.b.a.u.r.c_2 atlas;

	public void dispose() {
		regionSet.a();
		atlas.a();

		regionSet = null;
		atlas = null;

	}

	public String getName() {
		return name;
	}

	public void exportFrames(String dest) {

		int index = 0;
		e.b.a.y.u.a_2 textures = regionSet.A().iterator();
		while (textures.a) {
			e.b.a.t.a_2 writeTo = new e.b.a.t.a_2(dest + (index++) + ".png");
			e.b.a.u.l texture = (e.b.a.u.l) textures.next();

			if (!texture.O().b())
				texture.O().prepare();

			e.b.a.u.k.b(writeTo, texture.O().d());

		}

	}

}
