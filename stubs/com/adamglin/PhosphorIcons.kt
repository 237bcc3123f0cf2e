// Stand-in for the Phosphor icon pack (com.adamglin:phosphor-icon), which no registry here serves:
// only the members the app calls (PhosphorIcons.Bold.ArrowRight / .ShieldStar), each a plain
// placeholder ImageVector of one solid shape, not the pack's artwork.
package com.adamglin

/** The icon pack's root; its styles hang off it as extension properties. */
object PhosphorIcons
