package com.dalrovia.feature_institution.presentation.screen.subscreens

/** Four values together, destructured in order (like Pair and Triple). */
data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
