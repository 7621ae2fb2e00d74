/*
 * Runs ApiClient against the server StubApi starts, checking that a failed answer becomes an
 * exception with the server's message, that absent or empty fields map to defaults and that
 * queries are encoded. Suspending calls run under runBlocking.
 */
package com.jalreren.app

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApiClient's rules against the API stand-in (under Robolectric, as ApiClient's android and coroutine classes need). */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * The base URL is held by the shared ApiClient and other tests point it elsewhere, so it is
     * reset before each test.
     */
    @Before fun pointAtTheStandIn() = ApiClient.setBaseUrl(StubApi.baseUrl)

    @Test fun nonOkAnswerThrowsWithTheServersMessage() {
        // runBlocking sits inside the lambda because assertThrows takes a plain, non-suspending
        // block.
        val e = assertThrows(Exception::class.java) { runBlocking { ApiClient.getTokenDetail("unknown") } }
        assertEquals("Token not found: unknown", e.message)
    }

    @Test fun absentFieldsTakeTheirDefaults() = runBlocking {
        val frog = ApiClient.searchTokens("frog").single()
        assertNull(frog.imageUri)
        assertNull(frog.engagementScore)
        assertEquals(0, frog.holderCount)
        val popcat = ApiClient.getTokenDetail("Popc4tNmB7vCxZ1aSdFgHjKlQwErTyUiOp2LkJhGpump")
        assertNull(popcat.token.imageUri)   // "" in the data
        assertEquals(6.2, popcat.token.engagementScore!!, 0.0)
        assertNull(popcat.description)
        val tweet = popcat.topTweets.single()
        assertEquals(0L, tweet.comments)
        assertNull(tweet.mediaUrl)
    }

    @Test fun searchEncodesTheQuery() = runBlocking {
        assertEquals(listOf("WIF"), ApiClient.searchTokens("dog wif").map { it.symbol })
    }
}
