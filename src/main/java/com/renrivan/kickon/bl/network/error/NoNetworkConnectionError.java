/*
 * Application error with fixed code 1 and a no-network message.
 */
package com.renrivan.kickon.bl.network.error;

public class NoNetworkConnectionError extends ApplicationError {
    public NoNetworkConnectionError() {
        super(1, "No network connection");
    }
}
