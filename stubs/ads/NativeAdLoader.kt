// Stand-in for the ad network's native-ad loader, which is not rebuilt here: one placeholder ad.
package ads

class NativeAd(val headline: String)

class NativeAdLoader {
    fun loadAds(callback: (List<NativeAd>) -> Unit) = callback(listOf(NativeAd("Sponsored: placeholder ad")))
}
