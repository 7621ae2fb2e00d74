/*
 * Fetches JSON from a REST backend and maps it into the app's token and tweet models. Each public
 * suspend endpoint builds a path with its query string and passes it to getJson. getJson prefixes
 * the shared baseUrl, runs a blocking GET on the IO dispatcher and returns the top-level object.
 * The endpoint then reads its "data" field and maps it through the parsers. Missing scalar fields
 * become defaults, but missing required objects or arrays throw JSONException, and setBaseUrl
 * redirects every later call.
 */
package com.jalreren.app

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * HTTP client for the Dont FOMO Cloud API.
 *
 * Uses [HttpURLConnection] and [JSONObject].
 */
object ApiClient {

    /**
     * Joined to each path with no separator, so it must not end with "/" while paths start with
     * "/", e.g. base + "/feed?limit=20".
     */
    private var baseUrl: String = "https://api.tokenfeed.example/api"

    /**
     * Both values are in milliseconds and are applied to every connection getJson opens.
     */
    private const val connectTimeoutMs = 15_000
    private const val readTimeoutMs = 15_000

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    // ------------------------------------------------------------------
    //  Public endpoints
    // ------------------------------------------------------------------

    /** GET /feed — token-linked tweets for the feed. */
    suspend fun getFeed(limit: Int = 20): FeedResponse {
        // Here parsing also runs on the IO dispatcher; the other endpoints parse on the caller's
        // context once getJson returns.
        return withContext(Dispatchers.IO) {
            val json = getJson("/feed?limit=$limit")
            // Throws if "data" is absent or not an array, and a single malformed element fails the
            // whole feed.
            val dataArray = json.getJSONArray("data")
            val items = mutableListOf<FeedItem>()
            for (i in 0 until dataArray.length()) {
                val obj = dataArray.getJSONObject(i)
                items.add(parseFeedItem(obj))
            }
            // A missing updatedAt yields an empty string rather than null.
            FeedResponse(items, json.optString("updatedAt", ""))
        }
    }

    /** GET /trending — token leaderboard. */
    suspend fun getTrending(
        interval: String = "1h",
        sort: String = "volume",
        limit: Int = 20,
    ): List<TokenSummary> {
        // interval and sort are inserted without URL encoding, unlike the query in searchTokens.
        val json = getJson("/trending?interval=$interval&sort=$sort&limit=$limit")
        val dataArray = json.getJSONArray("data")
        val tokens = mutableListOf<TokenSummary>()
        for (i in 0 until dataArray.length()) {
            val obj = dataArray.getJSONObject(i)
            tokens.add(parseTokenSummary(obj))
        }
        return tokens
    }

    /** GET /search — token search. */
    suspend fun searchTokens(q: String, limit: Int = 10): List<TokenSummary> {
        // Uses form encoding, so a space becomes "+", e.g. "dog wif" is sent as "dog+wif".
        val encoded = java.net.URLEncoder.encode(q, "UTF-8")
        val json = getJson("/search?q=$encoded&limit=$limit")
        val dataArray = json.getJSONArray("data")
        val results = mutableListOf<TokenSummary>()
        for (i in 0 until dataArray.length()) {
            results.add(parseTokenSummary(dataArray.getJSONObject(i)))
        }
        return results
    }

    /** GET /tokens/{mintAddress} — single token profile with top tweets. */
    suspend fun getTokenDetail(mintAddress: String): TokenDetailDto {
        // The address is placed in the path as given, with no encoding.
        val json = getJson("/tokens/$mintAddress")
        val data = json.getJSONObject("data")
        return parseTokenDetail(data)
    }

    // ------------------------------------------------------------------
    //  Parsers
    // ------------------------------------------------------------------

    internal fun parseFeedItem(obj: JSONObject): FeedItem {
        // Both nested objects are required; if either is missing, getJSONObject throws and the
        // item is not parsed.
        val tokenObj = obj.getJSONObject("token")
        val tweetObj = obj.getJSONObject("tweet")
        return FeedItem(
            token = parseTokenSummary(tokenObj),
            tweet = parseTweetDto(tweetObj),
        )
    }

    private fun parseTokenSummary(obj: JSONObject): TokenSummary {
        // An absent key and an empty string both become null, so callers only need to check for
        // null.
        val imageUri = obj.optString("imageUri", "").takeIf { it.isNotEmpty() }
        // engagementScore is null only when the key is absent; a present but non-numeric value
        // becomes NaN through optDouble.
        return TokenSummary(
            mintAddress = obj.optString("mintAddress", ""),
            symbol = obj.optString("symbol", ""),
            name = obj.optString("name", ""),
            imageUri = imageUri,
            price = obj.optDouble("price", 0.0),
            priceChangePercent = obj.optDouble("priceChangePercent", 0.0),
            marketCap = obj.optDouble("marketCap", 0.0),
            volume24h = obj.optDouble("volume24h", 0.0),
            holderCount = obj.optInt("holderCount", 0),
            addressShort = obj.optString("addressShort", ""),
            engagementScore = if (obj.has("engagementScore")) obj.optDouble("engagementScore") else null,
        )
    }

    private fun parseTweetDto(obj: JSONObject): TweetDto {
        val avatarUrl = obj.optString("authorAvatar", "").takeIf { it.isNotEmpty() }
        val mediaUrl = obj.optString("mediaUrl", "").takeIf { it.isNotEmpty() }
        return TweetDto(
            tweetId = obj.optString("tweetId", ""),
            authorName = obj.optString("authorName", ""),
            authorUsername = obj.optString("authorUsername", ""),
            authorAvatar = avatarUrl,
            verified = obj.optBoolean("verified", false),
            content = obj.optString("content", ""),
            createdAt = obj.optString("createdAt", ""),
            views = obj.optLong("views", 0L),
            comments = obj.optLong("comments", 0L),
            bookmarks = obj.optLong("bookmarks", 0L),
            likes = obj.optLong("likes", 0L),
            retweets = obj.optLong("retweets", 0L),
            mediaUrl = mediaUrl,
            url = obj.optString("url", ""),
            score = obj.optLong("score", 0L),
        )
    }

    private fun parseTokenDetail(obj: JSONObject): TokenDetailDto {
        val tokenObj = obj.getJSONObject("token")
        // A missing topTweets array gives an empty list, but a non-object element still throws.
        val topTweetsArr = obj.optJSONArray("topTweets") ?: JSONArray()
        val topTweets = mutableListOf<TweetDto>()
        for (i in 0 until topTweetsArr.length()) {
            topTweets.add(parseTweetDto(topTweetsArr.getJSONObject(i)))
        }
        val description = tokenObj.optString("description", "").takeIf { it.isNotEmpty() }
        val website = tokenObj.optString("website", "").takeIf { it.isNotEmpty() }
        val twitter = tokenObj.optString("twitterHandle", "").takeIf { it.isNotEmpty() }
        val creator = tokenObj.optString("creator", "").takeIf { it.isNotEmpty() }

        // The summary fields and the detail-only fields are both read from the same token object.
        return TokenDetailDto(
            token = parseTokenSummary(tokenObj),
            description = description,
            website = website,
            twitterHandle = twitter,
            liquidity = tokenObj.optDouble("liquidity", 0.0),
            swaps = tokenObj.optInt("swaps", 0),
            creator = creator,
            topTweets = topTweets,
        )
    }

    // ------------------------------------------------------------------
    //  HTTP helper
    // ------------------------------------------------------------------

    internal suspend fun getJson(path: String): JSONObject {
        // Every request, and any exception it raises, runs on the IO dispatcher, so callers may
        // invoke this from the main thread.
        return withContext(Dispatchers.IO) {
            val url = URL("$baseUrl$path")
            val connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = connectTimeoutMs
                readTimeout = readTimeoutMs
            }
            try {
                // Reading responseCode is what actually sends the request and can throw on timeout
                // or connection failure.
                val code = connection.responseCode
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // throws.
                val body = if (code == 200) {
                    connection.inputStream.bufferedReader().readText()
                } else {
                    // The server's error body becomes the exception message; with no error stream,
                    // a 404 produces "HTTP 404".
                    val errBody = connection.errorStream?.bufferedReader()?.readText() ?: "HTTP $code"
                    throw Exception(errBody)
                }
                // Throws JSONException if the body is not a JSON object, for example a top-level
                // array.
                JSONObject(body)
            } finally {
                // Runs whether parsing succeeds or throws, so each connection is released.
                connection.disconnect()
            }
        }
    }
}
