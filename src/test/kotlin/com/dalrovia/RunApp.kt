package com.dalrovia

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Starts the app under Robolectric, its host here (not a test: surefire's default includes skip
 * this class). The host's part: the backend stand-in and the keystore stand-in, then MainActivity
 * as a first start. Prints the text of the first screen and saves it as target/first-screen.png.
 *
 *     mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val host: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            StubBackend.ensureRunning()
            AndroidKeyStoreStandIn.install()
        }
    }).around(compose)

    @Test
    fun run() {
        compose.waitForIdle()
        println("---- first screen ----")
        printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val file = File("target/first-screen.png")
        file.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("---- screenshot: ${file.absolutePath} ----")
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }
}
