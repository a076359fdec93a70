/*
 * Unless built for looping, ends playback by resetting the animation and releasing and clearing
 * the activity's player, so a later tap starts afresh.
 */
package listener

import android.media.MediaPlayer
import com.app.pranksound.soundPlay.SoundPlayActivity

class PlaybackCompletionListener(private val isLooping: Boolean, private val activity: SoundPlayActivity) :
    MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        if (!isLooping) {
            activity.resetAnimation()
            activity.mediaPlayer?.release()
            activity.mediaPlayer = null
        }
    }
}
