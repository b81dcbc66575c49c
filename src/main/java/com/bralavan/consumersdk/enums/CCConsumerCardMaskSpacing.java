/*
 * Four spacing options as plain constants, with no values or behaviour attached.
 */
package com.bralavan.consumersdk.enums;

public enum CCConsumerCardMaskSpacing {
    CARD_MASK_SPACING_NONE,
    CARD_MASK_SPACING_EVERY_FOUR,
    CARD_MASK_SPACING_EVERY_CHARACTER,
    CARD_MASK_SPACING_EVERY_CHARACTER_AND_FOUR;
}
