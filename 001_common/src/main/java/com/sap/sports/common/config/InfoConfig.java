/*
 * Adds this service instance's id to the actuator info output and offers a helper that derives
 * such an id from the host name.
 */
package com.sap.sports.common.config;

import java.net.InetAddress;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.actuate.info.Info;
import org.springframework.boot.actuate.info.InfoContributor;
import org.springframework.stereotype.Component;

/**
 * For @Autowired in other classes, e.g. for logging
 * usage:
 *  @Autowired
 *  @Qualifier("serviceInstanceId") 
 *  private String serviceId;
 *
 */
@Component
public class InfoConfig implements InfoContributor
{
    @Autowired
    @Qualifier("serviceInstanceId") 
    private String serviceInstanceId;

    @Override
    public void contribute(Info.Builder builder) {
        builder.withDetail("serviceInstanceId",serviceInstanceId);
    }

    /**
     * Prefixes the host name with baseId and a hyphen unless that prefix is already present. With
     * baseId "svc", host "svc-a1" gives "svc-a1" and host "node1" gives "svc-node1". If the host
     * name cannot be read, baseId is returned.
     */
    public static String serviceInstanceId(String baseId) {
        try {
            String hostname = InetAddress.getLocalHost().getHostName();
            String prefix = baseId + '-';
            return hostname.startsWith(prefix) ? hostname : prefix + hostname;
        } catch (Exception e) {
            return baseId;
        }
    }
}
