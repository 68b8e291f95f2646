package com.solrolin.cuya.mallex.app;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * What Robolectric, as the Android host, lacks: Android's native library loader. Before the
 * application starts, SoLoader is put in its own test mode, so MainApplication.onCreate's
 * SoLoader.init finds it ready instead of reading the native library folder that the host leaves unset.
 */
public class AndroidHost implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
