package ir.prirerex.dopamine.helpers

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.io.File
import java.net.URLConnection

/**
 * POSTs the file as multipart field "file" with the Bearer token. The reply body is read in full
 * before the client closes; a failed connection gives null.
 */
class AuthUploadRequest(private val context: Context, private val url: String, private val file: File) {

    suspend fun start(): HttpResponse? = try {
        HttpClient(OkHttp).use { client ->
            client.submitFormWithBinaryData(url, formData {
                append("file", file.readBytes(), Headers.build {
                    append(HttpHeaders.ContentType, URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
                    append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
                })
            }) {
                header(HttpHeaders.Accept, "application/json")
                header(HttpHeaders.Authorization, "Bearer ${Auth(context).accessToken}")
            }
        }
    } catch (e: java.io.IOException) {
        e.printStackTrace()
        null
    }
}
