/* Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): its auth page (the stand-in never opens it). */
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
