/*
 * Enumerates the five action codes that CardSecureResponse's action field can hold.
 */
package com.bralavan.consumersdk.network.enums;

public enum TokenActionType {
    CE,
    CZ,
    ER,
    KG,
    CR,
}
