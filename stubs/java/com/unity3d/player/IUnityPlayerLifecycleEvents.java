// Stand-in for the Unity player's lifecycle callback interface (com.unity3d.player), which can't be had.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
