/*
 * Lists the kinds of restaurant point a block position can be marked as.
 */
package com.gartavel.seating;

public enum MarkType {
    SEAT,
    TABLE,
    QUEUE,
    COUNTER,
    ENTRANCE,
    EXIT,
    DOOR_BELL
}
