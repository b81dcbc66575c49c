// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Payments {
    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client, IsReadyToPayRequest request);

    void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode);
}
