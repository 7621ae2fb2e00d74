/*
 * Each test sets ApiClient's base URL, launches MainActivity through ActivityScenario and drives
 * its Compose UI with an empty compose rule, which attaches to the composition the activity sets
 * up. Loads finish asynchronously, so tests wait for a text to appear before asserting. Vertical
 * order is checked by comparing nodes' top bounds, and opened links by reading the intent
 * Robolectric recorded as the next started activity.
 */
package com.jalreren.app

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The jobs through MainActivity against the API stand-in; the screen is tall enough to compose each list whole. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1800dp")
class AppTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val bonkMint = "Bonk7aQxLm2VtR9cJdW4sKpE8nYfH3uZgT6bXoC1pump"

    /**
     * The URL is set before launch so that the first loads already go to it.
     */
    private fun launch(baseUrl: String = StubApi.baseUrl): ActivityScenario<MainActivity> {
        ApiClient.setBaseUrl(baseUrl)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls the semantics tree for up to ten seconds and fails with a timeout if no node shows the
     * text.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onNodeWithText fails unless exactly one node matches, so only texts that appear once can be
     * placed.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Passes when the tops are non-decreasing, e.g. 8, 120, 240 passes but 120, 8 fails; equal
     * tops also pass.
     */
    private fun assertTopToBottom(vararg texts: String) {
        val tops = texts.map(::top)
        assertEquals(tops.sorted(), tops)
    }

    private fun nextStartedUrl(): String? {
        // Each read takes the intent off Robolectric's queue, so consecutive clicks are checked in
        // the order they happened.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString
    }

    private fun openTrendingToken(symbol: String) {
        rule.onNodeWithText("Trending").performClick()
        waitFor(symbol)
        rule.onNodeWithText(symbol).performClick()
    }

    @Test fun startShowsTheShellAndKeepsTheTabAcrossRecreation() {
        val scenario = launch()
        rule.onNodeWithText("JalreRen").assertExists()
        listOf("Feed", "Trending", "Search", "About").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("About").performClick()
        // recreate destroys and rebuilds the activity; finding Disclaimer afterwards shows the
        // About tab stayed selected.
        scenario.recreate()
        rule.onNodeWithText("Disclaimer").assertExists()
    }

    @Test fun aboutShowsItsFiveCards() {
        launch()
        rule.onNodeWithText("About").performClick()
        listOf("What is Don't Fomo?", "Engagement Score", "Data Sources", "Disclaimer", "Credits")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Don't Fomo is an open-source", substring = true).assertExists()
    }

    @Test fun feedShowsEachTweetWithItsTokenNewestFirst() {
        launch()
        waitFor("Bought more BONK on the dip")
        assertTopToBottom("The hat stays on, WIF holders", "BONK volume is up again today", "Small BONK bag, long hold",
            "POPCAT flat for the day", "Bought more BONK on the dip")
        listOf("WIF", "POPCAT").forEach { rule.onNodeWithText(it).assertExists() }
        // Without substring matching only nodes whose whole text is BONK count, so tweets
        // mentioning it are left out and the three are the token rows of the three BONK tweets.
        assertEquals(3, rule.onAllNodesWithText("BONK").fetchSemanticsNodes().size)
    }

    @Test fun feedShowsTheErrorWhenTheApiIsUnreachable() {
        // unreachable() gives a loopback port that was free a moment before, so the feed load
        // fails and the warning text appears.
        launch(StubApi.unreachable())
        waitFor("⚠️", substring = true)
    }

    @Test fun feedCardTokenOpensItsDetail() {
        launch()
        waitFor("WIF")
        rule.onNodeWithText("WIF").performClick()
        waitFor("Dog Wif Hat")
        rule.onNodeWithText("MARKET CAP").assertExists()
    }

    @Test fun tweetCardShowsItsBadgesAndOpensItsUrl() {
        launch()
        waitFor("BONK volume is up again today")
        rule.onNodeWithText("5.1K pts").assertExists()
        assertEquals(2, rule.onAllNodesWithContentDescription("Verified").fetchSemanticsNodes().size)
        rule.onNodeWithText("BONK volume is up again today").performClick()
        assertEquals("https://x.com/chainwatcher/status/1001", nextStartedUrl())
    }

    @Test fun trendingListsByVolumeAndOpensTheDetail() {
        launch()
        openTrendingToken("MEW")
        waitFor("Cat in a Dogs World")
        // Going back rebuilds the list, so the test waits for its last row before comparing
        // positions.
        rule.onNodeWithText("←").performClick()
        waitFor("FROG")
        assertTopToBottom("WIF", "BONK", "POPCAT", "MEW", "FROG")
    }

    @Test fun searchListsOnlyMatchesAndOpensTheDetail() {
        launch()
        rule.onNodeWithText("Search").performClick()
        // hasSetTextAction finds the query field; onNode fails if more than one editable field
        // matches.
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput("zzz")
        waitFor("No tokens match", substring = true)
        // Clearing first keeps cat from being appended to zzz.
        field.performTextClearance()
        field.performTextInput("cat")
        waitFor("MEW")
        rule.onNodeWithText("POPCAT").assertExists()
        listOf("WIF", "BONK", "FROG").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithText("POPCAT").performClick()
        waitFor("Top Tweets")
        rule.onNodeWithText("Popcat").assertExists()
    }

    @Test fun blankSearchSendsNothing() {
        launch()
        rule.onNodeWithText("Search").performClick()
        // The test listens on its own free loopback port with a backlog of one, so any request
        // from the search shows up as an accepted connection.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { api ->
            ApiClient.setBaseUrl("http://127.0.0.1:${api.localPort}/api")
            api.soTimeout = 500
            val field = rule.onNode(hasSetTextAction())
            field.performTextInput("   ")
            rule.waitForIdle()
            // accept timing out after 500 ms shows that the blank query opened no connection.
            assertThrows(SocketTimeoutException::class.java) { api.accept() }
            // Appending x makes the query non-blank, so the search must now connect within ten
            // seconds; the connection is closed unanswered.
            field.performTextInput("x")
            rule.waitForIdle()
            api.soTimeout = 10_000
            api.accept().close()
        }
    }

    @Test fun detailShowsStatsTopTweetsByScoreAndLinks() {
        launch()
        openTrendingToken("BONK")
        waitFor("Top Tweets")
        listOf("Bonk Inu", "$96.5M", "812.3K", "$41.2M", bonkMint).forEach { rule.onNodeWithText(it).assertExists() }
        assertTopToBottom("Bought more BONK on the dip", "BONK volume is up again today", "Small BONK bag, long hold")
        rule.onNodeWithText("Open on GMGN").performClick()
        assertEquals("https://gmgn.ai/sol/token/$bonkMint", nextStartedUrl())
        rule.onNodeWithText("Search on X").performClick()
        // The symbol is sent with a leading $, percent-encoded as %24.
        assertEquals("https://x.com/search?q=%24BONK&src=typed_query", nextStartedUrl())
        rule.onNodeWithText("←").performClick()
        waitFor("Trending")
        // The detail's Top Tweets header must be gone from the tree, not just hidden.
        rule.onNodeWithText("Top Tweets").assertDoesNotExist()
        waitFor("S&P")
        rule.onNodeWithText("S&P").performClick()
        waitFor("Search on X")
        rule.onNodeWithText("Search on X").performClick()
        // Here the & is encoded as %26, so it stays part of the query instead of starting a new
        // URL parameter.
        assertEquals("https://x.com/search?q=%24S%26P&src=typed_query", nextStartedUrl())
    }

    @Test fun detailShowsTheErrorWhenItsLoadFails() {
        launch()
        rule.onNodeWithText("Trending").performClick()
        waitFor("WIF")
        // Switching only after the list has loaded makes the detail request alone fail.
        ApiClient.setBaseUrl(StubApi.unreachable())
        rule.onNodeWithText("WIF").performClick()
        waitFor("⚠️", substring = true)
    }
}
