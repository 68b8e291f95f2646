package com.solrolin.cuya.mallex.app;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactRootView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of React Native's JS engine: Hermes and the JS bundle are native and can't load
 * on this JVM, so loading the app gives the activity its (empty) React root view without starting
 * the JS application. The runner does the JS side's part.
 */
@Implements(value = ReactDelegate.class, isInAndroidSdk = false)
public class ShadowReactDelegate {
    @RealObject
    private ReactDelegate realDelegate;

    @Implementation
    protected void loadApp(String appKey) {
        ReactRootView rootView = ReflectionHelpers.callInstanceMethod(realDelegate, "createRootView");
        ReflectionHelpers.setField(realDelegate, "mReactRootView", rootView);
    }
}
