/*
 * Mocks InetAddress.getLocalHost to check how serviceInstanceId joins a prefix to the host name.
 */
package com.sap.sports.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mockStatic;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class InfoConfigTest {

    @Test
    void serviceInstanceIdPrefixesHostOnce() throws Exception {
        InetAddress plain = InetAddress.getByAddress("host1", new byte[] {127, 0, 0, 1});
        InetAddress prefixed = InetAddress.getByAddress("svc-7f", new byte[] {127, 0, 0, 1});
        try (MockedStatic<InetAddress> inet = mockStatic(InetAddress.class)) {
            inet.when(InetAddress::getLocalHost).thenReturn(plain, prefixed, prefixed);
            // host1 gets "svc-" added. svc-7f already starts with "svc-" and is kept as is. For
            // "sv" it starts with "sv" but not "sv-", so it gets the prefix.
            assertEquals("svc-host1", InfoConfig.serviceInstanceId("svc"));
            assertEquals("svc-7f", InfoConfig.serviceInstanceId("svc"));
            assertEquals("sv-svc-7f", InfoConfig.serviceInstanceId("sv"));
        }
    }
}
