/*
 * Holds what one list row shows: the app's label, its ApplicationInfo and, when one can be drawn
 * from its icon, a bitmap. The package manager is queried once in the constructor.
 */
package se.quavevio.apktools.Objects;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AppData {

    public String name = "";
    public ApplicationInfo applicationInfo;
    public Bitmap bitmap;

    public AppData(ApplicationInfo applicationInfo, Context context) {

        // Init name
        name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        name = (name != null) ? name : applicationInfo.packageName;

        // Init applicationInfo
        this.applicationInfo = applicationInfo;

        // Get icon
        PackageInfo pInfo = null;
        // If the package can't be found, construction stops here and bitmap stays null, so the row
        // shows no icon.
        try {
            pInfo = context.getPackageManager().getPackageInfo(applicationInfo.packageName, PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException e) {
            // Finish
            return;
        }

        if (pInfo != null) {
            Drawable icon = pInfo.applicationInfo.loadIcon(context.getPackageManager());

            // Only bitmap-backed icons are kept. Other drawable types leave bitmap null and the
            // adapter hides the image.
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            }
        }
    }
}
