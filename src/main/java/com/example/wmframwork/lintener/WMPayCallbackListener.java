/*
 * Payment result callback: success carries no data, error adds a numeric code.
 */
package com.example.wmframwork.lintener;

public interface WMPayCallbackListener {
    void paySuccess();

    void payCancel(String message);

    void payError(int code, String message);
}
