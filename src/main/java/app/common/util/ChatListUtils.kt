/*
 * Stateless list helpers for chat items, auction photos, categories, countries and payment cards.
 * Each one builds a new list or looks up an element from its inputs and never changes them.
 */
package app.common.util

import android.net.Uri
import app.auction.ui.photos.model.AuctionItemPhoto
import app.chat.item.ChatItem
import app.state2.CategoryItem
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.objects.CountriesCollection
import com.rendarel.android.objects.Country

object ChatListUtils {

  fun filterCardsByGateway(
    cards: List<CreditCard>,
    invoice: Invoice,
  ): List<CreditCard> {
    // A card is kept when its gateway equals the invoice's main gateway or any extra gateway, each
    // converted with toInt() first. For example, a card on gateway 3 with an invoice on gateway 1
    // and extras containing 3 is kept.
    return cards.filter { creditCard ->
      creditCard.gatewayId == invoice.gatewayId ||
              invoice.extraGateways.any { creditCard.gatewayId == it.toInt() }
    }
  }

  fun findCountryByCode(countries: CountriesCollection, countryCode: String): Country? {
    // Both codes are lowercased, so "US" finds a country stored as "us". Returns the first match,
    // or null if none matches.
    return countries.find { it.code.lowercase() == countryCode.lowercase() }
  }

  fun indexOfCountry(countries: CountriesCollection, countryCode: String): Int {
    // Same case-insensitive match as findCountryByCode, but gives the position, or -1 when no code
    // matches.
    return countries.indexOfFirst { it.code.lowercase() == countryCode.lowercase() }
  }

  fun <T : Any> concat(list1: Collection<T>, list2: Collection<T>): List<T> {
    val list = mutableListOf<T>()
    list.addAll(list1)
    list.addAll(list2)

    return list
  }

  /**
   * Puts list2's elements before list1's, so [a] and [b] give [b, a].
   */
  fun <T : Any> concatReversed(list1: Collection<T>, list2: Collection<T>): List<T> {
    val list = mutableListOf<T>()
    list.addAll(list2)
    list.addAll(list1)

    return list
  }

  /**
   * Drops every item whose index equals blockedIndex and keeps the order of the rest.
   */
  fun excludeWithId(chat: List<ChatItem>, blockedIndex: Long): List<ChatItem> {
    val chatList = mutableListOf<ChatItem>()

    chat.forEach {
      if (it.index != blockedIndex) {
        chatList.add(it)
      }
    }

    return chatList
  }

  fun copyToArrayList(collection: Collection<AuctionItemPhoto>): ArrayList<AuctionItemPhoto> {
    val list = ArrayList<AuctionItemPhoto>()
    list.addAll(collection)
    return list
  }

  fun extractNames(sourceList: List<CategoryItem>): List<String> {
    val destinationList = arrayListOf<String>()
    for (item in sourceList) {
      // A missing title becomes an empty string, so the result has one entry per category, in
      // order.
      destinationList.add(item.title.orEmpty())
    }

    return destinationList
  }

  /**
   * Photos without an image Uri are skipped, so the result can be shorter than the input.
   */
  fun collectUris(photos: Collection<AuctionItemPhoto>): List<Uri> =
          photos.mapNotNull { p -> p.imageUri }
}
