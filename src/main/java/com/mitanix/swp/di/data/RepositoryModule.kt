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

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind

import vn.a_2
import vn.b_2

/**
 * Registers every repository of the app in the module: factories get options with the default
 * second flag, singletons get both flags set to false; forum and event lists are registered once per
 * list type under a qualifier named after that type.
 */
internal object RepositoryModule : Function1<a_2, Unit> {
    /**
     * Builds one BeanDefinition per class and passes each one to b_2.a with module.a() straight
     * after building it. Each definition gives the primary class, an optional qualifier, the
     * provider object that makes the instance, and a Kind: Single keeps one instance, while
     * Factory makes a new one for every request. Every entry passes emptyList() as secondary
     * types, so each class can be found only through its own class and never through a supertype
     * or interface it implements.
     */
    override fun invoke(module: a_2) {
        // This is a Factory, so every injection of DashboardRepository gets a fresh instance and
        // no state is shared between consumers. Every Factory entry in this module passes
        // module.e(false), and every Single entry passes module.e(false, false). Keep that pairing
        // when changing a class's Kind.
        val definition = BeanDefinition(
            module.b(),
            DashboardRepository::class,
            null,
            DashboardRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition)
        val definition1 = BeanDefinition(
            module.b(),
            DashboardWidgetRepository::class,
            null,
            DashboardWidgetRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition1)
        // This is a Single. One DashboardWidgetOrderRepository is created on first request and the
        // same object is returned after that, so whatever state it holds is seen by every
        // consumer.
        val definition2 = BeanDefinition(
            module.b(),
            DashboardWidgetOrderRepository::class,
            null,
            DashboardWidgetOrderRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition2)
        val definition3 = BeanDefinition(
            module.b(),
            SettingsRepository::class,
            null,
            SettingsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition3)
        val definition4 = BeanDefinition(
            module.b(),
            TutorialConfigRepository::class,
            null,
            TutorialConfigRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition4)
        val definition5 = BeanDefinition(
            module.b(),
            AboutRepository::class,
            null,
            AboutRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition5)
        // NullAboutRepository has its own entry beside AboutRepository, and both use a null
        // qualifier. This works only because their primary classes differ. Asking for
        // AboutRepository never returns the NullAboutRepository instance, since no secondary types
        // are bound.
        val definition6 = BeanDefinition(
            module.b(),
            NullAboutRepository::class,
            null,
            NullAboutRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition6)
        val definition7 = BeanDefinition(
            module.b(),
            ContactsRepository::class,
            null,
            ContactsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition7)
        val definition8 = BeanDefinition(
            module.b(),
            DocumentsRepository::class,
            null,
            DocumentsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition8)
        val definition9 = BeanDefinition(
            module.b(),
            GuidesRepository::class,
            null,
            GuidesRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition9)
        val definition10 = BeanDefinition(
            module.b(),
            GalleryRepository::class,
            null,
            GalleryRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition10)
        val definition11 = BeanDefinition(
            module.b(),
            PlacesRepository::class,
            null,
            PlacesRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition11)
        val definition12 = BeanDefinition(
            module.b(),
            BuildingInfoDetailRepository::class,
            null,
            BuildingInfoDetailRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition12)
        val definition13 = BeanDefinition(
            module.b(),
            GuideDetailRepository::class,
            null,
            GuideDetailRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition13)
        val definition14 = BeanDefinition(
            module.b(),
            ContentBlockListRepository::class,
            null,
            ContentBlockListRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition14)
        val definition15 = BeanDefinition(
            module.b(),
            ContentBlockRepository::class,
            null,
            ContentBlockRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition15)
        val definition16 = BeanDefinition(
            module.b(),
            ReservationProductRepository::class,
            null,
            ReservationProductRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition16)
        val definition17 = BeanDefinition(
            module.b(),
            ReservationFramesRepository::class,
            null,
            ReservationFramesRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition17)
        // ReservationFormViewModel is registered as a Single. All consumers share one instance,
        // and whatever it holds, for as long as this Koin container lives.
        val definition18 = BeanDefinition(
            module.b(),
            ReservationFormViewModel::class,
            null,
            ReservationFormViewModelDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition18)
        val definition19 = BeanDefinition(
            module.b(),
            CanteenRepository::class,
            null,
            CanteenRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition19)
        val definition20 = BeanDefinition(
            module.b(),
            CompanyDetailRepository::class,
            null,
            CompanyDetailRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition20)
        val definition21 = BeanDefinition(
            module.b(),
            ReportLocationRepository::class,
            null,
            ReportLocationRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition21)
        val definition22 = BeanDefinition(
            module.b(),
            CanteenLunchMenuListRepository::class,
            null,
            CanteenLunchMenuListRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition22)
        val definition23 = BeanDefinition(
            module.b(),
            NeighboursCompaniesListRepository::class,
            null,
            NeighboursCompaniesListRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition23)
        val definition24 = BeanDefinition(
            module.b(),
            NeighboursCompanyRepository::class,
            null,
            NeighboursCompanyRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition24)
        val definition25 = BeanDefinition(
            module.b(),
            MyReservationListRepository::class,
            null,
            MyReservationListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition25)
        val definition26 = BeanDefinition(
            module.b(),
            ParkingUserReservationListRepository::class,
            null,
            ParkingUserReservationListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition26)
        // MyReservationListRepository above is a Single, but this detail repository is a Factory.
        // Each request gets its own instance, and nothing carries over from an earlier request.
        val definition27 = BeanDefinition(
            module.b(),
            MyReservationDetailRepository::class,
            null,
            MyReservationDetailRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition27)
        val definition28 = BeanDefinition(
            module.b(),
            MyInvitationListRepository::class,
            null,
            MyInvitationListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition28)
        val definition29 = BeanDefinition(
            module.b(),
            ReservationProductListRepository::class,
            null,
            ReservationProductListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition29)
        val definition30 = BeanDefinition(
            module.b(),
            BuildingReservationProductListRepository::class,
            null,
            BuildingReservationProductListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition30)
        val definition31 = BeanDefinition(
            module.b(),
            CanteenListRepository::class,
            null,
            CanteenListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition31)
        val definition32 = BeanDefinition(
            module.b(),
            NeighboursLocationListRepository::class,
            null,
            NeighboursLocationListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition32)
        val definition33 = BeanDefinition(
            module.b(),
            InvitationRepository::class,
            null,
            InvitationRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition33)
        val definition34 = BeanDefinition(
            module.b(),
            GuestRepository::class,
            null,
            GuestRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition34)
        val definition35 = BeanDefinition(
            module.b(),
            CompanySettingsAllAsVipsRepository::class,
            null,
            CompanySettingsAllAsVipsRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition35)
        val definition36 = BeanDefinition(
            module.b(),
            AccessRepository::class,
            null,
            AccessRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition36)
        val definition37 = BeanDefinition(
            module.b(),
            AccessMessageRepository::class,
            null,
            AccessMessageRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition37)
        val definition38 = BeanDefinition(
            module.b(),
            ForumCommentRepository::class,
            null,
            ForumCommentRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition38)
        val definition39 = BeanDefinition(
            module.b(),
            EventListDashboardRepository::class,
            null,
            EventListDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition39)
        val definition40 = BeanDefinition(
            module.b(),
            CanteenListDashboardRepository::class,
            null,
            CanteenListDashboardRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition40)
        val definition41 = BeanDefinition(
            module.b(),
            PollListDashboardRepository::class,
            null,
            PollListDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition41)
        val definition42 = BeanDefinition(
            module.b(),
            PollListRepository::class,
            null,
            PollListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition42)
        val definition43 = BeanDefinition(
            module.b(),
            PublicTransportDashboardRepository::class,
            null,
            PublicTransportDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition43)
        val definition44 = BeanDefinition(
            module.b(),
            GuidesDashboardRepository::class,
            null,
            GuidesDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition44)
        val definition45 = BeanDefinition(
            module.b(),
            WhatNowDashboardRepository::class,
            null,
            WhatNowDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition45)
        val definition46 = BeanDefinition(
            module.b(),
            ElevatorRepository::class,
            null,
            ElevatorRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition46)
        val definition47 = BeanDefinition(
            module.b(),
            MetricsListDashboardRepository::class,
            null,
            MetricsListDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition47)
        val definition48 = BeanDefinition(
            module.b(),
            ParkingDashboardRepository::class,
            null,
            ParkingDashboardRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition48)
        val definition49 = BeanDefinition(
            module.b(),
            ParkingCompanySpotsRepository::class,
            null,
            ParkingCompanySpotsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition49)
        val definition50 = BeanDefinition(
            module.b(),
            MetricsDetailRepository::class,
            null,
            MetricsDetailRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition50)
        // ForumListRepository is registered six times, and only the qualifier tells these entries
        // apart. Each qualifier comes from a ForumListType constant's name, so FORUM_ALL gives the
        // string "FORUM_ALL". A consumer must ask with a qualifier made from that same name, and
        // renaming a constant changes the key. A request with no qualifier finds none of these
        // entries, because none is registered with null.
        val definition51 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.FORUM_ALL.name),
            ForumListAllDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition51)
        // Each list type gets its own Single. The NEWS instance and the FORUM_ALL instance are
        // separate objects, so state held by one is never seen through the other.
        val definition52 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.NEWS.name),
            ForumListNewsDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition52)
        val definition53 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.SPECIAL_OFFER.name),
            ForumListSpecialOfferDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition53)
        val definition54 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.POST.name),
            ForumListPostDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition54)
        val definition55 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.MARKET.name),
            ForumListMarketDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition55)
        val definition56 = BeanDefinition(
            module.b(),
            ForumListRepository::class,
            xn.b_2.b(ForumListType.DASHBOARD.name),
            ForumListDashboardDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition56)
        val definition57 = BeanDefinition(
            module.b(),
            ForumDetailRepository::class,
            null,
            ForumDetailRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition57)
        // EventListRepository follows the same scheme, with five Single entries keyed by
        // EventListType names; for example, TODAY gives "TODAY". A forum qualifier and an event
        // qualifier with the same name would still not clash, because each entry is also keyed by
        // its own class.
        val definition58 = BeanDefinition(
            module.b(),
            EventListRepository::class,
            xn.b_2.b(EventListType.EVENT_ALL.name),
            EventListAllDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition58)
        val definition59 = BeanDefinition(
            module.b(),
            EventListRepository::class,
            xn.b_2.b(EventListType.TODAY.name),
            EventListTodayDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition59)
        val definition60 = BeanDefinition(
            module.b(),
            EventListRepository::class,
            xn.b_2.b(EventListType.THIS_WEEK.name),
            EventListThisWeekDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition60)
        val definition61 = BeanDefinition(
            module.b(),
            EventListRepository::class,
            xn.b_2.b(EventListType.MY_COMPANY.name),
            EventListMyCompanyDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition61)
        val definition62 = BeanDefinition(
            module.b(),
            EventListRepository::class,
            xn.b_2.b(EventListType.MY_BUILDING.name),
            EventListMyBuildingDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition62)
        val definition63 = BeanDefinition(
            module.b(),
            EventDetailRepository::class,
            null,
            EventDetailRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(module.a(), definition63)
        // AppStateRepository and SignedInUserRepository are Singles, so the whole app reads one
        // shared instance of each. Making either one a Factory would give each consumer its own
        // separate copy.
        val definition64 = BeanDefinition(
            module.b(),
            AppStateRepository::class,
            null,
            AppStateRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition64)
        val definition65 = BeanDefinition(
            module.b(),
            SignedInUserRepository::class,
            null,
            SignedInUserRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition65)
        val definition66 = BeanDefinition(
            module.b(),
            AcsUserPhotoRepository::class,
            null,
            AcsUserPhotoRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition66)
        val definition67 = BeanDefinition(
            module.b(),
            AvailableCardsRepository::class,
            null,
            AvailableCardsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition67)
        val definition68 = BeanDefinition(
            module.b(),
            BlackListedDeviceRepository::class,
            null,
            BlackListedDeviceRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition68)
        val definition69 = BeanDefinition(
            module.b(),
            VirtualCardListRepository::class,
            null,
            VirtualCardListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition69)
        val definition70 = BeanDefinition(
            module.b(),
            PlasticCardListRepository::class,
            null,
            PlasticCardListRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition70)
        val definition71 = BeanDefinition(
            module.b(),
            TermsAndConditionsRepository::class,
            null,
            TermsAndConditionsRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition71)
        val definition72 = BeanDefinition(
            module.b(),
            PrivacyPolicyRepository::class,
            null,
            PrivacyPolicyRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition72)
        val definition73 = BeanDefinition(
            module.b(),
            CompanyDetailStore::class,
            null,
            CompanyDetailStoreDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(module.a(), definition73)
        val definition74 = BeanDefinition(
            module.b(),
            ElevatorPreCallRepository::class,
            null,
            ElevatorPreCallRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(
            module.a(),
            definition74
        )
        val definition75 = BeanDefinition(
            module.b(),
            NotificationConfigRepository::class,
            null,
            NotificationConfigRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(
            module.a(),
            definition75
        )
        val definition76 = BeanDefinition(
            module.b(),
            ParkingRepository::class,
            null,
            ParkingRepositoryDefinition,
            Kind.Single,
            emptyList(),
            module.e(false, false)
        )
        b_2.a(
            module.a(),
            definition76
        )
        // ParkingRepository just above is a shared Single, but ParkingReservationRepository is a
        // Factory, so every request for it gets a new instance.
        val definition77 = BeanDefinition(
            module.b(),
            ParkingReservationRepository::class,
            null,
            ParkingReservationRepositoryDefinition,
            Kind.Factory,
            emptyList(),
            module.e(false)
        )
        b_2.a(
            module.a(),
            definition77
        )
    }

}
