/*
 * Binds AppData entries to the rows of a RecyclerView, showing the label, package name and icon
 * for each. It holds the list it was given, not a copy, so a change made by the list's owner
 * appears here once updateUI is called. Row taps are passed on to the MainAdapterListener along
 * with the position the row was bound at.
 */
package se.quavevio.apktools.Adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import se.quavevio.apktools.Objects.AppData;
import se.quavevio.apktools.R;
import se.quavevio.apktools.Views.CustomViewHolder;

public class MainAdapter extends RecyclerView.Adapter<CustomViewHolder> {
    private List<AppData> mDataList;
    private MainAdapterListener mCallback;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;

    /**
     * Lets the hosting screen decide what a row tap does; the adapter only reports which row was
     * tapped.
     */
    public interface MainAdapterListener {
        void onClickRow(View view, int row);
    }

    public MainAdapter(Activity activity, List<AppData> dataList, MainAdapterListener callback) {
        mCallback = callback;
        mDataList = dataList;
        mActivity = activity;
    }

    /**
     * Clears and refills the held list in place, then redraws every row.
     */
    public void updateDataList(List<AppData> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        updateUI();
    }

    public void updateUI() {
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        final View view = holder.mView;
        AppData data = mDataList.get(position);
        final TextView topLabel = view.findViewById(R.id.adapter_main_toplabel);
        final TextView bottomLabel = view.findViewById(R.id.adapter_main_bottomlabel);

        topLabel.setText(data.name);

        // Starts empty so a recycled row never keeps the previous entry's package name when
        // applicationInfo is null.
        String value = "";
        if (data.applicationInfo != null)
            value = data.applicationInfo.packageName;
        bottomLabel.setText(value);

        topLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryText));
        bottomLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.colorSecondaryText));
        // A new listener is set on each bind, because rows are reused and the old listener would
        // report the previous position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickRow(v, position);
            }
        });

        ImageView imageview = view.findViewById(R.id.adapter_main_imageview);
        // Visibility is set on both branches because a recycled row may still show an earlier
        // icon. INVISIBLE keeps the icon's space, so labels stay aligned across rows.
        if (data.bitmap != null) {
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageBitmap(data.bitmap);
        }
        else {
            imageview.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
