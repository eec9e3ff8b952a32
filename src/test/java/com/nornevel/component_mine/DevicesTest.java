/*
 * Robolectric tests of the device screens: listing a user's devices, binding one by typed number,
 * and adding one by scanning after a camera permission request and a confirmation dialog. New
 * users start with no devices, so a new bind is seen as the only row after a refresh.
 */
package com.nornevel.component_mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nornevel.component_mine.ui.mydevice.BindDeviceManagementActivity;
import com.nornevel.component_mine.ui.mydevice.DeviceManagementActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DevicesTest extends MineTestCase {

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void listShowsTheUsersDevicesAndARowOpensManualBinding() {
        // User 1 already has two devices in the server data.
        login(1);
        DeviceManagementActivity devices = open(DeviceManagementActivity.class);
        assertEquals(2, list(devices).getAdapter().getItemCount());
        // A row's texts begin with the device name, then its number.
        List<String> first = texts(list(devices).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("LED马甲屏", first.get(0));
        assertEquals("DV20230002", first.get(1));
        // The row's bind button opens manual binding.
        list(devices).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qmui_bind).performClick();
        assertTrue(openNext() instanceof BindDeviceManagementActivity);
    }

    @Test
    public void typedNumberIsBoundAndShowsAfterARefresh() throws Exception {
        loginNewUser("褚四");
        DeviceManagementActivity devices = open(DeviceManagementActivity.class);
        assertEquals(0, list(devices).getAdapter().getItemCount());

        BindDeviceManagementActivity bind = open(BindDeviceManagementActivity.class);
        type(bind, R.id.ed_crid, "DV29999999");
        click(bind, R.id.qmui_bind);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
        // An unknown number gives a toast and keeps the bind screen open.
        assertFalse(bind.isFinishing());
        type(bind, R.id.ed_crid, "DV20230005");
        click(bind, R.id.qmui_bind);
        // A known number binds and closes the bind screen.
        assertTrue(bind.isFinishing());

        // The list only shows the new device after a pull refresh.
        pull((SwipeRefreshLayout) devices.findViewById(R.id.swip));
        assertEquals(1, list(devices).getAdapter().getItemCount());
        assertTrue(texts(list(devices)).contains("DV20230005"));
    }

    @Test
    public void scannedDeviceIsAddedAfterConfirmation() throws Exception {
        loginNewUser("卫五");
        DeviceManagementActivity devices = open(DeviceManagementActivity.class);
        TextView add = devices.findViewById(R.id.tv_right);
        assertEquals("添加设备", add.getText().toString());
        shadowOfApp().clearNextStartedActivities();
        add.performClick();
        // Without the permissions, the first tap asks for them instead of opening the scanner.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOfApp().getNextStartedActivity().getAction());
        List<String> asked = Arrays.asList(shadowOf(devices).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        // a permission the manifest does not declare is refused without asking
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(asked));

        // Once the permissions are granted, the same tap opens the scanner.
        shadowOfApp().grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add.performClick();
        Intent scan = shadowOfApp().getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // In the test the scanner's page has a text field first and a button second, used in place
        // of scanning a code.
        ViewGroup page = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(0)).setText("DV20230004");
        page.getChildAt(1).performClick();
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back to the device list screen.
        shadowOf(devices).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The app asks to confirm before adding the scanned device.
        assertEquals("是否添加新设备", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        // After confirming, the device is bound and the list holds just it.
        assertEquals(1, list(devices).getAdapter().getItemCount());
        assertTrue(texts(list(devices)).contains("DV20230004"));
    }
}
