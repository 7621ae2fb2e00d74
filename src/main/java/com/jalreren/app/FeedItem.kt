package com.jalreren.app

// ── Data ──────────────────────────────────────────────────────────────────────

data class FeedItem(val token: TokenSummary, val tweet: TweetDto)

/** The feed list's key: each item carries one tweet, so the tweet's id tells items apart. */
val FeedItem.id: String get() = tweet.tweetId
