/*
 * Maps a list index to a content type by passing the entity at that index in items to contentType.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.data.local.entity.LocalStudentEntity

internal class LocalItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<LocalStudentEntity>
) : Function1<Int, Any?> {
    override fun invoke(p0: Int): Any? {
        return contentType.invoke(items.get(p0))
    }
}
