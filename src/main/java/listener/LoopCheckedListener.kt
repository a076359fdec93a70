/*
 * Applies the loop check box state straight to the activity's current player; with no player it
 * does nothing.
 */
package listener

import android.widget.CompoundButton
import com.app.pranksound.soundPlay.SoundPlayActivity

class LoopCheckedListener(private val activity: SoundPlayActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.mediaPlayer?.isLooping = isChecked
    }
}
