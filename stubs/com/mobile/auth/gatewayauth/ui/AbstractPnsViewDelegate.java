/* Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): called with a view added to its auth page. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
