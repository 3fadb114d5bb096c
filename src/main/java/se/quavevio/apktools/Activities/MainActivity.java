/*
 * Shows every installed app as a vertical list and, on tapping a row, opens a dialog with that
 * app's package name, target SDK, UID and signature hashes. The adapter is given the shared list
 * held by the application's ApkManager, and the click handler reads the same list, so row indexes
 * match.
 */
package se.quavevio.apktools.Activities;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import se.quavevio.apktools.Adapters.MainAdapter;
import se.quavevio.apktools.App;
import se.quavevio.apktools.Objects.AppData;
import se.quavevio.apktools.R;

public class MainActivity extends AppCompatActivity {
    private MainAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_name);

        // The same list object that ApkManager built and sorted at startup; it is passed to the
        // adapter as is, not as a copy.
        List<AppData> appDataList = App.app.apkManager.appInfoList;

        mAdapter = new MainAdapter(this, appDataList, new MainAdapter.MainAdapterListener() {
            @Override
            public void onClickRow(View view, int row) {
                // The row index comes from the adapter's bind position, and this list is the one
                // the adapter displays, so both index the same entry.
                AppData appData = App.app.apkManager.appInfoList.get(row);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(appData.name);

                ApplicationInfo applicationInfo = appData.applicationInfo;

                // The signature list is joined through List.toString, so two hashes print as
                // "[1a2b, ff]" and none print as "[]".
                String info = "Package name: " + applicationInfo.packageName +
                        "\nMin target version: " + applicationInfo.targetSdkVersion +
                        "\nUID: " + applicationInfo.uid +
                        "\nSignatures: " + App.app.apkManager.getPackageSignature(MainActivity.this, applicationInfo.packageName);
                builder.setMessage(info);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                AlertDialog alertDialog = builder.create();
                // Showing a dialog on an activity that is already finishing can fail because its
                // window is going away, so the dialog is only shown while the activity is still
                // live.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        });
        // Runs after the adapter exists, because setupRecycleView attaches mAdapter to the list.
        setupRecycleView();
    }

    /**
     * The layout manager is set to VERTICAL so rows stack top to bottom, one row per AppData
     * entry.
     */
    private void setupRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.activity_main_recyclerview);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }
}
