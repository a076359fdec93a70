/*
 * Loads native ads once, at creation, and publishes them via postValue, which delivers to
 * observers on the main thread later.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ads.NativeAd
import ads.NativeAdLoader

class NativeAdViewModel : ViewModel() {
    private val nativeAds = MutableLiveData<List<NativeAd>>()

    init {
        NativeAdLoader().loadAds { nativeAds.postValue(it) }
    }

    fun getNativeAds(): LiveData<List<NativeAd>> = nativeAds
}
