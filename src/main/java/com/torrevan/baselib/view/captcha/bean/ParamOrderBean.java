/*
 * Mutable holder for one pay order's parameters, with the same twenty fields as
 * PayParams.PreOrderParamBean. Values go in through a setter for every field, but getters exist
 * only for the user, order id, good id, amount type, role and server fields, so reading code sees
 * only those. rolePower is stored as the given string and turned into an int each time it is read.
 */
package com.torrevan.baselib.view.captcha.bean;

import com.torrevan.baselib.utils.AndroidSystemUtils;

/**
 * 当前支付订单的参数（PayHelper 下单时保存在 ConstantUtils.payParams），支付页埋点时读取。
 */
public class ParamOrderBean {
    /**
     * The user id is a long, while the role and server ids are kept as strings.
     */
    private long userId;
    private String cpOrderId;
    /**
     * The amount is an int with no unit stated here; it can be set but has no getter in this
     * class.
     */
    private int money;
    private String goodId;
    private String goodName;
    private String goodDesc;
    private String amountType;
    /**
     * Stays false until setCurrencyLimit is called.
     */
    private boolean currencyLimit;
    private String cpExtendParam;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Kept as text; the other role fields are read back as strings, but this one is read back
     * through a conversion to int.
     */
    private String rolePower;
    private String roleVip;
    private String serverId;
    private String serverName;
    private String clientType;
    private String clientStatus;
    private String network;
    private String phoneModel;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * The cp order id is what identifies the order when its result is queried later.
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setCurrencyLimit(boolean currencyLimit) {
        this.currencyLimit = currencyLimit;
    }

    public void setCpExtendParam(String cpExtendParam) {
        this.cpExtendParam = cpExtendParam;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    /** 战力在下单参数里是字符串，埋点按整数上报。 */
    public int getRolePower() {
        // The string is converted on every call, and nothing is cached. Null or non-numeric text
        // gives whatever AndroidSystemUtils.getIntFromString returns for it.
        return AndroidSystemUtils.getIntFromString(rolePower);
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
