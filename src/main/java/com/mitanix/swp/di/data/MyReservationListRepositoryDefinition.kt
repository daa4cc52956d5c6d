/*
 * The object itself is the Koin factory function, building a MyReservationListRepository that
 * takes no constructor input.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its function-type supertype lets it stand where Koin takes a definition.
 */
internal object MyReservationListRepositoryDefinition :
    (Scope, ParametersHolder) -> MyReservationListRepository {

    /**
     * Returns a new MyReservationListRepository on every call, regardless of parameters.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MyReservationListRepository =
        MyReservationListRepository()
}
