/*
 * A scroll listener for paged lists: onScrolled raises the loading flag and calls onLoadMore, and
 * the caller clears the flag again with setLoading.
 */
package br.com.brilero.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for more once the list is scrolled near its end, unless a load is already running.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var loading = false

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only downward scrolls count; with 20 items, showing position 17 is enough, and the
        // raised flag blocks repeat calls until setLoading(false).
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 3) {
            loading = true
            onLoadMore()
        }
    }
}
