/*
 * The two ways a customer is served: eating in or taking out.
 */
package com.gartavel.entity;

public enum CustomerServiceType {
    DINE_IN,
    TAKEOUT
}
