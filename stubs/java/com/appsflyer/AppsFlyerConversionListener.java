// Stand-in for the AppsFlyer SDK's conversion-data listener: a type only, as the game passes none.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
