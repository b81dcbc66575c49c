// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet.fragment;

import androidx.fragment.app.Fragment;

/** An empty fragment: there is no wallet UI to show here. */
public final class SupportWalletFragment extends Fragment {
    private WalletFragmentOptions options;
    private WalletFragmentInitParams initParams;

    public static SupportWalletFragment newInstance(WalletFragmentOptions options) {
        SupportWalletFragment fragment = new SupportWalletFragment();
        fragment.options = options;
        return fragment;
    }

    public void initialize(WalletFragmentInitParams params) {
        initParams = params;
    }
}
