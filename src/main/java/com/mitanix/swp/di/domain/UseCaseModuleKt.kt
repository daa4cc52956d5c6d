/*
 * Declares the Koin module that provides the app's domain use cases, one registration per use case
 * class, gathered from the auth, forum, profile, dashboard, poll, reservation, invite, access and
 * elevator packages. Each registration is a singleton built with a no-argument constructor, so the
 * graph passes nothing into these objects. Callers fetch a use case by its type, and nothing here
 * is resolvable until this module is loaded when Koin starts.
 */
package com.mitanix.swp.di.domain

import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.component_access.domain.usecase.AccessPermissionRequestUseCase
import com.mitanix.component_access.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.CreateParkingReservationUseCase
import com.mitanix.component_access.domain.usecase.DeleteLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase
import com.mitanix.component_access.domain.usecase.EditLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.MarkCardAsLostUseCase
import com.mitanix.component_access.domain.usecase.ReleaseParkingReservationUseCase
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import com.mitanix.component_poll.domain.usecase.SendPollUseCase
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdatePrivacyPolicyUseCase
import com.mitanix.feature_auth.domain.usecase.DecideUpdateTermsAndConditionsUseCase
import com.mitanix.feature_auth.domain.usecase.ResendVerificationCodeUseCase
import com.mitanix.feature_auth.domain.usecase.SignInUseCase
import com.mitanix.feature_auth.domain.usecase.SignUpUseCase
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdatePushTokenUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdateUserUseCase
import com.mitanix.feature_forum.domain.usecase.CreateForumCommentUseCase
import com.mitanix.feature_forum.domain.usecase.CreateForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.DeleteForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EditForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EndMarketUseCase
import com.mitanix.feature_forum.domain.usecase.ReadCommentUseCase
import com.mitanix.feature_forum.domain.usecase.RedeemSpecialOfferUseCase
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import com.mitanix.feature_profile.domain.EditProfilePhotoUseCase
import com.mitanix.feature_profile.domain.EditProfileUseCase
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import com.mitanix.feature_report.domain.usecase.CreateReportUseCase
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import org.koin.dsl.module

/**
 * Each single lambda runs the first time its type is requested and the result is then reused. For
 * example, two screens asking for SignInUseCase receive the same object and the constructor runs
 * once, so any state a use case keeps is shared by all callers.
 */
val useCaseModule = module {
    // Use cases
    single { FinishTutorialUseCase() }
    // The sign-in, sign-up, verification-code and policy-decision use cases are registered
    // independently. None of these lambdas calls get(), so their order has no effect on
    // resolution.
    single { SignInUseCase() }
    single { SignOutUseCase() }
    single { SignUpUseCase() }
    single { ClarifyBuildingUseCase() }
    single { VerifyCodeUseCase() }
    single { ResendVerificationCodeUseCase() }
    single { ContinueAnonymouslyUseCase() }
    single { DecidePrivacyPolicyUseCase() }
    single { DecideUpdatePrivacyPolicyUseCase() }
    single { DecideUpdateTermsAndConditionsUseCase() }
    // The forum item, market, special-offer and comment use cases register the same way. An added
    // use case that needs a dependency would have to pull it with get() inside its lambda.
    single { CreateForumItemUseCase() }
    single { EditForumItemUseCase() }
    single { DeleteForumItemUseCase() }
    single { RedeemSpecialOfferUseCase() }
    single { EndMarketUseCase() }
    single { ReadCommentUseCase() }
    single { CreateForumCommentUseCase() }
    single { CreateReportUseCase() }
    // Two profile classes come from a package without the usecase segment, but their imports
    // resolve them by type like every other registration.
    single { EditProfilePhotoUseCase() }
    single { EditProfileUseCase() }
    single { ChangeNotificationStatusUseCase() }
    // The user and push-token updates sit beside the profile entries. Registering the same type a
    // second time would collide with its existing definition.
    single { UpdateUserUseCase() }
    single { UpdatePushTokenUseCase() }
    single { SendPollUseCase() }
    // Event reservations are registered here, and parking reservations are registered separately
    // further down.
    single { CreateReservationUseCase() }
    single { EditReservationUseCase() }
    single { DeleteReservationUseCase() }
    single { UploadImageUseCase() }
    // Invite creation and editing come from the feature package, while deleting and resending come
    // from the component package.
    single { CreateInviteUseCase() }
    single { EditInviteUseCase() }
    single { DeleteInvitationUseCase() }
    single { ResendInvitationUseCase() }
    // The license-plate, access-request, lost-card and parking-reservation use cases all come from
    // the access component.
    single { AddLicensePlateUseCase() }
    single { EditLicensePlateUseCase() }
    single { DeleteLicensePlateUseCase() }
    single { AccessPermissionRequestUseCase() }
    single { MarkCardAsLostUseCase() }
    single { CreateParkingReservationUseCase() }
    single { DeleteParkingReservationUseCase() }
    single { ReleaseParkingReservationUseCase() }
    // The elevator call is the final registration and, like the rest, is a lazily created shared
    // instance.
    single { CallElevatorUseCase() }
}
