/*
 * Abstract base that makes every response expose a getter and setter for its own error field, so
 * callers can check for errors the same way on any response.
 */
package com.bralavan.consumersdk.domain.response;

import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.domain.CCConsumerObject;

public abstract class CCConsumerApiResponse extends CCConsumerObject {

    // Error returned from API
    public abstract CCConsumerError getCCConsumerError();
    public abstract void setCCConsumerError(CCConsumerError ccConsumerError);

}
