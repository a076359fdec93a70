/*
 * Looks up the views of the sound_play layout once, so the activity and its listeners can reach
 * them as typed fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.*
import com.grewon.PrankSound.R

/**
 * Every field is resolved when the binding is built, so a view missing from the layout, or of
 * another type than declared, fails here rather than on later use.
 */
class SoundPlayBinding private constructor(val root: LinearLayout) {
    val backImg: View = root.findViewById(R.id.back_img)
    val subtitleTxt: TextView = root.findViewById(R.id.subtitle_txt)
    val categoryImg: ImageView = root.findViewById(R.id.category_img)
    val favBorderImg: CompoundButton = root.findViewById(R.id.fav_border_img)
    val customSwitchTimer: CompoundButton = root.findViewById(R.id.customSwitch_timer)
    val loopCheckBox: CheckBox = root.findViewById(R.id.loop_check_box)
    val seekbarVolume: SeekBar = root.findViewById(R.id.seekbar_volume)
    val viewTimer: TextView = root.findViewById(R.id.view_timer)
    val lottieSound: View = root.findViewById(R.id.lottie_sound)
    val nativeAd: TextView = root.findViewById(R.id.native_ad)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            SoundPlayBinding(inflater.inflate(R.layout.sound_play, null, false) as LinearLayout)
    }
}
