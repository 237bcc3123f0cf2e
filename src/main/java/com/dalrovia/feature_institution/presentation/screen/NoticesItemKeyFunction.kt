/*
 * Turns a list index into the key computed for the item there.
 */
package com.dalrovia.feature_institution.presentation.screen

class NoticesItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
