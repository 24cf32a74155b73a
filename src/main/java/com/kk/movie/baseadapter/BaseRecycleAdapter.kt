/*
 * Multi-type RecyclerView adapter. Each registered model class gets a view type equal to its
 * registration index, and three parallel lists hold its class, view factory and presenter factory
 * at that index. Subclasses register in registerMVP, which runs from the init block before any
 * data is set. A row's type comes from its item's exact runtime class. Its holder wraps a
 * presenter built on a freshly made view, and binding hands the item to that presenter.
 */
package com.kk.movie.baseadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kk.movie.base.BaseDataPresenter
import com.kk.movie.base.BaseDataView

/**
 * One view type per registered model class: its view is made by the view creator and bound by a
 * presenter from its PresenterCreator.
 */
abstract class BaseRecycleAdapter<T> : RecyclerView.Adapter<BaseRecycleAdapter.PresenterHolder>() {

    interface PresenterCreator<V : BaseDataView, M> {
        fun newPresenter(cardView: V): BaseDataPresenter<V, M>
    }

    /**
     * A holder's item view is the one its presenter wraps, reached through presenter.view.view.
     */
    class PresenterHolder(val presenter: BaseDataPresenter<BaseDataView, Any>) : RecyclerView.ViewHolder(presenter.view.view)

    private val modelClasses = mutableListOf<Class<*>>()
    private val viewCreators = mutableListOf<(ViewGroup) -> BaseDataView>()
    private val presenterCreators = mutableListOf<PresenterCreator<*, *>>()
    private val data = mutableListOf<Any>()

    /**
     * This block runs after the four lists above are initialised, because Kotlin runs initialisers
     * in source order. A subclass's own properties are still unset while registerMVP runs.
     */
    init {
        registerMVP()
    }

    abstract fun registerMVP()

    /**
     * Registration order sets the view type, so the first class registered is type 0. Because
     * indexOf returns the first match, a class registered twice always resolves to its first
     * entry.
     */
    fun <V : BaseDataView, M : T> register(modelClass: Class<M>, viewCreator: (ViewGroup) -> V, presenterCreator: PresenterCreator<V, M>) {
        modelClasses.add(modelClass)
        viewCreators.add(viewCreator)
        presenterCreators.add(presenterCreator)
    }

    fun setData(list: List<Any>) {
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun add(item: Any, position: Int) {
        // position must lie between 0 and the current size; otherwise the list throws
        // IndexOutOfBoundsException.
        data.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * Matches the exact class, not subclasses. For example, if A and then B were registered, an
     * item of class B gets type 1, and an item of an unregistered class gets -1.
     */
    override fun getItemViewType(position: Int): Int = modelClasses.indexOf(data[position].javaClass)

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresenterHolder {
        // The stored creator's type arguments are erased, so it is cast back. The cast is sound
        // because register stored it at the same index as its matching view creator and model
        // class.
        val creator = presenterCreators[viewType] as PresenterCreator<BaseDataView, Any>
        val holder = PresenterHolder(creator.newPresenter(viewCreators[viewType](parent)))
        holder.presenter.viewHolder = holder
        return holder
    }

    override fun onBindViewHolder(holder: PresenterHolder, position: Int) {
        holder.presenter.bind(data[position])
    }
}
