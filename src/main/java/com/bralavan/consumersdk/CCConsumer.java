/*
 * Keeps one lazily created instance per process that holds the API client from
 * CCConsumerApiFactory, reached through getApi.
 */
package com.bralavan.consumersdk;

import com.bralavan.consumersdk.network.CCConsumerApi;
import com.bralavan.consumersdk.network.CCConsumerApiFactory;

public class CCConsumer
{
    private static volatile CCConsumer sInstance;
    private CCConsumerApi mConsumerApi;
    private CCConsumer() {}

    public static CCConsumer getInstance()
    {
        if (sInstance == null)
        {
            synchronized (CCConsumer.class)
            {
                if (sInstance == null)
                {
                    // The instance gets its API before it is published to the volatile field, so
                    // threads that skip the lock never see it without one.
                    CCConsumer instance = new CCConsumer();
                    instance.mConsumerApi = CCConsumerApiFactory.create();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    public CCConsumerApi getApi()
    {
        return mConsumerApi;
    }
}
