/*
 * Dims a view to half opacity while pressed and restores it on release or cancel; returning false
 * lets the view still handle the tap itself.
 */
package listener

import android.view.MotionEvent
import android.view.View
import com.app.pranksound.soundPlay.SoundPlayActivity

class TouchListener(activity: SoundPlayActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        return false
    }
}
