/*
 * Maps a list index to a content type by passing the student at that index in items to
 * contentType.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import com.dalrovia.feature_institution.domain.model.InstitutionStudent

internal class InstitutionItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<InstitutionStudent>
) : Function1<Int, Any?> {
    override fun invoke(p0: Int): Any? {
        return contentType.invoke(items.get(p0))
    }
}
