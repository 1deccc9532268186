/*
 * Callback that receives one country code string from WMGetCountyCode.
 */
package com.example.wmframwork.lintener;

public interface WMCountyCode {
    void WMGetCountyCode(String contyCode);
}
