package se.quavevio.apktools.Views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the inflated row's root view so the adapter can look up child views by id.
 */
public class CustomViewHolder extends RecyclerView.ViewHolder {
    public View mView;

    public CustomViewHolder(View view) {
        super(view);
        mView = view;
    }
}
