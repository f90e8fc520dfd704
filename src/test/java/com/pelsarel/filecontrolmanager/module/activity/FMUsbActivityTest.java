package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsarel.filecontrolmanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.pelsarel.filecontrolmanager.Browsing;

/** A USB drive attached: the app opens its main screen. */
@RunWith(RobolectricTestRunner.class)
public class FMUsbActivityTest {

    @Test
    public void usbAttachOpensMainScreen() {
        Browsing.allowAllFilesAccess();
        Intent attached = new Intent("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        FMUsbActivity activity = Robolectric.buildActivity(FMUsbActivity.class, attached).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("android.hardware.usb.action.USB_DEVICE_ATTACHED", started.getAction());
        assertTrue(activity.isFinishing());
    }
}
