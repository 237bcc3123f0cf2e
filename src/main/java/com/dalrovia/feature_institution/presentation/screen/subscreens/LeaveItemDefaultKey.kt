/*
 * Key function that returns null for every item, whatever is passed in.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

object LeaveItemDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
