/*
 * Builds an initial value picked by an integer selector, so one function type can serve as the
 * factory for many separate slots. Most selectors give a new Compose mutable state seeded with an
 * empty string, false, -1 or null. Others build a view-model property, an OkHttp client builder or
 * a cache interceptor, and selectors 12, 13, 14 and 20 only touch a local and give null. Each call
 * makes a new object, and any selector outside 0 to 28 falls to a false state.
 */
package app.login2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.b1_2
import app.functions.ZeroArgFunction
import app.navigation.HandleViewModel
import app.locals.CompositionLocals
import app.locals.ProvidedLocals
import app.login.HandleViewModelInitializer
import app.navevents.NavEventDispatcherLocal
import app.providers.ProviderLocals
import app.delegate.ViewDelegate
import com.efs.sdk.net.OkHttpInterceptor
import com.efs.sdk.net.OkHttpListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import rxhttp.wrapper.intercept.CacheInterceptor

class ConfigProvider(val selector: Int) : ZeroArgFunction {
    override fun invoke(): Any? = when (selector) {
        0 -> mutableStateOf("")
        1 -> mutableStateOf(false)
        2 -> mutableStateOf("")
        3 -> mutableStateOf("")
        4 -> mutableStateOf("")
        5 -> mutableStateOf("")
        6 -> mutableStateOf("")
        7 -> mutableStateOf("")
        8 -> mutableStateOf(false)
        // The stored preference is cast to Boolean, so the call fails if that value is not a
        // Boolean.
        9 -> mutableStateOf(rememberUserPref.read(delegatedProperties[0]) as Boolean)
        10-> mutableStateOf(false)
        11-> mutableStateOf(false)
        // The local is only read; the result is null
        12-> {
            CompositionLocals.local
            null
        }
        13-> {
            ProvidedLocals.local
            null
        }
        14-> {
            ProviderLocals.local
            null
        }
        15-> b1_2()
        16-> {
            val viewModelProperty =
                ViewDelegate(13)
            // The initializer is added before build, so the property is built with it already
            // registered.
            viewModelProperty.addInitializer(
                HandleViewModel::class,
                HandleViewModelInitializer(2)
            )
            viewModelProperty.build()
        }
        17-> {
            // All three timeouts are 15 seconds and failed connections are retried; the configured
            // builder itself is returned, not a built client.
            val builder = OkHttpClient.Builder().apply {
                retryOnConnectionFailure(true)
                connectTimeout(15, TimeUnit.SECONDS)
                readTimeout(15, TimeUnit.SECONDS)
                writeTimeout(15, TimeUnit.SECONDS)
                eventListenerFactory(OkHttpListener.get())
                addNetworkInterceptor(OkHttpInterceptor())
            }
            builder
        }
        18-> CacheInterceptor.a()
        19-> mutableStateOf(false)
        20-> {
            NavEventDispatcherLocal
            null
        }
        21-> mutableStateOf(-1)
        22-> mutableStateOf(false)
        23-> mutableStateOf(false)
        24-> Unit
        25-> mutableStateOf(null)
        26-> mutableStateOf("")
        27-> mutableStateOf(false)
        28-> mutableStateOf(null)
        else -> mutableStateOf(false)
    }
}
