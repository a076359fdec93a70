/*
 * Puts the first delivered ad's headline on the native ad view and shows it; a null or empty list
 * changes nothing.
 */
package listener

import android.view.View
import androidx.lifecycle.Observer
import ads.NativeAd
import com.app.pranksound.soundPlay.SoundPlayActivity

class NativeAdObserver(private val activity: SoundPlayActivity) : Observer<List<NativeAd>> {

    override fun onChanged(ads: List<NativeAd>?) {
        val ad = ads?.firstOrNull() ?: return
        activity.binding?.nativeAd?.text = ad.headline
        activity.binding?.nativeAd?.visibility = View.VISIBLE
    }
}
