/*
 * Splits "H:M" strings and converts between seconds and minute-second pairs.
 */
package ir.prirerex.dopamine.helpers

object HelperTime {

    /**
     * "07:30" gives (7, 30). A part that is not a number throws NumberFormatException.
     */
    fun getTimeFromStr(timeStr: String): Pair<Int, Int>{

        val strArray = timeStr.split(":")
        val hours = strArray[0].toInt()
        val minutes = strArray[1].toInt()

        return Pair(hours, minutes)
    }

    fun convertSecondsToMinutes(sec: Int): Pair<Int, Int>{

        // 125 seconds gives (2, 5).
        val min = sec / 60
        val seconds = sec % 60

        return Pair(min, seconds)
    }

    fun convertMinutesToSeconds(min: Int, sec: Int): Int{

        return (min * 60 + sec)
    }
}
