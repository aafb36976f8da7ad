// Stand-in for libGDX's Android Audio (Gdx.audio, e.b.a.i.c). There is no audio device: each music
// made is kept here, and records what was done with it (e.b.a.q.a_2).
package e.b.a.r.a;

import java.util.ArrayList;
import java.util.List;

public class AndroidAudio {
    /** Every music made, in order. */
    public final List<e.b.a.q.a_2> music = new ArrayList<>();

    /** newMusic. */
    public e.b.a.q.a_2 o(e.b.a.t.a_2 file) {
        e.b.a.q.a_2 made = new e.b.a.q.a_2(file.n());
        music.add(made);
        return made;
    }
}
