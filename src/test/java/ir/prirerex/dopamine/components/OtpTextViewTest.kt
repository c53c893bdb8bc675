/*
 * Checks that OtpTextView reports a finished code to its OTPListener once for each fill. It also
 * checks that clearing the view with setOTP lets a second code be reported.
 */
package ir.prirerex.dopamine.components

import ir.prirerex.dopamine.components.otptextview.OTPListener
import ir.prirerex.dopamine.components.otptextview.OtpTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OtpTextViewTest {

    @Test
    fun completeCodeIsReportedOnce() {
        val view = OtpTextView(RuntimeEnvironment.getApplication(), null)
        val codes = mutableListOf<String>()
        view.otpListener = object : OTPListener {
            override fun onInteractionListener() {}
            override fun onOTPComplete(otp: String) { codes.add(otp) }
        }

        "123456".forEach { view.text!!.append(it) }
        // Six digits are typed, but the list expects one five-digit code. So the keystroke after
        // completion neither extends the code nor reports it again.
        assertEquals(listOf("12345"), codes)

        // After an empty setOTP, a second full code must be reported and appended after the first
        // one.
        view.setOTP("")
        "54321".forEach { view.text!!.append(it) }
        assertEquals(listOf("12345", "54321"), codes)
    }
}
