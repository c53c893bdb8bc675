/*
 * Relays a payment redirect: it broadcasts a "payment_callback" intent to any registered receiver,
 * then opens MainActivity and finishes itself.
 */
package ir.prirerex.dopamine.activities

import android.content.Intent
import android.os.Bundle

import ir.prirerex.dopamine.helpers.BaseActivity

class PaymentResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent("payment_callback")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sendBroadcast(intent)
        startActivity(Intent(this@PaymentResultActivity, MainActivity::class.java))
        finish()
    }
}
