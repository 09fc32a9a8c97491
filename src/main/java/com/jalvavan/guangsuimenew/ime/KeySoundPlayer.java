/*
 * Plays the standard keypress sound through AudioManager unless the ringer mode is other than
 * normal. The ringer mode is read at construction and on refreshRingerMode, so callers must
 * refresh after the ringer changes.
 */
package com.jalvavan.guangsuimenew.ime;

import android.content.Context;
import android.media.AudioManager;

import com.jalvavan.framework.base.ManagerBase;

/**
 * Key sound player.
 */
public class KeySoundPlayer extends ManagerBase {
	private final float defaultVolume = -1.0f;
	private static KeySoundPlayer instance = null;
	private Context context;
	private boolean silent;
	private AudioManager audioManager;

	private KeySoundPlayer(Context rContext) {
		this.context = rContext;
		refreshRingerMode();
	}

	/**
	 * Once created, the instance is never replaced.
	 */
	public static synchronized KeySoundPlayer getInstance(Context rContext) {
		if (instance == null) {
			if (rContext != null) {
				instance = new KeySoundPlayer(rContext);
			}
		}
		return instance;
	}

	public void refreshRingerMode() {
		if (audioManager == null)
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		silent = AudioManager.RINGER_MODE_NORMAL != audioManager
				.getRingerMode();
	}

	/**
	 * The volume goes straight to playSoundEffect, where a negative value selects the system
	 * default volume.
	 */
	public void playKeyDown(float volume) {
		log("playKeyDown volume = "+volume);
		if (audioManager == null)
			refreshRingerMode();
		if (!silent)
			audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
	}
}
