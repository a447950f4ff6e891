/*
 * Looks up the message text for a MessageCode in the resource bundle that the code names, using
 * the default locale and the thread's context class loader. The core bundle is loaded once and
 * kept. Other bundles share one cached slot that is reloaded whenever a different bundle name is
 * requested. Both loaders are synchronized on the class, so the caches are filled one caller at a
 * time.
 */
package com.cytalia.caf.storage.common.util;

import com.cytalia.caf.storage.common.exceptions.MessageCode;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A Class to centralise management of getting message strings based on MessageCode instances passed in
 */
public final class MessageCodeManager {

    public static final String CORE_RESOURCE_BUNDLE_NAME = "Messages";
    private static ResourceBundle coreResBundleCache = null;

    private static synchronized ResourceBundle getCoreResourceBundle() {
        if (coreResBundleCache == null) {
            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            coreResBundleCache = ResourceBundle.getBundle(CORE_RESOURCE_BUNDLE_NAME, Locale.getDefault(), loader);
        }
        return coreResBundleCache;
    }

    private static ResourceBundle appResBundleCache = null;

    private static synchronized ResourceBundle getAppResourceBundle(final String appResBundleName) {
        // Only one application bundle is cached, so alternating between two bundle names reloads
        // the bundle on each switch.
        if (appResBundleCache == null || !appResBundleCache.getBaseBundleName().equals(appResBundleName)) {
            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            appResBundleCache = ResourceBundle.getBundle(appResBundleName, Locale.getDefault(), loader);
        }
        return appResBundleCache;
    }

    public static String getString(final MessageCode messageCode) {
        final String bundleName = messageCode.getResBundleName();
        if (bundleName.equals(CORE_RESOURCE_BUNDLE_NAME)) {
            return getCoreResourceBundle().getString(messageCode.getName());
        } else {
            return getAppResourceBundle(bundleName).getString(messageCode.getName());
        }
    }

    private MessageCodeManager() {
    }
}
