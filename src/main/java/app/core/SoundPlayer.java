/*
 * Plays one sound file. The constructor strips a leading slash and loads the file into player with
 * its volume scaled by AdManager.gameSpeed, registering itself so that a(music) forwards to
 * listener.onFinished. play and continuePlaying do nothing while SaveManager reports music off.
 * instanceCount rises on each load and falls on each dispose.
 */
package app.core;

import collections.ObjectList;

import app.debug.Debug;
import app.game.progress.SaveManager;
import game.assets.AdManager;
import game.assets.AssetManifest;
import game.core.AssetFiles;

public class SoundPlayer implements e.b.a.q.a_2.a_3 {

	public static void resetInstanceCount() {

		instanceCount = 0;
	}

	public static int instanceCount = 0;

	@Override
	public void a(e.b.a.q.a_2 music) {

		if (listener != null)
			listener.onFinished();
	}
	public float volume;
	public float initialVolume;

	public e.b.a.q.a_2 player;

	/**
	 * A cue on the music's timeline; play re-arms every cue. Nothing in the game adds cues, so
	 * timeline stays null.
	 */
	public static class Progress {
		public boolean triggered;
	}

	public ObjectList<Progress> timeline;

	public CompletionListener listener;

	public String path;

	public float getInitialVolume() {
		return initialVolume;
	}

	public String getPath() {
		return path;
	}

	public long startTime = 0;

	public float getVolume() {
		return volume;
	}
	
	/**
	 * With no player this reports true, so play returns early.
	 */
	public boolean isPlaying() {
		if (player != null)
			return player.isPlaying();
		return true;
	}

	/**
	 * Counts the instance and returns true even when loading throws, which leaves player null.
	 */
	public boolean load(float vol, String soundName, int type) {
		Debug.logTagged("Loading..." + soundName, (short) 64);

		try {

			e.b.a.t.a_2 soundFile = AssetFiles.getFile(soundName);
			player = e.b.a.i.c.o(soundFile);
			player.f(type == -1);
			player.setVolume(vol * AdManager.gameSpeed);
			player.v(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		instanceCount++;

		return true;
	}

	public SoundPlayer(float volume, String sound, int type) {

		if (sound.startsWith("/")) {
			sound = sound.substring(1);
		}
		
		this.volume = volume;
		initialVolume = volume;
		path = sound;
		load(volume, sound, type);
		AssetManifest.recordAsset(sound);

	}

	/**
	 * When timeline is set, pause and continuePlaying turn startTime into elapsed time and back:
	 * started at 1000 and paused at 1500 gives 500, and resuming at 3000 gives 2500, so the
	 * earlier 500 still counts.
	 */
	public void pause() {

		if (player != null) {

			player.pause();
		}
		if (timeline != null)
			startTime = AnalyticsTracker.currentTime() - startTime;

	}

	public void play() {
		
		
		if (isPlaying())
			return;
		
		if (!SaveManager.isMusicEnabled())
			return;

		if (player != null) {

			player.play();
		}
		if (timeline != null) {
			startTime = AnalyticsTracker.currentTime();
			for (int i = 0; i < timeline.size(); i++)
				timeline.get(i).triggered = false;
		}

	}

	public void continuePlaying() {

		if (!SaveManager.isMusicEnabled())
			return;

		if (player != null) {

			player.play();
		}
		if (timeline != null)
			startTime = AnalyticsTracker.currentTime() - startTime;

	}

	/**
	 * Stores the unscaled volume while the player receives it times gameSpeed; an unchanged value
	 * is skipped.
	 */
	public void setVolume(float volume) {
		if (volume == this.volume)
			return;
		if (player != null)
			player.setVolume(AdManager.gameSpeed * volume);
		this.volume = volume;

	}

	public void stop() {
		if (player != null)
			player.stop();

		startTime = 0;

	}

	/**
	 * Decrements instanceCount on every call.
	 */
	public boolean dispose() {

		stop();

		if (player != null)
			player.a();
		player = null;
		instanceCount--;

		return true;
	}

}
