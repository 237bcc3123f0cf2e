/*
 * Turns a per-item key lambda into a per-index one by reading items[index].
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

private class ItemKeyProvider(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    /**
     * An index outside items throws before key is called.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
