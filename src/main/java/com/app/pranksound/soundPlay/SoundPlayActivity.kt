/*
 * Plays one sound from a category passed in the launching intent, with controls for volume,
 * looping, favorites and a timer. onCreate reads the "bean" extra and the "position" index to pick
 * selectedItem. It wires the views to this activity's onClick and to helper listener objects, and
 * restores the favorite state by comparing stored entries as Gson JSON. Tapping the image calls
 * playSound, which prepares a MediaPlayer asynchronously and starts it once it is ready.
 * mediaPlayer, countDownTimer and blinkAnimation are shared by the click handler, playSound,
 * resetAnimation and onDestroy.
 */
package com.app.pranksound.soundPlay

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.pranksound.app.PrankApp
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.grewon.PrankSound.R

import adapter.TimerOptionAdapter
import databinding.SoundPlayBinding
import listener.LoopCheckedListener
import listener.NativeAdObserver
import listener.PlaybackCompletionListener
import listener.TimerSelectListener
import listener.TouchListener
import listener.VolumeSeekListener
import model.FavoriteItem
import model.SoundResponse.SoundBean
import model.TimerOption
import viewmodel.NativeAdViewModel

class SoundPlayActivity : AppCompatActivity(), View.OnClickListener {
    
    var binding: SoundPlayBinding? = null
    /**
     * Created on demand in playSound and set back to null after release, so null means there is no
     * live player.
     */
    var mediaPlayer: MediaPlayer? = null
    var audioManager: AudioManager? = null
    var bean: SoundBean? = null
    var selectedItem: SoundBean.SoundItem? = null
    /**
     * Assigned only when the timer switch is turned on. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: BottomSheetDialog
    /**
     * The timer-off branch and onDestroy read this. A non-null value is what lets the switch-off
     * path tear down playback.
     */
    var countDownTimer: CountDownTimer? = null
    var blinkAnimation: Animation? = null
    /**
     * Two-digit hours, minutes and seconds. For example, String.format(timeFormat, 0, 1, 5) gives
     * "00:01:05".
     */
    val timeFormat = "%02d:%02d:%02d"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ties the activity's volume to STREAM_MUSIC, the same stream the seekbar reads and the
        // player uses.
        volumeControlStream = AudioManager.STREAM_MUSIC
        val playBinding = SoundPlayBinding.inflate(layoutInflater)
        binding = playBinding
        setContentView(playBinding.root)
        bean = intent.getParcelableExtra("bean")
        // The position falls back to 0 when the extra is missing. The !! throws if bean or its
        // sounds list is null, and get throws for an index outside the list.
        selectedItem = bean?.sounds?.get(intent.getIntExtra("position", DEFAULT_POSITION))!!
        
        binding?.backImg?.setOnClickListener(this)
        binding?.customSwitchTimer?.setOnClickListener(this)
        binding?.favBorderImg?.setOnClickListener(this)
        binding?.subtitleTxt?.setOnClickListener(this)
        binding?.categoryImg?.setOnClickListener(this)
        // The image gets a touch listener in addition to the click listener registered above.
        binding?.categoryImg?.setOnTouchListener(TouchListener(this))
        binding?.loopCheckBox?.setOnCheckedChangeListener(LoopCheckedListener(this))

        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.continuous_zoom_out_zoom_in)
        
        // The shown number is one-based, so position 2 displays as "<title> 3".
        binding?.subtitleTxt?.text = "${bean?.title} ${intent.getIntExtra("position", DEFAULT_POSITION) + 1}"
        
        Glide
            .with(this)
            .load(bean?.image)
            .into(binding?.categoryImg!!)
        
        try {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            // The seekbar range matches the stream's range, and its progress starts at the current
            // volume.
            binding?.seekbarVolume?.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            binding?.seekbarVolume?.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            binding?.seekbarVolume?.setOnSeekBarChangeListener(VolumeSeekListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        val position = intent.getIntExtra("position", DEFAULT_POSITION)
        Log.e("DataBean", Gson().toJson(bean!!) + "---------" + position)

        // A favorite matches only when its bean serializes to the same JSON and its position is
        // equal. The same category at another index counts as a separate favorite.
        binding?.favBorderImg?.isChecked = run {
            val item = bean!!
            val fav = PrankApp.getInstance().getFavoriteList() ?: ArrayList()
            if (fav.isNotEmpty()) {
                Log.e("DataBean fav", Gson().toJson(fav) + "---------" + position)
            }
            fav.any { Gson().toJson(it.bean) == Gson().toJson(item) && it.position == position }
        }

        val factory = defaultViewModelProviderFactory
        val viewModel = ViewModelProvider(viewModelStore, factory).get(NativeAdViewModel::class.java)
        viewModel.getNativeAds().observe(this, NativeAdObserver(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.back_img -> {
                onBackPressed()
            }
            R.id.category_img -> {
                // The loop checkbox state at the moment of the tap decides whether this playback
                // loops.
                playSound(binding?.loopCheckBox?.isChecked!!)
            }
            R.id.fav_border_img -> {
                // The view's checked state decides the action: checked appends a new entry,
                // unchecked removes the matching one.
                if (binding?.favBorderImg?.isChecked!!) {
                    val item = FavoriteItem()
                    item.bean = bean
                    item.position = intent.getIntExtra("position", DEFAULT_POSITION)
                    val fav = PrankApp.getInstance().getFavoriteList() ?: ArrayList()
                    fav.add(item)
                    PrankApp.getInstance().setFavoriteList(fav)
                } else {
                    val fav = PrankApp.getInstance().getFavoriteList()
                    if (fav != null && fav.size > 0) {
                        for (i in fav.indices) {
                            // Uses the same JSON-and-position match as onCreate. The break after
                            // removeAt stops the loop from continuing over indices that shifted
                            // after the removal.
                            if (Gson().toJson(fav[i].bean) == Gson().toJson(bean) && fav[i].position == intent.getIntExtra(
                                    "position", DEFAULT_POSITION
                                )
                            ) {
                                fav.removeAt(i)
                                PrankApp.getInstance().setFavoriteList(fav)
                                break
                            }
                        }
                    }
                }
            }
            R.id.customSwitch_timer -> {
                if (binding?.customSwitchTimer?.isChecked!!) {
                    dialog = BottomSheetDialog(this)
                    // The sheet is shown before the list gets its layout manager and adapter, and
                    // those are filled in right after.
                    dialog.setContentView(R.layout.bottomsheet_dilog)
                    val recyclerView = dialog.findViewById<RecyclerView>(R.id.rec_time)
                    dialog.show()
                    recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    // Durations are in milliseconds. For example, "1 Minute" is 60 × 1000 =
                    // 60000L.
                    val timerOptions = arrayListOf(
                        TimerOption("10 Second", 10000L),
                        TimerOption("15 Second", 15000L),
                        TimerOption("20 Second", 20000L),
                        TimerOption("30 Second", 30000L),
                        TimerOption("45 Second", 45000L),
                        TimerOption("1 Minute", 60000L)
                    )
                    val adapter = TimerOptionAdapter(
                        timerOptions,
                        TimerSelectListener(activity = this)
                    )
                    recyclerView?.adapter = adapter
                    dialog.setCancelable(true)
                } else {
                    // Turning the switch off tears down playback only when a timer exists. After
                    // stop and release, mediaPlayer is set to null so playSound builds a fresh
                    // player.
                    if (countDownTimer != null) {
                        binding?.viewTimer?.visibility = View.GONE
                        mediaPlayer?.stop()
                        mediaPlayer?.release()
                        mediaPlayer = null
                        countDownTimer?.cancel()
                        binding?.lottieSound?.visibility = View.GONE
                        binding?.categoryImg?.clearAnimation()
                    }
                }
            }
        }
    }

    /**
     * Clears the animation on the image and rewinds the shared blinkAnimation, so the next
     * startAnimation begins from its first frame. It also hides the sound indicator.
     */
    fun resetAnimation() {
        binding?.categoryImg?.clearAnimation()
        blinkAnimation?.cancel()
        blinkAnimation?.reset()
        binding?.lottieSound?.visibility = View.GONE
    }

    /**
     * Shows the indicator and starts the animation before preparing the source. Any exception from
     * the player is caught and printed, leaving the indicator visible.
     */
    fun playSound(isLooping: Boolean) {
        try {
            binding?.lottieSound?.visibility = View.VISIBLE
            binding?.categoryImg?.startAnimation(blinkAnimation)
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            // CONTENT_TYPE_MUSIC sets the content type of the audio played here.
            mediaPlayer!!.setAudioAttributes(audioAttributes)
            mediaPlayer?.apply {
                setDataSource(this@SoundPlayActivity, Uri.parse(selectedItem?.soundUrl.toString()))
            }
            // prepareAsync() doesn't block; the player starts once the source is ready.
            mediaPlayer?.setOnPreparedListener {
                if (!it.isPlaying) {
                    it.start()
                }
            }
            // The prepared listener is registered before this call, so it is in place when
            // asynchronous preparation completes.
            mediaPlayer?.prepareAsync()
            // The loop flag is passed to the completion listener and is also set on the player.
            mediaPlayer?.setOnCompletionListener(PlaybackCompletionListener(isLooping, this))
            // Looping is applied after prepareAsync has been requested, and the completion
            // listener receives the same flag.
            mediaPlayer?.isLooping = isLooping

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the countdown so it stops firing after the activity is gone, then releases the
     * player and clears the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * The volume keys move the seekbar by one step. Returning true consumes the key so the default
     * handling does not also run. SeekBar clamps progress to 0..max, so pressing up at max leaves
     * the bar unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                binding?.seekbarVolume!!.progress = binding?.seekbarVolume!!.progress + 1
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                binding?.seekbarVolume!!.progress = binding?.seekbarVolume!!.progress - 1
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Used whenever the "position" extra is absent, which selects the first sound in the list.
         */
        const val DEFAULT_POSITION = 0
    }
}
