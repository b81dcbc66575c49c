/*
 * Converts auction data received from the network into local auction, category and item models,
 * and merges newer auction data into an existing auction. toAuction builds a fresh auction and
 * calls toCategory for each category and toItem for each ticket. toCategory in turn calls toItem
 * for each of its items, handing down the auction id and currency symbol. bindAuction copies
 * fields one by one, skipping nulls, the value -423 and zero coordinates, and appends only tickets
 * with new ids. updateAuctionFields and updateAuctionItemFields copy only the fields named in a
 * list, using reflection.
 */
package com.rendarel.android.data;

import android.text.TextUtils;

import com.rendarel.android.data.db_models.Auction;
import com.rendarel.android.data.db_models.AuctionContact;
import com.rendarel.android.data.db_models.AuctionItem;
import com.rendarel.android.data.db_models.CategoryLegacy;
import com.rendarel.android.data.db_models.Sponsor;
import com.rendarel.android.objects.ExtraGateway;
import com.rendarel.android.objects.Image;
import com.rendarel.android.objects.NetworkAuction;
import com.rendarel.android.objects.NetworkAuctionItem;
import com.rendarel.android.objects.NetworkCategory;
import com.rendarel.android.objects.NetworkSponsor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers only; the class holds no state, so its methods can be called from any caller
 * without setup.
 */
public final class AuctionMapper
{
    /**
     * The private constructor stops instances from being created, since every member is static.
     */
    private AuctionMapper()
    {
    }

    /**
     * Merges newAuction into dest in place and returns nothing, so callers keep using their own
     * dest reference. Most fields are copied only when they carry a value, so missing data in
     * newAuction never overwrites what dest already holds.
     */
    public static void bindAuction(Auction newAuction, Auction dest)
    {
        // If either auction is null, nothing happens and no exception is thrown.
        if (dest == null || newAuction == null) {
            return;
        }

        if (newAuction.getAuctionGuid() != null) {
            dest.setAuctionGuid(newAuction.getAuctionGuid());
        }
        if (newAuction.getName() != null) {
            dest.setName(newAuction.getName());
        }
        if (newAuction.getImageUrl() != null) {
            dest.setImageUrl(newAuction.getImageUrl());
        }
        if (newAuction.getStatus() != null) {
            dest.setStatus(newAuction.getStatus());
        }
        // Numeric fields are copied only when they differ from -423. A value of 0 is still copied
        // here, unlike the coordinates below.
        if (newAuction.getStartTime() != -423) {
            dest.setStartTime(newAuction.getStartTime());
        }
        if (newAuction.getEndTime() != -423) {
            dest.setEndTime(newAuction.getEndTime());
        }
        if (newAuction.getHasExtendedBidding() != -423) {
            dest.setHasExtendedBidding(newAuction.getHasExtendedBidding());
        }
        if (newAuction.getExtendedBiddingTimeoutInMinutes() != -423) {
            dest.setExtendedBiddingTimeoutInMinutes(newAuction.getExtendedBiddingTimeoutInMinutes());
        }
        if (newAuction.getRequireCreditCard() != -423) {
            dest.setRequireCreditCard(newAuction.getRequireCreditCard());
        }
        if (newAuction.getSpendingThreshold() != -423) {
            dest.setSpendingThreshold(newAuction.getSpendingThreshold());
        }
        if (newAuction.getOrganizationName() != null) {
            dest.setOrganizationName(newAuction.getOrganizationName());
        }
        // Coordinates use 0 rather than -423 as the skip value, so a real latitude or longitude of
        // exactly 0 is never copied into dest.
        if (newAuction.getLat() != 0) {
            dest.setLat(newAuction.getLat());
        }
        if (newAuction.getLng() != 0) {
            dest.setLng(newAuction.getLng());
        }
        if (newAuction.getCurrencySymbol() != null) {
            dest.setCurrencySymbol(newAuction.getCurrencySymbol());
        }
        if (newAuction.getCurrentPaddleNumber() != null) {
            dest.setCurrentPaddleNumber(newAuction.getCurrentPaddleNumber());
        }
        if (newAuction.getTimerRemaining() != -423) {
            dest.setTimerRemaining(newAuction.getTimerRemaining());
        }
        if (newAuction.getTimerTimestamp() != null) {
            dest.setTimerTimestamp(newAuction.getTimerTimestamp());
        }
        if (newAuction.getPlacementLabel() != null) {
            dest.setPlacementLabel(newAuction.getPlacementLabel());
        }
        if (newAuction.getMessage() != null) {
            dest.setMessage(newAuction.getMessage());
        }
        if (newAuction.getTotalItems() != -423) {
            dest.setTotalItems(newAuction.getTotalItems());
        }
        if (newAuction.getCurrencyCode() != null) {
            dest.setCurrencyCode(newAuction.getCurrencyCode());
        }
        if (newAuction.getSponsorName() != null) {
            dest.setSponsorName(newAuction.getSponsorName());
        }
        if (newAuction.getWelcomeForReceipt() != null) {
            dest.setWelcomeForReceipt(newAuction.getWelcomeForReceipt());
        }
        if (newAuction.getBidderLocationCheck() != -423) {
            dest.setBidderLocationCheck(newAuction.getBidderLocationCheck());
        }
        if (newAuction.getBidderLocationQuestion() != null) {
            dest.setBidderLocationQuestion(newAuction.getBidderLocationQuestion());
        }
        if (newAuction.getKey() != null) {
            dest.setKey(newAuction.getKey());
        }
        if (newAuction.getDescription() != null) {
            dest.setDescription(newAuction.getDescription());
        }
        if (newAuction.getSponsorImage() != null) {
            dest.setSponsorImage(newAuction.getSponsorImage());
        }
        if (newAuction.getRequireAddresstoPay() != -423) {
            dest.setRequireAddresstoPay(newAuction.getRequireAddresstoPay());
        }


        // The purchase count is copied with no check, so dest always takes newAuction's value,
        // including 0.
        dest.setUserBidPurchasesCount(newAuction.getUserBidPurchasesCount());


        // Tickets are appended, never replaced. A null or empty list leaves dest's tickets
        // untouched.
        List<AuctionItem> tickets = newAuction.getTickets();


        if (tickets != null && !tickets.isEmpty()) {


            // currenttickets is iterated for every incoming ticket, so dest must already hold a
            // non-null ticket list when newAuction has tickets.
            List<AuctionItem> currenttickets = dest.getTickets();
            for (int h = 0; h < tickets.size(); h++) {
                AuctionItem ticket = tickets.get(h);
                if (ticket != null) {
                    // Tickets already present are marked with id 0 and skipped
                    for (AuctionItem oldticket : currenttickets) {
                        // The incoming ticket object is changed, not copied. For example, if dest
                        // holds ids 5 and 7 and newAuction holds 7 and 9, newAuction's ticket 7
                        // ends up with id 0 and only ticket 9 is appended to dest.
                        if (oldticket.getId() == ticket.getId()) {
                            ticket.setId(0);
                        }
                    }
                    // An incoming ticket whose id is already 0 is also skipped, even when dest has
                    // no ticket with id 0.
                    if (ticket.getId() != 0) {
                        dest.getTickets().add(ticket);
                    }
                }
            }


        }


        // The gateway id is copied with no check, so dest always takes newAuction's value.
        dest.setGatewayId(newAuction.getGatewayId());

        List<ExtraGateway> extraGateways = newAuction.getExtraGateways();


        // When newAuction has extra gateways, dest's list is replaced wholesale rather than
        // merged. A null or empty list keeps dest's existing gateways.
        if (extraGateways != null && !extraGateways.isEmpty()) {


            // Each gateway is rebuilt as a new object carrying only its gateway id, so dest never
            // shares ExtraGateway instances with newAuction and any other gateway fields are
            // dropped.
            List<ExtraGateway> obj = new ArrayList<>();


            for (int i = 0; i < extraGateways.size(); i++) {

                ExtraGateway obj2 = new ExtraGateway();


                obj2.setGatewayId(extraGateways.get(i).getGatewayId());


                obj.add(obj2);

            }

            dest.setExtraGateways(obj);

        }


    }

    /**
     * Builds a new Auction from a network auction, or returns null for null input. Nested
     * categories and tickets are converted through toCategory and toItem, and every converted item
     * gets the auction's id and currency symbol.
     */
    public static Auction toAuction(NetworkAuction networkAuction)
    {
        if (networkAuction == null) {
            return null;
        }

        Auction auction = new Auction();
        {
            // The id is set first because the category conversion below reads it back with
            // auction.getId().
            auction.setId(networkAuction.getId());
            if (networkAuction.getAuctionGuid() != null) {
                auction.setAuctionGuid(networkAuction.getAuctionGuid());
            }
            if (networkAuction.getCurrencyCode() != null) {
                auction.setCurrencyCode(networkAuction.getCurrencyCode());
            }
            if (networkAuction.getCurrencySymbol() != null) {
                auction.setCurrencySymbol(networkAuction.getCurrencySymbol());
            }
            auction.setStartTime(networkAuction.getStartTime());
            auction.setEndTime(networkAuction.getEndTime());
            auction.setTimerStartTime(networkAuction.getTimerStartTime());
            auction.setTimerEndTime(networkAuction.getTimerEndTime());
            auction.setTimerRemaining(networkAuction.getTimerRemaining());
            auction.setTimerTimestamp(networkAuction.getTimerTimestamp());
            auction.setExtendedBiddingTimeoutInMinutes(networkAuction.getExtendedBiddingTimeoutInMinutes());
            if (networkAuction.getCurrentPaddleNumber() != null) {
                auction.setCurrentPaddleNumber(networkAuction.getCurrentPaddleNumber());
            }
            // The network boolean is stored as 1 for true and 0 for false.
            auction.setHasExtendedBidding(networkAuction.hasExtendedBidding() ? 1 : 0);
            if (networkAuction.getStatus() != null) {
                auction.setStatus(networkAuction.getStatus());
            }
            auction.setSpendingThreshold(networkAuction.getSpendingThreshold());
            auction.setRequireCreditCard(networkAuction.getRequireCreditCard());

            // The organization name may be set here from the nested organization and then
            // overwritten further down by getOrganizationName() when that is non-null, so the
            // top-level value wins.
            if (networkAuction.getOrganization() != null &&
                    networkAuction.getOrganization().getName() != null) {
                auction.setOrganizationName(networkAuction.getOrganization().getName());
            }
        }
        {

            // Only the first sponsor in the list is used; any others are ignored.
            if (networkAuction.getSponsor() != null && !networkAuction.getSponsor().isEmpty()) {
                Sponsor sp = new Sponsor();
                // The sponsor is tied to the network auction's id and keeps the sponsor's URL and
                // name even if they are null.
                NetworkSponsor sponsor = networkAuction.getSponsor().get(0);

                sp.setAuctionId(networkAuction.getId());

                sp.setSponsorImageUrl(sponsor.getAuctionSponsorUrl());
                sp.setSponsorName(sponsor.getAuctionSponsorName()
                );


                auction.setSponsor(sp);

            }
        }
        {
            if (networkAuction.getImageUrl() != null) {
                auction.setImageUrl(networkAuction.getImageUrl());
            }
            if (networkAuction.getPlacementLabel() != null) {
                auction.setPlacementLabel(networkAuction.getPlacementLabel());
            }
            if (networkAuction.getName() != null) {
                auction.setName(networkAuction.getName());
            }
            if (networkAuction.getSponsorName() != null) {
                auction.setSponsorName(networkAuction.getSponsorName());
            }
            if (networkAuction.getMessage() != null) {
                auction.setMessage(networkAuction.getMessage());
            }
            auction.setTotalItems(networkAuction.getTotalItems());
            if (networkAuction.getWelcomeForReceipt() != null) {
                auction.setWelcomeForReceipt(networkAuction.getWelcomeForReceipt());
            }
            auction.setBidderLocationCheck(networkAuction.getBidderLocationCheck());
            if (networkAuction.getBidderLocationQuestion() != null) {
                auction.setBidderLocationQuestion(networkAuction.getBidderLocationQuestion());
            }
            if (networkAuction.getKey() != null) {
                auction.setKey(networkAuction.getKey());
            }
            if (networkAuction.getSponsorImage() != null) {
                auction.setSponsorImage(networkAuction.getSponsorImage());
            }


            {
                // Categories that convert to null are left out. A null or empty category list
                // leaves the auction's categories unset rather than set to an empty list.
                if (networkAuction.getCategories() != null && !networkAuction.getCategories().isEmpty()) {
                    List<CategoryLegacy> categories = new ArrayList<>();
                    Iterator<NetworkCategory> iterator = networkAuction.getCategories().iterator();
                    while (iterator.hasNext()) {
                        // The currency symbol passed down overrides each item's own symbol inside
                        // toItem whenever it is non-null.
                        CategoryLegacy item = toCategory(iterator.next(), auction.getId(), networkAuction.getCurrencySymbol());
                        if (item != null) {
                            categories.add(item);
                        }
                    }
                    auction.setCategories(categories);
                }
            }
            if (networkAuction.getDescription() != null) {
                auction.setDescription(networkAuction.getDescription());
            }

            auction.setEnableCreditCardSupport(networkAuction.isEnabledCreditCardSupport());

            {
                // Tickets are converted with the same toItem used for category items. As with
                // categories, a null or empty list leaves the auction's tickets unset.
                List<NetworkAuctionItem> tickets = networkAuction.getTickets();

                if (tickets != null && !tickets.isEmpty()) {
                    List<AuctionItem> ticketsForAuction = new ArrayList<>();

                    for (int h = 0; h < tickets.size(); h++) {
                        AuctionItem auctionItem = toItem(tickets.get(h), networkAuction.getId(), networkAuction.getCurrencySymbol());
                        if (auctionItem != null) {
                            ticketsForAuction.add(auctionItem);
                        }
                    }
                    auction.setTickets(ticketsForAuction);
                }


            }


            auction.setEnableTicketSales(networkAuction.getEnableTicketSales());

            {
                if (networkAuction.getVanityAddress() != null) {
                    auction.setVanityAddress(networkAuction.getVanityAddress());
                }
                if (networkAuction.getAuctionAddressProvince() != null) {
                    auction.setAuctionAddressProvince(networkAuction.getAuctionAddressProvince());
                }
                if (networkAuction.getAuctionAddressCity() != null) {
                    auction.setAuctionAddressCity(networkAuction.getAuctionAddressCity());
                }
                if (networkAuction.getAuctionAddressStreet1() != null) {
                    auction.setAuctionAddressStreet1(networkAuction.getAuctionAddressStreet1());
                }
                if (networkAuction.getAuctionAddressStreet2() != null) {
                    auction.setAuctionAddressStreet2(networkAuction.getAuctionAddressStreet2());
                }
                if (networkAuction.getAuctionAddressPostalCode() != null) {
                    auction.setAuctionAddressPostalCode(networkAuction.getAuctionAddressPostalCode());
                }
                if (networkAuction.getAuctionAddressCountry() != null) {
                    auction.setAuctionAddressCountry(networkAuction.getAuctionAddressCountry());
                }

                if (networkAuction.getTimeZone() != null) {
                    auction.setTimeZone(networkAuction.getTimeZone());
                }


            }

            // Only an exact value of 1 marks a test auction; for example 2 or 0 both give false.
            auction.setTestAuction(networkAuction.getIsTestAuction() == 1);

            // Latitude and longitude arrive as strings and are parsed only when non-empty. A
            // non-numeric string makes Double.valueOf throw NumberFormatException, which is not
            // caught here.
            if (networkAuction.getLat() != null && !TextUtils.isEmpty(networkAuction.getLat())) {
                double lat = Double.valueOf(networkAuction.getLat());
                auction.setLat(lat);
            }

            if (networkAuction.getLng() != null && !TextUtils.isEmpty(networkAuction.getLng())) {

                double lng = Double.valueOf(networkAuction.getLng());
                auction.setLng(lng);
            }


            auction.setGatewayId(networkAuction.getGatewayId());

            List<Integer> extraGateways = networkAuction.getExtraGateways();


            // Each network gateway id, an Integer, is wrapped in a new ExtraGateway. A null entry
            // in the list would fail on intValue().
            if (extraGateways != null && !extraGateways.isEmpty()) {


                List<ExtraGateway> obj = new ArrayList<>();


                for (int i = 0; i < extraGateways.size(); i++) {

                    ExtraGateway obj2 = new ExtraGateway();


                    obj2.setGatewayId(extraGateways.get(i).intValue());


                    obj.add(obj2);

                }

                auction.setExtraGateways(obj);

            }

            {

                // This later assignment replaces any name taken from the nested organization
                // above.
                if (networkAuction.getOrganizationName() != null) {
                    auction.setOrganizationName(networkAuction.getOrganizationName());
                }


            }
            auction.setRequireAddresstoPay(networkAuction.getRequireAddresstoPay());

            // The count is copied with no check, unlike most fields here.
            auction.setUserBidPurchasesCount(networkAuction.getUserBidPurchasesCount());


            // The auction gets a new list holding the same contact objects, so adding to or
            // removing from it does not affect the network object's list. A null list leaves
            // contacts unset, while an empty list gives an empty one.
            List<AuctionContact> auctionContacts = networkAuction.getAuctionContacts();

            if (auctionContacts != null) {
                List<AuctionContact> contacts = new ArrayList<>();
                contacts.addAll(auctionContacts);
                auction.setAuctionContacts(contacts);
            }

        }

        return auction;
    }

    /**
     * Converts one network category into a CategoryLegacy, tagging it with auctionId and
     * converting each of its items through toItem. It returns null only for null input.
     */
    public static CategoryLegacy toCategory(NetworkCategory networkCategory, int auctionId, String currencySymbol)
    {

        if (networkCategory == null) {
            return null;
        }
        CategoryLegacy category = new CategoryLegacy();

        {
            category.setName(networkCategory.getName());
            category.setId(networkCategory.getId());
            category.setAuctionId(auctionId);
            // Items that convert to null are dropped. A null or empty item list leaves the
            // category's items unset.
            if (networkCategory.getAllItems() != null && !networkCategory.getAllItems().isEmpty()) {
                List<AuctionItem> items = new ArrayList<>();
                Iterator<NetworkAuctionItem> iterator = networkCategory.getAllItems().iterator();
                while (iterator.hasNext()) {
                    AuctionItem item = toItem(iterator.next(), auctionId, currencySymbol);
                    if (item != null) {
                        items.add(item);
                    }
                }
                category.setItems(items);
            }
        }
        return category;
    }

    /**
     * Converts one network item into an AuctionItem tied to auctionId. Most string fields are
     * copied only when non-null, and booleans are stored as 1 or 0.
     */
    public static AuctionItem toItem(NetworkAuctionItem networkAuctionItem, int auctionId, String currencySymbol)
    {
        if (networkAuctionItem == null) {
            return null;
        }

        AuctionItem item = new AuctionItem();

        {

            // The item id comes from the network, while the auction id comes from the caller, not
            // from the network item.
            item.setId(networkAuctionItem.getId());
            item.setAuctionId(auctionId);
            if (networkAuctionItem.getImageUrl() != null) {
                item.setImageUrl(networkAuctionItem.getImageUrl());
            }
            if (networkAuctionItem.getName() != null) {
                item.setName(networkAuctionItem.getName());
            }
            // This symbol is only provisional: a non-null currencySymbol argument replaces it
            // further down.
            if (networkAuctionItem.getAuctionCurrencySymbol() != null) {
                item.setAuctionCurrencySymbol(networkAuctionItem.getAuctionCurrencySymbol());
            }
            item.setAvailableForPreSale(networkAuctionItem.getAvailableForPreSale());
            item.setBidCount(networkAuctionItem.getBidCount());
            item.setBidIncrement(networkAuctionItem.getBidIncrement());
            item.setBuyNowPrice(networkAuctionItem.getBuyNowPrice());
            item.setCategoryId(networkAuctionItem.getCategoryId());
            if (networkAuctionItem.getCategoryName() != null) {
                item.setCategoryName(networkAuctionItem.getCategoryName());
            }
            item.setCurrentPrice(networkAuctionItem.getCurrentPrice());
            if (networkAuctionItem.getDescription() != null) {
                item.setDescription(networkAuctionItem.getDescription());
            }
            item.setDisableMobileBidding(networkAuctionItem.getDisableMobileBidding());
            item.setHighestBid(networkAuctionItem.getHighestBid());
            // Boolean flags such as bidpad-only, appeal, hidden and ticket are stored as 1 for
            // true and 0 for false.
            item.setIsBidpadOnly(networkAuctionItem.isBidpadOnly() ? 1 : 0);
            item.setHighestProxyBid(networkAuctionItem.getHighestProxyBid());
            item.setIsAppeal(networkAuctionItem.isAppeal() ? 1 : 0);
            item.setInventoryRemaining(networkAuctionItem.getInventoryRemaining());
            item.setIsDirectPurchaseItem(networkAuctionItem.getIsDirectPurchaseItem());
            if (networkAuctionItem.getStatus() != null) {
                item.setStatus(networkAuctionItem.getStatus());
            }
            item.setIsHidden(networkAuctionItem.isHidden() ? 1 : 0);
            item.setIsRedeemable(networkAuctionItem.getIsRedeemable());
            item.setIsTicket(networkAuctionItem.isTicket() ? 1 : 0);
            if (networkAuctionItem.getItemCode() != null) {
                item.setItemCode(networkAuctionItem.getItemCode());
            }
            item.setMinimumBidAmount(networkAuctionItem.getMinimumBidAmount());
            item.setShowValue(networkAuctionItem.getShowValue());
            if (networkAuctionItem.getNotables() != null) {
                item.setNotables(networkAuctionItem.getNotables());
            }
            item.setQuantitySold(networkAuctionItem.getQuantitySold());
            item.setStartingPrice(networkAuctionItem.getStartingPrice());
            item.setWinnerId(networkAuctionItem.getWinnerId());
            if (networkAuctionItem.getWinningBidderName() != null) {
                item.setWinningBidderName(networkAuctionItem.getWinningBidderName());
            }
            item.setStatusId(networkAuctionItem.getStatusId());
            if (networkAuctionItem.getRedemptionInstructions() != null) {
                item.setRedemptionInstructions(networkAuctionItem.getRedemptionInstructions());
            }
            item.setValue(networkAuctionItem.getValue());
            if (networkAuctionItem.getDonor() != null) {
                item.setDonor(networkAuctionItem.getDonor());
            }
            if (networkAuctionItem.getKey() != null) {
                item.setKey(networkAuctionItem.getKey());
            }
            item.setTicketQuantity(networkAuctionItem.getTicketQuantity());
            item.setValueReceived(networkAuctionItem.getValueReceived());
            if (networkAuctionItem.getItemGuid() != null) {
                item.setItemGuid(networkAuctionItem.getItemGuid());
            }
            // Admits are copied only when they differ from -423; otherwise the item keeps whatever
            // a new AuctionItem starts with.
            if (networkAuctionItem.getAdmits() != -423) {
                item.setAdmits(networkAuctionItem.getAdmits());
            }
            item.setTicketLimit(networkAuctionItem.getTicketLimit());
            item.setSurcharge(networkAuctionItem.getSurcharge());
            if (networkAuctionItem.getSurchargeName() != null) {
                item.setSurchargeName(networkAuctionItem.getSurchargeName());
            }
            if (networkAuctionItem.getTicketInstructions() != null) {
                item.setTicketInstructions(networkAuctionItem.getTicketInstructions());
            }

            // Because this runs after the item's own symbol was copied, the caller's symbol takes
            // priority. For example, if the item says one symbol and the caller passes another,
            // the caller's is kept.
            if (currencySymbol != null) {
                item.setAuctionCurrencySymbol(currencySymbol);
            }

            // The image list is new but holds the same Image objects as the network item.
            if (networkAuctionItem.getImages() != null && !networkAuctionItem.getImages().isEmpty()) {
                List<Image> images = new ArrayList<>();

                for (Image image : networkAuctionItem.getImages()) {
                    images.add(image);
                }
                item.setImages(images);
            }
            item.setValueAsPriceless(networkAuctionItem.getValueAsPriceless());
        }
        return item;
    }


    /**
     * Copies only the fields named in changedFieldsList from newAuction into targetAuction. Names
     * are matched by reflection, and a null list does nothing.
     */
    public static void updateAuctionFields(List<String> changedFieldsList, Auction newAuction, Auction targetAuction)
    {

        if (changedFieldsList != null) {
            // getDeclaredField only sees fields declared on the exact runtime class, so a field
            // declared in a superclass is not found and is skipped.
            Class<? extends Auction> target = targetAuction.getClass();
            Class<? extends Auction> input = newAuction.getClass();

            for (String changedFieldName : changedFieldsList) {

                try {
                    // A name with no matching field on either object throws NoSuchFieldException,
                    // which the catch below swallows. The remaining names are still processed.
                    Field receivedField = input.getDeclaredField(changedFieldName);
                    Field targetField = target.getDeclaredField(changedFieldName);
                    targetField.setAccessible(true);
                    receivedField.setAccessible(true);
                    // Primitive fields come back boxed and are never null, so they are always
                    // copied, including 0. Object fields that are null are skipped, so this method
                    // cannot clear a field on the target.
                    Object obj = receivedField.get(newAuction);
                    if (obj != null) {
                        targetField.set(targetAuction, obj);
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // Fields that are missing or inaccessible are skipped
                }
            }
        }
    }

    /**
     * Works the same way as updateAuctionFields but for AuctionItem, copying each named field from
     * newAuction to targetAuction when its value is non-null.
     */
    public static void updateAuctionItemFields(List<String> changedFieldsList, AuctionItem newAuction, AuctionItem targetAuction)
    {
        if (changedFieldsList != null) {
            Class<? extends AuctionItem> target = targetAuction.getClass();
            Class<? extends AuctionItem> input = newAuction.getClass();

            for (String changedFieldName : changedFieldsList) {

                try {
                    Field receivedField = input.getDeclaredField(changedFieldName);
                    Field targetField = target.getDeclaredField(changedFieldName);
                    targetField.setAccessible(true);
                    receivedField.setAccessible(true);
                    // As with auctions, primitive values are always copied while null object
                    // values leave the target's field unchanged.
                    Object obj = receivedField.get(newAuction);
                    if (obj != null) {
                        targetField.set(targetAuction, obj);
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // Fields that are missing or inaccessible are skipped
                }
            }
        }
    }


}
