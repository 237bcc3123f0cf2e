// Stand-in for the Phosphor icon pack (see com/adamglin/PhosphorIcons.kt): placeholder icons of
// the Bold style, one solid shape each (an arrow head, a shield), tinted by the caller.
package com.adamglin.phosphoricons.bold

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import com.adamglin.phosphoricons.BoldIcons

private fun placeholder(name: String, shape: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(pathData = PathBuilder().apply(shape).nodes, fill = SolidColor(Color.Black))
        .build()

/** A solid triangle pointing right. */
val BoldIcons.ArrowRight: ImageVector by lazy {
    placeholder("Bold.ArrowRight") { moveTo(6f, 3f); lineTo(21f, 12f); lineTo(6f, 21f); close() }
}

/** A solid shield. */
val BoldIcons.ShieldStar: ImageVector by lazy {
    placeholder("Bold.ShieldStar") { moveTo(12f, 2f); lineTo(21f, 6f); lineTo(19f, 17f); lineTo(12f, 22f); lineTo(5f, 17f); lineTo(3f, 6f); close() }
}
