package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_about.data.repository.BuildingInfoDetailRepository
import com.mitanix.component_about.data.repository.GalleryRepository
import com.mitanix.component_about.data.repository.GuideDetailRepository
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_canteen.data.repository.CanteenLunchMenuListRepository
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.feature_canteen.data.CanteenRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import com.mitanix.feature_report.data.repository.ReportLocationRepository
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.data.ReservationProductRepository
import org.koin.dsl.module

private val repositoryModule = module {
    // Each factory builds a new instance per request, because the constructor arguments differ
    // between callers.
    factory { (type: DashboardType) -> DashboardRepository(type) }
    factory { (type: DashboardType) -> DashboardWidgetRepository(type) }
    single { GuidesRepository() }
    single { GalleryRepository() }
    single { PlacesRepository() }
    single { BuildingInfoDetailRepository() }
    factory { (id: Long) -> GuideDetailRepository(id) }
    factory { (type: DashboardType) -> ContentBlockListRepository(type) }
    // Destructured parameters are read by position, so parametersOf must pass the type first and
    // the id second.
    factory { (type: DashboardType, id: Long) -> ContentBlockRepository(type, id) }
    factory { (id: Long, flag: Boolean) -> ReservationProductRepository(id, flag) }
    factory { (id: Long) -> ReservationFramesRepository(id) }
    // As a single, every injection point gets the same instance, so any state it holds is shared
    // until the Koin context stops.
    single { ReservationFormViewModel() }
    factory { (id: Long) -> CanteenRepository(id) }
    single { CompanyDetailRepository() }
    single { ReportLocationRepository() }
    factory { (id: Long) -> CanteenLunchMenuListRepository(id) }
    // This id is an Int, unlike the Long ids elsewhere. Callers must pass an Int in parametersOf,
    // or the cast fails when the factory resolves.
    factory { (id: Int, flag: Boolean) -> NeighboursCompaniesListRepository(id, flag) }
    factory { (firstId: Long, secondId: Long) -> NeighboursCompanyRepository(firstId, secondId) }
    single { MyReservationListRepository() }
    single { ParkingUserReservationListRepository() }
}

fun getRepositoryModule() = repositoryModule
