/*
 * Exercises the app under Robolectric. Helpers register fake packages in the shadow package
 * manager and call App.app.setup() so that App.app.apkManager rebuilds appInfoList. The tests then
 * check that list, the main screen's RecyclerView rows and the info dialog that a row tap opens.
 * Rows are located by mapping a label to its index in appInfoList, so row order must match list
 * order. The main looper is idled after work is posted and before anything is asserted.
 */
package se.quavevio.apktools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.quavevio.apktools.Activities.MainActivity;
import se.quavevio.apktools.Adapters.MainAdapter;
import se.quavevio.apktools.Objects.AppData;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * Fixes the target SDK and uid so the dialog text can be predicted. signatures is stored
     * exactly as passed, so (Signature[]) null leaves the field null rather than an empty array.
     * The icon is registered separately as the unbadged application icon.
     */
    private void install(String packageName, String label, Drawable icon, Signature... signatures) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.signatures = signatures;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.targetSdkVersion = 33;
        packageInfo.applicationInfo.uid = 10042;
        shadowOf(packageManager()).installPackage(packageInfo);
        shadowOf(packageManager()).setUnbadgedApplicationIcon(packageName, icon);
    }

    /**
     * Returns labels in appInfoList order; an index in this list is also used as a RecyclerView
     * child position.
     */
    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (AppData appData : App.app.apkManager.appInfoList) {
            names.add(appData.name);
        }
        return names;
    }

    /** Installs two apps, rescans them and starts the main screen. */
    private RecyclerView startMainScreen() {
        // Clock gets a ColorDrawable and camera a BitmapDrawable, so the two rows differ in icon
        // visibility. Only camera is given a signature.
        install("com.example.clock", "Clock", new ColorDrawable(0xff00ff00));
        install("com.example.camera", "camera",
                new BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)),
                new Signature(new byte[] {1, 2, 3}));
        App.app.setup();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.activity_main_recyclerview);
        // Lets posted layout work finish so that rows exist before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    /**
     * If the label is absent, indexOf gives -1 and getChildAt returns null for an out-of-range
     * index, so the caller receives null.
     */
    private View row(RecyclerView recyclerView, String name) {
        return recyclerView.getChildAt(names().indexOf(name));
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads whichever dialog was shown last, so each tap must open a fresh dialog for this to
     * return the right one.
     */
    private AlertDialog tap(View row) {
        row.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startScansInstalledAppsSortedByLabelIgnoringCase() {
        // Checks that the test application is App.app and that its launcher intent resolves to
        // MainActivity before anything is installed.
        assertSame(RuntimeEnvironment.getApplication(), App.app);
        assertEquals(MainActivity.class.getName(), packageManager()
                .getLaunchIntentForPackage(App.app.getPackageName()).getComponent().getClassName());

        install("com.example.clock", "Clock", null);
        install("com.example.camera", "camera", null);
        App.app.setup();

        // camera sorts first only when case is ignored; in plain String order, 'C' (67) precedes
        // 'c' (99), which would put Clock first.
        assertTrue(names().indexOf("camera") < names().indexOf("Clock"));
    }

    @Test
    public void mainScreenShowsARowPerAppWithIconOnlyForBitmaps() {
        RecyclerView recyclerView = startMainScreen();

        assertEquals(App.app.apkManager.appInfoList.size(), recyclerView.getChildCount());
        View camera = row(recyclerView, "camera");
        assertEquals("camera", text(camera, R.id.adapter_main_toplabel));
        assertEquals("com.example.camera", text(camera, R.id.adapter_main_bottomlabel));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.adapter_main_imageview).getVisibility());
        View clock = row(recyclerView, "Clock");
        assertEquals("com.example.clock", text(clock, R.id.adapter_main_bottomlabel));
        // Clock's icon is not a bitmap, so its image view is INVISIBLE, keeping its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, clock.findViewById(R.id.adapter_main_imageview).getVisibility());
    }

    @Test
    public void tapOpensInfoDialogAndOkClosesIt() {
        RecyclerView recyclerView = startMainScreen();

        AlertDialog dialog = tap(row(recyclerView, "camera"));
        assertTrue(dialog.isShowing());
        assertEquals("camera", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // Target SDK 33 and UID 10042 come from install(). The one bracketed entry matches
        // camera's single signature.
        assertEquals("Package name: com.example.camera\nMin target version: 33\nUID: 10042\nSignatures: [7861]",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The row survives removal, but the message now ends with an empty signature list, so
        // signatures are looked up when the dialog opens.
        shadowOf(packageManager()).removePackage("com.example.camera");
        dialog = tap(row(recyclerView, "camera"));
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).endsWith("\nSignatures: []"));
    }

    @Test
    public void updateDataListChangesRowsAndManagerList() {
        RecyclerView recyclerView = startMainScreen();
        // Passes the existing AppData object from the manager list, not a copy.
        AppData clock = App.app.apkManager.appInfoList.get(names().indexOf("Clock"));

        ((MainAdapter) recyclerView.getAdapter()).updateDataList(Collections.singletonList(clock));
        shadowOf(Looper.getMainLooper()).idle();

        // updateDataList also replaces the manager's appInfoList, so names() now sees only Clock.
        assertEquals(Collections.singletonList("Clock"), names());
        assertEquals(1, recyclerView.getChildCount());
        // Row 0 now opens Clock's dialog, so the click handler reads the updated list.
        AlertDialog dialog = tap(recyclerView.getChildAt(0));
        assertEquals("Clock", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
    }

    @Test
    public void missingPackageOrSignaturesGiveNoIconAndNoHashes() {
        ApplicationInfo gone = new ApplicationInfo();
        gone.packageName = "com.example.gone";
        // For an uninstalled package with no label, name equals the package name and no bitmap is
        // produced.
        AppData appData = new AppData(gone, App.app);
        assertEquals("com.example.gone", appData.name);
        assertNull(appData.bitmap);

        // The cast passes a null array instead of an empty varargs array; the lookup must still
        // return an empty result.
        install("com.example.unsigned", "Unsigned", null, (Signature[]) null);
        assertTrue(App.app.apkManager.getPackageSignature(App.app, "com.example.unsigned").isEmpty());
    }
}
