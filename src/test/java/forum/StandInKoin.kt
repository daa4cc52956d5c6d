package forum

import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.data.api.*
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_neighbours.data.api.NeighboursApi
import com.mitanix.component_poll.data.api.PollApi
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn
import standin.keystore.AndroidKeyStoreStandIn

/** Starts Koin with analytics, the signed-in user store and the app's forum, neighbours, poll and metrics APIs on the backend stand-in. */
fun startStandInKoin(backend: BackendStandIn, vararg more: Module) {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Application-Token", "test").build())
    }.build()
    val retrofit = Retrofit.Builder().baseUrl("${backend.url}/en_US/api/v7/").client(client)
        .addConverterFactory(MoshiConverterFactory.create()).build()
    BuildingConfig.appFamily = AppFamily.SWP
    AndroidKeyStoreStandIn.install()
    val context = RuntimeEnvironment.getApplication()
    val preferences = EncryptedSharedPreferences.create(context, "forum_test",
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM) as EncryptedSharedPreferences
    startKoin {
        modules(module {
            single { FirebaseAnalytics.getInstance(context) }
            single { preferences }
            single { SignedInUserRepository() }
            single { retrofit.create(ForumAllApi::class.java) }
            single { retrofit.create(PostApi::class.java) }
            single { retrofit.create(MarketApi::class.java) }
            single { retrofit.create(NewsApi::class.java) }
            single { retrofit.create(SpecialOfferApi::class.java) }
            single { retrofit.create(ForumCommentApi::class.java) }
            single { retrofit.create(NeighboursApi::class.java) }
            single { retrofit.create(PollApi::class.java) }
            single { retrofit.create(MetricsApi::class.java) }
        }, *more)
    }
}

/** Runs the main looper until [done] holds (background work posts its results there). */
fun awaitMain(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
}
