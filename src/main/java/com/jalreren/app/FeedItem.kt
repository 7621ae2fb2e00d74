package com.jalreren.app

// ── Data ──────────────────────────────────────────────────────────────────────

data class FeedItem(val token: TokenSummary, val tweet: TweetDto)
