package com.zallador.is.health;

/**
 * Thrown by a health check that fails and by the property validators.
 */
public class SagHealthIndicatorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what failed
     */
    public SagHealthIndicatorException(String message) {
        super(message);
    }
}
