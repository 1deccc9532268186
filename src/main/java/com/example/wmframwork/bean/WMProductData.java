/*
 * Carries one purchase: the Activity to pay from, product fields with prices kept as strings, and
 * the server and role it is for.
 */
package com.example.wmframwork.bean;

import android.app.Activity;

/**
 * <p>
 * 游戏支付的商品和角色信息
 */
public class WMProductData {
    public Activity activity;
    public String productId;
    public String productName;
    public String productDesc;
    public String productPrice;
    public String balance;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String extension;
    public String basicPrice;
}
