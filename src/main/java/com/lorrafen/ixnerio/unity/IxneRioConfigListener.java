/*
 * Interface marked UnityCallable that receives a config string through OnInvalidated.
 */
package com.lorrafen.ixnerio.unity;

import com.lorrafen.unity.UnityCallable;

@UnityCallable
public interface IxneRioConfigListener {

    @UnityCallable
    void OnInvalidated(String config);
}
