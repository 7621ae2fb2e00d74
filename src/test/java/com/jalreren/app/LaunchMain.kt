/*
 * Waits until a text containing pts is on screen, as the feed's tweet cards show, then reads every
 * node's text level by level across the semantics trees and prints it. The screenshot is drawn
 * from the window's decor view, which yields real pixels because the class runs in native graphics
 * mode.
 */
package com.jalreren.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not part of `mvn test`: `mvn -B test -Dtest=LaunchMain` starts the API stand-in, then
 * MainActivity against it, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchMain {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun launch() {
        ApiClient.setBaseUrl(StubApi.baseUrl)
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText("pts", substring = true).fetchSemanticsNodes().isNotEmpty() }
            // Each sequence element is one tree level: the root, then all its children, and so on,
            // with ifEmpty returning null to stop at the first empty level. E.g. root R with
            // children A and B, and C under A, gives R, A, B, C.
            val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
                generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                    .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.toList()
            }
            println("Screen of ${activity.javaClass.simpleName} (title '${activity.title}', API ${StubApi.baseUrl}):")
            texts.forEach { println("  $it") }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory; PNG is lossless, so the quality of
            // 100 is ignored.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote target/screen.png")
        }
    }
}
