/*
 * Sends virtual access card operations for a CardProvider to the shared access API and turns each
 * response into log entries and listener calls. Callers use the plain functions that take the
 * provider as first argument. Each one forwards to a CardProvider extension that runs one request
 * through execute, with separate handlers for success, API errors and network failures. The
 * provider is the receiver used for logging, and for clearing its stored card after a revoke or
 * cancel. Permanent revocation first looks up the card's details, because the revoke request needs
 * the card's user id.
 */
package eu.dralania.sharryaccess.manager

import network.execute
import mapper.AccessCardMapper
import app.access.UserMessage
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * Being a singleton, its inProgress flag is shared by every CardProvider. An activation started
 * for one provider therefore blocks activation for any other provider until it finishes.
 */
internal object ApiManager {

    // Set while a card activation request is running, so a second one is ignored
    private var inProgress = false

    /**
     * The instance is read once, when ApiManager is first accessed. Later changes to
     * DralaniaAccess.accessApiInstance are not picked up.
     */
    private val accessApi = DralaniaAccess.accessApiInstance

    /**
     * Returns this same singleton on every read, so callers can hold it as a value.
     */
    val instance get() = this

    // The forms the managers call: the provider as first argument.
    fun activateVirtualCard(cardProvider: CardProvider, cardNumber: String, onActivated: () -> Unit, onActivationFailed: () -> Unit) =
        cardProvider.activateVirtualCardAPI(cardNumber, onActivated, onActivationFailed)

    /**
     * Each of these wrappers resolves to the CardProvider extension of the same base name below,
     * with the provider as receiver. The wrappers add no logic of their own.
     */
    fun issueVirtualCard(cardProvider: CardProvider, onInvitationCodeReceived: (String) -> Unit, onIssuingFailed: () -> Unit) =
        cardProvider.issueVirtualCardAPI(onInvitationCodeReceived, onIssuingFailed)

    fun revokePermanentlyVirtualCardFromUser(cardProvider: CardProvider, cardNumber: String, virtualCardRevokedCallback: (() -> Unit)?) =
        cardProvider.revokePermanentlyVirtualCardFromUserAPI(cardNumber, virtualCardRevokedCallback)

    fun cancelVirtualCard(cardProvider: CardProvider, cardNumber: String, userId: Long?, virtualCardRevokedCallback: (() -> Unit)?) =
        cardProvider.cancelVirtualCardAPI(cardNumber, userId, virtualCardRevokedCallback)

    fun checkVirtualCardDetail(cardProvider: CardProvider, virtualCardNumber: String, accessCardCallback: ConnectionListener) =
        cardProvider.checkVirtualCardDetailAPI(virtualCardNumber, accessCardCallback)

    fun getVirtualCardNumber(cardProvider: CardProvider, virtualCardNumberCallback: StatusListener) =
        cardProvider.getVirtualCardNumberAPI(virtualCardNumberCallback)

    fun generateBinaryKey(cardProvider: CardProvider, binaryKeyCallback: KeyListener) =
        cardProvider.generateBinaryKey(binaryKeyCallback)

    fun getBinaryKey(cardProvider: CardProvider, binaryKeyCallback: KeyListener) =
        cardProvider.getBinaryKey(binaryKeyCallback)

    fun CardProvider.activateVirtualCardAPI(
            cardNumber: String,
            onActivated: () -> (Unit),
            onActivationFailed: () -> (Unit)
    ) {
        // A call made while a request is in flight returns at once and invokes neither onActivated
        // nor onActivationFailed. The caller gets no signal that its call was dropped.
        if (inProgress) {
            return
        }
        // The flag is set before the request starts and cleared in each of the three handlers
        // below. This keeps it set for the whole time the request is outstanding.
        inProgress = true
        DralaniaAccess.logAction(this, LogLevel.INFO, KibanaMessageType("App triggered activate card"), "App triggered activate card")
        // Success needs body().success to be exactly true. A null body or a null success field
        // counts as failure and goes to onActivationFailed.
        accessApi.activateVirtualCard(cardNumber = cardNumber).execute(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true) {
                        DralaniaAccess.logAction(this, LogLevel.INFO,
                                KibanaMessageType("Access card activated"),
                                "Activate virtual card | ${response.raw()}"
                        )
                        // The flag is cleared only after the callback returns. A new activation
                        // started from inside onActivated or onActivationFailed would therefore
                        // still be ignored.
                        onActivated()
                    } else {
                        DralaniaAccess.logAction(this, LogLevel.ERROR,
                                KibanaMessageType("Access card not activated"),
                                "Activate virtual card | Access card not activated | ${response.raw()}"
                        )
                        onActivationFailed()
                    }
                    inProgress = false
                },
                onApiError = { apiError ->
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType("Access card activation failed"),
                            "Activate virtual card | Access card activation failed | ${apiError.error}"
                    )
                    onActivationFailed()
                    inProgress = false
                },
                onFailure = {
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType.AccessNetworkError,
                            "Activate virtual card | activateVirtualCard request")
                    onActivationFailed()
                    inProgress = false
                })
    }

    fun CardProvider.issueVirtualCardAPI(
            onInvitationCodeReceived: (String) -> (Unit),
            onIssuingFailed: () -> (Unit)
    ) {
        DralaniaAccess.logAction(this, LogLevel.INFO, KibanaMessageType.AccessUserTriggeredIssueCard, KibanaMessageType.AccessUserTriggeredIssueCard.message)
        // The success branch needs both success == true and a non-blank invitation_code. For
        // example, success true with invitation_code "   " falls to the else branch, which posts
        // InvitationCodeMissing.
        accessApi.issueVirtualCard().execute(
            onSuccess = { response, _ ->
                if (response.body()?.success == true && !response.body()?.invitation_code.isNullOrBlank()) {
                    DralaniaAccess.logAction(this, LogLevel.INFO,
                            KibanaMessageType("Invitation code received"),
                            "Issue virtual card | Invitation code received"
                    )
                    // The two non-null assertions rely on the condition above, which already
                    // checked the body and the code.
                    onInvitationCodeReceived(response.body()!!.invitation_code!!)
                } else {
                    DralaniaAccess.logAction(this, LogLevel.INFO,
                            KibanaMessageType.AccessFailedGenerateCardApiError,
                            "Issue virtual card | Invitation code not received"
                    )

                    // postValue hands the message to whatever observes userMessage. Of the three
                    // failure paths, only the network failure path posts no user message.
                    DralaniaAccess.userMessage.postValue(UserMessage.InvitationCodeMissing)
                    onIssuingFailed()
                }
            },
            onApiError = { apiError ->
                DralaniaAccess.logAction(this, LogLevel.ERROR,
                        KibanaMessageType.AccessFailedGenerateCardApiError,
                        "Issue virtual card | ${apiError.error}"
                )
                DralaniaAccess.userMessage.postValue(UserMessage.ApiFailure(apiError))
                onIssuingFailed()
            },
            onFailure = {
                DralaniaAccess.logAction(this, LogLevel.ERROR,
                        KibanaMessageType.AccessNetworkError, "Issue virtual card | issueVirtualCard request")
                onIssuingFailed()
            })
    }

    fun CardProvider.revokePermanentlyVirtualCardFromUserAPI(
            cardNumber: String,
            virtualCardRevokedCallback: (() -> (Unit))?
    ) {
        // The pending state is posted before any request starts. This method posts no further
        // isCardRevoking state on any path.
        DralaniaAccess.isCardRevoking.postValue(DralaniaAccess.CardRevokingState.RevokePending(this))

        // The lookup supplies the user id that the revoke request needs. The revoke itself runs
        // only from onCardReceived.
        checkVirtualCardDetailAPI(cardNumber, object : ConnectionListener {
            override fun onConnected() {
                // checkVirtualCardDetailAPI calls onConnected when the response has no user_id.
                // Here that means no card was found, so nothing is revoked and
                // virtualCardRevokedCallback is not invoked. The qualified this is needed because
                // a bare this would be the ConnectionListener.
                DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.ERROR,
                        KibanaMessageType("Check access card from API failed"),
                        "Revoke virtual card | No card received"
                )
            }

            override fun onCardReceived(accessCard: AccessCard) {
                // userId!! relies on AccessCardMapper carrying the response's non-null user_id
                // into accessCard.userId. checkVirtualCardDetailAPI calls onCardReceived only when
                // user_id is present.
                accessApi.revokePermanentlyVirtualCardFromUser(
                        userId = accessCard.userId!!,
                        revokeCardRequestJson = RevokeCardRequestJson(cardNumber)
                ).execute(
                        onSuccess = { response, _ ->
                            if (response.body()?.success == true) {
                                DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.INFO,
                                        KibanaMessageType("Revoke access card successful"),
                                        "Revoke virtual card | ${response.raw()}"
                                )

                                // The stored card is cleared only after the server reports
                                // success, and before the callback runs. The callback therefore
                                // already sees the cleared state.
                                this@revokePermanentlyVirtualCardFromUserAPI.accessManager.clearAccessCard()

                                virtualCardRevokedCallback?.invoke()
                            } else {
                                DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.ERROR,
                                        KibanaMessageType("Revoke access card failed"),
                                        "Revoke virtual card | ${response.raw()}"
                                )
                            }
                        },
                        onApiError = { apiError ->
                            DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.ERROR,
                                    KibanaMessageType("Revoke access card failed"),
                                    "Revoke virtual card | ${apiError.error}"
                            )
                        },
                        onFailure = {
                            DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.ERROR,
                                    KibanaMessageType.AccessNetworkError,
                                    "Revoke virtual card | revokeVirtualCard request"
                            )
                        })
            }

            // The error code is not used. On this path, as on the revoke failure paths, only a log
            // entry is written and the callback is never invoked.
            override fun onConnectionError(errorCode: Int?) {
                DralaniaAccess.logAction(this@revokePermanentlyVirtualCardFromUserAPI, LogLevel.ERROR,
                        KibanaMessageType.AccessNetworkError,
                        "Revoke virtual card | checkVirtualCardDetail request"
                )
            }
        })
    }

    /**
     * Unlike permanent revocation, this runs a single request with no detail lookup first. userId
     * is passed on as given, null included.
     */
    fun CardProvider.cancelVirtualCardAPI(cardNumber: String, userId: Long?, virtualCardRevokedCallback: (() -> (Unit))?) {
        accessApi.cancelVirtualCard(cardNumber, userId).execute(
                onSuccess = { response, _ ->
                    if (response.body()?.success == true) {
                        DralaniaAccess.logAction(this, LogLevel.INFO,
                                KibanaMessageType("Canceling access card successful"),
                                "Cancel virtual card | ${response.raw()}"
                        )

                        // accessManager belongs to the receiving provider, so only that provider's
                        // stored card is cleared.
                        accessManager.clearAccessCard()

                        virtualCardRevokedCallback?.invoke()
                    } else {
                        DralaniaAccess.logAction(this, LogLevel.ERROR,
                                KibanaMessageType("Canceling access card failed"),
                                "Cancel virtual card | ${response.raw()}"
                        )
                    }
                },
                onApiError = { apiError ->
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType("Canceling access card failed"),
                            "Cancel virtual card | ${apiError.error}"
                    )
                },
                onFailure = {
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType.AccessNetworkError,
                            "Cancel virtual card | cancelVirtualCard request"
                    )
                })
    }

    /**
     * The listener receives exactly one of three outcomes: onCardReceived with the mapped card,
     * onConnected when the answer has no user_id, or onConnectionError on an API or network
     * failure.
     */
    fun CardProvider.checkVirtualCardDetailAPI(
            virtualCardNumber: String,
            accessCardCallback: ConnectionListener) {
        accessApi.checkCardDetail(virtualCardNumber).execute(
                onSuccess = { response, _ ->
                    if (response.body()?.user_id != null) {
                        DralaniaAccess.logAction(
                                this, LogLevel.INFO,
                                KibanaMessageType("Check access card from API success"),
                                "Check virtual card detail | Card status: ${response.body()?.card_state}"
                        )
                        // The whole response body is mapped, and the assertion relies on the body
                        // checked just above.
                        accessCardCallback.onCardReceived(AccessCardMapper.map(response.body()!!))
                    } else {
                        DralaniaAccess.logAction(this, LogLevel.ERROR,
                                KibanaMessageType("Check access card from API failed"),
                                "Check virtual card detail | ${response.raw()}"
                        )
                        // Here onConnected signals that the server answered but named no user. It
                        // is not a success signal.
                        accessCardCallback.onConnected()
                    }
                },
                onApiError = { apiError ->
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType("Check access card from API failed"),
                            "Check virtual card detail | ${apiError.error}")
                    accessCardCallback.onConnectionError(apiError.httpResponseCode)
                },
                onFailure = {
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType.AccessNetworkError,
                            "Check virtual card detail | checkVirtualCardDetail request"
                    )
                    accessCardCallback.onConnectionError()
                }
        )
    }

    /**
     * The distinct JVM name is required because the wrapper generateBinaryKey(cardProvider,
     * binaryKeyCallback) has the same JVM signature.
     */
    @JvmName("generateBinaryKeyOf")
    fun CardProvider.generateBinaryKey(
            binaryKeyCallback: KeyListener
    ) {
        accessApi.generateSaltoBinaryKey().execute(
            onSuccess = { response, _ ->
                if (!response.body()?.data?.binaryKey.isNullOrBlank()) {
                    DralaniaAccess.logAction(
                            this, LogLevel.INFO,
                            KibanaMessageType("Generate binary key"),
                            "Generate binary key | Get binary key from API success"
                    )
                    binaryKeyCallback.onKeyReceived(response.body()!!.data)
                } else {
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType.AccessFailedGenerateCardApiError,
                            "Generate binary key | Get not binary key from API | ${response.raw()}"
                    )
                    // A missing or blank key calls onKeysReady, while API and network errors call
                    // onKeysFailed. Listeners must treat onKeysReady as "no key received".
                    binaryKeyCallback.onKeysReady()
                }
            },
            onApiError = { apiError ->
                DralaniaAccess.logAction(this, LogLevel.ERROR,
                        KibanaMessageType.AccessFailedGenerateCardApiError,
                        "Generate binary key | Could not get binary key from API | ${apiError.error}"
                )
                binaryKeyCallback.onKeysFailed()
            },
            onFailure = {
                DralaniaAccess.logAction(this, LogLevel.ERROR,
                        KibanaMessageType.AccessNetworkError,
                        "Generate binary key | generateBinaryKey request")
                binaryKeyCallback.onKeysFailed()
            }
        )
    }

    /**
     * Same flow and outcomes as generateBinaryKeyOf, but it reads an existing key from a different
     * endpoint and logs it under its own message type.
     */
    @JvmName("getBinaryKeyOf")
    fun CardProvider.getBinaryKey(
            binaryKeyCallback: KeyListener
    ) {
        accessApi.getSaltoBinaryKey().execute(
            onSuccess = { response, _ ->
                if (!response.body()?.data?.binaryKey.isNullOrBlank()) {
                    DralaniaAccess.logAction(
                            this, LogLevel.INFO,
                            KibanaMessageType("Get binary key"),
                            "Get binary key | Get binary key from API success"
                    )

                    binaryKeyCallback.onKeyReceived(response.body()!!.data)
                } else {
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType("Get binary key"),
                            "Get binary key | Get not binary key from API | ${response.raw()}"
                    )
                    binaryKeyCallback.onKeysReady()
                }
            },
            onApiError = { apiError ->
                DralaniaAccess.logAction(this, LogLevel.ERROR,
                        KibanaMessageType("Get binary key"),
                        "Get binary key | Could not get binary key from API | ${apiError.error}"
                )
                binaryKeyCallback.onKeysFailed()
            },
            onFailure = {
                DralaniaAccess.logAction(
                        this, LogLevel.ERROR,
                        KibanaMessageType.AccessNetworkError,
                        "Get binary key | getBinaryKey request"
                )
                binaryKeyCallback.onKeysFailed()
            }
        )
    }

    /**
     * StatusListener outcomes: onMessage carries the number when success is true and
     * virtual_card_number is non-blank. onSuccess means the server answered without a usable
     * number. onFailure covers API and network errors.
     */
    fun CardProvider.getVirtualCardNumberAPI(virtualCardNumberCallback: StatusListener) {
        accessApi.getVirtualCardNumberOfUser().execute(
                onSuccess =  { response, _ ->
                    if (response.body()?.success == true && !response.body()?.virtual_card_number.isNullOrBlank()) {
                        DralaniaAccess.logAction(
                                this, LogLevel.INFO,
                                KibanaMessageType("Get access card from API success"),
                                "Get virtual card number | Virtual card number received"
                        )
                        // The assertions rely on the body and number checked in the condition just
                        // above.
                        virtualCardNumberCallback.onMessage(response.body()!!.virtual_card_number!!)
                    } else {
                        DralaniaAccess.logAction(this, LogLevel.ERROR,
                                KibanaMessageType("Could not get access card from API"),
                                "Get virtual card number | ${response.raw()}"
                        )
                        // This branch also covers success == true with a blank number. For
                        // example, success true with virtual_card_number "  " reaches onSuccess,
                        // not onMessage.
                        virtualCardNumberCallback.onSuccess()
                    }
                },
                onApiError = { apiError ->
                    DralaniaAccess.logAction(this, LogLevel.ERROR,
                            KibanaMessageType("Could not get access card from API"),
                            "Get virtual card number | ${apiError.error}"
                    )
                    virtualCardNumberCallback.onFailure()
                },
                onFailure = {
                    DralaniaAccess.logAction(
                            this, LogLevel.ERROR,
                            KibanaMessageType.AccessNetworkError,
                            "Get virtual card number | getVirtualCardNumber request"
                    )
                    virtualCardNumberCallback.onFailure()
                })
    }
}
