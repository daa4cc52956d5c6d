package navigator

/** The invitation navigator under the name the invitation list imports (one interface: invitation.InvitationNavigator). */
typealias InvitationNavigator = invitation.InvitationNavigator
