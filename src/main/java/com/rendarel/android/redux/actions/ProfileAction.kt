/*
 * Sealed hierarchy of profile actions, grouped by concern so a `when` can match a whole group or
 * single cases. Loading, shipping address updates and user data submits each have Start, Success
 * and Failed cases. Credit card deletion has only Start and Success. Objects carry no data and
 * exist once.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.network.api_services.UserApi

sealed class ProfileAction {

    sealed class InitializeState : ProfileAction() {
        object Start : InitializeState()
        class Success(val user: User) : InitializeState()
        class Failed(val message: String) : InitializeState()
    }

    sealed class UserChangedProperty : ProfileAction() {
        /**
         * Each candidate is keyed by a UserParam with its new string value; Remove and RemoveAll
         * drop candidates by key or all at once.
         */
        class AddOrUpdateCandidateForSubmit(val property: UserApi.UserParam, val value: String) : UserChangedProperty()
        class RemoveCandidateForSubmit(val property: UserApi.UserParam) : UserChangedProperty()
        object RemoveAllCandidates : UserChangedProperty()
    }

    sealed class Update : ProfileAction() {

        class AddCreditCardToState : Update() {
            /**
             * As lateinit, it must be assigned after construction and before any read, or Kotlin
             * throws UninitializedPropertyAccessException.
             */
            lateinit var creditCard: com.rendarel.android.data.models.local.CreditCard
        }

        sealed class ShippingAddress : Update() {
            class Start(val address: String) : ShippingAddress()
            class Success(val user: User) : ShippingAddress()
            class Failed(val msg: String) : ShippingAddress()
        }

        sealed class SubmitNewUserData : Update() {
            /**
             * Being a Map, it holds at most one new value per UserParam.
             */
            class Start(val paramsToUpdate: Map<UserApi.UserParam, String>) : SubmitNewUserData()
            class Success(val user: User) : SubmitNewUserData()
            class Failed(val msg: String) : SubmitNewUserData()
        }
    }

    sealed class Delete : ProfileAction() {
        sealed class CreditCard : Delete() {
            class Start(val creditCard: com.rendarel.android.data.models.local.CreditCard) : CreditCard()
            class Success(val creditCard: com.rendarel.android.data.models.local.CreditCard) : CreditCard()
        }
    }

    sealed class InvalidateUpdateStatus : ProfileAction() {
        object ShippingAddress : InvalidateUpdateStatus()
    }

}
