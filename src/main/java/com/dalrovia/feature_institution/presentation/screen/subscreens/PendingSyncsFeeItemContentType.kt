package com.dalrovia.feature_institution.presentation.screen.subscreens

// Maps a lazy-list index to the content type of the item at that index.
internal class PendingSyncsFeeItemContentType : Function1<Int, Any?> {
    private val contentType: (Any?) -> Any?
    private val items: List<*>

    /**
     * An index outside items throws IndexOutOfBoundsException; a null element is passed to
     * contentType unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])

    constructor(contentType: (Any?) -> Any?, items: List<*>) {
        this.contentType = contentType
        this.items = items
    }
}
