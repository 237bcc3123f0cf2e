// Stand-in for the Phosphor icon pack (see com/adamglin/PhosphorIcons.kt): the Bold style.
package com.adamglin.phosphoricons

import com.adamglin.PhosphorIcons

/** The Bold style's icons hang off this object as extension properties. */
object BoldIcons

val PhosphorIcons.Bold: BoldIcons get() = BoldIcons
