/*
 * run branches on mode. Mode 0 asks the server to resolve an install token with a GET and returns
 * the parsed response. On 404 or 410 it records a resolved flag in shared preferences. Other
 * failures return null without that flag. Modes 1, 2 and any other value only report failure
 * through a CallbackResultInvoker and return null.
 */
package app.update

import android.content.Context
import android.util.Log
import app.hotupdate.UpdateUtils
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Unified blocks using the target/extra pattern:
 * - [mode]=0: token resolution (target=serverUrl, extra=token)
 * - [mode]=1: callback.invoke(false, msg) (target=callback, extra=exception)
 * - [mode]=2: callback.invoke(false, "Failed to download: ...") (target=name, extra=callback)
 * - [mode]=3: callback.invoke(false, msg) (target=callback, extra=exception)
 */
class InstallTokenResolver(
    private val target: Any,
    private val extra: Any,
    private val mode: Int,
) {
    /**
     * Only mode 0 with an HTTP 200 response can return a non-null value.
     */
    suspend fun run(): InstallParams? {
        when (mode) {
            0 -> {
                var connection: HttpURLConnection? = null
                try {
                    // The token is URL-encoded so reserved characters survive in the query. A
                    // wrong target or extra type throws inside the try and ends as null.
                    val endpoint = "${target as String}/api/app/base/resolveInstallToken?token=${URLEncoder.encode(extra as String, "UTF-8")}"
                    connection = URL(endpoint).openConnection() as HttpURLConnection
                    connection.apply {
                        requestMethod = "GET"
                        connectTimeout = 10000
                        readTimeout = 10000
                        setRequestProperty("Accept", "application/json")
                    }
                    val responseCode = connection.responseCode
                    // Not found and 410 are treated as permanent, unlike the other statuses below.
                    if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == 410) {
                        Log.w("InstallTokenManager", "resolveToken: token expired/not found (HTTP $responseCode), marking as permanently resolved")
                        UpdateUtils.application
                            .getSharedPreferences("NativeBridgePrefs", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("__install_token_resolved__", true)
                            .apply()
                        return null
                    }
                    // Other statuses such as 500 return null without setting the flag, so a later
                    // attempt can try again.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.w("InstallTokenManager", "resolveToken HTTP $responseCode (transient, will retry on next launch)")
                        return null
                    }
                    val response = connection.inputStream.bufferedReader().readText()
                    return InstallTokenManager.parseResponse(response)
                } catch (e: Exception) {
                    Log.e("InstallTokenManager", "resolveToken error: ${e.message}")
                    return null
                } finally {
                    // Runs on every path, including the early returns above.
                    connection?.disconnect()
                }
            }
            1 -> {
                // These casts sit outside any try, so a wrong type throws ClassCastException to
                // the caller.
                val callback = target as CallbackResultInvoker
                val exception = extra as Exception
                callback.invoke(false, exception.message ?: "Unknown error")
                return null
            }
            2 -> {
                // Roles are swapped compared with mode 1: extra holds the callback and target
                // holds the name.
                val callback = extra as CallbackResultInvoker
                callback.invoke(false, "Failed to download: ${target as String}")
                return null
            }
            else -> {
                // Any mode other than 0, 1 or 2 also lands here and behaves exactly like mode 1.
                val callback = target as CallbackResultInvoker
                val exception = extra as Exception
                callback.invoke(false, exception.message ?: "Unknown error")
                return null
            }
        }
    }
}
