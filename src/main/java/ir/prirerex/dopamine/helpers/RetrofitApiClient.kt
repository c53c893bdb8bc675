/*
 * Creates one Retrofit instance per RetrofitApiClient, with a lenient Gson converter and a base
 * URL taken from a string resource plus a trailing slash. getClient builds the instance on its
 * first call and returns that same object afterwards.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import com.google.gson.GsonBuilder
import ir.prirerex.dopamine.R
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

class RetrofitApiClient(
    val context: Context
) {
    private val gson = GsonBuilder().setLenient().create()
    private var retrofit: Retrofit? = null

    /**
     * Synchronized so that concurrent first calls build only one instance. Auth is checked only at
     * that build, so a client built while signed out never gets the header for the life of this
     * object.
     */
    @Synchronized
    fun getClient(): Retrofit {
        if (retrofit == null) {
            val auth = Auth(context)

            val retrofitBuilder: Retrofit.Builder = Retrofit.Builder().baseUrl(context.getString(R.string.url) + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))

            if (auth.isAuthenticated) {
                val okHttpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
                okHttpClientBuilder.addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // The bearer token is read from auth.accessToken each time a request
                        // passes through, not once when the client is built.
                        val request = chain.request().newBuilder()
                            .addHeader("Authorization","Bearer ${auth.accessToken}").build()
                        return chain.proceed(
                            request
                        )
                    }
                })
                val okHttpClient = okHttpClientBuilder.build()
                retrofitBuilder.client(okHttpClient)
            }
            retrofit = retrofitBuilder.build()
        }
        return retrofit!!
    }

}
