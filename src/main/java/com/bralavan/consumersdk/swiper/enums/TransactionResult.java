package com.bralavan.consumersdk.swiper.enums;

/**
 * Outcome reported for a transaction. APPROVED is the only constant described as a success; the
 * others describe declines, cancellations, card problems or device errors.
 */
public enum TransactionResult {
    /**
     * Approved or completed successfully.
     */
    APPROVED,

    /**
     * The transaction was terminated.
     */
    TERMINATED,

    /**
     * Declined, transaction failed or error occurred.
     */
    DECLINED,

    /**
     * The transaction was cancelled or timed out.
     */
    SET_AMOUNT_CANCEL_OR_TIMEOUT,

    /**
     * CA public key failure.
     */
    CAPK_FAIL,

    /**
     * The card is not a Integrated Circuit Card(ICC) card - Please Swipe card.
     */
    NOT_ICC,

    /**
     * The card is blocked.
     */
    CARD_BLOCKED,

    /**
     * Device error.
     */
    DEVICE_ERROR,

    /**
     * Select application was not successful.
     */
    SELECT_APP_FAIL,

    /**
     * ICC card not supported.
     */
    CARD_NOT_SUPPORTED,

    /**
     * ICC Card returned with missing data - please try again.
     */
    MISSING_MANDATORY_DATA,

    /**
     * No matching Application Identifier (AID) was found in the terminal and the ICC Card.
     */
    NO_EMV_APPS,

    /**
     * There was invalid data retrieved from the ICC card.
     */
    INVALID_ICC_DATA,

    /**
     * Conditions of use not satisfied.
     */
    CONDITIONS_OF_USE_NOT_SATISFIED,

    /**
     * EMV Application Blocked.
     */
    APPLICATION_BLOCKED,

    /**
     * ICC card removed during transaction. Please swipe the card and try again.
     */
    ICC_CARD_REMOVED,
}
