/*
 * Holds a content-type function that returns null for every item.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

internal val NullContentType: (Any?) -> Void? = { null }
