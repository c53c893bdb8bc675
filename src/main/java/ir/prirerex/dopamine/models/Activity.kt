/*
 * Models an activity with a name per language, an icon resource name and a MET value, built from
 * JSON or rebuilt from a Parcel. The shown name follows LocaleManager.language, the icon is
 * resolved to a string resource at runtime with a fallback, and calories come from MET, weight and
 * minutes.
 */
package ir.prirerex.dopamine.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.helpers.LocaleManager

import org.json.JSONObject

data class Activity(
        val id: Int,
        val nameFa: String,
        val nameEn: String,
        val icon: String,
        val met: Int
) : Parcelable {
    /**
     * Only the exact value "fa" selects nameFa; any other language value gets nameEn.
     */
    val name: String
        get() = if (LocaleManager.language == "fa") nameFa else nameEn

    /**
     * Falls back to fa_baseball_ball_solid when icon is empty, when no string resource has that
     * name (id 0), or when the lookup throws.
     */
    fun getIconResource(context: Context): Int {
        var iconRes = R.string.fa_baseball_ball_solid
        if (icon == "") return iconRes
        try {
            val found = context.resources.getIdentifier(icon, "string", context.packageName)
            if (found != 0) iconRes = found
        } catch (ignored: Exception) {
        }
        return iconRes
    }

    // MET-based estimate: kcal per minute = MET * 3.5 * kg / 200
    fun getCalorieValue(weightInKilograms: Float, minutes: Int): Int {
        // Example: met 8, 70 kg and 30 minutes give 8 * 3.5 * 70 / 200 * 30 = 294; toInt drops any
        // fraction.
        return (met * 3.5 * weightInKilograms / 200 * minutes).toInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(nameFa)
        dest.writeString(nameEn)
        dest.writeString(icon)
        dest.writeInt(met)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Activity> = object : Parcelable.Creator<Activity> {
            override fun createFromParcel(`in`: Parcel): Activity {
                return Activity(
                        `in`.readInt(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<Activity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing or null keys become 0 or an empty string; an empty icon then makes
         * getIconResource use its default.
         */
        fun fromJson(`object`: JSONObject): Activity {
            return Activity(
                    if (!`object`.isNull("id")) `object`.getInt("id") else 0,
                    if (!`object`.isNull("name_fa")) `object`.getString("name_fa") else "",
                    if (!`object`.isNull("name_en")) `object`.getString("name_en") else "",
                    if (!`object`.isNull("icon")) `object`.getString("icon") else "",
                    if (!`object`.isNull("met")) `object`.getInt("met") else 0
            )
        }
    }
}
