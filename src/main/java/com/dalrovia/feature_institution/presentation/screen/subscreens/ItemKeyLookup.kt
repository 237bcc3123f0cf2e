/*
 * Turns a per-item key function into a lookup by list position.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

internal class ItemKeyLookup<T>(private val key: (item: T) -> Any, private val items: List<T>) :
  (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
