/*
 * The two kinds of change an Event can carry to listeners.
 */
package com.sap.sports.common.model;

public enum EventType {
    UPSERT, DELETE;
}
