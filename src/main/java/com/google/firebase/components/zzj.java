/*
 * Wraps a component factory in a provider that builds its value only once. The first get call asks
 * the provider made from the factory and container, stores the result and drops that provider;
 * every later call returns the same cached object.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T>
    implements Provider<T>
{

    /**
     * Sentinel that no real value can equal, so a factory result of null is still cached and not
     * rebuilt.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance;
    private volatile Provider<T> provider;

    zzj(ComponentFactory<T> componentfactory, ComponentContainer componentcontainer)
    {
        instance = UNINITIALIZED;
        provider = zzk.zza(componentfactory, componentcontainer);
    }

    static Object access$5700(ComponentFactory componentfactory, ComponentContainer componentcontainer)
    {
        return componentfactory.create(componentcontainer);
    }

    // Creates the instance once, using double-checked locking
    @Override
    public final T get()
    {
        Object obj = instance;
        if (obj == UNINITIALIZED)
        {
            synchronized (this)
            {
                // Read again under the lock, because another thread may have stored the value
                // while this one waited.
                obj = instance;
                if (obj == UNINITIALIZED)
                {
                    obj = provider.get();
                    instance = obj;
                    provider = null;
                }
            }
        }
        return (T) obj;
    }
}
