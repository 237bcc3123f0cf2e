package com.dalrovia.feature_institution.presentation.screen.subscreens

// Maps a lazy-list index to the key of the item at that index.
internal class PendingSyncsLeaveItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    /**
     * An index outside items throws; a null element reaches key unchanged.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
