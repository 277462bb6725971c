/*
 * Builds a Retrofit client for the app's server API, whose relative endpoint paths are declared by
 * RetrofitService. Each call to getInstance creates a fresh OkHttp client and Retrofit object, and
 * nothing is cached between calls.
 */
package my.com.elvirio.api

import android.content.Context
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import my.com.elvirio.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {
    companion object {
        fun getInstance(ctx: Context): Retrofit {
            val builder = OkHttpClient.Builder()

            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            builder.addInterceptor(interceptor)
            builder.readTimeout(30, TimeUnit.SECONDS)
            builder.writeTimeout(30, TimeUnit.SECONDS)
            builder.connectTimeout(30, TimeUnit.SECONDS)
            // callTimeout caps the whole call at 30 seconds, covering connect, write and read
            // together.
            builder.callTimeout(30, TimeUnit.SECONDS)

            val client = builder.build()

            // The base URL joins two string resources, and Retrofit requires the result to end
            // with a slash.
            val retrofit = Retrofit.Builder()
                .baseUrl(ctx.resources.getString(R.string.server_url) + ctx.resources.getString(R.string.server_api))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()

            return retrofit
        }
    }
}
