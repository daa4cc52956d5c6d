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
import org.koin.core.definition.Definition
import org.koin.dsl.module

// The definitions, named: RepositoryModule registers them under these names.
internal val DashboardRepositoryDefinition: Definition<DashboardRepository> = { (type: DashboardType) -> DashboardRepository(type) }
internal val DashboardWidgetRepositoryDefinition: Definition<DashboardWidgetRepository> = { (type: DashboardType) -> DashboardWidgetRepository(type) }
internal val GuidesRepositoryDefinition: Definition<GuidesRepository> = { GuidesRepository() }
internal val GalleryRepositoryDefinition: Definition<GalleryRepository> = { GalleryRepository() }
internal val PlacesRepositoryDefinition: Definition<PlacesRepository> = { PlacesRepository() }
internal val BuildingInfoDetailRepositoryDefinition: Definition<BuildingInfoDetailRepository> = { BuildingInfoDetailRepository() }
internal val GuideDetailRepositoryDefinition: Definition<GuideDetailRepository> = { (id: Long) -> GuideDetailRepository(id) }
internal val ContentBlockListRepositoryDefinition: Definition<ContentBlockListRepository> = { (type: DashboardType) -> ContentBlockListRepository(type) }
internal val ContentBlockRepositoryDefinition: Definition<ContentBlockRepository> = { (type: DashboardType, id: Long) -> ContentBlockRepository(type, id) }
internal val ReservationProductRepositoryDefinition: Definition<ReservationProductRepository> = { (id: Long, flag: Boolean) -> ReservationProductRepository(id, flag) }
internal val ReservationFramesRepositoryDefinition: Definition<ReservationFramesRepository> = { (id: Long) -> ReservationFramesRepository(id) }
internal val ReservationFormViewModelDefinition: Definition<ReservationFormViewModel> = { ReservationFormViewModel() }
internal val CanteenRepositoryDefinition: Definition<CanteenRepository> = { (id: Long) -> CanteenRepository(id) }
internal val CompanyDetailRepositoryDefinition: Definition<CompanyDetailRepository> = { CompanyDetailRepository() }
internal val ReportLocationRepositoryDefinition: Definition<ReportLocationRepository> = { ReportLocationRepository() }
internal val CanteenLunchMenuListRepositoryDefinition: Definition<CanteenLunchMenuListRepository> = { (id: Long) -> CanteenLunchMenuListRepository(id) }
internal val NeighboursCompaniesListRepositoryDefinition: Definition<NeighboursCompaniesListRepository> = { (id: Long, flag: Boolean) -> NeighboursCompaniesListRepository(id, flag) }
internal val NeighboursCompanyRepositoryDefinition: Definition<NeighboursCompanyRepository> = { (firstId: Long, secondId: Long) -> NeighboursCompanyRepository(firstId, secondId) }
internal val MyReservationListRepositoryDefinition: Definition<MyReservationListRepository> = { MyReservationListRepository() }
internal val ParkingUserReservationListRepositoryDefinition: Definition<ParkingUserReservationListRepository> = { ParkingUserReservationListRepository() }

private val repositoryModule = module {
    // Each factory builds a new instance per request, because the constructor arguments differ
    // between callers.
    factory(definition = DashboardRepositoryDefinition)
    factory(definition = DashboardWidgetRepositoryDefinition)
    single(definition = GuidesRepositoryDefinition)
    single(definition = GalleryRepositoryDefinition)
    single(definition = PlacesRepositoryDefinition)
    single(definition = BuildingInfoDetailRepositoryDefinition)
    factory(definition = GuideDetailRepositoryDefinition)
    factory(definition = ContentBlockListRepositoryDefinition)
    // Destructured parameters are read by position, so parametersOf must pass the type first and
    // the id second.
    factory(definition = ContentBlockRepositoryDefinition)
    factory(definition = ReservationProductRepositoryDefinition)
    factory(definition = ReservationFramesRepositoryDefinition)
    // As a single, every injection point gets the same instance, so any state it holds is shared
    // until the Koin context stops.
    single(definition = ReservationFormViewModelDefinition)
    factory(definition = CanteenRepositoryDefinition)
    single(definition = CompanyDetailRepositoryDefinition)
    single(definition = ReportLocationRepositoryDefinition)
    factory(definition = CanteenLunchMenuListRepositoryDefinition)
    // The repository's id is an Int, unlike the Long ids elsewhere; callers pass the Long they
    // hold, so the definition takes a Long and narrows it.
    factory(definition = NeighboursCompaniesListRepositoryDefinition)
    factory(definition = NeighboursCompanyRepositoryDefinition)
    single(definition = MyReservationListRepositoryDefinition)
    single(definition = ParkingUserReservationListRepositoryDefinition)
}

fun getRepositoryModule() = repositoryModule
