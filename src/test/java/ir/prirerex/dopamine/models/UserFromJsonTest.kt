/*
 * Robolectric tests of User.fromJson: a user object from a main reply must yield its fields,
 * derived values and defaults for absent or null keys, and an object without an id must throw
 * JSONException.
 */
package ir.prirerex.dopamine.models

import ir.prirerex.dopamine.helpers.LocaleManager
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserFromJsonTest {

    @Test
    fun userOfTheMainReplyGetsItsFieldsAndDefaults() {
        // The Persian locale is set first so the birth date reads in the Persian calendar:
        // 1990-03-21 is 1 Farvardin 1369.
        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), "fa")
        val reply = JSONObject("""{"success":true,"current_date":"2024-03-20","user":{"id":7,"first_name":"Sara",
            "last_name":"Ahmadi","birth_date":"1990-03-21","weight":70,"height":175,"profile_completed":true,"note":null}}""")

        val user = User.fromJson(reply.getJSONObject("user"))

        assertEquals(7, user.id)
        assertEquals("Sara Ahmadi", user.fullName)
        // 70 kg over 1.75 m squared is 22.857, so the expected 22.9 is that value rounded to one
        // decimal.
        assertEquals(22.9, user.bmi, 0.0)
        assertEquals("1 فروردین 1369", user.birthDateReadable())
        assertNull(user.phoneNumber)
        assertEquals("", user.gender)
        assertEquals("", user.note)
        assertEquals(0, user.coins)
        assertFalse(user.receiveSms)
    }

    @Test(expected = JSONException::class)
    fun userWithoutIdIsRejected() {
        User.fromJson(JSONObject("""{"first_name":"Sara"}"""))
    }
}
