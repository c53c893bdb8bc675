/*
 * Declares a Retrofit call that POSTs a single multipart file part to api/user/beta/sf and returns
 * a ResponseModel.
 */
package ir.prirerex.dopamine.interfaces

import ir.prirerex.dopamine.models.ResponseModel

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiInterface {

    @Multipart
    @POST("api/user/beta/sf")
    fun fileUpload(@Part file: MultipartBody.Part): Call<ResponseModel>

}
