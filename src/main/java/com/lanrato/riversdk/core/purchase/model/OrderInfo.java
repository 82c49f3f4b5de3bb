/*
 * Mutable holder for the data of one order: the game role and server, the caller's order id and
 * remark, the purchase type, the account and user ids, the store and order ids, the product id,
 * signing fields and the product details. Every field has a plain getter and setter, and no value
 * is checked or converted. Apart from purchaseType, every field starts as null until set.
 */
package com.lanrato.riversdk.core.purchase.model;

public class OrderInfo{
    private String roleId; //角色id
    private String roleName; //用户角色名称
    private String roleLevel; //角色等级
    private String serverId; //服务器id
    private String cpOrderId; //cp产生的订单号
    private String remark; //cp储备字段
    /**
     * Defaults to ITEM_TYPE_APP (1); setPurchaseType stores any int, so values other than 1 and 2
     * are not rejected.
     */
    private int purchaseType = PurchaseType.ITEM_TYPE_APP;// 1 产品 2 订阅


    private String loginAccount;//用户的登录账号
    private String userId;//用户id
    private String gpId;// GP订单号
    /**
     * Kept separately from cpOrderId and gpId, and set only through setOrderId.
     */
    private String orderId;
    private String productId;// 商品id

    private String sign;
    private String merchantName;
    /**
     * Stored as a String, so no format or unit is enforced here.
     */
    private String timestamp;
    private String ext;
    /**
     * Kept as a reference; toString prints it through its own toString, or as null.
     */
    private PurchaseProductDetails productDetails;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public PurchaseProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(PurchaseProductDetails productDetails) {
        this.productDetails = productDetails;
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

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Prints every field, with a null field shown as 'null'. Unlike the other strings, ext is
     * printed without quotes.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", remark='" + remark + '\'' +
                ", purchaseType=" + purchaseType +
                ", loginAccount='" + loginAccount + '\'' +
                ", userId='" + userId + '\'' +
                ", gpId='" + gpId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", sign='" + sign + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", ext=" + ext +
                ", productDetails=" + productDetails +
                '}';
    }
}
