/*
 * Orders JSON objects ascending by their integer question_id; getInt throws when the key is
 * absent.
 */
package ir.prirerex.dopamine.activities.program

import kotlin.comparisons.compareValues

import org.json.JSONObject

class RequestSendComparator : Comparator<JSONObject> {
    override fun compare(obj1: JSONObject, obj2: JSONObject): Int =
        compareValues(obj1.getInt("question_id"), obj2.getInt("question_id"))
}
