/*
 * Fixed scale of customer patience levels, from HAPPY down to LEAVING, each holding a readable
 * display name.
 */
package com.gartavel.entity;

public enum CustomerPatience {
    HAPPY("Happy"),
    NEUTRAL("Neutral"),
    IMPATIENT("Impatient"),
    ANGRY("Angry"),
    LEAVING("Leaving");

    private final String displayName;

    CustomerPatience(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
