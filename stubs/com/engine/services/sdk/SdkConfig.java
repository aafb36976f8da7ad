// Stand-in for the maker's services SDK's version setting (com.engine.services.sdk.SdkConfig).
package com.engine.services.sdk;

public class SdkConfig {
    public static int version;

    public static void setVersion(int v) {
        version = v;
    }
}
