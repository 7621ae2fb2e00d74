/*
 * Holds per-token figures used by both list and detail responses; only imageUri and
 * engagementScore may be null.
 */
package com.jalreren.app

data class TokenSummary(
    val mintAddress: String,
    val symbol: String,
    val name: String,
    val imageUri: String?,
    val price: Double,
    val priceChangePercent: Double,
    val marketCap: Double,
    val volume24h: Double,
    val holderCount: Int,
    val addressShort: String,
    val engagementScore: Double? = null
)
