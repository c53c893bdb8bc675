/*
 * Two layouts are inflated once and swapped with setContentView. On the timer screen, restart
 * resets to the first work step and startStep loads remaining and calls resume. Resume starts a
 * CountDownTimer, whose onFinish calls nextStep, which either starts the next step or ends the
 * run. pause cancels the timer but keeps remaining, so a later resume continues the same step.
 */
package ir.prirerex.dopamine.activities.time_interval

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.databinding.ActivityTimeIntervalBinding
import ir.prirerex.dopamine.databinding.ActivityTimerBinding
import ir.prirerex.dopamine.helpers.BaseActivity
import ir.prirerex.dopamine.helpers.HelperWindow
import ir.prirerex.dopamine.helpers.LocaleManager

/**
 * Interval timer: sets the work and rest intervals (in seconds) and the number of sets, then
 * counts down work, rest, work, ... on the timer layout. The last set has no rest after it.
 */
class TimeIntervalActivity : BaseActivity() {
    private lateinit var binding: ActivityTimeIntervalBinding
    private lateinit var timerBinding: ActivityTimerBinding
    private var workInterval = 30
    private var restInterval = 15
    private var sets = 3
    private var currentSet = 1
    private var resting = false
    /**
     * Milliseconds left in the current step. It is 0 after the last step, which makes the play
     * button restart instead of resume.
     */
    private var remaining = 0L
    private var running = false
    private var sound = true
    private var timer: CountDownTimer? = null
    /**
     * Created on first use. The value 100 is the top of ToneGenerator's 0 to 100 volume range.
     */
    private val tone by lazy { ToneGenerator(AudioManager.STREAM_MUSIC, 100) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimeIntervalBinding.inflate(layoutInflater)
        timerBinding = ActivityTimerBinding.inflate(layoutInflater)
        LocaleManager.setActivityLocale(this)
        setContentView(binding.root)
        // Registered on the content frame, which stays in place when setContentView swaps layouts,
        // so both screens get system-bar padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)!!) { view, insets ->
            val x = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(x.left, x.top, x.right, x.bottom)
            insets
        }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        HelperWindow.initActivity(this, supportActionBar!!)
        binding.tabLayout.visibility = View.GONE

        // These buttons set only lower limits: work stops at 5 s, rest at 0 s and sets at 1, and
        // raising has no cap. A rest of 0 makes nextStep skip rests altogether.
        binding.aMainImageButtonWorkIntervalMinus.setOnClickListener { workInterval = maxOf(5, workInterval - 5); showSettings() }
        binding.aMainImageButtonWorkIntervalPlus.setOnClickListener { workInterval += 5; showSettings() }
        binding.aMainImageButtonRestIntervalMinus.setOnClickListener { restInterval = maxOf(0, restInterval - 5); showSettings() }
        binding.aMainImageButtonRestIntervalPlus.setOnClickListener { restInterval += 5; showSettings() }
        binding.aMainImageButtonSetsMinus.setOnClickListener { sets = maxOf(1, sets - 1); showSettings() }
        binding.aMainImageButtonSetsPlus.setOnClickListener { sets++; showSettings() }
        binding.aMainButtonStart.setOnClickListener {
            setContentView(timerBinding.root)
            restart()
        }
        showSettings()

        timerBinding.aTimerImageButtonPlayPause.setOnClickListener {
            // Three cases: running pauses, paused with time left resumes the same step, and a
            // finished run (remaining 0) starts again from set 1.
            if (running) pause() else if (remaining > 0) resume() else restart()
        }
        timerBinding.aTimerImageButtonReplay.setOnClickListener { restart() }
        timerBinding.aTimerImageButtonStop.setOnClickListener {
            pause()
            setContentView(binding.root)
        }
        timerBinding.aTimerImageButtonSound.setOnClickListener {
            sound = !sound
            timerBinding.aTimerImageButtonSound.setImageResource(
                if (sound) android.R.drawable.ic_lock_silent_mode_off else android.R.drawable.ic_lock_silent_mode
            )
        }
    }

    private fun showSettings() {
        binding.aMainTextViewWorkIntervalTime.text = format(workInterval * 1000L)
        binding.aMainTextViewRestIntervalTime.text = format(restInterval * 1000L)
        binding.aMainTextViewSetsNumber.text = sets.toString()
    }

    private fun format(millis: Long): String {
        // Rounds up to whole seconds, so 00:00 appears only at the very end: 14,201 ms shows 00:15
        // and 1 ms shows 00:01. Minutes are not capped, so 6000 s shows 100:00.
        val seconds = (millis + 999) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    private fun restart() {
        pause()
        currentSet = 1
        resting = false
        startStep()
    }

    private fun startStep() {
        remaining = (if (resting) restInterval else workInterval) * 1000L
        timerBinding.aTimerTextViewStep.text =
            if (resting) getString(R.string.rest_time) else binding.aMainTextViewWorkInterval.text
        timerBinding.aTimerTextViewStepCount.text = "$currentSet / $sets"
        timerBinding.aTimerTextViewTime.text = format(remaining)
        if (sound) tone.startTone(ToneGenerator.TONE_PROP_BEEP)
        resume()
    }

    private fun nextStep() {
        // Traced with 3 sets and a 15 s rest, the run goes W1, R1, W2, R2, W3, end, so the last
        // work step never goes to rest. With a rest of 0 this first branch never fires and the run
        // is W1, W2, W3.
        if (!resting && currentSet < sets && restInterval > 0) {
            resting = true
        } else if (currentSet < sets) {
            resting = false
            currentSet++
        } else {
            // The run ends here without calling startStep, and the different beep marks the end.
            running = false
            remaining = 0
            timerBinding.aTimerImageButtonPlayPause.setImageResource(android.R.drawable.ic_media_play)
            if (sound) tone.startTone(ToneGenerator.TONE_PROP_BEEP2)
            return
        }
        startStep()
    }

    private fun resume() {
        running = true
        timerBinding.aTimerImageButtonPlayPause.setImageResource(android.R.drawable.ic_media_pause)
        // A new timer for whatever remains, ticking every 200 ms. Only one ticks at a time,
        // because restart pauses first, the play button resumes only when not running, and
        // nextStep is reached from onFinish after the old timer has ended.
        timer = object : CountDownTimer(remaining, 200) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                timerBinding.aTimerTextViewTime.text = format(remaining)
            }

            override fun onFinish() {
                remaining = 0
                timerBinding.aTimerTextViewTime.text = format(0)
                nextStep()
            }
        }.start()
    }

    private fun pause() {
        timer?.cancel()
        running = false
        timerBinding.aTimerImageButtonPlayPause.setImageResource(android.R.drawable.ic_media_play)
    }

    override fun onDestroy() {
        timer?.cancel()
        tone.release()
        super.onDestroy()
    }
}
