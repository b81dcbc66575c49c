/*
 * Three masking format choices as plain constants, with no behaviour attached.
 */
package com.bralavan.consumersdk.enums;

public enum CCConsumerMaskFormat {
    CARD_MASK_LAST_FOUR,
    LAST_FOUR,
    FIRST_LAST_FOUR
}
