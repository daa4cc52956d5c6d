/*
 * Starts the local backend and builds one Retrofit client aimed at its en_US v7 API path. It then
 * registers the about, event, canteen and transport APIs as Koin singletons together with the
 * caller's module. The caller owns the returned server and must stop Koin and shut the server down
 * afterwards.
 */
package content

import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_transport.data.api.PublicTransportApi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn

/** Starts the backend stand-in and Koin with the content APIs pointed at it, plus [extra] definitions. */
fun startContentBackend(extra: Module = module { }): BackendStandIn {
    val backend = BackendStandIn().start()
    // Retrofit requires the base URL to end with a slash, so the API paths resolve under v7/.
    val retrofit = Retrofit.Builder().baseUrl("${backend.url}/en_US/api/v7/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Application-Token", "test").build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()
    startKoin {
        modules(module {
            // single definitions are created on first lookup, so each API exists once per Koin
            // start.
            single { retrofit.create(AboutApi::class.java) }
            single { retrofit.create(EventApi::class.java) }
            single { retrofit.create(CanteenApi::class.java) }
            single { retrofit.create(PublicTransportApi::class.java) }
        }, extra)
    }
    return backend
}
