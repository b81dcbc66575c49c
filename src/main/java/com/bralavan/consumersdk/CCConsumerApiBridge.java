package com.bralavan.consumersdk;

import com.bralavan.consumersdk.domain.CCConsumerAccount;

public interface CCConsumerApiBridge {

    /**
     * getAccounts
     * retrieves list of consumer accounts
     *
     * @param callback The bridge callback.
     */
    void getAccounts(CCConsumerApiBridgeCallbacks callback);

    /**
     * saveAccountToCustomer
     * Saves account data to consumer/customer profile
     *
     * @param data The account data to save.
     * @param callback The bridge callback.
     */
    void saveAccountToCustomer(CCConsumerAccount data, CCConsumerApiBridgeCallbacks callback);

    /**
     * deleteCustomerAccount
     * deletes a consumer account
     *
     * @param account The account data to delete.
     * @param callback The bridge callback.
     */
    void deleteCustomerAccount(CCConsumerAccount account, CCConsumerApiBridgeCallbacks callback);

    /**
     * updateAccount
     * updates an existing consumer account
     *
     * @param account The account data to update.
     * @param callback The bridge callback.
     */
    void updateAccount(CCConsumerAccount account, CCConsumerApiBridgeCallbacks callback);
}
