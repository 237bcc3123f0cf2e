/*
 * Turns a list index into the content type of the item stored there.
 */
package com.dalrovia.feature_institution.presentation.screen

class NoticesItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
