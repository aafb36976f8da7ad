// Stand-in for libGDX's Android Audio (Gdx.audio, e.b.a.i.c). There is no audio device: each music
// made is kept here, and records what was done with it (e.b.a.q.a_2). As libGDX's, it pauses the
// playing music when the activity pauses and plays it again when it resumes.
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

    /** The music that was playing when the activity paused. */
    private final List<e.b.a.q.a_2> wasPlaying = new ArrayList<>();

    /** The activity pauses: the playing music pauses. */
    void pause() {
        wasPlaying.clear();
        for (e.b.a.q.a_2 m : music) {
            if (m.isPlaying()) {
                m.pause();
                wasPlaying.add(m);
            }
        }
    }

    /** The activity resumes: the music paused by pause() plays again. */
    void resume() {
        for (e.b.a.q.a_2 m : wasPlaying) {
            m.play();
        }
        wasPlaying.clear();
    }
}
