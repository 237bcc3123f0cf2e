/*
 * Gives every index a null content type; indexes outside items throw.
 */
package com.dalrovia.core.ui.components

class WheelItemContentType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
