/*
 * Serializable description of one purchase request: role and server, product and caller order ids,
 * a remark, a reward flag, the purchase type, the channel source, and tag currency, tag money and
 * product description. The constructors overlap, and each one explicitly resets the defaults it
 * does not take as arguments. loginAccount and userId are never set by a constructor and are
 * filled only through setters. All fields stay mutable after construction.
 */
package com.lanrato.riversdk.core.purchase.model;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 138912381290388976L;

    private String loginAccount;//用户的登录账号
    private String userId;//用户id

    //用户角色的角色id
    private String roleId;
    //用户角色的角色名
    private String roleName;
    //角色的角色等级
    private String roleLevel;
    //用户角色所在的服务器id
    private String serverId;
    //充值的商品id
    private String productId;
    //游戏的订单号
    private String cpOrderId;
    //cp回调产品的id
    private String cpProductId = "";
    //储备字段
    private String remark;

    //奖励标记
    private String isReward = "0";
    /**
     * Value of isReward that marks a reward; the default is "0".
     */
    public static final String REWARD = "1";
    /**
     * Default channelSource for a normal purchase.
     */
    public static final String CHANNELSOURCE_0 = "0";
    /**
     * channelSource value for a purchase made through a page the SDK opens.
     */
    public static final String CHANNELSOURCE_THIRDPAGE = "thirdPage";

    // 1 产品 2 订阅
    private int purchaseType = PurchaseType.ITEM_TYPE_APP;

    /**
     * 数据来源
     * 0:正常购买
     * thirdPage：sdk跳转页面购买
     */
    private String channelSource = CHANNELSOURCE_0;
    //币种
    private String tagCurrency = "";//eg:USD
    //金额
    private String tagMoney = "";//eg:9.99
    //商品描述
    private String productDesc = "";

    /**
     * Not a reward, channel source "0", type ITEM_TYPE_APP (1), tag fields and description "".
     * cpProductId keeps its "" initializer.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
        this.isReward = "0";
        this.channelSource = CHANNELSOURCE_0;//默认渠道为直购买
        this.purchaseType = PurchaseType.ITEM_TYPE_APP;
        this.tagCurrency = "";
        this.tagMoney = "";
        this.productDesc = "";
    }

    /**
     * isreward is stored as given, without checking it against "0" or REWARD, so null is kept as
     * null.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark, String isreward) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
        this.isReward = isreward;
        this.channelSource = CHANNELSOURCE_0;//默认渠道为直购买
        this.purchaseType = PurchaseType.ITEM_TYPE_APP;
        this.tagCurrency = "";
        this.tagMoney = "";
        this.productDesc = "";
    }

    /**
     * productType is stored as is, so any int becomes the purchase type.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String remark, int productType) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
        this.isReward = "0";
        this.channelSource = CHANNELSOURCE_0;//默认渠道为直购买
        this.purchaseType = productType;
        this.tagCurrency = "";
        this.tagMoney = "";
        this.productDesc = "";

    }

    /**
     * The only short constructor that sets cpProductId; a null argument replaces the "" default.
     */
    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String cpProductId, String remark, int productType) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.cpProductId = cpProductId;
        this.remark = remark;
        this.isReward = "0";
        this.channelSource = CHANNELSOURCE_0;//默认渠道为直购买
        this.purchaseType = productType;
        this.tagCurrency = "";
        this.tagMoney = "";
        this.productDesc = "";

    }

    /**
     * 构造方法
     *
     * @param purchaseType 1-产品 2-订阅
     * @param roleId       角色ID
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param serverId     服务器id
     * @param productId    产品id
     * @param cpOrderId    订单ID
     * @param cpProductId  商品Id
     * @param tagCurrency  币种 eg:USD
     * @param tagMoney     金额 eg:9.99
     * @param productDesc   产品描述
     * @param remark       透传字段
     */
    public PurchaseInfo(int purchaseType,String roleId, String roleName, String roleLevel, String serverId,
                        String productId, String cpOrderId, String cpProductId,
                        String tagCurrency, String tagMoney, String productDesc, String remark) {
        // Unlike the other constructors, currency, money and description come from the arguments,
        // so nulls passed here replace the "" defaults.
        this.purchaseType = purchaseType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.cpProductId = cpProductId;
        this.remark = remark;
        this.isReward = "0";
        this.channelSource = CHANNELSOURCE_0;//默认渠道为直购买
        this.tagCurrency = tagCurrency;
        this.tagMoney = tagMoney;
        this.productDesc = productDesc;

    }

    /**
     * Only the field initializers apply: isReward "0", channelSource "0", type 1, cpProductId and
     * the tag fields "". Every other field stays null.
     */
    public PurchaseInfo() {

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

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    /**
     * Returns the raw String flag, not a boolean; compare it with REWARD ("1") to test for a
     * reward.
     */
    public String isReward() {
        return isReward;
    }

    /**
     * Stores the String as is, with no check against "0" or REWARD.
     */
    public void setReward(String reward) {
        isReward = reward;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public String getTagCurrency() {
        return tagCurrency;
    }

    public void setTagCurrency(String tagCurrency) {
        this.tagCurrency = tagCurrency;
    }

    public String getTagMoney() {
        return tagMoney;
    }

    public void setTagMoney(String tagMoney) {
        this.tagMoney = tagMoney;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Lists every field, with a null shown as 'null'; nothing is masked.
     */
    @Override
    public String toString() {
        return "PurchaseInfo{" +
                "loginAccount='" + loginAccount + '\'' +
                ", userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", cpProductId='" + cpProductId + '\'' +
                ", remark='" + remark + '\'' +
                ", isReward='" + isReward + '\'' +
                ", purchaseType=" + purchaseType +
                ", channelSource='" + channelSource + '\'' +
                ", tagCurrency='" + tagCurrency + '\'' +
                ", tagMoney='" + tagMoney + '\'' +
                ", productDesc='" + productDesc + '\'' +
                '}';
    }
}
