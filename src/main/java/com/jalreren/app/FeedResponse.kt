/*
 * Holds a feed payload: its item list and update timestamp.
 */
package com.jalreren.app

data class FeedResponse(
    val data:      List<FeedItem>,
    val updatedAt: String
)
