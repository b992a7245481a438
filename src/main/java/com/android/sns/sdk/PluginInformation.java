/*
 * Credentials of an ad plugin's channel.
 */
package com.android.sns.sdk;

public interface PluginInformation {
    String channel();

    String name();

    String secret();

    String version();
}
