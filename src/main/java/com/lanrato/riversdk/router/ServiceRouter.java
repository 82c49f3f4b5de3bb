package com.lanrato.riversdk.router;

import com.lanrato.riversdk.router.template.IServices;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the implementation of a service interface that a module registers under
 * META-INF/services.
 */
public class ServiceRouter {
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final ServiceRouter INSTANCE = new ServiceRouter();

    private ServiceRouter() {
    }

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the first registered implementation, or null when none is registered.
     */
    public <T extends IServices> T getService(Class<T> service) {
        // Each call makes a new loader, so every lookup creates a fresh implementation instance.
        // Implementations must be visible to the service interface's class loader.
        Iterator<T> iterator = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
