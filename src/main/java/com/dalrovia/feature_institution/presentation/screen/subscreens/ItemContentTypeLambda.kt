package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlin.jvm.internal.Lambda

/**
 * Maps a list index to the content type of the item at that index.
 */
class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * The index must lie within items; a null content type is passed through unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
