/*
 * Sets the music stream volume to the seek bar's progress, whether the user or code moved it, so
 * the bar's range must match the stream's volume indices; flags 0 means no system volume panel
 * appears.
 */
package listener

import android.media.AudioManager
import android.widget.SeekBar
import com.app.pranksound.soundPlay.SoundPlayActivity

class VolumeSeekListener(private val activity: SoundPlayActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
