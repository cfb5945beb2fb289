/*
 * Sends JSON requests to a server base URL with OkHttp and turns OkHttp's callback-based enqueue
 * into coroutine calls. buildRequest builds the URL and the common headers, postJson and
 * waitForDevice choose the method and the client, and execute runs the call and returns a
 * JSONObject or throws. Every instance shares one OkHttpClient from the companion, and the
 * long-poll path derives a client from it with longer timeouts.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * baseUrl and the endpoint are joined with no separator, so one of them must carry the slash;
 * deviceKey may be null, in which case requests go out without the device header.
 */
class ApiClient(@JvmField val baseUrl: String, @JvmField val deviceKey: String?) {
    companion object {
        @JvmField
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        @JvmField
        val client = OkHttpClient.Builder().apply {
            val timeoutUnit = TimeUnit.SECONDS
            connectTimeout(15L, timeoutUnit)
            readTimeout(30L, timeoutUnit)
            writeTimeout(30L, timeoutUnit)
            retryOnConnectionFailure(true)
        }.build()
    }

    /**
     * Sunucunun long-poll endpoint'i. Okuma ve toplam cagri zaman asimlari, sunucunun
     * bekleme suresinden uzun tutulur.
     */
    suspend fun waitForDevice(serverWaitSec: Int): JSONObject {
        // For example, serverWaitSec 25 gives a 40 s read timeout and a 55 s call timeout, so the
        // server can hold the request for its full wait before the client gives up.
        val waitClient = client.newBuilder()
            .readTimeout((serverWaitSec + 15).toLong(), TimeUnit.SECONDS)
            .callTimeout((serverWaitSec + 30).toLong(), TimeUnit.SECONDS)
            .build()
        val req = buildRequest("/api/cihaz/bekle?sn=$serverWaitSec").get().build()
        return execute(waitClient, req)
    }

    suspend fun execute(httpClient: OkHttpClient, request: Request): JSONObject {
        val call = httpClient.newCall(request)
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // If the coroutine was already cancelled when the response arrives, the
                    // handler closes the response so its connection is released.
                    continuation.resume(response) { _, value, _ -> value.close() }
                }
            })
        }
        return response.use {
            val bodyString = it.body?.string() ?: ""
            // A parse failure becomes null rather than an exception, so an error status can still
            // be reported with its HTTP code; a blank body, such as from a 204, becomes an empty
            // object.
            val json = try {
                if (bodyString.isBlank()) {
                    JSONObject()
                } else {
                    JSONObject(bodyString)
                }
            } catch (ignored: Exception) {
                null
            }
            // A 404 with body {"mesaj":"x"} throws ServerException(404, "x"), while a 500 with an
            // HTML body has json null and gets the fallback text containing the code.
            if (it.code !in 200..299) {
                val msg = json?.optString("mesaj")
                throw ServerException(it.code, if (msg.isNullOrBlank()) "Sunucu hatası (HTTP ${it.code})" else msg)
            }
            // Reached only for a 2xx response whose body is not valid JSON.
            if (json == null) {
                throw IOException("Sunucu yanıtı çözülemedi")
            }
            json
        }
    }

    fun buildRequest(endpoint: String): Request.Builder {
        val builder = Request.Builder()
        val urlString = "$baseUrl$endpoint"
        builder.url(urlString)
        builder.header("Accept", "application/json")
        builder.header("User-Agent", "Mesajra-Android/1.0.3")
        // With a null key the elvis returns the builder at once, without the header.
        builder.header("X-Cihaz-Anahtari", deviceKey ?: return builder)
        return builder
    }

    suspend fun postJson(endpoint: String, json: JSONObject): JSONObject {
        val request = buildRequest(endpoint).apply {
            val body = json.toString().toRequestBody(JSON_MEDIA_TYPE)
            post(body)
        }.build()
        // Uses the shared client with its default timeouts, unlike waitForDevice.
        return execute(client, request)
    }
}
