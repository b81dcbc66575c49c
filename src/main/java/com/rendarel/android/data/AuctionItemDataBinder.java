/*
 * Merges a freshly received AuctionItem into an existing one, field by field, so that values the
 * fresh copy lacks do not wipe stored data. Number fields are skipped when they hold -423; string
 * fields are skipped when they hold "inv_str_val", and most are also skipped when empty. The old
 * item is changed in place and nothing is returned, so callers keep using their own reference.
 */
package com.rendarel.android.data;

import android.text.TextUtils;

import com.rendarel.android.data.db_models.AuctionItem;

public final class AuctionItemDataBinder {
    /**
     * Holds only a static method and is never instantiated.
     */
    private AuctionItemDataBinder() {
    }

    // Copies every valid value of the fresh item onto the old one; -423 and "inv_str_val" mark missing values
    public static void bindData(AuctionItem fresh, AuctionItem old) {
        // A null on either side makes the whole merge a no-op.
        if (fresh == null || old == null) {
            return;
        }

        if (fresh.getAuctionId() != -423) {
            old.setAuctionId(fresh.getAuctionId());
        }

        if (fresh.getCategoryId() != -423) {
            old.setCategoryId(fresh.getCategoryId());
        }

        if (fresh.getStatusId() != -423) {
            old.setStatusId(fresh.getStatusId());
        }

        if (fresh.getIsDirectPurchaseItem() != -423) {
            old.setIsDirectPurchaseItem(fresh.getIsDirectPurchaseItem());
        }

        // An empty or null status keeps the old one too, so for example "" never clears a stored
        // status.
        if (!TextUtils.isEmpty(fresh.getStatus()) && !"inv_str_val".equals(fresh.getStatus())) {
            old.setStatus(fresh.getStatus());
        }

        if (!TextUtils.isEmpty(fresh.getCategoryName()) && !"inv_str_val".equals(fresh.getCategoryName())) {
            old.setCategoryName(fresh.getCategoryName());
        }

        // Unlike every other number field, the buy-now price is always copied, whatever value the
        // fresh item holds.
        old.setBuyNowPrice(fresh.getBuyNowPrice());

        if (fresh.getStartingPrice() != -423) {
            old.setStartingPrice(fresh.getStartingPrice());
        }

        if (fresh.getBidIncrement() != -423) {
            old.setBidIncrement(fresh.getBidIncrement());
        }

        if (fresh.getMinimumBidAmount() != -423) {
            old.setMinimumBidAmount(fresh.getMinimumBidAmount());
        }

        // Only null and the marker are rejected here, so an empty description does replace the old
        // one; redemption instructions, image URL and donor follow the same rule.
        if (fresh.getDescription() != null && !"inv_str_val".equals(fresh.getDescription())) {
            old.setDescription(fresh.getDescription());
        }

        if (!TextUtils.isEmpty(fresh.getNotables()) && !"inv_str_val".equals(fresh.getNotables())) {
            old.setNotables(fresh.getNotables());
        }

        if (fresh.getValue() != -423) {
            old.setValue(fresh.getValue());
        }

        if (fresh.getCurrentPrice() != -423) {
            old.setCurrentPrice(fresh.getCurrentPrice());
        }

        if (fresh.getIsRedeemable() != -423) {
            old.setIsRedeemable(fresh.getIsRedeemable());
        }

        if (fresh.getHighestBid() != -423) {
            old.setHighestBid(fresh.getHighestBid());
        }

        if (fresh.getHighestProxyBid() != -423) {
            old.setHighestProxyBid(fresh.getHighestProxyBid());
        }

        if (fresh.getBidCount() != -423) {
            old.setBidCount(fresh.getBidCount());
        }

        if (!TextUtils.isEmpty(fresh.getWinningBidderName()) && !"inv_str_val".equals(fresh.getWinningBidderName())) {
            old.setWinningBidderName(fresh.getWinningBidderName());
        }

        if (fresh.getRedemptionInstructions() != null && !"inv_str_val".equals(fresh.getRedemptionInstructions())) {
            old.setRedemptionInstructions(fresh.getRedemptionInstructions());
        }

        if (fresh.getImageUrl() != null && !"inv_str_val".equals(fresh.getImageUrl())) {
            old.setImageUrl(fresh.getImageUrl());
        }

        if (fresh.getDisableMobileBidding() != -423) {
            old.setDisableMobileBidding(fresh.getDisableMobileBidding());
        }

        if (fresh.getInventoryRemaining() != -423) {
            old.setInventoryRemaining(fresh.getInventoryRemaining());
        }

        if (fresh.getWinnerId() != -423) {
            old.setWinnerId(fresh.getWinnerId());
        }

        // The only field changed when the fresh value is missing: a -423 here resets old to 0
        // instead of keeping its current value.
        if (fresh.getIsHidden() != -423) {
            old.setIsHidden(fresh.getIsHidden());
        } else {
            old.setIsHidden(0);
        }

        if (!TextUtils.isEmpty(fresh.getAuctionCurrencySymbol()) && !"inv_str_val".equals(fresh.getAuctionCurrencySymbol())) {
            old.setAuctionCurrencySymbol(fresh.getAuctionCurrencySymbol());
        }

        if (fresh.getAvailableForPreSale() != -423) {
            old.setAvailableForPreSale(fresh.getAvailableForPreSale());
        }

        if (!TextUtils.isEmpty(fresh.getItemCode()) && !"inv_str_val".equals(fresh.getItemCode())) {
            old.setItemCode(fresh.getItemCode());
        }

        if (fresh.getQuantitySold() != -423) {
            old.setQuantitySold(fresh.getQuantitySold());
        }

        if (fresh.getShowValue() != -423) {
            old.setShowValue(fresh.getShowValue());
        }

        if (fresh.getIsAppeal() != -423) {
            old.setIsAppeal(fresh.getIsAppeal());
        }

        if (fresh.getIsTicket() != -423) {
            old.setIsTicket(fresh.getIsTicket());
        }

        if (fresh.getIsBidpadOnly() != -423) {
            old.setIsBidpadOnly(fresh.getIsBidpadOnly());
        }

        if (fresh.getDonor() != null && !"inv_str_val".equals(fresh.getDonor())) {
            old.setDonor(fresh.getDonor());
        }

        // Each field is checked and copied on its own, with no step reading another field, so the
        // order of these blocks does not change the result.
        if (!TextUtils.isEmpty(fresh.getKey()) && !"inv_str_val".equals(fresh.getKey())) {
            old.setKey(fresh.getKey());
        }

        if (!TextUtils.isEmpty(fresh.getName()) && !"inv_str_val".equals(fresh.getName())) {
            old.setName(fresh.getName());
        }
    }
}
