package com.bralavan.consumersdk.network;

/**
 * A factory class for creating instances of {@link CCConsumerApi}.
 */
        public final class CCConsumerApiFactory {
            /**
             * Allocates a CCConsumerApi object which is then ready
             * to make calls against the consumer account endpoints.
             *
             * @return A {@link CCConsumerApi} implementation
             */
            public static CCConsumerApiImpl create() {
                return new CCConsumerApiImpl();
            }
        }
