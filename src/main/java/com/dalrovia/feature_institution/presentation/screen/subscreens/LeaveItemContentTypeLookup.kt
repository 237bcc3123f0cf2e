/*
 * Turns an index into a content type by reading items at that index and passing the element to
 * contentType.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

class LeaveItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
