/*
 * Holds one tweet's author, content and counts; as a data class, two tweets are equal only when
 * every field matches.
 */
package com.jalreren.app

data class TweetDto(
    val tweetId: String,
    val authorName: String,
    val authorUsername: String,
    val authorAvatar: String?,
    val verified: Boolean,
    val content: String,
    val createdAt: String,
    val views: Long,
    val comments: Long,
    val bookmarks: Long,
    val likes: Long,
    val retweets: Long,
    val mediaUrl: String?,
    val url: String,
    val score: Long
)
