/*
 * Shows the feed tab as a scrolling list of cards, each pairing a token row with its tweet. A
 * produced state loads the feed once and hands the result to LoadedContent, whose content lambda
 * receives the item list. Tapping a card's token row reports that token's mint address through
 * onOpenToken.
 */
package com.jalreren.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** Feed tab: token-linked tweets from ApiClient.getFeed(), one card each. */
@Composable
fun FeedTabScreen(onOpenToken: (String) -> Unit) {
    // Starts as null until the fetch finishes, and the producer runs once when entering
    // composition, not on each recomposition.
    val feed by produceState<Result<List<FeedItem>>?>(null) { value = attempt { ApiClient.getFeed().data } }

    LoadedContent(feed) { feedItems ->
        val listState = rememberLazyListState()

        LazyColumn(
            state            = listState,
            modifier         = Modifier.fillMaxSize(),
            contentPadding   = PaddingValues(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Keying by id keeps each card's state tied to its item when the list changes;
            // duplicate ids make LazyColumn throw.
            items(items = feedItems, key = { it.id }) { item ->
                FeedCard(item = item, onOpenToken = onOpenToken)
            }
        }
    }
}

/** One feed item: its token as a row that opens the token's detail, then the tweet. */
@Composable
fun FeedCard(item: FeedItem, onOpenToken: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(DfCard)) {
        // Only the mint address reaches the caller.
        TokenRow(item.token) { onOpenToken(item.token.mintAddress) }
        TokenDetailCardBody(context = LocalContext.current, tweet = item.tweet)
    }
}
