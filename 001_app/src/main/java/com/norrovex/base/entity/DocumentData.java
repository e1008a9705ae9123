/*
 * Response models. DocumentData carries its payload as a raw string. In the nested classes,
 * SplashSwitchData pairs a UserSwitchData with a VipRights. All flags and texts are held as
 * strings in public fields, with plain getters and setters.
 */
package com.norrovex.base.entity;

import android.text.TextUtils;

public class DocumentData extends BaseResp {
    /**
     * Kept as an unparsed string; the class does no conversion of it into SplashSwitchData or any
     * other type.
     */
    public String data;

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class SplashSwitchData {
        public UserSwitchData app;
        public VipRights member;

        public SplashSwitchData() {
        }

        public UserSwitchData getApp() {
            return this.app;
        }

        public VipRights getMember() {
            return this.member;
        }

        public void setApp(UserSwitchData app) {
            this.app = app;
        }

        public void setMember(VipRights member) {
            this.member = member;
        }
    }

    /**
     * Flags are stored as strings. isLogin, isMember, lxLogin and lxMember read them as booleans,
     * while the getIs... and getLx... getters return the raw strings.
     */
    public static class UserSwitchData {
        public String isLogin;
        public String isMember;
        public String lxLogin;
        public String lxMember;

        public UserSwitchData() {
        }

        public String getIsLogin() {
            return this.isLogin;
        }

        public String getIsMember() {
            return this.isMember;
        }

        public String getLxLogin() {
            return this.lxLogin;
        }

        public String getLxMember() {
            return this.lxMember;
        }

        /**
         * True only for the exact, case-sensitive string "true"; null, "TRUE", "1" or any other
         * value gives false. The other three boolean readers follow the same rule.
         */
        public boolean isLogin() {
            return TextUtils.equals(this.isLogin, "true");
        }

        public boolean isMember() {
            return TextUtils.equals(this.isMember, "true");
        }

        public boolean lxLogin() {
            return TextUtils.equals(this.lxLogin, "true");
        }

        public boolean lxMember() {
            return TextUtils.equals(this.lxMember, "true");
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public void setIsMember(String isMember) {
            this.isMember = isMember;
        }

        public void setLxLogin(String lxLogin) {
            this.lxLogin = lxLogin;
        }

        public void setLxMember(String lxMember) {
            this.lxMember = lxMember;
        }
    }

    /**
     * Two pairs of strings, equity and VIP background, each with an lx-prefixed variant; no
     * parsing or defaults are applied.
     */
    public static class VipRights {
        public String tv_equity;
        public String tv_lxVipBackground;
        public String tv_lxequity;
        public String tv_vipBackground;

        public VipRights() {
        }

        public String getTv_equity() {
            return this.tv_equity;
        }

        public String getTv_lxVipBackground() {
            return this.tv_lxVipBackground;
        }

        public String getTv_lxequity() {
            return this.tv_lxequity;
        }

        public String getTv_vipBackground() {
            return this.tv_vipBackground;
        }

        public void setTv_equity(String tv_equity) {
            this.tv_equity = tv_equity;
        }

        public void setTv_lxVipBackground(String tv_lxVipBackground) {
            this.tv_lxVipBackground = tv_lxVipBackground;
        }

        public void setTv_lxequity(String tv_lxequity) {
            this.tv_lxequity = tv_lxequity;
        }

        public void setTv_vipBackground(String tv_vipBackground) {
            this.tv_vipBackground = tv_vipBackground;
        }
    }
}
