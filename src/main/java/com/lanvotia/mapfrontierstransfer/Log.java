/*
 * Shares one SLF4J logger named by the mod id; the private constructor allows no instances.
 */
package com.lanvotia.mapfrontierstransfer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Log {
    static final Logger LOGGER = LoggerFactory.getLogger(MapFrontiersTransfer.MOD_ID);

    private Log() {
    }
}
