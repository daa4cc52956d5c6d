/*
 * Acts as the process-wide access-card manager: one lazily created instance wires settings,
 * crypto, the BLE controller, the NFC service, card storage and network tracking, then keeps a
 * combined authentication state up to date. Initialization has to come first, through initInternal
 * or initForeground, because most other methods use the context and holders that it sets. Adapter
 * broadcasts and card-loaded callbacks both go into setAuthState. That method merges the
 * per-channel BLE and NFC values into the static authState and pushes the result to
 * authStateListener. Card reads from the BLE controller are routed to processCardInfo, which looks
 * up the card and requests a session on a background thread.
 */
package com.belrevo.android.libsupremaac;

import core.AcSettings;
import core.ActivityLifecycleDispatcher;
import core.CardDatabase;
import core.EventSink;
import core.SessionHelper;
import core.StateHolder;
import a.a.a.a.ble.BleController;
import core.lib.access.engine.card.handler.CardScanner;
import core.lib.access.engine.card.handler.CardStore;
import core.lib.access.engine.card.model.DeviceDataBuilder;
import core.lib.access.engine.data.AccessDataManager;
import core.lib.access.engine.session.EventSinkRegistry;
import core.lib.access.engine.session.SessionClient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import auth.AuthCallback;
import carddata.CardDataHolder;
import carddata.CardDataLoader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import service.DataSyncManager;
import service.EventLogger;
import util.AcLogger;
import util.ConfigManager;
import util.CryptoUtils;
import util.NetworkManager;
import util.TimeProvider;
import util.ValueUtils;

import access.app.sdk.core.model.device.AcDevice;

/**
 * Holds static fields shared by every caller, so state set through one reference is visible
 * through getInstance.
 */
public class SupremaAcManager extends ActivityLifecycleDispatcher {
    /**
     * Set in the non-background branch of initForeground before createNotification runs, because
     * on API 26+ createNotification registers its channel through this manager.
     */
    public static NotificationManager notificationManager;
    /**
     * Rebuilt by each successful createNotification call; buildNotification returns null while it
     * is still unset.
     */
    public static Notification.Builder notificationBuilder;
    public static int notificationIcon;
    public final String logTag = SupremaAcManager.class.getSimpleName();
    public static String notificationAppName = "";
    public static String notificationMessage = "";
    /**
     * Both flags are written by initForeground, and foregroundStarted is set to true on every call
     * whatever the argument.
     */
    public static boolean foregroundRequested;
    public static boolean foregroundStarted;
    public EventSink eventSink;
    public boolean initialized = false;
    public boolean foregroundMode = false;
    /**
     * Per-channel pieces of the combined state: setAuthState keeps bleState at 0, 1 or 4, keeps
     * nfcState at 0 or 2, and stores their sum in authState.
     */
    public static int bleState;
    public static int nfcState;
    public static int authState;
    public static int lastScanState;
    /**
     * Collects the BLE and NFC adapter actions that initInternal adds before it registers
     * stateReceiver.
     */
    public IntentFilter stateFilter = new IntentFilter();
    public Intent nfcIntent;
    /**
     * Fixed id, so each notify call from initForeground replaces the same notification rather than
     * stacking a new one.
     */
    public int notificationId = 999;
    public boolean receiverRegistered = false;
    /**
     * Scan modes passed to BleController.setMode; setScanMode logs 0 as admin, 1 as user and 2 as
     * disable.
     */
    public static int modeUser = 1;
    public static int modeDisable = 2;
    public static int modeAdmin = 0;
    public CardDataHolder cardDataHolder;
    public Context context;
    public static SupremaAcManager instance;
    /**
     * Written only by setLastCheckTime.
     */
    public long timeOffset = 0L;
    public AuthCallback authCallback;
    public StateHolder stateHolder;
    public SessionHelper sessionHelper;
    public CardDataLoader cardDataLoader;
    public AuthStateListener authStateListener;
    public static CardScanner cardScanner;
    public static CardStore cardStore;

    /**
     * Card last handed to setCardInfo; it is kept whether or not the UI update was requested.
     */
    public static DeviceDataBuilder cardSession;

    /**
     * Turns adapter broadcasts into BLE scan control and auth-state updates, and runs only between
     * initInternal and shutdown.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getAction is dereferenced directly, so only intents that carry an action are
            // expected; the filter supplies one for both registered actions.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        // Stopping the scan before clearing the BLE state keeps the controller
                        // from scanning on an adapter that has gone off.
                        BleController.getInstance().stopScan();
                        getInstance().setAuthState(1, 0);
                        AcLogger.info(logTag, "ble status - off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Turning BLE on rebuilds the GATT server and restarts scanning, but
                        // leaves the BLE auth state as it is; this branch does not call
                        // setAuthState.
                        BleController.getInstance().reinitGattServer();
                        BleController.getInstance().startScan();
                        AcLogger.info(logTag, "ble status - on");
                        break;
                }
            } else  if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                switch (intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)) {
                    case NfcAdapter.STATE_OFF:
                        getInstance().setAuthState(2, 0);
                        AcLogger.info(logTag, "nfc status - off");
                        break;
                    case NfcAdapter.STATE_ON:
                        // Passing state 1 still stores nfcState as 2 in setAuthState, and only
                        // when the NFC setting and the adapter are both enabled.
                        getInstance().setAuthState(2, 1);
                        AcLogger.info(logTag, "nfc status - on");
                        break;
                    // Adapter state 5, which the log labels card mode, is handled the same way as
                    // off.
                    case 5:
                        getInstance().setAuthState(2, 0);
                        AcLogger.info(logTag, "nfc status - card mode");
                        break;
                }
            }
        }
    };

    /**
     * Creates the instance on first use and hands back that same object on every later call.
     */
    public static SupremaAcManager getInstance() {
        if (instance == null) {
            instance = new SupremaAcManager();
        }

        return instance;
    }

    /**
     * Runs the full initialization, including the BLE controller setup and its scan start.
     */
    public boolean initDefault(Context context) {
        return initInternal(context, true);
    }

    /**
     * Storing the callback first lets initInternal report onInitialized(true) to it.
     */
    public boolean initWithCallback(Context context, AuthCallback callback) {
        saveCallback(callback);
        return initDefault(context);
    }

    /**
     * Returns false without changing anything when context is null or crypto setup fails; every
     * later failure is logged or swallowed so initialization can go on. Step order matters:
     * settings must be initialized before the listener and defaults are written to them, and the
     * receiver is registered before the first refreshAuthStates so no adapter change is missed.
     */
    public boolean initInternal(Context context, boolean needService) {
        if (context == null) {
            return false;
        }
        AcLogger.info(logTag, "init start");
        // The context must be attached before CryptoUtils and the holders below use this.context.
        attachContext(context);
        if (!CryptoUtils.init(this.context)) {
            AcLogger.error(logTag, "Fail to initialize suprema module.");
            return false;
        }
        // Settings are initialized before registerAuthListener, which stores its listener inside
        // them.
        getSettings().init(this.context);
        registerAuthListener();
        // When needService is false, BLE controller setup is skipped here and so is the scan start
        // further down.
        if (needService) {
            try {
                BleController.getInstance().init(this.context);
                BleController.getInstance().setMode(modeUser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These four objects are built again on every init call, replacing the earlier instances
        // held in the fields.
        cardDataHolder = new CardDataHolder(this.context);
        cardDataLoader = new CardDataLoader(this.context);
        cardStore = new CardStore(this.context);
        cardScanner = new CardScanner(this.context);
        try {
            // The steps share one try block, so an exception in any step skips the steps after it,
            // but initialization still goes on past the block.
            EventSinkRegistry.getInstance().register(eventSink);

            // 카드 데이터 최신 업데이트.
            CardDatabase.getInstance().init(this.context);
            DataSyncManager.getInstance().init(this.context);
            // 네트워크 상태 추적.
            NetworkManager.getInstance().init(this.context);
            NetworkManager.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When settings hold a mobile card and the database has none, that card is copied into the
        // database as a stored card.
        if (isCardSessionInvalid()) {
            uploadCardInfo();
        }

        // A null version is filled in; a stored version that matches this string is written back
        // unchanged, and any other stored version is left alone.
        if (getSettings().getVersion() == null || getSettings().getVersion().equalsIgnoreCase("2.3.19")) {
            getSettings().setVersion("2.3.19");
        }
        // Gives the location map an empty start exactly once, and the flag keeps later inits from
        // clearing saved locations.
        if (!getSettings().isLocationInitialized()) {
            HashMap <String,Double> locations = new HashMap<>();
            getSettings().setLocations(locations);
            getSettings().setLocationInitialized(true);
        }
        // First-run defaults turn on auto sync and door auth and leave card auth and alerts off.
        if (getSettings().isFirstRun()) {
            getSettings().setAutoSync(true);
            getSettings().setDoorAuthEnabled(true);
            getSettings().setCardAuthEnabled(false);
            getSettings().setAlertEnabled(false);
        }
        applyCryptData(getSettings());

        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        // Each register is paired with receiverRegistered so that shutdown unregisters only a
        // receiver that is really registered.
        context.registerReceiver(stateReceiver, stateFilter);
        receiverRegistered = true;
        // The callback hears about success before the NFC service and the BLE scan are started.
        if (this.authCallback != null) {
            this.authCallback.onInitialized(true);
        }
        startNfcService();
        if (needService) {
            BleController.getInstance().startScan();
        }
        AccessDataManager.init(context);
        EventLogger.getInstance().init(this.context);

        // Seeds bleState and nfcState from the current adapters and settings so the listener
        // starts with a real value.
        refreshAuthStates();

        // Set only here, so any early return leaves isInitialized false.
        initialized = true;
        return true;
    }

    /**
     * When isScanBackground is true, this starts the foreground service and returns true without
     * running initInternal here. When it is false, it posts the notification itself and then runs
     * initDefault on this thread.
     */
    public boolean initForeground(Context context, boolean isScanBackground, String notiAppName, int iconId, String notiText, AuthCallback mAuthCb) {
        foregroundRequested = isScanBackground;
        foregroundStarted = true;
        saveCallback(mAuthCb);
        attachContext(context);

        // 백그라운드 서비스 그대로 생성.
        if (isScanBackground) {
            servicePreRequest(notiAppName, iconId, notiText);
            AcLogger.info(logTag, "init: start foreground service");
            return true;
        } else {
            // The manager has to be fetched before createNotification, which uses it to create the
            // channel on API 26+.
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = createNotification(notiAppName, iconId, notiText);
            if (builder != null) {
                notificationManager.notify(notificationId, builder.build());
            }
            // 스캔 작업 수행해야함.
            AcLogger.info(logTag, "init: try init");
            return initDefault(context);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //        Card 처리
    ////////////////////////////////////////////////////////////////////////////////////////
    public boolean checkCardAndStart() {
        // A mobile card kept in settings counts as a card when the database is empty.
        boolean hasCard = CardDatabase.getInstance().hasCards();
        if (!hasCard) {
            hasCard = getSettings().hasMobileCard();
        }
        if (context != null) {
            if (hasCard) {
                // Stopping before starting makes the NFC service restart, and this happens only
                // when a card exists and a context is attached.
                stopNfcService();
                startNfcService();
            }
        }
        return hasCard;
    }

    public HashMap<String,Object>[] getCards(String type) {
        // Refreshes the auth states first, so the listener gets the current value as a side effect
        // of a card query.
        refreshAuthStates();
        return CardDatabase.getInstance().getCards(type);
    }


    public void clearCard() {
        // Card id "0" is the one removeCard uses to also clear the card kept in settings.
        removeCard("0");
    }

    /**
     * Deletes the card, its access levels, settings, history, options and state, and removes the
     * access-data copies on a background thread. A null cardId makes equals throw inside the try,
     * and the error is logged. When no stored cards remain, BLE mode and the card options are
     * disabled, and when no card is present at all the listener receives -1.
     */
    public void removeCard(String cardId) {
        try {
            if (cardId.equals("0")) {
                getSettings().setCard(null);
            }
        } catch(Exception e) {
            AcLogger.error(logTag, e.toString());
        }
        // The card's own "cardId" value can differ from the key it is stored under, so the entries
        // under both are removed.
        HashMap <String,Object> card = getCardInfo(cardId);
        if (card != null) {
            String deviceType = ValueUtils.asString(card.get("cardId"));
            CardDatabase.getInstance().removeByCardId(deviceType);
        }
        CardDatabase.getInstance().removeCard(cardId);
        CardDatabase.getInstance().removeAccessLevels(cardId);
        CardDatabase.getInstance().removeCardSettings(cardId);
        CardDatabase.getInstance().removeCardHistory(cardId);
        getSettings().removeCardOptions(cardId);
        getSettings().removeCardState(cardId);


        // The access-data removal runs off the calling thread, so it may still be running when
        // this method returns.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                AccessDataManager.getInstance().removeActivityCard(cardId);
                AccessDataManager.getInstance().removeSyncCard(cardId);
            }
        });
        t.start();

        // 남아 있는 카드가 없다면 카드 모드 관련 모든 옵션 disable
        if (!CardDatabase.getInstance().hasCards()) {
            AcLogger.info(logTag, "remove card");
            getInstance().setBleModeDisable();
            getSettings().disableCardOptions();
        }

        if (!isCardPresent()) {
            if (authStateListener != null)
                authStateListener.onAuthChanged(-1);
        }
    }

    /**
     * Receives the sum from setAuthState, for example 3 with BLE 1 and NFC 2, or -1 when no card
     * is present.
     */
    public interface AuthStateListener {
        void onAuthChanged(int state);
    }

    /**
     * Has empty default bodies, so a subclass only overrides what it needs; setScanListeners hands
     * it to the NFC service.
     */
    public static class AuthStateCallback {
        public void onStateChanged(int tdChan) {

        }

        public void onAuthStateChanged(int type, int state) {

        }
    }

    /**
     * Returns null until createNotification has created notificationBuilder. Otherwise it attaches
     * an immutable PendingIntent that relaunches the context's class and makes the notification
     * ongoing and non-cancelable.
     */
    public final Notification.Builder buildNotification(String notiAppName, int iconId, String notiText) {
        if (notificationBuilder != null) {
            Intent intent = new Intent(this.context, this.context.getClass());
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            PendingIntent pIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pIntent);
            Notification.Builder builder = notificationBuilder.
                    setSmallIcon(iconId).
                    setContentTitle(notiAppName).
                    setContentText(notiText).
                    setAutoCancel(false).
                    setOngoing(true).
                    setOnlyAlertOnce(true);
            return builder;
        }
        return null;
    }

    /**
     * Starts the foreground service with the notification text and binds to it through the
     * application context, so the binding does not depend on an activity's lifetime. Any failure
     * is logged and init stays as it was.
     */
    public void servicePreRequest(String notiAppName, int iconId, String notiText) {
        try {
            SupremaAcService.getInstance().setNotification(notiAppName, notiText, iconId);
            Intent intent = new Intent(getAttachedContext(), SupremaAcService.class);
            intent.putExtra("service", logTag + "_init");
            ContextCompat.startForegroundService(getAttachedContext(), intent);
            // The previous connection is released before the field is replaced, so an older
            // binding is not left without a reference.
            unbindNfcService();
            nfcServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    AcLogger.error(logTag, "onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    AcLogger.error(logTag, "onServiceDisconnected");
                }
            };
            context.getApplicationContext().bindService(intent, nfcServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            AcLogger.error(logTag, "startService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the active card id as the site id for both the lookup and the logger update;
     * timeStampInSecond is passed through unchanged.
     */
    public void refreshAccessData(String requestDeviceId, long timeStampInSecond) {
        String siteId = CardDatabase.getInstance().getActiveCardId();
        HashMap settingData = AccessDataManager.getInstance().getAccessSettings(siteId, requestDeviceId, timeStampInSecond);
        EventLogger.getInstance().updateAccessSettings(siteId, settingData);
    }

    public void loadAccessLevels(String accessLevels) {
        // Uses "0" as the site id, the same default site used by saveCards and addSiteId.
        loadAccessLevelsFromJson(accessLevels, "0");
    }

    /**
     * Implemented in registerAuthListener; the settings object calls it with mode "BLE" or "NFC"
     * and a state value.
     */
    public interface CardListener {
        void onCardLoaded(String mode, int state);
    }


    public void setCardAuthEnabled(boolean b) {
        getSettings().setCardAuthEnabled(b);
    }

    public HashMap getCardData(String cardData) {
        return CardDatabase.getInstance().getCardData(cardData);
    }

    /**
     * Deduplicates the values in first-seen order and keeps those that fit in a signed byte.
     * Example: [5, 5, 200, 7] becomes the set {5, 200, 7}, so the array has length 3; 200 is
     * skipped, giving [5, 7, 0] with the unused tail left as zero.
     */
    public byte[] getCardBytes(String cardId, String bleId) {
        long tmo = TimeProvider.getInstance().currentTime();
        ArrayList<Long> cardBytes = AccessDataManager.getInstance().getCardBytes(cardId, bleId, tmo);
        Set set = new LinkedHashSet<>(cardBytes);
        byte[] bytes = new byte[set.size()];
        int index = 0;
        for (Long value : (Set<Long>) set) {
            if (value < Byte.MIN_VALUE || value >= 128) {
                continue;
            }
            bytes[index++] = value.byteValue();
        }
        return bytes;
    }

    public boolean isCardReady() {
        try {
            // Requires both BLE hardware availability and the user setting, and any exception
            // counts as not ready.
            return BleController.getInstance().isBleAvailable() && getSettings().isBleEnabled();
        } catch (Exception e) {
            AcLogger.error(logTag, e.getMessage());
        }
        return false;
    }

    public void setDoorAuthEnabled(boolean checkDoor) {
        getSettings().setDoorAuthEnabled(checkDoor);
    }

    public String[] getCardIds() {
        return CardDatabase.getInstance().getCardIds();
    }

    public void saveCards(HashMap<String, Object> cardInfo) {
        storeCardData(cardInfo, "0");
    }

    /**
     * Overwrites any "siteId" already in the map with "0" before the map is stored under that
     * site.
     */
    public final void addSiteId(HashMap<String, Object> cardInfoMap) {
        String siteId = "0";
        cardInfoMap.put("siteId", siteId);
        CardDatabase.getInstance().storeSiteCard(cardInfoMap, siteId);
    }

    public void storeCardData(HashMap<String, Object> cardInfoMap, String siteId) {
        CardDatabase.getInstance().storeCardData(cardInfoMap, siteId);
    }

    public void storeAccessLevels(HashMap<String, Object>[] accessLevels, String siteId) {
        CardDatabase.getInstance().storeAccessLevels(accessLevels, siteId);
    }

    /**
     * Type 1 is BLE and type 2 is NFC. A value is kept only when the matching setting and adapter
     * are enabled, otherwise the channel drops to 0. BLE keeps states 1 and 4 and maps everything
     * else to 0. NFC stores the type value 2 for any nonzero state. The listener then gets
     * bleState + nfcState, or -1 when no card is present; any exception is logged and the listener
     * is not called.
     */
    public void setAuthState(int type, int state) {
        try {
            if (type == 1) {
                if (state == 1) {
                    // A null default adapter throws here, and the outer catch logs it, leaving
                    // bleState and the listener unchanged.
                    if(getSettings().isBleEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        bleState = state;
                    } else {
                        bleState = 0;
                        // BLE's state is also reset inside BleController, so the controller's own
                        // state matches when the channel is rejected.
                        BleController.authState = 0;
                        AcLogger.info(logTag, "ble AuthState: flag: "+ getSettings().isBleEnabled()+" enabled "+ BluetoothAdapter.getDefaultAdapter().isEnabled());
                    }
                } else if (state != 4) {
                    bleState = 0;
                } else {
                    bleState = state;
                }
                AcLogger.info(logTag, "type: " + (type == 1 ? "BLE" : "OTHER") + " IS BLE WORKED SCAN: " + (state == 1 ? "WORK" : "NO") + " mBleState: " + bleState);
            } else if (type == 2) {
                if (state != 0) {
                    // NFC 상태는 타입 값으로 저장
                    if(getSettings().isNfcEnabled() && NfcAdapter.getDefaultAdapter(context).isEnabled()) {
                        nfcState = type;
                    } else {
                        nfcState = 0;
                        AcLogger.info(logTag, "nfc AuthState: flag: "+ getSettings().isNfcEnabled()+" enabled "+ NfcAdapter.getDefaultAdapter(context).isEnabled());
                    }
                } else {
                    nfcState = 0;
                }
                AcLogger.info(logTag, "AuthState NFC: " + state + " mNFCState: " + nfcState);
            }
            if (isCardPresent()) {
                // When all three values are 0 the sum would also be 0, so in effect authState
                // always ends up as bleState + nfcState.
                if (authState != 0 || bleState != 0 || nfcState != 0) {
                    authState = bleState + nfcState;
                    AcLogger.info(logTag, "mAuthState: " + authState);
                }
                if (authStateListener != null)
                    authStateListener.onAuthChanged(authState);
            } else {
                if (authStateListener != null)
                    authStateListener.onAuthChanged(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AcLogger.error(logTag, "setAuthState: "+e.getMessage());
        }
    }

    /**
     * The intent is created once and reused. startService on a service that is already running
     * delivers another start command rather than creating a second instance.
     */
    public final void startNfcService() {
        if (nfcIntent == null) {
            nfcIntent = new Intent(context, AcNFCService.class);
        }
        try {
            context.startService(nfcIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBleEnabled() {
        return BleController.getInstance().isScanWorked();
    }

    /**
     * A mobile card counts only when settings also hold the card object; otherwise any card in the
     * database counts, and an exception gives false.
     */
    public boolean isCardPresent() {
        try {
            boolean isEnabledMobile = getSettings().hasMobileCard();
            if (isEnabledMobile) {
                isEnabledMobile = (getSettings().getCard(false) != null);
            }
            if(!isEnabledMobile)
                isEnabledMobile = CardDatabase.getInstance().hasCards();
            return isEnabledMobile;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isNfcAvailable() {
        try {
            // A device without NFC hardware returns a null default adapter, which gives false
            // before the setting is read.
            boolean hasNfcModule = (((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter() != null);
            if (hasNfcModule) {
                hasNfcModule = getSettings().isNfcEnabled();
            }
            return hasNfcModule;
        } catch (Exception e) {
            AcLogger.warn(logTag, e.getMessage());
        }

        return false;
    }

    public void saveCallback(AuthCallback authCallback) {
        AcLogger.info(logTag, "save callback");
        this.authCallback = authCallback;
    }

    /**
     * Routes card-loaded events into setAuthState, forcing state 0 when the matching adapter is
     * missing or off. Mode strings other than "BLE" and "NFC" are ignored, and nothing happens
     * while no context is attached.
     */
    public final void registerAuthListener() {
        getSettings().setCardListener(new CardListener() {
            @Override
            public void onCardLoaded(String mode, int state) {
                try {
                    if (context == null) {
                        AcLogger.error(logTag, "mContext Null!!!!!!!!!!!!!!!!!!!");
                        return;
                    }
                    switch (mode) {
                        case "BLE":
                            if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                setAuthState(1, state);
                            } else {
                                setAuthState(1, 0);
                            }
                            break;
                        case "NFC":
                            if (NfcAdapter.getDefaultAdapter(context) != null && NfcAdapter.getDefaultAdapter(context).isEnabled()) {
                                setAuthState(2, state);
                            } else {
                                setAuthState(2, 0);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the controller's listener with a wrapper. Card reads go to processCardInfo and are
     * not forwarded, and every other event goes to listener, which must then be non-null.
     * authStateCallback is handed to the NFC service as its static callback.
     */
    public void setScanListeners(final ScanListener listener, AuthStateCallback authStateCallback) {  // 스캔상태 변경 콜백 통지용. (onStart, onStop, onError)
        BleController.getInstance().setEventListener(new ScanListener() {
            @Override
            public void onCardRead(String rawCardNumber) {
                SupremaAcManager.this.processCardInfo(rawCardNumber);
            }

            @Override
            public void onError(int error) {
                listener.onError(error);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(int percent) {
                listener.onProgress(percent);
            }

            @Override
            public void onStop() {
                listener.onStop();
            }

            @Override
            public void onCount(int jobCount) {
                listener.onCount(jobCount);
            }

            @Override
            public void onMode(int mode) {
                listener.onMode(mode);
            }
        });
        AcNFCService.setStateCallback(authStateCallback);
    }

    public void startScanIfReady() {
        // The readiness and card checks run only when the controller's scan mode differs from
        // lastScanState; when they match, the scan starts without any checks.
        if(BleController.getInstance().getScanMode() != lastScanState) {
            if (!isCardReady()) {
                AcLogger.error(logTag, "ble status not ready, can not start scan");
                return;
            }
            if(!isCardPresent()) {
                AcLogger.error(logTag, "Card is null. no need scan");
                return;
            }
        }
        BleController.getInstance().startScan();
    }

    public boolean isScanning() {
        return BleController.getInstance().forceConnect();
    }

    public void stopScan() {
        // The card scanner exists only after initInternal, hence the null check.
        BleController.getInstance().stopScan();
        if (cardScanner != null) {
           getScanner().stop();
        }
    }


    public void setReadOnlyMode(boolean readOnly) {
        getSettings().setReadOnlyMode(readOnly);
    }

    /**
     * With updateUI, the card is saved into settings and the holder reloads it so the displayed
     * info matches. A null card is stored as well, but it is not activated.
     */
    public void setCardInfo(DeviceDataBuilder card, boolean updateUI) {
        cardSession = card;
        if (updateUI) {
            getSettings().setCard(card);
            getDataHolder().getCardInfo().reload();
        }
        if (card != null) {
            card.activate();
        }
    }

    /**
     * The flag is reset even when unregistering fails, and network tracking stops only inside that
     * same try. The service binding is released on every call.
     */
    public void shutdown() {
        AcLogger.info(logTag, "clear suprema ac");
        if (receiverRegistered && context != null) {
            try {
                context.unregisterReceiver(stateReceiver);
                NetworkManager.getInstance().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receiverRegistered = false;
        unbindNfcService();
    }

    /**
     * Clearing the field after unbinding makes a second call do nothing, so calling it twice
     * cannot unbind twice.
     */
    private void unbindNfcService() {
        if (nfcServiceConnection != null && context != null) {
            try {
                context.getApplicationContext().unbindService(nfcServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nfcServiceConnection = null;
        }
    }

    public boolean isCardInfoValid() {
        // Walks the holder chain so that a call made before initInternal returns false instead of
        // throwing.
        if (getInstance() != null && getInstance().getDataHolder() != null && getInstance().getDataHolder().getCardInfo() != null) {
            return getInstance().getDataHolder().getCardInfo().isValid();
        }
        return false;
    }

    public HashMap<String, Object>[] getActiveCards() {
        // Passes the active card id as the lookup key to getCards, which also refreshes the auth
        // states.
        return getCards(CardDatabase.getInstance().getActiveCardId());
    }

    public void reportEventWithMap(int eventType, String eventId, HashMap<String, Object> map) {
        try {
            EventLogger.getInstance().report(eventType, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEventKeyValue(int eventType, String eventId, String key, String value) {
        try {
            HashMap<String, Object> extraMap = new HashMap<>();
            extraMap.put(key, value);
            EventLogger.getInstance().report(eventType, eventId, extraMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap getCardInfo(String cardId) {
        return CardDatabase.getInstance().getCardInfo(cardId);
    }

    /**
     * Adds the BLE, NFC, network, location and card-count fields to the caller's map as strings,
     * overwriting those keys, and then reports it. A null map throws inside the try and nothing is
     * reported.
     */
    public void reportStatus(int eventType, String eventId, HashMap<String, Object> map) {
        try {
            String isBleInited = "" + isBleEnabled();
            String isNfcInited = "" + isNfcAvailable();
            String networkState = "" + getNetworkStatus();
            String isGpsEnabled = "" + isGpsEnabled();
            String cardCount = "" + CardDatabase.getInstance().getCardIds().length;

            map.put("bleStatus", isBleInited);
            map.put("nfcStatus", isNfcInited);
            map.put("networkStatus", networkState);
            map.put("locationStatus", isGpsEnabled);
            map.put("cardCount", cardCount);
            map.put("type", "" + eventType);
            EventLogger.getInstance().reportStatus(eventType, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Any failure from the NFC service, including one raised before the service exists, is only
     * printed.
     */
    public void stopNfcService() {
        try {
            AcNFCService.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AcSettings getSettings() {
        return AcSettings.getInstance();
    }

    /**
     * Only values above modeDisable are clamped, so 5 becomes 2 while 0 and 1 pass through.
     * Scanning is started before the new mode is applied.
     */
    public void setScanMode(int scanMode) {
        if (scanMode > modeDisable) {
            AcLogger.error(logTag, "Wrong Set mode number");
            scanMode = modeDisable;
        }
        AcLogger.info(logTag, "Set BLE Mode : " + (scanMode == 2 ? "DISABLE MODE" : (scanMode == 0 ? "ADMIN MODE" : "USER MODE")));
        BleController.getInstance().startScan();
        BleController.getInstance().setMode(scanMode);

    }

    public void setBleModeDisable() {
        setScanMode(modeDisable);
    }

    public void setTimeRange(long mStartDate, long mEndDate) {
        getSettings().setTimeRange(mStartDate, mEndDate);
    }

    public void setLastCheckTime(long time) {
        timeOffset = time;
    }

    /**
     * Base64-decodes the text, parses a JSON array of objects with Jackson, tags each entry with
     * cardType "0", and stores them under siteId. Invalid Base64 throws before either try block. A
     * parse failure leaves values null, so the second block stores nothing and logs the error.
     * After a store, auto sync follows the NFC-enabled setting.
     */
    public void loadAccessLevelsFromJson(String jsonString, String siteId) {
        // The decoded bytes are turned into a String with the platform default charset, which is
        // UTF-8 on Android.
        jsonString = (new String(Base64.decode(jsonString, Base64.DEFAULT)));

        ObjectMapper objectMapper = new ObjectMapper();
        ArrayList<HashMap<String, Object>> values = null;
        try {
            values = objectMapper
                    .readValue(jsonString, ArrayList.class);
        } catch (IOException e) {
            e.printStackTrace();
            AcLogger.error(logTag, "Failed download AccessLevels");
        }
        try {
            HashMap<String, Object>[] storedLevels = new HashMap[values.size()];
            for (int i = 0; i < storedLevels.length; i++) {
                storedLevels[i] = values.get(i);
                storedLevels[i].put("cardType", "0");
            }

            storeAccessLevels(storedLevels, siteId);
            boolean isInited = getSettings().isNfcEnabled();
            getSettings().setAutoSync(isInited);
        } catch (Exception e) {
            AcLogger.error(logTag, "failed Data store " + e.toString());
        }
    }

    public boolean isSessionValid() {
        return getSettings().isSessionValid();
    }

    /**
     * Expects "onscreenId,bleId". For example, "12,AB" looks up card "12" and requests a session
     * for that card's userId with BLE id "AB". Input with fewer than two parts is ignored, and
     * parts after the second are unused. The work runs on a new thread, so the caller's callback
     * thread never blocks on it.
     */
    public final void processCardInfo(final String rawCardData) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String[] rawData = rawCardData.split(",");
                if(rawData.length>1) {
                    String onscreenId = rawData[0];
                    String bleId = rawData[1];

                    // 매칭되는 카드 없으면 null 나옴
                    HashMap selectedCard = getCardData(onscreenId);
                    if (selectedCard != null) {

                        String selectedCardId = ValueUtils.asString(selectedCard.get("userId"));
                        // A card with no userId gets no session request.
                        if (!selectedCardId.isEmpty()) {
                            SessionClient.getInstance().requestSession(selectedCardId, bleId, new SessionClient.SessionCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(String faceId) {
                                }
                            });
                        }
                    }
                }
            }
        });
        thread.start();
    }

    public void setLogEnabled(boolean enabled) {
        // Maps the flag to level 1 when enabled and 0 when disabled.
        ConfigManager.setLogLevel((enabled ? 1 : 0));
    }

    public interface ToggleListener {
        void onToggled(boolean enabled);
    }

    /**
     * Holds the binding made by servicePreRequest so that unbindNfcService can release it later.
     */
    public ServiceConnection nfcServiceConnection = null;

    /**
     * Every method has an empty default, so a caller can override only the events it cares about.
     */
    public static class ScanListener {
        public void onCardRead(String rawDataResult) {
        }

        public void onError(int error_type) {
        }

        public void onStart() {
        }

        public void onProgress(int bytes) {
        }

        public void onStop() {
        }

        public void onCount(int count) {
        }

        public void onMode(int mode) {
        }
    }

    public interface DataCallback<T> {
        void onResult(T result, boolean withError, boolean isBroken);
    }


    public final Boolean isGpsEnabled() {
        // The lookup is outside the try, while a failure in the provider query is caught and
        // reported as disabled.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabledGps = false;
        try {
            enabledGps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        return enabledGps;
    }

    public int getNetworkStatus() {
        return NetworkManager.getInstance().getStatus();
    }

    /**
     * Returns true only when settings mark a mobile card and the database holds no cards. When the
     * database has cards, the card kept in settings is cleared as a side effect and false is
     * returned.
     */
    public final boolean isCardSessionInvalid() {
        boolean hasSession = getSettings().hasMobileCard();
        if (CardDatabase.getInstance().hasCards()) {
            if (hasSession) {
                getSettings().setCard(null);
                hasSession = false;
            }
        }
        return hasSession;
    }

    /**
     * Copies the card kept in settings into the database as card type "0". The holder's profile
     * fields go in as site info under site "0". The holder is reloaded first so those fields match
     * the stored card, and the card must be non-null, as isCardSessionInvalid ensures before init
     * calls this.
     */
    public final void uploadCardInfo() {
        cardDataHolder.getCardInfo().reload();
        DeviceDataBuilder card = getSettings().getCard(false);
        HashMap<String, Object> siteInfo = new HashMap<>();
        siteInfo.put("department", cardDataHolder.getCardInfo().getDepartment());
        siteInfo.put("name", cardDataHolder.getCardInfo().getName());
        siteInfo.put("siteName", cardDataHolder.getCardInfo().getSiteName());
        siteInfo.put("startDate", cardDataHolder.getCardInfo().getStartDate());
        siteInfo.put("endDate", cardDataHolder.getCardInfo().getEndDate());
        siteInfo.put("email", cardDataHolder.getCardInfo().getEmail());
        siteInfo.put("format", cardDataHolder.getCardInfo().getFormat());
        // The card fields go into a LinkedTreeMap, the map type Gson produces, with the numeric
        // fields wrapped as Double values.
        LinkedTreeMap<String, Object> cardData = new LinkedTreeMap<>();
        cardData.put("cardNumber", card.getValue("CARD_DATA"));
        cardData.put("startDate", Double.valueOf(card.getValue("START_DATE_EPOCH")));
        cardData.put("endDate", Double.valueOf(card.getValue("END_DATE_EPOCH")));
        cardData.put("refresh", Double.valueOf(card.getValue("REFRESH")));
        cardData.put("formatCode", card.getValue("FORMAT_CODE"));
        cardData.put("signature", card.getValue("SIGNATURE"));
        cardData.put("cardNumberBit", Double.valueOf(card.getValue("CARD_DATA_BIT")));
        cardData.put("encType", card.getValue("CARD_ENCODING_TYPE"));
        HashMap<String, Object> cardInfo = new HashMap<>();
        cardInfo.put("cardData", cardData);
        cardInfo.put("cardType", "0");
        saveCards(cardInfo);
        addSiteId(siteInfo);
    }

    public void setAutoSync(boolean enabled) {
        getSettings().setAutoSync(enabled);
    }


    public boolean isForegroundMode() {
        return foregroundMode;
    }

    public SessionHelper getSessionHelper() {
        return sessionHelper;
    }

    public StateHolder getStateHolder() {
        return stateHolder;
    }


    /**
     * Needs a nonzero icon and a non-null app name; otherwise it logs the last stored values and
     * returns null. On success it stores the three values in the statics and builds a fresh
     * builder. On API 26+ the builder is tied to the "AC_STATE_SERVICE" channel, which is created
     * again on each call. The platform allows creating an existing channel again and applies only
     * the updated name.
     */
    public final Notification.Builder createNotification(String notiAppName, int iconId, String notiText) {
        if (iconId != 0 && notiAppName != null) {
            notificationIcon = iconId;
            notificationAppName = notiAppName;
            notificationMessage = notiText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("AC_STATE_SERVICE", notificationAppName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder = new Notification.Builder(context, "AC_STATE_SERVICE");
            } else {
                notificationBuilder = new Notification.Builder(context);
            }
            return buildNotification(notiAppName, iconId, notiText);
        } else {
            AcLogger.error(logTag, "noti build failed icon: " + notificationIcon + " app name: " + notificationAppName + " message: " + notificationMessage);
            return null;
        }
    }

    @Override
    public Context getAttachedContext() {
        Context context = super.getAttachedContext();
        // Falls back to the context kept here when the parent class has none attached.
        if (context == null && this.context != null) {
            context = this.context;
        }

        return context;
    }

    @Override
    public void attachContext(Context context) {
        // Keeps a second copy so that code reading this.context works even where the parent's
        // attached context is unavailable.
        super.attachContext(context);
        this.context = context;
    }

    /**
     * Writes back and confirms the key and the data separately, and each only when non-empty; an
     * exception in either step stops the rest and is logged.
     */
    public final void applyCryptData(AcSettings settings) {
        try{
            String crypto = settings.getCryptKey();
            String cryptoVal = settings.getCryptData();
            if (crypto != null && !crypto.isEmpty()) {
                settings.setCryptKey(crypto);
                settings.confirmCryptKey();
            }
            if (cryptoVal != null && !cryptoVal.isEmpty()) {
                settings.setCryptData(cryptoVal);
                settings.confirmCryptData();
            }
        } catch (Exception e) {
            AcLogger.info(logTag, "confirmCryptData " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes 2 as the NFC state and 1 as the BLE state, so with both enabled the listener receives
     * 3. Nothing happens before a context is attached.
     */
    public final void refreshAuthStates() {
        if (context != null) {
            if (getSettings().isBleEnabled() && BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                setAuthState(1, 1);
            } else {
                setAuthState(1, 0);
            }
            if (getSettings().isNfcEnabled() && NfcAdapter.getDefaultAdapter(context) != null && NfcAdapter.getDefaultAdapter(context).isEnabled()) {
                setAuthState(2, 2);
            } else {
                setAuthState(2, 0);
            }
        }
    }

    public void setCardSaveEnabled(boolean enabled) {
        getSettings().setCardSaveEnabled(enabled);
    }

    public boolean isBleScanning() {
        return BleController.getInstance().isScanWorked();
    }

    public CardStore getCardStore() {
        return cardStore;
    }

    public CardScanner getScanner() {
        return cardScanner;
    }

    public CardDataHolder getDataHolder() {
        return cardDataHolder;
    }


    // 활성화 된 카드 정보 반환.
    public HashMap getActiveCardInfo() {
        // Returns null when the active id has no matching card, as getUserId expects.
        String id = getActiveCardId();
        HashMap settingData = getCardData(id);
        return settingData;
    }

    // 활성화 된 카드 id 반환.
    public String getActiveCardId() {
        return CardDatabase.getInstance().getActiveCardId();
    }

    /** Events of the BLE controller (set through BleController.setBleScanListener). */
    public interface BleEventListener {
        void onError(int code);

        void onSuccess(int code);

        void onGuardTime();

        void onScanState(int state);

        void onDeviceName(String name);

        void onRelease();

        void onStart(int deviceType);
    }

    /** Readers being registered (admin mode) or removed. */
    public static class Registration {
        private AcDevice removeDevice;
        private final java.util.List<AcDevice> added = new java.util.ArrayList<>();

        public AcDevice getRemoveDevice() {
            return removeDevice;
        }

        public void setRemoveDevice(AcDevice device) {
            removeDevice = device;
        }

        public synchronized void addDevice(AcDevice device) {
            added.add(device);
        }

        public synchronized java.util.List<AcDevice> getDevices() {
            return new java.util.ArrayList<>(added);
        }
    }

    /** Registered readers by serial. */
    public static class DeviceList {
        private final java.util.concurrent.ConcurrentHashMap<String, AcDevice> devices = new java.util.concurrent.ConcurrentHashMap<>();

        public AcDevice find(String serial) {
            return serial == null ? null : devices.get(serial);
        }

        public void remove(String serial) {
            if (serial != null) devices.remove(serial);
        }

        public void put(AcDevice device) {
            if (device != null && device.getSerial() != null) devices.put(device.getSerial(), device);
        }
    }

    private final Registration registration = new Registration();
    private final DeviceList deviceList = new DeviceList();
    /**
     * Guarded by the synchronized methods below; a serial with no saved time returns null.
     */
    private final HashMap<String, Long> accessTimes = new HashMap<>();
    public long connectRequestTime;
    public boolean removeMode;

    public synchronized void saveAccessTime(String serial, long time) {
        accessTimes.put(serial, time);
    }

    public synchronized Long getAccessTime(String serial) {
        return accessTimes.get(serial);
    }

    /** The user of the active card ("" without one). */
    public String getUserId() {
        // Falls back to "" when there is no active card.
        HashMap card = getActiveCardInfo();
        return card == null ? "" : ValueUtils.asString(card.get("userId"));
    }

    public void setConnectRequestTime(long time) {
        connectRequestTime = time;
    }

    /** Door authentication needs a valid card session. */
    public boolean isAuthRequired() {
        // Authentication is required exactly when the settings report that the session is not
        // valid.
        return !getSettings().isSessionValid();
    }

    public boolean isRemoveMode() {
        return removeMode;
    }

    public Registration getRegistration() {
        return registration;
    }

    public DeviceList getDeviceList() {
        return deviceList;
    }

    /**
     * Passes userId as the event id to reportEventWithMap, the same path sendConnectEvent uses.
     */
    public void sendEventInfo(int eventType, String userId, HashMap map) {
        reportEventWithMap(eventType, userId, map);
    }

    public void sendConnectEvent(int eventType, String userId, HashMap map) {
        reportEventWithMap(eventType, userId, map);
    }
}
