package com.jalvavan.framework.base;

public abstract class BaseEntity {
    /**
     * An entity with no usable content; by default the same as isInvalid.
     */
    public boolean isEmpty() {
        return isInvalid();
    }

    public boolean isInvalid() {
        return false;
    }
}
