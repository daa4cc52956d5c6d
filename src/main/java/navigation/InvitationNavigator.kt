package navigation

/** The invitation navigator under the name the profile screens import (one interface: invitation.InvitationNavigator). */
typealias InvitationNavigator = invitation.InvitationNavigator
