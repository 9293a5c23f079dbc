/*
 * One interceptor on the shared OkHttpClient, so it runs for backend and YouTube calls alike.
 */
package br.com.brilero.data.network

import android.content.Context
import android.net.ConnectivityManager
import br.com.brilero.data.exception.NoInternetException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a call at once when the device is offline, and signs backend calls with the session token.
 */
class NetworkInterceptor(private val context: Context, private val session: Session) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Missing network info counts as offline; NoInternetException is an IOException, so it
        // arrives as the call's error.
        if (connectivity.activeNetworkInfo?.isConnected != true) throw NoInternetException()

        val request = chain.request()
        val token = session.token
        // Requests that already carry Authorization, as every YouTube call does, keep it; without
        // a stored token, requests go out unsigned.
        if (token == null || request.header("Authorization") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", token).build())
    }
}
