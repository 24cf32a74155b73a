/*
 * Base for presenters that bind a model M onto a view V. The holder stored by setViewHolder lets
 * subclasses read their adapter position, and preBind and unbind are optional hooks with no
 * default behaviour.
 */
package com.kk.movie.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDataPresenter<V extends BaseDataView, M> {

    private RecyclerView.ViewHolder viewHolder = null;
    public V view;

    protected int getAdapterPosition() {
        // Returns -1 until setViewHolder has supplied a holder.
        return viewHolder != null ?  viewHolder.getAdapterPosition()  : -1;
    }

    public abstract void bind( M model);
    public void unbind() { }
    public void preBind(){ }

    public BaseDataPresenter(V view) { this.view = view; }
    public V getView() { return view; }


    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder holder) {
        this.viewHolder = holder;
    }
}
