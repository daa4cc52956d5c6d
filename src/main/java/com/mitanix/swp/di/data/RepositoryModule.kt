/*
 * Registers the app's repositories, plus one form view model, in a Koin module by building each
 * bean definition by hand rather than through the single or factory DSL. `invoke` creates 78
 * `BeanDefinition` values, all bound to the root scope qualifier. It passes each one to
 * `addDefinition`, which wraps it in a caching or a per-request instance factory according to its
 * `Kind` and indexes it under its class and qualifier. The forum list and event list repositories
 * each share one class and are kept apart by named qualifiers built from enum constant names.
 * Nothing is instantiated here: every definition value runs only when a consumer resolves its type
 * from a Koin container that has loaded this module.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_about.data.repository.AboutRepository
import com.mitanix.component_about.data.repository.BuildingInfoDetailRepository
import com.mitanix.component_about.data.repository.ContactsRepository
import com.mitanix.component_about.data.repository.DocumentsRepository
import com.mitanix.component_about.data.repository.GalleryRepository
import com.mitanix.component_about.data.repository.GuideDetailRepository
import com.mitanix.component_about.data.repository.GuidesDashboardRepository
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.component_about.data.repository.NullAboutRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AvailableCardsRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_access.data.repository.ParkingCompanySpotsRepository
import com.mitanix.component_access.data.repository.ParkingDashboardRepository
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.data.repository.ParkingReservationRepository
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_access.data.repository.PlasticCardListRepository
import com.mitanix.component_access.data.repository.VirtualCardListRepository
import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.data.repository.CanteenLunchMenuListRepository
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import com.mitanix.component_invite.data.repository.GuestRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import com.mitanix.component_poll.data.repository.PollListRepository
import com.mitanix.component_reservation.data.repository.BuildingReservationProductListRepository
import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import com.mitanix.feature_canteen.data.CanteenRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetOrderRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import com.mitanix.feature_event.data.EventDetailRepository
import com.mitanix.feature_event.data.EventListRepository
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_report.data.repository.ReportLocationRepository
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.data.ReservationProductRepository
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/** Koin's root scope qualifier (ScopeRegistry keeps its own one internal). */
private val rootScopeQualifier = org.koin.core.qualifier.StringQualifier("_root_")


/**
 * Registers every repository of the app in the module: factories get options with the default
 * second flag, singletons get both flags set to false; forum and event lists are registered once per
 * list type under a qualifier named after that type.
 */
internal object RepositoryModule : Function1<Module, Unit> {
    // Because the object is a `Function1<Module, Unit>`, it can be passed wherever a `Module.() ->
    // Unit` is expected. Calling it fills the receiver module with every binding below. Lookup
    // goes by key, not by position, so the order of these calls does not have to follow the
    // dependencies between repositories. A definition that needs another repository resolves it
    // only when it is first requested.
    override fun invoke(module: Module) {
        // The constructor arguments are, in order: scope qualifier, primary class, optional
        // qualifier, definition value, kind, and secondary types. A null qualifier means consumers
        // resolve the class without `named(...)`. An empty secondary list means the instance is
        // reachable only through this exact class, not through any supertype.
        val definition = BeanDefinition(
            rootScopeQualifier,
            DashboardRepository::class,
            null,
            DashboardRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        // `Kind.Factory` here means every `get` or `inject` of `DashboardRepository` runs its
        // definition again and returns a fresh object. Nothing is cached, so state kept inside one
        // instance is not seen by other consumers.
        module.addDefinition(definition)
        // Also a factory: each screen or component that resolves `DashboardWidgetRepository` gets
        // its own instance.
        val definition1 = BeanDefinition(
            rootScopeQualifier,
            DashboardWidgetRepository::class,
            null,
            DashboardWidgetRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition1)
        // This is the first `Kind.Singleton` binding. The instance factory created for it in
        // `addDefinition` runs the definition once, on the first request, and hands back that same
        // object on every later request. The object lives as long as the Koin container.
        val definition2 = BeanDefinition(
            rootScopeQualifier,
            DashboardWidgetOrderRepository::class,
            null,
            DashboardWidgetOrderRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition2)
        // `SettingsRepository` is a singleton, so every consumer reads and writes through one
        // shared instance.
        val definition3 = BeanDefinition(
            rootScopeQualifier,
            SettingsRepository::class,
            null,
            SettingsRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition3)
        val definition4 = BeanDefinition(
            rootScopeQualifier,
            TutorialConfigRepository::class,
            null,
            TutorialConfigRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition4)
        // `AboutRepository` is bound to its own definition. A request for `AboutRepository`
        // therefore returns this object, never the `NullAboutRepository` registered next. That
        // holds even if one class extends the other, because secondary types are empty and only
        // the primary class is indexed.
        val definition5 = BeanDefinition(
            rootScopeQualifier,
            AboutRepository::class,
            null,
            AboutRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition5)
        // `NullAboutRepository` gets a separate key of its own. Consumers reach it only by asking
        // for `NullAboutRepository` explicitly.
        val definition6 = BeanDefinition(
            rootScopeQualifier,
            NullAboutRepository::class,
            null,
            nullAboutRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition6)
        // `contactsRepositoryFactory` is a definition value passed the same way as the
        // `...Definition` objects around it. Its name does not affect the kind: `Kind.Singleton`
        // still makes the result a single cached instance.
        val definition7 = BeanDefinition(
            rootScopeQualifier,
            ContactsRepository::class,
            null,
            contactsRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition7)
        val definition8 = BeanDefinition(
            rootScopeQualifier,
            DocumentsRepository::class,
            null,
            documentsRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition8)
        // Guides, gallery, places and building info below are all singletons, so each is created
        // once and then reused by every screen.
        val definition9 = BeanDefinition(
            rootScopeQualifier,
            GuidesRepository::class,
            null,
            GuidesRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition9)
        val definition10 = BeanDefinition(
            rootScopeQualifier,
            GalleryRepository::class,
            null,
            GalleryRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition10)
        val definition11 = BeanDefinition(
            rootScopeQualifier,
            PlacesRepository::class,
            null,
            PlacesRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition11)
        val definition12 = BeanDefinition(
            rootScopeQualifier,
            BuildingInfoDetailRepository::class,
            null,
            BuildingInfoDetailRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition12)
        // `GuideDetailRepository` is a factory, unlike the guide list above it. Each detail
        // consumer gets a separate instance, so per-item state held in it does not leak between
        // consumers.
        val definition13 = BeanDefinition(
            rootScopeQualifier,
            GuideDetailRepository::class,
            null,
            GuideDetailRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition13)
        // `ContentBlockListRepository` and `ContentBlockRepository` are both factories, so each
        // request builds a new object.
        val definition14 = BeanDefinition(
            rootScopeQualifier,
            ContentBlockListRepository::class,
            null,
            ContentBlockListRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition14)
        val definition15 = BeanDefinition(
            rootScopeQualifier,
            ContentBlockRepository::class,
            null,
            ContentBlockRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition15)
        // The reservation product and frames repositories are factories. A new instance is created
        // on each resolution.
        val definition16 = BeanDefinition(
            rootScopeQualifier,
            ReservationProductRepository::class,
            null,
            ReservationProductRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition16)
        val definition17 = BeanDefinition(
            rootScopeQualifier,
            ReservationFramesRepository::class,
            null,
            ReservationFramesRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition17)
        // `ReservationFormViewModel` is registered here as a plain singleton, not through Koin's
        // view model support. Every consumer that resolves it therefore receives the same object,
        // and any form state it holds is shared across all of them for the container's lifetime.
        val definition18 = BeanDefinition(
            rootScopeQualifier,
            ReservationFormViewModel::class,
            null,
            ReservationFormViewModelDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition18)
        // `CanteenRepository` is a factory, while the canteen list repositories further down are
        // singletons. The two kinds cache differently.
        val definition19 = BeanDefinition(
            rootScopeQualifier,
            CanteenRepository::class,
            null,
            CanteenRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition19)
        // `CompanyDetailRepository` is a singleton keyed by its own class. `CompanyDetailStore`,
        // registered near the end, has a different key, so asking for one never returns the other.
        val definition20 = BeanDefinition(
            rootScopeQualifier,
            CompanyDetailRepository::class,
            null,
            CompanyDetailRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition20)
        val definition21 = BeanDefinition(
            rootScopeQualifier,
            ReportLocationRepository::class,
            null,
            ReportLocationRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition21)
        // `CanteenLunchMenuListRepository` is a factory. Every request runs its definition again.
        val definition22 = BeanDefinition(
            rootScopeQualifier,
            CanteenLunchMenuListRepository::class,
            null,
            CanteenLunchMenuListRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition22)
        // Both neighbours company repositories are factories, so each resolution yields a new
        // instance.
        val definition23 = BeanDefinition(
            rootScopeQualifier,
            NeighboursCompaniesListRepository::class,
            null,
            NeighboursCompaniesListRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition23)
        val definition24 = BeanDefinition(
            rootScopeQualifier,
            NeighboursCompanyRepository::class,
            null,
            NeighboursCompanyRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition24)
        // `MyReservationListRepository` and `ParkingUserReservationListRepository` are singletons,
        // so any list state they hold is shared by every consumer.
        // `MyReservationDetailRepository`, which follows, is a factory.
        val definition25 = BeanDefinition(
            rootScopeQualifier,
            MyReservationListRepository::class,
            null,
            MyReservationListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition25)
        val definition26 = BeanDefinition(
            rootScopeQualifier,
            ParkingUserReservationListRepository::class,
            null,
            ParkingUserReservationListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition26)
        val definition27 = BeanDefinition(
            rootScopeQualifier,
            MyReservationDetailRepository::class,
            null,
            MyReservationDetailRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition27)
        // `MyInvitationListRepository` is a singleton.
        val definition28 = BeanDefinition(
            rootScopeQualifier,
            MyInvitationListRepository::class,
            null,
            MyInvitationListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition28)
        // Both reservation product list repositories are singletons, one instance each for the
        // whole container.
        val definition29 = BeanDefinition(
            rootScopeQualifier,
            ReservationProductListRepository::class,
            null,
            ReservationProductListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition29)
        val definition30 = BeanDefinition(
            rootScopeQualifier,
            BuildingReservationProductListRepository::class,
            null,
            BuildingReservationProductListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition30)
        val definition31 = BeanDefinition(
            rootScopeQualifier,
            CanteenListRepository::class,
            null,
            CanteenListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition31)
        val definition32 = BeanDefinition(
            rootScopeQualifier,
            NeighboursLocationListRepository::class,
            null,
            NeighboursLocationListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition32)
        // Invitation and guest repositories are singletons. `CompanySettingsAllAsVipsRepository`,
        // which follows, is a factory.
        val definition33 = BeanDefinition(
            rootScopeQualifier,
            InvitationRepository::class,
            null,
            InvitationRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition33)
        val definition34 = BeanDefinition(
            rootScopeQualifier,
            GuestRepository::class,
            null,
            GuestRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition34)
        val definition35 = BeanDefinition(
            rootScopeQualifier,
            CompanySettingsAllAsVipsRepository::class,
            null,
            CompanySettingsAllAsVipsRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition35)
        val definition36 = BeanDefinition(
            rootScopeQualifier,
            AccessRepository::class,
            null,
            AccessRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition36)
        val definition37 = BeanDefinition(
            rootScopeQualifier,
            AccessMessageRepository::class,
            null,
            AccessMessageRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition37)
        val definition38 = BeanDefinition(
            rootScopeQualifier,
            ForumCommentRepository::class,
            null,
            ForumCommentRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition38)
        val definition39 = BeanDefinition(
            rootScopeQualifier,
            EventListDashboardRepository::class,
            null,
            EventListDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition39)
        // `CanteenListDashboardRepository` uses `Kind.Factory`, unlike its singleton dashboard
        // neighbours.
        val definition40 = BeanDefinition(
            rootScopeQualifier,
            CanteenListDashboardRepository::class,
            null,
            CanteenListDashboardRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition40)
        val definition41 = BeanDefinition(
            rootScopeQualifier,
            PollListDashboardRepository::class,
            null,
            PollListDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition41)
        val definition42 = BeanDefinition(
            rootScopeQualifier,
            PollListRepository::class,
            null,
            PollListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition42)
        val definition43 = BeanDefinition(
            rootScopeQualifier,
            PublicTransportDashboardRepository::class,
            null,
            PublicTransportDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition43)
        val definition44 = BeanDefinition(
            rootScopeQualifier,
            GuidesDashboardRepository::class,
            null,
            GuidesDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition44)
        val definition45 = BeanDefinition(
            rootScopeQualifier,
            WhatNowDashboardRepository::class,
            null,
            WhatNowDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition45)
        val definition46 = BeanDefinition(
            rootScopeQualifier,
            ElevatorRepository::class,
            null,
            ElevatorRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition46)
        val definition47 = BeanDefinition(
            rootScopeQualifier,
            MetricsListDashboardRepository::class,
            null,
            MetricsListDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition47)
        val definition48 = BeanDefinition(
            rootScopeQualifier,
            ParkingDashboardRepository::class,
            null,
            ParkingDashboardRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition48)
        val definition49 = BeanDefinition(
            rootScopeQualifier,
            ParkingCompanySpotsRepository::class,
            null,
            ParkingCompanySpotsRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition49)
        val definition50 = BeanDefinition(
            rootScopeQualifier,
            MetricsDetailRepository::class,
            null,
            MetricsDetailRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition50)
        // Six bindings share the class `ForumListRepository`. They stay distinct only because each
        // has a `named` qualifier built from an enum constant's `name`. For example,
        // `ForumListType.NEWS.name` yields the string "NEWS", so a consumer must ask with
        // `named("NEWS")` or `named(ForumListType.NEWS.name)`. Since no unqualified
        // `ForumListRepository` is registered, a request without a qualifier finds nothing.
        // Renaming an enum constant changes its qualifier string, which breaks any consumer that
        // spells the name as a literal.
        val definition51 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.FORUM_ALL.name),
            ForumAllListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition51)
        // The qualifier "NEWS" selects `NewsListRepositoryDefinition`. This is a separate
        // singleton from the `FORUM_ALL` one, so each list type keeps its own state.
        val definition52 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.NEWS.name),
            NewsListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition52)
        // This binding is the `SPECIAL_OFFER` variant and has its own singleton instance.
        val definition53 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.SPECIAL_OFFER.name),
            SpecialOfferListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition53)
        // This binding is the `POST` variant and has its own singleton instance.
        val definition54 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.POST.name),
            PostListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition54)
        // This binding is the `MARKET` variant and has its own singleton instance.
        val definition55 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.MARKET.name),
            MarketListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition55)
        // The `DASHBOARD` variant has its own singleton instance, separate from the five list
        // types above.
        val definition56 = BeanDefinition(
            rootScopeQualifier,
            ForumListRepository::class,
            named(ForumListType.DASHBOARD.name),
            DashboardListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition56)
        // `ForumDetailRepository` is unqualified and a factory, so a new instance is created per
        // request.
        val definition57 = BeanDefinition(
            rootScopeQualifier,
            ForumDetailRepository::class,
            null,
            ForumDetailRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition57)
        // Event lists follow the same pattern as forum lists. Five singletons share the class
        // `EventListRepository` and are told apart by qualifiers taken from `EventListType`
        // constant names. For example, `TODAY` gives "TODAY". Each list type keeps its own cached
        // instance, and an unqualified request for `EventListRepository` finds no binding.
        val definition58 = BeanDefinition(
            rootScopeQualifier,
            EventListRepository::class,
            named(EventListType.EVENT_ALL.name),
            EventAllListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition58)
        // The qualifier "TODAY" selects `TodayEventListRepositoryDefinition`.
        val definition59 = BeanDefinition(
            rootScopeQualifier,
            EventListRepository::class,
            named(EventListType.TODAY.name),
            TodayEventListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition59)
        // The qualifier "THIS_WEEK" selects `ThisWeekEventListRepositoryDefinition`.
        val definition60 = BeanDefinition(
            rootScopeQualifier,
            EventListRepository::class,
            named(EventListType.THIS_WEEK.name),
            ThisWeekEventListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition60)
        // The qualifier "MY_COMPANY" selects `MyCompanyEventListRepositoryDefinition`.
        val definition61 = BeanDefinition(
            rootScopeQualifier,
            EventListRepository::class,
            named(EventListType.MY_COMPANY.name),
            MyCompanyEventListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition61)
        // The qualifier "MY_BUILDING" selects `MyBuildingEventListRepositoryDefinition`.
        val definition62 = BeanDefinition(
            rootScopeQualifier,
            EventListRepository::class,
            named(EventListType.MY_BUILDING.name),
            MyBuildingEventListRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition62)
        val definition63 = BeanDefinition(
            rootScopeQualifier,
            EventDetailRepository::class,
            null,
            EventDetailRepositoryDefinition,
            Kind.Factory,
            emptyList()
        )
        module.addDefinition(definition63)
        val definition64 = BeanDefinition(
            rootScopeQualifier,
            AppStateRepository::class,
            null,
            AppStateRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition64)
        val definition65 = BeanDefinition(
            rootScopeQualifier,
            SignedInUserRepository::class,
            null,
            SignedInUserRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition65)
        // The access card and photo repositories from here through `PlasticCardListRepository` are
        // all singletons.
        val definition66 = BeanDefinition(
            rootScopeQualifier,
            AcsUserPhotoRepository::class,
            null,
            AcsUserPhotoRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition66)
        val definition67 = BeanDefinition(
            rootScopeQualifier,
            AvailableCardsRepository::class,
            null,
            AvailableCardsRepositoryDefinition,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition67)
        val definition68 = BeanDefinition(
            rootScopeQualifier,
            BlackListedDeviceRepository::class,
            null,
            blackListedDeviceRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition68)
        val definition69 = BeanDefinition(
            rootScopeQualifier,
            VirtualCardListRepository::class,
            null,
            virtualCardListRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition69)
        val definition70 = BeanDefinition(
            rootScopeQualifier,
            PlasticCardListRepository::class,
            null,
            plasticCardListRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition70)
        val definition71 = BeanDefinition(
            rootScopeQualifier,
            TermsAndConditionsRepository::class,
            null,
            termsAndConditionsRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition71)
        val definition72 = BeanDefinition(
            rootScopeQualifier,
            PrivacyPolicyRepository::class,
            null,
            privacyPolicyRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition72)
        val definition73 = BeanDefinition(
            rootScopeQualifier,
            CompanyDetailStore::class,
            null,
            companyDetailStoreFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition73)
        val definition74 = BeanDefinition(
            rootScopeQualifier,
            ElevatorPreCallRepository::class,
            null,
            elevatorPreCallRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition74)
        val definition75 = BeanDefinition(
            rootScopeQualifier,
            NotificationConfigRepository::class,
            null,
            notificationConfigRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition75)
        val definition76 = BeanDefinition(
            rootScopeQualifier,
            ParkingRepository::class,
            null,
            parkingRepositoryFactory,
            Kind.Singleton,
            emptyList()
        )
        module.addDefinition(definition76)
        val definition77 = BeanDefinition(
            rootScopeQualifier,
            ParkingReservationRepository::class,
            null,
            parkingReservationRepositoryFactory,
            Kind.Factory,
            emptyList()
        )
        // This is the last registration. When `invoke` returns, the module holds mappings only. No
        // definition has run, and since no eager-start flag is set on any definition, each
        // singleton is first built when something asks for it.
        module.addDefinition(definition77)
    }

}

/**
 * Adds one bean definition to the module the way Koin 3.5 keeps them: a single or a factory
 * instance factory, indexed under its primary type and qualifier.
 */
@OptIn(KoinInternalApi::class)
private fun Module.addDefinition(definition: BeanDefinition<*>) {
    // Only `Kind.Singleton` leads to `SingleInstanceFactory`, which builds once and caches the
    // result. Every other kind, including any scoped kind, falls to `FactoryInstanceFactory` and
    // is rebuilt per request. `indexPrimaryType` stores the instance factory under a key made from
    // the primary class, the qualifier and the scope qualifier. Secondary types are never indexed
    // here. Calling `indexPrimaryType` requires opting in to Koin's internal API, which the
    // annotation does.
    indexPrimaryType(
        if (definition.kind == Kind.Singleton) SingleInstanceFactory(definition) else FactoryInstanceFactory(definition)
    )
}
