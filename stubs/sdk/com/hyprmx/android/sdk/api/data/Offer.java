// Stand-in for the HyprMX SDK (see HyprMXHelper).
package com.hyprmx.android.sdk.api.data;

public class Offer {
}
