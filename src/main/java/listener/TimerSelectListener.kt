/*
 * Starts a countdown for the chosen timer option: it closes the picker dialog, cancels any earlier
 * countdown, shows a label ticking each second and, when time runs out, hides the label and plays
 * the sound with the loop box's current state.
 */
package listener

import android.os.CountDownTimer
import android.view.View
import com.app.pranksound.soundPlay.SoundPlayActivity
import model.TimerOption

class TimerSelectListener(private val activity: SoundPlayActivity) {

    fun onTimerSelected(option: TimerOption) {
        activity.dialog.dismiss()
        activity.countDownTimer?.cancel()
        val viewTimer = activity.binding?.viewTimer
        viewTimer?.visibility = View.VISIBLE
        activity.countDownTimer = object : CountDownTimer(option.durationMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 75000 ms left gives 75 s, so hours 0, minutes 1, seconds 15.
                val seconds = millisUntilFinished / 1000
                viewTimer?.text = String.format(activity.timeFormat, seconds / 3600, seconds / 60 % 60, seconds % 60)
            }

            override fun onFinish() {
                viewTimer?.visibility = View.GONE
                activity.playSound(activity.binding?.loopCheckBox?.isChecked == true)
            }
        }.start()
    }
}
