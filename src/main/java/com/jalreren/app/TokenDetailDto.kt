/*
 * Bundles a TokenSummary with details: nullable links and creator, liquidity, swap count and
 * tweets.
 */
package com.jalreren.app

data class TokenDetailDto(
    val token: TokenSummary,
    val description: String?,
    val website: String?,
    val twitterHandle: String?,
    val liquidity: Double,
    val swaps: Int,
    val creator: String?,
    val topTweets: List<TweetDto>
)
