/*
 * Wraps a list of TokenSummary items under a data property.
 */
package com.jalreren.app

data class TokenListResponse(
    val data: List<TokenSummary>
)
