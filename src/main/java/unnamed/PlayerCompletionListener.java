/*
 * Frees a media player once playback completes, by stopping, resetting, then releasing it. The
 * player is unusable afterwards.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public final void onCompletion(MediaPlayer player) {
		player.stop();
		player.reset();
		player.release();
	}
	
}
