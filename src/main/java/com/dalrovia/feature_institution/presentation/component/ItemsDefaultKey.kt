/*
 * A single shared function object that returns null for any item passed to it.
 */
package com.dalrovia.feature_institution.presentation.component

import kotlin.jvm.internal.Lambda

object ItemsDefaultKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    public override fun invoke(
        item: Any?,
    ): Nothing? = null
}
