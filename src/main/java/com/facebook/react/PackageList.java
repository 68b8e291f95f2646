// What React Native's autolinking generates for this app: the autolinked packages.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.talveno.reactnativestaticserver.ReactNativeStaticServerPackage;

import java.util.ArrayList;
import java.util.Arrays;

import expo.modules.ExpoModulesPackage;

public class PackageList {
    /**
     * The host argument is ignored, so the list does not depend on it.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Builds a fresh mutable list on each call, so a caller may add or remove packages without
        // affecting later calls. MainReactPackage is given a null config.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
            new MainReactPackage(null),
            new ExpoModulesPackage(),
            new ReactNativeStaticServerPackage()
        ));
    }
}
