package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Default content type for staff directory list items: always null. */
@Suppress("FunctionName", "ClassName")
object StaffDirectoryNullContentType : Lambda<Nothing?>(1), Function1<@ParameterName(name = "it") Any?, Nothing?> {

    /**
     * Ignores the item, so every entry gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
