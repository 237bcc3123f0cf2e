/*
 * Adapts a key function of index and item text to index-only keys.
 */
package com.dalrovia.core.ui.components

class WheelItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
