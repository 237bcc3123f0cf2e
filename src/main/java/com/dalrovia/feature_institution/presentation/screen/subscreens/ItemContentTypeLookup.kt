/*
 * Turns a per-item content-type function into a lookup by list position.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

internal class ItemContentTypeLookup<T>(
  private val contentType: (item: T) -> Any?,
  private val items: List<T>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
