package com.bralavan.ccconsumersdk;

import com.bralavan.consumersdk.utils.ConsumerLogger;

/**
 * Simple class used for the logging configuration of the build
 */
public final class LoggingConfig
{
	public static final ConsumerLogger.LogLevel logMode = ConsumerLogger.LogLevel.RELEASE;
}
