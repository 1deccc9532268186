/*
 * Pay-order request body that wraps the game's order in preOrderParam, with no getter for it. The
 * inner bean has getters for all twenty fields but setters for only nine of them. The remaining
 * fields can therefore be filled only by reflective parsing such as JSON deserialization, or stay
 * at their defaults.
 */
package com.torrevan.logic.pay;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 支付下单请求体
 */
public class PayParams extends MRequestBase {

    /**
     * Null until setPreOrderParam is called.
     */
    private PreOrderParamBean preOrderParam;

    public void setPreOrderParam(PreOrderParamBean preOrderParam) {
        this.preOrderParam = preOrderParam;
    }

    /**
     * 游戏传入的订单信息
     */
    public static class PreOrderParamBean {
        /**
         * Only userId, cpOrderId, money, goodName, goodDesc, roleId, roleName, serverId and
         * serverName have setters; fields like goodId, amountType or rolePower cannot be set
         * through this class's methods.
         */
        private long userId;
        private String cpOrderId;
        /**
         * An int that stays 0 until setMoney or parsing fills it.
         */
        private int money;
        private String goodId;
        private String goodName;
        private String goodDesc;
        private String amountType;
        /**
         * Stays false unless parsing sets it, because there is no setter.
         */
        private boolean currencyLimit;
        private String cpExtendParam;
        private String roleId;
        private String roleName;
        private String roleLevel;
        /**
         * Returned exactly as given; ParamOrderBean, which has the same fields, converts this
         * value to an int when it is read.
         */
        private String rolePower;
        private String roleVip;
        private String serverId;
        private String serverName;
        private String clientType;
        private String clientStatus;
        private String network;
        private String phoneModel;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getGoodId() {
            return goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public void setGoodDesc(String goodDesc) {
            this.goodDesc = goodDesc;
        }

        public String getAmountType() {
            return amountType;
        }

        public boolean isCurrencyLimit() {
            return currencyLimit;
        }

        public String getCpExtendParam() {
            return cpExtendParam;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public String getRolePower() {
            return rolePower;
        }

        public String getRoleVip() {
            return roleVip;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getClientType() {
            return clientType;
        }

        public String getClientStatus() {
            return clientStatus;
        }

        public String getNetwork() {
            return network;
        }

        public String getPhoneModel() {
            return phoneModel;
        }
    }
}
