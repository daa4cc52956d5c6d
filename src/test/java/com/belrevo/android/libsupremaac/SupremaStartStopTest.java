package com.belrevo.android.libsupremaac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belrevo.android.libsupremaac.nfc.AcNFCService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import a.a.a.a.ble.BleController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupremaStartStopTest {

    @Test
    public void startsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> initialized = new ArrayList<>();
        SupremaAcManager manager = SupremaAcManager.getInstance();

        assertTrue(manager.initWithCallback(app, initialized::add));
        assertEquals(1, initialized.size());
        assertTrue(initialized.get(0));
        assertTrue(manager.receiverRegistered);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AcNFCService.class.getName(), started.getComponent().getClassName());
        assertEquals(SupremaAcManager.modeUser, BleController.getInstance().getScanMode());
        assertTrue(BleController.getInstance().alarmPendingIntent != null);
        assertTrue(BleController.getInstance().scanCheckerThread != null);

        manager.stopScan();
        manager.stopNfcService();
        manager.shutdown();
        assertFalse(manager.receiverRegistered);
        assertFalse(manager.isBleScanning());
    }
}
