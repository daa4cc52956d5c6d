/*
 * Declares the app's Koin dependency graph and gathers it, with the data, domain and UI modules,
 * into appModules. The API clients are built from the Retrofit instance that the graph provides.
 * Each client is created once and shared by every screen that injects it. The shell module adds
 * app-wide singletons and screen view models. It registers the navigation router once and also
 * exposes it under each interface it directly implements, so injecting any of those types gives
 * the same object.
 */
package di

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.CompanyApi
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_event.data.api.EventApi
import com.mitanix.component_forum.data.api.ForumAllApi
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.NewsApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.api.SpecialOfferApi
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_neighbours.data.api.NeighboursApi
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_transport.data.api.PublicTransportApi
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_report.data.ReportApi
import com.mitanix.swp.di.data.RepositoryModule
import com.mitanix.swp.di.data.networkModule
import com.mitanix.swp.di.data.sharedPreferencesModule
import com.mitanix.swp.di.data.workManagerModule
import com.mitanix.swp.di.domain.useCaseModule
import com.mitanix.swp.di.ui.AboutAppDefinition
import com.mitanix.swp.di.ui.AmenitiesFilterDefinition
import com.mitanix.swp.di.ui.AmenitiesMapDefinition
import com.mitanix.swp.di.ui.BuildingInfoDefinition
import com.mitanix.swp.di.ui.GuideDetailDefinition
import com.mitanix.swp.di.ui.GuideListDefinition
import com.mitanix.swp.di.ui.RetailerDetailDefinition
import com.mitanix.swp.di.ui.RetailerListDefinition
import com.mitanix.swp.di.ui.CanteenDetailDefinition
import com.mitanix.swp.di.ui.CanteenListDefinition
import com.mitanix.swp.di.ui.EventDetailDefinition
import com.mitanix.swp.di.ui.EventListDefinition
import com.mitanix.swp.di.ui.EventListsDefinition
import com.mitanix.swp.di.ui.EditMyProfileDefinition
import com.mitanix.swp.di.ui.MyProfileDefinition
import com.mitanix.swp.di.ui.ProfileDefinition
import com.mitanix.swp.di.ui.CreateReportDefinition
import com.mitanix.swp.di.ui.CreateEditForumItemDefinition
import com.mitanix.swp.di.ui.DeveloperModeDefinition
import com.mitanix.swp.di.ui.ForbiddenEmailDefinition
import com.mitanix.swp.di.ui.ForumDetailDefinition
import com.mitanix.swp.di.ui.ForumListDefinition
import com.mitanix.swp.di.ui.ForumListsDefinition
import com.mitanix.swp.di.ui.GalleryDefinition
import com.mitanix.swp.di.ui.InternetConnectionErrorDefinition
import com.mitanix.swp.di.ui.MetricsDetailDefinition
import com.mitanix.swp.di.ui.OfflineScreenDefinition
import com.mitanix.swp.di.ui.SignInDefinition
import com.mitanix.swp.di.ui.SignUpDefinition
import com.mitanix.swp.di.ui.viewModelModule
import com.mitanix.swp.ui.nav.NavigationRouter
import interactor.PollInteractor
import main.MainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/** Every Retrofit API interface the app injects, made from the one Retrofit of networkModule. */
private val apiModule = module {
    // Each single is built on its first injection and not when the module loads. get<Retrofit>()
    // therefore only needs some loaded module, networkModule here, to provide Retrofit by then.
    // Resolving any API fails if none does.
    single { get<Retrofit>().create(AboutApi::class.java) }
    single { get<Retrofit>().create(AccessApi::class.java) }
    single { get<Retrofit>().create(AuthApi::class.java) }
    single { get<Retrofit>().create(BaseAuthApi::class.java) }
    single { get<Retrofit>().create(CanteenApi::class.java) }
    single { get<Retrofit>().create(CompanyApi::class.java) }
    single { get<Retrofit>().create(DashboardApi::class.java) }
    single { get<Retrofit>().create(ElevatorApi::class.java) }
    single { get<Retrofit>().create(EventApi::class.java) }
    single { get<Retrofit>().create(ForumAllApi::class.java) }
    single { get<Retrofit>().create(ForumCommentApi::class.java) }
    single { get<Retrofit>().create(InviteApi::class.java) }
    single { get<Retrofit>().create(MarketApi::class.java) }
    single { get<Retrofit>().create(MetricsApi::class.java) }
    single { get<Retrofit>().create(NeighboursApi::class.java) }
    single { get<Retrofit>().create(NewsApi::class.java) }
    single { get<Retrofit>().create(ParkingApi::class.java) }
    single { get<Retrofit>().create(PhotoUploadApi::class.java) }
    single { get<Retrofit>().create(PollApi::class.java) }
    single { get<Retrofit>().create(PostApi::class.java) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(PublicTransportApi::class.java) }
    single { get<Retrofit>().create(PushApi::class.java) }
    single { get<Retrofit>().create(ReportApi::class.java) }
    single { get<Retrofit>().create(ReservationApi::class.java) }
    single { get<Retrofit>().create(SettingsApi::class.java) }
    // Every client shares the one Retrofit, so they all share its base URL, converters and HTTP
    // client.
    single { get<Retrofit>().create(SpecialOfferApi::class.java) }
}

/**
 * The shell's own bindings: the Application, analytics, the navigation transport, and the one
 * router under every navigator and listener type the features inject.
 */
private val shellModule = module {
    // androidContext() resolves the Context given to Koin at startup, so this single fails if Koin
    // was started without one.
    single { FirebaseAnalytics.getInstance(androidContext()) }
    // MainViewModel is declared as single and not as viewModel. All injectors therefore get one
    // instance that lives as long as the Koin graph, not as long as a screen's ViewModelStore.
    single { MainViewModel() }
    single { PollInteractor() }
    // NavigationRouter::class.supertypes lists only direct supertypes. mapNotNull drops any whose
    // classifier is not a class. filter then keeps interfaces and drops superclasses such as Any.
    // For example, a router implementing two navigator interfaces is bound under both plus its own
    // class, and all three resolve to the one instance. An interface that NavigationRouter
    // inherits only through another interface is not bound this way.
    single { NavigationRouter() } binds NavigationRouter::class.supertypes
        .mapNotNull { it.classifier as? kotlin.reflect.KClass<*> }
        .filter { it.java.isInterface }
        .toTypedArray()
    // Each definition object supplies the factory body that Koin calls to build that screen's view
    // model. Declared with viewModel, the instance lives in the requesting owner's ViewModelStore,
    // so it survives a configuration change and is not shared across screens.
    viewModel(definition = CreateEditForumItemDefinition)
    viewModel(definition = DeveloperModeDefinition)
    viewModel(definition = ForbiddenEmailDefinition)
    viewModel(definition = ForumDetailDefinition)
    viewModel(definition = ForumListDefinition)
    viewModel(definition = ForumListsDefinition)
    viewModel(definition = GalleryDefinition)
    viewModel(definition = InternetConnectionErrorDefinition)
    viewModel(definition = MetricsDetailDefinition)
    viewModel(definition = OfflineScreenDefinition)
    viewModel(definition = SignInDefinition)
    viewModel(definition = SignUpDefinition)
    viewModel(definition = AboutAppDefinition)
    viewModel(definition = AmenitiesFilterDefinition)
    viewModel(definition = AmenitiesMapDefinition)
    viewModel(definition = BuildingInfoDefinition)
    viewModel(definition = GuideDetailDefinition)
    viewModel(definition = GuideListDefinition)
    viewModel(definition = RetailerDetailDefinition)
    viewModel(definition = RetailerListDefinition)
    viewModel(definition = CanteenDetailDefinition)
    viewModel(definition = CanteenListDefinition)
    viewModel(definition = EventDetailDefinition)
    viewModel(definition = EventListDefinition)
    viewModel(definition = EventListsDefinition)
    viewModel(definition = EditMyProfileDefinition)
    viewModel(definition = MyProfileDefinition)
    viewModel(definition = ProfileDefinition)
    // These view models sit in shellModule, apart from viewModelModule, so every screen listed
    // here can be injected only when this module is loaded.
    viewModel(definition = CreateReportDefinition)
}

/** The app's Koin modules, in the order App.onCreate loads them. */
val appModules: List<Module> = listOf(
    networkModule,
    apiModule,
    module { RepositoryModule(this) },
    useCaseModule,
    viewModelModule,
    sharedPreferencesModule,
    workManagerModule,
    shellModule,
)
