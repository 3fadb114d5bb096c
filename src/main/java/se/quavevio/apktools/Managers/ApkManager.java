/*
 * Builds, once, a name-sorted list of every installed application and looks up signing info on
 * demand. The list is public and shared by reference with the UI.
 */
package se.quavevio.apktools.Managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.quavevio.apktools.Objects.AppData;

public class ApkManager {

    public List<AppData> appInfoList = new ArrayList<AppData>();

    public ApkManager(Context context) {

        // Takes a snapshot at construction; apps installed later are not added.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for(ApplicationInfo applicationInfo : packages) {
            AppData appData = new AppData(applicationInfo, context);
            appInfoList.add(appData);
        }

        // Case-insensitive order, so "bank" comes before "Camera" even though 'C' sorts before 'b'
        // in plain string order.
        Collections.sort(appInfoList, new Comparator<AppData>() {
            public int compare(AppData app1, AppData app2) {
                return app1.name.compareToIgnoreCase(app2.name);
            }
        });
    }

    /**
     * Returns one hex string per signature, built from Signature.hashCode; a hash of 255 becomes
     * "ff". An unknown package or a null signature array gives an empty list, never null.
     */
    public List<String> getPackageSignature(Context context, String packageName){
        List<String> returnList = new ArrayList<String>();

        PackageInfo packageInfo = null;
        Signature[] signatures = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures  = packageInfo.signatures;
            if (signatures == null)
                return returnList;
        }
        catch(PackageManager.NameNotFoundException e){
            return returnList;
        }



        for (Signature sig: signatures) {
            int hashcode = sig.hashCode();
            String hashcodeString = Integer.toHexString(hashcode);
            returnList.add(hashcodeString);
        }

        return returnList;
    }
}
