/* Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.JLibrary): it loads the SDK's native part, which the stand-in has none of. */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
