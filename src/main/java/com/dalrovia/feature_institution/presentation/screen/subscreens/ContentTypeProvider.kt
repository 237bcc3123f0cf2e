/*
 * Turns a per-item contentType lambda into a per-index one by reading items[index].
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

private class ContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * An index outside items throws from the list lookup.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
