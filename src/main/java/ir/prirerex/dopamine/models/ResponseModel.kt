/*
 * Holds only a success flag.
 */
package ir.prirerex.dopamine.models

data class ResponseModel(val success: Boolean)
