// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

final class StandInPayments implements Payments {

    /** No wallet here: the check succeeds and says the user cannot pay with it. */
    @Override
    public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client, IsReadyToPayRequest request) {
        return PendingResults.immediatePendingResult(new BooleanResult(Status.RESULT_SUCCESS, false));
    }

    /** Never reached without a masked wallet; nothing is loaded. */
    @Override
    public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
    }
}
