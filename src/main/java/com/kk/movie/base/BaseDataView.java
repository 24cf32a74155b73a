package com.kk.movie.base;

import android.view.View;

/**
 * An adapted view. The view commonly means
 * the VH {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} or a {@link View};
 * all implementations of {@code BaseDataView} must
 * implement {@link BaseDataView#getView()}, which
 * returns the view of the RecyclerView.VH or the View itself.
 */
public interface BaseDataView {
    View getView();
}
