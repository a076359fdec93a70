/*
 * Robolectric tests that open the sound screen with a bean read from JSON and drive it through
 * clicks, touches, keys and a simulated clock, checking playback, looping, favourites, timer,
 * volume, back and the ad. launch prepares the media player shadow and a parceled Intent, while
 * StartSoundPlay only prints the screen state for a bean and position given as system properties.
 */
package com.app.pranksound.soundPlay

import android.content.Intent
import android.media.AudioManager.STREAM_MUSIC
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pranksound.app.PrankApp
import com.google.gson.Gson
import com.grewon.PrankSound.R
import model.SoundResponse.SoundBean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

fun readBean(path: String?) = Gson().fromJson(File(path ?: "src/test/resources/sample.json").readText(), SoundBean::class.java)

fun launch(bean: SoundBean, position: Int?): SoundPlayActivity {
    val app = RuntimeEnvironment.getApplication()
    bean.sounds?.forEach {
        // Each sound gets a 5000 ms duration and a 100 ms preparation delay, which is why tests
        // idle 100 ms before expecting playback and 5100 ms for it to end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(it.soundUrl)), ShadowMediaPlayer.MediaInfo(5000, 100))
    }
    val sent = Intent(app, SoundPlayActivity::class.java).putExtra("bean", bean)
    position?.let { sent.putExtra("position", it) }
    // Round-tripping the Intent through a Parcel makes the activity receive the bean as rebuilt by
    // its CREATOR, not the same object.
    val parcel = Parcel.obtain().apply { sent.writeToParcel(this, 0); setDataPosition(0) }
    return Robolectric.buildActivity(SoundPlayActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class StartSoundPlay {
    @Test
    fun start() {
        val shown = launch(readBean(System.getProperty("bean")), System.getProperty("position")?.toInt()).binding!!
        println("Title: ${shown.subtitleTxt.text}\nFavourite ticked: ${shown.favBorderImg.isChecked}\nVolume: ${shown.seekbarVolume.progress} of ${shown.seekbarVolume.max}")
    }
}

@RunWith(RobolectricTestRunner::class)
class SoundPlayActivityTest {
    private val bean = readBean(null)
    private lateinit var activity: SoundPlayActivity
    private val binding get() = activity.binding!!

    /**
     * Each call starts a new activity and makes it current, so later binding reads go to the
     * newest screen.
     */
    private fun open(position: Int? = 1) = launch(bean, position).also { activity = it }.binding!!

    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun playing() = activity.mediaPlayer!!.isPlaying

    private fun volume() = activity.audioManager!!.getStreamVolume(STREAM_MUSIC)

    @Test
    fun opens() {
        open(0)
        // The volume is set through one activity and expected as the bar progress of the next one
        // opened.
        activity.audioManager!!.setStreamVolume(STREAM_MUSIC, 4, 0)
        assertEquals("Horns 2", open().subtitleTxt.text)
        assertEquals(activity.audioManager!!.getStreamMaxVolume(STREAM_MUSIC), binding.seekbarVolume.max)
        assertEquals(4, binding.seekbarVolume.progress)
        assertFalse(binding.favBorderImg.isChecked)
        // The image appears only after the looper runs, so the test polls up to 100 rounds of a 20
        // ms sleep plus 100 ms of looper time.
        for (i in 1..100) if (binding.categoryImg.drawable == null) { Thread.sleep(20); idle() }
        assertNotNull(binding.categoryImg.drawable)
        assertEquals("Horns 1", open(null).subtitleTxt.text)
    }

    @Test
    fun tapPlaysUntilTheSoundEnds() {
        open()
        val clock = SystemClock.uptimeMillis()
        binding.categoryImg.performClick()
        // The click must return within 100 ms of the clock, so it must not wait out the
        // preparation delay.
        assertTrue(SystemClock.uptimeMillis() - clock < 100)
        idle()
        assertTrue(playing() && binding.lottieSound.isShown && binding.categoryImg.animation != null)
        assertEquals(bean.sounds!![1].soundUrl, shadowOf(activity.mediaPlayer).sourceUri.toString())
        // 100 ms of preparation plus 5000 ms of sound, so the completion listener has run by now.
        idle(5100)
        assertFalse(binding.lottieSound.isShown || binding.categoryImg.animation != null || activity.mediaPlayer != null)
        binding.categoryImg.performClick()
        idle()
        assertTrue(playing())
    }

    @Test
    fun loopBoxSetsLooping() {
        open().loopCheckBox.isChecked = true
        binding.categoryImg.performClick()
        assertTrue(activity.mediaPlayer!!.isLooping)
        binding.loopCheckBox.isChecked = false
        assertFalse(activity.mediaPlayer!!.isLooping)
    }

    @Test
    fun favouriteIsSavedAndRemoved() {
        open().favBorderImg.performClick()
        // Favourites are kept per position, so the sound at position 0 is not ticked after
        // position 1 was added.
        assertFalse(open(0).favBorderImg.isChecked)
        binding.favBorderImg.performClick()
        assertTrue(open().favBorderImg.isChecked)
        binding.favBorderImg.performClick()
        assertEquals(listOf(0), PrankApp.getInstance().getFavoriteList()!!.map { it.position })
    }

    @Test
    fun timerPlaysAfterCountdown() {
        open().customSwitchTimer.performClick()
        binding.customSwitchTimer.performClick()
        assertNull(activity.countDownTimer)
        binding.customSwitchTimer.performClick()
        idle()
        val rows = activity.dialog.findViewById<RecyclerView>(R.id.rec_time)!!
        val names = listOf("10 Second", "15 Second", "20 Second", "30 Second", "45 Second", "1 Minute")
        assertEquals(names, (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })
        rows.getChildAt(0).performClick()
        idle()
        assertFalse(activity.dialog.isShowing)
        // Either label is accepted since the first tick may already have run: 10000 ms left
        // formats as 00:00:10.
        assertTrue(binding.viewTimer.text in listOf("00:00:10", "00:00:09") && binding.viewTimer.isShown)
        idle(10_100)
        assertTrue(playing() && !binding.viewTimer.isShown)
        binding.customSwitchTimer.performClick()
        assertNull(activity.mediaPlayer)
    }

    @Test
    fun volumeFollowsBarAndKeys() {
        val bar = open().seekbarVolume
        bar.progress = bar.max
        assertEquals(bar.max, volume())
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null))
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null))
        // At maximum, up keeps the volume at the top, so one down step then gives max - 1.
        assertEquals(bar.max - 1, volume())
        bar.progress = 0
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null)
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null)
        assertEquals(1, volume())
    }

    @Test
    fun backCloses() {
        open().backImg.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pressDimsAndTapPlays() {
        val image = open().categoryImg
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(image.alpha < 1f)
        // Because the touch listener returns false, the view's own handling turns this down-up
        // pair into a click.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(1f, image.alpha)
        idle()
        assertTrue(playing())
    }

    @Test
    fun nativeAdShows() {
        open()
        idle()
        // The ad list is posted to the main looper, so the idle is needed before the observer
        // shows the headline.
        assertTrue(binding.nativeAd.isShown && binding.nativeAd.text == "Sponsored: placeholder ad")
    }
}
