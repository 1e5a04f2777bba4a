/*
 * Mutable holder for one ServiceHandle, null until something assigns it.
 */
package app.holder;

import app.shared.ServiceHandle;

public final class ServiceHolder {
    public ServiceHandle service;
}
